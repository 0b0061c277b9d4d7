/*
 * Shows customers from a local content provider, refills that table from a SOAP web service and
 * places customer addresses on a Google map. On create, initView reads the customer table. When
 * the table is empty, the tables are cleared and RetrieveCustomerList runs: it logs in or reuses a
 * session, fetches all customers and inserts them, then hands the same parsed table to
 * RetrieveCustomerInfo, which fetches each customer's address list and updates that customer's
 * row. onSearch runs a LIKE query over several columns and fills a list whose rows open customer
 * details or, in one mode, finish the activity with RESULT_OK. GeocoderTask turns street-and-city
 * strings into map markers. Network and geocoding calls run in AsyncTask background methods, and
 * view changes happen in onPreExecute, onPostExecute or runOnUiThread.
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
import android.text.Editable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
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

public class StoreLocatorActivity extends BaseActivity {

	/**
	 * Marker most recently added by GeocoderTask.onPostExecute; each new marker replaces the
	 * reference.
	 */
	Marker markerOptions;
	/**
	 * Position of the most recently placed marker, overwritten once per geocoded result list.
	 */
	LatLng latLng;
	private GoogleMap map;
	private MapView mapView;
	String TAG = StoreLocatorActivity.class.getName();
	/**
	 * Request types passed to initView. Only REQUEST_LAUNCH starts a download when the customer
	 * query is empty; for REQUEST_DOWNLOAD an empty result leads to no action.
	 */
	private static int REQUEST_LAUNCH = 0;
	private static int REQUEST_DOWNLOAD = 1;
	/**
	 * The storeLoading container. Child 0 is made visible while customers download and child 1
	 * once the work ends, so the tasks below need both children to exist.
	 */
	LinearLayout layout = null;
	/**
	 * searchView and searchResultView swap visibility when a search finds rows.
	 */
	LinearLayout searchView = null;
	LinearLayout searchResultView = null;
	EditText enterText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_locator);
		layout = (LinearLayout) findViewById(R.id.storeLoading);
		searchView = (LinearLayout) findViewById(R.id.searchView);
		searchResultView = (LinearLayout) findViewById(R.id.searchResultView);
		enterText = (EditText) findViewById(R.id.enterArea);
		// Reads the local table first, so a network download happens only when it returns no rows.
		initView(REQUEST_LAUNCH);
	}

	
	/**
	 * Queries the table with the current search text and shows the matching rows in the result
	 * list, or an error dialog when nothing matches.
	 */
	public void onSearch(View v){
		Editable searchEdt = enterText.getText();
		if(searchEdt != null){
			// The trimmed text is wrapped in % on both sides below, so an empty box matches every
			// row that has a non-null value in any searched column.
			String SearchText = searchEdt.toString().trim(); 
			 
			Log.d(TAG, " onSearch SearchText =" + SearchText);
			Cursor cCustList = null;
			// This first query only logs how many rows the current mode's group filter selects.
			// Its cursor is closed right after and its rows are not used. Group ids are compared
			// as the strings "16" or "17".
			if (Constant.ONLY_STORES_SEARCH) {
				cCustList = getContentResolver().query(
						Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_GROUP_ID
								+ "=?", new String[] { "16" },
						Customer.KEY_FIRSTNAME + " ASC");
			} else if (Constant.ONLY_DISTRIBUTORS) {
				cCustList = getContentResolver().query(
						Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_GROUP_ID
								+ "=?", new String[] { "17" },
						Customer.KEY_FIRSTNAME + " ASC");
			} else {
				cCustList = getContentResolver().query(
						Constant.CUSTOMER_CONTENT_URI, null, null, null, null);
			}
			Log.d(TAG, "  onSearch cCustList " + cCustList);
			if (cCustList != null) {
				Log.d(TAG, "  onSearch cCustList getcount " + cCustList.getCount());
				cCustList.close();
			}

			// Matches SearchText anywhere inside any of eight columns. Each ? gets its own copy of
			// the pattern, so the argument array must stay at eight entries. Example: SearchText
			// "pun" becomes "%pun%" and matches a row whose city contains "pun".
			Cursor cAreaSearch = getContentResolver().query(
					Constant.CUSTOMER_CONTENT_URI,
					null,
					Customer.KEY_CITY + " like ? OR " + Customer.KEY_FIRSTNAME
							+ " like ? OR " + Customer.KEY_COMPANY + " like ? OR "
							+ Customer.KEY_MIDDLENAME + " like ? OR "
							+ Customer.KEY_STREET + " like ? OR " + Customer.KEY_SUFFIX
							+ " like ? OR "+Customer.KEY_EMAIL+" like ? OR "+Customer.KEY_LASTNAME+" like ?",
					new String[] { "%" + SearchText + "%", "%" + SearchText + "%",
							"%" + SearchText + "%", "%" + SearchText + "%",
							"%" + SearchText + "%", "%" + SearchText + "%",
							"%" + SearchText + "%", "%" + SearchText + "%" }, null);
			
			Log.d(TAG, "  onSearch cAreaSearch " + cAreaSearch);
			if (cAreaSearch != null) {
				Log.d(TAG, "  onSearch cAreaSearch.getCounnt() " + cAreaSearch.getCount());
			}
			// A null cursor and a cursor with zero rows both lead to the no-result dialog.
			if (cAreaSearch != null && cAreaSearch.getCount() > 0) {
				Log.d(TAG, "saveCustomerList count db  " + cAreaSearch.getCount());
				ArrayList<Customer> customerList = new ArrayList<Customer>();
				while (cAreaSearch.moveToNext()) {

					Customer customeritem = new Customer();
					String customerId = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_CUSTOMER_ID));
					customeritem.customerId = customerId;
					Log.d(TAG, "saveCustomerList id  " + customerId);
					String group_id = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_GROUP_ID));
					customeritem.group_id = group_id;
					Log.d(TAG, "saveCustomerList grid  " + group_id);

					String firstName = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_FIRSTNAME));
					customeritem.firstname = firstName;

					String email = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_EMAIL));
					customeritem.email = email;

					String city = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_CITY));
					customeritem.city = city;

					String street = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_STREET));
					customeritem.street = street;
					Log.d(TAG, "saveCustomerList city-----  " + city);
					Log.d(TAG, "saveCustomerList street-----  " + street);

					String postcode = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_POSTCODE));
					customeritem.postcode = postcode;

					String telephone = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_TELEPHONE));
					customeritem.telephone = telephone;

					String company = cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_COMPANY));
					customeritem.company = company;

					// Filtering happens in memory. With ONLY_STORES_SEARCH set, only rows whose
					// group id equals "16" (ignoring case) are kept; otherwise every row is kept,
					// including in ONLY_DISTRIBUTORS mode. If every row is filtered out, an empty
					// list is shown instead of the no-result dialog.
					if (Constant.ONLY_STORES_SEARCH
							&& "16".equalsIgnoreCase(customeritem.group_id)) {
						customerList.add(customeritem);
					} else if (!Constant.ONLY_STORES_SEARCH) {
						customerList.add(customeritem);
					}
					Log.d(TAG, "saveCustomerList fname  " + firstName);
					Log.d(TAG, "saveCustomerList city  " + city);
					Log.d(TAG, "saveCustomerList postcode  " + postcode);
					Log.d(TAG, "saveCustomerList telephone  " + telephone);
					Log.d(TAG, "saveCustomerList company  " + company);

					cAreaSearch.getString(cAreaSearch
							.getColumnIndex(Customer.KEY_GROUP_ID));

				}
				// The cursor is closed before the adapter is built; the list holds the values
				// already read out of it.
				cAreaSearch.close();
				searchView.setVisibility(View.GONE);
				searchResultView.setVisibility(View.VISIBLE);
				
				ListView listView = (ListView) findViewById(R.id.search_details_list);
				// Single-choice mode lets the radio button in each row reflect one selection.
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				BaseAdapter baseAdapter = new CustomArrayAdapter(this,
						customerList);
				listView.setAdapter(baseAdapter);
				
			} else {
				if (cAreaSearch != null) {
					cAreaSearch.close();
				}
				// Pressing OK runs okSubmit, which clears the search box.
				showError(R.string.no_search_result);
			}
		}
		
	}
	
	/**
	 * Builds one "street city" string per customer, at the same index as in customerList, and
	 * geocodes them off the UI thread. Example: street "MG Road" and city "Pune" give "MG Road
	 * Pune"; a null street and null city give "Mumbai", and the Customer's own city field is set
	 * to "Mumbai". A null customer leaves a null slot in the array.
	 */
	private void loadMap(ArrayList<Customer> customerList) {

		String[] locations = null;
		if (customerList != null && customerList.size() > 0) {
			Log.d(TAG, "loadMap customerList  " + customerList);
			locations = new String[customerList.size()];
			for (int i = 0; i < customerList.size(); i++) {
				Customer customerItem = customerList.get(i);
				if (customerItem != null) {
					if (customerItem.city == null) {
						customerItem.city = "Mumbai";
					}
					String strLocation = (customerItem.street != null ? customerItem.street + " " : "")
							+ customerItem.city;
					Log.d(TAG, "loadMap location  " + strLocation);

					if (strLocation != null && !strLocation.equals("")) {
						locations[i] = strLocation;
					}

				}

			}
		}

		// A null or empty input list starts no geocoding.
		if (locations != null && locations.length > 0) {
			new GeocoderTask(this, locations).execute();
		}

	}

	
	
	
	/**
	 * Loads customers from the local table, or starts a download when the query returns nothing
	 * and requestType is REQUEST_LAUNCH.
	 */
	private void initView(int requestType) {
		Log.d(TAG, " void method  view-initview  initview method  ");
		Cursor cCustomer = null;
		try {
			Log.d(TAG, "void method try initView inside try  ");

			// With MAP_CUSTOMER_SELECTION, only rows of DISTRIBUTOR_GROUP_TYPE are read, unsorted;
			// otherwise every row is read, sorted by first name. In the filtered mode, an empty
			// result still triggers the download below even if other groups have rows.
			if (Constant.MAP_CUSTOMER_SELECTION) {
				cCustomer = getContentResolver().query(
						Constant.CUSTOMER_CONTENT_URI, null,
						Customer.KEY_GROUP_ID + "=?",
						new String[] { Constant.DISTRIBUTOR_GROUP_TYPE }, null);
			} else {
				cCustomer = getContentResolver().query(
						Constant.CUSTOMER_CONTENT_URI, null, null, null,
						Customer.KEY_FIRSTNAME + " ASC");
				Log.d(TAG, "onCreateView initView inside-try " + cCustomer);
				if (cCustomer != null) {
					Log.d(TAG,
							"onCreateView initView inside-try count "
									+ cCustomer.getCount());
				}
			}
			Log.d(TAG, "onCreateView initView inside try cCustomer  "
					+ cCustomer);
			// Milliseconds since the last recorded customer download, or -1 if reading the
			// preference throws. The value only goes into the log line below.
			double duration = -1;
			try {
				duration = (double) (System.currentTimeMillis() - Wellenix
						.getInstance().getPrefs().getCustomerListDownloadTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, "onCreateView initView inside try  before cCustomer "
					+ cCustomer + "Duration " + duration + "<" + "3600000");
			// When rows are present, the cached data is used and nothing is fetched. The list
			// built here is local to this block.
			if (cCustomer != null && cCustomer.getCount() > 0) {
				Log.d(TAG, "saveCustomerList count db  " + cCustomer.getCount());
				ArrayList<Customer> customerList = new ArrayList<Customer>();
				while (cCustomer.moveToNext()) {

					Customer customeritem = new Customer();
					String customerId = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_CUSTOMER_ID));
					customeritem.customerId = customerId;
					Log.d(TAG, "saveCustomerList id  " + customerId);
					String firstName = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_FIRSTNAME));
					customeritem.firstname = firstName;

					String email = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_EMAIL));
					customeritem.email = email;

					String city = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_CITY));
					customeritem.city = city;

					String street = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_STREET));
					customeritem.street = street;
					Log.d(TAG, "saveCustomerList city-----  " + city);
					Log.d(TAG, "saveCustomerList street-----  " + street);

					String postcode = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_POSTCODE));
					customeritem.postcode = postcode;

					String telephone = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_TELEPHONE));
					customeritem.telephone = telephone;

					String company = cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_COMPANY));
					customeritem.company = company;
					customerList.add(customeritem);

					Log.d(TAG, "saveCustomerList fname  " + firstName);
					Log.d(TAG, "saveCustomerList city  " + city);
					Log.d(TAG, "saveCustomerList postcode  " + postcode);
					Log.d(TAG, "saveCustomerList telephone  " + telephone);
					Log.d(TAG, "saveCustomerList company  " + company);

					cCustomer.getString(cCustomer
							.getColumnIndex(Customer.KEY_GROUP_ID));

				}
				cCustomer.close();

			} else {
				// An empty result with REQUEST_LAUNCH leads to downloadData; REQUEST_DOWNLOAD
				// falls into an empty branch.
				if (requestType == REQUEST_LAUNCH) {

					Log.d(TAG,
							"onCreateView initView inside try  before download");

					downloadData();
					Log.d("requestType", "Download data ");

				} else if (requestType == REQUEST_DOWNLOAD) {

				}

			}
		
		} catch (Exception e) {

			// Any failure in the queries or reads is only logged; the finally block still runs.
			Log.d(TAG, "read data " + e);

		} finally {
			// The rows path has already closed the cursor, so the isClosed check keeps it from
			// being closed twice.
			if (cCustomer != null && !cCustomer.isClosed()) {
				cCustomer.close();
			}
		}
	}

	/**
	 * Clears the customer and customer-group tables, then starts RetrieveCustomerList.
	 */
	private void downloadData() {
		Log.d(TAG, "onCreateView onOptionsItemSelected downloadData inside  ");
		// The offline check comes before the deletes, so cached rows survive when there is no
		// connection.
		if (!Wellenix.getInstance().isConnectingToInternet()) {
			showError(R.string.no_internet);
			return;
		}

		try {
			Log.d(TAG,
					"onCreateView onOptionsItemSelected downloadData inside try ");
			// Both the customer and customer-group tables are emptied once the connection has been
			// checked, before the download starts.
			int count = getContentResolver().delete(
					Constant.CUSTOMER_CONTENT_URI, null, null);

			int counts = getContentResolver().delete(
					Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);

			Log.d(TAG,
					"onCreateView onOptionsItemSelected downloadData inside try count "
							+ count);
			Log.d(TAG,
					"onCreateView onOptionsItemSelected downloadData inside try counts "
							+ counts);

		} catch (Exception e) {
			// A failed delete is logged and the download is still attempted.
			Log.d(TAG, "Exception in delete ");
		}
		// Connectivity is checked again. If the connection dropped since the first check, the
		// tables are already empty and only the error is shown.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG,
					"onCreateView onOptionsItemSelected downloadData inside RetrieveCustomerList() ");
			// The empty string argument is not read by doInBackground.
			new RetrieveCustomerList().execute("");
		} else {
			showError(R.string.no_internet);
		}

	}

	/**
	 * Shows a one-button dialog with the string resource display. The dialog is built inside
	 * runOnUiThread, so RetrieveCustomerList.doInBackground can call this from its background
	 * thread. isDialogDisplayed and CLEAR_DIALOG_FLAG are not declared in this class and come from
	 * the base class.
	 */
	private void showError(final int display) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// The flag stays true until OK is pressed or the dialog is cancelled.
					isDialogDisplayed = true;
					// The message is a 20sp TextView with 5-pixel padding inside a vertical
					// LinearLayout with a minimum size of 100 by 30, wrapped in the Theme_Dialog
					// style.
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
							StoreLocatorActivity.this, android.R.style.Theme_Dialog));
					LinearLayout relLayout = new LinearLayout(
							StoreLocatorActivity.this);
					relLayout.setOrientation(LinearLayout.VERTICAL);
					relLayout.setMinimumHeight(30);
					relLayout.setMinimumWidth(100);
					TextView txtView = new TextView(StoreLocatorActivity.this);
					txtView.setText(getResources().getString(display));
					float dim = (float) 20.0;
					txtView.setTextSize(dim);
					txtView.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					txtView.setPadding(5, 5, 5, 5);
					relLayout.addView(txtView);
					builder.setView(relLayout);

					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// okSubmit clears the search box before the flag is reset.
									okSubmit();
									isDialogDisplayed = false;
								}
							});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					AlertDialog alertbox = builder.show();
					alertbox.show();
				}
			});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Empties the search box after an error dialog is confirmed.
	 */
	private void okSubmit() {
		
	enterText.setText("");	
	}

	/**
	 * Rereads customers with the same group filter as initView but unsorted. It copies id, names,
	 * email, city, postcode, telephone and street into a list that is then only written to the
	 * log, and it adds no markers. RetrieveCustomerInfo calls it when its work ends.
	 */
	public void displayMap() {

		Log.d(TAG,
				"Rest RetrieveCustomerInfo display calling displayMap called inside displayMap ");

		Cursor c = null;
		if (Constant.MAP_CUSTOMER_SELECTION) {
			c = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
					Customer.KEY_GROUP_ID + "=?",
					new String[] { Constant.DISTRIBUTOR_GROUP_TYPE }, null);
		} else {
			c = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
					null, null, null);

		}
		Log.d(TAG, "oncreate cursor c " + c);
		if (c != null) {
			Log.d(TAG, "oncreate cursor c getCount " + c.getCount());
		}

		ArrayList<Customer> customerList = new ArrayList<Customer>();
		if (c != null && c.getCount() > 0) {

			while (c.moveToNext()) {
				Customer myCustomer = new Customer();
				myCustomer.customerId = c.getString(c
						.getColumnIndex(Customer.KEY_CUSTOMER_ID));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate custId"
						+ myCustomer.customerId);

				myCustomer.firstname = c.getString(c
						.getColumnIndex(Customer.KEY_FIRSTNAME));
				Log.d(TAG,
						"Rest Display RetrieveCustomerInfo populate firstname"
								+ myCustomer.firstname);

				myCustomer.lastname = c.getString(c
						.getColumnIndex(Customer.KEY_LASTNAME));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate lastname"
						+ myCustomer.lastname);

				myCustomer.email = c.getString(c
						.getColumnIndex(Customer.KEY_EMAIL));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate email"
						+ myCustomer.email);

				myCustomer.city = c.getString(c
						.getColumnIndex(Customer.KEY_CITY));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate city"
						+ myCustomer.city);

				myCustomer.postcode = c.getString(c
						.getColumnIndex(Customer.KEY_POSTCODE));
				Log.d(TAG,
						"Rest Display RetrieveCustomerInfo populate postcode"
								+ myCustomer.postcode);

				myCustomer.telephone = c.getString(c
						.getColumnIndex(Customer.KEY_TELEPHONE));
				Log.d(TAG,
						"Rest Display RetrieveCustomerInfo populate telephone"
								+ myCustomer.telephone);

				myCustomer.street = c.getString(c
						.getColumnIndex(Customer.KEY_STREET));
				Log.d(TAG, "Rest Display RetrieveCustomerInfo populate street"
						+ myCustomer.street);

				customerList.add(myCustomer);

			}
		}
		if (c != null) {
			c.close();
		}
		Log.d(TAG, "Rest RetrieveCustomerInfo display customerlist before intent "
				+ customerList);

		if (customerList != null) {
			for (int i = 0; i < customerList.size(); i++) {
				Customer customer = customerList.get(i);
				Log.d(TAG,
						"Rest RetrieveCustomerInfo display mycustomer "
								+ customer.firstname);
			}
			
			Log.d(TAG, "Rest RetrieveCustomerInfo display customerlist size "
					+ customerList.size());
		}
		
	}
	/**
	 * Only action_refresh is handled here. Every item, including refresh, is still passed to
	 * super, and super's return value is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, " inside onOptionsItemSelected ");
		Log.d(TAG, " inside onOptionsItemSelected item " + item);
		Log.d(TAG, " inside onOptionsItemSelected item " + item.getItemId());
		switch (item.getItemId()) {
		case R.id.action_refresh: {
			refreshCalled();
			Log.d(TAG, "inside onOptionsItemSelected inside switch ");
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When online, only the customer table is cleared before reloading, then the launch path runs.
	 * Because the table is now empty, it always triggers a fresh download.
	 */
	private void refreshCalled() {
		if (!Wellenix.getInstance().isConnectingToInternet()) {
			showError(R.string.no_internet);
			return;
		}
		int count = getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI,
				null, null);
		Log.d(TAG, " inside onOptionsItemSelected count" + count);
		// The table was just emptied, so initView reaches downloadData, which clears the
		// customer-group table as well before fetching.
		initView(REQUEST_LAUNCH);
	}

	/**
	 * Fetches the full customer list over SOAP on a background thread and inserts it.
	 * retrievedCustomerlist is written in doInBackground and read in onPostExecute; it stays null
	 * when the call fails before parsing.
	 */
	class RetrieveCustomerList extends AsyncTask<String, Void, Void> {
		Hashtable retrievedCustomerlist = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.d(TAG,
					"onCreateView onOptionsItemSelected RetrieveCustomerList() inside  ");

			if (layout != null) {
				Log.d(TAG,
						"onCreateView onOptionsItemSelected RetrieveCustomerList() inside tableview if");
				// Child 0 is shown and child 1 hidden for the length of the download chain.
				layout.getChildAt(0).setVisibility(View.VISIBLE);
				layout.getChildAt(1).setVisibility(View.GONE);
			}
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
		
				Log.d(TAG,
						"onCreateView onOptionsItemSelected doInBackground() inside  ");
				Object result = null;
				// Creating SOAP envelope
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				HttpTransportSE ht = new HttpTransportSE(Constant.URL);
				String sessionId = null;

				// No XML declaration is written before the envelope.
				ht.setXmlVersionTag("");
				long saveTime = Wellenix.getInstance().getLastLogin();
				SoapObject request = null;
				// A new login runs only when compareTime of the last login time and now exceeds
				// SESSION_EXPIRY; otherwise the stored session id is reused. The session id from
				// this login is used for this task only and is not stored. RetrieveCustomerInfo
				// therefore checks against the same last-login time.
				if (Wellenix.getInstance().compareTime(saveTime,
						System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
					Log.d("onCreate", "asynctask doInBackground  ");
					envelope.dotNet = false;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

					request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					envelope.setOutputSoapObject(request);
					// The SOAPAction is empty; the operation is named by the request element in
					// the urn:Magento namespace.
					ht.call("", envelope);
					Log.d("sessionId", "Logging in... ");
					result = envelope.getResponse();
					Log.d("sessionId", "Login completed.");
					// The string form of the login response is used as the session id.
					sessionId = result.toString();
					Log.d("sessionId", "response sessionId received");
				} else {
					sessionId = Wellenix.getInstance().getSessionId();
				}

				// The same envelope is reused for the list call with a new request object that
				// carries the session id.
				request = new SoapObject("urn:Magento", "customerCustomerList");
				request.addProperty("sessionId", sessionId);

				Log.d(TAG, "saveCustomerList soapobj request " + request.getName());
				envelope.setOutputSoapObject(request);
				ht.call("", envelope);
				Object response = envelope.getResponse();
				Log.d(TAG, "saveCustomerList soapobj response "
						+ response.toString());

				if (response != null) {
					SoapObject list = (SoapObject) response;
					Log.d(TAG, "saveCustomerList soapobj  " + list);

					// parseCustomers is called statically; the instance created on the previous
					// line is discarded.
					new Parser();
					retrievedCustomerlist = Parser.parseCustomers(list);
					Log.d(TAG,
							"saveCustomerList soapobj retrievedCustomerlist "
									+ retrievedCustomerlist);
					Log.d(TAG,
							"saveCustomerList soapobj retrievedCustomerlist size"
									+ retrievedCustomerlist.size());
					// Only a non-empty result is inserted. After an empty result, the tables stay
					// as downloadData left them, emptied.
					if (retrievedCustomerlist != null
							&& retrievedCustomerlist.size() > 0) {
						saveCustomerList(retrievedCustomerlist);
					}
				}

				return null;

			} catch (Exception e) {
				try {
					// Any failure in login, the list call or parsing shows unknown_error through
					// showError, which posts to the UI thread. If parsing had already filled
					// retrievedCustomerlist, onPostExecute still goes on with it.
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
					showError(R.string.unknown_error);
					return null;
				} catch (Exception e1) {

					e1.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Inserts one row per non-null Customer, in Hashtable enumeration order, which is
		 * unspecified. Only non-null fields are put. Postcode, company and middle name are never
		 * written here; postcode can arrive later from RetrieveCustomerInfo's address update.
		 */
		private void saveCustomerList(Hashtable retrievedCustomerlist) {

			if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
				Log.d(TAG, "saveCustomerList count customers  "
						+ retrievedCustomerlist.size());
				Enumeration enlist = retrievedCustomerlist.elements();
				Log.d(TAG, "Screen after parsing ");
				while (enlist.hasMoreElements()) {
					Customer item = (Customer) enlist.nextElement();
					if (item != null) {
						ContentValues values = new ContentValues();

							if (item.customerId != null) {
								values.put(Customer.KEY_CUSTOMER_ID,
										item.customerId);
							}
							if (item.group_id != null) {
								values.put(Customer.KEY_GROUP_ID, item.group_id);
							}
							if (item.firstname != null) {
								values.put(Customer.KEY_FIRSTNAME,
										item.firstname);
							}
							if (item.lastname != null) {
								values.put(Customer.KEY_LASTNAME, item.lastname);
							}
							Log.d("Parser", "save customer city " + item.city);
							if (item.city != null) {
								values.put(Customer.KEY_CITY, item.city);
							}
							if (item.street != null) {
								values.put(Customer.KEY_STREET, item.street);
							}
							Log.d("Parser", "save customer street " + item.street);

							Log.d("Parser", "save customer email " + item.email);
							if (item.email != null) {
								values.put(Customer.KEY_EMAIL, item.email);
							}

							if (item.suffix != null) {
								values.put(Customer.KEY_SUFFIX, item.suffix);
							}
							Log.d("Parser", "save customer suffix " + item.suffix);

							if (item.telephone != null) {
								values.put(Customer.KEY_TELEPHONE,
										item.telephone);
							}

						// A failed insert is logged, and the remaining customers are still
						// inserted.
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

		@Override
		protected void onPostExecute(Void result) {
		
			Log.d(TAG,
					"RetrieveCustomerList customerkey onPostExecute outside retrievedCustomerlist"
							+ retrievedCustomerlist);
			// The download time is recorded, and the address pass started, only when at least one
			// customer came back. After an empty or failed download, the time stays unchanged and
			// the loading view is hidden again.
			if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
				Log.d(TAG,
						"RetrieveCustomerList customerkey onPostExecute inside retrievedCustomerlist"
								+ retrievedCustomerlist.size());
				try {
					Wellenix
							.getInstance()
							.getPrefs()
							.setCustomerListDownloadTime(
									System.currentTimeMillis());
					// The same Hashtable instance is handed to RetrieveCustomerInfo, which reads
					// it on its own background thread. The loading child stays visible until that
					// task ends.
					RetrieveCustomerInfo info = new RetrieveCustomerInfo(
							retrievedCustomerlist);
					info.execute();
				} catch (Exception e) {
					Log.d(TAG,
							"RetrieveCustomerList customerkey onPostExecute exception "
									+ e);
				}
			} else if (layout != null) {
				layout.getChildAt(0).setVisibility(View.GONE);
				layout.getChildAt(1).setVisibility(View.VISIBLE);
			}

		}

	}

	
	/**
	 * Second pass over the downloaded customers. For each one with a non-null id, it makes one
	 * customerAddressList call and updates that customer's row with the address fields. The calls
	 * run one after another on one background thread, so N customers mean N address requests plus
	 * any logins.
	 */
	class RetrieveCustomerInfo extends AsyncTask<Void, Void, Void> {
		Hashtable retrievedCustomerlist = null;
		ProgressDialog dialog = null;

		public RetrieveCustomerInfo(Hashtable retrievedCustomerlist) {
			Log.d(TAG,
					"RetrieveCustomerList customerkey inside constructor  ");

			this.retrievedCustomerlist = retrievedCustomerlist;
			Log.d(TAG,
					"RetrieveCustomerList customerkey constructor called ");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			Log.d(TAG,
					"RetrieveCustomerList customerkey onPrexecute called ");

		}

		@Override
		protected Void doInBackground(Void... params) {

			List<ContentValues> dataList = new ArrayList<ContentValues>();
			try {

				Log.d("Doinbackground", "retrievedCustomerlist"
						+ retrievedCustomerlist);

				if (retrievedCustomerlist != null) {
					Log.d("Doinbackground", "retrievedCustomerlist size "
							+ retrievedCustomerlist.size());
				}
				Log.d("Doinbackground", "retrievedCustomerlist this.retrievedCustomerlist   "
						+ retrievedCustomerlist);
				Log.d("Doinbackground", "retrievedCustomerlist obj  "
						+ retrievedCustomerlist.elements());
				// If the table is null, this throws. The outer catch then ends the loop with no
				// updates, and onPostExecute still runs.
				Enumeration enlist = retrievedCustomerlist.elements();
				Log.d("Doinbackground", "emumeration enlist" + enlist);
				Log.d("Doinbackground", "emumeration enlist hasMoreElements"
						+ enlist.hasMoreElements());
				while (enlist.hasMoreElements()) {
					Customer customer = (Customer) enlist.nextElement();
					Log.d("Doinbackground", "customer enlist " + customer);
					// Customers without an id are skipped, since their id is both the request
					// argument and the update key.
					if (customer != null && customer.customerId != null) {
						try {

						Log.d(TAG,
								"print customer id " + customer.customerId);
						Log.d(TAG,
								"Rest RetrieveCustomerInfo doinBackground---------");

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						// This envelope uses dotNet true, unlike the login envelope in
						// RetrieveCustomerList.
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
						String sessionId = null;

						long saveTime = Wellenix.getInstance().getLastLogin();
						SoapObject request = null;
						// On expiry this task stores both the new session id and the login time.
						// The check for the next customer in the loop then compares against the
						// new time.
						if (Wellenix.getInstance()
								.compareTime(saveTime,
										System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
							request = new SoapObject("urn:Magento", "login");
							request.addProperty("username", Constant.username);
							request.addProperty("apiKey", Constant.apikey);
							// Content-Type is added as a SOAP request property in the body, not as
							// an HTTP header.
							request.addProperty("Content-Type",
									"application/xml");
							Log.d(TAG,
									"Rest RetrieveCustomerInfo login request "
											+ request.getName());
							envelope.setOutputSoapObject(request);
							HttpTransportSE ht = new HttpTransportSE(
									Constant.URL);
							// With debug on, the transport keeps request and response dumps.
							ht.debug = true;
							ht.call("", envelope);
							Object loginResult = envelope.getResponse();
							Log.d(TAG,
									"Rest RetrieveCustomerInfo loin result received");
							Log.d(TAG,
									"Rest RetrieveCustomerInfo sessionId result received");
							sessionId = loginResult.toString();
							Wellenix.getInstance().setSessionId(sessionId);

							Wellenix.getInstance().setLastLogin(
									System.currentTimeMillis());

						} else {
							sessionId = Wellenix.getInstance().getSessionId();
						}

						request = new SoapObject("urn:Magento",
								"customerAddressList");
						request.addProperty("sessionId", sessionId);

							request.addProperty("customerId",
									customer.customerId);

						Log.d(TAG,
								"Rest RetrieveCustomerInfo customerAddressList request "
										+ request.getName());

						Log.d(TAG,
								"Rest RetrieveCustomerInfo customerId -- "
										+ customer.customerId);
						envelope.setOutputSoapObject(request);
						HttpTransportSE ht = new HttpTransportSE(Constant.URL);
						ht.debug = true;
						ht.call("", envelope);
						// The response is cast to SoapObject; any other response throws and is
						// handled by this customer's catch.
						SoapObject response = (SoapObject) envelope
								.getResponse();

						Log.d(TAG,
								"Rest RetrieveCustomerInfo Response address final -- "
										+ response.toString());
						Log.d(TAG,
								"Rest RetrieveCustomerInfo Response customer.customerId -- "
										+ customer.customerId);

						Log.d(TAG,
								"RetrieveCustomerInfo response for  -- "
										+ customer.customerId + " response "
										+ response.toString());
						// The static Parser.customerList is set to null before each parse, and
						// after a non-empty result it is cleared and set to null again.
						Parser.customerList = null;
						Hashtable customerAddresslist = Parser
								.parseCustomers(response);

						Log.d(TAG,
								"Rest RetrieveCustomerInfo address list "
										+ customerAddresslist);
						Log.d("RetrieveProductTask",
								"Rest RetrieveCustomerInfo address size "
										+ customerAddresslist.size());
						if (!customerAddresslist.isEmpty()) {
							Enumeration eAddress = customerAddresslist
									.elements();
							while (eAddress.hasMoreElements()) {

								Customer addressItem = (Customer) eAddress
										.nextElement();

								Log.d(TAG,
										"Rest RetrieveCustomerInfo Customer "
												+ addressItem);
								Log.d(TAG,
										"Rest RetrieveCustomerInfo Response address final city -- "
												+ addressItem.city);
								ContentValues addressInfo = new ContentValues();
								if (addressItem != null) {
									if (addressItem.customeraddressId != null) {
										addressInfo
												.put(Customer.KEY_CUSTOMER_ADDRESS_ID,
														addressItem.customeraddressId);

										Log.d(TAG,
												"Rest RetrieveCustomerInfo customer.id "
														+ customer.customerId);
									}

									if (addressItem.firstname != null) {
										addressInfo
												.put(Customer.KEY_FIRSTNAME,
														addressItem.firstname);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.firstname"
														+ addressItem.firstname);
									}
									if (addressItem.lastname != null) {
										addressInfo.put(Customer.KEY_LASTNAME,
												addressItem.lastname);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.lastname"
														+ addressItem.lastname);
									}
									if (addressItem.city != null) {
										addressInfo.put(Customer.KEY_CITY,
												addressItem.city);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.city"
														+ addressItem.city);
									}
									if (addressItem.postcode != null) {
										addressInfo.put(Customer.KEY_POSTCODE,
												addressItem.postcode);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.postcode"
														+ addressItem.postcode);
									}
									if (addressItem.telephone != null) {
										addressInfo.put(Customer.KEY_TELEPHONE,
												addressItem.telephone);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.telephone"
														+ addressItem.telephone);
									}
									if (addressItem.street != null) {
										addressInfo.put(Customer.KEY_STREET,
												addressItem.street);
										Log.d(TAG,
												"Rest RetrieveCustomerInfo customeritem.street"
														+ addressItem.street);
									}

								}
								dataList.add(addressInfo);

								Log.d(TAG,
										"Rest RetrieveCustomerInfo address final calling update on  "
												+ customer.customerId);

								// Every address of a customer updates the row matched by that
								// customer's id. With several addresses, the one enumerated last
								// wins for each field it carries. Example: address A (city Pune,
								// postcode set) then B (city Delhi, no postcode) leave city Delhi
								// and A's postcode. Names from the address also overwrite the
								// names inserted earlier.
								int updateInfo = getContentResolver().update(
										Constant.CUSTOMER_CONTENT_URI,
										addressInfo,
										Customer.KEY_CUSTOMER_ID + " =?",
										new String[] { customer.customerId });
								Log.d(TAG,
										"Rest RetrieveCustomerInfo address final calling update done");
							}
							try {
								Parser.customerList.clear();
								Parser.customerList = null;
							} catch (Exception e) {
							}

						}

						} catch (Exception e) {
							// A failure for one customer is logged, and the loop moves on to the
							// next customer.
							Log.d(TAG, "RetrieveCustomerInfo address exception for "
									+ customer.customerId + " " + e);
						}
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Ends the loading state set by RetrieveCustomerList and rereads the updated table
			// through displayMap. This runs even if doInBackground failed early.
			super.onPostExecute(result);

			if (layout != null) {
				Log.d(TAG,
						"onCreateView onOptionsItemSelected RetrieveCustomerList() inside tableview if");
				layout.getChildAt(0).setVisibility(View.GONE);
				layout.getChildAt(1).setVisibility(View.VISIBLE);
			}
			Log.d(TAG,
					"Rest RetrieveCustomerInfo calling displayMap ");
			displayMap();
			Log.d(TAG,
					"Rest RetrieveCustomerInfo calling displayMap called ");

		}

	}

	
	
	

	
	/**
	 * Shows customers by first name, one row each. A tap either finishes the activity with
	 * RESULT_OK or opens CustomerInfo.
	 */
	class CustomArrayAdapter extends ArrayAdapter<Customer> {

		private LayoutInflater mInflater;
		ImageLoader loader;
		boolean isCustomerlist;

		public CustomArrayAdapter(Context context, ArrayList<Customer> Customer) {
			// ArrayAdapter only stores det_item_grid. Rows come from customer_item, inflated in
			// the overridden getView.
			super(context, R.layout.det_item_grid, Customer);
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// The flag is read once from the activity's intent; when true, every row's radio
			// button is hidden.
			isCustomerlist = getIntent().getBooleanExtra(
					"isCustomerlist", false);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			Customer items = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.customer_item, parent,
						false);
				holder = new Holder();
				holder.txtName = (TextView) convertView
						.findViewById(R.id.text1);
				holder.rbtncheck = (RadioButton) convertView
						.findViewById(R.id.radio);
				// Visibility is set only when a row is first inflated. Recycled rows keep it,
				// which matches because the flag is fixed for the adapter's lifetime.
				if (isCustomerlist) {
					holder.rbtncheck.setVisibility(View.GONE);
				} else {
					holder.rbtncheck.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// pos is refreshed on every bind, so a recycled row resolves the customer it shows
			// now, not the one it was first inflated for.
			holder.pos = position;
			holder.txtName.setText(items.firstname);
			Log.d(TAG, "selected item id" + items.customerId);
			// A new listener is attached on each bind. It takes the position from the view's tag,
			// not from the getView argument.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Holder holder = (Holder) view.getTag();
					Customer item = getItem(holder.pos);
					if (item != null) {

						Log.d(TAG, "selected item " + item.customerId);
						Log.d(TAG, "selected firstname " + item.firstname);
						Log.d(TAG, "selected lastname " + item.lastname);
						Log.d(TAG, "selected city " + item.city);
						Log.d(TAG, "selected item email " + item.email);
								
									// With ENABLE_DISTRIBUTOR_SELECTION and a non-null email, the
									// stored UserLoginDTO is written back as the same object and
									// the activity ends with RESULT_OK; if no DTO is stored, the
									// tap does nothing. Otherwise CustomerInfo opens with the
									// customer id and storeLocator set to true.
									if (Constant.ENABLE_DISTRIBUTOR_SELECTION
											&& item.email != null) {
										UserLoginDTO userLoginDTO = Wellenix
												.getInstance().getPrefs()
												.getUserLoginDTO();

										if (userLoginDTO != null) {
											Wellenix.getInstance().getPrefs()
													.setUserLoginDTO(userLoginDTO);
											setResult(RESULT_OK);
											finish();
										
										}
									} else {
										Intent intent = new Intent(
												StoreLocatorActivity.this,
												CustomerInfo.class);
										intent.putExtra("id",
												item.customerId);
										intent.putExtra("storeLocator", true);
										startActivity(intent);
									}
								}
							}
					
			});
			return convertView;
		}

		/**
		 * Per-row view cache stored in the row's tag; pos ties the row to its current list
		 * position.
		 */
		class Holder {
			public RadioButton rbtncheck;
			public TextView txtName;
			public TextView txtDesc;
			int pos;
		}

	}

	
	
	
	/**
	 * Geocodes location strings in the background, then adds one marker per result list and
	 * centres the camera on a fixed region.
	 */
	public class GeocoderTask extends AsyncTask<String, Void, ArrayList> {
		Context context = null;
		String[] locations = null;

		public GeocoderTask(Context context, String[] locations) {

			this.context = context;
			this.locations = locations;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.d(TAG,
					"GeocoderTask  onPrexecute called ");

		}

		// Find Address using Background Thread to avoid bogging down the UI
		protected ArrayList doInBackground(String... params) {
			// The Geocoder is built on the activity, not on the context field.
			Geocoder geocoder = new Geocoder(StoreLocatorActivity.this);
			Log.d(TAG, "MyMapFragment doinbackground "
					+ geocoder);
			ArrayList allAdresses = new ArrayList();
			try {
				Log.d(TAG, "MyMapFragment doinbackground locations "
						+ locations);
				Log.d(TAG,
						"MyMapFragment doinbackground locations length "
								+ locations.length);
				if (locations != null) {
					for (int i = 0; i < locations.length; i++) {
						Log.d(TAG,
								"MyMapFragment doinbackground locations single address "
										+ locations[i]);
						try {

							Log.d(TAG,
									"MyMapFragment doinbackground locations inside try ");
							List list = null;
							Log.d(TAG,
									"MyMapFragment doinbackground locations inside after list");

							// maxResults equals the number of locations, so with 3 locations each
							// name can yield up to 3 matches. A null entry makes
							// getFromLocationName throw IllegalArgumentException, which is logged,
							// and that slot is skipped.
							list = geocoder.getFromLocationName(
									locations[i], locations.length);
							Log.d(TAG, "MyMapFragment doinbackground locationaddress " + list);
							// Empty result lists are still added. Once any entry fails, indices in
							// allAdresses no longer line up with locations.
							if (list != null) {
								Log.d(TAG,
										"MyMapFragment doinbackground locationaddress size "
												+ list.size());
								allAdresses.add(list);
								Log.d(TAG,
										"MyMapFragment doinbackground allAdresses after Adding-- "
												+ allAdresses.size());
							}

						} catch (Exception e) {
							Log.d(TAG,
									"MyMapFragment doinbackground locations single address location"
											+ e.getMessage());
						}

					}

				}

			} catch (Exception e) {
				Log.d(TAG, "MyMapFragment doinbackground exception e "
						+ e.getMessage());
				e.printStackTrace();
			}
			// Returns a list, never null, which may be empty.
			return allAdresses;
		}

		@Override
		// Add the markers to the map
		protected void onPostExecute(ArrayList alladdresses) {
			List addresses;
			Log.d(TAG, "MyMapFragment onPostExecute alladdresses "
					+ alladdresses);
			// If null then alert the user
			if (alladdresses == null || alladdresses.size() == 0) {
				// Display short taost
				Toast.makeText(context, "No Location found",
						Toast.LENGTH_SHORT).show();
			}
			// Processing continues after the toast. With an empty list the loop below does
			// nothing, so only the loading child is hidden.
			Log.d(TAG,
					"MyMapFragment onPostExecute alladdresses size "
							+ alladdresses.size());
			// Only child 0 is hidden here; child 1 keeps whatever visibility the earlier tasks
			// set.
			if(layout != null){
				layout.getChildAt(0).setVisibility(View.GONE);	
			}
			
			
			for (int i = 0; i < alladdresses.size(); i++) {
				addresses = (List) alladdresses.get(i);
				Log.d(TAG, "MyMapFragment onPostExecute addresses "
						+ addresses);
				Log.d(TAG,
						"MyMapFragment onPostExecute addresses size "
								+ addresses.size());
				try {
					// Only the first non-null Address in each result list becomes a marker; the
					// break at the end stops the inner loop there.
					for (int j = 0; j < addresses.size(); j++) {
						Address addr = (Address) addresses.get(j);
						if (addr != null) {

							Log.d(TAG,
									"MyMapFragment onPostExecute address "
											+ j + " " + addr);
							latLng = new LatLng(addr.getLatitude(),
									addr.getLongitude());
							Log.d(TAG, "MyMapFragment onPostExecute latLng "
									+ latLng);

							// The first address line is used whenever the address has at least
							// one line (maximum line index 0 or above). An address with no lines
							// gets an empty first part, giving a title like ", Pune".
							String addressText = String.format(
									"%s, %s",
									addr.getMaxAddressLineIndex() >= 0 ? addr
											.getAddressLine(0) : "",
									addr.getLocality());
							Log.d(TAG, "MyMapFragment onPostExecute addressText "
									+ addressText);
							// The snippet holds the locality, which the click handler below uses
							// as its lookup key.
							markerOptions = map.addMarker(new MarkerOptions()
									.position(latLng).title(addressText)
									.snippet(addr.getLocality()));
							Log.d(TAG, "MyMapFragment onPostExecute markerOptions "
									+ markerOptions);
							// The map holds one click listener, so each marker replaces the one
							// set before it. Every instance behaves the same, keyed only on the
							// clicked marker's snippet. Returning true consumes the click, so the
							// map's default marker behaviour does not run.
							map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

								@Override
								public boolean onMarkerClick(Marker arg0) {

									Log.d(TAG,
											"MyMapFragment onPostExecute markerOptions arg0.getTitle() "
													+ arg0.getTitle());
									Log.d(TAG,
											"MyMapFragment onPostExecute markerOptions arg0.getSnippet() "
													+ arg0.getSnippet());
									Toast.makeText(
											StoreLocatorActivity.this,
											arg0.getSnippet(),
											Toast.LENGTH_SHORT).show();
									// The id is looked up by locality text. Markers that share a
									// locality resolve to the same id, and a null locality passes
									// null.
									String id = Wellenix
											.getInstance()
											.getCustomerAddressInfo(
													arg0.getSnippet());
									Log.d(TAG, "MyMapFragment onPostExecute markerOptions id "
											+ id);
									if (id != null) {
										Intent intent = new Intent(
												StoreLocatorActivity.this,
												CustomerInfo.class);
										intent.putExtra("id", id);
										startActivity(intent);

									} else {

										Toast.makeText(
												StoreLocatorActivity.this,
												"Address info Not found",
												Toast.LENGTH_SHORT).show();

									}
									return true;
								}
							});
							// The camera view does not depend on the markers. The bounds from (0,
							// 65) to (44, 100) have their centre at (22, 82.5), shown at zoom 4,
							// so repeating the move for each marker gives the same position.
							LatLngBounds bounds = new LatLngBounds(
									new LatLng(0, 65), new LatLng(44, 100));
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(
									bounds.getCenter(), 4));

							break;
						}

					}
				} catch (Exception e) {
					// A failure within one result list is logged, and the next list is still
					// processed.
					Log.d(TAG, "MyMapFragment onPostExecute exception "
							+ e.getMessage());
				}

			}

		}

	}
}
