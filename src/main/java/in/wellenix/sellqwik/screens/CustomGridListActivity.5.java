/*
 * Shows categories in a sectioned grid and plots a category's products on a map. Products are read
 * from the local content provider by category id; when rows exist they are copied into ProductItem
 * objects and handed to background tasks that draw them. When no rows exist, a network fetch is
 * started through one of three task types chosen by Constant flags, but only if the network is up.
 * The map field is taken from the fragment with id mapLayout on first use and shared by both
 * display paths. Other methods send taps to other screens, read and set a status over the network,
 * and collect cell network details.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;
import java.util.ArrayList;
import java.util.HashMap;

import velosmobile.utils.SectionableAdapter;

/**
 * Implements ViewFactory so a ViewSwitcher can ask makeView for each child, and AnimationListener,
 * whose start and repeat callbacks do nothing here.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener,
        ViewSwitcher.ViewFactory, Animation.AnimationListener {

    /**
     * Taken from the SupportMapFragment the first time a display path needs it, then reused; every
     * display path clears it before new markers are added.
     */
    private GoogleMap map;
    BookcaseAdapter adapter;
    String catId;
    ListView list;
    ArrayList<CategoryItem> items;
    /**
     * Cache keyed by category id holding product lists already read from the provider;
     * mapProductsDownloads2 queries the provider only for ids not yet in it. While this field is
     * null, that method skips the query and goes straight to displayMap2.
     */
    HashMap<String, ArrayList> mapProducts;
    static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";

    /**
     * Static, so it is shared by every instance of this activity. It is set true when
     * showMyDialogDoctorPopUp builds its dialog and set false again only when OK is tapped.
     */
    public static boolean isDialogDisplayed = false;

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

    String layout;


    ProductItem item;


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
     * Holds a transition effect, a pager adapter and a view together. The fields are set only in
     * the constructor and read through the getters.
     */
    public class Tag {
        JazzyViewPager.TransitionEffect effect;
        PagerAdapter adapter;
        View currentView;

        Tag(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter, View currentView) {
            this.effect = effect;
            this.adapter = adapter;
            this.currentView = currentView;
        }

        JazzyViewPager.TransitionEffect getTransitionEffect() {
            return effect;
        }

        PagerAdapter getAdapter() {
            return adapter;
        }

        View getView() {
            return currentView;
        }
    }


    /**
     * Sectioned grid adapter over a two-dimensional array: the outer index is the section and the
     * inner index is the item within that section. The flat positions the list uses run through
     * the sections in order.
     */
    class BookcaseAdapter extends SectionableAdapter implements
            View.OnClickListener {

        public CategoryItem[][] BOOKS;
        ImageLoader loader;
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
                String status1 = edittext1.getText().toString();
                setDoctorStatus(status1);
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
    private void showMyDialogDoctorPopUp(final int noInternet) {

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
                    String text = getResources().getString(noInternet);
                    t.setText(text);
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
        GsmCellLocation gsmlocation = (GsmCellLocation) telephonyManager.getCellLocation();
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
        // The cell location is cast to GsmCellLocation. When it is null, the cell id and location
        // area code stay unset; otherwise both are stored as decimal strings.
        if (gsmlocation != null) {
            int cellId = gsmlocation.getCid();
            int locationAreaCode = gsmlocation.getLac();
            teleItem.setCellid(String.valueOf(cellId));
            teleItem.setLac(String.valueOf(locationAreaCode));
        }
        return teleItem;
    }
}
