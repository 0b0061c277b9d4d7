/*
 * Fetches a shipment list for a telephone number and shows it as a list whose rows open a detail
 * screen. onCreate passes the intent's "id" extra to getShipmentJsonlist, which either starts the
 * RetrievegetJsonList task or shows a no-internet dialog. The task shows a progress dialog, then
 * in the background calls post, which sends the request, reads the reply and stores the parsed
 * "Shipment List" object in the jsonObject field. onPostExecute hands that object to
 * CustomArrayAdapter2, where each key of the object is one row, and a row click starts
 * ShippingDetailsActivity with that row's key-value pairs. The progressDialog field is shared: the
 * task creates it and hideProgress dismisses it.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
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

public class ShipmentActivity extends BaseActivity {
		String TAG = ShipmentActivity.class.getName();
		/**
		 * Created in onPreExecute and cleared by hideProgress; it is null whenever no progress
		 * dialog is pending.
		 */
		ProgressDialog progressDialog;
		ArrayList<ProductItem> listCustomer;
		Typeface face;

		ListView listView;
		/**
		 * Holds the "Shipment List" object from the last reply that parsed. post returns it on
		 * every path, so a reply that is a bare status code or fails to parse yields whatever was
		 * stored before, which is null on the first request.
		 */
		JSONObject jsonObject;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.shipment_layout);
			face = Typeface.createFromAsset(getAssets(),"fonts/Lato_Regular.ttf");
			// The "id" extra may be absent; the task then falls back to the telephone number saved
			// in preferences.
			String notifyNo = getIntent().getStringExtra("id");
			Log.d(TAG, "Rest onCreate NotifyNo " + notifyNo);
			getShipmentJsonlist(notifyNo);
		}
		
		/**
		 * The task starts only when connected; otherwise only the dialog is shown and no progress
		 * dialog is created.
		 */
		private void getShipmentJsonlist(String notifyNo) {
			 	if(Wellenix.getInstance().isConnectingToInternet()) {
					Log.d(TAG, "Rest getShipmentJsonlist ");
				 	RetrievegetJsonList shipmentJsonList=new RetrievegetJsonList(notifyNo);
			        shipmentJsonList.execute();

			 	}
			 	else {
							showMyDialog(R.string.no_internet);
				  }
		}
		
		
		/**
		 * Calls after the first dismissal do nothing but log, since the field is then null; post
		 * calls this several times and onPostExecute calls it again.
		 */
		public void hideProgress() {
			if(progressDialog != null ) {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			Log.d(TAG, "Rest hideProgress : ");
		}
		
		/**
		 * Sends params as a form-encoded body to endpoint and returns the jsonObject field, which
		 * is updated only when the reply is valid JSON holding a "Shipment List" object. A
		 * malformed endpoint throws IllegalArgumentException, which doInBackground catches.
		 */
		private JSONObject post(String endpoint, Map<String, String> params,String teleNo){
		
			Log.d(TAG, "Rest inside post");
			URL url = null;
	        int status=0;
	        try {
	        	url = new URL(endpoint);
	        	Log.d(TAG, "Rest inside post url"+url); 
	        }
	        catch (MalformedURLException e) {
	        	throw new IllegalArgumentException("invalid url: " + endpoint);
	        }
	        StringBuilder bodyBuilder = new StringBuilder();
	        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
	        String users = ""; 
	        // Values are percent-encoded, so a '+', '&' or '=' reaches the server as sent; an
	        // empty map gives an empty body.
	        while (iterator.hasNext()) {
	        	Map.Entry<String, String> param = iterator.next();
	        	bodyBuilder.append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
	        	if(param.getKey().equals("name")) {
	        		users = param.getValue();
	        	}
	        	if (iterator.hasNext()) {
	        		bodyBuilder.append('&');
	        	}
	        }
	        // With name "9876" and imei "A1" the body is "name=9876&imei=A1" or
	        // "imei=A1&name=9876", since HashMap iteration order decides which pair comes first.
	        String body = bodyBuilder.toString();
	        Log.e(TAG, "Rest Posting '" + body + "' to " + url);
	        byte[] bytes = body.getBytes();
	        HttpURLConnection conn = null;
	        
	        try {
	        	 
	        	conn = (HttpURLConnection) url.openConnection();
		        conn.setDoOutput(true);
		        conn.setUseCaches(false);
		        // The fixed length must equal the bytes written below, which is why the body is
		        // turned into bytes before the connection opens.
		        conn.setFixedLengthStreamingMode(bytes.length);
		        conn.setRequestMethod("GET");
		        conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		        // Instead post, it will use Get as like POST
		        OutputStream out = conn.getOutputStream();
		        out.write(bytes);
		        out.close();
		        // Getting status from the response
		        status = conn.getResponseCode();
		        Log.e(TAG, "Rest status : " + status);
		        // For a status of 400 or above, HttpURLConnection throws IOException here, so such
		        // replies go to the catch block and the method returns the stored jsonObject.
		        InputStream in = conn.getInputStream();
		        if(in != null) {
		        	ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
		        	 // Reads one byte at a time until end of stream, then decodes the whole buffer
		        	 // at once with the platform default charset.
		        	 int i = in.read();
		        	 while (i != -1) {
		        		 msgBytes.write(i);
		        		 i = in.read();
		        	 }
		        	 
		        	 byte[] responseArr = msgBytes.toByteArray();
		        	 Log.e(TAG, "Rest msgBytes : " + responseArr);
		        	 Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : " + msgBytes.toByteArray());
		        	 String response = new String(responseArr);
		        	 Log.e(TAG, "Rest message : " + response);
		        	 hideProgress();
		        	 // A reply whose whole body is one of these codes as text, e.g. "404", counts
		        	 // as no new data and returns the stored object unchanged; "202" below is
		        	 // handled the same way.
		        	 if(response.equals("203") || response.equals("403") || response.equals("404") || response.equals("204") ) {
		        		 return jsonObject;
		        	 }
		        	 Log.d(TAG,"setting login response  "+response);
		        	    if(response.equals("202") ) {
		        	    	  return jsonObject;
		        	    }else {
		        	    	
		        	    	Log.e(TAG,"Rest setting group id "+response);
												Log.e(TAG,"Rest json Wellenix.getInstance().isJSONValid(message) "+Wellenix.getInstance().isJSONValid(response));

                            try {
                                // Only a body that isJSONValid accepts is parsed; any other body
                                // leaves jsonObject as it was.
                                if(Wellenix.getInstance().isJSONValid(response)) {
                                    Log.e(TAG, "Rest json is Started ............. ");
                                    listCustomer = new ArrayList<ProductItem>();
                                    JSONObject jsonOb = new JSONObject(response);
                                    Log.d(TAG, "Rest json  reader  " + jsonOb);
                                    // getJSONObject throws when "Shipment List" is missing or not
                                    // an object, e.g. {"Shipment List":[]}; the catch logs it and
                                    // jsonObject keeps its old value because the assignment never
                                    // happens.
                                    jsonObject = jsonOb.getJSONObject("Shipment List");
                                    Log.d(TAG, "Rest json  object  " + jsonObject.toString());
                                }
                            }catch (JSONException e){
																Log.e(TAG,"Rest json exception  "+e.getMessage());
                            }


                        }
		        }
	        	 
	        } catch (IOException e) {
	            e.printStackTrace();
	            hideProgress();

	        } finally {
	            // The disconnect and hide here run on every path, including the early returns
	            // above.
	            if (conn != null) {
	                conn.disconnect();
	                hideProgress();
	            }
	        }
	        return jsonObject;
		}
		
		/**
		 * Posts the dialog work to the UI thread, so callers need not be on it. The try covers
		 * only posting the Runnable; an exception thrown inside run is not caught here.
		 */
		private void showMyDialog(int id) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						// Shared flag across activities; it goes back to false through the OK
						// button or Back.
						BaseActivity.isDialogDisplayed = true;
						final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(ShipmentActivity.this, android.R.style.Theme_Dialog));
			            LinearLayout linearLayout = new LinearLayout(ShipmentActivity.this);
			            linearLayout.setOrientation(LinearLayout.VERTICAL);
			            linearLayout.setMinimumHeight(30);
			            linearLayout.setMinimumWidth(100);
			            final TextView errorView = new TextView(ShipmentActivity.this);
			            errorView.setText(getResources().getString(id));
			            errorView.setTextSize(20);
			            errorView.setTextColor(getResources().getColor(R.color.actionbar_text));
			            errorView.setPadding(5, 5, 5, 5);
			            linearLayout.addView(errorView);
			            dialogBuilder.setView(linearLayout);
			            dialogBuilder.setPositiveButton(R.string.ok,
				        		new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										okClicked();
										BaseActivity.isDialogDisplayed = false;
									}
				        			
				        		});
			            dialogBuilder.setOnCancelListener(CLEAR_DIALOG_FLAG);
			            AlertDialog dialog = dialogBuilder.show();
			            dialog.show();
					}
				});
			}
			catch(Exception e) {
				e.printStackTrace();
			}
    	}
		
		/** AsyncTask Post*/
			  class RetrievegetJsonList extends AsyncTask<String, Void, JSONObject> {

				    /**
				     * The number given at construction, possibly null; doInBackground prefers it
				     * over the stored telephone.
				     */
				    private String teleNo;
				    public RetrievegetJsonList(String notifyNo){
				    	this.teleNo=notifyNo;
				    }
				    @Override
				    protected void onPreExecute() {
				      super.onPreExecute();
					  progressDialog = new ProgressDialog(ShipmentActivity.this);
					  progressDialog.setMessage("Loading...");
					  progressDialog.show();
					  Log.d(TAG, "Rest RetrievegetJsonList PROGRESS ");
				    }
				    @Override
				    protected JSONObject doInBackground(String... strings) {
				    	try{
				    		Log.d(TAG, "Rest RetrievegetJsonList doInBackground inside ");
				    		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				    		String imeiNo = tm.getDeviceId();
				    		String telephoneno=null;
                            JSONObject customerList =null;
				            if(this.teleNo !=null) {
				            	telephoneno=this.teleNo;
				            }
				            else{
				            	// Falls back to the stored number only for a logged-in user;
				            	// otherwise telephoneno stays null.
				            	if(Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getShipTelephone()!=null) {
				            		 telephoneno = Wellenix.getInstance().getPrefs().getShipTelephone();
				            	}
				            }
				            // String.valueOf turns a null number into the text "null", so the
				            // query then reads telephone=null instead of failing.
				            String serverUrl =Constant.SHIPMENTJSON_LIST_URL+"?telephone="+Uri.encode(String.valueOf(telephoneno));
				            Log.d(TAG, "Rest  RetrievegetJsonList doInBackground serverUrl "+serverUrl);
				            Map<String, String> params = new HashMap<String, String>();
				            params.put("name",telephoneno);
				            params.put("imei", imeiNo);
				            customerList = post(serverUrl, params,telephoneno);
				    		Log.d(TAG, "Rest  RetrievegetJsonList doInBackground customerList "+customerList);
							return customerList;
				    	
				          
				    	}catch(Exception e){
				    		Log.d(TAG, "Rest exception "+e);
				    	}
				        return null;
				       
				    }
		    
				    @Override
				    protected void onPostExecute(JSONObject customerList) {
				    	Log.d(TAG, "Rest RetrievegetJsonList onPostExecute : " + customerList);
						if(customerList!=null) {
							hideProgress();
			    			listView = (ListView)findViewById(R.id.enquiry_list);
			    			CustomArrayAdapter2 adapter2 = new CustomArrayAdapter2(ShipmentActivity.this,R.layout.jsonlist_layout,customerList);
			    			listView.setAdapter(adapter2);
			    		}
			    		else {
			    			showMyDialog(R.string.region_no_data);
			    		}
						
				    }
		/**
		 * Adapter over a JSONObject whose keys each name a JSONArray; each key is one row, in the
		 * object's key iteration order. The base ArrayAdapter is given no items, so getCount and
		 * getItem read json instead.
		 */
		public class CustomArrayAdapter2 extends ArrayAdapter<JSONArray> {

			private JSONObject json;

			private Context context;
			private int layout;

			public CustomArrayAdapter2(final Context context, final int layout, JSONObject jsonObject) {
				super(context, layout);
				this.context = context;
				this.layout = layout;
				json = jsonObject;
			}

			/**
			 * Replaces the object without notifying the list, so callers must trigger a refresh
			 * themselves.
			 */
			public void setItems(JSONObject jobject) {
				json = jobject;
			}

			@Override
			public JSONArray getItem(int index) {
				Log.d("", "Rest inside class getItem "+json);

				Log.d("", "Rest inside class getItem position "+index);
				Log.d("", "Rest inside class getItem "+json.length());
				Iterator iter = json.keys();
				int keyIndex = 0;
				while(iter.hasNext()){
				    String key = (String)iter.next();
				    Log.d(TAG, "Rest jsonObject key name  "+key);
				    if(keyIndex == index) {
				    	JSONArray jsonArray = null;
					    try {
					    	 jsonArray = json.getJSONArray(key);
						    Log.d(TAG, "Rest jsonObject key name reading   "+jsonArray);
					    	if(jsonArray !=null) {
						    	Log.d(TAG, "Rest jsonObject key name returning   "+jsonArray);
					    		return jsonArray; 
						    }
					    }catch(JSONException e) {
					    	return null;
					    }
				    }
				    keyIndex ++;
				}
				return null;
			}

			@Override
			public int getCount() {
				// One row per key; the adapter needs a non-null object, which onPostExecute
				// ensures by building it only for a non-null result.
				return json.length();
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int index, View v, ViewGroup arg2) {
				// Content, tag and click listener are set only when a view is inflated here; a
				// recycled view passed in as v is returned as it is.
				if (v == null) {
					LayoutInflater inflater = LayoutInflater.from(getContext());
					v = inflater.inflate(R.layout.jsonlist_layout, arg2, false);
					  final JSONArray jsonArray  = getItem(index);
					  Log.d(TAG, "Rest getItem jsonArray "+jsonArray);
					  Holder holder = null;
					  JSONObject object = null;
					  try {
						  // Reads exactly elements 0 to 3. A shorter array throws, the catch
						  // logs it, and the row keeps whatever was filled so far.
						  for(int i=0;i<=3;i++) {
							  // Each of elements 0 to 3 must be a JSONObject; a non-object element
							  // throws just as a short array does.
							  object = jsonArray.getJSONObject(i);
							  
							  Iterator iter = object.keys();
							  ViewGroup rowLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.jsonlist_layout, null, false);
							  holder =  new Holder();
							  int l=0;
							  // The first four values in key iteration order go to name, nos, date
							  // and status in that order (l is 0 to 3), and further keys are read
							  // but not shown. Every element writes to the same four views, so
							  // with four elements the row ends up showing element 3's values.
							  while(iter.hasNext()) {
								  String key = (String)iter.next();
								  Log.d(TAG, "Rest getItem array key  "+key);
								   Object value = object.get(key);
								  Log.d(TAG, "Rest getItem array value  "+value);
								  holder.name = (TextView)v.findViewById (R.id.name);
								  holder.nos = (TextView)v.findViewById (R.id.nos);
								  holder.status = (TextView)v.findViewById (R.id.status);
								  holder.date = (TextView)v.findViewById (R.id.date);
								  
								  
								  if (holder != null  && holder.name != null && l==0)
								  {
									  holder.name.setText (value.toString());
									  holder.name.setTypeface(face);
									  
								  }
								  if (holder != null  && holder.nos != null && l==1)
								  {
									  holder.nos.setText (value.toString());
									  holder.nos.setTypeface(face);
									  
								  }
								  if (holder != null  && holder.date != null && l==2)
								  {
									  holder.date.setText (value.toString());
									  holder.date.setTypeface(face);
									  
								  }
								  if (holder != null  && holder.status != null && l==3)
								  {
									  holder.status.setText (value.toString());
									  holder.status.setTypeface(face);
								  }
								  l ++;
							  }
						  }
					  }catch(Exception e){
						  Log.e(TAG, "Rest getView row data error", e);
					  }
				
					// The tag is the last element read without error, so a click opens that
					// element's details, not the whole array.
					if(v != null) v.setTag(object);
					// holder is null here if getItem returned null, since the loop throws before
					// creating it, so pos is set only when it exists.
					if (holder != null) holder.pos = index;
					v.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						JSONObject objWhole = (JSONObject)v.getTag();
						// A null tag comes from a row whose getItem returned null, and makes the
						// click do nothing.
						if (objWhole == null) return;
						
						Iterator iterTmp = objWhole.keys();
						// Each key becomes its own single-entry map, e.g. {"id":5,"status":"x"}
						// yields [{id=5},{status=x}], so the detail screen shows one row per key
						// in key iteration order.
						ArrayList<HashMap<String, String>> wholeData = new ArrayList<HashMap<String,String>>();
						while(iterTmp.hasNext()) {
							try {
								HashMap<String,String> hashArr = new HashMap<String,String>();
								String keyTmp =  (String)iterTmp.next();
								Log.d(TAG, "Rest getItem array keytemp  "+keyTmp);
								 Object valueTmp = objWhole.get(keyTmp);
								Log.d(TAG, "Rest getItem array valuetemp  "+valueTmp);
								hashArr.put(keyTmp, valueTmp.toString());
								wholeData.add(hashArr);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						 Log.d(TAG, "Rest RetrievegetJsonList item : " + objWhole);
							Intent intent = new Intent(ShipmentActivity.this, ShippingDetailsActivity.class);
							// ArrayList and HashMap are Serializable, so the list travels as a
							// serializable extra that ShippingDetailsActivity reads back with
							// getSerializableExtra.
							intent.putExtra("wholeData", wholeData);
							startActivity(intent);
					}
				});
				
				  }else{
					  JSONObject object = (JSONObject) v.getTag();
				  }
				  return v;
			}

			}
		  }
		
	
		/**
		 * Holds the four text views of a row layout; pos is set to the row index only when a
		 * holder was created.
		 */
		class Holder {
							public TextView name;
							public TextView nos;
							public TextView date;
							public TextView status;
							int pos;
					  }
	}
