/*
 * Shows the catalog home screen by reading the child categories of the stored category named
 * "Home" from the content provider and showing them in a list or a grid. When nothing is cached
 * yet, it fetches the category tree over SOAP. loadData1 is the entry point from onCreate. On an
 * empty cache it starts RetrieveLoginTask when the saved login is older than
 * Constant.SESSION_EXPIRY, and otherwise RetrieveMainCategoryTask1; both save a session id and
 * login time in Wellenix. The cart, favourite and unread notification counts are computed in
 * onResume and drawn as menu badges in onCreateOptionsMenu. A tapped entry opens either its
 * subcategories or its products.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.CategoryHomeArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as the DialogClickListener, whose okClicked closes the screen after an error dialog, and as
 * the item click listener of whichever container the layout uses.
 */
@SuppressLint("NewApi")
public class HomeActivityList extends BaseActivity implements DialogClickListener, AdapterView.OnItemClickListener {


	/**
	 * Cart row count found in onResume, or -1 when the cursor is null or empty. -1 suppresses the
	 * badge, and the cart action opens only when this is above zero.
	 */
	int count = -1;
	/**
	 * Count of favourite rows, whose category column equals CategoryItem.KEY_FAV, or -1 when there
	 * are none.
	 */
	int favcount = -1;
	/**
	 * Count of unread notifications, or -1 when there are none. It drives the notifications badge.
	 */
	int notifycount = -1;
	int searchcount=-1;
	private TextView mStatusView;
	private SearchView mSearchView;
	/**
	 * Reassigned every time the options menu is built, which happens again after each
	 * supportInvalidateOptionsMenu.
	 */
	SearchView searchView;
	Boolean status ;
	CategoryHomeArrayAdapter catAdapter;


	/**
	 * Only one of list and gridView is assigned, chosen by Constant.HOME_ITEM_CONTAINER (0 gives
	 * list, 1 gives grid); the other one stays null.
	 */
	ListView list;
	GridView gridView; 

	/**
	 * These loader views are looked up in refreshCalled, and only when the animated loader is
	 * enabled; hideProgress then hides them.
	 */
	LinearLayout progressbar;
	LinearLayout animatedloader;
	GifMovieView gifview;
	/**
	 * Created in refreshCalled when the animated loader is off. hideProgress sets it back to null
	 * after dismissing it.
	 */
	ProgressDialog progressDialog ; 
	/**
	 * Starts as the "session" intent extra. It is later replaced by the id stored in Wellenix or
	 * by the login task's result.
	 */
	String sessionId;
	String TAG = HomeActivityList.class.getName();



	/**
	 * Backing list of catAdapter. It is filled by loadData1, and onItemClick indexes into it by
	 * adapter position.
	 */
	ArrayList<CategoryItem> topData ;// Array List to hold data

	 String transactionId;
	 /**
	  * Rebuilt on every item click and passed as an intent extra to the next screen.
	  */
	 ArrayList<ProductItem> items;
	ProductItem productItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list must exist before the adapter below is built on it.
		topData = new ArrayList<CategoryItem>();



		Log.d(TAG, "onCreate HomeActivity");
// The list layout and the grid layout both expose the container under the id sectionedGrid_list,
// so the same id is cast to whichever view type the setting selects.
if(Constant.HOME_ITEM_CONTAINER == 0){
	Log.d(TAG, "onCreate HomeActivity list");
	setContentView(R.layout.activity_main_list);
	 list = (ListView)findViewById(R.id.sectionedGrid_list);
	
}else if(Constant.HOME_ITEM_CONTAINER == 1){
	Log.d(TAG, "onCreate HomeActivity grid");
	setContentView(R.layout.activity_main_grid_normal);
	 gridView = (GridView)findViewById(R.id.sectionedGrid_list);
}
		
		sessionId = getIntent().getStringExtra("session");
		
		Log.d(TAG, "onCreate HomeActivity  sessionId "+ sessionId);
		// Null when the launching intent carries no "item" extra.
		productItem=(ProductItem)getIntent().getSerializableExtra("item");
		Log.d(TAG, "onCreate HomeActivity  productItem "+ productItem);

