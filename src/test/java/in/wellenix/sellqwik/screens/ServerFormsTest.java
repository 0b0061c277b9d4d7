/*
 * Drives two server-defined screens under Robolectric after AppHost logs in, checking the outcome
 * both on screen and on a local HTTP server. The beat-plan test opens the report, taps a row's
 * Update button and fills the status popup. It then reads the server's beat plan back over HTTP to
 * confirm the new status was stored. The dealer-kundli test first submits the form empty, checking
 * the validation error and that no activity started. It then fills the dealer and checks which
 * numbers the opened report lists.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

/** Server-defined forms and reports: the beat plan and its status form, the dealer kundli form and its report. */
@RunWith(RobolectricTestRunner.class)
public class ServerFormsTest {

    /**
     * Depth-first search for the first EditText at or under the view, searching each child's whole
     * subtree before the next child. Returns null for a non-EditText leaf or an empty group. The
     * popup's status field is reached this way from its enclosing layout, not by its own id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search as editText, but for AutoCompleteTextView. The kundli form's dealer
     * field is taken as the first one found in the window's view tree.
     */
    private static AutoCompleteTextView autoComplete(View view) {
        if (view instanceof AutoCompleteTextView) {
            return (AutoCompleteTextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AutoCompleteTextView found = autoComplete(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole response body in one call and decodes it as UTF-8. Try-with-resources closes
     * the stream even when reading throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void beatPlanStatusIsUpdatedThroughTheServerForm() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btnbeatplan).performClick();
        // The beat-plan click starts a new activity, which must be the generic
        // GeneralReportActivity.
        Activity report = AppHost.next(10);
        assertTrue(report instanceof GeneralReportActivity);
        AppHost.run(3);
        View root = report.getWindow().getDecorView();
        // The beat-plan row for this area must be on screen before its "Update" button is tapped.
        assertNotNull(AppHost.find(root, "Bandra West"));
        AppHost.find(root, "Update").performClick();
        Activity popup = AppHost.next(10);
        assertTrue(popup instanceof DynamicPopUpStatusACtivity);
        AppHost.run(3);
        EditText status = editText(popup.findViewById(R.id.statusUpdatelayout));
        status.setText("Visited");
        AppHost.find(popup.getWindow().getDecorView(), "Update").performClick();
        AppHost.run(4);
        // The beat-plan query is keyed by the customer id the app holds in its prefs after login,
        // so the check reads that id back instead of reusing the login argument.
        String loginId = Wellenix.getInstance().getPrefs().getCustomerID();
        String plan = get("http://127.0.0.1:8765/app/reports/getbeatplan.php?loginid=" + loginId);
        // The fragment requires the row's Status@4 cell to directly follow its button@3 cell and
        // hold the typed value. A status saved on another row would not match. On failure the
        // message carries the whole plan.
        assertTrue(plan, plan.contains("\"button@3\":\"Update:popup=beatstatus_1\",\"Status@4\":\"Visited\""));
    }

    @Test
    public void dealerKundliFormNeedsTheDealerAndOpensItsReport() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btndealerkundli).performClick();
        Activity form = AppHost.next(10);
        assertTrue(form instanceof GeneralFormActivity);
        AppHost.run(3);
        View root = form.getWindow().getDecorView();
        // The dealer field is found before the first click because the validation error is
        // expected on this same view.
        AutoCompleteTextView dealer = autoComplete(root);
        AppHost.find(root, "Show Kundli").performClick();
        AppHost.run(1);
        // String.valueOf turns a missing error into "null", so the assert fails instead of
        // throwing. A null next started activity shows the empty submit opened no report.
        assertEquals("Please fill in the information !!", String.valueOf(dealer.getError()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dealer.setText("Shree Ganesh Stores");
        AppHost.find(root, "Show Kundli").performClick();
        // With the dealer filled, the same button must now open the report.
        Activity report = AppHost.next(5);
        assertTrue(report instanceof GeneralReportActivity);
        AppHost.run(3);
        String shown = AppHost.screen(report);
        assertTrue(shown, shown.contains("Shree Ganesh Stores"));
        // The first two numbers must appear and the third must not, so the report lists only some
        // of the records rather than all of them.
        assertTrue(shown, shown.contains("100000001") && shown.contains("100000002") && !shown.contains("100000003"));
    }
}
