/*
 * Shows one customer's stored details and, when launched as a store locator, pins their address on
 * a map. onCreate reads the intent extras and queries the customer content provider for the given
 * id. If the stored row has no city, RetrieveCustomerInfo fetches the address list over SOAP,
 * logging in again when the cached session has expired, and writes it back to the provider.
 * Otherwise populateData runs directly. populateData re-reads the provider, fills the text views
 * and passes the customer to loadMap, whose GeocoderTask turns addresses into markers; tapping a
 * marker opens MyMapActivity. The activity fields customer, id, map and layout are shared by these
 * steps, as are the Wellenix singleton's session state and Parser's static list.
 */
package in.wellenix.sellqwik.screens;

import static in.wellenix.sellqwik.DTO.Customer.KEY_CITY;
import static in.wellenix.sellqwik.DTO.Customer.KEY_CUSTOMER_ID;
import static in.wellenix.sellqwik.DTO.Customer.KEY_EMAIL;
import static in.wellenix.sellqwik.DTO.Customer.KEY_FIRSTNAME;
import static in.wellenix.sellqwik.DTO.Customer.KEY_LASTNAME;
import static in.wellenix.sellqwik.DTO.Customer.KEY_POSTCODE;
import static in.wellenix.sellqwik.DTO.Customer.KEY_STREET;
import static in.wellenix.sellqwik.DTO.Customer.KEY_SUFFIX;
import static in.wellenix.sellqwik.DTO.Customer.KEY_TELEPHONE;
import static in.wellenix.sellqwik.screens.utils.Constant.CUSTOMER_CONTENT_URI;
import static in.wellenix.sellqwik.screens.utils.Constant.SESSION_EXPIRY;
import static in.wellenix.sellqwik.screens.utils.Constant.URL;
import static in.wellenix.sellqwik.screens.utils.Constant.apikey;
import static in.wellenix.sellqwik.screens.utils.Constant.username;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every step that touches views or the map runs on the UI thread; only the two tasks'
 * doInBackground methods run on a worker thread.
 */
public class CustomerInfo extends BaseActivity {

	private static final String TAG = "CustomerInfo";

	ProgressDialog progressDialog;

	/**
	 * Holds the values of the last provider row read. populateData replaces it with a new object,
	 * and refreshCalled checks its city to choose between a network fetch and a local reload.
	 */
	Customer customer;

	/**
	 * Assigned only in onCreate's storeLocator branch; GeocoderTask.onPostExecute adds markers to
	 * it and moves its camera.
	 */
	private GoogleMap map;

	/**
	 * Map container, hidden unless storeLocator is true; GeocoderTask hides its first child once
	 * geocoding results arrive.
	 */
	LinearLayout layout = null;

	Boolean storeLocator;

	Boolean isCustomerCare;

	/**
	 * Position of the most recently placed marker, which is also where the camera is left.
	 */
	LatLng latLng;

	private MapView mapView;

	/**
	 * The Marker most recently returned by addMarker.
	 */
	Marker markerOptions;

	/**
	 * Static, so it is shared by every instance: set true when showError builds a dialog and false
	 * when its OK button is pressed.
	 */
	public static boolean isDialogDisplayed = false;

