/*
 * Runs the store's home screen: an auto-advancing top pager shows either new products or banner
 * categories, and a sectioned list or grid below shows the other categories, all read from the
 * local content-provider tables. onCreate picks a layout and sizes the banner, then onCreateNext
 * uses the cached categories and two stored timestamps to choose one of three paths: render from
 * cache through init, download products through loadData1, or log in and fetch the whole category
 * tree through RetrieveLoginTask and RetrieveMainCategoryTask1. The AsyncTasks make the SOAP calls
 * login, catalogCategoryTree and catalogCategoryAssignedProducts, then pass control back to
 * initTop and initBottom on the UI thread. Those methods start cursor loaders, and onLoadFinished
 * fills the shared topData list and the parallel AUTHORS and BOOKS arrays. Every error dialog's OK
 * button finishes the activity.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.BookCaseArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velosmobile.utils.SectionableAdapter;

/**
 * Acts as the loader callback for three loader ids (top products, top banner categories, bottom
 * leaf category). It is also the DialogClickListener whose okClicked closes the screen when an
 * error is acknowledged.
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, DialogClickListener {

	/**
	 * Static, so it is shared by every HomeActivity instance and by MyAlertDialogFragment. It is
	 * true while an error dialog is up, and onStop reads it to finish the activity instead of
	 * leaving that dialog behind.
	 */
	public static boolean isDialogDisplayed;
	private JazzyViewPager mJazzy;

	PagerContainer mContainer;
	PageIndicator mIndicator;
	LinearLayout bannerLayout;
	String TAG = HomeActivity.class.getName();
	DisplayMetrics dm;
	String versionName;
	String sessionId;
	String transactionId;

	/**
	 * Raw list behind both pager adapters. The TOP_PRODUCTS loader fills it with ProductItem and
	 * TOP_CATEGORIES with CategoryItem, and each adapter casts to its own type, so the attached
	 * adapter must match the loader that filled it.
	 */
	ArrayList topData = new ArrayList();
	/**
	 * Replaced by every pageSwitcher call, which cancels the previous Timer first.
	 */
	Timer timer;
	BookCaseArrayAdapter adapter;
	ListView list;
	MyAdapter topAdapter;
	MyCategoryBannerAdapter topBannerCatAdapter;
	ViewGroup topContainer;
	/**
	 * Ids and names of Home's child categories, kept index-aligned. init and initBottom append to
	 * them and then replace them with copies that leave out the New Products and Banner Categories
	 * entries.
	 */
	private ArrayList<String> catIds = new ArrayList<String>();
	private ArrayList<String> catNames = new ArrayList<String>();
	/**
	 * Home children with no child categories of their own, whose products fill the lower sections.
	 * The BOTTOM loader loads the first one and removes it, and onLoadFinished queries the rest
	 * directly.
	 */
	private ArrayList<String> dummyCatIds = new ArrayList<String>();
	private ArrayList<String> dummyCatNames = new ArrayList<String>();
	/**
	 * Home children that have child categories; each becomes a section whose entries are those
	 * child categories.
	 */
	private ArrayList<String> subCatIds = new ArrayList<String>();
	private ArrayList<String> subCatNames = new ArrayList<String>();
	ArrayList<ProductItem> bottomProducts;
	String[] params = null;
	/**
	 * Loader ids handed to initLoader and switched on in onCreateLoader and onLoadFinished; they
	 * must stay distinct.
	 */
	private final int TOP_PRODUCTS = 1;
	private final int TOP_CATEGORIES = 2;
	private final int BOTTOM = 3;
	/**
	 * BOOKS[j] holds the entries of the section whose header is AUTHORS[j]. Both arrays are always
	 * rebuilt together from the same TreeMap, so their lengths and order match.
	 */
	private ProductItem[][] BOOKS;
	ViewSwitcher view1;
	ViewSwitcher view2;
	/**
	 * Static map from section name to its entries. init and initBottom rebuild it, and the BOTTOM
	 * loader adds to it. Because names are the keys, two sections with the same name share one
	 * slot: put in init and initBottom keeps the later list, while onLoadFinished keeps the first
	 * through its containsKey check.
	 */
	static Map<String, ArrayList<ProductItem>> parentCategories;
	String[] AUTHORS;
	Boolean status = true;
	int count = -1;
	int favcount = -1;
	int notifycount = -1;
	ProgressDialog progressDialog;
	SearchView searchView;
	/**
	 * Ids already added to topData. A repeated delivery of the same loader cursor therefore adds
	 * no duplicate pages; onCreateNext creates it before any loader starts.
	 */
	ArrayList<String> inserted;
	/**
	 * Category id of the Home child named New Products. It is matched ignoring case in
	 * onCreateNext and exactly in init and initBottom. When set, it takes precedence over
	 * bannerCatId for the top pager.
	 */
	String newProductId;
	/**
	 * Category id of the Home child named Banner Categories. The top pager shows its children when
	 * there is no New Products category.
	 */
	String bannerCatId;
	GridView grid;
	/**
	 * Id of the first category named Home, the root whose children define every section on this
	 * screen. Only onCreateNext sets it.
	 */
	String categoryIDForHome;
	String responseData;
	String responseDataDirect;
	String img_size;

	public HomeActivity() {
	}

	/**
	 * The content layout comes from Constant.HOME_ITEM_CONTAINER: 0 and 2 use activity_main, 1
	 * uses activity_main_backup, and any other value uses the no-scroll grid layout. Each later
	 * adapter setup uses the same mode to choose a ListView or GridView for the same view id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bottomProducts = new ArrayList<ProductItem>();
		if (Constant.HOME_ITEM_CONTAINER == 0) {
			Log.d(TAG, "onCreate HomeActivity activity_main ");
			setContentView(R.layout.activity_main);
		} else if (Constant.HOME_ITEM_CONTAINER == 1) {
			Log.d(TAG, "onCreate HomeActivity activity_main_backup ");
			setContentView(R.layout.activity_main_backup);
		} else if (Constant.HOME_ITEM_CONTAINER == 2) {
			Log.d(TAG, "onCreate HomeActivity activity_main_backup ");
			setContentView(R.layout.activity_main);
		} else {
			setContentView(R.layout.activity_main_with_no_scroll_gridview);
		}
		// A null session extra later sends onCreateNext through a fresh login before anything is
		// downloaded.
		sessionId = getIntent().getStringExtra("session");
		Log.d(TAG, "onCreate HomeActivity sessionId " + sessionId);

		ImageView bannerStatic = (ImageView) findViewById(R.id.bannerStatic);
		bannerLayout = (LinearLayout) findViewById(R.id.banner_container);
		// Stretches the banner to the screen height below the action bar. The status bar is
		// estimated as 25 dp rounded up. For example, on a 1920 px tall display with density 3 and
		// a 168 px action bar, the status bar is ceil(75) = 75 px and the banner gets 1920 - 243 =
		// 1677 px.
		if (Constant.POTRAIT_BANNER_DISPLAY) {
			ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
			TypedValue tv = new TypedValue();

			// Resolves the theme's actionBarSize attribute to a dimension resource so its pixel
			// size can be read on the next line.
			getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
			
			int bar = getResources().getDimensionPixelSize(tv.resourceId);
			
			int statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
			Log.d(TAG, "onCreate HomeActivity bar " + bar);
			int ht = getWindow().getWindowManager().getDefaultDisplay()
					.getHeight();
			Log.d(TAG, "onCreate HomeActivity statusBarHeight " + statusBarHeight);

			Display display = getWindow().getWindowManager()
					.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight() - (bar + statusBarHeight);
			Log.d(TAG, "onCreate HomeActivity width " + width);
			Log.d(TAG, "onCreate HomeActivity height " + height);
			lp.height = height;
			lp.width = width;
			bannerLayout.setLayoutParams(lp);
		}
		onCreateNext();
	}

	/**
	 * Chooses where the screen's data comes from. With a cached Home category, it classifies
	 * Home's children, applies the two cache timestamps, and then renders from cache or downloads.
	 * Without one, it shows an empty section list and fetches the category tree; that task then
	 * restarts this activity.
	 */
	private void onCreateNext() {
		// Only the first Home row by position is used; its children drive everything below.
		Cursor c = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI,
				null,
				CategoryItem.KEY_NAME + "=?",
				new String[] { "Home" },
				CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "onCreate HomeActivity c " + c.getCount());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			categoryIDForHome = c.getString(c
					.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			Log.d(TAG, "onCreate HomeActivity categoryIDForHome "
					+ categoryIDForHome);
			view1 = (ViewSwitcher) findViewById(R.id.switcher1);
			view2 = (ViewSwitcher) findViewById(R.id.switcher2);
			// Home's children ordered by name. The loop sorts them into regular sections and the
			// two special categories.
			c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					null,
					CategoryItem.KEY_PARENTID + " =?",
					new String[] { categoryIDForHome },
					CategoryItem.KEY_NAME + " ASC");

			Log.d(TAG, "loadData1 HomeActivity c " + c);
			Log.d(TAG, "loadData1 HomeActivity c " + c.getCount());

			// without a "New Products" category this stays the cursor of the home child categories
			Cursor product = c;
			ArrayList<String> ids = new ArrayList<String>();
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					String ide = c.getString(c
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					Log.d(TAG, "retB loaddata1 id " + ide);
					String n = c.getString(c
							.getColumnIndex(CategoryItem.KEY_NAME));
					Log.d(TAG, "retB loaddata1 name " + n);

					// Names are compared ignoring case. A child named neither New Products nor
					// Banner Categories counts as a regular section.
					if (n != null && !n.equalsIgnoreCase("New Products")
							&& n != null && !n.equalsIgnoreCase("Banner Categories")) {
						Log.d(TAG, "retB loaddata1 adding to ids " + ide);
						ids.add(ide);
					} else {
						if (n.equalsIgnoreCase("New Products")) {
							newProductId = ide;
							Log.d(TAG, "retB loaddata1 adding to newProductId "
									+ newProductId);
						} else if (n.equalsIgnoreCase("Banner Categories")) {
							bannerCatId = ide;
							Log.d(TAG, "retB loaddata1 bannerCatId-- " + bannerCatId);
						}
					}
				}
			}

			// duration1 is the time in milliseconds since the product download stamp, and
			// duration2 the time since the category stamp. If reading the preferences throws, both
			// stay -1, which counts as within any expiry above -1.
			long bannerTime = System.currentTimeMillis();
			long duration1 = -1;
			long duration2 = -1;
			try {
				duration1 = bannerTime
						- Wellenix.getInstance().getPrefs()
								.getHomeDownloadCat();
				duration2 = bannerTime - Wellenix.getInstance().getPrefs().getHomeCat();
				Log.d(TAG, "onCreate HomeActivity bannerTest  " + "duration1 " +
						duration1);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest  " + "duration2 "
								+ duration2);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest  " + "current "
								+ bannerTime);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest  "
								+ "Constant.BANNER_EXPIRY "
								+ Constant.BANNER_EXPIRY);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest  "
								+ "Constant.CAT_EXPIRY " + Constant.CAT_EXPIRY);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest "
								+ "Wellenix.getInstance().getPrefs().getHomeDownloadCat() "
								+ Wellenix.getInstance().getPrefs()
										.getHomeDownloadCat());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Within BANNER_EXPIRY ms of the last download stamp, the cached products of the New
			// Products category are deleted. When that category exists, the count check further
			// down then sees no rows and takes the download branch.
			if (duration1 < Constant.BANNER_EXPIRY && newProductId != null) {
				int k = getContentResolver().delete(
						Constant.PRODUCT_CONTENT_URI,
						ProductItem.KEY_CATID + " =?",
						new String[] { newProductId });
				Log.d(TAG, "onCreate HomeActivity cursor product k " + k);
			}
			// With New Products present, its cached products decide between rendering and
			// downloading. Without it, the category stamp decides: within CAT_EXPIRY and online, the
			// stamp is renewed and refreshCalled wipes and refetches everything; otherwise loadData1
			// downloads the sections. In both cases the check below still runs, on the
			// child-category cursor.
			if (newProductId != null) {
				product = getContentResolver().query(
						Constant.PRODUCT_CONTENT_URI,
						null,
						ProductItem.KEY_CATID + " =?",
						new String[] { newProductId },
						Constant.getProductSortingOrder());
				Log.d(TAG, "onCreate HomeActivity cursor product " + product);
				Log.d(TAG, "onCreate HomeActivity cursor product count"
						+ product.getCount());
			} else {
				if (duration2 < Constant.CAT_EXPIRY
						&& Wellenix.getInstance().isConnectingToInternet()) {
					Log.d(TAG, "Home bannerTest else if refresh   ");
					Wellenix.getInstance().getPrefs()
							.setHomeCat(System.currentTimeMillis());
					refreshCalled();
				} else {
					Log.d(TAG, "Home bannerTest calling else loadData1  ");
					loadData1();
				}
			}
			// Created here, before init can start a loader whose onLoadFinished reads it.
			inserted = new ArrayList<String>();
			// Cached data is available: init builds the sections and starts the loaders, and both
			// ViewSwitchers move to their second child.
			if (product != null && product.getCount() > 0) {
				Log.d(TAG, "onCreate bannerTest HomeActivity init method");
				init();
				Log.d(TAG, "onCreate HomeActivity setDisplayedChild ");
				view1.setDisplayedChild(1);
				view2.setDisplayedChild(1);
			} else {
				// No cached rows. With a session from the intent, both stamps are set to now and
				// loadData1 downloads. Without one, RetrieveLoginTask is tagged oncreate, so after
				// logging in it goes on with loadData1.
				if(sessionId != null) {
					Log.d(TAG, "onCreate bannerTest HomeActivity loadData1 calling ");
					Wellenix.getInstance().getPrefs().setHomeDownloadCat(System.currentTimeMillis());
					Wellenix.getInstance().getPrefs().setHomeCat(System.currentTimeMillis());
					loadData1();
				} else if (sessionId == null) {
					if (Wellenix.getInstance().isConnectingToInternet()) {
						Log.d(TAG, "onCreate HomeActivity bannerTest session null ");
						new RetrieveLoginTask().execute("oncreate");
					} else {
						showError(R.string.no_internet);
					}
				}
			}
		} else {
			// No Home category is cached yet. An empty section adapter is attached for the
			// configured container mode, and RetrieveMainCategoryTask1 downloads the category
			// tree. Its onPostExecute starts a new HomeActivity and finishes this one, so onCreate
			// runs again against the filled tables.
			if (Constant.HOME_ITEM_CONTAINER == 0) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				list = (ListView) findViewById(R.id.sectionedGrid_list);
				list.setAdapter(adapter);
				list.setDividerHeight(0);
			} else if (Constant.HOME_ITEM_CONTAINER == 1) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else if (Constant.HOME_ITEM_CONTAINER == 2) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
			Log.d(TAG, "onCreate HomeActivity RetrieveLoginTask calling");
			new RetrieveMainCategoryTask1().execute();
		}		
		Log.d(TAG, "onCreate HomeActivity after RetrieveLoginTask ");
	}

	/**
	 * Opens the analytics session that onStop closes. The two login timestamps read here are only
	 * logged.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart sessionId " + sessionId);
		FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);
		FlurryAgent.logEvent("Home screen launched ");
		long loginInTime = Wellenix.getInstance().getPrefs().getLoginInTime();
		Log.d(TAG, "onStart LoginInTime " + loginInTime);
		long lastLogin = Wellenix.getInstance().getLastLogin();
		Log.d(TAG, "onStart lastLogin " + lastLogin);

	}

	/**
	 * Android calls this instead of recreating the activity only for changes its manifest entry
	 * declares it handles; the loaded pager data then stays. Both top adapters, when present, are
	 * told to refresh before the change is passed on.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "Home onConfigurationChanged ");
		if( topBannerCatAdapter != null) {
			Log.d(TAG, "Top banner not null " + topBannerCatAdapter);
			topBannerCatAdapter.notifyDataSetChanged();
		}
		if( topAdapter != null) {
			Log.d(TAG, "Top banner topadapter " + topAdapter);
			topAdapter.notifyDataSetChanged();
		}
		Log.d(TAG, "Top banner onConfigurationChanged " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Leaving the screen while an error dialog is up is treated like pressing OK: okClicked
	 * finishes the activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isDialogDisplayed) {
			isDialogDisplayed = false;
			okClicked();
		}
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Drops the saved favourite-user record, the same reset clearCustomer does with a toast.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
	}

	/**
	 * Recounts cart, favourite and notification rows on every resume into the static Wellenix
	 * counters, using -1 rather than 0 for an empty table. onCreateOptionsMenu draws a badge only
	 * when a counter is not -1, and the cart action treats anything not above 0 as empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Wellenix.getInstance().updateCounts();
		supportInvalidateOptionsMenu();

		Cursor c;
		// With the quick cart enabled, the cart badge counts selected-order rows instead of all
		// order rows.
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			c = getContentResolver().query
					(Constant.ORDER_SELECTED_URI, null, null, null, null);
		} else {
			c = getContentResolver().query
					(Constant.ORDER_CONTENT_URI, null, null, null, null);
		}

		if (c != null && c.getCount() > 0) {
			Wellenix.count = c.getCount();
		} else {
			Wellenix.count = -1;
		}
		if (c != null) {
			c.close();
		}

		// Favourites are the rows whose catId equals CategoryItem.KEY_FAV. Only the user column is
		// projected because only the row count is used.
		Cursor fav = getContentResolver().query(
				Constant.FAVPRODUCT_CONTENT_URI,
				new String[] { ProductItem.KEY_USER },
				ProductItem.KEY_CATID + "=?",
				new String[] { CategoryItem.KEY_FAV }, null);
		if (fav != null && fav.getCount() > 0) {
			Wellenix.favcount = fav.getCount();
		} else {
			Wellenix.favcount = -1;
		}
		if (fav != null) {
			fav.close();
		}

		Cursor notifyCursor = getContentResolver().query(
				Constant.NOTIFICATION_CONTENT_URI,
				new String[] { NotificationItem.KEY_TYPE_MSG }, null, null,
				null);
		Log.d(TAG, " Notification crows count "
				+ notifyCursor.getColumnCount());
		if (notifyCursor != null && notifyCursor.getCount() > 0) {
			Wellenix.notifycount = notifyCursor.getCount();
		} else {
			Wellenix.notifycount = -1;
		}
		if (notifyCursor != null) {
			notifyCursor.close();
		}

	}

	/**
	 * Builds the screen from cached data. Home's children, in position order, are split into the
	 * two special ids, sections with child categories (subCatIds) and leaf categories
	 * (dummyCatIds). Each section maps to its child categories as ProductItems flagged isSubCat.
	 * The top pager gets a product or banner loader, and leaf categories go through the BOTTOM
	 * loader; with no leaf categories, AUTHORS and BOOKS are built here. Any exception is only
	 * logged and leaves the screen partly built.
	 */
	public void init() {
		try {
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					new String[] { CategoryItem.KEY_NAME,
							CategoryItem.KEY_CATEGORY_ID },
					CategoryItem.KEY_PARENTID + "=?", new String[] { categoryIDForHome },
					CategoryItem.KEY_POSTION + " ASC");
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					catIds.add(c.getString(c
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
					Log.d(TAG, "Top banner catIds " + catIds);
					catNames.add(c.getString(c
							.getColumnIndex(CategoryItem.KEY_NAME)));
					Log.d(TAG, "Top banner catNames " + catNames);
				}
				// Working copies. The two special entries are removed from them, and catIds and
				// catNames are then replaced by the filtered copies.
				dummyCatIds = new ArrayList<String>(catIds);
				dummyCatNames = new ArrayList<String>(catNames);
				int index = catNames.indexOf(new String("New Products"));
				if (index != -1) {
					newProductId = dummyCatIds.get(index);
					dummyCatIds.remove(index);
					dummyCatNames.remove(index);
				}
				index = catNames.indexOf(new String("Banner Categories"));
				Log.d(TAG,"Top banner index " + index);
				if (index != -1) {
					bannerCatId = dummyCatIds.get(index);
					Log.d(TAG, "Top banner index bannerCatId " + bannerCatId);
					Log.d(TAG, "Top banner index bannerCatId removing " + bannerCatId);
					dummyCatIds.remove(index);
					dummyCatNames.remove(index);
				}

				catIds = new ArrayList<String>(dummyCatIds);
				catNames = new ArrayList<String>(dummyCatNames);

				// Moves every category that has child categories from the dummy lists to the
				// subCat lists, leaving only leaf categories in dummyCatIds. For example, children
				// A, B and C where only B has children give subCatIds [B] and dummyCatIds [A, C].
				// Removal is by value, so the first equal entry goes.
				for (int i = 0; i < catIds.size(); i++) {
					Cursor c1 = getContentResolver().query(
							Constant.CATEGORY_CONTENT_URI,
							new String[] { CategoryItem.KEY_NAME,
									CategoryItem.KEY_CATEGORY_ID },
							CategoryItem.KEY_PARENTID + "=?",
							new String[] { catIds.get(i) },
							CategoryItem.KEY_POSTION + " ASC");
					if (c1 != null && c1.getCount() > 0) {
						subCatIds.add(catIds.get(i));
						subCatNames.add(catNames.get(i));
						dummyCatIds.remove(new String(catIds.get(i)));
						dummyCatNames.remove(new String(catNames.get(i)));
					}
				}
			}
			Log.d(TAG, "Top banner newProductId " + newProductId);
			Log.d(TAG, "Top banner bannerCatId " + bannerCatId);
			// New Products wins over Banner Categories when both exist; with neither, no pager
			// adapter is attached and no top loader starts.
			if (newProductId != null && newProductId.length() > 0) {
				topAdapter = new MyAdapter();
				setupJazziness(JazzyViewPager.TransitionEffect.Accordion, topAdapter);
			} else if (bannerCatId != null && bannerCatId.length() > 0) {
				topBannerCatAdapter = new MyCategoryBannerAdapter();
				setupJazziness(JazzyViewPager.TransitionEffect.Accordion,
						topBannerCatAdapter);
			}

			// A section's entries are its child categories, flagged isSubCat so a click drills
			// into them instead of opening a product page.
			parentCategories = new HashMap<String, ArrayList<ProductItem>>();
			for (int i = 0; i < subCatIds.size(); i++) {
				Cursor product = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { subCatIds.get(i) },
						CategoryItem.KEY_POSTION + " ASC");
				ArrayList<ProductItem> items = new ArrayList<ProductItem>();
				
				if (product != null) {
					while (product.moveToNext()) {
						ProductItem item = new ProductItem();
						item.isSubCat = true;
						item.productId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						item.name = product.getString(product
								.getColumnIndex(CategoryItem.KEY_NAME));
						item.catId = product
								.getString(product
										.getColumnIndex(CategoryItem.KEY_PARENTID));
						item.imageId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						items.add(item);
					}
				}
				parentCategories.put(subCatNames.get(i), items);
			}
			if (newProductId != null && newProductId.length() > 0) {
				getSupportLoaderManager().initLoader(TOP_PRODUCTS, null, this);
			} else if (bannerCatId != null && bannerCatId.length() > 0) {
				getSupportLoaderManager().initLoader(TOP_CATEGORIES, null,
						this);
			}

			// Leaf categories need product rows, so they go through the BOTTOM loader, whose
			// onLoadFinished builds AUTHORS and BOOKS. Without leaf categories the sections are
			// final here. The TreeMap orders headers by String comparison, which is
			// case-sensitive: Books sorts before apps because uppercase letters come first.
			if(dummyCatIds.size() > 0) {
				getSupportLoaderManager().initLoader(BOTTOM, null, this);
			} else {
				Map<String, ArrayList<ProductItem>> parentCats;
				parentCats = new TreeMap<String, ArrayList<ProductItem>>(
						parentCategories);
				AUTHORS = new String[parentCats.size()];
				BOOKS = new ProductItem[parentCats.size()][];
				int i = 0;
				for (String s : parentCats.keySet()) {
					AUTHORS[i] = s;
					i++;
				}
				for (int j = 0; j < parentCats.size(); j++) {
					ArrayList<ProductItem> itms = parentCats.get(AUTHORS[j]);
					// mx equals the list size, so every child category is kept. Sections built in
					// onLoadFinished are capped at Constant.NUM_OF_COLUMNS instead.
					int mx = Math.min(itms.size(), itms.size());
					BOOKS[j] = new ProductItem[mx];
					for (int k = 0; k < mx; k++) {
						BOOKS[j][k] = itms.get(k);
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "exception " + e);
		}
	}

	/**
	 * Attaches the top pager once its data is cached. New Products wins, as in init. In banner
	 * mode, without New Products, bannerCatId is re-read from the first category named Banner
	 * Categories and the pager uses the Accordion effect and the TOP_CATEGORIES loader. Otherwise
	 * newProductId is re-read from the category named New Products, with CubeOut and TOP_PRODUCTS.
	 * initLoader reuses an existing loader with the same id, so a repeat call redelivers old
	 * results instead of querying with a new id.
	 */
	public void initTop() {
		Log.d(TAG, "Home banner initTop ");
		if (newProductId == null && bannerCatId != null && bannerCatId.length() > 0) {
			view1.setDisplayedChild(1);
			Log.d(TAG, "Home banner initTop bannerCatId  " + bannerCatId);
			topBannerCatAdapter = new MyCategoryBannerAdapter();
			Cursor banner = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					new String[] { CategoryItem.KEY_NAME,
							CategoryItem.KEY_CATEGORY_ID },
					CategoryItem.KEY_NAME + "=?",
					new String[] { "Banner Categories" },
					CategoryItem.KEY_POSTION + " ASC");
			if (banner != null && banner.getCount() > 0) {
				banner.moveToFirst();
				bannerCatId = banner.getString(banner
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			}
			Log.d(TAG, "Home banner initTop DB bannerCatId  " + bannerCatId);
			setupJazziness(JazzyViewPager.TransitionEffect.Accordion, topBannerCatAdapter);
			getSupportLoaderManager().initLoader(TOP_CATEGORIES, null, this);
		} else {
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					new String[] { CategoryItem.KEY_NAME,
							CategoryItem.KEY_CATEGORY_ID },
					CategoryItem.KEY_NAME + "=?",
					new String[] { "New Products" },
					CategoryItem.KEY_POSTION + " ASC");
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				newProductId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			}
			topAdapter = new MyAdapter();
			setupJazziness(JazzyViewPager.TransitionEffect.CubeOut, topAdapter);
			getSupportLoaderManager().initLoader(TOP_PRODUCTS, null, this);
		}
	}

	/**
	 * Builds the lower sections after downloads finish, using the same classification as init. It
	 * also attaches the section adapter itself when there are no leaf categories. catIds and
	 * catNames are appended to, so entries already in them before this call stay in the lists
	 * ahead of the new rows.
	 */
	public void initBottom() {
		Log.d(TAG, "initBottom inside ");
		Log.d(TAG, "initBottom inside home id " + categoryIDForHome);
		Cursor c = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI,
				new String[] { CategoryItem.KEY_NAME,
						CategoryItem.KEY_CATEGORY_ID },
				CategoryItem.KEY_PARENTID + "=?", new String[] { categoryIDForHome },
				CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "initBottom c " + c);

		if (c != null && c.getCount() > 0) {
			Log.d(TAG, "initBottom c count " + c.getCount());
			while (c.moveToNext()) {
				catIds.add(c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
				Log.d(TAG, "initBottom cat ID "
						+ c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				catNames.add(c.getString(c
						.getColumnIndex(CategoryItem.KEY_NAME)));
				Log.d(TAG, "initBottom cat name "
						+ c.getColumnIndex(CategoryItem.KEY_NAME));
			}
			dummyCatIds = new ArrayList<String>(catIds);
			dummyCatNames = new ArrayList<String>(catNames);
			int index = catNames.indexOf(new String("New Products"));
			Log.d(TAG, "initBottom cat index " + index);
			if (index != -1) {
				newProductId = dummyCatIds.get(index);
				dummyCatIds.remove(index);
				dummyCatNames.remove(index);
			}
			index = catNames.indexOf(new String("Banner Categories"));
			Log.d(TAG, "initBottom cat index " + index);
			if (index != -1) {
				bannerCatId = dummyCatIds.get(index);
				dummyCatIds.remove(index);
				dummyCatNames.remove(index);
			}

			catIds = new ArrayList<String>(dummyCatIds);
			Log.d(TAG, "initBottom cat index catIds" + catIds);
			Log.d(TAG, "initBottom cat index catIds.size()" + catIds.size());
			catNames = new ArrayList<String>(dummyCatNames);
			Log.d(TAG, "initBottom cat index catNames" + catNames);

			for (int i = 0; i < catIds.size(); i++) {
				Cursor c1 = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						new String[] { CategoryItem.KEY_NAME,
								CategoryItem.KEY_CATEGORY_ID },
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { catIds.get(i) },
						CategoryItem.KEY_POSTION + " ASC");
				Log.d(TAG, "initBottom cat index c.getCount()"
						+ c1.getCount());
				if (c1 != null && c1.getCount() > 0) {
					subCatIds.add(catIds.get(i));
					subCatNames.add(catNames.get(i));
					dummyCatIds.remove(new String(catIds.get(i)));
					dummyCatNames.remove(new String(catNames.get(i)));
				}
			}
		}
		// A new map replaces any earlier one, so only sections found in this pass survive unless
		// the BOTTOM loader adds more.
		parentCategories = new HashMap<String, ArrayList<ProductItem>>();
		Log.d(TAG, "initBottom cat index parentCategories" + parentCategories);
		Log.d(TAG, "initBottom cat index subCatIds.size()" + subCatIds.size());
		for (int i = 0; i < subCatIds.size(); i++) {
			Cursor product = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					null,
					CategoryItem.KEY_PARENTID + "=?",
					new String[] { subCatIds.get(i) },
					CategoryItem.KEY_POSTION + " ASC");
			ArrayList<ProductItem> items = new ArrayList<ProductItem>();
			if (product != null) {
				while (product.moveToNext()) {
					ProductItem item = new ProductItem();
					item.isSubCat = true;
					item.productId = product.getString(product
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					Log.d(TAG,
							"initBottom cat index item.productId"
									+ item.productId);
					item.name = product.getString(product
							.getColumnIndex(CategoryItem.KEY_NAME));
					Log.d(TAG, "initBottom cat index item.name" + item.name);
					item.catId = product.getString(product
							.getColumnIndex(CategoryItem.KEY_PARENTID));
					Log.d(TAG, "initBottom cat index item.catId" + item.catId);
					item.imageId = product.getString(product
							.getColumnIndex(CategoryItem.KEY_IMAGE));
					items.add(item);
				}
			}
			parentCategories.put(subCatNames.get(i), items);
		}
		Log.d(TAG, "initBottom dummyCatIds.size() " + dummyCatIds.size());
		// Leaf categories hand over to the BOTTOM loader. Otherwise AUTHORS and BOOKS are built
		// from the sorted map and the adapter for the configured container mode is attached right
		// away. The loader is restarted: one that init started before the download would deliver
		// its earlier, empty rows again.
		if (dummyCatIds.size() > 0) {
			getSupportLoaderManager().restartLoader(BOTTOM, null, this);
		} else {
			Map<String, ArrayList<ProductItem>> parentCats;
			parentCats = new TreeMap<String, ArrayList<ProductItem>>(
					parentCategories);
			AUTHORS = new String[parentCats.size()];
			BOOKS = new ProductItem[parentCats.size()][];
			int i = 0;
			for (String s : parentCats.keySet()) {
				AUTHORS[i] = s;
				i++;
			}
			for (int j = 0; j < parentCats.size(); j++) {
				ArrayList<ProductItem> itms = parentCats.get(AUTHORS[j]);
				Log.d(TAG, "Top banner itms.size() " + itms.size());
				int mx = Math.min(itms.size(), itms.size());
				 Log.d(TAG, "Top banner mx " + mx);
				BOOKS[j] = new ProductItem[mx];
				for (int k = 0; k < mx; k++) {
					BOOKS[j][k] = itms.get(k);
					Log.d(TAG, "Top banner BOOKS[row][col]  " + BOOKS[j][k]);
				}
			}
			if (Constant.HOME_ITEM_CONTAINER == 0) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				list = (ListView) findViewById(R.id.sectionedGrid_list);
				list.setAdapter(adapter);
			} else if (Constant.HOME_ITEM_CONTAINER == 1) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else if (Constant.HOME_ITEM_CONTAINER == 2) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			adapter.setItems((HashMap<String, ArrayList<ProductItem>>) parentCategories);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Schedules RemindTask on a new Timer: the first run comes after 1 ms, then every seconds *
	 * 1000 ms, so setupJazziness's argument of 1 advances the pager each second. Timer callbacks
	 * run off the UI thread, which is why RemindTask posts its work with runOnUiThread.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 1, seconds * 1000);
	}

	/**
	 * Next pager index for RemindTask. It is shared by both adapters and is not reset when a new
	 * adapter is attached.
	 */
	int page = 0;

	/**
	 * Moves the pager one step per tick and wraps around. With 3 pages, the ticks set items 0, 1
	 * and 2 while page grows to 3. On the next tick 3 >= 3, so page resets to 0 and item 0 is
	 * shown, a cycle of four ticks. The banner adapter's count is used whenever that adapter
	 * exists, otherwise the product adapter's.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			HomeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PagerAdapter adapter = topBannerCatAdapter != null ? topBannerCatAdapter
							: topAdapter;
					if (page >= adapter.getCount()) {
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
	 * Sets up the plain ViewPager inside PagerContainer. An offscreen limit equal to the page
	 * count keeps every page instantiated, and clipChildren false lets neighbouring pages draw
	 * beside the current one outside the pager bounds.
	 */
	private void setupViewPager(PagerAdapter topAdapter) {
		mContainer = (PagerContainer) findViewById(R.id.pager_container);
		ViewPager pager = mContainer.getViewPager();
		pager.setAdapter(topBannerCatAdapter);
		pager.setOffscreenPageLimit(topAdapter.getCount());
		pager.setPageMargin(15);
		pager.setClipChildren(false);
		mIndicator = null;
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}

	/**
	 * Binds the given adapter and transition effect to the JazzyViewPager, links the circle
	 * indicator to it so the dots follow the pages, and starts auto-advance every second through
	 * pageSwitcher.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter topAdapter) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		Log.d(TAG, "Home setupJazziness " + effect);
		mJazzy.setAdapter(topAdapter);
		mJazzy.setPageMargin(5);
		mIndicator = null;
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		pageSwitcher(1);

	}

	/**
	 * Inflates the product menu and draws cart and favourite badges only for counters other than
	 * -1, which onResume uses for empty. The SearchView text colour follows
	 * Constant.SEARCHVIEW_COLOR: 0 gives black, anything else white.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_product, menu);
		if (Wellenix.count != -1) {
			LayerDrawable icon = (LayerDrawable) menu
					.findItem(R.id.action_cart).getIcon();
			Utils.setBadgeCount(this, icon, Wellenix.count);
		}
		if (Wellenix.favcount != -1) {
			LayerDrawable icon = (LayerDrawable) menu
					.findItem(R.id.action_favorite).getIcon();
			Utils.setBadgeCount(this, icon, Wellenix.favcount);
		}
		int notifycount = Wellenix.notifycount;

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// The search widget comes from the action view of the search item, so the menu item must
		// declare a support SearchView for this cast to hold.
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		if (Constant.SEARCHVIEW_COLOR == 0) {
			autoComplete.setTextColor(Color.BLACK);
		} else {
			autoComplete.setTextColor(Color.WHITE);
		}
		ImageView searchButton = (ImageView) searchView
				.findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.ic_action_search);
		// Configure the search info and add any event listeners
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}

			// On submit, the cart icon is hidden and SearchResultsActivity opens with the query.
			// Returning false lets the SearchView also run its default handling.
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.setQueryHint(getResources().getString(
						R.string.search_hint));
				LayerDrawable icon = (LayerDrawable) menu
						.findItem(R.id.action_cart).getIcon();
				icon.setVisible(false, true);
				Intent intent = new Intent(HomeActivity.this,
						SearchResultsActivity.class);
				intent.putExtra("query", query);
				// CLEAR_TOP brings back an already running SearchResultsActivity in the task and
				// closes what lies above it, instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return false;
			}
		});
		return true;
	}

	/**
	 * Each action is handled and the call still falls through to the superclass, which then also
	 * sees the selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_cart:
			// Wellenix.count is -1 for an empty cart, so only a positive count opens it.
			// Quick-cart mode opens OrderScreen1; otherwise OrderScreen3 opens with isCart set to
			// true.
			if (Wellenix.count > 0) {
				Intent intent;
				if (Constant.ENABLE_ORDER_QUICK_CART) {
					intent = new Intent(this, OrderScreen1.class);
				} else {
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
		// A refresh wipes all cached tables, so it is allowed only while online.
		case R.id.action_refresh:
			if (Wellenix.getInstance().isConnectingToInternet()) {
				refreshCalled();
			} else {
				showError(R.string.no_internet);
			}
			break;
		case R.id.action_enquiry:
			startActivity(new Intent(this, EnquiryInputActivity.class));
			break;
		case R.id.action_favorite:
			Wellenix.openFavorites();
			break;
		case R.id.action_notifications:
			Wellenix.openNotifications();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the system search with an extra app-data Bundle. Returning true reports that a search
	 * was launched.
	 */
	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		appData.putString("hello", "world");
		startSearch(null, false, appData, false);
		return true;
	}

	/**
	 * Shows the tour once per app upgrade. For example, a saved version code of 5 and an installed
	 * code of 6 open TourActivity and store 6, and the next launch compares 6 > 6 and skips it.
	 */
	private void checkShowTutorial() {
		int savedVersionCode = Preferences.getAppPrefInt(this, "version_code");
		int currentVersionCode = in.wellenix.sellqwik.util.Utils.getAppVersionCode(this);
		if (currentVersionCode > savedVersionCode) {
			startActivity(new Intent(this, TourActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			Preferences.putAppPrefInt(this, "version_code", currentVersionCode);
		}
	}

	/**
	 * Pager adapter for the new-products banner: one page per ProductItem in topData, cycling
	 * through four item layouts and showing name, short description and image. Pages are
	 * registered with the JazzyViewPager by position; its transitions and destroyItem depend on
	 * that registration.
	 */
	private class MyAdapter extends PagerAdapter {
		private LayoutInflater mInflater;
		public ImageLoader imageLoader;
		public TiltImageLoader tiltImageLoader;
		Typeface face;

		public MyAdapter() {
			Log.d(TAG, "Home MyAdapter top ");
			mInflater = getLayoutInflater();
			imageLoader = new ImageLoader(HomeActivity.this);
			tiltImageLoader = new TiltImageLoader(HomeActivity.this);
			face = Typeface.createFromAsset(getAssets(),
					"fonts/AllerDisplay.ttf");
			Log.d(TAG, "Home MyAdapter top constructor done ");
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ProductItem item = (ProductItem) topData.get(position);
			int resId = 0;
			// The layout is chosen by position modulo 4. For example, position 5 gives 5 % 4 = 1,
			// so det_item_hori2 is used.
			switch (position % 4) {
			case 0:
				resId = R.layout.det_item_hori1;
				break;
			case 1:
				resId = R.layout.det_item_hori2;
				break;
			case 2:
				resId = R.layout.det_item_hori3;
				break;
			case 3:
				resId = R.layout.det_item_hori4;
				break;
			}

			// Inflated without a parent; it is added to the container below at full width and
			// height.
			View view = mInflater.inflate(resId, null, false);
			ViewHolder1 holder1 = new ViewHolder1();
			holder1.textView = (TextView) view.findViewById(R.id.text1);
			holder1.textView1 = (TextView) view.findViewById(R.id.text2);
			holder1.img = (ImageView) view.findViewById(R.id.img);
			holder1.textView.setText(item.name);
			holder1.textView.setTypeface(face);
			holder1.textView1.setText(item.shortDescription);

			if (item.imageId != null) {
				imageLoader.DisplayImage(item.imageId, holder1.img);
			}
			float d = getResources().getDisplayMetrics().density;
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Registers the page with the JazzyViewPager under its position. destroyItem finds it
			// again through findViewFromObject, so both must use the same position.
			mJazzy.setObjectForPosition(view, position);
			// The item travels on the view's tag, so the click listener opens the product of the
			// page actually tapped.
			view.setTag(item);
			if(!Constant.DISABLE_TOP_SLIDER_CLICK) {
				Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
				view.setOnClickListener((new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductItem item = (ProductItem) v.getTag();
						Intent intent = new Intent(HomeActivity.this,
								ProductDetailsActivityWithPager.class);
						intent.putExtra("item", item);
						startActivity(intent);
					}
				}));
			}

			topContainer = container;

			return view;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		/**
		 * When the page view is an OutlineContainer, the object returned by instantiateItem is
		 * compared with its first child instead of the container itself.
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			// Removes the view registered for this position rather than obj, matching what
			// setObjectForPosition stored.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder1 {
			public ImageView img;
			public TextView textView;
			public TextView textView1;
		}
	}

	/**
	 * Pager adapter for banner-category mode: one page per CategoryItem in topData, with the same
	 * four-layout cycle as MyAdapter but wrap-content height and only the name and image. Tapping
	 * a page drills into that category. If it has child categories, CategoryListingActivity opens
	 * with them; if not, CategoryDetailsActivity opens with its cached products.
	 */
	private class MyCategoryBannerAdapter extends PagerAdapter {
		private LayoutInflater mInflater;
		public ImageLoader imageLoader;
		public TiltImageLoader tiltImageLoader;
		Typeface face;

		public MyCategoryBannerAdapter() {
			mInflater = getLayoutInflater();
			imageLoader = new ImageLoader(HomeActivity.this);
			tiltImageLoader = new TiltImageLoader(HomeActivity.this);
			face = Typeface.createFromAsset(getAssets(),
					"fonts/AllerDisplay.ttf");
			Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done ");
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			CategoryItem item = (CategoryItem) topData.get(position);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem position " + position + "item " + item.name);
			int resId = 0;
			switch (position % 4) {
			case 0:
				resId = R.layout.det_item_hori1;
				break;
			case 1:
				resId = R.layout.det_item_hori2;
				break;
			case 2:
				resId = R.layout.det_item_hori3;
				break;
			case 3:
				resId = R.layout.det_item_hori4;
				break;
			}

			View view = mInflater.inflate(resId, null, false);
			ViewHolder1 holder = new ViewHolder1();
			holder.textView = (TextView) view.findViewById(R.id.text1);
			holder.textView1 = (TextView) view.findViewById(R.id.text2);
			holder.img = (ImageView) view.findViewById(R.id.img);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem item name " + item.name);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem item image " + item.imageId);
			holder.textView.setText(item.name);
			holder.textView.setTypeface(face);
			if (item.imageId != null) {
				imageLoader.DisplayImage(item.imageId, holder.img);
			}
			float d = getResources().getDisplayMetrics().density;
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mJazzy.setObjectForPosition(view, position);
			view.setTag(item);
			view.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child categories are read on the UI thread at click time and sent as
					// ProductItems flagged isSubCat, the same form the section lists use.
					CategoryItem item = (CategoryItem) v.getTag();
					Cursor c = getContentResolver().query(
							Constant.CATEGORY_CONTENT_URI,
							null,
							CategoryItem.KEY_PARENTID + "=?",
							new String[] { item.id },
							CategoryItem.KEY_POSTION + " ASC");
					ArrayList<ProductItem> items = new ArrayList<ProductItem>();
					if (c != null && c.getCount() > 0) {
						while (c.moveToNext()) {
							ProductItem pro = new ProductItem();
							pro.isSubCat = true;
							pro.productId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
							pro.name = c.getString(c
									.getColumnIndex(CategoryItem.KEY_NAME));
							pro.catId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_PARENTID));
							pro.imageId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_IMAGE));
							items.add(pro);
						}
						Intent intent = new Intent(HomeActivity.this,
								CategoryListingActivity.class);
						intent.putExtra("subcats", items);
						intent.putExtra("id", item.id);
						intent.putExtra("name", item.name);
						startActivity(intent);
					} else {
						// loadInBackground is called directly, so the query runs synchronously on
						// the click thread and the loader is never registered with the
						// LoaderManager.
						CursorLoader product_loader = new CursorLoader(HomeActivity.this,
								Constant.PRODUCT_CONTENT_URI, null,
								ProductItem.KEY_CATID + "=?",
								new String[] { item.id },
								Constant.getProductSortingOrder());
						ArrayList<ProductItem> products = new ArrayList<ProductItem>();
						Cursor product = product_loader.loadInBackground();
						if (product != null && product.getCount() > 0) {
							while (product.moveToNext()) {
								ProductItem item1 = new ProductItem();
								item1.createdAt = product.getString(product
										.getColumnIndex(ProductItem.KEY_CREATED_AT));
								item1.description = product.getString(product
										.getColumnIndex(ProductItem.KEY_DESCRIPTION));
								item1.shortDescription = product.getString(product
										.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
								item1.imageId = product.getString(product
										.getColumnIndex(ProductItem.KEY_IMAGE));
								item1.name = product.getString(product
										.getColumnIndex(ProductItem.KEY_NAME));
								// A missing or unreadable price becomes 0 instead of aborting the
								// whole product list.
								try {
									item1.price = product.getDouble(product
											.getColumnIndex(ProductItem.KEY_PRICE));
								} catch (Exception e) {
									item1.price = 0;
									e.printStackTrace();
								}
								item1.productId = product.getString(product
										.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
								item1.updatedAt = product.getString(product
										.getColumnIndex(ProductItem.KEY_UPDATED_AT));
								item1.type = product.getString(product
										.getColumnIndex(ProductItem.KEY_TYPE));
								item1.isFav = product.getString(product
										.getColumnIndex(ProductItem.KEY_ISFAV));
								item1.ins_time = product.getString(product
										.getColumnIndex(ProductItem.KEY_TIME));
								item1.user = product.getString(product
										.getColumnIndex(ProductItem.KEY_USER));
								item1.email = product.getString(product
										.getColumnIndex(ProductItem.KEY_EMAIL));

								item1.catId = product.getString(product
										.getColumnIndex(ProductItem.KEY_CATID));
								int index = catIds.indexOf(new String(item1.catId));
								// Every product gets the tapped banner category's name as its
								// catName.
								item1.catName = item.name;

								products.add(item1);
							}

						}
						if (product != null) {
							product.close();
						}
						Intent intent = new Intent(HomeActivity.this,
								CategoryDetailsActivity.class);
						intent.putExtra("products", products);
						// The category itself is sent as a ProductItem whose productId holds the
						// category id, the same form the section click paths send to
						// CategoryDetailsActivity.
						ProductItem pro = new ProductItem();
						pro.name = item.name;
						pro.productId = item.id;
						intent.putExtra("cat", pro);
						startActivity(intent);
					}
					if (c != null) {
						c.close();
					}
				}
			}));
			topContainer = container;
			return view;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder1 {
			public ImageView img;
			public TextView textView;
			public TextView textView1;
		}
	}

	class ViewHolder {
		ImageView img;
		TextView txt1;
		TextView txt2;
	}

	/**
	 * Section adapter over the parallel BOOKS and AUTHORS arrays: section i is headed AUTHORS[i]
	 * and holds BOOKS[i], and flat positions run through all sections in order. A tapped entry
	 * opens its product, or, for isSubCat entries, drills into child categories or the category's
	 * products. A tapped header finds its category by name and drills the same way.
	 */
	class BookcaseAdapter extends SectionableAdapter implements
			View.OnClickListener {
		ImageLoader loader;

		public BookcaseAdapter(final Activity act,
				LayoutInflater layoutInflater, int layoutItem,
				int headerTitleId, int itemHolderId, int columnCount) {
			super(layoutInflater, layoutItem, headerTitleId, itemHolderId,
					columnCount);
			loader = new ImageLoader(act, this);
		}

		@Override
		public Object getItem(int pos) {
			// Turns a flat position into a section and an offset by subtracting each section's
			// length in turn. For example, with lengths [2, 3], position 3 fails 3 < 2 and becomes
			// 1, then 1 < 3 returns BOOKS[1][1]. A position past the end returns null.
			for (int i = 0, l = 0; i < BOOKS.length; i++, l += BOOKS[i - 1].length) {
				if (pos < BOOKS[i].length)
					return BOOKS[i][pos];
				pos -= BOOKS[i].length;
			}
			return null;
		}

		/**
		 * Total entries across all sections. BOOKS must be built before the adapter is asked for
		 * any count.
		 */
		@Override
		protected int getDataCount() {
			int count = 0;
			for (int i = 0; i < BOOKS.length; i++)
				count += BOOKS[i].length;
			return count;
		}

		@Override
		protected int getSectionsCount() {
			return BOOKS.length;
		}

		@Override
		protected int getCountInSection(int position) {
			return BOOKS[position].length;
		}

		/**
		 * Returns the index of the section holding a flat position. For example, with lengths [2,
		 * 3], position 3 fails against 2, then 3 < 5 returns 1. Positions past the end return -1.
		 */
		@Override
		protected int getTypeFor(int pos) {
			int l = 0;
			for (int i = 0; i < BOOKS.length; i++) {
				l += BOOKS[i].length;
				if (pos < l)
					return i;
			}
			return -1;
		}

		@Override
		protected String getHeaderForSection(int position) {
			return AUTHORS[position];
		}

		@SuppressLint("NewApi")
		@Override
		protected void bindView(View view, int pos) {
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView txt1 = (TextView) view.findViewById(R.id.text1);
			TextView txt2 = (TextView) view.findViewById(R.id.text2);
			ProductItem item = (ProductItem) getItem(pos);
			txt1.setText(item.name);
			txt2.setText(item.shortDescription);
			if (item.imageId != null) {
				loader.DisplayImage(item.imageId, img);
			}

			view.setOnClickListener(this);
			view.setTag(item);
		}

		/**
		 * isSubCat entries are categories. Their child categories open CategoryListingActivity,
		 * and with none, the category's cached products open CategoryDetailsActivity. Plain
		 * products open the product pager.
		 */
		@Override
		public void onClick(View v) {
			ProductItem item = (ProductItem) v.getTag();
			if (item.isSubCat) {
				Cursor product = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { item.productId },
						CategoryItem.KEY_POSTION + " ASC");
				ArrayList<ProductItem> items = new ArrayList<ProductItem>();
				if (product != null && product.getCount() > 0) {
					while (product.moveToNext()) {
						ProductItem item1 = new ProductItem();
						item1.isSubCat = true;
						item1.productId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						item1.name = product.getString(product
								.getColumnIndex(CategoryItem.KEY_NAME));
						item1.catId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_PARENTID));
						item1.imageId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						items.add(item1);
					}

					Intent intent = new Intent(HomeActivity.this,
							CategoryListingActivity.class);
					intent.putExtra("subcats", items);
					intent.putExtra("id", item.productId);
					intent.putExtra("name", item.name);
					startActivity(intent);
				} else {
					// Read synchronously on the click thread through a loader that is never
					// started, the same pattern as the banner adapter.
					CursorLoader cur = new CursorLoader(HomeActivity.this,
							Constant.PRODUCT_CONTENT_URI, null,
							ProductItem.KEY_CATID + "=?",
							new String[] { item.productId },
							Constant.getProductSortingOrder());
					ArrayList<ProductItem> products = new ArrayList<ProductItem>();
					Cursor f = cur.loadInBackground();
					if (f != null && f.getCount() > 0) {
						while (f.moveToNext()) {
							ProductItem item1 = new ProductItem();
							item1.createdAt = f.getString(f
									.getColumnIndex(ProductItem.KEY_CREATED_AT));
							item1.description = f.getString(f
									.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							item1.shortDescription = f.getString(f
									.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							item1.imageId = f.getString(f
									.getColumnIndex(ProductItem.KEY_IMAGE));
							item1.name = f.getString(f
									.getColumnIndex(ProductItem.KEY_NAME));
							try {
								item1.price = f.getDouble(f
										.getColumnIndex(ProductItem.KEY_PRICE));
							} catch (Exception e) {
								item1.price = 0;
								e.printStackTrace();
							}
							item1.productId = f.getString(f
									.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							item1.updatedAt = f.getString(f
									.getColumnIndex(ProductItem.KEY_UPDATED_AT));
							item1.type = f.getString(f
									.getColumnIndex(ProductItem.KEY_TYPE));
							item1.isFav = f.getString(f
									.getColumnIndex(ProductItem.KEY_ISFAV));
							item1.ins_time = f.getString(f
									.getColumnIndex(ProductItem.KEY_TIME));
							item1.user = f.getString(f
									.getColumnIndex(ProductItem.KEY_USER));
							item1.email = f.getString(f
									.getColumnIndex(ProductItem.KEY_EMAIL));
							item1.catId = f.getString(f
									.getColumnIndex(ProductItem.KEY_CATID));
							int index = catIds
									.indexOf(new String(item1.catId));
							// Products take the catName carried by the tapped entry, not a name
							// looked up from catIds.
							item1.catName = item.catName;
							products.add(item1);
						}
					}
					if (f != null) {
						f.close();
					}
					Intent intent = new Intent(HomeActivity.this,
							CategoryDetailsActivity.class);
					intent.putExtra("products", products);
					intent.putExtra("cat", item);
					startActivity(intent);
				}
				if (product != null) {
					product.close();
				}
			} else {
				Intent intent = new Intent(HomeActivity.this,
						ProductDetailsActivityWithPager.class);
				intent.putExtra("item", item);
				startActivity(intent);
			}
		}

		/**
		 * Looks up the category by its header name. Only the first match by position is used, so
		 * two categories sharing a name always open the first one.
		 */
		@Override
		protected void onHeaderClick(String header) {
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					null,
					CategoryItem.KEY_NAME + "=?",
					new String[] { header },
					CategoryItem.KEY_POSTION + " ASC");
			ProductItem pro = null;
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				pro = new ProductItem();
				pro.productId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				pro.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
				pro.catId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_PARENTID));
				pro.imageId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_IMAGE));
			}
			if (c != null) {
				c.close();
			}
			// Without a matching category nothing happens; otherwise the same two-way drill-down
			// as a tapped entry follows.
			if (pro != null && pro.productId != null) {
				Cursor product = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { pro.productId },
						CategoryItem.KEY_POSTION + " ASC");
				ArrayList<ProductItem> items = new ArrayList<ProductItem>();
				if (product != null && product.getCount() > 0) {
					while (product.moveToNext()) {
						ProductItem item = new ProductItem();
						item.isSubCat = true;
						item.productId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						item.name = product.getString(product
								.getColumnIndex(CategoryItem.KEY_NAME));
						item.catId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_PARENTID));
						item.imageId = product.getString(product
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						items.add(item);
					}

					Intent intent = new Intent(HomeActivity.this,
							CategoryListingActivity.class);
					intent.putExtra("subcats", items);
					intent.putExtra("id", pro.productId);
					intent.putExtra("name", pro.name);
					startActivity(intent);
				} else {
					CursorLoader cur = new CursorLoader(HomeActivity.this,
							Constant.PRODUCT_CONTENT_URI, null,
							ProductItem.KEY_CATID + "=?",
							new String[] { pro.productId },
							Constant.getProductSortingOrder());
					ArrayList<ProductItem> products = new ArrayList<ProductItem>();
					Cursor f = cur.loadInBackground();
					if (f != null && f.getCount() > 0) {
						while (f.moveToNext()) {
							ProductItem item = new ProductItem();
							item.createdAt = f.getString(f
									.getColumnIndex(ProductItem.KEY_CREATED_AT));
							item.description = f.getString(f
									.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							item.shortDescription = f.getString(f
									.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							item.imageId = f.getString(f
									.getColumnIndex(ProductItem.KEY_IMAGE));
							item.name = f.getString(f
									.getColumnIndex(ProductItem.KEY_NAME));
							try {
								item.price = f.getDouble(f
										.getColumnIndex(ProductItem.KEY_PRICE));
							} catch (Exception e) {
								item.price = 0;
								e.printStackTrace();
							}
							item.productId = f.getString(f
									.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							item.updatedAt = f.getString(f
									.getColumnIndex(ProductItem.KEY_UPDATED_AT));
							item.type = f.getString(f
									.getColumnIndex(ProductItem.KEY_TYPE));
							item.isFav = f.getString(f
									.getColumnIndex(ProductItem.KEY_ISFAV));
							item.user = f.getString(f
									.getColumnIndex(ProductItem.KEY_USER));
							item.email = f.getString(f
									.getColumnIndex(ProductItem.KEY_EMAIL));
							item.ins_time = f.getString(f
									.getColumnIndex(ProductItem.KEY_TIME));
							item.catId = f.getString(f
									.getColumnIndex(ProductItem.KEY_CATID));
							products.add(item);
						}
					}
					if (f != null) {
						f.close();
					}
					Intent intent = new Intent(HomeActivity.this,
							CategoryDetailsActivity.class);
					intent.putExtra("products", products);
					intent.putExtra("cat", pro);
					startActivity(intent);
				}
				if (product != null) {
					product.close();
				}
			}
		}

	}

	/**
	 * Logs in, downloads the full category tree with catalogCategoryTree and passes it to Parser,
	 * returning the session id on success and null on failure. If the login call throws, the error
	 * is only logged and the response is still read from the envelope.
	 */
	class RetrieveMainCategoryTask1 extends
			AsyncTask<String, Void, ResponseData> {
		
		@Override
		protected ResponseData doInBackground(String... urls) {
			ArrayList<CategoryItem> parentCategories = new ArrayList<CategoryItem>();
			ArrayList<CategoryItem> childCategories = new ArrayList<CategoryItem>();
			ArrayList<String> saveIds = new ArrayList<String>();
			try {
				childCategories = new ArrayList<CategoryItem>();
				parentCategories = new ArrayList<CategoryItem>();
				saveIds = new ArrayList<String>();

				Log.d(TAG, "RetrieveMainCategoryTask1 doInBackground  ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);
				// Every SOAP call in this activity uses this same envelope setup: SOAP 1.1 with
				// dotNet style and explicit XML Schema and SOAP-encoding namespaces.
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				SoapObject request = new SoapObject("urn:Magento", "login");
				// Use this to add parameters
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d(TAG, "RetrieveMainCategoryTask1 request " + request.getName());

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport.debug = true;
				try {
					androidHttpTransport.call("", envelope);
				} catch (Exception callError) {
					Log.e(TAG + " RetrieveMainCategoryTask1 : ", callError.toString());
					callError.printStackTrace();
				}
				Object result = envelope.getResponse();

				Log.d(TAG, "RetrieveMainCategoryTask1 result " + result);
				Log.d(TAG, "RetrieveMainCategoryTask1 result id "
						+ result.toString());
				String sessionId = result.toString();
				// The session and login time go to the Wellenix singleton. retrieveTopProducts,
				// retrieveBottomProducts and refreshCalled compare that time against
				// Constant.SESSION_EXPIRY to decide whether to log in again.
				Wellenix.getInstance().setSessionId(sessionId);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				Log.d(TAG, "RetrieveMainCategoryTask1 calling tree ");
				SoapObject cmd = new SoapObject("urn:Magento",
						"catalogCategoryTree");
				Log.d(TAG, "RetrieveMainCategoryTask1 result request " + cmd);
				cmd.addProperty("sessionId", sessionId);
				envelope.setOutputSoapObject(cmd);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree result response " + response.toString());
				Parser.parseAndSaveCategories(HomeActivity.this, response, null, null);
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree after parser response ");
				ResponseData responseData = new ResponseData();
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree sessionId "
						+ Wellenix.getInstance().getSessionId());
				responseData.sessionId = Wellenix.getInstance()
						.getSessionId();
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree responseData.sessionId "
						+ responseData.sessionId);
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree responseData "
						+ responseData);
				return responseData;
			} catch (SoapFault f) {
				try {
					Log.e(TAG, "" + f.faultactor);
					Log.e(TAG, "" + f.faultcode);
					Log.e(TAG, "" + f.faultstring);
					f.printStackTrace();
					hideProgress();
					DialogFragment newFragment = MyAlertDialogFragment
							.newInstance(R.string.error_in_server, HomeActivity.this);
					newFragment.show(getSupportFragmentManager(), "dialog");
				} catch (Exception ef) {
					ef.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.e(TAG, "" + e);
					hideProgress();
					DialogFragment newFragment = MyAlertDialogFragment
							.newInstance(R.string.unknown_error, HomeActivity.this);
					newFragment.show(getSupportFragmentManager(), "dialog");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Dismisses the progress dialog and, on success, replaces this activity with a fresh
		 * HomeActivity so onCreate runs against the downloaded categories. The new intent carries
		 * no session extra, so the new instance's sessionId starts as null.
		 */
		@Override
		protected void onPostExecute(ResponseData data) {
			hideProgress();
			Log.d(TAG, "onPostExecute data  " + data);
			if (data != null) {
				Intent intent = new Intent(HomeActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Result of RetrieveMainCategoryTask1; a non-null instance means the tree was downloaded.
	 */
	class ResponseData {
		public String sessionId;
	}

	public void clearCustomer() {
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows a non-cancelable progress dialog and wipes every cached detail, image, product,
	 * category, favourite, attribute and option row, then reloads. If Wellenix.compareTime of the
	 * last login and now exceeds SESSION_EXPIRY, RetrieveLoginTask runs tagged refresh and
	 * continues in loadData1. Otherwise the stored session is reused and RetrieveMainCategoryTask1
	 * downloads the tree and restarts the activity.
	 */
	public void refreshCalled() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
				null, null);
		getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
				null, null);
		getContentResolver()
				.delete(Constant.PRODUCT_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null,
				null);
		getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null,
				null);
		getContentResolver().delete(
				Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null,
				null);
		getContentResolver().delete(
				Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);

		long lastLogin = Wellenix.getInstance().getLastLogin();
		if (Wellenix.getInstance().isConnectingToInternet()) {
			long current = System.currentTimeMillis();
			if (Wellenix.getInstance().compareTime(lastLogin, current) > Constant.SESSION_EXPIRY) {
				new RetrieveLoginTask().execute("refresh");
				Log.d(TAG, "Home banner onCreateLoader case if ");
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
				new RetrieveMainCategoryTask1().execute();
				Log.d(TAG, "Home banner onCreateLoader case else ");
			}
		} else {
			showError(R.string.no_internet);
		}
	}

	/**
	 * Clears the field after dismissing, so later calls do nothing until refreshCalled creates a
	 * new dialog.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void onSearch(View view) {
		Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * TOP_PRODUCTS loads the products of newProductId in the configured sort order, TOP_CATEGORIES
	 * loads the children of bannerCatId by position, and BOTTOM loads the products of the first
	 * leaf category in provider order. BOTTOM needs dummyCatIds to be non-empty, which both
	 * callers check. The field values are captured when a loader is created, so later changes do
	 * not reach an existing loader.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d(TAG, "Home banner onCreateLoader case " + id);
		switch (id) {
		case TOP_PRODUCTS:
			return new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null,
					ProductItem.KEY_CATID + "=? ", new String[] { newProductId }, Constant.getProductSortingOrder());
		case TOP_CATEGORIES:
			Log.d(TAG, "Home banner case TOP_CATEGORIES ");
			return new CursorLoader(this, Constant.CATEGORY_CONTENT_URI,
					null, CategoryItem.KEY_PARENTID + "=? ", new String[] { bannerCatId },
					CategoryItem.KEY_POSTION + " ASC");
		case BOTTOM:
			return new CursorLoader(this, Constant.PRODUCT_CONTENT_URI, null,
					ProductItem.KEY_CATID + "=?", new String[] { dummyCatIds.get(0)}, null);
		}
		return null;
	}

	/**
	 * Turns each cursor into screen data. Product rows fill topData for the product pager,
	 * category rows replace topData for the banner pager, and the BOTTOM cursor starts the lower
	 * sections, which are completed by direct queries and installed with a new section adapter.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		Log.d(TAG, "Home banner onLoadFinished inside  " + loader.getId());
		switch (loader.getId()) {
		case TOP_PRODUCTS:
			if (c != null && c.getCount() > 0) {
				Log.e("onLoadFinished", "TOP : " + c.getCount());
				while (c.moveToNext()) {
					ProductItem product = new ProductItem();
					product.createdAt = c.getString(c
							.getColumnIndex(ProductItem.KEY_CREATED_AT));
					product.description = c.getString(c
							.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					product.shortDescription = c.getString(c
							.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					product.imageId = c.getString(c
							.getColumnIndex(ProductItem.KEY_IMAGE));
					product.name = c.getString(c
							.getColumnIndex(ProductItem.KEY_NAME));
					try {
						product.price = c.getDouble(c
								.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						product.price = 0;
						e.printStackTrace();
					}
					product.productId = c.getString(c
							.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					product.updatedAt = c.getString(c
							.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					product.type = c.getString(c
							.getColumnIndex(ProductItem.KEY_TYPE));
					product.isFav = c.getString(c
							.getColumnIndex(ProductItem.KEY_ISFAV));
					product.sku = c.getString(c
							.getColumnIndex(ProductItem.KEY_SKU));
					product.ins_time = c.getString(c
							.getColumnIndex(ProductItem.KEY_TIME));
					// Top-pager products are labelled New Products regardless of their stored
					// category.
					product.catName = "New Products";
					product.user = c.getString(c
							.getColumnIndex(ProductItem.KEY_USER));
					product.email = c.getString(c
							.getColumnIndex(ProductItem.KEY_EMAIL));
					product.catId = c.getString(c
							.getColumnIndex(ProductItem.KEY_CATID));

					// Skipped if already present, so a cursor delivered again after a content
					// change adds no duplicate pages; topData is not cleared in this case.
					if (!inserted.contains(new String(product.productId))) {
						topData.add(product);
						inserted.add(product.productId);
					}
				}
				topAdapter.notifyDataSetChanged();
			} else {
				Log.e("onLoadFinished", "TOP : 00000000");
			}
			break;
		case TOP_CATEGORIES:
			Log.d(TAG, "Home banner onLoadFinished case TOP_CATEGORIES  ");
			if (c != null && c.getCount() > 0) {
				Log.e("onLoadFinished", "TOP : " + c.getCount());
				// Banner mode clears topData and inserted first, so a redelivered cursor replaces
				// the pages; inserted still filters repeated ids within one cursor.
				if (inserted != null)
					inserted.clear();
				if (topData != null)
					topData.clear();
				while (c.moveToNext()) {
					CategoryItem category = new CategoryItem();
					category.name = c.getString(c
							.getColumnIndex(CategoryItem.KEY_NAME));
					category.id = c.getString(c
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					category.childrenCount = c.getString(c
							.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
					category.position = c.getInt(c
							.getColumnIndex(CategoryItem.KEY_POSTION));
					category.imageId = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE));
					if (!inserted.contains(new String(category.id))) {
						topData.add(category);
						inserted.add(category.id);
					}
					Log.d(TAG, "Home banner onLoadFinished size  " + inserted.size());
				}
				Log.d(TAG, "Home banner onLoadFinished topBannerCatAdapter  " + topBannerCatAdapter);
				// Both callers that start this loader, init and initTop, create
				// topBannerCatAdapter before initLoader, so it exists when this runs.
				topBannerCatAdapter.notifyDataSetChanged();
			}
			break;
		case BOTTOM:
			ArrayList<ProductItem> products = new ArrayList<ProductItem>();
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					ProductItem product = new ProductItem();
					product.createdAt = c.getString(c
							.getColumnIndex(ProductItem.KEY_CREATED_AT));
					product.description = c.getString(c
							.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					product.shortDescription = c.getString(c
							.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					product.imageId = c.getString(c
							.getColumnIndex(ProductItem.KEY_IMAGE));
					product.name = c.getString(c
							.getColumnIndex(ProductItem.KEY_NAME));
					try {
						product.price = c.getDouble(c
								.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						product.price = 0;
						e.printStackTrace();
					}
					product.productId = c.getString(c
							.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					product.updatedAt = c.getString(c
							.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					product.type = c.getString(c
							.getColumnIndex(ProductItem.KEY_TYPE));
					product.isFav = c.getString(c
							.getColumnIndex(ProductItem.KEY_ISFAV));
					product.ins_time = c.getString(c
							.getColumnIndex(ProductItem.KEY_TIME));
					product.user = c.getString(c
							.getColumnIndex(ProductItem.KEY_USER));
					product.email = c.getString(c
							.getColumnIndex(ProductItem.KEY_EMAIL));
					product.catId = c.getString(c
							.getColumnIndex(ProductItem.KEY_CATID));

					int index = dummyCatIds.indexOf(new String(product.catId));

					products.add(product);
				}
			}
			try {
				// The first leaf category's products, taken from this loader's cursor, become its
				// section, and it is removed from the dummy lists so the loop below covers only
				// the rest. If a section of that name already exists, nothing is removed. An empty
				// dummy list throws here and the exception is only printed.
				if (!parentCategories.containsKey(dummyCatNames.get(0))) {
					parentCategories.put(dummyCatNames.get(0), products);
					dummyCatIds.remove(0);
					dummyCatNames.remove(0);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The remaining leaf categories are queried synchronously one by one on the UI thread.
			// Each product's catName comes from dummyCatNames at its category id's index.
			for (int i = 0; i < dummyCatIds.size(); i++) {
				CursorLoader product_loader = new CursorLoader(
						this, Constant.PRODUCT_CONTENT_URI, null,
						ProductItem.KEY_CATID + "=?",
						new String[] { dummyCatIds.get(i) }, Constant.getProductSortingOrder());
				ArrayList<ProductItem> items = new ArrayList<ProductItem>();
				Cursor product = product_loader.loadInBackground();
				if (product != null && product.getCount() > 0) {
					while (product.moveToNext()) {
						ProductItem product_item = new ProductItem();
						product_item.createdAt = product.getString(product
								.getColumnIndex(ProductItem.KEY_CREATED_AT));
						product_item.description = product.getString(product
								.getColumnIndex(ProductItem.KEY_DESCRIPTION));
						product_item.shortDescription = product
								.getString(product
										.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
						product_item.imageId = product.getString(product
								.getColumnIndex(ProductItem.KEY_IMAGE));
						product_item.name = product.getString(product
								.getColumnIndex(ProductItem.KEY_NAME));
						try {
							product_item.price = product.getDouble(product
									.getColumnIndex(ProductItem.KEY_PRICE));
						} catch (Exception e) {
							product_item.price = 0;
							e.printStackTrace();
						}
						product_item.productId = product.getString(product
								.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						product_item.updatedAt = product.getString(product
								.getColumnIndex(ProductItem.KEY_UPDATED_AT));
						product_item.type = product.getString(product
								.getColumnIndex(ProductItem.KEY_TYPE));
						product_item.isFav = product.getString(product
								.getColumnIndex(ProductItem.KEY_ISFAV));
						product_item.ins_time = product.getString(product
								.getColumnIndex(ProductItem.KEY_TIME));
						product_item.user = product.getString(product
								.getColumnIndex(ProductItem.KEY_USER));
						product_item.email = product.getString(product
								.getColumnIndex(ProductItem.KEY_EMAIL));
						product_item.catId = product.getString(product
								.getColumnIndex(ProductItem.KEY_CATID));
						int index = dummyCatIds.indexOf(new String(
								product_item.catId));
						product_item.catName = dummyCatNames.get(index);
						Log.e("CAT NAME -- ",product_item.catName);
						items.add(product_item);
					}
				}
				if (product != null) {
					product.close();
				}
				try {
					if (!parentCategories.containsKey(dummyCatNames.get(i))) {
						parentCategories.put(dummyCatNames.get(i), items);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			Map<String, ArrayList<ProductItem>> parentCats;
			parentCats = new TreeMap<String, ArrayList<ProductItem>>(
					parentCategories);
			AUTHORS = new String[parentCats.size()];
			BOOKS = new ProductItem[parentCats.size()][];
			int i = 0;
			for (String s : parentCats.keySet()) {
				AUTHORS[i] = s;
				i++;
			}
			for (int j = 0; j < parentCats.size(); j++) {
				ArrayList<ProductItem> itms = parentCats.get(AUTHORS[j]);
				// Sections built here are capped at Constant.NUM_OF_COLUMNS entries. For example,
				// with a cap of 4 and 7 product rows, BOOKS[j] gets the first 4.
				int mx = Math.min(Constant.NUM_OF_COLUMNS, itms.size());
				BOOKS[j] = new ProductItem[mx];
				for (int k = 0; k < mx; k++) {
					BOOKS[j][k] = itms.get(k);
				}
			}

			// A new section adapter is attached on every delivery. The container mode picks list
			// or grid and the row layout as in onCreateNext, and mode 0 alone is a ListView with
			// dividers removed.
			if (Constant.HOME_ITEM_CONTAINER == 0) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				list = (ListView) findViewById(R.id.sectionedGrid_list);
				list.setAdapter(adapter);
				list.setDividerHeight(0);
			} else if (Constant.HOME_ITEM_CONTAINER == 1) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else if (Constant.HOME_ITEM_CONTAINER == 2) {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			} else {
				adapter = new BookCaseArrayAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			adapter.setItems((HashMap<String, ArrayList<ProductItem>>) parentCategories);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Nothing is released here; topData, AUTHORS and BOOKS keep their contents.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		Log.e("Loader", "onLoaderReset");
	}

	/**
	 * Scans every cached category to find leaf categories. New Products is set aside for the top
	 * pager, categories whose parent id is "3" are skipped, and any collected category that is the
	 * parent of another is dropped. It then downloads top and bottom products when online.
	 */
	public void loadData() {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> cIds = new ArrayList<String>();
		ArrayList<String> pIds = new ArrayList<String>();
		Cursor c = getContentResolver()
				.query(Constant.CATEGORY_CONTENT_URI, null, null, null,
						CategoryItem.KEY_POSTION + " ASC");
		// A local that shadows the field, so the field keeps its earlier value.
		String newProductId= null;
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				CategoryItem item = new CategoryItem();
				item.id = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				item.imageId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_IMAGE));
				item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
				item.parentId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_PARENTID));

				if (item.name != null && !item.name.equals("New Products")) {
					if (item.id != null && !item.parentId.equals("3")) {
						ids.add(item.id);
					}

					// A category whose parent was already collected records that parent in pIds.
					// Rows arrive ordered by position, so only parents listed before their
					// children are recorded.
					if (item.parentId != null
							&& ids.contains(new String(item.parentId))
							&& !item.parentId.equals("3")) {
						cIds.add(item.id);
						pIds.add(item.parentId);
					}
				} else {
					newProductId = item.id;
				}
			}
			Log.d(TAG, "retB inside loaddata ");
			// Leaf candidates are the collected ids that no category names as its parent. For
			// example, ids [A, B, C] with pIds [A] give temp [B, C].
			if (ids != null && ids.size() > 0) {
				int ind = ids.size();
				ArrayList<String> temp = new ArrayList<String>();
				for (int i = 0; i < ind; i++) {
					String t = ids.get(i);
					if (!pIds.contains(new String(t))) {
						temp.add(ids.get(i));
					}
				}
				if (Wellenix.getInstance().isConnectingToInternet()) {
					if (newProductId != null && newProductId.length() > 0) {
						new RetrieveTopTask().execute(newProductId);
					}
					Log.d(TAG, "retB ids " + temp);
					if (temp != null && temp.size() > 0) {
						Log.d(TAG, "retB calling RetrieveBottomTask ");
						new RetrieveBottomTask().execute(temp
								.toArray(new String[temp.size()]));
					}
				} else {
					showError(R.string.no_internet);
				}
			}
		}
	}

	/**
	 * Downloads what the home screen needs. Home's children are sorted into New Products, Banner
	 * Categories and regular ids, and the regular ids that have child categories are dropped,
	 * leaving leaf categories to fetch. Online, the top pager is downloaded or attached from cache
	 * and the leaf categories are fetched in RetrieveBottomTask. Offline, only the no-internet
	 * error is shown.
	 */
	public void loadData1() {
		Log.d(TAG, "Home banner loaddata1 ");
		ArrayList<String> ids = new ArrayList<String>();
		
		String[] projection = new String[] {
				CategoryItem.KEY_CATEGORY_ID, CategoryItem.KEY_NAME,
				};
		Log.d(TAG, "loadData1 HomeActivity projection " + projection);
		Cursor c = getContentResolver().query(
				Constant.CATEGORY_CONTENT_URI, null,
				CategoryItem.KEY_PARENTID + " =?",
				new String[] { categoryIDForHome }, CategoryItem.KEY_NAME + " ASC");
		Log.d(TAG, "loadData1 HomeActivity c " + c);
		Log.d(TAG, "loadData1 HomeActivity c " + c.getCount());
		// A local that shadows the field, so newProductId found here is used only within this
		// method, while bannerCatId below does update the field.
		String newProductId= null;
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String ide = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				Log.d(TAG, "retB loaddata1 id " + ide);
				String n = c.getString(c
						.getColumnIndex(CategoryItem.KEY_NAME));
				Log.d(TAG, "retB loaddata1 name " + n);

				if (n != null && !n.equalsIgnoreCase("New Products")
						&& n != null && !n.equalsIgnoreCase("Banner Categories")) {
					Log.d(TAG, "retB loaddata1 adding to ids " + ide);
					ids.add(ide);
				} else {
					if (n.equalsIgnoreCase("New Products")) {
						newProductId = ide;
						Log.d(TAG, "retB loaddata1 adding to newProductId "
								+ newProductId);
					} else if (n.equalsIgnoreCase("Banner Categories")) {
						bannerCatId = ide;
						Log.d(TAG, "retB loaddata1 bannerCatId-- " + bannerCatId);
					}
				}
			}
		}
		final ArrayList<String> dummy = new ArrayList<String>(ids);
		Log.d(TAG, "retB loaddata1 dummy.size() " + dummy.size());
		if (dummy.size() > 0) {
			// Drops ids that have child categories, stepping i back after a removal so the element
			// shifted into slot i is checked too. For example, with [A, B, C] where B has
			// children, i = 1 removes B to give [A, C], i returns to 0, and the loop's increment
			// makes the next check C at index 1.
			for (int i = 0; i < dummy.size(); i++) {
				Log.d(TAG, "retB loaddata1 dummy.get(i) " + dummy.get(i));
				Cursor c1 = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + " =?",
						new String[] { dummy.get(i) }, CategoryItem.KEY_POSTION + " ASC");
				Log.d(TAG, "retB loaddata1 dummy.get(i) c " + c1);
				Log.d(TAG, "retB loaddata1 dummy.get(i) c  count" + c1.getCount());
				if (c1 != null && c1.getCount() > 0) {
					dummy.remove(i);
					i--;
					c1.close();
				} else if (c1 != null) {
					c1.close();
				}
			}
		}
		Log.d(TAG, "retB Home banner loaddata1 newProductId " + newProductId);
		Log.d(TAG, "retB Home banner loaddata1 bannerCatId " + bannerCatId);
		if (Wellenix.getInstance().isConnectingToInternet()) {

			Log.d(TAG, "Home bannerTest isConnecting in loadData1");
			Cursor product = null;
			Log.d(TAG, "onCreate HomeActivity cursor newProductId " + newProductId);
			if (newProductId != null) {
				product = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
						ProductItem.KEY_CATID + " =?",
						new String[] { newProductId }, Constant.getProductSortingOrder());
				Log.d(TAG, "onCreate HomeActivity cursor product " + product);
				Log.d(TAG, "onCreate HomeActivity cursor product new"
						+ product.getCount());
			}
			// New products are downloaded only when New Products exists and has no cached rows.
			// Otherwise initTop attaches banner mode if bannerCatId is set, and the banner area is
			// hidden if it is not.
			if (newProductId != null && newProductId.length() > 0
					&& (product != null && product.getCount() == 0)) {
				Log.d(TAG, "Home bannerTest newProductId != null ");
				new RetrieveTopTask().execute(newProductId);
			} else {
				if (bannerCatId != null && bannerCatId.length() > 0) {
					Log.d(TAG, "Home banner calling initTop  ");
					initTop();
				} else {
					Log.d(TAG, "Home bannerTest calling else gone  ");
					if(bannerLayout != null) {
						bannerLayout.setVisibility(View.GONE);
					}
				}
			}
			
			Log.d(TAG, "retB loaddata1 dummy.size() after toptask" + dummy.size());
			// Leaf categories are fetched in one background task that ends in initBottom. With
			// none, the second switcher is shown and initBottom runs now on cached data.
			if (dummy.size() > 0) {
				Log.d(TAG, "retB loaddata1------- " + dummy.size());
				new RetrieveBottomTask().execute(dummy.toArray(new String[dummy
						.size()]));
				loadData();
			} else {
				Log.d(TAG, "retB loaddata1------- initbottom " + dummy.size());
				view2.setDisplayedChild(1);
				initBottom();
			}

		} else {
			showError(R.string.no_internet);
		}
	}

	
	/**
	 * Logs in and records the session on this activity and on the Wellenix singleton. On success
	 * it returns the caller's tag, oncreate or refresh; on failure it returns null.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {
		int errorId = R.string.no_data;
		
		@Override
		protected String doInBackground(String... urls) {
			ArrayList<ProductItem> products = new ArrayList<ProductItem>();
			ArrayList<ProductItem> items = new ArrayList<ProductItem>();
			try {
				products = new ArrayList<ProductItem>();
				items = new ArrayList<ProductItem>();
				
				Log.d(TAG, "RetrieveLoginTask doInBackground  ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapSerializationEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				SoapObject request = new SoapObject("urn:Magento", "login");
				// Use this to add parameters
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");

				envelope.setOutputSoapObject(request);
				Log.d(TAG, "RetrieveLoginTask doInBackground request "+ request.getName());
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				Object result = envelope.getResponse();

				Log.d(TAG, "RetrieveLoginTask result " + result);
				Log.d(TAG, "RetrieveLoginTask result id " + result.toString());
				String sessionId = result.toString();
				Log.d(TAG, "RetrieveLoginTask sessionId " + sessionId);

				if (sessionId != null) {
					Log.d(TAG, "RetrieveLoginTask inside sessionId ");
					HomeActivity.this.sessionId = sessionId;
					Log.d(TAG, "RetrieveLoginTask HomeActivity.this.sessionId  " + HomeActivity.this.sessionId);
					Wellenix.getInstance().setSessionId(sessionId);
					Log.d(TAG, "RetrieveLoginTask Wellenix.getInstance()  " + Wellenix.getInstance().getSessionId());
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
					Log.d(TAG, "RetrieveLoginTask Wellenix.getLastLogin()  " + Wellenix.getInstance().getLastLogin());
				}
				Log.d(TAG, "RetrieveLoginTask doInBackground urls[0] " + urls[0]);
				// Returning the tag lets onPostExecute choose the next step on the UI thread.
				return urls[0];
			} catch (SoapFault f) {
				try {
					f.printStackTrace();
					Log.d(TAG, "RetrieveLoginTask doInBackground f " + f);
					errorId = R.string.error_in_server;
				} catch (Exception ef) {
					Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ef);
					ef.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.d(TAG, "RetrieveLoginTask doInBackground e " + e);
					errorId = R.string.unknown_error;
				} catch (Exception ex) {
					Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + ex);
					ex.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * The returned tag picks the next step: refresh fetches the category tree, and anything
		 * else, such as oncreate, runs loadData1. A null result dismisses the progress dialog and
		 * shows the login error.
		 */
		@Override
		protected void onPostExecute(String data) {
			Log.d(TAG, "RetrieveLoginTask doInBackground data " + data);
			if (data != null) {
				sessionId = Wellenix.getInstance().getSessionId();
				if(data.equals("refresh")) {
					Log.e(TAG, "onPostExecute bannerTest data refresh called" + data);
					new RetrieveMainCategoryTask1().execute();
				} else {
					Log.e(TAG, "onPostExecute bannerTest data loadData1");
					loadData1();
				}
			} else {
				hideProgress();
				showError(errorId);
			}
		}
	}

	/**
	 * Downloads the New Products category in the background, then decides on the UI thread whether
	 * the top pager has anything to show.
	 */
	class RetrieveTopTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			try {
				retrieveTopProducts(urls[0]);
			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d("RetrieveTopTask", "onPostExecute data" + result);
			Log.d(TAG, "onCreate HomeActivity cursor newProductId " + newProductId);
			Cursor product = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
					ProductItem.KEY_CATID + " =?",
					new String[] { newProductId }, Constant.getProductSortingOrder());
			Log.d(TAG, "onCreate HomeActivity cursor product " + product);
			Log.d(TAG, "onCreate HomeActivity cursor product new"
					+ product.getCount());
			// If the newProductId field now has cached rows, the top switcher changes child and
			// initTop attaches the pager; with none, the banner area is hidden.
			if (product != null && product.getCount() > 0) {
				view1.setDisplayedChild(1);
				Log.d("RetrieveProductTask", "retrieveTopProducts onPostExecute ");
				initTop();
			} else {
				bannerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fetches each leaf category in turn on one background thread. retrieveBottomProducts handles
	 * its own errors, so one failing category does not stop the rest. initBottom then rebuilds the
	 * sections from whatever was saved.
	 */
	class RetrieveBottomTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... urls) {
			try {
				int len = urls.length;
				int mx = Math.min(len, len);
				for (int i = 0; i < mx; i++) {
					Log.d(TAG, "retB loop calling retrieveBottomProducts ");
					retrieveBottomProducts(urls[i]);
				}
			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			view2.setDisplayedChild(1);
			initBottom();
		}
	}

	/**
	 * Runs on a background thread: it reuses or renews the session, calls
	 * catalogCategoryAssignedProducts for one category with the customer group from preferences,
	 * dumps the response under the category id, and passes it to Parser. Errors are reported
	 * through showError, whose OK finishes the activity.
	 */
	public void retrieveTopProducts(String category) {
		try {
			String sessionId;
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

			long lastLogin = Wellenix.getInstance().getLastLogin();
			long current = System.currentTimeMillis();
			// A new login happens only when compareTime of the last login and now exceeds
			// SESSION_EXPIRY. The new session and time are then stored for later calls.
			if (Wellenix.getInstance().compareTime(lastLogin, current) > Constant.SESSION_EXPIRY) {
				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(	Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				Object result = envelope.getResponse();

				Log.d("RetrieveMainCategoryTask", "result " + result);
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id "	+ result.toString());
				sessionId = result.toString();
				Wellenix.getInstance().setSessionId(sessionId);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
			}

			// Constant.START_TIME and END_TIME are static fields used only for the timing log
			// lines.
			Constant.START_TIME = System.currentTimeMillis();
			SoapObject cmd = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveProductTask", "result request catdetails " + cmd);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + category);
			cmd.addProperty("sessionId", sessionId);
			cmd.addProperty("categoryId", category);
			cmd.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
			envelope.setOutputSoapObject(cmd);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("", envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + (Constant.END_TIME - Constant.START_TIME));
			Wellenix.getInstance().writeSoapToFile(response, "" + category);
			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + response.toString());
			Log.e("ALEX -- ProductTask -- ", response.toString());
			Constant.START_TIME = System.currentTimeMillis();
			// The category's earlier rows go first, as onCreateNext does for New Products.
			getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
					ProductItem.KEY_CATID + " =?", new String[] { category });
			Parser.parseAndSaveProducts (HomeActivity.this, response,
					category, bottomProducts, adapter, false, false);
			Constant.END_TIME = System.currentTimeMillis();
			// Sets the product download stamp that onCreateNext compares with BANNER_EXPIRY. Of
			// the two product fetches in this activity, only this one sets it.
			Wellenix.getInstance().getPrefs().setHomeDownloadCat(System.currentTimeMillis());
			Log.d("RetrieveMainCategoryTask ",
					"Timer assigneProducts display time  -- " + (Constant.END_TIME - Constant.START_TIME));

		} catch (SoapFault f) {
			f.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}

	}

	/**
	 * Makes the same login-or-reuse and catalogCategoryAssignedProducts call as
	 * retrieveTopProducts for one leaf category. The dump name gets a .txt suffix, and no download
	 * stamp is written.
	 */
	public void retrieveBottomProducts(String category) {
		Log.d(TAG, "retrieveBottomProducts called " + category);
		try {
			String sessionId;
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.xsd = "http://www.w3.org/2001/XMLSchema";
			envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

			long lastLogin = Wellenix.getInstance().getLastLogin();
			long current = System.currentTimeMillis();
			if (Wellenix.getInstance().compareTime(lastLogin, current) > Constant.SESSION_EXPIRY) {
				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				envelope.setOutputSoapObject(request);
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(	Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				Object result = envelope.getResponse();

				Log.d("RetrieveMainCategoryTask", "result " + result);
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id "	+ result.toString());
				sessionId = result.toString();
				Wellenix.getInstance().setSessionId(sessionId);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
			}

			Constant.START_TIME = System.currentTimeMillis();
			SoapObject cmd = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveProductTask", "result request catdetails " + cmd);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- "+ category);
			cmd.addProperty("sessionId", sessionId);
			cmd.addProperty("categoryId", category);
			cmd.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
			envelope.setOutputSoapObject(cmd);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(	Constant.URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("", envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- "
							+ (Constant.END_TIME - Constant.START_TIME));
			Wellenix.getInstance().writeSoapToFile(response, category + ".txt");
			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + response.toString());
			Log.e("ALEX -- ProductTask -- ", response.toString());
			Constant.START_TIME = System.currentTimeMillis();
			// The category's earlier rows go first, as onCreateNext does for New Products.
			getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
					ProductItem.KEY_CATID + " =?", new String[] { category });
			Parser.parseAndSaveProducts (HomeActivity.this, response,
					category, bottomProducts, adapter, false, false);
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ",
					"Timer assigneProducts display time  -- " + (Constant.END_TIME - Constant.START_TIME));

		} catch (SoapFault f) {
			f.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}

	}
	/**
	 * Every error dialog's OK button ends here, so acknowledging an error always closes the home
	 * screen; onStop calls it too.
	 */
	@Override
	public void okClicked() {
		finish();
	}

	/**
	 * Error dialog with a single OK button that calls the listener's okClicked and keeps the
	 * static isDialogDisplayed flag current.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		DialogClickListener listener;

		public static MyAlertDialogFragment newInstance(int title,
				DialogClickListener listener) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			// Held only in a field, not in the arguments Bundle; after recreation OK takes it
			// from the activity.
			frag.listener = listener;
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			// Set when the dialog is built and cleared by OK or by cancelling; onStop reads it.
			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									if (listener == null && getActivity() instanceof DialogClickListener) {
										listener = (DialogClickListener) getActivity();
									}
									if (listener != null) {
										listener.okClicked();
									}
									isDialogDisplayed = false;
								}
							})
					.create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);

			isDialogDisplayed = false;
		}
	}

	/**
	 * Shows an error title with an OK button that finishes the activity. The work is posted to the
	 * UI thread, so background tasks can call it directly, and the flag is set before the dialog
	 * appears.
	 */
	public void showError(final int dat) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							HomeActivity.this);

					// set title
					alertDialogBuilder.setTitle(getResources().getString(dat));

					// set positive button
					alertDialogBuilder.setPositiveButton(R.string.ok,	new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							okClicked();
							isDialogDisplayed = false;
						}
					});

					alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							isDialogDisplayed = false;
						}
					});

					// Skipped while the activity is finishing, so no dialog is attached to a
					// closing window.
					if(!HomeActivity.this.isFinishing()) {
						alertDialogBuilder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
