package in.wellenix.sellqwik.iskconworld;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Hands incoming GCM intents to the service class named below rather than the library's default.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// Must match a service declared in the manifest by this exact name, or messages are
		// dropped.
		return "com.dexxtr.gcm.GCMService";
	}
}
