/*
 * setAlarm schedules a repeating wakeup broadcast back to this receiver and enables
 * SampleBootReceiver; cancelAlarm cancels it and disables that receiver, while onReceive does
 * nothing. The AlarmManager and PendingIntent live in instance fields, so cancelAlarm cancels only
 * on the same instance that ran setAlarm; on any other it just disables the boot receiver.
 */
package in.wellenix.sellqwik.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import java.util.Calendar;

public class SampleAlarmReceiver extends WakefulBroadcastReceiver {
	private AlarmManager alarmMgr;
	private PendingIntent alarmIntent;


	@Override
	public void onReceive(Context context, Intent intent) {
	}


	public void setAlarm(Context context) {
		 	alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	        Intent intent = new Intent(context, SampleAlarmReceiver.class);
	        // Request code 0 with no flags yields the same PendingIntent on each call, so a later
	        // setAlarm replaces the earlier alarm instead of adding one.
	        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	        
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTimeInMillis(System.currentTimeMillis());



	        calendar.set(Calendar.HOUR_OF_DAY, 8);
	        calendar.set(Calendar.MINUTE, 30);

			// The first trigger is 30 s of elapsed time since boot, normally already past, so it
			// fires soon and then about every 30 s; inexact timing lets the system batch it.
			alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 30000,
					30000 , alarmIntent);

	        // Enable {@code SampleBootReceiver} to automatically restart the alarm when the
	        // device is rebooted.
	        ComponentName receiver = new ComponentName(context, SampleBootReceiver.class);
	        PackageManager pm = context.getPackageManager();

	        pm.setComponentEnabledSetting(receiver,
	                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
	                PackageManager.DONT_KILL_APP);
	}

	public void cancelAlarm(Context context) {
		// If the alarm has been set, cancel it.
		if (alarmMgr!= null) {
			alarmMgr.cancel(alarmIntent);
		}

		// Disable {@code SampleBootReceiver} so that it doesn't automatically restart the
		// alarm when the device is rebooted.
		ComponentName receiver = new ComponentName(context, SampleBootReceiver.class);
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
