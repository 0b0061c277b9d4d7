/*
 * Runs background HTTP requests and fills the screen from their replies: two tasks read or set a
 * status text, and a third fetches a GST rate into Preferences. Each request goes through a
 * private postServerTime that opens an HttpURLConnection to a URL from Constant, reads the whole
 * reply into a String and returns null on failure. onPostExecute then writes a non-empty reply
 * into doctor_status and status_change, or into sharedPref. The two status tasks show a
 * ProgressDialog held in an activity field and close it through a helper once the exchange ends.
 * GeocoderTask places one marker on the map field, sets a click handler that opens CustomerInfo
 * for the matching customer id, and moves the camera.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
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
import java.util.Map;

/**
 * Holds the background network tasks for setting and retrieving the doctor
 * status and for retrieving the GST rate, plus the map task that places a
 * marker and handles marker clicks.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements
		DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {

	static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";
	/**
	 * Both status tasks write the same reply into this view and status_change, so both must be
	 * bound before either task finishes.
	 */
	TextView doctor_status;
	/**
	 * Created by RetrieveDoctorStatus.onPreExecute and set back to null once dismissed, so a later
	 * run always builds a new dialog.
	 */
	ProgressDialog progressDialogServer;
	/**
	 * Must be non-null by the time RetrieveGST.onPostExecute runs, or storing the rate throws.
	 */
	Preferences sharedPref;
	TextView status_change;
	Boolean status;
	/**
	 * Owned by SetDoctorStatus in the same way progressDialogServer is owned by
	 * RetrieveDoctorStatus.
	 */
	ProgressDialog progressDialogSetStatus;

	/**
	 * Sends a new status to the server and shows the server's reply text in the two status views.
	 */
	class SetDoctorStatus extends AsyncTask<String, Void, String> {

		/**
		 * Appended as given to the query string; for "1" the request URL is
		 * Constant.EDIT_DOCTOR_STATUS_URL followed by "?status=1".
		 */
		private String status;

		public SetDoctorStatus(String status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogSetStatus = new ProgressDialog(
					CustomGridListActivity.this);
			progressDialogSetStatus.setMessage("Loading...");
			progressDialogSetStatus.show();
			Log.d(TAG, "Rest SetDoctorStatus PROGRESS ");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest SetDoctorStatus inside ");
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String IMEI = telephonyManager.getDeviceId();
				String serverUrl = Constant.EDIT_DOCTOR_STATUS_URL + "?status="
						+ status;
				Log.d(TAG, "Rest SetDoctorStatus serverUrl " + serverUrl);
				Map<String, String> paramsDoctorStatus = new HashMap<String, String>();
				paramsDoctorStatus.put("status", status);
				paramsDoctorStatus.put("imei", IMEI);
				// Any exception here, including the IllegalArgumentException for a malformed URL,
				// is caught below, so the task yields null.
				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest SetDoctorStatus exception " + e);
			}
			return null;
		}

		/**
		 * Builds the connection, writes an empty body, reads the reply byte by byte until end of
		 * stream and decodes it with the platform default charset.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest SetDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest SetDoctorStatus post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			// The body is always empty, so bytes has length 0 and the fixed streaming length set
			// below is 0.
			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest SetDoctorStatus Posting '" + body + "' to "
					+ url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// The length declared here must equal the bytes written to out, or the write
				// fails.
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				// getResponseCode forces the request to be sent; the code is only logged, but an
				// error status makes getInputStream throw IOException, which ends in the catch and
				// a null result.
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest SetDoctorStatus status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// read() returns one byte as 0 to 255, or -1 at end of stream, which stops the
					// loop.
					int data = responseStream.read();

					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest SetDoctorStatus msgBytes : " + msgBytes);
					Log.e(TAG,
							"Rest SetDoctorStatus msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest SetDoctorStatus message : " + message);
					// Dismissal also happens in the catch and finally blocks; the helper tolerates
					// repeat calls because it checks isShowing and nulls the field.
					hideprogressDialogSet();
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				hideprogressDialogSet();
			} finally {
				if (conn != null) {
					conn.disconnect();
					hideprogressDialogSet();
				}
			}
			return null;
		}

		private void hideprogressDialogSet() {
			if (progressDialogSetStatus != null
					&& progressDialogSetStatus.isShowing()) {
				progressDialogSetStatus.dismiss();
				progressDialogSetStatus = null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest SetDoctorStatus onPostExecute : " + result);
			if (result != null && result.length() > 0) {
				doctor_status.setText(result);
				status_change.setText(result);
			}
		}
	}

	/**
	 * Fetches the GST rate with the same request flow as the status tasks but without a progress
	 * dialog.
	 */
	class RetrieveGST extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest RetrieveGST inside ");
				String serverUrl = Constant.GST_URL;
				Log.d(TAG, "Rest RetrieveGST serverUrl " + serverUrl);

				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest RetrieveGST exception " + e);
			}
			return null;
		}

		/**
		 * Same steps as SetDoctorStatus.postServerTime: empty body, full read of the reply, null
		 * on IOException.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest RetrieveDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest RetrieveGST post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest RetrieveGST Posting '" + body + "' to " + url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest RetrieveGST status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int data = responseStream.read();
					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest RetrieveGST msgBytes : " + msgBytes);
					Log.e(TAG,
							"Rest RetrieveGST msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest RetrieveGST message : " + message);
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "Rest RetrieveGST printStackTrace : " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest RetrieveGST onPostExecute : " + result);
			if (result != null && result.length() > 0) {
				// Stored as the raw reply text, without parsing; an empty or null reply keeps the
				// previously stored rate.
				sharedPref.setGSTRate(result);
			}
		}
	}

	/**
	 * Reads the current status from Constant.DOCTOR_STATUS_URL and shows it in both status views,
	 * with a progress dialog while it runs.
	 */
	class RetrieveDoctorStatus extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogServer = new ProgressDialog(CustomGridListActivity.this);
			progressDialogServer.setMessage("Loading...");
			progressDialogServer.show();
			Log.d(TAG, "Rest RetrieveDoctorStatus PROGRESS ");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Log.d(TAG, "Rest RetrieveDoctorStatus inside ");
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.getDeviceId();
				String serverUrl = Constant.DOCTOR_STATUS_URL;
				Log.d(TAG, "Rest RetrieveDoctorStatus serverUrl " + serverUrl);

				return postServerTime(serverUrl);
			} catch (Exception e) {
				Log.d(TAG, "Rest RetrieveDoctorStatus exception " + e);
			}
			return null;
		}

		/**
		 * Mirrors SetDoctorStatus.postServerTime, but closes progressDialogServer instead.
		 */
		private String postServerTime(String serverUrl) {
			Log.d(TAG, "Rest RetrieveDoctorStatus post");
			URL url;
			try {
				url = new URL(serverUrl);
				Log.d(TAG, "Rest RetrieveDoctorStatus post url" + url);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: "
						+ serverUrl);
			}
			StringBuilder bodyBuilder = new StringBuilder();

			String body = bodyBuilder.toString();

			Log.e(TAG, "Rest RetrieveDoctorStatus Posting '" + body
					+ "' to " + url);
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {

				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
				int status = conn.getResponseCode();
				Log.e(TAG, "Rest RetrieveAvailableSeats status : " + status);
				InputStream responseStream = conn.getInputStream();
				if (responseStream != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int data = responseStream.read();
					while (data != -1) {
						baos.write(data);
						data = responseStream.read();
					}
					byte[] msgBytes = baos.toByteArray();
					Log.e(TAG, "Rest RetrieveDoctorStatus msgBytes : "
							+ msgBytes);
					Log.e(TAG,
							"Rest RetrieveDoctorStatus msgBytes responseBytes.toByteArray() : "
									+ baos.toByteArray());
					String message = new String(msgBytes);
					Log.e(TAG, "Rest RetrieveDoctorStatus message : "
							+ message);
					hideprogressDialogServer();
					return message;
				}
			} catch (IOException e) {
				e.printStackTrace();
				hideprogressDialogServer();
			} finally {
				if (conn != null) {
					conn.disconnect();
					hideprogressDialogServer();
				}
			}
			return null;
		}

		/**
		 * Safe to call several times per request; after the first dismissal the field is null and
		 * later calls do nothing.
		 */
		private void hideprogressDialogServer() {
			if (progressDialogServer != null
					&& progressDialogServer.isShowing()) {
				progressDialogServer.dismiss();
				progressDialogServer = null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest RetrieveDoctorStatus onPostExecute : " + result);
			if (result != null && result.length() > 0) {

				doctor_status.setText(result);
				status_change.setText(result);
			}
		}
	}

	/**
	 * Does no background work; all map changes happen in onPostExecute on the UI thread.
	 */
	public class GeocoderTask extends AsyncTask<String, Void, ArrayList> {
		String[] locations;
		Context context;
		private GoogleMap mapFrame;

		/**
		 * The GoogleMap passed here is kept in mapFrame, while onPostExecute draws on the
		 * activity's map field, so map must be set before the task finishes.
		 */
		public GeocoderTask(Context applicationContext, GoogleMap googleMap) {
			this.context = applicationContext;
			this.locations = locations;
			this.mapFrame = googleMap;

		}

		@Override
		protected ArrayList doInBackground(String... locationName) {
			// Always null, so onPostExecute receives null addresses.
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList addresses) {
			// Places a single marker at a position built from Constant, whatever addresses holds.
			Log.d(TAG, "MyMapFragment onPostExecute alladdresses " + addresses);

			// Adding a marker at the fixed map position

			latLng = new LatLng(Constant.MAP_LAT_IP,
					Constant.MAP_LAT_IP);
			Log.d(TAG, "MyMapFragment onPostExecute latLng " + latLng);

			String addressText = String.format("Sample");

			Log.d(TAG, "MyMapFragment onPostExecute addressText " + addressText);

			// The snippet given here is the key the click handler passes to
			// getCustomerAddressInfo, so changing it changes which customer is opened.
			markerOptions = map.addMarker(new MarkerOptions().position(latLng)
					.title(addressText).snippet("Mumbai"));

			Log.d(TAG, "MyMapFragment onPostExecute markerOptions "
					+ markerOptions);
			// Replaces any marker click listener previously set on map.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker arg0) {

					Log.d(TAG,
							"MyMapFragment onPostExecute markerOptions arg0.getTitle() "
									+ arg0.getTitle());
					Log.d(TAG,
							"MyMapFragment onPostExecute markerOptions arg0.getSnippet() "
									+ arg0.getSnippet());

					Toast.makeText(CustomGridListActivity.this, arg0.getSnippet(),
							Toast.LENGTH_SHORT).show();
					// A null id means no customer matched the snippet, and the else branch shows a
					// toast instead of opening a screen.
					String id = Wellenix.getInstance().getCustomerAddressInfo(
							arg0.getSnippet());
					Log.d(TAG, "MyMapFragment onPostExecute markerOptions id "
							+ id);
					if (id != null) {
						Intent intent = new Intent(
								CustomGridListActivity.this,
								CustomerInfo.class);
						// CustomerInfo receives the id as a String extra under the key "id".
						intent.putExtra("id", id);
						startActivity(intent);
					} else {
						Toast.makeText(CustomGridListActivity.this,
								"Address info Not found", Toast.LENGTH_SHORT)
								.show();
					}

					// Returning true consumes the click, so the map skips its default info window
					// and camera move.
					return true;
				}
			});

			// Center of these bounds is latitude (0+44)/2 = 22 and longitude (65+100)/2 = 82.5.
			LatLngBounds UK = new LatLngBounds(new LatLng(0, 65), new LatLng(
					44, 100));

			// Jumps without animation to that center at zoom level 4.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(UK.getCenter(), 4));

		}
	}
	ListView list;
	/**
	 * Written by GeocoderTask.onPostExecute and kept as the marker position.
	 */
	LatLng latLng;
	/**
	 * Must be non-null before GeocoderTask finishes, since onPostExecute adds the marker and
	 * listener to it.
	 */
	private GoogleMap map;
	/**
	 * Holds the Marker returned by addMarker, despite its name.
	 */
	Marker markerOptions;
}
