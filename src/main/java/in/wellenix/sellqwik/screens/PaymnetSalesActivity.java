/*
 * Collects a payment entry (customer name, reference, bill number, date, amount, town, remarks,
 * customer code) and sends it to Constant.PAYMENTURL from a background AsyncTask. onSubmit checks
 * the three required fields and the connection, then starts UpdateTask1, which copies the form
 * into the static fields and calls post. post treats a response body of exactly "200" as success
 * and opens a home screen chosen by Constant.HOME_SCREEN. In "trackinfo" mode, an autocomplete of
 * contact names fills the name and contact fields, and submitting also writes the contact and
 * shares the product before the activity finishes. The flag istrackinfo, the shared progressDialog
 * and the static strings link these steps.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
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

/**
 * The activity is its own listener for validation results, dialog OK clicks, autocomplete clicks
 * and selection, and the date button, so each callback below comes from one of those sources.
 */
public class PaymnetSalesActivity extends BaseActivity implements  Validator.ValidationListener, DialogClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener ,View.OnClickListener{

	public static final String TAG ="EnquiryActivity";
	private static final String	NAMESPACE	= "urn:Magento";
	/**
	 * These statics outlive any one instance. onCreate resets them, and doInBackground and
	 * onValidationSucceeded overwrite them from the form fields.
	 */
	public static String  name;
	public static String  email;
	public static String  contact;
	public static String  city ;
	public static String  comments ;
	public static String  address ;
	public static String  person ;
	public static String  whatsAppNo;
	public static String  code ;

	String    sessionId;
	@Required( message="Enter Firm Name" ,order=1)EditText edtShopName;
	EditText edtPerson;
	@Email(message="Enter proper email id.",order=3)EditText edtEmail;
	EditText	edtContact;
	@Required(message="Enter city",order=3)EditText	edtCity;
	EditText edtComments;
	EditText edtAddress;
	EditText edtCode;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mseconds;
	private int mHour;
	private int mMinute;
	EditText edtWhatsappno;
	Validator	validator;
	private boolean	istrackinfo;
	private String shareurl;
	private String sharecaption;
	ProgressDialog progressDialog;
	Button btnDatePicker;
	AutoCompleteTextView textView=null;
	ProductItem productItem;

	/**
	 * These are parallel lists: readContactData adds a name and its phone at the same index, so
	 * index i in one list matches index i in the other.
	 */
	public static ArrayList<String> phoneValueArr= new ArrayList<String>();
	public static ArrayList<String> nameValueArr=new ArrayList <String>();
	public static  ArrayAdapter <String> adapter ;
	public EditText toNumber=null;
	public String toNumberValue="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_layout);
		// The ProductItem passed as the "item" extra is used only when sharing in trackinfo mode.
		productItem=(ProductItem)getIntent().getSerializableExtra("item");
		// Clearing the statics here keeps values from an earlier instance out of this form.
		name="";
		email="";
		contact="";
		city="";
		address="";
		comments="";
		person="";
		code="";
		Wellenix.getInstance().getPrefs().getUserLoginDTO();

		edtShopName=(EditText)this.findViewById(R.id.edtShopName) ;

