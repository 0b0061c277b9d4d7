/*
 * Runs the app's launch screen: a second after the layout appears it requests storage, network and
 * location permissions, optionally checks the saved login, then uses cached timestamps to decide
 * whether the catalogue must be fetched again. Static switches in Constant choose between SOAP and
 * REST product downloads, purging expired cached tables, a one-time B2B or B2C question, and
 * storing a device id, country code and state code in the preferences. The AsyncTask inner classes
 * write content-provider tables and the Wellenix singleton, whose session id and last-login time
 * let later SOAP tasks skip a new login. An error dialog's OK button finishes the activity.
 */
package in.wellenix.sellqwik.screens;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.LocationTrackingActivity;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;
import in.wellenix.sellqwik.view.SplashGifMovieView;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SplashScreen extends Activity implements DialogClickListener, LocationListener {

    String TAG = SplashScreen.class.getName();
    /**
     * Static, so one flag is shared by every instance of this screen and by MyAlertDialogFragment:
     * the fragment raises it when it builds its dialog, and it is lowered on OK, on cancel, or in
     * onStop, which treats a raised flag as an OK click.
     */
    public static boolean isDialogDisplayed;

    /**
     * Set by getCountryCodeFinder before it registers this activity for GPS updates; onDestroy
     * unregisters through it only when it is non-null, so it stays null while the country finder
     * switch is off.
     */
    LocationManager locationManager;
    Location location;
    Location lastLocation;
    ProgressDialog progressDialog;
    /**
     * Within this class it is only written to logs next to the GIF timer values.
     */
    public long movieStart;
    /**
     * gifview and animatedloader are looked up only in the animated-loader mode and splashgif only
     * in the splash-GIF mode, so they may stay null; the delayed navigation runnables and
     * RetrieveGroupList test them before use.
     */
    GifMovieView gifview;
    LinearLayout animatedloader;
    ProgressBar progressbar;
    PackageInfo pInfo = null;
    String versionName;

    SplashGifMovieView splashgif;
    /**
     * Used only by CheckUserValidity to post the stored customer id to the validity endpoint.
     */
    RequestManager requestManager = new RequestManager();
    public boolean islogin = true;
    private PendingIntent pendingIntent;

    /**
     * Sets up the full-screen layout and schedules the permission request; everything else in
     * startup runs from that request's callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Handler is created on the UI thread, so the permission check runs there 1000 ms
        // later, after setContentView below has installed the layout whose views
        // getRemainingOncreateData looks up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMermission();
            }
        }, 1000);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);
        Log.d(TAG, "Rest  oncreate  RetrieveProducts " + Wellenix.getInstance().getPrefs().getFirstLaunch());
    }

    /**
     * Asks for six permissions in one Dexter request; the listener below is the only route into
     * the rest of startup.
     */
    private void checkMermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.INTERNET).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // All three outcomes call afterPermission, so startup goes on whether the
                // permissions are granted, partly denied or permanently denied.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    afterPermission();
                } else if (report.areAllPermissionsGranted()) {
                    afterPermission();
                } else {
                    afterPermission();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system permission dialog without showing any
                // explanation of its own first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Runs the validity check only when Constant.ENABLE_USER_VALIDITY is on and the preferences
     * say the user is logged in; both paths reach init, the check's task calling it from
     * onPostExecute.
     */
    public void afterPermission() {
        if (Constant.ENABLE_USER_VALIDITY && Wellenix.getInstance().getPrefs().getIsLogin()) {
            new CheckUserValidity().execute();
        } else {
            init();
        }
    }

    /**
     * Picks the first startup branch. The branches that continue startup reach
     * getRemainingOncreateData directly, from the client-type dialog, or from
     * RetrieveProducts.onPostExecute; the others show the no-internet dialog or open
     * CaptureCustomerActivity.
     */
    private void init() {
        if (Constant.PAG_DIRECT_PRODUCTS_DISPLAY) {
            // Only the first row of the category table is consulted; its KEY_TIME text is taken as
            // the time in milliseconds when the cache was written.
            Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
            Log.d(TAG, "Rest  oncreate  RetrieveProducts c " + c);
            if (c != null) {
                Log.d(TAG, "Rest  oncreate  RetrieveProducts c count " + c.getCount());
            }
            long now = System.currentTimeMillis();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // Age of the cache in milliseconds: for a row stamped 1,000,000 and a clock of
                // 1,600,000, dur is 600,000, and a download starts only if that exceeds
                // PRO_EXPIRY. A KEY_TIME that is not a number makes Long.parseLong throw.
                long dur = now - Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME)));
                Log.d(TAG, "Rest  duration < Constant.CAT_EXPIRY woodow " + (dur > Constant.PRO_EXPIRY) + "==>" + Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME))));
                // Closed here, before the branches, since nothing below reads this cursor again.
                c.close();
                if (Constant.PAG_DIRECT_PRODUCTS_DISPLAY && dur > Constant.PRO_EXPIRY) {
                    if (Wellenix.getInstance().isConnectingToInternet()) {
                        Log.d(TAG, "Rest  oncreate  RetrieveProducts inside ");
                        // Runs before the download, which matters because RetrieveProducts looks
                        // up the customer group by the country code this stores;
                        // getRemainingOncreateData calls it a second time later.
                        getCountryCodeFinder();
                        new RetrieveProducts().execute();

                    } else {
                        // Without a connection startup stops here; the dialog's OK calls
                        // okClicked, which finishes the activity.
                        showMyDialog(R.string.no_internet);
                    }
                } else {
                    getRemainingOncreateData();
                }
            } else {
                // Missing or empty category table: there is no cache to age, so a download is
                // needed whenever a connection exists.
                if (c != null) {
                    c.close();
                }
                if (Wellenix.getInstance().isConnectingToInternet()) {
                    Log.d(TAG, "Rest  oncreate  RetrieveProducts inside else ");
                    getCountryCodeFinder();
                    new RetrieveProducts().execute();

                } else {
                    showMyDialog(R.string.no_internet);
                }
            }
        } else {
            // The client type is asked at most once, since each branch requires that none is
            // stored yet. For app names starting with either of two fixed prefixes the
            // customer-capture screen opens instead; this activity is not finished here, but
            // onStop finishes it once the new screen covers it.
            if (Constant.SWITCH_CLIENT_ASK && Wellenix.getInstance().getPrefs().getclientType() == null && Constant.APP_NAME.startsWith("Sherry")) {
                startActivity(new Intent(SplashScreen.this, CaptureCustomerActivity.class));
            } else if (Constant.SWITCH_CLIENT_ASK && Wellenix.getInstance().getPrefs().getclientType() == null && Constant.APP_NAME.startsWith("Nostrum Jeans")) {
                startActivity(new Intent(SplashScreen.this, CaptureCustomerActivity.class));
            } else if (Constant.SWITCH_CLIENT_ASK && Wellenix.getInstance().getPrefs().getclientType() == null) {
                // The answer maps YES to "B2B" and NO to "B2C" and is saved before continuing, so
                // with a stored type the question is skipped on the next launch.
                final CharSequence options[] = new CharSequence[]{"YES", "NO"};
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                builder.setTitle("Are you a Distributor, Wholesaler or Retailer?");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the user clicked on options[which]
                        String select = options[which].toString();
                        Log.d(TAG, "Rest get File which " + dialog + which + select);
                        if (select != null && select == "YES") {
                            Wellenix.getInstance().getPrefs().setclientType("B2B");
                            getRemainingOncreateData();
                        } else if (select != null && select == "NO") {
                            Wellenix.getInstance().getPrefs().setclientType("B2C");
                            getRemainingOncreateData();
                        }
                    }
                });
                builder.show();
            } else {
                // No question needed: either the switch is off or a client type is already stored.
                getRemainingOncreateData();
            }
        }
    }

    /**
     * Second half of startup: records device id, state and country codes, shows one of three
     * loaders, then either refreshes products over REST, purges an expired cache, or waits for the
     * loader animation before leaving for the offer or home screen.
     */
    private void getRemainingOncreateData() {
        Wellenix.getInstance().getPrefs().getDeviceID();
        Log.d(TAG, "Rest Splash onCreate deviceId outside " + Wellenix.getInstance().getPrefs().getDeviceID());
        // This condition is true whatever getDeviceID returns, so the block always runs and a
        // real device id is re-read on every start. A generated id is kept once stored.
        if (Wellenix.getInstance().getPrefs().getDeviceID() == null || Wellenix.getInstance().getPrefs().getDeviceID() != null) {
            //use imei no. (mobile no). if user have inserted sim card in device.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            try {
                // The returned permission status is not used. If reading the id is refused,
                // getDeviceId throws and the catch below generates an id when none is stored.
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception ex) {
                ex.printStackTrace();
                //if not able to use mobile no. then generate random number for unique device identification.
                long random = (long) (Math.random() * 100000 + 555553333300000L);

                // The generated id is the random number followed by a date-time suffix.
                // Math.random() is below 1, so the added part is under 100,000 and the number
                // falls between 555553333300000 and 555553333399999; the pattern appends
                // underscore-separated day, month, year, hour (kk runs 1 to 24), minute and
                // second, in English locale so the digits are ASCII.
                Date josdate = new Date();
                SimpleDateFormat df = new SimpleDateFormat("_dd_MM_yyyy_kk_mm_ss", Locale.ENGLISH);

                System.out.println("Rest json logindate" + df.format(josdate));
                String logindate = df.format(josdate);

                // The random value is always positive, so only an already stored id prevents
                // writing the generated one; a generated id therefore survives later starts where
                // getDeviceId keeps failing.
                if (random > 0 && Wellenix.getInstance().getPrefs().getDeviceID() == null) {
                    Wellenix.getInstance().getPrefs().setDeviceID(String.valueOf(random) + logindate);
                }
            }
            // Read only for logging.
            String opertaorCode = telephonyManager.getNetworkCountryIso();
            Log.d(TAG, "Rest Splash onCreate  opertaorCode " + opertaorCode);
            // A real device id overwrites whatever is stored, generated or not, on every start; a
            // null result keeps the stored value unchanged.
            if (deviceId != null) {
                Wellenix.getInstance().getPrefs().setDeviceID(deviceId);
                Log.d(TAG, "Rest Splash onCreate deviceId " + Wellenix.getInstance().getPrefs().getDeviceID());
            }
        }

        // The operator string becomes the plmn for RetrieveCustomerStateCode, whose response is
        // stored as the state code; an empty string falls back to the state code stored earlier.
        if (Constant.ENABLE_STATE_CODE_FINDER) {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String networkOperator = manager.getNetworkOperator();
            Log.d(TAG, "Rest Splash onCreate getStatecode networkOperator " + networkOperator);
            getCustomerStateCode(networkOperator);
        }
        if (Constant.ENABLE_STOREVIEW) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Computed and logged only.
            String storeViewCode = telephonyManager.getSimCountryIso().toUpperCase();
            Log.d(TAG, "Rest Splash onCreate storeViewCode " + storeViewCode);
        }
        // On paths that came through init's download branch this is the second call; it recomputes
        // the currency symbol and registers for location updates again.
        getCountryCodeFinder();
        Log.d(TAG, "Rest Splash onCreate ");
        Log.d(TAG, "Rest Splash onCreate Wellenix.checkLogin b4" + Wellenix.checkLogin);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        // Forces the global login check on when the switch is set; nothing here clears it, so a
        // value already true stays true.
        if (Constant.EANBLE_LOGIN_CHECK_ALWAYS) {
            Wellenix.checkLogin = true;
        }
        Log.d(TAG, "Rest Splash onCreate Wellenix.checkLogin after" + Wellenix.checkLogin);
        long now = 0;
        // Exactly one loader is shown: the animated GIF view when enabled and the splash GIF is
        // not, the splash GIF when enabled, otherwise the progress bar unless
        // EXPLICIT_HIDE_PROGRESSBAR hides it.
        if (Constant.ENABLE_ANIMATED_LOADER && !Constant.ENABLE_SPLASH_GIF) {
            animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);
            gifview = (GifMovieView) findViewById(R.id.gifview);
            gifview.setVisibility(View.VISIBLE);
            Log.d(TAG, "Rest Splash on create Constant.ENABLE_ANIMATED_LOADER " + Constant.ENABLE_ANIMATED_LOADER);

            now = SystemClock.uptimeMillis();
            if (animatedloader != null) {
                animatedloader.setVisibility(View.VISIBLE);
            }
            gifview.setVisibility(View.VISIBLE);
        } else if (Constant.ENABLE_SPLASH_GIF) {
            Log.d("SplashScreen", "Rest Splash on create ENABLE_SPLASH_GIF " + Constant.ENABLE_SPLASH_GIF);
            splashgif = (SplashGifMovieView) findViewById(R.id.splashgif);
            if (splashgif != null) {
                splashgif.setVisibility(View.VISIBLE);
            }

            if (splashgif.gifMovie != null) {
                Log.d(TAG, "Rest Splash on create  timer splashgif.gifMovie.duration() " + splashgif.gifMovie.duration());
                // The splash GIF's duration is only logged; the navigation delay below is taken
                // from gifview alone, which stays null in this mode, so navigation is not held
                // back for the splash GIF.
                int splashDelay = splashgif.gifMovie.duration();
                long splashNow = 0;
                Log.d(TAG, "gifview timer now " + splashNow);
                Log.d(TAG, "gifview timer movieStart " + movieStart);
                Log.d(TAG, " Rest Splash on create splashgif timer delay " + splashDelay);
            }
        } else {
            Log.d("SplashScreen", " Rest Splash on create ENABLE_SPLASH_GIF " + Constant.ENABLE_SPLASH_GIF);
            progressbar = (ProgressBar) findViewById(R.id.progressBar1);
            if (Constant.EXPLICIT_HIDE_PROGRESSBAR) {
                progressbar.setVisibility(View.GONE);
            } else {
                progressbar.setVisibility(View.VISIBLE);
            }
            Log.d(TAG, "  Rest Splash on create progressbar " + progressbar);

        }
        Intent intent = getIntent();
        boolean finishMe = intent.getBooleanExtra("finish", false);
        int duration = 0;
        // Queried now but closed only at the end of the method; the delayed runnables posted below
        // never touch it, so it can be closed before they run.
        Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null, null, null);
        // Navigation delay: one full loop of the animated GIF when that view is showing and its
        // movie loaded, 0 in every other case; postDelayed reads it as milliseconds, so a duration
        // of 2,400 holds the next screen back by 2.4 seconds.
        if (gifview != null && gifview.getVisibility() == View.VISIBLE) {
            if (gifview.gifMovie != null) {
                Log.d(TAG, " Rest Splash on create gifview timer gifview.gifMovie.duration() " + gifview.gifMovie.duration());
                duration = gifview.gifMovie.duration();
                Log.d(TAG, "gifview timer now " + now);
                Log.d(TAG, "gifview timer movieStart " + movieStart);
                Log.d(TAG, "gifview timer gifview.gifMovie.duration() " + gifview.gifMovie.duration());
                Log.d(TAG, " Rest Splash on create gifview timer delay " + duration);
            } else {
                Log.d(TAG, " Rest Splash on create gifview timer delay else ");
                duration = 0;
            }
        } else {
            Log.d(TAG, " Rest Splash on create  gifview timer outer else delay ");
            duration = 0;
            Log.d(TAG, " Rest Splash on create  gifview timer outer else delay= " + duration);
        }
        // A launch from a notification skips the animation wait.
        if (intent.getBooleanExtra("isNotification", false)) {
            duration = 0;
        }
        // dur and duration3 start at -1, so a failed read counts as fresh: -1 never exceeds an
        // expiry of zero or more.
        long now1 = System.currentTimeMillis();
        long dur = -1;
        long now2 = System.currentTimeMillis();
        long duration3 = -1;
        try {
            // Time since the last successful REST product download, which RetrieveProductsREST
            // records; e.g. a stored 5,000,000 and a clock of 5,900,000 give 900,000 ms.
            long productlistdownloadTiime = Wellenix.getInstance().getPrefs().getProductlistdownloadTiime();
            duration3 = now2 - productlistdownloadTiime;
            Log.d(TAG, "saveOrderList productlist  duration" + duration3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A stale REST product list with a connection takes priority over the category cache
        // logic: refresh deletes the products and RetrieveProductsREST opens the home screen when
        // it finishes, so none of the branches below run.
        if (Constant.ENABLE_PRODUCTS_DOWNLOAD_ON_STARTUP && duration3 > Constant.PRODUCTLIST_EXPIRY && Wellenix.getInstance().isInternetAvailable()) {
            refresh();
        } else {
            if (c != null && c.getCount() > 0) {
                // The new cursor sits before the first row, so one moveToNext lands on the first
                // row.
                c.moveToNext();
                try {
                    // Same age computation as in init, now checked against CAT_EXPIRY; if parsing
                    // fails the exception is only logged and dur stays -1, which takes the delayed
                    // branch.
                    dur = now1 - Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME)));
                    Log.d(TAG, "Rest  duration < Constant.CAT_EXPIRY woodow " + (dur < Constant.CAT_EXPIRY) + "==>" + Long.parseLong(c.getString(c.getColumnIndex(CategoryItem.KEY_TIME))));
                } catch (Exception e) {
                    Log.d(TAG, "Rest Splash on create e" + e);
                }
                // An expired cache is deleted table by table and the next screen opens at once,
                // without waiting for the loader animation.
                if (dur >= Constant.CAT_EXPIRY) {
                    try {
                        // All eight deletes share one try, so an exception from one provider skips
                        // the deletes after it while startup still continues.
                        int deleteCategory = getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete category count" + deleteCategory);
                        int deleteProductDetails = getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_DETAILS_CONTENT_URI count" + deleteProductDetails);
                        int deleteProductImages = getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_IMAGES_CONTENT_URI count" + deleteProductImages);
                        int deleteProduct = getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_CONTENT_URI count" + deleteProduct);
                        int deleteFavProduct = getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete FAVPRODUCT_CONTENT_URI count" + deleteFavProduct);
                        int deleteProductAdditionalAttributes = getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI count" + deleteProductAdditionalAttributes);
                        int deleteProductAssociatedOptions = getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI count" + deleteProductAssociatedOptions);
                        int deleteOrder = getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
                        Log.d(TAG, "Rest Splash on create runnable  else delete ORDER_CONTENT_URI count" + deleteOrder);
                    } catch (Exception e) {
                        Log.d(TAG, "Rest Splash on create runnable  else delete e "+e);
                    }
                    Log.d(TAG, "Rest Splash on create starts runnable else getdata-------- woodow  " + Wellenix.getInstance().getPrefs().getIsLogin());
                    // Exit rule used at each of this method's three navigation points: with the
                    // offer screen enabled and no login, SignUpForOffersActivity opens and this
                    // activity finishes; otherwise Wellenix starts the home screen with the
                    // current session id.
                    if (Constant.ENABLE_OFFER_SCREEN && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                        Intent intent2 = new Intent(SplashScreen.this, SignUpForOffersActivity.class);
                        startActivity(intent2);
                        finish();
                    } else {
                        Wellenix.getInstance().startHomeActivity(SplashScreen.this, Wellenix.getInstance().getSessionId(), false);
                    }
                } else {
                    // Fresh cache: wait the computed duration, 0 unless the animated GIF is
                    // showing, before leaving.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifview != null) {
                                gifview.setVisibility(View.GONE);
                            }
                            // Hidden and dropped before navigating; the later null checks in
                            // RetrieveGroupList then skip it.
                            gifview = null;
                            Log.d(TAG, "Rest Splash on create runnable starthomeActivity woodow " + Wellenix.getInstance().getPrefs().getIsLogin());
                            if (Constant.ENABLE_OFFER_SCREEN && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                Intent intent = new Intent(SplashScreen.this, SignUpForOffersActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Wellenix.getInstance().startHomeActivity(SplashScreen.this, Wellenix.getInstance().getSessionId(), false);
                            }
                        }
                    }, duration);
                }
                Log.d(TAG, "Rest Splash on create c cursor if ends  ");
            } else {
                Log.d(TAG, "Rest Splash on create c cursor else starts getdata delay " + duration);
                // No cursor or no category rows: the app still moves on after the delay, and
                // nothing is downloaded from this branch.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (gifview != null) {
                            gifview.setVisibility(View.GONE);
                        }
                        gifview = null;
                        Log.d(TAG, "Rest Splash on create runnable starthomeActivity ");
                        Log.d(TAG, "Rest Splash on Wellenix.getInstance().getPrefs().getIsLogin() woodow " + Wellenix.getInstance().getPrefs().getIsLogin());
                        if (Constant.ENABLE_OFFER_SCREEN && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                            Intent intent = new Intent(SplashScreen.this, SignUpForOffersActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Wellenix.getInstance().startHomeActivity(SplashScreen.this, Wellenix.getInstance().getSessionId(), false);
                        }
                    }
                }, duration);
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Country and location discovery, only with ENABLE_SPLASH_COUNTRY_FINDER on. The telephony
     * part stores a country code and currency symbol and starts RquestLocation with the serving
     * cell's ids; the location part registers this activity for GPS updates that feed
     * onLocationChanged. The two parts have separate exception handling, so a telephony failure
     * does not stop the location registration.
     */
    public void getCountryCodeFinder() {
        // get network operator name
        if (Constant.ENABLE_SPLASH_COUNTRY_FINDER) {
            try {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                String networkOperator = manager.getNetworkOperator();
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation networkOperator " + networkOperator);
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation networkOperator.isEmpty() " + networkOperator.isEmpty());
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation TextUtils.isEmpty(networkOperator) " + TextUtils.isEmpty(networkOperator));

                // An empty operator string skips the split, leaving nothing to parse.
                if (networkOperator.isEmpty() || TextUtils.isEmpty(networkOperator)) {

                } else {
                    // The operator string is split after three characters, e.g. "40445" gives mcc
                    // 404 and mnc 45, both only logged. A string shorter than three characters or
                    // with non-digits throws, which jumps to the outer catch and skips the country
                    // code, currency and RquestLocation steps.
                    int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    Log.d(TAG, "Rest Splash onCreate getLocationMethod nation mcc " + mcc);
                    int mnc = Integer.parseInt(networkOperator.substring(3));
                    Log.d(TAG, "Rest Splash onCreate getLocationMethod nation mnc " + mnc);
                }

                // Only logged; the stored country code below comes from the SIM, not the network.
                String countryCodeValue = manager.getNetworkCountryIso();
                countryCodeValue = countryCodeValue.toUpperCase();
                String simCountryCode = manager.getSimCountryIso().toUpperCase();
                // Diagnostic log only; an exception from any of these getters is caught here so it
                // cannot abort the country-code steps.
                try {
                    Log.d(TAG, "Rest Splash networkOperatorName " + manager.getDataState() + "," +
                            manager.getCallState() + "," + manager.getSimOperatorName() + ", "
                            + manager.getNetworkOperatorName() + "," + manager.getNetworkOperator() + manager.getSimOperator() + "," +
                            manager.getAllCellInfo() + "," + manager.getNetworkType() + "," + manager.getSimState() + "," + manager.getNeighboringCellInfo() + "," + manager.getGroupIdLevel1() + "," +
                            manager.getMmsUAProfUrl() + "," + manager.getMmsUserAgent());
                } catch (Exception ex) {
                    Log.d(TAG, "Rest Splash networkOperatorName " + ex);
                }
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nationCheck countryCodeValue " + countryCodeValue);
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nationCheck countryCodeValue " + countryCodeValue);

                // The upper-cased SIM country is stored only when no country code exists yet, so
                // the first value recorded stays until something else replaces it.
                if (simCountryCode != null) {
                    if (Wellenix.getInstance().getPrefs().getCountryCode() == null) {
                        Wellenix.getInstance().getPrefs().setCountryCode(simCountryCode);
                        Log.d(TAG, "set Wellenix.getInstance().getPrefs().getCountryCode() " + Wellenix.getInstance().getPrefs().getCountryCode());
                    }
                    Log.d(TAG, "stored Wellenix.getInstance().getPrefs().getCountryCode() " + Wellenix.getInstance().getPrefs().getCountryCode());
                    // The currency symbol is a static in Constant shared app-wide and is chosen
                    // again on every call from the stored code: exactly "IN" selects one symbol
                    // and any other code the other; the upper-casing above matters because equals
                    // is case-sensitive.
                    if (Wellenix.getInstance().getPrefs().getCountryCode() != null && Wellenix.getInstance().getPrefs().getCountryCode().equals("IN")) {
                        Constant.CURRENCY_SYMBOL = "\u20b9";
                        Log.d(TAG, "set  CURRENCY_SYMBOL IN ");
                    } else {
                        Log.d(TAG, "set  CURRENCY_SYMBOL doller ");
                        Constant.CURRENCY_SYMBOL = "\u0024";
                    }
                }

                // The cast expects a GSM cell location; another subtype throws ClassCastException
                // and a null result throws on getCid, and either way the outer catch skips
                // RquestLocation.
                GsmCellLocation cellLocation = (GsmCellLocation) manager.getCellLocation();
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation cellLocation " + cellLocation);
                int cid = cellLocation.getCid();
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation cid " + cid);
                int lac = cellLocation.getLac();
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation lac " + lac);
                String countryCode = getResources().getConfiguration().locale.getCountry();
                Log.d(TAG, "Rest Splash onCreate getLocationMethod nation locale " + countryCode);
                // cid and lac are handed to RquestLocation, which writes them into its binary
                // request body; the locale country is only logged.
                RquestLocation task = new RquestLocation(cid, lac);
                task.execute("http://www.google.com/glm/mmap");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "Rest Splash onCreate getLocationMethod LocationManager ");
            // Runs even when the telephony block above failed.
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Log.d(TAG, "Rest Splash onCreate getLocationMethod locationManager " + locationManager);
            Criteria criteria = new Criteria();
            // Criteria with no requirements and enabledOnly false, so the chosen provider may be a
            // disabled one; its last known fix is only logged.
            String bestProvider = locationManager.getBestProvider(criteria, false);
            Log.d(TAG, "Rest Splash onCreate getLocationMethod LocationManager bestProvider " + bestProvider);

            try {
                Location locationtemp = locationManager.getLastKnownLocation(bestProvider);
                Log.d(TAG, "Rest Splash onCreate getLocationMethod LocationManager locationtemp " + locationtemp);

                // A null last known location throws NullPointerException on getLatitude, which is
                // caught so the update request still goes ahead.
                try {
                    Double lat = locationtemp.getLatitude();
                    Double lng = locationtemp.getLongitude();
                    Log.d(TAG, "Rest Splash onCreate getLocationMethod locationManager request lat&long " + lat + lng);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // GPS updates with 0 ms and 0 m minimums, so onLocationChanged fires for every fix
                // and starts a geocoding task each time; onDestroy removes the registration. A
                // missing location permission throws SecurityException, which is caught.
                locationManager.requestLocationUpdates("gps", 0, 0, this);
                Log.d(TAG, "Rest Splash onCreate getLocationMethod locationManager request ");
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the product table before the REST download refills it; with ENABLE_REST_API off the
     * table is left empty and no screen is started from here.
     */
    public void refresh() {
        int delete = getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
        if (Constant.ENABLE_REST_API) {
            new RetrieveProductsREST().execute();
        }
    }


    /**
     * Starts the state-code lookup when online; otherwise shows the no-internet dialog, whose OK
     * finishes the activity.
     */
    private void getCustomerStateCode(String networkOperator) {
        try {
            Log.d(TAG, "Rest Splash getCustomerStateCode ");
            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showMyDialog(R.string.no_internet);
            } else {
                Log.d(TAG, "Rest Splash getCustomerStateCode isConnectingToInternet() ");
                RetrieveCustomerStateCode infoTask = new RetrieveCustomerStateCode(networkOperator);
                infoTask.execute();
            }
        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getCustomerStateCode exception " + e.getMessage());
        }
    }

    /**
     * Starts the customer-group download when online; RetrieveMainCategoryTask1 calls this from
     * its onPostExecute.
     */
    private void getcustomerGroupList() {
        try {
            Log.d(TAG, "Rest Splash getcustomerGroupList ");
            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showMyDialog(R.string.no_internet);
            } else {
                Log.d(TAG, "Rest Splash getcustomerGroupList isConnectingToInternet() ");
                RetrieveGroupList infoTask = new RetrieveGroupList();
                infoTask.execute();
            }
        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getcustomerGroupList exception " + e.getMessage());
        }
    }

    /**
     * Writes each parsed group into the customer-group table, then reads the table back only for
     * logging. Null or empty input does nothing, and every call inserts rows rather than updating
     * existing ones.
     */
    private void saveCustomerGroupList(Hashtable<String, CustomerGroup> groupList) {
        if (groupList != null && groupList.size() > 0) {
            Log.d(TAG, "saveCustomerList count customers  " + groupList.size());
            Enumeration<CustomerGroup> e = groupList.elements();
            Log.d(TAG, "Screen after parsing ");

            while (e.hasMoreElements()) {
                CustomerGroup cust = e.nextElement();
                if (cust != null) {
                    ContentValues values = new ContentValues();
                    // Only non-null fields are put, so a missing id or code leaves that column out
                    // of the insert.
                    if (cust.groupId != null) {
                        values.put(CustomerGroup.KEY_GROUP_ID, cust.groupId);
                    }

                    if (cust.groupCode != null) {
                        values.put(CustomerGroup.KEY_GROUP_CODE, cust.groupCode);
                    }
                    Log.d(TAG, "saveCustomerList groupCode  " + cust.groupCode);

                    // Each insert has its own try, so one failing row is logged and the rest are
                    // still written.
                    try {
                        getContentResolver().insert(Constant.CUSTOMER_GROUP_CONTENT_URI,
                                values);
                    } catch (Exception e2) {
                        Log.d(TAG, "saveCustomerList infoTask exception " + e2);
                    }
                }
            }
            // RetrieveProducts later reads KEY_GROUP_ID from this table by KEY_GROUP_CODE; this
            // loop only logs those two columns.
            try {
                Cursor cs = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null,
                        null, null, null);
                Log.d(TAG, "saveCustomerList read count db  " + cs.getCount());
                if (cs != null && cs.getCount() > 0) {
                    Log.d(TAG, "saveCustomerList count db  " + cs.getCount());
                    while (cs.moveToNext()) {
                        String groupCode = cs.getString(cs.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                        Log.d(TAG, "saveCustomerList read groupCode code  " + groupCode);
                        String groupId = cs.getString(cs.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                        Log.d(TAG, "saveCustomerList read groupid  " + groupId);
                    }
                    cs.close();
                }
            } catch (Exception e1) {
                Log.d(TAG, "read data " + e1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            Log.d(TAG, "Rest Splash onStart ");
        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getData exception " + e.getMessage());

        }
    }

    /**
     * Starts the SOAP login and category download when online; otherwise shows the no-internet
     * dialog.
     */
    public void getData() {
        try {
            Log.d(TAG, "Rest Splash getData ");
            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showMyDialog(R.string.no_internet);
            } else {
                Log.d(TAG, "Rest Splash getData isConnectingToInternet() ");
                RetrieveMainCategoryTask1 infoTask = new RetrieveMainCategoryTask1();
                infoTask.execute();
            }
        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getData exception " + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Leaving the screen ends it: a raised dialog flag counts as an OK click, which finishes, and
     * finish is called anyway, so this instance is never resumed later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
        finish();
    }

    /**
     * Stops the GPS updates registered in getCountryCodeFinder; without this the location manager
     * would keep calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Sends params as a form body to endpoint and stores the trimmed response text as the state
     * code. A malformed endpoint becomes IllegalArgumentException; I/O failures, including an
     * error status that makes getInputStream throw, are logged and leave the stored state code
     * unchanged.
     */
    private void post(String endpoint, Map<String, String> params) {
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        String version = null;
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            // The body is key=value pairs joined by '&' in the map's iteration order, without URL
            // encoding; e.g. a map holding plmn=40445 becomes "plmn=40445".
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            if (param.getKey().equals("version"))
                version = param.getValue();

            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.e(TAG, "Rest Posting '" + body + "' to " + url);
        // Encoded with the platform default charset; the byte count is what
        // setFixedLengthStreamingMode is given, so exactly these bytes must be written.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // The status is only logged; success is judged by whether the response stream can be
            // read.
            Log.e(TAG, "Rest status : " + status);
            InputStream in = conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int data;
                // The response is copied one byte at a time into memory, then decoded with the
                // default charset.
                while ((data = in.read()) != -1) {
                    baos.write(data);
                }
                byte[] bbData = baos.toByteArray();
                Log.e(TAG, "Rest response : " + bbData);
                String strData = new String(bbData);
                Log.e(TAG, "Rest message : " + strData);
                if (strData != null) {
                    strData = strData.trim();
                    // Trimming keeps a trailing newline or spaces from the server out of the
                    // stored code.
                    Wellenix.getInstance().getPrefs().setStateCode(strData);
                    Log.e(TAG, "Rest getStateCode " + Wellenix.getInstance().getPrefs().getStateCode());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Rest erro : " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Logs in over SOAP, downloads the category tree and hands it to Parser to store, returning
     * the session id; getData starts it.
     */
    class RetrieveMainCategoryTask1 extends AsyncTask<String, Void, ResponseData> {

        @Override
        protected ResponseData doInBackground(String... params) {
            try {

                Log.d(TAG, "Rest Splash doInBackground ");
                Object result;
                SoapObject response;
                SoapObject soapobj;
                String sessionId;
                // ksoap2 SOAP 1.1 envelope with .NET-style encoding and explicit schema and
                // encoding namespaces; RetrieveProducts and the info methods build theirs the same
                // way.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.xsd = "http://www.w3.org/2001/XMLSchema";
                soapEnvelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                // The login request sends Constant.username and Constant.apikey; its string result
                // is the session id that later calls pass as sessionId.
                soapobj = new SoapObject("urn:Magento", "login");
                soapobj.addProperty("username", Constant.username);
                soapobj.addProperty("apiKey", Constant.apikey);
                soapobj.addProperty("Content-Type", "application/xml");
                soapEnvelope.setOutputSoapObject(soapobj);
                HttpTransportSE androidHttpTransport = null;
                androidHttpTransport = new HttpTransportSE(Constant.URL);

                androidHttpTransport.debug = true;
                // A failure of this first call is only logged; getResponse then raises a fault or
                // yields no result, and the outer catches handle what follows.
                try {
                    androidHttpTransport.call("", soapEnvelope);
                } catch (Exception e) {
                    Log.e(TAG + " RetrieveMainCategoryTask1 : ", e.toString());
                    e.printStackTrace();
                }
                result = soapEnvelope.getResponse();
                Log.d("RetrieveMainCategoryTask", "result " + result);
                sessionId = result.toString();
                // The session id and login time go into the Wellenix singleton, where
                // RetrieveProducts reuses them while compareTime of the last login and now stays
                // within SESSION_EXPIRY.
                Wellenix.getInstance().setSessionId(sessionId);
                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                // The same envelope and transport are reused for the tree request, which carries
                // the new session id.
                SoapObject tree = new SoapObject("urn:Magento", "catalogCategoryTree");
                tree.addProperty("sessionId", sessionId);
                soapEnvelope.setOutputSoapObject(tree);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", soapEnvelope);
                response = (SoapObject) soapEnvelope.getResponse();
                Wellenix.getInstance().writeSoapToFile(response, "tree.txt");
                Log.d("RetrieveMainCategoryTask", "Rest RetrieveMainCategoryTask response " + response.toString());
                // Parser stores the tree itself; the returned ResponseData only carries the
                // session id.
                Parser.parseAndSaveCategories(SplashScreen.this, response, null, null);
                ResponseData responseData = new ResponseData();
                responseData.sessionId = sessionId;
                return responseData;
            } catch (SoapFault e) {
                // Server faults are logged and shown as the server-error dialog; the method then
                // falls through to return null.
                try {
                    Log.e(TAG, "" + e.faultactor);
                    Log.e(TAG, "" + e.faultcode);
                    Log.e(TAG, "" + e.faultstring);
                    e.printStackTrace();
                    showMyDialog(R.string.error_in_server);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } catch (Exception e) {
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "Rest error" + e);
                    showMyDialog(R.string.unknown_error);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // null tells onPostExecute that the download failed.
            return null;

        }

        /**
         * The customer-group download starts whatever the result; then a non-null result leads to
         * the offer or home screen, and null shows the no-data dialog.
         */
        @Override
        protected void onPostExecute(ResponseData data) {

            getcustomerGroupList();
            Log.d(TAG, "onPostExecute  Category tree downloaded ");
            if (data != null) {
                Log.e(TAG, "Rest StartHomeActivity onPostExecute !Constant.EANBLE_LOGIN_CHECK_ALWAYS" + !Constant.EANBLE_LOGIN_CHECK_ALWAYS);
                Log.e(TAG, "Rest StartHomeActivity onPostExecute Wellenix.getInstance().getPrefs().getIsLogin() woodow " + Wellenix.getInstance().getPrefs().getIsLogin());
                if (Constant.ENABLE_OFFER_SCREEN && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                    Intent intent = new Intent(SplashScreen.this, SignUpForOffersActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Wellenix.getInstance().startHomeActivity(SplashScreen.this, Wellenix.getInstance().getSessionId(), false);
                }
            } else {
                showMyDialog(R.string.no_data);
            }
        }
    }

    /**
     * Result holder for RetrieveMainCategoryTask1; only sessionId is filled in this class.
     */
    class ResponseData {
        public List<ContentValues> data;
        public String sessionId;
    }

    /**
     * Downloads the customer groups over SOAP and saves them through saveCustomerGroupList, all
     * inside doInBackground; onPostExecute only hides loaders.
     */
    class RetrieveGroupList extends AsyncTask<String, Void, Void> {
        public RetrieveGroupList() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            SoapSerializationEnvelope envelope;
            Object result;
            SoapObject request;
            String sessionId = null;
            try {
                envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                HttpTransportSE androidHttpTransport = null;
                androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.setXmlVersionTag("");

                long lastLogin = Wellenix.getInstance().getLastLogin();
                long now = System.currentTimeMillis();
                // A new login happens only when compareTime of the last login and now exceeds
                // SESSION_EXPIRY; that new session id serves this request only and is not written
                // to Wellenix. Otherwise the stored session id is reused.
                if (Wellenix.getInstance().compareTime(lastLogin, now) > Constant.SESSION_EXPIRY) {
                    Log.d("onCreate", "asynctask doInBackground  ");
                    envelope.dotNet = false;
                    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                    request = new SoapObject("urn:Magento",
                            "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    envelope.setOutputSoapObject(request);
                    androidHttpTransport.call("", envelope);
                    Log.d("sessionId", "Logging in... ");
                    result = envelope.getResponse();
                    Log.d("sessionId", "Login completed.");
                    sessionId = result.toString();
                    Log.d("sessionId", "response sessionId  " + sessionId);
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }

                // The group list request uses whichever session id was chosen above.
                SoapObject soapobj = new SoapObject("urn:Magento",
                        "customerGroupList");
                soapobj.addProperty("sessionId", sessionId);
                envelope.setOutputSoapObject(soapobj);
                androidHttpTransport.call("", envelope);
                Object groupListResult = envelope.getResponse();
                if (groupListResult != null) {

                    SoapObject groupListResponse = (SoapObject) groupListResult;
                    Log.d(TAG, "saveCustomerList soapobj  " + groupListResponse);

                    Parser parser = new Parser();
                    Hashtable<String, CustomerGroup> groupList = parser
                            .parseCustomerGroups(groupListResponse);
                    Log.d(TAG, "saveCustomerList groupList  " + groupList);
                    // Saved on the background thread, so the content-provider writes do not block
                    // the UI.
                    saveCustomerGroupList(groupList);
                }
            } catch (Exception e1) {
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e1);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Hides the loader views that are set; which ones depends on ENABLE_SPLASH_GIF, and null
         * checks skip views never assigned or already cleared by the navigation runnables.
         */
        @Override
        protected void onPostExecute(Void data) {
            Log.d(TAG, "onPostExecute  Grouplist downloaded ");
            if (Constant.ENABLE_SPLASH_GIF) {
                if (gifview != null) {
                    gifview.setVisibility(View.GONE);
                }
                if (animatedloader != null) {
                    animatedloader.setVisibility(View.GONE);
                }
                gifview = null;
            } else {
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Asks STATE_CODE_URL for the state code matching an operator string and lets post store the
     * answer.
     */
    class RetrieveCustomerStateCode extends AsyncTask<String, Void, String> {
        private String networkOperator = null;

        public RetrieveCustomerStateCode(String networkOperator) {
            this.networkOperator = networkOperator;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d(TAG, "Rest doInBackground inside ");
                // With no operator string the previously stored state code is sent instead; if
                // neither exists the value is null and is sent as the text "null".
                if (networkOperator == null || networkOperator.length() == 0) {
                    if (Wellenix.getInstance().getPrefs().getStateCode() != null) {
                        networkOperator = Wellenix.getInstance().getPrefs().getStateCode();
                    }
                }
                // plmn travels twice, in the query string and again in the form body built by
                // post.
                String serverUrl = Constant.STATE_CODE_URL + "?plmn=" + networkOperator;
                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground plmn " + networkOperator);

                Map<String, String> postParams = new HashMap<String, String>();
                postParams.put("plmn", networkOperator);
                post(serverUrl, postParams);
            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute() {
        }
    }

    /**
     * Downloads the full product list over SOAP and inserts every product into the product table,
     * then continues startup through getRemainingOncreateData whatever the outcome.
     */
    class RetrieveProducts extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialogPag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the work starts, since the whole list is downloaded in
            // one go.
            Toast.makeText(SplashScreen.this, "Wait, It will take couple of mins while download.", Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<ContentValues> ccLists = new ArrayList<ContentValues>();

            Object result = null;
            String sessionId = null;
            String custCountrycodeId = null;
            try {
                try {
                    // Looks up the group id whose code equals the stored country code, which
                    // getCountryCodeFinder writes from the SIM; any failure is logged and
                    // custCountrycodeId stays null.
                    Cursor cCursor = SplashScreen.this.getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI,
                            new String[]{CustomerGroup.KEY_GROUP_ID}, CustomerGroup.KEY_GROUP_CODE + "=?", new String[]{Wellenix.getInstance().getPrefs().getCountryCode()},
                            null);

                    Log.d("RetrieveMainCategoryTask", "groupId " + cCursor);
                    if (cCursor != null && cCursor.getCount() > 0) {
                        while (cCursor.moveToNext()) {
                            CustomerGroup cust = new CustomerGroup();
                            cust.groupId = cCursor.getString(cCursor
                                    .getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                            // With several matching rows the last one read wins.
                            custCountrycodeId = cust.groupId;
                            Log.d(TAG, "onCreate group.groupId" + cust.groupId);
                            Log.d(TAG, "onCreate custCountrycodeId" + custCountrycodeId);
                        }
                    }
                    if (cCursor != null) {
                        cCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                soapEnvelope.dotNet = true;
                soapEnvelope.xsd = "http://www.w3.org/2001/XMLSchema";
                soapEnvelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                HttpTransportSE androidHttpTransport = null;
                androidHttpTransport = new HttpTransportSE(Constant.URL);
                long lastLogin = Wellenix.getInstance().getLastLogin();
                long now = System.currentTimeMillis();
                long time = Wellenix.getInstance().compareTime(lastLogin, now);
                // Logs in again when there is no session id yet or compareTime reports more than
                // SESSION_EXPIRY, and stores the new id and time in Wellenix; otherwise reuses the
                // stored id.
                if (Wellenix.getInstance().getSessionId() == null || time > Constant.SESSION_EXPIRY) {
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    soapEnvelope.setOutputSoapObject(request);
                    Log.d(TAG, "Test doInBackground request " + request);
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call("", soapEnvelope);
                    result = soapEnvelope.getResponse();
                    Log.d(TAG, "Test doInBackground result " + result);
                    sessionId = result.toString();
                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }
                Log.d(TAG, "Test doInBackground sessionId " + sessionId);
                SoapObject soapobj = new SoapObject("urn:Magento", "catalogProductList");
                soapobj.addProperty("sessionId", sessionId);
                // With the country finder on, a matched group id adds regionId plus the customer
                // group id from the preferences, and no match sends customergroupId as null; with
                // the finder off neither property is sent.
                if (Constant.ENABLE_SPLASH_COUNTRY_FINDER) {
                    Log.d(TAG, "onCreate custCountrycodeId inside if " + custCountrycodeId);
                    if (custCountrycodeId != null) {
                        soapobj.addProperty("regionId", custCountrycodeId);
                        soapobj.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
                    } else {
                        soapobj.addProperty("customergroupId", null);
                    }
                }

                soapEnvelope.setOutputSoapObject(soapobj);
                Log.d(TAG, "Test doInBackground catalogProductList sessionId " + sessionId);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                Log.d(TAG, "Test doInBackground catalogProductList response " + response);
                if (response != null)
                    Log.d(TAG, "Test doInBackground catalogProductList response string " + response.toString());
                // Parser.parseProducts returns a table of ProductItem objects; the loop below
                // copies each into ContentValues.
                Hashtable<String, ProductItem> hashTable = Parser.parseProducts(response);
                Log.d(TAG, "Test doInBackground catalogProductList list size " + hashTable.size());

                // An empty result shows the no-data dialog, whose OK finishes the activity, yet
                // onPostExecute still runs and continues startup.
                if (hashTable.isEmpty()) {
                    showMyDialog(R.string.no_data);
                } else {
                    Enumeration<ProductItem> e = hashTable.elements();

                    while (e.hasMoreElements()) {
                        ProductItem product = e.nextElement();
                        // Null-checked fields are put only when present, so a missing value leaves
                        // that column to its default in the insert.
                        ContentValues cValue = new ContentValues();

                        Log.d(TAG, "Test doInBackground catalogProductList product " + product);
                        if (product != null) {
                            if (product.productId != null) {
                                cValue.put(ProductItem.KEY_PRODUCT_ID, product.productId);
                                Log.d(TAG, "Test doInBackground catalogProductList product.productId" + product.productId);
                            }
                            if (product.type != null) {
                                cValue.put(ProductItem.KEY_TYPE, product.type);
                                Log.d(TAG, "Test doInBackground catalogProductList product.type" + product.type);
                            }
                            if (product.id != null) {
                                cValue.put(ProductItem.KEY_ID, product.id);
                                Log.d(TAG, "Test doInBackground catalogProductList product.id" + product.id);
                            }
                            if (product.sku != null) {
                                cValue.put(ProductItem.KEY_SKU, product.sku);
                                Log.d(TAG, "Test doInBackground catalogProductList product.sku" + product.sku);
                            }

                            // Each unguarded field has its own try, so one failing put does not
                            // stop the rest of the row.
                            try {
                                cValue.put(ProductItem.KEY_POSITION, product.position);
                                Log.d(TAG, "Test doInBackground catalogProductList product.position" + product.position);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            if (product.name != null) {
                                cValue.put(ProductItem.KEY_NAME, product.name);
                                Log.d(TAG, "Test doInBackground catalogProductList product.name" + product.name);
                            }
                            if (product.description != null) {
                                cValue.put(ProductItem.KEY_DESCRIPTION, product.description);
                                Log.d(TAG, "Test doInBackground catalogProductList product.description" + product.description);
                            }

                            if (product.shortDescription != null) {
                                cValue.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
                                Log.d(TAG, "Test doInBackground catalogProductList product.shortDescription" + product.shortDescription);
                            }
                            if (product.link != null) {
                                cValue.put(ProductItem.KEY_LINK, product.link);
                                Log.d(TAG, "Test doInBackground catalogProductList product.link" + product.link);
                            }
                            if (product.category_ids != null) {
                                cValue.put(ProductItem.KEY_CATEGORY_IDS, product.category_ids);
                                Log.d(TAG, "Test doInBackground catalogProductList case product.category_ids" + product.category_ids);
                            }
                            if (product.catId != null) {
                                cValue.put(ProductItem.KEY_CATID, product.catId);
                                Log.d(TAG, "Test doInBackground catalogProductList product.catId" + product.catId);
                            }

                            try {
                                cValue.put(ProductItem.KEY_PRICE, product.price);
                                Log.d(TAG, "Test doInBackground catalogProductList product.price " + product.price);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                cValue.put(ProductItem.KEY_QTY, product.qty);
                                Log.d(TAG, "Test doInBackground catalogProductList product.qty " + product.qty);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                cValue.put(ProductItem.KEY_VIDEOURL, product.videourl);
                                Log.d("RetrieveProductTask", "ProductItem product.videourl " + product.videourl);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                cValue.put(ProductItem.KEY_QTY, product.qty);
                                Log.d("RetrieveProductTask", "ProductItem product.qty " + product.qty);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            try {
                                cValue.put(ProductItem.KEY_IMAGE, product.imageId);
                                Log.d("RetrieveProductTask", "ProductItem product.imageId " + product.imageId);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                            // System time in milliseconds, the same form init and
                            // getRemainingOncreateData parse back out of KEY_TIME to age a cache.
                            cValue.put(ProductItem.KEY_TIME, System.currentTimeMillis());

                            ccLists.add(cValue);
                            // Rows are inserted one at a time while iterating, so an exception
                            // partway leaves the earlier products stored.
                            getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, cValue);

                            if (cValue != null) {
                                Log.d(TAG, "Test doInBackground product.associatedItemList inserting---- values " + cValue.size());
                            }

                        }
                    }
                    Log.d(TAG, "Test doInBackground product.associatedItemList Contentvalues");
                }

                try {
                    // Releases Parser's static product list so the parsed copy is not held after
                    // the insert; if it is already null the NullPointerException is caught and
                    // logged.
                    Parser.productList.clear();
                    Parser.productList = null;
                } catch (Exception e2) {
                    Log.d(TAG, "Rest do eee Parser " + e2);
                }

            } catch (SoapFault e) {
                // A fault or any other error is reported through the unknown-error dialog, which
                // showMyDialog posts to the UI thread.
                Log.d(TAG, "Rest do fff " + e.getMessage());
                e.printStackTrace();
                showMyDialog(R.string.unknown_error);
            } catch (Exception e) {
                Log.d(TAG, "Rest do eee " + e);
                showMyDialog(R.string.unknown_error);
            }
            return null;
        }

        /**
         * Marks the first launch as done and continues startup even when the download failed; the
         * product count query is for the log only.
         */
        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            Toast.makeText(SplashScreen.this, "We are ready to go.. ", Toast.LENGTH_LONG).show();
            Wellenix.getInstance().getPrefs().setFirstLaunch(false);
            Cursor ccList = SplashScreen.this.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null,
                    null);
            Log.d(TAG, "Rest  onPostExecute ccList " + ccList);
            if (ccList != null) {
                Log.d(TAG, "Rest  onPostExecute ccList getCount " + ccList.getCount());
                ccList.close();
            }
            getRemainingOncreateData();
        }
    }

    /**
     * REST download of the product list; JSONParser parses and saves the response, and the home
     * screen opens when the task ends, successful or not.
     */
    class RetrieveProductsREST extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Timings are kept in static fields of Constant, first for the download and then, when
            // there is a response, for the parse; here they are only logged.
            Constant.START_TIME = System.currentTimeMillis();
            String response = null;
            try {
                response = new DownloadManager().requestJSON("products", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Constant.END_TIME = System.currentTimeMillis();
            long timerequired = Constant.END_TIME - Constant.START_TIME;
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timerequired);
            if (response != null) {
                Constant.START_TIME = System.currentTimeMillis();
                ArrayList<ProductItem> productList = new ArrayList<>();
                try {
                    JSONParser.parseAndSaveProducts(SplashScreen.this, response, null, productList, null, false);
                    // Recorded only when the parse does not throw; getRemainingOncreateData
                    // compares this time against PRODUCTLIST_EXPIRY, so after a failure the old
                    // time stays and the next launch tries refresh again if that time is still
                    // stale.
                    Wellenix.getInstance().getPrefs().setProductlistdownloadTiime(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Constant.END_TIME = System.currentTimeMillis();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Uses the one-argument startHomeActivity, unlike the other exits, which pass the
            // session id.
            Wellenix.getInstance().startHomeActivity(SplashScreen.this);
        }
    }

    /**
     * Fetches one category's details over SOAP with the given session and copies its image into
     * the matching category row; errors are only logged.
     */
    public void getCategoryInfo(String sessionId, String categoryId) {
        Log.e("ALEX -- getCategoryInfo -- ", sessionId + " -- " + categoryId);
        SoapSerializationEnvelope envelope;

        SoapObject response;
        SoapObject soapobj;

        try {
            Log.d("onCreate", "asynctask doInBackground  ");
            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            soapobj = new SoapObject("urn:Magento",
                    "catalogCategoryInfo");
            Log.d("getCategoryInfo", "result request " + soapobj);
            soapobj.addProperty("sessionId", sessionId);
            soapobj.addProperty("categoryId", categoryId);
            envelope.setOutputSoapObject(soapobj);
            HttpTransportSE androidHttpTransport = null;
            androidHttpTransport = new HttpTransportSE(Constant.URL);
            Log.d("getCategoryInfo", "androidHttpTransport " + androidHttpTransport);
            androidHttpTransport.debug = true;

            androidHttpTransport.call("", envelope);
            response = (SoapObject) envelope.getResponse();
            Log.d("getCategoryInfo", "result response " + response.toString());
            Hashtable<String, CategoryItem> hashTable = Parser.parseCategoryInfo(response);
            Log.d("getCategoryInfo", "CategoryList size " + hashTable.size());
            Enumeration<CategoryItem> e = hashTable.elements();
            while (e.hasMoreElements()) {
                CategoryItem category = e.nextElement();
                Log.d("getCategoryInfo", "CategoryList category " + category);
                if (category != null) {
                    ContentValues cValue = new ContentValues();
                    cValue.put(CategoryItem.KEY_IMAGE, category.imageId);
                    // Matches on KEY_CATEGORY_ID, so a category absent from the table updates no
                    // row.
                    int update = getContentResolver().update(Constant.CATEGORY_CONTENT_URI, cValue, CategoryItem.KEY_CATEGORY_ID + "=?", new String[]{category.id});
                }
            }
        } catch (Exception e1) {
            try {
                Log.d("22XXXXXXXXXXXXXXXXXXXXXX", "" + e1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Fetches one product's details and writes them onto its row in the product table; for typeId
     * "35" it also stores tier prices as detail rows and attaches media URLs to them. An error
     * anywhere is logged and ends the method.
     */
    public void getProductInfo(String sessionId, String productId, String typeId) {

        try {
            Log.e("ALEX -- getProductInfo -- ", sessionId + " -- " + productId);
            SoapSerializationEnvelope envelope;

            SoapObject response;
            SoapObject soapobj;

            envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            soapobj = new SoapObject("urn:Magento",
                    "catalogProductInfo");
            Log.d("getProductInfo", "result request " + soapobj);
            soapobj.addProperty("sessionId", sessionId);
            soapobj.addProperty("productId", productId);
            envelope.setOutputSoapObject(soapobj);
            HttpTransportSE androidHttpTransport = null;
            androidHttpTransport = new HttpTransportSE(Constant.URL);
            Log.d("getProductInfo", "androidHttpTransport " + androidHttpTransport);
            androidHttpTransport.debug = true;

            androidHttpTransport.call("", envelope);
            response = (SoapObject) envelope.getResponse();
            Log.d("getProductInfo", "result response " + response.toString());
            Hashtable<String, ProductItem> hashTable = Parser.parseProductsInfo(response, true);


            Log.d("onCreate", "ProductInfo List size " + hashTable.size());
            Enumeration<ProductItem> e = hashTable.elements();
            while (e.hasMoreElements()) {
                ProductItem product = e.nextElement();
                ContentValues cValue = new ContentValues();
                if (product != null) {
                    cValue.put(ProductItem.KEY_NAME, product.name);
                    cValue.put(ProductItem.KEY_CREATED_AT, product.createdAt);
                    cValue.put(ProductItem.KEY_DESCRIPTION, product.description);
                    cValue.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
                    cValue.put(ProductItem.KEY_PRICE, product.price);
                    cValue.put(ProductItem.KEY_UPDATED_AT, product.updatedAt);
                    cValue.put(ProductItem.KEY_IMAGE, product.imageId);
                    cValue.put(ProductItem.KEY_QTY, product.qty);
                    long time = System.currentTimeMillis();
                    cValue.put(ProductItem.KEY_TIME, time);
                }
                // The row is found by product id; the update carries only the fields listed above,
                // stamped with a new KEY_TIME.
                int update = getContentResolver().update(Constant.PRODUCT_CONTENT_URI, cValue, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{product.productId});
            }
            // Only a type id equal to "35" leads to the tier price and image requests, which reuse
            // the same envelope and transport.
            if (typeId != null && typeId.equals("35")) {
                SoapObject tierPriceRequest = new SoapObject("urn:Magento",
                        "catalogProductAttributeTierPriceInfo");
                tierPriceRequest.addProperty("product", productId);
                tierPriceRequest.addProperty("identifierType", "productid");
                tierPriceRequest.addProperty("sessionId", sessionId);
                envelope.setOutputSoapObject(tierPriceRequest);
                androidHttpTransport.call("", envelope);
                SoapObject tierPriceResponse = (SoapObject) envelope.getResponse();
                Log.d("onCreate", "response " + tierPriceResponse);
                if (tierPriceResponse != null) {
                    Parser parser = new Parser();
                    // Each tier price becomes a new detail row keyed by product id and its list
                    // position i.
                    ArrayList<PriceItem> listPrice = parser.parseTierPrice(tierPriceResponse);
                    if (listPrice != null && listPrice.size() > 0) {

                        Log.d("onCreate", "PriceItem change size " + listPrice.size());
                        for (int i = 0; i < listPrice.size(); i++) {
                            PriceItem priceItem = listPrice.get(i);
                            if (priceItem != null) {
                                Log.d("onCreate", "PriceItem change Price " + priceItem.getId());
                                Log.d("onCreate", "PriceItem change index " + i);
                                ContentValues cValue = new ContentValues();

                                cValue.put(PriceItem.KEY_PRODUCT_ID, productId);
                                cValue.put(PriceItem.KEY_PRICE, priceItem.getPrice());
                                cValue.put(PriceItem.KEY_SIZE, priceItem.getId());
                                cValue.put(PriceItem.KEY_QTY, priceItem.getQuantity());
                                // The index is stored as text, "0", "1" and so on, and the image
                                // loop below matches on that same text.
                                cValue.put(PriceItem.KEY_INDEX, "" + i);
                                cValue.put(PriceItem.KEY_IMG, priceItem.getUrl());
                                getContentResolver().insert(Constant.PRODUCT_DETAILS_CONTENT_URI, cValue);
                            }
                        }
                    }
                    try {
                        // Releases Parser's static price list; a null list throws and is ignored.
                        Parser.pricearrayList.clear();
                        Parser.pricearrayList = null;
                    } catch (Exception ex) {

                    }
                }
                // Media list request for the same product; its URLs are paired with detail rows by
                // position.
                SoapObject prodSoap = new SoapObject("urn:Magento", "catalogProductAttributeMediaList");
                Log.d("catalogProductAttributeMediaList -- ", "result request " + prodSoap);
                prodSoap.addProperty("sessionId", sessionId);
                prodSoap.addProperty("identifierType", "productid");
                prodSoap.addProperty("product", productId);

                envelope.setOutputSoapObject(prodSoap);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);
                response = (SoapObject) envelope.getResponse();
                Log.d("catalogProductAttributeMediaList -- catalogProductAttributeMediaList", "result response " + response.toString());
                Hashtable<String, String> imgList = Parser.parseProductImgs(response);
                ArrayList<String> url = new ArrayList<>();
                // Hashtable's key set has no defined order, so the URL placed at position 0 is
                // whichever comes first in that iteration, not necessarily the first image the
                // server sent; with more URLs than detail rows the extra updates match nothing.
                Set<String> keys = imgList.keySet();
                for (String key : keys) {
                    url.add(imgList.get(key));
                }
                if (url != null && url.size() > 0) {
                    for (int i = 0; i < url.size(); i++) {
                        String u = url.get(i);
                        Log.d("url", "url " + u);
                        ContentValues cValue = new ContentValues();
                        cValue.put(PriceItem.KEY_IMG, u);
                        // Each URL updates the detail row of this product that has the same index.
                        int update = getContentResolver().
                                update(Constant.PRODUCT_DETAILS_CONTENT_URI, cValue, PriceItem.KEY_PRODUCT_ID + "=? AND " + PriceItem.KEY_INDEX + "=?",
                                        new String[]{productId, "" + i});
                    }
                }
            }
        } catch (Exception e1) {
            try {
                Log.d("44XXXXXXXXXXXXXXXXXXXXXX", "" + e1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Called by the OK buttons of both dialog kinds and by onStop, and finishes the activity.
     */
    @Override
    public void okClicked() {
        finish();
    }

    /**
     * Fragment wrapper for an OK-only alert; the title resource id lives in the arguments bundle
     * and the click target in m_listener.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

        DialogClickListener m_listener;

        /**
         * Only this factory sets m_listener, so a fragment made any other way has no listener for
         * the OK button.
         */
        public static MyAlertDialogFragment newInstance(int title,
                                                        DialogClickListener listener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.m_listener = listener;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
            // Raised whenever the dialog is built, so onStop can treat a showing dialog as
            // confirmed.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Calls back before lowering the flag; with SplashScreen as
                                    // the listener the activity finishes first.
                                    m_listener.okClicked();
                                    isDialogDisplayed = false;
                                }
                            }).create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            isDialogDisplayed = false;
        }
    }

    /**
     * Shows an OK-only alert with the given title; unlike MyAlertDialogFragment this variant never
     * raises isDialogDisplayed itself.
     */
    public void showMyDialog(final int titleId) {
        final String title = getString(titleId);
        // background tasks call this too, so the dialog is always built on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashScreen.this).setTitle(title)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK finishes the activity, which ends startup on every error path
                                // that shows this dialog.
                                okClicked();
                                isDialogDisplayed = false;
                            }
                        }).show();
            }
        });
    }

    /**
     * Each GPS fix starts a separate geocoding task; an exception while starting it is only
     * logged.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            Log.i(TAG, "Service onLocationChanged method ");
            Log.i(TAG, "Service onLocationChanged method location" + location);
            Log.i(TAG, "Service onLocationChanged method calling SendMapLocationTask");
            SendMapLocationTaskSplash task = new SendMapLocationTaskSplash(location);
            task.execute("");
        } catch (Exception ex) {
            Log.d(TAG, "Exception e2" + ex);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Reverse-geocodes the fix it was given and toasts the resulting country name; the customer
     * name is read and logged only.
     */
    private class SendMapLocationTaskSplash extends AsyncTask<String, String, Integer> {
        Location location;

        public SendMapLocationTaskSplash(Location location) {
            this.location = location;
            Log.i(TAG, "Service SendMapLocationTaskClass this.location " + this.location);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // A null or empty customer name becomes "".
            String name = Wellenix.getInstance().getPrefs().getCustomerName();
            if (name == null || (name != null && name.length() == 0))
                name = "";
            Log.i(TAG, "Service SendMapLocationTaskSplash name " + name);
            if (location != null) {
                double myLong = location.getLongitude();
                double myLat = location.getLatitude();

                String countryName = null;

                // The geocoder is asked for at most one address; an IOException leaves countryName
                // null.
                Geocoder gcd = new Geocoder(SplashScreen.this, Locale.getDefault());
                try {
                    List<Address> addresses = gcd.getFromLocation(myLat, myLong, 1);
                    if (addresses != null && !addresses.isEmpty())
                        countryName = addresses.get(0).getCountryName();
                } catch (IOException e) {
                }
                Log.i(TAG, "Service SendMapLocationTaskSplash task CountryName=" + countryName);
                final String toastText = countryName;
                // Toasts must be shown on the UI thread, while doInBackground runs on a worker
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashScreen.this, toastText,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }

    }

    /**
     * Sends the serving cell's cid and lac in a binary POST to the URL passed to execute and, on a
     * success code in the reply, turns the returned coordinates into a country name; onPostExecute
     * starts the tracking component whatever the result.
     */
    private class RquestLocation extends AsyncTask<String, String, Boolean> {
        String countryName;
        Location location;
        double myLat;
        /**
         * Raw integer coordinates from the reply; myLat and myLong hold them scaled to degrees.
         */
        int myLatitude;
        double myLong;
        int myLongitude;
        OutputStream out;
        int cid;
        int lac;

        public RquestLocation(int cid, int lac) {
            this.cid = cid;
            this.lac = lac;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Log.i(TAG, "Service do RqsLocation = ");
            Boolean result = false;
            HttpURLConnection httpConn = null;
            try {
                Log.i(TAG, "Service do RqsLocation alpha3 start WriteData urlmmap= " + params[0]);
                // POST with both input and output enabled; WriteData writes the body after
                // connect.
                httpConn = (HttpURLConnection) new URL(params[0]).openConnection();
                httpConn.setRequestMethod("POST");
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                httpConn.connect();
                OutputStream outputStream = httpConn.getOutputStream();
                Log.i(TAG, "Service do RqsLocation  alpha3 start WriteData = ");
                try {
                    // WriteData catches its own IOException, so this catch sees only other
                    // exceptions; the stream is closed either way before the reply is read.
                    WriteData(outputStream, cid, lac);
                } catch (Exception e) {
                    Log.e(TAG, "Rest RqsLocation  exception : " + e);
                }
                outputStream.close();
                InputStream inputStream = httpConn.getInputStream();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                Log.i(TAG, "Rest do RqsLocation  dataInputStream = " + dataInputStream);
                // The reply starts with a short and a byte that are read and discarded to reach
                // the result code.
                dataInputStream.readShort();
                dataInputStream.readByte();
                int code = dataInputStream.readInt();
                Log.i(TAG, "Service do RqsLocation Country nation code = " + code);
                // Only code 0 is followed by two ints; any other code leaves result false and the
                // coordinates unread.
                if (code == 0) {
                    myLatitude = dataInputStream.readInt();
                    myLongitude = dataInputStream.readInt();
                    Log.i(TAG, "Service do RqsLocation alpha3 nation myLatitude = " + myLatitude);
                    Log.i(TAG, "Service do RqsLocation alpha3 nation myLongitude = " + myLongitude);
                    result = true;
                    Log.i(TAG, "Rest do RqsLocation alpha3 Country result = " + result);
                    if (result) {
                        // the service returns coordinates in micro-degrees
                        myLat = myLatitude / 1E6F;
                        // Both divisions run in float, so only about seven significant digits
                        // survive; e.g. 45500000 gives 45.5.
                        myLong = myLongitude / 1E6F;
                        Log.i(TAG, "Service do latitude Country alpha3= " + myLat + " longitude =" + myLong);
                        // The country name found here is only logged by onPostExecute.
                        Geocoder gcd = new Geocoder(SplashScreen.this, Locale.getDefault());
                        countryName = null;
                        try {
                            List<Address> addresses = gcd.getFromLocation(myLat, myLong, 1);
                            if (addresses != null && !addresses.isEmpty())
                                countryName = addresses.get(0).getCountryName();
                        } catch (IOException e) {
                        }
                        Log.i(TAG, "Service onLocationChanged task CountryName=" + countryName);
                    }
                }
                // Closing the data stream also closes the wrapped input stream; an IOException
                // anywhere above is logged and result keeps whatever value it had.
                dataInputStream.close();
            } catch (IOException e) {
                Log.i(TAG, "Service do RqsLocation IOException = " + e.getMessage());
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return result;
        }

        /**
         * Writes a fixed sequence of big-endian DataOutputStream values with cid and lac in the
         * middle, then flushes; an IOException is logged and the body may be incomplete.
         */
        private void WriteData(OutputStream out, int cid, int lac) {
            Log.i(TAG, "Rest do WriteData = ");
            Log.i(TAG, "Rest do WriteData this.out = " + out + " this.cid = " + cid + " this.lac = " + lac);
            try {
                DataOutputStream dataOutputStream = new DataOutputStream(out);
                dataOutputStream.writeShort(21);
                dataOutputStream.writeLong(0);
                dataOutputStream.writeUTF("en");
                dataOutputStream.writeUTF("Android");
                dataOutputStream.writeUTF("1.0");
                dataOutputStream.writeUTF("Web");
                dataOutputStream.writeByte(27);
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(3);
                dataOutputStream.writeUTF("");
                dataOutputStream.writeInt(cid);
                dataOutputStream.writeInt(lac);
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(0);
                dataOutputStream.writeInt(0);
                dataOutputStream.flush();
            } catch (IOException e) {
                Log.i(TAG, "Rest do WriteData IOException = " + e);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Log.i(TAG, "Service do onPostExecute result  " + result);
            Log.i(TAG, "Service do onPostExecute countryName  " + countryName);
            // The tracking component is started with startService once the lookup ends, whether or
            // not it succeeded.
            Intent intent = new Intent(SplashScreen.this, LocationTrackingActivity.class);
            SplashScreen.this.startService(intent);
        }
    }

    /**
     * Asks USER_VALIDITY_URL whether the stored customer id is still valid; only an exact "403"
     * response logs the user out, and init runs either way.
     */
    class CheckUserValidity extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String loginId = Wellenix.getInstance().getPrefs().getCustomerID();
                String url = Constant.USER_VALIDITY_URL;
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("loginid", loginId);
                // Any exception leaves result null, which is handled like any answer other than
                // "403".
                result = requestManager.postREST(url, params1);
            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // Clears the login flag before init, so later getIsLogin checks, such as the
            // offer-screen rule, see false.
            if ("403".equals(result)) {
                Wellenix.getInstance().getPrefs().setIsLogin(false);
                init();
            } else {
                init();
            }
        }
    }

}
