package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

/**
 * Job 5: after the Distributors login, HomeActivity (home_screen 1) downloads the category tree
 * and the products of Home's leaf children, and lists Home's children as sections.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void theHomeListsHomesChildCategoriesFromTheServer() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        Wellenix.getInstance().startHomeActivity(RuntimeEnvironment.getApplication(), null, false);
        LoginActivity login = (LoginActivity) AppHost.next(5);
        ((EditText) login.findViewById(R.id.editText1)).setText("5096");
        login.onLogin(null);
        Activity home = AppHost.next(15);
        // the home restarts itself once the category tree is stored
        for (Activity next = home; next != null; next = AppHost.next(8)) {
            home = next;
        }
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        assertEquals(Arrays.asList("Books", "Customer Service", "Find Near You", "Prasadam & Foods", "Puja Items"), headers(home));
        assertTrue(AppHost.screen(home).contains("Janmashtami Offers"));
    }

    /** The section headers of the home list, row by row, as its adapter makes them. */
    private static List<String> headers(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.sectionedGrid_list);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView header = (TextView) adapter.getView(i, null, list).findViewById(R.id.bookRow_header);
            if (header.getVisibility() == View.VISIBLE) {
                out.add(header.getText().toString());
            }
        }
        return out;
    }
}
