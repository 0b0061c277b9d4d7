/*
 * Shows a customer-entry form whose fields change with the intent flags and with customer and
 * customer-group rows cached through a content provider. onCreate reads the flags and calls
 * populateCustomerData. That method either builds the name, depot and region lists from fresh
 * cached rows and then calls initView, or starts background SOAP downloads whose parsed rows are
 * inserted back into the provider; after a non-empty customer download,
 * RetrieveCustomerList.onPostExecute runs populateCustomerData again. initView binds the fields,
 * picks the autocomplete or plain variant of each, prefills values from the stored UserLoginDTO
 * and creates the annotation-driven Validator. onSubmit runs that validator; on success the screen
 * either returns RESULT_OK or, in generate-pin mode, sends a customer-create request through
 * GeneratePinTask and reports the outcome in a dialog.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddCustomerActivity extends BaseActivity implements Validator.ValidationListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnClickListener {
    private static int REQUEST_DOWNLOAD = 1;
    private static int REQUEST_LAUNCH;
    private static final String TAG = "AddCustomerActivity";
    /**
     * Suggestion source for edtAutoShopName, built from custNames in initView;
     * RetrieveCustomerList.onPostExecute notifies it after a refreshed list has been read back
     * from the provider.
     */
    ArrayAdapter<String> adapter;
    LinearLayout animatedloader;
    Button btn;
    Button btnDatePicker;
    ArrayList<String> custName;
    /**
     * One "first last" entry per cached customer row, filled by populateCustomerData. It stays
     * null until cached rows have been read, and initView then keeps the plain shop-name field.
     */
    private String[] custNames;
    @Required(message = "Enter shop name", order = 1)
    EditText edtShopName;
    @Email(message = "Enter proper email id.", order = 5)
    EditText edtEmail;
    @Required(message = "Enter contact number", order = 6)
    EditText edtContact;
    @Required(message = "Enter city", order = 4)
    EditText edtCity;
    @Required(message = "Enter pin code", order = 5)
    EditText edtPin;
    @Required(message = "Enter Region", order = 14)
    AutoCompleteTextView edtmyAutoRegion;
    @Required(message = "Enter pin address", order = 3)
    EditText edtAddress;
    @Required(message = "Enter Password", order = 11)
    EditText edtPassword;
    @Required(message = "Enter company details", order = 9)
    AutoCompleteTextView edtCompanyAuto;
    @Required(message = "Enter company details", order = 9)
    EditText edtcompany;
    EditText edtPerson;
    EditText edtcomment;
    /**
     * Login and profile data loaded from preferences; initView prefills the form from it, and
     * getCustomerListInfo updates it and writes it back to preferences.
     */
    UserLoginDTO dto;
    String firstName;
    GifMovieView gifview;
    boolean isGeneratePin;
    boolean isPurchase;
    boolean isQuotation;
    String lastName;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mMonth;
    private int mYear;
    private int mseconds;
    ProgressDialog progressDialog;
    LinearLayout progressbar;
    /**
     * Boxed flag set in onCreate from the RegisterCompany extra, with false as the default.
     * initView, onBackPressed and GeneratePinTask.onPostExecute unbox it, so they depend on
     * onCreate having assigned it.
     */
    Boolean registerCompany;
    String sessionId;
    /**
     * Group id whose group code is "Customer Care Number", found while scanning cached groups;
     * customers in that group supply the region suggestions.
     */
    String tempRegionCodeId;
    ArrayList<String> tempRegionList;
    String total;
    Validator validator;
    @Required(message = "Enter Shop AutoName", order = 10)
    AutoCompleteTextView edtAutoShopName;
    EditText edtTinNo;
    ArrayAdapter<String> adapterList;
    /**
     * Region suggestions, starting with three built-in entries. populateCustomerData replaces them
     * only when cached customers yield at least one region name, so the array never becomes empty
     * in the code shown here.
     */
    public String[] regionList = new String[]{"Orthopedic Implants", "Surgical", "Dressing"};
    /**
     * Trimmed names of customers in the stored distributor or depot group. It stays null until
     * populateCustomerData finds such customers, and initView shows the company autocomplete only
     * when it is non-null.
     */
    public String[] depotList;
    ArrayAdapter<String> adapterRegion;
    ArrayList<String> tempDepotList;
    /**
     * Set to true by getCustomerListInfo once a matching cached customer has been copied into the
     * form.
     */
    Boolean customerListChecked = false;
    @Required(message = "Enter transport name", order = 6)
    EditText edtTransport;
    @Required(message = "Enter Shipping address", order = 3)
    EditText edtShipAddress;
    String[] language = new String[]{"C", "C++", "Java", ".NET", "iPhone", "Android", "ASP.NET", "PHP"};

    // Writes the picked date as day-month-year into the shipping address field.
    class ShipDateSetListener implements DatePickerDialog.OnDateSetListener {
        ShipDateSetListener() {
        }

        /**
         * Called by the DatePickerDialog opened from onClick with the picked year, a zero-based
         * month and the day of the month.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Log.d("", "Wellenix onDateSet dayOfMonth :" + dayOfMonth + " monthOfYear:" + (monthOfYear + 1) + " year :" + year);
            // The parentheses around monthOfYear + 1 force a numeric add before concatenation. Day
            // 7 and monthOfYear 2 give "7-3-" followed by the year; without them the text would
            // read "7-21-".
            AddCustomerActivity.this.edtShipAddress.setText((dayOfMonth + "-") + (monthOfYear + 1) + "-" + year);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any findViewById call here or in initView, because those
        // lookups search this content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_customer_layout);
        // Each flag is read in its own try block. getSerializableExtra returns null for a missing
        // extra, and unboxing that null throws, so the exception is only logged and the field
        // keeps its default false.
        try {
            this.isQuotation = ((Boolean) getIntent().getSerializableExtra("isQuotation")).booleanValue();
            Log.d(TAG, "Auto before isQuotation " + this.isQuotation);
        } catch (Exception e) {
            Log.d(TAG, "Auto before isQuotation e " + e);
        }
        try {
            this.isPurchase = ((Boolean) getIntent().getSerializableExtra("isPurchase")).booleanValue();
            Log.d(TAG, "Auto before isPurchase " + this.isPurchase);
        } catch (Exception e2) {
            Log.d(TAG, "Auto before isPurchase e " + e2);
        }
        try {
            // getBooleanExtra returns the given default false when the extra is absent, so
            // registerCompany is normally non-null from here on.
            this.registerCompany = Boolean.valueOf(getIntent().getBooleanExtra("RegisterCompany", false));
            Log.d(TAG, "Auto before registerCompany " + this.registerCompany);
        } catch (Exception e22) {
            Log.d(TAG, "Auto before registerCompany e " + e22);
        }
        // total may be null when the caller did not pass it; in this class it is only logged.
        this.total = getIntent().getStringExtra("total");
        Log.d(TAG, "total " + this.total);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // generatepin is checked for null first instead of being wrapped in a try block, so a
        // missing extra leaves isGeneratePin false.
        if (getIntent().getSerializableExtra("generatepin") != null) {
            this.isGeneratePin = ((Boolean) getIntent().getSerializableExtra("generatepin")).booleanValue();
        }
        // A null sessionId here makes GeneratePinTask log in again before it sends its request.
        this.sessionId = getIntent().getStringExtra("session");
        this.dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        Log.d(TAG, "Auto before adapter ");
        Log.d(TAG, "Auto before adapter Salesman" + Wellenix.getInstance().getPrefs().getGroupName());
        Log.d(TAG, "Auto before adapter isGeneratePin" + this.isGeneratePin);
        Log.d(TAG, "Auto before adapter data" + false);
        // The date button is bound in onCreate and not in initView, so it works even when initView
        // has not run yet.
        this.btnDatePicker = (Button) findViewById(R.id.btn_date);
        this.btnDatePicker.setOnClickListener(this);
        Log.d(TAG, "Auto Before initView ");
        // populateCustomerData decides whether initView runs now from cached data or later, after
        // a download finishes.
        populateCustomerData();
        Log.d(TAG, "Auto After initView ");
    }

    /**
     * Reads custNames, regionList, depotList, isGeneratePin and registerCompany, so it must run
     * after onCreate and populateCustomerData have set them. It is called from
     * populateCustomerData and from RetrieveCustomerList.onPostExecute, and each call builds new
     * adapters, listeners and a new Validator.
     */
    private void initView() {
        this.edtAutoShopName = (AutoCompleteTextView) findViewById(R.id.edtAutoShopName);
        this.edtShopName = (EditText) findViewById(R.id.edtShopName);
        Log.d(TAG, "Auto before adapter Salesman1 if " + Wellenix.getInstance().getPrefs().getGroupName());
        Log.d(TAG, "Auto before adapter isGeneratePin1 if" + this.isGeneratePin);
        // The shop-name autocomplete appears only when cached names exist and the screen is in
        // generate-pin mode. For example, with 20 cached names but isGeneratePin false, the plain
        // edtShopName is shown and edtAutoShopName is hidden.
        if (this.custNames == null || !this.isGeneratePin) {
            Log.d(TAG, "Auto before adapter Salesman1 else  " + Wellenix.getInstance().getPrefs().getGroupName());
            Log.d(TAG, "Auto before adapter isGeneratePin1 else " + this.isGeneratePin);
            this.edtShopName.setVisibility(View.VISIBLE);
            this.edtAutoShopName.setVisibility(View.GONE);
            Log.d("DataInputActivity", "outside salesman");
        } else {
            this.adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, this.custNames);
            Log.d(TAG, "Auto before adapter Salesman1 if inside  " + Wellenix.getInstance().getPrefs().getGroupName());
            Log.d(TAG, "Auto before adapter isGeneratePin1 if inside " + this.isGeneratePin);
            this.edtAutoShopName.setVisibility(View.VISIBLE);
            this.edtShopName.setVisibility(View.GONE);
            // A threshold of 1 makes suggestions appear after the first typed character.
            this.edtAutoShopName.setThreshold(1);
            this.edtAutoShopName.setAdapter(this.adapter);
            this.edtAutoShopName.setOnItemClickListener(this);
            this.edtAutoShopName.setOnItemSelectedListener(this);
            Log.d("DataInputActivity", "inside salesman");
        }
        this.edtTinNo = (EditText) findViewById(R.id.edtTinNo);
        this.edtEmail = (EditText) findViewById(R.id.edtEmail);
        this.edtContact = (EditText) findViewById(R.id.edtContactno);
        this.edtCity = (EditText) findViewById(R.id.edtCity);
        this.edtPin = (EditText) findViewById(R.id.edtPin);
        this.edtmyAutoRegion = (AutoCompleteTextView) findViewById(R.id.edtmyAutoRegion);
        // regionList always holds at least one entry in the code shown, so in practice
        // isGeneratePin alone decides whether the region autocomplete replaces the pin field.
        if (this.regionList == null || this.regionList.length <= 0 || !this.isGeneratePin) {
            this.edtmyAutoRegion.setVisibility(View.GONE);
        } else {
            this.adapterRegion = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, this.regionList);
            this.edtmyAutoRegion.setVisibility(View.VISIBLE);
            this.edtPin.setVisibility(View.GONE);
            this.edtmyAutoRegion.setThreshold(1);
            this.edtmyAutoRegion.setAdapter(this.adapterRegion);
            // Focusing or touching the field opens the full suggestion list without typing. The
            // touch listener returns false, so the view still handles the touch itself, for
            // example to take focus and place the cursor.
            this.edtmyAutoRegion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.d("DataInputActivity", "inside focus edtmyAutoRegion " + AddCustomerActivity.this.edtmyAutoRegion);
                        AddCustomerActivity.this.edtmyAutoRegion.showDropDown();
                    }
                }
            });
            this.edtmyAutoRegion.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.d("DataInputActivity", "inside onTouch edtmyAutoRegion " + AddCustomerActivity.this.edtmyAutoRegion);
                    AddCustomerActivity.this.edtmyAutoRegion.showDropDown();
                    return false;
                }
            });
        }
        this.edtPassword = (EditText) findViewById(R.id.edtPassword);
        this.edtAddress = (EditText) findViewById(R.id.edtAddress);
        this.edtShipAddress = (EditText) findViewById(R.id.edtShipAddress);
        this.edtPerson = (EditText) findViewById(R.id.edtPerson);
        this.edtcomment = (EditText) findViewById(R.id.edtCouponCode);
        this.edtCompanyAuto = (AutoCompleteTextView) findViewById(R.id.edtCompanyAuto);
        this.edtcompany = (EditText) findViewById(R.id.edtCompany);
        Log.d(TAG, "Auto before depotList " + this.depotList + "==" + this.edtCompanyAuto);
        // The company autocomplete is shown only when every one of these holds: both company views
        // exist, the stored group name equals "Salesman" ignoring case, depotList is non-null, the
        // screen is not in generate-pin mode, and Constant.ENABLE_DEPOT_SELECTION is on. Otherwise
        // only the plain edtcompany stays visible.
        if (this.edtCompanyAuto == null || this.edtcompany == null || Wellenix.getInstance().getPrefs().getGroupName() == null || this.depotList == null || !Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") || this.isGeneratePin || !Constant.ENABLE_DEPOT_SELECTION) {
            this.edtCompanyAuto.setVisibility(View.GONE);
            Log.d("DataInputActivity", "outside depolist salesman");
        } else {
            this.adapterList = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, this.depotList);
            Log.d(TAG, "Auto before depotList inside  " + Wellenix.getInstance().getPrefs().getGroupName());
            Log.d(TAG, "Auto depotList isGeneratePin1 if inside " + this.isGeneratePin);
            this.edtCompanyAuto.setVisibility(View.VISIBLE);
            // Only one company field is visible at a time; the prefill code further down uses this
            // visibility to choose its target.
            this.edtcompany.setVisibility(View.GONE);
            this.edtCompanyAuto.setThreshold(1);
            this.edtCompanyAuto.setAdapter(this.adapterList);
            Log.d("DataInputActivity", "inside salesman depotList " + this.depotList);
            if (this.depotList != null) {
                Log.d("DataInputActivity", "inside depotList salesman length " + this.depotList.length);
            }
            // Same show-on-focus and show-on-touch behaviour as the region field, so every depot
            // can be picked without typing.
            this.edtCompanyAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.d("DataInputActivity", "inside focus edtCompanyAuto " + AddCustomerActivity.this.edtCompanyAuto);
                        AddCustomerActivity.this.edtCompanyAuto.showDropDown();
                    }
                }
            });
            this.edtCompanyAuto.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent ev) {
                    Log.d("DataInputActivity", "inside onTouch edtCompanyAuto " + AddCustomerActivity.this.edtCompanyAuto);
                    AddCustomerActivity.this.edtCompanyAuto.showDropDown();
                    return false;
                }
            });
        }
        this.edtTransport = (EditText) findViewById(R.id.edtTransport);
        this.btn = (Button) findViewById(R.id.btn);
        // dto is reloaded here because getCustomerListInfo may have written a newer copy to
        // preferences since onCreate ran.
        this.dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        Log.d("DataInputActivity", "outside check dto" + this.dto);
        Log.d("DataInputActivity", "outside check dto.getShopName() " + this.dto.getShopName());
        Log.d("DataInputActivity", "outside dto.getEmail() " + this.dto.getEmail());
        Log.d("DataInputActivity", "outside check dto.getContactno() " + this.dto.getContactno());
        Log.d("DataInputActivity", "outside dto.getCity() " + this.dto.getCity());
        Log.d("DataInputActivity", "outside check dto.getPin() " + this.dto.getPin());
        Log.d("DataInputActivity", "outside dto.getAddress() " + this.dto.getAddress());
        Log.d("DataInputActivity", "outside dto.getcomment() " + this.dto.getcomment());
        Log.d("DataInputActivity", "outside dto.getCompany() " + this.dto.getCompany());
        // Prefill runs only when a stored DTO exists and the screen is not registering a company.
        // Each value is copied only when it is non-null and non-empty, so an empty stored string
        // leaves the field as the layout defines it.
        if (!(this.dto == null || this.registerCompany.booleanValue())) {
            if (this.dto.getShopName() != null && this.dto.getShopName().length() > 0) {
                this.edtShopName.setText(this.dto.getShopName());
            }
            if (this.dto.getEmail() != null && this.dto.getEmail().length() > 0) {
                this.edtEmail.setText(this.dto.getEmail());
            }
            if (this.dto.getContactno() != null && this.dto.getContactno().length() > 0) {
                this.edtContact.setText(this.dto.getContactno());
            }
            if (this.dto.getCity() != null && this.dto.getCity().length() > 0) {
                this.edtCity.setText(this.dto.getCity());
            }
            if (this.dto.getPin() != null && this.dto.getPin().length() > 0) {
                if (this.registerCompany.booleanValue()) {
                    this.edtmyAutoRegion.setText(this.dto.getPin());
                } else {
                    this.edtPin.setText(this.dto.getPin());
                }
            }
            if (this.dto.getAddress() != null && this.dto.getAddress().length() > 0) {
                this.edtAddress.setText(this.dto.getAddress());
            }
            if (this.dto.getShippingaddress() != null && this.dto.getShippingaddress().length() > 0) {
                this.edtShipAddress.setText(this.dto.getShippingaddress());
            }
            if (this.dto.getPassword() != null && this.dto.getPassword().length() > 0) {
                this.edtPassword.setText(this.dto.getPassword());
            }
            if (this.dto.getPerson() != null && this.dto.getPerson().length() > 0) {
                Log.d(TAG, "dto.get Person" + this.dto.getPerson());
                this.edtPerson.setText(this.dto.getPerson());
            }
            if (this.dto.getTinno() != null && this.dto.getTinno().length() > 0) {
                this.edtTinNo.setText(this.dto.getTinno());
            }
            if (this.dto.getTransport() != null && this.dto.getTransport().length() > 0) {
                this.edtTransport.setText(this.dto.getTransport());
            }
            if (this.dto.getcomment() != null && this.dto.getcomment().length() > 0) {
                this.edtcomment.setText(this.dto.getcomment());
            }
            if (this.dto.getCompany() != null && this.dto.getCompany().length() > 0) {
                // The company value goes to whichever company field is shown, autocomplete
                // or plain.
                if (this.edtCompanyAuto.getVisibility() == View.VISIBLE) {
                    this.edtCompanyAuto.setText(this.dto.getCompany());
                } else {
                    this.edtcompany.setText(this.dto.getCompany());
                }
            }
        }
        // The Validator is created after all annotated fields are assigned, and onSubmit relies on
        // this instance existing.
        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
    }

    /**
     * Only the date button is routed here. It opens a picker at today's date, and
     * ShipDateSetListener receives the choice.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_date) {
            Calendar c = Calendar.getInstance();
            // The current date is kept in mYear, mMonth and mDay, and those values become the
            // picker's initial selection.
            this.mYear = c.get(Calendar.YEAR);
            this.mMonth = c.get(Calendar.MONTH);
            this.mDay = c.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog(this, new ShipDateSetListener(), this.mYear, this.mMonth, this.mDay).show();
        }
    }

    /**
     * Reads both cached tables and compares the age of the customer list with
     * Constant.DISTRIBUTOR_LIST_EXPIRY. Fresh, non-empty data is turned into custNames, depotList
     * and regionList and shown through initView; otherwise downloads are started and the method
     * returns before initView.
     */
    private void populateCustomerData() {
        Log.d(TAG, "Auto After inside initView ");
        try {
            Log.d(TAG, "Auto After inside initView try ");
            Cursor cCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, null, null, null);
            Cursor cCustomerGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
            Log.d(TAG, "Auto After inside initView cCustomer " + cCustomer);
            // downloadTime is the age of the last customer download in milliseconds. With the
            // stamp at 1,000,000 and the clock at 1,600,000 it is 600,000, which is then compared
            // against DISTRIBUTOR_LIST_EXPIRY.
            long currentTime = System.currentTimeMillis();
            long downloadTime = -1;
            try {
                // If reading the stamp throws, downloadTime stays -1, and both expiry checks below
                // then count the data as fresh for any positive expiry.
                downloadTime = currentTime - Wellenix.getInstance().getPrefs().getCustomerListDownloadTime();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (cCustomer != null) {
                Log.d(TAG, "Auto saveCustomerListoutside count db  " + cCustomer.getCount());
            }
            // Cached groups are used only when rows exist and the list is still fresh. Otherwise
            // the group cursor is closed and a group download starts in the background, while the
            // customer read below goes on with whatever ids preferences already hold.
            if (cCustomerGroup != null && cCustomerGroup.getCount() > 0 && downloadTime < Constant.DISTRIBUTOR_LIST_EXPIRY) {
                Log.d(TAG, "cCustomerGroup count db  " + cCustomerGroup.getCount());
                // Each group row is matched on its code and its id is stored. A later row with the
                // same code overwrites an earlier one, so the last matching row wins.
                while (cCustomerGroup.moveToNext()) {
                    String groupCode = cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                    Log.d(TAG, "cCustomerGroup read groupCode code  " + groupCode);
                    String groupID = cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                    Log.d(TAG, "cCustomerGroup read groupid  " + groupID);
                    try {
                        // With depot selection on, the two ONLY_ flags choose whether the
                        // Distributor group or the Depot group is stored. The else-if means a
                        // single row can set at most one of them.
                        if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DISTRIBUTORS_DEPOT && groupCode != null && groupCode.equalsIgnoreCase("Distributor")) {
                            Wellenix.getInstance().getPrefs().setDistributorId(groupID);
                            Log.d(TAG, "Auto get retailID  " + Wellenix.getInstance().getPrefs().getDistributorId());
                        } else if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DEPOT && groupCode != null && groupCode.equalsIgnoreCase("Depot")) {
                            Wellenix.getInstance().getPrefs().setDepotId(groupID);
                            Log.d(TAG, "Auto get retailID  " + Wellenix.getInstance().getPrefs().getDepotId());
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    try {
                        // Retailer and customer-care group ids are collected only when
                        // Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY is set; the
                        // customer-care id later selects which customers supply region names.
                        if (Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY) {
                            if (groupCode != null && groupCode.equalsIgnoreCase("Retailer")) {
                                Wellenix.getInstance().getPrefs().setRetailerId(groupID);
                                Log.d(TAG, "Auto get retailID  " + Wellenix.getInstance().getPrefs().getRetailerId());
                            }
                            if (groupCode != null && groupCode.equalsIgnoreCase("Customer Care Number")) {
                                this.tempRegionCodeId = groupID;
                                Log.d(TAG, "Auto tempRegionCodeId " + this.tempRegionCodeId);
                            }
                        }
                    } catch (Exception e32) {
                        e32.printStackTrace();
                    }
                }
                cCustomerGroup.close();
            } else {
                if (cCustomerGroup != null) {
                    cCustomerGroup.close();
                }
                Log.d(TAG, "Auto After inside cCustomerGroup initView else if ");
                downloadDataGroupList();
                Log.d(TAG, "Auto After inside cCustomerGroup initView else if downloaded ");
            }
            // An empty or stale customer cache leads to downloadData, which clears both tables and
            // starts RetrieveCustomerList. The early return skips initView, which then runs from
            // that task's onPostExecute.
            if (cCustomer == null || cCustomer.getCount() <= 0 || downloadTime >= Constant.DISTRIBUTOR_LIST_EXPIRY) {
                Log.d(TAG, "Auto After inside initView else if ");
                if (cCustomer != null) {
                    cCustomer.close();
                }
                downloadData();
                Log.d(TAG, "Auto After inside initView else if downloaded ");
                return;
            }
            Log.d(TAG, "Auto saveCustomerList count inside db  " + cCustomer.getCount());
            // The array is sized to the row count and index i advances once per row, so every slot
            // is filled. Three rows give three "first last" entries, and a null last name becomes
            // the text "null" through string concatenation.
            this.custNames = new String[cCustomer.getCount()];
            ArrayList<Customer> customers = new ArrayList<>();
            this.tempRegionList = new ArrayList<>();
            ArrayList<String> depotList = new ArrayList<>();
            int i = 0;
            while (cCustomer.moveToNext()) {
                Customer customer = new Customer();
                customer.customerId = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                Log.d(TAG, "Auto saveCustomerList qest id  " + customer.customerId);
                String fname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_FIRSTNAME));
                customer.firstname = fname;
                Log.d(TAG, "Auto saveCustomerList qest fname  " + fname);
                String lname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_LASTNAME));
                customer.lastname = lname;
                Log.d(TAG, "Auto saveCustomerList qest lastname  " + lname);
                customer.middlename = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_MIDDLENAME));
                Log.d(TAG, "Auto saveCustomerList mname  " + customer.middlename);
                customer.email = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_EMAIL));
                String groupId = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_GROUP_ID));
                customer.group_id = groupId;
                String city = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CITY));
                customer.city = city;
                Log.d(TAG, "Auto saveCustomerList city-----  " + city);
                customer.postcode = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_POSTCODE));
                customer.telephone = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_TELEPHONE));
                customer.company = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_COMPANY));
                Log.d(TAG, "Auto depostList groupId  " + groupId);
                try {
                    // A customer joins depotList when its group_id equals the stored distributor
                    // id (or depot id), ignoring case. Its name is added as "first last" and
                    // trimmed later.
                    if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DISTRIBUTORS_DEPOT && customer != null && customer.group_id != null && customer.group_id.equalsIgnoreCase(Wellenix.getInstance().getPrefs().getDistributorId())) {
                        depotList.add(fname + " " + lname);
                        Log.d(TAG, "Auto depolist fname& lastname  " + fname + lname);
                    } else if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DEPOT && customer != null && customer.group_id != null && customer.group_id.equalsIgnoreCase(Wellenix.getInstance().getPrefs().getDepotId())) {
                        depotList.add(fname + " " + lname);
                        Log.d(TAG, "Auto depolist fname& lastname  " + fname + lname);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // Region suggestions use only the first name of customers in the customer-care
                // group.
                if (Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY) {
                    Log.d(TAG, "Auto depostList tempRegionCodeId  " + this.tempRegionCodeId + " = " + groupId);
                    if (this.tempRegionCodeId != null && this.tempRegionCodeId.equalsIgnoreCase(groupId)) {
                        this.tempRegionList.add(fname);
                    }
                }
                this.custNames[i] = fname + " " + lname;
                i++;
                customers.add(customer);
                Log.d(TAG, "Auto saveCustomerList fname  " + fname);
                Log.d(TAG, "Auto saveCustomerList lastname  " + lname);
                Log.d(TAG, "Auto saveCustomerList city  " + city);
                Log.d(TAG, "Auto saveCustomerList postcode  " + customer.postcode);
                Log.d(TAG, "Auto saveCustomerList telephone  " + customer.telephone);
                Log.d(TAG, "Auto saveCustomerList company  " + customer.company);
                cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_GROUP_ID));
            }
            Log.d("Parser", "Auto save customer populate tempDepotList" + depotList);
            // depotList is replaced only when at least one depot customer was found; otherwise it
            // keeps its earlier value, which is null on the first run.
            if (depotList != null && depotList.size() > 0) {
                Log.d("Parser", "Auto save customer populate tempDepotList size " + depotList.size());
                this.depotList = new String[depotList.size()];
                for (int j = 0; j < depotList.size(); j++) {
                    String tempString = depotList.get(j).toString().trim();
                    Log.d("Parser", "Auto save customer tempString" + tempString);
                    this.depotList[j] = tempString;
                }
                Log.d("Parser", "Auto save customer depotList" + this.depotList);
                if (this.depotList != null) {
                    Log.d("Parser", "Auto save customer depotList length " + this.depotList.toString());
                    Log.d("Parser", "Auto save customer depotList length " + this.depotList.length);
                }
            }
            // The three built-in regions stay in place unless cached customers supplied at least
            // one region name.
            if (this.tempRegionList != null && this.tempRegionList.size() > 0) {
                Log.d("Parser", "Auto save customer populate tempRegionList size " + this.tempRegionList.size());
                this.regionList = new String[this.tempRegionList.size()];
                for (int k = 0; k < this.tempRegionList.size(); k++) {
                    String tempString = this.tempRegionList.get(k).toString().trim();
                    Log.d("Parser", "Auto save customer tempList" + tempString);
                    this.regionList[k] = tempString;
                }
                Log.d("Parser", "Auto save customer regionList" + this.regionList);
                if (this.regionList != null) {
                    Log.d("Parser", "Auto save customer regionList length " + this.regionList.toString());
                    Log.d("Parser", "Auto save customer regionList length " + this.regionList.length);
                }
            }
            // The cursor is closed before initView so that the UI work below does not hold it
            // open.
            cCustomer.close();
            initView();
            Log.d(TAG, "Auto saveCustomerList custName  " + this.custNames);
        } catch (Exception e) {
            Log.d(TAG, "read data " + e);
        }
    }

    /**
     * Starts RetrieveGroupList when a connection is reported; otherwise it shows the no-internet
     * dialog. Unlike downloadData, it does not delete any cached rows first.
     */
    private void downloadDataGroupList() {
        try {
            Log.d(TAG, "Rest Splash getcustomerGroupList ");
            if (Wellenix.getInstance().isConnectingToInternet()) {
                Log.d(TAG, "Rest Splash getcustomerGroupList isConnectingToInternet() ");
                new RetrieveGroupList().execute(new String[0]);
                return;
            }
            showMyDialog(R.string.no_internet);
        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getcustomerGroupList exception " + e.getMessage());
        }
    }

    /**
     * Runs on RetrieveGroupList's background thread. Each non-null group becomes one inserted row,
     * a null id or code is left out of its ContentValues, and a failed insert is logged so the
     * remaining groups are still written. The table is then re-read only for logging.
     */
    private void saveCustomerGroupList(Hashtable groupList) {
        if (groupList != null && groupList.size() > 0) {
            Log.d(TAG, "saveCustomerList count customers  " + groupList.size());
            Enumeration elements = groupList.elements();
            Log.d(TAG, "Screen after parsing ");
            while (elements.hasMoreElements()) {
                CustomerGroup customerGroup = (CustomerGroup) elements.nextElement();
                if (customerGroup != null) {
                    ContentValues values = new ContentValues();
                    if (customerGroup.groupId != null) {
                        values.put(CustomerGroup.KEY_GROUP_ID, customerGroup.groupId);
                    }
                    if (customerGroup.groupCode != null) {
                        values.put(CustomerGroup.KEY_GROUP_CODE, customerGroup.groupCode);
                    }
                    Log.d(TAG, "saveCustomerList groupCode  " + customerGroup.groupCode);
                    try {
                        getContentResolver().insert(Constant.CUSTOMER_GROUP_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "saveCustomerList infoTask exception " + e);
                    }
                }
            }
            try {
                Cursor cCustomerGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
                Log.d(TAG, "saveCustomerList read count db  " + cCustomerGroup.getCount());
                if (cCustomerGroup != null && cCustomerGroup.getCount() > 0) {
                    Log.d(TAG, "saveCustomerList count db  " + cCustomerGroup.getCount());
                    while (cCustomerGroup.moveToNext()) {
                        Log.d(TAG, "saveCustomerList read groupCode code  " + cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_CODE)));
                        Log.d(TAG, "saveCustomerList read groupid  " + cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_ID)));
                    }
                    cCustomerGroup.close();
                }
            } catch (Exception ex) {
                Log.d(TAG, "read data " + ex);
            }
        }
    }

    /**
     * Shows a title-only alert. Its OK button calls the inherited okClicked and clears the
     * inherited isDialogDisplayed flag.
     */
    public void showMyDialog(int id) {
        new AlertDialog.Builder(this).setTitle(getString(id)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddCustomerActivity.this.okClicked();
                isDialogDisplayed = false;
            }
        }).show();
    }

    /**
     * Copies each entry, trimmed, into a new depotList array of the same size; [" A B "] becomes
     * ["A B"]. A null list throws NullPointerException at the size call.
     */
    private void addToDepoList(ArrayList<String> tempDepotList) {
        this.depotList = new String[tempDepotList.size()];
        for (int i = 0; i < tempDepotList.size(); i++) {
            String tempString = tempDepotList.get(i).toString().trim();
            Log.d("Parser", "Auto save customer tempString" + tempString);
            this.depotList[i] = tempString;
        }
        Log.d("Parser", "Auto save customer depotList" + this.depotList);
        if (this.depotList != null) {
            Log.d("Parser", "Auto save customer depotList length " + this.depotList.toString());
            Log.d("Parser", "Auto save customer depotList length " + this.depotList.length);
        }
    }

    /**
     * Builds a comma-separated list of SQL "?" placeholders. For len 3 it returns "?,?,?", five
     * characters, which matches the 2 * len - 1 capacity. A len below 1 throws.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        }
        StringBuilder sb = new StringBuilder((len * 2) - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Both tables are emptied before the download, so RetrieveCustomerList inserts into an empty
     * customer table, and the next populateCustomerData finds no groups and fetches them too. The
     * delete happens even when offline, and delete failures are only logged.
     */
    private void downloadData() {
        try {
            Log.d(TAG, "Auto After inside downloadData ");
            Log.d(TAG, "Auto After inside downloadData count " + getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null));
            Log.d(TAG, "Auto After inside downloadData count " + getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null));
        } catch (Exception e) {
            Log.d(TAG, "Exception in delete ");
        }
        if (Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG, "Auto After inside downloadData RetrieveCustomerList ");
            new RetrieveCustomerList().execute(new String[]{""});
            return;
        }
        // Offline, the form is not built here; only the no-internet dialog is shown.
        showError(R.string.no_internet);
    }

    /**
     * Posts its work to the UI thread because RetrieveCustomerList calls it from doInBackground.
     * The message is shown in a TextView inside a custom layout rather than as the dialog title.
     */
    public void showError(final int type) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddCustomerActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout linearLayout = new LinearLayout(AddCustomerActivity.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setMinimumHeight(30);
                    linearLayout.setMinimumWidth(100);
                    TextView textView = new TextView(AddCustomerActivity.this);
                    textView.setText(AddCustomerActivity.this.getResources().getString(type));
                    textView.setTextSize(20.0f);
                    textView.setTextColor(AddCustomerActivity.this.getResources().getColor(R.color.actionbar_text));
                    textView.setPadding(5, 5, 5, 5);
                    linearLayout.addView(textView);
                    builder.setView(linearLayout);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AddCustomerActivity.this.okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    // Cancelling the dialog goes through the inherited CLEAR_DIALOG_FLAG listener
                    // instead of the OK handler.
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    builder.show().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on RetrieveCustomerList's background thread and inserts one row per non-null customer.
     * Only id, group, first, last and middle names, city, email and telephone are put into the
     * values, and a null field is simply left out. A failed insert is logged so later customers
     * are still saved.
     */
    private void saveCustomerList(Hashtable customerList) {
        if (customerList != null && customerList.size() > 0) {
            Log.d(TAG, "Auto saveCustomerList count customers  " + customerList.size());
            Enumeration elements = customerList.elements();
            Log.d(TAG, "Screen after parsing ");
            while (elements.hasMoreElements()) {
                Customer customer = (Customer) elements.nextElement();
                if (customer != null) {
                    ContentValues values = new ContentValues();
                    if (customer.customerId != null) {
                        values.put(Customer.KEY_CUSTOMER_ID, customer.customerId);
                    }
                    Log.d("Parser", "Auto save customer customerId " + customer.customerId);
                    if (customer.group_id != null) {
                        values.put(Customer.KEY_GROUP_ID, customer.group_id);
                    }
                    Log.d("Parser", "Auto save customer group_id " + customer.group_id);
                    if (customer.firstname != null) {
                        values.put(Customer.KEY_FIRSTNAME, customer.firstname);
                    }
                    Log.d("Parser", "Auto save customer firstname " + customer.firstname);
                    if (customer.lastname != null) {
                        values.put(Customer.KEY_LASTNAME, customer.lastname);
                    }
                    Log.d("Parser", "Auto save customer lastname " + customer.lastname);
                    if (customer.middlename != null) {
                        values.put(Customer.KEY_MIDDLENAME, customer.middlename);
                    }
                    Log.d("Parser", "Auto save customer middlename " + customer.middlename);
                    if (customer.city != null) {
                        values.put(Customer.KEY_CITY, customer.city);
                    }
                    Log.d("Parser", "Auto save customer city " + customer.city);
                    if (customer.email != null) {
                        values.put(Customer.KEY_EMAIL, customer.email);
                    }
                    Log.d("Parser", "Auto save customer email " + customer.email);
                    if (customer.telephone != null) {
                        values.put(Customer.KEY_TELEPHONE, customer.telephone);
                    }
                    Log.d("Parser", "Auto save customer telephone " + customer.telephone);
                    Log.d("Parser", "Auto save customer values" + values);
                    try {
                        getContentResolver().insert(Constant.CUSTOMER_CONTENT_URI, values);
                    } catch (Exception e) {
                        Log.d(TAG, "Auto saveCustomerList infoTask exception " + e);
                    }
                }
            }
        }
    }

    /**
     * Refresh empties both tables and calls populateCustomerData. That call then sees zero group
     * rows and zero customer rows, so it starts the group download and, through downloadData, the
     * customer download.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            try {
                Log.d(TAG, "Auto After inside downloadData ");
                Log.d(TAG, "Auto After inside downloadData count " + getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null));
                Log.d(TAG, "Auto After inside downloadData count " + getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null));
            } catch (Exception e) {
                Log.d(TAG, "Exception in delete ");
            }
            populateCustomerData();
        }
        // The item is passed to the superclass for every id, including refresh.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results arrive asynchronously through onValidationSucceeded or onValidationFailed; this
     * method only starts the check.
     */
    public void onSubmit(View view) {
        this.validator.validate();
    }

    public void onBackPressed() {
        // super.onBackPressed runs first, and then either the home activity is started for a
        // company registration or RESULT_CANCELED is set.
        super.onBackPressed();
        if (this.registerCompany.booleanValue()) {
            Wellenix.getInstance().startHomeActivity(this, Wellenix.getInstance().getSessionId(), false);
        } else {
            setResult(RESULT_CANCELED);
        }
    }

    /**
     * In generate-pin mode the form is sent by GeneratePinTask; otherwise the caller gets
     * RESULT_OK with no data intent attached.
     */
    public void onValidationSucceeded() {
        Log.d("Generate", "Auto check dto " + this.dto);
        if (this.isGeneratePin) {
            new GeneratePinTask().execute(new String[]{""});
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows a yes/no confirmation built from the payment_confirm_check layout on the UI thread.
     * Both buttons clear isDialogDisplayed, set RESULT_OK and finish the screen.
     */
    public void showAlert() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog builder = new AlertDialog.Builder(AddCustomerActivity.this).create();
                    View layout = AddCustomerActivity.this.getLayoutInflater().inflate(R.layout.payment_confirm_check, null);
                    TextView text = (TextView) layout.findViewById(R.id.confirm_check);
                    Button btnYes = (Button) layout.findViewById(R.id.submit_yes);
                    Button btnNo = (Button) layout.findViewById(R.id.submit_no);
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            isDialogDisplayed = false;
                            new Intent(AddCustomerActivity.this, OrderScreen3.class).putExtra("payustart", false);
                            AddCustomerActivity.this.setResult(RESULT_OK);
                            AddCustomerActivity.this.finish();
                        }
                    });
                    btnNo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            isDialogDisplayed = false;
                            new Intent(AddCustomerActivity.this, OrderScreen3.class).putExtra("payustart", true);
                            AddCustomerActivity.this.setResult(RESULT_OK);
                            AddCustomerActivity.this.finish();
                        }
                    });
                    builder.setView(layout);
                    builder.show();
                }
            });
        } catch (Exception ex) {
            Log.d("", "showAlert Exception" + ex.getMessage());
        }
    }

    /**
     * When a screen started with request code 102 returns RESULT_OK, this screen passes RESULT_OK
     * on and closes as well.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Looks up cached customers by exact first and last name through a parameterised selection.
     * Each matching row's customer id is stored as the sales customer id, so with several matches
     * the last row wins. A null lastNames throws at its length call.
     */
    private void getCustomerInfo(String firstNames, String lastNames) {
        Log.d("Generate", "Auto getCustomerInfo inside");
        Log.d("Generate", "Auto getCustomerInfo qest inside firstNames" + firstNames);
        Log.d("Generate", "Auto getCustomerInfo qest inside lastNames" + lastNames + " " + lastNames.length());
        Cursor cinfo = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_FIRSTNAME + "=? AND " + Customer.KEY_LASTNAME + "=?", new String[]{firstNames, lastNames}, null);
        Log.d("Generate", "Auto getCustomerInfo qest cinfo " + cinfo.toString());
        if (cinfo != null) {
            Log.d("Generate", "Auto getCustomerInfo qest count " + cinfo.getCount());
        }
        if (cinfo != null && cinfo.getCount() > 0) {
            Log.d("Generate", "Auto getCustomerInfo count " + cinfo.getCount());
            while (cinfo.moveToNext()) {
                Customer customer = new Customer();
                customer.id = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                String str = customer.id;
                Log.d(TAG, "Auto getCustomerInfo id  " + str);
                customer.firstname = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_FIRSTNAME));
                Log.d(TAG, "Auto getCustomerInfo firstname xx length " + customer.firstname + " " + customer.firstname.length());
                Log.d(TAG, "Auto getCustomerInfo Sampleuser xx length " + "Sampleuser".length());
                Log.d(TAG, "Auto getCustomerInfo firstname  " + customer.firstname);
                customer.lastname = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_LASTNAME));
                Log.d(TAG, "Auto getCustomerInfo lastname  " + customer.lastname);
                Wellenix.getInstance().getPrefs().setSalesCustomerID(str);
                Log.d(TAG, "Auto getCustomerInfo customerId  " + Wellenix.getInstance().getPrefs().getSalesCustomerID());
            }
            cinfo.close();
        }
    }

    /**
     * An EditText, including the AutoCompleteTextView subclass, gets focus and an inline error;
     * any other failing view gets a short toast with the same message.
     */
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs the selected suggestion; picking an item does not change the form here.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        Log.d(TAG, "onItemSelected autoCompletTextView ");
        Log.d(TAG, "selected autoCompletTextView " + parent.getItemAtPosition(position).toString());
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Same name lookup as getCustomerInfo, but it also copies each matching row's non-null email,
     * city and postcode into dto and into the visible fields. It then saves dto to preferences and
     * marks customerListChecked, so with several matches the last row's values remain.
     */
    private void getCustomerListInfo(String firstNames, String lastNames) {
        Log.d("Generate", "onItemClick getCustomerInfo inside");
        Log.d("Generate", "onItemClick getCustomerInfo qest inside firstNames" + firstNames);
        Log.d("Generate", "onItemClick getCustomerInfo qest inside lastNames" + lastNames + " " + lastNames.length());
        Cursor cinfo = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_FIRSTNAME + "=? AND " + Customer.KEY_LASTNAME + "=?", new String[]{firstNames, lastNames}, null);
        Log.d("Generate", "onItemClick getCustomerInfo qest cinfo " + cinfo.toString());
        if (cinfo != null) {
            Log.d("Generate", "onItemClick getCustomerInfo qest count " + cinfo.getCount());
        }
        if (cinfo != null && cinfo.getCount() > 0) {
            Log.d("Generate", "Auto getCustomerInfo count " + cinfo.getCount());
            while (cinfo.moveToNext()) {
                Customer customer = new Customer();
                customer.id = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_CUSTOMER_ID));
                String str = customer.id;
                Log.d(TAG, "onItemClick getCustomerInfo id  " + str);
                customer.firstname = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_FIRSTNAME));
                Log.d(TAG, "onItemClick getCustomerInfo firstname xx length " + customer.firstname + " " + customer.firstname.length());
                Log.d(TAG, "onItemClick getCustomerInfo Sampleuser xx length " + "Sampleuser".length());
                Log.d(TAG, "onItemClick getCustomerInfo firstname  " + customer.firstname);
                customer.lastname = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_LASTNAME));
                Log.d(TAG, "onItemClick getCustomerInfo lastname  " + customer.lastname);
                Wellenix.getInstance().getPrefs().setSalesCustomerID(str);
                Log.d(TAG, "onItemClick getCustomerInfo customerId  " + Wellenix.getInstance().getPrefs().getSalesCustomerID());
                // dto is reloaded from preferences for each row before it is updated and saved
                // again at the end of the loop.
                this.dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                customer.email = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_EMAIL));
                Log.d(TAG, "onItemClick getCustomerInfo customer.email  " + customer.email);
                if (customer.email != null) {
                    this.dto.setEmail(customer.email);
                    this.edtEmail.setText(this.dto.getEmail());
                }
                Log.d(TAG, "onItemClick getCustomerInfo get customer.email  " + this.dto.getEmail());
                customer.city = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_CITY));
                Log.d(TAG, "onItemClick getCustomerInfo customer.city  " + customer.city);
                if (customer.city != null) {
                    this.dto.setCity(customer.city);
                    this.edtCity.setText(this.dto.getCity());
                }
                Log.d(TAG, "onItemClick getCustomerInfo get customer.city  " + this.dto.getCity());
                customer.postcode = cinfo.getString(cinfo.getColumnIndex(Customer.KEY_POSTCODE));
                Log.d(TAG, "onItemClick getCustomerInfo customer.postcode  " + customer.postcode);
                if (customer.postcode != null) {
                    this.dto.setPin(customer.postcode);
                    this.edtPin.setText(this.dto.getPin());
                }
                Log.d(TAG, "onItemClick getCustomerInfo get customer.postcode  " + this.dto.getPin());
                if (customer.telephone != null) {
                    this.dto.setContactno(customer.telephone);
                    this.edtContact.setText(this.dto.getContactno());
                }
                Log.d(TAG, "onItemClick getCustomerInfo get customer.telephone  " + this.dto.getContactno());
                if (customer.street != null) {
                    this.dto.setAddress(customer.street);
                    this.edtAddress.setText(this.dto.getAddress());
                }
                Log.d(TAG, "onItemClick getCustomerInfo get customer.street  " + this.dto.getAddress());
                Wellenix.getInstance().getPrefs().setUserLoginDTO(this.dto);
                this.customerListChecked = true;
            }
            cinfo.close();
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    }

    /**
     * Sends the filled form to the SOAP service as a customer-create request. onPostExecute reads
     * its Integer result, and null means any failure.
     */
    private class GeneratePinTask extends AsyncTask<String, String, Integer> {
        private static final String TAG = "GeneratePinTask";
        private ProgressDialog dialog;

        GeneratePinTask() {
        }

        /**
         * With the animated loader enabled, the GIF views are looked up and shown and the plain
         * progress bar is hidden; otherwise a modal ProgressDialog is used, and onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (Constant.ENABLE_ANIMATED_LOADER) {
                AddCustomerActivity.this.gifview = (GifMovieView) AddCustomerActivity.this.findViewById(R.id.gifview);
                AddCustomerActivity.this.progressbar = (LinearLayout) AddCustomerActivity.this.findViewById(R.id.linear_proressbar);
                AddCustomerActivity.this.animatedloader = (LinearLayout) AddCustomerActivity.this.findViewById(R.id.linear_gifview);
                Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                if (Constant.ENABLE_ANIMATED_LOADER) {
                    Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  " + AddCustomerActivity.this.gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + AddCustomerActivity.this.animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + AddCustomerActivity.this.progressbar.getVisibility());
                    AddCustomerActivity.this.gifview.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.animatedloader.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.progressbar.setVisibility(View.GONE);
                } else {
                    AddCustomerActivity.this.progressbar.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.animatedloader.setVisibility(View.GONE);
                    Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  " + AddCustomerActivity.this.gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + AddCustomerActivity.this.animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + AddCustomerActivity.this.progressbar.getVisibility());
                    return;
                }
                return;
            }
            // The dialog is not cancelable by an outside touch, so the user cannot dismiss it
            // while the request runs.
            this.dialog = new ProgressDialog(AddCustomerActivity.this);
            this.dialog.setMessage("Loading..");
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        /**
         * Reuses the session unless it is missing or older than Constant.SESSION_EXPIRY by
         * compareTime; a fresh login stores the new session id and login time in Wellenix for
         * other screens. This task sets up its envelope with dotNet on, unlike the two list tasks.
         */
        protected Integer doInBackground(String... arg0) {
            try {
                Log.d(TAG, "RetrieveFeedTask doInBackground  ");
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                long lastLoginTime = Wellenix.getInstance().getLastLogin();
                Log.d(TAG, "request sessionId " + AddCustomerActivity.this.sessionId);
                // A null sessionId from the intent also forces a login, even when the stored login
                // is recent.
                if (AddCustomerActivity.this.sessionId == null || Wellenix.getInstance().compareTime(lastLoginTime, System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");
                    Log.d("RetrieveMainCategoryTask", "request " + request.getName());
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call("", envelope);
                    Object resultString = envelope.getResponse();
                    Log.d("RetrieveMainCategoryTask", "result " + resultString);
                    Log.d("RetrieveMainCategoryTask -- sessionId", "result id " + resultString.toString());
                    AddCustomerActivity.this.sessionId = resultString.toString();
                    Wellenix.getInstance().setSessionId(AddCustomerActivity.this.sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                } else {
                    AddCustomerActivity.this.sessionId = Wellenix.getInstance().getSessionId();
                }
                Log.d("Generate", "shop name check while request " + AddCustomerActivity.this.dto.getShopName());
                // Form values are read as plain strings; empty fields are sent as empty strings,
                // not left out.
                String emailID = AddCustomerActivity.this.edtEmail.getText().toString();
                Log.d("DataInputActivity", "generatepin check task emailID " + emailID);
                Log.d("DataInputActivity", "generatepin task emailID " + emailID);
                String addressval = AddCustomerActivity.this.edtAddress.getText().toString();
                String pinval = AddCustomerActivity.this.edtPin.getText().toString();
                String passwordval = AddCustomerActivity.this.edtPassword.getText().toString();
                String personval = AddCustomerActivity.this.edtPerson.getText().toString();
                String commentval = AddCustomerActivity.this.edtcomment.getText().toString();
                String contactval = AddCustomerActivity.this.edtContact.getText().toString();
                String companyval = AddCustomerActivity.this.edtcompany.getText().toString();
                String cityval = AddCustomerActivity.this.edtCity.getText().toString();
                String Tinval = AddCustomerActivity.this.edtTinNo.getText().toString();
                String regionval = AddCustomerActivity.this.edtmyAutoRegion.getText().toString();
                String transportval = AddCustomerActivity.this.edtTransport.getText().toString();
                String shipAddressval = AddCustomerActivity.this.edtShipAddress.getText().toString();
                String nameval = AddCustomerActivity.this.edtAutoShopName.getText().toString();
                Log.d("DataInputActivity", "generatepin getTransport " + AddCustomerActivity.this.dto.getTransport());
                // Property names follow the service's customer-create schema as written. nameval
                // fills both companyname and firstname, cityval both lastname and city, the
                // shipping-address field goes to datetime, transport to websitename, region to
                // dealin and the TIN field to landlineno.
                SoapObject customerObj = new SoapObject("urn:Magento", "customerCustomerCreate");
                Log.d("DataInputActivity", "generatepin shopname " + AddCustomerActivity.this.dto.getShopName());
                customerObj.addProperty("companyname", nameval);
                customerObj.addProperty("person", personval);
                customerObj.addProperty("mobileno", contactval);
                customerObj.addProperty("landlineno", Tinval);
                customerObj.addProperty("firstname", nameval);
                customerObj.addProperty("datetime", shipAddressval + "");
                customerObj.addProperty("websitename", transportval + "");
                customerObj.addProperty("dealin", regionval);
                customerObj.addProperty("email", emailID);
                customerObj.addProperty("lastname", cityval);
                customerObj.addProperty("address", addressval);
                customerObj.addProperty("city", cityval);
                customerObj.addProperty("remarks", commentval);
                Log.d("DataInputActivity", "request check emailID " + emailID);
                Log.d("DataInputActivity", "request check shop " + AddCustomerActivity.this.dto.getShopName());
                Log.d("DataInputActivity", "request  address " + addressval);
                Log.d("DataInputActivity", "request check lastname " + AddCustomerActivity.this.dto.getCity());
                Log.d("DataInputActivity", "request check no " + AddCustomerActivity.this.dto.getContactno());
                Log.d("DataInputActivity", "request pin " + pinval);
                Log.d("DataInputActivity", "request password entered " + (passwordval.length() > 0));
                Log.d("DataInputActivity", "request company " + companyval);
                Log.d("DataInputActivity", "request person " + personval);
                Log.d("DataInputActivity", "request comment " + commentval);
                Log.d("DataInputActivity", "request check Tinno " + AddCustomerActivity.this.dto.getTinno());
                Log.d("DataInputActivity", "request check tempRegionCodeId " + AddCustomerActivity.this.tempRegionCodeId);
                Log.d("DataInputActivity", "request check Wellenix.getInstance().getPrefs().getRetailerId() " + Wellenix.getInstance().getPrefs().getRetailerId());
                // The customer data is nested under customerData next to the session id in a
                // separate outer request object.
                SoapObject request1 = new SoapObject("urn:Magento", "customerCustomerCreate");
                Log.d(TAG, " **** sessionId =  " + AddCustomerActivity.this.sessionId);
                request1.addProperty("sessionId", AddCustomerActivity.this.sessionId);
                request1.addProperty("customerData", customerObj);
                envelope.setOutputSoapObject(request1);
                HttpTransportSE ht = new HttpTransportSE(Constant.URL);
                ht.debug = true;
                ht.call("", envelope);
                Object response = envelope.getResponse();
                Log.d(TAG, " **** Result =  " + response);
                // A response that is not an Integer throws ClassCastException, which the generic
                // catch turns into a null result just like a SOAP fault or I/O error.
                return (Integer) response;
            } catch (SoapFault e) {
                Log.e(TAG, "Soap Fault =  ", e);
                return null;
            } catch (IOException ioException) {
                Log.e(TAG, "Excpetion =  ", ioException);
                return null;
            } catch (Exception ex) {
                Log.e(TAG, "Excpetion =  " + ex);
                return null;
            }
        }

        /**
         * Hides whichever loader onPreExecute showed. A non-null result gives a toast plus a
         * dialog chosen in priority order: user-and-password login, then company registration,
         * then the default success text. A null result gives the invalid-request dialog.
         */
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (Constant.ENABLE_ANIMATED_LOADER) {
                AddCustomerActivity.this.progressbar.setVisibility(View.GONE);
                AddCustomerActivity.this.animatedloader.setVisibility(View.GONE);
            } else if (this.dialog.isShowing()) {
                this.dialog.cancel();
            }
            if (result != null) {
                Toast.makeText(AddCustomerActivity.this, "Customer check created successfully", Toast.LENGTH_SHORT).show();
                if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
                    showMyDialog(R.string.userPass_success);
                } else if (AddCustomerActivity.this.registerCompany.booleanValue()) {
                    showMyDialog(R.string.retailer_info_success);
                } else {
                    showMyDialog(R.string.data_success);
                }
            } else {
                showMyDialog(R.string.invalid_request);
            }
        }

        /**
         * Overrides the outer showMyDialog inside this task. Here OK clears the dialog flag and
         * opens the home activity with the stored session id instead of calling okClicked.
         */
        public void showMyDialog(final int id) {
            try {
                AddCustomerActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        isDialogDisplayed = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AddCustomerActivity.this, android.R.style.Theme_Dialog));
                        LinearLayout linearLayout = new LinearLayout(AddCustomerActivity.this);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setMinimumHeight(30);
                        linearLayout.setMinimumWidth(100);
                        TextView textView = new TextView(AddCustomerActivity.this);
                        textView.setText(AddCustomerActivity.this.getResources().getString(id));
                        textView.setTextSize(20.0f);
                        textView.setTextColor(AddCustomerActivity.this.getResources().getColor(R.color.actionbar_text));
                        textView.setPadding(5, 5, 5, 5);
                        linearLayout.addView(textView);
                        builder.setView(linearLayout);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isDialogDisplayed = false;
                                Wellenix.getInstance().startHomeActivity(AddCustomerActivity.this, Wellenix.getInstance().getSessionId(), false);
                            }
                        });
                        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                        builder.show().show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the full customer list, stores it through saveCustomerList and hands control back
     * to the activity.
     */
    class RetrieveCustomerList extends AsyncTask<String, Void, Void> {
        /**
         * Parsed download result shared from doInBackground to onPostExecute; it stays null when
         * the request or parsing fails.
         */
        Hashtable retrievedCustomerlist = null;

        RetrieveCustomerList() {
        }

        /**
         * Chooses between the animated loader and a non-cancelable ProgressDialog held in the
         * activity field, which onPostExecute dismisses.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (Constant.ENABLE_ANIMATED_LOADER) {
                AddCustomerActivity.this.gifview = (GifMovieView) AddCustomerActivity.this.findViewById(R.id.gifview);
                AddCustomerActivity.this.progressbar = (LinearLayout) AddCustomerActivity.this.findViewById(R.id.linear_proressbar);
                AddCustomerActivity.this.animatedloader = (LinearLayout) AddCustomerActivity.this.findViewById(R.id.linear_gifview);
                Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                if (Constant.ENABLE_ANIMATED_LOADER) {
                    Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  " + AddCustomerActivity.this.gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + AddCustomerActivity.this.animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + AddCustomerActivity.this.progressbar.getVisibility());
                    AddCustomerActivity.this.gifview.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.animatedloader.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.progressbar.setVisibility(View.GONE);
                } else {
                    AddCustomerActivity.this.progressbar.setVisibility(View.VISIBLE);
                    AddCustomerActivity.this.animatedloader.setVisibility(View.GONE);
                    Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  " + AddCustomerActivity.this.gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + AddCustomerActivity.this.animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + AddCustomerActivity.this.progressbar.getVisibility());
                    return;
                }
                return;
            }
            AddCustomerActivity.this.progressDialog = new ProgressDialog(AddCustomerActivity.this);
            AddCustomerActivity.this.progressDialog.setMessage("Loading...");
            AddCustomerActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            AddCustomerActivity.this.progressDialog.setCancelable(false);
            AddCustomerActivity.this.progressDialog.show();
            Log.d(AddCustomerActivity.TAG, "Auto After inside RetrieveCustomerList ");
        }

        /**
         * Runs off the UI thread. A fresh login happens only when the time since the last login
         * exceeds SESSION_EXPIRY; otherwise the stored session id is reused. Any failure is logged
         * and reported, and retrievedCustomerlist stays null, so onPostExecute builds the form alone.
         */
        protected Void doInBackground(String... params) {
            try {
                Log.d(AddCustomerActivity.TAG, "Auto After inside RetrieveCustomerList try ");
                try {
                    String session;
                    Log.d(AddCustomerActivity.TAG, "Auto After inside RetrieveCustomerList try try ");
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    // An empty version tag makes the transport send the request without its own
                    // XML declaration prefix.
                    androidHttpTransport.setXmlVersionTag("");
                    // compareTime measures the time since the last login; only a gap beyond
                    // SESSION_EXPIRY triggers a new login call on the same transport.
                    if (Wellenix.getInstance().compareTime(Wellenix.getInstance().getLastLogin(), System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                        Log.d("onCreate", "Auto asynctask doInBackground  ");
                        envelope.dotNet = false;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        SoapObject request = new SoapObject("urn:Magento", "login");
                        request.addProperty("username", Constant.username);
                        request.addProperty("apiKey", Constant.apikey);
                        envelope.setOutputSoapObject(request);
                        androidHttpTransport.call("", envelope);
                        Log.d("sessionId", "Auto Logging in... ");
                        Object result = envelope.getResponse();
                        Log.d("sessionId", "Auto Login completed.");
                        session = result.toString();
                        Log.d("sessionId", "Auto response sessionId  " + session);
                    } else {
                        session = Wellenix.getInstance().getSessionId();
                    }
                    // The list request reuses the same envelope, so it replaces the login request
                    // as the outgoing body.
                    SoapObject request = new SoapObject("urn:Magento", "customerCustomerList");
                    request.addProperty("sessionId", session);
                    Log.d(AddCustomerActivity.TAG, "Auto saveCustomerList soapobj request " + request);
                    envelope.setOutputSoapObject(request);
                    androidHttpTransport.call("", envelope);
                    Object response = envelope.getResponse();
                    Log.d(AddCustomerActivity.TAG, "Auto saveCustomerList soapobj response " + response.toString());
                    if (response != null) {
                        SoapObject fromServer = (SoapObject) response;
                        Log.d(AddCustomerActivity.TAG, "Auto saveCustomerList soapobj  " + fromServer);
                        // Parser.parseCustomers turns the SOAP result into a Hashtable of Customer
                        // objects, which saveCustomerList walks through its values.
                        this.retrievedCustomerlist = new Parser().parseCustomers(fromServer);
                        Log.d(AddCustomerActivity.TAG, "Auto saveCustomerList soapobj retrievedCustomerlist " + this.retrievedCustomerlist);
                        Log.d(AddCustomerActivity.TAG, "Auto saveCustomerList soapobj retrievedCustomerlist size" + this.retrievedCustomerlist.size());
                        // An empty parse gives the no-data dialog and nothing is saved; otherwise
                        // the rows are inserted while still off the UI thread.
                        if (this.retrievedCustomerlist == null || this.retrievedCustomerlist.size() <= 0) {
                            AddCustomerActivity.this.showError(R.string.no_data);
                        } else {
                            AddCustomerActivity.this.saveCustomerList(this.retrievedCustomerlist);
                        }
                    }
                } catch (Exception ex) {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + ex);
                    AddCustomerActivity.this.showError(R.string.invalid_request);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        /**
         * After a non-empty download it stamps the download time first, so that
         * populateCustomerData sees a fresh list and reads the local rows instead of starting
         * another download.
         */
        protected void onPostExecute(Void result) {
            Log.d(AddCustomerActivity.TAG, "Auto After inside onPostExecute ");
            if (Constant.ENABLE_ANIMATED_LOADER) {
                AddCustomerActivity.this.progressbar.setVisibility(View.GONE);
                AddCustomerActivity.this.animatedloader.setVisibility(View.GONE);
            } else if (AddCustomerActivity.this.progressDialog != null) {
                AddCustomerActivity.this.progressDialog.dismiss();
            }
            // After a failed or empty download the form is built directly from whatever lists the
            // fields already hold, and no download time is stored.
            if (!(this.retrievedCustomerlist != null && this.retrievedCustomerlist.size() > 0)) {
                AddCustomerActivity.this.initView();
            } else {
                Log.d(AddCustomerActivity.TAG, "Auto After inside onPostExecute if");
                Wellenix.getInstance().getPrefs().setCustomerListDownloadTime(System.currentTimeMillis());
                Log.d(AddCustomerActivity.TAG, "Auto After inside onPostExecute if before initView");
                AddCustomerActivity.this.populateCustomerData();
                // The adapters are notified after populateCustomerData has rebuilt the arrays and
                // run initView again.
                if (AddCustomerActivity.this.adapter != null) {
                    AddCustomerActivity.this.adapter.notifyDataSetChanged();
                }
                if (AddCustomerActivity.this.adapterList != null) {
                    AddCustomerActivity.this.adapterList.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Downloads customer groups and saves them through saveCustomerGroupList. It shows no loader
     * and no error dialog; failures are only logged.
     */
    class RetrieveGroupList extends AsyncTask<String, Void, Void> {

        RetrieveGroupList() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... params) {
            try {
                String session;
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.setXmlVersionTag("");
                    // Uses the same login-or-reuse rule as RetrieveCustomerList, and the session
                    // from a fresh login is used only for this request.
                    if (Wellenix.getInstance().compareTime(Wellenix.getInstance().getLastLogin(), System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                        Log.d("onCreate", "asynctask doInBackground  ");
                        envelope.dotNet = false;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        SoapObject request = new SoapObject("urn:Magento", "login");
                        request.addProperty("username", Constant.username);
                        request.addProperty("apiKey", Constant.apikey);
                        envelope.setOutputSoapObject(request);
                        androidHttpTransport.call("", envelope);
                        Log.d("sessionId", "Logging in... ");
                        Object result = envelope.getResponse();
                        Log.d("sessionId", "Login completed.");
                        session = result.toString();
                        Log.d("sessionId", "response sessionId  " + session);
                    } else {
                        session = Wellenix.getInstance().getSessionId();
                    }
                    SoapObject request = new SoapObject("urn:Magento", "customerGroupList");
                    request.addProperty("sessionId", session);
                    envelope.setOutputSoapObject(request);
                    androidHttpTransport.call("", envelope);
                    Object response = envelope.getResponse();
                    if (response != null) {
                        SoapObject fromServer = (SoapObject) response;
                        Log.d(AddCustomerActivity.TAG, "saveCustomerList soapobj  " + fromServer);
                        // Parser.parseCustomerGroups returns a Hashtable of CustomerGroup objects;
                        // a null or empty table makes saveCustomerGroupList do nothing.
                        Hashtable groupList = new Parser().parseCustomerGroups(fromServer);
                        Log.d(AddCustomerActivity.TAG, "saveCustomerList groupList  " + groupList);
                        AddCustomerActivity.this.saveCustomerGroupList(groupList);
                    }
                } catch (Exception ex) {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + ex);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        /**
         * Does not rerun populateCustomerData, so the group ids saved in preferences are refreshed
         * only on the next populateCustomerData call.
         */
        protected void onPostExecute(Void result) {
            Log.d(AddCustomerActivity.TAG, "onPostExecute  Grouplist downloaded ");
            // With ENABLE_SPLASH_GIF on, the GIF views are hidden and the gifview reference is
            // dropped; otherwise only the progress bar is hidden, if it has been bound.
            if (Constant.ENABLE_SPLASH_GIF) {
                if (AddCustomerActivity.this.gifview != null) {
                    AddCustomerActivity.this.gifview.setVisibility(View.GONE);
                }
                if (AddCustomerActivity.this.animatedloader != null) {
                    AddCustomerActivity.this.animatedloader.setVisibility(View.GONE);
                }
                AddCustomerActivity.this.gifview = null;
            } else if (AddCustomerActivity.this.progressbar != null) {
                AddCustomerActivity.this.progressbar.setVisibility(View.GONE);
            }
        }
    }
}
