/*
 * Fills one product's detail page. Once the fragment's context, product, pager and page count are
 * set, init(container, inflater) looks up views in the given container and inflates the
 * description sections. It then shows or hides each block from the ProductItem fields, the
 * Constant feature flags and the login and group values in Wellenix preferences: minimum order,
 * link, PDF, description, related products, buttons, price, stock, video and gallery. Favourite
 * state comes from a content-provider row, and related products come from a provider cursor or a
 * background task. A page-change listener on the shared ViewPager keeps this page's arrows in step
 * with the pager and is removed in onDestroyView.
 */
package in.wellenix.sellqwik.screens;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.meetme.android.horizontallistview.HorizontalListView;
import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;

/*
 * Product detail page fragment: builds the description, price, stock, link, image
 * gallery and related-product views and wires their click handlers.
 */
public class ScreenSlidePageFragment extends Fragment implements ViewSwitcher.ViewFactory {

	 /**
	  * The product shown on this page; init dereferences it throughout, so it must be set before
	  * init runs.
	  */
	 ProductItem productItem;
	ArrayList<PriceItem> productDetails;
	/**
	 * Static, so the selected or deselected state of the base-type label is shared by every
	 * instance of this fragment, not kept per page.
	 */
	static int base_selected = 0;
	/**
	 * Built only on the first init call, so its view factory and fade animations are set once per
	 * fragment.
	 */
	private ImageSwitcher imageSwitcher; 
	ImageLoader loader, imageLoader;
	ImageView arrowLeft,arrowRight;
	ImgListener imageListener;
	ViewSwitcher view1;
	ImageAdapter adapter;
	/**
	 * Image URLs indexed by gallery click position; init resets it to a new list holding only the
	 * thumbnail URL when one is set, otherwise empty.
	 */
	ArrayList<String> urlDetails;
	private ActionBarActivity context;
	LinearLayout desc_container,short_desc_container,link_container,linkimage_container,moq_container,related_products_container,slider_gallery_container,bottomll_progessbar;
	TextView txt_short_description,short_desc_title, txt_price_title, product_info_title;
	TextView txtlink,txtmoq,wsp_login_link;
	RelativeLayout desc_data,desc_label,short_desc_data,short_desc_label,pdflink_container,product_info_label,product_info_child;
	Typeface MONTSERRAT_LIGHT, MONTSERRAT_SEMIBOLD, MONTSERRAT_REGULAR,MONTSERRAT_ULTRALIGHT;
	Button btnOrder, btnEnquiry;
	String TAG = ScreenSlidePageFragment.class.getName();
	/**
	 * Total number of pager pages; it is unboxed when the current item is not the first, so it
	 * must be non-null whenever the pager is set and page sliding is enabled.
	 */
	private Integer size;
	/**
	 * When non-null, it becomes the first entry of urlDetails.
	 */
	String thumnailUrl;
	/**
	 * The activity's ViewPager; when null, both arrow frames are hidden and no page listener is
	 * added.
	 */
	private ViewPager mPager;
	/**
	 * Kept so the exact listener added in init can be removed again in onDestroyView.
	 */
	private SimpleOnPageChangeListener arrowListener;

	/**
	 * The pager outlives this page's views, so its listener is removed here. Without this, each
	 * recreated view would add one more listener, and older ones would keep updating arrows on
	 * views that are no longer shown.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPager != null && arrowListener != null) {
			mPager.removeOnPageChangeListener(arrowListener);
		}
	}

	FrameLayout frameArrow1,frameArrow2;

	/**
	 * Requires context and productItem to be set; the first statement dereferences context. Each
	 * call inflates and appends another description label and data pair to the same containers, so
	 * calling it twice on one view tree duplicates those sections. Flags are checked in a fixed
	 * order, and a later block can override an earlier one's visibility.
	 */
	public void init(ViewGroup container, LayoutInflater inflater) {

		// The four fonts are loaded from the app assets on every call; only the branch for one app
		// name applies them, further down.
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
		// Inflated with no parent, so the root layout params in the XML are not applied until
		// addView attaches them with the container's defaults.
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

		// For this app name, both data sections start collapsed and are opened by tapping their
		// labels, through the listeners set below.
		if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")) {
			desc_data.setVisibility(View.GONE);
			short_desc_data.setVisibility(View.GONE);
		}

