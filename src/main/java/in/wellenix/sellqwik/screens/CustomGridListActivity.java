/*
 * Builds a category screen from categories stored in a local content provider, with search,
 * sliders and badge counts. onCreate sets up views, fonts, animations and search handlers, then
 * calls refreshCalled unless ENABLE_MAGENTO_RESEARCH is set. searchHome picks the category to
 * show: the row named HOME_CATEGORY_NAME when no "id" extra was passed, otherwise catId, either
 * directly or after a REST fetch. init reads that category's children, groups every stored
 * category by parent id and passes the map to displaysetMapItems. onStop sets cancelTimer, and
 * onStart then replays the saved sliderList entries through setupJazziness; onResume reloads the
 * cart, favorite and notification counts into Wellenix's static fields.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.maps.android.SphericalUtil;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.WeakHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velosmobile.utils.SectionableAdapter;

/**
 * Activity that shows the category grid and list screen.
 *
 * The lint suppression covers API-level checks on calls such as executeOnExecutor, and the
 * rawtypes suppression covers the untyped ArrayList fields and parameters used throughout.
 */
@SuppressLint("NewApi")
@SuppressWarnings("rawtypes")
public class CustomGridListActivity extends BaseActivity implements
        DialogClickListener, ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
    /**
     * Adapter of the last grid or list section built; each such branch replaces it, and the grid
     * branch's ImageLoader receives it before that replacement.
     */
    BookcaseAdapter adapter;
    BookcaseAdapter adapterSec;
    CustomLayoutArrayAdapter adapternewprod;
    /**
     * Pager driven both by SliderAdapter, which registers its pages here, and by RemindTask, which
     * changes its current item.
     */
    JazzyViewPager mJazzySlider;
    /**
     * Tags saved for the sliders; onStart passes each one back to setupJazziness, and searchHome
     * clears the list before a new screen is built.
     *
     * Cleared on refresh; getSliderItems fills the list passed in as a parameter, which may or may
     * not be this field.
     *
     * One Tag per slider section, in drawing order; it must already be a list before a slider
     * layout is drawn, since the slider branches add to it without creating it.
     */
    ArrayList<Tag> sliderList;
    /**
     * Static, so the flag is shared by every instance of this activity; when it is true, onStop
     * calls okClicked before the activity stops.
     *
     * Static, so it is shared by every instance: set when a dialog is built and cleared only by a
     * dialog button.
     *
     * Static, so it is shared by every instance of this activity. It is set true when
     * showMyDialogDoctorPopUp builds its dialog and set false again when OK is tapped or the
     * dialog is cancelled.
     *
     * Static, so it is shared by every instance. It is set in onCreateDialog and cleared on OK or
     * cancel.
     */
    public static boolean isDialogDisplayed;
    Object isCompositeFalseObject;
    /**
     * Parent item used to draw a whole list when none of its items has a layout; while it is null
     * that case draws nothing.
     */
    CategoryItem CompositeFalseObject;
    /**
     * Set true in onStop and false in onCreate and onStart, so onStart rebuilds the sliders only
     * after the activity has been stopped once.
     *
     * Read by RemindTask on the timer thread; once true, the next tick cancels the timer.
     */
    boolean cancelTimer;
    /**
     * Links each first category image to the second image downloaded for the same product; written
     * on the background thread and read on the UI thread once the task finishes.
     */
    Map<Bitmap, Bitmap> image2Matcher;
    /**
     * Read in onCreateOptionsMenu without a null check, so it must be assigned before the menu is
     * created.
     *
     * Must be non-null by the time RetrieveGST.onPostExecute runs, or storing the rate throws.
     */
    Preferences sharedPref;
    /**
     * Marker id to product, so a click can find the item passed to the popup; the task writes into
     * it without creating it, so it must already exist when the task runs.
     *
     * Maps a marker id to its product so the click handler can find the product behind a marker.
     */
    Map<String, ProductItem> mMarkers;
    /**
     * Alternate icon shown while a marker is the selected one; holds null when the category had no
     * second image URL, and a click then leaves the icon unchanged.
     */
    Map<Marker, Bitmap> bitmapAfter;
    /**
     * Icon each marker was created with, used to restore a marker once another one is clicked.
     */
    Map<Marker, Bitmap> bitmapBefore;
    BitmapManagement bitmapManagement;
    /**
     * Marker clicked last; its original icon is put back on the next click.
     *
     * The marker clicked last, whose icon is switched back to bitmap1 on the next click.
     */
    Marker prevMarker;
    /**
     * Log tag for every debug line written by this class.
     *
     * Log tag shared by every adapter and by the timer task, taken from the fully qualified class
     * name.
     */
    static String TAG = CustomGridListActivity.class.getName();
    /**
     * Replaced on every pageSwitcher call; it drives RemindTask at a fixed rate.
     */
    Timer timer;
    /**
     * Category last tapped in the map gallery; its visibility flag is cleared when another item is
     * tapped, so at most one item from these taps carries visibility = true.
     */
    CategoryItem prevItem;
    WeakHashMap<String, String> haspMap;
    private StringRequest mStringRequest;
    ImageLoader imageLoader;
    /**
     * Set only when Constant.APP_NAME is EuroDigi; when true, the scroll view's touch listener
     * consumes every touch, so the view cannot be scrolled by touch.
     */
    boolean isScrollable;
    ProductItem singleMap;
    /**
     * Both maps are only emptied here, in refreshCalled, and only when non-null, so a refresh
     * before they are assigned is harmless.
     *
     * Cache keyed by category id holding product lists already read from the provider;
     * mapProductsDownloads2 queries the provider only for ids not yet in it. While this field is
     * null, that method skips the query and goes straight to displayMap2.
     *
     * Cache of parsed products keyed by category id. A later load for the same id replaces the
     * earlier list.
     *
     * Keyed by category id; each list holds ProductItem objects whose lat and lng strings are
     * parsed with Double.parseDouble wherever they are used.
     */
    HashMap<String, ArrayList> mapProducts;
    /**
     * Keyed by category id; each value holds the keys "bitmap1" (normal marker icon) and "bitmap2"
     * (icon for the clicked marker). Once a category is present, PopulateBitmap skips downloading
     * it again.
     */
    HashMap<String, HashMap<String, Bitmap>> mapBitmaps;
    String bannerCatId;
    String newProductId;
    DownloadManager downloadManager;

    String img_size;
    /**
     * Video id cut from the category link; the player's init listener reads it later, when
     * initialisation finishes, so it must be set before initialize is called.
     */
    public String VIDEO_ID;

    /**
     * Taken from the "id" intent extra; null means searchHome resolves the home category by name
     * instead.
     *
     * BookcaseAdapter.onClick reads it only as a null test: while it is null, the drill-down
     * routes store the tapped category's name in the preferences before opening the next screen.
     *
     * Null selects the home category Constant.REST_HOME_CATEGORY_ID and then searchHome(); a
     * non-null id selects "categories/<catId>" and then init(catId).
     */
    String catId;
    /**
     * Last known fix shared by both loaders. Because it is a field, when neither provider is
     * enabled the fix from an earlier lookup is sent again instead of null.
     *
     * This is a field, so when neither provider is enabled it keeps the fix from an earlier
     * PositionCamera run.
     */
    Location lastLocation;
    /**
     * Written by GeocoderTask.onPostExecute and kept as the marker position.
     */
    LatLng latLng;
    String transactionId;
    private JsonObjectRequest jsonRequest;
    CategoryItem categoryItem;
    ListView list;
    /******************** Request Manager *****************/
    RequestManager requestManager;

    /**
     * Buttons of the About/Contact bar, looked up again each time slideshow or the default list
     * branch inflates activity_buttonview.
     */
    Button about;
    Button contact;
    int count;
    Boolean status;

    ArrayList<CategoryItem> subcats;

    /**
     * Resized to the map's key count at the end of displaysetMapItems; its elements are left null
     * in this class.
     */
    static String[] AUTHORS;
    static Map<String, ArrayList<ProductItem>> parentCategories;
    static Map<String, ArrayList<ProductItem>> parentCategoriesTop10;
    String[] AUTHORS1;
    private ProductItem[][] BOOKS1;
    Typeface MONTSERRAT_LIGHT;
    Typeface MONTSERRAT_REGULAR;
    Typeface MONTSERRAT_SEMIBOLD;
    /**
     * Typeface given to the "About us" and "Contact Us" labels built in the big_list and list_bg
     * branches; drawingViewforItems only reads it.
     */
    Typeface MONTSERRAT_ULTRALIGHT;
    TextView TextViewMapItem;
    LinearLayout bottomtext;
    ViewGroup buttonViewSearch;
    /**
     * Inflated panel of the doctor_bg section or the About/Contact button bar, whichever branch
     * ran last.
     */
    ViewGroup buttonview;
    /**
     * Id of the first child row, ordered by position, that init finds under the category it is
     * building.
     */
    String categoryIDForHome;
    /**
     * Set when init falls back to refreshCalled and cleared when init finds child rows, so a
     * category without child rows triggers a single reload.
     */
    private boolean initRefreshed;
    /**
     * Cleared and refilled in place on every successful load, so the same list instance is kept
     * across reloads.
     */
    ArrayList<CategoryItem> customList;
    /**
     * Created anew in every onPreExecute, so if two tasks overlap, the second one's dialog
     * replaces the first one's reference and only that second dialog gets dismissed.
     */
    ProgressDialog dialogMap;
    DisplayMetrics dm;
    /**
     * Status text of the doctor panel, assigned only when a doctor_bg section is drawn.
     *
     * Both status tasks write the same reply into this view and status_change, so both must be
     * bound before either task finishes.
     */
    TextView doctor_status;
    /**
     * Grid inside gridll that receives the BookcaseAdapter; the grid branches reassign both.
     */
    NonScrollGridtView grid;
    LinearLayout gridll;
    ArrayList<String> inserted;
    Bitmap inverseBitmap;
    boolean isGPSEnabled;
    /**
     * Id of the row named Constant.HOME_CATEGORY_NAME, found by searchHome and passed to init when
     * no catId was given.
     */
    String isHomeID;
    boolean isNetworkEnabled;
    ProductItem item;
    LocationManager locationManager;
    NonScrollListView lview;
    PagerContainer mContainer;
    /**
     * Created on first use by ProductRest or MainCategoryRest and reused; stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    ViewGroup mainlinearlayout;
    /**
     * Taken from the SupportMapFragment the first time a display path needs it, then reused; every
     * display path clears it before new markers are added.
     *
     * Set from the map fragment only on the map path of onPostExecute; if no fragment is found, it
     * keeps whatever value it had before.
     *
     * Must be non-null before GeocoderTask finishes, since onPostExecute adds the marker and
     * listener to it.
     */
    private GoogleMap map;
    /**
     * Map section view, inflated once and reused while the field stays non-null.
     */
    ViewGroup mapView;
    /**
     * Holds the Marker returned by addMarker, despite its name.
     *
     * Holds the last marker added by the placement loop; it is the default camera target and the
     * click log reads its title.
     *
     * Holds the marker most recently added by PopulateBitmap, not the one clicked.
     */
    Marker markerOptions;
    double myLat;
    double myLong;
    /**
     * Point distances are measured from: the last known device location, or the fixed fallback set
     * in onPostExecute.
     */
    LatLng mylatLng;
    /**
     * Distance in meters from mylatLng to each marker, kept in insertion order so the first entry
     * can seed the nearest-marker search.
     */
    Map<Marker, Double> nearMarker;
    /**
     * A LinkedHashMap keeps product-list order, which decides ties in the nearest search; values
     * are distances in meters from SphericalUtil.
     */
    Map<ProductItem, Double> nearProduct;
    /**
     * Overlay child of the map gallery cell last tapped; it is hidden on the next tap so only one
     * cell shows its overlay, and it is reset to null each time a map section is drawn.
     */
    LinearLayout prevChild;
    /**
     * Set to null after dismissal by hideProgress, so a second hideProgress call does nothing.
     *
     * Dialog shown by ProductRest and dismissed by its error listener; the success path calls
     * hideProgress instead.
     *
     * Shared by both fetch paths. Each path creates a new dialog and overwrites this field, so
     * hideProgress or the error listener closes whichever dialog was shown last.
     *
     * Created anew in each task's onPreExecute and dismissed in its onPostExecute. It is held on
     * the activity so both UI-thread callbacks reach the same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Dialog owned by RetrieveProductsREST: shown in onPreExecute and dismissed at the start of
     * onPostExecute.
     */
    ProgressDialog progressDialogMap;
    /**
     * Created by RetrieveDoctorStatus.onPreExecute and set back to null once dismissed, so a later
     * run always builds a new dialog.
     */
    ProgressDialog progressDialogServer;
    /**
     * Owned by SetDoctorStatus in the same way progressDialogServer is owned by
     * RetrieveDoctorStatus.
     */
    ProgressDialog progressDialogSetStatus;
    LinearLayout progressbar;
    String responseData;
    String responseDataDirect;
    /**
     * Vertical container that every branch appends its section to; it must be set before
     * drawingViewforItems runs, and the slider and list branches also re-centre its gravity.
     */
    LinearLayout rl;
    ImageView searchIcon;
    /**
     * Assigned when the menu is created; the query-submit listener reads it back through the outer
     * instance.
     */
    SearchView searchView;
    EditText searchbar;
    Animation slideDown;
    Animation slideUp;
    TextView status_change;
    /**
     * Holds whichever container was last passed to any adapter's instantiateItem, since all three
     * adapters overwrite it.
     */
    ViewGroup topContainer;
    /**
     * Title view of the latest grid, grid_custom or slider_rect section; reassigned by each of
     * those branches.
     */
    TextView tv;
    /**
     * Brand image placed above a "grid" section; replaced on each such call, so it holds only the
     * most recent one.
     */
    ImageView tvImage;
    String versionName;
    /**
     * Player section view, inflated once and reused in the same way as mapView.
     */
    ViewGroup youtubeView;
    /**
     * Holds the same pager as mJazzySlider once setupJazziness has run; it stays null until then.
     *
     * Pager that MyAdapter registers and removes its pages through; it must be non-null before
     * MyAdapter.instantiateItem runs.
     */
    private JazzyViewPager mJazzy = null;
    /**
     * Pager used by MyCategoryBannerAdapter in the same way mJazzy is used by MyAdapter.
     */
    private JazzyViewPager mJazzy1 = null;
    PageIndicator mIndicator = null;
    PageIndicator mIndicator1 = null;
    Boolean ismIndicator = false;
    /**
     * Raw list read by MyAdapter, which casts every element to ProductItem, so only ProductItem
     * objects may be stored here.
     */
    ArrayList topData = new ArrayList<>();
    private ArrayList<String> catIds = new ArrayList<>();
    private ArrayList<String> catNames = new ArrayList<>();
    private ArrayList<String> dummyCatIds = new ArrayList<>();
    private ArrayList<String> dummyCatNames = new ArrayList<>();
    private ArrayList<String> subCatIds = new ArrayList<>();
    private ArrayList<String> subCatNames = new ArrayList<>();
    private ArrayList<String> subCatIdsTop10 = new ArrayList<>();
    private ArrayList<String> subCatNamesTop10 = new ArrayList<>();
    private ArrayList<CategoryItem> catitems = new ArrayList<>();
    String[] params = null;
    /**
     * TOP_PRODUCTS, TOP_CATEGORIES and BOTTOM are blank finals, so the constructor must assign
     * them (1, 2 and 3); the class does not compile without these assignments.
     */
    private final int TOP_PRODUCTS;
    private final int TOP_CATEGORIES;
    private final int BOTTOM;
    ViewSwitcher view1;
    ViewSwitcher view2;
    MyAdapter topAdapter;
    MyCategoryBannerAdapter topBannerCatAdapter;
    /**
     * Set in init whenever a row's name equals HOME_CATEGORY_NAME, ignoring case; if several rows
     * match, the last one read by position wins.
     */
    String homeCatID;
    ArrayList<CategoryItem> categories;
    String layout;
    /**
     * Category list held by the activity; drawingViewforItems works on its own itms argument
     * instead.
     */
    ArrayList<CategoryItem> items;
    int favcount;
    int notifycount;

    /**
     * Holds one slider's transition effect, adapter and view, so that onStart can call
     * setupJazziness again with the same three values after the activity restarts. As an inner
     * class it keeps a reference to the activity.
     *
     * Record of one slider section: the transition effect, the SliderAdapter that feeds it and the
     * ViewSwitcher that shows it, kept so the sliders can be reached again after drawing.
     *
     * Holds a transition effect, a pager adapter and a view together. The fields are set only in
     * the constructor and read through the getters.
     */
    public class Tag {
        JazzyViewPager.TransitionEffect effect;
        PagerAdapter adapter;
        View currentView;

        /**
         * Stores the three parts as given; the getters return them unchanged.
         */
        Tag(JazzyViewPager.TransitionEffect effecttag, PagerAdapter adaptertag, View viewtag) {
            this.effect = effecttag;
            this.adapter = adaptertag;
            this.currentView = viewtag;
        }

        JazzyViewPager.TransitionEffect getTransitionEffect() {
            return this.effect;
        }

        PagerAdapter getAdapter() {
            return this.adapter;
        }

        View getView() {
            return this.currentView;
        }
    }

    /**
     * Sets the blank finals and default values; the counts start at -1, the same value onResume
     * writes to Wellenix when a query finds no rows.
     */
    public CustomGridListActivity() {
        TOP_PRODUCTS = 1;
        TOP_CATEGORIES = 2;
        BOTTOM = 3;
        status = true;
        view1 = null;
        view2 = null;
        topAdapter = null;
        topBannerCatAdapter = null;
        homeCatID = null;
        categories = new ArrayList<>();
        layout = "list";
        items = new ArrayList<>();
        requestManager = new RequestManager();
        count = -1;
        favcount = -1;
        notifycount = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated here, before any findViewById call below, or those calls
        // would find no views.
        setContentView(R.layout.activity_main_with_no_scroll_gridview);
        progressbar = (LinearLayout) findViewById(R.id.linear_progessbar);
        rl = (LinearLayout) findViewById(R.id.rl);

        ScrollView scrollview = ((ScrollView) findViewById(R.id.scrollView));

        // The login toast shows only once, because the preference flag is cleared right after it
        // is shown.
        if(Wellenix.getInstance().getPrefs().getLoggedinmsg()) {
            Toast.makeText(this,"Loggedin Successfully",Toast.LENGTH_LONG).show();
            Wellenix.getInstance().getPrefs().setLoggedinmsg(false);
        }


        // Sizes the progress bar to the full display in pixels, e.g. 1080 by 1920, so it covers
        // the screen while content loads.
        DisplayMetrics display = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(display);
        int h = display.heightPixels;
        int w = display.widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        progressbar.setLayoutParams(params);

        // Allocate images
        imageLoader = new ImageLoader(this);

        // subcats may be null when the caller passed no list; searchHome then fetches the category
        // over REST if that path is enabled.
        catId = getIntent().getStringExtra("id");
        subcats = (ArrayList<CategoryItem>) getIntent().getSerializableExtra("subcats");

        cancelTimer = false;

        // The marker and bitmap maps start empty on each onCreate, so nothing carries over from an
        // earlier instance.
        haspMap = new WeakHashMap<>();
        mMarkers = new HashMap<String, ProductItem>();
        image2Matcher = new HashMap<Bitmap, Bitmap>();

        bitmapAfter = new HashMap<Marker, Bitmap>();
        bitmapBefore = new HashMap<Marker, Bitmap>();

        sharedPref = new Preferences(this);
        bitmapManagement = new BitmapManagement();
        sliderList = new ArrayList();
        mapProducts = new HashMap();
        mapBitmaps = new HashMap();

        MONTSERRAT_ULTRALIGHT = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-ULTRALIGHT.OTF");

        slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        // set animation listener
        slideUp.setAnimationListener(this);
        slideDown.setAnimationListener(this);

        // For EuroDigi, a screen opened with a catId leaves isScrollable false so touches pass
        // through, while the home screen gets a white background and blocks touch scrolling.
        if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
            if (catId != null) {
                isScrollable = false;
            } else {
                scrollview.setBackgroundColor(Color.WHITE);
                isScrollable = true;
            }

            // Consuming the touch blocks scrolling of the outer view
            scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isScrollable) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }


        // The GST lookup runs as an AsyncTask, so onCreate continues without waiting for its
        // result.
        if (Constant.ENABLE_GST) {
            new RetrieveGST().execute();
        }
        // The instanceof test also rejects null, so CompositeFalseObject stays null unless the
        // extra really is a CategoryItem.
        isCompositeFalseObject = getIntent().getSerializableExtra("isCompositeFalseObject");
        if (isCompositeFalseObject != null && isCompositeFalseObject instanceof CategoryItem) {
            CompositeFalseObject = (CategoryItem) getIntent().getSerializableExtra("isCompositeFalseObject");
        }

        customList = new ArrayList<>();

        searchbar = (EditText) findViewById(R.id.search_here);
        searchIcon = (ImageView) findViewById(R.id.search_Icon);
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty query shows a toast instead of opening SearchResultsActivity;
                    // CLEAR_TOP closes any activities above an existing SearchResultsActivity in
                    // the task.
                    if (searchbar != null && !searchbar.getText().toString().isEmpty()) {

                        Intent intent = new Intent(CustomGridListActivity.this, SearchResultsActivity.class);
                        intent.putExtra("query", searchbar.getText().toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CustomGridListActivity.this, "your search field is empty...!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Only the keyboard's search action is handled; any other action returns false so the
        // default editor handling still runs.
        searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (searchbar != null && !searchbar.getText().toString().isEmpty()) {

                        Intent intent = new Intent(CustomGridListActivity.this, SearchResultsActivity.class);
                        intent.putExtra("query", searchbar.getText().toString());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(CustomGridListActivity.this, "your search field is empty...!", Toast.LENGTH_SHORT).show();
                    }

                    handled = true;
                }
                return handled;
            }
        });

        System.currentTimeMillis();

        // With Magento research off, loading goes through refreshCalled; with it on, only a toast
        // is shown and nothing is loaded.
        if(!Constant.ENABLE_MAGENTO_RESEARCH) {
            Cursor product = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null, CategoryItem.KEY_NAME + "=?", new String[]{Constant.HOME_CATEGORY_NAME}, null);
            if (product != null && product.getCount() > 0) {
                product.moveToFirst();
                product.close();
            }
            if (-1L > Constant.PRO_EXPIRY) {
                boolean productExpiry = Constant.ENABLE_PRODUCT_EXPIRY;
            }
            refreshCalled();
        } else {
            Toast.makeText(this, "MAGENTO RESEARCH ENABLED", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Chooses the category id to build and hands it to init, or starts a REST fetch when details
     * are needed but no subcategories were passed in.
     */
    public void searchHome() {
        // Clearing the tags first stops onStart from replaying sliders left from the previous
        // screen.
        if(sliderList!=null){
            sliderList.clear();
        }
        Cursor category;
        // With no catId, the first row named HOME_CATEGORY_NAME, ordered by position, gives the
        // root id; if no such row exists, nothing is built.
        if (catId == null) {
            category = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null, CategoryItem.KEY_NAME + "=?", new String[]{Constant.HOME_CATEGORY_NAME}, CategoryItem.KEY_POSTION + " ASC");
            if (category != null && category.getCount() > 0) {
                category.moveToFirst();
                isHomeID = category.getString(category.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                category.close();
                init(isHomeID);
            }
        }
        else {
            // When the REST details page is enabled and subcats has entries, local data is used;
            // otherwise a MainCategoryRest is created when Volley is enabled, or
            // RetrieveMainCategoryREST runs on the thread-pool executor so it does not queue
            // behind other AsyncTasks on the default serial executor.
            if(Constant.ENABLE_REST_API && Constant.ENABLE_CATEGORY_DETAILS_PAGE){
                if(subcats!=null && subcats.size() > 0){
                    init(catId);
                } else {
                    if (Constant.ENABLE_VOLLEY) {
                        new MainCategoryRest();
                    } else {
                        new RetrieveMainCategoryREST().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                    }
                }
            } else {
                init(catId);
            }
        }
    }

    /**
     * Only slideUp shows a toast when it ends; slideDown ends without one.
     */
    @Override
    public void onAnimationEnd(Animation arg0) {

        if(arg0 == slideUp){

            Toast.makeText(getApplicationContext(),
                    "Animation Stopped",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sliders are rebuilt only when the preference marks them as cancelled, onStop has set
     * cancelTimer and at least one Tag was saved.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(Wellenix.getInstance().getPrefs().getIsSliderCancelled() && cancelTimer && sliderList != null && sliderList.size()>0){

            try{
                // cancelTimer is reset before the loop, so a second onStart without a stop skips
                // the rebuild; any exception is printed and onStart continues.
                cancelTimer = false;
                for (int j = 0; j < sliderList.size(); j++) {
                    Tag obj = sliderList.get(j);
                    setupJazziness(obj.getTransitionEffect(),
                            obj.getAdapter(), obj.getView());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Counts are reloaded on every resume, so changes made on other screens reach the badges
     * before the options menu is rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Wellenix.getInstance().updateCounts();
        supportInvalidateOptionsMenu();

        Cursor crs =null;
        // With quick cart on, the cart badge counts the selected-order rows; otherwise it counts
        // all order rows, and -1 means none.
        if(Constant.ENABLE_ORDER_QUICK_CART){
            crs = getContentResolver().query(Constant.ORDER_SELECTED_URI,null,
                    null,null,null);
        }else {
            crs = getContentResolver().query(Constant.ORDER_CONTENT_URI, null,
                    null, null, null);
        }
        if (crs != null && crs.getCount() > 0) {
            Wellenix.count = crs.getCount();
        } else {
            Wellenix.count = -1;
        }
        if (crs != null) {
            crs.close();
        }
        // favorite product count
        Cursor fav = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
                new String[]{ProductItem.KEY_USER},ProductItem.KEY_CATID+"=?",
                new String[]{CategoryItem.KEY_FAV},null);

        if (fav != null && fav.getCount() > 0) {
            Wellenix.favcount = fav.getCount();
        } else {
            Wellenix.favcount = -1;
        }
        if (fav != null) {
            fav.close();
        }

        Cursor notify = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI,
                new String[]{NotificationItem. KEY_TYPE_MSG}, null, null, null);
        Log.d(TAG, " Notification crows count " + notify.getColumnCount());


        if (notify != null && notify.getCount() > 0) {
            Wellenix.notifycount = notify.getCount();
        } else {
            Wellenix.notifycount = -1;
        }
        if (notify != null) {
            notify.close();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Setting cancelTimer here lets the next onStart rebuild the sliders; a dialog still showing
     * is closed through okClicked before the Flurry session ends.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelTimer = true;
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        // Clears the stored favorite user DTO when the activity is destroyed.
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
    }

    /**
     * Builds the screen for cid. If cid has children, it loads all categories, groups them by
     * parent id and calls displaysetMapItems; if there are no children or cid is null, it falls
     * back to refreshCalled, at most once until a later build finds children.
     */
    private void init(String cid) {

        try{
            // Old views are removed so a second init does not stack a new screen under the
            // previous one; any exception is only printed.
            rl.removeAllViews();

        }catch (Exception e){
            e.printStackTrace();
        }
        Cursor cat1 = null;

        if(cid != null){
            cat1 = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null, CategoryItem.KEY_PARENTID + "=?", new String[]{cid}, CategoryItem.KEY_POSTION + " ASC");

        }

        // New ViewSwitchers are created on each call, so view1 and view2 always belong to the
        // latest build.
        view1 = new ViewSwitcher(this);
        view2 = new ViewSwitcher(this);

        HashMap<String, ArrayList<CategoryItem>> newCategory = new HashMap();
        ArrayList<String> catlist = new ArrayList();
        ArrayList<CategoryItem> sub_cat = null;

        if (cat1 != null && cat1.getCount() > 0) {
            cat1.moveToFirst();
            categoryIDForHome = cat1.getString(cat1.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
            cat1.getString(cat1.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
            cat1.close();
            initRefreshed = false;

            // The whole table is read, not just cid's children, so the map also holds deeper
            // levels for displaysetMapItems.
            final Cursor cat = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null, null, null, CategoryItem.KEY_POSTION + " ASC");
            if (cat != null && cat.getCount() > 0) {
                // A fresh cursor starts before the first row, so moveToNext visits every row,
                // starting with the first.
                while (cat.moveToNext()) {
                    // Each row gets a new item; the categoryItem field is left holding the last
                    // row read.
                    categoryItem = new CategoryItem();

                    categoryItem.id = cat.getString(cat.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));

                    String name = cat.getString(cat.getColumnIndex(CategoryItem.KEY_NAME));
                    categoryItem.name = name;

                    if(name != null && name.equalsIgnoreCase(Constant.HOME_CATEGORY_NAME) && categoryItem != null && categoryItem.id != null ){
                        homeCatID = categoryItem.id;
                    }

                    categoryItem.parentId = cat.getString(cat.getColumnIndex(CategoryItem.KEY_PARENTID));

                    categoryItem.childrenCount = cat.getString(cat.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));

                    // Layout and position are optional: a missing column or a non-numeric position
                    // throws, the error is printed and the field keeps its default.
                    try{
                        categoryItem.layout = cat.getString(cat.getColumnIndex(CategoryItem.KEY_LAYOUT));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        categoryItem.position = Integer.parseInt(cat.getString(cat.getColumnIndex(CategoryItem.KEY_POSTION)));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    categoryItem.imageId = cat.getString(cat.getColumnIndex(CategoryItem.KEY_IMAGE));

                    categoryItem.link = cat.getString(cat.getColumnIndex(CategoryItem.KEY_LINK));

                    categoryItem.type= cat.getString(cat.getColumnIndex(CategoryItem.KEY_TYPE));

                    categoryItem.visibility = false;
                    if (catlist != null && !catlist.contains(categoryItem.id)) {
                        // Rows without a parent id are left out. Rows are grouped in position
                        // order, e.g. A (parent 1), B (parent 1), C (parent 2) gives {1: [A, B],
                        // 2: [C]}.
                        if (categoryItem != null && categoryItem.parentId != null) {
                            sub_cat = newCategory.get(categoryItem.parentId);
                            if (sub_cat != null && sub_cat.size() > 0) {
                                sub_cat.add(categoryItem);
                                newCategory.put(categoryItem.parentId,
                                        sub_cat);
                            } else {
                                sub_cat = new ArrayList();
                                sub_cat.add(categoryItem);
                                newCategory.put(categoryItem.parentId,
                                        sub_cat);
                            }
                        }
                    }
                }

              // displaysetMapItems receives the full parent-to-children map together with cid, the
              // root to display.
              if(newCategory != null && newCategory.size() > 0) {
                  displaysetMapItems(newCategory, cid);
              }
             }
            if (cat != null) {
                cat.close();
            }
        } else {
            if (cat1 != null) {
                cat1.close();
            }
              // Reached when cid is null or has no child rows; in that case loading goes through
              // refreshCalled, once until a later build finds child rows.
              if (!initRefreshed) {
                  initRefreshed = true;
                  refreshCalled();
              }
        }
    }

    /*
     * Shows a catalogue screen for one category id, filling grid and slider lists from the local
     * content provider. Subcategories are tried first, then products, and a background RetrieveTopTask
     * is started when both are empty. A JazzyViewPager with a circle indicator is advanced by a Timer,
     * and the options menu draws badge counts, hosts a SearchView and routes actions to calling,
     * search, favourites, notifications and the cart. Refresh clears the in-memory maps, slider list
     * and image cache before reloading categories, while retrieveTopProducts runs a blocking SOAP
     * login-and-query whose results are parsed into the provider.
     */


    /**
     * Binds the adapter to the pager found in root, using a 5 px page margin. It exposes the pager
     * as mJazzySlider and attaches the circle indicator so the dots follow paging. It then starts
     * automatic paging with one second, which pageSwitcher turns into a 3000 ms period.
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter mAdapter, View root) {
        mJazzy = (JazzyViewPager) root.findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(effect);
        Log.d(TAG, "Home setupJazziness " + effect);
        mJazzy.setAdapter(mAdapter);
        mJazzy.setPageMargin(5);

        mJazzySlider = mJazzy;
        mIndicator = null;
        // The indicator must be bound after the adapter is set, because it reads page count from
        // the pager it is given.
        mIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
        mIndicator.setViewPager(mJazzy);
        pageSwitcher(1, mAdapter, mJazzy);

    }

    /**
     * Starts a Timer that first fires after 1 ms and then repeats every seconds × 3000 ms; for
     * example, seconds = 1 gives 3000 ms and seconds = 2 gives 6000 ms. The same timer is handed
     * to RemindTask.
     */
    public void pageSwitcher(int seconds, PagerAdapter mAdapter, JazzyViewPager jazzy) {
        Log.d(TAG, "pageSwitcher enter inside ");
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(mAdapter, jazzy, timer), 1, seconds * 3000);
        Log.d(TAG, "pageSwitcher done ");

    }

    /**
     * Builds the grid list for catId. Child categories sorted by name come first, each marked
     * isSubCat with id and productId both set to the category id. If there are none, the
     * category's products are used instead, in Constant's product sort order, wrapped as
     * CategoryItem with id = productId. If both queries are empty, a RetrieveTopTask is started
     * for catId and an empty list is returned at once, so callers must cope with zero items.
     */
    private ArrayList getItems(String catId) {
        Log.d(TAG, "CustomGridListActivity init cur inside id" + catId);
        ArrayList items = new ArrayList();
        Cursor cur;

        cur = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                new String[]{catId}, CategoryItem.KEY_NAME + " ASC");
        Log.d(TAG, "CustomGridListActivity init inside cur.getCount()" + cur.getCount());

        if (cur == null || cur.getCount() <= 0) {
            cur = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=? ",
                    new String[]{catId}, Constant.getProductSortingOrder());
            Log.d(TAG, "CustomGridListActivity slider id " + catId);
            Log.d(TAG, "CustomGridListActivity slider c count " + cur.getCount());
            // Products are mapped into CategoryItem rather than ProductItem, so the same grid code
            // can show both kinds; isSubCat stays at its default, which tells them apart from
            // subcategories.
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    CategoryItem item = new CategoryItem();
                    item.id = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.imageId = cur.getString(cur.getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = cur.getString(cur.getColumnIndex(ProductItem.KEY_NAME));
                    item.productId = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    Log.d(TAG, "CustomGridListActivity slider  item.productId " + item.productId);

                    items.add(item);
                }
                Log.d(TAG, "CustomGridListActivity slider getITem this.topData.size " + topData.size());
            } else {
                new RetrieveTopTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, catId);
            }
        } else {
            while (cur.moveToNext()) {
                CategoryItem item = new CategoryItem();

                item.isSubCat = true;
                item.id = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                item.productId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                Log.d(TAG, "CustomGridListActivity inside cur item.productId" + item.productId);
                item.name = cur.getString(cur.getColumnIndex(CategoryItem.KEY_NAME));
                Log.d(TAG, "CustomGridListActivity  inside cur item.name" + item.name);
                item.parentId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_PARENTID));
                item.imageId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_IMAGE));
                items.add(item);
                Log.d(TAG, "CustomGridListActivity init inside cur items.size() " + items.size());

            }
        }
        return items;

    }

    /**
     * Fills lists supplied by the caller instead of returning one. Child categories of catId,
     * ordered by their position column, are appended to items, including children count and
     * position. Only when there are none are the category's products appended in full as
     * ProductItem to sliderList. When neither exists, a RetrieveTopTask is started for catId and
     * both lists are left untouched.
     */
    private void getSliderItems(String catId, ArrayList<CategoryItem> items, ArrayList sliderList) {
        Cursor cur = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                new String[]{catId}, CategoryItem.KEY_POSTION + " ASC");

        Log.d(TAG, "Test getSliderItems category c.getCount()" + cur.getCount());

        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                CategoryItem item = new CategoryItem();

                item.name = cur.getString(cur.getColumnIndex(CategoryItem.KEY_NAME));
                item.id = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                item.childrenCount = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
                item.position = cur.getInt(cur.getColumnIndex(CategoryItem.KEY_POSTION));
                item.imageId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_IMAGE));
                items.add(item);
            }
            Log.d(TAG, "Test getSliderItems category items.size()  " + items.size());
            Log.d(TAG, "Test getSliderItems category items.size() done going init ");

        } else {
            cur = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=? ",
                    new String[]{catId}, Constant.getProductSortingOrder());
            Log.d(TAG, "Test getSliderItems product c.getCount()" + cur.getCount());
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ProductItem item = new ProductItem();

                    item.createdAt = cur.getString(cur.getColumnIndex(ProductItem.KEY_CREATED_AT));
                    item.description = cur.getString(cur.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    item.shortDescription = cur.getString(cur.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    item.imageId = cur.getString(cur.getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = cur.getString(cur.getColumnIndex(ProductItem.KEY_NAME));
                    // A price that cannot be read as a double becomes 0, so one bad row does not
                    // stop the rest of the cursor from loading.
                    try {
                        item.price = cur.getDouble(cur.getColumnIndex(ProductItem.KEY_PRICE));

                    } catch (Exception e) {
                        item.price = 0;
                        e.printStackTrace();
                    }
                    item.productId = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.updatedAt = cur.getString(cur.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    item.type = cur.getString(cur.getColumnIndex(ProductItem.KEY_TYPE));
                    item.isFav = cur.getString(cur.getColumnIndex(ProductItem.KEY_ISFAV));
                    item.sku = cur.getString(cur.getColumnIndex(ProductItem.KEY_SKU));
                    item.ins_time = cur.getString(cur.getColumnIndex(ProductItem.KEY_TIME));
                    item.user = cur.getString(cur.getColumnIndex(ProductItem.KEY_USER));
                    item.email = cur.getString(cur.getColumnIndex(ProductItem.KEY_EMAIL));
                    item.catId = cur.getString(cur.getColumnIndex(ProductItem.KEY_CATID));
                    Log.d(TAG, "CustomGridListActivity slider  item.catId " + item.catId);
                    sliderList.add(item);
                }
            } else {
                new RetrieveTopTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, catId);
            }

        }

    }

    /**
     * Calls super first and then only logs the new orientation; nothing is rebuilt here on
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Log.d(TAG, "Home onConfigurationChanged ");

        Log.d(TAG, "Top banner onConfigurationChanged " + newConfig);
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("On Config Change", "On Config Change LANDSCAPE");
        } else {
            Log.d("On Config Change", "On Config Change PORTRAIT");
        }
    }

    /**
     * A count of -1 means no badge, so cart, favourite and notification badges are drawn only when
     * their counts differ from -1. The cart badge is set twice with the same value, which gives
     * the same result as setting it once.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menudef, menu);
        if (Wellenix.count != -1) {
            MenuItem menuItem = menu.findItem(R.id.action_cart);
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            // Update LayerDrawable's BadgeDrawable
            Utils.setBadgeCount(this, icon, Wellenix.count);
        }
        if (Wellenix.favcount != -1) {
            MenuItem menuItem = menu.findItem(R.id.action_favorite);
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            // Update LayerDrawable's BadgeDrawable
            Utils.setBadgeCount(this, icon, Wellenix.favcount);
        }
        if (Wellenix.count != -1) {
            MenuItem menuItem = menu.findItem(R.id.action_cart);

            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu count " + Wellenix.count);

            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu item " + menuItem);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu icon " + icon);

            // Update LayerDrawable's BadgeDrawable
            Utils.setBadgeCount(this, icon, Wellenix.count);
        }
        if (sharedPref.getNotifyCount() != -1) {
            MenuItem menuItem = menu.findItem(R.id.action_notifications);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            int notify = sharedPref.getNotifyCount();
            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu getNotifyCount " + notify);
            // Update LayerDrawable's BadgeDrawable
            Utils.setBadgeCount(this, icon, sharedPref.getNotifyCount());
        }

        // The search text is black when SEARCHVIEW_COLOR is 0 and white for any other value.
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        SearchView.SearchAutoComplete txtSearch = (SearchView.SearchAutoComplete) searchView
                .findViewById(R.id.search_src_text);
        if (Constant.SEARCHVIEW_COLOR == 0) {
            txtSearch.setTextColor(Color.BLACK);
        } else {
            txtSearch.setTextColor(Color.WHITE);

        }

        menu.findItem(R.id.action_call);
        // Set an icon in the ImageView
        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_button);
        imageView.setImageResource(R.drawable.ic_action_search);

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(final String query) {
                return false;
            }

            // Sets the hint and hides the cart icon's LayerDrawable. It then opens
            // SearchResultsActivity with the query under SearchManager.QUERY, using
            // NEW_TASK|CLEAR_TOP so an existing instance higher in the stack is reused.
            @Override
            public boolean onQueryTextSubmit(final String query) {
                CustomGridListActivity.this.searchView.setQueryHint(getResources().getString(R.string.search_hint));
                MenuItem item = menu.findItem(R.id.action_cart);
                LayerDrawable icon = (LayerDrawable) item.getIcon();
                icon.setVisible(false, true);
                Intent i = new Intent(CustomGridListActivity.this, SearchResultsActivity.class);

                i.putExtra(SearchManager.QUERY, query);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return false;
            }
        });
        // Cart visibility changes only when ENABLE_STOREVIEW is on. The cart is shown only for a
        // stored store view equal to "5" in any case, and a null value hides it. With the flag
        // off, the menu resource's own setting stands.
        MenuItem cartItem = menu.findItem(R.id.action_cart);
        if (Constant.ENABLE_STOREVIEW) {
            if (Wellenix.getInstance().getPrefs().getstoreView() != null
                    && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
                cartItem.setVisible(true);
            } else {
                cartItem.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Every branch breaks and then falls through to super, so the handled actions still reach the
     * base class. Refresh runs only when the internet check passes, and otherwise shows
     * no_internet. Advanced search opens the dynamic screen, flagged as first entry, when
     * ENABLE_DYNAMIC_SEARCH is set, and the fixed filter screen otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_call:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:000 0000 0000"));
                startActivity(callIntent);
                break;
            case R.id.action_clearcust:
                clearCustomer();
                break;
            case R.id.action_enquiry:
                startActivity(new Intent(this, EnquiryInputActivity.class));
                break;
            case R.id.action_refresh:

                if (Wellenix.getInstance().isInternetAvailable()) {
                    refreshCalled();
                } else {

                    showError(R.string.no_internet);
                }
                break;
            case R.id.action_adSearch:
                if (Constant.ENABLE_DYNAMIC_SEARCH) {
                    Intent in = new Intent(CustomGridListActivity.this, DynamicAdvancedSearch.class);
                    in.putExtra("isFirst", true);
                    startActivity(in);
                } else {
                    startActivity(new Intent(CustomGridListActivity.this, AdvancedSearchFilter.class));
                }

                break;
            case R.id.action_favorite:
                Wellenix.openFavorites();
                break;
            case R.id.action_notifications:
                Wellenix.openNotifications();
                break;
            case R.id.action_cart:
                Wellenix.getInstance().manageOrder(this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the platform search with a fixed app-data bundle and returns true so the request is
     * treated as handled.
     */
    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        appData.putString("hello", "world");

        startSearch(null, false, appData, false);
        return true;
    }

    /**
     * Shows TourActivity once per upgrade. For example, with 12 stored and a current version of
     * 13, the tour opens and 13 is saved, so the next call finds 13 > 13 false and skips it. An
     * equal or lower current version never shows it.
     */
    private void checkShowTutorial() {
        int versionCodePrev;
        versionCodePrev = Preferences.getAppPrefInt(CustomGridListActivity.this, "version_code");
        int versionCode = in.wellenix.sellqwik.util.Utils.getAppVersionCode(this);
        if (versionCode > versionCodePrev) {
            Intent intent = new Intent(CustomGridListActivity.this, TourActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Set new Version Code
            Preferences.putAppPrefInt(CustomGridListActivity.this, "version_code", versionCode);
        }
    }

    /**
     * Clears only the stored favourite-user record through the preferences; the badge counts and
     * lists on screen are left as they are.
     */
    public void clearCustomer() {
        Wellenix.getInstance().getPrefs().setFavUserDTONull();

        Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the product and bitmap maps and the slider list, then the image cache; imageLoader is
     * used without a null check. A reload starts only with internet. REST with Volley constructs
     * MainCategoryRest, REST without Volley runs RetrieveMainCategoryREST on the thread pool, and
     * otherwise RetrieveMainCategoryTask runs on the default executor.
     */
    public void refreshCalled() {
        if (mapProducts != null) {
            mapProducts.clear();
        }
        if (mapBitmaps != null) {
            mapBitmaps.clear();
        }
        if (sliderList != null) {
            sliderList.clear();
        }

        imageLoader.clearCache();
        if (Wellenix.getInstance().isInternetAvailable()) {
            if (Constant.ENABLE_REST_API) {
                if (Constant.ENABLE_VOLLEY) {
                    new MainCategoryRest();
                } else {
                    new RetrieveMainCategoryREST().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                new RetrieveMainCategoryTask().execute();
            }

        } else {
            showError(R.string.no_internet);

        }
    }

    /**
     * With a category id and ENABLE_CATEGORY_DETAILS_PAGE set, it reads that category's level and
     * deletes every category row at the next two levels. For example, level 2 removes all rows at
     * levels 3 and 4, including rows outside this category. Otherwise it empties every listed
     * provider table: products, details, images, related items, categories, favourites,
     * attributes, options and orders.
     */
    public void deleteData() {
        if (catId != null && Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
            Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_CATEGORY_ID + "= ?", new String[]{catId}, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    int lvl = c.getInt(c.getColumnIndex(CategoryItem.KEY_LEVEL));
                    int start = lvl + 1;
                    for (int i = start; i < lvl + 3; i++) {
                        getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, CategoryItem.KEY_LEVEL + "= ?",
                                new String[]{String.valueOf(i)});
                    }

                }
            }
        } else {
            getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.RELATED_PRODUCTS_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.ORDER_SELECTED_URI, null, null);
        }

    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void onSearch(View v) {

        startActivity(new Intent(this, SearchActivity.class));

    }

    /**
     * Performs blocking network calls, so on Android it has to run off the main thread. It reuses
     * the stored session id unless compareTime reports more than SESSION_EXPIRY since the last
     * login. In that case it logs in first and stores the new id and login time. It then requests
     * the products assigned to categoryId and hands the response to Parser, which saves them for
     * categoryId. The local products list is never filled or returned.
     */
    public void retrieveTopProducts(String categoryId) {

        ArrayList<CategoryItem> products = new ArrayList<CategoryItem>();
        try {
            Log.d("RetrieveMainCategoryTask", "doInBackground ");
            String sid = null;

            SoapSerializationEnvelope env1;

            // One envelope is shared by the login and data calls; setOutputSoapObject swaps the
            // body before each call. The dotNet flag and the standard XML Schema and SOAP encoding
            // namespaces shape how ksoap2 serialises requests.
            env1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            env1.dotNet = true;
            env1.xsd = "http://www.w3.org/2001/XMLSchema";
            env1.enc = "http://schemas.xmlsoap.org/soap/encoding/";

            long lastLoginTime = Wellenix.getInstance().getLastLogin();
            if ((Wellenix.getInstance().compareTime(lastLoginTime, System.currentTimeMillis()) > Constant.SESSION_EXPIRY)) {

                SoapObject request = new SoapObject("urn:Magento", "login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey", Constant.apikey);
                request.addProperty("Content-Type", "application/xml");

                Log.d("RetrieveMainCategoryTask", "request " + request.getName());

                env1.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", env1);

                Object result = env1.getResponse();
                Log.d("RetrieveMainCategoryTask", "result received");
                sid = result.toString();
                Wellenix.getInstance().setSessionId(sid);
                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
            } else {
                sid = Wellenix.getInstance().getSessionId();
            }
            // The start time is recorded just before the data request.
            Constant.START_TIME = System.currentTimeMillis();
            SoapObject requestData = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
            Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + categoryId);

            /* Passing auth session code from login operation */
            requestData.addProperty("sessionId", sid);
            requestData.addProperty("categoryId", categoryId);
            Log.d("RetrieveProductTask", "Test result request catdetails " + categoryId);

            env1.setOutputSoapObject(requestData);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call("", env1);

            // Get response as a SoapObject
            Object response = env1.getResponse();
            // The response is cast to SoapObject, so a reply of another type ends up in the
            // generic Exception handler.
            SoapObject so = (SoapObject) response;
            if (so.toString() != null && !so.toString().isEmpty()) {
                Log.d(" ", "Test result response ======" + so.toString());
                Log.d(" ", "Test result response ======len " + so.toString().length());

                // The home download time is stamped only after a non-empty response has been
                // parsed, so an empty reply leaves the previous timestamp in place.
                Parser.parseAndSaveProducts(this, so, categoryId, null, null, false, false);
                Wellenix.getInstance().getPrefs().setHomeDownloadCat(System.currentTimeMillis());
            } else {
                Log.d(" ", "Test result response ====== else" + so.toString());
            }
        } catch (SoapFault f) {
            f.printStackTrace();
            showError(R.string.unknown_error);
            Log.d(" ", "Test result response f======" + f);

        } catch (Exception e) {
            e.printStackTrace();
            showError(R.string.unknown_error);
            Log.d(" ", "Test result response Exception======" + e);
        }

    }

    /*
     * Fetches a category's products from a Magento SOAP service and lays out category items held in a
     * map of lists. retrieveBottomProducts logs in again only when the cached session is older than
     * the expiry limit, otherwise reuses it, then asks for the category's assigned products, writes
     * the reply to a file and hands it to Parser. displaysetMapItems looks up a list by name, decides
     * whether any item carries a layout, and passes each item with its children or direct products to
     * drawingViewforItems. Error dialogs are posted to the UI thread and keep the static
     * isDialogDisplayed flag true while open.
     */

	
	
	/**
	 * Makes blocking network calls, so it has to run off the main thread; all failures end in
	 * showError, which posts its dialog to the UI thread.
	 */
	public void retrieveBottomProducts(String categoryid) {
		Log.d(TAG, "retrieveBottomProducts called " + categoryid);
		ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Marks the envelope for a .NET-style SOAP service and sets the XML schema and
			// encoding namespaces for the serialized request.
			envelope1.dotNet = true;
			envelope1.xsd = SoapEnvelope.XSD;
			envelope1.enc = SoapEnvelope.ENC;
			String sessionID = "";
			long last = Wellenix.getInstance().getLastLogin();
			long diff = Wellenix.getInstance().compareTime(last, System.currentTimeMillis());
			// A fresh login happens only when the elapsed time exceeds SESSION_EXPIRY; a
			// difference equal to the limit still reuses the cached session.
			if (diff > Constant.SESSION_EXPIRY) {
				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				envelope1.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport1 = new HttpTransportSE(Constant.URL);
				// this is the actual part that calls the webservice
				androidHttpTransport1.debug = true;
				// An empty SOAPAction is sent; the operation is named by the SoapObject instead.
				androidHttpTransport1.call("", envelope1);
				// Get the SoapResult from the envelope body.
				Object result = envelope1.getResponse();
				Log.d("RetrieveMainCategoryTask", "result received");
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
				// The session id is the string form of the login reply; saving it with the login
				// time lets later calls skip logging in.
				sessionID = result.toString();
				Wellenix.getInstance().setSessionId(sessionID);
				long currentdate = System.currentTimeMillis();
				Wellenix.getInstance().setLastLogin(currentdate);
			} else {
				sessionID = Wellenix.getInstance().getSessionId();
			}

			// START_TIME and END_TIME are static fields shared on Constant, so they only time this
			// call correctly while no other code times with them at the same moment.
			Constant.START_TIME = System.currentTimeMillis();
			SoapObject requestforCatgoDetails = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveProductTask", "result request catdetails " + requestforCatgoDetails);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + categoryid);
			requestforCatgoDetails.addProperty("sessionId", sessionID);
			requestforCatgoDetails.addProperty("categoryId", categoryid);
			requestforCatgoDetails.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
			// The login envelope is reused; replacing its output object is what turns it into the
			// product request.
			envelope1.setOutputSoapObject(requestforCatgoDetails);
			HttpTransportSE androidHttpTransport2 = new HttpTransportSE(Constant.URL);
			androidHttpTransport2.debug = true;
			androidHttpTransport2.call("", envelope1);
			// If the reply is not a SoapObject, the cast throws and the generic catch below shows
			// the error dialog.
			final SoapObject resultforcatgodetails = (SoapObject) envelope1.getResponse();
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + (Constant.END_TIME - Constant.START_TIME));
			// The raw reply is saved under the category id, for example category "12" gives
			// "12.txt".
			Wellenix.getInstance().writeSoapToFile(resultforcatgodetails, "" + categoryid + ".txt");

			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + resultforcatgodetails.toString());
			Log.e("DEVUSER -- ProductTask -- ", resultforcatgodetails.toString());
			Constant.START_TIME = System.currentTimeMillis();
			// Parsing and saving run on this thread after the network reply; the nulls and false
			// flags are passed as they stand.
			Parser.parseAndSaveProducts(CustomGridListActivity.this, resultforcatgodetails, categoryid, null, null, false, false);
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts display time  -- " + (Constant.END_TIME - Constant.START_TIME));

		} catch (SoapFault e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}

	}

	/**
	 * Sends the user to LoginActivity, passing the current session, only when
	 * login-before-products is enabled and the user is not logged in; every other case opens the
	 * home screen.
	 */
	public void okClicked() {
		if (Constant.ENABLE_LOGIN_TO_PRODUCT_SHOW) {
			if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
				Intent intent = new Intent(CustomGridListActivity.this, LoginActivity.class);
				intent.putExtra("session", Wellenix.getInstance().getSessionId());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				// setFlags replaces the flags set on the line before, so the intent starts with
				// NEW_TASK and CLEAR_TOP only.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Wellenix.getInstance().startHomeActivity(CustomGridListActivity.this, Wellenix.getInstance().getSessionId(), false);
			}
		} else {
			Wellenix.getInstance().startHomeActivity(CustomGridListActivity.this, Wellenix.getInstance().getSessionId(), false);
		}
	}

	/**
	 * Shows a title-only dialog whose OK button only clears isDialogDisplayed; the isFinishing
	 * check keeps it from being shown on an activity that is closing.
	 */
	public void showError(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							isDialogDisplayed = false;
						}
					});
					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showError, but OK also runs okClicked, and the second button starts a phone call and
	 * finishes this activity.
	 */
	public void showError2(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							okClicked();
							isDialogDisplayed = false;
						}
					});

					builder.setNegativeButton(R.string.call, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000 5550 0100"));
							startActivity(intent);
							finish();
							isDialogDisplayed = false;
						}
					});

					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behaves the same as showError: the title is taken from the string resource id and OK only
	 * clears the flag.
	 */
	public void showBlanckError(final int dat) {
		try {
			runOnUiThread(new Runnable() {

				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(CustomGridListActivity.this);
					builder.setTitle(getResources().getString(dat));
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							isDialogDisplayed = false;
						}
					});
					if (!isFinishing()) {

						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true at the first non-null item with a non-empty layout; for example [null, layout
	 * "", layout "slider1"] returns true at index 2, and a null or empty list returns false.
	 */
	@SuppressWarnings("unchecked")
	private boolean isLayoutComosite(ArrayList<CategoryItem> homechildItems) {

		if (homechildItems != null && homechildItems.size() > 0) {

			for (int n = 0; n < homechildItems.size(); n++) {

				CategoryItem childItem = homechildItems.get(n);
				if (childItem != null && childItem.layout != null && childItem.layout.length() > 0) {

					return true;
				}
			}
		}

		return false;
	}

	// ***************** NEW COMMON FOR COMPOSITE TRUE AND FALSE
	// CONDITIONS*********************************

	public void displaysetMapItems(HashMap maps, String name) {

		// maps holds lists of CategoryItem keyed both by the name passed in and by item ids, so a
		// child's own list is found by its id.
		int j;
		ArrayList<CategoryItem> homechildItems;
		if (maps != null && maps.size() > 0) {

			homechildItems = (ArrayList<CategoryItem>) maps.get(name);
			if (homechildItems != null && homechildItems.size() > 0) {

				Log.d(TAG, "diplaysetMapItems homechildItems.size() " + homechildItems.size());
				boolean isComposite = isLayoutComosite(homechildItems);
				Log.d(TAG, "diplaysetMapItems isComposite " + isComposite);

				// Composite case: each item with a non-null id is drawn on its own, with its child
				// list taken from the map, or with direct products for sliders.
				if (isComposite) {
					for (j = 0; j < homechildItems.size(); j++) {

						CategoryItem mainCategoryItem = homechildItems.get(j);
						Log.d(TAG, "diplaysetMapItems mainCategoryItem " + mainCategoryItem);
						if (mainCategoryItem != null && mainCategoryItem.id != null) {

							Log.d(TAG, "diplaysetMapItems mainCategoryItem.id " + mainCategoryItem.id);
							Log.d(TAG, "diplaysetMapItems mainCategoryItem.name " + mainCategoryItem.name);
							ArrayList<CategoryItem> itms = null;

							// isComposite is always true inside this loop, so this branch depends
							// only on whether the item's id is a key in the map.
							if (maps.containsKey(mainCategoryItem.id) && isComposite) {

								Log.d(TAG, "diplaysetMapItems mainCategoryItem present in parent map " + mainCategoryItem.name);
								ArrayList<CategoryItem> childrenchildItems = (ArrayList<CategoryItem>) maps.get(mainCategoryItem.id);
								if (childrenchildItems != null && childrenchildItems.size() > 0) {

									Log.d(TAG, "diplaysetMapItems mainCategoryItem children size  " + childrenchildItems.size());
									itms = childrenchildItems;
									Log.d(TAG, "diplaysetMapItems itms " + itms);
									if (itms != null) {

										Log.d(TAG, "diplaysetMapItems itms size " + itms.size());
									}
								}

							}
							// slider items without children in the map load their products directly
							else if (!maps.containsKey(mainCategoryItem.id) && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider")) {
								Log.d(TAG, "diplaysetMapItems mainCategoryItem.id & layout & name " + mainCategoryItem.id + "-" + mainCategoryItem.name + "-"
										+ mainCategoryItem.layout);
								// A layout such as "slider_banner" starts with "slider", so such
								// an item is filled from getDirectProducts; a null result leaves
								// itms null.
								ArrayList<CategoryItem> proucts = getDirectProducts(mainCategoryItem.id, mainCategoryItem.name);
								Log.d(TAG, "diplaysetMapItems directProducts before storing to items " + proucts);
								if (proucts != null) {

									Log.d(TAG, "diplaysetMapItems storeProducts " + proucts);
									itms = proucts;
								}

							} else {
								// Items with neither map children nor a slider layout keep itms
								// null here.
								Log.d(TAG, "diplaysetMapItems homechildItems while setting " + homechildItems.size() + itms + mainCategoryItem.id);

							}
							Log.d(TAG, "diplaysetMapItems homechildItems while if-setting " + homechildItems.size() + " - " + mainCategoryItem.id);
							// Called for every item with a non-null id, so drawingViewforItems
							// must accept a null list.
							drawingViewforItems(itms, mainCategoryItem);
							if (!isComposite) {
								break;
							}
						}
					}

				}

				else if (CompositeFalseObject != null) {

					// Non-composite case: the whole list is drawn once under CompositeFalseObject.
					drawingViewforItems(homechildItems, CompositeFalseObject);
				}
			}

		}
		// **************** Sorting Map in
		// ASCENDING****************************************************
		Map<Object, Object> tree = new TreeMap<Object, Object>(maps);

		// The TreeMap copy orders the keys by natural order, so maps must be non-null and its keys
		// mutually comparable, such as all Strings, or the copy throws.
		Log.d(TAG, "diplaysetMapItems tree " + tree);
		if (tree != null) {

			Log.d(TAG, "diplaysetMapItems tree size" + tree.size());
		}

		// The array length equals the number of distinct keys; for example, a map with keys "12",
		// "15" and "Home" gives three null slots.
		AUTHORS = new String[tree.size()];

		Log.d(TAG, "diplaysetMapItems AUTHORS " + AUTHORS);
		Log.d(TAG, "diplaysetMapItems calling done method ");

	}

    /*
     * Builds the screen's stacked sections, one category at a time: drawingViewforItems takes a parent
     * category and its child items and, according to the parent's layout string, appends one block to
     * the shared container rl. The blocks are a book-style grid or list, an image slider, a horizontal
     * gallery, a map with a gallery, a video player, a search box or a doctor panel. Grid and list
     * blocks pack the children into a one-row array for BookcaseAdapter. Slider blocks register a Tag
     * in sliderList and may start a background RetrieveProducts load when they have no items. Several
     * fields (adapter, grid, gridll, tv, tvImage, buttonview, prevChild, prevItem) are overwritten by
     * each call and so describe the most recently drawn section.
     *
     * Activity that lays out category sections into rl; as the ViewSwitcher.ViewFactory it supplies
     * the child views of the map section's ImageSwitcher, which is handed this activity through
     * setFactory(this).
     */


	/**
	 * Draws one section for mainCategoryItem with its children itms, picked by
	 * mainCategoryItem.layout; the opening logs read mainCategoryItem.name, so the caller must
	 * pass a non-null category. When itms is null the method adds nothing.
	 */
	private void  drawingViewforItems(final ArrayList<CategoryItem> itms,final CategoryItem mainCategoryItem){
        Log.d(TAG, " itms " + itms);
        Log.d(TAG, "drawingViewforItems mainCategoryItem " + mainCategoryItem);
        Log.d(TAG, "drawingViewforItems mainCategoryItem name " + mainCategoryItem.name);
        if(itms!=null){
            Log.d(TAG,"drawingViewforItems homechildItems itms.size()  " + itms.size());
            // Both arguments are the same, so mx is just the item count.
            int mx = Math.min(itms.size(), itms.size());
            Log.d(TAG, "drawingViewforItems mx " + mx);
            // The adapter takes rows of items; every child goes into a single row, e.g. five
            // children give itemBooks[0] of length 5 and a row count of 1. The inner array made
            // here is replaced by the next line's array of length mx, which is the same size.
            CategoryItem[][] itemBooks = new CategoryItem[1][itms.size()];
            itemBooks[0] = new CategoryItem[mx];
			for(int i=0;i<mx;i++){

                CategoryItem ca = itms.get(i);
                Log.d(TAG, "drawingViewforItems adding item " + ca.name);
				itemBooks[0][i] = ca;
			}
			// The branches are tested top to bottom and the first match wins. Exact tests use
			// equalsIgnoreCase, but prefix tests use the case-sensitive startsWith, so "Grid"
			// matches here while "Grid_custom1" matches no grid_custom branch.
			if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid")){
                // Title view styled below with the category name, 18sp black text and a font
                // chosen by APP_NAME.
                tv = (TextView) getLayoutInflater().inflate(R.layout.textview_category_title,null,false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 20, 0, 0);
				tv.setLayoutParams(params);
				if(mainCategoryItem!=null){
					tv.setText(mainCategoryItem.name);
				}
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
					Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
					tv.setTypeface(mont);
				}else {
                    Typeface mont = Typeface.createFromAsset(getAssets(),
                            "fonts/kalinga.ttf");
                    tv.setTypeface(mont, Typeface.BOLD);
                }

                Log.d(TAG, "drawingViewforItems homechildItems  itemBooks.length  " + itemBooks.length);
                Log.d(TAG, "drawingViewforItems making grid  " + itemBooks + "- " + mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making imageID " + mainCategoryItem.imageId + "- "+ mainCategoryItem.id + "- " + mainCategoryItem.parentId + "- " + mainCategoryItem.category_id);

                // Brand image for the grid; it is only placed in rl when
                // ENABLE_BRAND_IMAGING_ONHOMESCREEN is on, below.
                tvImage = (ImageView) getLayoutInflater().inflate(R.layout.simple_image_category_layout,null,false);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvImage.setLayoutParams(params1);
                ImageLoader loader = new ImageLoader(CustomGridListActivity.this, adapter);
                // The image loads only when the category has an imageId; otherwise the view keeps
                // what the layout gives it.
                if(mainCategoryItem!=null && mainCategoryItem.imageId!=null){
                    loader.DisplayImage(mainCategoryItem.imageId, tvImage);
                }

                // Tapping the brand image opens the next screen. The choice depends on whether the
                // category has sub-categories in the local content provider.
                tvImage.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                                    // Selects the rows whose parent id equals this category's id,
                                    // ordered by position, so the sub-categories appear in their
                                    // set order.
                                    Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{mainCategoryItem.id}, CategoryItem.KEY_POSTION+" ASC");
                                    Log.d(TAG, "onClick if-calling c " + c);
                                    if (c != null) {
                                        Log.d(TAG	, "onClick  if-calling c getCount " + c.getCount());
                                    }
                                    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                                    ArrayList<CategoryItem> subcats = new ArrayList<CategoryItem>();
                                    Log.d(TAG, "onClick if-calling items " + items);
                                    // A null cursor or zero rows both fall through to the details
                                    // screen.
                                    if (c != null && c.getCount() > 0) {
                                        // the category has sub categories: list them
                                        while (c.moveToNext()) {
                                            // Each row becomes a CategoryItem marked isSubCat,
                                            // with its id, name, parent, layout, link, image and
                                            // description copied from the named columns.
                                            CategoryItem categoryItem = new CategoryItem();
                                            categoryItem.isSubCat = true;
                                            categoryItem.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                            categoryItem.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                            categoryItem.parentId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                            categoryItem.layout = c.getString(c.getColumnIndex(CategoryItem.KEY_LAYOUT));
                                            categoryItem.link = c.getString(c.getColumnIndex(CategoryItem.KEY_LINK));
                                            Log.d(TAG, "onClick if-calling categoryItem.link  " + categoryItem.link);
                                            categoryItem.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                            categoryItem.description = c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
                                            Log.d(TAG, "onClick if-calling categoryItem.description  " + categoryItem.description);
                                            subcats.add(categoryItem);
                                        }
                                        // The listing screen receives the sub-category list plus
                                        // this category's id and name.
                                        Intent res = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
                                        res.putExtra("subcats", subcats);
                                        res.putExtra("id", mainCategoryItem.id);
                                        res.putExtra("name", mainCategoryItem.name);
                                        startActivity(res);

                                    } else {
                                        // No sub-categories: the details screen gets an empty
                                        // product list, so any products must come from elsewhere.
                                        Log.d(TAG, "onClick if-calling(else) details items " + items);
                                        Intent intent1 = new Intent(CustomGridListActivity.this,
                                                CategoryDetailsActivity.class);
                                        intent1.putExtra("products", items);
                                        CategoryItem item = new CategoryItem();
                                        item.name = mainCategoryItem.name;
                                        item.category_id = mainCategoryItem.id;
                                        intent1.putExtra("cat",item);
                                        startActivity(intent1);
									}
					}
				});
                // Fresh grid container for this section; gridll and grid now point at it.
                gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid,null,false);
				grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
				// Book-style adapter over the single row, using the labelled grid row layout; the
				// final false is also passed by every list and grid branch except slideshow.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);

                Log.d(TAG, "drawingViewforItems making grid  " + itemBooks +"- "+ mainCategoryItem.name + mainCategoryItem.layout);
				adapter.setHeaderSection(mainCategoryItem.name);

				if(grid !=null){
					grid.setAdapter(adapter);
				}

				// Brand image first, then the grid, so the image sits above it in rl.
				if(Constant.ENABLE_BRAND_IMAGING_ONHOMESCREEN){
					rl.addView(tvImage);
				}
				rl.addView(gridll);



            }else if( mainCategoryItem!=null && mainCategoryItem.layout!=null &&
                    (mainCategoryItem.layout.startsWith("grid_custom")) ){

                // grid_custom sections use the unlabelled custom row layout and take their heading
                // from the custom1 or custom2 header layout below.
                adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid_nolabel_custom, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length, itemBooks, false);
                adapter.setHeaderSection(mainCategoryItem.name);

                // Only the two exact suffixes inflate a header and a new grid; any other
                // grid_custom value skips both and uses the grid and gridll fields as they already
                // stand.
                if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_custom1")){
                    LinearLayout gridhd = null;
                    gridhd = (LinearLayout) getLayoutInflater().inflate(R.layout.textview_activity_main_grid_custom1,null,false);
                    tv = (TextView) gridhd.findViewById(R.id.txtCategoryName);
                    if(mainCategoryItem!=null){
                        tv.setText(mainCategoryItem.name);
                    }
                    // Only the custom1 header switches font by APP_NAME; custom2 keeps its
                    // layout's font.
                    if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
                        Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
                        tv.setTypeface(mont);
                    }

                    gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid_custom1,null,false);
                    grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
                    // The header goes in before the grid so it is drawn above it.
                    rl.addView(gridhd);
                }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_custom2")){
                    LinearLayout gridhd = null;
                    gridhd = (LinearLayout) getLayoutInflater().inflate(R.layout.textview_activity_main_grid_custom2,null,false);
                    tv = (TextView) gridhd.findViewById(R.id.txtCategoryName);
                    if(mainCategoryItem!=null){
                        tv.setText(mainCategoryItem.name);
                    }
                    gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid_custom2,null,false);
                    grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
                    rl.addView(gridhd);
                }
                grid.setAdapter(adapter);
                rl.addView(gridll);



            }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_nolabel")){
			   // Upper-cased, centred name label; it is built here, but the views this branch adds
			   // to rl are gridll and the grid inside it.
			   TextView tvlabel = new TextView(CustomGridListActivity.this);
			   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			   params.setMargins(0, 20, 0, 20);
			   tvlabel.setLayoutParams(params);
			   if(mainCategoryItem!=null){
				tvlabel.setText(mainCategoryItem.name.toUpperCase());
			   }
			   tvlabel.setTextColor(Color.parseColor("#000000"));
			   tvlabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			   tvlabel.setTypeface(null, Typeface.NORMAL);
			   tvlabel.setGravity(Gravity.CENTER);
				// Same one-row data as "grid", shown through the unlabelled row layout.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length, itemBooks, false);
                Log.d(TAG, "drawingViewforItems making grid no_label " + itemBooks +"- "+ mainCategoryItem.name);
				adapter.setHeaderSection(mainCategoryItem.name);
				gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid,null,false);
				grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
				grid.setAdapter(adapter);
				rl.addView(gridll);

			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider")){
				// Any layout starting with "slider" lands here; the nested tests below pick a
				// variant by a longer prefix or an exact name.
				Log.d(TAG, "drawingViewforItems slider "+ mainCategoryItem.id +"- "+ mainCategoryItem.layout);
				// slider_custom: clickable slides inside view_switcher_custom_layout, whose
				// ViewSwitcher is found by id.
				if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider_custom")){
					Boolean isClickEvent = true;
					// isClickEvent tells the SliderAdapter whether slides respond to taps; the
					// custom and plain slider variants pass true, the noclick variants false.
					SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
					mAdapter.notifyDataSetChanged();
                    LinearLayout sliderView = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_custom_layout, null, false);
                    ViewSwitcher view1;

                             view1 = (ViewSwitcher) sliderView.findViewById(R.id.view_switcher);
                    JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;

					// Register the slider before its transitions are set up, so sliderList keeps
					// the sections in drawing order.
					Tag tag = new Tag(effect,mAdapter,view1);
					sliderList.add(tag);
					setupJazziness(effect, mAdapter,view1);

                    rl.addView(sliderView);
                    rl.setGravity(Gravity.CENTER);
                    // nothing to show yet: load the products in the background
                    if(itms.size()<=0 ){
                        // Without a connection an empty slider stays empty and only the
                        // no-internet error is shown.
                        if(Wellenix.getInstance().isInternetAvailable() == true){
                            // The download gets this category's id and name, the slider's adapter
                            // and the same itms list; the last flag is true here and in
                            // slider_noclick_rect, false in the other slider variants.
                            CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id,mainCategoryItem.name, mAdapter,itms,true);
                            // THREAD_POOL_EXECUTOR lets several sliders load in parallel instead
                            // of queuing behind one another on the serial executor.
                            productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            showError(R.string.no_internet);
                        }
				}
				}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider_noclick")){
					// slider_noclick prefixes produce sliders whose slides ignore taps.
					Log.d(TAG, "drawingViewforItems goes to slider_noclick ");


                    // The exact name slider_noclick_rect is separated from the other noclick
                    // variants; it differs in the last RetrieveProducts flag and in the layout
                    // params it sets.
                    if(mainCategoryItem.layout.equalsIgnoreCase("slider_noclick_rect")){
						Boolean isClickEvent = false;
						SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
						mAdapter.notifyDataSetChanged();
						// Each remaining slider variant inflates its own ViewSwitcher from
						// view_switcher_dynamic_layout, so every slider has its own view.
						ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        Params.setMargins(0, 20, 0, 20);

                        JazzyViewPager.TransitionEffect  effect = JazzyViewPager.TransitionEffect.Accordion;
						Tag tag = new Tag(effect,mAdapter,view);
						sliderList.add(tag);

                            setupJazziness(effect, mAdapter,view);


                        // A vertical wrapper holds the switcher so it can be added to rl as one
                        // child.
                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if(itms.size()<=0){
                            if(Wellenix.getInstance().isInternetAvailable() ==true){
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter,itms,true);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else {
                                showError(R.string.no_internet);
                            }
                        }
					}else{
						// Other slider_noclick names: no tap handling and a false download flag.
						Boolean isClickEvent = false;
						SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
						ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

						JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
						Tag tag = new Tag(effect,mAdapter,view);
						sliderList.add(tag);

                        setupJazziness(effect, mAdapter,view);
						LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        // Wrap-content params with no margins for this variant.
                        layout.setLayoutParams(Params);
						rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
						if(itms.size()<=0){
							if(Wellenix.getInstance().isInternetAvailable() ==true){
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
								CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter,itms,false);
								productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else {
								showError(R.string.no_internet);
							}
						}
                    }


                }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider")){
                    // Remaining slider names, all with clickable slides.
                    Log.d(TAG, "drawingViewforItems goes to slider ");

                    // slider_rect styles a bold left-aligned title like the grid branch; the
                    // sections it adds to rl are the switcher wrapper with 3/20 margins.
                    if(mainCategoryItem.layout.equalsIgnoreCase("slider_rect")){
                        Boolean isClickEvent = true;
                        tv = (TextView) getLayoutInflater().inflate(R.layout.textview_category_title,null,false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(15, 20, 0, 0);
                        tv.setLayoutParams(params);
                        if(mainCategoryItem!=null){
                            tv.setText(mainCategoryItem.name);
                        }
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                         Typeface mont = Typeface.createFromAsset(getAssets(),
                                "fonts/kalinga.ttf");
                        tv.setTypeface(mont, Typeface.BOLD);
                        tv.setGravity(Gravity.LEFT);
                        SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
                        ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                         Params.setMargins(3, 20, 3, 20);

                        JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
                        Tag tag = new Tag(effect, mAdapter, view);
                        sliderList.add(tag);

                        setupJazziness(effect, mAdapter, view);


                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        layout.setLayoutParams(Params);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if (itms.size() <= 0) {
                            if (Wellenix.getInstance().isInternetAvailable() == true) {
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter, itms, false);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                showError(R.string.no_internet);
                            }
                        }
                    }else{
                        // Plain "slider" and any other slider name: clickable slides, 3/20
                        // margins, false download flag.
                        Boolean isClickEvent = true;
                        SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);

                        ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        Params.setMargins(3, 20, 3, 20);

                        JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
                        Tag tag = new Tag(effect, mAdapter, view);
                        sliderList.add(tag);

                        setupJazziness(effect, mAdapter, view);


                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        layout.setLayoutParams(Params);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if (itms.size() <= 0) {
                            if (Wellenix.getInstance().isInternetAvailable() == true) {
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter, itms, false);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                showError(R.string.no_internet);
                            }
                        }
					}

				}
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("doctor_bg")){
              		// doctor_bg inflates the doctor panel afresh and calls getDoctorStatus before
              		// wiring its text views.
              		buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.doctor_home_screen,null,false);
					getDoctorStatus();
					// The random number is only written to the log.
					Random rand = new Random();
					int  n = rand.nextInt(10000);
					Log.d(TAG, "Rest dtoImageSend numR " + n);
					Typeface mont = Typeface.createFromAsset(getAssets(),
							"fonts/kalinga.ttf");
					TextView doctor_name=(TextView)buttonview.findViewById(R.id.doctor_name) ;
					doctor_name.setTypeface(mont);
				    TextView designation=(TextView)buttonview.findViewById(R.id.designation);
					designation.setTypeface(mont);
				    TextView type_Doctor=(TextView)buttonview.findViewById(R.id.type_Doctor) ;
					type_Doctor.setTypeface(mont);
					doctor_status=(TextView)buttonview.findViewById(R.id.doctor_status) ;
					doctor_status.setTypeface(mont, Typeface.BOLD_ITALIC);
					status_change=(TextView)buttonview.findViewById(R.id.status_change) ;
					status_change.setTypeface(mont, Typeface.BOLD);
					// The status-change control is shown only to a logged-in user whose group name
					// is Admin, ignoring case; anyone else gets it GONE.
					if(	(Wellenix.getInstance().getPrefs().getGroupName()!=null) &&
							(Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) &&
							(Wellenix.getInstance().getPrefs().getIsLogin())){
						status_change.setVisibility(View.VISIBLE);
					}else {
						status_change.setVisibility(View.GONE);
					}
					ImageView consult=(ImageView)buttonview.findViewById(R.id.consult) ;
					ImageView about_me=(ImageView)buttonview.findViewById(R.id.about_me) ;
					ImageView contact_us=(ImageView)buttonview.findViewById(R.id.contact_us) ;
					ImageView enquiry=(ImageView)buttonview.findViewById(R.id.enquiry) ;
					// Admin group members see the enquiry control in place of consult, whether or
					// not they are logged in; everyone else sees consult only.
					if(	(Wellenix.getInstance().getPrefs().getGroupName()!=null) &&
							(Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) ){
						consult.setVisibility(View.GONE);
						enquiry.setVisibility(View.VISIBLE);
					}else {
						enquiry.setVisibility(View.GONE);
						consult.setVisibility(View.VISIBLE);
					}

                    // When the user's name and a stored enquiry id are both present, the chat
                    // screen opens straight away with that enquiry id, during drawing.
                    UserLoginDTO user = new UserLoginDTO();
                    if(user!=null && user.getname()!=null){
						if(Wellenix.getInstance().getPrefs().getEnquiryId()!=null){
							Intent in = new Intent(CustomGridListActivity.this,ChatsActivity.class);
							in.putExtra("enquiryId",Wellenix.getInstance().getPrefs().getEnquiryId());
							startActivity(in);
						}
                    }
					// The panel is added after its controls are configured.
					rl.addView(buttonview);

				}
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("map")){
				// The map layout is inflated only on the first map section; a failure is logged,
				// and the lines below then use mapView as it is.
				try{
					if(mapView == null){
						mapView  = (ViewGroup) getLayoutInflater().inflate(R.layout.map_products_layout,null,false);

					}
				}catch (Exception e){
					e.printStackTrace();
                    Log.e(TAG, "Map Exception " + e);

				}
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                Log.d(TAG, "Height of screen " + displaymetrics.heightPixels + itms);
                final int heightInPixel = displaymetrics.heightPixels;
                final int widthInPixel = displaymetrics.widthPixels;

                // The map view is at least 88% of the screen height and the full width; on a
                // 1920-pixel-tall screen the minimum height is (int)(1920 * 0.88) = 1689.
                double heightOfImgSwitcher = (double)heightInPixel * 0.88;
                mapView.setMinimumHeight((int)heightOfImgSwitcher);
                mapView.setMinimumWidth(widthInPixel);
                // Gallery adapter over the child categories; its fourth argument is true here and
                // false in the list_hori branches.
                ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this,true, false);
                final HorizontalListView horizontalGallery = (HorizontalListView) mapView.findViewById(R.id.gallery1);
                // The switcher gets fade-in and fade-out animations, and its child views come from
                // this activity as the ViewFactory.
                final ImageSwitcher img = (ImageSwitcher) getLayoutInflater().inflate(R.layout.activity_main_horilist,null,false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 30);
                // Clear the previous selection so a redrawn map section starts with no tapped
                // item.
                prevItem =null;
				if (img!=null) {
                    img.setFactory(this);
                    img.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                    img.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }

                Log.d(TAG, "drawingViewforItems inside else list_hori" + horizontalGallery);
                // setAdapter runs before the null test below, so the gallery id must exist in
                // map_products_layout.
                horizontalGallery.setAdapter(imageAdapter);
                if(horizontalGallery !=null ){
                    Log.d(TAG, "drawingViewforItems inside else list_hori count " + horizontalGallery.getCount());

					// Both settings give the gallery a minimum of 35% of the screen height and the
					// full width; for 1920 pixels, (int)(0.35 * 1920) = 672.
					if(Constant.ENABLE_LANDSCAPE_IMAGES){
						double heightOfImgContainer = 0.35 * (double)heightInPixel;
						horizontalGallery.setMinimumHeight((int)heightOfImgContainer);
						horizontalGallery.setMinimumWidth(widthInPixel);
					}else {
						double heightOfImgContainer = 0.35 * (double)heightInPixel;
						horizontalGallery.setMinimumHeight((int)heightOfImgContainer);
						horizontalGallery.setMinimumWidth(widthInPixel);
					}
					Log.d(TAG, "drawingViewforItems inside horilist click ");
					// The first item is selected at start and its products are requested at once,
					// so the map is filled before any tap; this needs at least one item in itms.
					horizontalGallery.setSelection(0);
					ImageView image = (ImageView) img.getCurrentView();
					Log.d(TAG, "drawingViewforItems inside horilist img " + image);
					image.setBackgroundColor(Color.TRANSPARENT);
					CategoryItem item = itms.get(0);
					Log.d(TAG, "drawingViewforItems inside horilist item " + item);
					ArrayList<ProductItem> items = new ArrayList<ProductItem>();
					Log.d(TAG, "ImageAdapter pitems " + items);

                    if(item!=null){
                        Log.d(TAG, "drawingViewforItems inside horilist item id " + item.id);
                    }
                    // A CategoryItem becomes the ProductItem that mapProductsDownloads2 expects:
                    // productId takes the category id and catId its parent id.
                    ProductItem imgItem = new ProductItem();
                    imgItem.productId = item.id;
                    imgItem.type = item.type;
                    imgItem.catId = item.parentId;
                    imgItem.layout = item.layout;
                    imgItem.name = item.name;

                    Log.d(TAG, "ImageAdapter imgItem  "+ imgItem.productId +  imgItem.type + imgItem.catId + imgItem.layout + imgItem.name);

                    // A download is requested only for a category with an id.
                    if(imgItem!=null && imgItem.productId !=null){
                        mapProductsDownloads2(imgItem,itms);
                    }

					prevChild = null;
					// A map layout cannot equal list_hori_noclick, since it starts with "map", so
					// the click listener is attached in every map section.
					if(!mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
                        horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                                    long id) {
                                // Clear the map before loading the tapped item, so results from
                                // the previous item are removed.
                                map.clear();
                                // Hide the old overlay and show the first child of the tapped
                                // cell, so only one cell is marked at a time.
                                if (prevChild != null) {
                                    prevChild.setVisibility(View.INVISIBLE);
                                }

                                ViewGroup vg = (ViewGroup) view;
                                LinearLayout v = (LinearLayout) vg.getChildAt(0);
                                v.setVisibility(View.VISIBLE);
                                prevChild = v;
                                Log.d(TAG, "drawingViewforItems inside horilist click ");
                                horizontalGallery.setSelection(position);
                                Log.d(TAG, "drawingViewforItems inside horilist position " + horizontalGallery.getPositionForView(view));

                                ImageView image = (ImageView) img.getCurrentView();
                                Log.d(TAG, "drawingViewforItems inside horilist img " + image);
                                image.setBackgroundColor(Color.TRANSPARENT);
									// position indexes itms directly, so the gallery must show
									// itms in its original order.
									CategoryItem item = itms.get(position);
								Log.d(TAG, "drawingViewforItems inside horilist item " + item);

                                // Move the visibility flag from the previous item to this one, in
                                // step with the overlay change above.
                                if (prevItem != null) {
                                    prevItem.visibility = false;
                                }
                                    prevItem = item;
                                    item.visibility = true;
                                ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                                Log.d(TAG, "ImageAdapter pitems " + items);

                                if(item!=null){
                                    Log.d(TAG, "drawingViewforItems inside horilist item id " + item.id);
                                }
                                // Same conversion as for the first item, then the products for the
                                // tapped category are requested.
                                ProductItem imgItem = new ProductItem();
                                imgItem.productId = item.id;
                                imgItem.type = item.type;
                                imgItem.catId = item.parentId;
                                imgItem.layout = item.layout;
                                imgItem.name = item.name;

                                Log.d(TAG, "ImageAdapter imgItem  "+ imgItem.productId +  imgItem.type + imgItem.catId + imgItem.layout + imgItem.name);

                                                if(imgItem!=null && imgItem.productId !=null){
                                                    mapProductsDownloads2(imgItem,itms);
		                                }
                            }
                        });
                    }
                }
				rl.addView(mapView);
            }
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("youtube")){
				try {
					// The player layout is inflated only once; on later youtube sections the same
					// view is used again.
					if(youtubeView==null){
						youtubeView = (ViewGroup) getLayoutInflater().inflate(R.layout.youtube_player_layout,null,false);

					}
				}catch (Exception e){
					e.printStackTrace();
				}
				YouTubePlayerSupportFragment player = null;

				try {
                    // The player is the fragment with id youtubeplayerfragment, found through the
                    // support fragment manager; a failed lookup is only printed.
                    player = (YouTubePlayerSupportFragment) getSupportFragmentManager()
							.findFragmentById(R.id.youtubeplayerfragment);

                }catch (Exception e){
					e.printStackTrace();
				}

				// The video id is everything after the first "=" in the link, trimmed:
				// "watch?v=abc123" gives "abc123". With no "=", indexOf returns -1, so the whole
				// link is taken.
				String weblink = mainCategoryItem.link;
				try {
					int index = weblink.indexOf("=");
					VIDEO_ID = weblink.substring(index+1).trim();
				}catch (Exception e){
					e.printStackTrace();
				}

                // Initialisation is asynchronous: the listener runs later and reads VIDEO_ID,
                // which the next youtube section may already have replaced.
                player.initialize(Constant.GLOBAL_API_KEY, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        // The callback's player parameter shadows the fragment variable; a null
                        // player means nothing can be cued.
                        if (null == player) return;

                        // Start buffering
                        if (!wasRestored) {
                            // Only on a fresh start, not on a restored one: cueVideo loads the
                            // video and its thumbnail without starting playback.
                            player.cueVideo(VIDEO_ID);
                        }
                    }
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // On failure the user sees a long toast and the section stays in rl with
                        // an empty player.
                        Toast.makeText(CustomGridListActivity.this, "Failed to initialize.", Toast.LENGTH_LONG).show();
                    }
                });

				rl.addView(youtubeView);

			}
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("search")){
				Log.d(TAG, "drawingViewforItems inside buttonViewSearch ");
                // A fresh search box for each search section; the local searchView below shadows
                // the SearchView field of the same name.
                buttonViewSearch  = (ViewGroup) getLayoutInflater().inflate(R.layout.search_layout,null,false);
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/kalinga.ttf");
				final AutoCompleteTextView searchView = (AutoCompleteTextView)buttonViewSearch.findViewById(R.id.search_view);
				searchView.setTypeface(mont);
				ImageView imv =  (ImageView)buttonViewSearch.findViewById(R.id.search_img);
				if(imv!=null){
					imv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The search starts only when the text has at least one character;
							// whitespace counts, because the text is not trimmed.
							if(searchView!=null && searchView.getText().toString().length() > 0){
								Intent	intent = new Intent(CustomGridListActivity.this, SearchResultsActivity.class);
								Log.d(TAG, "drawingViewforItems inside buttonViewSearch searchView.getText().toString() " + searchView.getText().toString());
								intent.putExtra("query", searchView.getText().toString());
								// NEW_TASK with CLEAR_TOP means a SearchResultsActivity already in
								// the stack is brought forward and the activities above it are
								// cleared, instead of another copy being stacked on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else {
								Toast.makeText(CustomGridListActivity.this, "your search field is empty...!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				rl.addView(buttonViewSearch);
            }
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("big_list") ){
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/Candarab.ttf");
				// big_list shows the one-row data through the unlabelled list row layout.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Margins for the wrapper: 30 above and 20 below the list.
				params.setMargins(0, 30, 0, 20);

                NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				LinearLayout tvlayout = new LinearLayout(CustomGridListActivity.this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(20, 0, 0, 30);

				// The "About us" and "Contact Us" labels both take params2, so each has a 20 left
				// and 30 bottom margin; params3 is built but unused.
				TextView t2  =  new TextView(CustomGridListActivity.this);
				t2.setText("About us");
				t2.setTextColor(Color.parseColor("#000000"));
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t2.setTypeface(MONTSERRAT_ULTRALIGHT);
				t2.setLayoutParams(params2);


				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(20, 35, 0, 0);

				TextView t3  =  new TextView(CustomGridListActivity.this);

				t3.setText("Contact Us");
				t3.setTextColor(Color.parseColor("#000000"));
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t3.setTypeface(MONTSERRAT_ULTRALIGHT);
				t3.setLayoutParams(params2);
				tvlayout.addView(list);

				// The list goes in through a horizontal wrapper so the 30/20 margins in params
				// apply to it.
				rl.addView(tvlayout,params);
				rl.setGravity(Gravity.CENTER);
				// Tapping the labels opens the About screen and the contact details screen.
				t2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(next);
					}
				});
				t3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(next);
					}
				});
			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("list_bg") ){
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/Candarab.ttf");
				// list_bg builds the same list as big_list; only its wrapper margins and the
				// labels that follow differ.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// A 300-pixel top margin pushes the list well below the top of rl, leaving the
				// background above it visible.
				params.setMargins(20, 300, 0, 20);

				NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				LinearLayout tvlayout = new LinearLayout(CustomGridListActivity.this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(20, 0, 0, 30);

				TextView t2  =  new TextView(CustomGridListActivity.this);
				t2.setText("About us");
				t2.setTextColor(Color.parseColor("#000000"));
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t2.setTypeface(MONTSERRAT_ULTRALIGHT);
				t2.setLayoutParams(params2);


				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(20, 35, 0, 0);

				TextView t3  =  new TextView(CustomGridListActivity.this);

				t3.setText("Contact Us");
				t3.setTextColor(Color.parseColor("#000000"));
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t3.setTypeface(MONTSERRAT_ULTRALIGHT);
				t3.setLayoutParams(params2);
				tvlayout.addView(list);

				rl.addView(tvlayout,params);
				// The labels come after the list, so they appear below it in rl.
				rl.addView(t2);
				rl.addView(t3);
				rl.setGravity(Gravity.CENTER);
				t2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(next);
					}
				});
				t3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(next);
					}
				});
			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("list_hori") ){
				// list_hori, including list_hori_noclick, uses gallery_layout2; the two flags are
				// false.
				ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this, false, false);
				LinearLayout gallerylayout1 = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.gallery_layout2,null,false);
				final HorizontalListView horizontalGallery = (HorizontalListView) gallerylayout1.findViewById(R.id.gallery1);
				horizontalGallery.setAdapter(imageAdapter);
				// list_hori_noclick gets no tap listener; every other list_hori name opens the
				// tapped category through onActivityHandle.
				if(horizontalGallery !=null && !mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
					horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id) {
								horizontalGallery.setSelection(position);

								// position indexes itms, the same list given to the adapter.
								CategoryItem item = itms.get(position);
								onActivityHandle(item);

							}
						});
					}
					// These RelativeLayout params carry an align-to-bottom rule and are passed
					// with the gallery when it is added to rl.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.addView(gallerylayout1, layoutParams);
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("eureka_list_hori") ){
				// eureka_list_hori differs from list_hori in its last adapter flag (true) and in
				// using gallery_layout3.
				ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this, false, true);
				LinearLayout gallerylayout1 = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.gallery_layout3,null,false);
				final HorizontalListView horizontalGallery = (HorizontalListView) gallerylayout1.findViewById(R.id.gallery1);
				horizontalGallery.setAdapter(imageAdapter);
				// A layout starting with "eureka" can never equal list_hori_noclick, so this
				// listener is always attached.
				if(horizontalGallery !=null && !mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
					horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id) {
								horizontalGallery.setSelection(position);

								CategoryItem item = itms.get(position);
								onActivityHandle(item);

							}
						});
					}
				rl.addView(gallerylayout1);
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slideshow") ){
				Log.d(TAG, "drawingViewforItems inside else list");
				// The slideshow label uses 19sp, 5-pixel top and bottom margins and a left
				// gravity.
				TextView tvlabel = new TextView(CustomGridListActivity.this);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(15, 5, 0, 5);
				tvlabel.setLayoutParams(params3);
				if(mainCategoryItem!=null){

					tvlabel.setText(mainCategoryItem.name);
				}
				tvlabel.setTextColor(Color.parseColor("#000000"));
				tvlabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/kalinga.ttf");
				// When products are blocked for users who are not logged in, the label uses the
				// default typeface in place of the loaded font.
				if(Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
					tvlabel.setTypeface(null, Typeface.NORMAL);
				}else {
					tvlabel.setTypeface(mont, Typeface.NORMAL);
				}

				tvlabel.setGravity(Gravity.LEFT);

				// The only grid or list adapter here created with its last argument true.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, true);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");

                NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				// The label appears only when brand naming is on and explicit labels are not
				// hidden.
				if(Constant.ENABLE_BRAND_NAMING_ONHOMESCREEN && !Constant.HIDE_EXPLICIT_LABEL)
					rl.addView(tvlabel);
				rl.addView(list);
				// With the custom view on, an About/Contact button bar goes below the list.
				if(Constant.EANBLE_CUSTOM_VIEW){
					buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview,null,false);
					about= (Button) buttonview.findViewById(R.id.aboutus);
					contact=(Button) buttonview.findViewById(R.id.contact);

                    Log.d(TAG, "drawingViewforItems making aboutus  " + about);
                    Log.d(TAG, "drawingViewforItems making buttonview  " + buttonview);
					// The custom font also replaces the button text with the HTML-parsed about_us
					// and contact strings.
					if(Constant.ENABLE_CUSTOM_FONT){
						Typeface contax = Typeface.createFromAsset(getApplicationContext().getAssets(),
                                "fonts/Contax Regular.ttf");
						about.setText(Html.fromHtml(getString(R.string.about_us)));
						about.setTypeface(contax, Typeface.BOLD);
						contact.setText(Html.fromHtml(getString(R.string.contact)));
						contact.setTypeface(contax, Typeface.BOLD);
					}
					about.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CustomGridListActivity.this,AboutScreen.class);
							startActivity(intent);
						}
					});
					contact.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
							startActivity(intent2);
						}
					});
					rl.addView(buttonview);
				}
			}
			else{
                // Fallback for a null layout or any name matched above: a plain labelled list.
                Log.d(TAG, "drawingViewforItems inside else list");
				TextView tvlabel = new TextView(CustomGridListActivity.this);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(15, 15, 0, 15);
				tvlabel.setLayoutParams(params3);
				if(mainCategoryItem!=null){

				tvlabel.setText(mainCategoryItem.name);
				}
				tvlabel.setTextColor(Color.parseColor("#000000"));
				tvlabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				// The label font follows APP_NAME, and the non-matching case also follows the
				// products-block flag, as in slideshow.
				if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
					Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
					tvlabel.setTypeface(mont);
				}else {
                    Typeface mont = Typeface.createFromAsset(getAssets(),
                            "fonts/kalinga.ttf");
					if(Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
						tvlabel.setTypeface(null, Typeface.NORMAL);
					}else {
						tvlabel.setTypeface(mont, Typeface.NORMAL);
					}
                }
				tvlabel.setGravity(Gravity.LEFT);

                // Unlabelled list row layout with false as its last argument, like big_list and
                // list_bg.
                adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
                adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				// Unlike slideshow, only the brand-naming flag decides whether the label is shown
				// here.
				if(Constant.ENABLE_BRAND_NAMING_ONHOMESCREEN){
					rl.addView(tvlabel);
				}
				rl.addView(list);
				// Same button bar as the slideshow branch, with HTML text and a custom font when
				// ENABLE_CUSTOM_FONT is on.
				if(Constant.EANBLE_CUSTOM_VIEW){
				buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview,null,false);
				about= (Button) buttonview.findViewById(R.id.aboutus);
				contact=(Button) buttonview.findViewById(R.id.contact);

                Log.d(TAG, "drawingViewforItems making aboutus  " + about);
                Log.d(TAG, "drawingViewforItems making buttonview  " + buttonview);
				if(Constant.ENABLE_CUSTOM_FONT){
					Typeface mont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                            "fonts/Contax Regular.ttf");
					about.setText(Html.fromHtml(getString(R.string.about_us)));
					about.setTypeface(mont, Typeface.BOLD);
					contact.setText(Html.fromHtml(getString(R.string.contact)));
					contact.setTypeface(mont, Typeface.BOLD);
				}
				about.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(intent);
					}
				});
				contact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(intent2);
					}
				});
				rl.addView(buttonview);
				}
			}
		}
	}

    /*
     * Shows categories in a sectioned grid and plots a category's products on a map. Products are read
     * from the local content provider by category id; when rows exist they are copied into ProductItem
     * objects and handed to background tasks that draw them. When no rows exist, a network fetch is
     * started through one of three task types chosen by Constant flags, but only if the network is up.
     * The map field is taken from the fragment with id mapLayout on first use and shared by both
     * display paths. Other methods send taps to other screens, read and set a status over the network,
     * and collect cell network details.
     *
     * Implements ViewFactory so a ViewSwitcher can ask makeView for each child, and AnimationListener,
     * whose start and repeat callbacks do nothing here.
     */


    /**
     * Starts TheTask on the thread pool only for a non-empty list; a null or empty list is logged
     * and the map is left as it is.
     */
    public void displayMap(ArrayList<ProductItem> mapItems) {
        Log.d(TAG, "MyMapFragment displayMap mapItems " + mapItems);
        if (mapItems != null)
            Log.d(TAG, "MyMapFragment displayMap mapItems size " + mapItems.size());
        if (mapItems != null && mapItems.size() > 0)
            new TheTask(mapItems).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Resolves the map when it is not yet cached, clears it, then starts PositionCamera and
     * PopulateBitmap with the same category id. Both run on the thread pool executor, so they run
     * at the same time and neither is guaranteed to finish first.
     */
    public void displayMap2(String pId) {
        if (map == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            SupportMapFragment myFragment = (SupportMapFragment) fragmentManager
                    .findFragmentById(R.id.mapLayout);
            Log.d(TAG, "map mapProductsDownloads oncreate " + myFragment);
            if (myFragment != null)
                map = myFragment.getMap();
        }

        map.clear();

        new PositionCamera(pId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new PopulateBitmap(pId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /*
     * To display the markers of selected category only, call this function
     */
    public void mapProductsDownloads(ProductItem imgItem, ArrayList<CategoryItem> converted) {
        // Queries the provider every time, with no cache, and matches imgItem.productId against
        // the product category column. For example, an item whose productId is "12" selects every
        // product row whose category id is "12", sorted by Constant.getProductSortingOrder().
        Log.d(TAG, "onPostExecute mapProductsDownloads imgItem " + imgItem + imgItem.productId + imgItem.name);
        Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
                null, ProductItem.KEY_CATID + "=?", new String[]{imgItem.productId},
                Constant.getProductSortingOrder());
        ArrayList<ProductItem> tempproducts = new ArrayList<>();
        Log.d(TAG, "onPostExecute mapProductsDownloads count " + cc);
        // Builds the list only when the cursor has rows. A null cursor or zero rows falls through
        // to the network fetch below.
        if (cc != null && cc.getCount() > 0) {
            Log.d(TAG, "onPostExecute mapProductsDownloads count " + cc.getCount());
            // Each row is copied column by column. catName comes from imgItem.name rather than the
            // row, so every product in the list carries the tapped category's name.
            while (cc.moveToNext()) {
                ProductItem item = new ProductItem();
                item.createdAt = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_CREATED_AT));
                item.description = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                item.shortDescription = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                item.imageId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_IMAGE));
                item.name=cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                item.lat=cc.getString(cc.getColumnIndex(ProductItem.KEY_LAT));
                item.lng = cc.getString(cc.getColumnIndex(ProductItem.KEY_LNG));
				item.rating=cc.getString(cc.getColumnIndex(ProductItem.KEY_RATING));
                item.qty=cc.getInt(cc.getColumnIndex(ProductItem.KEY_QTY));
                Log.d(TAG, "onPostExecute mapProductsDownloads lat & long "+item.qty + item.lat + item.lng);
                // The price is read inside a try block. Any exception sets the price to 0.0 and
                // logs it, so one bad row does not stop the loop.
                try{
                    item.price = cc.getDouble(cc
                            .getColumnIndex(ProductItem.KEY_PRICE));
                } catch (Exception e) {
                    item.price = 0.0;
                    e.printStackTrace();
                }
                item.productId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                item.updatedAt = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                item.type = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_TYPE));
                item.isFav = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_ISFAV));
                item.ins_time = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_TIME));
                item.catName = imgItem.name;
                item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                item.videourl = cc.getString(cc.getColumnIndex(ProductItem.KEY_VIDEOURL));
                Log.e("CAT NAME -- ", item.catName);
                tempproducts.add(item);
            }
            // The fragment lookup runs only while map is still null; after the first success the
            // cached map is reused.
            if (map == null) {
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                Log.d(TAG, "map mapProductsDownloads fragmentManager " + fragmentManager);
                SupportMapFragment myFragment = (SupportMapFragment) fragmentManager
                        .findFragmentById(R.id.mapLayout);
                Log.d(TAG, "map mapProductsDownloads oncreate " + myFragment);
                if (myFragment != null)
                    map = myFragment.getMap();
            }

            map.clear();

            // The markers come from the fresh list just built, not from mapProducts.
            displayMap(tempproducts);
        } else {
            Log.d(TAG, "map mapProductsDownloads else part ");
            // With nothing stored locally, it fetches the category's products with showMap true
            // when the network is up; otherwise it shows the no_internet message.
            if (Wellenix.getInstance().isInternetAvailable()) {
                Log.d(TAG, "mapProductsDownloads  imgItem id & name" + imgItem.productId + "-" + imgItem.name);
                retrieveProducts(imgItem.productId, imgItem.name, null, converted,true);
            } else
                showError(R.string.no_internet);
        }


    }

    /**
     * Cached variant of mapProductsDownloads. The first call for id "12" queries the provider,
     * stores the list under "12" and calls displayMap2. A second call for "12" skips the query and
     * calls displayMap2 directly.
     */
    public void mapProductsDownloads2(ProductItem imgItem, ArrayList<CategoryItem> converted) {
        Log.d(TAG, "onPostExecute mapProductsDownloads imgItem " + imgItem + imgItem.productId + imgItem.name);
        if (mapProducts != null && !mapProducts.containsKey(imgItem.productId)) {
            Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
                    null, ProductItem.KEY_CATID + "=?", new String[]{imgItem.productId},
                    Constant.getProductSortingOrder());
            ArrayList<ProductItem> tempproducts = new ArrayList<>();
            Log.d(TAG, "onPostExecute mapProductsDownloads count " + cc);
            if (cc != null && cc.getCount() > 0) {
                Log.d(TAG, "onPostExecute mapProductsDownloads count " + cc.getCount());
                while (cc.moveToNext()) {
                    ProductItem item = new ProductItem();
                    item.createdAt = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_CREATED_AT));
                    item.description = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    item.shortDescription = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    item.imageId = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                    item.lat = cc.getString(cc.getColumnIndex(ProductItem.KEY_LAT));
                    item.lng = cc.getString(cc.getColumnIndex(ProductItem.KEY_LNG));
                    item.rating = cc.getString(cc.getColumnIndex(ProductItem.KEY_RATING));
                    item.qty = cc.getInt(cc.getColumnIndex(ProductItem.KEY_QTY));
                    Log.d(TAG, "onPostExecute mapProductsDownloads lat & long " + item.qty + item.lat + item.lng);
                    try {
                        item.price = cc.getDouble(cc
                                .getColumnIndex(ProductItem.KEY_PRICE));
                    } catch (Exception e) {
                        item.price = 0.0;
                        e.printStackTrace();
                    }
                    item.productId = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.updatedAt = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    item.type = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_TYPE));
                    item.isFav = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_ISFAV));
                    item.ins_time = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_TIME));
                    item.catName = imgItem.name;
                    item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                    item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                    item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                    item.videourl = cc.getString(cc.getColumnIndex(ProductItem.KEY_VIDEOURL));
                    Log.e("CAT NAME -- ", item.catName);
                    tempproducts.add(item);
                }
                // Stores the list so later calls for this id skip the query. Nothing is stored
                // when the query finds no rows, so such ids are queried again on every call.
                mapProducts.put(imgItem.productId, tempproducts);


                displayMap2(imgItem.productId);
            } else {

                // Same fallback as mapProductsDownloads: a network fetch with showMap true, or the
                // no_internet message when offline.
                if (Wellenix.getInstance().isInternetAvailable()) {
                    retrieveProducts(imgItem.productId, imgItem.name, null, converted,true);
                } else
                    showError(R.string.no_internet);
            }
        } else {
            displayMap2(imgItem.productId);


        }

    }

    /**
     * Picks the fetch path from two flags. With REST and Volley both enabled, a ProductRest is
     * only constructed and no execute call is made here. With REST only, RetrieveProductsREST runs
     * on the thread pool. Otherwise RetrieveProducts uses execute(), which runs AsyncTask work
     * serially on the default executor.
     */
    public void retrieveProducts(String catId, String name, SliderAdapter adapter, ArrayList<CategoryItem> converted, Boolean showMap) {


        if (Constant.ENABLE_REST_API) {

            if (Constant.ENABLE_VOLLEY)
                new ProductRest(catId, name, adapter, converted, showMap);
            else
                new RetrieveProductsREST(catId, name, adapter, converted, showMap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else

            new RetrieveProducts(catId, name, adapter, converted, showMap).execute();
    }


    /**
     * Called by the ViewSwitcher for each child it needs, so every child is a white, centred
     * ImageView that fills its FrameLayout parent.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(CustomGridListActivity.this);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return imageView;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }


    /**
     * Sectioned grid adapter over a two-dimensional array: the outer index is the section and the
     * inner index is the item within that section. The flat positions the list uses run through
     * the sections in order.
     *
     * The adapter is its own click listener, so each clickable view it binds must carry its
     * CategoryItem as the view tag for onClick to find it.
     *
     * Adapter whose header-click callback sends the user to a subcategory listing or to a product
     * details screen, based on what the local provider holds for that header.
     */
    class BookcaseAdapter extends SectionableAdapter implements
            View.OnClickListener {

        public CategoryItem[][] BOOKS;
        ImageLoader loader;
        /**
         * Boxed flag read in two places: in direct-products mode it chooses between the slide
         * show and the category details, and in the product fallback it forces the slide show
         * even when the layout is not "slideshow".
         */
        Boolean isSlideShow;
        String headerString;
        private Object layout;

        /**
         * Stores the array as given and keeps isHorizontal as isSlideShow. The ImageLoader
         * receives both the activity and this adapter.
         */
        public BookcaseAdapter(Activity activity, LayoutInflater inflater,
                               int itemPadding, int itemHeight, int headerThickness,
                               int contentSpacing, CategoryItem[][] data, boolean isHorizontal) {
            super(inflater, itemPadding, itemHeight, headerThickness,
                    contentSpacing);

            Log.d(TAG, "BookcaseAdapter constructor BOOKS " + data);
            if (data != null)
                Log.d(TAG, "BookcaseAdapter constructor BOOKS length " + data.length);


            this.BOOKS = data;
            this.isSlideShow = isHorizontal;
            loader = new ImageLoader(activity, this);

        }

        /**
         * Walks the sections, subtracting each section's length until the position falls inside
         * one. With section lengths 3 and 2, position 4 becomes 1 in section 1 and returns
         * BOOKS[1][1]. A position of 5 or more runs past every section and returns null.
         */
        @Override
        public Object getItem(int position) {
            Log.d(TAG, "diplaysetMapItems getItem " + BOOKS);
            for (int section = 0; section < BOOKS.length; section++) {
                if (position < BOOKS[section].length) {
                    return BOOKS[section][position];
                } else {
                    position -= BOOKS[section].length;
                }

            }
            return null;
        }

        /**
         * Sums the section lengths; with lengths 3 and 2 it returns 5, which matches the positions
         * getItem can resolve.
         */
        @Override
        protected int getDataCount() {
            int totalCount = 0;
            for (int i = 0; i < BOOKS.length; i++) {
                totalCount += BOOKS[i].length;
            }
            Log.d(TAG, "diplaysetMapItems getDataCount " + totalCount);
            return totalCount;
        }

        /**
         * Reports one section when BOOKS is null and the array length otherwise.
         */
        @Override
        protected int getSectionsCount() {
            Log.d(TAG, "BookcaseAdapter getSectionsCount this.BOOKS  " + BOOKS);
            if (BOOKS != null)
                Log.d(TAG, "BookcaseAdapter getSectionsCount BOOKS length " + BOOKS.length);
            return (null != BOOKS ? BOOKS.length : 1);
        }

        /**
         * Returns the length of the inner array for the given section index.
         */
        @Override
        protected int getCountInSection(int section) {

            return BOOKS[section].length;
        }

        /*
         * Defines an activity whose nested adapter shows a two-dimensional array of category items as a
         * sectioned grid. Each cell gets an image, a name and a click listener, and every section shows
         * one shared header string.
         */

		// Returns the index of the section that contains the given position, or -1 if none does.
		@Override
		protected int getTypeFor(int postion) {
			int count = 0;
			for(int i = 0;i < BOOKS.length;i++) {
				// Running total of row lengths: with rows of lengths 3 and 2, position 4 passes
				// count 3, then reaches 5 and returns section 1.
				count += BOOKS[i].length;
				if(postion < count) {
					return i;
				}
			}
			return -1;
		}

		public void setHeaderSection(String HeaderSection){
			headerString = HeaderSection;
		}
		@Override
		protected String getHeaderForSection(int section) {
			Log.d(TAG, "diplaysetMapItems this.headerString "+headerString);
			// Every section gets this same string whatever index is passed; it stays null until
			// setHeaderSection runs.
			return headerString;
		}

		@Override
		protected void bindView(View view, int position) {
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView prodName = (TextView) view.findViewById(R.id.text1);
			TextView prodCost = (TextView) view.findViewById(R.id.text2);
			CategoryItem bookModel = (CategoryItem) getItem(position);
			prodName.setText(bookModel.name);
			// isSlideShow must be set before binding, because unboxing a null Boolean throws; in
			// slide-show mode the name is set but hidden.
			if(isSlideShow)
			{
				prodName.setVisibility(View.GONE);
			}
		
			prodName.setTypeface(MONTSERRAT_ULTRALIGHT);
			// Items with a null imageId leave the image view untouched.
			if(bookModel.imageId!=null)
				loader.DisplayImage(bookModel.imageId, img);
			view.setOnClickListener(this);
			// Storing the item as the tag lets it be read back from the clicked view.
			view.setTag(bookModel);
		}

        /*
         * Turns a tap on a category tile into navigation to the right screen. The handler reads the
         * CategoryItem stored as the tapped view's tag and walks a fixed order of checks. First is a
         * global direct-products mode, then an http link, then the shipment, about and contact layouts.
         * Otherwise it looks up child categories by parent id and opens a listing or another instance of
         * this grid. When there are no children it loads the category's products and opens a slide show, a
         * single product page or a product list. The outer activity's catId and the adapter's isSlideShow
         * flag are the shared state that steers some of these choices.
         *
         * Holds the click handling for the grid adapter, which opens products, slide shows,
         * web pages, category listings and detail screens depending on the tapped category item.
         */

				public void onClick(final View v) {
					Log.d(TAG, "onClick " );
					// The cast needs the tag to be a CategoryItem; a tag of any other type makes
					// the cast throw ClassCastException.
					final CategoryItem itm = (CategoryItem) v.getTag();
					Log.d(TAG, "onClick itm " + itm);
					if (itm!=null) {
						Log.d(TAG, "onClick itm " + itm.isSubCat+itm.layout);
					}

					Log.d(TAG, "onClick itm id " + itm.id);

					// When this global switch is on, every tap goes straight to the products of
					// the tapped category, and the link and layout checks below are never reached.
					if (Constant.PAG_DIRECT_PRODUCTS_DISPLAY) {

						// click item and directly display the products

						CursorLoader loader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id}, Constant.getProductSortingOrder());

						// The loader above selects products whose category id equals the tapped
						// item's id, in the order given by Constant.getProductSortingOrder().
						ArrayList<ProductItem> items = new ArrayList<ProductItem>();
						ArrayList<String> slideShow = new ArrayList<String>();


						// loadInBackground runs the query on the calling thread and returns the
						// cursor directly, so the rest of the method works on the result right
						// away.
						Cursor cc = loader.loadInBackground();
						Log.d(TAG, "Rest  onPostExecute cc " + cc);
						if (cc != null)
							Log.d(TAG, "Rest  onPostExecute cc getCount " + cc.getCount());

						// A null cursor and an empty one are handled the same way: the user gets
						// the toast at the end of this branch and no screen opens.
						if (cc != null && cc.getCount() > 0) {
							Log.d(TAG, "Rest  onPostExecute ccListSample inside ");

							// This path reads fewer columns than the product fallback further
							// down; for example it skips created/updated times, discount price,
							// moq and mrp, so those fields keep their defaults.
							while (cc.moveToNext()) {
								ProductItem item = new ProductItem();
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item ");

								item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item description " + item.description);

								item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
								item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
								item.imageId2 = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE2));
								item.linkpdf = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINKPDF));
								item.stockavailability = cc.getString(cc.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));

								item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item name " + item.name);

								item.link = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINK));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item link " + item.link);

								item.qty = cc.getInt(cc.getColumnIndex(ProductItem.KEY_QTY));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item qty " + item.qty);

								Log.d(TAG, "onPostExecute item.qty " + item.qty);

								// A price column that cannot be read as a double leaves price at 0
								// and the row is still added.
								try {
									item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
								} catch (Exception ex) {
									item.price = 0;
									ex.printStackTrace();
								}

								item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item productId " + item.productId);

								item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));

								// On this path every product gets the fixed category name
								// "Sample". The slide-show fallback uses the tapped category's
								// name instead.
								item.catName = "Sample";


								item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
								Log.d(TAG, "Rest  onPostExecute ccListSample inside item catId " + item.catId);

								items.add(item);
								// Only rows with a non-null image add to slideShow, so the two
								// lists can differ in length; three rows with one missing image
								// give three items but two images.
								if (item != null) {
									if (item.imageId != null) {
										slideShow.add(item.imageId);
									}
								}
							}


							if (isSlideShow) {
								Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);
								slideShowIntent.putExtra("slideShow", items);
								slideShowIntent.putExtra("slideShowImages", slideShow);

								// The slide show receives the category packed into a ProductItem,
								// with the category id held in productId.
								ProductItem category = new ProductItem();
								category.productId = itm.id;
								category.name = itm.name;
								slideShowIntent.putExtra("cat", category);

								startActivity(slideShowIntent);
							} else {
								Log.d(TAG, "onClick if-calling(else) details items " + items);

								Intent details = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
								details.putExtra("products", items);

								// The details screen instead receives a CategoryItem, with the id
								// in category_id.
								CategoryItem category = new CategoryItem();
								category.name = itm.name;
								category.category_id = itm.id;
								details.putExtra("cat", category);

								// The same category id is also passed as a plain string under
								// "filterCategory".
								details.putExtra("filterCategory", itm.id);

								startActivity(details);

							}
						} else {
							Toast.makeText(CustomGridListActivity.this, "No products are available in this Category. ", Toast.LENGTH_SHORT).show();
						}
						if (cc != null) cc.close();
					} else if(itm != null && itm.link != null && itm.link.startsWith("http")){

						Intent details = new Intent(CustomGridListActivity.this, WebViewActivity.class);
						details.putExtra("url", itm.link);
						startActivity(details);

					} else if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase("shipment_tracking")) {

						// Logged-in users go to shipment tracking, and everyone else goes to the
						// login screen. Nothing here opens the shipment screen again after a
						// login.
						if (Wellenix.getInstance().getPrefs().getIsLogin()) {
							Intent intentShip = new Intent(CustomGridListActivity.this, ShipmentActivity.class);
							startActivity(intentShip);
						} else{
							Intent intentLogin = new Intent(CustomGridListActivity.this, LoginActivity.class);
							startActivity(intentLogin);
						}

                    } else if (itm != null && itm.layout != null && (itm.layout.equalsIgnoreCase("about_us") || itm.layout.equalsIgnoreCase("contact_us"))) {

                        // Both layout names are compared ignoring case, so "About_Us" takes this
                        // branch too.
                        if(itm.layout.equalsIgnoreCase("about_us")) {

                             Intent intentAbout = new Intent(CustomGridListActivity.this, AboutScreen.class);
                             startActivity(intentAbout);

                        } else{

                            Intent intentCont = new Intent(CustomGridListActivity.this, AboutContactDetailsActivity.class);
                            startActivity(intentCont);
                        }

					} else{

						// Child categories are those whose parent id equals the tapped id, ordered
						// by their position ascending. This query goes through the ContentResolver
						// directly instead of a CursorLoader.
						Cursor c = CustomGridListActivity.this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID +"=?" , new String[]{itm.id},CategoryItem.KEY_POSTION+" ASC");

						Log.d(TAG, "onClick if-calling c " + c);
						if (c != null)
							Log.d(TAG, "onClick  if-calling c getCount " + c.getCount());
						ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
						ArrayList<CategoryItem> AllCats = new ArrayList<CategoryItem>();

						Log.d(TAG, "onClick if-calling items " + categoryItems);

						if (c != null && c.getCount() > 0) {
							CategoryItem categoryItem;
							while (c.moveToNext()) {
								categoryItem = new CategoryItem();
								// Every child built here carries isSubCat = true, whatever the
								// tapped item carried.
								categoryItem.isSubCat = true;
								categoryItem.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								categoryItem.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								categoryItem.parentId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								categoryItem.layout = c.getString(c.getColumnIndex(CategoryItem.KEY_LAYOUT));
								categoryItem.link = c.getString(c.getColumnIndex(CategoryItem.KEY_LINK));
								Log.d(TAG, "onClick if-calling categoryItem.link  " + categoryItem.link);
								categoryItem.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								categoryItem.description = c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
								Log.d(TAG, "onClick if-calling item.description  " + categoryItem.description);
								AllCats.add(categoryItem);
							}

						        // With the details page enabled, a "categoryListing" layout opens
						        // the listing screen and any other layout opens a nested grid.
						        // With it disabled, the listing screen is always used.
						        if(Constant.ENABLE_CATEGORY_DETAILS_PAGE){

									if (itm.layout != null && itm.layout.equalsIgnoreCase("categoryListing")) {
										Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
										// Every category route sends the same four extras: the
										// tapped item itself, its children, its id and its name.
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									} else{
										// Only a grid opened without a category id stores the
										// name, so the saved name is the one picked at that top
										// level.
										if(catId == null) {
											Wellenix.getInstance().getPrefs().setCategoryName(itm.name);
										}
										// A new instance of this same activity shows the children,
										// so drilling down one tree level stacks one more grid
										// screen.
										Intent details = new Intent(CustomGridListActivity.this, CustomGridListActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									}
								}else{

									Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
									details.putExtra("isCompositeFalseObject", itm);
									details.putExtra("subcats", AllCats);
									details.putExtra("id", itm.id);
									details.putExtra("name", itm.name);
									startActivity(details);
								}

						} else {
							// Reached when the child query returns no rows or no cursor.
							Log.d(TAG, "onClick loader1 itm.childrenCount "+itm.childrenCount);
							// A non-null childrenCount sends the tap down the same category routes
							// as above, even though no child rows were found, with an empty
							// subcats list.
							if(itm.childrenCount!=null){
								ArrayList<CategoryItem> AllSubCats = new ArrayList<CategoryItem>();

								if(Constant.ENABLE_CATEGORY_DETAILS_PAGE){

									if (itm.layout != null && itm.layout.equalsIgnoreCase("categoryListing")) {
										Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllSubCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									} else{
										if(catId == null) {
											Wellenix.getInstance().getPrefs().setCategoryName(itm.name);
										}
										Intent details = new Intent(CustomGridListActivity.this, CustomGridListActivity.class);
										details.putExtra("isCompositeFalseObject", itm);
										details.putExtra("subcats", AllSubCats);
										details.putExtra("id", itm.id);
										details.putExtra("name", itm.name);
										startActivity(details);
									}
								}else {
									Intent details = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
									details.putExtra("isCompositeFalseObject", itm);
									details.putExtra("subcats", AllSubCats);
									details.putExtra("id", itm.id);
									details.putExtra("name", itm.name);
									startActivity(details);
								}


							}else {

								// Same selection and sort order as the direct-products query:
								// products of the tapped category.
								CursorLoader loader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id},Constant.getProductSortingOrder());

								Log.d(TAG, "onClick loader1 " + loader);
								ArrayList<ProductItem> items = new ArrayList<ProductItem>();
								Log.d(TAG, "onClick items if-calling(else)  " + items);

								Cursor cc = loader.loadInBackground();
								Log.d(TAG, "onClick if(else)-calling cc " + cc);
								if (cc != null && cc.getCount() > 0) {
									Log.d(TAG, "onClick if-calling(else) cc.getCount() " + cc.getCount());

									// This loop reads the fuller column set, including discount
									// price, times, favourite flag, user, email, moq and mrp.
									while (cc.moveToNext()) {
										ProductItem item = new ProductItem();

										item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
										item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
										item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
										item.stockavailability = cc.getString(cc.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));

										item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
										item.imageId2 = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE2));
										item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
										item.link = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINK));
										item.videourl = cc.getString(cc.getColumnIndex(ProductItem.KEY_VIDEOURL));
										item.linkpdf = cc.getString(cc.getColumnIndex(ProductItem.KEY_LINKPDF));

										Log.d(TAG, "onClick if parent item link " + itm.link);


										try {
											item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
										} catch (Exception ex) {
											item.price = 0;
											ex.printStackTrace();
										}

										try {
											item.discountprice = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
										} catch (Exception ex) {
											item.discountprice = 0;
											ex.printStackTrace();
										}
										item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
										item.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
										item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));

										item.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));

										item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
										item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
										item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));

										item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

										// moq is stored as text and parsed here. For example "12"
										// gives 12, while a null, empty or non-numeric value makes
										// parseInt throw and leaves moq at 0.
										try {
											item.moq = Integer.parseInt(cc.getString(cc.getColumnIndex(ProductItem.KEY_MOQ)));
										} catch (Exception ex) {
											item.moq = 0;
											ex.printStackTrace();
										}

										// An mrp column that cannot be read as a double falls back
										// to 0 like the other prices.
										try{
											item.mrp = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_MRP));
										}catch(Exception ex){
											item.mrp = 0;
											ex.printStackTrace();
										}


										items.add(item);

									}
								}
								if (cc != null) cc.close();

								Log.d(TAG, "onClick if parent item name " + itm.name + isSlideShow + itm.layout);


								// The slide show is chosen when the adapter flag is set or the
								// layout is "slideshow" in any case, and only when the tapped item
								// has a name.
								if (itm != null && itm.name != null && (isSlideShow || (itm.layout != null && itm.layout.equalsIgnoreCase("slideshow")))) {
									// The products are queried a second time into separate lists
									// instead of reusing items, and this pass also reads wprice.
									CursorLoader slider_Btn1 = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id},Constant.getProductSortingOrder());
									ArrayList<ProductItem> items_slider_Btn = new ArrayList<ProductItem>();
									ArrayList<String> slideShow = new ArrayList<String>();

									ProductItem itemSlide = null;

									Cursor ccc = slider_Btn1.loadInBackground();
									Log.d(TAG, "slider_Btn ccc " + ccc);
									if (ccc != null)
										Log.d(TAG, "slider_Btn ccc count " + ccc.getCount());

									if (ccc != null && ccc.getCount() > 0) {
										while (ccc.moveToNext()) {
											itemSlide = new ProductItem();

											itemSlide.createdAt = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_CREATED_AT));
											itemSlide.description = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
											itemSlide.shortDescription = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
											itemSlide.imageId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_IMAGE));
											itemSlide.name = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_NAME));
											itemSlide.qty = ccc.getInt(ccc.getColumnIndex(ProductItem.KEY_QTY));
											Log.d(TAG, "onPostExecute itemSlide.qty " + itemSlide.qty);
											try {
												itemSlide.price = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_PRICE));
											} catch (Exception ex) {
												itemSlide.price = 0;
												ex.printStackTrace();
											}

											try {
												itemSlide.wprice = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_WPRICE));
											} catch (Exception ex) {
												itemSlide.wprice = 0;
												ex.printStackTrace();
											}


											try {
												itemSlide.discountprice = ccc.getDouble(ccc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
											} catch (Exception ex) {
												itemSlide.discountprice = 0;
												ex.printStackTrace();
											}

											itemSlide.productId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
											itemSlide.updatedAt = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
											itemSlide.type = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_TYPE));

											itemSlide.isFav = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_ISFAV));
											itemSlide.ins_time = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_TIME));


											// Each slide is labelled with the tapped category's
											// name instead of a value from the cursor.
											itemSlide.catName = itm.name;

											itemSlide.catId = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_CATID));
											itemSlide.user = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_USER));
											itemSlide.email = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_EMAIL));
											itemSlide.videourl = ccc.getString(ccc.getColumnIndex(ProductItem.KEY_VIDEOURL));
											Log.e("CAT NAME -- ", itemSlide.catName);
											// The product and its image are added together and
											// only when the image is non-null, so items_slider_Btn
											// and slideShow stay the same length and in the same
											// order.
											if (itemSlide != null) {
												if (itemSlide.imageId != null) {
													items_slider_Btn.add(itemSlide);
													slideShow.add(itemSlide.imageId);
												}

											}
										}


										// When products exist, the slide show opens without a
										// "cat" extra. finish() then closes this grid, so Back
										// skips it.
										Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);

										slideShowIntent.putExtra("slideShow", items_slider_Btn);
										slideShowIntent.putExtra("slideShowImages", slideShow);
										startActivity(slideShowIntent);
										finish();
									} else {

										// With no rows or no cursor, the slide show still opens
										// with two empty lists plus the category, and this grid is
										// closed as well.
										Intent slideShowIntent = new Intent(CustomGridListActivity.this, SlideShowActivity.class);
										slideShowIntent.putExtra("slideShow", items_slider_Btn);
										slideShowIntent.putExtra("slideShowImages", slideShow);

										ProductItem category = new ProductItem();
										category.productId = itm.id;
										category.name = itm.name;
										slideShowIntent.putExtra("cat", category);
										startActivity(slideShowIntent);
										finish();
									}
									if (ccc != null) ccc.close();


								} else if (items != null && items.size() == 1) {
									Intent details = new Intent(CustomGridListActivity.this, ProductDetailsActivityWithPager.class);
									details.putExtra("item", (Serializable) items.get(0));
									startActivity(details);
								} else {

									Log.d(TAG, "onClick if-calling(else) details items " + items);
									Log.d(TAG, "ck chai " + items.size());
									Intent details = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
									details.putExtra("products", items);

									// As in direct mode, the details screen gets a CategoryItem
									// with the tapped name and id.
									CategoryItem category = new CategoryItem();
									category.name = itm.name;
									category.category_id = itm.id;
									details.putExtra("cat", category);

									startActivity(details);

								}
							}

						}
						if (c != null) c.close();
					}
				}

        /**
         * header_id is matched against the category name column, not the id column. If several
         * categories share a name, only the first by ascending position is used.
         */
        @Override
        protected void onHeaderClick(String header_id) {

            Cursor cursor = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
                    new String[] { header_id }, CategoryItem.KEY_POSTION + " ASC");
            CategoryItem item = null;
            // A null or empty cursor leaves item null, and the check below then turns the tap into
            // a no-op.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                {
                    item = new CategoryItem();
                    item.category_id = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    item.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
                    item.parentId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_PARENTID));
                    item.imageId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
                }
                cursor.close();
            }

            // Children are found by matching the parent-id column to the tapped category's id.
            // Whether any exist decides between the listing screen and the details screen.
            if (item != null && item.category_id != null) {
                Cursor subcat = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                        new String[] { item.category_id }, CategoryItem.KEY_POSTION + " ASC");
                ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
                ArrayList<CategoryItem> subcats = new ArrayList<CategoryItem>();
                if (subcat != null && subcat.getCount() > 0) {
                    // The same item variable is reused for every child row, so when the loop ends
                    // it points at the last subcategory read.
                    while (subcat.moveToNext()) {
                        item = new CategoryItem();
                        item.isSubCat = true;
                        item.category_id = subcat.getString(subcat.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item.name = subcat.getString(subcat.getColumnIndex(CategoryItem.KEY_NAME));
                        item.parentId = subcat.getString(subcat.getColumnIndex(CategoryItem.KEY_PARENTID));
                        item.imageId = subcat.getString(subcat.getColumnIndex(CategoryItem.KEY_IMAGE));
                        item.description = subcat.getString(subcat.getColumnIndex(CategoryItem.KEY_DESCRIPTION));

                        subcats.add(item);
                    }
                    // An ArrayList goes through the Serializable overload of putExtra, so the
                    // receiving screen has to read "subcats" back as a Serializable extra.
                    Intent intent = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
                    intent.putExtra("subcats", subcats);
                    intent.putExtra("id", item.category_id);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                }
                else {
                    // Leaf category: its products are read synchronously by calling
                    // loadInBackground directly on the current thread, sorted with the order given
                    // by Constant.getProductSortingOrder().
                    CursorLoader cursorLoader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null,
                            ProductItem.KEY_CATID + "=?", new String[] { item.category_id }, Constant.getProductSortingOrder());
                    ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                    Cursor cProducts = cursorLoader.loadInBackground();
                    if (cProducts != null && cProducts.getCount() > 0) {
                        while (cProducts.moveToNext()) {
                            ProductItem pItem = new ProductItem();
                            pItem.createdAt = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_CREATED_AT));
                            pItem.description = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                            pItem.shortDescription = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                            pItem.imageId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_IMAGE));
                            pItem.imageId2 = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_IMAGE2));
                            pItem.linkpdf = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_LINKPDF));
                            pItem.name = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_NAME));
                            // Each price field is read inside its own try, so a failing read sets
                            // only that value to 0 and the row is still added. For example, a bad
                            // discount column gives discountprice 0 but keeps price and wprice.
                            try {
                                pItem.price = cProducts.getDouble(cProducts.getColumnIndex(ProductItem.KEY_PRICE));
                            }
                            catch (Exception e) {
                                pItem.price = 0;
                                e.printStackTrace();
                            }
                            try {
                                pItem.wprice = cProducts.getDouble(cProducts.getColumnIndex(ProductItem.KEY_WPRICE));
                            }
                            catch (Exception e) {
                                pItem.wprice = 0;
                                e.printStackTrace();
                            }
                            try {
                                pItem.discountprice = cProducts.getDouble(cProducts.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                            }
                            catch (Exception e) {
                                pItem.discountprice = 0;
                                e.printStackTrace();
                            }
                            pItem.productId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            pItem.updatedAt = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                            pItem.type = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_TYPE));
                            pItem.isFav = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_ISFAV));
                            pItem.user = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_USER));
                            pItem.email = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_EMAIL));
                            pItem.ins_time = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_TIME));
                            pItem.catId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_CATID));
                            products.add(pItem);
                        }
                    }
                    if (cProducts != null) cProducts.close();
                    // Runs even when no product rows matched, so the details screen can receive an
                    // empty list together with the parent category item.
                    Intent intent = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
                    intent.putExtra("products", products);
                    intent.putExtra("cat", item);
                    startActivity(intent);
                }
                if (subcat != null) subcat.close();

            }

        }
    }


    /*
     * Opens the screen for a category: its sub-categories, an about/contact page,
     * or the list of its products
     */
    private void onActivityHandle(CategoryItem item) {
        // The raw lists are filled in place by PopulateData and passed on as intent extras.
        ArrayList subCats = new ArrayList<>();
        ArrayList products = new ArrayList<>();
        PopulateData data = new PopulateData();
        // Loads the children of item, meaning categories whose parent id equals item.id, ordered
        // by position ascending.
        data.populateCategories(this, CategoryItem.KEY_PARENTID + " = ?", new String[]{item.id},
                CategoryItem.KEY_POSTION + " ASC", subCats);
        // Because && binds tighter than ||, this branch is taken either when children were found
        // or when childrenCount is non-null, even if no child rows exist.
        if (subCats != null && subCats.size() > 0 || item.childrenCount != null) {
            // With the details page enabled, a layout of "categoryListing" in any case opens
            // CategoryListingActivity. Any other layout opens a new instance of this activity for
            // the child level. With the flag off, CategoryListingActivity opens without the name
            // extra.
            if (Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
                if (item.layout != null && item.layout.equalsIgnoreCase("categoryListing")) {
                    Intent intent = new Intent(CustomGridListActivity.this,
                            CategoryListingActivity.class);
                    intent.putExtra("subcats", subCats);
                    intent.putExtra("id", item.id);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                } else {
                    // The category name is saved to prefs only when this instance has no catId.
                    if (catId == null)
                        Wellenix.getInstance().getPrefs().setCategoryName(item.name);
                    Intent intent = new Intent(CustomGridListActivity.this,
                            CustomGridListActivity.class);
                    intent.putExtra("subcats", subCats);
                    intent.putExtra("id", item.id);
                    intent.putExtra("name", item.name);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(CustomGridListActivity.this,
                        CategoryListingActivity.class);
                intent.putExtra("subcats", subCats);
                intent.putExtra("id", item.id);
                startActivity(intent);
            }
        } else if (item != null && item.layout != null
                && (item.layout.equalsIgnoreCase("about_us") || item.layout.equalsIgnoreCase("contact_us"))) {
            // Only about_us or contact_us in any case reach here; about_us opens AboutScreen and
            // the other opens AboutContactDetailsActivity.
            if (item.layout.equalsIgnoreCase("about_us")) {
                Intent intent = new Intent(CustomGridListActivity.this,
                        AboutScreen.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(CustomGridListActivity.this,
                        AboutContactDetailsActivity.class);
                startActivity(intent);
            }
        } else {
            // Leaf category: its products are loaded now and passed along. The new CategoryItem
            // carries the name, with the category id put in category_id rather than id.
            data.populateProducts(this, ProductItem.KEY_CATID + "=?", new String[]{item.id},
                    Constant.getProductSortingOrder(), products);
            Intent intent = new Intent(CustomGridListActivity.this,
                    CategoryDetailsActivity.class);
            intent.putExtra("products", products);
            CategoryItem catItem = new CategoryItem();
            catItem.name = item.name;
            catItem.category_id = item.id;
            intent.putExtra("cat", catItem);
            startActivity(intent);
        }
    }

    //Direct products from parent id
    private ArrayList<CategoryItem> getDirectProducts(String parentId, String name) {
        // Reads product rows for parentId and reshapes each into a CategoryItem: product image,
        // name, category id as parentId and product id as id. loadInBackground runs synchronously
        // on the calling thread. The method returns an empty list, never null, when the cursor is
        // null or empty.
        Log.d(TAG, "getDirectProducts go-for products ");
        CursorLoader loader = new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null,
                ProductItem.KEY_CATID + "=?",
                new String[]{parentId,}, Constant.getProductSortingOrder());
        Log.d(TAG, "getDirectProducts go-for loader1 " + loader);
        ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

        Log.d(TAG, "getDirectProducts go-for items else " + items);

        Cursor cc = loader.loadInBackground();
        Log.d(TAG, "getDirectProducts  go-for cc " + cc);
        if (cc != null)
            Log.d(TAG, "getDirectProducts go-for cc getCount " + cc.getCount());
        if (cc != null && cc.getCount() > 0) {
            Log.d(TAG, "getDirectProducts go-for cc.getCount() " + cc.getCount());


            while (cc.moveToNext()) {
                CategoryItem item = new CategoryItem();
                item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                item.parentId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                item.id = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                items.add(item);
            }

            Log.d(TAG, "getDirectProducts go-for items " + items);


        }
        if (cc != null) cc.close();
        Log.d(TAG, "getDirectProducts go-for items if " + items);
        return items;
    }

    /**
     * Branches on the enquiry id saved in prefs. A non-null id opens ChatsActivity with that id; a
     * null id opens CreateProfileDoctorAppActivity. The View parameter fits the signature used for
     * layout onClick handlers.
     */
    public void consult(View view) {
        Log.d(TAG, "Rest doInBackground enquiryId " + Wellenix.getInstance().getPrefs().getEnquiryId());
        if (Wellenix.getInstance().getPrefs().getEnquiryId() != null) {
            Intent intent = new Intent(CustomGridListActivity.this,
                    ChatsActivity.class);
            intent.putExtra("enquiryId", Wellenix.getInstance().getPrefs().getEnquiryId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(CustomGridListActivity.this,
                    CreateProfileDoctorAppActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens AboutScreen; the View argument is not read.
     */
    public void aboutMe(View view) {
        Intent intent = new Intent(CustomGridListActivity.this,
                AboutScreen.class);
        startActivity(intent);
    }

    /**
     * Opens AboutContactDetailsActivity; the View argument is not read.
     */
    public void contactUs(View view) {
        Intent intent = new Intent(CustomGridListActivity.this,
                AboutContactDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens EnquiryChatsActivity; the View argument is not read.
     */
    public void enquiry(View view) {
        Intent intent = new Intent(CustomGridListActivity.this,
                EnquiryChatsActivity.class);
        startActivity(intent);
    }

    /**
     * Asks for a status in a dialog with a single text field. Submit passes the text, which may be
     * empty, to setDoctorStatus; Cancel only dismisses the dialog.
     */
    public void statusChange(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        final EditText edittext1 = new EditText(this);
        alert.setMessage("Set your current status");
        alert.setTitle(com.karumi.dexter.R.string.app_name);

        alert.setView(edittext1);

        alert.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                edittext1.getText();
                setDoctorStatus(edittext1.getText().toString());
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Starts SetDoctorStatus on the thread pool only when the network is up; otherwise it shows
     * the no_internet pop-up.
     */
    protected void setDoctorStatus(String status1) {
        if (Wellenix.getInstance().isInternetAvailable()) {
            Log.d(TAG, "Rest setDoctorStatus  ");
            new SetDoctorStatus(status1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showMyDialogDoctorPopUp(R.string.no_internet);
        }
    }

    /**
     * Same network check as setDoctorStatus, starting RetrieveDoctorStatus instead.
     */
    private void getDoctorStatus() {
        if (Wellenix.getInstance().isInternetAvailable()) {
            Log.d(TAG, "Rest RetrieveDoctorStatus  ");
            new RetrieveDoctorStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showMyDialogDoctorPopUp(R.string.no_internet);
        }
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from any thread. The argument is a
     * string resource id, so any message can be shown, not only no_internet.
     */
    private void showMyDialogDoctorPopUp(final int messageId) {

        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    isDialogDisplayed = true;
                    // Builds the dialog on a ContextThemeWrapper using Theme_Dialog, with one
                    // padded 20sp TextView inside a vertical LinearLayout of at least 100 by 30
                    // pixels.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                            CustomGridListActivity.this,
                            android.R.style.Theme_Dialog));

                    LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);

                    TextView t = new TextView(CustomGridListActivity.this);
                    t.setText(getResources().getString(messageId));
                    t.setTextSize(20f);
                    t.setTextColor(getResources().getColor(
                            R.color.actionbar_text));
                    t.setPadding(5, 5, 5, 5);
                    layout.addView(t);
                    builder.setView(layout);
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // OK calls okClicked first and only then clears
                                    // isDialogDisplayed.
                                    okClicked();
                                    isDialogDisplayed = false;
                                }
                            });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface dialog) {
                            isDialogDisplayed = false;
                        }
                    });
                    builder.show().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills a TelephoneItem from the telephony service; fields whose source is missing are left
     * unset.
     */
    private TelephoneItem getTelephoneManager() {
        TelephoneItem teleItem = new TelephoneItem();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = telephonyManager.getCellLocation();
        GsmCellLocation gsmlocation = cellLocation instanceof GsmCellLocation
                ? (GsmCellLocation) cellLocation : null;
        String networkOperator = telephonyManager.getNetworkOperator();
        final String MCC, MNC;

        // The operator string is split after three characters: "310260" gives MCC "310" and MNC
        // "260". A string of three characters or fewer, or null, leaves both unset.
        if (networkOperator != null && networkOperator.length() > 3 && networkOperator.length() > 3) {
            MCC = networkOperator.substring(0, 3);
            MNC = networkOperator.substring(3);
            teleItem.setMcc(MCC);
            teleItem.setMnc(MNC);
        }
        // A non-GSM cell location counts as none. When it is null, the cell id and location
        // area code stay unset; otherwise both are stored as decimal strings.
        if (gsmlocation != null) {
            int cellId = gsmlocation.getCid();
            int locationAreaCode = gsmlocation.getLac();
            teleItem.setCellid(String.valueOf(cellId));
            teleItem.setLac(String.valueOf(locationAreaCode));
        }
        return teleItem;
    }

    /*
     * Fetches a category's products from a SOAP server, saves them through a parser into a local
     * content provider, and reads them back to show either as map markers or as rows in a slider
     * adapter. Section-header taps are handled separately: the tapped category is looked up by name,
     * and then either its subcategories or its stored products are passed to another screen.
     * RetrieveProducts reuses the stored session unless it has expired, and otherwise logs in first.
     * Its pre and post steps share the activity's dialogMap field, and its results reach onPostExecute
     * only through the provider, never through the task's return value.
     *
     * Activity that holds the shared state for its two inner classes: the progress dialog opened and
     * closed by RetrieveProducts, and the map handle filled in before displayMap is called.
     */


    /**
     * Background task that refreshes one category's products from the server. isMapProducts
     * chooses whether onPostExecute draws them on the map or appends them to the slider's list.
     */
    class RetrieveProducts extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        private SliderAdapter slider;
        private ArrayList<CategoryItem> items;
        private String id;
        private String name;
        private Boolean isMapProducts;

        /**
         * The slider and items passed here must be non-null on the list path, because
         * onPostExecute adds rows to items and notifies slider for each one.
         */
        public RetrieveProducts(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items, Boolean isMapProducts) {
            this.id = id;
            this.name = name;
            this.slider = slider;
            this.items = items;
            this.isMapProducts = isMapProducts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground. The dialog goes into the outer field so
            // onPostExecute can dismiss it.
            dialogMap = new ProgressDialog(CustomGridListActivity.this);
            dialogMap.setMessage("Loading map please wait...");
            dialogMap.setCancelable(true);
            // A ColorDrawable with color 0 is fully transparent, so only the dialog's content is
            // drawn, with no window background.
            dialogMap.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialogMap.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Back closes the whole activity instead of just the dialog; returning true
                    // consumes the key, so the default dialog cancel does not run as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            });
            dialogMap.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> catIds = new ArrayList<String>();
            Wellenix applicationState;
            Object response;
            String sess;
            try {
                Log.d(TAG, "doInBackground ");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // With dotNet set, ksoap2 serializes the request parameters in the namespace style
                // that .NET-style SOAP services expect; the envelope uses SOAP 1.1.
                envelope.dotNet = true;

                envelope.xsd = SoapSerializationEnvelope.XSD;
                envelope.enc = SoapSerializationEnvelope.ENC;

                applicationState = Wellenix.getInstance();
                long oldtime = applicationState.getLastLogin();
                // The age of the stored login is measured against the current time. A new login
                // happens only when it is strictly greater than SESSION_EXPIRY; a value exactly
                // equal to it reuses the stored session.
                long diff = applicationState.compareTime(oldtime, System.currentTimeMillis());

                // Log in again only when the stored session has expired
                if (diff > Constant.SESSION_EXPIRY) {
                    // The login call sends the configured username and API key. The string it
                    // returns becomes the session id, and it is stored together with the current
                    // time so later tasks can skip logging in until it expires again.
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    Log.d(TAG, "request " + request);
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;
                    // The SOAP action is an empty string; the operation is chosen only by the
                    // request object's method name.
                    androidHttpTransport.call("", envelope);

                    response = envelope.getResponse();
                    Log.d(TAG, "result " + response);
                    Log.d(TAG, "result id " + response.toString());
                    sess = response.toString();
                    applicationState.setSessionId(sess);
                    applicationState.setLastLogin(System.currentTimeMillis());
                }
                else {
                    sess = applicationState.getSessionId();
                }
                // Stamped just before the product request, whether the session was new or reused.
                Constant.START_TIME = System.currentTimeMillis();
                // The product request needs the session id, the category id given to the
                // constructor, and the customer group id from the saved preferences.
                SoapObject request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
                Log.d(TAG, "result request catdetails " + request);
                Log.d(TAG, "result request catdetails this.id  -- " + id);
                request.addProperty("sessionId", sess);
                request.addProperty("categoryId", id);
                request.addProperty("customergroupId", applicationState.getPrefs().getGroupID());

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);

                // If the response is not a SoapObject, this cast throws, and the general Exception
                // handler below reports it as an unknown error.
                response = (SoapObject) envelope.getResponse();
                Log.d(TAG, "result request response " + response);
                // The parser writes the products into local storage keyed by this category id.
                // onPostExecute reads them back from PRODUCT_CONTENT_URI with the same id.
                Parser.parseAndSaveProducts(CustomGridListActivity.this, (SoapObject) response, id, null, null, false, false);

            }
            catch (SoapFault f) {
                f.printStackTrace();
                showError(R.string.unknown_error);
                Log.d(TAG, "result soapFault f " + f.getMessage());
            }
            catch (Exception e) {
                e.printStackTrace();
                showError(R.string.unknown_error);
                Log.d(TAG, "result soapFault e " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed first, so the map or the error message is shown without it
            // on top.
            if (dialogMap != null) {
                dialogMap.dismiss();
            }
            ProductItem pItem;

            try {
                Log.d(TAG, "onPostExecute isMapProducts " + isMapProducts);
                if (isMapProducts) {

                    // The stored products for the category are read synchronously on the UI
                    // thread, sorted the same way as in the header-click path.
                    CursorLoader cursorLoader = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null,
                            ProductItem.KEY_CATID + "=?", new String[] { id }, Constant.getProductSortingOrder());
                    ArrayList<ProductItem> itemList = new ArrayList<ProductItem>();
                    Cursor cProducts = cursorLoader.loadInBackground();
                    Log.d(TAG, "onPostExecute isMapProducts count " + cProducts.getCount());
                    if (cProducts != null && cProducts.getCount() > 0) {
                        while (cProducts.moveToNext()) {
                            pItem = new ProductItem();
                            pItem.createdAt = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_CREATED_AT));
                            pItem.description = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                            pItem.shortDescription = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                            pItem.imageId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_IMAGE));
                            pItem.name = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_NAME));
                            pItem.lat = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_LAT));
                            pItem.lng = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_LNG));
                            pItem.rating = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_RATING));
                            pItem.qty = cProducts.getInt(cProducts.getColumnIndex(ProductItem.KEY_QTY));
                            Log.d(TAG, "onPostExecute isMapProducts lat & long " + pItem.qty + pItem.lat + pItem.lng);
                            try {
                                pItem.price = cProducts.getDouble(cProducts.getColumnIndex(ProductItem.KEY_PRICE));
                            }
                            catch (Exception e) {
                                pItem.price = 0;
                                e.printStackTrace();
                            }
                            pItem.productId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            pItem.updatedAt = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                            pItem.type = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_TYPE));
                            pItem.isFav = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_ISFAV));
                            pItem.ins_time = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_TIME));
                            // The category name comes from the task's constructor argument, not
                            // from the cursor, so every marker gets the same name.
                            pItem.catName = name;
                            pItem.catId = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_CATID));
                            pItem.user = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_USER));
                            pItem.email = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_EMAIL));
                            pItem.videourl = cProducts.getString(cProducts.getColumnIndex(ProductItem.KEY_VIDEOURL));
                            Log.e("CAT NAME -- ", pItem.catName);
                            itemList.add(pItem);
                        }
                        cProducts.close();

                        // The map comes from the fragment with id mapLayout. displayMap receives
                        // the built list whether or not that fragment was found.
                        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLayout);
                        Log.d(TAG, "map MapActivity oncreate ");

                        if (mapFragment != null) {
                            map = mapFragment.getMap();
                        }
                        displayMap(itemList);
                        return;
                    }
                    else {
                        if (cProducts != null) cProducts.close();
                        // With ENABLE_CALL_COMAPNY on, showError2 is shown in addition to one of
                        // the two showError messages below, not in place of them.
                        if (Constant.ENABLE_CALL_COMAPNY) {
                            showError2(R.string.no_data);
                        }
                        // Logged-out users get a separate message only when the products block for
                        // non-logged-in users is switched on; everyone else gets the plain no-data
                        // message.
                        if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                            showError(R.string.no_data_for_nonlogin_user);
                        }
                        else {
                            showError(R.string.no_data);
                        }
                        return;
                    }

                }

                else {
                    // List path: each stored product row is turned into a CategoryItem so the
                    // slider can show products alongside categories.
                    Log.d(TAG, "onPostExecute inside else ");
                    CursorLoader cursorLoaderCat = new CursorLoader(CustomGridListActivity.this, Constant.PRODUCT_CONTENT_URI, null,
                            ProductItem.KEY_CATID + "=?", new String[] { id }, Constant.getProductSortingOrder());
                    Cursor cCat = cursorLoaderCat.loadInBackground();
                    Log.d(TAG, "onPostExecute cc count for " + id + " " + cCat.getCount());
                    HashMap<String, ArrayList<String>> products = new HashMap<String, ArrayList<String>>();
                    ArrayList<String> productIds = new ArrayList<String>();
                    if (cCat != null && cCat.getCount() > 0) {
                        while (cCat.moveToNext()) {

                            CategoryItem citem = new CategoryItem();
                            // Each field is read in its own try, so a missing or unreadable column
                            // leaves just that field unset and the row is still added.
                            try {
                                try {
                                    citem.imageId = cCat.getString(cCat.getColumnIndex(ProductItem.KEY_IMAGE));
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "onPostExecu e4 " + e.getMessage());
                                }
                                try {
                                    citem.name = cCat.getString(cCat.getColumnIndex(ProductItem.KEY_NAME));
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "onPostExecu e5 " + e.getMessage());
                                }
                                try {
                                    citem.type = cCat.getString(cCat.getColumnIndex(ProductItem.KEY_TYPE));
                                    // The type read from the cursor is always overwritten with
                                    // "products"; the read above matters only in that it can throw
                                    // and be logged.
                                    citem.type = "products";
                                    Log.d(TAG, "onPostExecute item.type " + citem.type);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "onPostExecu e5 " + e.getMessage());
                                }
                                try {
                                    citem.id = cCat.getString(cCat.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "onPostExecu e8 " + e.getMessage());
                                }
                                try {
                                    citem.parentId = cCat.getString(cCat.getColumnIndex(ProductItem.KEY_CATID));
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "onPostExecu e14 " + e.getMessage());
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                Log.d(TAG, "CustomArrayAdapter getting catch while reading e18 " + e.getMessage());
                            }

                            // Rows are added to the list handed to the constructor and never
                            // cleared first, so running the task twice for the same category adds
                            // every product a second time.
                            items.add(citem);
                            Log.d(TAG, "CustomArrayAdapter item " + citem + "catIds " + productIds + "item.id " + citem.id + "item.parentId " + citem.parentId);
                            // The adapter is notified after every single row rather than once
                            // after the loop, so the slider redraws once per product.
                            slider.notifyDataSetChanged();
                        }
                        cCat.close();
                        return;

                    }
                    else {
                        if (cCat != null) cCat.close();
                        // Same no-data messages as on the map path when no stored rows match the
                        // category.
                        if (Constant.ENABLE_CALL_COMAPNY) {
                            showError2(R.string.no_data);
                        }
                        if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                            showError(R.string.no_data_for_nonlogin_user);
                        }
                        else {
                            showError(R.string.no_data);
                        }
                        return;
                    }

                }
            }
            catch (Exception e) {
                // Any error while reading or drawing is only logged. The dialog has already been
                // dismissed, so the screen is left as it was, with no message.
                e.printStackTrace();
                Log.d(TAG, "CustomArrayAdapter exception e " + e.getMessage());
            }

        }

    }

    /*
     * Fetches the product list for one category from a REST endpoint and renders category entries as
     * image rows. Each request carries the device's last known location, cell-tower details and a
     * fixed agent type. There are two loaders, an AsyncTask that uses DownloadManager and a
     * Volley-based ProductRest. Both parse the reply with JSONParser, cache the products in
     * mapProducts under the category id and then call displayMap2 with that id. Both loaders write the
     * same activity fields (lastLocation, the provider flags and a progress dialog) and the static
     * timing fields in Constant, so overlapping loads overwrite each other's values. ImageAdapter
     * builds the rows and tags each image with its category id, which ImgListener reads back.
     */

 	
	/**
	 * Background loader: location and cell lookup plus the blocking HTTP call run in
	 * doInBackground, and parsing and map display run back on the main thread in onPostExecute.
	 * Only id and isMapProducts are read after construction; a null isMapProducts fails on
	 * unboxing inside the guarded block and is only printed.
	 */
	class RetrieveProductsREST extends AsyncTask<String, Void, String> {	
		 
		private String id;
		private String name;
		private SliderAdapter slider;
		private ArrayList<CategoryItem> items;
		private Boolean isMapProducts;
		ProgressDialog dialog;
		
		RetrieveProductsREST(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items,Boolean isMapProducts){
			this.id = id;
			this.name = name;
			this.slider = slider;
			this.items = items;
			this.isMapProducts = isMapProducts;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				// Not cancelable, so the user is held on this dialog until onPostExecute dismisses
				// it.
				progressDialogMap =  new ProgressDialog(CustomGridListActivity.this);
				progressDialogMap.setMessage("Loading map please wait...");
				progressDialogMap.setCancelable(false);
				progressDialogMap.show();
			
		}

		@Override
		protected String doInBackground(String... params) {			
			
			String response = null;
			
			String lat = null;
			String lng = null;
			
			try {
				 // GPS is read first and the network provider second, so when both are enabled the
				 // network result replaces the GPS one unless it is null. Any exception, such as a
				 // missing permission, skips the rest of the lookup and leaves lat and lng null.
				 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	                
	              // getting GPS status
	              isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	                 
	              // getting network status
	              isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	              Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
	              Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
	              if (isGPSEnabled) {
	                  lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	                  Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
	              }
	              if (isNetworkEnabled) {
	                  Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	                  if (networkLocation != null) {
	                      lastLocation = networkLocation;
	                  }
	                  Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
	              }
	              // With no fix, lat and lng stay null and go into the request map as null values.
	              if (lastLocation != null) {
	            	  Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
	            	  lat = String.valueOf(lastLocation.getLatitude());  
	            	  lng = String.valueOf(lastLocation.getLongitude());  
	                }
	              
	          } catch (Exception e) {
	              e.printStackTrace();
	          }
	           
			String cellid = null;
			String lac = null;
			String mcc = null;
			String mnc = null;
			
			TelephoneItem mTelephoneItem;
			// Any failure here leaves all four cell values null. START_TIME is reset only on
			// success; otherwise the elapsed time below is measured from whatever START_TIME held
			// before.
			try{
				mTelephoneItem = getTelephoneManager();
				
				cellid = mTelephoneItem.getCellid();
				lac = mTelephoneItem.getLac();
				mcc = mTelephoneItem.getMcc();
				mnc = mTelephoneItem.getMnc();
				Constant.START_TIME=System.currentTimeMillis();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Request parameters. Values may be null when the lookups above failed.
			Map<String, String> params1 = new HashMap<String, String>();
			
			params1.put("category_id", id);
			params1.put("lat", lat);
			params1.put("lng", lng);
			params1.put("cellid", cellid);
			params1.put("lac", lac);
			params1.put("mcc", mcc);
			params1.put("mnc", mnc);
			params1.put("agenttype", "android");
			
			// On any exception response stays null, and onPostExecute then takes the "No Data in
			// this Category" path.
			try{
				downloadManager = new DownloadManager();
				response = downloadManager.requestJSON("products", params1);
			}
			catch(Exception e){
				e.printStackTrace();
			}			
			
			Constant.END_TIME=System.currentTimeMillis();
			// Elapsed milliseconds for the lookup and request, used only for logging; for example
			// START_TIME 1000 and END_TIME 1350 log 350.
			long timerequired=Constant.END_TIME-Constant.START_TIME;
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- "
					+ Constant.START_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- "
					+ Constant.END_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- "
					+ timerequired);
		
			return response;
		}
		
		@Override
		protected void onPostExecute(final String response) {
			 
			super.onPostExecute(response);
		
			if(progressDialogMap != null){			
				progressDialogMap.dismiss();
			}
			
			JSONObject jObject = null;
			
			// A null response, or text that is not a JSON object, throws here and is caught,
			// leaving jObject null.
			try{
				jObject = new JSONObject(response);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(jObject != null){
				if (response.equals("401")) {
					Toast.makeText(CustomGridListActivity.this, "No Products to Display (401)",
							Toast.LENGTH_LONG).show();
				}
				else{
					Constant.START_TIME=System.currentTimeMillis();
					ArrayList<ProductItem> pItem = new ArrayList<ProductItem>();
					// The parser fills pItem in place, so the list passed in is the one cached
					// below.
					JSONParser.parseAndSaveProducts(CustomGridListActivity.this, response, id, pItem, null, false);
					Constant.END_TIME=System.currentTimeMillis();
					long timerequired=Constant.END_TIME-Constant.START_TIME;
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- "
							+ Constant.START_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- "
							+ Constant.END_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- "
							+ timerequired);
					
					try{
						if (isMapProducts) {
							
							if(pItem!=null){
								// The list is stored before displayMap2 runs, and displayMap2 is
								// given the same id.
								mapProducts.put(id, pItem);
								displayMap2(id);
							}
							else{
								// This flag adds a second error call; showError still runs after
								// it in every case.
								if(Constant.ENABLE_CALL_COMAPNY){
									showError2(R.string.no_data);
								}
								// Users who are not logged in get a different message when the
								// non-login block is enabled.
								if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
									showError(R.string.no_data_for_nonlogin_user);

								}
								else{
									showError(R.string.no_data);
								}
								
							}


						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Toast.makeText(CustomGridListActivity.this, "No Data in this Category",
						Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Logs the category id stored as the view's tag. A view with no tag makes toString throw a
	 * NullPointerException.
	 */
	private class ImgListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String  id = v.getTag().toString();
			Log.d(TAG, "ImageAdapter imgItem id " + id);
		}

	}
	 /**
	  * Volley-based loader that does all its work in the constructor. Creating an instance shows
	  * the dialog, gathers the same parameters as RetrieveProductsREST and queues a GET request;
	  * the reply is handled asynchronously in the listeners below.
	  */
	 class ProductRest {
			private String id;
			private String name;
			private SliderAdapter slider;
			private ArrayList<CategoryItem> items;
			private Boolean isMapProducts;
			ProgressDialog dialog;
			
			public ProductRest(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items,Boolean isMapProducts){
				this.id = id;
				this.name = name;
				this.slider = slider;
				this.items = items;
				this.isMapProducts = isMapProducts;
				
				try {
					progressDialog = new ProgressDialog(CustomGridListActivity.this);
					progressDialog.setMessage("Loading...");
					progressDialog.setCancelable(false);
					if (progressDialog != null)
						progressDialog.show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				String lat = null;
				String lng = null;
				
				try {
					 // Same provider order as the AsyncTask: the network fix overrides the GPS fix
					 // when both providers are enabled and the network fix is not null.
					 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	                
		              // getting GPS status
		              isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	                 
		              // getting network status
		              isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		              Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
		              Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
		              if (isGPSEnabled) {
		                  lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		                  Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
		              }
		              if (isNetworkEnabled) {
		                  Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		                  if (networkLocation != null) {
		                      lastLocation = networkLocation;
		                  }
		                  Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
		              }
		              if (lastLocation != null) {
		            	  Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
		            	  lat = String.valueOf(lastLocation.getLatitude());  
		            	  lng = String.valueOf(lastLocation.getLongitude());  
		                }
		              
		          } catch (Exception e) {
		              e.printStackTrace();
		          }
		           
				String cellid = null;
				String lac = null;
				String mcc = null;
				String mnc = null;
				
				TelephoneItem mTelephoneItem;
				try{
					mTelephoneItem = getTelephoneManager();
					
					cellid = mTelephoneItem.getCellid();
					lac = mTelephoneItem.getLac();
					mcc = mTelephoneItem.getMcc();
					mnc = mTelephoneItem.getMnc();
					Constant.START_TIME=System.currentTimeMillis();
				}catch(Exception e){
					e.printStackTrace();
				}
			
		         Map<String, String> extraParams = new HashMap<String, String>();
		         
		         extraParams.put("category_id", id);
		         extraParams.put("lat", lat);
				 extraParams.put("lng", lng);
				 extraParams.put("cellid", cellid);
				 extraParams.put("lac", lac);
				 extraParams.put("mcc", mcc);
				 extraParams.put("mnc", mnc);
				 extraParams.put("agenttype", "android");
				 
				 String URL = null;
				 StringBuilder postBody = new StringBuilder();
			        // Joins the entries as key=value pairs separated by '&', in HashMap iteration
			        // order and without URL encoding. A null value is appended as the text "null",
			        // e.g. "category_id=7&lat=null&agenttype=android".
			        for (Iterator<Map.Entry<String, String>> iterator =
			                extraParams.entrySet().iterator(); iterator.hasNext();) {
			            Map.Entry<String, String> param = iterator.next();
			            postBody.append(param.getKey()).append('=')
			                .append(param.getValue());
			            if(param.getKey().equals("name")){
			            	param.getValue();
			            }
			            if (iterator.hasNext()) {
			                postBody.append('&');
			            }
			        }
			        
			        try{
			        	String query = postBody.toString();

				         // The base URL comes from a string resource; if building it throws, URL
				         // stays null.
				         URL = Constant
							.getString(R.string.magento_rest_api_url)
							+ "/products?" + query;

				         Log.d("volley home api", URL);
			        }catch(Exception e){
			        	e.printStackTrace();
			        }
			        
			        
				 
				 
					 JSONObject jsonObject = new JSONObject();
					 
					 // The activity's queue is created on first use and reused afterwards; each
					 // ProductRest replaces the reference to the previous request.
					 if (mRequestQueue == null) {
						 mRequestQueue = Volley.newRequestQueue(CustomGridListActivity.this);
					 }
					
					   

				        mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
				            @Override
				            public void onResponse(String response) {

				            	// The progress UI is hidden before the reply is inspected, so it
				            	// goes away whether parsing succeeds or not.
				            	hideProgress();
				            	
				            	JSONObject jObject = null;
								
								try{
									// A body that is not a JSON object leaves jObject null and
									// ends in the "No Data in this Category" toast.
									jObject = new JSONObject(response);
								}catch (Exception e) {
									e.printStackTrace();
								}
								if(jObject != null){
									if (response.equals("401")) {
										Toast.makeText(CustomGridListActivity.this, "No Products to Display (401)",
												Toast.LENGTH_LONG).show();
									}
									else{
										Constant.START_TIME=System.currentTimeMillis();
										ArrayList<ProductItem> pItem = new ArrayList<ProductItem>();
										// Same parse, cache and display sequence as
										// RetrieveProductsREST.onPostExecute, but run from the
										// Volley response callback.
										JSONParser.parseAndSaveProducts(CustomGridListActivity.this, response, id, pItem, null, false);
										Constant.END_TIME=System.currentTimeMillis();
										long timerequired=Constant.END_TIME-Constant.START_TIME;
										Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- "
												+ Constant.START_TIME);
										Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- "
												+ Constant.END_TIME);
										Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- "
												+ timerequired);
										
										try{
											if (isMapProducts) {
												
												if(pItem!=null){
													mapProducts.put(id, pItem);
													displayMap2(id);
												}
												else{
													if(Constant.ENABLE_CALL_COMAPNY){
														showError2(R.string.no_data);
													}
													if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
														showError(R.string.no_data_for_nonlogin_user);

													}
													else{
														showError(R.string.no_data);
													}
													
												}


											}
										}catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								else{
									Toast.makeText(CustomGridListActivity.this, "No Data in this Category",
											Toast.LENGTH_LONG).show();
								}
				            	
				            	
				            }
				        }, new Response.ErrorListener() {
				            @Override
				            public void onErrorResponse(VolleyError error) {
				                // A network failure or timeout ends here. The dialog is dismissed
				                // directly and the user is asked to refresh.
				                Log.i(TAG, "Error :" + error.toString());
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Toast.makeText(getApplicationContext(), "Please refresh page again", Toast.LENGTH_SHORT).show();				               
				            }
				        }) {
				            @Override
				            public Map<String, String> getHeaders() throws AuthFailureError {
				                HashMap<String, String> headers = new HashMap<String, String>();
				                headers.put("Content-Type", "application/json");
				                headers.put("Accept", "application/json");
				                return headers;
				            }
				        };
					    
					    // Timeout of 10000 ms for the first attempt, with Volley's default retry
					    // count and backoff multiplier.
					    mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
	                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					    // Adding request to request queue
				        mRequestQueue.add(mStringRequest);
				        
			}
		}
	
	
	 /**
	  * Row adapter over a list of CategoryItem. isMap and isBig are fixed per instance and choose
	  * the row layout, so every recycled view has the layout this adapter expects.
	  */
	 public class ImageAdapter extends BaseAdapter {
		 
		 
			LayoutInflater inflater;
			private Context context;
			private Boolean isMap;
			private ArrayList<CategoryItem> itms;
			ArrayList<ProductItem> imgItems;
			private Boolean isBig;
			
			
			
			public ImageAdapter(ArrayList<CategoryItem> itms, LayoutInflater inflater,
					Context context, Boolean isMap,Boolean isBig) {
				this.inflater = inflater;
				this.itms = itms;
				this.context = context;
				this.isMap = isMap;
				this.isBig = isBig;
				 
			}
			
			
	 
			@Override
			public int getCount() {
				// The row count follows itms, which must be non-null.
				return itms.size();
				
			}
	 
			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the CategoryItem, so callers must index itms
				// themselves.
				return position;
			}
	 
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
		 
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			View imgItem = convertView;
			
			
			
			// A recycled view is reused as is; a new one is inflated only when convertView is
			// null, choosing the map layout first and otherwise the big or normal layout.
			if(imgItem == null){
				if(isMap){
					imgItem = inflater.inflate(R.layout.hori_img_item_map,
							null);
				}else{
					if(isBig){
						imgItem = inflater.inflate(R.layout.big_horilist_img_item,
								null);
					}
					else{
						imgItem = inflater.inflate(R.layout.horilist_img_item,
								null);
					}
					
				}
			}
			
			
			ImageView imageView = (ImageView)imgItem.findViewById(R.id.img);
			final TextView selTextview = (TextView) imgItem.findViewById(R.id.txt_img);
			LinearLayout llsel = (LinearLayout) imgItem.findViewById(R.id.imgll);
			
			// position indexes itms directly, so it must be within 0 to getCount() - 1.
			final CategoryItem item = itms.get(position);
			
			selTextview.setText(item.name);
			
			// Only map rows show or hide the imgll container. INVISIBLE keeps the row's space
			// reserved, whereas GONE would collapse it.
			if(isMap){
				if(item.visibility){
					llsel.setVisibility(View.VISIBLE);
				}else{
					llsel.setVisibility(View.INVISIBLE);
					
				}
			}
			
			// Reassigned on every getView call, so it holds only an empty list for the most
			// recently bound row.
			imgItems = new ArrayList<ProductItem>();
			
			Log.d(TAG, "ImageAdapter pitems " + imgItems);
			
			if(item!=null)
			{
			
				if(item.imageId != null){
					
					Log.d(TAG, "ImageAdapter getView id " + item.imageId);		
				 
					 DisplayMetrics displaymetrics = new DisplayMetrics();				
					 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					 
					 Log.d(TAG, "ImageAdapter of screen "+ displaymetrics.heightPixels
							 + isMap);
					 
					 int hight = displaymetrics.heightPixels;
					 int width = displaymetrics.widthPixels;
					 imageView.setBackgroundColor(Color.TRANSPARENT);
					 
					 // A new ImageLoader is created for every bound row that has an imageId and
					 // loads that image into this row's ImageView.
					 if(item.imageId != null){
							ImageLoader imageLoader = new ImageLoader(context); 
							
							imageLoader.DisplayImage(item.imageId, imageView);
							
							
						}
				}
			
				
				ImgListener imgListener = new ImgListener();
				
				Log.d(TAG, "ImageAdapter imageView " + imageView);
				
				if(imageView!=null){
					// The category id is stored as the tag so that a click handler such as
					// ImgListener can read it back from the view.
					imageView.setTag(item.id);
					Log.d(TAG, "ImageAdapter imageView.getTag " + imageView.getTag());
				}
				
				Log.d(TAG, "ImageAdapter imageView " + imageView);
				
			}
	        
			return imgItem;
		}
		
		}

    /*
     * Runs background HTTP requests and fills the screen from their replies: two tasks read or set a
     * status text, and a third fetches a GST rate into Preferences. Each request goes through a
     * private postServerTime that opens an HttpURLConnection to a URL from Constant, reads the whole
     * reply into a String and returns null on failure. onPostExecute then writes a non-empty reply
     * into doctor_status and status_change, or into sharedPref. The two status tasks show a
     * ProgressDialog held in an activity field and close it through a helper once the exchange ends.
     * GeocoderTask places one marker on the map field, sets a click handler that opens CustomerInfo
     * for the matching customer id, and moves the camera.
     *
     * Holds the background network tasks for setting and retrieving the doctor
     * status and for retrieving the GST rate, plus the map task that places a
     * marker and handles marker clicks.
     */


	/**
	 * Sends a new status to the server and shows the server's reply text in the two status views.
	 */
	class SetDoctorStatus extends AsyncTask<String, Void, String> {

		/**
		 * URL-encoded as UTF-8 and appended to the query string; for "1" the request URL is
		 * Constant.EDIT_DOCTOR_STATUS_URL followed by "?status=1".
		 */
		private String status;

		public SetDoctorStatus(String status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogSetStatus = new ProgressDialog(
					CustomGridListActivity.this);
			progressDialogSetStatus.setMessage("Loading...");
			progressDialogSetStatus.show();
			Log.d(TAG, "Rest SetDoctorStatus PROGRESS ");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest SetDoctorStatus inside ");
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String IMEI = telephonyManager.getDeviceId();
				String serverUrl = Constant.EDIT_DOCTOR_STATUS_URL + "?status="
						+ URLEncoder.encode(status, "UTF-8");
				Log.d(TAG, "Rest SetDoctorStatus serverUrl " + serverUrl);
				Map<String, String> paramsDoctorStatus = new HashMap<String, String>();
				paramsDoctorStatus.put("status", status);
				paramsDoctorStatus.put("imei", IMEI);
				// Any exception here, including the IllegalArgumentException for a malformed URL,
				// is caught below, so the task yields null.
				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest SetDoctorStatus exception " + e);
			}
			return null;
		}

		/**
		 * Builds the connection, writes an empty body, reads the reply byte by byte until end of
		 * stream and decodes it with the platform default charset.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest SetDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest SetDoctorStatus post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			// The body is always empty, so bytes has length 0 and the fixed streaming length set
			// below is 0.
			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest SetDoctorStatus Posting '" + body + "' to "
					+ url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// The length declared here must equal the bytes written to out, or the write
				// fails.
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				// getResponseCode forces the request to be sent; the code is only logged, but an
				// error status makes getInputStream throw IOException, which ends in the catch and
				// a null result.
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest SetDoctorStatus status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// read() returns one byte as 0 to 255, or -1 at end of stream, which stops the
					// loop.
					int data = responseStream.read();

					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest SetDoctorStatus msgBytes : " + msgBytes);
					Log.e(TAG,
							"Rest SetDoctorStatus msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest SetDoctorStatus message : " + message);
					// Dismissal also happens in the catch and finally blocks; the helper tolerates
					// repeat calls because it checks isShowing and nulls the field.
					hideprogressDialogSet();
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				hideprogressDialogSet();
			} finally {
				if (conn != null) {
					conn.disconnect();
					hideprogressDialogSet();
				}
			}
			return null;
		}

		private void hideprogressDialogSet() {
			if (progressDialogSetStatus != null
					&& progressDialogSetStatus.isShowing()) {
				progressDialogSetStatus.dismiss();
				progressDialogSetStatus = null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest SetDoctorStatus onPostExecute : " + result);
			if (result != null && result.length() > 0) {
				doctor_status.setText(result);
				status_change.setText(result);
			}
		}
	}

	/**
	 * Fetches the GST rate with the same request flow as the status tasks but without a progress
	 * dialog.
	 */
	class RetrieveGST extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest RetrieveGST inside ");
				String serverUrl = Constant.GST_URL;
				Log.d(TAG, "Rest RetrieveGST serverUrl " + serverUrl);

				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest RetrieveGST exception " + e);
			}
			return null;
		}

		/**
		 * Same steps as SetDoctorStatus.postServerTime: empty body, full read of the reply, null
		 * on IOException.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest RetrieveDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest RetrieveGST post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest RetrieveGST Posting '" + body + "' to " + url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest RetrieveGST status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int data = responseStream.read();
					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest RetrieveGST msgBytes : " + msgBytes);
					Log.e(TAG,
							"Rest RetrieveGST msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest RetrieveGST message : " + message);
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Rest RetrieveGST printStackTrace : " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest RetrieveGST onPostExecute : " + result);
			if (result != null && result.length() > 0) {
				// Stored as the raw reply text, without parsing; an empty or null reply keeps the
				// previously stored rate.
				sharedPref.setGSTRate(result);
			}
		}
	}

	/**
	 * Reads the current status from Constant.DOCTOR_STATUS_URL and shows it in both status views,
	 * with a progress dialog while it runs.
	 */
	class RetrieveDoctorStatus extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogServer = new ProgressDialog(CustomGridListActivity.this);
			progressDialogServer.setMessage("Loading...");
			progressDialogServer.show();
			Log.d(TAG, "Rest RetrieveDoctorStatus PROGRESS ");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest RetrieveDoctorStatus inside ");
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.getDeviceId();
				String serverUrl = Constant.DOCTOR_STATUS_URL;
				Log.d(TAG, "Rest RetrieveDoctorStatus serverUrl " + serverUrl);

				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest RetrieveDoctorStatus exception " + e);
			}
			return null;
		}

		/**
		 * Mirrors SetDoctorStatus.postServerTime, but closes progressDialogServer instead.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest RetrieveDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest RetrieveDoctorStatus post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest RetrieveDoctorStatus Posting '" + body
					+ "' to " + url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest RetrieveAvailableSeats status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int data = responseStream.read();
					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest RetrieveDoctorStatus msgBytes : "
							+ msgBytes);
					Log.e(TAG,
							"Rest RetrieveDoctorStatus msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest RetrieveDoctorStatus message : "
							+ message);
					hideprogressDialogServer();
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				hideprogressDialogServer();
			} finally {
				if (conn != null) {
					conn.disconnect();
					hideprogressDialogServer();
				}
			}
			return null;
		}

		/**
		 * Safe to call several times per request; after the first dismissal the field is null and
		 * later calls do nothing.
		 */
		private void hideprogressDialogServer() {
			if (progressDialogServer != null
					&& progressDialogServer.isShowing()) {
				progressDialogServer.dismiss();
				progressDialogServer = null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest RetrieveDoctorStatus onPostExecute : " + result);
			if (result != null && result.length() > 0) {

				doctor_status.setText(result);
				status_change.setText(result);
			}
		}
	}

	/**
	 * Does no background work; all map changes happen in onPostExecute on the UI thread.
	 */
	public class GeocoderTask extends AsyncTask<String, Void, ArrayList> {
		String[] locations;
		Context context;
		private GoogleMap mapFrame;

		/**
		 * The GoogleMap passed here is kept in mapFrame, while onPostExecute draws on the
		 * activity's map field, so map must be set before the task finishes.
		 */
		public GeocoderTask(Context applicationContext, GoogleMap googleMap) {
			this.context = applicationContext;
			this.locations = locations;
			this.mapFrame = googleMap;

		}

		@Override
		protected ArrayList doInBackground(String... locationName) {
			// Always null, so onPostExecute receives null addresses.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList addresses) {
			// Places a single marker at a position built from Constant, whatever addresses holds.
			Log.d(TAG, "MyMapFragment onPostExecute alladdresses " + addresses);

			// Adding a marker at the fixed map position

			latLng = new LatLng(Constant.MAP_LAT_IP,
					Constant.MAP_LAT_IP);
			Log.d(TAG, "MyMapFragment onPostExecute latLng " + latLng);

			String addressText = String.format("Sample");

			Log.d(TAG, "MyMapFragment onPostExecute addressText " + addressText);

			// The snippet given here is the key the click handler passes to
			// getCustomerAddressInfo, so changing it changes which customer is opened.
			markerOptions = map.addMarker(new MarkerOptions().position(latLng)
					.title(addressText).snippet("Mumbai"));

			Log.d(TAG, "MyMapFragment onPostExecute markerOptions "
					+ markerOptions);
			// Replaces any marker click listener previously set on map.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {

					Log.d(TAG,
							"MyMapFragment onPostExecute markerOptions arg0.getTitle() "
									+ arg0.getTitle());
					Log.d(TAG,
							"MyMapFragment onPostExecute markerOptions arg0.getSnippet() "
									+ arg0.getSnippet());

					Toast.makeText(CustomGridListActivity.this, arg0.getSnippet(),
							Toast.LENGTH_SHORT).show();
					// A null id means no customer matched the snippet, and the else branch shows a
					// toast instead of opening a screen.
					String id = Wellenix.getInstance().getCustomerAddressInfo(
							arg0.getSnippet());
					Log.d(TAG, "MyMapFragment onPostExecute markerOptions id "
							+ id);
					if (id != null) {
						Intent intent = new Intent(
								CustomGridListActivity.this,
								CustomerInfo.class);
						// CustomerInfo receives the id as a String extra under the key "id".
						intent.putExtra("id", id);
						startActivity(intent);
					} else {
						Toast.makeText(CustomGridListActivity.this,
								"Address info Not found", Toast.LENGTH_SHORT)
								.show();
					}

					// Returning true consumes the click, so the map skips its default info window
					// and camera move.
					return true;
				}
			});

			// Center of these bounds is latitude (0+44)/2 = 22 and longitude (65+100)/2 = 82.5.
			LatLngBounds bounds = new LatLngBounds(new LatLng(0, 65), new LatLng(
					44, 100));

			// Jumps without animation to that center at zoom level 4.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 4));

		}
	}

    /*
     * Shows products on a Google map, one marker per product that has coordinates, with category
     * images as the marker icons. TheTask looks up each product's category row in the content provider
     * and downloads two images per category on a background thread. If a download fails it uses a stub
     * drawable, and it records in image2Matcher which second image belongs to each first one. Back on
     * the UI thread it reads the device's last known location, adds the markers, measures each one's
     * distance from that location and animates the camera to the closest. Clicking a marker shows its
     * alternate icon, restores the marker clicked before, and opens MarkerPopupActivity with the
     * clicked marker's product, using the shared fields prevMarker, bitmapBefore, bitmapAfter and
     * mMarkers.
     */



    /**
     * The result list holds one single-entry map per product, from the product to its first image;
     * onPostExecute turns these into markers.
     */
    class TheTask extends AsyncTask<Void, Void, ArrayList<HashMap<ProductItem, Bitmap>>> {
        private ArrayList<ProductItem> mapItemsB;

        public TheTask(ArrayList<ProductItem> mapItems) {
            this.mapItemsB = mapItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HashMap<ProductItem, Bitmap>> doInBackground(Void... params) {
            ArrayList<HashMap<ProductItem, Bitmap>> arrayList = new ArrayList<HashMap<ProductItem, Bitmap>>();

            for (int y = 0; y < mapItemsB.size(); y++) {
                ProductItem mapSingleItem = mapItemsB.get(y);
                Log.d(TAG, "MyMapFragment displayMap mapSingleItem " + mapSingleItem);
                HashMap<ProductItem, Bitmap> hashMap = new HashMap<ProductItem, Bitmap>();
                Bitmap a = null;
                Bitmap b = null;
                
                String catUrl = null;
            	String iconUrl = null;
            	
            	Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount catId =  " + mapSingleItem.catId);
            	
            	// Finds the category row by the product's catId; if several rows match, the loop
            	// keeps the URLs of the last one read.
            	Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_CATEGORY_ID + "=?", new String[] { mapSingleItem.catId }, null);
            
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        catUrl = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        iconUrl = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE_2));

                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + c.getCount());
                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + catUrl);
                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + iconUrl);
                    }
                }
                c.close();
                
                // A malformed URL throws from new URL and is caught at the end of this block, so
                // that product gets no entry in the result list.
                try {
                	if (catUrl != null) {
	                    URL catImageUrl = new URL(catUrl);
	                    Bitmap currentBitmap;
	                    try {
	                        // Blocking network read, allowed here because doInBackground runs on a
	                        // worker thread; a failed connection and undecodable data both end as
	                        // null and fall back to the stub drawable.
	                        InputStream is = catImageUrl.openConnection().getInputStream();
	                        try {
	                            currentBitmap = BitmapFactory.decodeStream(is);
	                        } finally {
	                            is.close();
	                        }
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        currentBitmap = null;
	                    }
	                    if (null == currentBitmap) {
	                    	currentBitmap =
	                                bitmapManagement.decodeResource(CustomGridListActivity.this.getResources(),
	                                        R.drawable.stub, 5);
	                    }
	                    a = currentBitmap;
                	}
                	
                	// Same download for the second image, which becomes the selected-state icon.
                	if (iconUrl != null) {
	                    URL catImageUrl2 = new URL(iconUrl);
	                    Bitmap currentBitmap2;
	                    try {
	                        InputStream is = catImageUrl2.openConnection().getInputStream();
	                        try {
	                            currentBitmap2 = BitmapFactory.decodeStream(is);
	                        } finally {
	                            is.close();
	                        }
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        currentBitmap2 = null;
	                    }
	                    if (null == currentBitmap2) {
	                    	currentBitmap2 =
	                                bitmapManagement.decodeResource(CustomGridListActivity.this.getResources(),
	                                        R.drawable.stub, 30);
	                    }
	                    b = currentBitmap2;
                	}
                	
                	// a and b can both be null when the category row lacked URLs; HashMap accepts
                	// a null key.
                	image2Matcher.put(a, b);
                    hashMap.put(mapSingleItem, a);
                    arrayList.add(y, hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<ProductItem, Bitmap>> bitmapArray) {
            // From here the code runs on the UI thread, so the map, dialogs and toasts can be
            // touched directly.
            super.onPostExecute(bitmapArray);
            
            try {
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				
				isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	            //getting network status
	            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				
	            
	            
				Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
				
				Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
				
				// GPS is read first and network second, so when both are enabled a non-null
				// network result replaces the GPS one; with no result from either, the code goes
				// to the fallback position.
				if (isGPSEnabled) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    
                    Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
				}
                
                // If Connected get lat and long
                if (isNetworkEnabled) {
                    Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (networkLocation != null) {
                        lastLocation = networkLocation;
                    }
                    
                    Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
				}
				
				if (lastLocation != null) {
					Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
					
					myLat = lastLocation.getLatitude();
	                myLong = lastLocation.getLongitude();
	                
	                Log.d(TAG, "Location saveLatLong myLat " + myLat);
	                Log.d(TAG, "Location saveLatLong myLong " + myLong);
				} else {
					// Fallback position when no last known location is available
					myLat = 19.0919767;
	                myLong = 72.7733133;
				}
                
                mylatLng = new LatLng(myLat, myLong);
                
                Log.d(TAG, "Location saveLatLong mylatLng " + mylatLng);
                
			} catch (Exception e) {
				e.printStackTrace();
			}
            

            // Rebuilt on each run so only markers from this result compete for nearest.
            nearMarker = new LinkedHashMap<>();

            Log.d(TAG, "MyMapFragment onPostExecute bitmapArray " + bitmapArray);
            // A null or empty result skips marker placement and shows a toast instead.
            if (null != bitmapArray && bitmapArray.size() > 0) {
            	if (dialogMap != null)
                dialogMap.dismiss();

                for (int y = 0; y < bitmapArray.size(); y++) {
                    Log.d(TAG, "Location onStartCommand isNetworkEnabled" + bitmapArray.size());

                    HashMap<ProductItem, Bitmap> hmItems = bitmapArray.get(y);
                    Iterator it2 = hmItems.keySet().iterator();
                    while (it2.hasNext()) {
                        singleMap = (ProductItem) it2.next();
                        Bitmap singleBitmap = hmItems.get(singleMap);
                        inverseBitmap = null;

                        Log.d(TAG, "MyMapFragment onPostExecute hmKey &  item" + singleBitmap
                                + " = " + singleMap);
                        Log.d(TAG, "MyMapFragment onPostExecute name &  latlng" + singleMap.name
                                + " = " + singleMap.lat + " , " + singleMap.lng);

                        // Products missing either coordinate get no marker; a non-numeric string
                        // makes parseDouble throw, caught below, so only that product is lost.
                        if (singleMap.lat != null && singleMap.lng != null) {
                            try {
                                latLng = new LatLng(Double.parseDouble(singleMap.lat), Double.parseDouble(singleMap.lng));
                                
                                Log.d(TAG, "MyMapFragment displayMap latLng " + latLng);
                                
                                Log.d(TAG, "MyMapFragment onPostExecute singleBitmap" + singleBitmap);
                                map.getUiSettings().setScrollGesturesEnabled(true);


                                markerOptions =
                                		map.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(singleBitmap))
                                        .title(singleMap.name));

                                inverseBitmap = image2Matcher.get(singleBitmap);
                                
                                // Both icon maps are keyed by the Marker object, which is what the
                                // click listener receives.
                                bitmapBefore.put(markerOptions, singleBitmap);
                                bitmapAfter.put(markerOptions, inverseBitmap);

                                //Calculating nearest distance here
                                double distance = SphericalUtil.computeDistanceBetween(
                                        mylatLng,
                                        markerOptions.getPosition());
                                
                                
                                Log.d(TAG, "Location saveLatLong distance " + distance);
                                
                                nearMarker.put(markerOptions, distance);

                                mMarkers.put(markerOptions.getId(), singleMap);

                                // Cleared as each marker is placed, so no selection from before
                                // placement survives.
                                prevMarker = null;

                                try {
                                    // The map keeps a single click listener, so each iteration
                                    // replaces the previous one; every instance behaves the same
                                    // because it reads the shared fields only at click time.
                                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(Marker marker) {
                                            try {
                                                // Restoring the earlier marker first keeps at most
                                                // one marker showing its alternate icon.
                                                if (prevMarker != null) {
                                                    prevMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapBefore.get(prevMarker)));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Bitmap image = bitmapAfter.get(marker);

                                                if (image != null)
                                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(image));

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Remembered so the next click can put this marker's
                                            // original icon back.
                                            prevMarker = marker;


                                            item = mMarkers.get(marker.getId());
                                            Intent intent = new Intent(CustomGridListActivity.this, MarkerPopupActivity.class);
                                            intent.putExtra("item", item);
                                            startActivity(intent);

											Log.d(TAG, "UR Click mapinside " + markerOptions.getTitle());

                                            // Returning false lets the map also run its default
                                            // click handling, centering on the marker and showing
                                            // its title.
                                            return false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Drops the placed product from its single-entry map; products
                                // skipped for missing coordinates stay in it.
                                it2.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                Log.d(TAG, "Location saveLatLong nearMarker " + nearMarker);
                Log.d(TAG, "Location saveLatLong nearMarker size " + nearMarker.size());
                
                Marker nearbyMarker = null;
                
                // Default camera target is the last marker added, replaced below when any distance
                // was recorded.
                nearbyMarker = markerOptions;
                
                Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());
                
                if (progressDialogMap != null) {
                    progressDialogMap.dismiss();
                }
                
                if (nearMarker != null) {
					if (nearMarker.size() > 0) {

						// Because the map is a LinkedHashMap, the first key and first value belong
						// to the same marker, the first one placed.
						Iterator it = nearMarker.keySet().iterator();

						// first key of Map
						nearbyMarker = (Marker) it.next();

						Iterator itv = nearMarker.values().iterator();

						// first value of Map
						Double nearest = (Double) itv.next();

						Log.d(TAG, "Location saveLatLong nearMarker firstKey " + nearbyMarker);
						Log.d(TAG, "Location saveLatLong nearMarker nearest start : " + nearest);

						for (Map.Entry<Marker, Double> entry : nearMarker.entrySet()) {
							Log.d(TAG, "nearMarker individual :  " + entry.getKey() + " = " + entry.getValue());

							// Strict comparison keeps the earlier marker on ties: distances 1500,
							// 900, 900 end with nearest 900 and the second marker chosen.
							if (entry.getValue() < nearest) {
								nearest = entry.getValue();
								nearbyMarker = entry.getKey();
							}

							Log.d(TAG, "Location saveLatLong nearMarker nearest : " + nearest);
							Log.d(TAG, "Location saveLatLong nearMarker nearby : " + nearbyMarker);
						}
						
						Log.d(TAG, "Location saveLatLong nearMarker nearby final : " + nearbyMarker);
						
						Log.d(TAG, "Location saveLatLong nearMarker nearest final : " + nearest);
						
						Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());
					}
				}


                CameraPosition cameraPosition;

                cameraPosition = new CameraPosition.Builder()
                        .target(nearbyMarker.getPosition())      // Sets the center of the map to the nearest marker
                        .zoom(13)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(90)                   // Sets the tilt of the camera
                        .build();                   // Creates a CameraPosition from the builder

                LatLngBounds bounds = new LatLngBounds(new LatLng(0,65), new LatLng(44, 100));
                // Moves the camera over 5000 ms; the null callback means nothing is notified when
                // the animation finishes or is cancelled.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 5000, null);


                Log.d(TAG, "MyMapFragment onPostExecute cameraPosition " + cameraPosition);

            } else {
            	// Still dismisses the progress dialog so the screen is not left blocked when no
            	// products came back.
            	if (progressDialogMap != null) {
                    progressDialogMap.dismiss();
                }
                Toast.makeText(CustomGridListActivity.this, "Sorry, We are not able to fetch data for this Category. ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * Shows a category's products as markers on a Google map and loads the category tree from a SOAP
     * service. RetrieveMainCategoryTask logs in or reuses a cached session, fetches the tree, and has
     * Parser save it into customList and the adapter. On success it calls searchHome; on failure it
     * shows an alert dialog. For a clicked category, PopulateBitmap fetches and caches two marker
     * icons, then places one marker per product that has coordinates. PositionCamera measures each
     * product's distance from the device's last known location and animates the camera to the nearest
     * one. The tasks share the activity fields map, mapProducts, mapBitmaps and mMarkers, and these
     * must be set before the tasks run.
     *
     * The tasks below are inner classes, so they read and write this activity's fields directly rather
     * than passing results around.
     */


	/**
	 * Finds the product in the given category nearest to the device and centres the camera on it;
	 * returns null when there is nothing to show.
	 */
	class PositionCamera extends AsyncTask<Void, Void, LatLng> {

		String clickedCategory;

		public PositionCamera(String category) {
			clickedCategory = category;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected LatLng doInBackground(Void... params) {

			// Rebuilt on every run so distances from an earlier category never mix into this
			// search.
			nearProduct = new LinkedHashMap<ProductItem, Double>();
			if (mapProducts != null) {
				ArrayList mylist = mapProducts.get(clickedCategory);
				// An empty list skips everything and leads to a null result, so the camera is left
				// where it is.
				if (mylist.size() > 0) {
					try {
						locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

						// getting GPS status
						isGPSEnabled = locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER);
						// getting network status
						isNetworkEnabled = locationManager
								.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

						Log.d(TAG, "Location onStartCommand isGPSEnabled "
								+ isGPSEnabled);
						Log.d(TAG,
								"Location onStartCommand isNetworkEnabled "
										+ isNetworkEnabled);

						if (isGPSEnabled) {
							lastLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							Log.d(TAG,
									"Location onStartCommand isGPSEnabled lastLocation "
											+ lastLocation);
						}
						// Checked after GPS, so when both providers are enabled, the network
						// provider's last fix, when not null, replaces the GPS one.
						if (isNetworkEnabled) {
							Location networkLocation = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							if (networkLocation != null) {
								lastLocation = networkLocation;
							}
							Log.d(TAG,
									"Location onStartCommand isNetworkEnabled lastLocation "
											+ lastLocation);

						}

						if (lastLocation != null) {
							Log.d(TAG, "Location saveLatLong lastLocation "
									+ lastLocation);
							myLat = lastLocation.getLatitude();
							myLong = lastLocation.getLongitude();

							Log.d(TAG, "Location saveLatLong myLat " + myLat);
							Log.d(TAG, "Location saveLatLong myLong " + myLong);
						} else {
							// Fixed fallback coordinates used when no last known fix is available.
							myLat = 19.0919767;
							myLong = 72.7733133;
						}

						mylatLng = new LatLng(myLat, myLong);
						Log.d(TAG, "Location saveLatLong mylatLng " + mylatLng);

					} catch (Exception e) {
						e.printStackTrace();
						myLat = 19.0919767;
						myLong = 72.7733133;
						mylatLng = new LatLng(myLat, myLong);
					}

					for (int i = 0; i < mylist.size(); i++) {

						ProductItem pi = (ProductItem) mylist.get(i);

						// Products without coordinates get no distance; a bad number only drops
						// that one product, because of the inner catch.
						if (pi.lat != null && pi.lng != null) {

							try {
								LatLng myDistancelatLng = new LatLng(Double
										.parseDouble(pi.lat), Double
										.parseDouble(pi.lng));

								double distance = SphericalUtil
										.computeDistanceBetween(mylatLng,
												myDistancelatLng);

								Log.d(TAG, "Location saveLatLong distance "
										+ distance);
								nearProduct.put(pi, distance);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					Log.d(TAG, "Location saveLatLong nearMarker " + nearProduct);
					Log.d(TAG, "Location saveLatLong nearMarker size "
							+ nearProduct.size());

					// When no product got a distance there is nothing to centre on, so null is
					// returned and the camera stays where it is.
					if (nearProduct.isEmpty()) {
						return null;
					}
					ProductItem nearby = (ProductItem) mylist.get(0);

					// A linear minimum search seeded with the first entry; the strict less-than
					// keeps the earlier product on ties. For example, distances 1200, 800 and 800
					// select the second product.
					if (nearProduct != null && nearProduct.size() > 0) {

						// start from the first product that has a distance
						nearby = nearProduct.keySet().iterator().next();
						Double nearestDistance = nearProduct.values().iterator()
								.next();

						Log.d(TAG, "Location saveLatLong nearMarker firstKey "
								+ nearby);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearest start : "
										+ nearestDistance);

						for (Map.Entry<ProductItem, Double> entry : nearProduct
								.entrySet()) {
							Log.d(TAG, "nearMarker individual :  "
									+ entry.getKey() + " = " + entry.getValue());
							if (entry.getValue() < nearestDistance) {
								nearestDistance = entry.getValue();
								nearby = entry.getKey();
							}
							Log.d(TAG,
									"Location saveLatLong nearMarker nearest : "
											+ nearestDistance);
							Log.d(TAG,
									"Location saveLatLong nearMarker nearby : "
											+ nearby);
						}

						Log.d(TAG,
								"Location saveLatLong nearMarker nearby final : "
										+ nearby);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearest final : "
										+ nearestDistance);

						Log.d(TAG,
								"Location saveLatLong nearMarker nearby lat : "
										+ nearby.lat);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearby lng : "
										+ nearby.lng);

					}

					return new LatLng(Double.parseDouble(nearby.lat),
							Double.parseDouble(nearby.lng));
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(LatLng result) {
			super.onPostExecute(result);

			// A null result means no products or no category list, and leaves the camera
			// untouched.
			if (result != null) {
				// The camera moves over 5000 ms to the nearest product at zoom 10, facing north.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(result) // Sets the center of the map
						// to the nearest product
						.zoom(10) // Sets the zoom
						.bearing(0) // Sets the orientation of the
									// camera to north
						.tilt(90) // Sets the tilt of the camera to 90
									// degrees
						.build(); // Creates a CameraPosition from the
									// builder

				map.animateCamera(
						CameraUpdateFactory.newCameraPosition(cameraPosition),
						5000, null);
				Log.d(TAG, "MyMapFragment onPostExecute cameraPosition "
						+ cameraPosition);
			}
		}

	}

	/**
	 * Loads the two marker icons for a category once, then adds a marker for every product with
	 * coordinates and installs the click handling.
	 */
	class PopulateBitmap extends AsyncTask<Void, Void, Void> {

		String clickedCategory;

		public PopulateBitmap(String category) {
			clickedCategory = category;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The cache check makes repeated clicks on one category skip the content query and
			// downloads.
			if (mapBitmaps != null) {
				if (mapBitmaps.containsKey(clickedCategory)) {
					return null;
				}
			}

			HashMap<String, Bitmap> hMapBitmaps = new HashMap<String, Bitmap>();
			String image = null;
			String image2 = null;
			String selectQuery = null;

			selectQuery = CategoryItem.KEY_CATEGORY_ID + "=?";

			// Reads the category rows for this id from the content provider; if several rows
			// match, the loop leaves the last row's image URLs.
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI, null, selectQuery,
					new String[] { clickedCategory }, null);
			if (c != null && c.getCount() > 0) {

				while (c.moveToNext()) {
					image = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE));
					image2 = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE_2));

					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ c.getCount());
					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ image);
					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ image2);

				}
			}
			// The cursor is closed before the slow network downloads begin.
			if (c != null) {
				c.close();
			}

			try {

				Bitmap bitmap1 = null;
				Bitmap bitmap2 = null;

				try {
					if (image != null) {
						URL aURL = new URL(image);
						URLConnection conn = aURL.openConnection();
						InputStream is = conn.getInputStream();
						try {
							bitmap1 = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failed or missing download falls back to the stub drawable, so both cache keys
				// always hold a bitmap when this point is reached.
				if (bitmap1 == null) {
					bitmap1 = bitmapManagement.decodeResource(getResources(),
							R.drawable.stub, 5);
				}

				try {
					if (image2 != null) {
						URL aURL = new URL(image2);
						URLConnection conn = aURL.openConnection();
						InputStream is = conn.getInputStream();
						try {
							bitmap2 = BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bitmap2 == null) {
					bitmap2 = bitmapManagement.decodeResource(getResources(),
							R.drawable.stub, 30);

				}

				// These key names must match the lookups in onPostExecute and in the marker click
				// listener.
				hMapBitmaps.put("bitmap1", bitmap1);
				hMapBitmaps.put("bitmap2", bitmap2);
				mapBitmaps.put(clickedCategory, hMapBitmaps);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, where markers can be added to the map.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mapProducts != null) {
				ArrayList myList = mapProducts.get(clickedCategory);

				try {
					for (int i = 0; i < myList.size(); i++) {

						ProductItem pi = (ProductItem) myList.get(i);

						if (pi.lat != null && pi.lng != null) {

							try {
								// Position of the product
								latLng = new LatLng(Double.parseDouble(pi.lat),
										Double.parseDouble(pi.lng));

								Bitmap bitmap1 = mapBitmaps
										.get(clickedCategory).get(
												"bitmap1");

								markerOptions = map
										.addMarker(new MarkerOptions()
												.position(latLng)
												.icon(BitmapDescriptorFactory
														.fromBitmap(bitmap1))
												.title(pi.name));
								// The marker-to-product mapping is what the click handler uses to
								// find the product for the popup.
								mMarkers.put(markerOptions.getId(), pi);

								// Reset for each new marker, so a marker from an earlier
								// population is never restored on the next click.
								prevMarker = null;

								try {
									// Set inside the loop, so each call replaces the previous
									// listener; all of them capture the same category, and the
									// last one stays.
									map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

										@Override
										public boolean onMarkerClick(
												Marker marker) {

											try {
												// Puts the previous selection back to the normal
												// icon before highlighting the new marker with
												// bitmap2, so only one marker looks selected.
												if (prevMarker != null) {
													prevMarker.setIcon(BitmapDescriptorFactory
															.fromBitmap(mapBitmaps
																	.get(clickedCategory)
																	.get("bitmap1")));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											prevMarker = marker;
											try {

												Bitmap bitmap2 = mapBitmaps
														.get(clickedCategory)
														.get("bitmap2");

												if (bitmap2 != null) {

													marker.setIcon(BitmapDescriptorFactory
															.fromBitmap(bitmap2));

												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											// Looks up the product by marker id and sends it
											// through putExtra, so ProductItem must be
											// Serializable or Parcelable.
											item = mMarkers.get(marker.getId());

											Intent intent = new Intent(
													CustomGridListActivity.this,
													MarkerPopupActivity.class);
											intent.putExtra("item", item);
											startActivity(intent);

											Log.d(TAG,
													"UR Click mapinside "
															+ markerOptions
																	.getTitle());

											// Returning false lets the map also run its default
											// click behaviour of centring on the marker and
											// opening its info window.
											return false;
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	class ResponseData {
		public String sessionId;
	}

	/**
	 * Loads the category tree from the Magento service in the background and
	 * saves it
	 */
	class RetrieveMainCategoryTask extends
			AsyncTask<String, Void, SoapObject> {

		/**
		 * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
		 * it, whatever the outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialog , indicating progress
			progressDialog = new ProgressDialog(CustomGridListActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			if (progressDialog != null)
				progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... query) {
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				// Force the envelope to use the non-explicit dotNet XML schema.
				envelope.dotNet = true;

				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				String sessionId;
				long lastLogin = Wellenix.getInstance().getLastLogin();

				// A new login happens only when the time since the last login exceeds
				// SESSION_EXPIRY; otherwise the cached session id is reused. After a login, both
				// the new id and its timestamp are stored for later requests.
				if (Wellenix.getInstance().compareTime(lastLogin,
						System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
					SoapObject request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					request.addProperty("Content-Type", "application/xml");
					envelope.setOutputSoapObject(request);
					androidHttpTransport.debug = true;

					// Log in
					try {
						// A failed login call is only logged, and the session id is still read
						// from the envelope afterwards.
						androidHttpTransport.call("", envelope);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// get session id
					sessionId = envelope.getResponse().toString();
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(
							System.currentTimeMillis());
				} else {
					sessionId = Wellenix.getInstance().getSessionId();
				}

				// Call function to get category stuffs
				SoapObject catalogCategoryTree = new SoapObject(
						"urn:Magento", "catalogCategoryTree");
				catalogCategoryTree.addProperty("sessionId", sessionId);

				// The store view comes from preferences when set, otherwise a fixed default, and
				// is only sent when ENABLE_STOREVIEW is on.
				if (Constant.ENABLE_STOREVIEW) {

					String storeView = null;
					if (Wellenix.getInstance().getPrefs().getstoreView() != null) {
						storeView = Wellenix.getInstance().getPrefs()
								.getstoreView();
						catalogCategoryTree.addProperty("storeView", storeView);
					} else {
						storeView = "4";
						catalogCategoryTree.addProperty("storeView", storeView);
					}
				}

				envelope.setOutputSoapObject(catalogCategoryTree);
				androidHttpTransport.debug = true;

				// Get Result
				androidHttpTransport.call("", envelope);

				// A response that is not a SoapObject throws here and ends in the generic catch,
				// giving a null result.
				SoapObject response = (SoapObject) envelope.getResponse();

				ResponseData responseData = new ResponseData();
				responseData.sessionId = sessionId;

				// Delete and Save full list and recent list response into
				// database
				if (response != null) {
					// Old data is deleted and the list cleared only once a response has arrived,
					// so a failed fetch leaves the previous data in place.
					deleteData();
					// clear earlier if any
					customList.clear();
					Parser.parseAndSaveCategories(CustomGridListActivity.this,
							response, customList, adapternewprod);
				}
				return response;

			} catch (SoapFault e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any fault or exception leads to null, which onPostExecute turns into an alert
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			if (progressDialog != null)
				progressDialog.dismiss();

			// A non-null response means the categories were saved, so the flow continues with
			// searchHome.
			if (response != null) {
				// continue searching
				searchHome();
				// The leaf categories' products come down after the tree, as in MainHomeActivity;
				// a slider's own section downloads its products, so it is left out.
				ArrayList<String> leafIds = new ArrayList<String>();
				for (CategoryItem item : customList) {
					if (item.layout == null || !item.layout.startsWith("slider")) {
						leafIds.add(item.id);
					}
				}
				for (CategoryItem item : customList) {
					leafIds.remove(item.parentId);
				}
				new RetrieveBottomTask().execute(leafIds.toArray(new String[leafIds.size()]));
			} else {

				// When product blocking for users who are not logged in is enabled and the user is
				// not logged in, the dialog explains this instead of showing the generic no-data
				// message.
				if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER
						&& !Wellenix.getInstance().getPrefs().getIsLogin()) {
					MyAlertDialogFragment.newInstance(
							R.string.no_data_for_nonlogin_user,
							CustomGridListActivity.this).show(
							getSupportFragmentManager(), "dialog");
				} else {
					MyAlertDialogFragment.newInstance(R.string.no_data,
							CustomGridListActivity.this).show(
							getSupportFragmentManager(), "dialog");
				}
			}
		}
	}

    /*
     * Loads a category list from a REST endpoint into customList and then shows either the subcategory
     * screen for catId or the home screen. MainCategoryRest does this with a Volley GET started from
     * its constructor. RetrieveMainCategoryREST does the same in an AsyncTask, optionally refreshing
     * two stored access parameters first. Both paths share the progressDialog field, clear and refill
     * customList through JSONParser.parseAndSaveCategories, and report an empty reply through
     * MyAlertDialogFragment. RetrieveBottomTask fetches bottom products for each id off the main
     * thread and then flips view2 to its second child.
     *
     * The activity implements DialogClickListener so it can pass itself to
     * MyAlertDialogFragment.newInstance and receive okClicked when the alert's OK button is pressed.
     */


    /**
     * The title is stored in the argument Bundle as a string resource id. The listener is a plain
     * field set through newInstance; after recreation OK takes it from the activity.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;
        public static MyAlertDialogFragment newInstance(int title, DialogClickListener clisten) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = clisten;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
             isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                // The callback runs first and the flag is cleared afterwards, so
                                // during okClicked the dialog still counts as displayed.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (listener == null && getActivity() instanceof DialogClickListener) {
                                        listener = (DialogClickListener) getActivity();
                                    }
                                    if (listener != null) {
                                        listener.okClicked();
                                    }
                                    isDialogDisplayed = false;
                                }
                            }
                    )
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            isDialogDisplayed = false;

        }
    }


    /**
     * All work happens in the constructor: creating an instance shows a non-cancelable progress
     * dialog and enqueues the GET. Volley delivers the listener callbacks on the main thread, so
     * they can touch views and customList directly.
     */
    class MainCategoryRest {
        public MainCategoryRest() {
            try {
                progressDialog = new ProgressDialog(CustomGridListActivity.this);
                progressDialog.setMessage("Loading map please wait...");
                progressDialog.setCancelable(false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = null;
            // Building Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            try {
                // For example, catId "12" gives path "categories/12".
                String path = "categories/" + Constant.REST_HOME_CATEGORY_ID; //start categeory id
                if (catId != null) {// for subcats
                    path = "categories/" + catId;
                }
                parameters.put("agenttype", "android");
                // building the query string "key=value&key=value"
                StringBuilder builder = new StringBuilder();
                // Joins entries as key=value and puts '&' only between entries. With the single
                // agenttype entry the query is "agenttype=android", so the URL becomes "<api
                // base>/categories/12?agenttype=android".
                Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    builder.append(entry.getKey());
                    builder.append('=');
                    builder.append(entry.getValue());
                    if (entry.getKey().equals("name")) {
                        String value = entry.getValue();
                    }
                    if (iterator.hasNext()) {
                        builder.append('&');
                    }
                }
                String query = builder.toString();
                // If building the URL throws, url stays null and the request below is still
                // created with it.
                url = Constant.getString(R.string.magento_rest_api_url) + "/" + path + "?" + query;
                Log.d("volley home api", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(CustomGridListActivity.this);
            }
            mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog is hidden before any branching, so it closes on every outcome of
                    // a delivered response.
                    hideProgress();
                    if (response != null) {
                        // A body that is exactly the text "401" is treated as "nothing to show",
                        // and the list is left unchanged.
                        if (response.equals("401")) {
                            Toast.makeText(CustomGridListActivity.this,
                                    "No Products to Display (401)", Toast.LENGTH_LONG)
                                    .show();
                        } else {

                            // deleteData runs before customList is cleared and the parser refills
                            // it.
                            deleteData();
                            // START_TIME and END_TIME are static fields in Constant. Here they
                            // bracket only the parse, e.g. 1000 and 1250 give a logged 250 ms.
                            Constant.START_TIME = System.currentTimeMillis();

                            customList.clear();   //Clearing arraylist

                            //Storing results in "customList"
                            JSONArray categoryItem = JSONParser.parseAndSaveCategories(CustomGridListActivity.this, response,
                                    catId, customList, null);
                            Constant.END_TIME = System.currentTimeMillis();

                            long timerequired = Constant.END_TIME - Constant.START_TIME;
                            Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
                            Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
                            Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timerequired);

                            // A null array from the parser means no categories, so neither init
                            // nor searchHome runs.
                            if (categoryItem != null) {
                                if (catId != null) {
                                    init(catId);
                                } else
                                    searchHome();
                            } else {
                                Toast.makeText(CustomGridListActivity.this,
                                        "No Products in this Category",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // A null body shows the no_data alert with this activity as its OK
                        // listener.
                        MyAlertDialogFragment.newInstance(
                                R.string.no_data, CustomGridListActivity.this)
                                .show(getSupportFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures dismiss the dialog directly instead of calling hideProgress, and
                    // customList keeps its previous contents.
                    Log.i(TAG, "Error :" + error.toString());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please refresh page again",
                            Toast.LENGTH_SHORT).show();
                }
            }) {
                // JSON Content-Type and Accept headers are sent even though the request is a GET
                // with no body.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            // 10000 ms initial timeout, one retry, and backoff multiplier 1.0. Volley adds timeout
            // × multiplier, so the retry waits up to 20000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
            mRequestQueue.add(mStringRequest);
        }
    }


    /**
     * AsyncTask form of the same load: onPreExecute shows the dialog on the UI thread,
     * doInBackground fetches, and onPostExecute repeats the Volley handler's branching and also
     * hides progressbar.
     */
    @SuppressLint("NewApi")
    class RetrieveMainCategoryREST extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(CustomGridListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            if(progressDialog!=null){
                progressDialog.show();
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // This START_TIME measures the whole network phase, including the optional token
            // request.
            Constant.START_TIME = System.currentTimeMillis();
            // Building Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            String str = "";
            // Posts the still-empty parameter map to the token endpoint and stores the two
            // returned values in prefs. If the reply is not JSON, or either key is missing,
            // getString throws before either value is saved, so the earlier stored values stay.
            if (Constant.ENABLE_DYNAMIC_ACCESS_TOKEN) {
                String urlToGetLatestAccessToken = "https://token-server.example/getaccesstoken.php";
                str = requestManager.postREST(urlToGetLatestAccessToken, parameters);
                JSONObject jsonObjectgetaccesstoken = null;
                try {
                    jsonObjectgetaccesstoken = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObjectgetaccesstoken != null) {
                    try {
                        String parm1 = jsonObjectgetaccesstoken.getString("magento_access_token_param1");
                        String parm2 = jsonObjectgetaccesstoken.getString("magento_access_token_param2");
                        Wellenix.getInstance().getPrefs().setAccessParam1(parm1);
                        Wellenix.getInstance().getPrefs().setAccessParam2(parm2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                String path = "categories/" + Constant.REST_HOME_CATEGORY_ID; //start categeory id
                if (catId != null) {// for subcats
                    path = "categories/" + catId;
                }
                // A fresh DownloadManager is used per call with the relative category path. An
                // exception leaves response null, which leads to the no_data alert in
                // onPostExecute.
                downloadManager = new DownloadManager();
                parameters.put("agenttype", "android");
                response = downloadManager.requestJSON(path, parameters);
            } catch (Exception e) {
                e.printStackTrace();

            }
            Constant.END_TIME = System.currentTimeMillis();
            long timerequired = Constant.END_TIME - Constant.START_TIME;
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timerequired);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // progressbar is set to GONE only on this path. The Volley path only hides the dialog.
            progressbar.setVisibility(View.GONE);
            hideProgress();
            if (response != null) {
                if (response.equals("401")) {
                    Toast.makeText(CustomGridListActivity.this,
                            "No Products to Display (401)", Toast.LENGTH_LONG)
                            .show();
                } else {

                    deleteData();
                    Constant.START_TIME = System.currentTimeMillis();

                    customList.clear();   //Clearing arraylist

                    //Storing results in "customList"
                    JSONArray categoryItem = JSONParser.parseAndSaveCategories(CustomGridListActivity.this, response,
                            catId, customList, null);
                    Constant.END_TIME = System.currentTimeMillis();

                    long timerequired = Constant.END_TIME - Constant.START_TIME;
                    Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
                    Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
                    Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timerequired);


                    // Same outcome as the Volley path: init for a subcategory, searchHome for
                    // home, or a toast when parsing gave nothing.
                    if (categoryItem != null) {
                        if (catId != null)
                        {
                            init(catId);
                        } else
                            searchHome();
                    } else {
                        Toast.makeText(CustomGridListActivity.this,
                                "No Products in this Category",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                MyAlertDialogFragment.newInstance(
                        R.string.no_data, CustomGridListActivity.this)
                        .show(getSupportFragmentManager(), "dialog");
            }


        }
    }


    /**
     * Fetches the ids passed to execute one after another on a background thread.
     */
    class RetrieveBottomTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // The try wraps the whole loop, so the first exception skips every remaining id
                // and is only logged.
                for (String indexId : arg0) {
                    Log.d(TAG, "retB loop calling retrieveBottomProducts ");
                    // A category whose products are stored already (the map's place, a deeper
                    // catalogue's categories) keeps them, so each is stored once.
                    Cursor stored = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                            ProductItem.KEY_CATID + "=?", new String[]{indexId}, null);
                    if (stored.getCount() == 0) {
                        retrieveBottomProducts(indexId);
                    }
                    stored.close();
                }


            } catch (Exception e) {
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs even if the loop failed, showing child index 1, the second view of the
            // switcher.
            view2.setDisplayedChild(1);
        }

    }

    /*
     * Lists categories from a local content provider and opens the next screen when one is tapped. A
     * background task shows a modal progress dialog, calls retrieveTopProducts with its first argument
     * off the UI thread, and always dismisses the dialog afterwards. The adapter inflates a grid cell
     * or a list row for each position and stores that position in a holder kept as the view's tag. On
     * click, the position selects a category from the adapter's list. If the category has child
     * categories, the children are passed to CategoryListingActivity; otherwise its products are
     * loaded and passed to CategoryDetailsActivity.
     */


	/**
	 * Expects at least one string argument, which is taken as the category id to retrieve for.
	 */
	class RetrieveTopTask extends AsyncTask<String, Void, Void>
	{

		/**
		 * Set from the first argument in doInBackground, before the retrieval call.
		 */
		String catID=null;

		@Override

		protected void onPreExecute() {
			super.onPreExecute();			 
			progressDialog = new ProgressDialog(CustomGridListActivity.this);
			progressDialog.setMessage("Loading...");
			// Not cancelable, so the user cannot close the dialog with back while retrieval runs;
			// only onPostExecute closes it.
			progressDialog.setCancelable(false);
			if (progressDialog!=null){
				progressDialog.show();
			}
		}
		@Override
		protected Void doInBackground(String... urls) {
			// Any exception is logged and swallowed, including an index error when execute gets no
			// arguments. doInBackground therefore always returns normally and onPostExecute still
			// runs.
			try {

				Log.e("", "Test result response CustomGridListActivity slider urls[0] "+urls[0]);
				catID=urls[0];

				retrieveTopProducts(urls[0]);

			} catch (Exception e) {

				// Even the logging of the failure is guarded, so nothing escapes to the worker
				// thread.
				try {
					Log.d(" ","Test result response Exception doin ======"+e);

				} catch (Exception e2) {
					e2.printStackTrace();
					Log.d(" ","Test result response Exception doin  main======"+e2);
				}

			}
			return null;		

		}

		@Override
		protected void onPostExecute(Void result) 
		{
			Log.d(TAG, "Test result response CustomGridListActivity launch  onPostExecute =  "+false);

			// Reached after both success and failure, so the dialog never stays on screen once the
			// task finishes.
			progressDialog.dismiss();
		}
	}

	/**
	 * Row views come from either det_item or list_item, depending on the layout string. Clicks are
	 * resolved against the list passed in, not against ArrayAdapter's own storage.
	 */
	public class CustomLayoutArrayAdapter extends ArrayAdapter<CategoryItem>{

		ImageLoader loader;
		String layout;
		boolean isData;

		String TAG=HomeActivity.class.getName();


		LayoutInflater mInflater;
		Context context;
		private ArrayList<CategoryItem> data;

		/**
		 * lst is kept by reference and indexed by row position on click, so later changes to it
		 * affect what a tap opens.
		 */
		public CustomLayoutArrayAdapter(Context context,ArrayList<CategoryItem> lst,String layout)
		{
			super(context, R.layout.det_item);
			this.context=context;
			this.data=lst;
			// One image loader per adapter, reused by every getView call.
			loader=new ImageLoader(this.context,this);
			this.layout=layout;
		}

		/**
		 * A new view is inflated on every call and the recycled convertView is never reused. The
		 * holder set as the tag therefore always belongs to the returned view.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) 
		{
			Log.d(TAG, "inside adapterTest-catAdapter getView");
			CategoryItem itm=new CategoryItem();
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Log.d(TAG, "Top banner getview layout.equalsIgnoreCase(grid)"+layout.equalsIgnoreCase("grid"));
			ViewHolder holder;
			// Matches "grid" in any letter case; every other value selects list_item. layout must
			// be non-null because equalsIgnoreCase is called on it.
			if(layout.equalsIgnoreCase("grid"))
			{
				convertView = mInflater.inflate(R.layout.det_item, null,false); 

			}

			else
			{
				convertView = mInflater.inflate(R.layout.list_item, null,false);
			}

			holder=new ViewHolder(convertView);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.txt1=(TextView) convertView.findViewById(R.id.text1);
			holder.txt2=(TextView) convertView.findViewById(R.id.text2);

			convertView.setTag(holder);
			if(itm.name!=null)
				holder.txt1.setText(itm.name);

			Log.d(TAG, "Top banner getview itm.name "+itm.name);
			// The click listener reads this position back through the tag to find the tapped entry
			// in data.
			holder.pos=pos;

			if(itm.imageId!=null)
				loader.DisplayImage(itm.imageId, holder.img);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The tag is the holder set above for this same view, so the cast holds.
					ViewHolder holder=(ViewHolder) v.getTag();
					Log.d("CatDeatails","convertView  286 holder "+holder);
					Log.d("CatDeatails","convertView  286 holder.pos "+holder.pos);
					// data must hold more than holder.pos entries, or get throws.
					CategoryItem itm=data.get(holder.pos);

					Log.d(TAG,"convertView 286 itm.isSubCat "+itm.isSubCat);
					Log.d(TAG,"convertView 286 itm.id "+itm.id);
					Log.d(TAG, "convertView 286 itm.productId "+itm.productId);
					// Top-level entries are keyed by id; sub-category entries carry their category
					// id in productId, so each branch queries with a different field.
					if(!itm.isSubCat)
					{
						// Fetches categories whose parent is the tapped id, ordered by position
						// ascending. The query runs synchronously on the UI thread inside the
						// click.
						Cursor c=context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{itm.id},CategoryItem.KEY_POSTION+" ASC");

						ArrayList<ProductItem> lst1=new ArrayList<ProductItem>();
						Log.d(TAG,"convertView 286 c.getCount() "+c.getCount());
						// Example: tapping category "5" with two child rows builds two items and
						// opens the listing screen with both as "subcats". With zero rows, the
						// products branch runs instead.
						if(c!=null && c.getCount()>0)
						{

							// Subcategories found: open the category listing
							while (c.moveToNext()) {

								ProductItem item=new ProductItem();

								// Marks the entry as a sub-category. Its productId holds the
								// child's category id, which is the key the isSubCat branch below
								// queries by.
								item.isSubCat=true;
								item.productId=c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG,"convertView 286 item.productId() "+item.productId);

								item.name=c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG,"convertView 286 item.name() "+item.name);
								item.catId=c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG,"convertView 286 item.catId() "+item.catId);
								item.imageId=c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								item.description=c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));


								lst1.add(item);

							}

							Log.d(TAG,"convertView 286 item.size() "+lst1.size());
							Intent intent=new Intent(context,CategoryListingActivity.class);
							intent.putExtra("subcats", lst1);
							intent.putExtra("id", itm.id);
							intent.putExtra("name", itm.name);		
							context.startActivity(intent);
						}else{

							// No subcategories: open the products of this category
							Log.d(TAG,"convertView 286  itm.id  else "+itm.id);
							// loadInBackground is called directly, so the product query also runs
							// synchronously on the calling UI thread.
							CursorLoader cursorLoader = new CursorLoader(
									context, 
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID+"=?", 
									new String[]{itm.id}, Constant.getProductSortingOrder()); 
							ArrayList<ProductItem> lst=new ArrayList<ProductItem>();
							Cursor cc = cursorLoader.loadInBackground(); 
							

							Log.d(TAG,"convertView 286  else  cc.getCount() "+cc.getCount());
							// A null or empty cursor leaves lst empty, and CategoryDetailsActivity
							// is still opened with an empty "products" list.
							if(cc!=null && cc.getCount()>0)
							{
								while (cc.moveToNext()) {

									ProductItem item=new ProductItem();

									item.createdAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									item.description=cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									item.shortDescription=cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									item.imageId=cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									item.name=cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG,"convertView 286  else  item.name "+item.name);
									
									// Each price column is read separately; a failure on one sets
									// only that price to 0.0 and the row is still added.
									try {
										item.price=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));

									} catch (Exception e) {
										item.price=0.0;
										e.printStackTrace();
									}
									try {
										item.wprice=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_WPRICE));

									} catch (Exception e) {
										item.wprice=0.0;
										e.printStackTrace();
									}
									try {
										item.discountprice=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));

									} catch (Exception e) {
										item.discountprice=0.0;
										e.printStackTrace();
									}
									item.productId=cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG,"convertView 286  else  item.productId "+item.productId);
									item.updatedAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									item.type=cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									item.isFav=cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									item.ins_time=cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									item.user=cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									item.email=cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									item.catId=cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

									lst.add(item);

								}

							}
							if (cc != null) cc.close();

							Log.d(TAG,"convertView 286  else  item.size "+lst.size());

							Intent intent=new Intent(CustomGridListActivity.this,CategoryDetailsActivity.class);
							intent.putExtra("products", lst);
							// The details screen receives a fresh category holding just the name
							// and id of the tapped entry.
							CategoryItem cat=new CategoryItem();
							cat.name=itm.name;
							cat.category_id=itm.id;
							intent.putExtra("cat", cat);

							context.startActivity(intent);

						}
						if (c != null) c.close();


					}else if(itm.isSubCat)
					{
						// Children are looked up with productId as the parent key, because that
						// field carries the category id for sub-category entries.
						Cursor c=context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{itm.productId},CategoryItem.KEY_POSTION+" ASC");
						ArrayList<ProductItem> lst1=new ArrayList<ProductItem>();
						Log.d(TAG,"convertView 286 else-if c.getCount() "+c.getCount());
						if(c!=null && c.getCount()>0)
						{

							while (c.moveToNext()) {

								ProductItem item=new ProductItem();
								item.isSubCat=true;
								item.productId=c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG,"convertView 286 else-if item.productId() "+item.productId);
								item.name=c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG,"convertView 286 else-if item.name() "+item.name);
								item.catId=c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG,"convertView 286 else-if item.catId() "+item.catId);
								// Unlike the top-level branch, description is not copied into
								// these child entries.
								item.imageId=c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								lst1.add(item);


							}

							Log.d(TAG,"convertView 286 else-if item.size() "+lst1.size());
							Intent intent=new Intent(context,CategoryListingActivity.class);
							intent.putExtra("subcats", lst1);
							intent.putExtra("id", itm.id);
							intent.putExtra("name", itm.name);	
							context.startActivity(intent);

						}else{

							Log.d(TAG,"convertView 286  itm.productId  else-if "+itm.productId);
							// Products are filtered by the category id held in productId.
							CursorLoader cursorLoader = new CursorLoader(
									context, 
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID+"=?", 
									new String[]{itm.productId}, Constant.getProductSortingOrder()); 
							ArrayList<ProductItem> lst=new ArrayList<ProductItem>();
							Cursor cc = cursorLoader.loadInBackground(); 

							Log.d(TAG,"convertView 286  else-if  cc.getCount() "+cc.getCount());
							if(cc!=null && cc.getCount()>0)
							{
								while (cc.moveToNext()) {

									ProductItem item=new ProductItem();

									item.createdAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									item.description=cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									item.shortDescription=cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									item.imageId=cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									item.name=cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG,"convertView 286  else-if  item.name "+item.name);
									// Only price is read in this branch; wprice and discountprice
									// are not set from the cursor here.
									try {
										item.price=cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));

									} catch (Exception e) {
										item.price=0.0;
										e.printStackTrace();
									}
									item.productId=cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG,"convertView 286  else-if item.productId "+item.productId);
									item.updatedAt=cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									item.type=cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									item.isFav=cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									item.ins_time=cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									item.user=cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									item.email=cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									item.catId=cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));

									lst.add(item);

								}

							}
							if (cc != null) cc.close();

							Log.d(TAG,"convertView 286  else-if  item.size "+lst.size());

							Intent intent=new Intent(CustomGridListActivity.this,CategoryDetailsActivity.class);
							intent.putExtra("products", lst);
							CategoryItem cat=new CategoryItem();
							cat.name=itm.name;
							cat.category_id=itm.id;
							intent.putExtra("cat", cat);

							context.startActivity(intent);

						}
						if (c != null) c.close();

					}



				}
			});

			return convertView;
		}

		/**
		 * Built for each inflated view and attached as its tag, so the click handler can recover
		 * the row position.
		 */
		private class ViewHolder{
			ImageView img;
			TextView txt1,txt2;
			int pos;

			private ImageView image;

			public ViewHolder(View view) {
				// Filled from R.id.image in the constructor, separately from img, which getView
				// assigns from R.id.img.
				image = (ImageView) view.findViewById(R.id.image);
			}
		}

		public void addItem(CategoryItem info){
			Log.d(TAG, "addItem in customArrayAdapter item.parentId  "+info.parentId);
		}

		public void setMapItems(Map returnMap){
		}
	}

    /*
     * Builds the swipeable page adapters and the auto-advance timer task for a grid and list screen.
     * MyAdapter shows ProductItem entries from the shared topData list in mJazzy, SliderAdapter shows
     * CategoryItem entries from its own list in mJazzySlider, and MyCategoryBannerAdapter shows
     * CategoryItem entries in mJazzy1. Each adapter inflates a page, fills its name, text and image,
     * registers the page with its pager via setObjectForPosition so destroyItem can find it again, and
     * tags the page with its data item so the click listener can recover it. Clicks open product
     * detail, category detail or category listing screens; the category banner picks one by querying
     * the content providers at click time. RemindTask reads the activity's cancelTimer field and keeps
     * its own page index to step its pager forward, and each pager field must be set before its adapter
     * builds pages, since instantiateItem calls it directly.
     */


    /**
     * Product banner adapter whose page count and contents come from the activity's topData list
     * at the moment each page is built.
     */
    private class MyAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;
        /**
         * Builds its own image loaders and loads the AllerDisplay font from assets, so it needs
         * the activity's inflater and assets to be available when constructed.
         */
        public MyAdapter() {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            Log.d(TAG , "Home MyAdapter top constructor done ");

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG , "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG , "CustomGridListActivity topdata topData.size() " + topData.size());
            // The cast assumes topData holds ProductItem objects; position must lie below
            // getCount(), which the pager guarantees because both read topData.
            ProductItem item = (ProductItem) topData.get(position);
            Log.d(TAG , "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Cycles through four layouts by position, for example position 5 gives 5 % 4 = 1 and
            // so det_item_hori2, and position 8 gives 0 and so det_item_hori1.
            switch (position % 4) {
                case 0:
                    resId = R.layout.det_item_hori1;
                    break;
                case 1:
                    resId = R.layout.det_item_hori2;
                    break;
                case 2:
                    resId = R.layout.det_item_hori3;
                    break;
                case 3:
                    resId = R.layout.det_item_hori4;
                    break;
            }
            View view = mInflater.inflate(resId, null, false);
            ViewHolder2 holder = new ViewHolder2();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG , "Home banner MyAdapter instantiateItem item.name " + item.name +  "item.imageId " + item.imageId);
            holder.textView.setText(item.name);
            holder.textView1.setText(item.shortDescription);
            // With no image id the ImageView keeps whatever the layout defines, as no load is
            // started.
            if (item.imageId != null){
                imageLoader.DisplayImage(item.imageId, holder.img);
            }
            final float scale = getResources().getDisplayMetrics().density;
            // The page is added at full width and full height of the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Records the page under its position so destroyItem can later find and remove it,
            // because destroyItem looks the page up by position rather than by the object it is
            // given.
            mJazzy.setObjectForPosition(view, position);
            // The item is stored on the view so the click listener can read it back from the
            // clicked view instead of capturing the loop variable.
            view.setTag(item);
            // A single global flag turns off clicks for every product banner page; when it is set,
            // pages are shown but have no listener.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
                Log.d(TAG , "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole ProductItem taken from the tag is passed on under the key
                        // "item", which requires ProductItem to be Parcelable or Serializable for
                        // putExtra to accept it.
                        ProductItem item = (ProductItem) v.getTag();
                        Log.d(TAG , "Home productId " + item.productId);
                        Intent intent = new Intent(CustomGridListActivity.this,
                                ProductDetailsActivityWithPager.class);
                        intent.putExtra("item", item);
                        startActivity(intent);
                    }
                });
            }
            topContainer = container;
            return view;
        }

        @Override
        public int getCount() {
            return topData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager can wrap each page in an OutlineContainer, in which case the object
            // returned by instantiateItem is the wrapper's first child, not the wrapper itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view the pager recorded for this position, ignoring the object argument.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder2 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }

    }


    /**
     * Category slider adapter that works on its own list given at construction, so it does not
     * read the activity's topData field even though the names match.
     */
    private class SliderAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;
        ArrayList<ProductItem> pitems;
        /**
         * Shadows the activity's topData; every element is cast to CategoryItem.
         */
        private ArrayList topData;
        /**
         * Per-instance switch that, together with the global click flag, decides whether pages
         * react to taps.
         */
        private Boolean clickable;
        public SliderAdapter(ArrayList data, Boolean clickable) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            this.topData = data;
            this.clickable = clickable;
            Log.d(TAG, "Home MyAdapter top constructor done ");

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG, "CustomGridListActivity topdata topData.size() " + topData.size());
            CategoryItem item = (CategoryItem) topData.get(position);
            // A fresh list is created for every page built, and this list object is what the click
            // listener later sends as the "products" extra.
            pitems = new ArrayList<>();
            Log.d(TAG, "Home pitems " + pitems);
            Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Every branch selects det_item_hori1, so all slider pages share one layout whatever
            // their position.
            switch (position % 4) {
                case 0:
                    resId = R.layout.det_item_hori1;
                    break;
                case 1:
                    resId = R.layout.det_item_hori1;
                    break;
                case 2:
                    resId = R.layout.det_item_hori1;
                    break;
                case 3:
                    resId = R.layout.det_item_hori1;
                    break;
            }
            View view = mInflater.inflate(resId, null, false);
            ViewHolder2 holder = new ViewHolder2();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name =" + item.name + "item.imageId =" + item.imageId);
            holder.textView.setText(item.name);
            if (item.id.equalsIgnoreCase("332")){
                Log.d(TAG , "CustomGridListActivity init inside categoryItem.imageId" + item.imageId);
            }
            // Unlike the product banner, a page whose category has no image id hides its ImageView
            // entirely, so the text can take the space.
            if (item.imageId != null) {
                imageLoader.DisplayImage(item.imageId, holder.img);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            final float scale = getResources().getDisplayMetrics().density;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page with mJazzySlider, so that pager must already exist when the
            // adapter is first asked for pages.
            mJazzySlider.setObjectForPosition(view, position);
            view.setTag(item);
            // Both conditions must hold: the global click flag must be off and this adapter must
            // have been built with clickable true.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK &&
                    clickable) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryItem itm = (CategoryItem) v.getTag();
                        Log.d(TAG, "Home id " + itm.id);
                        Log.d(TAG, "Home itm " + itm);
                        // Copies the category's id, type, parent id, layout and name into a
                        // ProductItem; the id becomes productId and the parent id becomes catId.
                        ProductItem item = new ProductItem();
                        item.productId = itm.id;
                        item.type = itm.type;
                        item.catId = itm.parentId;
                        item.layout = itm.layout;
                        item.name = itm.name;
                        Log.d(TAG, "Home pitem productId " + item.productId);
                        // The type string decides the target, compared case-insensitively:
                        // "category" opens category details and "products" opens product details,
                        // while a null or any other type makes the tap do nothing.
                        if (item != null && item.type != null && item.type.equalsIgnoreCase("category")) {
                            Log.d(TAG, "Home calling CategoryDetailsActivity ");
                            Intent intent = new Intent(CustomGridListActivity.this,
                                    CategoryDetailsActivity.class);
                            // Category details receive a new CategoryItem that carries only the
                            // name and the id, stored as category_id.
                            CategoryItem cat1 = new CategoryItem();
                            cat1.name = itm.name;
                            cat1.category_id = itm.id;

                            intent.putExtra("cat", cat1);
                            intent.putExtra("products", pitems);
                            startActivity(intent);
                        } else {
                            Log.d(TAG, "Home calling ProductDetailsActivityWithPager ");
                            if (item != null && item.type != null && item.type.equalsIgnoreCase("products")) {
                                Intent intent = new Intent(CustomGridListActivity.this,
                                        ProductDetailsActivityWithPager.class);
                                intent.putExtra("item", item);
                                startActivity(intent);
                            }
                        }

                    }
                });
            }
            topContainer = container;
            return view;
        }

        @Override
        public int getCount() {
            return topData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the page up in mJazzySlider by position, mirroring the registration done in
            // instantiateItem.
            container.removeView(mJazzySlider.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder2 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }
    }

    // Moves the slider on by one page per tick and wraps back to the first page.
    class RemindTask extends TimerTask {
        /**
         * Adapter, pager and timer are captured at construction, so one task stays bound to the
         * slider it was created for.
         */
        private PagerAdapter adapter;
        private JazzyViewPager mJazzySlider;
        private Timer timer2;
        /**
         * Page index of this task's own slider, read and advanced inside its UI-thread runnable.
         */
        private int page = 0;
        public RemindTask(PagerAdapter adapter, JazzyViewPager mJazzySlider, Timer timer2){
           this.adapter = adapter;
            this.mJazzySlider = mJazzySlider;
            this.timer2 = timer2;
        }
        public void run() {
            // Cancelling from inside run lets this run finish, so the UI update below is still
            // posted once; the cancellation is also saved in the app preferences.
            if (cancelTimer){
                timer2.cancel();
                Wellenix.getInstance().getPrefs().setIsSliderCancelled(true);

            }
            // setCurrentItem changes views, so it is posted to the UI thread rather than called
            // from the timer thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "slider page" + page);
                    if (adapter != null){
                        Log.d(TAG, "slider getcount() " + adapter.getCount());
                    }

                    Log.d(TAG, "slider  condition page > slider.getCount()" + (page > adapter.getCount()));
                    // When page has gone past the adapter's count it is reset to 0 and the first
                    // page is shown.
                    if (page > adapter.getCount()){
                        page = 0;
                        if (adapter != null)
                            mJazzySlider.setCurrentItem(page);
                        else
                            mJazzySlider.setCurrentItem(page);
                    }else{
                        // setCurrentItem(page++) shows the current value and then advances it, for
                        // example with page 2 it shows page 2 and leaves page at 3 for the next
                        // tick.
                        Log.d(TAG, "slider page else" + page);
                        if (adapter != null)
                            mJazzySlider.setCurrentItem(page++);
                        else
                            mJazzySlider.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    /**
     * Category banner adapter for mJazzy1 that opens a listing or a detail screen depending on
     * what the tapped category contains.
     */
    private class MyCategoryBannerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        ArrayList<CategoryItem> items;
        public TiltImageLoader tiltImageLoader;
        Typeface face ;
        /**
         * Logs items.size() here, so a null list fails at construction rather than later.
         */
        public MyCategoryBannerAdapter(ArrayList<CategoryItem> items) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            Log.d(TAG , "Home MyCategoryBannerAdapter top constructor done ");
            this.items = items;
            Log.d(TAG , "Home MyCategoryBannerAdapter top constructor done this.items " +this.items.size());

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem inside ");
            // Pages come straight from the list given at construction, so the list's size and
            // order fix the pages.
            CategoryItem item = items.get(position);
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Uses the same four-layout cycle as the product banner, for example position 3 gives
            // det_item_hori4.
            switch (position % 4) {
                case 0:
                    resId = R.layout.det_item_hori1;
                    break;
                case 1:
                    resId = R.layout.det_item_hori2;
                    break;
                case 2:
                    resId = R.layout.det_item_hori3;
                    break;
                case 3:
                    resId = R.layout.det_item_hori4;
                    break;
            }
            View view = mInflater.inflate(resId, null, false);
            ViewHolder11 holder = new ViewHolder11();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);

            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem item name " +  item.name);
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem item image " +  item.imageId);
            holder.textView.setText(item.name);
            if (item.imageId != null){
                imageLoader.DisplayImage(item.imageId, holder.img);
            }
            final float scale = getResources().getDisplayMetrics().density;
            // Banner pages use wrap-content height, unlike the other two adapters, which fill the
            // pager's height.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mJazzy1.setObjectForPosition(view, position);
            view.setTag(item);
                // Banner pages are always clickable; the global slider click flag does not apply
                // here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryItem itm = (CategoryItem) v.getTag();
                        // Looks up child categories whose parent id equals the tapped category's
                        // id, ordered by position ascending, to decide between a sub-category
                        // listing and a product list.
                        Cursor cc = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                                CategoryItem.KEY_PARENTID + "=?", new String[]{itm.id},
                                CategoryItem.KEY_POSTION + " ASC");
                        final ArrayList<ProductItem> items = new ArrayList<>();
                        // A null cursor or zero rows both mean there are no sub-categories, and
                        // control falls through to the product lookup.
                        if (cc != null && cc.getCount() > 0){
                            while (cc.moveToNext()) {
                                ProductItem item = new ProductItem();

                                // Each child category row is turned into a ProductItem flagged
                                // isSubCat, with the category id as productId and the parent id as
                                // catId, so the listing screen can tell it apart from a real
                                // product.
                                item.isSubCat = true;
                                item.productId =cc.getString(cc.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                item.name = cc.getString(cc.getColumnIndex(CategoryItem.KEY_NAME));
                                item.catId = cc.getString(cc.getColumnIndex(CategoryItem.KEY_PARENTID));
                                item.imageId = cc.getString(cc.getColumnIndex(CategoryItem.KEY_IMAGE));
                                item.description = cc.getString(cc.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
                                items.add(item);
                            }
                            // The listing screen receives the sub-category list, the tapped
                            // category's id and its name.
                            Intent intent = new Intent(CustomGridListActivity.this,
                                    CategoryListingActivity.class);
                            intent.putExtra("subcats", items);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);
                            startActivity(intent);
                        }else{
                            Log.d(TAG, "Home onClick else ");

                            // Products are filtered by the tapped category's id and sorted by
                            // whatever order Constant.getProductSortingOrder returns.
                            CursorLoader loader1 = new CursorLoader(CustomGridListActivity.this,
                                    Constant.PRODUCT_CONTENT_URI, null,
                                    ProductItem.KEY_CATID + "=?", new String[]{itm.id},
                                    Constant.getProductSortingOrder());
                            Log.d(TAG, "Home onClick else loader1 " + loader1);
                            ArrayList<ProductItem> items1 = new ArrayList<>();
                            Log.d(TAG, "Home onClick else items " + items1);
                            // loadInBackground is called directly, so the query runs on the thread
                            // that handles the click and its cursor is returned at once.
                            Cursor cc1 = loader1.loadInBackground();

                            Log.d(TAG, "Home onClick else cc " + cc1);
                            if (cc1 != null && cc1.getCount() > 0) {
                                ProductItem item;
                                while (cc1.moveToNext()) {
                                    item = new ProductItem();

                                    item.createdAt = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_CREATED_AT));
                                    item.description = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                    item.shortDescription = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                    item.imageId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_IMAGE));
                                    item.name = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_NAME));
                                    // Each price column is read in its own try, so one failed read
                                    // sets only that price to 0 and the other fields are still
                                    // filled.
                                    try {
                                        item.price = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_PRICE));
                                    }catch (Exception e){
                                        item.price = 0;
                                        e.printStackTrace();
                                    }
                                    try {
                                        item.wprice = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_WPRICE));
                                    }catch (Exception e){
                                        item.wprice = 0;
                                        e.printStackTrace();
                                    }
                                    try {
                                        item.discountprice = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                                    }catch (Exception e){
                                        item.discountprice = 0;
                                        e.printStackTrace();

                                    }
                                    item.productId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                    item.updatedAt = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                                    item.type = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_TYPE));
                                    item.isFav = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_ISFAV));
                                    item.ins_time = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_TIME));
                                    item.user = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_USER));
                                    item.email = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_EMAIL));
                                    String catId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_CATID));
                                    item.catId = catId;
                                    catIds.indexOf(new String(catId));
                                    // Every product is labelled with the tapped category's name
                                    // rather than a name read from its own row.
                                    item.catName = itm.name;

                                    items1.add(item);

                                }



                                Log.d(TAG, "Home onClick else itm id " + itm.id);
                                Log.d(TAG, "Home onClick else itm name " + itm.name);
                                Intent intent = new Intent(CustomGridListActivity.this,
                                        CategoryDetailsActivity.class);
                                if (items1 != null && items1.size() > 0)
                                    intent.putExtra("products", items1);

                                // The detail screen gets a CategoryItem carrying only the tapped
                                // category's name and id as category_id, alongside the product
                                // list.
                                CategoryItem dummyItem = new CategoryItem();
                                dummyItem.name = itm.name;
                                dummyItem.category_id = itm.id;
                                intent.putExtra("cat", dummyItem);
                                startActivity(intent);


                            }else{
                                // With no products, the message depends on the setting: when the
                                // non-login block is on and the user is not logged in, a
                                // login-related error is shown; in every other case the plain
                                // no-data message is shown.
                                if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
                                    if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        showError(R.string.no_data_for_nonlogin_user);
                                    }else{
                                        showBlanckError(R.string.no_data);
                                    }
                                }else{
                                    showBlanckError(R.string.no_data);
                                }


                            }
                            if (cc1 != null) cc1.close();
                        }
                        if (cc != null) cc.close();

                    }
                });
            topContainer = container;
            return view;
        }

        @Override
        public int getCount() {
            // Page count is the size of the list given at construction, so changes to that list
            // need notifyDataSetChanged before the pager sees them.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that mJazzy1 recorded for this position, matching the
            // setObjectForPosition call in instantiateItem.
            container.removeView(mJazzy1.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder11 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }
    }

}
