/*
 * Shows products on a Google map, one marker per product that has coordinates, with category
 * images as the marker icons. TheTask looks up each product's category row in the content provider
 * and downloads two images per category on a background thread. If a download fails it uses a stub
 * drawable, and it records in image2Matcher which second image belongs to each first one. Back on
 * the UI thread it reads the device's last known location, adds the markers, measures each one's
 * distance from that location and animates the camera to the closest. Clicking a marker shows its
 * alternate icon, restores the marker clicked before, and opens MarkerPopupActivity with the
 * clicked marker's product, using the shared fields prevMarker, bitmapBefore, bitmapAfter and
 * mMarkers.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
	static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";
	ListView list;
	ProductItem singleMap;
	/**
	 * Icon each marker was created with, used to restore a marker once another one is clicked.
	 */
	Map<Marker, Bitmap> bitmapBefore;
	/**
	 * Alternate icon shown while a marker is the selected one; holds null when the category had no
	 * second image URL, and a click then leaves the icon unchanged.
	 */
	Map<Marker, Bitmap> bitmapAfter;
	Bitmap inverseBitmap;
	ProductItem item;
    private GoogleMap map;
    BitmapManagement bitmapManagement;
    /**
     * Marker id to product, so a click can find the item passed to the popup; the task writes into
     * it without creating it, so it must already exist when the task runs.
     */
    Map<String, ProductItem> mMarkers;
    /**
     * Marker clicked last; its original icon is put back on the next click.
     */
    Marker prevMarker;
    ProgressDialog dialogMap;
    /**
     * Links each first category image to the second image downloaded for the same product; written
     * on the background thread and read on the UI thread once the task finishes.
     */
    Map<Bitmap, Bitmap> image2Matcher;
    ProgressDialog progressDialogMap;
    /**
     * Holds the last marker added by the placement loop; it is the default camera target and the
     * click log reads its title.
     */
    Marker markerOptions;
    LatLng latLng;
    /**
     * Distance in meters from mylatLng to each marker, kept in insertion order so the first entry
     * can seed the nearest-marker search.
     */
    Map<Marker, Double> nearMarker;

    LocationManager locationManager;
    
    boolean isGPSEnabled;
    boolean isNetworkEnabled;
    
    Location lastLocation;
    
    double myLat;
    double myLong;
    
    /**
     * Point distances are measured from: the last known device location, or the fixed fallback set
     * in onPostExecute.
     */
    LatLng mylatLng;
	String catId;


    /**
     * The result list holds one single-entry map per product, from the product to its first image;
     * onPostExecute turns these into markers.
     */
    class TheTask extends AsyncTask<Void, Void, ArrayList<HashMap<ProductItem, Bitmap>>> {
        private ArrayList<ProductItem> mapItemsB;

        public TheTask(ArrayList<ProductItem> mapItems) {
            this.mapItemsB = mapItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HashMap<ProductItem, Bitmap>> doInBackground(Void... params) {
            ArrayList<HashMap<ProductItem, Bitmap>> arrayList = new ArrayList<HashMap<ProductItem, Bitmap>>();

            for (int y = 0; y < mapItemsB.size(); y++) {
                ProductItem mapSingleItem = mapItemsB.get(y);
                Log.d(TAG, "MyMapFragment displayMap mapSingleItem " + mapSingleItem);
                HashMap<ProductItem, Bitmap> hashMap = new HashMap<ProductItem, Bitmap>();
                Bitmap a = null;
                Bitmap b = null;
                
                String catUrl = null;
            	String iconUrl = null;
            	
            	Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount catId =  " + mapSingleItem.catId);
            	
            	// Finds the category row by the product's catId; if several rows match, the loop
            	// keeps the URLs of the last one read.
            	Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_CATEGORY_ID + "=?", new String[] { mapSingleItem.catId }, null);
            
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        catUrl = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        iconUrl = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE_2));

                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + c.getCount());
                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + catUrl);
                        Log.d(TAG, "URCustomGridListActivity currentCatId read inside c getCount =  " + iconUrl);
                    }
                }
                c.close();
                
                // A malformed URL throws from new URL and is caught at the end of this block, so
                // that product gets no entry in the result list.
                try {
                	if (catUrl != null) {
	                    URL catImageUrl = new URL(catUrl);
	                    Bitmap currentBitmap;
	                    try {
	                        // Blocking network read, allowed here because doInBackground runs on a
	                        // worker thread; a failed connection and undecodable data both end as
	                        // null and fall back to the stub drawable.
	                        currentBitmap = BitmapFactory.decodeStream(catImageUrl.openConnection()
	                                .getInputStream());
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        currentBitmap = null;
	                    }
	                    if (null == currentBitmap) {
	                    	currentBitmap =
	                                bitmapManagement.decodeResource(CustomGridListActivity.this.getResources(),
	                                        R.drawable.stub, 5);
	                    }
	                    a = currentBitmap;
                	}
                	
                	// Same download for the second image, which becomes the selected-state icon.
                	if (iconUrl != null) {
	                    URL catImageUrl2 = new URL(iconUrl);
	                    Bitmap currentBitmap2;
	                    try {
	                        currentBitmap2 = BitmapFactory.decodeStream(catImageUrl2.openConnection()
	                                .getInputStream());
	                        
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        currentBitmap2 = null;
	                    }
	                    if (null == currentBitmap2) {
	                    	currentBitmap2 =
	                                bitmapManagement.decodeResource(CustomGridListActivity.this.getResources(),
	                                        R.drawable.stub, 30);
	                    }
	                    b = currentBitmap2;
                	}
                	
                	// a and b can both be null when the category row lacked URLs; HashMap accepts
                	// a null key.
                	image2Matcher.put(a, b);
                    hashMap.put(mapSingleItem, a);
                    arrayList.add(y, hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<ProductItem, Bitmap>> bitmapArray) {
            // From here the code runs on the UI thread, so the map, dialogs and toasts can be
            // touched directly.
            super.onPostExecute(bitmapArray);
            
            try {
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				
				isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	            //getting network status
	            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				
	            
	            
				Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
				
				Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
				
				// GPS is read first and network second, so when both are enabled the network
				// result replaces the GPS one, even a null result, which then sends the code to
				// the fallback position.
				if (isGPSEnabled) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    
                    Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
				}
                
                // If Connected get lat and long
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
					// Fallback position when no last known location is available
					myLat = 19.0919767;
	                myLong = 72.7733133;
				}
                
                mylatLng = new LatLng(myLat, myLong);
                
                Log.d(TAG, "Location saveLatLong mylatLng " + mylatLng);
                
			} catch (Exception e) {
				e.printStackTrace();
			}
            

            // Rebuilt on each run so only markers from this result compete for nearest.
            nearMarker = new LinkedHashMap<>();

            Log.d(TAG, "MyMapFragment onPostExecute bitmapArray " + bitmapArray);
            // A null or empty result skips marker placement and shows a toast instead.
            if (null != bitmapArray && bitmapArray.size() > 0) {
            	if (dialogMap != null)
                dialogMap.dismiss();

                for (int y = 0; y < bitmapArray.size(); y++) {
                    Log.d(TAG, "Location onStartCommand isNetworkEnabled" + bitmapArray.size());

                    HashMap<ProductItem, Bitmap> hmItems = bitmapArray.get(y);
                    Iterator it2 = hmItems.keySet().iterator();
                    while (it2.hasNext()) {
                        singleMap = (ProductItem) it2.next();
                        Bitmap singleBitmap = hmItems.get(singleMap);
                        inverseBitmap = null;

                        Log.d(TAG, "MyMapFragment onPostExecute hmKey &  item" + singleBitmap
                                + " = " + singleMap);
                        Log.d(TAG, "MyMapFragment onPostExecute name &  latlng" + singleMap.name
                                + " = " + singleMap.lat + " , " + singleMap.lng);

                        // Products missing either coordinate get no marker; a non-numeric string
                        // makes parseDouble throw, caught below, so only that product is lost.
                        if (singleMap.lat != null && singleMap.lng != null) {
                            try {
                                latLng = new LatLng(Double.parseDouble(singleMap.lat), Double.parseDouble(singleMap.lng));
                                
                                Log.d(TAG, "MyMapFragment displayMap latLng " + latLng);
                                
                                Log.d(TAG, "MyMapFragment onPostExecute singleBitmap" + singleBitmap);
                                map.getUiSettings().setScrollGesturesEnabled(true);


                                markerOptions =
                                		map.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromBitmap(singleBitmap))
                                        .title(singleMap.name));

                                inverseBitmap = image2Matcher.get(singleBitmap);
                                
                                // Both icon maps are keyed by the Marker object, which is what the
                                // click listener receives.
                                bitmapBefore.put(markerOptions, singleBitmap);
                                bitmapAfter.put(markerOptions, inverseBitmap);

                                //Calculating nearest distance here
                                double distance = SphericalUtil.computeDistanceBetween(
                                        mylatLng,
                                        markerOptions.getPosition());
                                
                                
                                Log.d(TAG, "Location saveLatLong distance " + distance);
                                
                                nearMarker.put(markerOptions, distance);

                                mMarkers.put(markerOptions.getId(), singleMap);

                                // Cleared as each marker is placed, so no selection from before
                                // placement survives.
                                prevMarker = null;

                                try {
                                    // The map keeps a single click listener, so each iteration
                                    // replaces the previous one; every instance behaves the same
                                    // because it reads the shared fields only at click time.
                                    map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
										@Override
										public boolean onMarkerClick(Marker marker) {
                                            try {
                                                // Restoring the earlier marker first keeps at most
                                                // one marker showing its alternate icon.
                                                if (prevMarker != null) {
                                                    prevMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapBefore.get(prevMarker)));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Bitmap image = bitmapAfter.get(marker);

                                                if (image != null)
                                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(image));

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Remembered so the next click can put this marker's
                                            // original icon back.
                                            prevMarker = marker;


                                            item = mMarkers.get(marker.getId());
                                            Intent intent = new Intent(CustomGridListActivity.this, MarkerPopupActivity.class);
                                            intent.putExtra("item", item);
                                            startActivity(intent);

											Log.d(TAG, "UR Click mapinside " + markerOptions.getTitle());

                                            // Returning false lets the map also run its default
                                            // click handling, centering on the marker and showing
                                            // its title.
                                            return false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Drops the placed product from its single-entry map; products
                                // skipped for missing coordinates stay in it.
                                it2.remove();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                Log.d(TAG, "Location saveLatLong nearMarker " + nearMarker);
                Log.d(TAG, "Location saveLatLong nearMarker size " + nearMarker.size());
                
                Marker nearbyMarker = null;
                
                // Default camera target is the last marker added, replaced below when any distance
                // was recorded.
                nearbyMarker = markerOptions;
                
                Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());
                
                if (progressDialogMap != null) {
                    progressDialogMap.dismiss();
                }
                
                if (nearMarker != null) {
					if (nearMarker.size() > 0) {

						// Because the map is a LinkedHashMap, the first key and first value belong
						// to the same marker, the first one placed.
						Iterator it = nearMarker.keySet().iterator();

						// first key of Map
						nearbyMarker = (Marker) it.next();

						Iterator itv = nearMarker.values().iterator();

						// first value of Map
						Double nearest = (Double) itv.next();

						Log.d(TAG, "Location saveLatLong nearMarker firstKey " + nearbyMarker);
						Log.d(TAG, "Location saveLatLong nearMarker nearest start : " + nearest);

						for (Map.Entry<Marker, Double> entry : nearMarker.entrySet()) {
							Log.d(TAG, "nearMarker individual :  " + entry.getKey() + " = " + entry.getValue());

							// Strict comparison keeps the earlier marker on ties: distances 1500,
							// 900, 900 end with nearest 900 and the second marker chosen.
							if (entry.getValue() < nearest) {
								nearest = entry.getValue();
								nearbyMarker = entry.getKey();
							}

							Log.d(TAG, "Location saveLatLong nearMarker nearest : " + nearest);
							Log.d(TAG, "Location saveLatLong nearMarker nearby : " + nearbyMarker);
						}
						
						Log.d(TAG, "Location saveLatLong nearMarker nearby final : " + nearbyMarker);
						
						Log.d(TAG, "Location saveLatLong nearMarker nearest final : " + nearest);
						
						Log.d(TAG, "Location saveLatLong nearMarker nearby position : " + nearbyMarker.getPosition());
					}
				}


                CameraPosition cameraPosition;

                cameraPosition = new CameraPosition.Builder()
                        .target(nearbyMarker.getPosition())      // Sets the center of the map to the nearest marker
                        .zoom(13)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(90)                   // Sets the tilt of the camera
                        .build();                   // Creates a CameraPosition from the builder

                LatLngBounds PERTH = new LatLngBounds(new LatLng(0,65), new LatLng(44, 100));
                // Moves the camera over 5000 ms; the null callback means nothing is notified when
                // the animation finishes or is cancelled.
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 5000, null);


                Log.d(TAG, "MyMapFragment onPostExecute cameraPosition " + cameraPosition);

            } else {
            	// Still dismisses the progress dialog so the screen is not left blocked when no
            	// products came back.
            	if (progressDialogMap != null) {
                    progressDialogMap.dismiss();
                }
                Toast.makeText(CustomGridListActivity.this, "Sorry, We are not able to fetch data for this Category. ", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
