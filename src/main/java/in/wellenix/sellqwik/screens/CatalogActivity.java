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
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.flurry.android.FlurryAgent;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.meetme.android.horizontallistview.HorizontalListView;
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
import java.util.Map;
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
 * Activity for the catalog screen. It implements DialogClickListener so that MyAlertDialogFragment
 * can end the screen through okClicked. It implements ViewSwitcher.ViewFactory so that makeView
 * can supply the ImageView children of the ImageSwitcher built for list_hori sections.
 */
@SuppressLint("NewApi")
public class CatalogActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory{
	/**
	 * Single "Loading..." dialog shared by refreshCalled and by the onPreExecute of
	 * RetrieveMainCategoryTask1 and RetrieveTopTask. Each of these overwrites the reference, and
	 * hideProgress or onCancelled dismiss whichever dialog it points to and reset it to null.
	 */
	ProgressDialog progressDialog;
	static final String TAG = CatalogActivity.class.getName();
	String responseData;
	String responseDataDirect;
	ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

	ViewGroup mainlinearlayout;
	ListView list;
	/**
	 * Adapter of the most recently drawn grid or list section. drawingViewforItems reassigns it
	 * for each such section, so after several sections it refers only to the last one.
	 */
	BookcaseAdapter adapter;
	/**
	 * Pager of the most recent slider, set by setupJazziness from the inflated switcher layout;
	 * MyAdapter registers and removes its pages through it.
	 */
	private JazzyViewPager mJazzy = null;
	private JazzyViewPager mJazzy1 = null;
	PageIndicator mIndicator = null;
	PageIndicator mIndicator1 = null;
	Boolean ismIndicator= false;
	/**
	 * Static so that the static nested MyAlertDialogFragment can update it. It is true while an
	 * error dialog built here is showing and false once OK is pressed or the dialog is cancelled.
	 * onStop finishes the activity while it is true.
	 */
	public static boolean isDialogDisplayed;
	ArrayList topData = new ArrayList();

	DisplayMetrics dm;
	NonScrollListView lview;
	private ArrayList<String> catIds = new ArrayList<String>();
	private ArrayList<String> catNames = new ArrayList<String>();
	private ArrayList<String> dummyCatIds = new ArrayList<String>();
	private ArrayList<String> dummyCatNames = new ArrayList<String>();
	private ArrayList<String> subCatIds = new ArrayList<String>();
	private ArrayList<String> subCatNames = new ArrayList<String>();
	private ArrayList<String> subCatIdsTop10 = new ArrayList<String>();
	private ArrayList<String> subCatNamesTop10 = new ArrayList<String>();
	private ArrayList<CategoryItem> catitems = new ArrayList<CategoryItem>();
	String[] params = null;
	String[] AUTHORS1;
	/**
	 * Replaced by displaysetMapItems with a new array whose length is the number of distinct
	 * parent ids found; its entries are left null there.
	 */
	static String[] AUTHORS;
	private ProductItem[][] BOOKS1;
	ImageView aboutus, contact;
	private final int TOP_PRODUCTS = 1;
	private final int TOP_CATEGORIES = 2;
	private final int BOTTOM = 3;
	/**
	 * Category passed in the "isCompositeFalseObject" extra. When none of the starting category's
	 * children carries a layout, displaysetMapItems uses it as the section descriptor, so its
	 * layout and name decide how that single section is drawn.
	 */
	CategoryItem CompositeFalseObject;
	static Map<String, ArrayList<ProductItem>> parentCategoriesTop10;
	static Map<String, ArrayList<ProductItem>> parentCategories;
	Object isCompositeFalseObject;
	Boolean status = true;
	/**
	 * Both are recreated on every init call; RetrieveBottomTask's onPostExecute shows child 1 of
	 * view2.
	 */
	ViewSwitcher view1 = null, view2 = null;
	ViewGroup topContainer;
	TextView tv;
	String img_size;
	SearchView searchView;
	MyAdapter topAdapter = null;
	MyCategoryBannerAdapter topBannerCatAdapter = null;
	/**
	 * Id of the last category row whose name is "Home" in any letter case, set while init walks
	 * all rows.
	 */
	String homeCatID = null;
	ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
	CategoryItem categoryItem;
	LinearLayout rl = null;
	ViewGroup buttonview;
	String sessionId, versionName, bannerCatId;
	/**
	 * Created empty in onCreate and cleared when RetrieveMainCategoryTask1 receives the category
	 * tree.
	 */
	ArrayList<CategoryItem> customList;
	String layout = "list";
	int count = -1;
	int favcount = -1;
	int notifycount = -1;
	/**
	 * Timer of the last slider set up. pageSwitcher creates a new Timer for each slider and
	 * overwrites this reference.
	 */
	Timer timer;
	private ArrayList<Timer> timers = new ArrayList<Timer>();
	ImageView endorsements;
	ImageView feedback;
	ImageView query;
	/**
	 * Id of the "Catalog" or "Home" row found in onCreate when no intent id was given; stays null
	 * otherwise.
	 */
	String isHomeID;
	PagerContainer mContainer;
	String newProductId, transactionId;
	NonScrollGridtView grid;
	/**
	 * Category id of the row that matches the id handed to init.
	 */
	String categoryIDForHome;
	/**
	 * Same pager as mJazzy, the pager of the most recent slider.
	 */
	JazzyViewPager mJazzySlider;
	CustomLayoutArrayAdapterC adapternewprodC;
	BookcaseAdapter adapterSec;
	/**
	 * Value of the "id" extra; null sends onCreate to the lookup by name.
	 */
	String catId;

	/**
	 * Reads the intent extras and picks the category to start from. That is the "id" extra when
	 * present; otherwise it is the first row named "Catalog" (when
	 * Constant.ISDYNAMICCATLOGACTIVITY is set) or "Home" in the category table, ordered by
	 * position. With no match init(null) runs, which sees no cursor and starts the network load.
	 * Example: no extra and two "Home" rows with positions 3 and 1 give the id of the position-1
	 * row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_with_no_scroll_gridview);
		Intent i = getIntent();
		sessionId = i.getStringExtra("session");
		catId = getIntent().getStringExtra("id");
		// Read as a plain Serializable first, so a value of another type is ignored and
		// CompositeFalseObject stays null instead of failing on the cast.
		isCompositeFalseObject = getIntent().getSerializableExtra("isCompositeFalseObject");
		Log.d(TAG, "intent isCompositeFalseObject " + isCompositeFalseObject);
		if(isCompositeFalseObject != null && isCompositeFalseObject instanceof CategoryItem) {
			CompositeFalseObject = (CategoryItem) getIntent().getSerializableExtra("isCompositeFalseObject");
			Log.d("CategoryDetails", "catdetails CompositeFalseObject " + CompositeFalseObject);
		}
		Log.d(TAG, "onCreate currentCatId intent is null-calling " + catId);
		customList = new ArrayList<CategoryItem>();
		if(catId == null) {
			Cursor c = null;
			// KEY_POSTION ASC makes moveToFirst land on the lowest-position row with that name.
			if (Constant.ISDYNAMICCATLOGACTIVITY) {
				c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
						new String[]{"Catalog"}, CategoryItem.KEY_POSTION + " ASC");
			} else {
				c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
						new String[]{"Home"}, CategoryItem.KEY_POSTION + " ASC");
			}
			Log.d(TAG, "CustomGridListActivity currentCatId chome getCount =  " + c.getCount());
			if(c != null && c.getCount() > 0) {
				c.moveToFirst();
				String homeCategoryID = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				isHomeID = homeCategoryID;
				c.close();
				Log.d(TAG, "CustomGridListActivity currentCatId null-calling if homeCategoryID =  " + homeCategoryID);
				// The found id is remembered in isHomeID before init uses it as the starting
				// category.
				init(homeCategoryID);
			} else {
				if (c != null) {
					c.close();
				}
				Log.d(TAG, "CustomGridListActivity null-calling currentCatId init null    ");
				init(null);
			}
		} else {
			Log.d(TAG, "CustomGridListActivity null-calling currentCatId init contains id ");
			init(catId);
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Recomputes the cart, favorites and notification counts kept in static fields of Wellenix.
	 * It uses -1 for none so onCreateOptionsMenu can skip the badge, and a result of zero rows is
	 * also stored as -1, not 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Wellenix.getInstance().updateCounts();
		supportInvalidateOptionsMenu();

		// The cart count comes from ORDER_SELECTED_URI when the quick cart is enabled and from
		// ORDER_CONTENT_URI otherwise. Either way it is the plain row count; for example, 3 rows
		// give a badge of 3.
		Cursor ordercursor = null;
		if (Constant.ENABLE_ORDER_QUICK_CART) {
			ordercursor = getContentResolver().query(Constant.ORDER_SELECTED_URI, null,
					null, null, null);
		} else {
			ordercursor = getContentResolver().query(Constant.ORDER_CONTENT_URI, null,
					null, null, null);
		}
		if (ordercursor != null && ordercursor.getCount() > 0) {
			Wellenix.count = ordercursor.getCount();
		} else {
			Wellenix.count = -1;
		}
		if (ordercursor != null) {
			ordercursor.close();
		}

		// Favorites are the rows whose category id column equals the string form of the constant
		// CategoryItem.KEY_FAV. Only the user column is projected, because only the count is used.
		Cursor favcur = getContentResolver().query(Constant.FAVPRODUCT_CONTENT_URI,
				new String[]{ProductItem.KEY_USER}
				, ProductItem.KEY_CATID + "=?", new String[]{CategoryItem.KEY_FAV + ""}, null);
		if (favcur != null && favcur.getCount() > 0) {
			Wellenix.favcount = favcur.getCount();
		} else {
			Wellenix.favcount = -1;
		}
		if (favcur != null) {
			favcur.close();
		}

		// Every notification row counts, since no selection is given.
		Cursor notifyCursor = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI,
				new String[]{NotificationItem.KEY_TYPE_MSG}
				, null, null, null);
		Log.d(TAG, " Notification crows count " + notifyCursor.getColumnCount());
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
	 * If an error dialog is still up when the screen stops, the activity finishes through
	 * okClicked as if OK had been pressed, so it does not come back showing an old error. The
	 * FlurryAgent session is ended here as well.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(isDialogDisplayed){
			isDialogDisplayed = false;
			okClicked();
		}
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Clears the stored favorite-user data when the screen is destroyed; clearCustomer does the
	 * same on demand.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (Timer t : timers) {
			t.cancel();
		}
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
	}

	/**
	 * OK in the error dialogs ends this screen.
	 */
	@Override
	public void okClicked(){
		finish();
	}

