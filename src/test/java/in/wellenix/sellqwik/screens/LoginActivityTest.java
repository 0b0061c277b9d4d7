/*
 * Opens LoginActivity before each test by starting the home while logged out, with the server up
 * and permissions granted, then logs in by PIN or feeds it SMS broadcasts. The login tests read
 * the outcome from the next started activity, any error dialog and the stored preferences. sms and
 * pack7 build, byte by byte, the PDU that a received SMS broadcast carries, so the app's own
 * receiver has to parse it.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;

/** PIN login from the screen the logged-out start opens, and the PIN that comes by SMS. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // With no login stored, the home start must lead to LoginActivity, which the cast below
        // requires.
        Wellenix.getInstance().startHomeActivity(RuntimeEnvironment.getApplication(), null, false);
        login = (LoginActivity) AppHost.next(5);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void aDistributorsPinLogsInAndOpensTheHome() throws Exception {
        // Only the PIN field is shown for this login, and the second field stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.editText2).getVisibility());
        // Fifteen seconds cover the login call and the start of the home.
        Activity next = logIn("5096", 15);
        assertTrue(String.valueOf(next), next instanceof HomeActivity);
        Preferences prefs = Wellenix.getInstance().getPrefs();
        assertTrue(prefs.getIsLogin());
        assertEquals("Distributors", prefs.getGroupName());
        assertEquals("Vikram Shah", prefs.getCustomerName());
    }

    @Test
    public void anUnknownPinShowsTheAppsErrorAndStaysLoggedOut() throws Exception {
        // A null result means no activity started within three seconds, so the unknown PIN opened
        // nothing.
        assertNull(logIn("0000", 3));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(login.getString(R.string.user_not_exist)));
        // The loading animation must be hidden again once the error is shown.
        assertEquals(View.GONE, login.findViewById(R.id.linear_gifview).getVisibility());
        assertFalse(Wellenix.getInstance().getPrefs().getIsLogin());
    }

    @Test
    public void thePinFromTheSendersSmsFillsTheField() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A PIN from another sender must leave the field empty, which the next assertion checks.
        app.sendBroadcast(sms("OTHER123", "1111 is your PIN"));
        AppHost.run(1);
        assertEquals("", ((EditText) login.findViewById(R.id.editText1)).getText().toString());
        app.sendBroadcast(sms("SELLQWIK", "5096 is your PIN"));
        AppHost.run(1);
        assertEquals("5096", ((EditText) login.findViewById(R.id.editText1)).getText().toString());
    }

    private Activity logIn(String pin, int seconds) throws Exception {
        ((EditText) login.findViewById(R.id.editText1)).setText(pin);
        // The button handler is called directly, and the null view it receives stands where the
        // clicked button would be.
        login.onLogin(null);
        return AppHost.next(seconds);
    }

    /** An SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static Intent sms(String sender, String body) {
        byte[] from = pack7(sender);
        byte[] text = pack7(body);
        // The size is 4 bytes before the address (SMSC, first octet, address length, address
        // type), the address, 9 bytes (protocol id, coding scheme and the seven fixed bytes
        // below), 1 length byte and the packed text.
        byte[] pdu = new byte[4 + from.length + 9 + 1 + text.length];
        int i = 0;
        pdu[i++] = 0x00; // no SMSC
        pdu[i++] = 0x04; // SMS-DELIVER
        // The length counts the address's useful 4-bit digits: "SELLQWIK" has 8 characters, 56
        // bits, so (56 + 3) / 4 = 14.
        pdu[i++] = (byte) ((sender.length() * 7 + 3) / 4);
        pdu[i++] = (byte) 0xD0; // alphanumeric address
        for (byte b : from) pdu[i++] = b;
        pdu[i++] = 0x00; // protocol id
        pdu[i++] = 0x00; // GSM 7-bit
        for (byte b : new byte[] {0x62, 0x21, (byte) 0x81, 0x21, 0x00, 0x00, 0x00}) pdu[i++] = b;
        // With 7-bit coding the user data length counts characters, not bytes: "5096 is your PIN"
        // gives 16.
        pdu[i++] = (byte) body.length();
        for (byte b : text) pdu[i++] = b;
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {pdu});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static byte[] pack7(String s) {
        // Each character takes 7 bits, rounded up to whole bytes: "5096" needs 28 bits, so (28 +
        // 7) / 8 = 4 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        int bit = 0;
        for (char ch : s.toCharArray()) {
            for (int b = 0; b < 7; b++, bit++) {
                // The low 7 bits of each character go into one running bit stream, least
                // significant bit first, so a character may be split across two bytes.
                if ((ch >> b & 1) != 0) {
                    out[bit / 8] |= 1 << (bit % 8);
                }
            }
        }
        return out;
    }
}
