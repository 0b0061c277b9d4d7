/*
 * Collects a customer's details in a form, prefills contact fields from stored preferences, and
 * checks the annotated fields with a Saripaar Validator. When validation passes, UpdateTask1 reads
 * every field, stores the contact fields back to preferences, posts them as URL-encoded values
 * through RequestManager, shows a toast for the result and returns to the home screen. In feedback
 * mode an attach icon opens FilePicker for a result, and the returned path goes to Upload, which
 * sends the fields in the query string and the file as a multipart POST before showing a dialog
 * whose OK button goes home. In track-info mode a contact-name autocomplete fills the shop name
 * and number from the name and phone lists held by Wellenix. The public static strings and
 * progressDialog are shared between the activity and its background tasks.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own validation listener, as the DialogClickListener whose okClicked ends the screen,
 * and as the item listener for the customer-type and contact-name autocompletes.
 */
public class CustomerDataCollect extends BaseActivity implements Validator.ValidationListener,
		DialogClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
	public static final String TAG = "CustomerDataCollect";
	/**
	 * Created only by UpdateTask1 when not in track-info mode. hideProgress dismisses it and sets
	 * it back to null, so null means no progress dialog is showing.
	 */
	ProgressDialog progressDialog;
	/**
	 * The order numbers set the sequence in which the Validator checks these fields, and several
	 * fields share the same number; onValidationFailed receives one failed view and rule at a
	 * time.
	 */
	@Required(message = "Enter Company Name", order = 1)
	EditText edtShopName;

	String sessionId;
	@Required(message = "Enter Address",order = 2)
	EditText edtAddress;

	@Required(message = "Enter Comments",order = 2)
	EditText edtComments;
	@Required(message = "Enter Name",order = 2)
	EditText edtPerson;
	/**
	 * This field has two rules: the Email format rule at order 3 with its own message, and a
	 * Required rule at order 5 with no custom message.
	 */
	@Email(message = "Enter proper Email ID",order=3)
	@Required(order=5)
	EditText edtEmail;
 	/**
 	 * Required checks only that some text is present. It does not check that the text matches an
 	 * entry of array_toc, so typed text that is not in the list also passes.
 	 */
 	@Required(message = "Select Customer Type",order = 3)
	AutoCompleteTextView edtSelectCustomer;
	@Required(message = "Enter Mobile Number",order=4)
	EditText edtContact;
	@Required(message = "Enter City",order = 6)
	EditText edtCity;
	@Required(message = "Enter WhatsApp No",order = 6)
	EditText edtWhatsappno;
	@Required(message = "Enter State",order = 7)
	AutoCompleteTextView autoState;
	@Required(message = "Enter PinCode",order = 6)
	EditText edtPin;

	/*Boolean Variables*/
	Boolean isfeedback;

	/**
	 * Request code passed to FilePicker; onActivityResult acts only on results that carry this
	 * code.
	 */
	private static final int REQUEST_PICK_FILE = 1;



	/**
	 * onCreate resets all of these to "" except whatsAppNo. UpdateTask1.doInBackground fills them
	 * from the form fields.
	 */
	public static String name, email, mobile, city, address, comments, person, customerType, whatsAppNo;
	/**
	 * pName comes from the "productName" intent extra and is sent as "productname". finalImageName
	 * holds the last response line read by Upload.
	 */
	String  pName,finalImageName;
