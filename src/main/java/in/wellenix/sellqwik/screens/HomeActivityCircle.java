/*
 * Home screen that shows a circle layout, puts cart and favourite counts as badges on the action
 * bar, and reloads the catalogue on demand. Refresh deletes the cached catalogue tables, then uses
 * RetrieveLoginTask when the last login is older than Constant.SESSION_EXPIRY, or reuses the
 * stored session otherwise. Both paths end in RetrieveMainCategoryTask1, which logs in over SOAP,
 * fetches the category tree, stores it through Parser and restarts this activity. onResume sets
 * count and favcount, and onCreateOptionsMenu reads them. onItemClick reads from topData, which
 * loadData1 fills.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.CircleLayout;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("NewApi")
public class HomeActivityCircle extends BaseActivity implements
		DialogClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in the constructor to the fully qualified class name and used as the log tag.
	 */
	String TAG ;
	MyAdapter adapter;
	ListView list;
	ProgressDialog progressDialog;
	/**
	 * Sub-categories of "Home" are appended here by loadData1 and never cleared in this class;
	 * onItemClick uses the tapped position as an index into this list.
	 */
	ArrayList<ProductItem> topData = new ArrayList<ProductItem>();
	/**
	 * Cart row count from the last onResume, or -1 when the query gave null or no rows. -1 hides
	 * the badge, and any value of 0 or less makes the cart action show a toast instead of opening
	 * an order screen.
	 */
	int count = -1 ;
	/**
	 * Favourite row count from the last onResume, or -1 (no badge) when the query gave null or no
	 * rows.
	 */
	int favcount = -1 ;
	/**
	 * Starts from the "session" intent extra. refreshCalled replaces it with the stored session
	 * when that session has not expired, and RetrieveLoginTask overwrites it after a login.
	 */
	String sessionId;

	public HomeActivityCircle() {
		TAG = HomeActivityCircle.class.getName();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CircleLayout divides the circle among Home's children. Until they are stored, the screen
		// shows the list home's empty list while it downloads the tree alone, as HomeActivityList's
		// loadData1 does (Refresh would empty the products the splash stored), and
		// RetrieveMainCategoryTask1 then starts this screen again.
		loadData1();
		if (topData.isEmpty()) {
			setContentView(R.layout.activity_main_list);
			if (!getIntent().getBooleanExtra("loaded", false))
				new RetrieveMainCategoryTask1().execute();
			return;
		}
		CircleLayout ll = new CircleLayout(this);
		sessionId  = getIntent().getStringExtra("session");
		setContentView(R.layout.circle);
		
	}

	

	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is closed in onStop, so the two calls stay paired over
		// each visible period.
		FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);
		FlurryAgent.logEvent("Home screen launched ");

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "Home onConfigurationChanged ");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// If an error dialog is still up when the activity stops, okClicked finishes the activity,
		// just as pressing OK would.
		if (isDialogDisplayed) {
			isDialogDisplayed = false;
			okClicked();
		}

		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the stored favourite-user DTO when the screen is destroyed, the same reset
		// clearCustomer performs from the menu.
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Cursor cursor = null ;
		// ENABLE_ORDER_QUICK_CART picks which table counts as the cart. onOptionsItemSelected
		// checks the same flag to pick OrderScreen1 or OrderScreen3, so the badge and the screen
		// it opens agree.
		if(Constant.ENABLE_ORDER_QUICK_CART)
			cursor = getContentResolver().query(
					Constant.ORDER_SELECTED_URI, null,
					null, null, null);
		else
			cursor = getContentResolver().query(
				Constant.ORDER_CONTENT_URI, null,
				null, null, null);
		// Example: 3 rows give count 3 and a badge of 3. A null cursor or 0 rows give -1, and the
		// cart badge is skipped.
		if (cursor != null && cursor.getCount() > 0) {
			count = cursor.getCount();
		} else {
			count = -1;
		}
		if (cursor != null) cursor.close();
		// Counts favourite rows whose KEY_CATID equals CategoryItem.KEY_FAV; only the KEY_USER
		// column is fetched because only the row count is used.
		Cursor cursorFav = getContentResolver().query(
				Constant.FAVPRODUCT_CONTENT_URI,
				new String[] { ProductItem.KEY_USER },
				ProductItem.KEY_CATID + "=?",
				new String[] { CategoryItem.KEY_FAV }, null);
		if (cursorFav != null && cursorFav.getCount() > 0) {
			favcount = cursorFav.getCount();
		} else {
			favcount = -1;
		}
		if (cursorFav != null) cursorFav.close();
		// Makes the framework call onCreateOptionsMenu again, which is how the counts just
		// computed reach the badges.
		supportInvalidateOptionsMenu();
		Wellenix.getInstance().updateCounts();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menudef, menu);
		
		// The icons of action_cart and action_favorite must be LayerDrawables for this cast and
		// for setBadgeCount.
		if(count != -1){
			Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_cart)
					.getIcon(), count);
		}
		if(favcount != -1){
			Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_favorite)
					.getIcon(), favcount);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_cart:
			if (count > 0) {
				Intent intent ;
				if(Constant.ENABLE_ORDER_QUICK_CART)
					 intent = new Intent(this, OrderScreen1.class);
				else {
						intent = new Intent(this, OrderScreen3.class);
						intent.putExtra("isCart", true);
				}
				
				startActivity(intent);
			} else {
				Toast.makeText(this, "Cart is empty", Toast.LENGTH_LONG).show();
			}

			break;
			case R.id.action_clearcust:
				clearCustomer();
				break;
			case R.id.action_enquiry:
				startActivity(new Intent(this, EnquiryInputActivity.class));
				break;
			case R.id.action_favorite:
				Wellenix.openFavorites();
				break;
		case R.id.action_refresh:
			refreshCalled();
			break;

		default:
			break;
		}
		// Every item, handled or not, is also passed to the superclass, and its return value is
		// what this method returns.
		return super.onOptionsItemSelected(item);
	}

	public void clearCustomer() {
		Wellenix.getInstance().getPrefs().setFavUserDTONull() ;
		Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();
	}
	public void refreshCalled() {

		 // The progress dialog cannot be cancelled by the user; only hideProgress removes it, from
		 // the tasks' result and error paths.
		 progressDialog = new ProgressDialog(this);
		 progressDialog.setMessage("Loading...");
		 progressDialog.setCancelable(false);
		 progressDialog.show();
		long time = Wellenix.getInstance().getLastLogin();
    	if (Wellenix.getInstance().isConnectingToInternet()) {
			// The cached catalogue tables, favourites included, are deleted only once connectivity
			// is confirmed, so the local data is kept when the no-internet error follows.
			getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
					null, null);
			getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
					null);
			getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
			getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
			getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
			// If compareTime between the last login and now exceeds SESSION_EXPIRY, a new login
			// runs with the argument "refresh", so that RetrieveLoginTask chains
			// RetrieveMainCategoryTask1. Otherwise the stored session id is reused and the
			// category task starts at once.
			if (Wellenix.getInstance().compareTime(time, System.currentTimeMillis()) > Constant.SESSION_EXPIRY ) {
				new RetrieveLoginTask().execute("refresh");
			} else {
				sessionId = Wellenix.getInstance().getSessionId() ;
				new RetrieveMainCategoryTask1().execute();
			}
		} else {
			showError(R.string.no_internet);
		}
	
		
	}
	
	/**
	 * The field is nulled after dismiss, so the several error and result paths can each call this
	 * and later calls do nothing.
	 */
	public void hideProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * The dialog is built inside runOnUiThread, so this can be called from doInBackground.
	 * isDialogDisplayed stays true until OK is pressed, which lets onStop finish the activity if
	 * the dialog is still up. OK always calls okClicked, so every error shown here ends the
	 * screen.
	 */
	public void showError(final int dat) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeActivityCircle.this);
					builder.setTitle(getResources().getString(dat));

					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									okClicked();
									isDialogDisplayed = false;
								}
							});

					builder.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * getCount and getItem read from the list passed in, and the item id is the position itself.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ImageLoader loader;
		ArrayList<ProductItem> data;
		public MyAdapter(ArrayList<ProductItem> data, Context context,
				LayoutInflater inflater) {
			super();
			this.context = context;
			this.inflater = inflater;
			CircleLayout cl = (CircleLayout) inflater.inflate(R.id.circleview, null) ;
			
			this.data = data;

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ProductItem getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			 view.postInvalidate() ;
			return null;

		}



	}

	/**
	 * Carries the session id of a successful load; a null ResponseData tells onPostExecute that
	 * the load failed.
	 */
	static class ResponseData {
		public String sessionId ;
	}

	/**
	 * Logs in, then fetches the category tree with the new session id, saves it locally and
	 * returns a ResponseData; it returns null on any failure.
	 */
	class RetrieveMainCategoryTask1 extends
			AsyncTask<String, Void, ResponseData> {

		public RetrieveMainCategoryTask1() {
			
		}

		protected ResponseData doInBackground(String... href) {
		ArrayList<CategoryItem> tree = new ArrayList<CategoryItem>();
		String sessionId ;

			try {
				
				ArrayList<ProductItem> size = new ArrayList<ProductItem>();
				ArrayList<ProductItem> color = new ArrayList<ProductItem>();
				ArrayList<ProductItem> details = new ArrayList<ProductItem>();
				
				Log.d("RetrieveMainCategoryTask",
						"RetrieveMainCategoryTask doInBackground  ");
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Configures the SOAP 1.1 envelope with dotNet mode and the standard XML Schema
				// and SOAP encoding namespaces before any request is set.
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				// only the method name is logged, the request carries the credentials
				Log.d("RetrieveMainCategoryTask",
						"request " + request.getName());
				envelope.setOutputSoapObject(request);

				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport.debug = true;
				// A failure of the login call is logged here and then passed on to the catch
				// blocks below.
				try {
					androidHttpTransport.call("", envelope);
				} catch (Exception e) {
					Log.e(TAG + " RetrieveMainCategoryTask1 : ", e.toString());
					e.printStackTrace();
					throw e;
					
				}
				
				Object result = envelope.getResponse();
				Log.d("RetrieveMainCategoryTask",
						"result " + result);
				Log.d(
						"RetrieveMainCategoryTask -- sessionId",
						"result id " + result.toString());
				// The session id is the login response as a string. It is stored with the current
				// time so the next refresh can measure expiry against it.
				sessionId = result.toString();
				Wellenix.getInstance().setSessionId(sessionId) ;
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

				Log.d("RetrieveMainCategoryTask -- ",
						"calling tree ");
				final SoapObject callTree = new SoapObject("urn:Magento",
						"catalogCategoryTree");
				Log.d("RetrieveMainCategoryTask -- ",
						"result request " + callTree);
				callTree.addProperty("sessionId", sessionId);
				// The same envelope and transport are reused for the second call, and the tree
				// request needs the session id obtained just above.
				envelope.setOutputSoapObject(callTree);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
			
				final SoapObject resultCategoryTree = (SoapObject) envelope
						.getResponse();
				Log.d("RetrieveMainCategoryTask -- catalogCategoryTree",
						"result response " + resultCategoryTree.toString());
	
				// Parser writes the tree to local storage; loadData1 and onItemClick later read it
				// back through CATEGORY_CONTENT_URI.
				Parser.parseAndSaveCategories(HomeActivityCircle.this, resultCategoryTree,null, null) ;
				ResponseData response = new ResponseData() ;
				response.sessionId = sessionId ;
				return response;

			} catch (SoapFault e) {
				// A SOAP fault gets the server-error dialog and any other exception gets the
				// unknown-error dialog. Both then fall through to return null.
				try {
					Log.e(TAG, e.faultactor + "");
					Log.e(TAG, e.faultcode + "");
					Log.e(TAG, e.faultstring + "");
					e.printStackTrace();
					hideProgress();
					MyAlertDialogFragment.newInstance(
							R.string.error_in_server, HomeActivityCircle.this).show(
							getSupportFragmentManager(), "dialog");
				}catch (Exception e1){
					e1.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.e(TAG, "" + e);
					hideProgress();
					MyAlertDialogFragment.newInstance(
							R.string.unknown_error, HomeActivityCircle.this).show(
							getSupportFragmentManager(), "dialog");
				}catch (Exception e2){
					e2.printStackTrace();
				}
			}

			// Reached only after an exception, so onPostExecute also shows the no_data dialog
			// after the error dialog.
			return null;
		}

		protected void onPostExecute(ResponseData response) {
			hideProgress();
			if (response != null) {
				// On success the activity starts a new instance of itself and finishes this one,
				// so onCreate and onResume run again and the badges are recounted.
				Intent intent = new Intent(HomeActivityCircle.this, HomeActivityCircle.class);
				intent.putExtra("loaded", true);
				startActivity(intent);
				finish();
			}else{
				MyAlertDialogFragment.newInstance(
						R.string.no_data, HomeActivityCircle.this).show(
						getSupportFragmentManager(), "dialog");
			}
		}
	}
	
	/**
	 * Performs only the login and returns the string passed to execute when it succeeds; that
	 * string decides the next step in onPostExecute.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {
		int errorId = R.string.no_data;

		protected String doInBackground(String... href) {
			String sessionId ;

		ArrayList<CategoryItem> tree = new ArrayList<CategoryItem>();

			try {
				
				ArrayList<ProductItem> size = new ArrayList<ProductItem>();
				ArrayList<ProductItem> color = new ArrayList<ProductItem>();
				ArrayList<ProductItem> details = new ArrayList<ProductItem>();
				
				Log.d("RetrieveMainCategoryTask",
						"RetrieveMainCategoryTask doInBackground  ");
				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				// only the method name is logged, the request carries the credentials
				Log.d("RetrieveMainCategoryTask",
						"request " + request.getName());
				envelope.setOutputSoapObject(request);

				final HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport.debug = true;
				// As in RetrieveMainCategoryTask1, a failed login call here goes to the catch
				// blocks below.
				androidHttpTransport.call("", envelope);
				Object result = envelope.getResponse();
				Log.d("RetrieveMainCategoryTask",
						"result " + result);
				Log.d(
						"RetrieveMainCategoryTask -- sessionId",
						"result id " + result.toString());
				sessionId = result.toString();
				// When the id is not null it is stored in three places: this activity's field,
				// Wellenix's session and the login time used for the expiry check.
				if(sessionId != null){
					HomeActivityCircle.this.sessionId = sessionId ;
					Wellenix.getInstance().setSessionId(sessionId) ;
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				}
		
				// Example: refreshCalled passes "refresh", so onPostExecute starts
				// RetrieveMainCategoryTask1; any other argument leads to loadData1.
				return href[0] ;

			} catch (SoapFault e) {
				try {
					e.printStackTrace();
					errorId = R.string.error_in_server;
				}catch (Exception e1){
					e1.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
					errorId = R.string.unknown_error;
				}catch (Exception e2){
					e2.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(String hrefs) {
			if (hrefs != null) {
				sessionId = Wellenix.getInstance().getSessionId();
				if(hrefs.equals("refresh")){
					new RetrieveMainCategoryTask1().execute();
				}else{
					loadData1();
				}
			}else{
				// A null result means the login failed, so the progress dialog is removed and the
				// login error is shown.
				hideProgress();
				showError(errorId);
			}
		}
	}

	/**
	 * Finds the category named "Home" and appends its direct children, ordered by KEY_POSTION, to
	 * topData as sub-category items. Example: if "Home" has id 2 and children A (position 1) and B
	 * (position 2), topData gains A then B, each with catId "2". If no "Home" row exists, nothing
	 * is added.
	 */
	public void loadData1() {
		Cursor cursor = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI, null,
				CategoryItem.KEY_NAME + "=?", new String[] { "Home" },
				CategoryItem.KEY_POSTION + " ASC");

		if (cursor != null && cursor.getCount() > 0) {
			// Only the first "Home" row is used when several match.
			cursor.moveToFirst();
			String catId = cursor.getString(cursor
					.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			cursor.close();
			 cursor = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI, null,
					CategoryItem.KEY_PARENTID + "=?", new String[] { catId },
					CategoryItem.KEY_POSTION + " ASC");

			Log.d(TAG, "onCreate HomeActivity cursor home " + cursor);
			if (cursor != null && cursor.getCount() > 0) {
				// The new cursor starts before the first row, so moveToNext visits every child.
				while (cursor.moveToNext()) {
					ProductItem item = new ProductItem();
					item.isSubCat = true ;
					item.productId = cursor.getString(cursor
										.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					item.name = cursor.getString(cursor
							.getColumnIndex(CategoryItem.KEY_NAME));
					item.catId = cursor.getString(cursor
							.getColumnIndex(CategoryItem.KEY_PARENTID));
					item.imageId = cursor.getString(cursor
							.getColumnIndex(CategoryItem.KEY_IMAGE));

					topData.add(item);
				}
				
				
			}
		}
		
		if (cursor != null) cursor.close();
	}
	/**
	 * Inflates a separate copy of the circle layout with no parent, never adds it to the window,
	 * finds its CircleLayout and asks it to redraw, logging the items before and after.
	 */
	private void showView(ArrayList<ProductItem> data) {
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.circle, null) ;
		CircleLayout cl = (CircleLayout) ll.findViewById(R.id.circleview) ;
		Log.d(TAG, "showView postInvalidate onDraw topData "+ data);
	
		Log.d(TAG, "showView postInvalidate onDraw calling ");
		Log.d(TAG, "showView postInvalidate onDraw getItems before "+ cl.getItems());
		cl.postInvalidate() ;
		Log.d(TAG, "showView postInvalidate onDraw getItems after "+ cl.getItems());
		

	}

	public void onSearch(View v) {
		startActivity(new Intent(this, SearchActivity.class));
	}

	/**
	 * This is the OK action of every error dialog in this activity, and onStop also calls it; it
	 * always finishes the activity.
	 */
	@Override
	public void okClicked() {
		finish();

	}

	/**
	 * The tapped category is read from topData by position. If it has child categories, they are
	 * sent to CategoryListingActivity with its id and name. Otherwise its products are loaded and
	 * sent to CategoryDetailsActivity with the category item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		ProductItem item = topData.get(position) ;
		Cursor cursor = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI, null,
				CategoryItem.KEY_PARENTID + "=?", new String[] { item.productId },
				CategoryItem.KEY_POSTION + " ASC");

		Log.d(TAG, "onCreate HomeActivity cursor home " + cursor);
		ArrayList<ProductItem> sub_data = new ArrayList<ProductItem>();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ProductItem item1 = new ProductItem();
				item1.isSubCat = true ;
				item1.productId = cursor.getString(cursor
									.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				item1.name = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_NAME));
				item1.catId = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_PARENTID));
				item1.imageId = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_IMAGE));
				sub_data.add(item1);
			}
			Intent intent = new Intent(HomeActivityCircle.this,
					CategoryListingActivity.class);
			intent.putExtra("subcats", sub_data);
			intent.putExtra("id", item.productId);
			intent.putExtra("name", item.name);
			startActivity(intent);
		}else{
			// loadInBackground is called directly, so this product query runs synchronously on the
			// calling thread, not through a loader callback.
			CursorLoader cursorLoader = new CursorLoader(this,
					Constant.PRODUCT_CONTENT_URI, null,
					ProductItem.KEY_CATID + "=?",
					new String[] { item.productId }, ProductItem.KEY_POSITION
							+ " ASC");
			ArrayList<ProductItem> products = new ArrayList<ProductItem>();
			Cursor cursor1 = cursorLoader.loadInBackground();
			if (cursor1 != null && cursor1.getCount() > 0) {
				while (cursor1.moveToNext()) {
					ProductItem item1 = new ProductItem();
					item1.createdAt = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_CREATED_AT));
					item1.description = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					item1.shortDescription = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					item1.imageId = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_IMAGE));
					item1.name = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_NAME));
					// If the price column cannot be read as a double, the price falls back to 0
					// and the row is still added.
					try {
						item1.price = cursor1.getDouble(cursor1
								.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						item1.price = 0d;
						e.printStackTrace();
					}
					item1.productId = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					item1.updatedAt = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					item1.type = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_TYPE));
					item1.isFav = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_ISFAV));
					item1.user = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_USER));
					item1.email = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_EMAIL));
					item1.ins_time = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_TIME));
					item1.catId = cursor1.getString(cursor1
							.getColumnIndex(ProductItem.KEY_CATID));
					products.add(item1);
				}
			}
			if (cursor1 != null) cursor1.close();
			
			// Opened even when the category has no products, in which case the list passed is
			// empty.
			Intent intent = new Intent(HomeActivityCircle.this,
					CategoryDetailsActivity.class);
			intent.putExtra("products", products);
			intent.putExtra("cat", item);
			startActivity(intent);
		}
		if (cursor != null) cursor.close();
		
	}
}
