/*
 * Validates an enquiry form and sends its values to Constant.PAG_STUDIO_URL on a background
 * thread, then returns the user to the home screen. A layout click calls onSubmit, which runs the
 * Saripaar validator. On success a new UpdateTask1 copies every field into static strings,
 * URL-encodes them into both a query string and a parameter map, and passes both to
 * RequestManager.postREST. onPostExecute turns the reply into a toast and always hands control to
 * Wellenix's home screen before finishing. The post and showMyDialog helpers show result dialogs
 * instead, and with the dialog fragment they share the static BaseActivity.isDialogDisplayed flag,
 * which is set while a dialog is up and cleared on OK or cancel.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
 * Serves as its own validation listener, dialog OK listener and item listener for both dropdown
 * fields, so every callback below runs against this activity's views and fields.
 */
public class PagStudioActivity  extends BaseActivity implements
        Validator.ValidationListener,DialogClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {

    public static final String TAG = "PagStudioActivity";


    /**
     * Each failed validate() reports a single rule through onValidationFailed, so the order values
     * decide which field's error the user sees first.
     */
    @Required(message = "Enter Company Name",order=1)
    EditText edtCompanyName;

    @Required(message = "Enter Business/Profession",order=2)
    EditText edtProfession;

    @Required(message = "Enter Showroom Space",order=3)
    EditText edtShowroomSpace;

    @Required(message = "Enter Space for Display",order=4)
    EditText edtDisplaySpace;


    @Required(message = "Enter Category of Products",order=5)
    AutoCompleteTextView edtCategory;

    @Required(message = "Enter Interests",order=6)
    AutoCompleteTextView edtInterest;

    @Required(message = "Enter Experience for Hardware Business",order=7)
    EditText edtExperience;

    @Required(message = "Enter Name",order=8)
    EditText edtShopName;

    /**
     * Carries both a required rule and an email format rule, each with its own order value.
     */
    @Required(order=9 )
    @Email(message = "Enter proper email id.",order=3)
    EditText edtEmail;

    @Required(message = "Enter contact number",order=10)
    EditText edtContact;
    @Required(message = "Enter Address",order=11)
    EditText edtAddress;

    EditText edtComments;


    /**
     * These are static, so they are shared by every instance and survive the activity. onCreate
     * resets only name, email, contact, city, address, comments and state; the others keep a
     * previous submission's text until doInBackground overwrites them.
     */
    public static String name, profession,showroomspace,displayspace,category,interest,experience,companyname;
    public static String whatsAppNo;
    public static String email, contact, comments,city,state,address;
    String sessionId;
    Validator validator;
    ProgressDialog progressDialog;
    RequestManager requestManager;
    /**
     * Chooses between the feedback and enquiry success messages in post(); it is never assigned in
     * this class.
     */
    Boolean isfeedback;
    ProductItem productItem;
    private String shareurl,sharecaption;
    String finalImageName;
    /**
     * Starts true and no code in this class assigns it. As a result, onPreExecute shows no
     * progress dialog, and post() skips both of its result-dialog branches.
     */
    private boolean istrackinfo = true;
    AutoCompleteTextView textView = null;
    public static ArrayAdapter<String> adapter;
    public EditText toNumber = null;
    public String toNumberValue="";
    public static ArrayList<String> phoneValueArr = new ArrayList<String>();
    public static ArrayList<String> nameValueArr = new ArrayList<String>();

    /**
     * Fixed choices for the category dropdown; interests below feeds the interest dropdown.
     */
    String[] products = {"Door Hardware", "Furniture Hardware", "Glass Fittings", "Railing","All","Others"};
    String[] interests = {"Complete Showroom with Designing and Contracting", "Complete Showroom with samples only", "Selected Categorial Displays", "Others"};

    /**
     * Builds the RequestManager at construction, so it already exists before onCreate; UpdateTask1
     * is the only user of it here.
     */
    public PagStudioActivity() {
        requestManager = new RequestManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pag_studio_layout);

        // Clears the shared statics left over from any earlier instance before the form is filled
        // again.
        name="";
        email="";
        contact="";
        city="";
        address="";
        comments="";
        state="";
        edtCompanyName = (EditText) findViewById(R.id.edtCompanyName);
        edtProfession = (EditText) findViewById(R.id.edtProfession);
        edtShowroomSpace = (EditText) findViewById(R.id.edtShowroomSpace);
        edtDisplaySpace = (EditText) findViewById(R.id.edtDisplaySpace);
        edtExperience = (EditText) findViewById(R.id.edtExperience);
        edtShopName = (EditText)findViewById(R.id.edtShopName);
        edtEmail = (EditText)findViewById(R.id.edtEmail);
        edtContact = (EditText)findViewById(R.id.edtContactno);
        edtAddress = (EditText)findViewById(R.id.edtAddress);
        edtComments = (EditText)findViewById(R.id.edtComments);

        edtCategory = (AutoCompleteTextView) findViewById(R.id.edtCategory);

        // Each row uses the app's own dropdown layout, and the text is bound to the view with id
        // R.id.item inside it.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_dropdown_text_auto,R.id.item, products);
        // A threshold of 1 shows filtered suggestions after one typed character, and the touch
        // listener below opens the full list even when the field is empty.
        edtCategory.setThreshold(1);
        edtCategory.setAdapter(categoryAdapter);
        edtCategory.setOnItemClickListener(this);
        edtCategory.setOnItemSelectedListener(this);

        // Returning false lets the touch go on to the field's normal handling, so focus and cursor
        // placement still work after the list opens.
        edtCategory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtCategory.showDropDown();
                return false;
            }
        });

        edtInterest = (AutoCompleteTextView) findViewById(R.id.edtInterest);

        ArrayAdapter<String> interestAdapter = new ArrayAdapter<String>(this,
                R.layout.simple_dropdown_text_auto,R.id.item, interests);
        edtInterest.setThreshold(1);
        edtInterest.setAdapter(interestAdapter);
        edtInterest.setOnItemClickListener(this);
        edtInterest.setOnItemSelectedListener(this);

        edtInterest.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtInterest.showDropDown();
                return false;
            }
        });
        // validate() later reads the annotated view fields, so they must already be assigned from
        // the layout above.
        validator = new Validator(this);
        validator.setValidationListener(this);

    }



    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Takes a View so it can be wired as a layout onClick handler. The outcome arrives later
     * through onValidationSucceeded or onValidationFailed, not as a return value.
     */
    public void onSubmit(View view) {
        Log.d(TAG, "onSubmit called  ");
        validator.validate();
    }

    /**
     * Back goes through the normal back handling and then also opens the home screen through
     * Wellenix.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Wellenix.getInstance().startHomeActivity(PagStudioActivity.this, Wellenix.getInstance().getSessionId(), false);

    }

    /**
     * An AsyncTask instance can run only once, so each successful submit builds a new task.
     */
    @Override
    public void onValidationSucceeded() {

        Log.d(TAG, "onSubmit Validation Succeeded");

        UpdateTask1 updateTask = new UpdateTask1();
        updateTask.execute();

    }

    /**
     * AutoCompleteTextView extends EditText, so every annotated field takes the inline path: it
     * gets focus and an error marker with the rule's message. The toast is used only for a view of
     * some other type.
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
     * Clears the field after dismissing, so a second call, such as the one from post()'s finally
     * block, does nothing.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * Sends params as a form-encoded body and interprets the reply text. The caller must pass
     * values that are already URL-encoded, because they are appended as given.
     */
    private void post(String endpoint, Map<String, String> params) {
        URL url;
        try {
            Log.d(TAG, "Rest inside post");
            try {
                url = new URL(endpoint);
                Log.d(TAG, "Rest inside post url" + url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + endpoint);
            }
            StringBuilder bodyBuilder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet()
                    .iterator();
            String name = "";
            // constructs the request body using the parameters
            while (iterator.hasNext()) {
                // HashMap iteration order is not fixed, so {a=1, b=2} can produce either "a=1&b=2"
                // or "b=2&a=1"; '&' is added only between pairs, never at the end.
                Map.Entry<String, String> param = iterator.next();
                bodyBuilder.append(param.getKey()).append('=')
                        .append(param.getValue());
                if (param.getKey().equals("name")) {
                    name = param.getValue();
                }
                if (iterator.hasNext()) {
                    bodyBuilder.append('&');
                }
            }
            String body = bodyBuilder.toString();
            Log.d(TAG, "Rest Posting '" + body + "' to " + url);

            // The fixed streaming length must be the byte count, not the character count, which is
            // why it is taken from this array.
            byte[] bytes = body.getBytes();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setFixedLengthStreamingMode(bytes.length);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // send the request body
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
                // The status is only logged. For error statuses, getInputStream throws
                // IOException, so control jumps to the catch, which hides progress and shows no
                // dialog.
                int status = conn.getResponseCode();
                Log.d(TAG, "Rest status : " + status);
                InputStream in = conn.getInputStream();
                if (in != null) {
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    int b;
                    // Copies the reply one byte at a time into a buffer until end of stream (-1),
                    // then decodes it as a string.
                    while ((b = in.read()) != -1)
                        bs.write(b);
                    byte[] msgBytes = bs.toByteArray();
                    Log.d(TAG, "Rest msgBytes : " + msgBytes);
                    Log.d(TAG,
                            "Rest msgBytes responseBytes.toByteArray() : "
                                    + bs.toByteArray());
                    String message = new String(msgBytes);
                    Log.d(TAG, "Rest message : " + message);
                    hideProgress();
                    Log.d(TAG, "Rest message istrackinfo : " + istrackinfo);
                    if (istrackinfo == false) {

                        // Success is judged by the reply body being exactly the text "200", not by
                        // the HTTP status code.
                        if (message.equals("200")) {
                            if (isfeedback) {
                                showMyDialog(R.string.feedback_success);
                            } else {
                                showMyDialog(R.string.enquiry_success);
                            }

                        } else {
                            showMyDialog(R.string.invalid_request);
                        }
                    } else if (istrackinfo == true) {

                    }
                } else {
                    if (istrackinfo == false) {
                        hideProgress();

                        showMyDialog(R.string.unknown_error);
                    } else if (shareurl != null) {

                    }

                }
                Log.d(TAG, "Rest post final  : ");
            } catch (IOException e) {
                e.printStackTrace();
                hideProgress();
            } finally {
                Log.d(TAG, "Rest message finally  : ");
                // Runs on every path, including after an IOException, and releases the connection
                // and any progress dialog.
                if (conn != null) {
                    conn.disconnect();
                    hideProgress();
                }
            }
        } finally {
        }
    }

    /**
     * Chooses the home activity class from Constant.HOME_SCREEN: 0, 1 and 2 map to their own
     * classes, and any other value, for example 7, falls to HomeActivityCircle. The session
     * travels as the "session" extra, and this activity finishes so it is not left on the back
     * stack.
     */
    public void startHomeActivity(String session) {
        Log.e(TAG, "Rest startHomeActivity : ");
        Intent i = null;
        if (Constant.HOME_SCREEN == 0) {
            i = new Intent(PagStudioActivity.this, HomeActivityList.class);
        } else if (Constant.HOME_SCREEN == 1) {
            i = new Intent(PagStudioActivity.this, HomeActivity.class);
        } else if (Constant.HOME_SCREEN == 2) {
            i = new Intent(PagStudioActivity.this,
                    HomeActivityCustomOptions.class);
        } else {
            i = new Intent(PagStudioActivity.this, HomeActivityCircle.class);
        }

        i.putExtra("session", session);
        startActivity(i);
        finish();
    }

    /**
     * Alert with a title and an OK button. The title is a string resource id kept in the arguments
     * bundle, and OK forwards to the listener given to newInstance.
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
            // Set when the dialog is built, and cleared only by OK or onCancel below.
            BaseActivity.isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)

                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    listener.okClicked();
                                    BaseActivity.isDialogDisplayed = false;
                                }
                            }
                    )


                    .create();
        }

        /**
         * Covers dismissal by back or by touching outside the dialog, where OK is never pressed,
         * so the shared flag would otherwise stay set.
         */
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            BaseActivity.isDialogDisplayed = false;

        }
    }

    /**
     * Posts the work to the UI thread so it can be called from a worker thread, as post() may be.
     * Any exception thrown while posting is printed and swallowed.
     */
    public void showMyDialog(final int title) {
        try {
            runOnUiThread(new Runnable() {
                public void run() {

                    final BaseActivity baseActivity = PagStudioActivity.this;
                    // This follows the same rule as the fragment: the flag is set while the dialog
                    // is shown and cleared on OK or on cancel.
                    BaseActivity.isDialogDisplayed = true;
                    // Wraps the context in the platform dialog theme and uses a custom layout
                    // holding one padded TextView, whose text is read from the title resource id.
                    AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(baseActivity, android.R.style.Theme_Dialog));

                    LinearLayout ll = new LinearLayout(baseActivity);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setMinimumHeight(30);
                    ll.setMinimumWidth(100);
                    TextView tv = new TextView(baseActivity);
                    String str = getResources().getString(title);
                    tv.setText(str);
                    tv.setTextSize(20);
                    tv.setTextColor(getResources().getColor(R.color.actionbar_text));
                    tv.setPadding(5, 5, 5, 5);

                    ll.addView(tv);
                    adb.setView(ll);

                    adb.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            okClicked();
                            BaseActivity.isDialogDisplayed = false;
                        }
                    });
                    adb.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    adb.show().show();

                }
            });

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called when OK is pressed on either dialog. It hands navigation to Wellenix with the current
     * session id and false, the same call onBackPressed and onPostExecute make.
     */
    @Override
    public void okClicked() {

        Wellenix.getInstance().startHomeActivity(PagStudioActivity.this, Wellenix.getInstance().getSessionId(), false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((getCurrentFocus()).getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.d("Wellenix ", " Wellenix onItemClick nameValueArr size  ");

        // The chosen text is looked up in Wellenix's nameValueArr. indexOf returns -1 when it is
        // absent, which is the usual case for the category and interest lists, so those picks
        // leave the name and contact fields alone.
        int i= Wellenix.getInstance().nameValueArr.indexOf(""+parent.getItemAtPosition(position));
        Log.d("Wellenix ", " Wellenix onItemClick i  "+i);
        // nameValueArr and phoneValueArr are read as parallel lists, so a match at index i takes
        // the phone at the same index. For example, names ["A","B"] with phones ["111","222"] give
        // "222" when "B" is picked.
        if(i>=0)
        {
            String selectedTitle =   parent.getItemAtPosition(position).toString();
            edtShopName.setText(selectedTitle);
            toNumberValue =Wellenix.getInstance().phoneValueArr.get(i);
            edtContact.setText(toNumberValue);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow((getCurrentFocus()).getWindowToken(), 0);
            Toast.makeText(getBaseContext(),
                    "Position:"+position+" Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue
                    , Toast.LENGTH_LONG).show();
            Log.d("AutocompleteContacts","Position:"+position+" Name:"+parent.getItemAtPosition(position)+" Number:"+toNumberValue);

        }
    }
    /**
     * Declared as an inner class so its steps can read this activity's views and update its
     * progress dialog and shared fields.
     */
    class UpdateTask1 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown only when istrackinfo is false; with its starting value of true, no progress
            // dialog appears for this task.
            if (!istrackinfo) {
                progressDialog = new ProgressDialog(PagStudioActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
        }

        @Override
        protected String doInBackground(Void... params) {

            // Each field is read in its own try block, so an exception on one leaves that static
            // with its old value while the rest are still read.
            try {

                Log.d(TAG, "Rest doInBackground inside name " + name);
                try {
                    name = edtShopName.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    contact = edtContact.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    email = edtEmail.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    comments = edtComments.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    address = edtAddress.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    companyname = edtCompanyName.getText().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try{
                    profession = edtProfession.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    showroomspace= edtShowroomSpace.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                     displayspace= edtDisplaySpace.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                     category= edtCategory.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                     interest= edtInterest.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                     experience= edtExperience.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.d(TAG, "onSubmit name" + companyname);
                Log.d(TAG, "onSubmit click" + profession);
                Log.d(TAG, "onSubmit click" + showroomspace);
                Log.d(TAG, "onSubmit click" + displayspace);
                Log.d(TAG, "onSubmit state" + category);
                Log.d(TAG, "onSubmit click" + interest);
                Log.d(TAG, "onSubmit click" + experience);
                Log.d(TAG, "onSubmit name" + name);
                Log.d(TAG, "onSubmit click" + contact);
                Log.d(TAG, "onSubmit click" + email);
                Log.d(TAG, "onSubmit click" + comments);
                Log.d(TAG, "onSubmit click" + address);


                // Every value is UTF-8 URL-encoded into the query string; for example, "Door
                // Hardware" becomes "Door+Hardware". A null value would make encode throw, which
                // the outer catch turns into a null result.
                String serverUrl = Constant.PAG_STUDIO_URL+"?companyname="+URLEncoder.encode(companyname, "UTF-8")+"&profession="+URLEncoder.encode(profession, "UTF-8")+"&showroomspace="+URLEncoder.encode(showroomspace, "UTF-8")+"&displayspace="+
                        URLEncoder.encode(displayspace, "UTF-8")+"&category="+URLEncoder.encode(category, "UTF-8")+"&interest="+URLEncoder.encode(interest, "UTF-8")+"&experience="+URLEncoder.encode(experience, "UTF-8")+"&name="+URLEncoder.encode(name, "UTF-8")+"&email="+URLEncoder.encode(email, "UTF-8")+"&telephone="+URLEncoder.encode(contact, "UTF-8")+"&address="+URLEncoder.encode(address, "UTF-8")+"&comment="+URLEncoder.encode(comments, "UTF-8");

                Log.d(TAG, "Rest doInBackground serverUrl " + serverUrl);
                Log.d(TAG, "Rest doInBackground name " + name);

                // Holds the same encoded values as the query string, and postREST receives both
                // the URL and this map.
                Map<String, String> parameters = new HashMap<String, String>();

                parameters.put("companyname", URLEncoder.encode(companyname, "UTF-8"));
                parameters.put("profession", URLEncoder.encode(profession, "UTF-8"));
                parameters.put("showroomspace", URLEncoder.encode(showroomspace, "UTF-8"));
                parameters.put("displayspace", URLEncoder.encode(displayspace, "UTF-8"));
                parameters.put("category", URLEncoder.encode(category, "UTF-8"));
                parameters.put("interest", URLEncoder.encode(interest, "UTF-8"));
                parameters.put("experience", URLEncoder.encode(experience, "UTF-8"));
                parameters.put("name", URLEncoder.encode(name, "UTF-8"));
                parameters.put("email", URLEncoder.encode(email, "UTF-8"));
                parameters.put("telephone", URLEncoder.encode(contact, "UTF-8"));
                parameters.put("address", URLEncoder.encode(address, "UTF-8"));
                parameters.put("comment", URLEncoder.encode(comments, "UTF-8"));
                return requestManager.postREST(serverUrl,
                        parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception; onPostExecute treats null as an unknown error.
            return null;
        }

        /**
         * Runs on the UI thread. A result of "200" shows the success toast, any other text shows
         * invalid_request, and null shows unknown_error. In every case it then goes home and
         * finishes, so a failed send does not keep the form open.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgress();
            if (result != null) {
                if (result.equals("200")) {
                    Toast.makeText(PagStudioActivity.this, "Your information has been sent successfully", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(PagStudioActivity.this,  R.string.invalid_request, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PagStudioActivity.this,  R.string.unknown_error, Toast.LENGTH_LONG).show();
            }
            Wellenix.getInstance().startHomeActivity(PagStudioActivity.this, Wellenix.getInstance().getSessionId(), false);
            PagStudioActivity.this.finish();
        }
    }
}