/*Arrays*/
	String[] array_toc ;
	String[] array_state ;
	/*AutocompleteView*/

	AutoCompleteTextView textView  = null;

	/*Validation*/
	Validator validator;

	/*ProductItem*/

	ProductItem productItem;

	/**
	 * These static lists are filled only by readContactData; onItemClick reads the lists held by
	 * Wellenix instead.
	 */
	public static ArrayList<String> phoneValueArr = new ArrayList<String>();
	public static ArrayList<String> nameValueArr = new ArrayList<String>();
	public static ArrayAdapter<String> adapter;

	/* Contact Picker */
	public EditText toNumber = null;
	/**
	 * Set in onItemClick to the phone number paired with the chosen contact name, then copied into
	 * edtContact.
	 */
	public String toNumberValue = "";
	/**
	 * Taken from the "trackinfo" intent extra. When true, it shows the name autocomplete, relabels
	 * the button "Share", and stops UpdateTask1 and post from showing progress or result dialogs.
	 */
	private boolean istrackinfo;
	private String shareurl;
	private String sharecaption;
	private File selectedFile;
	private TextView filePath;
	ImageView fileAttach;




	/**
	 * Used by UpdateTask1 to send the form map to Constant.CUSTOMERDATA_URL.
	 */
	RequestManager requestManager = new RequestManager();
	String[] language = { "Office","Employee-Super Distributors", "Distributors","Retailers", "Others."};
	String[] paglanguage = { "Architect/Interior Designer","Builder/Construction Group", "Contractor/Carpenter", "Door/Window Manufacturer", "Glass/Facade Fabricator","Hardware Distributor","Hardware Shopkeeper","Kitchen/Furniture Manufacturer","Railing/Balustrade Contractor","Retail Customer","VIP's","Others"};



	/**
	 * Intent extras are read and setContentView runs before any findViewById. The lookups depend
	 * on the inflated layout, and the attach icon's visibility depends on isfeedback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_data_collect_layout);
		productItem =  (ProductItem)getIntent().getSerializableExtra("item");

		isfeedback = getIntent().getBooleanExtra("isfeedback",false);
		pName = getIntent().getStringExtra("productName");
		istrackinfo = getIntent().getBooleanExtra("trackinfo",false);
		fileAttach = (ImageView) findViewById(R.id.fileAttach);
		Wellenix.getInstance().getPrefs().setiStartBoolean(true);

		if (isfeedback){
			fileAttach.setVisibility(View.VISIBLE);
		}else{
			fileAttach.setVisibility(View.GONE);
		}


		// Clears the values left from an earlier visit, because static fields outlive a single
		// activity instance; whatsAppNo is not cleared here.
		name = "";
		email = "";
		mobile = "";
		city = "";
		address = "";
		comments = "";
		person = "";
		customerType="";


		edtShopName = (EditText)findViewById(R.id.edtShopName);
		edtEmail = (EditText)findViewById(R.id.edtEmail);
		edtContact = (EditText)findViewById(R.id.edtContactno);
		edtCity = (EditText)findViewById(R.id.edtCity);
		edtWhatsappno = (EditText) findViewById(R.id.edtWhatsappno);
		edtPerson = (EditText)findViewById(R.id.edtPerson);
		edtAddress = (EditText)findViewById(R.id.edtAddress);
		edtComments = (EditText)findViewById(R.id.edtComments);
		edtPin = (EditText)findViewById(R.id.edtPin);
		edtSelectCustomer = (AutoCompleteTextView)findViewById(R.id.edtSelectCustomer);

		textView = (AutoCompleteTextView)findViewById(R.id.autoName);
		autoState = (AutoCompleteTextView)findViewById(R.id.autoState);

		// A threshold of 1 makes suggestions appear after one typed character. The adapter is
		// shared through Wellenix, and onItemClick matches the chosen name against Wellenix's name
		// list.
		if(istrackinfo)
		{
			textView.setVisibility(View.VISIBLE);
			textView.setThreshold(1);
			textView.setAdapter(Wellenix.getInstance().adapter);
			textView.setTextColor(getResources().getColor(R.color.list_child_color));
			textView.setOnItemSelectedListener(this);
			textView.setOnItemClickListener(this);
			Wellenix.getInstance().adapter.notifyDataSetChanged();
			((Button)findViewById(R.id.btn)).setText("Share");
		}else {
			// Outside track-info mode the shop-name field is made visible; in track-info mode
			// onItemClick fills it from the chosen contact.
			edtShopName.setVisibility(View.VISIBLE);
		}

		// Prefills from the values UpdateTask1 saved on the last submission; the null checks skip
		// fields that were never saved.
		if (Wellenix.getInstance().getPrefs().getDname()!=null){
			edtShopName.setText(Wellenix.getInstance().getPrefs().getDname());
		}
		if ((Wellenix.getInstance().getPrefs().getDemail()!=null)){
			edtEmail.setText(Wellenix.getInstance().getPrefs().getDemail());
		}
		if ((Wellenix.getInstance().getPrefs().getDcontactPeson()!=null)){
			edtPerson.setText(Wellenix.getInstance().getPrefs().getDcontactPeson());
		}
		if ((Wellenix.getInstance().getPrefs().getDnos()!=null)){
			edtContact.setText(Wellenix.getInstance().getPrefs().getDnos());
		}

		// Customer-type dropdown. Its item clicks also go to onItemClick, which finds no contact
		// match for these entries unless a contact name is identical to one.
		array_toc	= getResources().getStringArray(R.array.array_toc);
		ArrayAdapter<String> array_del_adapter	= new ArrayAdapter<String>(this,R.layout.simple_dropdown_text_auto,R.id.item,array_toc);
		edtSelectCustomer.setThreshold(1);
		edtSelectCustomer.setAdapter(array_del_adapter);
		edtSelectCustomer.setOnItemClickListener(this);
		edtSelectCustomer.setOnItemSelectedListener(this);
		// Shows the whole list on any touch. Returning false lets the field still handle the touch
		// normally, so it keeps focus and cursor behaviour.
		edtSelectCustomer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				edtSelectCustomer.showDropDown();
				return false;
			}
		});
		/*Arrays*/
		array_state = getResources().getStringArray(R.array.array_state);
		ArrayAdapter<String> array_state_adapter	= new ArrayAdapter<String>(this,R.layout.simple_dropdown_text_auto,R.id.item,array_state);
		autoState.setThreshold(1);
		autoState.setAdapter(array_state_adapter);
		autoState.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoState.showDropDown();
				return false;
			}
		});

		/**
		 * Validation
		 */
		validator = new Validator(this);
		validator.setValidationListener(this);




	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Shop name, email, contact and address must be non-empty. The person text is only compared
	 * with null, which toString never returns, so it never blocks. Only when the check passes is
	 * FilePicker started for a result.
	 */
	public void onFileAttach(View view) {
		Log.d("Wellenix ", " Wellenix isfeedback onFileAttach ");

		if(edtShopName.getText().toString()!=null && edtShopName.getText().toString().length()>0 && edtEmail.getText().toString()!=null && edtEmail.getText().toString().length()>0 && edtContact.getText().toString()!=null && edtContact.getText().toString().length()>0 && edtPerson.getText().toString()!=null && edtAddress.getText().toString().length()>0)
		{

		Intent intent = new Intent(this, FilePicker.class);
		startActivityForResult(intent, REQUEST_PICK_FILE);
		}else{
			Toast.makeText(this,"Please make sure you entered all fields. Thank you..! ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only a RESULT_OK reply carrying REQUEST_PICK_FILE and a "file_path" extra starts an upload;
	 * a cancelled pick does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("CustomerDataCollect","Rest get File enter "+data);
		if (resultCode == RESULT_OK) {
			Log.d("CustomerDataCollect","Rest get File ok");
			if (requestCode == REQUEST_PICK_FILE) {
				if (data.hasExtra("file_path")) {
					Log.d("CustomerDataCollect","Rest get File if inside");
					selectedFile = new File
							(data.getStringExtra("file_path"));
					Log.d("CustomerDataCollect","Rest get File path  = "+selectedFile.getPath());
					String uriSting = selectedFile.getAbsolutePath();
					Log.d("CustomerDataCollect","Rest get File uriSting  = "+uriSting);
					Uri finalUri = Uri.parse("file://" + uriSting);
					// Upload gets this activity as the context for its progress dialog and the
					// absolute path of the chosen file.
					Upload u = new Upload(this, uriSting);
					u.execute();
				}
			}
		}
	}

	/**
	 * Walks every contact. For each one whose HAS_PHONE_NUMBER is above zero, it queries that
	 * contact's phone rows by id. The name is added to the adapter and nameValueArr, and the
	 * number to phoneValueArr, so a name and its number share one index. Any exception is logged
	 * and the lists keep whatever was added before it.
	 */
	private void readContactData() {

		try {
			Log.d("Wellenix ", " Wellenix readContactData");
			ContentResolver cr = getBaseContext().getContentResolver();
			Cursor cu = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cu.getCount() > 0) {
				while (cu.moveToNext()) {
					String id = cu.getString(cu.getColumnIndex(ContactsContract.Contacts._ID));
					String name = cu.getString(cu.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// The flag column is read as a string and parsed; a value of "0" skips the
					// phone query entirely.
					if (Integer.parseInt(cu.getString(cu.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
						int i;
						// only the first number of each contact is taken
						for (i=0;pCur.moveToNext();) {
							// The loop still walks every phone row, but i becomes 1 after the
							// first row and is never reset. For a contact with three numbers, only
							// the first is stored and the other two rows are read and skipped.
							if(i==0)
							{
								String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								// Concatenating with "" turns a null number into the text "null"
								// instead of leaving it null.
								phoneNo = phoneNo + "";
								adapter.add(name);
								phoneValueArr.add(phoneNo.toString());
								nameValueArr.add(name.toString());
								i++;
							}
						}
						pCur.close();
					}
				}
				Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() "+nameValueArr.size());
				Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() "+phoneValueArr.size());
			}
			cu.close();
		} catch (Exception e) {
			Log.i("AutocompleteContacts", "Exception : " + e);
		}
	}

	/**
	 * Only starts validation; the form is sent later from onValidationSucceeded, and only if every
	 * rule passes.
	 */
	public void onSubmit(View v) {
		validator.validate();
	}

	/**
	 * After the default back handling, the home activity is started with the current session id.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Wellenix.getInstance().startHomeActivity(CustomerDataCollect.this, Wellenix.getInstance().getSessionId(), false);
	}

	@Override
	public void onValidationSucceeded() {
		final UpdateTask1 updateTask = new UpdateTask1();
		updateTask.execute();
	}

	/**
	 * Sends the form in the background, then reports the outcome and always leaves the screen for
	 * home.
	 */
	class UpdateTask1 extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// No dialog is created in track-info mode; hideProgress later handles the null field
			// without error.
			if(!istrackinfo)
			{
				progressDialog = new ProgressDialog(CustomerDataCollect.this);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String responce = null;
			try {
				String companyName = edtShopName.getText().toString();
				TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.getDeviceId();
				mobile = edtContact.getText().toString();
				email = edtEmail.getText().toString();
				city = edtCity.getText().toString();
				String mState = autoState.getText().toString();
				comments = edtComments.getText().toString();
				address = edtAddress.getText().toString();
				person = edtPerson.getText().toString();
				customerType = edtSelectCustomer.getText().toString();
				String pincode = edtPin.getText().toString();
				whatsAppNo = edtWhatsappno.getText().toString();

				// Saves the contact fields so that onCreate can prefill them next time. toString
				// never returns null, so these are always saved, even when the text is empty.
				if(edtShopName.getText().toString()!=null){
					Wellenix.getInstance().getPrefs().setDname(edtShopName.getText().toString());
				}
				if ((edtEmail.getText().toString()!=null)){
					Wellenix.getInstance().getPrefs().setDemail(edtEmail.getText().toString());
				}
				if ((edtPerson.getText().toString()!=null)){
					Wellenix.getInstance().getPrefs().setDcontactPeson(edtPerson.getText().toString());
				}
				if ((edtContact.getText().toString()!=null)){
					Wellenix.getInstance().getPrefs().setDnos(edtContact.getText().toString());
				}


				// Each value is URL-encoded, so "A & B" becomes "A+%26+B". The company name is
				// sent under both "companyname" and "name", the mobile under "telephone" and
				// "contactno", and the person under "person" and "contactperson". String.valueOf
				// turns a null pName into "null".
				Map<String, String> map = new HashMap<String, String>();
				map.put("companyname", URLEncoder.encode(String.valueOf(companyName), "UTF-8"));
				map.put("name", URLEncoder.encode(String.valueOf(companyName), "UTF-8"));
				map.put("email",URLEncoder.encode(String.valueOf(email), "UTF-8"));
				map.put("telephone",URLEncoder.encode(String.valueOf(mobile), "UTF-8"));
				map.put("contactno",URLEncoder.encode(String.valueOf(mobile), "UTF-8"));
				map.put("productname",URLEncoder.encode(String.valueOf(pName), "UTF-8"));
				map.put("typeofcustomer",URLEncoder.encode(String.valueOf(customerType), "UTF-8"));
				map.put("address",URLEncoder.encode(String.valueOf(address), "UTF-8"));
				map.put("comments",URLEncoder.encode(String.valueOf(comments), "UTF-8"));
				map.put("city",URLEncoder.encode(String.valueOf(city), "UTF-8"));
				map.put("state",URLEncoder.encode(String.valueOf(mState), "UTF-8"));
				map.put("person",URLEncoder.encode(String.valueOf(person), "UTF-8"));
				map.put("contactperson",URLEncoder.encode(String.valueOf(person), "UTF-8"));
				map.put("pincode",URLEncoder.encode(String.valueOf(pincode), "UTF-8"));
				// The registration ID stored in preferences is sent as "token".
				map.put("token", URLEncoder.encode(String.valueOf(Wellenix.getInstance().getPrefs().getRegistrationID()), "UTF-8"));
				// Any exception while building or sending the request is caught and turns the
				// result into null, which onPostExecute reports as an unknown error.
				responce = requestManager.postREST(Constant.CUSTOMERDATA_URL, map);
			} catch (Exception e) {
				e.printStackTrace();
				responce = null;
			}

			return responce;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgress();
			if (result != null) {
				if (result.equals("200")) {
					Toast.makeText(CustomerDataCollect.this, R.string.data_success, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CustomerDataCollect.this, R.string.invalid_request, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(CustomerDataCollect.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
			}

			Wellenix.getInstance().startHomeActivity(CustomerDataCollect.this, Wellenix.getInstance().getSessionId(), false);
			finish();
		}
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText)failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing when no dialog is showing, so the several calls in post and the tasks are
	 * harmless.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Joins the entries into a key=value body, sends it over HttpURLConnection and turns the reply
	 * into a dialog. Values are written as given, so they must already be URL-encoded.
	 */
	private void post(final String url, final Map<String, String> params) {
		Log.d("CustomerDataCollect","Rest inside post");
		URL postUrl;

		try {
			postUrl = new URL(url);
			Log.d("CustomerDataCollect","Rest inside post url" + postUrl);
		} catch (MalformedURLException e) {
			// A malformed URL becomes an unchecked IllegalArgumentException, so callers are not
			// forced to catch it.
			throw new IllegalArgumentException("invalid url: " + url);
		}

		// For entries a=1 and b=2 the body becomes "a=1&b=2", or the reverse, since HashMap has no
		// fixed order. "&" is added only when another entry follows, so there is no trailing
		// separator.
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		String productname;

		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());

			if (param.getKey().equals("name")) {
				productname = param.getValue();
			}

			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		String body = bodyBuilder.toString();
		Log.d("CustomerDataCollect","Rest Posting '" + body + "' to " + postUrl);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {

			conn = (HttpURLConnection) postUrl.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The declared length is the byte count of the body in the platform default charset,
			// so exactly those bytes must be written below.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			Log.d("CustomerDataCollect", "Rest status : " + status);

			InputStream inputStream = conn.getInputStream();
			if (inputStream != null) {

				// The reply is copied one byte at a time until read returns -1, decoded with the
				// default charset and trimmed, so a reply of "200\n" counts as "200".
				ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
				int anInt;
				while ((anInt = inputStream.read()) != -1) {
					responseBytes.write(anInt);
				}
				byte[] bytesString = responseBytes.toByteArray();
				Log.d("CustomerDataCollect", "Rest-data msgBytes : " + bytesString);
				Log.d("CustomerDataCollect","Rest-data msgBytes responseBytes.toByteArray() : "+responseBytes.toByteArray());
				String message = new String(bytesString).trim();

				Log.d("CustomerDataCollect", "Rest-data message :" + message);
				hideProgress();
				Log.d("CustomerDataCollect", "Rest-data message istrackinfo : "+istrackinfo);
				// Result dialogs appear only outside track-info mode; in track-info mode the reply
				// is logged and nothing is shown.
				if(!istrackinfo)
				{
					Log.d("CustomerDataCollect", "Rest-data message inside istrackinfo : ");
					if (message.equals("200")) {
						Log.d("CustomerDataCollect", "Rest-data message inside 200 : ");
						showMyDialog(R.string.data_success);
					} else {
						Log.d("CustomerDataCollect", "Rest-data message inside error : ");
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

			Log.d("CustomerDataCollect", "Rest post final  : ");

		} catch (IOException e) {
			Log.d("CustomerDataCollect", "Rest post e  : " + e);
			showMyDialog(R.string.invalid_request);
			e.printStackTrace();
			hideProgress();

		}  finally {
			Log.d("CustomerDataCollect", "Rest message finally  : ");
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
	}

	/**
	 * Posts its work with runOnUiThread, so any thread may call it. It sets isDialogDisplayed,
	 * shows the message resource p in a dialog-themed builder, and the OK button calls okClicked
	 * and clears the flag. Cancelling uses CLEAR_DIALOG_FLAG. The catch covers only the posting
	 * call, not exceptions inside run.
	 */
	public void showMyDialog(final int p) {
		try {
			this.runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;
					AlertDialog ad;
					ContextThemeWrapper cw = new ContextThemeWrapper(CustomerDataCollect.this,
							android.R.style.Theme_Dialog);
					AlertDialog.Builder builder = new AlertDialog.Builder(cw);
					LinearLayout layout = new LinearLayout(CustomerDataCollect.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setMinimumHeight(30);
					layout.setMinimumWidth(100);

					final TextView alert = new TextView(CustomerDataCollect.this);
					alert.setText(getResources().getString(p));
					alert.setTextSize(20);
					alert.setTextColor(getResources().getColor(R.color.actionbar_text));
					alert.setPadding(5, 5, 5, 5);
					layout.addView(alert);
					builder.setView(layout);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
						                    int which) {
							okClicked();
							isDialogDisplayed = false;
						}

					});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					ad = builder.show();
					ad.show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DialogClickListener callback used by the OK buttons; it starts home with the session id and
	 * finishes this screen.
	 */
	@Override
	public void okClicked() {
		Wellenix.getInstance().startHomeActivity(CustomerDataCollect.this, Wellenix.getInstance().getSessionId(), false);
		finish();

	}



	/**
	 * newInstance keeps the title resource in the arguments bundle and the listener in a plain
	 * field. The OK button calls listener.okClicked, and both OK and cancel clear
	 * isDialogDisplayed.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		DialogClickListener listener;

		public static MyAlertDialogFragment newInstance(int title, DialogClickListener listener) {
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
			return new AlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							listener.okClicked();
							isDialogDisplayed = false;

						}
					}).create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			isDialogDisplayed = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



	}

	/**
	 * Looks up the clicked text in Wellenix's name list and uses the same index in its phone list.
	 * With names [A, B] and phones [111, 222], clicking B gives index 1 and fills 222. indexOf
	 * returns the first match, so duplicate names all map to the first number. A miss gives -1 and
	 * changes nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");
		int selectedItemIndex = Wellenix.getInstance().nameValueArr.indexOf(""+parent.getItemAtPosition(position));
		Log.d("Wellenix ", " Wellenix onItemClick i  "+ selectedItemIndex);
		if(selectedItemIndex>=0) {
			String selectedTitle = parent.getItemAtPosition(position).toString();
			edtShopName.setText(selectedTitle);
			toNumberValue = Wellenix.getInstance().phoneValueArr.get(selectedItemIndex);
			edtContact.setText(toNumberValue);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			Toast.makeText(getBaseContext(),

					"Position:" + position + " Name:"

							+ parent.getItemAtPosition(position) + " Number:" + toNumberValue,

					Toast.LENGTH_LONG).show();
			Log.d("AutocompleteContacts",

					"Position:" + position + " Name:"

							+ parent.getItemAtPosition(position) + " Number:" + toNumberValue);
		}
	}

	/**
	 * Runs the feedback upload. It shows a progress dialog, sends the form fields in the query
	 * string and the file as one multipart part, keeps the last response line, and shows a success
	 * dialog only when a line was received.
	 */
	class Upload extends AsyncTask<Void, Void, String> {

		private Context c;
		private ProgressDialog pd;
		private String path;

		/**
		 * c must be an activity context, because ProgressDialog.show uses it to attach the dialog
		 * to a window.
		 */
		public Upload(Context c,String path){
			this.c = c;
			this.path =  path;
		}		@Override
				protected void onPreExecute() {
					super.onPreExecute();
					pd = ProgressDialog.show(c, "Uploading", "Please Wait");
				}
		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pd.dismiss();
			// A null result, from no response line or any failure, shows nothing, so the user
			// stays on the form.
			if(s != null){
				showMyDialog(R.string.feedback_success);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reset first so that a reply kept from an earlier upload cannot be reported for this
			// one.
			finalImageName = null;
			try {
				Log.d("CustomerDataCollect"," btntexTest doInBackground ");
				// Field values are URL-encoded before being joined into the query string.
				String upLoadURL =Constant.CUSTOMERDATA_URL+"?contactname="+URLEncoder.encode(edtShopName.getText().toString(), "UTF-8")+"&email="+URLEncoder.encode(edtEmail.getText().toString(), "UTF-8")+"&telephone="+URLEncoder.encode(edtContact.getText().toString(), "UTF-8")+"&city="+URLEncoder.encode(edtCity.getText().toString(), "UTF-8")+"&whatsappnumber="+URLEncoder.encode(edtWhatsappno.getText().toString(), "UTF-8")+"&comment="+URLEncoder.encode(edtComments.getText().toString(), "UTF-8")+"&address="+URLEncoder.encode(edtAddress.getText().toString(), "UTF-8")+"&feedback="+"feedback";
				Log.d("CustomerDataCollect"," btntexTest doInBackground upload php url "+upLoadURL);
				HttpURLConnection conn = null;
				FileInputStream fileInputStream = null;
				DataOutputStream dos = null;
				try {
					fileInputStream = new FileInputStream(new File(path));
					Log.d("CustomerDataCollect"," btntexTest doInBackground CLIENT REQUEST "+"fileInputStream "+fileInputStream);
					URL url = new URL(upLoadURL);
					Log.d("CustomerDataCollect"," btntexTest doInBackground URL connection to the Servlet "+" url "+url);
					conn = (HttpURLConnection) url.openConnection();
					Log.d("CustomerDataCollect"," btntexTest doInBackground URL connection to the URL "+" conn "+conn);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					// The body is framed as "--*****\r\n", the part headers, a blank line, the
					// file bytes, then "\r\n--*****--\r\n". The filename sent is the full local
					// path.
					String lineEnd = "\r\n";
					String twoHyphens = "--";
					String boundary = "*****";
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "close");
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
					dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(twoHyphens + boundary + lineEnd);
					dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + path + "\"" + lineEnd);
					dos.writeBytes(lineEnd);
					Log.d("CustomerDataCollect"," btntexTest doInBackground while "+"lineEnd "+lineEnd);
					Log.d("CustomerDataCollect"," btntexTest doInBackground while filename[i] "+path);
					Log.d("CustomerDataCollect"," btntexTest doInBackground while dos "+dos);
					// available() affects only the logged bufferSize; each read asks for up to the
					// full 1,048,576-byte buffer. A 2,500,000-byte file therefore takes at least
					// three passes, because read may return fewer bytes than it is asked for.
					int bytesAvailable = fileInputStream.available();
					Log.d("CustomerDataCollect"," btntexTest doInBackground bytesAvailable "+bytesAvailable);
					int maxBufferSize = 1024 * 1024;
					// With an empty file the first read returns -1 and no file bytes are written,
					// though the multipart headers and closing boundary still are.
					int bufferSize =   Math.min(bytesAvailable, maxBufferSize);
					Log.d("CustomerDataCollect"," btntexTest doInBackground bufferSize "+bufferSize);
					byte[] buffer = new byte[maxBufferSize];
					Log.d("CustomerDataCollect"," btntexTest doInBackground buffer "+buffer.length);
					int bytesRead = fileInputStream.read(buffer, 0,  buffer.length);
					Log.d("CustomerDataCollect"," btntexTest doInBackground bytesRead "+bytesRead);
					// The loop stops at end of file; each pass writes only the bytes just read.
					while (bytesRead > 0) {
						dos.write(buffer, 0, bytesRead);
						bufferSize =  Math.min(fileInputStream.available(), maxBufferSize);
						bytesRead = fileInputStream.read(buffer, 0,buffer.length);
						Log.d("CustomerDataCollect"," btntexTest doInBackground while bytesRead "+bytesRead);
					}
					dos.writeBytes(lineEnd);
					dos.writeBytes(twoHyphens + boundary + twoHyphens+ lineEnd);
					Log.e("CustomerDataCollect","File is written");

					// The streams are closed here and again in finally; closing a stream that is
					// already closed is harmless.
					fileInputStream.close();
					dos.flush();
					dos.close();
				} catch (MalformedURLException ex) {
					Log.e("CustomerDataCollect", "btntexTest error: ex =" + ex);
				}
				catch (IOException ioe) {Log.e("CustomerDataCollect", "btntexTest error: ioe =" + ioe);
				}
				finally {
					if (fileInputStream != null) {
						try { fileInputStream.close(); } catch (IOException ignored) {}
					}
					if (dos != null) {
						try { dos.close(); } catch (IOException ignored) {}
					}
				}
				//------------------ read the SERVER RESPONSE

				try {
					// If the connection or upload above failed, conn may still be null here and
					// this line throws a NullPointerException, which the outer catch logs; the
					// task then returns null.
					DataInputStream inStream = new DataInputStream (conn.getInputStream());
					String str;
					// Each line replaces the last, so finalImageName ends as the final line of the
					// reply. An empty reply leaves it null.
					while (( str = inStream.readLine()) != null) {
						finalImageName = str;
						Log.e("CustomerDataCollect","btntexTest Server Response str "+str);
						Log.e("CustomerDataCollect","btntexTest Server Response finalImageName "+finalImageName);
					}
					inStream.close();

				} catch (IOException ioex){
					Log.e("CustomerDataCollect", "btntexTest error: ioex 1" + ioex);
				}
			} catch (Exception e) {
				Log.d("CustomerDataCollect"," btntexTest doInBackground e 1 "+e);
			}
			// Null unless a response line was read, and onPostExecute uses that to decide whether
			// to show the success dialog.
			return finalImageName;
		}
	}

}
