package in.wellenix.sellqwik.screens.sales;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

/**
 * The salesman's home-screen widget (layout simple_widget): the logged-in name, the check-in
 * state with the time of the last check-in, and the date of the last daily summary, all read from
 * the preferences. The summary screens, a check-in from the widget and a check-out refresh it,
 * as does leaving the login screen by Back; a check-in from the dashboards or the drawer sends no
 * refresh, and the widget shows it at its next periodic update. A tap
 * checks in through Wellenix.startServiceCheckin and sets the check-in flag that the dashboards
 * set and the check-out clears; where startServiceCheckin has to log in again first (it returns
 * the LoginActivity intent, with "isWidgetLogin", that it starts), that login sets the flag and
 * refreshes the widget instead.
 */
public class SimpleWidgetProvider extends AppWidgetProvider {

	private static final String TAG = "SimpleWidgetProvider";

	public static final String ACTION_CHECKIN = "in.wellenix.sellqwik.widget.CHECKIN";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (appWidgetIds == null) {
			return;
		}
		for (int appWidgetId : appWidgetIds) {
			appWidgetManager.updateAppWidget(appWidgetId, buildViews(context));
		}
	}

	/**
	 * Handles the tap, and also an update broadcast that names no widget ids (as the check-in
	 * refresh in Wellenix sends) by updating every placed widget.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "SimpleWidgetProvider onReceive " + action);
		if (ACTION_CHECKIN.equals(action)) {
			if (Wellenix.getInstance().startServiceCheckin(context, true) == null) {
				Wellenix.getInstance().getPrefs().setiScheckInOut(true);
			}
			updateAll(context);
		} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			Bundle extras = intent.getExtras();
			if (extras != null && extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) != null) {
				super.onReceive(context, intent);
			} else {
				updateAll(context);
			}
		} else {
			super.onReceive(context, intent);
		}
	}

	private void updateAll(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class));
		onUpdate(context, manager, ids);
	}

	private RemoteViews buildViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.simple_widget);
		Preferences prefs = Wellenix.getInstance().getPrefs();

		String name = prefs.getCustomerName();
		if (name == null || name.length() == 0) {
			name = context.getString(R.string.app_name);
		}
		views.setTextViewText(R.id.widget_title, name);

		if (prefs.getiScheckInOut() && prefs.getDate() != null) {
			views.setTextViewText(R.id.widget_status, "Checked in: " + prefs.getDate());
		} else {
			views.setTextViewText(R.id.widget_status, "Tap to check in");
		}

		if (prefs.getSummaryDate() != null) {
			views.setTextViewText(R.id.widget_summary, "Last summary: " + prefs.getSummaryDate());
		} else {
			views.setTextViewText(R.id.widget_summary, "No summary sent yet");
		}

		Intent checkin = new Intent(context, SimpleWidgetProvider.class);
		checkin.setAction(ACTION_CHECKIN);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, checkin,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);
		return views;
	}

}
