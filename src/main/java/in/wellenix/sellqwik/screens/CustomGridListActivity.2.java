/*
 * Shows a catalogue screen for one category id, filling grid and slider lists from the local
 * content provider. Subcategories are tried first, then products, and a background RetrieveTopTask
 * is started when both are empty. A JazzyViewPager with a circle indicator is advanced by a Timer,
 * and the options menu draws badge counts, hosts a SearchView and routes actions to calling,
 * search, favourites, notifications and the cart. Refresh clears the in-memory maps, slider list
 * and image cache before reloading categories, while retrieveTopProducts runs a blocking SOAP
 * login-and-query whose results are parsed into the provider.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The lint suppression covers API-level checks on calls such as executeOnExecutor, and the
 * rawtypes suppression covers the untyped ArrayList fields and parameters used throughout.
 */
@SuppressLint("NewApi")
@SuppressWarnings("rawtypes")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
    static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";
    /**
     * Holds the same pager as mJazzySlider once setupJazziness has run; it stays null until then.
     */
    private JazzyViewPager mJazzy = null;
    JazzyViewPager mJazzySlider;
    /**
     * Both maps are only emptied here, in refreshCalled, and only when non-null, so a refresh
     * before they are assigned is harmless.
     */
    HashMap<String, ArrayList> mapProducts;
    HashMap<String, HashMap<String, Bitmap>> mapBitmaps;
    /**
     * Replaced on every pageSwitcher call; it drives RemindTask at a fixed rate.
     */
    Timer timer;
    ArrayList topData = new ArrayList();
    int count;
    int favcount;
    PageIndicator mIndicator = null;
    ListView list;
    ImageLoader imageLoader;
    /**
     * Cleared on refresh; getSliderItems fills the list passed in as a parameter, which may or may
     * not be this field.
     */
    ArrayList<Tag> sliderList;
    ProductItem item;
    String catId;
    /**
     * Set to null after dismissal by hideProgress, so a second hideProgress call does nothing.
     */
    ProgressDialog progressDialog;
    /**
     * Read in onCreateOptionsMenu without a null check, so it must be assigned before the menu is
     * created.
     */
    Preferences sharedPref;
    /**
     * Assigned when the menu is created; the query-submit listener reads it back through the outer
     * instance.
     */
    SearchView searchView;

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

}
