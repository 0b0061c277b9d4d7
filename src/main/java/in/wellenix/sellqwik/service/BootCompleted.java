package in.wellenix.sellqwik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.GCMIntentService;
import in.wellenix.sellqwik.util.Log;

/**
 * Receives the daily summary reminder that Wellenix.summaryAlaram sends and shows its "message"
 * extra as a notification, the same way DateService shows its summary reminders. After a boot it
 * starts DateService and its hourly alarm through Wellenix.startService.
 */
public class BootCompleted extends BroadcastReceiver {
	private static final String TAG = "BootCompleted";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Wellenix.getInstance().startService(context);
		}
		String message = intent.getStringExtra("message");
		Log.d(TAG, "Rest summaryAlaram reminder message " + message);
		if (message != null) {
			GCMIntentService.generateNotification(context, message, true);
		}
	}
}
