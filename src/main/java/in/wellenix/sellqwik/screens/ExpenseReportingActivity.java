/*
 * onSubmit checks that an expense head and an amount are entered, then ExpenseTask runs the whole
 * submission off the main thread. In upload mode a chosen file is sent first by uploadBill, and
 * the report is posted only if that upload returns a reply. That reply is added to the report as
 * "image". onActivityResult stores the picked path in billPath, which the task reads, and
 * progressDialog is shared between the task's pre and post steps. showMessage ends the flow and
 * opens the home screen only after a "200" reply.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The salesman's expense report: expense head, amount, date and remarks go to
 * Constant.EXPENSE_REPORT_URL. With "isUploadExpense" a bill can be attached (picked with
 * FilePicker); it is first uploaded as multipart "uploadedfile" to Constant.UPLOAD_EXPENSE_URL,
 * whose reply (the stored file name) goes with the report as "image". On the reply "200" the home
 * screen opens.
 */
public class ExpenseReportingActivity extends BaseActivity {

    private static final String TAG = "ExpenseReportingActivity";
    /**
     * This request code matches the file picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_FILE = 130;

    /**
     * These heads are only suggestions for the auto-complete field. Any typed text is accepted and
     * sent as the type.
     */
    String[] expenseHeads = {"Travel", "Food", "Lodging", "Fuel", "Other"};
    AutoCompleteTextView edtExpenseType;
    EditText edtAmount, edtRemarks;
    TextView txtBill;
    String dateString;
    String billPath;
    boolean isUploadExpense;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_reporting);
        isUploadExpense = getIntent().getBooleanExtra("isUploadExpense", false);

        edtExpenseType = (AutoCompleteTextView) findViewById(R.id.edtExpenseType);
        edtAmount = (EditText) findViewById(R.id.edtExpenseAmount);
        edtRemarks = (EditText) findViewById(R.id.edtExpenseRemarks);
        txtBill = (TextView) findViewById(R.id.txtExpenseBill);
        Button btnBill = (Button) findViewById(R.id.btnExpenseBill);

        // The date is fixed when the screen opens and sent as it is, so a report submitted after
        // midnight still carries the day the form was opened. Locale.ENGLISH keeps the digits
        // ASCII.
        dateString = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        ((TextView) findViewById(R.id.txtExpenseDate)).setText("Date : " + dateString);

        edtExpenseType.setThreshold(0);
        edtExpenseType.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.select_dialog_item, expenseHeads));
        // showDropDown on touch opens the list of heads before anything is typed. Returning false
        // lets the field still handle the touch for focus and the cursor.
        edtExpenseType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtExpenseType.showDropDown();
                return false;
            }
        });

        if (isUploadExpense) {
            btnBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ExpenseReportingActivity.this, FilePicker.class),
                            REQUEST_PICK_FILE);
                }
            });
        } else {
            // Without upload mode the bill controls are hidden, so billPath stays null and the
            // task skips the upload.
            btnBill.setVisibility(View.GONE);
            txtBill.setVisibility(View.GONE);
        }

        ((Button) findViewById(R.id.btnExpenseSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null) {
            // A later pick replaces the earlier path, and cancelling the picker keeps whatever was
            // chosen before.
            billPath = data.getStringExtra(FilePicker.EXTRA_FILE_PATH);
            txtBill.setText(billPath);
        }
    }

    private void onSubmit() {
        // Only emptiness is checked here, and the amount text is sent as typed.
        if (edtExpenseType.getText().toString().length() == 0) {
            edtExpenseType.setError("Enter expense head");
        } else if (edtAmount.getText().toString().length() == 0) {
            edtAmount.setError("Enter Amount");
        } else if (Wellenix.getInstance().isConnectingToInternet()) {
            new ExpenseTask().execute();
        } else {
            showMessage(R.string.no_internet, false);
        }
    }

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
                    Wellenix.getInstance().startHomeActivity(ExpenseReportingActivity.this, null, false);
                    finish();
                }
            }
        });
        builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
        builder.show();
    }

    /**
     * Sends the file as multipart form data ("uploadedfile") to Constant.UPLOAD_EXPENSE_URL and
     * returns the reply text, or null when the upload fails.
     */
    private String uploadBill(String path) {
        // The same boundary must appear in the Content-Type header and in the part delimiters
        // written below. The final delimiter ends in "--" to close the body.
        String boundary = "*****";
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        FileInputStream file = null;
        try {
            conn = (HttpURLConnection) new URL(Constant.UPLOAD_EXPENSE_URL).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            // Only the file's base name goes out as filename, so "/sdcard/bill.jpg" is sent as
            // "bill.jpg".
            out.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
                    + new File(path).getName() + "\"\r\n\r\n");
            file = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            // The file is streamed in 8192-byte chunks rather than loaded whole, and the same
            // buffer is reused to read the reply.
            while ((read = file.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            file.close();
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();
            out.close();

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            // The reply is decoded with the platform default charset and trimmed, so surrounding
            // whitespace does not reach the "image" parameter.
            return new String(reply.toByteArray()).trim();
        } catch (Exception e) {
            Log.d(TAG, "Rest bill upload exception " + e);
            return null;
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "Rest bill file close exception " + e);
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "Rest bill stream close exception " + e);
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    class ExpenseTask extends AsyncTask<String, Void, String> {
        /**
         * These initialisers run when onSubmit constructs the task on the main thread, so the
         * field values are captured at the moment of submitting.
         */
        String type = edtExpenseType.getText().toString();
        String amount = edtAmount.getText().toString();
        String remarks = edtRemarks.getText().toString();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ExpenseReportingActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Preferences prefs = Wellenix.getInstance().getPrefs();
                Map<String, String> params = new HashMap<String, String>();
                // In upload mode with no file chosen, the report is posted without "image".
                if (isUploadExpense && billPath != null) {
                    String image = uploadBill(billPath);
                    Log.d(TAG, "Rest bill upload reply " + image);
                    // A failed upload stops the task before the report is posted, so no expense is
                    // recorded without its bill. onPostExecute then shows the invalid request
                    // message.
                    if (image == null) {
                        return null;
                    }
                    params.put("image", Uri.encode(image));
                }
                params.put("type", Uri.encode(type));
                params.put("amount", Uri.encode(amount));
                params.put("date", Uri.encode(dateString));
                params.put("remarks", Uri.encode(remarks));
                params.put("customerid", Uri.encode(prefs.getCustomerID()));
                params.put("salesmanname", Uri.encode(prefs.getCustomerName()));
                return new RequestManager().postREST(Constant.EXPENSE_REPORT_URL, params);
            } catch (Exception e) {
                Log.d(TAG, "Rest expense exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            Log.d(TAG, "Rest expense reply " + reply);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only the exact reply "200" counts. Any other reply, including null from a failed
            // upload or post, keeps the form open with the error message.
            if ("200".equals(reply)) {
                showMessage(R.string.report_success, true);
            } else {
                showMessage(R.string.invalid_request, false);
            }
        }
    }
}
