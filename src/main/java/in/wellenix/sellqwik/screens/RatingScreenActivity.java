/*
 * Fetches a rating summary for the current shop from a server and writes it into a fixed grid of
 * section titles, text rows and face images, then moves the user on to the home screen. onCreate
 * reads the isActivity extra and calls getJsonList, which starts RetrieveJsonList when a
 * connection exists and otherwise shows a dialog. The task shows the shared progressDialog, builds
 * a query from the shop name or PIN plus the device id, and calls post on the background thread;
 * post returns the parsed JSON or null. onPostExecute walks the "Rating" object: the i-th outer
 * key becomes a section title via mainHeadingsetText, and each inner entry is routed to a view by
 * its position through subHeadingsetText. Navigation to home happens at once when the result is
 * null, after a delay through handlerScreenForAdd when isActivity is false, or when onSkip is
 * invoked.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingScreenActivity extends BaseActivity {

    /**
     * Set once in onCreate, before getJsonList runs, from the "isActivity" extra; false means
     * handlerScreenForAdd will schedule the automatic move to the home screen.
     */
    Boolean isActivity;
    /**
     * Created in onPreExecute and cleared by hideProgress; hideProgress only nulls it once it has
     * been dismissed, so a dialog that was never shown keeps its reference.
     */
    ProgressDialog progressDialog ;
    private static final String TAG = "RatingScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rating_layout);

        Log.d(TAG,"Rest onCreate is-------------------------");

        Intent intent = getIntent();
        // An absent extra gives false, so a plain launch of this screen forwards to home on its
        // own after a successful load.
        isActivity = intent.getBooleanExtra("isActivity", false);

        Log.d(TAG,"Rest onCreate is isActivity"+isActivity);

        // Called after setContentView so the views that the results are written into already
        // exist.
        getJsonList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fmenu, menu);
        return true;
    }

    /**
     * Does nothing when isActivity is true; otherwise schedules one start of the home screen. No
     * reference to the Handler is kept, so a scheduled start cannot be cancelled here, and onSkip
     * or a second call does not remove it.
     */
    private void handlerScreenForAdd(){

        if(isActivity == false){

        // The Handler is bound to the main looper, so the Runnable runs on the UI thread even when
        // this method is called from post on the background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Wellenix.getInstance().startHomeActivity(RatingScreenActivity.this,
                        Wellenix.getInstance().getSessionId(), false);
            }
        }, 10000);
        }

    }

    private void getJsonList(){

        // Without a connection no task starts and no delayed move to home is scheduled; the user
        // leaves through the dialog or onSkip.
        if(Wellenix.getInstance().isConnectingToInternet()) {
            Log.d(TAG,"Rest getJsonList ");
           new RetrieveJsonList().execute();

        }
        else{
            showMyDialog(R.string.no_internet);
        }

    }

    /**
     * The String parameters are unused because execute is called with none; the result is post's
     * JSONObject, or null when anything in doInBackground throws.
     */
    class RetrieveJsonList extends AsyncTask<String, Void, JSONObject> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Assigned to the activity field so hideProgress, called from onPostExecute and from
            // post, can dismiss this same dialog.
            progressDialog = new ProgressDialog(RatingScreenActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            Log.d(TAG, "Rest UpdateTask1 PROGRESS ");
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                UserLoginDTO userLoginDTO = Wellenix.getInstance().getPrefs()
                        .getUserLoginDTO();

                Log.d(TAG, "Rest doInBackground inside ratings "
                        + (userLoginDTO != null ? userLoginDTO.getShopName() : null));

                // Any exception from the telephony lookup, such as a SecurityException when the
                // phone-state permission is not granted, lands in the catch below and the task
                // yields null.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String shop_device_id = telephonyManager.getDeviceId();

                // The sender name is chosen in order: shop name from the stored login DTO, then
                // the PIN kept in prefs, then the DTO's own PIN; if none exists it stays null.
                String usernam = null;
                if (userLoginDTO != null && userLoginDTO.getShopName() != null) {
                    usernam = userLoginDTO.getShopName();
                } else if (Wellenix.getInstance().getPrefs()
                        .getUserLoginPin() != null) {
                    usernam = Wellenix.getInstance().getPrefs()
                            .getUserLoginPin();
                } else if (userLoginDTO != null) {
                    if (userLoginDTO.getLoginPin() != null) {
                        usernam = userLoginDTO.getLoginPin();
                    }
                }

                // String.valueOf on a null String gives the text "null", which is what gets sent
                // when no name was found. The name is URL-encoded, e.g. "Ram & Co" becomes
                // "Ram+%26+Co", while the device id is appended as it is.
                String serverUrl = Constant.RATING_URL + "?prefix="
                        + URLEncoder.encode(String.valueOf(usernam), "UTF-8")
                        + "&imei=" + shop_device_id;

                Log.d(TAG, "Rest doInBackground  ratings serverUrl " + serverUrl);

                // HashMap order is not defined, so post may write "name" and "imei" in either
                // order in the body.
                Map<String, String> nameValuePairs = new HashMap<String, String>();
                nameValuePairs.put("name", URLEncoder.encode(String.valueOf(usernam), "UTF-8"));
                nameValuePairs.put("imei", shop_device_id);

                // Network, reading and the first JSON parse all happen here on the background
                // thread.
                return post(serverUrl, nameValuePairs);

            } catch (Exception e) {
                Log.d(TAG, "Rest exception " + e);
            }

            return null;
        }

        @SuppressWarnings({"deprecation", "null"})
        @Override
        protected void onPostExecute(JSONObject json) {
            Log.d(TAG, "Rest onPostExecute : " + json);
            // post may already have dismissed the dialog; hideProgress tolerates a null or hidden
            // dialog.
            hideProgress();

            if (json != null) {

                try {

                    // A missing or non-object "Rating" throws JSONException, caught at the end, so
                    // nothing is drawn but handlerScreenForAdd still runs.
                    JSONObject jsonObject = json.getJSONObject("Rating");
                    Log.d(TAG, "Rest json onPostExecute object  " + jsonObject.toString());

                    Iterator<String> keysIterator = jsonObject.keys();
                    // ith is the position of the outer key in the order keys() yields them; that
                    // position, not the key text, decides which row of views is filled.
                    int ith =0;

                    while(keysIterator.hasNext())
                    {
                        String key = keysIterator.next(); // get key
                        Log.d(TAG, "Rest onPostExecute jsonObject key name  " + key);

                        // mainHeadingsetText handles positions 0 to 4 only, so a sixth or later
                        // section changes nothing on screen.
                        mainHeadingsetText(key,ith);

                        try {
                            Log.d(TAG, "Rest onPostExecute outer value  " + jsonObject.get(key));
                        } catch (JSONException e1) {
                        }

                        // Each outer value is expected to be a JSON object whose entries become
                        // the rows of that section.
                        JSONObject jsonValue = (JSONObject) jsonObject.get(key);
                        Log.d(TAG, "Rest onPostExecute jsonValue type value json "+jsonValue);

                            Iterator<String> keysIterator1 = jsonValue.keys();
                        // jth restarts at 0 for each section and is incremented after the try, so
                        // an entry whose get fails still uses up its position.
                        int jth = 0;

                        while(keysIterator1.hasNext())
                        {
                            String key1 = keysIterator1.next(); // get key
                            Log.d(TAG, "Rest onPostExecute outer key1  " + key1);

                            try {

                            Object outer_value = jsonValue.get(key1);
                                Log.d(TAG, "Rest onPostExecute outer value1  " + outer_value+"ith= " +ith+"jth= " +jth);

                                // Builds the row label, e.g. key "Sales" with value 7 gives "Sales
                                // : 7"; the raw value string is passed on separately as the rate.
                                key1 = key1.concat(" : ").concat(outer_value.toString());

                                Log.d(TAG, "Rest onPostExecute outer keyValue  " + key1);

                                subHeadingsetText(key1,ith,jth,outer_value.toString());

                            } catch (JSONException e) {
                               // Something went wrong!
                            }
                            jth++;

                        }
                        ith++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A successful load leaves the screen up; the only automatic exit is the delayed
                // one, and only when isActivity is false.
                handlerScreenForAdd();

            } else {

                // A null result covers no connection to the server, an error status, an
                // unrecognised body and any exception in doInBackground.
                Toast toast = Toast.makeText(RatingScreenActivity.this,
                        "Sorry, No Rating for you. ",
                        Toast.LENGTH_LONG);
                toast.show();

                Wellenix.getInstance().startHomeActivity(RatingScreenActivity.this,
                        Wellenix.getInstance().getSessionId(), false);

            }
        }
    }


    /**
     * Public with a single View parameter, the form a layout's android:onClick handler needs; it
     * does not cancel a start already scheduled by handlerScreenForAdd.
     */
    public void onSkip(View v) {
        Wellenix.getInstance().startHomeActivity(this, Wellenix.getInstance().getSessionId(), false);


    }


    /**
     * Safe to call repeatedly: the dismiss and the reset to null happen only while the dialog is
     * showing.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        Log.d(TAG, "Rest hideProgress : ");
    }

    /**
     * Maps a (section, entry) position to fixed view ids; combinations not listed below are
     * ignored. Sections 0 to 2 have three plain rows and a rating row at entry 3, section 3 has
     * four plain rows and a rating row at entry 4, and section 4 has its rating row first and one
     * plain row after it.
     */
    public void subHeadingsetText(String name, int ith,int jth,String rate ){

        if(ith == 0){
            if (jth == 0){
                TextView first = (TextView)findViewById(R.id.fk1);
                first.setText(name);

            }

            if (jth == 1){
                TextView second = (TextView)findViewById(R.id.fk2);
                second.setText(name);
            }

            if (jth == 2){
                TextView third = (TextView)findViewById(R.id.fk3);
                third.setText(name);
            }
            if (jth == 3){

                Log.d(TAG,"Rest subHeadingsetText rate  jth = " +rate);

                // A null or empty rate skips the image, but the rate and label text below are
                // still set.
                if(rate == null || rate.length() <= 0){

                }
                else{

                    try{
                        // Integer.parseInt rejects decimals, so "7.5" throws
                        // NumberFormatException, the image stays as it was, and the text below
                        // still shows "7.5".
                        double rate1 = Integer.parseInt(rate);

                        if (rate1 == (int)rate1){

                            // Only section 0 adds this extra 1 to 10 bound, which matches the
                            // bands used in the other sections.
                            if(rate1 > 0 && rate1 <=10){

                                ImageView image_ic = (ImageView)findViewById(R.id.fi1);

                                // Bands by integer value: 1 to 3 sad, 4 to 5 normal, 6 to 8 happy,
                                // 9 to 10 very happy. For example "6" passes 5 < 6 <= 8 and shows
                                // the happy face; 0, negatives and values above 10 match no band.
                                if(rate1 > 0 && rate1<=3) {
                                    // put the saddest image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                                }
                                if(rate1 > 3 && rate1<=5) {
                                    // put the normal image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.normal));
                                }
                                if(rate1 > 5 && rate1<=8) {
                                    // put the happy image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                                }
                                if(rate1 > 8 && rate1<=10) {
                                    // put the veryhappy image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.veryhappy));
                                }

                            }

                        }

                    }  catch(NumberFormatException nfe){
                        nfe.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    } 

                }

                // Set whatever happened above, so the raw rate string is always shown for a rating
                // row.
                TextView text_rate = (TextView)findViewById(R.id.rate1);
                text_rate.setText(rate);

                // The rating row's label slot receives the full "key : value" text.
                TextView fourth = (TextView)findViewById(R.id.fk4);
                fourth.setText(name);


            }

        }

        // Section 1 repeats section 0's layout with its own view ids; without the outer 1 to 10
        // check the bands still cover exactly 1 to 10, so the result is the same.
        if(ith == 1 ){

            if (jth == 0){
                TextView first = (TextView)findViewById(R.id.sk1);
                first.setText(name);

            }

            if (jth == 1){
                TextView second = (TextView)findViewById(R.id.sk2);
                second.setText(name);
            }

            if (jth == 2){
                TextView third = (TextView)findViewById(R.id.sk3);
                third.setText(name);
            }
            if (jth == 3){

                Log.d(TAG,"Rest subHeadingsetText rate  jth = " +rate);

                if(rate == null || rate.length() <= 0){

                }
                else{

                    try{
                        double rate1 = Integer.parseInt(rate);

                                ImageView image_ic = (ImageView)findViewById(R.id.si1);

                                if(rate1 > 0 && rate1<=3) {
                                    // put the saddest image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                                }
                                if(rate1 > 3 && rate1<=5) {
                                    // put the normal image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.normal));
                                }
                                if(rate1 > 5 && rate1<=8) {
                                    // put the happy image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                                }
                                if(rate1 > 8 && rate1<=10) {
                                    // put the veryhappy image.
                                    image_ic.setImageDrawable(getResources().getDrawable(R.drawable.veryhappy));
                                }

                    }  catch(NumberFormatException nfe){
                        nfe.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    } 

                }

                TextView text_rate = (TextView)findViewById(R.id.rate2);
                text_rate.setText(rate);

                TextView fourth = (TextView)findViewById(R.id.sk4);
                fourth.setText(name);


            }
            
        }

        // Section 2 repeats the same four-row layout with the tk views, ti1 and rate3.
        if(ith == 2 ){

            if (jth == 0){
                TextView first = (TextView)findViewById(R.id.tk1);
                first.setText(name);

            }

            if (jth == 1){
                TextView second = (TextView)findViewById(R.id.tk2);
                second.setText(name);
            }

            if (jth == 2){
                TextView third = (TextView)findViewById(R.id.tk3);
                third.setText(name);
            }
            if (jth == 3){

                Log.d(TAG,"Rest subHeadingsetText rate  jth = " +rate);

                if(rate == null || rate.length() <= 0){

                }
                else{

                    try{
                        double rate1 = Integer.parseInt(rate);

                        ImageView image_ic = (ImageView)findViewById(R.id.ti1);

                        if(rate1 > 0 && rate1<=3) {
                            // put the saddest image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        }
                        if(rate1 > 3 && rate1<=5) {
                            // put the normal image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.normal));
                        }
                        if(rate1 > 5 && rate1<=8) {
                            // put the happy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                        if(rate1 > 8 && rate1<=10) {
                            // put the veryhappy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.veryhappy));
                        }
                    }  catch(NumberFormatException nfe){
                        nfe.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    } 

                }

                TextView text_rate = (TextView)findViewById(R.id.rate3);
                text_rate.setText(rate);

                TextView fourth = (TextView)findViewById(R.id.tk4);
                fourth.setText(name);


            }
            
        }

        // Section 3 has five rows: entries 0 to 3 are plain labels and the rating is the fifth
        // entry.
        if(ith == 3 ){

            if (jth == 0){
                TextView first = (TextView)findViewById(R.id.fr1);
                first.setText(name);

            }

            if (jth == 1){
                TextView second = (TextView)findViewById(R.id.fr2);
                second.setText(name);
            }

            if (jth == 2){
                TextView third = (TextView)findViewById(R.id.fr3);
                third.setText(name);
            }
            if (jth == 3){
                TextView fourth = (TextView)findViewById(R.id.fr4);
                fourth.setText(name);
                
            }
            // Rating row of section 3, feeding fri1, rate4 and the fifth label fr5.
            if (jth == 4){

                Log.d(TAG,"Rest subHeadingsetText rate  jth = " +rate);

                if(rate == null || rate.length() <= 0){

                }
                else{

                    try{
                        double rate1 = Integer.parseInt(rate);

                        ImageView image_ic = (ImageView)findViewById(R.id.fri1);

                        if(rate1 > 0 && rate1<=3) {
                            // put the saddest image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        }
                        if(rate1 > 3 && rate1<=5) {
                            // put the normal image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.normal));
                        }
                        if(rate1 > 5 && rate1<=8) {
                            // put the happy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                        if(rate1 > 8 && rate1<=10) {
                            // put the veryhappy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.veryhappy));
                        }
                    }  catch(NumberFormatException nfe){
                        nfe.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    } 

                }

                TextView text_rate = (TextView)findViewById(R.id.rate4);
                text_rate.setText(rate);

                TextView fifth = (TextView)findViewById(R.id.fr5);
                fifth.setText(name);


            }
            
        }
        // In section 4 the rating is the first entry, and its label goes to fv1; the second entry
        // is a plain label in fv2.
        if(ith == 4 ){

            if (jth == 0){

                Log.d(TAG,"Rest subHeadingsetText rate  jth = " +jth+ " " +rate);

                if(rate == null || rate.length() <= 0){

                }
                else{

                    try{
                        double rate1 = Integer.parseInt(rate);

                        ImageView image_ic = (ImageView)findViewById(R.id.fvi1);

                        if(rate1 > 0 && rate1<=3) {
                            // put the saddest image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                        }
                        if(rate1 > 3 && rate1<=5) {
                            // put the normal image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.normal));
                        }
                        if(rate1 > 5 && rate1<=8) {
                            // put the happy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.happy));
                        }
                        if(rate1 > 8 && rate1<=10) {
                            // put the veryhappy image.
                            image_ic.setImageDrawable(getResources().getDrawable(R.drawable.veryhappy));
                        }
                    }  catch(NumberFormatException nfe){
                        nfe.printStackTrace();
                    }catch (Resources.NotFoundException e){
                        e.printStackTrace();
                    } 

                }

                TextView text_rate = (TextView)findViewById(R.id.rate5);
                text_rate.setText(rate);


                TextView first = (TextView)findViewById(R.id.fv1);
                first.setText(name);

            }
            if (jth == 1){
                TextView second = (TextView)findViewById(R.id.fv2);
                second.setText(name);
            }

        }


    }

    /**
     * Writes the outer key of section 0 to 4 into main1 to main5; other positions are ignored.
     */
    public void mainHeadingsetText(String name, int ith ){

        if (ith == 0){
            TextView first = (TextView)findViewById(R.id.main1);
            first.setText(name);
        }

        if (ith == 1){
            TextView second = (TextView)findViewById(R.id.main2);
            second.setText(name);
        }
        if (ith == 2){
            TextView third = (TextView)findViewById(R.id.main3);
            third.setText(name);
        }
        if (ith == 3){
            TextView fourth = (TextView)findViewById(R.id.main4);
            fourth.setText(name);
        }
        if (ith == 4){
            TextView fifth = (TextView)findViewById(R.id.main5);
            fifth.setText(name);
        }


    }


    /**
     * Sends the parameters to endpoint and returns the parsed body only when it passes isJSONValid
     * and parses; every other outcome returns null. A malformed URL throws
     * IllegalArgumentException, which doInBackground catches, giving a null result.
     */
    private JSONObject post(String endpoint, Map<String, String> params) {

        URL url;
        try {
            Log.d(TAG,"Rest inside post");
            url = new URL(endpoint);
            Log.d(TAG,"Rest inside post url" + url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }


        // constructs the POST body using the parameters

        StringBuilder bodyBuilder = new StringBuilder();

        // Produces a body such as "name=Ram+%26+Co&imei=123456"; the '&' is added only while
        // another entry follows, so there is none at the end.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            // Keys and values are appended as given; the caller URL-encodes the name, so a '&' or
            // '=' in it does not change how the body splits.
            bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
            String param_name =null;
            if(param.getKey().equals("name")){
                param_name = param.getValue();

            }
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }


        }
        String body = bodyBuilder.toString();


        Log.e(TAG, "Rest Posting '" + body + "' to " + url);


        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // charset named in the Content-Type header.
        byte[] bytes = body.getBytes();

        HttpURLConnection conn = null;

	    /*
	     * single try block for catch and finally
		 */
        JSONObject jObj = null;
        try {
            // opens a HttpURLConnection
            conn = (HttpURLConnection) url.openConnection();

            // Sets Connection data
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Fixed-length mode needs the exact byte count, so the whole body array must be
            // written before the response is read.
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");

            // posts the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // handle the response

            int status = conn.getResponseCode();

            Log.e(TAG, "Rest status : " + status);

            InputStream responseStream = conn.getInputStream();


            if (responseStream != null) {
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                int read;
                // Reads one byte at a time until end of stream, collecting the whole body in
                // memory.
                while ((read = responseStream.read()) != -1) {
                    responseBytes.write(read);
                }

                byte[] msgBytes = responseBytes.toByteArray();
                Log.e(TAG, "Rest msgBytes : " + msgBytes);
                Log.e(TAG, "Rest msgBytes responseBytes.toByteArray() : " + responseBytes.toByteArray());
                final String message = new String(msgBytes);
                Log.e(TAG, "Rest ratings message : "+message);
                // The dialog is hidden as soon as the body is read, before any parsing.
                hideProgress();

                // The exact bodies "203", "403", "404" and "204" only schedule the delayed move;
                // jObj stays null, so onPostExecute also takes its null branch.
                if (message.equals("203")){
                    handlerScreenForAdd();
                }

                else if (message.equals("403")) {
                    handlerScreenForAdd();


                }else if (message.equals("404")) {
                    handlerScreenForAdd();


                }else if (message.equals("204")) {

                    handlerScreenForAdd();

                } else if (!message.equals(null) && !message.equals("")) {

                    Log.d(TAG, "setting login response  "+message);

                    // A body of exactly "202" is treated like the other no-data bodies.
                    if (!message.equals("202")) {

                        Log.e(TAG, "Rest rating setting group id " + message);
                        Log.e(TAG, "Rest json rating Wellenix.getInstance().isJSONValid(message) " + Wellenix.getInstance().isJSONValid(message));
                        try {


                            // A body that fails isJSONValid leaves jObj null with no navigation
                            // scheduled here; onPostExecute then sends the user home.
                            if (Wellenix.getInstance().isJSONValid(message) == false) {


                            } else {

                                Log.e(TAG, "Rest json is Started ............. ");

                                // jObj is assigned before the walk below, so if "Rating" is
                                // missing the JSONException is logged and the parsed object is
                                // still returned; onPostExecute then fails on the same lookup and
                                // draws nothing.
                                jObj = new JSONObject(message);

                                if (jObj != null) {

                                    Log.d(TAG, "Rest json is Started reader ............. "+jObj);

                                    JSONObject jsonObject = jObj.getJSONObject("Rating");
                                    Log.d(TAG, "Rest json  object  "+jsonObject.toString());

                                    // This walk only logs the structure; the views are filled from
                                    // the returned object in onPostExecute.
                                    Iterator<String> keysIterator = jsonObject.keys();

                                    while(keysIterator.hasNext())
                                    {
                                        String key = keysIterator.next(); // get key
                                        Log.d(TAG, "Rest jsonObject key name  "+key);
                                        try {
                                            Log.d(TAG, "Rest outer value  "+jsonObject.get(key));
                                        } catch (JSONException e1) {
                                        }

                                        // A non-object value here throws ClassCastException, which
                                        // passes out of post to doInBackground's catch, making the
                                        // task result null.
                                        JSONObject jsonValue = (JSONObject) jsonObject.get(key);
                                        Log.d(TAG, "Rest jsonValue type value json "+jsonValue);

                                        Iterator<String> keysIterator1 = jsonValue.keys();

                                        while(keysIterator1.hasNext())
                                        {
                                            String key1 = keysIterator1.next(); // get key
                                            Log.d(TAG, "Rest outer key1  "+key1);

                                            try {

                                                Object outer_value = jsonValue.get(key1);
                                                Log.d(TAG, "Rest outer value1  "+outer_value);



                                            } catch (JSONException e) {
                                                // Something went wrong!
                                            }
                                        }

                                    }

                                }

                            }


                        }catch (JSONException e) {
                            Log.e(TAG,"Rest json exception  "+e.getMessage());
                        }



                    }
                    else{
                        // no Data
                        handlerScreenForAdd();
                    }
                }
                else {
                    Log.d(TAG, "setting  response empty ");
                    handlerScreenForAdd();
                }

            }



        } catch (IOException e) {

            e.printStackTrace();

            hideProgress();

        } finally {
            // Runs on every path that opened a connection, so the dialog is hidden again even
            // after an exception.
            if (conn != null) {
                conn.disconnect();
                hideProgress();
            }
        }


        // Non-null only when the body was neither one of the listed codes nor empty and parsed as
        // JSON.
        return jObj;
    }

    /**
     * Posted to the UI thread so it can be called from any thread. isDialogDisplayed stays true
     * until OK is pressed or the dialog is cancelled.
     */
    private void showMyDialog(final int message){
        try {
            // runOnUiThread runs the Runnable at once when called on the UI thread, as getJsonList
            // does from onCreate, so errors while building the dialog reach the catch below; from
            // other threads they would be thrown later on the UI thread instead.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // Set before the dialog is built, so the flag is already true while it is
                    // being shown.
                    isDialogDisplayed = true;

                    // The wrapper applies the platform dialog theme to the builder and to the
                    // views it creates.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(RatingScreenActivity.this,
                                    android.R.style.Theme_Dialog));

                    LinearLayout layout = new LinearLayout(
                            RatingScreenActivity.this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // Minimum sizes are in pixels, not density-independent units.
                    layout.setMinimumHeight(30);
                    layout.setMinimumWidth(100);

                    TextView text = new TextView(RatingScreenActivity.this);
                    text.setText(getResources().getString(message));
                    text.setTextSize(20);
                    // Text colour comes from the app's action bar text colour resource.
                    text.setTextColor(getResources().getColor(R.color.actionbar_text));
                    text.setPadding(5, 5, 5, 5);
                    layout.addView(text);
                    builder.setView(layout);

                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // okClicked runs first and the flag is cleared afterwards, so
                                    // isDialogDisplayed is still true inside okClicked.
                                    okClicked();
                                    isDialogDisplayed = false;
                                }
                            });

                    builder.setOnCancelListener(CLEAR_DIALOG_FLAG);

                    AlertDialog alert = builder.show();
                    alert.show();

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
