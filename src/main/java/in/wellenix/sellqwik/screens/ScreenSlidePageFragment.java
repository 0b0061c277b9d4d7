/*
 * Shows one product as a pager page and keeps its local cache in step with the server.
 * onCreateView builds the page from the product object and from content-provider tables (images,
 * associated options, extra attributes, favourites and related products). It then starts
 * AsyncTasks that fetch missing or outdated data over SOAP or REST, store it through the content
 * provider and redraw by calling populateData, populateImageData or populateRelatedItems again.
 * Taps on quantity chips, option chips, the favourite star and the call, map and link views write
 * rows into the order and favourite tables or open other activities. Fields such as productItem,
 * rootView, urlDetails, hashtable, attrcodelabel, launched and justDownload carry state between
 * these steps, and onCreateView and the methods it calls dereference context at once.
 */
package in.wellenix.sellqwik.screens;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.flowlayout.FlowLayout;
import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import dev.seltadex.libs.astickyheader.loader.FileCache;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.InfoItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.JSONParser;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager page showing one product's details. The product is both passed to the constructor and
 * stored in the arguments bundle, so a recreated instance still finds it in onCreate. The context,
 * listener, pager and size are only set by create(), not restored.
 *
 * Product detail page fragment: builds the description, price, stock, link, image
 * gallery and related-product views and wires their click handlers.
 *
 * Product detail page that renders a product's configurable options, stock columns, prices,
 * specification rows and outbound link buttons into views found under rootView. populateData must
 * run only after context, rootView and productItem have been set, since it dereferences all three
 * without a null check.
 *
 * Product View Page
 *
 * Product detail page: toggles the product's favourite state, writes the selected price variants
 * into the order table, and lists related products. Every method here assumes context, productItem
 * and rootView are already set.
 *
 * Product detail page fragment. Its background tasks fetch a product's images and related
 * products, store them through the content provider, and then refresh the views from the stored
 * rows.
 *
 * Fragment for a product screen, with background tasks for login,
 * associated SKUs and product options.
 *
 * Product page fragment. It fetches one product's details over SOAP in the background and caches
 * them through the content provider. urlDetails feeds the image adapter, and justDownload is set
 * once a fetch attempt has finished.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory{

	/**
	 * Screen density cached by dpToPixel on its first call. Because it is static it is shared by
	 * every page and never recomputed, so the context passed to the first call decides the value
	 * for the rest of the process.
	 */
	private static Float scale = null;
	/**
	 * Base-type toggle shared by all pages because it is static. The textchrome view flips it
	 * between 0 and 1, onOrderScreen2 adds the extended base surcharge to prices while it is above
	 * 0, and createOrderAttributes sets it back to 0 after placing orders, so a choice made on one
	 * page also prices orders placed from another page until it is reset.
	 */
	static int base_selected = 0;
	/**
	 * Arguments key under which create() stores the serialized product; onCreate reads the product
	 * back from the same key.
	 */
	public static final String	ARG_PRODUCT	= "product";
	public static final String ARG_PRODUCTID = "id";
	/**
	 * Static flag raised by callAlert and by MyAlertDialogFragment.onCreateDialog. Only the dialog
	 * fragment's OK handler and its onCancel lower it again, so after a call alert it stays raised
	 * until an error dialog is closed.
	 */
	public static boolean isDialogDisplayed;
	/**
	 * Static reference to the product of whichever page ran populateData most recently. With
	 * several pages alive in the pager it follows the last page that drew its tables, which need
	 * not be the page on screen.
	 */
	static ProductItem selectedProductItem;
	/**
	 * Product shown on this page. onCreateView, init, populateData and the order and favourite
	 * methods all read it without a null check, so it has to be set before the view is built.
	 */
	ProductItem productItem;

	/**
	 * Most recent SOAP image fetch, started either directly by populateImage or by
	 * RetrieveLoginTask after a fresh login.
	 */
	RetrieveImageTask task;
	RetrieveProductInfo task1;
	RetrieveLoginTask loginTask;
	/**
	 * Lato faces loaded from assets in onCreateView each time the view is built.
	 */
	Typeface face;
	Typeface face1;
	/**
	 * Montserrat faces loaded from assets in init. They are applied to the headings and
	 * description text only when APP_NAME matches one specific value, and for that same value to
	 * the key and value cells built by populateProductInfo.
	 */
	Typeface MONTSERRAT_SEMIBOLD;
	Typeface MONTSERRAT_REGULAR;
	Typeface MONTSERRAT_LIGHT;
	Typeface MONTSERRAT_ULTRALIGHT;
	/**
	 * Price variants chosen for ordering, keyed by string. populateData replaces it with an empty
	 * table on every run, and onOrder writes each entry it holds to the order table.
	 */
	Hashtable<String, PriceItem> selectedItems;
	NonScrollGridtView related_products_grid;
	/**
	 * Autocomplete adapter for the distributor field. Its backing list is distFlowArray, which
	 * RetrieveAssosciatedSku refills on the UI thread and then calls notifyDataSetChanged, so the
	 * suggestions change without building a new adapter.
	 */
	ArrayAdapter<String> adapterDist;
	ArrayList<PriceItem> productDetails;
	ArrayList<String> distFlowArray;
	ArrayList<String> tempDist;
	/**
	 * Ordered image URLs for this product. Entry 0 is the thumbnail when one is known;
	 * populateImage and populateImageData append stored images after it. ImageAdapter takes its
	 * count and items from this list and the gallery click handlers index into it by tapped
	 * position, so the list and the adapter must change together, with notifyDataSetChanged after
	 * each growth.
	 */
	ArrayList<String> urlDetails;
	String[] distList;
	String[] language;
	/**
	 * Main image URL, set from productItem.imageId in onCreateView before init runs, because init
	 * seeds urlDetails with it and refreshCalled restores the list to it.
	 */
	String thumnailUrl;
	/**
	 * SOAP session id used by the image request. onCreateView and populateImage copy it from
	 * Wellenix, and any task that logs in again overwrites it with the new id.
	 */
	String sessionId = null;
	String Lat = null;
	String Lng = null;
	String TAG = ScreenSlidePageFragment.class.getName();
	/**
	 * The R.id.table layout. Its child 0 is shown while associated options or product info are
	 * being fetched and child 1 once they arrive, toggled by RetrieveAssosciatedSku,
	 * RetrieveProductInfo and populateData; those callers assume both children exist.
	 */
	LinearLayout tableview = null;
	LinearLayout buttonTable = null;
	/**
	 * Option chips picked in the direct-order table, mapping each value label to its attribute
	 * code label, for example XL to Size. Chip taps inside populateData add and remove entries,
	 * and createOrderAttributes groups them by label, orders the combinations and then replaces
	 * the table with an empty one.
	 */
	Hashtable<String,String> hashtable = new Hashtable<String,String>();
	LinearLayout direct_order_quantity;
	/**
	 * isImage decides in RetrieveLoginTask.onPreExecute whether the image switcher is hidden
	 * during login; populateImage sets it to false, and isPrice to true, whenever images must be
	 * fetched.
	 */
	boolean isImage;
	boolean isPrice;
	/**
	 * Set by populateData when the cached product rows are older than Constant.PRO_INFO_EXPIRY.
	 * While true, the stored options and attributes are not drawn and a new product info fetch
	 * becomes eligible.
	 */
	boolean isjustproductexpire = false;
	/**
	 * Gallery adapter over urlDetails; populateImage and populateImageData call
	 * notifyDataSetChanged after the list grows.
	 */
	ImageAdapter adapter;
	ImageLoader imageLoader;
	/**
	 * The slider pager chosen by setupJazziness. SliderAdapter registers each page view with it by
	 * position and looks the view up again through it in destroyItem.
	 */
	JazzyViewPager mJazzySlider;
	AutoCompleteTextView selectDist;
	LinearLayout distLayout;
	LinearLayout desc_container;
	RelativeLayout desc_child;
	RelativeLayout desc_data;
	RelativeLayout desc_label;
	LinearLayout link_container;
	LinearLayout moq_container;
	RelativeLayout pdflink_container;
	RelativeLayout product_info_child;
	RelativeLayout product_info_label;
	TextView product_info_title;
	LinearLayout related_products_container;
	LinearLayout related_products_progressbar;
	LinearLayout short_desc_container;
	RelativeLayout short_desc_data;
	RelativeLayout short_desc_label;
	TextView short_desc_title;
	LinearLayout slider_gallery_container;
	TextView tmpText6;
	ViewGroup topContainer;
	TextView txt_price_title;
	TextView txt_short_description;
	TextView txtlink;
	TextView txtmoq;
	TextView wsp_login_link;
	View view;
	private StringBuffer checklist2;
	/**
	 * Keeps the product, pager, page count and checklist buffer for this page, and clears the
	 * static newFragment so that showDialog may show an error dialog again once a new page is
	 * made.
	 */
	public ScreenSlidePageFragment(ProductItem productItem, ViewPager mPager, Integer size,StringBuffer checklist ) {
		super();
		this.productItem = productItem;
		this.size = size;
		this.mPager=mPager;
		this.checklist=checklist;
		this.newFragment=null;
	}
	/**
	 * YouTube video id cut from the product's video URL in displayYouTubeVideo; the player's
	 * initialisation callback cues this value, so it must be set before initialize returns
	 * successfully.
	 */
	public String VIDEO_ID;
	ImgListener imageListener;
	ImageLoader loader;
	Button btnEnquiry;
	Button btnOrder;
	ImageView btnCall;
	ImageView btnMap;
	/**
	 * RetrieveProductInfo started by populateData; onStop cancels it so the fetch no longer
	 * redraws a stopped page.
	 */
	RetrieveProductInfo infotask = null;
	/**
	 * Cursor over this product's associated options, ordered by attribute id descending. It stays
	 * open between populateData calls because the option tables walk it again with moveToFirst;
	 * each configurable run closes the previous cursor before querying anew.
	 */
	Cursor cinfo = null;
	/**
	 * Local row ids of the products in the same category, or of this product alone when it has no
	 * category, gathered once in onCreateView.
	 */
	ArrayList<String> _ids = new ArrayList<String>();
	/**
	 * Root of this page's inflated layout; populateData, populateProductInfo, ArrowDisplay,
	 * createOrderAttributes and the tasks all find their views under it, so it must be set before
	 * any of them runs.
	 */
	ViewGroup rootView = null;
	private JazzyViewPager mJazzy = null;
	private JazzyViewPager mJazzy1 = null;
	PageIndicator mIndicator = null;
	PageIndicator mIndicator1 = null;
	Boolean ismIndicator = false;
	/**
	 * True until populateData starts the remote product info fetch. When
	 * Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS is set, populateData reads the stored options and
	 * attributes only after this has turned false, so the first draw skips the cache and, when
	 * product info fetching is enabled and a connection exists, asks the server.
	 */
	public boolean launched = true;
	private ImageSwitcher imageSwitcher;
	ViewSwitcher view1;
	int REQUEST_PHONE_CALL;
	/**
	 * tel: URI built by callAlert; the Yes button reads this field when tapped.
	 */
	String callUri;
	/**
	 * Number of pages in the pager. ArrowDisplay and init treat index size - 1 as the last page.
	 */
	private Integer size;
	/**
	 * Static handle to the last error dialog. While it exists with a tag, showDialog returns
	 * without showing another, so at most one error dialog is up at a time across all pages.
	 */
	public static DialogFragment newFragment;

	/**
	 * Size, checklist and pager go to the constructor and are then assigned again here, so the
	 * page ends with the same values either way. context and dialogListener have no constructor
	 * parameter, and onCreateView reads context immediately for fonts and queries, so this factory
	 * is the path that yields a page able to build its view.
	 */
	public static ScreenSlidePageFragment create(ActionBarActivity context,ProductItem productItem,DialogClickListener dialogListener,ViewPager mPager, int size,StringBuffer checklist){
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment(productItem,mPager,size,checklist);
		Bundle args = new Bundle();
		args.putSerializable(ARG_PRODUCT, productItem);
		fragment.setArguments(args);

		fragment.context=context;
		fragment.dialogListener=dialogListener;
		fragment.size=size;
		fragment.checklist=checklist;
		fragment.mPager=mPager;


		return fragment;
	}
	ArrayList<String> attrcodelabel;
	private ActionBarActivity context;
	private StringBuffer checklist;
	private ViewPager mPager;
	private SimpleOnPageChangeListener arrowListener;

	/**
	 * Removes the page-change listener that init added for this page, so the pager stops calling
	 * ArrowDisplay on a page whose view has been torn down. Both null checks are needed because
	 * the listener exists only when init ran with a pager and page sliding enabled.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPager != null && arrowListener != null) {
			mPager.removeOnPageChangeListener(arrowListener);
		}
	}

	/**
	 * Receives okClicked from the login task's back key and is handed to the error dialog built by
	 * showDialog.
	 */
	private DialogClickListener dialogListener;

	/**
	 * Opens the full-screen image viewer when zoom is enabled. It reads the URL list from the
	 * clicked view's tag, so every view given this listener has its tag set to an ArrayList of
	 * image URLs first, either a one-element list or the whole urlDetails list; any other tag
	 * would fail the cast.
	 */
	private class ImgListener implements View.OnClickListener  {
		@Override
		public void onClick(View v) {

			if (in.wellenix.sellqwik.screens.utils.Constant.ZOOM_ENABLE==true)
			{
				ArrayList<String> imageList = (ArrayList<String>)v.getTag();
				Log.d(TAG, "imageList TranparentActivity "+imageList);
				Intent intent = new Intent(getActivity(), TranparentActivity.class);
				intent.putStringArrayListExtra("imageUrls",imageList);
				startActivity(intent);
			}
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The product is taken from the arguments, replacing the constructor's copy, so a page
		// built by create() and a page recreated by the framework both read it from the same
		// place.
		productItem = (ProductItem) getArguments().getSerializable(ARG_PRODUCT);
		imageListener = new ImgListener();
		Log.d(TAG, "starting asynctask onCreate ");
	}

	/**
	 * Stops the running product info fetch when the page stops. cancel(true) makes AsyncTask call
	 * onCancelled instead of onPostExecute, so a fetch that finishes later does not set
	 * justDownload or redraw this page.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(productItem!=null)
		{
			Log.d(TAG, "starting asynctask onStop name "+productItem.name);
			Log.d(TAG, "starting asynctask onStop name "+productItem.productId);
			Log.d(TAG, "starting asynctask onStop infotask "+infotask);
			if(infotask!=null)
				infotask.cancel(true);
		}
	}
	/**
	 * Becomes true when a product info fetch finishes. populateData then skips its age check, so
	 * the rows just stored are drawn instead of being judged outdated again; onCreateView resets
	 * it for each newly built view.
	 */
	boolean justDownload=false;
	LinearLayout rating_layout;
	LinearLayout image_progessbar;
	LinearLayout bottomll_progessbar;
	/**
	 * Inflates the product layout, then fills it in this order: rating, direct-order row, fonts,
	 * optional cache purge, category row ids, call and map buttons, thumbnail URL and finally the
	 * full page or the image-only page. The thumbnail must be set before init, which seeds the
	 * image list from it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

							 Bundle savedInstanceState) {
		rootView = null;
		rootView = (ViewGroup) inflater.inflate(R.layout.product_details,
				container, false);
		justDownload = false;
		btnCall = (ImageView) rootView.findViewById(R.id.btnCall);
		btnMap = (ImageView) rootView.findViewById(R.id.btnMap);
		image_progessbar = (LinearLayout) rootView.findViewById(R.id.image_progessbar);
		rating_layout = (LinearLayout)rootView.findViewById(R.id.rating_layout);
		// Ratings are drawn only when the product carries a rating value.
		if(productItem.rating!=null)
		{
			drawItemRatings();
		}
		direct_order_quantity= (LinearLayout)rootView.findViewById(R.id.direct_order_quantity);
		// The direct-order quantity row appears only when the direct order feature is on; init
		// hides the order button in that same case.
		if(Constant.ENABLE_DIRECT_ORDER_FEATURE)
		{
			direct_order_quantity.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			direct_order_quantity.setVisibility(LinearLayout.GONE);
		}

		Log.d(TAG, "starting asynctask onCreateView ");
		face = Typeface.createFromAsset(context.getAssets(),
				"fonts/Lato_Regular.ttf");
		face1 = Typeface.createFromAsset(context.getAssets(),
				"fonts/Lato_Light.ttf");
		Log.d(TAG, "onCreateView outside deletion ");
		// An expiry of 0 means nothing is kept between visits: stored images, associated options
		// (configurable products only) and extra attributes for this product are deleted here, so
		// the populate methods called from init find no stored rows for it.
		if(Constant.PRO_INFO_EXPIRY==0)
		{
			Log.d(TAG, "onCreateView inside deletion ");
			int deletecount=context.getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, PriceItem.KEY_PRODUCT_ID + "=?",
					new String[]{productItem.productId});
			Log.e(TAG,"Delete Count images"+deletecount);
			if(productItem!=null)
			{
				if(productItem.type.equals("configurable"))
				{
					deletecount=context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
							new String[]{productItem.productId});
				}
			}
			Log.e(TAG,"Delete Count PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI"+deletecount);
			deletecount=context.getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, AttrItem.KEY_PRODUCT_ID + "=?",
					new String[]{productItem.productId});
			Log.e(TAG,"Delete Count PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI"+deletecount);
		}

		// Collects the local ids of product rows, by category when the product has one and
		// otherwise by its own id, in the order Constant.getProductSortingOrder() gives.
		Cursor c=null;
		if(productItem.catId!=null)
		{
			c=context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI,new String [] {ProductItem.KEY_ID,ProductItem.KEY_TIME},ProductItem.KEY_CATID+"=?",new String[]{productItem.catId},Constant.getProductSortingOrder());
			Log.d(TAG, "onCreateView C COUNT FOR CATID "+c.getCount());
		}
		else
		{
			c=context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI,new String [] {ProductItem.KEY_ID,ProductItem.KEY_TIME},ProductItem.KEY_PRODUCT_ID+"=?",new String[]{productItem.productId},Constant.getProductSortingOrder());
			Log.d(TAG, "onCreateView C COUNT FOR PRODID "+c.getCount());
		}

		if(c!=null)
		{
			if(c.getCount()>0)
			{
				while (c.moveToNext()) {
					String id = c.getString(c
							.getColumnIndex(ProductItem.KEY_ID));
					_ids.add(id);

				}
			}
			// The cursor is closed whether or not it returned rows.
			c.close();
		}
		sessionId = Wellenix.getInstance().getSessionId();
		if(productItem!=null)
		{
			Log.d(TAG, "OncreateView Lat "+productItem.lat);
			Log.d(TAG, "OncreateView Lng "+productItem.lng);
			// Offers to dial the product's telephone number through the confirmation dialog; a
			// null number makes the tap do nothing.
			btnCall.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {

					if (productItem.telephone != null) {
						callAlert(productItem.telephone);
					}

				}
			});
			// Opens MapActivity with the product's coordinates and the product itself. Both
			// latitude and longitude must be present; otherwise a toast says no map data is
			// available.
			btnMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (productItem.lat != null && productItem.lng != null) {
                        Log.d(TAG, "On btnMap click "
                                + productItem.productId);
						Intent intent = new Intent(getActivity(),MapActivity.class);
						intent.putExtra("productlat",productItem.lat);
						intent.putExtra("productlng",productItem.lng);
						intent.putExtra("productItem",productItem);
						startActivity(intent);
					}
					else
					{
						Toast.makeText(getActivity(), "No Map Data Available",
								Toast.LENGTH_LONG).show();
					}
				}
			});

		}
		if(productItem!=null)
		{
			setThumnailUrl(productItem.imageId);

			// For one specific APP_NAME only the title and the second product image are shown;
			// every other app builds the full page through init.
			if(Constant.APP_NAME.equalsIgnoreCase("Cona Smyle"))
			{
				displayOnlyImage(rootView,inflater);
			}
			else
			{
				init(rootView,inflater);
			}
		}
		return rootView;
	}
	/**
	 * Shows a yes/no dialog for the number. Yes starts ACTION_DIAL with a tel: URI, which opens
	 * the dialer with the number filled in rather than placing the call, and both buttons dismiss
	 * the dialog.
	 */
	private void callAlert(String telephone) {

		try {

			isDialogDisplayed = true;
			final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(
					R.layout.alert_dialog_actvity_with_two_buttons, null);
			final TextView alertHeader = (TextView) dialogView
					.findViewById(R.id.alertHeader);
			alertHeader.setText("Do you want to call :  " + telephone + "  ?");

			Button btnYes = (Button) dialogView.findViewById(R.id.btnYes);
			Button btnNo = (Button) dialogView.findViewById(R.id.btnNo);
			btnYes.setVisibility(View.VISIBLE);
			btnNo.setVisibility(View.VISIBLE);

			// Kept in a field rather than captured, so the listener always reads the number of the
			// latest alert.
			callUri = "tel:" + telephone;
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(callUri));
					intent.putExtra("com.android.phone.extra.slot", 1);
					startActivity(intent);
					alert.dismiss();

				}
			});

			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alert.dismiss();

				}
			});

			alert.setView(dialogView);
			alert.show();

		} catch (Exception e) {
			// Any failure while inflating or showing the dialog is only printed, and no call is
			// offered then.
			e.printStackTrace();
		}

	}
	/**
	 * Lights stars in rating_layout. The count comes from the layout's child count and the rating
	 * itself is not read here: with 7 children the first 5 light, with 3 children all 3 light.
	 */
	public void drawItemRatings()
	{
		int lcount=rating_layout.getChildCount();
		Log.d(TAG,"oncreate lcount"+lcount);
		if(5<=lcount)
		{
			for(int i = 0; i < 5; i ++)
			{
				ImageView rate=(ImageView)rating_layout.getChildAt(i);
				if (rate != null) {
					rate.setImageResource(R.drawable.rateon);
				}
			}
		}
		else
		{
			if(5>lcount)
			{
				for(int i = 0; i < lcount; i ++)
				{
					ImageView rate=(ImageView)rating_layout.getChildAt(i);
					if (rate != null) {
						rate.setImageResource(R.drawable.rateon);
					}
				}
			}
		}
	}
	FrameLayout frameArrow1;
	FrameLayout frameArrow2;
	ImageView arrowLeft;
	ImageView arrowRight;
	/**
	 * Shows the left arrow (frameArrow1) and right arrow (frameArrow2) for the selected page. With
	 * size 4, position 0 shows only the right arrow, position 3 only the left, and positions 1 and
	 * 2 both. Position 0 is tested first, so a single-page pager shows the right arrow.
	 */
	public void ArrowDisplay(int position)
	{
		Log.d(TAG, "Screen-Slider x-slider currentItemIndex position="+position);
		// The arrow views are looked up again from rootView on every call instead of relying on
		// the fields set in init.
		frameArrow1 = (FrameLayout)rootView.findViewById(R.id.frameArrow1);
		frameArrow2 = (FrameLayout)rootView.findViewById(R.id.frameArrow2);
		arrowLeft = (ImageView)rootView.findViewById(R.id.arrowLeft);
		arrowRight = (ImageView)rootView.findViewById(R.id.arrowRight);
		if(position==0)
		{
			Log.d(TAG, "Screen-Slider x-slider inside 0th position");
			frameArrow1.setVisibility(View.GONE);
			frameArrow2.setVisibility(View.VISIBLE);
		}
		else
		{
			if(position==size-1)
			{
				Log.d(TAG, "Screen-Slider x-slider inside last position"+size);
				frameArrow1.setVisibility(View.VISIBLE);
				frameArrow2.setVisibility(View.GONE);
			}
			else
			{
				Log.d(TAG, "Screen-Slider x-slider inside other position");
				frameArrow1.setVisibility(View.VISIBLE);
				frameArrow2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Scrolls scrollView so that view's top edge lines up with the top of the visible area. The
	 * offset is summed up the parent chain because getTop is relative only to the direct parent.
	 */
	private void scrollToView(final ScrollView scrollView,
							  final View view) {

		final Point childOffset = new Point();
		getDeepChildOffset(scrollView, view.getParent(), view, childOffset);
		scrollView.smoothScrollTo(0, childOffset.y);
	}

	/**
	 * Used by {@link #scrollToView(ScrollView, View)} to determine the scroll
	 * position of a view in the scroll view
	 */
	private void getDeepChildOffset(final ViewGroup mainParent,
									final ViewParent parent, final View child, final Point accumulatedOffset) {
		// Adds this child's position within its parent, then climbs one level. Example: a view at
		// top 30 inside a layout at top 200 in the scroll view gives y = 230. The parent chain
		// must reach mainParent; a parent that is not a ViewGroup ends the climb with a
		// ClassCastException.
		final ViewGroup parentGroup = (ViewGroup) parent;
		accumulatedOffset.x += child.getLeft();
		accumulatedOffset.y += child.getTop();
		if (parentGroup.equals(mainParent)) {
			return;
		}
		getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup,
				accumulatedOffset);
	}

	/**
	 * Returns the y offset of root measured from viewTree, or -1 when root is not inside viewTree.
	 */
	public int findYPositionInView(View viewTree, View root) {
		return findYPositionInView(viewTree, root, 0);
	}

	/**
	 * Depth-first search: each child's getY is added to the running offset before descending, and
	 * the first path that reaches root returns its sum. Example: root at y 40 inside a child at y
	 * 100 gives 140. Siblings after a match are not visited, and a subtree that misses returns -1
	 * so the loop moves on.
	 */
	private int findYPositionInView(View viewTree, View root, int foundViewY) {
		if (viewTree == root) {
			return foundViewY;
		} else {
			if ((viewTree instanceof ViewGroup)) {
				ViewGroup group = (ViewGroup) viewTree;
				for (int j = 0; j < group.getChildCount(); j++) {
					final View child = group.getChildAt(j);
					int foundY = findYPositionInView(child, root, foundViewY
							+ (int) child.getY());

					if (foundY != -1) {
						return foundY;
					}
				}
			}
		}
		return -1;
	}


	LinearLayout linkimage_container;
	/**
	 * Image-only page: sets the title and, when imageId2 exists, shows that image in the link
	 * image container, tagged with a one-element URL list so the zoom listener can open it;
	 * otherwise the container is hidden.
	 */
	public void displayOnlyImage(ViewGroup root,LayoutInflater inflater)
	{
		TextView brandName = (TextView) root.findViewById(R.id.txt_brand_name);

		if(productItem.name!=null)
		{
			brandName.setText(productItem.name);
		}
		linkimage_container = (LinearLayout)root.findViewById(R.id.linkimage_container);
        /* An instance of photoview */
		PhotoView photoView = (PhotoView)inflater.inflate(R.layout.photoview_layout, null);
		RelativeLayout linkimage_data = (RelativeLayout) inflater.inflate(R.layout.linkimage_data, null);
		final ImageView img = (ImageView)linkimage_data.findViewById(R.id.img);
		RelativeLayout linkimage_label = (RelativeLayout) inflater.inflate(R.layout.linkimage_label, null);
		if(productItem.imageId2!=null)
		{
			linkimage_container.setVisibility(LinearLayout.VISIBLE);
			loader=new ImageLoader(context);
			loader.DisplayImage(productItem.imageId2, img);
			ArrayList<String> imageList = new ArrayList<String>();
			imageList.add(productItem.imageId2);
			img.setTag(imageList);
			img.setOnClickListener(imageListener);
			linkimage_container.addView(linkimage_data);
		}
		else
		{
			linkimage_container.setVisibility(LinearLayout.GONE);
		}

	}


	/**
	 * Builds the full product page. It creates the description and link image sections, sets
	 * visibility for MOQ, links, prices, stock, order and enquiry buttons from Constant flags and
	 * login state, loads the favourite state and related products, sets up the image gallery and
	 * arrows, calls populateData for the option and spec tables, and wires the quantity chips.
	 * populateImage runs only after the gallery adapter exists, since it notifies that adapter.
	 */
	public void init(ViewGroup container, LayoutInflater inflater) {

		MONTSERRAT_SEMIBOLD = Typeface.createFromAsset(context.getAssets(), "fonts/MONTSERRAT-SEMIBOLD.OTF");
		MONTSERRAT_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
		MONTSERRAT_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/MONTSERRAT-REGULAR.OTF");
		MONTSERRAT_ULTRALIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/MONTSERRAT-ULTRALIGHT.OTF");

		LinearLayout product_info_container = (LinearLayout) container.findViewById(R.id.product_info_container);

		moq_container = (LinearLayout) container.findViewById(R.id.moq_container);
		txtmoq = (TextView) container.findViewById(R.id.txtmoq);
		link_container = (LinearLayout) container.findViewById(R.id.link_container);
		txtlink = (TextView) container.findViewById(R.id.txtlink);

		pdflink_container = (RelativeLayout) container.findViewById(R.id.pdflink_container);
		desc_container = (LinearLayout) container.findViewById(R.id.desc_container);
		// Label and body are inflated here and appended label first, which sets their order inside
		// the description container.
		desc_data = (RelativeLayout) inflater.inflate(R.layout.desc_data,null);
		desc_label = (RelativeLayout) inflater.inflate(R.layout.desc_label,null);
		desc_container.addView(desc_label);
		desc_container.addView(desc_data);

		short_desc_container = (LinearLayout) container.findViewById(R.id.short_desc_container);
		short_desc_data = (RelativeLayout) inflater.inflate(R.layout.short_desc_data,null);
		txt_short_description = (TextView)short_desc_data.findViewById(R.id.txt_short_description);
		short_desc_label = (RelativeLayout) inflater.inflate(R.layout.short_desc_label,null);
		short_desc_title = (TextView)short_desc_label.findViewById(R.id.short_desc_title);
		short_desc_container.addView(short_desc_label);
		short_desc_container.addView(short_desc_data);

		// For one specific APP_NAME the description bodies start hidden; tapping their labels,
		// wired further down, toggles them open and shut.
		if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
			desc_data.setVisibility(View.GONE);
			short_desc_data.setVisibility(View.GONE);
		}

		linkimage_container = (LinearLayout) container.findViewById(R.id.linkimage_container);
		RelativeLayout linkimage_data = (RelativeLayout) inflater.inflate(R.layout.linkimage_data,null);
		ImageView linkimage_img = (ImageView) linkimage_data.findViewById(R.id.img);
		RelativeLayout linkimage_label = (RelativeLayout) inflater.inflate(R.layout.linkimage_label,null);

		// The link image, when the product has one, is shown with its label and opens the zoom
		// viewer on tap; otherwise the whole container is hidden.
		if(productItem.linkimage != null){
			linkimage_container.setVisibility(View.VISIBLE);
			loader = new ImageLoader(context);
			loader.DisplayImage(productItem.linkimage, linkimage_img);
			ArrayList<String> linkimage_url = new ArrayList<String>();
			linkimage_url.add(productItem.linkimage);
			linkimage_img.setTag(linkimage_url);
			linkimage_img.setOnClickListener(imageListener);

			linkimage_container.addView(linkimage_label);
			linkimage_container.addView(linkimage_data);
		}
		else{
			linkimage_container.setVisibility(View.GONE);
		}

		bottomll_progessbar = (LinearLayout) container.findViewById(R.id.bottomll_progessbar);
		wsp_login_link = (TextView) container.findViewById(R.id.wsp_login_link);
		txt_price_title = (TextView) container.findViewById(R.id.txt_price_title);


		slider_gallery_container = (LinearLayout) container.findViewById(R.id.slider_gallery_container);
		frameArrow1 = (FrameLayout) container.findViewById(R.id.frameArrow1);
		frameArrow2 = (FrameLayout) container.findViewById(R.id.frameArrow2);
		arrowLeft = (ImageView) container.findViewById(R.id.arrowLeft);
		arrowRight = (ImageView) container.findViewById(R.id.arrowRight);

		TextView desc_title = (TextView)desc_label.findViewById(R.id.txt_desc_title);
		TextView txt_desc_view = (TextView)desc_data.findViewById(R.id.txt_description);

		// The minimum order quantity row appears only when the product's MOQ is positive and the
		// MOQ feature is on.
		if (productItem.moq>0 && Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY){
			moq_container.setVisibility(View.VISIBLE);
			txtmoq.setText(String.valueOf(productItem.moq));
		}
		else{
			moq_container.setVisibility(View.GONE);
		}
		if(productItem.link != null && Constant.ENABLE_PRODUCT_DETAILS_ITEM_LINK)  {
			link_container.setVisibility(View.VISIBLE);
			txtlink.setText(String.valueOf(productItem.link));
		}
		else{
			link_container.setVisibility(View.GONE);
		}

		if(productItem.linkpdf != null){
			pdflink_container.setVisibility(View.VISIBLE);
		}
		else{
			pdflink_container.setVisibility(View.GONE);
		}
		// The listener is attached whether or not a link exists; it can only be reached when the
		// container was made visible above, which needs a non-null link.
		link_container.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				String url = productItem.link;

				Intent i=new Intent(context, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}
		});

		// A missing description hides its whole section, label included.
		if(productItem.description != null){
			desc_container.setVisibility(View.VISIBLE);
			txt_desc_view.setText(productItem.description);
		}
		else{
			desc_container.setVisibility(View.GONE);
		}

		// The product info body starts collapsed; only for the one APP_NAME handled below does
		// tapping its label reopen it.
		product_info_label = (RelativeLayout) container.findViewById(R.id.product_info_label);
		product_info_child = (RelativeLayout) container.findViewById(R.id.product_info_child);
		product_info_title = (TextView) container.findViewById(R.id.product_info_title);
		product_info_child.setVisibility(View.GONE);
		if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
			desc_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (desc_data.getVisibility() == View.GONE) {
						desc_data.setVisibility(View.VISIBLE);
						desc_container.requestChildFocus(desc_data,desc_data);
					}
					else
						desc_data.setVisibility(View.GONE);
				}
			});
			short_desc_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(short_desc_data.getVisibility() == View.GONE) {
						short_desc_data.setVisibility(View.VISIBLE);
						short_desc_label.requestChildFocus(short_desc_data,short_desc_data);
					}
					else
						short_desc_data.setVisibility(View.GONE);
				}
			});
			product_info_label.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (product_info_child.getVisibility() == View.GONE){
						product_info_child.setVisibility(View.VISIBLE);
						product_info_label.requestChildFocus(product_info_child,product_info_child);
					}
					else
						product_info_child.setVisibility(View.GONE);
				}
			});
		}

		// When product info is enabled, populateProductInfo fills the contact and attribute rows
		// from the JSON stored with the product; otherwise the container is hidden.
		if (Constant.ENABLE_PRODUCT_INFO_REST){
			populateProductInfo();
		}
		else{
			product_info_container.setVisibility(View.GONE);
		}

		// Related products come from the local table when rows exist for this product. Only when
		// none are stored does RetrieveRelatedProducts fetch them, and its onPostExecute then
		// draws them. The cursor serves only for its count and is closed right after.
		related_products_container = (LinearLayout) container.findViewById(R.id.related_products_container);
		if (Constant.ENABLE_RELATED_PRODUCTS){
			ContentResolver contentResolver = context.getContentResolver();
			Cursor relatedCursor = contentResolver.query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_RELATED_ID + "= ?", new String[] {productItem.productId}, null);
			if(relatedCursor != null && relatedCursor.getCount() > 0) {
				if (Constant.DISPLAY_RELATED_PRODUCTS) {
					populateRelatedItems();
				}
				// For one APP_NAME the related products' images are also prefetched into the file
				// cache.
				if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi"))
					new RetrieveImageTask2().execute(productItem.productId);
			}
			else {
				new RetrieveRelatedProducts(productItem.productId).execute();
			}
			if (relatedCursor != null)
				relatedCursor.close();
		}
		else {
			related_products_container.setVisibility(View.GONE);
		}

		if(Constant.APP_NAME.equalsIgnoreCase("Aquasport") && Wellenix.getInstance().getPrefs().getIsLogin()){
			wsp_login_link.setVisibility(View.GONE);
		}
		else {
			wsp_login_link.setVisibility(View.GONE);
		}
		wsp_login_link.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent secondIntent = new Intent(getActivity(), LoginActivity.class);
			startActivity(secondIntent);
		}
		});

		// Both lists start fresh on every build. urlDetails begins with the thumbnail so the first
		// image can be shown before stored gallery images are merged in by populateImage.
		productDetails = new ArrayList<PriceItem>();
		urlDetails = new ArrayList<String>();
		if(thumnailUrl !=null)
			urlDetails.add(thumnailUrl);
		else
			urlDetails.clear();

		// Switcher around the main image: populateImage and populateImageData show child 1 once
		// images exist, while refreshCalled and the login task go back to child 0.
		view1 = (ViewSwitcher) container.findViewById(R.id.switcher11);

		System.currentTimeMillis();
		ContentResolver contentResolver = context.getContentResolver();
		// The favourite state is read from the favourites table rather than taken from the product
		// object; with no row the product counts as not a favourite.
		Cursor favCursor  = contentResolver.query(Constant.FAVPRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?",new String[]{productItem.productId}, Constant.getProductSortingOrder());
		if(favCursor != null && favCursor.getCount() >0) {
			favCursor.moveToFirst();
			productItem.isFav = favCursor.getString(favCursor.getColumnIndex(ProductItem.KEY_ISFAV));
		}
		else
			productItem.isFav = "false";
		if (favCursor != null)
			favCursor.close();

		// The star toggles the favourite through addItem, then recalculates the shared counts and
		// asks the activity to rebuild its menu through both the framework and the support-library
		// calls.
		ImageView textInstockimg = (ImageView)container.findViewById(R.id.txt_instock_img);
		textInstockimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addItem(v);
				Wellenix.getInstance().updateCounts();

				context.invalidateOptionsMenu();
				context.supportInvalidateOptionsMenu();
			}
		});

		// With a pager and page sliding on, the arrows are set from the current item now; later
		// swipes reach ArrowDisplay through the listener registered below. Without them both
		// arrows stay hidden.
		if (mPager != null && Constant.ENABLE_PAGE_SLIDE) {
			if (mPager.getCurrentItem() == 0) {
				frameArrow1.setVisibility(View.GONE);
				frameArrow2.setVisibility(View.VISIBLE);
			} else if (mPager.getCurrentItem() == size-1) {
				Log.d(TAG, "Productdetail x-slider-y inside last position"+size);
				frameArrow1.setVisibility(View.VISIBLE);
				frameArrow2.setVisibility(View.GONE);
			} else {
				Log.d(TAG, "Productdetail x-slider-y inside other position");
				frameArrow1.setVisibility(View.VISIBLE);
				frameArrow2.setVisibility(View.VISIBLE);
			}
			// Later page changes go through ArrowDisplay, so the arrow logic for swipes lives
			// there rather than here. Each page adds its own listener (onDestroyView removes it),
			// so the page shown updates its own arrows and the activity's listener stays.
			arrowListener = new SimpleOnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							Log.d(TAG, "ScreenSlider getItem x-slider position " + position);
							ArrowDisplay(position);
						}
					};
			mPager.addOnPageChangeListener(arrowListener);
		} else {
				frameArrow1.setVisibility(View.GONE);
				frameArrow2.setVisibility(View.GONE);
		}
		// Sets up the distributor picker before the order buttons; it is shown only to logged-in
		// admins when the distributor flow is on.
		getDistributorInit(container,inflater);
		btnOrder = (Button) container.findViewById(R.id.btnOrder);
		btnEnquiry = (Button) container.findViewById(R.id.btnEnquiry);


		// Order button rules in precedence order: direct order mode or the explicit hide flag
		// always hide it. Otherwise the first enabled rule decides: store view "5", one of the
		// allowed group names, visible to everyone, or visible once logged in or in a group. With
		// no rule enabled it is hidden. The enquiry rules below may still change it.
		if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
			btnOrder.setVisibility(View.GONE);
		}
		else if (Constant.ENABLE_EXPLICIT_HIDE_ORDERBUTTON) {
			btnOrder.setVisibility(View.GONE);
				}
		else {
			if (Constant.ENABLE_STOREVIEW) {
				if (Wellenix.getInstance().getPrefs().getstoreView() != null && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
					btnOrder.setVisibility(View.VISIBLE);
				} else {
					btnOrder.setVisibility(View.GONE);
				}
			} else if (Constant.ENABLE_ORDER_VISIBLILITY_HANDLING) {
				if (Wellenix.getInstance().getPrefs().getGroupName() != null && (
						Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors") ||
								Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman") ||
								Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Super Stockist") ||
								Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")))  //order button should be visible only for these logins
				{
					btnOrder.setVisibility(View.VISIBLE);
				}
				else {
					btnOrder.setVisibility(View.GONE);
				}
			}
			else if (Constant.ENABLE_ORDER_VISIBLILITY_FOR_NON_LOGIN){
				btnOrder.setVisibility(View.VISIBLE);
			}
			else if (Constant.ENABLE_ORDER_VISIBLILITY_FOR_LOGIN){
				if (Wellenix.getInstance().getPrefs().getGroupName() == null && !Wellenix.getInstance().getPrefs().getIsLogin()){
					btnOrder.setVisibility(View.GONE);
				}
				else{
					btnOrder.setVisibility(View.VISIBLE);
				}
			}
			else{
				btnOrder.setVisibility(View.GONE);
			}
		}
		// Enquiry rules run last and can override the order button. With the login variant, users
		// who are neither logged in nor in a group get the enquiry button instead of ordering, and
		// everyone else the reverse. With the non-login variant enquiry always replaces ordering.
		// Without either flag enquiry is hidden and the order button keeps its earlier state.
		if (Constant.ENABLE_PRODUCT_WISE_ENQUIRY_FOR_LOGIN) {
			if (Wellenix.getInstance().getPrefs().getGroupName() == null && !Wellenix.getInstance().getPrefs().getIsLogin()){
				btnEnquiry.setVisibility(View.VISIBLE);
				btnOrder.setVisibility(View.GONE);
			}
			else{
				btnEnquiry.setVisibility(View.GONE);
				btnOrder.setVisibility(View.VISIBLE);
			}
		}
		else if (Constant.ENABLE_PRODUCT_WISE_ENQUIRY_FOR_NON_LOGIN) {
			btnOrder.setVisibility(View.GONE);
			btnEnquiry.setVisibility(View.VISIBLE);

		}
		else{
			btnEnquiry.setVisibility(View.GONE);
		}


        // With per-user favourites (FAV_TYPE 1) a stored favourite counts only for the user who
        // saved it: the star stays off when either name is missing or the saved user differs from
        // the current favourite user.
        String favUser = Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();

        if(Constant.FAV_TYPE == 1) {

			if (favUser != null && productItem.user != null && !favUser.equals(productItem.user))
				productItem.isFav = "false";
			else if (favUser == null || productItem.user == null)
				productItem.isFav = "false";
		}

		// Only a true favourite changes the star; otherwise the layout's default image stays.
		if (productItem.isFav != null && productItem.isFav.equalsIgnoreCase("true")) {
			textInstockimg.setImageResource(R.drawable.star_activ);
		}

		Log.e("JJJJJJJJJJJJJJJJJ",productItem.productId);
		final String id_c = productItem.productId;
		Log.d(TAG, "INIT c id" + id_c);
		final String title_c = productItem.name;
		Log.d(TAG, "INIT c title" + title_c);
		String shortDesc = productItem.shortDescription;
		Log.d(TAG, "INIT c shortDesc" + shortDesc);
		String videourl = productItem.videourl;
		Log.d(TAG, "INIT c videourl----------------------video------" + videourl);
		Button btnChkVideo = (Button)container.findViewById(R.id.btnchkvideo);
		LinearLayout checkVideoContainer = (LinearLayout) container.findViewById(R.id.checkvideo_container);
		ViewGroup videoContainer = null;
		// A non-empty video URL shows the embedded player container and hides the check-video
		// button; without one both are hidden and no player is prepared.
		if (videourl != null && videourl.length()>0) { // video exists so hiding button and showing video
			checkVideoContainer.setVisibility(View.VISIBLE);
			btnChkVideo.setVisibility(View.GONE);
			videoContainer = displayYouTubeVideo(videourl);
		}
		else{
			checkVideoContainer.setVisibility(View.GONE);
			btnChkVideo.setVisibility(View.GONE);
		}
		if(videoContainer != null){
			checkVideoContainer.addView(videoContainer);
		}

		TextView title = (TextView) container.findViewById(R.id.txt_brand_name);
		title.setText(title_c);

		TextView tagLine = (TextView)container.findViewById(R.id.txt_brand_category);

		// The short description fills both the tagline under the title and the short description
		// section; without it the tagline is hidden while the section keeps its empty text.
		if(shortDesc!= null) {
			tagLine.setText(shortDesc);
			txt_short_description.setText(shortDesc);
		}
		else
			tagLine.setVisibility(View.GONE);


		if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
			txt_short_description.setTypeface(MONTSERRAT_REGULAR);
			txt_desc_view.setTypeface(MONTSERRAT_REGULAR);
			desc_title.setTypeface(MONTSERRAT_SEMIBOLD);
			short_desc_title.setTypeface(MONTSERRAT_SEMIBOLD);
			product_info_title.setTypeface(MONTSERRAT_SEMIBOLD);
			txt_price_title.setTypeface(MONTSERRAT_SEMIBOLD);
			title.setTypeface(MONTSERRAT_SEMIBOLD);
		}
		if(productItem != null && productItem.link_label != null) {
			String link = productItem.link;
		}

		final String price = "" + productItem.price;
		Log.d(TAG, "Screenslide price " + price);

		TextView txtprice1 = (TextView) container.findViewById(R.id.txt_price1);
		TextView txtprice2 = (TextView) container.findViewById(R.id.txt_price2);
		View dashLine1  = container.findViewById(R.id.dashLine1);

		LinearLayout wsp_container = (LinearLayout) container.findViewById(R.id.wsp_container);
		TextView wsp_price1 = (TextView) container.findViewById(R.id.wsp_price1);
		View dashLine4  = container.findViewById(R.id.dashLine4);


		TextView txt_price_hyperText = (TextView)container.findViewById(R.id.txt_price_hyperText);


		// The wholesale price is shown only to logged-in users and only when positive, formatted
		// to two decimals, so 45.5 appears as the currency symbol followed by 45.50.
		if(productItem != null && productItem.wprice > 0.0 && Wellenix.getInstance().getPrefs().getIsLogin()) {

			wsp_price1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.wprice));
		}
		else{
			wsp_container.setVisibility(View.GONE);
		}

		Log.d(TAG,"Screenslide productItem.price"+ productItem.price);
		// Main price rules in order: the explicit hide flag, then a zero price, then the
		// login-only mode, then the default display. In login-only mode the whole price container
		// is hidden for users who are not logged in.
		if (Constant.ENABLE_EXPLICIT_PRODUCT_MAIN_PRICE_TEXT_HIDE){
			LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);
			price_container.setVisibility(View.GONE);
		}
		else if (productItem.price == 0){
			LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);
			price_container.setVisibility(View.GONE);
		}
		else if (Constant.ENABLE_PRICE_DISPLAY_ONLY_FOR_LOGIN){
			if (Wellenix.getInstance().getPrefs().getIsLogin()) {
				LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);

				if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
					txtprice1.setVisibility(View.GONE);
					txt_price_hyperText.setVisibility(View.VISIBLE);
				} else {
					// For one APP_NAME the MRP is shown in place of the selling price.
					if (Constant.APP_NAME.equalsIgnoreCase("Edental"))
						txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.mrp));
					else
						txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.price));

					// In login-only mode the discount price appears beside the main price only
					// when the discount dash line flag is on; otherwise the second price and its
					// dash line are hidden.
					if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE && Wellenix.getInstance().getPrefs().getIsLogin() && productItem != null) {
						double discount_price = productItem.discountprice;
						txtprice2.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", discount_price));
					}
					else {
						txtprice2.setVisibility(View.GONE);
						dashLine4.setVisibility(View.GONE);
					}
				}
			}
			else {
				LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);
				price_container.setVisibility(View.GONE);
			}
		}
		else
		{
			// Default display: the container is shown, and when price-as-text is on for a
			// logged-out user the hyper text replaces the number.
			LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);
			if (Constant.ENABLE_EXPLICIT_PRODUCT_MAIN_PRICE_TEXT_HIDE)
				price_container.setVisibility(View.GONE);
			else
				price_container.setVisibility(View.VISIBLE);

			if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
				txtprice1.setVisibility(View.GONE);
				txt_price_hyperText.setVisibility(View.VISIBLE);
			} else {
				if (Constant.APP_NAME.equalsIgnoreCase("Edental"))
					txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.mrp));
				else
					txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.price));


				// Discount rules: the first enabled rule applies, and in each the discount shows
				// only when positive, with the main price turned red and dashLine1 shown; for
				// example price 500 and discount 450 show 500 in red and 450 beside it. With no
				// rule enabled the discount price and both dash lines are hidden.
				if (Constant.ENABLE_PRODUCT_DISCOUNT_PRICE_FOR_NON_LOGIN) {
					if (productItem.discountprice > 0.0) {
						txtprice1.setTextColor(Color.RED);
						double discount_price = productItem.discountprice;
						txtprice2.setVisibility(View.VISIBLE);
						dashLine1.setVisibility(View.VISIBLE);
						txtprice2.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", discount_price));
					}
				}
				else if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE && Wellenix.getInstance().getPrefs().getIsLogin()) {
					if (productItem.discountprice > 0.0) {
						txtprice1.setTextColor(Color.RED);
						double discount_price = productItem.discountprice;
						txtprice2.setVisibility(View.VISIBLE);
						dashLine1.setVisibility(View.VISIBLE);
						txtprice2.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", discount_price));
					}
				}
				else if (Constant.ENABLE_EACH_PRODUCT_DISCOUNT_DASHLINE && Constant.APP_NAME.equalsIgnoreCase("Edental")) {
					if (productItem.discountprice > 0.0) {
						txtprice1.setTextColor(Color.RED);
						double discount_price = productItem.discountprice;
						txtprice2.setVisibility(View.VISIBLE);
						dashLine1.setVisibility(View.VISIBLE);
						txtprice2.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", discount_price));
					}
				}
				else {
					txtprice2.setVisibility(View.GONE);
					dashLine4.setVisibility(View.GONE);
					dashLine1.setVisibility(View.GONE);
				}
			}
		}
		LinearLayout copyrightContent = (LinearLayout) container.findViewById(R.id.copyright_content);
		if(Constant.ENABLE_COPYRIGHT && copyrightContent !=null)
			copyrightContent.setVisibility(View.VISIBLE);

		int stock = productItem.qty;
		Log.d(TAG,"Screenslide init() productItem.stockavailability "+ productItem.stockavailability);
		TextView stockTextView = ((TextView) container.findViewById(R.id.txt_stock1));
		TextView txt_stock_title = (TextView) container.findViewById(R.id.txt_stock_title);
		Log.d(TAG, "Screenslide init() stock " + productItem.qty);
        Log.d(TAG,"Screenslide init() stock type "+productItem.type);


		LinearLayout stockContainer = (LinearLayout) container.findViewById(R.id.stock_container);
		// Configurable products show stock as text from stockavailability, where only the string
		// true, in any case, means in stock. When that field is null the text and container are
		// left as the layout had them.
		if(productItem.type != null && productItem.type.equals("configurable")) {
			if (Constant.ENABLE_STOCK_DISPLAY_TEXT) {
				if(productItem != null && productItem.stockavailability != null) {
					if (productItem.stockavailability.equalsIgnoreCase("true")) {
						stockTextView.setText(R.string.in_stock);
						stockTextView.setTextColor(Color.parseColor("#47b247"));
						stockContainer.setVisibility(View.VISIBLE);
					}
					else{
						stockTextView.setText(R.string.out_of_stock);
						stockContainer.setVisibility(View.VISIBLE);
						stockTextView.setTextColor(Color.parseColor("#cc0000"));
					}
				}
			}
			else {
				stockContainer.setVisibility(View.GONE);
			}
			stockTextView.setVisibility(View.VISIBLE);
			txt_stock_title.setVisibility(View.VISIBLE);
			Log.d(TAG, "Screenslide init() if type " );

		}
		else {
			Log.d(TAG, "Screenslide init() else type " );

			// Simple products: the customise flag picks the login-only or admin-only visibility
			// rules, otherwise the stock display flag alone decides. The text then comes from qty:
			// 0 or less shows out of stock, and a positive qty shows either the number or the
			// in-stock string.
			if (Constant.ENABLE_CUSTOMISE_STOCK_CONTAINTER_VISIBILITY){
				if (Constant.ENABLE_STOCK_DISPLAY_FOR_LOGIN_USERS){
					if (Wellenix.getInstance().getPrefs().getIsLogin()) {
						stockContainer.setVisibility(View.VISIBLE);
					}
					else {
						stockContainer.setVisibility(View.GONE);
					}
				}
				else {
					// Without admin-only display the container is shown to everyone; with it, only
					// the group name Admin sees the container.
					if (!Constant.ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY) {
						stockContainer.setVisibility(View.VISIBLE);
					}
					if (Constant.ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY &&
							Wellenix.getInstance().getPrefs().getGroupName() != null
							&&
							Wellenix.getInstance().getPrefs().getGroupName().equals("Admin")){
						stockContainer.setVisibility(View.VISIBLE);
					}else if (Constant.ENABLE_STOCK_CHECK_AND_CONATINER_DISPLAY_FOR_ADMIN_ONLY){
						stockContainer.setVisibility(View.GONE);
					}
				}
			}
			else {
				if (Constant.ENABLE_STOCK_DISPLAY_TEXT) {
					stockContainer.setVisibility(View.VISIBLE);
				} else {
					stockContainer.setVisibility(View.GONE);
				}
			}
			stockTextView.setVisibility(View.VISIBLE);
			txt_stock_title.setVisibility(View.VISIBLE);

			if(productItem.qty <= 0) {
				stockTextView.setText(R.string.out_of_stock);
				stockTextView.setTextColor(Color.parseColor("#cc0000"));
			}
			else {
				if(Constant.ENABLE_STOCK_DISPLAY_QTY){
					stockTextView.setTextColor(Color.parseColor("#47b247"));
					stockTextView.setText(""+productItem.qty);

				}
				else {
					stockTextView.setText(R.string.in_stock);
					stockTextView.setTextColor(Color.parseColor("#47b247"));
				}
			}
		}

		// Gives the main image area 90% of the screen height and the thumbnail strip 10% of that;
		// on a 1920 pixel tall screen that is 1728 and 172 pixels, since integer division drops
		// the remainder.
		if (Constant.ENABLE_PRODUCT_IMAGE_DISPLAY_FIX){
			DisplayMetrics displaymetrics = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			Log.d(TAG, "Height of screen "+displaymetrics.heightPixels);
			int Height = (displaymetrics.heightPixels * 90)/100;
			Log.d(TAG, "Height on component " + Height);
			LinearLayout switcher12 = (LinearLayout) container.findViewById(R.id.switcher12);
			if (switcher12 != null)
				switcher12.setMinimumHeight(Height);

			ImageSwitcher switcher1 = (ImageSwitcher) container.findViewById(R.id.switcher1);
			if (switcher1 != null)
				switcher1.setMinimumHeight(Height);

			HorizontalListView gallery1 = (HorizontalListView) container.findViewById(R.id.gallery1);
			if (gallery1 != null)
				gallery1.setMinimumHeight(((Height * 10) / 100));
		}

		imageLoader = new ImageLoader(context);

		// The switcher's factory is set only once per fragment instance. setFactory makes the
		// ViewSwitcher create its two children through makeView, and a ViewSwitcher holds at most
		// two children, so a second call on the same switcher would fail.
		if(imageSwitcher == null ) {
			imageSwitcher = (ImageSwitcher) container.findViewById(R.id.switcher1);
			imageSwitcher.setFactory(this);

			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		}
		loader = new ImageLoader(context);


		Log.d(TAG,"INIT c imageSwitcher.getCurrentView()"+imageSwitcher.getCurrentView());

		final HorizontalListView gallery = (HorizontalListView) container.findViewById(R.id.gallery1);
		final NonScrollGridtView gallery2 = (NonScrollGridtView) container.findViewById(R.id.gallery2);

		gallery.setDividerWidth(15);
		adapter = new ImageAdapter(inflater);



		// Three gallery layouts, chosen by flags in this order: a one-page slider built from the
		// product itself, a vertical non-scrolling grid, or the default horizontal list. The
		// slider path does not call populateImage, so stored gallery images are not merged there.
		if (Constant.ENABLE_VIEW_SWITCHER_GALLERY){
			slider_gallery_container.setVisibility(View.VISIBLE);
			ArrayList <ProductItem> productDetail = new ArrayList<ProductItem>();
			productDetail.add(productItem);
			displaySlider(productDetail);

		}
		else if (Constant.ENABLE_VERTICAL_GALLERY) {
			slider_gallery_container.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
			gallery2.setVisibility(View.VISIBLE);
			try {

				gallery2.setAdapter(adapter);

				gallery2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View v, int position, long id) {
						// A tapped thumbnail is loaded into the switcher's current view, which
						// then carries the whole URL list as its tag so the zoom viewer can page
						// through every image.
						gallery.setSelection(position);

						ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
						imageView.setBackgroundColor(Color.TRANSPARENT);
						String url_new = urlDetails.get(position);
						Log.d(TAG,"INIT cout url "+url_new);
						if (url_new != null && url_new.trim().length() != 0) {
							Log.d("http", "imageView not null"+url_new);
						} else {
							Log.d("http", "imageView null"+url_new);
						}


						imageView.setTag(urlDetails);
						imageView.setOnClickListener(imageListener);

						if (urlDetails.get(position) != null) {
							try {
								loader.DisplayImage(url_new, imageView);
							} catch (Exception es) {
								es.printStackTrace();
							}

						}
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
			// Called after the adapter is attached, because populateImage notifies it after adding
			// stored images.
			populateImage();
		}
		else {
			slider_gallery_container.setVisibility(View.GONE);
			gallery2.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			try {
				gallery.setAdapter(adapter);
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View v, int position, long id) {
						gallery.setSelection(position);
						ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
						imageView.setBackgroundColor(Color.TRANSPARENT);
						String url_new = urlDetails.get(position);
						Log.d(TAG,"INIT cout url "+url_new);
						if (url_new != null && url_new.trim().length() != 0) {
							Log.d("http", "imageView not null"+url_new);
						} else {
							Log.d("http", "imageView null"+url_new);
						}


						imageView.setTag(urlDetails);
						imageView.setOnClickListener(imageListener);

						if (urlDetails.get(position) != null) {
							loader.DisplayImage(url_new, imageView);
						}
					}
				});


			} catch (Exception e) {
				e.printStackTrace();
			}
			populateImage();
		}

		// First table draw with no distributor selected; picking a distributor later redraws with
		// that name.
		populateData(null);
		try {
			Log.d(TAG,"populateData refresh from init productItem.ins_time "+productItem.ins_time);
			if(productItem.ins_time != null)
				Long.parseLong(productItem.ins_time);
			Log.d(TAG,"populateData  dur");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Base type chip: each tap flips the static base_selected between 0 and 1 and swaps the
		// select and deselect backgrounds; onOrderScreen2 reads the flag when pricing.
		final TextView basetype = (TextView) container.findViewById(R.id.textchrome);

		basetype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (base_selected == 0) {
					basetype.setBackgroundResource(R.drawable.select);
					base_selected = 1;
				} else if (base_selected == 1) {
					basetype.setBackgroundResource(R.drawable.deselect);
					base_selected = 0;
				}
			}
		});

		// Quantity chips text1 to text5 use their own label text as the quantity, so each label
		// must be a whole number for Integer.parseInt on the ordering path.
		final TextView text1 = (TextView) container.findViewById(R.id.text1);

		text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final String quantity = text1.getText().toString();
				checkOrderLogin(quantity,text1);
			}
		});

		final TextView texthigh = (TextView) container.findViewById(R.id.text2);

		texthigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String quantity = texthigh.getText().toString();
				checkOrderLogin(quantity,texthigh);

			}
		});
		final TextView textmin = (TextView) container.findViewById(R.id.text3);

		textmin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String quantity = textmin.getText().toString();
				checkOrderLogin(quantity,textmin);

			}
		});
		final TextView textmid = (TextView) container.findViewById(R.id.text4);

		textmid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String quantity = textmid.getText().toString();
				checkOrderLogin(quantity,textmid);

			}
		});
		final TextView textlow = (TextView) container.findViewById(R.id.text5);

		textlow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String quantity = textlow.getText().toString();
				checkOrderLogin(quantity,textlow);

			}
		});

		// The custom quantity chip asks for a number in a dialog. When ordering needs login and
		// the user is logged out, LoginActivity is started for a result with request code 100
		// instead.
		final TextView	text6 = (TextView) container.findViewById(R.id.text6);

		text6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Constant.ENABLE_LOGIN_FOR_ORDER){
					if (Wellenix.getInstance().getPrefs().getIsLogin()) {
						addMoreItems(text6);
					}
					else {
						Intent secondIntent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(secondIntent, 100);
					}

				}
				else{
					addMoreItems(text6);
				}

			}
		});
	}
	
	/**
	 * Builds the slider: a view switcher wrapped in a vertical LinearLayout, whose jazzy pager
	 * gets an accordion transition and a slider adapter over this one product, then the wrapper is
	 * added to the gallery container. setupJazziness finds the pager and indicator inside the
	 * wrapper, so the inflated layout has to contain both.
	 */
	private void displaySlider(ArrayList<ProductItem> result) {
		SliderAdapter adapter = new SliderAdapter(result, false);
		ViewSwitcher viewSwitcher = (ViewSwitcher) context.getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 20, 0, 20);
		LinearLayout viewPagerContainer = new LinearLayout(context);
		viewPagerContainer.setOrientation(LinearLayout.VERTICAL);
		viewPagerContainer.addView(viewSwitcher);
		setupJazziness(JazzyViewPager.TransitionEffect.Accordion, adapter, viewPagerContainer);

		slider_gallery_container.addView(viewPagerContainer);
	}
	
	/**
	 * Prepares the embedded YouTube player. The id is the text after the first "=", so a URL
	 * ending in watch?v=abc123 gives abc123, and a URL without "=" is used whole because indexOf
	 * returns -1. The player fragment is looked up in the activity's fragment manager, and the
	 * inflated layout is returned for the caller to add.
	 */
	private ViewGroup displayYouTubeVideo( String videoUrl) {
        // Initializing video player with developer key
        ViewGroup frameLayout = null;
        
        try {
        	 frameLayout = (ViewGroup) context.getLayoutInflater().inflate(R.layout.youtube_player_layout, null, false);
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
		YouTubePlayerSupportFragment playerFragment = null;
		try {
			playerFragment = (YouTubePlayerSupportFragment) context.getSupportFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
		}catch(Exception e) {
			e.printStackTrace();
		}
			
		try {
			   VIDEO_ID = videoUrl.substring(videoUrl.indexOf("=")+1);
			   VIDEO_ID = VIDEO_ID.trim();
		}catch(Exception e) {
			e.printStackTrace();
		} 
	
        playerFragment.initialize(Constant.GLOBAL_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                if (null == player) return;
                
                // Start buffering 
                if (!wasRestored) {
                    // A restored player keeps its state; only a fresh one cues the video, which
                    // loads it without starting playback.
                    player.cueVideo(VIDEO_ID);
                }
            }
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
            	Toast failuretoast = Toast.makeText(context, "Failed to initialize.", Toast.LENGTH_LONG);
            	failuretoast.show();
            }
        });
        
        
		return frameLayout;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "populateData onActivityCreated  ");
	}

	/**
	 * Asks for a quantity in a number-only dialog and orders it: configurable products go through
	 * createOrderAttributes with the picked options, others straight to onOrderScreen2 with no
	 * options.
	 */
	private void addMoreItems(TextView textView) {
		// The chip is kept in a field so the dialog's positive button can pass it to
		// createOrderAttributes.
		this.tmpText6 = textView; 
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("Quantity");
		alert.setMessage("Enter Quantity");
		final EditText inputNetRate = new EditText(context);
		inputNetRate.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputNetRate.setFocusableInTouchMode(true);
		inputNetRate.requestFocus();

		InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard for the quantity field while the dialog is built.
		mgr.showSoftInput(inputNetRate, InputMethodManager.SHOW_FORCED);
		alert.setView(inputNetRate);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				String quantity = inputNetRate.getText().toString().trim();
				// An empty entry places no order, for either product type.
				if (quantity.length() == 0)
					return;
				// One timestamp per order action; onOrderScreen2 stores it as the row's time.
				long tempOrderId = System.currentTimeMillis();
				if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {	

					createOrderAttributes(quantity, tmpText6);
				} else {
					// Integer.parseInt throws on a non-numeric entry. The number-only input type
					// limits what can be typed.
					onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
				}
			}
		});
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Orders the quantity shown on a chip. When ordering needs login and the user is logged out,
	 * LoginActivity is started for a result instead. Otherwise configurable products go through
	 * option selection and others straight to onOrderScreen2 with a fresh timestamp.
	 */
	private void checkOrderLogin(String quantity,TextView textView) {
		long tempOrderId = System.currentTimeMillis();

		if(Constant.ENABLE_LOGIN_FOR_ORDER) {
        	if(Wellenix.getInstance().getPrefs().getIsLogin()) {
				if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {

					createOrderAttributes(quantity,textView);
				} else {
					onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
				}
			}else {
	        	Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
	        	intentLogin.putExtra("fromHome", false);
	        	startActivityForResult(intentLogin, 100);	
        	}
		} else {
			if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {

				createOrderAttributes(quantity,textView);
			} else {
				onOrderScreen2(Integer.parseInt(quantity),null,null,tempOrderId,true);
			}
		}
	}

	/**
	 * Turns the picked option chips into order lines. The picks in hashtable are grouped by
	 * attribute label; if some attribute has no pick, a toast names the missing ones, for example
	 * Select Size & Colour. When every attribute has a pick, or default ordering is on, one line
	 * is written per combination of the first two attributes' values, all with the same time. The
	 * picks are then cleared and populateData redraws the table.
	 */
	private void createOrderAttributes(String quantity,TextView textView) {
		String qtyy = quantity;
		if (hashtable == null || hashtable.contains(quantity)) {
			hashtable.remove(quantity);
			textView.setBackgroundResource(R.drawable.deselect);
			Toast toast = Toast.makeText(context, "Remove from  Cart", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// With MOQ ordering on, the chip quantity counts packs of the MOQ: "2" with an MOQ of
			// 6 orders 12. A product MOQ of 0 gives 0, which keeps the typed quantity.
			if(Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY) {
				int quant = Integer.parseInt(quantity) * productItem.moq;
				if(quant > 0)
					qtyy = String.valueOf(quant);
			}
			
			Boolean base = false;
			Boolean allselect = false;
			textView.setBackgroundResource(R.drawable.select);
			// singleEntry maps each attribute label to the list of value labels picked for it.
			HashMap<String, ArrayList<String>> singleEntry = new HashMap<String, ArrayList<String>>();
			ArrayList<String> descriptionStringTemp = new ArrayList<String>();
			long tempOrderId = System.currentTimeMillis();
			Log.d(TAG, "createOrderAttributes hashtable " + hashtable);
			Log.d(TAG, "createOrderAttributes attrcodelabel " + attrcodelabel);
			// group the selected option codes by their attribute label
			if (hashtable != null && hashtable.size() > 0) {
				for (Map.Entry<String, String> entry : hashtable.entrySet()) {
					if (singleEntry.containsKey(entry.getValue())) {
						ArrayList<String> propAry = singleEntry.get(entry.getValue());
						propAry.add(entry.getKey().toString());
					} else {
						ArrayList<String> propAry = new ArrayList<String>();
						propAry.add(entry.getKey().toString());
						singleEntry.put(entry.getValue().toString(), propAry);
					}
				}
			}

			Log.d(TAG, "createOrderAttributes newSingle " + singleEntry);
			// Labels without a pick are joined with " & " in attribute order to name what is
			// missing.
			if (singleEntry.size() < attrcodelabel.size()) {
				int count = 1;
				String labels = "";
				for (int i = 0; i < attrcodelabel.size(); i++) {
					if (!singleEntry.containsKey(attrcodelabel.get(i))) {
						if (count == 1) {
							labels = attrcodelabel.get(i);
						} else {
							labels = labels + " & " + attrcodelabel.get(i);
						}
						count++;
					}
				}
				if(!Constant.ENABLE_ORDER_DEFAULT_PRODUCT) {
					Toast toast = Toast.makeText(getActivity(), "Select " + labels, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} if(Constant.ENABLE_ORDER_DEFAULT_PRODUCT || singleEntry != null && singleEntry.size() > 0 && singleEntry.size() == attrcodelabel.size()) {
				// Worked example: picks {XL: Size, L: Size, Red: Colour} with labels [Size,
				// Colour] give Size [XL, L] and Colour [Red], so onOrderScreen2 runs for XL with
				// Red and for L with Red. Hashtable iteration order is unspecified, so XL and L
				// may come in either order.
				ArrayList<String> propAry = singleEntry.get(attrcodelabel.get(0));
				if (propAry != null && propAry.size() > 0) {
					for (int i = 0; i < propAry.size(); i++) {
						if(attrcodelabel.size() > 1) {
							try {
								ArrayList<String> propAry1 = singleEntry.get(attrcodelabel.get(1));
								for(int j=0;j<propAry1.size();j++) {
									onOrderScreen2(Integer.parseInt(qtyy), propAry.get(i), propAry1.get(j), tempOrderId, false);
								}
							} catch (Exception e) {
								// If the second attribute has no pick list, or a quantity fails to
								// parse, the chip is reset and the method returns before the picks
								// are cleared.
								e.printStackTrace();
								textView.setBackgroundResource(R.drawable.deselect);
								return;
							}
						} else {
							onOrderScreen2(Integer.parseInt(qtyy), propAry.get(i), null, tempOrderId, true);
			
						}
					}
					
					// The base-type choice applies to one order action only, so it is reset and
					// its chip redrawn as deselected.
					base_selected = 0;
					if (base_selected == 0) {
						TextView baseTextview = (TextView) rootView.findViewById(R.id.textchrome);
						baseTextview.setBackgroundResource(R.drawable.deselect);
					}
				} else {
					// The first attribute has no pick here, which is possible only under default
					// ordering, so the product is ordered without options.
					onOrderScreen2(Integer.parseInt(qtyy),null,null,tempOrderId,true);
					base_selected = 0;
					if (base_selected == 0) {
						TextView baseTextview = (TextView) rootView.findViewById(R.id.textchrome);
						baseTextview.setBackgroundResource(R.drawable.deselect);
					}
				}
			}

			// Clearing the picks and redrawing rebuilds every option chip unselected.
			hashtable = new Hashtable<String, String>();
			textView.setBackgroundResource(R.drawable.deselect);
			populateData(null);
		}
	}
	
	/**
	 * Sets up the distributor autocomplete. It is visible only to logged-in admins when the
	 * distributor flow is on, and choosing a name redraws the option table with that distributor's
	 * column.
	 */
	private void getDistributorInit(ViewGroup rootView,LayoutInflater inflater) {
		distLayout = (LinearLayout) rootView.findViewById(R.id.dist_layout);
		
		if(Constant.ENABLE_STOCK_DIST_FLOW && (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null &&
				Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin"))) {
			distLayout.setVisibility(View.VISIBLE);
		} else {
			distLayout.setVisibility(View.GONE);
		}
		
		distFlowArray = new ArrayList<String>();

		selectDist = (AutoCompleteTextView)rootView.findViewById(R.id.select_dist);
		Log.d("Generate", "onItemClick Auto adapter set " + language+"-"+adapterDist+"-"+selectDist+"-"+distFlowArray);
		adapterDist = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, distFlowArray);	
		Log.d("DataInputActivity", "inside focus adapterDist& distList " + adapterDist+distList);
		// Suggestions start after one typed character; focus and touch also open the full list.
		selectDist.setThreshold(1);
		selectDist.setAdapter(adapterDist);
		selectDist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position , long id) {
				String distName = selectDist.getText().toString().trim();
				Log.d("Generate", "onItemClick Auto getString dist "+distName+"-"+parent+"-"+view+"-"+position+"-"+id);
				populateData(distName);
			} 
		});
		selectDist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (isFocused) {
					Log.d("DataInputActivity", "inside focus selectDist " + selectDist);
					if (selectDist != null) {
						selectDist.showDropDown();
					}
				}
			}
		});
		selectDist.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				Log.d("DataInputActivity", "inside onTouch selectDist " + selectDist);
				if (selectDist != null) {
					selectDist.showDropDown();
				}
				// Returning false lets the text view handle the touch normally after the drop-down
				// opens.
				return false;
			}
		});
	}

	/**
	 * Only confirms with a toast; nothing is sent from this method.
	 */
	public void productWiseEnquiry(View view) {
		Toast.makeText(getActivity(), "Your Enquiry has been sent", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Merges stored gallery images into urlDetails, shows the first image and decides whether to
	 * fetch. A fetch is needed when nothing is stored, or when any stored URL has no cached file
	 * according to imageLoader.getUri. It then goes through REST when enabled; otherwise through a
	 * fresh SOAP login first if the session is older than Constant.SESSION_EXPIRY, else the SOAP
	 * image task directly. Without a connection only a toast is shown.
	 */
	public void populateImage(){
		boolean cursorImages = false;
		String productImage = null;
		Cursor cursor = context.getContentResolver().query(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
				PriceItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId},
				null);
		if(cursor != null && cursor.getCount() > 0)
			cursorImages = true;
		Log.d("onCreate", "asynctask RetrieveImageTask cout cursorImages  " + cursorImages
		+ urlDetails);
		String taskCall[] = null;
		boolean imageAvailable;
		// Nothing stored and no thumbnail: there is nothing to show, so the fetch flag is set.
		if (!cursorImages && urlDetails.size() <= 0){
			imageAvailable = false;
		} else {
			view1.setDisplayedChild(1);
			
			Log.d(TAG,"xxx cursorImages cursorImages "+cursorImages);
			imageAvailable = cursorImages;
			if(urlDetails.size() > 0 && urlDetails.get(0) != null) {
				// The thumbnail's file name, slash included: a URL ending in /media/a.jpg gives
				// /a.jpg. Stored images whose name matches are skipped, so the thumbnail is not
				// listed twice under different paths.
				productImage = urlDetails.get(0).substring(urlDetails.get(0).lastIndexOf("/")); 
			}
			while (cursor.moveToNext()) {
				if(!cursorImages) 
					break;
				PriceItem item = new PriceItem();
				item.setUrl(cursor.getString(cursor.getColumnIndex(PriceItem.KEY_IMG)));
				// skip the image already shown first and any duplicates
				if(productImage != null && item.getUrl() != null) {
					if(!productImage.equals(item.getUrl().substring(item.getUrl().lastIndexOf("/"))) && urlDetails.contains(item.getUrl()) == false)
						urlDetails.add(item.getUrl());
				}
				else {
					if(urlDetails.contains(item.getUrl()) == false) urlDetails.add(item.getUrl());
				}
				
				Log.d("onCreate", "asynctask RetrieveImageTask uri " + imageLoader.getUri(item.getUrl()));
				// One uncached image is enough to request a fresh image fetch.
				if(imageLoader.getUri(item.getUrl()) == null)
				{
					Log.d(TAG,"xxx setting inner false ");
					imageAvailable = false;
				}
			}
			// The adapter is notified after the list has grown so the gallery shows the added
			// thumbnails.
			adapter.notifyDataSetChanged();

			if (urlDetails.size() > 0) {
				ImageView imgView = (ImageView) imageSwitcher.getCurrentView();
				imgView.setBackgroundColor(Color.TRANSPARENT);

				String imageUri = urlDetails.get(0);
				imgView.setTag(urlDetails);
				imgView.setOnClickListener(imageListener);
				if (urlDetails.get(0) != null) {
					loader.DisplayImage(imageUri, imgView);
				}
			}
		}
		if (cursor != null) cursor.close();
		Log.d(TAG,"xxx imageAvailable "+imageAvailable);
		if (!imageAvailable){
			// The task array doubles as the instruction for RetrieveLoginTask, which starts the
			// image task after login when it receives exactly one entry, image.
			taskCall = new String[1];
			taskCall[0] = "image";
			isImage = false;
			isPrice = true;
		}
		
		long startDate = Wellenix.getInstance().getLastLogin();
		if (taskCall != null && taskCall.length > 0) {
			if (!Wellenix.getInstance().isInternetAvailable()) {
				Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			} else {
				if ((Constant.ENABLE_REST_API)) {
					RetrieveImageREST imageREST = new RetrieveImageREST();
					imageREST.execute(new String[0]);
				} else {
					long diffDate = Wellenix.getInstance().compareTime(startDate, System.currentTimeMillis());
					if (diffDate > Constant.SESSION_EXPIRY) {
						loginTask = new RetrieveLoginTask();
						loginTask.execute(taskCall);
					} else {
						sessionId = Wellenix.getInstance().getSessionId();
						if (taskCall.length == 1 && taskCall[0].equalsIgnoreCase("image")) {
							task = new RetrieveImageTask();
							task.execute(taskCall);
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the contact and attribute rows from the product's stored info JSON, taken from the
	 * last matching product row, or from the related products table when the product is not stored
	 * there. Each key becomes a row: link, telephone, website and email keys get an icon row, an
	 * address key fills the address text, and any other key a label and value row. Values that are
	 * null or the text null are skipped, and sections left empty are hidden.
	 */
	public void populateProductInfo(){
		LinearLayout product_info_container = (LinearLayout) rootView.findViewById(R.id.product_info_container);
		product_info_container.setVisibility(View.VISIBLE);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout address_container = (RelativeLayout) rootView.findViewById(R.id.address_container);
		LinearLayout address_info = (LinearLayout) rootView.findViewById(R.id.address_info);
		TextView txtAddress = (TextView) rootView.findViewById(R.id.txtAddress);
		LinearLayout table_link_attrs = (LinearLayout) rootView.findViewById(R.id.table_link_attrs);
		// Existing rows are removed first so repeated calls do not stack duplicate rows.
		table_link_attrs.removeAllViews();
		LinearLayout table_normal_attrs = (LinearLayout) rootView.findViewById(R.id.table_normal_attrs);
		table_normal_attrs.removeAllViews();

		Cursor cursor = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId}, null);
		String jsonResponse = null;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				jsonResponse = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_INFO));
			}
		}else{
			// Not among the products; look it up among the related products
			Cursor cursor1 = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?", new String[]{productItem.productId}, null);
			if(cursor1!=null && cursor1.getCount()>0){
				while(cursor1.moveToNext()){
					jsonResponse = cursor1.getString(cursor1.getColumnIndex(ProductItem.KEY_PRODUCT_INFO));
				}
			}
		}

		if(jsonResponse!=null){
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonResponse);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(TAG, "GetJSONResponse onPostExecute e1 : "+e);
			}
	        if(jsonObject!=null){
	        	Iterator<?> keys = jsonObject.keys();
				while( keys.hasNext() ){
					String key = (String)keys.next();
					String value = null;
					try {
						value = jsonObject.get(key).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					String labelName = null;
					// The label drops everything up to the first underscore and capitalises the
					// rest; remaining underscores become spaces later. Example: spec_pack_size
					// gives Pack_size, shown as Pack size.
					if(key.contains("_")){
						labelName = key.substring(key.indexOf("_")+1, key.length());
					}else{
						labelName = key;
					}
					labelName = labelName.substring(0,1).toUpperCase() + labelName.substring(1);
					
					// The prefix decides the row kind; the icon is then chosen by a substring
					// anywhere in the key, checked in this order, so a key containing both
					// facebook and email gets the facebook icon.
					if(key.startsWith("link")||key.startsWith("telephone")||key.startsWith("website")||key.startsWith("email")){
						final View view2 = inflater.inflate(R.layout.link_attrs_layout, null);
						ImageView img = (ImageView) view2.findViewById(R.id.img);
						TextView txtLink = (TextView) view2.findViewById(R.id.txtLink);

						if(key.contains("facebook")){
							img.setImageResource(R.drawable.facebook);
						}else if(key.contains("linkedin")){
							img.setImageResource(R.drawable.linkedin);
						}else if(key.contains("twitter")){
							img.setImageResource(R.drawable.twitter);
						}else if(key.contains("google")){
							img.setImageResource(R.drawable.googleplus);
						}else if(key.contains("instagram")){
							img.setImageResource(R.drawable.instagram);
						}else if(key.contains("youtube")){
							img.setImageResource(R.drawable.youtube);
						}else if(key.contains("telephone")){
							img.setImageResource(R.drawable.call);
						}else if(key.contains("website")){
							img.setImageResource(R.drawable.website);
						}else if(key.contains("email")){
							img.setImageResource(R.drawable.emailicon);
						}

						final String link = value;
						txtLink.setText(link);
						// The value is kept as the row's tag, and the click handlers read it back
						// from there.
						view2.setTag(link);
						// Only link, email and telephone keys get click handlers; website rows
						// show icon and text only.
						if(key.startsWith("link")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String url = null;
									try{
										url = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									Intent i = new Intent(context, WebViewActivity.class);
									i.putExtra("url", url);
									startActivity(i);
								}
							});
						}else if(key.startsWith("email")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String email = null;
									try{
										email = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									try {
		                                // The email handler passes the address to ACTION_SEND
		                                // inside a chooser; a failure to start it is ignored.
		                                Intent Email = new Intent(Intent.ACTION_SEND);
		                                Email.setType("text/html");
		                                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		                                startActivity(Intent.createChooser(Email, "Send Email"));
		                            } catch (Exception e){
		                            }
								}
							});
						}else if(key.startsWith("telephone")){
							view2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									String number = null;
									try{
										number = v.getTag().toString();
									}catch(Exception e){
										e.printStackTrace();
									}
									// Telephone values go through the same confirmation dialog as
									// the call button.
									if(number!=null && !number.equalsIgnoreCase("null")){
										callAlert(number);
									}
								}
							});
						}
						if(value!=null && !value.equalsIgnoreCase("null")){
							table_link_attrs.addView(view2);
						}
					}else if(key.startsWith("address")){
						// An address value fills the address text; a missing value hides the whole
						// address block.
						if(value!=null && !value.equalsIgnoreCase("null")){
							txtAddress.setText(value);
						}else{
							address_container.setVisibility(View.GONE);
						}
					}else{
						final View view2 = inflater.inflate(R.layout.normal_attrs_layout, null);
						TextView txtKey = (TextView) view2.findViewById(R.id.txtKey);
						TextView txtValue = (TextView) view2.findViewById(R.id.txtValue);

						if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
							txtKey.setTypeface(this.MONTSERRAT_REGULAR);
							txtValue.setTypeface(this.MONTSERRAT_LIGHT);
						}

						if(labelName.contains("_")){
							labelName = labelName.replaceAll("_", " ");
						}
						txtKey.setText(labelName);
						txtValue.setText(value);
						if(value!=null && !value.equalsIgnoreCase("null")){
							table_normal_attrs.addView(view2);
						}
					}
				}
	        }else{
	        	product_info_container.setVisibility(View.GONE);
	        }
		}else{
			product_info_container.setVisibility(View.GONE);
		}
		// Sections that received no rows are hidden.
		if(table_link_attrs.getChildCount()==0){
			table_link_attrs.setVisibility(View.GONE);
		}
		if(table_normal_attrs.getChildCount()==0){
			table_normal_attrs.setVisibility(View.GONE);
		}
	}

    /**
     * Redraws the option and specification tables from the stored rows and decides whether to
     * fetch fresh data. It queries this product's associated options (configurable only, starting
     * RetrieveAssosciatedSku when none are stored) and extra attributes, then measures the age of
     * the cached product rows. Current stored data is drawn as option columns, a spec table and
     * link buttons, and productItem.checklist is rebuilt. When attributes are missing or outdated
     * and the page is still marked launched, RetrieveProductInfo starts. distName picks the
     * distributor column shown to admins.
     */
    @SuppressLint("ResourceAsColor")
    public void populateData(final String distName) {
        selectedItems = new Hashtable<String, PriceItem>();
        Log.d(TAG, "populateData refresh this.launched " + launched);
        Log.d(TAG, "populateData infoTask productItem id  " + productItem.productId);
        Log.d(TAG, "populateData infoTask productItem id this  " + productItem.productId);
        if (productItem.type != null && productItem.type.equalsIgnoreCase("configurable")) {
            // Stored options are read only when refresh-always is off or this page has already
            // started its fetch.
            if ((!Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS ) || (!launched) ) {
                try {
                    Log.d(TAG, "populateData cinfo-----");
                    // The previous cursor is closed before the field is replaced, since cinfo
                    // stays open between calls.
                    if (cinfo != null) {
                        cinfo.close();
                        cinfo = null;
                    }

                          cinfo = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_CONFIG_PROD_ID + "=?", new String[]{productItem.productId}, AssociatedItem.KEY_ATTRIBUTE_ID + " DESC");
                    Log.d(TAG, "populateData cinfo " + cinfo);
                    int bulkychechCount = cinfo.getCount();
                    Log.d(TAG, "populateData cinfo bulkychechCount getcount of " + productItem.productId + " " + bulkychechCount);

                    // No stored options: RetrieveAssosciatedSku builds them from the product row
                    // and calls populateData again when it finishes and the page is visible.
                    if (bulkychechCount == 0) {
                        Log.d(TAG, "ListActivity bulkyAssosku  ");
                        new RetrieveAssosciatedSku(productItem.productId).execute();
                    }
                } catch (Exception e) {
                    // A failed query, such as a null cursor reaching getCount, is only logged;
                    // cinfo may then be null and the option tables are skipped.
                    Log.d(TAG, "populateData Exception----" + e.getMessage());
                }
            }
        }
        Cursor attrInfo = null;
        try {
            Log.d(TAG, "populatedata infoTask db this.launched " + launched);
            if ((!Constant.ENABLE_PRODUCTINFO_REFRESH_ALWAYS ) || (!launched) ) {
                attrInfo = context.getContentResolver().query(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, AttrItem.KEY_PRODUCT_ID + "=?", new String[]{productItem.productId}, null);
            }
        } catch (Exception e) {
            // A failed attribute query counts as no attributes, which makes the remote fetch
            // eligible below.
            attrInfo = null;
        }
        Log.d(TAG, "populatedata infoTask db attrinfo " + attrInfo);
        if (attrInfo != null) {
            Log.d(TAG, "populatedata infoTask db attrinfo.getCount() " + attrInfo.getCount());
        }
        selectedProductItem = productItem;

            Log.d(TAG, "selectedProductItem name " + selectedProductItem.name);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Usable width with 20 pixels taken off; the tables size cells as fractions of it, such as
        // width / 8 for value and stock cells. On a 1080 pixel screen that gives 1060 and cells at
        // least 132 wide.
        int width = displaymetrics.widthPixels - 20;
        Cursor cursorStatus = null;
        long restrictExpiry;
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.spec_container);
        ll.setVisibility(LinearLayout.VISIBLE);
        tableview = (LinearLayout) rootView.findViewById(R.id.table);
        LinearLayout tableDescription = (LinearLayout) rootView.findViewById(R.id.tableitems);
        tableDescription.removeAllViews();
        // The outdated flag is recomputed on every call.
        isjustproductexpire = false;

            Uri resturi = Constant.PRODUCT_CONTENT_URI;
            // Age is measured on the product rows of the same category when the product has one,
            // otherwise on its own rows.
            if (productItem.catId != null) {
            try {
                cursorStatus = context.getContentResolver().query(resturi, new String[]{ProductItem.KEY_ID, ProductItem.KEY_TIME}, ProductItem.KEY_CATID + "=?", new String[]{productItem.catId}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (productItem.productId != null) {
            cursorStatus = context.getContentResolver().query(resturi, new String[]{ProductItem.KEY_ID, ProductItem.KEY_TIME}, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{productItem.productId}, null);
        }
        // restrictExpiry is now minus the stored time, in milliseconds, and the last row with a
        // time wins. Example: a row stored at 1,000,000 and read at 1,600,000 gives 600,000.
        // Without rows it stays -1, which never exceeds a non-negative expiry.
        if (cursorStatus != null && cursorStatus.getCount() > 0) {
            restrictExpiry = -1;
            while (cursorStatus.moveToNext()) {
                String checkTime = cursorStatus.getString(cursorStatus
                        .getColumnIndex(ProductItem.KEY_TIME));
                long timecur = System.currentTimeMillis();
                if (checkTime != null) {
                    restrictExpiry = timecur - Long.parseLong(cursorStatus.getString(cursorStatus
                            .getColumnIndex(ProductItem.KEY_TIME)));
                }
            }
        } else {
            restrictExpiry = -1;
        }
        Log.d(TAG, "populate duration" + restrictExpiry);
        if (cursorStatus != null) {
            cursorStatus.close();
        }



        // After a fetch has finished the age check is skipped, so the rows it just wrote are drawn
        // instead of triggering another fetch.
        if (!justDownload) {

                if (restrictExpiry > Constant.PRO_INFO_EXPIRY) {
                    Log.d(TAG, "populate duration inside");
                    isjustproductexpire = true;

                }

        }
        Log.d(TAG, "populateData infoTask isjustproductexpire  " + isjustproductexpire);
        // Stored data is drawn only when there is something to draw and it is not outdated;
        // otherwise the table keeps its cleared state and only the fetch decision below runs.
        if (((cinfo != null && cinfo.getCount() > 0) || (attrInfo != null && attrInfo.getCount() > 0)) && !isjustproductexpire) {
            Log.d(TAG, "populatedata inside cinfo bulkychechCount " + cinfo + " " + productItem.name);
          // selectedOptions collects the option values per attribute and selectedChecklist1 the
          // attribute lines; together they become productItem.checklist.
          StringBuffer selectedOptions = new StringBuffer();
          StringBuffer selectedChecklist1 = new StringBuffer();
            // One entry per attribute id. optionList keeps the first row seen for each id, in
            // cursor order, so it decides the order of attribute rows; attrList ends up holding
            // the last row per id.
            Hashtable<String, AssociatedItem> attrList = new Hashtable<String, AssociatedItem>();
            ArrayList<AssociatedItem> optionList = new ArrayList<AssociatedItem>();
            if ((cinfo != null && cinfo.getCount() > 0)) {
                Log.d(TAG, "populatedata cinfo bulkychechCount bulkyc>0  count " + cinfo.getCount() + " " + productItem.name);
                while (cinfo.moveToNext()) {
                    AssociatedItem tempitem = new AssociatedItem();
                    String attrid = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                    Log.d(TAG, "populatedata inside attrid " + attrid);
                    tempitem.setAttr_id(attrid);
                    String attrcodeLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                    Log.d(TAG, "populatedata inside attrcodeLabel " + attrcodeLabel);
                    tempitem.setAttr_code_label(attrcodeLabel);
                    String priceText = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_PRICE));
                    tempitem.setPrice(priceText);
                    Log.d(TAG, "populatedata inside price " + priceText);
                    String stockValue = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_STOCK1));
                    tempitem.setStock1(stockValue);
                    Log.d(TAG, "populatedata inside stock1 " + stockValue);
                    String stock2Value = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_STOCK2));
                    tempitem.setStock2(stock2Value);
                    Log.d(TAG, "populatedata inside stock2 " + stock2Value);
                    String dist1Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST1));
                    tempitem.setAttr_dist1(dist1Name);
                    Log.d(TAG, "populatedata inside dist1 " + dist1Name);
                    String dist2Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST2));
                    tempitem.setAttr_dist2(dist2Name);
                    Log.d(TAG, "populatedata inside dist2 " + dist2Name);
                    String dist3Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST3));
                    tempitem.setAttr_dist3(dist3Name);
                    Log.d(TAG, "populatedata inside dist3 " + dist3Name);
                    String dist4Name = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_DIST4));
                    tempitem.setAttr_dist4(dist4Name);
                    Log.d(TAG, "populatedata inside dist4 " + dist4Name);
                    String imageLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                    Log.d(TAG, "populatedata inside assoscImage " + imageLabel);
                    tempitem.setImage(imageLabel);
                    String associatedProductId = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                    tempitem.setAssociatedProductid(associatedProductId);
                    Log.d(TAG, "populatedata inside configId  " + associatedProductId);
                    String stockvalueLabel = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_QTY));
                    tempitem.setStock2(stockvalueLabel);
                    Log.d(TAG, "populatedata inside stock3 " + stockvalueLabel);

                    if (attrid != null) {
                        if (!attrList.containsKey(attrid)) {
                            optionList.add(tempitem);
                        }
                        attrList.put(attrid, tempitem);
                    }

                }
                Log.d(TAG, "populatedata optionList.size() " + optionList.size());
                for (int i = 0; i < optionList.size(); i++) {
                    AssociatedItem option = optionList.get(i);
                    Log.d(TAG, "populatedata optionList attrid " + option.getAttr_id());
                }
                Log.d(TAG, "populatedata inside attrList size == " + attrList.size());
                Log.d(TAG, "populatedata inside optionList size == " + optionList.size());
                // Two table layouts. The switched layout can add distributor columns for admins;
                // the other records attribute labels for createOrderAttributes and, in direct
                // order mode, draws tappable option chips.
                if (Constant.ENABLE_SWITCH_ASSOSC_ATTRS_COLOUMNS) {
                    if (optionList != null && optionList.size() > 0) {

                        // These column holders live across the attribute loop. stock1, stock2 and
                        // the distributor column are reassigned for each attribute, so the ones
                        // added after the loop belong to the last attribute; the price column is
                        // created once, for the first attribute with a price.
                        LinearLayout stock1 = null;
                        FlowLayout stock1Flow = null;
                        LinearLayout stock2 = null;
                        FlowLayout stock2Flow = null;
                        LinearLayout priceRow = null;
                        FlowLayout pricerowFlow = null;
                        LinearLayout distRow = null;
                        FlowLayout distRowFlow = null;
                        Log.d(TAG, "Screen after parsing ");

                        for (int j = 0; j < optionList.size(); j++) {
                            AssociatedItem itemlist = optionList.get(j);
                            Log.d(TAG, "attrs attrid " + itemlist.getAttr_id());
                            // Re-queries the rows for one attribute. The resulting cursor is
                            // closed once the attribute's rows are drawn.
                            Cursor attrs = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                    AssociatedItem.KEY_CONFIG_PROD_ID + "=? and " + AssociatedItem.KEY_ATTRIBUTE_ID + "=?",
                                    new String[]{productItem.productId, itemlist.getAttr_id()},
                                    AssociatedItem.KEY_ATTRIBUTE_ID + " DESC");
                            // Tracks value labels already drawn for this attribute so duplicates
                            // can be skipped.
                            Hashtable<String, String> deplicateChkhash = new Hashtable<String, String>();
                            Log.d(TAG, "attrs data " + attrs);
                            if (attrs != null && attrs.getCount() > 0) {
                                Log.d(TAG, "attrs data count " + attrs.getCount());
                                LinearLayout row = null;
                                FlowLayout rowFlow = null;
                                LinearLayout rowStock = null;
                                FlowLayout rowStockFlow = null;
                                LinearLayout stock3 = null;
                                FlowLayout stock3Flow = null;

                                // Vertical mode stacks cells in a LinearLayout; otherwise a
                                // FlowLayout wraps them across the width.
                                if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                    row = new LinearLayout(context, null,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    row.setOrientation(LinearLayout.VERTICAL);
                                    row.setPadding(0, 0, 0, 0);
                                } else {
                                    rowFlow = new FlowLayout(context);
                                }
                                if (Constant.ENABLE_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        rowStock = new LinearLayout(context);
                                        rowStock.setOrientation(LinearLayout.VERTICAL);
                                        rowStock.setPadding(10, 0, 10, 0);
                                    } else {
                                        rowStockFlow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_STOCK_DIST_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        distRow = new LinearLayout(context);
                                        distRow.setOrientation(LinearLayout.VERTICAL);
                                        distRow.setPadding(10, 0, 10, 0);
                                    } else {
                                        distRowFlow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock1 = new LinearLayout(context);
                                        stock1.setOrientation(LinearLayout.VERTICAL);
                                        stock1.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock1Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock2 = new LinearLayout(context);
                                        stock2.setOrientation(LinearLayout.VERTICAL);
                                        stock2.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock2Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_STATUS_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock3 = new LinearLayout(context);
                                        stock3.setOrientation(LinearLayout.VERTICAL);
                                        stock3.setPadding(10, 0, 10, 0);
                                    } else {
                                        stock3Flow = new FlowLayout(context);
                                    }
                                }


                                Log.d(TAG, "attrs row " + row);
                                Log.d(TAG, "attrs stock " + rowStock);
                                Log.d(TAG, "attrs stock1 " + stock1);
                                Log.d(TAG, "attrs stock2 " + stock2);
                                Log.d(TAG, "attrs stock3 " + stock3);
                                String attrcodeLabel = itemlist.getAttr_code_label();
                                Log.d(TAG, "attrs attrcodeLabel " + attrcodeLabel);
                                Log.d(TAG, "attrs attrID  " + itemlist.getAttr_id());
                                // Attribute name heading for the value column, hidden when
                                // HIDE_CODE_LABEL is set.
                                TextView txtLabel = new TextView(context);
                                if (Constant.HIDE_CODE_LABEL) {
                                    txtLabel.setVisibility(View.GONE);
                                } else {
                                    txtLabel.setVisibility(View.VISIBLE);
                                }
                                txtLabel.setText(attrcodeLabel);
                                txtLabel.setMinEms(Constant.MIN_EMS);
                                txtLabel.setGravity(Gravity.LEFT);
                                txtLabel.setPadding(0, 0, 0, 0);
                                txtLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                if (row != null) {
                                    row.addView(txtLabel);
                                } else if (rowFlow != null) {
                                    rowFlow.addView(txtLabel);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                String attrstockLabel = getResources().getString(R.string.stock_text);
                                Log.d(TAG, "attrs attrstockLabel  " + attrstockLabel);
                                TextView stockLabel = new TextView(context);
                                {
                                    stockLabel.setVisibility(View.VISIBLE);
                                    stockLabel.setText(attrstockLabel);
                                    stockLabel.setMinEms(Constant.MIN_EMS);
                                    stockLabel.setGravity(Gravity.CENTER);
                                    stockLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (rowStock != null) {
                                    rowStock.addView(stockLabel);
                                } else if (rowStockFlow != null) {
                                    rowStockFlow.addView(stockLabel);
                                }

                                String attrdistLabel = getResources().getString(R.string.dist_text);
                                Log.d(TAG, "attrs attrdistLabel  " + attrdistLabel);
                                TextView distLabel = new TextView(context);
                                distLabel.setVisibility(View.VISIBLE);
                                {
                                    // The distributor heading shows the chosen distributor, or a
                                    // generic label when none is chosen, and only to logged-in
                                    // admins.
                                    if (Wellenix.getInstance().getPrefs().getIsLogin()
                                            && Wellenix.getInstance().getPrefs().getGroupName() != null
                                            && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) {
                                        if (distName != null) {
                                            distLabel.setText(distName);
                                        } else {
                                            distLabel.setText(attrdistLabel);
                                        }
                                    } else {
                                        distLabel.setVisibility(View.GONE);
                                    }
                                    distLabel.setMinEms(Constant.MIN_EMS);
                                    distLabel.setGravity(Gravity.CENTER);
                                    distLabel.setTextColor(context.getResources()
                                            .getColor(R.color.prod_det_sub_color));
                                }
                                if (distRow != null) {
                                    distRow.addView(distLabel);
                                } else if (distRowFlow != null) {
                                    distRowFlow.addView(distLabel);
                                }
                                String attrstock1Label = getResources().getString(R.string.stock1_text);
                                Log.d(TAG, "attrs attrstock1Label  " + attrstock1Label);
                                TextView stock1Label = new TextView(context);
                                {
                                    stock1Label.setVisibility(View.VISIBLE);
                                    stock1Label.setText(attrstock1Label);
                                    stock1Label.setMinEms(Constant.MIN_EMS);
                                    stock1Label.setGravity(Gravity.LEFT);
                                    stock1Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock1 != null) {
                                    stock1.addView(stock1Label);
                                } else if (stock1Flow != null) {
                                    stock1Flow.addView(stock1Label);
                                }
                                String attrstock2Label = getResources().getString(R.string.stock2_text);
                                Log.d(TAG, "attrs attrstock2Label  " + attrstock2Label);
                                TextView stock2Label = new TextView(context);
                                {
                                    stock2Label.setVisibility(View.VISIBLE);
                                    stock2Label.setText(attrstock2Label);
                                    stock2Label.setMinEms(Constant.MIN_EMS);
                                    stock2Label.setGravity(Gravity.LEFT);
                                    stock2Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock2 != null) {
                                    stock2.addView(stock2Label);
                                } else if (stock2Flow != null) {
                                    stock2Flow.addView(stock2Label);
                                }
                                String attrstock3Label = getResources().getString(R.string.stock3_text);
                                Log.d(TAG, "attrs attrstock3Label  " + attrstock3Label);
                                TextView stock3Label = new TextView(context);
                                {
                                    stock3Label.setVisibility(View.VISIBLE);
                                    stock3Label.setText(attrstock3Label);
                                    stock3Label.setMinEms(Constant.MIN_EMS);
                                    stock3Label.setGravity(Gravity.LEFT);
                                    stock3Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock3 != null) {
                                    stock3.addView(stock3Label);
                                } else if (stock3Flow != null) {
                                    stock3Flow.addView(stock3Label);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                // A price heading is added only when the attribute's first row has
                                // a price, and its column container is created just once across
                                // attributes.
                                if (itemlist.getPrice() != null) {
                                    TextView priceLabel = new TextView(context);
                                    if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else {
                                        priceLabel.setVisibility(View.VISIBLE);
                                    }
                                    if (Constant.ENABLE_PRICE_TO_MRP) {
                                        priceLabel.setText("MRP" + Constant.CURRENCY_SYMBOL);
                                    } else {
                                        priceLabel.setText("Price" + Constant.CURRENCY_SYMBOL);
                                    }
                                    priceLabel.setGravity(Gravity.LEFT);
                                    priceLabel.setMinEms(Constant.MIN_EMS);
                                    if (pricerowFlow != null) {
                                        priceLabel.setTextColor(context.getResources()
                                                .getColor(R.color.prod_det_sub_color));
                                    }
                                    Log.d(TAG, "attrs data item.getPrice() pricerowFlow " + pricerowFlow);
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL && priceRow == null) {
                                        priceRow = new LinearLayout(context);
                                        priceRow.setOrientation(LinearLayout.VERTICAL);
                                        priceRow.addView(priceLabel);
                                    } else if (Constant.ENABLE_ASSOCIATED_TABLE_PRICEROW_HORIZONTAL && pricerowFlow == null) {
                                        pricerowFlow = new FlowLayout(context);
                                        pricerowFlow.addView(priceLabel);
                                    }
                                    if (priceRow != null) {
                                        Gallery.LayoutParams lp = new Gallery.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(lp);
                                        ll1.setMargins(5, 0, 0, 0);
                                        priceRow.setLayoutParams(ll1);
                                    }


                                }


                                // One pass per option row: builds the value, stock, availability
                                // and distributor cells and appends each to its column.
                                while (attrs.moveToNext()) {
                                    String valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                    String stockvalueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_QTY));
                                    String priceText = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    String stock1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK1));
                                    String stock2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK2));
                                    String dist1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST1));
                                    String dist2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST2));
                                    String dist3valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST3));
                                    String dist4valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_DIST4));
                                    Log.d(TAG, "attrs distName " + distName);
                                    String tempDistName = null;
                                    // Each of four set distributor names selects one of the row's
                                    // four distributor columns, compared ignoring case; any other
                                    // name leaves the cell NA.
                                    if (distName != null) {
                                        if (distName.equalsIgnoreCase("karnataka_distributor")) {
                                            tempDistName = dist1valueLabel;
                                            Log.d(TAG, "attrs tempDistName1 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("mumbai_distributor")) {
                                            tempDistName = dist2valueLabel;
                                            Log.d(TAG, "attrs tempDistName2 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("thane_distributor")) {
                                            tempDistName = dist3valueLabel;
                                            Log.d(TAG, "attrs tempDistName3 " + tempDistName);
                                        }
                                        if (distName.equalsIgnoreCase("borivali_distributor")) {
                                            tempDistName = dist4valueLabel;
                                            Log.d(TAG, "attrs tempDistName4 " + tempDistName);
                                        }
                                    }
                                    String imageLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                                    String associatedProductId = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                                    Log.d(TAG, "attrs dist1valueLabel " + dist1valueLabel);
                                    Log.d(TAG, "attrs dist2valueLabel " + dist2valueLabel);
                                    Log.d(TAG, "attrs dist3valueLabel " + dist3valueLabel);
                                    Log.d(TAG, "attrs dist4valueLabel " + dist4valueLabel);
                                    Log.d(TAG, "attrs valueLabelTest " + valueLabel);
                                    Log.d(TAG, "attrs priceText " + priceText);
                                    Log.d(TAG, "attrs configProductID " + associatedProductId);
                                    Log.d(TAG, "attrs imageLabel " + imageLabel);
                                    Log.d(TAG, "attrs stockvalueLabel " + stockvalueLabel);
                                    Log.d(TAG, "attrs stock1valueLabel " + stock1valueLabel);
                                    Log.d(TAG, "attrs stock2valueLabel " + stock2valueLabel);
                                    TextView txtDim2 = new TextView(context);
                                    if (valueLabel != null) {
                                        txtDim2.setText(valueLabel);
                                    } else {
                                        txtDim2.setText("NA");
                                    }
                                    Log.d(TAG, "attrs txtDim2.getText() " + txtDim2.getText());
                                    txtDim2.setVisibility(TextView.VISIBLE);

                                    txtDim2.setGravity(Gravity.LEFT);
                                    txtDim2.setPadding(0, 0, 5, 0);
                                    if (rowFlow != null) {
                                        txtDim2.setMinimumWidth(width / 8);
                                    }

                                    TextView stockDim = new TextView(context);
                                    TextView stock1Dim = new TextView(context);
                                    TextView stock2Dim = new TextView(context);
                                    TextView stock3Dim = new TextView(context);
                                    TextView distDim = new TextView(context);
                                    if (stockvalueLabel != null) {
                                        stockDim.setText(stockvalueLabel);
                                    } else {
                                        stockDim.setText("NA");
                                    }
                                    stockDim.setVisibility(TextView.VISIBLE);
                                    stockDim.setGravity(Gravity.CENTER);
                                    stockDim.setPadding(0, 0, 0, 0);
                                    if (rowStockFlow != null) {
                                        stockDim.setMinimumWidth(width / 8);
                                    }
                                    if (stock1valueLabel != null) {
                                        stock1Dim.setText(stock1valueLabel);
                                    } else {
                                        stock1Dim.setText("NA");
                                    }
                                    stock1Dim.setVisibility(TextView.VISIBLE);
                                    stock1Dim.setGravity(Gravity.CENTER);
                                    stock1Dim.setPadding(0, 0, 0, 0);
                                    if (stock1Flow != null) {
                                        stock1Dim.setMinimumWidth(width / 8);
                                    }
                                    if (stock2valueLabel != null) {
                                        stock2Dim.setText(stock2valueLabel);
                                    } else {
                                        stock2Dim.setText("NA");
                                    }
                                    stock2Dim.setVisibility(TextView.VISIBLE);
                                    stock2Dim.setGravity(Gravity.CENTER);
                                    stock2Dim.setPadding(0, 0, 0, 0);
                                    if (stock2Flow != null) {
                                        stock2Dim.setMinimumWidth(width / 8);
                                    }
                                    // Availability is Yes only for a positive quantity. A
                                    // non-numeric quantity throws NumberFormatException and
                                    // stops the whole render.
                                    if (stockvalueLabel != null && (Double.parseDouble(stockvalueLabel)) > 0) {
                                        stock3Dim.setText("Yes");
                                    } else {
                                        stock3Dim.setText("No");
                                    }
                                    stock3Dim.setVisibility(TextView.VISIBLE);
                                    stock3Dim.setGravity(Gravity.CENTER);
                                    stock3Dim.setPadding(10, 0, 0, 0);
                                    if (stock3Flow != null) {
                                        stock3Dim.setMinimumWidth(width / 8);
                                    }
                                    Log.d(TAG, "attrs tempDistName " + tempDistName);

                                    if (tempDistName != null) {
                                        distDim.setText(tempDistName);
                                    } else {
                                        distDim.setText("NA");
                                    }
                                    if (Wellenix.getInstance().getPrefs().getIsLogin()
                                            && Wellenix.getInstance().getPrefs().getGroupName() != null
                                            && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) {
                                        distDim.setVisibility(TextView.VISIBLE);
                                    } else {
                                        distDim.setVisibility(View.GONE);
                                    }
                                    distDim.setGravity(Gravity.CENTER);
                                    distDim.setPadding(0, 0, 0, 0);
                                    if (distRowFlow != null) {
                                        distDim.setMinimumWidth(width / 8);
                                    }
                                    // With duplicate display every row draws its value; otherwise
                                    // only the first row per value label does. Stock cells are
                                    // appended either way.
                                    if (Constant.ENABLE_DUPLICATE_ASSOC_PRODUCT_DISPLAY) {
                                        if (row != null) {
                                            row.addView(txtDim2);
                                        } else if (rowFlow != null) {
                                            rowFlow.addView(txtDim2);
                                        }
                                        attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                    } else {
                                        // Without duplicate display, only the first row for each
                                        // value label is drawn. A null label is keyed as the text
                                        // "null".
                                        if (deplicateChkhash.size() == 0
                                                || !deplicateChkhash.containsKey(String.valueOf(valueLabel))) {
                                            if (row != null) {
                                                row.addView(txtDim2);
                                            } else if (rowFlow != null) {
                                                rowFlow.addView(txtDim2);
                                            }
                                            attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                            deplicateChkhash.put(String.valueOf(valueLabel), String.valueOf(valueLabel));
                                        }
                                    }

                                    if (rowStock != null) {
                                        rowStock.addView(stockDim);
                                    } else if (rowStockFlow != null) {
                                        rowStockFlow.addView(stockDim);
                                    }

                                    if (stock1 != null) {
                                        stock1.addView(stock1Dim);
                                    } else if (stock1Flow != null) {
                                        stock1Flow.addView(stock1Dim);
                                    }
                                    if (stock2 != null) {
                                        stock2.addView(stock2Dim);
                                    } else if (stock2Flow != null) {
                                        stock2Flow.addView(stock2Dim);
                                    }
                                    if (stock3 != null) {
                                        stock3.addView(stock3Dim);
                                    } else if (stock3Flow != null) {
                                        stock3Flow.addView(stock3Dim);
                                    }
                                    if (distRow != null) {
                                        distRow.addView(distDim);
                                    } else if (distRowFlow != null) {
                                        distRowFlow.addView(distDim);
                                    }

                                }


                                // Columns are added to the table in the same order for each
                                // attribute: values, stock, availability. The stock1, stock2,
                                // distributor and price columns are added once after all
                                // attributes.
                                if (row != null) {
                                    tableDescription.addView(row);
                                } else if (rowFlow != null) {
                                    tableDescription.addView(rowFlow);
                                }

                                if (rowStock != null) {
                                    tableDescription.addView(rowStock);
                                } else if (rowStockFlow != null) {
                                    tableDescription.addView(rowStockFlow);
                                }
                                if (stock3 != null) {
                                    tableDescription.addView(stock3);
                                } else if (stock3Flow != null) {
                                    tableDescription.addView(stock3Flow);
                                }
                            }
                            if (attrs != null) {
                                attrs.close();
                            }

                        }


                        if (stock1 != null) {
                            tableDescription.addView(stock1);
                        } else if (stock1Flow != null) {
                            tableDescription.addView(stock1Flow);
                        }

                        if (stock2 != null) {
                            tableDescription.addView(stock2);
                        } else if (stock2Flow != null) {
                            tableDescription.addView(stock2Flow);
                        }


                        if (distRow != null) {
                            tableDescription.addView(distRow);
                        } else if (distRowFlow != null) {
                            tableDescription.addView(distRowFlow);
                        }
                        if (priceRow != null) {
                            tableDescription.addView(priceRow);
                        } else if (pricerowFlow != null) {
                            tableDescription.addView(pricerowFlow);
                        }
                        // Collects each distinct associated product id from the options cursor.
                        // The do-while reads the first row before moving, which relies on the
                        // earlier check that cinfo has rows.
                        cinfo.moveToFirst();

                        ArrayList<String> assProdList = new ArrayList<String>();
                        do {
                            String productCode = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                            if (productCode != null && !assProdList.contains(productCode)) {

                                assProdList.add(productCode);
                            }


                        } while (cinfo.moveToNext());
                        if (assProdList != null && assProdList.size() > 0) {
                            Log.d(TAG, "Screen assProdList.size() " + assProdList.size());
                            for (int k = 0; k < assProdList.size(); k++) {
                                String productCode = assProdList.get(k);
                                // The price cell for an associated product comes from the first
                                // row stored for it; null and the string 0 are skipped, while a
                                // value such as 0.00 is still shown.
                                Cursor assPriceCursor = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?", new String[]{productCode}, null);
                                if (assPriceCursor != null && assPriceCursor.getCount() > 0) {
                                    assPriceCursor.moveToNext();
                                    String price = assPriceCursor.getString(assPriceCursor.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    Log.d(TAG, "Screen price " + price);
                                    if (price != null && !price.equals("0")) {
                                        TextView priceDim = new TextView(context);
                                        priceDim.setText(price);
                                        if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else {
                                            priceDim.setVisibility(TextView.VISIBLE);
                                        }
                                        priceDim.setGravity(Gravity.CENTER);
                                        priceDim.setPadding(0, 0, 0, 0);
                                        if (pricerowFlow != null) {
                                            priceDim.setMinimumWidth(width / 8);
                                        }
                                        if (priceRow != null) {
                                            priceRow.addView(priceDim);
                                        } else if (pricerowFlow != null) {
                                            pricerowFlow.addView(priceDim);
                                        }

                                    }

                                }
                                if (assPriceCursor != null) {
                                    assPriceCursor.close();
                                }
                            }
                        }
                    }
                } else {
                    // attrcodelabel is rebuilt here in attribute order; createOrderAttributes
                    // compares picks against it, so it must be filled before any order with
                    // options is placed.
                    if (optionList != null && optionList.size() > 0) {
                        attrList.elements();
                        attrcodelabel = new ArrayList<String>();
                        LinearLayout stock1 = null;
                        FlowLayout stock1Flow = null;
                        LinearLayout stock2 = null;
                        FlowLayout stock2Flow = null;
                        LinearLayout priceRow = null;
                        FlowLayout pricerowFlow = null;
                        Log.d(TAG, "Screen after parsing ");
                        Log.d(TAG, "UR Optionlist size " + optionList.size());
                        for (int j = 0; j < optionList.size(); j++) {
                            AssociatedItem itemlist = optionList.get(j);
                            Log.d(TAG, "attrs attrid UR getAttr_id" + itemlist.getAttr_id());
                            Log.d(TAG, "attrs attrid UR getAttr_code_label" + itemlist.getAttr_code_label());
                            attrcodelabel.add(itemlist.getAttr_code_label());
                            Log.d(TAG, "attrs attrid UR attrcodelabel" + attrcodelabel);
                            // Rows for one attribute, queried ascending this time.
                            Cursor attrs = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                    AssociatedItem.KEY_CONFIG_PROD_ID + "=? and " + AssociatedItem.KEY_ATTRIBUTE_ID + "=?",
                                    new String[]{productItem.productId, itemlist.getAttr_id()},
                                    AssociatedItem.KEY_ATTRIBUTE_ID + " ASC");
                            Hashtable<String, String> deplicateChkhash = new Hashtable<String, String>();
                            Log.d(TAG, "attrs data " + attrs);
                            if (attrs != null && attrs.getCount() > 0) {
                                Log.d(TAG, "attrs data count " + attrs.getCount());
                                LinearLayout row = null;
                                FlowLayout rowFlow = null;
                                LinearLayout rowStock = null;
                                FlowLayout rowStockFlow = null;
                                LinearLayout stock3 = null;
                                FlowLayout stock3Flow = null;
                                // This layout holds the Modify heading placed above the chips in
                                // direct order mode.
                                LinearLayout rowreview = new LinearLayout(context);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                    row = new LinearLayout(context, null,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    row.setOrientation(LinearLayout.VERTICAL);
                                    row.setPadding(4, 0, 0, 0);
                                } else {
                                    rowFlow = new FlowLayout(context);
                                    // Direct order mode gives the chip row and its heading 15
                                    // pixel side margins and 5 pixel vertical margins.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        lp.setMargins(15, 5, 15, 5);
                                        rowFlow.setLayoutParams(lp);
                                        rowreview.setLayoutParams(lp);

                                    }
                                    rowFlow.setPadding(0, 0, 0, 0);
                                }
                                if (Constant.ENABLE_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        rowStock = new LinearLayout(context);
                                        rowStock.setOrientation(LinearLayout.VERTICAL);
                                        rowStock.setPadding(10, 0, 10, 0);
                                    } else {
                                        rowStockFlow = new FlowLayout(context);
                                    }
                                }

                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock1 = new LinearLayout(context);
                                        stock1.setOrientation(LinearLayout.VERTICAL);
                                        stock1.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock1Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock2 = new LinearLayout(context);
                                        stock2.setOrientation(LinearLayout.VERTICAL);
                                        stock2.setPadding(5, 0, 5, 0);
                                    } else {
                                        stock2Flow = new FlowLayout(context);
                                    }
                                }
                                if (Constant.ENABLE_DISC_STOCK_STATUS_DISPLAY_FLOW) {
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL) {
                                        stock3 = new LinearLayout(context);
                                        stock3.setOrientation(LinearLayout.VERTICAL);
                                        stock3.setPadding(10, 0, 10, 0);
                                    } else {
                                        // With the stakeholder flag the availability column exists
                                        // only for the Stakeholders and Back office groups;
                                        // without it the column is always created.
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            if (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Stakeholders")
                                                    || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Back office"))) {
                                                stock3Flow = new FlowLayout(context);
                                            }
                                        } else {
                                            stock3Flow = new FlowLayout(context);
                                        }

                                    }
                                }


                                Log.d(TAG, "attrs row " + row);
                                Log.d(TAG, "attrs stock " + rowStock);
                                Log.d(TAG, "attrs stock1 " + stock1);
                                Log.d(TAG, "attrs stock2 " + stock2);
                                Log.d(TAG, "attrs stock3 " + stock3);
                                String attrcodeLabel = itemlist.getAttr_code_label();
                                Log.d(TAG, "attrs attrcodeLabel CK  " + attrcodeLabel);
                                // Each attribute adds a line to the checklist: the label, then its
                                // values separated by commas, the last one followed by a blank
                                // line. Example: Size : S , M , L.
                                selectedOptions.append(attrcodeLabel + " : ");
                                Log.d(TAG, "attrs attrID  " + itemlist.getAttr_id());
                                TextView txtLabel = new TextView(context);
                                if (Constant.HIDE_CODE_LABEL) {
                                    txtLabel.setVisibility(View.GONE);
                                } else {
                                    txtLabel.setVisibility(View.VISIBLE);

                                }
                                txtLabel.setText(attrcodeLabel);
                                txtLabel.setGravity(Gravity.LEFT);
                                txtLabel.setPadding(0, 0, 0, 0);
                                txtLabel.setMinimumWidth(width / 4);
                                txtLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                if (row != null) {
                                    row.addView(txtLabel);
                                } else if (rowFlow != null) {
                                    rowFlow.addView(txtLabel);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                String attrstockLabel = getResources().getString(R.string.stock_text);
                                Log.d(TAG, "attrs attrstockLabel  " + attrstockLabel);
                                TextView stockLabel = new TextView(context);
                                {
                                    stockLabel.setVisibility(View.VISIBLE);
                                    stockLabel.setText(attrstockLabel);
                                    stockLabel.setMinEms(Constant.MIN_EMS);
                                    stockLabel.setGravity(Gravity.CENTER);
                                    stockLabel.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (rowStock != null) {
                                    rowStock.addView(stockLabel);
                                } else if (rowStockFlow != null) {
                                    rowStockFlow.addView(stockLabel);
                                }
                                String attrstock1Label = getResources().getString(R.string.stock1_text);
                                Log.d(TAG, "attrs attrstock1Label  " + attrstock1Label);
                                TextView stock1Label = new TextView(context);
                                {
                                    stock1Label.setVisibility(View.VISIBLE);
                                    stock1Label.setText(attrstock1Label);
                                    stock1Label.setMinEms(Constant.MIN_EMS);
                                    stock1Label.setGravity(Gravity.LEFT);
                                    stock1Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock1 != null) {
                                    stock1.addView(stock1Label);
                                } else if (stock1Flow != null) {
                                    stock1Flow.addView(stock1Label);
                                }
                                String attrstock2Label = getResources().getString(R.string.stock2_text);
                                Log.d(TAG, "attrs attrstock2Label  " + attrstock2Label);
                                TextView stock2Label = new TextView(context);
                                {
                                    stock2Label.setVisibility(View.VISIBLE);
                                    stock2Label.setText(attrstock2Label);
                                    stock2Label.setMinEms(Constant.MIN_EMS);
                                    stock2Label.setGravity(Gravity.LEFT);
                                    stock2Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock2 != null) {
                                    stock2.addView(stock2Label);
                                } else if (stock2Flow != null) {
                                    stock2Flow.addView(stock2Label);
                                }
                                String attrstock3Label = getResources().getString(R.string.stock3_text);
                                Log.d(TAG, "attrs attrstock3Label  " + attrstock3Label);
                                TextView stock3Label = new TextView(context);
                                {
                                    stock3Label.setVisibility(View.VISIBLE);
                                    stock3Label.setText(attrstock3Label);
                                    stock3Label.setMinEms(Constant.MIN_EMS);
                                    stock3Label.setGravity(Gravity.LEFT);
                                    stock3Label.setTextColor(context.getResources().getColor(R.color.prod_det_sub_color));
                                }
                                if (stock3 != null) {
                                    stock3.addView(stock3Label);
                                } else if (stock3Flow != null) {
                                    stock3Flow.addView(stock3Label);
                                }
                                Log.d(TAG, "attrs data item.getPrice()  " + itemlist.getPrice());
                                if (itemlist.getPrice() != null) {
                                    TextView priceLabel = new TextView(context);
                                    if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                        priceLabel.setVisibility(View.GONE);
                                    } else {
                                        priceLabel.setVisibility(View.VISIBLE);
                                    }
                                    priceLabel.setText("Price " + Constant.CURRENCY_SYMBOL);
                                    priceLabel.setGravity(Gravity.LEFT);
                                    priceLabel.setMinEms(Constant.MIN_EMS);
                                    if (pricerowFlow != null) {
                                        priceLabel.setTextColor(context.getResources()
                                                .getColor(R.color.prod_det_sub_color));
                                    }
                                    Log.d(TAG, "attrs data item.getPrice() pricerowFlow " + pricerowFlow);
                                    if (Constant.ENABLE_ASSOCIATED_TABLE_VERTICAL && priceRow == null) {
                                        priceRow = new LinearLayout(context);
                                        priceRow.setOrientation(LinearLayout.VERTICAL);
                                        priceRow.addView(priceLabel);
                                    } else if (Constant.ENABLE_ASSOCIATED_TABLE_PRICEROW_HORIZONTAL && pricerowFlow == null) {
                                        pricerowFlow = new FlowLayout(context);
                                        pricerowFlow.addView(priceLabel);
                                    }
                                    if (priceRow != null) {
                                        Gallery.LayoutParams lp1 = new Gallery.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(lp1);
                                        ll1.setMargins(5, 0, 0, 0);
                                        priceRow.setLayoutParams(ll1);
                                    }


                                }
                                boolean firstitem = true;

                                while (attrs.moveToNext()) {
                                    String valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL));
                                    String stockvalueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_QTY));
                                    String stock1valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK1));
                                    String stock2valueLabel = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_STOCK2));
                                    String attrcodeTest = attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL));
                                    Log.d(TAG, "attrs valueLabelTest " + valueLabel);
                                    if (attrs.isLast()) {
                                        selectedOptions.append(valueLabel + " \n\n ");
                                    } else {
                                        selectedOptions.append(valueLabel + " , ");
                                    }


                                    Log.d(TAG, "attrs stockvalueLabel " + stockvalueLabel);
                                    Log.d(TAG, "attrs stock1valueLabel " + stock1valueLabel);
                                    Log.d(TAG, "attrs stock2valueLabel " + stock2valueLabel);
                                    Log.d(TAG, "UR displayLabel txtLabel" + firstitem);
                                    TextView labelLabel = new TextView(context);
                                    final TextView txtDim2 = new TextView(context);
                                    if (valueLabel != null) {
                                        txtDim2.setText(valueLabel);
                                    } else {
                                        txtDim2.setText("NA");
                                    }
                                    Log.d(TAG, "attrs txtDim2.getText() " + txtDim2.getText());
                                    txtDim2.setVisibility(TextView.VISIBLE);

                                    txtDim2.setGravity(Gravity.CENTER);

                                    // Only the first row of the attribute in direct order mode
                                    // adds the Modify heading, built from that row's code label.
                                    if (firstitem && Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        labelLabel.setText("Modify " + attrcodeTest + ":");
                                        labelLabel.setVisibility(TextView.VISIBLE);
                                        labelLabel.setGravity(Gravity.CENTER);
                                        labelLabel.setTextColor(Color.BLACK);
                                        labelLabel.setTypeface(labelLabel.getTypeface(), Typeface.BOLD);
                                        LinearLayout.LayoutParams bp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        labelLabel.setTextSize(16);
                                        labelLabel.setLayoutParams(bp1);
                                        rowreview.addView(labelLabel, bp1);
                                        rowreview.setVisibility(View.VISIBLE);
                                        firstitem = false;
                                    } else {
                                        labelLabel.setVisibility(View.GONE);
                                    }
                                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    TextView spacerView = new TextView(context);
                                    spacerView.setText(" ");
                                    spacerView.setWidth(50);
                                    spacerView.setHeight(120);
                                    // Direct order chips start deselected with a 150 by 100 size
                                    // and margins; the spacer that follows each chip uses the same
                                    // margins.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        txtDim2.setBackgroundResource(R.drawable.deselect);
                                        txtDim2.setTextSize(15);
                                        txtDim2.setWidth(150);
                                        txtDim2.setHeight(100);
                                        lp3.setMargins(15, 5, 15, 5);
                                        txtDim2.setLayoutParams(lp3);
                                        spacerView.setLayoutParams(lp3);
                                        // The tag is code label, product id and value label joined
                                        // by "-". The click handler reads the code and value labels
                                        // directly rather than splitting the tag.
                                        final String tagCode = String.valueOf(attrcodeLabel);
                                        final String tagValue = String.valueOf(valueLabel);
                                        txtDim2.setTag(attrcodeLabel + "-" + productItem.productId + "-" + valueLabel);
                                        // Toggles the tapped value in the selection table, keyed by its value label.
                                        txtDim2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The last piece is used as the value label and the
                                                // piece two before it as the code label. For
                                                // "Size-42-XL" this stores XL mapped to Size. The
                                                // pieces come from the labels themselves, so a
                                                // hyphenated value such as "A-B" stays whole.
                                                String tempStr = v.getTag().toString();
                                                String[] parts = new String[]{tagCode, productItem.productId, tagValue};
                                                Log.d(TAG, "Uattrs tempStr " + tempStr);
                                                for (int i1 = 0; i1 < parts.length; i1++) {
                                                    Log.d(TAG, "Uattrs parts " + parts[i1]);
                                                }
                                                for (int i1 = 0; i1 < parts.length; i1++) {
                                                    String tempAttr = parts[i1];
                                                    Log.d(TAG, "Uattrs tempAttr inside " + tempAttr + "- " + String.valueOf(parts.length - 1));
                                                    if (i1 == parts.length - 1) {
                                                        if (hashtable != null && !hashtable.containsKey(parts[i1])) {
                                                            Log
                                                                    .d(TAG, "Uattrs tempAttr parts if " + parts[i1] + "-" + parts[i1 - 2]);
                                                            hashtable.put(parts[i1], parts[i1 - 2]);
                                                            Log.d(TAG, "Uattrs Hashtable " + hashtable);
                                                            txtDim2.setBackgroundResource(R.drawable.select);
                                                        } else {
                                                            if (hashtable != null && hashtable.containsKey(parts[i1])) {
                                                                Log.d(TAG, "Uattrs tempAttr parts else " + parts[i1]);
                                                                hashtable.remove(parts[i1]);
                                                                txtDim2.setBackgroundResource(R.drawable.deselect);
                                                            }
                                                        }
                                                        Log.d(TAG, "Uattrs tempAttr parts else else " + parts[i1]);
                                                    }
                                                }
                                            }
                                        });

                                    } else {
                                        txtDim2.setTextSize(15);
                                        txtDim2.setPadding(0, 0, 5, 0);
                                    }
                                    if (rowFlow != null) {
                                        txtDim2.setMinimumWidth(width / 8);
                                    }
                                    // Direct order mode overrides the width / 8 minimum with width
                                    // / 5, so chips are wider.
                                    if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                        txtDim2.setMinimumWidth(width / 5);
                                    }

                                    TextView stockDim = new TextView(context);
                                    TextView stock1Dim = new TextView(context);
                                    TextView stock2Dim = new TextView(context);
                                    TextView stock3Dim = new TextView(context);
                                    if (stockvalueLabel != null) {
                                        stockDim.setText(stockvalueLabel);
                                    } else {
                                        stockDim.setText("NA");
                                    }
                                    stockDim.setVisibility(TextView.VISIBLE);
                                    stockDim.setGravity(Gravity.CENTER);
                                    stockDim.setPadding(0, 0, 0, 0);
                                    if (rowStockFlow != null) {
                                        stockDim.setMinimumWidth(width / 8);
                                    }
                                    if (stock1valueLabel != null) {
                                        stock1Dim.setText(stock1valueLabel);
                                    } else {
                                        stock1Dim.setText("NA");
                                    }
                                    stock1Dim.setVisibility(TextView.VISIBLE);
                                    stock1Dim.setGravity(Gravity.CENTER);
                                    stock1Dim.setPadding(0, 0, 0, 0);
                                    if (stock1Flow != null) {
                                        stock1Dim.setMinimumWidth(width / 8);
                                    }
                                    if (stock2valueLabel != null) {
                                        stock2Dim.setText(stock2valueLabel);
                                    } else {
                                        stock2Dim.setText("NA");
                                    }
                                    stock2Dim.setVisibility(TextView.VISIBLE);
                                    stock2Dim.setGravity(Gravity.CENTER);
                                    stock2Dim.setPadding(0, 0, 0, 0);
                                    if (stock2Flow != null) {
                                        stock2Dim.setMinimumWidth(width / 8);
                                    }
                                    // A positive quantity counts as in stock. A non-numeric
                                    // quantity throws NumberFormatException here as in the other
                                    // layout.
                                    if (stockvalueLabel != null && (Double.parseDouble(stockvalueLabel)) > 0) {
                                        Log.d(TAG, "attrs valueLabel & stockvalueLabel " + valueLabel + " " + stockvalueLabel);
                                        // Positive stock: stakeholder mode shows the number only
                                        // to Stakeholders and Back office and hides the cell for
                                        // others; the JSON display flag shows the number, the JSON
                                        // hide flag hides the cell, and the default shows Yes.
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            if (Wellenix.getInstance().getPrefs().getGroupName() != null && (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Stakeholders")
                                                    || Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Back office"))) {
                                                stock3Dim.setText(stockvalueLabel);
                                            } else {
                                                stock3Dim.setVisibility(View.GONE);
                                            }
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON) {
                                            stock3Dim.setText(stockvalueLabel);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON_HIDE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else {
                                            stock3Dim.setText("Yes");
                                        }


                                    } else {
                                        // No stock: the stakeholder flag and both JSON flags hide
                                        // the cell; only the default shows No.
                                        if (Constant.ENABLE_MAX_LIGHT_STOCK_VISIBLE_TO_STAKEHOLDERS_BACK_OFFICE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else if (Constant.ENABLE_STOCK_DISPLAY_JSON_HIDE) {
                                            stock3Dim.setVisibility(View.GONE);
                                        } else {
                                            stock3Dim.setText("No");
                                        }
                                    }
                                    // Cells hidden just above stay hidden, and all others are
                                    // shown.
                                    if (stock3Dim.getVisibility() != View.GONE) {
                                        stock3Dim.setVisibility(TextView.VISIBLE);
                                    }
                                    stock3Dim.setGravity(Gravity.CENTER);
                                    stock3Dim.setPadding(10, 0, 0, 0);
                                    if (stock3Flow != null) {
                                        stock3Dim.setMinimumWidth(width / 8);
                                    }

                                    if (Constant.ENABLE_DUPLICATE_ASSOC_PRODUCT_DISPLAY) {
                                        if (row != null) {
                                            row.addView(txtDim2);
                                        } else if (rowFlow != null) {
                                            rowFlow.addView(txtDim2);
                                        }
                                        attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                    } else {
                                        // Only the first row for each value label is drawn. A null
                                        // label is keyed as the text "null".
                                        if (deplicateChkhash.size() == 0
                                                || !deplicateChkhash.containsKey(String.valueOf(valueLabel))) {
                                            if (row != null) {
                                                row.addView(txtDim2);
                                            } else if (rowFlow != null) {
                                                // In direct order mode each chip is followed by a
                                                // spacer view.
                                                if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
                                                    rowFlow.addView(txtDim2, lp3);
                                                    rowFlow.addView(spacerView, lp3);
                                                } else {
                                                    rowFlow.addView(txtDim2);
                                                }

                                            }
                                            attrs.getString(attrs.getColumnIndex(AssociatedItem.KEY_PRICE));

                                            deplicateChkhash.put(String.valueOf(valueLabel), String.valueOf(valueLabel));
                                        }
                                    }

                                    if (rowStock != null) {
                                        rowStock.addView(stockDim);
                                    } else if (rowStockFlow != null) {
                                        rowStockFlow.addView(stockDim);
                                    }
                                    if (stock1 != null) {
                                        stock1.addView(stock1Dim);
                                    } else if (stock1Flow != null) {
                                        stock1Flow.addView(stock1Dim);
                                    }
                                    if (stock2 != null) {
                                        stock2.addView(stock2Dim);
                                    } else if (stock2Flow != null) {
                                        stock2Flow.addView(stock2Dim);
                                    }
                                    if (stock3 != null) {
                                        stock3.addView(stock3Dim);
                                    } else if (stock3Flow != null) {
                                        stock3Flow.addView(stock3Dim);
                                    }

                                }
                                Log.d(TAG, "starting this.selectedCheckListO " + selectedOptions.toString());

                                if (row != null) {
                                    tableDescription.addView(row);
                                } else if (rowFlow != null) {
                                    // The Modify heading goes in above the chips, both with the
                                    // same layout params.
                                    tableDescription.addView(rowreview, lp);
                                    tableDescription.addView(rowFlow, lp);
                                }

                                if (rowStock != null) {
                                    tableDescription.addView(rowStock);
                                } else if (rowStockFlow != null) {
                                    tableDescription.addView(rowStockFlow);
                                }
                                if (stock3 != null) {
                                    tableDescription.addView(stock3);
                                } else if (stock3Flow != null) {
                                    tableDescription.addView(stock3Flow);
                                }
                            }
                            if (attrs != null) {
                                attrs.close();
                            }

                        }

                        if (stock1 != null) {
                            tableDescription.addView(stock1);
                        } else if (stock1Flow != null) {
                            tableDescription.addView(stock1Flow);
                        }
                        if (stock2 != null) {
                            tableDescription.addView(stock2);
                        } else if (stock2Flow != null) {
                            tableDescription.addView(stock2Flow);
                        }

                        if (priceRow != null) {
                            tableDescription.addView(priceRow);
                        } else if (pricerowFlow != null) {
                            tableDescription.addView(pricerowFlow);
                        }
                        // Price cells are built the same way as in the switched layout, from the
                        // first stored row of each associated product.
                        cinfo.moveToFirst();

                        ArrayList<String> assProdList = new ArrayList<String>();
                        do {
                            String productCode = cinfo.getString(cinfo.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                            if (productCode != null && !assProdList.contains(productCode)) {

                                assProdList.add(productCode);
                            }


                        } while (cinfo.moveToNext());
                        if (assProdList != null && assProdList.size() > 0) {
                            Log.d(TAG, "Screen assProdList.size() " + assProdList.size());
                            for (int k = 0; k < assProdList.size(); k++) {
                                String productCode = assProdList.get(k);
                                Cursor assPriceCursor = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null, AssociatedItem.KEY_ASSOCIATED_PROD_ID + "=?", new String[]{productCode}, null);
                                if (assPriceCursor != null && assPriceCursor.getCount() > 0) {
                                    assPriceCursor.moveToNext();
                                    String price = assPriceCursor.getString(assPriceCursor.getColumnIndex(AssociatedItem.KEY_PRICE));
                                    Log.d(TAG, "Screen price " + price);
                                    if (price != null && !price.equals("0")) {
                                        TextView priceDim = new TextView(context);
                                        priceDim.setText(price);
                                        if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else if (Constant.ENABLE_EXPLICIT_PRODUCT_PRICE_TEXT_HIDE) {
                                            priceDim.setVisibility(TextView.GONE);
                                        } else {
                                            priceDim.setVisibility(TextView.VISIBLE);
                                        }
                                        priceDim.setGravity(Gravity.CENTER);
                                        priceDim.setPadding(0, 0, 0, 0);
                                        if (pricerowFlow != null) {
                                            priceDim.setMinimumWidth(width / 8);
                                        }
                                        if (priceRow != null) {
                                            priceRow.addView(priceDim);
                                        } else if (pricerowFlow != null) {
                                            pricerowFlow.addView(priceDim);
                                        }

                                    }

                                }
                                if (assPriceCursor != null) {
                                    assPriceCursor.close();
                                }
                            }
                        }

                    }
                }
                Log.d(TAG, "populateData  ll is shown " + tableDescription.isShown());

            }

            // Spec table from stored extra attributes. The table and both link rows are emptied
            // first, so each call rebuilds them from scratch.
            if (attrInfo != null && attrInfo.getCount() > 0) {
                TableLayout tableattr = (TableLayout) rootView.findViewById(R.id.tableattritems);
                tableattr.setShrinkAllColumns(false);
                Log.d(TAG, "populateData  removing all views from table  ");
                tableattr.removeAllViews();

                LinearLayout link_layout = (LinearLayout) rootView.findViewById(R.id.flipkart_layout);
                LinearLayout link_layout1 = (LinearLayout) rootView.findViewById(R.id.link_layout1);
                LinearLayout link_layout2 = (LinearLayout) rootView.findViewById(R.id.link_layout2);

                link_layout1.removeAllViews();
                link_layout2.removeAllViews();
                link_layout.setOrientation(LinearLayout.VERTICAL);
                new FlowLayout(context);


                while (attrInfo.moveToNext()) {
                    AssociatedItem tempitem = new AssociatedItem();
                    String pid = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_PRODUCT_ID));
                    Log.d(TAG, "populateData  db pid " + pid);
                    String attr = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_CODE));
                    Log.d(TAG, "populateData  db attrcode " + attr);
                    tempitem.setAttr_code(attr);
                    String attrvalue = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_VALUE));
                    Log.d(TAG, "populateData  db attrvalue &  code " + attrvalue + "-" + attr);
                    // Every attribute row, link codes and Discount included, adds a label : value
                    // line to the checklist.
                    selectedChecklist1.append(Utils.getAttrLabel(attr) + " : " + attrvalue + "\n\n");
                    Log.d(TAG, "populateData  db selectedchecklist2  " + selectedChecklist1);
                    String attrLabel = Utils.getAttrLabel(attr);
                    // Ordinary codes become a two-cell table row; codes starting with link become
                    // buttons below, and Discount is not shown anywhere.
                    if (attr != null && !attr.startsWith("link") && !attr.equalsIgnoreCase("Discount")) {
                        TableRow row = new TableRow(context);
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT);
                        row.setLayoutParams(lp);
                        TextView attrLabelTxt = new TextView(context);
                        attrLabelTxt.setVisibility(TextView.VISIBLE);
                        attrLabelTxt.setText(attrLabel);
                        Log.d(TAG, "populateData attrLabel--" + attrLabel);
                        attrLabelTxt.setGravity(Gravity.LEFT);
                        // Cell sizes depend on the multi-column fit flag: without it, labels get a
                        // minimum width in ems and values at most half the width; with it, labels
                        // are capped at a third of the width and values get the minimum.
                        if (!Constant.ENABLE_SPEC_TABLE_MULTI_COLUMNS_FIT_OK) {
                            attrLabelTxt.setMinEms(Constant.MIN_EMS);
                        } else {
                            attrLabelTxt.setMaxWidth(width / 3);
                        }
                        attrLabelTxt.setSingleLine(true);
                        attrLabelTxt.setTextColor(context.getResources().getColor(R.color.list_header_color));
                        row.addView(attrLabelTxt);
                        TextView attrValueTxt = new TextView(context);
                        attrValueTxt.setText(attrvalue);
                        attrValueTxt.setTextColor(context.getResources().getColor(R.color.spec_value_color));
                        attrValueTxt.setVisibility(TextView.VISIBLE);
                        attrValueTxt.setGravity(Gravity.LEFT);
                        attrValueTxt.setPadding(10, 0, 0, 0);
                        attrValueTxt.setSingleLine(false);
                        if (!Constant.ENABLE_SPEC_TABLE_MULTI_COLUMNS_FIT_OK) {
                            // width * 2 / 4: with width 1060 a value cell is at most 530 pixels
                            // wide.
                            attrValueTxt.setMaxWidth(width * 2 / 4);
                        } else {
                            attrValueTxt.setMinEms(Constant.MIN_EMS);

                        }
                        attrValueTxt.setLayoutParams(lp);
                        row.addView(attrValueTxt);
                        row.setBottom(10);
                        Log.d(TAG, "populateData  adding view to table ");
                        tableattr.addView(row);
                        Log.d(TAG, "populateData  tableattrs " + tableattr.isShown());
                    } else {
                        if (!attr.equalsIgnoreCase("Discount")) {
                            LinearLayout rowreview = new LinearLayout(context);
                            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp3.setMargins(10, 5, 10, 5);
                            rowreview.setLayoutParams(lp3);
                            Button btnlink = new Button(context);

                            if (attr != null && attr.length() > 0) {
                                if (attr.startsWith("link")) {
                                    String tempCodeT = attr + "_label";
                                    String tempCodeLink = null;
                                    Log.d(TAG, "populateData linkname -> " + attr + " linkvalue ->" + attrvalue + "linktemp -> " + tempCodeT);
                                    // The query only checks that a row with the label code exists
                                    // in the table for any product; the label text itself is taken
                                    // from attrInfo.
                                    Cursor labelCursor = context.getContentResolver().query(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI, null, AttrItem.KEY_ATTRIBUTE_CODE + "=?", new String[]{tempCodeT}, null);
                                    Log.d(TAG, "populateData btnlabel " + labelCursor);
                                    if (labelCursor != null && labelCursor.getCount() > 0) {
                                        Log.d(TAG, "populateData btnlabel getCount " + labelCursor.getCount());
                                        // When a label row exists, the next row of attrInfo is
                                        // consumed as that link's label only if its code is the
                                        // label code. That row is then skipped by the outer loop
                                        // and never becomes a spec row or a checklist entry.
                                        // Otherwise the cursor steps back to read it normally.
                                        if (attrInfo.moveToNext()) {
                                            if (tempCodeT.equals(attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_CODE)))) {
                                                tempCodeLink = attrInfo.getString(attrInfo.getColumnIndex(AttrItem.KEY_ATTRIBUTE_VALUE));
                                                Log.d(TAG, "populateData tempCodeLink " + tempCodeLink);
                                            } else {
                                                attrInfo.moveToPrevious();
                                            }
                                        }
                                    }
                                    if (labelCursor != null) {
                                        labelCursor.close();
                                    }

                                    btnlink.setVisibility(Button.VISIBLE);
                                    btnlink.setGravity(Gravity.CENTER);
                                    btnlink.setTextColor(context.getResources().getColor(R.color.header));
                                    // The button background is picked by a case-insensitive match
                                    // of a few marketplace names in the label text; unmatched
                                    // labels keep the default button background.
                                    if ((tempCodeLink != null && tempCodeLink.matches("(?i).*flipkart.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.flipkart);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*amazon.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.amazon);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*snapdeal.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.snapdeal);
                                    } else if ((tempCodeLink != null && tempCodeLink.matches("(?i).*paytm.*"))) {
                                        btnlink.setBackgroundResource(R.drawable.paytm);
                                    }
                                    btnlink.setMinimumWidth(width);
                                    btnlink.setLayoutParams(lp3);
                                    btnlink.setPadding(10, 10, 10, 10);
                                    // The attribute value is the URL opened with ACTION_VIEW; a
                                    // null value leaves the button without a handler.
                                    if (attrvalue != null) {
                                        final String linkLabel = attrvalue;
                                        btnlink.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String url = linkLabel;
                                                Log.d(TAG, "linkLabel  url = " + url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(url)); // Set the URL.
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    rowreview.setBottom(10);

                                    rowreview.setTop(10);
                                    // The first two link buttons fill the first row and the rest
                                    // go to the second.
                                    if (link_layout1.getChildCount() < 2) {
                                        link_layout1.addView(btnlink);
                                    } else {
                                        link_layout2.addView(btnlink);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The checklist is rebuilt only when stored data was drawn; otherwise it keeps its
            // previous value.
            productItem.checklist = selectedOptions.toString() + "\n" + selectedChecklist1.toString();
            Log.d(TAG, "starting this.productItem.checklist 3 " + productItem.checklist);
        }
        Log.d(TAG, "populateData  inside else part " + attrInfo);
        if (attrInfo != null) {
            Log.d(TAG, "populateData  inside else part " + attrInfo.getCount());
        }
        // The remote fetch runs when the attribute query was skipped, failed, returned no rows or
        // the cached data is stale, and this page is still marked launched.
        if (Constant.ENABLE_PRODUCTINFO && (((attrInfo == null || attrInfo.getCount() <= 0 || isjustproductexpire)

                && (launched))
                )) {
            Log.d(TAG, "populateData  inside else part " + productItem.name);
            // Shows the spec area and both table children, marks the page as no longer launched
            // and starts the fetch; its onPostExecute hides child 0 again. Without a connection
            // nothing starts and launched stays true, so a later call can try again.
            if(Wellenix.getInstance().isConnectingToInternet()) {
                LinearLayout specContainer = (LinearLayout) rootView
                        .findViewById(R.id.spec_container);
                specContainer.setVisibility(View.VISIBLE);
                tableview = (LinearLayout) rootView.findViewById(R.id.table);
                tableview.setVisibility(View.VISIBLE);
                View tblspec = this.tableview.getChildAt(0);
                View tbldesc = this.tableview.getChildAt(1);
                tblspec.setVisibility(View.VISIBLE);
                tbldesc.setVisibility(View.VISIBLE);
                launched = false;
                Log.d(TAG, "starting asynctask productId " + productItem.productId);
                infotask = new RetrieveProductInfo("configurable",
                        productItem.productId);
                infotask.execute(productItem.productId);
            }
        } else {

            // When no fetch is started, the spec container is shown, except for one APP_NAME where
            // it is hidden.
            if (ll != null) {
                if (Constant.APP_NAME
                        .equalsIgnoreCase("ISKCON Connection")) {
                    ll.setVisibility(LinearLayout.GONE);

                } else {
                    ll.setVisibility(LinearLayout.VISIBLE);

                }
            }

        }
        // attrInfo is closed here, but cinfo stays open for the next call.
        if (attrInfo != null) {
            attrInfo.close();
        }
    }


    /**
     * Writes one cart row for this product and option pair. The row is keyed by product id, name
     * and both option values, so the same choice updates its row instead of adding another. Unit
     * and total prices come from the product, then from the matching associated option rows, then
     * optionally the base surcharge. The product details row for the same size gets the ordered
     * quantity. A quantity of 0 or less only shows an error toast.
     */
    public void onOrderScreen2(int qty, String attrisize, String attrithickness, Long date11, boolean checkOS)
    {
        if(qty>0){

            // Missing options become NA, so a simple product with id 101 named Shirt gets the key
            // 101ShirtNANA.
            if(attrisize==null)
                attrisize ="NA";

            if(attrithickness==null)
                attrithickness ="NA";

            ContentValues values = new ContentValues();
            values.put("time",date11);
            values.put("pid", productItem.productId);
            values.put("pname", productItem.name);

            // For one APP_NAME a positive wholesale price replaces the list price as unit price.
            if (Constant.APP_NAME.equalsIgnoreCase("Aquasport") && productItem.wprice >0)
                values.put(PriceItem.KEY_UNITPRICE, productItem.wprice);
            else
                values.put(PriceItem.KEY_UNITPRICE , productItem.price);

            values.put(PriceItem.KEY_QTY, String.valueOf(qty));
            values.put(PriceItem.KEY_IMG, productItem.imageId);
            values.put(PriceItem.KEY_UNIT, productItem.unit);
            if (Constant.APP_NAME.equalsIgnoreCase("Aquasport") && productItem.wprice >0)
            {
                // The total is unit price times quantity: 250.0 times 3 stores 750.0. With a zero
                // price and no wholesale price no total is stored here.
                double sum= productItem.wprice*qty;
                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
            }
            else if(productItem.price>0)
            {
                double sum= productItem.price*qty;
                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
            }
            // The discount total is discount price times quantity and is stored for every app
            // except one.
            double sum2= productItem.discountprice*qty;

            String distotal= String.valueOf(sum2);
            if(!Constant.APP_NAME.equalsIgnoreCase("Edental")) {

                values.put(PriceItem.KEY_DISCOUNTPRICE, distotal);
            }
            values.put(PriceItem.KEY_STOCK, productItem.qty);
            values.put("os", "0");

            // KEY_SIZE joins the name and both option values without separators, for example
            // ShirtXLRed; onOrder and the oq update below match rows on it.
            values.put(PriceItem.KEY_SIZE, productItem.name+attrisize+attrithickness);
            Cursor cur=null;;
            if (attrithickness!= null && attrisize!=null && attrithickness.equalsIgnoreCase("NA") && attrisize.equalsIgnoreCase("NA")) {

                 cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                        AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize+" and "+attrithickness},
                        AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
            }


            else if (attrithickness!= null) {
               cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                       AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                               + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness},
                       AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
           }
           else if (attrisize!= null) {
               cur = context.getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                       AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                               + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize},
                       AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");}
            if (cur != null)
                cur.close();


                // Rows of this product whose value label equals the first option. The loop stops
                // at the first row that settles a price.
                Cursor newCur = context.getContentResolver()
                        .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                        + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize},
                                AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
                boolean checkPrdAdded = true;
                if (newCur != null && newCur.getCount() > 0) {

                    while (newCur.moveToNext() && checkPrdAdded) {

                        String attrId = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                        String attrMVal = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));
                        String price = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_PRICE));
                        String img = newCur.getString(newCur.getColumnIndex(AssociatedItem.KEY_ASSOC_IMAGE));
                        double wprice = newCur.getDouble(newCur.getColumnIndex(AssociatedItem.KEY_WSP_PRICE));
                        String attrProdId = newCur.getString(newCur
                                .getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));

                        // The option row's image, attribute id and value id replace the product's
                        // defaults.
                        values.put(PriceItem.KEY_IMG, img);
                        values.put(PriceItem.KEY_ATTR_ID1, attrId);
                        values.put(PriceItem.KEY_VALUE_ID1, attrMVal);
                        if (Constant.APP_NAME
                                .equalsIgnoreCase("Aquasport") && wprice>0){
                              // Wholesale price is read as a decimal, so the total here is
                              // price times quantity, e.g. 45.5 * 3 = 136.5.
                              double sum=wprice*qty;
                            try {
                                values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                values.put(PriceItem.KEY_UNITPRICE, wprice);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            checkPrdAdded = false;
                            continue;
                        }
                       else if (price != null) {
                            try {
                                double sum= Double.parseDouble(price)*qty;

                                if(sum>0)
                                {
                                    values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                    values.put(PriceItem.KEY_UNITPRICE, price);

                                }
                                if(base_selected>0){
                                    double newprice;
                                    // The price is parsed as a decimal, so "120.50" keeps its
                                    // fraction. With "120" and a surcharge of "30", quantity 2
                                    // stores 300.0 and custom price 150.0.
                                    newprice=Double.parseDouble(price)+Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);
                                    Log.d("ScreenslidePageFragment", String.valueOf(newprice));
                                    values.put(PriceItem.KEY_PRICE, String.valueOf(newprice*qty));
                                    values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                                    values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With a second option, its rows are scanned for one that belongs to the
                        // same associated product and carries the same price or wholesale price;
                        // that row confirms the pricing and ends both loops.
                        Cursor cr=null;
                        if (attrithickness != null) {
                             try {
                                 cr = context.getContentResolver()
                                        .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                                AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                        + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness},
                                        AssociatedItem.KEY_CONFIG_PROD_ID+ " ASC");
                                 } catch (Exception e){
                                 e.printStackTrace();
                            }
                        }
                        if (cr != null && cr.getCount() > 0) {

                            while (cr.moveToNext()) {
                                String nprice = cr.getString(cr.getColumnIndex(AssociatedItem.KEY_PRICE));
                                double nwsp = cr.getDouble(cr.getColumnIndex(AssociatedItem.KEY_WSP_PRICE));
                                String nassid = cr.getString(cr.getColumnIndex(AssociatedItem.KEY_ASSOCIATED_PROD_ID));
                                if (Constant.APP_NAME
                                        .equalsIgnoreCase("Aquasport") && wprice>0&&wprice==nwsp&&nassid.equalsIgnoreCase(attrProdId)){

                                    double sum=wprice*qty;
                                    try {
                                        values.put(PriceItem.KEY_PRICE, String.valueOf(sum));

                                        values.put(PriceItem.KEY_UNITPRICE, wprice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (price!=null&& price.equalsIgnoreCase(nprice)&&nassid.equalsIgnoreCase(attrProdId)) {
                                    try {
                                        double sum= Double.parseDouble(price)*qty;
                                        if(sum>0)
                                        {
                                            values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
                                            values.put(PriceItem.KEY_UNITPRICE, price);
                                        }
                                        if(base_selected>0){
                                            double newprice;
                                            newprice=Double.parseDouble(price)+Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);
                                            Log.d("ScreenslidePageFragment", String.valueOf(newprice));
                                            values.put(PriceItem.KEY_PRICE, String.valueOf(newprice*qty));
                                            values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                                            values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // no matching associated option in this row, try the next one
                                    continue;
                                }

                                checkPrdAdded = false;
                                break;
                            }

                        }
                        if (cr != null)
                            cr.close();
                    }


                }
                if (newCur != null)
                    newCur.close();
                // Both options NA means a plain product: the product price is used, plus the
                // surcharge when the base type is selected. With price 200, quantity 2 and a
                // surcharge string of "50", the total is 500.0 and the custom price 250.0.
                if(attrithickness!= null && attrisize!=null && attrithickness.equalsIgnoreCase("NA") && attrisize.equalsIgnoreCase("NA"))
                {
                    double price1=productItem.price;
                    double sum= price1*qty;
                    try {
                        if(sum>0)
                        {
                            values.put(PriceItem.KEY_PRICE, String.valueOf(sum));
                            values.put(PriceItem.KEY_UNITPRICE, price1);
                        }
                        if(base_selected>0){
                            double newprice;
                            double newprices= (double) Integer.parseInt(Constant.EXCLUSSIF_EXTENDED_BASEPRICE_CHROME);

                            newprice= price1 +newprices;

                            double newsum=newprice*qty;
                            values.put(PriceItem.KEY_PRICE, String.valueOf(newsum));
                            values.put(PriceItem.KEY_REMARKS, Constant.EXCLUSSIF_BASETYPE_SELECTED);
                            values.put(PriceItem.KEY_CUSTOM_PRICE_VALUE,newprice);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Cursor cur1 = null;

                    if (attrithickness != null && attrisize != null) {
                        try {
                            cur1 = context.getContentResolver()
                                    .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                            AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                    + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrisize+" and "+attrithickness},
                                            AssociatedItem.KEY_CONFIG_PROD_ID + " ASC");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                // attrithickness is never null here because of the NA default above, so this query
                // always replaces the combined one.
                if (attrithickness != null) {
                    if (cur1 != null)
                        cur1.close();
                    try {
                        cur1 = context.getContentResolver()
                                .query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                        AssociatedItem.KEY_CONFIG_PROD_ID +"=?" + " and "
                                                + AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL + "=?", new String[]{productItem.productId, attrithickness },
                                        AssociatedItem.KEY_CONFIG_PROD_ID + " ASC");

                    } catch (Exception e) {
                        e.printStackTrace();
                        cur1 = null;
                    }
                }

                // The second attribute and value ids come from the first row matching the second
                // option; with no such row both are stored as null.
                if (cur1 != null && cur1.getCount() > 0) {

                    if (cur1.moveToNext()) {
                        String attrId = cur1.getString(cur1
                                .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_ID));
                        String attrMVal = cur1.getString(cur1
                                .getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE));

                        values.put(PriceItem.KEY_ATTR_ID2, attrId);
                        values.put(PriceItem.KEY_VALUE_ID2, attrMVal);
                    }
                } else {
                    values.put(PriceItem.KEY_ATTR_ID2, (String) null);
                    values.put(PriceItem.KEY_VALUE_ID2, (String) null);
                }

                if (cur1 != null)
                    cur1.close();
                // The key matches the one checked below and equals the product id followed by
                // KEY_SIZE.
                values.put("keys", productItem.productId+productItem.name+attrisize+attrithickness);
                Cursor c = context
                        .getContentResolver()
                        .query(Constant.ORDER_CONTENT_URI,
                                new String[]{"keys"}, "keys =?  ",
                                new String[]{productItem.productId+productItem.name+attrisize+attrithickness}, null);
                // Update when a row with this key exists, otherwise insert, so ordering the same
                // choice again overwrites its quantity and prices.
                if (c != null && c.getCount() > 0) {
                    context.getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?",
                            new String[]{productItem.productId+productItem.name+attrisize+attrithickness});
                } else {
                    context.getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
                }
                if (c != null)
                    c.close();



                // order quantity updated in product details
                ContentValues upValues = new ContentValues();
                // oq records the ordered quantity on the product details row with the same product
                // id and KEY_SIZE.
                upValues.put("oq", qty);
                context.getContentResolver().update(
                        Constant.PRODUCT_DETAILS_CONTENT_URI,
                        upValues,
                        PriceItem.KEY_PRODUCT_ID + " = ? AND " + PriceItem.KEY_SIZE
                                + " = ?",
                        new String[]{productItem.productId, productItem.name+attrisize+attrithickness});

                // Shared counts are recalculated and the activity's menu rebuilt through both the
                // framework and support-library calls.
                Wellenix.getInstance().updateCounts();
                context.invalidateOptionsMenu();
                context.supportInvalidateOptionsMenu();
                Toast toast = Toast.makeText(context, "Product(s) added to cart ", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d(TAG, "onOrder updated count");

        } else {
            // The error text differs when prices are shown as text.
            if (Constant.ENABLE_PRODUCT_PRICE_TEXT)
                Toast.makeText(context,
                        getString(R.string.prduct_error_meters),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, getString(R.string.prduct_error),
                        Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Groups items by attribute id, keeping the order in which each id first appears, and drops
     * items with no id. Example: [A1, B1, A2] gives [A1, A2, B1]. Each new id rescans the whole
     * list, so the work grows with the square of its size.
     */
    private ArrayList<AssociatedItem> sortByAttrId(
            ArrayList<AssociatedItem> item_list) {
        ArrayList<AssociatedItem> product_detail = new ArrayList<AssociatedItem>();
        ArrayList<String> attr_list_ids = new ArrayList<String>();
        for(int startIndex=0;startIndex<item_list.size();startIndex++)
        {
            AssociatedItem it =item_list.get(startIndex);
            Log.d(TAG, "sortByAttrId item 1 id "+ it.getAttr_id());
            if(attr_list_ids.contains(it.getAttr_id()))
            {
                Log.d(TAG, "sortByAttrId contains item 1 id "+ it.getAttr_id());
            }
            else
            {
                Log.d(TAG, "sortByAttrId doesnt contains item 1 id "+ it.getAttr_id());
            }
            if (it == null || it.getAttr_id() == null
                    || attr_list_ids.contains(it.getAttr_id())) {
                continue;
            }
            attr_list_ids.add(it.getAttr_id());
            for(int listIds=0;listIds < item_list.size();listIds++)
            {
                AssociatedItem item=item_list.get(listIds);
                if (item == null || item.getAttr_id() == null) {
                    continue;
                }
                String ID = item.getAttr_id();
                if (ID.equals(it.getAttr_id())) {
                    product_detail.add(item);
                    Log.d(TAG, "sortByAttrId added to result  "+ item.getAttr_id());
                }
            }
        }

        return product_detail;

    }



    /**
     * Halves the size of the last word. For "120 per box" only "box" is shrunk; a text without a
     * space is shrunk whole, since lastIndexOf returns -1 and the span starts at 0.
     */
    public SpannableString getSpamString(String count2) {
        SpannableString spamtxt = new SpannableString(count2);

        spamtxt.setSpan(new RelativeSizeSpan(0.5f), count2.lastIndexOf(" ") + 1,
                count2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spamtxt;
    }


    /**
     * Clears this product's cached images, associated options (configurable only) and extra
     * attributes, resets the image list to the thumbnail with child 0 showing, then redraws
     * through populateData, which decides by its own launched and age rules whether to fetch
     * again. Any failure is logged.
     */
    public void refreshCalled() {
        try {
            Log.e(TAG, "Delete Count refresh started");

            productDetails = new ArrayList<PriceItem>();
            urlDetails = new ArrayList<String>();
            urlDetails.add(getThumnailUrl());
            view1.setDisplayedChild(0);


            int deleteCount = context.getContentResolver().delete(
                    Constant.PRODUCT_IMAGES_CONTENT_URI,
                    PriceItem.KEY_PRODUCT_ID + "=?",
                    new String[]{productItem.productId});
            Log.e(TAG, "Delete Count images" + deleteCount);

            if (productItem != null
                    && productItem.type.equals("configurable")) {
                deleteCount = context.getContentResolver().delete(
                        Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{productItem.productId});
            }

            Log.e(TAG,
                    "Delete Count PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI"
                            + deleteCount);

            deleteCount = context.getContentResolver().delete(
                    Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                    AttrItem.KEY_PRODUCT_ID + "=?",
                    new String[]{productItem.productId});
            Log
                    .e(TAG,
                            "Delete Count PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI"
                                    + deleteCount);

            Log.e(TAG, "Delete Count PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URIpopulate data");

            populateData(null);
        } catch (Exception e) {
            Log.d(TAG, "refreshCalled exception " + e);
        }
    }


    /**
     * Factory for the ImageSwitcher's two children: white, centred and filling the switcher. The
     * populate methods turn the background transparent once an image is shown.
     */
    @Override
    public View makeView() {
        ImageView i = new ImageView(context);
        i.setBackgroundColor(Color.WHITE);
        i.setScaleType(ImageView.ScaleType.CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return i;

    }


    /**
     * Deletes this product's stored image rows; RetrieveImageREST calls it before saving the new
     * list.
     */
    public void deleteData() {
        context.getContentResolver().delete(
                Constant.PRODUCT_IMAGES_CONTENT_URI,
                PriceItem.KEY_PRODUCT_ID + "=?",
                new String[]{productItem.productId});

    }

    /**
     * Shows the error dialog with the given title resource, at most one at a time across all pages
     * because newFragment is static. It posts to the UI thread because the login task calls it
     * from doInBackground. Failures are ignored.
     */
    private void showDialog(final int id){

        try {
            if(newFragment!=null&&newFragment.getTag()!=null){
                return;
            }
            context.runOnUiThread (new Runnable() {
                @Override
                public void run() {
                     newFragment = MyAlertDialogFragment.newInstance(id, dialogListener);
                    newFragment.show(context.getSupportFragmentManager(), "dialog");
                }
            });
        } catch (Exception e){

        }

    }


    /**
     * Redraws the gallery from stored images without starting a fetch. Stored URLs are appended to
     * urlDetails unless their file name matches the thumbnail's or they are already listed, and
     * the first entry goes into the switcher. With nothing stored the switcher shows the stub
     * image on white, and ENABLE_HIDE_IMAGEVIEW hides it entirely.
     */
    public void populateImageData() {

        Cursor cursorImages = context.getContentResolver()
                .query(Constant.PRODUCT_IMAGES_CONTENT_URI, null,
                        PriceItem.KEY_PRODUCT_ID + "=?",
                        new String[]{productItem.productId},
                        null);
        Log.d(TAG,"populateImageData xxx cout "+cursorImages);
        if (cursorImages!= null) {
            Log.d(TAG, "populateImageData xxx cout count " + cursorImages.getCount());
        }

        if (cursorImages != null && cursorImages.getCount() > 0) {
            view1.setVisibility(View.VISIBLE);
            view1.setDisplayedChild(1);
            String thumgimgname = null;
            // This log reads the first entry only when the list has one.
            Log.d(TAG,"populateImageData xxx  urlDetails(0) size "+(urlDetails.size()>0 ? urlDetails.get(0) : null));
            if(urlDetails.size()>0&&urlDetails.get(0)!=null) {
                thumgimgname = urlDetails.get(0).substring(urlDetails.get(0).lastIndexOf("/"));
            }
            Log.d(TAG,"populateImageData xxx  thumgimgname "+thumgimgname);
            String imgarr;
            while (cursorImages.moveToNext()) {


                PriceItem itm = new PriceItem();
                itm.setUrl(cursorImages
                        .getString(cursorImages
                                .getColumnIndex(PriceItem.KEY_IMG)));
                Log.d(TAG,"populateImageData xxx  itm.getUrl() "+ itm.getUrl());
                if (thumgimgname!= null&& itm.getUrl()!= null) {


                    imgarr = itm.getUrl().substring(itm.getUrl().lastIndexOf("/"));
                    if (!thumgimgname
                            .equals(imgarr)) {
                        if(!urlDetails
                                .contains(itm.getUrl()))
                                urlDetails.add(itm.getUrl());
                    }
                } else {
                    if(!urlDetails
                            .contains(itm.getUrl()))
                            urlDetails.add(itm.getUrl());
                }

            }
              adapter.notifyDataSetChanged();
            Log.d(TAG,"populateImageData xxx  urlDetails.size() "+urlDetails.size());
            if (urlDetails.size() > 0) {

                ImageView image= (ImageView) imageSwitcher.getCurrentView();
                image.setBackgroundColor(Color.TRANSPARENT);
                String url=urlDetails.get(0);
                image.setTag(urlDetails);
                image.setOnClickListener(imageListener);
                if(urlDetails.get(0)!=null)
                   loader.DisplayImage(urlDetails.get(0), image);
            }
        } else {

            imageSwitcher.setImageResource(R.drawable.stub);
            imageSwitcher.setBackgroundColor( Color.WHITE);
            if (Constant.ENABLE_HIDE_IMAGEVIEW) {
                view1.setVisibility(View.GONE);
            }


        }
        if (cursorImages != null)
            cursorImages.close();
        Log.d(TAG, "populateImageData xxx  urlDetails size " + urlDetails.size());
    } 
	 /**
	  * Converts dp to pixels with the cached density, truncating: 10 dp at density 2.75 gives 27.
	  */
	 public static int dpToPixel(int dp, Context context) {   
		 if (scale == null)      
			 scale = context.getResources().getDisplayMetrics().density;   
		 return (int) (dp * scale);  
		 } 
	
	 
    /**
     * Downloads one image into the file cache entry for its URL, with 30 second connect and read
     * timeouts and redirects followed. It blocks on the network, so in this file it runs only from
     * RetrieveImageTask2's background work.
     */
    public void downloadImage(String thumImageUrl)
    {
    	 File mFile = new FileCache(getActivity()).getFile(thumImageUrl);
		 HttpURLConnection conn = null;
		 InputStream is = null;
		 OutputStream os = null;
		 try {
			URL imageUrl = new URL(thumImageUrl);
			Log.d("ImageLoader","ImageLoader Bitmap imageUrl "+ imageUrl );
			  conn = (HttpURLConnection) imageUrl.openConnection();
			  conn.setConnectTimeout(30000);
			  conn.setReadTimeout(30000);
			  conn.setInstanceFollowRedirects(true);
			  
			  is = conn.getInputStream();
			  Log.d("ImageLoader","ImageLoader Bitmap is "+is );
			  os = new FileOutputStream(mFile);
			  Log.d("ImageLoader","ImageLoader Bitmap os "+os );
			  Utils.CopyStream(is, os);
			  os.close();
			  is.close();
		     conn.disconnect();
		     Log.d("ImageLoader","ImageLoader download url "+ thumImageUrl);
		     
		     Log.d("ImageLoader","ImageLoader download bitmap "+ (Object) null);
		     
		 } catch (Throwable ex){
			ex.printStackTrace();
			// The streams and the connection are released before the partial file is deleted.
			try {
				if (os != null) os.close();
				if (is != null) is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) conn.disconnect();
			mFile.delete();
		 }
		 

    }
	/**
	 * Toggles the favourite. Removing deletes the favourites row and clears the flag on the
	 * product row. Adding inserts at once for shared favourites (FAV_TYPE 0); for per-user
	 * favourites the user's details must exist first, otherwise FaDataInputActivity is started
	 * with request code 100 and onActivityResult completes the insert.
	 */
	public void addItem(View fav)
	  {
		  // The star view is kept so insertData can update it, even when it runs later from
		  // onActivityResult.
		  view=fav;
		  Log.d(TAG,"addItem productItem.isFav "+productItem.isFav);
		  if(productItem.isFav!=null && productItem.isFav.equalsIgnoreCase("true"))
		  {


				context.getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});

              ContentValues updatevalues = new ContentValues();
              updatevalues.put(ProductItem.KEY_ISFAV, "false");

              context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI,updatevalues,ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});

              productItem.isFav="false";
              Toast.makeText(context,"Removed from Favourite" , Toast.LENGTH_LONG).show();
              ((ImageView)view).setImageResource(R.drawable.star);

		  }
		  else{

			  if(Constant.FAV_TYPE == 0)
			  {
				  Log.d(TAG,"addItem productItem.isFav adding  ");
				  insertData();
			  }
			  else
			  {
				  if(Wellenix.getInstance().getPrefs().getFavUserDTO()==null || Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson()==null) {
					  Intent intent = new Intent(context, FaDataInputActivity.class);
					  startActivityForResult(intent, 100);
				  }
				  else
				  {
					  insertData();

				  }

			  }


		  }
			
		}
	/**
	 * Copies the product into the favourites table under the favourites category, marks the
	 * product row as favourite, and with FAV_TYPE 1 stores the user's name and email in both. It
	 * reads the favourite user from prefs and the star from the view field, so addItem must have
	 * run first. A Flurry event records the product name and, for per-user favourites, the user's
	 * contact details.
	 */
	public void insertData()
	{
		String email="";
		String person="";
		email= Wellenix.getInstance().getPrefs().getFavUserDTO().getEmail();
		person=Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();
		ContentValues values = new ContentValues();	
		values.put(ProductItem.KEY_PRODUCT_ID, productItem.productId);
		values.put(ProductItem.KEY_TYPE, productItem.type);
		values.put(ProductItem.KEY_SKU, productItem.sku);
		// Favourite rows are kept under the category id "Favourites", the one every reader of the
		// favourites table asks for.
		values.put(ProductItem.KEY_CATID, CategoryItem.KEY_FAV);
		values.put(ProductItem.KEY_NAME, productItem.name);
		values.put(ProductItem.KEY_DESCRIPTION, productItem.description);
		values.put(ProductItem.KEY_SHORTDESCRIPTION, productItem.shortDescription);
		values.put(ProductItem.KEY_PRICE, productItem.price);
		values.put(ProductItem.KEY_TELEPHONE, productItem.telephone);
		values.put(ProductItem.KEY_LAT, productItem.lat);
		values.put(ProductItem.KEY_LNG, productItem.lng);
		values.put(ProductItem.KEY_IMAGE, productItem.imageId);
		values.put(ProductItem.KEY_QTY, productItem.qty);
		Log.d(TAG,"ProductItem  productItem.qty "+productItem.qty);
		Log.d(TAG,"addItem productItem.isFav insertdata  ");
		values.put(ProductItem.KEY_ISFAV, "true");
		if(Constant.FAV_TYPE==1)
		{
			values.put(ProductItem.KEY_USER, person);
			values.put(ProductItem.KEY_EMAIL, email);

		}
		context.getContentResolver().insert(Constant.FAVPRODUCT_CONTENT_URI,values);
          ContentValues updatevalues = new ContentValues();
          updatevalues.put(ProductItem.KEY_ISFAV, "true");
          if(Constant.FAV_TYPE==1)
          {
              updatevalues.put(ProductItem.KEY_USER, person);
              updatevalues.put(ProductItem.KEY_EMAIL, email);

          }
          context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI,updatevalues, ProductItem.KEY_PRODUCT_ID +"=?", new String[]{productItem.productId});
          productItem.isFav="true";
          Toast.makeText(context,"Added in Favourite" , Toast.LENGTH_LONG).show();

          ((ImageView)view).setImageResource(R.drawable.star_activ);

		Map<String,String> eventData = new HashMap<String,String>();
		if(Constant.FAV_TYPE==1)
		{
				productItem.user = person;
				productItem.email = email;
			eventData.put("customer_name",person);
				eventData.put("customer_email",email);
				eventData.put("customer_mobile_no",Wellenix.getInstance().getPrefs().getFavUserDTO().getContactno());
			
		
		}
		eventData.put("product_name",productItem.name);
		FlurryAgent.logEvent("fav_inserted",eventData);
		
	}
		/**
		 * Request code 100 with a success result completes a pending favourite insert.
		 */
		@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);
			// Favourite user details were entered in FaDataInputActivity
			if(requestCode ==100 && resultCode==Activity.RESULT_OK)
			{
				insertData();
			}

	}
	public String getThumnailUrl() {
		return thumnailUrl;
	}



	public void setThumnailUrl(String thumnailUrl) {
		this.thumnailUrl = thumnailUrl;
	}
	/**
	 * Writes every selected price variant to the cart and opens OrderScreen3 with the product and
	 * the shared time. Quick cart mode empties the cart first, even when nothing is selected. Rows
	 * are keyed by product id plus size, updated when present and inserted otherwise, and the
	 * product details row gets the ordered quantity. Nothing opens when no variant is selected.
	 */
	public void onOrder()
	{
		long id = System.currentTimeMillis();
		
		if(Constant.ENABLE_ORDER_QUICK_CART)
		{
			context.getContentResolver().delete(Constant.ORDER_CONTENT_URI, null, null);
		}
		// A null selectedItems is logged as size 0.
		Log.d(TAG,"Order item selectedItems onOrder size  " + (selectedItems == null ? 0 : selectedItems.size()));
		if(selectedItems!=null && selectedItems.size()>0)
		{
			Enumeration<PriceItem> enumeration = selectedItems.elements();
			Log.d(TAG,"Order 1 selected "+selectedItems.size());
			while(enumeration.hasMoreElements())
			{
				PriceItem priceItem=enumeration.nextElement();
				ContentValues values = new ContentValues();	
				values.put("time", id);
				values.put("pid", priceItem.getProductID());
				Log.d(TAG,"Order item getProductid  " + priceItem.getProductID());
				values.put("pname", priceItem.getProductName());
				values.put(PriceItem.KEY_PRICE, priceItem.getPrice());	
				values.put(PriceItem.KEY_UNITPRICE, priceItem.getUnitprice());	
				values.put(PriceItem.KEY_QTY, priceItem.getQuantity());	
				Log.d(TAG,"OrderCheck priceItem.getStock() "+priceItem.getStock());
				Log.d(TAG,"Order 1 size "+priceItem.getSize());	
				Log.d(TAG,"Order 1 pid "+priceItem.getProductID());	
				Log.d(TAG,"OrderCheck priceItem.getPrice() "+priceItem.getPrice());	
				Log.d(TAG,"OrderCheck priceItem.getUnitprice() "+priceItem.getUnitprice());	
				values.put(PriceItem.KEY_STOCK, priceItem.getStock());	
				values.put("os", "0");
				
				values.put(PriceItem.KEY_SIZE, priceItem.getSize());	
				values.put(PriceItem.KEY_ATTR_ID1, priceItem.getAttrId1());	
				values.put(PriceItem.KEY_VALUE_ID1, priceItem.getValueId1());	
				values.put(PriceItem.KEY_ATTR_ID2, priceItem.getAttrId2());	
				values.put(PriceItem.KEY_VALUE_ID2, priceItem.getValueId2());	
				values.put(PriceItem.KEY_IMG, priceItem.getImageId());	
				Log.d(TAG,"onOrder click priceItem.getImageId() "+priceItem.getImageId());	

                values.put("keys", priceItem.getProductID()+priceItem.getSize());
                Log.d(TAG,"onOrder click key "+ priceItem.getProductID()+priceItem.getSize());

				Log.d(TAG, "onOrder click getSize "+ priceItem.getProductID()+priceItem.getSize());
				Log.d(TAG,"onOrder attrid "+ priceItem.getAttrId1());
				Log.d(TAG,"onOrder valueid "+ priceItem.getValueId1());
				Cursor crows = context.getContentResolver().query(Constant.ORDER_CONTENT_URI, new String[] { "keys" }, "keys =?  ", new String[] {priceItem.getProductID()+priceItem.getSize()}, null);
				Log.d(TAG,"onOrder crows "+crows);
				if(crows!=null && crows.getCount()>0)
				{
					Log.d(TAG,"onOrder crows count "+crows.getCount());
					context.getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?", new String[]{priceItem.getProductID()+priceItem.getSize()});
				}
				else
				{
					context.getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
				}
				if(crows!=null) crows.close();
				
				ContentValues cv = new ContentValues();
				cv.put("oq", priceItem.getQuantity());
				
				int count = context.getContentResolver()
						.update(Constant.PRODUCT_DETAILS_CONTENT_URI,
								cv,PriceItem.KEY_PRODUCT_ID + " = ? AND "
										+ PriceItem.KEY_SIZE + " = ?",
								new String[] { priceItem.getProductID(),							
										priceItem.getSize() });
				Log.e("Count", "" + count);
				
				
				
				
			}
			Intent xorder = new Intent(context.getApplicationContext(), OrderScreen3.class);
			xorder.putExtra("item", productItem);
			xorder.putExtra("time", String.valueOf(id));
			context.startActivity(xorder);
		}
	
	}
	
	/**
	 * Loads related products for the grid: each related row's product id is looked up in the
	 * product table and turned into a ProductItem. Unreadable prices and discounts fall back to
	 * 0.0. The grid child is shown and the progress child hidden; with no related rows the whole
	 * container is hidden.
	 */
	public void populateRelatedItems()
	{
		
		ArrayList<ProductItem> list=new ArrayList<ProductItem>();
		Cursor cursor = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null,        
                ProductItem.KEY_RELATED_ID+"= ?",
                       new String[]{ productItem.productId },
                                null);
		Cursor itemCursor=null;
		ProductItem item;
		String productId;
		
			 if (cursor!=null && cursor.getCount()>0) {
		try {
                     while (cursor.moveToNext())
                     {
                    	 productId=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    
                    	  // Only one product cursor is open at a time: the previous one is closed
                    	  // before each lookup and the last one after the loop.
                    	  if(itemCursor!=null) itemCursor.close();
                    	  itemCursor = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,        
                          		ProductItem.KEY_PRODUCT_ID+"= ?", new String[]{productId},
                                   	null);
                    	  if(itemCursor!=null && itemCursor.getCount()>0)
                    	  {
                    		  while(itemCursor.moveToNext())
				                {
				                	item=new ProductItem();
				                	item.createdAt=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_CREATED_AT));
				                	item.description=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));
				                	item.shortDescription=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
				                	item.link=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_LINK));
						         	item.stockavailability=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_STOCKAVAILABILITY));
								   item.link_label=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_LINK_LABEL));
                                    try {
                                        item.discount = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_DISCOUNT));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.discount " + item.discount);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.discount=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.discount exception" + ex.getMessage());
                                    }
				                	item.imageId=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_IMAGE));
				                	item.name=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_NAME));
                                    try {
                                        item.price = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_PRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.price " + item.price);
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.imageId " + item.imageId);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.price=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.price exception" + ex.getMessage());
                                    }
                                    try {
                                        item.wprice = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_WPRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.wprice " + item.wprice);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.wprice=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.wprice exception" + ex.getMessage());
                                    }
                                    try {
                                        item.discountprice = itemCursor.getDouble(itemCursor.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                                        Log.d(TAG, "ProductDetailsActivityWithPager item.discountprice " + item.discountprice);
                                    }
                                    catch(Exception ex)
                                    {
                                        item.discountprice=0.0;
                                        ex.printStackTrace();
                                        Log.d(TAG,"ProductDetailsActivityWithPager item.discountprice exception" + ex.getMessage());
                                    }
									  item.productId=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
				                	item.updatedAt=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_UPDATED_AT));
				       		        item.type=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_TYPE));
					       		    item.isFav=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_ISFAV));
				       		        item.ins_time=itemCursor.getString(      itemCursor.getColumnIndex(ProductItem.KEY_TIME));
				       		        item.catId=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_CATID));
									 item.user=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_USER));
									 item.email=itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_EMAIL));
									 // A null or non-numeric qty is logged, qty keeps its default
									 // and the item is still added.
									 try {
										 item.qty=Integer.parseInt(itemCursor.getString(itemCursor.getColumnIndex(ProductItem.KEY_QTY)));
									 }
									 catch(NumberFormatException ex)
									 {
										 Log.d(TAG,"ProductDetailsActivityWithPager item.qty exception" + ex.getMessage());
									 }
									Log.d(TAG,"ProductDetailsActivityWithPager item.qty "+item.qty);
                                     list.add(item);
					                }
                    	  }
                     }
			
		} catch (Exception e) {
			Log.d(TAG, "ScreenSlideFragment adding items "+e.getMessage());
		}
		
		// Child 0 is the grid and child 1 the progress view that RetrieveRelatedProducts shows
		// while fetching.
		if(related_products_container!=null)
		{
			related_products_container.getChildAt(0).setVisibility(View.VISIBLE);
			related_products_container.getChildAt(1).setVisibility(View.GONE);
		}
		 try
         {
				  if (list != null && list.size() > 0)
				  {
						    ProductArrayAdapter catalogPageAdapter = new ProductArrayAdapter(
									context, list, false);
						    
						    GridView   mListView = (GridView)rootView.findViewById(R.id.related_products_grid);
						    
						    mListView.setAdapter(catalogPageAdapter);
				  }
        }
        catch(Exception ex)
        {
	             ex.printStackTrace();
        }
			 }
			 else
			 {
				 related_products_container.setVisibility(View.GONE);
			 }
			 if(itemCursor!=null) itemCursor.close();
			 if(cursor!=null) cursor.close();
	}
	
	
	/**
	 * Puts the adapter and transition effect on the jazzy pager inside view, with 5 pixel page
	 * margins, and links the circle indicator to it. mJazzySlider is set here for SliderAdapter.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter, View view) {
       mJazzy = (JazzyViewPager) view.findViewById(R.id.jazzy_pager);
       mJazzy.setTransitionEffect(effect);
       Log.d(TAG, "Home setupJazziness " + effect);
       
       mJazzy.setAdapter(adapter);
       mJazzy.setPageMargin(5);
       
       
       mJazzySlider = mJazzy;
       mIndicator = null;
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mJazzy);
		
		
   }

	 public ProductItem getCurrentProductItem() {
        return null;
    }

		/**
		 * Requests CALL_PHONE through Dexter. A denial that is not permanent asks again; granted
		 * and permanently denied results end the request. The rationale callback continues without
		 * showing anything.
		 */
		private void checkMermissionCall() {
			Dexter.withActivity(context)
					.withPermissions(
							Manifest.permission.CALL_PHONE
					).withListener(new MultiplePermissionsListener() {
				@Override
				public void onPermissionsChecked(MultiplePermissionsReport report) {
					if (report.isAnyPermissionPermanentlyDenied()) {
					} else if (report.areAllPermissionsGranted()) {

					}
					else
					{
						// Denied but not permanently: ask again
						checkMermissionCall();
					}
				}
				@Override
				public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
					token.continuePermissionRequest();
				}
			}).check();
		}

	private void displayHorizontalGallery() {
    }

	/**
	 * Fetches the product's image list over SOAP with the current session id, replaces the stored
	 * image rows when the reply lists any, and redraws the gallery afterwards. The progress view
	 * is shown before the request and hidden after it.
	 */
	class RetrieveImageTask extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			image_progessbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				Log.d("onCreate", "asynctask xxx RetrieveImageTask  ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.xsd = "http://www.w3.org/2001/XMLSchema";
				envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

				SoapObject result_request = new SoapObject("urn:Magento", "catalogProductAttributeMediaList");
				Log.d("catalogProductAttributeMediaList -- ", "result request " + result_request);
				result_request.addProperty("sessionId", sessionId);
				result_request.addProperty("identifierType", "productid");
				result_request.addProperty("product", productItem.productId);

				envelope.setOutputSoapObject(result_request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
				androidHttpTransport.setXmlVersionTag("");
				androidHttpTransport.debug = true;
				androidHttpTransport.call("", envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				Wellenix.getInstance().writeSoapToFile(response, "imgs" + productItem.productId + ".txt");

				Log.d("catalogProductAttributeMediaList -- catalogProductAttributeMediaList", "result response "
						+ response.toString());
				// The parser returns a table of URLs; they are taken in key-set order, which a
				// Hashtable does not define, so the stored order can differ from the server's.
				Hashtable<String, String> hashtableA = Parser.parseProductImgs(response);
				ArrayList<String> imageUrls = new ArrayList<String>();
				Set<String> keySet = hashtableA.keySet();
				for (String key : keySet) {
					String value = hashtableA.get(key);
					imageUrls.add(value);
				}
				// imageUrls is never null here. The size check means stored images are deleted
				// only when the response carries replacements, so an empty response keeps the old
				// rows.
				if (imageUrls != null && imageUrls.size() > 0) {
					context.getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
							PriceItem.KEY_PRODUCT_ID + "=?", new String[] { productItem.productId });
					for (int i = 0; i < imageUrls.size(); i++) {
						String url = imageUrls.get(i);
						Log.d("url", "url cout " + url);
						ContentValues contentValues = new ContentValues();

						if (Constant.ENABLE_HIDE_IMAGEVIEW) {
							if (!url.contains("placeholder/thumbnail.jpg")) {
								contentValues.put(PriceItem.KEY_IMG, url);
							} else {
								contentValues.put(PriceItem.KEY_IMG, url);
							}
						} else {
							contentValues.put(PriceItem.KEY_IMG, url);
						}
						contentValues.put(PriceItem.KEY_PRODUCT_ID, productItem.productId);
						context.getContentResolver().insert(Constant.PRODUCT_IMAGES_CONTENT_URI, contentValues);

					}
				}
				// Parser.imgInfoList is static, so it is emptied and replaced here, and later
				// parses start from an empty table.
				try {
					Parser.imgInfoList.clear();
					Parser.imgInfoList = new Hashtable<>();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d("RetrieveMainCategoryTask -- ", "CategoryList size " + imageUrls.size());
			}

			catch (SoapFault e) {
				// SOAP faults are logged with actor, code and text, and no rows are changed.
				try {
					Log.e(TAG + "FAULT", "" + e.faultactor);
					Log.e(TAG + "FAULT", "" + e.faultcode);
					Log.e(TAG + "FAULT", "" + e.faultstring);
					e.printStackTrace();
				} catch (Exception e1) {
				}
			} catch (Exception e1) {
				try {
					Log.d("onCreate Exception", "" + e1);
				} catch (Exception e2) {
				}
			}
			return null;

		}

		/**
		 * Runs on the UI thread; populateImageData redraws from whatever is stored, including the
		 * old rows when the reply was empty.
		 */
		protected void onPostExecute(Void result) {
			try {
				image_progessbar.setVisibility(View.GONE);

				populateImageData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Pager adapter for the slider: one page per product in topData, each showing its image or
	 * hiding the image view when there is none. Pages are registered with mJazzySlider so its
	 * transitions can find them, and destroyItem removes them the same way.
	 */
	private class SliderAdapter extends PagerAdapter {

		private Boolean clickable;
		private LayoutInflater mInflater = context.getLayoutInflater();
		private ArrayList topData;
		public ImageLoader imageLoader = new ImageLoader(context);
		public TiltImageLoader tiltImageLoader = new TiltImageLoader(context);
		ArrayList<ProductItem> pitems;
		Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");

		public SliderAdapter(ArrayList topData, Boolean clickable) {
			this.topData = topData;
			this.clickable = clickable;

			Log.d(TAG, "Home MyAdapter top constructor done ");
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			final ProductItem product = (ProductItem) topData.get(position);
			pitems = new ArrayList<ProductItem>();

			View v = mInflater.inflate(R.layout.det_item_hori5, null, false);

			ViewHolder2 vh2 = new ViewHolder2();

			vh2.textView = (TextView) v.findViewById(R.id.text1);
			vh2.textView1 = (TextView) v.findViewById(R.id.text2);
			vh2.img = (ImageView) v.findViewById(R.id.img);

			final String imagePath = product.imageId;
			if (imagePath != null) {
				imageLoader.DisplayImage(imagePath, vh2.img);
			} else {
				vh2.img.setVisibility(View.GONE);
			}

			container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// Registers the page with the jazzy pager for its position, which destroyItem later
			// looks up.
			mJazzySlider.setObjectForPosition(v, position);
			v.setTag(product);

			topContainer = container;
			return v;
		}

		@Override
		public int getCount() {
			return topData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// JazzyViewPager may wrap a page in an OutlineContainer, in which case the page is its
			// first child.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == o;
			} else {
				return view == o;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mJazzySlider.findViewFromObject(position));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		protected class ViewHolder2 {
			public ImageView img;
			public TextView textView, textView1;
		}

	}

	/**
	 * Prefetches the main images of all related products into the file cache in the background.
	 * Database lookups and downloads happen off the UI thread; for one APP_NAME the bottom
	 * progress view is hidden when done.
	 */
	class RetrieveImageTask2 extends AsyncTask<String, String, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(String... params) {
			Cursor c3 = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null,
					ProductItem.KEY_RELATED_ID + "= ?", new String[] { params[0] }, null);
			if (c3 != null && c3.getCount() > 0) {
				try {
					while (c3.moveToNext()) {
						String productId = c3.getString(c3.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
						Cursor c2 = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
								ProductItem.KEY_PRODUCT_ID + "=?", new String[] { productId }, null);
						if (c2 != null && c2.getCount() > 0) {
							try {
								while (c2.moveToNext()) {
									String url = c2.getString(c2.getColumnIndex(ProductItem.KEY_IMAGE));
									downloadImage(url);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						if (c2 != null) {
							c2.close();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (c3 != null) {
				c3.close();
			}

			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				if (bottomll_progessbar != null) {
					bottomll_progessbar.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Fetches the related product list over SOAP, logging in first when the session has expired,
	 * and saves it through the parser. On completion it draws the related grid or hides the
	 * container, and for one APP_NAME starts the image prefetch.
	 */
	class RetrieveRelatedProducts extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				if (bottomll_progessbar != null) {
					bottomll_progessbar.setVisibility(View.VISIBLE);
				}
			} else {
				if (related_products_container != null) {

					// While fetching, the grid child is hidden and the progress child shown;
					// populateRelatedItems reverses this.
					related_products_container.getChildAt(0).setVisibility(View.GONE);
					related_products_container.getChildAt(1).setVisibility(View.VISIBLE);
				}
			}
		}

		String productId = null;

		RetrieveRelatedProducts(String productId) {
			this.productId = productId;
			Log.d("TAG", "RetrieveRelatedProducts productId " + productId);
		}

		@Override
		protected Void doInBackground(Void... params) {
			SoapObject result_request = null;
			try {
				Log.d("RetrieveMainCategoryTask", "doInBackground ");
				Log.d("sessionId", "response infotask urls " + params);
				Log.d(TAG, "starting asynctask doInBackground ");
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				try {
					// Session age comes from compareTime; a renewed session's id and login time
					// are stored in Wellenix, where the other tasks read them.
					long createdTime = Wellenix.getInstance().getLastLogin();
					long diff = System.currentTimeMillis();
					long xx = Wellenix.getInstance().compareTime(createdTime, diff);
					// Log in again when the stored session has expired
					if (xx > Constant.SESSION_EXPIRY) {
						Log.d(TAG, "infoTask expired ");
						envelope.dotNet = true;
						envelope.xsd = "http://www.w3.org/2001/XMLSchema";
						envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
						long currentTimeMillis = System.currentTimeMillis();
						SoapObject result_request_Sessionl = new SoapObject("urn:Magento", "login");
						result_request_Sessionl.addProperty("username", Constant.username);
						result_request_Sessionl.addProperty("apiKey", Constant.apikey);
						result_request_Sessionl.addProperty("Content-Type", "application/xml");
						envelope.setOutputSoapObject(result_request_Sessionl);
						HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
						androidHttpTransport.debug = true;
						androidHttpTransport.call("", envelope);
						Object response = envelope.getResponse();
						sessionId = response.toString();
						Wellenix.getInstance().setSessionId(sessionId);
						Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
					} else {
						sessionId = Wellenix.getInstance().getSessionId();
					}
					// Requests links of type related for this product id.
					result_request = new SoapObject("urn:Magento", "catalogProductLinkList");

					Log.d(TAG, "RetrieveRelatedProducts cursor productItem.productId " + productItem.productId);
					result_request.addProperty("sessionId", sessionId);
					result_request.addProperty("type", "related");
					result_request.addProperty("product", productItem.productId);
					result_request.addProperty("identifierType", "productid");

					envelope.setOutputSoapObject(result_request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
					androidHttpTransport.call("", envelope);
					result_request = (SoapObject) envelope.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
					result_request = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result_request = null;
			}
			try {
				// An empty or failed reply leaves the stored related rows untouched.
				if (result_request != null && result_request.getPropertyCount() > 0) {
					if (Constant.APP_NAME.equalsIgnoreCase("ISKCON Connection")) {
						Parser.parseAndSaveRelatedProducts(getActivity(), result_request, null, null, adapter, false,
								productItem.productId, true);
					} else {
						Parser.parseAndSaveRelatedProducts(getActivity(), result_request, null, null, adapter, false,
								productItem.productId, false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			if (Constant.DISPLAY_RELATED_PRODUCTS) {
				populateRelatedItems();
			} else {
				related_products_container.setVisibility(View.GONE);
			}

			if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
				new RetrieveImageTask2().execute(productItem.productId);
			}
		}

	}

	/**
	 * REST variant of the image fetch: requests products/<id>/images and records request timing in
	 * Constant's shared START_TIME and END_TIME. A null reply changes nothing; otherwise stored
	 * images are deleted, the reply is parsed and saved, and the gallery is redrawn.
	 */
	class RetrieveImageREST extends AsyncTask<String, Void, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Constant.START_TIME = System.currentTimeMillis();
			String url = "products/" + productItem.productId + "/images";
			String response;
			try {
				response = new DownloadManager().requestJSON(url, null);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			Constant.END_TIME = System.currentTimeMillis();
			long timeRequired = Constant.END_TIME - Constant.START_TIME;
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.START_TIME  -- " + Constant.START_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response Constant.END_TIME  -- " + Constant.END_TIME);
			Log.d(TAG, "Timer RetrieveProductsREST response timerequired  -- " + timeRequired);
			return response;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				deleteData();
				Constant.START_TIME = System.currentTimeMillis();
				try {
					JSONParser.parseAndSaveImages(context, result, productItem.productId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					populateImageData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Constant.END_TIME = System.currentTimeMillis();
				long timeRequired = Constant.END_TIME - Constant.START_TIME;
				Log.d(TAG, "Timer RetrieveProductsREST parser Constant.START_TIME  -- " + Constant.START_TIME);
				Log.d(TAG, "Timer RetrieveProductsREST parser Constant.END_TIME  -- " + Constant.END_TIME);
				Log.d(TAG, "Timer RetrieveProductsREST parser timerequired  -- " + timeRequired);
			}
		}
	}
	/**
	 * Logs in over SOAP behind a non-cancellable progress dialog, stores the new session, then
	 * starts what the parameters name; only a single parameter, image, is handled, starting
	 * RetrieveImageTask.
	 */
	class RetrieveLoginTask extends AsyncTask<String, Void, String[]> {
		ProgressDialog dialog;
		 
		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
			// When images are still to be fetched, the switcher goes back to its placeholder child
			// and is made invisible during the login.
			if(!isImage){
				view1.setDisplayedChild(0);
				view1.setVisibility(View.INVISIBLE);
			}
			
	        dialog = new ProgressDialog(context);
         	dialog.setMessage("Loading...");
         	dialog.setCancelable(false);
         	dialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// back key
					if(keyCode == KeyEvent.KEYCODE_BACK){
						// The back key does not cancel the task; it notifies the dialog listener
						// and consumes the key.
						dialogListener.okClicked();
						return true;
					}
					return false;
				}
			});
         	dialog.show();
	    }

	    @Override
	    protected String[] doInBackground(String ... params ) {
	    	try{
	    	    Log.d(TAG + "RetrieveLoginTask","RetrieveLoginTask doInBackground  "); 
		        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);	            
		            envelope.dotNet = true;
		            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
		            envelope.enc   = "http://schemas.xmlsoap.org/soap/encoding/";
		            
		            SoapObject soapreq =  new SoapObject("urn:Magento", "login");
		            soapreq.addProperty("username",Constant.username);
		            soapreq.addProperty("apiKey",Constant.apikey);
		            soapreq.addProperty("Content-Type", "application/xml");
		            
		            Log.d("RetrieveLoginTask","request " + soapreq);
		            envelope.setOutputSoapObject(soapreq);
		             
		            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
		            androidHttpTransport.debug = true;
		            androidHttpTransport.call("", envelope);
		            
		            Object response  = envelope.getResponse();
		            Log.d("RetrieveLoginTask","result " + response );
		            Log.d("RetrieveLoginTask -- sessionId","result id " + response.toString() );
		            
		            String responseString = response.toString();
		            // The session id is kept both in this fragment and in the Wellenix instance,
		            // together with the time of this login in milliseconds.
		            if(responseString != null){
		            	sessionId = responseString;
		            	
		            	Wellenix.getInstance().setSessionId(responseString);
		            	Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
		            }
		            
		            // The parameters pass through unchanged so onPostExecute knows which fetch to
		            // start after login.
		            String[] result = new String[params.length];
		            for(int i = 0; i < params.length;i++)
		            	result[i] = params[i];
		            
		            return result;
	            }
	    	catch(SoapFault sF){
	    		// A SOAP fault shows the server error dialog and returns null, so nothing starts
	    		// afterwards.
	    		try{
	    		    Log.e(TAG + "FAULT",""+ sF.faultactor);
	                Log.e(TAG + "FAULT", ""+ sF.faultcode);
	                Log.e(TAG + "FAULT", ""+ sF.faultstring);
	        	
		           showDialog(R.string.error_in_server);
		           
		           sF.printStackTrace();
		           return null;
	    		}catch(Exception e){
					e.printStackTrace();
				}
	        	
	    	}catch(Exception e){
	    		try{
	                Log.e(TAG + "RetrieveLoginTask doInBackground",""+e);
	                try{
		                if (dialog != null){ 
		             		if (dialog.isShowing()){ 
		             			
		             			dialog.dismiss();               			
	
		                  } } } catch (Exception ex) { 
		                	  ex.printStackTrace();
		                  }
	                
		                showDialog(R.string.unknown_error);
		                return null;
	    		}catch(Exception e1){
					e1.printStackTrace();
				}
	        	
	    	}
			// Reached only when a catch block's own logging or dialog call throws; the dialog is
			// then dismissed and null returned.
			try{
		    if (dialog != null){ 
		 		if (dialog.isShowing()){ 
		 			
		 			dialog.dismiss();               			
	
		      } } } catch (Exception e) { 
		    	  e.printStackTrace();
		      }	
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String[] strings) {
	        
	    	try{
			    if (dialog != null){ 
			 		if (dialog.isShowing()){ 
			 			
			 			dialog.dismiss();               			
	
              } } } catch (Exception e) { 
            	  e.printStackTrace();
              }	
			if(strings != null){
				int size = strings.length;
				if(strings != null && size > 0){
					if(size == 1 && strings[0].equalsIgnoreCase("image")){
						task = new RetrieveImageTask();				
						task.execute(strings);
					}
				}
			}
	    }
	}

	/**
	 * Builds the associated option rows from the product row's stored assoc_prod text,
	 * bulk-inserts them, and refreshes the distributor suggestions on the UI thread. Afterwards it
	 * hides the table's progress child and redraws through populateData if the page is still
	 * visible.
	 */
	class RetrieveAssosciatedSku extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		private Exception exception;
		private String productId;
		public RetrieveAssosciatedSku(String productId) {
			this.productId = productId;
		}

		@Override
	    protected void onPreExecute() {
			super.onPreExecute();
		    tableview =  
		    		(LinearLayout)rootView.findViewById(R.id.table);
		    Log.d(TAG, "RetrieveAssosciatedSku tableview " + tableview);
		    if(tableview != null){
		    	Log.d(TAG, "RetrieveAssosciatedSku tableview " + tableview);
		    	tableview.setVisibility(View.VISIBLE);
		    	// Child 0 of the table is the progress view shown while the options are built.
		    	tableview.getChildAt(0).setVisibility(View.VISIBLE);
		    }
	    }

	    @Override
	    protected Void doInBackground(String ... params ) {
	        try{

	    	Log.d(TAG, "ListActivity populate before this.productId " + productId);
       	 Cursor  c1 = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?"
       			 , new String[]{productId}, Constant.getProductSortingOrder());
       	
	        Log.d(TAG, "ListActivity populate c1 " + c1);
	        Log.d(TAG, "ListActivity populate c1.getcount " + c1.getCount());
	        
	        ArrayList<ContentValues> associatedItemlist = null;
	       	if(c1.getCount() > 0){
		       while (c1.moveToNext()) { 
					ProductItem item = new ProductItem();	
					//interate thru set of assoc skus
					item.assoc_prod = c1.getString(c1.getColumnIndex(
							ProductItem.KEY_ASSOC_PROD));
					item.productId = c1.getString(c1.getColumnIndex(
							ProductItem.KEY_PRODUCT_ID));
					
					String assosciatedProducts = item.assoc_prod;
					
					Log.d(TAG, "AssosProductJson item.assoc_prod " + item.assoc_prod);
					Log.d(TAG, "AssosProductJson assosciatedProducts " + assosciatedProducts);
					Log.d(TAG, "AssosProductJson bulky item.productId " + item.productId);
					Log.d(TAG, "AssosProductJson bulky this.productId " + productId);
					
					// Parser.associatedList is static and is cleared before each parse.
					Parser.associatedList = null;
					final ArrayList<String> parsedDist = new ArrayList<String>();
					Log.d(TAG, "AssosProductJson associatedItemlist before  = "+ distFlowArray); 
					
					// The parser fills a local list, which is copied on the UI thread into
					// distFlowArray, the list backing adapterDist. It returns the rows to insert.
					associatedItemlist = Parser.parseAssociatedSkus(context, assosciatedProducts, productId, parsedDist);
					Log.d(TAG, "AssosProductJson associatedItemlist else  = "+ distFlowArray); 
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							distFlowArray.clear();
							distFlowArray.addAll(parsedDist);
							if(adapterDist != null)
								adapterDist.notifyDataSetChanged();
						}
					});
					
				}
	       	}
		    Log.d(TAG, "AssosProductJson associatedItemlist " + associatedItemlist);
		    if(associatedItemlist != null)
		    	Log.d(TAG, "AssosProductJson associatedItemlist.size " + associatedItemlist.size());
		    
		    	// All rows go in through one bulkInsert on the application's content resolver.
		    	if(associatedItemlist != null && (associatedItemlist.size() > 0)){
						ContentValues[] valueList = new ContentValues[associatedItemlist.size()];;
						Log.d(TAG, "AssosProductJson valueList " + valueList);
						valueList = associatedItemlist.toArray(valueList);
						
						Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, valueList);
					
		    	}

	        }	    	
	        catch(Exception e){
	        	// A failure is only recorded; onPostExecute still runs and redraws from whatever
	        	// is stored.
	        	this.exception = e;
		        if (dialog != null){ 
	        		if (dialog.isShowing()){ 
	        			
	        			dialog.dismiss();               			
		         } }	    		
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	    	
	    	Log.d(TAG, "onPostExcute populate ");
			if(tableview != null){
					tableview.setVisibility(View.VISIBLE);
				tableview.getChildAt(0).setVisibility(View.GONE);
			}
			// isVisible is false once the page is hidden or its view detached, so a page swiped
			// away is not redrawn.
			if(isVisible()){
				populateData(null);
			}
			
	    }
	}

	/**
	 * Plain holder of a session id and a status; it appears only as the parameter type of
	 * RetrieveOptionsContainer.onPostExecute.
	 */
	class res {
		String sessionId;
		String status;
	}
	
	/**
	 * Logs in and requests the product info over SOAP with a session local to the task, logging
	 * how long each call takes. The reply is not stored anywhere, and failures are only logged.
	 */
	class RetrieveOptionsContainer extends
			AsyncTask<String, Void, Void> {
		ProgressDialog dialog;
		private Exception exception;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (params != null && params.length > 0) {
					String productId = params[0];
				}
				try {
					Log.d("onCreate", "asynctask infoTask  ");
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.dotNet = true;
					envelope.xsd = "http://www.w3.org/2001/XMLSchema";
					envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";

					long starttime = System.currentTimeMillis();
					SoapObject soapreq = new SoapObject("urn:Magento",
							"login");
					soapreq.addProperty("username", Constant.username);
					soapreq.addProperty("apiKey", Constant.apikey);

					envelope.setOutputSoapObject(soapreq);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							Constant.URL);
					androidHttpTransport.setXmlVersionTag("");
					androidHttpTransport.call("", envelope);
					// get response
					Object result = envelope.getResponse();

					Log.d("sessionId", "result infoTask " + result.toString());
					// This session id is local to the task; it is not stored in the fragment or in
					// Wellenix.
					String sessionId = result.toString();
					Log.d("sessionId", "response infotask login reqtime  "
							+ (System.currentTimeMillis() - starttime));

					starttime = System.currentTimeMillis();

					Log.d("sessionId", "response infoTask productId  "
							+ productItem.productId);
					SoapObject soapreq1 = new SoapObject("urn:Magento",
							"catalogProductInfo");
					soapreq1.addProperty("productId", productItem.productId);
					soapreq1.addProperty("sessionId", sessionId);
					envelope.setOutputSoapObject(soapreq1);
					Log.d("sessionId", "response infoTask calling request  ");
					androidHttpTransport.call("", envelope);
					Log.d("sessionId", "response infoTask call done  ");
					SoapObject soapResult = (SoapObject) envelope.getResponse();
					Log.d("onCreate", "response infoTask asso  " + soapResult);
					Log.d("sessionId",
							"response data reqtime  "
									+ (System.currentTimeMillis() - starttime));

					if (soapResult != null) {
						Parser parser = new Parser();
					}

				} catch (Exception e) {
					Log.d("onCreate Exception", "" + e);
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}

			} catch (Exception e) {
				this.exception = e;
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			return null;
		}

		protected void onPostExecute(res res1) {

		}
	}

    /**
     * Single-button error dialog whose title is a string resource kept in the arguments. The
     * listener is a plain field, not saved in the arguments, so when it is null on OK the hosting
     * activity is used if it implements DialogClickListener.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        DialogClickListener listener;

        public static MyAlertDialogFragment newInstance(int title, DialogClickListener listener) {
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
            // Raises the shared flag while the dialog exists; OK and cancel lower it.
            isDialogDisplayed = true;
            return new AlertDialog.Builder(getActivity()).setTitle(title).setPositiveButton(R.string.ok,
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
                    }).create();

        }

        @Override
        public void onCancel(DialogInterface dialog) {

            super.onCancel(dialog);
            isDialogDisplayed = false;

        }

    }

    /**
     * Fetches full product info over SOAP, reusing the session unless it has expired. For
     * configurable products it stores quantity, video URL and fetch time on the product row and
     * replaces the associated options and extra attributes. onPostExecute marks the page as just
     * downloaded and redraws when data was stored and the page is visible.
     */
    class RetrieveProductInfo extends AsyncTask<String, Void, Void> {
        private Exception exception;
        String productType = null;
        String productId = null;

        String identifierType = null;
        ProgressDialog dialog;
        boolean isData = false;

        RetrieveProductInfo(String productType, String pid) {

            Log.d("sessionId",
                    "response infoTask RetrieveProductInfo constructor " + productType);
            this.productType = productType;
            this.productId = pid;

        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                Log.d("sessionId",
                        "response infotask urls " + urls);
                Log.d(TAG, "starting asynctask doInBackground ");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                SoapObject response = null;
                productId = urls[0];

                try {

                    long lastLogin = Wellenix.getInstance().getLastLogin();
                    // The session is renewed only when the time since the last login is greater
                    // than Constant.SESSION_EXPIRY. Otherwise the session id cached in Wellenix
                    // is reused as is.
                    if (Wellenix.getInstance().compareTime(lastLogin,
                            System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                        // Session expired: log in again to get a fresh session id
                        Log.d(TAG, "infoTask expired ");
                        envelope.dotNet = true;
                        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                        System.currentTimeMillis();
                        SoapObject request = new SoapObject("urn:Magento",
                                "login");
                        request.addProperty("username", Constant.username);
                        request.addProperty("apiKey", Constant.apikey);
                        request.addProperty("Content-Type", "application/xml");

                        envelope.setOutputSoapObject(request);
                        HttpTransportSE ht = new HttpTransportSE(Constant.URL);
                        ht.debug = true;
                        ht.call("", envelope);

                        final Object result = envelope.getResponse();
                        Log.d(TAG, "result " + result);
                        Log.d(TAG,
                                "infoTask generated sessionId  "
                                        + result.toString());
                        sessionId = result.toString();
                        Wellenix.getInstance().setSessionId(sessionId);
                        Wellenix.getInstance().setLastLogin(
                                System.currentTimeMillis());
                    } else {
                        sessionId = Wellenix.getInstance().getSessionId();
                    }

                    SoapObject request = null;
                    request = new SoapObject("urn:Magento", "catalogProductInfo");
                    request.addProperty("productId", productId);
                    // The group name is sent when known; the customer group id is sent for
                    // logged-in users with a group id and as null otherwise.
                    if (Wellenix.getInstance().getPrefs().getGroupName() != null) {
                        request.addProperty("groupname", Wellenix.getInstance().getPrefs().getGroupName());
                    }
                    request.addProperty("sessionId", sessionId);

                    Log.d(TAG, "Screen after parsing getGroupId to send " + Wellenix.getInstance().getPrefs().getGroupID());
                    if (Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupID() != null) {

                        request.addProperty("customergroupId", Wellenix.getInstance().getPrefs()
                                .getGroupID());

                    } else {
                        request.addProperty("customergroupId", null);
                    }
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(
                            Constant.URL);
                    androidHttpTransport.call("", envelope);
                    // If this call or the cast fails, the empty catch leaves response null and
                    // the parse block below is skipped.
                    response = (SoapObject) envelope.getResponse();

                    Log.d(TAG,
                            "Screen after parsing response " + response.toString());
                    Wellenix.getInstance().writeSoapToFile(response,
                            productId + ".txt");
                } catch (Exception exception) {
                }
                try {
                    Log.d(TAG,
                            "Parser calling response " + response);
                    if (response != null) {
                        Log.d(TAG,
                                "Parser calling productType " + productType);
                        new Parser();

                        // populateData always creates this task with the type configurable, so the
                        // parse below runs whenever a reply arrives.
                        if (productType != null
                                && productType.equals("configurable")) {

                            Log.d(TAG,
                                    "Parser calling from point ");
                            Enumeration<ProductItem> e = Parser
                                    .parseProductsInfo(response, false).elements();
                            Log.d(TAG,
                                    "Screen after parsing ");
                            while (e.hasMoreElements()) {
                                ProductItem product = e.nextElement();

                                Log.d(TAG,
                                        "Screen after product " + product);
                                Log.d(TAG,
                                        "Screen after product.assList " + product.associatedItemList);
                                Log.d(TAG,
                                        "Screen after product.additionalAttributeList " + product.additionalAttributeList);
                                ContentValues mNewValues = new ContentValues();

                                if (product != null) {
                                    mNewValues.put(ProductItem.KEY_NAME,
                                            product.name);

                                    mNewValues.put(ProductItem.KEY_CREATED_AT,
                                            product.createdAt);
                                    mNewValues.put(ProductItem.KEY_DESCRIPTION,
                                            product.description);
                                    mNewValues.put(
                                            ProductItem.KEY_SHORTDESCRIPTION,
                                            product.shortDescription);
                                    mNewValues.put(ProductItem.KEY_PRICE,
                                            product.price);
                                    mNewValues.put(ProductItem.KEY_UPDATED_AT,
                                            product.updatedAt);
                                    mNewValues.put(ProductItem.KEY_IMAGE,
                                            product.imageId);

                                    mNewValues.put(ProductItem.KEY_TIME,
                                            System.currentTimeMillis());
                                    Log.d(TAG,
                                            "Screen after parsing ProductItem.qty" + product.qty);
                                    // A quantity of 0 is not written, so the stored quantity stays
                                    // as it was.
                                    if (product.qty != 0) {
                                        Log.d(TAG,
                                                "Screen after parsing qty");
                                        mNewValues.put(ProductItem.KEY_QTY,
                                                product.qty);
                                    }
                                }

                                try {
                                    ContentValues mNewValues1 = new ContentValues();
                                    Log.d(TAG,
                                            "Screen after parsing qty");
                                    if (product.qty != 0) {
                                        Log.d(TAG,
                                                "Screen after parsing qty");
                                        mNewValues1.put(ProductItem.KEY_QTY,
                                                product.qty);
                                    }

                                    mNewValues1.put(ProductItem.KEY_VIDEOURL, product.videourl);
                                    Log.d(TAG,
                                            "Screen after parsing ProductItem.KEY_VIDEOURL" + product.videourl);
                                    mNewValues1.put(ProductItem.KEY_TIME,
                                            System.currentTimeMillis());
                                    Log.d(TAG, "" + TAG + "Order2Popup updating qty "
                                            + product.qty);

                                    try {

                                        // Only the quantity, the video url and the timestamp are
                                        // written to the product row, keyed by product id. An
                                        // update that matches no rows does not throw, so the insert
                                        // in the catch only runs when the update itself fails.
                                        context.getContentResolver().update(
                                                Constant.PRODUCT_CONTENT_URI,
                                                mNewValues1,
                                                ProductItem.KEY_PRODUCT_ID + "=?",
                                                new String[]{product.productId});


                                    } catch (Exception exception) {
                                        Log.d(TAG, "" + TAG + "Order2Popup updating exception " + exception.getMessage());

                                        context.getContentResolver().insert(
                                                Constant.PRODUCT_CONTENT_URI,
                                                mNewValues1);

                                    }

                                    Log.d(TAG, "" + TAG + "Order2Popup inserting current time " + System.currentTimeMillis());
                                } catch (Exception exception) {
                                    Log.d(TAG, "" + TAG + "Order2Popup updating exception -----" + exception.getMessage());
                                }
                                // isData is set when either list was saved, which is what lets
                                // onPostExecute redraw.
                                if (product != null && product.associatedItemList != null) {

                                    saveAssociatedProductOptions(product.productId,
                                            product.associatedItemList);
                                    isData = true;
                                }
                                if (product != null && product.additionalAttributeList != null) {

                                    saveAdditionalAttributes(product.productId,
                                            product.additionalAttributeList);
                                    isData = true;
                                }

                            }
                        }
                    }
                } catch (Exception exception) {

                    Log.d("onCreate Exception", "" + exception);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            } catch (Exception e) {

                exception = e;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            return null;
        }

        String[] listSimpleSkus;

        /**
         * Replaces the stored extra attributes of the product: deletes all its rows, then inserts
         * one row per non-null item with its non-null code and value. A failed delete or insert is
         * logged or ignored and the rest continue.
         */
        private void saveAdditionalAttributes(
                String productId2, ArrayList<AttrItem> additionalAttributeList) {
            Log.d(TAG, "saveAdditionalAttributes inside   ");

            try {
                context.getContentResolver().delete(
                        Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                        AttrItem.KEY_PRODUCT_ID + "=?", new String[]{productId2});


            } catch (Exception exception) {

            }

            if (additionalAttributeList != null) {

                for (int i = 0; i < additionalAttributeList.size(); i++) {
                    AttrItem attrItem = additionalAttributeList.get(i);
                    if (attrItem != null) {
                        ContentValues mNewValues1 = new ContentValues();
                        if (productId2 != null) {
                            mNewValues1.put(AttrItem.KEY_PRODUCT_ID, productId2);
                        }

                        if (attrItem.getAttr_code() != null) {
                            mNewValues1.put(AttrItem.KEY_ATTRIBUTE_CODE, attrItem.getAttr_code());
                        }

                        if (attrItem.getAttr_value() != null) {
                            mNewValues1.put(AttrItem.KEY_ATTRIBUTE_VALUE, attrItem.getAttr_value());
                        }

                        Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_code   " + attrItem.getAttr_code());
                        Log.d(TAG, "saveAdditionalAttributes saving attrItem.getAttr_value()  " + attrItem.getAttr_value());

                        try {

                            context.getContentResolver().insert(
                                    Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                                    mNewValues1);


                        } catch (Exception exception) {
                            Log.d(TAG,
                                    "saveAdditionalAttributes infoTask exception "
                                            + exception);

                        }
                    }
                }
            }
        }

        /**
         * Records each associated SKU in listSimpleSkus and inserts a product id and SKU row for
         * it; nothing happens for a null id or an empty list. A failed insert is logged and the
         * rest continue.
         */
        private void saveAssociatedSkus(String productId2,
                                        ArrayList<InfoItem> associatedSkus) {

            if (productId2 != null && associatedSkus != null
                    && associatedSkus.size() > 0) {

                listSimpleSkus = new String[associatedSkus.size()];
                for (int i = 0; i < associatedSkus.size(); i++) {

                    String associatednum = associatedSkus.get(i)
                            .getAssociated_sku();

                    listSimpleSkus[i] = associatednum;
                    Log.d(TAG,
                            "saveAssociatedSkus infoTask associatedsku "
                                    + associatednum);

                    ContentValues mNewValues1 = new ContentValues();
                    mNewValues1.put(InfoItem.KEY_PRODUCT_ID, productId2);
                    mNewValues1.put(InfoItem.KEY_ASSOCIATED_SKU, associatednum);

                    try {

                        context.getContentResolver().insert(
                                Constant.PRODUCT_ASSOCIATED_SKUS_CONTENT_URI,
                                mNewValues1);
                        Log.d(TAG,
                                "saveAssociatedSkus infoTask insert done ");

                    } catch (Exception exception) {
                        Log.d(TAG,
                                "saveAssociatedSkus infoTask exception "
                                        + exception);

                    }
                }
            }


        }

        /**
         * Replaces the stored associated options of a configurable product: deletes its rows, then
         * inserts one row per non-null item with its non-null fields. KEY_INDEX stores the item's
         * list position, so the third item gets index 2 even when an earlier item was null and
         * skipped.
         */
        private void saveAssociatedProductOptions(
                String configurable_product_id,
                ArrayList<AssociatedItem> associatedProdList) {

            int count = 0;
            Log.d(TAG, "saveAssociatedProductOptions  "
                    + configurable_product_id);
            try {

                count = context.getContentResolver().delete(
                        Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configurable_product_id});

                Log.d(TAG,
                        "saveAssociatedProductOptions count "
                                + count);

            } catch (Exception exception) {

            }
            if (configurable_product_id != null && associatedProdList != null
                    && associatedProdList.size() > 0) {

                Log.d(TAG,
                        "saveAssociatedProduct`Options list.size()  "
                                + associatedProdList.size());

                for (int i = 0; i < associatedProdList.size(); i++) {

                    AssociatedItem associatedItem = associatedProdList.get(i);
                    if (associatedItem != null) {
                        ContentValues mNewValues1 = new ContentValues();
                        if (configurable_product_id != null) {
                            mNewValues1.put(AssociatedItem.KEY_CONFIG_PROD_ID,
                                    configurable_product_id);
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert productId  "
                                        + configurable_product_id);

                        if (associatedItem.getAssociatedProductid() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ASSOCIATED_PROD_ID,
                                    associatedItem.getAssociatedProductid());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert assoId  "
                                        + associatedItem.getAssociatedProductid());

                        if (associatedItem.getAttr_id() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_ID,
                                    associatedItem.getAttr_id());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert item.getAttr_id()  "
                                        + associatedItem.getAttr_id());

                        if (associatedItem.getAttr_code() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_CODE,
                                    associatedItem.getAttr_code());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert  attrcode "
                                        + associatedItem.getAttr_code());

                        if (associatedItem.getAttr_value() != null) {
                            mNewValues1.put(AssociatedItem.KEY_ATTRIBUTE_VALUE,
                                    associatedItem.getAttr_value());
                        }

                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert attrvalue "
                                        + associatedItem.getAttr_value());

                        if (associatedItem.getAttr_code_label() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL,
                                    associatedItem.getAttr_code_label());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert attrcodelabel "
                                        + associatedItem.getAttr_code_label());

                        if (associatedItem.getAttr_value_label() != null) {
                            mNewValues1.put(
                                    AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL,
                                    associatedItem.getAttr_value_label());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getAttr_value_label "
                                        + associatedItem.getAttr_value_label());

                        if (associatedItem.getPrice() != null) {
                            mNewValues1.put(AssociatedItem.KEY_PRICE,
                                    associatedItem.getPrice());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getPrice "
                                        + associatedItem.getPrice());

                        if (associatedItem.getQty() != null) {
                            mNewValues1.put(AssociatedItem.KEY_QTY,
                                    associatedItem.getQty());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getQty "
                                        + associatedItem.getQty());

                        if (associatedItem.getStock1() != null) {
                            mNewValues1.put(AssociatedItem.KEY_STOCK1,
                                    associatedItem.getStock1());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getStock1 "
                                        + associatedItem.getStock1());

                        if (associatedItem.getStock2() != null) {
                            mNewValues1.put(AssociatedItem.KEY_STOCK2,
                                    associatedItem.getStock2());
                        }
                        Log.d(TAG,
                                "saveAssociatedProductOptions  infoTask insert getStock2 "
                                        + associatedItem.getStock2());

                        Log.d(TAG,
                                "ScreenSlideFragment populateData option saving "
                                        + associatedItem.getAttr_value_label());
                        mNewValues1.put(AssociatedItem.KEY_INDEX, i);
                        Log.d(TAG,
                                "ScreenSlideFragment populateData option index "
                                        + i);

                        try {

                            context.getContentResolver()
                                    .insert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                                            mNewValues1);

                        } catch (Exception exception) {
                            Log.d(TAG,
                                    "saveAssociatedProductOptions infoTask exception "
                                            + exception);

                        }
                    }
                }
            }
        }

        /**
         * Hides the progress child and shows the content child of the table, marks the download as
         * done so populateData skips its age check, and redraws only when something was stored and
         * the page is visible.
         */
        protected void onPostExecute(Void c) {
            if (tableview != null) {
                tableview.getChildAt(0).setVisibility(View.GONE);
                tableview.getChildAt(1).setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "populateData refresh from onPostExecute ");

            Log.d(TAG, "starting asynctask onPostExecute productId "
                    + productId);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            justDownload = true;
            if(isData) {
                if(isVisible()) {

                    populateData(null);
                }
            }

        }

        /**
         * Cancellation only logs; justDownload stays false and the page is not redrawn.
         */
        protected void onCancelled() {
            super.onCancelled();

            Log.d(TAG, "starting asynctask onCancelled productId "
                    + productId);

        }


    }


    /**
     * Gallery adapter whose items are positions in urlDetails; the fragment's imageLoader draws
     * each URL.
     */
    public class ImageAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public ImageAdapter(LayoutInflater localInflater) {
            inflater = localInflater;
        }

        public int getCount() {

            return urlDetails.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every call; convertView is not reused.
            View vi = inflater.inflate(R.layout.img_item, null);

            ImageView image = (ImageView) vi.findViewById(R.id.img);
            String url = urlDetails.get(position);
            Log.d(TAG, "populateData url cout " + url);
            // A null URL leaves the cell's image empty.
            if (url != null) {

                Log.e("----------------------------", url);
                image.setBackgroundColor(Color.TRANSPARENT);

                if (url != null) {
                    try {
                        imageLoader.DisplayImage(url, image);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return vi;
        }

    }

}
