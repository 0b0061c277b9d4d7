/*
 * Feeds fixed GPS locations through Robolectric's LocationManager shadow and checks what the local
 * server's map endpoint returns. In the first test, login must start SellqwikLocationService,
 * which is run by hand to send the last known fix. LocationTrackingActivity is then run as a
 * service, and a simulated new fix must also reach the map. In the second test, a start carrying
 * the checkincheckout extra must store the fix in prefs as check-in coordinates and keep it off
 * that customer's map.
 */
package in.wellenix.sellqwik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.Wellenix;

/** A salesman's location fix reaches the server's location endpoint. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

    /**
     * Application context, set in setUp.
     */
    private Application app;
    /**
     * Shadowed location manager whose provider state and fixes each test controls.
     */
    private LocationManager lm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.startServer();
        AppHost.grantPermissions();
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and given a last known fix before each test, so a service reading the
        // last fix gets 12.9352, 77.6245.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(12.9352, 77.6245));
    }

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    @Test
    public void salesmanLoginStartsTrackingAndFixesReachServer() throws Exception {
        Activity home = AppHost.login("4821", Activity.class);
        assertNotNull(home);
        // The service must have been started as part of login; startedService skips other started
        // services to find it.
        Intent started = startedService(SellqwikLocationService.class);
        assertNotNull(started);
        // Runs the captured start once with flags 0 and start id 1.
        Robolectric.buildService(SellqwikLocationService.class, started).create().startCommand(0, 1);
        AppHost.run(2);
        // The map for login id 1 must now list the last known fix.
        assertTrue(get("app/map.php?loginid=1").contains("12.9352,77.6245"));

        // the tracking service sends the last fix, then each new one
        Robolectric.buildService(LocationTrackingActivity.class, new Intent(app, LocationTrackingActivity.class)).create().startCommand(0, 1);
        // simulateLocation delivers the new fix to listeners registered on the shadow.
        shadowOf(lm).simulateLocation(fix(12.9716, 77.5946));
        AppHost.run(2);
        assertTrue(get("app/map.php?loginid=1").contains("12.9716,77.5946"));
    }

    @Test
    public void checkInFixIsKeptForTheVisitNotSentToTheMap() throws Exception {
        // Customer id 8 keeps this test's map query separate from the login test's id 1.
        Wellenix.getInstance().getPrefs().setCustomerID("8");
        Intent intent = new Intent(app, SellqwikLocationService.class);
        // Starts the service with the checkincheckout extra set to 0.
        intent.putExtra("checkincheckout", 0);
        Robolectric.buildService(SellqwikLocationService.class, intent).create().startCommand(0, 1);
        AppHost.run(1);
        assertEquals("12.9352", Wellenix.getInstance().getPrefs().getcheckInLat());
        assertEquals("77.6245", Wellenix.getInstance().getPrefs().getcheckInLng());
        // The check-in fix must be absent from customer 8's map.
        assertFalse(get("app/map.php?loginid=8").contains("12.9352"));
    }

    /**
     * Stamps the fix with the current wall-clock and elapsed-realtime times and an accuracy of 5
     * m, so it reads as a fresh reading.
     */
    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        l.setAccuracy(5);
        return l;
    }

    /**
     * Consumes started services until one of the given class appears and returns it, dropping
     * those before it. Returns null when none matches. A started intent without a component would
     * throw.
     */
    private Intent startedService(Class<?> type) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Joins the path to the local server's address on AppHost.PORT. The response is read with the
     * same whole-stream Scanner idiom used elsewhere.
     */
    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppHost.PORT + "/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
