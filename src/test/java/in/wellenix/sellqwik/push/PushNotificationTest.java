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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.HomeActivity;
import in.wellenix.sellqwik.screens.NotificationDetailActivity;
import in.wellenix.sellqwik.screens.NotificationTextActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.SalesOrderInfoActivity;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * GCM registration reaches /gcm/register; a pushed message is stored, notified and shown; a
 * row of the notifications list opens what its push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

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
    public void registrationReachesServerAndMessageIsStoredNotifiedAndShown() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        assertNotNull(home);
        // the home screen (a BaseActivity) asked GCM for an id; GCM answers through the service
        AppHost.runGcmService();
        assertTrue(GCMRegistrar.getRegistrationId(app).length() > 0);
        // set by ServerUtilities only when /gcm/register answered 200
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));

        AppHost.push("Diwali offer: 10% off on all books");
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

        AppHost.push("New ghee&img:ghee.jpg=10");
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        Activity list = AppHost.next(5);
        assertTrue(list instanceof NotificationDetailActivity);
        assertTrue(AppHost.screen(list).contains("Diwali offer: 10% off on all books"));
        ListView rows = (ListView) list.findViewById(R.id.notification_list);
        View row = AppHost.find(rows, "New ghee&img:ghee.jpg=10");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity opened = AppHost.next(5);
        assertTrue(String.valueOf(opened), opened instanceof ProductDetailsActivity);
        Activity product = AppHost.next(10);
        assertTrue(String.valueOf(product), product instanceof ProductDetailsActivityWithPager);
        assertTrue(AppHost.screen(product).contains("Pure Cow Ghee 500 ml"));
    }

    @Test
    public void orderMessageOpensTheOrderAndLoggedOutMessageIsOnlyStored() throws Exception {
        Wellenix.getInstance().getPrefs().setIsLogin(true);
        AppHost.push("Your order is shipped*100000001");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SalesOrderInfoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("100000001", tap.getStringExtra("id"));

        Wellenix.getInstance().getPrefs().setIsLogin(false);
        AppHost.push("Logged out news");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Cursor c = app.getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,
                NotificationItem.KEY_TYPE_MSG + "=?", new String[]{"Logged out news"}, null);
        assertEquals(1, c.getCount());

        // a chat message of a type the app has no screen for opens the plain text screen
        Wellenix.getInstance().getPrefs().setIsLogin(true);
        AppHost.push("news#name=Radha&msg=Hare Krishna&id=7");
        Notification newest = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (newest == null || n.when > newest.when) {
                newest = n;
            }
        }
        tap = shadowOf(newest.contentIntent).getSavedIntent();
        assertEquals(NotificationTextActivity.class.getName(), tap.getComponent().getClassName());
    }
}
