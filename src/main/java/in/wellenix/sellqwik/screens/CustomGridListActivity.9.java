/*
 * Fetches the product list for one category from a REST endpoint and renders category entries as
 * image rows. Each request carries the device's last known location, cell-tower details and a
 * fixed agent type. There are two loaders, an AsyncTask that uses DownloadManager and a
 * Volley-based ProductRest. Both parse the reply with JSONParser, cache the products in
 * mapProducts under the category id and then call displayMap2 with that id. Both loaders write the
 * same activity fields (lastLocation, the provider flags and a progress dialog) and the static
 * timing fields in Constant, so overlapping loads overwrite each other's values. ImageAdapter
 * builds the rows and tags each image with its category id, which ImgListener reads back.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.GoogleMap;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener,
									ViewSwitcher.ViewFactory, Animation.AnimationListener{
	
	static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";	
	
	ListView list;

	ProductItem item;
	
	/**
	 * Last known fix shared by both loaders. Because it is a field, when neither provider is
	 * enabled the fix from an earlier lookup is sent again instead of null.
	 */
	Location lastLocation;
	
	LocationManager locationManager;
	
	ArrayList<CategoryItem> items;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private GoogleMap map;
	
	String layout;

	DownloadManager downloadManager;
	
	/**
	 * Dialog shown by ProductRest and dismissed by its error listener; the success path calls
	 * hideProgress instead.
	 */
	ProgressDialog progressDialog;
	/**
	 * Dialog owned by RetrieveProductsREST: shown in onPreExecute and dismissed at the start of
	 * onPostExecute.
	 */
	ProgressDialog progressDialogMap;
	
	boolean isGPSEnabled;
    boolean isNetworkEnabled;
    
    ViewSwitcher view1;
 	ViewSwitcher view2;
 	
 	
 	/**
 	 * Cache of parsed products keyed by category id. A later load for the same id replaces the
 	 * earlier list.
 	 */
 	HashMap<String, ArrayList> mapProducts;
 	
	/**
	 * Background loader: location and cell lookup plus the blocking HTTP call run in
	 * doInBackground, and parsing and map display run back on the main thread in onPostExecute.
	 * Only id and isMapProducts are read after construction; a null isMapProducts fails on
	 * unboxing inside the guarded block and is only printed.
	 */
	class RetrieveProductsREST extends AsyncTask<String, Void, String> {	
		 
		private String id;
		private String name;
		private SliderAdapter slider;
		private ArrayList<CategoryItem> items;
		private Boolean isMapProducts;
		ProgressDialog dialog;
		
		RetrieveProductsREST(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items,Boolean isMapProducts){
			this.id = id;
			this.name = name;
			this.slider = slider;
			this.items = items;
			this.isMapProducts = isMapProducts;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				// Not cancelable, so the user is held on this dialog until onPostExecute dismisses
				// it.
				progressDialogMap =  new ProgressDialog(CustomGridListActivity.this);
				progressDialogMap.setMessage("Loading map please wait...");
				progressDialogMap.setCancelable(false);
				progressDialogMap.show();
			
		}

		@Override
		protected String doInBackground(String... params) {			
			
			String response = null;
			
			String lat = null;
			String lng = null;
			
			try {
				 // GPS is read first and the network provider second, so when both are enabled the
				 // network result replaces the GPS one, whatever it is. Any exception, such as a
				 // missing permission, skips the rest of the lookup and leaves lat and lng null.
				 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	                
	              // getting GPS status
	              isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	                 
	              // getting network status
	              isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	              Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
	              Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
	              if (isGPSEnabled) {
	                  lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	                  Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
	              }
	              if (isNetworkEnabled) {
	                  lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	                  Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
	              }
	              // With no fix, lat and lng stay null and go into the request map as null values.
	              if (lastLocation != null) {
	            	  Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
	            	  lat = String.valueOf(lastLocation.getLatitude());  
	            	  lng = String.valueOf(lastLocation.getLongitude());  
	                }
	              
	          } catch (Exception e) {
	              e.printStackTrace();
	          }
	           
			String cellid = null;
			String lac = null;
			String mcc = null;
			String mnc = null;
			
			TelephoneItem mTelephoneItem;
			// Any failure here leaves all four cell values null. START_TIME is reset only on
			// success; otherwise the elapsed time below is measured from whatever START_TIME held
			// before.
			try{
				mTelephoneItem = getTelephoneManager();
				
				cellid = mTelephoneItem.getCellid();
				lac = mTelephoneItem.getLac();
				mcc = mTelephoneItem.getMcc();
				mnc = mTelephoneItem.getMnc();
				Constant.START_TIME=System.currentTimeMillis();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			// Request parameters. Values may be null when the lookups above failed.
			Map<String, String> params1 = new HashMap<String, String>();
			
			params1.put("category_id", id);
			params1.put("lat", lat);
			params1.put("lng", lng);
			params1.put("cellid", cellid);
			params1.put("lac", lac);
			params1.put("mcc", mcc);
			params1.put("mnc", mnc);
			params1.put("agenttype", "android");
			
			// On any exception response stays null, and onPostExecute then takes the "No Data in
			// this Category" path.
			try{
				downloadManager = new DownloadManager();
				response = downloadManager.requestJSON("products", params1);
			}
			catch(Exception e){
				e.printStackTrace();
			}			
			
			Constant.END_TIME=System.currentTimeMillis();
			// Elapsed milliseconds for the lookup and request, used only for logging; for example
			// START_TIME 1000 and END_TIME 1350 log 350.
			long timerequired=Constant.END_TIME-Constant.START_TIME;
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- "
					+ Constant.START_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- "
					+ Constant.END_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- "
					+ timerequired);
		
			return response;
		}
		
		@Override
		protected void onPostExecute(final String response) {
			 
			super.onPostExecute(response);
		
			if(progressDialogMap != null){			
				progressDialogMap.dismiss();
			}
			
			JSONObject jObject = null;
			
			// A null response, or text that is not a JSON object, throws here and is caught,
			// leaving jObject null.
			try{
				jObject = new JSONObject(response);
			}catch (Exception e) {
				e.printStackTrace();
			}
			if(jObject != null){
				if (response.equals("401")) {
					Toast.makeText(CustomGridListActivity.this, "No Products to Display (401)",
							Toast.LENGTH_LONG).show();
				}
				else{
					Constant.START_TIME=System.currentTimeMillis();
					ArrayList<ProductItem> pItem = new ArrayList<ProductItem>();
					// The parser fills pItem in place, so the list passed in is the one cached
					// below.
					JSONParser.parseAndSaveProducts(CustomGridListActivity.this, response, id, pItem, null, false);
					Constant.END_TIME=System.currentTimeMillis();
					long timerequired=Constant.END_TIME-Constant.START_TIME;
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- "
							+ Constant.START_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- "
							+ Constant.END_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- "
							+ timerequired);
					
					try{
						if (isMapProducts) {
							
							if(pItem!=null){
								// The list is stored before displayMap2 runs, and displayMap2 is
								// given the same id.
								mapProducts.put(id, pItem);
								displayMap2(id);
							}
							else{
								// This flag adds a second error call; showError still runs after
								// it in every case.
								if(Constant.ENABLE_CALL_COMAPNY){
									showError2(R.string.no_data);
								}
								// Users who are not logged in get a different message when the
								// non-login block is enabled.
								if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
									showError(R.string.no_data_for_nonlogin_user);

								}
								else{
									showError(R.string.no_data);
								}
								
							}


						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Toast.makeText(CustomGridListActivity.this, "No Data in this Category",
						Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Logs the category id stored as the view's tag. A view with no tag makes toString throw a
	 * NullPointerException.
	 */
	private class ImgListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String  id = v.getTag().toString();
			Log.d(TAG, "ImageAdapter imgItem id " + id);
		}

	}
	 /**
	  * Volley-based loader that does all its work in the constructor. Creating an instance shows
	  * the dialog, gathers the same parameters as RetrieveProductsREST and queues a GET request;
	  * the reply is handled asynchronously in the listeners below.
	  */
	 class ProductRest {
			private String id;
			private String name;
			private SliderAdapter slider;
			private ArrayList<CategoryItem> items;
			private Boolean isMapProducts;
			ProgressDialog dialog;
			
			public ProductRest(String id, String name, SliderAdapter slider, ArrayList<CategoryItem> items,Boolean isMapProducts){
				this.id = id;
				this.name = name;
				this.slider = slider;
				this.items = items;
				this.isMapProducts = isMapProducts;
				
				try {
					progressDialog = new ProgressDialog(CustomGridListActivity.this);
					progressDialog.setMessage("Loading...");
					progressDialog.setCancelable(false);
					if (progressDialog != null)
						progressDialog.show();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
				String lat = null;
				String lng = null;
				
				try {
					 // Same provider order as the AsyncTask: the network fix overrides the GPS fix
					 // when both providers are enabled.
					 locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);	                
		              // getting GPS status
		              isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	                 
		              // getting network status
		              isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		              Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
		              Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
		              if (isGPSEnabled) {
		                  lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		                  Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
		              }
		              if (isNetworkEnabled) {
		                  lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		                  Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
		              }
		              if (lastLocation != null) {
		            	  Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
		            	  lat = String.valueOf(lastLocation.getLatitude());  
		            	  lng = String.valueOf(lastLocation.getLongitude());  
		                }
		              
		          } catch (Exception e) {
		              e.printStackTrace();
		          }
		           
				String cellid = null;
				String lac = null;
				String mcc = null;
				String mnc = null;
				
				TelephoneItem mTelephoneItem;
				try{
					mTelephoneItem = getTelephoneManager();
					
					cellid = mTelephoneItem.getCellid();
					lac = mTelephoneItem.getLac();
					mcc = mTelephoneItem.getMcc();
					mnc = mTelephoneItem.getMnc();
					Constant.START_TIME=System.currentTimeMillis();
				}catch(Exception e){
					e.printStackTrace();
				}
			
		         Map<String, String> extraParams = new HashMap<String, String>();
		         
		         extraParams.put("category_id", id);
		         extraParams.put("lat", lat);
				 extraParams.put("lng", lng);
				 extraParams.put("cellid", cellid);
				 extraParams.put("lac", lac);
				 extraParams.put("mcc", mcc);
				 extraParams.put("mnc", mnc);
				 extraParams.put("agenttype", "android");
				 
				 String URL = null;
				 StringBuilder postBody = new StringBuilder();
			        // Joins the entries as key=value pairs separated by '&', in HashMap iteration
			        // order and without URL encoding. A null value is appended as the text "null",
			        // e.g. "category_id=7&lat=null&agenttype=android".
			        for (Iterator<Map.Entry<String, String>> iterator =
			                extraParams.entrySet().iterator(); iterator.hasNext();) {
			            Map.Entry<String, String> param = iterator.next();
			            postBody.append(param.getKey()).append('=')
			                .append(param.getValue());
			            if(param.getKey().equals("name")){
			            	param.getValue();
			            }
			            if (iterator.hasNext()) {
			                postBody.append('&');
			            }
			        }
			        
			        try{
			        	String products = postBody.toString();

				         // The base URL comes from a string resource; if building it throws, URL
				         // stays null.
				         URL = Constant
							.getString(R.string.magento_rest_api_url)
							+ "/products?" + products;

				         Log.d("volley home api", URL);
			        }catch(Exception e){
			        	e.printStackTrace();
			        }
			        
			        
				 
				 
					 JSONObject jsonObject = new JSONObject();
					 
					 // Each ProductRest creates a new queue and replaces the activity's references
					 // to the previous queue and request.
					 mRequestQueue = Volley.newRequestQueue(CustomGridListActivity.this);
					
					   

				        mStringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
				            @Override
				            public void onResponse(String response) {

				            	// The progress UI is hidden before the reply is inspected, so it
				            	// goes away whether parsing succeeds or not.
				            	hideProgress();
				            	
				            	JSONObject jObject = null;
								
								try{
									// A body that is not a JSON object leaves jObject null and
									// ends in the "No Data in this Category" toast.
									jObject = new JSONObject(response);
								}catch (Exception e) {
									e.printStackTrace();
								}
								if(jObject != null){
									if (response.equals("401")) {
										Toast.makeText(CustomGridListActivity.this, "No Products to Display (401)",
												Toast.LENGTH_LONG).show();
									}
									else{
										Constant.START_TIME=System.currentTimeMillis();
										ArrayList<ProductItem> pItem = new ArrayList<ProductItem>();
										// Same parse, cache and display sequence as
										// RetrieveProductsREST.onPostExecute, but run from the
										// Volley response callback.
										JSONParser.parseAndSaveProducts(CustomGridListActivity.this, response, id, pItem, null, false);
										Constant.END_TIME=System.currentTimeMillis();
										long timerequired=Constant.END_TIME-Constant.START_TIME;
										Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- "
												+ Constant.START_TIME);
										Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- "
												+ Constant.END_TIME);
										Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- "
												+ timerequired);
										
										try{
											if (isMapProducts) {
												
												if(pItem!=null){
													mapProducts.put(id, pItem);
													displayMap2(id);
												}
												else{
													if(Constant.ENABLE_CALL_COMAPNY){
														showError2(R.string.no_data);
													}
													if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER && !Wellenix.getInstance().getPrefs().getIsLogin()) {
														showError(R.string.no_data_for_nonlogin_user);

													}
													else{
														showError(R.string.no_data);
													}
													
												}


											}
										}catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								else{
									Toast.makeText(CustomGridListActivity.this, "No Data in this Category",
											Toast.LENGTH_LONG).show();
								}
				            	
				            	
				            }
				        }, new Response.ErrorListener() {
				            @Override
				            public void onErrorResponse(VolleyError error) {
				                // A network failure or timeout ends here. The dialog is dismissed
				                // directly and the user is asked to refresh.
				                Log.i(TAG, "Error :" + error.toString());
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								Toast.makeText(getApplicationContext(), "Please refresh page again", Toast.LENGTH_SHORT).show();				               
				            }
				        }) {
				            @Override
				            public Map<String, String> getHeaders() throws AuthFailureError {
				                HashMap<String, String> headers = new HashMap<String, String>();
				                headers.put("Content-Type", "application/json");
				                headers.put("Accept", "application/json");
				                return headers;
				            }
				        };
					    
					    // Timeout of 10000 ms for the first attempt, with Volley's default retry
					    // count and backoff multiplier.
					    mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
	                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					    // Adding request to request queue
				        mRequestQueue.add(mStringRequest);
				        
			}
		}
	
	
	 /**
	  * Row adapter over a list of CategoryItem. isMap and isBig are fixed per instance and choose
	  * the row layout, so every recycled view has the layout this adapter expects.
	  */
	 public class ImageAdapter extends BaseAdapter {
		 
		 
			LayoutInflater inflater;
			private Context context;
			private Boolean isMap;
			private ArrayList<CategoryItem> itms;
			ArrayList<ProductItem> imgItems;
			private Boolean isBig;
			
			
			
			public ImageAdapter(ArrayList<CategoryItem> itms, LayoutInflater inflater,
					Context context, Boolean isMap,Boolean isBig) {
				this.inflater = inflater;
				this.itms = itms;
				this.context = context;
				this.isMap = isMap;
				this.isBig = isBig;
				 
			}
			
			
	 
			@Override
			public int getCount() {
				// The row count follows itms, which must be non-null.
				return itms.size();
				
			}
	 
			@Override
			public Object getItem(int position) {
				// Returns the position itself, not the CategoryItem, so callers must index itms
				// themselves.
				return position;
			}
	 
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			
		 
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 
			View imgItem = convertView;
			
			
			
			// A recycled view is reused as is; a new one is inflated only when convertView is
			// null, choosing the map layout first and otherwise the big or normal layout.
			if(imgItem == null){
				if(isMap){
					imgItem = inflater.inflate(R.layout.hori_img_item_map,
							null);
				}else{
					if(isBig){
						imgItem = inflater.inflate(R.layout.big_horilist_img_item,
								null);
					}
					else{
						imgItem = inflater.inflate(R.layout.horilist_img_item,
								null);
					}
					
				}
			}
			
			
			ImageView imageView = (ImageView)imgItem.findViewById(R.id.img);
			final TextView selTextview = (TextView) imgItem.findViewById(R.id.txt_img);
			LinearLayout llsel = (LinearLayout) imgItem.findViewById(R.id.imgll);
			
			// position indexes itms directly, so it must be within 0 to getCount() - 1.
			final CategoryItem imgItem1 = itms.get(position);
			
			selTextview.setText(imgItem1.name);
			
			// Only map rows show or hide the imgll container. INVISIBLE keeps the row's space
			// reserved, whereas GONE would collapse it.
			if(isMap){
				if(imgItem1.visibility){
					llsel.setVisibility(View.VISIBLE);
				}else{
					llsel.setVisibility(View.INVISIBLE);
					
				}
			}
			
			// Reassigned on every getView call, so it holds only an empty list for the most
			// recently bound row.
			imgItems = new ArrayList<ProductItem>();
			
			Log.d(TAG, "ImageAdapter pitems " + imgItems);
			
			if(imgItem1!=null)
			{
			
				if(imgItem1.imageId != null){
					
					Log.d(TAG, "ImageAdapter getView id " + imgItem1.imageId);		
				 
					 DisplayMetrics displaymetrics = new DisplayMetrics();				
					 getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					 
					 Log.d(TAG, "ImageAdapter of screen "+ displaymetrics.heightPixels
							 + isMap);
					 
					 int hight = displaymetrics.heightPixels;
					 int width = displaymetrics.widthPixels;
					 imageView.setBackgroundColor(0);
					 
					 // A new ImageLoader is created for every bound row that has an imageId and
					 // loads that image into this row's ImageView.
					 if(imgItem1.imageId != null){
							ImageLoader imageLoader = new ImageLoader(context); 
							
							imageLoader.DisplayImage(imgItem1.imageId, imageView);
							
							
						}
				}
			
				
				ImgListener imgListener = new ImgListener();
				
				Log.d(TAG, "ImageAdapter imageView " + imageView);
				
				if(imageView!=null){
					// The category id is stored as the tag so that a click handler such as
					// ImgListener can read it back from the view.
					imageView.setTag(imgItem1.id);
					Log.d(TAG, "ImageAdapter imageView.getTag " + imageView.getTag());
				}
				
				Log.d(TAG, "ImageAdapter imageView " + imageView);
				
			}
	        
			return imgItem;
		}
		
		}
		
}
