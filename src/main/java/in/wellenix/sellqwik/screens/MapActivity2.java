/*
 * Shows products passed in the starting intent as markers on a Google map and moves the camera to
 * the product nearest the device. When the list is non-empty, onCreate starts PositionCamera and
 * MapTask2. PositionCamera finds the device position from the last known GPS or network location,
 * measures the distance to each product and animates the camera to the nearest one. MapTask2
 * downloads two icons per category in the background, then adds one marker per product on the UI
 * thread. The tasks share activity fields that map markers to products and icons, and a click
 * listener highlights the tapped marker, restores the previous one and opens MarkerPopupActivity
 * with its product. MapTask is a variant that loads icons per product and centres the camera
 * itself.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The AsyncTasks below are inner classes that read and write these fields. PositionCamera and
 * MapTask set the location fields, MapTask2 and MapTask fill the marker and icon maps, and the
 * marker click listener later reads those maps on the UI thread.
 */
public class MapActivity2 extends BaseActivity {

    /**
     * Set from the fragment in onCreate; stays null when no fragment with id mapLayout is found.
     */
    private GoogleMap map;
    /**
     * Last marker added by a task loop; MapTask falls back to it as the camera target when no
     * distances were recorded.
     */
    Marker marker;
    /**
     * Position of the product currently being turned into a marker, overwritten for each product.
     */
    LatLng latLng;

    ViewGroup mapView;

    String productlat;
    String productlng;

    ProductItem item;
    Bitmap inverseBitmap;

    HashMap<String, ArrayList> mapProducts;
    /**
     * Category id to a two-entry map with keys "bitmap1" (normal icon) and "bitmap2" (selected
     * icon). MapTask2.doInBackground fills it with one entry per distinct catId, and its
     * onPostExecute reads it when adding markers.
     */
    HashMap<String, HashMap<String, Bitmap>> mapBitmaps;
    /**
     * Raw map from ProductItem to that product's normal icon, filled and returned by
     * MapTask.doInBackground.
     */
    HashMap pbitmap;
    /**
     * Marker to the product it shows, so a click can hand that product to MarkerPopupActivity.
     */
    Map<Marker, ProductItem> mMarkers;
    /**
     * Marker currently shown with its selected icon, or null; the click listener restores its
     * normal icon before selecting another.
     */
    Marker prevMarker;

    ProductItem selecteditem;
    String catId;
    Boolean isSearch;
    String TAG = MapActivity2.class.getName();
    BitmapManagement bitmapManagement;
    /**
     * Used by MapTask only: maps a product's normal icon to its selected icon, looked up with the
     * value that pbitmap holds for the product.
     */
    Map<Bitmap, Bitmap> image2Matcher;
    /**
     * Per-marker normal and selected icons; the click listener switches a marker between them.
     */
    Map<Marker, Bitmap> bitmapBefore, bitmapAfter;

    String productName;
    /**
     * MapTask's marker-to-distance map, in metres from mylatLng, kept in insertion order.
     */
    Map<Marker, Double> nearMarker;
    /**
     * PositionCamera's product-to-distance map, in metres. Insertion order follows myList, so the
     * first entry is the first listed product with parseable coordinates.
     */
    Map<ProductItem, Double> nearProduct;
    /**
     * Device position, or the fixed fallback position when no last known location is available.
     */
    double myLat, myLong;
    LatLng mylatLng;
    LocationManager locationManager;
    Location lastLocation;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;

