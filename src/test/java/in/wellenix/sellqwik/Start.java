package in.wellenix.sellqwik;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.LoginActivity;
import in.wellenix.sellqwik.screens.SignUpForOffersActivity;

/**
 * The start (README): the stand-in server, then the app from its launcher, printing each screen it
 * reaches, as it stands when the app moves on or waits for the user. Where a screen waits for the user, it does what a user would: on the offers gate it
 * taps "sign in", and on the login screen it enters the PIN given by -Dpin (a seeded user's) and
 * taps "Login". A tall screen lets the lists lay out every row. Not one of the tests: `mvn test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        while (activity != null) {
            Activity next = AppHost.next(10);
            System.out.println(AppHost.screen(activity));
            if (next == null && activity instanceof SignUpForOffersActivity) {
                activity.findViewById(R.id.sigin).performClick();
                next = AppHost.next(30);
            } else if (next == null && activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.editText1)).setText(System.getProperty("pin", "5096"));
                ((LoginActivity) activity).onLogin(null);
                next = AppHost.next(30);
            }
            activity = next;
        }
    }
}
