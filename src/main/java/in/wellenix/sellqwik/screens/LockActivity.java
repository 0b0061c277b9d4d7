/*
 * Keeps the user on a screen that collects a start date, an end date and a reason, and sends them
 * to the server. The date buttons open pickers that write day-month-year text into the date
 * fields. The submit handler runs the annotation-based validator, and only on success does
 * CustomerCallTask run. That task shows a progress dialog, builds an encoded query string and a
 * form body from the same four values, and calls post(), which reads the reply and shows a result
 * dialog. Back presses only show a toast, and the drawer and home button are disabled, so the user
 * leaves through a dialog's OK button.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LockActivity extends BaseActivity implements View.OnClickListener, Validator.ValidationListener {

	DatePickerDialog datePickerDialog;

	Button btn_start_date;
	Button btn_end_date;
	/**
	 * Hold today's date to preset a picker; they are refreshed on every date-button click, so each
	 * picker opens at the current day.
	 */
	private int mYear, mMonth, mDay;
	
	@Required(order = 1, message = "Select start Date")
	EditText edtstart_date;

	@Required(order = 2, message = "Select end Date")
	EditText edtend_date;

	@Required(order = 11, message = "enter reason")
	EditText edtComments;

	boolean ispopup;
	Calendar c;
	Validator validator;
	/**
	 * Shared by the task and hideProgress; it is nulled once dismissed, so later hideProgress
	 * calls from post(), its finally block or onPostExecute do nothing.
	 */
	ProgressDialog progressDialog;

	String TAG = AboutClass.class.getName();

	Button btn_OK;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_activity);

		// When the launching intent has no "ispopup" extra this defaults to true, so the
		// report-error dialog shows unless the caller passes false.
		ispopup = getIntent().getBooleanExtra("ispopup", true);
		if (ispopup) {
			showMessage(R.string.report_error);
		}

		// Hiding the home and up affordances, together with the locked drawer, leaves no
		// navigation route off this screen.
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		//To disable the drawer and lock it:
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


		btn_end_date = (Button)findViewById(R.id.btn_end_date);
		btn_start_date = (Button)findViewById(R.id.btn_start_date);
		btn_OK = (Button) findViewById(R.id.btn);

		edtstart_date = (EditText)findViewById(R.id.edtstart_date);
		edtend_date = (EditText)findViewById(R.id.edtend_date);

		edtComments = (EditText) findViewById(R.id.edtComments);


		btn_start_date.setOnClickListener(this);
		btn_end_date.setOnClickListener(this);
		validator = new Validator(this);
		validator.setValidationListener(this);

	}

	@Override
	public void onBackPressed()
	{
		// Super is never called, so the back key does not finish the activity.
		backButtonHandler();
		return;
	}

	public void backButtonHandler()
	{
		Toast.makeText(getApplicationContext(),"You have not reported for more than 3 days. Please specify ", Toast.LENGTH_SHORT).show();
		return;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);

		// The shared menu's refresh action is hidden on this screen.
		menu.findItem(R.id.action_refresh).setVisible(false);
		return true;
	}

	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_end_date:

				// Get Current Date
				c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);


				datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{


						// DatePicker months are zero-based, so a picked March arrives as 2 and is
						// written as 3; for example, day 5 gives text that starts with "5-3-".
						monthOfYear =  monthOfYear  + 1;
						Log.d("", "Wellenix onDateSet dayOfMonth :" + dayOfMonth + " monthOfYear:"+ monthOfYear +  " year :" + year);
						edtend_date.setText(dayOfMonth + "-"
								+ (monthOfYear) + "-" + year);


					}

				}, mYear, mMonth, mDay);
				datePickerDialog.show();

				break;
			case R.id.btn_start_date:

				// Get Current Date
				c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);


				// Same flow as the end-date picker, but it writes into the start-date field.
				datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
					{


						monthOfYear =  monthOfYear  + 1;
						Log.d("", "Wellenix onDateSet dayOfMonth :" + dayOfMonth + " monthOfYear:"+ monthOfYear +  " year :" + year);
						edtstart_date.setText(dayOfMonth + "-"
								+ (monthOfYear) + "-" + year);


					}

				}, mYear, mMonth, mDay);
				datePickerDialog.show();

				break;
		}



	}

	/**
	 * Has the View-argument signature of a layout onClick handler, and btn_OK gets no listener in
	 * onCreate; it only starts validation, and the outcome arrives in onValidationSucceeded or
	 * onValidationFailed.
	 */
	public void onSubmit(View v) {
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {

		String lorcomments = edtComments.getText().toString();
		String startdate = edtstart_date.getText().toString();
		String enddate = edtend_date.getText().toString();

		// The reason is stored in preferences before sending, so it is kept even when the request
		// later fails.
		Wellenix.getInstance().getPrefs().setCheckincheckoutComments(lorcomments);
		Log.d(TAG, "Rest summaryAlaram getCheckincheckoutComments : " + Wellenix.getInstance().getPrefs().getCheckincheckoutComments());
		// The salesman name is read from the stored customer-name preference, not from this
		// screen.
		String salesmanname = Wellenix.getInstance().getPrefs().getCustomerName();

		// Editable.toString() does not return null, so of these four values only the preference
		// value can stop the request here.
		if((lorcomments!=null)&&(startdate!=null)&&(enddate!=null)&&(salesmanname!=null))
		{
			// calling URL
			new CustomerCallTask(lorcomments, startdate, enddate,salesmanname ).execute();
		}

	}
	/**
	 * The four values reach the task through constructor fields, not through execute() arguments.
	 */
	private class CustomerCallTask extends AsyncTask<String, Void, String> {
		private String salesmanname;
		private String comments;
		private String checkintime;
		private String checkouttime;
		public CustomerCallTask(String comments, String startdate, String enddate,String salesmanname)
		{
			this.comments = comments;
			// The start and end dates are sent to the server under the checkintime and
			// checkouttime names.
			this.checkintime = startdate;
			this.checkouttime = enddate;
			this.salesmanname = salesmanname;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is up before any network
			// work starts.
			progressDialog = new ProgressDialog(LockActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();

			Log.d(TAG, "Rest UpdateTask1 PROGRESS "  );

		}

		@Override
		protected String doInBackground(String... params) {

			try
			{
				Wellenix.getInstance().getPrefs().getUserLoginDTO();

				final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				final String deviceId = tm.getDeviceId();

				// The same four values go both in the query string and in the body. Each value is
				// URL-encoded, so '&', '=' or '#' inside a comment stay part of that value.
				String checkincheckouturl =  Constant.CHECKINCHECKOUT_URL + "?"
						+"salesmanname=" +  urlEncode(salesmanname)
						+ "&comment=" + urlEncode(comments)
						+ "&checkintime=" + urlEncode(checkintime)
						+ "&checkouttime=" + urlEncode(checkouttime) ;

				Log.d(TAG, "Rest doInBackground serverUrl " + checkincheckouturl);

				// URLEncoder already turns spaces into '+', so this replacement only changes
				// spaces that appear in the constant base URL.
				checkincheckouturl = checkincheckouturl.replaceAll(" ", "%20");
				Log.d(TAG, "Rest doInBackground serverUrl afterchange " + checkincheckouturl);

				// A HashMap keeps no insertion order, so the body's parameter order can differ
				// from the query string's.
				Map<String, String> commentmap = new HashMap<String, String>();

				commentmap.put("checkintime", checkintime);
				commentmap.put("checkouttime", checkouttime);
				commentmap.put("salesmanname", salesmanname);
				commentmap.put("comment", comments);

				// post() runs synchronously on this background thread and shows its own result
				// dialog.
				post(checkincheckouturl , commentmap );

				Log.d(TAG, "Rest message post done "  );

			} catch (Exception e) {
				// Catches what post() does not handle itself, such as its IllegalArgumentException
				// for a malformed URL; showMessage posts its dialog to the UI thread.
				Log.d(TAG, "Rest exception " + e);
				hideProgress();
				showMessage(R.string.unknown_error);
			}

			// No result is passed on; onPostExecute only uses the call to close the dialog.
			return null;
		}

		/**
		 * Runs after doInBackground and closes the progress dialog, also when the task failed
		 * before post() could close it.
		 */
		@Override
		protected void onPostExecute(String result) {

			Log.d(TAG, "Rest onPostExecute : " );
			hideProgress();
		}

	}

	/**
	 * After the first dismissal progressDialog is null, so repeated calls only log.
	 */
	public void hideProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		Log.d(TAG, "Rest hideProgress : "  );

	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
	 * unchecked; a null value makes URLEncoder throw.
	 */
	private String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Sends the parameters to the server and shows the result.
	 *
	 * @param endpoint request address.
	 * @param params   request parameters.
	 *
	 * @throws IllegalArgumentException if the endpoint is not a valid URL.
	 */

	private void post(String endpoint, Map<String, String> params) {
		URL url;

		Log.d(TAG, "Rest inside post");
		try {
			url = new URL(endpoint);

			Log.d(TAG, "Rest inside post url" + url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		// Builds key=encodedValue pairs and adds '&' only when another entry follows; for example,
		// comment "a&b" and salesmanname "x y" give "comment=a%26b&salesmanname=x+y", in whatever
		// order the map yields.
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet()
				.iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(urlEncode(param.getValue()));

			if(param.getKey().equals("doctorname"))
			{
				String modified = param.getValue();


			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}

			if(param.getKey().equals("name"))
			{
				String modified = param.getValue();


			}
		}
		String body = bodyBuilder.toString();

		Log.d(TAG, "Rest Posting '" + body + "' to " + url);
		// After URL encoding the body is ASCII, so its byte count equals its length.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming must be set before the output stream is opened, and exactly
			// this many bytes must then be written.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			Log.d(TAG, "Rest status : " + status);

			InputStream inputStream = conn.getInputStream();
			if (inputStream != null) {
				ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
				// Copies the reply one byte at a time until read() returns -1 at end of stream.
				for (int nextByte = inputStream.read(); nextByte != -1; nextByte = inputStream
						.read()) {
					responseBytes.write(nextByte);
				}
				byte[] msgBytes = responseBytes.toByteArray();
				Log.d(TAG, "Rest msgBytes : " + msgBytes);
				Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : "
						+ responseBytes.toByteArray());
				// Decodes with the platform default charset, which is UTF-8 on Android.
				String message = new String(msgBytes);
				Log.d(TAG, "Rest message : " + message);
				// The progress dialog is closed before either result dialog appears.
				hideProgress();

				// Success is decided by the response body being exactly the text "200", not by the
				// HTTP status. A 4xx or 5xx status makes getInputStream throw, which lands in the
				// IOException branch, where an error dialog is shown.
				if(message.equals("200") )
				{

					// Both showError outcomes return the user to the home screen when OK is
					// pressed.
					showError(R.string.meeting_success);


				}
				else
				{
					showError(R.string.invalid_request);
				}
			} else {
				hideProgress();
				showError(R.string.unknown_error);
			}

			Log.d(TAG, "Rest post final  : " );

		}
		catch (IOException e) {
			Log.d(TAG, "Rest post final ecxeption : e" + e);
			hideProgress();
			showMessage(R.string.unknown_error);
		} finally {
			Log.d(TAG, "Rest message finally  : " );
			// Disconnecting releases the connection; this hideProgress call matters only when an
			// unchecked exception skipped the earlier calls.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}

		}

	}





	/**
	 * Can be called from any thread because the dialog is built inside runOnUiThread. The
	 * inherited isDialogDisplayed flag is set while the dialog shows and cleared by OK or by
	 * CLEAR_DIALOG_FLAG on cancel. OK also starts the home activity, which is how a finished
	 * submission leaves this screen.
	 */
	public void showError(final int messageId) {
		try {

			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed=true;
					AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
					builder.setTitle(getResources().getString(messageId));
					builder.setPositiveButton(R.string.ok,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									isDialogDisplayed=false;
									dialog.dismiss();

									Wellenix.getInstance().startHomeActivity(getApplicationContext(), null, false);
								}
							});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

					builder.show();

				}});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same kind of dialog as showError, but its specify_reason button only dismisses
	 * it, leaving the user on this screen to fill in the form.
	 */
	public void showMessage(final int messageId) {
		try {

			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed=true;
					AlertDialog.Builder builder = new AlertDialog.Builder(LockActivity.this);
					builder.setTitle(getResources().getString(messageId));
					builder.setPositiveButton(R.string.specify_reason,
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									isDialogDisplayed=false;
									dialog.dismiss();
								}
							});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

					builder.show();

				}});
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

}
