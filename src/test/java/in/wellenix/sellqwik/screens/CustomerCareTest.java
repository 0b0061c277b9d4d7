/*
 * Logs in as 5096, settles the home screen, opens customer care from the drawer and checks that
 * its list holds exactly the two customers of that group. It then taps the South row and checks
 * that the customer screen shows that customer's telephone number and branch name. AppHost drives
 * the logins and screen changes for the test, and drain in tearDown runs after it.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/** The drawer's customer care lists the customers of the "Customer Care Number" group, and only them; a tap opens one's number. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void customerCareListsItsNumbersAndOpensOne() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        home.findViewById(R.id.cust_care_no).performClick();
        Activity care = AppHost.next(10);
        assertTrue(String.valueOf(care), care instanceof CustomerCareNoActivity);
        AppHost.run(5);
        ListView list = (ListView) care.findViewById(R.id.customer_no_list);
        String shown = AppHost.screen(care);
        // Exactly 2 adapter rows, so a customer from outside the group would raise the count; the
        // whole screen text serves as the failure message.
        assertEquals(shown, 2, list.getAdapter().getCount());
        assertTrue(shown, shown.contains("Customer Care West") && shown.contains("Customer Care South"));

        View row = AppHost.find(list, "Customer Care South");
        // The view found by its text may sit inside the row, so the loop climbs parents to the
        // nearest ancestor with a click listener, and the click lands where a user's tap would.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity info = AppHost.next(5);
        assertTrue(String.valueOf(info), info instanceof CustomerInfo);
        AppHost.run(2);
        assertEquals("18004253344", ((TextView) info.findViewById(R.id.txttelephone)).getText().toString());
        assertEquals("Bengaluru region", ((TextView) info.findViewById(R.id.txtbranchname)).getText().toString());
    }
}
