/*
 * Fetches rating data for the signed-in shop on a background task and fills a fixed layout of up
 * to five rating sections, each with a heading, text rows, a numeric rate and a face image.
 * onCreate reads the isActivity extra and starts the task when a connection is available;
 * otherwise it shows an alert dialog. The task sends the shop name (or a login pin) and the device
 * id, then passes any parsed JSON to onPostExecute. onPostExecute walks the "Rating" object and
 * hands each section index and entry index to the two text setters. After a load, a delayed jump
 * to the home screen is scheduled; onSkip, onDestroy and the no-result path share the handler and
 * runnable fields that control it.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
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
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingScreen extends BaseActivity {

	/**
	 * Created in onPreExecute and cleared by hideProgress, so the repeated hideProgress calls from
	 * post and onPostExecute only dismiss it once; later calls find null and just log.
	 */
	ProgressDialog progressDialog;
	/**
	 * Boxed value read from the intent in onCreate, false when the extra is absent; true
	 * suppresses the timed jump to home in handlerScreenForAdd.
	 */
	Boolean isActivity;
	/**
	 * Both stay null until handlerScreenForAdd schedules the jump, which is why cancelAutoAdvance
	 * checks both before removing the callback.
	 */
	private Handler handler;
	private Runnable autoAdvance;

	private static final String TAG = "RatingScreen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_layout);

		Log.d(TAG, "Rest onCreate is-------------------------");
		// Must be read before getJsonList starts the task, because the task's result path calls
		// handlerScreenForAdd, which unboxes this value.
		isActivity = getIntent().getBooleanExtra("isActivity", false);
		Log.d(TAG, "Rest onCreate is isActivity"+isActivity);
		getJsonList();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		return true;
	}

	/**
	 * Schedules a jump to the home screen after 10000 ms unless the screen was opened with
	 * isActivity true; the posted runnable is removed when the user skips or the screen is
	 * destroyed.
	 */
	private void handlerScreenForAdd(){
		// Each call makes a new Handler and Runnable and overwrites the fields, so
		// cancelAutoAdvance can only remove the runnable posted by the most recent call.
		if(!isActivity){
			handler = new Handler();
			autoAdvance = new Runnable() {
				@Override
				public void run() {
					Wellenix.getInstance().startHomeActivity(
							RatingScreen.this, Wellenix
							.getInstance().getSessionId(),false);			
					
				}
			};

			handler.postDelayed(autoAdvance, 10000);
		}
	}

	private void getJsonList() {
		// Without a connection no task runs, so no progress dialog is created and no timed jump is
		// scheduled; the user only sees the alert.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Rest getJsonList ");
			new RetrieveJsonList().execute();
		} else {
			showMyDialog(R.string.no_internet);
		}
	}

	/**
	 * Removes the pending runnable before starting home, so the timed jump does not launch the
	 * home screen a second time after the skip.
	 */
	public void onSkip(View v) {
		cancelAutoAdvance();
		Wellenix.getInstance().startHomeActivity(
				RatingScreen.this, Wellenix
				.getInstance().getSessionId(),false);
	}

	private void cancelAutoAdvance() {
		if (handler != null && autoAdvance != null) {
			handler.removeCallbacks(autoAdvance);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the callback here keeps the runnable from starting the home screen from this
		// activity after it has been destroyed.
		cancelAutoAdvance();
		super.onDestroy();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the network call and the view updates stay on separate threads.
	 */
	class RetrieveJsonList extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(RatingScreen.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
			Log.d(TAG, "Rest UpdateTask1 PROGRESS ");

		}

		@Override
		protected JSONObject doInBackground(String... arg) {
			try {

				// May be null; every later read of the shop name or pin checks for that before
				// use.
				UserLoginDTO userInfoDTO = Wellenix.getInstance().getPrefs().getUserLoginDTO();
				Log.d(TAG,
						"Rest doInBackground inside ratings "
								+ (userInfoDTO != null ? userInfoDTO.getShopName() : null));

				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// May be null when the device reports no id; it then appears as the text "null" in
				// both the query and the body.
				String imeino = tm.getDeviceId();
				String Shopname=null;
				// A missing DTO skips the shop name and falls back to the pins.
				if(userInfoDTO!=null && userInfoDTO.getShopName()!=null){
					// Reads the DTO from prefs again instead of using userInfoDTO; the null checks
					// above apply to the earlier read.
					Shopname = Wellenix.getInstance().getPrefs().getUserLoginDTO()
							.getShopName();
				}else if(Wellenix.getInstance().getPrefs().getUserLoginPin()!=null){
					Shopname = Wellenix.getInstance().getPrefs()
							.getUserLoginPin();
				}else if(userInfoDTO!=null && userInfoDTO.getLoginPin()!=null){
					Shopname = userInfoDTO.getLoginPin();
				}

				// If none of the three sources gave a value, Shopname is still null and
				// String.valueOf turns it into the text "null", which is what gets sent. For
				// example, a shop name "A & B" encodes to "A+%26+B", giving
				// RATING_URL?prefix=A+%26+B&imei=<device id>.
				StringBuilder sb=new StringBuilder(Constant.RATING_URL);
				// The shop name is URL encoded, so spaces or '&' do not change the query.
				String encodedShopname = URLEncoder.encode(String.valueOf(Shopname), "UTF-8");
				sb.append("?").append("prefix=").append(encodedShopname);
				sb.append("&").append("imei=").append(imeino);

				Log.d(TAG,
						"Rest doInBackground  ratings serverUrl " + sb.toString());


				// Sends the same values a second time as a form body, keyed "name" rather than
				// "prefix"; a HashMap has no fixed order, so the two pairs may appear in either
				// order in the body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("name", encodedShopname);
				params.put("imei", imeino);

				// post returns null for every status-code reply, for a body that fails the JSON
				// check and for an IOException; onPostExecute then shows the toast and goes home.
				JSONObject json = post(sb.toString(),params);


				return json;

			} catch (Exception e) {
				// Any failure in the request, including the IllegalArgumentException post throws
				// for a bad URL, ends as a null result.
				Log.d(TAG, "Rest exception " + e);
				return null;
			}
		}


		@Override
		protected void onPostExecute(JSONObject result) {
			Log.d(TAG, "Rest onPostExecute : "+result);
			// Dismisses the dialog if post has not already done so; once the field is null this
			// only logs.
			hideProgress();
			if(result!=null){
				try {
					// The reply must look like {"Rating": {section: {key: value, ...}, ...}}. If
					// "Rating" is missing, the exception skips every setter, but the timed jump
					// below is still scheduled.
					JSONObject jsonObject = result.getJSONObject("Rating");
					Log.d(TAG, "Rest json onPostExecute object  " + jsonObject.toString());

					Iterator<String> keys = jsonObject.keys();
					// ith counts sections in the order keys() returns them, so that order decides
					// which on-screen block each section fills; sections after the fifth reach the
					// setters but match no view.
					int ith =0;
					while (keys.hasNext()) {
						String jsonObjectkey = keys.next();
						Log.d(TAG, "Rest onPostExecute jsonObject key name  " + jsonObjectkey);
						mainHeadingsetText(jsonObjectkey,ith);
						try {
							Log.d(TAG, "Rest onPostExecute outer value  " + jsonObject.get(jsonObjectkey));
						} catch (JSONException e) {}

						// Each section value must be a JSON object for the cast and the inner key
						// walk to work.
						JSONObject jsonValue = (JSONObject)jsonObject.get(jsonObjectkey);
						Log.d(TAG, "Rest onPostExecute jsonValue type value json " + jsonValue);
						Iterator<String> keys1= jsonValue.keys();
						int jth=0;
						while (keys1.hasNext()) {
							String jsonObjectkey1 = keys1.next();
							Log.d(TAG, "Rest onPostExecute outer key1  " + jsonObjectkey1);
							try {
								Object rate = jsonValue.get(jsonObjectkey1);
								Log.d(TAG, "Rest onPostExecute outer value1  " + rate +"ith= "+ith+"jth= "+jth);
								// For example, key "Quality" with value 7 gives jKey_rate "Quality
								// : 7" and rate "7". jth still advances when a get fails, so later
								// entries keep their positions.
								String jKey_rate = jsonObjectkey1 + " : " + rate.toString();
								Log.d(TAG, "Rest onPostExecute outer keyValue  "+jKey_rate);
								subHeadingsetText(jKey_rate,ith,jth,rate.toString());
							} catch (JSONException e) {}
							jth=jth+1;
						}
						ith =ith+1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Scheduled even when parsing failed part way, so the screen still leaves for home
				// after the delay unless isActivity is true.
				handlerScreenForAdd();

			}else{
				// A null result means nothing was parsed, so the screen shows a toast and goes
				// straight home without scheduling the timed jump.
				Toast.makeText(RatingScreen.this, "Sorry, No Rating for you. ",
						Toast.LENGTH_LONG).show();
				Wellenix.getInstance().startHomeActivity(
						RatingScreen.this, Wellenix
						.getInstance().getSessionId(),false);
			}

		}
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG, "Rest hideProgress : ");
	}

	/**
	 * Maps a section index and entry index to fixed views. Sections 0 to 2 fill three text rows,
	 * and their entry 3 holds the rate. Section 3 fills four text rows, and its entry 4 holds the
	 * rate. Section 4 has its rate at entry 0 and one text row at entry 1. Any other pair is
	 * ignored. A rate of 1 to 3 shows sad, 4 to 5 normal, 6 to 8 happy and 9 to 10 veryhappy; 0,
	 * negatives, values above 10 and non-integers such as "7.5" leave the image unchanged.
	 */
	public void subHeadingsetText(String jKey_rate,int ith,int jth,String rate){
		if(ith==0){
			if(jth==0){
				TextView textView1 = (TextView)findViewById(R.id.fk1);
				textView1.setText(jKey_rate);	
			}if(jth==1){
				TextView textView2 = (TextView)findViewById(R.id.fk2);
				textView2.setText(jKey_rate);
			}if(jth==2){
				TextView textView3 = (TextView)findViewById(R.id.fk3);
				textView3.setText(jKey_rate);
			}
			if(jth==3){
				Log.d(TAG, "Rest subHeadingsetText rate  jth = "+rate);
				// The text views below are set outside the try, so the rate and key text still
				// appear when the rate is empty or not an integer.
				if(rate!=null && rate.length()>0){
					try{
					int ratenum = Integer.parseInt(rate);
					if(ratenum==ratenum){
						// This section accepts 1..10, like the other sections.
						if(ratenum>0 && ratenum<=10){
							ImageView imageView = (ImageView)findViewById(R.id.fi1);
	
							if(ratenum>0 && ratenum<=3){
								Drawable myDrawable = getResources().getDrawable(R.drawable.sad);
								imageView.setImageDrawable(myDrawable);
							}
							if(ratenum>3 && ratenum<=5){
								Drawable myDrawable = getResources().getDrawable(R.drawable.normal);
								imageView.setImageDrawable(myDrawable);
							}
							if(ratenum>5 && ratenum<=8){
								Drawable myDrawable = getResources().getDrawable(R.drawable.happy);
								imageView.setImageDrawable(myDrawable);
							}
							if(ratenum>8 && ratenum<=10){
								Drawable myDrawable = getResources().getDrawable(R.drawable.veryhappy);
								imageView.setImageDrawable(myDrawable);
							}
						}
					}
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}catch(Resources.NotFoundException ne){
						ne.printStackTrace();
					}
				}

				// rate1 holds the bare rate, while fk4 holds the "key : rate" form of the same
				// entry.
				TextView textView4 = (TextView)findViewById(R.id.rate1);
				textView4.setText(rate);

				TextView textView5 = (TextView)findViewById(R.id.fk4);
				textView5.setText(jKey_rate);

			}
		}if(ith==1){
			if(jth==0){
				TextView textView1 = (TextView)findViewById(R.id.sk1);
				textView1.setText(jKey_rate);	
			}if(jth==1){
				TextView textView2 = (TextView)findViewById(R.id.sk2);
				textView2.setText(jKey_rate);
			}if(jth==2){
				TextView textView3 = (TextView)findViewById(R.id.sk3);
				textView3.setText(jKey_rate);
			}
			// The second section follows the same layout as the first: entries 0 to 2 are text
			// rows and entry 3 holds the rate.
			if(jth==3){

				Log.d(TAG, "Rest subHeadingsetText rate  jth = "+rate);
				if(rate!=null && rate.length()>0){
					try{
						int ratenum = Integer.parseInt(rate);
						ImageView imageView = (ImageView)findViewById(R.id.si1);

						if(ratenum>0 && ratenum<=3){
							Drawable myDrawable = getResources().getDrawable(R.drawable.sad);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>3 && ratenum<=5){
							Drawable myDrawable = getResources().getDrawable(R.drawable.normal);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>5 && ratenum<=8){
							Drawable myDrawable = getResources().getDrawable(R.drawable.happy);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>8 && ratenum<=10){
							Drawable myDrawable = getResources().getDrawable(R.drawable.veryhappy);
							imageView.setImageDrawable(myDrawable);
						}
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}catch(Resources.NotFoundException ne){
						ne.printStackTrace();
					}
				}

				TextView textView4 = (TextView)findViewById(R.id.rate2);
				textView4.setText(rate);
				TextView textView5 = (TextView)findViewById(R.id.sk4);
				textView5.setText(jKey_rate);

			}
		}if(ith==2){
			if(jth==0){
				TextView textView1 = (TextView)findViewById(R.id.tk1);
				textView1.setText(jKey_rate);	
			}if(jth==1){
				TextView textView2 = (TextView)findViewById(R.id.tk2);
				textView2.setText(jKey_rate);
			}if(jth==2){
				TextView textView3 = (TextView)findViewById(R.id.tk3);
				textView3.setText(jKey_rate);
			}
			if(jth==3){
				Log.d(TAG, "Rest subHeadingsetText rate  jth = "+rate);
				if(rate!=null && rate.length()>0){
					try{
						int ratenum = Integer.parseInt(rate);
						ImageView imageView = (ImageView)findViewById(R.id.ti1);

						if(ratenum>0 && ratenum<=3){
							Drawable myDrawable = getResources().getDrawable(R.drawable.sad);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>3 && ratenum<=5){
							Drawable myDrawable = getResources().getDrawable(R.drawable.normal);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>5 && ratenum<=8){
							Drawable myDrawable = getResources().getDrawable(R.drawable.happy);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>8 && ratenum<=10){
							Drawable myDrawable = getResources().getDrawable(R.drawable.veryhappy);
							imageView.setImageDrawable(myDrawable);
						}
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}catch(Resources.NotFoundException ne){
						ne.printStackTrace();
					}
				}

				TextView textView4 = (TextView)findViewById(R.id.rate3);
				textView4.setText(rate);

				TextView textView5 = (TextView)findViewById(R.id.tk4);
				textView5.setText(jKey_rate);

			}
		}if(ith==3){
			if(jth==0){
				TextView textView1 = (TextView)findViewById(R.id.fr1);
				textView1.setText(jKey_rate);	
			}if(jth==1){
				TextView textView2 = (TextView)findViewById(R.id.fr2);
				textView2.setText(jKey_rate);
			}if(jth==2){
				TextView textView3 = (TextView)findViewById(R.id.fr3);
				textView3.setText(jKey_rate);
			}
			// The fourth section has one more text row than the first three, so its rate moves to
			// entry 4.
			if(jth==3){
				TextView textView3 = (TextView)findViewById(R.id.fr4);
				textView3.setText(jKey_rate);
			}
			if(jth==4){
				Log.d(TAG, "Rest subHeadingsetText rate  jth = "+rate);
				if(rate!=null && rate.length()>0){
					try{
						int ratenum = Integer.parseInt(rate);
						ImageView imageView = (ImageView)findViewById(R.id.fri1);

						if(ratenum>0 && ratenum<=3){
							Drawable myDrawable = getResources().getDrawable(R.drawable.sad);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>3 && ratenum<=5){
							Drawable myDrawable = getResources().getDrawable(R.drawable.normal);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>5 && ratenum<=8){
							Drawable myDrawable = getResources().getDrawable(R.drawable.happy);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>8 && ratenum<=10){
							Drawable myDrawable = getResources().getDrawable(R.drawable.veryhappy);
							imageView.setImageDrawable(myDrawable);
						}
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}catch(Resources.NotFoundException ne){
						ne.printStackTrace();
					}
				}

				TextView textView4 = (TextView)findViewById(R.id.rate4);
				textView4.setText(rate);

				TextView textView5 = (TextView)findViewById(R.id.fr5);
				textView5.setText(jKey_rate);

			}
		}if(ith==4){
			// The fifth section puts its rate first, so entry 0 sets the image, the bare rate and
			// the fv1 text together.
			if(jth==0){
				Log.d(TAG, "Rest subHeadingsetText rate  jth = "+jth +" "+rate);
				if(rate!=null && rate.length()>0){
					try{
						int ratenum = Integer.parseInt(rate);
						ImageView imageView = (ImageView)findViewById(R.id.fvi1);

						if(ratenum>0 && ratenum<=3){
							Drawable myDrawable = getResources().getDrawable(R.drawable.sad);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>3 && ratenum<=5){
							Drawable myDrawable = getResources().getDrawable(R.drawable.normal);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>5 && ratenum<=8){
							Drawable myDrawable = getResources().getDrawable(R.drawable.happy);
							imageView.setImageDrawable(myDrawable);
						}
						if(ratenum>8 && ratenum<=10){
							Drawable myDrawable = getResources().getDrawable(R.drawable.veryhappy);
							imageView.setImageDrawable(myDrawable);
						}
					}catch(NumberFormatException nfe){
						nfe.printStackTrace();
					}catch(Resources.NotFoundException ne){
						ne.printStackTrace();
					}
				}
				TextView textView4 = (TextView)findViewById(R.id.rate5);
				textView4.setText(rate);

				TextView textView1 = (TextView)findViewById(R.id.fv1);
				textView1.setText(jKey_rate);
			}
			if(jth==1){
				TextView textView2 = (TextView)findViewById(R.id.fv2);
				textView2.setText(jKey_rate);
			}

		}
	}

	/**
	 * Only the first five section indexes have a heading view; other indexes set nothing, which
	 * matches the sections handled by subHeadingsetText.
	 */
	public void mainHeadingsetText(String jsonObjectkey, int ith) {
		if(ith==0){
			TextView textView = (TextView)findViewById(R.id.main1);
			textView.setText(jsonObjectkey);
		}if(ith==1){
			TextView textView = (TextView)findViewById(R.id.main2);
			textView.setText(jsonObjectkey);
		}if(ith==2){
			TextView textView = (TextView)findViewById(R.id.main3);
			textView.setText(jsonObjectkey);
		}if(ith==3){
			TextView textView = (TextView)findViewById(R.id.main4);
			textView.setText(jsonObjectkey);
		}if(ith==4){
			TextView textView = (TextView)findViewById(R.id.main5);
			textView.setText(jsonObjectkey);
		}
	}



	/**
	 * Joins params as key=value pairs separated by '&' without further encoding, so the name
	 * arrives already encoded from the caller and the device id is sent as given. It then writes
	 * that body, reads the whole reply and compares it against the status strings below. A
	 * JSONObject is returned only for a reply that passes the JSON check; for example, a reply of
	 * "404" schedules the timed jump and returns null.
	 */
	private JSONObject post(String endpoint, Map<String, String> params) {
		JSONObject obj = null;
		URL url;
		try {
			Log.d(TAG,"Rest inside post");
			url = new URL(endpoint);
			Log.d(TAG,"Rest inside post url"+url);
		} catch (MalformedURLException e) {
			// Turned into an unchecked exception, which doInBackground catches and maps to a null
			// result.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
			.append(param.getValue());
			if(param.getKey().equals("name")){
				String ShopName =param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.e(TAG, "Rest Posting '" + body + "' to " + url);
		// getBytes uses the platform default charset, while the header below declares UTF-8; the
		// shop name is already URL encoded, so it stays ASCII.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;

		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming requires exactly bytes.length bytes to be written, so the
			// body is built before the connection opens.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");

			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// The status is only logged. HttpURLConnection makes getInputStream throw IOException
			// for error statuses, and that path leaves obj null.
			int status = conn.getResponseCode();
			Log.e(TAG, "Rest status : " + status);


			InputStream is = conn.getInputStream();
			if (is != null) {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				int ch;

				// Copies the reply one byte at a time until read returns -1 at the end of the
				// stream.
				while ((ch = is.read()) != -1)

				{
					bao.write(ch);
				}
				byte[] msgBytes = bao.toByteArray();
				Log.e(TAG, "Rest msgBytes : " + msgBytes);
				Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : "
						+ bao.toByteArray());

				// Decodes with the platform default charset.
				String Message = new String(msgBytes);
				Log.e(TAG, "Rest ratings message : " + Message);
				hideProgress();
				// The bare bodies "203", "403", "404", "204", "202" and an empty body all schedule
				// the timed jump and leave obj null.
				if (Message.equals("203")) {
					handlerScreenForAdd();
				}else if (Message.equals("403")) {
					handlerScreenForAdd();
				}
				else if (Message.equals("404")) {

					handlerScreenForAdd();
				}else if(Message.equals("204")){
					handlerScreenForAdd();
				}else{
					if(Message.equals(null) || Message.equals("")){
						Log.d(TAG, "setting  response empty " );
						handlerScreenForAdd();
					}else{
						Log.d(TAG, "setting login response  " + Message);
						if (!Message.equals("202")) {
							Log.e(TAG, "Rest rating setting group id " + Message);
							try {
								Log.e(TAG, "Rest json rating Wellenix.getInstance().isJSONValid(message) "+ Wellenix.getInstance().isJSONValid(Message));
								if(Wellenix.getInstance().isJSONValid(Message)){
									Log.e(TAG, "Rest json is Started ............. ");
									// obj is assigned before the key walk, so a JSONException
									// thrown during the walk still returns the parsed object.
									obj = new JSONObject(Message);

									Log.d(TAG, "Rest json is Started reader ............. "+obj);
									JSONObject jsonObject = obj.getJSONObject("Rating");
									Log.d(TAG, "Rest json  object  " + jsonObject.toString());

									Iterator<String> keys = jsonObject.keys();
									// Only logs the nested keys and values; onPostExecute walks
									// the same structure again to fill the views.
									while (keys.hasNext()) {
										String jsonObjectkey = keys.next();
										Log.d(TAG, "Rest jsonObject key name  " + jsonObjectkey);		

										try {
											Log.d(TAG, "Rest outer value  " + jsonObject.get(jsonObjectkey));
										} catch (JSONException e) {}

										JSONObject jsonValue = (JSONObject)jsonObject.get(jsonObjectkey);
										Log.d(TAG, "Rest jsonValue type value json " + jsonValue);
										Iterator<String> keys1= jsonValue.keys();	
										while (keys1.hasNext()) {
											String jsonObjectkey1 = keys1.next();
											Log.d(TAG, "Rest outer key1  " + jsonObjectkey1);
											try {
												Log.d(TAG, "Rest outer value1  " + jsonValue.get(jsonObjectkey1));
											} catch (JSONException e) {}
										}
									}

								}
							} catch (JSONException e1) {
								Log.e(TAG, "Rest json exception  " + e1.getMessage());
							} 
						}else{
							handlerScreenForAdd();
						}		
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();	
			hideProgress();
		} finally {
			// Runs after success or failure, disconnecting and dismissing the dialog whenever a
			// connection was opened.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
		return obj;
	}



	private void showMyDialog(final int messageId) {
		try {

			// Posts the dialog work to the UI thread, so the method can be called from any thread;
			// errors while posting are only printed.
			this.runOnUiThread(new Runnable() {
				public void run() {
					// isDialogDisplayed is set before the dialog exists and is cleared by the OK
					// button or by cancelling the dialog.
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(RatingScreen.this,
									android.R.style.Theme_Dialog));

					LinearLayout layout = new LinearLayout(RatingScreen.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);

					TextView tv = new TextView(RatingScreen.this);
					tv.setText(RatingScreen.this.getResources().getString(messageId));
					tv.setTextSize(20);
					tv.setTextColor(RatingScreen.this.getResources()
							.getColor(R.color.actionbar_text));
					tv.setPadding(5, 5, 5, 5);
					layout.addView(tv);
					builder.setView(layout);
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							okClicked();
							isDialogDisplayed = false;
						}

					});

					// CLEAR_DIALOG_FLAG, isDialogDisplayed and okClicked are not declared in this
					// class and come from BaseActivity.
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

					// builder.show() creates and shows the dialog, so the show() call after it
					// acts on a dialog that is already visible.
					AlertDialog alertDialog = builder.show();
					alertDialog.show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
