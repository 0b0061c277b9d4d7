/*
 * Drives the enquiry and complaint forms against the local test server on port 8765, whose enquiry
 * listing the get helper reads back to see what arrived. Each test logs in through AppHost, opens
 * a form from a home screen, fills its EditText fields and presses send. It then checks the toast,
 * a field error, the dialogs or the server listing. The complaint tests share two helpers:
 * complaint opens and fills the form, and complain also sends it and returns the progress dialog
 * so that each test can check that it closed.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/**
 * An enquiry from the sales home reaches the server; one without a number is not sent; a
 * complaint from the drawer is sent and its "Loading..." dialog closes, also when the task fails;
 * one without its city is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    /**
     * Reads the whole response as UTF-8 text; try-with-resources closes the stream even when
     * reading throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void enquiryIsSentAndListed() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btnenquiry).performClick();
        Activity enquiry = AppHost.next(10);
        assertTrue(enquiry instanceof EnquiryInputActivity);
        fill(enquiry, R.id.enquiry_input_name, "Kiran Joshi");
        fill(enquiry, R.id.enquiry_input_phone, "9822012345");
        fill(enquiry, R.id.enquiry_input_city, "Nashik");
        fill(enquiry, R.id.enquiry_input_comment, "Price list for 20 cartons");
        enquiry.findViewById(R.id.enquiry_input_send).performClick();
        AppHost.run(3);
        assertEquals("Your Enquiry has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(enquiry.isFinishing());
        // The server's enquiry listing proves that the enquiry arrived, which the toast and the
        // closing screen alone do not show.
        String listed = get("http://127.0.0.1:8765/app/enquirychats.php");
        assertTrue(listed, listed.contains("Kiran Joshi") && listed.contains("Price list for 20 cartons"));
    }

    @Test
    public void enquiryWithoutNumberIsNotSent() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btnenquiry).performClick();
        Activity enquiry = AppHost.next(10);
        fill(enquiry, R.id.enquiry_input_name, "Nobody Without Phone");
        enquiry.findViewById(R.id.enquiry_input_send).performClick();
        AppHost.run(2);
        // getError returns a CharSequence, so String.valueOf turns it into text for the
        // comparison; a missing error would become "null" and fail the assert.
        assertEquals("Enter Number", String.valueOf(((EditText) enquiry.findViewById(R.id.enquiry_input_phone)).getError()));
        assertFalse(enquiry.isFinishing());
        // Checked on the server: the absence of the name there proves the enquiry was never
        // posted, not only that the screen stayed open.
        assertFalse(get("http://127.0.0.1:8765/app/enquirychats.php").contains("Nobody Without Phone"));
    }

    /** The drawer's complaint form, filled in with the city given; returns the form. */
    private static Activity complaint(Activity home, String city) throws Exception {
        home.findViewById(R.id.report_complaints_btn).performClick();
        Activity form = AppHost.next(10);
        assertTrue(String.valueOf(form), form instanceof ReportComplainsActivity);
        fill(form, R.id.edtShopName, "Shah Distributors");
        fill(form, R.id.edtEmail, "vikram.shah@example.com");
        fill(form, R.id.edtContactno, "9820000003");
        fill(form, R.id.edtWhatsappno, "9820000003");
        fill(form, R.id.edtAddress, "12 Relief Road");
        fill(form, R.id.edtCity, city);
        fill(form, R.id.edtComments, "Carton 12 of order 100000003 arrived damaged");
        return form;
    }

    /** The drawer's complaint form, filled in and sent; returns its "Loading..." dialog, shown. */
    private static Dialog complain(Activity home) throws Exception {
        // The dialog is captured right after the click and before run(3), while it is still
        // showing, so the caller's later isShowing check proves that the task closed it.
        complaint(home, "Ahmedabad").findViewById(R.id.btn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        AppHost.run(3);
        return loading;
    }

    @Test
    public void complaintIsSentAndItsDialogCloses() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        assertFalse(complain(home).isShowing());
        Dialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // Finding the complain_success text anywhere in the latest alert's view tree shows that
        // the app reported the complaint as sent.
        assertTrue(AppHost.find(answer.getWindow().getDecorView(), home.getString(R.string.complain_success)) != null);
    }

    @Test
    public void complaintDialogClosesWhenThePhoneCannotBeRead() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        // the user has withdrawn the phone permission in the settings (Robolectric's TelephonyManager
        // keeps its own switch for it): the task stops before it posts
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // The dialog must close even though the task stops before posting.
        assertFalse(complain(home).isShowing());
    }

    @Test
    public void complaintWithoutItsCityIsNotSent() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        // An empty city fails the form's check before anything is sent.
        Activity form = complaint(home, "");
        // The latest dialog is kept from before the click so that assertSame can prove the click
        // opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.btn).performClick();
        assertEquals("Enter city", String.valueOf(((EditText) form.findViewById(R.id.edtCity)).getError()));
        // no "Loading..." dialog: nothing is sent
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
