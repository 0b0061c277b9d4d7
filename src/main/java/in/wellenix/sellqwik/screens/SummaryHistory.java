/*
 * Shows one of three per-customer history lists, chosen by the "summary" intent extra: "0" for
 * summary, "1" for payment and "2" for expenditure. onCreate sets the heading and, when online,
 * starts RetrievegetJsonList. Its background step builds the URL and calls post, which sends
 * customerid and imei, parses the reply and stores the matching section in the shared jsonObject
 * field. onPostExecute hands that object to CustomArrayAdapter2, which lists the first array
 * inside it with one row per element; tapping a row opens HistoryDetailsActivity with that row's
 * key/value pairs. With no network or no data, a dialog appears whose OK button returns to the
 * home screen.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.ProductItem;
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryHistory extends BaseActivity {
	
	/**
	 * Log tag shared by the activity and its nested task and adapter classes.
	 */
	String TAG = SummaryHistory.class.getName();

	ListView listView;
	Typeface face;
	/**
	 * Created in onPreExecute and set back to null by hideProgress, which both post and
	 * onPostExecute call.
	 */
	ProgressDialog progressDialog;
	ArrayList<ProductItem> listCustomer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_history);
		
		
		face = Typeface.createFromAsset(getAssets(), "fonts/Lato_Regular.ttf");
		
		// Any value other than "0", "1" or "2", including null, leaves the heading unchanged; the
		// task then has no URL and ends in the no_summary dialog.
		String summary = getIntent().getStringExtra("summary");
		Log.d(TAG, "Rest onCreate NotifyNo " + summary);
		TextView heading = (TextView) findViewById(R.id.heading);
		if(summary != null && summary.equalsIgnoreCase("0")){
			heading.setText("Summary History");
		}
		if(summary != null && summary.equalsIgnoreCase("1")){
		heading.setText("Payment History");
	    }
		if(summary != null && summary.equalsIgnoreCase("2")){
		heading.setText("Expenditure History");
		}
		// Only one request is made per onCreate; there is no refresh path.
		getShipmentJsonlist(summary);
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	private void getShipmentJsonlist(String summary) {
		// Offline, no task starts and the dialog's OK button goes straight back to the home
		// screen.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Rest getShipmentJsonlist "  );
			new RetrievegetJsonList(summary).execute();
		} else {
			showMyDialog(R.string.no_internet);
		}

	}
	/**
	 * Result slot shared with post: it is written only when a valid JSON reply contains the
	 * section for the type. Status-code replies and failures return it unchanged, which here means
	 * null until a parse succeeds.
	 */
	JSONObject jsonObject ; 
	
	
	/**
	 * The history type comes from the constructor, not from execute(), which is called with no
	 * arguments, so the varargs of doInBackground are empty.
	 */
	class RetrievegetJsonList extends AsyncTask<String, Void, JSONObject> {
		
		private String type;

		public RetrievegetJsonList(String summary){
			 type = summary;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the background step starts, so that a later
			// hideProgress can dismiss it.
			progressDialog = new ProgressDialog(SummaryHistory.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.d(TAG, "Rest RetrievegetJsonList PROGRESS ");
		}

		@Override
		protected JSONObject doInBackground(String... data) {
			try {
				Log.d(TAG,"Rest RetrievegetJsonList doInBackground inside ");
				// The device id is sent as the "imei" parameter. Any exception from this call,
				// such as a missing permission, is caught below and the task yields null.
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();

				String serverUrl=null;
				
				String customerId = null;
				// When not logged in, customerId stays null, and string concatenation writes it
				// literally, e.g. "...?customerid=null".
				if(Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getCustomerID() != null ){
					customerId = Wellenix.getInstance().getPrefs().getCustomerID();
				}
				
				// Example: type "1" with customer id 42 gives PAYMENTHISTORY + "?customerid=42".
				// For any other type serverUrl stays null, and post then throws.
				if(type != null &&  type.equalsIgnoreCase("0")){
					 serverUrl = Constant.SUMMARYHISTORY + "?" + "customerid" + "="
								+ customerId  ;
					 Log.d(TAG , "Rest  RetrievegetJsonList doInBackground serverUrl " + serverUrl );
				}
				if(type != null &&  type.equalsIgnoreCase("1")){
					 serverUrl = Constant.PAYMENTHISTORY + "?" + "customerid" + "="
								+ customerId  ;
					 Log.d(TAG , "Rest  RetrievegetJsonList doInBackground serverUrl " + serverUrl );
				}
				if(type != null &&  type.equalsIgnoreCase("2")){
					 serverUrl = Constant.EXPENDITUREHISTORY + "?" + "customerid" + "="
								+ customerId  ;
					 Log.d(TAG , "Rest  RetrievegetJsonList doInBackground serverUrl " + serverUrl );
				}
				
				// The same id is also sent in the request body, together with the device id.
				Map<String, String> params = new HashMap<String, String>();
				params.put("customerid",customerId);
				params.put("imei",deviceId);
				
				JSONObject customerList = post(serverUrl, params , customerId ,type);
				
				Log.d(TAG, "Rest  RetrievegetJsonList doInBackground customerList " + customerList );
		
				return customerList;
			} catch (Exception e) {
				Log.d(TAG, "Rest exception " +e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			Log.d(TAG,"Rest RetrievegetJsonList onPostExecute : " + result);
			// A null result means no data, whether from a failure, a status-code reply or a
			// missing section. The progress dialog is hidden in every case.
			hideProgress();
			if (result != null) {
				// The list view is looked up only once data has arrived.
				listView = (ListView) findViewById(R.id.enquiry_list);
				
				CustomArrayAdapter2 adapter1 = new CustomArrayAdapter2(
					SummaryHistory.this, R.layout.jsonlist_layout,result);
				
				listView.setAdapter(adapter1);
			    }
			else{
				showMyDialog(R.string.no_summary);
				       }
	        }
		
		/**
		 * Adapter over a JSONObject rather than a backing list: the count and the items are read
		 * from the first array value of that object on each call.
		 */
		public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {

		    private Context context;
		    private int layout;
		    private JSONObject json ;

		    public CustomArrayAdapter2(Context ctx, int txtViewResourceId,JSONObject json ) {
		        // No list is passed to super, so the overridden getCount and getItem are the only
		        // source of rows.
		        super(ctx, txtViewResourceId);
		        context  = ctx;
		        layout = txtViewResourceId;
		        this.json = json;
		       
		    }

		    public void setItems(JSONObject json ) {
		        this.json = json;
		        
		    }

		    @Override
		    public JSONObject getItem(int position) {
		    	Log.d("", "Rest inside class getItem " + json);
		    	Log.d("", "Rest inside class getItem position " + position);
		    	Log.d("", "Rest inside class getItem " + json.length());
		    	// Only the first key visited matters, because the loop returns on that key's array
		    	// element or leaves through the catch.
		    	Iterator iterator = this.json.keys();
		    	JSONObject object = null;
		    	try {
		    		
		    		  for (; iterator.hasNext();) {
		    			  
		    	    String jsonObjectName = (String)iterator.next();
		    	    
		    	    Log.d(TAG, "Rest jsonObject key name  " + jsonObjectName);

		    	    // getJSONArray throws instead of returning null, so a first value that is not
		    	    // an array, or a position past its end, ends in the silent catch and returns
		    	    // null.
		    	    JSONArray jsonArray = json.getJSONArray(jsonObjectName);
		    	   
		    		Log.d(TAG, "Rest getCount object " + jsonArray);
		    		Log.d(TAG,"Rest getCount class name " + jsonArray.getClass().getName());
		    		
		    	    JSONArray jarray = json.getJSONArray(jsonObjectName);
		    	    
		    	    if(jarray != null){
		    	    	
		    	    	// Example: for {"rows":[{a},{b}]}, position 1 returns {b}.
		    	    	Log.d(TAG,"Rest getCount getItem return "  + jarray.getJSONObject(position));
		    	    	return jarray.getJSONObject(position);
		    	       }
		    	}
		    	}
		    	catch(Exception e){}

		        return object;
		    }

		    @Override
		    public int getCount() {
		    	
		    	Log.d(TAG,"Rest getCount this.jsonString.length() " + json.length() );
		    	
		    	try {
		    		
		    		  // Mirrors getItem: the length of the first key's array is the row count,
		    		  // e.g. 2 for {"rows":[{a},{b}]}.
		    		  for (Iterator iterator = this.json.keys(); iterator.hasNext();) {
		    			  
		    	    String jsonObjectName = (String)iterator.next();
		    	    Log.d(TAG, "Rest jsonObject key name  " + jsonObjectName);

		    	    JSONArray jsonArray = json.getJSONArray(jsonObjectName);
		    		Log.d(TAG, "Rest getCount object " + jsonArray);
		    		Log.d(TAG,"Rest getCount class name " + jsonArray.getClass().getName());
		    	    JSONArray jarray = json.getJSONArray(jsonObjectName);
		    	    if(jarray != null){
						
		    	    	Log.d(TAG,"Rest getCount return " + jarray.length());
						return jarray.length();
						
					}
		    	    
		    	  }
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	return 0;
		    }

		    @Override
		    public long getItemId(int position) {
		        return position;
		    }

		    /**
		     * Per-call bundle of the four row views; it is not stored as the view tag.
		     */
		    class Holder
		    {
		        public TextView name,nos,status,date;
		        int pos;
		    }

		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		    	Iterator keys = null;
		    	Log.d(TAG , "Rest getItem position " + (position) );
		        // Views are reused by the ListView, and each row rebinds every field found.
		        if (convertView == null) {
		            convertView = LayoutInflater.from(getContext()).inflate(R.layout.jsonlist_layout, parent, false);
		        }
		        // The row is bound on every call; the tag holds the row's item, not a Holder
		        JSONObject rowObject;
		        rowObject = getItem(position);
		        Log.d(TAG , "Rest getItem jsonArray " + rowObject );
		        JSONObject jpersonObj = null;
		        Log.d(TAG , "Rest getItem jpersonObj " + jpersonObj  );
		        // The row's fields are placed by the order in which its keys are iterated, not by
		        // their names.
		        keys =   rowObject.keys();
		        Log.d(TAG , "Rest getItem after jpersonObj " + jpersonObj  );
		        Log.d(TAG , "Rest getItem after iter " + keys  );
		        Holder h = new Holder();
		        int j = 0 ;
		        // j counts keys visited. Key 0 goes to name, 1 to nos, 2 to date and 3 to status;
		        // any further keys are read but not shown. A row with fewer than four keys leaves
		        // the remaining views as they were.
		        for ( j = 0 ; keys.hasNext(); ) {
		        	Object key = keys.next();
		        	Log.d(TAG , "Rest getItem array key  " + key  );
		        	Object value = null;
		        	try {
		        		value = rowObject.get(key+"");
		        	} catch (JSONException e) {
		        		e.printStackTrace();
		        	}
		        	Log.d(TAG , "Rest getItem array value  " + value  );
		        	h.name = (TextView) convertView.findViewById(R.id.name);
		        	h.nos = (TextView) convertView.findViewById(R.id.nos);
		        	h.status = (TextView) convertView.findViewById(R.id.status);
		        	h.date = (TextView) convertView.findViewById(R.id.date);
		        	
		        	if (h != null && h.name != null && j==0 ) {
		        		h.name.setText(value.toString()  );
		        		h.name.setTypeface(face);
		        	}
		        	// nos and date are made visible when filled, because the layout may hide them
		        	// by default. name and status are not changed this way.
		        	if (h != null && h.nos != null && j==1 ) {
		        		h.nos.setText(value.toString() );
		        		h.nos.setTypeface(face);
		        		h.nos.setVisibility(View.VISIBLE);
		        	}
		        	if (h != null && h.date != null && j==2 ) {
		        		h.date.setText(value.toString() );
		        		h.date.setTypeface(face);
		        		h.date.setVisibility(View.VISIBLE);
		        	}
		        	if (h != null && h.status != null && j==3 ) {
		        		h.status.setText(value.toString() );
		        		h.status.setTypeface(face);
		        	}
		        	j++;
		        }
		        if(convertView != null){
		        	// The tag carries the row's JSON so that the click listener reads the object
		        	// bound to this view, not a captured position.
		        	convertView.setTag(rowObject);
		        }
		        h.pos = position;
		            
		        // A new listener is set on every bind, replacing the one from the view's previous
		        // row.
		        convertView.setOnClickListener (new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final JSONObject  item = (JSONObject) v.getTag();
			            Iterator<String> iterator =  item.keys();
			            ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
			            Object value = null ;
			            // Each key becomes its own single-entry map. Example: {"a":1,"b":"x"}
			            // becomes [{a=1},{b=x}], with values turned into strings. A key whose
			            // lookup throws is skipped.
			            for (; iterator.hasNext();) {
			                Object key = iterator.next();
			                HashMap<String,String> temp = new HashMap<String, String>();
			                try {
								Log.d(TAG , "Rest getItem array keytemp  " + key  );
								 value = item.get(key+"") ;
								Log.d(TAG , "Rest getItem array valuetemp  " + value  );
								temp.put(key+"", value.toString());
								list.add(temp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
			            }
			            Log.d(TAG ,  "Rest RetrievegetJsonList item : " + item  );
			            Intent intent  = new Intent(SummaryHistory.this,HistoryDetailsActivity.class);
			            // ArrayList and HashMap are Serializable, so the list travels in the
			            // intent as a serializable extra.
			            intent.putExtra("wholeData", list);
			            startActivity(intent);
					}
				});

		        return convertView;
		    }
		}

	}
	
	 public void hideProgress(){
			// Setting the field to null makes repeated calls from post, its finally block and
			// onPostExecute do nothing after the first dismissal.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
			Log.d(TAG , "Rest hideProgress : ");
		}
		
	/**
	 * Sends params in the request body and returns the shared jsonObject: either the section
	 * chosen by type, or the field's previous value when the reply is a status code, invalid JSON
	 * or a network error. A bad URL throws IllegalArgumentException to the caller.
	 */
	private JSONObject post(String endpoint, Map<String, String> params, String customerId , String type) {
		Log.d(TAG,"Rest inside post");
		URL url;
		try {
			url = new URL(endpoint);
			Log.d(TAG,"Rest inside post url" + url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		
		// constructs the request body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if(param.getKey().equals("name")){
				String name = param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.e(TAG, "Rest Posting '" + body + "' to " + url);
		// Encoded with the platform default charset. The length computed here must match what is
		// written, because of fixed-length streaming.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			
			conn = (HttpURLConnection) url.openConnection();
	        
	        conn.setDoOutput(true);
	        
	        conn.setUseCaches(false);
	        
	        // Fixes Content-Length to the body size, so writing any other number of bytes fails
	        // with an IOException.
	        conn.setFixedLengthStreamingMode(bytes.length);
	        
	        
	        
	       conn.setRequestMethod("GET");
	        
	        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
	        
	        OutputStream out = conn.getOutputStream();
	        
	        out.write(bytes);
	        
	        out.close();
			
	        
	        //Get Response
	        
	        int status = conn.getResponseCode();
	        Log.e(TAG,"Rest status : " + status);
	        // For HTTP error statuses (400 and above) getInputStream throws, so those replies end
	        // in the IOException branch and never reach the checks below.
	        InputStream is = conn.getInputStream();
	        if (is != null) {
	        	
	            ByteArrayOutputStream bo = new ByteArrayOutputStream();
	            // Reads one byte at a time until end of stream, buffering the whole reply in
	            // memory.
	            int i = is.read();
	            
	            while(i != -1) {
	                bo.write(i);
	                i = is.read();
	            }
	            
	            byte[] msgBytes = bo.toByteArray();
	            Log.e(TAG,"Rest msgBytes : " + msgBytes);
	            Log.e(TAG,"Rest msgBytes responseBytes.toByteArray() : " + bo.toByteArray());
	            // Decoded with the default charset before comparing and parsing.
	            String message=new String(msgBytes);
	            Log.e(TAG, "Rest message : "+message);  // response message
	            hideProgress();
	            // A reply body consisting only of one of these codes means no data; the field is
	            // returned as it is.
	            if(message.equals("203") || message.equals("403") || message.equals("404") || message.equals("204")){
			    	  return jsonObject;
				}
			  
				Log.d(TAG, "setting login response  " + message);
				
				  if(message.equals("202")){
					        return jsonObject;
				}
				
				  Log.e(TAG , "Rest setting group id " + message);
				
			    	Log.e(TAG , "Rest json Wellenix.getInstance().isJSONValid(message) " +
				    		Wellenix.getInstance().isJSONValid(message) );
				
				    try {
					// Only a body that Wellenix reports as valid JSON is parsed. Any other text
					// falls through and returns the field unchanged.
					if(Wellenix.getInstance().isJSONValid(message)){
							
							Log.e(TAG , "Rest json is Started ............. ");
							listCustomer = new ArrayList<ProductItem>();
							JSONObject json = new JSONObject(message);
							Log.d(TAG , "Rest json  reader  " + json);
							// Each type reads its own top-level section. If the section is
							// missing, getJSONObject throws, the catch below logs it, and the
							// field keeps its earlier value.
							if(type != null &&  type.equalsIgnoreCase("0")){
							 jsonObject = json.getJSONObject("Summary History");
							Log.d(TAG , "Rest json  object  " + jsonObject.toString());
							}
							if(type != null &&  type.equalsIgnoreCase("1")){
								 jsonObject = json.getJSONObject("Payment History");
								Log.d(TAG , "Rest json  object  " + jsonObject.toString());
								}
							if(type != null &&  type.equalsIgnoreCase("2")){
								 jsonObject = json.getJSONObject("Expenditure History");
								Log.d(TAG , "Rest json  object  " + jsonObject.toString());
								}
						}
				} catch (JSONException e) {
					Log.e(TAG , "Rest json exception  " + e.getMessage());
				}
				
	        }
		} catch (IOException e) {
			// Network and stream errors are logged only. The method then falls through to return
			// the field.
			e.printStackTrace();
			hideProgress();
		} finally {
			// Runs on success and on failure alike, releasing the connection and hiding the
			// progress dialog.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
		
		return jsonObject;
	}

	

	/**
	 * Shows a message dialog for the given string resource. It can be called from any thread
	 * because the work is posted to the UI thread.
	 */
	private void showMyDialog(final int msg) {

		try {

			SummaryHistory.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The flag is kept on the base activity. It is cleared when OK is tapped, or
					// by CLEAR_DIALOG_FLAG when the dialog is cancelled.
					isDialogDisplayed = true;

					AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(
							SummaryHistory.this, android.R.style.Theme_Dialog));
					LinearLayout linearLayout = new LinearLayout(SummaryHistory.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setMinimumHeight(30);
					linearLayout.setMinimumWidth(100);

					// Define the text view
					final TextView tv = new TextView(SummaryHistory.this);
					// getString throws if msg is not a valid string resource; that would happen
					// inside the posted Runnable, outside the try below.
					tv.setText(getResources().getString(msg));
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(R.color.actionbar_text));
					tv.setPadding(5,5,5,5);
					linearLayout.addView(tv);
					alert.setView(linearLayout);

					alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Any dismissal through OK leaves this screen for the home activity,
							// passing the current session id.
							Wellenix.getInstance().startHomeActivity(SummaryHistory.this,
									Wellenix.getInstance().getSessionId(), false);
							isDialogDisplayed = false;

						}
					});

					alert.setOnCancelListener(CLEAR_DIALOG_FLAG);

					AlertDialog dialog = alert.show();
					dialog.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
