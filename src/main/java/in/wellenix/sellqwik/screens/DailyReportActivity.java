/*
 * Collects a daily report from a form and sends it to a server, or, when started with the
 * "trackinfo" extra, lets the user pick a saved contact, submits it and shares a product. onCreate
 * binds the views and sets up the autocomplete fields. onSubmit starts UpdateTask1, whose
 * background step copies the fields into the static strings, builds a URL and a form body, and
 * calls post, which reads the reply and reports it through showMyDialog. The progress dialog is
 * shared by onPreExecute, post and onPostExecute, and hideProgress clears it. Pressing OK in a
 * dialog or pressing back returns to the home screen through Wellenix.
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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the validation listener, the dialog OK listener and the item listener for both
 * autocomplete fields, so one set of callbacks serves the contact-name field and the city field.
 */
public class DailyReportActivity extends BaseActivity implements Validator.ValidationListener, DialogClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * These static fields hold the last form values; being static, they are shared by every
     * instance and outlive the activity. onCreate resets each of them to "" except whatsAppNo.
     */
    public static String name;
    public static String email;
    public static String contact;
    public static String city;
    public static String whatsAppNo;
    public static String address;
    public static String comments;

    public static final String TAG = "DailyReportActivity";
    private static final String NAMESPACE = "urn:Magento";
    /**
     * Saripaar checks rules in ascending order; edtComments and edtAddress share order 2, and
     * edtWhatsappno and edtPerson share order 6.
     */
    @Required(message = "Enter contact number", order = 4)
    EditText edtContact;
    @Required(message = "Enter Enquiry", order = 2)
    EditText edtComments;
    @Required(message = "Enter city", order = 3)
    AutoCompleteTextView edtCity;
    @Required(message = "Enter Address", order = 2)
    EditText edtAddress;
    EditText edtShopName;
    AutoCompleteTextView textView = null;
    @Required(message = "Enter WhatsApp No", order = 6)
    EditText edtWhatsappno;
    ProductItem productItem;
    ProgressDialog progressDialog;
    String sessionId;
    @Required(message = "Enter Person", order = 6)
    EditText edtPerson;
    @Email(message = "Enter proper email id.", order = 3)
    EditText edtEmail;
    /**
     * These two entries are the only suggestions edtCity gets in onCreate.
     */
    String[] amountMode = {
            "Cash",
            "Cheque",
    };

    /**
     * Read from the "trackinfo" intent extra. When true, the contact-name field is shown, the
     * button reads "Share", and the progress and result dialogs are skipped because the activity
     * finishes right after submitting.
     */
    private boolean istrackinfo;
    /**
     * readContactData fills these as parallel lists, so entry k of nameValueArr belongs to entry k
     * of phoneValueArr. onItemClick reads the same-named lists held by Wellenix instead.
     */
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();
    public static ArrayAdapter<String> adapter;
    public EditText toNumber = null;
    /**
     * Holds the phone number of the contact last picked in onItemClick.
     */
    public String toNumberValue = "";
    Validator validator;
    private String shareurl;
    private String sharecaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_report_layout);
        // The product passed under "item"; it is used only when sharing in trackinfo mode.
        productItem = (ProductItem) getIntent()
                .getSerializableExtra("item");
        // Clears the static values left by an earlier instance so each screen starts empty.
        name = "";
        email = "";
        contact = "";
        city = "";
        address = "";
        comments = "";

        // The returned login object is not kept here.
        Wellenix.getInstance().getPrefs().getUserLoginDTO();
        edtShopName = (EditText) findViewById(R.id.edtShopName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContact = (EditText) findViewById(R.id.edtContactno);
        edtCity = (AutoCompleteTextView) findViewById(R.id.edtCity);
        edtWhatsappno = (EditText) findViewById(R.id.edtWhatsappno);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtComments = (EditText) findViewById(R.id.edtComments);
        istrackinfo = getIntent().getBooleanExtra("trackinfo", false);
        if (istrackinfo) {
            textView = (AutoCompleteTextView) findViewById(R.id.autoName);
            textView.setVisibility(View.VISIBLE);
            // A threshold of 1 shows name suggestions after the first typed character; the list
            // comes from the shared adapter in Wellenix.
            textView.setThreshold(1);
            textView.setAdapter(Wellenix.getInstance().adapter);
            textView.setTextColor(getResources().getColor(R.color.list_child_color));
            textView.setOnItemSelectedListener(this);
            textView.setOnItemClickListener(this);
            Wellenix.getInstance().adapter.notifyDataSetChanged();
            Button btn = (Button) findViewById(R.id.btn);
            // Only the label changes in this mode; the same submit path runs.
            btn.setText("Share");
        } else {
            // Outside trackinfo mode the user types the shop name directly instead of choosing a
            // contact.
            edtShopName.setVisibility(View.VISIBLE);
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.select_dialog_item, amountMode);


        // With threshold 0, together with showDropDown on focus and on touch, the list opens
        // before any typing. onTouch returns false so the normal touch handling, such as placing
        // the cursor, still runs.
        edtCity.setThreshold(0);
        edtCity.setAdapter(adapter);
        edtCity.setOnItemClickListener(this);
        edtCity.setOnItemSelectedListener(this);

        edtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edtCity.showDropDown();
                }
            }
        });
        edtCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtCity.showDropDown();
                return false;
            }
        });

        // The validator reads the Saripaar annotations on the fields above and reports to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Read the name and the phone number from Contacts
     * Provider and save into an ArrayList.
     */
    private void readContactData() {

        // Runs one query over all contacts and, for each contact whose HAS_PHONE_NUMBER is above
        // 0, a second query for that contact's phone rows. Any exception is logged and swallowed,
        // so the lists keep whatever was added before the failure.
        try {
            Log.d("Wellenix ", " Wellenix readContactData");
            /*********** Reading Contacts Name And Number **********/
            ContentResolver cr = getBaseContext().getContentResolver();
            //Query to get contact name

            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            // If data found in contacts
            if (cur.getCount() > 0) {

                // Reused for each row. This local hides the static field of the same name, which
                // stays unchanged.
                String name = "";

                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // The flag comes back as text and is parsed. A contact with 0 is skipped
                    // entirely, so it never appears in the name list.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        //Query to get phone number by contact id
                        Cursor pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);

                        // The counter makes only the first phone row count: for a contact with
                        // numbers A and B, only A is added. The loop still walks the remaining
                        // rows.
                        int i = 0;
                        while (pCur.moveToNext()) {
                            if (i == 0) {
                                // The "" prefix turns a null number into the text "null" rather
                                // than a null entry.
                                String phoneNumber = "" + pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));		//Read the phone number
                                adapter.add(name);
                                phoneValueArr.add(phoneNumber.toString());
                                nameValueArr.add(name.toString());
                                i++;
                            }
                        }
                        pCur.close();
                    }
                }
                Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
                Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
            }
            cur.close();

        } catch (Exception e) {
            Log.i("AutocompleteContacts", "Exception : " + e);

        }
    }

    /**
     * In trackinfo mode the chosen contact name is first copied into edtShopName, so the rest of
     * the method and the task read a single field. A submission needs both a network connection
     * and a non-empty name; otherwise a toast or the no-internet dialog is shown.
     */
    public void onSubmit(View v) {
        Log.d(TAG, "onSubmit called  ");
        EditText shopname = (EditText) findViewById(R.id.edtShopName);
        if (istrackinfo) {
            if (textView != null && textView.getText().toString().length() > 0)
                shopname.setText(textView.getText().toString());
        }

        Log.d(TAG, "Rest RetrieveFeedTask shopname  " + shopname.getText().toString());
        if (Wellenix.getInstance().isConnectingToInternet()) {
            if (shopname.getText().toString().length() > 0) {
                Log.d(TAG, "Rest RetrieveFeedTask ");
                // The task runs asynchronously. In trackinfo mode the contact write, the share and
                // finish() follow at once, without waiting for the upload.
                new UpdateTask1().execute(shopname.getText().toString());
                if (istrackinfo) {
                    // Saves the chosen name with the number currently in edtContact, which
                    // onItemClick may have filled in.
                    Wellenix.getInstance().WritePhoneContact(shopname.getText().toString(), edtContact.getText().toString(), this);
                    Wellenix.getInstance().share(this, productItem, true, null);
                    finish();
                }

            } else {
                Toast toast = Toast.makeText(this, getString(R.string.username), Toast.LENGTH_LONG);
                toast.show();
            }
        } else
            showMyDialog(R.string.no_internet);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity before the home screen is started.
        super.onBackPressed();
        Wellenix.getInstance()
                .startHomeActivity(DailyReportActivity.this,
                        Wellenix.getInstance().getSessionId(), false);

    }

    @Override
    public void onValidationSucceeded() {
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
    public void onValidationFailed(View view, Rule<?> rule) {
        String message = rule.getFailureMessage();

        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismissing and then nulling the dialog makes repeat calls harmless: post, its finally block
     * and onPostExecute can each call this, and only the first one dismisses anything.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * Joins the params into "key=value&key=value", writes that as the request body to endpoint,
     * and reads the whole reply as text. The reply body, not the HTTP status, decides the message:
     * only the exact text "200" counts as success. It runs on the task's background thread, so
     * dialogs go through showMyDialog, which moves to the UI thread.
     */
    private void post(String endpoint, Map<String, String> params) {

        URL url;
        Log.d(TAG, "Rest inside post");
        try {
            url = new URL(endpoint);
            Log.d(TAG, "Rest inside post url" + url);
        } catch (MalformedURLException e) {
            // A malformed URL becomes an IllegalArgumentException. doInBackground catches it and
            // shows unknown_error.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        // The values arrive already URL-encoded and are appended as they are. Because the map is a
        // HashMap, the pair order is not fixed.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the request body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (param.getKey().equals("name")) {
                String value = param.getValue();
            }
            // The '&' is added only when another entry follows, so {name=A, date=B} yields
            // "name=A&date=B" with no trailing separator.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.d(TAG, "Rest Posting '" + body + "' to " + url);
        // The values are already percent-encoded ASCII, so the default charset gives the same
        // bytes on any device.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length streaming requires exactly bytes.length bytes to be written, which the
            // single write below does.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");

            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // The status is only logged. For an error status, getInputStream throws an
            // IOException, which the catch below turns into invalid_request.
            Log.d(TAG, "Rest status : " + conn.getResponseCode());
            InputStream in = conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();

                int ch;
                // Reads one byte at a time until end of stream (-1), collecting the whole reply in
                // memory.
                while ((ch = in.read()) != -1) {
                    responseBytes.write(ch);
                }
                byte[] msgBytes = responseBytes.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                // Decodes with the platform default charset before comparing with "200".
                String message = new String(msgBytes);
                Log.d(TAG, "Rest message : " + message);
                hideProgress();
                Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
                // In trackinfo mode the activity has already finished, so no result dialog is
                // shown.
                if (!istrackinfo) {
                    if (message.equals("200")) {
                        showMyDialog(R.string.report_success);

                    } else {
                        showMyDialog(R.string.invalid_request);

                    }
                }
            } else {
                if (!istrackinfo) {
                    hideProgress();
                    showMyDialog(R.string.unknown_error);

                }
            }
            Log.d(TAG, "Rest post final  : ");
        } catch (IOException e) {
            e.printStackTrace();
            // handle the exception
            Log.d(TAG, "Rest post final e : " + e);
            if (!istrackinfo) {
                showMyDialog(R.string.invalid_request);
            }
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
     * onPreExecute runs on the UI thread and shows the progress dialog outside trackinfo mode;
     * doInBackground gathers the fields and calls post; onPostExecute hides the progress dialog
     * again.
     */
    class UpdateTask1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!istrackinfo) {
                progressDialog = new ProgressDialog(DailyReportActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                Wellenix.getInstance().getPrefs().getUserLoginDTO();
                Log.d(TAG, "Rest doInBackground inside ");
                Log.d(TAG, "Rest doInBackground inside name " + arg0[0]);
                String name = edtShopName.getText()
                        .toString();
                TelephonyManager tManager = (TelephonyManager) DailyReportActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                String uid = tManager.getDeviceId();

                // These writes replace the static values from onValidationSucceeded, so the
                // statics end up holding what was actually sent.
                contact = edtContact.getText()
                        .toString();
                email = edtEmail.getText()
                        .toString();
                city = edtCity.getText()
                        .toString();
                comments = edtComments.getText()
                        .toString();

                address = edtAddress.getText()
                        .toString();


                whatsAppNo = edtWhatsappno.getText()
                        .toString();

                Log.d("DataInputActivity", "Rest generatepin task email " + email);
                // The pattern gives the short day name, the day, the short month name, the year
                // and a 24-hour time, for example "Mon, 3 Jun ..., 14:05" with the year filled in.
                // It uses the device's default locale and time zone.
                String date = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
                Log.d("DataInputActivity", "generatepin task date " + date);
                // The value is fetched only for logging; nothing here stores it.
                Wellenix.getInstance().getPrefs().getRegistrationID();
                Log.d("DataInputActivity", "generatepin getRegistrationID() " + Wellenix.getInstance().getPrefs().getRegistrationID());
                Log.d("DataInputActivity", "generatepin task emailID " + email);
                // The report goes out as query parameters, with contact as "work", email as
                // "areavisit" and address as "discription". The same fields, minus loginname, are
                // sent again in the body through params. URLEncoder turns a space into "+", so
                // "Main St" is sent as "Main+St".
                String serverUrl = Constant.DAILY_REPORT_COLLECTION
                        + "?name=" + URLEncoder.encode(name, "UTF-8")
                        + "&work=" + URLEncoder.encode(contact, "UTF-8")
                        + "&areavisit=" + URLEncoder.encode(email, "UTF-8")
                        + "&discription=" + URLEncoder.encode(address, "UTF-8")
                        + "&remarks=" + URLEncoder.encode(comments, "UTF-8")
                        + "&date=" + URLEncoder.encode(date, "UTF-8")
                        + "&loginname=" + URLEncoder.encode(String.valueOf(Wellenix.getInstance().getPrefs().getCustomerName()), "UTF-8");

                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground name " + name);

                // Each value is encoded here because post appends the values without encoding
                // them.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", URLEncoder.encode(name, "UTF-8"));
                params.put("areavisit", URLEncoder.encode(email, "UTF-8"));
                params.put("remarks", URLEncoder.encode(comments, "UTF-8"));
                params.put("work", URLEncoder.encode(contact, "UTF-8"));
                params.put("discription", URLEncoder.encode(address, "UTF-8"));
                params.put("date", URLEncoder.encode(date, "UTF-8"));
                post(serverUrl, params);
                Log.d(TAG, "Rest message post done ");
            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e);
                if (!istrackinfo) {
                    showMyDialog(R.string.unknown_error);
                }
            }
            // The result is always null, and onPostExecute ignores it.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "Rest onPostExecute : ");
            hideProgress();

        }
    }

    /**
     * Display a dialog message
     *
     * @param title - String id of the message text
     */
    public void showMyDialog(final int title) {
        try {
            runOnUiThread(new Runnable() {


                public void run() {
                    // isDialogDisplayed is set here and cleared on OK or on cancel.
                    isDialogDisplayed = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(DailyReportActivity.this,
                            android.R.style.Theme_Dialog));
                    // The message goes in a custom vertical layout with a text view rather than
                    // through setMessage, so its size and colour can be set.
                    LinearLayout lay = new LinearLayout(DailyReportActivity.this);
                    lay.setOrientation(LinearLayout.VERTICAL);
                    lay.setMinimumHeight(30);
                    lay.setMinimumWidth(100);
                    TextView txtMessage = new TextView(DailyReportActivity.this);
                    txtMessage.setText(getResources().getString(title));
                    txtMessage.setTextSize(20);
                    txtMessage.setTextColor(
                            getResources().getColor(R.color.actionbar_text));
                    txtMessage.setPadding(5, 5, 5, 5);
                    lay.addView(txtMessage);

                    builder.setView(lay);


                    builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);


                    builder.show().show();
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public static class MyAlertDialogFragment extends DialogFragment {

        DialogClickListener listener;

        /**
         * The title resource id goes in the arguments bundle, while the listener goes in a plain
         * field.
         */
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
            // The flag is read from this static nested class, so it must be static, and it is
            // shared by every activity that uses it.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // OK forwards to the listener given to newInstance, which for
                                    // this activity opens the home screen.
                                    listener.okClicked();
                                    isDialogDisplayed = false;
                                }
                            }
                    )
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Cancelling through back or an outside touch clears the flag, just as OK does.
            isDialogDisplayed = false;
        }


    }

    /**
     * Chooses the home screen by Constant.HOME_SCREEN: 0 opens the list, 1 the plain home, 2 the
     * custom options, and any other value the circle layout. It passes the session id under
     * "session" and closes this screen.
     */
    public void startHomeActivity(String sessionId) {
        Intent i = null;
        Log.e(TAG, "Rest startHomeActivity : ");
        if (Constant.HOME_SCREEN == 0) {
            i = new Intent(this, HomeActivityList.class);
        } else if (Constant.HOME_SCREEN == 1) {
            i = new Intent(this, HomeActivity.class);
        } else if (Constant.HOME_SCREEN == 2) {
            i = new Intent(this, HomeActivityCustomOptions.class);
        } else {
            i = new Intent(this, HomeActivityCircle.class);
        }
        i.putExtra("session", sessionId);
        startActivity(i);
        finish();

    }

    @Override
    public void okClicked() {

        Wellenix.getInstance()
                .startHomeActivity(DailyReportActivity.this,
                        Wellenix.getInstance().getSessionId(), false);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Log.d(TAG, "onItemSelected autoCompletTextView ");
        Log.d(TAG, "selected autoCompletTextView " + parent.getItemAtPosition(position).toString());

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Hides the keyboard for whichever view currently has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Maps the chosen name back to its phone number through the parallel lists in Wellenix, using
     * the index of the first entry with that name. A name that is not found (-1) leaves the fields
     * as they are.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                            long id) {

        String selectedName = "";
        Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");
        // Adding "" turns the adapter item into a String, so it can be compared with the stored
        // names; the phone number is then read at the same index i.
        int i = Wellenix.getInstance().nameValueArr.indexOf(parent.getItemAtPosition(pos) + "");

        Log.d("Wellenix ", " Wellenix onItemClick i  " + i);

        if (i >= 0) {
            selectedName = parent.getItemAtPosition(pos).toString();
            EditText edtShopName = (EditText) findViewById(R.id.edtShopName);
            edtShopName.setText(selectedName);
            toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
            EditText edtContactno = (EditText) findViewById(R.id.edtContactno);
            edtContactno.setText(toNumberValue);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden so the filled-in name and number stay visible.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            Toast.makeText(
                    getBaseContext(),
                    "Position:" + pos + " Name:"
                            + parent.getItemAtPosition(pos) + " Number:"
                            + toNumberValue, Toast.LENGTH_LONG).show();
            Log.d("AutocompleteContacts", "Position:" + pos + " Name:"
                    + parent.getItemAtPosition(pos) + " Number:"
                    + toNumberValue);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
