package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * home_screen 6 (any value past 5; the settings ship 1) makes HomeActivityCircle the home:
 * after the Distributors login it downloads the category tree and draws Home's children on the
 * circle's slices, each once, also when the app is opened again; a tap on a slice opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityCircleTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
    }

    @Test
    public void theCircleShowsHomesChildrenOnceAndATapOpensOne() throws Exception {
        Constant.HOME_SCREEN = 6;
        // the home restarts itself once the category tree is stored
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivityCircle.class));
        assertTrue(String.valueOf(home), home instanceof HomeActivityCircle);
        List<String> children = homeChildren();
        assertEquals(children, slices(home));

        // the app opened again: the splash goes straight to the stored home
        Activity again = AppHost.settle(AppHost.launch());
        assertEquals(children, slices(again));

        // a finger on the middle of the Books slice (slice i spans i to i+1 sweeps, clockwise from 3 o'clock)
        View circle = again.findViewById(R.id.circleview);
        double middle = Math.toRadians((children.indexOf("Books") + 0.5) * (360 / children.size()));
        float x = (float) (circle.getWidth() / 2 + 100 * Math.cos(middle));
        float y = (float) (circle.getHeight() / 2 + 100 * Math.sin(middle));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        Activity books = AppHost.next(5);
        assertTrue(String.valueOf(books), books instanceof CategoryListingActivity);
        assertEquals("Books", books.getIntent().getStringExtra("name"));
        AppHost.run(2);
        String shown = AppHost.screen(books);
        assertTrue(shown, shown.contains("Bhagavad Gita") && shown.contains("Srimad Bhagavatam"));
    }

    /** The names the circle draws on its slices, in the order it draws them. */
    private static List<String> slices(Activity home) {
        View circle = home.findViewById(R.id.circleview);
        final List<String> out = new ArrayList<String>();
        circle.draw(new Canvas(Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    /** The names of Home's (id 3) children on the stand-in server, by position. */
    private static List<String> homeChildren() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppHost.PORT + "/api/rest/categories/3").openStream()) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<JSONObject> children = new ArrayList<JSONObject>();
            for (int i = 0; i < all.length(); i++) {
                if ("3".equals(all.getJSONObject(i).getString("parent_id"))) {
                    children.add(all.getJSONObject(i));
                }
            }
            children.sort(Comparator.comparingInt(c -> c.optInt("position")));
            List<String> names = new ArrayList<String>();
            for (JSONObject c : children) {
                names.add(c.optString("name"));
            }
            return names;
        }
    }
}
