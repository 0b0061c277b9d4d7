/*
 * Collects a new customer's details in a form, checks them with Saripaar and, when the launching
 * intent asks for it, creates the customer and then its address through SOAP calls on background
 * tasks. On start, initView fills the group drop-down from the customer-group content provider. If
 * that table is empty, it clears it and runs RetrieveGroupList, which downloads, parses and stores
 * the groups and then calls initView again in download mode, so an empty result shows a dialog
 * instead of looping. Submitting runs validation, and onValidationSucceeded either finishes with
 * RESULT_OK or starts GeneratePinTask, whose returned customer id is passed to
 * RetrieveCustomerAddress. The tasks share the hashtable of group codes to ids, the session id and
 * the progressDialog field, and they reuse a cached server session until the time check says it
 * has expired, logging in again otherwise.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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

import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Serves as its own Saripaar validation listener and as the click and selection listener of the
 * group drop-down set up in initView.
 */
public class AddNewCustomerActivity extends BaseActivity implements Validator.ValidationListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{

	private static final String TAG = "AddNewCustomerActivity";

	/**
	 * Saripaar checks the annotated fields in ascending order value, and the single-rule signature
	 * of onValidationFailed means one failure is reported per validate call. Whatever the message
	 * says, this field's text is sent as the customer's firstname.
	 */
	@Required(order = 2, message = "Enter  First Name")
	EditText edtShopName;

	@Required(order = 3, message = "Enter  Last Name")
	EditText edtlastName;

	@Required(order = 4, message = "Enter Registration no.")
	EditText edtTinNo;

	@Required(order = 6, message = "Enter Address")
	EditText edtAddress;
	@Required(order = 7, message = "Enter Contact no.")
	EditText edtContact;
	@Email(order = 8, message = "Enter proper email id.")
	EditText edtEmail;
	/**
	 * Has no rule, so it may be left empty; GeneratePinTask and RetrieveCustomerAddress send it as
	 * middlename.
	 */
	EditText edtShipAddress;
	@Required(order = 9, message = "Enter person details")
	EditText edtPerson;

	@Required(order = 11, message = "Enter city")
	EditText edtCity;

	@Required(order = 16, message = "Enter transport name")
	EditText edtTransport;

