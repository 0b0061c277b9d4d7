/*
 * Seeds the category provider with one "Home" row stamped with a chosen time, launches the app
 * logged out, and checks whether the catalogue was kept or cleared. In both tests the next screen
 * must be SignUpForOffersActivity.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.screens.utils.Constant;

/** The launcher's catalogue check and where a logged-out start goes next. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void anExpiredCatalogueIsClearedAndTheOffersGateOpens() throws Exception {
        // The stamp is CAT_EXPIRY plus one extra minute in the past. The row is therefore already
        // expired by a margin that test timing cannot close.
        cacheCategory("3", System.currentTimeMillis() - Constant.CAT_EXPIRY - 60000);
        AppHost.launch();
        Activity next = AppHost.next(10);
        assertTrue(String.valueOf(next), next instanceof SignUpForOffersActivity);
        // The expired row must be gone after launch.
        assertEquals(0, categories());
    }

    @Test
    public void aFreshCatalogueIsKept() throws Exception {
        // A stamp of now lies within the expiry window, so the single row must survive launch.
        cacheCategory("3", System.currentTimeMillis());
        AppHost.launch();
        assertTrue(AppHost.next(10) instanceof SignUpForOffersActivity);
        assertEquals(1, categories());
    }

    /** The cached catalogue is this one category, stored at the given time. */
    private static void cacheCategory(String id, long time) {
        // Deleting first leaves the provider holding exactly this one row.
        RuntimeEnvironment.getApplication().getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
        ContentValues row = new ContentValues();
        row.put(CategoryItem.KEY_CATEGORY_ID, id);
        row.put(CategoryItem.KEY_NAME, "Home");
        row.put(CategoryItem.KEY_PARENTID, "2");
        // The time is stored as a decimal string of epoch milliseconds.
        row.put(CategoryItem.KEY_TIME, String.valueOf(time));
        RuntimeEnvironment.getApplication().getContentResolver().insert(Constant.CATEGORY_CONTENT_URI, row);
    }

    private static int categories() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
        // The count is read before the cursor is closed.
        int n = c.getCount();
        c.close();
        return n;
    }
}
