/*
 * Builds a shopping home screen from categories and products stored behind a content provider,
 * with a paging banner and badge counts. onCreate resolves the category to show, either the
 * intent's "id" extra or the first category named "Home", and passes it to init. init either
 * groups every stored category under its parent id and hands the map to displaysetMapItems, or,
 * when the id matches no stored row, starts a remote or background category load chosen by
 * Constant flags. getSliderItems and getItems read a category's children, or its products when it
 * has none, and fall back to RetrieveTopTask. onResume republishes cart, favourite and
 * notification counts into Wellenix's static fields.
 */
package in.wellenix.sellqwik.screens;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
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
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.SalesCustomerActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import velosmobile.utils.SectionableAdapter;

/**
 * Activity that also serves as the dialog callback for okClicked and as a ViewSwitcher factory;
 * most fields are filled lazily by init and the helper loaders rather than in the constructor.
 *
 * Serves as its own dialog listener: okClicked, run from the error dialog's OK button, closes the
 * screen.
 *
 * Home screen activity. It is also the ViewSwitcher.ViewFactory for the horizontal-list
 * ImageSwitcher, because drawingViewforItems passes this to setFactory.
 *
 * Screen that owns the category grid adapter below; the adapter uses the activity as its context
 * for Glide, queries and intents.
 *
 * Holds the state the nested loaders share: catId picks which category the REST calls fetch,
 * categories and customList are cleared before each category reload, and isHomeID keeps the ID
 * found for the home category name.
 *
 * Holds the state that both banner adapters and the slide timer share: topData, topContainer and
 * the two pagers.
 */
