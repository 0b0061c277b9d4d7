/*
 * Lets a salesperson pick a customer from the locally stored customer table, filling that table
 * from a SOAP web service when it is empty. On launch displayMap reads every customer row and
 * loads first names into the customer dropdown. If no rows exist, RetrieveCustomerList downloads
 * and upserts customers; unless the hide-state flag is set, RetrieveCustomerAddressList then
 * fetches each customer's address and RetrieveGroupList fetches customer groups, always in that
 * order. Choosing a state calls populateCustomer to narrow names to that region and getGroupId to
 * list the groups found there, and choosing a group narrows the names again. The add button looks
 * the typed name up, stores the customer id in preferences and opens the next screen chosen from
 * intent extras and Constant flags.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.EnquiryInputActivity;
import in.wellenix.sellqwik.screens.InstantOrderActivity;
import in.wellenix.sellqwik.screens.OrderScreen1;
import in.wellenix.sellqwik.screens.OrderScreen3;
import in.wellenix.sellqwik.screens.SearchResultsActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is its own click listener for btnadd and button1, and it implements the item
 * callbacks as well. The dropdowns get their own anonymous listeners in onCreate and getGroupId,
 * and those listeners call back into populateCustomer and getGroupId. Three AsyncTask inner
 * classes do all network work and chain into one another from their onPostExecute methods. They
 * share the activity's fields hashtable, hashtableGroup and progressDialog, so each step of the
 * chain depends on the state the previous step left behind.
 */
