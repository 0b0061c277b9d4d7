/*
 * Stores a request URL through Wellenix.requestedUrls, then delivers a connectivity broadcast to
 * ConnectivityChangeReceiver and runs the RequestUrlsService it starts. Rows are counted in the
 * request table. Offline, the row must stay; online, it must be sent and removed, and the server's
 * summary history must show it. A URL without a summary parameter must still be stored after a
 * replay pass.
 */
package in.wellenix.sellqwik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;

/** A request stored while offline is sent when connectivity returns. */
@RunWith(RobolectricTestRunner.class)
public class RequestReplayTest {

    /**
     * The summary text is encoded with %20, so the server receives it with spaces.
     */
    private static final String STORED = "http://127.0.0.1:" + AppHost.PORT
            + "/app/summary.php?summary=Visited%20three%20stores&customerid=1";

    /**
     * Application context, set in setUp.
     */
    private Application app;
    /**
     * Connectivity manager whose active network each test sets through its shadow.
     */
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void storedRequestWaitsOfflineAndIsSentWhenOnline() throws Exception {
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Wellenix.getInstance().requestedUrls(STORED);
        connectivityChanged();
        // The row must still be there after a pass made while offline.
        assertEquals(1, stored());

        // The arguments are detailed state CONNECTED, type Wi-Fi, subtype 0, available true, and
        // state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        connectivityChanged();
        assertEquals(0, stored());
        // The replayed request must have reached the server, whose history for customer 1 now
        // contains the summary text.
        assertTrue(get("app/summaryhistory.php?customerid=1").contains("Visited three stores"));
    }

    @Test
    public void refusedRequestStaysStored() throws Exception {
        // This URL lacks the summary parameter. No network state is set here, so the shadow's
        // default connectivity applies.
        Wellenix.getInstance().requestedUrls("http://127.0.0.1:" + AppHost.PORT + "/app/summary.php?customerid=1");
        connectivityChanged();
        assertEquals(1, stored());
    }

    /** The connectivity broadcast, and the service the receiver starts, run as Android would. */
    private void connectivityChanged() {
        // The receiver is called directly, and the service it started is checked by class name.
        // That service's intent is then run synchronously with handleIntent.
        new ConnectivityChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RequestUrlsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RequestUrlsService.class, started).create().handleIntent();
    }

    private int stored() {
        // Counts every row in the stored-request table.
        return app.getContentResolver().query(Constant.REQUEST_DB_CONTENT_URI, null, null, null, null).getCount();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppHost.PORT + "/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
