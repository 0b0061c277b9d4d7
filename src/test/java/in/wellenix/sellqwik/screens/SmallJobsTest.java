/*
 * Covers several small jobs, each started through AppHost against the local server: CheckStock's
 * SKU lookup, MagentoOAuth's verifier exchange, DBStoreActivity's category download, the B2B
 * button's store switch, and share's refusal of an image-less product. Asynchronous results are
 * awaited with until, which advances the main looper in 100 ms steps and fails once its deadline
 * passes. setUp starts the server and grants permissions before each test. tearDown drains AppHost
 * after it.
 */
package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/** B2B/B2C switch, share, CheckStock, MagentoOAuth, DBStoreActivity. */
@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {

    /**
     * Application context, set in setUp and used for intents, the content resolver and shadow
     * lookups.
     */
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
    public void checkStockShowsTheServersStockAndSaysWhenThereIsNone() throws Exception {
        final Activity stock = AppHost.start(new Intent(app, CheckStock.class));
        stock.findViewById(R.id.btnStockCheck).performClick();
        // The first click has an empty SKU, so the field must carry the "Enter SKU" error.
        assertEquals("Enter SKU", ((EditText) stock.findViewById(R.id.edtStockSku)).getError().toString());

        ((EditText) stock.findViewById(R.id.edtStockSku)).setText("BG-EN-HC");
        stock.findViewById(R.id.btnStockCheck).performClick();
        final ListView list = (ListView) stock.findViewById(R.id.stock_list);
        // The lookup completes asynchronously, so the test polls until the adapter holds a row.
        until(() -> list.getAdapter().getCount() > 0, 10);
        String row = list.getAdapter().getItem(0).toString();
        // The row's toString must show a quantity of 120 and the in-stock status for this SKU.
        assertTrue(row, row.contains("qty : 120") && row.contains("status : In stock"));

        ((EditText) stock.findViewById(R.id.edtStockSku)).setText("NO-SUCH-SKU");
        stock.findViewById(R.id.btnStockCheck).performClick();
        // Both conditions must hold before the dialog is read: the list has been emptied and an
        // alert dialog exists.
        until(() -> list.getAdapter().getCount() == 0 && ShadowAlertDialog.getLatestAlertDialog() != null, 10);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's message must equal the no_data string resource.
        assertEquals(app.getString(R.string.no_data), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void magentoOAuthGetsAnAccessTokenWithTheVerifierAndRefusesAWrongOne() throws Exception {
        Activity oauth = AppHost.start(new Intent(app, MagentoOAuth.class));
        String authorize = browserUrl(oauth);
        // The regex captures the verifier from the element with id oauth_verifier, taking all text
        // up to the next '<'.
        Matcher m = Pattern.compile("id=\"oauth_verifier\">([^<]+)<").matcher(get(authorize));
        assertTrue(m.find());
        ((EditText) oauth.findViewById(R.id.edtVerifier)).setText(m.group(1));
        oauth.findViewById(R.id.btnExist).performClick();
        final TextView code = (TextView) oauth.findViewById(R.id.txtResponseCode);
        // The code view stays empty until the token exchange answers. "200" means the exchange
        // succeeded.
        until(() -> code.getText().length() > 0, 10);
        assertEquals("200", code.getText().toString());

        // A second instance gets a fresh authorization of its own before the wrong verifier is
        // tried, and must report "Error".
        Activity again = AppHost.start(new Intent(app, MagentoOAuth.class));
        browserUrl(again);
        ((EditText) again.findViewById(R.id.edtVerifier)).setText("wrong-verifier");
        again.findViewById(R.id.btnExist).performClick();
        final TextView code2 = (TextView) again.findViewById(R.id.txtResponseCode);
        until(() -> code2.getText().length() > 0, 10);
        assertEquals("Error", code2.getText().toString());
    }

    @Test
    public void dbStoreActivityStoresTheCategoryTree() throws Exception {
        // The category table is emptied first, so the wait below can only succeed through rows the
        // activity stores itself.
        app.getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
        AppHost.start(new Intent(app, DBStoreActivity.class));
        // Polls for up to 15 s for a category named "Home".
        until(() -> homeCategories() > 0, 15);
    }

    @Test
    public void b2bSwitchWipesTheCatalogueAndRestartsHomeOnlyWhenLoggedIn() throws Exception {
        Wellenix.getInstance().getPrefs().setStoreView("5");
        Activity screen = AppHost.start(new Intent(app, CheckStock.class));
        // While logged out, the B2B button must start LoginActivity and leave the store view at
        // "5".
        screen.findViewById(R.id.btnB2B).performClick();
        assertEquals(LoginActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertEquals("5", Wellenix.getInstance().getPrefs().getstoreView());

        // Once the login flag is set and a cached category inserted, the same click must switch
        // the store view to "4", delete the cached row, start HomeActivity and show the B2C toast.
        Wellenix.getInstance().getPrefs().setIsLogin(true);
        ContentValues cat = new ContentValues();
        cat.put(CategoryItem.KEY_NAME, "Cached");
        app.getContentResolver().insert(Constant.CATEGORY_CONTENT_URI, cat);
        screen.findViewById(R.id.btnB2B).performClick();
        assertEquals(HomeActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertEquals("4", Wellenix.getInstance().getPrefs().getstoreView());
        // A count of zero means the row inserted above was removed by the switch.
        assertEquals(0, app.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null).getCount());
        assertEquals("You are now switched to B2C..", ShadowToast.getTextOfLatestToast());
    }

    /** Share refuses a product without a picture (the product page's Share is BrowseJobsTest's). */
    @Test
    public void shareRefusesAProductWithoutImage() throws Exception {
        Activity screen = AppHost.start(new Intent(app, CheckStock.class));
        // A ProductItem with only an id and a name set has no image, so share must refuse with a
        // toast.
        ProductItem bare = new ProductItem();
        bare.productId = "999";
        bare.name = "No picture";
        Wellenix.getInstance().share(screen, bare, false, null);
        assertEquals("Product contains no available image to share", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts categories named "Home". A null cursor counts as 0, so until keeps polling instead of
     * throwing.
     */
    private int homeCategories() {
        Cursor c = app.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                CategoryItem.KEY_NAME + "=?", new String[]{"Home"}, null);
        return c == null ? 0 : c.getCount();
    }

    /** Taps "new ticket" and returns the authorization page the app opens in the browser. */
    private String browserUrl(Activity oauth) throws Exception {
        oauth.findViewById(R.id.btnNew).performClick();
        final Intent[] view = new Intent[1];
        // The lambda writes each polled intent into the one-element array because a lambda cannot
        // assign a local variable. Each call consumes the next started activity from the shadow's
        // queue.
        until(() -> (view[0] = shadowOf(app).getNextStartedActivity()) != null, 10);
        // The browser intent must be ACTION_VIEW; its data string is the authorization URL handed
        // back to the caller.
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        return view[0].getDataString();
    }

    /**
     * Discards started intents that have neither a component nor an action, and returns the first
     * that has either. Returns null when the queue runs out. Intents it reads are removed, so a
     * later call does not see them again.
     */
    private Intent startedActivity() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null || intent.getAction() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Calls done and, while it is false, fails once the deadline has passed. Otherwise it advances
     * the main looper by 100 ms and sleeps 20 ms so other threads can progress. Example: seconds =
     * 10 sets the deadline 10 000 ms ahead. The 1000L keeps the multiplication in long.
     */
    private static void until(Callable<Boolean> done, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * A Scanner with the "\A" delimiter returns the whole stream as one token. An empty body would
     * throw NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
