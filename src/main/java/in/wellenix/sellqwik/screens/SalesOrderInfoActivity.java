/*
 * Shows one sales order, identified by the "id" intent extra. populateData reads the order row,
 * its item rows and its comment rows from the content provider by increment id. It then fills the
 * header views and two list views. When rows are missing, RetrieveOrderInfo fetches the order from
 * the SOAP service on a background thread and rewrites the stored rows for that id. It then sets
 * isDownloadDone and calls populateData again, so a second miss ends in an error dialog rather
 * than another download. Product images go through saveProductImageId, RetrieveOrderInfoImage and
 * getProductInfo, which store product rows and then re-run populateData. The fields incrementId,
 * grandTotal, finalprize and isDownloadDone are shared by these paths across the UI and background
 * threads.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.SalesComment;
import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.DTO.SalesOrderInfo;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SalesOrderInfoActivity extends BaseActivity {
	/**
	 * Holds the header fields read in populateData. It is created once in onCreate and filled
	 * field by field for each matching order row, so when several rows match, the last one's
	 * values are the ones shown.
	 */
	SalesOrder order;

	GifMovieView gifview;

	/**
	 * Grand-total text shown in the price area. It stays null, and the view shows "NA", until at
	 * least one item row with both a price and a quantity has been summed.
	 */
	String finalprize = null;
	/**
	 * Static, so every instance of this screen shares one counter and it survives recreation of
	 * the activity. It is incremented once per inserted item row and is only written to the log.
	 */
	static int deltaCount;
	/**
	 * Key used by every query on this screen. It starts as the intent extra and is reassigned from
	 * cursor rows, which hold the same value because each query filters on it. It is also what
	 * starts RetrieveOrderInfo.
	 */
	String incrementId;
	/**
	 * Set only by RetrieveOrderInfoImage after its login call returns.
	 */
	public String sessionId;
	private final static String TAG = "SalesOrderInfoActivity";

	/**
	 * Item currently being converted to ContentValues in savesalesOrderItemEntity. It is written
	 * from the background thread of RetrieveOrderInfo.
	 */
	SalesOrderInfo orderinfoitem;
	/**
	 * Whole-number part of the summed line totals; populateData sets it by truncating grandTotal.
	 */
	long totals = 0;
	/**
	 * Running sum of price times quantity over the item rows read in populateData. It is not reset
	 * at the start of that method.
	 */
	double grandTotal = 0;

	boolean isNotification;
	/**
	 * Set to true only in RetrieveOrderInfo.onPostExecute. Afterwards populateData shows an error
	 * dialog instead of starting another download when rows are still missing.
	 */
	boolean isDownloadDone;
	/**
	 * Replaced with a new list on each saveProductImageId call and filled with the product rows
	 * that call finds.
	 */
	ArrayList<ProductItem> items;

	LinearLayout linearlayout;
	ProgressDialog progressDialog;
	/**
	 * Request codes for initView. With REQUEST_LAUNCH (0), an empty cache starts a download; with
	 * REQUEST_DOWNLOAD (1), it shows the no-data dialog.
	 */
	private static int REQUEST_LAUNCH = 0;
	private static int REQUEST_DOWNLOAD = 1;
	/**
	 * Looked up in RetrieveOrderInfo.onPreExecute and hidden in its onPostExecute, so
	 * onPostExecute relies on onPreExecute having run first.
	 */
	LinearLayout progressbar, animatedloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_info);

		order = new SalesOrder();
		// The increment id of the order to show; it keys the order, item and comment tables alike.
		incrementId = getIntent().getStringExtra("id");
		Log.d(TAG, "Rest incrementId is" + "-------------------------"
				+ incrementId);

		isNotification = getIntent().getBooleanExtra("isNotification", false);
		Log.d(TAG, "notification onCreate NotifyTesting before hardcoded isNotification "
						+ isNotification);
		Log.d(TAG, "notification onCreate NotifyTesting hardcoded isNotification "
						+ isNotification);

		// For a notification launch the cached order row is deleted first. populateData then finds
		// no row, and because isNotification is true it downloads the order when the device is
		// online. Item and comment rows are not deleted here; the download replaces them.
		if (isNotification) {

			Log.d(TAG, "notification onCreate NotifyTesting oisNotification if");
			int countD = getContentResolver().delete(
					Constant.ORDER_LIST_CONTENT_URI, SalesOrder.KEY_INCREMENT_ID + "=?",
					new String[] { incrementId });
			Log.d(TAG, "notification onCreate NotifyTesting orderList " + countD);
		}
		// Reads from the local cache first; the download path is entered from inside populateData
		// only when rows are missing.
		populateData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu is not displayed, because returning false from onCreateOptionsMenu
		// tells Android not to show it.
		getMenuInflater().inflate(R.menu.menudef, menu);
		menu.findItem(R.id.action_refresh);
		return false;
	}

	/**
	 * Reads the cached item rows for incrementId into a local list of SalesOrderInfo objects. An
	 * empty or missing result either starts a download or shows the no-data dialog, depending on
	 * requestType. Any exception in the whole body is caught and only logged.
	 */
	private void initView(int requestType) {
		Log.d(TAG, "saveOrderInfoList initView Inside  ");
		try {

			Cursor cSalesOrderInfo = getContentResolver().query(Constant.ORDER_INFO_CONTENT_URI, null, SalesOrderInfo.KEY_INCREMENT_ID + "=?  ",
					new String[] { incrementId }, null);
			Log.d(TAG, "saveOrderInfoList initview incrementId  " + incrementId);
			Log.d(TAG, "saveOrderInfoList initview cSalesOrderInfo  "
					+ cSalesOrderInfo);
			Log.d(TAG,
					"saveOrderInfoList initview cSalesOrderInfo.getCount()  "
							+ cSalesOrderInfo.getCount());

			// Defaults to the current time and is replaced by the stored customer-list download
			// time. If reading preferences throws, the default stays.
			long cacheData = System.currentTimeMillis();
			try {
				cacheData = Wellenix.getInstance().getPrefs()
						.getCustomerListDownloadTime();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			// A null cursor and a cursor with zero rows both take the else branch below.
			if (cSalesOrderInfo != null && cSalesOrderInfo.getCount() > 0) {
				Log.d(TAG, "cSalesOrderInfo count db  "
						+ cSalesOrderInfo.getCount());

				ArrayList<SalesOrderInfo> items = new ArrayList<SalesOrderInfo>();

				while (cSalesOrderInfo.moveToNext()) {
					SalesOrderInfo orderinfo = new SalesOrderInfo();

					// incrementId is overwritten with the row's own value, which equals the filter
					// value used in the query.
					incrementId = cSalesOrderInfo
							.getString(cSalesOrderInfo
									.getColumnIndex(SalesOrderInfo.KEY_INCREMENT_ID));
					orderinfo.incrementId = incrementId;
					Log.d(TAG, "saveOrderList cSalesOrderInfo incrementId  "
							+ orderinfo.incrementId);

					orderinfo.itemId = cSalesOrderInfo
							.getString(cSalesOrderInfo
									.getColumnIndex(SalesOrderInfo.KEY_ITEM_ID));
					Log.d(TAG, "saveOrderList cSalesOrderInfo itemId  "
							+ orderinfo.itemId);

					orderinfo.sku = cSalesOrderInfo
							.getString(cSalesOrderInfo
									.getColumnIndex(SalesOrderInfo.KEY_SKU));
					Log.d(TAG, "saveOrderList cSalesOrderInfo sku  "
							+ orderinfo.sku);

					orderinfo.orderId = cSalesOrderInfo
							.getString(cSalesOrderInfo
									.getColumnIndex(SalesOrderInfo.KEY_ORDER_ID));
					Log.d(TAG, "saveOrderList cSalesOrderInfo orderId  "
							+ orderinfo.orderId);

					items.add(orderinfo);

					Log.d(TAG, "saveOrderList cSalesOrderInfo incrementId  "
							+ incrementId);
					Log.d(TAG, "saveOrderList cSalesOrderInfo orderinfo.itemId  "
							+ orderinfo.itemId);
					Log.d(TAG,
							"saveOrderList cSalesOrderInfo orderinfo.sku  "
									+ orderinfo.sku);
					Log.d(TAG,
							"saveOrderList cSalesOrderInfo orderinfo.orderId  "
									+ orderinfo.orderId);

				}
				// The cursor is closed only on this branch; the else branch does not touch it.
				cSalesOrderInfo.close();
			} else {

				// requestType values other than the two constants fall through with no action.
				if (requestType == REQUEST_LAUNCH) {
					downloadData();
					Log.d("requestType", "Download data ");

				} else if (requestType == REQUEST_DOWNLOAD) {
					Log.d(TAG, "inside list initview box ");
					showError(R.string.no_data);
				}

			}

		} catch (Exception e) {

			Log.d(TAG,
					"saveOrderInfoList initview read data " + e.getMessage());
		}
	}

	/**
	 * Starts RetrieveOrderInfo for the current incrementId only when the application singleton
	 * reports a connection; otherwise it shows the no-internet dialog.
	 */
	private void downloadData() {

		if (Wellenix.getInstance().isConnectingToInternet()) {
			new RetrieveOrderInfo(incrementId).execute();
		} else {
			Log.d(TAG, "inside list downloadData box ");
			showError(R.string.no_internet);
		}
	}

	/**
	 * The dialog is posted to the UI thread, so it can be called from doInBackground. It shows the
	 * message res.
	 */
	private void showError(final int res) {
		try {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// The flag is raised while the dialog is up and lowered again by the OK
					// button.
					isDialogDisplayed = true;

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							SalesOrderInfoActivity.this);

					LayoutInflater inflater = getLayoutInflater();
					// The dialog uses a custom layout, so the message and OK button are found
					// inside the inflated view rather than set through the builder.
					View dialogView = inflater.inflate(
							R.layout.alert_dialog_actvity, null);
					TextView alertMessageText = (TextView) dialogView
							.findViewById(R.id.alertmessage);
					// setText with an int treats res as a string resource id, so res must be a
					// valid R.string value.
					alertMessageText.setText(res);

					Button buttonOk = (Button) dialogView.findViewById(R.id.btnok);

					dialog.setView(dialogView);

					buttonOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							isDialogDisplayed = false;
							// Pressing OK leaves this screen entirely through okOrderClicked, not
							// just the dialog.
							okOrderClicked();

						}

					});

					dialog.setOnCancelListener(CLEAR_DIALOG_FLAG);

					// A dialog shown for an activity that is already finishing can fail with a bad
					// window token, so the dialog is shown only while the activity is alive.
					if (!isFinishing()) {
						dialog.show().show();
					}
				}

			});

		} catch (Exception e) {
			Log.d("", "products Exception" + e.getMessage());
		}

	}

	/**
	 * Chooses the home screen class from Constant.HOME_SCREEN. The values 0 to 3 map to the four
	 * listed classes, and any other value uses HomeActivityCircle. It then starts that screen and
	 * closes this one.
	 */
	public void okOrderClicked() {
		Intent intent = null;

		if (Constant.HOME_SCREEN == 0) {
			intent = new Intent(this, HomeActivityList.class);
		} else if (Constant.HOME_SCREEN == 1) {
			intent = new Intent(this, HomeActivity.class);
		} else if (Constant.HOME_SCREEN == 2) {
			intent = new Intent(this, HomeActivityCustomOptions.class);
		} else if (Constant.HOME_SCREEN == 3) {
			intent = new Intent(this, CustomGridListActivity.class);
		} else {
			intent = new Intent(this, HomeActivityCircle.class);
		}

		// CLEAR_TOP removes activities that sit above an existing instance of the target in the
		// task, so Back from home does not return here. finish() below also closes this screen
		// when no such instance exists.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Renders the whole screen from the database. It reads the order row and then the item and
	 * comment rows for the same increment id. With any item or comment row present, it fills the
	 * header, the grand total and both lists. With none, it either shows the no-data dialog after
	 * a finished download or starts RetrieveOrderInfo. With no order row at all, it downloads only
	 * for a notification launch that has not downloaded yet; otherwise it shows the no-internet
	 * dialog.
	 */
	private void populateData() {

		// The trailing spaces after the placeholder do not change the SQL; the id is passed as a
		// bound argument.
		Cursor c = getContentResolver().query(Constant.ORDER_LIST_CONTENT_URI, null,
				SalesOrder.KEY_INCREMENT_ID + "=?  ",
				new String[] { incrementId }, null);
		Log.d(TAG, "oncreate cursor delta c" + c);
		Log.d(TAG, "oncreate cursor delta c" + c.getCount());
		// The order row must exist before items or comments are read; without it the else branch
		// near the end decides between download and error.
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {

				incrementId = c.getString(c
						.getColumnIndex(SalesOrder.KEY_INCREMENT_ID));
				Log.d(TAG, "Rest oncreate delta iincrementId " + incrementId);

				order.customerId = c.getString(c
						.getColumnIndex(SalesOrder.KEY_CUSTOMER_ID));
				Log.d(TAG, "Rest oncreate customerId " + order.customerId);

				order.customer_lastname = c.getString(c
						.getColumnIndex(SalesOrder.KEY_CUSTOMER_LASTNAME));
				Log.d(TAG, "Rest oncreate lastname " + order.customer_lastname);

				order.storeId = c.getString(c
						.getColumnIndex(SalesOrder.KEY_STORE_ID));
				Log.d(TAG, "Rest oncreate storeId " + order.storeId);

				order.total_qty_ordered = c.getString(c
						.getColumnIndex(SalesOrder.KEY_TOTAL_QTY_ORDERED));
				Log.d(TAG, "Rest oncreate qty_ordered " + order.total_qty_ordered);

				order.createdAt = c.getString(c
						.getColumnIndex(SalesOrder.KEY_CREATED_AT));
				Log.d(TAG, "Rest oncreate qty_ordered " + order.createdAt);

				order.status = c
						.getString(c.getColumnIndex(SalesOrder.KEY_STATUS));

				Log.d(TAG, "Rest oncreate qty_ordered " + order.status);

				order.customer_firstname = c.getString(c
						.getColumnIndex(SalesOrder.KEY_CUSTOMER_FIRSTNAME));
				Log.d(TAG, "Rest oncreate customer_firstname " + order.customer_firstname);

				order.billing_firstname = c.getString(c
						.getColumnIndex(SalesOrder.KEY_BILLING_FIRSTNAME));
				Log.d(TAG, "Rest oncreate billing_firstname " + order.billing_firstname);

				order.billing_company = c.getString(c
						.getColumnIndex(SalesOrder.KEY_BILLING_COMPANY));
				Log.d(TAG, "Rest oncreate billing_company " + order.billing_company);

				order.shipping_firstname = c.getString(c
						.getColumnIndex(SalesOrder.KEY_SHIPPING_FIRSTNAME));
				Log.d(TAG, "Rest oncreate shipping_firstname " + order.shipping_firstname);

				Log.d(TAG, "Rest oncreate order " + order);
				// order is created in onCreate and is never set to null, so this branch is always
				// taken.
				if (order != null) {
					// Item rows and comment rows are both queried before the check below, because
					// either one being present is enough to render the screen.
					Cursor cinfo = getContentResolver().query(
							Constant.ORDER_INFO_CONTENT_URI, null,
							SalesOrderInfo.KEY_INCREMENT_ID + "=?  ",
							new String[] { incrementId }, null);

					Log.d(TAG,
							"Cursor populate delta live orderinfo incrementId "
									+ incrementId);
					Log.d(TAG, " Cursor orderinfo cinfo " + cinfo);
					Log.d(TAG,
							"Cursor orderinfo delta cinfo count "
									+ cinfo.getCount());

					Cursor chistory = getContentResolver().query(
							Constant.ORDER_COMMENT_CONTENT_URI, null,
							SalesComment.KEY_INCREMENT_ID + "=?  ",
							new String[] { incrementId }, null);
					Log.d(TAG,
							"Cursor populate delta ordercomment incrementId "
									+ incrementId);
					Log.d(TAG, " Cursor orderinfo chistory " + chistory);
					Log.d(TAG,
							"Cursor orderinfo delta chistory count "
									+ chistory.getCount());
					// An empty item cursor simply skips the item loop, and an empty comment cursor
					// skips the comment loop. So an order with only comments still renders, with
					// an empty item list and "NA" as the total.
					if ((cinfo != null && cinfo.getCount() > 0)
							|| (chistory != null && chistory.getCount() > 0)) {

						ArrayList<SalesOrderInfo> orderList = new ArrayList<SalesOrderInfo>();

						while (cinfo.moveToNext()) {
							SalesOrderInfo orderitem = new SalesOrderInfo();
							// Each column is read in its own try block, so one failed read is
							// logged and leaves just that field null while the others are still
							// filled.
							try {
								incrementId = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_INCREMENT_ID));
								orderitem.incrementId = incrementId;
								Log.d(TAG, "populate SalesOrderInfo.incrementId  "
										+ incrementId);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							try {
								orderitem.orderId = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_ORDER_ID));
								Log.d(TAG, "populate SalesOrderInfo.orderId  "
										+ orderitem.orderId);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							try {
								orderitem.qtyOrdered = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_QTY_ORDERED));
								Log.d(TAG, "populate SalesOrderInfo.qtyOrdered  "
										+ orderitem.qtyOrdered);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							try {
								orderitem.sku = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_SKU));
								Log.d(TAG, "populate testOrder SalesOrderInfo.sku  "
										+ orderitem.sku);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							try {
								orderitem.imageid = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_IMAGEID));
								Log.d(TAG,
										"populate testOrder SalesOrderInfo.imageid  "
												+ orderitem.imageid);
							} catch (Exception exception) {
								Log.d(TAG,
										"populate SalesOrderInfo exception imageid "
												+ exception);
							}

							try {
								orderitem.itemId = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_ITEM_ID));
								Log.d(TAG, "populate SalesOrderInfo.itemId  "
										+ orderitem.itemId);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							try {
								orderitem.price = cinfo.getString(cinfo
										.getColumnIndex(SalesOrderInfo.KEY_PRICE));
								Log.d(TAG, "populate SalesOrderInfo.price  "
										+ orderitem.price);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesOrderInfo exception "
										+ exception);
							}

							// A line total is added only when both price and quantity are
							// present.
							if (orderitem.price != null && orderitem.qtyOrdered != null) {

								Log.d(TAG, "populate SalesOrderInfo "
										+ orderitem.price);
								// Both strings must parse as decimal numbers. For example, price
								// "12.50" and quantity "3" give 37.5 for this line.
								double prize = Double
										.parseDouble(orderitem.price)
										* Double
												.parseDouble(orderitem.qtyOrdered);
								Log.d(TAG, "populate SalesOrderInfo total "
										+ prize);
								// The running total keeps fractions in grandTotal, and totals holds
								// its whole part. For example, 37.5 + 10.75 gives 48.25.
								grandTotal = grandTotal + prize;
								totals = (long) grandTotal;
								Log.d(TAG, "populate SalesOrderInfo totals "
										+ totals);
								// The displayed grand total keeps the fractions, rounded to two places
								// like the row subtotals, for example "48.25".
								finalprize = Double.toString(BigDecimal.valueOf(grandTotal).setScale(2, RoundingMode.HALF_UP).doubleValue());
								Log.d(TAG,
										"populate SalesOrderInfo getPrice finalprize  "
												+ finalprize);
							}

							// Rows are added even without a price or quantity; the adapter shows
							// "NA" for the missing values.
							orderList.add(orderitem);

							Log.d(TAG,
									"SalesOrderInfo populateData1 incrementId  "
											+ incrementId);
							Log.d(TAG,
									"SalesOrderInfo populateData1 orderinfo.itemId  "
											+ orderitem.itemId);
							Log.d(TAG,
									"SalesOrderInfo populateData1 orderinfo.sku  "
											+ orderitem.sku);
							Log.d(TAG,
									"SalesOrderInfo populateData1 orderinfo.orderId  "
											+ orderitem.orderId);
							Log.d(TAG,
									"SalesOrderInfo populateData1 orderinfo.orderId  "
											+ orderitem.price);

						}

						cinfo.close();

						Log.d(TAG, "SalesOrderInfo populateData1 orderinfo  "
								+ orderList);
						ArrayList<SalesComment> ohistoryList = new ArrayList<SalesComment>();

						// Comment rows are read the same way as item rows, each column in its own
						// try block.
						while (chistory.moveToNext()) {
							SalesComment ohistory = new SalesComment();
							try {
								incrementId = chistory
										.getString(chistory
												.getColumnIndex(SalesComment.KEY_INCREMENT_ID));
								ohistory.increment_id = incrementId;
								Log.d(TAG,
										"populate delta SalesComment.incrementId  "
												+ incrementId);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesComment exception "
										+ exception);
							}

							try {
								ohistory.createdAt = chistory.getString(chistory
										.getColumnIndex(SalesComment.KEY_CREATED_AT));
								Log.d(TAG,
										"populate Date SalesComment.createdAt  "
												+ ohistory.createdAt);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesComment exception "
										+ exception);
							}

							try {
								ohistory.comment = chistory.getString(chistory
										.getColumnIndex(SalesComment.KEY_COMMENT));
								Log.d(TAG,
										"populate delta SalesComment.comment  "
												+ ohistory.comment);
							} catch (Exception exception) {
								Log.d(TAG, "populate SalesComment exception "
										+ exception);
							}

							// Only entries with comment text are listed, so status-history rows
							// that carry just a date are left out.
							if (ohistory.comment != null) {
								ohistoryList.add(ohistory);
							}

						}
						chistory.close();

						/* Order Reference */

						TextView orderDate = (TextView) findViewById(R.id.increament_id);
						// The shipping first name is shown as the order reference only when it
						// contains "#", for example "PO#12". Otherwise the view shows "NA" if
						// Constant.ENABLE_ORDER_REF is set, or the increment id if not.
						String refNo = order.shipping_firstname;
						Log.d(TAG, " getView inside refNo " + refNo);
						if (refNo != null && refNo.contains("#")
								&& orderDate != null) {

							orderDate.setText(refNo);

						} else if (Constant.ENABLE_ORDER_REF) {
							orderDate.setText("NA");
						} else {
							orderDate.setText(incrementId);
						}

						/* Customer Name */

						TextView firstname = (TextView) findViewById(R.id.customer_id);

						// The name line takes one of three forms. With id, first name and last
						// name it is "first last ( id )". With only the two names it is "first
						// last". Otherwise it is the first name alone, which can be null.
						if (order.customerId != null
								&& order.customer_firstname != null
								&& order.customer_lastname != null) {
							firstname.setText(order.customer_firstname + " "
									+ order.customer_lastname + " ( "
									+ order.customerId + " )");
						} else if (order.customer_firstname != null
								&& order.customer_lastname != null) {
							Log.d(TAG, " SalesComment convertView firstname "
									+ order.customer_firstname);
							Log.d(TAG, " SalesComment convertView lastname "
									+ order.customer_lastname);
							firstname.setText(order.customer_firstname + " "
									+ order.customer_lastname);
						} else {
							Log.d(TAG,
									" SalesComment convertView else last firstname "
											+ order.customer_firstname);
							firstname.setText(order.customer_firstname);
						}

						/* Store Id */

						TextView storeId = (TextView) findViewById(R.id.store_id);
						// storeId is set even when null, which leaves the view empty.
						storeId.setText(order.storeId);

						/* Salesman Name */

						TextView salesMan = (TextView) findViewById(R.id.salesman_id);
						LinearLayout salesmanLayout = (LinearLayout) findViewById(R.id.salesmanInfo);
						// The salesman row is hidden when there is no billing first name, and also
						// for the "Admin" group, which is matched here without regard to case.
						if (order != null && order.billing_firstname != null) {
							salesMan.setText(order.billing_firstname);
							if(Wellenix.getInstance().getPrefs().getGroupName()!=null&&Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")){
								salesmanLayout.setVisibility(View.GONE);
							}else{
								salesmanLayout.setVisibility(View.VISIBLE);
							}
						} else {
							salesmanLayout.setVisibility(View.GONE);
						}

						/* Company Name */

						TextView depot_id = (TextView) findViewById(R.id.depot_id);
						LinearLayout depot_layout = (LinearLayout) findViewById(R.id.depotLayout);
						// The company row is visible only when a billing company is stored.
						if (order != null && order.billing_company != null) {
							depot_id.setText(order.billing_company);
							depot_layout.setVisibility(View.VISIBLE);
						} else {
							depot_layout.setVisibility(View.GONE);
						}

						/* Total Ordered */

						TextView totalQtyOredered = (TextView) findViewById(R.id.qty_ordered);
						// Shows the order-level quantity stored on the order row, not a sum of the
						// item rows.
						totalQtyOredered.setText(order.total_qty_ordered);

						/* Order Date */
						if (order.createdAt != null) {
							String createdAt = order.createdAt;
							String date = Wellenix.getInstance().covertDate(
									createdAt);
							Log.d(TAG, " SalesComment convertView Date " + date);
							TextView order_date = (TextView) findViewById(R.id.date);
							order_date.setText(date);
						}
						/* Order Status */

						TextView order_status = (TextView) findViewById(R.id.status_info);
						final String status = order.status;

						// Capitalises only the first character; for example "pending" becomes
						// "Pending". This needs a status that is neither null nor empty.
						String statusName = status.substring(0, 1)
								.toUpperCase() + status.substring(1);

						order_status.setText(statusName);

						// This group check is an exact, case-sensitive match on "Admin". It shows
						// the billing first name in the customer-name row.
						if (Wellenix.getInstance().getPrefs().getGroupName() != null
								&& Wellenix.getInstance().getPrefs()
										.getGroupName().equals("Admin")) {
							LinearLayout customer_name = (LinearLayout) findViewById(R.id.customer_name);
							customer_name.setVisibility(View.VISIBLE);
							TextView cust_name = (TextView) findViewById(R.id.cust_name_info);
							cust_name.setText(order.billing_firstname);

						}
						/* Grand Total */
						linearlayout = (LinearLayout) findViewById(R.id.linearprice);
						TextView totalPrizeText = ((TextView) linearlayout
								.findViewById(R.id.total_price_text));
						totalPrizeText.setText(R.string.price_total_sales);
						if (finalprize != null) {

							((TextView) linearlayout.findViewById(R.id.prizes))
									.setText(finalprize);
						} else {
							((TextView) linearlayout.findViewById(R.id.prizes))
									.setText("NA");

						}

						ListView orderListview = (ListView) findViewById(R.id.sales_orderlistinfoview);
						orderListview
								.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						ListView ordercommentListview = (ListView) findViewById(R.id.orderlist_commentview);
						orderListview
								.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

						// Both lists get new adapters on every render, so rows re-read from the
						// database replace whatever was shown before.
						CustomArrayAdapter customArrayAdapter = new CustomArrayAdapter(
								this, orderList, R.layout.single_orderinfo_details);

						CustomArrayAdapter1 customArrayAdapter1 = new CustomArrayAdapter1(
								this, ohistoryList,
								R.layout.single_comment_view);
						orderListview.setAdapter(customArrayAdapter);
						ordercommentListview.setAdapter(customArrayAdapter1);
					} else {
						// Neither items nor comments are stored for this order. Both cursors are
						// closed here because the render branch, which normally closes them, was
						// skipped.
						Log.d(TAG,
								" Rest oncreate populateData order.salesorderinfoItems incrementId "
										+ incrementId);
						if (cinfo != null) {
							cinfo.close();
						}
						if (chistory != null) {
							chistory.close();
						}
						// The download runs at most once per screen. Its onPostExecute sets
						// isDownloadDone and calls this method again, so a second miss lands on
						// the error dialog.
						if (isDownloadDone) {
							showError(R.string.no_data);
						} else {
							new RetrieveOrderInfo(incrementId).execute();
						}
					}
				}

			}
		} else {

			Log.d(TAG, " Rest oncreate NotifyTesting inside else");
			// There is no order row at all. A download starts only when the device is online, the
			// screen was opened from a notification and no download has finished yet. Every other
			// case, including a finished download that stored no row, shows the no-internet
			// dialog.
			if (Wellenix.getInstance().isConnectingToInternet() && isNotification && !isDownloadDone) {
				Log.d(TAG, " Rest oncreate NotifyTesting else delta if RetrieveOrderInfo " + incrementId);
				new RetrieveOrderInfo(incrementId).execute();
			} else {
				Log.d(TAG, "inside list populateData box ");
				showError(R.string.no_internet);
			}

		}
		// The order cursor is closed on every path; the item and comment cursors are closed inside
		// their branches.
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Looks up a product by id in the product table with a CursorLoader, collects the matching
	 * rows into items, and returns the image id of the last row. When nothing is found, including
	 * when productId is null, it starts RetrieveOrderInfoImage to fetch and store the product and
	 * returns null at once.
	 */
	private String saveProductImageId(String productId) {

		items = new ArrayList<ProductItem>();
		String productInfoImage = null;
		CursorLoader loader = null;
		if (productId != null) {
			Log.d(TAG, "saveProductImageId loader2 "
					+ new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null, null, null, null));
			loader = new CursorLoader(this,
					Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?",
					new String[] { productId }, Constant.getProductSortingOrder());
			Log.d(TAG, "saveProductImageId loader1 " + loader);
		}
		Cursor cc2 = null;
		if (loader != null) {
			// loadInBackground runs the query synchronously on the calling thread; no loader
			// manager is involved.
			cc2 = loader.loadInBackground();
			Log.d(TAG, "saveProductImageId cc " + cc2.getCount());

		}
		if (cc2 != null && cc2.getCount() > 0) {

			// When several rows match, each one is added to items and the returned image id is the
			// last row's.
			while (cc2.moveToNext()) {
				ProductItem product = new ProductItem();
				product.imageId = cc2.getString(cc2
						.getColumnIndex(ProductItem.KEY_IMAGE));
				productInfoImage = product.imageId;
				Log.d(TAG, "saveProductImageId init item.imageId "
						+ product.imageId);
				Log.d(TAG, "saveProductImageId init productImageUrl "
						+ productInfoImage);
				product.name = cc2.getString(cc2
						.getColumnIndex(ProductItem.KEY_NAME));
				Log.d(TAG, "saveProductImageId init item.name "
						+ product.name);
				product.productId = cc2.getString(cc2
						.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				Log.d(TAG, "saveProductImageId init item.productId "
						+ product.productId);

				items.add(product);
			}
		} else {
			Log.d(TAG, "saveProductImageId else ");
			// The task is asynchronous, so this call returns null. The stored image appears only
			// when the task's onPostExecute calls populateData again.
			new RetrieveOrderInfoImage(productId).execute();
			Log.d(TAG, "saveProductImageId else after RetrieveOrderInfoImage called");
		}
		Log.d(TAG, "saveProductImageId init return productImageUrl "
				+ productInfoImage);
		return productInfoImage;
	}

	/**
	 * Rebuilds just the item list for the given increment id from the database, without touching
	 * the header views or the comment list. It shares the totals and finalprize fields with
	 * populateData.
	 */
	public void populateData1(String _id) {
		Log.d(TAG, " populateData1 String _id " + _id);

		Cursor cinfo = getContentResolver().query(
				Constant.ORDER_INFO_CONTENT_URI, null,
				SalesOrderInfo.KEY_INCREMENT_ID + "=?  ",
				new String[] { _id }, null);
		Log.d(TAG, " Cursor orderinfo cinfo " + cinfo);
		Log.d(TAG, "Cursor orderinfo cinfo count " + cinfo.getCount());
		// A null cursor or zero rows leaves the list view unchanged.
		if (cinfo != null && cinfo.getCount() > 0) {
			ArrayList<SalesOrderInfo> orderList = new ArrayList<SalesOrderInfo>();

			while (cinfo.moveToNext()) {
				SalesOrderInfo orderitem = new SalesOrderInfo();
				try {
					orderitem.incrementId = cinfo.getString(cinfo
							.getColumnIndex(SalesOrderInfo.KEY_INCREMENT_ID));
					Log.d(TAG, "populate SalesOrderInfo.incrementId  "
							+ orderitem.incrementId);
				} catch (Exception exception) {
					Log.d(TAG, "populate SalesOrderInfo exception " + exception);
				}

				try {
					orderitem.orderId = cinfo.getString(cinfo
							.getColumnIndex(SalesOrderInfo.KEY_ORDER_ID));
					Log.d(TAG, "populate SalesOrderInfo.orderId  "
							+ orderitem.orderId);
				} catch (Exception exception) {
					Log.d(TAG, "populate SalesOrderInfo exception " + exception);
				}
				try {
					orderitem.sku = cinfo.getString(cinfo
							.getColumnIndex(SalesOrderInfo.KEY_SKU));
					Log.d(TAG, "populate SalesOrderInfo.sku  "
							+ orderitem.sku);
				} catch (Exception exception) {
					Log.d(TAG, "populate SalesOrderInfo exception " + exception);
				}
				try {
					orderitem.itemId = cinfo.getString(cinfo
							.getColumnIndex(SalesOrderInfo.KEY_ITEM_ID));
					Log.d(TAG, "populate SalesOrderInfo.itemId  "
							+ orderitem.itemId);
				} catch (Exception exception) {
					Log.d(TAG, "populate SalesOrderInfo exception " + exception);
				}
				try {
					orderitem.price = cinfo.getString(cinfo
							.getColumnIndex(SalesOrderInfo.KEY_PRICE));
					Log.d(TAG, "populate SalesOrderInfo.price  "
							+ orderitem.price);
				} catch (Exception exception) {
					Log.d(TAG, "populate SalesOrderInfo exception " + exception);
				}
				// Here the running value is truncated to a whole number after each addition. For
				// example, 0 + 37.5 gives 37, and 37 + 10.75 gives 47 instead of 48.25. finalprize
				// then becomes "47.0", because a long converted to double prints with one decimal.
				if (orderitem.price != null && orderitem.qtyOrdered != null) {
					Log.d(TAG, "populate SalesOrderInfo price " + orderitem.price);
					Log.d(TAG, "populate SalesOrderInfo qtyOrdered "
							+ orderitem.qtyOrdered);
					double prize = (Double.parseDouble(orderitem.price) * Double
							.parseDouble(orderitem.qtyOrdered));
					Log.d(TAG, "populate SalesOrderInfo total " + prize);
					totals = (long) (totals + prize);
					Log.d(TAG, "populate SalesOrderInfo totals " + totals);
					finalprize = Double.toString(totals);
					Log.d(TAG, "populate SalesOrderInfo getPrice finalprize  "
							+ finalprize);
				}
				orderList.add(orderitem);

				Log.d(TAG, "SalesOrderInfo populateData1 incrementId  "
						+ incrementId);
				Log.d(TAG, "SalesOrderInfo populateData1 orderinfo.itemId  "
						+ orderitem.itemId);
				Log.d(TAG, "SalesOrderInfo populateData1 orderinfo.sku  "
						+ orderitem.sku);
				Log.d(TAG, "SalesOrderInfo populateData1 orderinfo.orderId  "
						+ orderitem.orderId);
				Log.d(TAG, "SalesOrderInfo populateData1 orderinfo.orderId  "
						+ orderitem.price);
			}

			cinfo.close();

			// Only the item list is replaced; whatever adapter the comment list had stays in
			// place.
			ListView orderListview = (ListView) findViewById(R.id.sales_orderlistinfoview);
			orderListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			CustomArrayAdapter customArrayAdapter = new CustomArrayAdapter(this,
					orderList, R.layout.single_orderinfo_details);

			orderListview.setAdapter(customArrayAdapter);

		}
	}

	/**
	 * This adapter renders order item rows. Views are inflated once and refilled on every call;
	 * the Holder is not stored as a tag.
	 */
	class CustomArrayAdapter extends ArrayAdapter<SalesOrderInfo> {
		/**
		 * Inflates the layout id passed to the constructor, which may differ from the fixed layout
		 * handed to the superclass.
		 */
		private LayoutInflater mInflater;
		private int layout;
		/**
		 * One image loader per adapter, created with this adapter, so images for every row go
		 * through it.
		 */
		ImageLoader loader;

		public CustomArrayAdapter(Context context,
				ArrayList<SalesOrderInfo> listt, int layout) {
			// The superclass gets a fixed layout id, but getView inflates the layout stored in
			// this.layout, so that field decides how rows look.
			super(context, R.layout.single_orderinfo_details, listt);
			this.layout = layout;
			Log.d(TAG, "CustomArrayAdapter SalesOrderInfo Inside ");
			loader = new ImageLoader(SalesOrderInfoActivity.this, this);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.d(TAG,
					"CustomArrayAdapter SalesOrderInfo Inside after mInflater ");

		}

		String[] data;

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			View customView = convertView;
			try {
				Log.d(TAG, "CustomArrayAdapter Inside getView ");
				SalesOrderInfo oItem = getItem(pos);
				Holder holder = null;
				if (convertView == null || convertView.getTag() == null) {
					Log.d(TAG, "CustomArrayAdapter Inside getView inside convertView ");
					// A recycled view is reused as it is; a new row is inflated only when there is
					// none.
					if (convertView == null) {
						convertView = mInflater.inflate(layout, parent, false);
					}
					customView = convertView;
					holder = new Holder();

					// Subtotal is price times quantity rounded to two places. For example, "19.99"
					// × "2" gives 39.98, and the cell shows "NA" when either value is missing.
					if (oItem.price != null && oItem.qtyOrdered != null) {
						Log.d(TAG, "SalesOrderInfo convertView oItem.price "
								+ oItem.price);
						double prize = (Double.parseDouble(oItem.price) * Double
								.parseDouble(oItem.qtyOrdered));
						double total = round(prize, 2);
						Log.d(TAG, "populate SalesOrderInfo total " + total);
						String totalprize = String.valueOf(total);

						Log.d(TAG, "populate SalesOrderInfo totalprize  "
								+ totalprize);
						try {
							holder.sub_total = (TextView) customView
									.findViewById(R.id.sub_total);
							holder.sub_total.setText(totalprize);
						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 0 "
											+ exception);
						}

					} else {
						try {
							holder.sub_total = (TextView) customView
									.findViewById(R.id.sub_total);
							holder.sub_total.setText("NA");
						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView else exception 0 "
											+ exception);

						}

					}

					// The unit price goes into the view with id incId; a missing price shows "NA".
					if (oItem.price != null) {

						try {
							holder.price = (TextView) customView
									.findViewById(R.id.incId);
							holder.price.setText(oItem.price);
						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 1 "
											+ exception);
						}

					} else {
						holder.price = (TextView) customView
								.findViewById(R.id.incId);

						holder.price.setText("NA");
					}

					if (oItem.itemId != null) {

						try {
							holder.itemId = (TextView) customView
									.findViewById(R.id.itemId);
							holder.itemId.setText(oItem.itemId);
						} catch (Exception e2) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 2 "
											+ e2);

						}

					} else {
						holder.itemId = (TextView) customView
								.findViewById(R.id.itemId);
						holder.itemId.setText("NA");

					}
					// The sku, sku1 and image views are looked up on every call, because the
					// visibility rules below switch between them.
					holder.sku = (TextView) customView.findViewById(R.id.sku);
					holder.sku1 = (TextView) customView.findViewById(R.id.sku1);
					holder.imageLayout = (LinearLayout) customView
							.findViewById(R.id.image_layout);
					// With a sku, the sku text and the image area are shown and the fallback text
					// view sku1 is hidden. Without one, sku1 says "NA" and the sku view ends up
					// gone.
					if (oItem.sku != null) {

						try {
							Log.d(TAG, " SalesOrderInfo convertView else if ");
							holder.sku.setText(oItem.sku);
							holder.sku.setVisibility(View.VISIBLE);

							holder.imageLayout.setVisibility(View.VISIBLE);
							holder.sku1.setVisibility(View.GONE);

						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 3 "
											+ exception);

						}

					} else {
						Log.d(TAG, " SalesOrderInfo convertView last else ");
						holder.sku1.setText("NA");
						holder.sku.setVisibility(View.VISIBLE);
						holder.sku.setVisibility(View.GONE);
					}
					Log.d(TAG, " SalesOrderInfo convertView  oItem.imageId "
							+ oItem.imageid);

					// Image handling has three cases. With an image id, the loader fills the image
					// and the fallback text is hidden. With only a sku, the image area is hidden
					// and the sku is shown as text in sku1. With neither, the image area is hidden
					// and sku1 keeps the "NA" set above.
					if (oItem.imageid != null) {

						try {
							Log.d(TAG, " SalesOrderInfo convertView  holder "
									+ holder);
							holder.imageLayout.setVisibility(View.VISIBLE);
							holder.image = (ImageView) customView
									.findViewById(R.id.imageId);
							holder.sku1.setVisibility(View.GONE);
							Log.d(TAG,
									" SalesOrderInfo convertView  holder.image "
											+ holder.image);
							Log.d(TAG, " SalesOrderInfo convertView  loader "
									+ loader);
							loader.DisplayImage(oItem.imageid, holder.image);
						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 4 "
											+ exception);
						}

					} else if (oItem != null && oItem.sku != null) {
						Log.d(TAG,
								" SalesOrderInfo convertView  holder.image else if ");
						holder.image = (ImageView) customView
								.findViewById(R.id.imageId);
						holder.imageLayout.setVisibility(View.GONE);
						holder.sku1.setText(oItem.sku);
						holder.sku1.setVisibility(View.VISIBLE);

					} else {
						Log.d(TAG,
								" SalesOrderInfo convertView  holder.image else else ");
						holder.image = (ImageView) customView
								.findViewById(R.id.imageId);
						holder.imageLayout.setVisibility(View.GONE);
						holder.sku1.setVisibility(View.VISIBLE);

					}
					// Order id and ordered quantity follow the same pattern: show the value, or
					// "NA" when it is null.
					if (oItem.orderId != null) {

						try {
							holder.orderId = (TextView) customView
									.findViewById(R.id.orderId);
							holder.orderId.setText(oItem.orderId);

						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 4 "
											+ exception);
						}

					} else {
						holder.orderId = (TextView) customView
								.findViewById(R.id.orderId);
						holder.orderId.setText("NA");
					}

					if (oItem.qtyOrdered != null) {

						try {
							holder.qty_ordered = (TextView) customView
									.findViewById(R.id.ordered_qty);
							holder.qty_ordered.setText(oItem.qtyOrdered);
						} catch (Exception exception) {
							Log.d(TAG,
									" SalesOrderInfo convertView  exception 5 "
											+ exception);
						}

					} else {
						holder.qty_ordered = (TextView) customView
								.findViewById(R.id.ordered_qty);
						holder.qty_ordered.setText("NA");
					}

				} else {
					Log.d(TAG, "CustomArrayAdapter Inside getView inside else   ");
					customView = convertView;
					holder = (Holder) customView.getTag();

				}
				// holder.pos is set only on this local holder, which is dropped when getView
				// returns.
				if (holder != null) {
					holder.pos = pos;
				}

			} catch (Exception exception) {
				// Any failure while binding a row is logged, and the partly filled view is still
				// returned, so one bad row does not stop the list from drawing.
				Log.d(TAG, " SalesOrderInfo getView  exception " + exception);
			}
			return customView;

		}

		/**
		 * Rounds to the given number of decimal places with half-up rounding; a negative precision
		 * throws IllegalArgumentException.
		 */
		private double round(double value, int precision) {
			if (precision < 0)
				throw new IllegalArgumentException();

			// new BigDecimal(double) takes the exact binary value of the double. So 1.005 rounds
			// to 1.0, not 1.01, because it is stored as slightly less than 1.005.
			BigDecimal bd = new BigDecimal(value);
			bd = bd.setScale(precision, RoundingMode.HALF_UP);
			return bd.doubleValue();

		}

		/**
		 * Keeps the row's view references; pos is the adapter position last bound.
		 */
		class Holder {
			int pos;
			public TextView price, itemId, sku, orderId, qty_ordered,
					sku1, sub_total;
			public ImageView image;
			public LinearLayout imageLayout;

		}
	}

	/**
	 * Makes a blocking SOAP call for catalogProductInfo with the given session and product id, so
	 * it must run off the main thread; RetrieveOrderInfoImage calls it from doInBackground. Each
	 * parsed product is inserted into the product table, and the method returns the image id of
	 * the last product that has one. Any exception is logged, and whatever was found so far, often
	 * null, is returned.
	 */
	public String getProductInfo(String sessionId, String productId) {
		String productInfoImage = null;

		try {
			Log.e("ALEX -- getProductInfo -- ", " -- " + productId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Switches ksoap2 to its .NET-style encoding of the request body; the same setting is
			// used in every SOAP call in this class.
			envelope.dotNet = true;
			// The standard XML Schema and SOAP encoding namespaces, used by ksoap2 for type
			// attributes.
			envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

			SoapObject request = new SoapObject("urn:Magento", "catalogProductInfo");

			Log.d("getProductInfo", "result request " + request);

			request.addProperty("sessionId", sessionId);
			request.addProperty("productId", productId);

			envelope.setOutputSoapObject(request);
			// Constant.URL is the single SOAP endpoint used by all calls in this class.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
			Log.d("getProductInfo", "androidHttpTransport "
					+ androidHttpTransport);
			androidHttpTransport.debug = true;
			// The SOAP action is passed as an empty string; the method name travels in the request
			// object instead.
			androidHttpTransport.call("", envelope);

			SoapObject response = (SoapObject) envelope.getResponse();

			Log.d("getProductInfo", "result response " + response.toString());

			// The parser returns a Hashtable of ProductItem values; only its values are walked
			// below.
			Hashtable products = Parser.parseProductsInfo(response, true);

			Log.d("onCreate", "ProductInfo List size " + products.size());

			// Hashtable enumeration order is unspecified, so "last product with an image" is not
			// tied to any server order.
			for (Enumeration e1 = products.elements(); e1.hasMoreElements();) {
				ProductItem product = (ProductItem) e1.nextElement();
				Log.d("ProductDetails ", "while product " + product);

				ContentValues cv = new ContentValues();
				if (product != null) {
					Log.d("ProductDetails ",
							"while product product.productId "
									+ product.productId);
					Log.d("ProductDetails ", "while product product.name "
							+ product.name);
					Log.d("ProductDetails ", "while product product.sku "
							+ product.sku);
					cv.put(ProductItem.KEY_PRODUCT_ID, product.productId);
					cv.put(ProductItem.KEY_TYPE, product.type);
					Log.d("ProductDetails ", "while product product.type "
							+ product.type);
					cv.put(ProductItem.KEY_SKU, product.sku);
					cv.put(ProductItem.KEY_CATID, product.catId);
					cv.put(ProductItem.KEY_NAME, product.name);
					cv.put(ProductItem.KEY_DESCRIPTION, product.description);
					cv.put(ProductItem.KEY_SHORTDESCRIPTION,
							product.shortDescription);
					cv.put(ProductItem.KEY_PRICE, product.price);

					// Only a non-null image id is stored and remembered as the return value.
					if (product.imageId != null) {
						Log.d("ProductDetails ", "while product product.imageId " + product.imageId);
						cv.put(ProductItem.KEY_IMAGE, product.imageId);
						productInfoImage = product.imageId;
						Log.d("ProductDetails ", "while product productInfoImage " + productInfoImage);
					}
					cv.put(ProductItem.KEY_VIDEOURL, product.videourl);
					Log.d("ProductDetails ", "while product product.videourl " + product.videourl);
					cv.put(ProductItem.KEY_QTY, product.qty);

					// Stamps each row with the insert time in milliseconds.
					cv.put(ProductItem.KEY_TIME, System.currentTimeMillis());

				}
				// Every product is inserted as a new row; no existing row for the same product id
				// is updated first.
				getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, cv);

			}

		} catch (Exception e) {
			try {
				Log.d("44XXXXXXXXXXXXXXXXXXXXXX", "" + e);
			} catch (Exception jsonEx) {
				jsonEx.printStackTrace();
			}

		}
		return productInfoImage;

	}

	/**
	 * This adapter renders comment rows. Date and comment are set on every call, including for
	 * recycled views.
	 */
	class CustomArrayAdapter1 extends ArrayAdapter<SalesComment> {
		private LayoutInflater mInflater;
		private int layout;
		ImageLoader loader;

		public CustomArrayAdapter1(Context context,
				ArrayList<SalesComment> listt1, int layout) {
			// As in CustomArrayAdapter, the superclass gets a fixed layout id while getView
			// inflates this.layout.
			super(context, R.layout.single_comment_view, listt1);
			this.layout = layout;
			Log.d(TAG, "CustomArrayAdapter SalesComment Inside " + listt1);

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			Log.d(TAG, "CustomArrayAdapter SalesComment Inside after mInflater ");

		}

		String[] data;

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {

			View customView = convertView;
			try {
				Log.d(TAG, "CustomArrayAdapter1 Inside getView ");
				SalesComment ohistory = getItem(pos);
				Holder holder = null;
				// The Holder is never stored as the view's tag, so every row, recycled or new,
				// goes through this branch.
				if (convertView == null || convertView.getTag() == null) {
					Log.d(TAG, "CustomArrayAdapter1 Inside getView inside convertView ");
					if (convertView == null) {
						convertView = mInflater.inflate(layout, parent, false);
					}
					customView = convertView;
					holder = new Holder();

					Log.d(TAG, "CustomArrayAdapter1 Inside convertView  ohistory.comment " + ohistory.comment);
					try {
						
						 // covertDate on the application singleton formats the stored creation
						 // time. A null result leaves the date view with whatever text it had.
						 String createdAt = ohistory.createdAt;
						
							String date = Wellenix.getInstance().covertDate(createdAt);
							Log.d(TAG, " SalesComment convertView Date " + date);
							
							if (date != null) {
								holder.date = (TextView) customView.findViewById(R.id.date_comment);
								holder.date.setText(date);
							}
						 

					} catch (Exception exception) {
						Log.d(TAG, " SalesComment convertView  exception 1 " + exception);

					}

					try {
						// A null comment leaves the comment view unchanged; populateData only
						// passes comments that have text.
						if (ohistory.comment != null) {
							holder.comment = (TextView) customView.findViewById(R.id.comment);
							Log.d(TAG, " SalesComment convertView ohistory.comment " + ohistory.comment);
							holder.comment.setText(ohistory.comment);

						}
					} catch (Exception exception) {
						Log.d(TAG, " SalesComment convertView  exception 2 " + exception);

					}

				} else {
					// Kept for a view whose tag is already set; the recycled view is returned as
					// it is.
					customView = convertView;
				}

				if (holder != null) {
					holder.pos = pos;
				}
			} catch (Exception exception) {
				Log.d(TAG, " SalesComment getView1  exception " + exception);
			}
			return customView;

		}

		class Holder {
			int pos;
			public TextView comment, date;

		}
	}

	/**
	 * Downloads one order from the SOAP service, reusing the stored session or logging in again
	 * when it is older than Constant.SESSION_EXPIRY. It upserts the order row and replaces that
	 * order's item and comment rows. onPreExecute shows a loader; onPostExecute hides it and
	 * re-renders through populateData. Every exception in doInBackground ends the work early, but
	 * onPostExecute still runs.
	 */
	class RetrieveOrderInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * This initial value from the intent is always overwritten by the constructor argument.
		 */
		String _id = getIntent().getStringExtra("id");
		Hashtable retrieveOrderList = null;
		ProgressDialog dialog = null;

		public RetrieveOrderInfo(String mid) {
			this._id = mid;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();



			// onPreExecute runs on the UI thread, so the loader views are looked up and shown here
			// before the network work starts.
			gifview = (GifMovieView) findViewById(R.id.gifview);
			progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
			animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);

			// Constant.ENABLE_ANIMATED_LOADER picks either the animated gif loader or the plain
			// progress bar; the other one is hidden.
			if(Constant.ENABLE_ANIMATED_LOADER){
				gifview.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}else{
				progressbar.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.GONE);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Collects the values of each saved order row; the list is only appended to.
			List<ContentValues> orderDetails = new ArrayList<ContentValues>();

			try {
				Log.d("Doinbackground",
						"RetrieveOrderInfo delta retrieveOrderList"
								+ retrieveOrderList);
				if (retrieveOrderList != null) {
					Log.d("Doinbackground",
							"RetrieveOrderInfo retrieveOrderList size "
									+ retrieveOrderList.size());

				}

				Log.d(TAG, "Rest RetrieveOrderInfo doinBackground---------");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				String sessionID1;
				// The session is renewed when the gap since the last login, as measured by
				// compareTime on the application singleton, exceeds Constant.SESSION_EXPIRY. The
				// new session id and login time are stored on the singleton so later calls can
				// reuse them.
				long lastTime = Wellenix.getInstance().getLastLogin();
				long diff = Wellenix.getInstance().compareTime(lastTime,
						System.currentTimeMillis());
				if (diff > Constant.SESSION_EXPIRY) {

					SoapObject request1 = new SoapObject("urn:Magento", "login");

					request1.addProperty("username",
							Constant.username);
					request1.addProperty("apiKey",
							Constant.apikey);
					// This is added as a SOAP request parameter, not as an HTTP header.
					request1.addProperty("Content-Type", "application/xml");

					Log.d(TAG, "Rest RetrieveOrderInfo login request " + request1.getName());

					// The same envelope serves the login and the order request. Its output object
					// is replaced before the second call, so the login response is read first.
					envelope.setOutputSoapObject(request1);
					HttpTransportSE androidHttpTransport1 = new HttpTransportSE(
							Constant.URL);
					androidHttpTransport1.debug = true;
					androidHttpTransport1.call("", envelope);

					Object result1 = envelope.getResponse();
					// The login response's string form is the session id used for the order
					// request.
					sessionID1 = result1.toString();
					Wellenix.getInstance().setSessionId(sessionID1);
					Wellenix.getInstance()
							.setLastLogin(System.currentTimeMillis());

				} else {
					sessionID1 = Wellenix.getInstance().getSessionId();
				}
				SoapObject request = new SoapObject("urn:Magento", "salesOrderInfo");

				request.addProperty("sessionId", sessionID1);
				// The order is requested by increment id, the same key the local tables use.
				request.addProperty("orderIncrementId", this._id);

				Log.d(TAG, "Rest RetrieveOrderInfo orderAddressList request "
						+ request.getName());
				Log.d(TAG, "Rest RetrieveOrderInfo customerId -- " + this._id);

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);

				SoapObject result = (SoapObject) envelope.getResponse();

				Log.d(TAG, "Rest RetrieveOrderInfo Response " + result);
				// The parser's static result lists are reset to null before parsing; orderList is
				// cleared again after the loop below.
				Parser.orderList=null;
				Parser.salesInfoorderList=null;
				Hashtable orders = Parser.parseOrderInfo(result);

				Log.d(TAG, "Rest RetrieveOrderInfo delta address list "
						+ orders.size());

				// An empty result posts the no-data dialog and returns early. onPostExecute still
				// runs afterwards and calls populateData with isDownloadDone set.
				if (orders.isEmpty()){
					Log.d(TAG, "inside list empty orderinfo box ");
					showError(R.string.no_data);
				
				return null;
					}

				// Each parsed order is saved under this task's _id, not under an id taken from the
				// response.
				for (Enumeration e = orders.elements(); e.hasMoreElements();) {
					SalesOrder orderitem = (SalesOrder) e.nextElement();
					Log.d(TAG, "Rest RetrieveOrderInfo Customer " + orderitem);

					ContentValues cv2 = new ContentValues();

					// Only non-null fields are put into the values, so an update leaves the other
					// stored columns unchanged.
					if (orderitem != null) {

						if (this._id != null) {
							cv2.put(SalesOrder.KEY_INCREMENT_ID, this._id);
							Log.d(TAG,
									"Rest RetrieveOrderInfo delta incrementId "
											+ this._id);
						}

						if (orderitem.customerId != null) {
							cv2.put(SalesOrder.KEY_CUSTOMER_ID,
									orderitem.customerId);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.customerId"
											+ orderitem.customerId);
						}

						if (orderitem.storeId != null) {
							cv2.put(SalesOrder.KEY_STORE_ID, orderitem.storeId);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.storeId"
											+ orderitem.storeId);
						}

						if (orderitem.status != null) {
							cv2.put(SalesOrder.KEY_STATUS, orderitem.status);
							Log.d(TAG,
									"Rest RetrieveCustomerInfo customeritem.status"
											+ orderitem.status);
						}

						if (orderitem.createdAt != null) {
							cv2.put(SalesOrder.KEY_CREATED_AT,
									orderitem.createdAt);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.createdAt"
											+ orderitem.createdAt);
						}
						if (orderitem.grand_total != null) {
							cv2.put(SalesOrder.KEY_GRAND_TOTAL,
									orderitem.grand_total);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.grand_total"
											+ orderitem.grand_total);
						}

						if (orderitem.total_qty_ordered != null) {
							cv2.put(SalesOrder.KEY_TOTAL_QTY_ORDERED,
									orderitem.total_qty_ordered);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.total_qty_ordered"
											+ orderitem.total_qty_ordered);
						}

						if (orderitem.customer_firstname != null) {
							cv2.put(SalesOrder.KEY_CUSTOMER_FIRSTNAME,
									orderitem.customer_firstname);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.customer_firstname"
											+ orderitem.customer_firstname);
						}
						
						if (orderitem.shipping_firstname != null) {
							cv2.put(SalesOrder.KEY_SHIPPING_FIRSTNAME,
									orderitem.shipping_firstname);
							Log.d(TAG,
									"Rest RetrieveOrderInfo customeritem.shipping_firstname"
											+ orderitem.shipping_firstname);
						}
					}

					orderDetails.add(cv2);

					// Upserts the order row by increment id. If a row exists it is updated, and a
					// failed update falls back to an insert; with no row the values are inserted.
					Cursor cinfo = getContentResolver().query(
							Constant.ORDER_LIST_CONTENT_URI, null,
							SalesOrder.KEY_INCREMENT_ID + "=?",
							new String[] { _id }, null);

					Log.d(TAG,
							"Rest RetrieveOrderInfo address delta final calling update cinfo "
									+ cinfo);
					Log.d(TAG,
							"Rest RetrieveOrderInfo address delta orderitem.salesorderinfoItems"
									+ orderitem.salesorderinfoItems);
					if (cinfo != null && cinfo.getCount() > 0) {
						Log.d(TAG,
								"Rest RetrieveOrderInfo address delta final calling update cinfo.getCount() "
										+ cinfo.getCount());
						Log.d(TAG,
								"Rest RetrieveOrderInfo address delta final calling update this._id "
										+ this._id);
						try {
							getContentResolver().update(
									Constant.ORDER_LIST_CONTENT_URI, cv2,
									SalesOrder.KEY_INCREMENT_ID + " =?",
									new String[] { _id });
						} catch (Exception exception) {
							Log.d(TAG,
									"Rest RetrieveOrderInfo address delta exception while update on orderlist "
											+ exception);
							getContentResolver().insert(
									Constant.ORDER_LIST_CONTENT_URI, cv2);
						}

					} else {
						Log.d(TAG,
								"Rest RetrieveOrderInfo address delta final calling this._id "
										+ this._id);
						getContentResolver().insert(Constant.ORDER_LIST_CONTENT_URI,
								cv2);
						Log.d(TAG,
								"Rest RetrieveOrderInfo address delta final calling insert done");
						// The query over all order rows is used only for logging and is closed
						// right away.
						Cursor cinfo1 = getContentResolver().query(
								Constant.ORDER_LIST_CONTENT_URI, null,
								null, null, null);
						Log.d(TAG,
								"Rest RetrieveOrderInfo address delta final calling insert done  cinfo1 "
										+ cinfo1);
						if (cinfo1 != null) {
							cinfo1.close();
						}
					}
					if (cinfo != null) {
						cinfo.close();
					}
					Log.d(TAG, "SalesOrder delta orderitem " + _id + " " + orderitem);
					// Items and comments are saved only when the response carried them, so stored
					// rows for an order without those lists are kept.
					if (orderitem != null && orderitem.salesorderinfoItems != null) {
						Log.d(TAG, "SalesOrder delta orderitem.salesorderItems " + _id + " " + orderitem.salesorderinfoItems);
						savesalesOrderItemEntity(_id,orderitem.salesorderinfoItems);
					}
				
				Log.d(TAG,"SalesOrder delta outside orderitem.salesorderinfoStatusHistory " + _id + " " + orderitem.salesorderinfoStatusHistory);
					if (orderitem != null && orderitem.salesorderinfoStatusHistory != null) {
						Log.d("RetrieveProductTask",
								"SalesOrder delta orderitem.salesorderinfoStatusHistory "
										+ orderitem.salesorderinfoStatusHistory);
						savesalesorderstatushistoryEntity(_id, orderitem.salesorderinfoStatusHistory);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;

			}
			// Clears the parser's static order list once saving is done; a failure here is
			// ignored.
			try {
				Parser.orderList.clear();
				Parser.orderList = null;
			} catch (Exception exception) {
			}

			return null;
		}

		/**
		 * Replaces the stored item rows of one order. It deletes every item row for _id first,
		 * then inserts one row per non-null item with the non-null fields only. Each insert is
		 * followed by two count queries that only feed the log.
		 */
		private void savesalesOrderItemEntity(String _id,ArrayList<SalesOrderInfo> salesorderItems) {
			Log.d(TAG, "SalesOrder live savesalesOrderItemEntity  " + _id);
			
			try{
				// The delete runs before the size check below, so an empty item list still removes
				// the previously stored items.
				int deleteCount=getContentResolver().delete(
						Constant.ORDER_INFO_CONTENT_URI,
						SalesOrderInfo.KEY_INCREMENT_ID+ "=?",
						new String[] { _id });
			}catch(Exception e){}
			
			List<ContentValues> values = new ArrayList<ContentValues>();
			if (_id != null && salesorderItems != null
					&& salesorderItems.size() > 0) {
				Log.d(TAG, "SalesOrder savesalesOrderItemEntity salesorderItems.size()  " + salesorderItems.size());

				for (int i = 0; i < salesorderItems.size(); i++) {
					// The shared field orderinfoitem is reused as the loop variable, so after the
					// loop it holds the last item.
					orderinfoitem = salesorderItems.get(i);
					ContentValues cv = new ContentValues();
					if (orderinfoitem != null) {
						if (_id != null) {
							try {
								cv.put(SalesOrderInfo.KEY_INCREMENT_ID, _id);
							} catch (Exception exception) {
							}
						}

						try {
							if (orderinfoitem.itemId != null) {
								cv.put(SalesOrderInfo.KEY_ITEM_ID,
										orderinfoitem.itemId);
							}
							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert itemId  "
											+ _id + " " + orderinfoitem.itemId);
						} catch (Exception exception) {
						}

						try {
							if (orderinfoitem.orderId != null) {
								cv.put(SalesOrderInfo.KEY_ORDER_ID,
										orderinfoitem.orderId);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert orderId "
											+ _id + " " + orderinfoitem.orderId);

						} catch (Exception exception) {

						}

						try {
							if (orderinfoitem.qtyOrdered != null) {
								cv.put(SalesOrderInfo.KEY_QTY_ORDERED,
										orderinfoitem.qtyOrdered);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert attr qtyOrdered "
											+ _id + " "
											+ orderinfoitem.qtyOrdered);

						} catch (Exception exception) {
						}

						try {
							if (orderinfoitem.price != null) {
								cv.put(SalesOrderInfo.KEY_PRICE,
										orderinfoitem.price);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert serverSku1 attr price "
											+ _id + " " + orderinfoitem.price);

						} catch (Exception exception) {
						}

						try {
							if (orderinfoitem.sku != null) {
								cv.put(SalesOrderInfo.KEY_SKU, orderinfoitem.sku);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity delta  infoTask insert serverSku1 sku  "
											+ _id + " " + orderinfoitem.sku);

						} catch (Exception exception) {
						}
						try {
							if (orderinfoitem.imageid != null) {
								cv.put(SalesOrderInfo.KEY_IMAGEID,
										orderinfoitem.imageid);
							}

							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity delta  infoTask insert serverSku1 imageid  "
											+ _id + " " + orderinfoitem.imageid);

						} catch (Exception exception) {
						}
						try {
							if (orderinfoitem.productId != null) {
								cv.put(SalesOrderInfo.KEY_PRODUCT_ID,
										orderinfoitem.productId);
							}
							Log.d(TAG,
									"SalesOrder savesalesOrderItemEntity  infoTask insert productId " + incrementId  + " " + orderinfoitem.productId);
						} catch (Exception exception) {
						}

						try {

							values.add(cv);

							Log.d(TAG,
									" Cursor savesalesOrderItemEntity  values size  "
											+ values.size());
							
							Log.d(TAG,
									"Cursor savesalesOrderItemEntity once saved orderinfoitem.price "
											+ orderinfoitem.price);
							Log.d(TAG,
									"Cursor savesalesOrderItemEntity once saved orderinfoitem.price inside ");
							// Rows are inserted one at a time rather than in bulk; the values list
							// only mirrors what was inserted.
							getContentResolver().insert(Constant.ORDER_INFO_CONTENT_URI,
									cv);
							Cursor cinfo = getContentResolver().query(
									Constant.ORDER_INFO_CONTENT_URI, null,
									SalesOrderInfo.KEY_INCREMENT_ID + "=?",
									new String[] { _id }, null);
							Log.d(TAG,
									"Cursor savesalesOrderItemEntity current saved delta  cinfo deltaCount "
											+ _id
											+ " "
											+ deltaCount + " " + cinfo.getCount());

							// Counts inserted item rows across all instances, since the field is
							// static.
							deltaCount++;
							Cursor cinfoAllCheck = getContentResolver().query(
									Constant.ORDER_INFO_CONTENT_URI, null, null, null,
									null);

							Log.d(TAG,
									"Cursor savesalesOrderItemEntity all cinfo deltaCount "
											+ cinfoAllCheck.getCount());
							cinfo.close();
							cinfoAllCheck.close();

						} catch (Exception exception) {
							Log.d(TAG,
									"saveOrderList infoTask exception "
											+ exception);
						}
						String productId = orderinfoitem.productId;
						Log.d(TAG,
								"SalesOrder savesalesOrderItemEntity  infoTask insert data count for product "
										+ _id + " attr " + orderinfoitem.orderId);
					}
				}

			}
		}

		/**
		 * Replaces the stored comment rows of one order, the same way savesalesOrderItemEntity
		 * does for items. It deletes the rows for _id first, then inserts each non-null entry's
		 * comment, notified flag and creation time when present.
		 */
		private void savesalesorderstatushistoryEntity(String _id,ArrayList<SalesComment> salesorderStatusHistory) {
			Log.d(TAG, "SalesOrder live salesorderstatushistoryEntity  "+ _id);
			try{
				// The delete is filtered with SalesOrderInfo's increment-id column name on the
				// comment table.
				int deleteCount=getContentResolver().delete(
						Constant.ORDER_COMMENT_CONTENT_URI,
						SalesOrderInfo.KEY_INCREMENT_ID + "=?",
						new String[] { _id });
				Log.d(TAG, "SalesOrder salesorderstatushistoryEntity delta deleted count " +deleteCount );
			}catch(Exception e){
			}
			
			List<ContentValues> values = new ArrayList<ContentValues>();
			// With a null id or an empty list nothing is inserted, although the delete above has
			// already run.
			if (_id != null && salesorderStatusHistory != null
					&& salesorderStatusHistory.size() > 0) {
				Log.d(TAG, "SalesOrder salesorderstatushistoryEntity salesorderStatusHistory.size()  " + salesorderStatusHistory.size());

				for (int i = 0; i < salesorderStatusHistory.size(); i++) {
					SalesComment ohistory = salesorderStatusHistory.get(i);
					ContentValues cv = new ContentValues();
					if (ohistory != null) {
						if (_id != null) {
							try {
								cv.put(SalesComment.KEY_INCREMENT_ID, _id);
								Log.d(TAG,"SalesOrder salesorderstatushistoryEntity delta infoTask insert _id  "+ _id);
							} catch (Exception exception) {
							}
						}

						try {
							if (ohistory.comment != null) {
								cv.put(SalesComment.KEY_COMMENT,
										ohistory.comment);
							}
							Log.d(TAG,
									"SalesOrder salesorderstatushistoryEntity delta infoTask insert comments  "
											+ _id + " " + ohistory.comment);
						} catch (Exception exception) {
						}

						try {
							if (ohistory.is_customer_notified != null) {
								cv.put(SalesComment.KEY_IS_CUSTOMER_NOTIFIED,
										ohistory.is_customer_notified);
							}

							Log.d(TAG,
									"SalesOrder salesorderstatushistoryEntity  infoTask insert notified "
											+ _id + " "
											+ ohistory.is_customer_notified);

						} catch (Exception exception) {

						}

						try {
							if (ohistory.createdAt != null) {
								cv.put(SalesComment.KEY_CREATED_AT,
										ohistory.createdAt);
							}

							Log.d(TAG,
									"SalesOrder salesorderstatushistoryEntity  infoTask insert createdAt "
											+ _id + " " + ohistory.createdAt);

						} catch (Exception exception) {
						}

						try {
							values.add(cv);

							Log.d(TAG,
									" Cursor salesorderstatushistoryEntity delta  values size  "
											+ values.size());

							// Each comment row is inserted on its own; the queries after it only
							// feed the log.
							getContentResolver().insert(
									Constant.ORDER_COMMENT_CONTENT_URI, cv);
							Cursor cinfo = getContentResolver().query(
									Constant.ORDER_INFO_CONTENT_URI, null,
									SalesComment.KEY_INCREMENT_ID + "=?",
									new String[] { _id }, null);
							Log.d(TAG,
									" Cursor salesorderstatushistoryEntity delta  cinfo "
											+ cinfo);
							if (cinfo != null)
								Log.d(TAG,
										"Cursor salesorderstatushistoryEntity all saved delta  cinfo count "
												+ cinfo.getCount());

							Cursor cSalesHostory = getContentResolver().query(
									Constant.ORDER_COMMENT_CONTENT_URI, null, null,
									null, null);
							Log.d(TAG,
									" Cursor salesorderstatushistoryEntity  cinfo " + cSalesHostory);
							if (cSalesHostory != null)
								Log.d(TAG,
										"Cursor salesorderstatushistoryEntity all saved delta  cinfo count "
												+ cSalesHostory.getCount());
							if (cinfo != null) {
								cinfo.close();
							}
							if (cSalesHostory != null) {
								cSalesHostory.close();
							}
						} catch (Exception exception) {
							Log.d(TAG,
									"saveOrderList infoTask exception "
											+ exception);
						}

					}
				}

			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Both loader views are hidden whichever one onPreExecute showed; this runs on the UI
			// thread after doInBackground returns, even after a failure.
			animatedloader.setVisibility(View.GONE);

			progressbar.setVisibility(View.GONE);
			Log.d(TAG, "Rest RetrieveOrderInfo calling displayMap ");
			// populateData runs again on the UI thread, so the newly stored rows are read from the
			// database and shown. If they are still missing, the error dialog is shown instead of
			// another download.
			isDownloadDone = true;
			populateData();
		}
	}

	/**
	 * Logs in afresh with the configured username and API key, then fetches and stores the product
	 * through getProductInfo. The new session is stored both in sessionId and on the application
	 * singleton. A SOAP fault shows the server-error dialog and any other exception shows the
	 * unknown-error dialog. onPostExecute always re-renders through populateData.
	 */
	class RetrieveOrderInfoImage extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		/**
		 * Although named imageId, this holds the product id given to saveProductImageId, and it is
		 * sent to the service as productId.
		 */
		private String imageId;

		public RetrieveOrderInfoImage(String imageId) {
			this.imageId = imageId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "RetrieveOrderInfoImage doInBackground ");
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.d(TAG, "RetrieveOrderInfoImage doInBackground ");

			try {
				Log.d(TAG + "RetrieveOrderInfoImage",
						"RetrieveLoginTask doInBackground  ");

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				envelope.dotNet = true;

				envelope.xsd = "http://www.w3.org/2001/XMLSchema";

				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				// Unlike RetrieveOrderInfo, this task does not check the session age; it always
				// logs in.
				SoapObject request = new SoapObject("urn:Magento", "login");

				request.addProperty("username", Constant.username);
				request.addProperty("apiKey",
						Constant.apikey);
				request.addProperty("Content-Type", "application/xml");

				Log.d("RetrieveOrderInfoImage", "request " + request.getName());

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);

				Object result = envelope.getResponse();

				String sessionID = result.toString();
				if (sessionID != null) {
					sessionId = sessionID;
					Wellenix.getInstance().setSessionId(sessionID);
					Wellenix.getInstance()
							.setLastLogin(System.currentTimeMillis());

					// Runs the product lookup on this background thread, which it needs because
					// getProductInfo makes a blocking network call.
					getProductInfo(sessionID, imageId);

				}
			} catch (SoapFault exception) {

				Log.e(TAG + "FAULT", "" + exception.faultactor);
				Log.e(TAG + "FAULT", "" + exception.faultcode);
				Log.e(TAG + "FAULT", "" + exception.faultstring);
				Log.d(TAG, "inside list catchSoap1 box ");
				showError(R.string.error_in_server);
				exception.printStackTrace();
				return null;
			}

			catch (Exception exception) {
				Log.e(TAG + "RetrieveOrderInfoImage doInBackground", "" + exception);
				try {
					// dialog is only dismissed here if it is showing; the check guards against a
					// null dialog.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} catch (Exception exception1) {
					exception1.printStackTrace();
				}
				Log.d(TAG, "inside list catch orderImage catch2 box ");
				showError(R.string.unknown_error);
				return null;
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			// Re-renders from the database whether or not the product fetch succeeded.
			populateData();

		}

	}
}
