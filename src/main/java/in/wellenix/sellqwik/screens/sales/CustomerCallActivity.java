/*
 * Shows either a check-in panel or a check-out panel for a customer call, and runs the check-out
 * request. onCreate wires both buttons and calls showState, which picks the panel from the
 * checkoutdrawer extra or from the stored check-in flag. The check-in button sets that flag and
 * calls showState again to swap the panels. Check-out checks the comment and the connection, then
 * starts CheckOutTask, which builds the form off the UI thread and reports back through
 * showMessage, closing the shared progressDialog first.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A salesman's customer call. Check-in does what the drawer's check-in does (the check-in service,
 * the check-in place, the check-in flag). Check-out, which the drawer and the dashboards open with
 * "checkoutdrawer", sends the call report (customer, comment, check-in and check-out time and
 * place) to Constant.CHECKINCHECKOUT_URL; on the reply "200" the check-in flag is cleared, the
 * widget is refreshed and the home screen opens.
 */
public class CustomerCallActivity extends BaseActivity {

    private static final String TAG = "CustomerCallActivity";

    EditText edtCustomer, edtComments;
    LinearLayout linearCallCheckin, linearCallCheckout;
    Button btnCallCheckin, btnCallCheckout;
    TextView txtCheckinTime;
    /**
     * Read once in onCreate; when true it forces the check-out panel even if the stored check-in
     * flag is false.
     */
    boolean ischeckout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_call_activity);
        ischeckout = getIntent().getBooleanExtra("checkoutdrawer", false);

        edtCustomer = (EditText) findViewById(R.id.edtCallCustomer);
        edtComments = (EditText) findViewById(R.id.edtCallComments);
        linearCallCheckin = (LinearLayout) findViewById(R.id.linearCallCheckin);
        linearCallCheckout = (LinearLayout) findViewById(R.id.linearCallCheckout);
        btnCallCheckin = (Button) findViewById(R.id.btnCallCheckin);
        btnCallCheckout = (Button) findViewById(R.id.btnCallCheckout);
        txtCheckinTime = (TextView) findViewById(R.id.txtCheckinTime);

        btnCallCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wellenix.getInstance().startServiceCheckin(CustomerCallActivity.this, true);
                // saveLocation(0) runs here at check-in and saveLocation(1) at check-out, just
                // before the check-out coordinates are read from the preferences.
                Wellenix.getInstance().saveLocation(0);
                Wellenix.getInstance().getPrefs().setiScheckInOut(true);
                // The flag must be stored before showState re-reads it, or the check-in panel
                // would stay visible after the tap.
                showState();
            }
        });
        btnCallCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOut();
            }
        });
        showState();
    }

    private void showState() {
        // Either condition shows check-out; the time shown is whatever getDate holds, the same
        // value the task sends as checkintime.
        if (ischeckout || Wellenix.getInstance().getPrefs().getiScheckInOut()) {
            linearCallCheckin.setVisibility(View.GONE);
            linearCallCheckout.setVisibility(View.VISIBLE);
            txtCheckinTime.setText("Checked in: " + Wellenix.getInstance().getPrefs().getDate());
        } else {
            linearCallCheckin.setVisibility(View.VISIBLE);
            linearCallCheckout.setVisibility(View.GONE);
        }
    }

    private void checkOut() {
        String comment = edtComments.getText().toString();
        // An empty comment stops the check-out with an error on the field; the customer field has
        // no such check and may be sent empty.
        if (comment.length() == 0) {
            edtComments.setError("Enter comments");
            return;
        }
        // The connection is tested before the task starts, so an offline tap shows only the
        // no-internet dialog and no progress dialog.
        if (Wellenix.getInstance().isConnectingToInternet()) {
            // A new task for each tap, since an AsyncTask instance can run only once; the field
            // texts are taken at this moment.
            new CheckOutTask(edtCustomer.getText().toString(), comment).execute();
        } else {
            showMessage(R.string.no_internet, false);
        }
    }

    /**
     * The dialog after a check-out; with goHome its OK opens the home screen.
     */
    private void showMessage(int messageId, final boolean goHome) {
        // Set while the dialog is up and reset by OK; a cancel goes to BaseActivity's
        // CLEAR_DIALOG_FLAG listener.
        isDialogDisplayed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(messageId));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogDisplayed = false;
                dialog.dismiss();
                // goHome is true only after a successful check-out; finish takes this screen off
                // the stack once home has opened.
                if (goHome) {
                    Wellenix.getInstance().startHomeActivity(CustomerCallActivity.this, null, false);
                    finish();
                }
            }
        });
        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
        builder.show();
    }

    class CheckOutTask extends AsyncTask<String, Void, String> {
        String customer, comment;

        CheckOutTask(String customer, String comment) {
            this.customer = customer;
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            // progressDialog is an activity field, so onPostExecute dismisses whichever dialog the
            // latest task created.
            progressDialog = new ProgressDialog(CustomerCallActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Wellenix.getInstance().saveLocation(1);
                Preferences prefs = Wellenix.getInstance().getPrefs();
                // kk is the hour of day from 1 to 24, so five minutes past midnight is written as
                // 24:05:00, not 00:05:00.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
                Map<String, String> params = new HashMap<String, String>();
                // Text values are percent-encoded with Uri.encode; the four coordinates go in as
                // the preferences return them.
                params.put("salesmanname", Uri.encode(prefs.getCustomerName()));
                params.put("loginid", Uri.encode(prefs.getCustomerID()));
                params.put("customername", Uri.encode(customer));
                params.put("comment", Uri.encode(comment));
                params.put("checkintime", Uri.encode(prefs.getDate()));
                params.put("checkouttime", Uri.encode(sdf.format(new Date())));
                params.put("checkinlat", prefs.getcheckInLat());
                params.put("checkinlng", prefs.getcheckInLng());
                params.put("checkoutlat", prefs.getcheckOutLat());
                params.put("checkoutlng", prefs.getcheckOutLng());
                return new RequestManager().postREST(Constant.CHECKINCHECKOUT_URL, params);
            } catch (Exception e) {
                Log.d(TAG, "Rest check-out exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            Log.d(TAG, "Rest check-out reply " + reply);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the exact string 200 counts as success; null or any other reply shows the
            // invalid-request dialog and leaves the check-in flag set, so the check-out panel
            // stays.
            if ("200".equals(reply)) {
                // Cleared before the widget broadcast below, so the refreshed widget already shows
                // the not-checked-in state.
                Wellenix.getInstance().getPrefs().setiScheckInOut(false);
                // refresh the home screen widget
                Intent intent = new Intent(CustomerCallActivity.this, SimpleWidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(intent);
                // a check-out report counts as a report for DateService's lock check
                Wellenix.getInstance().getPrefs().setCheckincheckoutComments(comment);
                showMessage(R.string.meeting_success, true);
            } else {
                showMessage(R.string.invalid_request, false);
            }
        }
    }
}