		edtEmail=(EditText)this.findViewById(R.id.edtEmail) ;
		edtContact=(EditText)this.findViewById(R.id.edtContactno) ;
		edtCity=(EditText)this.findViewById(R.id.edtCity) ;
		edtWhatsappno=(EditText)this.findViewById(R.id.edtWhatsappno) ;
		edtPerson=(EditText)this.findViewById(R.id.edtPerson) ;
		edtAddress=(EditText)this.findViewById(R.id.edtAddress) ;
		edtComments=(EditText)this.findViewById(R.id.edtComments) ;
		edtCode=(EditText)this.findViewById(R.id.edtCode) ;
		btnDatePicker=(Button)findViewById(R.id.btn_date);
		btnDatePicker.setOnClickListener(this);
		// When the "trackinfo" extra is missing, it defaults to false and the plain firm-name
		// field is shown instead of the autocomplete.
		istrackinfo=getIntent().getBooleanExtra("trackinfo",false);
		if(istrackinfo){
			textView = (AutoCompleteTextView)findViewById(R.id.autoName);
			textView.setVisibility(View.VISIBLE);
			// A threshold of 1 makes suggestions appear after the first typed character.
			textView.setThreshold(1);
			textView.setAdapter(Wellenix.getInstance().adapter);
			textView.setTextColor(getResources().getColor(R.color.list_child_color));
			textView.setOnItemSelectedListener(this);
			textView.setOnItemClickListener(this);
			Wellenix.getInstance().adapter.notifyDataSetChanged();
			((Button)findViewById(R.id.btn)).setText("Share");
		}else{
			edtShopName.setVisibility(View.VISIBLE);
		}
		// The validator reads the @Required and @Email annotations on the fields above and reports
		// to onValidationSucceeded or onValidationFailed.
		validator= new Validator(this);
		validator.setValidationListener(this);
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	private void readContactData() {

		/*********** Reading Contacts Name And Number **********/
		try {
			Log.d("Wellenix "," Wellenix readContactData");
			ContentResolver cr = getBaseContext().getContentResolver();
			// This queries every contact with all columns. Each row is then checked for a phone
			// number before a second query on the phone table.
			Cursor phones = cr.query( ContactsContract.Contacts.CONTENT_URI, null,null, null, null);

			// Use the cursor to move through the returned records
			if (phones.getCount() > 0) {

				// These are the Contact People database columns we'll use to
				// get the person's
				// name and number.

				while (phones.moveToNext()) {
					String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
					String name = phones.getString(phones
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


					// use the id from phones cursor to get a cursor
					// to additional data in ContactsContract.CommonDataKinds.Phone

					int hasPhoneNumber = Integer.parseInt(phones.getString(phones
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
					// i limits each contact to its first phone number. Later rows from the phone
					// cursor are skipped because i is already 1.
					int i = 0;
					if (hasPhoneNumber > 0) {
						String whereName = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
						String[] whereNameParams = new String[] { id };
						Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,whereName, whereNameParams, null);
						String phone="";

						while (cur.moveToNext() ) {
							if(i==0) {
								phone = phone + cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								adapter.add(name);
								// The name and phone are appended in the same step so their
								// indexes stay paired for lookups by position.
								phoneValueArr.add(phone.toString());
								nameValueArr.add(name.toString());
								i++;
							}
						}
						cur.close();
					}
				}
				Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
				Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
			}
			// Any exception in the loop jumps to the catch, which only logs it.
			phones.close();
		} catch (Exception e) {
			Log.i("AutocompleteContacts", "Exception : " + e);
		}
		/*********** Reading Contacts Name And Number Ends**********/
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_date) {

			// Get Current Date
			final Calendar c = Calendar.getInstance();
			// Today's date is the dialog's starting value.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog datePickerDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view,int year, int monthOfYear,
								 int dayOfMonth) {
					// DatePicker months are zero-based. Day 7 with monthOfYear 0 becomes month 1,
					// so the field reads "7-1-" followed by the year, with no zero padding.
					int month=monthOfYear + 1;
					Log.d("", "Wellenix onDateSet dayOfMonth :"+dayOfMonth+" monthOfYear:"+month+" year :"+year );
					// The chosen date goes into edtAddress, which doInBackground sends as the
					// "datetime" parameter.
					edtAddress.setText(dayOfMonth+"-"+month+"-"+year);

				}
			}, mYear, mMonth, mDay);
			datePickerDialog.show();
		}
	}
	public void onSubmit (View v){
		Log.d(TAG, "onSubmit called  ");
		EditText	edtShopName=(EditText)this.findViewById(R.id.edtShopName) ;
		// In trackinfo mode, any text typed in the autocomplete replaces the firm name.
		// findViewById returns the same view as the edtShopName field.
		if(istrackinfo&&textView!=null&&textView.getText().toString().length()>0) {
			edtShopName.setText(textView.getText().toString());
		}
		Log.d(TAG, "Rest RetrieveFeedTask shopname  "+edtShopName.getText().toString());
		if(Wellenix.getInstance().isConnectingToInternet())
		{
			// Shop name, city and address are required. The toast calls them name, amount and
			// date, because city is sent as "amount" and address as "datetime".
			if(edtShopName.getText().toString().length()>0&&edtCity.getText().toString().length()>0&&edtAddress.getText().toString().length()>0)
			{
				Log.d(TAG, "Rest RetrieveFeedTask ");
				Log.d(TAG, "Rest RetrieveFeedTask edtShopName.getText().toString() "+edtShopName.getText().toString());
				// The task runs in the background. This method returns at once, before the request
				// finishes.
				new UpdateTask1().execute(edtShopName.getText().toString());
				if(istrackinfo){
					// In trackinfo mode, the contact is written, the product is shared and the
					// activity finishes right after the task starts, without waiting for the
					// server's reply.
					Wellenix.getInstance().WritePhoneContact(edtShopName.getText().toString(),edtContact.getText().toString(),this);
					Wellenix.getInstance().share(this,productItem, true, null);
					this.finish();
				}		
			} else {
				Toast.makeText(this," Your name, date and amount fields should not be empty ",Toast.LENGTH_LONG).show();
			}
		} else {

			// Without a connection no request starts. The dialog's OK button calls okClicked,
			// which finishes the activity.
			showMyDialog(R.string.no_internet);
		}
	}

	/**
	 * The task sends the form through post on a worker thread. Its String result is always null.
	 */
	class UpdateTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// No progress dialog is shown in trackinfo mode because the activity finishes straight
			// after submitting.
			if(!istrackinfo){
				progressDialog = new ProgressDialog(PaymnetSalesActivity.this);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}
			
			Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
		};
		@Override
		protected String doInBackground(String... param) {
			try {
				Wellenix.getInstance().getPrefs().getUserLoginDTO();
				Log.d(TAG, "Rest doInBackground inside ");
				Log.d(TAG, "Rest doInBackground inside name "+param[0]);
				String name=edtShopName.getText().toString();
				TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
				String deviceid=telephonyManager.getDeviceId();
				// The form values are stored in the statics before the URL is built, so the
				// statics hold the last submitted entry.
				contact=edtContact.getText().toString();
				email=edtEmail.getText().toString();
				code=edtCode.getText().toString();
				city=edtCity.getText().toString();
				comments=edtComments.getText().toString();
				person=edtPerson.getText().toString();
				address=edtAddress.getText().toString();

				Log.d("DataInputActivity","Rest doInBackground task email "+email);
				String regId = Wellenix.getInstance().getPrefs().getRegistrationID();

				Log.d("DataInputActivity","Rest doInBackground getRegistrationID() "+Wellenix.getInstance().getPrefs().getRegistrationID());
				Log.d("DataInputActivity","Rest doInBackground task emailID "+email);

				// Form fields map to server names by position, not by field name: email becomes
				// refnumber, contact becomes billnumber, address becomes datetime, person becomes
				// town and city becomes amount. Every value is URL-encoded.
				String serverUrl=Constant.PAYMENTURL+"?customername="+encodeParam(name)+"&refnumber="+encodeParam(email)+"&billnumber="+encodeParam(contact)+"&datetime="+encodeParam(address)+"&town="+encodeParam(person)+"&remarks="+encodeParam(comments)+"&customercode="+encodeParam(code)+"&amount="+encodeParam(city)+"&customerid="+encodeParam(Wellenix.getInstance().getPrefs().getCustomerID())+"&salesmanname="+encodeParam(Wellenix.getInstance().getPrefs().getCustomerName());

				Log.d(TAG, "Rest doInBackground serverUrl "+serverUrl);
				Log.d(TAG, "Rest doInBackground name "+name);
				// The same pairs are placed in a map, which post encodes again as the request
				// body. The values therefore reach the server both in the query string and in the
				// body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("customername", name);
				params.put("refnumber", email);
				params.put("billnumber", contact);
				params.put("datetime", address);
				params.put("town", person);
				params.put("remarks", comments);
				params.put("amount", city);
				params.put("customercode", code);
				params.put("customerid",Wellenix.getInstance().getPrefs().getCustomerID());
				params.put("salesmanname", Wellenix.getInstance().getPrefs().getCustomerName());


				post(serverUrl, params);
				Log.d(TAG, "Rest message post done ");
			} catch (Exception e) {
				Log.d(TAG, "Rest exception "+e);
				// showMyDialog posts to the UI thread, so it can be called from this background
				// thread.
				if(!istrackinfo){
					showMyDialog(R.string.unknown_error);
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "Rest onPostExecute : "); 
			hideProgress();
		}
	}
	/**
	 * Clearing the field after dismissing turns any repeat call into a no-op. This matters because
	 * onPostExecute, post and its finally block may each call it for one request.
	 */
	public void hideProgress(){
		if (progressDialog !=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog =null;
		}
		Log.d(TAG, "Rest hideProgress : "); 
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// RESULT_CANCELED is set when the user leaves with back.
		setResult(RESULT_CANCELED);
	}
	@Override
	public void onValidationSucceeded() {
		// Copies the validated fields into the statics. person is not copied here, and whatsAppNo
		// is only set here.
		name =edtShopName.getText().toString();
		email=edtEmail.getText().toString();
		contact= edtContact.getText().toString();
		city= edtCity.getText().toString();
		whatsAppNo=edtWhatsappno.getText().toString();
		comments=edtComments.getText().toString();
		address=edtAddress.getText().toString();
		code=edtCode.getText().toString();
		Log.d(TAG, "onSubmit click");
		Log.d(TAG, "onSubmit name"+name);
		Log.d(TAG, "onSubmit click"+city);
		Log.d(TAG, "onSubmit click"+contact);
		Log.d(TAG, "onSubmit click"+email);
		Log.d(TAG, "onSubmit click"+comments);
		Log.d(TAG, "onSubmit click"+address);
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// The message comes from the annotation's message attribute, such as "Enter city".
		String message = failedRule.getFailureMessage();

		// For an EditText, the field gets focus and shows the error inline. For any other view, a
		// short toast shows the message.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * @param endpoint POST address.
	 * @param params request parameters.
	 */
	private void post(String endpoint, Map<String, String> params)
	{
		URL url;
		try {
			Log.d(TAG, "Rest inside post");
			// A malformed endpoint becomes an IllegalArgumentException. doInBackground's catch of
			// Exception then handles it.
			url = new URL(endpoint);
			Log.d(TAG, "Rest inside post url"+url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		String registrationId = null;
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Each pair is written as key=encoded value, so {remarks="paid cash"} becomes
			// "remarks=paid+cash". Order follows the HashMap's iteration, which is unspecified.
			bodyBuilder.append(param.getKey()).append('=').append(encodeParam(param.getValue()));
			if (param.getKey().equals("name")) {
				registrationId = param.getValue();
			}
			// '&' goes only between pairs, so the body has no trailing separator.
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		String body = bodyBuilder.toString();

		Log.d(TAG, "Rest Posting '" + body + "' to " + url);
		// getBytes uses the platform default charset. The fixed streaming length below must equal
		// this byte count, not the string length.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming sends the body without buffering it all first, and the write
			// below must supply exactly bytes.length bytes.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// The HTTP status is only logged. Success is decided from the body text further down.
			Log.d(TAG, "Rest status : "+status);
			InputStream is = conn.getInputStream();
			if(is!=null){
				ByteArrayOutputStream msgBytes = new ByteArrayOutputStream();
				int oneByte;

				// The response is read one byte at a time until read returns -1 at end of stream.
				while ((oneByte = is.read()) != -1) {
					msgBytes.write(oneByte);
				}

				byte[] responseBytes = msgBytes.toByteArray();
				Log.d(TAG, "Rest msgBytes : "+responseBytes);
				Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : "+msgBytes.toByteArray());

				// The bytes are decoded with the default charset.
				String message = new String(responseBytes);
				Log.d(TAG, "Rest message : "+message); 
				hideProgress();

				Log.d(TAG, "Rest message istrackinfo : "+istrackinfo); 
				if(!istrackinfo){
					// Success needs the body to equal "200" exactly. Extra whitespace or any other
					// text leads to the invalid-request dialog.
					if(message.equals("200")){
						Intent intent;
						// This picks the next screen from Constant.HOME_SCREEN. The Salesman
						// branch sets its own extra and flags and then reaches the shared putExtra
						// and startActivity below too.
						if(Constant.HOME_SCREEN==0){
							intent = new Intent(PaymnetSalesActivity.this,HomeActivityList.class);
						}else if(Constant.HOME_SCREEN==1)
							intent = new Intent(PaymnetSalesActivity.this,HomeActivity.class);
						else if(Constant.ENABLE_SALES_PURCHASE_ACTIVITY&&Wellenix.getInstance().getPrefs().getIsLogin()&&Wellenix.getInstance().getPrefs().getGroupName()!=null&&Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")){
							intent=new Intent(PaymnetSalesActivity.this,SalesPurchaseActivity.class);
							intent.putExtra("session", sessionId);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}else{
							intent = new Intent(PaymnetSalesActivity.this,CustomGridListActivity.class);
						}
						intent.putExtra("session", sessionId);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else{
						showMyDialog(R.string.invalid_request);
					}	
				}else if(istrackinfo){
				}
			}else{
				// In trackinfo mode the activity has already finished, so no error dialog is
				// shown.
				if(!istrackinfo){
					hideProgress();
					showMyDialog(R.string.unknown_error);
				}else{
					if(shareurl !=null){
					}
				}
			}
			Log.d(TAG, "Rest post final  : "); 
		} catch (IOException e) {
			// Network failures are caught here instead of reaching doInBackground. The dialog
			// appears only outside trackinfo mode.
			e.printStackTrace();
			hideProgress();
			if(!istrackinfo){
				showMyDialog(R.string.unknown_error);
			}
		}finally{
			Log.d(TAG, "Rest message finally  : "); 
			// disconnect releases the connection on every path once it was opened, and the
			// progress dialog is dismissed again in case an earlier call was skipped.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
	}
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null" before encoding. Spaces
			// become '+', and reserved characters become %XX escapes.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch only turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Maps HOME_SCREEN to a home activity: 0 is list, 1 is home, 2 is custom options, 4 is grid,
	 * and any other value, including 3, is circle. It passes the session and finishes this screen.
	 */
	public void startHomeActivity(String sessionId){
		Log.e(TAG, "Rest startHomeActivity : ");  
		Intent intent;
		if(Constant.HOME_SCREEN==0){
			intent = new Intent(this, HomeActivityList.class);
		}else if(Constant.HOME_SCREEN==1)
			intent = new Intent(this, HomeActivity.class);
		else if(Constant.HOME_SCREEN==2)
			intent = new Intent(this, HomeActivityCustomOptions.class);
		else if(Constant.HOME_SCREEN==4)
			intent = new Intent(this, CustomGridListActivity.class);
		else
			intent = new Intent(this, HomeActivityCircle.class);
		intent.putExtra("session", sessionId);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a simple message dialog on the UI thread, so callers on any thread can use it.
	 * isDialogDisplayed is set while the dialog is up.
	 */
	public void showMyDialog(final int titleres){
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed=true;
					AlertDialog.Builder myDialog;
					myDialog = new AlertDialog.Builder(new ContextThemeWrapper(PaymnetSalesActivity.this, android.R.style.Theme_Dialog));
					LinearLayout layout = new LinearLayout(PaymnetSalesActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);
					TextView myMsg = new TextView(PaymnetSalesActivity.this);
					myMsg.setText(getResources().getString(titleres));
					myMsg.setTextSize(20);
					myMsg.setTextColor(PaymnetSalesActivity.this.getResources().getColor(R.color.actionbar_text));
					myMsg.setPadding(5, 5, 5, 5);
					layout.addView(myMsg);
					myDialog.setView(layout);
					myDialog.setPositiveButton(R.string.ok, new Dialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK finishes the activity through okClicked, so every dialog shown
							// here ends the screen.
							okClicked();
							isDialogDisplayed=false;
						}
					});
					// Cancelling with back or an outside tap goes to BaseActivity's
					// CLEAR_DIALOG_FLAG listener instead of okClicked.
					myDialog.setOnCancelListener(CLEAR_DIALOG_FLAG);
					AlertDialog dialog = myDialog.show();
					dialog.show();
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void okClicked() {
		finish();		
	}

	/**
	 * An OK-only alert whose title resource travels in the arguments bundle, while the click
	 * listener is kept in a plain field.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		DialogClickListener listener;
		public static MyAlertDialogFragment newInstance(int title,DialogClickListener dialogclicklister) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			// The listener is assigned directly, not put in the bundle.
			frag.listener=dialogclicklister;
			return frag;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			BaseActivity.isDialogDisplayed=true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// OK notifies the listener and then clears the shared displayed flag.
							listener.okClicked();
							BaseActivity.isDialogDisplayed=false;
						}
					}
					).create();
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			// Cancelling clears the shared flag without calling the listener.
			BaseActivity.isDialogDisplayed=false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Hides the soft keyboard when the autocomplete loses its selection.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int i=-1;
		Log.d("Wellenix ",	" Wellenix onItemClick nameValueArr size  ");
		 // The chosen suggestion is looked up by text in Wellenix's name list. With duplicate
		 // names, indexOf returns the first match, and -1 means not found.
		 i = Wellenix.getInstance().nameValueArr.indexOf(parent.getItemAtPosition(position)+"");
		Log.d("Wellenix ",	" Wellenix onItemClick i  " + i);
		// Only a name found in the list fills the form, because index i is reused to read the
		// matching phone from the parallel phone list.
		if(i>=0){

			String selection_name = parent.getItemAtPosition(position).toString();
			edtShopName.setText(selection_name);
			toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);

			edtContact.setText(toNumberValue);
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			// The toast shows the position, name and number that were filled in.
			Toast.makeText(getBaseContext(), "Position:"+position + " Name:" + parent.getItemAtPosition(position) + " Number:"+toNumberValue , Toast.LENGTH_LONG).show();
			Log.d("AutocompleteContacts", "Position:"+position + " Name:" + parent.getItemAtPosition(position) + " Number:"+toNumberValue);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the menu, which is left empty here.
		return true;
	}

	/**
	 * Left empty: filling the form happens in onItemClick instead.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {


	}
}
