/*
 * Shows a category's products as markers on a Google map and loads the category tree from a SOAP
 * service. RetrieveMainCategoryTask logs in or reuses a cached session, fetches the tree, and has
 * Parser save it into customList and the adapter. On success it calls searchHome; on failure it
 * shows an alert dialog. For a clicked category, PopulateBitmap fetches and caches two marker
 * icons, then places one marker per product that has coordinates. PositionCamera measures each
 * product's distance from the device's last known location and animates the camera to the nearest
 * one. The tasks share the activity fields map, mapProducts, mapBitmaps and mMarkers, and these
 * must be set before the tasks run.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The tasks below are inner classes, so they read and write this activity's fields directly rather
 * than passing results around.
 */
@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements
		DialogClickListener, ViewSwitcher.ViewFactory, Animation.AnimationListener {

	static String TAG = "in.wellenix.sellqwik.screens.CustomGridListActivity";

	ProgressDialog progressDialog;
	ArrayList<CategoryItem> customList;
	CustomLayoutArrayAdapter adapternewprod;
	ListView list;

	BitmapManagement bitmapManagement;

	/**
	 * Keyed by category id; each value holds the keys "bitmap1" (normal marker icon) and "bitmap2"
	 * (icon for the clicked marker). Once a category is present, PopulateBitmap skips downloading
	 * it again.
	 */
	HashMap<String, HashMap<String, Bitmap>> mapBitmaps;
	/**
	 * Keyed by category id; each list holds ProductItem objects whose lat and lng strings are
	 * parsed with Double.parseDouble wherever they are used.
	 */
	HashMap<String, ArrayList> mapProducts;

	private GoogleMap map;

	/**
	 * Holds the marker most recently added by PopulateBitmap, not the one clicked.
	 */
	Marker markerOptions;
	/**
	 * The marker clicked last, whose icon is switched back to bitmap1 on the next click.
	 */
	Marker prevMarker;

	/**
	 * Maps a marker id to its product so the click handler can find the product behind a marker.
	 */
	Map<String, ProductItem> mMarkers;
	ProductItem item;

	LatLng mylatLng;

	LocationManager locationManager;
	LatLng latLng;
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	/**
	 * This is a field, so when neither provider is enabled it keeps the fix from an earlier
	 * PositionCamera run.
	 */
	Location lastLocation;

	double myLat;
	double myLong;

	/**
	 * A LinkedHashMap keeps product-list order, which decides ties in the nearest search; values
	 * are distances in meters from SphericalUtil.
	 */
	Map<ProductItem, Double> nearProduct;

	/**
	 * Finds the product in the given category nearest to the device and centres the camera on it;
	 * returns null when there is nothing to show.
	 */
	class PositionCamera extends AsyncTask<Void, Void, LatLng> {

		String clickedCategory;

		public PositionCamera(String category) {
			clickedCategory = category;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected LatLng doInBackground(Void... params) {

			// Rebuilt on every run so distances from an earlier category never mix into this
			// search.
			nearProduct = new LinkedHashMap<ProductItem, Double>();
			if (mapProducts != null) {
				ArrayList mylist = mapProducts.get(clickedCategory);
				// An empty list skips everything and leads to a null result, so the camera is left
				// where it is.
				if (mylist.size() > 0) {
					try {
						locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

						// getting GPS status
						isGPSEnabled = locationManager
								.isProviderEnabled(LocationManager.GPS_PROVIDER);
						// getting network status
						isNetworkEnabled = locationManager
								.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

						Log.d(TAG, "Location onStartCommand isGPSEnabled "
								+ isGPSEnabled);
						Log.d(TAG,
								"Location onStartCommand isNetworkEnabled "
										+ isNetworkEnabled);

						if (isGPSEnabled) {
							lastLocation = locationManager
									.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							Log.d(TAG,
									"Location onStartCommand isGPSEnabled lastLocation "
											+ lastLocation);
						}
						// Checked after GPS, so when both providers are enabled, the network
						// provider's last fix replaces the GPS one.
						if (isNetworkEnabled) {
							lastLocation = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							Log.d(TAG,
									"Location onStartCommand isNetworkEnabled lastLocation "
											+ lastLocation);

						}

						if (lastLocation != null) {
							Log.d(TAG, "Location saveLatLong lastLocation "
									+ lastLocation);
							myLat = (double) lastLocation.getLatitude();
							myLong = (double) lastLocation.getLongitude();

							Log.d(TAG, "Location saveLatLong myLat " + myLat);
							Log.d(TAG, "Location saveLatLong myLong " + myLong);
						} else {
							// Fixed fallback coordinates used when no last known fix is available.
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

					for (int i = 0; i < mylist.size(); i++) {

						ProductItem pi = (ProductItem) mylist.get(i);

						// Products without coordinates get no distance; a bad number only drops
						// that one product, because of the inner catch.
						if (pi.lat != null && pi.lng != null) {

							try {
								LatLng myDistancelatLng = new LatLng(Double
										.parseDouble(pi.lat), Double
										.parseDouble(pi.lng));

								double distance = SphericalUtil
										.computeDistanceBetween(mylatLng,
												myDistancelatLng);

								Log.d(TAG, "Location saveLatLong distance "
										+ distance);
								nearProduct.put(pi, distance);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					Log.d(TAG, "Location saveLatLong nearMarker " + nearProduct);
					Log.d(TAG, "Location saveLatLong nearMarker size "
							+ nearProduct.size());

					// Default used when no product got a distance; its coordinates are still
					// parsed on return.
					ProductItem nearby = (ProductItem) mylist.get(0);

					// A linear minimum search seeded with the first entry; the strict less-than
					// keeps the earlier product on ties. For example, distances 1200, 800 and 800
					// select the second product.
					if (nearProduct != null && nearProduct.size() > 0) {

						// start from the first product that has a distance
						nearby = nearProduct.keySet().iterator().next();
						Double nearestDistance = nearProduct.values().iterator()
								.next();

						Log.d(TAG, "Location saveLatLong nearMarker firstKey "
								+ nearby);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearest start : "
										+ nearestDistance);

						for (Map.Entry<ProductItem, Double> entry : nearProduct
								.entrySet()) {
							Log.d(TAG, "nearMarker individual :  "
									+ entry.getKey() + " = " + entry.getValue());
							if (entry.getValue() < nearestDistance) {
								nearestDistance = entry.getValue();
								nearby = entry.getKey();
							}
							Log.d(TAG,
									"Location saveLatLong nearMarker nearest : "
											+ nearestDistance);
							Log.d(TAG,
									"Location saveLatLong nearMarker nearby : "
											+ nearby);
						}

						Log.d(TAG,
								"Location saveLatLong nearMarker nearby final : "
										+ nearby);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearest final : "
										+ nearestDistance);

						Log.d(TAG,
								"Location saveLatLong nearMarker nearby lat : "
										+ nearby.lat);
						Log.d(TAG,
								"Location saveLatLong nearMarker nearby lng : "
										+ nearby.lng);

					}

					return new LatLng(Double.parseDouble(nearby.lat),
							Double.parseDouble(nearby.lng));
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(LatLng result) {
			super.onPostExecute(result);

			// A null result means no products or no category list, and leaves the camera
			// untouched.
			if (result != null) {
				// The camera moves over 5000 ms to the nearest product at zoom 10, facing north.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(result) // Sets the center of the map
						// to the nearest product
						.zoom(10) // Sets the zoom
						.bearing(0) // Sets the orientation of the
									// camera to north
						.tilt(90) // Sets the tilt of the camera to 90
									// degrees
						.build(); // Creates a CameraPosition from the
									// builder

				map.animateCamera(
						CameraUpdateFactory.newCameraPosition(cameraPosition),
						5000, null);
				Log.d(TAG, "MyMapFragment onPostExecute cameraPosition "
						+ cameraPosition);
			}
		}

	}

	/**
	 * Loads the two marker icons for a category once, then adds a marker for every product with
	 * coordinates and installs the click handling.
	 */
	class PopulateBitmap extends AsyncTask<Void, Void, Void> {

		String clickedCategory;

		public PopulateBitmap(String category) {
			clickedCategory = category;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// The cache check makes repeated clicks on one category skip the content query and
			// downloads.
			if (mapBitmaps != null) {
				if (mapBitmaps.containsKey(clickedCategory)) {
					return null;
				}
			}

			HashMap<String, Bitmap> hMapBitmaps = new HashMap<String, Bitmap>();
			String image = null;
			String image2 = null;
			String selectQuery = null;

			selectQuery = CategoryItem.KEY_CATEGORY_ID + "=?";

			// Reads the category rows for this id from the content provider; if several rows
			// match, the loop leaves the last row's image URLs.
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI, null, selectQuery,
					new String[] { clickedCategory }, null);
			if (c != null && c.getCount() > 0) {

				while (c.moveToNext()) {
					image = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE));
					image2 = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE_2));

					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ c.getCount());
					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ image);
					Log.d(TAG,
							"URCustomGridListActivity currentCatId read inside c getCount =  "
									+ image2);

				}
			}
			// The cursor is closed before the slow network downloads begin.
			if (c != null) {
				c.close();
			}

			try {

				Bitmap bitmap1 = null;
				Bitmap bitmap2 = null;

				try {
					if (image != null) {
						URL aURL = new URL(image);
						URLConnection conn = aURL.openConnection();
						InputStream is = conn.getInputStream();
						bitmap1 = BitmapFactory.decodeStream(is);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failed or missing download falls back to the stub drawable, so both cache keys
				// always hold a bitmap when this point is reached.
				if (bitmap1 == null) {
					bitmap1 = bitmapManagement.decodeResource(getResources(),
							R.drawable.stub, 5);
				}

				try {
					if (image2 != null) {
						URL aURL = new URL(image2);
						URLConnection conn = aURL.openConnection();
						InputStream is = conn.getInputStream();
						bitmap2 = BitmapFactory.decodeStream(is);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (bitmap2 == null) {
					bitmap2 = bitmapManagement.decodeResource(getResources(),
							R.drawable.stub, 30);

				}

				// These key names must match the lookups in onPostExecute and in the marker click
				// listener.
				hMapBitmaps.put("bitmap1", bitmap1);
				hMapBitmaps.put("bitmap2", bitmap2);
				mapBitmaps.put(clickedCategory, hMapBitmaps);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, where markers can be added to the map.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mapProducts != null) {
				ArrayList myList = mapProducts.get(clickedCategory);

				try {
					for (int i = 0; i < myList.size(); i++) {

						ProductItem pi = (ProductItem) myList.get(i);

						if (pi.lat != null && pi.lng != null) {

							try {
								// Position of the product
								latLng = new LatLng(Double.parseDouble(pi.lat),
										Double.parseDouble(pi.lng));

								Bitmap bitmap1 = mapBitmaps
										.get(clickedCategory).get(
												"bitmap1");

								markerOptions = map
										.addMarker(new MarkerOptions()
												.position(latLng)
												.icon(BitmapDescriptorFactory
														.fromBitmap(bitmap1))
												.title(pi.name));
								// The marker-to-product mapping is what the click handler uses to
								// find the product for the popup.
								mMarkers.put(markerOptions.getId(), pi);

								// Reset for each new marker, so a marker from an earlier
								// population is never restored on the next click.
								prevMarker = null;

								try {
									// Set inside the loop, so each call replaces the previous
									// listener; all of them capture the same category, and the
									// last one stays.
									map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

										@Override
										public boolean onMarkerClick(
												Marker marker) {

											try {
												// Puts the previous selection back to the normal
												// icon before highlighting the new marker with
												// bitmap2, so only one marker looks selected.
												if (prevMarker != null) {
													prevMarker.setIcon(BitmapDescriptorFactory
															.fromBitmap(mapBitmaps
																	.get(clickedCategory)
																	.get("bitmap1")));
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											prevMarker = marker;
											try {

												Bitmap bitmap2 = mapBitmaps
														.get(clickedCategory)
														.get("bitmap2");

												if (bitmap2 != null) {

													marker.setIcon(BitmapDescriptorFactory
															.fromBitmap(bitmap2));

												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											// Looks up the product by marker id and sends it
											// through putExtra, so ProductItem must be
											// Serializable or Parcelable.
											item = mMarkers.get(marker.getId());

											Intent intent = new Intent(
													CustomGridListActivity.this,
													MarkerPopupActivity.class);
											intent.putExtra("item", item);
											startActivity(intent);

											Log.d(TAG,
													"UR Click mapinside "
															+ markerOptions
																	.getTitle());

											// Returning false lets the map also run its default
											// click behaviour of centring on the marker and
											// opening its info window.
											return false;
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	class ResponseData {
		public String sessionId;
	}

	/**
	 * Loads the category tree from the Magento service in the background and
	 * saves it
	 */
	class RetrieveMainCategoryTask extends
			AsyncTask<String, Void, SoapObject> {

		/**
		 * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
		 * it, whatever the outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show progress dialog , indicating progress
			progressDialog = new ProgressDialog(CustomGridListActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			if (progressDialog != null)
				progressDialog.show();
		}

		@Override
		protected SoapObject doInBackground(String... query) {
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				// Force the envelope to use the non-explicit dotNet XML schema.
				envelope.dotNet = true;

				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				String sessionId;
				long lastLogin = Wellenix.getInstance().getLastLogin();

				// A new login happens only when the time since the last login exceeds
				// SESSION_EXPIRY; otherwise the cached session id is reused. After a login, both
				// the new id and its timestamp are stored for later requests.
				if (Wellenix.getInstance().compareTime(lastLogin,
						System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
					SoapObject request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					request.addProperty("Content-Type", "application/xml");
					envelope.setOutputSoapObject(request);
					androidHttpTransport.debug = true;

					// Log in
					try {
						// A failed login call is only logged, and the session id is still read
						// from the envelope afterwards.
						androidHttpTransport.call("", envelope);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// get session id
					sessionId = envelope.getResponse().toString();
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(
							System.currentTimeMillis());
				} else {
					sessionId = Wellenix.getInstance().getSessionId();
				}

				// Call function to get category stuffs
				SoapObject catalogCategoryTree = new SoapObject(
						"urn:Magento", "catalogCategoryTree");
				catalogCategoryTree.addProperty("sessionId", sessionId);

				// The store view comes from preferences when set, otherwise a fixed default, and
				// is only sent when ENABLE_STOREVIEW is on.
				if (Constant.ENABLE_STOREVIEW) {

					String storeView = null;
					if (Wellenix.getInstance().getPrefs().getstoreView() != null) {
						storeView = Wellenix.getInstance().getPrefs()
								.getstoreView();
						catalogCategoryTree.addProperty("storeView", storeView);
					} else {
						storeView = "4";
						catalogCategoryTree.addProperty("storeView", storeView);
					}
				}

				envelope.setOutputSoapObject(catalogCategoryTree);
				androidHttpTransport.debug = true;

				// Get Result
				androidHttpTransport.call("", envelope);

				// A response that is not a SoapObject throws here and ends in the generic catch,
				// giving a null result.
				SoapObject response = (SoapObject) envelope.getResponse();

				ResponseData responseData = new ResponseData();
				responseData.sessionId = sessionId;

				// Delete and Save full list and recent list response into
				// database
				if (response != null) {
					// Old data is deleted and the list cleared only once a response has arrived,
					// so a failed fetch leaves the previous data in place.
					deleteData();
					// clear earlier if any
					customList.clear();
					Parser.parseAndSaveCategories(CustomGridListActivity.this,
							response, customList, adapternewprod);
				}
				return response;

			} catch (SoapFault e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any fault or exception leads to null, which onPostExecute turns into an alert
			// dialog.
			return null;
		}

		@Override
		protected void onPostExecute(SoapObject response) {
			if (progressDialog != null)
				progressDialog.dismiss();

			// A non-null response means the categories were saved, so the flow continues with
			// searchHome.
			if (response != null) {
				// continue searching
				searchHome();
			} else {

				// When product blocking for users who are not logged in is enabled and the user is
				// not logged in, the dialog explains this instead of showing the generic no-data
				// message.
				if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER
						&& !Wellenix.getInstance().getPrefs().getIsLogin()) {
					MyAlertDialogFragment.newInstance(
							R.string.no_data_for_nonlogin_user,
							CustomGridListActivity.this).show(
							getSupportFragmentManager(), "dialog");
				} else {
					MyAlertDialogFragment.newInstance(R.string.no_data,
							CustomGridListActivity.this).show(
							getSupportFragmentManager(), "dialog");
				}
			}
		}
	}

}
