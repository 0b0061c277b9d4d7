/*
 * Shows the user's sales orders in a list backed by a local content-provider cache, and downloads
 * them over SOAP when the cache is empty or stale. onCreate wipes the order list, order info and
 * order comment tables, then initView either renders the cached rows or calls downloadData, which
 * starts RetrieveOrderList. That task builds a request filter from login state, user group and
 * intent flags, stores the parsed orders through saveOrderList and, on success, stamps the
 * download time and calls initView again with REQUEST_DOWNLOAD. CustomArrayAdapter draws each row
 * with a coloured status and opens the order details or a status popup. showError moves message
 * dialogs onto the UI thread so background work can report failures, and RetrieveOrderInfo fetches
 * per-order details and item lines and writes them into the same tables.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * isDialogDisplayed, okClicked and CLEAR_DIALOG_FLAG, which showError uses, are inherited from
 * BaseActivity rather than declared here.
 */
public class SalesOrderListActivity extends BaseActivity {
	private static final String TAG = "SalesOrderListActivity";
	/**
	 * Scratch object filled by populateData; every cursor row overwrites the same fields, so after
	 * a pass it holds the values of the last row read.
	 */
	SalesOrder orderlist;
	/**
	 * Rebuilt from the cache on each successful initView read and handed to a new
	 * CustomArrayAdapter.
	 */
	ArrayList<SalesOrder> orders;
	/**
	 * Passed to initView after a download has finished, so an empty or expired cache then shows
	 * no_data instead of starting yet another download.
	 */
	private static int REQUEST_DOWNLOAD = 1;
	/**
	 * Passed to initView from onCreate; with this code an empty or expired cache starts a
	 * download.
	 */
	private static int REQUEST_LAUNCH = 0;

	private boolean isAdmin = false;
	int count = 0;
	ProgressDialog progressDialog;
	UserLoginDTO dto;
	GifMovieView gifview;
	/**
	 * Looked up in RetrieveOrderList.onPreExecute and hidden in its onPostExecute, so they are
	 * only set once a download has started.
	 */
	LinearLayout progressbar, animatedloader;
	/**
	 * Read from prefs once in onCreate; a later change to the stored customer id is not seen by
	 * refresh or by later downloads from this screen.
	 */
	String Customer_ID;
	/**
	 * Set from an intent extra; the download task checks it to filter by the customer selected in
	 * prefs.
	 */
	Boolean isOrderHistory;
	/**
	 * Set from an intent extra; when true the download filters add a type entity with the value
	 * Replacement.
	 */
	Boolean isReplacementOrders;

