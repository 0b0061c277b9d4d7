/*
 * Shows a swipeable product detail screen. It loads a list of ProductItem rows from content
 * providers, choosing the query from the launching intent, and pages through them with a
 * FragmentStatePagerAdapter that builds one ScreenSlidePageFragment per item. onCreate reads the
 * intent extras and then calls init, which fills items and moves the pager to the entry whose
 * product id matches the starting product. Click handlers wired from the layout act on the page
 * returned by getVisibleFragment: order, enquiry, PDF and share. A customised share runs in order
 * through shareAlert, shareAlert2, GeneralFormActivity and onActivityResult, and these steps share
 * the shareConstraints and shareProducts maps.
 */
package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import dev.seltadex.libs.astickyheader.loader.FileCache;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.Utils;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.NotificationItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Preferences;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Hosts the pager and implements DialogClickListener, so okClicked is the callback that closes the
 * screen when a dialog is confirmed.
 */
public class ProductDetailsActivityWithPager extends BaseActivity implements DialogClickListener{

	/**
	 * Request code that shareAlert2 passes to startActivityForResult; onActivityResult continues
	 * the share only when this same code comes back with RESULT_OK.
	 */
	private static final int RESULTCODE = 100;
	String TAG = ProductDetailsActivityWithPager.class.getName();

	private ViewPager mPager;
	
	private ScreenSlidePagerAdapter mPagerAdapter;

	/**
	 * The starting value 5 is overwritten in init with items.size(). The adapter's getCount
	 * returns this field and getItem indexes items by position, so the two must agree.
	 */
	private int NUM_PAGES = 5;

	Hashtable<String,String>hashtable2 = new Hashtable<String,String>();

	ProductItem productItem;

	String customer;

	Preferences sharedPref;
	String productId;

	/**
	 * Page that was visible when a PDF or share dialog opened. Dialog listeners read it later,
	 * after the user has chosen an option, rather than looking up the visible page again.
	 */
	ScreenSlidePageFragment sharefragment;

	SearchView searchView;
	

	/**
	 * Products backing the pager, in the same order as the pages. It is either seeded before init
	 * runs (notification launch) or built inside init from a provider cursor.
	 */
	ArrayList<ProductItem> items;

	/**
	 * Pager index of the starting product. init sets it, and the page-change listener keeps it
	 * equal to the selected page.
	 */
	int currentItemIndex = 0;

	int position;

	private ImageSwitcher imageSwitcher;
	ImageLoader imageLoader;

	FrameLayout frameArrow1, frameArrow2;

	ArrayList<String> urlDetails;
	

	ImageLoader loader;
	/**
	 * Products already added to the quick cart by this screen, so repeated taps on the order
	 * button don't add the same item twice. init recreates it as an empty list.
	 */
	ArrayList<ProductItem> itemsSelected;
	
	FileCache fileCache = new FileCache(this);
	
	/**
	 * True when the screen was opened from a notification. onCreate then seeds items with the
	 * passed item, and onOrder does not finish the screen after it starts an order screen.
	 */
	boolean isNotify;
	boolean isRelatedProduct;
	/**
	 * A single buffer that is handed to the pager adapter, to every page it creates, and to the
	 * default share call, so all of them work on the same instance.
	 */
	StringBuffer checkListTemp;

    /**
     * Share options chosen in shareAlert under the keys All, Images, Video and Specification.
     * Exactly one key is true after a radio option is picked.
     */
    Map<String,Boolean>shareConstraints;
    /**
     * Related products keyed by target group name, rebuilt by retrieveRelatedff each time the
     * target-group dialog opens. Checkbox listeners look up their tag in it.
     */
    HashMap<String,ProductItem> hashList2;
    
    /**
     * Products to include in a customised share. Checkboxes add entries under a target group name,
     * and onActivityResult adds the visible product under its product id. shareAlert2 clears the
     * map when the target-group dialog opens, so each share starts empty.
     */
    Map<String,ProductItem>shareProducts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		Log.d(TAG, "ProductDetailsActivityWithPager onCreate " );

		setContentView(R.layout.activity_screen_slide);

		// Both flags default to false when the extra is absent.
		isNotify= getIntent().getBooleanExtra("isNotify",false);
		isRelatedProduct = getIntent().getBooleanExtra("isRelatedProduct", false);
		
		shareConstraints = new HashMap<String,Boolean>(); 
		shareProducts = new HashMap<String,ProductItem>();

		
		// The update uses a null selection, so it marks every notification row as read, not only
		// the one that was tapped.
		if(isNotify){
			ContentValues values = new ContentValues();
			values.put(NotificationItem.KEY_ISREAD_NOTIFY, 1);
			getContentResolver().update(Constant.NOTIFICATION_CONTENT_URI, values, null, null);
		}
		checkListTemp = new StringBuffer();
		// This cursor is used only to log the notification row count.
		Cursor c = getContentResolver().query(Constant.NOTIFICATION_CONTENT_URI, null,null,null,null );

		Log.d(TAG,"NotificationTextActivity oncreate c count"+c.getCount());
		c.close();
		// init reads productItem.catId and productItem.productId without a null check, so the
		// launching intent must carry an "item" extra.
		productItem = (ProductItem) getIntent().getSerializableExtra("item");
		productId = getIntent().getStringExtra("productId");
		customer = getIntent().getStringExtra("name");

		sharedPref = new Preferences(this);
		items = new ArrayList<ProductItem>();
		
		// Seeding items here makes init take its branch for an existing list: it only finds the
		// starting index and skips the provider query.
		if(isNotify && productItem != null){
			Log.d(TAG, "ProductDetailsActivityWithPager inside if(isNotify && productItem != null)" );
			items.add(productItem);
		}
		
		Log.d(TAG, "ProductDetailsActivityWithPager productItem " + productItem );
		if(productItem != null){
			Log.d(TAG, "ProductDetailsActivityWithPager productItem type " + productItem.type );
			Log.d(TAG, "ProductDetailsActivityWithPager  productItem.productId " + productItem.productId );
			Log.d(TAG, "ProductDetailsActivityWithPager  productItem.qty " + productItem.qty );
		}
		Log.d(TAG, "ProductDetailsActivityWithPager productId " + productId );
		Log.d(TAG, "ProductDetailsActivityWithPager customer " + customer );

