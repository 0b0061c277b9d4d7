/*
 * Shows one catalog product. It fills the screen from local content-provider tables: product,
 * favourites, images, tier prices, option rows and attribute rows. Background tasks refresh those
 * tables from a SOAP web service. The session id held by the Wellenix singleton is reused while
 * the time since the last login is within Constant.SESSION_EXPIRY; otherwise a login call runs
 * first and stores the new session and login time. Each task writes rows in doInBackground, and
 * the matching populate method reads them back on the UI thread in onPostExecute, so the tables
 * carry data between threads. Error dialogs and the shared isDialogDisplayed flag all end in
 * okClicked, which finishes the activity.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flowlayout.FlowLayout;
import com.flurry.android.FlurryAgent;
import com.meetme.android.horizontallistview.HorizontalListView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * This one instance serves three callback roles: the ImageSwitcher's view factory (makeView), the
 * dialog listener (okClicked) and the cursor-loader callback for the TOP loader. All three land on
 * the same object and share its fields.
 */
public class ProductDetailsActivity extends BaseActivity implements ViewSwitcher.ViewFactory, DialogClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    static String TAG = ProductDetailsActivity.class.getName();
    /**
     * Static, so every instance of this activity and MyAlertDialogFragment share it. It is set
     * when an alert is built and cleared by that alert's OK or cancel handler. onStop finishes the
     * activity while it is still true.
     */
    public static boolean isDialogDisplayed = false;
    /**
     * Alert with a single OK button whose title is a string resource id kept in the arguments
     * bundle. Pressing OK calls the listener's okClicked, which in this activity finishes it.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;

        public static MyAlertDialogFragment newInstance(int title, DialogClickListener listener) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = listener;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");

            // The flag is set as soon as the dialog is built, before it is on screen, so onStop
            // already treats the alert as open.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity()).setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    // OK hands control to the listener before the flag is cleared.
                                    // In this activity that call finishes the screen.
                                    listener.okClicked();
                                    isDialogDisplayed = false;
                                }
                            }
                    ).create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);

            // Cancelling with back or an outside touch clears the flag without calling okClicked,
            // so the activity stays open.
            isDialogDisplayed = false;
        }
    }

    ImageSwitcher imageSwitcher;
    ViewSwitcher viewSwitcher;
    /**
     * isImage is read by RetrieveLoginTask to decide whether to hide the view switcher during
     * login. Every caller shown here sets it to false before starting a task.
     */
    boolean isImage;
    boolean isPrice;
    boolean isNotification;
    LinearLayout tableview = null;
    ProductItem productItem;
    /**
     * Tier price rows collected by populatePriceData, in KEY_INDEX order, including rows beyond
     * the five on-screen slots.
     */
    ArrayList<PriceItem> productDetails;
    /**
     * Image URLs for the current product. ImageAdapter reads this field on every call, so
     * replacing the list, as init and refreshCalled do, changes what the gallery shows once
     * notifyDataSetChanged runs.
     */
    ArrayList<String> urlDetails;
    /**
     * onCreateLoader reads _ids.get(currentRecordIndex), so the index must point into this list
     * before initData runs. init sets the index to the position of the product row's id in this
     * list.
     */
    ArrayList<String> _ids;
    int currentRecordIndex;
    /**
     * Session id sent with SOAP calls. It is refreshed from Wellenix before image calls and
     * overwritten by either login task.
     */
    String sessionId;

    /**
     * TOP is a blank final field and must be assigned here. It is the loader id used by initData
     * and checked in onCreateLoader and onLoadFinished. A currentRecordIndex of -1 means no record
     * is selected yet.
     */
    public ProductDetailsActivity() {
        super();
        TOP = 1;
        _ids = new ArrayList<String>();
        currentRecordIndex = -1;
        sessionId = null;
    }

    /**
     * Small holder that pairs a session id with a status string.
     */
    class res {
        String sessionId;
        String status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "notification onCreate ");
        setContentView(R.layout.product_details);
        // Reset so that populateData can start its one product-info fetch again for this instance.
        isalreadychecked = false;

        // The product may arrive serialized in the intent. productId is needed on both branches
        // below, either for the network fetch or for the local lookup.
        productItem = (ProductItem) getIntent().getSerializableExtra("item");
        productId = getIntent().getStringExtra("productId");
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        Log.d(TAG, "notification onCreate productItem " + productItem);
        // This cursor is only logged; both branches below do their own lookups.
        Cursor c = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
            productId
        }, Constant.getProductSortingOrder());

        Log.d(TAG, "notification productId onCreate c " + c);
        if (c != null) {
            Log.d(TAG, "notification productId onCreate c.getCount " + c.getCount());
            c.close();
        }

        // Read before the branch so that a "0" task, which skips the login, has a session id to
        // send.
        sessionId = Wellenix.getInstance().getSessionId();

        if (productItem != null) {
            Log.d(TAG, "notification onCreate productItem id " + productItem.id);
            Log.d(TAG, "notification onCreate productItem name " + productItem.name);
        }
        Log.d(TAG, "notification onCreate productId " + productId);
        Log.d(TAG, "notification onCreate isNotification " + isNotification);
        // Only a notification that arrives without a product object triggers a network fetch.
        // Every other launch is answered from the local product table and forwarded at once.
        if ((isNotification) && (productItem == null)) {

            Log.d(TAG, "notification inside RetrieveProductFeedTask ");

            // The value returned by compareTime for the last login and now is compared with
            // Constant.SESSION_EXPIRY to decide whether the stored session can be reused.
            long lastTime = Wellenix.getInstance().getLastLogin();
            long timeDiff = Wellenix.getInstance().compareTime(lastTime, System.currentTimeMillis());

            // "1" makes the task log in again before loading the product
            if (timeDiff > Constant.SESSION_EXPIRY) {

                Log.d(TAG, "notification inside RetrieveProductFeedTask calling 1");
                new RetrieveProductFeedTask().execute(new String[] { "1" });

            } else {
                Log.d(TAG, "notification inside RetrieveProductFeedTask calling 0");
                new RetrieveProductFeedTask().execute(new String[] { "0" });
            }

        } else {
            Log.d(TAG, "notification else intent");
            // getItem runs its query synchronously on this thread. It returns null when the
            // product is not stored, and in that case a null item is forwarded.
            ProductItem item = getItem(this, productId);
            Intent intent = new Intent(this, ProductDetailsActivityWithPager.class);
            intent.putExtra("item", item);
            intent.putExtra("productId", productId);
            intent.putExtra("isNotify", true);
            startActivity(intent);

            // Finishing right after forwarding keeps this screen from staying under the pager
            // screen.
            this.finish();
        }
        // The listener is created here and attached to image views later, whenever an image is
        // shown in the large view.
        imageListener = new ImgListener();

    }

    /**
     * imageLoader serves the gallery thumbnails in ImageAdapter, and loader serves the large image
     * in the switcher. init creates both.
     */
    ImageLoader imageLoader;
    ImageAdapter adapter;
    ImageLoader loader;
    /**
     * These task handles are kept so that onBackPressed can cancel any task still running.
     */
    RetrieveLoginTask loginTask;
    RetrieveImageTask imageTask;
    RetrieveFeedTask feedTask;
    String productId;
    SearchView searchView;

    /**
     * Builds a ProductItem from the product-table row whose product id matches, reading on the
     * calling thread through CursorLoader.loadInBackground. Each row replaces item, so with
     * several matches the last row wins; with no match or a null cursor the result is null. A
     * price that cannot be read as a double becomes 0. catId and catName both take the category-id
     * column, and sku is not read.
     */
    public static ProductItem getItem(Context con, String productId) {
        ProductItem item = null;

        Cursor cc = new CursorLoader(con, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
            productId
        }, null).loadInBackground();

        Log.i(TAG, "getItem productId " + productId);
        Log.i(TAG, "getItem cc " + cc);
        if (cc != null) {
            if (cc.getCount() > 0) {
                Log.i(TAG, "getItem cc.getCount " + cc.getCount());
                while (cc.moveToNext()) {
                    item = new ProductItem();
                    item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
                    Log.i(TAG, "getItem createAt " + item.createdAt);
                    item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    Log.i(TAG, "getItem description " + item.description);
                    item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    Log.i(TAG, "getItem shortDescription " + item.shortDescription);
                    item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                    Log.i(TAG, "getItem imageId " + item.imageId);
                    item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                    Log.i(TAG, "getItem item.name " + item.name);
                    try {
                        item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                        Log.i(TAG, "getItem item.price " + item.price);
                    } catch (Exception e) {
                        item.price = 0;
                        e.printStackTrace();
                    }
                    item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    Log.i(TAG, "getItem item.productId " + item.productId);
                    item.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                    item.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                    item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                    String catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                    Log.i(TAG, "getItem S " + catId);
                    item.catId = catId;
                    item.catName = catId;
                }
            }
            cc.close();
        }

        return item;
    }

    ImgListener imageListener;

    /**
     * Opens TranparentActivity with the URL held in the clicked view's tag, but only when
     * Constant.ZOOM_ENABLE is set. Every caller sets the tag to the image URL before attaching
     * this listener, because the tag is read with toString().
     */
    private class ImgListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Constant.ZOOM_ENABLE) {
                String url = v.getTag().toString();
                Intent intent = new Intent(ProductDetailsActivity.this, TranparentActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the screen for productItem, which onLoadFinished sets just before calling this method.
     * It clears the image and price lists and restores the favourite star from the favourites
     * table. It fills name, video, description, stock and price from the product row, then builds
     * the image switcher and gallery. Finally it decides from the row's age whether to refresh
     * images from the network. productItem and its productId must be non-null.
     */
    public void init() {
        Log.d(TAG, "Inside init ");
        productDetails = new ArrayList<PriceItem>();
        urlDetails = new ArrayList<String>();
        viewSwitcher = (ViewSwitcher) this.findViewById(R.id.switcher11);

        // Captured on entry so the age check at the end measures from the start of init.
        long cTime = System.currentTimeMillis();

        Cursor c = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        }, Constant.getProductSortingOrder());

        // The favourites table decides the star. A product with no row there is reset to "false",
        // whatever the product table held.
        if ((c != null) && (c.getCount() > 0)) {
            c.moveToFirst();
            String favString = c.getString(c.getColumnIndex(ProductItem.KEY_ISFAV));
            productItem.isFav = favString;
        } else {
            productItem.isFav = "false";
        }
        if (c != null) {
            c.close();
        }
        if (productItem.isFav != null) {
            if (productItem.isFav.equalsIgnoreCase("true")) {
                ImageView instokimg;
                instokimg = (ImageView) findViewById(R.id.txt_instock_img);
                instokimg.setImageResource(R.drawable.star_activ);
            }
        }
        Log.e("JJJJJJJJJJJJJJJJJ", productItem.productId);
        Button button = (Button) findViewById(R.id.btnOrder);
        button.setEnabled(true);
        Cursor cursor = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        }, Constant.getProductSortingOrder());

        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String id = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_ID));
            // indexOf compares by value, so new String(id) matches the same entries that id would.
            // The result is -1 when the row's id is not in _ids.
            currentRecordIndex = _ids.indexOf(new String(id));
            String name = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_NAME));
            String shortdes = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));

            TextView title = (TextView) findViewById(R.id.txt_brand_name);
            title.setText(name);
            TextView txtShortDesc = (TextView) findViewById(R.id.txt_brand_category);
            txtShortDesc.setText(shortdes);
            // The click listener below captures videourl, so the variable must stay effectively
            // final.
            String videourl = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_VIDEOURL));
            Log.d(TAG, "INIT c videourl----------------------video------" + videourl);

            Button btnchkvideo = (Button) findViewById(R.id.btnchkvideo);
            LinearLayout checkvideo_container = (LinearLayout) findViewById(R.id.checkvideo_container);
            // A null or empty URL hides both the video button and its container.
            if ((videourl != null) && (videourl.length() > 0)) {
                checkvideo_container.setVisibility(View.VISIBLE);
                btnchkvideo.setVisibility(View.VISIBLE);
                btnchkvideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductDetailsActivity.this, VideoViewActivity.class);
                        intent.putExtra("video", videourl);

                        startActivity(intent);

                    }
                });

            } else {
                checkvideo_container.setVisibility(View.GONE);
                btnchkvideo.setVisibility(View.GONE);
            }

            String desc = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));
            TextView txtDesc = (TextView) findViewById(R.id.txt_description);
            txtDesc.setText(desc);
            // The text view is filled first; the whole description block is then hidden when the
            // text is null or empty.
            if (desc == null || desc.length() == 0)
                ((LinearLayout) findViewById(R.id.desc_container)).setVisibility(View.GONE);
            // The row's quantity is shown only until the branch below replaces the text, and that
            // branch uses productItem.qty, copied from this column. For example, qty 0 or less
            // shows the out-of-stock string in red, and qty 7 shows "Stock = 7" in green.
            int stock = cursor.getInt(cursor
                    .getColumnIndex(ProductItem.KEY_QTY));
            productItem.qty = stock;

            TextView txt_stock1 = (TextView) findViewById(R.id.txt_stock1);
            txt_stock1.setText(String.valueOf(stock));
            Log.d(TAG, "Stock = " + stock);
            if (productItem.qty <= 0) {
                txt_stock1
                        .setTextColor(getResources().getColor(R.color.red_text_color));
                txt_stock1.setText(R.string.out_of_stock);
            } else {
                txt_stock1.setTextColor(getResources().getColor(R.color.green_text_color));
                txt_stock1.setText("Stock = " + productItem.qty);
            }

            cursor.getString(cursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));

            TextView txt_price1 = (TextView) findViewById(R.id.txt_price1);
            // The price is shown with two decimals, so 12.5 becomes "12.50". A price of exactly 0
            // hides the whole price container.
            txt_price1.setText("" + String.format("%.2f", productItem.price));
            Log.d(TAG, "productItem.price = " + productItem.price);
            if (productItem.price == 0)
                ((LinearLayout) findViewById(R.id.price_container)).setVisibility(View.GONE);

            // This runs before imageSwitcher and adapter may exist. That works because the image
            // task's onPostExecute, which uses them, runs on the UI thread only after init has
            // returned and created them below.
            refreshCalled();
        }
        if (cursor != null) {
            cursor.close();
        }

        imageLoader = new ImageLoader(this);
        // Guarded so that a repeated init call does not call setFactory again, which would try to
        // add more children to the switcher.
        if (imageSwitcher == null) {
            imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
            imageSwitcher.setFactory(this);
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_in));
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out));
        }
        loader = new ImageLoader(this);
        // Thumbnail strip backed by urlDetails; tapping a thumbnail shows that image in the large
        // switcher view.
        final HorizontalListView gallery = (HorizontalListView) findViewById(R.id.gallery1);
        gallery.setDividerWidth(15);
        adapter = new ImageAdapter(this);
        gallery.setAdapter(adapter);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v,
                    int position, long id) {
                gallery.setSelection(position);
                // Draws straight into the switcher's current view without switching children. The
                // tag is set before the zoom listener because ImgListener reads it.
                ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = urlDetails.get(position);
                imageView.setTag(url);
                imageView.setOnClickListener(imageListener);
                if (urlDetails.get(position) != null) {

                    loader.DisplayImage(url, imageView);
                }

            }
        });

        // Stays -1 when ins_time is null or not a number, since parseLong throws
        // NumberFormatException for both. Otherwise it is the row's age in milliseconds: an
        // ins_time of 1000 with cTime 5000 gives 4000.
        long imgtime = -1;

        try {
            imgtime = cTime - Long.parseLong(productItem.ins_time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Admins, when the flag is on, refresh on every visit while online. Everyone else
        // refreshes only when the row is older than Constant.PRO_EXPIRY. Being offline skips the
        // refresh silently here, unlike refreshCalled's own offline dialog.
        if (Constant.ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY
                && Wellenix.getInstance().getPrefs().getGroupName() != null
                && Wellenix.getInstance().getPrefs().getGroupName().equals("Admin")) {
            Log.d("CatDetails", "expiry productActivity ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY if");
            if (Wellenix.getInstance().isConnectingToInternet()) {
                refreshCalled();
            }
        } else {
            Log.d("CatDetails", "expiry productActivity else if");
            if (imgtime > Constant.PRO_EXPIRY) {
                Log.d("CatDetails", "expiry productActivity Else if");
                if (Wellenix.getInstance().isConnectingToInternet()) {
                    refreshCalled();
                }
            }
        }

    }

    /**
     * After finishing, running tasks are cancelled with interruption. A cancelled AsyncTask skips
     * onPostExecute, so no populate method runs on the closing screen. The login dialog reference
     * is also dropped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
        if (feedTask != null) {
            feedTask.cancel(true);
            feedTask = null;
        }
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask.dialog = null;
            loginTask = null;
        }
    }

    /**
     * The star view from the last addItem call. It is kept so that insertData can update the icon
     * after the customer form returns through onActivityResult.
     */
    View favView;

    /**
     * Toggles the favourite state of productItem. Removing deletes the favourites row, sets ISFAV
     * to "false" on the product row and shows the empty star. Adding needs a stored customer with
     * a person name. Without one, it opens FaDataInputActivity with request code 100, and the
     * insert happens in onActivityResult on RESULT_OK. v must be an ImageView, because it is cast
     * to set the icon.
     */
    public void addItem(View v) {
        this.favView = v;
        if ((productItem.isFav != null) && (productItem.isFav.equalsIgnoreCase("true"))) {
            // remove from favourites

            getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
                productItem.productId
            });

            ContentValues values = new ContentValues();
            values.put(ProductItem.KEY_ISFAV, "false");

            getContentResolver().update(Constant.PRODUCT_CONTENT_URI, values, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
                productItem.productId
            });
            productItem.isFav = "false";

            Toast.makeText(this, "Product removed from Favourite", Toast.LENGTH_LONG).show();
            ImageView instkimgv = (ImageView) v;
            instkimgv.setImageResource(R.drawable.star);
        } else {
            // add to favourites, asking for the customer first if none is stored
            if ((Wellenix.getInstance().getPrefs().getFavUserDTO() != null) && (Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson() != null)) {
                insertData();
            } else {
                Intent i = new Intent(this, FaDataInputActivity.class);
                startActivityForResult(i, 100);

            }
            
        }
    }
    /**
     * Drops the stored customer, so the next add to favourites opens the customer form again.
     */
    public void clearCustomer(){
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
    }
    /**
     * Copies productItem into a new favourites row under category id CategoryItem.KEY_FAV, tagged
     * with the stored customer's person name and email. It then marks the product row as a
     * favourite, updates the star and logs a Flurry "fav_inserted" event with customer and product
     * details. The stored customer is dereferenced without a null check. addItem checks for one
     * before calling; the other caller is a RESULT_OK from the customer form.
     */
    public void insertData(){
        String email = null;
        String username = null;
        email = Wellenix.getInstance().getPrefs().getFavUserDTO().getEmail();
        username = Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();
            ContentValues values = new ContentValues();
            values.put(ProductItem.KEY_PRODUCT_ID, productItem.productId);
            values.put(ProductItem.KEY_TYPE, productItem.type);
            values.put(ProductItem.KEY_SKU, productItem.sku);
            values.put(ProductItem.KEY_CATID, CategoryItem.KEY_FAV);
            values.put(ProductItem.KEY_QTY, productItem.qty);
            values.put(ProductItem.KEY_NAME, productItem.name);
            values.put(ProductItem.KEY_DESCRIPTION, productItem.description);
            values.put(ProductItem.KEY_SHORTDESCRIPTION, productItem.shortDescription);
            values.put(ProductItem.KEY_PRICE, productItem.price);
            values.put(ProductItem.KEY_IMAGE, productItem.imageId);
            values.put(ProductItem.KEY_ISFAV, "true");
            values.put(ProductItem.KEY_USER, username);
            values.put(ProductItem.KEY_EMAIL, email);
            getContentResolver().insert(Constant.FAVPRODUCT_CONTENT_URI, values);

            ContentValues Pvalues = new ContentValues();
            Pvalues.put(ProductItem.KEY_ISFAV, "true");
            Pvalues.put(ProductItem.KEY_USER, username);
            Pvalues.put(ProductItem.KEY_EMAIL, email);


            getContentResolver().update(Constant.PRODUCT_CONTENT_URI, Pvalues, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
                productItem.productId
            });
            productItem.isFav = "true";

            Toast.makeText(this, "Product added in Favourite", Toast.LENGTH_LONG).show();
            // Uses favView rather than a parameter because this can run from onActivityResult,
            // after addItem has already returned.
            ImageView instkimgv = (ImageView) favView;
            instkimgv.setImageResource(R.drawable.star_activ);
            Map<String, String> flurryparams = new HashMap<String, String>();

            flurryparams.put("customer_name", username);
            flurryparams.put("customer_email", email);
            flurryparams.put("customer_mobile_no", Wellenix.getInstance().getPrefs().getFavUserDTO().getContactno());
            flurryparams.put("product_name", productItem.name);
            FlurryAgent.logEvent("fav_inserted", flurryparams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100, the customer form, is handled. A cancelled form leaves the product out
        // of favourites.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                insertData();
            }
        }

    }

    /**
     * Starts a fresh image download for productItem. It creates new empty lists, shows child 0 of
     * viewSwitcher, and deletes the stored image rows so that RetrieveImageTask's inserts replace
     * them rather than add to them. When offline it shows an error dialog, and that dialog's OK
     * finishes the activity. With an expired session the login task runs first and passes the
     * "image" request on; otherwise the image task starts with the current session id.
     */
    public void refreshCalled() {
        productDetails = new ArrayList<PriceItem>();
        urlDetails = new ArrayList<String>();
        viewSwitcher.setDisplayedChild(0);
        int count = getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, PriceItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        });
        Log.e("Delete Count", "" + count);
        // RetrieveLoginTask's onPostExecute looks for exactly this single "image" entry before
        // starting the image task.
        String[] param = new String[] {
            "image"
        };
        isImage = false;
        long lastTime = Wellenix.getInstance().getLastLogin();
        if ((param != null) && (param.length > 0)) {
            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showError(R.string.no_internet);
            } else {
                long timeDiff = Wellenix.getInstance().compareTime(lastTime, System.currentTimeMillis());
                if (timeDiff > Constant.SESSION_EXPIRY) {
                    loginTask = new RetrieveLoginTask();
                    loginTask.execute(param);
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                    imageTask = new RetrieveImageTask();
                    imageTask.execute(param);

                }

            }
        }
    }

    /**
     * Opens an order screen for productItem: OrderScreen1 for type "configurable", Order2Popup for
     * any other non-null type, and nothing when the item or its type is null. The activity
     * finishes in every case, including after an exception, which is only logged.
     */
    public void onOrder(View v) {
        try {
            if (productItem != null) {
                Log.d("Msg", "ProductdetailsActivity onOrder " + productItem.productId);
            }
            if (productItem != null) {
                if (productItem.type != null) {
                    Log.d("Msg", "ProductdetailsActivity onOrder type" + productItem.type);
                    if ((productItem.type != null) && (productItem.type.equals("configurable"))) {

                        Log.d("Msg", "ProductdetailsActivity onOrder configurable configurable");

                        Log.d("Msg", "ProductdetailsActivity onOrder productItem " + productItem);
                        Log.d("Msg", "ProductdetailsActivity onOrder productItem pid " + productItem.productId);
                        Intent intent = new Intent(this, OrderScreen1.class);
                        intent.putExtra("item", productItem);
                        this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, Order2Popup.class);
                        intent.putExtra("item", productItem);
                        this.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Msg", "ProductdetailsActivity onOrder exception " + e);

        }

        this.finish();

    }

    /**
     * The switcher's factory calls this for each child. A white background and CENTER scaling are
     * the look before an image loads; the code that loads an image switches the view to
     * transparent and FIT_CENTER.
     */
    @Override
    public View makeView() {

        ImageView v = new ImageView(this);
        v.setBackgroundColor(Color.WHITE);
        v.setScaleType(ImageView.ScaleType.CENTER);
        v.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return v;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        getMenuInflater().inflate(R.menu.menu_product, menu);

        // The search action's view is a support SearchView configured from this activity's
        // searchable info, with its search icon replaced by the app's drawable.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        ImageView buton = (ImageView) searchView.findViewById(com.karumi.dexter.R.id.search_button);
        buton.setImageResource(R.drawable.ic_action_search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

            // Submitting opens SearchResultsActivity with the query, clearing activities above it
            // if one already exists in the task. Returning false leaves the SearchView's default
            // submit handling in place as well.
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(ProductDetailsActivity.this, SearchResultsActivity.class);
                intent.putExtra("query", query);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            }
        });

        return true;
    }

    /**
     * Refresh is skipped when offline, so the menu never raises the no-internet dialog. Every item
     * still reaches super afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                if (Wellenix.getInstance().isConnectingToInternet()) {
                    refreshCalled();
                }
                break;
            case R.id.action_enquiry:
                Intent intent = new Intent(this, EnquiryInputActivity.class);
                startActivity(intent);
                break;
            case R.id.action_clearcust:
            clearCustomer();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSearchRequested() {
        // Passes an app-data bundle to the system search UI; returning true reports that search
        // was started.
        Bundle appData = new Bundle();
        appData.putString("query", "query");
        startSearch(null, false, appData, false);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop bracket the Flurry session with the screen's visible lifetime.
        FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An alert still showing when the screen stops is treated as if OK had been pressed, which
        // finishes the activity.
        if (isDialogDisplayed) {
            isDialogDisplayed = false;
            okClicked();
        }
        FlurryAgent.onEndSession(this);

    }

    /**
     * Runs on the worker thread of RetrieveProductFeedTask. It sends catalogProductInfo with the
     * session and product id, then parses the reply with Parser.parseProductsInfo into a table of
     * ProductItem. For each product it saves the option and attribute rows, inserts a product row
     * stamped with the current time, and sets productItem. Every failure, including a null
     * response, is only logged, so productItem keeps its previous value and the caller sees no
     * error.
     */
    public void getProductInfo(String sessionId, String productId) {
        try {
            Log.e("HEMANT -- getProductInfo -- ", "productId -- " + productId);
            SoapObject result;

            // A SOAP 1.1 envelope with dotNet set and explicit schema and encoding namespaces;
            // every SOAP call in this class builds the same envelope.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            SoapObject request = new SoapObject("urn:Magento", "catalogProductInfo");

            Log.d("getProductInfo", "result request " + request);
            request.addProperty("sessionId", sessionId);
            request.addProperty("productId", productId);

            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
            Log.d("getProductInfo", "androidHttpTransport " + androidHttpTransport);
            androidHttpTransport.debug = true;

            // The SOAP action is empty; the request object's name selects the remote method.
            androidHttpTransport.call("", envelope);
            result = (SoapObject) envelope.getResponse();
            Log.d("getProductInfo", "result response " + result.toString());

            Hashtable hash = Parser.parseProductsInfo(result, true);
            Log.d("onCreate", "ProductInfo List size " + hash.size());
            Enumeration<ProductItem> plist = hash.elements();
            while (plist.hasMoreElements()) {
                ProductItem product = plist.nextElement();

                Log.d("ProductDetails ", "while product " + product);

                ContentValues values = new ContentValues();

                if (product != null) {

                    Log.d("ProductDetails ", "while product product.productId " + product.productId);
                    Log.d("ProductDetails ", "while product product.name " + product.name);
                    Log.d("ProductDetails ", "while product product.sku " + product.sku);
                    Log.d("ProductDetails ", "while product product.description " + product.description);
                    Log.d("ProductDetails ", "while product product.shortdescription " + product.shortDescription);

                    values.put(ProductItem.KEY_PRODUCT_ID, product.productId);
                    values.put(ProductItem.KEY_TYPE, product.type);

                    Log.d("ProductDetails ", "while product product.type " + product.type);

                    values.put(ProductItem.KEY_SKU, product.sku);
                    values.put(ProductItem.KEY_CATID, product.catId);

                    values.put(ProductItem.KEY_NAME, product.name);
                    values.put(ProductItem.KEY_DESCRIPTION, product.description);
                    values.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
                    values.put(ProductItem.KEY_PRICE, product.price);
                    values.put(ProductItem.KEY_IMAGE, product.imageId);
                    values.put(ProductItem.KEY_VIDEOURL, product.videourl);
                    Log.d("ProductDetails ", "while product product.videourl " + product.videourl);
                    values.put(ProductItem.KEY_QTY, product.qty);
                    // init later subtracts this insert time from the current time to decide
                    // whether the cached data is older than Constant.PRO_EXPIRY.
                    values.put(ProductItem.KEY_TIME, System.currentTimeMillis());

                    if ((product != null) && (product.associatedItemList != null)) {

                        saveAssociatedProductOptions(product.productId, product.associatedItemList);

                    }

                    if ((product != null) && (product.additionalAttributeList != null)) {

                        saveAdditionalAttributes(product.productId, product.additionalAttributeList);

                    }

                    // The option and attribute lists are cleared once saved. productItem, which
                    // the task later puts in an intent, no longer holds them, and they are read
                    // back from their tables instead.
                    productItem = product;
                    Log.d("ProductDetails ", "while product productItem.type " + productItem.type);
                    productItem.additionalAttributeList = null;
                    productItem.associatedItemList = null;
                }
                getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, values);
            }

        } catch (Exception e) {
            try {
                Log.d("44XXXXXXXXXXXXXXXXXXXXXX", "" + e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (productItem == null) {
                showError(R.string.unknown_error);
            }
        }

    }

    /**
     * Replaces the stored attributes of one product: it deletes the product's rows, then inserts
     * one row per non-null item, leaving null fields out of the values. Delete failures are
     * ignored, and each insert failure is logged so one bad item does not stop the rest. An empty
     * list just clears the product's rows.
     */
    private void saveAdditionalAttributes(String productId, ArrayList<AttrItem> list) {
        Log.d(TAG, "populateData saveAdditionalAttributes inside   ");
        try {
            getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, AttrItem.KEY_PRODUCT_ID + "=?", new String[] {
                productId
            });
        } catch (Exception ex) {
            // nothing to delete
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AttrItem attrItem = list.get(i);
                if (attrItem != null) {

                    ContentValues values = new ContentValues();
                    if (productId != null) {
                        values.put(AttrItem.KEY_PRODUCT_ID, productId);
                    }

                    if (attrItem.getAttr_code() != null) {
                        values.put(AttrItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
                    }

                    if (attrItem.getAttr_value() != null) {
                        values.put(AttrItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());
                    }

                    Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_code   " + attrItem.getAttr_code());

                    Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_value()  " + attrItem.getAttr_value());

                    try {
                        getContentResolver().insert(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, values);
                    } catch (Exception e) {

                        Log.d(TAG, "saveAdditionalAttributes infoTask exception " + e);
                    }
                }

            }

        }

    }

    /**
     * Same replace pattern for the options of a configurable product, keyed by KEY_CONFIG_PROD_ID.
     * Each row also stores its list position in KEY_INDEX, so the third option gets 2. A null
     * productId inserts nothing after the delete attempt, and an empty list only clears the table
     * for that product.
     */
    private void saveAssociatedProductOptions(String productId, ArrayList<AssociatedItem> list) {

        Log.d(TAG, "populateData saveAssociatedProductOptions  " + productId);
        try {
            getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, AssociatedItem.KEY_CONFIG_PROD_ID + "=?", new String[] {
                productId
            });
        } catch (Exception ex) {
            // nothing to delete
        }
        if (productId != null) {

            if (list != null && list.size() > 0) {
                Log.d(TAG, "saveAssociatedProductOptions list.size()  " + list.size());

                for (int i = 0; i < list.size(); i++) {
                    AssociatedItem option = list.get(i);
                    if (option != null) {

                        ContentValues values = new ContentValues();
                        if (productId != null) {
                            values.put(AssociatedItem.KEY_CONFIG_PROD_ID, productId);
                        }

                        if (option.getAssociatedProductid() != null) {
                            values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, option.getAssociatedProductid());
                        }

                        Log.d(TAG, "saveAssociatedProductOptions  infoTask insert assoId  " + option.getAssociatedProductid());

                        if (option.getAttr_id() != null) {
                            values.put(AssociatedItem.KEY_ATTRIBUTE_ID, option.getAttr_id());
                        }

                        if (option.getAttr_code() != null) {
                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, option.getAttr_code());
                        }

                        Log.d(TAG, "saveAssociatedProductOptions  infoTask insert attr value " + option.getAttr_value());

                        if (option.getAttr_value() != null) {
                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, option.getAttr_value());
                        }

                        if (option.getAttr_code_label() != null) {
                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, option.getAttr_code_label());
                        }
                        if (option.getStock1() != null) {
                            values.put(AssociatedItem.KEY_STOCK1, option.getStock1());
                        }

                        if (option.getStock2() != null) {
                            values.put(AssociatedItem.KEY_STOCK2, option.getStock2());
                        }

                        if (option.getAttr_value_label() != null) {
                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, option.getAttr_value_label());
                        }
                        if (option.getPrice() != null) {
                            values.put(AssociatedItem.KEY_PRICE, option.getPrice());
                        }

                        if (option.getQty() != null) {
                            values.put(AssociatedItem.KEY_QTY, option.getQty());
                        }

                        Log.d(TAG, "ScreenSlideFragment populateData option saving " + option.getAttr_value_label());

                        values.put(AssociatedItem.KEY_INDEX, i);

                        Log.d(TAG, "ScreenSlideFragment populateData option index " + i);

                        try {
                            getContentResolver().insert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, values);
                        } catch (Exception e) {

                            Log.d(TAG, "saveAssociatedProductOptions infoTask exception " + e);
                        }
                    }

                }

            }
        }

    }

    /**
     * Guards the one-time network fetch that populateData starts when no option or attribute rows
     * are stored, so an empty reply cannot start fetch after fetch.
     */
    boolean isalreadychecked = false;

    /**
     * Builds the specification section and the image gallery from the tables. When
     * Constant.ENABLE_PRODUCTINFO is set, it lays out one FlowLayout row per option attribute with
     * its distinct value labels, a price row for the associated products, and a table of
     * additional attributes. When no such rows exist it fetches the product once instead. It then
     * shows stored images, or starts a download when none are stored. urlDetails is appended to,
     * never cleared, so it must start empty.
     */
    public void populateData() {

        Log.d(TAG, "populateData infoTask productItem id  " + productItem.productId);
        if (Constant.ENABLE_PRODUCTINFO) {

            Cursor optionCursor = null;
            try {
                optionCursor = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID + "=?", new String[] {
                    productItem.productId
                }, AssociatedItem.KEY_ASSOCIATED_PROD_ID + " " + "ASC");
            } catch (Exception ex) {
                // treated as no options
            }

            Cursor attrCursor = null;
            try {
                // With Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS set, attribute rows are not
                // read. Only options can then fill the section, and with no options the else
                // branch fetches.
                if (!Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS) {
                    attrCursor = getContentResolver().query(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, AttrItem.KEY_PRODUCT_ID + "=?", new String[] {
                        productItem.productId
                    }, null);
                }
            } catch (Exception ex) {
                // treated as no attributes
            }

            Log.d(TAG, "populatedata infoTask db attrinfo " + attrCursor);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Widths are fractions of the screen width less 20 px, using integer division. On a
            // 1080 px screen the width is 1060, so labels get a minimum of 1060/6 = 176 px and
            // values 1060/8 = 132 px.
            int width = displaymetrics.widthPixels - 20;
            ((LinearLayout) findViewById(R.id.spec_container)).setVisibility(LinearLayout.VISIBLE);
            tableview = (LinearLayout) findViewById(R.id.table);

            LinearLayout tableitems = (LinearLayout) findViewById(R.id.tableitems);
            // Cleared first so that a second call does not stack duplicate rows.
            tableitems.removeAllViews();

            if (((optionCursor != null) && (optionCursor.getCount() > 0)) || ((attrCursor != null) && (attrCursor.getCount() > 0))) {

                // Keyed by attribute id, so several option rows for one attribute collapse into
                // one entry, and the row read last supplies the label and price. Hashtable
                // enumeration order is unspecified, so attribute rows may not appear in query
                // order.
                Hashtable<String, AssociatedItem> optionList = new Hashtable<String, AssociatedItem>();

                ArrayList<AssociatedItem> attrList = new ArrayList<AssociatedItem>();

                if ((optionCursor != null) && (optionCursor.getCount() > 0)) {

                    while (optionCursor.moveToNext()) {
                        AssociatedItem attrItem = new AssociatedItem();
                        String attrId = optionCursor.getString(optionCursor.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                        attrItem.setAttr_id(attrId);
                        attrItem.setAttr_code_label(optionCursor.getString(optionCursor.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL)));
                        attrItem.setPrice(optionCursor.getString(optionCursor.getColumnIndex(AssociatedItem.KEY_PRICE)));
                        if (attrId != null) {
                            optionList.put(attrId, attrItem);
                        }

                    }

                    if ((optionList != null) && (optionList.size() > 0)) {

                        Enumeration<AssociatedItem> plist = optionList.elements();
                        Log.d(TAG, "Screen after parsing ");
                        FlowLayout priceRowFlow = null;
                        while (plist.hasMoreElements()) {
                            AssociatedItem attr = plist.nextElement();
                            Log.d(TAG, "attrs attrid " + attr.getAttr_id());

                            // A second query per attribute lists all of its values for this
                            // configurable product, ordered by associated product id.
                            Cursor data = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,

                            AssociatedItem.KEY_CONFIG_PROD_ID + "=? and " + AssociatedItem.KEY_ATTRIBUTE_ID + "=?", new String[] {
                                productItem.productId, attr.getAttr_id()
                            },

                            AssociatedItem.KEY_ASSOCIATED_PROD_ID + " " + "ASC");

                            // value labels already shown in this row
                            Hashtable<String, String> underscorehashlist = new Hashtable<String, String>();

                            if ((data != null) && (data.getCount() > 0)) {
                                FlowLayout attrTableLayout = new FlowLayout(this);

                                Log.d(TAG, "attrs row " + attrTableLayout);

                                String attrlabel = attr.getAttr_code_label();

                                TextView attrLabel = new TextView(this);
                                attrLabel.setVisibility(TextView.VISIBLE);
                                attrLabel.setText(attrlabel);
                                attrLabel.setGravity(Gravity.LEFT);
                                int labelWidth = width / 6;
                                attrLabel.setMinimumWidth(labelWidth);

                                int color = getResources().getColor(R.color.list_header_color);
                                attrLabel.setTextColor(color);
                                attrTableLayout.addView(attrLabel);

                                Log.d(TAG, "attrs data " + data);

                                String price = attr.getPrice();

                                // A price row is started for each attribute whose kept entry has a
                                // non-null price. priceRowFlow is reassigned each time, so the row
                                // started by the last such attribute is the one filled and added
                                // after the loop.
                                if (price != null) {

                                    priceRowFlow = new FlowLayout(this);

                                    TextView attrLabel1 = new TextView(this);
                                    attrLabel1.setVisibility(TextView.VISIBLE);
                                    attrLabel1.setText("Price");
                                    attrLabel1.setGravity(Gravity.LEFT);
                                    int priceLabelWidth = width / 6;
                                    attrLabel1.setMinimumWidth(priceLabelWidth);

                                    int color1 = getResources().getColor(R.color.list_header_color);
                                    attrLabel1.setTextColor(color1);

                                    priceRowFlow.addView(attrLabel1);
                                }

                                while (data.moveToNext()) {

                                    String valueLabel = data.getString(data.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));

                                    Log.d(TAG, "attrs valueLabel " + valueLabel);

                                    TextView attrValueLabel = new TextView(this);
                                    attrValueLabel.setText(valueLabel);
                                    attrValueLabel.setVisibility(TextView.VISIBLE);
                                    attrValueLabel.setPadding(10, 0, 0, 0);

                                    int valueWidth = width / 8;
                                    attrValueLabel.setMinimumWidth(valueWidth);

                                    Log.d(TAG, "attrs row.getTag() " + attrTableLayout.getTag());

                                        // Each value label is shown once per attribute, so rows
                                        // labelled S, M, S give S and M. The first label goes in
                                        // unconditionally because the table starts empty.
                                        if (underscorehashlist.size() == 0) {
                                            attrTableLayout.addView(attrValueLabel);

                                            String stock = data.getString(data.getColumnIndex(AssociatedItem.KEY_PRICE));

                                            underscorehashlist.put(valueLabel, valueLabel);
                                        } else {
                                            if (!underscorehashlist.containsKey(valueLabel)) {
                                                attrTableLayout.addView(attrValueLabel);

                                                String stock = data.getString(data.getColumnIndex(AssociatedItem.KEY_PRICE));

                                                underscorehashlist.put(valueLabel, valueLabel);
                                            }
                                        }

                                }

                                // The attribute row is added only when the attribute has value
                                // rows for this product.
                                tableitems.addView(attrTableLayout);
                            }
                            if (data != null) {
                                data.close();
                            }
                        }

                        if (optionCursor != null) {

                            // The earlier while loop left the cursor past the end, so it is moved
                            // back. The do-while is safe because this branch runs only when the
                            // cursor has rows.
                            optionCursor.moveToFirst();
                            ArrayList<String> assStringList = new ArrayList<String>();
                            do {

                                String assprodid = optionCursor.getString(optionCursor.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));

                                // Collects distinct associated product ids in first-seen order,
                                // which follows the query's ascending sort.
                                if ((assprodid != null) && (!assStringList.contains(assprodid))) {
                                    assStringList.add(assprodid);
                                }

                            } while (optionCursor.moveToNext());

                            // add the price of each associated product
                            if ((assStringList != null) && (assStringList.size() > 0)) {

                                Log.d(TAG, "Screen assProdList.size() " + assStringList.size());

                                for (int i = 0; i < assStringList.size(); i++) {

                                    String assprodid = assStringList.get(i);

                                    // This lookup uses the associated id alone and takes the first
                                    // row's price. Only null or the exact string "0" is skipped; a
                                    // price of 450 adds the cell "Rs 450".
                                    Cursor data = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?", new String[] {
                                        assprodid
                                    }, null);
                                    if ((data != null) && (data.getCount() > 0)) {
                                        data.moveToNext();
                                        String price = data.getString(data.getColumnIndex(AssociatedItem.KEY_PRICE));

                                        Log.d(TAG, "Screen price " + price);
                                        if ((price != null) && (!price.equals("0"))) {
                                            TextView attrValueLabel = new TextView(this);
                                            attrValueLabel.setText("Rs " + price);
                                            attrValueLabel.setVisibility(TextView.VISIBLE);

                                            attrValueLabel.setGravity(Gravity.LEFT);
                                            attrValueLabel.setPadding(10, 0, 0, 0);

                                            int valueWidth = width / 8;
                                            attrValueLabel.setMinimumWidth(valueWidth);
                                            // Prices are shown only when some attribute has
                                            // started a price row.
                                            if (priceRowFlow != null) {

                                                priceRowFlow.addView(attrValueLabel);
                                            }

                                        }
                                    }
                                    if (data != null) {
                                        data.close();
                                    }

                                }

                            }

                            if (priceRowFlow != null) {
                                tableitems.addView(priceRowFlow);
                            }

                        }

                    }

                    optionCursor.close();

                    // Once options are loaded the product can be ordered, so the order button is
                    // enabled.
                    Button btnorder = (Button) findViewById(R.id.btnOrder);
                    if (btnorder != null) {
                        btnorder.setEnabled(true);
                    }

                }

                // Adds one TableRow per stored attribute: a label from Utils.getAttrLabel for the
                // code, then the value, which may wrap across lines.
                if ((attrCursor != null) && (attrCursor.getCount() > 0)) {

                    TableLayout attrTable = (TableLayout) findViewById(R.id.tableattritems);
                    attrTable.removeAllViews();
                    while (attrCursor.moveToNext()) {
                        AssociatedItem attrItem = new AssociatedItem();

                        String pid = attrCursor.getString(attrCursor.getColumnIndex(AttrItem.KEY_PRODUCT_ID));

                        Log.d(TAG, "populateData  db pid " + pid);
                        String attrcode = attrCursor.getString(attrCursor.getColumnIndex(AttrItem.KEY_ATTRIBUTE_CODE));

                        Log.d(TAG, "populateData  db attrcode " + attrcode);

                        attrItem.setAttr_code(attrcode);
                        String attrvalue = attrCursor.getString(attrCursor.getColumnIndex(AttrItem.KEY_ATTRIBUTE_VALUE));
                        String attrcodelable = Utils.getAttrLabel(attrcode);

                        TableRow tableRow1 = new TableRow(this);

                        TableRow.LayoutParams params2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                        tableRow1.setLayoutParams(params2);

                        TextView attPrice = new TextView(this);
                        attPrice.setText(attrcodelable);
                        attPrice.setVisibility(TextView.VISIBLE);
                        attPrice.setGravity(Gravity.LEFT);

                        int labelWidth = width / 6;
                        attPrice.setMinimumWidth(labelWidth);
                        int color = getResources().getColor(R.color.list_header_color);
                        attPrice.setTextColor(color);

                        tableRow1.addView(attPrice);

                        attPrice = new TextView(this);

                        attPrice.setText(attrvalue);
                        attPrice.setVisibility(TextView.VISIBLE);
                        attPrice.setGravity(Gravity.LEFT);

                        int valueWidth = width / 8;
                        attPrice.setMinimumWidth(valueWidth);
                        attPrice.setPadding(15, 0, 10, 0);
                        attPrice.setSingleLine(false);
                        attPrice.setLayoutParams(params2);
                        tableRow1.addView(attPrice);

                        attrTable.addView(tableRow1);

                    }

                    attrCursor.close();
                }

            } else {

                // nothing stored yet: fetch the product info once
                if (!isalreadychecked) {

                    // Set before the task starts, so a second populateData call during the fetch
                    // does not start another one.
                    isalreadychecked = true;

                    long lastTime = Wellenix.getInstance().getLastLogin();
                    long timeDiff = Wellenix.getInstance().compareTime(lastTime, System.currentTimeMillis());

                    // Same session choice as in onCreate: "1" logs in first and "0" reuses
                    // sessionId. Once a product is parsed, the task's onPostExecute forwards to
                    // the pager screen and finishes this one.
                    if (timeDiff > Constant.SESSION_EXPIRY) {

                        new RetrieveProductFeedTask().execute(new String[] {
                            "1"
                        });

                    } else {
                        new RetrieveProductFeedTask().execute(new String[] {
                            "0"
                        });

                    }

                }
            }

            if (optionCursor != null && !optionCursor.isClosed()) {
                optionCursor.close();
            }
            if (attrCursor != null && !attrCursor.isClosed()) {
                attrCursor.close();
            }

        }
        // The image part runs whatever ENABLE_PRODUCTINFO is set to. Stored URLs are shown
        // straight away, and no download starts.
        Cursor c1 = getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null, PriceItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        }, null);

        boolean done = false;
        if (null != c1 && c1.getCount() > 0) {
            done = true;
            // Child 1 is shown once images are available; the tasks show child 0 while
            // downloading.
            viewSwitcher.setDisplayedChild(1);
            while (c1.moveToNext()) {
                PriceItem item = new PriceItem();
                String imgId = c1.getString(c1.getColumnIndex(PriceItem.KEY_IMG));
                item.setUrl(imgId);
                urlDetails.add(item.getUrl());
            }

            adapter.notifyDataSetChanged();
            if (urlDetails.size() > 0) {
                // Same display steps as a gallery tap: set the tag, attach the zoom listener, then
                // load the image.
                ImageView imageView = (ImageView) imageSwitcher.getCurrentView();

                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = urlDetails.get(0);
                imageView.setTag(url);
                imageView.setOnClickListener(imageListener);
                if (urlDetails.get(0) != null) {

                    loader.DisplayImage(url, imageView);
                }
            }
        }
        if (c1 != null) {
            c1.close();
        }
        // param stays null when stored images were found, which skips the whole network block
        // below.
        String[] param = null;
        if (!done) {
            param = new String[] {
                "image"
            };
            isImage = false;
            isPrice = true;
        }
        long lastTime = Wellenix.getInstance().getLastLogin();
        if ((param != null) && (param.length > 0)) {
            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showError(R.string.no_internet);
            } else {
                long timeDiff = Wellenix.getInstance().compareTime(lastTime, System.currentTimeMillis());
                if (timeDiff > Constant.SESSION_EXPIRY) {
                    loginTask = new RetrieveLoginTask();
                    loginTask.execute(param);
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                    // Only a single-entry "image" request starts the image task here.
                    if (param.length == 1 && param[0].equalsIgnoreCase("image")) {
                        imageTask = new RetrieveImageTask();
                        imageTask.execute(param);
                    }

                }

            }
        }

    }

    /**
     * Posts an alert with the given title resource to the UI thread, so background tasks can call
     * it from doInBackground. Its OK button calls okClicked, which finishes the activity. No alert
     * is shown once the activity is finishing, and exceptions while posting are only printed.
     */
    public void showError(final int titleId) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivity.this);
                    builder.setTitle(getResources().getString(titleId))
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            ProductDetailsActivity.this
                                                    .okClicked();
                                            isDialogDisplayed = false;
                                        }
                                    }
                            );
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            isDialogDisplayed = false;
                        }
                    });
                    if (!isFinishing()) {
                        isDialogDisplayed = true;
                        builder.show().show();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the text after the last space to half size. For "250 Rs", lastIndexOf returns 3, the
     * span covers 4 to 6, and "Rs" is drawn smaller. With no space, lastIndexOf returns -1, start
     * becomes 0 and the whole string shrinks. src must not be null.
     */
    public SpannableString getSpamString(String src) {
        SpannableString spannable = new SpannableString(src);

        // shrink the last word (the unit)
        int start = src.lastIndexOf(" ") + 1;
        spannable.setSpan(new RelativeSizeSpan(.5f), start, src.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Shows the stored tier prices of productItem, sorted by KEY_INDEX, in five fixed slots c1 to
     * c5, so row 0 fills slot 1 and row 4 fills slot 5. Rows after the fifth are only kept in
     * productDetails. Each price and quantity gets a small unit suffix, such as "10 Pcs". Slots
     * are only ever made visible here, never hidden again.
     */
    public void populatePriceData() {
        new ArrayList<String>();

        Cursor c5 = getContentResolver().query(Constant.PRODUCT_DETAILS_CONTENT_URI, null, PriceItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        }, PriceItem.KEY_INDEX + " " + "ASC");

        if (null != c5 && c5.getCount() > 0) {
            int i = 0;
            while (c5.moveToNext()) {
                PriceItem item = new PriceItem();
                String price = c5.getString(c5.getColumnIndex(PriceItem.KEY_PRICE));
                // The unit follows a space so that getSpamString shrinks only the unit, as in "120
                // Rs".
                SpannableString pr = getSpamString(price + " Rs");
                item.setPrice(price);
                String quantity = c5.getString(c5.getColumnIndex(PriceItem.KEY_QTY));
                SpannableString qt = getSpamString(quantity + " Pcs");
                item.setQuantity(quantity);

                String size = c5.getString(c5.getColumnIndex(PriceItem.KEY_SIZE));
                item.setSize(size);
                if (i == 0) {
                    ((LinearLayout) findViewById(R.id.c1)).setVisibility(View.VISIBLE);
                    TextView price1 = (TextView) findViewById(R.id.txt_price1);
                    TextView size1 = (TextView) findViewById(R.id.txt_size1);
                    TextView amt1 = (TextView) findViewById(R.id.txt_qty1);
                    price1.setText(pr);
                    size1.setText(item.getSize());
                    amt1.setText(qt);
                    price1.setVisibility(View.VISIBLE);
                    size1.setVisibility(View.VISIBLE);
                    amt1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ((LinearLayout) findViewById(R.id.c2)).setVisibility(View.VISIBLE);
                    TextView price2 = (TextView) findViewById(R.id.txt_price2);
                    TextView size2 = (TextView) findViewById(R.id.txt_size2);
                    TextView amt2 = (TextView) findViewById(R.id.txt_qty2);
                    price2.setText(pr);
                    size2.setText(item.getSize());
                    amt2.setText(qt);
                    price2.setVisibility(View.VISIBLE);
                    size2.setVisibility(View.VISIBLE);
                    amt2.setVisibility(View.VISIBLE);
                }

                // A separate if rather than else-if, but i holds one value per row, so at most one
                // slot is filled per row.
                if (i == 2) {
                    ((LinearLayout) findViewById(R.id.c3)).setVisibility(View.VISIBLE);
                    TextView price3 = (TextView) findViewById(R.id.txt_price3);
                    TextView size3 = (TextView) findViewById(R.id.txt_size3);
                    TextView amt3 = (TextView) findViewById(R.id.txt_qty3);
                    price3.setText(pr);
                    size3.setText(item.getSize());
                    amt3.setText(qt);
                    price3.setVisibility(View.VISIBLE);
                    size3.setVisibility(View.VISIBLE);
                    amt3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    ((LinearLayout) findViewById(R.id.c4)).setVisibility(View.VISIBLE);
                    TextView price4 = (TextView) findViewById(R.id.txt_price4);
                    TextView size4 = (TextView) findViewById(R.id.txt_size4);
                    TextView amt4 = (TextView) findViewById(R.id.txt_qty4);
                    price4.setText(pr);
                    size4.setText(item.getSize());
                    amt4.setText(qt);
                    price4.setVisibility(View.VISIBLE);
                    size4.setVisibility(View.VISIBLE);
                    amt4.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    ((LinearLayout) findViewById(R.id.c5)).setVisibility(View.VISIBLE);
                    TextView price5 = (TextView) findViewById(R.id.txt_price5);
                    TextView size5 = (TextView) findViewById(R.id.txt_size5);
                    TextView amt5 = (TextView) findViewById(R.id.txt_qty5);
                    price5.setText(pr);
                    size5.setText(item.getSize());
                    amt5.setText(qt);
                    price5.setVisibility(View.VISIBLE);
                    size5.setVisibility(View.VISIBLE);
                    amt5.setVisibility(View.VISIBLE);
                }

                productDetails.add(item);
                i++;
            }
           
            // The order button is enabled only when at least one price row exists.
            Button button = (Button) findViewById(R.id.btnOrder);
           
            button.setEnabled(true);

        }
        if (c5 != null) {
            c5.close();
        }
       
    }

    /**
     * Empties the text of all five price slots; each slot container keeps whatever visibility it
     * had.
     */
    public void resetPriceData() {
        TextView price1 = (TextView) findViewById(R.id.txt_price1);
        TextView size1 = (TextView) findViewById(R.id.txt_size1);
        TextView amt1 = (TextView) findViewById(R.id.txt_qty1);
        price1.setText("");
        size1.setText("");
        amt1.setText("");

        TextView price2 = (TextView) findViewById(R.id.txt_price2);
        TextView size2 = (TextView) findViewById(R.id.txt_size2);
        TextView amt2 = (TextView) findViewById(R.id.txt_qty2);
        price2.setText("");
        size2.setText("");
        amt2.setText("");

        TextView price3 = (TextView) findViewById(R.id.txt_price3);
        TextView size3 = (TextView) findViewById(R.id.txt_size3);
        TextView amt3 = (TextView) findViewById(R.id.txt_qty3);
        price3.setText("");
        size3.setText("");
        amt3.setText("");

        TextView price4 = (TextView) findViewById(R.id.txt_price4);
        TextView size4 = (TextView) findViewById(R.id.txt_size4);
        TextView amt4 = (TextView) findViewById(R.id.txt_qty4);
        price4.setText("");
        size4.setText("");
        amt4.setText("");

        TextView price5 = (TextView) findViewById(R.id.txt_price5);
        TextView size5 = (TextView) findViewById(R.id.txt_size5);
        TextView amt5 = (TextView) findViewById(R.id.txt_qty5);
        price5.setText("");
        size5.setText("");
        amt5.setText("");

    }

    /**
     * Called from RetrieveImageTask.onPostExecute after a download. It appends the stored URLs to
     * urlDetails, refreshes the gallery and shows the first image in the large view. refreshCalled
     * emptied the list beforehand, so it ends up holding only these rows. With no rows it shows
     * the stub drawable on white, and child 1 is shown either way.
     */
    public void populateImageData() {
        Cursor cursor = getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null, PriceItem.KEY_PRODUCT_ID + "=?", new String[] {
            productItem.productId
        }, null);

        if (null != cursor && cursor.getCount() > 0) {

            viewSwitcher.setDisplayedChild(1);
            while (cursor.moveToNext()) {
                PriceItem item = new PriceItem();
                String imgId = cursor.getString(cursor.getColumnIndex(PriceItem.KEY_IMG));
                item.setUrl(imgId);
                urlDetails.add(item.getUrl());
            }

            adapter.notifyDataSetChanged();
            if (urlDetails.size() > 0) {

                ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = urlDetails.get(0);
                imageView.setTag(url);
                imageView.setOnClickListener(imageListener);
                if (urlDetails.get(0) != null) {

                    loader.DisplayImage(url, imageView);
                }
            }

        } else {
            viewSwitcher.setDisplayedChild(1);
            imageSwitcher.setImageResource(R.drawable.stub);
            imageSwitcher.setBackgroundColor(Color.WHITE);
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Every dialog's OK button, and onStop with an alert open, end up here and close the screen.
     */
    @Override
    public void okClicked() {
        this.finish();
    }

    /**
     * Starts the TOP loader, or reconnects to it if it already exists. currentRecordIndex must
     * already index _ids, because onCreateLoader reads that entry.
     */
    public void initData() {
        getSupportLoaderManager().initLoader(TOP, null, this);
    }

    private final int TOP;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        // Any id other than TOP yields a null loader.
        if (id == TOP) {
            cursorLoader = new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_ID + "=? ", new String[] {
                String.valueOf(_ids.get(currentRecordIndex))
            }, null);
        }
        return cursorLoader;
    }

    /**
     * Rebuilds productItem from the loaded rows, with the last row winning when several match, and
     * then calls init to fill the screen. Unlike getItem, this reads sku and leaves catName unset.
     * When there are no rows, init is not called and the screen is left unchanged.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor data) {
        if (arg0.getId() == TOP) {
            if (null != data && data.getCount() > 0) {
                Log.e("onLoadFinished", "TOP : " + data.getCount());
                while (data.moveToNext()) {

                    productItem = new ProductItem();

                    productItem.createdAt = data.getString(data.getColumnIndex(ProductItem.KEY_CREATED_AT));
                    productItem.description = data.getString(data.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    productItem.shortDescription = data.getString(data.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    productItem.imageId = data.getString(data.getColumnIndex(ProductItem.KEY_IMAGE));
                    productItem.name = data.getString(data.getColumnIndex(ProductItem.KEY_NAME));
                    try {
                        productItem.price = data.getDouble(data.getColumnIndex(ProductItem.KEY_PRICE));
                    } catch (Exception e) {
                        productItem.price = 0;
                        e.printStackTrace();
                    }
                    productItem.productId = data.getString(data.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    productItem.updatedAt = data.getString(data.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    productItem.type = data.getString(data.getColumnIndex(ProductItem.KEY_TYPE));
                    productItem.isFav = data.getString(data.getColumnIndex(ProductItem.KEY_ISFAV));
                    productItem.sku = data.getString(data.getColumnIndex(ProductItem.KEY_SKU));
                    productItem.ins_time = data.getString(data.getColumnIndex(ProductItem.KEY_TIME));

                    productItem.catId = data.getString(data.getColumnIndex(ProductItem.KEY_CATID));

                }
                init();
            } else {
                Log.e("onLoadFinished", "TOP : 00000000");
            }
        }
    }

    /**
     * Field values are copied out of the cursor in onLoadFinished, so no reference to it needs
     * releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    /**
     * Shares productItem through Wellenix.share; the text built first is only logged.
     */
    public void onClick(View view) {

        if (productItem == null) {
            return;
        }
        String data = productItem.name + " \n" + "Price " + productItem.price + "\n" + productItem.shortDescription + "\n" + productItem.description;
        Log.d(TAG, "Productdetail onclick  productname " + data);
        Log.d(TAG, "Productdetail onclick  fragment.productItem " + productItem);
        if (productItem != null) {
            Wellenix.getInstance().share(this, productItem, false, null);
        }

    }

    /**
     * Gallery adapter over the outer urlDetails field. getCount reads the field on each call, so
     * it follows whichever list init or refreshCalled assigned last. Both item and id are simply
     * the position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        LayoutInflater inflator;

        public ImageAdapter(Context c) {
            context = c;
            inflator = getLayoutInflater();
        }

        public int getCount() {
            return urlDetails.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                ViewGroup parent) {
            // convertView is not reused; every call inflates img_item again. A null URL leaves the
            // item blank.
            View view = inflator.inflate(R.layout.img_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            String url = urlDetails.get(position);
            if (url != null) {
                Log.e("----------------------------", "" + url);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (url != null) {

                    imageLoader.DisplayImage(url, imageView);
                }
            }
            return view;
        }
    }

    /**
     * Fetches productItem, either for the notification path or when populateData finds no stored
     * option or attribute rows. params[0] of "1" logs in first and stores the new session; any
     * other value reuses sessionId. The progress dialog cannot be dismissed by touch, and the back
     * key finishes the activity. On success, onPostExecute forwards the product to
     * ProductDetailsActivityWithPager and finishes this screen.
     */
    public class RetrieveProductFeedTask extends AsyncTask<String, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ProductDetailsActivity.this);
            dialog.setMessage("Loading product...");
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        ProductDetailsActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.d(TAG, "notification:RetrieveProductFeedTask doInBackground ");
            String isLogin = params[0];
            Log.d(TAG, "notification:RetrieveProductFeedTask isLogin " + isLogin);
            // A login failure shows an error dialog and returns without fetching the product.
            if (isLogin.equals("1")) {
                try {
                    Log.d(TAG + "RetrieveLoginTask", "RetrieveLoginTask doInBackground  ");
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                    envelope.dotNet = true;
                    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");
                    Log.d("RetrieveLoginTask", "request " + request.getName());

                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;

                    androidHttpTransport.call("", envelope);
                    Object resp = envelope.getResponse();
                    Log.d("RetrieveLoginTask", "result received");
                    String sessionId = resp.toString();
                    // On success the session id is stored both in the activity field and in
                    // Wellenix, together with the login time that later expiry checks compare
                    // against.
                    if (sessionId != null) {
                        ProductDetailsActivity.this.sessionId = sessionId;
                        Wellenix.getInstance().setSessionId(sessionId);
                        Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                        getProductInfo(sessionId, productId);
                    }
                } catch (SoapFault f) {
                    Log.e(TAG + "FAULT", "" + f.faultactor);
                    Log.e(TAG + "FAULT", "" + f.faultcode);
                    Log.e(TAG + "FAULT", "" + f.faultstring);
                    showError(R.string.error_in_server);
                    f.printStackTrace();
                    return null;
                } catch (Exception e) {
                    Log.e(TAG + "RetrieveLoginTask doInBackground", "" + e);
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    showError(R.string.unknown_error);
                    return null;
                }
            } else {
                // Uses the session id read in onCreate or set by an earlier login.
                getProductInfo(sessionId, productId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                Log.d(TAG, "populateData onPostExecute productItem " + productItem);
                Log.d(TAG, "populateData onPostExecute productId " + productId);
                // Forwards whenever productItem is set. On the populateData path it was already
                // set before the fetch started.
                if (productItem != null) {
                    Log.d(TAG, "populateData onPostExecute intent productItem ");
                    Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsActivityWithPager.class);
                    intent.putExtra("item", productItem);
                    intent.putExtra("productId", productId);
                    intent.putExtra("isNotify", true);
                    startActivity(intent);
                    ProductDetailsActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the product's image list with catalogProductAttributeMediaList, stores one image
     * row per URL, and makes the first collected URL the product row's main image. Errors show a
     * dialog from the worker thread through showError. onPostExecute still runs populateImageData
     * to show whatever rows exist.
     */
    class RetrieveImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            viewSwitcher.setDisplayedChild(0);

            // Made visible again in case RetrieveLoginTask hid the switcher before this task
            // started.
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.getChildAt(0).setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(final String... params) {
            try {
                SoapObject result;
                Log.d("onCreate", "asynctask doInBackground  ");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                SoapObject request1 = new SoapObject("urn:Magento", "catalogProductAttributeMediaList");
                Log.d("catalogProductAttributeMediaList -- ", "result request " + request1);
                request1.addProperty("sessionId", sessionId);
                request1.addProperty("identifierType", "productid");
                request1.addProperty("product", productItem.productId);
                envelope.setOutputSoapObject(request1);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                // This call alone sends an empty XML version tag.
                androidHttpTransport.setXmlVersionTag("");
                androidHttpTransport.debug = true;

                androidHttpTransport.call("", envelope);
                result = (SoapObject) envelope.getResponse();
                Log.d("catalogProductAttributeMediaList -- catalogProductAttributeMediaList", "result response " + result.toString());

                Hashtable<String, String> imgInfoList = Parser.parseProductImgs(result);

                // Hashtable key order is unspecified, so which URL comes first, and so becomes the
                // main image, depends on the table rather than on the reply's order.
                Set<String> keys = imgInfoList.keySet();
                ArrayList<String> s = new ArrayList<String>();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String image = imgInfoList.get(it.next());
                    s.add(image);
                }
                // An empty list inserts nothing. Because refreshCalled deleted the old rows first,
                // populateImageData then shows the stub image.
                if (s != null && s.size() > 0) {
                    for (int j = 0; j < s.size(); j++) {
                        String urll = s.get(j);
                        Log.d("url", "url " + urll);
                        ContentValues values = new ContentValues();
                        values.put(PriceItem.KEY_IMG, urll);
                        values.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);

                        getContentResolver().insert(Constant.PRODUCT_IMAGES_CONTENT_URI, values);

                    }
                    // the first image becomes the product's main image
                    productItem.imageId = s.get(0);
                    // Only the product row's image column is updated, matched by product id.
                    ContentValues values = new ContentValues();
                    values.put(ProductItem.KEY_IMAGE, productItem.imageId);
                    getContentResolver().update(Constant.PRODUCT_CONTENT_URI, values, ProductItem.KEY_PRODUCT_ID + "=?", new String[] {
                        productItem.productId
                    });
                }

                try {
                    // Parser.imgInfoList is a static table; it is replaced with an empty one after
                    // every call.
                    Parser.imgInfoList.clear();
                    Parser.imgInfoList = new Hashtable<String, String>();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("RetrieveMainCategoryTask -- ", "CategoryList size " + s.size());

            } catch (SoapFault f) {
                try {
                    Log.e(TAG + "FAULT", "" + f.faultactor);
                    Log.e(TAG + "FAULT", "" + f.faultcode);
                    Log.e(TAG + "FAULT", "" + f.faultstring);
                    f.printStackTrace();
                    showError(R.string.error_in_server);
                } catch (Exception finalE) {
                }
            } catch (Exception e) {
                try {
                    Log.d("onCreate Exception", "" + e);
                    showError(R.string.unknown_error);

                } catch (Exception finalE1) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                viewSwitcher.setDisplayedChild(1);
                populateImageData();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Logs in with the configured user name and API key, and stores the session id and login time
     * in the activity and in Wellenix. It then passes its input array to onPostExecute. A failure
     * shows an error dialog and returns null, so no follow-up task runs.
     */
    class RetrieveLoginTask extends AsyncTask<String, Void, String[]> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When isImage is false the switcher is hidden during login; RetrieveImageTask's
            // onPreExecute makes it visible again.
            if (!isImage) {
                viewSwitcher.setDisplayedChild(0);
                viewSwitcher.setVisibility(View.INVISIBLE);
            }
            dialog = new ProgressDialog(ProductDetailsActivity.this);
            dialog.setMessage("Loading login...");
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        ProductDetailsActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }

        @Override
        protected String[] doInBackground(String... params) {
            try {
                Log.d(TAG + "RetrieveLoginTask", "RetrieveLoginTask doInBackground  ");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                SoapObject request = new SoapObject("urn:Magento", "login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey", Constant.apikey);
                request.addProperty("Content-Type", "application/xml");
                Log.d("RetrieveLoginTask", "request " + request.getName());

                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;

                androidHttpTransport.call("", envelope);
                Object resp = envelope.getResponse();
                Log.d("RetrieveLoginTask", "result received");
                // resp.toString() is the session id returned by login; a null response throws here
                // and is handled by the catch below.
                String sessionId = resp.toString();
                if (sessionId != null) {
                    ProductDetailsActivity.this.sessionId = sessionId;
                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }
                // pass the requested work on to onPostExecute
                String[] str = new String[params.length];
                for (int i = 0; i < params.length; i++) {
                    str[i] = params[i];
                }
                return str;

            } catch (SoapFault f) {
                try {

                    Log.e(TAG + "FAULT", "" + f.faultactor);
                    Log.e(TAG + "FAULT", "" + f.faultcode);
                    Log.e(TAG + "FAULT", "" + f.faultstring);
                    showError(R.string.error_in_server);
                    f.printStackTrace();
                    return null;
                } catch (Exception finalExcep) {
                    finalExcep.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    Log.e(TAG + "RetrieveLoginTask doInBackground", "" + e);
                    try {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    showError(R.string.unknown_error);
                    return null;

                } catch (Exception finalExcep) {
                    finalExcep.printStackTrace();
                }
            }
            // Reached only when reporting an error inside a catch block itself failed. The dialog
            // is dismissed, and returning null ends the chain.
            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] params) {

            try {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (params != null) {
                int paramCount = params.length;
                // Exactly one entry equal to "image", in any case, starts the image download with
                // the new session.
                if (params != null && paramCount > 0 && paramCount == 1) {
                    if (params[0].equalsIgnoreCase("image")) {
                        imageTask = new RetrieveImageTask();
                        imageTask.execute(params);
                    }
                }
            }

        }

    }

    /**
     * Downloads tier prices with catalogProductAttributeTierPriceInfo and inserts one price row
     * per non-null item. KEY_SIZE comes from the item's id, and KEY_INDEX is its position as text,
     * so the first item gets "0". It then stamps the product row's KEY_TIME with the current time,
     * which restarts the PRO_EXPIRY age, and clears the static Parser.pricearrayList.
     * onPostExecute runs populatePriceData even after an error.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final String... params) {

            try {
                Log.d(TAG, "RetrieveFeedTask doInBackground  ");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                SoapObject request = new SoapObject("urn:Magento", "catalogProductAttributeTierPriceInfo");
                request.addProperty("product", productItem.productId);
                request.addProperty("identifierType", "productid");
                request.addProperty("sessionId", sessionId);

                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                Log.d("onCreate", "response " + result);
                // A null reply shows the no-data dialog and inserts nothing.
                if (result == null) {
                    showError(R.string.no_data);
                    return null;
                }

                Parser pp = new Parser();
                Log.d("onCreate", "PriceItem change response " + result);
                ArrayList<PriceItem> pctArrayList = pp.parseTierPrice(result);

                if (pctArrayList != null && pctArrayList.size() > 0) {
                    Log.d("onCreate", "PriceItem change size " + pctArrayList.size());

                    for (int i = 0; i < pctArrayList.size(); i++) {
                        PriceItem pitem = pctArrayList.get(i);
                        if (pitem != null) {
                            Log.d("onCreate", "PriceItem change Price " + pitem.getId());
                            Log.d("onCreate", "PriceItem change index " + i);

                            ContentValues values = new ContentValues();
                            values.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);
                            values.put(PriceItem.KEY_PRICE, pitem.getPrice());
                            values.put(PriceItem.KEY_SIZE, pitem.getId());
                            values.put(PriceItem.KEY_QTY, pitem.getQuantity());
                            values.put(PriceItem.KEY_INDEX, "" + i);

                            getContentResolver().insert(Constant.PRODUCT_DETAILS_CONTENT_URI, values);

                        }
                    }
                }
                ContentValues values = new ContentValues();

                values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
                getContentResolver().update(Constant.PRODUCT_CONTENT_URI, values, ProductItem.KEY_PRODUCT_ID + " =?", new String[] {
                    productItem.productId
                });

            } catch (SoapFault f) {
                try {

                    Log.e(TAG + "FAULT", "" + f.faultactor);
                    Log.e(TAG + "FAULT", "" + f.faultcode);
                    Log.e(TAG + "FAULT", "" + f.faultstring);
                    f.printStackTrace();
                    showError(R.string.error_in_server);
                } catch (Exception finalE) {
                }
                return null;
            } catch (Exception e) {
                try {
                    Log.d("onCreate Exception", "" + e);
                    showError(R.string.unknown_error);
                } catch (Exception finalE1) {
                }
                return null;

            }
            // Reached only on success, because every error path returns before this point.
            try {
                Parser.pricearrayList.clear();
                Parser.pricearrayList = null;
            } catch (Exception ex) {
                // list may already be cleared
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            populatePriceData();

        }

    }

}
