package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads a server-defined form, sends its values back, and sends the user on according
 * to the server's response code.
 */
public class GeneralFormActivity extends BaseActivity {
	HashMap<String, String> urlParameters;
	String categoryId;
	String TAG = GeneralFormActivity.class.getName();
	String NotifyNo;
	ProgressDialog progressDialogUrl;
	LinearLayout progressbar;
	/**
	 * Loads the form definition named urlTitle. A null result leads to the cached copy or a "no
	 * summary" dialog.
	 */
	class RetrieveJsonReportUrl extends AsyncTask<String, Void, JSONObject> {


		private String allParameters;
		private String urlTitle;

		public RetrieveJsonReportUrl(final String urlTitle,final String allParameters) {
			this.urlTitle = urlTitle;
			this.allParameters = allParameters;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The layout may have no progress bar, so it is only shown when found.
			progressbar = (LinearLayout)findViewById(R.id.linear_proressbar);
			if(progressbar != null){
				progressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				final String imei = Wellenix.getInstance().getPrefs().getDeviceID();
				String serverUrl = null;
				if(urlTitle != null && urlTitle.length() > 0){
					// With an empty or null urlTitle the URL stays null, and post is still called
					// with it.
					serverUrl = Constant.GENERALFORMURL + "formconfig.php?name="+urlTitle + "&"+allParameters;
				}				

				Map<String,String> urlParameters = new HashMap<String,String>();
				urlParameters.put("name", urlTitle);
				// The device id is sent as "imei" next to the form name.
				urlParameters.put("imei", imei);
				return post(serverUrl, urlParameters,urlTitle,urlTitle);
			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(progressbar != null){
				progressbar.setVisibility(View.GONE);
			}
			if(result != null){
				// A response with a "popup" key is shown as a popup instead of being rendered as a
				// form.
				if(result.has("popup")){
					displayPopup(result);
				}else{
					checkdata(urlTitle,result,true);				
				}
			}else{
				// When the server gave nothing, the cached copy stored under urlTitle is the
				// fallback.
				String reportData = Wellenix.getInstance().getServerData(urlTitle);
				if(reportData != null && result!= null){
					Toast.makeText(GeneralFormActivity.this,"No Data from server ! Displaying Cached Data", Toast.LENGTH_SHORT).show();
					finish();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(reportData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					checkdata(NotifyNo,jsonObject,false);					
				}else{
					showMyDialog(R.string.no_summary);
				}
			}
		}

	}
	/**
	 * Sends the filled form to the NotifyNo endpoint and goes home when the server answers "200".
	 */
	class UpdateGeneralFormUrl extends AsyncTask<String, Void, String> {

		private HashMap<String, String> urlparameters;

		public UpdateGeneralFormUrl(HashMap<String, String> urlparameters) {
			this.urlparameters = urlparameters;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setCancelable(false) keeps the user on this screen until the send finishes.
			progressDialogUrl = new ProgressDialog(GeneralFormActivity.this);
			progressDialogUrl.setMessage("Sending...");
			progressDialogUrl.setCancelable(false);
			progressDialogUrl.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				StringBuffer buffer = new StringBuffer();

				// The endpoint name comes from NotifyNo, so NotifyNo "7" gives UPDATEFORMURL +
				// "7.php?".
				buffer.append(Constant.UPDATEFORMURL+ NotifyNo+ ".php?");


				int len = 0;
				Iterator<Map.Entry<String, String>> iterator = urlparameters.entrySet().iterator();
				Map<String,String> map = new HashMap<String,String>(); 
				while(iterator.hasNext()){
					Map.Entry<String,String> entry = iterator.next();
					if(len == 0){
						// Keys and values go into the URL as they are, with no encoding. The first
						// pair has no leading "&", so {a=1, b=2} gives "...NotifyNo.php?a=1&b=2",
						// in HashMap iteration order.
						buffer.append(entry.getKey()+"="+entry.getValue());
					}else{
						buffer.append("&"+entry.getKey()+"="+entry.getValue());
					}
					
					// The same pairs are also passed to postM as a map, next to the URL that
					// already holds them.
					map.put(entry.getKey().toString(), entry.getValue().toString());
					len ++;
					// Each entry is removed once it is copied, so the caller's map is always empty
					// after this task has run and cannot be reused for a resend.
					iterator.remove();
				}
				String data = buffer.toString();

				String responseCode = postM(data, map);
				return responseCode;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed and cleared before navigating, so it is not left open over
			// the next screen.
			if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
				progressDialogUrl.dismiss();
				progressDialogUrl = null;
			}
			// Only the exact string "200" counts as success. Anything else is first tried as a
			// JSON form definition.
			if("200".equals(result)){
				
				//toast after get response code
                try{
					Toast.makeText(GeneralFormActivity.this,"Information sent successfully", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				Intent i = null ;
                // Users who are not logged in, when the catalog is enabled for them, always go to
                // MainHomeActivity, whatever HOME_SCREEN is.
                if(!((Wellenix)Wellenix.getInstance()).getPrefs().getIsLogin() && 
                        Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS){
                   
                     i = new Intent(GeneralFormActivity.this, MainHomeActivity.class); 
                    
                }else {
                    // HOME_SCREEN picks the home screen. Values outside 0 to 5 fall back to
                    // MainHomeActivity.
                    if(Constant.HOME_SCREEN == 0){
                         i = new Intent(GeneralFormActivity.this, HomeActivityList.class); 
                    }else if(Constant.HOME_SCREEN == 1){
                         i = new Intent(GeneralFormActivity.this, HomeActivity.class);
                    }else if(Constant.HOME_SCREEN == 2){
                         i =  new Intent(GeneralFormActivity.this, HomeActivityCustomOptions.class);
                    }else if(Constant.HOME_SCREEN == 3){
                        i = new Intent(GeneralFormActivity.this, CatalogActivity.class);
                    }else if(Constant.HOME_SCREEN == 4){
                        i = new Intent(GeneralFormActivity.this, SalesPurchaseButtonActivity.class);
                    }else if(Constant.HOME_SCREEN == 5){
                        i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
                    }else{
                        i =  new Intent(GeneralFormActivity.this, MainHomeActivity.class);
                    }
                }
				i.putExtra("session", ((Wellenix)Wellenix.getInstance()).getSessionId());
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}else{
				JSONObject jsonObject = null;

				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(jsonObject != null){
					JSONObject jsonObjectTemp = null;
					try {
						jsonObjectTemp = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Iterator<String> iteratorT = jsonObjectTemp.keys();
					JSONObject jT = jsonObject;
					// Each key whose value is an object replaces jT, so the last such key wins.
					// When no value is an object, jT stays the whole response.
					while(iteratorT.hasNext()){
						String nanaT = iteratorT.next();
						try {
							jT = jsonObjectTemp.getJSONObject(nanaT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					checkdata("", jT,false);	
				}else if("420".equals(result)){
                    Intent i = new Intent(GeneralFormActivity.this, OrderScreen3.class);
                    i.putExtra("startOrder", true);
                    startActivity(i);
                    finish();
                }
				else{
					Toast.makeText(GeneralFormActivity.this, "Error while sending information.", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
	/**
	 * Posts an action to UPDATEFORMURL. The response code, or a JSON Response array, decides
	 * whether to open another form, a report or an order, go home, or cache the action for offline
	 * sending.
	 */
	public class UpdateStatus extends AsyncTask<String, Void, String> {
		private String action;
		private HashMap urlParameters;
		private String activityState;

		/**
		 * activityState holds the follow-up after a "200": "form=...", "createorder" or
		 * "placeOrder".
		 */
		public UpdateStatus(String action, HashMap urlParameters,String activityState) {
			this.action = action;
			this.urlParameters = urlParameters;
			this.activityState = activityState;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "Inside UpdateStatus ");
			progressDialogUrl = new ProgressDialog(GeneralFormActivity.this);
			progressDialogUrl.setMessage("Sending...");
			progressDialogUrl.setCancelable(false);
			progressDialogUrl.show();
		}
		@Override
		protected String doInBackground(String... params) { 
			try {
				final String serverUrl = Constant.UPDATEFORMURL + action;
				Log.d(TAG, "Inside UpdateStatus sending request "+ " serverUrl "+serverUrl);
				Log.d(TAG, "Inside UpdateStatus sending request "+ " urlParameters "+urlParameters);
				String msg =  postM(serverUrl, urlParameters);
				Log.d(TAG, "Inside UpdateStatus message received from  "+ " postMedia method   "+ msg);
				return	msg;
			} catch (Exception e) {
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			String message = null;
			// Without a parsable "Response" array the raw result is used as the code
			String code = result;
			// The code is only taken from the body when the body is valid JSON and contains
			// "Response".
			if(result != null && result.length() > 0 && result.contains("Response")&&Wellenix.getInstance().isJSONValid(result))
			{


				JSONObject jsonObjectTemp = null;
				try {
					jsonObjectTemp = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String readCode = null;
				try {

					JSONArray array = jsonObjectTemp.getJSONArray("Response");
					for(int i = 0 ; i< array.length();i++) {
						JSONObject json = array.getJSONObject(i);
						// When the Response array has several elements, the code and message of
						// the last one win.
						readCode = json.getString("responsecode");
						code = readCode;
						message=json.getString("responsemessage");
					}

				}catch(JSONException e){
					e.printStackTrace();
					// On a JSON error, code becomes the last responsecode read. If none was read
					// it is null, which leads to the offline branch below.
					code = readCode;
				}

			}
			if(code != null){
				// "form=abc" opens this screen again with reportUrl "abc". With no "=" present,
				// indexOf gives -1 and the whole code is kept. A code that contains "form" still
				// goes through the checks below.
				if(code.contains("form")){
					int id = code.indexOf("=");
					String nana = code.substring(id +1);
					String converted = nana.trim();
					Intent intent = new Intent(GeneralFormActivity.this, GeneralFormActivity.class);
					intent.putExtra("reportUrl", converted);
					intent.putExtra("isButtonSel", true);
					startActivity(intent);
				}
				// Success: the check-in image for categoryId is updated, then activityState
				// decides where to go next.
				if(code.equals("200")){
					changeCheckiCheckoutImage(categoryId);
					if(activityState != null){
						if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
							progressDialogUrl.dismiss();
							progressDialogUrl = null;
						}
						// activityState follows the same "form=name" layout as code.
						if(activityState.contains("form")){
							int id = activityState.indexOf("=");
							String nana = activityState.substring(id +1);
							String converted = nana.trim();
							Intent intent = new Intent(GeneralFormActivity.this, GeneralFormActivity.class);
							intent.putExtra("reportUrl", converted);
							intent.putExtra("isButtonSel", true);
							startActivity(intent);
						}else if(activityState.contains("createorder")){
							Intent intent = new Intent(GeneralFormActivity.this, OrderScreen3.class);
							intent.putExtra("startOrder", true);
							startActivity(intent);
						}
						else if(activityState.contains("placeOrder")){
							long now = System.currentTimeMillis();
							String pname = ((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedProductName();
							Cursor cur = null;
							if(pname != null && pname.length() > 0){

								cur = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
										ProductItem.KEY_NAME + " =?  " , new String[]{pname}, null);
								String pidn = null ,unitPrice=null;
								if(cur != null && cur.getCount() > 0){
									// When several products share the name, the id and price of
									// the last row are used.
									while(cur.moveToNext()){
										pidn = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
										unitPrice = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRICE));
									}

								}
								final ContentValues cv=new ContentValues();
								cv.put("time",now);
								cv.put(PriceItem.KEY_TYPEOFPRODUCT_NAME, ((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedProductName());
								cv.put(PriceItem.KEY_CUSTOMERID, ((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedCustomerID());
								cv.put("pid", pidn);
								// A product placed from a form always starts with quantity 1.
								cv.put(PriceItem.KEY_QTY, 1L);
								cv.put(PriceItem.KEY_UNITPRICE, unitPrice);
								cv.put("pname", pname);
								// "keys" (product id + "NANA") together with the customer id picks
								// out one order row. The row is updated first, and a new row is
								// inserted only when no row matched.
								cv.put("keys", pidn+"NANA");

								if(((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedCustomerID() != null){
									Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, PriceItem.KEY_CUSTOMERID  + " =?  " , new String[]{((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedCustomerID()}, null);
									if(c != null && c.getCount() > 0){
										
										int updated =  0 ;
										//customer already has order rows: update the row for this product
											updated = getContentResolver().update(Constant.ORDER_CONTENT_URI, cv,
														"keys =?  and "+PriceItem.KEY_CUSTOMERID  + " =?  " , 
														new String[]{pidn+"NANA",((Wellenix)Wellenix.getInstance()).getPrefs().getSelectedCustomerID()});

										if(updated == 0){
											getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
										}
									}
									//same customer id is not present so insert new recoder
									else{
										getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
									}
								}else{
									getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
								}
								Intent i = new Intent(GeneralFormActivity.this,OrderScreen3.class);
								i.putExtra("sampleScreendisable", true);
								startActivity(i);
							}else{
								Toast.makeText(GeneralFormActivity.this, "Select product to order.", Toast.LENGTH_LONG).show();
							}
						}

					}
					else
					{
						if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
							progressDialogUrl.dismiss();
							progressDialogUrl = null;
						}
						if(activityState == null)
						{
							try{
								if(message != null){
									Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

								}
								else
									Toast.makeText(GeneralFormActivity.this, "Information sent successfully", Toast.LENGTH_LONG).show();

							}catch(Exception e){
								e.printStackTrace();
							}
						}
						Intent i = null;
						if(!Wellenix.getInstance().getPrefs().getIsLogin() &&
								Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS){

							i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);

						}else {
							if(Constant.HOME_SCREEN == 0){
								i = new Intent(GeneralFormActivity.this, HomeActivityList.class);
							}else if(Constant.HOME_SCREEN == 1){
								i = new Intent(GeneralFormActivity.this, HomeActivity.class);
							}else if(Constant.HOME_SCREEN == 2){
								i = new Intent(GeneralFormActivity.this, HomeActivityCustomOptions.class);
							}else if(Constant.HOME_SCREEN == 3){
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}else if(Constant.HOME_SCREEN == 4){
								i = new Intent(GeneralFormActivity.this, SalesPurchaseButtonActivity.class);
							}else if(Constant.HOME_SCREEN == 5){
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}else{
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}
						}

						i.putExtra("session", Wellenix.getInstance().getSessionId());
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}else if(code.equals("400")){
					if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
						progressDialogUrl.dismiss();
						progressDialogUrl = null;
					}
					if(message != null){
						Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

					}
					else
						Toast.makeText(GeneralFormActivity.this, "Request did not complete due to some problem.."
								+ "Please try again...", Toast.LENGTH_LONG).show();
				}else if(code.contains("report")){
					// "report=xyz" opens report "xyz", and this screen closes.
					int id = code.indexOf("=");
					String nana = code.substring(id +1);
					String converted = nana.trim();
					Intent intent = new Intent(GeneralFormActivity.this, GeneralReportActivity.class);
					intent.putExtra("reportUrl", converted);
					startActivity(intent);
					finish();
				}
				else{
					if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
						progressDialogUrl.dismiss();
						progressDialogUrl = null;
					}
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// jT ends up as the last nested object in the response. If there is none it
					// stays null, and the text checks below take over.
					JSONObject jT = null;
					if(jsonObject != null){
						Iterator<String> iteratorT = jsonObject.keys();
						while(iteratorT.hasNext()){
							String nanaT = iteratorT.next();
							try {
								jT = jsonObject.getJSONObject(nanaT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					if(jT != null){
						checkdata("", jT,false);	
					}else{
						// The duplicate-email text is matched inside the raw code string, not a
						// numeric code.
						if(code.contains("This customer email already exists")){
							if(message != null){
								Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

							}
							else
								Toast.makeText(GeneralFormActivity.this, "This customer email already exists", Toast.LENGTH_LONG).show();
						}else if(code.equals("420") && Constant.APP_NAME.equalsIgnoreCase("Prime Dental")){
                            Intent i = new Intent(GeneralFormActivity.this, OrderScreen3.class);
                            i.putExtra("startOrder", true);
                            startActivity(i);
                            finish();
                        } else{

							String currentaction = ((Wellenix)Wellenix.getInstance()).getPrefs().getCurrentaction();
							// An unhandled code stores the current action with an offline flag so
							// it can be posted again later.
							cachePostUrls (currentaction+ "&offline=true");
							
						}
					}
				}
			}else{
				// A null code means no answer arrived or the Response array could not be read. The
				// action is cached for offline sending and the user is taken home.
				if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
					progressDialogUrl.dismiss();
					progressDialogUrl = null;
				}
				String currentaction = ((Wellenix)Wellenix.getInstance()).getPrefs().getCurrentaction();
				cachePostUrls (currentaction+ "&offline=true");
				if(message != null){
					Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

				}
				else      
					Toast.makeText(GeneralFormActivity.this, "Error while sending information.", Toast.LENGTH_LONG).show();
				Intent i =null;
				if(!Wellenix.getInstance().getPrefs().getIsLogin()&&
						Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS)
				{

					i = new Intent(GeneralFormActivity.this,MainHomeActivity.class);
				}
				else{
		 i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				}
			}
		}

	


	}
}