		ImageView bannerView = (ImageView)findViewById(R.id.bannerStatic);
		catAdapter = new CategoryHomeArrayAdapter(topData, this,getLayoutInflater());


			// With this activity as listener, taps arrive in onItemClick with the position that
			// indexes topData.
			if(Constant.HOME_ITEM_CONTAINER == 1){
		    gridView.setAdapter(catAdapter);
		    gridView.setOnItemClickListener(this);
			}else{
				list.setAdapter(catAdapter);
				list.setOnItemClickListener(this);
			}
		
		// Shows the cached home categories, or starts the network load when none are stored.
		loadData1();

		

	}



	@Override
	protected void onStart()
	{
		super.onStart();
		// Opens an analytics session that onStop closes with onEndSession.
		FlurryAgent.onStartSession(this,Constant.FLURRY_ACCOUNT); 
		FlurryAgent.logEvent("Home screen launched ");
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d(TAG, "Home onConfigurationChanged ");
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// isDialogDisplayed stays true while a showError dialog is open. Leaving the screen in
		// that state calls okClicked, which finishes the activity.
		if(isDialogDisplayed){
			isDialogDisplayed = false;
			okClicked();
		}
		FlurryAgent.onEndSession(this);

	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the stored favourite user, the same reset the action_clearcust menu item performs
		// through clearCustomer.
		Wellenix.getInstance().getPrefs().setFavUserDTONull();

	}
	@Override
	protected void onResume() {
		super.onResume();
		 Cursor c ;
		// With the quick cart enabled, the badge counts the rows of ORDER_SELECTED_URI; otherwise
		// it counts every row of ORDER_CONTENT_URI. For example, two order rows give count 2 and a
		// badge of 2.
		if(Constant.ENABLE_ORDER_QUICK_CART){
			c = getContentResolver()
					.query(Constant.ORDER_SELECTED_URI,null,
							null, null, null);
			Log.d(TAG, "Cart ORDER_SELECTED_URI");
		}else{
			c = getContentResolver()
					.query(Constant.ORDER_CONTENT_URI,null,
							null, null, null);
			Log.d(TAG, "Cart ORDER_CONTENT_URI");
			Log.d(TAG, "Cart ORDER_CONTENT_URI c "+c);
		}

		if(c!=null && c.getCount()>0){

			count = c.getCount();
			Log.d(TAG, "Cart ORDER_CONTENT_URI c.getCount() "+c.getCount());
		}else{
			count = -1;
		}
		if(c!=null) c.close();

		// count of favourite products

		Cursor fc = getContentResolver()
				.query(Constant.FAVPRODUCT_CONTENT_URI,
						new String[]{ProductItem.KEY_USER},
						ProductItem.KEY_CATID + "=?" , new String[] {CategoryItem.KEY_FAV},
						null);

		// Only rows whose category column equals CategoryItem.KEY_FAV are counted. For example,
		// three such rows give favcount 3, and zero rows give -1 and no badge.
		if(fc!=null && fc.getCount()>0){

			favcount = fc.getCount();
		}else{

			favcount = -1;
		}
		if(fc!=null) fc.close();


		// count of unread notifications

		Cursor nc = getContentResolver()
				.query(Constant.NOTIFICATION_CONTENT_URI,
						null,
						NotificationItem.KEY_ISREAD_NOTIFY + "=?" , new String[] {String.valueOf(0)},
						null);
		// Only notifications whose read flag is stored as "0" count as unread.
		Log.d(TAG," onResume Notification crows count "+nc.getCount());
		if(nc!=null && nc.getCount()>0){

			notifycount = nc.getCount();
		}else{
			notifycount = -1;
		}
		if(nc!=null) nc.close();

		// Forces onCreateOptionsMenu to run again so the badges are redrawn from the counts just
		// computed.
		supportInvalidateOptionsMenu();
		
		Wellenix.getInstance().updateCounts();
	}






	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menudef, menu);
		
		
		// Get the MenuItems' LayerDrawables (layer-list) and show the badges

		
		if(count!=-1){
			// The menu icon is cast to a LayerDrawable (a layer-list) so the badge helper can draw
			// the count onto it.
			LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();

			// Update LayerDrawable's BadgeDrawable
			Utils.setBadgeCount(this, icon, count);
		}
		
		if(favcount!=-1){
			LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_favorite).getIcon();

			// Update LayerDrawable's BadgeDrawable
			Utils.setBadgeCount(this, icon, favcount);
		}
		if(notifycount!=-1){
			LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_notifications).getIcon();

			// Update LayerDrawable's BadgeDrawable
			Utils.setBadgeCount(this, icon, notifycount);
		}
		
		
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
               (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        
    	 // Constant.SEARCHVIEW_COLOR 0 gives black search text; any other value gives white.
    	 SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
    	 if(Constant.SEARCHVIEW_COLOR==0){
    		 searchAutoComplete.setTextColor(Color.BLACK);
    	 }else{
    		 searchAutoComplete.setTextColor(Color.WHITE);
    	 }
    	 
    	 ImageView searchImage = (ImageView) searchView.findViewById(R.id.search_button);
    		 searchImage.setImageResource(R.drawable.ic_action_search);
    	
        // Binds the view to this activity's searchable configuration as returned by SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		
		
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Typing is not handled; queries only take effect on submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
            	 // The query is passed under SearchManager.QUERY. CLEAR_TOP closes any activities
            	 // above an existing SearchResultsActivity in the task, and returning false lets
            	 // the SearchView run its own submit handling too.
            	 Intent intent = new Intent(HomeActivityList.this, SearchResultsActivity.class);
                 intent.putExtra(SearchManager.QUERY, query);
                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 return false;
            }
        });
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		switch (item.getItemId()) {

		case R.id.action_refresh:
			// Without a connection the refresh tap does nothing.
			if ( Wellenix.getInstance().isConnectingToInternet()) {

				refreshCalled();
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
		case R.id.action_cart:
			
			// A count of -1 (no cart rows in onResume) shows the empty-cart toast instead of
			// opening the order screen.
			if(count>0){
				Cursor c = getContentResolver()
						.query(Constant.ORDER_CONTENT_URI,null,
								null, null, null);
				if(c!=null) c.close();
				Intent in;
				// The quick cart goes to OrderScreen1; otherwise OrderScreen3 opens with the
				// isCart flag set.
				if(Constant.ENABLE_ORDER_QUICK_CART){
					in = new Intent(this, OrderScreen1.class );
					
				}else{
					in = new Intent(this, OrderScreen3.class );
				//Passing boolean value to indicate from cart 
					in.putExtra("isCart", true);
				}
				startActivity(in);
			}else{
				Toast.makeText(this,"Cart is empty", Toast.LENGTH_LONG).show();
			}
		break;
	case R.id.action_notifications:
		Wellenix.openNotifications();

		break;


		}
		// Every case ends by also passing the item to the superclass handler.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onSearchRequested() {
		// Starts the system search with an app-data bundle holding the key "query". Returning true
		// reports the request as handled.
		Bundle appData = new Bundle();
		appData.putString("query", "query");
		startSearch(null, false, appData, false);
		return true;
	}

	
	/**
	 * Resets the favourite user in preferences and confirms it with a toast.
	 */
	public void clearCustomer(){
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(this,"Customer info reset", Toast.LENGTH_LONG).show();
		
	}
	/**
	 * Shows a loading indicator, deletes every cached table, then reloads. When offline it shows
	 * no_internet. When the login is older than SESSION_EXPIRY it runs RetrieveLoginTask with the
	 * "refresh" marker. Otherwise it reuses the stored session id and runs
	 * RetrieveMainCategoryTask1.
	 */
	public void refreshCalled(){
		
		if(Constant.ENABLE_ANIMATED_LOADER){
			// These lookups assign the fields that hideProgress later hides.
			gifview = (GifMovieView)findViewById(R.id.gifview);
			progressbar = (LinearLayout)findViewById(R.id.linear_proressbar);
			animatedloader =(LinearLayout)findViewById(R.id.linear_gifview); 

			Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "+Constant.ENABLE_ANIMATED_LOADER);

			if(Constant.ENABLE_ANIMATED_LOADER){
				Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "+Constant.ENABLE_ANIMATED_LOADER);
				Log.d("onCreate", "saveOrderList onPreExecute gifview  "+gifview.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "+animatedloader.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute progressbar  "+progressbar.getVisibility());
				gifview.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);


			}else{
				progressbar.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.GONE);
				Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  "+Constant.ENABLE_ANIMATED_LOADER);
				Log.d("onCreate", "saveOrderList onPreExecute gifview  "+gifview.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute animatedloader  "+animatedloader.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute progressbar  "+progressbar.getVisibility());
			}

		}
		else{
			// A non-cancelable dialog covers the screen until hideProgress dismisses it.
			progressDialog=new ProgressDialog(this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		// Clear the cached data before reloading it
		getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null, null);
		// Orders and favourites are wiped as well, so the cart and favourite counts fall to -1 on
		// the next onResume.
		getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);



		// A compareTime result above Constant.SESSION_EXPIRY means the saved login is treated as
		// expired and a fresh login is done first.
		long lastLogin = Wellenix.getInstance().getLastLogin();
		if( !Wellenix.getInstance().isConnectingToInternet()){
			showError(R.string.no_internet);
		} else if( Wellenix.getInstance().compareTime(lastLogin,System.currentTimeMillis())>Constant.SESSION_EXPIRY){
			// The "refresh" argument is returned to onPostExecute, which then starts
			// RetrieveMainCategoryTask1.
			new RetrieveLoginTask().execute(new String[]{"refresh"});

		}else{

			sessionId = Wellenix.getInstance().getSessionId();
			new RetrieveMainCategoryTask1().execute(new String[]{});
		}
		
	}

	/**
	 * Hides whichever indicator the current setting uses. The dialog reference is set to null
	 * after dismissal, so a second call does nothing.
	 */
	public void hideProgress(){
		if(Constant.ENABLE_ANIMATED_LOADER && animatedloader != null){
			animatedloader.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
		}
		else{
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	private void showTaskError(final int messageId){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					hideProgress();
					MyAlertDialogFragment.newInstance(messageId, HomeActivityList.this).show(getSupportFragmentManager(), "dialog");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}




	/**
	 * Posts the alert to the UI thread so background tasks can call it. The title is the given
	 * string resource, and pressing OK calls okClicked, which finishes the activity.
	 */
	public void showError(final int messageId){

		try {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Marks the dialog as open so onStop can finish the screen if the user leaves
					// without pressing OK.
					isDialogDisplayed = true;

					AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivityList.this); 
					alert.setTitle(getResources().getString(messageId));
					alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							okClicked();
							isDialogDisplayed = false;
						}

					});


					alert.show();

				}}
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Result holder for RetrieveMainCategoryTask1. It carries the session id obtained during the
	 * run.
	 */
	public class ResponseData {
		public String sessionId;
	}


	/**
	 * Logs in over SOAP and saves the new session id and login time. It then requests the category
	 * tree with that id and passes the response, together with a new list, to
	 * Parser.parseAndSaveCategories. On any failure it hides the progress, shows an error dialog
	 * and returns null.
	 */
	public class RetrieveMainCategoryTask1 extends AsyncTask<String, Void, ResponseData> {
		protected ResponseData doInBackground(String... strings) {

				try {
					Log.d("RetrieveMainCategoryTask", "RetrieveMainCategoryTask doInBackground  ");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					// Uses the SOAP 1.1 envelope in dotNet style with the standard XSD and
					// encoding namespaces.
					envelope.dotNet = true;
					envelope.xsd =SoapEnvelope.XSD;
					envelope.enc =SoapEnvelope.ENC;
					SoapObject request = new SoapObject(
							"urn:Magento", "login");
					// The login credentials come from Constant.
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);

					request.addProperty("Content-Type", "application/xml");
					Log.d("RetrieveMainCategoryTask", "request "+request.getName());

					envelope.setOutputSoapObject(request);

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);

					androidHttpTransport.debug = true;
					// A failure of this first call is only logged; the code goes on to read
					// whatever response the envelope holds.
					try{
						androidHttpTransport.call("", envelope);

					}catch(Exception e){
						Log.e(TAG +" "+"RetrieveMainCategoryTask1"+" : ", e.toString());
						e.printStackTrace();
					}

					Object ref = envelope.getResponse();

					Log.d("RetrieveMainCategoryTask", "result "+(ref != null));

					String newSessionId = ref.toString();
					Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
					// The new id and time are saved before the tree request, so later loads can
					// reuse the session until SESSION_EXPIRY passes.
					Wellenix.getInstance().setSessionId(newSessionId);
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

					SoapObject treeRequest = new SoapObject(
							"urn:Magento", "catalogCategoryTree");
					Log.d("RetrieveMainCategoryTask -- ", "calling tree ");

					Log.d("RetrieveMainCategoryTask -- ", "result request "+treeRequest.getName());

					// The same envelope and transport are reused; only the outgoing object is
					// swapped for the tree request.
					treeRequest.addProperty("sessionId",newSessionId);
					envelope.setOutputSoapObject(treeRequest);

					androidHttpTransport.debug = true;
					
				
					androidHttpTransport.call("", envelope);
					SoapObject  categoryTree = (SoapObject)envelope.getResponse();
					Log.d("RetrieveMainCategoryTask -- catalogCategoryTree", "result topData "+topData);
					// The parser fills a new list so the adapter's list is not touched on this
					// thread.
					ArrayList<CategoryItem> parsed = new ArrayList<CategoryItem>();
					
				
					
					Parser.parseAndSaveCategories(HomeActivityList.this, categoryTree, parsed, null);

					ResponseData res = new ResponseData();
					res.sessionId = newSessionId;
					return res;
				} catch (SoapFault e) {
					try {
						Log.e(TAG, ""+e.faultactor);
						Log.e(TAG, ""+e.faultcode);
						Log.e(TAG, ""+e.faultstring);
						e.printStackTrace();
						showTaskError(R.string.error_in_server);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					try {
						Log.e(TAG, ""+e);
						showTaskError(R.string.unknown_error);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			
		

			return null;
		}
		@Override
		protected void onPostExecute(ResponseData data){
			Log.d(TAG, "onCreate HomeActivity  data "+ data);
			// The parser saved the whole tree; the screen is rebuilt from the cache.
			if(data != null){
				hideProgress();
				topData.clear();
				loadData1();
			}
		}
	}


	
	/**
	 * Performs only the SOAP login and saves the session id and time. It returns its first
	 * argument as a marker for onPostExecute, or null on failure, after which onPostExecute shows
	 * an error.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {
		int errorId = R.string.no_data;
		protected String doInBackground(String... params) {

				try {
					Log.d("RetrieveMainCategoryTask", "RetrieveMainCategoryTask doInBackground  ");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.xsd =SoapEnvelope.XSD;
					envelope.enc =SoapEnvelope.ENC;
					SoapObject request = new SoapObject(
							"urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);

					request.addProperty("Content-Type", "application/xml");
					Log.d("RetrieveMainCategoryTask", "request "+request.getName());

					envelope.setOutputSoapObject(request);

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);

					androidHttpTransport.debug = true;

					androidHttpTransport.call("", envelope);

					Object ref = envelope.getResponse();

					Log.d("RetrieveMainCategoryTask", "result "+(ref != null));

					String newSessionId = ref.toString();
					Log.d("RetrieveMainCategoryTask -- sessionId", "result id received");
					// The stored session and login time change only when the response yields a
					// string.
					if(newSessionId !=null){
						
						sessionId = newSessionId;
						Wellenix.getInstance().setSessionId(newSessionId);
						Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
						
					}

					// Both callers in this class pass "refresh", so a successful login always
					// leads to the category load.
					return params[0];

				}  catch (SoapFault e) {

					e.printStackTrace();
					errorId = R.string.error_in_server;
				} catch (Exception e) {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", ""+e);

					errorId = R.string.unknown_error;
				}
			



			return null;
		}
		@Override
		protected void onPostExecute(String login){
			// A null result means the login failed. The progress is hidden and the login error is
			// shown.
			if(login != null){
				sessionId = Wellenix.getInstance().getSessionId();
				// The "refresh" marker loads the tree from the network; any other marker rebuilds
				// the screen from the cache through loadData1.
				if(login.equals("refresh")){
					new RetrieveMainCategoryTask1().execute(new String[]{});
				}else{


					loadData1();   
					
				}
			}else{
				hideProgress();
				showError(errorId);
			}


		}
	}
	
	/**
	 * Looks up the first stored category named "Home", then adds its children, ordered by
	 * position, to topData as CategoryItem entries with id, name and image, and rebinds the
	 * adapter. If no "Home" row exists, the cache is treated as empty and the network path is
	 * chosen the same way as in refreshCalled, without the indicator or the cache wipe.
	 */
	public void loadData1(){
		 Cursor cursor ;
		 CategoryItem categoryData ;
		 cursor = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,CategoryItem.KEY_NAME + "=?",new String[]{"Home"}, CategoryItem.KEY_POSTION+" ASC");
			 Log.d(TAG, "onCreate HomeActivity loadData1 c  "+ cursor);
				
			if(cursor!=null){

				Log.d(TAG, "onCreate HomeActivity loadData1 c count "+ cursor.getCount());
			}
			if (cursor!=null && cursor.getCount() > 0 )
			{
				
				String categoryIDForHome;
				// Only the first "Home" row is used; its id becomes the parent id for the child
				// query.
				cursor.moveToFirst();
					categoryIDForHome= cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					Log.d(TAG, "onCreate HomeActivity loadData1 categoryIDForHome "+ categoryIDForHome);
					cursor.close();
					cursor= getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,CategoryItem.KEY_PARENTID + "=?",new String[]{categoryIDForHome}, CategoryItem.KEY_POSTION+" ASC");
					Log.d(TAG, "onCreate HomeActivity loadData1 categoryIDForHome  c "+ cursor.getCount());
				
				if (cursor!=null && cursor.getCount() > 0 )
				{
					// The child query returns a new cursor positioned before the first row, so
					// moveToNext visits every row. For example, four children produce four
					// entries.
					while (cursor.moveToNext()) {
						 categoryData = new CategoryItem();
						categoryData.isSubCat = true;
						categoryData.id = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						Log.d(TAG, "onCreate HomeActivity loadData1 item.productId" + categoryData.productId);

						categoryData.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
						Log.d(TAG, "onCreate HomeActivity loadData1 item.name" + categoryData.name);
						categoryData.imageId=cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
						Log.d(TAG, "onCreate HomeActivity loadData1 item.imageId" + categoryData.imageId);

						topData.add(categoryData);
					}
					Log.d(TAG, "onCreate HomeActivity loadData1 categoryIDForHome  topData size "+ topData.size());
				}
				if(cursor!=null) cursor.close();
				 // A new adapter over the same topData is set on the container the layout uses.
				 catAdapter = new CategoryHomeArrayAdapter(topData,HomeActivityList.this,getLayoutInflater());
					if(Constant.HOME_ITEM_CONTAINER==1){

						gridView = (GridView)findViewById(R.id.sectionedGrid_list); 
					    gridView.setAdapter(catAdapter);
					    gridView.setOnItemClickListener(HomeActivityList.this);
					}else{
						list = (ListView)findViewById(R.id.sectionedGrid_list); 
						list.setAdapter(catAdapter);
					    
					    list.setOnItemClickListener(HomeActivityList.this);
					    
				}
								
				catAdapter.notifyDataSetChanged();
			
			}else{
				
				if(cursor!=null) cursor.close();
				long lastLogin = Wellenix.getInstance().getLastLogin();
				Log.d(TAG, "onCreate HomeActivity loadData1 else calling RetrieveMainCategoryTask1 or RetrieveLoginTask ");
				
				if(!Wellenix.getInstance().isConnectingToInternet()){
					showError(R.string.no_internet);


				} else if( Wellenix.getInstance().compareTime(lastLogin,System.currentTimeMillis())>Constant.SESSION_EXPIRY){
					Log.d(TAG, "onCreate HomeActivity loadData1 else if calling  RetrieveLoginTask ");
					
					new RetrieveLoginTask().execute(new String[]{"refresh"});
				}
				else{
					Log.d(TAG, "onCreate HomeActivity loadData1 else if calling  RetrieveMainCategoryTask1 ");
						sessionId = Wellenix.getInstance().getSessionId();
						new RetrieveMainCategoryTask1().execute(new String[]{});

				}
				
			}
	        
	    } 
	
	@Override
	public void okClicked() {
		// Closes the screen. It runs from the OK button of every error dialog, and from onStop
		// while such a dialog is open.
		finish();
	}
	
	/**
	 * Takes the tapped entry from topData by position. If the cache holds child categories for it,
	 * they are packed as ProductItem entries into "subcats" for CategoryListingActivity. Otherwise
	 * its products are read with CursorLoader.loadInBackground and sent under "products" to
	 * CategoryDetailsActivity, along with a "cat" item whose productId is the category id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		CategoryItem categoryData = null;
		ProductItem productItem = null;

		
			categoryData = topData.get(position);

			Cursor cursor = getContentResolver()
					.query(Constant.CATEGORY_CONTENT_URI,null,
							CategoryItem.KEY_PARENTID + "=?", new String[] {categoryData.id}, CategoryItem.KEY_POSTION+" ASC");

			Log.d(TAG, "onCreate HomeActivity cursor home "+cursor);
			if(cursor.getCount()>0){
				Log.d(TAG, "onCreate HomeActivity cursor home count "+cursor.getCount());
			}
			items = new ArrayList<ProductItem>();

			if(cursor!=null && cursor.getCount()>0){
				while (cursor.moveToNext()) {
					

					 productItem = new ProductItem();
					productItem.isSubCat = true;
					// The child's category id goes into productId and its parent id into catId, so
					// the listing screen receives categories in the ProductItem shape.
					productItem.productId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					
					productItem.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
					
					productItem.catId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_PARENTID));
					productItem.imageId=cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
					items.add(productItem);
				}
				
				cursor.close();
				Log.d(TAG, "onCreate HomeActivity onItemClick category.name "+categoryData.name);
				Log.d(TAG, "onCreate HomeActivity onItemClick items "+items);
				Intent in;
					in = new Intent(this,CategoryListingActivity.class);
					in.putExtra("subcats", items);
					in.putExtra("id",categoryData.id );
					in.putExtra("name",categoryData.name );
					startActivity(in);

				
			}else{

			if(cursor!=null) cursor.close();
			Log.d(TAG, "onCreate HomeActivity onItemClick category "+categoryData);
			Log.d(TAG, "onCreate HomeActivity onItemClick category.id "+categoryData.id);

			// Selects the cached products of the tapped category, ordered by their position
			// column.
			CursorLoader loader = new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID+"=?", new String[] {categoryData.id},ProductItem.KEY_POSITION+" ASC");

	         Log.d(TAG, "onCreate HomeActivity onItemClick loader1 "+loader);

			items= new ArrayList<ProductItem>();
			Cursor cc =loader.loadInBackground();
			Log.d(TAG, "onCreate HomeActivity onItemClick cc "+cc);
			if( cc!= null && cc.getCount() > 0){

				Log.d(TAG, "onCreate HomeActivity onItemClick cc getcount() "+cc.getCount());
				while (cc.moveToNext()) {

					 productItem = new ProductItem();
					productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
					productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
					productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
					
				// If reading the price throws, the price becomes 0 and the loop goes on with the
				// remaining rows.
				try{
					productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
				} catch (Exception e) {
					productItem.price = 0;
					e.printStackTrace();
				}
					productItem.qty = cc.getInt(cc.getColumnIndex(ProductItem.KEY_QTY));
					productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
					productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));

					productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
					productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
					productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME ));

					productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
					items.add(productItem);
				}
				
			}
			if(cc!=null) cc.close();
			// Reached with an empty product list when the category has neither child categories
			// nor cached products, and the details screen still opens.
			Intent in;
			in = new Intent(this, CategoryDetailsActivity.class );
			in.putExtra("products", items);
			// The "cat" extra reuses ProductItem only to carry the category id in productId.
			productItem = new ProductItem();
			productItem.productId=categoryData.id;
			in.putExtra("cat",productItem);
			
			startActivity(in);
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
}
