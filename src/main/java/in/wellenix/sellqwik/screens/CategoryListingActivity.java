/*
 * Shows one category's subcategories in a grid or list, with an optional auto-advancing slider of
 * products from that category's "New Products" child above them. onCreate either binds the
 * subcategories passed in the intent, when the stored copy of this category is recent enough, or
 * calls refreshCalled, which binds an adapter over categoryItems and starts RetrieveCategoryREST
 * to refill it. initTop feeds the slider from stored products or from RetrieveProducts, and both
 * routes end in populateData, setupJazziness and a Timer that drives RemindTask. The content
 * provider holds the stored categories and products, and onResume reads cart and favourite counts
 * from it for the menu badges.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.CategoryListArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.PopulateData;
import in.wellenix.sellqwik.view.GifMovieView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CategoryListingActivity extends BaseActivity implements
		DialogClickListener{

	String TAG = CategoryListingActivity.class.getName();
	LinearLayout catdeflayout, linearlayout;
	ListView listView;
	RelativeLayout layoutFilter;
	private JazzyViewPager mJazzy;
	ArrayList topData = new ArrayList();
	MyAdapter topAdapter;
	ProgressDialog progressDialog;
	ViewGroup topContainer;
	PageIndicator mIndicator;
	Timer timer;
	/**
	 * Backs the top slider: MyAdapter's instantiateItem and getCount read this field, not the list
	 * given to its constructor.
	 */
	ArrayList<ProductItem> newitems;

	/**
	 * Filled from the stored rows in initTop, or by Parser.parseAndSaveProducts in
	 * RetrieveProducts.onPostExecute, with the products of new_category_id.
	 */
	ArrayList<ProductItem> items = new ArrayList<ProductItem>();
	TextView txtBrandName, txtCount;
	String name;
	/**
	 * Subcategories from the "subcats" intent extra, bound directly when the stored copy is fresh;
	 * the "New Products" entry is removed from it in onCreate.
	 */
	ArrayList<CategoryItem> catItems;
	/**
	 * Subcategories loaded by RetrieveCategoryREST; refreshCalled binds the adapter to this list
	 * before the download starts, so it fills in place.
	 */
	ArrayList<CategoryItem> categoryItems;
	CategoryListArrayAdapter adapter;
	LinearLayout filter_layout;
	GridView gridView;
 	ProgressDialog dialog;
	SearchView searchView;
	LinearLayout layout ;
	EditText searchbar;
	ImageView searchIcon,search_Icon_category;
	/**
	 * Cart and favourite row counts set in onResume, -1 when the query returns no rows.
	 */
	int count = -1, favcount = -1;
	AutoCompleteTextView categoryfilter;
	GifMovieView gifview;
	LinearLayout progressbar;
	LinearLayout animatedloader;
	/**
	 * Both read from intent extras with default false; downloadsFlag picks the grid or list
	 * layout, and allCategories makes the REST result be reloaded from the store as level 3
	 * categories.
	 */
	Boolean downloadsFlag, allCategories;
	/**
	 * productId of the "New Products" subcategory; stays null when there is none, and then the
	 * slider is never set up.
	 */
	String new_category_id;
	DownloadManager downloadManager;
	/**
	 * Id of the category shown, from the "id" extra; it keys the freshness query, the REST path
	 * and deleteData.
	 */
	String mainId;
	/**
	 * Next slider index for RemindTask, shared across ticks and reset to 0 after it passes the
	 * page count.
	 */
	int page=0;

	/**
	 * The order matters: the layout is chosen first, because later code uses gridView or listView
	 * to match it, and the expiry is computed before the cached-or-refresh choice. When customer
	 * data must be collected first, only CustomerDataCollect is started, and search, adapters and
	 * downloads are not set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryItems = new ArrayList<CategoryItem>();
		downloadsFlag = getIntent().getBooleanExtra("downloadsFlag", false);
		allCategories = getIntent().getBooleanExtra("allCategories", false);
		// Grid layout when SUBCAT_CONTAINER is 1 outside the downloads screen, or when
		// EXPLICIT_GRID_DOWONLOAD is set; otherwise a list. Both layouts use the id
		// product_details, and refreshCalled repeats this same test to know which view is not
		// null.
		if (Constant.SUBCAT_CONTAINER == 1 && !downloadsFlag) {
			setContentView(R.layout.category_details);
			gridView = (GridView) findViewById(R.id.product_details);

		} else if (Constant.EXPLICIT_GRID_DOWONLOAD) {
			setContentView(R.layout.category_details);
			gridView = (GridView) findViewById(R.id.product_details);
		} else {
			setContentView(R.layout.category_details_list);
			listView = (ListView) findViewById(R.id.product_details);
		}
		catdeflayout = (LinearLayout) findViewById(R.id.catdef_layout);
		txtBrandName = (TextView) findViewById(R.id.txt_brand_name);
		txtCount = (TextView) findViewById(R.id.txt_brand_count);
		layoutFilter = (RelativeLayout) findViewById(R.id.layoutFilter);
		if (Constant.ENABLE_LAYOUT_FILTER)
			layoutFilter.setVisibility(View.VISIBLE);
		else
			layoutFilter.setVisibility(View.GONE);
		// May be null when the caller sent no "subcats" extra, which leads to refreshCalled
		// further down.
		catItems = (ArrayList<CategoryItem>) getIntent().getSerializableExtra(
				"subcats");
		// HomeActivity and CatalogActivity send ProductItems flagged isSubCat (the category id in
		// productId, the parent in catId); they are listed as the CategoryItems they stand for.
		for (int i = 0; catItems != null && i < catItems.size(); i++) {
			Object sent = ((ArrayList<?>) catItems).get(i);
			if (sent instanceof ProductItem) {
				ProductItem p = (ProductItem) sent;
				CategoryItem c = new CategoryItem();
				c.isSubCat = true;
				c.id = c.category_id = c.productId = p.productId;
				c.name = p.name;
				c.parentId = p.catId;
				c.imageId = p.imageId;
				catItems.set(i, c);
			}
		}
		mainId = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");

		txtBrandName.setText(name);

		// age of the stored category entry in milliseconds, -1 when unknown
		long expiry=-1;
		long currentTimestamp = System.currentTimeMillis();
		long timestamp=0;
		// With no id or no stored row, expiry stays -1. When several rows match, the last one read
		// sets expiry; e.g. a stored time of 1000 with a current time of 5000 gives 4000.
		if (mainId != null) {
			Cursor cursor = getContentResolver()
					.query(Constant.CATEGORY_CONTENT_URI, null,
							CategoryItem.KEY_CATEGORY_ID + "=?",
							new String[] { mainId }, null);
			Log.d("CatDetails", "expiry category.categoryItem.category_id " + mainId);
			Log.d("CatDetails", "expiry cursor " + cursor);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					timestamp = Long.parseLong(cursor.getString(
							cursor.getColumnIndex(CategoryItem.KEY_TIME)));
					expiry = currentTimestamp - timestamp;
					Log.d("CatDetails", "expiry time " + Long.parseLong(cursor.getString(
							cursor.getColumnIndex(CategoryItem.KEY_TIME))));
					Log.d("CatDetails", "expiry duration " + expiry);
					}
				}
			if (cursor != null)
				cursor.close();
		}
		// Runs only while the iStart preference is false; the rest of the setup happens in the
		// else branch.
		if (Constant.ENABLE_COLLECT_CUSTOMER_DATA_INNER && !Wellenix.getInstance().getPrefs().getiStartBoolean()) {
			Intent intent = new Intent(this,
					CustomerDataCollect.class);
			intent.putExtra("session", Wellenix.getInstance().getSessionId());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
		filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
		categoryfilter = (AutoCompleteTextView) findViewById(R.id.filter_category);
		search_Icon_category = (ImageView) findViewById(R.id.search_Icon_category);
		searchbar = (EditText) findViewById(R.id.search_here);
		searchIcon =  (ImageView) findViewById(R.id.search_Icon);
		// The icon is optional in the layout, so it is null-checked; a non-empty query opens
		// SearchResultsActivity and an empty one shows a toast.
		if(null != searchIcon){
			searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (searchbar != null
							&& searchbar.getText().toString().length() > 0) {
						Intent intent = new Intent(CategoryListingActivity.this,
								SearchResultsActivity.class);
						intent.putExtra("query", searchbar.getText().toString());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Toast.makeText(CategoryListingActivity.this,"your search field is empty...!" , Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		// Same behaviour as the icon, triggered by the keyboard's search action; returning true
		// for that action tells the IME it was consumed, and other actions stay unhandled.
		searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (searchbar != null
							&& searchbar.getText().toString().length() > 0) {
						Intent intent = new Intent(CategoryListingActivity.this,
								SearchResultsActivity.class);
						intent.putExtra("query", searchbar.getText().toString());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} else {
						Toast.makeText(CategoryListingActivity.this,"your search field is empty...!" , Toast.LENGTH_SHORT).show();
					}
					handled = true;
				}
				return handled;
			}
		});
		// Fresh data (expiry below CAT_EXPIRY, including the -1 of a missing row) uses the
		// intent's subcategories when there are any; stale data always refreshes from the server.
		if(expiry < Constant.CAT_EXPIRY) {
			if (catItems != null && catItems.size() > 0) {
				// the "New Products" entry feeds the top slider instead of the list
				for (int i = 0; i < catItems.size(); i++) {
					CategoryItem item = catItems.get(i);
					Log.d("CategoryListingActivity", "CategoryListingActivity getitem Name" + item.name);
					if (item.name.equals("New Products")) {
						Log.d("CategoryListingActivity", "CategoryListingActivity getitem item.productId " + item.productId);
						new_category_id = item.productId;
						Log.d("CategoryListingActivity", "CategoryListingActivity getItem id" + new_category_id);
						// Removing shifts later items down, so the loop breaks right away; only
						// the first "New Products" entry is taken.
						catItems.remove(i);
						break;
					}
				}
				// The slider container is made visible only when that entry existed, before
				// initTop fills it.
				if (new_category_id != null){
					Log.d("CategoryListingActivity", "CategoryListingActivity new_category_id " + new_category_id);
					linearlayout = (LinearLayout) findViewById(R.id.switcherContainer);
					linearlayout.setVisibility(View.VISIBLE);
					initTop();
					Log.d(TAG, "Init method");
				}
				if (catItems != null && catItems.size() > 0)
					catItems.size();
				// Item layout follows the same grid or list test as the content view;
				// det_item_grid_category is used when ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE is
				// set.
				if (Constant.SUBCAT_CONTAINER == 1 && !downloadsFlag) {
					if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE) {
						adapter = new CategoryListArrayAdapter(this, catItems,
								R.layout.det_item_grid_category, name, downloadsFlag);
					} else {
						adapter = new CategoryListArrayAdapter(this, catItems,
								R.layout.det_item_grid, name, downloadsFlag);
					}

					gridView.setAdapter(adapter);

				} else if (Constant.EXPLICIT_GRID_DOWONLOAD) {
					if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE) {
						adapter = new CategoryListArrayAdapter(this, catItems,
								R.layout.det_item_grid_category, name, downloadsFlag);
					} else {
						adapter = new CategoryListArrayAdapter(this, catItems,
								R.layout.det_item_grid, name, downloadsFlag);
					}

					gridView.setAdapter(adapter);
				} else {
					adapter = new CategoryListArrayAdapter(this, catItems,
							R.layout.list_item, name, downloadsFlag);
					listView.setAdapter(adapter);
				}
				// Returning here skips refreshCalled, so fresh intent data causes no network
				// request.
				return;
			}
			// Reached when the data is fresh but the intent carried no subcategories.
			refreshCalled();
		}else{
			refreshCalled();
		}
		}
	}

	/**
	 * Called from onCreate and from the refresh menu action. Without internet it only shows a
	 * toast and leaves the views as they are. Otherwise it detaches the current adapter, binds a
	 * new one over categoryItems, and when ENABLE_REST_API is set starts RetrieveCategoryREST,
	 * which fills that same list and notifies the adapter.
	 */
	public void refreshCalled(){
		if (Wellenix.getInstance().isInternetAvailable()) {
			if (Constant.SUBCAT_CONTAINER == 1 && !downloadsFlag) {
				Log.d(TAG, "SUBCAT_CONTAINER if");
				gridView.setAdapter(null);
			} else if (Constant.EXPLICIT_GRID_DOWONLOAD) {
				Log.d(TAG, "SUBCAT_CONTAINER else if");
				gridView.setAdapter(null);
			} else {
				Log.d(TAG, "SUBCAT_CONTAINER else downloadsFlag " + downloadsFlag);
				listView.setAdapter(null);
			}
			// Layout choice mirrors onCreate; the adapter is bound while categoryItems may still
			// be empty.
			if (Constant.SUBCAT_CONTAINER == 1 && !downloadsFlag) {
				Log.d(TAG, "SUBCAT_CONTAINER if");
				if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE) {
					adapter = new CategoryListArrayAdapter(this, categoryItems,
							R.layout.det_item_grid_category, name, downloadsFlag);
				} else {
					adapter = new CategoryListArrayAdapter(this, categoryItems,
							R.layout.det_item_grid, name, downloadsFlag);
				}

				gridView.setAdapter(adapter);
			} else if (Constant.EXPLICIT_GRID_DOWONLOAD) {
				Log.d(TAG, "SUBCAT_CONTAINER else if");
				if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE) {
					adapter = new CategoryListArrayAdapter(this, categoryItems,
							R.layout.det_item_grid_category, name, downloadsFlag);
				} else {
					adapter = new CategoryListArrayAdapter(this, categoryItems,
							R.layout.det_item_grid, name, downloadsFlag);
				}

				gridView.setAdapter(adapter);
			} else {
				Log.d(TAG, "SUBCAT_CONTAINER else downloadsFlag " + downloadsFlag);
				adapter = new CategoryListArrayAdapter(this, categoryItems,
						R.layout.list_item, name, downloadsFlag);
				listView.setAdapter(adapter);
			}
			if (Constant.ENABLE_REST_API) {
				new RetrieveCategoryREST().execute();
			}
		} else {
			Toast.makeText(CategoryListingActivity.this, "No Internet", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Child ids are read before anything is removed, because deleting the direct children first
	 * would lose the ids needed to remove their own children. Deletion is two levels deep: rows
	 * whose parent is a child of mainId, then the children themselves.
	 */
	public void deleteData() {
		// delete the stored subcategories of this category and their children
		Cursor cursor = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI, null,
				CategoryItem.KEY_PARENTID + "= ?", new String[] { mainId },
				null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				//Delete OLD Categoies
				int del = getContentResolver().delete(
						Constant.CATEGORY_CONTENT_URI,
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { id });
				Log.d(TAG, "Init Inside cursor " + del);
			}
		}
		if (cursor != null)
			cursor.close();
		// Runs even when the query found nothing, so the direct children are always removed.
		getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
				CategoryItem.KEY_PARENTID + "=?",
				new String[] { mainId });
	}
	/**
	 * Uses stored products first. With rows under new_category_id, populateData runs once;
	 * with none, RetrieveProducts downloads them and calls populateData when done. Needs
	 * new_category_id to be set, which onCreate checks before calling.
	 */
	public void initTop() {
		Cursor cursor = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
				ProductItem.KEY_CATID + "=?", new String[]{new_category_id}, null);
		Log.d(TAG , "Init Inside initTop cursor "+ cursor);
		Log.d(TAG , "Init Inside cursor "+ cursor.getCount());
		// The cursor is used without a null check, so the query must return a cursor here.
		if(cursor.getCount() > 0)
			{
				new PopulateData().populateProducts(this, ProductItem.KEY_CATID + "=?",
						new String[]{new_category_id}, null, items);
				populateData();
			} else {
				Log.d(TAG,"Init Inside RetrieveProducts" );
				new RetrieveProducts().execute();
			}
		cursor.close();
	}
	/**
	 * Builds a fresh MyAdapter and installs it with the cube transition; any exception is printed
	 * and swallowed, so the slider simply stays empty.
	 */
	public void populateData() {
		    try	{
				Log.d(TAG,"Init PostExecute -- ");
				newitems = items;
				topAdapter = new MyAdapter(newitems);
				Log.d(TAG,"Init PostExecute -- " + topAdapter );
				setupJazziness(JazzyViewPager.TransitionEffect.CubeOut, topAdapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}

	/**
	 * Safe to call from a background thread: RetrieveProducts.doInBackground calls it, and the
	 * dialog is built inside runOnUiThread. message must be a string resource id.
	 * isDialogDisplayed is true while the dialog is open and goes back to false after OK, which
	 * also calls okClicked.
	 */
	public void showError(final int message) {
		try {
			runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(CategoryListingActivity.this,
									android.R.style.Theme_Dialog));
					LinearLayout layoutInner = new LinearLayout(
							CategoryListingActivity.this);
					layoutInner.setOrientation(LinearLayout.VERTICAL);
					layoutInner.setMinimumHeight(30);
					layoutInner.setMinimumWidth(100);
					TextView tv = new TextView(CategoryListingActivity.this);
					tv.setText(getResources().getString(message));
					tv.setTextSize(20);
					tv.setTextColor(getResources().getColor(R.color.actionbar_text));
					tv.setPadding(5, 5, 5, 5);
					layoutInner.addView(tv);
					builder.setView(layoutInner);
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									okClicked();
									isDialogDisplayed = false;
								}
							});
					builder.setOnCancelListener(CLEAR_DIALOG_FLAG);
					// A dialog is not shown on an activity that is finishing, since its window may
					// already be going away.
					if (!CategoryListingActivity.this.isFinishing()) {
						builder.show();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs again on every supportInvalidateOptionsMenu call from onResume, which is how the badges
	 * follow cart and favourite changes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menudef, menu);

		MenuItem refresh = menu.findItem(R.id.action_refresh);
		if (Constant.ENABLE_REST_API) {
			refresh.setVisible(true);
		} else {
			refresh.setVisible(false);
		}
		// Badges read the static Wellenix counts; a value of -1 means no badge is drawn.
		if (Wellenix.count != -1) {
			// Badge Count
			Utils.setBadgeCount(
					this,
					(LayerDrawable) menu.findItem(R.id.action_cart).getIcon(),
					Wellenix.count);
		}
		if (Wellenix.favcount != -1) {
			Utils.setBadgeCount(this,
					(LayerDrawable) menu.findItem(R.id.action_favorite)
							.getIcon(), Wellenix.favcount);
		}
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchView.SearchAutoComplete searchTextView = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		// SEARCHVIEW_COLOR 0 selects black query text, any other value white.
		if (Constant.SEARCHVIEW_COLOR == 0) {
			searchTextView.setTextColor(Color.BLACK);
		} else {
			searchTextView.setTextColor(Color.WHITE);
		}
		ImageView searchClose = (ImageView) searchView
				.findViewById(R.id.search_button);
		searchClose.setImageResource(R.drawable.ic_action_search);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		// Submitting opens SearchResultsActivity with the query; returning false lets the
		// SearchView also run its default submit handling.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				Intent intent = new Intent(CategoryListingActivity.this,
						SearchResultsActivity.class);
				intent.putExtra("query", query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		MenuItem itemCartHome = menu.findItem(R.id.action_cart);
		// With ENABLE_STOREVIEW set, the cart icon is shown only when the storeView preference
		// equals "5", ignoring case; without the flag it keeps its visibility from the menu file.
		if (Constant.ENABLE_STOREVIEW) {
			if (Wellenix.getInstance().getPrefs().getstoreView() != null
					&& Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
			itemCartHome.setVisible(true);
			}else
				itemCartHome.setVisible(false);

		}
		return true;
	}

	/**
	 * Every branch breaks and falls through to the superclass, so this method returns whatever the
	 * superclass returns, even for handled items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_adSearch:
			if (Constant.ENABLE_DYNAMIC_SEARCH) {
				Intent intent = new Intent(CategoryListingActivity.this,
						DynamicAdvancedSearch.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(CategoryListingActivity.this,
						AdvancedSearchFilter.class);
				startActivity(intent);
			}
			break;

		case R.id.action_favorite:
			Wellenix.openFavorites();
			break;
		case R.id.action_cart:
			Wellenix.getInstance().manageOrder(this);
			break;

		case R.id.action_refresh:
			// Checks connectivity before refreshCalled, which checks again with
			// isInternetAvailable and shows the No Internet toast itself.
			if (Wellenix.getInstance().isConnectingToInternet()) {
				refreshCalled();
			}
			break;
		case R.id.action_clearcust:
			clearCustomer();
			break;
		case R.id.action_enquiry:
			Intent intent = new Intent(this, EnquiryInputActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the system search with an app data bundle holding the key "query", and always reports
	 * the request as handled.
	 */
	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		appData.putString("query", "query");
		startSearch(null, false, appData, false);
		return true;
	}

	/**
	 * Clears the stored favourite user through the preferences and confirms with a long toast.
	 */
	public void clearCustomer() {
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(CategoryListingActivity.this, "Customer info reset",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Recounts on every resume so the badges reflect changes made on other screens. The cart count
	 * uses the selected-orders table when ENABLE_ORDER_QUICK_CART is set and the full order table
	 * otherwise.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Cursor cursor2 = null;
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			cursor2 = getContentResolver().query(Constant.ORDER_SELECTED_URI,
					null, null, null, null);
		} else {
			cursor2 = getContentResolver().query(Constant.ORDER_CONTENT_URI,
					null, null, null, null);
		}
		if (cursor2 != null && cursor2.getCount() > 0) {
			count = cursor2.getCount();
		} else {
			count = -1;
		}
		if (cursor2 != null)
			cursor2.close();
		// Favourites are product rows whose KEY_CATID column holds the CategoryItem.KEY_FAV value;
		// only KEY_USER is fetched, because only the row count is used.
		Cursor cursor1 = getContentResolver()
				.query(Constant.FAVPRODUCT_CONTENT_URI,
						new String[] { ProductItem.KEY_USER },
						ProductItem.KEY_CATID + "=?",
						new String[] { CategoryItem.KEY_FAV }, null);
		if (cursor1 != null && cursor1.getCount() > 0) {
			favcount = cursor1.getCount();
		} else {
			favcount = -1;
		}
		if (cursor1 != null)
			cursor1.close();
		supportInvalidateOptionsMenu();
	}

	/**
	 * Opens CategoryDetailsActivity without extras; the view argument lets a layout onClick
	 * attribute call it.
	 */
	public void viewAll(View view) {
		Intent intent = new Intent(CategoryListingActivity.this,
				CategoryDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	/**
	 * Binds the pager and the circle indicator to the adapter and then starts auto-advance every 4
	 * seconds. Each call makes a new Timer through pageSwitcher.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		mJazzy.setAdapter(adapter);
		mJazzy.setPageMargin(30);

		mIndicator = null;
			mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		pageSwitcher(4);
	}

	/**
	 * seconds is turned into milliseconds, so 4 gives a 4000 ms period; the first tick runs right
	 * away because the delay is 0.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
	}

	/**
	 * Runs on the Timer's background thread, so the page change is posted to the UI thread. It
	 * reads topAdapter and mJazzy, so it must only be scheduled after setupJazziness has set both.
	 */
	class RemindTask extends TimerTask {

		@Override
		public void run() {

			runOnUiThread(new Runnable() {
				public void run() {
					PagerAdapter adapter = null;
						adapter = topAdapter != null ? topAdapter
								: topAdapter;

					// Shows page and then increments it. With 3 pages the indices are 0, 1, 2 and
					// 3 (the pager keeps an out-of-range index on its last page), and then 4 > 3
					// resets to 0.
					if (page > adapter.getCount()) {
						page = 0;
						mJazzy.setCurrentItem(page);
					} else {
						mJazzy.setCurrentItem(page++);
					}
				}
			});

		}
	}

	/**
	 * Downloads the products of new_category_id for the slider when none are stored. The loader
	 * views are looked up here, and onPostExecute hides them again.
	 */
	class RetrieveProducts extends AsyncTask<String, Void, SoapObject> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			gifview = (GifMovieView) findViewById(R.id.gifview);
			progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
			animatedloader = (LinearLayout) findViewById(R.id.linear_gifview);

			Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER );
			// ENABLE_ANIMATED_LOADER picks the GIF loader over the plain progress bar; the other
			// one is hidden.
			if(Constant.ENABLE_ANIMATED_LOADER)
			{
				Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER );
				Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute progressbar  " +progressbar.getVisibility());

				gifview.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}else{
				progressbar.setVisibility(View.VISIBLE);
				animatedloader.setVisibility(View.GONE);
				Log.d("onCreate", "saveOrderList onPreExecute Constant.ENABLE_ANIMATED_LOADER  " + Constant.ENABLE_ANIMATED_LOADER );
				Log.d("onCreate", "saveOrderList onPreExecute gifview  " + gifview.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute animatedloader  " + animatedloader.getVisibility());
				Log.d("onCreate", "saveOrderList onPreExecute progressbar  " +progressbar.getVisibility());
			}
		}

		/**
		 * Returns the SOAP response for assigned products, or null after showing an error dialog
		 * when any call fails. The session is reused until the time since the last login exceeds
		 * SESSION_EXPIRY.
		 */
		@Override
		protected SoapObject doInBackground(String... params) {

			ArrayList<CategoryItem> catItems = new ArrayList<CategoryItem>();
			try {
				Log.d("RetrieveMainCategoryTask", "doInBackground ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;

				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				String sessionId;
				long synclast = 0l;
				synclast = Wellenix.getInstance().getLastLogin();
				// log in again only when the stored session has expired
				if (Wellenix.getInstance().compareTime(synclast,
						System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
					// A new login stores both the returned session id and the login time, so later
					// tasks can reuse the session.
					SoapObject request = new SoapObject(
							"urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					request.addProperty("Content-Type", "application/xml");
					Log.d("RetrieveMainCategoryTask", "request " + request.getName());
					envelope.setOutputSoapObject(request);

					HttpTransportSE httpTransport = new HttpTransportSE(
							Constant.URL);
					httpTransport.debug = true;
					httpTransport.call("", envelope);
					Object response = envelope.getResponse();
					Log.d("RetrieveMainCategoryTask", "result received");
					Log.d("RetrieveMainCategoryTask -- sessionId",
							"result id received");
					sessionId = response.toString();
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(
							System.currentTimeMillis());
				} else {
					sessionId = Wellenix.getInstance().getSessionId();

				}
				// START_TIME and END_TIME are static fields on Constant used only for timing logs;
				// other tasks write them too.
				Constant.START_TIME  = System.currentTimeMillis();
				SoapObject request = new SoapObject(
						"urn:Magento", "catalogCategoryAssignedProducts");
				Log.d("RetrieveProductTask", "result request catdetails "
						+ request);

				Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + new_category_id);
				request.addProperty("sessionId", sessionId);
				// The customer group id from preferences goes into the request along with the
				// category and session.
				request.addProperty("categoryId", new_category_id);
				request.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(Constant.URL);
				httpTransport.debug = true;
				httpTransport.call("", envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				Constant.END_TIME = System.currentTimeMillis();
				long timerequired = Constant.END_TIME - Constant.START_TIME;

				Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + timerequired );
				// The raw response is written to a file named after the category id, e.g. "42.txt"
				// for id 42.
				Wellenix.getInstance().writeSoapToFile(response,
						new_category_id + ".txt");
				Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + response.toString());
				Log.e("DEVUSER -- ProductTask -- ", response.toString());

				Constant.START_TIME  = System.currentTimeMillis();

				Constant.END_TIME = System.currentTimeMillis();
				timerequired = Constant.END_TIME - Constant.START_TIME;

				Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts display time  -- " + timerequired );

				return response;
			} catch (SoapFault ee) {
				ee.printStackTrace();
				showError(R.string.unknown_error);
			} catch (Exception e) {
				e.printStackTrace();
				showError(R.string.unknown_error);
			}

			return null;
		}

		/**
		 * Runs on the UI thread; the loaders are hidden whether or not the request succeeded, and
		 * nothing more happens on null.
		 */
		@Override
		protected void onPostExecute(SoapObject response) {
			super.onPostExecute(response);
			progressbar.setVisibility(View.GONE);
			animatedloader.setVisibility(View.GONE);
			if (response != null) {
				adapter.notifyDataSetChanged();
				Parser.parseAndSaveProducts(CategoryListingActivity.this,
						response, new_category_id,
						items, null, false, false);
				// Products must be parsed and saved before populateData builds the slider from
				// them.
				populateData();
			}
		}
	}

	// pages of the top slider
	private class MyAdapter extends PagerAdapter {

		/**
		 * Kept from the constructor, but pages and count come from the activity's newitems.
		 */
		ArrayList<ProductItem> array_top = null;
		private LayoutInflater mInflater;

		public ImageLoader imageLoader;
		public TiltImageLoader tiltImageLoader;
		Typeface face;
		/**
		 * Creates the image loaders and loads the asset font once per adapter rather than once per
		 * page.
		 */
		public MyAdapter(ArrayList<ProductItem> array_top) {
			Log.d(TAG,"Home MyAdapter top " );
			this.array_top = array_top;
			mInflater = getLayoutInflater();
			imageLoader = new ImageLoader(CategoryListingActivity.this);
			tiltImageLoader = new TiltImageLoader(CategoryListingActivity.this);
			face = Typeface.createFromAsset(getAssets(),
					"fonts/AllerDisplay.ttf");
			Log.d(TAG,"Home MyAdapter top constructor done " );
		}

		/**
		 * Builds one slider page. The layout rotates with position % 4, so position 5 uses
		 * det_item_hori2. The view is added to the container and registered with the pager.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Log.d(TAG,"Home MyAdapter top instantiateItem " );
			ProductItem item = newitems
					.get(position);
			int id = -1;
			switch (position % 4) {
			case 0:
				id = R.layout.det_item_hori1;
				break;
			case 1:
				id = R.layout.det_item_hori2;
				break;
			case 2:
				id = R.layout.det_item_hori3;
				break;
			case 3:
				id = R.layout.det_item_hori4;
				break;

			}
			View view = mInflater.inflate(id, container, false);
			ViewHolder1 holder;
 			holder = new ViewHolder1();
			Log.d(TAG,"Home MyAdapter top instantiateItem view holder " );
			holder.textView = (TextView) view.findViewById(R.id.text1);
			holder.textView1 = (TextView) view.findViewById(R.id.text2);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.textView.setText(item.name);
			Log.d(TAG,"Home MyAdapter top item.name " + item.name);
			holder.textView.setTypeface(face);
			Log.d(TAG,"Home MyAdapter top face " + face );
			holder.textView1.setText(item.shortDescription);
			Log.d(TAG,"Home MyAdapter top item.shortDescription " + item.shortDescription);
			if (item.imageId != null) {
				imageLoader.DisplayImage(item.imageId, holder.img);

			}
			float density = getResources().getDisplayMetrics().density;

			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Registering the view lets JazzyViewPager animate it and lets destroyItem find it
			// again by position.
			mJazzy.setObjectForPosition(view, position);

			// The tag carries the ProductItem so the click handler can pass it on as the "item"
			// extra.
			view.setTag(item);

			// With DISABLE_TOP_SLIDER_CLICK set, pages get no click listener.
			if (!Constant.DISABLE_TOP_SLIDER_CLICK)
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

							ProductItem item = (ProductItem) v.getTag();
							Intent intent = new Intent(
									CategoryListingActivity.this,
									ProductDetailsActivityWithPager.class);
							intent.putExtra("item", item);
							startActivity(intent);

					}
				});
			topContainer = container;
			return view;
		}
		/**
		 * Count comes from newitems, so that list must not be null once the adapter is attached.
		 */
		@Override
		public int getCount() {
			return newitems.size();
		}

		/**
		 * JazzyViewPager may wrap a page in an OutlineContainer, and then the page object is
		 * compared with the wrapper's first child.
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
				if (view instanceof OutlineContainer) {
					return ((OutlineContainer) view).getChildAt(0) == obj;
				} else {
					return view == obj;
				}

		}

		/**
		 * Removes the view registered for this position rather than obj, matching
		 * setObjectForPosition in instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * A new holder is made for each page and not reused, since a PagerAdapter has no recycled
		 * view to hang it on.
		 */
		protected class ViewHolder1 {
			public Button btnshare;
			public TextView textView, textView1;
			public ImageView img;

		}
	}

		/**
		 * Fetches this category's children as JSON from the REST endpoint. On success it replaces
		 * the stored subcategories and refills categoryItems, which the adapter bound in
		 * refreshCalled shows.
		 */
		class RetrieveCategoryREST extends AsyncTask<String, Void, String> {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressbar = (LinearLayout) findViewById(R.id.linear_proressbar);
				progressbar.setVisibility(View.VISIBLE);
			}

			/**
			 * Any exception leaves result null, which onPostExecute reports as no products.
			 */
			@Override
			protected String doInBackground(String... params) {
				Constant.START_TIME  = System.currentTimeMillis();
				// The path is relative, built from mainId, e.g. "categories/12", and is sent with
				// an empty parameter map.
				String URL_Category = "categories/"+mainId;
				HashMap<String, String> data = new HashMap<String, String>();
				String result = null;
				try {
					downloadManager = new DownloadManager();
					result = downloadManager.requestJSON(URL_Category, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Constant.END_TIME  = System.currentTimeMillis();
				long timerequired = Constant.END_TIME - Constant.START_TIME;
				Log.d(TAG , "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
				Log.d(TAG , "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
				Log.d(TAG , "Timer RetrieveProductsREST response timerequired  -- " + timerequired);
				return result;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				progressbar.setVisibility(View.GONE);
				if (response != null) {
					//Delete Existing Data
					deleteData();
					// Stored children are deleted and categoryItems cleared before parsing, so old
					// and new entries never mix.
					Constant.START_TIME = System.currentTimeMillis();
					categoryItems.clear();

					JSONArray category = null;
					// The parser saves the categories and fills categoryItems; a null return means
					// it found no category array.
					category = JSONParser.parseAndSaveCategories(CategoryListingActivity.this, response, mainId, categoryItems, adapter);
					Constant.END_TIME = System.currentTimeMillis();
					long timerequired = Constant.END_TIME - Constant.START_TIME;
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
					Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timerequired);
					if (category == null && allCategories) {
						Toast.makeText(CategoryListingActivity.this, "No Categories are available",Toast.LENGTH_LONG).show();
					}

					// For all categories, categoryItems is refilled from storage with level 3 rows
					// whose layout is not "slider", in position order.
					if (allCategories) {
						PopulateData p = new PopulateData();
						p.populateCategories(
								CategoryListingActivity.this,
								CategoryItem.KEY_LEVEL + " = ? AND "
										+ CategoryItem.KEY_LAYOUT + " != ?",
								new String[] { "3",
										"slider" },
								CategoryItem.KEY_POSTION + " ASC",
								categoryItems);
						adapter.setItems(categoryItems);
						adapter.notifyDataSetChanged();
					}
					// When category is null and allCategories is set, both toasts appear one after
					// the other.
					if (category == null) {
						Toast.makeText(CategoryListingActivity.this, "No Products in this Category",Toast.LENGTH_LONG).show();
					} else {
						adapter.setItems(categoryItems);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(CategoryListingActivity.this, "No Products in this Category",Toast.LENGTH_LONG).show();
				}

			}
		}


}
