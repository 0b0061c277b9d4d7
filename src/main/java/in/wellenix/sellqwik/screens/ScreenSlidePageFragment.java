package in.wellenix.sellqwik.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.viewpagerindicator.PageIndicator;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;

import uk.co.senab.photoview.PhotoView;

/**
 * Pager page showing one product's details. The product is both passed to the constructor and
 * stored in the arguments bundle, so a recreated instance still finds it in onCreate. The context,
 * listener, pager and size are only set by create(), not restored.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory{

	private static Float scale = null;
	static int base_selected = 0;
	public static final String	ARG_PRODUCT	= "product";
	public static final String ARG_PRODUCTID = "id";
	public static boolean isDialogDisplayed;
	static ProductItem selectedProductItem;
	ProductItem productItem;

	RetrieveImageTask task;
	RetrieveProductInfo task1;
	RetrieveLoginTask loginTask;
	Typeface face;
	Typeface face1;
	Typeface MONTSERRAT_SEMIBOLD;
	Typeface MONTSERRAT_REGULAR;
	Typeface MONTSERRAT_LIGHT;
	Typeface MONTSERRAT_ULTRALIGHT;
	Hashtable<String, PriceItem> selectedItems;
	NonScrollGridtView related_products_grid;
	ArrayAdapter<String> adapterDist;
	ArrayList<PriceItem> productDetails;
	ArrayList<String> distFlowArray;
	ArrayList<String> tempDist;
	ArrayList<String> urlDetails;
	String[] distList;
	String[] language;
	String thumnailUrl;
	String sessionId = null;
	String Lat = null;
	String Lng = null;
	String TAG = ScreenSlidePageFragment.class.getName();
	LinearLayout tableview = null;
	LinearLayout buttonTable = null;
	Hashtable<String,String> hashtable = new Hashtable<String,String>();
	LinearLayout direct_order_quantity;
	boolean isImage;
	boolean isPrice;
	boolean isjustproductexpire = false;
	ImageAdapter adapter;
	ImageLoader imageLoader;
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
	 * Used only through create(). The framework recreates fragments through a no-argument
	 * constructor, and this class declares none.
	 */
	public ScreenSlidePageFragment(ProductItem productItem, ViewPager mPager, Integer size,StringBuffer checklist ) {
		super();
		this.productItem = productItem;
		this.size = size;
		this.mPager=mPager;
		this.checklist=checklist;
		this.newFragment=null;
	}
	public String VIDEO_ID;
	ImgListener imageListener;
	ImageLoader loader;
	Button btnEnquiry;
	Button btnOrder;
	ImageView btnCall;
	ImageView btnMap;
	RetrieveProductInfo infotask = null;
	Cursor cinfo = null;
	ArrayList<String> _ids = new ArrayList<String>();
	ViewGroup rootView = null;
	private JazzyViewPager mJazzy = null;
	private JazzyViewPager mJazzy1 = null;
	PageIndicator mIndicator = null;
	PageIndicator mIndicator1 = null;
	Boolean ismIndicator = false;
	public boolean launched = true;
	private ImageSwitcher imageSwitcher;
	ViewSwitcher view1;
	int REQUEST_PHONE_CALL;
	String callUri;
	private Integer size;
	public static DialogFragment newFragment;

	/**
	 * The preferred factory. It also sets the fields that the constructor cannot reach through the
	 * bundle. onCreateView dereferences context, so a fragment built without this method fails
	 * there.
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
	private DialogClickListener dialogListener;

	private class ImgListener implements View.OnClickListener  {
		@Override
		public void onClick(View v) {

			// Zoom opens only when the feature constant is on. The tag must be an ArrayList of
			// URLs, or the cast fails.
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

		// Overwrites the constructor value with the bundled copy. From here on, productItem is the
		// deserialized instance from the arguments.
		productItem = (ProductItem) getArguments().getSerializable(ARG_PRODUCT);
		imageListener = new ImgListener();
		Log.d(TAG, "starting asynctask onCreate ");
	}

	@Override
	public void onStop() {
		super.onStop();
		if(productItem!=null)
		{
			Log.d(TAG, "starting asynctask onStop name "+productItem.name);
			Log.d(TAG, "starting asynctask onStop name "+productItem.productId);
			Log.d(TAG, "starting asynctask onStop infotask "+infotask);
			// Stops the product-info task when the page leaves the screen. cancel(true) may also
			// interrupt a task that is already running.
			if(infotask!=null)
				infotask.cancel(true);
		}
	}
	boolean justDownload=false;
	LinearLayout rating_layout;
	LinearLayout image_progessbar;
	LinearLayout bottomll_progessbar;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

							 Bundle savedInstanceState) {
		// The layout is inflated fresh on every call. Views held from an earlier inflate are
		// replaced by the lookups below.
		rootView = null;
		rootView = (ViewGroup) inflater.inflate(R.layout.product_details,
				container, false);
		justDownload = false;
		btnCall = (ImageView) rootView.findViewById(R.id.btnCall);
		btnMap = (ImageView) rootView.findViewById(R.id.btnMap);
		image_progessbar = (LinearLayout) rootView.findViewById(R.id.image_progessbar);
		rating_layout = (LinearLayout)rootView.findViewById(R.id.rating_layout);
		// The fill below depends only on how many children rating_layout has, not on the rating
		// value itself.
		if(productItem.rating!=null)
		{
			drawItemRatings();
		}
		direct_order_quantity= (LinearLayout)rootView.findViewById(R.id.direct_order_quantity);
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
		// An expiry of zero means the cached images, additional attributes and, for configurable
		// products, associated options for this product are deleted every time the view is built.
		// The rest of the view then refills them.
		if(Constant.PRO_INFO_EXPIRY==0)
		{
			Log.d(TAG, "onCreateView inside deletion ");
			int deletecount=context.getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI, PriceItem.KEY_PRODUCT_ID + "=?",
					new String[]{productItem.productId});
			Log.e(TAG,"Delete Count images"+deletecount);
			// This null check comes after productItem.productId has already been read above.
			// Associated options are only removed for the "configurable" type.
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

		Cursor c=null;
		// With a category id, the ids of every product in that category are collected in sort
		// order. Without one, only rows matching this product's own id are collected.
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
					// _ids is never cleared, so each call to onCreateView appends the ids again.
					_ids.add(id);

				}
				// The cursor is closed only when it returned rows. An empty cursor is left open.
				c.close();
			}
		}
		sessionId = Wellenix.getInstance().getSessionId();
		if(productItem!=null)
		{
			Log.d(TAG, "OncreateView Lat "+productItem.lat);
			Log.d(TAG, "OncreateView Lng "+productItem.lng);
			btnCall.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {

					// The call prompt appears only when a number is known. Otherwise the tap does
					// nothing.
					if (productItem.telephone != null) {
						callAlert(productItem.telephone);
					}

				}
			});
			btnMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The map opens only when both coordinates are present. Otherwise the user
					// sees a toast.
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

			// One app name gets the image-only layout. All other apps get the full details from
			// init().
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
	private void callAlert(String telephone) {

		try {

			// This flag is set when the dialog opens, and neither button resets it.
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

			// The number is stored in a field that the Yes listener reads. A later call replaces
			// it before the next tap.
			callUri = "tel:" + telephone;
			btnYes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(callUri));
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call. The slot extra is passed through, and whether the dialer
					// uses it is up to the dialer.
					intent.putExtra("com.android.phone.extra.slot", 1);
					startActivity(intent);
					alert.hide();

				}
			});

			btnNo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					alert.hide();

				}
			});

			alert.setView(dialogView);
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Marks at most the first five children as "on". For example, 7 children gives 5 marked and 3
	 * children gives 3 marked. This method never turns a mark off.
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
	 * Hides the left arrow on the first page and the right arrow on the last page, where the last
	 * page is size-1. When size is 1, position 0 matches first, so the right arrow stays visible.
	 */
	public void ArrowDisplay(int position)
	{
		Log.d(TAG, "Screen-Slider x-slider currentItemIndex position="+position);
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

	private void scrollToView(final ScrollView scrollView,
							  final View view) {

		final Point childOffset = new Point();
		// The offset is accumulated from the view up through its parents. scrollView must be an
		// ancestor of view, or the walk reaches a non-ViewGroup parent and the cast fails.
		getDeepChildOffset(scrollView, view.getParent(), view, childOffset);
		scrollView.smoothScrollTo(0, childOffset.y);
	}

	/**
	 * Used by {@link #scrollToView(ScrollView, View)} to determine the scroll
	 * position of a view in the scroll view
	 */
	private void getDeepChildOffset(final ViewGroup mainParent,
									final ViewParent parent, final View child, final Point accumulatedOffset) {
		final ViewGroup parentGroup = (ViewGroup) parent;
		accumulatedOffset.x += child.getLeft();
		accumulatedOffset.y += child.getTop();
		// equals on views is reference identity, so the walk stops exactly at mainParent. The top
		// offset of mainParent itself is not added.
		if (parentGroup.equals(mainParent)) {
			return;
		}
		getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup,
				accumulatedOffset);
	}

	/**
	 * Depth-first search for root inside viewTree that sums the getY() values of each child on the
	 * path. It returns -1 when root is not found. The start view's own Y is not counted, so
	 * finding viewTree itself returns 0.
	 */
	public int findYPositionInView(View viewTree, View root) {
		return findYPositionInView(viewTree, root, 0);
	}

	private int findYPositionInView(View viewTree, View root, int foundViewY) {
		if (viewTree == root) {
			return foundViewY;
		} else {
			if ((viewTree instanceof ViewGroup)) {
				ViewGroup group = (ViewGroup) viewTree;
				for (int j = 0; j < group.getChildCount(); j++) {
					final View child = group.getChildAt(j);
					int k = findYPositionInView(child, root, foundViewY
							+ (int) child.getY());

					// The first match ends the search. Siblings after it are not visited.
					if (k != -1) {
						return k;
					}
				}
			}
		}
		return -1;
	}


	LinearLayout linkimage_container;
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
		// The link image is shown only when imageId2 exists. Tapping it passes a one-element URL
		// list to the zoom listener.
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

}
