/*
 * Builds a catalogue home screen from categories and products cached in a content provider, with
 * an auto-advancing top slider and a sectioned list or grid below it. onCreate finds the category
 * named "Home" and sorts its children into "New Products", "Banner Categories", sections that have
 * child categories and sections that hold products. If rows are cached it builds from them through
 * init and the loaders. Otherwise loadData1 downloads over SOAP with RetrieveTopTask and
 * RetrieveBottomTask, whose onPostExecute calls initTop and initBottom. The init methods fill the
 * shared fields catIds, dummyCatIds, subCatIds, topData, parentCategories, AUTHORS and BOOKS,
 * onLoadFinished completes them, and the adapters read them.
 */
package in.wellenix.sellqwik.screens;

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
import android.net.Uri;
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
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.JazzyViewPager.TransitionEffect;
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
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import velosmobile.utils.SectionableAdapter;

/**
 * Serves as the loader callback for the ids TOP_PRODUCTS, TOP_CATEGORIES and BOTTOM. It is also
 * the DialogClickListener given to MyAlertDialogFragment, so every error dialog built here ends in
 * okClicked, which closes this screen.
 */
public class HomeActivityCustomOptions extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		DialogClickListener {

	/**
	 * Static, so every instance and MyAlertDialogFragment share it. Both dialog builders set it
	 * true, and the OK button or a cancel sets it false. onStop treats a value that is still true
	 * as an error nobody answered and finishes the activity.
	 */
	public static boolean isDialogDisplayed;
	String TAG = HomeActivityCustomOptions.class.getName();
	Timer timer;
	GridView grid;
	ListView list;
	DisplayMetrics dm;
	String img_size;
	LinearLayout bannerLayout;
	/**
	 * Raw list read by both pager adapters through getCount and instantiateItem. MyAdapter casts
	 * every entry to ProductItem and MyCategoryBannerAdapter to CategoryItem, so the list must
	 * hold only the kind that matches the adapter on the pager. TOP_PRODUCTS appends products to
	 * it, and TOP_CATEGORIES clears it and refills it with categories.
	 */
	ArrayList topData = new ArrayList();
	MyAdapter topAdapter;
	MyCategoryBannerAdapter topBannerCatAdapter;
	ViewGroup topContainer;
	private JazzyViewPager mJazzy;
	PagerContainer mContainer;
	PageIndicator mIndicator;
	/**
	 * Ids of the Home category's ordinary children once "New Products" and "Banner Categories" are
	 * taken out. catNames holds the matching name at the same index, so both lists must always be
	 * changed together.
	 */
	private ArrayList<String> catIds = new ArrayList<String>();
	private ArrayList<String> catNames = new ArrayList<String>();
	/**
	 * Working copies. After init or initBottom they hold only the sections with no child
	 * categories, whose products are shown directly. The BOTTOM loader queries index 0, and
	 * onLoadFinished removes entries as it turns them into sections.
	 */
	private ArrayList<String> dummyCatIds = new ArrayList<String>();
	private ArrayList<String> dummyCatNames = new ArrayList<String>();
	/**
	 * Sections that do have child categories. Each becomes a row of category tiles in
	 * parentCategories, keyed by its name, and the products button in onCreate opens from the
	 * first of them.
	 */
	private ArrayList<String> subCatIds = new ArrayList<String>();
	private ArrayList<String> subCatNames = new ArrayList<String>();
	String sessionId;
	String[] params = null;
	/**
	 * Id of the category named exactly "Home". Every query for the screen's sections uses it as
	 * the parent id.
	 */
	String categoryIDForHome;
	/**
	 * Loader ids passed to initLoader and switched on in onCreateLoader and onLoadFinished; they
	 * must stay distinct.
	 */
	private final int TOP_PRODUCTS = 1;
	private final int TOP_CATEGORIES = 2;
	private final int BOTTOM = 3;
	/**
	 * Id of the Home child named "New Products". When it is set, the top slider shows that
	 * category's products, and it takes precedence over the banner categories in init.
	 */
	String newProductId;
	/**
	 * Id of the Home child named "Banner Categories". Its own children fill the top slider when no
	 * New Products category is chosen.
	 */
	String bannerCatId;
	/**
	 * Ids already copied into topData. onLoadFinished skips any row whose id is here, so a loader
	 * that delivers the same cursor twice does not duplicate pages. onCreate creates the list
	 * before any loader can start.
	 */
	ArrayList<String> inserted;
	BookcaseAdapter adapter;
	Boolean status = true;
	ProgressDialog progressDialog;
	String responseData;
	String responseDataDirect;
	SearchView searchView;
	int count = -1;
	int favcount = -1;
	int notifycount = -1;
	String versionName;
	ViewSwitcher view1;
	ViewSwitcher view2;

	/**
	 * Maps a section name to the items shown under it; init and initBottom replace it with a new
	 * map. Subcategory sections hold child categories as ProductItems with isSubCat true, and
	 * BOTTOM adds product sections only under names not already present. Because the map is keyed
	 * by name, two sections with the same name end up as one.
	 */
	static Map<String, ArrayList<ProductItem>> parentCategories;
	/**
	 * AUTHORS[r] is the header of section r and BOOKS[r] the items shown in it. Both are built
	 * from parentCategories in key order. BookcaseAdapter reads only these arrays, so they must be
	 * rebuilt before a new adapter is set on the list or grid.
	 */
	String AUTHORS[];
	private ProductItem BOOKS[][];

