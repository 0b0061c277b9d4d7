package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.MemoryCache;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public class HistoryDetailsActivity  extends BaseActivity {
    String TAG = HistoryDetailsActivity.class.getName();
    ListView listView;
    /**
     * Record list read from the Intent in onCreate; each map holds the key/value pairs of one list
     * row.
     */
    ArrayList<HashMap<String, String>> wholeData;
    private ActionBarActivity context;
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Bold font loaded once in onCreate and reused by getView for every key and value label.
     */
    Typeface face;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setContentView(R.layout.history_details_layout);
        face = Typeface.createFromAsset(getAssets(), "fonts/hk_grotesk_bold.otf");

        Intent iin = getIntent();
        // Unchecked cast: the extra must be an ArrayList of String-to-String HashMaps, or reading
        // a row later fails with a ClassCastException.
        wholeData = (ArrayList<HashMap<String, String>>) iin.getSerializableExtra("wholeData");
        Log.d(TAG,"Rest ShippingDetailsActivity wholeData "+wholeData);
        // The adapter is only attached when there is at least one record; for a missing or empty
        // list only a toast is shown and the ListView stays empty.
        if(wholeData != null && wholeData.size() > 0){
            listView = (ListView) findViewById(R.id.enquiry_list);
            CustomArrayAdapter2 adapter = new CustomArrayAdapter2(HistoryDetailsActivity.this, R.layout.jsonlist_layout, wholeData);
            listView.setAdapter(adapter);
        }else{
            Toast.makeText(HistoryDetailsActivity.this,"No details are found. Please try again later", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Per-row view references; getView creates a new Holder on every call and stores it as the row
     * view's tag. The button field is filled only when a "button…" key is handled.
     */
    class Holder {
        int pos;
        public TextView key;
        public TextView value;
        public TextView date;
        public ImageView image_report;
        public VideoView video_report;
        public SupportMapFragment map_report;
        public FrameLayout video_frame;
        public Button button;
        public Button btnchkvideo;
        public TextView status;
        public LinearLayout pdflink_container;
        public ImageView imgpdf;
        public LinearLayout lin_video;
        public Button btn_once;
        public Button btn_continuously;
        public Button btn_stop;

    }

    /**
     * Must be assigned before displayMap runs, which calls addMarker and moveCamera on it.
     */
    private GoogleMap map;
    LatLng latLng;
    Marker markerOptions;

    private MapView mapView;
    /**
     * Adapter that turns each record map into one row. getCount and getItem read jsonString rather
     * than the ArrayAdapter's own storage.
     */
    public class CustomArrayAdapter2 extends ArrayAdapter<HashMap<String, String>> {
        private Context context;
        private int layout;
        private boolean isFirstElementDisplayed;
        private ArrayList<HashMap<String, String>> jsonString;
        /**
         * Counts getItem calls; it is only written to the log.
         */
        int index = 0;
        public CustomArrayAdapter2(Context context, int layout, ArrayList<HashMap<String, String>> jsonString) {
            super(context, layout, jsonString);
            this.context = context;
            this.layout = layout;
            this.jsonString = jsonString;
            this.isFirstElementDisplayed = false;
        }

        /**
         * Adds the items of the list held so far to ArrayAdapter's internal storage, then points
         * jsonString at the new list; since getCount and getItem read jsonString, the new list is
         * what gets displayed.
         */
        public void setItems(ArrayList<HashMap<String, String>> jsonString){
            this.addAll(this.jsonString);
            this.jsonString = jsonString;
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            Log.d("", "Rest inside class getItem "+ jsonString);
            Log.d("", "Rest inside class getItem position "+ position);
            Log.d("", "Rest inside class getItem "+ jsonString.size());
            Log.d("", "Rest inside class jsonstringSize "+ jsonString.size());
            Log.d("", "Rest inside class position "+ position);
            Log.d("", "Rest inside class wholeData "+ wholeData);
            // Returns the map object stored in the list itself, so changes the caller makes to it,
            // such as the removal in getView, change the stored record. An out-of-range position
            // throws IndexOutOfBoundsException.
            HashMap<String, String> tmpData = jsonString.get(position);
            Log.d("", "Rest inside class getItem tmpData "+ tmpData+"== "+index);
            index++;


            return tmpData;
        }

        @Override
        public int getCount() {
            return jsonString.size();
        }
        /**
         * Asks whether to call the given number, using a custom two-button layout.
         * isDialogDisplayed stays true from here until the dialog is dismissed by either button or
         * otherwise.
         */
        private void callAlert(final String PhoneNumber) {
            try {
                isDialogDisplayed = true;
                final AlertDialog alert = new AlertDialog.Builder(HistoryDetailsActivity.this).create();

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogLayout = inflater.inflate(R.layout.alert_dialog_actvity_with_two_buttons,null);
                TextView alertTextView = (TextView) dialogLayout.findViewById(R.id.alertHeader);
                alertTextView.setText("Do you want to call :  "+PhoneNumber+"  ?");
                Button btnYes = (Button) dialogLayout.findViewById(R.id.btnYes);
                Button btnNo = (Button) dialogLayout.findViewById(R.id.btnNo);
                btnYes.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);
                // Kept in a field instead of a local; the Yes handler reads callUri when it is
                // clicked, so it dials whichever number the most recent callAlert stored.
                callUri = "tel:" + PhoneNumber;
                btnYes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse(callUri));
                        // Extra key that selects the SIM slot on handsets that honour it; others
                        // ignore the extra.
                        callIntent.putExtra("com.android.phone.extra.slot", 1);
                        startActivity(callIntent);

                        alert.dismiss();
                    }
                });
                btnNo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        alert.dismiss();
                    }
                });
                // Dismissal by Yes, No, or back/outside touch all pass through here, so the flag
                // is always cleared.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        isDialogDisplayed = false;
                    }
                });
                alert.setView(dialogLayout);
                alert.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflating template for key value pair
            view = LayoutInflater.from(getContext()).inflate(R.layout.history_data_layout, parent, false);
            final Holder holder = new Holder();
            holder.key = (TextView) view.findViewById(R.id.key);
            holder.value = (TextView) view.findViewById(R.id.value);
            holder.value.setTypeface(face);
            holder.image_report = (ImageView) view.findViewById(R.id.image);
            holder.video_report = (VideoView) view.findViewById(R.id.Video);
            holder.video_frame = (FrameLayout) view.findViewById(R.id.video_frame);
            holder.imgpdf = (ImageView) view.findViewById(R.id.imgpdf);
            holder.pdflink_container = (LinearLayout) view.findViewById(R.id.pdflink_container1);
            if (view != null) {
                view.setTag(holder);
            }
            HashMap<String, String> hashArr = new HashMap<String, String>();
            // getItem replaces the empty map created above.
            hashArr = getItem(position);
            Log.d(TAG,"Rest getItem hashArr before"+hashArr);
            Set<String> set = hashArr.keySet();
            // keySet is a live view of the map, so removing "heading" before the loop keeps it out
            // of the iteration. Because the map is the stored record, the key is also gone from
            // the data afterwards.
            hashArr.remove("heading");
            Log.d(TAG,"Rest getItem hashArr after "+hashArr);
            // Every key writes into the same key and value TextViews, so when a row has several
            // plain keys, the key last visited in HashMap iteration order decides the text shown.
            for (String key : set) {
                final String hmData = hashArr.get(key);

                Log.d(TAG,"Rest getItem object Key: "+key+" & Data: "+hmData);

                Log.d(TAG, "Rest getItem object holder " + holder);
                Log.d(TAG, "Rest getItem object position " + position);
                //if hmData is null  dont set anything. do nothing
                if(hmData != null) {
                    // Button values have the form "label:action". For example,
                    // "Reorder:orderhistory=C12" shows a button labelled "Reorder" and, when
                    // tapped, handles the action "orderhistory=C12". A value without a colon
                    // leaves the button hidden.
                    if (key != null && key.startsWith("button")) {
                        holder.button = (Button) view.findViewById(R.id.button);
                        Log.d(TAG, "Rest Inside hmData " + hmData);
                        if (hmData != null && hmData.indexOf(":") != -1) {
                            String buttonLabelName = hmData.substring(0, hmData.indexOf(":"));

                            holder.button.setVisibility(View.VISIBLE);
                            holder.button.setText(buttonLabelName);
                            holder.button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    Log.d(TAG, "Rest Inside hmData Onclick " + hmData);
                                    // Everything after the first colon is the action code; in the
                                    // example above this gives "orderhistory=C12", from which
                                    // customerId "C12" is taken after the first "=".
                                    String actionCode = hmData.substring(hmData.indexOf(":") + 1);
                                    Log.d(TAG, "Rest Inside action " + actionCode);
                                    // When the configured app name matches this fixed value, the
                                    // stored product items and both order tables are cleared
                                    // before any action runs.
                                    if(Constant.APP_NAME.equalsIgnoreCase("Prime Dental")){
                                        Constant.productItems = null;
                                        getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
                                        getContentResolver().delete(Constant.ORDER_SELECTED_URI, null, null);
                                    }

                                    if (actionCode != null) {
                                        if (actionCode.startsWith("orderhistory")) {
                                            // The customer id is optional. Without an "=" the
                                            // stored selected customer ID is left unchanged, and
                                            // the order screen still opens in "Beat" mode.
                                            if(actionCode.indexOf("=") != -1){
                                                String customerId = actionCode.substring(actionCode.indexOf("=")+1);
                                                if(customerId != null) {
                                                    Log.d(TAG, "Rest Inside customerId " + customerId);
                                                    Wellenix.getInstance().getPrefs().setSelectedCustomerID(customerId);
                                                }
                                            }
                                            Intent Orderhistory = new Intent(HistoryDetailsActivity.this, InstantOrderActivity.class);
                                            Orderhistory.putExtra("order_mode","Beat");
                                            startActivity(Orderhistory);
                                        } else if (actionCode.startsWith("form")) {
                                            // Report id lies between the first "-" and the last
                                            // "@". For example, "form-R7@x=C5" gives "R7", and the
                                            // customer id after the first "=" is "C5". A code
                                            // without "@" makes lastIndexOf return -1, and
                                            // substring then throws.
                                            String reportId = actionCode.substring(actionCode.indexOf("-") + 1, actionCode.lastIndexOf("@"));
                                            // Sent to the form screen as an empty map.
                                            final HashMap<String, String> parameters = new HashMap<String, String>();
                                            if(actionCode.indexOf("=") != -1){
                                                String customerId = actionCode.substring(actionCode.indexOf("=")+1);
                                                if(customerId != null) {
                                                    Log.d(TAG, "Rest Inside customerId " + customerId);
                                                    Wellenix.getInstance().getPrefs().setSelectedCustomerID(customerId);
                                                }
                                            }
                                            Intent report = new Intent(HistoryDetailsActivity.this, GeneralFormActivity.class);
                                            report.putExtra("reportUrl", reportId);
                                            report.putExtra("parameters", parameters);
                                            report.putExtra("order_mode","Beat");
                                            startActivity(report);
                                        }
                                    }
                                }

                            });
                        }
                        holder.key.setVisibility(View.GONE);
                        holder.value.setVisibility(View.GONE);
                    } else {
                        holder.key.setText(key);
                        holder.key.setTypeface(face);
                        holder.key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }
                    // Row 0 is shown as a heading: the key is hidden and the value gets a larger,
                    // dark-blue, left-aligned style in a different font.
                    if (position == 0) { // For assuming first row as the Head
                        holder.key.setVisibility(View.GONE);
                        holder.value.setTextColor(Color.parseColor("#03487d"));
                        holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                        holder.value.setGravity(Gravity.LEFT);
                        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato_Regular.ttf");
                        holder.value.setTypeface(custom_font);
                    } else {
                        holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        // hmData is known to be non-null here. A key named Telephone, or any value
                        // starting with +91, becomes an underlined link whose tag carries the
                        // number passed to callAlert.
                        if ((key != null && key.equalsIgnoreCase("Telephone")) || (hmData.startsWith("+91"))) {
                            holder.value.setPaintFlags(holder.value.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            holder.value.setTextColor(getResources().getColor(R.color.blue_light));
                            holder.value.setTag(hmData);
                            holder.value.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    try {
                                        String mobile = view.getTag().toString();
                                        callAlert(mobile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    // All PopUp Start Here
                    if ((hmData != null && (hmData.toString().indexOf("report=") != -1 || hmData.toString().indexOf("form=") != -1)) || hmData.toString().indexOf("popup=") != -1) {
                        // A value with no colon is used whole.
                        String actionData = (hmData.indexOf(":") != -1 ? hmData.substring(0, hmData.indexOf(":")) : hmData).trim();
                        // This branch handles values containing report=, form= or popup=, showing
                        // only the part before the first colon (for example, "View report=12:x"
                        // gives "View report=12"). Outside the heading row, the key, the value and
                        // any button in the row are hidden instead.
                        if (position != 0 ) {
                            holder.value.setVisibility(View.GONE);
                            holder.key.setVisibility(View.GONE);
                            // holder.button is only set when a "button" key was seen first in this
                            // row; otherwise it is null here and is skipped.
                            if (holder.button != null) {
                                holder.button.setVisibility(View.GONE);
                            }
                        }else{
                            holder.value.setText(actionData.trim());
                        }
                    } else if (key != null && key.equalsIgnoreCase("Image")) {
                        holder.key.setVisibility(View.GONE);
                        holder.value.setVisibility(View.GONE);
                        holder.image_report.setVisibility(View.VISIBLE);
                        // Image values may list several comma-separated URLs. Each one is loaded
                        // into the same ImageView in turn, while a tap passes the whole
                        // comma-joined string on.
                        StringTokenizer tk = new StringTokenizer(hmData, ",");
                        while (tk.hasMoreTokens()) {
                            String summaryUrl = tk.nextToken();
                            ImageLoader imgSummaryLoader = new ImageLoader(context);
                            try {
                                imgSummaryLoader.DisplayImage(summaryUrl, holder.image_report);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        holder.image_report.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent tranImg = new Intent(HistoryDetailsActivity.this, TranparentActivity.class);
                                tranImg.putExtra("url", hmData);
                                startActivity(tranImg);
                            }

                        });
                    }
                    else if (key != null && key.equalsIgnoreCase("Video")) {
                        holder.key.setVisibility(View.GONE);
                        holder.value.setVisibility(View.GONE);
                        holder.video_report.setVisibility(View.VISIBLE);
                        holder.video_frame.setVisibility(View.VISIBLE);
                        // The same string is given both as a URI and as a path, and playback
                        // starts immediately while the row is being built.
                        Uri uri = Uri.parse(hmData);
                        holder.video_report.setVideoURI(uri);
                        holder.video_report.setVideoPath(hmData);
                        holder.video_report.start();

                    } else if (key != null && key.equalsIgnoreCase("pdflink")) {
                        // An empty pdflink value hides the PDF container. Otherwise, tapping the
                        // icon opens the value with ACTION_VIEW, leaving the choice of handling
                        // app to the system.
                        if(hmData != null && hmData.length() > 0) {
                            holder.pdflink_container.setVisibility(View.VISIBLE);
                            if(holder.imgpdf != null) {

                                holder.imgpdf.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(hmData));
                                        startActivity(i);
                                    }
                                });
                            }
                        }else{
                            holder.pdflink_container.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Web-looking values are coloured as links and open CustomerDetails with
                        // the raw value; every other plain value is just shown, trimmed.
                        if ((hmData != null && hmData.startsWith("https")) || hmData.startsWith("www.") || hmData.startsWith("http")) {
                            holder.value.setClickable(true);
                            holder.value.setTextColor(getResources().getColor(R.color.blue_light));
                            holder.value.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent giveImg = new Intent(HistoryDetailsActivity.this, CustomerDetails.class);
                                    giveImg.putExtra("url", hmData);
                                    startActivity(giveImg);
                                }
                            });
                        }
                        holder.value.setText(hmData.trim());
                    }
                }
            }


            return view;
        }
    }


    /**
     * Puts a marker titled Constant.MAP_MARKER_HEADING at the coordinates from Constant and
     * centres the camera there at zoom 14.
     */
    private void displayMap() {

        latLng = new LatLng(Constant.MAP_LAT_IP, Constant.MAP_LONG_IP);
        Log.d(TAG, "MyMapFragment onPostExecute latLng " + latLng);
        String CountryName = null;
        Geocoder gcd = new Geocoder(HistoryDetailsActivity.this, Locale.getDefault());

        try {
            // Reverse-geocodes a fixed point for its country name, which only reaches the log. An
            // IOException is swallowed and leaves CountryName null.
            List<Address> addresses = gcd.getFromLocation(13.742156, 100.507141, 1);
            if (addresses != null && !addresses.isEmpty()) {
                CountryName = addresses.get(0).getCountryName();
            }
        } catch (IOException e) {
        }

        Log.d(TAG, "MyMapFragment onPostExecute latLng " + latLng);
        Log.d(TAG, "MyMapFragment onPostExecute CountryName " + CountryName);
        // The returned Marker is kept in the markerOptions field.
        markerOptions = map.addMarker(new MarkerOptions()
                .position(latLng)
                .title(Constant.MAP_MARKER_HEADING));
        Log.d(TAG, "MyMapFragment onPostExecute markerOptions " + markerOptions);

        LatLng SOUTHWEST = new LatLng(0, 65);
        LatLng NORTHEAST = new LatLng(44, 100);

        LatLngBounds Bangkok = new LatLngBounds(SOUTHWEST,NORTHEAST);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

    }


    /**
     * Inflates the YouTube row layout, takes the video id from videoUrl, and starts initialising
     * the player fragment found in the activity's fragment manager, not inside the inflated view.
     * It returns the inflated view, or null if inflation failed.
     */
    private ViewGroup displayYouTubeVideo(String videoUrl) {
        ViewGroup upcomingRowView = null;

        try {
            upcomingRowView = (ViewGroup) getLayoutInflater().inflate(R.layout.youtube_player_layout, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /** Initializing YouTube player view **/
        YouTubePlayerSupportFragment youTubePlayerFragment = null;
        try {
            // If the fragment is not found or has another type, this stays null; the initialize
            // call below then throws, and its catch only logs the error.
            youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The video id is the part after the first "="
        try {
            // The id is everything after the first "=", for example "watch?v=abc" gives "abc". A
            // URL without "=" gives indexOf -1 + 1 = 0, so the whole trimmed string is used.
            VIDEO_ID = videoUrl.substring(videoUrl.indexOf("=") + 1).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Initialisation completes asynchronously; the listener reads the VIDEO_ID field when
            // it runs, so a later call to this method can change which video is cued.
            youTubePlayerFragment.initialize(Constant.GLOBAL_API_KEY, new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                    // A missing player leaves nothing to cue, so success is ignored.
                    if (null == player)
                        return;

                    // Start buffering
                    if (!wasRestored) {
                        // cueVideo loads the video without playing it. When the player was
                        // restored, its previous state is kept and nothing is cued.
                        player.cueVideo(VIDEO_ID);
                    }
                }


                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                    Toast.makeText(HistoryDetailsActivity.this, "Failed to initialize.", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upcomingRowView;


    }

    String video_url;
    /**
     * Set by displayYouTubeVideo and read by its player listener once initialisation succeeds.
     */
    public String VIDEO_ID;
    /**
     * Written by callAlert and read by the dialog's Yes handler.
     */
    String callUri;
    int videopos;
    boolean isShowing = false;
}
