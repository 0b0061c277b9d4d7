/*
 * A popup for changing an order's status. The user picks a radio button, and its label is sent
 * with the order's increment id to a Magento SOAP endpoint by an AsyncTask. The task reuses the
 * session id kept in the Wellenix singleton, and logs in again when the last login is older than
 * Constant.SESSION_EXPIRY. If the call succeeds, the cached order list, info and comment rows are
 * deleted and a confirmation dialog appears, whose button returns to the home screen selected by
 * Constant.HOME_SCREEN. If it fails, only a toast is shown.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.SalesOrder;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PopupStatusActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PopupStatusActivity";
    String status = null;
    private String IncrementId;
    private RadioGroup radioStatusButton;
    private RadioButton statusChangedButton;
    private String changedStatus;
    private Button submit;
    String sessionId;
    /**
     * Set to true when the confirmation dialog is built and back to false when its button is
     * pressed; as a static field it is shared by every instance.
     */
    public static boolean isDialogDisplayed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.status_layout);

        // Full width, height wrapping the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // We get the reference of the LinearLayout.
        LinearLayout layoutPopup = (LinearLayout) findViewById(R.id.list_popup);

        // We set the background colour.
        layoutPopup.setBackgroundColor(getResources().getColor(android.R.color.white));

        status = getIntent().getStringExtra("status");
        Log.d(TAG, "PopupStatusActivity status " + status);
        // The "incrementId" extra identifies the order whose status is sent.
        IncrementId = getIntent().getStringExtra("incrementId");
        Log.d(TAG, "PopupStatusActivity IncrementId " + IncrementId);


        radioStatusButton = (RadioGroup) findViewById(R.id.radioGroup);
        submit = (android.widget.Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Log.d(TAG, "Submit on click inside  ");
                // With no radio button checked this is -1, and findViewById(-1) returns null, so
                // the check below makes the tap do nothing.
                int selectedId = radioStatusButton.getCheckedRadioButtonId();
                Log.d(TAG, "Submit on click inside selectedId " + selectedId);
                // find the radiobutton by returned id
                statusChangedButton = (RadioButton) findViewById(selectedId);
                if (statusChangedButton != null) {
                    Toast.makeText(PopupStatusActivity.this, statusChangedButton.getText(), Toast.LENGTH_SHORT).show();
                    // The button's visible label, not its view id, becomes the status value sent
                    // to the server.
                    changedStatus = statusChangedButton.getText().toString();
                    Log.d(TAG, "Submit on click inside changedStatus " + changedStatus);
                    hitApI(IncrementId, changedStatus);


                }
            }
        });


    }

    /**
     * The activity's own listener does nothing; the submit button uses the anonymous listener
     * above.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Without a connection no task is started; otherwise each call starts a new task that captures
     * the id and status passed in.
     */
    protected void hitApI(String IncrementId, String changedStatus) {
        Log.d(TAG, " hitApI inside");
        if (Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG, " hitApI inside if");

            new RetrieveAddComment(IncrementId, changedStatus).execute();
        } else {
            showError(R.string.no_internet);

        }
    }

    /**
     * Runs the login and status calls off the UI thread, with a progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    class RetrieveAddComment extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        Hashtable RetrieveAddComment;
        String _id, status;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs on the UI
         * thread after the background work finishes.
         */
        boolean failed;


        public RetrieveAddComment(String IncrementId, String change) {
            RetrieveAddComment = null;
            dialog = null;
            _id = IncrementId;
            status = change;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(PopupStatusActivity.this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back dismisses the dialog and closes the activity, but the background
                    // request is not cancelled and onPostExecute still runs when it ends.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogInterface.dismiss();
                        finish();
                        return true;
                    }
                    return false;
                }

            });

            dialog.show();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Void doInBackground(Void... params) {
            List<SalesOrder> orders = new ArrayList<SalesOrder>();
            try {
                Log.d("Doinbackground", "RetrieveAddComment Doinbackground" + RetrieveAddComment);
                if (RetrieveAddComment != null) {

                    Log.d("Doinbackground", "RetrieveAddComment Doinbackground size " + RetrieveAddComment.size());

                }

                Log.d(TAG, "Rest RetrieveAddComment doinBackground---------");
                // Create SOAP


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet and the explicit XSD and SOAP-encoding namespaces shape how ksoap2
                // serialises the request properties for this endpoint.
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                long lastLoginTime = Wellenix.getInstance().getLastLogin();
                long currentTime = System.currentTimeMillis();
                // The stored session id is reused only while the time since the last login is
                // within SESSION_EXPIRY; any longer gap forces the login branch.
                long MillisecondsDifference = Wellenix.getInstance().compareTime(lastLoginTime, currentTime);
                String sessionId;
                if (MillisecondsDifference > Constant.SESSION_EXPIRY) {
                    //login to magento
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");
                    Log.d(TAG, "Rest RetrieveOrderInfo login request " + request);
                    envelope.setOutputSoapObject(request);
                    // Each call uses an empty SOAP action and a new transport on the same
                    // Constant.URL.
                    HttpTransportSE androidHttpTransport=new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;

                    // receive response
                    androidHttpTransport.call("", envelope);
                    Object result = envelope.getResponse();
                    Log.d(TAG, "Rest RetrieveAddComment loin result " + result);
                    Log.d(TAG, "Rest RetrieveAddComment sessionId result id " + result.toString());
                    sessionId = result.toString();
                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }
                // The same envelope is reused; setOutputSoapObject below replaces the login body
                // with this request.
                SoapObject request = new SoapObject("urn:Magento", "salesOrderAddComment");
                request.addProperty("sessionId", sessionId);
                request.addProperty("orderIncrementId", _id);
                request.addProperty("status ", status);
                Log.d(TAG, "Rest RetrieveAddComment orderAddressList request " + request);

                Log.d(TAG, "Rest RetrieveAddComment increamentId -- " + _id);
                Log.d(TAG, "Rest RetrieveAddComment increamentId -- " + status);


                envelope.setOutputSoapObject(request);
                Log.d(TAG, "Rest RetrieveAddComment after request ");
                HttpTransportSE androidHttpTransport=new HttpTransportSE(Constant.URL);
                Log.d(TAG, "Rest RetrieveAddComment after androidHttpTransport " + androidHttpTransport);
                androidHttpTransport.debug = true;
                Log.d(TAG, "Rest RetrieveAddComment after androidHttpTransport debug " + androidHttpTransport.debug);
                // receive response
                androidHttpTransport.call("", envelope);


                Log.d(TAG, "Rest RetrieveAddComment before response ");
                // The response is read once; an explicit "false" result counts as a failure.
                final Object response = envelope.getResponse();
                // For example, a response of "FALSE " trims to "FALSE", matches ignoring case, and
                // gives false, so failed is set; "true" or a null response both count as success.
                final Boolean bln_Response = response == null || !"false".equalsIgnoreCase(response.toString().trim());
                Log.d(TAG, "Rest RetrieveAddComment response " + response);
                Log.d(TAG, "Rest RetrieveAddComment booleanResponse " + bln_Response);
                if (!bln_Response) {
                    failed = true;
                }


            } catch (Exception e) {
                // Any failure, whether network or SOAP fault, is recorded. onPostExecute then
                // keeps the caches and tells the user.
                e.printStackTrace();
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // dismiss() removes the dialog from the window.
            dialog.dismiss();
            // On failure nothing is deleted and the activity stays open, so the user can pick a
            // status and submit again.
            if (failed) {
                Toast.makeText(PopupStatusActivity.this, "Status could not be updated", Toast.LENGTH_SHORT).show();
                return;
            }

            // Passing null as the selection deletes every row in each of the three cached tables,
            // so no order list, info or comment row with the old status survives.
            final ContentResolver contentResolver = getContentResolver();
            int delete = contentResolver.delete(Constant.ORDER_LIST_CONTENT_URI, null, null);
            Log.d(TAG, "Rest RetrieveAddComment onPostExecute delete " + delete);

            int deleteInfo = contentResolver.delete(Constant.ORDER_INFO_CONTENT_URI, null, null);
            Log.d(TAG, "Rest RetrieveAddComment onPostExecute deleteInfo " + deleteInfo);

            int orderCount = contentResolver.delete(Constant.ORDER_COMMENT_CONTENT_URI, null, null);
            Log.d(TAG, "Rest RetrieveAddComment onPostExecute ordercount " + orderCount);
            showAlert();

        }

    }

    /**
     * Writes the status into the cached order list: if a row with this increment id exists it is
     * updated, otherwise a row is inserted whose values carry only the status column.
     */
    protected void onChangedStatus(String IncrementId, String changedStatus) {

        ContentValues values = new ContentValues();
        Cursor query = getContentResolver().query(Constant.ORDER_LIST_CONTENT_URI, null, SalesOrder.KEY_INCREMENT_ID + "=?", new String[]{IncrementId}, null);
        Log.d(TAG, "onSubmit cinfo " + query);

        values.put(SalesOrder.KEY_STATUS, changedStatus);
        Log.d(TAG, "onSubmit values " + values);

        // The cursor is closed once the row count has been checked.
        if (query != null && query.getCount() > 0) {
            int update = getContentResolver().update(Constant.ORDER_LIST_CONTENT_URI, values, SalesOrder.KEY_INCREMENT_ID + " =?", new String[]{IncrementId});
            Log.d(TAG, "onSubmit update " + update);


        } else {
            getContentResolver().insert(Constant.ORDER_LIST_CONTENT_URI, values);
            Log.d(TAG, "onSubmit inserted");
        }
        if (query != null) {
            query.close();
        }
    }

    /**
     * Builds the confirmation dialog from the status_confirm layout; runOnUiThread runs it at once
     * when called from onPostExecute, which is already on the UI thread.
     */
    public void showAlert() {

        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;


                    LayoutInflater li = getLayoutInflater();
                    AlertDialog alertDialog = new AlertDialog.Builder(PopupStatusActivity.this).create();
                    View localView = li.inflate(R.layout.status_confirm, null);
                    TextView update = (TextView) localView.findViewById(R.id.update);
                    Button btnSubmit = (Button) localView.findViewById(R.id.submit);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isDialogDisplayed = false;
                            Intent intent;
                            // Uses the same HOME_SCREEN mapping as the upgrade popup: 0 to 3 pick
                            // specific activities, and any other value picks HomeActivityCircle.
                            if (Constant.HOME_SCREEN == 0) {
                                intent = new Intent(PopupStatusActivity.this, HomeActivityList.class);
                            } else if (Constant.HOME_SCREEN == 1) {
                                intent = new Intent(PopupStatusActivity.this, HomeActivity.class);
                            } else if (Constant.HOME_SCREEN == 2) {
                                intent = new Intent(PopupStatusActivity.this, HomeActivityCustomOptions.class);
                            } else if (Constant.HOME_SCREEN == 3) {
                                intent = new Intent(PopupStatusActivity.this, CustomGridListActivity.class);
                            } else {
                                intent = new Intent(PopupStatusActivity.this, HomeActivityCircle.class);
                            }
                            // CLEAR_TOP removes activities above an existing home instance in the
                            // task, and finish() then closes this popup as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });

                    alertDialog.setView(localView);
                    alertDialog.show();
                }
            });
        } catch (Exception localException) {
            Log.d("", "showAlert Exception" + localException.getMessage());
        }


    }
    private void showError(int messageResId) {
    }

}
