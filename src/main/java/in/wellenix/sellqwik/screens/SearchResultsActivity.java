/*
 * Runs a product search against a Magento SOAP service and hands the results to the next screen.
 * Each intent's "query" extra starts a RetrieveSearchTask, which shows a cancellable progress
 * dialog and logs in for a session id. It then requests matching products, clears earlier search
 * rows from the content provider, and lets Parser fill the shared items list and save the
 * products. When the task finishes, a non-empty list goes to a map screen or a category screen,
 * depending on the configured app name, and this activity finishes. An empty list or a failure
 * shows a message dialog whose OK button returns to the home screen.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SearchResultsActivity extends BaseActivity implements DialogClickListener {
/**
 * Search results. Parser fills this list in doInBackground and onPostExecute reads it; AsyncTask
 * runs onPostExecute only after doInBackground has returned, so the reader sees the finished list.
 */
ArrayList<ProductItem> items;
String TAG = SearchResultsActivity.class.getName();

    ArrayList<PriceItem> priceItems;


    ProductItem category;
    ProgressDialog dialog;

    TextView txtquery;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // The list is created before handleIntent, so the first task always has a non-null list to
        // clear and fill.
        items = new ArrayList<ProductItem>();

        getSupportActionBar().hide();
        handleIntent(getIntent());
    }

    /**
     * When an intent reaches this existing instance, its query runs a fresh search. getIntent() is
     * not replaced here, so the new intent is passed straight to handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * A missing "query" extra gives null, which is passed unchanged to the service as searchText.
     */
    private void handleIntent(Intent intent) {
        String query = intent.getStringExtra("query");
        Log.d("SearchResultActivity","SearchResultActivity  this.query" + query);
        showResults(query);
    }

    /**
     * Each search builds a new task because an AsyncTask instance can be executed only once.
     */
    private void showResults(String query) {
        RetrieveSearchTask infoTask = new RetrieveSearchTask(query);
        infoTask.execute();
    }

     /**
      * Builds and shows a message dialog on the UI thread, so it can be called from doInBackground
      * as well as from onPostExecute. id must be a string resource id. The inherited
      * isDialogDisplayed flag is set here and cleared either by OK or by the CLEAR_DIALOG_FLAG
      * cancel listener.
      */
     public void showMyDialog(final int id) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDialogDisplayed = true;

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(SearchResultsActivity.this, android.R.style.Theme_Dialog));

                    LinearLayout linearlayout = new LinearLayout(SearchResultsActivity.this);
                    linearlayout.setOrientation(LinearLayout.VERTICAL);
                    linearlayout.setMinimumHeight(30);
                    linearlayout.setMinimumWidth(100);
                    TextView categoryTxtView =  new TextView(SearchResultsActivity.this);
                    categoryTxtView.setText(getResources().getString(id));
                    categoryTxtView.setTextSize(20f);
                    categoryTxtView.setTextColor(getResources().getColor(R.color.actionbar_text));
                    categoryTxtView.setPadding(5, 5, 5, 5);
                    linearlayout.addView(categoryTxtView);

                    builder.setView(linearlayout);
                    builder.setPositiveButton(R.string.ok,
                            new AlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    isDialogDisplayed=false;
                                    // Leaving the message goes to the home screen through
                                    // Wellenix, using the application context.
                                    Wellenix.getInstance().startHomeActivity(getApplicationContext(), null, false);
                                }
                            });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    android.app.AlertDialog dialog = builder.show();
                    dialog.show();

                }
            });
        } catch (Exception e) {
            Log.d(TAG, "products Exception"+e.getMessage());
        }
    }

    /**
     * Required by DialogClickListener; it has no body, so nothing happens on this callback.
     */
    @Override
    public void okClicked() {

    }


    /**
     * Replaces the stored associated options of one product: every existing row for prodId is
     * deleted, then one row is inserted per non-null item. For example, a list of three items
     * whose second entry is null inserts rows with index 0 and 2.
     */
    private void saveAssociatedProductOptions(String prodId, ArrayList<AssociatedItem> associatedItems){
        Log.d(TAG, "ProductItem saveAssociatedProductOptions  "+prodId);

        // A failed delete is ignored so the inserts below still run.
        try{
            getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, AssociatedItem.KEY_CONFIG_PROD_ID+"=?", new String[]{prodId});
        }catch (Exception e){

        }
        // With a null prodId or an empty or null list, only the delete above takes effect.
        if (prodId != null && associatedItems!= null &&  associatedItems.size()>0) {

            Log.d(TAG, "ProductItem saveAssociatedProduct`Options list.size()  "+associatedItems.size() );

            for (int i = 0; i < associatedItems.size(); i++) {
                AssociatedItem attrItem = associatedItems.get(i);

                if (attrItem != null) {

                    ContentValues values = new ContentValues();

                    // Any null field is left out of the ContentValues, so the provider decides
                    // what that column holds.
                    if (prodId != null)
                        values.put(AssociatedItem.KEY_CONFIG_PROD_ID, prodId);

                    if (attrItem.getAssociatedProductid() != null)
                        values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, attrItem.getAssociatedProductid());
                    Log.d(TAG, "ProductItem saveAssociatedProductOptions  infoTask insert assoId  "+attrItem.getAssociatedProductid());
                    if (attrItem.getAttr_id() != null)
                        values.put(AssociatedItem.KEY_ATTRIBUTE_ID, attrItem.getAttr_id());

                    if (attrItem.getAttr_code() != null)
                        values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
                    Log.d(TAG, "ProductItem saveAssociatedProductOptions  infoTask insert attr getAttr_code "+attrItem.getAttr_code());
                    if (attrItem.getAttr_value() != null)
                        values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());

                    if (attrItem.getAttr_code_label() != null)
                        values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, attrItem.getAttr_code_label());
                    Log.d(TAG, "ProductItem saveAssociatedProductOptions  infoTask insert attr code_label "+attrItem.getAttr_code_label());
                    if (attrItem.getAttr_value_label() != null)
                        values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, attrItem.getAttr_value_label());

                    Log.d(TAG, "ProductItem saveAssociatedProductOptions  infoTask insert attr value_label "+attrItem.getAttr_value_label());
                    if (attrItem.getPrice() != null)
                        values.put(AssociatedItem.KEY_PRICE, attrItem.getPrice());
                    if (attrItem.getQty() != null)
                        values.put(AssociatedItem.KEY_QTY, attrItem.getQty());
                    Log.d(TAG, "ProductItem ScreenSlideFragment populateData option saving " + attrItem.getAttr_value_label());
                    // The index records the item's position in the list, which keeps the original
                    // order even when null entries are skipped.
                    values.put(AssociatedItem.KEY_INDEX, i);
                    Log.d(TAG, "ProductItem ScreenSlideFragment populateData option index " + i);
                    // Each insert has its own try, so one failing row does not stop the remaining
                    // rows.
                    try {
                        getContentResolver().insert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "ProductItem saveAssociatedProductOptions infoTask exception " + e.getMessage());
                    }

                }
            }
        }
    }

    /**
     * Replaces a product's extra attributes in the same way: delete every row for prodId, then
     * insert code and value for each non-null item. No index column is written, so order is not
     * stored.
     */
    private void saveAdditionalAttributes(String prodId, ArrayList<AttrItem> additionalAttributes){
        Log.d(TAG, "saveAdditionalAttributes inside   ");
        try{
            getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, AttrItem.KEY_PRODUCT_ID+"=?", new String[]{prodId});
        }catch (Exception e){

        }
        // A null list leaves the product with no attribute rows after the delete.
        if(additionalAttributes!=null){
            for (int i = 0; i < additionalAttributes.size(); i++) {
                AttrItem attrItem = additionalAttributes.get(i);

                if(attrItem!=null){
                    ContentValues values = new ContentValues();

                    if (prodId!= null)
                        values.put(AttrItem.KEY_PRODUCT_ID, prodId);
                    if (attrItem.getAttr_code() != null)
                        values.put(AttrItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
                    if (attrItem.getAttr_value() != null)
                        values.put(AttrItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());

                    Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_code   " +attrItem.getAttr_code() );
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
     * Performs the login and product search off the UI thread. The query comes through the
     * constructor, so the String params of execute() are not used.
     */
    class RetrieveSearchTask extends AsyncTask<String, String, String> {





        private String query;

        public RetrieveSearchTask(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is kept in the activity field so onPostExecute can dismiss it;
            // the back key closes the dialog and the whole activity, and cancels the task so that
            // onPostExecute does not run.
            dialog = new ProgressDialog(SearchResultsActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancel(false);
                        dialog.dismiss();
                        SearchResultsActivity.this.finish();
                        return true;
                    }
                    return false;
                }
            });
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Log.d(TAG, "RetrieveSearchTask doinBackground---------");
                // A single SOAP 1.1 envelope is used for both calls, with dotNet set and the
                // standard XML Schema and SOAP encoding namespaces.
                int version = SoapEnvelope.VER11;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);

                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                SoapObject request = new SoapObject("urn:Magento", "login");
                request.addProperty("username", Constant.username);
                request.addProperty("apiKey", Constant.apikey);
                request.addProperty("Content-Type", "application/xml");

                Log.d(TAG, "RetrieveSearchTask request " + request);
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransportSE = new HttpTransportSE(Constant.URL);
                httpTransportSE.debug = true;
                // A failed login call is only logged. Execution continues to getResponse, and any
                // exception from there on goes to the outer catch.
                try {
                    httpTransportSE.call("", envelope);
                } catch (Exception e) {
                    Log.e(TAG + " RetrieveSearchTask : ", e.toString());
                    e.printStackTrace();
                }
                Object result = envelope.getResponse();
                Log.d(TAG, "RetrieveSearchTask result " + result);
                Log.d(TAG, "RetrieveSearchTask result id " + result.toString());


                // The login response text becomes the session id. It is stored in Wellenix along
                // with the current time for later use.
                String sessionId = result.toString();
                Wellenix.getInstance().setSessionId(result.toString());
                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

                // The second request replaces the envelope's outgoing object, and the response is
                // read back from the same envelope.
                SoapObject catgRequest = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
                catgRequest.addProperty("sessionId", sessionId);
                catgRequest.addProperty("searchText", query);
                catgRequest.addProperty("groupId", Wellenix.getInstance().getPrefs().getGroupID());
                Log.d(TAG, "RetrieveSearchTask  this.query " + query);
                Log.d(TAG, "RetrieveSearchTask catalogProductList request " + catgRequest);
                envelope.setOutputSoapObject(catgRequest);
                HttpTransportSE catalogTransport = new HttpTransportSE(Constant.URL);
                catalogTransport.debug = true;
                // Errors in this call are not caught locally; they go to the outer catch, which
                // shows the no-results message.
                catalogTransport.call("", envelope);
                SoapObject prodResponse = (SoapObject) envelope.getResponse();

                Log.d(TAG, "RetrieveSearchTask response -- " + prodResponse);
                if (prodResponse != null)
                    Log.d(TAG, "RetrieveSearchTask response string -- " + prodResponse.toString());


                // Rows saved by an earlier search and the in-memory list are both cleared, so old
                // results cannot show up when this search returns nothing.
                getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, ProductItem.KEY_CATID + "=?", new String[]{"Search"});
                items.clear();

                if (prodResponse != null) {
                // The ISKCON Connection branch passes ProductItem.KEY_ISSEARCH and a true last
                // flag. It wraps parsing in its own try, so a parse error keeps whatever items
                // were already added and shows no dialog. The other branch tags rows "Search",
                // matching the delete above, and its parse errors reach the outer catch.
                if(Constant.APP_NAME.equalsIgnoreCase("ISKCON Connection"))
                {
                    try {
                        Parser.parseAndSaveProducts(SearchResultsActivity.this,prodResponse, ProductItem.KEY_ISSEARCH, items, null, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
                else
                      Parser.parseAndSaveProducts(SearchResultsActivity.this,prodResponse, "Search", items, null, false, false);
                }
            } catch (Exception e) {
                // The message is shown from here on the UI thread. onPostExecute still runs
                // afterwards because the task was not cancelled.
                e.printStackTrace();
                showMyDialog(R.string.no_search_result_found);
            }

            // The result is always null; onPostExecute works from the items field instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed only if it exists and is still showing.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            Log.d("RetrieveMainCategoryTask ", "onPostExecute items  " + items);
            // With at least one result the list is sent on as an extra and this screen finishes,
            // so Back does not return to the empty search screen.
            if (items != null && items.size() > 0) {

                if(Constant.APP_NAME.equalsIgnoreCase("ISKCON Connection")) {
                    // The map screen receives the list under "myList" and is told by "isSearch"
                    // that it comes from a search.
                    Intent intent = new Intent(SearchResultsActivity.this, MapActivity2.class);
                    intent.putExtra("myList", items);
                    intent.putExtra("isSearch", true);
                    startActivity(intent);
                    finish();
                }
                else
                {
                                            Log.d("RetrieveMainCategoryTask ", "onPostExecute items size " + items.size());
                    // Other app names open the category screen with the list under "products".
                    Intent intent = new Intent(SearchResultsActivity.this, CategoryDetailsActivity.class);
                    intent.putExtra("products", items);
                    startActivity(intent);
                    finish();
                }
            } else {
                // An empty list shows the no-results message, and its OK button goes home.
                showMyDialog(R.string.no_search_result_found);
            }

        }
    }
    /**
     * Holds a single public session id string.
     */
    class ResponseData {
        public String sessionId;

    }
}
