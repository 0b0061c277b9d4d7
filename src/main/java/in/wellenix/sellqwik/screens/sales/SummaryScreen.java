/*
 * Collects a free-text day summary and sends it to the server as the signed-in user. onCreate
 * shows the current date and wires the Saripaar validator, and onSubmit starts validation.
 * onValidationSucceeded then launches SummaryTask, which stores the summary in the shared prefs
 * and calls post on its worker thread. post sends the request and reads the reply. A reply of
 * exactly "200" opens the home screen chosen by Constant.HOME_SCREEN; any other reply shows an
 * error dialog, and the app widgets are refreshed after either one. The shared progressDialog
 * field is created in onPreExecute and dismissed through hideProgress, which post, its finally
 * block and onPostExecute may each call.
 */
package in.wellenix.sellqwik.screens.sales;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.HomeActivity;
import in.wellenix.sellqwik.screens.HomeActivityList;
import in.wellenix.sellqwik.screens.OrderScreen3;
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

public class SummaryScreen extends BaseActivity implements
		Validator.ValidationListener {
	/**
	 * Log tag used by every Log.d call in this screen, together with the "Rest" message prefix.
	 */
	private static final String TAG = "DataInputActivity";

	/**
	 * Saripaar checks these annotations in ascending order and hands the first failing rule to
	 * onValidationFailed. onCreate looks up only edtSummary, so it is the one field filled from
	 * the layout.
	 */
	@Required(message = "Enter Summary", order = 1)
	EditText edtSummary;
	@Required(message = "Enter  Amount", order = 2)
	EditText edtAmount;
	@Required(message = "Enter city", order = 3)
	EditText edtCity;
	@Required(message = "Enter contact number", order = 4)
	EditText edtContact;
	@Required(message = "Enter OPD number", order = 5)
	EditText edtOPD;
	@Required(message = "Enter Clinic size", order = 6)
	EditText edtClinicsize;
	@Required(message = "Enter Number of waiting patients", order = 7)
	EditText edtwpatients;
	@Required(message = "Enter doctor level", order = 8)
	EditText edtdoclevel;
	@Required(message = "Enter remarks", order = 9)
	EditText edtcomment;
	@Required(message = "Enter Name", order = 10)
	AutoCompleteTextView edtAutoShopName;
	@Required(message = "Enter Type of expenditure", order = 10)
	AutoCompleteTextView edtAutoTypeofexpenditure;
	@Email(message = "Enter proper email id.", order = 10)
	EditText edtEmail;
	@Required(message = "Enter Area Sales Manager Name", order = 11)
	EditText edtManager;
	@Required(message = "Select Date", order = 11)
	EditText edtDate;
	@Required(message = "Enter pin code", order = 12)
	EditText edtGroupName;
	@Required(message = "Enter person details", order = 13)
	EditText edtPerson;
	EditText edtAgreement;
	EditText edtCommitment;
	
	TextView tvDisplayDate;


	Validator validator;

	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapterTypeOfExpenditure;
	String[] array_type_of_expenditure;
	Bundle bundle = new Bundle();
	ArrayList<Customer> items = new ArrayList<>();
	ArrayList<String> custName;
	 ViewSwitcher viewSwitcher;
	 ImageLoader imageLoader;
	boolean isGeneratePin;
	Button btnDatePicker, btnTimePicker, btncheckin,btncheckout;
	EditText edtTime;
	private int mYear, mMonth, mDay, mHour, mMinute, mseconds;
	EditText edtWhatsappno;
	ImageView img;
	ImageView imgSinglePick;
    /**
     * Set once in onCreate and never updated. SummaryTask formats this same value, so the stored
     * summary date is when the screen was opened, not when it was submitted.
     */
    long date;
    String dateString;
	LinearLayout linearcheckin, linearcheckout;
	Button btn;
	HorizontalListView gallery;
	Button btnAddSingleImage;
	Button btnAddMultipleImage;
	/**
	 * Shared by SummaryTask and post. hideProgress sets it back to null after dismissing it.
	 */
	ProgressDialog progressDialog;
	UserLoginDTO dto;
	ImageView refresh_img;
	boolean ischeckout;

	String sessionId;
	private static final int REQUEST_CODE_CLICK_IMAGE = 200;
	private static final int SELECT_MULTIPLE_PICTURE = 300;
	String[] all_path;
	private static int REQUEST_LAUNCH = 0;
	private static int REQUEST_DOWNLOAD = 1;
    String firstName;
    String lastName;
    String total;
	public String toNumberValue = "";
	public String toemailValue = "";
	GalleryAdapter galleryadapter;
	/**
	 * Starts false. While it is false, post acts on the server reply by navigating or showing
	 * errors and refreshing widgets; when true, post only logs.
	 */
	boolean istrackinfo = false;
	Intent intent = null;

	public String[] arraystr = null;
	private String[] custNames;

	private String selectedImagePath;

	private ImageLoadingUtils utils;
	String finalImageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary);
		edtSummary = (EditText) findViewById(R.id.edtSummary);
        tvDisplayDate = (TextView) findViewById(R.id.tvDisplayDate);
        // Format pattern "dd-MM-yyyy h:mm a" puts a space between the date and the time. Cutting
        // at the first space keeps only the day-month-year part, so the label reads "Date :
        // dd-MM-yyyy".
        date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm a");
        dateString = sdf.format(date);
        dateString= dateString.substring(0,dateString.indexOf(" "));
        tvDisplayDate.setText("Date : "+dateString);
		// The validator scans this activity's annotated fields. Results come back through
		// onValidationSucceeded or onValidationFailed, because this activity registers itself as
		// the listener.
		validator = new Validator(this);
		validator.setValidationListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared menu and hides cart, refresh and search, leaving the remaining
		// items, such as favorite, visible.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menudef, menu);
		MenuItem item = menu.findItem(R.id.action_cart);
		item.setVisible(false);
		item = menu.findItem(R.id.action_refresh);
		item.setVisible(false);
		item = menu.findItem(R.id.action_search);
		item.setVisible(false);
		// A favcount of -1 means no count is known, so the favorite icon keeps its plain look. Any
		// other value is drawn as a badge on the icon's LayerDrawable.
		if (Wellenix.favcount != -1) {
			// Update LayerDrawable's BadgeDrawable
			Utils.setBadgeCount(this, (LayerDrawable) menu
					.findItem(R.id.action_favorite).getIcon(),
					Wellenix.favcount);
		}
		return true;
	}

	/**
	 * Builds the dialog inside runOnUiThread so that post can call this from the AsyncTask worker
	 * thread. The message comes from the given string resource id. isDialogDisplayed is set here
	 * and cleared on OK or by the CLEAR_DIALOG_FLAG cancel listener.
	 */
	public void showError(final int mssgId) {

		try {
			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(SummaryScreen.this,
									android.R.style.Theme_Dialog));

					LinearLayout lLayout = new LinearLayout(SummaryScreen.this);
					lLayout.setOrientation(LinearLayout.VERTICAL);
					lLayout.setMinimumHeight(30);
					lLayout.setMinimumWidth(100);
					TextView textView = new TextView(SummaryScreen.this);
					textView.setText(getResources().getString(mssgId));
					textView.setTextSize(20);
					textView.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					textView.setPadding(5, 5, 5, 5);
					lLayout.addView(textView);

					builder.setView(lLayout);
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// On OK the flag is cleared and okClicked runs first. Then the
									// user goes to the home screen picked by Constant.HOME_SCREEN:
									// 0 opens HomeActivityList, 1 opens HomeActivity and any other
									// value opens SalesPurchaseButtonActivity.
									isDialogDisplayed = false;
									okClicked();
									Intent intent;
									if (Constant.HOME_SCREEN == 0)
										intent = new Intent(
												SummaryScreen.this,
												HomeActivityList.class);
									else if (Constant.HOME_SCREEN == 1)
										intent = new Intent(
										SummaryScreen.this,
												HomeActivity.class);
									else
										intent = new Intent(
												SummaryScreen.this,
												SalesPurchaseButtonActivity.class);
									// The session id travels as the "session" extra so the home
									// screen keeps the same login session.
									intent.putExtra("session",
											sessionId);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
									// setFlags replaces the whole flag set, so after this line the
									// intent carries only NEW_TASK and CLEAR_TOP.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					AlertDialog alert = builder.show();
					alert.show();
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

	/**
	 * Click handler for the submit button. It only starts validation; the actual sending begins in
	 * onValidationSucceeded.
	 */
	public void onSubmit(View v) {
		validator.validate();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
			Log.d(TAG, "Rest onBackPressed ");
			// When checking out, the check-in views are shown again, the check-out views are
			// hidden and home opens. Otherwise every SimpleWidgetProvider widget is refreshed and
			// the screen closes.
			if (ischeckout){
				linearcheckin.setVisibility(View.VISIBLE);
				btncheckin.setVisibility(View.VISIBLE);
				btncheckout.setVisibility(View.GONE);
				linearcheckout.setVisibility(View.GONE);
				Wellenix.getInstance().startHomeActivity(this, sessionId,
						false);
			} else {
				// Widgets are refreshed in two ways: onUpdate is called directly on a new provider
				// instance, and an APPWIDGET_UPDATE broadcast carrying all the provider's widget
				// ids is sent.
				Intent intent = new Intent(SummaryScreen.this, SimpleWidgetProvider.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), SimpleWidgetProvider.class));
				final SimpleWidgetProvider myWidget = new SimpleWidgetProvider();
				myWidget.onUpdate(SummaryScreen.this, AppWidgetManager.getInstance(this), ids);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				sendBroadcast(intent);
				finish();

			}


	}

	@Override
	public void onValidationSucceeded() {


	    UserLoginDTO loginDetails = new UserLoginDTO();
		String summary = edtSummary.getText().toString();

		String date = tvDisplayDate.getText().toString();

		 // Runs only for a non-empty summary and a known user name. That name is sent as both the
		 // name and the salesman name.
		 if (summary!= null
				&& summary.length() > 0
				&& Wellenix.getInstance().getPrefs()
                    .getCustomerName() != null) {
				SummaryTask task = new SummaryTask(summary,Wellenix.getInstance().getPrefs().getCustomerName());

				task.execute();
		}
	}
	/**
	 * Shows a yes/no confirmation dialog on the UI thread. Both buttons clear the dialog flag,
	 * return RESULT_OK to the calling activity and close this screen.
	 */
	public void showAlert() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;


					final AlertDialog alertDialog = new AlertDialog.Builder(
							SummaryScreen.this).create();

					LayoutInflater inflater = getLayoutInflater();

					View dialogView = inflater.inflate(
							R.layout.payment_confirm_check, null);

					TextView confirm_check = (TextView) dialogView
							.findViewById(R.id.confirm_check);
					Button submit_yes = (Button) dialogView
							.findViewById(R.id.submit_yes);
					Button submit_no = (Button) dialogView
							.findViewById(R.id.submit_no);

					submit_yes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isDialogDisplayed = false;
							Intent in = new Intent(SummaryScreen.this,
									OrderScreen3.class);
							in.putExtra("payustart", false);
							setResult(RESULT_OK);
							finish();

						}
					});
					submit_no.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isDialogDisplayed = false;
							Intent in = new Intent(SummaryScreen.this,
									OrderScreen3.class);
							in.putExtra("payustart", true);
							setResult(RESULT_OK);
							finish();

						}
					});
					alertDialog.setView(dialogView);

					alertDialog.show();

				}
			});

		} catch (Exception e) {
			Log.d("", "showAlert Exception" + e.getMessage());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "Rest onResume ");
		// all_path is only logged here. When it is null, nothing but the resume log line is
		// written.
		if (all_path != null) {

			Log.d(TAG, "Rest onResume  all_path length "
					+ all_path.length);

		}
	}

	@Override
	public void onValidationFailed(View view, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		// An EditText gets focus and an inline error holding the rule's message. Any other view
		// type gets a short toast instead.
		if (view instanceof EditText) {
			view.requestFocus();
			((EditText) view).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Safe to call more than once: the null and isShowing checks make later calls after the first
	 * dismissal do nothing apart from logging.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		Log.d(TAG, "Rest hideProgress : ");

	}
	/**
	 * Sends one summary off the UI thread. The summary and name are captured at construction, so
	 * later edits to the field do not change the request. The execute arguments are ignored, and
	 * the result is always null.
	 */
	private class SummaryTask extends AsyncTask<String, Void, String> {
		private String summary;
		private String name;

		public SummaryTask(String summary,String name) {
			this.summary = summary;
			this.name = name;
		}
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is created on the UI thread before the work starts. onPostExecute and
			// post both dismiss it through hideProgress.
			progressDialog = new ProgressDialog(SummaryScreen.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

		}

		protected String doInBackground(String... urls) {
			try {
				// Query values are percent-encoded so that '&', '=' or '#' in the text cannot break the URL
				String serverUrl = Constant.SUMMARY_URL
				+ "?name=" + Uri.encode(name)
						+ "&" + "summary=" + Uri.encode(summary)
						+ "&" + "customerid=" +Wellenix.getInstance().getPrefs().getCustomerID()
						+ "&" + "salesmanname=" + Uri.encode(Wellenix.getInstance().getPrefs().getCustomerName())
				;

				Log.d(TAG, "Rest doInBackground serverUrl "
						+ serverUrl);
				// The "kk" pattern gives hours 01 to 24. Locale.ENGLISH keeps the digits and
				// format the same on every device locale.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
				String updateDate = sdf.format(date);
				// The summary and its date are written to prefs before the request is sent, so
				// they are kept even if sending fails.
				Wellenix.getInstance().getPrefs().setSummary(summary);
				Wellenix.getInstance().getPrefs()
				.setSummaryDate(updateDate);
				serverUrl = serverUrl.replaceAll(" ", "%20");
				Log.d(TAG,
						"Rest doInBackground serverUrl afterchange "
								+ serverUrl);
				Log.d(TAG,
						"Rest doInBackground serverUrl summary "
								+ Wellenix.getInstance().getPrefs()
								.getSummary());

				// The same four values are sent again as a form body. HashMap iteration order is
				// undefined, so the order of pairs in the body can differ between runs.
				Map<String, String> params = new HashMap<String, String>();

                params.put("name", name );
				params.put("summary", summary );
				params.put("salesmanname", Wellenix.getInstance().getPrefs()
						.getCustomerName());
				params.put("customerid", Wellenix.getInstance().getPrefs()
						.getCustomerID());
				// post handles the reply and its own errors. Anything else thrown here reaches the
				// catch below, is logged, and leaves onPostExecute to hide the dialog.
				post(serverUrl, params);
				Log.d(TAG, "Rest message post done ");

			} catch (Exception e) {
				Log.d(TAG, "Rest exception " + e);
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest onPostExecute : ");
			hideProgress();
		}

	}

	public void onRefreshCall(View v) {


	}
	/**
	 * Sends the request and handles the reply. It runs on the AsyncTask worker thread, so anything
	 * touching the UI goes through runOnUiThread (see showError). A bad URL becomes an
	 * IllegalArgumentException, and an IOException is logged, hides the progress dialog and shows an
	 * error.
	 */
	private void post(String endpoint, Map<String, String> params)  {
		try {
			Log.d(TAG, "Rest inside post");
			URL url;
			try {
				url = new URL(endpoint);
				Log.d(TAG, "Rest inside post url" + url);

			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("invalid url: " + endpoint);
			}
			StringBuilder bodyBuilder = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = params.entrySet()
					.iterator();
			// constructs the request body using the parameters
			while (iterator.hasNext()) {
				Map.Entry<String, String> param = iterator.next();
				// Only values are percent-encoded; keys are written as they are. For example, a
				// summary of "a b&c" becomes "summary=a%20b%26c".
				bodyBuilder.append(param.getKey()).append('=')
						.append(Uri.encode(param.getValue()));
				if (param.getKey().equals("name")) {
					String name = param.getValue();
				}

				if (iterator.hasNext()) {
					bodyBuilder.append('&');
				}
			}
			String body = bodyBuilder.toString();
			// After Uri.encode the values hold no spaces, so this affects only spaces in keys.
			body = body.replace(" ", "%20");
			Log.d(TAG, "Rest Posting '" + body + "' to " + url);
			// getBytes uses the platform default charset, which is UTF-8 on Android and matches
			// the charset in the Content-Type header.
			byte[] bytes = body.getBytes();
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// The fixed length equals the body's byte count, so the body is streamed without
				// chunking. Writing a different number of bytes would make the connection fail.
				conn.setFixedLengthStreamingMode(bytes.length);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();

				// getResponseCode is only logged. For error statuses, getInputStream throws an
				// IOException, which reaches the catch below and shows unknown_error.
				int status = conn.getResponseCode();
				Log.d(TAG, "Rest status : " + status);

				InputStream inputStream = conn.getInputStream();
				if (inputStream != null) {
					ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
					int byteRead;
					// Reads the reply one byte at a time into memory. The whole body is then
					// decoded with the default charset.
					while ((byteRead = inputStream.read()) != -1) {
						msgBytes.write(byteRead);
					}
					Log.d(TAG, "Rest msgBytes : " + msgBytes.toByteArray());
					Log.d(TAG,
							"Rest msgBytes responseBytes.toByteArray() : "
									+ msgBytes.toByteArray());
					String message = new String(msgBytes.toByteArray());
					Log.d(TAG, "Rest message : " + message);
					hideProgress();
					Log.d(TAG,
							"Rest message istrackinfo : " + istrackinfo);

					if (!istrackinfo) {
						// The reply body must be exactly the text "200". A trailing newline or any
						// other text counts as a failure and shows invalid_request.
						if (message.equals("200")) {
							Intent intent;
							if (Constant.HOME_SCREEN == 0)
								intent = new Intent(
										SummaryScreen.this,
										HomeActivityList.class);
							else if (Constant.HOME_SCREEN == 1)
								intent = new Intent(
										SummaryScreen.this,
										HomeActivity.class);
							else
								intent = new Intent(
										SummaryScreen.this,
										SalesPurchaseButtonActivity.class);
							intent.putExtra("session",
									sessionId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

						} else {
							showError(R.string.invalid_request);

						}
						// Runs after both the success and the failure outcome, refreshing all
						// SimpleWidgetProvider widgets the same way onBackPressed does.
						Intent intent = new Intent(SummaryScreen.this, SimpleWidgetProvider.class);
						intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
						int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), SimpleWidgetProvider.class));
						final SimpleWidgetProvider myWidget = new SimpleWidgetProvider();
						myWidget.onUpdate(SummaryScreen.this, AppWidgetManager.getInstance(this), ids);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
						sendBroadcast(intent);
					}

				} else {
					if (!istrackinfo) {
						hideProgress();
						showError(R.string.unknown_error);
					}
				}
				Log.d(TAG, "Rest post final  : ");

			} catch (IOException e) {
				e.printStackTrace();
				hideProgress();
				if (!istrackinfo) {
					showError(R.string.unknown_error);
				}
			} finally {
				Log.d(TAG, "Rest message finally  : ");

				// disconnect runs whether the request succeeded or failed. hideProgress is
				// repeated here so that the dialog is also dismissed on paths that skipped it
				// earlier.
				if (conn != null) {
					conn.disconnect();
					hideProgress();
				}
			}
		} catch (Throwable th) {
			throw th;
		}
	}


}
