/*
 * Sends the paid consultation's details to the server and opens the chat it creates. onCreate
 * checks the connection first and, only when online, starts SendEnquiryTask; without a connection
 * nothing is posted. The task builds the form in the background from the saved login profile and
 * the transactionId field, then hands onPostExecute an enquiry id or null. On the main thread, an
 * id opens the chat; null, or an empty id, goes to showMessage. Every failure path ends in a
 * dialog whose OK button closes this screen.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * After the consultation is paid ("TransactionId"), sends the patient's profile that
 * CreateProfileDoctorAppActivity saved in the preferences to Constant.DOCTOR_REG_URL. The reply
 * {"enquiryid":"..."} is the new enquiry: it is kept (setEnquiryId), so the doctor app's consult
 * button goes straight to it from now on, and its chat (ChatsActivity, "enquiryId") opens.
 */
public class SendEnquiryFormAndChatsActivity extends BaseActivity {

    private static final String TAG = "SendEnquiryFormAndChatsActivity";

    String transactionId;
    TextView txtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_enquiry_form_and_chats);
        // Stays null when the sender gave no "TransactionId"; it is still shown and posted as it
        // is.
        transactionId = getIntent().getStringExtra("TransactionId");
        ((TextView) findViewById(R.id.txtEnquiryTransaction)).setText("Transaction : " + transactionId);
        txtStatus = (TextView) findViewById(R.id.txtEnquiryStatus);

        if (Wellenix.getInstance().isConnectingToInternet()) {
            txtStatus.setText("Sending your details to the doctor...");
            new SendEnquiryTask().execute();
        } else {
            showMessage(R.string.no_internet);
        }
    }

    /**
     * Used for both the offline and the failed-request case. It puts the message in the status
     * line and in a modal dialog. OK clears the flag and finishes the activity; cancelling the
     * dialog is handled by the inherited CLEAR_DIALOG_FLAG listener instead.
     */
    private void showMessage(int messageId) {
        txtStatus.setText(getString(messageId));
        // The flag is inherited and is set before the dialog appears, so it is true for as long as
        // the dialog shows.
        isDialogDisplayed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(messageId));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogDisplayed = false;
                dialog.dismiss();
                finish();
            }
        });
        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
        builder.show();
    }

    /**
     * Called with execute() and no arguments, so the String parameters are unused; the String
     * result is the enquiry id, or null on any failure.
     */
    class SendEnquiryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reading the preferences, posting and parsing all sit in one try. Any exception is
            // logged and falls through to return null, which onPostExecute turns into the
            // invalid_request dialog.
            try {
                UserLoginDTO dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
                // Each value is passed through Uri.encode before it goes into the map handed to
                // postREST.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", Uri.encode(dto.getname()));
                params.put("age", Uri.encode(dto.getage()));
                params.put("address", Uri.encode(dto.getDaddress()));
                params.put("weight", Uri.encode(dto.getweight()));
                params.put("bp", Uri.encode(dto.getbp()));
                params.put("genderName", Uri.encode(dto.getgenderName()));
                params.put("telephone", Uri.encode(dto.getMobileNo()));
                params.put("drug", Uri.encode(dto.getDrugAllegeries()));
                params.put("token", Uri.encode(Wellenix.getInstance().getPrefs().getRegistrationID()));
                params.put("transactionid", Uri.encode(transactionId));
                String reply = new RequestManager().postREST(Constant.DOCTOR_REG_URL, params);
                Log.d(TAG, "Rest enquiry reply " + reply);
                // The reply is parsed only if it is non-null and isJSONValid accepts it. optString
                // falls back to null when "enquiryid" is absent. For example, {"status":"ok"}
                // gives null, and the user sees the invalid_request dialog.
                if (reply != null && Wellenix.getInstance().isJSONValid(reply)) {
                    return new JSONObject(reply).optString("enquiryid", null);
                }
            } catch (Exception e) {
                Log.d(TAG, "Rest enquiry exception " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String enquiryId) {
            // An empty id also counts as failure, so {"enquiryid":""} shows invalid_request rather
            // than opening a chat.
            if (enquiryId != null && enquiryId.length() > 0) {
                Wellenix.getInstance().getPrefs().setEnquiryId(enquiryId);
                Intent intent = new Intent(SendEnquiryFormAndChatsActivity.this, ChatsActivity.class);
                intent.putExtra("enquiryId", enquiryId);
                startActivity(intent);
                // Finishing here means Back from the chat does not return to this screen and post
                // again.
                finish();
            } else {
                showMessage(R.string.invalid_request);
            }
        }
    }
}