		// Must run after items and sharedPref are set, because init reads items and the menu built
		// later reads sharedPref.
		init();

	}
	
	/**
	 * Opens CustomerDataCollect with the product name from the launching productItem. The visible
	 * page's item is only logged, so the name does not change as the user swipes.
	 */
	public void onEnquiry(View v){
		
	
		ScreenSlidePageFragment fragment = getVisibleFragment();
		
		Log.d(TAG, "ProductDetailsActivityWithPager name " + fragment.productItem.name );

		
		Intent i=new Intent(ProductDetailsActivityWithPager.this,CustomerDataCollect.class);
        i.putExtra("productName", productItem.name);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // setFlags replaces all flags, so this second call wins and the intent carries NEW_TASK
        // together with CLEAR_TOP.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
		
		
	}
	
	/**
	 * Sends the user to LoginActivity. As in onEnquiry, the second setFlags call decides the final
	 * flags.
	 */
	public void priceLink(View v){
		
		Log.d(TAG, "populateData onActivityCreated to logged in  " );
		
		Intent intent = new Intent(ProductDetailsActivityWithPager.this,LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		Log.d(TAG, "populateData onActivityCreated to logged in after intent  " );
		

		
	}
	/**
	 * Chooses one query by case. The favourites category reads the favourites provider. If page
	 * sliding is disabled, it reads just the one product. Otherwise it reads the whole category by
	 * catId, or the related-product rows when there is no catId, or the single product by id.
	 * Loaders are run with loadInBackground on the calling thread, and the result feeds items,
	 * NUM_PAGES and the pager.
	 */
	public void init(){

		Log.d(TAG, "ProductDetailsActivityWithPager init productItem.catId " + productItem.catId );
		Log.d(TAG, "ProductDetailsActivityWithPager init productItem.productId " + productItem.productId );

		Cursor pc = null;
		CursorLoader cursorLoader = null;

		// Checked first, so a favourites item always reads the favourites provider, whatever
		// ENABLE_PAGE_SLIDE is set to.
		if (productItem.catId != null && productItem.catId.equalsIgnoreCase(CategoryItem.KEY_FAV)) {

			cursorLoader = new CursorLoader(ProductDetailsActivityWithPager.this,
					Constant.FAVPRODUCT_CONTENT_URI, null, 
					ProductItem.KEY_CATID + "=?  ", new String[] {CategoryItem.KEY_FAV}, null);


		} 

		else if(!Constant.ENABLE_PAGE_SLIDE){
			// With sliding disabled the query matches a single product id, so the pager normally
			// ends up with one page.
			cursorLoader = new CursorLoader(ProductDetailsActivityWithPager.this,
					Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID +"=?", new String[] { productItem.productId },Constant.getProductSortingOrder());

		}else{

			if (productItem.catId != null) {
				cursorLoader = new CursorLoader(ProductDetailsActivityWithPager.this,
						Constant.PRODUCT_CONTENT_URI, null, 
						ProductItem.KEY_CATID + "=?", new String[] {productItem.catId},Constant.getProductSortingOrder());

			}else if (productItem.relatedproductid != null) {

				Log.d(TAG, "ProductDetailsActivityWithPager relatedproduct cursor loader " );

				try {
					
					Log.d(TAG, "RetrieveRelatedProducts going inside " );

					cursorLoader = new CursorLoader(ProductDetailsActivityWithPager.this,
							Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID +"=?", new String[] { productItem.productId },null);

	
				} catch (Exception e) {
					Log.d(TAG, "RetrieveRelatedProducts pager exception while adding records "+e.getMessage());
				}

				if(cursorLoader != null){
					// Related rows are read at once and turned into stub items that hold only
					// productId and relatedproductid. Because items is then non-empty, the full
					// column load further down is skipped for these items.
					Cursor rc = cursorLoader.loadInBackground();

					Log.d(TAG, "ProductDetailsActivityWithPager relatedproduct rc count " + rc.getCount());

						if (rc != null && rc.getCount() > 0) {
							items.clear();
							if (isNotify) {
								items.add(productItem);
							}
	
							while (rc.moveToNext()) {
	
								ProductItem item = new ProductItem();
	
								String relatedproductid = rc.getString(rc.getColumnIndex(ProductItem.KEY_RELATED_ID));
	
								Log.d(TAG, "ProductDetailsActivityWithPager relatedproduct cursor relatedId " + relatedproductid );
	
								String pid = rc.getString(rc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
	
								item.productId = pid;
								item.relatedproductid = relatedproductid;
	
								items.add(item);
	
								Log.d(TAG, "ProductDetailsActivityWithPager relatedproduct cursor pid " + pid );
	
							}
	
							if(items != null && items.size() > 0 ){
	
								Log.d(TAG, "ProductDetailsActivityWithPager relatedproduct list " + items );
							}
	
						}	
						if (rc != null) {
							rc.close();
						}
				}
				
					
				
			}else if(productItem.productId != null){

				Log.d(TAG, "ProductDetailsActivityWithPager productId x-slider " );

				cursorLoader = new CursorLoader(ProductDetailsActivityWithPager.this,
						Constant.PRODUCT_CONTENT_URI, null, 
						CategoryItem.KEY_PRODUCT_ID + "=?", new String[] {productItem.productId}, Constant.getProductSortingOrder());

			}
		}

		Log.d(TAG, "ProductDetailsActivityWithPager init items " + items );

		if(items != null){
			Log.d(TAG, "ProductDetailsActivityWithPager init items size " + items.size() );
		}
		// When items is already filled (by the notification seed or the related stubs), this only
		// finds the starting product. Otherwise items is rebuilt from the cursor pc.
		if(items != null && items.size() != 0){
			for (int i = 0; i < items.size(); i++) {
				Log.d(TAG, "Productdetail getItem inside loop " );

				ProductItem item = items.get(i);

				if(item != null){

					Log.d(TAG, "Productdetail getItem loop "+ item.associatedItemList );

					Log.d(TAG, "Productdetail getItem y-slider qty "+ item.qty );
					Log.d(TAG, "Productdetail getItem y-slider position "+ item.position );
					Log.d(TAG, "Productdetail getItem y-slider name "+ item.name );

					// The match ignores case, and a later match overwrites an earlier one. For
					// example, ids [a, B, c] with a starting id of "b" give currentItemIndex 1.
					if (productItem.productId.equalsIgnoreCase(item.productId)) {
						currentItemIndex = i;
						Log.d(TAG, "Productdetail getItem currentItemIndex "+ currentItemIndex );

					}	
				}
			}
		}else{
			items = new ArrayList<ProductItem>(); 

			if(cursorLoader !=null){
				// This runs synchronously; pc stays null when no loader was chosen, and that leads
				// to the else branch below.
				pc = cursorLoader.loadInBackground();
			}

			if (pc != null && pc.getCount() > 0) {
				int i=0;
				while (pc.moveToNext()) {
					ProductItem item = new ProductItem();
					item.createdAt = pc.getString(pc.getColumnIndex(ProductItem.KEY_CREATED_AT));
					item.description = pc.getString(pc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
					item.shortDescription = pc.getString(pc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
					item.link = pc.getString(pc.getColumnIndex(ProductItem.KEY_LINK));
					item.stockavailability = pc.getString(pc.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));

					// item.position is the row's order in the cursor, which is also its page
					// index, because items are appended in the same order.
					item.position = i;

					item.link_label = pc.getString(pc.getColumnIndex(ProductItem.KEY_LINK_LABEL));

					// Each numeric column has its own try block, so a failed read sets that one
					// field to 0.0 and the rest of the row still loads.
					try {
						item.discount = pc.getDouble(pc.getColumnIndex(ProductItem.KEY_DISCOUNT));
						Log.d(TAG, "ProductDetailsActivityWithPager item.discount " + item.discount );
					} catch (Exception e) {
						item.discount = 0.0;
						e.printStackTrace();
						Log.d(TAG, "ProductDetailsActivityWithPager item.discount exception" + e.getMessage() );
					}


					item.imageId = pc.getString(pc.getColumnIndex(ProductItem.KEY_IMAGE));	
					item.imageId2= pc.getString(pc.getColumnIndex(ProductItem.KEY_IMAGE2));
					item.linkpdf= pc.getString(pc.getColumnIndex(ProductItem.KEY_LINKPDF));

					item.name = pc.getString(pc.getColumnIndex(ProductItem.KEY_NAME));

					try {
						item.price = pc.getDouble(pc.getColumnIndex(ProductItem.KEY_PRICE));
						Log.d(TAG, "ProductDetailsActivityWithPager item.price " + item.price );
						Log.d(TAG, "ProductDetailsActivityWithPager item.imageId " + item.imageId );

					} catch (Exception e) {
						item.price = 0.0;
						e.printStackTrace();
						Log.d(TAG, "ProductDetailsActivityWithPager item.price exception" + e.getMessage() );

					}

					try {
						item.wprice = pc.getDouble(pc.getColumnIndex(ProductItem.KEY_WPRICE));
						Log.d(TAG, "ProductDetailsActivityWithPager item.wprice " + item.wprice );
					} catch (Exception e) {
						item.wprice = 0.0;
						e.printStackTrace();
						Log.d(TAG, "ProductDetailsActivityWithPager item.wprice exception" + e.getMessage() );
					}
					
					try {
						item.discountprice = pc.getDouble(pc.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
						Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice " + item.discountprice );
					} catch (Exception e) {
						item.discountprice = 0.0;
						e.printStackTrace();
						Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice exception" + e.getMessage() );
					}
					
					

					item.productId = pc.getString(pc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					try{
						
						item.rating = pc.getString(pc.getColumnIndex(ProductItem.KEY_RATING));
					}catch (Exception e) {
						e.printStackTrace();
					}


					item.product_info = pc.getString(pc.getColumnIndex(ProductItem.KEY_PRODUCT_INFO));
					try{
						item.lat = pc.getString(pc.getColumnIndex(ProductItem.KEY_LAT));	
					}catch (Exception e) {
						e.printStackTrace();
					}

					try{
						item.lng = pc.getString(pc.getColumnIndex(ProductItem.KEY_LNG));	
					}catch (Exception e) {
						e.printStackTrace();
					}

					try{
						item.telephone = pc.getString(pc.getColumnIndex(ProductItem.KEY_TELEPHONE));	
					}catch (Exception e) {
						e.printStackTrace();
					}

					item.updatedAt = pc.getString(pc.getColumnIndex(ProductItem.KEY_UPDATED_AT));

					item.type = pc.getString(pc.getColumnIndex(ProductItem.KEY_TYPE));

					item.isFav = pc.getString(pc.getColumnIndex(ProductItem.KEY_ISFAV));
					item.ins_time = pc.getString(pc.getColumnIndex(ProductItem.KEY_TIME));					item.catId = pc.getString(pc.getColumnIndex(ProductItem.KEY_CATID));					item.user = pc.getString(pc.getColumnIndex(ProductItem.KEY_USER));




					item.email= pc.getString(pc.getColumnIndex(ProductItem.KEY_EMAIL));

					item.videourl = pc.getString(pc.getColumnIndex(ProductItem.KEY_VIDEOURL));
					item.linkimage = pc.getString(pc.getColumnIndex(ProductItem.KEY_LINKIMAGE));							
					try {

						// Quantity is read as text and parsed. A non-numeric or null value makes
						// parseInt throw, and qty falls back to 0; for example "12" gives 12 and
						// "" gives 0.
						item.qty = Integer.parseInt(pc.getString(pc.getColumnIndex(ProductItem.KEY_QTY)));
					} catch (Exception e) {
						item.qty =0;
						e.printStackTrace();
					}
					
					try{
						item.moq = Integer.parseInt(pc.getString(pc.getColumnIndex(ProductItem.KEY_MOQ)));						

					}catch (Exception e) {
						item.moq =0;
						e.printStackTrace();
					}
					
					try{
						
						item.mrp = pc.getDouble(pc.getColumnIndex(ProductItem.KEY_MRP));
					}catch (Exception e) {
						item.mrp = 0;
						e.printStackTrace();
					}


					// Records the page index of the starting product while rows are added; i
					// counts rows, so it matches the item's index in items.
					if (productItem.productId.equalsIgnoreCase(item.productId)) {

						currentItemIndex = i;

						Log.d(TAG, "ProductDetailsActivityWithPager currentItemIndex " + currentItemIndex );


					}				

					items.add(item);
					i++;
				}
			}else{

				// When the cursor gave no rows and the screen was opened for a related product,
				// items is cleared and passed to PopulateData.populateRelatedProducts to fill.
				if(isRelatedProduct){
					items.clear();
					new PopulateData().populateRelatedProducts(ProductDetailsActivityWithPager.this, ProductItem.KEY_PRODUCT_ID + " = ?", new String[] {productItem.productId}, Constant.getProductSortingOrder(), items);
				}

			}
		}

		if (pc != null) {
			pc.close();
		}

		Log.d(TAG, "Productdetail getItem x-slider items " + items );
		if(items != null){
			Log.d(TAG, "Productdetail getItem x-slider items size " + items.size() );
		}

		// Keeps getCount equal to the list size, so getItem never asks for an index past the end
		// of items.
		NUM_PAGES = items.size();

		// Instantiate a ViewPager and a PagerAdapter.
		mPager = (ViewPager) findViewById(R.id.pager);

		// The adapter is given the fragment manager, the pager, the page count and the shared
		// check-list buffer, and passes them on to each page it creates.
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager(),mPager,items.size(),checkListTemp);

		mPager.setAdapter(mPagerAdapter);

		// On each swipe, the options menu is rebuilt so badges and visibility refresh, and
		// currentItemIndex follows the page the user is now on.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				Log.d(TAG, "Productdetail getItem x-slider position " + position );

				supportInvalidateOptionsMenu();
				currentItemIndex = position;

			}
		});

		Log.d(TAG, "Productdetail getItem x-slider currentItemIndex second " + currentItemIndex );


		// Opens the pager on the starting product; if no id matched, this stays at the initial 0,
		// or at the last index from an earlier init call.
		mPager.setCurrentItem(currentItemIndex);

		// Recreated on every init, so after clearCustomer rebuilds the pager, products can be
		// added to the quick cart again.
		itemsSelected = new ArrayList<ProductItem>();

	}

	private void ArrowDisplay(int position) {

		Log.d(TAG, "Productdetail x-slider currentItemIndex position=" + position);

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.product_details, null);

		frameArrow1 = (FrameLayout) v.findViewById(R.id.frameArrow1);
		frameArrow2 = (FrameLayout) v.findViewById(R.id.frameArrow2);
		final ImageView arrowLeft = (ImageView) v.findViewById(R.id.arrowLeft);
		final ImageView arrowRight = (ImageView) v.findViewById(R.id.arrowRight);

		if(Constant.PRODUCT_SORT_ORDER == 0){ 

			if (position == 0) {
				Log.d(TAG, "Productdetail x-slider inside 0th position");

				arrowLeft.setVisibility(View.GONE);
				arrowRight.setVisibility(View.VISIBLE);

			} else if (position == items.size() - 1) {
				Log.d(TAG, "Productdetail x-slider inside last position");

				arrowLeft.setVisibility(View.VISIBLE);
				arrowRight.setVisibility(View.GONE);

			} else {
				Log.d(TAG, "Productdetail x-slider inside other position");

				arrowLeft.setVisibility(View.VISIBLE);
				arrowRight.setVisibility(View.VISIBLE);

			}

		}else{
			arrowLeft.setVisibility(View.GONE);
			arrowRight.setVisibility(View.GONE);

		}

	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

	}

	/**
	 * FragmentStatePagerAdapter sets the user-visible hint to true only on the current page, so
	 * the first fragment with that hint is the page on screen. Returns null if there is none;
	 * callers such as downloadPDF and onClick use the result directly, so they rely on a page
	 * being shown.
	 */
	public ScreenSlidePageFragment getVisibleFragment(){

		for(Fragment fragment : getSupportFragmentManager().getFragments()){
			if(fragment !=null && fragment.getUserVisibleHint()){
				return (ScreenSlidePageFragment) fragment;
			}
		}

		return null;
	}


	/**
	 * Opens the visible product's PDF link with ACTION_VIEW. If there is no item or no link, a
	 * toast is shown instead.
	 */
	public void downloadPDF(View view){
		ScreenSlidePageFragment fragment = getVisibleFragment();

		if(fragment.productItem != null && fragment.productItem.linkpdf != null){

			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse(fragment.productItem.linkpdf));
			startActivity(myIntent);

		}else{
			Toast.makeText(this, "No PDF Available", Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Share button. When ENABLE_CUSTOMISE_SHARE is set, the customised flow runs (shareAlert, then
	 * shareAlert2, the form, and onActivityResult). Otherwise the visible item and the shared
	 * check list are passed straight to the singleton's share method.
	 */
	public void onClick(View view){  //share

		ScreenSlidePageFragment fragment = getVisibleFragment();
		if(fragment.productItem != null){
			
		
		if(Constant.ENABLE_CUSTOMISE_SHARE){
			shareAlert();    
		}else{
			Wellenix.getInstance().share(this, fragment.productItem, false,checkListTemp);
			}
		
		}
	}

	/**
	 * Offers SHARE or OPEN for the visible product's PDF link. The page is stored in sharefragment
	 * first, so the dialog listener acts on the page that was shown when the dialog opened.
	 */
	public void pdfClick(View view){
		 sharefragment =getVisibleFragment();
		
		final CharSequence[] options = {"SHARE", "OPEN"};

		AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsActivityWithPager.this);
		builder.setTitle("Pick a PDF or SHARE");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				String selectedPDF = options[i].toString();

				// selectedPDF comes from options[i].toString(), which returns the same literal
				// object held in the array, so comparing with == matches it.
				if (selectedPDF != null && selectedPDF == "OPEN") {

					Intent myIntent = new Intent(Intent.ACTION_VIEW);
					myIntent.setData(Uri.parse(sharefragment.productItem.linkpdf));
					startActivity(myIntent);

				} else if (selectedPDF != null && selectedPDF == "SHARE") {


					try {
						 Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");  
					    // The second setType replaces the first, so the share intent's type is
					    // application/pdf, and the link travels as EXTRA_TEXT.
					    share.setType("application/pdf"); 
					    share.putExtra(Intent.EXTRA_TEXT, sharefragment.productItem.linkpdf);
						  
						  startActivity(Intent.createChooser(share,"choose one"));

					} catch (Exception e) {
					}
				}


			}
		});

		builder.show();

	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intentData) {
		super.onActivityResult(requestCode, resultCode, intentData);

		// Last step of the customised share, reached after GeneralFormActivity returns OK. The
		// visible product is added under its own id, and the chosen constraints and products go to
		// customizeShare.
		if (requestCode == RESULTCODE && resultCode == RESULT_OK) {

			sharefragment =getVisibleFragment();
			shareProducts.put(sharefragment.productItem.productId, sharefragment.productItem);
			Wellenix.getInstance().customizeShare(this, shareConstraints, shareProducts);
			
		}
	}
	
	/**
	 * First step of the customised share. When OK is pressed, the selected radio button sets
	 * exactly one of the four flags to true. With no selection, the switch matches no case and the
	 * map keeps its earlier values. Then the target-group dialog opens.
	 */
	private void shareAlert() {
		 sharefragment =getVisibleFragment();
		try {
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = getLayoutInflater();
			View alertDialogLayout = inflater.inflate(R.layout.alert_dialog_actvity_for_share, null);
			Button btnCancel = (Button) alertDialogLayout.findViewById(R.id.btnOK);
			final RadioGroup radiogroup_share = (RadioGroup) alertDialogLayout.findViewById(R.id.radiogroup_share);
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 switch(radiogroup_share.getCheckedRadioButtonId())
				        {
				            case R.id.radio_all:
				                    shareConstraints.put("All", true);
				                    shareConstraints.put("Images", false);
				                    shareConstraints.put("Video", false);
				                    shareConstraints.put("Specification", false);			                    
				                    
				                break;

				            case R.id.radio_images:
				            	shareConstraints.put("All", false);
			                    shareConstraints.put("Images", true);
			                    shareConstraints.put("Video", false);
			                    shareConstraints.put("Specification", false);

				                break;

				            case R.id.radio_video:
				            	shareConstraints.put("All", false);
			                    shareConstraints.put("Images", false);
			                    shareConstraints.put("Video", true);
			                    shareConstraints.put("Specification", false);

				                break;

				            case R.id.radio_specification:
				            	shareConstraints.put("All", false);
			                    shareConstraints.put("Images", false);
			                    shareConstraints.put("Video", false);
			                    shareConstraints.put("Specification", true);

				                break;
				        }
					 
					 
					Log.d(TAG, "Productdetail shareAlert getCheckedRadioButtonId "+ radiogroup_share.getCheckedRadioButtonId() );
					// The dialog is hidden, not dismissed, before the next dialog is shown.
					alert.hide();
					shareAlert2();
				}
			});
			alert.setView(alertDialogLayout);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}
	
	/**
	 * Finds rows in the related-products table whose related id equals productId, loads the full
	 * product row for each product id found, and returns those products keyed by target_group. Two
	 * products in the same group leave only the last one, and a null group becomes the null key.
	 */
	public HashMap retrieveRelatedff(String productId) {
		ArrayList<ProductItem> relatedProductItems = new ArrayList<ProductItem>();
		HashMap<String, ProductItem> hashMap = new HashMap<String, ProductItem>();

		String relatedProductId = null;
		// The lookup runs the opposite way to init: it filters on the related-id column and reads
		// product ids, while init filters on product id and reads related ids.
		Cursor rc2 = getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null,ProductItem.KEY_RELATED_ID + "= ?", new String[] { productId },null);
		if (rc2 != null && rc2.getCount() > 0) {
			 try {
				while (rc2.moveToNext()) {
					relatedProductId = rc2.getString(rc2.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
					Cursor pc2 = getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,ProductItem.KEY_PRODUCT_ID + "= ?", new String[] { relatedProductId }, null);
					if (pc2 != null && pc2.getCount() > 0) {
						while (pc2.moveToNext()) {
							ProductItem item = new ProductItem();
							item.createdAt = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_CREATED_AT));
							item.description = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_DESCRIPTION));
							item.shortDescription = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
							item.link = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_LINK));
							item.stockavailability = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));
							item.link_label = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_LINK_LABEL));

							try {
								item.discount = pc2.getDouble(pc2.getColumnIndex(ProductItem.KEY_DISCOUNT));
								Log.d(TAG, "ProductDetailsActivityWithPager item.discount " + item.discount );
							} catch (Exception e) {
								item.discount = 0.0;
								e.printStackTrace();
								Log.d(TAG, "ProductDetailsActivityWithPager item.discount exception" + e.getMessage() );
							}

							item.imageId = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_IMAGE));
							item.imageId2 = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_IMAGE2));
							item.linkpdf = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_LINKPDF));
							item.name = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_NAME));
							try {
								item.price = pc2.getDouble(pc2.getColumnIndex(ProductItem.KEY_PRICE));
								Log.d(TAG, "ProductDetailsActivityWithPager item.price " + item.price );
								Log.d(TAG, "ProductDetailsActivityWithPager item.imageId " + item.imageId );

							} catch (Exception e) {
								item.price = 0.0;
								e.printStackTrace();
								Log.d(TAG, "ProductDetailsActivityWithPager item.price exception" + e.getMessage() );

							}
							try {
								item.wprice = pc2.getDouble(pc2.getColumnIndex(ProductItem.KEY_WPRICE));
								Log.d(TAG, "ProductDetailsActivityWithPager item.wprice " + item.wprice );
							} catch (Exception e) {
								item.wprice = 0.0;
								e.printStackTrace();
								Log.d(TAG, "ProductDetailsActivityWithPager item.wprice exception" + e.getMessage() );

							}
							
							try {
								item.discountprice = pc2.getDouble(pc2.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
								Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice " + item.discountprice );
							} catch (Exception e) {
								item.discountprice = 0.0;
								e.printStackTrace();
								Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice exception" + e.getMessage() );

							}


							item.productId = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
							item.updatedAt = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_UPDATED_AT));	
							item.type = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_TYPE));

							item.isFav = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_ISFAV));
							item.ins_time = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_TIME));
							item.catId = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_CATID));
							item.user = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_USER));
							item.email= pc2.getString(pc2.getColumnIndex(ProductItem.KEY_EMAIL));

							item.target_group = pc2.getString(pc2.getColumnIndex(ProductItem.KEY_TARGETGROUP));

							// As in init, a bad quantity falls back to 0, and the remaining rows
							// still load.
							try {
								item.qty = Integer.parseInt(pc2.getString(pc2.getColumnIndex(ProductItem.KEY_QTY)));
							} catch (Exception e) {
								item.qty = 0;
								e.printStackTrace();
							}
							Log.d(TAG, "ProductDetailsActivityWithPager item.qty " + item.qty );

							relatedProductItems.add(item);
							hashMap.put(item.target_group, item);
						}
					}
					if (pc2 != null) {
						pc2.close();
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "ScreenSlideFragment adding items "+ e.getMessage());

			}

		}

		if (rc2 != null) {
			rc2.close();
		}

		return hashMap;
	}

	
	
	/**
	 * Second step of the customised share. It rebuilds hashList2 for the visible product and adds
	 * one checkbox for each child category of the fixed parent id. Each checkbox's tag is the
	 * category name, which must equal a target_group value to find a related product.
	 */
	private void shareAlert2() {
		 sharefragment =getVisibleFragment();
		try {
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			LayoutInflater inflater = getLayoutInflater();
			View alertDialogLayout = inflater.inflate(R.layout.alert_dialog_actvity_with_two_buttons, null);
			LinearLayout alertLayout2 = (LinearLayout) alertDialogLayout.findViewById(R.id.alertMessage);

			TextView alertHeader = (TextView) alertDialogLayout.findViewById(R.id.alertHeader);
			alertHeader.setText("Select Target Group");
			
			Button okButton = (Button) alertDialogLayout.findViewById(R.id.btnYes);
			okButton.setText("OK");
			okButton.setVisibility(View.VISIBLE);
			
			shareProducts.clear();
			hashList2 = retrieveRelatedff(sharefragment.productItem.productId);
			
			// Only categories under this one parent id become checkboxes; if there are none, the
			// dialog shows just its header and OK button.
			Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,CategoryItem.KEY_PARENTID + "=?", new String[] { "281" }, null);
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					String catName = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
					String catID = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
					final CheckBox checkBox2 = (CheckBox) getLayoutInflater().inflate(R.layout.check_box, null);
					checkBox2.setText(catName);
					checkBox2.setTag(catName);
					checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {

								Log.d(TAG, "Order item  cartcount " + buttonView.getTag());

								Log.d(TAG,"Order item  shareProducts "	+ shareProducts );

								
								Log.d(TAG, "Order item  hashList2 " + hashList2);

								// Checking a box adds that group's related product only when no
								// entry with that name exists yet and hashList2 has a product for
								// that group. Unchecking removes the entry under the same name.
								if (shareProducts != null && !shareProducts.containsKey(buttonView.getTag().toString())) {

									if (hashList2.containsKey(buttonView.getTag().toString())) {

										shareProducts.put(buttonView.getTag().toString(),hashList2.get(buttonView.getTag()));
									}
									
								}
							} else {
								if (shareProducts != null && shareProducts.containsKey(buttonView.getTag().toString())) {
									shareProducts.remove(buttonView.getTag().toString());
								}
							}
						}
					});
					alertLayout2.addView(checkBox2);
				}
			}
			if (c != null) {
				c.close();
			}

			
			// OK opens GeneralFormActivity for a result using RESULTCODE; the share finishes in
			// onActivityResult.
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.hide();
						Intent intent = new Intent(ProductDetailsActivityWithPager.this,GeneralFormActivity.class);
						intent.putExtra("reportUrl", "customerdetails");
						startActivityForResult(intent,RESULTCODE);
							
				}
			});
			alert.setView(alertDialogLayout);
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}
	
	/**
	 * Opens VideoViewActivity without passing any product data.
	 */
	public void onCheckVideo(View view){

		Intent intent = new Intent(ProductDetailsActivityWithPager.this, VideoViewActivity.class);

		startActivity(intent);

	}

	public void onNumberCLick(View view) {
		
		
		
	}


	/**
	 * First settles a pending replacement: if the flag is set and the cart count is positive, all
	 * order rows are deleted and counts refreshed; the flag is cleared either way. Then it marks a
	 * normal order and either adds the visible product to the quick cart or opens an order screen.
	 * The screen chosen depends on login, product type and user group.
	 */
	public void onOrder(View view) {

		Log.d(TAG, "Order item  cartcount " + Wellenix.getInstance().getPrefs().getisReplacement());
		Log.d(TAG, "Order item  Wellenix.count " + Wellenix.count);
		
		// getisReplacement can return null, so it is checked before its value is used as a
		// boolean.
		if(Wellenix.getInstance().getPrefs().getisReplacement() != null && Wellenix.getInstance().getPrefs().getisReplacement()){				
			 if(Wellenix.count > 0){
				 
				 int checkcount= getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
					Log.d(TAG, "Order item selectedItems cartcount " + checkcount);
					
					Wellenix.getInstance().updateCounts();
					Wellenix.getInstance().getPrefs().setisReplacement(false);
					
					
			}else{
				Wellenix.getInstance().getPrefs().setisReplacement(false);

			}
			
		}
		Wellenix.getInstance().getPrefs().setisNormalOrder(true);

		ScreenSlidePageFragment fragment = getVisibleFragment();
		Log.d("Msg", "Productdetail order onOrder fragment  "+ fragment);
		if(fragment != null){
			Log.d("Msg", "Productdetail order onOrder fragment.productItem  "+ fragment.productItem);

		}
		if(fragment != null && fragment.productItem != null){
			Log.d("Msg", "Productdetail order onOrder product name  "+ fragment.productItem.name);
			Log.d("Msg", "Productdetail order onOrder product type  "+ fragment.productItem.type);

		}
		if(fragment != null && fragment.productItem != null){
			Log.d("Msg", "Productdetail order onOrder product name  "+ fragment.productItem.name);

			if(Constant.ENABLE_ORDER_QUICK_CART){

				Log.d("Msg", "Productdetail order onOrder enable quick cart  "+ Constant.ENABLE_ORDER_QUICK_CART);

				// Each product is added at most once per activity instance; later taps are ignored
				// with no toast.
				if(!itemsSelected.contains(fragment.productItem)){
					itemsSelected.add(fragment.productItem);

					ContentValues values = new ContentValues();

					long timeInMilliseconds = System.currentTimeMillis();

					values.put("time", timeInMilliseconds);
					
					Log.d("OrderScreen3", "Productdetail order onOrder storing id " + fragment.productItem.productId);

					values.put("pid", fragment.productItem.productId);


					// Upserts by pid. An existing row only has its time updated; otherwise a new
					// row with pid and time is inserted.
					Cursor c = getContentResolver().query(Constant.ORDER_SELECTED_URI,new String[] { "pid" },"pid =? ", new String[] {fragment.productItem.productId},null);
					if(c != null && c.getCount() > 0){
						int update = getContentResolver().update(Constant.ORDER_SELECTED_URI, values,"pid =? ", new String[] {fragment.productItem.productId});

						Log.d(TAG, "Productdetail order onOrder updated ");


					}else{
						getContentResolver().insert(Constant.ORDER_SELECTED_URI, values);
					}
					if (c != null) {
						c.close();
					}

					Log.d(TAG, "Productdetail order onOrder Inserted ");

					Wellenix.getInstance().updateCounts();
					invalidateOptionsMenu();
					supportInvalidateOptionsMenu();

					Toast.makeText(this, "Product added to cart ", Toast.LENGTH_LONG).show();

				}
			}else{
				// When login is required and the user is logged out, LoginActivity gets the item
				// and this screen finishes straight away.
				if (Constant.ENABLE_LOGIN_FOR_ORDER && !Wellenix.getInstance().getPrefs().getIsLogin()) { 
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("item", fragment.productItem);

					startActivity(intent);
					finish();
				} else {		

					// The type check and the intent below both use the visible page's item.
					if ("configurable".equals(fragment.productItem.type)) {
						// Only logged-in users in the Admin, Salesman or Distributors groups go to
						// DiscountPriceActivity, and only when ALLOW_CUSTOM_CREATE_ORDER_ALWAYS is
						// set. All other users go to OrderScreen1.
						if (Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS && Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null
								&& (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin") 
										|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")
										|| Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors"))) {

							Intent intent = new Intent(this, DiscountPriceActivity.class);
							intent.putExtra("item", fragment.productItem);
							startActivity(intent);
						} else {


							Intent intent = new Intent(this, OrderScreen1.class);
							intent.putExtra("item", fragment.productItem);
							startActivity(intent);
						}

					}

					else {


						Intent intent = new Intent(this, Order2Popup.class);
						intent.putExtra("item", fragment.productItem);
						startActivity(intent);
					}
				}
				
				// After starting an order screen, this screen closes unless it was opened from a
				// notification.
				if(!isNotify){
					finish();
				}
			}
		}
	}
	
	
	
	
	/**
	 * Opens EnquiryPopup with the visible page's product; the earlier checks only control logging.
	 */
	public void productWiseEnquiry(View view){
		
		
		ScreenSlidePageFragment fragment = getVisibleFragment();
		Log.d("Msg", "Productdetail order productWiseEnquiry fragment  "+ fragment);
		if(fragment != null){
			Log.d("Msg", "Productdetail order productWiseEnquiry fragment.productItem  "+ fragment.productItem);

		}
		if(fragment != null && fragment.productItem != null){
			Log.d("Msg", "Productdetail order productWiseEnquiry product name  "+ fragment.productItem.name);
			Log.d("Msg", "Productdetail order productWiseEnquiry product type  "+ fragment.productItem.type);

		}
		Intent intent = new Intent(this, EnquiryPopup.class);
		intent.putExtra("item", fragment.productItem);
		startActivity(intent);
			
	}
	
	

	/**
	 * Clears the stored customer, then runs init again to rebuild the item list and the pager from
	 * the current productItem.
	 */
	public void clearCustomer() {
		Wellenix.getInstance().getPrefs().setFavUserDTONull();

		init();
		Toast.makeText(this, "Customer info reset", Toast.LENGTH_LONG).show();
	}
	


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menudef, menu);


		menu.findItem(R.id.action_refresh).setVisible(false);
		menu.findItem(R.id.action_enquiry).setVisible(false);
		
		// A count of -1 skips the badge; any other value is drawn on the icon, which must be a
		// LayerDrawable for setBadgeCount.
		if(Wellenix.count != -1){
			MenuItem item = menu.findItem(R.id.action_cart);
			
			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu item " + item+"" );
			

			LayerDrawable icon = (LayerDrawable) item.getIcon();
			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu icon " + icon+"" );

			Utils.setBadgeCount(this, icon, Wellenix.count);
			
		}

		if (sharedPref.getNotifyCount() != -1) {

			LayerDrawable iconNotify = (LayerDrawable) menu.findItem(R.id.action_notifications).getIcon();

			int count = sharedPref.getNotifyCount();

			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu getNotifyCount " + count+"" );

			Utils.setBadgeCount(this, iconNotify, sharedPref.getNotifyCount());
		}

		if (Wellenix.favcount != -1) {

			LayerDrawable iconFav = (LayerDrawable) menu.findItem(R.id.action_favorite).getIcon();

			Utils.setBadgeCount(this, iconFav, Wellenix.favcount);
		}

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// The search item is hidden but still set up, so its listener is in place if the item is
		// ever made visible.
		searchItem.setVisible(false);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		
		   //change text color   
	    SearchView.SearchAutoComplete autoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(com.karumi.dexter.R.id.search_src_text);

	    if (Constant.SEARCHVIEW_COLOR == 0) {
			autoCompleteTextView.setTextColor(Color.BLACK);
		} else{
			autoCompleteTextView.setTextColor(Color.WHITE);
		}
	    
	     ImageView magImage = (ImageView) searchView.findViewById(com.karumi.dexter.R.id.search_button);
	     magImage.setImageResource(R.drawable.ic_action_search);

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {         

			@Override
			public boolean onQueryTextSubmit(String query) { 

				Intent intent = new Intent(ProductDetailsActivityWithPager.this, SearchResultsActivity.class);
				intent.putExtra(SearchManager.QUERY, query);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}
		});

		MenuItem cartItem = menu.findItem(R.id.action_cart);

		// With store view enabled, the cart item is shown only when the stored store view equals
		// "5"; otherwise its visibility is left as set in the menu.
		if (Constant.ENABLE_STOREVIEW) {

			if (Wellenix.getInstance().getPrefs().getstoreView() != null	&& Wellenix.getInstance().getPrefs().getstoreView()	.equalsIgnoreCase("5")) {
				cartItem.setVisible(true);
			} else {
				cartItem.setVisible(false);
			}

		}

		return true;
	}

	/**
	 * Runs the action for the tapped menu item, then always passes the item on to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {


		case R.id.action_cart:
			Wellenix.getInstance().manageOrder(this);
			break;
		case R.id.action_notifications:
			Wellenix.openNotifications();
			break;
		case R.id.action_favorite:
			Wellenix.openFavorites();
			break;
		case R.id.action_adSearch:
			if(Constant.ENABLE_DYNAMIC_SEARCH){
				Intent adIntent = new Intent(ProductDetailsActivityWithPager.this, DynamicAdvancedSearch.class);
				adIntent.putExtra("isFirst", true);
				startActivity(adIntent);
			}else{
				startActivity(new Intent(ProductDetailsActivityWithPager.this, AdvancedSearchFilter.class));
			}

			break;
		case R.id.action_call:
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:000 5550 0100")));
			break;		
		// Refresh calls refreshCalled on the visible page, and only when the singleton reports a
		// network connection; when offline, nothing happens.
		case R.id.action_refresh:	

			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu refresh click " );

			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu refresh click !Constant.LITEAPP true" );

			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu refresh click " );

			Log.d(TAG, "Productdetail order onOrder onCreateOptionsMenu refresh click-- "+ mPagerAdapter.list.get(mPager.getCurrentItem()) );
			ScreenSlidePageFragment fragment = getVisibleFragment();

			if (Wellenix.getInstance().isConnectingToInternet()) {
				fragment.refreshCalled();
			} 

			break;

		case R.id.action_enquiry:
			Intent intent = new Intent(this, EnquiryInputActivity.class);
			startActivity(intent);
			break;	

		case R.id.action_clearcust:
			clearCustomer();
			break;
		}
		return super.onOptionsItemSelected(item);	
	}

	@Override
	public boolean onSearchRequested() {
		// Starts the system search with an app-data bundle that holds a fixed query value.
		Bundle bundle = new Bundle();
		bundle.putString("query", "query");
		startSearch(null, false, bundle, false);
		return true;
	}



	@Override
	protected void onResume() {
		super.onResume();


		// Counts are refreshed before the menu is rebuilt, so the badges show changes made on
		// other screens.
		Wellenix.getInstance().updateCounts();
		supportInvalidateOptionsMenu();

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Starts a Flurry analytics session here; onStop ends it, so the two calls always come in
		// pairs.
		FlurryAgent.onStartSession(this, Constant.FLURRY_ACCOUNT);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// If the base activity's dialog flag is set when the screen stops, okClicked finishes it.
		if (isDialogDisplayed) {
			isDialogDisplayed = false;
			okClicked();
		}

		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * DialogClickListener callback; confirming closes this screen.
	 */
	@Override
	public void okClicked() {
		finish();
		
	}

	/**
	 * Pager adapter that creates a ScreenSlidePageFragment for each product in
	 * the list.
	 */
	public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Pages created so far, keyed by position; the refresh action uses it for logging. Entries
		 * are only ever overwritten, never removed.
		 */
		HashMap<Integer,ScreenSlidePageFragment>list = null;
		private ViewPager mPager;
		private int size;
		private StringBuffer checklist;



		/**
		 * itemsSize and the shared check-list buffer are stored and passed on to every page
		 * created in getItem.
		 */
		public ScreenSlidePagerAdapter(FragmentManager fm, ViewPager pager,	int itemsSize, StringBuffer checklistTemp) {
			super(fm);
			list = new HashMap<>();
			mPager = pager;
			checklist = checklistTemp;
			size = itemsSize;



		}

		@Override
		public Fragment getItem(final int position) {

			// Builds the page for items[position], giving it this activity as context and
			// listener, plus the pager, the page count and the shared buffer.
			ScreenSlidePageFragment page = ScreenSlidePageFragment.create(ProductDetailsActivityWithPager.this, items.get(position),ProductDetailsActivityWithPager.this,mPager,size,checklist);

			ProductItem item = items.get(position);

			Log.d(TAG, "Productdetail getItem name " + item.name );
			Log.d(TAG, "Productdetail getItem  fm-position " + item.position);
			Log.d(TAG, "Productdetail getItem fm-position only " + position);

			Log.d(TAG, "Productdetail getItem qty " + item.qty);
			Log.d(TAG, "Productdetail getItem assList  " + item.associatedItemList);


			// Every page gets its thumbnail URL from the launching productItem, not from its own
			// item.
			page.setThumnailUrl(productItem.imageId);

			String imageId = page.productItem.imageId;
			Log.d(TAG, "imageId n  " + imageId);

			list.put(position,page);


			return page;
		}

		/**
		 * Returns the outer NUM_PAGES, which init keeps equal to items.size().
		 */
		@Override
		public int getCount() {
			return NUM_PAGES;
		}   

	}
}
