/*
 * Downloads a category tree from a SOAP service and hands it to the parser for storage, starting
 * as soon as the activity is created. onCreate starts a background task, which first obtains a
 * session id through a login call, caching it in the activity. The task publishes that id and the
 * login time on the Wellenix singleton, then calls the named method with the session. It writes
 * the reply to a file and passes it to Parser.parseAndSaveCategories. Every failure is logged and
 * turns into a null result rather than an exception.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import in.wellenix.sellqwik.DTO.DB.DB;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;
import in.wellenix.sellqwik.view.SplashGifMovieView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DBStoreActivity extends Activity {

	String TAG = DBStoreActivity.class.getName();

	SplashGifMovieView splashgif;
	GifMovieView gifview;
	ProgressBar progressbar;

	// Progress Dialog
	ProgressDialog progressDialog;

	Location lastLocation;
	Location location;
	LocationManager locationManager;

	PackageInfo pInfo = null;

	private PendingIntent pendingIntent;
	public long movieStart;

	LinearLayout animatedloader;

	public boolean islogin = true;

	DB.OpenHelper dbHelper = null;

	/**
	 * Caches the login result; once it is non-null, getSessionId returns it without another
	 * network call.
	 */
	String sessionId = null;

	String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "DBStoreActvity onCreate");

		getData();

	}

	private void getData() {
		// The task gets no params; the SOAP method to call is fixed through the constructor.
		new RetrieveMainCategoryTask("catalogCategoryTree").execute();
	}

	/**
	 * Runs on the task's background thread and performs blocking network I/O when no session is
	 * cached; it returns null if the login fails.
	 */
	private String getSessionId() {
		try {
			if (sessionId != null) {
				return sessionId;
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.dotNet = true;
			envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

			SoapObject request = new SoapObject("urn:Magento", "login");

			request.addProperty("username", Constant.username);
			request.addProperty("apiKey", Constant.apikey);
			// The credentials and this extra field are sent as properties inside the login request
			// body.
			request.addProperty("Content-Type", "application/xml");

			envelope.setOutputSoapObject(request);
			Object result = null;
			HttpTransportSE httpTransport = new HttpTransportSE(Constant.URL);
			httpTransport.debug = true;
			// A transport failure is only logged here. getResponse then runs on an envelope with
			// no reply, and its exception is logged by the outer catch, so callers get null
			// rather than an exception.
			try {
				httpTransport.call("", envelope);
			} catch (Exception e) {
				Log.e(TAG + " RetrieveMainCategoryTask1 : ", e.toString());
				e.printStackTrace();
			}

			result = envelope.getResponse();

			Log.d("RetrieveMainCategoryTask", "result received");
			// If the reply is missing, result is null and this throws; the outer catch then leaves
			// sessionId null, so the caller sees no session.
			sessionId = result.toString();
		} catch (Exception e) {
			Log.e(TAG + " getSessionId : ", e.toString());
		}

		return sessionId;
	}

	// Async Response
	class RetrieveMainCategoryTask extends AsyncTask<String, Void, ResponseData> {

		String methodName;
		/**
		 * Shadows the activity's sessionId field; it holds this task's copy of the id.
		 */
		String sessionId;

		RetrieveMainCategoryTask(String methodName) {
			this.methodName = methodName;
		}

		@Override
		protected ResponseData doInBackground(String... params) {
			List<ContentValues> boardValues = new ArrayList<ContentValues>();
			try {
				Log.d(TAG, "Rest Splash doInBackground ");

				List<ContentValues> contentValues = new ArrayList<ContentValues>();

				List<ContentValues> categoryAttributeValue = new ArrayList<ContentValues>();

				List<ContentValues> categoryStoreValue = new ArrayList<ContentValues>();

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				sessionId = getSessionId();
				// Without a session, nothing is requested or saved and the task ends with a null
				// result.
				if (sessionId == null) {
					Log.e(TAG, "DBStoreActvity RetrieveMainCategoryTask no session");
					return null;
				}

				// The time is stored in epoch milliseconds alongside the id, so both describe the
				// same login.
				Wellenix.getInstance().setSessionId(sessionId);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

				SoapObject request = new SoapObject("urn:Magento", methodName);

				// This second call returns the value cached by the call above, so no second login
				// is made.
				request.addProperty("sessionId", getSessionId());

				Log.d(TAG, "DBStoreActvity RetrieveMainCategoryTask request "
						+ methodName);

				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(
						Constant.URL);

				httpTransport.debug = true;

				httpTransport.call("", envelope);

				SoapObject response = null;

				// A reply that is not a SoapObject raises ClassCastException, which the generic
				// catch turns into a null result.
				response = (SoapObject) envelope.getResponse();

				Log.d(TAG,
						"DBStoreActvity RetrieveMainCategoryTask response "
								+ response);

				// The reply is written to "tree.txt" before parsing, so the file is written even
				// if parsing later throws.
				Wellenix.getInstance().writeSoapToFile(response, "tree.txt");

				Log.d("RetrieveMainCategoryTask",
						"Rest RetrieveMainCategoryTask response "
								+ response.toString());

				Parser.parseAndSaveCategories(DBStoreActivity.this, response,
						null, null);

				ResponseData responseData = new ResponseData();
				// Only the session id is set; the data list is left unassigned.
				responseData.sessionId = sessionId;

				return responseData;

			} catch (SoapFault soapfault) {
				try {
					Log.e(TAG, ""
							+ soapfault.faultactor);
					Log.e(TAG, ""
							+ soapfault.faultcode);
					Log.e(TAG, ""
							+ soapfault.faultstring);
					soapfault.printStackTrace();
				} catch (Exception er) {
					er.printStackTrace();
				}
			} catch (Exception ex) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX",
							"Rest error" + ex);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Reached only after one of the catches above, so any failure ends in null.
			return null;
		}

		@Override
		protected void onPostExecute(final ResponseData result) {

		}
	}

	/**
	 * Result carried from doInBackground to onPostExecute.
	 */
	class ResponseData {
		public List<ContentValues> data;
		public String sessionId;
	}
}
