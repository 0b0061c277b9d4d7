package in.wellenix.sellqwik.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the SampleAlarmReceiver alarm again after the device boots, since alarms do not survive a
 * reboot. SampleAlarmReceiver enables this receiver when it sets the alarm and disables it when
 * it cancels it, so it only runs while the alarm is wanted.
 */
public class SampleBootReceiver extends BroadcastReceiver {
	SampleAlarmReceiver alarm = new SampleAlarmReceiver();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			alarm.setAlarm(context);
		}
	}
}
