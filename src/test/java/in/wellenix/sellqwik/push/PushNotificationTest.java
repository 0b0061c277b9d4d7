package in.wellenix.sellqwik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.GCMIntentService;
import in.wellenix.sellqwik.iskconworld.GCMReceiver;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.NotificationDetailActivity;
import in.wellenix.sellqwik.screens.NotificationTextActivity;
import in.wellenix.sellqwik.screens.SalesOrderInfoActivity;
import in.wellenix.sellqwik.screens.utils.Constant;

/** Job 30: GCM registration reaches /gcm/register; a pushed message is stored, notified and shown. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.grantPermissions();
    }

    @Test
    public void registrationReachesServerAndMessageIsStoredNotifiedAndShown() throws Exception {
        Activity home = AppHost.login("4821", Activity.class);
        assertNotNull(home);
        // the home screen (a BaseActivity) asked GCM for an id; GCM answers through the service
        runGcmService();
        String regId = GCMRegistrar.getRegistrationId(app);
        assertTrue(regId.length() > 0);
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
        assertEquals(200, post("gcm/unregister", "regId=" + regId));

        receive("Diwali offer: 10% off on all books");
        Cursor c = app.getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,
                NotificationItem.KEY_TYPE_MSG + "=?", new String[]{"Diwali offer: 10% off on all books"}, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(0, c.getInt(c.getColumnIndex(NotificationItem.KEY_ISREAD_NOTIFY)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationTextActivity.class.getName(), tap.getComponent().getClassName());
        Activity text = AppHost.start(tap);
        assertEquals("Diwali offer: 10% off on all books", ((TextView) text.findViewById(R.id.notification_text)).getText().toString());
        c = app.getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,
                NotificationItem.KEY_TYPE_MSG + "=?", new String[]{"Diwali offer: 10% off on all books"}, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(c.getColumnIndex(NotificationItem.KEY_ISREAD_NOTIFY)));

        Wellenix.openNotifications();
        Activity list = AppHost.next(5);
        assertTrue(list instanceof NotificationDetailActivity);
        assertTrue(AppHost.screen(list).contains("Diwali offer: 10% off on all books"));
    }

    @Test
    public void orderMessageOpensTheOrderAndLoggedOutMessageIsOnlyStored() throws Exception {
        Wellenix.getInstance().getPrefs().setIsLogin(true);
        receive("Your order is shipped*100000001");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SalesOrderInfoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("100000001", tap.getStringExtra("id"));

        Wellenix.getInstance().getPrefs().setIsLogin(false);
        receive("Logged out news");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Cursor c = app.getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,
                NotificationItem.KEY_TYPE_MSG + "=?", new String[]{"Logged out news"}, null);
        assertEquals(1, c.getCount());
    }

    /** A GCM message as the GCM client delivers it: to the receiver, which starts the service. */
    private void receive(String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", message);
        new GCMReceiver().onReceive(app, intent);
        runGcmService();
    }

    /** Runs, as Android would, each GCMIntentService start the app asked for. */
    private void runGcmService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (GCMIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
            }
        }
    }

    private static int post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/" + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return conn.getResponseCode();
    }
}