public class SalesCustomerActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    private final static String TAG = "HomeActivityInstantProduct";

    /**
     * Request types passed to displayMap. Only REQUEST_LAUNCH starts a download when the customer
     * table turns out to be empty. With REQUEST_DOWNLOAD the empty case does nothing, and the
     * dropdown keeps whatever adapter it had before.
     */
    private static int REQUEST_DOWNLOAD = 1;
    private static int REQUEST_LAUNCH = 0;
    /**
     * Keys of hashtable copied into an array that backs the customer dropdown's adapter. The array
     * is rebuilt on every refresh in the Hashtable's enumeration order. That order is not sorted,
     * so names can appear in any order in the list.
     */
    String[] namearray = null;
    AutoCompleteTextView myAutoComplete;
    /**
     * Maps a first name to a customer id for the customers currently offered in myAutoComplete.
     * populateCustomer trims the names before using them as keys, and displayMap stores them
     * untrimmed. Because first names are the keys, two customers with the same first name collapse
     * into one entry, and the row read last supplies the id. onItemClick reads this map to turn a
     * picked name back into an id.
     */
    Hashtable<String, String> hashtable;
    /**
     * Maps a group id to a region for the customers of the state chosen last. A new map is created
     * only when a state is picked in the state dropdown. populateCustomer's region-only branch
     * adds to it and does not recreate it. getGroupId tests its keys to decide which stored groups
     * to offer, so it must be filled before getGroupId runs.
     */
    Hashtable<String, String> hashtableGroup;
    int count = -1;
    int favcount = -1;
    int notifycount = -1;
    int searchcount = -1;
    /**
     * Shared by RetrieveCustomerList and RetrieveGroupList, which each replace it in onPreExecute
     * and dismiss it in onPostExecute. RetrieveCustomerAddressList declares its own field of the
     * same name and does not use this one.
     */
    ProgressDialog progressDialog;
    ArrayList<ProductItem> productItems;
    ArrayList<ProductItem> productDetails;
    Button btnadd;
    private TextView mStatusView;
    SearchView searchView;
    ImageView button1;
    /**
     * Holds the last row read by populateCustomer. Every pass of its loops replaces it with a new
     * object, so after a query it holds only the final matching row.
     */
    Customer customer;
    AutoCompleteTextView myautocompletegroup;
    AutoCompleteTextView myautocompletestate;
    /**
     * State names from the array_state resource. adapterState wraps them for the state dropdown,
     * and it is notified again whenever a customer adapter is rebuilt.
     */
    String[] array_state;
    ArrayAdapter<String> adapterState = null;
    Button btnReset;
    private SearchView mSearchView;
    /**
     * Both are read once in onCreate from the extras "instantorder" and "salesflag", defaulting to
     * false. They only matter in addSelectedCustomer, where they pick the screen that opens after
     * a customer is chosen.
     */
    boolean isinstantorder;
    boolean salesflag;
    String sessionId;

    /**
     * The order of steps matters here. The state adapter and the three dropdown views must exist
     * before listeners are attached and before the flag-dependent enabling. displayMap runs last
     * because it installs myAutoComplete's adapter. With ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA set,
     * the state picker is hidden and the customer field can be used at once. Otherwise the
     * customer field stays disabled until a state has been chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_customer_activity);
        isinstantorder = getIntent().getBooleanExtra("instantorder", false);
        salesflag = getIntent().getBooleanExtra("salesflag", false);

        array_state = getResources().getStringArray(R.array.array_state);
        adapterState = new ArrayAdapter<String>(this,
                R.layout.simple_dropdown_text_auto, R.id.item, array_state);
        myAutoComplete = (AutoCompleteTextView) findViewById(R.id.myautocomplete);
        myautocompletestate = (AutoCompleteTextView) findViewById(R.id.myautocompletestate);
        myautocompletegroup = (AutoCompleteTextView) findViewById(R.id.myautocompletegroup);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        btnadd = (Button) findViewById(R.id.btnadd);
        button1 = (ImageView) findViewById(R.id.button1);
        button1.setOnClickListener(this);
        btnadd.setOnClickListener(this);

        try {
            if (Constant.ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA) {
                myAutoComplete.setEnabled(true);
                myautocompletestate.setVisibility(View.GONE);
            } else {
                myAutoComplete.setEnabled(false);
                myautocompletestate.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, " main NotFoundException = " + e);
        }

        // A threshold of 1 shows suggestions after one typed character. The touch listener opens
        // the full list on any touch, even with no text typed. Returning false does not consume
        // the event, so the view still takes focus and places its cursor as usual.
        myautocompletestate.setThreshold(1);
        myautocompletestate.setAdapter(adapterState);
        myautocompletestate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myautocompletestate.showDropDown();
                return false;
            }
        });
        myautocompletestate.setFocusable(true);
        myautocompletestate
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        // Hides the soft keyboard using the window token of whichever view
                        // currently has focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                    }
                });


        myautocompletestate
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position,
                                            long id) {
                        try {
                            // Picking a state first replaces hashtableGroup with an empty map, and
                            // populateCustomer fills it again. Without this reset, groups from the
                            // state chosen earlier would stay in the group list, because the
                            // region-only branch only ever adds to the map.
                            hashtableGroup = new Hashtable<String, String>();
                            String state = (String) a.getAdapter()
                                    .getItem(position);

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);

                            // The customer text is cleared because a name chosen for the old state
                            // need not exist in the new one. The customer field is enabled only
                            // when the state text is non-empty.
                            myAutoComplete.setText("");
                            myautocompletestate.setText(state);
                            if (myautocompletestate.getText().toString() != null
                                    && myautocompletestate.getText().toString()
                                    .length() > 0) {
                                myAutoComplete.setCursorVisible(true);
                                myAutoComplete.setFocusable(true);
                                myAutoComplete.setEnabled(true);
                            }
                            // get customerID
                            populateCustomer(state, null);


                        } catch (Exception e) {
                            Log.d(TAG, "exception main = " + e);
                        }
                    }
                });

        // Both branches end in displayMap(REQUEST_LAUNCH), since showUI only logs and then
        // forwards to it. The flag only changes the logging on this path.
        if (Constant.ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA) {
            displayMap(REQUEST_LAUNCH);
        } else {
            Log.d(TAG, "showUI starts  ");
            showUI();
        }


    }

    /**
     * Fills the customer dropdown with the first names of customers whose region equals region.
     * When groupid is non-null, the customer's group id must equal groupid as well. Only the
     * region-only branch records each row's group id in hashtableGroup and then calls getGroupId
     * to rebuild the group dropdown; the group branch leaves the group list alone. Example: rows
     * (Asha, 11, group 2), (Ben, 12, group 3) and (Asha, 13, group 2) in one region give hashtable
     * {Asha=13, Ben=12} and hashtableGroup keys {2, 3}, so groups 2 and 3 are offered.
     */
    public void populateCustomer(String region, String groupid) {

        Log.d(TAG, "Rest populateCustomer region " + region + " groupid =" + groupid);

        // A fresh map on every call means the dropdown shows only names that match the current
        // filter. Names left over from an earlier state or group never carry into the new list.
        hashtable = new Hashtable<String, String>();
        Cursor c;
        // Region and group id are passed as bound selection arguments. Their text is therefore
        // matched as values and is never spliced into the selection string.
        if (groupid != null) {
            c = getContentResolver().query(
                    Constant.CUSTOMER_CONTENT_URI,
                    null,
                    Customer.KEY_REGION + " =?  and " + Customer.KEY_GROUP_ID + " =? ",
                    new String[]{region, groupid}, null);
            Log.d(TAG, "Rest populateCustomer c.getCount if  " + c.getCount());

            // When no row matches in this branch, nothing is shown and nothing is reset. The
            // adapter from the previous call stays on myAutoComplete, even though hashtable is now
            // empty.
            if (null != c && c.getCount() > 0) {

                while (c.moveToNext()) {
                    customer = new Customer();
                    customer.customerId = c.getString(c
                            .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                    Log.d(TAG, "Rest Display RetrieveCustomerInfo populate custId"
                            + customer.customerId);
                    customer.firstname = c.getString(c
                            .getColumnIndex(Customer.KEY_FIRSTNAME));
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate firstname"
                                    + customer.firstname);
                    // Rows that lack a first name or an id still fill the other customer fields.
                    // They never enter the map, so they cannot be picked from the dropdown.
                    if (customer.firstname != null && customer.customerId != null) {
                        hashtable.put(customer.firstname.toString().trim(),
                                customer.customerId);

                    }
                    customer.lastname = c.getString(c
                            .getColumnIndex(Customer.KEY_LASTNAME));

                    customer.email = c.getString(c
                            .getColumnIndex(Customer.KEY_EMAIL));

                    customer.city = c.getString(c
                            .getColumnIndex(Customer.KEY_CITY));

                    customer.region = c.getString(c
                            .getColumnIndex(Customer.KEY_REGION));
                    Log.d(TAG, "Rest Display RetrieveCustomerInfo populate region "
                            + customer.region);

                    customer.suffix = c.getString(c
                            .getColumnIndex(Customer.KEY_SUFFIX));

                    customer.postcode = c.getString(c
                            .getColumnIndex(Customer.KEY_POSTCODE));

                    customer.telephone = c.getString(c
                            .getColumnIndex(Customer.KEY_TELEPHONE));

                    customer.street = c.getString(c
                            .getColumnIndex(Customer.KEY_STREET));
                    customer.group_id = c.getString(c
                            .getColumnIndex(Customer.KEY_GROUP_ID));
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate group_id"
                                    + customer.group_id);
                    customer.group_name = c.getString(c
                            .getColumnIndex(Customer.KEY_GROUP_NAME));

                }
                if (null != hashtable)
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate hashtable.size() "
                                    + hashtable.size());

                // Copies the map's keys into namearray in enumeration order, then installs a new
                // adapter built on it. The threshold and the touch listener match the state field:
                // suggestions appear after one character, and a touch opens the whole list.
                if (hashtable != null && hashtable.size() > 0) {
                    namearray = new String[hashtable.size()];
                    Enumeration<String> e = hashtable.keys();
                    int index = 0;
                    try {
                        while (e.hasMoreElements()) {
                            String key = e.nextElement();
                            namearray[index] = key;
                            index = index + 1;
                        }

                        if (namearray.length > 0 && namearray != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    SalesCustomerActivity.this,
                                    R.layout.simple_dropdown_text_auto,
                                    R.id.item, namearray);

                            myAutoComplete.setThreshold(1);
                            myAutoComplete.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            adapterState.notifyDataSetChanged();

                            myAutoComplete.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    myAutoComplete.showDropDown();
                                    return false;
                                }
                            });

                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "home populatedata hash exception alpha = "
                                + ex);
                    }
                }

            }

        } else {
            // The region-only path is used when a state is picked. It is the only path that fills
            // hashtableGroup and refreshes the group choices.
            c = getContentResolver().query(
                    Constant.CUSTOMER_CONTENT_URI,
                    null,
                    Customer.KEY_REGION + " =? ",
                    new String[]{region}, null);
            Log.d(TAG, "Rest populateCustomer c.getCount else " + c.getCount());
            if (null != c && c.getCount() > 0) {
                while (c.moveToNext()) {
                    customer = new Customer();
                    customer.customerId = c.getString(c
                            .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                    Log.d(TAG, "Rest Display RetrieveCustomerInfo populate custId"
                            + customer.customerId);
                    customer.firstname = c.getString(c
                            .getColumnIndex(Customer.KEY_FIRSTNAME));
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate firstname"
                                    + customer.firstname);
                    if (customer.firstname != null && customer.customerId != null) {
                        hashtable.put(customer.firstname.toString().trim(),
                                customer.customerId);

                    }
                    customer.lastname = c.getString(c
                            .getColumnIndex(Customer.KEY_LASTNAME));

                    customer.email = c.getString(c
                            .getColumnIndex(Customer.KEY_EMAIL));

                    customer.city = c.getString(c
                            .getColumnIndex(Customer.KEY_CITY));

                    customer.region = c.getString(c
                            .getColumnIndex(Customer.KEY_REGION));
                    Log.d(TAG, "Rest Display RetrieveCustomerInfo populate region "
                            + customer.region);

                    customer.suffix = c.getString(c
                            .getColumnIndex(Customer.KEY_SUFFIX));

                    customer.postcode = c.getString(c
                            .getColumnIndex(Customer.KEY_POSTCODE));

                    customer.telephone = c.getString(c
                            .getColumnIndex(Customer.KEY_TELEPHONE));

                    customer.street = c.getString(c
                            .getColumnIndex(Customer.KEY_STREET));
                    customer.group_id = c.getString(c
                            .getColumnIndex(Customer.KEY_GROUP_ID));
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate group_id"
                                    + customer.group_id);
                    customer.group_name = c.getString(c
                            .getColumnIndex(Customer.KEY_GROUP_NAME));
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate group_name"
                                    + customer.group_name);
                    // Several customers in one group write to the same key, so the map ends up
                    // with one entry per distinct group id. getGroupId tests only the keys; the
                    // region values are not read in this file.
                    hashtableGroup.put(customer.group_id, customer.region);

                }
                // getGroupId reads hashtableGroup, so it has to run after the loop above has
                // filled it with this state's group ids.
                getGroupId();

                if (null != hashtable)
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate hashtable.size() "
                                    + hashtable.size());

                if (hashtableGroup != null && hashtableGroup.size() > 0) {
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate hashtableGroup.size() "
                                    + hashtableGroup.size());
                    Log.d(TAG,
                            "Rest Display RetrieveCustomerInfo populate hashtableGroup.keySet() "
                                    + hashtableGroup.keySet());

                }

                // Same name-array and adapter construction as in the group branch. The names
                // reflect every customer of the region, whatever group they belong to.
                if (hashtable != null && hashtable.size() > 0) {
                    namearray = new String[hashtable.size()];
                    Enumeration<String> e = hashtable.keys();
                    int index = 0;
                    try {
                        while (e.hasMoreElements()) {
                            String key = e.nextElement();
                            namearray[index] = key;
                            index = index + 1;
                        }

                        if (namearray.length > 0 && namearray != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    SalesCustomerActivity.this,
                                    R.layout.simple_dropdown_text_auto,
                                    R.id.item, namearray);

                            myAutoComplete.setThreshold(1);
                            myAutoComplete.setAdapter(adapter);

                            adapter.notifyDataSetChanged();
                            adapterState.notifyDataSetChanged();

                            myAutoComplete.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    myAutoComplete.showDropDown();
                                    return false;
                                }
                            });

                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "home populatedata hash exception alpha = "
                                + ex);
                    }
                }

            } else {

                // No customers are stored for this state. The state text is cleared and the
                // customer field is disabled again, so the user must pick a state that has
                // customers before choosing a name.
                Toast.makeText(getApplicationContext(),
                        "No Customer records found ", Toast.LENGTH_SHORT).show();
                myautocompletestate.setText("");
                myautocompletestate.setFocusable(true);
                myAutoComplete.setEnabled(false);
            }
        }
        if (c != null) c.close();

    }

    /**
     * Reads every stored customer group and keeps the codes of groups whose id is a key in
     * hashtableGroup, that is, the groups that occur among the chosen state's customers. Those
     * codes back the group dropdown. A click maps the chosen code back to group ids through
     * mGroupList and narrows the customer list with populateCustomer. Example: stored groups (2,
     * G2), (3, G3) and (4, G4) with hashtableGroup keys {2, 3} give the dropdown G2 and G3. If the
     * group table is empty, RetrieveGroupList runs instead, and its save step calls this method
     * again.
     */
    public void getGroupId() {

        try {
            Cursor c = getContentResolver().query(
                    Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
            CustomerGroup customerGroup;
            ArrayList<CustomerGroup> mGroupList;
            Log.d(TAG, "getGroupId count db  c.getCount() " + c.getCount());
            mGroupList = new ArrayList<CustomerGroup>();

            ArrayList<String> arraygroupname = new ArrayList<>();
            if (null != c && c.getCount() > 0) {
                while (c.moveToNext()) {
                    customerGroup = new CustomerGroup();
                    customerGroup.groupCode = c.getString(c
                            .getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                    Log.d(TAG,
                            "getGroupId  groupCode customerGroup.groupCode  "
                                    + customerGroup.groupCode);
                    customerGroup.groupId = c.getString(c
                            .getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                    Log.d(TAG, "getGroupId  customerGroup.groupId  "
                            + customerGroup.groupId);
                    // Every group goes into mGroupList, but only groups present in hashtableGroup
                    // are offered. The click handler searches mGroupList by code, so it can
                    // resolve any stored group.
                    if (hashtableGroup != null && hashtableGroup.containsKey(customerGroup.groupId)) {
                        arraygroupname.add(customerGroup.groupCode);
                    }
                    mGroupList.add(customerGroup);
                }

                // When no stored group matches, the group field keeps the adapter and listeners it
                // had from the previous call.
                if (arraygroupname != null && arraygroupname.size() > 0) {
                    Log.d(TAG,
                            "getGroupId count db arraygroupname.size() "
                                    + arraygroupname.size());
                    ArrayAdapter<String> adaptergroup = new ArrayAdapter<String>(
                            SalesCustomerActivity.this,
                            R.layout.simple_dropdown_text_auto, R.id.item,
                            arraygroupname);
                    Log.d(TAG, "getGroupId count db adaptergroup "
                            + adaptergroup.getCount());
                    myautocompletegroup = (AutoCompleteTextView) findViewById(R.id.myautocompletegroup);
                    // TYPE_NULL stops typed input, so the field works as a picker. Gaining focus
                    // hides the keyboard and opens the list, and a touch opens the list too.
                    myautocompletegroup.setInputType(InputType.TYPE_NULL);

                    myautocompletegroup.setAdapter(adaptergroup);
                    myautocompletegroup
                            .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                                @Override
                                public void onFocusChange(View v,
                                                          boolean hasFocus) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            v.getApplicationWindowToken(), 0);
                                    myautocompletegroup.showDropDown();
                                }
                            });

                    myautocompletegroup.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            myautocompletegroup.showDropDown();
                            return false;
                        }
                    });
                    myautocompletegroup
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> arg0) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            getCurrentFocus()
                                                    .getWindowToken(), 0);
                                }

                                @Override
                                public void onItemSelected(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {

                                }
                            });

                    myautocompletegroup
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> a,
                                                        View v, int position, long id) {

                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            v.getApplicationWindowToken(), 0);

                                    String selectedgroupName = (String) a
                                            .getAdapter().getItem(position);
                                    // The chosen group code is written to the app preferences
                                    // before the customer list is filtered.
                                    Wellenix.getInstance().getPrefs()
                                            .setSelectedGroupName(
                                                    selectedgroupName);

                                    // Codes are compared ignoring case, and every match calls
                                    // populateCustomer. If two groups share a code, the customers
                                    // of the last matching group end up in the dropdown. The state
                                    // is read from the state field's text at the moment of the
                                    // click, not from the state that built this list.
                                    for (int i = 0; i < mGroupList.size(); i++) {
                                        CustomerGroup customerGroup = mGroupList
                                                .get(i);
                                        if (customerGroup.groupCode
                                                .equalsIgnoreCase(selectedgroupName)) {
                                            Log.d(TAG,
                                                    "getGroupId onItemClick customerGroup.groupId "
                                                            + customerGroup.groupId);
                                            Log.d(TAG,
                                                    "getGroupId onItemClick myautocompletestate.getText().toString() "
                                                            + myautocompletestate
                                                            .getText()
                                                            .toString());
                                            String selectedState = myautocompletestate
                                                    .getText().toString();
                                            // get customerID
                                            populateCustomer(selectedState,
                                                    customerGroup.groupId);
                                        }
                                    }
                                }

                            });
                }

            } else {
                // The group table holds no rows, so the groups are downloaded.
                // saveCustomerGroupList brings control back to this method once rows have been
                // stored.
                RetrieveGroupList mRetGroupListTask = new RetrieveGroupList();
                mRetGroupListTask.execute();
            }
            if (c != null) c.close();
        } catch (Exception e) {
            // Any failure while reading groups or wiring the dropdown is only logged. The user
            // sees no message.
            Log.d(TAG, "read data " + e);
        }

    }

    /**
     * Kept as a separate entry point for onCreate; it only logs and then forwards to displayMap
     * with REQUEST_LAUNCH.
     */
    private void showUI() {
        Log.d(TAG, "displayMap calling");
        displayMap(REQUEST_LAUNCH);
    }

    /**
     * Refreshes the badge counts every time the screen returns to the foreground. The cart count
     * comes from the selected-order table when ENABLE_ORDER_QUICK_CART is set, and from the full
     * order table otherwise. The favourite count comes from favourite rows whose category id
     * equals CategoryItem.KEY_FAV. A null or empty result stores -1, which onCreateOptionsMenu
     * reads as no badge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Wellenix.getInstance().updateCounts();
        supportInvalidateOptionsMenu();

        Cursor c;
        if (Constant.ENABLE_ORDER_QUICK_CART)
            c = getContentResolver().query(Constant.ORDER_SELECTED_URI, null,
                    null, null, null);
        else
            c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null,
                    null, null, null);
        if (null != c && c.getCount() > 0) {
            Wellenix.count = c.getCount();
        } else {
            Wellenix.count = -1;
        }

        Cursor c1 = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
                new String[]{ProductItem.KEY_USER}, ProductItem.KEY_CATID + "=?",
                new String[]{CategoryItem.KEY_FAV}, null);
        if (null != c1 && c1.getCount() > 0) {
            Wellenix.favcount = c1.getCount();
        } else {
            Wellenix.favcount = -1;
        }
        if (c != null) c.close();
        if (c1 != null) c1.close();
    }

    /**
     * Loads every stored customer, with no region or group filter, and offers all first names in
     * myAutoComplete. If the table holds no rows and requestType is REQUEST_LAUNCH, it calls
     * downloadData. That download chain returns here when the hide-state flag is set; otherwise it
     * continues with the address and group downloads.
     */
    public void displayMap(int requestType) {

        hashtable = new Hashtable<String, String>();

        Cursor c = getContentResolver().query(
                Constant.CUSTOMER_CONTENT_URI,
                null, null, null,
                null);

        Log.d(TAG, "oncreate cursor c " + c.getCount());
        hashtable = new Hashtable<String, String>();
        ArrayList<Customer> customerList = new ArrayList<Customer>();
        if (null != c && c.getCount() > 0) {

            while (c.moveToNext()) {
                Customer customer = new Customer();
                customer.customerId = c.getString(c
                        .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate custId"
                        + customer.customerId);
                customer.firstname = c.getString(c
                        .getColumnIndex(Customer.KEY_FIRSTNAME));
                Log.d(TAG,
                        "Rest Display RetrieveCustomerInfo populate firstname"
                                + customer.firstname);

                if (customer.firstname != null && customer.customerId != null) {
                    // Names are stored untrimmed here, unlike in populateCustomer. Rows without a
                    // first name or an id are left out of the dropdown.
                    hashtable.put(customer.firstname, customer.customerId);

                }

                customer.lastname = c.getString(c
                        .getColumnIndex(Customer.KEY_LASTNAME));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate lastname"
                        + customer.lastname);
                customer.email = c.getString(c
                        .getColumnIndex(Customer.KEY_EMAIL));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate email"
                        + customer.email);
                customer.city = c.getString(c.getColumnIndex(Customer.KEY_CITY));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate city"
                        + customer.city);
                customer.region = c.getString(c
                        .getColumnIndex(Customer.KEY_REGION));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate region"
                        + customer.region);
                customer.suffix = c.getString(c
                        .getColumnIndex(Customer.KEY_SUFFIX));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate suffix  "
                        + customer.suffix);
                customer.postcode = c.getString(c
                        .getColumnIndex(Customer.KEY_POSTCODE));
                Log.d(TAG,
                        "Rest Display RetrieveCustomerInfo populate postcode"
                                + customer.postcode);
                customer.telephone = c.getString(c
                        .getColumnIndex(Customer.KEY_TELEPHONE));
                Log.d(TAG,
                        "Rest Display RetrieveCustomerInfo populate telephone"
                                + customer.telephone);
                customer.street = c.getString(c
                        .getColumnIndex(Customer.KEY_STREET));
                Log.d(TAG, "Rest Display RetrieveCustomerInfo populate street"
                        + customer.street);

                customerList.add(customer);
            }

            // Builds the dropdown from the map's keys the same way populateCustomer does:
            // threshold 1, a touch opens the whole list, and the state adapter is notified as
            // well.
            if (hashtable != null && hashtable.size() > 0) {
                namearray = new String[hashtable.size()];
                Enumeration<String> e = hashtable.keys();
                int index = 0;
                try {
                    while (e.hasMoreElements()) {
                        String key = e.nextElement();
                        namearray[index] = key;
                        index = index + 1;
                    }

                    if (namearray.length > 0 && namearray != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                SalesCustomerActivity.this,
                                R.layout.simple_dropdown_text_auto,
                                R.id.item, namearray);

                        myAutoComplete.setThreshold(1);
                        myAutoComplete.setAdapter(adapter);

                        adapter.notifyDataSetChanged();
                        adapterState.notifyDataSetChanged();

                        myAutoComplete.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                myAutoComplete.showDropDown();
                                return false;
                            }
                        });

                    }
                } catch (Exception ex) {
                    Log.d(TAG, "home populatedata hash exception alpha = " + ex);
                }
            }

        } else {
            // Only an empty table triggers a download from this method. Stored rows are refreshed
            // through the refresh menu item, which runs RetrieveCustomerList directly.
            if (requestType == REQUEST_LAUNCH) {

                Log.d(TAG, "Rest refreshCalled  REQUEST_LAUNCH ");
                Log.d(TAG,
                        "onCreateView initView inside try  before download");
                downloadData();
                Log.d("requestType", "Download data ");

            } else if (requestType == REQUEST_DOWNLOAD) {

            }
        }
        if (c != null) c.close();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "home oncreate onDestroy ");
        Wellenix.getInstance().getPrefs().setFavUserDTONull();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "home oncreate onStop ");
        // showError sets isDialogDisplayed, so if one of its dialogs is still flagged as shown,
        // okClicked runs before the screen stops. The Flurry session opened in onStart ends here,
        // which keeps the start and end calls paired for each visible period.
        if (BaseActivity.isDialogDisplayed) {
            BaseActivity.isDialogDisplayed = false;
            okClicked();
        }
        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "Home onConfigurationChanged ");
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Starts RetrieveCustomerList only when Wellenix reports a connection. Otherwise the
     * no-internet error dialog appears and no task runs.
     */
    private void downloadData() {

        try {

            if (Wellenix.getInstance().isConnectingToInternet()) {
                Log.d(TAG, "Rest refreshCalled  RetrieveCustomerList starts ");
                Log.d(TAG,
                        "onCreateView onOptionsItemSelected downloadData inside RetrieveCustomerList() ");

                RetrieveCustomerList mCustList = new RetrieveCustomerList();
                mCustList.execute();
            } else {
                showError(R.string.no_internet);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception in delete ");
        }
    }

    /**
     * Badges are drawn only when a count is not -1, the value onResume stores when there are no
     * rows. The search item is hidden, yet its SearchView is still configured and kept in
     * searchView, which addSelectedCustomer hides later. The search text is black when
     * Constant.SEARCHVIEW_COLOR is 0 and white for any other value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menudef, menu);
        if (Wellenix.count != -1) {
            Utils.setBadgeCount(this,
                    (LayerDrawable) menu.findItem(R.id.action_cart).getIcon(),
                    Wellenix.count);
        }

        if (Wellenix.favcount != -1) {
            Utils.setBadgeCount(this,
                    (LayerDrawable) menu.findItem(R.id.action_favorite)
                            .getIcon(), Wellenix.favcount);
        }
        int notifycount = Wellenix.notifycount;

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setVisible(false);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        final SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView
                .findViewById(com.karumi.dexter.R.id.search_src_text);
        if (Constant.SEARCHVIEW_COLOR == 0) {
            searchText.setTextColor(Color.BLACK);
        } else {
            searchText.setTextColor(Color.WHITE);
        }

        ImageView magImage = (ImageView) searchView
                .findViewById(com.karumi.dexter.R.id.search_button);
        magImage.setImageResource(R.drawable.ic_action_search);
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // Submitting a query hides the cart icon and opens SearchResultsActivity with the query as
        // SearchManager.QUERY. FLAG_ACTIVITY_CLEAR_TOP means that if that activity is already in
        // the task, the activities above it are closed. Returning false does not consume the
        // submit event.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                searchView.setQueryHint(getResources().getString(
                        R.string.search_hint));

                final LayerDrawable icon = (LayerDrawable) menu.findItem(
                        R.id.action_cart).getIcon();

                icon.setVisible(false, true);
                Intent intent = new Intent(SalesCustomerActivity.this,
                        SearchResultsActivity.class);
                intent.putExtra(SearchManager.QUERY, query);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_cart:

                // The cart opens only when count is above zero, so both 0 and the -1 no-rows value
                // give the empty-cart toast. With ENABLE_ORDER_QUICK_CART set it opens
                // OrderScreen1; otherwise it opens OrderScreen3 with isCart set to true.
                if (Wellenix.count > 0) {
                    Intent intent;
                    if (Constant.ENABLE_ORDER_QUICK_CART)
                        intent = new Intent(this, OrderScreen1.class);
                    else {
                        intent = new Intent(this, OrderScreen3.class);
                        intent.putExtra("isCart", true);
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Cart is empty", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.action_favorite:
                Wellenix.openFavorites();
                break;
            case R.id.action_enquiry:
                Intent enqIntent = new Intent(this,
                        EnquiryInputActivity.class);
                startActivity(enqIntent);
                break;

            // Connectivity is checked here and checked again inside refreshCalled. Every case
            // still falls through to the superclass handler at the end.
            case R.id.action_refresh:
                Log.d(TAG, "Rest refreshCalled  b4 ");
                if (Wellenix.getInstance().isConnectingToInternet()) {
                    refreshCalled();
                } else {
                    showError(R.string.no_internet);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshCalled() {
        if (Wellenix.getInstance().isConnectingToInternet()) {

            RetrieveCustomerList mCustList = new RetrieveCustomerList();
            mCustList.execute();
        } else {
            showError(R.string.no_internet);
        }
    }

    /**
     * Can be called from any thread, including the tasks' background work, because the dialog is
     * built inside runOnUiThread. isDialogDisplayed is set when the dialog appears and cleared
     * only by its OK button, and onStop reads that flag.
     */
    public void showError(final int err_message) {

        try {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BaseActivity.isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SalesCustomerActivity.this);

                    builder.setTitle(getResources().getString(err_message));
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int arg1) {

                                    BaseActivity.isDialogDisplayed = false;
                                }
                            });
                    builder.show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d(TAG, "home oncreate onStart ");

        // Opens the Flurry session with Constant.FLURRY_ACCOUNT and logs the launch event. onStop
        // ends the session.
        FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);
        FlurryAgent.logEvent("Home screen launched ");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Hides the soft keyboard whenever an item is selected in a view that uses this listener.
        // It relies on some view having focus, since getCurrentFocus supplies the window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Resolves a picked dropdown name to its stored customer id. Keys are first compared ignoring
     * case, but the id is read only if hashtable also contains the exact selected text. For
     * example, key "Asha" with selection "asha" passes the first test but fails the second, so
     * nothing happens. On a match the field text becomes the name and the cursor moves to its end.
     * The id goes into a local ProductItem that is dropped when the method returns.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        String selectitemname = String.valueOf(l
                .getItemAtPosition(position).toString());
        Log.d("Wellenix ", " home onItemClick test selected = "
                + selectitemname + "position" + position);
        Log.d("Wellenix ",
                " home onItemClick hashtable hashtable.keys()  "
                        + hashtable.keys());
        Log.d("Wellenix ",
                " home onItemClick hashtable size  " + hashtable.size());
        Enumeration<String> e = hashtable.keys();
        try {
            while (e.hasMoreElements()) {
                String key = e.nextElement();

                Log.d("Wellenix ",
                        " home onItemClick hashtable key  " + key);
                Log.d("Wellenix ", " home onItemClick hashtable selected  "
                        + selectitemname);
                Log.d("Wellenix ", " home onItemClick hashtable (key.equalsIgnoreCase(selected))  "
                        + key.equalsIgnoreCase(selectitemname));
                if (key.equalsIgnoreCase(selectitemname)) {
                    Log.d("Wellenix ",
                            " home onItemClick hashtable (hashtable.containsKey(selected))  "
                                    + hashtable.containsKey(selectitemname));
                    if (hashtable.containsKey(selectitemname)) {
                        ProductItem mProductItem = new ProductItem();

                        String product_id = hashtable.get(key);
                        Log.d("Wellenix ",
                                " home onItemClick hashtable product_id  "
                                        + product_id);
                        mProductItem.name = selectitemname;
                        mProductItem.productId = product_id;

                        myAutoComplete.setText(mProductItem.name);
                        if (myAutoComplete.getText().toString().length() > 0) {
                            myAutoComplete
                                    .setSelection(myAutoComplete.getText()
                                            .toString().length());
                        }
                    }
                }

            }
        } catch (Exception ex) {
            Log.d(TAG, "home onItemClick hashtable exception " + ex);
        }
    }

    /**
     * Writes each parsed group as one insert, carrying whichever of id and code are non-null. An
     * insert that throws is logged, and the remaining groups are still written. It runs from
     * RetrieveGroupList's background work and then calls getGroupId, so the new rows are matched
     * against hashtableGroup. A null or empty table returns without calling getGroupId, which
     * stops getGroupId and RetrieveGroupList from starting each other again.
     */
    private void saveCustomerGroupList(Hashtable groupList) {
        if (groupList != null && groupList.size() > 0) {
            Log.d(TAG, "saveCustomerList count customers  "
                    + groupList.size());
            Enumeration elist = groupList.elements();

            Log.d(TAG, "Screen after parsing ");
            while (elist.hasMoreElements()) {
                CustomerGroup customerGroup = (CustomerGroup) elist.nextElement();

                if (customerGroup != null) {
                    ContentValues values = new ContentValues();

                    if (customerGroup.groupId != null) {
                        values.put(CustomerGroup.KEY_GROUP_ID,
                                customerGroup.groupId);
                    }
                    if (customerGroup.groupCode != null) {
                        values.put(CustomerGroup.KEY_GROUP_CODE,
                                customerGroup.groupCode);
                    }
                    Log.d(TAG, "saveCustomerList groupCode  "
                            + customerGroup.groupCode);
                    try {
                        getContentResolver().insert(
                                Constant.CUSTOMER_GROUP_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "saveCustomerList infoTask exception "
                                + e);
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getGroupId();
                }
            });
        }
    }

    /**
     * Downloads customer groups. It calls customerGroupList, parses the result with
     * Parser.parseCustomerGroups and stores it through saveCustomerGroupList. It uses the
     * activity's shared progressDialog, which cannot be cancelled by back or by an outside touch
     * until onPostExecute dismisses it. It starts from getGroupId when the group table is empty,
     * and from RetrieveCustomerAddressList when that task finishes.
     */
    class RetrieveGroupList extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SalesCustomerActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(
                String... arg0) {

            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                // An empty version tag means no XML declaration is written before the SOAP
                // envelope.
                androidHttpTransport.setXmlVersionTag("");

                String sessionId;
                long lastlogintime = Wellenix.getInstance().getLastLogin();
                long currentTime = System.currentTimeMillis();
                long timeDiff = Wellenix.getInstance().compareTime(lastlogintime, currentTime);
                // The result of compareTime on the last login time and now is compared with
                // SESSION_EXPIRY. Above it, the task logs in with the configured username and API
                // key; otherwise it reuses the stored session id. A session obtained here serves
                // only this request, because the stored session and login time are not updated in
                // this task.
                if (timeDiff > Constant.SESSION_EXPIRY) {
                    Log.d("onCreate", "asynctask doInBackground  ");
                    // dotNet false, together with explicit XML Schema and SOAP encoding
                    // namespaces, sets ksoap2 up for an encoded SOAP 1.1 service rather than the
                    // .NET style. The same envelope object is then reused for the group request.
                    envelope.dotNet = false;
                    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                    // Request for login
                    SoapObject request = new SoapObject("urn:Magento",
                            "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);

                    envelope.setOutputSoapObject(request);
                    androidHttpTransport.call("", envelope);

                    Log.d("sessionId", "Logging in... ");
                    // Get the SoapResult from the envelope body.
                    Object result = envelope.getResponse();
                    Log.d("sessionId", "Login completed.");
                    sessionId = result.toString();
                    Log.d("sessionId", "response sessionId received");
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }

                SoapObject request1 = new SoapObject("urn:Magento",
                        "customerGroupList");
                request1.addProperty("sessionId", sessionId);
                envelope.setOutputSoapObject(request1);
                androidHttpTransport.call("", envelope);

                // Get the SoapResult from the envelope body.
                Object response = envelope.getResponse();

                // A null response skips parsing and saving. onPostExecute still closes the dialog.
                if (null != response) {
                    SoapObject soapobj = (SoapObject) response;

                    Log.d(TAG, "saveCustomerList soapobj  " + soapobj);
                    Parser mParser = new Parser();
                    Hashtable groupList = mParser.parseCustomerGroups(soapobj);
                    Log.d(TAG, "saveCustomerList groupList  " + groupList);
                    if (groupList != null) {
                        saveCustomerGroupList(groupList);
                    }
                }

            } catch (Exception e) {
                // Any network, fault or cast failure ends the task with only a log entry. Nothing
                // is saved, and no message reaches the user.
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);

            }
            return null;
        }

        protected void onPostExecute(Void result) {

            // The dialog is dismissed only if it still exists and is showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    Log.d(TAG, "progressDialog dismissed");
                    progressDialog.dismiss();
                }
            }

            Log.d(TAG,
                    "getGroupId onPostExecute  Grouplist downloaded ");

        }

    }

    /**
     * Fetches addresses for each customer in the downloaded list, with one customerAddressList
     * call per customer, and copies the parsed address fields onto that customer's stored row. Its
     * own progressDialog field hides the activity's field of the same name, so the shared dialog
     * is left alone. On completion it always starts RetrieveGroupList, so groups are downloaded
     * after addresses.
     */
    class RetrieveCustomerAddressList extends AsyncTask<Void, Void, Void> {

        Hashtable retrievedCustomerlist = null;
        ProgressDialog progressDialog = null;

        /**
         * Receives the table parsed by RetrieveCustomerList, whose values are Customer objects;
         * only their customerId is used here.
         */
        public RetrieveCustomerAddressList(Hashtable customerlist1) {

            Log.d(TAG, "RetrieveCustomerList customerkey inside constructor  ");
            retrievedCustomerlist = customerlist1;
            Log.d(TAG, "RetrieveCustomerList customerkey constructor called ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SalesCustomerActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(
                Void... params) {

            ArrayList<Parser> Customerlist = new ArrayList<Parser>();
            try {

                if (null != retrievedCustomerlist && retrievedCustomerlist.size() > 0) {
                    SoapObject result;
                    Enumeration e = retrievedCustomerlist.elements();
                    Log.d("Doinbackground", "emumeration enlist" + e);
                    Log.d("Doinbackground", "emumeration enlist hasMoreElements" + e.hasMoreElements());
                    while (e.hasMoreElements()) {
                        Customer customeritem = (Customer) e.nextElement();

                        // Customers without an id are skipped, because the address request and the
                        // row update both key on that id.
                        if (customeritem != null && customeritem.customerId != null) {
                            Log.d("Doinbackground", "RetrieveCustomerInfo customer.customerId " + customeritem.customerId);
                            Log.d("HomeActivityInstantProduct", "print customer id " + customeritem.customerId);
                            Log.d("HomeActivityInstantProduct", "Rest RetrieveCustomerInfo doinBackground---------");
                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);

                            // Unlike the other two tasks, this envelope uses dotNet true. A new
                            // envelope and a new transport are built for every customer.
                            envelope.dotNet = true;

                            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                            String sessionId;
                            long lastlogintime = Wellenix.getInstance().getLastLogin();
                            long currentTime = System.currentTimeMillis();
                            long timeDiff = Wellenix.getInstance().compareTime(lastlogintime, currentTime);
                            // A fresh login here is stored through setSessionId and setLastLogin.
                            // Later customers in this loop, and later tasks, reuse that session
                            // until the expiry check is exceeded again.
                            if (timeDiff > Constant.SESSION_EXPIRY) {
                                // Request for login
                                SoapObject request = new SoapObject("urn:Magento", "login");
                                request.addProperty("username", Constant.username);
                                request.addProperty("apiKey", Constant.apikey);
                                // Content-Type is added to the login request as a SOAP parameter,
                                // not as an HTTP header.
                                request.addProperty("Content-Type", "application/xml");

                                Log.d(TAG, "Rest RetrieveCustomerInfo login request " + request.getName());

                                envelope.setOutputSoapObject(request);
                                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                                        Constant.URL);
                                androidHttpTransport.debug = true;
                                androidHttpTransport.call("", envelope);

                                // Get the SoapResult from the envelope body.
                                Object resultlogin = envelope.getResponse();

                                Log.d(TAG, "Rest RetrieveCustomerInfo loin result received");
                                Log.d(TAG, "Rest RetrieveCustomerInfo sessionId result received");
                                sessionId = resultlogin.toString();
                                Wellenix.getInstance().setSessionId(sessionId);
                                Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                            } else {
                                sessionId = Wellenix.getInstance().getSessionId();
                            }

                            SoapObject request1 = new SoapObject(
                                    "urn:Magento", "customerAddressList");
                            request1.addProperty("sessionId", sessionId);
                            if (customeritem.customerId != null) {

                                request1.addProperty("customerId", customeritem.customerId);
                                Log.d(TAG, "Rest RetrieveCustomerInfo customerId -- " + customeritem.customerId);
                            }

                            Log.d(TAG, "Rest RetrieveCustomerInfo customerAddressList request " + request1.getName());
                            envelope.setOutputSoapObject(request1);

                            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                            androidHttpTransport.debug = true;

                            androidHttpTransport.call("", envelope);

                            result = (SoapObject) envelope.getResponse();
                            Log.d(TAG, "Rest RetrieveCustomerInfo Response address final -- " + result.toString());

                            Log.d(TAG, "Rest RetrieveCustomerInfo Response customer.customerId -- " + customeritem.customerId);
                            Log.d(TAG, "RetrieveCustomerInfo response for  -- " + customeritem.customerId + " response " + result.toString());

                            // failures while parsing or storing addresses only skip this customer
                            try {
                                // Parser.customerList is a static field. It is set to null before
                                // each parse and cleared afterwards, so its contents do not carry
                                // from one customer to the next within this loop.
                                Parser.customerList = null;
                                Parser mParser = new Parser();
                                Hashtable list = mParser
                                        .parseCustomers(result);
                                Log.d(TAG, "RetrieveCustomerInfo response for list   -- " + customeritem.customerId);
                                Log.d("RetrieveProductTask", "RetrieveCustomerInfo response for list size  -- " + list.size());
                                // An empty parse result leaves the customer's row untouched.
                                if (list.size() > 0) {

                                    Enumeration elist = list.elements();
                                    while (elist.hasMoreElements()) {

                                        // Every parsed address is written to the same row, matched
                                        // by the outer customer's id. When a customer has several
                                        // addresses, the one enumerated last leaves its values in
                                        // the row.
                                        Customer customer = (Customer) elist.nextElement();
                                        Log.d(TAG, "Rest RetrieveCustomerInfo Customer " + customer);
                                        Log.d(TAG, "Rest RetrieveCustomerInfo Response address final city -- " + customer.city);

                                        ContentValues values = new ContentValues();
                                        // Only non-null fields are put, so an update never clears
                                        // a column the address response did not include.
                                        if (customer != null) {
                                            if (customer.customeraddressId != null) {
                                                values.put(
                                                        Customer.KEY_CUSTOMER_ADDRESS_ID,
                                                        customer.customeraddressId);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customer.id " + customeritem.customerId);
                                            }
                                            if (customer.firstname != null) {
                                                values.put(Customer.KEY_FIRSTNAME,
                                                        customer.firstname);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.firstname" + customer.firstname);
                                            }
                                            if (customer.lastname != null) {
                                                values.put(Customer.KEY_LASTNAME,
                                                        customer.lastname);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.lastname" + customer.lastname);
                                            }
                                            if (customer.city != null) {
                                                values.put(Customer.KEY_CITY,
                                                        customer.city);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.city" + customer.city);
                                            }
                                            if (customer.region != null) {
                                                values.put(Customer.KEY_REGION,
                                                        customer.region);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.region" + customer.region);
                                            }
                                            if (customer.postcode != null) {
                                                values.put(Customer.KEY_POSTCODE,
                                                        (customer.postcode));
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.postcode" + customer.postcode);
                                            }
                                            if (customer.telephone != null) {
                                                values.put(Customer.KEY_TELEPHONE,
                                                        (customer.telephone));
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.telephone" + customer.telephone);
                                            }

                                            if (customer.street != null) {
                                                values.put(Customer.KEY_STREET,
                                                        customer.street);
                                                Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.street" + customer.street);
                                            }
                                        }
                                        try {
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on  customer.customerId " + customeritem.customerId);
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on  values.valueSet() " + values.valueSet());
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on  values.keySet() " + values.keySet());
                                            // The update count and the re-query by id only feed
                                            // the log. Their results do not change what happens
                                            // next.
                                            int updateCount = getContentResolver().update(
                                                    Constant.CUSTOMER_CONTENT_URI, values,
                                                    Customer.KEY_CUSTOMER_ID + " =?",
                                                    new String[]{customeritem.customerId});
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on update count" + updateCount);
                                            Cursor c = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_CUSTOMER_ID + "=?", new String[]{customeritem.customerId}, null);
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on read cursor " + c);
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update on read count " + c.getCount());
                                            c.close();
                                        } catch (Exception ex) {
                                            Log.d(TAG, "Rest RetrieveCustomerInfo address  update Exception  " + ex);

                                        }

                                    }
                                    try {
                                        Parser.customerList.clear();
                                        Parser.customerList = null;

                                    } catch (Exception ex) {
                                        Log.d(TAG, "Rest RetrieveCustomerInfo address  Parser.customerList Exception  " + ex);

                                    }

                                }
                            } catch (Exception ex) {
                                Log.d(TAG, "Rest RetrieveCustomerInfo address  before hashing list count Exception  " + ex);
                            }
                        }
                    }

                }

            } catch (Exception ex) {
                Log.d(TAG, "Rest RetrieveCustomerInfo address main  Exception  " + ex);
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The task's own dialog closes first, then the group download starts. The "" argument
            // is ignored by RetrieveGroupList's doInBackground.
            progressDialog.dismiss();
            RetrieveGroupList mRetGroupListTask = new RetrieveGroupList();
            mRetGroupListTask.execute("");
        }
    }

    /**
     * Downloads the full customer list and upserts it into the customer table. The parsed table
     * stays in retrievedCustomerlist so onPostExecute can decide on the next step. The login rule,
     * envelope settings and shared progressDialog work as in RetrieveGroupList. It is started by
     * downloadData when the table is empty on launch, and by the refresh menu item.
     */
    class RetrieveCustomerList extends AsyncTask<String, Void, Void> {

        Hashtable retrievedCustomerlist = null;
        boolean downloadFailed = false;

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();

                progressDialog = new ProgressDialog(SalesCustomerActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                Log.d(TAG, "saveCustomerList onPreExecute Exception " + e);

            }
        }

        @Override
        protected Void doInBackground(
                String... nothing) {

            try {

                Log.d(TAG, " saveCustomerList doInBackground() inside  ");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(
                        Constant.URL);
                androidHttpTransport.setXmlVersionTag("");

                String sessionId;
                long lastlogintime = Wellenix.getInstance().getLastLogin();
                long currentTime = System.currentTimeMillis();
                long timeDiff = Wellenix.getInstance().compareTime(lastlogintime, currentTime);
                // Same session rule as the group task: a new login serves only this call and is
                // not stored.
                if (timeDiff > Constant.SESSION_EXPIRY) {
                    Log.d("onCreate", "asynctask doInBackground  ");
                    envelope.dotNet = false;
                    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                    // Request for login
                    SoapObject request = new SoapObject("urn:Magento",
                            "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);

                    envelope.setOutputSoapObject(request);
                    androidHttpTransport.call("", envelope);

                    Log.d("sessionId", "Logging in... ");
                    // Get the SoapResult from the envelope body.
                    Object result = envelope.getResponse();
                    Log.d("sessionId", "Login completed.");
                    sessionId = result.toString();
                    Log.d("sessionId", "response sessionId received");
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }
                SoapObject request1 = new SoapObject("urn:Magento",
                        "customerCustomerList");
                request1.addProperty("sessionId", sessionId);

                Log.d(TAG, "saveCustomerList soapobj request " + request1.getName());
                envelope.setOutputSoapObject(request1);

                // A failed transport call is logged and marks the download as failed. getResponse
                // is still attempted on the envelope; if that throws, the outer handlers log it
                // and nothing is saved.
                try {

                    androidHttpTransport.call("", envelope);
                } catch (Exception e) {
                    downloadFailed = true;
                    Log.d(TAG,
                            "saveCustomerList Exception androidHttpTransport  "
                                    + e);
                }
                // Get the SoapResult from the envelope body.
                Object response = envelope.getResponse();

                if (null != response) {
                    SoapObject soapobj = (SoapObject) response;

                    try {
                        // The raw response is also written to customerList.txt. An
                        // OutOfMemoryError from that write is caught, so parsing and saving still
                        // go ahead.
                        Wellenix.getInstance().writeSoapToFile(soapobj, "customerList.txt");
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                    Parser mParser = new Parser();
                    retrievedCustomerlist = mParser
                            .parseCustomers(soapobj);

                    // The parsed table is saved only when it is non-empty. Either way it stays in
                    // retrievedCustomerlist for onPostExecute.
                    if (null != retrievedCustomerlist
                            && retrievedCustomerlist.size() > 0) {
                        saveCustomerList(retrievedCustomerlist);

                    }

                }

            } catch (SoapFault fault) {
                // A SOAP fault logs its actor, code and fault string and ends the task with
                // nothing saved.
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX",
                        "saveCustomerList Exception fault.faultactor = "
                                + fault.faultactor);
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX",
                        "saveCustomerList Exception fault.faultcode = "
                                + fault.faultcode);
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX",
                        "saveCustomerList Exception fault.faultstring = "
                                + fault.faultstring);
                downloadFailed = true;

            } catch (Exception e) {
                downloadFailed = true;
                Log.d("11XXXXXXXXXXXXXXXXXXXXXX",
                        "saveCustomerList Exception " + e);
            }

            return null;
        }

        /**
         * Upserts each parsed customer: a query by customer id decides between update and insert.
         * Only non-null fields go into the values, so an update keeps columns the response left
         * out, and an insert leaves them unset. Example: customer 42, already stored with a
         * postcode, receives a first name, region and city here; the postcode stays, because this
         * method never writes one. A failure on one customer is logged, and the loop moves on.
         */
        private void saveCustomerList(Hashtable list) {
            if (list != null && list.size() > 0) {
                Log.d(TAG, "saveCustomerList count customers  "
                        + list.size());
                Enumeration elist = list.elements();

                Log.d(TAG, "Screen after parsing ");
                while (elist.hasMoreElements()) {
                    Customer customeritem = (Customer) elist.nextElement();

                    if (customeritem != null) {
                        ContentValues values = new ContentValues();

                        if (customeritem.customerId != null) {
                            values.put(Customer.KEY_CUSTOMER_ID,
                                    customeritem.customerId);

                        }
                        if (customeritem.group_id != null) {
                            values.put(Customer.KEY_GROUP_ID,
                                    customeritem.group_id);

                        }
                        if (customeritem.firstname != null) {
                            values.put(Customer.KEY_FIRSTNAME,
                                    customeritem.firstname);

                        }
                        if (customeritem.lastname != null) {
                            values.put(Customer.KEY_LASTNAME,
                                    customeritem.lastname);
                        }

                        if (customeritem.region != null) {
                            values.put(Customer.KEY_REGION,
                                    customeritem.region);
                        }

                        Log.d("Parser", "save customer city "
                                + customeritem.city);
                        if (customeritem.city != null) {
                            values.put(Customer.KEY_CITY, customeritem.city);
                        }
                        if (customeritem.street != null) {
                            values.put(Customer.KEY_STREET,
                                    customeritem.street);
                        }
                        Log.d("Parser", "save customer street "
                                + customeritem.street);

                        Log.d("Parser", "save customer email "
                                + customeritem.email);
                        if (customeritem.email != null) {
                            values.put(Customer.KEY_EMAIL,
                                    customeritem.email);
                        }
                        if (customeritem.suffix != null) {
                            values.put(Customer.KEY_SUFFIX, (customeritem.suffix));
                        }
                        Log.d("Parser", "save customer suffix " + customeritem.suffix);

                        if (customeritem.telephone != null) {
                            values.put(Customer.KEY_TELEPHONE,
                                    (customeritem.telephone));
                        }
                        try {
                            Cursor c = getContentResolver()
                                    .query(Constant.CUSTOMER_CONTENT_URI,
                                            null,
                                            Customer.KEY_CUSTOMER_ID + "=?",
                                            new String[]{customeritem.customerId},
                                            null);

                            Log.d(TAG, "save customer cursor count "
                                    + c.getCount());
                            if (null != c && c.getCount() > 0) {
                                int updateCount = getContentResolver()
                                        .update(Constant.CUSTOMER_CONTENT_URI,
                                                values,
                                                Customer.KEY_CUSTOMER_ID
                                                        + " =?",
                                                new String[]{customeritem.customerId});
                                Log.d(TAG, "save customer cursor updatecount  " + updateCount);
                            } else {
                                Log.d(TAG, "save customer cursor inserted ");
                                getContentResolver()
                                        .insert(Constant.CUSTOMER_CONTENT_URI,
                                                values);

                            }
                            if (c != null) c.close();
                        } catch (Exception e) {
                            Log.d(TAG, "saveCustomerList infoTask exception "
                                    + e);
                        }

                    }
                }
            }

        }

        /**
         * Closes the dialog, then continues only when customers were parsed. It records the
         * download time in preferences and moves on to the next step. With
         * ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA set, displayMap rebuilds the dropdown from the newly
         * stored rows; otherwise the address download runs and then the group download. An empty
         * or failed download ends the chain and leaves the dropdown as it was.
         */
        protected void onPostExecute(Void result) {

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    Log.d(TAG, "dialog dismissed");
                    Log.d(TAG, "dialog dismissed" + progressDialog.isShowing());
                    progressDialog.dismiss();
                }
            }
            if (downloadFailed) {
                Toast.makeText(SalesCustomerActivity.this,
                        "Customer download failed", Toast.LENGTH_LONG).show();
            }

            Log.d(TAG,
                    "RetrieveCustomerList customerkey onPostExecute outside retrievedCustomerlist"
                            + retrievedCustomerlist);
            if (null != retrievedCustomerlist
                    && retrievedCustomerlist.size() > 0) {
                Log.d(TAG,
                        "RetrieveCustomerList customerkey onPostExecute inside retrievedCustomerlist"
                                + retrievedCustomerlist.size());
                try {
                    Wellenix.getInstance().getPrefs().setCustomerListDownloadTime(System.currentTimeMillis());
                    if (Constant.ENABLE_EXPLICIT_HIDE_STATE_FOR_CONA) {

                        displayMap(REQUEST_LAUNCH);
                    } else {
                        RetrieveCustomerAddressList mCustAddressList = new RetrieveCustomerAddressList(
                                retrievedCustomerlist);
                        mCustAddressList.execute();
                    }
                } catch (Exception ex) {
                    Log.d(TAG,
                            "RetrieveCustomerList customerkey onPostExecute exception "
                                    + ex);

                }

            }

        }

    }

    @Override
    public void onClick(View v) {
        // btnadd confirms the typed customer. button1 opens AddNewCustomerActivity with
        // generatepin set to true and finishes this screen, so going back does not return here.
        switch (v.getId()) {
            case R.id.btnadd:
                addSelectedCustomer();
                break;
            case R.id.button1:
                Intent i = new Intent(SalesCustomerActivity.this,
                        AddNewCustomerActivity.class);
                i.putExtra("generatepin", true);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Looks up stored customers whose first name contains the trimmed text. For every matching
     * row, it writes that row's id to preferences as the selected customer until a row whose first
     * name equals the text is read; without such a row the row read last is the one selected.
     * Example: the text " Ram " becomes the pattern
     * %Ram%, which can match both Ram and Sriram. Empty text gives a toast, no match gives an
     * error dialog, and any exception is only logged.
     */
    private void addSelectedCustomer() {
        try {
            String mSearchText = myAutoComplete.getText().toString();
            if (mSearchText != null && mSearchText.length() > 0) {
                String searchText = mSearchText.toString().trim();
                Log.d(TAG, " onSearch SearchText =" + searchText);

                Cursor cAreaSearch = getContentResolver()
                        .query(Constant.CUSTOMER_CONTENT_URI,
                                null,
                                new StringBuilder()
                                        .append(Customer.KEY_FIRSTNAME)
                                        .append(" like ? ")
                                        .toString(),

                                new String[]{new StringBuilder()
                                        .append("%" + searchText + "%").toString()},
                                null);
                Log.d(TAG, "  onSearch cAreaSearch " + cAreaSearch);
                if (cAreaSearch != null)
                    Log.d(TAG, "  onSearch cAreaSearch.getCounnt() monika " + cAreaSearch.getCount());
                if (null != cAreaSearch && cAreaSearch.getCount() > 0) {
                    Log.d(TAG, "saveCustomerList count db  " + cAreaSearch.getCount());

                    ArrayList<Customer> customerList = new ArrayList<>();
                    Customer customer;
                    while (cAreaSearch.moveToNext()) {

                        customer = new Customer();
                        customer.customerId = cAreaSearch.getString(cAreaSearch.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                        Wellenix.getInstance().getPrefs().setSelectedCustomerID(customer.customerId);
                        // the customer CartOrderService orders for
                        Wellenix.getInstance().getPrefs().setSalesCustomerID(customer.customerId);

                        Log.d(TAG,
                                "saveCustomerList customer.customerId  "
                                        + customer.customerId);
                        Log.d(TAG,
                                "saveCustomerList customer.customerId selected "
                                        + Wellenix.getInstance().getPrefs()
                                        .getSelectedCustomerID());

                        customer.firstname = cAreaSearch
                                .getString(cAreaSearch
                                        .getColumnIndex(Customer.KEY_FIRSTNAME));
                        Log.d(TAG, "saveCustomerList customer.firstname  " + customer.firstname);
                        if (customer.firstname != null && customer.firstname.trim().equalsIgnoreCase(searchText)) {
                            break;
                        }

                        customer.email = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_EMAIL));
                        Log.d(TAG, "saveCustomerList customer.email  "
                                + customer.email);

                        customer.city = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_CITY));
                        Log.d(TAG, "saveCustomerList customer.city  " + customer.city);

                        customer.street = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_STREET));
                        Log.d(TAG, "saveCustomerList customer.street  " + customer.street);

                        customer.postcode = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_POSTCODE));
                        Log.d(TAG, "saveCustomerList customer.postcode  " + customer.postcode);
                        customer.suffix = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_SUFFIX));
                        Log.d(TAG, "saveCustomerList customer.suffix  " + customer.suffix);
                        customer.telephone = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_TELEPHONE));
                        Log.d(TAG, "saveCustomerList customer.telephone  " + customer.telephone);
                        customer.company = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_COMPANY));
                        Log.d(TAG, "saveCustomerList customer.company  " + customer.company);
                        customerList.add(customer);

                        customer.group_id = cAreaSearch.getString(cAreaSearch
                                .getColumnIndex(Customer.KEY_GROUP_ID));
                        Log.d(TAG,
                                "saveCustomerList customer.group_id  "
                                        + customer.group_id);
                    }
                    Log.d(TAG, "saveCustomerList items size  " + customerList.size());
                    cAreaSearch.close();
                    // Hides the search view kept from onCreateOptionsMenu before the activity
                    // moves on.
                    searchView.setVisibility(View.GONE);

                    // With the instant-order extra set, InstantOrderActivity opens. Otherwise,
                    // with EANBLE_CUSTOM_VIEW set, a set customer flag without salesflag just
                    // finishes and returns to the previous screen, and any other combination opens
                    // InstantOrderActivity. Without EANBLE_CUSTOM_VIEW, PopBarCodeManualActivity
                    // opens. Each path that opens a screen also finishes this one.
                    if (isinstantorder) {
                        startActivity(new Intent(this, InstantOrderActivity.class));
                        finish();
                    } else {
                        if (Constant.EANBLE_CUSTOM_VIEW) {
                            if (Wellenix.getInstance().getCustomerFlag() && !salesflag) {
                                if (Wellenix.getInstance().getCustomerFlag()) {
                                    finish();
                                }

                            } else {
                                startActivity(new Intent(this, InstantOrderActivity.class));
                                finish();
                            }

                        } else {
                            startActivity(new Intent(this, PopBarCodeManualActivity.class));
                            finish();
                        }
                    }

                } else {
                    if (cAreaSearch != null) cAreaSearch.close();
                    showError(R.string.no_search_result);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please select customer ", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            Log.d("Wellenix ", " search onclick exception " + e);
        }
    }


}
