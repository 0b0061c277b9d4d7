/*
 * Android screen that collects a contact's shop name, email, phone, person, city, address, code
 * and remarks and sends them to the monthly report endpoint. onSubmit checks the network and that
 * eight fields are non-empty, then starts UpdateTask1, which copies the fields into the static
 * strings and calls post(). post() sends the values and shows a home screen or an error dialog.
 * With the "trackinfo" extra, an auto-complete field fills the name and contact from Wellenix's
 * lists. Submitting in that mode also writes a phone contact and shares the product, and shows no
 * progress or result dialogs. progressDialog is shared by the task and post(); hideProgress may
 * run several times, and only the first call that finds it showing dismisses it.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Monthlyreport  extends BaseActivity
        implements Validator.ValidationListener,
        DialogClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{

    public static final String TAG = "EnquiryActivity";

    private static final String NAMESPACE = "urn:Magento";

    /**
     * Saripaar checks rules in ascending order, and onValidationFailed shows the message of the
     * failing rule on its field.
     */
    @Required(order = 2,message="Enter Enquiry")
    EditText edtComments;
    @Required(order = 2,message="Enter Address")
    EditText edtAddress;

    @Email(order = 3, message = "Enter proper email id.")
    EditText edtEmail;
    @Required(order = 3,message="Enter city")
    EditText edtCity;
    @Required(order = 4,message="Enter contact number")
    EditText edtContact;
    @Required(order = 6,message="Enter WhatsApp No")
    EditText edtWhatsappno;
    @Required(order = 6,message="Enter Person")
    EditText edtPerson;
    @Required(order = 7,message="Enter edtCode No")
    EditText edtCode;


    /**
     * Found and shown only when the "trackinfo" extra is true; otherwise it stays null, which
     * onSubmit checks for.
     */
    AutoCompleteTextView actv = null;
    /**
     * Filled by readContactData in step with nameValueArr, so the same index in both lists refers
     * to the same contact.
     */
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();
    public static  ArrayAdapter<String> adapter;
    /**
     * toNumberValue holds the phone number picked in onItemClick, which is also written into
     * edtContact.
     */
    public EditText toNumber = null;
    public String toNumberValue = "";
    Validator validator;

    String sessionId;
    EditText edtShopName;

    /**
     * Read once from the intent in onCreate. It decides which name field is shown, whether the
     * progress dialog appears, and whether result dialogs are shown after the request.
     */
    private boolean istrackinfo;
    private String shareurl;
    private String sharecaption;
    /**
     * Created in onPreExecute only outside track-info mode; hideProgress sets it back to null
     * after dismissing.
     */
    ProgressDialog progressDialog;
    /**
     * Serializable "item" extra, passed to the share call in track-info mode.
     */
    ProductItem productItem;
    /**
     * Static, so the values belong to the class rather than one activity instance and stay set
     * after it closes. onValidationSucceeded and UpdateTask1 both write them.
     */
    public static  String name, email,contact,city,comments,address,code,person,whatsAppNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthly_report);


        Intent intent = getIntent();


        productItem = (ProductItem)intent.getSerializableExtra("item");
        // The chained assignment sets every one of these strings except whatsAppNo to an empty
        // string.
        name=
        email=
        contact=
        city=
        address=
        comments=
        code=
        person= "";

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
        istrackinfo = getIntent().getBooleanExtra("trackinfo",false);
        if(istrackinfo){
            actv=(AutoCompleteTextView) findViewById(R.id.autoName);
            actv.setVisibility(View.VISIBLE);
            // Suggestions start after the first typed character.
            actv.setThreshold(1);
            // The suggestions come from the adapter held by Wellenix, not from this class's
            // static adapter.
            actv.setAdapter(Wellenix.adapter);
            actv.setTextColor(getResources().getColor(R.color.list_child_color));
            actv.setOnItemSelectedListener(this);
            actv.setOnItemClickListener(this);
            Wellenix.getInstance().adapter.notifyDataSetChanged();
            Button btn = (Button)findViewById(R.id.btn);
            // In track-info mode the submit button is labelled Share, and onSubmit then also
            // shares and closes the screen.
            btn.setText("Share");
        }else{
            // Outside track-info mode the shop name is typed here directly. In track-info mode,
            // onSubmit copies it over from the auto-complete field.
            edtShopName.setVisibility(View.VISIBLE);
        }


        // The validator scans this activity's annotated fields and reports through
        // onValidationSucceeded and onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Walks every device contact that has a phone number and keeps only its first number. It adds
     * the name to adapter and the name and number to the two parallel lists, so index i in
     * nameValueArr matches index i in phoneValueArr. Any exception is logged and ends the walk;
     * contacts added before it remain in the lists.
     */
    private void readContactData() {

        try {
            Log.d("Wellenix "," Wellenix readContactData");
			/*********** Reading Contacts Name And Number **********/
            ContentResolver cr = getBaseContext().getContentResolver();
            Cursor phones = cr.query(
                    ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (phones.getCount() > 0) {
                while (phones.moveToNext()) {

                    // to get the contact names
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String phoneNo = "";
                    int hasPhoneNumber = Integer.parseInt(
                            phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                    );
                    // HAS_PHONE_NUMBER is stored as text, so it is parsed; contacts with 0 are
                    // skipped without a second query.
                    if (hasPhoneNumber > 0) {
                        // Query the contact's phone numbers; only the first one is kept
                        Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        int i=0;
                        while (phoneCursor.moveToNext()) {
                            // The counter lets only the first row add anything; later rows are
                            // still read until the cursor ends.
                            if(i==0){
                                phoneNo += phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                adapter.add(name);
                                phoneValueArr.add(phoneNo.toString());
                                nameValueArr.add(name.toString());
                                i++;
                            }
                        }

                        phoneCursor.close();
                    }

                }
                Log.d("Wellenix "," Wellenix readContactData nameValueArr.size() "+nameValueArr.size());
                Log.d("Wellenix "," Wellenix readContactData phoneValueArr.size() "+phoneValueArr.size());
            }
            phones.close();// close cursor

        } catch (Exception e) {
            Log.i("AutocompleteContacts", "Exception : " + e);
        }



    }

    /**
     * Entry point for the submit button. It copies the auto-complete text into the shop name, then
     * checks the network and the required fields, and only then starts the upload.
     */
    public void onSubmit(View v) {
        Log.d(TAG, "onSubmit called  ");

        // This is the same view as edtShopName; it is looked up again here.
        EditText edtname= (EditText) findViewById(R.id.edtShopName);
        if(istrackinfo){
            // An empty auto-complete field leaves whatever is already in the shop name field.
            if(actv!=null && actv.getText().toString().length()>0){
                edtname.setText(actv.getText().toString());
            }
        }

        Log.d(TAG, "Rest RetrieveFeedTask shopname  "+edtname.getText().toString());
        if (Wellenix.getInstance().isConnectingToInternet()) {

            // Eight fields must be non-empty here; the WhatsApp number is not checked, and the
            // email is checked only for emptiness.
            if(edtname.getText().toString().length() >0 &&
                    edtAddress.getText().toString().length()>0 &&
                    edtCity.getText().toString().length()>0 &&
                    edtCode.getText().toString().length()>0 &&
                    edtComments.getText().toString().length()>0 &&
                    edtContact.getText().toString().length()>0 &&
                    edtPerson.getText().toString().length()>0 &&
                    edtEmail.getText().toString().length()>0
                    )
            {
                Log.d(TAG, "Rest RetrieveFeedTask ");
                Log.d(TAG, "Rest RetrieveFeedTask edtShopName.getText().toString() "+edtname.getText().toString());
                // The shop name is passed as the task argument, and doInBackground also reads
                // edtShopName again; after the copy above both hold the same text.
                new UpdateTask1().execute(edtname.getText().toString());
                // finish() is called right after execute(), so in track-info mode the screen
                // closes while the request may still be in flight.
                if(istrackinfo){
                    Wellenix.getInstance().WritePhoneContact(edtname.getText().toString(),edtContact.getText().toString(),this);
                    Wellenix.getInstance().share(this,productItem,true);
                    finish();
                }
            }else{
                Toast.makeText(this, "Please fill all details first..Thank you.", Toast.LENGTH_LONG).show();

            }


        } else {
            // Tapping OK on this dialog calls okClicked, which closes the screen.
            showMyDialog(R.string.no_internet);
        }

    }


    @Override
    public void onBackPressed() {
        // make sure the android framework knows we are returning control to
        // it
        super.onBackPressed();

        // remember to set the result appropriately
        setResult(Activity.RESULT_CANCELED);

    }

    /**
     * Copies the fields into the static strings. person is not copied here, but UpdateTask1 does
     * copy it.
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
        Log.d(TAG, "onSubmit click");
        Log.d(TAG, "onSubmit name"+ name);
        Log.d(TAG, "onSubmit click"+ city);
        Log.d(TAG, "onSubmit click"+ contact);
        Log.d(TAG, "onSubmit click"+ email);
        Log.d(TAG, "onSubmit click"+ comments);
        Log.d(TAG, "onSubmit click"+ address);

    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();

        // An EditText gets focus and an inline error; any other view type gets a short toast
        // instead.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the form values to the monthly report endpoint off the UI thread. Every exception is
     * logged and, outside track-info mode, shown as an error dialog.
     */
    class UpdateTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Track-info mode closes the screen right after starting the task, so no progress
            // dialog is created there.
            if(!istrackinfo){
                progressDialog = new ProgressDialog(Monthlyreport.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Wellenix.getInstance().getPrefs().getUserLoginDTO();
                Log.d(TAG, "Rest doInBackground inside ");
                Log.d(TAG, "Rest doInBackground inside name "+params[0]);
                // The name is read from the view rather than from params[0].
                String name = edtShopName.getText().toString();
                TelephonyManager telephonyManager = ((TelephonyManager) Monthlyreport.this.
                        getSystemService(Context.TELEPHONY_SERVICE));
                telephonyManager.getDeviceId();

                // Refreshes the static strings from the fields just before sending, so the request
                // uses the text present when the task runs.
                contact = edtContact.getText().toString();
                email = edtEmail.getText().toString();
                person = edtPerson.getText().toString();
                city = edtCity.getText().toString();
                comments = edtComments.getText().toString();
                address = edtAddress.getText().toString();
                code = edtCode.getText().toString();
                Log.d("DataInputActivity", "Rest doInBackground task email " + email);
                Wellenix.getInstance().getPrefs().getRegistrationID();
                Log.d("DataInputActivity", "Rest doInBackground getRegistrationID() " + Wellenix.getInstance().getPrefs().getRegistrationID());
                Log.d("DataInputActivity", "Rest doInBackground task emailID " + email);
                // Values are URL-encoded before they are put into the query string.
                String serverUrl = Constant.MONTHLYREPORT + "?pms=" + encode(name) + "&cmst=" + encode(email) +
                        "&pmnca=" + encode(contact) + "&cmnca=" +  encode(person) +"&cmpt="  +encode(address)+"&pmr="+encode(code)+"&remarks="+encode(comments)+"&pmp="+encode(city)+"&customerid="+encode(Wellenix.getInstance().getPrefs().getCustomerID())+"&salesmanname="+encode(Wellenix.getInstance().getPrefs().getCustomerName())+"";

                // The same values go out twice: URL-encoded in the query string above, and as a
                // form body that post() builds from params1.
                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground name " + name);
                // The map keys match the query parameter names. A HashMap has no fixed order, so
                // the order of the pairs in the body is not fixed either.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("pms", name);
                params1.put("cmst", email);
                params1.put("pmnca", contact);
                params1.put("cmpt", address);
                params1.put("cmnca", person);
                params1.put("remarks", comments);
                params1.put("pmp", city);
                params1.put("customerid",Wellenix.getInstance().getPrefs().getCustomerID());
                params1.put("salesmanname",Wellenix.getInstance().getPrefs().getCustomerName());
                params1.put("pmr", code);
                // post() runs here on the background thread; the dialogs it opens are posted to
                // the UI thread by showMyDialog.
                post(serverUrl, params1);
                Log.d(TAG, "Rest message post done ");
            } catch (Exception e) {
                // This catch also receives the IllegalArgumentException that post() throws for a
                // malformed URL, and the IllegalStateException from encode.
                Log.d(TAG, "Rest exception " + e);
                hideProgress();
                if(!istrackinfo){
                    showMyDialog(R.string.unknown_error);
                }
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
     * Safe to call repeatedly: only a showing dialog is dismissed, and clearing the field makes
     * later calls skip it. post() and onPostExecute both call it.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * String.valueOf turns a null into the text "null" before encoding. Spaces become '+' and '&'
     * becomes %26, so "a b&c" is sent as "a+b%26c". UTF-8 is always available, so the catch is not
     * expected to run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }


    /**
     * Builds a form body "key=value&key=value" from the map and writes it to the endpoint. It then
     * reads the whole response as text and reacts to it. The caller must be off the UI thread,
     * because the network calls block.
     */
    private void post(String endpoint, Map<String, String> params) {

        Log.d(TAG, "Rest inside post");
        URL url;
        try {

            url = new URL(endpoint);
            Log.d(TAG, "Rest inside post url"+url);


        }
        catch (MalformedURLException e) {
            // Unchecked, so it escapes post() and reaches the catch in doInBackground.
            throw new IllegalArgumentException("invalid url: " + endpoint);

        }
        StringBuilder bodyBuilder = new StringBuilder();

        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the request body using the parameters
        String customerName = "" ;
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Values are encoded and keys are not; an '&' goes only between entries, so there is
            // no trailing separator.
            bodyBuilder.append(param.getKey()).append('=').append(encode(param.getValue()));
            if(param.getKey().equals("name")){
                customerName = param.getValue();
            }
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.d(TAG, "Rest Posting '" + body + "' to " + url);
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Streaming with a fixed length requires exactly this many body bytes to be written
            // before the response is read.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // send the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            Log.d(TAG, "Rest status : " + status);
            // getInputStream() throws IOException for error statuses. That skips the dialogs and
            // goes to the catch, which closes the progress dialog and shows an error.
            InputStream responseIs = conn.getInputStream();
            if (responseIs != null) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                int b;
                // Reads one byte at a time until the stream reports end with -1.
                while ((b = responseIs.read()) != -1){
                    responseBytes.write(b);
                }
                byte[] msgBytes = responseBytes.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                String message = new String(msgBytes);
                Log.d(TAG, "Rest message : " + message);

                hideProgress();
                Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
                if(!istrackinfo){
                    // Success is decided by the response body text, not the HTTP status: only the
                    // exact body "200" counts, so "200\n" or "OK" leads to the invalid-request
                    // dialog.
                    if(message.equals("200")){
                        startHomeActivity(sessionId);
                    }else{
                        showMyDialog(R.string.invalid_request);
                    }
                }
            }else{
                if(!istrackinfo){
                    hideProgress();
                    showMyDialog(R.string.unknown_error);
                }


            }
            Log.d(TAG, "Rest post final  : ");

        }
        catch (IOException e) {
            e.printStackTrace();
            hideProgress();
            if(!istrackinfo){
                showMyDialog(R.string.unknown_error);
            }

        }finally {
            Log.d(TAG, "Rest message finally  : ");
            // Disconnects whether or not the request succeeded; the extra hideProgress call does
            // nothing if the dialog is already gone.
            if (conn != null) {
                conn.disconnect();
                hideProgress();
            }
        }

    }

    /**
     * Constant.HOME_SCREEN picks the target: 0, 1, 2 and 4 map to their own screens, and any other
     * value, such as 3, opens HomeActivityCircle. The session string is passed as the "session"
     * extra, and this screen is finished so Back does not return to it.
     */
    public void startHomeActivity(String sessionId){
        Log.e(TAG,"Rest startHomeActivity : ");
        Intent i ;
        if(Constant.HOME_SCREEN == 0){
            i = new Intent(this,HomeActivityList.class);
        }else if(Constant.HOME_SCREEN == 1){
            i = new Intent(this,HomeActivity.class);
        }else if(Constant.HOME_SCREEN == 2){
            i = new Intent(this,HomeActivityCustomOptions.class);
        }else if(Constant.HOME_SCREEN == 4){
            i = new Intent(this,SalesPurchaseButtonActivity.class);
        }
        else {
            i = new Intent(this,HomeActivityCircle.class);
        }
        i.putExtra("session", sessionId);
        startActivity(i);
        finish();
    }
    /**
     * Shows an alert from any thread by posting to the UI thread. isDialogDisplayed stays true
     * until OK is tapped or the dialog is cancelled.
     */
    public void showMyDialog(final int message){
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    BaseActivity.isDialogDisplayed = true;
                    // Built inside the Runnable so that the views and dialog are created on the UI
                    // thread even when post() calls this from the background task.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Monthlyreport.this, android.R.style.Theme_Dialog));
                    LinearLayout layout = new LinearLayout(Monthlyreport.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);
                    TextView textView = new TextView(Monthlyreport.this);
                    textView.setText(getResources().getString(message));
                    textView.setTextSize(20);
                    textView.setTextColor(getResources().getColor(
                            R.color.actionbar_text));
                    textView.setPadding(5, 5, 5, 5);

                    layout.addView(textView);
                    builder.setView(layout);

                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface di,int i) {
                                    // okClicked finishes the activity, so OK on any of these
                                    // dialogs closes the screen.
                                    okClicked();
                                    BaseActivity.isDialogDisplayed = false;
                                }

                            });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    AlertDialog alert = builder.show();
                    alert.show();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Alert fragment whose title resource is stored in the arguments bundle. The OK listener is
     * kept in a plain field set by newInstance.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;

        public static MyAlertDialogFragment newInstance(int title,DialogClickListener listener) {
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
            // The shared flag is set when the dialog is built and cleared on OK or on cancel.
            BaseActivity.isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    listener.okClicked();
                                    BaseActivity.isDialogDisplayed = false;
                                }
                            }
                    )
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            BaseActivity.isDialogDisplayed = false;
        }
    }

    /**
     * Called from the OK button of the alert dialogs.
     */
    @Override
    public void okClicked() {
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("Wellenix "," Wellenix onItemClick nameValueArr size  ");
        int i=-1;
        String toName;

        // The clicked name is looked up in Wellenix's lists, not this class's static lists. A
        // name missing there returns -1, and the method stops.
        i=Wellenix.getInstance().nameValueArr.indexOf(""+parent.getItemAtPosition(position));
        Log.d("Wellenix "," Wellenix onItemClick i  "+i);

        if(i<0){
            return;
        }
        // The name and the phone at the same index fill the two fields. For example, with names
        // ["A","B"] and phones ["1","2"], clicking "B" gives i = 1, so the contact becomes "2".
        // indexOf returns the first match, so duplicate names always get the first one's number.
        toName =  parent.getItemAtPosition(position).toString();
        edtShopName.setText(toName);
        toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
        edtContact.setText(toNumberValue);

        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        Toast.makeText(getBaseContext(),
                "Position:" + position + " Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue,
                Toast.LENGTH_LONG).show();

        Log.d("AutocompleteContacts","Position:" + position + " Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue);


    }

    /**
     * Returns true without adding items, so there is nothing to show in the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
