/*
 * Starts StoreLocatorActivity against the local server and searches twice. An area with no stores
 * must show a dialog while leaving the search view visible. A known area must list one store but
 * not another.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/** The store locator finds the stores of an area among the customers it downloads; an unknown area finds none. */
@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void searchByAreaListsItsStores() throws Exception {
        AppHost.startServer();
        StoreLocatorActivity locator = (StoreLocatorActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), StoreLocatorActivity.class));
        AppHost.run(5);
        ((EditText) locator.findViewById(R.id.enterArea)).setText("Nagpur");
        // The search handler is called directly with a null view.
        locator.onSearch(null);
        AppHost.run(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, locator.findViewById(R.id.searchView).getVisibility());
        // The first search's dialog is dismissed before the second search runs.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) locator.findViewById(R.id.enterArea)).setText("Mumbai");
        locator.onSearch(null);
        AppHost.run(2);
        // The screen text must contain one store and not the other, so the results are narrowed by
        // area.
        String shown = AppHost.screen(locator);
        assertTrue(shown, shown.contains("Shree Ganesh Stores"));
        assertFalse(shown, shown.contains("Krishna Book Depot"));
    }
}
