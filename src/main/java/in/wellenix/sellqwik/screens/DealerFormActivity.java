/*
 * Shows a dealer inquiry form, checks it with Saripaar annotations, and sends it to the dealer
 * endpoint in the background. onSubmit starts validation. On success, onValidationSucceeded runs
 * an UpdateTask1: its doInBackground copies each view's text into the static fields and sends them
 * through RequestManager.postREST, and its onPostExecute shows a toast for the returned status,
 * opens home and finishes. The category and interest fields are auto-complete dropdowns whose
 * clicks come back to onItemClick, which can fill the name and contact from the application
 * singleton's name and phone lists. The post helper and the dialog methods share the
 * progressDialog, istrackinfo and dialog-flag state.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
 * Registers itself in onCreate as the listener for Saripaar results and for item clicks and
 * selections in both dropdowns, and acts as the OK listener for the result dialogs.
 */
public class DealerFormActivity extends BaseActivity implements Validator.ValidationListener, DialogClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "PagStudioActivity";

    //validating fields
    @Required(order = 1, message = "Enter Company Name")
    EditText edtCompanyName;
    @Required(order = 2, message = "Enter Business/Profession")
    EditText edtProfession;
    @Required(order = 5, message = "Enter Category of Products")
    AutoCompleteTextView edtCategory;
    @Required(order = 6, message = "Enter Interests")
    AutoCompleteTextView edtInterest;
    @Required(order = 7, message = "Enter Experience for Hardware Business")
    EditText edtBrands;
    @Required(order = 8, message = "Enter Name")
    EditText edtShopName;
    @Required(order = 9)
    @Email(order = 3, message = "Enter proper email id.")
    EditText edtEmail;
    @Required(order = 10, message = "Enter contact number")
    EditText edtContact;
    @Required(order = 11, message = "Enter Address")
    EditText edtAddress;
    /**
     * Has no rule, so it may be empty; its text is still sent as comment.
     */
    EditText edtComments;
    Validator validator;
    ProductItem productItem;

    /**
     * Picks the feedback or enquiry success text in post(). It is unboxed there, so a null value
     * on that path would throw.
     */
    Boolean isfeedback;
    String sessionId;
    private String sharecaption;
    /**
     * Starts true. UpdateTask1 shows the progress dialog only when it is false, and post() shows
     * result dialogs only when it is false.
     */
    private boolean istrackinfo = true;
    private String shareurl;
    AutoCompleteTextView textView = null;
    public EditText toNumber = null;
    /**
     * Set by onItemClick to the phone number matched with the chosen name.
     */
    public String toNumberValue = "";


    String finalImageName;

    /**
     * Suggestions for the category and interest dropdowns. The fields stay free text, so typed
     * values outside these lists are accepted as long as they are non-empty.
     */
    String[] products = {"Door Hardware", "Furniture Hardware", "Glass Fittings", "Railing", "All", "Others"};
    String[] interests = {"Franchise", "Dealer", "Distributor", "Agent", "Others"};
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();
    public static ArrayAdapter<String> adapter;

    /**
     * Static, so these outlive the activity and hold the values last copied by UpdateTask1; each
     * submission overwrites them.
     */
    public static String category;
    public static String companyname;
    public static String profession;
    public static String interest;
    public static String experience;
    public static String name;
    public static String email;
    public static String contact;
    public static String address;
    public static String comments;
    public static String city;
    public static String state;
    public static String whatsAppNo;


    ProgressDialog progressDialog;
    /**
     * Kept so onValidationSucceeded can refuse to start a second submission while one is pending
     * or running.
     */
    UpdateTask1 updateTask;

    RequestManager requestManager = new RequestManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dealer_form_layout);
        edtCompanyName = (EditText) findViewById(R.id.edtCompanyName);
        edtProfession = (EditText) findViewById(R.id.edtProfession);
        edtBrands = (EditText) findViewById(R.id.edtBrands);
        edtShopName = (EditText) findViewById(R.id.edtShopName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtContact = (EditText) findViewById(R.id.edtContactno);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edtComments = (EditText) findViewById(R.id.edtComments);

        edtCategory = (AutoCompleteTextView) findViewById(R.id.edtCategory);
        // Each string from products is shown in the view with id item inside the row layout.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_text_auto, R.id.item, products);
        // A threshold of 1 makes suggestions filter after a single typed character.
        edtCategory.setThreshold(1);
        edtCategory.setAdapter(categoryAdapter);
        edtCategory.setOnItemClickListener(this);
        edtCategory.setOnItemSelectedListener(this);
        edtCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opening the full list on any touch lets the user pick without typing. Returning
                // false lets the field still take focus and place the cursor.
                edtCategory.showDropDown();
                return false;
            }
        });


        edtInterest = (AutoCompleteTextView) findViewById(R.id.edtInterest);
        ArrayAdapter<String> interestAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_text_auto, R.id.item, interests);
        edtInterest.setThreshold(1);
        edtInterest.setAdapter(interestAdapter);
        edtInterest.setOnItemClickListener(this);
        edtInterest.setOnItemSelectedListener(this);
        edtInterest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same behaviour as the category field, for the interest list.
                edtInterest.showDropDown();
                return false;
            }
        });


        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Only starts validation; the request is sent from onValidationSucceeded once every rule
     * passes.
     */
    public void onSubmit(View view) {
        Log.d(TAG, "onSubmit called  ");
        validator.validate();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is opened with the current session id.
        super.onBackPressed();
        Wellenix.getInstance().startHomeActivity(this, Wellenix.getInstance().getSessionId(), false);
    }

    /**
     * Sends one submission off the main thread and reports its result. An AsyncTask runs only
     * once, so each submission needs a new instance.
     */
    class UpdateTask1 extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With istrackinfo at its initial true, no progress dialog is created here, and
            // hideProgress later finds it null.
            if (!istrackinfo) {
                progressDialog = new ProgressDialog(DealerFormActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
        }

        @Override
        protected String doInBackground(Void... params) {
            String statusMessage = null;
            try {
                Log.d(TAG, "Rest doInBackground inside name " + name);
                try{
                    // Each view is read in its own try, so one failure leaves only that static
                    // field at its previous value and the other reads still run.
                    name = edtShopName.getText().toString();
                }catch(Exception e1){
                    e1.printStackTrace();
                }
                try{
                    contact = edtContact.getText().toString();
                }catch(Exception e2){
                    e2.printStackTrace();
                }
                try{
                    email = edtEmail.getText().toString();
                }catch(Exception e3){
                    e3.printStackTrace();
                }
                try{
                    comments = edtComments.getText().toString();
                }catch(Exception e4){
                    e4.printStackTrace();
                }
                try{
                    address = edtAddress.getText().toString();
                }catch(Exception e5){
                    e5.printStackTrace();
                }
                try{
                    companyname = edtCompanyName.getText().toString();
                }catch(Exception e2){
                    e2.printStackTrace();
                }
                try{
                    profession = edtProfession.getText().toString();
                }catch(Exception e3){
                    e3.printStackTrace();
                }
                try{
                    category = edtCategory.getText().toString();
                }catch(Exception e4){
                    e4.printStackTrace();
                }
                try{
                    interest = edtInterest.getText().toString();
                }catch(Exception e5){
                    e5.printStackTrace();
                }
                try{
                    experience = edtBrands.getText().toString();
                }catch(Exception e5){
                    e5.printStackTrace();
                }

                Log.d(TAG, "onSubmit name" + companyname);
                Log.d(TAG, "onSubmit click" + profession);
                Log.d(TAG, "onSubmit state" + category);
                Log.d(TAG, "onSubmit click" + interest);
                Log.d(TAG, "onSubmit click" + experience);
                Log.d(TAG, "onSubmit name" + name);
                Log.d(TAG, "onSubmit click" + contact);
                Log.d(TAG, "onSubmit click" + email);
                Log.d(TAG, "onSubmit click" + comments);
                Log.d(TAG, "onSubmit click" + address);

                // The same ten field values go to the server twice, URL-encoded: in the query
                // string here, and as the params1 map passed to postREST below. Key names match in
                // both, and the contact field travels as "telephone".
                String serverUrl = Constant.BE_OUR_DEALER_URL+"?companyname=" + URLEncoder.encode(companyname, "UTF-8") + "&profession=" + URLEncoder.encode(profession, "UTF-8") + "&category=" + URLEncoder.encode(category, "UTF-8") + "&interest=" + URLEncoder.encode(interest, "UTF-8") + "&experience=" + URLEncoder.encode(experience, "UTF-8") + "&name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&telephone=" + URLEncoder.encode(contact, "UTF-8") + "&address=" + URLEncoder.encode(address, "UTF-8") + "&comment=" + URLEncoder.encode(comments, "UTF-8");
                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground name " + name);
                Map<String, String> params1 = new HashMap<>();
                params1.put("companyname", URLEncoder.encode(companyname, "UTF-8"));
                params1.put("profession", URLEncoder.encode(profession, "UTF-8"));
                params1.put("category", URLEncoder.encode(category, "UTF-8"));
                params1.put("interest", URLEncoder.encode(interest, "UTF-8"));
                params1.put("experience", URLEncoder.encode(experience, "UTF-8"));
                params1.put("name", URLEncoder.encode(name, "UTF-8"));
                params1.put("email", URLEncoder.encode(email, "UTF-8"));
                params1.put("telephone", URLEncoder.encode(contact, "UTF-8"));
                params1.put("address", URLEncoder.encode(address, "UTF-8"));
                params1.put("comment", URLEncoder.encode(comments, "UTF-8"));

                // Whatever postREST returns becomes the task result. Any exception above, such as
                // URLEncoder.encode meeting a null value, leaves statusMessage null, which
                // onPostExecute reports as an unknown error.
                statusMessage = requestManager.postREST(serverUrl, params1);
                Log.d(TAG, "Rest message post done ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return statusMessage;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Called whether or not a dialog was shown; hideProgress does nothing when
            // progressDialog is null.
            hideProgress();

            if (s != null) {
                // Only the exact string "200" counts as success. For example, "201" or an error
                // body gives the invalid request toast.
                if (s.equals("200")) {
                    Toast.makeText(DealerFormActivity.this, "Your information has been sent successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DealerFormActivity.this, R.string.invalid_request, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(DealerFormActivity.this, R.string.unknown_error, Toast.LENGTH_LONG).show();
            }

            // Every outcome, success or not, opens home and finishes, so the form is not kept for
            // a retry.
            Wellenix.getInstance().startHomeActivity(getApplicationContext(), Wellenix.getInstance().getSessionId(),false);
            finish();
        }
    }

    @Override
    public void onValidationSucceeded() {
        Log.d(TAG, "onSubmit Validation Succeeded");
        // PENDING or RUNNING means a submission is in flight; for example, a second tap while the
        // first request runs is ignored. A FINISHED task is replaced, since an AsyncTask cannot
        // execute twice.
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        updateTask = new UpdateTask1();
        updateTask.execute();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        // AutoCompleteTextView extends EditText, so the category and interest fields also get an
        // inline error; the toast is only for other view types.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(DealerFormActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses and drops the dialog only when it is showing, so a dialog that exists but is
     * hidden is kept. Exceptions from dismiss are logged rather than thrown, so it can be called
     * from several exit paths.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Crash Handling " + e);
        }
        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * Sends params as a form body over HttpURLConnection and may show a result dialog. It does
     * blocking network I/O, which Android rejects on the main thread.
     */
    private void post(String endpoint, Map<String, String> params) {

        URL url;
        try {
            Log.d(TAG, "Rest inside post");
            url = new URL(endpoint);
            Log.d(TAG, "Rest inside post url" + url);
        } catch (MalformedURLException e) {
            // A malformed endpoint becomes an unchecked IllegalArgumentException naming the
            // endpoint, so callers need not handle MalformedURLException.
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Values are appended as given, without encoding, so callers pass already encoded
            // values. For example, {name=a, city=b} yields name=a&city=b, or the reverse, since
            // map iteration decides the order.
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (param.getKey().equals("name")) {
                String param1 = param.getValue();
            }
            // The separator goes only between pairs, never after the last one; an empty map gives
            // an empty body.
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
            // The fixed length is the byte count of the body rather than its character count.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            //post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            //handle the response
            int status = conn.getResponseCode();
            Log.d(TAG, "Rest status : " + status);
            InputStream is = conn.getInputStream();
            if (is != null) {
                String message = null;
                ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
                int singleChar;
                // Reads one byte at a time until -1 marks the end of the stream, buffering the
                // whole body before turning it into a String.
                while ((singleChar = is.read()) != -1) {
                    responseBuffer.write(singleChar);
                }
                byte[] msgBytes = responseBuffer.toByteArray();
                Log.d(TAG, "Rest msgBytes : " + msgBytes);
                Log.d(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBuffer.toByteArray());
                message = new String(msgBytes);
                Log.d(TAG, "Rest message : " + message);

                hideProgress();
                Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
                // A result dialog appears only when istrackinfo is false. The body must be exactly
                // "200" for a success message, and isfeedback chooses which one.
                if (!istrackinfo) {
                    if (message.equals("200")) {
                        if (isfeedback) {
                            showMyDialog(R.string.feedback_success);

                        } else {
                            showMyDialog(R.string.enquiry_success);
                        }
                    } else {
                        showMyDialog(R.string.invalid_request);
                    }
                } else {
                    if (istrackinfo) {
                    }
                }
            } else {
                if (!istrackinfo) {
                    hideProgress();
                    showMyDialog(R.string.unknown_error);
                } else {
                    if (shareurl != null) {
                    }
                }
            }

        } catch (IOException e) {

            e.printStackTrace();
            hideProgress();
        } finally {
            Log.d(TAG, "Rest message finally  : ");
            // Disconnects whenever a connection was opened, on success or failure, and hides
            // progress again; hideProgress tolerates repeated calls.
            if (conn != null) {
                conn.disconnect();
                hideProgress();
            }
        }
    }

    /**
     * Constant.HOME_SCREEN picks the home screen: 0 the list, 1 HomeActivity, 2 the custom
     * options, and any other value the circle layout (for example, 5 opens HomeActivityCircle).
     * The session travels as the "session" extra, and this activity then finishes.
     */
    public void startHomeActivity(String session) {
        Log.e(TAG, "Rest startHomeActivity : ");
        Intent intent;
        if(Constant.HOME_SCREEN==0){
            intent = new Intent(this, HomeActivityList.class);
        } else if(Constant.HOME_SCREEN==1){
            intent = new Intent(this, HomeActivity.class);
        }else if(Constant.HOME_SCREEN==2){
            intent = new Intent(this, HomeActivityCustomOptions.class);
        }else {
            intent = new Intent(this, HomeActivityCircle.class);
        }
        intent.putExtra("session", session);
        startActivity(intent);
        finish();
    }

    /**
     * May be called from a background thread, because the dialog is built inside runOnUiThread.
     * isDialogDisplayed stays true until OK is pressed or the dialog is cancelled.
     */
    public void showMyDialog(final int title) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isDialogDisplayed = true;
                    // The dialog body is a vertical layout holding one 20sp text view with the
                    // string for title.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper( DealerFormActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout layout = new LinearLayout(DealerFormActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);
                    TextView textView = new TextView(DealerFormActivity.this);
                    textView.setText(getResources().getString(title));
                    textView.setTextSize(20f);
                    textView.setTextColor(getResources().getColor(R.color.actionbar_text));
                    textView.setPadding(5, 5, 5, 5);
                    layout.addView(textView);
                    builder.setView(layout);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK sends the user home through okClicked before the flag is cleared.
                            okClicked();
                            isDialogDisplayed = false;
                        }

                    });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    AlertDialog alert = builder.show();
                    alert.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An alert dialog whose title resource id is kept in its arguments, while newInstance assigns
     * the listener directly to a field. Create it through newInstance, which sets both.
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
            // Marks a dialog as shown once the dialog is built; OK and cancel clear the flag
            // again.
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
        // Reached from either dialog's OK button; it opens home with the current session id.
        Wellenix.getInstance().startHomeActivity(this, Wellenix.getInstance().getSessionId(), false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Called for picks in both the category and the interest dropdown.
        Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");
        int i = -1;
        // The index found among the shared names is used for the phone list too, so nameValueArr
        // and phoneValueArr must stay aligned entry for entry. These are Wellenix's lists, not
        // this class's static ones.
        i = Wellenix.getInstance().nameValueArr.indexOf("" + parent.getItemAtPosition(position));
        Log.d("Wellenix ", " Wellenix onItemClick i  " + i);

        // A pick that is not among the stored names gives -1 and changes nothing. If it is found
        // at index 2, for example, the shop name takes the chosen text and the contact takes phone
        // entry 2.
        if (i >= 0) {
            String selectedTitle = parent.getItemAtPosition(position).toString();
            edtShopName.setText(selectedTitle);
            toNumberValue = Wellenix.getInstance().phoneValueArr.get(i);
            edtContact.setText(toNumberValue);

            // Hides the keyboard using the window of whichever view currently has focus.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            // The toast shows the list position, the name and the number that was found.
            Toast.makeText(getBaseContext(),
                    "Position:"+position+" Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue,
                    Toast.LENGTH_LONG).show();
            Log.d("AutocompleteContacts",
                    "Position:"+position+" Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Hides the keyboard when a dropdown reports no selection.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
}
