/*
 * Robolectric tests of the upgrade prompt that login can bring up, with AppHost.startServer and
 * grantPermissions called before each test and AppHost.drain after it. The first test lowers the
 * installed versionName to "0.9" and logs in. It then checks the PopupActivity's upgrade extras
 * and the forced message, and that declining sets result 102 and finishes the popup. The second
 * logs in at the real version and expects no popup among the first two activities. It then starts
 * an optional-upgrade PopupActivity itself and checks that declining opens HomeActivity.
 */
package in.wellenix.sellqwik.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.HomeActivity;
import in.wellenix.sellqwik.screens.PopupActivity;

/**
 * After login the app asks update.php about its version; an installed version older than
 * the server's minimum brings the forced upgrade prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void olderInstalledVersionGetsForcedUpgradePrompt() throws Exception {
        // Setting versionName on the shadow's PackageInfo makes the app read "0.9" as its
        // installed version; it must happen before login so that the version check sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // the home screen and the prompt both follow the login, in either order
        Activity popup = AppHost.login("4821", Activity.class);
        // The loop looks at the login's activity plus at most two more from AppHost.next, stopping
        // early once a PopupActivity turns up.
        for (int i = 0; i < 2 && !(popup instanceof PopupActivity); i++) {
            popup = AppHost.next(10);
        }
        assertTrue(popup instanceof PopupActivity);
        Intent sent = popup.getIntent();
        assertEquals(1, sent.getIntExtra("_upgrade", 0));
        assertEquals(1, sent.getIntExtra("Forceupgrade", 0));
        // new_version is read as a double, so it is compared within 0.001.
        assertEquals(1.0, sent.getDoubleExtra("new_version", 0), 0.001);
        assertTrue(sent.getStringExtra("url").startsWith("https://play.google.com/"));
        assertEquals(app.getString(R.string.force_upgrade_message), ((TextView) popup.findViewById(R.id.txt_message)).getText().toString());

        popup.findViewById(R.id.no_button).performClick();
        // Declining a forced upgrade sets result code 102 on the popup and finishes it.
        assertEquals(102, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void currentVersionGetsNoPromptAndDecliningOptionalUpgradeGoesHome() throws Exception {
        Activity first = AppHost.login("4821", Activity.class);
        assertNotNull(first);
        assertFalse(first instanceof PopupActivity);
        // Only the activity started after the first is checked, so a popup arriving later would go
        // unnoticed here.
        assertFalse(AppHost.next(5) instanceof PopupActivity);

        // With Forceupgrade 0 and _upgrade 1, the popup shows the optional-upgrade message rather
        // than the forced one; the test builds this intent itself instead of going through login.
        Intent optional = new Intent(app, PopupActivity.class);
        optional.putExtra("Forceupgrade", 0);
        optional.putExtra("_upgrade", 1);
        optional.putExtra("new_version", 1.1);
        optional.putExtra("url", "https://play.google.com/store/apps/details?id=in.wellenix.sellqwik.iskconworld");
        Activity popup = AppHost.start(optional);
        assertEquals(app.getString(R.string.optional_upgrade_message), ((TextView) popup.findViewById(R.id.txt_message)).getText().toString());
        popup.findViewById(R.id.no_button).performClick();
        // Declining the optional upgrade starts HomeActivity with fromupgrade set to true, and
        // this reads that intent back.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromupgrade", false));
    }
}
