/*
 * Places one product on a Google map, with its category's image as the marker icon. onCreate reads
 * the coordinates and product from the launching intent, takes the map from the layout's fragment
 * and starts MapTask. The task finds the category image URL through the content resolver and
 * downloads it off the main thread. Back on the main thread it adds the marker and moves the
 * camera. The fields filled in onCreate are the state the task reads, so they must be set before
 * it executes.
 */
package in.wellenix.sellqwik.screens;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.BitmapManagement;
import in.wellenix.sellqwik.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class MapActivity extends BaseActivity {
	String TAG = MapActivity.class.getName();
	private GoogleMap map;
	String productlat;
	String productlng;
	String productName;
	ViewGroup mapView;
	ProductItem productItem;
	String catId;
	BitmapManagement bitmapManagement;
	Marker marker;
	LatLng latLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "Inside  MapActivity ");
		setContentView(R.layout.activity_map);
		// Coordinates are kept as strings and only parsed to doubles in onPostExecute.
		productlat = getIntent().getStringExtra("productlat");
		productlng = getIntent().getStringExtra("productlng");
		productItem = (ProductItem) getIntent().getSerializableExtra("productItem");
		bitmapManagement = new BitmapManagement();

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapLayout);
		Log.d(TAG, "map mapProductsDownloads oncreate " + mapFragment);
		if (mapFragment != null) {
			map = mapFragment.getMap();
		}
		// Started last, so productlat, productlng, productItem and map are already assigned when
		// the task reads them.
		new MapTask().execute();
	}

	class MapTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Log.d(TAG, "Inside  MapActivity productItem" + productItem);
			Log.d(TAG, "Inside  MapActivity productItem lat" + productlat);
			Log.d(TAG, "Inside  MapActivity productItem lng" + productlng);
			Log.d(TAG, "Inside  MapActivity productItem catId" + productItem.catId);
			Log.d(TAG, "Inside  MapActivity productItem name" + productItem.name);
			Bitmap bitmap;
			String img = null;
			// Selects category rows whose id equals the product's catId, passed as a bound
			// selection argument rather than concatenated into the query.
			Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
					CategoryItem.KEY_CATEGORY_ID + "=?", new String[] { productItem.catId }, null);
			if (c != null && c.getCount() > 0) {

				// If several rows match, each iteration overwrites img, so the last row's image
				// URL is the one downloaded.
				while (c.moveToNext()) {

					img = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
					Log.d(TAG, "MapActivity currentCatId read inside c getCount =  " + c.getCount());
					Log.d(TAG, "MapActivity currentCatId read inside c img =  " + img);

				}
			}
			if (c != null) {
				c.close();
			}
			Log.d(TAG, "MapActivity currentCatId read outside c productItem.catId =  " + productItem.catId);
			Log.d(TAG, "MapActivity currentCatId read outside c img =  " + img);

			// When no row matched, img is still null and new URL throws. The catch then sets
			// bitmap to null so the stub below is used, as it also is when decodeStream returns
			// null or the download fails.
			try {
				URL imageUrl = new URL(img);
				URLConnection conn = imageUrl.openConnection();
				InputStream in = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
			// Fall back to the stub image when the category image can't be loaded
			if (bitmap == null) {
				bitmap = bitmapManagement.decodeResource(getResources(), R.drawable.stub,
						5);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap singleBitmap) {
			super.onPostExecute(singleBitmap);
			latLng = new LatLng(Double.parseDouble(productlat), Double.parseDouble(productlng));
			Log.d(TAG, "MapActivity  drawingMarker latLng " + latLng);
			Log.d(TAG, "MapActivity  drawingMarker singleBitmap" + singleBitmap);
			marker = map.addMarker(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromBitmap(singleBitmap)).title(productItem.name));

			// Centres on the product at zoom 13, facing north with a 45 degree tilt. The following
			// animation lasts 3000 ms and passes no completion callback.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(13f).bearing(0f)
					.tilt(45f).build();

			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 3000, null);
			Log.d(TAG, "MyMapFragment onPostExecute cameraPosition " + cameraPosition);
		}

	}

}
