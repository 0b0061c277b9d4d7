/*
 * Shows a timed slide show of product images and falls back to fetching the images for a product
 * category when none are supplied. onCreate takes image URLs from the
 * "slideShow"/"slideShowImages" intent extras. Without them it reads a category from "cat" and
 * runs RetrieveProducts, which logs in over SOAP when the session has expired, requests the
 * category's products, saves them through Parser and queries them back to build the URL list.
 * initPopulateData then starts one RetrieveBitmapTask per URL, and once enough bitmaps have
 * arrived, startSlideShow runs a Timer that posts AnimateandSlideShow to the main thread. The
 * tasks and the timer share bitmapArray, bitIndex, i and slideImages, and onDestroy cancels the
 * timer.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.CursorLoader;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.MemoryCache;

import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen that downloads images, then cycles through them; BaseActivity supplies isDialogDisplayed
 * and CLEAR_DIALOG_FLAG used by showError.
 */
public class SlideShowActivity extends BaseActivity {

    private int[] IMAGE_IDS = {};
    public int currentimageindex = 0;
    ImageView slidingimage;
    String TAG = SlideShowActivity.class.getName();
    ArrayList<String> slideImages;
    ArrayList<ProductItem> slideItems;
    ProductItem category;
    /**
     * i is the index of the next bitmap to display and only AnimateandSlideShow advances it;
     * bitIndex counts successful downloads and is also the insert position in bitmapArray.
     */
    public int i = 0, bitIndex = 0;
    /**
     * Recreated empty by initPopulateData; bitmaps are added in the order downloads finish, which
     * need not match the URL order.
     */
    ArrayList<Bitmap> bitmapArray;
    LinearLayout progressbar;
    LinearLayout bgElement;
    ImageLoader loader;
    MemoryCache memoryCache;
    GifMovieView gifview;
    LinearLayout animatedloader;
    /**
     * Set by startSlideShow and cancelled in onDestroy; stays null if the slide show never
     * started.
     */
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_layout);
        // Unchecked casts; either extra is null when the caller did not put it.
        slideItems = (ArrayList<ProductItem>) getIntent().getSerializableExtra("slideShow");
        Log.d(TAG, "catdetails bitmap slideItems "+ slideItems);
        slideImages = (ArrayList<String>) getIntent().getSerializableExtra("slideShowImages");
        Log.d(TAG, "catdetails bitmap slideImages "+ slideImages);
        bgElement = (LinearLayout) findViewById(R.id.main_slide);
        gifview = (GifMovieView) findViewById(R.id.gifview);
        progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
        animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);

        // Both lists must be non-empty to use the supplied images; otherwise the screen falls back
        // to loading the category from the network.
        if(slideItems!=null && slideItems.size()>0 && slideImages!=null && slideImages.size()>0){
            Log.d(TAG, " initPopulateData");
            initPopulateData(slideImages);
        }else{
            Object objCat = getIntent().getSerializableExtra("cat");
            Log.d("CategoryDetails" , "catdetails objCat "+ objCat);
            // The instanceof test also rejects null, so with neither extra present nothing is
            // loaded and the screen stays empty.
            if(objCat != null && objCat instanceof ProductItem){
                category = (ProductItem) getIntent().getSerializableExtra("cat");
                Log.d(TAG, "catdetails category "+ category);
                if(category!=null) {
                    Log.d(TAG, "catdetails category category.productId "+ category.productId);
                }
                // RetrieveProducts reads category on its background thread, so category must be
                // assigned before execute is called.
                new RetrieveProducts().execute();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Starts one download task per URL, in list order; each result is handled on the main thread
     * in RetrieveBitmapTask.onPostExecute.
     */
    private void initPopulateData(ArrayList<String> imageList) {
        bitmapArray = new ArrayList<>();
        for(int i=0;i<imageList.size();i++){
            Log.d(TAG, "catdetails bitmap imageList @index "+ imageList.get(i));
            new RetrieveBitmapTask(imageList.get(i)).execute();
        }
    }

    /**
     * message is a string resource id; the dialog is built inside runOnUiThread because
     * RetrieveProducts calls this from its background thread.
     */
    public void showError(final int message) {
        try{
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Set before the dialog exists and cleared when OK is pressed.
                    isDialogDisplayed = true;

                    // Wrapping the activity in the platform dialog theme styles the dialog without
                    // changing the activity's own theme.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SlideShowActivity.this, android.R.style.Theme_Dialog));
                    LinearLayout container = new LinearLayout(SlideShowActivity.this);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setMinimumHeight(30);
                    container.setMinimumWidth(100);
                    TextView messaggeObject = new TextView(SlideShowActivity.this);
                    messaggeObject.setText(getResources().getString(message));
                    messaggeObject.setTextSize(20);
                    messaggeObject.setTextColor(getResources().getColor(R.color.actionbar_text));
                    messaggeObject.setPadding(5, 5, 5, 5);
                    container.addView(messaggeObject);
                    builder.setView(container);


                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK leaves this screen by starting the home screen through okClicked.
                            okClicked();
                            isDialogDisplayed = false;
                        }
                    });
                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
                    // A dialog is not shown once the activity is finishing, since its window would
                    // no longer be usable.
                    if (!isFinishing()) {
                        AlertDialog alert = builder.show();
                        alert.show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when slideImages is null or empty, so no timer exists in that case.
     */
    private void startSlideShow(){
        if (slideImages!=null && slideImages.size() > 0) {
            // Created on the main thread, because onPostExecute calls this method there, so each
            // post runs AnimateandSlideShow on the UI thread, the only thread allowed to touch
            // views.
            final Handler mHandler = new Handler();

            // Create runnable for posting
            final Runnable mUpdateResults = new Runnable() {
                public void run() {
                    AnimateandSlideShow();
                }
            };

            // With 3 bitmaps the slides appear at about 0.5 s, 3.0 s and 5.5 s; later ticks keep
            // firing but change nothing once every bitmap has been shown.
            int delay = 500; // delay for 0.5 sec.

            int period = 2500; // repeat every 2.5 sec.

            timer = new Timer();

            // Fixed-rate scheduling runs the task on the Timer's own background thread, which is
            // why it only posts to the Handler.
            timer.scheduleAtFixedRate(new TimerTask() {

                public void run() {

                    mHandler.post(mUpdateResults);

                }

            }, delay, period);
        }
    }

    @Override
    public void okClicked() {
        // Returns home with the current session id, while onFinishSlider passes null.
        Wellenix.getInstance().startHomeActivity(this, Wellenix.getInstance().getSessionId(), false);
    }

    /**
     * Each tick hides both loaders, shows bitmapArray[i], advances i and plays slide_down; bitmaps
     * that finish downloading after the show starts are picked up when i reaches them.
     */
    protected void AnimateandSlideShow() {

        slidingimage = (ImageView) findViewById(R.id.single_Img);
        progressbar.setVisibility(View.GONE);
        animatedloader.setVisibility(View.GONE);
        // With 4 bitmaps, ticks show indexes 0 to 3, then the last image stays on screen because
        // the show does not wrap back to 0.
        if(bitmapArray!=null && i<bitmapArray.size()){
            Log.d(TAG ,"catdetails bitmap bitmapArray index "+ String.valueOf(bitmapArray.get(i)));
            slidingimage.setImageBitmap(bitmapArray.get(i));
            i++;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            slidingimage.startAnimation(animation);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it starts home from the application context
     * with a null session id.
     */
    public void onFinishSlider(View view){
        Wellenix.getInstance().startHomeActivity(getApplicationContext(), null, false);
    }

    /**
     * Downloads and decodes the single URL given to the constructor; the execute arguments are
     * ignored.
     */
    class RetrieveBitmapTask extends AsyncTask<String, Void, Bitmap> {

        ProgressDialog dialog;
        private String imageUrl;

        public RetrieveBitmapTask(String img){
            this.imageUrl = img;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
            if(Constant.ENABLE_ANIMATED_LOADER) {
                Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
                Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
                Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + progressbar.getVisibility());
                gifview.setVisibility(View.VISIBLE);
                animatedloader.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }else {
                progressbar.setVisibility(View.VISIBLE);
                animatedloader.setVisibility(View.GONE);
                Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
                Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
                Log.d("onCreate", "saveOrderList onPreExecute progressbar  " + progressbar.getVisibility());
            }
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            try{
                URL url = new URL(imageUrl);
                HttpURLConnection connection
                        = (HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(input);

                return bmp;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d(TAG, " onPostExecute bitmap response "+ result);
            // Null results are skipped, so bitIndex counts only images that actually decoded.
            if(result!=null){
                if(bgElement!=null) {
                    // The background turns black as soon as the first image is available.
                    bgElement.setBackgroundColor(Color.BLACK);
                }
                // bitIndex always equals the list size here, so this appends; e.g. the third
                // success goes in at index 2.
                bitmapArray.add(bitIndex,result);
                bitIndex++;
                if(bitmapArray!=null && bitmapArray.size()>0) {
                    Log.d(TAG, " onPostExecute bitmap Array "+ bitmapArray.toString());
                }
                Log.d(TAG, " onPostExecute bitmap bitIndex "+ bitIndex);
                Log.d(TAG, " onPostExecute bitmap slideImages size "+ slideImages.size());
                // The slide show starts once the bitmap count reaches one less than the number of
                // URLs, and at least one. For example, with 4 URLs it starts after the third
                // successful download, with 1 URL after the first. Failed downloads never advance
                // bitIndex, so if enough of them fail, this count is never reached.
                if(bitIndex == Math.max(1, slideImages.size()-1)) {
                    startSlideShow();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the slide timer's thread would go on posting slides to this finished screen
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and home is then started explicitly.
        super.onBackPressed();
        Wellenix.getInstance().startHomeActivity(SlideShowActivity.this);
    }

    /**
     * Produces the category's product list as a SOAP response, or null after showing an error.
     */
    class RetrieveProducts extends AsyncTask<String, Void, SoapObject> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
            if(Constant.ENABLE_ANIMATED_LOADER) {
                Log.d(TAG, "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                Log.d(TAG, "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
                Log.d(TAG, "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
                Log.d(TAG, "saveOrderList onPreExecute progressbar  " + progressbar.getVisibility());
                gifview.setVisibility(View.VISIBLE);
                animatedloader.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }else {
                progressbar.setVisibility(View.VISIBLE);
                animatedloader.setVisibility(View.GONE);
                Log.d(TAG, "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER);
                Log.d(TAG, "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
                Log.d(TAG, "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
                Log.d(TAG, "saveOrderList onPreExecute progressbar  " + progressbar.getVisibility());
            }
        }

        @Override
        protected SoapObject doInBackground(String... postParams) {
            ArrayList<ProductItem> mainCatItemList = new ArrayList<>();
            try {
                Log.d(TAG, "doInBackground ");
                long lastViewedAt;
                String categoryId, custGroupId = null;
                Cursor cc = null;
                try {
                    // Matches customer groups by country code; with several matching rows the last
                    // one read wins, and with none custGroupId stays null.
                    cc = getContentResolver().query(Constant.CUSTOMER_GROUP_CONTENT_URI, new String[]{CustomerGroup.KEY_GROUP_ID},
                            CustomerGroup.KEY_GROUP_CODE+"=?", new String[]{Wellenix.getInstance().getPrefs().getCountryCode()}, null);
                    Log.d(TAG, "groupId " + cc);
                    if (cc != null && cc.getCount() > 0) {
                        while (cc.moveToNext()) {
                            CustomerGroup group = new CustomerGroup();
                            group.groupId = cc.getString(cc.getColumnIndex(CustomerGroup.KEY_GROUP_ID));
                            custGroupId = group.groupId;
                            Log.d(TAG, "onCreate group.groupId" + group.groupId);
                            Log.d(TAG, "onCreate custCountrycodeId" + custGroupId);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closed outside the inner try so the cursor is released even when reading it
                // failed.
                if (cc != null) {
                    cc.close();
                }

                // One envelope is reused for both the login call and the product call, each time
                // with a new output object.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                // A new login happens only when the time since the last login exceeds
                // Constant.SESSION_EXPIRY; otherwise the stored session id is reused.
                lastViewedAt = Wellenix.getInstance().getLastLogin();
                long timeDiff = Wellenix.getInstance().compareTime(lastViewedAt, System.currentTimeMillis());
                if (timeDiff > Constant.SESSION_EXPIRY) {
                    //Retrieving login info
                    SoapObject request = new SoapObject("urn:Magento", "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    request.addProperty("Content-Type", "application/xml");

                    Log.d(TAG, "request " + request.getName());

                    envelope.setOutputSoapObject(request);

                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                    androidHttpTransport.debug = true;
                    // The call is sent with an empty SOAP action, and the response is read back
                    // from the same envelope.
                    androidHttpTransport.call("", envelope);
                    Object result = envelope.getResponse();

                    // categoryId holds the session id returned by the login call here, not a
                    // category id.
                    categoryId = result.toString();
                    Wellenix.getInstance().setSessionId(categoryId);
                    // Saving the login time resets the expiry check for later requests.
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                } else {
                    categoryId = Wellenix.getInstance().getSessionId();
                }

                // START_TIME and END_TIME are shared static fields, used here only to log how long
                // the product request took.
                Constant.START_TIME = System.currentTimeMillis();

                SoapObject soapRequest = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
                Log.d(TAG, "result request catdetails " + soapRequest);
                Log.d(TAG, "result request catdetails category.id  -- "+ category.id);
                soapRequest.addProperty("sessionId", categoryId);
                // category.productId is sent as the category id and later reused as the key for
                // saving and querying products.
                soapRequest.addProperty("categoryId", category.productId);

                // The group sent depends on the flags, checked in order: the looked-up country
                // group, then the saved state code, then the saved group id; when the chosen value
                // is missing, null is sent.
                if(Constant.ENABLE_SPLASH_COUNTRY_FINDER){
                    Log.d(TAG, "onCreate custCountrycodeId inside if "+ custGroupId);
                    if(custGroupId != null) {
                        soapRequest.addProperty("customergroupId", custGroupId);
                    }else{
                        soapRequest.addProperty("customergroupId", null);
                    }
                }else if(Constant.ENABLE_STATE_CODE_FINDER){
                    Log.d(TAG, "onCreate custStatecodeId inside if stateCode "+ Wellenix.getInstance().getPrefs().getStateCode());
                    if(Wellenix.getInstance().getPrefs().getStateCode() != null) {
                        soapRequest.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getStateCode());
                    }else{
                        soapRequest.addProperty("customergroupId", null);
                    }
                }else {
                    soapRequest.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
                }

                envelope.setOutputSoapObject(soapRequest);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call("", envelope);
                // A response that is not a SoapObject makes this cast throw, which the generic
                // catch turns into the unknown_error dialog.
                SoapObject response = (SoapObject) envelope.getResponse();

                Constant.END_TIME =  System.currentTimeMillis();
                long responseTime = Constant.END_TIME - Constant.START_TIME;
                Log.d(TAG, "Timer assigneProducts Constant.START_TIME  -- "+ Constant.START_TIME);
                Log.d(TAG, "Timer assigneProducts Constant.END_TIME  -- "+ Constant.END_TIME);
                Log.d(TAG, "Timer assigneProducts response time  -- "+ responseTime);

                // Stores the raw response in a file named after the category, e.g. productId 42
                // gives "42.txt".
                Wellenix.getInstance().writeSoapToFile(response, category.productId+".txt");

                Log.d(TAG, "RetrieveMainCategoryTask Response -- " + response.toString());
                Log.e(TAG, response.toString());

                Log.d(TAG, "RetrieveMainCategoryTask before ProductArrayAdapter");

                Constant.START_TIME = System.currentTimeMillis();
                Log.d(TAG, "RetrieveMainCategoryTask 10Size Constant.START_TIME " + Constant.START_TIME);

                Constant.END_TIME =  System.currentTimeMillis();
                long displayTimer = Constant.END_TIME - Constant.START_TIME;
                Log.d(TAG, "Timer assigneProducts display Constant.START_TIME  -- "+ Constant.START_TIME);
                Log.d(TAG, "Timer assigneProducts display Constant.END_TIME  -- "+ Constant.END_TIME);
                Log.d(TAG, "Timer assigneProducts display time  -- "+ displayTimer);

                return response;
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                showError(R.string.unknown_error);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                showError(R.string.unknown_error);
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);
            progressbar.setVisibility(View.GONE);
            animatedloader.setVisibility(View.GONE);
            try {
                Log.d(TAG, "Timer assigneProducts response " + response);
                if(response != null) {
                    Log.d(TAG, "Timer assigneProducts response count " + response.getPropertyCount());
                }

                if (response != null && response.getPropertyCount() > 0) {
                    // Parses the response and saves it under category.productId, and the cursor
                    // below reads those rows back filtered by that id in the configured sort
                    // order.
                    Parser.parseAndSaveProducts(SlideShowActivity.this, response, category.productId, null, null, false, false);
                    Log.d(TAG, "Timer assigneProducts category.productId " + category.productId);
                    CursorLoader loader = new CursorLoader(SlideShowActivity.this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?",
                            new String[]{category.productId}, Constant.getProductSortingOrder());
                    // Replaced here so the start threshold in RetrieveBitmapTask and
                    // startSlideShow use the URLs from this category.
                    slideItems = new ArrayList<>();
                    slideImages = new ArrayList<>();
                    // loadInBackground is called directly, so this query runs on the main thread.
                    Cursor cc = loader.loadInBackground();
                    Log.d(TAG, "slider_Btn cc " + cc);
                    if(cc != null) {
                        Log.d(TAG, "slider_Btn cc count " + cc.getCount());
                    }

                    if (cc != null && cc.getCount() > 0) {
                        while (cc.moveToNext()) {
                            ProductItem product = new ProductItem();
                            product.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                            product.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                        // Rows without an image are left out, so the slide count can be smaller
                        // than the product count.
                        if(product != null  && product.imageId != null) {
                            slideItems.add(product);
                            slideImages.add(product.imageId);
                        }
                    }

                    // If every row lacked an image, the list is empty, no download starts, and the
                    // screen stays blank with its loaders hidden.
                    initPopulateData(slideImages);

                    }
                    if (cc != null) {
                        cc.close();
                    }
                } else {
                    showError(R.string.no_data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
