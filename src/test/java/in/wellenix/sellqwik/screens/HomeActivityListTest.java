/*
 * Drives the list home (home_screen 0) from the PIN login through a reopening of the app, a tap on
 * the Books section and the drawer's Notifications entry, stepping the app with AppHost between
 * actions and reading what the list adapter and screens show. The rows read after login are the
 * reference that the reopened home must match exactly, so a section shown twice or out of order
 * fails the test.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * home_screen 0: the list home shows Home's sections after the login and after the app is
 * reopened; a section's tap lists its products once; the drawer's Notifications opens the
 * "Notification" category's offers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityListTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        // Constant.HOME_SCREEN is static and outlives this test, so it goes back to the value of
        // the home_screen resource for the tests that run next.
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
    }

    @Test
    public void listHomeShowsHomesSectionsAndOpensThem() throws Exception {
        // home_screen 0 (the settings ship 1) chooses the list home
        Constant.HOME_SCREEN = 0;
        Activity home = AppHost.login("5096", HomeActivityList.class);
        // The rows are read from the home the login opened, without settle, once the run has let
        // its sections come in.
        AppHost.run(3);
        List<String> sections = rows(home);
        // Root Catalog is the tree's root, so its absence shows that the rows hold Home's children
        // and not the whole tree.
        assertTrue(sections.toString(), sections.contains("Books") && sections.contains("Prasadam & Foods") && !sections.contains("Root Catalog"));

        Activity reopened = AppHost.settle(AppHost.launch());
        assertTrue(String.valueOf(reopened), reopened instanceof HomeActivityList);
        // Equal lists mean the same names in the same order, so a section stored twice by the
        // second start would show up here.
        assertEquals(sections, rows(reopened));
        ListView list = (ListView) reopened.findViewById(R.id.sectionedGrid_list);
        int books = sections.indexOf("Books");
        // The view, position and id passed are those of the Books row, as a real tap on it would
        // give.
        list.performItemClick(list.getAdapter().getView(books, null, list), books, books);
        Activity listing = AppHost.next(5);
        assertTrue(String.valueOf(listing), listing instanceof CategoryListingActivity);
        AppHost.run(5);
        // The listing's whole view tree is read, so either product may be in any of its rows.
        String shown = AppHost.texts(listing.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Bhagavad Gita") && shown.contains("Srimad Bhagavatam"));

        reopened.findViewById(R.id.notify_section).performClick();
        Activity notifications = AppHost.next(5);
        assertTrue(String.valueOf(notifications), notifications instanceof CustomGridListActivity);
        // the slider's products come down behind the catalogue's leaf downloads
        for (int i = 0; i < 60 && !AppHost.screen(notifications).contains("Kirtan Collection (MP3 CD)"); i++) {
            // Up to 60 runs are allowed, and the loop stops at the first one after which the offer
            // shows.
            AppHost.run(1);
        }
        // The screen's text is the message, so a failure shows what the screen held instead.
        assertTrue(AppHost.screen(notifications), AppHost.screen(notifications).contains("Kirtan Collection (MP3 CD)"));
    }

    /** The rows of the home list, as its adapter makes them. */
    private static List<String> rows(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.sectionedGrid_list);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse, and its texts are trimmed so that
            // only the section name is compared.
            out.add(AppHost.texts(adapter.getView(i, null, list)).trim());
        }
        return out;
    }
}
