/*
 * Loads the home screen's category tree and per-category product lists from a Magento backend and
 * turns them into adapter items. MainCategoryRest (through Volley) and RetrieveMainCategoryREST
 * (through DownloadManager on a background thread) both request categories/<id> with loginid and
 * groupid. They then clear the shared lists, save the parsed JSON, look up the row named
 * MAIN_CATEGORY_NAME and pass its ID to init. RetrieveProducts reuses or renews a SOAP session,
 * stores one category's products, then reads them back from the product provider into a
 * caller-owned list. ImageAdapter shows such items as image cards sized from the screen metrics.
 */
package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.content.CursorLoader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.facebook.shimmer.ShimmerFrameLayout;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds the state the nested loaders share: catId picks which category the REST calls fetch,
 * categories and customList are cleared before each category reload, and isHomeID keeps the ID
 * found for the home category name.
 */
public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {
    /**
     * Tag used by every log line in this class and its nested classes.
     */
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    ImageView query;
    ArrayList<CategoryItem> categories;
    DownloadManager downloadManager;
    /**
     * When null, both REST paths fall back to Constant.MAIN_CATEGORY_ID for the request path.
     */
    String catId;
    String layout;
    ArrayList<CategoryItem> items;
    /**
     * Set from the first category row whose name equals MAIN_CATEGORY_NAME, taken in ascending
     * position order.
     */
    String isHomeID;
    /**
     * Replaced with a new queue each time a MainCategoryRest is constructed.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Placeholder shown while categories load and hidden when a response or an error arrives.
     */
    ShimmerFrameLayout shimmerLayout;
    ListView list;
    ArrayList<CategoryItem> customList;

    /**
     * Made visible only after a non-null category response.
     */
    LinearLayout rl;

    ViewSwitcher view1;
    ViewSwitcher view2;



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
            // Clears the lists and stored data before checking the response, so a null response
            // also leaves them empty.
            super.onPostExecute(response);
            if (shimmerLayout != null) {
                shimmerLayout.setVisibility(View.GONE);
            }
            shimmerLayout.stopShimmerAnimation();
            customList.clear();
            categories.clear();
            deleteData();
            if (response != null) {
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
                imageView.setBackgroundColor(0);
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
}
