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
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.WeakHashMap;

/**
 * Activity that shows the category grid and list screen.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements
        DialogClickListener, ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
    BookcaseAdapter adapter;
    BookcaseAdapter adapterSec;
    CustomLayoutArrayAdapter adapternewprod;
    JazzyViewPager mJazzySlider;
    /**
     * Tags saved for the sliders; onStart passes each one back to setupJazziness, and searchHome
     * clears the list before a new screen is built.
     */
    ArrayList<Tag> sliderList;
    /**
     * Static, so the flag is shared by every instance of this activity; when it is true, onStop
     * calls okClicked before the activity stops.
     */
    public static boolean isDialogDisplayed;
    Object isCompositeFalseObject;
    CategoryItem CompositeFalseObject;
    /**
     * Set true in onStop and false in onCreate and onStart, so onStart rebuilds the sliders only
     * after the activity has been stopped once.
     */
    boolean cancelTimer;
    Map<Bitmap, Bitmap> image2Matcher;
    Preferences sharedPref;
    Map<String, ProductItem> mMarkers;
    Map<Marker, Bitmap> bitmapAfter;
    Map<Marker, Bitmap> bitmapBefore;
    BitmapManagement bitmapManagement;
    Marker prevMarker;
    static String TAG = CustomGridListActivity.class.getName();
    Timer timer;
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
    HashMap<String, ArrayList> mapProducts;
    HashMap<String, HashMap<String, Bitmap>> mapBitmaps;
    String bannerCatId;
    String newProductId;
    DownloadManager downloadManager;

    String img_size;
    public String VIDEO_ID;

    /**
     * Taken from the "id" intent extra; null means searchHome resolves the home category by name
     * instead.
     */
    String catId;
    Location lastLocation;
    LatLng latLng;
    String transactionId;
    private JsonObjectRequest jsonRequest;
    CategoryItem categoryItem;
    ListView list;
    RequestManager requestManager;

    Button about;
    Button contact;
    int count;
    Boolean status;

    ArrayList<CategoryItem> subcats;

    static String[] AUTHORS;
    static Map<String, ArrayList<ProductItem>> parentCategories;
    static Map<String, ArrayList<ProductItem>> parentCategoriesTop10;
    String[] AUTHORS1;
    private ProductItem[][] BOOKS1;
    Typeface MONTSERRAT_LIGHT;
    Typeface MONTSERRAT_REGULAR;
    Typeface MONTSERRAT_SEMIBOLD;
    Typeface MONTSERRAT_ULTRALIGHT;
    TextView TextViewMapItem;
    LinearLayout bottomtext;
    ViewGroup buttonViewSearch;
    ViewGroup buttonview;
    /**
     * Id of the first child row, ordered by position, that init finds under the category it is
     * building.
     */
    String categoryIDForHome;
    ArrayList<CategoryItem> customList;
    ProgressDialog dialogMap;
    DisplayMetrics dm;
    TextView doctor_status;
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
    private RequestQueue mRequestQueue;
    ViewGroup mainlinearlayout;
    private GoogleMap map;
    ViewGroup mapView;
    Marker markerOptions;
    double myLat;
    double myLong;
    LatLng mylatLng;
    Map<Marker, Double> nearMarker;
    Map<ProductItem, Double> nearProduct;
    LinearLayout prevChild;
    ProgressDialog progressDialog;
    ProgressDialog progressDialogMap;
    ProgressDialog progressDialogServer;
    ProgressDialog progressDialogSetStatus;
    LinearLayout progressbar;
    String responseData;
    String responseDataDirect;
    LinearLayout rl;
    ImageView searchIcon;
    SearchView searchView;
    EditText searchbar;
    Animation slideDown;
    Animation slideUp;
    TextView status_change;
    ViewGroup topContainer;
    TextView tv;
    ImageView tvImage;
    String versionName;
    ViewGroup youtubeView;
    private JazzyViewPager mJazzy = null;
    private JazzyViewPager mJazzy1 = null;
    PageIndicator mIndicator = null;
    PageIndicator mIndicator1 = null;
    Boolean ismIndicator = false;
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
    ArrayList<CategoryItem> items;
    int favcount;
    int notifycount;
    int page;

    /**
     * Holds one slider's transition effect, adapter and view, so that onStart can call
     * setupJazziness again with the same three values after the activity restarts. As an inner
     * class it keeps a reference to the activity.
     */
    public class Tag {
        JazzyViewPager.TransitionEffect effect;
        PagerAdapter adapter;
        View currentView;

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
        page = 0;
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
        // favorite product count
        Cursor fav = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
                new String[]{ProductItem.KEY_USER},ProductItem.KEY_CATID+"=?",
                new String[]{CategoryItem.KEY_FAV},null);

        if (fav != null && fav.getCount() > 0) {
            Wellenix.favcount = fav.getCount();
        } else {
            Wellenix.favcount = -1;
        }

        Cursor notify = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI,
                new String[]{NotificationItem. KEY_TYPE_MSG}, null, null, null);
        Log.d(TAG, " Notification crows count " + notify.getColumnCount());


        if (notify != null && notify.getCount() > 0) {
            Wellenix.notifycount = notify.getCount();
        } else {
            Wellenix.notifycount = -1;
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
            okClicked();
        }
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored favorite user DTO when the activity is destroyed.
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
    }

    /**
     * Builds the screen for cid. If cid has children, it loads all categories, groups them by
     * parent id and calls displaysetMapItems; if there are no children or cid is null, it falls
     * back to refreshCalled.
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

                    String id = cat.getString(cat.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    categoryItem.id = id;

                    String name = cat.getString(cat.getColumnIndex(CategoryItem.KEY_NAME));
                    categoryItem.name = name;

                    if(name != null && name.equalsIgnoreCase(Constant.HOME_CATEGORY_NAME) && categoryItem != null && categoryItem.id != null ){
                        homeCatID = categoryItem.id;
                    }

                    String pId = cat.getString(cat.getColumnIndex(CategoryItem.KEY_PARENTID));
                    categoryItem.parentId = pId;

                    String childencount = cat.getString(cat.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
                    categoryItem.childrenCount = childencount;

                    // Layout and position are optional: a missing column or a non-numeric position
                    // throws, the error is printed and the field keeps its default.
                    try{
                        String layout = cat.getString(cat.getColumnIndex(CategoryItem.KEY_LAYOUT));
                        categoryItem.layout = layout;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        Integer position = Integer.parseInt(cat.getString(cat.getColumnIndex(CategoryItem.KEY_POSTION)));
                        categoryItem.position = position;
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    String image = cat.getString(cat.getColumnIndex(CategoryItem.KEY_IMAGE));
                    categoryItem.imageId = image;

                    String link = cat.getString(cat.getColumnIndex(CategoryItem.KEY_LINK));
                    categoryItem.link = link;

                    String type= cat.getString(cat.getColumnIndex(CategoryItem.KEY_TYPE));
                    categoryItem.type= type;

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
        } else {
              // Reached when cid is null or has no child rows; in that case loading goes through
              // refreshCalled.
              refreshCalled();
        }
    }

}
