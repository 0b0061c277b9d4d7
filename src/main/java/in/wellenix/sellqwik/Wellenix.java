/*
 * Application-wide hub for a catalogue and sales-order app. It holds the process's single
 * instance, shared counters and login flags, and offers helpers that activities call for
 * navigation, sharing, caching and background work. Server responses and catalogue rows live in
 * content-provider tables, and small settings live in SharedPreferences and in the Preferences
 * object created in onCreate, which must run before most helpers are used. Login runs in an
 * AsyncTask that calls postlogin; postlogin updates preferences, clears checkLogin and then either
 * refreshes the widget or re-enters startHomeActivity. Customer lists are served from the local
 * table while fresh, otherwise fetched over SOAP, saved and read back, and location and
 * housekeeping work is scheduled through repeating AlarmManager alarms.
 */
package in.wellenix.sellqwik;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.content.FileProvider;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.CustomerGroup;
import in.wellenix.sellqwik.DTO.DynamicResponseItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.RequestDbItem;
import in.wellenix.sellqwik.DTO.TelephoneItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.RequestManager;
import in.wellenix.sellqwik.gcm.ServerUtilities;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.CustomerDataCollect;
import in.wellenix.sellqwik.screens.DoctorAppHomeActivity;
import in.wellenix.sellqwik.screens.EnquiryInputActivity;
import in.wellenix.sellqwik.screens.FCategoryDetailsActivity;
import in.wellenix.sellqwik.screens.HomeActivity;
import in.wellenix.sellqwik.screens.HomeActivityCircle;
import in.wellenix.sellqwik.screens.HomeActivityCustomOptions;
import in.wellenix.sellqwik.screens.HomeActivityList;
import in.wellenix.sellqwik.screens.LockActivity;
import in.wellenix.sellqwik.screens.LoginActivity;
import in.wellenix.sellqwik.screens.MainHomeActivity;
import in.wellenix.sellqwik.screens.NotificationDetailActivity;
import in.wellenix.sellqwik.screens.OrderScreen1;
import in.wellenix.sellqwik.screens.OrderScreen2;
import in.wellenix.sellqwik.screens.OrderScreen3;
import in.wellenix.sellqwik.screens.PopupActivity;
import in.wellenix.sellqwik.screens.SalesPurchaseActivity;
import in.wellenix.sellqwik.screens.UserList;
import in.wellenix.sellqwik.screens.adapters.CustomerArrayAdapter;
import in.wellenix.sellqwik.screens.sales.SimpleWidgetProvider;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.BootCompleted;
import in.wellenix.sellqwik.service.ConnectivityChangeReceiver;
import in.wellenix.sellqwik.service.DateService;
import in.wellenix.sellqwik.service.DeleteContactService;
import in.wellenix.sellqwik.service.SellqwikLocationService;
import in.wellenix.sellqwik.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

@SuppressWarnings({ "unchecked", "unused", "deprecation" })
public class Wellenix extends Application {

	private static final String TAG = null;
	// Number of rows in the cart table as last counted by updateCounts. An empty cart is stored as
	// -1 rather than 0, and manageOrder opens an order screen only when this is above zero.
	public static int count = -1;
	// Favourite-row count from updateCounts, or -1 when there are none.
	public static int favcount = -1;
	// Unread-notification count from updateCounts, also mirrored into preferences; -1 when there
	// are none.
	public static int notifycount = -1;
	public static String newproductsku;
	public static int sizecount;
	// Shared by every alarm helper below; each call overwrites it with the PendingIntent it has
	// just scheduled.
	private PendingIntent pendingIntent;
	// Set and cleared only inside the dialog runnable built by showError.
	protected boolean isDialogDisplayed;
	public static boolean isWidget;
	// Single progress dialog shared by RetrieveCustomerList and hideProgress. hideProgress nulls
	// it after dismissing, so a second call does nothing.
	ProgressDialog progressDialog;
	boolean allclicked;
	boolean flag;
	// Filled from preferences by the login tasks before they call postlogin. When login expiry is
	// on, postlogin writes it back with a cleared shop name on the 403, 404 and 204 responses.
	UserLoginDTO dto = null;
	// Tells startHomeActivity to revalidate an existing login in the background.
	// startServiceCheckin sets it, and postlogin clears it once a response or error arrives.
	public static boolean checkLogin;
	// When true, postlogin ends by refreshing the home-screen widget instead of opening the home
	// screen. It is set in startServiceCheckin and reset after each login response.
	public boolean ischeckin;
	// Created in onCreate and returned by getPrefs, so callers reaching it through getInstance
	// need onCreate to have run.
	Preferences prefs;

	// Loads every notification row, newest first by time, and opens the detail screen with the
	// list; with no rows it shows a toast instead. The header item passed as "cat" carries the
	// column key constants themselves as its id, text and time. FLAG_ACTIVITY_NEW_TASK is required
	// because the activity is started from the application context.
	public static void openNotifications() {
		NotificationItem cat = new NotificationItem();
		cat.notification_id = NotificationItem.KEY_ID;
		cat.notification_text = NotificationItem.KEY_TYPE_MSG;
		cat.time = NotificationItem.KEY_TIME;
		Cursor cc = getInstance().getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null, null,
				null, NotificationItem.KEY_TIME +" DESC");
		ArrayList<NotificationItem> products = new ArrayList<NotificationItem>();
		Log.d("Wellenix", " openNotifications cc count " + cc.getCount());
		if (cc != null && cc.getCount() > 0) {
			while (cc.moveToNext()) {
				NotificationItem p = new NotificationItem();
				p.notification_id = cc.getString(cc.getColumnIndex(NotificationItem.KEY_ID));
				p.notification_text = cc.getString(cc.getColumnIndex(NotificationItem.KEY_TYPE_MSG));
				p.time = cc.getString(cc.getColumnIndex(NotificationItem.KEY_TIME));
				products.add(p);
			}
			Intent intent = new Intent(getInstance(), NotificationDetailActivity.class);
			intent.putExtra("products", products);
			intent.putExtra("cat", cat);
			intent.putExtra("name", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getInstance().startActivity(intent);

		} else {
			Toast.makeText(getInstance(), "No notification found.", Toast.LENGTH_LONG).show();
		}

	}

	// Selects favourite-table rows whose category id equals CategoryItem.KEY_FAV and copies each
	// into a ProductItem. It hands the list to FCategoryDetailsActivity together with a header
	// item whose ids and name are that same key. An empty result shows a toast instead of opening
	// the screen.
	public static void openFavorites() {
		ProductItem cat = new ProductItem();
		cat.isSubCat = false;
		cat.productId = CategoryItem.KEY_FAV;
		cat.name = CategoryItem.KEY_FAV;
		cat.catId = CategoryItem.KEY_FAV;
		cat.imageId = null;
		Cursor cc = getInstance().getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, null,
				ProductItem.KEY_CATID + "=?", new String[] { CategoryItem.KEY_FAV }, null);
		ArrayList<ProductItem> products = new ArrayList<ProductItem>();
		if (cc != null && cc.getCount() > 0) {
			while (cc.moveToNext()) {
				ProductItem p = new ProductItem();
				p.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
				p.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
				p.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
				p.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
				p.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
				// A price column that cannot be read as a double falls back to 0, which
				// getCaptionText later treats as no price.
				try {
					p.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
				} catch (Exception e) {
					p.price = 0;
					e.printStackTrace();
				}
				p.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				p.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
				p.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
				p.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
				p.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
				p.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
				p.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
				products.add(p);
			}
			Intent intent = new Intent(getInstance(), FCategoryDetailsActivity.class);
			intent.putExtra("products", products);
			intent.putExtra("cat", cat);
			intent.putExtra("name", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getInstance().startActivity(intent);

		} else {
			Toast.makeText(getInstance(), "No favourites items found.", Toast.LENGTH_LONG).show();
		}

	}

	public static int number;
	// Parallel lists filled by readContactData: index i of each holds the phone number and the
	// display name of the same contact.
	public static ArrayList<String> phoneValueArr = new ArrayList<String>();
	public static ArrayList<String> nameValueArr = new ArrayList<String>();
	// Set in onCreate and returned by getInstance.
	static Wellenix wellenix;
	// Autocomplete adapter of contact names; RetrieveContacts creates it before readContactData
	// adds to it.
	public static ArrayAdapter<String> adapter;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stores this instance first so that getInstance and the static helpers return the
		// application object the system created.
		wellenix = this;

		prefs = new Preferences(this);