	/**
	 * Order matters here: flags are read before initView, because initView can start the download
	 * task, which reads isOrderHistory and isReplacementOrders in the background.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_orderlist);
		try {
			// Defaults to false when the extra is absent; an exception is only printed.
			isOrderHistory = getIntent().getBooleanExtra("isOrderHistory",
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Customer_ID = Wellenix.getInstance().getPrefs().getCustomerID();
		Log.d(TAG, "saveOrderList onCreate  Customer_ID" + Customer_ID);
		isReplacementOrders = getIntent().getBooleanExtra(
				"isReplacementOrders", false);
		Log.d("", "isReplacementOrders SalesOrderList " + isReplacementOrders
				+ REQUEST_LAUNCH + REQUEST_DOWNLOAD);
		TextView pagetitle = (TextView) findViewById(R.id.txt_brand_name2);
		if (pagetitle != null) {
			pagetitle.setText(R.string.orderlists);
		}
		// Clearing all three cache tables first means that, when the deletes succeed, the first
		// initView finds no rows and starts a fresh download. A failing delete is only logged and
		// the screen carries on.
		try {
			int ordcount = getContentResolver().delete(
					Constant.ORDER_LIST_CONTENT_URI, null, null);
			Log.d(TAG, "saveOrderList  replacement delete ORDER_LIST_CONTENT_URI count  "
					+ ordcount);
			int infocount = getContentResolver().delete(
					Constant.ORDER_INFO_CONTENT_URI, null, null);
			Log.d(TAG, "saveOrderList replacement delete ORDER_INFO_CONTENT_URI infocount  "
					+ infocount);
			ordcount = getContentResolver().delete(
					Constant.ORDER_COMMENT_CONTENT_URI, null, null);
			Log.d(TAG, "saveOrderList replacement delete ORDER_INFO_CONTENT_URI ordercount  "
					+ ordcount);
		} catch (Exception e) {
			Log.d(TAG, "Exception in delete ");
		}
		// REQUEST_LAUNCH allows initView to start a download when the cache is empty or expired.
		initView(REQUEST_LAUNCH, Customer_ID);

		// Any download started by initView runs asynchronously, so this reads whatever the order
		// list table holds right now.
		populateData();

	}

	public void dataRetrieve() {

	}

	/**
	 * The refresh action with a known customer id goes through downloadData, which clears the
	 * tables and checks connectivity first; with no id the task starts directly with an empty
	 * filter id and neither step happens.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			if (Customer_ID != null) {
				downloadData(Customer_ID);
			} else {
				new RetrieveOrderList("").execute();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the cache only when the order list table has rows and the time since the last download
	 * is below ORDER_LIST_EXPIRY. Example: stamp 1,000 ms and now 61,000 ms give durationExpiry
	 * 60,000; if that is below the limit the rows are listed, otherwise REQUEST_LAUNCH starts a
	 * download and REQUEST_DOWNLOAD shows no_data. Any exception is logged, and the finally block
	 * closes the cursors.
	 */
	private void initView(int Request, String Customer_ID) {
		Log.d(TAG, "saveOrderList initView Inside  " + Request);

		Cursor cSalesOrder = null;
		Cursor csalesordercount = null;
		try {
			cSalesOrder = getContentResolver().query(
					Constant.ORDER_LIST_CONTENT_URI, null, null, null, null);
			Log.d(TAG, "saveOrderList initview cSalesOrder  " + cSalesOrder);
			Log.d(TAG, "saveOrderList cSalesOrder Customer_ID " + Customer_ID);
			Log.d(TAG, "saveOrderList cSalesOrder.getCount()  "
					+ cSalesOrder.getCount());
			Log.d(TAG, "saveOrderList cSalesOrder  groupname  "
					+ Wellenix.getInstance().getPrefs().getGroupName());

			// Time elapsed since the order list was last downloaded
			long durationExpiry = -1;
			try {
				// If reading the stamp throws, durationExpiry stays -1, which is below any
				// positive ORDER_LIST_EXPIRY, so the cache is then treated as fresh.
				durationExpiry = System.currentTimeMillis()
						- Wellenix.getInstance().getPrefs()
								.getOrderListDownloadTime();
				Log.d(TAG, "saveOrderList cSalesOrder  duration"
						+ durationExpiry);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// This check only logs; the decision is taken by the combined test below.
			if (durationExpiry < Constant.ORDER_LIST_EXPIRY) {
				Log.d(TAG, "saveOrderList  duration is not expired"
						+ durationExpiry);
			} else {
				Log.d(TAG, "saveOrderList  duration is expired"
						+ durationExpiry);
			}
			// Both conditions must hold: rows present and not expired. An empty table or an old
			// stamp falls through to the download or error branches.
			if ((cSalesOrder != null && cSalesOrder.getCount() > 0)
					&& (durationExpiry < Constant.ORDER_LIST_EXPIRY)) {
				Log.d(TAG, "saveOrderList  inside else");
				// A second query sorted by the created-at column in descending order feeds the
				// adapter; the first cursor is used only for its row count.
				String orderby = SalesOrder.KEY_CREATED_AT + " DESC";
				csalesordercount = getContentResolver().query(
						Constant.ORDER_LIST_CONTENT_URI, null, null, null,
						orderby);
				Log.d(TAG, "saveOrderList testing count db opt "
						+ csalesordercount.getCount() + " =" + orders);
				orders = null;

				// A new list on each call keeps a second initView, such as the one after a
				// download, from appending duplicates to the earlier list.
				orders = new ArrayList<SalesOrder>();
				// The Admin group test is an alternative to the row count, so it only decides the
				// branch when the sorted query returns no rows.
				if ((csalesordercount != null && csalesordercount.getCount() > 0)
						|| (Wellenix.getInstance().getPrefs().getGroupName()
								.equals("Admin"))) {
					Log.d(TAG, "saveOrderList groupname ");
					isAdmin = true;
					// Each row becomes one SalesOrder holding just the columns the adapter shows;
					// store id, grand total, billing first name and company are not read back
					// here.
					while (csalesordercount.moveToNext()) {
						SalesOrder item = new SalesOrder();
						int index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_INCREMENT_ID);
						String incid = csalesordercount.getString(index);
						item.incrementId = incid;
						Log.d(TAG, "saveOrderList NChange incid  " + incid);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_CREATED_AT);
						String createdAt = csalesordercount.getString(index);
						item.createdAt = createdAt;
						Log.d(TAG, "saveOrderList createAt  " + createdAt);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_TOTAL_QTY_ORDERED);
						String qty = csalesordercount.getString(index);
						item.total_qty_ordered = qty;
						Log.d(TAG, "saveOrderList totqty  " + qty);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_STATUS);
						String status = csalesordercount.getString(index);
						item.status = status;
						Log.d(TAG, "0ncre status  " + status);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_CUSTOMER_ID);
						String customerID = csalesordercount.getString(index);
						item.customerId = customerID;
						Log.d(TAG, "saveOrderList  NChange customer  "
								+ customerID);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_CUSTOMER_FIRSTNAME);
						String custfirstname = csalesordercount
								.getString(index);
						item.customer_firstname = custfirstname;
						Log.d(TAG, "saveOrderList  NChange custname  "
								+ custfirstname);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_CUSTOMER_LASTNAME);
						String custlastname = csalesordercount.getString(index);
						item.customer_lastname = custlastname;
						Log.d(TAG, "saveOrderList  NChange lname  "
								+ custlastname);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_BILLING_LASTNAME);
						String blastname = csalesordercount.getString(index);
						item.billing_lastname = blastname;
						Log.d(TAG, "saveOrderList blastname  " + blastname);

						index = csalesordercount
								.getColumnIndex(SalesOrder.KEY_SHIPPING_FIRSTNAME);
						String shipfristname = csalesordercount
								.getString(index);
						item.shipping_firstname = shipfristname;
						Log.d(TAG, "saveOrderList  NChange shipFirstname  "
								+ shipfristname);
						orders.add(item);
						Log.d(TAG, "saveOrderList fname  " + incid);
						Log.d(TAG, "saveOrderList city  " + createdAt);
						Log.d(TAG, "saveOrderList postcode  " + qty);
						Log.d(TAG, "saveOrderList status  " + status);
						Log.d(TAG, "saveOrderList custname  " + custfirstname);

					}
					csalesordercount.close();
					// Single choice mode is set, but each row's own click listener in the adapter
					// opens the order details.
					ListView lv = (ListView) findViewById(R.id.sales_orderlistview);
					lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lv.setAdapter(new CustomArrayAdapter(this, orders,
							R.layout.single_orderlist));
					// Re-reads the table into orderlist after the adapter is built.
					populateData();

				} else {
					Log.d(TAG, "saveOrderList no_data init  with no duration expiry constant");
					showError(R.string.no_ordes);
				}
			} else if (Request == REQUEST_DOWNLOAD) {
				Log.d(TAG, "saveOrderList no_data init  with duration expiry constant REQUEST_DOWNLOAD");
				showError(R.string.no_data);

			} else {
				// REQUEST_LAUNCH with an empty or expired cache: fetch the list from the server.
				Log.d(TAG, "saveOrderList no_data init  with duration expiry constant");
				Log.d("requestType", "Download count " + count);

				Log.d(TAG, "saveOrderList before calling downloadData  "
						+ Customer_ID);
				downloadData(Customer_ID);
				Log.d("requestType", "Download data ");
			}
		} catch (Exception e) {
			Log.d(TAG, "saveOrderList read data " + e.getMessage());
		} finally {
			if (cSalesOrder != null) {
				cSalesOrder.close();
			}
			if (csalesordercount != null) {
				csalesordercount.close();
			}
		}
	}

	/**
	 * The three tables are cleared before the connectivity check, so an offline call leaves the
	 * cache empty and shows no_internet. A null id becomes an empty string, which the task reads
	 * as "no customer id filter".
	 */
	private void downloadData(String Customer_ID) {
		try {
			int count = getContentResolver().delete(
					Constant.ORDER_LIST_CONTENT_URI, null, null);
			Log.d(TAG, "saveOrderList delete ORDER_LIST_CONTENT_URI count  "
					+ count);

			int infocount = getContentResolver().delete(
					Constant.ORDER_INFO_CONTENT_URI, null, null);
			getContentResolver().delete(
					Constant.ORDER_COMMENT_CONTENT_URI, null, null);
			Log.d(TAG, "saveOrderList delete ORDER_INFO_CONTENT_URI infocount  "
					+ infocount);
		} catch (Exception e) {
			Log.d(TAG, "Exception in delete ");
		}

		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "saveOrderList delete ORDER_LIST_CONTENT_URI Cust_id  "
					+ Customer_ID);
			if (Customer_ID != null) {
				new RetrieveOrderList(Customer_ID).execute();
			} else {
				new RetrieveOrderList("").execute();
			}
		} else {
			showError(R.string.no_internet);
		}
	}

	/**
	 * Runs on the background thread, called from RetrieveOrderList.doInBackground. Each value in
	 * the table becomes one inserted row; keys are ignored and Hashtable enumeration order is
	 * unspecified. Only non-null fields are put, so absent fields are left to the provider's
	 * column defaults. Rows are appended without checking for duplicates, which relies on
	 * downloadData or onCreate having cleared the table. A null or empty table stores nothing.
	 */
	private void saveOrderList(Hashtable customerlist) {
		ContentValues values = null;
		List list = new ArrayList();
		if (customerlist != null && customerlist.size() > 0) {
			Log.d(TAG, "saveOrderList count customers  "
					+ customerlist.size());
			Enumeration customerenum = customerlist.elements();
			Log.d(TAG, "Screen after parsing ");
			while (customerenum.hasMoreElements()) {
				SalesOrder salesorderinfooc = (SalesOrder) customerenum
						.nextElement();
				values = new ContentValues();
				if (salesorderinfooc != null) {
					if (salesorderinfooc.customerId != null) {
						values.put(SalesOrder.KEY_CUSTOMER_ID,
								salesorderinfooc.customerId);
					}
					Log.d("Parser", "save order NChange customerId "
							+ salesorderinfooc.customerId);

					if (salesorderinfooc.incrementId != null) {
						values.put(SalesOrder.KEY_INCREMENT_ID,
								salesorderinfooc.incrementId);
					}
					Log.d("Parser", "save order NChange incrementId "
							+ salesorderinfooc.incrementId);

					if (salesorderinfooc.createdAt != null) {
						values.put(SalesOrder.KEY_CREATED_AT,
								salesorderinfooc.createdAt);
					}
					Log.d("Parser", "save order createdAt "
							+ salesorderinfooc.createdAt);
					if (salesorderinfooc.storeId != null) {
						values.put(SalesOrder.KEY_STORE_ID,
								salesorderinfooc.storeId);
					}
					Log.d("Parser", "save order storeId "
							+ salesorderinfooc.storeId);
					if (salesorderinfooc.grand_total != null) {
						values.put(SalesOrder.KEY_GRAND_TOTAL,
								salesorderinfooc.grand_total);
					}
					Log.d("Parser", "save order grand_total "
							+ salesorderinfooc.grand_total);
					if (salesorderinfooc.customer_lastname != null) {
						values.put(SalesOrder.KEY_CUSTOMER_LASTNAME,
								salesorderinfooc.customer_lastname);
					}
					Log.d("Parser", "save order NChange customer_lastname "
							+ salesorderinfooc.customer_lastname);

					if (salesorderinfooc.total_qty_ordered != null) {
						values.put(SalesOrder.KEY_TOTAL_QTY_ORDERED,
								salesorderinfooc.total_qty_ordered);
					}
					Log.d("Parser", "save order total_qty_ordered "
							+ salesorderinfooc.total_qty_ordered);
					if (salesorderinfooc.customer_firstname != null) {
						values.put(SalesOrder.KEY_CUSTOMER_FIRSTNAME,
								salesorderinfooc.customer_firstname);
					}
					Log.d("Parser", "save order NChange customer_firstname "
							+ salesorderinfooc.customer_firstname);
					if (salesorderinfooc.billing_firstname != null) {
						values.put(SalesOrder.KEY_BILLING_FIRSTNAME,
								salesorderinfooc.billing_firstname);
					}
					Log.d("Parser", "save order NChange billing_firstname "
							+ salesorderinfooc.billing_firstname);
					if (salesorderinfooc.billing_company != null) {
						values.put(SalesOrder.KEY_BILLING_COMPANY,
								salesorderinfooc.billing_company);
					}
					Log.d("Parser", "save order NChange billing_company "
							+ salesorderinfooc.billing_company);
					if (salesorderinfooc.billing_lastname != null) {
						values.put(SalesOrder.KEY_BILLING_LASTNAME,
								salesorderinfooc.billing_lastname);
					}
					Log.d("Parser", "save order NChange billing_lastname "
							+ salesorderinfooc.billing_lastname);
					if (salesorderinfooc.shipping_firstname != null) {
						values.put(SalesOrder.KEY_SHIPPING_FIRSTNAME,
								salesorderinfooc.shipping_firstname);
					}
					Log.d("Parser", "save order NChange shipping_firstname "
							+ salesorderinfooc.shipping_firstname);
					if (salesorderinfooc.status != null) {
						values.put(SalesOrder.KEY_STATUS,
								salesorderinfooc.status);
					}
					Log.d("Parser", "save order status "
							+ salesorderinfooc.status);

					// Each order is inserted in its own try, so one failing insert is logged and
					// the loop moves on to the next order.
					try {
						list.add(values);

						Uri uri = getContentResolver().insert(
								Constant.ORDER_LIST_CONTENT_URI, values);

						// These two queries only feed the log lines below, and both cursors are
						// closed afterwards; an exception here also lands in the catch.
						String selection = SalesOrder.KEY_CUSTOMER_ID + "=?";
						String[] selectionArgs = { Wellenix.getInstance()
								.getPrefs().getCustomerID() };

						Cursor in = getContentResolver().query(
								Constant.ORDER_LIST_CONTENT_URI, null,
								selection, selectionArgs, null);
						Cursor c = getContentResolver().query(
								Constant.ORDER_LIST_CONTENT_URI, null, null,
								null, null);
						if (c != null) {
							c.close();
						}
						Log.d(TAG, "saveOrderList in  " + in);
						Log.d(TAG, "saveOrderList in.getCount()  "
								+ in.getCount());
						Log.d(TAG, "saveOrderList in getCustomerID() "
								+ Wellenix.getInstance().getPrefs()
										.getCustomerID());
						in.close();
					} catch (Exception e) {
						Log.d(TAG, "saveOrderList infoTask exception " + e);

					}
				}
			}
		}

	}

	/**
	 * One download of the order list. filtercust_id is the customer id to filter by, where an
	 * empty string means none. retrieveOrderList is set in the background and read in
	 * onPostExecute to decide whether the download succeeded.
	 */
	class RetrieveOrderList extends AsyncTask<String, Void, Void> {
		Hashtable retrieveOrderList = null;
		String filtercust_id;

		public RetrieveOrderList(String filtercust_id) {
			this.filtercust_id = filtercust_id;

		}

		/**
		 * Runs on the UI thread before the download; ENABLE_ANIMATED_LOADER chooses between the
		 * animated loader and the plain progress bar.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			gifview = (GifMovieView) findViewById(R.id.gifview);
			progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
			animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);

			if (Constant.ENABLE_ANIMATED_LOADER) {
				gifview.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			} else {
				progressbar.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.GONE);
			}

		}

		/**
		 * Runs off the UI thread in four steps: session, filters, salesOrderList call, parse and
		 * save. Any exception shows no_data through showError and leaves retrieveOrderList null,
		 * so onPostExecute skips initView.
		 */
		@Override
		protected Void doInBackground(String... params) {
			SoapSerializationEnvelope envelope;

			try {
				envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER11);
				
				HttpTransportSE samplingReslut = new HttpTransportSE(
						Constant.URL);
				// An empty version tag means the request body is sent with no XML declaration in
				// front of it.
				samplingReslut.setXmlVersionTag("");

				// Log in again only when the cached session has expired
				String sessionid = null;
				// compareTime works on the last login time and the current time; past
				// SESSION_EXPIRY a login call returns a fresh session id. That id is used for this
				// request only and, unlike in RetrieveOrderInfo, is not stored back.
				long any = Wellenix.getInstance().getLastLogin();
				long now = System.currentTimeMillis();
				if (Wellenix.getInstance().compareTime(any, now) > Constant.SESSION_EXPIRY) {
					SoapObject entity1 = new SoapObject("urn:Magento", "login");
					entity1.addProperty("username", Constant.username);
					entity1.addProperty("apiKey", Constant.apikey);
					envelope.dotNet = false;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
					envelope.setOutputSoapObject(entity1);
					samplingReslut.call("", envelope);
					Object obj = envelope.getResponse();

					sessionid = obj.toString();
				} else {
					sessionid = Wellenix.getInstance().getSessionId();
				}

				SoapObject entityFilters = null;
				// The saved login details supply shop name and city to the non-login branch and to
				// the group branch when no customer id is given.
				dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
				// Only the first matching branch builds the filter: non-login history, then
				// selected-customer history, then non-salesman groups, then salesman or no group.
				if (Constant.ENABLE_ORDERHISTORY_FOR_NON_LOGIN
						&& !Wellenix.getInstance().getPrefs().getIsLogin()) {
					// Matches billing first name to the shop name and billing last name to the
					// city from the saved login details.
					SoapObject associateArray = new SoapObject("urn:Magento",
							"associativeArray");
					SoapObject entitycity = new SoapObject("urn:Magento",
							"associativeEntity");
					SoapObject entityname = new SoapObject("urn:Magento",
							"associativeEntity");
					entityname.addProperty("key", "billing_firstname");
					entityname.addProperty("value", dto.getShopName());
					entitycity = new SoapObject("urn:Magento",
							"associativeEntity");
					entitycity.addProperty("key", "billing_lastname");
					entitycity.addProperty("value", dto.getCity());

					associateArray.addProperty("associativeEntity", entityname);
					associateArray.addProperty("associativeEntity", entitycity);
					entityFilters = new SoapObject("urn:Magento", "filters");
					entityFilters.addProperty("filter", associateArray);
				}

				else if (isOrderHistory) {
					// History for a customer chosen elsewhere and kept in prefs, matched on
					// billing first name and billing last name.
					SoapObject associateArray = new SoapObject("urn:Magento",
							"associativeArray");
					SoapObject entitycity = new SoapObject("urn:Magento",
							"associativeEntity");
					SoapObject entityname = new SoapObject("urn:Magento",
							"associativeEntity");
					entityname.addProperty("key", "billing_firstname");
					entityname.addProperty(
							"value",
							Wellenix.getInstance().getPrefs()
									.getSelectedCustomerName());
					entitycity = new SoapObject("urn:Magento",
							"associativeEntity");
					entitycity.addProperty("key", "billing_lastname");

					entitycity.addProperty("value",
							Wellenix.getInstance().getPrefs()
									.getSelectedCustomerCity());

					associateArray.addProperty("associativeEntity", entityname);
					associateArray.addProperty("associativeEntity", entitycity);
					entityFilters = new SoapObject("urn:Magento", "filters");
					entityFilters.addProperty("filter", associateArray);
					// The selection is cleared once the filter is built, so a later request does
					// not reuse this customer.
					Wellenix.getInstance().getPrefs()
							.setSelectedCustomerName(null);
					Wellenix.getInstance().getPrefs()
							.setSelectedCustomerCity(null);
				} else if (Wellenix.getInstance().getPrefs().getGroupName() != null
						&& !Wellenix.getInstance().getPrefs().getGroupName()
								.equalsIgnoreCase(CustomerGroup.KEY_SALESMAN)) {
					// A non-empty filtercust_id gives a customer_id filter; otherwise the shop
					// name and city of the logged-in user are used. Example: empty id, shop "A",
					// city "B", replacement on gives customer_firstname=A, customer_lastname=B and
					// type=Replacement.
					SoapObject associateArray = new SoapObject("urn:Magento",
							"associativeArray");
					SoapObject entityCustomerID = null;
					SoapObject entityname = null;
					SoapObject entitycity = null;
					SoapObject entityOrderType = null;
					if (filtercust_id != null && filtercust_id.length() > 0) {
						entityCustomerID = new SoapObject("urn:Magento",
								"associativeEntity");
						// When not logged in, the customer id entity is still created and added,
						// but it carries no key or value.
						if (Wellenix.getInstance().getPrefs().getIsLogin()) {
							entityCustomerID.addProperty("key", "customer_id");
							entityCustomerID.addProperty("value", filtercust_id);
						}
						if (isReplacementOrders) {
							entityOrderType = new SoapObject("urn:Magento",
									"associativeEntity");
							entityOrderType.addProperty("key", "type");
							entityOrderType.addProperty("value", "Replacement");
						}
						Log.d(TAG, "salesOrderList soapobj entityCustomerID "
								+ entityCustomerID);
					}
					Log.d(TAG, "salesOrderList soapobj entityCustomerID "
							+ entityCustomerID);

					if (entityCustomerID != null) {

						associateArray.addProperty("associativeEntity",
								entityCustomerID);
						if (isReplacementOrders) {
							associateArray.addProperty("associativeEntity",
									entityOrderType);
						}
					} else {
						// No customer id: filter by the logged-in shop name and city
						entityname = new SoapObject("urn:Magento",
								"associativeEntity");
						// The key and value are set only for a non-empty shop name; an empty one
						// still yields an entity with no properties, which is added below because
						// it is not null.
						if (dto != null && dto.getShopName() != null
								&& dto.getShopName().length() > 0) {
							entityname.addProperty("key", "customer_firstname");
							entityname.addProperty("value", dto.getShopName());
							if (isReplacementOrders) {
								entityOrderType = new SoapObject("urn:Magento",
										"associativeEntity");
								entityOrderType.addProperty("key", "type");
								entityOrderType.addProperty("value",
										"Replacement");
							}
						}
						Log.d(TAG, "salesOrderList soapobj entityFirstname "
								+ entityname);

						entitycity = new SoapObject("urn:Magento",
								"associativeEntity");
						if (dto != null && dto.getCity() != null
								&& dto.getCity().length() > 0) {
							entitycity.addProperty("key", "customer_lastname");
							entitycity.addProperty("value", dto.getCity());
							Log.d(TAG, "salesOrderList soapobj entityCity "
									+ entitycity);
						}

						// Entities are added whenever the corresponding dto field is non-null,
						// whether or not they received a key and value above.
						if (dto.getShopName() != null) {
							if (entityname != null)
								associateArray.addProperty(
										"associativeEntity", entityname);
						}
						if (dto.getCity() != null) {
							if (entitycity != null)

								associateArray.addProperty(
										"associativeEntity", entitycity);

						}
						if (isReplacementOrders) {
							associateArray.addProperty("associativeEntity",
									entityOrderType);
						}
						Log.d(TAG, "salesOrderList soapobj filter "
								+ associateArray);

					}
					entityFilters = new SoapObject("urn:Magento", "filters");
					entityFilters.addProperty("filter", associateArray);

					Log.d(TAG, "salesOrderList soapobj if filters "
							+ entityFilters);
				} else {
					// Salesman or no group: filter by the sales customer id kept in prefs.
					Log.d(TAG,
							"salesOrderList soapobj inside salesman & admin "
									+ Wellenix.getInstance().getPrefs()
											.getCustomerID());
					SoapObject associateArray = new SoapObject("urn:Magento",
							"associativeArray");
					SoapObject entityCustomerID = null;
					SoapObject entityOrderType = null;
					// With a sales customer id the filter gets customer_id and, for replacements,
					// type=Replacement, both added further down.
					if (Wellenix.getInstance().getPrefs().getSalesCustomerID() != null
							&& Wellenix.getInstance().getPrefs()
									.getSalesCustomerID().length() > 0) {
						entityCustomerID = new SoapObject("urn:Magento",
								"associativeEntity");
						entityCustomerID.addProperty("key", "customer_id");
						entityCustomerID.addProperty("value",
								Wellenix.getInstance().getPrefs()
										.getSalesCustomerID());
						Log.d(TAG,
								"salesOrderList soapobj isReplacementOrders "
										+ isReplacementOrders);
						if (isReplacementOrders) {
							entityOrderType = new SoapObject("urn:Magento",
									"associativeEntity");
							entityOrderType.addProperty("key", "type");
							entityOrderType.addProperty("value", "Replacement");
						}
						Log.d(TAG, "salesOrderList soapobj entityCustomerID "
								+ entityCustomerID);
					} else if (isReplacementOrders) {
						// No sales customer id: only the replacement type filter is added; without
						// that flag the filter array stays empty.
						entityOrderType = new SoapObject("urn:Magento",
								"associativeEntity");
						entityOrderType.addProperty("key", "type");
						entityOrderType.addProperty("value", "Replacement");
						associateArray.addProperty("associativeEntity",
								entityOrderType);
					}
					Log.d(TAG, "salesOrderList soapobj entityCustomerID "
							+ entityCustomerID);

					if (entityCustomerID != null) {
						associateArray.addProperty("associativeEntity",
								entityCustomerID);
						if (isReplacementOrders) {
							associateArray.addProperty("associativeEntity",
									entityOrderType);
						}
					}
					entityFilters = new SoapObject("urn:Magento", "filters");
					entityFilters.addProperty("filter", associateArray);

					Log.d(TAG, "salesOrderList soapobj else filters "
							+ entityFilters);
				}

				// The salesOrderList call sends the session id and the filters chosen above on the
				// same envelope and transport used for any login.
				SoapObject entity = new SoapObject("urn:Magento",
						"salesOrderList");

				entity.addProperty("sessionId", sessionid);
				entity.addProperty("filters", entityFilters);

				envelope.setOutputSoapObject(entity);
				samplingReslut.call("", envelope);
				Object response = envelope.getResponse();
				if (response != null) {
					SoapObject result = (SoapObject) response;
					Parser parser = new Parser();

					// Resets the parser's shared static state so results from an earlier parse do
					// not carry into this one.
					parser.insideCount = 0;
					parser.orderList = null;

					// Only the values of the returned table are used by saveOrderList; an empty
					// table shows no_data and a null response shows no_orders.
					retrieveOrderList = parser.parseOrders(result);
					if (retrieveOrderList != null
							&& retrieveOrderList.size() > 0) {
						saveOrderList(retrieveOrderList);
					} else {
						showError(R.string.no_data);
					}
				} else {
					showError(R.string.no_orders);
				}

				return null;
			} catch (Exception e) {
				try {
					e.printStackTrace();
					showError(R.string.no_data);

				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
			return null;
		}

		/**
		 * Hides both loaders whether or not the download worked. On success the download time is
		 * stamped before initView, so durationExpiry is near zero and the cached list is shown;
		 * REQUEST_DOWNLOAD stops a second download if the table is still empty.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressbar.setVisibility(View.GONE);
			animatedloader.setVisibility(View.GONE);
			if (retrieveOrderList != null && retrieveOrderList.size() > 0) {
				Wellenix.getInstance().getPrefs()
						.setOrderListDownloadTime(System.currentTimeMillis());
				Log.d(TAG, "salesOrderList onpostexecute ");
				Log.d(TAG, "salesOrderList onpostexecute REQUEST_LAUNCH"
						+ REQUEST_LAUNCH);
				try {
					initView(REQUEST_DOWNLOAD, filtercust_id);
				} catch (Exception e) {
					Log.d(TAG, "salesOrderList onpostexecute exception "
							+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Walks every row of the order list table into the single orderlist object, so each row
	 * overwrites the previous one and nothing is rendered. The cursor is closed at the end.
	 */
	public void populateData() {

		orderlist = new SalesOrder();

		Cursor cursor = getContentResolver().query(
				Constant.ORDER_LIST_CONTENT_URI, null, null, null, null);

		Log.d(TAG, "oncreate cursor c" + cursor);
		Log.d(TAG, "oncreate cursor c" + cursor.getCount());
		if (cursor != null && cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				int index = cursor
						.getColumnIndex(SalesOrder.KEY_INCREMENT_ID);
				orderlist.incrementId = cursor.getString(index);
				Log.d(TAG, "populate orderlist.incrementId  "
						+ orderlist.incrementId);
				index = cursor.getColumnIndex(SalesOrder.KEY_CREATED_AT);
				orderlist.createdAt = cursor.getString(index);
				Log.d(TAG, "populate orderlist.createdAt  "
						+ orderlist.createdAt);
				index = cursor.getColumnIndex(SalesOrder.KEY_STATUS);
				orderlist.status = cursor.getString(index);
				Log.d(TAG, "populate status" + orderlist.status);
				index = cursor
						.getColumnIndex(SalesOrder.KEY_CUSTOMER_FIRSTNAME);
				orderlist.customer_firstname = cursor.getString(index);
				Log.d(TAG, "populate customer_firstname"
						+ orderlist.customer_firstname);
				index = cursor
						.getColumnIndex(SalesOrder.KEY_CUSTOMER_LASTNAME);
				orderlist.customer_lastname = cursor.getString(index);
				Log.d(TAG, "populate customer_lastname"
						+ orderlist.customer_lastname);
				index = cursor
						.getColumnIndex(SalesOrder.KEY_BILLING_LASTNAME);
				orderlist.billing_lastname = cursor.getString(index);
				Log.d(TAG, "populate customer_lastname"
						+ orderlist.billing_lastname);
				index = cursor
						.getColumnIndex(SalesOrder.KEY_SHIPPING_FIRSTNAME);
				orderlist.shipping_firstname = cursor.getString(index);
				Log.d(TAG, "populate shipping_firstname"
						+ orderlist.shipping_firstname);

			}
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	/**
	 * Builds each list row from a SalesOrder: reference or increment id, customer name, formatted
	 * date and a coloured status label, plus click handlers for the status and the whole row.
	 */
	class CustomArrayAdapter extends ArrayAdapter<SalesOrder> {

		private LayoutInflater mInflater;

		private int layout;
		String[] data;
		ImageLoader loader;

		public CustomArrayAdapter(Context context, ArrayList<SalesOrder> details,
				int layoutId) {
			// The given list becomes the adapter's backing data, and getItem(position) reads from
			// it.
			super(context, layoutId, details);
			layout = layoutId;
			Log.d(TAG, "CustomArrayAdapter Inside ");
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates a fresh row on every call and does not reuse convertView, so the Holder only
		 * groups the views of this one row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "CustomArrayAdapter Inside getView ");
			Holder holder = new Holder();
			final SalesOrder oItem = getItem(position);
			Log.d(TAG, "CustomArrayAdapter Inside getView inside convertView ");
			convertView = mInflater.inflate(layout, parent, false);
			holder.incid = (TextView) convertView.findViewById(R.id.inc_id);

			// A shipping first name containing '#' holds the order reference number
			final String refNo = oItem.shipping_firstname;
			Log.d(TAG, "CustomArrayAdapter Inside getView inside refNo "
					+ refNo);
			// A value that contains '#', such as "Ref#7", is shown as is in place of the increment
			// id.
			if (refNo != null && refNo.contains("#") && holder.incid != null) {
				holder.incid.setText(refNo);
				Log.d(TAG,
						"CustomArrayAdapter Inside getView inside convertView holder.incid"
								+ holder.incid);

				Log.d(TAG,
						"CustomArrayAdapter Inside getView inside NChange convertView oitem.incid "
								+ oItem.shipping_firstname);
				Log.d(TAG,
						"CustomArrayAdapter Inside getView inside NChange convertView oitem.customer_firstname "
								+ oItem.customer_firstname);
			} else {
				// Without a '#' reference, "NA" is shown when ENABLE_ORDER_REF is set, otherwise
				// the increment id.
				if (Constant.ENABLE_ORDER_REF) {
					holder.incid.setText("NA");
				} else {
					holder.incid.setText(oItem.incrementId);
				}
			}
			LinearLayout custname = (LinearLayout) convertView
					.findViewById(R.id.customer_name_list);
			// The customer name block is made visible for every row.
			custname.setVisibility(View.VISIBLE);
			holder.custName = (TextView) convertView
					.findViewById(R.id.cust_name);
			holder.custName.setText(oItem.customer_firstname);

			// covertDate reformats the stored date; when createdAt is null the layout's default
			// text stays in place.
			if (oItem.createdAt != null) {
				String unformattedDate = oItem.createdAt;
				String formatedDate = Wellenix.getInstance().covertDate(
						unformattedDate);
				Log.d(TAG, " SalesComment convertView Date " + formatedDate);
				holder.createAt = (TextView) convertView
						.findViewById(R.id.create_at);
				holder.createAt.setText(formatedDate);

			}

			Log.d(TAG, "CustomArrayAdapter Inside outside if oItem.status "
					+ oItem.status);

			Log.d(TAG, "CustomArrayAdapter Inside outside if status1"
					+ "pending");
			holder.status_order = (TextView) convertView
					.findViewById(R.id.order_status);

			// Each status group below is a separate if that capitalises the first letter, so
			// "pending" shows as "Pending" in its own colour. A status none of them names keeps
			// the layout's default text and colour, and payment_received or success gets the fixed
			// label "Payment Received".
			if (oItem.status != null) {
				if (oItem.status.equalsIgnoreCase("pending") || oItem.status.equalsIgnoreCase("Under Production")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try ");
						holder.status_order
								.setInputType(InputType.TYPE_CLASS_TEXT
										| InputType.TYPE_TEXT_FLAG_CAP_WORDS);
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color.parseColor("#CCCC00"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e1 "
										+ e);
					}
				}

				if (oItem.status.equalsIgnoreCase("holded") || oItem.status.equalsIgnoreCase("On Hold") || oItem.status.equalsIgnoreCase("Credit note issued")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try2 ");
						holder.status_order
								.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color
								.parseColor("#5ea4e3"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e2 "
										+ e);
					}
				}

				if (oItem.status.equalsIgnoreCase("canceled") || oItem.status.equalsIgnoreCase("Cancelled") || oItem.status.equalsIgnoreCase("Replacement Rejected")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try3 ");
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color
								.parseColor("#ff1919"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e3 "
										+ e);
					}
				}
				if (oItem.status.equalsIgnoreCase("completed") || oItem.status.equalsIgnoreCase("Dispatched") || oItem.status.equalsIgnoreCase("Complete dispatch") || oItem.status.equalsIgnoreCase("complete")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try4 ");
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color
								.parseColor("#329932"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e4 "
										+ e);
					}
				}
				if (oItem.status.equalsIgnoreCase("processing") || oItem.status.equalsIgnoreCase("Processed") || oItem.status.equalsIgnoreCase("Partial Dispatch")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try5 ");
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color
								.parseColor("#FFA500"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e5 "
										+ e);
					}
				}
				if (oItem.status.equalsIgnoreCase("closed") || oItem.status.equalsIgnoreCase("Delivered")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try6 ");
						holder.status_order.setText(oItem.status.substring(0, 1)
								.toUpperCase()
								+ oItem.status.substring(1));
						holder.status_order.setTextColor(Color
								.parseColor("#b2b2b2"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e5 "
										+ e);
					}
				}
				if (oItem.status.equalsIgnoreCase("payment_received") || oItem.status.equalsIgnoreCase("success")) {
					try {
						Log.d(TAG,
								"CustomArrayAdapter Inside oItem.status inside try7 ");
						holder.status_order.setText("Payment Received");
						holder.status_order.setTextColor(Color
								.parseColor("#007f00"));
					} catch (Exception e) {
						Log.d(TAG,
								"Exception CustomArrayAdapter inside convertView e6 "
										+ e);
					}
				}
				// Only these groups may change the order status
				if (Wellenix.getInstance().getPrefs().getGroupName() != null
						&& (Wellenix.getInstance().getPrefs().getGroupName().equals("Admin") ||
							Wellenix.getInstance().getPrefs()
									.getGroupName().equalsIgnoreCase("Salesman") ||
							Wellenix.getInstance().getPrefs()
									.getGroupName().equals("Distributors") ||
							Wellenix.getInstance().getPrefs()
									.getGroupName().equals("Directors"))) {
					// Admin, Distributors and Directors are matched case-sensitively and Salesman
					// ignoring case; only these groups get a clickable status.
					Log.d(TAG,
							"CustomArrayAdapter Inside status order textview admin ");
					// Opens PopupStatusActivity with this row's increment id and status, both
					// captured when the row was built.
					holder.status_order.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.d(TAG,
									"CustomArrayAdapter Inside status order textview ");
							Intent in = new Intent(SalesOrderListActivity.this,
									PopupStatusActivity.class);
							in.putExtra("incrementId", oItem.incrementId);
							in.putExtra("status", oItem.status);
							startActivity(in);
							Log.d(TAG,
									"CustomArrayAdapter Inside status order textview after start Activity ");
						}

					});
				} else {
					Log.d(TAG,
							"CustomArrayAdapter Inside status order textview customer ");
					// Other groups get no status click handler.
					holder.status_order.setOnClickListener(null);
				}
			} else {
				try {
					// A null status is shown as "Not Specified" in grey.
					Log.d(TAG,
							"CustomArrayAdapter Inside oItem.status inside else of null ");
					holder.status_order = (TextView) convertView
							.findViewById(R.id.order_status);
					holder.status_order.setText("Not Specified");
					holder.status_order.setTextColor(Color.parseColor("#b2b2b2"));
				} catch (Exception e) {
					Log.d(TAG,
							"Exception CustomArrayAdapter inside convertView e6 "
									+ e);
				}
			}

			// Reading the tag back returns the same holder; the position is stored on it for the
			// row click.
			convertView.setTag(holder);
			Log.d(TAG, "CustomArrayAdapter Inside getView inside else   ");
			holder = (Holder) convertView.getTag();
			Log.d(TAG,
					"CustomArrayAdapter Inside getView inside else  holder "
							+ holder);
			holder.pos = position;
			Log.d(TAG,
					"CustomArrayAdapter Inside getView inside else  holder.pos "
							+ holder.pos);
			// A row click opens SalesOrderInfoActivity with this row's increment id as "id"; the
			// order comes from the captured oItem, not from the tag.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Holder hold = (Holder) view.getTag();
					Intent in = new Intent(SalesOrderListActivity.this,
							SalesOrderInfoActivity.class);
					in.putExtra("id", oItem.incrementId);
					startActivity(in);
				}
			});

			return convertView;
		}

		/**
		 * Holds the text views of one row, filled anew in each getView call.
		 */
		class Holder {
			public TextView incid;
			public TextView createAt;
			public TextView status;
			public TextView status_order;
			public TextView custName;
			int pos;

		}

	}

	/**
	 * Shows a dialog with the given message on the UI thread from any thread.
	 */
	private void showError(final int msg) {

		// runOnUiThread lets background code such as the download tasks call this; the dialog
		// itself is always built on the UI thread.
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// isDialogDisplayed stays true until OK is pressed, which then calls
					// okClicked, or the dialog is cancelled.
					isDialogDisplayed = true;

					// The custom layout supplies the message text and an OK button, and the OK
					// handler clears the flag before calling okClicked.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SalesOrderListActivity.this);
					View view = getLayoutInflater().inflate(
							R.layout.alert_dialog_actvity, null);
					TextView alertmessage = (TextView) view
							.findViewById(R.id.alertmessage);
					alertmessage.setText(msg);
					Button btnok = (Button) view.findViewById(R.id.btnok);
					btnok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							isDialogDisplayed = false;
							okClicked();

						}
					});
					builder.setView(view);
					// The inherited CLEAR_DIALOG_FLAG listener handles a dialog dismissed without
					// OK.
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					// Skipped while the activity is finishing, because a dialog then has no live
					// window to attach to.
					if (!isFinishing()) {
						AlertDialog dialog = builder.show();
						dialog.show();
					}
				}

			});
		} catch (Exception e) {
			Log.d("", "products Exception" + e.getMessage());
		}

	}

	/**
	 * Takes a table of orders and, for each one that has an increment id, fetches its details with
	 * salesOrderInfo, stores its item lines and updates or inserts its row in the order list
	 * table.
	 */
	class RetrieveOrderInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * Evaluated when the task is constructed, from the activity's "id" intent extra.
		 */
		String _id = getIntent().getStringExtra("id");
		Hashtable retrieveOrderList = null;
		ProgressDialog dialog = null;

		public RetrieveOrderInfo(Hashtable retrieveOrderList) {
			this.retrieveOrderList = retrieveOrderList;
			Log.d("Doinbackground", "RetrieveOrderInfo constructor ");
		}

		/**
		 * Shows a cancellable progress dialog; the BACK key closes the whole activity rather than
		 * just the dialog, and the background work keeps going.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(SalesOrderListActivity.this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
						return true;
					}
					return false;
				}
			});
			dialog.show();

		}

		/**
		 * A null order table throws at elements() and the outer catch ends the task after
		 * printing. Any exception likewise stops the remaining orders, and onPostExecute still
		 * runs.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			SoapSerializationEnvelope envelope;
			List list = new ArrayList();

			try {
				String sessionid = null;
				Log.d("Doinbackground",
						"RetrieveOrderInfo retrieveOrderList" + retrieveOrderList);
				if (retrieveOrderList != null) {
					Log.d("Doinbackground",
							"RetrieveOrderInfo retrieveOrderList size "
									+ retrieveOrderList.size());
				}
				Enumeration enume = retrieveOrderList.elements();
				while (enume.hasMoreElements()) {
					SalesOrder salesorderinfo = (SalesOrder) enume
							.nextElement();
					if (salesorderinfo != null
							&& salesorderinfo.incrementId != null) {
						Log.d("SalesOrderListActivity",
								"Rest RetrieveOrderInfo doinBackground---------");
						// A new envelope per order, with dotNet set, so nothing from the previous
						// order's call is carried over.
						envelope = new SoapSerializationEnvelope(
								SoapSerializationEnvelope.VER11);
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

						// Log in again only when the cached session has expired
						long any = Wellenix.getInstance().getLastLogin();
						// When the session has expired, the new id and login time are stored
						// globally so later requests reuse them until SESSION_EXPIRY passes again.
						long now = System.currentTimeMillis();
						if (Wellenix.getInstance().compareTime(any, now) > Constant.SESSION_EXPIRY) {
							SoapObject entity1 = new SoapObject("urn:Magento",
									"login");
							entity1.addProperty("username", Constant.username);
							entity1.addProperty("apiKey", Constant.apikey);
							entity1.addProperty("Content-Type",
									"application/xml");
							Log.d("SalesOrderListActivity",
									"Rest RetrieveOrderInfo login request ");
							envelope.setOutputSoapObject(entity1);
							HttpTransportSE samplingReslut = new HttpTransportSE(
									Constant.URL);
							samplingReslut.debug = true;
							samplingReslut.call("", envelope);
							Object one = envelope.getResponse();
							Log.d("SalesOrderListActivity",
									"Rest RetrieveOrderInfo loin result received");
							Log.d("SalesOrderListActivity",
									"Rest RetrieveOrderInfo sessionId result received");
							sessionid = one.toString();
							Wellenix.getInstance().setSessionId(sessionid);
							Wellenix.getInstance().setLastLogin(
									System.currentTimeMillis());
						} else {
							sessionid = Wellenix.getInstance().getSessionId();
						}

						SoapObject entity = new SoapObject("urn:Magento",
								"salesOrderInfo");
						entity.addProperty("sessionId", sessionid);
						entity.addProperty("orderIncrementId",
								salesorderinfo.incrementId);
						Log.d("SalesOrderListActivity",
								"Rest RetrieveOrderInfo orderAddressList request "
										+ salesorderinfo.incrementId);
						envelope.setOutputSoapObject(entity);
						HttpTransportSE samplingReslut = new HttpTransportSE(
								Constant.URL);
						samplingReslut.debug = true;
						samplingReslut.call("", envelope);
						Object response = envelope.getResponse();
						Log.d("SalesOrderListActivity",
								"Rest RetrieveOrderInfo Response " + response);
						SoapObject result = (SoapObject) response;

						// The parser's static list and counter are reset before each order's parse
						// so parsed orders do not accumulate across calls.
						Parser.orderList = null;
						Parser.insideCount = 0;
						Hashtable customerlist = Parser.parseOrders(result);
						Log.d("SalesOrderListActivity",
								"Rest RetrieveOrderInfo address list "
										+ customerlist);
						if (!customerlist.isEmpty()) {
							Enumeration customerenum = customerlist.elements();

							while (customerenum.hasMoreElements()) {
								SalesOrder orderdetail = (SalesOrder) customerenum
										.nextElement();
								Log.d("SalesOrderListActivity",
										"Rest RetrieveOrderInfo Customer "
												+ orderdetail);
								Log.d("SalesOrderListActivity",
										"Rest RetrieveOrderInfo Response address final city -- "
												+ orderdetail.city);
								// Only non-null fields are put; an entry that is itself null still
								// adds an empty values object to the list.
								ContentValues values = new ContentValues();
								if (orderdetail != null) {

									if (orderdetail.incrementId != null) {
										values.put(
												SalesOrder.KEY_INCREMENT_ID,
												orderdetail.incrementId);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo incrementId "
														+ orderdetail.incrementId);
									}
									if (orderdetail.customerId != null) {
										values.put(
												SalesOrder.KEY_CUSTOMER_ID,
												orderdetail.customerId);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.customerId"
														+ orderdetail.customerId);
									}
									if (orderdetail.storeId != null) {
										values.put(SalesOrder.KEY_STORE_ID,
												orderdetail.storeId);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.storeId"
														+ orderdetail.storeId);
									}
									if (orderdetail.createdAt != null) {
										values.put(SalesOrder.KEY_CREATED_AT,
												orderdetail.createdAt);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.createdAt"
														+ orderdetail.createdAt);
									}
									if (orderdetail.grand_total != null) {
										values.put(SalesOrder.KEY_GRAND_TOTAL,
												orderdetail.grand_total);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.grand_total"
														+ orderdetail.grand_total);
									}
									if (orderdetail.total_qty_ordered != null) {
										values.put(
												SalesOrder.KEY_TOTAL_QTY_ORDERED,
												orderdetail.total_qty_ordered);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.total_qty_ordered"
														+ orderdetail.total_qty_ordered);
									}
									if (orderdetail.billing_lastname != null) {
										values.put(
												SalesOrder.KEY_BILLING_LASTNAME,
												orderdetail.billing_lastname);
										Log.d("SalesOrderListActivity",
												"Rest RetrieveOrderInfo customeritem.billing_lastname"
														+ orderdetail.billing_lastname);
									}
								}
								list.add(values);
								if (orderdetail != null
										&& orderdetail.salesorderinfoItems != null) {
									Log.d("RetrieveProductTask",
											"SalesOrder orderitem.salesorderItems "
													+ orderdetail.salesorderinfoItems);

									// Item lines are saved under the order's increment id before
									// the order row itself is written.
									savesalesOrderItemEntity(
											orderdetail.incrementId,
											orderdetail.salesorderinfoItems);
								}
								// Update the stored order if present, otherwise insert it
								Cursor cust = getContentResolver()
										.query(Constant.ORDER_LIST_CONTENT_URI,
												null,
												SalesOrderInfo.KEY_INCREMENT_ID
														+ "=?",
												new String[] { orderdetail.incrementId },
												null);
								// An existing row with this increment id is updated in place,
								// otherwise a new row is inserted, so fetching the same order
								// twice keeps one row.
								if (cust != null && cust.getCount() > 0) {
									int updateInfo = getContentResolver()
											.update(Constant.ORDER_LIST_CONTENT_URI,
													values,
													SalesOrder.KEY_INCREMENT_ID
															+ " =?",
													new String[] { orderdetail.incrementId });
								} else {

									Uri uri = getContentResolver().insert(
											Constant.ORDER_LIST_CONTENT_URI,
											values);
								}
								if (cust != null) {
									cust.close();
								}

								Log.d("SalesOrderListActivity",
										"Rest RetrieveOrderInfo address final calling update done");

							}
							try {
								// The shared parser list is emptied after each order; an
								// exception, such as a list that is already null, is ignored.
								Parser.orderList.clear();
								Parser.orderList = null;
							} catch (Exception e) {
							}
						} else {
							// An empty parse result shows no_data but the loop carries on with the
							// next order.
							showError(R.string.no_data);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Deletes every stored item line for the increment id before inserting, so a refetch
		 * replaces lines rather than duplicating them. Example: an order with three items loses
		 * its old lines and gains three new rows; an empty item list only deletes. Each item's
		 * insert is wrapped separately, so one failure does not stop the others.
		 */
		private void savesalesOrderItemEntity(String increment_id,
				ArrayList<SalesOrderInfo> salesorderItems) {
			Log.d(TAG, "SalesOrder savesalesOrderItemEntity  " + increment_id);
			try {
				int del = getContentResolver().delete(
						Constant.ORDER_INFO_CONTENT_URI,
						SalesOrderInfo.KEY_INCREMENT_ID + "=?",
						new String[] { increment_id });
			} catch (Exception e) {
			}
			List list = new ArrayList();
			if (increment_id != null && salesorderItems != null
					&& salesorderItems.size() > 0) {
				Log.d(TAG,
						"SalesOrder savesalesOrderItemEntity salesorderItems.size()  "
								+ salesorderItems.size());
				for (int i = 0; i < salesorderItems.size(); i++) {
					SalesOrderInfo item = salesorderItems.get(i);

					ContentValues values = new ContentValues();
					if (item != null) {

						// Every inserted line carries the order's increment id, which the delete
						// above relies on to find it again.
						if (increment_id != null) {
							try {
								values.put(SalesOrderInfo.KEY_INCREMENT_ID,
										increment_id);
							} catch (Exception e) {
							}
						}
						try {
							if (item.itemId != null) {
								values.put(SalesOrderInfo.KEY_ITEM_ID,
										item.itemId);
							}
							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert itemId  "
											+ increment_id + " " + item.itemId);
						} catch (Exception e) {
						}
						try {
							if (item.orderId != null) {
								values.put(SalesOrderInfo.KEY_ORDER_ID,
										item.orderId);
							}
							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert orderId "
											+ increment_id + " " + item.orderId);
						} catch (Exception e) {
						}
						try {
							if (item.qtyOrdered != null) {
								values.put(SalesOrderInfo.KEY_QTY_ORDERED,
										item.qtyOrdered);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert attr qtyOrdered "
											+ increment_id + " "
											+ item.qtyOrdered);
						} catch (Exception e) {
						}
						try {
							if (item.sku != null) {
								values.put(SalesOrderInfo.KEY_SKU, item.sku);
							}
							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert sku  "
											+ increment_id + " " + item.sku);
						} catch (Exception e) {
						}
						try {
							list.add(values);
							Log.d(TAG,
									" Cursor savesalesOrderItemEntity  values size  "
											+ values.size());
							Uri uri = getContentResolver()
									.insert(Constant.ORDER_INFO_CONTENT_URI,
											values);
							Log.d(TAG,
									" Cursor savesalesOrderItemEntity  uri  "
											+ uri);
							if (uri != null) {
								Log.d(TAG,
										" Cursor savesalesOrderItemEntity  uri path  "
												+ uri.getPath());
							}

							// This full-table query only logs how many item rows exist after the
							// insert.
							Cursor cinfo = getContentResolver().query(
									Constant.ORDER_INFO_CONTENT_URI, null,
									null, null, null);
							Log.d(TAG,
									" Cursor savesalesOrderItemEntity  cinfo "
											+ cinfo);
							Log.d(TAG,
									"Cursor savesalesOrderItemEntity once saved cinfo count "
											+ cinfo.getCount());
							cinfo.close();
						} catch (Exception e) {
							Log.d(TAG, "saveOrderList infoTask exception " + e);

						}

						Log.d(TAG,
								"SalesOrder savesalesOrderItemEntity  infoTask insert data count for product "
										+ increment_id
										+ " attr "
										+ item.orderId);
					}
				}

			}

		}

		/**
		 * Dismisses the loading dialog if it is still showing once the background work ends.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				Log.d("SalesOrderListActivity", "dialog dismissed");
				Log.d("SalesOrderListActivity",
						"dialog dismissed" + dialog.isShowing());
				dialog.dismiss();
			}
			Log.d("SalesOrderListActivity",
					"Rest RetrieveOrderInfo calling displayMap ");
		}
	}

	/**
	 * Calls finish after the inherited back handling, so the screen closes either way.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
