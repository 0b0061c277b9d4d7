package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.AutoArrayAdapter;
import in.wellenix.sellqwik.screens.adapters.CustomerArrayAdapter;
import in.wellenix.sellqwik.screens.sales.CustomGallery;
import in.wellenix.sellqwik.screens.sales.GalleryAdapter;
import in.wellenix.sellqwik.screens.sales.ImageLoadingUtils;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Tag;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form screen that attaches images, camera shots, PDFs and videos to form fields. It builds upload
 * parameters from the attachments, or queues the form while offline. Attachment state is kept per
 * field in a Tag, and the selected* fields point at the Tag picked most recently.
 *
 * Screen that loads a server-defined form, sends its values back, and sends the user on according
 * to the server's response code.
 */
public class GeneralFormActivity extends BaseActivity {
    boolean GPSEnabled_explicitly;
    String NotifyNo;
    ListView listView;
    ArrayList<String> dataItems;
    DatePickerDialog datePickerDialog;
    public TextView tv;
    ProgressDialog progressDialogUrl;
    /**
     * Set by postM to the full request URL it builds, query string included, before the request is
     * sent, so it holds the URL even when the request fails.
     */
    String requesturl;
    String categoryId;
    TimePickerDialog timePickerDialog;
    public Object AutoCompleteTextView;
    EditText selected_edt_date_time;
    private int mDay;
    String path;
    String finalImageName;
    HashMap<View, Boolean> mandatoryfields;
    /**
     * Extra query parameters from the "parameters" intent extra, possibly null; getJsonReportUrl
     * appends each pair to the form request on every load.
     */
    HashMap<String, String> urlParameters;
    /**
     * Pairs from the "extraparameters" intent extra, merged last into a default submission, so
     * they replace form values that share a key.
     */
    HashMap<String, String> extraparameters;
    Boolean finishactivity;
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult;
     * REQUEST_PICK_FILE belongs to the PDF picker.
     */
    private static final int REQUEST_CODE_CLICK_IMAGE = 200;
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 700;
    private static final int SELECT_MULTIPLE_PICTURE = 300;
    /**
     * File Uri given to the camera as EXTRA_OUTPUT; onActivityResult decodes the photo from it
     * when the result carries no thumbnail.
     */
    private Uri imageUriimg;
    private File actualImage;
    private File compressedImage;
    private String selectedImagePath;
    private static final float maxHeight = 1280.0f;
    private static final float maxWidth = 1280.0f;
    /**
     * One Tag per captureimage field, rebuilt on each displayForm; uploading, offline caching and
     * the mandatory-image check all walk this list in form order.
     */
    ArrayList<Tag> imageTags;
    private ImageLoadingUtils utils;
    /**
     * Duration from the last video element drawn, passed to the camera as EXTRA_DURATION_LIMIT
     * whenever a clip is recorded.
     */
    int Videotiming;
    /**
     * Paths from the latest pick or capture, overwritten by each onActivityResult branch.
     */
    String[] all_path;
    String callOption;
    /**
     * Labels of the attach dialog; its click handler reads them back by index, so the array must
     * match the list the dialog shows.
     */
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
    /**
     * Video view of the last video element built; onActivityResult plays each newly captured clip
     * there.
     */
    VideoView mVideoView;
    private int mYear;
    private int mseconds;
    String param_productId;
    LinearLayout progressbar;
    ImageView refresh_img;
    RequestManager requestManager;
    HorizontalListView selectedGallery;
    GalleryAdapter selectedGalleryadapter;
    /**
     * Media list of the image field picked in onFileAttach; ImageCompressionAsyncTask captures
     * this list when it is constructed and appends compressed paths to it.
     */
    ArrayList<String> selectedImageItems;
    ArrayList<String> selectedItems;
    /**
     * Field Tag most recently chosen through onFileAttach or captureVideoIntent; onActivityResult
     * and the compression task store their results into it.
     */
    Tag selectedTag;
    /**
     * Video path list of the chosen video field; it is the same list object the Tag holds, so
     * adding a path here also updates the Tag.
     */
    ArrayList<String> selectedVideoItems;
    ViewSwitcher selectedViewSwitcher;
    // Image Settings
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
    /**
     * Shared by every ImageCompressionAsyncTask, whose String onPostExecute overwrites its
     * FILE_PATH and fromGallery entries.
     */
    Bundle bundle = new Bundle();
    /**
     * Parameter name of the last captureimage element drawn.
     */
    String image_param = null;
    String[] customerArray = {""};
    /**
     * False once a form button has been pressed, true again when an attach button is pressed;
     * onResume reads it to decide whether to reload the form.
     */
    Boolean currentoperation = true;
    Boolean landscapeview = false;
    String order_mode = null;
    /**
     * Intent extra sent as the "request" parameter when a default submission includes a location
     * field.
     */
    String request_type = null;

