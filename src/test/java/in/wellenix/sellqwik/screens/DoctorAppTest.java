package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * A patient consults through the doctor app (profile, payment, first message); the doctor,
 * told by a push, opens the patient's chat and profile. A tall screen lets the enquiry list lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DoctorAppTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
        Constant.GETPRICE_URL = RuntimeEnvironment.getApplication().getString(R.string.getprice_url);
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The consultation fee that the server refuses (an error status) closes the profile's loading dialog. */
    @Test
    public void refusedFeeClosesTheLoadingDialog() throws Exception {
        Constant.HOME_SCREEN = 4;
        Activity home = AppHost.login("5096", DoctorAppHomeActivity.class);
        Constant.GETPRICE_URL = "http://127.0.0.1:" + AppHost.PORT + "/app/nofee.php";
        home.findViewById(R.id.consult).performClick();
        Activity profile = AppHost.next(5);
        assertTrue(String.valueOf(profile), profile instanceof CreateProfileDoctorAppActivity);
        AppHost.run(3);
        // the server's refusal is shown, and the fee's "Loading..." dialog (the last shown) is closed
        Dialog loading = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            loading = shown instanceof ProgressDialog ? shown : loading;
        }
        assertTrue(loading != null && !loading.isShowing());
    }

    @Test
    public void patientConsultsAndDoctorSeesProfileAndChat() throws Exception {
        // home_screen 4 (the doctor app; the settings ship 1) makes the doctor home the patient's home
        Constant.HOME_SCREEN = 4;
        Activity home = AppHost.login("5096", DoctorAppHomeActivity.class);
        home.findViewById(R.id.consult).performClick();
        Activity profile = AppHost.next(5);
        assertTrue(String.valueOf(profile), profile instanceof CreateProfileDoctorAppActivity);
        AppHost.run(2);
        fill(profile, R.id.editName, "Kavita Sharma");
        fill(profile, R.id.editAge, "29");
        fill(profile, R.id.editAddress, "Borivali West, Mumbai");
        fill(profile, R.id.edtGender, "Female");
        fill(profile, R.id.edtWeight, "58");
        fill(profile, R.id.edtBP, "118/76");
        fill(profile, R.id.edtmobileNo, "9833000003");
        fill(profile, R.id.editDrug, "Penicillin");
        ((CheckBox) profile.findViewById(R.id.checkBox1)).setChecked(true);
        profile.findViewById(R.id.btn).performClick();
        Intent pay = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity payment = AppHost.next(5);
        assertTrue(String.valueOf(payment), payment instanceof PaymentMathodClass);
        ((RadioButton) payment.findViewById(R.id.radioPaymentOnline)).setChecked(true);
        payment.findViewById(R.id.btnPaymentPay).performClick();
        // Android hands the payment's result back to the screen that asked for it
        shadowOf(profile).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Activity sending = AppHost.next(5);
        assertTrue(String.valueOf(sending), sending instanceof SendEnquiryFormAndChatsActivity);
        Activity chat = AppHost.next(10);
        assertTrue(String.valueOf(chat), chat instanceof ChatsActivity);
        String enquiryId = chat.getIntent().getStringExtra("enquiryId");
        fill(chat, R.id.chats_message, "I have had a rash since Monday");
        chat.findViewById(R.id.chats_send).performClick();
        AppHost.run(3);

        // the doctor (an Admin) logs in on this phone after the patient has logged out through the drawer
        home.findViewById(R.id.btnLogout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.login("7314", SalesPurchaseActivity.class);
        // the server tells the doctor of the patient's message by a push, which the doctor taps
        AppHost.push("doctor#name=Kavita Sharma&msg=I have had a rash since Monday&id=" + enquiryId);
        List<Notification> posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Activity list = AppHost.start(shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent());
        assertTrue(String.valueOf(list), list instanceof EnquiryChatsActivity);
        AppHost.run(3);
        View row = AppHost.find(list.getWindow().getDecorView(), "Kavita Sharma");
        assertTrue(AppHost.screen(list), row != null);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity chats = AppHost.next(5);
        assertTrue(String.valueOf(chats), chats instanceof ChatsActivity);
        AppHost.run(3);
        Object first = ((ListView) chats.findViewById(R.id.chats_list)).getAdapter().getItem(0);
        assertTrue(AppHost.screen(chats), String.valueOf(first).contains(" says : I have had a rash since Monday"));

        chats.findViewById(R.id.chats_profile).performClick();
        Activity validated = AppHost.next(5);
        assertTrue(String.valueOf(validated), validated instanceof ProfileValidatedActivity);
        String shown = AppHost.screen(validated);
        assertTrue(shown, shown.contains("Kavita Sharma") && shown.contains("Age\n  29") && shown.contains("Blood pressure\n  118/76")
                && shown.contains("Weight\n  58") && shown.contains("Drug allergies\n  Penicillin"));
    }
}
