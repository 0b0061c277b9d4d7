package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.CustomerArrayAdapter;
import in.wellenix.sellqwik.screens.sales.GalleryAdapter;
import in.wellenix.sellqwik.screens.sales.ImageLoadingUtils;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralFormActivity extends BaseActivity {
    boolean GPSEnabled_explicitly;
    String NotifyNo;
    ListView listView;
    ArrayList<String> dataItems;
    DatePickerDialog datePickerDialog;
    public TextView tv;
    ProgressDialog progressDialogUrl;
    String requesturl;
    String categoryId;
    TimePickerDialog timePickerDialog;
    public Object AutoCompleteTextView;
    EditText selected_edt_date_time;
    private int mDay;
    String path;
    String finalImageName;
    HashMap<View, Boolean> mandatoryfields;
    HashMap<String, String> urlParameters;
    HashMap<String, String> extraparameters;
    Boolean finishactivity;
    private static final int REQUEST_CODE_CLICK_IMAGE = 200;
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 700;
    private static final int SELECT_MULTIPLE_PICTURE = 300;
    private Uri imageUriimg;
    private File actualImage;
    private File compressedImage;
    private String selectedImagePath;
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;
    ArrayList<Tag> imageTags;
    private ImageLoadingUtils utils;
    int Videotiming;
    String[] all_path;
    String callOption;
    CharSequence[] colors;
    HashMap<String, String[]> dataMap;
    String date4;
    Typeface face;
    HorizontalListView gallery;
    GalleryAdapter galleryadapter;
    ImageLoader imageLoader;
    HashMap<String, String[]> imageurlmap;
    ImageView img;
    ImageView imgUpload;
    LinearLayout linearimage;
    ArrayList<ProductItem> listCustomer;
    private int mHour;
    int mHour1;
    private int mMinute;
    int mMinute1;
    private int mMonth;
    VideoView mVideoView;
    private int mYear;
    private int mseconds;
    String param_productId;
    LinearLayout progressbar;
    ImageView refresh_img;
    RequestManager requestManager;
    HorizontalListView selectedGallery;
    GalleryAdapter selectedGalleryadapter;
    ArrayList<String> selectedImageItems;
    ArrayList<String> selectedItems;
    Tag selectedTag;
    ArrayList<String> selectedVideoItems;
    ViewSwitcher selectedViewSwitcher;
    ImageView selectedimg;
    Tag tag;
    String time4;
    ArrayList<Tag> videoTags;
    HashMap<String, Boolean> viewChild;
    ViewSwitcher viewSwitcher;
    String TAG = GeneralFormActivity.class.getName();
    ArrayAdapter<String> adapter = null;
    CustomerArrayAdapter customeradapter = null;
    public String[] arraystr = null;
    ArrayList<String> imagename = new ArrayList<>();
    Bundle bundle = new Bundle();
    String image_param = null;
    String[] customerArray = {""};
    Boolean currentoperation = true;
    Boolean landscapeview = false;
    String order_mode = null;
    String request_type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setContentView(R.layout.general_form_layout);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        // Keeps the saved field values so the rebuilt form can refill them.
        if (savedInstanceState != null) {
            restoreLayoutState = savedInstanceState;
        }
        imageTags = new ArrayList<Tag>();

        videoTags = new ArrayList<>();

        requestManager = new RequestManager();

        face = Typeface.createFromAsset(getAssets(), "fonts/Lato_Regular.ttf");

        NotifyNo = getIntent().getStringExtra("reportUrl");

        param_productId = getIntent().getStringExtra("productid");

        finishactivity = getIntent().getBooleanExtra("finishactivity", false);

        order_mode = getIntent().getStringExtra("order_mode");

        isCheckIn = getIntent().getBooleanExtra("checkin", false);

        isCheckOut = getIntent().getBooleanExtra("checkout", false);

        request_type = getIntent().getStringExtra("request_type");

        categoryId = getIntent().getStringExtra("categoryid");

        // The parameters extra may be absent. getJsonReportUrl accepts null and then sends only
        // loginid and the skip fields.
        urlParameters = (HashMap<String, String>) getIntent().getSerializableExtra("parameters");

        extraparameters = (HashMap<String, String>) getIntent().getSerializableExtra("extraparameters");
        ll = (LinearLayout) findViewById(R.id.formlayout);

        saveLayoutState = new Bundle();

        dataMap = new HashMap<String, String[]>();

        utils = new ImageLoadingUtils(this);

        mandatoryfields = new HashMap<View, Boolean>();

        initImageLoader();

        // The form definition is fetched on every creation. Saved values are reapplied afterwards
        // from restoreLayoutState.
        getJsonReportUrl(NotifyNo, urlParameters);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The result of this check is not stored, so it has no effect on the form.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);

        service.isProviderEnabled(LocationManager.GPS_PROVIDER);


    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreLayoutState = savedInstanceState;
    }

    LinearLayout ll;
    Bundle restoreLayoutState;
    Bundle saveLayoutState;
    String tagName;

    /**
     * Saves each form field under its row index, so the text survives recreation. The rows are the
     * direct children of ll, and each row is expected to be a ViewGroup.
     */
    @Override
    public void onSaveInstanceState(Bundle saveState) {

        int linearLayout_count = ll.getChildCount();

        if (ll != null && ll.getChildCount() > 0) {

            for (int childIndex = 0; childIndex < linearLayout_count; childIndex++) {
                ViewGroup linearChild = (ViewGroup) ll.getChildAt(childIndex);
                for (int linearLayoutChilds = 0; linearLayoutChilds < linearChild.getChildCount(); linearLayoutChilds++) {
                    View textViewChild_new = linearChild.getChildAt(linearLayoutChilds);
                    // Class names are compared exactly, so subclasses of these widgets are skipped
                    // and not saved.
                    if (textViewChild_new != null && textViewChild_new.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView")) {
                        AutoCompleteTextView auto = (AutoCompleteTextView) textViewChild_new;
                        try {
                            // The key is the row index. If a row holds several text fields, the
                            // last one overwrites the earlier ones.
                            saveState.putString(String.valueOf(childIndex), auto.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (textViewChild_new != null && textViewChild_new.getClass().getName().equalsIgnoreCase("android.widget.EditText")) {
                        EditText text = (EditText) textViewChild_new;
                        try {
                            saveState.putString(String.valueOf(childIndex), text.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (textViewChild_new != null && textViewChild_new.getClass().getName().equalsIgnoreCase("android.widget.ImageView")) {
                        ImageView imgView = (ImageView) textViewChild_new;
                        try {
                            Tag tag = (Tag) imgView.getTag();
                            ArrayList<String> items = tag.getMediaItems();
                            if (items != null && items.size() > 0) {
                                String itemsvalue = null;
                                for (int itemCount = 0; itemCount < items.size(); itemCount++) {

                                    if (itemCount == 0) {
                                        itemsvalue = items.get(itemCount);
                                    } else {
                                        itemsvalue = itemsvalue + "," + items.get(itemCount);
                                    }

                                }
                                // Media values are stored under the tag's parameter name as a
                                // comma-joined list. For example, ["a.jpg", "b.jpg"] is saved as
                                // "a.jpg,b.jpg". An empty or null list saves nothing.
                                saveState.putString(tag.getParamtername(), itemsvalue);

                            }

                        } catch (Exception e) {
                            // An image view without a Tag, or with another tag type, ends up here
                            // and is skipped.
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        super.onSaveInstanceState(saveState);
    }

    Boolean isCheckIn, isCheckOut;

    /**
     * The form is reloaded when the last operation did not finish, and again in skip mode. Both
     * can be true, which starts two requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!currentoperation) {
            getJsonReportUrl(NotifyNo, urlParameters);
        }
        if (Wellenix.getInstance().getPrefs().getSkip()) {
            getJsonReportUrl(NotifyNo, urlParameters);
        }
    }

    /**
     * Builds the query string for the form definition request and starts it in the background. It
     * always begins with loginid, so every later parameter is joined with a leading '&'.
     */
    private void getJsonReportUrl(String url, HashMap<String, String> urlParameters) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());

        // The selected customer is sent only in skip mode and only when one has been stored.
        if (Wellenix.getInstance().getPrefs().getSkip() && Wellenix.getInstance().getPrefs().getSelectedCustomerID() != null) {
            stringBuffer.append("&selectedcustomerid=" + Wellenix.getInstance().getPrefs().getSelectedCustomerID());
            // The skip flag is added only when the URL does not already contain "skip", so the
            // parameter is not sent twice.
            if (url != null && !url.contains("skip")) {
                stringBuffer.append("&skip=" + Wellenix.getInstance().getPrefs().getSkip());
            }
        }

        if (urlParameters != null) {
            Iterator<Map.Entry<String, String>> iterator = urlParameters.entrySet().iterator();
            HashMap<String, String> encodedParameters = new HashMap<String, String>();
            while (iterator.hasNext()) {

                Map.Entry<String, String> value = (Map.Entry<String, String>) iterator.next();
                stringBuffer.append("&" + value.getKey() + "=" + value.getValue());
                // Removing each entry empties the caller's map, and that map is the urlParameters
                // field. Any later reload from onResume therefore sends only loginid and the skip
                // fields.
                iterator.remove();
            }
        }

        String dat = null;
        if (stringBuffer != null) {
            dat = stringBuffer.toString();
        }
        if (dat == null) {
            dat = "";
        }

        long startTimeJsonUrl = System.currentTimeMillis();

        if (Wellenix.getInstance().isInternetAvailable()) {

            // Runs on the shared thread pool rather than the default serial executor, so this
            // request does not wait behind other AsyncTasks.
            new RetrieveJsonReportUrl(url, dat).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // With no connection, no request is made and only the dialog is shown.
            showMyDialog(R.string.no_internet);
        }

    }

    ProgressDialog progressDialog;

    /**
     * Sends the form parameters and returns the raw response text, or null if the connection or
     * read fails.
     */
    private String postM(String furl, Map<String, String> data) {
        URL url;
        try {
            try {
                url = new URL(furl);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + furl);
            }
            StringBuilder bodyBuilder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = iterator.next();

                bodyBuilder.append(param.getKey()).append('=')
                        .append(param.getValue());
                if (param.getKey().equals("name")) {
                    String value = param.getValue();
                }
                if (iterator.hasNext()) {
                    bodyBuilder.append('&');
                }
            }
            String body = bodyBuilder.toString();

            // The body is put into the URL as well as written as the request body. furl is
            // expected to already carry a query string, since the body is joined with '&'. For
            // example, furl "x?a=1" and data {b=2} give "x?a=1&b=2&appversion=...&agent_type=...".
            String final_url = furl + "&" + body;
            String request = final_url + "&appversion=" + Constant.APPVERSION + "&agent_type=" + Constant.AGENT_TYPE;
            // Keeps the last full request URL in a field.
            requesturl = request;
            try {
                url = new URL(request);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + request);
            }

            // Uses the platform default charset. No value is URL-encoded, so values containing '&'
            // or '=' change how the server splits the parameters.
            byte[] bytes = body.getBytes();

            String responseValue = null;
            HttpURLConnection con = null;

            try {
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setUseCaches(false);
                // The fixed length must equal bytes.length exactly. Writing fewer or more bytes
                // makes the stream throw.
                con.setFixedLengthStreamingMode(bytes.length);
                con.setRequestMethod("GET");
                con.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = con.getOutputStream();
                out.write(bytes);
                out.close();

                int status = con.getResponseCode();

                InputStream input = con.getInputStream();

                if (input != null) {
                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                    int b;
                    while ((b = input.read()) != -1) {
                        responseBytes.write(b);
                    }
                    byte[] msgBytes = responseBytes.toByteArray();

                    responseValue = new String(msgBytes);
                    try {

                        // The response is only checked here. A JSONException is logged, and the
                        // raw text is still returned.
                        new JSONObject(new String(msgBytes));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responseValue != null) {
                        // Newlines, carriage returns and spaces are all removed when the text has
                        // line breaks, unless it contains "&quot;". In that case it is left as is,
                        // so spaces inside quoted text are not lost. For example, "{\n \"a\":1}"
                        // becomes "{\"a\":1}".
                        if ((responseValue.contains("\n") || responseValue.contains("\r")) && !responseValue.contains("&quot;")) {
                            responseValue = responseValue.replaceAll("[\n\r ]", "");
                        }

                    }
                    hideProgress();

                }

                // These checks run after getInputStream. For error statuses that call throws an
                // IOException first, so these dialogs are reached only when it does not.
                if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                    showMyDialog(R.string.invalid_request);
                } else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                    showMyDialog(R.string.user_not_exist);
                } else if (status == HttpURLConnection.HTTP_NOT_AUTHORITATIVE) {
                    showMyDialog(R.string.already_login);
                }

            } catch (IOException e) {
                e.printStackTrace();

                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (con != null) {
                    con.disconnect();

                    hideProgress();
                }
            }

            return responseValue;
        } catch (Throwable thrown) {
            // Any checked exception escapes unwrapped, including the IllegalArgumentException for
            // a malformed URL.
            throw rethrow$(thrown);
        }
    }

    /**
     * Safe to call repeatedly. The field is cleared after dismissal, so later calls do nothing.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Sends the parameters and returns the JSON object stored under the last key of the response's
     * top-level object. It returns null on an IO failure, on invalid JSON, or when the body is
     * just one of the status strings checked below.
     */
    private JSONObject post(String furl, Map<String, String> data, String attachmentVal, String filepath) {
        URL url;
        try {
            url = new URL(furl);
            // This string is built but never used. The request goes to furl without appversion or
            // agent_type.
            String request = furl + "&appversion=" + Constant.APPVERSION + "&agent_type=" + Constant.AGENT_TYPE;


        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + furl);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();

            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (param.getKey().equals("name")) {
                String value = param.getValue();
            }
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.e(TAG, "Rest Posting '" + body + "' to " + url);

        byte[] bytes = body.getBytes();

        HttpURLConnection con = null;
        JSONObject json = null;

        try {

            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setFixedLengthStreamingMode(bytes.length);
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(bytes);
            out.close();

            int status = con.getResponseCode();

            Log.e(TAG, "Rest status : " + status);

            InputStream input = con.getInputStream();

            if (input != null) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                int b;

                while ((b = input.read()) != -1) {
                    responseBytes.write(b);
                }
                byte[] msgBytes = responseBytes.toByteArray();
                Log.e(TAG, "Rest msgBytes : " + msgBytes);
                Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());

                String message = new String(msgBytes);
                Log.e(TAG, "Rest message : " + message);

                hideProgress();
                // The server can answer with a bare status code as text. These are treated as "no
                // data", not parsed.
                if (message.equals("203") || message.equals("403") || message.equals("404") || message.equals("204") || message.equals("202")) {
                    json = null;
                } else {
                    Log.e(TAG, "Rest setting group id " + message);
                    Log.e(TAG, "Rest json Wellenix.getInstance().isJSONValid(message) " + Wellenix.getInstance().isJSONValid(message));
                    try {
                        if (Wellenix.getInstance().isJSONValid(message)) {
                            Log.e(TAG, "Rest json is Started ............. ");
                            // The customer list is replaced with an empty list whenever the body
                            // is valid JSON, even though nothing is added to it here.
                            listCustomer = new ArrayList<ProductItem>();
                            JSONObject jsonobj = new JSONObject(message);
                            Iterator<String> iterator1 = jsonobj.keys();
                            // keeps the object of the last key
                            while (iterator1.hasNext()) {
                                String dat = iterator1.next();
                                // getJSONObject throws if a value is not an object. The catch
                                // below then leaves json as whatever earlier keys set.
                                json = jsonobj.getJSONObject(dat);
                            }
                        }

                    } catch (JSONException excp) {
                        Log.e(TAG, "Rest json exception  " + excp.getMessage());
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            hideProgress();
        } finally {
            if (con != null) {
                con.disconnect();
                hideProgress();
            }
        }

        return json;
    }


    /**
     * Can be called from any thread. The dialog is always built on the UI thread.
     */
    private void showMyDialog(final int msgId) {

        try {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    isDialogDisplayed = true;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(GeneralFormActivity.this, android.R.style.Theme_Dialog));

                    LinearLayout linearContainer = new LinearLayout(GeneralFormActivity.this);
                    linearContainer.setOrientation(LinearLayout.VERTICAL);
                    linearContainer.setMinimumHeight(30);
                    linearContainer.setMinimumWidth(100);
                    TextView txtMsg = new TextView(GeneralFormActivity.this);
                    txtMsg.setText(getResources().getString(msgId));
                    txtMsg.setTextSize(20);
                    txtMsg.setTextColor(getResources().getColor(R.color.actionbar_text));
                    txtMsg.setPadding(5, 5, 5, 5);
                    linearContainer.addView(txtMsg);

                    alertDialogBuilder.setView(linearContainer);

                    alertDialogBuilder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Pressing OK always leaves this form for the home screen,
                                    // whatever the message was.
                                    Wellenix.getInstance().startHomeActivity(GeneralFormActivity.this, Wellenix.getInstance().getSessionId(), false);
                                    isDialogDisplayed = false;
                                }
                            });

                    // show() returns a dialog that is already showing, so the second call has no
                    // further effect.
                    AlertDialog alertDialog = alertDialogBuilder.show();
                    alertDialog.show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


}