		// Every lifecycle callback registered here has an empty body.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}
		});
		// Contact names and numbers are loaded, off the main thread, only when share tracking is
		// enabled.
		if (Constant.TRACK_SHARE_CONTACT_INFO) {
			RetrieveContacts task = new RetrieveContacts();
			task.execute();
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		try {
			// Removes the "SigmaEmail" entry under external storage if it exists; failures are
			// only printed.
			File f = new File(Environment.getExternalStorageDirectory() + File.separator + "SigmaEmail");
			if (f != null && f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears the stored favourite-user data in preferences.
		prefs.setFavUserDTONull();
	}

	// Returns the instance stored by onCreate, and constructs a new one only if none is stored
	// yet.
	public static Wellenix getInstance() {
		if (wellenix == null)
			wellenix = new Wellenix();
		return wellenix;
	}

	// Looks up a cached server response keyed by its request URL in the dynamic-response table. A
	// null or empty URL skips the query and yields null. If several rows share the key, the loop
	// leaves the last row's data. Any exception also yields null, so callers cannot tell a miss
	// from a failure.
	public String getServerData(String url) {
		String json = null;
		try {
			Cursor cc = null;
			if (url != null && url.length() > 0) {
				cc = getContentResolver().query(Constant.SERVER_DYNAMIC_RESPONSE_CONTENT_URI, null, DynamicResponseItem.KEY_DATA_ID + " =? ",
						new String[] { url }, null);
			}

			if (cc != null && cc.getCount() > 0) {
				while (cc.moveToNext()) {
					json = cc.getString(cc.getColumnIndex(DynamicResponseItem.KEY_DATA));
				}
			}
			if (cc != null) {
				cc.close();
			}
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Upserts a server response keyed by URL. An existing row for that URL gets its data column
	// replaced; otherwise a new row with both key and data is inserted. The JSON is stored in its
	// string form, which getServerData returns unparsed.
	public void saveServerData(String url, JSONObject json) {
		try {
			Cursor cc = getContentResolver().query(Constant.SERVER_DYNAMIC_RESPONSE_CONTENT_URI, null, DynamicResponseItem.KEY_DATA_ID + "=?",
					new String[] { url }, null);
			if (cc != null && cc.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put(DynamicResponseItem.KEY_DATA, json.toString());
				int update = getContentResolver().update(Constant.SERVER_DYNAMIC_RESPONSE_CONTENT_URI, values, DynamicResponseItem.KEY_DATA_ID + " =? ",
						new String[] { url });
			} else {
				ContentValues values = new ContentValues();
				values.put(DynamicResponseItem.KEY_DATA_ID, url);
				values.put(DynamicResponseItem.KEY_DATA, json.toString());
				getContentResolver().insert(Constant.SERVER_DYNAMIC_RESPONSE_CONTENT_URI, values);
			}
			if (cc != null) {
				cc.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Records a requested URL as a row in the request table. No lookup is made first, so each call
	// inserts. Failures are only printed.
	public void requestedUrls(String url) {
		try {
			ContentValues values = new ContentValues();
			values.put(RequestDbItem.KEY_DATA_ID, url);
			getContentResolver().insert(Constant.REQUEST_DB_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Deletes all rows from the category, product, product-details and product-images tables, so
	// the catalogue has to be loaded again; the delete counts are not used.
	public void expirData() {
		int about = getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
		int product = getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
		int product2 = getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
		int category = getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);
	}

	public Preferences getPrefs() {
		return prefs;
	}

	// Returns true when the text parses as a JSON object, or failing that as a JSON array. For
	// example "{}" and "[]" pass, while "abc" fails both parses and returns false.
	public boolean isJSONValid(String test) {
		try {
			JSONObject obj = new JSONObject(test);
			Log.d("Wellenix", "Rest json  test" + test);
		} catch (JSONException ex) {
			Log.d("Wellenix", "Rest json  ex" + ex.getMessage());
			try {
				// a JSON array is accepted as valid too
				JSONArray ob1j = new JSONArray(test);
			} catch (JSONException ex1) {
				Log.d("Wellenix", "Rest json ex1 " + ex1.getMessage());
				return false;
			}
		}
		return true;
	}

	// Settings saved through these helpers go to the private "Wellenix" SharedPreferences file
	// with commit, so the write is finished before the method returns.
	public void setEmailId(String email) {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("email", email);
		edit.commit();
	}

	// Stores the last known position and cell identity for a check-in (0) or a check-out (1); any
	// other value only logs. A network fix, when that provider is on and has one, replaces the GPS
	// fix. Without any fix, latitude and longitude stay 0 and are saved as "0.0". Exceptions,
	// including a SecurityException from missing location permission, are only logged.
	public void saveLocation(int checkincheckout) {
		double myLat = 0;
		double myLong = 0;
		Location lastLocation = null;
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			Log.d(TAG, "Location onStartCommand isGPSEnabled " + isGPSEnabled);
			Log.d(TAG, "Location onStartCommand isNetworkEnabled " + isNetworkEnabled);
			if (isGPSEnabled) {
				lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				Log.d(TAG, "Location onStartCommand isGPSEnabled lastLocation " + lastLocation);
			}
			if (isNetworkEnabled) {
				Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (networkLocation != null) {
					lastLocation = networkLocation;
				}
				Log.d(TAG, "Location onStartCommand isNetworkEnabled lastLocation " + lastLocation);
			}
			Log.d(TAG, "Location saveLatLong checkincheckout " + checkincheckout);
			// getTelephoneManager either returns an object or throws, so which branch below runs
			// depends only on checkincheckout.
			TelephoneItem telephone = getTelephoneManager();
			if (lastLocation != null) {
				Log.d(TAG, "Location saveLatLong lastLocation " + lastLocation);
				myLat = lastLocation.getLatitude();
				myLong = lastLocation.getLongitude();
				Log.d(TAG, "Location saveLatLong myLat " + myLat);
				Log.d(TAG, "Location saveLatLong myLong " + myLong);
			}
			if (telephone != null) {
				if (checkincheckout == 0) {
					getInstance().getPrefs().setcheckInLng(String.valueOf(myLong));
					getInstance().getPrefs().setcheckInLat(String.valueOf(myLat));
					getInstance().getPrefs().setcheckInCid((telephone.getCellid()));
					getInstance().getPrefs().setcheckInLac((telephone.getLac()));
					getInstance().getPrefs().setcheckInMcc((telephone.getMcc()));
					getInstance().getPrefs().setcheckInMnc((telephone.getMnc()));

					// The stored check-in values are read back here only to be logged.
					String checkinLat = getInstance().getPrefs().getcheckInLat();
					String checkinlng = getInstance().getPrefs().getcheckInLng();
					String checkinCellID = getInstance().getPrefs().getcheckInCid();
					String checkinLac = getInstance().getPrefs().getcheckInLac();
					String checkinMcc = getInstance().getPrefs().getcheckInMcc();
					String checkinMnc = getInstance().getPrefs().getcheckInMnc();

					Log.d(TAG, "Location saveLatLong checkinLat " + checkinLat);
					Log.d(TAG, "Location saveLatLong checkinlng " + checkinlng);
					Log.d(TAG, "Location saveLatLong checkinCellID " + checkinCellID);
					Log.d(TAG, "Location saveLatLong checkinLac " + checkinLac);
					Log.d(TAG, "Location saveLatLong checkinMcc " + checkinMcc);
					Log.d(TAG, "Location saveLatLong checkinMnc " + checkinMnc);
				} else if (checkincheckout == 1) {

					getInstance().getPrefs().setcheckOutLat(String.valueOf(myLat));
					getInstance().getPrefs().setcheckOutLng(String.valueOf(myLong));

					getInstance().getPrefs().setcheckOutCid((telephone.getCellid()));
					getInstance().getPrefs().setcheckOutLac((telephone.getLac()));
					getInstance().getPrefs().setcheckOutMcc((telephone.getMcc()));
					getInstance().getPrefs().setcheckOutMnc((telephone.getMnc()));
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Location saveLatLong exception " + e);
		}
	}

	// Plain flag accessors shared through the application object; setCustomerFlag returns the
	// value it has just stored.
	public boolean isAllClicked() {
		return allclicked;
	}

	public void setAllClicked(boolean b) {
		allclicked = b;
	}

	public boolean setCustomerFlag(boolean b) {
		this.flag = b;
		return this.flag;
	}

	public boolean getCustomerFlag() {
		return this.flag;
	}


	// Builds a TelephoneItem from the network operator code and the GSM cell. The operator string
	// is split after three characters into MCC and MNC, so "12345" gives "123" and "45", and an
	// empty operator leaves both null. When the serving cell is not GSM, cell id and LAC stay 0
	// and are stored as "0".
	private TelephoneItem getTelephoneManager() {
		TelephoneItem telephone = new TelephoneItem();

		String networkOperator = null;
		String mcc = null;
		String mnc = null;
		int cellid = 0;
		int lac = 0;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation cellLocation = tm.getCellLocation();
		GsmCellLocation loc = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
		if (tm != null) {
			networkOperator = tm.getNetworkOperator();
			Log.e(Wellenix.TAG, "Rest getTelephoneManager networkOperator  " + networkOperator);
			if (networkOperator != null && networkOperator.length() > 0) {
				mcc = networkOperator.substring(0, 3);
				Log.e(Wellenix.TAG, "Rest getTelephoneManager mcc  " + mcc);
				mnc = networkOperator.substring(3);
				Log.e(Wellenix.TAG, "Rest getTelephoneManager mnc  " + mnc);
			}
		}
		telephone.setMcc(mcc);
		telephone.setMnc(mnc);
		if (loc != null) {
			cellid = loc.getCid();
			lac = loc.getLac();
		}
		telephone.setCellid(String.valueOf(cellid));
		telephone.setLac(String.valueOf(lac));
		Log.d(TAG, "Location getTelephoneManager networkOperator = " + networkOperator + " mcc = " + mcc + " mnc = " + mnc + " cid = " + cellid + " lac = " + lac);
		return telephone;

	}

	// Returns the email stored by setEmailId, or null if none was saved.
	public String getEmailId(String dummy) {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);

		return prefs.getString("email", null);
	}

	// Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as the day, the abbreviated month name and the
	// four-digit year joined by dashes, and drops the time of day. Unparseable text returns null
	// after the error is printed. The month name follows the default locale because no locale is
	// passed.
	public String covertDate(String time) {
		String format = "dd-MMM-yyyy";
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat f2 = new SimpleDateFormat(format);
		String cal = null;
		try {
			cal = f2.format(f.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	// Deletes every row of the order-list and order-info tables. postlogin calls this on each
	// successful login, so the new login starts with no pending order.
	public void deleteSalesOrder() {
		try {
			int count = 0;
			int infocount = 0;
			count = getContentResolver().delete(Constant.ORDER_LIST_CONTENT_URI, null, null);
			Log.e("BaseActivity", "Rest saveOrderList delete ORDER_LIST_CONTENT_URI count  " + count);

			infocount = getContentResolver().delete(Constant.ORDER_INFO_CONTENT_URI, null, null);
			Log.e("BaseActivity", "Rest saveOrderList delete ORDER_INFO_CONTENT_URI infocount  " + infocount);
		} catch (Exception e) {
			Log.e("BaseActivity", "Rest Exception in delete ");
		}
	}

	// Session id that RetrieveCustomerList reuses while the last-login time is still inside the
	// session window.
	public void setSessionId(String session) {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("session", session);
		edit.commit();
	}

	public String getSessionId() {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		return prefs.getString("session", null);
	}

	// Registration id that postlogin forwards to ServerUtilities.register after a login.
	public void setRegId(String regId) {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("regID", regId);
		edit.commit();
	}

	public String getRegId() {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		return prefs.getString("regID", null);
	}

	public void setLastLogin(long lastlogin) {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("lastLogin", lastlogin);
		edit.commit();
	}

	// Returns the saved last-login time, or the fixed default when none was stored.
	// RetrieveCustomerList compares it with the current time to decide whether to log in again.
	public long getLastLogin() {
		SharedPreferences prefs = getSharedPreferences("Wellenix", Activity.MODE_PRIVATE);
		return prefs.getLong("lastLogin", 86400000L);
	}

	// Walks every device contact that reports a phone number. Its name and number are appended to
	// nameValueArr and phoneValueArr at the same index, and the name is added to adapter, so
	// adapter must already exist, as RetrieveContacts ensures. Nothing is cleared first, so
	// calling it twice appends duplicates. Any exception, such as missing contacts permission,
	// stops the scan and is logged.
	public void readContactData() {

		/*********** Reading Contacts Name And Number **********/
		try {
			Log.d("Wellenix ", " Wellenix readContactData");
			ContentResolver cr = getBaseContext().getContentResolver();
			Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// HAS_PHONE_NUMBER is read as text, hence the parse; contacts with "0" are
					// skipped without a second query.
					if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
						Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

						// only the first number of each contact is taken
						int flag = 0;
						while (phoneCursor.moveToNext()) {
							if (flag == 0) {
								String phoneNumber = "";
								phoneNumber += phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								adapter.add(name);
								Log.d("Wellenix ", " Wellenix readContactData adding " + name);
								phoneValueArr.add(phoneNumber.toString());
								nameValueArr.add(name.toString());
								flag++;
							}
						}
						phoneCursor.close();
					}
				}
				Log.d("Wellenix ", " Wellenix readContactData nameValueArr.size() " + nameValueArr.size());
				Log.d("Wellenix ", " Wellenix readContactData phoneValueArr.size() " + phoneValueArr.size());
			}
			cursor.close();

		} catch (Exception e) {
			Log.i("AutocompleteContacts", "Exception : " + e);
		}
	}

	// Runs readContactData off the main thread. It first replaces adapter with a fresh empty one,
	// so names from an earlier run are not kept in it.
	class RetrieveContacts extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			adapter = new ArrayAdapter<String>(Wellenix.this, R.layout.list_item_black_text, new ArrayList<String>());
			readContactData();
			return null;
		}
	}

	// Builds one share intent for several products. In shareMap, "Specification" adds each
	// product's caption, "Video" its video link and "Images" its gallery URLs, and "All" turns on
	// all three; a product's checklist is appended whatever the map says. The type is text/plain
	// for text and becomes image/jpeg once an http image is attached. Each image is taken from the
	// ImageLoader cache, moved to the external storage root under the last segment of its URL and
	// attached as a file URI.
	public void customizeShare(Context context, Map<String, Boolean> shareMap, Map<String, ProductItem> products) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		
		String caption = "";
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		for (Map.Entry<String, ProductItem> entry : products.entrySet()) {
			ProductItem item = entry.getValue();
			// Example: with two products and {"Specification": true}, the caption holds both
			// product captions, each after a newline, and no image lookup is made.
			if(shareMap!=null && ((shareMap.containsKey("Specification") && shareMap.get("Specification")) || (shareMap.containsKey("All") && shareMap.get("All")))){
				caption =caption+"\n"+getCaptionText(item);
				shareIntent.setType("text/plain");
			}
			
			if(shareMap!=null && ((shareMap.containsKey("Video") && shareMap.get("Video")) || (shareMap.containsKey("All") && shareMap.get("All")))){
			if(item.videourl!=null){
				caption =caption+"\n"+item.videourl;
			}
			shareIntent.setType("text/plain");
			}
			
			if (item != null && item.checklist != null && item.checklist.toString() != null) {
				caption = caption + "\n" + item.checklist.toString();
			}
			if(context!=null && item!=null && shareMap!=null && ((shareMap.containsKey("Images") && shareMap.get("Images")) || (shareMap.containsKey("All") && shareMap.get("All")))){
				// Appends into the shared imageUrls list, so the URLs gathered for all products
				// end up in one list.
				getImageUrlList2(context, item,imageUrls);
			}
			
			
			Log.d("Msg", "share urlList " + imageUrls);
		}
		if (imageUrls != null && imageUrls.size() > 0) {
			ArrayList<Uri> files2 = new ArrayList<Uri>();
			for (int i = 0; i < imageUrls.size(); i++) {
				String url = imageUrls.get(i);
				if (url != null && url.startsWith("http")) {
					shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					shareIntent.setType("image/jpeg");
					ImageLoader loader = new ImageLoader(this);
					try {
						File f = loader.getFile(url);
						File newfile = Environment.getExternalStorageDirectory();
						// A URL ending in "/img/a.jpg" gives the file name "a.jpg"; two images
						// with the same last segment map to the same destination file.
						String filename = "" + url.substring(url.lastIndexOf("/") + 1);
						File dest = new File(newfile, filename);
						boolean result = f.renameTo(dest);
						Uri uri = Uri.fromFile(dest);
						files2.add(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM, files2);
		}
		// A fixed tagline naming Constant.APP_NAME is appended after two blank lines.
		shareIntent.putExtra(Intent.EXTRA_TEXT, caption + "\n\n\u0093Shared from " + Constant.APP_NAME + " Mobile App\u0094");
		context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
	}
	
	// Shares one product, using getCaptionText plus the checklist as the text and getImageUrlList
	// for the images. With no image URL at all, it shows a toast and shares nothing. When share
	// tracking is on and showPreProductEnquiry is false, it opens EnquiryInputActivity with the
	// item instead of sharing. Otherwise each http image is moved out of the ImageLoader cache to
	// the external storage root and exposed through FileProvider, and the text gets the first
	// enabled branding tagline.
	public void share(Context context, ProductItem item, boolean showPreProductEnquiry, StringBuffer checkMap) {
		String caption = getCaptionText(item);
		if (item != null && item.checklist != null && item.checklist.toString() != null) {
			caption = caption + "\n" + item.checklist.toString();
		}
		ArrayList<String> urlList = null;
		if (context != null && item != null) {
			urlList = getImageUrlList(context, item);
		}
		Log.d("Msg", "share urlList " + urlList);
		if (urlList != null && urlList.size() > 0) {
			Log.d("Msg", "share urlList.size()  " + urlList.size());
			if (Constant.TRACK_SHARE_CONTACT_INFO && !showPreProductEnquiry) {
				Intent intent = new Intent(this, EnquiryInputActivity.class);
				intent.putExtra("trackinfo", true);
				intent.putExtra("item", item);
				context.startActivity(intent);
			} else {
				if (context != null && context != null) {
					ArrayList<Uri> files = new ArrayList<Uri>();
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("text/plain");
					
					for (int i = 0; i < urlList.size(); i++) {
						String url = urlList.get(i);
						Log.d("Msg", "share urlList.get()  " + urlList.get(i));
						if (url != null && url.startsWith("http")) {
							Log.d("Msg", "share url inside " + url);
							// A fresh intent replaces the previous one for each http URL. The
							// files list lives outside the loop, so every collected URI still
							// reaches the final intent, whose type is image/jpeg if any http URL
							// was seen.
							shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
							shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							shareIntent.setType("image/jpeg");
							ImageLoader loader = new ImageLoader(this);
							try {
								File f = loader.getFile(url);
								Log.d("Msg", "onClick f " + f);
								File newfile = Environment.getExternalStorageDirectory();
								Log.d("Msg", "onClick newfile " + newfile);
								String filename = "" + url.substring(url.lastIndexOf("/") + 1);
								Log.d("Msg", "onClick filename " + filename);
								File dest = new File(newfile, filename);
								Log.d("Msg", "onClick dest " + dest);
								boolean result = f.renameTo(dest);
								Log.d("Msg", "onClick result " + result);
								try {
									// getUriForFile throws for a file outside the paths configured
									// for this authority, and the catch then drops just that
									// image.
									Uri uri = FileProvider.getUriForFile(context, "in.wellenix.sellqwik.iskconworld.provider", dest);
									Log.d("Msg", "onClick uri " + uri);
									files.add(uri);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								Log.d("Msg", "onClick exception " + e);
							}
							Log.d("Msg", "onClick files " + files);
						}
					}
					// The branding flags are tested in order and only the first true one adds its
					// tagline; with none set, the caption is sent alone.
					if (Constant.ENABLE_SHARE_BRANDING) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption
								+ "\u0093A product of Northwind Fabrics Co\u0094");
					} else if (Constant.ENABLE_SHARE_BRANDING_FOR_PRIMEGROUP) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption
								+ "\n\n\u0093Shared from Summit Holdings App - http://onelink.to/summitholdings\u0094");
					} else if (Constant.ENABLE_SHARE_BRANDING_FOR_LIBRA) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption + "\u0093-Shared from Aurora Apparel mobile app\u0094");
					} else if (Constant.ENABLE_SHARE_BRANDING_FOR_MAXLIGHT) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption + "\u0093-Shared from Brightline mobile app\u0094");
					} else if (Constant.ENABLE_SHARE_BRANDING_FOR_ROYALHOUSE) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption
								+ "\u0093-this content is shared via official mobile app of Crown Homes by Example Interiors\u0094");
					} else if (Constant.ENABLE_SHARE_APP_WITH_PRODUCT) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption 
								 +  Html.fromHtml("\u0093 - https://play.google.com/store/apps/details?id=in.wellenix.sellqwik.iskconworld&hl=en\u0094"));
					}else {
						shareIntent.putExtra(Intent.EXTRA_TEXT, caption);
					}
					shareIntent.putExtra(Intent.EXTRA_STREAM, files);
					context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
				}
			}
		} else {
			Toast.makeText(this, "Product contains no available image to share", Toast.LENGTH_LONG).show();
		}
	}

	// Follows the overload above, but without the checklist text and with a single branding flag
	// deciding the tagline.
	public void share(Context context, ProductItem item, boolean showPreProductEnquiry) {
		String originalCaption = getCaptionText(item);
		Log.d("Msg", "share caption " + originalCaption);
		ArrayList<String> urlList = null;
		if (context != null && item != null) {
			urlList = getImageUrlList(context, item);
		}
		Log.d("Msg", "share urlList " + urlList);
		if (urlList != null && urlList.size() > 0) {
			Log.d("Msg", "share urlList.size()  " + urlList.size());
			if (Constant.TRACK_SHARE_CONTACT_INFO && !showPreProductEnquiry) {
				Intent intent = new Intent(this, EnquiryInputActivity.class);
				intent.putExtra("trackinfo", true);
				intent.putExtra("item", item);
				context.startActivity(intent);
			} else {
				if (context != null && context != null) {
					Log.d("Msg", "onClick urlList " + urlList);
					Log.d("Msg", "onClick urlList.length " + urlList.size());
					ArrayList<Uri> files = new ArrayList<Uri>();
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
					shareIntent.setType("text/plain");
					for (int i = 0; i < urlList.size(); i++) {
						String url = urlList.get(i);
						Log.d("Msg", "share urlList.get()  " + urlList.get(i));
						if (url != null && url.startsWith("http")) {
							Log.d("Msg", "share url inside " + url);
							shareIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
							shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							shareIntent.setType("image/jpeg");
							ImageLoader loader = new ImageLoader(this);
							try {
								File f = loader.getFile(url);
								Log.d("Msg", "onClick f " + f);
								File newfile = Environment.getExternalStorageDirectory();
								Log.d("Msg", "onClick newfile " + newfile);
								String filename = "" + url.substring(url.lastIndexOf("/") + 1);
								Log.d("Msg", "onClick filename " + filename);
								File dest = new File(newfile, filename);
								Log.d("Msg", "onClick dest " + dest);
								boolean result = f.renameTo(dest);
								Log.d("Msg", "onClick result " + result);
								try {
									Uri uri = FileProvider.getUriForFile(context, "in.wellenix.sellqwik.iskconworld.provider", dest);
									Log.d("Msg", "onClick uri " + uri);
									files.add(uri);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								Log.d("Msg", "onClick exception " + e);
							}
							Log.d("Msg", "onClick files " + files);
						}
					}
					if (Constant.ENABLE_SHARE_BRANDING) {
						shareIntent.putExtra(Intent.EXTRA_TEXT, originalCaption + "\u0093Shared from Summit Holdings App - http://onelink.to/summitholdings\u0094");
					} else {
						shareIntent.putExtra(Intent.EXTRA_TEXT, originalCaption);
					}
					shareIntent.putExtra(Intent.EXTRA_STREAM, files);
					context.startActivity(Intent.createChooser(shareIntent, "Share Via"));
				}
			}
		} else {
			Toast.makeText(this, "Product contains no available image to share", Toast.LENGTH_LONG).show();
		}
	}

	// Decodes an asset image, re-encodes it as JPEG at quality 100 and writes the bytes to a file
	// of the same name in the external storage root, creating the file first. IO failures are only
	// printed.
	private void writeAssetFilePath(String fileName) {
		Log.d("Msg", "getAssetFilePath filename " + fileName);
		Bitmap bitmap = getInstance().getBitmapFromAsset(fileName);
		Log.d("Msg", "getAssetFilePath bitmap " + bitmap);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String filepath = Environment.getExternalStorageDirectory() + File.separator + fileName;
		Log.d("Msg", "getAssetFilePath filepath " + filepath);
		File file = new File(filepath);
		try {
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Lists a product's image URLs: the item's own image first, then each row for that product
	// from the images table. A row whose last path segment, slash included, matches the item's
	// image is skipped, so for "p/a.jpg" the row "q/a.jpg" counts as the same picture, and URLs
	// already in the list are skipped too. When Constant.APP_NAME equals the fixed name tested
	// here, rows are skipped whenever the item has an image. With no rows, only the item image is
	// returned, if there is one.
	private ArrayList<String> getImageUrlList(Context context, ProductItem item) {
		Cursor cImages = context.getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null, PriceItem.KEY_PRODUCT_ID + "=?",
				new String[] { item.productId }, null);
		ArrayList<String> imageUrls = new ArrayList<String>();
		boolean cursorImages = cImages != null && cImages.getCount() > 0;
		Log.d("onCreate", "asynctask getImageUrlList cursorImages  " + cursorImages);
		if (cursorImages) {
			Log.d(TAG, "xxx getImageUrlList  if cursorImages " + cursorImages);
			String thumgimgname = null;
			Log.d(TAG, "xxx getImageUrlList thumgimgname " + thumgimgname);
			if (item.imageId != null) {
				imageUrls.add(item.imageId);
				thumgimgname = item.imageId.substring(item.imageId.lastIndexOf("/"));
			}
			// cursorImages is fixed before the loop, so the loop runs once per cursor row.
			while (cImages.moveToNext() && cursorImages) {
				PriceItem itm = new PriceItem();
				itm.setUrl(cImages.getString(cImages.getColumnIndex(PriceItem.KEY_IMG)));
				Log.d(TAG, "xxx getImageUrlList itm.getUrl() " + itm.getUrl());
				if (thumgimgname != null && itm.getUrl() != null) {
					if (!thumgimgname.equals(itm.getUrl().substring(itm.getUrl().lastIndexOf("/"))) && !Constant.APP_NAME.equalsIgnoreCase("ISKCON Connection")) {
						if (!imageUrls.contains(itm.getUrl())) {
							imageUrls.add(itm.getUrl());
						}
					}
				} else {
					if (!imageUrls.contains(itm.getUrl())) {
						imageUrls.add(itm.getUrl());
					}
				}
			}
		} else if (item.imageId != null) {
			imageUrls.add(item.imageId);
		}
		return imageUrls;
	}

	// Applies the same selection as getImageUrlList, without the app-name exception. It appends to
	// the caller's list and returns that same list, so calls for several products accumulate, and
	// duplicates are checked against everything collected so far.
	private ArrayList<String> getImageUrlList2(Context context, ProductItem item, ArrayList<String> imageUrls) {
		Cursor cImages = context.getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null, PriceItem.KEY_PRODUCT_ID + "=?",
				new String[] { item.productId }, null);
		boolean cursorImages = cImages != null && cImages.getCount() > 0;
		Log.d("onCreate", "asynctask getImageUrlList cursorImages  " + cursorImages);
		if (cursorImages) {
			Log.d(TAG, "xxx getImageUrlList  if cursorImages " + cursorImages);
			String thumgimgname = null;
			Log.d(TAG, "xxx getImageUrlList thumgimgname " + thumgimgname);
			if (item.imageId != null) {
				imageUrls.add(item.imageId);
				thumgimgname = item.imageId.substring(item.imageId.lastIndexOf("/"));
			}
			while (cImages.moveToNext() && cursorImages) {
				PriceItem itm = new PriceItem();
				itm.setUrl(cImages.getString(cImages.getColumnIndex(PriceItem.KEY_IMG)));
				Log.d(TAG, "xxx getImageUrlList itm.getUrl() " + itm.getUrl());
				if (thumgimgname != null && itm.getUrl() != null) {
					if (!thumgimgname.equals(itm.getUrl().substring(itm.getUrl().lastIndexOf("/")))) {
						if (!imageUrls.contains(itm.getUrl())) {
							imageUrls.add(itm.getUrl());
						}
					}
				} else {
					if (!imageUrls.contains(itm.getUrl())) {
						imageUrls.add(itm.getUrl());
					}
				}
			}
		} else if (item.imageId != null) {
			imageUrls.add(item.imageId);
		}
		return imageUrls;
	}

	// Builds the share text for a product. Null descriptions on the item are replaced with empty
	// strings, so the item itself is changed. A positive price gives the name, a price line, the
	// short description and the description; for price 250.0 the text starts with the name, a
	// space, then "\nPrice 250.0". Without a price but with product_info holding valid JSON, the
	// same text minus the price line is followed by selected contact fields.
	private String getCaptionText(ProductItem item) {
		if (item.description == null) {
			item.description = "";
		}
		if (item.shortDescription == null) {
			item.shortDescription = "";
		}
		// A price of 0 or less becomes an empty string, which selects the no-price branches below.
		String price = "" + item.price;
		if(item.price<=0){
			price = "";
		}
		String caption = "";
		Log.d(TAG, "order button onClick item if price" + price);
		if (price != null && price.length() > 0) {
			caption = item.name + " \nPrice " + price + "\n" + item.shortDescription + "\n" + item.description;
			Log.d(TAG, "order button onClick item if caption" + caption);
		} else {
			// Only recognised keys from product_info are added, each under its own label, in the
			// order the JSON iterates them. Values that are empty or the text "null" are left out.
			// For example {"telephone":"123","fax":"9"} adds "\n\nT : 123" and ignores the fax
			// key.
			if (item.product_info != null) {
				caption = item.name + "\n" + item.shortDescription + "\n" + item.description;
				Log.d("CatDeatails", "order button onClick item else caption" + caption);
				String extraInfo = item.product_info;
				JSONObject json = null;
				// isJSONValid also accepts an array, which the JSONObject constructor then
				// rejects; in that case the caption built so far is returned.
				if (getInstance().isJSONValid(extraInfo)) {
					try {
						json = new JSONObject(extraInfo);
					} catch (JSONException e) {
						e.printStackTrace();
						return caption;
					}
					Iterator<String> iter = json.keys();
					int index = 0;
					while (iter.hasNext()) {
						String key = iter.next();
						Log.d(TAG, "Rest json  key  " + (index) + " = " + key);
						if (key.equalsIgnoreCase("address")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nAddress : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (key.equalsIgnoreCase("telephone")) {
							String value;
							try {
								value = json.getString(key);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nT : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("telephone_2")) {
							String value;
							try {
								value = json.getString(key);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									// The second telephone and the second website use a single
									// newline, so they sit directly under the first.
									caption = caption + "\nT : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_website_1")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nW : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_website_2")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\nW : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_googleplus")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nGoogle+ : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_twitter")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nTwitter : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_facebook")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nfacebook : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (key.equalsIgnoreCase("link_linkedin")) {
							String value;
							try {
								value = json.getString(key);
								Log.d(TAG, value);
								if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
									caption = caption + "\n\nLinkedIn : " + value;
								}
								Log.d("CatDeatails", "order button onClick item else caption" + caption);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						index++;
					}
				}
			} else {
				caption = item.name + "\n" + item.shortDescription + "\n" + item.description;
				Log.d("CatDeatails", "order button onClick item else caption" + caption);
			}
		}
		return caption;
	}

	// Opens favourites according to Constant.FAV_TYPE. With 1, it only checks that favourite rows
	// exist and opens UserList. Any other value loads the rows into ProductItems and opens
	// FCategoryDetailsActivity without a header item. In both modes no rows shows a toast, and the
	// cursor is closed afterwards.
	public void openFavorite() {
		if (Constant.FAV_TYPE == 1) {
			Cursor fav = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, new String[] { ProductItem.KEY_USER },
					ProductItem.KEY_CATID + "=?", new String[] { CategoryItem.KEY_FAV }, null);
			if (fav != null && fav.getCount() > 0) {
				Intent myfav = new Intent(this, UserList.class);
				myfav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(myfav);
			} else {
				Toast.makeText(this, "No favourites items found.", Toast.LENGTH_LONG).show();
			}
			if (fav != null) fav.close();
		} else {
			Cursor cc = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?",
					new String[] { CategoryItem.KEY_FAV }, null);
			ArrayList<ProductItem> products = new ArrayList<ProductItem>();
			if (cc != null && cc.getCount() > 0) {
				while (cc.moveToNext()) {
					ProductItem p = new ProductItem();
					p.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
					p.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					p.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					p.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
					p.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
					try {
						p.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						p.price = 0;
						e.printStackTrace();
					}
					p.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					p.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					p.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
					p.isFav = (cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV)));
					p.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
					p.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
					p.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
					products.add(p);
				}
				Intent intent = new Intent(this, FCategoryDetailsActivity.class);
				intent.putExtra("products", products);
				intent.putExtra("name", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else {
				Toast.makeText(this, "No favourites items found.", Toast.LENGTH_LONG).show();
			}
			if (cc != null) cc.close();
		}
	}

	// Recounts the cart, the favourites and the unread notifications into the static counters. The
	// cart table depends on whether the quick cart is enabled. Each counter is set to -1 when its
	// query returns no rows, never to 0.
	public void updateCounts() {
		Cursor cc = null;
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			cc = getContentResolver().query(Constant.ORDER_SELECTED_URI, null, null, null, null);
		} else {
			cc = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);
		}

		if (cc != null && cc.getCount() > 0) {
			count = cc.getCount();
		} else {
			count = -1;
		}
		if (cc != null) {
			cc.close();
		}
		
		cc = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI, new String[] { ProductItem.KEY_USER }, ProductItem.KEY_CATID + "=?",
				new String[] { CategoryItem.KEY_FAV }, null);
		if (cc != null && cc.getCount() > 0) {
			favcount = cc.getCount();
		} else {
			favcount = -1;
		}
		if (cc != null) {
			cc.close();
		}
		
		// Unread means the read-flag column equals "0". Only one column is fetched because just
		// the row count is used, and that count is also saved to preferences.
		cc = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, new String[] { NotificationItem.KEY_TYPE_MSG }, NotificationItem.KEY_ISREAD_NOTIFY +"=?",
				new String[] { String.valueOf(0) }, null);
		if (cc != null && cc.getCount() > 0) {
			notifycount = cc.getCount();
			prefs.setNotifyCount(cc.getCount());
		} else {
			notifycount = -1;
			prefs.setNotifyCount(-1);
		}
		if (cc != null) {
			cc.close();
		}
		Log.i("wellenix", "updateCounts notify count " + notifycount);
		Log.i("wellenix", "updateCounts notify count prefs " + prefs.getNotifyCount());
	}

	// Draws src over a white, blurred copy of its own alpha to give it a glow. The output is 96
	// pixels wider and taller than the source, so a 100x80 bitmap yields 196x176, with the source
	// drawn at the top-left corner. offsetXY receives where extractAlpha placed the blurred shape
	// relative to the source, and the glow is drawn at that offset.
	public static Bitmap highlightImage(Bitmap src) {
		// create new bitmap, which will be painted and becomes result image
		Bitmap bmOut = Bitmap.createBitmap(src.getWidth() + 96, src.getHeight() + 96, Bitmap.Config.ARGB_8888);
		// setup canvas for painting
		Canvas canvas = new Canvas(bmOut);
		// clear previous drawing
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// create a blur paint for capturing alpha
		Paint ptBlur = new Paint();
		// The blur radius of 15 sets how far the glow spreads beyond the opaque pixels.
		ptBlur.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
		int[] offsetXY = new int[2];
		// capture alpha into a bitmap
		Bitmap bmAlpha = src.extractAlpha(ptBlur, offsetXY);
		// create a color paint
		Paint ptAlphaColor = new Paint();
		ptAlphaColor.setColor(Color.WHITE);
		// paint color for captured alpha region (bitmap)
		canvas.drawBitmap(bmAlpha, offsetXY[0], offsetXY[1], ptAlphaColor);
		// free memory
		bmAlpha.recycle();

		// paint the image source
		canvas.drawBitmap(src, 0, 0, null);
		return bmOut;
	}

	// True when any network the system reports is in the CONNECTED state, not only the active one.
	public boolean isConnectingToInternet() {
		ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (mgr != null) {
			NetworkInfo[] info = mgr.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) return true;
				}
			}
		}
		return false;
	}

	// Checks only the active network, which must be both available and connected.
	public boolean isInternetAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable() && info.isConnected()) return true;
			}
		}
		return false;
	}

	// Opens the cart screen that matches the configuration, but only when count is above zero, so
	// updateCounts must have run for a non-empty cart to be seen. With ENABLE_CGST_IGST_SGST set,
	// it goes to OrderScreen2. Otherwise the quick cart picks OrderScreen1 and the regular cart
	// picks OrderScreen3 with isCart set.
	public void manageOrder(Context context) {
		if (count > 0) {
			if (Constant.ENABLE_CGST_IGST_SGST) {
				Intent order = new Intent(context, OrderScreen2.class);
				context.startActivity(order);
			} else {
				Intent order;
				if (Constant.ENABLE_ORDER_QUICK_CART) {
					order = new Intent(context, OrderScreen1.class);
				} else {
					order = new Intent(context, OrderScreen3.class);
					order.putExtra("isCart", true);
				}
				context.startActivity(order);
			}
		} else {
			Toast.makeText(context, "Cart is empty", Toast.LENGTH_LONG).show();
		}
	}

	// Returns the MAC address string from the current Wi-Fi connection info.
	public String getWifiLocation() {
		WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String macAddress = wifiInfo.getMacAddress();
		return macAddress;
	}

	// Entry point after launch or login, with three outcomes. If a background check is requested
	// and the user is logged in, a login task revalidates, and its postlogin later opens the home
	// screen. If login is required and missing, or has expired, LoginActivity opens with the
	// session. Otherwise the home screen opens directly. Whichever branch runs, location alarms
	// start for field groups when tracking is on, and an update check is sent.
	public void startHomeActivity(Context context, String session, Boolean nwError) {

		final long currentTime = System.currentTimeMillis();
		long time = -1;
		try {
			// Milliseconds since the last successful login. If reading it fails, it stays -1,
			// which is below any positive expiry limit.
			time = currentTime - Wellenix.getInstance().getPrefs().getLoginInTime();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (Constant.EANBLE_LOGIN_CHECK_ALWAYS && checkLogin && getInstance().getPrefs().getIsLogin()) {
			RetrieveLoginTask task = null;
			RetrieveLoginTaskPass taskPass = null;
			if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
				taskPass = new RetrieveLoginTaskPass(checkLogin);
			} else {
				task = new RetrieveLoginTask(checkLogin);
			}
			// Field roles log in with their PIN, preferring the one in the stored user DTO. Other
			// users send email and password when that login mode is on, or the shop name
			// otherwise.
			if (Wellenix.getInstance().getPrefs().getGroupName() != null
					&& (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")
							|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Promoter")
							|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM) || Wellenix.getInstance().getPrefs()
							.getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
				if (Wellenix.getInstance().getPrefs().getUserLoginDTO().getLoginPin() != null) {
					if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
						taskPass.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getLoginPin());
					} else {
						task.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getLoginPin());
					}
				} else {
					if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
						taskPass.execute(Wellenix.getInstance().getPrefs().getUserLoginPin());
					} else {
						task.execute(Wellenix.getInstance().getPrefs().getUserLoginPin());
					}
				}
			} else {
				if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
					if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
						taskPass.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getEmail(), Wellenix.getInstance().getPrefs().getUserLoginDTO().getPassword());
					} else {
						task.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getEmail(), Wellenix.getInstance().getPrefs().getUserLoginDTO().getPassword());
					}
				} else {
					if (Constant.ENABLE_USER_N_PASSWORD_LOGIN) {
						taskPass.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getShopName());
					} else {
						task.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getShopName());
					}
				}
			}
		} else if ((Constant.ENABLE_LOGIN && !getInstance().getPrefs().getIsLogin())
				|| (Constant.ENABLE_LOGIN_EXPIRY && (time > Constant.LOGIN_EXPIRY))) {

			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("session", session);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			// The second setFlags replaces the first, so the intent carries only NEW_TASK and
			// CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// When general-form contacts are stored temporarily, the six-hourly contact cleanup
			// alarm is scheduled before going home.
			if(Constant.TEMPORARILY_SAVE_GENERAL_FORM_CONTACTS){
				deleteContactAlarm(context);
			}
			startHomeActivity(context);
		}
		if (Constant.TRACK_LOCATION_INFO) {
			if (Wellenix.getInstance().getPrefs().getGroupName() != null
					&& (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_SALESMAN)
							|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN) || Wellenix.getInstance().getPrefs()
							.getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM))) {
				invokeAlarm(context, ischeckin);
			}
		}

		// The update check runs on every call, whichever branch was taken.
		RetrieveFeedTask volley = new RetrieveFeedTask(context);
		volley.execute("");

	}

	// Posts the app version name and the device id to the update-check URL in the background and
	// returns the raw response, or null on any error. onPostExecute reads the "userdetails" array.
	// For each entry with upgrade equal to 1, it opens PopupActivity with the version, the
	// download URL and the force-upgrade flag. A response that is not that JSON is only printed.
	class RetrieveFeedTask extends AsyncTask<String, Void, String> {
		Context context;
		RetrieveFeedTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				String newVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String imei = telephonyManager.getDeviceId();
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("appversion", newVersion);
				postParams.put("imei", imei);
				postParams.put("appversion", newVersion);
				RequestManager manager = new RequestManager();
				String output = manager.postREST(Constant.CHECK_UPDATE_URL, postParams);
				return output;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					String resp = null;
					JSONObject json = null;
					json = new JSONObject(result);
					JSONArray userArray = json.getJSONArray("userdetails");
					for (int i = 0; i < userArray.length(); i++) {
						JSONObject obj = userArray.getJSONObject(i);
						double mversion_num = obj.getDouble("version");
						String mURL = obj.getString("URL");
						int mforce_upgrade = obj.getInt("force_upgrade");
						int mupgrade = obj.getInt("upgrade");
						if (mupgrade == 1) {
							Intent intent = new Intent(context, PopupActivity.class);
							intent.putExtra("message", result.toString());
							intent.putExtra("Forceupgrade", mforce_upgrade);
							intent.putExtra("new_version", mversion_num);
							intent.putExtra("url", mURL);
							intent.putExtra("_upgrade", mupgrade);
							// NEW_TASK is needed because the activity is started from the
							// application context; CLEAR_TASK clears that task before the popup
							// shows.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
						resp += "USER CHECK UPDATES" + i + " : \n version_num= " + mversion_num + " \n URL= " + mURL + " \n force_upgrade= " + mforce_upgrade
								+ " \n  \n upgrade= " + mupgrade + " \n ";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Chooses the first home screen that applies. The customer-data form comes first, while
	// customer data is being collected and the start flag is unset. Next is the sales-purchase
	// screen for field groups when it is enabled, then the screen selected by
	// Constant.HOME_SCREEN: 3 and 5 both open MainHomeActivity, and any value outside 0 to 5 opens
	// HomeActivityCircle. The intent clears activities above an existing instance, runs in a new
	// task and carries loggedinmsg=true; a failure to start is only printed.
	public void startHomeActivity(Context context) {
		Intent homeIntent = null;
		if (Constant.ENABLE_COLLECT_CUSTOMER_DATA && !Wellenix.getInstance().getPrefs().getiStartBoolean()) {
			homeIntent = new Intent(context, CustomerDataCollect.class);
		} else if (Constant.ENABLE_SALES_PURCHASE_ACTIVITY
				&& (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName()
						.equalsIgnoreCase(CustomerGroup.KEY_SALESMAN)
						|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_PROMOTER)
						|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM) || Wellenix.getInstance().getPrefs()
						.getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ADMIN)))) {
			homeIntent = new Intent(context, SalesPurchaseActivity.class);
		} else if (Constant.HOME_SCREEN == 0) {
			homeIntent = new Intent(context, HomeActivityList.class);
		} else if (Constant.HOME_SCREEN == 1) {
			homeIntent = new Intent(context, HomeActivity.class);
		} else if (Constant.HOME_SCREEN == 2) {
			homeIntent = new Intent(context, HomeActivityCustomOptions.class);
		} else if (Constant.HOME_SCREEN == 3) {
			homeIntent = new Intent(context, MainHomeActivity.class);
		}else if (Constant.HOME_SCREEN == 4) {
			homeIntent = new Intent(context, DoctorAppHomeActivity.class);
		}else if (Constant.HOME_SCREEN == 5) {
			homeIntent = new Intent(context, MainHomeActivity.class);
		}
		else {
			homeIntent = new Intent(context, HomeActivityCircle.class);
		}

		if (homeIntent != null) {
			try {
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				homeIntent.putExtra("loggedinmsg", true);
				context.startActivity(homeIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Copies the app's database file from the data directory to a file of the same name at the
	// root of external storage, then shows a toast. Any IO error, such as missing storage
	// permission, is only logged, and the toast appears only after the copy completes.
	public void exportDB() {
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		String currentDBPath = "/data/in.wellenix.sellqwik.iskconworld/databases/QwikCell";
		String backupDBPath = "QwikCell";
		Log.d("Wellenix", "exportDB  currentDBPath = " + currentDBPath);
		Log.d("Wellenix", "exportDB  backupDBPath = " + backupDBPath);
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		Log.d("Wellenix", "exportDB  currentDB = " + currentDB);
		Log.d("Wellenix", "exportDB  backupDB = " + backupDB);
		try {
			FileChannel source = new FileInputStream(currentDB).getChannel();
			Log.d("Wellenix", "exportDB  source = " + source);
			FileChannel destination = new FileOutputStream(backupDB).getChannel();
			Log.d("Wellenix", "exportDB  destination = " + destination);
			// transferFrom copies up to source.size() bytes into the destination starting at
			// offset 0.
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
			Toast.makeText(this, "DB Exported!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Log.d("Wellenix", "exportDB  IOException = " + e);
			e.printStackTrace();
		}
	}

	// True only on the first day of the month; a null calendar returns false.
	boolean startMonthlyRating(Calendar cal) {
		Log.d("WelleNix", "Invoke mintCa method calender " + cal);
		if (cal == null) {
			return false;
		}
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		Log.d("WelleNix", "Invoke mintCa method dayOfMonth " + dayOfMonth);
		return dayOfMonth == 1;
	}

	// Starts DateService at once and schedules it to repeat hourly. The first trigger time is
	// already in the past, so AlarmManager fires it straight away and then about every hour.
	// Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call, so the
	// new alarm replaces the earlier one rather than adding another.
	public void startService(Context context) {
		Intent dateServiceIntent = new Intent(context, DateService.class);
		context.startService(dateServiceIntent);
		PendingIntent datePendingIntent = PendingIntent.getService(context, 1, dateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		// align to the start of the current hour
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, datePendingIntent);
	}

	public void hideProgress() {
		// Checking isShowing first and nulling the field let this be called from several
		// completion paths without a second dismiss.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// Sends the login request and applies the result to preferences. params are form-encoded into
	// the body in the map's iteration order, so {name: "a b"} becomes "name=a+b", and the "name"
	// value is kept as shopname. The body text decides the outcome: "203" means already logged in
	// unless implicit login is on, "403", "404" and "204" log the user out, and anything else logs
	// in. Afterwards it clears checkLogin and refreshes the widget or opens home.
	private void postlogin(String uri, Map<String, String> params) throws UnsupportedEncodingException {
		URL url;
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException("invalid url: " + uri);
		}

		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		String shopname = null;
		// constructs the request body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (param.getKey().equals("name")) {
				shopname = param.getValue();
			}
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}

		String body = bodyBuilder.toString();
		byte[] bytes = body.getBytes();

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Fixed-length streaming sends a Content-Length equal to the encoded body size instead
			// of chunking.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			int status = conn.getResponseCode();

			InputStream iStream = conn.getInputStream();
			if (iStream != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int a;
				while ((a = iStream.read()) != -1) {
					baos.write(a);
				}
				byte[] bytes1 = baos.toByteArray();
				// The body is decoded with the platform default charset.
				String new_str = new String(bytes1);
				Log.e(Wellenix.TAG, "Rest postlogin json exception message " + new_str);
				hideProgress();

				// The decision is made on the body text, compared as exact whole strings, not on
				// the HTTP status read above.
				if (new_str.equals("203")) {
					if (!Constant.ENABLE_IMPLICT_LOGIN) {
						Wellenix.getInstance().getPrefs().setIsLogin(false);
						showError(R.string.already_login);
					}
				} else if (new_str.equals("403")) {
					if (Constant.ENABLE_LOGIN_EXPIRY) {
						// Only the shop name is cleared; the rest of dto is stored back as it was.
						dto.setShopName(null);
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
					}
					Wellenix.getInstance().getPrefs().setIsLogin(false);
				} else if (new_str.equals("404")) {
					if (Constant.ENABLE_LOGIN_EXPIRY) {
						dto.setShopName(null);
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
					}
					Wellenix.getInstance().getPrefs().setIsLogin(false);
				} else if (new_str.equals("204")) {
					if (Constant.ENABLE_LOGIN_EXPIRY) {
						dto.setShopName(null);
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
					}
					Wellenix.getInstance().getPrefs().setIsLogin(false);
				} else {
					// Success path. The login time restarts the expiry window that
					// startHomeActivity and startServiceCheckin measure.
					Wellenix.getInstance().getPrefs().setLoginInTime(System.currentTimeMillis());
					Wellenix.getInstance().getPrefs().setIsLogin(true);
					if (Constant.USE_LOGIN_ORDER || Constant.ENABLE_LOGIN_EXPIRY) {
						UserLoginDTO dto1 = new UserLoginDTO();
						dto1.setShopName(shopname);
						Wellenix.getInstance().getPrefs().setUserLoginDTO(dto1);
					}
					// "202" counts as a login without details. Any other text that is not JSON is
					// stored as the group id.
					if (!new_str.equals("202")) {
						try {
							if (Wellenix.getInstance().isJSONValid(new_str)) {
								JSONObject jsonObject = new JSONObject(new_str);
								JSONArray jsonArray = jsonObject.getJSONArray("customersdetails");
								UserLoginDTO dto = null;
								// Each entry overwrites the customer id, name and group, so with
								// several entries the last one's values remain. The order tables
								// are cleared and push registration is sent once per entry.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj_app = jsonArray.getJSONObject(i);
									String custid = obj_app.getString("custid");
									String groupid = obj_app.getString("groupid");
									String customername = obj_app.getString("customerName");
									String groupname = obj_app.getString("groupname");
									Wellenix.getInstance().getPrefs().setCustomerID(custid);
									Wellenix.getInstance().getPrefs().setCustomerName(customername);

									// Salesman, Promoter and Doctor users get a new DTO whose
									// login PIN is the submitted name, which startHomeActivity
									// later sends back as the PIN.
									if (groupname.equalsIgnoreCase("Salesman") || groupname.equalsIgnoreCase("Promoter")) {
										dto = new UserLoginDTO();
										dto.setPerson(customername);
										dto.setLoginPin(shopname);
										Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
										dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
									}

									if (groupname.equals("Doctor")) {
										dto = new UserLoginDTO();
										dto.setPerson(customername);
										dto.setLoginPin(shopname);
										Wellenix.getInstance().getPrefs().setUserLoginDTO(dto);
										dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
									}
									Wellenix.getInstance().getPrefs().setGroupName(groupname);
									Wellenix.getInstance().getPrefs().setGroupID(groupid);
									Wellenix.getInstance().deleteSalesOrder();
									if (Wellenix.getInstance().getRegId() != null) {
										// ServerUtilities.register is given this application
										// object as its context.
										ServerUtilities.register(this, Wellenix.getInstance().getRegId());
									}
								}
							} else {
								Wellenix.getInstance().getPrefs().setGroupID(new_str);
							}
						} catch (JSONException e) {
							Log.e(TAG, "Rest postlogin json exception  " + e.getMessage());
						}
					}

				}
				// Cleared before startHomeActivity is called, so that call takes the home-screen
				// branch instead of starting another login task.
				checkLogin = false;
				if (ischeckin) {
					// refresh the home screen widget
					Intent startServiceIntent = new Intent(this, SimpleWidgetProvider.class);
					startServiceIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					AppWidgetManager.getInstance(getApplicationContext())
							.getAppWidgetIds(new ComponentName(getApplicationContext(), SimpleWidgetProvider.class));
					// The widget provider is invoked directly and also receives the update action
					// as a broadcast.
					new SimpleWidgetProvider().onReceive(getApplicationContext(), startServiceIntent);
					startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					sendBroadcast(startServiceIntent);
				} else {
					startHomeActivity(getApplicationContext(), null, false);
				}
				ischeckin = false;
			} else {
				hideProgress();
				showError(R.string.unknown_error);
			}

		} catch (Exception e) {
			Log.d(TAG, "Rest postlogin exception  " + e.getMessage());
			hideProgress();
			// With implicit login on and the user still marked as logged in, a network or parse
			// failure still opens the home screen.
			checkLogin = false;
			if (Constant.ENABLE_IMPLICT_LOGIN && getInstance().getPrefs().getIsLogin()) {
				startHomeActivity(getApplicationContext(), null, false);
			}
		} finally {
			// The connection is released here on every path, and the progress dialog is hidden
			// again.
			if (conn != null) {
				conn.disconnect();
				hideProgress();
			}
		}
	}


	// mapKey is a string resource id used as the dialog title.
	public void showError(final int mapKey) {
		try {
			// the dialog runnable is only built, never posted
			new Runnable() {
				@Override public void run() {

					isDialogDisplayed = true;
					AlertDialog.Builder ServerDiaolog = new AlertDialog.Builder(Wellenix.this);
					ServerDiaolog.setTitle(getResources().getString(mapKey));
					ServerDiaolog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int which) {
							isDialogDisplayed = false;
							okClicked();
						}
					});
					ServerDiaolog.show();

				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Ends the error flow by hiding the progress dialog through the private finish.
	public void okClicked() {
		finish();
	}

	// When both alarm-notification flags are on, sends BootCompleted a broadcast carrying a
	// reminder about the daily summary; errors are only logged.
	public void summaryAlaram(Context context) {
		try {
			if (Constant.ALARAM_CHECK_NOTIFICATION && Constant.ALARAM_CHECK_SUMMARY) {
				Intent intent = new Intent(this, BootCompleted.class);
				intent.putExtra("message", "Have you send your daily summary?");
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			Log.d(TAG, "Rest Current exception : " + e);
		}
	}

	// Opens LockActivity in a new task and clears activities above an existing instance; the
	// second setFlags replaces the first.
	public void startLockActivity(Context context) {
		try {
			Intent intent = new Intent(context, LockActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.d(TAG, "Rest Current exception : " + e);
		}
	}

	// Writes content, encoded with the default charset, to the named file in a "sellqwik" folder
	// at the external storage root. The folder is created if needed, and any earlier file is
	// replaced. Errors, including missing storage permission, are only logged.
	public void writeToExternalDir(String filename /* without path */,String content) {
		File file;

		FileOutputStream f;

		try {
			File root = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/sellqwik");
			root.mkdir();
			file = new File(root, filename);
			Log.d("Splash","writeToExternalDir file path "+file.getPath());
			f = new FileOutputStream(file);
			f.write(content.getBytes());
			f.close();
			Log.d("Splash","writeToExternalDir file written " );
		} catch (Exception e) {
			Log.d("Splash","writeToExternalDir exception "+e);
		}
	}

	// Reads an asset file as text, line by line. readLine drops the line breaks, so a file with
	// "a" and "b" on two lines returns "ab", which suits JSON but joins words in plain text. A
	// missing asset returns an empty string.
	@SuppressWarnings("resource")
	public String ReadFromAssets(String fileName, Context c) {
		StringBuilder buf = new StringBuilder();
		InputStream json = null;
		InputStreamReader in = null;
		BufferedReader reader = null;
		try {
			json = c.getResources().getAssets().open(fileName, AssetManager.ACCESS_RANDOM);
			in=new InputStreamReader(json);
			reader=new BufferedReader(in);
			String str;
			while ((str = reader.readLine()) != null) {
				buf.append(str);
			}

		}
		catch (Exception e) {
			e.getMessage();
		}
		finally{
			try {
				if(in!=null)
					in.close();
				if (json!=null) {
					json.close();
				}
				if (reader!=null) {
					reader.close();
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return buf.toString();
	}

	// Decodes a bitmap from an asset. An open failure is only logged, decoding still runs, and
	// whatever BitmapFactory yields is returned.
	public Bitmap getBitmapFromAsset(String strName)
	{

		Log.d("ImageLoader","ImageLoader Bitmap String strName " + strName);
		AssetManager assetManager = getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
			Log.d("ImageLoader","ImageLoader Wellenix Bitmap String istr " + istr);
		} catch (IOException e) {
			Log.d("ImageLoader","ImageLoader Wellenix Bitmap exception " + e.getMessage());
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);

		Log.d("ImageLoader", "ImageLoader Wellenix Bitmap String assets bitmap " + bitmap);
		return bitmap;
	}

	// Parses SOAP 1.1 XML text and returns the envelope body as a SoapObject. The text is turned
	// into bytes with the default charset and read as UTF-8. Any parse failure, or a body that is
	// not a SoapObject, returns null.
	public SoapObject convertStringToSoap(String xmlValue)
	{
		SoapObject son = null;
		try {
			SoapSerializationEnvelope soapEnvelope =
					new SoapSerializationEnvelope(SoapEnvelope.VER11); 

			ByteArrayInputStream str = new ByteArrayInputStream(xmlValue.getBytes()); 

			XmlPullParser xpp = android.util.Xml.newPullParser();  
			xpp.setInput(str, "UTF-8");
			soapEnvelope.parse(xpp);

			son = (SoapObject) soapEnvelope.bodyIn;  
		} catch (Exception ex) {  

			ex.printStackTrace();  
		}  
		return son;
	}

	// Serializes a SoapObject as the body of a SOAP 1.1 envelope into UTF-8 XML and writes it with
	// writeToExternalDir, so the file lands in the "sellqwik" folder. If serialization fails,
	// whatever bytes were produced before the failure are still written.
	public void writeSoapToFile(SoapObject globalSoap,String fileName)
	{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(globalSoap); 

		int size = 0;
		XmlSerializer androidXmlSerializer = Xml.newSerializer();
		ByteArrayOutputStream outputstrem = new ByteArrayOutputStream();
		try {
			androidXmlSerializer.setOutput(outputstrem, "UTF-8");
			envelope.write(androidXmlSerializer);
			androidXmlSerializer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("RetrieveMainCategoryTask",
				"SPLASH RetrieveMainCategoryTask outputstrem size "
						+ outputstrem.size());
		byte[] bytes = outputstrem.toByteArray();
		Log.d("RetrieveMainCategoryTask",
				"SPLASH RetrieveMainCategoryTask bytes " + bytes);
		if (bytes != null) {
			size = bytes.length;
			Log.d("RetrieveMainCategoryTask",
					"SPLASH RetrieveMainCategoryTask bytes length " + size);
		}
		writeToExternalDir(fileName, new String(bytes));
	}

	// Inserts a new phone contact in one batch: a raw contact with no account, then name,
	// mobile-number and work-organisation rows. Each data row carries a back reference to index 0,
	// the raw-contact insert, so it receives that row's new id inside the same batch. The company
	// is Constant.WELLENIX_TEST, and batch failures are only printed.
	public void WritePhoneContact(String displayName, String number, Context context){
		ArrayList<ContentProviderOperation> ops=new ArrayList<ContentProviderOperation>();
		// Read before any operation is added, so it is 0, the position of the raw-contact insert
		// that the back references point at.
		int rawcontactinsertindex = ops.size();  
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI) 
				.withValue(RawContacts.ACCOUNT_TYPE, null) 
				.withValue(RawContacts.ACCOUNT_NAME, null).build()); 
		ops.add(ContentProviderOperation.newInsert( 
				android.provider.ContactsContract.Data.CONTENT_URI) 
				.withValueBackReference( 
						android.provider.ContactsContract.Data.RAW_CONTACT_ID,  
						rawcontactinsertindex) 
						.withValue(android.provider.ContactsContract.Data.MIMETYPE, 
								StructuredName.CONTENT_ITEM_TYPE) 
								.withValue(StructuredName.DISPLAY_NAME, displayName).build()); 
		ops.add(ContentProviderOperation.newInsert( 
				android.provider.ContactsContract.Data.CONTENT_URI) 
				.withValueBackReference( 
						android.provider.ContactsContract.Data.RAW_CONTACT_ID,  
						rawcontactinsertindex) 
						.withValue(android.provider.ContactsContract.Data.MIMETYPE,  
								Phone.CONTENT_ITEM_TYPE) 
								.withValue(Phone.NUMBER, number) 
								.withValue(Phone.TYPE, Phone.TYPE_MOBILE) 
								.build()); 
		ops.add(ContentProviderOperation.newInsert( 
				android.provider.ContactsContract.Data.CONTENT_URI) 
				.withValueBackReference( 
						android.provider.ContactsContract.Data.RAW_CONTACT_ID,  
						rawcontactinsertindex) 
						.withValue(android.provider.ContactsContract.Data.MIMETYPE,  
								Organization.CONTENT_ITEM_TYPE) 
								.withValue(Organization.COMPANY, Constant.WELLENIX_TEST).withValue(Organization.TYPE, Organization.TYPE_WORK) 
								.build()); 
		try 
		{  
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops); 
		} 
		catch (RemoteException e) 
		{ 
			e.printStackTrace(); 
		} 
		catch (OperationApplicationException e) 
		{ 
			e.printStackTrace(); 
		} 
	}

	// Returns the customer id of a row in the local customer table whose city matches. With
	// several matches the last row read wins, and with none the result is null.
	public String getCustomerAddressInfo(String city) {

		Cursor cCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null,
				Customer.KEY_CITY + "=?", new String[] { city }, null);
		Log.d(TAG, "Init asynctask cursor " + cCustomer);
		Log.d(TAG, "Init asynctask cursor count " + cCustomer.getCount());
		String customerID = null;
		if (cCustomer != null && cCustomer.getCount() > 0) {
			while (cCustomer.moveToNext()) {
				customerID = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CUSTOMER_ID));
				Log.d(TAG, "Rest retrive id is-------------------------" + customerID);
			}
		}
		return customerID;

	}
	
	// Downloads the customer list over SOAP and saves it to the customer table. On completion it
	// calls getCustomerData again, so the adapter fills from the fresh rows. Meanwhile a progress
	// dialog, stored in the shared field, blocks the screen, and it is dismissed whichever way the
	// task ends.
	class RetrieveCustomerList extends AsyncTask<String, Void, Void> {
		Hashtable retrievedCustomerlist = null;
		Context context;
		CustomerArrayAdapter currAdapter;
		String customersId;
		String[] customerNameList;
		RetrieveCustomerList(Context context, String customersId, CustomerArrayAdapter currAdapter,String[] customerNameList) {
			this.context = context;
			this.currAdapter = currAdapter;
			this.customersId = customersId;
			this.customerNameList = customerNameList;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Loading...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
			Log.d(TAG, "Auto After inside RetrieveCustomerList ");
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				Log.d(TAG, "Auto After inside RetrieveCustomerList try ");
				try {
					Log.d(TAG, "Auto After inside RetrieveCustomerList try try ");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					HttpTransportSE se = new HttpTransportSE(Constant.URL);
					se.setXmlVersionTag("");

					SoapObject soapobj_response = null;
					long lastLogin = Wellenix.getInstance().getLastLogin();
					String sessionId;
					// A new SOAP login is made only when more than SESSION_EXPIRY has passed since
					// getLastLogin; otherwise the saved session id is reused.
					if (Wellenix.getInstance().compareTime(lastLogin, System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
						Log.d("onCreate", "Auto asynctask doInBackground  ");
						// These envelope settings are applied only when a fresh login runs; when
						// the saved session is reused, the list request goes out with the
						// envelope's defaults.
						envelope.dotNet = false;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
						SoapObject request = new SoapObject("urn:Magento", "login");
						request.addProperty("username", Constant.username);
						request.addProperty("apiKey", Constant.apikey);
						envelope.setOutputSoapObject(request);
						se.call("", envelope);
						Log.d("sessionId", "Auto Logging in... ");
						Object response = envelope.getResponse();
						Log.d("sessionId", "Auto Login completed.");
						sessionId = response.toString();
						Log.d("sessionId", "Auto response sessionId  " + sessionId);
					} else {
						sessionId = Wellenix.getInstance().getSessionId();
					}
					SoapObject request = new SoapObject("urn:Magento", "customerCustomerList");
					request.addProperty("sessionId", sessionId);
					Log.d(TAG, "Auto saveCustomerList soapobj request " + request);
					envelope.setOutputSoapObject(request);
					se.call("", envelope);
					Object response = envelope.getResponse();
					Log.d(TAG, "Auto saveCustomerList soapobj response " + response.toString());
					if (response != null) {
						soapobj_response = (SoapObject) response;
						Log.d(TAG, "Auto saveCustomerList soapobj  " + soapobj_response);
						Parser parse = new Parser();
						// The parser returns a Hashtable, and saveCustomerList reads it through
						// its elements as Customer objects.
						retrievedCustomerlist = parse.parseCustomers(soapobj_response);
						Log.d(TAG, "Auto saveCustomerList soapobj retrievedCustomerlist " + retrievedCustomerlist);
						Log.d(TAG, "Auto saveCustomerList soapobj retrievedCustomerlist size" + retrievedCustomerlist.size());
						if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
							saveCustomerList(retrievedCustomerlist);
						} else {
							showError(R.string.no_data);
						}
					}
				} catch (Exception e) {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * After completing background task hide the progress dialog
		 */
		@Override
		protected void onPostExecute(Void result) {

			Log.d(TAG, "Auto After inside onPostExecute ");
			if (retrievedCustomerlist != null && retrievedCustomerlist.size() > 0) {
				Log.d(TAG, "Auto After inside onPostExecute if");

				// The download time is recorded first, so the getCustomerData call below sees an
				// age under DISTRIBUTOR_LIST_EXPIRY and reads the table instead of downloading
				// again.
				Wellenix.getInstance().getPrefs().setCustomerListDownloadTime(System.currentTimeMillis());
				Log.d(TAG, "Auto After inside onPostExecute if before initView");
				hideProgress();
				
				String[] custNames = getCustomerData(context, false, customersId, currAdapter,customerNameList);
				Log.d(TAG, "Auto auto onPostExecute custnames " + custNames);
				Log.d(TAG, "Auto auto onPostExecute customer groupId " + customersId);
			} else {
				hideProgress();
			}
		}

	}

	// Returns the first names of customers in a group, or of all customers when customerId is
	// null, and fills adapter with them. Local rows are used while the last download is younger
	// than DISTRIBUTOR_LIST_EXPIRY. Otherwise, when online, it starts RetrieveCustomerList and
	// returns null, and that task calls back here when done. clear=true empties the customer and
	// group tables first, which forces the download; offline with no usable rows, it returns null
	// after showError.
	public String[] getCustomerData(Context context, boolean clear, String customerId,CustomerArrayAdapter adapter,String[] customerNameList) {
		try {
			Log.d(TAG, "Auto After inside downloadData ");
			if (clear) {
				int count = getContentResolver().delete(Constant.CUSTOMER_CONTENT_URI, null, null);
				Log.d(TAG, "Auto After inside downloadData count " + count);
				count = getContentResolver().delete(Constant.CUSTOMER_GROUP_CONTENT_URI, null, null);
				Log.d(TAG, "Auto After inside downloadData count " + count);
			}
		} catch (Exception e) {
			Log.d(TAG, "Exception in delete ");
		}
		Cursor cCustomer;
		if (customerId != null) {
			cCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_GROUP_ID + "=?",
					new String[] { customerId }, null);
		} else {
			cCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, null,
					null, null);
		}
		Log.d(TAG, "Auto After inside initView cCustomer " + cCustomer);
		long currentTime = System.currentTimeMillis();
		long duration = -1;
		try {
			// If the download time cannot be read, duration stays -1 and any existing rows count
			// as fresh.
			duration = currentTime - getInstance().getPrefs().getCustomerListDownloadTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(cCustomer!=null){
			Log.d(TAG, "Auto saveCustomerListoutside count db  " + cCustomer.getCount());
		}
		
		if (cCustomer != null && cCustomer.getCount() > 0 && duration < Constant.DISTRIBUTOR_LIST_EXPIRY) {
			Log.d(TAG, "Auto saveCustomerList count inside db  " + cCustomer.getCount());
			// names has one slot per row in cursor order, and the Customer list is kept beside it
			// in the same order for adapter.setItems.
			String[] names = new String[cCustomer.getCount()];
			ArrayList<Customer> custList = new ArrayList<Customer>();
			
			if(adapter!=null){
				adapter.clear();
			}
			
			int index=0;
			while (cCustomer.moveToNext()) {
				Customer cust = new Customer();
				cust.customerId = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CUSTOMER_ID));
				cust.firstname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_FIRSTNAME));
				cust.lastname = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_LASTNAME));
				cust.middlename = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_MIDDLENAME));
				cust.email = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_EMAIL));
				cust.city = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_CITY));
				cust.postcode = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_POSTCODE));
				cust.telephone = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_TELEPHONE));
				cust.company = cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_COMPANY));
				cCustomer.getString(cCustomer.getColumnIndex(Customer.KEY_GROUP_ID));
				Log.d(TAG, "Auto auto getCustomerData fname " + cust.firstname);

				names[index] = cust.firstname;
				custList.add(cust);
				index++;
			}
			if(adapter!=null){
				adapter.addAll(names);
				adapter.setItems(custList);
			}
			cCustomer.close();
			return names;
		}
		if (getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Auto After inside downloadData RetrieveCustomerList ");
			RetrieveCustomerList getData = new RetrieveCustomerList(context, customerId, adapter, customerNameList);
			getData.execute("");
			return null;
		}
		showError(R.string.no_internet);
		return null;
	}

	// Inserts one customer row per parsed entry, writing only the fields that are not null;
	// company and postcode are not written here. A failed insert is logged and the remaining
	// entries continue.
	private void saveCustomerList(Hashtable customerlist) {
		if (customerlist != null && customerlist.size() > 0) {
			Log.d(TAG, "Auto saveCustomerList count customers  " + customerlist.size());
			Enumeration<Customer> elements = customerlist.elements();
			Log.d(TAG, "Screen after parsing ");
			while (elements.hasMoreElements()) {
				Customer customer = elements.nextElement();

				if (customer != null) {
					ContentValues item = new ContentValues();
					if (customer.customerId != null) {
						item.put(Customer.KEY_CUSTOMER_ID, customer.customerId);
					}
					Log.d("Parser", "Auto save customer customerId " + customer.customerId);
					if (customer.group_id != null) {
						item.put(Customer.KEY_GROUP_ID, customer.group_id);
					}
					Log.d("Parser", "Auto save customer group_id " + customer.group_id);
					if (customer.firstname != null) {
						item.put(Customer.KEY_FIRSTNAME, customer.firstname);
					}
					Log.d("Parser", "Auto save customer firstname " + customer.firstname);
					if (customer.lastname != null) {
						item.put(Customer.KEY_LASTNAME, customer.lastname);
					}
					Log.d("Parser", "Auto save customer lastname " + customer.lastname);
					if (customer.middlename != null) {
						item.put(Customer.KEY_MIDDLENAME, customer.middlename);
					}
					Log.d("Parser", "Auto save customer middlename " + customer.middlename);
					if (customer.city != null) {
						item.put(Customer.KEY_CITY, customer.city);
					}
					Log.d("Parser", "Auto save customer city " + customer.city);
					if (customer.email != null) {
						item.put(Customer.KEY_EMAIL, customer.email);
					}
					Log.d("Parser", "Auto save customer email " + customer.email);
					if (customer.telephone != null) {
						item.put(Customer.KEY_TELEPHONE, customer.telephone);
					}
					Log.d("Parser", "Auto save customer telephone " + customer.telephone);
					Log.d("Parser", "Auto save customer values" + item);
					try {
						getContentResolver().insert(Constant.CUSTOMER_CONTENT_URI, item);
					} catch (Exception e) {
						Log.d(TAG, "Auto saveCustomerList infoTask exception " + e);
					}
				}
			}
		}
	}
	
	// Returns time2 minus time1 in milliseconds, so compareTime(lastLogin, now) is the age of the
	// last login; the result is negative when time1 is later.
	public long compareTime(long time1, long time2) {
		long timeDiff = time2 - time1;
		return timeDiff;

	}
	
	// Only hides the progress dialog.
	private void finish() {
		hideProgress();
	}

	// Appends content and a line separator to the named file in the "sellqwik" folder. If the file
	// does not exist, it creates it and calls itself once more, and that second call finds the
	// file and appends. Errors are only logged.
	public void writeToExternalDirAppend(String filename /* without path */,String content) {
		File file;
		
		try {
			File root = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/sellqwik");
			root.mkdir();
			Log.d("Splash","file.exists() outside data" +content);
			file = new File(root, filename);
			Log.d("Splash","writeToExternalDirAppend file path "+file.getPath());
			if (file!=null && file.exists()) {
				Log.d("Splash","file.exists() ");
				
				try {
					Log.d("Splash","file.exists() inside data" +content);
					Log.d("Splash","file.exists() inside ");
					FileOutputStream fostream = new FileOutputStream(file, true);
					Log.d("Splash","file.exists() fostream "+fostream.toString());
					OutputStreamWriter oswriter = new OutputStreamWriter(fostream);
					Log.d("Splash","file.exists() oswriter "+oswriter.toString());
					BufferedWriter writer = new BufferedWriter(oswriter);
					writer.append(content);
					writer.newLine();
					writer.flush();
					writer.close();
					oswriter.close();
					fostream.close();
				}

				catch (IOException e) {
					Log.d("Splash","file.exists() else try " +e.getMessage());
					e.printStackTrace();
				}
			}else {
				Log.d("Splash","file.exists() else");
				try {
				file.createNewFile();
				writeToExternalDirAppend(filename, content);
				
				Log.d("Splash","file.exists() else try");
				}catch (IOException e) {
					Log.d("Splash","file.exists() else catch " +e.getMessage());
					e.printStackTrace();
				}
			}
			Log.d("Splash","writeToExternalDirAppend file written " );
		} catch (Exception e) {
			Log.d("Splash","writeToExternalDirAppend exception "+e);
		}
	}

	// Wraps the given string as the outgoing body of a SOAP 1.1 envelope, serializes it to UTF-8
	// XML and writes it under fileName in the "sellqwik" folder; the size and byte logging has no
	// other effect.
	public void writeStringToFile(String globalSoap,String fileName)
	{
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(globalSoap); 

		int size = 0;
		XmlSerializer androidXmlSerializer = Xml.newSerializer();
		ByteArrayOutputStream outputstrem = new ByteArrayOutputStream();
		try {
			androidXmlSerializer.setOutput(outputstrem, "UTF-8");
			envelope.write(androidXmlSerializer);
			androidXmlSerializer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("AssosProductJson",
				"SPLASH AssosProductJson outputstrem size "
						+ outputstrem.size());
		byte[] bytes = outputstrem.toByteArray();
		Log.d("AssosProductJson",
				"SPLASH AssosProductJson bytes " + bytes);
		if (bytes != null) {
			size = bytes.length;
			Log.d("AssosProductJson",
					"SPLASH AssosProductJson bytes length " + size);
		}
		writeToExternalDir(fileName, new String(bytes));
	}

	// Schedules SellqwikLocationService on a repeating wake-up alarm starting now, without
	// starting the service immediately.
	private void invokeAlarm(Context context) {
		Log.d("WelleNix", "Invoke method inside UR ");
		Intent locationAlarmIntent = new Intent(context,SellqwikLocationService.class);
		Log.d("WelleNix", "Invoke method inside after intent ");

		pendingIntent = PendingIntent.getService(context, 0,locationAlarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, 0);
		// fire alarm every 5 mins
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 300000L, pendingIntent);
		Log.d("WelleNix", "Invoke method inside end  ");
	}

	// Starts SellqwikLocationService at once, signals ConnectivityChangeReceiver, then repeats the
	// service on a wake-up alarm. Request code 0 and the same service intent match the
	// PendingIntent of the other invokeAlarm, so scheduling here replaces that alarm rather than
	// running both.
	public void invokeAlarm(Context context, boolean ischecktrue) {
		Log.d("WelleNix", "Invoke method inside UR ");
		Intent locationAlarmIntent = new Intent(context,SellqwikLocationService.class);
		context.startService(locationAlarmIntent);
		context.sendBroadcast(new Intent(this, ConnectivityChangeReceiver.class));
		pendingIntent = PendingIntent.getService(context, 0,locationAlarmIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, 0);
		// fire alarm every 10 mins
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), 600000L, pendingIntent);
	}

	// Runs DeleteContactService now and then every six hours on a wake-up alarm. It also uses
	// request code 0, but its intent targets a different service, so its PendingIntent is distinct
	// from the location alarm's and both alarms coexist.
	public void deleteContactAlarm(Context context) {
		Intent deleteContactAlarmIntent = new Intent(context, DeleteContactService.class);
		context.startService(deleteContactAlarmIntent);
		pendingIntent = PendingIntent.getService(context, 0, deleteContactAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, 0);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR * 6, pendingIntent);
	}

	// Schedules location tracking at checkout only for the Salesman group and only when location
	// tracking is enabled.
	public void startServiceCheckout(Context context, boolean ischecktrue) {
		if (Constant.TRACK_LOCATION_INFO) {
			if (Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")) {
				Log.d("WelleNix", "Invoke method After ischecktrue " + ischecktrue);
				invokeAlarm(context, ischecktrue);
				Log.d("WelleNix", "Invoke method After ");
				Log.d("WelleNix", "Invoke method After 1 ischecktrue " + ischecktrue);
			}
		}
	}

	// context must be an Activity because the window manager is reached through a cast; any other
	// Context throws ClassCastException. Returns the default display's height in pixels.
	public int getWindowHeight(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	// Like getWindowHeight, but returns the width in pixels.
	public int getWindowWidth(Context context) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	// Check-in flow for the widget. It stores the current time as "dd-MM-yyyy kk:mm:ss", where kk
	// runs from 1 to 24, and sets checkLogin and ischeckin so the later postlogin refreshes the
	// widget. An existing login is revalidated with RetrieveLoginTask, by PIN for field groups or
	// by shop name otherwise, and the check-in location is saved for those groups when tracking is
	// on. A missing or expired login instead opens LoginActivity with isWidgetLogin set and
	// returns that intent; otherwise the result is null.
	public Intent startServiceCheckin(Context context, boolean ischecktrue) {
		final long currentTime = System.currentTimeMillis();
		long time = -1;
		try {
			time = currentTime - getInstance().getPrefs().getLoginInTime();
			Log.d(TAG, "Rest duration live duration " + time);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.d(TAG, "duration live error " + e1.getMessage());
		}

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.ENGLISH);
		System.out.println("Rest json logindate" + sdf.format(date));
		String checkinDate = sdf.format(date);
		Wellenix.getInstance().getPrefs().setDate(checkinDate);
		Log.d(TAG, "Rest  checkinDate  " + checkinDate);
		Log.d(TAG, "Rest  checkinDate Wellenix.getInstance().getPrefs().getDate(startdate) " + Wellenix.getInstance().getPrefs().getDate());
		Log.d(TAG, "Rest  ischecktrue  " + ischecktrue);
		Log.d(TAG, "Rest  startServiceCheckin getislogin" + getInstance().getPrefs().getIsLogin());

		checkLogin = ischecktrue;
		this.ischeckin = ischecktrue;
		Log.d(TAG, "Rest  startServiceCheckin  Wellenix.checkLogin " + checkLogin);
		Log.d(TAG, "Rest  startServiceCheckin getGroupName  " + getInstance().getPrefs().getGroupName());
		Log.d(TAG, "Rest  startServiceCheckin  login pin set " + (getInstance().getPrefs().getUserLoginPin() != null));
		if (Constant.EANBLE_LOGIN_CHECK_ALWAYS && checkLogin && getInstance().getPrefs().getIsLogin()) {
			Log.d(TAG, "Rest  startServiceCheckin  case 1  if ");
			RetrieveLoginTask task = new RetrieveLoginTask(checkLogin);
			if (getInstance().getPrefs().getGroupName() != null
					&& (getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")
							|| getInstance().getPrefs().getGroupName().equalsIgnoreCase("Promoter")
							|| getInstance().getPrefs().getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM) || getInstance().getPrefs().getGroupName()
							.equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
				Log.d(TAG, "Rest  startServiceCheckin  case 1  if inside if ");
				if (Wellenix.getInstance().getPrefs().getUserLoginDTO().getLoginPin() != null) {
					task.execute(getInstance().getPrefs().getUserLoginDTO().getLoginPin());
				} else {
					task.execute(getInstance().getPrefs().getUserLoginPin());
				}
			} else {
				Log.d(TAG, "Rest  startServiceCheckin  case 1  else ");
				task.execute(Wellenix.getInstance().getPrefs().getUserLoginDTO().getShopName());
			}
			Log.d(TAG, "Rest  startServiceCheckin Wellenix.getInstance().getPrefs().getGroupName() "
					+ Wellenix.getInstance().getPrefs().getGroupName());
			if (Constant.TRACK_LOCATION_INFO) {
				if (Wellenix.getInstance().getPrefs().getGroupName() != null
						&& (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Promoter") || Wellenix.getInstance().getPrefs()
								.getGroupName().equalsIgnoreCase(CustomerGroup.KEY_ASM) || Wellenix.getInstance().getPrefs().getGroupName()
								.equalsIgnoreCase(CustomerGroup.KEY_ADMIN))) {
					Wellenix.getInstance().saveLocation(0);
				}
			}

		} else if ((Constant.ENABLE_LOGIN && !getInstance().getPrefs().getIsLogin())
				|| (Constant.ENABLE_LOGIN_EXPIRY && (time > Constant.LOGIN_EXPIRY))) {
			Log.d(TAG, "duration live inside if  of expiry");
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("isWidgetLogin", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return intent;
		}
		return null;
	}

	// Login task for the user-and-password mode. It takes a name and an optional password,
	// substitutes fixed defaults when either is empty, and reads the device id, which stays null
	// if it cannot be read. It then calls postlogin with the name and device id in the query
	// string and the name, password and device id in the form body. dto is loaded first so
	// postlogin can update it on logout responses; any exception is logged and the task ends
	// quietly.
	class RetrieveLoginTaskPass extends AsyncTask<String, Void, String> {
		boolean islogin;

		public RetrieveLoginTaskPass(boolean islogin) {
			this.islogin = islogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
				String shopName = urls[0];
				String username = urls.length > 1 ? urls[1] : null;
				if (shopName == null || shopName.length() == 0) {
					shopName = "guest_user";
				}
				if (username == null || username.length() == 0) {
					username = "PASSWORD_PLACEHOLDER";
				}
				String device_id = null;
				try {
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					device_id = telephonyManager.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The name is URL-encoded for the query string, while the device id is appended as
				// it is.
				String serverUrl = Constant.LOGIN_URL + "?name=" + URLEncoder.encode(shopName, "UTF-8") + "&imei=" + device_id;
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("name", shopName);
				postParams.put("password", username);
				postParams.put("imei", device_id);
				postlogin(serverUrl, postParams);
				return null;
			} catch (Exception ex) {
				Log.d(TAG, "Rest RetrieveLoginTask exception " + ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgress();
		}
	}

	// Login task for the name-only mode, used by startServiceCheckin and by startHomeActivity when
	// passwords are off. It loads dto, replaces an empty name with "guest_user" and calls
	// postlogin with the name and device id in both the query string and the body. Unlike the
	// password task, a failure reading the device id ends the whole attempt in the outer catch.
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {

		boolean islogin;

		public RetrieveLoginTask(boolean islogin) {
			this.islogin = islogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			try {
				Log.d(TAG, "Rest postlogin doInBackground inside ");
				dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
				Log.d(TAG, "Rest postlogin dto  " + dto);
				Log.d(TAG, "Rest postlogin dto  this.islogin  " + islogin);
				Log.d(TAG, "Rest postlogin dto getShopName" + dto.getShopName());

				String shopName = urls[0];
				if (shopName == null || shopName.length() == 0) {
					shopName = "guest_user";
				}

				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String device_id = telephonyManager.getDeviceId();
				String serverUrl = Constant.LOGIN_URL + "?name=" + URLEncoder.encode(shopName, "UTF-8") + "&imei=" + device_id;
				Log.d(TAG, "Rest doInBackground serverUrl " + Constant.LOGIN_URL);

				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("name", shopName);
				postParams.put("imei", device_id);
				postlogin(serverUrl, postParams);
				return null;
			} catch (Exception ex) {
				Log.d(TAG, "Rest exception " + ex);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgress();
		}

	}

}
