/*
 * Shows a contact screen with a map holding one marker at coordinates from Constant, plus
 * social-media and subscribe links that each open a URL from string resources in an outside app.
 * onCreate inflates the layout, takes the map from the embedded SupportMapFragment, calls
 * displayMap to place the marker and camera, then makes this activity the click listener for five
 * images and three text views. onClick tells those views apart by id. A marker tap is decided by
 * flags in Constant, checked in a fixed order, and can open an external map page or hand over to
 * MyMapActivity through shared preferences. The about, vision, infra, honos and client methods
 * each start one information screen.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AboutContactDetailsActivity extends BaseActivity implements
android.view.View.OnClickListener
{
	String TAG = AboutContactDetailsActivity.class.getName();
	/**
	 * Set only when the map fragment is found; displayMap uses it directly, so the layout must
	 * contain aboutMapInfo.
	 */
	private GoogleMap map;
	private MapView mapView;
	/**
	 * Marker position, set in displayMap from Constant and reused for the camera.
	 */
	LatLng latLng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactdetail_activity);
		// The map fragment is declared in the contactdetail_activity layout, so this lookup works
		// only after setContentView.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.aboutMapInfo);
		Log.d(TAG, "map MapActivity oncreate ");
		if(mapFragment !=null){
			map = mapFragment.getMap();
		}
		// displayMap runs before the listeners are set and relies on map being assigned just
		// above.
		displayMap();
		ImageView fbImage=(ImageView) findViewById(R.id.fbImage);
		ImageView instaImage=(ImageView) findViewById(R.id.instaImage);
		ImageView twitterImage=(ImageView) findViewById(R.id.twitterImage);
		ImageView PintestImage=(ImageView) findViewById(R.id.PintestImage);
		ImageView GoogleImage=(ImageView) findViewById(R.id.GoogleImage);
		// These three text views go into fields declared at the end of the class, unlike the local
		// image views.
		subscribe=(TextView) findViewById(R.id.subscribe);
		txtfb=(TextView) findViewById(R.id.txtfb);
		txttwitter=(TextView) findViewById(R.id.txttwitter);
		
		// All eight views share this activity as their listener.
		fbImage.setOnClickListener(this);
		instaImage.setOnClickListener(this);
		twitterImage.setOnClickListener(this);
		PintestImage.setOnClickListener(this);
		GoogleImage.setOnClickListener(this);
		
		subscribe.setOnClickListener(this);
		txtfb.setOnClickListener(this);
		txttwitter.setOnClickListener(this);
	}

	Marker markerOptions;
	/**
	 * Builds the marker and camera. The position comes from Constant.MAP_LAT_IP and MAP_LONG_IP,
	 * and a reverse geocode lookup gives a country name that is only logged. A marker titled
	 * Constant.MAP_MARKER_HEADING is added, a tap listener is installed, and the camera moves to
	 * the position.
	 */
	private void displayMap() {
		
		latLng  = new LatLng(Constant.MAP_LAT_IP, Constant.MAP_LONG_IP);
		Log.d(TAG, "MyMapFragment onPostExecute latLng "+latLng);
		Geocoder geocoder = new Geocoder(AboutContactDetailsActivity.this, Locale.getDefault());            	 
		List <Address> addresses = null;
		String CountryName = null;
		// Geocoder does a blocking lookup for at most one result; an IOException leaves
		// CountryName null and the screen carries on.
		try {
			addresses = geocoder.getFromLocation(13.742156, 100.507141, 1);
			// Only the first address is read; a null or empty list also leaves CountryName null.
			if(addresses != null && !addresses.isEmpty()){
				Address address = addresses.get(0);
				CountryName = address.getCountryName();
			}
		} catch (IOException e) {
		}
		Log.d(TAG, "MyMapFragment onPostExecute latLng "+latLng);
		Log.d(TAG, "MyMapFragment onPostExecute CountryName "+CountryName);
		// The Marker returned by addMarker is kept in the markerOptions field.
		markerOptions = map.addMarker(new MarkerOptions()
		.position(latLng).title(Constant.MAP_MARKER_HEADING));
		Log.d(TAG, "MyMapFragment onPostExecute markerOptions "+markerOptions);

		// The return value tells the map whether the tap was consumed; false lets the map's
		// default marker behaviour run.
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// The flags are tested in order, so ENABLE_DOCTOR_APP wins over
				// ENABLE_MAP_SHARE_NAVIGATION, which wins over ENABLE_MARKER_NAVIGATION_TO_MAP;
				// only the first true one acts.
				if(Constant.ENABLE_DOCTOR_APP)
				{
					double lat=Constant.MAP_LAT_IP;
					double lon=Constant.MAP_LONG_IP;

					String format = "geo:"+lat+","+lon;
					format += "?q="+Uri.encode(lat+","+lon + "(" + "Dr. Alex Sample" + ")") + "&z=16";
					// Opens a fixed map web address with ACTION_VIEW and consumes the tap.
					Uri uri = Uri.parse("https://www.google.com/maps/place/Sample+Place");
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;

				}
				else if(Constant.ENABLE_MAP_SHARE_NAVIGATION)
				{
					double lat=Constant.MAP_LAT_IP;
					double lon=Constant.MAP_LONG_IP;
					String appname=Constant.appNameForLazylist;

					String format = "geo:"+lat+","+lon;
					format += "?q="+Uri.encode(lat+","+lon + "(" + appname + ")") + "&z=16";
					// Same flow as the branch above, but the address comes from
					// Constant.MAP_NAVIIGATION_URL.
					Uri uri = Uri.parse(Constant.MAP_NAVIIGATION_URL);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}
				else if(Constant.ENABLE_MARKER_NAVIGATION_TO_MAP){
					Log.d(TAG, "MyMapFragment onPostExecute markerOptions arg0.getTitle() "+arg0.getTitle());
					Log.d(TAG, "MyMapFragment onPostExecute markerOptions arg0.getSnippet() "+arg0.getSnippet());
					Toast.makeText(AboutContactDetailsActivity.this, arg0.getSnippet(), Toast.LENGTH_SHORT).show();

					// The marker's snippet text is the key passed to getCustomerAddressInfo; a
					// null id means no stored address matched and only a toast is shown.
					String id = Wellenix.getInstance().getCustomerAddressInfo(arg0.getSnippet());
					Log.d(TAG, "MyMapFragment onPostExecute markerOptions id "+id);

					if(id != null){
						// No extras are put on the intent; the store-locator flag and map id are
						// handed over through the shared prefs set just below, before the activity
						// starts.
						Intent i = new Intent(AboutContactDetailsActivity.this,MyMapActivity.class);
						Wellenix.getInstance().getPrefs().setIsStoreLocator(true);
						Wellenix.getInstance().getPrefs().setMapId(id);
						// CLEAR_TOP and NEW_TASK, together with finish() below, keep this screen
						// off the back stack once the map screen opens.
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						finish();
					}else{
						Toast.makeText(AboutContactDetailsActivity.this, "Address info Not found", Toast.LENGTH_SHORT).show();
					}

					// The tap is consumed whether or not an id was found.
					return true;
				}
				return false;
			}
		});
		
		LatLngBounds bounds=new LatLngBounds(new LatLng(0, 65), new LatLng(44, 100));
		// Centres the camera on the marker at zoom level 14.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// The shared fmenu has a refresh action that this screen hides. findItem must find it, or
		// setVisible throws a NullPointerException.
		MenuItem item=menu.findItem(R.id.action_refresh);
		item.setVisible(false);
		return true;
	}

	/**
	 * These five methods each take a View, the signature a layout onClick attribute needs, and
	 * start one info screen with an explicit intent.
	 */
	public void about(View v)
	{
		Intent intent=new Intent(this,AboutClass.class);
		startActivity(intent);
	}
	public void vision(View v)
	{
		Intent intent=new Intent(this,VisionClass.class);
		startActivity(intent);
	}
	public void infra(View v)
	{
		Intent intent=new Intent(this,InfraClass.class);
		startActivity(intent);
	}
	public void honos(View v)
	{
		Intent intent=new Intent(this,HonoClass.class);
		startActivity(intent);
	}
	public void client(View v)
	{
		Intent intent=new Intent(this,ClientClass.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Each case reads a URL from string resources and starts an ACTION_VIEW intent for it, so
		// the system picks which installed app opens the link.
		switch(v.getId())
		{
		case R.id.fbImage:
					Log.d("OrderScreen3", "Order fbImage true ");
					String url = getString(R.string.fb_image_url);
					Log.d(TAG, "populateData test alpha  url = "+url);
					Intent fb= new Intent(Intent.ACTION_VIEW);
					fb.setData(Uri.parse(url));
					startActivity(fb);
					break;
			case R.id.instaImage:
					Log.d("OrderScreen3", "Order fbImage true ");
					String instaUrl = getString(R.string.insta_image_url);
					Log.d(TAG, "populateData test alpha  url0 = "+instaUrl);
					Intent insta= new Intent(Intent.ACTION_VIEW);
					insta.setData(Uri.parse(instaUrl));
					startActivity(insta);
					break;
			case R.id.twitterImage:
					Log.d("OrderScreen3", "Order fbImage true ");
					String twitterUrl = getString(R.string.twitter_image_url);
					Log.d(TAG, "populateData test alpha  url1 = "+twitterUrl);
					Intent twitter= new Intent(Intent.ACTION_VIEW);
					twitter.setData(Uri.parse(twitterUrl));
					startActivity(twitter);
					break;
			case R.id.PintestImage:
					Log.d("OrderScreen3", "Order fbImage true ");
					String pinterestUrl = getString(R.string.pintest_image_url);
					Log.d(TAG, "populateData test alpha  url2 = "+pinterestUrl);
					Intent pinterest= new Intent(Intent.ACTION_VIEW);
					pinterest.setData(Uri.parse(pinterestUrl));
					startActivity(pinterest);
					break;
			case R.id.GoogleImage:
					Log.d("OrderScreen3", "Order fbImage true ");
					String googleUrl = getString(R.string.google_image_url);
					Log.d(TAG, "populateData test alpha  url3 = "+googleUrl);
					Intent google= new Intent(Intent.ACTION_VIEW);
					google.setData(Uri.parse(googleUrl));
					startActivity(google);
					break;
			case R.id.subscribe:
				Log.d("OrderScreen3", "Order fbImage true ");
						String subscribeUrl = getString(R.string.subscribe_url);
						Log.d(TAG, "populateData test alpha  url3 = "+subscribeUrl);
						Intent subscribeIntent= new Intent(Intent.ACTION_VIEW);
						subscribeIntent.setData(Uri.parse(subscribeUrl));
						startActivity(subscribeIntent);
						break;
			// The text links reuse the URL resources of the matching image buttons, so changing
			// fb_image_url or twitter_image_url changes both.
			case R.id.txtfb:
					Log.d("OrderScreen3", "Order fbImage true ");
					String fbTextUrl = getString(R.string.fb_image_url);
					Log.d(TAG, "populateData test alpha  url = "+fbTextUrl);
					Intent fbText= new Intent(Intent.ACTION_VIEW);
					fbText.setData(Uri.parse(fbTextUrl));
					startActivity(fbText);
					break;
			case R.id.txttwitter:
					Log.d("OrderScreen3", "Order fbImage true ");
					String twitterTextUrl = getString(R.string.twitter_image_url);
					Log.d(TAG, "populateData test alpha  url1 = "+twitterTextUrl);
					Intent twitterText= new Intent(Intent.ACTION_VIEW);
					twitterText.setData(Uri.parse(twitterTextUrl));
					startActivity(twitterText);
					break;
		}
		
	}
	
	/**
	 * Assigned in onCreate and used only as click targets.
	 */
	TextView subscribe,txtfb,txttwitter;
	
}
