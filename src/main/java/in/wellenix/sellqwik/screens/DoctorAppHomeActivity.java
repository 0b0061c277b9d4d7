/*
 * Shows a doctor home screen that, as it opens, starts a background fetch of a status string from
 * Constant.DOCTOR_STATUS_URL, or shows a no-internet dialog if offline. The labels get a font from
 * the app's assets, and either the enquiry or the consult tile is shown depending on whether the
 * stored group name is Admin. RetrieveDoctorStatus creates a progress dialog on the UI thread and
 * then reads the server response off it. The worker clears that dialog through hideProgress on
 * success or failure, sharing the progressDialogServer field with it. Tap handlers open other
 * screens, and consult chooses chats or profile creation by whether an enquiry id is stored.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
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
import java.util.Random;

public class DoctorAppHomeActivity extends BaseActivity {
	String TAG = DoctorAppHomeActivity.class.getName();
    /**
     * Created in onPreExecute and set back to null by hideProgress, so null means there is no
     * dialog left to dismiss.
     */
    ProgressDialog progressDialogServer;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_home_screen);
		
		// The fetched status is only logged in onPostExecute, so starting the fetch before the
		// view setup below changes nothing on screen.
		getDoctorStatus();


        // nextInt(10000) gives a value from 0 to 9999, which is only logged.
        int numR = new Random().nextInt(10000);

        Log.d(TAG, "Rest dtoImageSend numR " + numR);

		
		// The typeface is loaded once and shared by all four labels below.
		Typeface kalinga = Typeface.createFromAsset(getAssets(), "fonts/kalinga.ttf");
		
		TextView doctor_name = (TextView) findViewById(R.id.doctor_name);
		doctor_name.setTypeface(kalinga);
		
		TextView designation = (TextView) findViewById(R.id.designation);
		designation.setTypeface(kalinga);
		
		
		TextView type_Doctor = (TextView) findViewById(R.id.type_Doctor);
		type_Doctor.setTypeface(kalinga);
		
		TextView doctor_status = (TextView) findViewById(R.id.doctor_status);
		doctor_status.setTypeface(kalinga);

		ImageView consult = (ImageView) findViewById(R.id.consult);
		ImageView about_me = (ImageView) findViewById(R.id.about_me);
		ImageView contact_us = (ImageView) findViewById(R.id.contact_us);
		ImageView enquiry = (ImageView) findViewById(R.id.enquiry);

        // The null check comes first so equalsIgnoreCase is never called on null; the match
        // ignores case, so "admin" also counts, and such users see the enquiry tile instead of
        // consult.
        if (Wellenix.getInstance().getPrefs().getGroupName() != null
                && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")){
			consult.setVisibility(View.GONE);
			enquiry.setVisibility(View.VISIBLE);
		}else{
			enquiry.setVisibility(View.GONE);
			consult.setVisibility(View.VISIBLE);
		}


        UserLoginDTO userLoginDTO = new UserLoginDTO();
        if (userLoginDTO != null && userLoginDTO.getname() != null){

            // Same redirect as consult: a stored enquiry id sends the user straight on to
            // ChatsActivity, with the id under the "enquiryId" extra.
            if (Wellenix.getInstance().getPrefs().getEnquiryId() != null){
                Intent intent = new Intent(DoctorAppHomeActivity.this, ChatsActivity.class);
                intent.putExtra("enquiryId",  Wellenix.getInstance().getPrefs().getEnquiryId());
                startActivity(intent);
            }
        }


	}



    /**
     * No task is started without a connection; the user gets the no_internet message in a dialog
     * instead.
     */
    private void getDoctorStatus() {
        if (Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG, "Rest RetrieveDoctorStatus  ");
            RetrieveDoctorStatus retrieveDoctorStatus = new RetrieveDoctorStatus();
            retrieveDoctorStatus.execute();
        } else {
            showMyDialog(R.string.no_internet);

        }
    }

    /**
     * The String arguments are not used; the result is the response body, or null after any
     * failure.
     */
    class RetrieveDoctorStatus extends AsyncTask<String, Void, String> {
        /**
         * Runs on the UI thread before doInBackground, so the dialog exists before the worker can
         * call hideProgress.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialogServer = new ProgressDialog(DoctorAppHomeActivity.this);
            progressDialogServer.setMessage("Loading...");
            progressDialogServer.show();
            Log.d(TAG, "Rest RetrieveDoctorStatus PROGRESS ");
        }

        /**
         * Any exception here, including the IllegalArgumentException for a malformed URL, is
         * caught, closes the progress dialog and yields null.
         */
        protected String doInBackground(String... args) {

            try {
                Log.d(TAG, "Rest RetrieveDoctorStatus inside ");

                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                telephonyManager.getDeviceId();

                String serverUrl = Constant.DOCTOR_STATUS_URL;

                Log.d(TAG, "Rest RetrieveDoctorStatus serverUrl " + serverUrl);

                return postServerTime(serverUrl);
            } catch (Exception e) {
                Log.d(TAG, "Rest RetrieveDoctorStatus exception " + e);
                hideProgress();
            }
            return null;
        }



        /**
         * Sends a request with an empty body and returns the response text, or null when the
         * request fails or there is no input stream.
         */
        private String postServerTime(final String serverUrl) {

            Log.d(TAG, "Rest RetrieveDoctorStatus post");

            URL url;
            try {
                url = new URL(serverUrl);
                Log.d(TAG, "Rest RetrieveDoctorStatus post url"+url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + serverUrl);
            }

            // Nothing is appended, so body is empty and bytes has length 0.
            StringBuilder bodyBuilder = new StringBuilder();

            String body = bodyBuilder.toString();
            Log.e(TAG, "Rest RetrieveDoctorStatus Posting '" + body + "' to " + url);
            byte[] bytes = body.getBytes();
            HttpURLConnection conn = null;
            String doctorStatus = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                // The fixed length must equal the bytes written below, here 0.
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
                // The status is only logged; HttpURLConnection.getInputStream throws IOException
                // for codes of 400 and above, so such replies end in the catch block and give
                // null.
                Log.e(TAG, "Rest RetrieveAvailableSeats status : " + status);
                InputStream is = conn.getInputStream();

                if (is != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int val;
                    // Reads one byte at a time until read returns -1 at end of stream, collecting
                    // the whole body.
                    while ((val = is.read()) != -1) {
                        bos.write(val);
                    }
                    byte[] msgBytes = bos.toByteArray();
                    Log.e(TAG,  "Rest RetrieveDoctorStatus msgBytes : " + msgBytes);
                    Log.e(TAG,  "Rest RetrieveDoctorStatus msgBytes responseBytes.toByteArray() : " + bos.toByteArray());
                    // Decodes with the platform default charset, which on Android is UTF-8.
                    String message = new String(msgBytes);
                    Log.e(TAG, "Rest RetrieveDoctorStatus message : " + message);
                    doctorStatus = message;
                    hideProgress();
                }

            } catch (IOException e) {
                e.printStackTrace();
                hideProgress();
            } finally {
                // Runs whenever a connection was opened, so hideProgress can be called twice for
                // one request; the second call finds the field null and does nothing.
                if (conn != null) {
                    conn.disconnect();
                    hideProgress();
                }
            }

            if (doctorStatus != null) {
                return doctorStatus;
            }


            return null;
        }

        /**
         * Runs on the UI thread with doInBackground's result; the value is only logged.
         */
        protected void onPostExecute(final String doctorLists) {
            Log.d(TAG, "Rest RetrieveDoctorStatus onPostExecute : " + doctorLists);
            if (doctorLists != null) {
                doctorLists.length();
            }
        }



    }

    /**
     * Acts only when a dialog exists and is showing; clearing the field afterwards makes later
     * calls do nothing.
     */
    public void hideProgress(){
        if(progressDialogServer != null && progressDialogServer.isShowing()){
            progressDialogServer.dismiss();
            progressDialogServer = null;
        }
    }

    /**
     * Builds the dialog on the UI thread, so it can be called from any thread. isDialogDisplayed
     * is set while it is open and cleared after OK runs okClicked, or when it is cancelled.
     */
    private void showMyDialog(final int pBodyResId) {

        try {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(DoctorAppHomeActivity.this, android.R.style.Theme_Dialog));
                    // The message sits in a vertical layout at least 100 wide and 30 high, as
                    // 20-size text with 5 padding on each side.
                    LinearLayout layout = new LinearLayout(DoctorAppHomeActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);
                    TextView tv = new TextView(DoctorAppHomeActivity.this);
                    tv.setText(getResources().getString(pBodyResId));
                    tv.setTextSize(20);
                    tv.setTextColor(getResources().getColor(R.color.actionbar_text));
                    tv.setPadding(5, 5, 5, 5);
                    layout.addView(tv);
                    alertDialogBuilder.setView(layout);
                    // set dialog message
                    alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // okClicked runs before the flag is cleared, so it still sees the
                            // dialog marked as displayed.
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    // Closing the dialog without OK, for example with Back, goes through
                    // CLEAR_DIALOG_FLAG rather than okClicked.
                    alertDialogBuilder.setOnCancelListener(CLEAR_DIALOG_FLAG);

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.show();
                    alertDialog.show();

                }
            });
        } catch (Exception e) {
            // runOnUiThread runs the Runnable at once when already on the UI thread, as on the
            // onCreate path through getDoctorStatus, so errors while building the dialog are
            // caught here in that case.
            e.printStackTrace();
        }
    }




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates fmenu but hides its refresh item on this screen.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		menu.findItem(R.id.action_refresh).setVisible(false);
		return true;
	}
	
	/**
	 * With a stored enquiry id the user goes to ChatsActivity carrying that id; without one, to
	 * CreateProfileDoctorAppActivity.
	 */
	public void consult(View view){
        Log.d(TAG, "Rest doInBackground enquiryId " + Wellenix.getInstance().getPrefs().getEnquiryId());

        if (Wellenix.getInstance().getPrefs().getEnquiryId() != null){
            Intent intent = new Intent(DoctorAppHomeActivity.this, ChatsActivity.class);
            intent.putExtra("enquiryId",  Wellenix.getInstance().getPrefs().getEnquiryId());
            startActivity(intent);
        }else{
            Intent createProfileActivity = new Intent(this, CreateProfileDoctorAppActivity.class);
            startActivity(createProfileActivity);
        }
	}
	
	/**
	 * This and the two handlers below each start one screen with no extras.
	 */
	public void aboutMe(View view){
		Intent aboutMeActivity = new Intent(this, AboutScreen.class);
		startActivity(aboutMeActivity);
	}
	public void contactUs(View view){
		Intent contactUsActivity = new Intent(this, AboutContactDetailsActivity.class);
		startActivity(contactUsActivity);
	}
	public void enquiry(View view){
        Intent enquiryActivity = new Intent(this, EnquiryChatsActivity.class);
        startActivity(enquiryActivity);
    }
}
