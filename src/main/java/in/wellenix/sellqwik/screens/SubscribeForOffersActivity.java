/*
 * Shows a subscription form of twelve text fields, checks them with the Saripaar validator and,
 * once every required field has text, posts them on a background task to the subscribe-offers URL.
 * The flow runs from onSubmit to validator.validate, then to onValidationSucceeded, then to
 * UpdateTask1, whose onPostExecute shows a toast and starts the home screen. When the "trackinfo"
 * extra is true, an autocomplete name box backed by the application-wide contact adapter is shown,
 * and choosing a name fills the name and contact fields from Wellenix's parallel name and phone
 * lists. A second path, post with showMyDialog, sends the form over HttpURLConnection and reports
 * the outcome in a dialog whose OK button finishes the activity. Static fields hold the last
 * submitted values and the contact lists, so they are shared by every instance.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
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
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as its own validation listener, as the OK callback for its dialogs, and as the click and
 * selection listener of the autocomplete box.
 */
public class SubscribeForOffersActivity extends BaseActivity implements Validator.ValidationListener, DialogClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{

    public static final String TAG = "SubscribeForOffersActivity";
    /**
     * The order values rank the rules, and onValidationFailed gets one view and one rule per call,
     * which is how the first empty field in this ranking gets reported.
     */
    @Required(message = "Enter Name", order = 1)
    EditText edtShopName;
    @Required(message = "Enter Address", order = 2)
    EditText edtAddress;
    @Required(message = "Enter City", order = 3)
    EditText edtCity;
    @Required(message = "Enter State", order = 4)
    EditText edtState;
    @Required(message = "Enter proper email id.", order = 5)
    EditText edtEmail;
    @Required(message = "Enter contact number", order = 6)
    EditText edtContact;
    @Required(message = "Enter Company Pan Card No", order = 7)
    EditText edtCompanyPAN;
    @Required(message = "Enter Personal Pan Card No", order = 8)
    EditText edtPersonalPAN;
    @Required(message = "Enter GST Number", order = 9)
    EditText edtGSTNo;
    @Required(message = "Enter Contact Person", order = 10)
    EditText edtPerson;
    @Required(message = "Enter Comments", order = 11)
    EditText edtComments;
    /**
     * This shares order 6 with the contact number field. Its text is sent as "whatsappnumber".
     */
    @Required(message = "Enter WhatsApp No", order = 6)
    EditText edtWhatsappno;
    String sessionId;
    Validator validator;
    ProductItem productItem;
    ProgressDialog progressDialog;
    /**
     * Read from the "trackinfo" extra. It controls whether the autocomplete box is set up, and
     * whether post shows result dialogs.
     */
    private boolean istrackinfo;
    private String shareurl;
    private String sharecaption;
    /**
     * Assigned only in trackinfo mode; otherwise it stays null.
     */
    AutoCompleteTextView textView = null;
    public EditText toNumber = null;
    /**
     * Phone number found for the name picked in onItemClick; it is also copied into edtContact.
     */
    public String toNumberValue = "";
    public static ArrayAdapter<String> adapter;

    /**
     * Filled together by readContactData, one entry each per contact, so index i in nameValueArr
     * and index i in phoneValueArr describe the same contact.
     */
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();

