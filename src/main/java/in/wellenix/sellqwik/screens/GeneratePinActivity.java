/*
 * Presents a sign-up form whose views are relabeled by hints as first, middle and last name,
 * email, password, confirmation and TIN, and sends the entries as a customer-create call to a SOAP
 * service. Pressing submit checks that the two password fields match, then starts GeneratePinTask.
 * The task shows a progress dialog, reuses or renews the session id shared through the Wellenix
 * singleton, and posts the customer record off the UI thread. It then reports success or failure
 * in an alert whose OK button opens LoginActivity with the session id and closes this screen; on
 * success the form is also cleared.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GeneratePinActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "GeneratePinActivity - ";

	/**
	 * These field names do not match their roles: doInBackground sends shopName as firstname,
	 * address as middlename, city as lastname, contactNo as email and email as password, while
	 * person serves only as the confirmation.
	 */
	private EditText shopNameEditText, addressEditText, cityEditText,
			contactNoEditText, emailEditText, personEditText, tinNoEditText;
	private Button submitButton;
	/**
	 * Copied from the singleton at startup and replaced by a fresh login inside the task, it is
	 * then handed to LoginActivity; it is written on the background thread and read later on the
	 * UI thread.
	 */
	String sessionId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_main);
		initComponent();
	}

	private void initComponent() {
		shopNameEditText = (EditText) findViewById(R.id.edtShopName);
		shopNameEditText.setHint("Enter First Name");

		addressEditText = (EditText) findViewById(R.id.edtAddress);
		addressEditText.setHint("Enter Middle Name");

		tinNoEditText = (EditText) findViewById(R.id.edtTinNo);
		tinNoEditText.setHint("Enter TIN No");

		cityEditText = (EditText) findViewById(R.id.edtCity);
		cityEditText.setHint("Enter Last Name");

		contactNoEditText = (EditText) findViewById(R.id.edtContactno);
		contactNoEditText.setHint("Enter email Address");
		// The input type is reset to plain text because this view now takes an email address; the
		// two views below mask their input as passwords.
		contactNoEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		emailEditText = (EditText) findViewById(R.id.edtEmail);
		emailEditText.setHint("Enter Password");
		emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		personEditText = (EditText) findViewById(R.id.edtPerson);
		personEditText.setHint("Confirm Password");
		personEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		submitButton = (Button) findViewById(R.id.btn);
		submitButton.setOnClickListener(this);
		submitButton.setText("Submit");
		
		// This id is read once here; the task later decides whether it is still usable.
		sessionId = Wellenix.getInstance().getSessionId();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn:
			onButtonClick();
			break;
		}
	}

	private void onButtonClick() {
			// The two texts are compared exactly, so an empty pair counts as matching and the task
			// still runs.
			if (!emailEditText.getText().toString()
					.equals(personEditText.getText().toString())) {
				Toast.makeText(GeneratePinActivity.this, "Passwords do not match",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The string argument is never read by doInBackground; each click with matching
			// passwords starts a new task, so repeated taps can send duplicate create requests.
			new GeneratePinTask().execute("");
	}

	/**
	 * The task runs the login and customer-create calls on a background thread. Its Integer result
	 * is the create call's response cast to Integer, or null after any fault, I/O error or other
	 * exception.
	 */
	private class GeneratePinTask extends AsyncTask<String, String, Integer> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a field so onPostExecute can dismiss it; touches outside do
			// not cancel it, though Back still can.
			dialog = new ProgressDialog(GeneratePinActivity.this);
			dialog.setMessage("Loading..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = null;
			try {

				Log.d(TAG, "GeneratePinTask doInBackground  ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// This selects ksoap2's .NET-style serialization, and the same envelope is reused
				// for both calls below.
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				
				long lastlogin = Wellenix.getInstance().getLastLogin();
				  Log.d("GeneratePinTask",
				  "request sessionId present " + (sessionId != null));
				 
				  // Reuse the cached session while it is still valid, otherwise log in again
				  if (sessionId != null
						&& Wellenix.getInstance().compareTime(lastlogin,
								System.currentTimeMillis()) <= Constant.SESSION_EXPIRY) {
					// This branch needs both a stored id and an elapsed value from compareTime
					// within Constant.SESSION_EXPIRY; the id is re-read from the singleton rather
					// than kept from initComponent.
					sessionId = Wellenix.getInstance().getSessionId();
				  } else {
				 
				  // The login sends the configured username and API key; the Content-Type entry
				  // travels as a third SOAP parameter, not as an HTTP header.
				  SoapObject request = new SoapObject("urn:Magento",
						  "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					request.addProperty("Content-Type", "application/xml");
					Log.d(TAG, "request " + request.getName());
				 
				  envelope.setOutputSoapObject(request);
				 
				  HttpTransportSE androidHttpTransport = new
				  HttpTransportSE(Constant.URL);
				 
				  androidHttpTransport.debug = true;
				 
				  // An empty SOAPAction is passed, so the endpoint is chosen only by Constant.URL.
				  androidHttpTransport.call("", envelope);
				 
				  Object result1 = envelope.getResponse();
				  Log.d("RetrieveMainCategoryTask", "result received " + (result1 != null));
				  Log.d("RetrieveMainCategoryTask -- sessionId",
				  "result id received");
				  
				  // A null response would throw here; the generic catch turns that into a null
				  // result and the invalid_request dialog.
				  sessionId = result1.toString();
				  Wellenix.getInstance().setSessionId(sessionId);
				  // The login time is stored so later tasks can compare it with the current time
				  // against SESSION_EXPIRY.
				  Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				  }
				 
				  SoapObject customerData = new SoapObject("urn:Magento",
				  "customerCustomerCreate");
				  customerData.addProperty("email", contactNoEditText.getText().toString());
				  Log.d(TAG, "contactNoEditText.getText().toString() " + contactNoEditText.getText().toString());
				  customerData.addProperty("firstname", shopNameEditText.getText().toString());
				  Log.d(TAG, "shopNameEditText.getText().toString() " + shopNameEditText.getText().toString()); 
				  customerData.addProperty("middlename", addressEditText.getText().toString());
				  Log.d(TAG, "addressEditText.getText().toString() " + addressEditText.getText().toString());
				  customerData.addProperty("lastname", cityEditText.getText().toString());
				  Log.d(TAG, "cityEditText.getText().toString() " + cityEditText.getText().toString());
				  customerData.addProperty("password", emailEditText.getText().toString());
				  // The website, store and group ids are fixed at 1 for every customer created
				  // here.
				  customerData.addProperty("website_id", 1);
				  customerData.addProperty("store_id", 1);
				  customerData.addProperty("group_id", 1); 
				  Log.d(TAG, "tinNoEditText.getText().toString() " + tinNoEditText.getText().toString());
				  // The TIN entry is sent as the taxvat attribute.
				  customerData.addProperty("taxvat", tinNoEditText.getText().toString());
				  // The customer record is nested as the customerData parameter beside the session
				  // id, so one call carries both.
				  SoapObject request = new SoapObject("urn:Magento",
						  "customerCustomerCreate");
						request.addProperty("sessionId", sessionId);
						request.addProperty("customerData", customerData);
				  envelope.setOutputSoapObject(request);
				 
				  HttpTransportSE androidHttpTransport = new
				  HttpTransportSE(Constant.URL);
				 
				  androidHttpTransport.debug = true;
				 
				  androidHttpTransport.call("", envelope);
				 
				  Object result1 = envelope.getResponse();
				  Log.d(TAG, " **** Result =  " + result1);
				  // Any response that is not an Integer raises ClassCastException, which the last
				  // catch absorbs, leaving result null.
				  result = (Integer) result1;

			} catch (SoapFault sex) {

				Log.e(TAG, "Soap Fault =  ", sex);
			} catch (IOException eex) {

				Log.e(TAG, "Excpetion = eex " , eex);
			}catch (Exception ex) {

				Log.e(TAG, "Excpetion = ex " + ex.getMessage());
			}
			// A null result reaches onPostExecute, which treats it as failure.
			return result;
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			// The check is needed because Back may already have cancelled the dialog.
			if (dialog.isShowing())
				dialog.cancel();
			Log.d(TAG, "onPostExecute()-->response " + response);
			// Only a non-null result counts as success; the value itself is only logged.
			if (response != null) {
				Toast.makeText(GeneratePinActivity.this, "Customer created successfully",
						Toast.LENGTH_SHORT).show();
				showMyDialog(R.string.pinreq_success);
				clearTextAll();
			} else {
				showMyDialog(R.string.invalid_request);
			}
		}

		/**
		 * onPostExecute already runs on the UI thread, so runOnUiThread runs the builder at once;
		 * isDialogDisplayed and CLEAR_DIALOG_FLAG are inherited from BaseActivity.
		 */
		public void showMyDialog(final int messsageToshow) {
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						// The flag is raised before the dialog shows and lowered when OK is
						// pressed or Back cancels the dialog.
						isDialogDisplayed = true;
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GeneratePinActivity.this);
						builder.setTitle(getResources().getString(
								(messsageToshow)));


						builder.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										isDialogDisplayed = false;
										// Both outcomes lead to LoginActivity with the current
										// session id, and finish() takes this screen off the back
										// stack.
										Intent i = new Intent(GeneratePinActivity.this,
												LoginActivity.class);
										 i.putExtra("session", sessionId);
										 startActivity(i);
										 finish();
									}
								});
						builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
						builder.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * This is called only after success, so a failed attempt keeps the input for another try.
		 */
		private void clearTextAll() {
			shopNameEditText.setText("");
			addressEditText.setText("");
			cityEditText.setText("");
			contactNoEditText.setText("");
			emailEditText.setText("");
			personEditText.setText("");
			tinNoEditText.setText("");
		}
	}

}
