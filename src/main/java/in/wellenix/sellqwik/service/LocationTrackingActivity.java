package in.wellenix.sellqwik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Started service (despite its name) that SplashScreen starts once the country lookup is done.
 * It follows the device: it sends the last known fix at once, then listens to the GPS and network
 * providers and sends each new fix to Constant.LOCATION_URL with the same fields as
 * SellqwikLocationService (lat, lng, name, cell identity, loginid). It keeps listening until it
 * is stopped.
 */
public class LocationTrackingActivity extends Service implements LocationListener {

	private static final String TAG = "LocationTracking";

	// The minimum distance between updates, in meters
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	LocationManager locationManager;
	private boolean isTracking;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "Location tracking onStartCommand isTracking " + isTracking);
		if (!isTracking) {
			try {
				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				Location lastLocation = null;
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							SellqwikLocationService.MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					isTracking = true;
				}
				if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					if (lastLocation == null) {
						lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							SellqwikLocationService.MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
					isTracking = true;
				}
				Log.d(TAG, "Location tracking lastLocation " + lastLocation);
				if (lastLocation != null) {
					new SendLocationTask(lastLocation).execute();
				}
			} catch (Exception e) {
				// e.g. the location permission has not been granted
				Log.d(TAG, "Location tracking onStartCommand Exception " + e);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d(TAG, "Location tracking onLocationChanged " + location);
		if (location != null) {
			new SendLocationTask(location).execute();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		isTracking = false;
		super.onDestroy();
	}

	/**
	 * Cell id and area code from the GSM cell location, mobile country and network codes from the
	 * network operator ("40445" gives 404 and 45); fields stay null when unknown.
	 */
	private TelephoneItem getTelephoneManager() {
		TelephoneItem item = new TelephoneItem();
		try {
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = manager.getNetworkOperator();
			if (networkOperator != null && networkOperator.length() > 3) {
				item.setMcc(networkOperator.substring(0, 3));
				item.setMnc(networkOperator.substring(3));
			}
			if (manager.getCellLocation() instanceof GsmCellLocation) {
				GsmCellLocation location = (GsmCellLocation) manager.getCellLocation();
				item.setCellid(String.valueOf(location.getCid()));
				item.setLac(String.valueOf(location.getLac()));
			}
		} catch (Exception e) {
			Log.d(TAG, "Location tracking getTelephoneManager Exception " + e);
		}
		return item;
	}

	/**
	 * Sends one fix to the location endpoint.
	 */
	private class SendLocationTask extends AsyncTask<Void, Void, String> {
		Location location;

		SendLocationTask(Location location) {
			this.location = location;
		}

		@Override
		protected String doInBackground(Void... voids) {
			try {
				TelephoneItem item = getTelephoneManager();
				// postREST puts the values into the URL as they are, so text values are encoded here
				Map<String, String> params = new HashMap<String, String>();
				params.put("lat", String.valueOf(location.getLatitude()));
				params.put("lng", String.valueOf(location.getLongitude()));
				params.put("name", Uri.encode(Wellenix.getInstance().getPrefs().getCustomerName()));
				params.put("cid", item.getCellid());
				params.put("lac", item.getLac());
				params.put("mcc", item.getMcc());
				params.put("mnc", item.getMnc());
				params.put("loginid", Uri.encode(Wellenix.getInstance().getPrefs().getCustomerID()));
				String result = new RequestManager().postREST(Constant.LOCATION_URL, params);
				Log.d(TAG, "Location tracking sent " + params + " reply " + result);
				return result;
			} catch (Exception e) {
				Log.d(TAG, "Location tracking send Exception " + e);
				return null;
			}
		}
	}
}
