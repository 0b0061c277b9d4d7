/*
 * Shows a customer capture form, validates it and sends the entered details to a server on a
 * background task. The state field's dropdown comes from a string array resource, and submit can
 * first require the typed state to match an entry in it. A successful validation stores the state
 * in the saved login data and, depending on flags, either starts CustomerCallTask or goes straight
 * to the home screen. The task collects the field values on the UI thread, then builds a query URL
 * and a form body in the background through enc and post. A trimmed reply of "200" opens the home
 * screen, and other outcomes show a dialog via showMyDialog.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Registered as its own validation listener in onCreate, so validator.validate() calls back into
 * onValidationSucceeded or onValidationFailed here.
 */
public class CaptureCustomerActivity extends Activity implements
		Validator.ValidationListener {

	public static final String TAG = "CaptureCustomerActivity";
	public String toNumberValue = "";
	public String toemailValue = "";
	/**
	 * Created in onPreExecute and set back to null by hideProgress, so a null value means no
	 * dialog is open.
	 */
	ProgressDialog progressDialog;
	UserLoginDTO dto;
	ArrayAdapter<String> adapterTOC, adapterState;

	String[] array_toc;
	String[] array_state;

	String sessionId;
	Button btnSave;

	/**
	 * The validator reads these annotations on the fields and checks them in order, reporting one
	 * failed field and rule per validate() call.
	 */
	@Required(order = 1, message = "Enter Enter Name")
	EditText edtName;

	@Required(order = 2, message = "Enter Mobile Number")
	EditText edtMobileno;

	@Required(order = 3, message = "Enter Address")
	EditText edtaddress;

	@Required(order = 4, message = "Enter City")
	EditText edtCity;
	
	@Required(order = 5, message = "Enter Profession")
	EditText edtProfession;

	@Email(order = 6, message = "Enter proper email id.")
	EditText edtEmail;

	@Required(order = 7, message = "Select Your State")
	AutoCompleteTextView autoState;

	@Required(order = 8, message = "Enter Type of Customer")
	AutoCompleteTextView autoTOC;

	@Required(order = 7, message = "Enter pincode")
	EditText edtpincode;

	LinearLayout progressbar, animatedloader;
	GifMovieView gifview;
	Validator validator;
	String selectedstate;
	/**
	 * Starts false and nothing in this class sets it, so post always takes the branch that acts on
	 * the server reply.
	 */
	boolean istrackinfo = false;
	boolean isGeneratePin;
	/**
	 * Set true while a showMyDialog dialog is open and false again when its OK button is tapped.
	 */
	boolean isDialogDisplayed = false;
	/**
	 * Views must be bound before the adapters, listeners and validator are set up, since each of
	 * them reads the fields assigned here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Inside Oncreate of captureCustomer");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_customer_activity);
		// The session extra may be absent; this class only stores it, and the home screen is later
		// opened with Wellenix's session id or null instead.
		sessionId = getIntent().getStringExtra("session");
		array_state = getResources().getStringArray(R.array.array_state);
		array_toc = getResources().getStringArray(R.array.array_toc);
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
		edtpincode = (EditText) findViewById(R.id.edtpincode);
		edtName = (EditText) findViewById(R.id.edtName);
		edtMobileno = (EditText) findViewById(R.id.edtMobileno);
		edtCity = (EditText) findViewById(R.id.edtCity);
		autoState = (AutoCompleteTextView) findViewById(R.id.autoState);
		edtProfession = (EditText) findViewById(R.id.edtProfession);
		edtaddress = (EditText) findViewById(R.id.edtaddress);
		autoTOC = (AutoCompleteTextView) findViewById(R.id.autoTOC);
		edtEmail = (EditText) findViewById(R.id.edtEmail);

		adapterState = new ArrayAdapter<String>(CaptureCustomerActivity.this,
				R.layout.simple_dropdown_text_auto, R.id.item, array_state);
		// A threshold of 1 means state suggestions appear after the first typed character.
		autoState.setThreshold(1);
		autoState.setAdapter(adapterState);
		Log.d(TAG,"Outside methods autoState = "+autoState);
		autoState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "Inside autoState.setOnItemSelectedListener ");
				String text = (String) parent.getAdapter()
						.getItem(position);
				Toast.makeText(CaptureCustomerActivity.this, " State : " + text,
						Toast.LENGTH_LONG).show();
				autoState.setText(text);
				Log.d(TAG, "Rest doInBackground selectedstate " + selectedstate);
				Log.d(TAG, "Inside autoState.setOnItemSelectedListener ");

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.d(TAG, "Inside autoState.onNothingSelected ");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		});
		
		// Only a tap on a dropdown entry stores selectedstate; text typed by hand leaves it
		// unchanged, and submission reads the field text instead.
		autoState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.d(TAG, "Inside autoState.setOnItemClickListener ");
				String text = (String) parent.getAdapter()
						.getItem(position);
				Toast.makeText(CaptureCustomerActivity.this, " State : " + text,
						Toast.LENGTH_LONG).show();
				selectedstate = text;
				autoState.setText(text);

			}
		});

		adapterTOC = new ArrayAdapter<String>(CaptureCustomerActivity.this,
				R.layout.simple_dropdown_text_auto, R.id.item, array_toc);
		autoTOC.setThreshold(0);
		autoTOC.setAdapter(adapterTOC);

		// The focus and touch listeners open the full type-of-customer list directly, so the user
		// can pick without typing.
		autoTOC.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					autoTOC.showDropDown();
			}
		});

		autoTOC.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the normal touch handling, such as cursor placement and
				// focus, still run.
				autoTOC.showDropDown();
				return false;
			}
		});

		autoTOC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			}
		});
		autoTOC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = (String) parent.getAdapter().getItem(position);
				Toast.makeText(CaptureCustomerActivity.this,
						" Type of Customer : " + text, Toast.LENGTH_LONG)
						.show();
				autoTOC.setText(text);
			}
		});
		btnSave = (Button) findViewById(R.id.btn1);
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
		
		// The validator must be attached after the annotated fields are bound, because it reads
		// their views when validate() runs.
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	/**
	 * The two dropdown fields are not cleared here, so a chosen state and customer type remain
	 * after onStart.
	 */
	public void clearText() {
		edtName.setText("");
		edtMobileno.setText("");
		edtCity.setText("");
		edtEmail.setText("");
		edtaddress.setText("");
		edtProfession.setText("");
		edtpincode.setText("");
	}

	public void onSubmit(View b) {
		
		// When the flag is on, the state text must equal an entry of array_state, ignoring case,
		// before any other validation runs. For example, text not found in the array shows a toast
		// and validate() is never called.
		if (Constant.ENABLE_CHECKING_CORRECT_STATE_AT_LAUNCH)
		{
			boolean isValidState=false;
			// The loop does not stop at a match; the flag only moves from false to true, so
			// scanning the whole array gives the same result.
			for (int i=0; i<array_state.length; i++)
			{
				if(autoState.getText().toString().equalsIgnoreCase(array_state[i]))
				{
					isValidState=true;
				}
			}
			if (isValidState==true)
			{
				validator.validate();
			}
			else
			{
				Toast.makeText(CaptureCustomerActivity.this, " Select Valid a State ",
						Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			validator.validate();
		}
	}

	/**
	 * super.onBackPressed() finishes this screen, then the home activity is opened with no session
	 * id.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Wellenix.getInstance().startHomeActivity(getApplicationContext(),
				null, false);
	}

	/**
	 * No menu resource is inflated, so the options menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Runs only after every annotated rule passes. Values are read from the views here, on the UI
	 * thread, and handed to the task as plain strings.
	 */
	@Override
	public void onValidationSucceeded() {

		new UserLoginDTO();
		String name = edtName.getText().toString();

		String mobileno = edtMobileno.getText().toString();

		String city = edtCity.getText().toString();
		
		String state = autoState.getText().toString();
		Log.d(TAG, "Rest doInBackground selectedstate " + state);


		String toc = autoTOC.getText().toString();

		String emailid = edtEmail.getText().toString();

		String address = edtaddress.getText().toString();

		String profession = edtProfession.getText().toString();

		String pincode = edtpincode.getText().toString();

		// The state is saved in the stored login data before the connectivity check, so it is kept
		// even when the device is offline.
		UserLoginDTO savedDto = Wellenix.getInstance().getPrefs()
				.getUserLoginDTO();
		
		savedDto.setState(state);
		Wellenix.getInstance().getPrefs()
				.setUserLoginDTO(savedDto);
		if (Wellenix.getInstance().isConnectingToInternet()) {

			// When sending is on, the client type stored is the entered name; otherwise it is the
			// state, and no network request is made.
			if (Constant.SEND_CUSTOMER_DATA) {

				Wellenix.getInstance().getPrefs().setclientType(name);
				
				new CustomerCallTask(name, mobileno, city, state, toc, emailid,
						address, profession, pincode).execute();
			} else {
				Wellenix.getInstance().getPrefs().setclientType(state);
				Wellenix.getInstance().startHomeActivity(
						CaptureCustomerActivity.this,
						Wellenix.getInstance().getSessionId(), false);

			}

		} else {
			showMyDialog(R.string.no_internet);
		}
	}

	/**
	 * Runs each time the activity becomes visible, so returning to this screen empties the text
	 * fields.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		clearText();
	}

	/**
	 * Fires for the first rule that fails. AutoCompleteTextView extends EditText, so the state and
	 * customer type fields also get the inline error.
	 */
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

	/**
	 * Safe to call more than once: after the first dismissal the field is null and later calls
	 * only log. post and onPostExecute both rely on this.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG, "Rest hideProgress : ");
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * the worker never reads the form views, only the copied strings.
	 */
	private class CustomerCallTask extends AsyncTask<String, Void, String> {
		private String name, mobileno, city, state, toc, emailid, address,
				profession, pincode;

		public CustomerCallTask(String name, String mobileno, String city,
				String state, String toc, String emailid, String address,
				String profession, String pincode) {
			this.name = name;
			this.mobileno = mobileno;
			this.city = city;
			this.state = state;
			this.toc = toc;
			this.emailid = emailid;
			this.address = address;
			this.profession = profession;
			this.pincode = pincode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CaptureCustomerActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		/**
		 * Any exception, including the IllegalArgumentException post throws for a bad URL, is
		 * logged and swallowed; the result is always null.
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				String serverUrl = "";
				// With ENABLE_DOWNLOAD_PDF on, the query string also carries address, pincode and
				// profession; otherwise only the six basic fields are sent.
				if (Constant.ENABLE_DOWNLOAD_PDF) {
					serverUrl = Constant.SUBSCRIBE_OFFERS_URL + "?name="
							+ enc(name) + "&telephone=" + enc(mobileno) + "&city=" + enc(city)
							+ "&state=" + enc(state) + "&typeofcustomer=" + enc(toc) +
							"&address=" + enc(address) + "&pincode=" + enc(pincode)
							+ "&profession=" + enc(profession) + "&email=" + enc(emailid);
					Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
				} else {
					serverUrl = Constant.CUSTOMERDATA_URL + "?name=" + enc(name)
							+ "&telephone=" + enc(mobileno) + "&city=" + enc(city)
							+ "&state=" + enc(state) + "&typeofcustomer=" + enc(toc)
							+ "&email=" + enc(emailid);
					Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
				}

				// Values are URL-encoded above; any space still left in the endpoint is escaped
				// here. For example "New Delhi" becomes "New%20Delhi".
				serverUrl = serverUrl.replaceAll(" ", "%20");
				Log.d(TAG, "Rest doInBackground serverUrl afterchange "
						+ serverUrl);
				final Map<String, String> data = new HashMap<String, String>();
				// The body does not mirror the query string in the download branch: state and
				// typeofcustomer appear only in the URL.
				if (Constant.ENABLE_DOWNLOAD_PDF) {
					data.put("name", name);
					data.put("telephone", mobileno);
					data.put("city", city);
					data.put("address", address);
					data.put("profession", profession);
					data.put("pincode", pincode);
					data.put("email", emailid);
					post(serverUrl, data);

				} else {
					data.put("name", name);
					data.put("telephone", mobileno);
					data.put("city", city);
					data.put("state", state);
					data.put("typeofcustomer", toc);
					data.put("email", emailid);
					post(serverUrl, data);

				}

				Log.d(TAG, "Rest message post done ");
			}

			catch (Exception ex) {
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
	 * Runs on the task's worker thread. It writes the form body, reads the full reply and chooses
	 * the next screen or a dialog from the reply text.
	 */
	private void post(String endpoint, Map<String, String> params) {
		Log.d(TAG, "Rest inside post");
		URL url;
		try {
			url = new URL(endpoint);
			Log.d(TAG, "Rest inside post url" + url);
		} catch (MalformedURLException e) {
			// Turns the checked MalformedURLException into an unchecked one, which the task's
			// catch-all handler absorbs.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		// HashMap order is unspecified, so field order in the body may vary. Values are
		// URL-encoded before they are joined.
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Each value goes through enc, so the body contains only ASCII; for example name "A B"
			// becomes name=A%20B.
			bodyBuilder.append(param.getKey()).append('=')
					.append(enc(param.getValue()));

			if (param.getKey().equals("name")) {
				String value = param.getValue();
			}

			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();

		Log.d(TAG, "Rest Posting '" + body + "' to " + url);

		// Since the body is percent-encoded ASCII, its byte count equals its character count under
		// any common charset.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming requires exactly bytes.length bytes to be written; writing a
			// different count makes the request fail.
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
			// HttpURLConnection throws IOException here for error statuses, which sends control to
			// the catch block and the unknown error dialog.
			InputStream is = conn.getInputStream();
			if (is != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int read = 0;
				// Reads one byte at a time until the stream ends, collecting the whole reply in
				// memory.
				while ((read = is.read()) != -1) {
					baos.write(read);
				}
				byte[] msgBytes = baos.toByteArray();
				Log.d(TAG, "Rest msgBytes : " + msgBytes);
				Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : "
						+ baos.toByteArray());
				String message = new String(msgBytes);
				Log.d(TAG, "Rest message : " + message);

				// The dialog is closed before a new screen or an error dialog is shown.
				hideProgress();
				Log.d(TAG, "Rest post final  message.equals(200) : "
						+ (message.trim().equalsIgnoreCase("200")));
				Log.d(TAG, "Rest post final !istrackinfo : " + (!istrackinfo));

				if (!istrackinfo) {
					// The reply body, not the HTTP status, decides the result. For example,
					// "200\n" trims to "200" and opens home, while "OK" shows the invalid request
					// dialog.
					if (message.trim().equals("200")) {
						Log.d(TAG, "Rest post final  message.equals(200)  inside if: "
								+ message.equalsIgnoreCase("200"));
						Wellenix.getInstance().startHomeActivity(
								getApplicationContext(), null, false);
						finish();
					} else {
						Log.d(TAG, "Rest post final  message.equals(200)  inside else : "
								+ message.equalsIgnoreCase("200"));
						showMyDialog(R.string.invalid_request);
					}

				} else if (istrackinfo) {

				}

			} else if (!istrackinfo) {
				hideProgress();
				showMyDialog(R.string.unknown_error);
			}
			Log.d(TAG, "Rest post final  : ");

		} catch (IOException e) {
			Log.d(TAG, "Rest post final  exception : " + e);
			hideProgress();
			showMyDialog(R.string.unknown_error);

		} finally {
			Log.d(TAG, "Rest message finally  : ");
			// Disconnecting and hiding progress happen on every path that opened a connection,
			// including after an IOException.
			if (conn != null) {
				conn.disconnect();
				hideProgress();

			}
		}
	}

	/**
	 * Encodes a value as UTF-8 form data, with spaces as %20 instead of +. For example "New Delhi"
	 * gives "New+Delhi", then "New%20Delhi". A literal "+" in the input is already encoded as %2B,
	 * so only spaces are changed.
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw value if the charset is not supported.
			return value;
		}
	}

	/**
	 * Takes a string resource id; callers include post, which runs on the worker thread.
	 */
	public void showMyDialog(final int message) {
		try {
			// Building and showing the dialog is posted to the UI thread, because post calls this
			// method from the background task.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stays true until the user taps OK; closing the dialog another way does not
					// reset it.
					isDialogDisplayed = true;

					AlertDialog.Builder adb = new AlertDialog.Builder(
							new android.view.ContextThemeWrapper(
									CaptureCustomerActivity.this,
									android.R.style.Theme_Dialog));
					LinearLayout ll = new LinearLayout(
							CaptureCustomerActivity.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setMinimumHeight(30);
					ll.setMinimumWidth(100);
					final TextView tv = new TextView(CaptureCustomerActivity.this);
					tv.setText(getResources().getString(message));
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					tv.setPadding(5, 5, 5, 5);
					ll.addView(tv);
					adb.setView(ll);
					adb.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										final DialogInterface dialog,
										int whichButton) {
									isDialogDisplayed = false;
									dialog.dismiss();

								}
							});
					final AlertDialog ad = adb.show();
					ad.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
