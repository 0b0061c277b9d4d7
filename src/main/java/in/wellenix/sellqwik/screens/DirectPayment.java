/*
 * Collects a name, amount and remarks and starts PaymentMathodClass for a result once the first
 * two are filled. When that screen returns RESULT_OK with data and there is a connection,
 * onActivityResult starts PaymentTask with the returned method and transaction id. The task posts
 * these with the form and login details, and showMessage then reports success, which goes home, or
 * failure, which stays on the form. progressDialog is shared by the task's pre and post steps.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A payment made without an order: the payer's name, the amount and remarks. The amount goes to
 * PaymentMathodClass ("total"), and the chosen method with its transaction reference is then
 * reported to Constant.PAYMENTURL, as the payment collection screens do; on the reply "200" the
 * home screen opens.
 */
public class DirectPayment extends BaseActivity {

    private static final String TAG = "DirectPayment";
    /**
     * This request code ties the result in onActivityResult to the payment method screen started
     * by the button.
     */
    private static final int REQUEST_PAYMENT = 120;

    EditText edtName, edtAmount, edtRemarks;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.direct_payment);

        edtName = (EditText) findViewById(R.id.edtDirectPaymentName);
        edtAmount = (EditText) findViewById(R.id.edtDirectPaymentAmount);
        edtRemarks = (EditText) findViewById(R.id.edtDirectPaymentRemarks);
        // The name field is prefilled with the stored login name when there is one, and it can
        // still be edited.
        if (Wellenix.getInstance().getPrefs().getCustomerName() != null) {
            edtName.setText(Wellenix.getInstance().getPrefs().getCustomerName());
        }

        ((Button) findViewById(R.id.btnDirectPayment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtName.getText().toString().length() == 0) {
                    edtName.setError("Enter Name");
                } else if (edtAmount.getText().toString().length() == 0) {
                    edtAmount.setError("Enter Amount");
                } else {
                    Intent intent = new Intent(DirectPayment.this, PaymentMathodClass.class);
                    intent.putExtra("total", edtAmount.getText().toString());
                    startActivityForResult(intent, REQUEST_PAYMENT);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result does nothing and leaves the form as it was, so the payment
        // can be started again.
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_OK && data != null) {
            if (Wellenix.getInstance().isConnectingToInternet()) {
                new PaymentTask(data.getStringExtra("paymentMethod"), data.getStringExtra("transactionID")).execute();
            } else {
                showMessage(R.string.no_internet, false);
            }
        }
    }

    /**
     * With goHome true, OK opens the home screen and finishes this one; otherwise the dialog only
     * closes. isDialogDisplayed is set while the dialog is up and cleared on OK.
     */
    private void showMessage(int messageId, final boolean goHome) {
        isDialogDisplayed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(messageId));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogDisplayed = false;
                dialog.dismiss();
                if (goHome) {
                    Wellenix.getInstance().startHomeActivity(DirectPayment.this, null, false);
                    finish();
                }
            }
        });
        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
        builder.show();
    }

    class PaymentTask extends AsyncTask<String, Void, String> {
        String method, transactionId;

        PaymentTask(String method, String transactionId) {
            this.method = method;
            this.transactionId = transactionId;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DirectPayment.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Preferences prefs = Wellenix.getInstance().getPrefs();
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The kk pattern
                // gives hours 1 to 24, so the hour after midnight is written 24, not 00.
                String datetime = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH).format(new Date());
                Map<String, String> params = new HashMap<String, String>();
                // Each value is percent-encoded with Uri.encode before it goes to postREST. The
                // form fields are read here on the background thread when the task runs.
                params.put("customername", Uri.encode(edtName.getText().toString()));
                params.put("amount", Uri.encode(edtAmount.getText().toString()));
                params.put("remarks", Uri.encode(edtRemarks.getText().toString()));
                params.put("mode", Uri.encode(method));
                params.put("refnumber", Uri.encode(transactionId));
                params.put("datetime", Uri.encode(datetime));
                params.put("customerid", Uri.encode(prefs.getCustomerID()));
                params.put("salesmanname", Uri.encode(prefs.getCustomerName()));
                return new RequestManager().postREST(Constant.PAYMENTURL, params);
            } catch (Exception e) {
                Log.d(TAG, "Rest payment exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            Log.d(TAG, "Rest payment reply " + reply);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the exact reply "200" counts as success. Any other text, or null from an
            // exception, shows the invalid request message and keeps the form.
            if ("200".equals(reply)) {
                showMessage(R.string.data_success, true);
            } else {
                showMessage(R.string.invalid_request, false);
            }
        }
    }
}
