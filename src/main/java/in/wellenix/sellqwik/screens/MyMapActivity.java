/*
 * Shows customer locations from a local content provider as markers on a Google map, and downloads
 * the list from a SOAP service when the stored rows are missing or stale. onCreate reads the map
 * id and the store-locator flag, then initView either goes straight to displayMap or calls
 * downloadData, which empties the customer tables and starts RetrieveCustomerList. That task
 * inserts one row per customer and then starts RetrieveCustomerInfo, which fills each row with
 * address fields fetched per customer and then calls displayMap. displayMap queries the provider
 * again, loadMap turns each row into an address string, and GeocoderTask resolves those strings
 * off the UI thread and adds the markers. The tasks share the activity's map, the busy indicator
 * in layout, the storeLocator flag and mapId, and the session data held by Wellenix.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyMapActivity extends BaseActivity {
	/**
	 * Request kinds for initView: only REQUEST_LAUNCH lets an empty or stale table start a
	 * download, and both calls to initView shown here pass REQUEST_LAUNCH.
	 */
	private static int REQUEST_LAUNCH = 0, REQUEST_DOWNLOAD = 1;
	String TAG = MyMapActivity.class.getName();
	ProgressDialog progressDialog;
	/**
	 * Position of the most recently geocoded address. Each marker added in
	 * GeocoderTask.onPostExecute overwrites it, and the store-locator camera move zooms to it.
	 */
	LatLng latLng;
	/**
	 * Last marker added to the map; each new marker replaces this reference.
	 */
	Marker markerOptions;
	/**
	 * Customer id read from preferences. When storeLocator is set it is the selection argument, so
	 * only that one customer is queried and shown.
	 */
	String mapId;
	LinearLayout tableview = null;
	/**
	 * Read from preferences in onCreate before the first query. When true, the provider is
	 * filtered to mapId, no click listener is installed on markers, and the camera zooms to the
	 * found address instead of the fixed wide view.
	 */
	Boolean storeLocator=false;
	/**
	 * Obtained from the map fragment in onCreate. GeocoderTask adds markers and moves the camera
	 * through it.
	 */
	private GoogleMap map;
	public boolean isSearch;
	protected boolean isDialogDisplayed;
    private MapView mapView;
    /**
     * Container from the layout whose child 0 acts as the busy indicator. It is shown when a
     * download starts and hidden after the download fails or after geocoding finishes.
     */
    LinearLayout layout = null;

	/**
	 * Overridden to return null instead of the intent that started the activity, so every
	 * getIntent call made through this activity receives null.
	 */
	@Override
	public Intent getIntent() {
		return null;
	}

	 @Override
	 public void onCreate(final Bundle savedInstanceState) {
	 
		super.onCreate(savedInstanceState);
		Log.d(TAG, " onCreate myMapActivity savedInstanceState "+savedInstanceState);
		Log.d(TAG, " onCreate myMapActivity  getIntent()  "+getIntent());
		setContentView(R.layout.my_map);
		layout = (LinearLayout) findViewById(R.id.table_myMap);
		// Get a handle to the Map Fragment
        final SupportMapFragment fragmentMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        Log.d(TAG,"map MapActivity oncreate ");
        // The map handle is taken before initView because fresh cached rows lead straight to
        // displayMap and then to geocoding, which adds markers through this field.
        map = fragmentMap.getMap();
        // mapId and storeLocator are read before initView because they choose the query selection
        // used there and in displayMap.
        mapId = Wellenix.getInstance().getPrefs().getMapId();
        Log.d(TAG, "onCreate HomeActivity  mapId "+mapId);
        storeLocator = Wellenix.getInstance().getPrefs().getIsStoreLocator();
        Log.d(TAG, "onCreate HomeActivity  storeLocator "+storeLocator);
		Log.d(TAG, "onCreateView   ");
		// REQUEST_LAUNCH allows initView to start a download when the table is empty or older than
		// the expiry.
		initView(REQUEST_LAUNCH);
	}
	 
	 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, " inside onOptionsItemSelected ");
		Log.d(TAG, " inside onOptionsItemSelected item "
				+ item);
		Log.d(TAG, " inside onOptionsItemSelected item "
				+ item.getItemId());
		// Only the refresh action is handled here. The superclass result is still returned for
		// every item, refresh included.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refreshCalled();
			Log.d(TAG,
	                "inside onOptionsItemSelected inside switch ");
	        break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Forces a reload. Deleting every customer row makes the cursor in initView come back empty,
	 * so it falls through to downloadData, which deletes the rows again, along with the customer
	 * groups, before fetching.
	 */
	private void refreshCalled() {
		int count = getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI,
				null, null);
		Log.d(TAG, " inside onOptionsItemSelected count"
				+ count);

		initView(REQUEST_LAUNCH);

	}

	/**
	 * Chooses between showing cached rows and downloading. It queries the provider with the same
	 * three-way selection as displayMap and checks the age of the last download. A non-empty,
	 * fresh result goes to displayMap; otherwise, for REQUEST_LAUNCH, downloadData starts.
	 * Exceptions are logged and swallowed, and the finally block closes the cursor if the success
	 * path has not already done so.
	 */
	private void initView(int requestType) {
		Cursor cCustomer = null;
		try{
        Log.d(TAG,
                "void method try initView inside try  ");
		// The order of the checks matters: MAP_CUSTOMER_SELECTION takes precedence over
		// storeLocator and limits rows to the distributor group. storeLocator limits them to the
		// single id in mapId. Otherwise every customer is read, sorted by first name.
		if (Constant.MAP_CUSTOMER_SELECTION)
		{
			cCustomer = getContentResolver()
					.query(Constant.CUSTOMER_CONTENT_URI,
							null,
							Customer.KEY_GROUP_ID
									+ "=?",
							new String[] { Constant.DISTRIBUTOR_GROUP_TYPE },
							null);
		}
		
		else if(storeLocator)
		{
			cCustomer = getContentResolver()
					.query(Constant.CUSTOMER_CONTENT_URI,
							null,
							Customer.KEY_CUSTOMER_ID
									+ "=?",
							new String[] { mapId},
							null);
		}

		else
		{
			cCustomer = getContentResolver()
					.query(Constant.CUSTOMER_CONTENT_URI,
							null, null, null,
							Customer.KEY_FIRSTNAME + " ASC");
		}
		Log.d(TAG,
                "onCreateView initView inside try cCustomer  "
                        + cCustomer);
		// hours receives the raw difference in milliseconds between now and the stored download
		// time. If reading the stored time throws, it stays -1, which passes the expiry check
		// below for any expiry above -1.
		double hours = -1;
		long currenttime = System.currentTimeMillis();
		try {
			long timetakendownload = Wellenix.getInstance().getPrefs()
					.getCustomerListDownloadTime();
			long diff = currenttime - timetakendownload;
			hours = diff;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.d(TAG,
                "onCreateView initView inside try  before cCustomer "
                        + cCustomer);
		// Example: rows exist and the list was downloaded 60,000 ms ago, so hours is 60000. If
		// that is below Constant.DISTRIBUTOR_LIST_EXPIRY the cached rows are shown; otherwise a
		// download starts. A null cursor or a cursor with no rows also leads to the download
		// branch.
		if (cCustomer != null && cCustomer.getCount() > 0
				&& hours < Constant.DISTRIBUTOR_LIST_EXPIRY) {
			Log.d(TAG, "saveCustomerList count db  "+cCustomer.getCount());
			ArrayList<Customer> customerList = new ArrayList<Customer>();
			while (cCustomer.moveToNext()) {
				Customer item = new Customer();
                item.customerId = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_CUSTOMER_ID));
				Log.d(TAG, "saveCustomerList id  "+item.customerId);
				String fname = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_FIRSTNAME));
				item.firstname=fname;
				String email = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_EMAIL));
				item.email=email;
				String city = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_CITY));
				item.city=city;
				String street = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_STREET));
				item.street=street;
				Log.d(TAG, "saveCustomerList city-----  "+city);
                Log.d(TAG, "saveCustomerList street-----  "+street);
				String postcode = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_POSTCODE));
				item.postcode=postcode;
				String telephone = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_TELEPHONE));
				item.telephone=telephone;
				String company = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_COMPANY));
				item.company=company;
				customerList.add(item);
				Log.d(TAG, "saveCustomerList fname  "+fname);
				Log.d(TAG, "saveCustomerList city  "+city);
				Log.d(TAG, "saveCustomerList postcode  "+postcode);
				Log.d(TAG, "saveCustomerList telephone  "+telephone);
				Log.d(TAG, "saveCustomerList company  "+company);

				String group_id = cCustomer.getString(cCustomer
						.getColumnIndex(Customer.KEY_GROUP_ID));
			}
			// The cursor is closed here before displayMap opens a fresh cursor with the
			// same selection.
			cCustomer.close();
			// displayMap runs on the calling UI thread and builds its own list from a new query.
			displayMap();
		} else {
			// Only REQUEST_LAUNCH triggers a download; no other request type fetches anything.
			if (requestType == REQUEST_LAUNCH) {
			    Log.d(TAG,
	                    "onCreateView initView inside try  before download");
				downloadData();
				Log.d("requestType", "Download data ");
			} else {
				int count = REQUEST_DOWNLOAD;
			}
		}
		}catch (Exception e) {
		    // Exceptions from the query, the cursor reads or displayMap end up here and are only
		    // logged; no dialog or retry follows.
		    Log.d(TAG, "read data " +e);
		} finally {
			if (cCustomer != null && !cCustomer.isClosed()) {
				cCustomer.close();
			}
		}
	}

	/**
	 * Empties the customer and customer-group tables, then starts RetrieveCustomerList when
	 * Wellenix reports a connection. The deletes happen before the connectivity check, so when
	 * offline the tables stay empty and only the no-internet dialog appears. A failed delete is
	 * logged and the download still goes ahead.
	 */
	private void downloadData() {
		Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside  ");
		try{
	        Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside try ");
			int count = getContentResolver().delete(
					Constant.CUSTOMER_CONTENT_URI, null, null);
			int countofCustomerGroup = getContentResolver().delete(
					Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
	        Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside try count "+count );
	        Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside try counts "+countofCustomerGroup );
		}
		catch (Exception e) {
		    Log.d(TAG, "Exception in delete ");
		}
		if (Wellenix.getInstance().isConnectingToInternet()) {
		    Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside RetrieveCustomerList() ");		
			RetrieveCustomerList task = new RetrieveCustomerList();
			// The empty string argument has no effect, because doInBackground never reads its
			// params.
			task.execute("");
		} else {
			showError(R.string.no_internet);
		}

	}


	/**
	 * Fetches the customer list from the SOAP service on a background thread and inserts it into
	 * the provider. retrievedCustomerlist is written in doInBackground and read in onPostExecute,
	 * which AsyncTask runs on the UI thread after the background work, so the parsed table is
	 * visible there.
	 */
	class RetrieveCustomerList extends AsyncTask<String, Void, Void> {

		Hashtable retrievedCustomerlist = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "onCreateView onOptionsItemSelected RetrieveCustomerList() inside  ");
			Log.d(TAG, "onCreateView onOptionsItemSelected RetrieveCustomerList() inside tableview "+tableview);
			// Child 0 of the map layout is shown here as the busy indicator.
			// GeocoderTask.onPostExecute hides it again, as does onPostExecute here when the download fails.
			if (layout != null) {
	            Log.d(TAG, "onCreateView onOptionsItemSelected RetrieveCustomerList() inside tableview if");
				layout.getChildAt(0).setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			try {

				Log.d(TAG, "onCreateView onOptionsItemSelected doInBackground() inside  ");

				SoapSerializationEnvelope envelope;
				String sessionId = "";
				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				// An empty XML version tag is set on the transport before any call is made.
				androidHttpTransport.setXmlVersionTag("");

				// A new login happens only when compareTime reports a gap larger than
				// SESSION_EXPIRY. Otherwise the stored session id is reused. The id obtained here
				// is used for this call only and is not written back to Wellenix.
				long lastLogin = Wellenix.getInstance().getLastLogin();
				long currentTimeMillis = System.currentTimeMillis();
				long difference = Wellenix.getInstance().compareTime(
						lastLogin, currentTimeMillis);

				// Logging in
				if (difference > Constant.SESSION_EXPIRY) {
					Log.d("onCreate", "asynctask doInBackground  ");
					// These envelope settings are applied only on the login path. When the stored
					// session is reused, the envelope is sent with the settings it was built with.
					envelope.dotNet = false;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
					SoapObject soapLogin = new SoapObject("urn:Magento", "login");
					soapLogin.addProperty("username", Constant.username);
					soapLogin.addProperty("apiKey", Constant.apikey);
					envelope.setOutputSoapObject(soapLogin);
					// The login reply is read as a single value and converted to text to form the
					// session id.
					androidHttpTransport.call("", envelope);
					Log.d("sessionId", "Logging in... ");
					Object result = envelope.getResponse();
					Log.d("sessionId", "Login completed.");
					sessionId = result.toString();
					Log.d("sessionId", "response sessionId received");
				} else {
					sessionId = Wellenix.getInstance().getSessionId();
				}

				SoapObject customerListRequest = new SoapObject("urn:Magento",
						"customerCustomerList");
				customerListRequest.addProperty("sessionId", sessionId);

				Log.d(TAG, "saveCustomerList soapobj request customerCustomerList");
				envelope.setOutputSoapObject(customerListRequest);
				// The same envelope is reused for the list request. setOutputSoapObject replaces
				// the login body, and getResponse now returns the list reply.
				androidHttpTransport.call("", envelope);
				Object obj = envelope.getResponse();
				Log.d(TAG, "saveCustomerList soapobj response " + obj.toString());
				if (obj != null) {
					// The reply is cast to SoapObject. A reply of any other type throws and lands
					// in the catch below, leaving retrievedCustomerlist null.
					SoapObject resSoap = (SoapObject) obj;
					Log.d(TAG, "saveCustomerList soapobj  " + resSoap);
					Parser pcustomer = new Parser();
					retrievedCustomerlist = pcustomer
							.parseCustomers(resSoap);
					Log.d(TAG, "saveCustomerList soapobj retrievedCustomerlist " + retrievedCustomerlist);
					Log.d(TAG, "saveCustomerList soapobj retrievedCustomerlist size" + retrievedCustomerlist.size());
					// Rows are inserted only when parsing produced at least one customer. An empty
					// table leaves the provider empty, and onPostExecute then reports no
					// customers.
					if (retrievedCustomerlist != null&& retrievedCustomerlist.size() > 0) {
                        saveCustomerList(retrievedCustomerlist);
					}
				}
			} catch (Exception e) {
				// Any network, parse or insert failure ends up here. retrievedCustomerlist keeps
				// whatever was assigned before the failure, so a failure before parsing sends
				// onPostExecute to the no-customers branch.
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Inserts one provider row per non-null Customer in the table and puts only non-null
		 * fields, so missing values stay unset. Hashtable enumeration order is not defined, so
		 * rows arrive in no particular order; initView sorts by first name when it reads them.
		 * Postcode is not written here; RetrieveCustomerInfo fills it later from the address list.
		 * A failed insert is logged and the loop moves on to the next customer.
		 */
		private void saveCustomerList(Hashtable customers) {
			if (customers != null && customers.size() > 0) {
				Log.d(TAG, "saveCustomerList count customers  "+customers.size());
				Enumeration emumeration = customers.elements();
				Log.d(TAG, "Screen after parsing ");
				while (emumeration.hasMoreElements()) {
					Customer customer = (Customer) emumeration.nextElement();
					if (customer != null) {
						ContentValues values = new ContentValues();
						if (customer.customerId != null) {
							values.put(Customer.KEY_CUSTOMER_ID,
									customer.customerId);
						}
						if (customer.group_id != null) {
							values.put(Customer.KEY_GROUP_ID, customer.group_id);
						}
						if (customer.firstname != null) {
							values.put(Customer.KEY_FIRSTNAME,
									customer.firstname);
						}
						if (customer.lastname != null) {
							values.put(Customer.KEY_LASTNAME, customer.lastname);
						}
						Log.d("Parser", "save customer city "+ customer.city);
						if (customer.city != null) {
							values.put(Customer.KEY_CITY, customer.city);
						}
						if (customer.street != null) {
							values.put(Customer.KEY_STREET, customer.street);
						}
						Log.d("Parser", "save customer street "+ customer.street);
						Log.d("Parser", "save customer email "+ customer.email);
						if (customer.email != null) {
							values.put(Customer.KEY_EMAIL, customer.email);
						}
						if (customer.suffix != null) {
							values.put(Customer.KEY_SUFFIX, customer.suffix);
						}
						Log.d("Parser", "save customer suffix "+ customer.suffix);
						if (customer.telephone != null) {
							values.put(Customer.KEY_TELEPHONE,
									customer.telephone);
						}

						try {
							getContentResolver().insert(
									Constant.CUSTOMER_CONTENT_URI, values);
						} catch (Exception e) {
							Log.d(TAG, "saveCustomerList infoTask exception " + e);
						}

					}

				}
			}

		}

		/**
		 * For a non-empty list, it records the download time that initView compares against the
		 * expiry, then starts RetrieveCustomerInfo with the same table; the busy indicator stays
		 * visible until GeocoderTask hides it. Otherwise it hides the indicator and shows a toast.
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "RetrieveCustomerList customerkey onPostExecute outside retrievedCustomerlist"
					+ retrievedCustomerlist );

			if (retrievedCustomerlist != null&& retrievedCustomerlist.size() > 0) {
				Log.d(TAG, "RetrieveCustomerList customerkey onPostExecute inside retrievedCustomerlist"
								+ retrievedCustomerlist.size() );

				try {

					// The timestamp is stored before the address lookups run, so a later launch
					// treats the list as fresh even if those lookups fail.
					Wellenix.getInstance()
							.getPrefs()
							.setCustomerListDownloadTime(
									System.currentTimeMillis());
					 RetrieveCustomerInfo task = new RetrieveCustomerInfo(
					 retrievedCustomerlist);
					 task.execute();

				} catch (Exception e) {
					Log.d(TAG,"RetrieveCustomerList customerkey onPostExecute exception " + e);
				}
			} else {
				if (layout != null) {
					layout.getChildAt(0).setVisibility(View.GONE);
				}
				Toast.makeText(MyMapActivity.this, "No customers found", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * For each downloaded customer that has an id, fetches that customer's address list from the
	 * SOAP service and copies the address fields into the customer's provider row, then calls
	 * displayMap on the UI thread. The lookups run one after another in a single background pass.
	 */
	class RetrieveCustomerInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * The table handed over by RetrieveCustomerList; this task only reads it.
		 */
		Hashtable retrievedCustomerlist = null;
		ProgressDialog dialog = null;

		public RetrieveCustomerInfo(Hashtable customerList) {
			Log.d(TAG,"RetrieveCustomerList customerkey inside constructor  ");
			retrievedCustomerlist = customerList;
			Log.d(TAG, "RetrieveCustomerList customerkey constructor called ");

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "RetrieveCustomerList customerkey onPrexecute called ");

		}

		@Override
		protected Void doInBackground(Void... params) {
		    List<ContentValues> list = new ArrayList<ContentValues>();
		    try{
			Log.d("Doinbackground", "retrievedCustomerlist"+ retrievedCustomerlist);
			if (retrievedCustomerlist != null) {
				Log.d("Doinbackground", "retrievedCustomerlist size "+ retrievedCustomerlist.size());
            }
			Log.d("Doinbackground","retrievedCustomerlist this.retrievedCustomerlist   " + retrievedCustomerlist);
			Object obj = retrievedCustomerlist.elements();
			Log.d("Doinbackground", "retrievedCustomerlist obj  " + obj);
			Enumeration enlist = (Enumeration) obj;
            Log.d("Doinbackground", "emumeration enlist" + enlist);
            Log.d("Doinbackground", "emumeration enlist hasMoreElements" + enlist.hasMoreElements());
            while (enlist.hasMoreElements()) {
                Customer mycustomer = (Customer) enlist.nextElement();
                Log.d("Doinbackground","customer enlist " + mycustomer);
                if (mycustomer != null) {
                    // Customers without an id are skipped, because the id is both the request
                    // argument and the update key.
                    if (mycustomer.customerId != null) {
                        // Each customer has its own try, so a failed call or parse for one
                        // customer is logged and the loop continues with the next.
                        try {
                        Log.d(TAG, "print customer id " + mycustomer.customerId);
                        Log.d(TAG, "Rest RetrieveCustomerInfo doinBackground---------");
                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                SoapEnvelope.VER11);
                        envelope.dotNet = true;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        String sessionId = "";

                        // Logging in
                        long lastLogin = Wellenix.getInstance().getLastLogin();
                        long currentTimeMillis = System.currentTimeMillis();
                        long difference = Wellenix.getInstance().compareTime(
                                lastLogin, currentTimeMillis);
                        // Unlike RetrieveCustomerList, a fresh login here is written back to
                        // Wellenix together with the current time. Later customers in the same
                        // loop therefore compare against the new login time.
                        if (difference > Constant.SESSION_EXPIRY) {
                            SoapObject soapLogin = new SoapObject("urn:Magento",
                                    "login");
                            soapLogin.addProperty("username", Constant.username);
                            soapLogin.addProperty("apiKey", Constant.apikey);
                            soapLogin.addProperty("Content-Type","application/xml");
                            Log.d(TAG, "Rest RetrieveCustomerInfo login request");
                            envelope.setOutputSoapObject(soapLogin);
                            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                                    Constant.URL);
                            androidHttpTransport.debug = true;
                            androidHttpTransport.call("", envelope);
                            Object result = envelope.getResponse();
                            Log.d(TAG, "Rest RetrieveCustomerInfo loin result received");
                            sessionId = result.toString();
                            Log.d(TAG,"Rest RetrieveCustomerInfo sessionId result id received");
                            Wellenix.getInstance().setSessionId(sessionId);
                            Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                        } else {
                            sessionId = Wellenix.getInstance().getSessionId();
                        }

                        SoapObject addressListRequest = new SoapObject("urn:Magento",
                            "customerAddressList");
                        addressListRequest.addProperty("sessionId", sessionId);
                        addressListRequest.addProperty("customerId", mycustomer.customerId);
                        Log.d(TAG, "Rest RetrieveCustomerInfo customerAddressList request");
                        Log.d(TAG, "Rest RetrieveCustomerInfo customerId -- "+ mycustomer.customerId);
                        envelope.setOutputSoapObject(addressListRequest);
                        // A new transport, with debug enabled, is created for each address
                        // request.
                        HttpTransportSE androidHttpTransport = new HttpTransportSE(
                                Constant.URL);
                        androidHttpTransport.debug = true;
                        androidHttpTransport.call("", envelope);
                        SoapObject response = (SoapObject) envelope.getResponse();
                        Log.d(TAG, "Rest RetrieveCustomerInfo Response address final -- "+ response.toString());
                        Log.d(TAG,"Rest RetrieveCustomerInfo Response customer.customerId -- "+ mycustomer.customerId);
                        Log.d(TAG, "RetrieveCustomerInfo response for  -- "+ mycustomer.customerId + " response "+response.toString());

                        // The static Parser.customerList is set to null before this customer's
                        // reply is parsed. After the update loop it is cleared and set to null
                        // again, and any exception from that clear is ignored.
                        Parser.customerList = null;
                        Hashtable customerAddr = Parser.parseCustomers(response);
                        Log.d(TAG, "Rest RetrieveCustomerInfo address list "+ customerAddr);
                        Log.d("RetrieveProductTask",
                                "Rest RetrieveCustomerInfo address size "+ customerAddr.size());
                        // Every address parsed for the customer is written with the same update
                        // keyed by customerId. When a customer has two addresses, the row ends up
                        // with the fields of whichever one the Hashtable enumeration yields last.
                        // Fields missing from an address keep their earlier row values, because
                        // only non-null fields are put.
                        if (!customerAddr.isEmpty()) {
                            Enumeration customerAddress = customerAddr.elements();
                            while (customerAddress.hasMoreElements()) {
                                Customer customeritem = (Customer) customerAddress.nextElement();
                                Log.d(TAG, "Rest RetrieveCustomerInfo Customer "+ customeritem);
                                Log.d(TAG,"Rest RetrieveCustomerInfo Response address final city -- "+ (customeritem != null ? customeritem.city : null));
                                ContentValues values = new ContentValues();
                                if (customeritem != null) {
                                    if (customeritem.customeraddressId != null) {
                                        values.put(
                                                Customer.KEY_CUSTOMER_ADDRESS_ID,
                                                customeritem.customeraddressId);
                                        Log.d(TAG,"Rest RetrieveCustomerInfo customer.id "+ mycustomer.customerId);
                                    }
                                    if (customeritem.firstname != null) {
                                        values.put(Customer.KEY_FIRSTNAME,
                                                customeritem.firstname);
                                        Log.d(TAG,
                                                "Rest RetrieveCustomerInfo customeritem.firstname"
                                                        + customeritem.firstname);
                                    }
                                    if (customeritem.lastname != null) {
                                        values.put(Customer.KEY_LASTNAME,
                                                customeritem.lastname);
                                        Log.d(TAG,
                                                "Rest RetrieveCustomerInfo customeritem.lastname"
                                                        + customeritem.lastname);
                                    }
                                    if (customeritem.city != null) {
                                        values.put(Customer.KEY_CITY,customeritem.city);
                                        Log.d(TAG,"Rest RetrieveCustomerInfo customeritem.city"+ customeritem.city);
                                    }
                                    if (customeritem.postcode != null) {
                                        values.put(Customer.KEY_POSTCODE,customeritem.postcode);
                                        Log.d(TAG,"Rest RetrieveCustomerInfo customeritem.postcode"+ customeritem.postcode);
                                    }
                                    if (customeritem.telephone != null) {
                                        values.put(Customer.KEY_TELEPHONE,customeritem.telephone);
                                        Log.d(TAG,"Rest RetrieveCustomerInfo customeritem.telephone"+ customeritem.telephone);
                                    }
                                    if (customeritem.street != null) {
                                      values.put(Customer.KEY_STREET,customeritem.street);
                                      Log.d(TAG,"Rest RetrieveCustomerInfo customeritem.street"+customeritem.street);
                                    }
                                }
                                list.add(values);
                                Log.d(TAG, "Rest RetrieveCustomerInfo address final calling update on  "+mycustomer.customerId);
                                // The update matches every provider row whose customer id equals
                                // this customer's id.
                                getContentResolver().update(Constant.CUSTOMER_CONTENT_URI,values, Customer.KEY_CUSTOMER_ID + " =?",new String[]{mycustomer.customerId});
                                Log.d(TAG, "Rest RetrieveCustomerInfo address final calling update done");
                            }

                            try {
                                Parser.customerList.clear();
                                Parser.customerList = null;
                            } catch (Exception parseEx) {
                                // ignored
                            }
                        }
                        } catch (Exception customerEx) {
                            Log.d(TAG, "Rest RetrieveCustomerInfo customer exception " + customerEx);
                        }
                    }
                }
            }
		    }catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			Log.d(TAG, "Rest RetrieveCustomerInfo calling displayMap ");
			// displayMap runs even when some or all lookups failed. Rows without address data are
			// then shown with whatever fields the first download stored.
			displayMap();
            Log.d(TAG, "Rest RetrieveCustomerInfo calling displayMap called ");

		}
	}

	/**
	 * Reads customers from the provider again with the same selection as initView, except that the
	 * unfiltered case is unordered. It copies each row into a new Customer, closes the cursor and
	 * passes the list to loadMap. It is called on the UI thread, from initView or from
	 * RetrieveCustomerInfo.onPostExecute.
	 */
	public void displayMap() {
	    Log.d(TAG,"Rest RetrieveCustomerInfo display calling displayMap called inside displayMap ");
        Cursor c = null;
        if (Constant.MAP_CUSTOMER_SELECTION)
        {
			c = getContentResolver()
					.query(Constant.CUSTOMER_CONTENT_URI,
							null,
							Customer.KEY_GROUP_ID
									+ "=?",
							new String[] { Constant.DISTRIBUTOR_GROUP_TYPE },
							null);
		}
		else if(storeLocator)
		{
			c = getContentResolver()
					.query(Constant.CUSTOMER_CONTENT_URI,
							null,
							Customer.KEY_CUSTOMER_ID
									+ "=?",
							new String[] { mapId},
							null);
		}
		else
		{
			c = getContentResolver().query(
					Constant.CUSTOMER_CONTENT_URI, null, null, null, null);
		}
		Log.d(TAG, "oncreate cursor c " + c);
		ArrayList<Customer> customerlist = new ArrayList<Customer>();
		// A null or empty cursor gives an empty list, which loadMap turns into no geocoding at
		// all.
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				Customer mycustomer = new Customer();

				mycustomer.customerId = c.getString(c
						.getColumnIndex(Customer.KEY_CUSTOMER_ID));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate custId"+ mycustomer.customerId);

				mycustomer.firstname = c.getString(c
						.getColumnIndex(Customer.KEY_FIRSTNAME));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate firstname"+ mycustomer.firstname);

				mycustomer.lastname = c.getString(c
						.getColumnIndex(Customer.KEY_LASTNAME));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate lastname"+ mycustomer.lastname);

				mycustomer.email = c.getString(c
						.getColumnIndex(Customer.KEY_EMAIL));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate email"+ mycustomer.email);

				mycustomer.city = c.getString(c
						.getColumnIndex(Customer.KEY_CITY));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate city"+ mycustomer.city);

				mycustomer.postcode = c.getString(c
						.getColumnIndex(Customer.KEY_POSTCODE));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate postcode"+ mycustomer.postcode);

				mycustomer.telephone = c.getString(c
						.getColumnIndex(Customer.KEY_TELEPHONE));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate telephone"+ mycustomer.telephone);

				mycustomer.street = c.getString(c
						.getColumnIndex(Customer.KEY_STREET));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate street"+ mycustomer.street);

				customerlist.add(mycustomer);
			}
		}
		// The cursor is closed before loadMap, so no cursor stays open while geocoding runs.
		if (c != null) {
			c.close();
		}
		Log.d(TAG, "Rest RetrieveCustomerInfo display customerlist before intent "+ customerlist);
		if (customerlist != null) {
			for (int i = 0; i < customerlist.size(); i++) {
				Customer mycustomer = customerlist.get(i);
				Log.d(TAG, "Rest RetrieveCustomerInfo display mycustomer "+ mycustomer.firstname);
			}
			Log.d(TAG, "Rest RetrieveCustomerInfo display customerlist size "+ customerlist.size());
		}
		 loadMap(customerlist);
	}


	/**
	 * Builds one address string per customer, in list order, and starts a GeocoderTask with them.
	 * The array has one slot per customer, and a null customer leaves its slot null. With an empty
	 * or null list, locations stays null, no task starts and nothing is added to the map.
	 */
	private void loadMap(final ArrayList<Customer> customerList) {

		String[] locations = null;
		if (customerList != null && customerList.size() > 0) {
			Log.d(TAG, "loadMap customerList  "+customerList);
			locations = new String[customerList.size()];
			for (int i = 0; i < customerList.size(); i++) {
				Customer customerInfo = customerList.get(i);
				if (customerInfo != null) {
					// A missing city defaults to Mumbai, and the customer object itself is
					// changed. For example, street "12 Park Rd" with a null city becomes "12 Park
					// Rd Mumbai". A null street is left out, leaving only the city.
					if (customerInfo.city == null) {
						customerInfo.city="Mumbai";
					}
					String address = (customerInfo.street != null ? customerInfo.street + " " : "") + customerInfo.city;
					Log.d(TAG, "loadMap location  "+address);
					// This check rejects an address only when it comes out empty.
					if (address != null && !address.equals("")) {
						locations[i] = address;
					}
				}

			}
		}
		if (locations != null && locations.length > 0) {
			GeocoderTask task = new GeocoderTask(this, locations);
			task.execute();
		}
	}

	/**
	 * Resolves each address string into Address results on a background thread. Then, on the UI
	 * thread, it adds a marker for each resolved location and moves the camera. The returned list
	 * holds one List<Address> per string that produced a result, so its indices need not match
	 * those of locations.
	 */
	public class GeocoderTask extends AsyncTask<String, Void, ArrayList> {
		Context context;
		String[] locations;

		public GeocoderTask(Context context, String[] locations) {
			super();
			this.context = context;
			this.locations = locations;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "GeocoderTask  onPrexecute called ");
		}

		@Override
		protected ArrayList doInBackground(String... params) {
			Geocoder geocoder = new Geocoder(MyMapActivity.this);
			Log.d(TAG, "MyMapFragment doinbackground "+geocoder);
			ArrayList alladdresses = new ArrayList();
			try {
				Log.d(TAG, "MyMapFragment doinbackground locations "+locations);
				Log.d(TAG, "MyMapFragment doinbackground locations length "+locations.length);
				if (locations != null) {
					for (int i = 0; i < locations.length; i++) {
						Log.d(TAG, "MyMapFragment doinbackground locations single address "+locations[i]);	
						// Each lookup has its own try, so a string that fails, including a null
						// slot, is logged and skipped.
						try {
							Log.d(TAG, "MyMapFragment doinbackground locations inside try ");
							List<Address> locationaddress = null;
								Log.d(TAG, "MyMapFragment doinbackground locations inside after list");
								// The maximum number of results requested equals the number of
								// location strings: with three customers, each lookup may return
								// up to three matches.
								locationaddress = geocoder
										 .getFromLocationName(locations[i],
										 locations.length);
								Log.d(TAG, "MyMapFragment doinbackground locationaddress "+locationaddress);
								// Only non-null result lists are kept. An empty list is still
								// added and later yields no marker.
								if (locationaddress != null) {
									Log.d(TAG, "MyMapFragment doinbackground locationaddress size "+locationaddress.size());									
									alladdresses.add(locationaddress);
									Log.d(TAG, "MyMapFragment doinbackground allAdresses after Adding-- "+alladdresses.size());

								}
							
						} catch (Exception e) {
							Log.d(TAG, "MyMapFragment doinbackground locations single address location"+e.getMessage());

						}
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "MyMapFragment doinbackground exception e "+e.getMessage());
				e.printStackTrace();
			}

			return alladdresses;
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			Log.d(TAG, "MyMapFragment onPostExecute alladdresses "+result);
			// doInBackground always returns a list, so in the empty case only the toast shows and
			// the loop below runs zero times.
			if(result==null || result.size()==0)
			{
				Toast.makeText(context, "No Location found", Toast.LENGTH_SHORT).show();
			}
			Log.d(TAG, "MyMapFragment onPostExecute alladdresses size "+result.size());
			if (layout != null) {
				layout.getChildAt(0).setVisibility(View.GONE);
			}
			// For each result list, the loop stops at the first non-null address. Each location
			// string therefore yields at most one marker, even when the geocoder returned several
			// matches.
			for (int i = 0; i < result.size(); i++) {
				List<Address> addresses = (List<Address>) result.get(i);
				Log.d(TAG, "MyMapFragment onPostExecute addresses "+addresses);
				Log.d(TAG, "MyMapFragment onPostExecute addresses size "+addresses.size());
				try {
					for (int j = 0; j < addresses.size(); j++) {
						Address address = addresses.get(j);
						if (address != null) {
							Log.d(TAG, "MyMapFragment onPostExecute address "+j+" " + address);
							latLng = new LatLng(address.getLatitude(),
									address.getLongitude());

							Log.d(TAG,"MyMapFragment onPostExecute latLng "+ latLng);
							String addressText = "";
							int maxIndex = address
									.getMaxAddressLineIndex();
							// The first address line is used whenever the address has at least
							// one line. Otherwise the title starts empty. For example, an address
							// with no lines in Pune becomes ", Pune" when maxIndex is -1.
							if(maxIndex >= 0){
								addressText = String.format("%s, %s",
										address.getAddressLine(0),
										address.getLocality());
							}
							else{
								addressText = String.format("%s, %s",
										"",
										address.getLocality());
							}
							
							Log.d(TAG, "MyMapFragment onPostExecute addressText "+addressText);
							// Adding markers on google map
							markerOptions = map
									.addMarker(new MarkerOptions()
											.position(latLng)
											.title(addressText).snippet(address.getLocality()));

							Log.d(TAG,"MyMapFragment onPostExecute markerOptions "+ markerOptions);
						 // Outside store-locator mode every marker shares one click listener,
						 // because setting it replaces the previous one. The camera is centred on
						 // the fixed bounds instead of on the marker.
						 if(!storeLocator)	
						 {
						map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
							
							@Override
							public boolean onMarkerClick(Marker arg0) {
								Log.d(TAG,"MyMapFragment onPostExecute markerOptions arg0.getTitle() "+ arg0.getTitle());
								Log.d(TAG,"MyMapFragment onPostExecute markerOptions arg0.getSnippet() "+ arg0.getSnippet());
								Toast.makeText(MyMapActivity.this, arg0.getSnippet(), Toast.LENGTH_SHORT).show();								
										
								// The locality from the snippet is passed to
								// Wellenix.getCustomerAddressInfo. A non-null id opens
								// CustomerInfo with it under the extra "id"; otherwise a toast
								// says no address info was found.
								String id = Wellenix
								.getInstance().getCustomerAddressInfo(
										arg0.getSnippet());
								Log.d(TAG,"MyMapFragment onPostExecute markerOptions id "+ id);
								if(id!=null)
								{
									Intent intent = new Intent(MyMapActivity.this, CustomerInfo.class);
									intent.putExtra("id", id);
									startActivity(intent);								
								}
								else
								{
									Toast.makeText(MyMapActivity.this, "Address info Not found", Toast.LENGTH_SHORT).show();
								}
							// Returning true marks the click as handled, so the map skips its
							// default marker behaviour.
							return true;
							}
						});
						
						// The centre of these bounds is latitude (0 + 44) / 2 = 22 and longitude
						// (65 + 100) / 2 = 82.5, shown at zoom 4. Every non-store-locator marker
						// therefore leaves the camera at the same wide view.
						LatLngBounds bounds = new LatLngBounds(
								new LatLng(0, 65), new LatLng(44, 100));

						map.moveCamera(CameraUpdateFactory
								.newLatLngZoom(bounds.getCenter(), 4));	
						break;
						}
						else
						{
							// In store-locator mode the camera zooms to level 13 on this address.
							// Later result lists move it again, so the last resolved location
							// decides the final view.
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(
									latLng, 13));
							break;
						}
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "MyMapFragment onPostExecute exception "+e.getMessage());
				}

			}			
		}
	}

	/**
	 * List adapter that shows each customer's first name in an inflated customer_item row. The row
	 * has a radio button whose visibility depends on the isCustomerlist extra, and tapping a row
	 * opens CustomerInfo for that customer.
	 */
	class CustomArrayAdapter extends ArrayAdapter<Customer> {
		ImageLoader loader;
		/**
		 * Read once, when the adapter is created.
		 */
		boolean isCustomerlist = getIntent().getBooleanExtra("isCustomerlist", false);
		/**
		 * Field initialisers run after the ArrayAdapter constructor returns, so getContext()
		 * already returns the context passed in when mInflater is set.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public CustomArrayAdapter(Context context, ArrayList<Customer> customers) {
			// The layout id given to the superclass is not used for rows, because getView inflates
			// customer_item itself.
			super(context, R.layout.det_item_grid, customers);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Customer item = getItem(position);
			Holder holder;
			// A view is inflated only when no recycled view is offered. A recycled view keeps its
			// Holder in the tag, along with the radio visibility set when it was first built.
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
			// The position is stored on the holder so that the click listener reads, through the
			// view's tag, the customer at the row's current position when the row is tapped.
			holder.pos = position;
			holder.txtName.setText(item.firstname);
			Log.d(TAG, "selected item id" + item.customerId);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Holder tag = (Holder) v.getTag();
					Customer selected = getItem(tag.pos);
					if (selected != null) {
						Log.d(TAG, "selected item " + selected.customerId);
						Log.d(TAG, "selected firstname " + selected.firstname);
						Log.d(TAG, "selected lastname " + selected.lastname);
						Log.d(TAG, "selected city " + selected.city);
						Log.d(TAG, "selected item email " + selected.email);
						Intent intent = new Intent(MyMapActivity.this, CustomerInfo.class);
						intent.putExtra("id", selected.customerId);
						startActivity(intent);
						// When the selected customer has an email and a UserLoginDTO is stored,
						// the same DTO is written back to preferences and okClicked is called,
						// which is empty in this class.
						if (selected.email != null) {
							UserLoginDTO userLoginDTO = Wellenix.getInstance().getPrefs().getUserLoginDTO();
							if (userLoginDTO != null) {
								Wellenix.getInstance().getPrefs().setUserLoginDTO(userLoginDTO);
								okClicked();
							}
						}
					}
				}
			});
			return convertView;
		}

		class Holder {
			int pos;
			public RadioButton rbtncheck;
			public TextView txtDesc;
			public TextView txtName;
		}
	}

	/**
	 * Shows an OK dialog with the given string resource. It posts to the UI thread, so background
	 * code may call it. isDialogDisplayed stays true while the dialog is up and is cleared after
	 * okClicked when OK is pressed.
	 */
	public void showError(final int messageID) {
		try {
		runOnUiThread(new Runnable() {

			public void run() {
				isDialogDisplayed = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
						MyMapActivity.this , android.R.style.Theme_Dialog));
				
				LinearLayout linearContainer = new LinearLayout(MyMapActivity.this);
				linearContainer.setOrientation(LinearLayout.VERTICAL);
				linearContainer.setMinimumHeight(30);
				linearContainer.setMinimumWidth(100);

				TextView txtMsg = new TextView(MyMapActivity.this);
				
				txtMsg.setText(getResources().getString(messageID));				
				txtMsg.setTextSize(20);
				txtMsg.setTextColor(getResources().getColor(R.color.actionbar_text));				
				txtMsg.setPadding(5, 5, 5, 5);				
				linearContainer.addView(txtMsg);
				
				builder.setView(linearContainer);

				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						okClicked();
						isDialogDisplayed = false;
					}
				});

				AlertDialog alertDialog = builder.show();
				alertDialog.show();
			}
		});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hook called from the error dialog's OK button and from the adapter's click handler. It is
	 * empty here, so pressing OK only closes the dialog.
	 */
	@Override
	public void okClicked() {
	}

}