	/**
	 * Builds the parent-to-children map for the whole category table and hands it to
	 * displaysetMapItems. This happens only when currentCatId is non-null and the provider has a
	 * row with that id. For a null id, or an id not in the table, it instead starts
	 * RetrieveMainCategoryTask1 to log in and fetch the category tree, and draws nothing.
	 */
	private void init(String currentCatId) {
		Cursor c = null;
		Log.d(TAG, "CustomGridListActivity currentCatId read inside init " + currentCatId);
		if(currentCatId != null) {
			c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_CATEGORY_ID + "=?",
					new String[]{currentCatId + ""}, CategoryItem.KEY_POSTION + " ASC");
			if (c != null) {
				Log.d(TAG, "CustomGridListActivity currentCatId read inside c getCount =  " + c.getCount());
			}
		}
		// Two fresh ViewSwitchers are made on every call; RetrieveBottomTask later switches view2.
		view1 = new ViewSwitcher(this);
		view2 = new ViewSwitcher(this);
		// These locals hide the fields of the same names, so the grouping below touches neither
		// the field catIds nor the static parentCategories map.
		ArrayList items = new ArrayList();
		HashMap parentCategories = new HashMap();
		ArrayList catIds = new ArrayList();
		if(c != null && c.getCount() > 0) {
			c.moveToFirst();
				// moveToFirst is needed before reading, because a new cursor sits before its first
				// row.
				categoryIDForHome = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				Log.d(TAG, "CustomGridListActivity init categoryIDForHome =  " + categoryIDForHome);
				// All categories are read with no selection and no sort order. Each child list
				// below therefore keeps the order the provider returns rather than position order.
				Cursor cur = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, null,
						null, null);
				Log.d(TAG, "CustomGridListActivity init  c getCount inside " + cur.getCount());
				if (cur != null && cur.getCount() > 0) {
					while (cur.moveToNext()) {
						categoryItem = new CategoryItem();
						categoryItem.id = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						Log.d(TAG, "CustomGridListActivity init inside categoryItem.id " + categoryItem.id);
						categoryItem.name = cur.getString(cur.getColumnIndex(CategoryItem.KEY_NAME));
						// A later "Home" row overwrites an earlier one, so homeCatID ends as the
						// last match in cursor order.
						if (categoryItem.name != null && categoryItem.name.equalsIgnoreCase("Home") && categoryItem != null && categoryItem.id != null) {
							homeCatID = categoryItem.id;
							Log.d(TAG, "CustomGridListActivity init inside homeCatID" + homeCatID);
						}
						Log.d(TAG, "CustomGridListActivity init inside categoryItem.name " + categoryItem.name);
						categoryItem.parentId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_PARENTID));
						categoryItem.layout = cur.getString(cur.getColumnIndex(CategoryItem.KEY_LAYOUT));
						Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout " + categoryItem.layout);
						// Position is stored as text and parsed here. A null or non-numeric value
						// throws NumberFormatException, which nothing in init catches.
						categoryItem.position = Integer.parseInt(cur.getString(cur.getColumnIndex(CategoryItem.KEY_POSTION)));
						categoryItem.imageId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_IMAGE));
						Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout catIds " + catIds);
						Log.d(TAG, "CustomGridListActivity init inside categoryItem.layout !catIds.contains(categoryItem.id) " + !catIds.contains(categoryItem.id));
						// The local catIds list is never added to, so the contains test passes for
						// every row. A row is grouped only when its parent id is non-null, which
						// keeps root rows out of the map.
						if (catIds != null && !catIds.contains(categoryItem.id) && categoryItem != null && categoryItem.parentId != null) {
							Log.d("RetrieveMainCategoryTask ", " init read parentId " + categoryItem.parentId);
							// Appends the row to its parent's list, creating the list the first
							// time that parent appears. Example: rows A and B with parent 1 and C
							// with parent 2 give {1: [A, B], 2: [C]}. Putting the same list back
							// in the else branch leaves the map unchanged.
							ArrayList children = (ArrayList) parentCategories.get(categoryItem.parentId);
							if (children == null || children.size() <= 0) {
								Log.d("RetrieveMainCategoryTask ", " init  else " + categoryItem.parentId);
								children = new ArrayList();
								children.add(categoryItem);
								parentCategories.put(categoryItem.parentId, children);
								Log.d("RetrieveMainCategoryTask ", " init else after adding " + categoryItem.id);
								Log.d("RetrieveMainCategoryTask ", " init putting 2nd " + categoryItem.name + " to  " + categoryItem.parentId);
							} else {
								children.add(categoryItem);
								parentCategories.put(categoryItem.parentId, children);
								Log.d("RetrieveMainCategoryTask ", " init putting 1st " + categoryItem.name + " to  " + categoryItem.parentId + " " + children.size());
								Log.d("RetrieveMainCategoryTask ", " init if after adding " + categoryItem.id);
							}
						}
					}
					Log.d("RetrieveMainCategoryTask ", " init parentCategories " + parentCategories);
					if (parentCategories != null) {
						Log.d("RetrieveMainCategoryTask ", " init putting parentCategories size " + parentCategories.size());
					}
					// An empty map, for example a table made only of root rows, draws nothing.
					if (parentCategories != null && parentCategories.size() > 0) {
						Log.d("RetrieveMainCategoryTask ", " init calling displaysetMapItems  ");
						displaysetMapItems(parentCategories, currentCatId);
					}
				}
				if (cur != null) {
					cur.close();
				}
		} else {
			NonScrollListView lview = new NonScrollListView(this);
			Log.d(TAG, "onCreate currentCatId is null-calling RetrieveMainCategoryTask1 ");
			// No local row exists for the start id, so the tree is fetched from the server in the
			// background.
			new RetrieveMainCategoryTask1().execute(new String[] {});
		}
		if (c != null) {
			c.close();
		}
	}


	/**
	 * Fills one of two output lists for the category id. Its child categories go into items as
	 * CategoryItem, in position order. If it has none, its products go into items1 as ProductItem,
	 * in Constant.getProductSortingOrder() order. If it has neither, RetrieveTopTask is started to
	 * fetch the category's products remotely and both lists are left as they were.
	 */
	private void getSliderItems(String id, ArrayList<CategoryItem> items, ArrayList items1) {
		Cursor ccc = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
				new String[]{id + ""}, CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "Test getSliderItems category c.getCount()" + ccc.getCount());
		if (ccc != null && ccc.getCount() > 0) {
			while (ccc.moveToNext()) {
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.name = ccc.getString(ccc.getColumnIndex(CategoryItem.KEY_NAME));
				categoryItem.id = ccc.getString(ccc.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				categoryItem.childrenCount = ccc.getString(ccc.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
				categoryItem.position = ccc.getInt(ccc.getColumnIndex(CategoryItem.KEY_POSTION));
				categoryItem.imageId = ccc.getString(ccc.getColumnIndex(CategoryItem.KEY_IMAGE));
				items.add(categoryItem);
			}
			Log.d(TAG, "Test getSliderItems category items.size()  " + items.size());
			Log.d(TAG, "Test getSliderItems category items.size() done going init ");
		} else {
			Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=? ",
					new String[]{id + ""}, Constant.getProductSortingOrder());
			Log.d(TAG, "Test getSliderItems product c.getCount()" + cc.getCount());
			if (cc != null && cc.getCount() > 0) {
				while (cc.moveToNext()) {
					ProductItem productItem = new ProductItem();
					productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
					productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
					productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
					// A price that cannot be read as a double is logged and set to 0 instead of
					// aborting the whole row.
					try {
						productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
						productItem.price = 0;
					}
					productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
					productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
					productItem.sku = cc.getString(cc.getColumnIndex(ProductItem.KEY_SKU));
					productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
					productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
					productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
					productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
					Log.d(TAG, "CustomGridListActivity slider  item.catId " + productItem.catId);
					items1.add(productItem);
				}
			} else {
				new RetrieveTopTask().execute(id);
			}
		}
	}

	/**
	 * Only logs and defers to the base class; the existing views are kept across the configuration
	 * change rather than rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "Home onConfigurationChanged ");
		Log.d(TAG, "Top banner onConfigurationChanged " + newConfig);
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Wires a slider: it finds the JazzyViewPager and CirclePageIndicator inside the inflated
	 * switcher view, applies the transition effect and adapter, and starts the auto-advance timer.
	 * Both ids must exist in that layout, since their views are used without a null check.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter, View view) {
		mJazzy = (JazzyViewPager) view.findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		Log.d(TAG, "Home setupJazziness " + effect);
		mJazzy.setAdapter(adapter);
		// Leaves 5 pixels of margin between neighbouring pages.
		mJazzy.setPageMargin(5);
		// Remembers the pager of the most recent slider.
		mJazzySlider = mJazzy;
		mIndicator = null;
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		// seconds = 1 gives one page step every 3000 ms; see pageSwitcher.
		pageSwitcher(1, adapter, mJazzy);
	}

	/**
	 * Starts a new Timer thread that runs RemindTask first after 1 ms and then every seconds *
	 * 3000 ms. For example, seconds = 1 gives 3000 ms and seconds = 2 gives 6000 ms. Each call
	 * adds another timer, and the field timer keeps only the last.
	 */
	public void pageSwitcher(int seconds, PagerAdapter adapter, JazzyViewPager mJazzySlider) {
		Log.d(TAG, "pageSwitcher enter inside ");
		timer = new Timer(); //At this line a new Thread will be created
		timer.scheduleAtFixedRate(new RemindTask(adapter, mJazzySlider), 1, seconds*3000); //delay in milliseconds
		timers.add(timer);
		Log.d(TAG, "pageSwitcher done ");
	}

	/**
	 * Timer task that advances a slider by one page. The move is posted to the UI thread because a
	 * ViewPager may be touched only there.
	 */
	class RemindTask extends TimerTask {
		private PagerAdapter adapter;
		private JazzyViewPager mJazzySlider;
		/**
		 * Page index of this task's own slider, read and advanced inside its UI-thread runnable.
		 */
		private int page = 0;

		public RemindTask(PagerAdapter adapter, JazzyViewPager mJazzySlider) {
			this.adapter = adapter;
			this.mJazzySlider = mJazzySlider;
		}

		@Override
		public void run() {
			// As the TimerTask run on a seprate thread from UI thread we have
			// to call runOnUiThread to do work on UI thread.
			runOnUiThread(new Runnable() {
				// Requests page number page and then increments it; once page exceeds the adapter
				// count it resets to 0. Example with 3 pages, starting at 0: the requested items
				// are 0, 1, 2, 3, then 0 again. ViewPager clamps the request for 3 to the last
				// page, index 2.
				public void run() {
					PagerAdapter pagerAdapter = null;
					if(null != adapter)
						pagerAdapter = adapter;
					else
						pagerAdapter = adapter;
					Log.d(TAG, "slider page" + page);
					if(adapter != null) {
						Log.d(TAG, "slider getcount() " + adapter.getCount());
					}
					Log.d(TAG, "slider  condition page > slider.getCount()" + (page > adapter.getCount()));

					if (page > pagerAdapter.getCount()) {
						page = 0;
						if(null != adapter)
							mJazzySlider.setCurrentItem(page);
						else
							mJazzySlider.setCurrentItem(page);
					} else {
						Log.d(TAG, "slider page else" + page);
						if(null != adapter)
							mJazzySlider.setCurrentItem(page++);
						else
							mJazzySlider.setCurrentItem(page++);
					}
				}
			});

		}
	}

	/**
	 * Pager adapter for slider sections whose items are CategoryItem rows. It keeps a reference to
	 * the list it is given, so items that RetrieveProducts later appends to that same list appear
	 * after notifyDataSetChanged. The clickable flag, together with
	 * Constant.DISABLE_TOP_SLIDER_CLICK, decides whether pages react to taps.
	 */
	private class SliderAdapter extends PagerAdapter {


		private LayoutInflater mInflater;
		ArrayList<ProductItem> pitems;
		public ImageLoader imageLoader = new ImageLoader(CatalogActivity.this);
		public TiltImageLoader tiltImageLoader = new TiltImageLoader(
				CatalogActivity.this);
		/**
		 * Hides the activity field of the same name; this adapter reads only the list passed to
		 * its constructor.
		 */
		private ArrayList topData;
		Typeface face ;
		private Boolean clickable;
		/**
		 * The font is loaded from assets once per adapter and applied to each page title.
		 */
		public SliderAdapter(ArrayList topData, Boolean clickable) {
			mInflater = getLayoutInflater();
			face = Typeface.createFromAsset(getAssets(),
					"fonts/AllerDisplay.ttf");
			this.topData = topData;
			this.clickable = clickable;
			Log.d(TAG, "Home MyAdapter top constructor done ");
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
			Log.d(TAG, "CustomGridListActivity topdata topData.size() " + topData.size());
			int resource = -1;
			CategoryItem item = (CategoryItem) topData.get(position);
			// Recreated for every page instantiated and not filled here; it is the list sent as
			// the "products" extra when a category page is tapped.
			pitems = new ArrayList<ProductItem>();
			Log.d(TAG, "Home pitems " + pitems);
			Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
			// The page layout cycles through four variants by position. Position 5 gives 5 % 4 = 1
			// and so det_item_hori2. A non-negative position always yields 0 to 3, so resource is
			// always one of the four layouts.
			switch (position % 4) {
				case 0:
					resource = R.layout.det_item_hori1;
					break;
				case 1:
					resource = R.layout.det_item_hori2;
					break;
				case 2:
					resource = R.layout.det_item_hori3;
					break;
				case 3:
					resource = R.layout.det_item_hori4;
					break;
			}
			// Inflated without a parent; the container's addView below supplies MATCH_PARENT
			// layout params.
			View v = mInflater.inflate(resource, null, false);


			ViewHolder2 holder = new ViewHolder2();
			holder.textView = (TextView) v.findViewById(R.id.text1);
			holder.textView1 = (TextView) v.findViewById(R.id.text2);
			holder.img = (ImageView) v.findViewById(R.id.img);
			Log.d(TAG, "Home banner MyAdapter instantiateItem "
					+ "item.name " + item.name + "item.imageId " + item.imageId);
			holder.textView.setText(item.name);
			holder.textView.setTypeface(face);
			if (item.imageId != null)
				imageLoader.DisplayImage(item.imageId, holder.img);
			final float scale = getResources().getDisplayMetrics().density;
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// JazzyViewPager needs the view registered under its position for its transition
			// effects and for findViewFromObject in destroyItem.
			((JazzyViewPager) container).setObjectForPosition(v, position);
			// The tag carries the CategoryItem to the click listener.
			v.setTag(item);
			// Clicks are wired only when the global switch allows them and this slider was built
			// clickable; slider_noclick layouts pass false.
			if(!Constant.DISABLE_TOP_SLIDER_CLICK && this.clickable) {
				Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CategoryItem itm = (CategoryItem) v.getTag();
						Log.d(TAG, "Home id " + itm.id);
						Log.d(TAG, "Home itm " + itm);
						// Converts the tapped category into a ProductItem for the next screen: its
						// id becomes productId and its parentId becomes catId.
						ProductItem pitem = new ProductItem();
						pitem.productId = itm.id;
						pitem.type = itm.type;
						pitem.catId = itm.parentId;
						pitem.layout = itm.layout;
						pitem.name = itm.name;
						Log.d(TAG, "Home pitem productId " + pitem.productId);
						// Type "category" opens CategoryDetailsActivity, type "products" opens
						// ProductDetailsActivityWithPager, and any other or null type does
						// nothing. Items appended by RetrieveProducts always carry "products".
						if(pitem != null && pitem.type != null && pitem.type.equalsIgnoreCase("category")) {
							Log.d(TAG, "Home calling CategoryDetailsActivity ");
							Intent i = new Intent(CatalogActivity.this, CategoryDetailsActivity.class);
							i.putExtra("cat", pitem);
							i.putExtra("products", pitems);
							startActivity(i);
						} else {
							Log.d(TAG, "Home calling ProductDetailsActivityWithPager ");
							if(pitem != null && pitem.type != null && pitem.type.equalsIgnoreCase("products")) {
								Intent intent = new Intent(CatalogActivity.this, ProductDetailsActivityWithPager.class);
								intent.putExtra("item", pitem);
								startActivity(intent);
							}
						}
					}
				});
			}
			// Remembers the container of the last page instantiated by any pager adapter.
			topContainer = container;
			return v;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		/**
		 * JazzyViewPager may wrap a page in an OutlineContainer, in which case the page object is
		 * the wrapper's first child, not the wrapper.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object obj) {
			if (arg0 instanceof OutlineContainer) {
				return ((OutlineContainer) arg0).getChildAt(0) == obj;
			} else {
				return arg0 == obj;
			}
		}

		/**
		 * Removes the view the pager has registered for this position, not the object argument.
		 */
		@Override
		public void destroyItem(ViewGroup container, final int position,
								Object object) {
			container.removeView(((JazzyViewPager) container).findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder2 {
			public ImageView img;
			public TextView textView;
			public TextView textView1;
		}

	}

	/**
	 * Pager adapter over the activity's topData list, whose entries are read as ProductItem rows.
	 * Unlike SliderAdapter it shows shortDescription in the second text line and works with
	 * mJazzy. A tap opens ProductDetailsActivityWithPager with the tapped item unless
	 * Constant.DISABLE_TOP_SLIDER_CLICK is set.
	 */
	private class MyAdapter extends PagerAdapter {
		private LayoutInflater mInflater = getLayoutInflater();
		public ImageLoader imageLoader = new ImageLoader(CatalogActivity.this);
		public TiltImageLoader tiltImageLoader = new TiltImageLoader(
				CatalogActivity.this);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AllerDisplay.ttf");

		public MyAdapter() {
			Log.d(TAG, "Home MyAdapter top constructor done ");
		}

		/**
		 * Each topData entry must be a ProductItem; the cast fails on anything else.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
			Log.d(TAG, "CustomGridListActivity topdata topData.size() " + topData.size());
			ProductItem item = (ProductItem) topData.get(position);
			Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
			int resource = -1;
			switch (position % 4) {
				case 0:
					resource = R.layout.det_item_hori1;
					break;
				case 1:
					resource = R.layout.det_item_hori2;
					break;
				case 2:
					resource = R.layout.det_item_hori3;
					break;
				case 3:
					resource = R.layout.det_item_hori4;
					break;
			}
			View v = mInflater.inflate(resource, null, false);

			ViewHolder2 holder = new ViewHolder2();
			holder.textView = (TextView) v.findViewById(R.id.text1);
			holder.textView1 = (TextView) v.findViewById(R.id.text2);
			holder.img = (ImageView) v.findViewById(R.id.img);
			Log.d(TAG, "Home banner MyAdapter instantiateItem "
					+ "item.name " + item.name + "item.imageId " + item.imageId);
			holder.textView.setText(item.name);
			holder.textView.setTypeface(face);
			holder.textView1.setText(item.shortDescription);
			if (item.imageId != null)
				imageLoader.DisplayImage(item.imageId, holder.img);
			final float scale = getResources().getDisplayMetrics().density;
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Pages are registered on mJazzy, so this adapter must be attached to that pager.
			mJazzy.setObjectForPosition(v, position);
			v.setTag(item);
			if(!Constant.DISABLE_TOP_SLIDER_CLICK) {
				Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ProductItem itm = (ProductItem) v.getTag();
						Log.d(TAG, "Home productId " + itm.productId);
						Intent intent = new Intent(CatalogActivity.this, ProductDetailsActivityWithPager.class);
						intent.putExtra("item", itm);
						startActivity(intent);
					}
				});
			}
			topContainer = container;
			return v;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object obj) {
			if (arg0 instanceof OutlineContainer) {
				return ((OutlineContainer) arg0).getChildAt(0) == obj;
			} else {
				return arg0 == obj;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, final int position,
								Object object) {
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder2 {
			public ImageView img;
			public TextView textView;
			public TextView textView1;
		}
	}

	/**
	 * Pager adapter over a list of category banners, registered on mJazzy1. A tap routes by what
	 * the provider holds for the category: children open CategoryListingActivity, otherwise
	 * products open CategoryDetailsActivity. With neither, a dialog is shown that leaves the
	 * screen open.
	 */
	private class MyCategoryBannerAdapter extends PagerAdapter {
		private LayoutInflater mInflater = getLayoutInflater();
		public ImageLoader imageLoader = new ImageLoader(CatalogActivity.this);
		public TiltImageLoader tiltImageLoader = new TiltImageLoader(
				CatalogActivity.this);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/AllerDisplay.ttf");
		ArrayList<CategoryItem> items;

		/**
		 * The constructor logs the list size, so a null list throws here.
		 */
		public MyCategoryBannerAdapter(ArrayList<CategoryItem> items) {
			Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done ");
			this.items = items;
			Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done this.items " + this.items.size());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem inside ");
			CategoryItem item = items.get(position);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem position " + position + "item " + item.name);
			int resource = -1;
			switch (position % 4) {
				case 0:
					resource = R.layout.det_item_hori1;
					break;
				case 1:
					resource = R.layout.det_item_hori2;
					break;
				case 2:
					resource = R.layout.det_item_hori3;
					break;
				case 3:
					resource = R.layout.det_item_hori4;
					break;
			}
			View v = mInflater.inflate(resource, null, false);

			ViewHolder11 holder = new ViewHolder11();
			holder.textView = (TextView) v.findViewById(R.id.text1);
			holder.textView1 = (TextView) v.findViewById(R.id.text2);
			holder.img = (ImageView) v.findViewById(R.id.img);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem item name " + item.name);
			Log.d(TAG, "Home banner MyCategoryBannerAdapter instantiateItem item image " + item.imageId);
			holder.textView.setText(item.name);
			holder.textView.setTypeface(face);
			if (item.imageId != null)
				imageLoader.DisplayImage(item.imageId, holder.img);
			final float scale = getResources().getDisplayMetrics().density;
			// Height is WRAP_CONTENT here, unlike the MATCH_PARENT pages of the other pager
			// adapters.
			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mJazzy1.setObjectForPosition(v, position);
			v.setTag(item);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child categories are packed as ProductItem entries flagged isSubCat, with
					// the category id in productId and the parent in catId. That is the format the
					// listing screen receives.
					CategoryItem itm = (CategoryItem) v.getTag();
					Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
							new String[]{itm.id}, CategoryItem.KEY_POSTION + " ASC");
					ArrayList items = new ArrayList();
					if(c != null && c.getCount() > 0) {
						while (c.moveToNext()) {
							ProductItem item = new ProductItem();
							item.isSubCat = true;
							item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
							item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
							item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
							item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
							items.add(item);
						}
						c.close();
						Intent i = new Intent(CatalogActivity.this, CategoryListingActivity.class);
						i.putExtra("subcats", items);
						i.putExtra("id", itm.id);
						i.putExtra("name", itm.name);
						startActivity(i);
					} else {
						if (c != null) {
							c.close();
						}
						Log.d(TAG, "Home onClick else ");
						// loadInBackground is called directly, so the product query runs on the UI
						// thread during the click.
						CursorLoader loader1 = new CursorLoader(CatalogActivity.this,
								Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm.id}, Constant.getProductSortingOrder());
						Log.d(TAG, "Home onClick else loader1 " + loader1);
						ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
						Log.d(TAG, "Home onClick else items " + itms);
						Cursor cc = loader1.loadInBackground();
						Log.d(TAG, "Home onClick else cc " + cc);
						if(cc != null && cc.getCount() > 0) {
							while (cc.moveToNext()) {
								ProductItem productItem = new ProductItem();
								productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
								productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
								productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
								productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
								productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));

								try {
									productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
								} catch (Exception e) {
									e.printStackTrace();
									productItem.price = 0;
								}

								productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
								productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
								productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
								productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
								productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
								productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
								productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
								productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
								catIds.indexOf(new String(productItem.catId));
								productItem.catName = itm.name;
								itms.add(productItem);
							}
							Log.d(TAG, "Home onClick else itm id " + itm.id);
							Log.d(TAG, "Home onClick else itm name " + itm.name);
							Intent intent = new Intent(CatalogActivity.this, CategoryDetailsActivity.class);
							// Products are known to be non-empty at this point, so the extra is
							// always set on this path.
							if(itms != null && itms.size() > 0) {
								intent.putExtra("products", itms);
							}
							ProductItem item = new ProductItem();
							item.name = itm.name;
							item.productId = itm.id;
							intent.putExtra("cat", item);
							startActivity(intent);
						} else {
							// showBlanckError leaves the screen open when OK is pressed, unlike
							// showError.
							showBlanckError(R.string.no_data);
						}
						if (cc != null) {
							cc.close();
						}
					}
				}
			});
			topContainer = container;
			return v;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object obj) {
			if (arg0 instanceof OutlineContainer) {
				return ((OutlineContainer) arg0).getChildAt(0) == obj;
			} else {
				return arg0 == obj;
			}
		}

		/**
		 * Same removal by position as the other adapters, but through mJazzy1.
		 */
		@Override
		public void destroyItem(ViewGroup container, final int position,
								Object object) {
			container.removeView(mJazzy1.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder11 {
			public ImageView img;
			public TextView textView;
			public TextView textView1;
		}
	}

	/**
	 * Returns true as soon as one item has a non-empty layout string. A null or empty list, or
	 * items whose layouts are all null or empty, give false. Example: layouts [null, "", "grid"]
	 * give true at the third item.
	 */
	private boolean isLayoutComosite(ArrayList<CategoryItem> items) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CategoryItem item = items.get(i);
				if (item != null && item.layout != null && item.layout.length() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Decides what to draw for the children of currentCatId. When any child has a layout
	 * (composite), each child becomes its own section. A child that is a parent shows its own
	 * children; a non-slider child with no children shows the whole sibling list; a slider child
	 * with no children shows its products from getDirectProducts. Otherwise all children form one
	 * section drawn with CompositeFalseObject. Example: Home children Banner (slider, no
	 * children), Books (grid, children a and b) and Info (list, no children) give a product
	 * slider, a grid of a and b, and a list of Banner, Books and Info.
	 */
	public void displaysetMapItems(HashMap parentCategories, String currentCatId) {
		// rl is looked up on every call, and all sections are appended to it in the order drawn.
		rl = (LinearLayout) findViewById(R.id.rl);
		Log.d(TAG, "diplaysetMapItems parentCategories " + parentCategories);
		Log.d(TAG, "diplaysetMapItems parentCategories size " + parentCategories.size());
		Log.d(TAG, "diplaysetMapItems currentCatId " + currentCatId);
		if (parentCategories != null && parentCategories.size() > 0) {
			// A start id with no children in the map draws nothing, though AUTHORS below is still
			// resized.
			ArrayList homechildItems = (ArrayList) parentCategories.get(currentCatId);
			if (homechildItems != null && homechildItems.size() > 0) {
				Log.d(TAG, "diplaysetMapItems homechildItems.size() " + homechildItems.size());
				boolean isComposite = isLayoutComosite(homechildItems);
				Log.d(TAG, "diplaysetMapItems isComposite " + isComposite);
				if (isComposite) {
					for (int i = 0; i < homechildItems.size(); i++) {
						CategoryItem mainCategoryItem = (CategoryItem) homechildItems.get(i);
						Log.d(TAG, "diplaysetMapItems mainCategoryItem " + mainCategoryItem);
						if (mainCategoryItem != null && mainCategoryItem.id != null) {
							Log.d(TAG, "diplaysetMapItems mainCategoryItem.id " + mainCategoryItem.id);
							Log.d(TAG, "diplaysetMapItems mainCategoryItem.name " + mainCategoryItem.name);
							ArrayList itms = null;
							// A child that is itself a parent key takes its own children. Lists in
							// the map are created with one element, so children is non-empty here.
							if (parentCategories.containsKey(mainCategoryItem.id) && isComposite) {
								Log.d(TAG, "diplaysetMapItems mainCategoryItem present in parent map " + mainCategoryItem.name);
								ArrayList children = (ArrayList) parentCategories.get(mainCategoryItem.id);
								if (children != null && children.size() > 0) {
									Log.d(TAG, "diplaysetMapItems mainCategoryItem children size  " + children.size());
									Log.d(TAG, "diplaysetMapItems itms " + children);
									if (children != null) {
										Log.d(TAG, "diplaysetMapItems itms size " + children.size());
									}
									itms = children;
								}
							} else if (parentCategories.containsKey(mainCategoryItem.id) || mainCategoryItem.layout == null
									|| !mainCategoryItem.layout.startsWith("slider")) {
								// Reached by a child that is not a parent key and has either no
								// layout or a layout not starting with "slider". It is shown with
								// the full sibling list, itself included.
								Log.d(TAG, "diplaysetMapItems homechildItems while setting " + homechildItems.size() + null + mainCategoryItem.id);
								itms = homechildItems;
							} else {
								// Only a slider child without child categories gets here; its
								// section lists its products, converted to CategoryItem rows.
								Log.d(TAG, "diplaysetMapItems mainCategoryItem.id & layout & name " + mainCategoryItem.id + "-"
										+ mainCategoryItem.name + "-" + mainCategoryItem.layout);
								ArrayList directProducts = getDirectProducts(mainCategoryItem.id, mainCategoryItem.name);
								Log.d(TAG, "diplaysetMapItems directProducts before storing to items " + directProducts);
								if (directProducts != null) {
									Log.d(TAG, "diplaysetMapItems storeProducts " + directProducts);
									itms = directProducts;
								}
							}
							// itms may still be null here, and drawingViewforItems then draws
							// nothing for this child.
							Log.d(TAG, "diplaysetMapItems homechildItems while if-setting " + homechildItems.size() + " - " + mainCategoryItem.id);
							drawingViewforItems(itms, mainCategoryItem);
							if (!isComposite) {
								break;
							}
						}
					}
				} else {
					Log.d(TAG, "diplaysetMapItems homechildItems while else-setting " + homechildItems.size() + " - "
							+ CompositeFalseObject);
					// Without the extra category the section is skipped, because its layout comes
					// from CompositeFalseObject.
					if (CompositeFalseObject != null) {
						Log.d(TAG, "diplaysetMapItems homechildItems while else-setting " + homechildItems.size() + " - "
								+ CompositeFalseObject.layout);
						drawingViewforItems(homechildItems, CompositeFalseObject);
					}
				}
			}
		}
		// The TreeMap copy sorts the parent ids, but only its size is used, to size AUTHORS.
		Map tree = new TreeMap(parentCategories);
		Log.d(TAG, "diplaysetMapItems tree " + tree);
		if (tree != null) {
			Log.d(TAG, "diplaysetMapItems tree size" + tree.size());
		}
		AUTHORS = new String[tree.size()];
		Log.d(TAG, "diplaysetMapItems AUTHORS " + AUTHORS);
		Log.d(TAG, "diplaysetMapItems calling done method ");
	}

	/**
	 * Appends one section for mainCategoryItem to rl, chosen by its layout string: "grid",
	 * "grid_nolabel", anything starting with "slider", "list_bg", "list_hori",
	 * "list_custom_button", or a plain list for anything else, including null. Grid and list
	 * sections show at most Constant.NUM_OF_ROWS items; sliders and the horizontal strip use the
	 * full list. A null itms draws nothing, while a null mainCategoryItem throws at the name log.
	 */
	private void drawingViewforItems(final ArrayList<CategoryItem> itms, CategoryItem mainCategoryItem) {
		Log.d(TAG, "drawingViewforItems itms " + itms);
		Log.d(TAG, "drawingViewforItems mainCategoryItem " + mainCategoryItem);
		Log.d(TAG, "drawingViewforItems mainCategoryItem name " + mainCategoryItem.name);
		if (itms != null) {
			Log.d(TAG, "drawingViewforItems homechildItems itms.size()  " + itms.size());
			// Caps the section size. If NUM_OF_ROWS were 6, a list of 10 items would show its
			// first 6, and a list of 4 would show all 4.
			int mx = Math.min(Constant.NUM_OF_ROWS, itms.size());
			Log.d(TAG, "drawingViewforItems mx " + mx);
			// One section only. Its row is replaced right away by an array of length mx, so
			// BookcaseAdapter counts exactly mx items.
			CategoryItem[][] itemBooks = new CategoryItem[1][itms.size()];
			itemBooks[0] = new CategoryItem[mx];
			for (int i = 0; i < mx; i++) {
				CategoryItem item = itms.get(i);
				Log.d(TAG, "drawingViewforItems adding item " + item.name);
				itemBooks[0][i] = item;
			}
			// The grid variants compare layout ignoring case; the other variants test
			// case-sensitive prefixes.
			if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.equalsIgnoreCase("grid")) {
				// The grid title comes from a layout resource, while the other sections build
				// their titles in code.
				tv = (TextView) getLayoutInflater().inflate(R.layout.textview_category_title, null, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				tv.setLayoutParams(params);
				if (mainCategoryItem != null) {
					tv.setText(mainCategoryItem.name);
				}
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tv.setTypeface(null, Typeface.NORMAL);
				tv.setGravity(Gravity.LEFT);
				Log.d(TAG, "drawingViewforItems homechildItems  itemBooks.length  " + itemBooks.length);
				Log.d(TAG, "drawingViewforItems making grid  " + itemBooks + "- " + mainCategoryItem.name);
				try {
					grid = (NonScrollGridtView) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false).findViewById(R.id.grid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// BookcaseAdapter with one column over the single row of items, headed by the
				// category name.
				adapter = new BookcaseAdapter(CatalogActivity.this, getLayoutInflater(), R.layout.book_row_vary_columns_grid,
						R.id.bookRow_header, R.id.bookRow_itemHolder, 1, itemBooks);
				Log.d(TAG, "drawingViewforItems making grid  " + itemBooks + "- " + mainCategoryItem.name);
				adapter.setHeaderSection(mainCategoryItem.name);
				try {
					grid.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
				rl.addView(tv);
				// The grid sits in activity_main_grid's LinearLayout wrapper, which is what is added.
				rl.addView((View) grid.getParent());
				// Optional row of about-us and contact buttons, appended right after the grid.
				if (Constant.EANBLE_CUSTOM_VIEW) {
					buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
					aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
					contact = (ImageView) buttonview.findViewById(R.id.contact);
					Log.d(TAG, "drawingViewforItems making aboutus  " + aboutus);
					Log.d(TAG, "drawingViewforItems making buttonview  " + buttonview);
					aboutus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(CatalogActivity.this, AboutScreen.class);
							startActivity(i);
						}
					});
					contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(CatalogActivity.this, AboutContactDetailsActivity.class);
							startActivity(i);
						}
					});
					rl.addView(buttonview);
				}
			} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.equalsIgnoreCase("grid_nolabel")) {
				// Title with a 15 px left and 20 px top margin, above a grid whose rows use the
				// no-label item layout.
				TextView title = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 20, 0, 0);
				title.setLayoutParams(params);
				if (mainCategoryItem != null) {
					title.setText(mainCategoryItem.name);
				}
				title.setTextColor(Color.parseColor("#000000"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setTypeface(null, Typeface.NORMAL);
				title.setGravity(Gravity.LEFT);
				adapter = new BookcaseAdapter(CatalogActivity.this, getLayoutInflater(),
						R.layout.book_row_vary_columns_grid_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
						itemBooks);
				Log.d(TAG, "drawingViewforItems making grid no_label " + itemBooks + "- " + mainCategoryItem.name);
				adapter.setHeaderSection(mainCategoryItem.name);
				grid = (NonScrollGridtView) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false).findViewById(R.id.grid);
				grid.setAdapter(adapter);
				rl.addView(title);
				rl.addView((View) grid.getParent());
			} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider")) {
				// Four slider variants are checked in this order: "slider_noclick_rect", other
				// "slider_noclick..." values, "slider_rect", and any other "slider..." value. The
				// noclick test must come first, because "slider_noclick" also starts with
				// "slider".
				Log.d(TAG, "drawingViewforItems slider " + mainCategoryItem.id + "- " + mainCategoryItem.layout);
				if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider_noclick")) {
					Log.d(TAG, "drawingViewforItems goes to slider_noclick ");
					if (mainCategoryItem.layout.equalsIgnoreCase("slider_noclick_rect")) {
						SliderAdapter sliderAdapter = new SliderAdapter(itms, false);
						ViewSwitcher switcher = (ViewSwitcher) getLayoutInflater()
								.inflate(R.layout.view_switcher_dynamic_layout, null, false);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int height = dm.heightPixels;
						int width = dm.widthPixels;
						// The slider height is a fraction of the screen height in pixels, at full
						// screen width; on a 1920 px tall screen, 0.4 gives 768 px.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (height * 0.4));
						params.setMargins(0, 20, 0, 20);
						setupJazziness(JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, switcher);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.addView(switcher);
						layout.setLayoutParams(params);
						rl.addView(layout);
						rl.setGravity(Gravity.CENTER);
						// An empty slider list triggers a remote product load for this category;
						// RetrieveProducts fills this same list and refreshes sliderAdapter.
						// Offline, showError is shown, and its OK closes the screen.
						if (itms.size() <= 0) {
							if (Wellenix.getInstance().isConnectingToInternet()) {
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id
										+ "-" + mainCategoryItem.name);
								new RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, sliderAdapter, itms).execute();
							} else {
								showError(R.string.no_internet);
							}
						}
					} else {
						SliderAdapter sliderAdapter = new SliderAdapter(itms, false);
						ViewSwitcher switcher = (ViewSwitcher) getLayoutInflater()
								.inflate(R.layout.view_switcher_dynamic_layout, null, false);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int height = dm.heightPixels;
						int width = dm.widthPixels;
						// Noclick sliders that are not "rect" are taller: 0.55 of the screen
						// height, for example 1056 px of 1920.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (height * 0.55));
						params.setMargins(0, 20, 0, 20);
						setupJazziness(JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, switcher);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.addView(switcher);
						layout.setLayoutParams(params);
						rl.addView(layout);
						rl.setGravity(Gravity.CENTER);
						if (itms.size() <= 0) {
							if (Wellenix.getInstance().isConnectingToInternet()) {
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id
										+ "-" + mainCategoryItem.name);
								new RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, sliderAdapter, itms).execute();
							} else {
								showError(R.string.no_internet);
							}
						}
					}
				} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("slider")) {
					Log.d(TAG, "drawingViewforItems goes to slider ");
					// For clickable sliders, "slider_rect" uses 0.3 of the height when
					// EANBLE_CUSTOM_VIEWSWITCHER_HEIGHT is on and 0.4 otherwise; other values use
					// 0.55. Margins are 3 px at the sides and 20 px above and below.
					if (mainCategoryItem.layout.equalsIgnoreCase("slider_rect")) {
						SliderAdapter sliderAdapter = new SliderAdapter(itms, true);
						ViewSwitcher switcher = (ViewSwitcher) getLayoutInflater()
								.inflate(R.layout.view_switcher_dynamic_layout, null, false);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int height = dm.heightPixels;
						int width = dm.widthPixels;
						FrameLayout.LayoutParams params;
						if (Constant.EANBLE_CUSTOM_VIEWSWITCHER_HEIGHT) {
							params = new FrameLayout.LayoutParams(width, (int) (height * 0.3));
						} else {
							params = new FrameLayout.LayoutParams(width, (int) (height * 0.4));
						}
						params.setMargins(3, 20, 3, 20);
						setupJazziness(JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, switcher);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.addView(switcher);
						layout.setLayoutParams(params);
						rl.addView(layout);
						rl.setGravity(Gravity.CENTER);
						if (itms.size() <= 0) {
							if (Wellenix.getInstance().isConnectingToInternet()) {
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id
										+ "-" + mainCategoryItem.name);
								new RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, sliderAdapter, itms).execute();
							} else {
								showError(R.string.no_internet);
							}
						}
					} else {
						SliderAdapter sliderAdapter = new SliderAdapter(itms, true);
						ViewSwitcher switcher = (ViewSwitcher) getLayoutInflater()
								.inflate(R.layout.view_switcher_dynamic_layout, null, false);
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int height = dm.heightPixels;
						int width = dm.widthPixels;
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, (int) (height * 0.55));
						params.setMargins(3, 20, 3, 20);
						setupJazziness(JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, switcher);
						LinearLayout layout = new LinearLayout(this);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.addView(switcher);
						layout.setLayoutParams(params);
						rl.addView(layout);
						rl.setGravity(Gravity.CENTER);
						if (itms.size() <= 0) {
							if (Wellenix.getInstance().isConnectingToInternet()) {
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id
										+ "-" + mainCategoryItem.name);
								new RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, sliderAdapter, itms).execute();
							} else {
								showError(R.string.no_internet);
							}
						}
					}
				}
			} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("list_bg")) {
				// List with two bold text links under it; the typeface is loaded from assets on
				// every call.
				Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Candarab.ttf");
				adapter = new BookcaseAdapter(CatalogActivity.this, getLayoutInflater(),
						R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
						itemBooks);
				adapter.setHeaderSection(mainCategoryItem.name);
				Log.d(TAG, "drawingViewforItems making list ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(20, 0, 0, 0);
				NonScrollListView listView = (NonScrollListView) getLayoutInflater()
						.inflate(R.layout.activity_main_list, null, false);
				listView.setAdapter(adapter);
				LinearLayout layout = new LinearLayout(this);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(20, 0, 0, 30);
				// "About us" opens AboutScreen and "Contact Us" opens AboutContactDetailsActivity;
				// both are added after the list.
				TextView aboutUsView = new TextView(this);
				aboutUsView.setText("About us");
				aboutUsView.setTextColor(Color.parseColor("#000000"));
				aboutUsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				aboutUsView.setTypeface(typeface, Typeface.BOLD);
				aboutUsView.setLayoutParams(params1);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(20, 35, 0, 0);
				TextView contactUsView = new TextView(this);
				contactUsView.setText("Contact Us");
				contactUsView.setTextColor(Color.parseColor("#000000"));
				contactUsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				contactUsView.setTypeface(typeface, Typeface.BOLD);
				contactUsView.setLayoutParams(params1);
				layout.addView(listView);
				// The list is wrapped in its own LinearLayout so the 20 px left margin from params
				// applies to it.
				rl.addView(layout, params);
				rl.addView(aboutUsView);
				rl.addView(contactUsView);
				rl.setGravity(Gravity.CENTER);
				aboutUsView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "drawingViewforItems inside aboutUs");
						Intent i = new Intent(CatalogActivity.this, AboutScreen.class);
						startActivity(i);
					}
				});
				contactUsView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "drawingViewforItems inside conatctUs");
						Intent i = new Intent(CatalogActivity.this, AboutContactDetailsActivity.class);
						startActivity(i);
					}
				});
			} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("list_hori")) {
				// Horizontal image strip. Screen metrics give it a minimum of 35 % of the screen
				// height at full width, for example 672 px on a 1920 px tall screen.
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Log.d(TAG, "Height of screen " + dm.heightPixels);
				int height = dm.heightPixels;
				int width = dm.widthPixels;
				ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(), this);
				final HorizontalListView horiList = (HorizontalListView) getLayoutInflater()
						.inflate(R.layout.gallery_layout, null, false);
				// The ImageSwitcher is inflated and configured but not added to rl; the click
				// handler only reads its current view.
				final ImageSwitcher imageSwitcher = (ImageSwitcher) getLayoutInflater()
						.inflate(R.layout.activity_main_horilist, null, false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 30);
				TextView title = new TextView(this);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(15, 20, 0, 0);
				title.setLayoutParams(params1);
				if (mainCategoryItem != null) {
					title.setText(mainCategoryItem.name);
				}
				title.setTextColor(Color.parseColor("#000000"));
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setTypeface(null, Typeface.NORMAL);
				title.setGravity(Gravity.LEFT);
				if (imageSwitcher != null) {
					// setFactory makes the switcher create its child views through makeView, so
					// getCurrentView below returns one of those ImageViews.
					imageSwitcher.setFactory(this);
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
				}
				Log.d(TAG, "drawingViewforItems inside else list_hori" + horiList);
				horiList.setAdapter(imageAdapter);
				if (horiList != null) {
					Log.d(TAG, "drawingViewforItems inside else list_hori count " + horiList.getCount());
					if (Constant.ENABLE_LANDSCAPE_IMAGES) {
						horiList.setMinimumHeight((int) (height * 0.35));
						horiList.setMinimumWidth(width);
					} else {
						horiList.setMinimumHeight((int) (height * 0.35));
						horiList.setMinimumWidth(width);
					}
					// A tap selects the item, clears the switcher view's background and routes
					// through onActivityHandle using the tapped position in itms.
					horiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Log.d(TAG, "drawingViewforItems inside horilist click ");
							horiList.setSelection(position);
							Log.d(TAG, "drawingViewforItems inside horilist position " + horiList.getPositionForView(view));
							ImageView img = (ImageView) imageSwitcher.getCurrentView();
							Log.d(TAG, "drawingViewforItems inside horilist img " + img);
							img.setBackgroundColor(Color.TRANSPARENT);
							onActivityHandle(itms, position);
						}
					});
				}
				rl.addView(title);
				rl.addView(horiList, params);
			} else if (mainCategoryItem != null && mainCategoryItem.layout != null && mainCategoryItem.layout.startsWith("list_custom_button")) {
				Log.d(TAG, "drawingViewforItems inside else list");
				// Same as the default list below, but the about/contact button row is appended
				// when Constant.EANBLE_CUSTOM_VIEW is set.
				TextView title = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 5, 0, 5);
				title.setLayoutParams(params);
				if (mainCategoryItem != null) {
					title.setText(mainCategoryItem.name);
				}
				title.setTextColor(Color.parseColor("#000000"));
				// The title is built but hidden, and takes no space because its visibility is
				// GONE.
				title.setVisibility(View.GONE);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setGravity(Gravity.LEFT);
				adapter = new BookcaseAdapter(CatalogActivity.this, getLayoutInflater(),
						R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
						itemBooks);
				adapter.setHeaderSection(mainCategoryItem.name);
				Log.d(TAG, "drawingViewforItems making list ");
				NonScrollListView listView = (NonScrollListView) getLayoutInflater()
						.inflate(R.layout.activity_main_list, null, false);
				listView.setAdapter(adapter);
				rl.addView(title);
				rl.addView(listView);
				if (Constant.EANBLE_CUSTOM_VIEW) {
					buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
					aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
					contact = (ImageView) buttonview.findViewById(R.id.contact);
					aboutus.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(CatalogActivity.this, AboutScreen.class);
							startActivity(i);
						}
					});
					contact.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(CatalogActivity.this, AboutContactDetailsActivity.class);
							startActivity(i);
						}
					});
					rl.addView(buttonview);
				}
			} else {
				// Fallback for any other layout, including null: a list of the capped items under
				// a hidden title.
				Log.d(TAG, "drawingViewforItems inside else list");
				TextView title = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 5, 0, 5);
				title.setLayoutParams(params);
				if (mainCategoryItem != null) {
					title.setText(mainCategoryItem.name);
				}
				title.setTextColor(Color.parseColor("#000000"));
				title.setVisibility(View.GONE);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setGravity(Gravity.LEFT);
				adapter = new BookcaseAdapter(CatalogActivity.this, getLayoutInflater(),
						R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
						itemBooks);
				adapter.setHeaderSection(mainCategoryItem.name);
				Log.d(TAG, "drawingViewforItems making list ");
				NonScrollListView listView = (NonScrollListView) getLayoutInflater()
						.inflate(R.layout.activity_main_list, null, false);
				listView.setAdapter(adapter);
				rl.addView(title);
				rl.addView(listView);
			}
		}
	}

	/**
	 * Handles a tap in the horizontal strip for parentList.get(position). When the provider lists
	 * child categories of that item, it opens this activity again (when
	 * ENABLE_CATEGORY_DETAILS_PAGE is set) or CategoryListingActivity with the children. Otherwise
	 * it loads the item's products and opens CategoryDetailsActivity. A position outside the list
	 * throws IndexOutOfBoundsException.
	 */
	private void onActivityHandle(ArrayList<CategoryItem> parentList, int position) {
		Log.d(TAG, "onActivityHandle ");
		CategoryItem itm2 = parentList.get(position);
		Log.d(TAG, "onActivityHandle item " + itm2);
		if(itm2 != null)
			Log.d(TAG, "onActivityHandle item " + itm2.isSubCat);
		Log.d(TAG, "onActivityHandle item id " + itm2.id);

		Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
				new String[]{itm2.id}, CategoryItem.KEY_POSTION + " ASC");
		Log.d(TAG, "onActivityHandle if-calling c " + c);
		if(c != null) {
			Log.d(TAG, "onActivityHandle  if-calling c getCount " + c.getCount());
		}
		ArrayList items = new ArrayList();
		Log.d(TAG, "onActivityHandle if-calling itms " + items);
		if(c != null && c.getCount() > 0) {
			// Declared outside the loop, so once the loop ends, item holds the last child row;
			// the "isCompositeFalseObject" and "id" extras carry the tapped category instead.
			ProductItem item = null;
			while (c.moveToNext()) {
				item = new ProductItem();
				item.isSubCat = true;
				item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
				item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
				item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
				items.add(item);
			}
			c.close();
			if(Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
				Log.d(TAG, "onClick if parent items " + items);
				Intent i = new Intent(CatalogActivity.this, CatalogActivity.class);
				i.putExtra("isCompositeFalseObject", itm2);
				i.putExtra("subcats", items);
				i.putExtra("id", itm2.id);
				startActivity(i);
			} else {
				Log.d(TAG, "onClick if parent items " + parentList);
				Intent i = new Intent(CatalogActivity.this, CategoryListingActivity.class);
				i.putExtra("isCompositeFalseObject", itm2);
				i.putExtra("subcats", items);
				i.putExtra("id", itm2.id);
				startActivity(i);
			}
		} else {
			if (c != null) {
				c.close();
			}
			// The product query runs synchronously on the calling UI thread.
			CursorLoader loader1 = new CursorLoader(this,
					Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm2.id}, Constant.getProductSortingOrder());
			Log.d(TAG, "onActivityHandle loader1 " + loader1);
			ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
			Log.d(TAG, "onActivityHandle items if-calling(else) itms " + itms);
			Cursor cc = loader1.loadInBackground();
			Log.d(TAG, "onActivityHandle if(else)-calling cc " + cc);
			if(cc != null && cc.getCount() > 0) {
				Log.d(TAG, "onActivityHandle if-calling(else) cc.getCount() " + cc.getCount());
				while (cc.moveToNext()) {
					ProductItem productItem = new ProductItem();
					productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
					productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
					productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));

					try {
						productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
					} catch (Exception e) {
						e.printStackTrace();
						productItem.price = 0;
					}

					productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
					productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
					productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
					productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
					productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
					productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
					productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
					itms.add(productItem);
				}
			}
			if (cc != null) {
				cc.close();
			}
			Log.d(TAG, "onActivityHandle if-calling(else) details itms " + itms+itm2.id+itm2.name);
			Intent i = new Intent(CatalogActivity.this, CategoryDetailsActivity.class);
			// The second putExtra with key "products" replaces this one, so the details screen
			// receives the loaded products, possibly an empty list, not parentList.
			i.putExtra("products", parentList);
			ProductItem item = new ProductItem();
			item.productId = itm2.id;
			item.name = itm2.name;
			i.putExtra("products", itms);
			i.putExtra("cat", item);
			startActivity(i);
		}
	}

	/**
	 * Loads the products of category id, in Constant.getProductSortingOrder() order, and returns
	 * them as CategoryItem rows so they fit the section drawing code. The product id goes into id
	 * and the product's category into parentId. No products give an empty list, never null, and
	 * the query runs synchronously on the caller's thread.
	 */
	private ArrayList<CategoryItem> getDirectProducts(String id, String name) {
		Log.d(TAG, "getDirectProducts go-for products ");
		CursorLoader loader1 = new CursorLoader(this,
				Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{id}, Constant.getProductSortingOrder());
		Log.d(TAG, "getDirectProducts go-for loader1 " + loader1);
		ArrayList items = new ArrayList();
		Log.d(TAG, "getDirectProducts go-for items else " + items);
		Cursor cc = loader1.loadInBackground();
		Log.d(TAG, "getDirectProducts  go-for cc " + cc);
		if(cc != null) {
			Log.d(TAG, "getDirectProducts go-for cc getCount " + cc.getCount());
		}
		if(cc != null && cc.getCount() > 0) {
			Log.d(TAG, "getDirectProducts go-for cc.getCount() " + cc.getCount());
			while (cc.moveToNext()) {
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
				categoryItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
				categoryItem.parentId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
				categoryItem.id = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				items.add(categoryItem);
			}
			Log.d(TAG, "getDirectProducts go-for items " + items);
		}
		if (cc != null) cc.close();
		Log.d(TAG, "getDirectProducts go-for items if " + items);
		return items;
	}


	/**
	 * Logs the tapped view's tag as a string.
	 */
	private class ImgListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String tag = v.getTag().toString();
			Log.d(TAG, "ImageAdapter imgItem id " + tag);
		}

	}


	/**
	 * Adapter for the list_hori strip; each cell shows one CategoryItem image sized from the
	 * screen metrics. getItem and getItemId both return the position itself rather than the item.
	 */
	public class ImageAdapter extends  BaseAdapter{

		private Context context;
		private ArrayList<CategoryItem> itms;
		LayoutInflater inflater;
		ArrayList<ProductItem> imgItems;
		public ImageAdapter(ArrayList<CategoryItem> items1,
				LayoutInflater mInflater, Context context) {
			inflater = mInflater;
			this.itms = items1;
			this.context = context;
		}

		public int getCount() {
			return itms.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View v = inflater.inflate(R.layout.horilist_img_item, null);
			final ImageView imageView = (ImageView) v.findViewById(R.id.img);
			CategoryItem item = itms.get(position);
			Log.d(TAG, "ImageAdapter getView item " + item);
			imgItems = new ArrayList<ProductItem>();
			Log.d(TAG, "ImageAdapter pitems " + imgItems);
			if(item != null) {
				if(item.imageId != null) {
					Log.d(TAG, "ImageAdapter getView id " + item.imageId);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					Log.d(TAG, "ImageAdapter of screen " + dm.heightPixels);
					final int height = dm.heightPixels;
					final int width = dm.widthPixels;
					imageView.setBackgroundColor(Color.TRANSPARENT);
					// Minimum cell size is 35 % of the screen height, and 90 % of the width with
					// ENABLE_LANDSCAPE_IMAGES or 55 % without. On a 1080 px wide screen that is
					// 972 px or 594 px.
					if(Constant.ENABLE_LANDSCAPE_IMAGES) {
						imageView.setMinimumHeight((int)(height * 0.35));
						imageView.setMinimumWidth((int)(width * 0.90));
					} else {
						imageView.setMinimumHeight((int)(height * 0.35));
						imageView.setMinimumWidth((int)(width * 0.55));
					}
					// A new ImageLoader is made for every cell that has an image.
					if(item.imageId != null)
						new ImageLoader(context).DisplayImage(item.imageId, imageView);
				}
			}
			ImgListener listener = new ImgListener();
			Log.d(TAG, "ImageAdapter imageView " + imageView);
			if(imageView != null) {
				imageView.setTag(item.id);
				Log.d(TAG, "ImageAdapter imageView.getTag " + imageView.getTag());
			}
			Log.d(TAG, "ImageAdapter imageView " + imageView);
			return v;
		}
	}

	/**
	 * Called by the ImageSwitcher, through setFactory, to create each of its children: a centered
	 * ImageView that fills the switcher, with an opaque white background (0xFFFFFFFF as ARGB).
	 */
	@Override
	public View makeView() {
		ImageView imgView = new ImageView(CatalogActivity.this);
		imgView.setBackgroundColor(Color.WHITE);
		imgView.setScaleType(ImageView.ScaleType.CENTER);
		imgView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imgView;
	}


	/**
	 * SectionableAdapter over a two-dimensional array in which BOOKS[s] holds the items of section
	 * s, and positions run through the sections in order. Every section reports the same header
	 * string, set through setHeaderSection. Tapping an item or a header routes to a listing or
	 * details screen by what the provider holds for that category.
	 */
	class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener{
		String headerString;
		private Object layout;
		public CategoryItem BOOKS[][];
		ImageLoader loader;

		public BookcaseAdapter(Activity activity, LayoutInflater inflater,
				int resourceBookRow, int resourceBookHeader,
				int lstBookItems, int totalColumns, CategoryItem[][] items) {
			super(inflater, resourceBookRow, resourceBookHeader, lstBookItems,
					totalColumns);
			Log.d(TAG, "BookcaseAdapter constructor BOOKS " + items);
			if(items != null) {
				Log.d(TAG, "BookcaseAdapter constructor BOOKS length " + items.length);
			}
			BOOKS = items;
			loader = new ImageLoader(activity, this);
		}

		/**
		 * Maps a flat position to its item by subtracting section lengths. With lengths [3, 2],
		 * position 4 skips section 0 (4 - 3 = 1) and returns BOOKS[1][1]. A position past the last
		 * item returns null.
		 */
		@Override
		public Object getItem(int position) {
			Log.d(TAG, "diplaysetMapItems getItem " + BOOKS);
			// based on the index we return the item of the matching section
			for (int a = 0; a < BOOKS.length; a++) {
				if (position < BOOKS[a].length) {
					return BOOKS[a][position];
				}
				position -= BOOKS[a].length;
			}
			return null;
		}

		/**
		 * Sum of all section lengths, e.g. 3 + 2 = 5.
		 */
		@Override
		protected int getDataCount() {
			Log.d(TAG, "diplaysetMapItems getDataCount ");
			int count = 0;
			// total number of items over all sections
			for (int a = 0; a < BOOKS.length; a++) {
				count += BOOKS[a].length;
			}
			return count;
		}

		/**
		 * A null array reports one section instead of zero.
		 */
		@Override
		protected int getSectionsCount() {
			Log.d(TAG, "BookcaseAdapter getSectionsCount this.BOOKS  " + BOOKS);
			if(BOOKS != null) {
				Log.d(TAG, "BookcaseAdapter getSectionsCount BOOKS length " + BOOKS.length);
			}
			if(BOOKS != null)
				return BOOKS.length;
			else
				return 1;
		}

		@Override
		protected int getCountInSection(int section) {
			return BOOKS[section].length;
		}

		/**
		 * Returns the index of the section that contains a flat position, using a running offset.
		 * With lengths [3, 2], position 3 fails 3 < 3, then passes 3 < 5 and gives 1. Positions
		 * past the end give -1.
		 */
		@Override
		protected int getTypeFor(int position) {
			// which section is at this position
			int offset = 0;
			for (int a = 0; a < BOOKS.length; a++) {
				offset += BOOKS[a].length;
				if (position < offset) {
					return a;
				}
			}
			return -1;
		}

		/**
		 * One header for all sections of this adapter; drawingViewforItems sets it to the category
		 * name.
		 */
		public void setHeaderSection(String header){
			headerString = header;
		}

		@Override
		protected String getHeaderForSection(int section) {
			Log.d(TAG, "diplaysetMapItems this.headerString " + this.headerString);
			return this.headerString;
		}

		/**
		 * Fills a cell with the item's name and image, makes the adapter its click listener, and
		 * tags the view with the item so onClick can read it back.
		 */
		@Override
		protected void bindView(View view, int position) {
			Log.d(TAG, "diplaysetMapItems bindView called ");
			final ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView line1 = (TextView) view.findViewById(R.id.text1);
			TextView line2 = (TextView) view.findViewById(R.id.text2);
			CategoryItem itm = (CategoryItem) getItem(position);
			line1.setText(itm.name);
			Log.d(TAG, "diplaysetMapItems bindView itm.imageId " + itm.imageId);
			if(itm.imageId != null)
				loader.DisplayImage(itm.imageId, img);
			view.setOnClickListener(BookcaseAdapter.this);
			view.setTag(itm);
		}

		/**
		 * Routes a tapped item. If the provider has child categories, they open this activity
		 * again when ENABLE_CATEGORY_DETAILS_PAGE is set, or CategoryListingActivity otherwise.
		 * Without children, the products are loaded; the slide gallery screen opens when the name
		 * matches R.string.slide_gallery, otherwise CategoryDetailsActivity. The details screens
		 * open even when no products are found.
		 */
		@Override
		public void onClick(View v) {
			Log.d(TAG, "onClick ");
			CategoryItem itm2 = (CategoryItem) v.getTag();
			Log.d(TAG, "onClick itm " + itm2);
			if(itm2 != null)
				Log.d(TAG, "onClick itm " + itm2.isSubCat);
			Log.d(TAG, "onClick itm id " + itm2.id);

			Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
					new String[]{itm2.id}, CategoryItem.KEY_POSTION + " ASC");
			Log.d(TAG, "onClick if-calling c " + c);
			if(c != null)
				Log.d(TAG, "onClick  if-calling c getCount " + c.getCount());
			ArrayList items = new ArrayList();
			Log.d(TAG, "onClick if-calling items " + items);
			if(c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					ProductItem item = new ProductItem();
					item.isSubCat = true;
					item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
					item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
					item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
					items.add(item);
				}
				c.close();

				// The tapped category goes along as "isCompositeFalseObject", so a new
				// CatalogActivity can use it as the section descriptor for these children.
				if(Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
					Log.d(TAG, "onClick if parent items " + items);
					Intent i = new Intent(CatalogActivity.this, CatalogActivity.class);
					i.putExtra("isCompositeFalseObject", itm2);
					i.putExtra("subcats", items);
					i.putExtra("id", itm2.id);
					i.putExtra("name", itm2.name);
					startActivity(i);
				} else {
					Log.d(TAG, "onClick if parent items " + items);
					Intent i = new Intent(CatalogActivity.this, CategoryListingActivity.class);
					i.putExtra("isCompositeFalseObject", itm2);
					i.putExtra("subcats", items);
					i.putExtra("id", itm2.id);
					i.putExtra("name", itm2.name);
					startActivity(i);
				}
			} else {
				CursorLoader loader1 = new CursorLoader(CatalogActivity.this,
						Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm2.id}, Constant.getProductSortingOrder());
				Log.d(TAG, "onClick loader1 " + loader1);
				ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
				Log.d(TAG, "onClick items if-calling(else)  " + itms);
				Cursor cc = loader1.loadInBackground();
				Log.d(TAG, "onClick if(else)-calling cc " + cc);
				if(cc != null && cc.getCount() > 0) {
					Log.d(TAG, "onClick if-calling(else) cc.getCount() " + cc.getCount());
					while (cc.moveToNext()) {
						ProductItem productItem = new ProductItem();
						productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
						productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
						productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
						productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
						productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));

						try {
							productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
						} catch (Exception e) {
							e.printStackTrace();
							productItem.price = 0;
						}

						productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
						productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
						productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
						productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
						productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
						productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
						productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
						itms.add(productItem);
					}
				}
				if (cc != null) {
					cc.close();
				}
				if (c != null) {
					c.close();
				}
				Log.d(TAG, "onClick if-calling(else) details itm.name " + itm2.name);
				// The name comparison ignores case; a null name goes to CategoryDetailsActivity.
				if(itm2.name != null && itm2.name.equalsIgnoreCase(getString(R.string.slide_gallery))) {
					Log.d(TAG, "onClick if-calling(else) details items " + itms);
					Intent i = new Intent(CatalogActivity.this, SlideGalleryDetailsActivity.class);
					i.putExtra("products", itms);
					ProductItem item = new ProductItem();
					item.productId = itm2.id;
					item.name = itm2.name;
					i.putExtra("subcats", itms);
					i.putExtra("cat", item);
					startActivity(i);
				} else {
					Log.d(TAG, "onClick if-calling(else) details items " + itms);
					Intent i = new Intent(CatalogActivity.this, CategoryDetailsActivity.class);
					i.putExtra("products", itms);
					ProductItem item = new ProductItem();
					item.productId = itm2.id;
					item.name = itm2.name;
					i.putExtra("subcats", itms);
					i.putExtra("cat", item);
					startActivity(i);
				}
			}
		}

		/**
		 * Tapping a section header looks up the category by its name, taking the lowest-position
		 * row when several share the name. It then routes like an item tap, without the slide
		 * gallery case. A name with no matching row does nothing.
		 */
		@Override
		protected void onHeaderClick(String clickHeader) {
			Cursor cursor = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_NAME + "=?",
					new String[]{clickHeader}, CategoryItem.KEY_POSTION + " ASC");
			ProductItem categoryItem = null;
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				categoryItem = new ProductItem();
				categoryItem.productId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				categoryItem.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
				categoryItem.catId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_PARENTID));
				categoryItem.imageId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
				// The name-lookup cursor is closed once its one row has been copied.
				cursor.close();
			}
			if(categoryItem != null && categoryItem.productId != null) {
				Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
						new String[]{categoryItem.productId}, CategoryItem.KEY_POSTION + " ASC");
				ArrayList items = new ArrayList();
				if(c != null && c.getCount() > 0) {
					while (c.moveToNext()) {
						ProductItem item = new ProductItem();
						item.isSubCat = true;
						item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
						item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
						item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
						item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
						items.add(item);
					}
					c.close();
					Intent i = new Intent(CatalogActivity.this, CategoryListingActivity.class);
					i.putExtra("subcats", items);
					i.putExtra("id", categoryItem.productId);
					i.putExtra("name", categoryItem.name);
					startActivity(i);
				} else {
					if (c != null) {
						c.close();
					}
					// With no child categories the products are loaded, possibly none, and
					// CategoryDetailsActivity opens with the found category as "cat".
					CursorLoader loader1 = new CursorLoader(CatalogActivity.this,
							Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{categoryItem.productId}, Constant.getProductSortingOrder());
					ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
					Cursor cc = loader1.loadInBackground();
					if(cc != null && cc.getCount() > 0) {
						while (cc.moveToNext()) {
							ProductItem productItem = new ProductItem();
							productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
							productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
							productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));

							try {
								productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
							} catch (Exception e) {
								e.printStackTrace();
								productItem.price = 0;
							}

							productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
							productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
							productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
							productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
							productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
							productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
							productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
							itms.add(productItem);
						}
					}
					if (cc != null) {
						cc.close();
					}
					Intent intent = new Intent(CatalogActivity.this, CategoryDetailsActivity.class);
					intent.putExtra("products", itms);
					intent.putExtra("cat", categoryItem);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Returns the children of category id sorted by name, flagged isSubCat, with the category id
	 * in both id and productId. If there are none, it returns the category's products as
	 * CategoryItem rows instead. If there are no products either, it starts RetrieveTopTask and
	 * returns an empty list right away, without waiting for the download.
	 */
	private ArrayList getItems(String id) {
		Log.d(TAG, "CustomGridListActivity init cur inside id" + id);
		ArrayList items = new ArrayList();
		// Sorted by KEY_NAME here, not by position as in the other category queries.
		Cursor cur = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID
				+ "=?", new String[] { id + "" }, CategoryItem.KEY_NAME
				+ " ASC");
		Log.d(TAG, "CustomGridListActivity init inside cur.getCount()" + cur.getCount());
		if (cur != null && cur.getCount() > 0) {
			while (cur.moveToNext()) {
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.isSubCat = true;
				categoryItem.id = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				categoryItem.productId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
				Log.d(TAG, "CustomGridListActivity inside cur item.productId" + categoryItem.productId);
				categoryItem.name = cur.getString(cur.getColumnIndex(CategoryItem.KEY_NAME));
				Log.d(TAG, "CustomGridListActivity  inside cur item.name" + categoryItem.name);
				categoryItem.parentId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_PARENTID));
				categoryItem.imageId = cur.getString(cur.getColumnIndex(CategoryItem.KEY_IMAGE));
				items.add(categoryItem);
				Log.d(TAG, "CustomGridListActivity init inside cur items.size() " + items.size());
			}
		} else {
			Cursor cc = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=? ",
					new String[]{id + ""}, Constant.getProductSortingOrder());
			Log.d(TAG, "CustomGridListActivity slider id " + id);
			Log.d(TAG, "CustomGridListActivity slider c count " + cc.getCount());
			if (cc != null && cc.getCount() > 0) {
				while (cc.moveToNext()) {
					CategoryItem categoryItem = new CategoryItem();
					categoryItem.id = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					categoryItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
					categoryItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
					categoryItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					Log.d(TAG, "CustomGridListActivity slider  item.productId " + categoryItem.productId);
					items.add(categoryItem);
				}
				Log.d(TAG, "CustomGridListActivity slider getITem this.topData.size " + topData.size());
			} else {
				new RetrieveTopTask().execute(id);
			}
		}
		return items;
	}


	/**
	 * Inflates the menu, puts badge counts on the cart and favorites icons when their counts are
	 * not -1, and sets up the search view. The cart and favorite icons must be LayerDrawables for
	 * the casts to succeed.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menudef, menu);
		if (Wellenix.count != -1)
			Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_cart).getIcon(), Wellenix.count);
		if (Wellenix.favcount != -1)
			Utils.setBadgeCount(this, (LayerDrawable) menu.findItem(R.id.action_favorite).getIcon(), Wellenix.favcount);
		// The cart badge is set a second time with the same count.
		if (Wellenix.count != -1) {
			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu count " + Wellenix.count);
			MenuItem menuItem = menu.findItem(R.id.action_cart);
			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu item " + menuItem);
			LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu icon " + icon);
			Utils.setBadgeCount(this, icon, Wellenix.count);
		}
		int msgCount = Wellenix.notifycount;
		final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// The search view's inner text field and button are found by their support-library ids so
		// they can be restyled.
		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.action_search));
		final SearchView.SearchAutoComplete searchPlate = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		// SEARCHVIEW_COLOR 0 selects black query text; any other value selects white.
		if(Constant.SEARCHVIEW_COLOR == 0)
			searchPlate.setTextColor(Color.BLACK);
		else
			searchPlate.setTextColor(Color.WHITE);
		ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.ic_action_search);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			// On submit, the cart icon layer is hidden and SearchResultsActivity is started with
			// the query, clearing activities above it. Returning false leaves the SearchView's own
			// submit handling to run as well.
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.setQueryHint(getResources().getString(R.string.search_hint));
				LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
				icon.setVisible(false, true);
				Intent intent = new Intent(CatalogActivity.this, SearchResultsActivity.class);
				intent.putExtra("query", query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
		return true;
	}

	/**
	 * Dispatches menu actions; every branch still falls through to the base class.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			// Refresh needs a connection because it wipes the local tables before reloading.
			if (Wellenix.getInstance().isConnectingToInternet()) {
				refreshCalled();
			} else {
				showError(R.string.no_internet);
			}
		} else if (item.getItemId() == R.id.action_cart) {
			// count is -1 when the cart is empty, so any positive value opens the order screen:
			// OrderScreen1 for the quick cart, otherwise OrderScreen3 flagged as the cart.
			if (Wellenix.count > 0) {
				Intent i;
				if (Constant.ENABLE_ORDER_QUICK_CART)
					i = new Intent(CatalogActivity.this, OrderScreen1.class);
				else {
					i = new Intent(CatalogActivity.this, OrderScreen3.class);
					i.putExtra("isCart", true);
				}
				startActivity(i);
			} else {
				Toast.makeText(CatalogActivity.this, "Cart is empty",
						Toast.LENGTH_LONG).show();
			}

		} else if (item.getItemId() == R.id.action_favorite) {
			Wellenix.openFavorites();
		}  else if (item.getItemId() == R.id.action_enquiry) {
			Intent i = new Intent(CatalogActivity.this, EnquiryInputActivity.class);
			startActivity(i);
		} else if (item.getItemId() == R.id.action_clearcust) {
			clearCustomer();
		} else if (item.getItemId() == R.id.action_adSearch) {
			Intent i = new Intent(CatalogActivity.this, DynamicAdvancedSearch.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts the system search with an app data Bundle attached and reports the request as
	 * handled.
	 */
	@Override
	public boolean onSearchRequested() {

		// This would pass the full bundle down into the intent

		Bundle appDataBundle = new Bundle();

		appDataBundle.putString("hello", "world");

		startSearch(null, false, appDataBundle, false);

		return true;

	}

	/**
	 * Shows TourActivity once per app version. When the installed version code exceeds the stored
	 * "version_code" preference, the tour opens with a fade and the new code is saved. Example:
	 * stored 4 and installed 5 open the tour and store 5; the next call compares 5 with 5 and does
	 * nothing.
	 */
	private void checkShowTutorial() {
		int currentPref = Preferences.getAppPrefInt(this, "version_code");
		int version = in.wellenix.sellqwik.util.Utils.getAppVersionCode(this);

		if (version > currentPref) {
			Intent intent = new Intent(this, TourActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			Preferences.putAppPrefInt(CatalogActivity.this, "version_code",version);
		}
	}

	/**
	 * Clears the favorite-user data in preferences and confirms with a toast.
	 */
	public void clearCustomer() {
		Wellenix.getInstance().getPrefs().setFavUserDTONull();
		Toast.makeText(CatalogActivity.this, "Customer info reset", Toast.LENGTH_LONG).show();
	}

	/**
	 * Reloads the catalog. It shows a non-cancellable progress dialog and deletes seven cached
	 * tables. It then either logs in again through RetrieveLoginTask("refresh"), when the session
	 * is older than SESSION_EXPIRY, or restarts this activity right away. The new activity finds
	 * no category rows and so fetches the tree from the server.
	 */
	public void refreshCalled() {
		progressDialog = new ProgressDialog(CatalogActivity.this);
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The deletion happens before the connectivity check, so an offline refresh still leaves
		// these tables empty.
		getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
				null, null);
		getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
				null, null);
		getContentResolver().delete(Constant.PRODUCT_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.CATEGORY_CONTENT_URI, null, null);
		getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI, null, null);
		getContentResolver().delete(
				Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, null);
		getContentResolver().delete(
				Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, null);

		long time = Wellenix.getInstance().getLastLogin();
		if (Wellenix.getInstance().isConnectingToInternet()) {
			if ((Wellenix.getInstance().compareTime(time,
					System.currentTimeMillis())) > Constant.SESSION_EXPIRY) {
				// The "refresh" argument comes back from doInBackground to onPostExecute, which
				// then restarts this activity.
				new RetrieveLoginTask().execute(new String[]{"refresh"});
			} else {
				String session = Wellenix.getInstance().getSessionId();
				Intent i = new Intent(CatalogActivity.this,
						CatalogActivity.class);
				i.putExtra("sessionId", session);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				// setFlags replaces the flags set on the line before, so only NEW_TASK and
				// CLEAR_TOP apply.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// finish removes the current instance, so only the restarted screen remains.
				finish();
			}
		} else {
			showError(R.string.no_internet);
		}
	}



	/**
	 * Dismisses the shared progress dialog if it is showing and drops the reference; any exception
	 * during dismissal is only logged.
	 */
	public void hideProgress() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Crash Handling " + e);
		}
	}

	/**
	 * Public, with a single View parameter, which is the form Android requires for an
	 * android:onClick handler named in a layout.
	 */
	public void onSearch(View v) {
		startActivity(new Intent(this, SearchActivity.class));
	}

	/**
	 * Fills a slider that had no items. In the background it makes sure there is a session and
	 * calls catalogCategoryAssignedProducts for the category. Then, on the UI thread, it reads
	 * that category's products from the provider, appends them to the slider's own list and
	 * refreshes the adapter. With no product rows it shows an error whose OK closes the screen.
	 */
	class RetrieveProducts extends AsyncTask<Void, Void, Void> {

		private String id;
		private String name;
		private SliderAdapter slider;
		private ArrayList<CategoryItem> items;
		ProgressDialog dialog;

		/**
		 * items must be the same list the SliderAdapter was built with, since onPostExecute adds
		 * to it.
		 */
		public RetrieveProducts(String id1, String name1, SliderAdapter slider1,
				ArrayList<CategoryItem> items) {
			id = id1;
			name = name1;
			slider = slider1;
			this.items = items;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList homedata = new ArrayList();
			try {
				Log.d(CatalogActivity.TAG, "doInBackground ");
				SoapSerializationEnvelope env = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// SOAP 1.1 envelope with the dotNet flag and explicit XML Schema and SOAP encoding
				// namespaces, as in the other SOAP calls here.
				env.dotNet = true;
				env.xsd = "http://www.w3.org/2001/XMLSchema";
				env.enc = "http://schemas.xmlsoap.org/soap/encoding/";
				String sessionid = "";
				long time = Wellenix.getInstance().getLastLogin();
				// The stored session is reused unless the time since the last login exceeds
				// SESSION_EXPIRY. In that case a login call returns a new session id, which is
				// stored together with the current time.
				if((Wellenix.getInstance().compareTime(time, System.currentTimeMillis())) > Constant.SESSION_EXPIRY){
					SoapObject request = new SoapObject("urn:Magento", "login");
					request.addProperty("username", Constant.username);
					request.addProperty("apiKey", Constant.apikey);
					request.addProperty("Content-Type", "application/xml");
					Log.d(CatalogActivity.TAG, "request " + request.getName());
					env.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);
					androidHttpTransport.debug = true;
					androidHttpTransport.call("", env);
					//As the result is a string the getResponse() method can be used
					Object result = env.getResponse();
					Log.d(CatalogActivity.TAG, "result received");
					Log.d(CatalogActivity.TAG, "result id length " + result.toString().length());
					sessionid = result.toString();
					Wellenix.getInstance().setSessionId(sessionid);
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				} else {
					sessionid = Wellenix.getInstance().getSessionId();
				}
				Constant.START_TIME = System.currentTimeMillis();
				// Requests the products assigned to this category for the user's customer group
				// and stores them, so that onPostExecute finds them in the provider.
				SoapObject request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
				Log.d(CatalogActivity.TAG, "result request catdetails " + request);
				Log.d(CatalogActivity.TAG, "result request catdetails this.id  -- " + this.id);
				request.addProperty("sessionId", sessionid);
				request.addProperty("categoryId", this.id);
				request.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
				env.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", env);
				SoapObject response = (SoapObject) env.getResponse();
				Log.d(CatalogActivity.TAG, "result request response " + response);
				Parser.parseAndSaveProducts(CatalogActivity.this, response, this.id, null, null, false, false);
			} catch (SoapFault f) {
				// showError posts its dialog to the UI thread, so it can be called from this
				// background thread.
				f.printStackTrace();
				showError(R.string.unknown_error);
				Log.d(CatalogActivity.TAG, "result soapFault f " + f.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				showError(R.string.unknown_error);
				Log.d(CatalogActivity.TAG, "result soapFault e " + e.getMessage());
			}
			return null;
		}

		/**
		 * Each product row becomes a CategoryItem with its image, its name, the product id as id
		 * and the category as parentId. Each field is read in its own try, so one unreadable
		 * column leaves only that field null.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.d(TAG, "onPostExecute inside  ");
			try {
				Cursor cc = new CursorLoader(CatalogActivity.this,
						Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{id}, Constant.getProductSortingOrder()).loadInBackground();
				Log.d(TAG, "onPostExecute cc count for " + id + " " + cc.getCount());
				HashMap items2 = new HashMap();
				ArrayList catIds = new ArrayList();
				if (cc != null && cc.getCount() > 0) {

					while (cc.moveToNext()) {
						CategoryItem item = new CategoryItem();
						try {
							item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
						} catch (Exception e4) {
							e4.printStackTrace();
							Log.d(TAG, "onPostExecu e4 " + e4.getMessage());
						}
						try {
							item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
						} catch (Exception e5) {
							e5.printStackTrace();
							Log.d(TAG, "onPostExecu e5 " + e5.getMessage());
						}
						try {
							item.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
							// The type read from the cursor is overwritten with "products", which
							// makes SliderAdapter open the product details screen when the page is
							// tapped.
							item.type = "products";
							Log.d(TAG, "onPostExecute item.type " + item.type);
						} catch (Exception e5) {
							e5.printStackTrace();
							Log.d(TAG, "onPostExecu e5 " + e5.getMessage());
						} try {
							item.id = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						} catch (Exception e8) {
							e8.printStackTrace();
							Log.d(TAG, "onPostExecu e8 " + e8.getMessage());
						}

						try {
							item.parentId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
						} catch (Exception e14) {
							e14.printStackTrace();
							Log.d(TAG, "onPostExecu e14 " + e14.getMessage());
						}
						items.add(item);
						Log.d(TAG, "CustomArrayAdapter item " + item + "catIds " + catIds + "item.id " + item.id + "item.parentId " + item.parentId);
						// The adapter is notified after every appended row, so the pager count
						// grows as items arrive.
						slider.notifyDataSetChanged();
					}
				} else {
					showError(R.string.no_data);
				}
				if (cc != null) cc.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "CustomArrayAdapter exception e " + e.getMessage());
			}
		}
	}

	/**
	 * Holder for a session id.
	 */
	class ResponseData {
		public String sessionId;
	}

	/**
	 * Dialog with a title resource and one OK button; OK calls the listener's okClicked, which
	 * here finishes the activity. The listener is kept in a field, not in the arguments Bundle.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		DialogClickListener listener;
		/**
		 * The title resource id goes into the arguments so onCreateDialog can read it.
		 */
		public static MyAlertDialogFragment newInstance(int title, DialogClickListener listener) {
			MyAlertDialogFragment frag = new MyAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt("title", title);
			frag.setArguments(args);
			frag.listener = listener;
			return frag;
		}

		/**
		 * Marks a dialog as showing before building it, so onStop will finish the activity while
		 * it is up.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int title = getArguments().getInt("title");
			isDialogDisplayed = true;
			return new AlertDialog.Builder(getActivity())
					.setTitle(title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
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

		/**
		 * Back or an outside tap clears the flag without finishing.
		 */
		@Override
		public void onCancel(DialogInterface arg0) {
			super.onCancel(arg0);
			isDialogDisplayed = false;
		}
	}

	/**
	 * Shows an error dialog titled with the string resource dat. It is posted with runOnUiThread
	 * so AsyncTask background code can call it. OK finishes the activity, and no dialog is shown
	 * once the activity is finishing.
	 */
	public void showError(final int dat) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CatalogActivity.this);
					builder.setTitle(getResources().getString(dat));
					//Only the positive button will be displayed.
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									okClicked();
									isDialogDisplayed = false;
								}
							});
					if(!CatalogActivity.this.isFinishing()){
						builder.show()
								.show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dialog as showError, but OK only closes the dialog and the screen stays open.
	 */
	public void showBlanckError(final int dat) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					isDialogDisplayed = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(
							CatalogActivity.this);
					builder.setTitle(getResources().getString(dat));
					//Only the positive button will be displayed.
					builder.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									isDialogDisplayed = false;
								}
							});
					if(!CatalogActivity.this.isFinishing()){
						builder.show()
								.show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs in over SOAP and stores the new session id and login time. doInBackground returns its
	 * first argument as a tag for onPostExecute, or null when the login fails.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			ArrayList homedata = new ArrayList();
			try {

				Log.d(TAG, "RetrieveLoginTask doInBackground  ");
				SoapSerializationEnvelope env = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				env.dotNet = true;
				env.xsd = "http://www.w3.org/2001/XMLSchema";
				env.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				env.setOutputSoapObject(request);
				Log.d(TAG, "RetrieveLoginTask doInBackground request " + request.getName());
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", env);
				Object result = env.getResponse();
				Log.d(TAG, "RetrieveLoginTask result received");
				Log.d(TAG, "RetrieveLoginTask result id length " + result.toString().length());
				String sessionid = result.toString();
				if (sessionid != null) {
					sessionId = sessionid;
					Wellenix.getInstance().setSessionId(sessionId);
					Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				}
				Log.d(TAG, "RetrieveLoginTask doInBackground urls[0] " + params[0]);
				// params[0] must be present; calling execute with no arguments throws here and
				// lands in the generic catch.
				return params[0];

			} catch (SoapFault f) {
				f.printStackTrace();
				Log.d(TAG, "RetrieveLoginTask doInBackground f " + f);
				showError(R.string.error_in_server);
			} catch (Exception e) {
				Log.d(TAG, "RetrieveLoginTask doInBackground e " + e);
				showError(R.string.unknown_error);
			}
			return null;
		}

		/**
		 * With the "refresh" tag the activity restarts itself, and any other non-null tag is only
		 * logged. Null hides the progress dialog and shows an error whose OK closes the screen.
		 */
		@Override
		protected void onPostExecute(String result) {

			Log.d(TAG, "RetrieveLoginTask doInBackground data "+result);
			if (result != null) {
				sessionId = result;
				if(result.equals("refresh")){
					Log.e(TAG, "onPostExecute bannerTest data refresh called" + result);
					String session = Wellenix
							.getInstance().getSessionId();
					Intent intent = new Intent(CatalogActivity.this,CatalogActivity.class);
					intent.putExtra("sessionId", session);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Log.e(TAG, "onPostExecute bannerTest data loadData1");
				}

			} else {
				hideProgress();
				showError(R.string.no_data);
			}
		}

		/**
		 * Dismisses the shared progress dialog when the task is cancelled, as hideProgress does.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Crash Handling " + e);
			}
		}
	}

	/**
	 * First load when no local category row matches. It shows a progress dialog, logs in, then
	 * calls catalogCategoryTree with the new session and returns the tree response. The response
	 * is also written to "tree.txt" through writeSoapToFile.
	 */
	class RetrieveMainCategoryTask1 extends AsyncTask<String, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(String... params) {
			ArrayList homedata = new ArrayList();
			try {
				ArrayList catIds = new ArrayList();
				ArrayList catNames = new ArrayList();
				ArrayList items = new ArrayList();
				Log.d(TAG, "RetrieveMainCategoryTask1 doInBackground  ");
				SoapSerializationEnvelope env = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				env.dotNet = true;
				env.xsd = "http://www.w3.org/2001/XMLSchema";
				env.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d(TAG, "RetrieveMainCategoryTask1 request " + request.getName());
				env.setOutputSoapObject(request);
				Log.d(TAG, "RetrieveMainCategoryTask1 request env ");
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport ");
				androidHttpTransport.debug = true;
				Log.d(TAG, "RetrieveMainCategoryTask1 request androidHttpTransport debug");
				// A failed login call is only logged here; getResponse is still read afterwards,
				// and any exception from that lands in the outer catches.
				try {
					androidHttpTransport.call("", env);
				} catch (Exception e) {
					Log.e(TAG + " " + "RetrieveMainCategoryTask1 : ",
							e.toString());
					Log.e(TAG + " " + "RetrieveMainCategoryTask1 : call catch ", e.getMessage());
					e.printStackTrace();
				}
				Log.d(TAG, "RetrieveMainCategoryTask1 result object ");
				Object result = env.getResponse();
				Log.d(TAG, "RetrieveMainCategoryTask1 result received");
				Log.d(TAG, "RetrieveMainCategoryTask1 result id length " + result.toString().length());
				String sessionid = result.toString();
				Wellenix.getInstance().setSessionId(sessionid);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
				Log.d(TAG, "RetrieveMainCategoryTask1 calling tree ");
				SoapObject tree = new SoapObject("urn:Magento", "catalogCategoryTree");
				tree.addProperty("sessionId", sessionid);
				// With store views enabled, the stored store view is sent, or a fixed fallback
				// value when none is stored.
				if (Constant.ENABLE_STOREVIEW) {
					Log.d(TAG, "RetrieveMainCategoryTask1 getstoreView()" + Wellenix.getInstance().getPrefs().getstoreView());
					if (Wellenix.getInstance().getPrefs().getstoreView() != null)
						tree.addProperty("storeView", Wellenix.getInstance().getPrefs().getstoreView());
					else
						tree.addProperty("storeView", "4");
				}
				Log.d(TAG, "RetrieveMainCategoryTask1 result request " + tree.getName());
				env.setOutputSoapObject(tree);
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", env);
				SoapObject response = (SoapObject) env.getResponse();
				Log.d(TAG, "RetrieveMainCategoryTask1 catalogCategoryTree result response " + response);
				Wellenix.getInstance().writeSoapToFile(response, "tree.txt");
				ResponseData data = new ResponseData();
				data.sessionId = sessionid;

				return response;
			} catch (SoapFault f) {
				try {
					Log.e(TAG, "soap fault tactor " + f.faultactor);
					Log.e(TAG, "soap faultcode" + f.faultcode);
					Log.e(TAG, "soap faultsdtring" + f.faultstring);
					f.printStackTrace();
					// On a SOAP fault the progress dialog is hidden, an error dialog is shown and
					// null is returned, so onPostExecute shows the no-data dialog too.
					hideProgress();
					DialogFragment newFragment = MyAlertDialogFragment
							.newInstance(R.string.error_in_server, CatalogActivity.this);
					newFragment.show(getSupportFragmentManager(), "dialog");
					return null;
				} catch (Exception e) {
					Log.e(TAG, "exception e main " + e);
				}

			} catch (Exception ex) {
				try {
					Log.e(TAG, "exception e " + ex.getMessage());
					hideProgress();
					DialogFragment newFragment = MyAlertDialogFragment
							.newInstance(R.string.unknown_error, CatalogActivity.this);
					newFragment.show(getSupportFragmentManager(), "dialog");
					return null;
				} catch (Exception e) {
					Log.e(TAG, "exception e main " + e);
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CatalogActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		/**
		 * Dismisses the progress dialog. A non-null tree clears customList; a null result shows a
		 * dialog whose OK closes the screen.
		 */
		@Override
		protected void onPostExecute(SoapObject response) {

			Log.d(TAG, "onPostExecute response " + response);
			if(progressDialog != null)
				progressDialog.dismiss();
			if (response != null) {
				Log.d(TAG, "onPostExecute response toString " + response);
				customList.clear();
				if(adapternewprodC != null)
					Log.d(TAG, "onPostExecute response adapternewprod " + adapternewprodC + "  getCount = " + adapternewprodC.getCount());
				if(customList != null) {
					Log.d(TAG, "onPostExecute response customList " + customList + "  size = " + customList.size());
				}
			} else {
				DialogFragment newFragment = MyAlertDialogFragment.newInstance(R.string.no_data, CatalogActivity.this);
				newFragment.show(getSupportFragmentManager(), "dialog");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Crash Handling " + e);
			}
		}
	}


	/**
	 * Runs retrieveTopProducts for one category id in the background behind the shared progress
	 * dialog, and hides the dialog when done.
	 */
	class RetrieveTopTask extends AsyncTask<String, Void, Void> {

		/**
		 * Category id of the current run, taken from the first argument.
		 */
		String catID = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(CatalogActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				Log.e("", "Test result response CustomGridListActivity slider urls[0] " + params[0]);
				catID = params[0];
				retrieveTopProducts(params[0]);
				return null;
			} catch (Exception e) {
				try {
					Log.d(" ", "Test result response Exception doin ======" + e);
				} catch (Exception e1) {
					e1.printStackTrace();
					Log.d(" ", "Test result response Exception doin  main======" + e1);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "Test result response CustomGridListActivity launch  onPostExecute =  false");
			hideProgress();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "Crash Handling " + e);
			}
		}

	}

	/**
	 * Makes sure there is a valid session, logging in again when the stored one is older than
	 * SESSION_EXPIRY. It then asks the server for the products assigned to catId, without a
	 * customer group. A non-empty response records the current time with setHomeDownloadCat.
	 * Faults and other exceptions show the unknown-error dialog, whose OK closes the screen; a
	 * null response throws at toString and takes that same path.
	 */
	public void retrieveTopProducts(String catId) {
		ArrayList<ProductItem> items = new ArrayList<ProductItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			env.dotNet = true;
			env.xsd = "http://www.w3.org/2001/XMLSchema";
			env.enc = "http://schemas.xmlsoap.org/soap/encoding/";
			SoapObject request;
			String sessionid = "";
			long time = Wellenix.getInstance().getLastLogin();
			if ((Wellenix.getInstance().compareTime(time, System.currentTimeMillis())) > Constant.SESSION_EXPIRY) {
				request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				env.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport1 = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport1.debug = true;
				androidHttpTransport1.call("", env);
				Object result = env.getResponse();
				Log.d("RetrieveMainCategoryTask", "result received");
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id length "
						+ result.toString().length());
				sessionid = result.toString();
				Wellenix.getInstance().setSessionId(sessionid);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionid = Wellenix.getInstance().getSessionId();
			}
			// Marks the start of the request in a static timer field that retrieveBottomProducts
			// also writes and reads.
			Constant.START_TIME = System.currentTimeMillis();
			request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + catId);
			request.addProperty("sessionId", sessionid);
			request.addProperty("categoryId", catId);
			Log.d("RetrieveProductTask", "Test result request catdetails "
					+ request.getName());
			env.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("", env);
			SoapObject response = (SoapObject) env.getResponse();
			if (response.toString() != null && !response.toString().isEmpty()) {
				Log.d(" ", "Test result response ======" + response.toString());
				Log.d(" ", "Test result response ======len "
						+ response.toString().length());
				Wellenix.getInstance().getPrefs().setHomeDownloadCat(System.currentTimeMillis());
			} else {
				Log.d(" ", "Test result response ====== else" + response.toString());
			}
		} catch (SoapFault f) {
			f.printStackTrace();
			showError(R.string.unknown_error);
			Log.d(" ", "Test result response f======" + f);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
			Log.d(" ", "Test result response Exception======" + e);
		}
	}

	/**
	 * Same session handling and request as retrieveTopProducts, but it also sends the customer
	 * group id, logs the request time and saves the response to a file named after the category.
	 * Example: catId "42" writes "42.txt".
	 */
	public void retrieveBottomProducts(String catId) {
		Log.d(TAG, "retrieveBottomProducts called " + catId);
		ArrayList<ProductItem> items = new ArrayList<ProductItem>();
		try {
			Log.d("RetrieveMainCategoryTask", "doInBackground ");
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			env.dotNet = true;
			env.xsd = "http://www.w3.org/2001/XMLSchema";
			env.enc = "http://schemas.xmlsoap.org/soap/encoding/";
			SoapObject request;
			String sessionid = "";
			long time = Wellenix.getInstance().getLastLogin();
			if ((Wellenix.getInstance().compareTime(time, System.currentTimeMillis())) > Constant.SESSION_EXPIRY) {
				request = new SoapObject("urn:Magento", "login");
				request.addProperty("username", Constant.username);
				request.addProperty("apiKey", Constant.apikey);
				request.addProperty("Content-Type", "application/xml");
				Log.d("RetrieveMainCategoryTask", "request " + request.getName());
				env.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport1 = new HttpTransportSE(
						Constant.URL);
				androidHttpTransport1.debug = true;
				androidHttpTransport1.call("", env);
				Object result = env.getResponse();
				Log.d("RetrieveMainCategoryTask", "result received");
				Log.d("RetrieveMainCategoryTask -- sessionId", "result id length "
						+ result.toString().length());
				sessionid = result.toString();
				Wellenix.getInstance().setSessionId(sessionid);
				Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
			} else {
				sessionid = Wellenix.getInstance().getSessionId();
			}
			Constant.START_TIME = System.currentTimeMillis();
			request = new SoapObject("urn:Magento", "catalogCategoryAssignedProducts");
			Log.d("RetrieveProductTask", "result request catdetails " + request);
			Log.d("RetrieveMainCategoryTask ", "result request catdetails category.productId  -- " + catId);
			request.addProperty("sessionId", sessionid);
			request.addProperty("categoryId", catId);
			request.addProperty("customergroupId", Wellenix.getInstance().getPrefs().getGroupID());
			env.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					Constant.URL);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("", env);
			SoapObject response = (SoapObject) env.getResponse();

			// The logged duration is END_TIME minus START_TIME; for example, a call started at
			// 10000 and ended at 11250 logs 1250 ms.
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts response time  -- " + (Constant.END_TIME-Constant.START_TIME));

			Wellenix.getInstance().writeSoapToFile(response, catId+".txt");
			Log.d("RetrieveMainCategoryTask ", "RetrieveMainCategoryTask Response -- " + response.toString());
			Log.e("TESTER -- ProductTask -- ",  response.toString());
			// Both marks are reset to the current time at once, so the following display-time log
			// reports about 0 ms.
			Constant.START_TIME = System.currentTimeMillis();
			Constant.END_TIME = System.currentTimeMillis();
			Log.d("RetrieveMainCategoryTask ", "Timer assigneProducts display time  -- " + (Constant.END_TIME-Constant.START_TIME));
		} catch (SoapFault f) {
			f.printStackTrace();
			showError(R.string.unknown_error);
		} catch (Exception e) {
			e.printStackTrace();
			showError(R.string.unknown_error);
		}
	}

	/**
	 * Calls retrieveBottomProducts for each id in turn on one background thread, then shows child
	 * 1 of view2.
	 */
	class RetrieveBottomTask extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Ids are handled one after another; retrieveBottomProducts catches its own
				// failures, so the loop continues after a failed id.
				for(String catId : params) {
					Log.d(TAG, "retB loop calling retrieveBottomProducts ");
					retrieveBottomProducts(catId);
				}
			} catch (Exception e) {
				try {
					Log.e("11XXXXXXXXXXXXXXXXXXXXXX", e+"");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			view2.setDisplayedChild(1);
		}

	}

	/**
	 * Adapter that inflates det_item for the "grid" layout and list_item for any other. A tap
	 * routes like the other adapters, looking up children by id when the item is not a subcategory
	 * and by productId when it is.
	 */
	public class CustomLayoutArrayAdapterC extends ArrayAdapter<CategoryItem>{
		/**
		 * This TAG hides the activity's, so log lines from this adapter use HomeActivity's class
		 * name.
		 */
		String TAG = HomeActivity.class.getName();
		Context context;
		LayoutInflater mInflater;
		private ArrayList<CategoryItem> data;
		ImageLoader loader;
		String layout;
		boolean isData;
		/**
		 * The ArrayAdapter base is given only the layout id; the items list is kept separately in
		 * data.
		 */
		public CustomLayoutArrayAdapterC(Context context,
				ArrayList<CategoryItem> items, String layout) {
			super(context, R.layout.det_item);
			this.context = context;
			this.data = items;
			loader = new ImageLoader(this.context, this);
			this.layout = layout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "inside adapterTest-catAdapter getView");

			CategoryItem itm = data.get(position);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.d(TAG, "Top banner getview layout.equalsIgnoreCase(grid)" + layout.equalsIgnoreCase("grid"));
			View v;
			// The layout comparison ignores case; a null layout throws here.
			if(layout.equalsIgnoreCase("grid")) {
				v = mInflater.inflate(R.layout.det_item, null, false);
			} else {
				v = mInflater.inflate(R.layout.list_item, null, false);
			}

			// The holder is stored as the view tag so the click handler can read the position
			// back.
			ViewHolder holder = new ViewHolder(v);
			holder.img = (ImageView)v.findViewById(R.id.img);
			holder.txt1 = (TextView) v.findViewById(R.id.text1);
			holder.txt2 = (TextView) v.findViewById(R.id.text2);

			v.setTag(holder);
			if (itm.name != null)
				holder.txt1.setText(itm.name);
			Log.d(TAG, "Top banner getview itm.name " + itm.name);
			holder.pos = position;
			if (itm.imageId != null)
				loader.DisplayImage(itm.imageId, holder.img);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					Log.d("CatDeatails", "convertView  286 holder "+holder);
					Log.d("CatDeatails", "convertView  286 holder.pos "+holder.pos);
					CategoryItem itm2 = data.get(holder.pos);
					Log.d(TAG, "convertView 286 itm.isSubCat " + itm2.isSubCat);
					Log.d(TAG, "convertView 286 itm.id " + itm2.id);
					Log.d(TAG, "convertView 286 itm.productId " + itm2.productId);
					// A non-subcategory keeps its category id in id, so that field drives the
					// child lookup on this branch.
					if(!itm2.isSubCat) {
						Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
								new String[]{itm2.id}, CategoryItem.KEY_POSTION + " ASC");
						ArrayList items = new ArrayList();
						Log.d(TAG, "convertView 286 c.getCount() " + c.getCount());
						if (c != null && c.getCount() > 0) {
							while (c.moveToNext()) {
								ProductItem item = new ProductItem();
								item.isSubCat = true;
								item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG, "convertView 286 item.productId() " + item.productId);
								item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG, "convertView 286 item.name() " + item.name);
								item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG, "convertView 286 item.catId() " + item.catId);
								item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								items.add(item);
							}
							Log.d(TAG, "convertView 286 item.size() " + items.size());
							Intent i = new Intent(context, CategoryListingActivity.class);
							i.putExtra("subcats", items);
							i.putExtra("id", itm2.id);
							i.putExtra("name", itm2.name);
							context.startActivity(i);
						} else {
							Log.d(TAG, "convertView 286  itm.id  else " + itm2.id);
							CursorLoader loader1 = new CursorLoader(context,
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm2.id}, Constant.getProductSortingOrder());
							ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
							Cursor cc = loader1.loadInBackground();
							Log.d(TAG, "convertView 286  else  cc.getCount() " + cc.getCount());
							if (cc != null && cc.getCount() > 0) {
								while (cc.moveToNext()) {
									ProductItem productItem = new ProductItem();
									productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG, "convertView 286  else  item.name " + productItem.name);
									try {
										productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
									} catch (Exception e) {
										e.printStackTrace();
										productItem.price = 0;
									}

									productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG, "convertView 286  else  item.productId " + productItem.productId);
									productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
									itms.add(productItem);
								}
							}
							if (cc != null) cc.close();
							Log.d(TAG, "convertView 286  else  item.size " + itms.size());
							Intent intent = new Intent(context, CategoryDetailsActivity.class);
							intent.putExtra("products", itms);
							ProductItem item = new ProductItem();
							item.productId = itm2.id;
							item.name = itm2.name;
							intent.putExtra("cat", item);
							context.startActivity(intent);
						}
						if (c != null) c.close();
					} else if(itm2.isSubCat) {
						// A subcategory carries its own category id in productId, so its children
						// are looked up by that field.
						Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
								new String[]{itm2.productId}, CategoryItem.KEY_POSTION + " ASC");
						ArrayList items = new ArrayList();
						Log.d(TAG, "convertView 286 else-if c.getCount() " + c.getCount());
						if (c != null && c.getCount() > 0) {
							while (c.moveToNext()) {
								ProductItem item = new ProductItem();
								item.isSubCat = true;
								item.productId = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
								Log.d(TAG, "convertView 286 else-if item.productId() " + item.productId);
								item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
								Log.d(TAG, "convertView 286 else-if item.name() " + item.name);
								item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
								Log.d(TAG, "convertView 286 else-if item.catId() " + item.catId);
								item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
								items.add(item);
							}
							Log.d(TAG, "convertView 286 else-if item.size() " + items.size());
							Intent i = new Intent(context, CategoryListingActivity.class);
							i.putExtra("subcats", items);
							i.putExtra("id", itm2.id);
							i.putExtra("name", itm2.name);
							context.startActivity(i);
						} else {
							Log.d(TAG, "convertView 286  itm.productId  else-if " + itm2.productId);
							CursorLoader loader1 = new CursorLoader(context,
									Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_CATID + "=?", new String[]{itm2.productId}, Constant.getProductSortingOrder());
							ArrayList<ProductItem> itms = new ArrayList<ProductItem>();
							Cursor cc = loader1.loadInBackground();
							Log.d(TAG, "convertView 286  else-if  cc.getCount() " + cc.getCount());
							if (cc != null && cc.getCount() > 0) {
								while (cc.moveToNext()) {
									ProductItem productItem = new ProductItem();
									productItem.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
									productItem.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
									productItem.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
									productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
									productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
									Log.d(TAG, "convertView 286  else-if  item.name " + productItem.name);
									try {
										productItem.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
									} catch (Exception e) {
										e.printStackTrace();
										productItem.price = 0;
									}

									productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
									Log.d(TAG, "convertView 286  else-if item.productId " + productItem.productId);
									productItem.updatedAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT));
									productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
									productItem.isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
									productItem.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
									productItem.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
									productItem.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
									productItem.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
									itms.add(productItem);
								}
							}
							if (cc != null) cc.close();
							Log.d(TAG, "convertView 286  else-if  item.size " + itms.size());
							Intent intent = new Intent(context, CategoryDetailsActivity.class);
							intent.putExtra("products", itms);
							ProductItem item = new ProductItem();
							// The "cat" extra carries only the productId on this branch, with no
							// name.
							item.productId = itm2.productId;
							intent.putExtra("cat", item);
							context.startActivity(intent);
						}
						if (c != null) c.close();
					}
				}
			});
			return v;
		}

		/**
		 * Only logs the parent id; nothing is added to the adapter.
		 */
		public void addItem(CategoryItem item){
			Log.d(TAG, "addItem in customArrayAdapter item.parentId  "+item.parentId);
		}

		public void setMapItems(Map datas) {
		}

		/**
		 * Holds a cell's views and its position for the click handler.
		 */
		private class ViewHolder {
			private ImageView image;
			ImageView img;
			TextView txt1, txt2;
			int pos;
			public ViewHolder(View v) {
				image = (ImageView) v.findViewById(R.id.image);
			}
		}
	}

}
