/*
 * Collects a profile of name, address, age, gender, weight, blood pressure, mobile number and drug
 * allergies, saves it in the app preferences, and sends the user to payment once a consultation
 * price is known. onCreate starts RetrievePricePayment, which fills finalprice and the fee label,
 * and it prefills the form from the stored profile. Submitting needs the terms checkbox; Saripaar
 * then calls onValidationSucceeded, which saves the profile and opens PaymentMathodClass with
 * request code 110. A successful payment result opens SendEnquiryFormAndChatsActivity and closes
 * this screen. UpdateTask1 sends the same fields to DOCTOR_REG_URL through post. Network work runs
 * on AsyncTask threads and reports errors through showMyDialog, which switches to the UI thread.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements Validator.ValidationListener, so the validator built in onCreate reports its outcome
 * back to onValidationSucceeded or onValidationFailed on this activity.
 */
public class CreateProfileDoctorAppActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * The order values set the sequence in which Saripaar checks these eight fields.
     * onValidationFailed receives one failing view and rule, so the earliest empty field in this
     * order is the one that gets flagged.
     */
    @Required(order = 1, message = "Enter Name")
    EditText editName;

    @Required(order = 2, message = "Enter Address")
    EditText editAddress;

    @Required(order = 3, message = "Enter Age")
    EditText editAge;

    @Required(order = 4, message = "Enter Gender")
    AutoCompleteTextView edtGender;

    @Required(order = 5, message = "Enter Weight")
    EditText edtWeight;

    @Required(order = 6, message = "Enter BP")
    EditText edtBP;

    @Required(order = 7, message = "Enter Mobile no")
    EditText edtmobileNo;

    @Required(order = 8, message = "Enter Drug allergies")
    EditText edtdrugs;

    Button btn;

    ProgressDialog progressDialog;
    ProgressDialog progressDialogServer;
    /**
     * The suggestion list for the gender field. Typing a first letter filters it by prefix, so "F"
     * offers only "Female".
     */
    String[] gender = {"Male", "Female"};
    /**
     * Used as the log tag by most of the network logging below.
     */
    String TAG = CreateProfileDoctorAppActivity.class.getName();
    Validator validator;
    UserLoginDTO dto;
    TextView url;
    TextView url2;
    CheckBox checkBox1;
    /**
     * Holds the fetched consultation price as text. The value "0" means no usable price has
     * arrived yet, and onValidationSucceeded refuses to start payment while it stays "0".
     */
    String finalprice;
    /**
     * These static fields are shared by every instance of the activity. onCreate resets them and
     * UpdateTask1 fills them from the form before building its request.
     */
    public static String name;
    public static String address;
    public static String age;
    public static String genderName;
    public static String mobileNo;
    public static String weight;
    public static String bp;
    public static String drug;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_profile);
        // Resets the price on every creation, so a price fetched by an earlier instance never
        // unlocks payment here.
        finalprice = "0";
        // Static values outlive the activity, so they are cleared here to keep a previous
        // instance's input out of this one.
        name = "";
        address = "";
        genderName = "";
        age = "";
        weight = "";
        bp = "";
        mobileNo = "";
        drug = "";
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);

        // The price request starts before url2 is looked up. This is fine because the task's
        // onPostExecute, which writes to url2, is posted to the main thread and can only run after
        // onCreate returns.
        getPriceForPayment();
        url = (TextView) findViewById(R.id.urls);
        url2 = (TextView) findViewById(R.id.urls2);

        // The first link opens SimpleTextActivity; url2 is not clickable and only shows the fee
        // once it is fetched.
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ip = new Intent(CreateProfileDoctorAppActivity.this, SimpleTextActivity.class);
                startActivity(ip);
            }
        });

        // May be null when no profile has been saved yet, which is why every use below is guarded.
        dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

        Log.d(TAG, "outside check dto" + dto);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kalinga.ttf");

        edtGender = (AutoCompleteTextView) findViewById(R.id.edtGender);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, gender);
        edtGender.setVisibility(View.VISIBLE);
        // With a threshold of 1, suggestions appear after a single typed character.
        edtGender.setThreshold(1);
        edtGender.setAdapter(adapter);

        // Opening the dropdown on focus and again on touch lets the user pick a gender without
        // typing.
        edtGender.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Log.d("DataInputActivity", "inside focus edtGender " + edtGender);
                    edtGender.showDropDown();
                }
            }
        });

        edtGender.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("DataInputActivity", "inside onTouch edtGender " + edtGender);
                edtGender.showDropDown();
                // Returning false leaves the touch unconsumed, so the field still handles it
                // normally (focus, cursor placement) after the dropdown opens.
                return false;
            }
        });

        editName = (EditText) findViewById(R.id.editName);
        editAddress = (EditText) findViewById(R.id.editAddress);
        editAge = (EditText) findViewById(R.id.editAge);
        edtWeight = (EditText) findViewById(R.id.edtWeight);
        edtBP = (EditText) findViewById(R.id.edtBP);
        edtmobileNo = (EditText) findViewById(R.id.edtmobileNo);
        edtdrugs = (EditText) findViewById(R.id.editDrug);

        btn = (Button) findViewById(R.id.btn);

        if (dto != null) {
            Log.d("DataInputActivity", "outside check dto.getname() " + dto.getname());
            Log.d("DataInputActivity", "outside dto.getDaddress() " + dto.getDaddress());
            Log.d("DataInputActivity", "outside check dto.getweight() " + dto.getweight());
            Log.d("DataInputActivity", "outside dto.getbp() " + dto.getbp());
            Log.d("DataInputActivity", "outside check dto.getage() " + dto.getage());
            Log.d("DataInputActivity", "outside dto.getgenderName() " + dto.getgenderName());
            Log.d("DataInputActivity", "outside dto.getMobileNo() " + dto.getMobileNo());
            Log.d("DataInputActivity", "outside dto.getDrugAllegeries() " + dto.getDrugAllegeries());
        }

        // Only non-null, non-empty stored values overwrite a field, so missing parts of the
        // profile leave the layout's empty fields untouched.
        if (dto != null) {

            if (dto.getname() != null && dto.getname().length() > 0) {
                editName.setText(dto.getname());
            }
            if (dto.getDaddress() != null && dto.getDaddress().length() > 0) {
                editAddress.setText(dto.getDaddress());
            }
            if (dto.getweight() != null && dto.getweight().length() > 0) {
                edtWeight.setText(dto.getweight());
            }
            if (dto.getbp() != null && dto.getbp().length() > 0) {
                edtBP.setText(dto.getbp());
            }
            if (dto.getgenderName() != null && dto.getgenderName().length() > 0) {
                edtGender.setText(dto.getgenderName());
            }
            if (dto.getage() != null && dto.getage().length() > 0) {
                editAge.setText(dto.getage());
            }
            if (dto.getMobileNo() != null && dto.getMobileNo().length() > 0) {
                edtmobileNo.setText(dto.getMobileNo());
            }
            if (dto.getDrugAllegeries() != null && dto.getDrugAllegeries().length() > 0) {
                edtdrugs.setText(dto.getDrugAllegeries());
            }

        }

        // Built once here and used only from onSubmit, after all annotated views have been bound.
        validator = new Validator(this);
        validator.setValidationListener(this);

    }

    private void getPriceForPayment() {
        // Offline, no task starts: finalprice stays "0" and the no-internet dialog is shown
        // instead.
        if (Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG, "Rest getPriceForPayment  ");
            new RetrievePricePayment().execute();
        } else {
            showMyDialog(R.string.no_internet);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmenu, menu);
        // The shared menu's refresh item has no use on this screen, so it is hidden right after
        // inflation.
        MenuItem reference = menu.findItem(R.id.action_refresh);
        reference.setVisible(false);
        return true;
    }

    /**
     * Validation only runs when the terms checkbox is ticked; otherwise a toast asks for
     * acceptance and none of the validator callbacks fire.
     */
    public void onSubmit(View v) {
        Log.d(TAG, "onSubmit called  ");
        Log.d("Generate - Profile", "Auto check checkBox1 " + checkBox1.isChecked());
        if ((checkBox1 != null) && (checkBox1.isChecked())) {
            validator.validate();
        } else {
            Toast.makeText(CreateProfileDoctorAppActivity.this,
                    "Please accept terms and Conditions ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps the dialog in runOnUiThread, so the network code can call it from a background thread.
     * isDialogDisplayed is set while the dialog is open and cleared when OK or Back closes it.
     */
    private void showMyDialog(final int error) {

        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The flag is raised on the UI thread just before the dialog is built.
                    isDialogDisplayed = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(CreateProfileDoctorAppActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout linearLayout = new LinearLayout(CreateProfileDoctorAppActivity.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setMinimumHeight(30);
                    linearLayout.setMinimumWidth(100);

                    final TextView errorTextView = new TextView(CreateProfileDoctorAppActivity.this);
                    // error is a string resource id, resolved here on the UI thread.
                    errorTextView.setText(getResources().getString(error));
                    errorTextView.setTextSize(20);
                    errorTextView.setTextColor(getResources().getColor(R.color.actionbar_text));
                    errorTextView.setPadding(5, 5, 5, 5);
                    linearLayout.addView(errorTextView);

                    builder.setView(linearLayout);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

                    AlertDialog dialog = builder.show();
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onValidationSucceeded() {

        // This logs the dto field loaded in onCreate; the local dto declared next shadows it for
        // the rest of the method.
        Log.d("Generate - Profile", "Auto check dto " + dto);

        // A fresh object is filled from the form, so values left empty are saved as empty strings
        // and nothing is merged with the old profile.
        UserLoginDTO dto = new UserLoginDTO();
        Log.d("Generate - Profile", "check editName" + editName.getText().toString());
        Log.d("Generate - Profile", "check editAddress" + editAddress.getText().toString());
        Log.d("Generate - Profile", "check editAge" + editAge.getText().toString());
        Log.d("Generate - Profile", "check edtWeight" + edtWeight.getText().toString());
        Log.d("Generate - Profile", "check edtGender" + edtGender.getText().toString());
        Log.d("Generate - Profile", "check edtBP" + edtBP.getText().toString());
        Log.d("Generate - Profile", "check edtmobileNo" + edtmobileNo.getText().toString());
        Log.d("Generate - Profile", "check edtdrugs" + edtdrugs.getText().toString());

        String nameVal = editName.getText().toString();
        String DaddressVal = editAddress.getText().toString();
        String ageVal = editAge.getText().toString();
        String weightVal = edtWeight.getText().toString();
        String genderNameVal = edtGender.getText().toString();
        String bpVal = edtBP.getText().toString();
        String mobileNoVal = edtmobileNo.getText().toString();
        String drugAllegeriesVal = edtdrugs.getText().toString();

        dto.setname(nameVal);
        dto.setDaddress(DaddressVal);
        dto.setage(ageVal);
        dto.setgenderName(genderNameVal);
        dto.setweight(weightVal);
        dto.setbp(bpVal);
        dto.setMobileNo(mobileNoVal);
        dto.setDrugAllegeries(drugAllegeriesVal);

        // The profile is saved before the connectivity and price checks, so it persists and
        // prefills the form next time even if payment never starts.
        Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
        // The profile is read back only so the logs show what the preferences actually stored.
        UserLoginDTO savedDto = Wellenix.getInstance().getPrefs().getUserLoginDTO();

        Log.d("Generate - Profile", "shop getname  " + savedDto.getname());
        Log.d("Generate - Profile", "check getage" + savedDto.getage());
        Log.d("Generate - Profile", "getDaddress" + savedDto.getDaddress());
        Log.d("Generate - Profile", "check getweight" + savedDto.getweight());
        Log.d("Generate - Profile", "getgenderName" + savedDto.getgenderName());
        Log.d("Generate - Profile", "getbp" + savedDto.getbp());
        Log.d("Generate - Profile", "getDrugAllegeries" + savedDto.getDrugAllegeries());
        Log.d("Generate - Profile", "getmobileNo" + savedDto.getMobileNo());

        if (Wellenix.getInstance().isConnectingToInternet()) {
            // Repeats the emptiness check on all eight fields; if any is empty, the
            // profile_info_error toast is shown instead of starting payment.
            if (editName.getText().toString().length() > 0 &&
                    editAge.getText().toString().length() > 0 &&
                    editAddress.getText().toString().length() > 0 &&
                    edtBP.getText().toString().length() > 0 &&
                    edtGender.getText().toString().length() > 0 &&
                    edtWeight.getText().toString().length() > 0 &&
                    edtmobileNo.getText().toString().length() > 0 &&
                    edtdrugs.getText().toString().length() > 0) {
                Log.d(TAG, "Rest RetrieveFeedTask ");
                // Example: if the price task returned "250", payment starts with total "250". If
                // the task failed, returned nothing, or has not finished yet, finalprice is still
                // "0" and the profile_price_error toast appears.
                if (finalprice != null && !finalprice.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(CreateProfileDoctorAppActivity.this, PaymentMathodClass.class);
                    intent.putExtra("total", finalprice);
                    // Request code 110 is the one onActivityResult checks to continue after
                    // payment.
                    startActivityForResult(intent, 110);
                } else {
                    Toast.makeText(CreateProfileDoctorAppActivity.this,
                            getString(R.string.profile_price_error), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(CreateProfileDoctorAppActivity.this,
                        getString(R.string.profile_info_error), Toast.LENGTH_LONG).show();
            }

        } else {
            showMyDialog(R.string.no_internet);
        }


    }

    @Override
    public void onValidationFailed(View view, Rule<?> failedRule) {
        // Uses the rule's own message, e.g. "Enter Age" when editAge is the first empty field in
        // the order.
        String message = failedRule.getFailureMessage();

        // AutoCompleteTextView extends EditText, so the gender field also gets focus and an inline
        // error rather than a toast.
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the form to DOCTOR_REG_URL behind a "Loading..." dialog kept in progressDialog.
     * doInBackground copies the field texts into the static fields, and onPostExecute closes the
     * dialog through hideProgress.
     */
    class UpdateTask1 extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CreateProfileDoctorAppActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                UserLoginDTO dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                Log.d(TAG, "Rest doInBackground inside ");
                Log.d(TAG, "Rest doInBackground inside name " + name);
                // The static fields are overwritten here with the current form text, so they
                // describe the last submission sent.
                name = editName.getText().toString();

                String deviceId = "";
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();
                age = editAge.getText().toString();
                weight = edtWeight.getText().toString();
                bp = edtBP.getText().toString();
                address = editAddress.getText().toString();
                genderName = edtGender.getText().toString();
                mobileNo = edtmobileNo.getText().toString();
                Log.d("DataInputActivity", "Rest generatepin task genderName " + genderName + mobileNo);

                drug = edtdrugs.getText().toString();
                Log.d("DataInputActivity", "Rest generatepin task drug " + drug);

                String deviceTokenVal = Wellenix.getInstance().getPrefs().getRegistrationID();

                Log.d("DataInputActivity", "generatepin getRegistrationID() " + Wellenix.getInstance().getPrefs().getRegistrationID());


                Log.d("DataInputActivity", "generatepin task bp " + bp);

                // Every value is URL-encoded into the query string. For example, a name "Ram Das"
                // becomes "?name=Ram+Das", and a null token becomes the text "null" because
                // encodeParam uses String.valueOf.
                String serverUrl = Constant.DOCTOR_REG_URL
                        + "?name=" + encodeParam(name)
                        + "&age=" + encodeParam(age)
                        + "&address=" + encodeParam(address)
                        + "&weight=" + encodeParam(weight)
                        + "&bp=" + encodeParam(bp)
                        + "&genderName=" + encodeParam(genderName)
                        + "&token=" + encodeParam(Wellenix.getInstance().getPrefs().getRegistrationID())
                        + "&telephone=" + encodeParam(mobileNo)
                        + "&drug=" + encodeParam(drug);

                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground name " + name);

                // The same values also go into the form body that post builds. Because a HashMap
                // has no fixed iteration order, the body's parameter order is not guaranteed.
                Map<String, String> params1 = new HashMap();
                params1.put("name", name);
                params1.put("age", age);
                params1.put("address", address);
                params1.put("address", address);
                params1.put("weight", weight);
                params1.put("bp", bp);
                params1.put("genderName", genderName);
                params1.put("telephone", mobileNo);
                params1.put("drug", drug);
                params1.put("token", Wellenix.getInstance().getPrefs().getRegistrationID());

                // post blocks this worker thread until the response has been read or the request
                // has failed.
                post(serverUrl, params1);
                Log.d(TAG, "Rest message post done ");


            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "Rest onPostExecute : ");
            hideProgress();
        }
    }

    /**
     * Fetches the consultation price as plain text and stores it in finalprice. It uses its own
     * progressDialogServer, separate from progressDialog, so hideProgress calls made during the
     * request do not close this dialog.
     */
    class RetrievePricePayment extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogServer = new ProgressDialog(CreateProfileDoctorAppActivity.this);
            progressDialogServer.setMessage("Loading...");
            progressDialogServer.show();
            Log.d(TAG, "Rest RetrieveAvailableSeats PROGRESS ");

        }

        @Override
        protected String doInBackground(String... params) {

            String serverText = null;
            try {
                Log.d(TAG, "Rest RetrieveAvailableSeats inside ");

                String deviceId = "";
                // If this lookup throws, for example a SecurityException without phone-state
                // permission, the catch below returns null before any request is made and the
                // price stays "0".
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();

                String serverUrl = Constant.GETPRICE_URL;
                Log.d(TAG, "Rest RetrieveAvailableSeats serverUrl " + serverUrl);
                serverText = postServerTime(serverUrl);

            } catch (Exception e) {
                Log.d(TAG, "Rest RetrieveAvailableSeats exception " + e);
            }
            return serverText;
        }

        /**
         * Returns the whole response body as a string, or null on an I/O failure. A malformed URL
         * throws IllegalArgumentException, which doInBackground's catch turns into a null result.
         */
        private String postServerTime(String serverUrl) {
            Log.d(TAG, "Rest RetrieveAvailableSeats post");

            URL url;
            try {
                url = new URL(serverUrl);
                Log.d(TAG, "Rest RetrieveAvailableSeats post url" + url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + serverUrl);
            }
            // the request carries an empty body
            String body = new StringBuilder().toString();
            Log.e(TAG, "Rest RetrieveAvailableSeats Posting '" + body + "' to " + url);
            // The body is empty, so zero bytes are written.
            byte[] bytes = body.getBytes();

            String msg = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // The fixed length must equal the bytes written exactly, here 0.
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // post the request
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
                // handle the response
                int status = conn.getResponseCode();
                Log.e(TAG, "Rest RetrieveAvailableSeats status : " + status);
                // For HTTP error statuses (400 and above) getInputStream throws an IOException, so
                // such responses end up in the catch block and yield null.
                InputStream stream = conn.getInputStream();

                if (stream != null) {

                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                    int i;
                    // The response is copied one byte at a time until end of stream (-1), and then
                    // decoded with the platform default charset.
                    while ((i = stream.read()) != -1) {
                        responseBytes.write(i);
                    }

                    byte[] msgBytes = responseBytes.toByteArray();
                    Log.e(TAG, "Rest RetrieveAvailableSeats msgBytes : " + msgBytes);
                    Log.e(TAG, "Rest RetrieveAvailableSeats msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                    msg = new String(msgBytes);
                    Log.e(TAG, "Rest RetrieveAvailableSeats message : " + msg);
                    // hideProgress only handles progressDialog, so this call leaves
                    // progressDialogServer open; onPostExecute closes that one.
                    hideProgress();

                } else {
                    msg = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                hideProgress();
                showMyDialog(R.string.unknown_error);
            } finally {
                // The connection is always released, whether the read succeeded or failed.
                if (conn != null) {
                    conn.disconnect();
                    hideProgress();
                }
            }
            return msg;
        }


        @Override
        protected void onPostExecute(String price) {
            Log.d(TAG, "Rest RetrieveAvailableSeats onPostExecute : " + price);
            // An empty or null result closes progressDialogServer and leaves finalprice
            // unchanged.
            if (progressDialogServer != null && progressDialogServer.isShowing()) {
                progressDialogServer.dismiss();
                progressDialogServer = null;
            }
            // The body is used as is, without trimming. A response of "250" shows "Consultation
            // fees will Rs 250" and sets finalprice, while a response of "0" keeps payment
            // blocked.
            if (price != null && price.length() > 0) {

                url2.setText("Consultation fees will Rs " + price);
                finalprice = price;
            }
        }
    }

    /**
     * Called from both worker threads and the UI thread. Setting the field to null after
     * dismissing makes repeated calls do nothing.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * URL-encodes a value as UTF-8, for example "a b&c" becomes "a+b%26c". UTF-8 is a charset
     * every Java platform must support, so the catch only turns a checked exception into an
     * unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends the parameters as an encoded form body to serverUrl with fixed-length streaming, and
     * shows the no_status_success dialog when the status is not 200. A malformed URL throws
     * IllegalArgumentException to the caller, while I/O failures are only printed.
     */
    private void post(String serverUrl, Map<String, String> params) {
        Log.d(TAG, "Rest inside post");

        URL url;
        try {
            url = new URL(serverUrl);
            Log.d(TAG, "Rest inside post url" + url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + serverUrl);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Builds pairs such as "name=Ram+Das"; both the key and the value are encoded.
            bodyBuilder.append(encodeParam(param.getKey())).append('=')
                    .append(encodeParam(param.getValue()));
            if (param.getKey().equals("name")) {
                String nameValue = param.getValue();
            }

            // Adds "&" only between pairs, so the body has no trailing separator.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.d(TAG, "Rest Posting '" + body + "' to " + url);
        // Encoded text is pure ASCII, so one byte per character keeps the length equal to what
        // setFixedLengthStreamingMode declares.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            Log.d(TAG, "Rest status : " + status);
            InputStream stream = conn.getInputStream();

            String msg = "";
            if (stream != null) {

                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                int i;
                while ((i = stream.read()) != -1) {
                    responseBytes.write(i);
                }

                byte[] msgBytes = responseBytes.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                msg = new String(msgBytes);
                Log.d(TAG, "Rest message : " + msg);
                hideProgress();

            }
            // If response is not success
            if (status != 200) {
                showMyDialog(R.string.no_status_success);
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
     * Only request 110 with RESULT_OK continues. Any other result, such as a cancelled payment,
     * leaves the user on the filled form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "live after-payU 110 ");
        if (requestCode == 110 && resultCode == RESULT_OK) {

            Log.d(TAG, "live after-payU 110 " + requestCode);

            // The transaction id is read from the preferences rather than from the result Intent.
            Intent ipAdds = new Intent(this, SendEnquiryFormAndChatsActivity.class);
            ipAdds.putExtra("TransactionId", Wellenix.getInstance().getPrefs().getTaxnId());
            startActivity(ipAdds);
            // Finishing here removes this form from the back stack, so Back from the next screen
            // does not return to it.
            finish();
        }

    }


}
