/*
 * Collects a complaint or enquiry form (name, email, contact, city, WhatsApp number, address,
 * comments), checks it with annotation rules and sends it to the complaint endpoint from a
 * background task. onSubmit runs the validator, and onValidationSucceeded sets a flag that lets
 * the send go on. UpdateTask1 then reads the fields, builds an encoded query string and a matching
 * body, and hands both to post(), which turns the reply into a success or failure dialog. When the
 * intent carries "trackinfo", the name becomes an autocomplete over the app-wide contact adapter,
 * and submitting also saves the contact, shares the product and closes the screen with no progress
 * or result dialogs. Any result dialog's OK closes the activity.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class ReportComplainsActivity extends BaseActivity
		implements Validator.ValidationListener, DialogClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	public static final String TAG = "EnquiryActivity";
	ProgressDialog progressDialog;
	/**
	 * Static, so these values are shared by every instance; onCreate clears most of them so an
	 * earlier form's values do not linger, and onValidationSucceeded and doInBackground overwrite
	 * them.
	 */
	public static String name, email, contact, city,whatsAppNo,comments,address;
	/**
	 * readContactData adds each contact's display name to this adapter, in step with the two lists
	 * below.
	 */
	public static ArrayAdapter<String> adapter;
	private String shareurl,sharecaption;   
	private boolean istrackinfo;
	EditText edtShopName;	
	/**
	 * Saripaar rules; the order value sets the sequence in which fields are checked, and the
	 * message is what onValidationFailed shows on the field that failed.
	 */
	@Required(order = 2, message = "Enter Enquiry")
	EditText edtComments;
	@Required(order = 2, message = "Enter Address")
	EditText edtAddress;	
	@Required(order = 3, message = "Enter city")
	EditText edtCity;
	@Email(order = 3, message = "Enter proper email id.")
	EditText edtEmail;
	@Required(order = 4, message = "Enter contact number")
	EditText edtContact;
	ProductItem productItem;
	String sessionId;
	private static final String NAMESPACE = "urn:Magento";
	@Required(order = 6, message = "Enter Person")
	EditText edtPerson;
	
	@Required(order = 6, message = "Enter WhatsApp No")
	EditText edtWhatsappno;
	
	AutoCompleteTextView textView =  null;
	public EditText toNumber = null;
	/**
	 * Parallel to nameValueArr: readContactData appends to both at the same moment, so index i in
	 * one list matches index i in the other.
	 */
	public static ArrayList<String> phoneValueArr = new ArrayList<String>();		
	public static ArrayList<String> nameValueArr = new ArrayList<String>();
	public String toNumberValue	 = "";
	Validator validator;
	/**
	 * Set only by onValidationSucceeded and reset by onSubmit before each validate() call, so it
	 * reflects the current submit attempt alone.
	 */
	private boolean validated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_complaims_layout);
		// The product is used only in track-info mode, where it is passed to the share call after
		// submit.
		productItem = (ProductItem) getIntent().getSerializableExtra("item");		
		name = "";
		email = "";
		contact = "";
		city = "";
		address="";
		comments="";
		Wellenix.getInstance().getPrefs().getUserLoginDTO();
				
		edtShopName = (EditText) findViewById(R.id.edtShopName);		
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtContact = (EditText) findViewById(R.id.edtContactno);
		edtCity = (EditText) findViewById(R.id.edtCity);
		edtWhatsappno = (EditText) findViewById(R.id.edtWhatsappno);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtComments = (EditText) findViewById(R.id.edtComments);				
		
		// The "trackinfo" extra switches between the contact-picking share mode and the plain
		// complaint form; it defaults to the plain form.
		istrackinfo = getIntent().getBooleanExtra("trackinfo", false);
		if (istrackinfo ) {
			textView = (AutoCompleteTextView) findViewById(R.id.autoName);					
			textView.setVisibility(View.VISIBLE);
			// A threshold of 1 shows suggestions after the first typed character.
			textView.setThreshold(1);		
			// The suggestions come from the app-wide adapter, and picks are matched against the
			// app-wide name and phone lists in onItemClick.
			textView.setAdapter(Wellenix.getInstance().adapter);
			textView.setTextColor(getResources().getColor(R.color.list_child_color));
			textView.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) this);
            textView.setOnItemClickListener(this);
			Wellenix.getInstance().adapter.notifyDataSetChanged();
			Button btnSubmit = (Button) findViewById(R.id.btn);
			// In track-info mode the same submit button acts as "Share"; onSubmit still runs, with
			// the extra share and finish steps.
			btnSubmit.setText("Share");
		}else{
			// The shop-name field is shown only on the plain form; in track-info mode it stays
			// hidden but still holds the name, filled from the autocomplete on pick or on submit.
			edtShopName.setVisibility(View.VISIBLE);
		}

		validator = new Validator(this);
		validator.setValidationListener(this);

	}
	

	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	/*Adds two values to arrylist from contact Manager*/
	private void readContactData(){
		
		// Queries every contact and, for each one flagged as having a phone number, queries its
		// phone rows and keeps only the first. A contact with three numbers adds one name and one
		// number, so the adapter and both lists stay the same length. Any exception is logged and
		// ends the scan early.
		try {
			Log.d("Wellenix "," Wellenix readContactData");
			ContentResolver cr = this.getBaseContext().getContentResolver();	
		  /*********** Reading Contacts Name And Number **********/	
		  String phoneNumber = "";
		  Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
	        if (cur.getCount() > 0) {
	            while (cur.moveToNext()) {
	                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
	                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
	                // HAS_PHONE_NUMBER comes back as text, so it is parsed; a value above zero
	                // means at least one phone row exists.
	                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
	                	Cursor pCur = cr.query(
	                               ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                               null,
	                               ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
	                               new String[]{id}, null);
	                	int count=0;
	                    while (pCur.moveToNext()) {
	                    	/* Only the first number of each contact is taken. */
	                    	if(count == 0)
	                    	{	                        	
	                        	phoneNumber = "" + pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));                            
	                        	adapter.add(name);
								phoneValueArr.add(phoneNumber.toString());
								nameValueArr.add(name.toString());	
								count++;
	                    	}
	                	}
	                    pCur.close();
	                } 
	            }
				
				Log.d("Wellenix "," Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
				Log.d("Wellenix "," Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
	        }
	        cur.close();
		}
		catch (Exception e){
				Log.i("AutocompleteContacts", "Exception : " + e);
		}	  
	}
	

	/**
	 * Called when user clicks on a submit button
	 * @param view
	 */
	public void onSubmit(View view) {
		Log.d(TAG, "onSubmit called  " );
		// the annotated rules are checked first; a failed one is shown on its field and stops the send
		validated = false;
		validator.validate();
		// validate() has already called back by this point; a false flag means a rule failed and
		// its message is shown on the field.
		if (!validated) {
			return;
		}
		EditText usernameView = (EditText) findViewById(R.id.edtShopName);
		// In track-info mode, non-empty autocomplete text overrides the hidden shop-name field;
		// empty text leaves whatever a pick in onItemClick already put there.
		if (istrackinfo) {
			if (textView != null) {
				String typedName = textView.getText().toString();
				if (typedName.length() > 0)
					usernameView.setText(textView.getText().toString());
			}
		}
		Log.d(TAG, "Rest RetrieveFeedTask shopname  " + usernameView.getText().toString());
		// checks if network connectivity is available
		if (Wellenix.getInstance().isConnectingToInternet()) {

			String username = usernameView.getText().toString();
			// An empty name stops the send with a toast, even after validation passed, because the
			// name field has no rule of its own.
			if (username.length() > 0) {
				Log.d(TAG, "Rest RetrieveFeedTask ");
			    // The task runs on its own thread; in track-info mode the contact write, the share
			    // and finish() happen at once, without waiting for the request to end.
			    new UpdateTask1().execute(usernameView.getText().toString());
				if(istrackinfo) {
					Wellenix.getInstance().WritePhoneContact(usernameView.getText().toString(), edtContact.getText().toString(), this);
					Wellenix.getInstance().share(ReportComplainsActivity.this, productItem,true,null);
					finish();
				}
			} else {
				Toast.makeText(this, getString(R.string.username), Toast.LENGTH_LONG).show();
			}
		} else {

			// With no connection nothing is sent; the dialog's OK then closes the screen through
			// okClicked.
			showMyDialog(R.string.no_internet);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	// Encodes a value for use in the query string and the request body
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		// String.valueOf turns a null into the text "null" before encoding; for example "A&B c"
		// becomes "A%26B+c".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Sends the form once per execute(): onPreExecute shows progress on the plain form,
	 * doInBackground gathers and sends, and onPostExecute clears the progress.
	 */
	class UpdateTask1 extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress is only shown on the plain form, because in track-info mode the activity
			// finishes right after starting the task.
			if(!istrackinfo){
				// create a dialog to show progress bar
				progressDialog = new ProgressDialog(ReportComplainsActivity.this);
				progressDialog.setMessage("Loading...");
				// show it
				progressDialog.show();
			}

			Log.d(TAG, "Rest UpdateTask1 PROGRESS ");

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Wellenix.getInstance().getPrefs().getUserLoginDTO();				
				Log.d(TAG, "Rest doInBackground inside " );
				Log.d(TAG, "Rest doInBackground inside name " + params[0]);
				// The name sent is read from the shop-name field, not from params[0], which is
				// only logged.
				String name = edtShopName.getText().toString();
				TelephonyManager manager =
						 (TelephonyManager) getSystemService(  Context.TELEPHONY_SERVICE );
				manager.getDeviceId();
				contact = edtContact.getText().toString();
				email = edtEmail.getText().toString();
				city = edtCity.getText().toString();
				comments = edtComments.getText().toString();
				address = edtAddress.getText().toString();
				whatsAppNo = edtWhatsappno.getText().toString();
				
 				
 				Log.d("DataInputActivity", "Rest generatepin task email " + email);
 				Wellenix.getInstance().getPrefs().getRegistrationID();
 				Log.d("DataInputActivity", "generatepin getRegistrationID() "
 						+ Wellenix.getInstance().getPrefs().getRegistrationID());
 				Log.d("DataInputActivity", "generatepin task emailID " + email);
		
				// Each value is URL-encoded here, so the query string stays well formed even when
				// a user types '&', '=' or spaces. The same fields also go, encoded the same way,
				// into the request body below.
				String serverUrl = Constant.REPORT_COMPLAINT_URL + "?name="+encodeParam(name) + "&email="+encodeParam(email)+"&telephone="+encodeParam(contact)+"&address="+
							encodeParam(address)+"&whatsappnumber="+encodeParam(whatsAppNo)+"&comment="+encodeParam(comments)+"&city="+encodeParam(city)+
								"&token="+encodeParam(Wellenix.getInstance().getPrefs().getRegistrationID()) ;// this is the page you open

				Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
				Log.d(TAG, "Rest doInBackground name " + name);
				// A HashMap gives no fixed key order, so the body's field order can differ from
				// the query string's.
				Map<String, String> postDataParams = new HashMap<String, String>();
				postDataParams.put("name", encodeParam(name));
				postDataParams.put("email", encodeParam(email));
				postDataParams.put("telephone", encodeParam(contact));
				postDataParams.put("address", encodeParam(address));
				postDataParams.put("whatsappnumber", encodeParam(whatsAppNo));
				postDataParams.put("comment", encodeParam(comments));
				postDataParams.put("city", encodeParam(city));
				postDataParams.put("token", encodeParam(Wellenix.getInstance().getPrefs().getRegistrationID()));
				// Any exception from post, including the IllegalArgumentException for a bad URL,
				// lands in the catch below and shows an error dialog on the plain form.
				post(serverUrl, postDataParams);
				Log.d(TAG,"Rest message post done " );

				// The result is always null; onPostExecute does not use it and only clears the
				// progress.
				return null;

			} catch (Exception e) {
				Log.d(TAG,"Rest exception " + e );
				if(!istrackinfo) {
					// showMyDialog posts its work to the UI thread, so it can be called from this
					// background thread.
					showMyDialog(R.string.unknown_error);
				}
				return null;
			}

		}

		protected void onPostExecute(String result) {

			Log.d(TAG, "Rest onPostExecute : ");
			// hideProgress may already have run in post; its null check makes this second call
			// harmless.
			hideProgress();

		}
	}
	
	/**
	 * Clearing the field after dismissal lets the several calls from post, its finally block and
	 * onPostExecute all run without error; only the first one does anything.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		Log.d(TAG, "Rest hideProgress : " );
	}

	// example post method

	private void post(String endpoint, Map<String, String> params) {

		URL url;

		Log.d(TAG,"Rest inside post");
		try {
			// A bad URL is rethrown as an unchecked exception, which doInBackground catches with
			// everything else.
			url = new URL(endpoint);
			Log.d(TAG,"Rest inside post url" + url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}

		// Joins the entries as key=value pairs with '&' only between them; for example {name=A,
		// city=B} gives "name=A&city=B", in the map's iteration order.
		StringBuilder bodyBuilder = new StringBuilder();

		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Body values are appended as given; the caller has already URL-encoded them.
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
			if (param.getKey().equals("name")) {
				String value = param.getValue();

			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		// final parameters string
		String body = bodyBuilder.toString();

		Log.d(TAG,"Rest Posting '" + body + "' to " + url);

		// Keys and URL-encoded values are plain ASCII, so the byte count equals the character
		// count.
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming needs the exact byte count up front; it is taken from the
			// same array written below, so the two always agree.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			// post the request
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			int status = conn.getResponseCode();
			Log.d(TAG, "Rest status : " + status);
			// Receive the response from the server
			InputStream in = conn.getInputStream();
			if (null != in) {
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				int ch;
				while ((ch = in.read()) != -1) {
					byteArrayOutputStream.write(ch);
				}
				byte[] msgBytes = byteArrayOutputStream.toByteArray();
				Log.d(TAG, "Rest msgBytes : " + msgBytes);
				Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + byteArrayOutputStream.toByteArray());

				String message = new String(msgBytes);
				Log.d(TAG, "Rest message : " + message);

				hideProgress();
				Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
				if(!istrackinfo) {
					// Success depends only on the whole response body being exactly "200"; any
					// other text, such as "200\n", shows the invalid-request dialog.
					if (message.equals("200")) {
						showMyDialog(R.string.complain_success);
					} else {
						showMyDialog(R.string.invalid_request);
					}
				}
			} else {
					if(!istrackinfo) {
						hideProgress();
						showMyDialog(R.string.unknown_error);
					}
			}

			Log.d(TAG, "Rest post final  : " );

		} catch (IOException e) {
			e.printStackTrace();
			hideProgress();
			if(!istrackinfo) {
				showMyDialog(R.string.unknown_error);
			}

		} finally {
			Log.d(TAG, "Rest message finally  : " );
			// The connection is released whether or not the request failed, and the progress is
			// cleared once more here.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
	}

	/**
	 * The title resource id is kept in the fragment arguments, and the listener is kept in a
	 * field. While the dialog is shown, the shared isDialogDisplayed flag is set; OK or cancel
	 * clears it.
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
			return new AlertDialog.Builder(getActivity()).setTitle(title)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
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

	/**
	 * Constant.HOME_SCREEN picks the home screen: 0 is the list, 1 the plain home, 2 the
	 * custom-options one, and any other value the circle one. The session id goes along as the
	 * "session" extra, and this screen is finished.
	 */
	public void startHomeActivity(String sessionid){
		Log.e("EnquiryActivity", "Rest startHomeActivity : " );
		Intent intent ;
		if(Constant.HOME_SCREEN == 0){
			intent = new Intent(this, HomeActivityList.class);
		}else if(Constant.HOME_SCREEN == 1){
			intent = new Intent(this, HomeActivity.class);
		}else if(Constant.HOME_SCREEN == 2){
			intent = new Intent(this, HomeActivityCustomOptions.class);
		}else {
			intent = new Intent(this, HomeActivityCircle.class);
		}

		intent.putExtra("session", sessionid);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds the dialog on the UI thread so the background task can call it, showing the string
	 * resource as text in a small vertical layout. OK runs okClicked, which closes this activity,
	 * and cancel runs the base class's CLEAR_DIALOG_FLAG listener. Exceptions raised while posting
	 * are only printed.
	 */
	public void showMyDialog(final int titleID) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(
									ReportComplainsActivity.this,
									android.R.style.Theme_Dialog));
					 
					LinearLayout parent = new LinearLayout(ReportComplainsActivity.this);
					parent.setOrientation(LinearLayout.VERTICAL);

					parent.setMinimumHeight(30);
					parent.setMinimumWidth(100);
					
					TextView tv = new TextView(ReportComplainsActivity.this);
					tv.setText(getResources().getString(titleID));
	    			tv.setTextSize(20);
	    			tv.setTextColor(getResources().getColor(R.color.actionbar_text));
	    			tv.setPadding(5, 5, 5, 5);
	    			parent.addView(tv);

	    			builder.setView(parent);
	    			builder.setPositiveButton(R.string.ok,
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int whichButton) {
	    							okClicked();
	    							isDialogDisplayed = false;
	    						}
	    					});
	    			builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
	    			builder.show().show();
	    		}
	    	});
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	  }
	
	@Override
	public void okClicked() {
		// Every result dialog closes the form, whether the send succeeded or failed.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){	 
	    // Returning true without inflating anything leaves the options menu empty.
	    return true;
	 }
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("Wellenix "," Wellenix onItemClick nameValueArr size  ");
		// Finds the picked name in the app-wide name list and uses that index in the parallel
		// phone list. With names [A, B] and phones [1, 2], picking B gives i = 1 and fills the
		// contact with "2". Duplicate names resolve to the first match, and a name not in the list
		// (i = -1) changes nothing.
		int i = Wellenix.getInstance().nameValueArr.indexOf("" +parent.getItemAtPosition(position));
		
		Log.d("Wellenix "," Wellenix onItemClick i  " + i);

		if(i >= 0) {
			edtShopName.setText(parent.getItemAtPosition(position).toString());
			toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
			edtContact.setText(toNumberValue);
			/* Hides Keyboard on clicking.*/
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() supplies the window token for hiding the keyboard, so a focused
			// view is needed at this point.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			Toast.makeText(getBaseContext(), "Position:" + position + " Name:"
					+ parent.getItemAtPosition(position) + " Number:" + toNumberValue
					, Toast.LENGTH_LONG).show();
			Log.d("AutocompleteContacts",
					"Position:" + position + " Name:"
							+ parent.getItemAtPosition(position) + " Number:" + toNumberValue
			);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
	
	}
	@Override
	public void onValidationSucceeded() {
				// The flag is what onSubmit checks after validate() returns. The field values
				// copied here are read again in doInBackground before sending.
				validated = true;
				name = edtShopName.getText().toString();	
				email = edtEmail.getText().toString();
				contact = edtContact.getText().toString();
				city = edtCity.getText().toString();
				whatsAppNo = edtWhatsappno.getText().toString();
				comments = edtComments.getText().toString();
				address = edtAddress.getText().toString();
				city = "mumbai";
				
				Log.d(TAG, "onSubmit click");
				Log.d(TAG, "onSubmit name" + name);
				Log.d(TAG, "onSubmit click" + city);
				Log.d(TAG, "onSubmit click" + contact);
				Log.d(TAG, "onSubmit click" + email);
				Log.d(TAG, "onSubmit click" + comments);
				Log.d(TAG, "onSubmit click" + address);
			
				
		
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {

		// An EditText gets focus and shows the message as its inline error; any other failed view
		// falls back to a short toast.
		String message = failedRule.getFailureMessage();

		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(message);
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}

	}
}
