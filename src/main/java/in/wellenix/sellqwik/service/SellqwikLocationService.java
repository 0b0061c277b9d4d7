/*
 * Runs in the background to record or report the device's position and to flush queued network
 * work each time it is started. onStartCommand may launch SendOrderREST to post a cached order and
 * RequestUrlsTask to replay stored requests. It then reads the last known GPS or network fix and
 * either stores it as check-in or check-out data through saveLatLong, or sends it through
 * SendMapLocationTask, which calls post. When no cached fix exists the service registers itself
 * for updates, and onLocationChanged repeats the send and the store. The fields myLat, myLong and
 * locationManager are shared between the main thread and these background tasks.
 */
package in.wellenix.sellqwik.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.DynamicResponseItem;
import in.wellenix.sellqwik.DTO.RequestDbItem;
import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.SalesOrderInfoActivity;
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

public class SellqwikLocationService extends Service implements
		LocationListener {

	private boolean isRunning = false;

	// flag for GPS status
	boolean isGPSEnabled;

	// flag for network status
	boolean isNetworkEnabled;

	/**
	 * lastLocation holds the fix picked in onStartCommand and stays null when neither enabled
	 * provider has a cached fix.
	 */
	Location lastLocation, location; // location
	/**
	 * saveLatLong resets both to 0 for a null fix, while SendMapLocationTask keeps the previous
	 * values when its fix is null, so the map request may carry an older position.
	 */
	double myLat, myLong; // latitude
	// Declaring a Location Manager
	LocationManager locationManager;
	LocationListener locationlistner;
	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

	// The minimum time between updates in milliseconds
	public static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 10; // 10 minutes
	private static final String TAG = "SellqwikLocationService";
	TextView textOut;

	int myLatitude, myLongitude;
	/**
	 * Set from the latest start intent; onLocationChanged reuses it, so a fix that arrives later
	 * is stored under the same check-in or check-out mode.
	 */
	int checkincheckout;
	private int cellPadding;

	/**
	 * Walks every stored request row in order, posts its data id through RequestManager and
	 * deletes the row only when the reply is exactly "200". Rows with any other reply stay for a
	 * later run.
	 */
	public static boolean posturls(Context con) {
		// post each stored request and delete it once the server accepts it

		RequestManager rqMngr = new RequestManager();
		Cursor cursor = null;
		try {
			cursor = con.getContentResolver().query(
					Constant.REQUEST_DB_CONTENT_URI, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0)
				while (cursor.moveToNext()) {

					String dataId = cursor.getString(cursor
							.getColumnIndex(RequestDbItem.KEY_DATA_ID));
					Log.d(TAG, "REQUEST_DB_CONTENT_URI data_id  " + dataId);

					// The request is identified by its data id alone; no extra payload is passed
					// here.
					String message = rqMngr.postREST(dataId, null);
					Log.d(TAG, "REQUEST_DB_CONTENT_URI data_id  " + message);
					// A null reply throws here, and the catch below ends the whole loop, so any
					// rows not yet reached wait for the next call.
					if (message.equals("200")) {
						// delete the data from db
						con.getContentResolver().delete(
								Constant.REQUEST_DB_CONTENT_URI,
								DynamicResponseItem.KEY_DATA_ID + " =? ",
								new String[] { dataId });

						// This second query only logs how many rows remain; its cursor is closed
						// straight away.
						Cursor cursor1 = con.getContentResolver().query(
								Constant.REQUEST_DB_CONTENT_URI, null, null,
								null, null);
						if (cursor1 != null) {
							Log.d(TAG,
									"REQUEST_DB_CONTENT_URI count1  "
											+ cursor1.getCount());
							cursor1.close();
						}
					}

				}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Returns false on every path; RequestUrlsTask ignores the result.
		return false;
	}

	@Override
	public void onCreate() {
		isRunning = true;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// All four conditions must hold, and the cached order must be non-null, before the order
		// is posted; both tasks run off the main thread while the location work below continues.
		if(Constant.ENABLE_ORDER_IN_BACKGROUND &&
				Wellenix.getInstance().isInternetAvailable() &&
				Constant.ENABLE_REST_API_ORDER &&
				Wellenix.getInstance().getPrefs().getCachedOrderData()!=null)
		{
				new SendOrderREST().execute();

		}
		if ( Constant.POST_URL_WHEN_CONNECTED_TO_INTERNET && Wellenix.getInstance().isInternetAvailable()) {
			new RequestUrlsTask().execute();
		}
		try {
			Log.d(TAG, "Location onStartCommand ");
			// A value of 0 means check-in and 1 means check-out. Any other value, including -1
			// when the extra is missing, sends the fix to the map endpoint instead. A null intent
			// is treated as a missing extra.
			checkincheckout = intent != null ? intent.getIntExtra("checkincheckout", -1) : -1;
			Log.d(TAG, "Location onStartCommand checkincheckout "
					+ checkincheckout);
			// Provider flags are read fresh on each start, so a provider switched on or off
			// between starts is picked up.
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

			// getting GPS status
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
			Log.d(TAG, "Location onStartCommand isNetworkEnabled "
					+ isNetworkEnabled);
			if (isGPSEnabled) {
				lastLocation = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation "
						+ lastLocation);
				if (lastLocation == null) {
					// Updates are requested only when no cached GPS fix exists; the interval is
					// 1000 * 60 * 10 = 600000 ms (10 minutes) with a 500 m minimum distance, and
					// this service is the listener.
					locationManager.requestLocationUpdates(

					LocationManager.GPS_PROVIDER,
							SellqwikLocationService.MIN_TIME_BW_UPDATES,
							500.0f, this);
				}
			}
			// When the network provider is enabled, its last fix replaces the GPS one unless the
			// network fix is null.
			if (isNetworkEnabled) {
				Location networkLocation = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (networkLocation != null) {
					lastLocation = networkLocation;
				}

				Log.d(TAG,
						"Location onStartCommand isNetworkEnabled lastLocation "
								+ lastLocation);

				if (networkLocation == null) {

					// Same throttling as the GPS request; a network fix delivered later reaches
					// onLocationChanged.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							SellqwikLocationService.MIN_TIME_BW_UPDATES,
							500.0f, this);

				}
			}

			if (checkincheckout == 0 || checkincheckout == 1) {
				// A null lastLocation is still stored, as latitude and longitude 0 together with
				// the current cell data.
				saveLatLong(lastLocation, checkincheckout);
			} else {
				new SendMapLocationTask(lastLocation).execute("");
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Location onStartCommand Exception  " + e);
		}
		// START_STICKY lets the system recreate the service after it is killed, and that restart
		// can arrive with a null intent.
		return START_STICKY;
	}

	/**
	 * Copies the fix into myLat and myLong, then writes them as strings with the cell id, LAC, MCC
	 * and MNC into the check-in or check-out preferences. Any mode other than 0 or 1 writes
	 * nothing and only updates the two fields.
	 */
	private void saveLatLong(Location lastLocation, int checkincheckout) {
		Log.d(TAG, "Location saveLatLong checkincheckout " + checkincheckout);
		TelephoneItem telephon = getTelephoneManager();
		if (lastLocation != null) {
			Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
			myLat = lastLocation.getLatitude();
			myLong = lastLocation.getLongitude();
			Log.d(TAG, "Location saveLatLong myLat " + myLat);
			Log.d(TAG, "Location saveLatLong myLong " + myLong);
		} else {
			myLat = 0;
			myLong = 0;
		}
		if (telephon != null) {
			if (checkincheckout == 0) {
				Wellenix.getInstance().getPrefs()
						.setcheckInLng(String.valueOf(myLong));
				Wellenix.getInstance().getPrefs()
						.setcheckInLat(String.valueOf(myLat));
				Wellenix.getInstance().getPrefs()
						.setcheckInCid(telephon.getCellid());
				Wellenix.getInstance().getPrefs()
						.setcheckInLac(telephon.getLac());
				Wellenix.getInstance().getPrefs()
						.setcheckInMcc(telephon.getMcc());
				Wellenix.getInstance().getPrefs()
						.setcheckInMnc(telephon.getMnc());
			} else if (checkincheckout == 1) {
				Wellenix.getInstance().getPrefs()
						.setcheckOutLat(String.valueOf(myLat));
				Wellenix.getInstance().getPrefs()
						.setcheckOutLng(String.valueOf(myLong));
				Wellenix.getInstance().getPrefs()
						.setcheckOutCid(telephon.getCellid());
				Wellenix.getInstance().getPrefs()
						.setcheckOutLac(telephon.getLac());
				Wellenix.getInstance().getPrefs()
						.setcheckOutMcc(telephon.getMcc());
				Wellenix.getInstance().getPrefs()
						.setcheckOutMnc(telephon.getMnc());
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "Service onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		isRunning = true;
		if (locationManager != null) {
			// Unregisters this listener from both providers so no fix arrives after the service is
			// gone.
			locationManager.removeUpdates(this);
		}
		Log.i(TAG, "Service onDestroy");
	}

	@Override
	public void onLocationChanged(Location location) {
		try {

			Log.d(TAG, "Location onLocation location = " + location);
			new SendMapLocationTask(location).execute("");
			saveLatLong(location, checkincheckout);
		} catch (Exception e) {
			Log.d(TAG, "Location onLocation Exception e2" + e);
		}

	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	private int mcc;
	private int mnc;
	private int cid;
	private int lac;
	private int range;

	/**
	 * Builds cell identity from the telephony service. The operator string is split as the first 3
	 * characters for MCC and the rest for MNC, so "40445" gives MCC "404" and MNC "45". Fields
	 * stay unset when the operator string has 3 characters or fewer, or when there is no cell
	 * location. A non-GSM cell location counts as no cell location.
	 */
	private TelephoneItem getTelephoneManager() {
		TelephoneItem item = new TelephoneItem();
		TelephonyManager manager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = manager.getCellLocation();
		GsmCellLocation location = cellLocation instanceof GsmCellLocation
				? (GsmCellLocation) cellLocation : null;
		
		// Getting Network Operator String
		String networkOperator = manager.getNetworkOperator();
		
		// Getting mcc and mnc from the network operator
		if (networkOperator != null && networkOperator.length() > 3) {
			String mccString = networkOperator.substring(0, 3);
			String mncString = networkOperator.substring(3);
			item.setMcc(mccString);
			item.setMnc(mncString);
		}
		if (location != null) {
			// Getting cid and lac from the cell location
			int cid = location.getCid();
			int lac = location.getLac();
			item.setCellid(String.valueOf(cid));
			item.setLac(String.valueOf(lac));
		}
		Log.d(TAG, "Location getTelephoneManager networkOperator = "
				+ networkOperator + " mcc = " + mcc + " mnc = " + mnc
				+ " cid = " + this.cid + " lac = " + this.lac);
		return item;
	}

	/**
	 * Builds the map request from the given fix, the customer name and id, and the current cell
	 * data, then posts it off the main thread.
	 */
	private class SendMapLocationTask extends
			AsyncTask<String, String, Integer> {
		Location location;

		public SendMapLocationTask(Location location) {
			this.location = location;
		}

		@Override
		protected Integer doInBackground(String... arg) {
			try {
				String name = Wellenix.getInstance().getPrefs()
						.getCustomerName();
				// String.valueOf turns a null customer name into the text "null" before encoding,
				// so encode never receives null.
				String encodedName = URLEncoder.encode(String.valueOf(name), "UTF-8");

				if (location != null) {
					Log.d(TAG, "Location SendMapLocationTask location "
							+ location);
					myLat = location.getLatitude();
					myLong = location.getLongitude();
					Log.d(TAG, "Location doInBackground myLat " + myLat);
					Log.d(TAG, "Location doInBackground myLong " + myLong);
				}
				TelephoneItem item = getTelephoneManager();
				Log.d(TAG, "Location doInBackground telephony item " + item);
				// The same values go both into the query string and into the form body built by
				// post; a null getter value appears as the text "null" in the URL.
				String serverUrl_1 = Constant.LOCATION_URL + "?lat=" + myLat
						+ "&lng=" + myLong + "&name=" + encodedName + "&cid="
						+ item.getCellid() + "&lac=" + item.getLac() + "&mcc="
						+ item.getMcc() + "&mnc=" + item.getMnc() + "&loginid="
						+ Wellenix.getInstance().getPrefs().getCustomerID();
				Log.d(TAG, "Location doInBackground serverUrl first "
						+ serverUrl_1);
				// The name is already encoded above. Remaining spaces in the query are escaped
				// here.
				String serverUrl = serverUrl_1.replaceAll(" ", "%20");
				Log.d(TAG, "Location doInBackground serverUrl " + serverUrl);
				Map<String, String> params = new HashMap<String, String>();
				params.put("lat", String.valueOf(myLat));
				params.put("lng", String.valueOf(myLong));
				params.put("name", encodedName);
				params.put("cid", item.getCellid());
				params.put("lac", item.getLac());
				params.put("mcc", item.getMcc());
				params.put("mnc", item.getMnc());
				params.put("loginid", Wellenix.getInstance().getPrefs()
						.getCustomerID());
				// post runs on this background thread; its IllegalArgumentException for a bad URL
				// is caught by the catch below.
				post(serverUrl, params);
			} catch (Exception ex) {
				Log.d(TAG, "Location doInBackground Exception " + ex);
			}
			return null;
		}
	}

	/**
	 * Sends params as a form-encoded POST body to urls, which already carries them as a query
	 * string. Once a response body is read, it removes location updates and stops the whole
	 * service.
	 */
	private void post(String urls, Map<String, String> params) {

		URL url;
		try {

			url = new URL(urls);
			Log.d(TAG, "Location post url" + url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + urls);
		}
		// A single '&' separates entries. The order of entries follows HashMap iteration, not
		// insertion.
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			if (param.getKey().equals("lat")) {
				String lat = param.getValue();
			}
			if (param.getKey().equals("lng")) {
				String lng1 = param.getValue();
			}
			if (param.getKey().equals("name")) {
				String name1 = param.getValue();
			}
			if (param.getKey().equals("cid")) {
				String cid = param.getValue();
			}
			if (param.getKey().equals("lac")) {
				String lac1 = param.getValue();
			}
			if (param.getKey().equals("mcc")) {
				String mcc1 = param.getValue();
			}
			if (param.getKey().equals("mnc")) {
				String mnc1 = param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.d(TAG, "Location post body '" + body + "' to " + url);
		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// declared content type.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The fixed length must equal the number of body bytes and be set before the output
			// stream is opened.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			Log.d(TAG, "Location post status : " + status);
			// For a status of 400 or above, HttpURLConnection throws IOException here, so the
			// catch logs it and the service keeps running with its updates registered.
			InputStream in = conn.getInputStream();
			byte[] responseBytes;
			if (in != null) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				int nRead;
				// The response is read one byte at a time into memory; its length is bounded only
				// by what the server sends.
				while ((nRead = in.read()) != -1) {
					buffer.write(nRead);
				}
				responseBytes = buffer.toByteArray();
				Log.d(TAG, "Location post msgBytes : " + responseBytes);
				Log.d(TAG, "Location post msgBytes responseBytes.toByteArray() : " + buffer.toByteArray());
				String message = new String(responseBytes);
				Log.d(TAG, "Location post message : " + message);
				if (locationManager != null) {
					Log.d(TAG, "Location post locationManager before : " + locationManager);
					locationManager.removeUpdates(SellqwikLocationService.this);
					Log.d(TAG, "Location post locationManager after : " + locationManager);
					// Stopping happens only when locationManager was set, which onStartCommand
					// does before any send.
					stopSelf();
					Log.d(TAG,
							"Location post locationManager after stoping service : " + locationManager);
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "Location post  exception : " + e);
		} finally {
			if (conn != null) {
				// disconnect runs on success and failure alike, releasing the connection.
				conn.disconnect();
			}
		}

	}

	/**
	 * Runs posturls on a background thread so the content resolver and network calls stay off the
	 * main thread.
	 */
	class RequestUrlsTask extends AsyncTask<String, Void, String> {
		public RequestUrlsTask() {
		}

		@Override
		protected String doInBackground(String... strings) {

			SellqwikLocationService.posturls(SellqwikLocationService.this);
			return null;

		}
	}
	/**
	 * Posts the cached order JSON to the "createorder" call; any exception leaves the response
	 * null.
	 */
	class SendOrderREST extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {

			String response = null;

			try {
				DownloadManager downloadManager = new DownloadManager();

				response = downloadManager.postJSON("createorder", Wellenix.getInstance().getPrefs().getCachedOrderData());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String s) {

			super.onPostExecute(s);

			// A null response keeps the cached order so that a later start can try again; a
			// non-null one clears the cache and the network-error flag.
			if(s!=null)
			{
				try{
				Wellenix.getInstance().getPrefs().setNetworkError(false);
					Wellenix.getInstance().getPrefs().setCachedOrderData(null);
					// The response text is used as the order id shown in the notification and
					// passed to SalesOrderInfoActivity.
					addNotification(s);
						LocalBroadcastManager.getInstance(getApplicationContext());
					// Sent through the context as a system-wide broadcast, so receivers must
					// register for this action on the context.
					getApplicationContext().sendBroadcast(new Intent("orderTransactionOngoing"));

				}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Shows a notification that opens SalesOrderInfoActivity with the order id and a flag marking
	 * it as opened from a notification.
	 */
	private void addNotification(String orderID) {
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle("Your pending order has been placed.")
						.setContentText("Order ID : "+orderID);

		Intent notificationIntent = new Intent(this, SalesOrderInfoActivity.class);
		notificationIntent.putExtra("id",orderID);
		notificationIntent.putExtra("isNotification",true);
		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent is reused with
		// its extras replaced by this order's id.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(contentIntent);

		// Add as notification
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is fixed, so a newer order notification replaces the previous one.
		manager.notify(0, builder.build());
	}
}