    ArrayList<ProductItem> myList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Inside  MapActivity ");
        setContentView(R.layout.activity_map2);
        productlat = getIntent().getStringExtra("productlat");
        productlng = getIntent().getStringExtra("productlng");
        // Cast from a Serializable extra; null when the extra is absent, which leads to the toast
        // branch below.
        myList = (ArrayList<ProductItem>) getIntent().getSerializableExtra("myList");
        Log.d(TAG, "MapActivity2 myList " + myList);
        mapProducts = new HashMap<String, ArrayList>();
        mapBitmaps = new HashMap<String, HashMap<String, Bitmap>>();
        isSearch = getIntent().getBooleanExtra("search", false);
        pbitmap = new HashMap();
        mMarkers = new HashMap<Marker, ProductItem>();
        bitmapManagement = new BitmapManagement();
        image2Matcher = new HashMap<Bitmap, Bitmap>();
        bitmapAfter = new HashMap<Marker, Bitmap>();
        bitmapBefore = new HashMap<Marker, Bitmap>();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapLayout);
        Log.d(TAG, "map mapProductsDownloads oncreate " + mapFragment);
        if (mapFragment != null) {

            map = mapFragment.getMap();
        }

        // Both tasks index into myList, so they are started only when it holds at least one
        // product. On API 11 and later, execute() uses the serial executor, so PositionCamera's
        // background work finishes before MapTask2's starts. The two tasks do not use each other's
        // results.
        if (myList != null && myList.size() > 0) {
            new PositionCamera().execute();
            new MapTask2().execute();
        } else {
            // No task runs in this branch, so the map stays without markers and at its default
            // camera position.
            Toast.makeText(MapActivity2.this, "Sorry, We are not able to fetch data for this Category. ", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Finds the device position off the UI thread, chooses the product nearest to it and animates
     * the camera there. It returns null, leaving the camera untouched, when myList is empty or no
     * target coordinates can be parsed.
     */
    class PositionCamera extends AsyncTask<Void, Void, LatLng> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected LatLng doInBackground(Void... params) {
            // Rebuilt on each run; LinkedHashMap keeps the order in which products are put, which
            // decides ties in the scan below.
            nearProduct = new LinkedHashMap<ProductItem, Double>();
            if (myList.size() > 0) {
                try {
                    // getLastKnownLocation needs location permission. Any exception here,
                    // including a SecurityException, lands in the catch below, and the fallback
                    // position is used instead.
                    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

                    // getting GPS status
                    isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    // getting network status
                    isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);

                    Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);

                    if (isGPSEnabled) {

                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);

                    }
                    // This runs after the GPS lookup, so when both providers are enabled the
                    // network provider's last location replaces the GPS one, unless the network
                    // value is null.
                    if (isNetworkEnabled) {
                        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (networkLocation != null) {
                            lastLocation = networkLocation;
                        }
                        Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
                    }

                    if (lastLocation != null) {
                        Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
                        myLat = lastLocation.getLatitude();
                        myLong = lastLocation.getLongitude();
                        Log.d(TAG, "Location saveLatLong myLat " + myLat);
                        Log.d(TAG, "Location saveLatLong myLong " + myLong);
                    } else {
                        // fixed fallback position when no last known location exists
                        myLat = 19.0919767;
                        myLong = 72.7733133;
                    }
                    mylatLng = new LatLng(myLat, myLong);
                    Log.d(TAG, "Location saveLatLong mylatLng " + mylatLng);


                } catch (Exception e) {
                    e.printStackTrace();
                    myLat = 19.0919767;
                    myLong = 72.7733133;
                    mylatLng = new LatLng(myLat, myLong);
                }

                // Products missing lat or lng are skipped. A value that Double.parseDouble rejects
                // is caught per item, so one bad row only drops that product from the distance
                // map.
                for (int i = 0; i < myList.size(); i++) {

                    ProductItem item = myList.get(i);
                    if (item.lat != null && item.lng != null) {
                        try {
                            LatLng nearLatLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                            // computeDistanceBetween returns the great-circle distance in metres
                            // between the two points.
                            double distance = SphericalUtil.computeDistanceBetween(mylatLng, nearLatLng);
                            Log.d(TAG, "Location saveLatLong distance " + distance);
                            nearProduct.put(item, distance);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                Log.d(TAG, "Location saveLatLong nearMarker " + nearProduct);
                Log.d(TAG, "Location saveLatLong nearMarker size " + nearProduct.size());
                // Default target when no product had usable coordinates. In that case its own
                // coordinates may fail to parse, and latLng below stays null.
                ProductItem item = myList.get(0);

                // pick the product closest to the current position
                if (nearProduct != null && nearProduct.size() > 0) {
                    Double nearestDistance = nearProduct.values().iterator().next();
                    item = nearProduct.keySet().iterator().next();
                    Log.d(TAG, "Location saveLatLong nearMarker firstKey " + item);
                    Log.d(TAG, "Location saveLatLong nearMarker nearest start : " + nearestDistance);

                    // Linear scan seeded with the first entry, where only a strictly smaller
                    // distance replaces the current best, so ties keep the earlier product.
                    // Example: distances 1200, 800, 800 end with the second product and
                    // nearestDistance 800.
                    for (Map.Entry<ProductItem, Double> mEntry : nearProduct.entrySet()) {

                        Log.d(TAG, "nearMarker individual :  " + mEntry.getKey() + " = " + mEntry.getValue());
                        if (mEntry.getValue() < nearestDistance) {
                            nearestDistance = mEntry.getValue();
                            item = mEntry.getKey();
                        }
                        Log.d(TAG, "Location saveLatLong nearMarker nearest : " + nearestDistance);
                        Log.d(TAG, "Location saveLatLong nearMarker nearby : " + item);

                    }
                    Log.d(TAG, "Location saveLatLong nearMarker nearby final : " + (item));
                    Log.d(TAG, "Location saveLatLong nearMarker nearest final : " + nearestDistance);

                    Log.d(TAG, "Location saveLatLong nearMarker nearby lat : " + item.lat);
                    Log.d(TAG, "Location saveLatLong nearMarker nearby lng : " + item.lng);

                }
                // A parse failure leaves latLng null, which onPostExecute treats as nothing to
                // show.
                LatLng latLng = null;
                try {
                    latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return latLng;
            } else return null;

        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            super.onPostExecute(latLng);
            if (latLng != null) {
                // Zoom 10 and tilt 90 over a 3000 ms animation with no completion callback; runs
                // on the UI thread as the map requires.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng).zoom(10).bearing(0).tilt(90).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
                Log.d(TAG, "MyMapFragment onPostExecute cameraPosition " + cameraPosition);

            }

        }


    }

    /**
     * Downloads each category's two marker icons off the UI thread. It then adds one marker per
     * product with its category's icons and installs the click listener that toggles the
     * selection.
     */
    class MapTask2 extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            for (int i = 0; i < myList.size(); i++) {
                ProductItem item = myList.get(i);
                // Categories already in mapBitmaps are skipped, so products sharing a catId share
                // one download and the same Bitmap objects.
                if (!mapBitmaps.containsKey(item.catId)) {

                    HashMap<String, Bitmap> bitmapHashMap = new HashMap<String, Bitmap>();
                    Uri uriCat = Constant.CATEGORY_CONTENT_URI;
                    // Rows are selected by KEY_CATEGORY_ID. If several rows match, the loop below
                    // leaves the last row's image URLs in url and url2.
                    Cursor c = getContentResolver().query(uriCat,
                            null,
                            CategoryItem.KEY_CATEGORY_ID + "=?",
                            new String[]{item.catId},
                            null
                    );
                    String url = null;
                    String url2 = null;
                    if (c != null && c.getCount() > 0) {

                        while (c.moveToNext()) {
                            url = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                            url2 = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE_2));
                            Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + c.getCount());
                            Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + url);
                            Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + url2);
                        }


                    }

                    c.close();
                    Bitmap bitmap1 = null;
                    Bitmap bitmap2 = null;
                    try {
                        // A failed connection or decode is caught here and leaves bitmap1 null, so
                        // the stub fallback below applies. The finally block closes the stream
                        // even when decoding throws.
                        if (url != null) {
                            try {
                                InputStream in = new URL(url).openConnection().getInputStream();
                                try {
                                    bitmap1 = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The stub drawable replaces a missing normal icon. The last
                        // decodeResource argument, 5 here and 30 for the selected icon, is passed
                        // to BitmapManagement as is.
                        if (bitmap1 == null) {
                            bitmap1 = bitmapManagement.decodeResource(getResources(), R.drawable.stub, 5);
                        }

                        if (url2 != null) {
                            try {
                                InputStream in = new URL(url2).openConnection().getInputStream();
                                try {
                                    bitmap2 = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bitmap2 == null) {
                            bitmap2 = bitmapManagement.decodeResource(getResources(), R.drawable.stub, 30);
                        }


                        // The category's entry is stored only if nothing in this try threw outside
                        // the inner handlers. A category left out of mapBitmaps gets no markers.
                        bitmapHashMap.put("bitmap1", bitmap1);
                        bitmapHashMap.put("bitmap2", bitmap2);
                        mapBitmaps.put(item.catId, bitmapHashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread, where markers may be added to the map.
            for (int i = 0; i < myList.size(); i++) {
                ProductItem item = myList.get(i);
                // Products without coordinates get no marker. A parse error or a missing
                // mapBitmaps entry throws inside the try below and skips only that product.
                if (item.lat != null && item.lng != null) {

                    try {
                        latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));

                        // Normal icon for the product's category. A category missing from
                        // mapBitmaps makes this lookup throw, which the outer handler catches.
                        Bitmap bitmap = mapBitmaps.get(item.catId).get("bitmap1");


                        marker = map.addMarker(new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                                .title(item.name));
                        // Registering the marker in mMarkers and bitmapBefore lets the click
                        // listener find its product and restore its normal icon later.
                        mMarkers.put(marker, item);
                        bitmapBefore.put(marker, bitmap);
                        // The selected-state icon is the category's second icon. The click
                        // handler swaps the icon only when that value is
                        // non-null.
                        bitmapAfter.put(marker, mapBitmaps.get(item.catId).get("bitmap2"));
                        // onPostExecute runs on the UI thread, so no click can arrive during this
                        // loop; this only ensures no selection is tracked when the loop ends.
                        prevMarker = null;
                        try {
                            // Each iteration replaces the map's single click listener with an
                            // equivalent one. After the loop, the last one serves every marker
                            // through the shared maps.
                            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    try {
                                        if (prevMarker != null) {
                                            // Wrapped separately so that a failure restoring the
                                            // old icon does not stop the new marker from being
                                            // selected.
                                            prevMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapBefore.get(prevMarker)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Bitmap bitmap = bitmapAfter.get(marker);
                                        if (bitmap != null) {
                                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    prevMarker = marker;

                                    // Product looked up by the tapped marker; the popup receives
                                    // it as extra item, with isRelatedProduct set to true.
                                    selecteditem = mMarkers.get(marker);
                                    Intent intent = new Intent(MapActivity2.this, MarkerPopupActivity.class);
                                    intent.putExtra("isRelatedProduct", true);
                                    intent.putExtra("item", selecteditem);
                                    startActivity(intent);

                                    // Returning false keeps the Maps API default behaviour for a
                                    // marker click, centring on the marker and showing its title
                                    // info window, alongside the popup.
                                    return false;
                                }
                            });
                        }catch (Exception e){e.printStackTrace();}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        }
    }

    /**
     * Loads icons per product rather than per category, keying them by product in pbitmap and by
     * normal icon in image2Matcher. On the UI thread it then reads the device position, adds
     * markers and centres the camera on the nearest one.
     */
    class MapTask extends AsyncTask<Void, Void, HashMap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected HashMap doInBackground(Void... params) {
            Cursor c;
            // Every product is queried and downloaded on its own, so two products of the same
            // category cause two downloads.
            for (int i = 0; i < myList.size(); i++) {

                ProductItem item = myList.get(i);
                Log.d(TAG, "Inside  MapActivity productItem" + item);
                Log.d(TAG, "Inside  MapActivity productItem productId" + item.productId);
                Log.d(TAG, "Inside  MapActivity productItem id" + item.id);
                Log.d(TAG, "Inside  MapActivity productItem lat" + item.lat);
                Log.d(TAG, "Inside  MapActivity productItem lng" + item.lng);
                Log.d(TAG, "Inside  MapActivity productItem catId" + item.catId);
                Log.d(TAG, "Inside  MapActivity productItem name" + item.name);


                String url = null;
                String url2 = null;

                Uri uriCat = Constant.CATEGORY_CONTENT_URI;
                c = getContentResolver().query(uriCat,
                        null,
                        CategoryItem.KEY_CATEGORY_ID + "=?",
                        new String[]{item.catId},
                        null
                );

                // As in MapTask2, if several rows match, the last row's URLs are kept.
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        url = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        url2 = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE_2));
                        Log.d(TAG, "MapActivity currentCatId read inside c getCount =  " + c.getCount());
                        Log.d(TAG, "MapActivity currentCatId read inside c img =  " + url);
                    }
                }
                c.close();
                Log.d(TAG, "MapActivity currentCatId read outside c img =  " + url);
                Bitmap bitmap1 = null;
                try {
                    // bitmap1 stays null when the category has no image URL; the stub is used only
                    // when a URL existed but gave no image.
                    if (url != null) {
                        URL imgUrl = new URL(url);


                        bitmap1 = BitmapFactory.decodeStream(imgUrl.openConnection().getInputStream());

                        try {
                            bitmap1 = BitmapFactory.decodeStream(imgUrl.openConnection().getInputStream());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (bitmap1 == null) {
                            bitmap1 = bitmapManagement.decodeResource(getResources(), R.drawable.stub, 5);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The selected icon follows the same rule: null without url2, and the stub when
                // url2 existed but gave no image.
                Bitmap bitmap2 = null;
                if (url2 != null) {
                    try {
                        bitmap2 = BitmapFactory.decodeStream(new URL(url2).openConnection().getInputStream());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap2 == null) {
                        bitmap2 = bitmapManagement.decodeResource(getResources(), R.drawable.stub, 30);
                    }
                }
                // The normal icon becomes the key for the selected icon, and onPostExecute looks
                // it up with the value taken from pbitmap.
                image2Matcher.put(bitmap1, bitmap2);
                pbitmap.put(item, bitmap1);
            }
            // Returns the shared field itself; onPostExecute's parameter of the same name refers
            // to that same map.
            return pbitmap;

        }

        @Override
        protected void onPostExecute(HashMap pbitmap) {
            super.onPostExecute(pbitmap);
            try {
                // The location is read here on the UI thread, with the same fallback position as
                // PositionCamera.
                locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

                // getting GPS status
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);

                Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);

                if (isGPSEnabled) {

                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);

                }
                // Unlike PositionCamera, the network result is assigned even when null. With both
                // providers on, a missing network fix then replaces a GPS fix, and the fallback
                // position is used.
                if (isNetworkEnabled) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
                }

                if (lastLocation != null) {
                    Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
                    myLat = lastLocation.getLatitude();
                    myLong = lastLocation.getLongitude();
                    Log.d(TAG, "Location saveLatLong myLat " + myLat);
                    Log.d(TAG, "Location saveLatLong myLong " + myLong);
                } else {
                    myLat = 19.0919767;
                    myLong = 72.7733133;
                }
                mylatLng = new LatLng(myLat, myLong);
                Log.d(TAG, "Location saveLatLong mylatLng " + mylatLng);


            } catch (Exception e) {
                e.printStackTrace();
            }

            nearMarker = new LinkedHashMap<Marker, Double>();
            Log.d(TAG, "MapActivity onpostexecute pbitmap =  " + pbitmap);
            // HashMap iteration order is unspecified, so marker creation order and tie-breaking
            // below need not follow myList.
            Iterator<Map.Entry<ProductItem, Bitmap>> it = pbitmap.entrySet().iterator();
            while (it.hasNext()) {

                Map.Entry<ProductItem, Bitmap> pMap = it.next();
                Bitmap singleBitmap = pMap.getValue();
                // Assigns the activity field item, not a local, so it ends up holding the last
                // product processed.
                item = pMap.getKey();
                try {
                    latLng = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                    Log.d(TAG, "MapActivity  drawingMarker latLng " + latLng);
                    Log.d(TAG, "MapActivity  drawingMarker singleBitmap" + singleBitmap);
                    marker = map.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(singleBitmap))

                            .title(item.name));
                    // Selected icon found by the normal Bitmap. It is null when the product had no
                    // second image URL, and then clicks leave the icon unchanged.
                    inverseBitmap = image2Matcher.get(singleBitmap);// Inverse negative bitmap
                    bitmapBefore.put(marker, singleBitmap);
                    bitmapAfter.put(marker, inverseBitmap);
                    mMarkers.put(marker, item);
                    // Distance in metres from the device position to the marker, used only to
                    // choose the camera target.
                    double distance = SphericalUtil.computeDistanceBetween(mylatLng, marker.getPosition());
                    Log.d(TAG, "Location saveLatLong distance " + distance);
                    nearMarker.put(marker, distance);

                    Log.d(TAG, "MapActivity2  mMarkers mMarkers" + mMarkers);
                    prevMarker = null;
                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            try {
                                if (prevMarker != null) {
                                    prevMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapBefore.get(prevMarker)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bitmap bitmap = bitmapAfter.get(marker);
                                if (bitmap != null) {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            prevMarker = marker;


                            selecteditem = mMarkers.get(marker);
                            Intent intent = new Intent(MapActivity2.this, MarkerPopupActivity.class);
                            intent.putExtra("item", selecteditem);
                            startActivity(intent);

                            return false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "Location saveLatLong nearMarker " + nearMarker);
            Log.d(TAG, "Location saveLatLong nearMarker size " + nearMarker.size());
            // Defaults to the last marker added, which stays the target when nearMarker is empty.
            Marker nearbyMarker = marker;
            Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());

            if (nearMarker != null && nearMarker.size() > 0) {
                nearbyMarker = nearMarker.keySet().iterator().next();
                Double nearestDistance = nearMarker.values().iterator().next();
                Log.d(TAG, "Location saveLatLong nearMarker firstKey " + nearbyMarker);
                Log.d(TAG, "Location saveLatLong nearMarker nearest start : " + nearestDistance);

                // Same strictly-smaller scan as PositionCamera. Example: distances 500, 300, 300
                // keep the marker with 300 that came first in iteration order.
                for (Map.Entry<Marker, Double> mEntry : nearMarker.entrySet()) {

                    Log.d(TAG, "nearMarker individual :  " + mEntry.getKey() + " = " + mEntry.getValue());
                    if (mEntry.getValue() < nearestDistance) {
                        nearestDistance = mEntry.getValue();
                        nearbyMarker = mEntry.getKey();
                    }
                    Log.d(TAG, "Location saveLatLong nearMarker nearest : " + nearestDistance);
                    Log.d(TAG, "Location saveLatLong nearMarker nearby : " + nearbyMarker);

                }
                Log.d(TAG, "Location saveLatLong nearMarker nearby final : " + (nearbyMarker));
                Log.d(TAG, "Location saveLatLong nearMarker nearest final : " + nearestDistance);

                Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());


            }
            // Zoom 13, closer than PositionCamera's 10, with the same tilt and 3000 ms animation.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(nearbyMarker.getPosition()).zoom(13).bearing(0).tilt(90).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
            Log.d(TAG, "MyMapFragment onPostExecute cameraPosition " + cameraPosition);
        }

    }
}
