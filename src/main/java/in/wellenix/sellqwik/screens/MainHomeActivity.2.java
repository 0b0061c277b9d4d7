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
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as its own dialog listener: okClicked, run from the error dialog's OK button, closes the
 * screen.
 */
public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {
    static String TAG = MainHomeActivity.class.getCanonicalName();
    /**
     * Static, so it is shared by every instance: set to true when an error dialog is built, and
     * reset only when its OK button is pressed.
     */
    public static boolean isDialogDisplayed;
    /**
     * Dismissed and cleared by hideProgress.
     */
    ProgressDialog progressDialog;
    ListView list;
    /**
     * Found in displaysetMapItems and hidden by refreshCalled, so it stays null until the first
     * display pass.
     */
    LinearLayout rl;
    /**
     * Header item used when no child category carries a layout; in that case displaysetMapItems
     * draws nothing while this is null.
     */
    CategoryItem CompositeFalseObject;
    SearchView searchView;

    int count;
    int favcount;
    int notifycount;
    /**
     * Rebuilt on every display pass with one null slot per key of the category map.
     */
    static String[] AUTHORS;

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
            envelope = new SoapSerializationEnvelope(110);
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

            envelope = new SoapSerializationEnvelope(110);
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
            Parser.parseAndSaveProducts(this, products, categoryId, null, null);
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
                        CategoryItem f = homechildItems.get(i);
                        Log.d(TAG, "diplaysetMapItems mainCategoryItem " + f);
                        // Children with a null id are skipped and draw nothing.
                        if (f != null && f.id != null ) {
                            Log.d(TAG, "diplaysetMapItems mainCategoryItem.id " + f.id);
                            Log.d(TAG, "diplaysetMapItems mainCategoryItem.name " + f.name);
                            // if items is present in parent category then enter
                            if (parentCategories.containsKey(f.id) && isComposite) {
                                Log.d(TAG, "diplaysetMapItems mainCategoryItem present in parent map " + f.name);
                                // The child's own entry is used even when it is empty, since the
                                // size check only guards logging.
                                items = parentCategories.get(f.id);
                                if (items != null && items.size() > 0) {
                                    Log.d(TAG, "diplaysetMapItems mainCategoryItem children size " + " " + items.size());
                                    Log.d(TAG, "diplaysetMapItems itms " + items);
                                    if (items != null)
                                        Log.d(TAG, "diplaysetMapItems itms size " + items.size());
                                }
                                // not in parent category and no slider layout: draw with the home items
                            } else if (!parentCategories.containsKey(f.id) && !(f.layout != null && f.layout.startsWith("slider"))) {
                                Log.d(TAG, "diplaysetMapItems homechildItems while setting " + homechildItems.size() + items + f.id);
                                if (homechildItems != null && !homechildItems.isEmpty()) {
                                    items = homechildItems;
                                }
                                // slider layout: draw with the category's direct products
                            } else if (!parentCategories.containsKey(f.id) && f.layout != null && f.layout.startsWith("slider")) {
                                Log.d(TAG, "diplaysetMapItems mainCategoryItem.id & layout & name " + f.id + "-" + f.name + "-" + f.layout);

                                ArrayList<CategoryItem> directProducts = null;
                                directProducts = getDirectProducts(f.id, f.name);
                                Log.d(TAG, "diplaysetMapItems directProducts before storing to items " + directProducts);
                                if (directProducts != null) {
                                    Log.d(TAG, "diplaysetMapItems storeProducts " + directProducts);
                                    items = directProducts;
                                }
                            }
                            Log.d(TAG, "diplaysetMapItems homechildItems while if-setting " + homechildItems.size() + " - " + f.id);
                            // items is still null when a slider category has no direct products,
                            // and it is passed on as it is.
                            drawingViewforItems(items, f);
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
}
