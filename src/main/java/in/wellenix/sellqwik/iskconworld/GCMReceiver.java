package in.wellenix.sellqwik.iskconworld;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Hands incoming GCM intents to the app's GCMIntentService, named below.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// Must match a service declared in the manifest by this exact name, or messages are
		// dropped.
		return GCMIntentService.class.getName();
	}
}
