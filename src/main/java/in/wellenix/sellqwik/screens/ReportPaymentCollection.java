/*
 * Runs a screen that reports a payment collection: it gathers a party name, an amount and a
 * payment mode, sends them to Constant.REPORT_COLLECTION_URL, and shows the server's verdict in a
 * dialog. onSubmit checks connectivity and the name, then starts UpdateTask1, whose background
 * step reads the form fields and calls post. post builds the query and form body, reads the reply
 * and picks a result dialog. UpdateTask1 and post share progressDialog, and istrackinfo decides
 * whether dialogs appear. In trackinfo mode the name comes from an autocomplete over Wellenix's
 * contact lists, and submitting also saves the contact, shares the product item and closes the
 * screen without waiting for the reply.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The screen receives its own validation results, dialog OK clicks and autocomplete clicks and
 * selections, which is why these listener interfaces are implemented here rather than in anonymous
 * classes.
 */
public class ReportPaymentCollection extends BaseActivity
        implements Validator.ValidationListener, DialogClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    public static final String TAG = "ReportPaymentCollection";
    private static final String NAMESPACE = "urn:Magento";

    /**
     * readContactData adds each contact's display name to this adapter, one entry per contact that
     * has a phone number.
     */
    public static ArrayAdapter<String> adapter;
    /**
     * phoneValueArr and nameValueArr are parallel lists filled together by readContactData, so
     * index i in one belongs to index i in the other; onItemClick reads Wellenix's own lists, not
     * these.
     */
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();
    AutoCompleteTextView textView = null;
    public EditText toNumber = null;
    public String toNumberValue = "";
    /**
     * These are static, so their values outlive any one instance of the screen; doInBackground and
     * onValidationSucceeded overwrite them from the form fields.
     */
    public static String name, email, contact, whatsAppNo, city, comments, address;
    ProgressDialog progressDialog;
    String sessionId;
    private String shareurl;
    private String sharecaption;
    /**
     * These are the choices offered by the edtCity dropdown; whatever edtCity holds is sent as the
     * mode parameter.
     */
    String[] amountMode = new String[]{"Cash", "Cheque"};
    /**
     * Read from the "trackinfo" intent extra; when true, no progress or result dialogs are shown,
     * and onSubmit also saves the contact and shares the product.
     */
    private boolean istrackinfo;

    /**
     * The Saripaar annotations declare the rules that validator checks; their outcome arrives at
     * onValidationSucceeded or onValidationFailed.
     */
    @Email(message = "Enter proper email id.", order = 3)
    EditText edtEmail;
    EditText edtShopName;
    @Required(message = "Enter Person", order = 6)
    EditText edtPerson;
    @Required(message = "Enter contact number", order = 4)
    EditText edtContact;

    @Required(message = "Enter city", order = 3)
    AutoCompleteTextView edtCity;

    @Required(message = "Enter WhatsApp No", order = 6)
    EditText edtWhatsappno;

    @Required(message = "Enter Address", order = 2)
    EditText edtAddress;

    @Required(message = "Enter Enquiry", order = 2)
    EditText edtComments;

    Validator validator;
    ProductItem productItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_collection);
        // Used only by the share call in trackinfo mode; it is null when the intent carries no
        // "item" extra.
        productItem = (ProductItem) getIntent().getSerializableExtra("item");
        // The static fields are reset because a previous instance of the screen may have left
        // values in them.
        name = "";
        email = "";
        contact = "";
        city = "";
        address = "";
        comments = "";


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

            // In trackinfo mode the name is taken from the shared contact adapter on Wellenix.
            // onItemClick looks up the matching phone number in Wellenix's parallel name and
            // phone lists.
            textView = (AutoCompleteTextView)
                    findViewById(R.id.autoName);
            textView.setVisibility(View.VISIBLE);

            textView.setThreshold(1);
            textView.setAdapter(Wellenix.getInstance().adapter);
            textView.setTextColor(getResources().getColor(R.color.list_child_color));
            textView.setOnItemSelectedListener(ReportPaymentCollection.this);
            textView.setOnItemClickListener(ReportPaymentCollection.this);
            Wellenix.getInstance().adapter.notifyDataSetChanged();
            Button btn = (Button) findViewById(R.id.btn);
            btn.setText("Share");

        } else {
            edtShopName.setVisibility(View.VISIBLE);
        }


        // edtCity is used as the payment-mode picker, backed by the Cash/Cheque array rather than
        // by city names.
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, amountMode);
        // A threshold of 0, together with the focus and touch listeners below, shows the whole
        // list before anything is typed.
        edtCity.setThreshold(0);
        edtCity.setAdapter(arrayAdapter);
        edtCity.setOnItemClickListener(this);
        edtCity.setOnItemSelectedListener(this);


        edtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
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
                // Returning false leaves the touch unconsumed, so the field still gets focus and
                // cursor handling after the list opens.
                return false;
            }
        });

        // The listener must be set before any validation runs, or its results would reach no
        // callback.
        validator = new Validator(this);
        validator.setValidationListener(this);

    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Walks every contact and keeps at most one phone number per contact in the parallel lists.
     * Any exception is logged and swallowed, so the lists may be left partly filled.
     */
    private void readContactData() {

        try {
            Log.d("Wellenix ", " Wellenix readContactData");
            ContentResolver cr = getBaseContext().getContentResolver();
            Cursor c = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    int i = 0;
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    String phone = "";

                    // HAS_PHONE_NUMBER is read as a string and parsed; contacts whose value is 0
                    // are skipped without a phone query.
                    if (Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        // only the first number of each contact is taken
                        while (pCur.moveToNext()) {
                            // i starts at 0 for each contact, so a contact with three numbers adds
                            // only its first, keeping the two lists the same length.
                            if (i == 0) {
                                phone = phone + pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                adapter.add(name);
                                phoneValueArr.add(phone.toString());
                                nameValueArr.add(name.toString());
                                i++;
                            }
                        }

                        // Each per-contact phone cursor is closed before the next contact is read.
                        pCur.close();

                    }
                }
                Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
                Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());


            }
            c.close();

        } catch (Exception e) {
            Log.i("AutocompleteContacts", "Exception : " + e);
        }
    }


    /**
     * Click handler for the submit button. The shop name is the only field it checks; a missing
     * connection shows a dialog, and an empty name shows a toast.
     */
    public void onSubmit(View view) {
        Log.d(TAG, "onSubmit called  ");

        EditText txt = (EditText) findViewById(R.id.edtShopName);

        // In trackinfo mode the name typed or picked in the autocomplete is copied into
        // edtShopName, because that is the field the background task reads.
        if(istrackinfo){
            if(textView != null && textView.getText().toString().length() > 0 )
                txt.setText(textView.getText().toString());
        }

        Log.d(TAG, "Rest RetrieveFeedTask shopname  " + txt.getText().toString());
        if (Wellenix.getInstance().isConnectingToInternet()) {
            if (txt.getText().toString().length() > 0) {
                Log.d(TAG, "Rest RetrieveFeedTask ");

                // The name passed in is only logged; doInBackground rereads every value from the
                // form fields.
                new UpdateTask1().execute(new String[]{txt.getText().toString()});
                // This runs right after the task starts, so the contact is saved, the item is
                // shared and the screen is finished while the request may still be in flight.
                if (istrackinfo) {
                    Wellenix.getInstance().WritePhoneContact(txt.getText().toString(),
                            edtContact.getText().toString(), this);

                    Wellenix.getInstance().share(this, productItem,true, null);
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.username), Toast.LENGTH_LONG).show();
            }
        } else {
            showMyDialog(R.string.no_internet);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller receives RESULT_CANCELED when the user leaves with the back key.
        setResult(RESULT_CANCELED);


    }


    /**
     * Sends the report off the UI thread. onPreExecute may open progressDialog, doInBackground
     * reads the form and calls post, and onPostExecute closes whatever progress is still showing.
     */
    class UpdateTask1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the normal mode shows progress, matching the rule that trackinfo mode shows no
            // dialogs.
            if (!istrackinfo) {
                progressDialog = new ProgressDialog(ReportPaymentCollection.this);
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
                Log.d(TAG, "Rest doInBackground inside name " + params[0]);
                // The party name comes from edtShopName, which onSubmit has already filled in
                // trackinfo mode.
                String name = edtShopName.getText().toString();
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                tm.getDeviceId();
                contact = edtContact.getText().toString();
                email = edtEmail.getText().toString();
                city = edtCity.getText().toString();
                comments = edtComments.getText().toString();
                address = edtAddress.getText().toString();
                whatsAppNo = edtWhatsappno.getText().toString();

                Log.d("DataInputActivity", "Rest generatepin task email " + email);
                Wellenix.getInstance().getPrefs().getRegistrationID();
                Log.d("DataInputActivity", "generatepin getRegistrationID() " + Wellenix.getInstance().getPrefs().getRegistrationID());


                Log.d("DataInputActivity", "generatepin task emailID " + email);


                // Example: name "Shop One", contact field "500" and mode field "Cash" give
                // "?partyname=Shop+One&amount=500&mode=Cash", since URLEncoder turns spaces into
                // plus signs.
                String criteria = "?partyname=" + URLEncoder.encode(name, "UTF-8")
                        + "&amount=" + URLEncoder.encode(contact, "UTF-8")
                        + "&mode=" + URLEncoder.encode(city, "UTF-8");
                String serverUrl = Constant.REPORT_COLLECTION_URL + criteria;
                Log.d(TAG, "Rest doInBackground serverUrl "+serverUrl);
                Log.d(TAG, "Rest doInBackground name "+name);
                // A HashMap has no fixed order, so the order of pairs in the request body can vary
                // between runs.
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("name", URLEncoder.encode(String.valueOf(name), "UTF-8"));
                params1.put("email", URLEncoder.encode(String.valueOf(email), "UTF-8"));
                params1.put("telephone", URLEncoder.encode(String.valueOf(contact), "UTF-8"));
                params1.put("city", URLEncoder.encode(String.valueOf(city), "UTF-8"));
                // The same values also go to post as a body map, URL-encoded here because post
                // appends them to the body as given.
                ReportPaymentCollection.this.post(serverUrl, params1);




                Log.d(TAG, "Rest message post done ");




                // The task returns null. A failure is logged and reported in the catch below.
                return null;
            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e);
                if (!istrackinfo) {
                    showMyDialog(R.string.unknown_error);
                }
                return null;

            }

        }


        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "Rest onPostExecute : ");
            hideProgress();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Copies every form field into the static fields and logs them; nothing is sent from this
        // callback.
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

        // An EditText that fails gets focus and an inline error message; any other kind of view
        // gets a short toast instead.
        String message = rule.getFailureMessage();

        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The field is set to null after dismissal, so repeated calls are harmless and the next
     * onPreExecute creates a fresh dialog.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;


        }
        Log.d(TAG, "Rest hideProgress : ");

    }


    @SuppressWarnings("deprecation")
    private void post(String urlpost, Map<String, String> params) {
        Log.d(TAG, "Rest inside post");
        URL url;
        try {
            url = new URL(urlpost);
            Log.d(TAG, "Rest inside post url" + url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + urlpost);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the request body from the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (param.getKey().equals("name")) {
                String nameVal = param.getValue();
            }
            // '&' is added only when another pair follows, so the body never ends with a
            // separator.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }

        String body = bodyBuilder.toString();

        Log.d(TAG, "Rest Posting '" + body + "' to " + url);
        // Keys and encoded values are plain ASCII, so the byte count equals the character count.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The declared length must match the bytes written exactly, or the write fails with an
            // IOException.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // getResponseCode blocks until the server replies. If the status is an error,
            // getInputStream throws IOException and the catch below shows a failure dialog.
            int status = conn.getResponseCode();
            Log.d(TAG, "Rest status : " + status);
            InputStream in = conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                int ch;
                // Reads one byte at a time until read returns -1 at the end of the stream.
                while ((ch = in.read()) != -1) {

                    responseBytes.write(ch);
                }
                byte[] msgBytes = responseBytes.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                String message = new String(msgBytes);
                Log.d(TAG, "Rest message : " + message);

                hideProgress();
                Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);

                if (!istrackinfo) {
                    // Success depends on the reply body being exactly the text "200", not on the
                    // HTTP status. A 200 status with the body "OK" still shows invalid_request.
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
            // This also catches the IOException that getInputStream throws for error statuses, so
            // those show unknown_error too.
            e.printStackTrace();
            hideProgress();
            if (!istrackinfo) {
                showMyDialog(R.string.unknown_error);
            }

        } finally {
            Log.d(TAG, "Rest message finally  : ");
            if (conn != null) {
                conn.disconnect();
                // Dismisses progress again in case an earlier branch left it showing; hideProgress
                // does nothing if it is already gone.
                hideProgress();
            }
        }
    }

    /**
     * Picks the home screen class from Constant.HOME_SCREEN: 0, 1 and 2 each map to their own
     * class, and any other value falls back to HomeActivityCircle. It passes the session id along
     * and finishes this screen.
     */
    public void startHomeActivity(String sessionId) {

        Log.e(TAG, "Rest startHomeActivity : ");
        Intent intent;
        if (Constant.HOME_SCREEN == 0)
        {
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
     * Builds and shows a message dialog on the UI thread, so any thread may call it. OK calls
     * okClicked and clears isDialogDisplayed, and cancelling hands that clearing to
     * CLEAR_DIALOG_FLAG.
     */
    public void showMyDialog(final int title) {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(ReportPaymentCollection.this, android.R.style.Theme_Dialog));
                    LinearLayout layout = new LinearLayout(ReportPaymentCollection.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);
                    TextView textView = new TextView((ReportPaymentCollection.this));
                    textView.setText(ReportPaymentCollection.this.getResources().getString(title));
                    textView.setTextSize(20);
                    textView.setTextColor(getResources().getColor(R.color.actionbar_text));
                    textView.setPadding(5, 5, 5, 5);

                    layout.addView(textView);

                    alertDialogBuilder.setView(layout);

                    alertDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    okClicked();
                                    isDialogDisplayed = false;
                                }
                            });
                    alertDialogBuilder.setOnCancelListener(CLEAR_DIALOG_FLAG);

                    AlertDialog alert = alertDialogBuilder.show();
                    alert.show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title id is stored in the arguments Bundle so the fragment can rebuild the dialog from
     * it. The listener is set only through newInstance and lives in a plain field.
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
            // A static nested class can reach isDialogDisplayed without an instance, so the flag
            // is a static member.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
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
            isDialogDisplayed = false;
        }


    }

    @Override
    public void okClicked() {
        finish();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected autoCompletTextView ");
        String text = parent.getItemAtPosition(position).toString();
        Log.d(TAG, "selected autoCompletTextView " + text);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");

        // Get selected item from above list
        int i = Wellenix.getInstance().nameValueArr.indexOf("" + parent.getItemAtPosition(pos));
        Log.d("Wellenix ", " Wellenix onItemClick i  " + i);
        if (i >= 0) {
            // Save corresponding phone number of selected contact to variable
            String name = parent.getItemAtPosition(pos).toString();
            edtShopName.setText(name);
            // The same index i is valid here because Wellenix's name and phone lists are filled
            // side by side.
            toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);


            edtContact.setText(toNumberValue);
            InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            Toast.makeText(getBaseContext(), "Position:" + pos + " Name:" + parent.getItemAtPosition(pos) + " Number:" + toNumberValue, Toast.LENGTH_LONG).show();
            Log.d("AutocompleteContacts", "Position:" + pos + " Name:" + parent.getItemAtPosition(pos) + " Number:" + toNumberValue);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


}