	/**
	 * id comes from the "id" extra; onCreate overwrites it with the stored value and refreshCalled
	 * reads the extra again.
	 */
	String  id,fname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.customer_info);

		layout = (LinearLayout) findViewById(R.id.table_myMap1);

		// Both extras default to false when the intent lacks them.
		storeLocator = getIntent().getBooleanExtra("storeLocator", false);
		Log.d(TAG, "Rest id is-------------------------" + storeLocator);
		
		isCustomerCare = getIntent().getBooleanExtra("isCustomerCare", false);
		Log.d(TAG, "Rest id is-------------------------" + isCustomerCare);

		// The layout must then hold a SupportMapFragment with id mapInfo. Scroll gestures are
		// disabled, so the camera moves only when GeocoderTask moves it.
		if(storeLocator){
			SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapInfo));
			Log.d(TAG, "map MapActivity oncreate " );
			map = fragment.getMap();
			UiSettings settings = map.getUiSettings();
			settings.setScrollGesturesEnabled(false);

		}
		else{
			// Both branches hide the container, so it is gone whenever storeLocator is false,
			// whatever isCustomerCare holds.
			if(isCustomerCare){

				layout.setVisibility(View.GONE);
			}else{
				layout.setVisibility(View.GONE);
			}
		}

		customer = new Customer();

		id = getIntent().getStringExtra("id");
		Log.d(TAG, "Rest id is-------------------------" + id);

		// The id is bound through the "=?" placeholder rather than concatenated into the
		// selection.
		Cursor cursor = getContentResolver().query(CUSTOMER_CONTENT_URI,
				null, KEY_CUSTOMER_ID + "=?  ",
				new String[] { id }, null);

		Log.d(TAG, "oncreate cursor c" + cursor);

		Log.d(TAG, "oncreate cursor c" + cursor.getCount());

		if (cursor != null && cursor.getCount() > 0) {
			// Each row overwrites the same customer fields, so with several rows for one id, the
			// last row's values remain.
			while (cursor.moveToNext()) {

				id = cursor.getString(cursor.getColumnIndex(KEY_CUSTOMER_ID));

				Log.d(TAG, "Rest oncreate id is-------------------------" + id);

				customer.firstname = cursor.getString(cursor
						.getColumnIndex(KEY_FIRSTNAME));
				Log.d(TAG, "Rest oncreate firstname is-------------------------"
						+ customer.firstname);

				customer.lastname = cursor.getString(cursor
						.getColumnIndex(KEY_LASTNAME));
				Log.d(TAG, "Rest oncreate lastname is-------------------------"
						+ customer.lastname);

				customer.email = cursor
						.getString(cursor.getColumnIndex(KEY_EMAIL));
				Log.d(TAG, "Rest oncreate email is-------------------------"
						+ customer.email);


				customer.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
				Log.d(TAG, "Rest oncreate city is-------------------------"
						+ customer.city);

				customer.postcode = cursor.getString(cursor.getColumnIndex(KEY_POSTCODE));
				Log.d(TAG, "Rest oncreate postcode is-------------------------"
						+ customer.postcode);

				customer.suffix = cursor
						.getString(cursor.getColumnIndex(KEY_SUFFIX));
				Log.d(TAG, "Rest oncreate suffix is-------------------------"
						+ customer.suffix);

				customer.telephone = cursor.getString(cursor.getColumnIndex(KEY_TELEPHONE));
				Log.d(TAG, "Rest oncreate telephone is-------------------------"
						+ customer.telephone);

				customer.street = cursor.getString(cursor.getColumnIndex(KEY_STREET));
				Log.d(TAG, "Rest oncreate email is-------------------------"
						+ customer.street);

			}

			// A null city after the loop means the stored row has no address yet, so it is
			// fetched; the task's onPostExecute then calls populateData. With no matching rows
			// neither branch runs and the screen stays unfilled.
			if (customer.city == null) {
				Log.d(TAG,"Rest RetrieveCustomerInfo------------------------------");

				new RetrieveCustomerInfo(id).execute();
			} else {
				Log.d(TAG,"Rest populateData------------------------------");

				populateData(id);
			}


		}
		if (cursor != null) cursor.close();

	}

	/**
	 * Runs on the UI thread, called from onCreate, refreshCalled and
	 * RetrieveCustomerInfo.onPostExecute. It re-queries rather than trusting the field, so it
	 * picks up whatever the task has just written.
	 */
	public void populateData(String custid) {
		customer = new Customer();
		Cursor cursor = getContentResolver().query(CUSTOMER_CONTENT_URI,
				null, KEY_CUSTOMER_ID + "=?  ",
				new String[] { custid }, null);

		Log.d(TAG, "oncreate cursor c" + cursor);

		Log.d(TAG, "oncreate cursor c" + cursor.getCount());

		// One Customer object is reused for every row, so each list entry refers to it and holds
		// the last row's values. For example, two rows give two entries that both geocode the same
		// address.
		ArrayList<Customer> customerList = new ArrayList<Customer>();

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				Log.d(TAG,
						"populate custId"
								+ cursor.getString(cursor
										.getColumnIndex(KEY_CUSTOMER_ID)));
				customer.firstname = cursor.getString(cursor
						.getColumnIndex(KEY_FIRSTNAME));
				Log.d(TAG, "populate firstname" + customer.firstname);

				customer.lastname = cursor.getString(cursor
						.getColumnIndex(KEY_LASTNAME));
				Log.d(TAG, "populate lastname" + customer.lastname);

				customer.email = cursor
						.getString(cursor.getColumnIndex(KEY_EMAIL));
				Log.d(TAG, "populate email" + customer.email);

				customer.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
				Log.d(TAG, "populate city" + customer.city);

				customer.postcode = cursor.getString(cursor.getColumnIndex(KEY_POSTCODE));
				Log.d(TAG, "populate postcode" + customer.postcode);

				customer.suffix = cursor
						.getString(cursor.getColumnIndex(KEY_SUFFIX));
				Log.d(TAG, "populate suffix" + customer.suffix);

				customer.telephone = cursor.getString(cursor.getColumnIndex(KEY_TELEPHONE));
				Log.d(TAG, "populate telephone" + customer.telephone);

				customer.street = cursor.getString(cursor.getColumnIndex(KEY_STREET));
				Log.d(TAG, "populate street" + customer.street);

				customerList.add(customer);

			}

			// Views are filled only when at least one row matched, and they show the last row's
			// values.
			TextView txtfname = (TextView) findViewById(R.id.txtfname);
			txtfname.setVisibility(View.GONE);
			txtfname.setText(customer.firstname);

			TextView txtlname = (TextView) findViewById(R.id.txtlname);
			// This view is made visible but is given the first name, not the last name.
			txtlname.setVisibility(View.VISIBLE);
			txtlname.setText(customer.firstname);

			TextView txtemailid = (TextView) findViewById(R.id.txtemailid);
			// Every branch of both checks hides the email view. When an email is present, a fixed
			// string is set instead of it.
			if (customer.email != null) {
				if (isCustomerCare) {
					txtemailid.setVisibility(View.GONE);

				} else {
					txtemailid.setVisibility(View.GONE);
				}
				txtemailid.setText("mktg@company.example");
			} else {
				if (isCustomerCare) {
					txtemailid.setVisibility(View.GONE);

				} else {
					txtemailid.setVisibility(View.GONE);
				}
				txtemailid.setText(customer.email);
			}

			TextView txtcity = (TextView) findViewById(R.id.txtcity);
			// The city, street and postcode views are hidden for the customer-care view and shown
			// otherwise.
			if (isCustomerCare) {
				txtcity.setVisibility(View.GONE);

			} else {
				txtcity.setVisibility(View.VISIBLE);

			}
			txtcity.setText(customer.city);

			TextView txtstreet = (TextView) findViewById(R.id.txtstreet);
			if (isCustomerCare) {
				txtstreet.setVisibility(View.GONE);

			} else {
				txtstreet.setVisibility(View.VISIBLE);

			}
			// The street line is prefixed with the last name; a null part is printed as "null".
			txtstreet.setText(customer.lastname + " " + customer.street);

			TextView txtpostalcode = (TextView) findViewById(R.id.txtpostalcode);
			if (isCustomerCare) {
				txtpostalcode.setVisibility(View.GONE);

			} else {
				txtpostalcode.setVisibility(View.VISIBLE);

			}
			txtpostalcode.setText(customer.postcode);

			TextView txttelephone = (TextView) findViewById(R.id.txttelephone);
			txttelephone.setVisibility(View.VISIBLE);

			txttelephone.setText(customer.telephone);

			TextView txtbranchname = (TextView) findViewById(R.id.txtbranchname);
			txtbranchname.setVisibility(View.VISIBLE);
			// For example, a city of "Pune" gives "Pune " followed by the region_details or
			// branch_details string; a null city prints "null".
			if (isCustomerCare) {
				txtbranchname.setText(customer.city+" "+getResources().getString(R.string.region_details));

			}else{
				txtbranchname.setText(customer.city+" "+getResources().getString(R.string.branch_details));
			}

			Log.d(TAG,"Rest RetrieveCustomerInfo display customerlist before intent " + customerList);

			if (customerList != null) {

				for (int i = 0; i < customerList.size(); i++) {

					Log.d(TAG,"Rest RetrieveCustomerInfo display mycustomer " + customerList.get(i).firstname);
				}
				Log.d(TAG,"Rest RetrieveCustomerInfo display customerlist size " + customerList.size());
			}

			// The map is loaded only when rows were found, since this call is inside the count
			// check.
			loadMap(customerList);

		}
		if (cursor != null) cursor.close();

	}

	/**
	 * Builds one search string per list entry, so index i of locations matches entry i of
	 * customerList.
	 */
	private void loadMap(ArrayList<Customer> customerList) {

		String[] locations = null;
		if (customerList != null && customerList.size() > 0) {

			Log.d(TAG, "loadMap customerList  " + customerList);
			// For example, street "12 MG Road" with city "Pune" gives "12 MG Road Pune", and a
			// null street gives just "Pune".
			locations = new String[customerList.size()];
			for (int i = 0; i < customerList.size(); i++) {
				Customer customer = customerList.get(i);

				if (customer != null) {
					String city = customer.city;
					if(city == null){
						// A missing city is searched as "Mumbai"; the shared Customer object keeps
						// its null city, which refreshCalled checks later.
						city = "Mumbai";
					}
					String location = (customer.street != null ? customer.street + " " : "") + city;
					Log.d(TAG, "loadMap location  " + location);

					// The check rejects a location only when it comes out empty (no street and
					// an empty city). Null elements in locations remain for such entries and for
					// null Customer entries.
					if (location != null && !location.equals("")) {

						locations[i] = location;
					}
				}

			}

		}
		// locations is non-null exactly when the list is non-empty, so the task starts only when
		// there was at least one entry.
		if (locations != null && locations.length > 0) {
			// Geocode the addresses and place markers for them on the map
			GeocoderTask coderTask = new GeocoderTask(this, locations);

			coderTask.execute();
		}
	}

	/**
	 * Posting through runOnUiThread lets RetrieveCustomerInfo.doInBackground call this from its
	 * worker thread. The id must name a string resource, since it is passed to getString.
	 */
	public void showError(int id) {

		try {
			final int messageId = id;

			runOnUiThread(new Runnable() {
				public void run() {
					// The flag is raised before the dialog is shown and lowered only by the OK
					// button.
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(CustomerInfo.this,
									android.R.style.Theme_Dialog));

					LinearLayout linearLayout = new LinearLayout(
							CustomerInfo.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					linearLayout.setMinimumHeight(30);

					linearLayout.setMinimumWidth(100);

					TextView textView = new TextView(CustomerInfo.this);
					textView.setText(getResources().getString(messageId));
					textView.setTextSize(20f);

					textView.setTextColor(getResources().getColor(
							R.color.actionbar_text));
					textView.setPadding(5, 5, 5, 5);
					linearLayout.addView(textView);

					builder.setView(linearLayout);
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isDialogDisplayed = false;

								}
							});
					builder.show().show();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_refresh:

			refreshCalled();

			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Menu refresh: repeats onCreate's choice between a network fetch and a local reload, but only
	 * when a connection is available.
	 */
	public void refreshCalled() {

		id = getIntent().getStringExtra("id");
		Wellenix.getInstance().getLastLogin();
		
		if (Wellenix.getInstance().isConnectingToInternet()) {
			// customer is whatever onCreate or populateData last built; a null city still triggers
			// a fresh fetch.
			if (customer.city == null ) {
				Log.d(TAG,"Rest RetrieveCustomerInfo------------------------------");
				Log.d(TAG,"Rest RetrieveCustomerInfo city--------" + customer.city);

				new RetrieveCustomerInfo(id).execute();
			} else {
				Log.d(TAG,"Rest populateData------------------------------");

				populateData(id);
			}
		} else {
			showError(R.string.no_internet);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * execute() is called with no arguments; the addresses come from the constructor field. The
	 * raw ArrayList result holds one List<Address> per lookup that returned a list.
	 */
	private class GeocoderTask extends AsyncTask<String, Void, ArrayList> {
		Context context;
		String[] locations;

		public GeocoderTask(Context context, String[] locations) {
			this.context = context;
			this.locations = locations;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Log.d(TAG, "GeocoderTask  onPrexecute called ");
		}

		@Override
		protected ArrayList doInBackground(String... locs) {

			// Geocoder lookups block on the network, which is why they run here in doInBackground.
			Geocoder geocoder = new Geocoder(CustomerInfo.this);
			Log.d(TAG, "MyMapFragment doinbackground " + geocoder);

			List<Address> list = null;
			ArrayList<List<Address>> allAdresses = new ArrayList<List<Address>>();

			try {
				Log.d(TAG, "MyMapFragment doinbackground locations " + locations);
				Log.d(TAG, "MyMapFragment doinbackground locations length "
						+ locations.length);

				if (locations != null) {
					for (int i = 0; i < locations.length; i++) {
						Log.d(TAG,
								"MyMapFragment doinbackground locations single address "
										+ locations[i]);
						try {
							Log.d(TAG,
									"MyMapFragment doinbackground locations inside try ");
							Log.d(TAG,
									"MyMapFragment doinbackground locations inside after list");
							// The maximum result count equals the number of locations, so three
							// locations allow up to three candidates per name. A null entry makes
							// Geocoder throw IllegalArgumentException, which the inner catch
							// handles.
							list = geocoder.getFromLocationName(locations[i],
									locations.length);

							Log.d(TAG,
									"MyMapFragment doinbackground locationaddress "
											+ list);

							// Empty result lists are still added, so allAddresses counts lookups
							// that returned a list, not matches.
							if (list != null) {
								
								Log.d(TAG,
										"MyMapFragment doinbackground locationaddress size "
												+ list.size());
								
								allAdresses.add(list);
								Log.d(TAG,
										"MyMapFragment doinbackground allAdresses after Adding-- "
												+ allAdresses.size());
							}

						} catch (Exception e) {
							// A failed lookup skips only that location; the loop goes on with the
							// next one.
							Log.d(TAG,
									"MyMapFragment doinbackground locations single address location"+ e.getMessage());
						}

					}
				}

			} catch (Exception e) {
				Log.d(TAG, "MyMapFragment doinbackground exception e " + e.getMessage());
				e.printStackTrace();
			}

			// The result is never null. Its indexes no longer line up with locations once any
			// lookup has been skipped.
			return allAdresses;
		}

		@Override
		protected void onPostExecute(ArrayList allAddresses) {

			Log.d(TAG, "MyMapFragment onPostExecute alladdresses "
					+ allAddresses);
			// The toast appears only when every lookup threw or returned null; a lookup with zero
			// matches still counts as found.
			if (allAddresses == null || allAddresses.size() == 0) {

				Toast.makeText(context, "No Location found", Toast.LENGTH_SHORT)
						.show();
			}

			Log.d(TAG, "MyMapFragment onPostExecute alladdresses size "
					+ allAddresses.size());

			if (layout != null) {
				layout.getChildAt(0).setVisibility(View.GONE);

			}

			// Each lookup result is handled on its own, and an exception inside one list skips
			// only the rest of that list.
			for (int z = 0; z < allAddresses.size(); z++) {

				List<Address> addresses = (List<Address>) allAddresses.get(z);

				Log.d(TAG, "MyMapFragment onPostExecute addresses "
						+ addresses);

				Log.d(TAG, "MyMapFragment onPostExecute addresses size "
						+ addresses.size());

				try {
					for (int i = 0; i < addresses.size(); i++) {

						Address address = addresses.get(i);

						// Only the first non-null address of each list gets a marker, because of
						// the break after it is placed.
						if (address != null) {

							Log.d(TAG, "MyMapFragment onPostExecute address "+ i +" "+ address);
							latLng = new LatLng(address.getLatitude(),
									address.getLongitude());

							Log.d(TAG, "MyMapFragment onPostExecute latLng "
									+ latLng);

							// getMaxAddressLineIndex() >= 0 uses line 0 whenever there is at
							// least one line, so only an address with no lines gives ", locality".
							// A null locality prints as "null".
							String addressText = String.format(
									"%s, %s",
									address.getMaxAddressLineIndex() >= 0 ? address
											.getAddressLine(0) : "", address
											.getLocality());

							Log.d(TAG, "MyMapFragment onPostExecute addressText "
									+ addressText);

							// map must be set, which holds only for storeLocator launches;
							// otherwise the exception is caught at the end of this list and
							// logged.
							markerOptions = map
									.addMarker(new MarkerOptions()
									.position(latLng).title(addressText)
									.snippet(address.getLocality()));

							Log.d(TAG,
									"MyMapFragment onPostExecute markerOptions "
											+ markerOptions);
							// The listener is set again for each marker, but each copy behaves the
							// same, so the last one set serves all markers.
							map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

								@Override
								public boolean onMarkerClick(final Marker marker) {
									Log.d(TAG,
											"MyMapFragment onPostExecute markerOptions arg0.getTitle() "
													+ marker.getTitle());
									Log.d(TAG,
											"MyMapFragment onPostExecute markerOptions arg0.getSnippet() "
													+ marker.getSnippet());
									Toast.makeText(CustomerInfo.this, marker.getSnippet(),
											Toast.LENGTH_SHORT).show();
										
									
									String addresId ;
									// The lookup key is the snippet, which is the locality, so
									// markers in the same locality resolve to the same id, and a
									// null locality gives a null key.
									addresId = Wellenix.getInstance().getCustomerAddressInfo(marker.getSnippet());
									Log.d(TAG,
											"MyMapFragment onPostExecute markerOptions id "
													+ id);
									
									
									if(addresId !=null){
										Intent intent = new Intent(context,
												MyMapActivity.class);
										// The store-locator flag and map id are passed through
										// prefs rather than as intent extras.
										Wellenix.getInstance().getPrefs().setIsStoreLocator(true);
										Wellenix.getInstance().getPrefs().setMapId(addresId);
										// CLEAR_TOP plus NEW_TASK, followed by finish(), leaves
										// MyMapActivity in place of this screen.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										finish();
									
									}
									else{
										Toast.makeText(CustomerInfo.this, "Address info Not found", Toast.LENGTH_SHORT).show();
									}

									// Returning true consumes the click, so GoogleMap's default of
									// centering on the marker and opening its info window does not
									// run.
									return true;
								}
							});

							LatLngBounds BOUNDS_INDIA = new LatLngBounds(new LatLng(0, 65),new LatLng(44, 100));

							// Zoom level 4 shows a wide region. Because each placed marker moves
							// the camera, the view ends on the last marker placed.
							map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 4));    
							break;
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "MyMapFragment onPostExecute exception "
							+ e.getMessage());

				}
			}

		}

	}

	/**
	 * Fetches the customer's address list over SOAP on a worker thread, writes it into the
	 * provider, then lets populateData refresh the screen.
	 */
	class RetrieveCustomerInfo extends AsyncTask<Void, Void, Void> {

		/**
		 * This initializer runs first and is then overwritten by the constructor argument.
		 */
		String _id = getIntent().getStringExtra("id");
		ProgressDialog dialog = null;
		Hashtable retrievedCustomerlist = null;

		public RetrieveCustomerInfo(String id) {
			this._id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(CustomerInfo.this);
			dialog.setMessage("Loading...");
			dialog.setCancelable(true);
			// Back finishes the whole activity, not just the dialog; returning true stops the
			// dialog's own cancel handling for that key.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode,
						KeyEvent event) {
					switch (keyCode) {

					case KeyEvent.KEYCODE_BACK:

						finish();

						return true;
					}
					return false;
				}
			});

			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<ContentValues> customerItemList = new ArrayList<ContentValues>();
			try {

				Log.d(TAG,"Rest RetrieveCustomerInfo doinBackground---------");

				// SOAP 1.1 with dotNet mode and explicit xsd and enc namespaces sets how ksoap2
				// serializes both requests.
				SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envlope.dotNet = true;
				envlope.xsd = "http://www.w3.org/2001/XMLSchema";
				envlope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject request;
				HttpTransportSE httpTransportSE;
				Object result = null;
				String sessionId = null;
				long lastLogin = Wellenix.getInstance().getLastLogin();
				// A new login happens only when the time since the last login exceeds
				// SESSION_EXPIRY; otherwise the cached session id is reused.
				if (Wellenix.getInstance().compareTime(lastLogin,System.currentTimeMillis()) > SESSION_EXPIRY) {

					request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", username);
					request.addProperty("apiKey", apikey);
					request.addProperty("Content-Type", "application/xml");

					Log.d(TAG,"Rest RetrieveCustomerInfo login request");

					envlope.setOutputSoapObject(request);
					httpTransportSE = new HttpTransportSE(URL);
					httpTransportSE.debug = true;

					httpTransportSE.call("", envlope);

					result = envlope.getResponse();
					Log.d(TAG, "Rest RetrieveCustomerInfo loin result");
					// The login response is the session id. Storing it with the current time lets
					// later calls within the expiry window skip the login.
					sessionId = result.toString();
					Log.d(TAG,"Rest RetrieveCustomerInfo sessionId result id");
					Wellenix.getInstance().setSessionId(result.toString());
					Wellenix.getInstance().setLastLogin((System.currentTimeMillis()));
				}
				else {
					sessionId = Wellenix.getInstance().getSessionId();

				}

				// The same envelope is reused; setOutputSoapObject replaces the login body with
				// this request.
				request = new SoapObject("urn:Magento", "customerAddressList");

				request.addProperty("sessionId", sessionId);
				request.addProperty("customerId", _id);

				Log.d(TAG,
						"Rest RetrieveCustomerInfo customerAddressList request");
				Log.d(TAG,"Rest RetrieveCustomerInfo customerId -- "+ _id);

				envlope.setOutputSoapObject(request);
				httpTransportSE = new HttpTransportSE(URL);
				httpTransportSE.debug = true;

				httpTransportSE.call("", envlope);

				SoapObject response = (SoapObject) envlope.getResponse();
				Log.d(TAG,"Rest RetrieveCustomerInfo Response -- "+ response.toString());
				Log.e("DEV -- RetrieveCustomerInfo -- ", response.toString());

				// Parser.customerList is a shared static: it is reset before parsing and cleared
				// again after the loop.
				Parser.customerList = null;
				Hashtable customerList = Parser.parseCustomers(response);

				Log.d(TAG,"Rest RetrieveCustomerInfo list " + customerList);

				Log.d("RetrieveProductTask","ProductItem size " + customerList.size());

				if (!customerList.isEmpty()) {
					Customer customeritem = null;

					for (Enumeration e = customerList.elements(); e
							.hasMoreElements();) {

						customeritem = (Customer) e.nextElement();
						Log.d(TAG,"Rest RetrieveCustomerInfo Customer " + customeritem);

						// Only non-null fields are put, so the update leaves other columns as they
						// were.
						ContentValues values = new ContentValues();

						if (customeritem != null) {

							if (_id != null) {
								values.put(KEY_CUSTOMER_ID, _id);
							}
							Log.d(TAG,"Rest RetrieveCustomerInfo this._id " + _id);

							if (customeritem.firstname != null) {
								values.put(KEY_FIRSTNAME,
										customeritem.firstname);
							}

							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.firstname" + customeritem.firstname);

							if (customeritem.lastname != null) {
								values.put(KEY_LASTNAME,
										customeritem.lastname);
							}
							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.lastname" + customeritem.lastname);

							if (customeritem.suffix != null) {
								values.put(KEY_SUFFIX, customeritem.suffix);
							}
							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.suffix" + customeritem.suffix);

							if (customeritem.city != null) {
								values.put(KEY_CITY, customeritem.city);
							}

							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.city" + customeritem.city);

							if (customeritem.postcode != null) {
								values.put(KEY_POSTCODE, customeritem.postcode);
							}
							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.postcode" + customeritem.postcode);

							if (customeritem.telephone != null) {
								values.put(KEY_TELEPHONE,
										customeritem.telephone);
							}
							Log.d(TAG,"Rest RetrieveCustomerInfo customeritem.telephone"+ customeritem.telephone);

							if (customeritem.street != null) {
								values.put(KEY_STREET, customeritem.street);
							}

							Log.d(TAG, "Rest RetrieveCustomerInfo customeritem.street"+ customeritem.street);

						}
						customerItemList.add(values);
						// This is an update, so only existing rows with this id change and nothing
						// is inserted. Each entry updates the same rows, so with several addresses
						// the one enumerated last wins for the fields it carries, and Hashtable
						// order is not defined.
						getContentResolver().update(CUSTOMER_CONTENT_URI,
								values, KEY_CUSTOMER_ID + " =?",
								new String[] { _id });
					}

					// This query only logs the row count; the screen is refilled by populateData
					// in onPostExecute.
					Cursor cursor = getContentResolver().query(
							CUSTOMER_CONTENT_URI, null,
							KEY_CUSTOMER_ID + "=?", new String[] { _id }, null);
					Log.d(TAG,"Init asynctask cursor " + cursor);

					Log.d(TAG,"Init asynctask cursor count " + cursor.getCount());
					if (cursor != null) cursor.close();

				} else {
					// An empty response shows a dialog through showError, but onPostExecute still
					// calls populateData afterwards.
					showError(R.string.region_no_data);

				}

			} catch (Exception e) {
				e.printStackTrace();
				// Returning here skips the Parser cleanup below.
				return null;
			}
			try {
				// The empty catch absorbs the exception when Parser.customerList is already null.
				Parser.customerList.clear();
				Parser.customerList = null;

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog != null && dialog.isShowing()) {
				Log.d(TAG, "dialog dismissed");
				Log.d(TAG, "dialog dismissed" + dialog.isShowing());
				dialog.dismiss();
			}

			// Runs after success and after failure alike, so the screen shows whatever the
			// provider holds for this id.
			populateData(_id);
		}
	}
}