    /**
     * Static copies of the form values. doInBackground writes them, and onCreate resets most of
     * them to empty strings; whatsAppNo is not reset there.
     */
    public static String name;
    public static String email;
    public static String contact;
    public static String city;
    public static String address;
    public static String comments;
    public static String whatsAppNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_for_offers);
        // The cast needs the "item" extra to be a ProductItem or absent; when it is absent,
        // productItem is null.
        productItem = (ProductItem) getIntent().getSerializableExtra("item");
        name = "";
        email = "";
        contact = "";
        city = "";
        address  = "";
        comments = "";
        Wellenix.getInstance().getPrefs().getUserLoginDTO();
        edtShopName = (EditText) findViewById(R.id.edtShopName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContact = (EditText) findViewById(R.id.edtContactno);
        edtCity = (EditText) findViewById(R.id.edtCity);
        edtWhatsappno = (EditText) findViewById(R.id.edtWhatsappno);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtComments = (EditText) findViewById(R.id.edtComments);
        edtState = (EditText) findViewById(R.id.edtState);
        edtGSTNo = (EditText) findViewById(R.id.edtGSTNo);
        edtPerson = (EditText) findViewById(R.id.edtPerson);
        edtCompanyPAN = (EditText) findViewById(R.id.edtCompanyPAN);
        edtPersonalPAN = (EditText) findViewById(R.id.edtPersonalPAN);
        // A missing extra defaults to false, which gives the plain form with edtShopName made
        // visible.
        istrackinfo = getIntent().getBooleanExtra("trackinfo", false);
        if (istrackinfo == true) {
            textView = (AutoCompleteTextView) findViewById(R.id.autoName);
            textView.setVisibility(View.VISIBLE);
            // A threshold of 1 makes suggestions appear after the first typed character.
            textView.setThreshold(1);
            // This uses the application-wide adapter from Wellenix, not the static adapter of
            // this class. onItemClick must therefore look up phones in Wellenix's lists too.
            textView.setAdapter(Wellenix.getInstance().adapter);
            textView.setTextColor(getResources().getColor(R.color.list_child_color));
            textView.setOnItemSelectedListener(this);
            textView.setOnItemClickListener(this);
            Wellenix.getInstance().adapter.notifyDataSetChanged();
            Button btn = (Button) findViewById(R.id.btn);
            btn.setText("Share");
        } else {
            edtShopName.setVisibility(View.VISIBLE);
        }

        // The validator is built with this activity, whose annotated EditText fields are already
        // bound above, and it reports back through the listener set on the next line.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Walks every contact, and for each one that has a phone number queries its phone rows by
     * contact ID. Each such contact adds one name to adapter, nameValueArr and phoneValueArr. For
     * example, a contact with two numbers still adds one entry to each list. Any exception is
     * logged and swallowed, which leaves the lists holding whatever was added before it.
     */
    private void readContactData() {
        try {
            Log.d("Wellenix ", " Wellenix readContactData");

            ContentResolver cr = getBaseContext().getContentResolver();
            Cursor contacts     = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (contacts.getCount() > 0) {
                while (contacts.moveToNext())
                {
                    String idContact = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // HAS_PHONE_NUMBER comes back as a string and is parsed. A value of 0 skips
                    // the phone query for that contact.
                    if (Integer.parseInt(contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor cursorInfo = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{idContact}, null);
                        int i = 0;
                        // only the first number of each contact is kept
                        while(cursorInfo.moveToNext())
                        {
                            if(i==0) {
                                // Concatenating with "" turns a null number into the text "null"
                                // rather than a null entry.
                                String phone = "" + cursorInfo.getString(cursorInfo.getColumnIndex
                                        (ContactsContract.CommonDataKinds.Phone.NUMBER));
                                adapter.add(name);
                                phoneValueArr.add(phone.toString());
                                nameValueArr.add(name.toString());
                                i++;
                            }
                        }
                        // The per-contact cursor is closed inside the loop, so only one phone
                        // cursor is open at a time.
                        cursorInfo.close();
                    }
                }
                Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
                Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
            }
            contacts.close();

        } catch (Exception e) {
            Log.i("AutocompleteContacts", "Exception : "+e);
        }
    }

    /**
     * Only starts validation. The outcome arrives through onValidationSucceeded or
     * onValidationFailed.
     */
    public void onSubmit(View v) {
        validator.validate();
    }

    /**
     * Sets RESULT_CANCELED as this activity's result for its caller.
     */
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onValidationSucceeded() {
        // The "" argument is ignored, because doInBackground reads its inputs straight from the
        // fields.
        new UpdateTask1().execute("");
    }

    /**
     * The progress dialog is shown on the UI thread before the work starts. The fields are then
     * read and sent off the UI thread, and the reply is handled back on the UI thread, where the
     * home screen is started whatever the outcome.
     */
    class UpdateTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared progressDialog field, so hideProgress can dismiss it later and
            // clear the field.
            progressDialog = new ProgressDialog(SubscribeForOffersActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> postArgs = null;
            try {
                name = edtShopName.getText().toString();
                address = edtAddress.getText().toString();
                city = edtCity.getText().toString();
                String statename = edtState.getText().toString();
                email = edtEmail.getText().toString();
                contact = edtContact.getText().toString();
                whatsAppNo = edtWhatsappno.getText().toString();
                String gstno = edtGSTNo.getText().toString();
                String companypanno = edtCompanyPAN.getText().toString();
                String personalpanno = edtPersonalPAN.getText().toString();
                String contactperson = edtPerson.getText().toString();

                comments = edtComments.getText().toString();
                // The map keys are the parameter names sent to the server. The phone key carries
                // edtContact, and the gst key carries edtGSTNo.
                postArgs = new HashMap<String, String>();
                postArgs.put("name", name);
                postArgs.put("address", address);
                postArgs.put("city", city);
                postArgs.put("state", statename);
                postArgs.put("email", email);
                postArgs.put("phone", contact);
                postArgs.put("whatsappnumber", whatsAppNo);
                postArgs.put("gst", gstno);
                postArgs.put("companypanno", companypanno);
                postArgs.put("personalpanno", personalpanno);
                postArgs.put("contactperson", contactperson);
                postArgs.put("comments", comments);
                RequestManager rm = new RequestManager();

                // Any exception, including one from building the map, is printed and turns into a
                // null result. onPostExecute reports a null result as an unknown error.
                return rm.postREST(Constant.SUBSCRIBE_OFFERS_URL, postArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            // There are three outcomes. The exact string "200" gives the success toast, any other
            // string gives invalid_request, and null gives unknown_error.
            if (result != null) {
                if (result.equals("200")) {
                    Toast.makeText(SubscribeForOffersActivity.this, "Your information has been sent successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SubscribeForOffersActivity.this, R.string.invalid_request, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(SubscribeForOffersActivity.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
            }
            // This uses Wellenix's startHomeActivity with the application's session ID, not the
            // startHomeActivity method of this class.
            Wellenix.getInstance().startHomeActivity(SubscribeForOffersActivity.this, Wellenix.getInstance().getSessionId(), false);
            finish();
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // The message is the one from the failing field's annotation; for example, an empty
        // edtCity gives "Enter City". EditText fields get focus and an inline error, while any
        // other view falls back to a short toast.
        String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);

        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no dialog exists or none is showing, so it can be called several times.
     * After it dismisses the dialog it clears the field, so a later call does nothing.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
    /**
     * Joins the map entries into a key=value body separated by '&', and the order follows the
     * map's iteration order. For example, {name=A, city=B} becomes "name=A&city=B" or
     * "city=B&name=A". It sends the body, reads the whole reply as text, and outside trackinfo
     * mode shows a dialog that depends on whether the reply equals "200".
     */
    private void post(String urlString, Map<String, String> params) {
        Log.d(TAG, "Rest inside post");
        URL url = null;
        try {
            url = new URL(urlString);
            Log.d(TAG, "Rest inside post url" + url);
        } catch (MalformedURLException e) {
            // Rethrows as the unchecked IllegalArgumentException, so callers are not forced to
            // catch it.
            throw new IllegalArgumentException("invalid url: " + urlString);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        String userName = null;
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (param.getKey().equals("name")) {
                userName = param.getValue();
            }
            // An '&' goes only between pairs, so the body has no trailing separator.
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
            // The length is fixed to the byte count of the body. The body must therefore be
            // written whole before getResponseCode reads the reply.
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

            InputStream serverInputStream = conn.getInputStream();
            if (serverInputStream != null) {
                // read the whole reply from the server
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                // Reads one byte at a time until read returns -1 at the end of the stream.
                while ((nRead = serverInputStream.read()) != -1) {
                    buffer.write(nRead);
                }
                byte[] msgBytes = buffer.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + buffer.toByteArray());
                // The reply bytes are decoded with the platform default charset before being
                // compared with "200".
                String message = new String(msgBytes);
                Log.d(TAG, "Rest message : " + message);
                hideProgress();
                Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
                // In trackinfo mode no dialog is shown, and the method only logs.
                if(istrackinfo==false) {
                    if (message.equals("200")) {
                        showMyDialog(R.string.subscription_success);
                    } else {
                        showMyDialog(R.string.invalid_request);
                    }
                }
            } else if(istrackinfo==false) {
                hideProgress();
                showMyDialog(R.string.unknown_error);
            }
            Log.d(TAG, "Rest post final  : ");
        } catch (IOException e) {
            e.printStackTrace();
            hideProgress();
        } finally {
            Log.d(TAG, "Rest message finally  : ");
            if (conn != null) {
                conn.disconnect();
                hideProgress();
            }
        }
    }
    /**
     * Chooses the home screen from Constant.HOME_SCREEN. 0 gives HomeActivityList, 1 gives
     * HomeActivity, 2 gives HomeActivityCustomOptions, and any other value gives
     * HomeActivityCircle. The session ID is passed as the "session" extra, and this activity
     * finishes.
     */
    public void startHomeActivity(String sessionId) {

        Log.e(TAG, "Rest startHomeActivity : ");
        Intent intent = null;
        if (Constant.HOME_SCREEN == 0) {
            intent = new Intent(this, HomeActivityList.class);
        } else if (Constant.HOME_SCREEN == 1) {
            intent = new Intent(this, HomeActivity.class);
        } else if (Constant.HOME_SCREEN == 2) {
            intent = new Intent(this, HomeActivityCustomOptions.class);
        } else {
            intent = new Intent(this, HomeActivityCircle.class);
        }
        intent.putExtra("session", sessionId);
        startActivity(intent);
        finish();
    }
    /**
     * The title resource travels in the fragment arguments. The listener is held only in a field,
     * and newInstance is the only place that sets it.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

        DialogClickListener listener = null;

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
            // isDialogDisplayed is set while the dialog is up. It is cleared after OK or on
            // cancel.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity()).setTitle(title)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            listener.okClicked();
                            isDialogDisplayed = false;
                        }
                    }).create();
        }

        public void onCancel(DialogInterface dialogInterface) {
            super.onCancel(dialogInterface);
            isDialogDisplayed = false;
        }

    }
    /**
     * Wraps its work in runOnUiThread, so it can be called from a background thread such as the
     * one running post. The message resource is shown in a TextView placed in a vertical layout.
     * OK calls okClicked, which finishes the activity, and cancelling is handed to
     * CLEAR_DIALOG_FLAG.
     */
    public void showMyDialog(final int message) {
        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(SubscribeForOffersActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout layout = new LinearLayout(SubscribeForOffersActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);
                    TextView view = new TextView(SubscribeForOffersActivity.this);
                    view.setText(SubscribeForOffersActivity.this.getResources().getString(message));
                    view.setTextSize(20);
                    view.setTextColor(SubscribeForOffersActivity.this.getResources().getColor(R.color.actionbar_text));
                    view.setPadding(5, 5, 5, 5);
                    layout.addView(view);
                    builder.setView(layout);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    AlertDialog alert = builder.show();
                    alert.show();
                }
            });
        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }


    /**
     * The DialogClickListener callback. Confirming either dialog closes this screen.
     */
    public void okClicked() {
        finish();
    }

    /**
     * Hides the soft keyboard when the autocomplete list loses its selection.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);

    }
    @Override
    public  void onItemSelected(AdapterView<?> parent, View view, int pos, long id)  {
    }

    /**
     * Finds the chosen name in Wellenix's nameValueArr and uses that index into phoneValueArr. For
     * example, with names ["Asha","Ravi"] and phones ["111","222"], picking "Ravi" gives i = 1 and
     * fills edtContact with "222". Duplicate names resolve to the first match, and a name that is
     * not found (i = -1) changes nothing.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Log.d("Wellenix "," Wellenix onItemClick nameValueArr size  ");
        // Concatenating with "" turns the item into a string, so the lookup compares by text.
        int i = Wellenix.getInstance().nameValueArr.indexOf(""+parent.getItemAtPosition(position));
        Log.d("Wellenix "," Wellenix onItemClick i  " + i);
        if(i >= 0)
        {
            edtShopName.setText(parent.getItemAtPosition(position).toString());
            // This relies on Wellenix's name and phone lists staying parallel and the same
            // length.
            toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
            edtContact.setText(toNumberValue);
            InputMethodManager imm = (InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
            Toast.makeText(getBaseContext(),
                    "Position:"+position+" Name:"+parent.getItemAtPosition(position)+
                            " Number:"+toNumberValue , Toast.LENGTH_LONG).show();

            Log.d("AutocompleteContacts",
                    "Position:" + position + " Name:" + parent.getItemAtPosition(position)
                            + " Number:" + toNumberValue);
        }
    }

        /**
         * Returning true lets the menu show, but no items are added to it here.
         */
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
