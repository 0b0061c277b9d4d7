/*
 * Loads a category list from a REST endpoint into customList and then shows either the subcategory
 * screen for catId or the home screen. MainCategoryRest does this with a Volley GET started from
 * its constructor. RetrieveMainCategoryREST does the same in an AsyncTask, optionally refreshing
 * two stored access parameters first. Both paths share the progressDialog field, clear and refill
 * customList through JSONParser.parseAndSaveCategories, and report an empty reply through
 * MyAlertDialogFragment. RetrieveBottomTask fetches bottom products for each id off the main
 * thread and then flips view2 to its second child.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.GoogleMap;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements DialogClickListener so it can pass itself to
 * MyAlertDialogFragment.newInstance and receive okClicked when the alert's OK button is pressed.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements
        DialogClickListener, ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
    static String TAG = CustomGridListActivity.class.getCanonicalName();

    private GoogleMap map;

    /**
     * Cleared and refilled in place on every successful load, so the same list instance is kept
     * across reloads.
     */
    ArrayList<CategoryItem> customList = new ArrayList<>();

    /**
     * Null selects the home category Constant.REST_HOME_CATEGORY_ID and then searchHome(); a
     * non-null id selects "categories/<catId>" and then init(catId).
     */
    String catId = null;
    LinearLayout progressbar;
    ViewSwitcher view2;
    /**
     * Shared by both fetch paths. Each path creates a new dialog and overwrites this field, so
     * hideProgress or the error listener closes whichever dialog was shown last.
     */
    ProgressDialog progressDialog;
    DownloadManager downloadManager;
    /**
     * Static, so it is shared by every instance. It is set in onCreateDialog and cleared on OK or
     * cancel.
     */
    public static boolean isDialogDisplayed = false;
    /******************** Request Manager *****************/
    RequestManager requestManager;
    /**
     * A new queue is created each time MainCategoryRest is constructed.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    /**
     * The title is stored in the argument Bundle as a string resource id. The listener is a plain
     * field set only through newInstance.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;
        public static MyAlertDialogFragment newInstance(int title, DialogClickListener clisten) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putInt("title", title);
            frag.setArguments(args);
            frag.listener = clisten;
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int title = getArguments().getInt("title");
             isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                // The callback runs first and the flag is cleared afterwards, so
                                // during okClicked the dialog still counts as displayed.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    listener.okClicked();
                                    isDialogDisplayed = false;
                                }
                            }
                    )
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            isDialogDisplayed = false;

        }
    }


    /**
     * All work happens in the constructor: creating an instance shows a non-cancelable progress
     * dialog and enqueues the GET. Volley delivers the listener callbacks on the main thread, so
     * they can touch views and customList directly.
     */
    class MainCategoryRest {
        public MainCategoryRest() {
            try {
                progressDialog = new ProgressDialog(CustomGridListActivity.this);
                progressDialog.setMessage("Loading map please wait...");
                progressDialog.setCancelable(false);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = null;
            // Building Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            try {
                // For example, catId "12" gives path "categories/12".
                String path = "categories/" + Constant.REST_HOME_CATEGORY_ID; //start categeory id
                if (catId != null) {// for subcats
                    path = "categories/" + catId;
                }
                parameters.put("agenttype", "android");
                // building the query string "key=value&key=value"
                StringBuilder builder = new StringBuilder();
                // Joins entries as key=value and puts '&' only between entries. With the single
                // agenttype entry the query is "agenttype=android", so the URL becomes "<api
                // base>/categories/12?agenttype=android".
                Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    builder.append(entry.getKey());
                    builder.append('=');
                    builder.append(entry.getValue());
                    if (entry.getKey().equals("name")) {
                        String value = entry.getValue();
                    }
                    if (iterator.hasNext()) {
                        builder.append('&');
                    }
                }
                String query = builder.toString();
                // If building the URL throws, url stays null and the request below is still
                // created with it.
                url = Constant.getString(R.string.magento_rest_api_url) + "/" + path + "?" + query;
                Log.d("volley home api", url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRequestQueue = Volley.newRequestQueue(CustomGridListActivity.this);
            mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The dialog is hidden before any branching, so it closes on every outcome of
                    // a delivered response.
                    hideProgress();
                    if (response != null) {
                        // A body that is exactly the text "401" is treated as "nothing to show",
                        // and the list is left unchanged.
                        if (response.equals("401")) {
                            Toast.makeText(CustomGridListActivity.this,
                                    "No Products to Display (401)", Toast.LENGTH_LONG)
                                    .show();
                        } else {

                            // deleteData runs before customList is cleared and the parser refills
                            // it.
                            deleteData();
                            // START_TIME and END_TIME are static fields in Constant. Here they
                            // bracket only the parse, e.g. 1000 and 1250 give a logged 250 ms.
                            Constant.START_TIME = System.currentTimeMillis();

                            customList.clear();   //Clearing arraylist

                            //Storing results in "customList"
                            JSONArray categoryItem = JSONParser.parseAndSaveCategories(CustomGridListActivity.this, response,
                                    catId, customList, null);
                            Constant.END_TIME = System.currentTimeMillis();

                            long timerequired = Constant.END_TIME - Constant.START_TIME;
                            Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
                            Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
                            Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timerequired);

                            // A null array from the parser means no categories, so neither init
                            // nor searchHome runs.
                            if (categoryItem != null) {
                                if (catId != null) {
                                    init(catId);
                                } else
                                    searchHome();
                            } else {
                                Toast.makeText(CustomGridListActivity.this,
                                        "No Products in this Category",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // A null body shows the no_data alert with this activity as its OK
                        // listener.
                        MyAlertDialogFragment.newInstance(
                                R.string.no_data, CustomGridListActivity.this)
                                .show(getSupportFragmentManager(), "dialog");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures dismiss the dialog directly instead of calling hideProgress, and
                    // customList keeps its previous contents.
                    Log.i(TAG, "Error :" + error.toString());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Please refresh page again",
                            Toast.LENGTH_SHORT).show();
                }
            }) {
                // JSON Content-Type and Accept headers are sent even though the request is a GET
                // with no body.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Accept", "application/json");
                    return headers;
                }
            };
            // 10000 ms initial timeout, one retry, and backoff multiplier 1.0. Volley adds timeout
            // × multiplier, so the retry waits up to 20000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
            mRequestQueue.add(mStringRequest);
        }
    }


    /**
     * AsyncTask form of the same load: onPreExecute shows the dialog on the UI thread,
     * doInBackground fetches, and onPostExecute repeats the Volley handler's branching and also
     * hides progressbar.
     */
    @SuppressLint("NewApi")
    class RetrieveMainCategoryREST extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(CustomGridListActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            if(progressDialog!=null){
                progressDialog.show();
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // This START_TIME measures the whole network phase, including the optional token
            // request.
            Constant.START_TIME = System.currentTimeMillis();
            // Building Parameters
            Map<String, String> parameters = new HashMap<String, String>();
            String str = "";
            // Posts the still-empty parameter map to the token endpoint and stores the two
            // returned values in prefs. If the reply is not JSON, or either key is missing,
            // getString throws before either value is saved, so the earlier stored values stay.
            if (Constant.ENABLE_DYNAMIC_ACCESS_TOKEN) {
                String urlToGetLatestAccessToken = "https://token-server.example/getaccesstoken.php";
                str = requestManager.postREST(urlToGetLatestAccessToken, parameters);
                JSONObject jsonObjectgetaccesstoken = null;
                try {
                    jsonObjectgetaccesstoken = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObjectgetaccesstoken != null) {
                    try {
                        String parm1 = jsonObjectgetaccesstoken.getString("magento_access_token_param1");
                        String parm2 = jsonObjectgetaccesstoken.getString("magento_access_token_param2");
                        Wellenix.getInstance().getPrefs().setAccessParam1(parm1);
                        Wellenix.getInstance().getPrefs().setAccessParam2(parm2);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                String url = "categories/" + Constant.REST_HOME_CATEGORY_ID; //start categeory id
                if (catId != null) {// for subcats
                    url = "categories/" + catId;
                }
                // A fresh DownloadManager is used per call with the relative category path. An
                // exception leaves response null, which leads to the no_data alert in
                // onPostExecute.
                downloadManager = new DownloadManager();
                parameters.put("agenttype", "android");
                response = downloadManager.requestJSON(url, parameters);
            } catch (Exception e) {
                e.printStackTrace();

            }
            Constant.END_TIME = System.currentTimeMillis();
            long timerequired = Constant.END_TIME - Constant.START_TIME;
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
            Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timerequired);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // progressbar is set to GONE only on this path. The Volley path only hides the dialog.
            progressbar.setVisibility(View.GONE);
            hideProgress();
            if (response != null) {
                if (response.equals("401")) {
                    Toast.makeText(CustomGridListActivity.this,
                            "No Products to Display (401)", Toast.LENGTH_LONG)
                            .show();
                } else {

                    deleteData();
                    Constant.START_TIME = System.currentTimeMillis();

                    customList.clear();   //Clearing arraylist

                    //Storing results in "customList"
                    JSONArray categoryItem = JSONParser.parseAndSaveCategories(CustomGridListActivity.this, response,
                            catId, customList, null);
                    Constant.END_TIME = System.currentTimeMillis();

                    long timerequired = Constant.END_TIME - Constant.START_TIME;
                    Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
                    Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
                    Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timerequired);


                    // Same outcome as the Volley path: init for a subcategory, searchHome for
                    // home, or a toast when parsing gave nothing.
                    if (categoryItem != null) {
                        if (catId != null)
                        {
                            init(catId);
                        } else
                            searchHome();
                    } else {
                        Toast.makeText(CustomGridListActivity.this,
                                "No Products in this Category",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                MyAlertDialogFragment.newInstance(
                        R.string.no_data, CustomGridListActivity.this)
                        .show(getSupportFragmentManager(), "dialog");
            }


        }
    }


    /**
     * Fetches the ids passed to execute one after another on a background thread.
     */
    class RetrieveBottomTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // The try wraps the whole loop, so the first exception skips every remaining id
                // and is only logged.
                for (String indexId : arg0) {
                    Log.d(TAG, "retB loop calling retrieveBottomProducts ");
                    retrieveBottomProducts(indexId);
                }


            } catch (Exception e) {
                Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs even if the loop failed, showing child index 1, the second view of the
            // switcher.
            view2.setDisplayedChild(1);
        }

    }


}
