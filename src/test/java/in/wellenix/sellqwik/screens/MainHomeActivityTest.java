package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * home_screen 3 (5 starts the same MainHomeActivity; the settings ship 1) lays out Home's
 * sections by their layouts, Puja Items as "grid_nolabel"; started again as after a reopening of
 * the app it shows the same sections, and a tile lists its category's products, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    private static final List<String> GRIDS = Arrays.asList("Bhagavad Gita, Srimad Bhagavatam", "Incense, Deity Dresses");

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
    }

    @Test
    public void sectionsAndATilesProductsStayOnceAfterReopening() throws Exception {
        Constant.HOME_SCREEN = 3;
        Activity home = AppHost.login("5096", MainHomeActivity.class);
        // without a stored catalogue, the home lays out its sections when its tree download ends
        for (int i = 0; i < 30 && grids(home.getWindow().getDecorView(), new ArrayList<String>()).isEmpty(); i++) {
            AppHost.run(1);
        }
        assertEquals(GRIDS, grids(home.getWindow().getDecorView(), new ArrayList<String>()));
        // the leaf categories' products come down after the tree
        for (int i = 0; i < 30 && products("Deity Dresses") == 0; i++) {
            AppHost.run(1);
        }
        Activity again = AppHost.settle(AppHost.launch());
        assertTrue(String.valueOf(again), again instanceof MainHomeActivity);
        assertEquals(GRIDS, grids(again.getWindow().getDecorView(), new ArrayList<String>()));
        // the sliders: Banner Categories' two tiles, then New Products' three products, each once
        assertEquals(Arrays.asList(2, 3), sliders(again.getWindow().getDecorView(), new ArrayList<Integer>()));
        assertEquals(3, products("New Products"));

        View tile = AppHost.find(again.getWindow().getDecorView(), "Incense");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Activity incense = AppHost.next(5);
        assertTrue(String.valueOf(incense), incense instanceof CategoryDetailsActivity);
        AppHost.run(1);
        String shown = AppHost.texts(incense.getWindow().getDecorView());
        assertEquals(shown, 1, shown.split("Sandalwood Incense Sticks 100 g", -1).length - 1);
        assertEquals(shown, 1, shown.split("Rose Incense Sticks 100 g", -1).length - 1);
    }

    /** The tiles of each grid section, in the order shown. */
    private static List<String> grids(View view, List<String> out) {
        if (view instanceof NonScrollGridtView && ((NonScrollGridtView) view).getAdapter() != null) {
            MainHomeActivity.BookcaseAdapter adapter = (MainHomeActivity.BookcaseAdapter) ((NonScrollGridtView) view).getAdapter();
            StringBuilder tiles = new StringBuilder();
            for (int i = 0; adapter.getItem(i) != null; i++) {
                tiles.append(i > 0 ? ", " : "").append(((CategoryItem) adapter.getItem(i)).name);
            }
            out.add(tiles.toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                grids(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The pages of each slider, in the order shown. */
    private static List<Integer> sliders(View view, List<Integer> out) {
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            out.add(((ViewPager) view).getAdapter().getCount());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The products stored for the category of that name. */
    private static int products(String category) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                "catId IN (SELECT " + CategoryItem.KEY_CATEGORY_ID + " FROM category WHERE " + CategoryItem.KEY_NAME + "=?)",
                new String[]{category}, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
