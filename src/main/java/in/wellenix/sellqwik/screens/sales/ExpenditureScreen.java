/*
 * Takes one expenditure entry and posts it. onCreate formats today's date once into dateString,
 * shows it, and makes the type field an autocomplete over a fixed list. onSubmit checks type and
 * amount and the connection, then starts ExpenditureTask, which builds the form parameters off the
 * UI thread and reports the reply through showMessage. The progressDialog field is created in the
 * task's onPreExecute and dismissed in its onPostExecute.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
 * The salesman's expenditure of the day: its type, amount and remarks go to
 * Constant.EXPENDITURE_URL with the salesman's login id (the expenditure history reads them back
 * by that id). On the reply "200" the home screen opens.
 */
public class ExpenditureScreen extends BaseActivity {

    private static final String TAG = "ExpenditureScreen";

    /**
     * Suggestions only: the field is free text, so a type outside this list is accepted and sent
     * as typed.
     */
    String[] array_type_of_expenditure = {"Travel", "Food", "Lodging", "Fuel", "Other"};
    AutoCompleteTextView edtAutoTypeofexpenditure;
    EditText edtAmount, edtRemarks;
    TextView tvDisplayDate;
    String dateString;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenditure_screen);

        edtAutoTypeofexpenditure = (AutoCompleteTextView) findViewById(R.id.edtExpenditureType);
        edtAmount = (EditText) findViewById(R.id.edtExpenditureAmount);
        edtRemarks = (EditText) findViewById(R.id.edtExpenditureRemarks);
        tvDisplayDate = (TextView) findViewById(R.id.txtExpenditureDate);

        // The task sends this same string, so the date sent is the day the screen was opened, not
        // the moment of submission.
        dateString = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        tvDisplayDate.setText("Date : " + dateString);

        edtAutoTypeofexpenditure.setThreshold(0);
        edtAutoTypeofexpenditure.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, array_type_of_expenditure));
        edtAutoTypeofexpenditure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the full list on any touch, without waiting for typed text.
                edtAutoTypeofexpenditure.showDropDown();
                // Returning false lets the field handle the touch as usual, so focus and the
                // cursor still work.
                return false;
            }
        });

        ((Button) findViewById(R.id.btnExpenditureSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    private void onSubmit() {
        String type = edtAutoTypeofexpenditure.getText().toString();
        String amount = edtAmount.getText().toString();
        // Type is checked first, so with both fields empty only the type field shows an error.
        if (type.length() == 0) {
            edtAutoTypeofexpenditure.setError("Enter Type of expenditure");
            return;
        }
        // Only emptiness is checked; the amount goes to the server as the typed text, without
        // being parsed as a number.
        if (amount.length() == 0) {
            edtAmount.setError("Enter Amount");
            return;
        }
        if (Wellenix.getInstance().isConnectingToInternet()) {
            // Remarks are optional and may be sent as an empty string.
            new ExpenditureTask(type, amount, edtRemarks.getText().toString()).execute();
        } else {
            showMessage(R.string.no_internet, false);
        }
    }

    private void showMessage(int messageId, final boolean goHome) {
        // Set while the dialog is up; OK resets it, and a cancel goes to BaseActivity's
        // CLEAR_DIALOG_FLAG listener.
        isDialogDisplayed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(messageId));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDialogDisplayed = false;
                dialog.dismiss();
                if (goHome) {
                    Wellenix.getInstance().startHomeActivity(ExpenditureScreen.this, null, false);
                    finish();
                }
            }
        });
        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
        builder.show();
    }

    class ExpenditureTask extends AsyncTask<String, Void, String> {
        String type, amount, remarks;

        ExpenditureTask(String type, String amount, String remarks) {
            this.type = type;
            this.amount = amount;
            this.remarks = remarks;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExpenditureScreen.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Preferences prefs = Wellenix.getInstance().getPrefs();
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", Uri.encode(type));
                params.put("amount", Uri.encode(amount));
                params.put("date", Uri.encode(dateString));
                params.put("remarks", Uri.encode(remarks));
                // The salesman's own id from the preferences is sent under the key customerid.
                params.put("customerid", Uri.encode(prefs.getCustomerID()));
                params.put("salesmanname", Uri.encode(prefs.getCustomerName()));
                return new RequestManager().postREST(Constant.EXPENDITURE_URL, params);
            } catch (Exception e) {
                // Any exception yields null, which onPostExecute reports as an invalid request.
                Log.d(TAG, "Rest expenditure exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            Log.d(TAG, "Rest expenditure reply " + reply);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the literal reply 200 counts as success; on any other reply the form keeps its
            // contents, so it can be sent again.
            if ("200".equals(reply)) {
                showMessage(R.string.report_success, true);
            } else {
                showMessage(R.string.invalid_request, false);
            }
        }
    }
}
