/*
 * A sticky started service that, on each start command, compares the current time with a check
 * date saved in the app prefs. When the date-alarm constant is on, it fires the summary alarm at
 * 21:00 and at 11:00 checks whether a summary was entered, raising a reminder notification if not.
 * When the constant is off, it locks the app after more than three days without a check-in
 * comment, or records now as the new check date and clears the comment. dayDiff supplies the
 * whole-day count for that lock.
 */
package in.wellenix.sellqwik.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.widget.TextView;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.GCMIntentService;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateService extends Service {
	int myLatitude, myLongitude;
	int checkincheckout;
	int checkcomment;
	TextView textOut;
	boolean isGPSEnabled;
	boolean isNetworkEnabled;
	double myLat, myLong;
	private boolean isRunning = false;
	LocationManager locationManager ;
	LocationListener locationlistner ;
	Location location;

	int count = 0;

	private static final String TAG = "DateService";

	@Override
	public void onCreate() {
		isRunning = true;
	}

	Location lastLocation;
    Date dateObj1;

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			/*** old date ***/
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
            // The stored check date is split at its first space, rejoined and parsed with "kk"
            // hours (1 to 24); a null value or one with no space throws and lands in the catch
            // below.
            dateObj1 = sdf1.parse(
                    Wellenix.getInstance().getPrefs().getCheckDate().substring(0, Wellenix.getInstance().getPrefs().getCheckDate().indexOf(" "))
                            + " "
                            + Wellenix.getInstance().getPrefs().getCheckDate().substring(
                            Wellenix.getInstance().getPrefs().getCheckDate().indexOf(" ") + 1));

            /*** current date ***/
            Date data2 = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
            String newDate = sdf.format(data2);

            // Formatting now and parsing it back gives dateObj2 whole-second precision; newD1 is
            // today's "dd-MM-yyyy" part and newD3 the full stamp saved later as the check date.
            String newD1 = sdf.format(data2).substring(0, sdf.format(data2).indexOf(" "));
            String newD2 = sdf.format(data2).substring(sdf.format(data2).indexOf(" ") + 1);
            String newD3 = newD1 + " " + newD2;
            Date dateObj2 = sdf.parse(newD3);

			// Nothing runs unless a date is stored and the user is logged in.
			if (Wellenix.getInstance().getPrefs().getDate() != null && Wellenix.getInstance().getPrefs().getIsLogin() == true) {
                if(Constant.EANBLE_DATE_ALARAM_INVOKE){
					// test summary alaram
					Log.d(TAG, " Rest summaryAlaram summary test : dateObj2.getHours() " + dateObj2.getHours());
					// The seconds test means only a start at 21:00:00 or 21:00:01 fires the alarm;
					// a start at 21:00:02 does nothing.
					if (dateObj2.getHours() == 21 && dateObj2.getMinutes() == 0
							&& dateObj2.getSeconds() <= 1) {
						Log.d(TAG, "Rest summaryAlaram summary test : inside dateObj2.getHours() " + dateObj2.getHours());
						Wellenix.getInstance().summaryAlaram(getApplicationContext());

					} else if (dateObj2.getHours() == 11 && dateObj2.getMinutes() == 0
							&& dateObj2.getSeconds() <= 1) {

						Log.d(TAG, "Rest summaryAlaram summary notification : ");
						if (Wellenix.getInstance().getPrefs().getSummaryDate() != null) {
							// Both "dd-MM-yyyy" parts are parsed as dates so that the <= test
							// follows calendar order.
							String strSummaryDate = Wellenix.getInstance().getPrefs().getSummaryDate().substring(0, Wellenix.getInstance().getPrefs().getSummaryDate().indexOf(" "));
							String currentDate = newD1.replace("-", "");
							Log.d(TAG, "Rest summaryAlaram summary notification strSummaryDate : " + strSummaryDate);
							Log.d(TAG, "Rest summaryAlaram summary notification currentDate : " + currentDate);
							SimpleDateFormat sdfDay = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
							// With the summary date today or earlier, a stored summary is just
							// cleared and only a missing one brings the reminder; a later summary
							// date brings the reminder every time.
							if (sdfDay.parse(strSummaryDate).compareTo(sdfDay.parse(newD1)) <= 0) {
								if (Wellenix.getInstance().getPrefs().getSummary() != null) {
									Wellenix.getInstance().getPrefs().setSummary(null);
								} else {
									Log.d(TAG, "Rest summaryAlaram summary notification else notification ");
									GCMIntentService.generateNotification(
											this.getApplicationContext(),
											"You did not enter yesterday's summary, don't forget to enter it today evening. ",
											true);
								}
							} else {
								Log.d(TAG, "Rest summaryAlaram summary notification else notification ");
								GCMIntentService.generateNotification(
										this.getApplicationContext(),
										"You did not enter yesterday's summary, don't forget to enter it today evening. ",
										true);
							}
						} else {
							Log.d(TAG, "Rest summaryAlaram summary notification : big else ");
							// With no summary date, a non-empty summary is cleared and counts as
							// entered; null or empty brings the reminder.
							if (Wellenix.getInstance().getPrefs().getSummary() != null && Wellenix.getInstance().getPrefs().getSummary().length() >0) {
								Wellenix.getInstance().getPrefs().setSummary(null);
							} else {
								Log.d(TAG, "Rest summaryAlaram summary notification else notification ");
								GCMIntentService.generateNotification(
										this.getApplicationContext(),
										"You did not enter yesterday's summary, don't forget to enter it today evening. ",
										true);
							}
						}
					}
                }else{

					// The difference is counted in calendar days, so it stays correct across a
					// month boundary.
					if(Wellenix.getInstance().getPrefs().getCheckincheckoutComments() == null) {
						Log.d(TAG, "Rest summaryAlaram dateObj2.getDay() : " + dateObj2.getDate() + " dateObj1.getDate() " + dateObj1.getDate());
						// Example: check date 01-03 at 23:50 and now 05-03 at 00:10 gives 4 days,
						// which exceeds 3, so the lock screen starts and the service stops itself.
						long days = dayDiff(dateObj1, dateObj2);
						Log.d(TAG, "Rest summaryAlaram dateObj diff : " + days);
						if (days > 3) {
							Wellenix.getInstance().startLockActivity(this.getApplicationContext());
							stopSelf();
						}
					}else if(Wellenix.getInstance().getPrefs().getCheckincheckoutComments() != null){
							// A stored comment counts as a check-in: now becomes the new check
							// date and the comment is cleared, restarting the three-day count.
							Wellenix.getInstance().getPrefs().setCheckDate(newD3);
							Log.d(TAG, "Rest summaryAlaram dateObj ===== Wellenix.getInstance().getPrefs().getCheckDate() : "+Wellenix.getInstance().getPrefs().getCheckDate());
							Log.d(TAG, "Rest summaryAlaram dateObj ===== Wellenix.getInstance().getPrefs().getCheckincheckoutComments() : "+Wellenix.getInstance().getPrefs().getCheckincheckoutComments());
							Wellenix.getInstance().getPrefs().setCheckincheckoutComments(null);
					}
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Rest summaryAlaram  onStartCommand Exception  " + e);
		}
		// START_STICKY lets the system restart the service after killing it; the intent is never
		// read here, so a null one on restart changes nothing.
		return START_STICKY;
	}

	private static long dayDiff(Date from, Date to) throws ParseException {
		SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		// Both dates are cut to midnight by formatting and reparsing the day part, and rounding
		// the millisecond gap absorbs a 23 or 25 hour day from a clock shift; 28-02 to 02-03 in a
		// non-leap year gives 2.
		long ms = day.parse(day.format(to)).getTime() - day.parse(day.format(from)).getTime();
		return Math.round(ms / 86400000.0);
	}

	@Override
	public void onStart(Intent intent, int startid) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "Service onBind");
		return null;
	}

	@Override
	public void onDestroy() {
		isRunning = true;
		Log.i(TAG, "Service onDestroy");
	}

}
