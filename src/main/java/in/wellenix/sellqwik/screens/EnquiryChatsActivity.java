/*
 * Fetches a customer enquiry list from a fixed server address and shows one row per customer key,
 * where each row opens a chat screen. onCreate reads the intent extras and calls getJsonList,
 * which starts RetrieveJsonList only when the device is online and otherwise shows the no-internet
 * dialog. The task's background step calls post, which downloads the response, checks it and
 * stores the parsed "Customer Lists" object in the jsonObject field. onPostExecute then reads that
 * same field to build customerHashList, one table per customer key, and hands it to
 * CustomArrayAdapter. progressDialog is shared between the task, post and hideProgress, and errors
 * from any step are shown through showMyDialog.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryChatsActivity extends BaseActivity {

	String TAG = EnquiryChatsActivity.class.getName();

	/**
	 * Adapter rows, rebuilt in onPostExecute: each table maps one customer key to the status of
	 * the last entry in that key's array.
	 */
	ArrayList<Hashtable<String, String>> customerHashList;
	ArrayList<String> customers;
	ProgressDialog progressDialog;
	String enquiryId;
	Hashtable<String, String> customersH;
	ListView listView;
	HashMap jsonCustomerList;
	/**
	 * The "Customer Lists" object from the last parsed response. post sets it on the background
	 * thread and onPostExecute reads it afterwards.
	 */
	JSONObject jsonObject;
	/**
	 * Holds at most the one parsed object. It keeps its previous value (null on first load) when
	 * the body is a bare status code or is not valid JSON.
	 */
	ArrayList<JSONObject> listCustomer;
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry_chats);

		// The "id" and "message" extras are only logged in this class.
		enquiryId = getIntent().getStringExtra("id");
		message = getIntent().getStringExtra("message");
		Log.d(TAG, "Rest enquiryId is-------------------------" + enquiryId
				+ " = " + message);

		getJsonList(enquiryId);
	}

	/**
	 * The request is started only when Wellenix reports a connection, so no progress dialog
	 * appears when offline.
	 */
	private void getJsonList(String enquiryId) {
		boolean isConnected = Wellenix.getInstance()
				.isConnectingToInternet();

		if (isConnected) {
			Log.d(TAG, "Rest getJsonList ");
			new RetrieveJsonList().execute();
		} else {
			showMyDialog(R.string.no_internet);
		}

	}

	/**
	 * The field is set to null after dismissing, so a repeated call does nothing. post, its
	 * finally block and onPostExecute all call this, so several calls per load are expected.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG, "Rest hideProgress : ");
	}

	/**
	 * Sends a bodyless GET to endpoint and returns listCustomer, which holds the response's
	 * "Customer Lists" object. A malformed URL becomes IllegalArgumentException, which
	 * doInBackground catches. An IOException shows the unknown-error dialog and falls through to
	 * return listCustomer unchanged; this includes the one HttpURLConnection's getInputStream
	 * throws for HTTP error statuses.
	 */
	private ArrayList<JSONObject> post(String endpoint) {

		Log.d(TAG, "Rest inside post");

		URL url;
		try {
			url = new URL(endpoint);
			Log.d(TAG, "Rest inside post url" + url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();

		String body;
		body = bodyBuilder.toString();

		Log.e(TAG, "Rest Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body is empty, so the declared fixed length is 0 bytes.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			int status = conn.getResponseCode();

			Log.e(TAG, "Rest status : " + status);

			InputStream is = conn.getInputStream();

			if (is != null) {
				ByteArrayOutputStream byteArrayOutputStream = null;
				byteArrayOutputStream = new ByteArrayOutputStream();
				int j;
				// Reads one byte at a time until read returns -1 at the end of the stream.
				while ((j = is.read()) != -1) {

					byteArrayOutputStream.write(j);
				}

				byte[] msgBytes = byteArrayOutputStream.toByteArray();

				Log.e(TAG, "Rest msgBytes : " + msgBytes);
				Log.e(TAG,
						"Rest msgBytes responseBytes.toByteArray() : "
								+ byteArrayOutputStream.toByteArray());

				// Decoded with the platform default charset.
				String message = new String(msgBytes);

				Log.e(TAG, "Rest message : " + message);
				hideProgress();

				// Some cases arrive as a bare status string in the body. "203", "403", "404" and
				// "204" skip parsing, and so does "202" below, leaving listCustomer unchanged. Any
				// other body is parsed only if isJSONValid accepts it.
				if (!(message.equals("203") || message.equals("403")
						|| message.equals("404") || message.equals("204"))) {
					Log.d(TAG, "setting login response  " + message);

					if (!message.equals("202")) {

						Log.e(TAG, "Rest setting group id " + message);
						Log.e(TAG,
								"Rest json Wellenix.getInstance().isJSONValid(message) "
										+ Wellenix.getInstance().isJSONValid(
												message));

						try {
							if (Wellenix.getInstance().isJSONValid(message)) {
								Log.e(TAG, "Rest json is Started ............. ");
								listCustomer = new ArrayList<JSONObject>();
								// Expects a top-level "Customer Lists" object that maps customer
								// keys to arrays. If that key is missing, JSONException is thrown
								// and caught below, and the freshly created list is returned
								// empty.
								jsonObject = new JSONObject(message)
										.getJSONObject("Customer Lists");

								Log.d(TAG, "Rest json  object  "
										+ jsonObject.toString());

								if (jsonObject != null) {
									listCustomer.add(0, jsonObject);
								}

								Iterator<?> keys = jsonObject.keys();

								// This pass only reads and logs each entry. getString throws if
								// any of enquiryid, name, age, gender, telephone, address,
								// comment, status, type, imageurl or paymenttid is missing. That
								// stops parsing, but the object already added at index 0 stays.
								while (keys.hasNext()) {
									String keyName = (String) keys.next();

									Log.d(TAG, "Rest jsonObject key name  "
											+ keyName);
									JSONArray jArray = jsonObject
											.getJSONArray(keyName);

									Log.d(TAG, "Rest json Array object  "
											+ jArray.toString());

									for (int i = 0; i < jArray.length(); i++) {

										JSONObject jsonValue = jArray
												.getJSONObject(i);

										Log.d(TAG, "Rest jsonValue  "
												+ jsonValue);

										String enquiryid = jsonValue
												.getString("enquiryid");
										Log.d(TAG, "Rest json enquiryid  "
												+ enquiryid);

										String fname = jsonValue
												.getString("name");
										Log.d(TAG, "Rest json fname  " + fname);
										String age = jsonValue.getString("age");
										Log.d(TAG, "Rest json age  " + age);

										String gender = jsonValue
												.getString("gender");
										Log.d(TAG, "Rest json gender  "
												+ gender);

										String telephone = jsonValue
												.getString("telephone");
										Log.d(TAG, "Rest json telephone  "
												+ telephone);

										String address = jsonValue
												.getString("address");
										Log.d(TAG, "Rest json address  "
												+ address);
										String comment = jsonValue
												.getString("comment");
										Log.d(TAG, "Rest json comment  "
												+ comment);
										String lstatus = jsonValue
												.getString("status");
										Log.d(TAG, "Rest json lstatus  "
												+ lstatus);
										String type = jsonValue
												.getString("type");
										Log.d(TAG, "Rest json type  " + type);
										String PhotoLink = jsonValue
												.getString("imageurl");
										Log.d(TAG,
												"Rest json PhotoLink imageUrl  "
														+ PhotoLink);
										String paymenttid = jsonValue
												.getString("paymenttid");
										Log.d(TAG,
												"Rest json PhotoLink paymenttid  "
														+ paymenttid);

									}

								}

							}

						} catch (JSONException e1) {

							Log.e(TAG, "Rest json exception  " + e1.getMessage());
						}
					}
				}

			}
			// Reached whenever no IOException occurred, including the status-code and invalid-JSON
			// paths.
			return listCustomer;

		} catch (IOException e) {
			e.printStackTrace();
			hideProgress();
			showMyDialog(R.string.unknown_error);
		} finally {
			// Runs on every path: it disconnects and hides the progress dialog whenever a
			// connection was opened.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
		if (listCustomer != null) {
			return listCustomer;
		} else {

			return null;
		}

	}

	/**
	 * execute is called with no arguments; the URL comes from Constant.JSON_LIST_URL instead.
	 */
	class RetrieveJsonList extends AsyncTask<String, Void, ArrayList<JSONObject>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created on the UI thread before doInBackground starts, so post can dismiss it when
			// the response arrives.
			progressDialog = new ProgressDialog(EnquiryChatsActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.d(TAG, "Rest UpdateTask1 PROGRESS ");

		}

		@Override
		protected ArrayList<JSONObject> doInBackground(String... params) {

			try {
				Log.d(TAG, "Rest doInBackground inside ");
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				tManager.getDeviceId();
				String url = Constant.JSON_LIST_URL;
				Log.d(TAG, "Rest doInBackground serverUrl " + url);
				return post(url);
			} catch (Exception e) {
				Log.d(TAG, "Rest exception " + e);
				showMyDialog(R.string.unknown_error);
				return null;
			}

		}

		@Override
		protected void onPostExecute(final ArrayList<JSONObject> data) {

			Log.d(TAG, "Rest onPostExecute : " + data);

			// On a null or empty result no list is shown; a failed fetch has already shown an
			// error. The progress dialog is hidden in every case.
			hideProgress();
			if (data != null && data.size() > 0) {
				Log.d(TAG, "Rest onPostExecute data size " + data.size());

				try {

					// post puts a single object in data, so this loop runs once. customerHashList
					// is recreated for each element, so only the last element's rows would reach
					// the adapter.
					for (int j = 0; j < data.size(); j++) {

						JSONObject jsonObject = data.get(j);

						Iterator<?> keys = jsonObject.keys();

						customerHashList = new ArrayList();

						int i =0;
						
						while (keys.hasNext()) {
							
							
							String keyName = (String) keys.next();

							Log.d(TAG, "Rest jsonObject key name  "
									+ keyName);
							// Arrays are read from the activity's jsonObject field, which is the
							// same object post stored as data.get(0), so the keys and arrays
							// match.
							JSONArray jArray = EnquiryChatsActivity.this.jsonObject
									.getJSONArray(keyName);

							Log.d(TAG, "Rest json Array object  "
									+ jArray.toString());
							// A new table for each non-empty key keeps each customer's status in
							// its own row.
							if (keyName != null && keyName.length() > 0) {
								customersH = new Hashtable();
							}

							for (int k = 0; k < jArray.length(); k++) {

								JSONObject jsonValues = jArray
										.getJSONObject(k);

								Log.d(TAG, "Rest jsonValues  "
										+ jsonValues);

								String enquiryid = jsonValues
										.getString("enquiryid");
								Log.d(TAG, "Rest json enquiryid  "
										+ enquiryid);

								String fname = jsonValues.getString("name");
								Log.d(TAG, "Rest json fname  " + fname);
								String age = jsonValues.getString("age");
								Log.d(TAG, "Rest json age  " + age);

								String gender = jsonValues
										.getString("gender");
								Log.d(TAG, "Rest json gender  " + gender);

								String telephone = jsonValues
										.getString("telephone");
								Log.d(TAG, "Rest json telephone  "
										+ telephone);

								String address = jsonValues
										.getString("address");
								Log.d(TAG, "Rest json address  " + address);
								String comment = jsonValues
										.getString("comment");
								Log.d(TAG, "Rest json comment  " + comment);
								String lstatus = jsonValues
										.getString("status");
								Log.d(TAG, "Rest json lstatus  " + lstatus);
								// Each entry overwrites the key's status, so the row shows the
								// last entry's. For example, an array whose statuses are "new"
								// then "done" leaves "done".
								if (lstatus != null) {
									customersH.put(keyName, lstatus);
								}
								Log.d(TAG, "getView customersH "
										+ customersH);

								String type = jsonValues.getString("type");
								Log.d(TAG, "Rest json type  " + type);
								String PhotoLink = jsonValues
										.getString("imageurl");
								Log.d(TAG,
										"Rest json PhotoLink imageurl  "
												+ PhotoLink);
								String paymenttid = jsonValues
										.getString("paymenttid");
								Log.d(TAG,
										"Rest json PhotoLink paymenttid  "
												+ paymenttid);

							}
							
							// Added once per key after its array is read; an array with no entries
							// adds an empty table.
							customerHashList.add(customersH);
							Log.d(TAG, "getView customerHashList " + i
									+ " = " + customerHashList);
							if (customerHashList != null) {

								Log.d(TAG,
										"getView customerHashList size "
												+ customerHashList.size());
							}
							i++;
						}

					}
				}

				catch (Exception e) {

					// A parse failure keeps the rows built so far, and those are still bound
					// below.
					Log.d(TAG, "Exception e getMessage " + e.getMessage());

				}

				listView = (ListView) findViewById(R.id.enquiry_list);

				Log.d(TAG, "getView sending to adapter customerHashList "
						+ customerHashList);
				// The whole "Customer Lists" object is passed as text, so each row can forward it
				// to ChatsActivity.
				CustomArrayAdapter adapter = new CustomArrayAdapter(
						EnquiryChatsActivity.this,
						R.layout.list_item_forlist, customerHashList, data
								.get(0).toString());
				listView.setAdapter(adapter);

			}

		}

	}

	/**
	 * Runs on the UI thread so it can be called from any thread. isDialogDisplayed stays true
	 * until OK is pressed or the dialog is cancelled.
	 */
	private void showMyDialog(final int message) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(
									EnquiryChatsActivity.this,
									android.R.style.Theme_Dialog));
					LinearLayout layout = new LinearLayout(
							EnquiryChatsActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);

					TextView txtMsg = new TextView(EnquiryChatsActivity.this);
					// message is a string resource id and is resolved to text here on the UI
					// thread.
					txtMsg.setText(getResources().getString(message));
					txtMsg.setTextSize(20);
					txtMsg.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					txtMsg.setPadding(5, 5, 5, 5);
					layout.addView(txtMsg);
					builder.setView(layout);
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {

									okClicked();
									isDialogDisplayed = false;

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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// The shared menu's refresh item is hidden on this screen.
		MenuItem refresh = menu.findItem(R.id.action_refresh);
		refresh.setVisible(false);
		return true;
	}

	/**
	 * Binds each table to a list_item_forlist row: the key's text before "@" as the name, its
	 * status as the second line, and a click that opens ChatsActivity for that key.
	 */
	public class CustomArrayAdapter extends
			ArrayAdapter<Hashtable<String, String>> {

		private Context context;
		private ArrayList<Hashtable<String, String>> customerHashList;
		private String jsonString;

		public CustomArrayAdapter(Context context, int textViewResourceId,
				ArrayList<Hashtable<String, String>> customerHashList,String jsonString) {

			super(context, textViewResourceId, customerHashList);
			this.context = context;
			this.customerHashList = customerHashList;
			this.jsonString=jsonString;
		}

		@Override
		public int getCount() {
			Log.d(TAG, "Rest customerHashList.size() "
					+ customerHashList.size());
			return this.customerHashList.size();
		}

		@Override
		public Hashtable<String, String> getItem(int index) {
			Log.d(TAG, "Rest position " + index);
			// Walks the list with a counter and returns the table whose position equals index, or
			// null when index is past the end. For index 2, the third table is returned.
			int i = 0;
			Hashtable<String, String> tmpData = null;

			for (int j = 0; j < customerHashList.size(); j++) {

				tmpData = customerHashList.get(j);

				if (i == index) {
					Log.d(TAG, "Rest getItem tmpData " + i + "=" + tmpData);
					return tmpData;
				}
				i = i + 1;
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;
			Log.d(TAG, "Rest getView inside ");

			final Hashtable<String, String> user = getItem(position);
			Log.d(TAG, "Rest user " + user);
			
			
			// Keys are copied into a HashSet, so their order within a table is not fixed.
			Set<String> keys = new HashSet<String>(user.keySet());

			Iterator<String> itr = keys.iterator();

			while (itr.hasNext()) {

				// Getting Key
				final String hmKey = itr.next();

				// Getting Value
				final String hmData = user.get(hmKey);

				Log.d(TAG, "Rest getItem hmKey & hmData " + hmKey + " "
						+ hmData);

				// Inflation and hiding the controls happen only for a new row; a recycled
				// convertView already has them hidden.
				if (view == null) {
					view = LayoutInflater.from(getContext()).inflate(
							R.layout.list_item_forlist, parent, false);
					// the product list's controls of this row: an enquiry has none
					view.findViewById(R.id.btnOrder).setVisibility(View.GONE);
					view.findViewById(R.id.btnShare).setVisibility(View.GONE);
					view.findViewById(R.id.favourite).setVisibility(View.GONE);
					view.findViewById(R.id.buttonShare).setVisibility(View.GONE);
				}

				TextView textName = (TextView) view
						.findViewById(com.google.android.gms.R.id.text1);
				TextView textCount = (TextView) view
						.findViewById(com.karumi.dexter.R.id.text2);
				if (user != null) {
					// Keys must contain "@", and only the text before the first "@" is shown; for
					// example, "k12@x" shows "k12". A key without "@" makes substring throw.
					textName.setText(hmKey.substring(0, hmKey.indexOf("@")));

					if (hmData != null) {
						textCount.setText(hmData);
						
						

					}
				}

				// The key goes to ChatsActivity as enquiryId, along with customerlist set to true
				// and the serialized list. With several keys in one table, the last key's listener
				// would win.
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent = new Intent(EnquiryChatsActivity.this,
								ChatsActivity.class);
						
						intent.putExtra("enquiryId",  hmKey);
						intent.putExtra("customerlist", true);
						intent.putExtra("jsonObject", jsonString);
						
						startActivity(intent);

					}
				});

				// keys are consumed from a copy, so the item keeps its entries for later binds
				itr.remove();

			}

			// A table with no keys leaves view as convertView, which is null for a new row.
			return view;
		}

	}
}
