package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.wellenix.sellqwik.iskconworld.R;

import java.io.IOException;
import java.util.List;

/**
 * Map screen where a tap picks a location that the confirm button passes on as "lat" and "long"
 * extras.
 */
public class DemoMap extends FragmentActivity {
	GoogleMap googleMap;
	Button button_confirm_location;
	Marker marker;
	double lat = 0.0;
	double lang = 0.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_map_demo);
		// Get a handle to the Map Fragment
		googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				Toast.makeText(getApplicationContext(), latLng.toString(), Toast.LENGTH_LONG)
						.show();

				Geocoder geocoder = new Geocoder(DemoMap.this);
				List<Address> addresses = null;
				try {
					// This asks for at most one address. An empty result leaves the old marker,
					// circle and stored coordinates as they were; an I/O failure keeps the point
					// without an address.
					addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
				}
				catch (IOException e) {
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT)
							.show();
				}
				// No address known for this point
				if (addresses != null && addresses.isEmpty()) {
					return;
				}
				Address address = addresses == null ? null : addresses.get(0);

				// Time to drop a marker
				// Remove old marker first
				if (marker != null) {
					marker.remove();
				}
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latLng);

				// Locality can be null for some addresses, and then the marker has no title.
				markerOptions.title(address == null ? null : address.getLocality()).position(
						new LatLng(latLng.latitude, latLng.longitude));
				
				
				// These coordinates are what the confirm button hands on, so they only change
				// after a tap that places a marker.
				lat = latLng.latitude;
				lang =  latLng.longitude;
				// Clearing the map drops the previous circle as well as the old marker, so only
				// the newest marker and circle remain after each tap.
				googleMap.clear();
				googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

	               googleMap.getMaxZoomLevel();

				marker = googleMap.addMarker(markerOptions);
				
				drawCircle(latLng);
			
			
				
			}
		});
		
		button_confirm_location = (Button) findViewById(R.id.confirm_location);
		button_confirm_location.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Only a picked point, shown by a placed marker, is sent on to the home screen.
				if (marker != null){
				intent = new Intent(DemoMap.this, MainHomeActivity.class);
				intent.putExtra("lat", lat);
				intent.putExtra("long", lang);
				}else{
					// Without a usable point the map screen is started again as a new activity
					// rather than left open.
					intent = new Intent(DemoMap.this, DemoMap.class);
				}
				startActivity(intent);
			}
		});

	}
	
	
	/**
	 * Draws an unfilled black ring of 160000 metres (160 km) radius around the point. Fill colour
	 * 0 is fully transparent.
	 */
	private void drawCircle(LatLng point){

	    // Instantiating CircleOptions to draw a circle around the marker
	    CircleOptions circleOptions = new CircleOptions();

	    // Specifying the center of the circle
	    circleOptions.center(point);

	    // Radius of the circle
	    circleOptions.radius(160000);

	    // Border color of the circle
	    circleOptions.strokeColor(Color.BLACK);

	    // Fill color of the circle
	  circleOptions.fillColor(Color.TRANSPARENT);

	    // Border width of the circle
	    circleOptions.strokeWidth(2);

	    // Adding the circle to the GoogleMap
	    googleMap.addCircle(circleOptions);

	}
}
