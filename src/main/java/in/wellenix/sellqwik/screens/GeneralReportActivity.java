/*
 * Fetches a server-built report over HTTP and shows it either as a scrolling table of rows or,
 * when there is exactly one row or a "Dashboard" key, as a detail screen in
 * HistoryDetailsActivity. onCreate reads the report name and query parameters from the Intent,
 * getJsonReportUrl flattens them into the allParameters query string, and RetrieveJsonReportUrl
 * calls post on a background thread and routes the parsed JSON in onPostExecute. Row data uses
 * keys shaped "label@n", where n picks the column in getView and the sort order in sortData and
 * sortMainData. Rows sit as arrays inside named group objects, and populate, the adapter and
 * sortMainData all walk that same two-level shape. Taps on links and buttons go through
 * FormClickListener, which opens another report, a popup or a form from a "title:kind=id" value.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralReportActivity extends BaseActivity {

	String TAG = GeneralReportActivity.class.getName();
	Typeface face;
	ListView listView;
	/**
	 * NotifyNo holds the report name from the "reportUrl" extra; allParameters is the query string
	 * built by getJsonReportUrl and read later by the background task.
	 */
	String NotifyNo,NotifyNo1, allParameters;
    /**
     * Last JSON parsed by post; it is replaced only when a response parses, so it keeps its value
     * across fetches.
     */
    JSONObject jsonObject;
	ArrayList<ProductItem> listCustomer;
	TextView myText = null;
	int j = 0;
	/**
	 * isButtonSel and landscapeview come from Intent extras; landscapeview also decides whether
	 * columns 4 to 11 become visible in getView.
	 */
	Boolean isButtonSel ,landscapeview,isButtonSel1;
	/**
	 * Column header labels above the list; getView fills txtHeading1 to txtHeading10 from the
	 * label part of "label@n" keys at columns 2 to 11.
	 */
	TextView txtHeading1, txtHeading2, txtHeading3, txtHeading4,
			txtHeading5, txtHeading6, txtHeading7, txtHeading8, txtHeading9,
			txtHeading10,title;
	LinearLayout headinglinear, progressbar;
	TextView txtnumber, txtname,txtdate;
	String[] txtheading;
	ProgressDialog progressDialog;
	/**
	 * Value passed to setRequestedOrientation; it equals the platform's landscape orientation
	 * constant.
	 */
	private static final int SCREEN_ORIENTATION_LANDSCAPE = 0x00000000;
	/**
	 * Group name shared by the adapter methods; getView sets it from a row's "heading" value and
	 * clears it for every other key.
	 */
	String parentkeysheading;
	/**
	 * Allocated once by getCount with the first row count it sees and never resized.
	 */
	String[] headingarray;
	/**
	 * Gates the refetch in onResume: while true it is skipped, so the first load comes only from
	 * onCreate; it turns false before this screen hands off to HistoryDetailsActivity or the popup
	 * screen.
	 */
	Boolean currentoperation = true;
	/**
	 * urlParameters is the map from the "parameters" extra; each entry becomes one piece of the
	 * query string.
	 */
	HashMap<String, String>  urlParameters,urlParameters1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_report_layout);

		// The Lato font is applied to every value cell and button in getView.
		face = Typeface.createFromAsset(getAssets(), "fonts/Lato_Regular.ttf");
		NotifyNo = getIntent().getStringExtra("reportUrl");
		Log.d(TAG, "Rest onCreate NotifyNo " + NotifyNo);
		isButtonSel = getIntent().getBooleanExtra("isButtonSel", false);
		landscapeview = getIntent().getBooleanExtra("landscapeview", false);
		// Landscape is requested only when the caller asks; the extra defaults to false.
		if(landscapeview)
			setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);

		Log.d(TAG, "Rest onCreate isButtonSel " + isButtonSel);

		txtnumber = (TextView) findViewById(R.id.txtnumber);
		txtdate = (TextView) findViewById(R.id.txtdate);
		txtHeading1 = (TextView) findViewById(R.id.txtHeading1);
		txtHeading2 = (TextView) findViewById(R.id.txtHeading2);
		txtHeading3 = (TextView) findViewById(R.id.txtHeading3);
		txtHeading4 = (TextView) findViewById(R.id.txtHeading4);
		txtHeading5 = (TextView) findViewById(R.id.txtHeading5);
		txtHeading6 = (TextView) findViewById(R.id.txtHeading6);
		txtHeading7 = (TextView) findViewById(R.id.txtHeading7);
		txtHeading8 = (TextView) findViewById(R.id.txtHeading8);
		txtHeading9 = (TextView) findViewById(R.id.txtHeading9);
		txtHeading10 = (TextView) findViewById(R.id.txtHeading10);
		title = (TextView) findViewById(R.id.title);

		// The extra may be absent, leaving null, which getJsonReportUrl treats as no extra
		// parameters.
		urlParameters = (HashMap<String, String>) getIntent().getSerializableExtra("parameters");
		NotifyNo1 = NotifyNo;
		isButtonSel1 = isButtonSel;
		urlParameters1 = urlParameters;
		// Starts the first fetch; onResume will not fetch again while currentoperation is still
		// true.
		getJsonReportUrl(NotifyNo,isButtonSel,urlParameters);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Rest Onstart NotifyNo " + NotifyNo);
		Log.d(TAG, "Rest Onstart isButtonSel " + isButtonSel);
		Log.d(TAG, "Rest Onstart urlParameters " + urlParameters);
		// Refetches with the same report name and parameters only once currentoperation has been
		// set false.
		if(!currentoperation)
			getJsonReportUrl(NotifyNo,isButtonSel,urlParameters);	
	}

	/**
	 * Builds allParameters and starts the background fetch. The string always begins with the
	 * login id and customer name from preferences, then one "&key=value" per map entry in HashMap
	 * order, so the order of extra parameters is not fixed. Example: with id C1, user U and map
	 * {type=daily}, allParameters becomes "&loginid=C1&logincustomername=U&type=daily". Values are
	 * appended as they are. Without connectivity no task runs and a dialog whose OK button goes to
	 * the home screen is shown.
	 */
	private void getJsonReportUrl(String reportUrlData, Boolean isbutton, HashMap urlparameters) {

		StringBuffer parama = new StringBuffer();
		parama.append("&loginid="+Wellenix.getInstance().getPrefs().getCustomerID());
		parama.append("&logincustomername="+Wellenix.getInstance().getPrefs().getUsername());
		if(urlparameters!=null){
			Iterator it = urlparameters.entrySet().iterator();
			Map<String, String> params = new HashMap<String, String>();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				// entries without a key are appended as bare values
				if(pairs.getKey()==null ||pairs.getKey().toString()==null || pairs.getKey().toString().length()<=0 )
					parama.append("&"+pairs.getValue());
				else
					parama.append("&"+pairs.getKey().toString()+"="+pairs.getValue());
			}
			Log.d(TAG, "Rest getJsonReportUrl all parameters "+parama.toString());
		}
		// parama is created above and never reassigned, so allParameters always ends up holding
		// the built string.
		if(parama!=null)
			allParameters = parama.toString();
		if(allParameters==null)
			allParameters = "";

		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Rest getJsonReportUrl ");
			// The task reads allParameters from the field, so it has to be set before execute.
			new RetrieveJsonReportUrl(reportUrlData,isbutton).execute();
		} else
			showMyDialog(R.string.no_internet);

	}

	/**
	 * Turns one row into an ordered list of single-entry maps for HistoryDetailsActivity. Only
	 * keys of the form "label@n" are kept, ordered by n through the TreeMap; keys without "@",
	 * such as "heading", are dropped, and a non-numeric n throws inside the try so that key is
	 * skipped. Two keys with the same n keep only the one iterated later. Example:
	 * {"Name@2":"Bob","Date@1":"x","heading":"G"} gives [{Date=x},{Name=Bob}].
	 */
	public ArrayList sortData(JSONObject jsonObjectsOne) {
		Map<Integer, HashMap<String, String>> arrayMap = new TreeMap<Integer, HashMap<String, String>>();
		Iterator<String> iter;
		iter = jsonObjectsOne.keys();
		ArrayList<HashMap<String, String>> main = new ArrayList<HashMap<String, String>>();
		while (iter.hasNext()) {
			// A fresh map per key, so each list element holds exactly one label and its value.
			HashMap<String, String> map = new HashMap<String, String>();
			String key = iter.next();
			String keytemp; String keyposition;
			int k = 0;
			if (key.contains("@")) {
				try {
					String value = jsonObjectsOne.get(key).toString();
					keyposition = key.substring(key.indexOf("@") + 1).trim();
					keytemp = key.substring(0, key.indexOf("@")).trim();
					// Parsing happens before the map is stored, so a bad position never reaches
					// arrayMap.
					k = Integer.parseInt(keyposition);
					Log.d(TAG, "Rest getItem array one keytemp keyposition   " + keyposition);
					Log.d(TAG, "Rest getItem array one keytemp  " + keytemp);
					Log.d(TAG, "Rest getItem array one keytemp k  " + k);
					map.put(keytemp, value);
					arrayMap.put(k, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
		try{
			// TreeMap iterates in ascending key order, which is what makes the list follow the
			// column numbers.
			Set set = (Set) arrayMap.entrySet();
			try{
				Iterator iterator = set.iterator();
				while(iterator.hasNext()) {
					try{
						Map.Entry mentry = (Map.Entry)iterator.next();
						main.add((HashMap<String, String>) mentry.getValue());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return main;
	}

	/**
	 * Dismisses only a showing dialog and drops the reference, so the repeated calls post makes on
	 * several paths do nothing after the first.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG, "Rest hideProgress : ");
	}

	/**
	 * Runs on the background thread. Appends app version and agent type to the endpoint, sends the
	 * params as a form-encoded body, reads the whole response and, when it is valid JSON, parses
	 * it into the jsonObject field. A body that is exactly one of the listed status codes as text,
	 * "202", or invalid JSON leaves the field as it was. The return value is that field, so it can
	 * still hold an earlier response, or null on the first call.
	 */
	private JSONObject post(String endpoint, Map<String, String> params,
			String customerId, String urlTitle) {
		Log.d(TAG, "Rest inside post");
		URL urlq = null;
		try {
			// The endpoint arrives with its query part already built, so these values are joined
			// with "&".
			endpoint = endpoint+"&appversion="+Constant.APPVERSION+"&agent_type="+Constant.AGENT_TYPE;
			urlq = new URL(endpoint);
			Log.d(TAG, "Rest inside post url"+urlq);
		} catch (MalformedURLException e) {
			// Converted to an unchecked exception; doInBackground catches it and returns null,
			// which sends onPostExecute to the cached-data path.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// Builds "key=value" pairs separated by "&" with none after the last; for the task's map
		// that is customerid and imei in HashMap order, and a null value appears as the text
		// "null".
		while (iterator.hasNext()) {

			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());

			if (param.getKey().equals("name"))
				;
			String namestr = param.getValue();
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.e(TAG, "Rest Posting '" + body + "' to " + urlq);
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		InputStream is = null;
		String message = null;
		try {

			conn = (HttpURLConnection) urlq.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The fixed length must match the number of bytes written below.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// The status is only logged; for error codes getInputStream below throws IOException,
			// which is caught and leaves the field unchanged.
			int status = conn.getResponseCode();

			Log.e(TAG, "Rest status : " + status);

			is = conn.getInputStream();

			if (is != null) {
				ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
				int oneByte;
				// Reads one byte at a time until end of stream, so the whole body is buffered
				// before decoding.
				while ((oneByte = is.read()) != -1) {
					msgBytes.write(oneByte);
				}
				byte[] responseBytes = msgBytes.toByteArray();

				Log.e(TAG, "Rest msgBytes : " + responseBytes);
				Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : "+ msgBytes.toByteArray());
				// Decoded with the platform default charset.
				message = new String(responseBytes);

				Log.e(TAG, "Rest message : " + message.toString());
				hideProgress();

				// A body that is only one of these status codes as text carries no report, so
				// nothing is parsed.
				if ((message.equals(HttpURLConnection.HTTP_OK+"")) || (message.equals(HttpURLConnection.HTTP_NOT_AUTHORITATIVE+"")) || (message.equals(HttpURLConnection.HTTP_FORBIDDEN+"")) || (message.equals(HttpURLConnection.HTTP_NOT_FOUND+"")) || (message.equals(HttpURLConnection.HTTP_NO_CONTENT+""))) {

				} else {
					Log.d(TAG, "setting login response  " + message);
					if (message.equals(HttpURLConnection.HTTP_ACCEPTED+""))
						;
					else {
						Log.e(TAG, "Rest setting group id " + message);
						Log.e(TAG, "Rest json Wellenix.getInstance().isJSONValid(message) "+ Wellenix.getInstance().isJSONValid(message));
						try {
							// Validity is checked first so a non-JSON body is skipped without
							// reaching the parse.
							if (Wellenix.getInstance().isJSONValid(message)) {

								Log.e(TAG, "Rest json is Started ............. ");
								// listCustomer is reset on every successful parse.
								listCustomer = new ArrayList();
                                jsonObject = new JSONObject(message);
								Log.d(TAG, "Rest json  reader  "+ jsonObject);
							}
						} catch (JSONException je) {

							Log.e(TAG, "Rest json exception  "+ je.getMessage());
						}

					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			hideProgress();
		} finally {
			// finally runs on success and failure alike, so the connection is always released and
			// the progress dialog hidden.
			if (conn != null) {
				conn.disconnect();
			}
			hideProgress();
		}
		return jsonObject;
	}

	/**
	 * Shows a message dialog from any thread by posting to the UI thread. Its OK button leaves for
	 * the home screen through Wellenix and clears the shared BaseActivity.isDialogDisplayed flag
	 * that is set here. Exceptions while posting are only printed.
	 */
	private void showMyDialog(final int messageId) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BaseActivity.isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GeneralReportActivity.this,
							android.R.style.Theme_Dialog));
					LinearLayout layout = new LinearLayout(GeneralReportActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);
					TextView messageView = new TextView(GeneralReportActivity.this);
					messageView.setText(getResources().getString(messageId));
					messageView.setTextSize(20.0F);
					messageView.setTextColor(getResources().getColor(R.color.actionbar_text));
					messageView.setPadding(5, 5, 5, 5);
					layout.addView(messageView);
					builder.setView(layout);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Wellenix.getInstance().startHomeActivity(GeneralReportActivity.this);
							BaseActivity.isDialogDisplayed = false;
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

	/**
	 * Background fetch for one report. urlTitle is the report name used to build the URL and also
	 * the key for cached server data; onPostExecute runs on the UI thread and picks between the
	 * dashboard detail screen, the list and the cache.
	 */
	class RetrieveJsonReportUrl extends AsyncTask<String, Void, JSONObject> {
		private String urlTitle;
		/**
		 * Shadows the activity field of the same name with the value passed in.
		 */
		private Boolean isButtonSel;

		public RetrieveJsonReportUrl(String data, Boolean isbutton) {
			urlTitle = data;
			isButtonSel = isbutton;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is shown here and hidden in onPostExecute, both on the UI thread,
			// around the fetch.
			progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
			progressbar.setVisibility(View.VISIBLE);
			Log.d(TAG, "Rest RetrieveJsonReportUrl PROGRESS ");
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			JSONObject customerList = null;
			try {
				Log.d(TAG, "Rest RetrieveJsonReportUrl doInBackground inside "+ isButtonSel);
				TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// The device id comes from stored preferences and is sent as the imei parameter.
				String imeistr = Wellenix.getInstance().getPrefs().getDeviceID();
				String strcustomerid = null;
				// The customer id is sent only while logged in; otherwise the parameter value
				// stays null.
				if (Wellenix.getInstance().getPrefs().getIsLogin()) {
					if (Wellenix.getInstance().getPrefs().getCustomerID() != null)
						strcustomerid = Wellenix.getInstance().getPrefs().getCustomerID();
				}
				String serverurl = null;
				// Example: base URL B and title "sales" give B + "sales.php?" + allParameters; a
				// title already containing ".php" is used as is. An empty or null title leaves
				// serverurl null, post then fails to build a URL, and null is returned.
				if (urlTitle != null && urlTitle.length() > 0) {
					if(urlTitle.contains(".php")){
						serverurl = Constant.GENERALREPORTURL + urlTitle + allParameters;
					}else{
					serverurl = Constant.GENERALREPORTURL + urlTitle + ".php?" + allParameters;
					}
					Log.d(TAG, "Rest  RetrieveJsonReportUrl doInBackground serverUrl "+ serverurl);
				}

				Map<String, String> params = new HashMap<String, String>();

				params.put("customerid", strcustomerid);
				params.put("imei", imeistr);

				customerList = post(serverurl, params, strcustomerid, urlTitle);

				Log.d(TAG, "Rest  RetrieveJsonReportUrl doInBackground customerList "
								+ customerList);

			} catch (Exception e) {
				customerList = null;
				Log.d(TAG, "Rest RetrieveJsonReportUrl exception " + e);
			}
			return customerList;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Log.d(TAG, "Rest RetrieveJsonReportUrl onPostExecute : "+ result);
			progressbar.setVisibility(View.GONE);
			if (result != null) {
                // A "Dashboard" key switches to detail mode. For each nested object, the first
                // element of every array value is split into single-entry maps, one per key, in
                // key order. main is replaced for each array, so only the last array visited
                // reaches the intent; if no array is found, main stays null.
                if (result.has("Dashboard")) {

					JSONObject mainObject = result;
					Iterator<String> iter;
					iter = mainObject.keys();
					ArrayList<HashMap<String, String>> main = null;
					while (iter.hasNext()) {
						String key = iter.next();
						try {
							Object value = mainObject.get(key);
							if (value instanceof JSONObject) {
								JSONObject file = mainObject.getJSONObject(key);
								Iterator<String> iterFile = file.keys();
								while (iterFile.hasNext()) {
									String keyFile = iterFile.next();
									Object valueInner = file.get(keyFile);
									if (valueInner instanceof JSONArray) {
										JSONArray optionListArrayOne = file.getJSONArray(keyFile);
										// Only element 0 is read; later rows of the array are
										// ignored here.
										JSONObject jsonObjectsOne = optionListArrayOne.getJSONObject(0);
										Iterator<String> iterOne;
										String keytemp;
										String valuetemp;
										iterOne = jsonObjectsOne.keys();

										main = new ArrayList<HashMap<String, String>>();
										while (iterOne.hasNext()) {
											try {
												HashMap<String, String> map = new HashMap<String, String>();
												keytemp = iterOne.next();
												Log.d(TAG, "Rest getItem array keytemp  " + keytemp);
												valuetemp = jsonObjectsOne.get(keytemp).toString();
												Log.d(TAG, "Rest getItem array valuetemp  "	+ valuetemp);
												map.put(keytemp, valuetemp);
												main.add(map);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					// currentoperation is cleared before leaving, and finish removes this screen
					// from the back stack.
					Intent intent = new Intent(GeneralReportActivity.this, HistoryDetailsActivity.class);
					intent.putExtra("wholeData", main);
					currentoperation = false;
					startActivity(intent);
					finish();
				} else {
					// Passing false means populate does not store this response in the cache.
					populate(false, result);
				}

			} else {
				// On network or parse failure, cached data for this report title is shown. If the
				// cached text fails to parse, result stays null and the no-summary dialog is shown.
				String resultStr = Wellenix.getInstance().getServerData(urlTitle);
				if (resultStr != null) {
					try {
						result = new JSONObject(resultStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (result != null)
						populate(false, result);
					else
						GeneralReportActivity.this.showMyDialog(R.string.no_summary);
				} else {
					GeneralReportActivity.this.showMyDialog(R.string.no_summary);
				}
			}
		}

		/**
		 * Counts data rows: every element of every array sitting one level down, inside a
		 * top-level object; arrays at the top level are not counted. Exactly one row opens
		 * HistoryDetailsActivity with that row sorted by sortMainData and closes this screen; zero
		 * or several rows fill the list through CustomArrayAdapter2. Example: {"G":{"rows":[r1]}}
		 * gives 1 and opens the detail screen; {"G":{"rows":[r1,r2]}} gives 2 and shows the list.
		 */
		public void populate(Boolean requiredToSave, JSONObject result) {
			String strTitle = urlTitle;
			// Saving needs both the flag and a non-empty title, since the title is the key that
			// getServerData reads back.
			if (requiredToSave && strTitle != null && strTitle.length() > 0) {
				Wellenix.getInstance().saveServerData(strTitle, result);
			}
			int i  =0;
			try {
				JSONObject jsonObject = result;
				Iterator<String> iter;
				iter = jsonObject.keys();
				while (iter.hasNext()) {
					Log.d(TAG, "Inside while");
					String key1 = iter.next();
					Object value1 = jsonObject.get(key1);
					if(value1 instanceof JSONObject){
						parentkeysheading = key1;
						Log.d(TAG, "Inside while - elseif");
						JSONObject jsonobj = (JSONObject)value1; 
						Log.d(TAG, "Rest getCount jsonobj " + jsonobj);
						Log.d(TAG, "Rest getCount class name " + jsonobj.getClass().getName());
						Iterator<String> iterinside;
						iterinside = jsonobj.keys();
						int k=0;
						while (iterinside.hasNext()) {
							String keyinside = iterinside.next();
							Log.d(TAG, "Rest getCount inside keyinside " + keyinside);
							Object valueinside = jsonobj.get(keyinside);
							Log.d(TAG, "Rest getCount inside class name " + valueinside.getClass().getName());
							if (valueinside instanceof JSONArray) {
								JSONArray jsonArray = (JSONArray) valueinside;
								Log.d(TAG, "Rest getCount jsonArray" + jsonArray);
								if (jsonArray != null) {
									// The loop only adds the array length to i.
									for (k = 0; k < jsonArray.length(); k++) {
										i++;
									}
								}
								
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
				// If the walk threw, i holds the rows counted before that point, and the choice
				// below uses it.
				if(i==1){
					ArrayList<HashMap<String, String>> finallist = new ArrayList<HashMap<String, String>>();
					finallist = sortMainData(result);
					Intent intent = new Intent(GeneralReportActivity.this, HistoryDetailsActivity.class);
					intent.putExtra("wholeData", finallist);
					startActivity(intent);
					finish();
				}else{
					listView = (ListView) findViewById(R.id.enquiry_list);
					CustomArrayAdapter2 adapter = new CustomArrayAdapter2(
							GeneralReportActivity.this, R.layout.report_jsonlist_layout, result);
					listView.setAdapter(adapter);
				}
		}

		/**
		 * Adapts one report JSON object to list rows without holding a list; getCount and getItem
		 * walk the JSON on every call. The superclass is built with no items, so counting and
		 * lookup come only from the overrides here. Rows are JSONObjects inside arrays nested in
		 * named group objects, or in a single top-level array.
		 */
		public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {

			private JSONObject jsonString;
			private int layout;
			private Context context;
			String headerText;

			public CustomArrayAdapter2(Context context, int layout, JSONObject jsonString) {
				super(context, layout);
				this.context = context;
				this.layout = layout;
				this.jsonString = jsonString;
			}

			/**
			 * Replaces the JSON without notifying the list, so the caller must trigger a refresh.
			 */
			public void setItems(JSONObject jsonString) {
				this.jsonString = jsonString;
			}

			/**
			 * Rebuilds the flattened row list on each call. A top-level array found before any
			 * group is indexed directly at position. Otherwise every row of every nested array is
			 * appended in key order, and each row's "heading" is rewritten: the group name on the
			 * first row of each array, empty on the rest. Example:
			 * {"G":{"a":[r1,r2]},"H":{"b":[r3]}} flattens to r1 (heading G), r2 (""), r3 (H), so
			 * position 2 returns r3. Rows are changed in place, so these headings stay in the
			 * shared JSON.
			 */
			@Override
			public JSONObject getItem(int position) {
				ArrayList<JSONObject> globalJsonList = new ArrayList<JSONObject>();

				Log.d("", "Rest inside class getItem position "+ position);
				Log.d("", "Rest inside class getItem "+ jsonString.length());
				Iterator keys = jsonString.keys();
				try {
					Iterator<String> iter;
					iter = jsonString.keys();
					String key1 = null;
					while (iter.hasNext()) {
						Log.d(TAG, "Inside while");
						key1 = iter.next();
						Log.d(TAG, "Rest jsonObject key name  " + key1);
						Object value = jsonString.get(key1);
						Log.d(TAG, "Rest getCount class name " + value.getClass().getName());
						if (value instanceof JSONArray) {
							Log.d(TAG, "Inside while - if");
							JSONArray object = jsonString.getJSONArray(key1);
							Log.d(TAG, "Rest getCount object " + object);
							Log.d(TAG, "Rest getCount class name " + object.getClass().getName());
							JSONArray array = jsonString.getJSONArray(key1);
							if (array != null) {
								Log.d(TAG, "Rest getCount getItem return " + array.getJSONObject(position));
								// Returns at the first top-level array; later keys are never
								// examined, matching getCount's early return.
								return array.getJSONObject(position);
							}
						}else if(value instanceof JSONObject){
							parentkeysheading = key1;
							Log.d(TAG, "Inside while - elseif");
							JSONObject jsonobj = (JSONObject)value; 
							Log.d(TAG, "Rest getCount jsonobj " + jsonobj);
							Log.d(TAG, "Rest getCount class name " + jsonobj.getClass().getName());
							Iterator<String> iterinside;
							iterinside = jsonobj.keys();
							while (iterinside.hasNext()) {
								String keyinside = iterinside.next();
								Log.d(TAG, "Rest getCount inside keyinside " + keyinside);
								Object valueinside = jsonobj.get(keyinside);
								Log.d(TAG, "Rest getCount inside class name " + valueinside.getClass().getName());
								if (valueinside instanceof JSONArray) {
									JSONArray jsonArray = (JSONArray) valueinside;
									Log.d(TAG, "Rest getCount jsonArray" + jsonArray);
									if (jsonArray != null) {
										Log.d(TAG, "Rest getCount jsonArray length " + jsonArray.length());
										JSONObject jsonobjects;
										for (int k = 0; k < jsonArray.length(); k++) {
											jsonobjects = jsonArray.getJSONObject(k);
											// only the first row of a group carries the group heading
											if(k==0){
												Log.d(TAG, "Rest getItem adding to globalJsonList adding heading ");
												jsonobjects.put("heading", key1);
											}else{
												jsonobjects.put("heading", "");
											}
											Log.d(TAG, "Rest getItem adding to final globalJsonList @ "+k+" "+ jsonobjects);
											globalJsonList.add(jsonobjects);
										}
									}
								}
							}
						}
					}
					Log.d(TAG, "Rest getItem returning final globalJsonList"+ globalJsonList);
					// A position past the end of the flattened list throws
					// IndexOutOfBoundsException, which the catch below absorbs, and the method
					// returns null. getView then fails on rowJson.keys().
					if(globalJsonList!=null && globalJsonList.size()>0){
						Log.d(TAG, "Rest getItem returning at  "+position+" "+ globalJsonList.get(position));
						return globalJsonList.get(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			/**
			 * Mirrors getItem's walk: the first top-level array returns its length at once,
			 * dropping rows counted from earlier groups; otherwise the count is the total number
			 * of rows across arrays nested in group objects. It also writes the group name into
			 * every row's "heading", which getItem later narrows to the first row of each array.
			 * Example: {"G":{"a":[r1,r2]},"H":{"b":[r3]}} gives 3.
			 */
			@Override
			public int getCount() {
				Log.d(TAG, "Rest getCount this.jsonString.length() "+ jsonString.length());
				
				int size = 0;
				try {
					Iterator keys = jsonString.keys();
					Log.d(TAG, "Rest getCount keys " + keys);
					while (keys.hasNext()) {
						Log.d(TAG, "Rest getCount inside while ");
						String name = (String) keys.next();
						Log.d(TAG, "Rest getCount jsonObject key name  "
								+ name);
						Object value = jsonString.get(name);
						if (value instanceof JSONArray) {
							Log.d(TAG, "Rest getCount object " + value);
							Log.d(TAG, "Rest getCount class name "
									+ value.getClass().getName());
							JSONArray array = jsonString
									.getJSONArray(name);
							if (array != null) {
								Log.d(TAG, "Rest getCount return "+ array.length());
								return array.length();
							}
						}else{
						Log.d(TAG, "Rest getCount return2 "+ jsonString.length());
						if(value instanceof JSONObject){
							parentkeysheading = name;
							Log.d(TAG, "Inside while - elseif");
							JSONObject jsonobj = (JSONObject)value; 
							Log.d(TAG, "Rest getCount jsonobj " + jsonobj);
							Log.d(TAG, "Rest getCount class name " + jsonobj.getClass().getName());
							Iterator<String> iterinside;
							iterinside = jsonobj.keys();
							while (iterinside.hasNext()) {
								String keyinside = iterinside.next();
								Log.d(TAG, "Rest getCount inside keyinside " + keyinside);
								Object valueinside = jsonobj.get(keyinside);
								Log.d(TAG, "Rest getCount inside class name " + valueinside.getClass().getName());
								if (valueinside instanceof JSONArray) {
									JSONArray jsonArray = (JSONArray) valueinside;
									Log.d(TAG, "Rest getCount jsonArray" + jsonArray);
									if (jsonArray != null) {
										Log.d(TAG, "Rest getCount jsonArray length " + jsonArray.length());
										JSONObject jsonobjects;
										for (int k = 0; k < jsonArray.length(); k++) {
											jsonobjects = jsonArray.getJSONObject(k);
											Log.d(TAG, "Rest getItem adding to globalJsonList" + jsonobjects);
											jsonobjects.put("heading", name);
											size++;
										}
									}
								}
							}
						}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A JSON error ends the walk early, and the count reached so far is returned.
				Log.d(TAG, "Rest getItem adding to globalJsonList returning count "+ size);
				// Sized once, from the first count; later counts leave it alone.
				if(headingarray==null)
					headingarray = new String[size];

				return size;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			

			/**
			 * Inflates a new row on every call without reusing convertView, then walks the row's
			 * keys once. Each "label@n" key is routed to a cell by n; a key without "@", or with a
			 * non-numeric n, gets column 0 and fills no cell. The "heading" key shows the group
			 * title and the column labels for positions 1 to 3. The row JSON is then stored as the
			 * view's tag for the click handler.
			 */
			@Override
			public View getView(final int position, View convertView,  ViewGroup parent) {
				Log.d(TAG, "Rest getItem position " + position );
				LayoutInflater layoutinflater = LayoutInflater.from(getContext());
				convertView = layoutinflater.inflate(R.layout.report_jsonlist_layout, parent, false);

				headinglinear = (LinearLayout) convertView.findViewById(R.id.pagetitle);

				Holder hold = null;
				hold = new Holder();
				Object value1 = null;
				String key = "";
				String key1 = null;
				JSONObject personObj = null;

				JSONObject rowJson = null;
				rowJson = getItem(position); 
				Log.d(TAG, "Rest getItem jsonArray " + rowJson );
				Log.d(TAG, "Rest getItem jpersonObj " + personObj );
				// Keys come in the row's own iteration order, so cells are filled in that order,
				// not by column number.
				Iterator keys2 = rowJson.keys();
				Log.d(TAG, "Rest getItem after jpersonObj " + personObj );
				Log.d(TAG, "Rest getItem after iter " + keys2 );

				int columnpostion = 0; // column index taken from the "@n" suffix of the key
				boolean headingvisible = false;
				while (keys2.hasNext()) {
					key = (String) keys2.next();
					if (key.contains("@")) {
						try {
							key1 = key.substring(0, key.indexOf("@")).trim();
							String keyposition = key.substring(key.indexOf("@") + 1).trim();
							try {
								columnpostion = Integer.parseInt(keyposition);
							} catch (Exception e) {
								e.printStackTrace();
								columnpostion = 0;
							}
							Log.d(TAG, "Rest getItem array one key4 keyposition   " + keyposition);
							Log.d(TAG, "Rest getItem array one key4  " + key1);
							Log.d(TAG, "Rest getItem array one key4 k  " + columnpostion);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						key1 = key;
						columnpostion = 0;
					}
					try {
						value1 = rowJson.get(key);
						Log.d(TAG, "Rest getItem array one key1  " + key);
						Log.d(TAG, "Rest getItem array one value1  " + value1);
						// parentkeysheading is set only by the "heading" key and cleared by every
						// other key, so after this block it reflects just the current key.
						if (key.equalsIgnoreCase("heading")) {								
							parentkeysheading = value1.toString();
							Log.d(TAG, "Assigning value1 to parentkeysheading in if"+ parentkeysheading);
						} else {
							parentkeysheading = null;
							Log.d(TAG, "Assigning null to parentkeysheading in else"+ parentkeysheading);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					hold = new Holder();
					Log.d(TAG, "Showing Heading for Different headerText  "+headerText);
					Log.d(TAG, "Showing Heading for Different parentkeysheading  "+parentkeysheading);
					if(headerText!=null && parentkeysheading!=null ){
						boolean showingheading = headerText.trim().equalsIgnoreCase(parentkeysheading.trim());
						Log.d(TAG, "Showing Heading for Different equality "+showingheading);
					}
					// Title visibility is set again for each key, so the state left on the row is
					// the one set by its last key.
					if(parentkeysheading!=null && parentkeysheading.trim().length()>0){
						hold.txtTitle = (TextView) convertView.findViewById(R.id.title);
						hold.txtTitle.setVisibility(View.VISIBLE);
						hold.txtTitle.setText(parentkeysheading);
						// headerText remembers the last heading shown by this adapter; it is only
						// compared in the log above.
						headerText = parentkeysheading;
						headingvisible = true;
					}
					else {
						hold.txtTitle = (TextView) convertView.findViewById(R.id.title);
						hold.txtTitle.setVisibility(View.GONE);
					}
					// Column labels come from the same row's keys: the label part of keys at
					// positions 1, 2 and 3 goes into txtTitle1 to txtTitle3. Example: "button@3"
					// is labelled "Status".
					if(headingvisible){
						Iterator<String> iter;
						iter = rowJson.keys();
						while (iter.hasNext()) {
							String headerName = iter.next();
							int headposition = 0;
							if (headerName.contains("@")) {
								try {
									String keyposition = headerName.substring(headerName.indexOf("@") + 1).trim();
									headerName = headerName.substring(0, headerName.indexOf("@")).trim();
									headposition = Integer.parseInt(keyposition);
								}catch (NumberFormatException e) {
									headposition = 0;
									e.printStackTrace();
								}
							}
							if(headposition==1){
								hold.txtTitle1 = (TextView) convertView.findViewById(R.id.txtTitle1);
								hold.txtTitle1.setVisibility(View.VISIBLE);
								hold.txtTitle1.setText(headerName);
							}
							else if(headposition==2){
								hold.txtTitle2 = (TextView) convertView.findViewById(R.id.txtTitle2);
								hold.txtTitle2.setVisibility(View.VISIBLE);
								hold.txtTitle2.setText(headerName);
							}else if(headposition == 3){
								hold.txtTitle3 = (TextView) convertView.findViewById(R.id.txtTitle3);
								hold.txtTitle3.setVisibility(View.VISIBLE);
								if(headerName.equalsIgnoreCase("button")){
									headerName="Status";
								}
								hold.txtTitle3.setText(headerName);
							}
						}
						// Reset so the labels are filled once per heading key, not again for each
						// later key.
						headingvisible = false;
					}

					// The heading key itself never fills a cell.
					if (key != null && !key.equals("heading")) {
						hold.name = (TextView) convertView
								.findViewById(R.id.name);
						hold.nos = (TextView) convertView.findViewById(R.id.nos);
						hold.status = (TextView) convertView
								.findViewById(R.id.status);
						hold.value4 = (TextView) convertView
								.findViewById(R.id.value4);
						hold.value5 = (TextView) convertView
								.findViewById(R.id.value5);
						hold.value6 = (TextView) convertView
								.findViewById(R.id.value6);
						hold.value7 = (TextView) convertView
								.findViewById(R.id.value7);
						hold.value8 = (TextView) convertView
								.findViewById(R.id.value8);
						hold.value9 = (TextView) convertView
								.findViewById(R.id.value9);
						hold.value10 = (TextView) convertView
								.findViewById(R.id.value10);
						hold.date = (TextView) convertView
								.findViewById(R.id.date);
						hold.button = (Button) convertView
								.findViewById(R.id.button);
						hold.button1 = (Button) convertView
								.findViewById(R.id.button1);
						// Column 1 goes to name, 2 to nos, 3 to date or, for keys starting with
						// "button", to the button; 4 goes to status and 5 to 11 go to value4 to
						// value10, which become visible only in landscape.
						if (hold != null && hold.name != null && columnpostion==1 ) {
							hold.name.setTypeface(face);
							hold.name.setVisibility(View.VISIBLE);
							// A value containing "report=" or "form=" is shown as a link. The text
							// before the first ':' is the label, and the whole value goes to
							// FormClickListener. A value with no ':' is shown as plain text.
							if(value1!=null && value1.toString().indexOf(":")!=-1 && (value1.toString().indexOf("report=")!=-1 || value1.toString().indexOf("form=")!=-1)){
								// Example: "Sales:report=day" shows "Sales" underlined and hands
								// the whole value to the listener.
								String reportTitlestr = value1.toString().substring(0, value1.toString().indexOf(":")).trim();
								hold.name.setMovementMethod(LinkMovementMethod.getInstance());
								hold.name.setPaintFlags(hold.name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
								hold.name.setText(Html.fromHtml(reportTitlestr));
								hold.name.setOnClickListener(new FormClickListener(GeneralReportActivity.this,hold.name,value1.toString()));
							}else
							hold.name.setText(value1.toString());
						} else if (hold != null && hold.nos != null && columnpostion==2) {
							hold.nos.setText(value1.toString());
							hold.nos.setTypeface(face);
							hold.nos.setVisibility(View.VISIBLE);
							// The header label is the label part of the key, so every row rewrites
							// the same shared header view.
							txtHeading1.setVisibility(View.VISIBLE);
							txtHeading1.setText(key1);
							Log.d(TAG, "onClick inside button k == 1 "+ value1.toString());

						} else if (hold != null && hold.date != null && columnpostion==3 && key != null && !key.startsWith("button")) {
							hold.date.setText(value1.toString());
							hold.date.setTypeface(face);
							hold.date.setVisibility(View.VISIBLE);
							txtHeading2.setVisibility(View.VISIBLE);
							txtHeading2.setText(key1);
							Log.d(TAG, "onClick inside button k == 2 "+ value1.toString());

						}

						else if (key != null&& key.startsWith("button") && columnpostion==3) {
							// The button needs a non-empty value containing ':'; text before it is
							// the label and the rest is the tag. Example: "Approve:popup=42" shows
							// "Approve" with tag "popup=42".
							if (hold != null && hold.button != null && value1!=null && value1.toString()!=null && !value1.toString().isEmpty() && value1.toString().indexOf(":")!=-1) {
								Log.d(TAG, "onClick inside button ");
								String urlTitlestr = value1.toString().substring(0, value1.toString().indexOf(":")).trim();
								Log.d(TAG, "onClick urlTitle " + urlTitlestr);
								String urlTitleActionstr = value1.toString().substring(value1.toString().indexOf(":") + 1).trim();
								Log.d(TAG, "onClick urlTitleAction " + urlTitleActionstr);
								hold.button.setText(urlTitlestr);
								hold.button.setTypeface(face);
								hold.button.setVisibility(View.VISIBLE);
								if(urlTitleActionstr!=null && !urlTitleActionstr.isEmpty())
									hold.button.setTag(urlTitleActionstr);
								hold.button.setOnClickListener(new FormClickListener(GeneralReportActivity.this,hold.button,value1.toString()));

							}
						}
						else if (hold != null && hold.status != null && columnpostion==4 ) {
							hold.status.setText(value1.toString());
							hold.status.setTypeface(face);
							// Columns 4 and up get their text in any orientation but become
							// visible only in landscape.
							if(landscapeview){
								hold.status.setVisibility(View.VISIBLE);
								txtHeading3.setVisibility(View.VISIBLE);
								txtHeading3.setText(key1);
							}

							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						} else if (hold != null && hold.value4 != null && columnpostion==5) {
							hold.value4.setText(value1.toString());
							hold.value4.setTypeface(face);
							if(landscapeview){
								hold.value4.setVisibility(View.VISIBLE);
								txtHeading4.setVisibility(View.VISIBLE);
								txtHeading4.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						}

						else if (hold != null && hold.value5 != null && columnpostion==6) {
							hold.value5.setText(value1.toString());
							hold.value5.setTypeface(face);
							if(landscapeview){
								hold.value5.setVisibility(View.VISIBLE);
								txtHeading5.setVisibility(View.VISIBLE);
								txtHeading5.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						} else if (hold != null && hold.value6 != null && columnpostion==7) {
							hold.value6.setText(value1.toString());
							hold.value6.setTypeface(face);
							if(landscapeview){
								hold.value6.setVisibility(View.VISIBLE);
								txtHeading6.setVisibility(View.VISIBLE);
								txtHeading6.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						} else if (hold != null && hold.value7 != null && columnpostion==8) {
							hold.value7.setText(value1.toString());
							hold.value7.setTypeface(face);
							if(landscapeview){
								hold.value7.setVisibility(View.VISIBLE);
								txtHeading7.setVisibility(View.VISIBLE);
								txtHeading7.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						} else if (hold != null && hold.value8 != null && columnpostion==9) {
							hold.value8.setText(value1.toString());
							hold.value8.setTypeface(face);
							if(landscapeview){
								hold.value8.setVisibility(View.VISIBLE);
								txtHeading8.setVisibility(View.VISIBLE);
								txtHeading8.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						}else if (hold != null && hold.value8 != null && columnpostion==10) {
							hold.value9.setText(value1.toString());
							hold.value9.setTypeface(face);
							if(landscapeview){
								hold.value9.setVisibility(View.VISIBLE);
								txtHeading9.setVisibility(View.VISIBLE);
								txtHeading9.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						}else if (hold != null && hold.value8 != null && columnpostion==11) {
							hold.value10.setText(value1.toString());
							hold.value10.setTypeface(face);
							if(landscapeview){
								hold.value10.setVisibility(View.VISIBLE);
								txtHeading10.setVisibility(View.VISIBLE);
								txtHeading10.setText(key1);
							}
							Log.d(TAG, "Rest getItemend inside else key1== "
									+ key);
						}
					}
				} // while loop

				// The tag carries the row JSON to the click handler, which receives only the view.
				if (convertView != null)
					convertView.setTag(rowJson);

				convertView.setOnClickListener(new View.OnClickListener() {
									
					@Override
					public void onClick(View view) {
						
						// Row taps open HistoryDetailsActivity with the row's "label@n" cells
						// sorted by sortData; this screen stays open.
						JSONObject jsonObjectsOne = (JSONObject) view.getTag();
						ArrayList<HashMap<String, String>> main = sortData(jsonObjectsOne);

						Intent intent = new Intent(GeneralReportActivity.this,HistoryDetailsActivity.class);
						intent.putExtra(
								"wholeData", main);
						startActivity(intent);
					}
				});
				return convertView;
			} // getview

		} // adapter class
	}

	/**
	 * Groups looked-up cell views for one pass of the key loop; getView makes a new one per key
	 * and does not store it on the view.
	 */
	class Holder {
		int pos;
		public TextView txtTitle1, txtTitle2,txtTitle3,
		txtTitle,name,nos,status,date,value4,value5,value6,value7,value8,value9,value10;
		public Button button,button1;
		public LinearLayout headinglinear;
	}
	
	/**
	 * Opens the target named by a "title:kind=id" value. Callers attach it only to values
	 * containing ':', since the split below relies on that character. The stored view is only
	 * checked for null.
	 */
	class FormClickListener implements View.OnClickListener{
		View view;
		Context context;
		String value;
		FormClickListener(Context context,View view,String value) {

			this. context =context;
			this.view = view;
			this.value = value;				
		}

		@Override
		public void onClick(View view) {
			Log.d("Reort: FormClickListener", "Inside onClick formclicklistener ");
			String reportTitlestr = null,reportIDstr,urlTitleActionstr=null;
			if(this.view!=null && value!=null && value.toString()!=null && !value.toString().isEmpty()){
				
				// Text before the first ':' becomes the reportId extra; the rest decides the
				// target.
				reportTitlestr = value.toString().substring(0, value.toString().indexOf(":")).trim();
				reportIDstr = value.toString().substring(value.toString().indexOf(":") + 1).trim();
				
				if(reportIDstr!=null && !reportIDstr.isEmpty()){
					urlTitleActionstr = value.toString().substring(value.toString().indexOf(":") + 1).trim();
				}
				
				// urlTitleActionstr is taken from the same substring as reportIDstr, so this
				// reduces to a non-empty check on the part after ':'.
				if(reportIDstr!=null && !reportIDstr.isEmpty() && urlTitleActionstr!=null && !urlTitleActionstr.isEmpty() && urlTitleActionstr.trim()!=null){
					// "report" is tested first, then "popup", then "form", so a value containing
					// several of these words goes to the first match. The id is the text after the
					// first '='. Example: "Sales:report=day" opens another report with reportUrl
					// "day", whose fetch then builds "day.php?".
					if(reportIDstr.contains("report")){
						reportIDstr = reportIDstr.substring(reportIDstr.indexOf("=")+1).trim();
					Intent intent = new Intent(context,GeneralReportActivity.class);								
					intent.putExtra("reportUrl",reportIDstr);
					intent.putExtra("isUpdate",true);
			        intent.putExtra("reportId",reportTitlestr);
			        intent.putExtra("isButtonSel",true);
					context.startActivity(intent);
					}
					else if(reportIDstr.contains("popup")){
						reportIDstr = reportIDstr.substring(reportIDstr.indexOf("=")+1).trim();
						Intent intent = new Intent(context,DynamicPopUpStatusACtivity.class);								
						intent.putExtra("reportUrl",reportIDstr);
						intent.putExtra("isUpdate",true);
						intent.putExtra("reportId",reportTitlestr);
				        intent.putExtra("isButtonSel",true);
				        // Only the popup path clears currentoperation and closes this screen.
				        currentoperation = false;
						context.startActivity(intent);
						finish();
					}
					else if(reportIDstr.contains("form")){
						reportIDstr = reportIDstr.substring(reportIDstr.indexOf("=")+1).trim();
						Intent intent = new Intent(context,GeneralFormActivity.class);								
						intent.putExtra("reportUrl",reportIDstr);
						intent.putExtra("isUpdate",true);
				        intent.putExtra("reportId",reportTitlestr);
				        intent.putExtra("isButtonSel",true);
						context.startActivity(intent);
					}
					
				}
			}			
		}

	}

	/**
	 * Builds the detail list for a report with one data row. It walks the same two-level shape as
	 * getItem, rewriting "heading" on each nested row, and keeps the last row visited in
	 * finaljsonobj; populate calls this only when it counted exactly one nested row, so that row
	 * is the one used. Its "label@n" keys are then turned into single-entry maps ordered by n, as
	 * sortData does. Top-level arrays are only logged.
	 */
	public ArrayList<HashMap<String, String>> sortMainData(JSONObject result) {
		Map<Integer, HashMap<String, String>> arrayMap = new TreeMap<Integer, HashMap<String, String>>();
		ArrayList<HashMap<String, String>> finallist = new ArrayList<HashMap<String, String>>();
		ArrayList<JSONObject> globalJsonList = new ArrayList<JSONObject>();
		JSONObject finaljsonobj = null; 
		try {
			JSONObject jsonObject = result;
			Iterator<String> iter;
			iter = jsonObject.keys();
			while (iter.hasNext()) {
				Log.d(TAG, "Inside while");
				String key1 = iter.next();
				Log.d(TAG, "Rest jsonObject key name  " + key1);
				Object value = jsonObject.get(key1);
				Log.d(TAG, "Rest getCount class name " + value.getClass().getName());
				if (value instanceof JSONArray) {
					Log.d(TAG, "Inside while - if");
					JSONArray object = jsonObject.getJSONArray(key1);
					Log.d(TAG, "Rest getCount object " + object);
					Log.d(TAG, "Rest getCount class name " + object.getClass().getName());
					JSONArray array = jsonObject.getJSONArray(key1);
					if (array != null) {
						Log.d(TAG, "Rest getCount getItem return " + array.getJSONObject(0));
					}
				}else if(value instanceof JSONObject){
					parentkeysheading = key1;
					Log.d(TAG, "Inside while - elseif");
					JSONObject jsonobj = (JSONObject)value; 
					Log.d(TAG, "Rest getCount jsonobj " + jsonobj);
					Log.d(TAG, "Rest getCount class name " + jsonobj.getClass().getName());
					Iterator<String> iterinside;
					iterinside = jsonobj.keys();
					while (iterinside.hasNext()) {
						String keyinside = iterinside.next();
						Log.d(TAG, "Rest getCount inside keyinside " + keyinside);
						Object valueinside = jsonobj.get(keyinside);
						Log.d(TAG, "Rest getCount inside class name " + valueinside.getClass().getName());
						if (valueinside instanceof JSONArray) {
							JSONArray jsonArray = (JSONArray) valueinside;
							Log.d(TAG, "Rest getCount jsonArray" + jsonArray);
							if (jsonArray != null) {
								Log.d(TAG, "Rest getCount jsonArray length " + jsonArray.length());
								for (int k = 0; k < jsonArray.length(); k++) {
									// Each pass overwrites finaljsonobj, so after the loop it is
									// the last row of the last array visited.
									finaljsonobj = jsonArray.getJSONObject(k);
									if(k==0){
										Log.d(TAG, "Rest getItem adding to globalJsonList adding heading ");
										finaljsonobj.put("heading", key1);
									}else{
										finaljsonobj.put("heading", "");
									}
									Log.d(TAG, "Rest getItem adding to final globalJsonList @ "+k+" "+ finaljsonobj);
									globalJsonList.add(finaljsonobj);
								}
							}
						}
					}
				}
			}
			Log.d(TAG, "Rest getItem returning final globalJsonList"+ globalJsonList);
			if(globalJsonList!=null && globalJsonList.size()>0){
				Log.d(TAG, "Rest getItem returning at  "+0+" "+ globalJsonList.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Iterator<String> iter;
		// Relies on finaljsonobj having been set by the walk above, which the one-row case in
		// populate provides.
		iter = finaljsonobj.keys();
		while (iter.hasNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			String key = iter.next();
			String keytemp; String keyposition;
			int k = 0;
			if (key.contains("@")) {
				try {
					String value = finaljsonobj.get(key).toString();
					keyposition = key.substring(key.indexOf("@") + 1).trim();
					keytemp = key.substring(0, key.indexOf("@")).trim();
					k = Integer.parseInt(keyposition);
					Log.d(TAG, "Rest getItem array one keytemp keyposition   " + keyposition);
					Log.d(TAG, "Rest getItem array one keytemp  " + keytemp);
					Log.d(TAG, "Rest getItem array one keytemp k  " + k);
					map.put(keytemp, value);
					// Same ordering rule as sortData: a repeated n keeps the key iterated later.
					arrayMap.put(k, map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		}
		try{
			Set set = (Set) arrayMap.entrySet();
			try{
				Iterator iterator = set.iterator();
				while(iterator.hasNext()) {
					try{
						Map.Entry mentry = (Map.Entry)iterator.next();
						finallist.add((HashMap<String, String>) mentry.getValue());
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return finallist;
	}
	
}
