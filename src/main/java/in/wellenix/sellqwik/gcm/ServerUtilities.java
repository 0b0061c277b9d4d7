package in.wellenix.sellqwik.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import in.wellenix.sellqwik.Wellenix;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's server (CommonUtilities.SERVER_URL) which GCM registration id belongs to the
 * logged-in customer, and forgets it again on unregistering.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Posts regId and the customer id to SERVER_URL + "register"; marks the device registered on
	 * the server when the server answers 200.
	 */
	public static boolean register(Context context, String regId) {
		boolean registered = post(CommonUtilities.SERVER_URL + "register", regId);
		GCMRegistrar.setRegisteredOnServer(context, registered);
		return registered;
	}

	/**
	 * Posts regId to SERVER_URL + "unregister"; the device counts as no longer registered on the
	 * server once the server has answered 200.
	 */
	public static void unregister(Context context, String regId) {
		if (post(CommonUtilities.SERVER_URL + "unregister", regId)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	private static boolean post(String endpoint, String regId) {
		HttpURLConnection conn = null;
		try {
			String customerId = Wellenix.getInstance().getPrefs().getCustomerID();
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8") + "&customerid="
					+ URLEncoder.encode(customerId == null ? "" : customerId, "UTF-8");
			byte[] bytes = body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			Log.d(TAG, "push " + endpoint + " answered " + status);
			return status == 200;
		} catch (IOException e) {
			Log.d(TAG, "push " + endpoint + " failed " + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
