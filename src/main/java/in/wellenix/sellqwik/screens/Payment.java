/*
 * Collects payment details in a form and sends them to the server from a background task. onCreate
 * reads the "item" and "trackinfo" extras and shows either the plain name field or an
 * auto-complete box fed by the shared Wellenix name list. onSubmit checks connectivity and three
 * fields, then starts UpdateTask1, which copies the form into the static fields and hands them to
 * post. Outside trackinfo mode, a reply of exactly "200" opens a home screen chosen by
 * Constant.HOME_SCREEN, and any other outcome shows a dialog whose OK button finishes the
 * activity. In trackinfo mode the activity saves a contact, shares the item and finishes without
 * waiting for the reply.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Payment extends BaseActivity implements Validator.ValidationListener,
		DialogClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Created only outside trackinfo mode, so it stays null there; hideProgress checks for null
	 * and clears the field after dismissing.
	 */
	ProgressDialog progressDialog;
	String sessionId;
	
	public static final String TAG = "EnquiryActivity";

	/**
	 * These annotations are read by the Validator built in onCreate, and a failing rule reaches
	 * onValidationFailed with its message.
	 */
	@Required(message = "Enter Firm Name", order = 1)
	EditText edtShopName;
	@Email(message = "Enter proper email id.", order = 3)
	EditText edtEmail;
	EditText edtContact;
	@Required(message = "Enter city", order = 3)
	EditText edtCity;
	EditText edtWhatsappno;
	EditText edtPerson, edtAddress, edtComments, edtCode;
	Button btnDatePicker;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mseconds;
	private int mMinute;
	private int mHour;

	Validator validator;

	/**
	 * These are static, so the values are shared by every instance of the activity and outlive it;
	 * onCreate resets most of them to empty strings, and UpdateTask1 overwrites them from the form
	 * before each send.
	 */
	public static String name;
	public static String email;
	public static String contact;
	public static String city;
	public static String whatsAppNo;
	public static String comments;
	public static String address;
	public static String person;
	public static String code;
	ProductItem productItem;

	/**
	 * Found and wired only in trackinfo mode; it stays null otherwise, which onSubmit checks
	 * before reading it.
	 */
	AutoCompleteTextView textView = null;
	private boolean istrackinfo;
	private String sharecaption;
	private String shareurl;
	
	/**
	 * Parallel lists filled by readContactData, where the name at index i belongs to the number at
	 * the same index; adapter must already be set before readContactData runs, since each name is
	 * added to it.
	 */
	public static ArrayList<String> phoneValueArr = new ArrayList<String>();
	public static ArrayList<String> nameValueArr = new ArrayList<String>();
	public static ArrayAdapter<String> adapter;
	public EditText toNumber = null;
	/**
	 * Holds the number of the contact last picked in onItemClick; it starts empty.
	 */
	public String toNumberValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.payment_layout);
		
		// Passed to Wellenix.share in trackinfo mode; it is null if the extra is absent.
		productItem = (ProductItem) getIntent().getSerializableExtra("item");

		name = "";
		email = "";
		contact = "";
		city = "";
		address = "";
		comments = "";
		person = "";
		code = "";
		
		Wellenix.getInstance().getPrefs().getUserLoginDTO();

		edtShopName = (EditText) findViewById(R.id.edtShopName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtContact = (EditText) findViewById(R.id.edtContactno);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtWhatsappno = (EditText) findViewById(R.id.edtWhatsappno);
		edtPerson = (EditText) findViewById(R.id.edtPerson);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtComments = (EditText) findViewById(R.id.edtComments);
		edtCode = (EditText) findViewById(R.id.edtCode);		
		btnDatePicker = (Button) findViewById(R.id.btn_date);

		btnDatePicker.setOnClickListener(this);

		// Defaults to false when the extra is missing, which gives the plain form flow.
		istrackinfo = getIntent().getBooleanExtra("trackinfo", false);
		
		// In trackinfo mode the auto-complete name box uses the shared Wellenix adapter and the
		// submit button is relabelled "Share". Otherwise the plain firm name field is shown
		// instead.
		if (istrackinfo == true) {
			textView = (AutoCompleteTextView) findViewById(R.id.autoName);
			textView.setVisibility(View.VISIBLE);
			// A threshold of 1 makes suggestions appear after a single typed character.
			textView.setThreshold(1);
			textView.setAdapter(Wellenix.getInstance().adapter);
			textView.setTextColor(getResources().getColor(R.color.list_child_color));
			
			textView.setOnItemSelectedListener(this);
			textView.setOnItemClickListener(this);
			Wellenix.getInstance().adapter.notifyDataSetChanged();

			Button btnSubmit = (Button) findViewById(R.id.btn);
			btnSubmit.setText("Share");
		} else {
			edtShopName.setVisibility(View.VISIBLE);
		}

		// The Validator scans this activity's annotated fields and reports to
		// onValidationSucceeded or onValidationFailed.
		validator = new Validator(this);
		validator.setValidationListener(this);
		

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Walks every device contact and, for each one that has a phone number, adds its display name
	 * to adapter and adds the name and first number to the parallel lists. Any exception, such as
	 * a null cursor or a null adapter, is caught and only logged, which can leave the lists partly
	 * filled.
	 */
	private void readContactData() {

		try {
			/*********** Reading Contacts Name And Number **********/
			Log.d("Wellenix ", " Wellenix readContactData");
			ContentResolver contactResolver = getBaseContext().getContentResolver();
			Cursor cursor = contactResolver.query(
					ContactsContract.Contacts.CONTENT_URI, null, null,
					null, null);

			// An empty result skips the loop but still reaches the close below.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String contact_id = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// HAS_PHONE_NUMBER is read as a string and parsed; a value of 0 skips the
					// phone query, so that contact adds nothing.
					int hasPhoneNumber = Integer
							.parseInt(cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
					int phoneCount = 0;
					if (hasPhoneNumber > 0) {

						/*************** get Phone Numbers ***************/
						Cursor cursorPhone = contactResolver.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { contact_id },
								null);

						while (cursorPhone.moveToNext()) {

							// only the first number of each contact is kept
							if (phoneCount == 0) {
								String phoneNumber = ""
										+ cursorPhone
												.getString(cursorPhone
														.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								adapter.add(name);
								phoneValueArr.add(phoneNumber.toString());
								nameValueArr.add(name.toString());
								phoneCount++;
							}

						}

						// Closed once per contact, because a new phone cursor is opened for each
						// one.
						cursorPhone.close();
					}

				}
				Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
				Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
			}

			cursor.close();

		} catch (Exception e) {
			Log.i("AutocompleteContacts", "Exception : " + e);
		}
	}

	/**
	 * Only the date button is handled here; clicks from other views are ignored.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.btn_date) {

			// The picker opens on today's date.
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog mDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						// DatePicker months are zero-based, hence the +1; for example, day 5 with
						// month index 0 writes "5-1-" followed by the year, and the day and month
						// are not zero-padded.
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Log.d("",
									"Wellenix onDateSet dayOfMonth :"
											+ dayOfMonth + " monthOfYear:"
											+ (monthOfYear + 1) + " year :"
											+ year);
							// the chosen date is stored in the address field
							edtAddress.setText(new StringBuilder()
									.append(dayOfMonth).append("-")
									.append(monthOfYear + 1).append("-")
									.append(year));

						}
					}, mYear, mMonth, mDay);
			mDialog.show();
		}
	}

	// ===========================================================
	// Constants
	// ===========================================================
	private static final String NAMESPACE = "urn:Magento";

	/**
	 * In trackinfo mode any auto-complete text is first copied into edtShopName, because the
	 * background task reads that field. The send starts only when online and when the name, city
	 * and address fields are non-empty; the toast calls them name, date and amount because the
	 * address field holds the picked date and the city value is sent as amount.
	 */
	public void onSubmit(View view) {
		Log.d(TAG , "onSubmit called  ");
		EditText shopName = ((EditText) findViewById(R.id.edtShopName));

		if (istrackinfo
				&& textView != null && textView.getText().toString().length() > 0
				) {
			shopName.setText(textView.getText().toString());
		}
		Log.d(TAG , "Rest RetrieveFeedTask shopname  " + shopName.getText().toString());
		// Without a connection the no-internet dialog appears, and its OK button finishes the
		// activity.
		if(Wellenix.getInstance().isConnectingToInternet()){			
		if (shopName.getText().toString().length() > 0 
				&& edtCity.getText().toString().length() > 0 
				&& edtAddress.getText().toString().length() > 0) {
			Log.d(TAG , "Rest RetrieveFeedTask ");
			
			Log.d(TAG , "Rest RetrieveFeedTask edtShopName.getText().toString() "
					+ shopName.getText().toString());
			// Runs asynchronously, so the code below continues at once without waiting for the
			// server reply.
			new UpdateTask1().execute(shopName.getText().toString());
			// In trackinfo mode the activity finishes right after starting the task, so
			// UpdateTask1 and post check istrackinfo to skip their progress and error dialogs.
			if (istrackinfo) {
				Wellenix.getInstance().WritePhoneContact(
						shopName.getText().toString(),
						edtContact.getText().toString(), Payment.this);				
				Wellenix.getInstance().share(Payment.this, productItem, true);
				finish();

			}

		} else {
			Toast.makeText(this,
					" Your name, date and amount fields should not be empty ",
					Toast.LENGTH_LONG).show();
		}
		}else{
			showMyDialog(R.string.no_internet);
		}
	}

	/**
	 * Reports RESULT_CANCELED to a caller that started this activity for a result.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	/**
	 * Copies every form field except edtPerson into the static fields once the Validator reports
	 * that all rules passed. UpdateTask1 reads the fields again on its own, including person, so
	 * its send does not depend on this method.
	 */
	@Override
	public void onValidationSucceeded() {
		name = edtShopName.getText().toString();
		email = edtEmail.getText().toString();
		contact = edtContact.getText().toString();
		city = edtCity.getText().toString();
		whatsAppNo = edtWhatsappno.getText().toString();
		comments = edtComments.getText().toString();
		address = edtAddress.getText().toString();
		code = edtCode.getText().toString();
		Log.d(TAG , "onSubmit click");
		Log.d(TAG , "onSubmit name" + name);
		Log.d(TAG , "onSubmit click" + city);
		Log.d(TAG , "onSubmit click" + contact);
		Log.d(TAG , "onSubmit click" + email);
		Log.d(TAG , "onSubmit click" + comments);
		Log.d(TAG , "onSubmit click" + address);

	}

	/**
	 * Shows the rule's message as an inline error on a failing EditText and moves focus there; for
	 * any other view it falls back to a short toast.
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
	 * Non-static inner task, so it reads the activity's views and fields directly; it produces no
	 * result, and all reply handling happens inside post on the background thread.
	 */
	class UpdateTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The progress dialog is shown only outside trackinfo mode, because in that mode the
			// activity finishes right after starting the task.
			if(!istrackinfo){
				progressDialog = new ProgressDialog(Payment.this);
				progressDialog.setMessage("Loading...");
				progressDialog.show(); // Display Progress Dialog
			}
			Log.d(TAG , "Rest UpdateTask1 PROGRESS ");
			
		}

		/**
		 * Sends the payment details to the server in a background thread
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Any exception from reading the fields, building the URL or posting lands in the
			// catch; showMyDialog posts its work to the UI thread, so it can be called from this
			// background thread.
			try {
				
				
				Wellenix.getInstance().getPrefs().getUserLoginDTO();
				
				Log.d(TAG , "Rest doInBackground inside ");
				 Log.d(TAG , "Rest doInBackground inside name " +args[0]);
				 // The name is re-read from edtShopName, not from args[0]. In trackinfo mode
				 // onSubmit has already copied the chosen name into that field.
				 String name = edtShopName.getText().toString();
				 TelephonyManager tm = (TelephonyManager)
				 getSystemService(Context.TELEPHONY_SERVICE);
				 String device_id = tm.getDeviceId();
				 contact = edtContact.getText().toString();
				 email = edtEmail.getText().toString();
				 code = edtCode.getText().toString();
				 city = edtCity.getText().toString();
				 comments = edtComments.getText().toString();
				 person = edtPerson.getText().toString();
				 address = edtAddress.getText().toString();
				
				
				 Log.d("DataInputActivity","Rest doInBackground task email " + email);

				Wellenix.getInstance().getPrefs().getRegistrationID();
				 Log.d("DataInputActivity","Rest doInBackground getRegistrationID() " + Wellenix.getInstance()
						.getPrefs().getRegistrationID());
				 Log.d("DataInputActivity","Rest doInBackground task emailID " + email );

				// The same values go both into this query string and, through params, into the
				// request body. The parameter names do not match the field names: email is sent as
				// refnumber, contact as billnumber, address (the picked date) as datetime, person
				// as town and city as amount.
				String url = Constant.PAYMENTURL + "?customername="
						+ urlEncode(name) + "&refnumber=" + urlEncode(email) + "&billnumber="
						+ urlEncode(contact) + "&datetime=" + urlEncode(address) + "&town=" + urlEncode(person) + "&remarks=" + urlEncode(comments) + "&customercode=" + urlEncode(code) + "&amount=" + urlEncode(city) + "&customerid=" + urlEncode(Wellenix.getInstance().getPrefs().getCustomerID()) + "&salesmanname=" + urlEncode(Wellenix.getInstance().getPrefs().getCustomerName());

				Log.d(TAG , "Rest doInBackground serverUrl " + url);
				Log.d(TAG , "Rest doInBackground name " + name);

				// HashMap gives no fixed iteration order, so the order of parameters in the body
				// can differ from the query string.
				Map<String, String> params = new HashMap<String, String>();
				params.put("customername", name);
				params.put("refnumber", email);
				params.put("billnumber", contact);
				params.put("datetime", address);
				params.put("town", person);
				params.put("remarks", comments);
				params.put("amount", city);
				params.put("customercode", code);
				params.put("customerid", Wellenix.getInstance().getPrefs().getCustomerID());
				params.put("salesmanname", Wellenix.getInstance().getPrefs().getCustomerName());

				post(url, params);
				Log.d(TAG , "Rest message post done ");

			} catch (Exception e) {
				Log.d(TAG , "Rest exception " + e);
				if (!istrackinfo) {
					showMyDialog(R.string.unknown_error);
				}
			}

			// Always returns null; onPostExecute ignores the value and only hides the progress
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest " + "onPostExecute" + " : ");
			hideProgress();

		}
	}

	/**
	 * Called from post on the background thread as well as from onPostExecute; a second call, or a
	 * call when no dialog was created, does nothing because the field is cleared after dismissal.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		Log.d(TAG, "Rest hideProgress : ");

	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, so a null field is sent as
	 * that word; spaces become "+". UTF-8 is a charset every Java platform must support, so the
	 * catch is not expected to run.
	 */
	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sends the parameters as a form-encoded body to the endpoint, reads the whole reply and,
	 * outside trackinfo mode, navigates or shows a dialog based on it. A malformed endpoint throws
	 * IllegalArgumentException, which reaches the catch in doInBackground; I/O failures are caught
	 * here.
	 */
	private void post(String endpoint, Map<String, String> params){
	    Log.d(TAG, "Rest inside post");
	    URL url;
	    try {
	        url = new URL(endpoint);
	        Log.d(TAG, "Rest inside post url" + url);
	    } catch (MalformedURLException e) {
	        throw new IllegalArgumentException("invalid url: " + endpoint);
	    }
	    // For example, entries a="x y" and b="z" produce "a=x+y&b=z", or the reverse order; an &
	    // goes only between entries, never after the last one.
	    StringBuilder bodyBuilder = new StringBuilder();
	    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
	    // builds the request body from the parameters
	    while (iterator.hasNext()) {
	        Map.Entry<String, String> param = iterator.next();
	        bodyBuilder.append(param.getKey()).append('=')
	                .append(urlEncode(param.getValue()));
	        if (param.getKey().equals("name")) {
	        	String firmName = param.getValue();
			}
	        if (iterator.hasNext()) {
	            bodyBuilder.append('&');
	        }
	    }
	    String body = bodyBuilder.toString();
	    Log.d(TAG, "Rest Posting '" + body + "' to " + url);
	    // Encoded once up front, because the fixed streaming length set below must equal the
	    // number of bytes written.
	    byte[] bytes = body.getBytes(java.nio.charset.Charset.forName("UTF-8"));
	    HttpURLConnection conn = null;
	    try {
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setDoOutput(true);
	        conn.setUseCaches(false);
	        // With fixed-length streaming the body is not buffered, and writing a different number
	        // of bytes fails.
	        conn.setFixedLengthStreamingMode(bytes.length);
	        conn.setRequestMethod("GET");
	        conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded;charset=UTF-8");	        
	        // write the request body
	        OutputStream out = conn.getOutputStream();
	        out.write(bytes);
	        out.close();

			// getResponseCode sends the request if needed and waits for the reply status.
			int status = conn.getResponseCode();
			Log.d(TAG, "Rest status : " + status);
	        // For status codes of 400 and above, getInputStream throws IOException. That ends in
	        // the catch, which shows an error dialog outside trackinfo mode.
	        InputStream inputStream = conn.getInputStream();  

	        String message = "";

			if (inputStream != null) {
					byte[] msgBytes = null;
					ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
					int c;

					// Reads one byte at a time until the end of the stream, keeping the whole
					// reply in memory.
					while ((c = inputStream.read()) != -1) {
						responseBytes.write(c);
					}

					msgBytes = responseBytes.toByteArray();
					Log.d(TAG, "Rest msgBytes : " + msgBytes);
					Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());

					// Decoded with the platform default charset.
					message = new String(msgBytes);

					Log.d(TAG, "Rest message : " + message);
					hideProgress();
					Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
					// The comparison below is exact, so a reply with surrounding whitespace or a
					// trailing newline counts as failure and shows the invalid-request dialog.
					if(!istrackinfo){
						// the server answers "200" on success
						if(message.equals("200")){								

							Intent intent = null;
							// Values 0 and 1 pick two different activities, and any other value
							// picks SalesPurchaseButtonActivity; this mapping is narrower than the
							// one in startHomeActivity.
							if (Constant.HOME_SCREEN == 0) {
								intent = new Intent(Payment.this,
										HomeActivityList.class);
							} else if (Constant.HOME_SCREEN == 1) {								
								
								intent = new Intent(Payment.this,
										HomeActivity.class);
							} else {
								intent = new Intent(Payment.this,
										SalesPurchaseButtonActivity.class);
							}
							intent.putExtra("session", sessionId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							// setFlags replaces rather than adds, so the flags in effect are
							// NEW_TASK and CLEAR_TOP.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							
						} else {
							showMyDialog(R.string.invalid_request);
						}
					}

				} else {
					if (!istrackinfo) {
						hideProgress();
						showMyDialog(R.string.unknown_error);
					} else {
						if (shareurl != null) {
							String caption = sharecaption;
						}
					}
				}
				Log.d(TAG, "Rest post final  : ");
	    } catch (final IOException e) {
	        e.printStackTrace();
	        hideProgress();
	        if (!istrackinfo) {
	        	showMyDialog(R.string.unknown_error);
	        }
	    } finally {
	        Log.d(TAG, "Rest message finally  : ");
			// The finally block runs whether the reply was read or an exception occurred, so the
			// connection is released and the progress dialog hidden in both cases.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
	    }
	}

	/**
	 * Chooses the start screen from Constant.HOME_SCREEN: 0, 1, 2 and 4 each map to their own
	 * activity, and every other value, 3 included, falls through to HomeActivityCircle. The
	 * response string is passed as the "session" extra, and this activity finishes so that Back
	 * does not return to it.
	 */
	public void startHomeActivity(String response) {

		Log.e("EnquiryActivity", "Rest startHomeActivity : ");

		Intent intent = null;
		if (Constant.HOME_SCREEN == 0) {
			intent = new Intent(Payment.this, HomeActivityList.class);
		} else if (Constant.HOME_SCREEN == 1) {			
			intent = new Intent(Payment.this, HomeActivity.class);
		} else if (Constant.HOME_SCREEN == 2) {
			intent = new Intent(Payment.this, HomeActivityCustomOptions.class);
		} else if (Constant.HOME_SCREEN == 4) {
			intent = new Intent(Payment.this,
					SalesPurchaseButtonActivity.class);
		} else {
			intent = new Intent(Payment.this, HomeActivityCircle.class);
		}

		intent.putExtra("session", response);
		
		
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the alert through runOnUiThread, so background code such as doInBackground and post
	 * can call it. The text comes from the string resource resid, and pressing OK calls okClicked,
	 * which finishes the activity; exceptions while posting are only printed.
	 */
	public void showMyDialog(int resid) {

		try {
			final int rid = resid;
			runOnUiThread(new Runnable() {
				public void run() {
					// isDialogDisplayed is set while the dialog is up and cleared on OK;
					// cancelling is handled by CLEAR_DIALOG_FLAG.
					isDialogDisplayed = true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							new ContextThemeWrapper(Payment.this,
									android.R.style.Theme_Dialog));

					LinearLayout ll = new LinearLayout(Payment.this);
					ll.setOrientation(LinearLayout.VERTICAL);
					ll.setMinimumHeight(30);
					ll.setMinimumWidth(100);
					TextView alertMsg = new TextView(Payment.this);
					alertMsg.setText(getResources().getString(rid));

					alertMsg.setTextSize(20);
					alertMsg.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					alertMsg.setPadding(5, 5, 5, 5);
					ll.addView(alertMsg);

					alertDialogBuilder.setView(ll);

					alertDialogBuilder
							.setPositiveButton(
									R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int id) {
											okClicked();
											isDialogDisplayed = false;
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

	/**
	 * Every OK in this screen's dialogs ends the activity, returning to whatever started it.
	 */
	@Override
	public void okClicked() {

		finish();
	}

	/**
	 * A dialog fragment with a title resource and one OK button that forwards the press to the
	 * given listener. The title id travels in the arguments bundle, while the listener is held
	 * only in a field set by newInstance. isDialogDisplayed is used from this static nested class,
	 * so it must be a static member that the class can reach.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		DialogClickListener listener;

		public static MyAlertDialogFragment newInstance(int title,
				DialogClickListener listener) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			frag.listener = listener;
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									listener
											.okClicked();
									isDialogDisplayed = false;
								}
							}).create();
		}

		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			isDialogDisplayed = false;
		};
	}
	
	/**
	 * Hides the soft keyboard for the focused view's window when the auto-complete list reports no
	 * selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);	
	}
	
	/**
	 * Looks up the picked suggestion in Wellenix's name list and uses that index in its phone
	 * list, so the two lists must stay in step. indexOf returns the first match, so duplicate
	 * names always give the first one's number, and a name not in the list (-1) leaves the form
	 * unchanged. On a match it fills the name and contact fields, hides the keyboard and shows a
	 * toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");
		int i =  Wellenix.getInstance().nameValueArr.indexOf("" + a.getItemAtPosition(position) );		
		
		Log.d("Wellenix ", " Wellenix onItemClick i  " + i);
		if(i >= 0){
			edtShopName.setText(a.getItemAtPosition(position).toString());
			toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
			
			edtContact.setText(toNumberValue);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	
			Toast.makeText(
					getBaseContext(),
					"Position:" + position + " Name:"
							+ a.getItemAtPosition(position) + " Number:"
							+ toNumberValue, Toast.LENGTH_LONG).show();
			Log.d("AutocompleteContacts",
					"Position:" + position + " Name:" + a.getItemAtPosition(position)
							+ " Number:" + toNumberValue);
		}

	}	

	/**
	 * Selection changes need no action here; picks are handled in onItemClick.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
		
		
	}

	/**
	 * Returns true without adding any items, so the options menu is shown but empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		return true;
	}

}