    /**
     * Reads the launch extras, prepares the shared lists and image loader, and starts the first
     * form load; the form itself is drawn later on the UI thread from
     * RetrieveJsonReportUrl.onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setContentView(R.layout.general_form_layout);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        // On recreation the saved bundle is kept so displayForm can refill fields; on a first
        // start restoreLayoutState stays null, displayForm's lookups throw inside their catch
        // blocks, and fields start empty.
        if (savedInstanceState != null) {
            restoreLayoutState = savedInstanceState;
        }
        // The lists start empty here so submission and caching code sees empty lists rather than
        // null before the first form arrives; displayForm replaces them.
        imageTags = new ArrayList<Tag>();

        videoTags = new ArrayList<>();

        requestManager = new RequestManager();

        face = Typeface.createFromAsset(getAssets(), "fonts/Lato_Regular.ttf");

        // reportUrl names the form to load; the same value keys the cached copy and forms the
        // update URL in UpdateGeneralFormUrl.
        NotifyNo = getIntent().getStringExtra("reportUrl");

        param_productId = getIntent().getStringExtra("productid");

        finishactivity = getIntent().getBooleanExtra("finishactivity", false);

        order_mode = getIntent().getStringExtra("order_mode");

        isCheckIn = getIntent().getBooleanExtra("checkin", false);

        isCheckOut = getIntent().getBooleanExtra("checkout", false);

        request_type = getIntent().getStringExtra("request_type");

        categoryId = getIntent().getStringExtra("categoryid");

        // Both maps arrive as Serializable extras and are null when the starter did not send them;
        // the code reading them checks for null.
        urlParameters = (HashMap<String, String>) getIntent().getSerializableExtra("parameters");

        extraparameters = (HashMap<String, String>) getIntent().getSerializableExtra("extraparameters");
        ll = (LinearLayout) findViewById(R.id.formlayout);

        saveLayoutState = new Bundle();

        dataMap = new HashMap<String, String[]>();

        utils = new ImageLoadingUtils(this);

        mandatoryfields = new HashMap<View, Boolean>();

        // Runs before the first load so imageLoader is already set when displayForm hands it to
        // each GalleryAdapter.
        initImageLoader();

        getJsonReportUrl(NotifyNo, urlParameters);

    }

    @Override
    protected void onStart() {
        super.onStart();
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);

        service.isProviderEnabled(LocationManager.GPS_PROVIDER);


    }

    /**
     * Only keeps the bundle; fields are refilled when displayForm next draws the form, using the
     * keys written by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreLayoutState = savedInstanceState;
    }

    LinearLayout ll;
    Bundle restoreLayoutState;
    Bundle saveLayoutState;
    String tagName;

    /**
     * Saves entered text under the row's index in ll and each image field's items under its
     * parameter name, the keys displayForm reads back. Text typed in the third row is stored under
     * "2", and an image field "photo" holding a.jpg and b.jpg is stored as photo = "a.jpg,b.jpg".
     */
    @Override
    public void onSaveInstanceState(Bundle saveState) {

        int linearLayout_count = ll.getChildCount();

        if (ll != null && ll.getChildCount() > 0) {

            for (int childIndex = 0; childIndex < linearLayout_count; childIndex++) {
                // Every row added by displayForm is an inflated ViewGroup, so the cast holds; only
                // the row's direct children are examined.
                ViewGroup linearChild = (ViewGroup) ll.getChildAt(childIndex);
                for (int linearLayoutChilds = 0; linearLayoutChilds < linearChild.getChildCount(); linearLayoutChilds++) {
                    View textViewChild_new = linearChild.getChildAt(linearLayoutChilds);
                    // Types are checked with instanceof, so compat subclasses of these widgets are
                    // saved too.
                    if (textViewChild_new instanceof AutoCompleteTextView) {
                        AutoCompleteTextView auto = (AutoCompleteTextView) textViewChild_new;
                        try {
                            // A row with two text children keeps only the later one's text, since
                            // both use the row index as key.
                            saveState.putString(String.valueOf(childIndex), auto.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (textViewChild_new instanceof EditText) {
                        EditText text = (EditText) textViewChild_new;
                        try {
                            saveState.putString(String.valueOf(childIndex), text.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (textViewChild_new instanceof ImageView) {
                        ImageView imgView = (ImageView) textViewChild_new;
                        try {
                            // An ImageView whose tag is null or not a Tag throws here and is
                            // skipped through the catch; one whose Tag has no items writes
                            // nothing.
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
                                saveState.putString(tag.getParamtername(), itemsvalue);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        // super runs last, after the form keys are in the bundle.
        super.onSaveInstanceState(saveState);
    }

    Boolean isCheckIn, isCheckOut;
    boolean firstResume = true;

    /**
     * The form is reloaded when the last operation did not finish, or in skip mode, at most once
     * per resume. The first resume is skipped, since onCreate has just loaded the form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else if (!currentoperation) {
            getJsonReportUrl(NotifyNo, urlParameters);
        } else if (Wellenix.getInstance().getPrefs().getSkip()) {
            getJsonReportUrl(NotifyNo, urlParameters);
        }
    }

    /**
     * Builds the query text for the form request and starts RetrieveJsonReportUrl. For login id 7,
     * no skip mode and parameters {a=1}, the text is "loginid=7&a=1"; values go in without URL
     * encoding, so callers must pass values that are already safe in a query string.
     */
    private void getJsonReportUrl(String url, HashMap<String, String> urlParameters) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("loginid=" + Wellenix.getInstance().getPrefs().getCustomerID());

        // In skip mode with a selected customer, that customer is sent too, and skip=true is added
        // only when the form name does not already contain "skip", which keeps the key from
        // appearing twice.
        if (Wellenix.getInstance().getPrefs().getSkip() && Wellenix.getInstance().getPrefs().getSelectedCustomerID() != null) {
            stringBuffer.append("&selectedcustomerid=" + Wellenix.getInstance().getPrefs().getSelectedCustomerID());
            if (url != null && !url.contains("skip")) {
                stringBuffer.append("&skip=" + Wellenix.getInstance().getPrefs().getSkip());
            }
        }

        if (urlParameters != null) {
            Iterator<Map.Entry<String, String>> iterator = new HashMap<String, String>(urlParameters).entrySet().iterator();
            HashMap<String, String> encodedParameters = new HashMap<String, String>();
            while (iterator.hasNext()) {

                Map.Entry<String, String> entry = iterator.next();
                stringBuffer.append("&" + entry.getKey() + "=" + entry.getValue());
                // Entries are removed from a copy, so the caller's map keeps them for later
                // reloads from onResume.
                iterator.remove();
            }
        }

        String allParameters = null;
        if (stringBuffer != null) {
            allParameters = stringBuffer.toString();
        }
        if (allParameters == null) {
            allParameters = "";
        }

        long startTimeJsonUrl = System.currentTimeMillis();

        // Offline, only a dialog is shown, whose OK button calls startHomeActivity; the copy
        // cached by checkdata is used only when a request runs and returns nothing.
        if (Wellenix.getInstance().isInternetAvailable()) {

            // The thread-pool executor lets this load run beside other tasks instead of queuing
            // behind them on the default serial executor.
            new RetrieveJsonReportUrl(url, allParameters).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showMyDialog(R.string.no_internet);
        }

    }

    ProgressDialog progressDialog;

    /**
     * Sends the pairs in data to furl and returns the reply text, or null when no body was read.
     * Each value is URL-encoded and the pairs are appended to furl after "&", so furl must already
     * hold a query; the same text is also written as the body. For furl "u.php?a=1" and data {b="c
     * d"} the request goes to "u.php?a=1&b=c+d&appversion=...&agent_type=...". Checked exceptions
     * leave through rethrow unchecked.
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
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                if (param.getKey().equals("name")) {
                    String value = param.getValue();
                }
                if (iterator.hasNext()) {
                    bodyBuilder.append('&');
                }
            }
            String body = bodyBuilder.toString();

            String final_url = furl + "&" + body;
            String request = final_url + "&appversion=" + Constant.APPVERSION + "&agent_type=" + Constant.AGENT_TYPE;
            requesturl = request;
            try {
                url = new URL(request);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("invalid url: " + request);
            }

            // Uses the platform default charset. Each value was URL-encoded above, so '&' or '='
            // inside a value stays part of that value.
            byte[] bytes = body.getBytes();

            String responseValue = null;
            HttpURLConnection con = null;

            try {
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setUseCaches(false);
                // Fixed-length mode sends the body in one piece with a Content-Length header
                // instead of chunked encoding.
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
                    // The reply is read one byte at a time into memory and decoded with the
                    // platform default charset.
                    while ((b = input.read()) != -1) {
                        responseBytes.write(b);
                    }
                    byte[] msgBytes = responseBytes.toByteArray();

                    responseValue = new String(msgBytes);
                    try {

                        // Parsing only checks the reply; text that is not JSON is still returned.
                        new JSONObject(new String(msgBytes));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (responseValue != null) {
                        // Newlines and carriage returns are removed and the ends trimmed when the
                        // text has line breaks, unless it contains "&quot;". Spaces inside values
                        // are kept. For example, "{\n \"a\":1}" becomes "{ \"a\":1}".
                        if ((responseValue.contains("\n") || responseValue.contains("\r")) && !responseValue.contains("&quot;")) {
                            responseValue = responseValue.replaceAll("[\n\r]", "").trim();
                        }

                    }
                    // hideProgress is also called from this background thread; it dismisses and
                    // clears progressDialog at most once.
                    hideProgress();

                }

                // The status codes picked out here show a dialog whose OK button calls
                // startHomeActivity; any reply text already read is still returned.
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
                // The finally block disconnects and clears the progress dialog whenever a
                // connection was opened.
                if (con != null) {
                    con.disconnect();

                    hideProgress();
                }
            }

            return responseValue;
        } catch (Throwable thrown) {
            // rethrow passes any exception on unchanged and unchecked, including the
            // IllegalArgumentException for a malformed URL; UpdateStatus and UpdateGeneralFormUrl
            // catch it and return null.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws a checked exception without declaring it: the cast to T is erased, so the compiler
     * treats ex as unchecked, and the RuntimeException return type lets callers write "throw
     * rethrow(e)" so their flow analysis ends there. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

    /**
     * Setting the field to null after dismissing makes a second call, such as one from a finally
     * block, a no-op.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fetches a form definition: data goes as the request body to furl, which already carries the
     * query, and the inner object of the reply is returned. Values are not URL-encoded here,
     * unlike postM. The reply {"f":{...}} yields the object under "f". Null comes back for the
     * bare codes listed below, for text that is not valid JSON, and after an IOException.
     */
    private JSONObject post(String furl, Map<String, String> data, String attachmentVal, String filepath) {
        URL url;
        try {
            url = new URL(furl);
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
                // A reply that is just one of these codes counts as no form, so
                // RetrieveJsonReportUrl falls back to the cached copy.
                if (message.equals("203") || message.equals("403") || message.equals("404") || message.equals("204") || message.equals("202")) {
                    json = null;
                } else {
                    Log.e(TAG, "Rest setting group id " + message);
                    Log.e(TAG, "Rest json Wellenix.getInstance().isJSONValid(message) " + Wellenix.getInstance().isJSONValid(message));
                    try {
                        if (Wellenix.getInstance().isJSONValid(message)) {
                            Log.e(TAG, "Rest json is Started ............. ");
                            listCustomer = new ArrayList<ProductItem>();
                            JSONObject jsonobj = new JSONObject(message);
                            Iterator<String> iterator1 = jsonobj.keys();
                            // keeps the object of the last key
                            while (iterator1.hasNext()) {
                                // If a later key's value is not an object, getJSONObject throws
                                // and the loop stops, so json keeps the object of the last key
                                // read before it; for {"a":{...},"b":"x"} the result is the object
                                // under "a".
                                String key = iterator1.next();
                                json = jsonobj.getJSONObject(key);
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
     * May be called from background tasks, so the dialog is built on the UI thread. Its OK button
     * calls startHomeActivity with the current session id and clears isDialogDisplayed.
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

                                    Wellenix.getInstance().startHomeActivity(GeneralFormActivity.this, Wellenix.getInstance().getSessionId(), false);
                                    isDialogDisplayed = false;
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.show();
                    alertDialog.show();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
    /**
     * Remembers which image field the picker result belongs to and offers the choices that field
     * allows. The Tag's gallery, adapter, switcher, image view and media list are copied into the
     * selected* fields because onActivityResult only receives a request code; when v or its tag is
     * null the previous selection stays.
     */
    public void onFileAttach(View v, Boolean isImage, Boolean isPDF) {
        if (v != null && v.getTag() != null) {
            selectedTag = (Tag) v.getTag();
            selectedGallery = selectedTag.getGallery();
            selectedGalleryadapter = selectedTag.getGalleryAdapter();
            selectedViewSwitcher = selectedTag.getViewSwitcher();
            selectedimg = selectedTag.getDisplayImage();
            selectedImageItems = selectedTag.getMediaItems();
        }
        // The choices follow the field's flags: gallery and PDF both on gives three, gallery alone
        // gives IMAGE and CAMERA, and any other mix, including PDF without gallery, gives CAMERA
        // only.
        if (isImage && isPDF) {
            colors = new CharSequence[]{"IMAGE", "CAMERA", "PDF"};
        } else if (isImage) {
            colors = new CharSequence[]{"IMAGE", "CAMERA"};
        } else {
            colors = new CharSequence[]{"CAMERA"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("ADD IMAGE");

        builder.setItems(colors, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String temp = colors[which].toString();
                // == compares references; it matches because the labels and these constants are
                // the same string literals, which Java interns.
                if (temp != null && temp == "PDF") {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select PDF"), REQUEST_PICK_FILE);


                } else if (temp != null && temp == "IMAGE") {
                    selectedViewSwitcher.setVisibility(View.VISIBLE);
                    selectedGallery.setVisibility(View.VISIBLE);
                    // This custom action is answered by a picker that returns the chosen paths in
                    // the "all_path" string-array extra read by onActivityResult.
                    Intent intent = new Intent("wellenix.ACTION_MULTIPLE_PICK");
                    startActivityForResult(intent, SELECT_MULTIPLE_PICTURE);
                } else if (temp != null && temp == "CAMERA") {
                    selectedViewSwitcher.setVisibility(View.VISIBLE);
                    // The cast keeps only the low 32 bits of the millisecond count, so the
                    // Timestamp text serves only to vary the file name.
                    int millis = (int) System.currentTimeMillis();
                    Timestamp ts = new Timestamp(millis);
                    String ts1 = ts.toString();

                    // The photo file sits at the external storage root; its Uri stays in
                    // imageUriimg for the fallback decode in onActivityResult.
                    String filePath = Environment.getExternalStorageDirectory().getPath() + "/IMG" + ts1 + ".jpg";
                    imageUriimg = Uri.fromFile(new File(filePath));

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriimg);
                    try {
                        startActivityForResult(intent, REQUEST_CODE_CLICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        builder.show();


    }
    /**
     * Dispatches on the request code and puts each result into the field chosen earlier through
     * the selected* fields. Camera and gallery images are listed at once by their uncompressed
     * paths, while the compressed copies reach the Tag later from ImageCompressionAsyncTask, so
     * the file uploaded is not the one listed in the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Rest onActivityResult ");
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request code 102 is passed straight up to this screen's caller and the
        // screen closes.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }else if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK){

            Log.d(TAG,"Inside onActivityResult REQUEST_VIDEO_CAPTURE     "+requestCode);
            Uri videoUri = data.getData();
            Log.d(TAG,"Inside onActivityResult videoUri       "+videoUri);
            String selectedVideoPath = null;
            if (videoUri!= null) {
                try {
                    // getPath resolves the media store data column to a file path; if it throws,
                    // the clip is not added, yet the view below still plays it.
                    selectedVideoPath =  getPath(videoUri);
                    File fileEnd = new File(videoUri.getPath());
                    // getTotalSpace reports the size of the partition holding the file, not of the
                    // clip; these values and the mkdirs outcome are only logged.
                    long fileSizeInBytes = fileEnd.getTotalSpace();
                    Log.d(TAG,"space  "+fileSizeInBytes);

                    File video = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/"+Constant.APP_NAME+"/media/videos");

                    video.getPath();
                    try {
                        boolean success = video.mkdirs();
                        Log.d(TAG,"fpath dir "+success);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG,"Inside onActivityResult try selectedVideoPath       "+selectedVideoPath);
                    fileEnd = new File(selectedVideoPath);
                    fileSizeInBytes = fileEnd.getTotalSpace();
                    Log.d(TAG,"space 1 "+fileSizeInBytes);

                    // selectedVideoItems is the list captureVideoIntent took from the Tag, so the
                    // path reaches the Tag here; setvidMediaItems below hands the same list back.
                    selectedVideoItems.add(selectedVideoPath);
                    Log.d(TAG,"Inside onActivityResult try selectedVideoPath added to selectedVideoItems      "+selectedVideoPath);

                } catch (Exception ex) {
                    Log.d(TAG,"Inside onActivityResult catch     "+ex.getMessage());
                    ex.printStackTrace();
                }
            }

            Log.d(TAG,"Inside onActivityResult selectedTag     "+selectedTag);
            if(selectedTag != null){
                selectedTag.setvidMediaItems(selectedVideoItems);
            }
            MediaController mediaController = new MediaController(this);
            // The clip plays in mVideoView, the view of the last video element built.
            mVideoView.setMediaController(mediaController);
            mVideoView.setVideoURI(videoUri);
            mVideoView.setZOrderOnTop(true);

            mVideoView.start();
        }else if (requestCode == REQUEST_CODE_CLICK_IMAGE && resultCode == RESULT_OK) {
            Bitmap thumbnail = null;
            Boolean flagchange = true;
            try {

                // The "data" extra holds a small bitmap only when the camera app returns one; with
                // EXTRA_OUTPUT given it is usually absent, and the full photo is decoded from
                // imageUriimg instead.
                thumbnail = (Bitmap) data.getExtras().get("data");
            } catch (Exception e) {
                e.printStackTrace();
            }


            Uri tempUri = null;
            if (thumbnail != null) {
                // getImageUri inserts the bitmap into the media store and returns its content Uri,
                // which getPath turns into a file path; if the insert fails, bitmapToUriConverter
                // writes a 200 by 200 copy to app storage instead.
                tempUri = getImageUri(this, thumbnail);
            } else {
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(
                            imageUriimg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap capturedImage = BitmapFactory
                        .decodeStream(imageStream);
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                tempUri = getImageUri(this,
                        capturedImage);
            }
            if (tempUri != null) {
                try {
                    selectedImagePath = getPath(tempUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    selectedImagePath = bitmapToUriConverter(thumbnail)
                            .getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            all_path = new String[]{selectedImagePath};
            ArrayList<CustomGallery> galleryItems = new ArrayList<>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                galleryItems.add(item);
            }
            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = galleryItems.get(i).sdcardPath;
                String path = all_path[i];

            }

            // Passing true for fromGallery makes the task's String onPostExecute decode the
            // compressed file into selectedimg.
            ImageCompressionAsyncTask compressionTask = new ImageCompressionAsyncTask(true,  all_path, thumbnail, flagchange,selectedTag,false);
            // Compression runs in the background, and the Tag's media list is set when it
            // finishes. flagchange true marks input that came from the camera.
            compressionTask.execute("");
            // The gallery lists the uncompressed path right away; each step is wrapped separately
            // so a failure in one still lets the next run.
            try {
                selectedGalleryadapter.addAll(galleryItems);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                selectedGalleryadapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                selectedGallery
                        .setAdapter(selectedGalleryadapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (requestCode == SELECT_MULTIPLE_PICTURE && resultCode == RESULT_OK) {
            Boolean flagchange = false;
            selectedGallery.setVisibility(View.VISIBLE);
            selectedimg.setVisibility(View.VISIBLE);
            // The picker must fill "all_path"; each entry becomes one gallery item and one
            // compression input.
            all_path = data.getStringArrayExtra("all_path");
            ArrayList<CustomGallery> galleryItems = new ArrayList<>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                galleryItems.add(item);
            }
            for (int i = 0; i < all_path.length; i++) {
                all_path[i] = galleryItems.get(i).sdcardPath;
                String path = all_path[i];

            }

            for (int i = 0; i < all_path.length; i++) {

            }
            // Gallery picks pass false for fromGallery, so onPostExecute only switches the view,
            // and false for the camera flag.
            ImageCompressionAsyncTask compressionTask = new ImageCompressionAsyncTask(false, all_path, null, flagchange,selectedTag,false);
            compressionTask.execute("");

            selectedViewSwitcher.setDisplayedChild(0);
            selectedGalleryadapter.addAll(galleryItems);

            selectedGallery.setAdapter(selectedGalleryadapter);

            selectedGalleryadapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK) {

            // all_path has exactly one entry here, so the outer loop runs once and starts one
            // task, with the PDF flag set so the path is stored without compression.
            all_path = getPDFPath(data.getData());
            Log.d("Path", "path" + all_path);

            ArrayList<CustomGallery> galleryItems = new ArrayList<CustomGallery>();
            for (String string : all_path) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = string;
                galleryItems.add(item);

                for (int i = 0; i < all_path.length; i++) {
                    all_path[i] = galleryItems.get(i).sdcardPath;
                    String path = all_path[i];

                }
                for (int i = 0; i < all_path.length; i++) {

                }
                ImageCompressionAsyncTask compressionTask = new ImageCompressionAsyncTask(false, all_path, null, false, selectedTag, true);
                compressionTask.execute("");

                selectedViewSwitcher.setDisplayedChild(0);
                selectedGalleryadapter.addAll(galleryItems);
                selectedGallery.setAdapter(selectedGalleryadapter);
                selectedGalleryadapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Reads the media store data column of the first row for uri. managedQuery ties the cursor to
     * this activity, which closes it; an empty result or a missing column throws, and the callers
     * here catch that.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String filePath = cursor.getString(column_index);
        return cursor.getString(column_index);
    }

    /**
     * Writes a 200 by 200 JPEG copy at quality 100 to the app's private files directory and
     * returns its file Uri, or null on any failure. The scale ignores aspect ratio, so a 640 by
     * 480 bitmap comes out square. Names use a random int, which may be negative, as in
     * "Image-42.jpeg".
     */
    public Uri bitmapToUriConverter(Bitmap mBitmap) {
        Uri uri = null;
        try {
            new BitmapFactory.Options().inJustDecodeBounds = false;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, 200, 200, true);
            File file = new File(this.getFilesDir(), "Image"
                    + new Random().nextInt() + ".jpeg");
            FileOutputStream out = this.openFileOutput(file.getName(),
                    Context.MODE_PRIVATE);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            File f = new File(file.getAbsolutePath());
            uri = Uri.fromFile(f);
        } catch (Exception e) {

        }



        return uri;
    }

    /**
     * Adds the bitmap to the shared media store as a new image titled "Title" and returns its
     * content Uri, or null when the insert fails; the returned string is also kept in the path
     * field. Each capture that reaches here adds one more image to the device gallery.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Title", null);
        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * Configures the process-wide image loader that every GalleryAdapter in the form uses. Disk
     * caching, stretch-to-view scaling and RGB_565, two bytes per pixel against four for
     * ARGB_8888, keep thumbnail memory low, and the weak memory cache lets the collector reclaim
     * bitmaps.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .build();

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }



    /**
     * Marks every entry whose value is true and whose view has empty text with a hint and an
     * error; those marks are the only result. Keys must be AutoCompleteTextView instances, or the
     * cast throws.
     */
    public void mandatoryValidation(String f, HashMap currentValues, HashMap MandatoryFields) {

        Boolean clear = true;
        Iterator it = MandatoryFields.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            if (pairs.getValue().equals(true)) {
                if (((AutoCompleteTextView) pairs.getKey()).getText().toString().equalsIgnoreCase("")) {
                    clear = false;
                    ((AutoCompleteTextView) pairs.getKey()).setHint("please fill the field");
                    ((AutoCompleteTextView) pairs.getKey()).setError("please fill the field");
                }
            }
        }


    }

    /**
     * Offline path. It builds the media parameters, stores the URL with them for RequestUrlsService
     * to send once connectivity returns, updates the category row, tells the user the form is saved
     * for later, and returns to the configured home screen.
     */
    public void cachePostUrls(String tempurl) {
        progressDialogUrl = new ProgressDialog(this);
        progressDialogUrl.setMessage("Sending...");
        progressDialogUrl.setCancelable(false);
        progressDialogUrl.show();
        // The current time is added as checkouttime in the dd-MM-yyyy kk:mm:ss pattern; the
        // encoding at the end turns its space and colons into %20 and %3A.
        String date_time_load = getCurrentDateTime();
        if(date_time_load != null){
            tempurl = tempurl+"&checkouttime="+date_time_load;
        }
        // Video items are joined as name=first&second, so only the first item of the first video
        // tag carries a name; tags v1 with [a] and v2 with [b] give "v1=a&b".
        if( videoTags != null && videoTags .size() > 0 && imageTags != null && imageTags.size() > 0){
            String paramteritems = null;
            String vidpath = null;
            for (int j = 0; j < videoTags.size(); j++) {
                Tag t = videoTags.get(j);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getvidMediaItems();
                for (int k = 0; k < itmes.size(); k++) {
                    if (vidpath != null && vidpath.length() > 0) {
                        vidpath = vidpath + "&" + itmes.get(k);
                    } else {
                        vidpath = paramname + "=" + itmes.get(k);
                    }
                }
            }

            // Image tags merge while consecutive tags share a name, ignoring case, and a new name
            // starts a new pair: tags p with [a, b] then q with [c] give "p=a,b&q=c".
            String beforeparamname = null;
            Boolean isFirstParameter = false;
            for (int i = 0; i < imageTags.size(); i++) {
                Tag t = imageTags.get(i);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getMediaItems();
                if (beforeparamname != null) {
                    if (beforeparamname.equalsIgnoreCase(paramname)) {
                        isFirstParameter = false;
                    } else {
                        isFirstParameter = true;
                        beforeparamname = paramname;
                    }
                } else {
                    beforeparamname = paramname;
                }
                for (int k = 0; k < itmes.size(); k++) {
                    if (paramteritems != null && paramteritems.length() > 0 && !isFirstParameter) {
                        paramteritems = paramteritems + "," + itmes.get(k);
                    } else if (paramteritems != null && paramteritems.length() > 0 && isFirstParameter) {
                        paramteritems = paramteritems + "&" + paramname + "=" + itmes.get(k);
                        isFirstParameter = false;
                    } else if (paramteritems == null && !isFirstParameter) {
                        paramteritems = paramname + "=" + itmes.get(k);
                    }
                }
            }
            if (vidpath != null) tempurl = tempurl + "&" + vidpath;
            if (paramteritems != null) tempurl = tempurl + "&" + paramteritems;
        }else
        if( videoTags != null && videoTags .size() > 0 ){
            // Same video joining as above, used when the form has no image fields.
            String vidpath = null;
            for (int j = 0; j < videoTags.size(); j++) {
                Tag t = videoTags.get(j);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getvidMediaItems();
                for (int k = 0; k < itmes.size(); k++) {
                    if (vidpath != null && vidpath.length() > 0) {
                        vidpath = vidpath + "&" + itmes.get(k);
                    } else {
                        vidpath = paramname + "=" + itmes.get(k);
                    }
                }
            }
            if (vidpath != null) tempurl = tempurl + "&" + vidpath;
        }else if( imageTags != null && imageTags.size() > 0 ){
            // Same image joining as above, used when the form has no video fields.
            String paramteritems = null;
            String beforeparamname = null;
            Boolean isFirstParameter = false;
            for (int i = 0; i < imageTags.size(); i++) {
                Tag t = imageTags.get(i);
                String paramname = t.getParamtername();
                ArrayList<String> itmes = t.getMediaItems();
                if (beforeparamname != null) {
                    if (beforeparamname.equalsIgnoreCase(paramname)) {
                        isFirstParameter = false;
                    } else {
                        isFirstParameter = true;
                        beforeparamname = paramname;
                    }
                } else {
                    beforeparamname = paramname;
                }
                for (int k = 0; k < itmes.size(); k++) {
                    if (paramteritems != null && paramteritems.length() > 0 && !isFirstParameter) {
                        paramteritems = paramteritems + "," + itmes.get(k);
                    } else if (paramteritems != null && paramteritems.length() > 0 && isFirstParameter) {
                        paramteritems = paramteritems + "&" + paramname + "=" + itmes.get(k);
                        isFirstParameter = false;
                    } else if (paramteritems == null && !isFirstParameter) {
                        paramteritems = paramname + "=" + itmes.get(k);
                    }
                }
            }
            if (paramteritems != null) tempurl = tempurl + "&" + paramteritems;
        }else  if( videoTags .size() == 0 && imageTags.size() == 0 ){
        }
        // stored as UpdateStatus sends it (UPDATEFORMURL + action), its values URL-encoded
        Wellenix.getInstance().requestedUrls(Constant.UPDATEFORMURL + Uri.encode(tempurl, "?&="));
        // Marks the category row for categoryId, as a successful UpdateStatus reply does.
        changeCheckiCheckoutImage(categoryId);
        if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
            progressDialogUrl.dismiss();
            progressDialogUrl = null;
        }
        Toast.makeText(this, "No internet connection !! We have saved the information and will be processed automatically once connection is received .", Toast.LENGTH_LONG).show();
        Intent i = null;
        // Users not logged in go to the catalog when that constant allows; otherwise HOME_SCREEN
        // chooses among seven screens, and values outside 0 to 6 go to MainHomeActivity.
        if(!Wellenix.getInstance().getPrefs().getIsLogin() && Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS ){
            i = new Intent(GeneralFormActivity.this,CatalogActivity.class);
        }else
        if (Constant.HOME_SCREEN == 0) {
            i = new Intent(GeneralFormActivity.this, HomeActivityList.class);
        } else if (Constant.HOME_SCREEN == 1) {
            i = new Intent(GeneralFormActivity.this, HomeActivity.class);
        } else if (Constant.HOME_SCREEN == 2) {
            i = new Intent(GeneralFormActivity.this,
                    HomeActivityCustomOptions.class);
        } else if (Constant.HOME_SCREEN == 3) {
            i = new Intent(GeneralFormActivity.this, CatalogActivity.class);
        } else if (Constant.HOME_SCREEN == 4) {
            i = new Intent(GeneralFormActivity.this,
                    SalesPurchaseButtonActivity.class);
        } else if (Constant.HOME_SCREEN == 5) {
            i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
        } else if (Constant.HOME_SCREEN == 6) {
            i = new Intent(GeneralFormActivity.this, InstantOrderActivity.class);
        } else {
            i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Called on the UI thread, which AsyncTask needs for starting a task. A form with any
     * captureimage field goes through ImageUploadTask even when nothing was picked, and reaches
     * UpdateStatus afterwards.
     */
    public void sendToServer(String url, HashMap<String, String> currentValues, String tempurl) {
        // Image fields are uploaded first; plain forms are posted directly
        if (imageTags != null && imageTags.size() > 0) {
            new ImageUploadTask(url, currentValues, tempurl)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new UpdateStatus(url, currentValues, tempurl)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Updates each category row whose id equals categoryId: when the row's KEY_NAME reads "true",
     * ignoring case, an update with empty values is sent, otherwise KEY_IMAGE_2 is set to "true".
     * A null categoryId queries nothing, and each update's failure is caught so later rows are
     * still handled.
     */
    public void changeCheckiCheckoutImage(String categoryId){
        String categoryName = null;
        Cursor mcursor= null;

        if(categoryId != null){
            mcursor= getContentResolver().query(
                    Constant.CATEGORY_CONTENT_URI,
                    null,
                    CategoryItem.KEY_CATEGORY_ID + "=?",
                    new String[] { categoryId }, null);
        }
        if (mcursor != null && mcursor.getCount() > 0) {
            while (mcursor.moveToNext()) {
                try {
                    categoryName = mcursor.getString(mcursor
                            .getColumnIndex(CategoryItem.KEY_NAME));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (categoryName != null && categoryName.equalsIgnoreCase("true")) {
                    try {
                        ContentValues cvv = new ContentValues();

                        getContentResolver().update(Constant.CATEGORY_CONTENT_URI, cvv,
                                CategoryItem.KEY_CATEGORY_ID + " =? ", new String[]{categoryId});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ContentValues cvv = new ContentValues();

                        cvv.put(CategoryItem.KEY_IMAGE_2, "true");

                        getContentResolver().update(Constant.CATEGORY_CONTENT_URI, cvv,
                                CategoryItem.KEY_CATEGORY_ID + " =? ", new String[]{categoryId});

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (mcursor != null) {
            mcursor.close();
        }
    }

	public void checkdata(String accesspoint, JSONObject data, boolean savedata) {

		// Only fresh server data is cached, under the form name; the cached-copy fallback passes
		// false so it is not written back.
		if (savedata && accesspoint != null && accesspoint.length()>0) {
			Wellenix.getInstance().saveServerData(accesspoint, data);
		}

		// an entry marked "displayReport" opens its report instead of the form
		String reporturl = null;
		boolean reportincoming=false;
		Iterator<?> keys = data.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			JSONObject jobject = null;
			try {
				jobject = data.getJSONObject(key);
				// Every top-level object is checked, so the last one marked displayReport supplies
				// the URL; one without "action" still sets reportincoming and leaves reporturl as
				// it was.
				if(jobject.has("displayReport")){
					try {
						reporturl = (String) jobject.get("action");
						reportincoming=true;

					}catch(JSONException e){
						e.printStackTrace();
						reportincoming=true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}


		// When a report was flagged, the form is not drawn, even if no usable report URL was
		// found.
		if(reportincoming) {
			HashMap<String, String> params = new HashMap<String, String>();
			if (reporturl != null && reporturl.toString()!=null && !reporturl.toString().isEmpty() && reporturl.contains("report")) {
				if(reporturl.contains("_biglayout")){landscapeview=true;}
					// The text after the first "=" names the report: "report=sales_biglayout"
					// gives "sales_biglayout", which also turns on the landscape extra.
					String urlfinalToContact = reporturl.substring(reporturl.indexOf("=") + 1);
				urlfinalToContact=urlfinalToContact.trim();
				Intent intent = new Intent(this, GeneralReportActivity.class);
				intent.putExtra("reportUrl", urlfinalToContact);
				intent.putExtra("isButtonSel", true);
				if (params != null)
					intent.putExtra("parameters", params);

				if(reporturl.contains("_biglayout")){intent.putExtra("landscapeview", true);}
				startActivity(intent);
				finish();
			}
		}else{

		displayForm(data);}

	}

	/**
	 * Shows the items of the field's Tag as checkboxes and writes the checked ones back into the
	 * field; the field's Tag must carry the item list.
	 */
	public void displayCheckBoxPopup(final EditText tag_tv_items){
		try{

			final AlertDialog.Builder builder=new AlertDialog.Builder(GeneralFormActivity.this);
			final AlertDialog alert=builder.create();
			final View alertview = getLayoutInflater().inflate(R.layout.alert_dialog_actvity_with_two_buttons, null);
			LinearLayout alertlayout = (LinearLayout)alertview.findViewById(R.id.alertMessage);
			final TextView alertheader=(TextView)alertview.findViewById(R.id.alertHeader);
			Button alertbuttonok=(Button)alertview.findViewById(R.id.btnYes);
			alertheader.setText("Select Items");
			alertbuttonok.setText("OK");
			alertbuttonok.setVisibility(View.VISIBLE);
			// selectedItems is a field replaced on each call, so the listeners and OK button of
			// the open popup share one list.
			selectedItems =new ArrayList<String>();
			ArrayList<String> items =((Tag)tag_tv_items.getTag()).getDataitems();

			if(tag_tv_items!=null && tag_tv_items.getText().toString().length()>0) {

				// The current text is split on commas with optional spaces after them: "Red, Blue"
				// gives Red and Blue, which pre-check those boxes. A value not in the item list
				// stays in selectedItems and is written back unchanged.
				String[] selecteditems = tag_tv_items.getText().toString().split(",\\s*");
				Collections.addAll(selectedItems, selecteditems);

			}
			if(items!=null && items.size()>0) {
				for(int i=0;i<items.size();i++) {
					CheckBox checkbox = (CheckBox)getLayoutInflater().inflate(R.layout.check_box, null);
					checkbox.setText(items.get(i));
					// The checkbox tag holds its item text, which both the pre-check match and the
					// change listener compare with.
					checkbox.setTag(items.get(i));
					if(selectedItems!=null && selectedItems.size()>0 && selectedItems.contains(checkbox.getTag())) {
						checkbox.setChecked(true);
					}
					checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
							if(isChecked){
								if(selectedItems!=null && !selectedItems.contains(buttonView.getTag().toString())) {

									selectedItems.add(buttonView.getTag().toString());
								}
							}else{
								if(selectedItems!=null && selectedItems.contains(buttonView.getTag().toString())) {

									selectedItems.remove( buttonView.getTag().toString());
								}
							}

						}
					});
					alertlayout.addView(checkbox);
				}
			}

			alertbuttonok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked items are joined with bare commas in the order they were added, so
					// Red then Blue gives "Red,Blue"; with none checked the text is set to null,
					// which a TextView shows as empty.
					String selectedDataitems=null;
					if(selectedItems!=null && selectedItems.size()>0){

						for (int k=0;k<selectedItems.size();k++) {


							if (k==0)
								selectedDataitems = selectedItems.get(k);
							else
								selectedDataitems = selectedDataitems + "," + selectedItems.get(k);

						}
					}
					tag_tv_items.setText(selectedDataitems);

					alert.dismiss();
				}
			});
			alert.setView(alertview);
			alert.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Points selectedTag and selectedVideoItems at the tapped video field, then starts a camera
	 * app for video. The platform documents quality 0 as low, the size limit in bytes, here
	 * 5,000,000, and the duration limit in seconds, taken from Videotiming. With no app able to
	 * handle the intent, nothing starts.
	 */
	private void captureVideoIntent(Tag videoTag) {

		Log.d(TAG, "Inside captureVideoIntent  ");
		if(videoTag!=null) {
			Log.d(TAG, "Inside if videoTag is not null  "+videoTag);
			selectedTag = videoTag;
			selectedVideoItems = selectedTag.getvidMediaItems();
		}
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		if (intent.resolveActivity(getPackageManager()) != null) {
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5000000L);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,Videotiming);
			startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
		}
	}
	/**
	 * Shows an OK-only dialog titled with the "title" of the last object-valued key; an object
	 * without "title" throws and ends the search with the earlier title kept. OK dismisses and
	 * calls startHomeActivity.
	 */
	public void displayPopup(JSONObject data){
		String header = null;
		if(data!=null) {
			Iterator<?> keys = data.keys();


			try {
				while (keys.hasNext()) {
					String key = (String) keys.next();
					if (data.get(key) instanceof JSONObject) {
						header = ((JSONObject)data.get(key)).getString("title");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try{
			final AlertDialog.Builder builder;
			builder=new AlertDialog.Builder(this);
			final AlertDialog alert = builder.create();
			View alertview = getLayoutInflater().inflate(R.layout.alert_dialog_for_error, null);
			LinearLayout alertbuttonsection = (LinearLayout)alertview.findViewById(R.id.alertMessage);
			TextView alertheader = (TextView)alertview.findViewById(R.id.alertHeader);
			if(header!=null)
				alertheader.setText(header);
			Button alertbuttonok=(Button)alertview.findViewById(R.id.btnYes);
			alertbuttonok.setText("OK");
			alertbuttonok.setVisibility(View.VISIBLE);
			alertbuttonok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
					Wellenix.getInstance().startHomeActivity(GeneralFormActivity.this, Wellenix.getInstance().getSessionId(),false);
				}
			});

			alert.setView(alertview);
			alert.show();
		}catch(Exception e){
			e.printStackTrace();

		}
	}
	/**
	 * The kk pattern counts hours 1 to 24, so a quarter past midnight prints as 24:15:00;
	 * Locale.ENGLISH keeps the digits Latin on any device.
	 */
	public String getCurrentDateTime(){
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
		return formatter.format(currentTime);
	}
	/**
	 * Rebuilds the whole screen from the definition: ll is cleared, imageTags and videoTags are
	 * replaced, and one row per element is added in ascending position. Each row's input widget
	 * carries a Tag with the parameter name and mandatory flag, which the button handler reads
	 * back to validate and collect values.
	 */
	public void displayForm(JSONObject mobform){

		imageTags = new ArrayList<Tag>();
		videoTags = new ArrayList<Tag>();

		ArrayList<AutoCompleteTextView> autocompleteViews = new ArrayList<AutoCompleteTextView>();
		ll.removeAllViews();
		Iterator<String> objIterator = mobform.keys();

		// form elements sorted by their "position" value
		TreeMap<Integer,Object> sortedform = new TreeMap<Integer,Object>();
		TreeMap<Integer,JSONObject> sortedform_obj = new TreeMap<Integer,JSONObject>();
		// Two elements with the same position keep only the later one in both maps, so one is
		// never drawn; an element that is not an object or lacks "position" throws and is left
		// out.
		while (objIterator.hasNext()) {
			String objIteratorKey = objIterator.next();
			try {
				JSONObject obj = mobform.getJSONObject(objIteratorKey);
				Object myobj = mobform.get(objIteratorKey);
				sortedform.put(obj.getInt("position"), myobj);
				sortedform_obj.put(obj.getInt("position"), obj);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		Iterator<Map.Entry<Integer, Object>> entries = sortedform.entrySet().iterator();
		ArrayList<Integer> positionids = new ArrayList<Integer>();
		// view ids follow the display order of the elements
		int viewIndex = 0;
		while (entries.hasNext()) {
			Map.Entry<Integer,Object> entry = entries.next();

			int position = entry.getKey();
			try {

				Object myobj = sortedform.get(position);
				JSONObject obj = sortedform_obj.get(position);
				Iterator<String> jobjIterator = obj.keys();
				// Only the "type" key triggers building, so each element yields at most one row;
				// its other settings are read directly from obj.
				while(jobjIterator.hasNext()){
					String objIteratorKey = jobjIterator.next();
					Object jobj = obj.get(objIteratorKey);

					if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().trim().startsWith("autocomplete")){
						String childclassname = jobj.toString().trim();
						this.customerArray = null;
						this.adapter  =null;
						// The action is the text after "=": "autocomplete=customer:Dr" gives
						// "customer:Dr", whose part after ":" becomes the prefix passed to
						// getCustomerData. Without "=", indexOf returns -1 and the whole type text
						// is kept.
						final String action = childclassname.substring(childclassname.indexOf("=") + 1);
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.autocomplete_form_layout, null, false);
						final AutoCompleteTextView findright = (AutoCompleteTextView) findcont.findViewById(R.id.edit_autoView);
						final TextView hintview = (TextView)findcont.findViewById(R.id.txt_hintview);

						String hinttext = null;
						if(obj.has("hinttext") && (obj.get("hinttext")!=null && obj.get("hinttext").toString().length()>0)){
							hinttext = obj.get("hinttext").toString();
						}
						// With hint text, the hint shows above the field and the title moves into
						// the field; without it, the title shows above.
						if(hinttext!=null && hinttext.length()>0){
							hintview.setVisibility(View.VISIBLE);
							hintview.setHint(hinttext);
							findright.setHint(obj.get("title").toString());
						}
						else{
							hintview.setHint(obj.get("title").toString());
						}
						// TYPE_NULL keeps the soft keyboard away, so the value comes from the
						// dropdown.
						if(obj.has("inputType") && (obj.get("inputType")!=null && obj.get("inputType").toString().equalsIgnoreCase("none"))){
							findright.setInputType(InputType.TYPE_NULL);
						}

						String saved_txt = null;
						try{
							// Saved text is looked up by this row's index in ll, the key it was
							// saved under. If there is no saved state, the exception is caught and
							// the field starts empty.
							saved_txt = (String) restoreLayoutState.get(String.valueOf(ll.getChildCount()));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}
						if(findright!=null && saved_txt !=null){
							findright.setText(saved_txt);
						}

						autocompleteViews.add(findright);
						// Suggestions appear after one typed character.
						findright.setThreshold(1);

						if(obj.has("editable") && (obj.get("editable")!=null && obj.get("editable").toString().equalsIgnoreCase("false"))){
							findright.setEnabled(false);
						}
						if(action!=null && action.startsWith("customer")){
							String start_wth = null ;
							if(action.indexOf(":")!=-1){
								start_wth = action.substring(action.indexOf(":")+1);
							}
							customeradapter = new CustomerArrayAdapter(this, android.R.layout.select_dialog_item);
							this.customerArray = Wellenix.getInstance().getCustomerData(GeneralFormActivity.this, false, start_wth , customeradapter,null);
							findright.setAdapter(customeradapter);
						}

						// A "data" list, unless it is the text "null", is split on commas into
						// suggestions and replaces the customer adapter when both apply: "A,B,C"
						// gives three entries.
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null && !obj.get("data").toString().equalsIgnoreCase("null"))){
							dataItems = new ArrayList<String>();
							Object datadescp = obj.getString("data");
							if(datadescp instanceof String){
								String data = (String)datadescp;
								Collections.addAll(dataItems,data.split(","));// make an array for values
								findright.setAdapter(new AutoArrayAdapter(this, android.R.layout.select_dialog_item, dataItems));
								tag = new Tag();
								tag.setDataitems(dataItems);
							}
						}

						// Showing the dropdown on focus and on touch lists every entry without
						// typing; the touch listener returns false so normal touch handling, such
						// as placing the cursor, goes on.
						findright.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus){
									findright.showDropDown();
								}
							}
						});

						final AutoCompleteTextView autotext1 = findright;
						findright.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
								// On a pick, the customer row with that exact first name is looked
								// up, and the last matching row wins. If the field's parameter
								// name contains "id", the chosen first name is written into it, so
								// "customerid" becomes "customerid=X", and a later pick swaps in
								// the new name through String.replace.
								if(autotext1.getTag()!=null && action.startsWith("customer") && (customeradapter!=null)){
									String selectedItem = autotext1.getText().toString();
									Customer selected_customer = new Customer();
									Cursor cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_FIRSTNAME + "=?", new String[]{selectedItem}, null);
									if(cursor!=null && cursor.getCount()>0){
										while(cursor.moveToNext()){
											selected_customer.customerId = cursor.getString(cursor.getColumnIndex(Customer.KEY_CUSTOMER_ID));
											selected_customer.firstname = cursor.getString(cursor.getColumnIndex(Customer.KEY_FIRSTNAME));
										}
									}
									if(cursor!=null) cursor.close();
									if(selected_customer!=null){
										String id_cus = selected_customer.customerId;
										String selected_customername = selected_customer.firstname;
										Tag tag1 = (Tag)autotext1.getTag();
										if(tag1!=null && tag1.getParamtername()!=null && tag1.getParamtername().toString()!=null && tag1.getParamtername().toString().indexOf("id")!=(-1)){
											if(tag1.getParamtername().toString().indexOf("=")!=-1){
												tag1.setParamtername(tag1.getParamtername().toString().replace(tag1.getParamtername().toString().substring(tag1.getParamtername().toString().indexOf("=")+1), selected_customer.firstname));
											}
											else{
												tag1.setParamtername(tag1.getParamtername().toString()+"="+selected_customer.firstname);
											}
											autotext1.setTag(tag1);
											String paramvalue  = tag1.getParamtername().toString();
										}
									}
								}
							}
						});

						findright.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								findright.showDropDown();
								return false;
							}
						});

						findright.setId(viewIndex);
						positionids.add(viewIndex);
						Tag fieldTag = new Tag();
						// This Tag replaces any earlier tag on the field. A parameter name that
						// comes to hold "=" makes the button handler send the whole name=value
						// text under an empty key.
						fieldTag.setParamtername(obj.get("parameter").toString());
						// Only "yes", in any case, makes a field mandatory; a missing key leaves
						// it optional, and the same test repeats for each field type below.
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						findright.setTag(fieldTag);
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().trim().startsWith("radiobutton")){
						String childclassname = jobj.toString().trim();
						this.customerArray = null;
						this.adapter  =null;
						childclassname.substring(childclassname.indexOf("=") + 1);

						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.radiogroup_form_layout, null, false);
						final RadioGroup radioGroup   = (RadioGroup)findcont.findViewById(R.id.radioGroup);

						// Each comma-separated entry becomes a radio button in order, with none
						// checked at first.
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null )) {
							dataItems = new ArrayList<String>();
							String data = (String)obj.get("data");
							Collections.addAll(dataItems,data.split(","));
							if(dataItems!=null && dataItems.size()>0){
								for (int r = 0; r<dataItems.size();r++){
									RadioButton radioButton  = (RadioButton) this.getLayoutInflater().inflate(R.layout.radiobutton_form_layout, null, false);
									radioButton.setText(dataItems.get(r));
									radioGroup.addView(radioButton,r);
								}
							}
							tag = new Tag();
							tag.setDataitems(dataItems);
						}
						findcont.setId(viewIndex);
						positionids.add(viewIndex);
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						// The Tag sits on the RadioGroup itself, which the button handler finds by
						// the group's class name.
						radioGroup.setTag(fieldTag);
						ll.addView(findcont);
					}

					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("selectItems")){
						// This Tag goes on the text field and also carries the item list that
						// displayCheckBoxPopup shows.
						tag = new Tag();
						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null && !obj.get("data").toString().equalsIgnoreCase("null"))){
							dataItems = new ArrayList<String>();
							String data = (String)obj.get("data");
							Collections.addAll(dataItems,data.split(","));// make an array for values
							tag.setDataitems(dataItems);
						}

						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.checkbox_items_form_layout, null, false);
						final EditText findright = (EditText) findcont.findViewById(R.id.edit_items);
						final Button findleft   = (Button)findcont.findViewById(R.id.btn_items);
						// The button's tag is the text field, so its click opens the popup for the
						// right row.
						findleft.setTag(findright);
						findleft.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								displayCheckBoxPopup((EditText)v.getTag());
							}
						});

						tag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							tag.setMandatory(true);
						}
						else{
							tag.setMandatory(false);
						}
						findright.setTag(tag);
						findright.setHint(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("textfield")){
						// Get words Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.edittext_form_layout, null, false);
						final EditText findright = (EditText) findcont.findViewById(R.id.edit_textfield);
						final TextView hintview = (TextView)findcont.findViewById(R.id.txt_hintview);

						String hinttext = null;
						if(obj.has("hinttext") && (obj.get("hinttext")!=null && obj.get("hinttext").toString().length()>0)){
							hinttext = obj.get("hinttext").toString();
						}
						if(hinttext!=null && hinttext.length()>0){
							hintview.setVisibility(View.VISIBLE);
							hintview.setHint(hinttext);
							findright.setHint(obj.get("title").toString());
						}
						else{
							hintview.setHint(obj.get("title").toString());
						}
						String saved_txt = null;
						try{
							saved_txt = (String) restoreLayoutState.get(String.valueOf(ll.getChildCount()));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						if(findright!=null && saved_txt !=null){
							findright.setText(saved_txt);
						}

						findright.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);

						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						findright.setTag(fieldTag);

						if(obj.has("editable") && (obj.get("editable")!=null && obj.get("editable").toString().equalsIgnoreCase("false"))){
							findright.setEnabled(false);
						}

						// Number input with the signed flag accepts digits and a minus sign.
						if(obj.has("inputType") && (obj.get("inputType")!=null && obj.get("inputType").toString().equalsIgnoreCase("number"))){
							findright.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
						}
						// A "value" of the text "null" clears the field; any other value fills it,
						// and for one configured app name also locks it.
						if((obj.has("value")) && (obj.get("value")!=null)){
							if( obj.get("value").toString().equalsIgnoreCase("null")){
								findright.setText("");
							}else {
								if(Constant.APP_NAME.equalsIgnoreCase("J Blues")){
									findright.setEnabled(false);
								}
								findright.setText(obj.get("value").toString());
							}
						}
						if((obj.has("setsaveddata")) && (obj.get("setsaveddata")!=null)) {
							boolean setSaveddata = obj.get("setsaveddata").toString().equalsIgnoreCase("yes");
						}
						if((obj.has("savedata")) && (obj.get("savedata")!=null)){
							boolean saveData = obj.get("savedata").toString().equalsIgnoreCase("yes");
						}
						// A hidden field stays in its row, so the button handler still validates
						// and submits its text.
						if(obj.has("visibility") && (obj.get("visibility")!=null && obj.get("visibility").toString().equalsIgnoreCase("none"))) {
							findright.setVisibility(View.GONE);
							hintview.setVisibility(View.GONE);
						}
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("titleview")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.title_text_form_layout, null, false);
						// Title rows carry no Tag, so they are never submitted.
						final TextView findright = (TextView) findcont.findViewById(R.id.title_textfield);

						String saved_txt = null;
						try{
							saved_txt = (String) restoreLayoutState.get(obj.getString("position"));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						if((obj.has("data")) && (obj.get("data")!=null && obj.get("data").toString()!=null)){
							findright.setText(obj.get("data").toString());
						}

						findright.setId(viewIndex);
						positionids.add(viewIndex);

						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("date")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.date_form_layout, null, false);
						final EditText editdate = (EditText) findcont.findViewById(R.id.edit_date);
						final Button btn_date   = (Button)findcont.findViewById(R.id.btn_date);

						// Each click opens a picker at today's date and writes the result unpadded
						// as day-month-year, so the fifth of March gives "5-3-" and the year; the
						// picker's months start at zero, hence the +1.
						btn_date.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								final Calendar c = Calendar.getInstance();
								mYear = c.get(Calendar.YEAR);
								mMonth = c.get(Calendar.MONTH);
								mDay = c.get(Calendar.DAY_OF_MONTH);
								DatePickerDialog datePickerDialog = new DatePickerDialog(GeneralFormActivity.this, new DatePickerDialog.OnDateSetListener() {

									@Override
									public void onDateSet(DatePicker view, int year,
											int monthOfYear, int dayOfMonth) {
										editdate.setText(dayOfMonth + "-"
												+ (monthOfYear + 1) + "-" + year);

									}
								}, mYear, mMonth, mDay);
								datePickerDialog.show();

							}
						});

						editdate.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						editdate.setTag(fieldTag);
						// A prefilled value disables the text field, but the picker button stays
						// active and can still replace it.
						if((obj.has("value")) && (obj.get("value")!=null)){
							if(obj.get("value").toString().equalsIgnoreCase("null")){
								editdate.setText("");
							}else {
								editdate.setEnabled(false);
								editdate.setText(obj.get("value").toString());
							}
						}
						btn_date.setText(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("datetime")){
						// Get Views
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.date_time_form_layout, null, false);
						final EditText datetime = (EditText) findcont.findViewById(R.id.edit_datetime);
						final Button btn_datetime   = (Button)findcont.findViewById(R.id.btn_datetime);

						final Calendar c = Calendar.getInstance();
						int year = c.get(Calendar.YEAR);
						int month = c.get(Calendar.MONTH);
						int day = c.get(Calendar.DAY_OF_MONTH);
						btn_datetime.setTag(datetime);
						DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener(){

							@Override
							public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
								date4 = dayOfMonth+"-"+(monthOfYear+1)+"-"+year;
								// Choosing a date stores it in date4 and opens the time dialog,
								// whose listener appends the time.
								timePickerDialog.show();
							}
						};
						// The date and time dialogs live in shared fields, so every datetime row
						// uses the dialogs of the last one built; which row receives the result
						// depends only on selected_edt_date_time, set by the button clicked.
						datePickerDialog = new DatePickerDialog(this,mDateSetListener,year,month,day);

						datetime.setId(viewIndex);
						positionids.add(viewIndex);
						// Process to get Current Time
						final Calendar c1 = Calendar.getInstance();
						mHour1 = c1.get(Calendar.HOUR_OF_DAY);
						mMinute1 = c1.get(Calendar.MINUTE);
						//Setup TimePicker
						TimePickerDialog.OnTimeSetListener mTimeSetListener =
								new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {
								mHour1 = hourOfDay;
								mMinute1 = minute;
								// Hour and minute are unpadded, so a time of 9:05 appends "9:5".
								time4 = date4+" "+mHour1 + ":" + mMinute1 ;
								selected_edt_date_time.setText(time4);
							}
						};
						// The starting time is fixed when the form is drawn, and false selects a
						// 12-hour picker.
						timePickerDialog = new TimePickerDialog(this,
								mTimeSetListener, mHour1, mMinute1, false);
						btn_datetime.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selected_edt_date_time =(EditText)v.getTag();
								datePickerDialog.show();
							}
						});

						Tag fieldTag = new Tag();
						fieldTag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						datetime.setTag(fieldTag);
						btn_datetime.setText(obj.get("title").toString());
						ll.addView(findcont);
					}
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") && jobj !=null && jobj.toString()!=null && jobj.toString().equalsIgnoreCase("time")){
						final ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.time_form_layout, null, false);
						final EditText edittime = (EditText) findcont.findViewById(R.id.edit_time);
						final Button btn_time   = (Button)findcont.findViewById(R.id.btn_time);
						// A 24-hour picker opens at the current time on each click and writes
						// unpadded "H:M", so 9:05 gives "9:5".
						btn_time.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								final Calendar mcurrentTime = Calendar.getInstance();
								int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
								int minute = mcurrentTime.get(Calendar.MINUTE);
								TimePickerDialog mTimePicker;
								mTimePicker = new TimePickerDialog(GeneralFormActivity.this, new TimePickerDialog.OnTimeSetListener() {
									@Override
									public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
										edittime.setText(selectedHour + ":" + selectedMinute);
									}
								}, hour, minute, true);
								mTimePicker.setTitle("Select Time");
								mTimePicker.show();

							}
						});
						edittime.setId(viewIndex);
						positionids.add(viewIndex);
						final String param_name = obj.get("parameter").toString();
						Tag fieldTag = new Tag();
						fieldTag.setParamtername(param_name);
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							fieldTag.setMandatory(true);
						}
						else{
							fieldTag.setMandatory(false);
						}
						edittime.setTag(fieldTag);
						edittime.setHint(obj.get("title").toString());
						ll.addView(findcont);
					}
					//image
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("captureimage"))){
						// Each image field gets its own GalleryAdapter, and its Tag collects the
						// gallery, adapter, switcher, image view and media list that onFileAttach
						// later copies into the selected* fields.
						galleryadapter = new GalleryAdapter(GeneralFormActivity.this,imageLoader);
						LayoutInflater layoutinflater  = getLayoutInflater();
						linearimage = (LinearLayout) layoutinflater.inflate(R.layout.image_form_layout, null,false);
						img         = (ImageView) linearimage.findViewById(R.id.imageToupload);
						TextView img_title =  (TextView) linearimage.findViewById(R.id.image_title);
						ImageView imagebttn = (ImageView) linearimage.findViewById(R.id.attachFile);

						gallery     = (HorizontalListView) linearimage.findViewById(R.id.gallery);
						viewSwitcher = (ViewSwitcher)linearimage.findViewById(R.id.viewSwitcher);
						final Tag tag = new Tag();
						if((obj.has("title")) && (obj.get("title")!=null && obj.get("title").toString()!=null )) {
							String titletxt = obj.get("title").toString();
							img_title.setText(titletxt);
							tag.setTitle(titletxt);
						}

						galleryadapter.setMultiplePick(false);
						gallery.setAdapter(galleryadapter);
						ArrayList<String> mediaItems = new ArrayList<String>();
						ArrayList<CustomGallery> galleryItems = new ArrayList<CustomGallery>();
						if(obj!=null){
							if(obj.has("parameter") && obj.get("parameter")!=null){
								tag.setParamtername(obj.get("parameter").toString());
							}
						}

						try{
							// Restores items saved by onSaveInstanceState under the parameter
							// name, split on commas; with no saved state the lookup throws and the
							// list starts empty.
							String list_string = (String) restoreLayoutState.get(tag.getParamtername());
							Collections.addAll(mediaItems,list_string.split(","));
						}
						catch(Exception ex){
							ex.printStackTrace();
						}

						if(mediaItems!=null){
							if(mediaItems.size()>0){
								viewSwitcher.setVisibility(View.VISIBLE);
								for(int m=0;m<mediaItems.size();m++){
									CustomGallery item = new CustomGallery();
									item.sdcardPath = mediaItems.get(m);
									galleryItems.add(item);
								}
							}
						}

						galleryadapter.addAll(galleryItems);
						galleryadapter.notifyDataSetChanged();
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							tag.setMandatory(true);
						}
						else{
							tag.setMandatory(false);
						}
						// galleryoptions adds the IMAGE choice, and pdfoption adds PDF only when
						// galleryoptions is on too, as onFileAttach decides.
						if(obj!=null && ((obj.has("galleryoptions")) && (obj.get("galleryoptions")!=null) && obj.get("galleryoptions").toString().equalsIgnoreCase("yes"))){
							tag.setGalleryoption(true);
						}
						else{
							tag.setGalleryoption(false);
						}
						if(obj!=null && ((obj.has("pdfoption")) && (obj.get("pdfoption")!=null) && obj.get("pdfoption").toString().equalsIgnoreCase("yes"))){
							tag.setPdfoption(true);
						}
						else{
							tag.setPdfoption(false);
						}
						tag.setGalleryAdapter(galleryadapter);
						tag.setGallery(gallery);
						tag.setViewSwitcher(viewSwitcher);
						tag.setDisplayImage(img);
						// This list is what the compression task appends to, what ImageUploadTask
						// uploads, and what onSaveInstanceState saves.
						tag.setMediaItems(mediaItems);
						imageTags.add(tag);
						imagebttn.setTag(tag);
						imagebttn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Setting currentoperation true keeps onResume from redrawing the
								// form, and dropping the picked items, when the picker returns.
								currentoperation = true;
								onFileAttach(v,tag.isGalleryoption(),tag.isPdfoption());
							}
						});
						viewSwitcher.setTag(tag);
						linearimage.setId(viewIndex);
						positionids.add(viewIndex);
						ll.addView(linearimage);
						if(obj.get("parameter")!=null && obj.get("parameter").toString()!=null){
							image_param = obj.get("parameter").toString();
						}
					}

					//video
					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("video"))){

						Log.d(TAG, "Inside drawing video view  ");

						ArrayList<String> videoMediaItems = new ArrayList<String>();
						LinearLayout linearvideo = (LinearLayout) this.getLayoutInflater().inflate(R.layout.video_form_layout, null,false);
						LinearLayout videocontainer = (LinearLayout) linearvideo.findViewById(R.id.video_container);
						mVideoView  = (VideoView) linearvideo.findViewById(R.id.mVideoView);
						ImageView img_upload_video   = (ImageView) linearvideo.findViewById(R.id.img_upload_video);
						HorizontalListView videogrid = (HorizontalListView) linearvideo.findViewById(R.id.video_grid);
						TextView video_title = (TextView) linearvideo.findViewById(R.id.video_title);

						if((obj.has("title")) && (obj.get("title")!=null && obj.get("title").toString()!=null )){
							video_title.setText(obj.get("title").toString());
						}

						if((obj.has("duration")) && (obj.get("duration")!=null && obj.get("duration").toString()!=null )){
							// parseInt accepts only a plain integer string; the value becomes the
							// recording limit for whichever video field records next.
							Videotiming = Integer.parseInt(obj.get("duration").toString());
						}
						Tag videotag = new Tag();
						videotag.setParamtername(obj.get("parameter").toString());
						if(obj!=null && ((obj.has("mandatory")) && (obj.get("mandatory")!=null) && obj.get("mandatory").toString().equalsIgnoreCase("yes"))){
							videotag.setMandatory(true);
						}
						else{
							videotag.setMandatory(false);
						}

						// The video list starts empty on each draw; video paths are not saved
						// across recreation.
						videotag.setvidMediaItems(videoMediaItems);
						img_upload_video.setTag(videotag);
						videoTags.add(videotag);

						img_upload_video.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.d(TAG, "Inside on click video button  ");
								captureVideoIntent((Tag)v.getTag());
							}
						});

						linearvideo.setId(viewIndex);
						positionids.add(viewIndex);
						ll.addView(linearvideo);
					}

					else if(objIteratorKey!= null && objIteratorKey.equalsIgnoreCase("type") &&  jobj !=null && (jobj.toString()!=null) && (jobj.toString().equalsIgnoreCase("Button"))){
						// Get Views
						ViewGroup findcont = (ViewGroup) this.getLayoutInflater().inflate(R.layout.button_form_layout, null, false);
						Button button = (Button) findcont.findViewById(R.id.btn);
						HashMap<String,String> btnMap = new HashMap<String,String>();
						// The action and optional activity_state ride in the button's tag; a
						// missing activity_state throws inside the inner try and simply leaves
						// that key out.
						if(obj!=null && obj.has("action") && obj.get("action")!=null && obj.get("action").toString()!=null && !obj.get("title").toString().isEmpty()){
							btnMap.put("action", obj.get("action").toString());
							try{
								btnMap.put("activity_state", obj.get("activity_state").toString());
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
						button.setTag(btnMap);
						// The checkin and checkout flags are only ever turned on here; isCheckIn
						// then picks the location index in the default submission.
						if(obj.has("checkin") && (obj.get("checkin")!=null && obj.get("checkin").toString().equalsIgnoreCase("yes"))){
							isCheckIn = true;
						}
						if(obj.has("checkout") && (obj.get("checkout")!=null && obj.get("checkout").toString().equalsIgnoreCase("yes"))){
							isCheckOut = true;
						}
						button.setText(obj.get("title").toString());
						ll.addView(findcont);
						button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								HashMap<String,String> btnMap = (HashMap<String, String>) v.getTag();
								String action = btnMap.get("action");
								String activity_state = null;
								try{
									activity_state = btnMap.get("activity_state");
								}
								catch (Exception ex){
									ex.printStackTrace();
								}
								// Marks a submission as started so the next onResume reloads the
								// form.
								currentoperation = false;
								HashMap<String,String> formValues = new HashMap<String,String>();

								final int childCount = ll.getChildCount();
								try {
									// For a button whose parametervalue starts with "id", the
									// logged-in customer id goes in under the button's parameter;
									// a missing parametervalue throws JSONException and skips
									// this.
									if(obj!=null && obj.get("parameter")!=null && obj.get("parameter").toString()!=null){
										String request_param = obj.get("parameter").toString();
										if(obj.get("parametervalue").toString().startsWith("id")){
											if(Wellenix.getInstance().getPrefs().getIsLogin()){
												if(Wellenix.getInstance().getPrefs().getCustomerID()!=null){
													String value = Wellenix.getInstance().getPrefs().getCustomerID();
													formValues.put(obj.get("parameter").toString(),value);
												}
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								for (int i = 0; i < childCount; i++) {
									ViewGroup lt = (ViewGroup) ll.getChildAt(i);
									for (int j = 0; j < lt.getChildCount(); j++) {
										View vchilds = lt.getChildAt(j);
										Log.i(TAG, "Rest onPostExecute inside vchilds getclass " + String.valueOf(vchilds.getClass()));
										// Widgets are matched by exact class name rather than
										// instanceof, so a field inflated as any class not named
										// here is neither validated nor collected.
										if (vchilds.getClass().getName() != null && !vchilds.getClass().getName().equalsIgnoreCase("android.widget.Button")) {
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatEditText")) {
												EditText view = (EditText) vchilds;
												if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
													Tag tag = (Tag) view.getTag();
													if (tag != null) {
														// The first empty mandatory field found aborts the
														// whole press, so nothing is sent until every such
														// field is filled.
														if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
															view.setError("Please fill in the information !!");
															return;
														}
														if (tag.getParamtername() != null) {
															formValues.put(tag.getParamtername().toString(), view.getText().toString());
														}
														try {
															String param_id = tag.getParamtername();
															Log.d("fg", param_id);
															// A telephone value must be 10 to 15 characters
															// after trimming; nine or sixteen are rejected with
															// focus moved to the field.
															if (param_id.equalsIgnoreCase("telephone")) {
																int  mobileLength = view.getText().toString().trim().length();
																if(mobileLength < 10) {
																	view.setError("Please Enter Valid Mobile ");
																	view.requestFocus();
																	return;
																}
																if(mobileLength > 15) {
																	view.setError("Please Enter Valid Mobile ");
																	view.requestFocus();
																	return;
																}
															}

															// Any parameter whose name contains "email" is
															// checked against the platform email pattern, but
															// only when the field is not empty.
															if (param_id.contains("email")) {
																String email = view.getText().toString().trim();
																if (!Patterns.EMAIL_ADDRESS.matcher(email)
																		.matches()
																		&& (view.getText().length() > 0)) {
																	view.setError("Please Enter Valid Email Id");
																	view.requestFocus();
																	return;
																}
															}
														} catch (Exception e1) { e1.printStackTrace(); }
													}
												}
											}
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.RadioGroup")) {
												RadioGroup vradioChilds = (RadioGroup) vchilds;
												RadioButton selected_b = null;
												try {
													int selectedId = vradioChilds.getCheckedRadioButtonId();
													selected_b = (RadioButton) vradioChilds.findViewById(selectedId);
												} catch (Exception e) {
													e.printStackTrace();
												}
												Tag tag = (Tag) vradioChilds.getTag();
												if (tag != null && (tag.isMandatory())) {
													// A mandatory radio group with no choice stops the
													// press with this toast.
													if (selected_b==null) {
														Toast.makeText(GeneralFormActivity.this, "Mention Reason to Skip", Toast.LENGTH_LONG).show();
														return;
													}
												}
												if(tag.getParamtername()!=null){
													String param_id = tag.getParamtername().toString();
													// A parameter name holding "=" already carries its
													// value, so the whole text goes under the empty key;
													// with several such fields only the last survives,
													// since they share that key.
													if(param_id!=null && param_id.indexOf("=")!=-1){
														formValues.put("",tag.getParamtername());
													}
													else {
														try {
															formValues.put(tag.getParamtername(), selected_b.getText().toString());
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												}
												if(selected_b!=null && selected_b.getText()!=null){
													String value = selected_b.getText().toString();
													// callOption ends up holding the choice of the last
													// radio group that has one; the creatorder action
													// returns it to the caller.
													callOption = value;
												}
											}
											if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatAutoCompleteTextView")) {
												AutoCompleteTextView view = (AutoCompleteTextView) vchilds;
												if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
													Tag tag = (Tag) view.getTag();
													if (tag != null) {
														if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
															view.setError("Please fill in the information !!");
															return;
														}
														if(tag.getParamtername().equalsIgnoreCase("itemname")){
															// The itemname text is kept as the selected product,
															// which a placeOrder follow-up in UpdateStatus uses
															// to find the product row.
															Wellenix.getInstance().getPrefs().setSelectedProductName(view.getText().toString());
														}

														if(tag.getParamtername().equalsIgnoreCase("doctorid") && view.getText()!=null && view.getText().length()>0){
															String doctor_name = view.getText().toString();
															// This is a partial match on first name, so every
															// matching row overwrites the saved customer id until a
															// row whose first name equals the text is read; without
															// such a row the last row read wins.
															Cursor cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI , null, Customer.KEY_FIRSTNAME+" like ? ", new String[]{"%"+doctor_name+"%"}, null);
															if(cursor!=null && cursor.getCount() >0){
																while(cursor.moveToNext()){
																	Customer cObj = new Customer();
																	cObj.customerId = cursor.getString(cursor.getColumnIndex(Customer.KEY_CUSTOMER_ID));
																	Wellenix.getInstance().getPrefs().setSelectedCustomerID(cObj.customerId);
																	cObj.firstname = cursor.getString(cursor.getColumnIndex(Customer.KEY_FIRSTNAME));
																	if(cObj.firstname!=null && cObj.firstname.trim().equalsIgnoreCase(doctor_name.trim())){
																		break;
																	}
																}
															}
															if(cursor!=null) cursor.close();
														}

														if(tag.getParamtername()!=null){
															String param_id = tag.getParamtername().toString();
															if(param_id!=null && param_id.indexOf("=")!=-1){
																formValues.put("",tag.getParamtername().toString());
															}
															else {
																formValues.put(tag.getParamtername().toString(), view.getText().toString());
															}
														}
													}
												}
											}
										}
									}
								}

								// A mandatory image field with nothing in its gallery stops the
								// press and toasts the field title, or "Upload Image" when it has
								// none.
								for(int k=0; k<imageTags.size();k++){
									Tag tag1 = imageTags.get(k);
									if(tag1!=null && (tag1.isMandatory()) && (tag1.getGalleryAdapter()!=null)){
										GalleryAdapter galleryadapter = tag1.getGalleryAdapter();
										if(galleryadapter!=null && galleryadapter.getCount()<1){
											String title = "Upload Image";
											if(tag1!=null && tag1.getTitle()!=null){
												title = tag1.getTitle();
											}
											Toast.makeText(GeneralFormActivity.this,title, Toast.LENGTH_LONG).show();
											return;
										}
									}
								}

								for(int k=0; k<videoTags.size();k++){
									Tag tag1 = videoTags.get(k);
								}
								// Actions are matched by substring in this order, so the first hit
								// wins: "form=reportlist" contains "report" and opens a report,
								// not a form. The target name is the text after the first "=".
								if(action!=null && action.toString()!=null && !action.toString().isEmpty()){
									if(action.contains("report")){
										if(action.contains("_biglayout")){
											landscapeview = true;
										}
										String actionURL = action.substring(action.indexOf("=") + 1).trim();

										Intent intent = new Intent(GeneralFormActivity.this, GeneralReportActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent.putExtra("reportUrl",actionURL);
										intent.putExtra("isButtonSel",true);

										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}

										if(action.contains("_biglayout")){
											intent.putExtra("landscapeview", true);
										}

										startActivity(intent);
									}
									else if(action.contains("popup")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();

										Intent intent = new Intent(GeneralFormActivity.this, DynamicPopUpStatusACtivity.class);
										intent.putExtra("reportUrl",actionURL);
										intent.putExtra("isButtonSel",true);

										startActivity(intent);
									}
									else if(action.contains("form")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();
										Intent intent = new Intent(GeneralFormActivity.this,GeneralFormActivity.class);
										intent.putExtra("reportUrl",actionURL);
										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}
										intent.putExtra("isButtonSel",true);
										startActivity(intent);
									}

									else if(action.contains("link")){
										String actionURL = action.substring(action.indexOf("=") + 1).trim();
										final Intent intent = new Intent(GeneralFormActivity.this, CustomerDetails.class);
										intent.putExtra("url", actionURL);
										if(formValues!=null){
											intent.putExtra("parameters", formValues);
										}

										intent.putExtra("isButtonSel",true);
										startActivity(intent);
									}

									else if(action.contains("instantorder")){
										Intent intent = new Intent(GeneralFormActivity.this, InstantOrderActivity.class);
										intent.putExtra("order_mode", "Beat");
										// Form values reach InstantOrderActivity through the
										// static Constant.radioButtons, not through the intent.
										Constant.radioButtons = formValues;
										GeneralFormActivity.this.startActivity(intent);
									}
									else if(action.contains("creatorder")){
										Intent intent = new Intent();
										// The last chosen radio text goes back to the screen that
										// started this one for a result.
										intent.putExtra("callOption", callOption);
										setResult(RESULT_OK, intent);
										finish();
									}
									else {
										// The default path collects values again into params, with
										// the same mandatory checks, plus location data and ids;
										// formValues from the first pass is not used here.
										HashMap<String,String> params = new HashMap<String,String>();
										final int childCount1 = ll.getChildCount();
										for (int i = 0; i < childCount1; i++) {
											ViewGroup lt = (ViewGroup) ll.getChildAt(i);
											for (int j = 0; j < lt.getChildCount(); j++) {
												View vchilds = lt.getChildAt(j);
												if (vchilds.getClass().getName() != null && !vchilds.getClass().getName().equalsIgnoreCase("android.widget.Button")) {
													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.EditText") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatEditText")) {
														EditText view = (EditText) vchilds;
														if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
															Tag tag = (Tag) view.getTag();
															if (tag != null) {
																if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
																	view.setError("Please fill in the information !!");
																	return;
																}
																if (tag.getParamtername() != null) {
																	params.put(tag.getParamtername().toString(), view.getText().toString());
																}

																// A field named "location" saves the current
																// location, saveLocation(0) when isCheckIn is set
																// and 1 otherwise, then adds the stored check-in and
																// check-out coordinates and cell values from
																// preferences along with request_type.
																if(tag.getParamtername()!=null && tag.getParamtername().toString().equalsIgnoreCase("location")){
																	if(isCheckIn){
																		Wellenix.getInstance().saveLocation(0);
																	}
																	else {
																		Wellenix.getInstance().saveLocation(1);
																	}
																	String lat = Wellenix.getInstance().getPrefs().getcheckInLat();
																	String lon = Wellenix.getInstance().getPrefs().getcheckInLng();

																	params.put("checkinlat", Wellenix.getInstance().getPrefs().getcheckInLat());
																	params.put("checkinlng", Wellenix.getInstance().getPrefs().getcheckInLng());
																	params.put("checkoutlat", Wellenix.getInstance().getPrefs().getcheckOutLat());
																	params.put("checkoutlng", Wellenix.getInstance().getPrefs().getcheckOutLng());
																	params.put("checkincid", Wellenix.getInstance().getPrefs().getcheckInCid());
																	params.put("checkinlac", Wellenix.getInstance().getPrefs().getcheckInLac());
																	params.put("checkinmcc", Wellenix.getInstance().getPrefs().getcheckInMcc());
																	params.put("checkinmnc", Wellenix.getInstance().getPrefs().getcheckInMnc());
																	params.put("checkoutcid", Wellenix.getInstance().getPrefs().getcheckOutCid());
																	params.put("checkoutlac", Wellenix.getInstance().getPrefs().getcheckOutLac());
																	params.put("checkoutmcc", Wellenix.getInstance().getPrefs().getcheckOutMcc());
																	params.put("checkoutmnc", Wellenix.getInstance().getPrefs().getcheckOutMnc());

																	params.put("request", request_type);
																}
															}
														}
													}
													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.AutoCompleteTextView") || vchilds.getClass().getName().equalsIgnoreCase("android.support.v7.widget.AppCompatAutoCompleteTextView")) {
														AutoCompleteTextView view = (AutoCompleteTextView) vchilds;
														if(view!=null && view.getTag()!=null && (view.getTag() instanceof Tag)) {
															Tag tag = (Tag) view.getTag();
															if (tag != null) {
																if (tag.isMandatory() && view.getText() != null && view.getText().length() == 0) {
																	view.setError("Please fill in the information !!");
																	return;
																}
																if (tag.getParamtername() != null) {
																	params.put(tag.getParamtername().toString(), view.getText().toString());
																}
															}
														}
													}

													if (vchilds.getClass().getName().equalsIgnoreCase("android.widget.RadioGroup")) {
														RadioGroup vradioChilds = (RadioGroup) vchilds;
														Tag tag = (Tag) vradioChilds.getTag();
														// Each checked button in the group is put under the
														// group's parameter; with one checked, that is its
														// text.
														for (int r = 0; r < vradioChilds.getChildCount(); r++) {
															RadioButton view1 = (RadioButton) vradioChilds.getChildAt(r);
															if(view1.isChecked()) {
																params.put(tag.getParamtername().toString(),view1.getText().toString());
															}
														}
													}

													// loginid and productid are put once per row child;
													// repeated puts only rewrite the same values.
													params.put("loginid", Wellenix.getInstance().getPrefs().getCustomerID());
													params.put("productid", param_productId);
												}
											}
										}

										if(extraparameters!=null && extraparameters.size()>0){
											params.putAll(extraparameters);
										}

										// The full URL, action plus the built parameters, is saved
										// as the current action so a later failed reply in
										// UpdateStatus can queue it through cachePostUrls.
										String url = action + requestManager.buildParams(action, params);
										Wellenix.getInstance().getPrefs().setCurrentaction(url);
										// PostUrls runs first unless one is already between its
										// two steps, which the static BACKGROUND_PROCESS shows; a
										// press during that window skips it and uploads at once.
										if (Wellenix.getInstance().isInternetAvailable()) {
											if(!Constant.BACKGROUND_PROCESS){
												PostUrls post_action = (PostUrls) new PostUrls(action, params,activity_state).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
											else if(videoTags!=null && videoTags.size()>0){
												VideoUploadTask upload = (VideoUploadTask) new VideoUploadTask(action, params,activity_state).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											}
											else{
												sendToServer(action,params,activity_state);
											}
										}
										else{
											// Offline, the full URL with an offline flag is
											// cached.
											cachePostUrls(url+ "&offline=true");
										}
									}
								}
								else{
									// A button without an action posts the first-pass formValues
									// to the form's own update URL.
									UpdateGeneralFormUrl reportpopup = (UpdateGeneralFormUrl) new UpdateGeneralFormUrl(formValues).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});
					}
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			// viewIndex advances for every element, drawn or not, so ids follow position order
			// with gaps where an element failed.
			viewIndex++;
		}
	}
    /**
     * Wraps the picked file's media store data column in a one-element array so PDF results follow
     * the same path-array handling as images; the cursor is closed before returning.
     */
    public String[] getPDFPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToFirst();

        String path = cursor.getString(column_index);
        cursor.close();
        String[] pdfUrl = new String[1];
        pdfUrl[0] = path;
        return pdfUrl;
    }



    /**
     * Takes one trip through the thread pool: doInBackground only raises the static
     * BACKGROUND_PROCESS flag, and onPostExecute lowers it on the UI thread and starts the video
     * upload or sendToServer. The flag, shared by every instance, tells the button handler that a
     * PostUrls is between these two steps.
     */
    public class PostUrls extends AsyncTask<String, String, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public PostUrls(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected String doInBackground(String... strings) {
            Constant.BACKGROUND_PROCESS = true;

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Constant.BACKGROUND_PROCESS = false;
            if(videoTags!=null && videoTags.size()>0) {
                VideoUploadTask task = (VideoUploadTask) new VideoUploadTask(action, urlparameters, activityState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                sendToServer(action, urlparameters, activityState);
        }
    }

    /**
     * Joins the ids in upload order, for example "11", "12" and "15" become "11,12,15"; null when
     * there are none.
     */
    private static String joinIds(ArrayList<String> ids) {
        String joined = null;
        for (int c = 0; c < ids.size(); c++) {
            if (c == 0)
                joined = ids.get(c);
            else
                joined = joined + "," + ids.get(c);
        }
        return joined;
    }

    /**
     * Uploads every clip of every video field, then adds each field's joined ids to both action
     * and urlparameters before sendToServer takes over, so any images upload after the videos.
     */
    class VideoUploadTask extends AsyncTask<Void, Void, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public VideoUploadTask(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is shared with ImageUploadTask and with hideProgress; this replaces
            // whatever dialog the field held.
            progressDialog = new ProgressDialog(GeneralFormActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.d(TAG, "Inside VideoUploadTask videoTags     " + videoTags);
            String mediaId = null;
            Tag tag = null;
            try {
                // For each video tag, the media ids of all items are joined with commas for the
                // request, as for images.
                for (int i = 0; i < videoTags.size(); i++) {
                    tag = videoTags.get(i);
                    ArrayList<String> mediaItems = tag.getvidMediaItems();
                    ArrayList<String> mediaId_Array = new ArrayList<String>();
                    for (int j = 0; j < mediaItems.size(); j++) {
                        mediaId = null;
                        int k = 0;
                        // Each clip gets up to four tries, k running 0 to 3, and the loop ends on
                        // the first non-null result of postMedia; a clip failing twice and then
                        // succeeding takes three calls.
                        while (null == mediaId && k <= 3) {
                            mediaId = requestManager.postMedia(mediaItems.get(j));
                            Log.d(TAG, "Inside VideoUploadTask message received from   postMedia method   " + mediaId);
                            if (mediaId != null)
                                mediaId_Array.add(mediaId);
                            k++;
                        }
                    }

                    mediaId = joinIds(mediaId_Array);
                    // When every item of the tag failed all attempts, the tag is left out of the
                    // request entirely.
                    if (mediaId != null) {
                        action = action + "&" + tag.getParamtername() + "=" + mediaId;
                        urlparameters.put(tag.getParamtername(), mediaId);
                    }
                }
            } catch (Exception e) {
                // After an exception the remaining fields are skipped; an id already in hand is
                // still added for the current field, under "video" when the field has no parameter
                // name.
                e.printStackTrace();
                Log.d(TAG,"Inside VideoUploadTask catch     "+e.getMessage());
                if (mediaId != null) {
                    if (tag.getParamtername() != null) {
                        action = action + "&" + tag.getParamtername() + "=" + mediaId;
                        urlparameters.put(tag.getParamtername(), mediaId);
                    } else {
                        action = action + "&video" + "=" + mediaId;
                        urlparameters.put("video", mediaId);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the connection dropped during the upload, the submission ends here, neither sent
            // nor queued.
            if (Wellenix.getInstance().isInternetAvailable())
                sendToServer(action, urlparameters, activityState);
        }
    }

    /**
     * Uploads every item of every image field in form order, adds each field's comma-joined ids to
     * the parameters and the action, and hands both to UpdateStatus.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        String action;
        HashMap<String, String> urlparameters;
        String activityState;

        public ImageUploadTask(String action, HashMap<String, String> urlparameters, String activityState) {
            super();
            this.action = action;
            this.urlparameters = urlparameters;
            this.activityState = activityState;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GeneralFormActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            Log.d(TAG, "Inside ImageUploadTask  ");
            try {
                for (int i = 0; i < imageTags.size(); i++) {
                    Tag tag = imageTags.get(i);
                    ArrayList<String> mediaItems = tag.getMediaItems();
                    ArrayList<String> mediaId_Array = new ArrayList<String>();
                    String mediaId = null;
                    for (int j = 0; j < mediaItems.size(); j++) {
                        mediaId = null;
                        int k = 0;
                        // Up to three tries per item, k running 0 to 2; video uploads allow one
                        // more.
                        while (null == mediaId && k < 3) {
                            mediaId = requestManager.postMedia(mediaItems.get(j));
                            Log.d(TAG, "Inside ImageUploadTask message received from   postMedia method   " + mediaId);
                            if (mediaId != null)
                                mediaId_Array.add(mediaId);
                            k++;
                        }
                    }
                    // If no id came back, mId is null and the parameter is still put with a null
                    // value.
                    String mId = joinIds(mediaId_Array);
                    urlparameters.put(tag.getParamtername(), mId);
                    action = action + "&" + tag.getParamtername() + "=" + mId;
                }
            } catch (Exception e) {
                // An exception stops the loop, so later fields get no ids, but what was added so
                // far is still sent.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Wellenix.getInstance().isInternetAvailable()) {
                UpdateStatus status = (UpdateStatus) new UpdateStatus(action, urlparameters, activityState).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }

    /**
     * Compresses the items in the background. When it finishes, the Tag's media list is set and
     * the views are updated on the UI thread.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, ArrayList<String>> {

        private boolean fromGallery;
        public String[] all_path;
        public String[] newall_path;
        public Bitmap bitmap;
        public Boolean cam_img;
        public Boolean pdfitem;
        private Tag currSelectedTag;
        private ArrayList<String> targetItems;
        public ImageCompressionAsyncTask(boolean fromGallery, String[] all_path, Bitmap bitmap, Boolean cam_img, Tag currSelectedTag, Boolean pdfitem) {
            super();
            this.fromGallery = fromGallery;
            this.all_path = all_path;
            this.bitmap = bitmap;
            this.cam_img = cam_img;
            this.pdfitem = pdfitem;
            this.currSelectedTag = currSelectedTag;
            // The target list is fixed at construction, when selectedImageItems still belongs to
            // the field that started this pick.
            this.targetItems = selectedImageItems;
        }

        protected ArrayList<String> doInBackground(String... strings) {
            newall_path = new String[all_path.length];
            // Started with execute, these tasks run one at a time on the serial executor, so a
            // later pick's paths land after an earlier one's.
            for (int ii = 0; ii < all_path.length; ii++) {
                String newImagePath = "";
                // PDF paths are stored as they are; camera and gallery images both go through
                // compressImage.
                if (pdfitem == true) {
                    newImagePath = all_path[ii];
                } else if (cam_img == true) {
                    newImagePath = compressImage(all_path[ii]);
                } else {
                    newImagePath = compressImage(all_path[ii]);
                }
                newall_path[ii] = newImagePath;
                // Appends to the list captured when the task was built, so results from earlier
                // calls remain in it even if another field is picked meanwhile.
                targetItems.add(newImagePath);
            }
            Log.d("", "Rest doInBackground selectedImageItems " + targetItems);
            return targetItems;
        }

        @Override
        protected void onPostExecute(ArrayList<String> mediaitems) {
            currSelectedTag.setMediaItems(mediaitems);
            // The String overload is not an AsyncTask callback for this task's result type, so it
            // runs only through this explicit call.
            onPostExecute((String) null);
        }

        public String compressImagenew(String path, Bitmap photo) {
            String realPath = getRealPathFromURI(path);
            String newfileName = getFilename();
            try {

                FileOutputStream out = new FileOutputStream(newfileName);
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return newfileName;

        }

        /**
         * Produces a scaled, EXIF-rotated JPEG copy at quality 70 and returns its new path. The
         * target keeps the aspect ratio within 300 wide by 816 high: a 4000 by 3000 photo has
         * ratio 1.33, above 300/816 (about 0.37), so it scales by 300/4000 to 300 by 225; a 600 by
         * 2000 scan has ratio 0.3 and scales by 816/2000 to 244 by 816. Images inside the box keep
         * their size.
         */
        public String compressImage(String imageUri) {

            String filePath = getRealPathFromURI(imageUri);
            Bitmap scaledBitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();

            // This first decode reads only the dimensions into options, without allocating pixels.
            options.inJustDecodeBounds = true;

            Bitmap bmp = null;
            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("", "Exception " + e);
            }

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            double aspectWidth = 0;

            if (actualHeight > 0)
                aspectWidth = (double) actualWidth / actualHeight;

            // max Height and width values of the compressed image is taken as 816x300

            float maxHeight = 816.0f;
            float maxWidth = 300.0f;
            double imgRatio;
            float maxRatio = maxWidth / maxHeight;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                if (aspectWidth < maxRatio) {
                    //adjust width according to maxHeight
                    imgRatio = maxHeight / actualHeight;
                    actualWidth = (int) (imgRatio * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (aspectWidth > maxRatio) {
                    //adjust height according to maxWidth
                    imgRatio = maxWidth / actualWidth;
                    actualHeight = (int) (imgRatio * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;

                }
            }

            // The subsample factor for the target comes from ImageLoadingUtils; inPurgeable and
            // inInputShareable are ignored on newer platforms, and inTempStorage gives the decoder
            // a 16 KB scratch buffer.
            options.inSampleSize = utils.calculateInSampleSize(options, actualWidth, actualHeight);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                bmp = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }
            try {
                scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            // The matrix maps the subsampled bitmap onto the target, scaling about its center. For
            // a 1000 by 750 decode into 300 by 225, both ratios are 0.3 and the center is (150,
            // 112.5); the bitmap's left edge is drawn at 150 - 500 = -350, which scales to 0, and
            // its right edge at 650, which scales to 300, filling the target exactly.
            float ratioX = actualWidth / (float) options.outWidth;
            float ratioY = actualHeight / (float) options.outHeight;
            float middleX = actualWidth / 2.0f;
            float middleY = actualHeight / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Log.d("", "Rest compressImage scaleMatrix " + scaleMatrix);

            // Add scaling matrix to canvas
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            ExifInterface exif;
            try {
                // Orientation is read from the source file and rotation is applied after scaling,
                // so a 300 by 225 result tagged as rotated 90 degrees is saved as 225 by 300; if
                // the tags cannot be read, the image is saved unrotated.
                exif = new ExifInterface(filePath);

                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream out = null;
            String filename = getFilename();
            try {
                out = new FileOutputStream(filename);
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            return filename;

        }

        /**
         * Returns the media store data column for a content Uri. A plain file path has no content
         * scheme, so the resolver returns no cursor and the path comes back unchanged through
         * getPath; if the query throws, the input string is returned.
         */
        private String getRealPathFromURI(String contentURI) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Uri contentUri = Uri.parse(contentURI);
            Log.d("", "Rest getRealPathFromURI contentUri " + contentUri);
            try {
                Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(columnIndex);
                } else
                    return contentUri.getPath();
            } catch (Exception e) {
                return contentURI;
            }
        }

        /**
         * Names the file by current milliseconds under MyFolder/Images on external storage,
         * creating the folder on demand; two calls in the same millisecond get the same name.
         */
        public String getFilename() {
            File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        }

        /**
         * Runs only through the explicit call above. It reads the selected* fields as they are
         * when the task finishes and stores this task's paths in the shared bundle.
         */
        protected void onPostExecute(String s) {
            Log.d("", "Rest onPostExecute fromGallery " + fromGallery);
            if (fromGallery) {
                bundle.putStringArray("FILE_PATH", newall_path);
                bundle.putBoolean("fromGallery", true);


                if (bundle != null) {
                    String[] new_path = bundle.getStringArray("FILE_PATH");
                    selectedViewSwitcher.setDisplayedChild(0);
                    for (int i = 0; i < new_path.length; i++) {
                        selectedimg.setVisibility(View.GONE);
                        selectedimg.setImageBitmap(utils.decodeBitmapFromPath(new_path[i]));
                        selectedGallery.setVisibility(View.VISIBLE);
                    }
                }
            } else{
                bundle.putStringArray("FILE_PATH", newall_path);
                bundle.putBoolean("fromGallery", false);
                Log.d("", "Rest onPostExecute false all_path " + all_path);
                Log.d("", "Rest onPostExecute false all_path.lenth " + all_path.length);
                if (bundle != null) {
                    bundle.getStringArray("FILE_PATH");
                    selectedViewSwitcher.setDisplayedChild(0);
                    selectedimg.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Row views for CustomArrayAdapter2; getView creates and fills a fresh one on every bind.
     */
    class Holder {
        public TextView name;
        public TextView date;
        public TextView status;
        public TextView nos;
        int pos;

    }

    /**
     * Lists the objects of the first array in a JSON object, showing up to four values per row and
     * opening HistoryDetailsActivity on a tap.
     */
    public class CustomArrayAdapter2 extends ArrayAdapter<JSONObject> {

        private Context context;
        private int layout;
        private JSONObject jsonString;


        public CustomArrayAdapter2(Context context, int resource, JSONObject jsonObject) {
            super(context, resource);
            this.context = context;
            this.layout = resource;
            this.jsonString = jsonObject;

        }

        public void setItems(JSONObject jsonString){
            this.jsonString = jsonString;
        }

        /**
         * The first key decides: if its value is an array, the item at position is returned; if
         * not, getJSONArray throws and the result is null.
         */
        @Override
        public JSONObject getItem(int position) {
            Iterator<?> keys = jsonString.keys();
            try {

                keys = jsonString.keys();


                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    JSONArray value = jsonString.getJSONArray(key);
                    value = jsonString.getJSONArray(key);
                    if (value != null) {
                        return value.getJSONObject(position);
                    }
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        /**
         * Counts the same first array, so {"rows":[{...},{...}]} gives 2; a first value that is
         * not an array gives 0.
         */
        @Override
        public int getCount() {

            Iterator<?> keys;
            try {
                keys = jsonString.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();

                    JSONArray value = jsonString.getJSONArray(key);
                    value = jsonString.getJSONArray(key);
                    if (value != null) {
                        return value.length();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            row = convertView;
            Holder holder = null;
            // A new row is inflated only when none is recycled, and fields are bound every time.
            if (row == null) {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(R.layout.jsonlist_layout, parent, false);
            }
            if (row != null) {

                JSONObject post = getItem(position);
                Iterator<?> keys = post.keys();
                holder = new Holder();
                int ii = 0;
                // Values are placed by key order: the first goes to name, the second to nos, the
                // third to date and the fourth to status; further keys are skipped.
                while (keys.hasNext()) {

                    String key = (String) keys.next();
                    Object value = null;
                    try {
                        value = post.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    holder.name = (TextView) row.findViewById(R.id.name);
                    holder.nos = (TextView) row.findViewById(R.id.nos);
                    holder.status = (TextView) row.findViewById(R.id.status);
                    holder.date = (TextView) row.findViewById(R.id.date);

                    if (holder != null && holder.name != null && ii == 0) {
                        holder.name.setText(value.toString());
                        holder.name.setTypeface(face);
                    }

                    if (holder != null && holder.nos != null && ii == 1) {
                        holder.nos.setText(value.toString());
                        holder.nos.setTypeface(face);
                        holder.nos.setVisibility(View.VISIBLE);
                    }
                    if (holder != null && holder.date != null && ii == 2) {

                        holder.date.setText(value.toString());
                        holder.date.setTypeface(face);
                        holder.date.setVisibility(View.VISIBLE);
                    }
                    if (holder != null && holder.status != null && ii == 3) {
                        holder.status.setText(value.toString());
                        holder.status.setTypeface(face);
                    }
                    ii++;
                }

                // The row's JSONObject becomes its tag, which the click handler reads back.
                if (row != null)
                    row.setTag(post);

                holder.pos = position;

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each key becomes a single-entry map, keeping key order, and the list
                        // travels to HistoryDetailsActivity as a Serializable extra.
                        JSONObject post = (JSONObject) view.getTag();
                        Iterator<?> keys = post.keys();
                        ArrayList<Map<String, String>> data = new ArrayList();
                        while (keys.hasNext()) {
                            try {
                                Map<String, String> datum = new HashMap<>();
                                String key = (String) keys.next();
                                datum.put(key, post.get(key).toString());
                                data.add(datum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Intent intent = new Intent(GeneralFormActivity.this, HistoryDetailsActivity.class);
                        intent.putExtra("wholeData", data);
                        startActivity(intent);
                    }

                    });
            } else if (row.getTag() instanceof Holder) {
                // recycled rows carry the row's JSONObject as their tag
                holder = (Holder) row.getTag();
            }
            return row;
        }
    }
	/**
	 * Fetches the form definition named urlTitle and shows it, a popup, or a cached copy.
	 */
	class RetrieveJsonReportUrl extends AsyncTask<String, Void, JSONObject> {


		private String allParameters;
		private String urlTitle;

		public RetrieveJsonReportUrl(final String urlTitle,final String allParameters) {
			this.urlTitle = urlTitle;
			this.allParameters = allParameters;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The inline progress bar shows while the request runs and is hidden in onPostExecute.
			progressbar = (LinearLayout)findViewById(R.id.linear_proressbar);
			if(progressbar != null){
				progressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				final String imei = Wellenix.getInstance().getPrefs().getDeviceID();
				String serverUrl = null;
				if(urlTitle != null && urlTitle.length() > 0){
					// The request reads "formconfig.php?name=" plus the form name and the query
					// text from getJsonReportUrl; with an empty name serverUrl stays null, post
					// throws, and the task returns null.
					serverUrl = Constant.GENERALFORMURL + "formconfig.php?name="+urlTitle + "&"+allParameters;
				}				

				Map<String,String> urlParameters = new HashMap<String,String>();
				// name and imei go in the request body, which post sends unencoded.
				urlParameters.put("name", urlTitle);
				urlParameters.put("imei", imei);
				return post(serverUrl, urlParameters,urlTitle,urlTitle);
			} catch (Exception e) {
			}
			return null;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(progressbar != null){
				progressbar.setVisibility(View.GONE);
			}
			if(result != null){
				// A definition with a top-level "popup" key is shown as a message dialog instead
				// of a form.
				if(result.has("popup")){
					displayPopup(result);
				}else{
					checkdata(urlTitle,result,true);				
				}
			}else{
				// Without a usable reply, the copy cached by an earlier successful load of the
				// same form is drawn; with none, a dialog whose OK button calls startHomeActivity
				// is shown.
				String reportData = Wellenix.getInstance().getServerData(urlTitle);
				if(reportData != null){
					Toast.makeText(GeneralFormActivity.this,"No Data from server ! Displaying Cached Data", Toast.LENGTH_SHORT).show();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(reportData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					checkdata(NotifyNo,jsonObject,false);					
				}else{
					showMyDialog(R.string.no_summary);
				}
			}
		}

	}
	/**
	 * Posts a form whose button has no action to UPDATEFORMURL + NotifyNo + ".php" and routes on
	 * the reply.
	 */
	class UpdateGeneralFormUrl extends AsyncTask<String, Void, String> {

		private HashMap<String, String> urlparameters;

		public UpdateGeneralFormUrl(HashMap<String, String> urlparameters) {
			this.urlparameters = urlparameters;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogUrl = new ProgressDialog(GeneralFormActivity.this);
			progressDialogUrl.setMessage("Sending...");
			progressDialogUrl.setCancelable(false);
			progressDialogUrl.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				StringBuffer buffer = new StringBuffer();

				buffer.append(Constant.UPDATEFORMURL+ NotifyNo+ ".php?");


				int len = 0;
				Iterator<Map.Entry<String, String>> iterator = urlparameters.entrySet().iterator();
				Map<String,String> map = new HashMap<String,String>(); 
				while(iterator.hasNext()){
					Map.Entry<String,String> entry = iterator.next();
					if(len == 0){
						// Values go into the URL URL-encoded, keys as they are. The first
						// pair has no leading "&", so {a=1, b=2} gives "...NotifyNo.php?a=1&b=2",
						// in HashMap iteration order.
						buffer.append(entry.getKey()+"="+URLEncoder.encode(entry.getValue(), "UTF-8"));
					}else{
						buffer.append("&"+entry.getKey()+"="+URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					
					// The same pairs are also passed to postM as a map, next to the URL that
					// already holds them. The map keeps the raw values, since postM encodes them.
					map.put(entry.getKey().toString(), entry.getValue().toString());
					len ++;
					// Removing entries empties the caller's map; the button handler creates that
					// map anew for each press.
					iterator.remove();
				}
				String data = buffer.toString();

				return postM(data, map);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
				progressDialogUrl.dismiss();
				progressDialogUrl = null;
			}
			// postM strips line breaks from replies that contain them, so "200\n" compares equal
			// to "200".
			if("200".equals(result)){
				
				//toast after get response code
                try{
					Toast.makeText(GeneralFormActivity.this,"Information sent successfully", Toast.LENGTH_LONG).show();
				}catch(Exception e){
					e.printStackTrace();
				}
				Intent i = null ;
                // Here users not logged in go to MainHomeActivity, as do HOME_SCREEN values other
                // than 0 to 5.
                if(!Wellenix.getInstance().getPrefs().getIsLogin() && 
                        Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS){
                   
                     i = new Intent(GeneralFormActivity.this, MainHomeActivity.class); 
                    
                }else {
                    if(Constant.HOME_SCREEN == 0){
                         i = new Intent(GeneralFormActivity.this, HomeActivityList.class); 
                    }else if(Constant.HOME_SCREEN == 1){
                         i = new Intent(GeneralFormActivity.this, HomeActivity.class);
                    }else if(Constant.HOME_SCREEN == 2){
                         i =  new Intent(GeneralFormActivity.this, HomeActivityCustomOptions.class);
                    }else if(Constant.HOME_SCREEN == 3){
                        i = new Intent(GeneralFormActivity.this, CatalogActivity.class);
                    }else if(Constant.HOME_SCREEN == 4){
                        i = new Intent(GeneralFormActivity.this, SalesPurchaseButtonActivity.class);
                    }else if(Constant.HOME_SCREEN == 5){
                        i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
                    }else{
                        i =  new Intent(GeneralFormActivity.this, MainHomeActivity.class);
                    }
                }
				i.putExtra("session", Wellenix.getInstance().getSessionId());
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				
			}else{
				JSONObject jsonObject = null;

				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A JSON reply is taken as the next definition: the object under its last key goes
				// to checkdata, which draws it or opens a report.
				if(jsonObject != null){
					JSONObject jsonObjectTemp = null;
					try {
						jsonObjectTemp = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Iterator<String> iteratorT = jsonObjectTemp.keys();
					JSONObject jT = jsonObject;
					while(iteratorT.hasNext()){
						String key = iteratorT.next();
						try {
							jT = jsonObjectTemp.getJSONObject(key);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					checkdata("", jT,false);	
				}else if("420".equals(result)){
                    // The "420" reply opens the order screen and closes this one; only a reply
                    // that does not parse as a JSON object reaches this test.
                    Intent i = new Intent(GeneralFormActivity.this, OrderScreen3.class);
                    i.putExtra("startOrder", true);
                    startActivity(i);
                    finish();
                }
				else{
					Toast.makeText(GeneralFormActivity.this, "Error while sending information.", Toast.LENGTH_LONG).show();
				}
			}
		}

	}
	/**
	 * Posts a submission through postM and acts on the reply code: a form or report to open,
	 * success handling chosen by activityState, a 400 message, a returned definition, or queueing
	 * the submission for retry.
	 */
	public class UpdateStatus extends AsyncTask<String, Void, String> {
		private String action;
		private HashMap urlParameters;
		private String activityState;

		public UpdateStatus(String action, HashMap urlParameters,String activityState) {
			this.action = action;
			this.urlParameters = urlParameters;
			this.activityState = activityState;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "Inside UpdateStatus ");
			progressDialogUrl = new ProgressDialog(GeneralFormActivity.this);
			progressDialogUrl.setMessage("Sending...");
			progressDialogUrl.setCancelable(false);
			progressDialogUrl.show();
		}
		@Override
		protected String doInBackground(String... params) { 
			try {
				// The URL is UPDATEFORMURL followed by the action text, including any media ids
				// the upload tasks appended; postM then appends urlParameters as well.
				final String serverUrl = Constant.UPDATEFORMURL + action;
				Log.d(TAG, "Inside UpdateStatus sending request "+ " serverUrl "+serverUrl);
				Log.d(TAG, "Inside UpdateStatus sending request "+ " urlParameters "+urlParameters);
				String msg =  postM(serverUrl, urlParameters);
				Log.d(TAG, "Inside UpdateStatus message received from  "+ " postMedia method   "+ msg);
				return	msg;
			} catch (Exception e) {
			}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			String message = null;
			// Without a parsable "Response" array the raw result is used as the code
			String code = result;
			if(result != null && result.length() > 0 && result.contains("Response")&&Wellenix.getInstance().isJSONValid(result))
			{


				JSONObject jsonObjectTemp = null;
				try {
					jsonObjectTemp = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String readCode = null;
				try {

					// With a "Response" array, the last element's responsecode and responsemessage
					// win: {"Response":[{"responsecode":"200","responsemessage":"Saved"}]} gives
					// code "200" and message "Saved".
					JSONArray array = jsonObjectTemp.getJSONArray("Response");
					for(int i = 0 ; i< array.length();i++) {
						JSONObject json = array.getJSONObject(i);
						readCode = json.getString("responsecode");
						code = readCode;
						message=json.getString("responsemessage");
					}

				}catch(JSONException e){
					e.printStackTrace();
					code = readCode;
				}

			}
			if(code != null){
				// "form=abc" opens this screen again with reportUrl "abc". With no "=" present,
				// indexOf gives -1 and the whole code is kept. A code that contains "form" is
				// handled here only.
				if(code.contains("form")){
					if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
						progressDialogUrl.dismiss();
						progressDialogUrl = null;
					}
					int id = code.indexOf("=");
					String value = code.substring(id +1);
					String converted = value.trim();
					Intent intent = new Intent(GeneralFormActivity.this, GeneralFormActivity.class);
					intent.putExtra("reportUrl", converted);
					intent.putExtra("isButtonSel", true);
					startActivity(intent);
				}
				else if(code.equals("200")){
					// Success marks the category row, then activityState picks the follow-up:
					// another form, an order screen, or a placeOrder row; an activityState
					// matching none of these leaves this screen open.
					changeCheckiCheckoutImage(categoryId);
					if(activityState != null){
						if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
							progressDialogUrl.dismiss();
							progressDialogUrl = null;
						}
						if(activityState.contains("form")){
							int id = activityState.indexOf("=");
							String value = activityState.substring(id +1);
							String converted = value.trim();
							Intent intent = new Intent(GeneralFormActivity.this, GeneralFormActivity.class);
							intent.putExtra("reportUrl", converted);
							intent.putExtra("isButtonSel", true);
							startActivity(intent);
						}else if(activityState.contains("createorder")){
							Intent intent = new Intent(GeneralFormActivity.this, OrderScreen3.class);
							intent.putExtra("startOrder", true);
							startActivity(intent);
						}
						else if(activityState.contains("placeOrder")){
							long now = System.currentTimeMillis();
							String pname = Wellenix.getInstance().getPrefs().getSelectedProductName();
							Cursor cur = null;
							// The product is looked up by the name saved from the itemname field;
							// the last matching row supplies the id and unit price, both null when
							// nothing matches.
							if(pname != null && pname.length() > 0){

								cur = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
										ProductItem.KEY_NAME + " =?  " , new String[]{pname}, null);
								String pidn = null ,unitPrice=null;
								if(cur != null && cur.getCount() > 0){
									while(cur.moveToNext()){
										pidn = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
										unitPrice = cur.getString(cur.getColumnIndex(ProductItem.KEY_PRICE));
									}

								}
								if(cur != null){
									cur.close();
								}
								final ContentValues cv=new ContentValues();
								cv.put("time",now);
								cv.put(PriceItem.KEY_TYPEOFPRODUCT_NAME, Wellenix.getInstance().getPrefs().getSelectedProductName());
								cv.put(PriceItem.KEY_CUSTOMERID, Wellenix.getInstance().getPrefs().getSelectedCustomerID());
								cv.put("pid", pidn);
								cv.put(PriceItem.KEY_QTY, 1L);
								cv.put(PriceItem.KEY_UNITPRICE, unitPrice);
								cv.put("pname", pname);
								// The keys column holds the product id plus a fixed suffix, which
								// together with the customer id selects the row to update.
								cv.put("keys", pidn+"NANA");

								if(Wellenix.getInstance().getPrefs().getSelectedCustomerID() != null){
									Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, PriceItem.KEY_CUSTOMERID  + " =?  " , new String[]{Wellenix.getInstance().getPrefs().getSelectedCustomerID()}, null);
									if(c != null && c.getCount() > 0){
										
										// With rows for this customer, the product's row is
										// updated in place and a new row inserted only when none
										// matched; with no rows, or no selected customer, a new
										// row with quantity 1 is inserted.
										int updated =  0 ;
										//customer already has order rows: update the row for this product
											updated = getContentResolver().update(Constant.ORDER_CONTENT_URI, cv,
														"keys =?  and "+PriceItem.KEY_CUSTOMERID  + " =?  " , 
														new String[]{pidn+"NANA",Wellenix.getInstance().getPrefs().getSelectedCustomerID()});

										if(updated == 0){
											getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
										}
									}
									//same customer id is not present so insert new recoder
									else{
										getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
									}
									if(c != null){
										c.close();
									}
								}else{
									getContentResolver().insert(Constant.ORDER_CONTENT_URI, cv);
								}
								Intent i = new Intent(GeneralFormActivity.this,OrderScreen3.class);
								i.putExtra("sampleScreendisable", true);
								startActivity(i);
							}else{
								Toast.makeText(GeneralFormActivity.this, "Select product to order.", Toast.LENGTH_LONG).show();
							}
						}

					}
					else
					{
						if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
							progressDialogUrl.dismiss();
							progressDialogUrl = null;
						}
						if(activityState == null)
						{
							try{
								if(message != null){
									Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

								}
								else
									Toast.makeText(GeneralFormActivity.this, "Information sent successfully", Toast.LENGTH_LONG).show();

							}catch(Exception e){
								e.printStackTrace();
							}
						}
						Intent i = null;
						if(!Wellenix.getInstance().getPrefs().getIsLogin() &&
								Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS){

							i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);

						}else {
							if(Constant.HOME_SCREEN == 0){
								i = new Intent(GeneralFormActivity.this, HomeActivityList.class);
							}else if(Constant.HOME_SCREEN == 1){
								i = new Intent(GeneralFormActivity.this, HomeActivity.class);
							}else if(Constant.HOME_SCREEN == 2){
								i = new Intent(GeneralFormActivity.this, HomeActivityCustomOptions.class);
							}else if(Constant.HOME_SCREEN == 3){
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}else if(Constant.HOME_SCREEN == 4){
								i = new Intent(GeneralFormActivity.this, SalesPurchaseButtonActivity.class);
							}else if(Constant.HOME_SCREEN == 5){
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}else{
								i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
							}
						}

						i.putExtra("session", Wellenix.getInstance().getSessionId());
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				}else if(code.equals("400")){
					// A 400 keeps this screen open and shows the server message or a default one.
					if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
						progressDialogUrl.dismiss();
						progressDialogUrl = null;
					}
					if(message != null){
						Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

					}
					else
						Toast.makeText(GeneralFormActivity.this, "Request did not complete due to some problem.."
								+ "Please try again...", Toast.LENGTH_LONG).show();
				}else if(code.contains("report")){
					// A report code opens that report and closes this screen.
					int id = code.indexOf("=");
					String value = code.substring(id +1);
					String converted = value.trim();
					Intent intent = new Intent(GeneralFormActivity.this, GeneralReportActivity.class);
					intent.putExtra("reportUrl", converted);
					startActivity(intent);
					finish();
				}
				else{
					if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
						progressDialogUrl.dismiss();
						progressDialogUrl = null;
					}
					// Any other code is tried as a definition; if it is not a JSON object, a
					// duplicate-email message is shown, a 420 code for one configured app name
					// opens the order screen, and anything else queues the saved current action
					// through cachePostUrls, which starts a home screen. A reply of "500"
					// therefore ends up queued.
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONObject jT = null;
					if(jsonObject != null){
						Iterator<String> iteratorT = jsonObject.keys();
						while(iteratorT.hasNext()){
							String key = iteratorT.next();
							try {
								jT = jsonObject.getJSONObject(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					if(jT != null){
						checkdata("", jT,false);	
					}else{
						if(code.contains("This customer email already exists")){
							if(message != null){
								Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

							}
							else
								Toast.makeText(GeneralFormActivity.this, "This customer email already exists", Toast.LENGTH_LONG).show();
						}else if(code.equals("420") && Constant.APP_NAME.equalsIgnoreCase("Prime Dental")){
                            Intent i = new Intent(GeneralFormActivity.this, OrderScreen3.class);
                            i.putExtra("startOrder", true);
                            startActivity(i);
                            finish();
                        } else{

							String currentaction = Wellenix.getInstance().getPrefs().getCurrentaction();
							cachePostUrls (currentaction+ "&offline=true");
							
						}
					}
				}
			}else{
				// A null code means postM returned nothing or threw; the saved current action is
				// queued for retry and the toast reports the failure.
				if (progressDialogUrl != null && progressDialogUrl.isShowing()) {
					progressDialogUrl.dismiss();
					progressDialogUrl = null;
				}
				String currentaction = Wellenix.getInstance().getPrefs().getCurrentaction();
				cachePostUrls (currentaction+ "&offline=true");
				if(message != null){
					Toast.makeText(GeneralFormActivity.this,message, Toast.LENGTH_LONG).show();

				}
				else      
					Toast.makeText(GeneralFormActivity.this, "Error while sending information.", Toast.LENGTH_LONG).show();
				Intent i =null;
				if(!Wellenix.getInstance().getPrefs().getIsLogin()&&
						Constant.CATALOG_ACTIVITY_FOR_NONLOGIN_USERS)
				{

					i = new Intent(GeneralFormActivity.this,MainHomeActivity.class);
				}
				else{
		 i = new Intent(GeneralFormActivity.this, MainHomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				}
			}
		}

	


	}


}