	/**
	 * Sent as the address company by RetrieveCustomerAddress.
	 */
	EditText edtFields;
	/**
	 * Its text becomes taxvat on the customer and region on the address; an empty value is
	 * replaced by the default_pin string resource.
	 */
	EditText edtPin;
	/**
	 * edtCompany is sent as the address fax.
	 */
	EditText edtUniquePin,edtCompany;
	ProgressDialog progressDialog;
	Button btnSave;
	Validator validator;
	UserLoginDTO dto;
	/**
	 * Stays false unless the launching intent carries a "generatepin" extra, and then decides
	 * whether a valid form is sent to the server at all.
	 */
	boolean isGeneratePin;
	/**
	 * May be null when the intent has no "session" extra; GeneratePinTask then logs in before
	 * creating the customer.
	 */
	String sessionId;
	AutoCompleteTextView textView; 
	/**
	 * Maps each group code shown in the drop-down to its group id; rebuilt by initView and read by
	 * GeneratePinTask to turn the typed group name into an id.
	 */
	Hashtable<String, String> hashtable;
	AutoCompleteTextView autogroup;
	LinearLayout progressbar,animatedloader;
	GifMovieView gifview;
	ArrayAdapter<String> myAdapter ;
	/**
	 * Stays null when no usable group rows exist, and is otherwise filled in the enumeration order
	 * of the hashtable, not in database order.
	 */
	String groupnames[] = null;
	/**
	 * Passed to initView to say whether an empty group table should start a download (launch) or
	 * just report no data (after a download).
	 */
	private static int REQUEST_LAUNCH = 0;
	private static int REQUEST_DOWNLOAD = 1;
	/**
	 * Filled from the phone list when a suggestion is clicked, then copied into the contact field.
	 */
	public String toNumberValue = "";
	public String toemailValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewcustomer_activity);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		hashtable = new Hashtable<String, String>();
		autogroup	 = (AutoCompleteTextView) findViewById(R.id.autogroup);
		// The extra is read as a Serializable and cast to Boolean; when it is absent the field
		// keeps its default of false.
		if(getIntent().getSerializableExtra("generatepin") != null){
			isGeneratePin = (Boolean) getIntent().getSerializableExtra("generatepin");
		}
		sessionId = getIntent().getStringExtra("session");
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

		edtFields = (EditText) findViewById(R.id.edtFields);
		edtShopName = (EditText) findViewById(R.id.edtShopName);
		edtlastName = (EditText) findViewById(R.id.edtlastName);
		edtTinNo = (EditText) findViewById(R.id.edtTinNo);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtContact = (EditText) findViewById(R.id.edtContactno);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtShipAddress = (EditText) findViewById(R.id.edtShipAddress);
		edtCompany = (EditText) findViewById(R.id.edtCompany);
		edtPin = (EditText) findViewById(R.id.edtPin);
		edtPerson = (EditText) findViewById(R.id.edtPerson);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtTransport = (EditText) findViewById(R.id.edtTransport);
		btnSave = (Button) findViewById(R.id.btn1);
		dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

		// Saripaar scans this activity's annotated fields, so it must be built after the views
		// above are assigned.
		validator = new Validator(this);

		validator.setValidationListener(this);
		initView(REQUEST_LAUNCH);
	}

	/**
	 * Resets only these ten fields; last name, edtFields, edtCompany and the group drop-down keep
	 * their text after a successful save.
	 */
	public void clearText(){
		edtAddress.setText("");
		edtPerson.setText("");
		edtEmail.setText("");
		edtContact.setText("");
		edtTransport.setText("");
		edtPin.setText("");
		edtCity.setText("");
		edtShipAddress.setText("");
		edtTinNo.setText("");
		edtShopName.setText("");
	}
	/**
	 * Starts validation only; the outcome arrives through onValidationSucceeded or
	 * onValidationFailed.
	 */
	public void onSubmit(View v) {
		validator.validate();

	}
	/**
	 * Draws 130 random bits and writes them in base 32, giving at most 26 lowercase letters and
	 * digits. A new value is made for each customer and is only passed into the create request.
	 */
	private static String generateCustomerPassword(){
		return new BigInteger(130, new SecureRandom()).toString(32);
	}
	/**
	 * Builds the group drop-down from the local table, or, if the table has no rows, either
	 * downloads the groups or shows no_data, depending on requestType. Any exception is logged and
	 * the cursor is closed in finally.
	 */
	private void initView(final int requestType) {
		Cursor cGroup = null;
		try{
			hashtable = new Hashtable<String, String>();
			autogroup	 = (AutoCompleteTextView) findViewById(R.id.autogroup);
			// Queries every row and column of the customer-group provider.
			cGroup	= getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null, null, null);
			Log.d(TAG, "saveCustomerList cGroup.getCount()  "+cGroup.getCount());
			/*
			 * If group list in database
			 */
			if (cGroup != null && cGroup.getCount() > 0) {
				while(cGroup.moveToNext()) {
					String	groupId 		= cGroup.getString(cGroup.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
					String	groupCode 		= cGroup.getString(cGroup.getColumnIndex(CustomerGroup.KEY_GROUP_CODE));
					// Rows without an id or code are skipped, and so is the code "NOT LOGGED IN"
					// in any letter case.
					if(groupId != null && groupCode != null && !groupCode.equalsIgnoreCase("NOT LOGGED IN")){

						// A code that appears twice keeps the id of the later row, since put
						// replaces the earlier entry.
						hashtable.put(groupCode, groupId);
					}
				}
				Log.d("AddNewCustomerActivity", "saveCustomerList hashtable.size()  "+hashtable.size());
				if(hashtable != null && hashtable.size() > 0){
					groupnames = new String[hashtable.size()];

					Enumeration<String> keys   = hashtable.keys();
					int i = 0;
					try{
						while (keys.hasMoreElements()){
							String key = keys.nextElement();
							Log.d("AddNewCustomerActivity", "saveCustomerList Hashtable while loop key"+key);
							groupnames[i] = key;
							i++;
						}
					}catch(Exception e){
						Log.d("AddNewCustomerActivity", "saveCustomerList exception "+e);
					}
				}
				autogroup	 = (AutoCompleteTextView) findViewById(R.id.autogroup);
				// The adapter wraps the same array, so the suggestions match the hashtable keys
				// one for one.
				myAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, groupnames);
				autogroup.setOnItemSelectedListener(this);
				autogroup.setOnItemClickListener(this);
				myAdapter.notifyDataSetChanged();
				autogroup.setAdapter(myAdapter);
				// Shows every suggestion as soon as the field gains focus, without waiting for
				// typed text.
				autogroup.setOnFocusChangeListener(new View.OnFocusChangeListener()  
				{   
					public void onFocusChange(View arg0, boolean hasFocus)  
					{  
						if(hasFocus)  
						{  
							autogroup.showDropDown();  
						}  
					}  
				});    
				// Returning false lets the normal touch handling, such as cursor placement and the
				// keyboard, still run after the list opens.
				autogroup.setOnTouchListener(new View.OnTouchListener()  
				{  
					public boolean onTouch(View v, MotionEvent event)  
					{  
						autogroup.showDropDown();  
						return false;  
					}  
				});
			}
			else{
				// in this case group do not exist in database
				if(requestType == REQUEST_LAUNCH){
					Log.d(TAG, "saveCustomerList requestType  "+requestType);
					// Runs only at launch; the download's completion calls initView again with
					// REQUEST_DOWNLOAD.
					downloadData();
				}
				else if (requestType == REQUEST_DOWNLOAD){
					Log.d(TAG, "saveCustomerList requestType  "+requestType);
					// After a download the table is still empty, so a dialog is shown instead of
					// downloading again, which ends the launch, download, initView cycle.
					showMyDialog(R.string.no_data);
				}
			}
		}
		catch(Exception e){
			Log.d(TAG, "saveCustomerList read data "+e);
		}
		finally{
			if(cGroup != null){
				cGroup.close();
			}
		}
	}

	/**
	 * Empties the local group table and, when a connection is reported, fetches a fresh list in
	 * the background; otherwise the no_internet dialog is shown and the drop-down stays empty.
	 */
	private void downloadData(){
		int count	= 0;
		try{
			// Deleting first means the rows saved by RetrieveGroupList replace the table rather
			// than add to it; a failed delete is only logged and the download still starts.
			count	= getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
			Log.d(TAG, "saveCustomerList count  "+count);

		}
		catch (Exception e){
			Log.d(TAG, "saveCustomerList in delete Exception "+e);
		}
		/*
		 * download the list from server
		 */
		if(Wellenix.getInstance().isConnectingToInternet()){
			Log.d(TAG, "saveCustomerList RetrieveGroupList ");
			new RetrieveGroupList().execute("");
		}
		else{
			showMyDialog(R.string.no_internet);
		}
	}
	/**
	 * Saves customer groups in the database.
	 * 
	 * @param groupList
	 */
	private void saveCustomerGroupList(Hashtable groupList){
		// Only the table's values are used, each cast to CustomerGroup, and the keys are ignored.
		// This runs on RetrieveGroupList's background thread.
		if(groupList != null && groupList.size() > 0){
			Log.d(TAG, "saveCustomerList Rest groupList.size()  "+groupList.size());
			Log.d(TAG, "saveCustomerList Rest groupList.elements()  "+groupList.elements());

			Enumeration enu = groupList.elements();
			while (enu.hasMoreElements()) { 
				CustomerGroup group = (CustomerGroup) enu.nextElement();
				Log.d(TAG, "saveCustomerList Rest group  "+group);

				if(group !=null){
					// A null id or code is left out of the values rather than stored as an
					// explicit null.
					ContentValues values = new ContentValues();
					if(group.groupId != null){
						values.put(CustomerGroup.KEY_GROUP_ID, group.groupId);
					}
					Log.d(TAG, "saveCustomerList Rest group.groupId  "+group.groupId);
					if(group.groupCode != null){
						values.put(CustomerGroup.KEY_GROUP_CODE, group.groupCode);
					}

					Log.d(TAG, "saveCustomerList Rest group.groupCode  "+group.groupCode);
					// A failed insert is logged and the loop goes on, so one bad group does not
					// stop the rest from being saved.
					try{
						getContentResolver().insert(Constant.CUSTOMER_GROUP_CONTENT_URI, values);
					}
					catch (Exception e){
						Log.d(TAG, "saveCustomerList Rest  exception "+e);
					}	
				}
			}
		}
	}

	/**
	 * Returning true with nothing added shows no menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}





	/**
	 * The base call finishes this activity first, then the home screen is started.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Wellenix.getInstance().startHomeActivity(getApplicationContext(), null, false);

	}
	@Override
	public void onValidationSucceeded() {
		// Starts from the saved login DTO and stores it back with the transport value. The local
		// strings read below are not stored.
		UserLoginDTO dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
		Log.d("Generate", "shop name "+edtShopName.getText().toString());
		String email		= edtEmail.getText().toString();
		String phone 		= edtContact.getText().toString();
		String city  		= edtCity.getText().toString();
		String pin 			= edtPin.getText().toString();
		String address  	= edtAddress.getText().toString();
		String shipAddress 	= edtPerson.getText().toString();
		String tin 			= edtTinNo.getText().toString();
		dto.setTransport(edtTransport.getText().toString());

		Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
		Log.d("Generate", "shop name saved "+Wellenix.getInstance().getPrefs().getUserLoginDTO().getShopName());
		Log.d("Generate", "shop isGeneratePin "+isGeneratePin);


		// Without the generate-pin flag the form is only validated, and the caller receives
		// RESULT_OK without any server call.
		if(isGeneratePin){
			if(Wellenix.getInstance().isConnectingToInternet()){
				new GeneratePinTask().execute("");
			}
			else{
				showMyDialog(R.string.no_internet);
			}
		}
		else
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	/**
	 * An EditText gets focus and an inline error with the rule's message, and any other view gets
	 * a short toast.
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
	 * Creates the customer on the server and returns its numeric id, or null after any failure;
	 * onPostExecute uses the id to start the address upload.
	 */
	private class GeneratePinTask extends AsyncTask<String, String, Integer>{
		private static final String TAG = "GeneratePinTask";
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Stored in the activity field rather than the unused local one, so onPostExecute can
			// cancel it, and RetrieveCustomerAddress later replaces the same field.
			AddNewCustomerActivity.this.progressDialog = new ProgressDialog(AddNewCustomerActivity.this);
			AddNewCustomerActivity.this.progressDialog.setMessage("Loading...");
			AddNewCustomerActivity.this.progressDialog.setCanceledOnTouchOutside(false);
			AddNewCustomerActivity.this.progressDialog.setCancelable(false);
			AddNewCustomerActivity.this.progressDialog.show();

		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result =null;
			try {
				// The typed text must equal a key ignoring case and also be an exact key. Example:
				// with key "Retail", typing "retail" passes equalsIgnoreCase, but containsKey
				// fails, so groupId stays "" and group 13 is sent.
				String groupNameSelected	= autogroup.getText().toString();
				String groupId				= "";
				Enumeration<String> keys   = hashtable.keys();
				try{
					while (keys.hasMoreElements()){
						String key = keys.nextElement();
						if(key.equalsIgnoreCase(groupNameSelected)){
							if(hashtable.containsKey(groupNameSelected)){
								groupId				= hashtable.get(key);
							}
						}
					}
				}
				catch(Exception e){
					Log.d(TAG, " NewProductUploadTask Hashtable catArrayOfStringrequest= exception "+e);
				}

				// The envelope is set up once and reused for the optional login and for the create
				// call.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				long currentTime 	= Wellenix.getInstance().getLastLogin();

				// Logs in again when there is no session yet or when the time check between the
				// last login and now goes past SESSION_EXPIRY. Otherwise the shared session id
				// replaces the one from the intent.
				if(sessionId == null || Wellenix.getInstance().compareTime(currentTime,System.currentTimeMillis())   > Constant.SESSION_EXPIRY){

					SoapObject requestLogin = new SoapObject("urn:Magento", "login");
					requestLogin.addProperty("username", Constant.username);
					requestLogin.addProperty("apiKey", Constant.apikey);
					requestLogin.addProperty("Content-Type", "application/xml");

					envelope.setOutputSoapObject(requestLogin);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
					androidHttpTransport.debug = true;

					androidHttpTransport.call("", envelope);
					Object object = envelope.getResponse();

					// Saving the new session and login time lets RetrieveCustomerAddress and later
					// tasks skip a login.
					sessionId	= object.toString();
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

				}
				else{
					sessionId	= Wellenix.getInstance().getSessionId();
				}
				dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
				String field = edtFields.getText().toString();
				String shopName = edtShopName.getText().toString();
				String lastName = edtlastName.getText().toString();
				String tin = edtTinNo.getText().toString();
				String address = edtAddress.getText().toString();
				String phone = edtContact.getText().toString();
				String email = edtEmail.getText().toString();
				String shipAddress = edtShipAddress.getText().toString();
				String company = edtCompany.getText().toString();
				String pin = edtPin.getText().toString();
				// An empty email is replaced by a random number before "@mail.example", such as
				// "0.731…@mail.example", so the request always carries some address.
				if(email == null || email.length() == 0){
					email = Math.random()+"@mail.example";
				}
				// Only an empty pin is changed: the default_pin resource is used for the request
				// and stored in the DTO.
				if(pin != null && pin.length() > 0){
				}
				else{
					pin	= getResources().getString(R.string.default_pin);
					dto.setPin(pin);
				}

				// Writes the DTO back to prefs before the call and re-reads it, so a default pin
				// is saved even if the request then fails.
				Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
				dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

				// prepare customer entity object 
				SoapObject customerEntity = new SoapObject("urn:Magento", "customerCustomerCreate");
				customerEntity.addProperty("middlename", shipAddress);
				customerEntity.addProperty("firstname", shopName);
				customerEntity.addProperty("lastname", lastName);
				customerEntity.addProperty("suffix", phone);
				customerEntity.addProperty("email", email);

				customerEntity.addProperty("taxvat", pin);	
				// The generated password is sent once and kept nowhere else in this class.
				customerEntity.addProperty("password",generateCustomerPassword());
				// The website and store ids are fixed here. The group id comes from the
				// drop-down, or 13 when no group matches.
				customerEntity.addProperty("website_id",1);	
				customerEntity.addProperty("store_id",1);
				customerEntity.addProperty("group_id", groupId.length() > 0 ? groupId : (Object) 13);	


				// The outer request carries the session and nests the entity above as
				// customerData.
				SoapObject request = new SoapObject("urn:Magento", "customerCustomerCreate");
				request.addProperty("sessionId", sessionId);
				request.addProperty("customerData", customerEntity);
				envelope.setOutputSoapObject(request);
				Log.d(TAG, "GeneratePinTask request " + request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				Object object = envelope.getResponse();
				Log.d(TAG, "GeneratePinTask result 1 " + object);

				try{
					String customerId = object.toString();
					Log.d(TAG, "GeneratePinTask CustomerId "+customerId);
					int custID = 0;
					// custID is parsed but not used. The result is read from the response's text,
					// so an Integer and a SOAP primitive give the same id; an empty text leaves
					// result null.
					if(customerId != null && customerId.length() > 0){
						custID			= Integer.parseInt(customerId);
					}
					result = Integer.valueOf(customerId);
				}
				catch (Exception e){
					Log.d(TAG, "GeneratePinTask Exception "+e);
				}
			}
			catch (SoapFault f){
				// A SOAP fault or I/O error shows unknown_error; the dialog is posted to the UI
				// thread by showMyDialog, and result stays null.
				Log.d(TAG, " GeneratePinTask f if="+f);
				Log.d(TAG, " GeneratePinTask f if getMessage="+f.getMessage());
				Log.d(TAG, " GeneratePinTask f if faultactor="+f.faultactor);
				Log.d(TAG, " GeneratePinTask f if faultactor="+f.faultcode);
				Log.d(TAG, " GeneratePinTask f if faultactor="+f.faultstring);
				showMyDialog(R.string.unknown_error);
			}
			catch (IOException e) {
				Log.e(TAG, "GeneratePinTask f Excpetion =  " + e);
				showMyDialog(R.string.unknown_error);
			} 
			catch(Exception e){
				Log.e(TAG, "GeneratePinTask f Excpetion ex =  " + e);
				// Any other exception before a result is read shows the doctor_with_similar_email
				// message.
				showMyDialog(R.string.doctor_with_similar_email);
			}

			return result;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs on the UI thread and closes the shared dialog whether or not a customer id came
			// back.
			if(progressDialog.isShowing()){
				progressDialog.cancel();
			}
			Log.d(TAG, " Rest Result on post"+Wellenix.getInstance().getPrefs().getCustomerID());		
			if (result != null) {
				int customerID = result;
				// The address upload runs only after a customer id has been read; a null result
				// ends the flow with just the error dialog shown from the background.
				new RetrieveCustomerAddress(customerID).execute();

				Log.d(TAG, " Rest Result on post result if " + result);
			} else {
				Log.d(TAG, " Rest Result on post result else " + result);
			}
		}
	}
	/**
	 * Safe to call from any thread, because the dialog is built inside runOnUiThread.
	 * isDialogDisplayed stays true until the user presses OK or cancels the dialog.
	 */
	public void showMyDialog(final int message){
		// The try covers only posting the Runnable; errors while building the dialog happen later
		// on the UI thread.
		try{
			AddNewCustomerActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// isDialogDisplayed is inherited, not declared here, and is set before the
					// dialog is built.
					isDialogDisplayed = true;
					AlertDialog.Builder builder;
		            builder = new AlertDialog.Builder(new ContextThemeWrapper(AddNewCustomerActivity.this,android.R.style.Theme_Dialog));
		            LinearLayout linear=new LinearLayout(AddNewCustomerActivity.this);
	            	linear.setOrientation(LinearLayout.VERTICAL);
		            linear.setMinimumHeight(30);
		            linear.setMinimumWidth(100);
		            TextView tvMsg=new TextView(AddNewCustomerActivity.this);
		            tvMsg.setText(getResources().getString(message));
		            tvMsg.setTextSize(20);
		            tvMsg.setTextColor(getResources().getColor(R.color.actionbar_text));
		            tvMsg.setPadding(5, 5, 5, 5);
		            linear.addView(tvMsg);
		            builder.setView(linear);	
					
		            builder.setPositiveButton(R.string.ok, new  DialogInterface.OnClickListener() {		           
		                public void onClick(DialogInterface dialog, int which) {
		                	isDialogDisplayed	= false;
		                    dialog.dismiss();                    
		                }
		            });
		            builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
		            builder.show().show();			
				}
			});		

		}catch(Exception e){
			e.printStackTrace();
		}
	}


	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}

	/**
	 * Hides the soft keyboard using the window token of the view that currently has focus.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		// Hide Keyboard 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


	}

	/**
	 * Looks up the clicked text in the shared name list. The name and phone lists are read at the
	 * same index, so they must stay parallel. Text not in the name list gives -1, and nothing
	 * changes.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


		Log.d("Wellenix ", " Wellenix onItemClick phoneValueArr size "+Wellenix.phoneValueArr.size());
		int i = Wellenix.getInstance().nameValueArr.indexOf(adapterView.getItemAtPosition(position) + "");
		Log.d("Wellenix ", " Wellenix onItemClick i  "+i);

		//i is the index of the selected autocomplete contact
		if (i >= 0) {
			String name = adapterView.getItemAtPosition(position).toString();
			edtShopName.setText(name);
			toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
			Log.d("Wellenix ", " Wellenix onItemClick toNumberValue  "+toNumberValue);
			Log.d("Wellenix ", " Wellenix onItemClick toemailValue  "+toemailValue);
			edtContact.setText(toNumberValue);
			// Email is copied only when toemailValue is non-null; this method never sets it.
			if(toemailValue!=null)
				edtEmail.setText(toemailValue);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


			Toast.makeText(getBaseContext(), 

					"Position:"+position+" Name:"+adapterView.getItemAtPosition(position)+" Number:"+toNumberValue, Toast.LENGTH_LONG).show();
			Log.d("AutocompleteContacts", "Position:"+position+" Name:"+adapterView.getItemAtPosition(position)+" Number:"+toNumberValue);
		}



	}

	/**
	 * Adds an address to the customer whose id GeneratePinTask returned, then reports success by
	 * toast and clears the form.
	 */
	class RetrieveCustomerAddress extends AsyncTask<String, String, Integer>{

		ProgressDialog dialog;
		int custID =0;
		public RetrieveCustomerAddress(int customerId){
			custID = customerId;

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AddNewCustomerActivity.this.progressDialog = new ProgressDialog(AddNewCustomerActivity.this);
			AddNewCustomerActivity.this.progressDialog.setMessage("Loading...");
			AddNewCustomerActivity.this.progressDialog.setCanceledOnTouchOutside(false);
			AddNewCustomerActivity.this.progressDialog.setCancelable(false);
			AddNewCustomerActivity.this.progressDialog.show();

		}
		@Override
		protected Integer doInBackground(String... params) {
			ArrayList<String> returnList = new ArrayList<String>();
			Integer result  = null;
			try {
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				String sessionId;
				long currentTime 	= Wellenix.getInstance().getLastLogin();
				// Unlike GeneratePinTask, only the login time is checked here; a cached session id
				// is reused whenever the check does not exceed SESSION_EXPIRY.
				if(Wellenix.getInstance().compareTime(currentTime,System.currentTimeMillis())   > Constant.SESSION_EXPIRY){

					SoapObject requestLogin = new SoapObject("urn:Magento", "login");
					requestLogin.addProperty("username", Constant.username);
					requestLogin.addProperty("apiKey", Constant.apikey);
					requestLogin.addProperty("Content-Type", "application/xml");

					Log.d("RetrieveMainCategoryTask", "request " + requestLogin);
					envelope.setOutputSoapObject(requestLogin);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
					androidHttpTransport.debug = true;

					androidHttpTransport.call("", envelope);
					Object object = envelope.getResponse();
					Log.d("RetrieveMainCategoryTask", "result " + object);
					Log.d("RetrieveMainCategoryTask ", "result id "+object.toString());

					sessionId	= object.toString();
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

				}
				else{
					sessionId	= Wellenix.getInstance().getSessionId();
				}
				String field = edtFields.getText().toString();
				String shopName = edtShopName.getText().toString();
				String tin = edtTinNo.getText().toString();
				String address = edtAddress.getText().toString();
				String phone = edtContact.getText().toString();
				String email = edtEmail.getText().toString();
				String shipAddress = edtShipAddress.getText().toString();
				String company = edtCompany.getText().toString();
				String pin = edtPin.getText().toString();
				String city = edtCity.getText().toString();
				String lastName = edtlastName.getText().toString();
				if(email == null || email.length() == 0){
					email = Math.random()+"@mail.example";
				}
				// Fills a missing pin in the DTO with the default_pin resource; this DTO is not
				// written back to prefs here.
				String myprepin = dto.getPin();
				if(myprepin != null && myprepin.length() > 0){
				}
				else{
					dto.setPin(getResources().getString(R.string.default_pin));
				}

				String value[] = new String[1];

				value[0]="Alex";
				// The street is wrapped in its own object and nested in the address entity.
				SoapObject street = new SoapObject("urn:Magento", "street");
				street.addProperty("street", address);

				// Field mapping: edtFields to company, edtTinNo to postcode, edtPin to region,
				// edtCompany to fax, edtShipAddress to middlename, and the phone number to both
				// telephone and suffix.
				SoapObject addressEntity = new SoapObject("urn:Magento", "customerAddressEntityCreate");
				addressEntity.addProperty("city", city);
				addressEntity.addProperty("country_id ", "IN");
				addressEntity.addProperty("company",field);
				addressEntity.addProperty("postcode", tin);
				addressEntity.addProperty("region ",pin);
				addressEntity.addProperty("region_id ",22);	
				addressEntity.addProperty("street", street);
				addressEntity.addProperty("fax", company);
				addressEntity.addProperty("middlename",shipAddress);
				addressEntity.addProperty("firstname",shopName);
				addressEntity.addProperty("lastname",lastName);
				addressEntity.addProperty("prefix","");			 
				addressEntity.addProperty("telephone",phone);
				addressEntity.addProperty("suffix",phone);
				addressEntity.addProperty("email",email);
				addressEntity.addProperty("is_default_billing ",false);
				addressEntity.addProperty("is_default_shipping ",false);


				SoapObject request = new SoapObject("urn:Magento","customerAddressCreate");
				request.addProperty("sessionId", sessionId);
				// The id is sent as a decimal string, such as "42" for custID 42.
				request.addProperty("customerId", Integer.toString(custID));
				request.addProperty("addressData", addressEntity);

				envelope.setOutputSoapObject(request);
				Log.d(TAG, "GeneratePinTask RetrieveCustomerAddress this.custID  " + custID);
				Log.d(TAG, "GeneratePinTask RetrieveCustomerAddress request  " + request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				Object object = envelope.getResponse();
				Log.d(TAG, "GeneratePinTask result 1 " + object);

				// A response that is not an Integer throws a ClassCastException, which the generic
				// catch turns into unknown_error and a null result.
				result = (Integer) object; 


			}

			catch (SoapFault f){
				Log.d(TAG, "GeneratePinTask RetrieveCustomerAddress SoapFault  " + f);
				f.printStackTrace();
				showMyDialog(R.string.doctor_with_similar_email);
			}
			catch (Exception e) {
				Log.d(TAG, "GeneratePinTask RetrieveCustomerAddress Exception  " + e);
				e.printStackTrace();
				showMyDialog(R.string.unknown_error);
			} 
			// Returns the server result, or null when the call failed. onPostExecute closes the
			// dialog and shows the success toast and clears the form only on success.
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismisses the activity's shared dialog opened in onPreExecute, which replaced the
			// one GeneratePinTask showed.
			AddNewCustomerActivity.this.progressDialog.dismiss();

			if (result != null) {
				Toast.makeText(AddNewCustomerActivity.this,"Information saved successfully.", Toast.LENGTH_SHORT).show();
				clearText();
			}

		}
	}


	/**
	 * Download Customer Group list
	 *
	 */
	class RetrieveGroupList extends AsyncTask<String, Void, Void>{
		/**
		 * This task keeps its own dialog, which hides the activity's progressDialog field, so the
		 * other tasks' dialogs are not touched.
		 */
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "saveCustomerList RetrieveGroupList onPreExecute ");
			progressDialog = new ProgressDialog(AddNewCustomerActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(String... source) {
			
		try{
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				HttpTransportSE androidHttpTransport 	= new HttpTransportSE(Constant.URL);
				// An empty version tag means no XML declaration is written before the envelope.
				androidHttpTransport.setXmlVersionTag("");
				String sessionId;
				long currentTime 	= Wellenix.getInstance().getLastLogin();
				Log.d(TAG, "saveCustomerList RetrieveGroupList doInBackground ");
				// A login here is used only for this request; unlike the other tasks, the new
				// session and login time are not saved to the shared instance.
				if(Wellenix.getInstance().compareTime(currentTime,System.currentTimeMillis())   > Constant.SESSION_EXPIRY){
					envelope.dotNet = false;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
					SoapObject requestLogin = new SoapObject("urn:Magento", "login");
					requestLogin.addProperty("username", Constant.username);
					requestLogin.addProperty("apiKey", Constant.apikey);
					envelope.setOutputSoapObject(requestLogin);

					androidHttpTransport.call("", envelope);
					Object object = envelope.getResponse();
					sessionId = object.toString();
				}
				else{		
					sessionId	= Wellenix.getInstance().getSessionId();
				}
				SoapObject request = new SoapObject("urn:Magento", "customerGroupList");
				request.addProperty("sessionId", sessionId);
			
				// Add soap request.
				envelope.setOutputSoapObject(request);

				Log.d(TAG, "saveCustomerList RetrieveGroupList doInBackground request "+request);
				// Soap request.
				androidHttpTransport.call("", envelope);
				// The response is cast to SoapObject for Parser; a failed cast, a parse error or a
				// null list ends in the single catch below, leaving the table empty.
				Object response = envelope.getResponse();
				if(response != null){
					SoapObject soapObject		= (SoapObject)response;
					Log.d(TAG, "saveCustomerList RetrieveGroupList doInBackground soapObject "+soapObject);
					Parser parser				= new Parser();
					Hashtable groupList	= parser.parseCustomerGroups(soapObject);
					Log.d(TAG, "saveCustomerList RetrieveGroupList doInBackground groupList "+groupList);
					Log.d(TAG, "saveCustomerList RetrieveGroupList doInBackground groupList size "+groupList.size());
					// Read Customer groups list and store in database
					if(groupList != null && groupList.size() > 0){
						// Saving happens on this background thread, before onPostExecute re-reads
						// the table through initView.
						saveCustomerGroupList(groupList);

					}
				}
			}
			catch (Exception e){
				Log.d(TAG, "saveCustomerList RetrieveGroupList exception  "+e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// initView is called only while this task's dialog is still showing, and it runs on
			// the UI thread after the groups are saved.
			if(progressDialog != null && progressDialog.isShowing()){
				Log.d("TAG", "saveCustomerList RetrieveGroupList onPostExecute progressDialog dismissed");
				progressDialog.dismiss();
				initView(REQUEST_DOWNLOAD);
			}
		}
	}
		
		
		
}
