/*
 * Fetches a category's products from a SOAP server, saves them through a parser into a local
 * content provider, and reads them back to show either as map markers or as rows in a slider
 * adapter. Section-header taps are handled separately: the tapped category is looked up by name,
 * and then either its subcategories or its stored products are passed to another screen.
 * RetrieveProducts reuses the stored session unless it has expired, and otherwise logs in first.
 * Its pre and post steps share the activity's dialogMap field, and its results reach onPostExecute
 * only through the provider, never through the task's return value.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.content.CursorLoader;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velosmobile.utils.SectionableAdapter;

/**
 * Activity that holds the shared state for its two inner classes: the progress dialog opened and
 * closed by RetrieveProducts, and the map handle filled in before displayMap is called.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {
    /**
     * Log tag used by every Log call in both inner classes.
     */
    static String TAG = CustomGridListActivity.class.getCanonicalName();
    String catId;
    ProductItem item;
    ArrayList<CategoryItem> items;
    ListView list;
    /**
     * Created anew in every onPreExecute, so if two tasks overlap, the second one's dialog
     * replaces the first one's reference and only that second dialog gets dismissed.
     */
    ProgressDialog dialogMap;
    /**
     * Set from the map fragment only on the map path of onPostExecute; if no fragment is found, it
     * keeps whatever value it had before.
     */
    private GoogleMap map;

    /**
     * Adapter whose header-click callback sends the user to a subcategory listing or to a product
     * details screen, based on what the local provider holds for that header.
     */
    class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener {
        ImageLoader loader;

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
                    // Runs even when no product rows matched, so the details screen can receive an
                    // empty list together with the parent category item.
                    Intent intent = new Intent(CustomGridListActivity.this, CategoryDetailsActivity.class);
                    intent.putExtra("products", products);
                    intent.putExtra("cat", item);
                    startActivity(intent);
                }

            }

        }
    }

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
            dialogMap.getWindow().setBackgroundDrawable(new ColorDrawable(0));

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
                        return;

                    }
                    else {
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

}
