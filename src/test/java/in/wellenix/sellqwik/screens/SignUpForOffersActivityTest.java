/*
 * Opens the logged-out offers gate directly, checks that it shows a 10% discount, and follows its
 * sign-up button to DataInputActivity. The form's required fields are filled by reflection and
 * submitted. The test passes when the latest dialog contains the app's PIN-request success text.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.annotation.Required;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;

/**
 * The offers gate a logged-out start opens shows the server's discount and leads to
 * the sign-up form, whose PIN request creates the customer on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpForOffersActivityTest {

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void signUpSendsAPinRequestForTheNewCustomer() throws Exception {
        AppHost.startServer();
        AppHost.grantPermissions();
        // An explicit intent starts the gate directly, without going through the launcher.
        Activity gate = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SignUpForOffersActivity.class));
        AppHost.run(2);
        assertTrue(AppHost.screen(gate).contains("10%"));

        gate.findViewById(R.id.signup).performClick();
        DataInputActivity form = (DataInputActivity) AppHost.next(5);
        // The gate must ask the form to generate a PIN via the "generatepin" extra. The false
        // default makes a missing extra fail.
        assertTrue(form.getIntent().getBooleanExtra("generatepin", false));
        // the user fills every field the form requires
        for (Field field : DataInputActivity.class.getDeclaredFields()) {
            // Only fields carrying the validation library's Required annotation are set. Each is
            // cast to TextView, so a Required field of another type would throw. Email, contact
            // and PIN get values of a valid shape; every other field gets "Test".
            if (field.isAnnotationPresent(Required.class)) {
                field.setAccessible(true);
                ((TextView) field.get(form)).setText(field.getName().equals("edtEmail") ? "new.visitor@example.com"
                        : field.getName().equals("edtContact") ? "9811122233"
                        : field.getName().equals("edtPin") ? "560001" : "Test");
            }
        }
        // The submit handler is called directly with a null view instead of tapping a button.
        form.onSubmit(null);
        AppHost.run(3);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(form.getString(R.string.pinreq_success)));
    }
}