public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {
    /**
     * Rebuilt on every display pass with one null slot per key of the category map.
     */
    static String[] AUTHORS;
    // Log tag
    /**
     * Tag for every debug line this class writes; it is static but not final.
     *
     * Log tag shared by every log call in the adapter, including calls made from click handlers.
     *
     * Tag used by every log line in this class and its nested classes.
     *
     * Log tag shared by the activity, the task and the slider adapter; the row adapter declares
     * its own.
     *
     * Used as the log tag by every Log.d call here, including those in the inner adapters and the
     * timer task.
     */
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    /**
     * Static, so it is shared by every instance: set to true when an error dialog is built, and
     * reset when its OK button is pressed or it is cancelled.
     *
     * Static, so it is shared by every instance: it becomes true when a MyAlertDialogFragment
     * builds its dialog, and false after OK or cancel.
     */
    public static boolean isDialogDisplayed;
    /**
     * Static and shared across instances; init declares a local map with the same name, so this
     * one is not filled by the shown grouping code.
     */
    static Map<String, ArrayList<ProductItem>> parentCategories;
    static Map<String, ArrayList<ProductItem>> parentCategoriesTop10;
    String[] AUTHORS1;
    private ProductItem[][] BOOKS1;
    /**
     * Header item used when no child category carries a layout; in that case displaysetMapItems
     * draws nothing while this is null.
     */
    CategoryItem CompositeFalseObject;
    ImageView aboutus;
    /**
     * Points at the BookcaseAdapter of the last grid or list section built. Earlier sections keep
     * working through the adapter already set on their own views.
     */
    BookcaseAdapter adapter;
    BookcaseAdapter adapterSec;
    CustomLayoutArrayAdapter adapternewprod;
    String bannerCatId;
    /**
     * Holds the button row made by the most recent grid or list_custom_button section. Each such
     * section overwrites it when EANBLE_CUSTOM_VIEW is on.
     */
    ViewGroup buttonview;
    /**
     * Category read by deleteData; while it is null, deleteData always takes the branch that wipes
     * every table.
     *
     * When null, both REST paths fall back to Constant.MAIN_CATEGORY_ID for the request path.
     */
    String catId;
    String categoryIDForHome;
    CategoryItem categoryItem;
    ImageView contact;
    /**
     * Cleared and refilled by Parser each time the category task succeeds, so it must be created
     * before that task finishes.
     */
    ArrayList<CategoryItem> customList;
    DisplayMetrics dm;
    DownloadManager downloadManager;
    ImageView endorsements;
    ImageView feedback;
    /**
     * Grid view of the last grid or grid_nolabel section built.
     */
    NonScrollGridtView grid;
    String img_size;
    ArrayList<String> inserted;
    Object isCompositeFalseObject;
    /**
     * Set from the first category row whose name equals MAIN_CATEGORY_NAME, taken in ascending
     * position order.
     */
    String isHomeID;
    ListView list;
    NonScrollListView lview;
    PagerContainer mContainer;
    /**
     * Mirrors the pager of the slider set up most recently; each slider's pages register with
     * the pager that hosts them.
     */
    JazzyViewPager mJazzySlider;
    /**
     * Replaced with a new queue each time a MainCategoryRest is constructed.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    ViewGroup mainlinearlayout;
    String newProductId;
    /**
     * Dismissed and cleared by hideProgress.
     *
     * Created by RetrieveTopTask.onPreExecute and dismissed by its onPostExecute; a second task
     * started before the first finishes replaces the reference.
     */
    ProgressDialog progressDialog;
    ImageView query;
    String responseData;
    String responseDataDirect;
    SearchView searchView;
    /**
     * Written only by RetrieveLoginTask; the category task keeps its session id in a local
     * variable of the same name.
     */
    String sessionId;
    /**
     * Placeholder shown while categories load and hidden when a response or an error arrives.
     */
    ShimmerFrameLayout shimmerLayout;
    Timer timer;
    /**
     * Set by SliderAdapter.instantiateItem to the ViewGroup it last added a page to.
     *
     * Overwritten by both adapters with the container of whichever page was instantiated last.
     */
    ViewGroup topContainer;
    String transactionId;
    /**
     * Title view of the last "grid" section; every "grid" call replaces it.
     */
    TextView tv;
    String versionName;
    /**
     * Pager for the product banner; MyAdapter stores and looks up pages through it, so it must be
     * non-null whenever that adapter creates or destroys a page.
     */
    private JazzyViewPager mJazzy = null;
    /**
     * Pager for the category banner, used by MyCategoryBannerAdapter in the same way that
     * MyAdapter uses mJazzy.
     */
    private JazzyViewPager mJazzy1 = null;
    PageIndicator mIndicator = null;
    PageIndicator mIndicator1 = null;
    Boolean ismIndicator = false;
    /**
     * Raw list; the slider adapter casts it to ArrayList<CategoryItem>, so every element must be a
     * CategoryItem or reading one throws ClassCastException.
     *
     * Raw list whose elements MyAdapter casts to ProductItem, so only ProductItem objects may be
     * stored here; its size is the product banner's page count.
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
    private final int TOP_PRODUCTS;
    private final int TOP_CATEGORIES;
    private final int BOTTOM;
    Boolean status;
    ViewSwitcher view1;
    ViewSwitcher view2;
    MyAdapter topAdapter;
    MyCategoryBannerAdapter topBannerCatAdapter;
    String homeCatID;
    ArrayList<CategoryItem> categories;
    /**
     * Found in displaysetMapItems and hidden by refreshCalled, so it stays null until the first
     * display pass.
     *
     * Container that every branch appends to with addView, so it must be assigned before
     * drawingViewforItems runs. Slider and list_bg sections call setGravity(CENTER) on it, which
     * recenters all children, including sections added earlier.
     *
     * Made visible only after a non-null category response.
     */
    LinearLayout rl;
    String layout;
    ArrayList<CategoryItem> items;
    int count;
    int favcount;
    int notifycount;

    /**
     * Fixes the three section constants at 1, 2 and 3 and seeds the counts with -1, the same
     * "nothing counted" value onResume writes into Wellenix when a query returns no rows.
     */
    public MainHomeActivity() {
        TOP_PRODUCTS = 1;
        TOP_CATEGORIES = 2;
        BOTTOM = 3;
        status = true;
        view1 = null;
        view2 = null;
        topAdapter = null;
        topBannerCatAdapter = null;
        homeCatID = null;
        categories = new ArrayList<CategoryItem>();
        rl = null;
        layout = "list";
        items = new ArrayList<CategoryItem>();
        count = -1;
        favcount = -1;
        notifycount = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_with_no_scroll_gridview);
        shimmerLayout=(ShimmerFrameLayout)findViewById(R.id.shimmer_effect);
        sessionId = getIntent().getStringExtra("session");
        catId = getIntent().getStringExtra("id");//Getting category id here
        ImageView map_demo = (ImageView) findViewById(R.id.map_demo);
        map_demo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainHomeActivity.this,DemoMap.class);
                startActivity(intent);
            }
        });
        // The extra is kept raw, and a typed copy is made only when it really is a CategoryItem,
        // so any other serializable passed under this key leaves CompositeFalseObject null.
        isCompositeFalseObject = getIntent().getSerializableExtra("isCompositeFalseObject");
        Log.d(TAG, "intent isCompositeFalseObject " + isCompositeFalseObject);
        if (isCompositeFalseObject != null) {
            if(isCompositeFalseObject instanceof  CategoryItem) {
                CompositeFalseObject = (CategoryItem) getIntent().getSerializableExtra("isCompositeFalseObject");
                Log.d("CategoryDetails", "catdetails CompositeFalseObject " + CompositeFalseObject);
            }
        }
        Log.d(TAG, "onCreate currentCatId intent is null-calling " + catId);
        customList = new ArrayList<CategoryItem>();
        // Without an "id" extra the screen falls back to the category named exactly "Home"; rows
        // are ordered by position, so if several match, the lowest position wins and its id is
        // also kept in isHomeID.
        if (catId == null) {
            Cursor cursor = MainHomeActivity.this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_NAME + "=?", new String[]{"Home"}, CategoryItem.KEY_POSTION + " ASC");
            Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String homeCategoryID = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                isHomeID = homeCategoryID;
                Log.d(TAG, "CustomGridListActivity currentCatId null-calling if homeCategoryID =  " + homeCategoryID);
                init(homeCategoryID);
            }
            else
            {
                // No "Home" row exists locally, so init(null) skips the local grouping path and
                // starts a remote or background category load.
                Log.d(TAG, "CustomGridListActivity null-calling currentCatId init null    ");
                init(null);
            }
        } else
        {
            Log.d(TAG, "CustomGridListActivity null-calling currentCatId init contains id ");
            init(catId);
        }

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Runs on every return to the foreground, so the badge counts always reflect the provider's
     * current rows rather than values cached at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Wellenix.getInstance().updateCounts();
        supportInvalidateOptionsMenu();
        Cursor orcountcursor = null;
        // The cart count comes from the selected-orders table when quick cart is enabled and from
        // the full order table otherwise; both are plain row counts.
        if (Constant.ENABLE_ORDER_QUICK_CART)
            orcountcursor = MainHomeActivity.this.getContentResolver().query(Constant.ORDER_SELECTED_URI,
                    null, null, null, null);
        else
            orcountcursor = MainHomeActivity.this.getContentResolver().query(Constant.ORDER_CONTENT_URI,
                    null, null, null, null);

        // A null or empty cursor yields -1 rather than 0, so -1 is the "no badge" value; for
        // example, three order rows give count 3 and none gives -1.
        if (orcountcursor != null && orcountcursor.getCount() > 0) {
            Wellenix.count = orcountcursor.getCount();
        } else
            Wellenix.count = -1;
        if (orcountcursor != null)
            orcountcursor.close();
        // Favourites are rows whose category column equals the value of CategoryItem.KEY_FAV, so
        // the constant serves as a marker category id here, not as a column name.
        Cursor favcountcursor = MainHomeActivity.this.getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
                new String[]{ProductItem.KEY_USER},
                ProductItem.KEY_CATID + "=?", new String[]{CategoryItem.KEY_FAV}, null);
        if (favcountcursor != null && favcountcursor.getCount() > 0) {
            Wellenix.favcount = favcountcursor.getCount();
        } else
            Wellenix.favcount = -1;
        if (favcountcursor != null)
            favcountcursor.close();
        Cursor notifycountcursor = MainHomeActivity.this.getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI,
                new String[]{NotificationItem.KEY_TYPE_MSG},
                null, null, null);
        Log.d(TAG," Notification crows count "+notifycountcursor.getColumnCount());
        // Every notification row counts regardless of type, since no selection is passed; the same
        // -1 rule applies when there are none.
        if(notifycountcursor!=null && notifycountcursor.getCount()>0){
            Wellenix.notifycount = notifycountcursor.getCount();
        }else
            Wellenix.notifycount = -1;
        if (notifycountcursor != null)
            notifycountcursor.close();

    }
    /**
     * If a dialog is still flagged as shown, okClicked runs first so the dialog's accept path
     * completes before the Flurry analytics session for this activity ends.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
        FlurryAgent.onEndSession(this);
    }

    /**
     * Runs on every destruction of this activity, including recreation after a configuration
     * change that the activity does not handle itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
    }


    /**
     * Loads the category row for currentCatId; when it exists, reads all categories, buckets each
     * one that has a parent id into a map of parent id to children, and calls displaysetMapItems
     * if any bucket exists. A null id or an id with no row instead triggers a category fetch.
     */
    private void init(String currentCatId) {
        new Hashtable<String, ProductItem>();
        Cursor c = null;
        Log.d(TAG, "CustomGridListActivity currentCatId read inside init " + currentCatId);
        // A null id skips the query entirely, leaving c null, which sends control to the fetch
        // branch below.
        if (currentCatId != null) {
            c = this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null,
                    CategoryItem.KEY_CATEGORY_ID + "=?",
                    new String[]{currentCatId}, CategoryItem.KEY_POSTION + " ASC");
            if (c != null)
                Log.d(TAG, "CustomGridListActivity currentCatId read inside c getCount =  " + c.getCount());
        }
        // Two fresh switchers are created on every init call, replacing any earlier ones held in
        // view1 and view2.
        view1 = new ViewSwitcher(this);
        view2 = new ViewSwitcher(this);


        ArrayList<ProductItem> items1 = new ArrayList<ProductItem>();
        HashMap<String, ArrayList<CategoryItem>> parentCategories = new HashMap<String, ArrayList<CategoryItem>>();
        // ids already placed; stays empty here, so every item with a parent is grouped
        ArrayList<String> list = new ArrayList<String>();
        if (c != null
                && c.getCount() > 0) {
            // Only the first matching row matters; its id is recorded as categoryIDForHome even
            // when currentCatId came from the intent rather than the Home lookup.
            c.moveToFirst();
            categoryIDForHome = c.getString(c
                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
            Log.d(TAG, "CustomGridListActivity init categoryIDForHome =  " + categoryIDForHome);
            // Reads every category with no filter or sort order, so the order of children inside
            // each bucket follows the provider's default row order.
            Cursor catcount = this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    null,
                    null, null);
            Log.d(TAG, "CustomGridListActivity init  c getCount inside " + catcount.getCount());
            if (catcount != null
                    && catcount.getCount() > 0) {
                while (catcount.moveToNext()) {
                    categoryItem = new CategoryItem();
                 categoryItem.id = catcount.getString(catcount
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    Log.d(TAG, "CustomGridListActivity init inside categoryItem.id " + categoryItem.id);
                    categoryItem.name = catcount.getString(catcount
                            .getColumnIndex(CategoryItem.KEY_NAME));
                  // Every row named "Home" in any letter case overwrites homeCatID, so the last
                  // such row read wins.
                  if (categoryItem.name != null && categoryItem.name.equalsIgnoreCase("Home")
                            && categoryItem != null
                            && categoryItem.id != null) {
                                       homeCatID=categoryItem.id;
                        Log.d(TAG, "CustomGridListActivity init inside homeCatID" + homeCatID);
                    }
                    Log.d(TAG, "CustomGridListActivity init inside categoryItem.name " + categoryItem.name);
                    categoryItem.parentId = catcount.getString(catcount
                            .getColumnIndex(CategoryItem.KEY_PARENTID));
                    categoryItem.layout = catcount.getString(catcount
                            .getColumnIndex(CategoryItem.KEY_LAYOUT));
                    Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout " + categoryItem.layout);
                    // Position is stored as text and parsed here; a null or non-numeric value
                    // throws NumberFormatException and aborts the rest of init.
                    categoryItem.position = Integer.parseInt(catcount
                            .getString(catcount
                                    .getColumnIndex(CategoryItem.KEY_POSTION)));
                    categoryItem.imageId = catcount.getString(catcount
                            .getColumnIndex(CategoryItem.KEY_IMAGE));
                    Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout catIds " + list);
                    Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout !catIds.contains(categoryItem.id) " + !list.contains(categoryItem.id));
                     // Only rows with a parent id are grouped; top-level rows with a null parent
                     // never reach the map.
                     if (list != null
                            && !list.contains(categoryItem.id)
                            && categoryItem != null
                            && categoryItem.parentId != null) {
                        Log.d("RetrieveMainCategoryTask ", " init read parentId " + categoryItem.parentId);
                        ArrayList<CategoryItem> allItems =
                                (ArrayList) parentCategories.get(categoryItem.parentId);

                        // The bucket list is fetched from the map and appended to in place; for
                        // example, rows A and B under parent P and C under Q give {P:[A,B],
                        // Q:[C]}.
                        if (allItems != null && allItems.size() > 0) {
                            allItems.add(categoryItem);
                            parentCategories.put(categoryItem.parentId, allItems);
                            Log.d("RetrieveMainCategoryTask ", " init putting 1st " + categoryItem.name + " to  " + categoryItem.parentId + " " + allItems.size());
                            Log.d("RetrieveMainCategoryTask ", " init if after adding " + categoryItem.id);
                        } else {
                            Log.d("RetrieveMainCategoryTask ", " init  else " + categoryItem.parentId);
                            // First child seen for this parent: a new single-item list is stored
                            // under the parent id.
                            allItems = new ArrayList<CategoryItem>();
                            allItems.add(categoryItem);
                            parentCategories.put(categoryItem.parentId, allItems);
                            Log.d("RetrieveMainCategoryTask ", " init else after adding " + categoryItem.id);
                            Log.d("RetrieveMainCategoryTask ", " init putting 2nd " + categoryItem.name + " to  " + categoryItem.parentId);
                        }
                     }
                    }
                Log.d("RetrieveMainCategoryTask ", " init parentCategories " + parentCategories);
                if (parentCategories != null)
                    Log.d("RetrieveMainCategoryTask ", " init putting parentCategories size " + parentCategories.size());
                // displaysetMapItems is reached only when at least one category had a parent id;
                // otherwise nothing is displayed from this path.
                if (parentCategories != null && parentCategories.size() > 0) {
                    Log.d("RetrieveMainCategoryTask ", " init calling displaysetMapItems  ");
                    displaysetMapItems(parentCategories, currentCatId);
                }

            }
            if (catcount != null)
                catcount.close();
        } else {
            NonScrollListView lview = new NonScrollListView(MainHomeActivity.this);

            Log.d(TAG, "onCreate currentCatId is null-calling RetrieveMainCategoryTask1 ");
            // The loader is chosen by two flags: REST with Volley, REST through an AsyncTask, or
            // RetrieveMainCategoryTask1 when REST is disabled.
            if (Constant.ENABLE_REST_API) {
                if (Constant.ENABLE_VOLLEY) {
                    MainCategoryRest task = new MainCategoryRest();
                } else {
                    // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
                    // instead of queueing behind them on the serial executor that execute() uses.
                    new RetrieveMainCategoryREST().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                new RetrieveMainCategoryTask1().execute();
            }

        }
        if (c != null)
            c.close();

    }

    /**
     * Appends into the caller's lists: children of currentCatId ordered by position go into
     * categoryItems, or, when there are no children, that category's products go into
     * productItems. If there are neither, RetrieveTopTask is started and both lists stay as they
     * were.
     */
    private void getSliderItems(String currentCatId, ArrayList<CategoryItem> categoryItems, ArrayList productItems) {
        Cursor c = this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                CategoryItem.KEY_PARENTID + "=?",
                new String[]{currentCatId}, CategoryItem.KEY_POSTION + " ASC");

        Log.d(TAG, "Test getSliderItems category c.getCount()"
                + c.getCount());
        // Children take priority; products are looked up only when the category has no child rows
        // at all.
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                CategoryItem item = new CategoryItem();

                item.name = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_NAME));
                item.id = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                item.childrenCount = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
                item.position = c.getInt(c
                        .getColumnIndex(CategoryItem.KEY_POSTION));
                item.imageId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_IMAGE));
                categoryItems.add(item);

            }
            Log.d(TAG, "Test getSliderItems category items.size()  " + categoryItems.size());
            Log.d(TAG, "Test getSliderItems category items.size() done going init ");
        } else {
            // Product order comes from Constant.getProductSortingOrder(), so changing that value
            // reorders slider products.
            Cursor c1 = this.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                    ProductItem.KEY_CATID + "=? ",
                    new String[]{currentCatId}, Constant.getProductSortingOrder());
            Log.d(TAG, "Test getSliderItems product c.getCount()" + c1.getCount());
            if (c1 != null && c1.getCount() > 0) {
                while (c1.moveToNext()) {
                    ProductItem item = new ProductItem();
                    item.createdAt = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_CREATED_AT));
                    item.description = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    item.shortDescription = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    item.imageId = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_NAME));
                    // A price the cursor cannot read as a double is recorded as 0.00 rather than
                    // skipping the product.
                    try {
                        item.price = c1.getDouble(c1
                                .getColumnIndex(ProductItem.KEY_PRICE));
                    } catch (Exception e) {
                        item.price = 0.00;
                        e.printStackTrace();
                    }
                    item.productId = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.updatedAt = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    item.type = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_TYPE));
                    item.isFav = c1
                            .getString(c1.getColumnIndex(ProductItem.KEY_ISFAV));
                    item.sku = c1.getString(c1.getColumnIndex(ProductItem.KEY_SKU));
                    item.ins_time = c1.getString(c1.getColumnIndex(ProductItem.KEY_TIME));
                    item.user = c1.getString(c1.getColumnIndex(ProductItem.KEY_USER));
                    item.email = c1.getString(c1.getColumnIndex(ProductItem.KEY_EMAIL));
                    item.catId = c1.getString(c1.getColumnIndex(ProductItem.KEY_CATID));
                    Log.d(TAG, "CustomGridListActivity slider  item.catId " + item.catId);
                    productItems.add(item);
                }
            } else {
                // Nothing is stored locally for this category, so the load is handed to
                // RetrieveTopTask with the same id.
                new RetrieveTopTask().execute(currentCatId);
            }
        }
    }

    /**
     * Called only for configuration changes the activity declares it handles; it logs and
     * delegates, so layouts are not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "Home onConfigurationChanged ");
        Log.d(TAG, "Top banner onConfigurationChanged " + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks up the pager and indicator inside topBanner, so that view must contain jazzy_pager and
     * indicator. The pager gets the effect and adapter, is mirrored into mJazzySlider, bound to a
     * new indicator, and then auto-paging starts.
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter catAdapter, View topBanner) {
        mJazzy = (JazzyViewPager) topBanner.findViewById(R.id.jazzy_pager);
        mJazzy.setTransitionEffect(effect);
        Log.d(TAG, "Home setupJazziness " + effect);
        mJazzy.setAdapter(catAdapter);
        // The page margin is 5 pixels, since ViewPager margins are set in pixels rather than dp.
        mJazzy.setPageMargin(5);
        mJazzySlider = mJazzy;
        if (mIndicator != null)
            mIndicator = null;
        mIndicator = (CirclePageIndicator) topBanner.findViewById(R.id.indicator);
        mIndicator.setViewPager(mJazzy);
        // One second is passed, which pageSwitcher turns into a 3000 ms period.
        pageSwitcher(1, catAdapter, mJazzy);

    }

    /**
     * Schedules RemindTask with the given adapter and pager on the activity's shared
     * java.util.Timer, which runs it on that timer's own background thread.
     */
    public void pageSwitcher(int seconds, PagerAdapter catAdapter, JazzyViewPager mJazzySlider) {
        Log.d(TAG, "pageSwitcher enter inside ");
        if (timer == null)
            timer = new Timer();
        // The period is seconds times 3000 ms, so seconds=1 gives one run every 3 seconds, and the
        // first run comes after 1 ms.
        timer.scheduleAtFixedRate(new RemindTask(catAdapter, mJazzySlider), 1, seconds * 3000); // delay and period in milliseconds
        Log.d(TAG, "pageSwitcher done ");
    }

    /**
     * Returns children of currentCatId sorted by name and flagged isSubCat, or, when there are
     * none, that category's products wrapped as CategoryItem. The result is empty when
     * RetrieveTopTask is started instead.
     */
    private ArrayList getItems(String currentCatId) {
        Log.d(TAG, "CustomGridListActivity init cur inside id" + currentCatId);
        ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
        Cursor cur = this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                CategoryItem.KEY_PARENTID + "=?",
                new String[]{currentCatId}, CategoryItem.KEY_NAME + " ASC");
        Log.d(TAG, "CustomGridListActivity init inside cur.getCount()" + cur.getCount());
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                CategoryItem item = new CategoryItem();
                item.isSubCat = true;
                item.id = cur.getString(cur
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                // For subcategories productId repeats the category id, so callers can read
                // productId uniformly for both kinds of item.
                item.productId = cur.getString(cur
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                Log.d(TAG, "CustomGridListActivity inside cur item.productId" + item.productId);
                item.name = cur.getString(cur
                        .getColumnIndex(CategoryItem.KEY_NAME));
                Log.d(TAG, "CustomGridListActivity  inside cur item.name" + item.name);
                item.parentId = cur.getString(cur
                        .getColumnIndex(CategoryItem.KEY_PARENTID));
                item.imageId = cur.getString(cur
                        .getColumnIndex(CategoryItem.KEY_IMAGE));
                categoryItems.add(item);
                Log.d(TAG, "CustomGridListActivity init inside cur items.size() " + categoryItems.size());
            }
        } else {
            Cursor c1 = this.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                    ProductItem.KEY_CATID + "=? ",
                    new String[]{currentCatId}, Constant.getProductSortingOrder());
            Log.d(TAG, "CustomGridListActivity slider id " + currentCatId);
            Log.d(TAG, "CustomGridListActivity slider c count " + c1.getCount());
            if (c1 != null && c1.getCount() > 0) {
                while (c1.moveToNext()) {
                    // Products are wrapped as CategoryItem with id and productId both set to the
                    // product id; isSubCat keeps its default, which tells these apart from
                    // subcategory entries.
                    CategoryItem item = new CategoryItem();
                    item.id = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.imageId = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_NAME));
                    item.productId = c1.getString(c1
                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    Log.d(TAG, "CustomGridListActivity slider  item.productId " + item.productId);
                    categoryItems.add(item);
                }
                Log.d(TAG, "CustomGridListActivity slider getITem this.topData.size " + topData.size());
            } else {
                // The empty list is returned immediately while RetrieveTopTask loads in the
                // background; callers get no items from this call.
                new RetrieveTopTask().execute(currentCatId);
            }
        }
        return categoryItems;
    }

    /*
     * Home screen activity that builds the options menu with cart and favourite badges and a search
     * box, sends menu actions to the cart, favourites, enquiry, advanced search and refresh flows, and
     * lays out the home categories. A refresh clears the locally cached product and category tables,
     * then starts the category download over REST or SOAP, as chosen by Constant flags. The two
     * retrieve methods make blocking SOAP calls that reuse or renew the session id held on the
     * Wellenix singleton, then hand the response to Parser for storage. Errors from any thread reach
     * the user through showError, which posts a dialog to the UI thread. displaysetMapItems takes a
     * map from category id to child items and decides, for each child, which list to draw.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Wellenix.count and favcount are global counters where -1 means no value yet, so the
        // badges are drawn only once a value exists; a count of 0 is still drawn.
        getMenuInflater().inflate(R.menu.menudef, menu);
        if (Wellenix.count != -1) {
            Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_cart).getIcon(), Wellenix.count);
        }
        if (Wellenix.favcount != -1) {
            Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_favorite).getIcon(), Wellenix.favcount);
        }
        if (Wellenix.count != -1) {
            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu count " + Wellenix.count);
            MenuItem menuItem = menu.findItem(R.id.action_cart);
            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu item " + menuItem);
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu icon " + icon);
            Utils.setBadgeCount(this, icon, Wellenix.count);
        }
        // The search action item itself is hidden, but its SearchView is still set up, so the
        // submit listener below stays ready if the item is shown.
        int notifycount = Wellenix.notifycount;
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchItem.setVisible(false);
        SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // A SEARCHVIEW_COLOR of 0 gives black query text; any other value gives white, to contrast
        // with the toolbar theme.
        if (Constant.SEARCHVIEW_COLOR == 0) {
            searchTextView.setTextColor(Color.BLACK);
        } else {
            searchTextView.setTextColor(Color.WHITE);
        }
        ImageView searchButtonImage = (ImageView) searchView.findViewById(R.id.search_button);
        searchButtonImage.setImageResource(R.drawable.ic_action_search);
        // The magnifier button is hidden, so the field can only be opened through code.
        searchButtonImage.setVisibility(View.GONE);
        // Ties the view to this activity's searchable configuration from SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQueryHint(getResources().getString(R.string.search_hint));
                // The cart badge drawable is hidden before results open; onCreateOptionsMenu
                // redraws it when the menu is rebuilt.
                LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart)
                        .getIcon();
                icon.setVisible(false, true);
                Intent showItemView = new Intent(MainHomeActivity.this, SearchResultsActivity.class);
                showItemView.putExtra("query", query);
                // CLEAR_TOP brings back an existing results screen instead of stacking a new one,
                // so repeated searches don't pile up screens.
                showItemView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(showItemView);
                // Returning false tells SearchView the query was not fully handled, so it also
                // runs its default searchable action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart:
                // A count of 0, or -1 when not set, shows the empty-cart toast; only a positive
                // count opens a cart screen, picked by ENABLE_ORDER_QUICK_CART.
                if (Wellenix.count > 0) {
                    if(Constant.ENABLE_ORDER_QUICK_CART){
                        Intent intent = new Intent(MainHomeActivity.this, OrderScreen1.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainHomeActivity.this, OrderScreen3.class);
                        // The isCart extra tells OrderScreen3 it was opened from the cart.
                        intent.putExtra("isCart", true);
                        startActivity(intent);
                    }

                } else {
                    Toast.makeText(MainHomeActivity.this, "Cart is empty", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_favorite:
                Wellenix.openFavorites();
                break;
            case R.id.action_clearcust:
                clearCustomer();
                break;
            case R.id.action_enquiry:
                Intent intentEnq = new Intent(MainHomeActivity.this, EnquiryInputActivity.class);
                startActivity(intentEnq);

                break;
            case R.id.action_adSearch:
                Intent intent = new Intent(MainHomeActivity.this, DynamicAdvancedSearch.class);
                startActivity(intent);

                break;
            case R.id.action_refresh:
                // Connectivity is checked here as well as inside refreshCalled, so when offline
                // the cache tables are not cleared from this menu path.
                if (Wellenix.getInstance().isConnectingToInternet()) {
                    refreshCalled();
                } else {
                    showError(R.string.no_internet);
                }
                break;

        }
        // Every branch falls through to the superclass, so its return value is the method's
        // result.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onSearchRequested() {
        // Starts system search with no starting text and an app data bundle that SearchManager
        // passes to the searchable activity; returning true marks the request as handled.
        Bundle appData = new Bundle();
        appData.putString("hello", "world");
        startSearch(null, false, appData, false);
        return true;
    }

    /**
     * Shows the tour once for each app upgrade by comparing the stored "version_code" preference
     * with the installed version code.
     */
    private void checkShowTutorial() {

        int oldVersionCode = Preferences.getAppPrefInt(this, "version_code");
        int code = in.wellenix.sellqwik.util.Utils.getAppVersionCode(this);
        // For example, stored 11 and installed 12 shows the tour and stores 12, so on the next
        // launch 12 > 12 is false and it is skipped.
        if (code > oldVersionCode) {
            Intent splashscreen = new Intent(this, TourActivity.class);
            startActivity(splashscreen);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            Preferences.putAppPrefInt(this, "version_code", code);
        }

    }

    /**
     * Clears the saved favourite customer in the app prefs.
     */
    public void clearCustomer() {
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
        Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the cache and starts a fresh home category download; the dialog shown when offline
     * closes the screen once OK is pressed.
     */
    public void refreshCalled() {
        if (rl != null)
            rl.setVisibility(View.GONE);
        // The local tables are emptied through the content resolver before connectivity is
        // checked, so when offline this call still leaves them empty.
        getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
        getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);

        Wellenix.getInstance().getLastLogin();
        if (Wellenix.getInstance().isConnectingToInternet()) {
            if (Constant.ENABLE_REST_API) {
                // Making ASYNC call to REST service
                if (Constant.ENABLE_VOLLEY) {
                    new MainCategoryRest();
                } else {
                    // The thread pool executor lets this task run next to other AsyncTasks instead
                    // of waiting in the shared serial queue.
                    new RetrieveMainCategoryREST().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                // Making ASYNC call to SOAP service
                new RetrieveMainCategoryTask1().execute();
            }
        } else {
            showError(R.string.no_internet);
        }
    }

    /**
     * Safe to call more than once: the field is cleared after dismissal, so a later progress
     * dialog must be created anew.
     */
    public void hideProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute needs.
     */
    public void onSearch(View view) {
        Intent intentSearch = new Intent(this, SearchActivity.class);
        startActivity(intentSearch);
    }


    /**
     * Fetches the products assigned to one category and stores them through Parser; it makes
     * blocking HTTP calls on the calling thread, so it must run off the main thread.
     */
    public void retrieveTopProducts(String categoryId) {
        ArrayList<CategoryItem> temp_categoriesList = new ArrayList<CategoryItem>();
        try {
            Log.d("RetrieveMainCategoryTask", "doInBackground " );

            SoapObject request = null;
            SoapSerializationEnvelope envelope = null;
            HttpTransportSE androidHttpTransport;

            String session = "";

            // The envelope uses .NET style encoding and declares the standard XML Schema and SOAP
            // encoding namespaces; the same envelope is reused for the login call and the product
            // call.
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

            final long lastLogin = Wellenix.getInstance().getLastLogin();

            // A new login is made only when the gap that compareTime returns between the last
            // login and now exceeds SESSION_EXPIRY; otherwise the cached session id is reused.
            if (Wellenix.getInstance().compareTime(lastLogin, System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                request = new SoapObject("urn:Magento", "login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey", Constant.apikey);
                request.addProperty("Content-Type", "application/xml");

                Log.d("RetrieveMainCategoryTask", "request " + request.getName());
                envelope.setOutputSoapObject(request);

                androidHttpTransport = new HttpTransportSE(Constant.URL);

                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);

                Object loginResponse = envelope.getResponse();
                Log.d("RetrieveMainCategoryTask", "result received");
                String result1 = loginResponse.toString();
                Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
                session = result1;
                // The new session id and login time are stored on the singleton, so the next call
                // made inside the expiry window skips the login.
                Wellenix.getInstance().setSessionId(session);
                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
            } else {
                session = Wellenix.getInstance().getSessionId();
            }

            // START_TIME is a shared static field, so calls running at the same time overwrite
            // each other's timings.
            Constant.START_TIME = System.currentTimeMillis();
            request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
            Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + categoryId);
            request.addProperty("sessionId", session);
            request.addProperty("categoryId", categoryId);

            Log.d("RetrieveProductTask", "Test result request catdetails " + request.getName());

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(Constant.URL);

            androidHttpTransport.debug = true;
            androidHttpTransport.call("", envelope);

            SoapObject products = (SoapObject) envelope.getResponse();

            // Only a non-empty response is parsed, and only then is the home download time stamped
            // in prefs.
            if (products.toString() != null && !products.toString().isEmpty()) {

                Log.d(" ", "Test result response ======" + products.toString());
                Log.d(" ", "Test result response ======len " + products.toString().length());

                Parser.parseAndSaveProducts(this, products, categoryId, null, null);


                Wellenix.getInstance().getPrefs().setHomeDownloadCat(System.currentTimeMillis());
            } else {
                Log.d(" ", "Test result response ====== else" + products.toString());

            }
        } catch (SoapFault f) {
            f.printStackTrace();
            // Any failure, including a login failure, reaches the user through showError, whose OK
            // button closes the screen.
            showError(R.string.unknown_error);
            Log.d(" ", "Test result response f======" + f);
        } catch (Exception e) {
            e.printStackTrace();
            showError(R.string.unknown_error);
            Log.d(" ", "Test result response Exception======" + e);

        }
    }

    /**
     * Like retrieveTopProducts, but it also sends the customer group id from prefs, times the
     * call, writes the raw response to a file named after the category, and parses with no empty
     * check and no download timestamp.
     */
    public void retrieveBottomProducts(String categoryId) {

        Log.d(TAG, "retrieveBottomProducts called " + categoryId);
        ArrayList<CategoryItem> temp_categoriesList = new ArrayList<CategoryItem>();
        try {
            Log.d("RetrieveMainCategoryTask", "doInBackground ");
            SoapObject request = null;
            SoapSerializationEnvelope envelope = null;
            HttpTransportSE androidHttpTransport;

            String session = "";

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";



            final long lastLogin = Wellenix.getInstance().getLastLogin();

            // Session handling is the same as in retrieveTopProducts and shares the same singleton
            // state.
            if (Wellenix.getInstance().compareTime(lastLogin, System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                request = new SoapObject("urn:Magento", "login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey", Constant.apikey);
                request.addProperty("Content-Type", "application/xml");

                Log.d("RetrieveMainCategoryTask", "request " + request.getName());
                envelope.setOutputSoapObject(request);

                androidHttpTransport = new HttpTransportSE(Constant.URL);

                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);

                Object loginResponse = envelope.getResponse();
                Log.d("RetrieveMainCategoryTask", "result received");
                String result1 = loginResponse.toString();
                Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
                session = result1;
                Wellenix.getInstance().setSessionId(session);
                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
            } else {
                session = Wellenix.getInstance().getSessionId();
            }

            Constant.START_TIME = System.currentTimeMillis();
            request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
            Log.d("RetrieveProductTask", "result request catdetails " + request);
            Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + categoryId);

            request.addProperty("sessionId", session);
            request.addProperty("categoryId", categoryId);
            // Sending the group id lets the server answer for the current customer group.
            request.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());

            envelope.setOutputSoapObject(request);

            androidHttpTransport = new HttpTransportSE(Constant.URL);

            androidHttpTransport.debug = true;
            androidHttpTransport.call("", envelope);

            SoapObject products = (SoapObject) envelope.getResponse();
            Constant.END_TIME = System.currentTimeMillis();
            Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + (Constant.END_TIME - Constant.START_TIME));
            // For example, category "12" is written to the file "12.txt".
            Wellenix.getInstance().writeSoapToFile(products, categoryId + ".txt");
            Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + products.toString());
            Log.e("JORDAN -- ProductTask -- ", products.toString());

            // START_TIME is reset so the second timing covers only parsing and storage.
            Constant.START_TIME = System.currentTimeMillis();
            // Stored under the category, as the other homes store a category's products; the
            // five-argument form keys rows on the product id alone, so a product of several
            // categories kept only the last one. The category's earlier rows go first (a slider's
            // section stores its own), as HomeActivity does.
            getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
                    ProductItem.KEY_CATID + " =?", new String[] { categoryId });
            Parser.parseAndSaveProducts(this, products, categoryId, null, null, false, false);
            Constant.END_TIME = System.currentTimeMillis();
            Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts display time  -- " + (Constant.END_TIME - Constant.START_TIME));
        } catch (SoapFault f) {
            f.printStackTrace();
            showError(R.string.unknown_error);
        } catch (Exception e) {
            e.printStackTrace();
            showError(R.string.unknown_error);
        }
    }

    @Override
    public void okClicked() {
        finish();
    }


    /**
     * Can be called from any thread because the dialog is built inside runOnUiThread; the OK
     * button also finishes the activity.
     */
    public void showError(final int messageId) {
        try {
            MainHomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this);
                    builder.setTitle(getResources().getString(messageId));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            isDialogDisplayed = false;
                        }
                    });
                    // The dialog is not shown once the activity is finishing, because showing a
                    // dialog on a finishing activity can fail.
                    if(MainHomeActivity.this != null && !MainHomeActivity.this.isFinishing()) {
                        AlertDialog dialog = builder.show();
                        dialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showError, except that OK only clears isDialogDisplayed and leaves the screen open.
     */
    public void showBlanckError(final int messageId) {
        try {
            MainHomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainHomeActivity.this);
                    builder.setTitle(getResources().getString(messageId));
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            isDialogDisplayed = false;
                        }
                    });
                    if(MainHomeActivity.this != null && !MainHomeActivity.this.isFinishing()) {
                        AlertDialog dialog = builder.show();
                        dialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true at the first item with a non-empty layout string; a null or empty list gives
     * false. For example, [null, item with layout "", item with layout "grid"] returns true at
     * index 2.
     */
    private boolean isLayoutComosite(ArrayList<CategoryItem> items) {
        boolean isComposite = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                CategoryItem item = items.get(i);
                if (item != null && item.layout != null && item.layout.length() > 0) {
                    isComposite = true;
                    return isComposite;
                }
            }
        }
        return isComposite;
    }

    /**
     * homeItems maps a category id to its child items, and currentCatId picks the children to lay
     * out. It must run on the UI thread because it looks up views and draws them.
     */
    public void displaysetMapItems(HashMap<String, ArrayList<CategoryItem>> homeItems, String currentCatId) {

        rl = (LinearLayout) findViewById(R.id.rl);
        rl.removeAllViews();
        // the removed sliders' tasks stop with their timer; setupJazziness starts a new one
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        HashMap<String, ArrayList<CategoryItem>> parentCategories = homeItems;
        Log.d(TAG, "diplaysetMapItems parentCategories " + parentCategories);
        Log.d(TAG, "diplaysetMapItems parentCategories size " + parentCategories.size());
        Log.d(TAG, "diplaysetMapItems currentCatId " + currentCatId);
        if (parentCategories != null && parentCategories.size() > 0) {

            ArrayList<CategoryItem> homechildItems = parentCategories.get(currentCatId);
            if (homechildItems != null && homechildItems.size() > 0) {
                Log.d(TAG, "diplaysetMapItems homechildItems.size() " + homechildItems.size());
                // Composite mode, in which each child is drawn on its own, is chosen when any
                // child has a layout; otherwise the whole list is drawn once under
                // CompositeFalseObject.
                boolean isComposite = isLayoutComosite(homechildItems);

                Log.d(TAG, "diplaysetMapItems isComposite " + isComposite);
                // if "layout" tag is present then enter
                if (isComposite) {
                    // With {"2": [A id 5 layout "grid", B id 6 layout "slider1", C id 7 no
                    // layout], "5": [...]} and currentCatId "2": A draws map entry "5", B draws
                    // getDirectProducts("6", name), and C draws the whole list of "2".
                    for (int i = 0; i < homechildItems.size(); i++) {

                        ArrayList<CategoryItem> items = null;
                        CategoryItem mainCategoryItem = homechildItems.get(i);
                        Log.d(TAG, "diplaysetMapItems mainCategoryItem " + mainCategoryItem);
                        // Children with a null id are skipped and draw nothing.
                        if (mainCategoryItem != null && mainCategoryItem.id != null ) {
                            Log.d(TAG, "diplaysetMapItems mainCategoryItem.id " + mainCategoryItem.id);
                            Log.d(TAG, "diplaysetMapItems mainCategoryItem.name " + mainCategoryItem.name);
                            // if items is present in parent category then enter
                            if (parentCategories.containsKey(mainCategoryItem.id) && isComposite) {
                                Log.d(TAG, "diplaysetMapItems mainCategoryItem present in parent map " + mainCategoryItem.name);
                                // The child's own entry is used even when it is empty, since the
                                // size check only guards logging.
                                items = parentCategories.get(mainCategoryItem.id);
                                if (items != null && items.size() > 0) {
                                    Log.d(TAG, "diplaysetMapItems mainCategoryItem children size " + " " + items.size());
                                    Log.d(TAG, "diplaysetMapItems itms " + items);
                                    if (items != null)
                                        Log.d(TAG, "diplaysetMapItems itms size " + items.size());
                                }
                                // not in parent category and no slider layout: draw with the home items
                            } else if (!parentCategories.containsKey(mainCategoryItem.id) && !(mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider"))) {
                                Log.d(TAG, "diplaysetMapItems homechildItems while setting " + homechildItems.size() + items + mainCategoryItem.id);
                                if (homechildItems != null && !homechildItems.isEmpty()) {
                                    items = homechildItems;
                                }
                                // slider layout: draw with the category's direct products
                            } else if (!parentCategories.containsKey(mainCategoryItem.id) && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider")) {
                                Log.d(TAG, "diplaysetMapItems mainCategoryItem.id & layout & name " + mainCategoryItem.id + "-" + mainCategoryItem.name + "-" + mainCategoryItem.layout);

                                ArrayList<CategoryItem> directProducts = null;
                                directProducts = getDirectProducts(mainCategoryItem.id, mainCategoryItem.name);
                                Log.d(TAG, "diplaysetMapItems directProducts before storing to items " + directProducts);
                                if (directProducts != null) {
                                    Log.d(TAG, "diplaysetMapItems storeProducts " + directProducts);
                                    items = directProducts;
                                }
                            }
                            Log.d(TAG, "diplaysetMapItems homechildItems while if-setting " + homechildItems.size() + " - " + mainCategoryItem.id);
                            // items is still null when a slider category has no direct products,
                            // and it is passed on as it is.
                            drawingViewforItems(items, mainCategoryItem);
                            if (isComposite == false) {
                                break;
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "diplaysetMapItems homechildItems while else-setting " + homechildItems.size() + " - " + CompositeFalseObject);
                    if (CompositeFalseObject != null) {
                        Log.d(TAG, "diplaysetMapItems homechildItems while else-setting " + homechildItems.size() + " - " + CompositeFalseObject.layout);
                        drawingViewforItems(homechildItems, CompositeFalseObject);
                    }
                }
            }
        }
        // A TreeMap copy orders the category ids by string key, for example "10" before "9", and
        // AUTHORS gets one null slot per id.
        Map<String, ArrayList<CategoryItem>> tree = new TreeMap<>(parentCategories);
        Log.d(TAG, "diplaysetMapItems tree " + tree);
        if (tree != null) {
            Log.d(TAG, "diplaysetMapItems tree size" + tree.size());
        }
        AUTHORS = new String[tree.size()];
        Log.d(TAG, "diplaysetMapItems AUTHORS " + AUTHORS);
        Log.d(TAG, "diplaysetMapItems calling done method ");
    }

    /*
     * Builds one home-screen section for a category and appends it to the LinearLayout rl. The
     * category's layout string picks the widget. Grid and list layouts go through BookcaseAdapter with
     * a single row holding at most Constant.NUM_OF_ROWS child items. Slider and horizontal-list
     * layouts get the full item list. Each call only adds views to rl, so calling it once per category
     * stacks the sections in call order. Some branches add About and Contact entries that open
     * AboutScreen or AboutContactDetailsActivity. Slider branches start a RetrieveProducts fetch when
     * their list arrives empty.
     */
    /**
     * Adds the section for mainCategoryItem using itms. "grid" and "grid_nolabel" are matched
     * whole and ignoring case. The remaining tests use case-sensitive startsWith, in the order
     * slider, list_bg, list_hori, list_custom_button. For example "GRID" builds a grid, but
     * "Slider_rect" falls through to the default list. A null layout also lands in the default
     * list.
     */
    private void drawingViewforItems(ArrayList<CategoryItem> itms,
                                     CategoryItem mainCategoryItem) {
        Log.d(TAG, "drawingViewforItems itms " + itms);
        Log.d(TAG, "drawingViewforItems mainCategoryItem " + mainCategoryItem);
        Log.d(TAG, "drawingViewforItems mainCategoryItem name "
                + mainCategoryItem.name);

        // A null list adds nothing, not even a title. An empty list continues and still builds the
        // chosen layout with no cells.
        if (itms == null) {
            return;
        }

        Log.d(TAG, "drawingViewforItems homechildItems itms.size()  "
                + itms.size());

        // Caps what grids and lists show. If NUM_OF_ROWS were 6 and itms held 10 items, mx is 6
        // and items 6 to 9 are left out; with 3 items mx is 3. Slider and list_hori branches pass
        // itms itself, so they are never capped.
        int mx = Math.min(Constant.NUM_OF_ROWS, itms.size());

        Log.d(TAG, "drawingViewforItems mx " + mx);
        // A two-dimensional array with exactly one outer row is what every BookcaseAdapter call
        // below receives.
        CategoryItem[][] itemBooks = new CategoryItem[1][itms.size()];

        // only the first NUM_OF_ROWS items go into the single row
        itemBooks[0] = new CategoryItem[mx];

        // Copies references in list order, so cell order matches itms. When mx is 0 the row stays
        // empty.
        for (int i = 0; i < mx; i++) {
            CategoryItem item = itms.get(i);
            Log.d(TAG, "drawingViewforItems adding item " + item.name);
            itemBooks[0][i] = item;
        }
        // Plain grid: an inflated title, then the grid wrapper, then an optional About/Contact
        // button row, added to rl in that order.
        if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.equalsIgnoreCase("grid"))) {

            // Inflated with a null parent, so the root's XML layout params are not applied. That
            // is why params_tv is set explicitly just below.
            tv = (TextView) getLayoutInflater().inflate(
                    R.layout.textview_category_title, null, false);

            LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(params_tv);

            if (mainCategoryItem != null)
                tv.setText(mainCategoryItem.name);

            // Color, size, typeface and gravity set here override whatever the inflated title
            // layout declares.
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setGravity(Gravity.LEFT);

            Log.d(TAG, "drawingViewforItems homechildItems  itemBooks.length  "
                    + itemBooks.length);
            Log.d(TAG,
                    "drawingViewforItems making grid  " + itemBooks + "- "
                            + mainCategoryItem.name);
            // The grid sits inside a LinearLayout wrapper, and the wrapper is what gets added to
            // rl.
            LinearLayout gridview = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false);
            grid = (NonScrollGridtView) gridview.findViewById(R.id.grid);
            // Uses the labelled grid row layout with the header and item-holder ids, a row count
            // of 1 and the capped single-row array.
            adapter = new BookcaseAdapter(this, getLayoutInflater(), R.layout.book_row_vary_columns_grid, R.id.bookRow_header, R.id.bookRow_itemHolder, 1, itemBooks);
            Log.d(TAG,
                    "drawingViewforItems making grid  " + itemBooks + "- "
                            + mainCategoryItem.name);
            adapter.setHeaderSection(mainCategoryItem.name);
            grid.setAdapter(adapter);

            // Title goes first and the grid second, so the label sits above the cells; the button
            // row, when enabled, goes below both.
            rl.addView(tv);
            rl.addView(gridview);
            // Compile-time switch for the image buttons; with it off the grid section ends after
            // the grid.
            if (Constant.EANBLE_CUSTOM_VIEW) {
                buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
                aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
                contact = (ImageView) buttonview.findViewById(R.id.contact);
                Log.d(TAG,
                        "drawingViewforItems making aboutus  " + aboutus);

                Log.d(TAG,
                        "drawingViewforItems making buttonview  " + buttonview);
                // Tapping the image opens AboutScreen with a plain intent that carries no extras.
                aboutus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutScreen.class);
                        startActivity(intent);
                    }
                });
                // Tapping the contact image opens AboutContactDetailsActivity, also with no
                // extras.
                contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutContactDetailsActivity.class);
                        startActivity(intent);
                    }
                });

                rl.addView(buttonview);
            }

        }
        // Grid layout without a label
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.equalsIgnoreCase("grid_nolabel"))) {

            // Unlike the "grid" branch, the title is built in code with margins of 15 px left and
            // 20 px top, since setMargins takes pixels.
            final TextView textView_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 20, 0, 0);
            textView_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                textView_nolabel.setText(mainCategoryItem.name);

            textView_nolabel.setTextColor(Color.parseColor("#000000"));
            textView_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView_nolabel.setTypeface(null, Typeface.NORMAL);
            textView_nolabel.setGravity(Gravity.LEFT);

            // Same adapter arguments as the "grid" branch except the no-label row layout.
            adapter = new BookcaseAdapter(this, getLayoutInflater(), R.layout.book_row_vary_columns_grid_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1, itemBooks);

            Log.d(TAG,
                    "drawingViewforItems making grid no_label " + itemBooks + "- "
                            + mainCategoryItem.name);
            adapter.setHeaderSection(mainCategoryItem.name);

            grid = (NonScrollGridtView) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false).findViewById(R.id.grid);
            grid.setAdapter(adapter);

            // Title then grid; this variant never adds the About/Contact button row.
            rl.addView(textView_nolabel);
            rl.addView((View) grid.getParent());

        }

        // Slider layouts, with and without item clicks
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider"))) {
            // Four slider variants come from two choices. The "slider_noclick" prefix passes false
            // to SliderAdapter, otherwise true. An exact "_rect" name gives a shorter slider,
            // otherwise 55% of the screen height is used.
            Log.d(TAG, "drawingViewforItems slider " + mainCategoryItem.id + "- " + mainCategoryItem.layout);
            if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider_noclick"))) {
                Log.d(TAG, "drawingViewforItems goes to slider_noclick ");
                // Only the exact name "slider_noclick_rect", ignoring case, takes the shorter 40%
                // height. Any other slider_noclick value uses 55%.
                if (mainCategoryItem.layout.equalsIgnoreCase("slider_noclick_rect")) {

                    // The no-click variants pass false as SliderAdapter's second argument; the
                    // plain slider variants pass true.
                    Boolean  itemClick=false;

                    // SliderAdapter gets the uncapped itms list, and the same list object is later
                    // handed to RetrieveProducts.
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    // Sizes come from the whole display. On a 1080x1920 px screen the slider is
                    // 1080 wide and (int)(1920*.40) = 768 tall.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .40));
                    slider_dynamic_LayoutParams.setMargins(0, 20, 0, 20);

                    // setupJazziness is given the Accordion effect, the adapter and the switcher
                    // before the switcher is placed in any parent.
                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    // A wrapper LinearLayout carries the computed size and the 20 px top and
                    // bottom margins for the switcher.
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    // Centers every child of rl, not only this slider.
                    rl.setGravity(Gravity.CENTER);

                    // load the products when none are present yet
                    if (itms.size() <= 0) {
                        // A fetch starts only when the connectivity check passes. Otherwise
                        // showError shows no_internet and the slider stays empty; nothing here
                        // retries. RetrieveProducts gets the category id and name, this slider's
                        // adapter and the same itms list.
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();
                        } else {
                            showError(R.string.no_internet);
                        }
                    }


                } else {

                    Boolean  itemClick=false;

                    // Same as the rect variant except the height.
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    // On a 1920 px tall screen this gives (int)(1920*.55) = 1056 px, taller than
                    // the rect variant's 768.
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .55));
                    slider_dynamic_LayoutParams.setMargins(0, 20, 0, 20);


                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Same empty-list fetch rule as the other slider variants.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }

                }


            }
            else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider"))) {
                Log.d(TAG, "drawingViewforItems goes to slider ");
                // Exact "slider_rect", ignoring case, selects the shorter clickable slider; other
                // slider names use 55%.
                if (mainCategoryItem.layout.equalsIgnoreCase("slider_rect")) {

                    Boolean  itemClick=true;
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;

                    FrameLayout.LayoutParams slider_dynamic_LayoutParams;
                    // The flag picks 30% or 40% of the screen height. On a 1920 px screen that is
                    // 576 or 768 px.
                    if (Constant.EANBLE_CUSTOM_VIEWSWITCHER_HEIGHT) {
                        slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                                sliderwidth, (int) (sliderheight * .30));
                    } else {
                        slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                                sliderwidth, (int) (sliderheight * .40));
                    }
                    // Clickable sliders get 3 px side margins, where the no-click variants use 0.
                    slider_dynamic_LayoutParams.setMargins(3, 20, 3, 20);

                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Fetch rule is unchanged: only for an empty list and only with connectivity.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }

                } else {
                    Boolean  itemClick=true;

                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    // Clickable non-rect slider at 55% height, for example 1056 px on a 1920 px
                    // screen.
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .55));
                    slider_dynamic_LayoutParams.setMargins(3, 20, 3, 20);


                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Same empty-list fetch rule as the other slider variants.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }
                }
            }

        }
        // Layout of list_bg
        else if ((mainCategoryItem != null)
                && (mainCategoryItem.layout != null)
                && (mainCategoryItem.layout.startsWith("list_bg"))) {

            // Loads this font from the app's assets on every list_bg call; it is used only by the
            // two text links below.
            Typeface tpfc = Typeface.createFromAsset(getAssets(),
                    "fonts/Candarab.ttf");
            // Capped single-row list built with the no-label list row layout.
            adapter = new BookcaseAdapter(this, getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);
            adapter.setHeaderSection(mainCategoryItem.name);

            Log.d(TAG, "drawingViewforItems making list ");
            // These params are applied at the addView below to the wrapper holding the list,
            // giving it a 20 px left margin.
            LinearLayout.LayoutParams params_aboutus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params_aboutus.setMargins(20, 0, 0, 0);
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(
                    R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            // Wrapping the list lets the margin params apply to the wrapper rather than to the
            // list itself.
            LinearLayout listaboutcontactus = new LinearLayout(this);

            LinearLayout.LayoutParams params_listaboutcontactus = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 20 px left and 30 px bottom margins in pixels.
            params_listaboutcontactus.setMargins(20, 0, 0, 30);

            final TextView textViewaboutus = new TextView(this);

            // Label text is hard-coded rather than read from string resources.
            textViewaboutus.setText("About us");
            textViewaboutus.setTextColor(Color.parseColor("#000000"));
            textViewaboutus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textViewaboutus.setTypeface(tpfc, Typeface.BOLD);
            textViewaboutus.setLayoutParams(params_listaboutcontactus);

            LinearLayout.LayoutParams params_listaboutcontactus_contactus = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_listaboutcontactus_contactus.setMargins(20, 35, 0, 0);

            final TextView textViewcontactus = new TextView(this);

            textViewcontactus.setText("Contact Us");
            textViewcontactus.setTextColor(Color.parseColor("#000000"));
            textViewcontactus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textViewcontactus.setTypeface(tpfc, Typeface.BOLD);
            textViewcontactus.setLayoutParams(params_listaboutcontactus);

            // Order in rl is list wrapper, then "About us", then "Contact Us", so both links sit
            // below the list.
            listaboutcontactus.addView(view);
            rl.addView(listaboutcontactus, params_aboutus);

            rl.addView(textViewaboutus);
            rl.addView(textViewcontactus);
            // Centers every child of rl, including earlier sections.
            rl.setGravity(Gravity.CENTER);

            // Listeners may be attached after the views are added; they fire only on user taps.
            textViewaboutus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "drawingViewforItems inside aboutUs");

                    Intent intent = new Intent(MainHomeActivity.this,
                            AboutScreen.class);
                    startActivity(intent);
                }
            });
            textViewcontactus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "drawingViewforItems inside conatctUs");

                    Intent intent = new Intent(MainHomeActivity.this,
                            AboutContactDetailsActivity.class);
                    startActivity(intent);
                }

            });

        // Layout of list_hori
        } else if ((mainCategoryItem != null)
                && (mainCategoryItem.layout != null)
                && (mainCategoryItem.layout.startsWith("list_hori"))) {

            // Horizontal thumbnail list, with the screen size used for its minimum dimensions.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            Log.d(TAG, "Height of screen " + displaymetrics.heightPixels);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            // ImageAdapter gets the full, uncapped itms list.
            final ImageAdapter imageAdapter = new ImageAdapter(itms,getLayoutInflater(),MainHomeActivity.this);
            final HorizontalListView items_horizontalList = (HorizontalListView) getLayoutInflater().inflate(R.layout.gallery_layout, null, false);
            // The ImageSwitcher's current view is read in the click handler below.
            final ImageSwitcher items_imageview = (ImageSwitcher) getLayoutInflater().inflate(R.layout.activity_main_horilist, null, false);


            LinearLayout.LayoutParams params_list_image = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10 px top and 30 px bottom margins, applied when the list is added to rl.
            params_list_image.setMargins(0, 10, 0, 30);

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 20, 0, 0);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setTypeface(null, Typeface.NORMAL);
            tv_nolabel.setGravity(Gravity.LEFT);

            if (items_imageview != null) {
                // The activity, as ViewFactory, supplies the switcher's child views; the
                // platform's stock fade animations run when the image changes.
                items_imageview.setFactory(this);

                items_imageview.setInAnimation(AnimationUtils
                        .loadAnimation(this, android.R.anim.fade_in));
                items_imageview
                        .setOutAnimation(AnimationUtils.loadAnimation(this,
                                android.R.anim.fade_out));
            }

            Log.d(TAG, "drawingViewforItems inside else list_hori" + items_horizontalList);

            items_horizontalList.setAdapter(imageAdapter);
            if (items_horizontalList != null) {
                Log.d(TAG, "drawingViewforItems inside else list_hori count " + items_horizontalList.getCount());
                // Minimum height is 35% of the screen and minimum width is the full width. On a
                // 1080x1920 px screen that is 672 by 1080.
                if (Constant.ENABLE_LANDSCAPE_IMAGES) {
                    items_horizontalList.setMinimumHeight((int) (height * .35));
                    items_horizontalList.setMinimumWidth(width);
                } else {
                    items_horizontalList.setMinimumHeight((int) (height * .35));
                    items_horizontalList.setMinimumWidth(width);
                }

                // A tap selects the position, clears the current switcher image's background and
                // passes the full itms list with the position to onActivityHandle. The position
                // indexes itms directly because the adapter holds that same list.
                items_horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview,
                                            View view, int position, long id) {
                        Log.d(TAG, "drawingViewforItems inside horilist click ");
                        items_horizontalList.setSelection(position);
                        Log.d(TAG, "drawingViewforItems inside horilist position " + items_horizontalList.getPositionForView(view));

                        ImageView iv = (ImageView) items_imageview
                                .getCurrentView();

                        Log.d(TAG, "drawingViewforItems inside horilist img " + iv);
                        iv.setBackgroundColor(Color.TRANSPARENT);

                        onActivityHandle(itms, position);
                    }
                });


            }

            // Title first, then the horizontal list with its margin params.
            rl.addView(tv_nolabel);
            rl.addView(items_horizontalList, params_list_image);

        }
        // Layout of list_custom_button
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("list_custom_button"))) {

            // Same as the default list, plus the optional About/Contact image row.
            Log.d(TAG, "drawingViewforItems inside else list");

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 5, 0, 5);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            // The label is added but GONE, so it takes no space and the section shows only the
            // list and any buttons.
            tv_nolabel.setVisibility(View.GONE);
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setGravity(Gravity.LEFT);

            // Capped single-row list built with the no-label row layout.
            adapter = new BookcaseAdapter(
                    this,
                    getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);

            adapter.setHeaderSection(mainCategoryItem.name);
            Log.d(TAG, "drawingViewforItems making list ");
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            rl.addView(tv_nolabel);
            rl.addView(view);
            // Same compile-time switch as the grid branch; when on, the button row is appended
            // below the list.
            if (Constant.EANBLE_CUSTOM_VIEW) {
                buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
                aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
                contact = (ImageView) buttonview.findViewById(R.id.contact);
                aboutus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutScreen.class);
                        startActivity(intent);
                    }
                });
                contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutContactDetailsActivity.class);
                        startActivity(intent);
                    }
                });

                rl.addView(buttonview);
            }

        }
        // Default layout
        else {
            // Catches a null layout, unknown names and prefixes with different case, such as
            // "List_hori".
            Log.d(TAG, "drawingViewforItems inside else list");

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 5, 0, 5);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            // The title is hidden, as in list_custom_button, so only the list is visible.
            tv_nolabel.setVisibility(View.GONE);
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setGravity(Gravity.LEFT);

            adapter = new BookcaseAdapter(
                    this,
                    getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);

            // Header text set on the adapter is the category name, even though the separate label
            // stays hidden.
            adapter.setHeaderSection(mainCategoryItem.name);
            Log.d(TAG, "drawingViewforItems making list ");
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            // Hidden title, then the list; this default never adds buttons.
            rl.addView(tv_nolabel);
            rl.addView(view);

        }
    }

    /*
     * Routes a tapped category to the right screen. It first queries the category content provider for
     * the category's children, ordered by position. If children exist, it wraps them as sub-category
     * ProductItem entries and opens CatalogActivity or CategoryListingActivity, depending on
     * Constant.ENABLE_CATEGORY_DETAILS_PAGE. If there are none, it loads the category's products
     * through a CursorLoader and opens CategoryDetailsActivity. getDirectProducts runs the same
     * product query but returns CategoryItem entries, makeView supplies image views to a ViewSwitcher,
     * and deleteData clears cached provider tables either partially or entirely.
     */
    /**
     * Opens the selected category: its sub categories if it has any,
     * otherwise the details page with its products.
     */
    private void onActivityHandle(ArrayList<CategoryItem> prodsubcat,
                                  int position) {
        Log.d(TAG, "onActivityHandle ");
        // position must be a valid index into prodsubcat, otherwise get throws
        // IndexOutOfBoundsException before any query runs.
        CategoryItem selectedCategory = prodsubcat.get(position);
        Log.d(TAG, "onActivityHandle item " + selectedCategory);
        if (selectedCategory != null) {
            Log.d(TAG, "onActivityHandle item " + selectedCategory.isSubCat);
        }

        Log.d(TAG, "onActivityHandle item id "
                + selectedCategory.id);
        // Children are the category rows whose parent id equals the tapped category's id, sorted
        // by their stored position in ascending order.
        Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                null,
                CategoryItem.KEY_PARENTID + "=?",
                new String[]{selectedCategory.id},
                CategoryItem.KEY_POSTION + " ASC");
        Log.d(TAG, "onActivityHandle if-calling c " + c);
        if (c != null) {
            Log.d(TAG, "onActivityHandle  if-calling c getCount " + c.getCount());
        }

        // Collects the child categories that are forwarded as the subcats extra.
        ArrayList<ProductItem> itms = new ArrayList<ProductItem>();

        Log.d(TAG, "onActivityHandle if-calling itms " + itms);
        // A null cursor and an empty cursor are treated alike: both mean the category has no sub
        // categories, so control goes to the product branch.
        if (c != null && c.getCount() > 0) {

            ProductItem parentitme = null;
            // Each child row becomes a ProductItem flagged isSubCat, with the category id stored
            // in productId and the parent id in catId. After the loop, parentitme refers to the
            // last row read, and that entry is what is sent as isCompositeFalseObject.
            while (c.moveToNext()) {
                parentitme = new ProductItem();
                parentitme.isSubCat = true;
                parentitme.productId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                parentitme.name = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_NAME));
                parentitme.catId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_PARENTID));
                parentitme.imageId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_IMAGE));

                itms.add(parentitme);
            }
            // Both branches send identical extras and differ only in the screen they start.
            if (Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
                Log.d(TAG, "onClick if parent items " + itms);
                Intent iprod = new Intent(this, CatalogActivity.class);
                iprod.putExtra("isCompositeFalseObject", parentitme);
                iprod.putExtra("subcats", itms);
                iprod.putExtra("id", selectedCategory.id);
                startActivity(iprod);
            } else {
                Log.d(TAG, "onClick if parent items " + prodsubcat);
                Intent iprod = new Intent(this, CategoryListingActivity.class);
                iprod.putExtra("isCompositeFalseObject", parentitme);
                iprod.putExtra("subcats", itms);
                iprod.putExtra("id", selectedCategory.id);
                startActivity(iprod);
            }

        } else {

            // Products are matched on their category id and ordered by whatever
            // Constant.getProductSortingOrder returns.
            CursorLoader loader = new CursorLoader(this,
                    Constant.PRODUCT_CONTENT_URI, null,
                    ProductItem.KEY_CATID + "=?",
                    new String[]{selectedCategory.id},
                    Constant.getProductSortingOrder());

            Log.d(TAG, "onActivityHandle loader1 " + loader);
            ArrayList<ProductItem> items = new ArrayList<ProductItem>();

            Log.d(TAG, "onActivityHandle items if-calling(else) itms " + items);

            // loadInBackground runs the query synchronously on the calling thread and hands the
            // cursor back directly, without a LoaderManager.
            Cursor cc = loader.loadInBackground();

            Log.d(TAG, "onActivityHandle if(else)-calling cc " + cc);

            if (cc != null && cc.getCount() > 0) {

                Log.d(TAG,
                        "onActivityHandle if-calling(else) cc.getCount() "
                                + cc.getCount());

                ProductItem item = null;
                while (cc.moveToNext()) {
                    item = new ProductItem();

                    item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
                    item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_NAME));
                    // A price that cannot be read as a double is recorded as 0, so one bad row
                    // does not stop the list from being built.
                    try {
                        item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                    } catch (Exception e) {
                        item.price = 0;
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
                    item.user = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_USER));
                    item.email = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_EMAIL));
                    item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                    items.add(item);

                }
            }
            if (cc != null)
                cc.close();

            Log.d(TAG, "onActivityHandle if-calling(else) details itms "
                    + items + selectedCategory.id + selectedCategory.name);

            Intent idet = new Intent(this, CategoryDetailsActivity.class);

            idet.putExtra("products", prodsubcat);

            // The category itself travels as a ProductItem holding the category id in productId.
            // For example, a category with id 12 and name Shoes arrives with productId 12 and name
            // Shoes.
            ProductItem product = new ProductItem();
            product.productId = selectedCategory.id;
            product.name = selectedCategory.name;

            idet.putExtra("products", items);
            idet.putExtra("cat", product);

            startActivity(idet);
        }
        if (c != null)
            c.close();
    }

    /**
     * Loads the products of catid and reshapes each row into a CategoryItem: image and name carry
     * over, parentId takes the product's category id, and id takes the product id. The result is
     * an empty list when the cursor is null or has no rows.
     */
    private ArrayList<CategoryItem> getDirectProducts(String catid, String level) {

        Log.d(TAG, "getDirectProducts go-for products ");

        CursorLoader loader = new CursorLoader(this,
                Constant.PRODUCT_CONTENT_URI, null,
                ProductItem.KEY_CATID + "=?",
                new String[]{catid},
                Constant.getProductSortingOrder());

        Log.d(TAG, "getDirectProducts go-for loader1 " + loader);
        ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

        Log.d(TAG, "getDirectProducts go-for items else " + items);

        Cursor cc = loader.loadInBackground();

        Log.d(TAG, "getDirectProducts  go-for cc " + cc);

        if (cc != null) {
            Log.d(TAG, "getDirectProducts go-for cc getCount " + cc.getCount());
        }
        // Same null-or-empty rule as in onActivityHandle: either case returns the empty list
        // created above.
        if (cc != null && cc.getCount() > 0) {

            Log.d(TAG,
                    "getDirectProducts go-for cc.getCount() " + cc.getCount());

            CategoryItem item = null;
            while (cc.moveToNext()) {

                item = new CategoryItem();

                item.imageId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_IMAGE));
                item.name = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_NAME));
                item.parentId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_CATID));
                item.id = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                items.add(item);

            }
            Log.d(TAG, "getDirectProducts go-for items " + items);

        }
        if (cc != null) cc.close();
        Log.d(TAG, "getDirectProducts go-for items if " + items);

        return items;
    }

    /**
     * Called by the ViewSwitcher to build each child view: an ImageView with an opaque white
     * background, an image centred without scaling, and a size that fills its FrameLayout parent.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Clears cached provider data in one of two ways. When catId is set and the category details
     * page is enabled, it looks up catId's row and deletes every category on the two levels
     * beneath that row's level. Otherwise it deletes all rows from the product, category,
     * favourite, attribute, option and order content URIs.
     */
    public void deleteData() {
        if (catId != null && Constant.ENABLE_CATEGORY_DETAILS_PAGE) {

            // Remove the two category levels below the current category
            Cursor cc = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_CATEGORY_ID + "= ?", new String[]{catId}, null);
            if (cc != null && cc.getCount() > 0) {
                while (cc.moveToNext()) {
                    // Every row that matches catId is processed, so duplicate rows repeat the same
                    // deletes.
                    int level = cc.getInt(cc.getColumnIndex(CategoryItem.KEY_LEVEL));
                    // For a category at level 1, i runs over 2 and 3 and those two levels are
                    // deleted. The delete matches on level alone, so rows at those levels are
                    // removed whatever their parent.
                    for (int i = level + 1; i < level + 3; i++)
                        getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                                CategoryItem.KEY_LEVEL + "= ?",
                                new String[]{String.valueOf(i)});
                }

            }
        } else {
            // Passing a null selection and null arguments to each delete removes every row behind
            // that URI.
            getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.ORDER_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.ORDER_SELECTED_URI,
                    null,
                    null);
        }
    }

    /*
     * Shows categories as a sectioned grid and opens the right screen when a tile or a section header
     * is tapped. The adapter holds the items in a two-dimensional array, one inner array per section.
     * Flat list positions are mapped onto that array by walking the sections in order. A tile click
     * first matches the item's layout string against fixed keywords. If none matches, it queries the
     * content provider for child categories, or for the category's products when it has no children,
     * and starts a listing, details, gallery or grid screen with the results as extras. A header click
     * looks up the category by name and follows the same child-or-products route.
     */

    // Category grid adapter; a tap opens the matching catalog, report, form,
    // link or listing screen.
    class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener {
        String headerString;
        private Object layout;
        /**
         * Outer index is the section and inner index is the tile within it; all position
         * arithmetic below depends on sections being counted in array order.
         */
        public CategoryItem[][] BOOKS;
        /**
         * Built with the activity and this adapter, but tile images in bindView are loaded through
         * Glide instead.
         */
        ImageLoader loader;

        /**
         * The array is stored as given, and null is accepted here; only getSectionsCount checks
         * for null.
         */
        public BookcaseAdapter(Activity ctx, LayoutInflater inflater, int item, int section, int itemContainerId, int headerContainerId, CategoryItem[][] items) {
            super(inflater, item, section, itemContainerId, headerContainerId);

            Log.d(TAG, "BookcaseAdapter constructor BOOKS "+items);

            if(items!=null) {
                Log.d(TAG, "BookcaseAdapter constructor BOOKS length "+items.length);
            }
            BOOKS=items;

            loader = new ImageLoader(ctx, this);
        }

        /**
         * Converts a flat position into a section and offset by subtracting each section's length
         * until the position fits. With section lengths 3 and 2, position 4 skips section 0 (4 - 3
         * = 1) and returns BOOKS[1][1]. Positions at or past the total return null.
         */
        @Override
        public Object getItem(int position) {
            Log.d(TAG, "diplaysetMapItems getItem "+BOOKS);

            int sectionIndex = 0;
            while (sectionIndex < BOOKS.length) {

                if (position < BOOKS[sectionIndex].length) {
                    return BOOKS[sectionIndex][position];
                }
                position -= BOOKS[sectionIndex].length;
                sectionIndex++;
            }
            return null;
        }

        @Override
        protected int getDataCount() {
            Log.d(TAG, "diplaysetMapItems getDataCount ");
            int count = 0;
            int sectionIndex = 0;
            while (sectionIndex < BOOKS.length) {
                count += BOOKS[sectionIndex].length;
                sectionIndex++;
            }
            return count;
        }

        @Override
        protected int getSectionsCount() {
            Log.d(TAG,"BookcaseAdapter getSectionsCount this.BOOKS  "+BOOKS);
            if(BOOKS!=null) {
                Log.d(TAG,"BookcaseAdapter getSectionsCount BOOKS length "+BOOKS.length);
            }
            return (this.BOOKS != null) ? BOOKS.length : 1;
        }

        @Override
        protected int getCountInSection(int section) {
            return BOOKS[section].length;
        }

        @Override
        protected int getTypeFor(int position) {
            int count = 0;
            int sectionIndex = 0;

            while (sectionIndex < BOOKS.length) {
                count += BOOKS[sectionIndex].length;
                if (position < count) {
                    return sectionIndex;
                }
                sectionIndex++;
            }


            return -1;
        }

        /**
         * A single header string is kept for the whole adapter, not one per section.
         */
        public void setHeaderSection(String s){
            headerString=s;
        }

        @Override
        protected String getHeaderForSection(int section) {
            Log.d(TAG, "diplaysetMapItems this.headerString "+headerString);
            return headerString;
        }

        @Override
        protected void bindView(View view, int position) {
            Log.d(TAG, "diplaysetMapItems bindView called ");
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView name = (TextView) view.findViewById(R.id.text1);
            TextView status = (TextView) view.findViewById(R.id.text2);
            final CategoryItem itm = (CategoryItem) getItem(position);
            name.setText(itm.name);

            Log.d(TAG, "diplaysetMapItems bindView itm.imageId "+itm.imageId);

            // When imageId is null no load is started, and the ImageView keeps whatever it already
            // showed.
            if (itm.imageId != null) {
                Glide.with(MainHomeActivity.this).load(itm.imageId)
                        .into(img);
            }



            // The adapter itself handles the click. The item is stored as the view tag so onClick
            // can recover it without recomputing the position.
            view.setOnClickListener(this);
            view.setTag(itm);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick ");
            CategoryItem itm = (CategoryItem) v.getTag();
            Log.d(TAG, "onClick itm "+itm);


            if(itm!=null) {
                Log.d(TAG, "onClick itm "+itm.isSubCat+ itm.layout);
            }
            Log.d(TAG, "onClick itm id "+itm.id);
            Cursor c = null;
            if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase("catalog")) {
                Intent intent = new Intent(MainHomeActivity.this,
                        CatalogActivity.class);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.contains
                    ("report")) {
                // Takes the text after the first '=' and trims it. For example, "report = sales"
                // becomes "sales". With no '=', indexOf gives -1, so the whole layout string is
                // passed on.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        GeneralReportActivity.class);
                intent.putExtra("reportUrl", urlTitle);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase
                    ("instantorder")) {
                Intent intent = new Intent(MainHomeActivity.this,
                        SalesCustomerActivity.class);
                // Only the instant-order route starts its screen in a new task, and it marks it
                // with the sales flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("salesflag", true);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.contains
                    ("form")) {
                // Same '=' parsing as the report route; the value travels under the same
                // "reportUrl" key, but to the form screen.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        GeneralFormActivity.class);
                intent.putExtra("reportUrl",urlTitle);
                startActivity(intent);
            }
            else if (itm != null && itm.layout != null && itm.layout.contains
                    ("link")) {
                // Same '=' parsing, but the value is sent under "url" to the customer details
                // screen.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        CustomerDetails.class);
                intent.putExtra("url",urlTitle);
                startActivity(intent);
            }
            else {

                // No keyword matched, so the item is treated as a category. Its children are the
                // category rows whose parent id equals this item's id, in ascending position
                // order.
                c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                        CategoryItem.KEY_PARENTID + "=?", new String[]{itm.id}, CategoryItem.KEY_POSTION + " ASC");
                Log.d(TAG, "onClick if-calling c " + c);

                if (c != null) {
                    Log.d(TAG, "onClick  if-calling c getCount " + c.getCount());


                }

                // Child categories are packed into ProductItem objects with isSubCat set and
                // productId holding the category id, so the next screen can tell them apart from
                // real products.
                ArrayList<ProductItem> items = new ArrayList<>();
                Log.d(TAG, "onClick if-calling items " + items);

                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        ProductItem item = new ProductItem();
                        item.isSubCat = true;


                        String id = c.getString(c
                                .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item.productId = id;
                        String name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                        item.name = name;

                        String catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID))
                                ;
                        item.catId = catId;

                        String image = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        item.imageId = image;


                        items.add(item);


                    }

                    // With the details-page flag on, children always go to CatalogActivity.
                    // Otherwise a layout containing "map" selects the custom grid and anything
                    // else selects the category listing. The extras are identical on every path.
                    if (Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
                        //passing parent items
                        Log.d(TAG, "onClick if parent items " + items);

                        Intent intent = new Intent(MainHomeActivity.this,
                                CatalogActivity.class);
                        // The tapped CategoryItem itself is passed along, alongside its id and
                        // name as separate extras.
                        intent.putExtra("isCompositeFalseObject", itm);
                        intent.putExtra("subcats", items);
                        intent.putExtra("id", itm.id);
                        intent.putExtra("name", itm.name);
                        startActivity(intent);

                    } else {

                        //passing parent items
                        Log.d(TAG, "onClick if parent items " + items);
                        Intent intent;
                        if (itm != null && itm.layout != null && itm.layout.contains("map")) {
                            intent = new Intent(MainHomeActivity.this,
                                    CustomGridListActivity.class);
                        } else {
                            intent = new Intent(MainHomeActivity.this,
                                    CategoryListingActivity.class);
                        }

                        intent.putExtra("isCompositeFalseObject", itm);
                        intent.putExtra("subcats", items);
                        intent.putExtra("id", itm.id);
                        intent.putExtra("name", itm.name);
                        startActivity(intent);
                    }
                } else {

                    // No child categories, so the category's products are loaded instead, filtered
                    // by category id and sorted by the order Constant supplies.
                    CursorLoader loader1 = new CursorLoader(MainHomeActivity.this,
                            Constant.PRODUCT_CONTENT_URI,
                            null,
                            ProductItem.KEY_CATID + "=?", new String[]{itm.id},
                            Constant.getProductSortingOrder());
                    Log.d(TAG, "onClick loader1 " + loader1);

                    ArrayList<ProductItem> items1 = new ArrayList<>();
                    Log.d(TAG, "onClick items if-calling(else)  " + items1);

                    // loadInBackground is called directly, so the query runs on the thread
                    // handling the click instead of through a loader callback.
                    Cursor cc = loader1.loadInBackground();
                    Log.d(TAG, "onClick if(else)-calling cc " + cc);


                    if (cc != null && cc.getCount() > 0) {
                        Log.d(TAG, "onClick if-calling(else) cc.getCount() " + cc.getCount());
                        while (cc.moveToNext()) {

                            ProductItem item = new ProductItem();
                            String createdAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CREATED_AT));
                            item.createdAt = createdAt;
                            String description = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_DESCRIPTION));
                            item.description = description;
                            String shortdescription = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_SHORTDESCRIPTION));
                            item.shortDescription = shortdescription;
                            String imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE))
                                    ;
                            item.imageId = imageId;
                            String name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                            item.name = name;
                            // A price that cannot be read as a double is logged and set to 0, so
                            // one bad row does not abort the list.
                            try {
                                item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE))
                                ;
                            } catch (Exception e) {
                                item.price = 0;
                                e.printStackTrace();
                            }

                            String id = cc.getString(cc
                                    .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            item.productId = id;
                            String updatedAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_UPDATED_AT));
                            item.updatedAt = updatedAt;

                            String type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE))
                                    ;
                            item.type = type;

                            // isFav is kept as the raw string from the cursor, without conversion.
                            String isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                            item.isFav = (isFav);

                            String time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                            item.ins_time = (time);

                            String user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                            item.user = (user);

                            String email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL))
                                    ;
                            item.email = (email);

                            String catIdParent = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CATID));
                            item.catId = (catIdParent);

                            items1.add(item);

                        }
                    }

                    if (cc != null)
                        cc.close();
                    Log.d(TAG, "onClick if-calling(else) details itm.name " + itm.name);
                    // A category whose name equals the slide-gallery string resource, ignoring
                    // case, opens the gallery. Every other leaf category opens the grid or the
                    // details screen.
                    if (itm.name != null && itm.name.equalsIgnoreCase(getString(R.string
                            .slide_gallery))) {

                        //passing items
                        Log.d(TAG, "onClick if-calling(else) details items " + items1);

                        Intent intent = new Intent(MainHomeActivity.this,
                                SlideGalleryDetailsActivity.class);
                        intent.putExtra("products", items1);

                        // A ProductItem stands in for the category here, with productId carrying
                        // the category id, so the next screen receives it under "cat".
                        ProductItem item1 = new ProductItem();
                        item1.productId = itm.id;
                        item1.name = itm.name;


                        // The product list is sent under both "products" and "subcats" for the
                        // gallery.
                        intent.putExtra("subcats", items1);
                        intent.putExtra("cat", item1);

                        startActivity(intent);

                    } else {

                        //passing items
                        Log.d(TAG, "onClick if-calling(else) details items " + items1);
                        Intent intent;
                        if (itm != null && itm.layout != null && itm.layout.contains("map")) {
                            intent = new Intent(MainHomeActivity.this,
                                    CustomGridListActivity.class);
                            intent.putExtra("isCompositeFalseObject", itm);
                            intent.putExtra("subcats", items1);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);

                        } else {

                            intent = new Intent(MainHomeActivity.this,
                                    CategoryDetailsActivity.class);
                            intent.putExtra("products", items1);

                            ProductItem item1 = new ProductItem();
                            item1.productId = itm.id;
                            item1.name = itm.name;


                            intent.putExtra("subcats", items1);
                            intent.putExtra("cat", item1);
                        }
                        // One startActivity covers both branches, because each branch only builds
                        // the intent.
                        startActivity(intent);
                    }
                }
                if (c != null)
                    c.close();
            }
        }

        @Override
        protected void onHeaderClick(String header) {
            Cursor c = getContentResolver().query(Constant
                            .CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_NAME + "=?", new String[]{header}, CategoryItem
                            .KEY_POSTION + " ASC");

            // If no category has this name, itm stays null and nothing is launched.
            ProductItem itm=null;
            if (c != null && c.getCount() > 0) {
                // Only the first matching row is used, ordered by position, if several categories
                // share the name.
                c.moveToFirst();
                itm = new ProductItem();


                // The category is copied into a ProductItem, with productId holding the category
                // id, so it can be sent directly as the "cat" extra later.
                String id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                itm.productId = id;
                String name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                itm.name = name;

                String catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                itm.catId = catId;

                itm.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                c.close();

            }

            if (itm != null && itm.productId != null) {
                // Child lookup by parent id, as in onClick, but keyed by the id found from the
                // header name.
                Cursor c1 = getContentResolver().query(Constant
                                .CATEGORY_CONTENT_URI, null,
                        CategoryItem.KEY_PARENTID + "=?", new String[]{itm.productId}, CategoryItem
                                .KEY_POSTION + " ASC");

                ArrayList<ProductItem> items1 = new ArrayList<>();

                if (c1 != null && c1.getCount() > 0) {
                    while (c1.moveToNext()) {
                        ProductItem item = new ProductItem();
                        // Marked as a sub-category, the same way onClick marks children, so the
                        // listing screen treats these as categories.
                        item.isSubCat = true;


                        String id = c1.getString(c1
                                .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item.productId = id;
                        String name = c1.getString(c1.getColumnIndex(CategoryItem.KEY_NAME));
                        item.name = name;

                        String catId = c1.getString(c1.getColumnIndex(CategoryItem.KEY_PARENTID))
                        ;
                        item.catId = catId;

                        String image = c1.getString(c1.getColumnIndex(CategoryItem.KEY_IMAGE));
                        item.imageId = image;


                        items1.add(item);


                    }

                    //passing parent items
                    Intent intent = new Intent(MainHomeActivity.this,
                            CategoryListingActivity.class);

                    // Unlike onClick, the category object itself is not passed here, only its id
                    // and name.
                    intent.putExtra("subcats", items1);
                    intent.putExtra("id", itm.productId);
                    intent.putExtra("name", itm.name);
                    startActivity(intent);


                } else {

                    // No children, so the products of this category are loaded synchronously,
                    // using the same filter and sort order as in onClick.
                    CursorLoader loader1 = new CursorLoader(MainHomeActivity.this, Constant
                            .PRODUCT_CONTENT_URI,
                            null,
                            ProductItem.KEY_CATID + "=?", new String[]{itm.productId},
                            Constant
                                    .getProductSortingOrder());

                    ArrayList<ProductItem> products = new ArrayList<>();

                    Cursor cc = loader1.loadInBackground();


                    if (cc != null && cc.getCount() > 0) {
                        while (cc.moveToNext()) {

                            ProductItem item = new ProductItem();
                            String createdAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CREATED_AT));
                            item.createdAt = createdAt;
                            String description = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_DESCRIPTION));
                            item.description = description;
                            String shortdescription = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_SHORTDESCRIPTION));
                            item.shortDescription = shortdescription;
                            String imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE))
                            ;
                            item.imageId = imageId;
                            String name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                            item.name = name;
                            // Unreadable prices fall back to 0 here as well.
                            try {
                                item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE))
                                ;
                            } catch (Exception e) {
                                item.price = 0;
                                e.printStackTrace();
                            }

                            String id = cc.getString(cc
                                    .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            item.productId = id;
                            String updatedAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_UPDATED_AT));
                            item.updatedAt = updatedAt;

                            String type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                            item.type = type;

                            String isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                            item.isFav = isFav;

                            String user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                            item.user = user;
                            String email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                            item.email = email;

                            String time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                            item.ins_time = time;

                            String catIdParent = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CATID));
                            item.catId = catIdParent;

                            products.add(item);

                        }
                    }
                    if (cc != null) cc.close();

                        // The details screen opens even when the product list is empty, with the
                        // looked-up category as "cat".
                        Intent intent = new Intent(MainHomeActivity.this, CategoryDetailsActivity.class);
                        intent.putExtra("products", products);

                        intent.putExtra("cat", itm);

                        startActivity(intent);
                }
            }


        }


    }

    /*
     * Loads the home screen's category tree and per-category product lists from a Magento backend and
     * turns them into adapter items. MainCategoryRest (through Volley) and RetrieveMainCategoryREST
     * (through DownloadManager on a background thread) both request categories/<id> with loginid and
     * groupid. They then clear the shared lists, save the parsed JSON, look up the row named
     * MAIN_CATEGORY_NAME and pass its ID to init. RetrieveProducts reuses or renews a SOAP session,
     * stores one category's products, then reads them back from the product provider into a
     * caller-owned list. ImageAdapter shows such items as image cards sized from the screen metrics.
     */
    /**
     * Fetches the products of one category over SOAP in the background, then reads them back from
     * the product provider on the UI thread. The caller owns items and slider; each run appends
     * rows to items, so the caller must clear the list first if it wants only this category.
     */
    class RetrieveProducts extends AsyncTask<Void, Void, Void> {
        private String id;
        private String name;
        private SliderAdapter slider;
        private ArrayList<CategoryItem> items;
        ProgressDialog dialog;


        /**
         * id is both the categoryId sent to the server and the KEY_CATID filter used when reading
         * the saved rows back.
         */
        public RetrieveProducts(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items) {
            this.id = id;
            this.name = name;
            this.slider = slider;
            this.items = items;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<CategoryItem> products = new ArrayList<>();
            try {
                Log.d(TAG, "doInBackground ");
                // One envelope serves both the login and the product call; each
                // setOutputSoapObject replaces the outgoing body. dotNet switches ksoap2 to its
                // .NET-style encoding, and xsd and enc set the schema and encoding namespaces
                // written into the envelope.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";


                // Reuses the cached session unless the span compareTime reports since the last
                // login exceeds SESSION_EXPIRY. A new login stores both the session ID and the
                // login time in Wellenix, so later tasks within the window skip logging in.
                long lastLoginTime = Wellenix.getInstance().getLastLogin();
                long currentTime = System.currentTimeMillis();
                long span = Wellenix.getInstance().compareTime(lastLoginTime, currentTime);
                String sessionId;
                if (span > Constant.SESSION_EXPIRY) {
                    // Call login API.
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    //  Add the property to request object
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");
                    Log.d(TAG, "request " + request);
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;
                    //  Invoke web service
                    androidHttpTransport.call("", envelope);

                    Object object = envelope.getResponse();
                    Log.d(TAG, "result " + object);
                    Log.d(TAG, "result id " + object.toString());
                    // A null login result throws here and lands in the generic catch, so no
                    // session or login time is stored.
                    sessionId = object.toString();

                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }

                // START_TIME is a shared static; RetrieveMainCategoryREST also writes it, so the
                // two timers can overwrite each other when both run.
                Constant.START_TIME = System.currentTimeMillis();
                // Asks for the products assigned to category id, for the customer group held in
                // the preferences, using the session chosen above.
                SoapObject catDetails = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
                Log.d(TAG, "result request catdetails " + catDetails);
                Log.d(TAG, "result request catdetails this.id  -- " + id);
                catDetails.addProperty("sessionId", sessionId);
                catDetails.addProperty("categoryId", id);
                catDetails.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());

                envelope.setOutputSoapObject(catDetails);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);
                // Any response that is not a SoapObject throws ClassCastException, which the
                // generic catch below handles.
                SoapObject response = (SoapObject) envelope.getResponse();
                Log.d(TAG, "result request response " + response);
                // Writes the products into the provider that onPostExecute queries. AsyncTask runs
                // onPostExecute only after doInBackground returns, so the read always follows this
                // write.
                Parser.parseAndSaveProducts(MainHomeActivity.this, response, id, null, null);
            } catch (SoapFault f) {
                f.printStackTrace();
                // Errors are reported and swallowed. doInBackground still returns null, so
                // onPostExecute runs anyway and reads whatever rows the provider already holds for
                // this category.
                showError(R.string.unknown_error);
                Log.d(TAG, "result soapFault f " + f.getMessage());

            } catch (Exception e) {
                e.printStackTrace();
                showError(R.string.unknown_error);
                Log.d(TAG, "result soapFault e " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                //  Get products
                Log.d(TAG, "onPostExecute inside  ");
                // Reads back only rows whose KEY_CATID equals id, in the order from
                // getProductSortingOrder. loadInBackground is called directly, so the query runs
                // here and returns its cursor at once.
                CursorLoader loader = new CursorLoader(MainHomeActivity.this, Constant.PRODUCT_CONTENT_URI,
                        null, ProductItem.KEY_CATID + "=?", new String[]{id},
                        Constant.getProductSortingOrder());
                Cursor c = loader.loadInBackground();
                Log.d(TAG, "onPostExecute cc count for " + id + " " + c.getCount());

                HashMap<String, String> map = new HashMap<>();
                ArrayList<String> catIds = new ArrayList<>();
                // An empty result shows no_data and leaves items and the slider untouched.
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        CategoryItem item = new CategoryItem();
                        // Each column is read in its own try, so a missing or unreadable column
                        // leaves only that field unset and the other fields are still filled.
                        try {
                            try {
                                String image_path = c.getString(c.getColumnIndex(ProductItem.KEY_IMAGE));
                                item.imageId = image_path;
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                Log.d(TAG, "onPostExecu e4 " + e4.getMessage());
                            }

                            try {
                                String name = c.getString(c.getColumnIndex(ProductItem.KEY_NAME));
                                item.name = name;
                            } catch (Exception e5) {
                                e5.printStackTrace();
                                Log.d(TAG, "onPostExecu e5 " + e5.getMessage());
                            }

                            try {
                                // The column value is replaced at once, so every item built here
                                // has type "products" whatever the row holds.
                                item.type = c.getString(c.getColumnIndex(ProductItem.KEY_TYPE));
                                item.type = "products";
                                Log.d(TAG, "onPostExecute item.type " + item.type);

                            } catch (Exception e5) {
                                e5.printStackTrace();
                                Log.d(TAG, "onPostExecu e5 " + e5.getMessage());
                            }
                            try {
                                // The product ID becomes item.id, which ImageAdapter later sets as
                                // the image view's tag.
                                String id = c.getString(c.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                item.id = id;

                            } catch (Exception e8) {
                                e8.printStackTrace();
                                Log.d(TAG, "onPostExecu e8 " + e8.getMessage());
                            }

                            try {
                                // parentId receives the category ID of the row, which equals id
                                // because of the query filter.
                                String pid = c.getString(c.getColumnIndex(ProductItem.KEY_CATID));
                                item.parentId = pid;
                            } catch (Exception e14) {
                                e14.printStackTrace();
                                Log.d(TAG, "onPostExecu e14 " + e14.getMessage());
                            }
                        } catch (Exception e18) {
                            e18.printStackTrace();
                            Log.d(TAG, "CustomArrayAdapter getting catch while reading e18 " + e18.getMessage());
                        }
                        // The item is added even when every field failed, so items keeps one entry
                        // per cursor row.
                        items.add(item);
                        Log.d(TAG, "CustomArrayAdapter item " + item + "catIds " + catIds + "item.id " + item.id + "item.parentId " + item.parentId);
                        // The adapter is notified after each row; with 20 rows it refreshes 20
                        // times.
                        slider.notifyDataSetChanged();
                    }
                } else {
                    showError(R.string.no_data);
                }

                if (c != null)
                    c.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "CustomArrayAdapter exception e " + e.getMessage());
            }
        }

    }

    /**
     * Does all its work in the constructor: creating an instance shows the shimmer and queues a
     * Volley GET for the category tree. Volley delivers both callbacks on the main thread. The
     * response handling matches RetrieveMainCategoryREST.onPostExecute, so a change to one path
     * needs the same change in the other.
     */
    class MainCategoryRest {
        public MainCategoryRest() {
            try {
                if (shimmerLayout != null) {
                    shimmerLayout.setVisibility(View.VISIBLE);
                }
                shimmerLayout.startShimmerAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = null;
            // loginid is put twice; HashMap keeps one entry per key, so the map ends up with
            // exactly loginid and groupid.
            Map<String, String> params = new HashMap<>();
            params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
            try {
                // The path names the category to fetch; for example catId "12" gives
                // "categories/12", and a null catId uses MAIN_CATEGORY_ID.
                String methodName = "categories/" + Constant.MAIN_CATEGORY_ID;
                if (catId != null) {
                    methodName = "categories/" + catId;
                }
                params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
                params.put("groupid", Wellenix.getInstance().getPrefs().getGroupID());

                // Joins the entries as key=value with '&' only between entries. HashMap order is
                // unspecified, so loginid=7 and groupid=2 can give "loginid=7&groupid=2" or
                // "groupid=2&loginid=7".
                StringBuilder result = new StringBuilder();
                Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    result.append(entry.getKey());
                    result.append('=');
                    result.append(entry.getValue());
                    if (entry.getKey().equals("name")) {
                        String value = entry.getValue();
                    }
                    if (iterator.hasNext()) {
                        result.append('&');
                    }
                }
                String param = result.toString();
                // Base URL from the string resource, then "/categories/12?loginid=7&groupid=2" for
                // the example above.
                url = Constant.getString(R.string.magento_rest_api_url) + '/' + methodName + '?' + param;
                Log.d("volley home api", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new queue is created on every construction, not shared with earlier instances.
            mRequestQueue = Volley.newRequestQueue(MainHomeActivity.this);
            mStringRequest = new StringRequest(Request.Method.GET, url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (shimmerLayout != null) {
                                shimmerLayout.setVisibility(View.GONE);
                            }
                            shimmerLayout.stopShimmerAnimation();

                            // Lists and stored data are cleared before parsing, so the provider
                            // query below sees the categories this response saves.
                            customList.clear();
                            categories.clear();
                            deleteData();
                            if (response != null) {
                                if (rl != null) {
                                    rl.setVisibility(View.VISIBLE);
                                }
                                // Launches a fresh MainHomeActivity; the parse and lookup below
                                // still run in this instance.
                                Intent i = new Intent(MainHomeActivity.this, MainHomeActivity.class);
                                startActivity(i);
                                //  Parsing ...
                                JSONParser.parseAndSaveCategories(MainHomeActivity.this, response, null, null, null);
                                // Get the home category ID.
                                String homeCategoryName = Constant.MAIN_CATEGORY_NAME;
                                ContentResolver resolver = getContentResolver();
                                // Takes the first row, in ascending position order, named
                                // MAIN_CATEGORY_NAME; with no match, isHomeID stays unchanged and
                                // init is not called.
                                Cursor c = resolver.query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
                                        new String[]{homeCategoryName}, CategoryItem.KEY_POSTION + " ASC");
                                Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + c.getCount());
                                if (c != null && c.getCount() > 0) {
                                    c.moveToFirst();
                                    String homeCategoryID = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                    isHomeID = homeCategoryID;
                                    Log.d(TAG, "CustomGridListActivity currentCatId null-calling if homeCategoryID =  " + homeCategoryID);
                                    init(homeCategoryID);
                                }
                            } else {
                                MyAlertDialogFragment.newInstance(R.string.no_data, MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure only the shimmer is hidden and a toast shown; the lists are not
                    // cleared, so earlier data stays in place.
                    Log.i(TAG, "Error :" + volleyError.toString());
                    if (shimmerLayout != null) {
                        shimmerLayout.setVisibility(View.GONE);
                    }
                    Toast.makeText(getApplicationContext(), "Please refresh page again", Toast.LENGTH_SHORT).show();
                }
            }
            ) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap headers = new HashMap();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };


            // First attempt waits 10000 ms and one retry is allowed; with a multiplier of 1 Volley
            // doubles the timeout, so the retry waits 20000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            mRequestQueue.add(mStringRequest);
        }

    }

    /**
     * Same category fetch as MainCategoryRest, but through DownloadManager on a background thread.
     * doInBackground returns the raw response, or null when the request throws.
     */
    class RetrieveMainCategoryREST extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.VISIBLE);
            }
            // Runs on the UI thread before doInBackground, so the placeholder is visible for the
            // whole request.
            shimmerLayout.startShimmerAnimation();

        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            // Brackets the request with the shared timers; for example START_TIME 1000 and
            // END_TIME 2500 log 1500.
            Constant.START_TIME = System.currentTimeMillis();

            Map<String, String> params = new HashMap<>();

            params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
            try {
                String methodName = "categories/" + Constant.MAIN_CATEGORY_ID;
                if (MainHomeActivity.this.catId != null) {
                    methodName = "categories/" + MainHomeActivity.this.catId;
                }
                params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
                params.put("groupid", Wellenix.getInstance().getPrefs().getGroupID());
                downloadManager = new DownloadManager();
                // Any exception here leaves response null, which onPostExecute turns into the
                // no_data dialog.
                response = downloadManager.requestJSON(methodName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Constant.END_TIME = System.currentTimeMillis();
            long timerequired = (Constant.END_TIME - Constant.START_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timerequired);
            return response;

        }

        @Override
        protected void onPostExecute(String response) {
            // Clears the lists and stored data only once a response has arrived, so a null
            // response leaves them as they were.
            super.onPostExecute(response);
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.GONE);
            }
            shimmerLayout.stopShimmerAnimation();
            if (response != null) {
                customList.clear();
                categories.clear();
                deleteData();
                if (rl != null) {
                    rl.setVisibility(View.VISIBLE);
                }
                Intent i = new Intent(MainHomeActivity.this, MainHomeActivity.class);
                startActivity(i);
                //  Parsing ...
                JSONParser.parseAndSaveCategories(MainHomeActivity.this, response, null, null, null);
                // Get the home category ID.
                String homeCategoryName = Constant.MAIN_CATEGORY_NAME;
                ContentResolver resolver = getContentResolver();
                Cursor c = resolver.query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
                        new String[]{homeCategoryName}, CategoryItem.KEY_POSTION + " ASC");
                Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + c.getCount());
                if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    String homeCategoryID = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    isHomeID = homeCategoryID;
                    Log.d(TAG, "CustomGridListActivity currentCatId null-calling if homeCategoryID =  " + homeCategoryID);
                    init(homeCategoryID);
                }
            } else {
                MyAlertDialogFragment.newInstance(R.string.no_data, MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    /**
     * Shows a caller-owned list of CategoryItem as image cards; getCount follows the list's
     * current size, so callers must notify the adapter after changing it.
     */
    public class ImageAdapter extends BaseAdapter {
        private ArrayList<CategoryItem> itms;
        LayoutInflater inflater;
        private Context context;
        ArrayList<ProductItem> imgItems;


        public ImageAdapter(ArrayList<CategoryItem> items, LayoutInflater inflater, Context c) {
            this.inflater = inflater;
            this.itms = items;
            this.context = c;
        }

        @Override
        public int getCount() {
            return itms.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CategoryItem; callers get the index back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new card is inflated on every call; convertView is not reused.
            View card = inflater.inflate(R.layout.horilist_img_item, null);
            ImageView imageView = (ImageView) card.findViewById(R.id.img);
            CategoryItem imgItem = itms.get(position);

            Log.d(TAG, "ImageAdapter getView item " + imgItem);
            imgItems = new ArrayList<>();
            Log.d(TAG, "ImageAdapter pitems " + imgItems);
            if (imgItem != null && imgItem.imageId != null) {
                Log.d(TAG, "ImageAdapter getView id " + imgItem.imageId);
                //  Get the current height and width of the screen
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                Log.d(TAG, "ImageAdapter of screen " + displaymetrics.heightPixels);
                final int height = displaymetrics.heightPixels;
                final int width = displaymetrics.widthPixels;
                // A colour value of 0 gives a fully transparent background behind the loaded
                // image.
                imageView.setBackgroundColor(Color.TRANSPARENT);
                if (Constant.ENABLE_LANDSCAPE_IMAGES) {
                    imageView.setMinimumHeight((int) (height * 0.35));
                    imageView.setMinimumWidth((int) (width * 0.9));
                } else {
                    imageView.setMinimumHeight((int) (height * 0.35));
                    imageView.setMinimumWidth((int) (width * 0.55));
                }
                if (imgItem.imageId != null) {
                    // A new ImageLoader is created per call and loads imageId into this card's
                    // view.
                    ImageLoader loader = new ImageLoader(context);
                    loader.DisplayImage(imgItem.imageId, imageView);
                }
            }

            View.OnClickListener imgListener = new ImgListener();
            Log.d(TAG, "ImageAdapter imageView " + imageView);
            if (imageView != null) {
                // The item's id becomes the tag so a click handler can tell which product was
                // touched.
                imageView.setTag(imgItem.id);
                Log.d(TAG, "ImageAdapter imageView.getTag " + imageView.getTag());
            }
            Log.d(TAG, "ImageAdapter imageView " + imageView);
            return card;
        }

    }

    /**
     * Reads a clicked view's tag as a string and logs it; the view must carry a tag, since a null
     * tag throws NullPointerException on toString.
     */
    private class ImgListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final Object tag = view.getTag();
            final String id = tag.toString();
            Log.d(TAG, "ImageAdapter imgItem id " + id);

        }

    }

    class ResponseData {
        public String sessionId;
    }

    /*
     * Loads the store's category tree and keeps the session token fresh, using ksoap2 SOAP calls to
     * Constant.URL. RetrieveMainCategoryTask1 logs in, stores the returned session id and login time
     * in the Wellenix singleton, and then requests catalogCategoryTree with that id. It then hands
     * the result to Parser, which fills customList and adapternewprod. RetrieveLoginTask only logs in,
     * and when its argument is "refresh" it opens CatalogActivity. MyAlertDialogFragment shows error
     * titles and reports OK back to a DialogClickListener. RetrieveBottomTask runs
     * retrieveBottomProducts for each argument and then switches view2 to its second child.
     */
    /**
     * Yields the category tree as a SoapObject, or null after any caught failure; onPostExecute
     * picks its branch on that null.
     */
    class RetrieveMainCategoryTask1 extends AsyncTask <String,Void, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and set non-cancelable here but not shown in this method; onPostExecute
            // dismisses it when it exists.
            progressDialog = new ProgressDialog(MainHomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);

            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.VISIBLE);
            }
            shimmerLayout.startShimmerAnimation();
        }
        @Override
        protected SoapObject doInBackground(String... urls) {
            try {
                Log.d(TAG, "RetrieveMainCategoryTask1 doInBackground  ");
                // One SOAP 1.1 envelope serves both calls; each setOutputSoapObject replaces the
                // request body, and each getResponse reads the latest reply.
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                env.dotNet = true;
                env.xsd = SoapSerializationEnvelope.XSD;
                env.enc = SoapSerializationEnvelope.ENC;
                SoapObject request = new SoapObject("urn:Magento","login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey",  Constant.apikey);
                // addProperty adds this as a child element of the login request, not as an HTTP
                // header.
                request.addProperty("Content-Type", "application/xml");


                Log.d(TAG, "RetrieveMainCategoryTask1 request "+request.getName());

                env.setOutputSoapObject(request);
                Log.d(TAG, "RetrieveMainCategoryTask1 request env ");
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport ");
                androidHttpTransport.debug = true;
                Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport debug");
                // A failed login call is only logged here, so the failure shows up later, when the
                // response is read, and is then handled by the outer catch blocks.
                try {
                    androidHttpTransport.call("", env);
                } catch (Exception ee) {
                    Log.e(TAG +" RetrieveMainCategoryTask1 : ", ee.toString());
                    Log.e(TAG +" RetrieveMainCategoryTask1 : call catch ", ee.getMessage());
                    ee.printStackTrace();
                }
                Log.d(TAG, "RetrieveMainCategoryTask1 result object ");
                Object  resultObj = env.getResponse();
                Log.d(TAG, "RetrieveMainCategoryTask1 result "+resultObj);
                Log.d(TAG, "RetrieveMainCategoryTask1 result id "+resultObj.toString());
                // This local name hides the field, so the field keeps its old value while the
                // singleton receives the new id.
                String sessionId = resultObj.toString();
                // Get session id from resultObj here
                Wellenix.getInstance().setSessionId(sessionId);

                // Login time in epoch milliseconds, stored next to the session id.
                Wellenix.getInstance().setLastLogin((System.currentTimeMillis()));

                Log.d(TAG, "RetrieveMainCategoryTask1 calling tree ");
                // add session id here
                SoapObject treeRequest = new SoapObject("urn:Magento","catalogCategoryTree");
                treeRequest.addProperty("sessionId", sessionId);

                // With store views enabled, the saved preference is sent; when no preference is
                // stored, the fixed value "4" is sent.
                if (Constant.ENABLE_STOREVIEW) {
                    Log.d(TAG, "RetrieveMainCategoryTask1 getstoreView()" + Wellenix.getInstance().getPrefs().getstoreView());

                    if (Wellenix.getInstance().getPrefs().getstoreView() != null) {
                        treeRequest.addProperty("storeView",Wellenix.getInstance().getPrefs().getstoreView());
                    } else {
                        treeRequest.addProperty("storeView" , "4");
                    }

                }

                Log.d(TAG, "RetrieveMainCategoryTask1 result request "+treeRequest);

                env.setOutputSoapObject(treeRequest);
                androidHttpTransport.debug = true;
                // Unlike the login call, this call has no inner try, so a failure goes straight to
                // the catches below and the method returns null.
                androidHttpTransport.call("", env);
                SoapObject categoryTree = (SoapObject) env.getResponse();
                Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree result response " + categoryTree);
                // Keeps a copy of the raw tree response in "tree.txt" through Wellenix.
                Wellenix.getInstance().writeSoapToFile(categoryTree,"tree.txt");
                ResponseData res = new ResponseData();
                res.sessionId = sessionId;
                return categoryTree;
            } catch (SoapFault f) {
                try {
                    Log.e(TAG, "soap fault tactor " + f.faultactor);
                    Log.e(TAG, "soap faultcode" + f.faultcode);
                    Log.e(TAG, "soap faultsdtring" + f.faultstring);
                    f.printStackTrace();
                    hideProgress();
                    MyAlertDialogFragment.newInstance(R.string.error_in_server,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
                } catch (Exception e) {
                    Log.e(TAG, "exception e main " + e);
                }
            } catch (Exception e) {
                try {
                    Log.e(TAG, "exception e " + e.getMessage());
                    hideProgress();
                    MyAlertDialogFragment.newInstance(R.string.unknown_error,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
                } catch (Exception ee) {
                    Log.e(TAG, "exception e main " + ee);
                }
            }



            // After a caught failure, onPostExecute receives null and shows the no_data dialog as
            // well.
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            Log.d(TAG, "onPostExecute response " + result);
            if (progressDialog != null)
                progressDialog.dismiss();
            // The shimmer is stopped and hidden only on success, so after a failure it keeps
            // animating.
            if (result != null) {
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmerAnimation();
                }
                shimmerLayout.setVisibility(View.GONE);
                Log.d(TAG, "onPostExecute response toString " + result);
                // Clearing first keeps a second run from adding every category twice; Parser fills
                // both the list and the adapter from the tree.
                customList.clear();
                Parser.parseAndSaveCategories(MainHomeActivity.this, result, customList,adapternewprod,null,true);
                // The leaf categories' products come down with the tree, which is downloaded only
                // while no category is stored (refreshCalled clears both), so each is stored once.
                ArrayList<String> leafIds = new ArrayList<String>();
                for (CategoryItem item : customList) {
                    leafIds.add(item.id);
                }
                for (CategoryItem item : customList) {
                    leafIds.remove(item.parentId);
                }
                new RetrieveBottomTask().execute(leafIds.toArray(new String[leafIds.size()]));

                if (adapternewprod != null) {
                    Log.d(TAG, "onPostExecute response adapternewprod " + adapternewprod + "  getCount = " + adapternewprod.getCount());
                }
                if (customList != null) {
                    Log.d(TAG, "onPostExecute response customList " + customList + "  size = " + customList.size());
                }
            } else {
                MyAlertDialogFragment.newInstance(R.string.no_data,MainHomeActivity.this).show(getSupportFragmentManager(), "dialog");
            }


        }
    }

    /**
     * Renews the session; on success it returns its first argument, and onPostExecute uses that
     * value to choose what happens next.
     */
    class RetrieveLoginTask  extends AsyncTask <String,Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                Log.d(TAG, "RetrieveLoginTask doInBackground  ");
                SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                env.dotNet = true;
                env.xsd = SoapSerializationEnvelope.XSD;
                env.enc = SoapSerializationEnvelope.ENC;
                SoapObject request = new SoapObject("urn:Magento","login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey",  Constant.apikey);
                request.addProperty("Content-Type", "application/xml");
                env.setOutputSoapObject(request);

                Log.d(TAG, "RetrieveLoginTask doInBackground request "+request.getName());

                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", env);

                Object  resultObj = env.getResponse();
                Log.d(TAG, "RetrieveLoginTask result "+resultObj);
                Log.d(TAG, "RetrieveLoginTask result id "+resultObj.toString());
                String id = resultObj.toString();

                // On success the new id goes to both the field and the singleton, with a fresh
                // login time.
                if ( id!=null) {
                    sessionId = id;
                    Wellenix.getInstance().setSessionId(id);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }

                Log.d(TAG, "RetrieveLoginTask doInBackground urls[0] " + urls[0]);
                // At least one argument is required: execute() with none throws inside the try, is
                // caught, and returns null. For example, execute("refresh") returns "refresh".
                return urls[0];
            }  catch (SoapFault f) {
                try {
                    f.printStackTrace();
                    Log.d(TAG, "RetrieveLoginTask doInBackground f " + f);
                    // Reports a server fault through showError; the inner try keeps any exception
                    // from that call inside the task.
                    showError(R.string.error_in_server);
                } catch (Exception ee) {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ee);
                    ee.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e " + e);
                    showError(R.string.unknown_error);
                } catch (Exception ee) {
                    Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ee);
                    ee.printStackTrace();
                }
            }


            return null;

        }
        protected void onPostExecute(String data ) {
            Log.d(TAG, "RetrieveLoginTask doInBackground data " + data);

            if(data !=null) {
                sessionId = data;
                // For "refresh", opens CatalogActivity with the id now stored in Wellenix, then
                // closes this activity, so Back does not return here.
                if (data.equals("refresh")) {
                    // Refresh requested: go to catalog

                    Log.e(TAG, "onPostExecute bannerTest data refresh called"+data);
                    String id  = Wellenix.getInstance().getSessionId();

                    Intent intent = new Intent(MainHomeActivity.this, CatalogActivity.class);
                    intent.putExtra("sessionId", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();


                } else {
                    Log.e(TAG, "onPostExecute bannerTest data loadData1");


                }
            } else {
                // A null result means the login failed, so the progress is hidden and no_data is
                // shown.
                hideProgress();
                showError(R.string.no_data);
            }


        }
    }
    /**
     * Builds an alert dialog from a title resource with a single OK button; the listener is held
     * in a plain field set by newInstance.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;
        public static MyAlertDialogFragment newInstance(int title,DialogClickListener listener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener= listener;
            return frag;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The title resource id comes from the arguments bundle that newInstance filled.
            int title = getArguments().getInt("title");
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Tells the listener first, then clears the shared flag.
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
        public void onCancel(DialogInterface dialog){
            super.onCancel(dialog);
            isDialogDisplayed = false;
        }

    }

    /**
     * Calls retrieveBottomProducts for each argument in order; one exception ends the loop, so
     * execute("a","b") failing on "a" never fetches "b".
     */
    class RetrieveBottomTask extends AsyncTask <String,Void, Void> {
        @Override
        protected Void doInBackground(String... urls) {

            try {
                for (String s : urls) {
                    Log.d(TAG, "retB loop calling retrieveBottomProducts ");

                    retrieveBottomProducts(s);
                }
            }
            catch (Exception e) {
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            return null;

        }
        protected void onPostExecute(Void result) {
            // Always shows child index 1, even after an exception, so view2 must be set before
            // this task finishes.
            view2.setDisplayedChild(1);
        }
    }

    /*
     * Hosts the home screen's category adapter and top banner slider. Tapping a category row queries
     * the category content provider for its children and opens either a listing of those subcategories
     * or, when there are none, a details screen with the category's products. A background task shows
     * a blocking progress dialog while retrieveTopProducts runs for one category id, and dismisses it
     * when done. The slider adapter builds one page per entry of topData, cycling through four layouts
     * and registering each page with mJazzySlider. When clicks are enabled, a page opens a category or
     * product screen depending on its item's type.
     */

    public class CustomLayoutArrayAdapter extends ArrayAdapter<CategoryItem>{

        String TAG = HomeActivity.class.getName();
        private ArrayList<CategoryItem> data;
        ImageLoader loader;
        Context context;
        boolean isData;
        String layout;

        /**
         * The superclass receives only the row layout, not data, so the items ArrayAdapter counts
         * are its own list, separate from the data field.
         */
        public CustomLayoutArrayAdapter(Context context, ArrayList<CategoryItem> data, String layout) {
            super(context, R.layout.det_item);
            this.context = context;
            this.data = data;
            // The loader is handed this adapter as well as the context.
            loader = new ImageLoader(this.context, this);
            this.layout = layout;
        }
        LayoutInflater mInflater ;
        /**
         * Inflates a new row on every call instead of reusing convertView. A layout of "grid" in
         * any case picks det_item and any other value picks list_item; a null layout throws
         * NullPointerException.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "inside adapterTest-catAdapter getView");

            // The row's item is this new CategoryItem rather than an entry of data at position,
            // and the click listener below captures this same instance.
            CategoryItem itm = new CategoryItem();
            mInflater = (LayoutInflater) (this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            Log.d(TAG,"Top banner getview layout.equalsIgnoreCase(grid)"+(layout.equalsIgnoreCase("grid")));
            if(layout.equalsIgnoreCase("grid")){
                convertView = mInflater.inflate(R.layout.det_item, null, false);
            }else {
                convertView = mInflater.inflate(R.layout.list_item, null, false);

            }
            // The constructor fills only holder.image from R.id.image; img, txt1 and txt2 are
            // looked up on the next lines.
            final ViewHolder holder = new ViewHolder(convertView);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txt1 = (TextView) convertView.findViewById(R.id.text1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.text2);
            // Stored as the tag so the click listener can read the holder back from the clicked
            // view.
            convertView.setTag(holder);
            if(itm.name!=null)
                holder.txt1.setText(itm.name.toString());
            Log.d(TAG,"Top banner getview itm.name "+itm.name);

            holder.pos = position;

            if(itm.imageId!=null){
                loader.DisplayImage(itm.imageId, holder.img);
            }

            // Runs on the UI thread and branches on itm.isSubCat. A top-level category looks up
            // its children by itm.id; a subcategory looks them up by itm.productId, which is where
            // child category ids are stored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ViewHolder holder = (ViewHolder) v.getTag();
                    Log.d("CatDeatails","convertView  286 holder "+holder);
                    Log.d("CatDeatails","convertView  286 holder.pos "+holder.pos);
                    Log.d(TAG,"convertView 286 itm.isSubCat "+itm.isSubCat);
                    Log.d(TAG,"convertView 286 itm.id "+itm.id);
                    Log.d(TAG,"convertView 286 itm.productId "+itm.productId);
                    if (!itm.isSubCat) {
                        // Fetches category rows whose parent id equals itm.id, ordered by position
                        // ascending.
                        Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                                new String[]{itm.id}, CategoryItem.KEY_POSTION + " ASC");
                        ArrayList<ProductItem> list = new ArrayList<ProductItem>();
                        Log.d(TAG,"convertView 286 c.getCount() "+c.getCount());
                        // When children exist, each row becomes a ProductItem. Its productId holds
                        // the child's category id and its catId the parent id. The list is sent as
                        // "subcats", together with id and name, to CategoryListingActivity.
                        if (c != null && c.getCount() > 0) {
                            while (c.moveToNext()) {
                                ProductItem item = new ProductItem();
                                // Marking the child as a subcategory sends a later tap on it down
                                // the else branch, which keys the lookup on productId.
                                item.isSubCat = true;
                                item.productId = (c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
                                Log.d(TAG,"convertView 286 item.productId() "+item.productId);
                                item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                Log.d(TAG,"convertView 286 item.name() "+item.name);
                                item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                Log.d(TAG,"convertView 286 item.catId() "+item.catId);
                                item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                list.add(item);
                            }



                            Log.d(TAG,"convertView 286 item.size() "+list.size());

                            Intent intent = new Intent(context, CategoryListingActivity.class);
                            intent.putExtra("subcats", list);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);
                            context.startActivity(intent);

                        } else {
                            // no sub-categories: list the products of this category instead
                            Log.d(TAG,"convertView 286  itm.id  else "+itm.id);
                            // loadInBackground is called directly, so the product query runs
                            // synchronously on the click thread. It filters products by catId
                            // equal to itm.id, sorted by Constant.getProductSortingOrder().
                            CursorLoader loader = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null
                                    , ProductItem.KEY_CATID + "=?", new String[]{itm.id}, Constant.getProductSortingOrder());

                            ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                            Cursor cc = loader.loadInBackground();
                            Log.d(TAG,"convertView 286  else  cc.getCount() "+cc.getCount());

                            if (cc != null && cc.getCount() > 0) {
                                while (cc.moveToNext()) {
                                    ProductItem item = new ProductItem();
                                    item.createdAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT)));
                                    item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                    item.shortDescription = (cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
                                    item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                                    item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                                    Log.d(TAG,"convertView 286  else  item.name "+item.name);
                                    // If the price cannot be read as a double, it falls back to
                                    // 0.0 so the product is still added.
                                    try {
                                        item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                                    } catch (Exception e) {
                                        item.price = 0.0;
                                        e.printStackTrace();
                                    }

                                    item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                    Log.d(TAG,"convertView 286  else  item.productId "+item.productId);
                                    item.updatedAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
                                    item.type = (cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE)));
                                    item.isFav = (cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV)));
                                    item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                                    item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                                    item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                                    item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));


                                    products.add(item);
                                }
                            }
                            if (cc != null) cc.close();


                            Log.d(TAG,"convertView 286  else  item.size "+products.size());

                            // CategoryDetailsActivity opens even when no products were found.
                            // "cat" is a ProductItem whose productId carries the category id, plus
                            // the category name.
                            Intent intent = new Intent(context, CategoryDetailsActivity.class);
                            intent.putExtra("products", products);
                            ProductItem item = new ProductItem();
                            item.productId = itm.id;
                            item.name = itm.name;
                            intent.putExtra("cat", item);
                            context.startActivity(intent);
                        }
                        if (c != null) c.close();

                    } else {
                        // For a subcategory, productId holds its own category id, so both its
                        // children and its products are looked up by productId rather than id.
                        if (itm.isSubCat) {
                            Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                                    new String[]{itm.productId}, CategoryItem.KEY_POSTION + " ASC");
                            ArrayList<ProductItem> list = new ArrayList<ProductItem>();
                            Log.d(TAG,"convertView 286 else-if c.getCount() "+c.getCount());
                            if (c != null && c.getCount() > 0) {
                                while (c.moveToNext()) {
                                    ProductItem item = new ProductItem();
                                    item.isSubCat = true;
                                    item.productId = (c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
                                    Log.d(TAG,"convertView 286 else-if item.productId() "+item.productId);
                                    item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                    Log.d(TAG,"convertView 286 else-if item.name() "+item.name);
                                    item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                    Log.d(TAG,"convertView 286 else-if item.catId() "+item.catId);
                                    item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                    list.add(item);
                                }



                                Log.d(TAG,"convertView 286 else-if item.size() "+list.size());
                                // As in the top-level branch, the listing receives the child list
                                // as "subcats". The "id" extra here is itm.id, not the productId
                                // used for the query.
                                Intent intent = new Intent(context, CategoryListingActivity.class);
                                intent.putExtra("subcats", list);
                                intent.putExtra("id", itm.id);
                                intent.putExtra("name", itm.name);
                                context.startActivity(intent);

                            } else {
                                Log.d(TAG,"convertView 286  itm.productId  else-if "+itm.productId);
                                CursorLoader loader = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null
                                        , ProductItem.KEY_CATID + "=?", new String[]{itm.productId}, Constant.getProductSortingOrder());

                                ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                                Cursor cc = loader.loadInBackground();
                                Log.d(TAG,"convertView 286  else-if  cc.getCount() "+cc.getCount());

                                // Each row is copied field by field into a ProductItem, mirroring
                                // the top-level branch.
                                if (cc != null && cc.getCount() > 0) {
                                    while (cc.moveToNext()) {
                                        ProductItem item = new ProductItem();
                                        item.createdAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT)));
                                        item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                        item.shortDescription = (cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
                                        item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                                        item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                                        Log.d(TAG,"convertView 286  else-if  item.name "+item.name);
                                        try {
                                            item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                                        } catch (Exception e) {
                                            item.price = 0.0;
                                            e.printStackTrace();
                                        }

                                        item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                        Log.d(TAG,"convertView 286  else-if item.productId "+item.productId);
                                        item.updatedAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
                                        item.type = (cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE)));
                                        item.isFav = (cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV)));
                                        item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                                        item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                                        item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                                        item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));


                                        products.add(item);
                                    }
                                }
                                if (cc != null) cc.close();


                                Log.d(TAG,"convertView 286  else-if  item.size "+products.size());

                                // Here "cat" carries only productId, set to the subcategory's id,
                                // and no name.
                                Intent intent = new Intent(context, CategoryDetailsActivity.class);
                                intent.putExtra("products", products);
                                ProductItem item = new ProductItem();
                                item.productId = itm.productId;
                                intent.putExtra("cat", item);
                                context.startActivity(intent);
                            }
                            if (c != null) c.close();
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * Logs the item's parent id and does not add the item to the adapter.
         */
        public void addItem(CategoryItem itm) {
            Log.d(TAG,"addItem in customArrayAdapter item.parentId  "+itm.parentId);
        }

        public void setMapItems(Map photoList) {
        }

        /**
         * Holds one row's views: image comes from R.id.image in the constructor, img and the two
         * texts are set in getView, and pos is the row's adapter position.
         */
        private class ViewHolder{
            ImageView img;
            private ImageView image;
            int pos;
            TextView txt1;
            TextView txt2;

            public ViewHolder(View view){
                image = (ImageView) view.findViewById(R.id.image);
            }
        }
    }

    /**
     * The first argument passed to execute is the category id to load.
     */
    class RetrieveTopTask extends AsyncTask<String, Void, Void> {
        String catID = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainHomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        /**
         * Keeps the id in catID and runs retrieveTopProducts off the UI thread. Any exception,
         * including an empty argument array failing on urls[0], is logged and swallowed, so
         * onPostExecute still runs.
         */
        protected Void doInBackground(String... urls) {

            try {
                Log.e("", "Test result response CustomGridListActivity slider urls[0] "+urls[0]);
                catID = urls[0];
                retrieveTopProducts(urls[0]);
            } catch (Exception e) {
                try{
                    Log.d(" ", "Test result response Exception doin ======"+e);
                }catch (Exception e1){
                    e1.printStackTrace();
                    Log.d(" ", "Test result response Exception doin  main======"+e1);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. It dismisses the dialog shown by
         * onPreExecute.
         */
        protected void onPostExecute(Void unused) {
            Log.d(TAG, "Test result response CustomGridListActivity launch  onPostExecute =  "+false);
            progressDialog.dismiss();


        }
    }

    private class SliderAdapter extends PagerAdapter {

        /**
         * Uses the activity's inflater, captured when the adapter is constructed.
         */
        private LayoutInflater mInflater = getLayoutInflater();
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        /**
         * Replaced with an empty list on every instantiateItem, so a category click always passes
         * an empty "products" list.
         */
        ArrayList<ProductItem> pitems;
        private Boolean clickable;
        private ArrayList topData;
        /**
         * The font is loaded from assets once per adapter instance and applied to each slide's
         * title.
         */
        Typeface face = Typeface.createFromAsset(MainHomeActivity.this.getAssets(), "fonts/AllerDisplay.ttf");

        /**
         * clickable only enables page clicks when Constant.DISABLE_TOP_SLIDER_CLICK is also false.
         */
        public SliderAdapter(ArrayList topData, Boolean clickable) {
            this.imageLoader = new ImageLoader(MainHomeActivity.this);
            this.tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            this.topData = topData;
            this.clickable = clickable;
            Log.d(TAG, "Home MyAdapter top constructor done ");
        }
        /**
         * Builds the page for one position: picks a layout, fills title and image, attaches the
         * page to the pager and registers it, then optionally wires a click handler. It returns
         * the page view as the pager's key object.
         */
        public Object instantiateItem(ViewGroup collection, int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG, "CustomGridListActivity topdata topData.size() "+topData.size());
            CategoryItem item = ((ArrayList<CategoryItem>) topData).get(position);
            pitems = new ArrayList<>();
            Log.d(TAG, "Home pitems " + pitems);

            SliderAdapter.ViewHolder2 holder = null;
            View view = null;
            int layout = -1;
            Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position+"item "+item.name);

            // the slides cycle through four layouts
           switch (position % 4) {
                case 0: layout = R.layout.det_item_hori1;
                    break;

                case 1: layout = R.layout.det_item_hori2;
                    break;
                case 2:layout = R.layout.det_item_hori3;
                    break;
                case 3:layout = R.layout.det_item_hori4;
                    break;
            }

            // Inflated without a parent; the MATCH_PARENT size is applied when the view is added
            // to collection below.
            view = mInflater.inflate(layout, null, false);
            holder = new SliderAdapter.ViewHolder2();

            holder.textView = (TextView)view.findViewById(R.id.text1);
            holder.textView1 = (TextView)view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);


            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name " + item.name+
                 "item.imageId "+item.imageId);
            holder.textView.setText(item.name);
            holder.textView.setTypeface(face);
            // Only the title text is set; the second text view gets no text, and the image is
            // loaded only when imageId is present.
            if(item.imageId!=null)
                imageLoader.DisplayImage(item.imageId, holder.img);

            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dp = metrics.density;
            collection.addView(view,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the view under its position lets the pager animate it and lets
            // destroyItem find it later.
            ((JazzyViewPager) collection).setObjectForPosition(view, position);
            // The click listener reads the CategoryItem back from this tag instead of capturing
            // the local variable.
            view.setTag(item);
            if (!Constant.DISABLE_TOP_SLIDER_CLICK && clickable) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryItem itm;
                            itm = (CategoryItem) v.getTag();
                            Log.d(TAG, "Home id " + itm.id);
                            Log.d(TAG, "Home itm " + itm);
                            // Builds the item to open from the slide: the category id becomes
                            // productId and parentId becomes catId, and type, layout and name are
                            // copied over.
                            ProductItem pitem = new ProductItem();
                            pitem.productId = itm.id;
                            pitem.type = itm.type;
                            pitem.catId = itm.parentId;
                            pitem.layout = itm.layout;
                            pitem.name = itm.name;
                            Log.d(TAG, "Home pitem productId " + pitem.productId);
                            if(pitem != null){
                                // A type of "category" (any case) opens CategoryDetailsActivity
                                // with the item and pitems. "products" opens
                                // ProductDetailsActivityWithPager with the item. A null or other
                                // type does nothing.
                                if(pitem.type!=null && pitem.type.equalsIgnoreCase("category")){
                                    Log.d(TAG, "Home calling CategoryDetailsActivity ");
                                    Intent intent = new Intent(MainHomeActivity.this, CategoryDetailsActivity.class);
                                    intent.putExtra("cat", pitem);
                                    intent.putExtra("products", pitems);
                                    startActivity(intent);

                                }else{
                                    Log.d(TAG, "Home calling ProductDetailsActivityWithPager ");
                                    if(pitem!=null){
                                        if(pitem.type!=null ){
                                            if( pitem.type.equalsIgnoreCase("products") ){
                                                Intent intent = new Intent(MainHomeActivity.this, ProductDetailsActivityWithPager.class);
                                                intent.putExtra("item", pitem);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            }


                        }
                    });
            }


            // Records the container the pager passed in, for use elsewhere in the activity.
            topContainer = collection;
            return view;
        }
        /**
         * The pager requests positions 0 to topData.size() - 1, matching the get(position) lookup
         * in instantiateItem.
         */
        @Override public int getCount() {
            return topData.size();
        }
        /**
         * The pager may wrap a page in an OutlineContainer. In that case the page belongs to the
         * object when the container's first child is the view instantiateItem returned; otherwise
         * the view itself must be that object.
         */
        @Override public boolean isViewFromObject(View view, Object object) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }
        /**
         * Removes the view registered for this position in the pager passed as container instead
         * of using the object argument; the pager must still hold that view for the removal to
         * find it.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((JazzyViewPager) container).findViewFromObject(position));
        }

        /**
         * Delegates to PagerAdapter unchanged.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the views of one slide. A new instance is created per page and not stored on the
         * view.
         */
        protected class ViewHolder2 {
            public ImageView img;
            public TextView textView1;
            public TextView textView;
        }
    }

    /*
     * Code behind a home screen with two swiping banners and a timer that moves one of them. MyAdapter
     * turns each ProductItem in the activity's topData list into a page, and MyCategoryBannerAdapter
     * does the same for a list of CategoryItem it is given. Each adapter registers every page it
     * inflates with its JazzyViewPager (mJazzy or mJazzy1) and later finds the page again by position,
     * so those pager fields must be set before either pager asks for pages. Tapping a product page
     * opens its details. Tapping a category either lists its sub-categories, or reads its products
     * from the content provider and opens category details, or shows a no-data message. RemindTask
     * posts to the UI thread and uses its own page counter to pick which slide to show next.
     */
    /**
     * Feeds the product banner from topData, cycling through four page layouts and opening product
     * details on tap.
     */
    private class MyAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;

        /**
         * The font is loaded from assets once here and applied to every page, so it is not
         * reloaded each time a page is created.
         */
        public MyAdapter() {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(MainHomeActivity.this);
            tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            face = Typeface.createFromAsset(getAssets(),
                    "fonts/AllerDisplay.ttf");
            Log.d(TAG, "Home MyAdapter top constructor done ");

        }

        /**
         * A new holder is made for each page and not kept, so it only groups the three view
         * lookups.
         */
        protected class ViewHolder2 {
            public ImageView img;
            public TextView textView;
            public TextView textView1;

        }

        /**
         * Builds one page: picks a layout, fills in the item's name, short description and image,
         * adds the page to the container and registers it with mJazzy under its position.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            int layout;
            Log.d(TAG, "CustomGridListActivity topdata topData.size() "
                    + topData.size());
            final ProductItem item = (ProductItem) topData.get(position);

            Log.d(TAG, "Home banner MyAdapter instantiateItem position "
                    + position + "item " + item.name);
            // Positions cycle through four layouts; for example, position 5 gives 5 % 4 = 1, so
            // det_item_hori2 is used. Any non-negative position lands in one of the four cases.
            switch (position % 4) {
                case 0:
                    layout = R.layout.det_item_hori1;
                    break;
                case 1:
                    layout = R.layout.det_item_hori2;
                    break;
                case 2:
                    layout = R.layout.det_item_hori3;
                    break;
                case 3:
                    layout = R.layout.det_item_hori4;
                    break;
                default:
                    layout = -1;
            }
            // The layout is inflated with no parent, so the page's layout params come from the
            // addView call below.
            View view = mInflater.inflate(layout, null, false);

            ViewHolder2 hold = new ViewHolder2();
            // Both text views are found by ids from library R classes; every one of the four
            // layouts needs views with those ids, or the setText calls below throw a
            // NullPointerException.
            hold.textView = (TextView) view
                    .findViewById(com.google.android.gms.R.id.text1);
            hold.textView1 = (TextView) view
                    .findViewById(com.karumi.dexter.R.id.text2);
            hold.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name "
                    + item.name + "item.imageId " + item.imageId);
            hold.textView.setText(item.name);
            hold.textView.setTypeface(face);
            hold.textView1.setText(item.shortDescription);
            // With a null imageId the image view keeps whatever the layout gave it.
            if (item.imageId != null) {
                imageLoader.DisplayImage(item.imageId, hold.img);
            }
            float density = getResources().getDisplayMetrics().density;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the page by position is what lets destroyItem find this view later, and
            // lets the pager animate it.
            mJazzy.setObjectForPosition(view, position);

            // The item rides on the view's tag, so the click listener reads it back from the
            // clicked view.
            view.setTag(item);
            // When this flag is set, product pages get no click listener and tapping them does
            // nothing.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK "
                        + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ProductItem itm = (ProductItem) v.getTag();
                        Log.d(TAG, "Home productId " + itm.productId);
                        Intent i = new Intent(MainHomeActivity.this,
                                ProductDetailsActivityWithPager.class);
                        // The whole ProductItem travels as an extra; the putExtra overload used
                        // requires it to be Serializable or Parcelable.
                        i.putExtra("item", itm);
                        startActivity(i);
                    }
                });
            }

            topContainer = container;

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed by looking up its position in mJazzy, not by using the object
            // argument.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            // ViewPager requires notifyDataSetChanged after topData changes size, or it throws
            // IllegalStateException when it finds the count has changed.
            return topData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager can wrap a page in an OutlineContainer, so its first child is what
            // gets compared with the stored page.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

    }

    /**
     * Feeds the category banner from a given list of categories; tapping a page drills down into
     * sub-categories or products.
     */
    private class MyCategoryBannerAdapter extends PagerAdapter {
        ArrayList<CategoryItem> items;
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;

        /**
         * items must not be null: its size is read in the log call right away.
         */
        public MyCategoryBannerAdapter(ArrayList<CategoryItem> items) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(MainHomeActivity.this);
            tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            face = Typeface.createFromAsset(getAssets(),
                    "fonts/AllerDisplay.ttf");
            Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done ");
            this.items = items;
            Log.d(TAG,
                    "Home MyCategoryBannerAdapter top constructor done this.items "
                            + this.items.size());

        }

        protected class ViewHolder11 {
            public ImageView img;
            public TextView textView;
            public TextView textView1;

        }

        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem inside ");
            int layout;
            // This local is a single CategoryItem and hides the list field of the same name inside
            // this method.
            final CategoryItem items = this.items.get(position);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem position "
                            + position + "item " + items.name);
            switch (position % 4) {
                case 0:
                    layout = R.layout.det_item_hori1;
                    break;
                case 1:
                    layout = R.layout.det_item_hori2;
                    break;
                case 2:
                    layout = R.layout.det_item_hori3;
                    break;
                case 3:
                    layout = R.layout.det_item_hori4;
                    break;
                default:
                    layout = -1;
            }
            View view = mInflater.inflate(layout, null, false);

            ViewHolder11 hold = new ViewHolder11();
            hold.textView = (TextView) view
                    .findViewById(com.google.android.gms.R.id.text1);
            hold.textView1 = (TextView) view
                    .findViewById(com.karumi.dexter.R.id.text2);
            hold.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem item name "
                            + items.name);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem item image "
                            + items.imageId);
            // Only the name and image are filled; the second text view keeps the layout's own
            // text.
            hold.textView.setText(items.name);
            hold.textView.setTypeface(face);
            if (items.imageId != null) {
                imageLoader.DisplayImage(items.imageId, hold.img);
            }
            float density = getResources().getDisplayMetrics().density;
            // Category pages are sized to their content in height, while product pages fill the
            // container.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mJazzy1.setObjectForPosition(view, position);

            view.setTag(items);
            // Unlike product pages, category pages always get a click listener, with no flag to
            // turn it off.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CategoryItem itm = (CategoryItem) v.getTag();
                    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                    // Finds the tapped category's children, meaning rows whose parent id equals
                    // its id, ordered by position from lowest to highest.
                    Cursor cursorSubCats = getContentResolver()
                            .query(Constant.CATEGORY_CONTENT_URI,
                                    null,
                                    CategoryItem.KEY_PARENTID + "=?",
                                    new String[] { itm.id },
                                    CategoryItem.KEY_POSTION + " ASC");
                    // If a category has, say, 3 children, this branch sends those 3 rows to
                    // CategoryListingActivity; with 0 children it falls through to loading
                    // products.
                    if (cursorSubCats != null && cursorSubCats.getCount() > 0) {
                        while (cursorSubCats.moveToNext()) {
                            ProductItem item = new ProductItem();
                            // Sub-categories are carried as ProductItem objects marked isSubCat,
                            // with productId holding the sub-category's own id.
                            item.isSubCat = true;
                            item.productId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                            item.name = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_NAME));
                            item.catId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_PARENTID));
                            item.imageId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_IMAGE));
                            items.add(item);
                        }
                        Intent i = new Intent(MainHomeActivity.this,
                                CategoryListingActivity.class);
                        // The ArrayList of sub-categories, plus the parent's id and name, are
                        // passed as extras.
                        i.putExtra("subcats", items);
                        i.putExtra("id", itm.id);
                        i.putExtra("name", itm.name);
                        startActivity(i);
                    } else {
                        Log.d(TAG, "Home onClick else ");
                        // no sub-categories: load the category's products directly
                        CursorLoader loader1 = new CursorLoader(
                                MainHomeActivity.this,
                                Constant.PRODUCT_CONTENT_URI, null,
                                ProductItem.KEY_CATID + "=?",
                                new String[] { itm.id },
                                Constant.getProductSortingOrder());
                        Log.d(TAG, "Home onClick else loader1 " + loader1);
                        ArrayList<ProductItem> items1 = new ArrayList<ProductItem>();
                        Log.d(TAG, "Home onClick else items " + items1);
                        // Products are matched by category id and sorted in the order returned by
                        // Constant.getProductSortingOrder().
                        Cursor cc = loader1.loadInBackground();
                        Log.d(TAG, "Home onClick else cc " + cc);
                        // A null or empty cursor means the category has neither sub-categories nor
                        // products, so the no-data message is shown.
                        if (cc != null && cc.getCount() > 0) {

                            while (cc.moveToNext()) {
                                ProductItem item = new ProductItem();
                                item.createdAt = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_CREATED_AT));

                                item.description = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                item.shortDescription = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                item.imageId = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_IMAGE));

                                item.name = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_NAME));

                                // If getDouble throws, the price falls back to 0.00 and the row is
                                // still added.
                                try {
                                    item.price = cc.getDouble(cc
                                            .getColumnIndex(ProductItem.KEY_PRICE));
                                } catch (Exception e) {
                                    item.price = 0.00;
                                    e.printStackTrace();
                                }

                                item.productId = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));

                                item.updatedAt = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));

                                item.type = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_TYPE));
                                item.isFav = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_ISFAV));

                                item.ins_time = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_TIME));
                                item.user = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_USER));
                                item.email = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_EMAIL));

                                item.catId = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_CATID));
                                String catId = new String(item.catId);
                                String catName = "";
                                int index = catIds.indexOf(catId);
                                // Every product gets the tapped category's name as its catName.
                                catName = itm.name;

                                item.catName = catName;

                                items1.add(item);
                            }
                            Log.d(TAG, "Home onClick else itm id " + itm.id);
                            Log.d(TAG, "Home onClick else itm name " + itm.name);

                            Intent intent = new Intent(MainHomeActivity.this,
                                    CategoryDetailsActivity.class);
                            // This always holds here, since one item was added for each row of a
                            // cursor known to have rows.
                            if (items1 != null && items1.size() > 0) {
                                intent.putExtra("products", items1);

                            }
                            // A ProductItem is used to carry the category itself, with productId
                            // holding the category's id.
                            ProductItem catItem = new ProductItem();
                            catItem.name = itm.name;
                            catItem.productId = itm.id;
                            intent.putExtra("cat", catItem);
                            startActivity(intent);
                        } else {
                            showBlanckError(R.string.no_data);

                        }
                        if (cc != null) cc.close();
                    }

                }
            });

            topContainer = container;

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are found through mJazzy1, so it must be set whenever this adapter destroys a
            // page.
            container.removeView(mJazzy1.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Same unwrapping as the product banner: a page wrapped in an OutlineContainer is
            // matched by its first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

    }

    /**
     * Advances a given pager by one slide on each timer tick, using its own page counter.
     */
    class RemindTask extends TimerTask {

        private PagerAdapter adapter;
        private JazzyViewPager mJazzySlider;
        /**
         * Index of the next slide this task shows; it is a field so its value carries over from
         * one timer tick to the next.
         */
        private int page = 0;

        public RemindTask(PagerAdapter adapter, JazzyViewPager mJazzySlider) {
            this.adapter = adapter;

            this.mJazzySlider = mJazzySlider;
        }

        @Override
        public void run() {

            // A TimerTask runs on the timer's own thread, so the pager is moved from the UI thread
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    PagerAdapter slider = adapter != null ? adapter : adapter;

                    Log.d(TAG, "slider page" + page);
                    if (adapter != null)
                        Log.d(TAG, "slider getcount() " + adapter.getCount());
                    Log.d(TAG, "slider  condition page > slider.getCount()"
                            + (page > adapter.getCount()));
                    // With 3 slides, ticks show 0, 1, 2, and then page is 3; 3 >= 3 resets page
                    // to 0, which is shown on that tick before page counts up again.
                    if (page >= slider.getCount()) {
                        page = 0;

                        if (adapter != null) {

                            mJazzySlider.setCurrentItem(page++);
                        } else {
                            mJazzySlider.setCurrentItem(page++);
                        }

                    } else {
                        Log.d(TAG, "slider page else" + page);
                        if (adapter != null) {

                            // Post-increment shows the current value of page, then advances it for
                            // the next tick.
                            mJazzySlider.setCurrentItem(page++);

                        } else {
                            mJazzySlider.setCurrentItem(page++);
                        }

                    }
                }

            });

        }
    }
}
