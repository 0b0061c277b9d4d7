/*
 * Shows one of three history lists for the signed-in customer: summary, payment or expense, picked
 * by the "summary" intent extra ("0", "1" or "2"), which sets the heading and the endpoint.
 * onCreate checks connectivity and starts an AsyncTask whose background step sends the customer id
 * and device id through post(), which keeps the matching section of the JSON reply in the
 * jsonObject field and returns it. Back on the UI thread that section feeds an adapter that takes
 * the first array in it as its rows, fills up to four text views per row in key order, and on a
 * tap passes the row's key/value pairs to HistoryDetailsActivity. A failure or an empty result
 * goes to showMyDialog, whose OK button goes to the home activity. The progressDialog field is
 * shared by the task and post(), and hideProgress nulls it so that later calls do nothing.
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

public class SummaryHistoryActivity extends BaseActivity{
	
	/**
	 * Loaded in onCreate before the fetch starts and applied to each text view that getView fills.
	 */
	Typeface face;
	
	ArrayList<ProductItem> listCustomer ;
	/**
	 * Created in onPreExecute and dismissed and set to null by hideProgress, so null means no
	 * dialog is up.
	 */
	ProgressDialog progressDialog; 
	
	ListView listView;
	 
	String TAG=SummaryHistoryActivity.class.getName();
	
	/**
	 * Written only by post() on the background thread and never cleared, so a value stored once
	 * stays for the rest of the activity's life.
	 */
	JSONObject jsonObject;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.summary_history);
		
		
		face = Typeface.createFromAsset(getAssets(),"fonts/Lato_Regular.ttf");
		
		// The raw extra picks the history type; any value other than "0", "1" or "2" (or null)
		// leaves the heading as laid out, and the fetch still runs.
		String summary=getIntent().getStringExtra("summary");
		
		Log.d(TAG,"Rest onCreate NotifyNo "+summary);
		
		TextView heading=(TextView)findViewById(R.id.heading);
		
		
		if(summary!=null&&summary.equalsIgnoreCase("0"))
		{
			heading.setText("Summary History");
		}
		if(summary!=null&&summary.equalsIgnoreCase("1"))
		{
			heading.setText("Payment History");
		}
		
		if(summary!=null&&summary.equalsIgnoreCase("2"))
		{
			heading.setText("Expense History");
		}
		
		// The same raw extra goes to the task so that the endpoint matches the heading set above.
		getShipmentJsonlist(summary);
		
    }

   @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
   
   /**
    * Starts the task only when connected; otherwise the no-internet dialog is shown and its OK
    * goes to the home activity.
    */
   private void getShipmentJsonlist(String summary)
   {
	   if(Wellenix.getInstance().isConnectingToInternet())
	   {
				Log.d(TAG,"Rest getShipmentJsonlist ");
				// Called with no arguments; the history type goes in through the constructor
				// instead.
				new RetrievegetJsonList(summary).execute();
	   }
	   else
	   {
		   showMyDialog(R.string.no_internet);
	   }
   }
   
   /**
    * The varargs passed to execute are ignored.
    */
   class RetrievegetJsonList extends AsyncTask<String, Void, JSONObject>
   {
	   /**
	    * Set once at construction; doInBackground and post() both branch on it.
	    */
	   private String historyType;
	   
		public RetrievegetJsonList(String historyType) {
			this.historyType=historyType;
		}

		@Override
	   protected void onPreExecute() {
	        super.onPreExecute();
	        // onPreExecute runs on the UI thread before doInBackground, so the dialog is showing
	        // before any network work starts.
	        progressDialog = new ProgressDialog(SummaryHistoryActivity.this);
	        progressDialog.setMessage("Loading..."); // Setting Message
	        progressDialog.show(); 

	        Log.d(TAG,"Rest RetrievegetJsonList PROGRESS ");
		}
		
		@Override
	   protected JSONObject doInBackground(String... urls) {
			
			try {
				Log.d(TAG,"Rest RetrievegetJsonList doInBackground inside ");
				Map<String, String> params = null;
				
				String jsonURL=null;
				
				// getDeviceId needs the phone-state permission; without it a SecurityException is
				// thrown, and the catch below turns it into a null result and the no_summary
				// dialog.
				String imeiNo=((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				
				String customerId=null;
				
				// customerId stays null unless preferences report a login and a stored id; a null
				// id becomes the text "null" in the query string.
				if(Wellenix.getInstance().getPrefs().getIsLogin()&&Wellenix.getInstance().getPrefs().getCustomerID()!=null)
				{
					customerId=Wellenix.getInstance().getPrefs().getCustomerID();
				}
				
				// For example, type "1" with customer id 42 gives PAYMENTHISTORY +
				// "?customerid=42"; any other type leaves jsonURL null, post() then throws while
				// building the URL, and the catch returns null.
				if(historyType!=null&&historyType.equalsIgnoreCase("0"))
				{
					jsonURL=Constant.SUMMARYHISTORY+"?customerid="+customerId;
					
					Log.d(TAG,"Rest  RetrievegetJsonList doInBackground serverUrl "+jsonURL);
				}else if(historyType!=null&&historyType.equalsIgnoreCase("1"))
				{
					jsonURL=Constant.PAYMENTHISTORY+"?customerid="+customerId;

					Log.d(TAG,"Rest  RetrievegetJsonList doInBackground serverUrl "+jsonURL);
				}else if(historyType!=null&&historyType.equalsIgnoreCase("2"))
				{
					jsonURL=Constant.EXPENDITUREHISTORY+"?customerid="+customerId;

					Log.d(TAG,"Rest  RetrievegetJsonList doInBackground serverUrl "+jsonURL);
				}
				
				// The customer id goes both in the query string and in the body, and the device id
				// goes only in the body.
				params=new HashMap<String, String>();
					
				params.put("customerid",customerId);
					params.put("imei", imeiNo);
					
					JSONObject customerList=post(jsonURL, params,customerId,historyType);  
					
					Log.d(TAG,"Rest  RetrievegetJsonList doInBackground customerList "+customerList);
					
			if(customerList!=null)
				{
						return customerList;
				}
				
			} catch (Exception e) {
				// Any exception, including the IllegalArgumentException from post(), ends in a
				// null result, which onPostExecute shows as the no_summary dialog.
				Log.d(TAG,"Rest exception "+e);
			}
				return null;
			
		}
		
		
		/**
		 * The progress dialog is hidden here whether or not a result arrived.
		 */
		@Override
	   protected void onPostExecute(JSONObject customerList) {
				 Log.d(TAG,"Rest RetrievegetJsonList onPostExecute : "+customerList);
			 
			 hideProgress();
			 if(customerList!=null)
			 {
				 
				 // The list is looked up only when a result arrived, and the adapter reads the
				 // section object directly.
				 listView=(ListView)findViewById(R.id.enquiry_list);
				 
				 CustomArrayAdapter2 cutomAdapter2=new CustomArrayAdapter2(SummaryHistoryActivity.this, R.layout.jsonlist_layout, customerList);
				 listView.setAdapter(cutomAdapter2);
			 }
			 else
			 {
				 showMyDialog(R.string.no_summary);
			 }
			
		}
		
		
		
		 /**
		  * Adapts a single JSONObject rather than a list: super gets no items, so getCount and
		  * getItem are overridden to read the rows again from the object on every call.
		  */
		 public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {
				private Context context;
				private int layout;
				
				private JSONObject jsonString;
				
				public CustomArrayAdapter2(Context context, int layout, JSONObject jsonListString) {
					super(context, layout);
					this.context = context;
					this.layout = layout;
					this.jsonString= jsonListString;
					
				}

				public void setItems(JSONObject jsonListString) {
					this.jsonString = jsonListString;
				}

				@Override
				 public JSONObject getItem(int position) { 
					Log.d("","Rest inside class getItem "+jsonString);
					Log.d("","Rest inside class getItem position "+position);
					
					Log.d("","Rest inside class getItem "+jsonString.length());
					
					jsonString.keys();
				
						try {
							
							// items come from the array under the first key
							Iterator<?> keys = jsonString.keys();
							   while (keys.hasNext()) {
								   
								   String key = (String) keys.next();
									Log.d(TAG,"Rest jsonObject key name  "+key);
									// getJSONArray throws if the first value is not an array, and
									// an out-of-range position throws in getJSONObject; the catch
									// swallows both and getItem returns null.
									JSONArray object = jsonString.getJSONArray(key);
									Log.d(TAG,"Rest getCount object "+object);
									Log.d(TAG,"Rest getCount class name "+object.getClass().getName());
									JSONArray items = jsonString.getJSONArray(key);
									
									if(items!=null)
									{
											Log.d(TAG,"Rest getCount getItem return "+items.getJSONObject(position));
											// Returns while reading the first key, so for
											// {"rows":[{…},{…}]} position 1 gives the second
											// element and any later keys are never read.
											return items.getJSONObject(position);
									}
							   }
							   
						} catch (Exception e) {
						
						}
							
					return null;
				}
				
				@Override
				public int getCount() {
					Log.d(TAG,"Rest getCount this.jsonString.length() "+jsonString.length());
					try {
						
						// Mirrors getItem: the result is the length of the first key's array, e.g.
						// 3 for three rows; an empty section or a non-array first value returns 0.
						Iterator<?> keys = jsonString.keys();
						   while (keys.hasNext()) {
							   
							   String key = (String) keys.next();
								Log.d(TAG,"Rest jsonObject key name  "+key);
								JSONArray object = jsonString.getJSONArray(key);
								Log.d(TAG,"Rest getCount object "+object);
								Log.d(TAG,"Rest getCount class name "+object.getClass().getName());
								JSONArray items = jsonString.getJSONArray(key);
								
								if(items!=null)
								{
										   Log.d(TAG,"Rest getCount return "+items.length());
										   
										return items.length();
								}
						   }
						   
					} catch (JSONException e) {
						e.printStackTrace();
					}
						
					return 0;
				}

				@Override
				 public long getItemId(int position) {
				     // Rows have no stable id, so the position serves as the id.
				     return position;		    
				 }
				@Override
				public View getView(final int position,  View convertView,  ViewGroup parent) {
					Log.d(TAG,"Rest getItem position "+position);
					// A view is inflated only when none is passed in for reuse; a reused view
					// keeps its earlier text in any field that this row has no key for.
					if(convertView==null)
					{
						LayoutInflater inf=LayoutInflater.from(getContext());
						convertView = inf.inflate(R.layout.jsonlist_layout, parent, false);
					}
						
						JSONObject rowObject=getItem(position);
						
						Log.d(TAG,"Rest getItem jsonArray "+rowObject);
						Log.d(TAG,"Rest getItem jpersonObj "+null);
						
						Iterator iter=rowObject.keys();
						Log.d(TAG,"Rest getItem after jpersonObj "+null);
						
						
						Log.d(TAG,"Rest getItem after iter "+iter);
						
						// A new Holder is made on every call and never stored on the view; the
						// view's tag holds the row object instead, which the click listener reads.
						Holder holder=new Holder();
						
						// fields fill name, nos, date, status in key order
						int i=0;
						// Keys past the fourth are read and logged but not shown; nos and date are
						// also made visible, since the layout may hide them.
						while (iter.hasNext()) {
							
							String key = (String)iter.next();
							Log.d(TAG,"Rest getItem array key  "+key);
							
							Object value = null;
							try {
								value = rowObject.get(key);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							Log.d(TAG,"Rest getItem array value  "+value);
						
						holder.name=(TextView)convertView.findViewById(R.id.name);
						holder.nos=(TextView)convertView.findViewById(R.id.nos);
						holder.status=(TextView)convertView.findViewById(R.id.status);
						holder.date=(TextView)convertView.findViewById(R.id.date);
						
						
						if(holder!=null&&holder.name!=null&&i==0)
						{
						 holder.name.setText(value.toString());
						 holder.name.setTypeface(face);
						}
						
						if(holder!=null&&holder.nos!=null&&i==1)
						{
							
							 holder.nos.setText(value.toString());
							 holder.nos.setTypeface(face);
							 holder.nos.setVisibility(View.VISIBLE);
						}
						
						if(holder!=null&&holder.date!=null&&i==2)
						{
							
							 holder.date.setText(value.toString());
							 holder.date.setTypeface(face);
							 holder.date.setVisibility(View.VISIBLE);
						}
						
						if(holder!=null&&holder.status!=null&&i==3)
						{
							
							 holder.status.setText(value.toString());
							 holder.status.setTypeface(face);
						}
						i++;
						}
						
						if(convertView!=null)
						convertView.setTag(rowObject);
						holder.pos=position;
						
						convertView.setOnClickListener(new View.OnClickListener() {

							
							@Override
							public void onClick(View v) {
								
								
								// Each key gets its own single-entry map, so the list keeps key
								// order, e.g. two keys give [{a=…}, {b=…}].
								JSONObject clickedRow=(JSONObject) v.getTag();
								
								Iterator iter=clickedRow.keys();
								
								ArrayList<HashMap<String, String>> keyValue=new ArrayList<HashMap<String,String>>();
								
								HashMap<String, String> map;
								
								while (iter.hasNext()) {
									
									try {
										map = new HashMap<String, String>();
									
									String key = (String)iter.next();
									Log.d(TAG,"Rest getItem array keytemp  "+key);
									
									Object value = null;
									
										value = clickedRow.get(key);
									
									Log.d(TAG,"Rest getItem array valuetemp  "+value);
									// toString turns numbers and nested objects into text, and a
									// JSON null becomes "null".
									map.put(key, value.toString());
									keyValue.add(map);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								Log.d(TAG,"Rest RetrievegetJsonList item : "+clickedRow);
								
								Intent historyDetails =new Intent(SummaryHistoryActivity.this,HistoryDetailsActivity.class);
								// ArrayList and HashMap are both Serializable, so this uses the
								// Serializable overload under the key wholeData.
								historyDetails.putExtra("wholeData", keyValue);
								startActivity(historyDetails);
								
							}
						});
					
					return convertView;
				}

			}	

   }
		 
		 /**
		  * Dismisses only a dialog that is showing, then clears the field, so the repeated calls
		  * from post() and onPostExecute do nothing after the first.
		  */
		 public void hideProgress()
		   {
			   
			   if(progressDialog!=null&&progressDialog.isShowing())
			        {
			      	  progressDialog.dismiss();
			      	  progressDialog=null;
			        }
			   
			   Log.d(TAG,"Rest hideProgress : ");
		   }

   /**
    * Groups the four text views of a row and its position; getView fills it on each call but does
    * not attach it to the row.
    */
   class Holder
   {
       public TextView name;
       public TextView nos;
       public TextView date;
       public TextView status;
       int pos; 
   }
   
   /**
    * Sends params as a form body and returns the section named by historyType ("0", "1" or "2").
    * The result is the activity field jsonObject, not the parsed reply, so a status-code reply,
    * invalid JSON or a missing section returns whatever an earlier call stored, or null on the
    * first call. The customerId argument is not read here.
    */
   private JSONObject post(String endpoint, Map<String, String> params,String customerId,String historyType)
	    {
		   
		    Log.d(TAG,"Rest inside post");
			
			   URL url;
	        try {
	            // The URL is built outside the main try, so a null or malformed endpoint escapes
	            // as an IllegalArgumentException to doInBackground instead of reaching the
	            // IOException handler.
	            url = new URL(endpoint);
	            Log.d(TAG, "Rest inside post url"+url);
	            
	        } catch (MalformedURLException e) {
	            throw new IllegalArgumentException("invalid url: " + endpoint);    
	           
	        }  
		    
	        StringBuilder bodyBuilder = new StringBuilder();
	        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
	      
	        // constructs the POST body using the parameters
	        while (iterator.hasNext()) {
	        	
	            Map.Entry<String, String> param = iterator.next();
	            // Pairs are joined as key=value with & between them, in HashMap iteration order
	            // and without encoding, e.g. customerid=42&imei=X.
	            bodyBuilder.append(param.getKey()).append('=')
	                    .append(param.getValue());
	            
	            String name=null;
	            
	            if (param.getKey().equals("name"))
	            {
	            	name=param.getValue();
	            }
	            if (iterator.hasNext()) {
	                bodyBuilder.append('&');
	            }
	        }
	        String body = bodyBuilder.toString();
	        Log.e(TAG, "Rest Posting '" + body + "' to " + url);
	        // getBytes uses the default charset, and its length sets the fixed streaming length
	        // below, so exactly this many bytes must be written.
	        byte[] bytes = body.getBytes();
	        HttpURLConnection conn = null;
	        
	        JSONObject jObjectResp = null;
	        
	        try {
	            
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setDoOutput(true);
	            conn.setUseCaches(false);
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
	            
	            InputStream is=conn.getInputStream();
	           
	            
	            if(is!=null)
	            {
		      ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
		      // Reads one byte at a time until the stream returns -1, then decodes the buffer with
		      // the default charset.
		      for (int n; -1 != (n = is.read());)
		      {
		    	  responseBuffer.write(n);
		      }
		      byte msgBytes[] = responseBuffer.toByteArray();
		      Log.e(TAG, "Rest msgBytes : " + msgBytes);
		      Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBuffer.toByteArray());
		     
		      String messages = new String(msgBytes);
		      
		      Log.e(TAG, "Rest message : " + messages);
		      
		      hideProgress();
		      
		      // A body made only of one of these codes is a status reply; for example a body of
		      // "404" leaves jsonObject as it was.
		      if(messages.equals("203")||messages.equals("403")||messages.equals("404")||messages.equals("204"))
		      {
		    	  // status code replies carry no history data
		      }
		      else
		      {
		      Log.d(TAG, "setting login response  " + messages);
		      
		      if(messages.equals("202"))
		      {
		    	  // status code reply, nothing to parse
		      }
		      else
		      {
		    	  Log.e(TAG, "Rest setting group id " + messages);
		    	
		    	  try {
		    		  
		    		  Log.e(TAG, "Rest json Wellenix.getInstance().isJSONValid(message) "+Wellenix.getInstance().isJSONValid(messages));
		    		  // Text that fails this check is not parsed, so jsonObject keeps its earlier
		    		  // value.
		    		  if(Wellenix.getInstance().isJSONValid(messages))
		    		  {  
		    		  Log.e(TAG, "Rest json is Started ............. ");
		    		  
		    		  listCustomer=new ArrayList<ProductItem>();
		    		  jObjectResp = new JSONObject(messages);
		    		  
		    		  Log.d(TAG, "Rest json  reader  "+ jObjectResp);
		    		  
		    		// The section names match the headings set in onCreate; a missing section
		    		// throws a JSONException, which is logged, and jsonObject stays unchanged.
		    		if(historyType!=null&&historyType.equalsIgnoreCase("0"))
		    		{
		    			
		    			 jsonObject = jObjectResp.getJSONObject("Summary History");
		    			 Log.d(TAG, "Rest json  object  "+ jsonObject.toString());
					}
		    		
		    		if(historyType!=null&&historyType.equalsIgnoreCase("1"))
		    		{
		    			
		    			 jsonObject = jObjectResp.getJSONObject("Payment History");
		    			 Log.d(TAG, "Rest json  object  "+ jsonObject.toString());
		    		}
		    		if(historyType!=null&&historyType.equalsIgnoreCase("2"))
		    		{
		    			
		    			 jsonObject = jObjectResp.getJSONObject("Expense History");
		    			 Log.d(TAG, "Rest json  object  "+ jsonObject.toString());
		    		}
		    		  }
		    		 
					} catch (JSONException e) {
						Log.e(TAG, "Rest json exception  "+e.getMessage());
				    }
		    	  
				} 
		      }
	            
	            }
	           
	        } catch (IOException e) {
	        	
	            // An IOException, such as an error status, is only logged; the dialog is hidden
	            // and the earlier jsonObject is returned.
	            e.printStackTrace();
	            
	            hideProgress();
	        
	        } finally {
	        	
	            if (conn != null) {
	                // The connection is always released here, and the second hideProgress call is
	                // harmless because of the guard in hideProgress.
	                conn.disconnect();
	                
	                hideProgress();
	            }
	          
	        }
	      
	        return jsonObject;
	  
	    }
   
   /**
    * The dialog is posted to the UI thread, so it can be shown whichever thread calls this.
    * isDialogDisplayed stays true until OK is pressed or the dialog is cancelled.
    */
   private void showMyDialog(final int msg)
	{
		
		try {
			// On the UI thread the runnable runs at once inside this try; from another thread it
			// is queued, and its exceptions fall outside the try.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					isDialogDisplayed=true;
					AlertDialog.Builder builder = null;
					
					// Wrapping the activity in the platform dialog theme styles the alert no
					// matter what theme the activity uses.
					builder = new AlertDialog.Builder(new ContextThemeWrapper(SummaryHistoryActivity.this, android.R.style.Theme_Dialog)); 
					
					
					LinearLayout layout=new LinearLayout(SummaryHistoryActivity.this);
					
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);
					
					
					TextView textView=new TextView(SummaryHistoryActivity.this);
					
					textView.setText(getResources().getString(msg));
					
					textView.setTextSize(20);
					textView.setTextColor(getResources().getColor(R.color.actionbar_text));
					
					textView.setPadding(5, 5, 5, 5);
					
					layout.addView(textView);
					
					builder.setView(layout);
						
					builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() 
					{
							
					public void onClick(DialogInterface dialog, int which) 
					{
							// OK goes to the home activity with the current session id for every
							// message shown here, whether no internet or no summary.
							Wellenix.getInstance().startHomeActivity(SummaryHistoryActivity.this, Wellenix.getInstance().getSessionId(), false);
								isDialogDisplayed=false;		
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
   

}