	/**
	 * Builds the screen in one pass. It picks a layout, wires the optional static buttons and
	 * sizes the banner. It then finds the Home category and chooses between showing cached rows,
	 * downloading with the current session, or logging in first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Values 0 and 2 both use activity_main, 1 uses activity_main_backup, and any other value
		// uses the no-scroll grid layout. The same constant later decides how sectionedGrid_list
		// is cast: ListView for 0 and GridView for every other value. A new value therefore needs
		// a layout whose view matches that cast.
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

		// Session id passed in by the launching screen. When it is null and nothing is cached,
		// onCreate logs in through RetrieveLoginTask before downloading anything.
		sessionId = getIntent().getStringExtra("session");
		Log.d(TAG, "onCreate HomeActivity sessionId " + (sessionId != null));
		ImageView bannerStatic= (ImageView) findViewById(R.id.bannerStatic);
		// The four static image views are looked up only when this flag is on, so layouts used
		// with the flag off need not contain them.
		if(Constant.ENABLE_STATIC_OPTIONS_HOME_MENU){
			
			ImageView contactUS= (ImageView) findViewById(R.id.contactUS);
			contactUS.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				// Opens the contact details screen; the about button opens the link held in string
				// resource link1 through an ACTION_VIEW intent.
				Intent i = new Intent(HomeActivityCustomOptions.this, AboutContactDetailsActivity.class);
				startActivity(i);
				}
			});

			
			ImageView aboutUs= (ImageView) findViewById(R.id.aboutUs);
			aboutUs.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = getString(R.string.link1);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});
			
			ImageView dealer= (ImageView) findViewById(R.id.dealer);
			dealer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(HomeActivityCustomOptions.this, StoreLocatorActivity.class);
					// The store locator is opened in its customer-list mode through the
					// isCustomerlist extra.
					i.putExtra("isCustomerlist",true);
					startActivity(i);
				}
			});
			
			
			// The queries run on the UI thread when the button is tapped. The handler reads
			// subCatIds.get(0), the first section that init or initBottom found with child
			// categories, and p3, its last child; with no such section or child the tap does
			// nothing.
			ImageView product= (ImageView) findViewById(R.id.products);
			product.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (subCatIds.isEmpty()) {
						return;
					}
					Cursor cProducts = getContentResolver().query(
							Constant.CATEGORY_CONTENT_URI,
							null,
							CategoryItem.KEY_PARENTID + "=?",
							new String[] { subCatIds.get(0) },
							CategoryItem.KEY_POSTION + " ASC");
					Log.d(TAG, "loadData1 HomeActivity cProducts " + cProducts);
					Log.d(TAG, "loadData1 HomeActivity cProducts " + cProducts.getCount());
					ArrayList<Object> resultsProducts = new ArrayList<Object>();
					// After the loop p3 is the last child in position order, so the button opens
					// that child category. It always takes the subcategory branch, since every row
					// gets isSubCat true.
					ProductItem p3 = null;
					if (cProducts != null) {
						while (cProducts.moveToNext()) {
							p3 = new ProductItem();
							p3.isSubCat = true;
							p3.productId = cProducts.getString(cProducts
									.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
							Log.d(TAG, "cProducts cat index item.productId" + p3.productId);
							p3.name = cProducts.getString(cProducts
									.getColumnIndex(CategoryItem.KEY_NAME));
							Log.d(TAG, "cProducts cat index item.name" + p3.name);
							p3.catId = cProducts.getString(cProducts
									.getColumnIndex(CategoryItem.KEY_PARENTID));
							Log.d(TAG, "cProducts cat index item.catId" + p3.catId);
							p3.imageId = cProducts.getString(cProducts
									.getColumnIndex(CategoryItem.KEY_IMAGE));
							resultsProducts.add(p3);
						}

					}
					if (p3 == null) {
						return;
					}
					Log.d(TAG, "cProducts after cat index item.name" + p3.name);
					Log.d(TAG, "products onClick bindView  " + p3.productId);

					if (p3.isSubCat) {
						// Same navigation as BookcaseAdapter.onClick. A category with its own
						// children opens CategoryListingActivity with those children; otherwise
						// its cached products open in CategoryDetailsActivity.
						Cursor c = getContentResolver().query(
								Constant.CATEGORY_CONTENT_URI,
								null,
								CategoryItem.KEY_PARENTID + "=?",
								new String[] { p3.productId },
								CategoryItem.KEY_POSTION + " ASC");

						ArrayList<ProductItem> results = new ArrayList<ProductItem>();
						if (c != null && c.getCount() > 0) {
							while (c.moveToNext()) {
								ProductItem p = new ProductItem();
								p.isSubCat = true;
								p.productId = c.getString(c
										.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								p.name = c.getString(c
										.getColumnIndex(CategoryItem.KEY_NAME));
								p.catId = c
										.getString(c
												.getColumnIndex(CategoryItem.KEY_PARENTID));
								p.imageId = c.getString(c
										.getColumnIndex(CategoryItem.KEY_IMAGE));
								results.add(p);
							}

							Intent openSubcat = new Intent(
									HomeActivityCustomOptions.this,
									CategoryListingActivity.class);
							openSubcat.putExtra("subcats", results);
							openSubcat.putExtra("id", p3.productId);
							openSubcat.putExtra("name", p3.name);
							startActivity(openSubcat);

						} else {
							CursorLoader cursorLoader = new CursorLoader(
									HomeActivityCustomOptions.this,
									Constant.PRODUCT_CONTENT_URI,
									null,
									ProductItem.KEY_CATID + "=?",
									new String[] { p3.productId },
									Constant.getProductSortingOrder());
							ArrayList<ProductItem> results1 = new ArrayList<ProductItem>();
							// Calling loadInBackground directly runs the query on the current
							// thread, here the UI thread, and returns the cursor without going
							// through the loader manager.
							Cursor c1 = cursorLoader
									.loadInBackground();

							if (c1 != null && c1.getCount() > 0) {
								while (c1.moveToNext()) {
									ProductItem p = new ProductItem();
									p.createdAt = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_CREATED_AT));
									p.description = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									p.shortDescription = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									p.imageId = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_IMAGE));
									p.name = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_NAME));
									try {
										p.price = c1.getDouble(c1
												.getColumnIndex(ProductItem.KEY_PRICE));
									} catch (Exception e) {
										// A price that cannot be read as a double becomes 0.0
										// instead of aborting the whole product list.
										p.price = 0.0;
										e.printStackTrace();
									}
									p.productId = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									p.updatedAt = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									p.type = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_TYPE));
									p.isFav = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_ISFAV));
									p.ins_time = c1
											.getString(c1
													.getColumnIndex(ProductItem.KEY_TIME));
									p.user = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_USER));
									p.email = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_EMAIL));

									String catId = p.catId = c1.getString(c1
											.getColumnIndex(ProductItem.KEY_CATID));
									int index = catIds.indexOf(new String(
											catId));
									p.catName = p3.catName;
									results1.add(p);
								}

							}
							if (c1 != null) {
								c1.close();
							}
							Intent intent = new Intent(
									HomeActivityCustomOptions.this,
									CategoryDetailsActivity.class);
							intent.putExtra("products", results1);
							intent.putExtra("cat", p3);
							startActivity(intent);
						}
					}
				}
			});
		}

		bannerLayout = (LinearLayout) findViewById(R.id.banner_container);
		// Stretches the banner to fill the screen below the bars. The status bar is assumed to be
		// 25 dp; at density 2.0 that is ceil(25 × 2.0) = 50 px. On a 1280 px display with a 112 px
		// action bar, the banner becomes 1280 − (112 + 50) = 1118 px high and as wide as the
		// display.
		if (Constant.POTRAIT_BANNER_DISPLAY) {
			LayoutParams params = bannerLayout.getLayoutParams();
			TypedValue tv = new TypedValue();
			
			// Resolves the theme's action bar height attribute to a dimension resource, then reads
			// that resource in pixels.
			getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
			int actionBarHeight = getResources()
					.getDimensionPixelSize(tv.resourceId);
			
			int statusBarHeight = (int) Math.ceil(25
					* this.getResources().getDisplayMetrics().density);

			Log.d(TAG, "onCreate HomeActivity bar " + actionBarHeight);
			int statusheight = getWindow().getWindowManager()
					.getDefaultDisplay().getHeight();
			Log.d(TAG, "onCreate HomeActivity statusBarHeight "
					+ statusBarHeight);
			Display display = getWindow().getWindowManager()
					.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight() - (actionBarHeight+statusBarHeight);
			Log.d(TAG, "onCreate HomeActivity width " + width);
			Log.d(TAG, "onCreate HomeActivity height " + height);
			params.height = height;
			params.width = width;
			bannerLayout.setLayoutParams(params);
		}
		// Every section hangs under the category named "Home". Without such a row the screen shows
		// only a toast, and nothing else on it is set up.
		Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
				null, CategoryItem.KEY_NAME + "=?",
				new String[] { "Home" }, CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "onCreate HomeActivity c " + c.getCount());
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			categoryIDForHome = c.getString(c
					.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			Log.d(TAG, "onCreate HomeActivity categoryIDForHome "
					+ categoryIDForHome);
			
			 view1 = (ViewSwitcher) findViewById(R.id.switcher1);
			 view2 = (ViewSwitcher) findViewById(R.id.switcher2);
			

			// Children of Home sorted by name. Ordinary names are skipped with continue. Only the
			// two special names fall through to the branch below, which matches them ignoring case
			// and records newProductId or bannerCatId.
			c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
					null, CategoryItem.KEY_PARENTID + " =?",
					new String[] { categoryIDForHome },
					CategoryItem.KEY_NAME + " ASC");
			Log.d(TAG, "loadData1 HomeActivity c " + c);
			Log.d(TAG, "loadData1 HomeActivity c " + c.getCount());
			ArrayList<String> ids = new ArrayList<String>();
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					String categoryId = c.getString(c
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					Log.d(TAG, "retB loaddata1 id " + categoryId);
					String categoryName = c.getString(c
							.getColumnIndex(CategoryItem.KEY_NAME));
					Log.d(TAG, "retB loaddata1 name " + categoryName);

					if (categoryName != null
							&& !categoryName.equalsIgnoreCase("New Products")) {
						if (categoryName != null
								&& !categoryName
										.equalsIgnoreCase("Banner Categories")) {
							Log.d(TAG, "retB loaddata1 adding to ids "
									+ categoryId);
							ids.add(categoryId);
							continue;
						}
					}
					if (categoryName.equalsIgnoreCase("New Products")) {
						newProductId = categoryId;
						Log.d(TAG,
								"retB loaddata1 adding to newProductId "
										+ newProductId);
					} else if (categoryName
							.equalsIgnoreCase("Banner Categories")) {
						bannerCatId = categoryId;
						Log.d(TAG, "retB loaddata1 bannerCatId-- "
								+ bannerCatId);
					}
				}
			}

			// Milliseconds since the last top-product download and since the last category fetch,
			// as stored in preferences. For example, a download stamped at 10:00 and checked at
			// 10:30 gives 1,800,000. If reading the preferences throws, both values stay −1 and
			// neither expiry check below can pass.
			long duration1 = -1;
			long duration2 = -1;
			long current = System.currentTimeMillis();
			try {
				duration1 = current
						- (Wellenix.getInstance().getPrefs()
								.getHomeDownloadCat());
				duration2 = current
						- (Wellenix.getInstance().getPrefs().getHomeCat());

				Log.d(TAG, "onCreate HomeActivity bannerTest  duration1 "
						+ duration1);
				Log.d(TAG, "onCreate HomeActivity bannerTest  duration2 "
						+ duration2);
				Log.d(TAG, "onCreate HomeActivity bannerTest  current "
						+ current);
				Log.d(TAG, "onCreate HomeActivity bannerTest  Constant.BANNER_EXPIRY "
						+ Constant.BANNER_EXPIRY);
				Log.d(TAG, "onCreate HomeActivity bannerTest  Constant.CAT_EXPIRY "
						+ Constant.CAT_EXPIRY);
				Log.d(TAG,
						"onCreate HomeActivity bannerTest Wellenix.getInstance().getPrefs().getHomeDownloadCat() "
								+ Wellenix.getInstance().getPrefs()
										.getHomeDownloadCat());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// When the top download has expired, the cached New Products rows are deleted. The
			// product query below then comes back empty, and the data is fetched again.
			if (duration1 > Constant.BANNER_EXPIRY && newProductId != null) {
				int k = getContentResolver().delete(
						Constant.PRODUCT_CONTENT_URI,
						ProductItem.KEY_CATID + " =?",
						new String[] { newProductId });
				Log.d(TAG, "onCreate HomeActivity cursor product k " + k);

			}
			// When a New Products category exists, c becomes its cached products. Otherwise c
			// keeps the Home children cursor from above, and the category age chooses between a
			// full refresh and loadData1.
			if (newProductId != null) {
				c = getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
						null, ProductItem.KEY_CATID + " =?",
						new String[] { newProductId },
						Constant.getProductSortingOrder());
				Log.d(TAG, "onCreate HomeActivity cursor product " + c);
				Log.d(TAG, "onCreate HomeActivity cursor product count"
						+ c.getCount());
			} else {

				// The category time is stamped before the refresh, so a launch within CAT_EXPIRY
				// takes the loadData1 branch instead.
				if (duration2 > Constant.CAT_EXPIRY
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

			inserted = new ArrayList<String>();
			// With cached rows, init builds everything from the provider and both switchers show
			// their second child. With no cached rows but a known session, both timestamps are set
			// and loadData1 downloads directly. With no session, RetrieveLoginTask runs first with
			// the tag "oncreate", so its onPostExecute continues with loadData1.
			if (newProductId == null) {
				// refreshCalled or loadData1 has already been started above
			} else if (c != null && c.getCount() > 0) {
				Log.d(TAG, "onCreate bannerTest HomeActivity init method");
				init();
				Log.d(TAG, "onCreate HomeActivity setDisplayedChild ");
				view1.setDisplayedChild(1);
				view2.setDisplayedChild(1);
			} else if (sessionId != null) {
				Log.d(TAG, "onCreate bannerTest HomeActivity loadData1 calling ");
				Wellenix.getInstance().getPrefs()
						.setHomeDownloadCat(System.currentTimeMillis());
				Wellenix.getInstance().getPrefs()
						.setHomeCat(System.currentTimeMillis());
				loadData1();
			} else if (sessionId == null) {
				if (Wellenix.getInstance().isConnectingToInternet()) {
					Log.d(TAG, "onCreate HomeActivity bannerTest"
							+ " session null ");
					new RetrieveLoginTask().execute("oncreate");
				} else {
					showError(R.string.no_internet);
				}
			}
		} else {
			Toast.makeText(this, "No data available", Toast.LENGTH_LONG).show();
		}
		Log.d(TAG, "onCreate HomeActivity after RetrieveLoginTask ");

	}

	/**
	 * Starts the analytics session that onStop ends with onEndSession, so the two calls stay
	 * paired for each start and stop of the screen.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart sessionId " + (sessionId != null));
		FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);
		FlurryAgent.logEvent("Home screen launched ");
		long LoginInTime = Wellenix.getInstance().getPrefs().getLoginInTime();
		Log.d(TAG, "onStart LoginInTime " + LoginInTime);
		long lastLogin = Wellenix.getInstance().getLastLogin();
		Log.d(TAG, "onStart lastLogin " + lastLogin);
	}

	/**
	 * Notifies whichever slider adapter exists, so its pages are rebuilt for the new configuration
	 * before the superclass handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		Log.d(TAG, "Home onConfigurationChanged ");

		if (topBannerCatAdapter != null) {
			Log.d(TAG, "Top banner not null " + topBannerCatAdapter);
			topBannerCatAdapter.notifyDataSetChanged();
		}
		if (topAdapter != null) {
			Log.d(TAG, "Top banner topadapter " + topAdapter);
			topAdapter.notifyDataSetChanged();
		}
		Log.d(TAG, "Top banner onConfigurationChanged " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * If an error dialog is still marked open when the screen stops, it is treated as if OK had
	 * been pressed, and okClicked finishes the activity.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isDialogDisplayed) {
			isDialogDisplayed = false;
			okClicked();
		}
		FlurryAgent.onEndSession(HomeActivityCustomOptions.this);
	}

	/**
	 * Clears the stored favourite-user object, the same reset that clearCustomer performs from the
	 * menu.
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
	 * Recomputes the static badge counts that onCreateOptionsMenu reads. A count of −1 means no
	 * rows, and the menu draws a badge only for other values. The cart table queried depends on
	 * ENABLE_ORDER_QUICK_CART.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Wellenix.getInstance().updateCounts();

		supportInvalidateOptionsMenu();
		Cursor cursor;
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			cursor = getContentResolver().query(Constant.ORDER_SELECTED_URI,
					null, null, null, null);
		} else {
			cursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null,
					null, null, null);
		}
		if (cursor != null && cursor.getCount() > 0) {
			Wellenix.count = cursor.getCount();
		} else {
			Wellenix.count = -1;
		}
		if (cursor != null) {
			cursor.close();
		}

		// Favourites are the rows of the favourite table whose category column holds the value
		// CategoryItem.KEY_FAV.
		cursor = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
				new String[] { ProductItem.KEY_USER },
				ProductItem.KEY_CATID + "=?",
				new String[] { CategoryItem.KEY_FAV }, null);
		if (cursor != null && cursor.getCount() > 0) {

			Wellenix.favcount = cursor.getCount();
		} else {
			Wellenix.favcount = -1;
		}
		if (cursor != null) {
			cursor.close();
		}

		cursor = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI,
				new String[] { NotificationItem.KEY_TYPE_MSG }, null, null, null);
		Log.d(TAG, " Notification crows count " + cursor.getColumnCount());
		if (cursor != null && cursor.getCount() > 0) {

			Wellenix.notifycount = cursor.getCount();
		} else {
			Wellenix.notifycount = -1;
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	
	/**
	 * Downloads data for every cached category, not only those under Home. It keeps ids whose
	 * parent is not "3", records a row as a child when its parent id was kept earlier, and
	 * downloads only ids that are never a parent. For example, rows A(id 10) then B(id 11, parent
	 * 10) give ids [10, 11], parentIds [10] and finalIds [11]. A parent that comes later in
	 * position order is not recognised.
	 */
	public void loadData() {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> childIds = new ArrayList<String>();
		ArrayList<String> parentIds = new ArrayList<String>();
		Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
				null, null, null, CategoryItem.KEY_POSTION + " ASC");
		if (c != null && c.getCount() > 0) {
			String topcatId = null;
			while (c.moveToNext()) {
				CategoryItem category = new CategoryItem();
				category.id = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				category.imageId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_IMAGE));
				category.name = c.getString(c
						.getColumnIndex(CategoryItem.KEY_NAME));
				category.parentId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_PARENTID));

				if (category.name != null
						&& !category.name.equals("New Products")) {
					if (category.id != null
							&& !category.parentId.equals("3")) {
						ids.add(category.id);
					}
					if (category.parentId != null
							&& ids.contains(new String(category.parentId))
							&& !category.parentId.equals("3")) {
						childIds.add(category.id);
						parentIds.add(category.parentId);
					}
				} else {
					// A row whose name is "New Products", or null, becomes the top category
					// instead of a section.
					topcatId = category.id;
				}
			}
			Log.d(TAG, "retB inside loaddata ");
			if (ids != null && ids.size() > 0) {
				int size = ids.size();
				ArrayList<String> finalIds = new ArrayList<String>();
				for (int i = 0; i < size; i++) {
					String str = ids.get(i);
					if (!parentIds.contains(new String(str))) {
						finalIds.add(ids.get(i));
					}
				}

				if (Wellenix.getInstance().isConnectingToInternet()) {
					if (topcatId != null && topcatId.length() > 0) {
						new RetrieveTopTask().execute(topcatId);
					}
					Log.d(TAG, "retB ids " + finalIds);
					if (finalIds != null && finalIds.size() > 0) {
						Log.d(TAG, "retB calling RetrieveBottomTask ");
						new RetrieveBottomTask().execute(finalIds
								.toArray(new String[finalIds.size()]));
					}
				} else {
					showError(R.string.no_internet);
				}
			}
		}
	}

	/**
	 * Download path used when nothing usable is cached. It finds the special ids and downloads the
	 * top products if none are cached. It also downloads the products of every ordinary section
	 * without child categories. Building the views is left to the tasks' onPostExecute, or to
	 * initTop and initBottom.
	 */
	public void loadData1() {
		Log.d(TAG, "Home banner loaddata1 ");
		String projection[] = { CategoryItem.KEY_CATEGORY_ID,
				CategoryItem.KEY_NAME };
		Log.d(TAG, "loadData1 HomeActivity projection " + projection);
		Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
				null, CategoryItem.KEY_PARENTID + " =?",
				new String[] { categoryIDForHome },
				CategoryItem.KEY_NAME + " ASC");
		Log.d(TAG, "loadData1 HomeActivity c " + c);
		Log.d(TAG, "loadData1 HomeActivity c " + c.getCount());
		ArrayList<String> ids = new ArrayList<String>();
		String topcatId = null;
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				String categoryId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				Log.d(TAG, "retB loaddata1 id " + categoryId);
				String categoryName = c.getString(c
						.getColumnIndex(CategoryItem.KEY_NAME));
				Log.d(TAG, "retB loaddata1 name " + categoryName);
				// Same split as in onCreate: ordinary names go to ids, and only "New Products" or
				// "Banner Categories", ignoring case, reach the branch below. Here the New
				// Products id goes into the local topcatId, not into the field newProductId.
				if (categoryName != null
						&& !categoryName.equalsIgnoreCase("New Products")) {
					if (categoryName != null
							&& !categoryName.equalsIgnoreCase("Banner Categories")) {
						Log.d(TAG, "retB loaddata1 adding to ids " + categoryId);
						ids.add(categoryId);
						continue;
					}
				}
				if (categoryName.equalsIgnoreCase("New Products")) {
					Log.d(TAG, "retB loaddata1 adding to newProductId " + categoryId);
					topcatId = categoryId;
				} else if (categoryName.equalsIgnoreCase("Banner Categories")) {
					bannerCatId = categoryId;
					Log.d(TAG, "retB loaddata1 bannerCatId-- " + bannerCatId);
				}
			}
		}
		// Removes sections that have child categories, leaving ids whose products come straight
		// from the server. After remove(i), the next id slides into index i, so i-- makes the loop
		// check it. For example, [5, 6, 7] with children under 6 becomes [5, 7], and index 1 is
		// checked again, now holding 7.
		ArrayList<String> dummy = new ArrayList<String>(ids);
		Log.d(TAG, "retB loaddata1 dummy.size() " + dummy.size());
		if (dummy.size() > 0) {
			for (int i = 0; i < dummy.size(); i++) {
				Log.d(TAG, "retB loaddata1 dummy.get(i) " + dummy.get(i));
				Cursor childCategory = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + " =?",
						new String[] { dummy.get(i) },
						CategoryItem.KEY_POSTION + " ASC");
				Log.d(TAG, "retB loaddata1 dummy.get(i) c " + childCategory);
				Log.d(TAG, "retB loaddata1 dummy.get(i) c  count" + childCategory.getCount());

				if (childCategory != null && childCategory.getCount() > 0) {
					dummy.remove(i);
					// the next entry has moved into this index
					i--;
					childCategory.close();
				} else if (childCategory != null) {
					childCategory.close();
				}
			}
		}
		Log.d(TAG, "retB Home banner loaddata1 newProductId " + topcatId);
		Log.d(TAG, "retB Home banner loaddata1 bannerCatId " + bannerCatId);
		// When offline, neither part is fetched, and confirming the error dialog finishes the
		// activity.
		if (Wellenix.getInstance().isConnectingToInternet()) {
			Log.d(TAG, "Home bannerTest isConnecting in loadData1");
			Log.d(TAG, "onCreate HomeActivity cursor newProductId " + topcatId);
			Cursor	cursor = topcatId == null ? null : getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
					null, ProductItem.KEY_CATID + " =?",
					new String[] { topcatId },
					Constant.getProductSortingOrder());
			Log.d(TAG, "onCreate HomeActivity cursor product " + cursor);
			if (cursor != null) {
				Log.d(TAG, "onCreate HomeActivity cursor product new" + cursor.getCount());
			}
			// Top area: New Products are downloaded only when none are cached. Otherwise the
			// banner categories are shown if that id is known, and if not, the banner is hidden
			// entirely.
			if (topcatId != null && topcatId.length() > 0
					&& cursor != null && cursor.getCount() == 0) {
				Log.d(TAG, "Home bannerTest newProductId != null ");
				new RetrieveTopTask().execute(topcatId);
			} else if (bannerCatId != null && bannerCatId.length() > 0) {
				Log.d(TAG, "Home banner calling initTop  ");
				initTop();
			} else {
				Log.d(TAG, "Home bannerTest calling else gone  ");
				bannerLayout.setVisibility(View.GONE);
			}
			Log.d(TAG, "retB loaddata1 dummy.size() after toptask" + dummy.size());
			// With product sections to fetch, RetrieveBottomTask downloads them and then calls
			// initBottom. With none, the lower switcher is flipped and the subcategory sections
			// are built straight away.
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
	 * Builds both areas from cached rows without any network call. It sorts Home's children into
	 * special ids, subcategory sections and product sections. It then sets up the top slider and
	 * starts the loaders, and builds the grid directly when there are no product sections.
	 */
	public void init() {
		try {
			Cursor c = getContentResolver().query(
					Constant.CATEGORY_CONTENT_URI,
					new String[] { CategoryItem.KEY_NAME,
							CategoryItem.KEY_CATEGORY_ID },
					CategoryItem.KEY_PARENTID + "=?",
					new String[] { categoryIDForHome },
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
				dummyCatIds = new ArrayList<String>(catIds);
				dummyCatNames = new ArrayList<String>(catNames);

				// indexOf compares names exactly, including case, unlike the equalsIgnoreCase
				// checks in onCreate and loadData1. Each special entry is removed from both dummy
				// lists, so ids and names stay paired.
				int index = catNames.indexOf(new String("New Products"));
				if (index != -1) {
					newProductId = dummyCatIds.get(index);
					dummyCatIds.remove(index);
					dummyCatNames.remove(index);
				}

				index = catNames.indexOf(new String("Banner Categories"));
				Log.d(TAG, "Top banner index " + index);
				if (index != -1) {
					bannerCatId = dummyCatIds.get(index);
					Log.d(TAG, "Top banner index bannerCatId " + bannerCatId);
					Log.d(TAG, "Top banner index bannerCatId removing "
							+ bannerCatId);
					dummyCatIds.remove(index);
					dummyCatNames.remove(index);
				}

				// catIds and catNames now hold only ordinary sections, and the dummy lists begin
				// as copies of them.
				catIds = new ArrayList<String>(dummyCatIds);
				catNames = new ArrayList<String>(dummyCatNames);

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
						// Passing a String selects List.remove(Object), so the first entry equal
						// to it is removed by value. An int argument would remove by position
						// instead.
						dummyCatIds.remove(new String(catIds.get(i)));
						dummyCatNames.remove(new String(catNames.get(i)));
					}
				}
			}

			Log.d(TAG, "Top banner newProductId " + newProductId);
			Log.d(TAG, "Top banner bannerCatId " + bannerCatId);
			// New Products wins over Banner Categories when both exist, so only one slider adapter
			// is created. RemindTask later picks the banner adapter whenever it is non-null.
			if (newProductId != null && newProductId.length() > 0) {
				topAdapter = new MyAdapter();
				setupJazziness(TransitionEffect.Accordion, topAdapter);
			} else if (bannerCatId != null && bannerCatId.length() > 0) {
				topBannerCatAdapter = new MyCategoryBannerAdapter();
				setupJazziness(TransitionEffect.Accordion, topBannerCatAdapter);
			}

			parentCategories = new HashMap<String, ArrayList<ProductItem>>();

			// One section per subcategory parent. Its child categories become ProductItems with
			// isSubCat true, so a tap on them opens the category instead of product details.
			for (int i = 0; i < subCatIds.size(); i++) {
				c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
						null, CategoryItem.KEY_PARENTID + "=?",
						new String[] { subCatIds.get(i) },
						CategoryItem.KEY_POSTION + " ASC");

				ArrayList<ProductItem> results = new ArrayList<ProductItem>();
				if (c != null) {
					while (c.moveToNext()) {
						ProductItem p = new ProductItem();
						p.isSubCat = true;
						p.productId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						p.name = c.getString(c
								.getColumnIndex(CategoryItem.KEY_NAME));
						p.catId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_PARENTID));
						p.imageId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						results.add(p);
					}
				}
				parentCategories.put(subCatNames.get(i), results);

			}

			// initLoader starts the matching loader, or reuses one already registered under that
			// id and delivers its last result. The adapter that onLoadFinished notifies has been
			// created just above.
			if (newProductId != null && newProductId.length() > 0) {
				getSupportLoaderManager().initLoader(TOP_PRODUCTS, null, this);
			} else if (bannerCatId != null && bannerCatId.length() > 0) {
				getSupportLoaderManager().initLoader(TOP_CATEGORIES, null, this);
			}

			// Product sections are filled by the BOTTOM loader, which finishes the grid in
			// onLoadFinished. When there are none, the grid is built here from subcategory
			// sections only.
			if (dummyCatIds.size() > 0) {
				getSupportLoaderManager().initLoader(BOTTOM, null, this);
			} else {
				// The TreeMap orders headers by natural String order, which is case-sensitive, so
				// "Zebra" sorts before "apple".
				Map<String, ArrayList<ProductItem>> sorted = new TreeMap<String, ArrayList<ProductItem>>(
						parentCategories);

				AUTHORS = new String[sorted.size()];
				BOOKS = new ProductItem[sorted.size()][];

				Set<String> keySet = sorted.keySet();
				Iterator<String> it = keySet.iterator();

				String key = null;
				int i = 0;
				while (it.hasNext()) {
					key = it.next();
					AUTHORS[i] = key;
					i++;
				}

				for (int row = 0; row < sorted.size(); ++row) {
					ArrayList<ProductItem> items = sorted.get(AUTHORS[row]);
					// Every item of the section is kept here; only the BOTTOM path caps a row at
					// NUM_OF_COLUMNS.
					int mx = Math.min(items.size(), items.size());
					BOOKS[row] = new ProductItem[mx];
					for (int col = 0; col < mx; ++col) {
						ProductItem book = items.get(col);
						BOOKS[row][col] = book;
					}
				}
				// The container type follows the same HOME_ITEM_CONTAINER value that chose the
				// layout in onCreate. Only the ListView case also removes the dividers.
				if (Constant.HOME_ITEM_CONTAINER == 0) {
					adapter = new BookcaseAdapter(this, getLayoutInflater(),
							R.layout.book_row_vary_columns, R.id.bookRow_header,
							R.id.bookRow_itemHolder, 1);
					list = (ListView) findViewById(R.id.sectionedGrid_list);
					list.setAdapter(adapter);
					list.setDividerHeight(0);
				} else if (Constant.HOME_ITEM_CONTAINER == 1) {
					adapter = new BookcaseAdapter(this, getLayoutInflater(),
							R.layout.book_row_vary_columns_grid,
							R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
					grid = (GridView) findViewById(R.id.sectionedGrid_list);
					grid.setAdapter(adapter);
				}else if (Constant.HOME_ITEM_CONTAINER == 2) {
					adapter = new BookcaseAdapter(this, getLayoutInflater(),
							R.layout.book_row_vary_columns,
							R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
					grid = (GridView) findViewById(R.id.sectionedGrid_list);
					grid.setAdapter(adapter);
				}else {
					adapter = new BookcaseAdapter(this, getLayoutInflater(),
							R.layout.book_row_vary_columns_grid,
							R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
					grid = (GridView) findViewById(R.id.sectionedGrid_list);
					grid.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "exception " + e);
		}
	}

	/**
	 * Sets up the top slider after a download: banner categories when bannerCatId is known and no
	 * New Products is, otherwise New Products, as in init. The banner id is read again from the
	 * provider by the exact name "Banner Categories". The New Products branch uses the CubeOut
	 * transition instead of Accordion.
	 */
	public void initTop() {
		Log.d(TAG, "Home banner initTop ");
		if (newProductId == null && bannerCatId != null && bannerCatId.length() > 0) {
			view1.setDisplayedChild(1);
			Log.d(TAG, "Home banner initTop bannerCatId  " + bannerCatId);
			topBannerCatAdapter = new MyCategoryBannerAdapter();
			Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
					new String[] { CategoryItem.KEY_NAME,
							CategoryItem.KEY_CATEGORY_ID },
					CategoryItem.KEY_NAME + "=?",
					new String[] { "Banner Categories" },
					CategoryItem.KEY_POSTION + " ASC");

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				bannerCatId = c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
			}
			Log.d(TAG, "Home banner initTop DB bannerCatId  " + bannerCatId);
			setupJazziness(TransitionEffect.Accordion, topBannerCatAdapter);
			getSupportLoaderManager().initLoader(TOP_CATEGORIES, null, this);
		} else {
			Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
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
			setupJazziness(TransitionEffect.CubeOut, topAdapter);
			getSupportLoaderManager().initLoader(TOP_PRODUCTS, null, this);
		}
	}

	/**
	 * Builds the lower area, after RetrieveBottomTask or directly from loadData1. It sorts Home's
	 * children into special ids, subcategory sections and product sections the same way init does.
	 * Rows are appended to catIds and catNames before those lists are replaced with the filtered
	 * copies.
	 */
	public void initBottom() {
		Log.d(TAG, "initBottom inside ");
		Log.d(TAG, "initBottom inside home id " + categoryIDForHome);
		Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
				new String[] { CategoryItem.KEY_NAME,
						CategoryItem.KEY_CATEGORY_ID },
				CategoryItem.KEY_PARENTID + "=?",
				new String[] { categoryIDForHome },
				CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "initBottom c " + c);
		if (c != null && c.getCount() > 0) {

			Log.d(TAG, "initBottom c count " + c.getCount());
			while (c.moveToNext()) {
				catIds.add(c.getString(c
						.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
				Log.d(TAG, "initBottom cat ID " + c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				catNames.add(c.getString(c.getColumnIndex(CategoryItem.KEY_NAME)));
				Log.d(TAG, "initBottom cat name " + c.getColumnIndex(CategoryItem.KEY_NAME));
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
				Log.d(TAG, "initBottom cat index c.getCount()" + c1.getCount());

				if (c1 != null && c1.getCount() > 0) {
					subCatIds.add(catIds.get(i));
					subCatNames.add(catNames.get(i));
					dummyCatIds.remove(new String(catIds.get(i)));
					dummyCatNames.remove(new String(catNames.get(i)));
				}
			}
		}
		ArrayList<ProductItem> results;
		parentCategories = new HashMap<String, ArrayList<ProductItem>>();
		Log.d(TAG, "initBottom cat index parentCategories" + parentCategories);
		Log.d(TAG, "initBottom cat index subCatIds.size()" + subCatIds.size());
		for (int i = 0; i < subCatIds.size(); i++) {
			c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
					null,
					CategoryItem.KEY_PARENTID + "=?", new String[] { subCatIds.get(i) },
					CategoryItem.KEY_POSTION + " ASC");

			results = new ArrayList<ProductItem>();
			if (c != null) {
				while (c.moveToNext()) {
					ProductItem p = new ProductItem();
					p.isSubCat = true;
					p.productId = c.getString(c
							.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					Log.d(TAG, "initBottom cat index item.productId" + p.productId);
					p.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
					Log.d(TAG, "initBottom cat index item.name" + p.name);
					p.catId = c.getString(c
							.getColumnIndex(CategoryItem.KEY_PARENTID));
					Log.d(TAG, "initBottom cat index item.catId" + p.catId);
					p.imageId = c.getString(c
							.getColumnIndex(CategoryItem.KEY_IMAGE));
					results.add(p);
				}
			}
			parentCategories.put(subCatNames.get(i), results);

		}
		Log.d(TAG, "initBottom dummyCatIds.size() " + dummyCatIds.size());
		// Same hand-off as in init: product sections go through the BOTTOM loader; otherwise the
		// subcategory sections are sorted and bound here. The loader is restarted: one started
		// before would deliver its earlier, already read cursor again.
		if (dummyCatIds.size() > 0) {
			getSupportLoaderManager().restartLoader(BOTTOM, null, this);
		} else {
			Map<String, ArrayList<ProductItem>> sorted = new TreeMap<String, ArrayList<ProductItem>>(
					parentCategories);

			AUTHORS = new String[sorted.size()];
			BOOKS = new ProductItem[sorted.size()][];

			Set<String> keySet = sorted.keySet();
			Iterator<String> it = keySet.iterator();

			String key = null;
			int i = 0;
			while (it.hasNext()) {
				key = it.next();
				AUTHORS[i] = key;
				i++;
			}

			for (int row = 0; row < sorted.size(); ++row) {
				ArrayList<ProductItem> items = sorted.get(AUTHORS[row]);
				Log.d(TAG, "Top banner itms.size() " + items.size());
				int mx = Math.min(items.size(), items.size());
				Log.d(TAG, "Top banner mx " + mx);
				BOOKS[row] = new ProductItem[mx];
				for (int col = 0; col < mx; ++col) {
					ProductItem book = items.get(col);
					BOOKS[row][col] = book;
					Log.d(TAG,
							"Top banner BOOKS[row][col]  " + BOOKS[row][col]);
				}
			}
			if (Constant.HOME_ITEM_CONTAINER == 0) {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				list = (ListView) findViewById(R.id.sectionedGrid_list);
				list.setAdapter(adapter);
			} else if (Constant.HOME_ITEM_CONTAINER == 1) {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}else if (Constant.HOME_ITEM_CONTAINER == 2) {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			else {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
		}

	}

	/**
	 * The first run comes after 1 ms, then one every seconds × 1000 ms; setupJazziness passes 3,
	 * so the slider advances every 3000 ms. The TimerTask runs on the Timer's own background
	 * thread.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 1, seconds * 1000);
	}

	/**
	 * The pager always gets topBannerCatAdapter; the pagerAdapter argument only sets the
	 * off-screen page limit, which keeps all of its pages alive. Turning off child clipping
	 * together with the 15 px margin lets neighbouring pages show at the sides.
	 */
	private void setupViewPager(PagerAdapter pagerAdapter) {
		mContainer = (PagerContainer) findViewById(R.id.pager_container);
		ViewPager pager = mContainer.getViewPager();
		pager.setAdapter(topBannerCatAdapter);
		pager.setOffscreenPageLimit(pagerAdapter.getCount());
		pager.setPageMargin(15);
		pager.setClipChildren(false);
		mIndicator = null;
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}

	/**
	 * Binds the adapter to the jazzy pager, ties the circle indicator to it, and starts the
	 * automatic page switching.
	 */
	private void setupJazziness(TransitionEffect effect, PagerAdapter adapter) {
		mJazzy = (JazzyViewPager) findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		Log.d(TAG, "Home setupJazziness" + effect);
		mJazzy.setAdapter(adapter);
		mJazzy.setPageMargin(5);
		mIndicator = null;
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		pageSwitcher(3);
	}

	/**
	 * Index of the next page for RemindTask; it keeps its value between ticks.
	 */
	int page = 0;

	class RemindTask extends TimerTask {

		@Override
		public void run() {
			// Each tick is posted to the UI thread because the pager can only be changed there.
			// With 3 pages, successive ticks call setCurrentItem with 0, 1 and 2. On the next
			// tick page is 3, which reaches the count, so it resets to 0.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PagerAdapter adapter = (topBannerCatAdapter != null) ? topBannerCatAdapter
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
	 * Draws a count badge only for counts other than −1, as set in onResume, then configures the
	 * search view.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menudef, menu);
		if (Wellenix.count != -1) {
			LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart)
					.getIcon();
			Utils.setBadgeCount(HomeActivityCustomOptions.this, icon, Wellenix.count);
		}
		if (Wellenix.favcount != -1) {
			LayerDrawable icon = (LayerDrawable) menu
					.findItem(R.id.action_favorite).getIcon();
			Utils.setBadgeCount(HomeActivityCustomOptions.this, icon, Wellenix.favcount);
		}
		// Associate searchable configuration with the SearchView
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		SearchAutoComplete theTextArea = (SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		// SEARCHVIEW_COLOR 0 gives black query text; any other value gives white.
		if (Constant.SEARCHVIEW_COLOR == 0) {
			theTextArea.setTextColor(Color.BLACK);
		} else {
			theTextArea.setTextColor(Color.WHITE);
		}

		ImageView searchButton1 = (ImageView) searchView
				.findViewById(R.id.search_button);
		searchButton1.setImageResource(R.drawable.ic_action_search);

		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					// Hides the cart badge drawable and opens SearchResultsActivity with the
					// query. It returns false, which leaves SearchView free to run its default
					// submit handling as well.
					@Override
					public boolean onQueryTextSubmit(String str) {
						searchView.setQueryHint(getResources().getString(
								R.string.search_hint));
						LayerDrawable icon = (LayerDrawable) menu
								.findItem(R.id.action_cart).getIcon();
						icon.setVisible(false, true);
						Intent relatedSearch = new Intent(
								HomeActivityCustomOptions.this,
								SearchResultsActivity.class);
						relatedSearch.putExtra("query", str);
						relatedSearch
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(relatedSearch);
						return false;
					}

					@Override
					public boolean onQueryTextChange(String arg0) {
						return false;
					}
				});

		return true;
	}

	/**
	 * The refresh item checks connectivity first, because refreshCalled deletes the cached tables
	 * before any network call. Every item still falls through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.action_adSearch:
			intent = new Intent(HomeActivityCustomOptions.this,
					AdvancedSearchFilter.class);
			startActivity(intent);
			break;
		case R.id.action_refresh:
			if (Wellenix.getInstance().isConnectingToInternet()) {
				refreshCalled();
			} else {
				showError(R.string.no_internet);
			}
			break;
		case R.id.action_enquiry:
			intent = new Intent(HomeActivityCustomOptions.this,
					EnquiryInputActivity.class);
			startActivity(intent);
			break;
		case R.id.action_cart:
			// A count of −1 (no rows found) or 0 both count as an empty cart. The quick-cart
			// setting chooses between OrderScreen1 and OrderScreen3, and OrderScreen3 gets the
			// isCart extra.
			if (Wellenix.count > 0) {
				if (Constant.ENABLE_ORDER_QUICK_CART) {
					intent = new Intent(HomeActivityCustomOptions.this,
							OrderScreen1.class);
				} else {
					intent = new Intent(HomeActivityCustomOptions.this,
							OrderScreen3.class);
					intent.putExtra("isCart", true);
				}
				startActivity(intent);
			} else {
				Toast.makeText(HomeActivityCustomOptions.this, "Cart is empty",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.action_clearcust:
			clearCustomer();
			break;
		case R.id.action_favorite:
			Wellenix.openFavorites();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the system search with an extra app-data bundle attached and reports the request as
	 * handled.
	 */
	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		appData.putString("hello", "world");
		startSearch(null, false, appData, false);
		return true;
	}

	/**
	 * Shows the tour once per app version. For example, a stored code of 4 and a current code of 5
	 * shows TourActivity and stores 5; the next launch compares 5 > 5 and skips the tour.
	 */
	private void checkShowTutorial() {
		int version = Preferences.getAppPrefInt(this, "version_code");
		int newVersion = in.wellenix.sellqwik.util.Utils.getAppVersionCode(this);

		if (newVersion > version) {
			startActivity(new Intent(this, TourActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			Preferences
					.putAppPrefInt(this, "version_code", newVersion);
		}
	}

	/**
	 * Logs in on a background thread and returns the caller's tag rather than the session.
	 * onPostExecute runs RetrieveMainCategoryTask1 for "refresh" and loadData1 for any other tag,
	 * such as "oncreate". A null result means the login failed and ends in the login error.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {
		int errorId = R.string.no_data;
		@Override
		protected String doInBackground(String... urls) {

			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> ch = new ArrayList<String>();
			ArrayList<String> parentIds = new ArrayList<String>();
			try {
				Log.d(TAG, "RetrieveLoginTask doInBackground  ");

				String NAMESPACE = "urn:Magento";
				String URL = Constant.URL;
				String SOAP_ACTION = "";
				String METHOD_NAME = "login";

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = SoapSerializationEnvelope.XSD;
				envelope.enc = SoapSerializationEnvelope.ENC;
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// The login request carries the account name and API key from Constant.
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				envelope.setOutputSoapObject(request);
				Log.d(TAG, "RetrieveLoginTask doInBackground request "
						+ request.getName());
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Response
				Object result = envelope.getResponse();
				Log.d(TAG, "RetrieveLoginTask result " + (result != null));
				// The SOAP response text is the session id. It is stored on the activity and in
				// the Wellenix singleton along with the login time, which the session-expiry
				// checks compare against.
				String sessionId = result.toString();
				if (sessionId != null) {
					HomeActivityCustomOptions.this.sessionId = sessionId;
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(
							System.currentTimeMillis());
				}

				Log.d(TAG, "RetrieveLoginTask doInBackground urls[0] "
						+ urls[0]);
				return urls[0];
			} catch (SoapFault f) {
				try {
					f.printStackTrace();
					Log.d(TAG, "RetrieveLoginTask doInBackground f " + f);

					errorId = R.string.error_in_server;
				} catch (Exception e1) {
					Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + e1);

					e1.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.d(TAG, "RetrieveLoginTask doInBackground e " + e);

					errorId = R.string.unknown_error;
				} catch (Exception e1) {
					Log.d(TAG, "RetrieveLoginTask doInBackground e+ " + e1);

					e1.printStackTrace();
				}
			}
			return null;
		}

		// End Do in background

		@Override
		protected void onPostExecute(String data) {
			Log.d(TAG, "RetrieveLoginTask doInBackground data " + data);

			if (data != null) {
				sessionId = Wellenix.getInstance().getSessionId();
				if (data.equals("refresh")) {
					Log.e(TAG, "onPostExecute bannerTest data refresh called"
							+ data);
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
	 * Refresh path. It logs in, fetches the whole category tree with the new session, and saves
	 * the tree through Parser. It then restarts this activity so onCreate reads the new
	 * categories. A failed login call is only logged, after which the code still reads the
	 * envelope's response.
	 */
	class RetrieveMainCategoryTask1 extends
			AsyncTask<String, Void, ResponseData> {
		@Override
		protected ResponseData doInBackground(String... urls) {

			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> ch = new ArrayList<String>();
			ArrayList<String> parentIds = new ArrayList<String>();
			try {
				Log.d(TAG, "RetrieveMainCategoryTask1 doInBackground  ");
				String sessionId;

				String NAMESPACE = "urn:Magento";
				String URL = Constant.URL;
				String SOAP_ACTION = "";
				String METHOD_NAME = "login";

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = SoapSerializationEnvelope.XSD;
				envelope.enc = SoapSerializationEnvelope.ENC;
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d(TAG, "RetrieveMainCategoryTask1 request " + request.getName());
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
				} catch (Exception ex) {
					Log.e(TAG + " RetrieveMainCategoryTask1 : ", ex.toString());
					ex.printStackTrace();
				}
				// Response
				Object result = envelope.getResponse();
				Log.d(TAG, "RetrieveMainCategoryTask1 result " + (result != null));
				sessionId = result.toString();
				Wellenix.getInstance().setSessionId(sessionId);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				SoapObject response = null;
				SoapObject request1;
				NAMESPACE = "urn:Magento";

				Log.d(TAG, "RetrieveMainCategoryTask1 calling tree ");
				// The same envelope and transport are reused; setOutputSoapObject replaces the
				// login body with the category-tree request.
				METHOD_NAME = "catalogCategoryTree";
				request1 = new SoapObject(NAMESPACE, METHOD_NAME);
				Log.d(TAG, "RetrieveMainCategoryTask1 result request "
						+ request1);
				request1.addProperty("sessionId", sessionId);
				envelope.setOutputSoapObject(request1);
				androidHttpTransport.debug = true;
				// Here call to server is made
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Response, xml packed in a SoapObject
				response = (SoapObject) envelope.getResponse();

				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree result response "
						+ response.toString());

				Parser.parseAndSaveCategories(HomeActivityCustomOptions.this,
						response, null, null);

				ResponseData data = new ResponseData();
				data.sessionId = sessionId;
				return data;
			} catch (SoapFault f) {
				try {
					Log.e(TAG, "" + f.faultactor);
					Log.e(TAG, "" + f.faultcode);
					Log.e(TAG, "" + f.faultstring);
					f.printStackTrace();
					hideProgress();
					MyAlertDialogFragment
							.newInstance(R.string.error_in_server,
									HomeActivityCustomOptions.this).show(
									getSupportFragmentManager(), "dialog");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				try {
					Log.e(TAG, "" + e);
					hideProgress();
					MyAlertDialogFragment
							.newInstance(R.string.unknown_error,
									HomeActivityCustomOptions.this).show(
									getSupportFragmentManager(), "dialog");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		// End Do in background

		@Override
		protected void onPostExecute(ResponseData data) {
			// The restart passes no "session" extra, so the new instance starts with sessionId
			// null. Since refreshCalled deleted the cached products, it logs in again and
			// continues with loadData1 to download them.
			hideProgress();
			if (data != null) {
				Intent i = new Intent(HomeActivityCustomOptions.this,
						HomeActivityCustomOptions.class);
				startActivity(i);
				finish();
			} else {
				MyAlertDialogFragment.newInstance(R.string.no_data,
						HomeActivityCustomOptions.this).show(
						getSupportFragmentManager(), "dialog");
			}
		}

	}

	/**
	 * A non-null result from RetrieveMainCategoryTask1 signals success; it carries only the
	 * session id.
	 */
	class ResponseData {
		public String sessionId;
	}

	class ViewHolder {
		ImageView img;
		TextView txt1;
		TextView txt2;
	}

	public void clearCustomer() {

		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();

	}

	/**
	 * Deletes every cached product, category, favourite and attribute table before fetching, so
	 * when offline the cache is already empty by the time the error appears. A session older than
	 * SESSION_EXPIRY goes through RetrieveLoginTask with "refresh"; otherwise the stored session
	 * is reused. The non-cancelable progress dialog stays up until RetrieveMainCategoryTask1 or a
	 * failed login calls hideProgress.
	 */
	public void refreshCalled() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();

		getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI, null,
				null);
		getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
				null);

		getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);

		getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);

		getContentResolver().delete(
				Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
		getContentResolver().delete(
				Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);

		long lastLogin = Wellenix.getInstance().getLastLogin();
		if (Wellenix.getInstance().isConnectingToInternet()) {
			if (Wellenix.getInstance().compareTime(lastLogin,
					System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
				new RetrieveLoginTask().execute("refresh");
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
				new RetrieveMainCategoryTask1().execute();
			}
		} else {
			showError(R.string.no_internet);
		}
	}

	/**
	 * Sets the dialog to null after dismissing it, so repeated calls do nothing.
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void onSearch(View view) {
		Intent openSearch = new Intent(HomeActivityCustomOptions.this,
				SearchActivity.class);
		startActivity(openSearch);
	}

	/**
	 * Downloads one category's products in the background. It then checks the cache under
	 * newProductId: cached rows show the top slider through initTop, and no rows hide the banner.
	 */
	class RetrieveTopTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			try {
				retrieveTopProducts(urls[0]);
			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		// End Do in background

		@Override
		protected void onPostExecute(Void data) {
			Log.d("RetrieveTopTask", "onPostExecute data" + data);
			Log.d(TAG, "onCreate HomeActivity cursor newProductId "
					+ newProductId);
			Cursor c = getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
					null, ProductItem.KEY_CATID + " =?",
					new String[] { newProductId },
					Constant.getProductSortingOrder());
			Log.d(TAG, "onCreate HomeActivity cursor product " + c);
			Log.d(TAG, "onCreate HomeActivity cursor product new" + c.getCount());
			if (c != null && c.getCount() > 0) {
				view1.setDisplayedChild(1);
				Log.d("RetrieveProductTask", "retrieveTopProducts onPostExecute ");
				initTop();
			} else {
				bannerLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Downloads each category id in turn on the task's single background thread. Afterwards, on
	 * the UI thread, the lower switcher shows its second child and initBottom builds the sections.
	 */
	class RetrieveBottomTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			try {
				int size = urls.length;
				// min(size, size) is simply size, so every id passed in is fetched.
				int max = Math.min(size, size);
				for (int i = 0; i < max; i++) {
					Log.d(TAG, "retB loop calling retrieveBottomProducts ");
					retrieveBottomProducts(urls[i]);
				}

			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", "" + e);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		// End Do in background

		@Override
		protected void onPostExecute(Void data) {
			view2.setDisplayedChild(1);
			initBottom();
		}

	}

	/**
	 * Reuses the stored session unless it is older than SESSION_EXPIRY; in that case it logs in
	 * first and stores the new session and login time. It then calls
	 * catalogCategoryAssignedProducts with the category and the customer group id. The response is
	 * written to a file named after the category id, and the products are saved into the provider
	 * under that id.
	 */
	public void retrieveTopProducts(String categoryId) {
		ArrayList<ProductItem> arrayList = new ArrayList<ProductItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			String sessionId;

			String NAMESPACE = "urn:Magento";
			String URL = Constant.URL;
			String SOAP_ACTION = "";
			String METHOD_NAME = "login";

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.xsd = SoapSerializationEnvelope.XSD; // "http://www.w3.org/2001/XMLSchema"
			envelope.enc = SoapSerializationEnvelope.ENC; // "http://schemas.xmlsoap.org/soap/encoding/"
			long lastLogin = Wellenix.getInstance().getLastLogin();
			if (Wellenix.getInstance().compareTime(lastLogin,
					System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
				SoapObject req = new SoapObject(NAMESPACE, METHOD_NAME);
				req.addProperty("username", Constant.username);
				req.addProperty("apiKey", Constant.apikey);
				req.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + req.getName());
				envelope.setOutputSoapObject(req);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Response
				Object result1 = envelope.getResponse();
				Log.d("RetrieveMainCategoryTask", "result " + (result1 != null));
				sessionId = result1.toString();
				Wellenix.getInstance().setSessionId(sessionId);

				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
			}

			// START_TIME and END_TIME bracket first the network call and then the parsing; the
			// differences are only logged.
			long start = System.currentTimeMillis();
			Constant.START_TIME = start;
			SoapObject request1;
			NAMESPACE = "urn:Magento";
			METHOD_NAME = "catalogCategoryAssignedProducts";

			request1 = new SoapObject(NAMESPACE, METHOD_NAME);
			Log.d("RetrieveProductTask", "result request catdetails " + request1);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- "
							+ categoryId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("categoryId", categoryId);
			request1.addProperty("customergroupId",
					Wellenix.getInstance().getPrefs().getGroupID());
			envelope.setOutputSoapObject(request1);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			// Here call to server is made
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Response, xml packed in a SoapObject
			SoapObject response = (SoapObject) envelope.getResponse();
			long finish = System.currentTimeMillis();
			Constant.END_TIME = finish;
			long timeElapsed = finish - start;
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- "
					+ timeElapsed);

			Wellenix.getInstance().writeSoapToFile(response, categoryId + "");
			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- "
					+ response.toString());
			Log.e("ALEX -- ProductTask -- ", response.toString());

			// assigneProducts
			start = System.currentTimeMillis();
			Constant.START_TIME = start;
			// The category's earlier rows go first, as onCreate does for New Products.
			getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
					ProductItem.KEY_CATID + " =?", new String[] { categoryId });
			Parser.parseAndSaveProducts(HomeActivityCustomOptions.this,
					response, categoryId, null, null, false, false);
			finish = System.currentTimeMillis();
			Constant.END_TIME = finish;
			timeElapsed = finish - start;
			// Stamps the download time that onCreate compares with BANNER_EXPIRY to decide whether
			// cached New Products are dropped.
			Wellenix.getInstance().getPrefs()
					.setHomeDownloadCat(System.currentTimeMillis());

			Log.d("RetrieveMainCategoryTask ",
					"Timer assigneProducts display time  -- " + timeElapsed);

		} catch (SoapFault f) {
			// Errors are reported through showError, whose OK button finishes the activity.
			f.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}
	}

	/**
	 * Same request as retrieveTopProducts, for one product section. It differs only in adding
	 * ".txt" to the saved file name and in not stamping the download time.
	 */
	public void retrieveBottomProducts(String categoryId) {
		Log.d(TAG, "retrieveBottomProducts called " + categoryId);
		ArrayList<ProductItem> arrayList = new ArrayList<ProductItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			String sessionId;

			String NAMESPACE = "urn:Magento";
			String URL = Constant.URL;
			String SOAP_ACTION = "";
			String METHOD_NAME = "login";

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.xsd = SoapSerializationEnvelope.XSD; // "http://www.w3.org/2001/XMLSchema"
			envelope.enc = SoapSerializationEnvelope.ENC; // "http://schemas.xmlsoap.org/soap/encoding/"
			long lastLogin = Wellenix.getInstance().getLastLogin();
			if (Wellenix.getInstance().compareTime(lastLogin,
					System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
				SoapObject req = new SoapObject(NAMESPACE, METHOD_NAME);
				req.addProperty("username", Constant.username);
				req.addProperty("apiKey", Constant.apikey);
				req.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + req.getName());
				envelope.setOutputSoapObject(req);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Response
				Object result1 = envelope.getResponse();
				Log.d("RetrieveMainCategoryTask", "result " + (result1 != null));
				sessionId = result1.toString();
				Wellenix.getInstance().setSessionId(sessionId);

				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionId = Wellenix.getInstance().getSessionId();
			}

			long start = System.currentTimeMillis();
			Constant.START_TIME = start;
			SoapObject request1;
			NAMESPACE = "urn:Magento";
			METHOD_NAME = "catalogCategoryAssignedProducts";

			request1 = new SoapObject(NAMESPACE, METHOD_NAME);
			Log.d("RetrieveProductTask", "result request catdetails " + request1);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- "
							+ categoryId);
			request1.addProperty("sessionId", sessionId);
			request1.addProperty("categoryId", categoryId);
			request1.addProperty("customergroupId",
					Wellenix.getInstance().getPrefs().getGroupID());
			envelope.setOutputSoapObject(request1);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.debug = true;
			// Here call to server is made
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// Response, xml packed in a SoapObject
			SoapObject response = (SoapObject) envelope.getResponse();
			long finish = System.currentTimeMillis();
			Constant.END_TIME = finish;
			long timeElapsed = finish - start;
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- "
					+ timeElapsed);

			Wellenix.getInstance().writeSoapToFile(response,
					categoryId + ".txt");
			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- "
					+ response.toString());
			Log.e("ALEX -- ProductTask -- ", response.toString());

			// assigneProducts
			start = System.currentTimeMillis();
			Constant.START_TIME = start;
			// The category's earlier rows go first, as onCreate does for New Products.
			getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
					ProductItem.KEY_CATID + " =?", new String[] { categoryId });
			Parser.parseAndSaveProducts(HomeActivityCustomOptions.this,
					response, categoryId, null, null, false, false);
			finish = System.currentTimeMillis();
			Constant.END_TIME = finish;
			timeElapsed = finish - start;
			Log.d("RetrieveMainCategoryTask ",
					"Timer assigneProducts display time  -- " + timeElapsed);

		} catch (SoapFault f) {
			f.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}
	}

	/**
	 * Builds each loader's query from the field values at the moment the loader is created.
	 * initLoader reuses a loader already registered under the same id, so later changes to
	 * newProductId, bannerCatId or dummyCatIds do not change a running loader's query.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = null;
		String order = null;
		Log.d(TAG, "Home banner onCreateLoader case " + id);
		CursorLoader loader = null;
		switch (id) {
		case TOP_PRODUCTS:

			selection = ProductItem.KEY_CATID + "=? ";
			loader = new CursorLoader(
					HomeActivityCustomOptions.this,
					Constant.PRODUCT_CONTENT_URI,
					null,
					selection,
					new String[] { newProductId },
					Constant.getProductSortingOrder());

			break;
		case TOP_CATEGORIES:
			Log.d(TAG, "Home banner case TOP_CATEGORIES ");
			order = CategoryItem.KEY_POSTION + " ASC";

			selection = CategoryItem.KEY_PARENTID + "=? ";
			loader = new CursorLoader(
					HomeActivityCustomOptions.this,
					Constant.CATEGORY_CONTENT_URI,
					null,
					selection,
					new String[] { bannerCatId },
					order);

			break;
		case BOTTOM:

			// BOTTOM queries dummyCatIds.get(0) with no sort order. init and initBottom start it
			// only when that list is non-empty.
			loader = new CursorLoader(HomeActivityCustomOptions.this,
					Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID
							+ "=?", new String[] { dummyCatIds.get(0) }, null);

			break;
		}
		return loader;
	}

	/**
	 * Turns cursor rows into items for the area named by the loader id; all three branches run on
	 * the UI thread.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		ProductItem product;
		CategoryItem category;

		Log.d(TAG, "Home banner onLoadFinished inside  " + loader.getId());
		switch (loader.getId()) {
		case TOP_PRODUCTS:
			if (c != null && c.getCount() > 0) {
				Log.e("onLoadFinished", "TOP : " + c.getCount());
				while (c.moveToNext()) {
					product = new ProductItem();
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
						product.price = 0.0;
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
					// Products in the top slider are labelled with the fixed section name "New
					// Products".
					product.catName = "New Products";
					product.user = c.getString(c
							.getColumnIndex(ProductItem.KEY_USER));
					product.email = c.getString(c
							.getColumnIndex(ProductItem.KEY_EMAIL));
					product.catId = c.getString(c
							.getColumnIndex(ProductItem.KEY_CATID));
					if (!inserted.contains(new String(product.productId))) {
						topData.add(product);
						inserted.add(product.productId);
					}
				}
				// topAdapter was created in init or initTop before this loader was started.
				topAdapter.notifyDataSetChanged();
			} else {
				Log.e("onLoadFinished", "TOP : " + "00000000");
			}
			break;

		case TOP_CATEGORIES:
			Log.d(TAG, "Home banner onLoadFinished case TOP_CATEGORIES  ");

			if (c != null && c.getCount() > 0) {
				Log.e("onLoadFinished", "TOP : " + c.getCount());
				// Clearing both lists first makes a repeated delivery replace the banner pages
				// instead of appending to them.
				if (inserted != null) {
					inserted.clear();
				}
				if (topData != null) {
					topData.clear();
				}
				while (c.moveToNext()) {
					category = new CategoryItem();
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
					Log.d(TAG, "Home banner onLoadFinished size  "
							+ inserted.size());

				}
				Log.d(TAG, "Home banner onLoadFinished topBannerCatAdapter  "
						+ topBannerCatAdapter);
				topBannerCatAdapter.notifyDataSetChanged();
			}
			break;

		case BOTTOM:
			ArrayList<ProductItem> results = new ArrayList<ProductItem>();
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					product = new ProductItem();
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
						product.price = 0.0;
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
					String catId = product.catId = c.getString(c
							.getColumnIndex(ProductItem.KEY_CATID));
					int catIndex = dummyCatIds.indexOf(new String(catId));
					results.add(product);
				}
			}

			// The first product section is filed under dummyCatNames.get(0) and removed from both
			// dummy lists, so the loop below covers the rest. If that name is already a key,
			// nothing is removed.
			try {
				if (!parentCategories.containsKey(dummyCatNames.get(0))) {
					parentCategories.put(dummyCatNames.get(0), results);
					dummyCatIds.remove(0);
					dummyCatNames.remove(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The remaining product sections are queried synchronously on the UI thread. catIndex
			// is looked up in the dummy lists after the removal above, which shifted ids and names
			// together, so it gives the name of the section the row belongs to.
			for (int i = 0; i < dummyCatIds.size(); i++) {
				CursorLoader cursorLoader = new CursorLoader(
						HomeActivityCustomOptions.this,
						Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID
								+ "=?", new String[] { dummyCatIds.get(i) },
						Constant.getProductSortingOrder());
				ArrayList<ProductItem> results1 = new ArrayList<ProductItem>();
				Cursor c1 = cursorLoader.loadInBackground();

				if (c1 != null && c1.getCount() > 0) {
					while (c1.moveToNext()) {
						product = new ProductItem();
						product.createdAt = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_CREATED_AT));
						product.description = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_DESCRIPTION));
						product.shortDescription = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
						product.imageId = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_IMAGE));
						product.name = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_NAME));
						try {
							product.price = c1.getDouble(c1
									.getColumnIndex(ProductItem.KEY_PRICE));
						} catch (Exception e) {
							product.price = 0.0;
							e.printStackTrace();
						}
						product.productId = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						product.updatedAt = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_UPDATED_AT));
						product.type = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_TYPE));
						product.isFav = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_ISFAV));
						product.ins_time = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_TIME));
						product.user = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_USER));
						product.email = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_EMAIL));
						String catId = product.catId = c1.getString(c1
								.getColumnIndex(ProductItem.KEY_CATID));
						int catIndex = dummyCatIds.indexOf(new String(
								catId));
						product.catName = dummyCatNames.get(catIndex);
						Log.e("CAT NAME -- ", product.catName);
						results1.add(product);
					}

				}
				if (c1 != null) {
					c1.close();
				}
				try {
					// A name that is already present keeps its first list; later sections with the
					// same name are dropped.
					if (!parentCategories.containsKey(dummyCatNames.get(i))) {
						parentCategories.put(dummyCatNames.get(i), results1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Map<String, ArrayList<ProductItem>> sorted = new TreeMap<String, ArrayList<ProductItem>>(
					parentCategories);

			AUTHORS = new String[sorted.size()];
			BOOKS = new ProductItem[sorted.size()][];

			Set<String> keySet = sorted.keySet();
			Iterator<String> it = keySet.iterator();

			String key = null;
			int i = 0;
			while (it.hasNext()) {
				key = it.next();
				AUTHORS[i] = key;
				i++;
			}
			for (int row = 0; row < sorted.size(); ++row) {
				ArrayList<ProductItem> items = sorted.get(AUTHORS[row]);
				// Each product row is capped at NUM_OF_COLUMNS items. For example, with 3 columns,
				// a section of 7 products shows only the first 3 in sort order.
				int mx = Math.min(Constant.NUM_OF_COLUMNS, items.size());
				BOOKS[row] = new ProductItem[mx];
				for (int col = 0; col < mx; ++col) {
					ProductItem book = items.get(col);
					BOOKS[row][col] = book;
				}
			}
			if (Constant.HOME_ITEM_CONTAINER == 0) {

				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns, R.id.bookRow_header,
						R.id.bookRow_itemHolder, 1);
				list = (ListView) findViewById(R.id.sectionedGrid_list);
				list.setAdapter(adapter);
				list.setDividerHeight(0);
			} else if (Constant.HOME_ITEM_CONTAINER == 1) {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}else if (Constant.HOME_ITEM_CONTAINER == 2) {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			else {
				adapter = new BookcaseAdapter(this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1);
				grid = (GridView) findViewById(R.id.sectionedGrid_list);
				grid.setAdapter(adapter);
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.e("Loader", "onLoaderReset");

	}

	/**
	 * Every error dialog ends here, so confirming any error closes the home screen.
	 */
	@Override
	public void okClicked() {
		finish();
	}

	/**
	 * Can be called from any thread, because the dialog is built on the UI thread. It sets
	 * isDialogDisplayed and is not shown once the activity is finishing. OK calls okClicked before
	 * clearing the flag.
	 */
	public void showError(final int titleRes) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeActivityCustomOptions.this);
					builder.setTitle(getResources().getString(titleRes));
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									okClicked();
									isDialogDisplayed = false;
								}
							});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							isDialogDisplayed = false;
						}
					});

					if (!HomeActivityCustomOptions.this.isFinishing()) {
						builder.show().show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error dialog whose title is a string resource kept in the fragment arguments. The OK button
	 * calls the listener's okClicked and clears isDialogDisplayed; a cancel only clears the flag.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {

		DialogClickListener listener;

		public static MyAlertDialogFragment newInstance(int title,
				DialogClickListener listener) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			frag.listener = listener;
			return frag;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (listener == null && getActivity() instanceof DialogClickListener) {
										listener = (DialogClickListener) getActivity();
									}
									if (listener != null) {
										listener.okClicked();
									}
									isDialogDisplayed = false;
								}
							}).create();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			isDialogDisplayed = false;
		}
	}

	/**
	 * Presents BOOKS as one flat list split into sections, with AUTHORS as the headers.
	 * SectionableAdapter asks for counts per section and binds items by flat position. A tap on an
	 * item or a header opens the category or product it stands for.
	 */
	class BookcaseAdapter extends SectionableAdapter implements OnClickListener {

		ImageLoader loader;

		public BookcaseAdapter(Activity activity,
				LayoutInflater inflater, int sectionResourceId,
				int headerResId, int itemHolderId, int minItemsPerRow) {
			super(inflater, sectionResourceId, headerResId, itemHolderId,
					minItemsPerRow);
			loader = new ImageLoader(activity, this);
		}

		/**
		 * Walks the rows, subtracting each row's length. For example, with row lengths [2, 3],
		 * position 3 is not in row 0, becomes 1, and returns BOOKS[1][1]. A position past the end
		 * gives null.
		 */
		@Override
		public Object getItem(int position) {
			for (int i = 0; i < BOOKS.length; i++) {
				if (position < BOOKS[i].length) {
					return BOOKS[i][position];
				}
				position -= BOOKS[i].length;
			}
			return null;
		}

		/**
		 * Total number of items across all sections, used as the flat item count.
		 */
		@Override
		protected int getDataCount() {
			int count = 0;
			for (int i = 0; i < BOOKS.length; i++) {
				count += BOOKS[i].length;
			}
			return count;
		}

		@Override
		protected int getSectionsCount() {
			return BOOKS.length;
		}

		@Override
		protected int getCountInSection(int sectionIndex) {
			return BOOKS[sectionIndex].length;
		}

		/**
		 * Finds the section of a flat position from a running total. With row lengths [2, 3],
		 * position 3 sees totals 2 and then 5, so it is in section 1. Positions past the last item
		 * give −1.
		 */
		@Override
		protected int getTypeFor(int position) {
			int start = 0;
			for (int i = 0; i < BOOKS.length; i++) {
				start += BOOKS[i].length;
				if (position < start) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected String getHeaderForSection(int section_index) {
			return AUTHORS[section_index];
		}

		/**
		 * The item is stored as the view's tag so onClick can read it back. The image loads only
		 * when an image id is set, and subcategory items show no description.
		 */
		@Override
		protected void bindView(View view, int position) {
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView text1 = (TextView) view.findViewById(R.id.text1);
			TextView text2 = (TextView) view.findViewById(R.id.text2);
			 ProductItem book = (ProductItem) getItem(position);
			text1.setText(book.name);
			text2.setText(book.shortDescription);
			if (book.imageId != null) {
				loader.DisplayImage(book.imageId, img);
			}
			view.setOnClickListener(this);
			view.setTag(book);
		}

		/**
		 * Looks up the category by its exact name and takes the first match in position order. It
		 * then opens it the same way as an item tap: the listing when it has children, its cached
		 * products otherwise.
		 */
		@Override
		protected void onHeaderClick(String header) {
			ProductItem	product = null;
			Cursor c = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI, null,
						CategoryItem.KEY_NAME + "=?", new String[] { header },
						CategoryItem.KEY_POSTION + " ASC");
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
						product = new ProductItem();
						product.productId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						product.name = c.getString(c
								.getColumnIndex(CategoryItem.KEY_NAME));

						product.catId = c
								.getString(c
										.getColumnIndex(CategoryItem.KEY_PARENTID));
						product.imageId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_IMAGE));
					
					c.close();
				}
			
			
			if (product.productId != null) {
				Cursor c1 = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID+"=?", new String[] { product.productId },
						CategoryItem.KEY_POSTION + " ASC");

				ArrayList<ProductItem> results = new ArrayList<ProductItem>();
				if (c1 != null && c1.getCount() > 0) {
					while (c1.moveToNext()) {
						ProductItem p = new ProductItem();
						p.isSubCat = true;
						p.productId = c1.getString(c1
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						p.name = c1.getString(c1
								.getColumnIndex(CategoryItem.KEY_NAME));
						p.catId = c1.getString(c1
								.getColumnIndex(CategoryItem.KEY_PARENTID));
						p.imageId = c1.getString(c1
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						results.add(p);
					}
					Intent openSubcat = new Intent(HomeActivityCustomOptions.this,
							CategoryListingActivity.class);
					openSubcat.putExtra("subcats", results);
					openSubcat.putExtra("id", product.productId);
					openSubcat.putExtra("name", product.name);
					startActivity(openSubcat);
				} else {
					CursorLoader cursorLoader = new CursorLoader(
							HomeActivityCustomOptions.this,
							Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID
									+ "=?", new String[] { product.productId },
							Constant.getProductSortingOrder());
					ArrayList<ProductItem> results2 = new ArrayList<ProductItem>();
					Cursor c3 = cursorLoader.loadInBackground();

					if (c3 != null && c3.getCount() > 0) {
						while (c3.moveToNext()) {
							ProductItem p = new ProductItem();
							p.createdAt = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_CREATED_AT));
							p.description = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							p.shortDescription = c3
									.getString(c3
											.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							p.imageId = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_IMAGE));
							p.name = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_NAME));
							try {
								p.price = c3.getDouble(c3
										.getColumnIndex(ProductItem.KEY_PRICE));
							} catch (Exception e) {
								p.price = 0.0;
								e.printStackTrace();
							}
							p.productId = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							p.updatedAt = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_UPDATED_AT));
							p.type = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_TYPE));
							p.isFav = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_ISFAV));
							p.user = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_USER));
							p.email = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_EMAIL));
							p.ins_time = c3
									.getString(c3
											.getColumnIndex(ProductItem.KEY_TIME));
							p.catId = c3.getString(c3
									.getColumnIndex(ProductItem.KEY_CATID));

							results2.add(p);
						}

					}
					if (c3 != null) {
						c3.close();
					}
					Intent intent = new Intent(HomeActivityCustomOptions.this,
							CategoryDetailsActivity.class);
					intent.putExtra("products", results2);
					intent.putExtra("cat", product);
					startActivity(intent);
				}
			}
			
		}

		/**
		 * Items with isSubCat open a category; all others open product details with the
		 * ProductItem passed as the "item" extra.
		 */
		@Override
		public void onClick(View v) {
			ProductItem item = (ProductItem) v.getTag();
			Log.d(TAG, "products onClick bindView  " + item.productId);
			if (item.isSubCat) {
				Cursor c = getContentResolver().query(
						Constant.CATEGORY_CONTENT_URI,
						null,
						CategoryItem.KEY_PARENTID + "=?",
						new String[] { item.productId },
						CategoryItem.KEY_POSTION + " ASC");

				ArrayList<ProductItem> results = new ArrayList<ProductItem>();
				if (c != null && c.getCount() > 0) {
					while (c.moveToNext()) {
						ProductItem p = new ProductItem();
						p.isSubCat = true;
						p.productId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						p.name = c.getString(c
								.getColumnIndex(CategoryItem.KEY_NAME));
						p.catId = c
								.getString(c
										.getColumnIndex(CategoryItem.KEY_PARENTID));
						p.imageId = c.getString(c
								.getColumnIndex(CategoryItem.KEY_IMAGE));
						results.add(p);
					}

					Intent openSubcat = new Intent(HomeActivityCustomOptions.this,
							CategoryListingActivity.class);
					openSubcat.putExtra("subcats", results);
					openSubcat.putExtra("id", item.productId);
					openSubcat.putExtra("name", item.name);
					startActivity(openSubcat);

				} else {
					CursorLoader cursorLoader = new CursorLoader(
							HomeActivityCustomOptions.this,
							Constant.PRODUCT_CONTENT_URI,
							null,
							ProductItem.KEY_CATID + "=?",
							new String[] { item.productId },
							Constant.getProductSortingOrder());
					ArrayList<ProductItem> results1 = new ArrayList<ProductItem>();
					Cursor c1 = cursorLoader
							.loadInBackground();

					if (c1 != null && c1.getCount() > 0) {
						while (c1.moveToNext()) {
							ProductItem p = new ProductItem();
							p.createdAt = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_CREATED_AT));
							p.description = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							p.shortDescription = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							p.imageId = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_IMAGE));
							p.name = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_NAME));
							try {
								p.price = c1.getDouble(c1
										.getColumnIndex(ProductItem.KEY_PRICE));
							} catch (Exception e) {
								p.price = 0.0;
								e.printStackTrace();
							}
							p.productId = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							p.updatedAt = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_UPDATED_AT));
							p.type = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_TYPE));
							p.isFav = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_ISFAV));
							p.ins_time = c1
									.getString(c1
											.getColumnIndex(ProductItem.KEY_TIME));
							p.user = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_USER));
							p.email = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_EMAIL));

							String catId = p.catId = c1.getString(c1
									.getColumnIndex(ProductItem.KEY_CATID));
							int index = catIds.indexOf(new String(
									catId));
							// The listed products take the tapped item's catName.
							p.catName = item.catName;
							results1.add(p);
						}

					}
					if (c1 != null) {
						c1.close();
					}
					Intent intent = new Intent(HomeActivityCustomOptions.this,
							CategoryDetailsActivity.class);
					intent.putExtra("products", results1);
					intent.putExtra("cat", item);
					startActivity(intent);
				}
			} else {
				Intent details = new Intent(HomeActivityCustomOptions.this,
						ProductDetailsActivityWithPager.class);
				details.putExtra("item", item);
				startActivity(details);
			}

		}
	}

	/**
	 * Pager adapter for the New Products slider; each page shows one ProductItem from topData.
	 */
	public class MyAdapter extends PagerAdapter {

		private LayoutInflater mInflater;
		public ImageLoader imageLoader;
		public TiltImageLoader tiltImageLoader;

		Typeface face;

		/**
		 * The typeface is read from assets once per adapter and applied to every page title.
		 */
		public MyAdapter() {
			Log.d(TAG, "Home MyAdapter top ");
			mInflater = getLayoutInflater();
			imageLoader = new ImageLoader(HomeActivityCustomOptions.this);
			tiltImageLoader = new TiltImageLoader(HomeActivityCustomOptions.this);
			face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
			Log.d(TAG, "Home MyAdapter top constructor done ");

		}

		@Override
		public int getCount() {
			return topData.size();
		}

		/**
		 * Layouts rotate by position % 4; for example, position 5 uses det_item_hori2.
		 * setObjectForPosition registers the page so the jazzy pager can animate it and
		 * destroyItem can find it again by position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ProductItem item = (ProductItem) topData.get(position);
			int resId = -1;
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
			holder.textView.setText(item.name);
			holder.textView.setTypeface(face);

			holder.textView1.setText(item.shortDescription);

			if (item.imageId != null) {
				imageLoader.DisplayImage(item.imageId, holder.img);
			}
			float density = getResources().getDisplayMetrics().density;
			container.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			mJazzy.setObjectForPosition(view, position);
			view.setTag(item);

			// Page taps open product details unless DISABLE_TOP_SLIDER_CLICK is set.
			if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
				Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ProductItem item = (ProductItem) v.getTag();
						Intent details = new Intent(HomeActivityCustomOptions.this,
								ProductDetailsActivityWithPager.class);
						details.putExtra("item", item);
						startActivity(details);

					}
				});
			}
			topContainer = container;
			return view;
		}

		/**
		 * When the pager has wrapped a page in an OutlineContainer, the page view is the
		 * container's first child, so that child is what gets compared.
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
		 * Removes the view registered for this position rather than the object argument.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		protected class ViewHolder1 {
			public TextView textView;
			public TextView textView1;
			public ImageView img;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}
	}

	/**
	 * Pager adapter for the banner slider; each page shows one CategoryItem from topData. It uses
	 * the same four rotating layouts as MyAdapter, but with wrap-content height and no description
	 * text.
	 */
	public class MyCategoryBannerAdapter extends PagerAdapter {

		private LayoutInflater mInflater;
		public ImageLoader imageLoader;
		public TiltImageLoader tiltImageLoader;

		Typeface face;

		public MyCategoryBannerAdapter() {
			mInflater = getLayoutInflater();
			imageLoader = new ImageLoader(HomeActivityCustomOptions.this);
			tiltImageLoader = new TiltImageLoader(HomeActivityCustomOptions.this);
			face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
			Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done ");

		}

		@Override
		public int getCount() {
			return topData.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			CategoryItem category = (CategoryItem) topData.get(position);
			Log.d(TAG,
					"Home banner MyCategoryBannerAdapter instantiateItem position "
							+ position + "item " + category.name);
			int resId = -1;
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
			Log.d(TAG,
					"Home banner MyCategoryBannerAdapter instantiateItem item name "
							+ category.name);
			Log.d(TAG,
					"Home banner MyCategoryBannerAdapter instantiateItem item image "
							+ category.imageId);

			holder.textView.setText(category.name);
			holder.textView.setTypeface(face);
			if (category.imageId != null) {
				imageLoader.DisplayImage(category.imageId, holder.img);
			}

			float density = getResources().getDisplayMetrics().density;
			container.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			mJazzy.setObjectForPosition(view, position);

			view.setTag(category);
			// A tap opens CategoryListingActivity when the category has children, otherwise its
			// cached products in CategoryDetailsActivity. In that case a minimal ProductItem
			// carrying only the name and id is passed as the "cat" extra.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CategoryItem tag = (CategoryItem) v.getTag();
					ProductItem p3;
					Cursor c = getContentResolver().query(
							Constant.CATEGORY_CONTENT_URI,
							null,
							CategoryItem.KEY_PARENTID + "=?",
							new String[] { tag.id },
							CategoryItem.KEY_POSTION + " ASC");

					ArrayList<ProductItem> results = new ArrayList<ProductItem>();
					if (c != null && c.getCount() > 0) {
						while (c.moveToNext()) {
							ProductItem p = new ProductItem();
							p.isSubCat = true;
							p.productId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
							p.name = c.getString(c
									.getColumnIndex(CategoryItem.KEY_NAME));
							p.catId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_PARENTID));
							p.imageId = c.getString(c
									.getColumnIndex(CategoryItem.KEY_IMAGE));
							results.add(p);
						}

						Intent openSubcat = new Intent(HomeActivityCustomOptions.this,
								CategoryListingActivity.class);
						openSubcat.putExtra("subcats", results);
						openSubcat.putExtra("id", tag.id);
						openSubcat.putExtra("name", tag.name);
						startActivity(openSubcat);

					} else {
						CursorLoader cursorLoader = new CursorLoader(
								HomeActivityCustomOptions.this,
								Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID
										+ "=?", new String[] { tag.id },
								Constant.getProductSortingOrder());
						ArrayList<ProductItem> results1 = new ArrayList<ProductItem>();
						Cursor c1 = cursorLoader.loadInBackground();

						if (c1 != null && c1.getCount() > 0) {
							while (c1.moveToNext()) {
								ProductItem p = new ProductItem();
								p.createdAt = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_CREATED_AT));
								p.description = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_DESCRIPTION));
								p.shortDescription = c1
										.getString(c1
												.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
								p.imageId = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_IMAGE));
								p.name = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_NAME));
								try {
									p.price = c1.getDouble(c1
											.getColumnIndex(ProductItem.KEY_PRICE));
								} catch (Exception e) {
									p.price = 0.0;
									e.printStackTrace();
								}
								p.productId = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
								p.updatedAt = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_UPDATED_AT));
								p.type = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_TYPE));
								p.isFav = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_ISFAV));
								p.ins_time = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_TIME));
								p.user = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_USER));
								p.email = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_EMAIL));
								String catId = p.catId = c1.getString(c1
										.getColumnIndex(ProductItem.KEY_CATID));
								int index = catIds.indexOf(new String(catId));
								// The listed products are labelled with the tapped banner
								// category's name.
								p.catName = tag.name;
								results1.add(p);
							}

						}
						if (c1 != null) {
							c1.close();
						}
						Intent intent = new Intent(HomeActivityCustomOptions.this,
								CategoryDetailsActivity.class);
						intent.putExtra("products", results1);
						p3 = new ProductItem();
						p3.name = tag.name;
						p3.productId = tag.id;

						intent.putExtra("cat", p3);
						startActivity(intent);
					}

				}
			});
			topContainer = container;
			return view;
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
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		protected class ViewHolder1 {
			public TextView textView;
			public TextView textView1;
			public ImageView img;
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}
	}
}
