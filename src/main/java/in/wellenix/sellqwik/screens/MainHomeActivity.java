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
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.flurry.android.FlurryAgent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

/**
 * Activity that also serves as the dialog callback for okClicked and as a ViewSwitcher factory;
 * most fields are filled lazily by init and the helper loaders rather than in the constructor.
 */
public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {
    static String[] AUTHORS;
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    public static boolean isDialogDisplayed;
    /**
     * Static and shared across instances; init declares a local map with the same name, so this
     * one is not filled by the shown grouping code.
     */
    static Map<String, ArrayList<ProductItem>> parentCategories;
    static Map<String, ArrayList<ProductItem>> parentCategoriesTop10;
    String[] AUTHORS1;
    private ProductItem[][] BOOKS1;
    CategoryItem CompositeFalseObject;
    ImageView aboutus;
    BookcaseAdapter adapter;
    BookcaseAdapter adapterSec;
    CustomLayoutArrayAdapter adapternewprod;
    String bannerCatId;
    ViewGroup buttonview;
    String catId;
    String categoryIDForHome;
    CategoryItem categoryItem;
    ImageView contact;
    ArrayList<CategoryItem> customList;
    DisplayMetrics dm;
    DownloadManager downloadManager;
    ImageView endorsements;
    ImageView feedback;
    NonScrollGridtView grid;
    String img_size;
    ArrayList<String> inserted;
    Object isCompositeFalseObject;
    String isHomeID;
    ListView list;
    NonScrollListView lview;
    PagerContainer mContainer;
    JazzyViewPager mJazzySlider;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    ViewGroup mainlinearlayout;
    String newProductId;
    ProgressDialog progressDialog;
    ImageView query;
    String responseData;
    String responseDataDirect;
    SearchView searchView;
    String sessionId;
    ShimmerFrameLayout shimmerLayout;
    Timer timer;
    ViewGroup topContainer;
    String transactionId;
    TextView tv;
    String versionName;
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
    LinearLayout rl;
    String layout;
    ArrayList<CategoryItem> items;
    int count;
    int favcount;
    int notifycount;
    int page;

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
        page = 0;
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
                Intent ii=new Intent(MainHomeActivity.this,DemoMap.class);
                startActivity(ii);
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
            Cursor d = MainHomeActivity.this.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_NAME + "=?", new String[]{"Home"}, CategoryItem.KEY_POSTION + " ASC");
            Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + d.getCount());
            if (d != null && d.getCount() > 0) {
                d.moveToFirst();
                String homeCategoryID = d.getString(d.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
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
        // Favourites are rows whose category column equals the value of CategoryItem.KEY_FAV, so
        // the constant serves as a marker category id here, not as a column name.
        Cursor favcountcursor = MainHomeActivity.this.getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
                new String[]{ProductItem.KEY_USER},
                ProductItem.KEY_CATID + "=?", new String[]{CategoryItem.KEY_FAV}, null);
        if (favcountcursor != null && favcountcursor.getCount() > 0) {
            Wellenix.favcount = favcountcursor.getCount();
        } else
            Wellenix.favcount = -1;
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

    }
    /**
     * If a dialog is still flagged as shown, okClicked runs first so the dialog's accept path
     * completes before the Flurry analytics session for this activity ends.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isDialogDisplayed)
            okClicked();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Runs on every destruction of this activity, including recreation after a configuration
     * change that the activity does not handle itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
     * Starts a new java.util.Timer that runs RemindTask with the given adapter and pager on the
     * timer's own background thread; the field keeps only the most recent Timer.
     */
    public void pageSwitcher(int seconds, PagerAdapter catAdapter, JazzyViewPager mJazzySlider) {
        Log.d(TAG, "pageSwitcher enter inside ");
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
}