		linkimage_container = (LinearLayout) container.findViewById(R.id.linkimage_container);
		RelativeLayout linkimage_data = (RelativeLayout) inflater.inflate(R.layout.linkimage_data,null);
		ImageView linkimage_img = (ImageView) linkimage_data.findViewById(R.id.img);
		RelativeLayout linkimage_label = (RelativeLayout) inflater.inflate(R.layout.linkimage_label,null);

		// The link image gets its URL wrapped in a one-item list as its tag, because the shared
		// image listener receives a list of URLs, the same shape as the gallery's urlDetails.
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

		// The quantity row needs both a positive minimum and the feature flag; a moq of 0 or less
		// hides it even when the flag is on.
		if (productItem.moq>0 && Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY){
			moq_container.setVisibility(View.VISIBLE);
			txtmoq.setText(String.valueOf(productItem.moq));
		}
		else{
			moq_container.setVisibility(View.GONE);
		}
		// String.valueOf is applied to a value already known to be non-null here, so the shown
		// text is the link itself.
		if(productItem.link != null && Constant.ENABLE_PRODUCT_DETAILS_ITEM_LINK)  {
			link_container.setVisibility(View.VISIBLE);
			txtlink.setText(String.valueOf(productItem.link));
		}
		else{
			link_container.setVisibility(View.GONE);
		}

		// Only the visibility of the PDF row is decided here; no click handler for it is set in
		// this method.
		if(productItem.linkpdf != null){
			pdflink_container.setVisibility(View.VISIBLE);
		}
		else{
			pdflink_container.setVisibility(View.GONE);
		}
		// The listener is attached even when the row is hidden, and it opens WebViewActivity with
		// the product link under the "url" extra.
		link_container.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				String url = productItem.link;

