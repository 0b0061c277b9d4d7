/*
 * Shows a list of customer care contacts, taken from customer and customer-group rows held behind
 * two content URIs and refetched over SOAP when the rows are missing or older than an expiry.
 * populateCustomerData reads both tables. When a table is empty or stale it starts an AsyncTask
 * that logs in if the session has lapsed, fetches that list and writes it back through the content
 * resolver. After a customer fetch succeeds, onPostExecute stamps the download time and calls
 * populateCustomerData again, so the fresh rows are read on the second pass. The group pass
 * records which group id marks care contacts, and the customer pass keeps only customers in that
 * group for the list adapter.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.view.GifMovieView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CustomerCareNoActivity extends BaseActivity {

	String TAG = CustomerCareNoActivity.class.getName();
	ProgressDialog progressDialog;
	LinearLayout progressbar, animatedloader;
	GifMovieView gifview;
	/**
	 * Group id whose code matched "Customer Care Number" on the last group pass; the customer pass
	 * compares each row's group id against it, and it stays null until a pass has seen that group.
	 */
	String tempRegionCodeId;
	/**
	 * First names of the matched customers, rebuilt from empty on each customer pass that uses
	 * cached rows.
	 */
	ArrayList<String> tempRegionList;
	public String[] regionList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_care_no_layout);
		populateCustomerData();	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh clears both tables first, so the populateCustomerData call below finds empty
		// cursors and takes both download branches.
		if (item.getItemId() == R.id.action_refresh) {
			try {
				Log.d(TAG, "Auto After inside downloadData ");
				int count = getContentResolver().delete(
						Constant.CUSTOMER_CONTENT_URI, null, null);
				Log.d(TAG, "Auto After inside downloadData count " + count);

				int count1 = getContentResolver().delete(
						Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
				Log.d(TAG, "Auto After inside downloadData count " + count1);

			} catch (Exception e) {
				Log.d(TAG, "Exception in delete ");
			}
			populateCustomerData();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Decides per table whether the cache can be used: a table counts as usable only when it has
	 * at least one row and the shared download timestamp is younger than DISTRIBUTOR_LIST_EXPIRY.
	 * Groups are handled before customers because the customer filter needs tempRegionCodeId from
	 * the group pass.
	 */
	private void populateCustomerData() {
		Log.d(TAG, "Auto After inside initView ");
		try {
			Log.d(TAG, "Auto After inside initView try ");

			Cursor cCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, null, null, null);
			Cursor cCustomerGroup = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
			Log.d(TAG, "Auto After inside initView cCustomer " + cCustomer);

			long currentTime = System.currentTimeMillis();
			// Stays -1 if reading the stored time throws, and -1 is below any positive expiry, so
			// a failed read lets the cached rows be used.
			long elapsedSinceDownload = -1;
			try {
				// Worked example: currentTime 5000 and a stored time of 2000 give 3000, and the
				// cached rows are used only if 3000 is below the expiry constant. The same value
				// gates both tables.
				elapsedSinceDownload = currentTime- Wellenix.getInstance().getPrefs().getCustomerListDownloadTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cCustomer != null) {
				Log.d(TAG, "Auto saveCustomerListoutside count db  " + cCustomer.getCount());
			}

			if (cCustomerGroup != null && cCustomerGroup.getCount() > 0 && elapsedSinceDownload < Constant.DISTRIBUTOR_LIST_EXPIRY) {
				Log.d(TAG, "cCustomerGroup count db  " + cCustomerGroup.getCount());
				while (cCustomerGroup.moveToNext()) {
					// Column indices are looked up by name each row, so the table's column order
					// does not matter here.
					String groupCode = cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
					Log.d(TAG, "cCustomerGroup read groupCode code  " + groupCode);
					String groupId = cCustomerGroup.getString(cCustomerGroup.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
					Log.d(TAG, "cCustomerGroup read groupid  " + groupId);
					try{
						// With this flag off, neither the retailer id nor tempRegionCodeId is set,
						// and the customer pass below adds no rows.
						if(Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY){
							{
								// Match is case-insensitive; a null group code is skipped by the
								// guard.
								if (groupCode != null && groupCode.equalsIgnoreCase("Retailer")) {
									Wellenix.getInstance().getPrefs().setRetailerId(groupId);
									Log.d(TAG, "Auto get retailID  " + Wellenix.getInstance().getPrefs().getRetailerId());
								}
							}
							// If several group rows carry this code, the last one read wins.
							if (groupCode != null && groupCode.equalsIgnoreCase("Customer Care Number")) {
								tempRegionCodeId = groupId;
								Log.d(TAG, "Auto tempRegionCodeId " + tempRegionCodeId);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Closed only on this branch; the else branch closes its own cursor before
				// starting the download.
				cCustomerGroup.close();
			} else {
				Log.d(TAG, "Auto After inside cCustomerGroup initView else if ");
				if (cCustomerGroup != null) cCustomerGroup.close();
				// Only starts an async fetch, so the group rows it stores are not read in this
				// pass; tempRegionCodeId keeps whatever value an earlier pass left.
				downloadDataGroupList();
				Log.d(TAG, "Auto After inside cCustomerGroup initView else if downloaded ");

			}

			// Worked example: with tempRegionCodeId "5", rows with group ids "5", "7" and "5"
			// yield a two-entry list holding the first and third customers.
			if (cCustomer != null && cCustomer.getCount() > 0 && elapsedSinceDownload < Constant.DISTRIBUTOR_LIST_EXPIRY) {
				Log.d(TAG, "Auto saveCustomerList count inside db  " + cCustomer.getCount());
				tempRegionList = new ArrayList<String>();
				ArrayList<Customer> customerList = new ArrayList<Customer>();
				while (cCustomer.moveToNext()) {
					Customer customer = new Customer();

					// Every column is copied into the Customer, but only rows passing the group
					// filter below reach the list.
					String id = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CUSTOMER_ID));
					customer.customerId = id;
					Log.d(TAG, "Auto saveCustomerList qest id  " + id);
					String fname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_FIRSTNAME));
					customer.firstname = fname;
					Log.d(TAG, "Auto saveCustomerList qest fname  " + fname);
					String lname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_LASTNAME));
					customer.lastname = lname;
					Log.d(TAG, "Auto saveCustomerList qest lastname  " + lname);
					String mname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_MIDDLENAME));
					customer.middlename = mname;
					Log.d(TAG, "Auto saveCustomerList mname  " + mname);
					String email = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_EMAIL));
					customer.email = email;
					String groupId = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_GROUP_ID));
					customer.group_id = groupId;
					String city = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CITY));
					customer.city = city;
					Log.d(TAG, "Auto saveCustomerList city-----  " + city);
					String postcode = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_POSTCODE));
					customer.postcode = postcode;
					String telephone = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_TELEPHONE));
					customer.telephone = telephone;
					String company = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_COMPANY));
					customer.company = company;

					Log.d(TAG, "Auto depostList groupId  " + groupId);

					if (Constant.ENABLE_CUSTOMER_CARE_AND_REGISTER_COMPANY) {

						Log.d(TAG, "Auto depostList tempRegionCodeId  " + tempRegionCodeId + " = " + groupId);

						// equalsIgnoreCase returns false for a null groupId, so customers with no
						// group are dropped.
						if (tempRegionCodeId != null && tempRegionCodeId.equalsIgnoreCase(groupId)) {
							tempRegionList.add(fname);
							customerList.add(customer);
						}

					}


					Log.d(TAG, "Auto saveCustomerList fname  " + fname);
					Log.d(TAG, "Auto saveCustomerList lastname  " + lname);
					Log.d(TAG, "Auto saveCustomerList city  " + city);
					Log.d(TAG, "Auto saveCustomerList postcode  " + postcode);
					Log.d(TAG, "Auto saveCustomerList telephone  " + telephone);
					Log.d(TAG, "Auto saveCustomerList company  " + company);
					groupId = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_GROUP_ID));

				}

				cCustomer.close();
				// Runs on the UI thread from onCreate, from the refresh item or from
				// onPostExecute, so touching the ListView here is allowed.
				initView(customerList);

			}else {
				Log.d(TAG, "Auto After inside initView else if ");
				if (cCustomer != null) cCustomer.close();
				// downloadData clears both tables again before fetching customers.
				downloadData();
				Log.d(TAG, "Auto After inside initView else if downloaded ");

			}

		} catch (Exception e) {
			// Any failure in either pass, such as a missing column, ends the method with only a
			// log line and no list is set.
			Log.d(TAG, "read data " + e);
		}



	}
	
	/**
	 * Replaces the ListView's adapter with a new one on every call, so a repeat pass shows the
	 * latest filtered list rather than adding to the old one.
	 */
	private void initView(ArrayList<Customer> customers) {
		ListView listView = (ListView) findViewById(R.id.customer_no_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		CustomArrayAdapter adapter = new CustomArrayAdapter(this, customers);
		listView.setAdapter(adapter);
	}

	/**
	 * Checks connectivity first so the dialog appears at once instead of the task failing inside
	 * doInBackground.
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
	 * Called from RetrieveGroupList.doInBackground, so the inserts run on the worker thread. The
	 * Hashtable is raw, and each value is cast to CustomerGroup.
	 */
	private void saveCustomerGroupList(Hashtable customerGroup){
		if (customerGroup != null && customerGroup.size() > 0) {
			Log.d(TAG, "saveCustomerList count customers  " + customerGroup.size());
			// Only the table's values are walked; its keys are not used.
			Enumeration enumeration = customerGroup.elements();
			Log.d(TAG, "Screen after parsing ");
			while (enumeration.hasMoreElements()) {
				CustomerGroup group = (CustomerGroup) enumeration.nextElement();
				if (group != null) {
					ContentValues values = new ContentValues();

					// Null fields are left out of ContentValues rather than written as null.
					if (group.groupId != null) {
						values.put(CustomerGroup.KEY_GROUP_ID, group.groupId);
					}
					if (group.groupCode != null) {
						values.put(CustomerGroup.KEY_GROUP_CODE, group.groupCode);
					}
					Log.d(TAG, "saveCustomerList groupCode  " + group.groupCode);

					// Each insert has its own try, so one failed row is logged and the rest are
					// still inserted.
					try {
						getContentResolver().insert(
								Constant.CUSTOMER_GROUP_CONTENT_URI, values);
					} catch (Exception e) {
						Log.d(TAG, "saveCustomerList infoTask exception "
								+ e);
					}

				}
			}
			
			try {

				// Reads the table back only to log what was stored; nothing here changes state.
				Cursor c = getContentResolver()
						.query(Constant.CUSTOMER_GROUP_CONTENT_URI, null,
								null, null, null);
				Log.d(TAG, "saveCustomerList read count db  "
						+ c.getCount());

				if (c != null && c.getCount() > 0) {
					Log.d(TAG, "saveCustomerList count db  "
							+ c.getCount());
					while (c.moveToNext()) {
						String groupCode = c.getString(c
								.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
						Log.d(TAG, "saveCustomerList read groupCode code  "
								+ groupCode);
						String groupId = c.getString(c
								.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
						Log.d(TAG, "saveCustomerList read groupid  " + groupId);

					}

					c.close();

				}


			} catch (Exception e) {

				Log.d(TAG, "read data " + e);
			}
		}
	}

	/**
	 * Shows the message as the dialog title with a single OK button. The OK handler calls
	 * okClicked and clears isDialogDisplayed, but this method does not set it to true.
	 */
	public void showMyDialog(int message) {
		final String msg = getString(message);
		new AlertDialog.Builder(this)
				.setTitle(msg)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								okClicked();
								isDialogDisplayed = false;
							}
						}).show();
	}

	/**
	 * Both tables are deleted before the fetch; the group table is then refilled only when
	 * RetrieveGroupList runs on a later call.
	 */
	private void downloadData() {
		try {
			Log.d(TAG, "Auto After inside downloadData ");
			int count = getContentResolver().delete(
					Constant.CUSTOMER_CONTENT_URI, null, null);
			Log.d(TAG, "Auto After inside downloadData count " + count);

			int count1 = getContentResolver().delete(
					Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
			Log.d(TAG, "Auto After inside downloadData count " + count1);

		} catch (Exception e) {
			Log.d(TAG, "Exception in delete ");
		}
		// Without a connection no task starts, so onPostExecute never runs and the screen stays
		// empty apart from the error dialog.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Auto After inside downloadData RetrieveCustomerList ");
			new RetrieveCustomerList().execute("");
		} else {
			showError(R.string.no_internet);
		}
	}

	/**
	 * retrievedCustomerlist is written in doInBackground and read in onPostExecute; AsyncTask runs
	 * onPostExecute after doInBackground returns, which orders these two accesses.
	 */
	class RetrieveCustomerList extends AsyncTask<String, Void, Void> {

		Hashtable retrievedCustomerlist = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Which loader is shown here must match the flag that onPostExecute checks, since each
			// branch there touches only the views or dialog set up by its twin here.
			if (Constant.ENABLE_ANIMATED_LOADER) {
				// These views are kept in activity fields so onPostExecute and
				// RetrieveGroupList.onPostExecute can hide them later.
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
					Log.d("onCreate",
							"saveOrderList onPreExecute gifview  "
									+ gifview.getVisibility());
					Log.d("onCreate",
							"saveOrderList onPreExecute animatedloader  "
									+ animatedloader.getVisibility());
					Log.d("onCreate",
							"saveOrderList onPreExecute progressbar  "
									+ progressbar.getVisibility());

					// The GIF container is shown and the plain progress bar hidden.
					gifview.setVisibility(View.VISIBLE);
					animatedloader.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);

				} else {
					progressbar.setVisibility(View.VISIBLE);
					animatedloader.setVisibility(View.GONE);
					Log.d("onCreate",
							"saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "
									+ Constant.ENABLE_ANIMATED_LOADER);
					Log.d("onCreate",
							"saveOrderList onPreExecute gifview  "
									+ gifview.getVisibility());
					Log.d("onCreate",
							"saveOrderList onPreExecute animatedloader  "
									+ animatedloader.getVisibility());
					Log.d("onCreate",
							"saveOrderList onPreExecute progressbar  "
									+ progressbar.getVisibility());
				}

			} else {
				// Not cancelable, so the user cannot leave the dialog until onPostExecute
				// dismisses it.
				progressDialog = new ProgressDialog(CustomerCareNoActivity.this);
				progressDialog.setMessage("Loading...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				Log.d(TAG, "Auto After inside RetrieveCustomerList ");
			}
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				Log.d(TAG, "Auto After inside RetrieveCustomerList try ");
				try {
					Log.d(TAG, "Auto After inside RetrieveCustomerList try try ");

					// One envelope and one transport serve both the login call and the list call,
					// so the list request reuses the envelope whose output object is replaced
					// before the second call.
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					HttpTransportSE httpTransport = new HttpTransportSE(
							Constant.URL);
					String sessionId = "";
					// In ksoap2 the version tag is sent ahead of the request body, so an empty tag
					// sends the envelope without an XML declaration.
					httpTransport.setXmlVersionTag("");

					long lastLoginTime = Wellenix.getInstance().getLastLogin();
					long currentTime = System.currentTimeMillis();
					// Log in again only when the stored session has expired
					if (Wellenix.getInstance().compareTime(lastLoginTime,
							currentTime) > Constant.SESSION_EXPIRY) {
						Log.d("onCreate", "Auto asynctask doInBackground  ");

						// These envelope settings are made only on the login path; when the stored
						// session is reused, the list call goes out with the envelope defaults.
						envelope.dotNet = false;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

						SoapObject request = new SoapObject("urn:Magento",
								"login");
						request.addProperty("username", Constant.username);
						request.addProperty("apiKey", Constant.apikey);
						envelope.setOutputSoapObject(request);

						httpTransport.call("", envelope);

						Log.d("sessionId", "Auto Logging in... ");

						Object response = envelope.getResponse();

						Log.d("sessionId", "Auto Login completed.");

						// Taken as the session id for this request only; nothing in this task
						// stores it.
						sessionId = response.toString();

						Log.d("sessionId", "Auto response sessionId received");

					} else {
						sessionId = Wellenix.getInstance()
								.getSessionId();

					}

					SoapObject request = new SoapObject("urn:Magento",
							"customerCustomerList");
					// The list call carries nothing but the session id, so the server returns the
					// full customer list.
					request.addProperty("sessionId", sessionId);

					Log.d(TAG, "Auto saveCustomerList soapobj request "
							+ request.getName());
					envelope.setOutputSoapObject(request);

					httpTransport.call("", envelope);

					Object response = envelope.getResponse();

					Log.d(TAG,
							"Auto saveCustomerList soapobj response "
									+ response);

					if (response != null) {

						SoapObject retrievedCustomers = null;

						// The cast throws if the response is not a SoapObject; the inner catch
						// logs it and retrievedCustomerlist stays null.
						retrievedCustomers = (SoapObject) response;
						Log.d(TAG, "Auto saveCustomerList soapobj  "
								+ retrievedCustomers);
						Parser parser = new Parser();
						retrievedCustomerlist = parser
								.parseCustomers(retrievedCustomers);

						Log.d(TAG,
								"Auto saveCustomerList soapobj retrievedCustomerlist "
										+ retrievedCustomerlist);
						Log.d(TAG,
								"Auto saveCustomerList soapobj retrievedCustomerlist size"
										+ (retrievedCustomerlist != null ? retrievedCustomerlist.size() : 0));

						if (retrievedCustomerlist != null
								&& retrievedCustomerlist.size() > 0) {

							// Inserts run here on the worker thread before onPostExecute, so the
							// rows are stored by the time populateCustomerData re-reads them.
							saveCustomerList(retrievedCustomerlist);

						} else {
							// showError posts its dialog through runOnUiThread, so calling it from
							// this background thread is allowed.
							showError(R.string.no_data);
						}
					} else {
						showError(R.string.no_data);
					}
				} catch (Exception e) {
					// A failure at any step ends the task with retrievedCustomerlist null, so
					// onPostExecute hides the loader but does not re-populate.
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v1) {

			Log.d(TAG, "Auto After inside onPostExecute ");

			if (Constant.ENABLE_ANIMATED_LOADER) {
				progressbar.setVisibility(View.GONE);
				animatedloader.setVisibility(View.GONE);

			} else {
				// Dismisses the dialog made in onPreExecute under the same flag value.
				progressDialog.dismiss();
			}

			// On an empty or failed fetch populateCustomerData is not re-run.
			if (retrievedCustomerlist != null
					&& retrievedCustomerlist.size() > 0) {
				Log.d(TAG, "Auto After inside onPostExecute if");

				long currentTime = System.currentTimeMillis();

				// Stamping the time before re-populating makes elapsedSinceDownload about zero on
				// the next pass, so the cached-branch check passes and the list is built from the
				// new rows.
				Wellenix.getInstance().getPrefs()
						.setCustomerListDownloadTime(currentTime);
				Log.d(TAG,
						"Auto After inside onPostExecute if before initView");

				populateCustomerData();
			}

		}
	}
	
	/**
	 * Fetches the customer groups in the background and saves them through saveCustomerGroupList;
	 * unlike RetrieveCustomerList it shows no loader and does not re-run populateCustomerData when
	 * done.
	 */
	class RetrieveGroupList extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Don't do anything for now
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.URL);
				// Session handling matches RetrieveCustomerList: log in with the configured
				// username and API key only when compareTime reports the stored login older than
				// SESSION_EXPIRY, otherwise reuse the stored session id.
				String sessionId = "";
				httpTransport.setXmlVersionTag("");

				long lastLoginTime = Wellenix.getInstance().getLastLogin();
				long currentTime = System.currentTimeMillis();
				// Log in again only when the stored session has expired
				if (Wellenix.getInstance().compareTime(lastLoginTime,
						currentTime) > Constant.SESSION_EXPIRY) {
					Log.d("onCreate", "asynctask doInBackground  ");

					envelope.dotNet = false;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

					SoapObject request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					envelope.setOutputSoapObject(request);

					httpTransport.call("", envelope);

					Log.d("sessionId", "Logging in... ");

					Object response = envelope.getResponse();

					Log.d("sessionId", "Login completed.");

					sessionId = response.toString();

					Log.d("sessionId", "response sessionId received");

				} else {
					sessionId = Wellenix
							.getInstance().getSessionId();
				}
				SoapObject cuustomerGroupListRequest = new SoapObject(
						"urn:Magento", "customerGroupList");
				cuustomerGroupListRequest.addProperty("sessionId", sessionId);
				envelope.setOutputSoapObject(cuustomerGroupListRequest);

				httpTransport.call("", envelope);

				Object response = envelope.getResponse();
				// A null response skips saving with no message shown to the user.
				if (response != null) {

					SoapObject groupList;

					groupList = (SoapObject) response;
					Log.d(TAG, "saveCustomerList soapobj  "
							+ groupList);
					Parser parser = new Parser();
					// The parser returns a raw Hashtable whose values saveCustomerGroupList casts
					// to CustomerGroup.
					Hashtable customerGroup = parser.parseCustomerGroups(groupList);
					Log.d(TAG, "saveCustomerList groupList  "
							+ customerGroup);

					saveCustomerGroupList(customerGroup);
				}

			} catch (Exception e) {
				// Any failure, including a failed cast or a failed login, is logged and the task
				// ends without saving.
				Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {

			Log.d(TAG, "onPostExecute  Grouplist downloaded ");
			// The view fields may still be null here because only
			// RetrieveCustomerList.onPreExecute assigns them, hence the null checks.
			if (Constant.ENABLE_SPLASH_GIF) {
				if (gifview != null)
					gifview.setVisibility(View.GONE);
				if (animatedloader != null)
					animatedloader.setVisibility(View.GONE);

				// Clearing the field means a later call finds gifview null and skips hiding it.
				gifview = null;
			} else {

				if (progressbar != null)
					progressbar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Writes the fetched customers one row each through the content resolver on the caller's
	 * thread. Eight fields are written, each only when non-null: id, group id, first, last and
	 * middle name, city, email and telephone. Postcode and company are not put into the values.
	 */
	private void saveCustomerList(Hashtable customers) {
		if (customers != null && customers.size() > 0) {
			Log.d(TAG, "Auto saveCustomerList count customers  "
					+ customers.size());
			// Walks the Hashtable values and casts each to Customer; a null entry is skipped.
			Enumeration enumeration = customers.elements();
			Log.d(TAG, "Screen after parsing ");
			while (enumeration.hasMoreElements()) {
				Customer customer = (Customer) enumeration.nextElement();
				if (customer != null) {
					ContentValues values = new ContentValues();

					if (customer.customerId != null) {
						values.put(Customer.KEY_CUSTOMER_ID,
								customer.customerId);
					}
					Log.d("Parser", "Auto save customer customerId "
							+ customer.customerId);

					if (customer.group_id != null) {
						values.put(Customer.KEY_GROUP_ID, customer.group_id);
					}
					Log.d("Parser", "Auto save customer group_id "
							+ customer.group_id);

					if (customer.firstname != null) {
						values.put(Customer.KEY_FIRSTNAME, customer.firstname);
					}
					Log.d("Parser", "Auto save customer firstname "
							+ customer.firstname);

					if (customer.lastname != null) {
						values.put(Customer.KEY_LASTNAME, customer.lastname);
					}
					Log.d("Parser", "Auto save customer lastname "
							+ customer.lastname);
					if (customer.middlename != null) {
						values.put(Customer.KEY_MIDDLENAME, customer.middlename);
					}
					Log.d("Parser", "Auto save customer middlename "
							+ customer.middlename);
					if (customer.city != null) {
						values.put(Customer.KEY_CITY, customer.city);
					}
					Log.d("Parser", "Auto save customer city " + customer.city);
					if (customer.email != null) {
						values.put(Customer.KEY_EMAIL, customer.email);
					}
					Log.d("Parser", "Auto save customer email "
							+ customer.email);
					if (customer.telephone != null) {
						values.put(Customer.KEY_TELEPHONE, customer.telephone);
					}
					Log.d("Parser", "Auto save customer telephone "
							+ customer.telephone);

					Log.d("Parser", "Auto save customer values" + values);

					// Each insert is guarded on its own, so one failing row is logged and the loop
					// goes on.
					try {
						getContentResolver().insert(
								Constant.CUSTOMER_CONTENT_URI, values);
					} catch (Exception e) {
						Log.d(TAG, "Auto saveCustomerList infoTask exception "
								+ e);
					}

				}
			}
		}
	}

	/**
	 * Safe to call from any thread because the dialog is built on the UI thread. isDialogDisplayed
	 * is set before showing and cleared when OK is pressed or the dialog is cancelled.
	 */
	public void showError(final int msg) {
		try {
			// The caller's thread does not matter, since all view and dialog work is posted to the
			// UI thread.
			CustomerCareNoActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;
		            AlertDialog.Builder builder = new AlertDialog.Builder(
		                    new ContextThemeWrapper(CustomerCareNoActivity.this,
		                            android.R.style.Theme_Dialog));

		            LinearLayout linearLayout1 = new LinearLayout(
		                    CustomerCareNoActivity.this);
		            linearLayout1.setOrientation(LinearLayout.VERTICAL);
		            linearLayout1.setMinimumHeight(30); // Minimum Dialog height
		            // Specified
		            linearLayout1.setMinimumWidth(100); // Minimum Dialog width
		            // specified

		            TextView textView = new TextView(
		            		CustomerCareNoActivity.this); // Create a
		            // TextView
		            String text = CustomerCareNoActivity.this.getResources()
		                    .getString(msg); // Message of the
		            // error
		            textView.setText(text); // Set The text on the TextView
		            textView.setTextSize(20F);
		            textView.setTextColor(getResources().getColor(
		                    R.color.actionbar_text));
		            textView.setPadding(5, 5, 5, 5);

		            linearLayout1.addView(textView); // Display the Message in the
		            // TextView
		            builder.setView(linearLayout1); // Set the LinearLayout
		            // (TextView inside) to the
		            // dialog
		            builder.setPositiveButton(R.string.ok,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            okClicked();
		                            isDialogDisplayed = false;
		                        }
		                    });
		            // CLEAR_DIALOG_FLAG handles dismissal by back or outside touch, so the flag is
		            // cleared on that path as well as by OK.
		            builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
		            AlertDialog alert = builder.show();
		            alert.show();
					
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Builds a dialog that shows the telephone line above the name, because txtCall is added to
	 * the layout before textView. The flag is set when the dialog is built and cleared in the OK
	 * handler.
	 */
	public void showCustomerCare(final String name,final String telephone) {
		try {
			CustomerCareNoActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;
		            AlertDialog.Builder builder = new AlertDialog.Builder(
		                    new ContextThemeWrapper(CustomerCareNoActivity.this,
		                            android.R.style.Theme_Dialog));

		            LinearLayout linearLayout1 = new LinearLayout(
		                    CustomerCareNoActivity.this);
		            linearLayout1.setOrientation(LinearLayout.VERTICAL);
		            linearLayout1.setMinimumHeight(30); // Minimum Dialog height
		            // Specified
		            linearLayout1.setMinimumWidth(100); // Minimum Dialog width
		            // specified
		            linearLayout1.setOrientation(LinearLayout.VERTICAL);

		            TextView textView = new TextView(
		            		CustomerCareNoActivity.this); // Create a
		            // TextView
		            textView.setText(name); // Set The text on the TextView
		            textView.setTextSize(20F);
		            textView.setTextColor(getResources().getColor(
		                    R.color.actionbar_text));
		            textView.setPadding(5, 5, 5, 5);
		            
		            TextView txtCall = new TextView(
		            		CustomerCareNoActivity.this); // Create a
		            // TextView
		            String callNo =  "Call us On : - " + telephone;
		            txtCall.setText(callNo); // Set The text on the TextView
		            txtCall.setTextSize(20F);
		            txtCall.setTextColor(getResources().getColor(
		                    R.color.actionbar_text));
		            txtCall.setPadding(5, 5, 5, 5);
		            
		            linearLayout1.addView(txtCall);
		            
		            linearLayout1.addView(textView);
		            builder.setView(linearLayout1); // Set the LinearLayout
		            // (TextViews inside) to the
		            // dialog
		            builder.setPositiveButton(R.string.ok,
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int which) {
		                            okClicked();
		                            isDialogDisplayed = false;
		                        }
		                    });
		            AlertDialog alert = builder.show();
		            alert.show();
					
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Adapter over the filtered customers; each row shows only the first name, and tapping a row
	 * opens CustomerInfo for that customer.
	 */
	class CustomArrayAdapter extends ArrayAdapter<Customer> {
		private LayoutInflater mInflater;
		ImageLoader loader;
		/**
		 * Field initializer reads the launching Intent when the adapter is built, so it reflects
		 * the intent at construction time.
		 */
		boolean isCustomerlist = getIntent().getBooleanExtra("isCustomerlist",
				false);

		public CustomArrayAdapter(Context context, ArrayList<Customer> values) {
			super(context, R.layout.customer_item, values);

			// The inflater comes from the adapter's context, which initView passes as this
			// activity.
			mInflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Customer customer = getItem(position);

			Holder holder;

			// Recycle existing view if passed as parameter
			// This will save memory and time on Android
			// This only works if the base layout for all classes are the same
			if (convertView == null) {
				// Inflated with attachToRoot false so the ListView attaches the row itself; a
				// Holder is tagged on so recycled rows skip findViewById.
				convertView = mInflater.inflate(R.layout.customer_item, parent,
						false);
				holder = new Holder();

				holder.txtName = (TextView) convertView.findViewById(R.id.text1);
				holder.rbtncheck = (RadioButton) convertView
						.findViewById(R.id.radio);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Position must be written on every bind, not only on inflation, because a recycled
			// row is reused for a different position.
			holder.pos = position;
			holder.txtName.setText(customer.firstname);

			Log.d(TAG, "selected item id" + customer.customerId);
			Log.d(TAG, "selected item telephone" + customer.telephone);

			// A new listener is set on each bind; it reads the position from the view's tag at
			// click time, so a recycled row opens the customer it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Holder tag = (Holder) v.getTag();
					// getItem uses the position stored in the Holder, which the latest bind set.
					Customer selectedCustomerListItem = getItem(tag.pos);
					if (selectedCustomerListItem != null) {

						Log.d(TAG,
								"selected item "
										+ selectedCustomerListItem.customerId);
						Log.d(TAG,
								"selected firstname "
										+ selectedCustomerListItem.firstname);
						Log.d(TAG, "selected lastname "
								+ selectedCustomerListItem.lastname);
						Log.d(TAG, "selected city "
								+ selectedCustomerListItem.city);
						Log.d(TAG, "selected city "
								+ selectedCustomerListItem.telephone);
						Log.d(TAG,
								"selected item email "
										+ selectedCustomerListItem.email);
						Intent mIntent = new Intent(CustomerCareNoActivity.this,
								CustomerInfo.class);
						// Only the customer id is passed; the isCustomerCare extra is set to true
						// for the CustomerInfo screen.
						mIntent.putExtra("id",
								selectedCustomerListItem.customerId);
						mIntent.putExtra("isCustomerCare", true);
						startActivity(mIntent);
					}
				}
			});

			// Return the completed view to render on screen
			return convertView;
		}

		/**
		 * Caches the row's views and its current position; txtDesc is never assigned by getView.
		 */
		class Holder {
			int pos;
			public TextView txtName;
			public RadioButton rbtncheck;
			public TextView txtDesc;
		}
	}

}
