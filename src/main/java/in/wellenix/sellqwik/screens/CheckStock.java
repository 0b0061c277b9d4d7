/*
 * Looks up the stock of one SKU: each button press with a non-empty SKU and a connection starts a
 * RetrieveStock task. The task shows a progress dialog kept in a field, posts the SKU and customer
 * id, and flattens every stock record of the reply into one text row. onPostExecute dismisses the
 * dialog held in the field and replaces the list's rows. When nothing can be shown, it shows the
 * no-data dialog instead.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Live stock of a product: the SKU typed here goes to Constant.CHECKSTOCKJSON_URL, which answers
 * with a JSON object whose keys each hold an array of stock records, e.g.
 * {"Stock List":[{"sku":"A1","name":"Lamp","qty":"12"}]}. Each record is shown as one row of its
 * "key : value" lines.
 */
public class CheckStock extends BaseActivity {

    private static final String TAG = "CheckStock";

    EditText edtSku;
    ArrayAdapter<String> adapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_stock);

        edtSku = (EditText) findViewById(R.id.edtStockSku);
        ListView listView = (ListView) findViewById(R.id.stock_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);

        ((Button) findViewById(R.id.btnStockCheck)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sku = edtSku.getText().toString().trim();
                // The SKU is trimmed, so only spaces counts as empty and just marks the field with
                // an error.
                if (sku.length() == 0) {
                    edtSku.setError("Enter SKU");
                } else if (Wellenix.getInstance().isConnectingToInternet()) {
                    new RetrieveStock(sku).execute();
                } else {
                    // Offline, no request is made; only the no-internet dialog is shown.
                    showMessage(R.string.no_internet);
                }
            }
        });
    }

    private void showMessage(int messageId) {
        new AlertDialog.Builder(this).setMessage(getString(messageId))
                .setPositiveButton(R.string.ok, null).show();
    }

    class RetrieveStock extends AsyncTask<String, Void, ArrayList<String>> {
        String sku;

        RetrieveStock(String sku) {
            this.sku = sku;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept in a field so that onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(CheckStock.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                // Both values are passed through Uri.encode before they go to postREST.
                params.put("sku", Uri.encode(sku));
                params.put("loginid", Uri.encode(Wellenix.getInstance().getPrefs().getCustomerID()));
                String reply = new RequestManager().postREST(Constant.CHECKSTOCKJSON_URL, params);
                Log.d(TAG, "Rest stock reply " + reply);
                // A missing or invalid JSON reply returns null, which onPostExecute shows as the
                // no-data message.
                if (reply == null || !Wellenix.getInstance().isJSONValid(reply)) {
                    return null;
                }
                ArrayList<String> rows = new ArrayList<String>();
                JSONObject json = new JSONObject(reply);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    // Records under every key are merged into one list. A key whose value is not
                    // an array gives null here, and the loop condition skips it.
                    JSONArray records = json.optJSONArray(keys.next());
                    for (int i = 0; records != null && i < records.length(); i++) {
                        // An element that is not an object throws; the catch below then returns
                        // null for the whole reply.
                        JSONObject record = records.getJSONObject(i);
                        StringBuilder row = new StringBuilder();
                        Iterator<String> fields = record.keys();
                        while (fields.hasNext()) {
                            String field = fields.next();
                            // Fields are joined by newlines: {"sku":"A1","qty":"12"} becomes "sku
                            // : A1\nqty : 12", in the order the record's keys iterate.
                            if (row.length() > 0) {
                                row.append('\n');
                            }
                            row.append(field).append(" : ").append(record.optString(field));
                        }
                        rows.add(row.toString());
                    }
                }
                return rows;
            } catch (Exception e) {
                Log.d(TAG, "Rest stock exception " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> rows) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Old rows are always removed. A valid reply with no records gives an empty list,
            // which also shows the no-data message.
            adapter.clear();
            if (rows != null && rows.size() > 0) {
                adapter.addAll(rows);
            } else {
                showMessage(R.string.no_data);
            }
        }
    }
}