				Intent i=new Intent(context, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}
		});

		// A null description hides the whole container, both label and data, not just the text.
		if(productItem.description != null){
			desc_container.setVisibility(View.VISIBLE);
			txt_desc_view.setText(productItem.description);
		}
		else{
			desc_container.setVisibility(View.GONE);
		}

		product_info_label = (RelativeLayout) container.findViewById(R.id.product_info_label);
		product_info_child = (RelativeLayout) container.findViewById(R.id.product_info_child);
		product_info_title = (TextView) container.findViewById(R.id.product_info_title);
		// Product info details start hidden; only the app-specific branch below lets a tap on the
		// label open them.
		product_info_child.setVisibility(View.GONE);
		// Each label toggles its data view between GONE and VISIBLE. When opening,
		// requestChildFocus asks the parent chain, such as an enclosing scroll view, to bring the
		// newly shown section into view.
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

		// With the flag off the whole product info block is hidden, so the toggle wired above can
		// never be reached.
		if (Constant.ENABLE_PRODUCT_INFO_REST){
			populateProductInfo();
		}
		else{
			product_info_container.setVisibility(View.GONE);
		}

		related_products_container = (LinearLayout) container.findViewById(R.id.related_products_container);
		if (Constant.ENABLE_RELATED_PRODUCTS){
			ContentResolver contentResolver = context.getContentResolver();
			// Looks up locally stored related items whose related id equals this product's id. Any
			// row means the local data is used; no rows, or a null cursor, starts a network fetch
			// instead.
			Cursor cursorPinCode = contentResolver.query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_RELATED_ID + "= ?", new String[] {productItem.productId}, null);
			if(cursorPinCode != null && cursorPinCode.getCount() > 0) {
				if (Constant.DISPLAY_RELATED_PRODUCTS) {
					populateRelatedItems();
				}
				if (Constant.APP_NAME.equalsIgnoreCase("EuroDigi"))
					new RetrieveImageTask2().execute(productItem.productId);
			}
			else {
				// The fetch is started only when nothing is cached, so a page already holding
				// related rows does no network work.
				new RetrieveRelatedProducts(productItem.productId).execute();
			}
			// Closed in both branches once its count has been read; only the count is used here.
			if (cursorPinCode != null)
				cursorPinCode.close();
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

		// Fresh lists on each init, so images from an earlier call do not leak into the gallery
		// positions.
		productDetails = new ArrayList<PriceItem>();
		urlDetails = new ArrayList<String>();
		if(thumnailUrl !=null)
			urlDetails.add(thumnailUrl);
		else
			urlDetails.clear();

		view1 = (ViewSwitcher) container.findViewById(R.id.switcher11);

		System.currentTimeMillis();
		ContentResolver contentResolver = context.getContentResolver();
		// Reads the favourite flag from the first matching favourites row. With no row, or a null
		// cursor, the product is treated as not a favourite: "false".
		Cursor cursorCategory  = contentResolver.query(Constant.FAVPRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID+"=?",new String[]{productItem.productId}, Constant.getProductSortingOrder());
		if(cursorCategory != null && cursorCategory.getCount() >0) {
			cursorCategory.moveToFirst();
			productItem.isFav = cursorCategory.getString(cursorCategory.getColumnIndex(ProductItem.KEY_ISFAV));
		}
		else
			productItem.isFav = "false";
		if (cursorCategory != null)
			cursorCategory.close();

		ImageView textInstockimg = (ImageView)container.findViewById(R.id.txt_instock_img);
		// After adding the item and refreshing counts, both options-menu invalidations are called
		// so the activity rebuilds its menu against the new counts, on both framework and support
		// action bars.
		textInstockimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				addItem(v);
				Wellenix.getInstance().updateCounts();

				context.invalidateOptionsMenu();
				context.supportInvalidateOptionsMenu();
			}
		});

		// Sets the arrows for the page shown at creation time; later swipes go through the
		// listener below. Example with size 5: item 0 hides the left frame and shows the right;
		// item 4 shows the left and hides the right; items 1 to 3 show both.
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
		// Called after the arrow setup and before the order and enquiry buttons are looked up; the
		// button rules below do not depend on anything it sets.
		getDistributorInit(container,inflater);
		btnOrder = (Button) container.findViewById(R.id.btnOrder);
		btnEnquiry = (Button) container.findViewById(R.id.btnEnquiry);


		// Order-button rules are checked in this order, and the first flag that is on decides. The
		// direct-order and explicit-hide flags always hide the button, whatever the login state.
		if (Constant.ENABLE_DIRECT_ORDER_FEATURE) {
			btnOrder.setVisibility(View.GONE);
		}
		else if (Constant.ENABLE_EXPLICIT_HIDE_ORDERBUTTON) {
			btnOrder.setVisibility(View.GONE);
				}
		else {
			// Store-view mode shows the button only when the stored store view is "5", compared
			// case-insensitively; a null preference hides it.
			if (Constant.ENABLE_STOREVIEW) {
				if (Wellenix.getInstance().getPrefs().getstoreView() != null && Wellenix.getInstance().getPrefs().getstoreView().equalsIgnoreCase("5")) {
					btnOrder.setVisibility(View.VISIBLE);
				} else {
					btnOrder.setVisibility(View.GONE);
				}
			} else if (Constant.ENABLE_ORDER_VISIBLILITY_HANDLING) {
				// Group names are compared case-insensitively, and a null group hides the button.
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
		// Runs after the order rules and overrides them. With product-wise enquiry for login on, a
		// visitor with no group and no login sees Enquiry only, and anyone else sees Order only,
		// whatever was decided above.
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


        // getFavUserDTO() is dereferenced with no null check, so it must return an object here.
        String favUser = Wellenix.getInstance().getPrefs().getFavUserDTO().getPerson();

        // Favourites of type 1 are per user. Example: stored user "A", product user "B" gives
        // "false"; both "A" keeps the value read from the provider; either side null gives
        // "false".
        if(Constant.FAV_TYPE == 1) {

			if (favUser != null && productItem.user != null && !favUser.equals(productItem.user))
				productItem.isFav = "false";
			else if (favUser == null || productItem.user == null)
				productItem.isFav = "false";
		}

		// Only a case-insensitive "true" switches the star to its active image; every other value
		// leaves the layout's default image.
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
		// A non-empty URL shows the container and keeps the check-video button hidden. The
		// ViewGroup built for the URL is added only if it is non-null, so a failed build leaves an
		// empty but visible container.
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

		// The short description fills both the tagline under the title and the collapsible
		// section; when null, only the tagline is hidden and the section keeps its layout text.
		if(shortDesc!= null) {
			tagLine.setText(shortDesc);
			txt_short_description.setText(shortDesc);
		}
		else
			tagLine.setVisibility(View.GONE);


		// Applies the fonts loaded at the top of init; other app names keep the layout's
		// typefaces.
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

		// The price is concatenated into a string only for logging; the views below format the
		// double directly.
		final String price = "" + productItem.price;
		Log.d(TAG, "Screenslide price " + price);

		TextView txtprice1 = (TextView) container.findViewById(R.id.txt_price1);
		TextView txtprice2 = (TextView) container.findViewById(R.id.txt_price2);
		View dashLine1  = container.findViewById(R.id.dashLine1);

		LinearLayout wsp_container = (LinearLayout) container.findViewById(R.id.wsp_container);
		TextView wsp_price1 = (TextView) container.findViewById(R.id.wsp_price1);
		View dashLine4  = container.findViewById(R.id.dashLine4);


		TextView txt_price_hyperText = (TextView)container.findViewById(R.id.txt_price_hyperText);


		// The wholesale price needs a positive value and a logged-in user. It is shown with two
		// decimals from String.format, which uses the default locale's decimal separator, so 12.5
		// shows as the currency symbol followed by 12.50 in an English locale.
		if(productItem != null && productItem.wprice > 0.0 && Wellenix.getInstance().getPrefs().getIsLogin()) {

			wsp_price1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.wprice));
		}
		else{
			wsp_container.setVisibility(View.GONE);
		}

		Log.d(TAG,"Screenslide productItem.price"+ productItem.price);
		// Price display cascade: an explicit hide wins first, then a zero price hides the block,
		// then the login-only mode applies, and the last branch covers everyone else.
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
					if (Constant.APP_NAME.equalsIgnoreCase("Edental"))
						txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.mrp));
					else
						txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.price));

					// Otherwise the second price and its dash line are hidden, so only the first
					// price stays.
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
			// The explicit-hide flag was already handled by the first branch, so in practice this
			// branch always makes the container visible.
			LinearLayout price_container = (LinearLayout) container.findViewById(R.id.price_container);
			if (Constant.ENABLE_EXPLICIT_PRODUCT_MAIN_PRICE_TEXT_HIDE)
				price_container.setVisibility(View.GONE);
			else
				price_container.setVisibility(View.VISIBLE);

			// Logged-out users in price-text mode see the hyperlink text in place of the number.
			if (Constant.ENABLE_PRODUCT_PRICE_TEXT && !Wellenix.getInstance().getPrefs().getIsLogin()) {
				txtprice1.setVisibility(View.GONE);
				txt_price_hyperText.setVisibility(View.VISIBLE);
			} else {
				if (Constant.APP_NAME.equalsIgnoreCase("Edental"))
					txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.mrp));
				else
					txtprice1.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", productItem.price));


				// Each discount branch requires a discount above 0.0. It paints the main price red
				// and shows the discount price beside it with its dash line. With no discount,
				// these views keep their layout visibility, since only the final else hides them.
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

		// Stock handling splits on product type: configurable products use the availability
		// string, and all others use the numeric quantity.
		int stock = productItem.qty;
		Log.d(TAG,"Screenslide init() productItem.stockavailability "+ productItem.stockavailability);
		TextView stockTextView = ((TextView) container.findViewById(R.id.txt_stock1));
		TextView txt_stock_title = (TextView) container.findViewById(R.id.txt_stock_title);
		Log.d(TAG, "Screenslide init() stock " + productItem.qty);
        Log.d(TAG,"Screenslide init() stock type "+productItem.type);


		LinearLayout stockContainer = (LinearLayout) container.findViewById(R.id.stock_container);
		// A configurable product with a null availability string keeps the layout's text and
		// colour, while the text and title are still made visible below.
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

			// Container visibility can come from custom rules: login only, or, with the admin-only
			// flag, visible just for the exact, case-sensitive group "Admin". Otherwise it follows
			// the stock-text flag alone.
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

			// Zero or negative quantity is out of stock. Example: qty 0 shows the out-of-stock
			// text; qty 7 shows "7" when quantity display is on, otherwise the in-stock text.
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

		// Sizes the image area from the screen height using integer arithmetic. Example: 1920
		// pixels gives 1920*90/100 = 1728 for the switchers, and the thumbnail strip gets
		// 1728*10/100 = 172, the fraction dropped.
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

		// A separate loader from the one used for gallery clicks; loader is also replaced a few
		// lines down.
		imageLoader = new ImageLoader(context);

		// On the first call the switcher gets this fragment as its ViewFactory, so makeView
		// supplies its child views, and fades in and out on each image change.
		if(imageSwitcher == null ) {
			imageSwitcher = (ImageSwitcher) container.findViewById(R.id.switcher1);
			imageSwitcher.setFactory(this);

			imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
			imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
		}
		loader = new ImageLoader(context);


		Log.d(TAG,"INIT c imageSwitcher.getCurrentView()"+imageSwitcher.getCurrentView());

		// Both gallery widgets are looked up and given a divider even though only one is used. The
		// branches below pick the slider, the vertical grid or the horizontal strip, and hide the
		// others.
		final HorizontalListView gallery = (HorizontalListView) container.findViewById(R.id.gallery1);
		final NonScrollGridtView gallery2 = (NonScrollGridtView) container.findViewById(R.id.gallery2);

		gallery.setDividerWidth(15);
		adapter = new ImageAdapter(inflater);



		// Slider mode passes a one-item list holding this product and hides neither gallery widget
		// explicitly.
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

				// A grid tap selects the same position in the horizontal strip and shows
				// urlDetails at that position in the switcher's current image. The position must
				// be within urlDetails, or get throws IndexOutOfBoundsException.
				gallery2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View v, int position, long id) {
						gallery.setSelection(position);

						ImageView imageView = (ImageView) imageSwitcher.getCurrentView();
						imageView.setBackgroundColor(Color.TRANSPARENT);
						// Null or blank URLs are only logged; loading is still attempted for blank
						// strings, and only null is skipped.
						String url_new = urlDetails.get(position);
						Log.d(TAG,"INIT cout url "+url_new);
						if (url_new != null && url_new.trim().length() != 0) {
							Log.d("http", "imageView not null"+url_new);
						} else {
							Log.d("http", "imageView null"+url_new);
						}


						// The whole URL list becomes the tag so the image listener can open the
						// full set from the big image, not just the tapped one.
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
			populateImage();
		}
		else {
			slider_gallery_container.setVisibility(View.GONE);
			gallery2.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			try {
				gallery.setAdapter(adapter);
				// Same flow as the grid handler, but here a failure inside DisplayImage is not
				// caught in the handler.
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

		// Called with null after the gallery is set up, so it runs against the views and adapters
		// configured above.
		populateData(null);
		try {
			Log.d(TAG,"populateData refresh from init productItem.ins_time "+productItem.ins_time);
			// Only checks that the insert time parses as a long; the parsed value is not kept, and
			// a bad value just prints a stack trace.
			if(productItem.ins_time != null)
				Long.parseLong(productItem.ins_time);
			Log.d(TAG,"populateData  dur");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		final TextView basetype = (TextView) container.findViewById(R.id.textchrome);

		// Toggles the static flag between 0 and 1 and swaps the background to match. Other values
		// leave both unchanged.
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

		// Each of the five option labels passes its own current text and itself to
		// checkOrderLogin, so the label text is the value that method receives.
		final TextView text1 = (TextView) container.findViewById(R.id.text1);

		text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final String mobileNoStr = text1.getText().toString();
				checkOrderLogin(mobileNoStr,text1);
			}
		});

		final TextView texthigh = (TextView) container.findViewById(R.id.text2);

		texthigh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mobileNoStr = texthigh.getText().toString();
				checkOrderLogin(mobileNoStr,texthigh);

			}
		});
		final TextView textmin = (TextView) container.findViewById(R.id.text3);

		textmin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mobileNoStr = textmin.getText().toString();
				checkOrderLogin(mobileNoStr,textmin);

			}
		});
		final TextView textmid = (TextView) container.findViewById(R.id.text4);

		textmid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mobileNoStr = textmid.getText().toString();
				checkOrderLogin(mobileNoStr,textmid);

			}
		});
		final TextView textlow = (TextView) container.findViewById(R.id.text5);

		textlow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String mobileNoStr = textlow.getText().toString();
				checkOrderLogin(mobileNoStr,textlow);

			}
		});

		final TextView	text6 = (TextView) container.findViewById(R.id.text6);

		// When login is required for ordering and the user is logged out, LoginActivity is started
		// for a result instead of adding items.
		text6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Constant.ENABLE_LOGIN_FOR_ORDER){
					if (Wellenix.getInstance().getPrefs().getIsLogin()) {
						addMoreItems(text6);
					}
					else {
						Intent secondIntent = new Intent(getActivity(), LoginActivity.class);
						// Request code 100 marks the login result coming back to this fragment.
						startActivityForResult(secondIntent, 100);
					}

				}
				else{
					addMoreItems(text6);
				}

			}
		});
	}

}
