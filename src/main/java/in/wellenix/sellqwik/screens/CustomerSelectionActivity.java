/*
 * Lists customers whose group has the code Constant.CUSTOMER_GROUP_TYPE, reading them from the
 * local content provider and downloading customers and groups over SOAP when that cache is empty
 * or too old. onCreate calls initView with REQUEST_LAUNCH. A missing or expired list makes
 * downloadData clear both tables and start RetrieveCustomerList. On a non-empty result, that task
 * stamps the download time and chains RetrieveGroupList, which saves the groups, dismisses the
 * shared progress dialog and calls initView with REQUEST_DOWNLOAD, so a second empty read shows an
 * error instead of downloading again. The count field, refreshed in onResume from the order table,
 * drives the cart badge and cart action.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen for picking a customer; a tap either closes the screen with RESULT_OK or opens the
 * customer's detail screen.
 */
public class CustomerSelectionActivity extends BaseActivity {
    private static final String TAG = "CustomerSelectionActivity";
    /**
     * Request codes passed to initView; they decide whether an unusable cache starts a download
     * (launch) or shows the no_data dialog (after a download).
     */
    private static int REQUEST_LAUNCH = 0;
    private static int REQUEST_DOWNLOAD = 1;
    /**
     * Shared by both tasks: RetrieveCustomerList creates and shows it, and either its own
     * onPostExecute or RetrieveGroupList's dismisses it, depending on whether customers were
     * found.
     */
    ProgressDialog progressDialog;
    /**
     * -1 means the order table returned no rows; otherwise it holds the row count, which sets the
     * cart badge and lets the cart action open.
     */
    int count = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_list);
        TextView tv = (TextView) findViewById(R.id.txt_brand_name);
        if (tv != null) {
            tv.setText(R.string.select_customer);
        }

        initView(REQUEST_LAUNCH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every row of the order table is counted; the cursor is only used for its size and is
        // closed right after.
        Cursor cursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        } else {
            count = -1;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Rebuilds the menu so onCreateOptionsMenu runs again with the new count, because the cart
        // may have changed while another screen was in front.
        supportInvalidateOptionsMenu();
    }

    /**
     * Fills the list from the cache when usable; otherwise request decides the fallback, a
     * download on launch or an error after a download, which keeps the two from looping.
     */
    private void initView(int request) {
        try {

            final ArrayList<Customer> resultList = new ArrayList<Customer>();
            // Only groups whose code equals Constant.CUSTOMER_GROUP_TYPE are read, so customers of
            // other groups are never listed.
            Cursor cGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI,
                    null, CustomerGroup.KEY_GROUP_CODE + "=?",
                    new String[]{Constant.CUSTOMER_GROUP_TYPE}, null);

            Log.d(TAG, "saveCustomerList cGroup  " + cGroup);
            Log.d(TAG, "saveCustomerList cGroup.getCount()  " + cGroup.getCount());

            Cursor cursor = null;
            // The customers of every group with a matching code are read in one query, sorted by
            // middle name.
            if (cGroup != null && cGroup.getCount() > 0) {
                // Builds one "?" placeholder per non-null group id, comma-separated; for example
                // three ids give "?,?,?" with three matching selection arguments.
                StringBuilder selection = new StringBuilder();
                ArrayList<String> groupIds = new ArrayList<String>();
                while (cGroup.moveToNext()) {
                    String groupID = cGroup.getString(cGroup.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                    Log.d(TAG, "saveCustomerList groupID  " + groupID);
                    // Null ids are skipped for both the placeholder and the argument list, so the
                    // two always stay the same length.
                    if (groupID != null) {
                        if (groupIds.size() > 0) {
                            selection.append(",");
                        }
                        selection.append("?");
                        groupIds.add(groupID);
                    }
                }
                // With no usable group id the customer cursor stays null, which sends the code to
                // the download or error branch below.
                if (groupIds.size() > 0) {
                    cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_GROUP_ID
                                    + " IN (" + selection + ")",
                            groupIds.toArray(new String[groupIds.size()]), Customer.KEY_MIDDLENAME + " ASC");
                }
            }
            if (cGroup != null) {
                cGroup.close();
            }

            // Stays -1 if reading the download time throws, so the age test below then passes
            // whenever DISTRIBUTOR_LIST_EXPIRY is positive.
            long diff = -1;
            long somedate = System.currentTimeMillis();
            try {
                long distrForce = Wellenix.getInstance().getPrefs().getCustomerListDownloadTime();
                // Age of the cached list in milliseconds; for example a list saved at 1000 and
                // read at 5000 gives a diff of 4000.
                diff = somedate - distrForce;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cache is used only when matching customers exist and the list is younger than
            // DISTRIBUTOR_LIST_EXPIRY; otherwise it is treated like an empty table.
            if (cursor != null && cursor.getCount() > 0 && diff < Constant.DISTRIBUTOR_LIST_EXPIRY) {
                Log.d(TAG, "saveCustomerList count db  " + cursor.getCount());
                // Each row becomes a Customer with only the listed columns copied; lastname and
                // group_id are left unset here.
                while (cursor.moveToNext()) {
                    Customer customer = new Customer();
                    customer.customerId = cursor.getString(cursor.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                    Log.d(TAG, "saveCustomerList id  " + customer.customerId);
                    customer.firstname = cursor.getString(cursor.getColumnIndex(Customer.KEY_FIRSTNAME));
                    customer.middlename = cursor.getString(cursor.getColumnIndex(Customer.KEY_MIDDLENAME));
                    Log.d(TAG, "saveCustomerList mname  " + customer.middlename);
                    customer.email = cursor.getString(cursor.getColumnIndex(Customer.KEY_EMAIL));
                    customer.suffix = cursor.getString(cursor.getColumnIndex(Customer.KEY_SUFFIX));
                    customer.city = cursor.getString(cursor.getColumnIndex(Customer.KEY_CITY));
                    Log.d(TAG, "saveCustomerList city-----  " + customer.city);
                    customer.postcode = cursor.getString(cursor.getColumnIndex(Customer.KEY_POSTCODE));
                    customer.telephone = cursor.getString(cursor.getColumnIndex(Customer.KEY_TELEPHONE));
                    customer.company = cursor.getString(cursor.getColumnIndex(Customer.KEY_COMPANY));

                    resultList.add(customer);

                    Log.d(TAG, "saveCustomerList fname  " + customer.firstname);
                    Log.d(TAG, "saveCustomerList suffix  " + customer.suffix);
                    Log.d(TAG, "saveCustomerList city  " + customer.city);
                    Log.d(TAG, "saveCustomerList postcode  " + customer.postcode);
                    Log.d(TAG, "saveCustomerList telephone  " + customer.telephone);
                    Log.d(TAG, "saveCustomerList company  " + customer.company);
                    cursor.getString(cursor.getColumnIndex(Customer.KEY_GROUP_ID));

                }
                // The cursor is closed here, after every row has been copied into resultList.
                cursor.close();
                ListView mListView = (ListView) findViewById(R.id.product_details);
                // Single choice lets one row be checked at a time, matching the radio button shown
                // in each row.
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                CustomArrayAdapter mAdapter = new CustomArrayAdapter(this, resultList);

                mListView.setAdapter(mAdapter);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // On launch an empty or stale cache triggers a download; after a download the same
                // state shows no_data, which ends at okClicked.
                if (request == REQUEST_LAUNCH) {
                    downloadData();

                } else if (request == REQUEST_DOWNLOAD) {
                    showError(R.string.no_data);

                }

            }
        } catch (Exception e) {
            // Any failure while reading is only logged, leaving the list without an adapter.
            Log.d(TAG, "read data " + e);

        }


    }


    /**
     * Shows a one-message dialog whose OK button finishes the screen; it posts to the UI thread so
     * the background tasks can call it from doInBackground.
     */
    public void showError(final int message) {
        try {
            runOnUiThread(new java.lang.Runnable() {


                @Override
                public void run() {


                    // Flag kept by the base activity; set while the dialog is up and cleared when
                    // OK is pressed.
                    isDialogDisplayed = true;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                            CustomerSelectionActivity.this, android.R.style.Theme_Dialog));

                    final LinearLayout lay = new LinearLayout(CustomerSelectionActivity.this);
                    lay.setOrientation(LinearLayout.VERTICAL);
                    lay.setMinimumHeight(30);
                    lay.setMinimumWidth(100);


                    TextView tv = new TextView(CustomerSelectionActivity.this);
                    tv.setText(getResources().getString(message));
                    tv.setTextSize(20);
                    tv.setTextColor(getResources().getColor(R.color.actionbar_text));
                    tv.setPadding(5, 5, 5, 5);
                    lay.addView(tv);
                    builder.setView(lay);

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK closes the whole screen with RESULT_OK, not just the
                            // dialog.
                            okClicked();
                            isDialogDisplayed = false;

                        }
                    });
                    final AlertDialog alert1 = builder.show();
                    alert1.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menudef, menu);

        // The badge is drawn only when the order table had rows, so an empty cart shows the plain
        // icon.
        if (count != -1) {
            final MenuItem menuItem = menu.findItem(R.id.action_cart);
            // The cast needs the cart item's icon to be a layer drawable, which
            // Utils.setBadgeCount draws the number into.
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            Utils.setBadgeCount(this, icon, count);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Refresh always downloads, ignoring the cache age, and clears both tables first.
            case R.id.action_refresh:
                downloadData();
                break;

            case R.id.action_cart:
                // Opens the order screen in cart mode only when onResume counted order rows;
                // otherwise shows a toast.
                if (count > 0) {
                    Intent intent = new Intent(this, OrderScreen3.class);
                    intent.putExtra("isCart", true);
                    startActivity(intent);
                } else {
                    Toast toast = Toast.makeText(this, "Cart is empty", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;

        }
        // The parent handler runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a fresh download when a connection is reported; otherwise it shows the no_internet
     * dialog and leaves the cached tables in place.
     */
    private void downloadData() {
        if (Wellenix.getInstance().isConnectingToInternet()) {
            try {
                // Both tables are cleared only once a connection is available, so with no internet
                // the cached customers and groups are kept.
                getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null);
                getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);

            } catch (Exception e) {
                // A failed delete is only logged and the download still starts, so new rows are
                // then added next to the old ones.
                Log.d(TAG, "Exception in delete ");


            }

            RetrieveCustomerList task = new RetrieveCustomerList();
            // The string argument is not read by the task.
            task.execute("");


        } else {

            showError(R.string.no_internet);

        }
    }

    @Override
    public void okClicked() {
        // Used by the error dialog, so every error shown here ends the screen with RESULT_OK.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Inserts one customer row per Hashtable value, in the table's own enumeration order; only
     * non-null fields are put, so a missing field leaves that column to the provider's default.
     */
    private void saveCustomerList(Hashtable resultCustomers) {

        if (resultCustomers != null && resultCustomers.size() > 0) {

            Log.d(TAG, "saveCustomerList count customers  " + resultCustomers.size());
            Enumeration customerList = resultCustomers.elements();

            Log.d(TAG, "Screen after parsing ");
            while (customerList.hasMoreElements()) {

                // Values are cast to Customer, so the parser's table must hold only Customer
                // objects or this throws out of doInBackground.
                Customer customer = (Customer) customerList.nextElement();
                if (customer != null) {
                    ContentValues values = new ContentValues();
                    if (customer.customerId != null) {
                        values.put(Customer.KEY_CUSTOMER_ID, customer.customerId);
                    }


                    if (customer.group_id != null) {
                        values.put(Customer.KEY_GROUP_ID, customer.group_id);

                    }
                    if (customer.firstname != null) {
                        values.put(Customer.KEY_FIRSTNAME, customer.firstname);

                    }

                    if (customer.lastname != null) {
                        values.put(Customer.KEY_LASTNAME, customer.lastname);

                    }
                    if (customer.middlename != null) {
                        values.put(Customer.KEY_MIDDLENAME, customer.middlename);

                    }
                    Log.d("Parser", "save customer middlename " + customer.middlename);
                    if (customer.suffix != null) {
                        values.put(Customer.KEY_SUFFIX, customer.suffix);

                    }
                    Log.d("Parser", "save customer suffix " + customer.suffix);

                    if (customer.city != null) {
                        values.put(Customer.KEY_CITY, customer.city);

                    }

                    Log.d("Parser", "save customer city " + customer.city);
                    if (customer.email != null) {
                        values.put(Customer.KEY_EMAIL, customer.email);

                    }

                    if (customer.telephone != null) {
                        values.put(Customer.KEY_TELEPHONE, customer.telephone);

                    }
                    // A failed insert is logged and skipped, so the remaining customers are still
                    // written.
                    try {
                        getContentResolver().insert(Constant.CUSTOMER_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "saveCustomerList infoTask exception " + e);
                    }


                }
            }
        }

    }

    /**
     * Inserts one group row per Hashtable value with its id and code; a null or empty table writes
     * nothing, and initView then finds no groups.
     */
    private void saveCustomerGroupList(Hashtable resultCustomerGroup) {

        if (resultCustomerGroup != null && resultCustomerGroup.size() > 0) {

            Log.d(TAG, "saveCustomerList count customers  " + resultCustomerGroup.size());
            Enumeration customerList = resultCustomerGroup.elements();

            Log.d(TAG, "Screen after parsing ");
            while (customerList.hasMoreElements()) {

                // Values must be CustomerGroup objects, as with the customer cast above.
                CustomerGroup customerGroup = (CustomerGroup) customerList.nextElement();
                if (customerGroup != null) {
                    ContentValues values = new ContentValues();
                    if (customerGroup.groupId != null) {
                        values.put(CustomerGroup.KEY_GROUP_ID, customerGroup.groupId);
                    }


                    if (customerGroup.groupCode != null) {
                        values.put(CustomerGroup.KEY_GROUP_CODE, customerGroup.groupCode);
                    }
                    Log.d(TAG, "saveCustomerList groupCode  " + customerGroup.groupCode);

                    // Each insert failure is logged on its own so the rest of the groups are still
                    // saved.
                    try {
                        getContentResolver().insert(Constant.CUSTOMER_GROUP_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "saveCustomerList infoTask exception " + e);
                    }


                }
            }

            // Reads the whole group table back only to log each code and id; nothing here changes
            // the table.
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
                Log.d(TAG, "saveCustomerList read count db  " + cursor.getCount());

                if (cursor != null && cursor.getCount() > 0) {
                    Log.d(TAG, "saveCustomerList count db  " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        String groupcode = cursor.getString(cursor.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                        Log.d(TAG, "saveCustomerList read groupCode code  " + groupcode);
                        String grpId = cursor.getString(cursor.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                        Log.d(TAG, "saveCustomerList read groupid  " + grpId);

                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Log.d(TAG, "read data " + e);
            }
        }
    }

    /**
     * First stage of the download: gets a session, fetches the customer list and saves it; its
     * field tells onPostExecute whether to go on to the groups.
     */
    class RetrieveCustomerList extends AsyncTask<String, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute on the UI thread; it stays null when the
         * call fails before parsing.
         */
        Hashtable retrievedCustomerlist = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled by touch or back, so it stays up until one of the two
            // onPostExecute paths dismisses it.
            progressDialog = new ProgressDialog(CustomerSelectionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Create request
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                HttpTransportSE transport = new HttpTransportSE(Constant.URL);

                // An empty version tag means no XML declaration is written ahead of the envelope.
                transport.setXmlVersionTag("");

                String sessionid = "";
                // Time since the last login, as computed by compareTime, is compared with
                // SESSION_EXPIRY to decide between a new login and the stored session id.
                long res = Wellenix.getInstance().getLastLogin();
                long res2 = Wellenix.getInstance().compareTime(res, System.currentTimeMillis());
                if (res2 > Constant.SESSION_EXPIRY) {

                    // Session expired: log in again
                    Log.d("onCreate", "asynctask doInBackground  ");
                    soapEnvelope.dotNet = false;
                    soapEnvelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    soapEnvelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                    // The login call sends the configured username and apiKey; its response's
                    // string form is used as the session id for the request below.
                    SoapObject soapReqEnvelope = new SoapObject("urn:Magento", "login");
                    soapReqEnvelope.addProperty("username", Constant.username);
                    soapReqEnvelope.addProperty("apiKey", Constant.apikey);
                    soapEnvelope.setOutputSoapObject(soapReqEnvelope);

                    // The SOAP action is empty; the endpoint is Constant.URL.
                    transport.call("", soapEnvelope);
                    Log.d("sessionId", "Logging in... ");
                    // Invoke web service
                    final Object result = soapEnvelope.getResponse();

                    Log.d("sessionId", "Login completed.");
                    sessionid = result.toString();
                    Log.d("sessionId", "response sessionId received");
                } else {
                    sessionid = Wellenix.getInstance().getSessionId();
                }

                // The customer list request carries only the session id.
                SoapObject customerListRequest = new SoapObject("urn:Magento", "customerCustomerList");
                customerListRequest.addProperty("sessionId", sessionid);
                Log.d(TAG, "saveCustomerList soapobj request " + customerListRequest.getName());

                soapEnvelope.setOutputSoapObject(customerListRequest);

                transport.call("", soapEnvelope);
                // Invoke web service
                Object result = soapEnvelope.getResponse();

                Log.d(TAG, "saveCustomerList soapobj response " + result);

                if (result != null) {
                    // The response is cast to SoapObject; a different response type throws and
                    // lands in the catch below, which shows no_data.
                    SoapObject soapResp = (SoapObject) result;
                    Log.d(TAG, "saveCustomerList soapobj  " + soapResp);


                    Parser parser = new Parser();
                    retrievedCustomerlist = parser.parseCustomers(soapResp);


                    Log.d(TAG, "saveCustomerList soapobj retrievedCustomerlist " + retrievedCustomerlist);
                    Log.d(TAG, "saveCustomerList soapobj retrievedCustomerlist size"
                            + (retrievedCustomerlist != null ? retrievedCustomerlist.size() : 0));


                    // Saving happens on this background thread; an empty or null parse shows
                    // no_data, which posts the dialog to the UI thread.
                    if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
                        saveCustomerList(retrievedCustomerlist);

                    } else {
                        showError(R.string.no_data);

                    }


                } else {
                    showError(R.string.no_data);
                }

            } catch (Exception e) {
                // Any failure shows no_data; because retrievedCustomerlist is then null or empty
                // in most cases, onPostExecute only dismisses the progress dialog.
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
                    showError(R.string.no_data);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The download time is stamped only after a non-empty customer list, so a failed
            // download leaves the old age in place and the next launch tries again.
            if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
                Wellenix.getInstance().getPrefs().setCustomerListDownloadTime(System.currentTimeMillis());
                // The group download is chained here so groups are saved after customers, and the
                // progress dialog stays up until it ends.
                RetrieveGroupList task1 = new RetrieveGroupList();
                task1.execute("");

            } else if (progressDialog != null && progressDialog.isShowing()) {
                // Nothing more to load, so the progress dialog would otherwise stay up
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Second stage of the download: fetches and saves the customer groups, then rebuilds the list
     * from the provider.
     */
    class RetrieveGroupList extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // Create request
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                HttpTransportSE transport = new HttpTransportSE(Constant.URL);


                transport.setXmlVersionTag("");

                String sessionid = "";
                long res = Wellenix.getInstance().getLastLogin();
                long res2 = Wellenix.getInstance().compareTime(res, System.currentTimeMillis());
                // Same session test as the customer task, so a second login happens whenever the
                // stored time is still past expiry.
                if (res2 > Constant.SESSION_EXPIRY) {

                    // Session expired: log in again
                    Log.d("onCreate", "asynctask doInBackground  ");
                    soapEnvelope.dotNet = false;
                    soapEnvelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    soapEnvelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                    SoapObject soapReqEnvelope0 = new SoapObject("urn:Magento", "login");
                    soapReqEnvelope0.addProperty("username", Constant.username);
                    soapReqEnvelope0.addProperty("apiKey", Constant.apikey);
                    soapEnvelope.setOutputSoapObject(soapReqEnvelope0);

                    transport.call("", soapEnvelope);
                    Log.d("sessionId", "Logging in... ");
                    // Invoke web service
                    final Object result2 = soapEnvelope.getResponse();

                    Log.d("sessionId", "Login completed.");
                    sessionid = result2.toString();
                    Log.d("sessionId", "response sessionId received");
                } else {
                    sessionid = Wellenix.getInstance().getSessionId();
                }

                // The group list request carries only the session id, like the customer request.
                SoapObject groupListRequest = new SoapObject("urn:Magento", "customerGroupList");
                groupListRequest.addProperty("sessionId", sessionid);

                soapEnvelope.setOutputSoapObject(groupListRequest);

                transport.call("", soapEnvelope);
                // Invoke web service
                Object result = soapEnvelope.getResponse();

                if (result != null) {
                    SoapObject soapResp = (SoapObject) result;
                    Log.d(TAG, "saveCustomerList soapobj  " + soapResp);


                    Parser parser = new Parser();
                    // The parsed table goes straight to saveCustomerGroupList, which ignores a
                    // null or empty result.
                    Hashtable resultCustomerGroup = parser.parseCustomerGroups(soapResp);


                    saveCustomerGroupList(resultCustomerGroup);
                }

            } catch (Exception e) {
                try {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses the dialog opened by RetrieveCustomerList, which left it showing for this
            // stage.
            if (progressDialog != null && progressDialog.isShowing()) {
                Log.d(TAG, "progressDialog dismissed");
                progressDialog.dismiss();
            }
            // REQUEST_DOWNLOAD makes an empty result show no_data instead of starting another
            // download.
            initView(REQUEST_DOWNLOAD);
        }
    }

    /**
     * Adapter used to show the list of customers.
     */
    class CustomArrayAdapter extends ArrayAdapter<Customer> {
        private LayoutInflater mInflater;

        ImageLoader loader;
        boolean isCustomerlist;

        /**
         * Rows come from the list built in initView; the launching intent's "isCustomerlist"
         * extra, false when absent, hides the radio buttons when true.
         */
        public CustomArrayAdapter(final Context context, final ArrayList<Customer> resultList) {
            super(context, R.layout.det_item_grid, resultList);
            isCustomerlist = getIntent().getBooleanExtra("isCustomerlist", false);
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Customer item = getItem(position);
            Holder holder;
            // Views are inflated once and their child views kept in a Holder tag, so recycled rows
            // skip the lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.customer_item, parent, false);
                holder = new Holder();
                holder.txtName = (TextView) convertView.findViewById(R.id.text1);
                holder.rbtncheck = (RadioButton) convertView.findViewById(R.id.radio);
                if (isCustomerlist) {
                    holder.rbtncheck.setVisibility(View.GONE);

                } else {
                    holder.rbtncheck.setVisibility(View.VISIBLE);

                }
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            // The position is rewritten on every bind, so a recycled row's click handler reads the
            // row it now shows, not the one it was made for.
            holder.pos = position;
            holder.txtName.setText(item.firstname);
            Log.d(TAG, "selected item id" + item.customerId);

            // The handler reads the position from the tag at click time rather than closing over
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Holder holder = (Holder) v.getTag();
                    Customer item = getItem(holder.pos);
                    if (item != null) {

                        Log.d(TAG, "selected item " + item.customerId);
                        Log.d(TAG, "selected firstname " + item.firstname);
                        Log.d(TAG, "selected lastname " + item.lastname);
                        Log.d(TAG, "selected city " + item.city);
                        Log.d(TAG, "selected item email " + item.email);

                        // With distributor selection enabled and an email present, the stored
                        // login DTO is read and written back, then the screen closes with
                        // RESULT_OK; a null DTO makes the tap do nothing.
                        if (Constant.ENABLE_DISTRIBUTOR_SELECTION && item.email != null) {
                            UserLoginDTO loginUserDetails = Wellenix.getInstance().
                                    getPrefs().getUserLoginDTO();
                            if (loginUserDetails != null) {
                                Wellenix.getInstance().getPrefs().setUserLoginDTO(loginUserDetails);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        } else {
                            // Otherwise the customer's id is passed to the detail screen and this
                            // screen stays open.
                            Intent intent = new Intent(CustomerSelectionActivity.this, CustomerInfo.class);

                            intent.putExtra("id", item.customerId);
                            startActivity(intent);
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Per-row view cache stored in the row's tag; pos links the row to its adapter item for
         * the click handler.
         */
        class Holder {
            public TextView txtName;
            public RadioButton rbtncheck;
            int pos;
            public TextView txtDesc;
        }

    }
}
