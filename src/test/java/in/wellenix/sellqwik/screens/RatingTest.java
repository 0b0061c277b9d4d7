/*
 * Logs in with PIN 4821, taps the rating button on SalesPurchaseActivity and checks that
 * RatingScreenActivity shows each of the Orders, Collection, Visits and Reporting sections, and
 * then the overall rating. The figures it expects come from the server's rating endpoint, read
 * after the screen has had three seconds to load.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/** The salesman's rating against the targets, from the sales home. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test, whether it passed or failed.
        AppHost.drain();
    }

    @Test
    public void ratingShowsTargetsAchievementsAndOverallRating() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btnRating).performClick();
        Activity rating = AppHost.next(10);
        assertTrue(rating instanceof RatingScreenActivity);
        AppHost.run(3);
        String shown = AppHost.screen(rating);
        // the figures move with what other tests post, so they are read back from the server
        JSONObject figures;
        try (InputStream in = new URL("http://127.0.0.1:8765/app/rating.php?name=4821").openStream()) {
            // The reply must hold a top-level "Rating" object. getJSONObject throws JSONException
            // if it is missing, which fails the test.
            figures = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Rating");
        }
        for (String section : new String[]{"Orders", "Collection", "Visits", "Reporting"}) {
            JSONObject rows = figures.getJSONObject(section);
            StringBuilder expected = new StringBuilder(section);
            // Lines are built in the order keys() yields them, so the screen must list entries in
            // that order. For example, a section Orders with Target=10 and Done=7 must read
            // "Orders\n  Target : 10\n  Done : 7".
            for (Iterator<String> keys = rows.keys(); keys.hasNext(); ) {
                String key = keys.next();
                expected.append("\n  ").append(key).append(" : ").append(rows.get(key));
            }
            // The message carries both the expected block and the whole screen text, so a failure
            // shows both.
            assertTrue(expected + "\nin\n" + shown, shown.contains(expected));
        }
        assertTrue(shown, shown.contains("Overall\n  Rating : " + figures.getJSONObject("Overall").get("Rating")));
    }
}
