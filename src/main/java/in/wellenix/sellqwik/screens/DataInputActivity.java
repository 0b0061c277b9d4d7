/*
 * Collects a customer's name, contact, address, tax and company details on one form, checks them
 * with Saripaar and stores the result as the login DTO in the app preferences. Intent extras,
 * Constant.APP_NAME and the user's group decide how the shop name is entered. It is either typed
 * freely or picked from a customer list kept in a content provider, and picking fills the other
 * fields from that customer's row. Background tasks refresh the list in one of two ways: through a
 * ksoap2 SOAP API (groups first, then customers) or through a JSON request. They write rows
 * through the content resolver and refill custNames, the list behind the dropdown adapter. After
 * validation, generate-pin mode creates the customer over SOAP and then leads to login or home;
 * otherwise the screen goes on to an order screen or returns RESULT_OK to its caller.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as Saripaar's ValidationListener, so validator.validate() ends in onValidationSucceeded or
 * onValidationFailed. It also listens for item clicks on the shop-name dropdown; a click copies
 * the picked customer's stored row into the form.
 */
public class DataInputActivity extends BaseActivity implements Validator.ValidationListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = DataInputActivity.class.getName();
    /**
     * Created in onCreate after the views are bound; onSubmit is the only shown caller of
     * validate().
     */
    Validator validator;
    /**
     * The order values set the sequence in which Saripaar checks the annotated fields, and the
     * first failing rule is handed to onValidationFailed. Several fields share a number, e.g. both
     * address fields use 3 and several dropdowns use 11.
     */
    @Required(order = 1, message = "Enter Name")
    EditText edtShopName;
    @Required(order = 11, message = "Select Type")
    AutoCompleteTextView autoCustomerType;
    @Required(order = 3, message = "Enter pin address")
    EditText edtAddress;
    @Required(order = 3, message = "Enter Shipping address")
    EditText edtShipAddress;
    @Required(order = 4, message = "Enter city")
    EditText edtCity;
    @Required(order = 5, message = "Enter proper email id.")
    EditText edtEmail;
    @Required(order = 11, message = "Enter Password")
    EditText edtPassword;
    @Required(order = 5, message = "Enter Post Code")
    EditText edtPin;
    @Required(order = 6, message = "Enter contact number")
    EditText edtContact;
    @Required(order = 10, message = "Enter Shop AutoName")
    AutoCompleteTextView edtAutoShopName;
    @Required(order = 6, message = "Enter transport name")
    EditText edtTransport;
    EditText edtTinNo;
    EditText edtGSTNo;
    AutoCompleteTextView autoGSTType;
    EditText edtChequeNo;
    @Required(order = 11, message = "Select State")
    AutoCompleteTextView autoState;
    @Required(order = 9, message = "Enter company details")
    EditText edtcompany;
    @Required(order = 11, message = "Enter Designation")
    EditText edtDesignation;
    @Required(order = 11, message = "Enter Landmark")
    EditText edtLandmark;
    @Required(order = 9, message = "Enter company details")
    AutoCompleteTextView edtCompanyAuto;
    EditText edtPerson;
    EditText edtcomment;
    /**
     * SOAP session id taken from the "session" extra; GeneratePinTask replaces it after a fresh
     * login and passes it on to LoginActivity.
     */
    String sessionId;
    boolean isQuotation;
    boolean isInvoice;
    boolean isPurchase;
    /**
     * Filled by readIntent. isGeneratePin puts the screen into new-customer mode: a typed shop
     * name, hidden GST fields, and visible password, designation and state fields.
     */
    boolean isGeneratePin;
    /**
     * dto is the login DTO read from preferences and re-read, changed and written back by several
     * methods. dto2 is filled field by field in onValidationSucceeded and then stored as the new
     * login DTO.
     */
    UserLoginDTO dto, dto2;
    /**
     * Shared by RetrieveCustomerList (when the animated loader is off), RetrieveGroupList and
     * RetrieveCustomerREST; each creates it in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    Button btn;
    /**
     * Maps each group code to its group id; populateCustomerData fills it from the group table,
     * and a repeated code keeps the last id read.
     */
    HashMap<String, String> cGroupList;
    /**
     * A Boolean object set from getBooleanExtra in readIntent. It is unboxed in initView, initDTO,
     * onBackPressed and the tasks, so readIntent must run before any of them.
     */
    Boolean registerCompany;
    /**
     * Shown in place of the pin field only during generate-pin company registration with a
     * non-empty regionList; its text then becomes the pin on submit.
     */
    @Required(order = 14, message = "Enter Region")
    AutoCompleteTextView edtmyAutoRegion;
    /**
     * Trimmed "first last" names of customers whose group id equals the stored distributor or
     * depot id. populateCustomerData or addToDepoList builds it, and initView shows it in the
     * company dropdown.
     */
    public String[] depotList;
    ArrayAdapter<String> adapterList;
    ArrayAdapter<String> adapterRegion;
    /**
     * First names of customers in the "Customer Care Number" group, built by populateCustomerData;
     * initView needs at least one entry to show the region dropdown.
     */
    public String[] regionList;
    ArrayList<String> tempRegionList;
    ArrayList<String> tempDepotList;
    /**
     * Set true by getCustomerListInfo once a picked name matched at least one stored customer row.
     */
    Boolean customerListChecked = false;
    /**
     * Group id of the "Customer Care Number" group. populateCustomerData uses it to pick the
     * region names, and GeneratePinTask sends it as group_id outside company registration.
     */
    String tempRegionCodeId;
    /**
     * Backing list of the shop-name adapter built in initView. Code clears and refills this same
     * instance instead of replacing it, because the ArrayAdapter keeps the reference it was given.
     */
    private ArrayList<String> custNames;
    ArrayAdapter<String> adapter;
    /**
     * These loader views are looked up in the tasks' onPreExecute only when
     * Constant.ENABLE_ANIMATED_LOADER is set; only then are they non-null for onPostExecute.
     */
    GifMovieView gifview;
    LinearLayout progressbar;
    LinearLayout animatedloader;
    String total;
    String[] array_state;
    ArrayAdapter<String> adapterState = null;
    ArrayAdapter<String> adapterGSTType = null;
    String[] language = {"C", "C++", "Java", ".NET", "iPhone", "Android", "ASP.NET", "PHP"};

    /**
     * Choices for the GST type dropdown; onSubmit compares the typed text with "Registered" and
     * "Composition" ignoring case.
     */
    String[] gsttype = {"Registered", "Unregistered", "Composition"};

    String[] pagCustomerType = {"Architect/Interior Designer", "Builder/Construction Group", "Contractor/Carpenter",
            "Door/Window Manufacturer", "Glass/Facade Fabricator", "Hardware Distributor", "Hardware Shopkeeper",
            "Kitchen/Furniture Manufacturer", "Railing/Balustrade Contractor", "Retail Customer", "VIP's", "Others"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_main);
        // Must come before initView, which reads isGeneratePin and unboxes registerCompany; if
        // these were read later, the generate-pin layout and the region dropdown would be decided
        // on default values.
        readIntent();
        // Loaded before initView because the state listeners wired there write into dto when they
        // fire.
        dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        dto2 = new UserLoginDTO();
        custNames = new ArrayList<String>();
        cGroupList = new HashMap<String, String>();

        // First of two possible runs; populateCustomerData calls initView again once depotList and
        // regionList exist.
        initView();

        // The validator checks the @Required fields and reports back through this activity's
        // listener methods.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // The action bar shows no home or up control, so the screen is left through back or
        // through the flows after submit.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        long now = System.currentTimeMillis();
        long downloadTime = 0;
        try {
            downloadTime = Wellenix.getInstance().getPrefs().getCustomerListDownloadTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Generate-pin mode always gets a typed name and loads nothing into the form. Otherwise,
		// groups allowed to choose an existing customer get the dropdown, filled by populateData,
		// and every other group gets a text field prefilled by populateViewLoginData.
		if (isGeneratePin) {
			edtAutoShopName.setVisibility(View.GONE);
			edtShopName.setVisibility(View.VISIBLE);
		}
		else if (Constant.APP_NAME.equalsIgnoreCase("Stuffcool")) {
			// Salesman, franchise, ASM and admin pick the customer from the list
			if (Wellenix.getInstance().getPrefs().getGroupName() != null
					&& (Wellenix.getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_SALESMAN)
							|| Wellenix.getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_FRANCHISE) || Wellenix
							                                                   .getInstance().getPrefs().getGroupName()
								.equalsIgnoreCase(CustomerGroup.KEY_ASM)
							||Wellenix.getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
				edtAutoShopName.setVisibility(View.VISIBLE);
				edtShopName.setVisibility(View.GONE);
				populateData();
			} else {
				edtAutoShopName.setVisibility(View.GONE);
				edtShopName.setVisibility(View.VISIBLE);
				populateViewLoginData();
			}
		}
		else if(Constant.APP_NAME.equalsIgnoreCase("GP Cure")){
			if (Wellenix.getInstance().getPrefs().getGroupName() != null
							&& (Wellenix.getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_SALESMAN) || Wellenix
									.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
						edtAutoShopName.setVisibility(View.VISIBLE);
						edtShopName.setVisibility(View.GONE);
						populateData();
					} else {
						edtAutoShopName.setVisibility(View.GONE);
						edtShopName.setVisibility(View.VISIBLE);
						populateViewLoginData();
					}
		}
		else {
			if (Wellenix.getInstance().getPrefs().getGroupName() != null
					&& (Wellenix.getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_SALESMAN) || Wellenix
							.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
				edtAutoShopName.setVisibility(View.VISIBLE);
				edtShopName.setVisibility(View.GONE);
				populateData();
			} else {
				edtAutoShopName.setVisibility(View.GONE);
				edtShopName.setVisibility(View.VISIBLE);
				populateViewLoginData();
			}
		}
    }

    /**
     * getSerializableExtra returns null for a missing key, and the (Boolean) cast then fails on
     * unboxing with a NullPointerException. That exception is caught, so the flag keeps its
     * default false. getBooleanExtra supplies false by itself, while total and sessionId stay null
     * when absent.
     */
    private void readIntent() {
        try {
            isQuotation = (Boolean) getIntent().getSerializableExtra("isQuotation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPurchase = (Boolean) getIntent().getSerializableExtra("isPurchase");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isInvoice = (Boolean) getIntent().getSerializableExtra("isInvoice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            registerCompany = getIntent().getBooleanExtra("RegisterCompany", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isGeneratePin = getIntent().getBooleanExtra("generatepin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        total = getIntent().getStringExtra("total");
        sessionId = getIntent().getStringExtra("session");
    }

    /**
     * Fills custNames from every stored customer row. With ENABLE_FIRSTNAME_LASTNAME and both
     * names present, a row gives "first last"; otherwise it gives the first name, and rows without
     * one are skipped. For example, ("Alpha","Beta") gives "Alpha Beta" and ("Alpha", null) gives
     * "Alpha". A missing or empty table starts refreshCalled instead, which downloads the list in
     * the background.
     */
    public void populateData() {
        Cursor customerCursor;
        String firstname, lastname;
        customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, null,
                null, null);

        // Clearing the same list instance keeps the adapter bound to it.
        custNames.clear();
        if (customerCursor != null && customerCursor.getCount() > 0) {

            while (customerCursor.moveToNext()) {
                firstname = customerCursor
                        .getString(customerCursor.getColumnIndex(Customer.KEY_FIRSTNAME));
                lastname = customerCursor
                        .getString(customerCursor.getColumnIndex(Customer.KEY_LASTNAME));
                if (Constant.ENABLE_FIRSTNAME_LASTNAME && firstname != null && lastname != null) {
                    custNames.add(firstname + " " + lastname);
                } else if (firstname != null) {
                    custNames.add(firstname);
                }
            }
        } else {
            refreshCalled();
        }
        // The cursor is closed on both paths, including the empty one that triggered a download.
        if (customerCursor != null) {
            customerCursor.close();
        }
        // Needed because custNames was changed in place; without it the dropdown keeps showing the
        // old entries.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes both the customer and the group tables before downloading, so fresh rows are not
     * mixed with old ones; a failed delete is only printed. The REST path fetches customers only.
     * The SOAP path fetches groups first, and RetrieveGroupList then starts RetrieveCustomerList.
     * The refresh menu item also runs this method.
     */
    public void refreshCalled() {
        try {
            getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null);
            getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Wellenix.getInstance().isInternetAvailable()) {
            if (Constant.ENABLE_REST_API_CUSTOMER) {
                new RetrieveCustomerREST().execute();
            } else {
                new RetrieveGroupList().execute();
            }
        } else {
            // The tables have already been emptied at this point, so they stay empty until a later
            // refresh succeeds.
            showError(R.string.no_internet);
        }
    }

    /**
     * Binds the views and wires every dropdown. It runs from onCreate and again at the end of
     * populateCustomerData, and only that second run can see depotList and regionList. Each run
     * sets all adapters and listeners anew.
     */
    private void initView() {
        edtAutoShopName = (AutoCompleteTextView) findViewById(R.id.edtAutoShopName);
        edtShopName = (EditText) findViewById(R.id.edtShopName);
        edtTinNo = (EditText) findViewById(R.id.edtTinNo);
        edtGSTNo = (EditText) findViewById(R.id.edtGSTNo);
        edtChequeNo = (EditText) findViewById(R.id.edtChequeNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContact = (EditText) findViewById(R.id.edtContactno);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtPin = (EditText) findViewById(R.id.edtPin);
        edtmyAutoRegion = (AutoCompleteTextView) findViewById(R.id.edtmyAutoRegion);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtShipAddress = (EditText) findViewById(R.id.edtShipAddress);
        edtPerson = (EditText) findViewById(R.id.edtPerson);
        edtcomment = (EditText) findViewById(R.id.edtCouponCode);
        edtCompanyAuto = (AutoCompleteTextView) findViewById(R.id.edtCompanyAuto);
        edtcompany = (EditText) findViewById(R.id.edtCompany);
        edtTransport = (EditText) findViewById(R.id.edtTransport);
        autoState = (AutoCompleteTextView) findViewById(R.id.autoState);
        autoGSTType = (AutoCompleteTextView) findViewById(R.id.autoGSTType);
        edtDesignation = (EditText) findViewById(R.id.edtDesignation);
        edtLandmark = (EditText) findViewById(R.id.edtLandmark);


        // Threshold 1 starts suggestions after the first character. The touch listener opens the
        // full list at once and returns false, so normal touch handling such as focus and cursor
        // placement still happens. The other dropdowns below follow the same pattern.
        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, custNames);
        edtAutoShopName.setThreshold(1);
        edtAutoShopName.setAdapter(adapter);
        edtAutoShopName.setOnItemClickListener(this);
        edtAutoShopName.setOnItemSelectedListener(this);
        edtAutoShopName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DataInputActivity.this.edtAutoShopName.showDropDown();
                return false;
            }
        });

        // With the GST type field hidden in this mode, onSubmit's GST rule, which requires that
        // field to be visible, never applies.
        if (isGeneratePin) {
            autoGSTType.setVisibility(View.GONE);
            edtGSTNo.setVisibility(View.GONE);
            // the new customer's password, designation and state go to GeneratePinTask alone
            edtPassword.setVisibility(View.VISIBLE);
            edtDesignation.setVisibility(View.VISIBLE);
            autoState.setVisibility(View.VISIBLE);
        }

        // The region dropdown replaces the pin field only when all three hold: company
        // registration, generate-pin mode and at least one region name. onValidationSucceeded then
        // takes the pin from edtmyAutoRegion whenever registerCompany is set.
        if (registerCompany && regionList != null && regionList.length > 0 && isGeneratePin) {
            adapterRegion = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, regionList);
            edtmyAutoRegion.setVisibility(View.VISIBLE);
            edtPin.setVisibility(View.GONE);

            edtmyAutoRegion.setThreshold(1);
            edtmyAutoRegion.setAdapter(adapterRegion);
            // Opening on focus as well as on touch shows the list when focus arrives from another
            // field without a touch.
            edtmyAutoRegion.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        edtmyAutoRegion.showDropDown();
                    }

                }
            });

            edtmyAutoRegion.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DataInputActivity.this.edtmyAutoRegion.showDropDown();
                    return false;
                }
            });
        } else {
            edtmyAutoRegion.setVisibility(View.GONE);
        }
        // The state names come from a string-array resource and are shown through a custom row
        // layout whose TextView has the id item.
        array_state = getResources().getStringArray(R.array.array_state);
        adapterState = new ArrayAdapter<String>(this, R.layout.simple_dropdown_text_auto, R.id.item, array_state);

        autoState.setThreshold(1);
        autoState.setAdapter(adapterState);
        autoState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DataInputActivity.this.autoState.showDropDown();
                return false;
            }
        });
        // Writes the picked state into both DTOs and clears any validation error left on the
        // field.
        autoState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String selectedState = adapterState.getItem(position).toString();
                dto.setState(selectedState);
                dto2.setState(selectedState);
                autoState.setError(null);
            }
        });
        // Every edit clears dto's state. AutoCompleteTextView replaces the text before it calls
        // the item click listener, so a picked state survives, while a typed one leaves dto's
        // state null. onValidationSucceeded still reads the state from the field text.
        autoState.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                dto.setState(null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // GST type choices use the same custom row layout as the state list.
        adapterGSTType = new ArrayAdapter<String>(this,
                R.layout.simple_dropdown_text_auto, R.id.item, gsttype);

        autoGSTType.setThreshold(1);
        autoGSTType.setAdapter(adapterGSTType);
        autoGSTType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DataInputActivity.this.autoGSTType.showDropDown();
                return false;
            }
        });

        autoCustomerType = (AutoCompleteTextView) findViewById(R.id.autoCustomerType);
        // This local adapter hides the field of the same name, so the customer type list never
        // touches the shop-name adapter that custNames feeds.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.select_dialog_item,
                pagCustomerType);
        autoCustomerType.setThreshold(1);
        autoCustomerType.setAdapter(adapter);
        autoCustomerType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DataInputActivity.this.autoCustomerType.showDropDown();
                return false;
            }
        });

        // The depot dropdown replaces the plain company field only when all of these hold:
        // depotList is built, the group is "Salesman" or franchise, generate-pin mode is off and
        // depot selection is enabled. Otherwise the dropdown is hidden and edtcompany keeps its
        // layout visibility.
        if (edtCompanyAuto != null && edtcompany != null
                && Wellenix.getInstance().getPrefs().getGroupName() != null
                && depotList != null
                && (Wellenix.getInstance().getPrefs().getGroupName()
                .equalsIgnoreCase("Salesman") || Wellenix.getInstance()
                .getPrefs().getGroupName()
                .equalsIgnoreCase(CustomerGroup.KEY_FRANCHISE))
                && !isGeneratePin && Constant.ENABLE_DEPOT_SELECTION) {
            adapterList = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, depotList);
            edtCompanyAuto.setVisibility(View.VISIBLE);
            edtcompany.setVisibility(View.GONE);

            edtCompanyAuto.setThreshold(1);
            edtCompanyAuto.setAdapter(adapterList);
            edtCompanyAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        edtCompanyAuto.showDropDown();
                    }

                }
            });

            edtCompanyAuto.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    DataInputActivity.this.edtCompanyAuto.showDropDown();
                    return false;
                }
            });
        } else {
            edtCompanyAuto.setVisibility(View.GONE);
        }
        btn = (Button) findViewById(R.id.btn);
    }

    /**
     * Prefills the form from the stored login DTO, except during company registration. The shop
     * name comes from the first non-empty source. Those are the DTO's shop name, then the stored
     * customer name, then the stored customer id looked up in the customer table. Every other
     * field is copied only when non-empty, so existing text stays otherwise.
     */
    private void initDTO() {
        if (dto != null && !registerCompany) {
            if (dto.getShopName() != null && dto.getShopName().length() > 0) {
                edtShopName.setText(dto.getShopName());
            } else if (Wellenix.getInstance().getPrefs().getCustomerName() != null
                    && Wellenix.getInstance().getPrefs().getCustomerName().length() > 0) {
                edtShopName.setText(Wellenix.getInstance().getPrefs().getCustomerName());
            } else if (Wellenix.getInstance().getPrefs().getCustomerID() != null
                    && Wellenix.getInstance().getPrefs().getCustomerID().length() > 0) {
                Cursor customerCursor;
                String customerId, firstname, lastname;
                customerId = Wellenix.getInstance().getPrefs().getCustomerID();

                customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                        Customer.KEY_CUSTOMER_ID + "=?", new String[]{customerId}, null);

                if (customerCursor != null && customerCursor.getCount() > 0) {
                    Log.d("Generate", "Auto getCustomerInfo count " + customerCursor.getCount());

                    // Each matching row overwrites the shop name, so the last row read wins; with
                    // ENABLE_FIRSTNAME_LASTNAME dto2 also keeps both name parts for the later
                    // submit.
                    while (customerCursor.moveToNext()) {
                        firstname = customerCursor
                                .getString(customerCursor.getColumnIndex(Customer.KEY_FIRSTNAME));
                        lastname = customerCursor
                                .getString(customerCursor.getColumnIndex(Customer.KEY_LASTNAME));
                        if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
                            edtShopName.setText(firstname + " " + lastname);
                            dto2.setfirstName(firstname);
                            dto2.setlastName(lastname);
                        } else {
                            edtShopName.setText(firstname);
                        }

                    }
                }
                if (customerCursor != null) customerCursor.close();
            }
            if (dto.getEmail() != null && dto.getEmail().length() > 0) {
                edtEmail.setText(dto.getEmail());
            }
            if (dto.getContactno() != null && dto.getContactno().length() > 0) {
                edtContact.setText(dto.getContactno());
            }
            if (dto.getCity() != null && dto.getCity().length() > 0) {
                edtCity.setText(dto.getCity());
            }
            if (dto.getPin() != null && dto.getPin().length() > 0) {
                if (!registerCompany) {
                    edtPin.setText(dto.getPin());
                } else {
                    edtmyAutoRegion.setText(dto.getPin());
                }
            }
            if (dto.getAddress() != null && dto.getAddress().length() > 0) {
                edtAddress.setText(dto.getAddress());
            }
            if (dto.getShippingaddress() != null && dto.getShippingaddress().length() > 0) {
                edtShipAddress.setText(dto.getShippingaddress());
            }
            if (dto.getPassword() != null && dto.getPassword().length() > 0) {
                edtPassword.setText(dto.getPassword());
            }
            if (dto.getPerson() != null && dto.getPerson().length() > 0) {
                Log.d(TAG, "dto.get Person" + dto.getPerson());
                edtPerson.setText(dto.getPerson());
            }
            if (dto.getTinno() != null && dto.getTinno().length() > 0) {
                edtTinNo.setText(dto.getTinno());
            }
            if (dto.getGSTNo() != null && dto.getGSTNo().length() > 0) {
                edtGSTNo.setText(dto.getGSTNo());
            }
            if (dto.getTransport() != null && dto.getTransport().length() > 0) {
                edtTransport.setText(dto.getTransport());
            }
            if (dto.getcomment() != null && dto.getcomment().length() > 0) {
                edtcomment.setText(dto.getcomment());
            }
            // With depot selection enabled the company is written into the dropdown field rather
            // than the plain one, matching the field initView may show.
            if (dto.getCompany() != null && dto.getCompany().length() > 0) {
                if (!Constant.ENABLE_DEPOT_SELECTION) {
                    edtcompany.setText(dto.getCompany());
                } else {
                    edtCompanyAuto.setText(dto.getCompany());
                }

            }
        }
    }

    /**
     * Prefills the typed-name form. For most fields a stored customer value in preferences wins
     * whenever it is non-null, even if empty. The DTO's value is used only when the preference is
     * null and the DTO value is non-empty. Comment, contact person and TIN come only from the DTO,
     * and state comes only from preferences.
     */
    private void populateViewLoginData() {

        if (Wellenix.getInstance().getPrefs().getCustomerName() != null) {
            edtShopName.setText(Wellenix.getInstance().getPrefs().getCustomerName());
        } else {
            if (dto.getShopName() != null && dto.getShopName().length() > 0) {
                edtShopName.setText(dto.getShopName());
            }
        }

        if (Wellenix.getInstance().getPrefs().getCustomerTelephone() != null) {
            edtContact.setText(Wellenix.getInstance().getPrefs().getCustomerTelephone());
        } else {
            if (dto.getContactno() != null && dto.getContactno().length() > 0) {
                edtContact.setText(dto.getContactno());
            }
        }
        if (Wellenix.getInstance().getPrefs().getCustomerCity() != null) {
            edtCity.setText(Wellenix.getInstance().getPrefs().getCustomerCity());
        } else {
            if (dto.getCity() != null && dto.getCity().length() > 0) {
                edtCity.setText(dto.getCity());
            }
        }
        if (Wellenix.getInstance().getPrefs().getCustomerStreet() != null) {
            edtAddress.setText(Wellenix.getInstance().getPrefs().getCustomerStreet());
        } else {
            if (dto.getAddress() != null && dto.getAddress().length() > 0) {
                edtAddress.setText(dto.getAddress());
            }
        }

        // setText runs the state TextWatcher, which clears dto's state, so the state must be
        // written into dto after the text and not before.
        if (Wellenix.getInstance().getPrefs().getCustomerState() != null) {
            autoState.setText(Wellenix.getInstance().getPrefs().getCustomerState());
            dto.setState(Wellenix.getInstance().getPrefs().getCustomerState());
        }

        if (Wellenix.getInstance().getPrefs().getCustomerPostcode() != null) {
            edtPin.setText(Wellenix.getInstance().getPrefs().getCustomerPostcode());
        } else {
            if (dto.getPin() != null && dto.getPin().length() > 0) {
                edtPin.setText(dto.getPin());
            }
        }

        if (Wellenix.getInstance().getPrefs().getCustomerEmail() != null) {
            edtEmail.setText(Wellenix.getInstance().getPrefs().getCustomerEmail());
        } else {
            if (dto.getEmail() != null && dto.getEmail().length() > 0) {
                edtEmail.setText(dto.getEmail());
            }
        }

        if (Wellenix.getInstance().getPrefs().getCustomerDesignation() != null) {
            edtDesignation.setText(Wellenix.getInstance().getPrefs().getCustomerDesignation());
        } else {
            if (dto.getDesignation() != null && dto.getDesignation().length() > 0) {
                edtDesignation.setText(dto.getDesignation());
            }
        }

        if (dto.getcomment() != null && dto.getcomment().length() > 0) {
            edtcomment.setText(dto.getcomment());
        }

        if (dto.getPerson() != null && dto.getPerson().length() > 0) {
            edtPerson.setText(dto.getPerson());
        }

        if (dto.getTinno() != null && dto.getTinno().length() > 0) {
            edtTinNo.setText(dto.getTinno());
        }
        if (Wellenix.getInstance().getPrefs().getCustomerGst() != null) {
            edtGSTNo.setText(Wellenix.getInstance().getPrefs().getCustomerGst());
        } else {
            if (dto.getGSTNo() != null && dto.getGSTNo().length() > 0) {
                edtGSTNo.setText(dto.getGSTNo());
            }
        }

    }

    /**
     * Copies dto's non-empty contact, address, tax and comment values into the form; shop name,
     * state, designation and company are left as they are.
     */
    private void populateViewDTO() {
        if (dto.getContactno() != null && dto.getContactno().length() > 0) {
            edtContact.setText(dto.getContactno());
        }
        if (dto.getCity() != null && dto.getCity().length() > 0) {
            edtCity.setText(dto.getCity());
        }
        if (dto.getAddress() != null && dto.getAddress().length() > 0) {
            edtAddress.setText(dto.getAddress());
        }
        if (dto.getPin() != null && dto.getPin().length() > 0) {
            edtPin.setText(dto.getPin());
        }
        if (dto.getEmail() != null && dto.getEmail().length() > 0) {
            edtEmail.setText(dto.getEmail());
        }
        if (dto.getcomment() != null && dto.getcomment().length() > 0) {
            edtcomment.setText(dto.getcomment());
        }
        if (dto.getPerson() != null && dto.getPerson().length() > 0) {
            edtPerson.setText(dto.getPerson());
        }
        if (dto.getTinno() != null && dto.getTinno().length() > 0) {
            edtTinNo.setText(dto.getTinno());
        }
        if (dto.getGSTNo() != null && dto.getGSTNo().length() > 0) {
            edtGSTNo.setText(dto.getGSTNo());
        }

    }

    /**
     * Reads the group and customer tables and builds the picker data. The group pass fills
     * cGroupList, stores the distributor, depot and retailer group ids in preferences, and keeps
     * the "Customer Care Number" id in tempRegionCodeId, each under its Constant flags. The
     * customer pass rebuilds custNames, depot names (by stored group id) and region names (by
     * tempRegionCodeId). Groups must be read first because the customer pass compares against the
     * ids they set.
     */
    private void populateCustomerData() {
        Cursor customerCursor, cCustomerGroup;
        String firstname, lastname, city, telephone, postcode, company, groupId, groupCode;
        // This local list hides the field of the same name and is what collects the depot names
        // below.
        ArrayList<String> tempDepotList = new ArrayList<String>();

        Log.d(TAG, "Auto After inside initView ");
        try {
            Log.d(TAG, "Auto After inside initView try ");
            cCustomerGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null,
                    null, null, null);
            customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, null,
                    null, null);
            if (cCustomerGroup != null && cCustomerGroup.getCount() > 0) {
                Log.d(TAG, "cCustomerGroup count db  " + cCustomerGroup.getCount());
                while (cCustomerGroup.moveToNext()) {
                    groupCode = cCustomerGroup.getString(cCustomerGroup
                            .getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                    Log.d(TAG, "cCustomerGroup read groupCode code  " + groupCode);
                    groupId = cCustomerGroup.getString(cCustomerGroup
                            .getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                    Log.d(TAG, "cCustomerGroup read groupid  " + groupId);
                    // A later row with the same code replaces the earlier id in the map.
                    cGroupList.put(groupCode, groupId);
                    try {
                        // Codes are compared with fixed names ignoring case. Whether the
                        // distributor or the depot rule applies depends on ONLY_DISTRIBUTORS_DEPOT
                        // and ONLY_DEPOT, and both also need ENABLE_DEPOT_SELECTION.
                        if (Constant.ENABLE_DEPOT_SELECTION
                                && Constant.ONLY_DISTRIBUTORS_DEPOT && groupCode != null
                                && groupCode.equalsIgnoreCase("Distributor")) {
                            Wellenix.getInstance().getPrefs().setDistributorId(groupId);
                            Log.d(TAG, "Auto get retailID  "
                                    + Wellenix.getInstance().getPrefs().getDistributorId());
                        } else if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DEPOT
                                && groupCode != null && groupCode.equalsIgnoreCase("Depot")) {
                            Wellenix.getInstance().getPrefs().setDepotId(groupId);
                            Log.d(TAG, "Auto get retailID  "
                                    + Wellenix.getInstance().getPrefs().getDepotId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Retailer and customer-care ids are only recorded when
                    // ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY is set; otherwise tempRegionCodeId
                    // keeps any earlier value.
                    try {
                        if (Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY) {
                            if (groupCode != null && groupCode.equalsIgnoreCase("Retailer")) {
                                Wellenix.getInstance().getPrefs().setRetailerId(groupId);
                                Log.d(TAG, "Auto get retailID  "
                                        + Wellenix.getInstance().getPrefs().getRetailerId());
                            }
                            if (groupCode != null
                                    && groupCode.equalsIgnoreCase("Customer Care Number")) {
                                tempRegionCodeId = groupId;
                                Log.d(TAG, "Auto tempRegionCodeId " + tempRegionCodeId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cCustomerGroup.close();
            }
            if (customerCursor != null && customerCursor.getCount() > 0) {
                Log.d(TAG, "Auto saveCustomerList count inside db  " + customerCursor.getCount());
                custNames.clear();
                // Fresh lists per run, so names from an earlier read do not pile up.
                tempRegionList = new ArrayList<String>();
                tempDepotList = new ArrayList<String>();
                ArrayList<Customer> customers = new ArrayList<Customer>();
                Customer customer;
                while (customerCursor.moveToNext()) {
                    customer = new Customer();

                    customer.customerId = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                    Log.d(TAG, "Auto saveCustomerList qest id  " + customer.customerId);

                    firstname = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_FIRSTNAME));
                    customer.firstname = firstname;
                    Log.d(TAG, "Auto saveCustomerList qest fname  " + customer.firstname);

                    lastname = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_LASTNAME));
                    customer.lastname = lastname;
                    Log.d(TAG, "Auto saveCustomerList qest lastname  " + customer.lastname);

                    customer.middlename = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_MIDDLENAME));
                    Log.d(TAG, "Auto saveCustomerList mname  " + customer.middlename);

                    customer.email = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_EMAIL));
                    groupId = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_GROUP_ID));
                    customer.group_id = groupId;

                    city = customerCursor.getString(customerCursor.getColumnIndex(Customer.KEY_CITY));
                    customer.city = city;
                    Log.d(TAG, "Auto saveCustomerList city-----  " + city);

                    postcode = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_POSTCODE));
                    customer.postcode = postcode;
                    telephone = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_TELEPHONE));
                    customer.telephone = telephone;

                    company = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_COMPANY));
                    customer.company = company;

                    Log.d(TAG, "Auto depostList groupId  " + groupId);
                    try {
                        // A customer whose group id equals the stored distributor id, or the depot
                        // id under the depot rule, becomes a "first last" depot entry.
                        if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DISTRIBUTORS_DEPOT
                                && customer != null
                                && customer.group_id != null
                                && customer.group_id.equalsIgnoreCase(Wellenix.getInstance()
                                .getPrefs().getDistributorId())) {
                            tempDepotList.add(firstname + " " + lastname);
                            Log.d(TAG, "Auto depolist fname& lastname  " + firstname + lastname);
                        } else if (Constant.ENABLE_DEPOT_SELECTION && Constant.ONLY_DEPOT
                                && customer != null
                                && customer.group_id != null
                                && customer.group_id.equalsIgnoreCase(Wellenix.getInstance()
                                .getPrefs().getDepotId())) {
                            tempDepotList.add(firstname + " " + lastname);
                            Log.d(TAG, "Auto depolist fname& lastname  " + firstname + lastname);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first name of a customer-care customer goes into the region list.
                    if (Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY) {
                        Log.d(TAG, "Auto depostList tempRegionCodeId  " + tempRegionCodeId
                                + " = " + groupId);
                        if (tempRegionCodeId != null
                                && tempRegionCodeId.equalsIgnoreCase(groupId)) {
                            tempRegionList.add(firstname);
                        }
                    }
                    // Same name rule as saveCustomerList: "first last" with
                    // ENABLE_FIRSTNAME_LASTNAME, else the first name alone.
                    if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
                        custNames.add(firstname + " " + lastname);

                    } else {
                        custNames.add(firstname);
                    }
                    customers.add(customer);
                    Log.d(TAG, "Auto saveCustomerList fname  " + firstname);
                    Log.d(TAG, "Auto saveCustomerList lastname  " + lastname);
                    Log.d(TAG, "Auto saveCustomerList city  " + city);
                    Log.d(TAG, "Auto saveCustomerList postcode  " + postcode);
                    Log.d(TAG, "Auto saveCustomerList telephone  " + telephone);
                    Log.d(TAG, "Auto saveCustomerList company  " + company);
                    groupId = customerCursor.getString(customerCursor
                            .getColumnIndex(Customer.KEY_GROUP_ID));
                }
                Log.d("Parser", "Auto save customer populate tempDepotList" + tempDepotList);
                // depotList is replaced only when at least one depot name was found, so an earlier
                // array stays in place otherwise.
                if (tempDepotList != null && tempDepotList.size() > 0) {
                    Log.d("Parser", "Auto save customer populate tempDepotList size "
                            + tempDepotList.size());
                    depotList = new String[tempDepotList.size()];
                    for (int i = 0; i < tempDepotList.size(); i++) {
                        String tempString = tempDepotList.get(i).toString().trim();
                        Log.d("Parser", "Auto save customer tempString" + tempString);
                        depotList[i] = tempString;
                    }

                    Log.d("Parser", "Auto save customer depotList" + depotList);
                    if (depotList != null) {
                        Log.d("Parser", "Auto save customer depotList length " + depotList.toString());
                        Log.d("Parser", "Auto save customer depotList length " + depotList.length);
                    }
                }
                // regionList follows the same rule: it changes only when at least one
                // customer-care name was found.
                if (tempRegionList != null && tempRegionList.size() > 0) {
                    Log.d("Parser", "Auto save customer populate tempRegionList size "
                            + tempRegionList.size());
                    regionList = new String[tempRegionList.size()];
                    for (int i = 0; i < tempRegionList.size(); i++) {
                        String tempList = tempRegionList.get(i).toString().trim();
                        Log.d("Parser", "Auto save customer tempList" + tempList);
                        regionList[i] = tempList;
                    }

                    Log.d("Parser", "Auto save customer regionList" + regionList);
                    if (regionList != null) {
                        Log.d("Parser", "Auto save customer regionList length "
                                + regionList.toString());
                        Log.d("Parser", "Auto save customer regionList length " + regionList.length);
                    }
                }
                customerCursor.close();
                // Rebinding the views lets the company and region dropdowns pick up the arrays
                // just built.
                initView();
                Log.d(TAG, "Auto saveCustomerList custName  " + custNames);

            }
        } catch (Exception e) {
            Log.d(TAG, "read data " + e);
        }
    }

    /**
     * Starts the SOAP group download, whose onPostExecute then starts the customer download.
     * Without a connection it only shows a dialog.
     */
    private void downloadDataGroupList() {
        try {
            Log.d(TAG, "Rest Splash getcustomerGroupList ");

            if (!Wellenix.getInstance().isConnectingToInternet()) {
                showMyDialog(R.string.no_internet);
            } else {
                Log.d(TAG, "Rest Splash getcustomerGroupList isConnectingToInternet() ");
                new RetrieveGroupList().execute();
            }

        } catch (Exception e) {
            Log.d(TAG, "Rest Splash getcustomerGroupList exception " + e.getMessage());
        }
    }

    /**
     * Runs on RetrieveGroupList's background thread. Each non-null group becomes one inserted row
     * holding only its non-null id and code; a failed insert is logged and the rest continue. The
     * table is then read back only to log each code and id. Null or empty input writes nothing.
     */
    private void saveCustomerGroupList(Hashtable customerGroup) {
        if (customerGroup != null && customerGroup.size() > 0) {
            Log.d(TAG, "saveCustomerList count customers  " + customerGroup.size());
            Enumeration enumCustGroup = customerGroup.elements();
            Log.d(TAG, "Screen after parsing ");

            while (enumCustGroup.hasMoreElements()) {
                CustomerGroup cGroup = (CustomerGroup) enumCustGroup.nextElement();
                if (cGroup != null) {
                    ContentValues contentValues = new ContentValues();
                    if (cGroup.groupId != null) {
                        contentValues.put(CustomerGroup.KEY_GROUP_ID, cGroup.groupId);
                    }
                    if (cGroup.groupCode != null) {
                        contentValues.put(CustomerGroup.KEY_GROUP_CODE, cGroup.groupCode);
                    }
                    Log.d(TAG, "saveCustomerList groupCode  " + cGroup.groupCode);

                    try {

                        getContentResolver().insert(Constant.CUSTOMER_GROUP_CONTENT_URI,
                                contentValues);

                    } catch (Exception e) {
                        Log.d(TAG, "saveCustomerList infoTask exception " + e);
                    }
                }
            }

            Cursor cCustomerGroup = null;
            try {
                String groupCode, groupId;
                cCustomerGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI,
                        null, null, null, null);
                Log.d(TAG, "saveCustomerList read count db  " + cCustomerGroup.getCount());
                if (cCustomerGroup != null && cCustomerGroup.getCount() > 0) {
                    Log.d(TAG, "saveCustomerList count db  " + cCustomerGroup.getCount());

                    while (cCustomerGroup.moveToNext()) {
                        groupCode = cCustomerGroup.getString(cCustomerGroup
                                .getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
                        Log.d(TAG, "saveCustomerList read groupCode code  " + groupCode);
                        groupId = cCustomerGroup.getString(cCustomerGroup
                                .getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                        Log.d(TAG, "saveCustomerList read groupid  " + groupId);

                    }
                    cCustomerGroup.close();
                }

            } catch (Exception e) {
                Log.d(TAG, "read data " + e);
            }
        }
    }

    /**
     * Builds the dialog on the calling thread, so callers must be on the UI thread; the message is
     * shown as the title. OK runs the inherited okClicked and then clears isDialogDisplayed.
     */
    public void showMyDialog(int stringId) {
        String error = getString(stringId);
        new AlertDialog.Builder(DataInputActivity.this).setTitle(error)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okClicked();
                        isDialogDisplayed = false;

                    }
                }).show();
    }

    /**
     * Replaces depotList with the trimmed entries of the given list, e.g. [" Alpha Beta "] gives
     * {"Alpha Beta"}; an empty list gives an empty array.
     */
    private void addToDepoList(ArrayList<String> tempDepotList) {
        depotList = new String[tempDepotList.size()];
        for (int i = 0; i < tempDepotList.size(); i++) {
            String tempString = tempDepotList.get(i).toString().trim();
            Log.d("Parser", "Auto save customer tempString" + tempString);
            depotList[i] = tempString;
        }

        Log.d("Parser", "Auto save customer depotList" + depotList);
        if (depotList != null) {
            Log.d("Parser", "Auto save customer depotList length " + depotList.toString());
            Log.d("Parser", "Auto save customer depotList length " + depotList.length);
        }
    }

    /**
     * Returns len question marks joined by commas. For len 3 that is "?,?,?", which fits the
     * capacity len*2-1 = 5 characters. A len below 1 throws RuntimeException.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * RetrieveGroupList calls this from onPostExecute, so the customer list is fetched after the
     * groups are saved. Without a connection only the no-internet error is shown.
     */
    private void downloadData() {
        if (Wellenix.getInstance().isConnectingToInternet()) {

            Log.d(TAG, "Auto After inside downloadData RetrieveCustomerList ");
            new RetrieveCustomerList().execute("");

        } else {
            showError(R.string.no_internet);
        }

    }

    /**
     * The dialog is built on the UI thread, so this may be called from a background task.
     * isDialogDisplayed stays true until OK is pressed or the dialog is cancelled.
     */
    public void showError(final int stringId) {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                            DataInputActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout ll = new LinearLayout(DataInputActivity.this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setMinimumHeight(30);
                    ll.setMinimumWidth(100);
                    TextView txtMessage = new TextView(DataInputActivity.this);
                    txtMessage.setText(getResources().getString(stringId));
                    txtMessage.setTextSize(20);
                    txtMessage.setTextColor(getResources().getColor(R.color.actionbar_text));
                    txtMessage.setPadding(5, 5, 5, 5);
                    ll.addView(txtMessage);
                    builder.setView(ll);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            okClicked();
                            isDialogDisplayed = false;

                        }
                    });
                    // Cancelling with back goes through CLEAR_DIALOG_FLAG instead of OK, so
                    // okClicked is not run in that case.
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    AlertDialog ad = builder.show();
                    ad.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on RetrieveCustomerList's background thread. Each non-null customer becomes one
     * inserted row with only its non-null id, group, names, city, email, telephone, postcode and
     * street; failed inserts are printed and skipped. Display names are gathered in a local list,
     * and only the UI-thread runnable swaps them into custNames, because the adapter's data must
     * change on that thread.
     */
    private void saveCustomerList(Hashtable customerList) {
        if (customerList != null && customerList.size() > 0) {
            final ArrayList<String> names = new ArrayList<String>();

            Enumeration enumCustomer = customerList.elements();

            while (enumCustomer.hasMoreElements()) {
                Customer customer = (Customer) enumCustomer.nextElement();
                if (customer != null) {
                    ContentValues contentValues = new ContentValues();
                    if (customer.customerId != null) {
                        contentValues.put(Customer.KEY_CUSTOMER_ID, customer.customerId);
                    }
                    if (customer.group_id != null) {
                        contentValues.put(Customer.KEY_GROUP_ID, customer.group_id);
                    }
                    if (customer.firstname != null) {
                        contentValues.put(Customer.KEY_FIRSTNAME, customer.firstname);
                    }
                    if (customer.lastname != null) {
                        contentValues.put(Customer.KEY_LASTNAME, customer.lastname);
                    }
                    if (customer.middlename != null) {
                        contentValues.put(Customer.KEY_MIDDLENAME, customer.middlename);
                    }
                    // Name rule: with ENABLE_FIRSTNAME_LASTNAME a customer gives "first last" only
                    // when both parts exist; without it the first name alone. ("Alpha", null)
                    // therefore adds nothing in the first case and "Alpha" in the second.
                    if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
                        if (custNames != null && customer.firstname != null
                                && customer.lastname != null) {
                            names.add(customer.firstname + " " + customer.lastname);
                        }
                    } else {
                        if (custNames != null && customer.firstname != null) {
                            names.add(customer.firstname);
                        }
                    }

                    if (customer.city != null) {
                        contentValues.put(Customer.KEY_CITY, customer.city);
                    }
                    if (customer.email != null) {
                        contentValues.put(Customer.KEY_EMAIL, customer.email);
                    }
                    if (customer.telephone != null) {
                        contentValues.put(Customer.KEY_TELEPHONE, customer.telephone);
                    }
                    if (customer.postcode != null) {
                        contentValues.put(Customer.KEY_POSTCODE, customer.postcode);
                    }

                    if (customer.street != null) {
                        contentValues.put(Customer.KEY_STREET, customer.street);
                    }

                    try {
                        getContentResolver().insert(Constant.CUSTOMER_CONTENT_URI, contentValues);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Posted rather than run here because this method runs on a background thread; the
            // swap clears and refills the same list, keeping the adapter's reference valid.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    custNames.clear();
                    custNames.addAll(names);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * The refresh action is visible only to salesman, ASM and admin groups; a null group name
     * hides it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        if (Wellenix.getInstance().getPrefs().getGroupName() != null
                && (Wellenix.getInstance().getPrefs().getGroupName()
                .equalsIgnoreCase(CustomerGroup.KEY_SALESMAN) ||
                Wellenix.getInstance().getPrefs().getGroupName()
                        .equalsIgnoreCase(CustomerGroup.KEY_ASM) ||
                Wellenix.getInstance().getPrefs().getGroupName()
                        .equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
            refreshItem.setVisible(true);
        } else {
            refreshItem.setVisible(false);
        }
        return true;
    }

    /**
     * Refresh goes through refreshCalled, which empties both local tables before downloading them
     * again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            refreshCalled();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This GST rule only runs when Constant.APP_NAME matches one particular build, the GST type
     * field is visible and no GST number is typed. An empty type, "Registered" or "Composition"
     * puts an error on the number and skips validate(). Any other type, e.g. "Unregistered",
     * clears that error and validates. Every other case goes straight to validate().
     */
    public void onSubmit(View view) {
        if (autoGSTType != null && autoGSTType.getVisibility() == View.VISIBLE && edtGSTNo.getText().toString().length() <= 0 && Constant.APP_NAME.equalsIgnoreCase("Edental")) {
            if (autoGSTType.getText().toString().length() <= 0) {
                edtGSTNo.setError("Enter GST No");
            } else {
                String tempTypeGST = autoGSTType.getText().toString();
                if (tempTypeGST.equalsIgnoreCase("Registered") || tempTypeGST.equalsIgnoreCase("Composition")) {
                    edtGSTNo.setError("Enter GST No");
                } else {
                    edtGSTNo.setError(null);
                    validator.validate();
                }
            }
        } else {
            validator.validate();
        }
    }

    /**
     * In the company-registration flow the home activity is started with the stored session id
     * after this screen closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!registerCompany) {
            setResult(RESULT_CANCELED);
        } else {
            Wellenix.getInstance().startHomeActivity(this,
                    Wellenix.getInstance().getSessionId(), false);
        }
    }

    /**
     * Collects the form into dto2, stores it as the login DTO and picks the next step. Shop name
     * and company come from whichever of each plain/dropdown pair is visible, and stay null if
     * neither is. Generate-pin mode hands over to GeneratePinTask; otherwise the screen opens the
     * next order screen itself or returns RESULT_OK.
     */
    @Override
    public void onValidationSucceeded() {
        String shopName, email, password, tinNo, GSTNo, contactno, address, ShipAddress, state, transport, pin, person, city, companyName, comment, chequeNo, designation, landMark;
        shopName = null;
        companyName = null;
        if (edtAutoShopName.getVisibility() == View.VISIBLE) {
            shopName = edtAutoShopName.getText().toString();
        } else if (edtShopName.getVisibility() == View.VISIBLE) {
            shopName = edtShopName.getText().toString();
        }
        if (edtCompanyAuto.getVisibility() == View.VISIBLE) {
            companyName = edtCompanyAuto.getText().toString();
        } else if (edtcompany.getVisibility() == View.VISIBLE) {
            companyName = edtcompany.getText().toString();
        }
        email = edtEmail.getText().toString();
        // A changed email clears the sales customer id that a pick from the list stored; a null
        // stored email leaves it untouched.
        if (dto.getEmail() != null && !dto.getEmail().equals(email)) {
            Wellenix.getInstance().getPrefs().setSalesCustomerID(null);
        }
        password = edtPassword.getText().toString();

        contactno = edtContact.getText().toString();
        city = edtCity.getText().toString();
        // During company registration the pin comes from the region dropdown, the field shown in
        // place of edtPin.
        if (!registerCompany) {
            pin = edtPin.getText().toString();
        } else {
            pin = edtmyAutoRegion.getText().toString();
        }
        address = edtAddress.getText().toString();
        ShipAddress = edtShipAddress.getText().toString();
        person = edtPerson.getText().toString();
        tinNo = edtTinNo.getText().toString();
        GSTNo = edtGSTNo.getText().toString();
        transport = edtTransport.getText().toString();
        comment = edtcomment.getText().toString();
        landMark = edtLandmark.getText().toString();
        designation = edtDesignation.getText().toString();
        chequeNo = edtChequeNo.getText().toString();
        state = autoState.getText().toString();
        dto2.setGSTNo(GSTNo);
        dto2.setAddress(address);
        dto2.setShippingaddress(ShipAddress);
        dto2.setEmail(email);
        dto2.setPassword(password);
        dto2.setChequeNo(chequeNo);
        dto2.setContactno(contactno);
        dto2.setCity(city);
        dto2.setPin(pin);
        dto2.setLandmark(landMark);
        dto2.setState(state);
        dto2.setDesignation(designation);
        dto2.setPerson(person);
        dto2.setShopName(shopName);
        dto2.setTinno(tinNo);
        dto2.setCompany(companyName);
        dto2.setcomment(comment);
        dto2.setTransport(transport);

        // The store view is carried over only when preferences hold one.
        if (Wellenix.getInstance().getPrefs().getstoreView() != null) {
            dto2.setStoreView(Wellenix.getInstance().getPrefs().getstoreView());
        }
        Wellenix.getInstance().getPrefs().setUserLoginDTO(dto2);

        dto2 = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        // GeneratePinTask reads the DTO just stored in preferences, not the views.
        if (isGeneratePin) {
            new GeneratePinTask().execute("");
        } else {
            // a caller that asked for the details (OrderScreen3) gets RESULT_OK and goes on itself
            if (Constant.ENABLE_CGST_IGST_SGST && getCallingActivity() == null) {
                Intent intent;
                // Quick cart leads to OrderScreen1; otherwise OrderScreen3 opens with isCart set.
                // finish() removes this form from the back stack in both cases.
                if (Constant.ENABLE_ORDER_QUICK_CART) {
                    intent = new Intent(this, OrderScreen1.class);
                } else {
                    intent = new Intent(this, OrderScreen3.class);
                    intent.putExtra("isCart", true);
                }

                startActivity(intent);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Built inside runOnUiThread, so any thread may call it. Both buttons clear isDialogDisplayed,
     * set RESULT_OK and finish the screen.
     */
    public void showAlert() {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isDialogDisplayed = true;
                    final AlertDialog dialog = new AlertDialog.Builder(DataInputActivity.this)
                            .create();
                    LayoutInflater inflater = getLayoutInflater();
                    View title_pin_layout = inflater.inflate(R.layout.payment_confirm_check, null);
                    TextView confirmCheck = (TextView) title_pin_layout
                            .findViewById(R.id.confirm_check);
                    Button yes = (Button) title_pin_layout.findViewById(R.id.submit_yes);
                    Button no = (Button) title_pin_layout.findViewById(R.id.submit_no);

                    yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isDialogDisplayed = false;
                            Intent intent = null;
                            intent = new Intent(DataInputActivity.this, OrderScreen3.class).putExtra("payustart", false);
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isDialogDisplayed = false;

                            Intent intent = null;
                            intent = new Intent(DataInputActivity.this, OrderScreen3.class).putExtra("payustart", true);
                            setResult(RESULT_OK);
                            finish();

                        }
                    });
                    dialog.setView(title_pin_layout);
                    dialog.show();

                }
            });
        } catch (Exception e) {
            Log.d("", "showAlert Exception" + e.getMessage());
        }
    }

    /**
     * When a child started with request code 102 returns RESULT_OK, this screen returns RESULT_OK
     * too and closes; other results are ignored.
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        if (arg0 == 102 && arg1 == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Saripaar passes the first failing view and rule. AutoCompleteTextView is an EditText, so
     * every annotated field here gets focus and an inline error with the rule's message; the toast
     * only covers other view types.
     */
    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds customers whose stored first name equals the given text exactly. Each match's id
     * becomes the sales customer id, so with several matches the last row read wins. No match
     * leaves the stored id unchanged.
     */
    private void getCustomerInfo(String CustomerName) {
        Cursor customerCursor;
        Customer customer;

        Log.d("Generate", "Auto getCustomerInfo inside");
        Log.d("Generate", "Auto getCustomerInfo qest inside firstNames" + CustomerName);

        customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                Customer.KEY_FIRSTNAME + "=?", new String[]{CustomerName}, null);

        Log.d("Generate", "Auto getCustomerInfo qest cinfo " + customerCursor.toString());

        if (customerCursor != null) {
            Log.d("Generate", "Auto getCustomerInfo qest count " + customerCursor.getCount());
        }

        if (customerCursor != null && customerCursor.getCount() > 0) {
            Log.d("Generate", "Auto getCustomerInfo count " + customerCursor.getCount());

            while (customerCursor.moveToNext()) {
                customer = new Customer();

                customer.id = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                String id = customer.id;
                Log.d(TAG, "Auto getCustomerInfo id  " + id);

                customer.firstname = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_FIRSTNAME));
                Log.d(TAG, "Auto getCustomerInfo firstname xx length " + customer.firstname + " "
                        + customer.firstname.length());
                Log.d(TAG, "Auto getCustomerInfo Samplename xx length " + "Samplename".length());
                Log.d(TAG, "Auto getCustomerInfo firstname  " + customer.firstname);

                customer.lastname = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_LASTNAME));
                Log.d(TAG, "Auto getCustomerInfo lastname  " + customer.lastname);

                Wellenix.getInstance().getPrefs().setSalesCustomerID(id);
                Log.d(TAG, "Auto getCustomerInfo customerId  "
                        + Wellenix.getInstance().getPrefs().getSalesCustomerID());

            }
            customerCursor.close();
        }
    }

    /**
     * Creates a new customer over the SOAP API from the stored login DTO. doInBackground logs in
     * when needed, fills defaults for missing fields and sends customerCustomerCreate. It returns
     * the response as an Integer, or null on any failure. onPostExecute hides the loader and shows
     * a result dialog whose OK leads to home or login.
     */
    private class GeneratePinTask extends AsyncTask<String, String, Integer> {
        private static final String TAG = "GeneratePinTask";

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With the animated loader on, the loader views are fetched here and kept in the
            // activity fields; otherwise this task creates its own ProgressDialog. onPostExecute
            // takes the same branch, so it only touches the indicator that was made.
            if (Constant.ENABLE_ANIMATED_LOADER) {
                gifview = (GifMovieView) findViewById(R.id.gifview);
                progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
                animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);
                Log.d("onCreate",
                        "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                + Constant.ENABLE_ANIMATED_LOADER);

                if (Constant.ENABLE_ANIMATED_LOADER) {

                    Log.d("onCreate",
                            "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                    + Constant.ENABLE_ANIMATED_LOADER);

                    Log.d("onCreate", "saveOrderList onPreExecute gifview  "
                            + gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "
                            + animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  "
                            + progressbar.getVisibility());

                    gifview.setVisibility(View.VISIBLE);
                    animatedloader.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    animatedloader.setVisibility(View.GONE);
                    Log.d("onCreate",
                            "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                    + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  "
                            + gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "
                            + animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  "
                            + progressbar.getVisibility());
                }

            } else {
                dialog = new ProgressDialog(DataInputActivity.this);
                dialog.setMessage("Loading..");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            try {
                Log.d(TAG, "RetrieveFeedTask doInBackground  ");
                Object resSOBToken = null;
                // One VER11 envelope with dotNet set carries both the login call and the create
                // call.
                SoapSerializationEnvelope envelopToken = new SoapSerializationEnvelope(
                        SoapSerializationEnvelope.VER11);
                envelopToken.dotNet = true;
                envelopToken.xsd = "http://www.w3.org/2001/XMLSchema";
                envelopToken.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                SoapObject requestToken;
                long lastInteractionTime = Wellenix.getInstance().getLastLogin();
                Log.d(TAG, "request sessionId present " + (sessionId != null));
                // A new login runs when no session id came in, or when compareTime of the last
                // login and now exceeds Constant.SESSION_EXPIRY. The new id and the login time are
                // stored in the app singleton; otherwise the singleton's id is used.
                if (sessionId == null
                        || (Wellenix.getInstance().compareTime(lastInteractionTime,
                        System.currentTimeMillis()) > Constant.SESSION_EXPIRY)) {
                    requestToken = new SoapObject("urn:Magento", "login");
                    requestToken.addProperty("username", Constant.username);
                    requestToken.addProperty("apiKey", Constant.apikey);
                    requestToken.addProperty("Content-Type", "application/xml");

                    Log.d("RetrieveMainCategoryTask", "request " + requestToken.getName());
                    envelopToken.setOutputSoapObject(requestToken);

                    HttpTransportSE httpTransportToken = new HttpTransportSE(Constant.URL);
                    // With debug on, the ksoap2 transport keeps request and response dumps.
                    httpTransportToken.debug = true;
                    httpTransportToken.call("", envelopToken);
                    resSOBToken = envelopToken.getResponse();
                    Log.d("RetrieveMainCategoryTask", "result received " + (resSOBToken != null));
                    Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
                    // A null login response throws here; the catch below turns that into a null
                    // result and the invalid-request dialog.
                    sessionId = resSOBToken.toString();
                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }

                // Re-reads the DTO that onValidationSucceeded stored, so the request reflects the
                // submitted form.
                dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                Log.d("Generate", "shop name check while request " + dto.getShopName());
                String emailId = dto.getEmail();
                Log.d("DataInputActivity", "generatepin check task emailID " + emailId);
                // Without an email, an address is built from Math.random() for this request only
                // and is not written into the DTO.
                if (emailId == null || emailId.length() == 0) {
                    String temp = "" + Math.random();

                    emailId = temp + "@mailbox.example";
                    Log.d("DataInputActivity", "generatepin task emailID saved " + emailId);
                } else {
                    dto.setEmail(emailId);
                }

                Log.d("DataInputActivity", "generatepin task emailID " + emailId);

                String address = dto.getAddress();

                // Address, pin and password get resource defaults when null or empty. Contact
                // person, comment, company and TIN get defaults only when null, so an empty typed
                // value is sent as empty.
                if (address == null || address.length() == 0) {
                    dto.setAddress(getResources().getString(R.string.default_address));
                }

                String pin = dto.getPin();
                if (pin == null || pin.length() == 0) {
                    pin = getResources().getString(R.string.default_pin);
                    dto.setPin(pin);
                }

                String passwords = dto.getPassword();
                if (passwords == null || passwords.length() == 0) {
                    passwords = getResources().getString(R.string.default_password);
                    dto.setPassword(passwords);
                }

                String Person = dto.getPerson();
                if (Person == null) {
                    Person = getResources().getString(R.string.default_person);
                    dto.setPerson(Person);
                }

                String COmment = dto.getcomment();
                if (COmment == null) {
                    COmment = getResources().getString(R.string.default_person);
                    dto.setcomment(COmment);
                }

                String Company = dto.getCompany();
                Log.d("DataInputActivity", "generatepin company " + dto.getCompany());
                if (Company == null) {
                    Company = getResources().getString(R.string.default_company);
                    dto.setCompany(Company);
                }

                String TinNo = dto.getTinno();
                Log.d("DataInputActivity", "generatepin getTinno " + dto.getTinno());
                if (TinNo == null) {
                    TinNo = getResources().getString(R.string.default_tin);
                    dto.setTinno(TinNo);
                }

                String Transport = dto.getTransport();
                Log.d("DataInputActivity", "generatepin getTransport " + dto.getTransport());
                if (Transport == null) {
                    Transport = getResources().getString(R.string.default_transpot);
                    dto.setTinno(Transport);
                }
                // The defaults filled in above are stored back before the request is built and
                // re-read.
                Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
                dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                SoapObject customerData = new SoapObject("urn:Magento", "customerCustomerCreate");

                Log.d("DataInputActivity", "generatepin shopname " + dto.getShopName());

                // Form data maps onto the API's fields: shop name as firstname, city as both
                // lastname and city, contact number as both suffix and telephone.
                customerData.addProperty("email", emailId);
                customerData.addProperty("firstname", dto.getShopName());
                customerData.addProperty("street", dto.getAddress());
                customerData.addProperty("lastname", dto.getCity());
                customerData.addProperty("city", dto.getCity());
                customerData.addProperty("state", dto.getState());
                customerData.addProperty("suffix", "" + dto.getContactno());
                customerData.addProperty("telephone", "" + dto.getContactno());
                customerData.addProperty("postcode", pin);
                customerData.addProperty("contactperson", Person);
                customerData.addProperty("designation", dto.getDesignation());
                customerData.addProperty("company", Company);
                customerData.addProperty("transport", Transport);
                customerData.addProperty("comment", COmment);
                customerData.addProperty("password", passwords);
                customerData.addProperty("password", "PASSWORD_PLACEHOLDER");

                customerData.addProperty("website_id", 1);
                customerData.addProperty("store_id", 1);

                // Outside company registration the customer-care group id is sent when known. In
                // registration with ENABLE_RETAILOR_ROYALHOUSE the stored retailer id is sent.
                // Every other case sends "1".
                if (!registerCompany && tempRegionCodeId != null) {
                    customerData.addProperty("group_id", tempRegionCodeId);
                } else if (registerCompany && Constant.ENABLE_RETAILOR_ROYALHOUSE) {
                    customerData.addProperty("group_id", Wellenix
                            .getInstance().getPrefs().getRetailerId());
                } else {
                    customerData.addProperty("group_id", "1");
                }

                customerData.addProperty("taxvat", dto.getTinno());

                SoapObject request = new SoapObject("urn:Magento",
                        "customerCustomerCreate");

                Log.d(TAG, " **** sessionId present =  " + (sessionId != null));

                // The session chosen above travels beside customerData in the outer request.
                request.addProperty("sessionId", sessionId);
                request.addProperty("customerData", customerData);

                envelopToken.setOutputSoapObject(request);

                HttpTransportSE transport = new HttpTransportSE(Constant.URL);
                transport.debug = true;
                transport.call("", envelopToken);

                Object result = envelopToken.getResponse();
                Log.d(TAG, " **** Result =  " + result);

                // The response is cast to Integer. Any other type throws ClassCastException, which
                // the last catch turns into a null result.
                return (Integer) result;
            } catch (SoapFault soapFault) {
                Log.e(TAG, "Soap Fault =  ", soapFault);
            } catch (IOException e) {
                Log.e(TAG, "Excpetion =  ", e);
            } catch (Exception ex) {
                Log.e(TAG, "Excpetion =  " + ex);
            }

            return null;
        }

        /**
         * A non-null result counts as success: a toast, then a message chosen first by
         * ENABLE_USER_N_PASSWORD_LOGIN, then by registerCompany. A null result shows
         * invalid_request.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (Constant.ENABLE_ANIMATED_LOADER) {
                progressbar.setVisibility(View.GONE);
                animatedloader.setVisibility(View.GONE);
            } else {
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
            }

            if (result != null) {
                Toast.makeText(DataInputActivity.this, "Customer check created successfully",
                        Toast.LENGTH_SHORT).show();
                if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
                    showMyDialog(R.string.userPass_success);
                } else if (registerCompany) {
                    showMyDialog(R.string.retailer_info_success);
                } else {
                    showMyDialog(R.string.pinreq_success);
                }
            } else {
                showMyDialog(R.string.invalid_request);
            }

        }

        /**
         * Hides the activity's showMyDialog inside this task. OK goes home during company
         * registration; otherwise it opens LoginActivity with the session id, clearing the
         * activities above it, and finishes this screen.
         */
        public void showMyDialog(final int id) {
            try {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        isDialogDisplayed = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                                DataInputActivity.this, android.R.style.Theme_Dialog));
                        LinearLayout ll = new LinearLayout(DataInputActivity.this);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        ll.setMinimumHeight(30);
                        ll.setMinimumWidth(100);
                        TextView txtMessage = new TextView(DataInputActivity.this);
                        txtMessage.setText(getResources().getString(id));
                        txtMessage.setTextSize(20);
                        txtMessage.setTextColor(getResources().getColor(R.color.actionbar_text));
                        txtMessage.setPadding(5, 5, 5, 5);
                        ll.addView(txtMessage);
                        builder.setView(ll);

                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isDialogDisplayed = false;
                                if (registerCompany) {
                                    Wellenix.getInstance().startHomeActivity(
                                            DataInputActivity.this,
                                            Wellenix.getInstance().getSessionId(), false);
                                } else {
                                    Intent intent = new Intent(DataInputActivity.this, LoginActivity.class);
                                    intent.putExtra("session", sessionId);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                        AlertDialog ad = builder.show();
                        ad.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Selection only logs the item; the form is filled on item click.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected autoCompletTextView ");

        String selectedItem = parent.getItemAtPosition(position).toString();
        Log.d(TAG, "selected autoCompletTextView " + selectedItem);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hides the keyboard, stores the picked text as shop name in the login DTO and fills the form
     * from the matching row. With ENABLE_FIRSTNAME_LASTNAME the text splits at its first space:
     * "Alpha Beta Gamma" gives first "Alpha" and last "Beta Gamma", while "Alpha" gives last "".
     * dto2 keeps both parts for the later submit.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick autoCompletTextView ");

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        String shopname = edtAutoShopName.getText().toString();
        dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        dto.setShopName(shopname);
        Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
        if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
            String firstName = shopname.indexOf(" ") < 0 ? shopname : shopname.substring(0, shopname.indexOf(" "));
            String lastName = shopname.indexOf(" ") < 0 ? "" : shopname.substring(shopname.indexOf(" ") + 1);
            dto2.setfirstName(firstName);
            dto2.setlastName(lastName);
            getCustomerListInfo(firstName, lastName);
        } else {
            getCustomerListInfo(shopname, null);
        }

    }

    /**
     * Queries customers by exact first name, or by first and last name with
     * ENABLE_FIRSTNAME_LASTNAME, and overwrites the form from each match. Each match's id also
     * becomes the sales customer id. Email, city, postcode, telephone, street and region go into
     * dto and the fields; landmark, GST number, designation and contact person go only into
     * fields. A null column clears its field. The last match wins, and no match changes nothing.
     */
    private void getCustomerListInfo(String firstName, String lastName) {
        Cursor customerCursor;
        Customer customer;

        if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
            customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                    Customer.KEY_FIRSTNAME + "=? AND " + Customer.KEY_LASTNAME + "=?",
                    new String[]{firstName, lastName}, null);
        } else {
            customerCursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
                    Customer.KEY_FIRSTNAME + "=?", new String[]{firstName}, null);
        }

        if (customerCursor != null && customerCursor.getCount() > 0) {
            while (customerCursor.moveToNext()) {
                customer = new Customer();

                customer.id = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_CUSTOMER_ID));
                String id = customer.id;

                customer.firstname = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_FIRSTNAME));
                customer.lastname = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_LASTNAME));

                Wellenix.getInstance().getPrefs().setSalesCustomerID(id);

                // Re-read per row so the changes build on the DTO that onItemClick just saved with
                // the shop name.
                dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                customer.email = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_EMAIL));
                if (customer.email != null && customer.email != null) {
                    dto.setEmail(customer.email);
                    edtEmail.setText(dto.getEmail());
                } else {
                    edtEmail.setText(null);
                }

                customer.city = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_CITY));
                if (customer.city != null && customer.city != null) {
                    dto.setCity(customer.city);
                    edtCity.setText(dto.getCity());
                } else {
                    edtCity.setText(null);
                }

                customer.postcode = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_POSTCODE));
                if (customer.postcode != null && customer.postcode != null) {
                    dto.setPin(customer.postcode);
                    edtPin.setText(dto.getPin());
                } else {
                    edtPin.setText(null);
                }

                customer.telephone = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_TELEPHONE));
                if (customer.telephone != null && customer.telephone != null) {
                    dto.setContactno(customer.telephone);
                    edtContact.setText(dto.getContactno());
                } else {
                    edtContact.setText(null);
                }

                customer.street = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_STREET));
                if (customer.street != null && customer.street != null) {
                    dto.setAddress(customer.street);
                    edtAddress.setText(dto.getAddress());
                } else {
                    edtAddress.setText(null);
                }

                customer.landmark = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_LANDMARK));
                if (customer.landmark != null && customer.landmark != null) {
                    edtLandmark.setText(customer.landmark);
                } else {
                    edtLandmark.setText(null);
                }

                customer.gstno = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_GSTNO));
                if (customer.gstno != null && customer.gstno != null) {
                    edtGSTNo.setText(customer.gstno);
                } else {
                    edtGSTNo.setText(null);
                }

                customer.designation = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_DESIGNATION));
                if (customer.designation != null && customer.designation != null) {
                    edtDesignation.setText(customer.designation);
                } else {
                    edtDesignation.setText(null);
                }

                customer.region = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_REGION));
                if (customer.region != null && customer.region != null) {
                    dto.setState(customer.region);
                    autoState.setText(customer.region);
                } else {
                    autoState.setText(null);
                }

                String contactPerson = customerCursor.getString(customerCursor
                        .getColumnIndex(Customer.KEY_CONTACT_PERSON));
                edtPerson.setText(contactPerson);

                // Saved per row, so the stored DTO always holds the values of the last matching
                // row.
                Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
                customerListChecked = true;
            }
        }
        if (customerCursor != null) {
            customerCursor.close();
        }
    }

    /**
     * Downloads all customers over SOAP, writes them through saveCustomerList and refreshes the
     * dropdowns. downloadData starts it, normally right after RetrieveGroupList has saved the
     * groups.
     */
    class RetrieveCustomerList extends AsyncTask<String, Void, Void> {
        Hashtable retrievedCustomerlist;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset so a reused instance starts without an earlier list.
            retrievedCustomerlist = null;
            if (Constant.ENABLE_ANIMATED_LOADER) {
                gifview = (GifMovieView) findViewById(R.id.gifview);
                progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
                animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);
                Log.d("onCreate",
                        "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                + Constant.ENABLE_ANIMATED_LOADER);

                if (Constant.ENABLE_ANIMATED_LOADER) {

                    Log.d("onCreate",
                            "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                    + Constant.ENABLE_ANIMATED_LOADER);

                    Log.d("onCreate", "saveOrderList onPreExecute gifview  "
                            + gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "
                            + animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  "
                            + progressbar.getVisibility());

                    gifview.setVisibility(View.VISIBLE);
                    animatedloader.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    animatedloader.setVisibility(View.GONE);
                    Log.d("onCreate",
                            "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
                                    + Constant.ENABLE_ANIMATED_LOADER);
                    Log.d("onCreate", "saveOrderList onPreExecute gifview  "
                            + gifview.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "
                            + animatedloader.getVisibility());
                    Log.d("onCreate", "saveOrderList onPreExecute progressbar  "
                            + progressbar.getVisibility());
                }

            } else {
                // Not cancelable, so the user waits until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(DataInputActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                Log.d(TAG, "Auto After inside RetrieveCustomerList ");
            }
        }

        @Override
        protected Void doInBackground(String... qest) {
            try {
                Log.d(TAG, "Auto After inside RetrieveCustomerList try ");
                try {
                    Log.d(TAG, "Auto After inside RetrieveCustomerList try try ");

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                            SoapSerializationEnvelope.VER11);
                    HttpTransportSE ht = new HttpTransportSE(Constant.URL);
                    // An empty version tag makes ksoap2 write no XML declaration before the
                    // envelope.
                    ht.setXmlVersionTag("");
                    SoapObject request = null;
                    String result = "";

                    long lastInteractionTime = Wellenix.getInstance().getLastLogin();

                    // Only an expired session, per compareTime against Constant.SESSION_EXPIRY,
                    // triggers a login. The fresh id stays in a local variable for this one list
                    // call and is stored neither in the singleton nor in the field.
                    if (Wellenix.getInstance().compareTime(lastInteractionTime,
                            System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {

                        Log.d("onCreate", "Auto asynctask doInBackground  ");
                        envelope.dotNet = false;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        request = new SoapObject("urn:Magento", "login");
                        request.addProperty("username", Constant.username);
                        request.addProperty("apiKey", Constant.apikey);

                        envelope.setOutputSoapObject(request);
                        ht.call("", envelope);

                        Log.d("sessionId", "Auto Logging in... ");
                        result = envelope.getResponse().toString();

                        Log.d("sessionId", "Auto Login completed.");
                        String sessionId = result.toString();

                        Log.d("sessionId", "Auto response sessionId received");

                        request = new SoapObject("urn:Magento", "customerCustomerList");
                        request.addProperty("sessionId", sessionId);
                        Log.d(TAG, "Auto saveCustomerList soapobj request " + request.getName());
                        envelope.setOutputSoapObject(request);
                    } else {
                        request = new SoapObject("urn:Magento", "customerCustomerList");
                        request.addProperty("sessionId",
                                Wellenix.getInstance().getSessionId());
                        Log.d(TAG, "Auto saveCustomerList soapobj request " + request.getName());
                        envelope.setOutputSoapObject(request);
                    }

                    ht.call("", envelope);

                    Object response = envelope.getResponse();

                    Log.d(TAG, "Auto saveCustomerList soapobj response " + response);
                    // A null response does nothing. A parsed null or empty table shows the no-data
                    // error through showError, which posts to the UI thread.
                    if (response != null) {
                        SoapObject list = (SoapObject) response;
                        Log.d(TAG, "Auto saveCustomerList soapobj  " + list);
                        Parser p = new Parser();
                        retrievedCustomerlist = p.parseCustomers(list);
                        Log.d(TAG, "Auto saveCustomerList soapobj retrievedCustomerlist "
                                + retrievedCustomerlist);
                        Log.d(TAG, "Auto saveCustomerList soapobj retrievedCustomerlist size"
                                + (retrievedCustomerlist != null ? retrievedCustomerlist.size() : 0));
                        if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
                            saveCustomerList(retrievedCustomerlist);

                        } else {
                            showError(R.string.no_data);
                        }
                    }

                } catch (Exception e) {
                    Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Records the current time as the customer-list download time whether or not the download
         * worked, then hides the loader.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "Auto After inside onPostExecute if");
            long now = System.currentTimeMillis();
            Wellenix.getInstance().getPrefs().setCustomerListDownloadTime(now);
            Log.d(TAG, "Auto After inside onPostExecute if before initView");

            if (Constant.ENABLE_ANIMATED_LOADER) {
                progressbar.setVisibility(View.GONE);
                animatedloader.setVisibility(View.GONE);
            } else {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // custNames was refreshed on the UI thread by saveCustomerList; the adapters are
            // notified again here once the download has ended.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (adapterList != null) {
                adapterList.notifyDataSetChanged();
            }

        }

    }

    /**
     * Downloads the customer groups over SOAP and saves them with saveCustomerGroupList. Because
     * every error is caught, onPostExecute always runs and starts downloadData, so the customer
     * list follows even when the group call failed.
     */
    class RetrieveGroupList extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DataInputActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            Log.d(TAG, "Auto After inside RetrieveCustomerList ");
        }

        @Override
        protected Void doInBackground(String... qest) {
            try {
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                HttpTransportSE ht = new HttpTransportSE(Constant.URL);
                ht.setXmlVersionTag("");
                String result = "";
                SoapObject request = null;

                long lastInteractionTime = Wellenix.getInstance().getLastLogin();

                // The same expiry rule as in RetrieveCustomerList: a fresh session id is used for
                // this one call only.
                if (Wellenix.getInstance().compareTime(lastInteractionTime,
                        System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                    Log.d("onCreate", "asynctask doInBackground  ");
                    envelope.dotNet = false;
                    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                    request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);

                    envelope.setOutputSoapObject(request);
                    ht.call("", envelope);

                    Log.d("sessionId", "Logging in... ");
                    result = envelope.getResponse().toString();

                    Log.d("sessionId", "Login completed.");
                    String sessionId = result.toString();

                    Log.d("sessionId", "response sessionId received");

                    request = new SoapObject("urn:Magento", "customerGroupList");
                    request.addProperty("sessionId", sessionId);
                    envelope.setOutputSoapObject(request);
                } else {
                    request = new SoapObject("urn:Magento", "customerGroupList");
                    request.addProperty("sessionId",
                            Wellenix.getInstance().getSessionId());
                    envelope.setOutputSoapObject(request);
                }

                ht.call("", envelope);

                Object response = envelope.getResponse();

                // A null response skips the save; parsed groups are written on this background
                // thread.
                if (response != null) {
                    SoapObject list = (SoapObject) response;
                    Log.d(TAG, "saveCustomerList soapobj  " + list);
                    Parser p = new Parser();
                    Hashtable retrievedCustomerGrouplist = p.parseCustomerGroups(list);
                    Log.d(TAG, "saveCustomerList groupList  " + retrievedCustomerGrouplist);
                    saveCustomerGroupList(retrievedCustomerGrouplist);

                }

            } catch (Exception e) {
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismissing first leaves room for RetrieveCustomerList to show its own indicator.
            progressDialog.dismiss();
            downloadData();

        }

    }

    /**
     * Fetches the customer list as JSON through DownloadManager.requestJSON, using "customers" and
     * the stored customer id as "loginid". Parsing runs in onPostExecute on the UI thread, so
     * JSONParser.parseAndSaveCustomers receives custNames right after it is cleared. The adapter
     * is notified only for a non-empty result.
     */
    public class RetrieveCustomerREST extends AsyncTask<Void, Void, String> {
        Hashtable retrievedCustomerlist = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DataInputActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... q) {
            Map<String, String> request = new HashMap();
            request.put("loginid", Wellenix.getInstance().getPrefs()
                    .getCustomerID());
            DownloadManager downloadManager = new DownloadManager();
            String result = downloadManager.requestJSON(
                    "customers", request);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            retrievedCustomerlist = null;
            // A null download leaves custNames as it was; a parse failure is printed after the
            // list was already cleared.
            if (result != null) {
                try {
                    custNames.clear();
                    retrievedCustomerlist = JSONParser.parseAndSaveCustomers(
                            DataInputActivity.this, result, custNames);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Dismissed on every path, including a failed download.
            progressDialog.dismiss();
            if (retrievedCustomerlist != null
                    && retrievedCustomerlist.size() > 0 && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
