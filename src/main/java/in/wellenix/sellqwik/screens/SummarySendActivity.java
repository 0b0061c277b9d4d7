/*
 * Lets the user type a free-text summary, send it to the server and then go back to a home screen.
 * onCreate shows the current day and sets up a Saripaar Validator. onSubmit starts validation, and
 * onValidationSucceeded launches SummaryTask, which shows a progress dialog, saves the summary and
 * its timestamp in preferences, and calls post on the background thread. post sends the fields as
 * an encoded query string and as a form body and reads the reply; the exact text "200" opens the
 * configured home activity, anything else shows an error dialog, and then the home-screen widgets
 * are refreshed. progressDialog is shared state: onPreExecute creates it and hideProgress clears
 * it from several paths.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.GalleryAdapter;
import in.wellenix.sellqwik.screens.sales.ImageLoadingUtils;
import in.wellenix.sellqwik.screens.sales.SimpleWidgetProvider;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The activity is its own ValidationListener, so validator.validate() calls back into
 * onValidationSucceeded or onValidationFailed on this same instance.
 */
public class SummarySendActivity extends BaseActivity implements
        Validator.ValidationListener {

	private static final String TAG = "DataInputActivity";

	public String toNumberValue = "";
	public String toemailValue = "";
	Button btnTimePicker, btnDatePicker;
	EditText edtTime;
	/**
	 * Saripaar reads these annotations when validate() runs, and the order values set the sequence
	 * in which the rules are checked. The listener gets one failing view and rule per failure.
	 */
	@Required(message = "Select Date", order = 11)
	EditText edtDate;
	@Required(message = "Enter Area Sales Manager Name", order = 11)
	EditText edtManager;
	@Required(message = "Enter Clinic size", order = 6)
	EditText edtClinicsize;
	@Required(message = "Enter Number of waiting patients", order = 7)
	EditText edtwpatients;
	EditText edtAgreement;
	@Required(message = "Enter remarks", order = 9)
	EditText edtcomment;
	TextView tvDisplayDate;
	/**
	 * Set once in onCreate and reused by SummaryTask as the stored summary timestamp, so the saved
	 * time is when the screen opened, not when the summary was sent.
	 */
	long date;
	String dateString;
	@Required(message = "Enter Summary", order = 1)
	EditText edtSummary;
	/**
	 * Created in SummaryTask.onPreExecute and set back to null by hideProgress, so a null value
	 * means no dialog is open.
	 */
	ProgressDialog progressDialog;
	Button btnAddSingleImage, btnAddMultipleImage;

	Validator validator;

	@Required(message = "Enter Type of expenditure", order = 10)
	AutoCompleteTextView edtAutoTypeofexpenditure;
	@Required(message = "Enter Name", order = 10)
	AutoCompleteTextView edtAutoShopName;
	@Required(message = "Enter  Amount", order = 2)
	EditText edtAmount;
	@Required(message = "Enter city", order = 3)
	EditText edtCity;
	@Required(message = "Enter pin code", order = 12)
	EditText edtGroupName;
	@Required(message = "Enter contact number", order = 4)
	EditText edtContact;
	@Required(message = "Enter OPD number", order = 5)
	EditText edtOPD;
	@Required(message = "Enter doctor level", order = 8)
	EditText edtdoclevel;
	@Required(message = "Enter person details", order = 13)
	EditText edtPerson;
	@Email(message = "Enter proper email id.", order = 10)
	EditText edtEmail;
	EditText edtCommitment, edtWhatsappno;

	ArrayAdapter<String> adapter, adapterTypeOfExpenditure;
	String[] array_type_of_expenditure;
	ArrayList<String> custName;
	private String[] custNames;
	ArrayList<Customer> items = new ArrayList<Customer>();
	/**
	 * While false, post shows dialogs, navigates and refreshes widgets after the reply; when true
	 * it stays silent. It starts false.
	 */
	boolean istrackinfo = false;
	boolean isGeneratePin;
	Intent intent = null;
	ImageView imgSinglePick, refresh_img;

	Bundle bundle = new Bundle();
	String firstName, lastName;

	Button btn, btncheckin, btncheckout;
	LinearLayout linearcheckin, linearcheckout;
	private int mYear;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menudef, menu);
		// Hides the actions this screen does not use; only the favourite item stays, with a badge.
		menu.findItem(R.id.action_cart).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);

		// A favcount of -1 means there is no count to show, so the badge is only drawn for other
		// values.
		if (Wellenix.favcount != -1) {
			LayerDrawable icon = (LayerDrawable) menu
					.findItem(R.id.action_favorite).getIcon();
			Utils.setBadgeCount(this, icon, Wellenix.favcount);
		}
		return true;
	}

	String finalImageName;
	ImageView img;
	String[] all_path;
	ImageLoader imageLoader;
	private ImageLoadingUtils utils;
	HorizontalListView gallery;
	GalleryAdapter galleryadapter;

	/**
	 * Can be called from any thread because the dialog is built inside runOnUiThread. post relies
	 * on this because it calls showError from the AsyncTask worker thread.
	 */
	public void showError(final int dat) {

		try {
			runOnUiThread(new Runnable() {
				public void run() {
					// Inherited flag; it is cleared again when OK is tapped or the dialog is
					// cancelled through CLEAR_DIALOG_FLAG.
					isDialogDisplayed = true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							new ContextThemeWrapper(
									SummarySendActivity.this,
									android.R.style.Theme_Dialog));
					LinearLayout layout = new LinearLayout(
							SummarySendActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);
					TextView textView = new TextView(SummarySendActivity.this);
					textView.setText(getResources().getString(dat));
					textView.setTextSize(20);
					textView.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					textView.setPadding(5, 5, 5, 5);
					layout.addView(textView);
					alertDialogBuilder.setView(layout);

					alertDialogBuilder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isDialogDisplayed = false;
									Intent homeActivityIntent = null;
									okClicked();
									// Constant.HOME_SCREEN selects the landing screen: 0 gives
									// HomeActivityList, 1 gives HomeActivity, and any other value
									// gives CustomGridListActivity.
									if (Constant.HOME_SCREEN == 0) {
										homeActivityIntent = new Intent(
												SummarySendActivity.this,
												HomeActivityList.class);
									} else if (Constant.HOME_SCREEN == 1) {
										homeActivityIntent = new Intent(
												SummarySendActivity.this,
												HomeActivity.class);
									} else {
										homeActivityIntent = new Intent(
												SummarySendActivity.this,
												CustomGridListActivity.class);
									}
									homeActivityIntent.putExtra("session",
											sessionId);

									// setFlags replaces the flags instead of adding to them, so
									// after the next call the intent carries only NEW_TASK and
									// CLEAR_TOP.
									homeActivityIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									homeActivityIntent
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
													| Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(homeActivityIntent);
								}
							});
					alertDialogBuilder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					AlertDialog alertDialog = alertDialogBuilder.show();
					alertDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	private static int REQUEST_LAUNCH;
	String sessionId;

	private static int REQUEST_DOWNLOAD = 1;

	private int mHour, mMinute, mseconds, mMonth, mDay;
	UserLoginDTO dto;

	String total;
	boolean ischeckout;

	/**
	 * Bound to the submit button. It only starts validation; the send happens in
	 * onValidationSucceeded.
	 */
	public void onSubmit(View view) {
		validator.validate();
	}

	@Override
	public void onBackPressed() {
		// The base onBackPressed runs first, and the branch below then either restores the
		// check-in views and goes home or refreshes the widgets and finishes.
		super.onBackPressed();
		Log.d(TAG, "Rest onBackPressed ");

		if (ischeckout) {
			linearcheckin.setVisibility(View.VISIBLE);
			btncheckin.setVisibility(View.VISIBLE);
			btncheckout.setVisibility(View.GONE);
			linearcheckout.setVisibility(View.GONE);
			Wellenix.getInstance().startHomeActivity(this, sessionId, false);
		} else {

			// Looks up every placed instance of SimpleWidgetProvider, updates them directly
			// through onUpdate, and also broadcasts ACTION_APPWIDGET_UPDATE with the same ids.
			Intent updateintent = new Intent(this, SimpleWidgetProvider.class);
			updateintent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

			// Refresh every widget instance and broadcast the ids with the update
			int[] ids = AppWidgetManager.getInstance(getApplication())
					.getAppWidgetIds(
							new ComponentName(getApplication(),
									SimpleWidgetProvider.class));
			SimpleWidgetProvider widget = new SimpleWidgetProvider();
			widget.onUpdate(this, AppWidgetManager.getInstance(this), ids);
			updateintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			sendBroadcast(updateintent);
			this.finish();
		}
	}

	@Override
	public void onValidationSucceeded() {
		UserLoginDTO userLoginDTO = new UserLoginDTO();

		String summary = edtSummary.getText().toString();
		String currentDate = tvDisplayDate.getText().toString();

		// Nothing is sent when the summary is empty or no customer name is stored; no message is
		// shown in that case either.
		if (summary != null && summary.length() > 0
				&& Wellenix.getInstance().getPrefs().getCustomerName() != null) {
			// The stored customer name is passed as the task's name, and doInBackground sends the
			// same value again as salesmanname.
			SummaryTask task = new SummaryTask(summary, Wellenix.getInstance().getPrefs().getCustomerName());
			task.execute();
		}
	}

	/**
	 * Both buttons clear the dialog flag, set RESULT_OK and finish, so the calling activity
	 * receives the same result whichever button is tapped.
	 */
	public void showAlert() {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;

					AlertDialog alertDialog = new AlertDialog.Builder(
							SummarySendActivity.this).create();
					View view = getLayoutInflater().inflate(
							R.layout.payment_confirm_check, null);
					final TextView confirm_check = (TextView) view
							.findViewById(R.id.confirm_check);

					Button submit_yes = (Button) view
							.findViewById(R.id.submit_yes);
					Button submit_no = (Button) view
							.findViewById(R.id.submit_no);
					submit_yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isDialogDisplayed = false;

							Intent startFinalPayuintent = new Intent(
									SummarySendActivity.this,
									OrderScreen3.class);
							startFinalPayuintent.putExtra("payustart", false);
							setResult(RESULT_OK);
							finish();

						}
					});

					submit_no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isDialogDisplayed = false;

							Intent startFinalPayuintent = new Intent(
									SummarySendActivity.this,
									OrderScreen3.class);
							startFinalPayuintent.putExtra("payustart", true);
							setResult(RESULT_OK);
							finish();
						}
					});

					alertDialog.setView(view);

					alertDialog.show();

				}
			});
		} catch (Exception ex) {
			Log.d("", "showAlert Exception" + ex.getMessage());
		}

	}


	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Text fields get focus and an inline error. Any other view type falls back to a short
		// toast with the same message.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Runs the network send off the UI thread. onPreExecute and onPostExecute run on the UI thread
	 * around doInBackground.
	 */
	private class SummaryTask extends AsyncTask<String, Void, String> {
		private String summary;
		private String name;

		public SummaryTask(String summary, String name) {
			this.summary = summary;
			this.name = name;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SummarySendActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				// Each value is percent-encoded with Uri.encode. For example, a summary of "a&b"
				// becomes "a%26b", so the & cannot start a new parameter.
				String serverUrl = Constant.SUMMARY_URL + "?name=" + Uri.encode(name)
						+ "&summary=" + Uri.encode(summary)
						+ "&customerid="
						+ Wellenix.getInstance().getPrefs().getCustomerID()
						+ "&salesmanname="
						+ Uri.encode(Wellenix.getInstance().getPrefs()
						.getCustomerName());
				Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
				// kk is the 1-24 hour field, so a time just after midnight is formatted with hour
				// 24 rather than 00.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
				String currentDateTimeString = formatter.format(date);
				// The summary and date are saved before the request is made, so they stay in
				// preferences even if the send fails.
				Wellenix.getInstance().getPrefs()
						.setSummary(summary);
				Wellenix.getInstance().getPrefs()
						.setSummaryDate(currentDateTimeString);

				// The summary and names are percent-encoded above, so '&', '=', '#' or non-ASCII
				// characters in them cannot split or cut off parameters.
				serverUrl = serverUrl.replaceAll(" ", "%20");

				Log.d(TAG, "Rest doInBackground serverUrl afterchange "
						+ serverUrl);
				Log.d(TAG,
						"Rest doInBackground serverUrl summary "
								+ Wellenix.getInstance().getPrefs()
								.getSummary());

				// The same four fields also go into the request body. HashMap gives no fixed
				// order, so the body's parameter order is not defined.
				Map<String, String> params = new HashMap<String, String>();

				params.put("name",name);
				params.put("summary", summary);
				params.put("salesmanname",
						Wellenix.getInstance().getPrefs()
								.getCustomerName());
				params.put("customerid",
						Wellenix.getInstance().getPrefs().getCustomerID());
				post(serverUrl, params);
				Log.d(TAG, "Rest message post done ");



			} catch (Exception ex) {
				// Any failure, including the IllegalArgumentException that post throws for a bad
				// URL, ends here. onPostExecute still runs and closes the progress dialog.
				Log.d(TAG, "Rest exception " + ex);
				ex.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs after doInBackground and closes the progress dialog, also when the task failed
		 * before post() could close it.
		 */
		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest onPostExecute : ");
			hideProgress();

		}
	}

	/**
	 * Dismisses only a dialog that is showing and then drops the reference, so repeated calls from
	 * post, its finally block and onPostExecute do nothing after the first.
	 */
	public void hideProgress() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;

		}
		Log.d(TAG, "Rest hideProgress : ");
	}

	public String[] arraystr = null;

	public void onRefreshCall(View view) {

	}

	/**
	 * Sends the request and handles the reply on the calling worker thread. It turns a bad URL
	 * into an IllegalArgumentException, and its own catch block handles I/O errors.
	 */
	private void post(String endpoint, Map<String, String> params) {

		URL url;
		try {
			Log.d(TAG, "Rest inside post");

			url = new URL(endpoint);
			Log.d(TAG, "Rest inside post url" + url);

		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		// constructs the request body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Only values are encoded; keys are appended as given. Entries are joined by & only
			// between pairs, so there is no trailing separator, and an empty map gives an empty
			// body.
			bodyBuilder.append(param.getKey()).append('=')
					.append(Uri.encode(param.getValue()));

			if (param.getKey().equals("name")) {
				String value = param.getValue();

			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		// Values are percent-encoded above, so the body holds no spaces; any space left would be
		// sent as "%20".
		body = body.replace(" ", "%20");

		Log.d(TAG, "Rest Posting '" + body + "' to " + url);

		// getBytes uses the platform default charset, which on Android is UTF-8, matching the
		// charset declared in the Content-Type header.
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The exact body length is declared up front, so the bytes written below must match it
			// exactly.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");

			// send the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// Reading the response code sends the buffered request and waits for the server's
			// status line.
			Log.d(TAG, "Rest status : " + conn.getResponseCode());
			// HttpURLConnection throws an IOException here for error statuses such as 404 or 500,
			// so those replies go to the catch block instead of the branches below.
			InputStream is = conn.getInputStream();

			if (is == null) {
				if (istrackinfo != true) {
					hideProgress();
					showError(R.string.unknown_error);

				}
			} else {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				// Copies the reply one byte at a time until read returns -1 at the end of the
				// stream.
				int i = is.read();
				while (i != -1) {
					bo.write(i);
					i = is.read();
				}

				byte[] msgBytes = bo.toByteArray();

				Log.d(TAG, "Rest msgBytes : " + msgBytes);
				Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : "
						+ bo.toByteArray());

				String message = new String(msgBytes);
				Log.d(TAG, "Rest message : " + message);
				hideProgress();

				Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
				if (istrackinfo != true) {
					// The whole reply body must be exactly "200"; a body such as "200\n" or "OK"
					// takes the error branch. This checks the reply text, not the HTTP status
					// code.
					if (message.equals("200")) {
						Intent homeActivityIntent = null;
						// Landing screen order: HOME_SCREEN 0 or 1 picks a fixed screen, otherwise
						// SalesPurchaseActivity for a logged-in user whose group is "Salesman"
						// when that feature is enabled, and CustomGridListActivity in every other
						// case.
						if (Constant.HOME_SCREEN == 0) {
							homeActivityIntent = new Intent(this,
									HomeActivityList.class);
						} else if (Constant.HOME_SCREEN == 1) {
							homeActivityIntent = new Intent(this,
									HomeActivity.class);
						} else if (Constant.ENABLE_SALES_PURCHASE_ACTIVITY
								&& Wellenix.getInstance().getPrefs()
										.getIsLogin()
								&& Wellenix.getInstance().getPrefs()
										.getGroupName() != null
								&& Wellenix.getInstance().getPrefs()
										.getGroupName()
										.equalsIgnoreCase("Salesman")) {
							homeActivityIntent = new Intent(this,
									SalesPurchaseActivity.class);
							homeActivityIntent.putExtra("session", sessionId);
							homeActivityIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							homeActivityIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						} else {
							homeActivityIntent = new Intent(this,
									CustomGridListActivity.class);
						}
						homeActivityIntent.putExtra("session", sessionId);

						homeActivityIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						homeActivityIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(homeActivityIntent);
					} else {
						showError(R.string.invalid_request);
					}
					// Runs after both the success and the error branch, so the widgets are
					// refreshed whatever the reply text was.
					Intent updateintent = new Intent(this,
							SimpleWidgetProvider.class);
					updateintent
							.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

					// Refresh every widget instance and broadcast the ids with the update
					int[] ids = AppWidgetManager.getInstance(getApplication())
							.getAppWidgetIds(
									new ComponentName(getApplication(),
											SimpleWidgetProvider.class));
					SimpleWidgetProvider widget = new SimpleWidgetProvider();
					widget.onUpdate(this,
							AppWidgetManager.getInstance(this), ids);
					updateintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
							ids);
					sendBroadcast(updateintent);
				}

			}
			Log.d(TAG, "Rest post final  : ");

		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures, including HTTP error statuses, close the progress dialog and show the
			// generic error unless istrackinfo is set.
			hideProgress();
			if (istrackinfo != true) {
				showError(R.string.unknown_error);
			}
		} finally {

			Log.d(TAG, "Rest message finally  : ");
			// The connection is released and the dialog closed on every path that opened a
			// connection, including after an exception.
			if (conn != null) {
				conn.disconnect();
				hideProgress();

			}
		}

	}



	ViewSwitcher viewSwitcher;



	private static final int REQUEST_CODE_CLICK_IMAGE = 200;

	private String selectedImagePath;

	private static final int SELECT_MULTIPLE_PICTURE = 300;


	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "Rest onResume ");
		// all_path is only read here for logging and may still be null.
		if (all_path != null) {
			Log.d(TAG, "Rest onResume  all_path length " + all_path.length);
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);

		edtSummary = (EditText) findViewById(R.id.edtSummary);
		tvDisplayDate = (TextView) findViewById(R.id.tvDisplayDate);

		// Captured once, and later used both for the displayed day and for the timestamp saved
		// with the summary.
		date = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm a");
		dateString = sdf.format(date);
		// Keeps only the text before the first space, which is the day-month-year part, dropping
		// the time and AM/PM marker.
		dateString = dateString.substring(0, dateString.indexOf(" "));
		tvDisplayDate.setText("Date : " + dateString);
		// The validator must exist before onSubmit can be used, because onSubmit calls validate()
		// on it directly.
		validator = new Validator(this);
		validator.setValidationListener(this);
	}
}
