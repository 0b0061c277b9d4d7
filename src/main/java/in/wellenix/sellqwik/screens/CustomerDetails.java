/*
 * Shows one server record. onCreate checks the url and the connection, then RetrieveDetails
 * requests requestUrl() off the main thread. Its onPostExecute either flattens a JSON reply into
 * rows through addRows and addRow, or loads the same URL into the web view. url and parameters
 * come from the launching intent, and container, webView and txtStatus are looked up once and
 * shared with the task's callbacks. A link row starts another instance of this screen with just
 * that url.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The record behind a "link" of a server form, report or history row: "url" (a full URL, or a name
 * under Constant.GENERALFORMURL) is requested with the login id and the form's "parameters", as
 * GeneralReportActivity requests its report. A JSON reply is shown as label and value rows (a key's
 * "@position" suffix dropped, a link value opening its own record); any other reply, such as a page
 * or an image, is shown in a web view.
 */
public class CustomerDetails extends BaseActivity {

    private static final String TAG = "CustomerDetails";
    String url;
    HashMap<String, String> parameters;
    LinearLayout container;
    WebView webView;
    TextView txtStatus;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_details_activity);

        url = getIntent().getStringExtra("url");
        // The cast is unchecked, hence the suppression on onCreate. When this screen is opened
        // from a link row the extra is absent and parameters stays null, which requestUrl allows
        // for.
        parameters = (HashMap<String, String>) getIntent().getSerializableExtra("parameters");
        Log.d(TAG, "onCreate url " + url + " parameters " + parameters);

        container = (LinearLayout) findViewById(R.id.customer_details_rows);
        webView = (WebView) findViewById(R.id.customer_details_web);
        txtStatus = (TextView) findViewById(R.id.customer_details_status);

        // With a blank url or no connection only the status text changes and no request is made,
        // so the rows and the web view stay empty.
        if (url == null || url.trim().length() == 0) {
            txtStatus.setText("No details to show");
        } else if (!Wellenix.getInstance().isConnectingToInternet()) {
            txtStatus.setText("No internet connection");
        } else {
            new RetrieveDetails(requestUrl()).execute();
        }
    }

    /**
     * The url with "loginid" and the parameters appended to its query; an entry without a key is
     * appended as it is, as GeneralReportActivity does.
     */
    public String requestUrl() {
        String base = url.trim();
        // A value not starting with "http" is taken as a path under the form base URL, so
        // "report.php" becomes Constant.GENERALFORMURL followed by "report.php".
        if (!base.startsWith("http")) {
            base = Constant.GENERALFORMURL + base;
        }
        StringBuffer query = new StringBuffer();
        query.append("loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());
        if (parameters != null) {
            // Entries follow HashMap iteration order, so the order of the query parameters is not
            // fixed.
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (entry.getKey() == null || entry.getKey().length() == 0) {
                    query.append("&" + entry.getValue());
                } else {
                    query.append("&" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        // The query is joined with "&" when the URL already has a "?", and with "?" otherwise. For
        // the base "x.php?a=1" and login id 7 the result is "x.php?a=1&loginid=7".
        return base + (base.contains("?") ? "&" : "?") + query.toString();
    }

    /**
     * Nested objects are expanded in place, and arrays give one row per scalar element under the
     * array's own key while their object elements are expanded. For {"Tags":["x","y"]} the rows
     * are Tags/x and Tags/y.
     */
    public void addRows(JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                addRows((JSONObject) value);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    if (array.opt(i) instanceof JSONObject) {
                        addRows(array.optJSONObject(i));
                    } else {
                        addRow(key, array.optString(i));
                    }
                }
            } else {
                addRow(key, object.optString(key));
            }
        }
    }

    public void addRow(String key, final String value) {
        // Only the text before the first "@" is kept, so "Amount@3" shows as "Amount". A key
        // without "@" is used whole.
        String label = key.contains("@") ? key.substring(0, key.indexOf("@")).trim() : key;
        View row = LayoutInflater.from(this).inflate(R.layout.customer_details_item, container, false);
        ((TextView) row.findViewById(R.id.customer_details_label)).setText(label);
        TextView txtValue = (TextView) row.findViewById(R.id.customer_details_value);
        txtValue.setText(value);
        if (value != null && (value.startsWith("http") || value.startsWith("www."))) {
            txtValue.setTextColor(0xFF0000EE);
            txtValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerDetails.this, CustomerDetails.class);
                    intent.putExtra("url", value.startsWith("www.") ? "http://" + value : value);
                    startActivity(intent);
                }
            });
        }
        container.addView(row);
    }

    class RetrieveDetails extends AsyncTask<String, Void, String> {
        String requestUrl;

        RetrieveDetails(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            txtStatus.setText("Loading...");
        }

        @Override
        protected String doInBackground(String... args) {
            String response = null;
            try {
                response = new RequestManager().postREST(requestUrl, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG, "RetrieveDetails result " + result);
            // The status line is hidden before the reply is examined, so it disappears whether
            // rows, the web view or nothing are shown.
            txtStatus.setVisibility(View.GONE);
            try {
                if (result != null && result.trim().startsWith("{")) {
                    addRows(new JSONObject(result.trim()));
                    return;
                } else if (result != null && result.trim().startsWith("[")) {
                    JSONArray array = new JSONArray(result.trim());
                    for (int i = 0; i < array.length(); i++) {
                        if (array.opt(i) instanceof JSONObject) {
                            addRows(array.optJSONObject(i));
                        }
                    }
                    // Both JSON branches return, so the web view is reached only by a null or
                    // non-JSON reply or by a parse failure caught below. For a top-level array,
                    // scalar elements are skipped.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            findViewById(R.id.customer_details_scroll).setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            // The web view makes its own request to the same URL, which shows a page or image that
            // the JSON branches cannot.
            webView.loadUrl(requestUrl);
        }
    }
}
