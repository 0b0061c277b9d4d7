/*
 * Builds the screen's stacked sections, one category at a time: drawingViewforItems takes a parent
 * category and its child items and, according to the parent's layout string, appends one block to
 * the shared container rl. The blocks are a book-style grid or list, an image slider, a horizontal
 * gallery, a map with a gallery, a video player, a search box or a doctor panel. Grid and list
 * blocks pack the children into a one-row array for BookcaseAdapter. Slider blocks register a Tag
 * in sliderList and may start a background RetrieveProducts load when they have no items. Several
 * fields (adapter, grid, gridll, tv, tvImage, buttonview, prevChild, prevItem) are overwritten by
 * each call and so describe the most recently drawn section.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.meetme.android.horizontallistview.HorizontalListView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity that lays out category sections into rl; as the ViewSwitcher.ViewFactory it supplies
 * the child views of the map section's ImageSwitcher, which is handed this activity through
 * setFactory(this).
 */
@SuppressLint("NewApi")
public class CustomGridListActivity  extends BaseActivity implements DialogClickListener,ViewSwitcher.ViewFactory,
        Animation.AnimationListener {
    /**
     * Log tag for every debug line written by this class.
     */
    static String TAG = CustomGridListActivity.class.getName();
	/**
	 * Brand image placed above a "grid" section; replaced on each such call, so it holds only the
	 * most recent one.
	 */
	ImageView tvImage;
	/**
	 * Title view of the latest grid, grid_custom or slider_rect section; reassigned by each of
	 * those branches.
	 */
	TextView tv;
	/**
	 * Status text of the doctor panel, assigned only when a doctor_bg section is drawn.
	 */
	TextView doctor_status;
	/**
	 * Overlay child of the map gallery cell last tapped; it is hidden on the next tap so only one
	 * cell shows its overlay, and it is reset to null each time a map section is drawn.
	 */
	LinearLayout prevChild;
	/**
	 * Category last tapped in the map gallery; its visibility flag is cleared when another item is
	 * tapped, so at most one item from these taps carries visibility = true.
	 */
	CategoryItem prevItem;
	/**
	 * Typeface given to the "About us" and "Contact Us" labels built in the big_list and list_bg
	 * branches; this method only reads it.
	 */
	Typeface MONTSERRAT_ULTRALIGHT ;
	ProductItem item;
    TextView status_change;
	/**
	 * Buttons of the About/Contact bar, looked up again each time slideshow or the default list
	 * branch inflates activity_buttonview.
	 */
	Button about,contact;
	ListView list;
	String catId ;
	String []params = null;
	ViewSwitcher view1;
	ViewSwitcher view2;
    String layout;

    /**
     * Category list held by the activity; drawingViewforItems works on its own itms argument
     * instead.
     */
    ArrayList<CategoryItem> items;

	/**
	 * Adapter of the last grid or list section built; each such branch replaces it, and the grid
	 * branch's ImageLoader receives it before that replacement.
	 */
	BookcaseAdapter adapter ;

	/**
	 * Record of one slider section: the transition effect, the SliderAdapter that feeds it and the
	 * ViewSwitcher that shows it, kept so the sliders can be reached again after drawing.
	 */
	public class Tag {
		JazzyViewPager.TransitionEffect effect;
		PagerAdapter adapter;
		View currentView;

		/**
		 * Stores the three parts as given; the getters return them unchanged.
		 */
		Tag(JazzyViewPager.TransitionEffect effect, PagerAdapter adapter, View v) {
			this.effect = effect;
			this.adapter = adapter;
			this.currentView = v;
		}
		JazzyViewPager.TransitionEffect getTransitionEffect() {
			return effect;
		}
		PagerAdapter getAdapter() {
			return adapter;
		}
		View getView() {
			return currentView;
		}
	}

	/**
	 * One Tag per slider section, in drawing order; it must already be a list before a slider
	 * layout is drawn, since the slider branches add to it without creating it.
	 */
	ArrayList<Tag> sliderList;
	/**
	 * Vertical container that every branch appends its section to; it must be set before
	 * drawingViewforItems runs, and the slider and list branches also re-centre its gravity.
	 */
	LinearLayout rl;
	private GoogleMap map;

	/**
	 * Inflated panel of the doctor_bg section or the About/Contact button bar, whichever branch
	 * ran last.
	 */
	ViewGroup buttonview;
	ViewGroup buttonViewSearch;
	/**
	 * Map section view, inflated once and reused while the field stays non-null.
	 */
	ViewGroup mapView;
	/**
	 * Player section view, inflated once and reused in the same way as mapView.
	 */
	ViewGroup youtubeView;
	/**
	 * Video id cut from the category link; the player's init listener reads it later, when
	 * initialisation finishes, so it must be set before initialize is called.
	 */
	public String
			VIDEO_ID;
	SearchView searchView;
	LinearLayout gridll ;
	/**
	 * Grid inside gridll that receives the BookcaseAdapter; the grid branches reassign both.
	 */
	NonScrollGridtView grid;

	/**
	 * Draws one section for mainCategoryItem with its children itms, picked by
	 * mainCategoryItem.layout; the opening logs read mainCategoryItem.name, so the caller must
	 * pass a non-null category. When itms is null the method adds nothing.
	 */
	private void  drawingViewforItems(final ArrayList<CategoryItem> itms,final CategoryItem mainCategoryItem){
        Log.d(TAG, " itms " + itms);
        Log.d(TAG, "drawingViewforItems mainCategoryItem " + mainCategoryItem);
        Log.d(TAG, "drawingViewforItems mainCategoryItem name " + mainCategoryItem.name);
        if(itms!=null){
            Log.d(TAG,"drawingViewforItems homechildItems itms.size()  " + itms.size());
            // Both arguments are the same, so mx is just the item count.
            int mx = Math.min(itms.size(), itms.size());
            Log.d(TAG, "drawingViewforItems mx " + mx);
            // The adapter takes rows of items; every child goes into a single row, e.g. five
            // children give itemBooks[0] of length 5 and a row count of 1. The inner array made
            // here is replaced by the next line's array of length mx, which is the same size.
            CategoryItem[][] itemBooks = new CategoryItem[1][itms.size()];
            itemBooks[0] = new CategoryItem[mx];
			for(int i=0;i<mx;i++){

                CategoryItem ca = itms.get(i);
                Log.d(TAG, "drawingViewforItems adding item " + ca.name);
				itemBooks[0][i] = ca;
			}
			// The branches are tested top to bottom and the first match wins. Exact tests use
			// equalsIgnoreCase, but prefix tests use the case-sensitive startsWith, so "Grid"
			// matches here while "Grid_custom1" matches no grid_custom branch.
			if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid")){
                // Title view styled below with the category name, 18sp black text and a font
                // chosen by APP_NAME.
                tv = (TextView) getLayoutInflater().inflate(R.layout.textview_category_title,null,false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 20, 0, 0);
				tv.setLayoutParams(params);
				if(mainCategoryItem!=null){
					tv.setText(mainCategoryItem.name);
				}
				tv.setTextColor(Color.parseColor("#000000"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
					Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
					tv.setTypeface(mont);
				}else {
                    Typeface mont = Typeface.createFromAsset(getAssets(),
                            "fonts/kalinga.ttf");
                    tv.setTypeface(mont, Typeface.BOLD);
                }

                Log.d(TAG, "drawingViewforItems homechildItems  itemBooks.length  " + itemBooks.length);
                Log.d(TAG, "drawingViewforItems making grid  " + itemBooks + "- " + mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making imageID " + mainCategoryItem.imageId + "- "+ mainCategoryItem.id + "- " + mainCategoryItem.parentId + "- " + mainCategoryItem.category_id);

                // Brand image for the grid; it is only placed in rl when
                // ENABLE_BRAND_IMAGING_ONHOMESCREEN is on, below.
                tvImage = (ImageView) getLayoutInflater().inflate(R.layout.simple_image_category_layout,null,false);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				tvImage.setLayoutParams(params1);
                ImageLoader loader = new ImageLoader(CustomGridListActivity.this, adapter);
                // The image loads only when the category has an imageId; otherwise the view keeps
                // what the layout gives it.
                if(mainCategoryItem!=null && mainCategoryItem.imageId!=null){
                    loader.DisplayImage(mainCategoryItem.imageId, tvImage);
                }

                // Tapping the brand image opens the next screen. The choice depends on whether the
                // category has sub-categories in the local content provider.
                tvImage.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                                    // Selects the rows whose parent id equals this category's id,
                                    // ordered by position, so the sub-categories appear in their
                                    // set order.
                                    Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID+"=?", new String[]{mainCategoryItem.id}, CategoryItem.KEY_POSTION+" ASC");
                                    Log.d(TAG, "onClick if-calling c " + c);
                                    if (c != null) {
                                        Log.d(TAG	, "onClick  if-calling c getCount " + c.getCount());
                                    }
                                    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                                    ArrayList<CategoryItem> subcats = new ArrayList<CategoryItem>();
                                    Log.d(TAG, "onClick if-calling items " + items);
                                    // A null cursor or zero rows both fall through to the details
                                    // screen.
                                    if (c != null && c.getCount() > 0) {
                                        // the category has sub categories: list them
                                        while (c.moveToNext()) {
                                            // Each row becomes a CategoryItem marked isSubCat,
                                            // with its id, name, parent, layout, link, image and
                                            // description copied from the named columns.
                                            CategoryItem categoryItem = new CategoryItem();
                                            categoryItem.isSubCat = true;
                                            categoryItem.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                            categoryItem.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                            categoryItem.parentId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                            categoryItem.layout = c.getString(c.getColumnIndex(CategoryItem.KEY_LAYOUT));
                                            categoryItem.link = c.getString(c.getColumnIndex(CategoryItem.KEY_LINK));
                                            Log.d(TAG, "onClick if-calling categoryItem.link  " + categoryItem.link);
                                            categoryItem.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                            categoryItem.description = c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
                                            Log.d(TAG, "onClick if-calling categoryItem.description  " + categoryItem.description);
                                            subcats.add(categoryItem);
                                        }
                                        // The listing screen receives the sub-category list plus
                                        // this category's id and name.
                                        Intent res = new Intent(CustomGridListActivity.this, CategoryListingActivity.class);
                                        res.putExtra("subcats", subcats);
                                        res.putExtra("id", mainCategoryItem.id);
                                        res.putExtra("name", mainCategoryItem.name);
                                        startActivity(res);

                                    } else {
                                        // No sub-categories: the details screen gets an empty
                                        // product list, so any products must come from elsewhere.
                                        Log.d(TAG, "onClick if-calling(else) details items " + items);
                                        Intent intent1 = new Intent(CustomGridListActivity.this,
                                                CategoryDetailsActivity.class);
                                        intent1.putExtra("products", items);
                                        CategoryItem item = new CategoryItem();
                                        item.name = mainCategoryItem.name;
                                        item.category_id = mainCategoryItem.id;
                                        intent1.putExtra("cat",item);
                                        startActivity(intent1);
									}
					}
				});
                // Fresh grid container for this section; gridll and grid now point at it.
                gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid,null,false);
				grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
				// Book-style adapter over the single row, using the labelled grid row layout; the
				// final false is also passed by every list and grid branch except slideshow.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);

                Log.d(TAG, "drawingViewforItems making grid  " + itemBooks +"- "+ mainCategoryItem.name + mainCategoryItem.layout);
				adapter.setHeaderSection(mainCategoryItem.name);

				if(grid !=null){
					grid.setAdapter(adapter);
				}

				// Brand image first, then the grid, so the image sits above it in rl.
				if(Constant.ENABLE_BRAND_IMAGING_ONHOMESCREEN){
					rl.addView(tvImage);
				}
				rl.addView(gridll);



            }else if( mainCategoryItem!=null && mainCategoryItem.layout!=null &&
                    (mainCategoryItem.layout.startsWith("grid_custom")) ){

                // grid_custom sections use the unlabelled custom row layout and take their heading
                // from the custom1 or custom2 header layout below.
                adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid_nolabel_custom, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length, itemBooks, false);
                adapter.setHeaderSection(mainCategoryItem.name);

                // Only the two exact suffixes inflate a header and a new grid; any other
                // grid_custom value skips both and uses the grid and gridll fields as they already
                // stand.
                if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_custom1")){
                    LinearLayout gridhd = null;
                    gridhd = (LinearLayout) getLayoutInflater().inflate(R.layout.textview_activity_main_grid_custom1,null,false);
                    tv = (TextView) gridhd.findViewById(R.id.txtCategoryName);
                    if(mainCategoryItem!=null){
                        tv.setText(mainCategoryItem.name);
                    }
                    // Only the custom1 header switches font by APP_NAME; custom2 keeps its
                    // layout's font.
                    if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
                        Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
                        tv.setTypeface(mont);
                    }

                    gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid_custom1,null,false);
                    grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
                    // The header goes in before the grid so it is drawn above it.
                    rl.addView(gridhd);
                }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_custom2")){
                    LinearLayout gridhd = null;
                    gridhd = (LinearLayout) getLayoutInflater().inflate(R.layout.textview_activity_main_grid_custom2,null,false);
                    tv = (TextView) gridhd.findViewById(R.id.txtCategoryName);
                    if(mainCategoryItem!=null){
                        tv.setText(mainCategoryItem.name);
                    }
                    gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid_custom2,null,false);
                    grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
                    rl.addView(gridhd);
                }
                grid.setAdapter(adapter);
                rl.addView(gridll);



            }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.equalsIgnoreCase("grid_nolabel")){
			   // Upper-cased, centred name label; it is built here, but the views this branch adds
			   // to rl are gridll and the grid inside it.
			   TextView children = new TextView(CustomGridListActivity.this);
			   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			   params.setMargins(0, 20, 0, 20);
			   children.setLayoutParams(params);
			   if(mainCategoryItem!=null){
				children.setText(mainCategoryItem.name.toUpperCase());
			   }
			   children.setTextColor(Color.parseColor("#000000"));
			   children.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			   children.setTypeface(null, Typeface.NORMAL);
			   children.setGravity(Gravity.CENTER);
				// Same one-row data as "grid", shown through the unlabelled row layout.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_grid_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length, itemBooks, false);
                Log.d(TAG, "drawingViewforItems making grid no_label " + itemBooks +"- "+ mainCategoryItem.name);
				adapter.setHeaderSection(mainCategoryItem.name);
				gridll = (LinearLayout)  getLayoutInflater().inflate(R.layout.activity_main_grid,null,false);
				grid = (NonScrollGridtView) gridll.findViewById(R.id.grid);
				grid.setAdapter(adapter);
				rl.addView(gridll);

			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider")){
				// Any layout starting with "slider" lands here; the nested tests below pick a
				// variant by a longer prefix or an exact name.
				Log.d(TAG, "drawingViewforItems slider "+ mainCategoryItem.id +"- "+ mainCategoryItem.layout);
				// slider_custom: clickable slides inside view_switcher_custom_layout, whose
				// ViewSwitcher is found by id.
				if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider_custom")){
					Boolean isClickEvent = true;
					// isClickEvent tells the SliderAdapter whether slides respond to taps; the
					// custom and plain slider variants pass true, the noclick variants false.
					SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
					mAdapter.notifyDataSetChanged();
                    LinearLayout sliderView = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_custom_layout, null, false);
                    ViewSwitcher view1;
                    int  viewID = R.id.view_switcher;

                             view1 = (ViewSwitcher) sliderView.findViewById(viewID);
                    JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;

					// Register the slider before its transitions are set up, so sliderList keeps
					// the sections in drawing order.
					Tag tag = new Tag(effect,mAdapter,view1);
					sliderList.add(tag);
					setupJazziness(effect, mAdapter,view1);

                    rl.addView(sliderView);
                    rl.setGravity(Gravity.CENTER);
                    // nothing to show yet: load the products in the background
                    if(itms.size()<=0 ){
                        // Without a connection an empty slider stays empty and only the
                        // no-internet error is shown.
                        if(Wellenix.getInstance().isInternetAvailable() == true){
                            // The download gets this category's id and name, the slider's adapter
                            // and the same itms list; the last flag is true here and in
                            // slider_noclick_rect, false in the other slider variants.
                            CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id,mainCategoryItem.name, mAdapter,itms,true);
                            // THREAD_POOL_EXECUTOR lets several sliders load in parallel instead
                            // of queuing behind one another on the serial executor.
                            productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            showError(R.string.no_internet);
                        }
				}
				}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider_noclick")){
					// slider_noclick prefixes produce sliders whose slides ignore taps.
					Log.d(TAG, "drawingViewforItems goes to slider_noclick ");


                    // The exact name slider_noclick_rect is separated from the other noclick
                    // variants; it differs in the last RetrieveProducts flag and in the layout
                    // params it sets.
                    if(mainCategoryItem.layout.equalsIgnoreCase("slider_noclick_rect")){
						Boolean isClickEvent = false;
						SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
						mAdapter.notifyDataSetChanged();
						// Each remaining slider variant inflates its own ViewSwitcher from
						// view_switcher_dynamic_layout, so every slider has its own view.
						ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        Params.setMargins(0, 20, 0, 20);

                        JazzyViewPager.TransitionEffect  effect = JazzyViewPager.TransitionEffect.Accordion;
						Tag tag = new Tag(effect,mAdapter,view);
						sliderList.add(tag);

                            setupJazziness(effect, mAdapter,view);


                        // A vertical wrapper holds the switcher so it can be added to rl as one
                        // child.
                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if(itms.size()<=0){
                            if(Wellenix.getInstance().isInternetAvailable() ==true){
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter,itms,true);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else {
                                showError(R.string.no_internet);
                            }
                        }
					}else{
						// Other slider_noclick names: no tap handling and a false download flag.
						Boolean isClickEvent = false;
						SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
						ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

						JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
						Tag tag = new Tag(effect,mAdapter,view);
						sliderList.add(tag);

                        setupJazziness(effect, mAdapter,view);
						LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        // Wrap-content params with no margins for this variant.
                        layout.setLayoutParams(Params);
						rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
						if(itms.size()<=0){
							if(Wellenix.getInstance().isInternetAvailable() ==true){
								Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
								CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter,itms,false);
								productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else {
								showError(R.string.no_internet);
							}
						}
                    }


                }else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slider")){
                    // Remaining slider names, all with clickable slides.
                    Log.d(TAG, "drawingViewforItems goes to slider ");

                    // slider_rect styles a bold left-aligned title like the grid branch; the
                    // sections it adds to rl are the switcher wrapper with 3/20 margins.
                    if(mainCategoryItem.layout.equalsIgnoreCase("slider_rect")){
                        Boolean isClickEvent = true;
                        tv = (TextView) getLayoutInflater().inflate(R.layout.textview_category_title,null,false);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        params.setMargins(15, 20, 0, 0);
                        tv.setLayoutParams(params);
                        if(mainCategoryItem!=null){
                            tv.setText(mainCategoryItem.name);
                        }
                        tv.setTextColor(Color.parseColor("#000000"));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

                         Typeface mont = Typeface.createFromAsset(getAssets(),
                                "fonts/kalinga.ttf");
                        tv.setTypeface(mont, Typeface.BOLD);
                        tv.setGravity(Gravity.LEFT);
                        SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);
                        ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                         Params.setMargins(3, 20, 3, 20);

                        JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
                        Tag tag = new Tag(effect, mAdapter, view);
                        sliderList.add(tag);

                        setupJazziness(effect, mAdapter, view);


                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        layout.setLayoutParams(Params);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if (itms.size() <= 0) {
                            if (Wellenix.getInstance().isInternetAvailable() == true) {
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter, itms, false);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                showError(R.string.no_internet);
                            }
                        }
                    }else{
                        // Plain "slider" and any other slider name: clickable slides, 3/20
                        // margins, false download flag.
                        Boolean isClickEvent = true;
                        SliderAdapter mAdapter = new SliderAdapter(itms, isClickEvent);

                        ViewSwitcher view = (ViewSwitcher) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.view_switcher_dynamic_layout, null, false);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                        final int heightInPixel = displaymetrics.heightPixels;
                        final int widthInPixel = displaymetrics.widthPixels;
                        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        Params.setMargins(3, 20, 3, 20);

                        JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.Accordion;
                        Tag tag = new Tag(effect, mAdapter, view);
                        sliderList.add(tag);

                        setupJazziness(effect, mAdapter, view);


                        LinearLayout layout = new LinearLayout(CustomGridListActivity.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(view);
                        layout.setLayoutParams(Params);
                        rl.addView(layout);
                        rl.setGravity(Gravity.CENTER);
                        if (itms.size() <= 0) {
                            if (Wellenix.getInstance().isInternetAvailable() == true) {
                                Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                                CustomGridListActivity.RetrieveProducts 	productsDownload = new CustomGridListActivity.RetrieveProducts(mainCategoryItem.id, mainCategoryItem.name, mAdapter, itms, false);
                                productsDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                showError(R.string.no_internet);
                            }
                        }
					}

				}
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("doctor_bg")){
              		// doctor_bg inflates the doctor panel afresh and calls getDoctorStatus before
              		// wiring its text views.
              		buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.doctor_home_screen,null,false);
					getDoctorStatus();
					// The random number is only written to the log.
					Random rand = new Random();
					int  n = rand.nextInt(10000);
					Log.d(TAG, "Rest dtoImageSend numR " + n);
					Typeface mont = Typeface.createFromAsset(getAssets(),
							"fonts/kalinga.ttf");
					TextView doctor_name=(TextView)buttonview.findViewById(R.id.doctor_name) ;
					doctor_name.setTypeface(mont);
				    TextView designation=(TextView)buttonview.findViewById(R.id.designation);
					designation.setTypeface(mont);
				    TextView type_Doctor=(TextView)buttonview.findViewById(R.id.type_Doctor) ;
					type_Doctor.setTypeface(mont);
					doctor_status=(TextView)buttonview.findViewById(R.id.doctor_status) ;
					doctor_status.setTypeface(mont, Typeface.BOLD_ITALIC);
					status_change=(TextView)buttonview.findViewById(R.id.status_change) ;
					status_change.setTypeface(mont, Typeface.BOLD);
					// The status-change control is shown only to a logged-in user whose group name
					// is Admin, ignoring case; anyone else gets it GONE.
					if(	(Wellenix.getInstance().getPrefs().getGroupName()!=null) &&
							(Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) &&
							(Wellenix.getInstance().getPrefs().getIsLogin())){
						status_change.setVisibility(View.VISIBLE);
					}else {
						status_change.setVisibility(View.GONE);
					}
					ImageView consult=(ImageView)buttonview.findViewById(R.id.consult) ;
					ImageView about_me=(ImageView)buttonview.findViewById(R.id.about_me) ;
					ImageView contact_us=(ImageView)buttonview.findViewById(R.id.contact_us) ;
					ImageView enquiry=(ImageView)buttonview.findViewById(R.id.enquiry) ;
					// Admin group members see the enquiry control in place of consult, whether or
					// not they are logged in; everyone else sees consult only.
					if(	(Wellenix.getInstance().getPrefs().getGroupName()!=null) &&
							(Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin")) ){
						consult.setVisibility(View.GONE);
						enquiry.setVisibility(View.VISIBLE);
					}else {
						enquiry.setVisibility(View.GONE);
						consult.setVisibility(View.VISIBLE);
					}

                    // When the user's name and a stored enquiry id are both present, the chat
                    // screen opens straight away with that enquiry id, during drawing.
                    UserLoginDTO user = new UserLoginDTO();
                    if(user!=null && user.getname()!=null){
						if(Wellenix.getInstance().getPrefs().getEnquiryId()!=null){
							Intent in = new Intent(CustomGridListActivity.this,ChatsActivity.class);
							in.putExtra("enquiryId",Wellenix.getInstance().getPrefs().getEnquiryId());
							startActivity(in);
						}
                    }
					// The panel is added after its controls are configured.
					rl.addView(buttonview);

				}
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("map")){
				// The map layout is inflated only on the first map section; a failure is logged,
				// and the lines below then use mapView as it is.
				try{
					if(mapView == null){
						mapView  = (ViewGroup) getLayoutInflater().inflate(R.layout.map_products_layout,null,false);

					}
				}catch (Exception e){
					e.printStackTrace();
                    Log.e(TAG, "Map Exception " + e);

				}
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                Log.d(TAG, "Height of screen " + displaymetrics.heightPixels + itms);
                final int heightInPixel = displaymetrics.heightPixels;
                final int widthInPixel = displaymetrics.widthPixels;

                // The map view is at least 88% of the screen height and the full width; on a
                // 1920-pixel-tall screen the minimum height is (int)(1920 * 0.88) = 1689.
                double heightOfImgSwitcher = (double)heightInPixel * 0.88;
                mapView.setMinimumHeight((int)heightOfImgSwitcher);
                mapView.setMinimumWidth(widthInPixel);
                // Gallery adapter over the child categories; its fourth argument is true here and
                // false in the list_hori branches.
                ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this,true, false);
                final HorizontalListView horizontalGallery = (HorizontalListView) mapView.findViewById(R.id.gallery1);
                // The switcher gets fade-in and fade-out animations, and its child views come from
                // this activity as the ViewFactory.
                final ImageSwitcher img = (ImageSwitcher) getLayoutInflater().inflate(R.layout.activity_main_horilist,null,false);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 10, 0, 30);
                // Clear the previous selection so a redrawn map section starts with no tapped
                // item.
                prevItem =null;
				if (img!=null) {
                    img.setFactory(this);
                    img.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                    img.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
                }

                Log.d(TAG, "drawingViewforItems inside else list_hori" + horizontalGallery);
                // setAdapter runs before the null test below, so the gallery id must exist in
                // map_products_layout.
                horizontalGallery.setAdapter(imageAdapter);
                if(horizontalGallery !=null ){
                    Log.d(TAG, "drawingViewforItems inside else list_hori count " + horizontalGallery.getCount());

					// Both settings give the gallery a minimum of 35% of the screen height and the
					// full width; for 1920 pixels, (int)(0.35 * 1920) = 672.
					if(Constant.ENABLE_LANDSCAPE_IMAGES){
						double heightOfImgContainer = 0.35 * (double)heightInPixel;
						horizontalGallery.setMinimumHeight((int)heightOfImgContainer);
						horizontalGallery.setMinimumWidth((int)widthInPixel);
					}else {
						double heightOfImgContainer = 0.35 * (double)heightInPixel;
						horizontalGallery.setMinimumHeight((int)heightOfImgContainer);
						horizontalGallery.setMinimumWidth((int)widthInPixel);
					}
					Log.d(TAG, "drawingViewforItems inside horilist click ");
					// The first item is selected at start and its products are requested at once,
					// so the map is filled before any tap; this needs at least one item in itms.
					horizontalGallery.setSelection(0);
					ImageView image = (ImageView) img.getCurrentView();
					Log.d(TAG, "drawingViewforItems inside horilist img " + image);
					image.setBackgroundColor(Color.TRANSPARENT);
					CategoryItem item = (CategoryItem) itms.get(0);
					Log.d(TAG, "drawingViewforItems inside horilist item " + item);
					ArrayList<ProductItem> items = new ArrayList<ProductItem>();
					Log.d(TAG, "ImageAdapter pitems " + items);

                    if(item!=null){
                        Log.d(TAG, "drawingViewforItems inside horilist item id " + item.id);
                    }
                    // A CategoryItem becomes the ProductItem that mapProductsDownloads2 expects:
                    // productId takes the category id and catId its parent id.
                    ProductItem imgItem = new ProductItem();
                    imgItem.productId = item.id;
                    imgItem.type = item.type;
                    imgItem.catId = item.parentId;
                    imgItem.layout = item.layout;
                    imgItem.name = item.name;

                    Log.d(TAG, "ImageAdapter imgItem  "+ imgItem.productId +  imgItem.type + imgItem.catId + imgItem.layout + imgItem.name);

                    // A download is requested only for a category with an id.
                    if(imgItem!=null && imgItem.productId !=null){
                        mapProductsDownloads2(imgItem,itms);
                    }

					prevChild = null;
					// A map layout cannot equal list_hori_noclick, since it starts with "map", so
					// the click listener is attached in every map section.
					if(!mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
                        horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                                    long id) {
                                // Clear the map before loading the tapped item, so results from
                                // the previous item are removed.
                                map.clear();
                                // Hide the old overlay and show the first child of the tapped
                                // cell, so only one cell is marked at a time.
                                if (prevChild != null) {
                                    prevChild.setVisibility(View.INVISIBLE);
                                }

                                ViewGroup vg = (ViewGroup) view;
                                LinearLayout v = (LinearLayout) vg.getChildAt(0);
                                v.setVisibility(View.VISIBLE);
                                prevChild = v;
                                Log.d(TAG, "drawingViewforItems inside horilist click ");
                                horizontalGallery.setSelection(position);
                                Log.d(TAG, "drawingViewforItems inside horilist position " + horizontalGallery.getPositionForView(view));

                                ImageView image = (ImageView) img.getCurrentView();
                                Log.d(TAG, "drawingViewforItems inside horilist img " + image);
                                image.setBackgroundColor(Color.TRANSPARENT);
									// position indexes itms directly, so the gallery must show
									// itms in its original order.
									CategoryItem item = (CategoryItem) itms.get(position);
								Log.d(TAG, "drawingViewforItems inside horilist item " + item);

                                // Move the visibility flag from the previous item to this one, in
                                // step with the overlay change above.
                                if (prevItem != null) {
                                    prevItem.visibility = false;
                                }
                                    prevItem = item;
                                    item.visibility = true;
                                ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                                Log.d(TAG, "ImageAdapter pitems " + items);

                                if(item!=null){
                                    Log.d(TAG, "drawingViewforItems inside horilist item id " + item.id);
                                }
                                // Same conversion as for the first item, then the products for the
                                // tapped category are requested.
                                ProductItem imgItem = new ProductItem();
                                imgItem.productId = item.id;
                                imgItem.type = item.type;
                                imgItem.catId = item.parentId;
                                imgItem.layout = item.layout;
                                imgItem.name = item.name;

                                Log.d(TAG, "ImageAdapter imgItem  "+ imgItem.productId +  imgItem.type + imgItem.catId + imgItem.layout + imgItem.name);

                                                if(imgItem!=null && imgItem.productId !=null){
                                                    mapProductsDownloads2(imgItem,itms);
		                                }
                            }
                        });
                    }
                }
				rl.addView(mapView);
            }
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("youtube")){
				try {
					// The player layout is inflated only once; on later youtube sections the same
					// view is used again.
					if(youtubeView==null){
						youtubeView = (ViewGroup) getLayoutInflater().inflate(R.layout.youtube_player_layout,null,false);

					}
				}catch (Exception e){
					e.printStackTrace();
				}
				YouTubePlayerSupportFragment player = null;

				try {
                    // The player is the fragment with id youtubeplayerfragment, found through the
                    // support fragment manager; a failed lookup is only printed.
                    player = (YouTubePlayerSupportFragment) getSupportFragmentManager()
							.findFragmentById(R.id.youtubeplayerfragment);

                }catch (Exception e){
					e.printStackTrace();
				}

				// The video id is everything after the first "=" in the link, trimmed:
				// "watch?v=abc123" gives "abc123". With no "=", indexOf returns -1, so the whole
				// link is taken.
				String weblink = mainCategoryItem.link;
				try {
					int index = weblink.indexOf("=");
					VIDEO_ID = weblink.substring(index+1).trim();
				}catch (Exception e){
					e.printStackTrace();
				}

                // Initialisation is asynchronous: the listener runs later and reads VIDEO_ID,
                // which the next youtube section may already have replaced.
                player.initialize(Constant.GLOBAL_API_KEY, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        // The callback's player parameter shadows the fragment variable; a null
                        // player means nothing can be cued.
                        if (null == player) return;

                        // Start buffering
                        if (!wasRestored) {
                            // Only on a fresh start, not on a restored one: cueVideo loads the
                            // video and its thumbnail without starting playback.
                            player.cueVideo(VIDEO_ID);
                        }
                    }
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // On failure the user sees a long toast and the section stays in rl with
                        // an empty player.
                        Toast.makeText(CustomGridListActivity.this, "Failed to initialize.", Toast.LENGTH_LONG).show();
                    }
                });

				rl.addView(youtubeView);

			}
            else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("search")){
				Log.d(TAG, "drawingViewforItems inside buttonViewSearch ");
                // A fresh search box for each search section; the local searchView below shadows
                // the SearchView field of the same name.
                buttonViewSearch  = (ViewGroup) getLayoutInflater().inflate(R.layout.search_layout,null,false);
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/kalinga.ttf");
				final AutoCompleteTextView searchView = (AutoCompleteTextView)buttonViewSearch.findViewById(R.id.search_view);
				searchView.setTypeface(mont);
				ImageView imv =  (ImageView)buttonViewSearch.findViewById(R.id.search_img);
				if(imv!=null){
					imv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The search starts only when the text has at least one character;
							// whitespace counts, because the text is not trimmed.
							if(searchView!=null && searchView.getText().toString().length() > 0){
								Intent	intent = new Intent(CustomGridListActivity.this, SearchResultsActivity.class);
								Log.d(TAG, "drawingViewforItems inside buttonViewSearch searchView.getText().toString() " + searchView.getText().toString());
								intent.putExtra("query", searchView.getText().toString());
								// NEW_TASK with CLEAR_TOP means a SearchResultsActivity already in
								// the stack is brought forward and the activities above it are
								// cleared, instead of another copy being stacked on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}else {
								Toast.makeText(CustomGridListActivity.this, "your search field is empty...!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				rl.addView(buttonViewSearch);
            }
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("big_list") ){
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/Candarab.ttf");
				// big_list shows the one-row data through the unlabelled list row layout.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Margins for the wrapper: 30 above and 20 below the list.
				params.setMargins(0, 30, 0, 20);

                NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				LinearLayout tvlayout = new LinearLayout(CustomGridListActivity.this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(20, 0, 0, 30);

				// The "About us" and "Contact Us" labels both take params2, so each has a 20 left
				// and 30 bottom margin; params3 is built but unused.
				TextView t2  =  new TextView(CustomGridListActivity.this);
				t2.setText("About us");
				t2.setTextColor(Color.parseColor("#000000"));
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t2.setTypeface(MONTSERRAT_ULTRALIGHT);
				t2.setLayoutParams(params2);


				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(20, 35, 0, 0);

				TextView t3  =  new TextView(CustomGridListActivity.this);

				t3.setText("Contact Us");
				t3.setTextColor(Color.parseColor("#000000"));
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t3.setTypeface(MONTSERRAT_ULTRALIGHT);
				t3.setLayoutParams(params2);
				tvlayout.addView(list);

				// The list goes in through a horizontal wrapper so the 30/20 margins in params
				// apply to it.
				rl.addView(tvlayout,params);
				rl.setGravity(Gravity.CENTER);
				// Tapping the labels opens the About screen and the contact details screen.
				t2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(next);
					}
				});
				t3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(next);
					}
				});
			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("list_bg") ){
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/Candarab.ttf");
				// list_bg builds the same list as big_list; only its wrapper margins and the
				// labels that follow differ.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// A 300-pixel top margin pushes the list well below the top of rl, leaving the
				// background above it visible.
				params.setMargins(20, 300, 0, 20);

				NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				LinearLayout tvlayout = new LinearLayout(CustomGridListActivity.this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params2.setMargins(20, 0, 0, 30);

				TextView t2  =  new TextView(CustomGridListActivity.this);
				t2.setText("About us");
				t2.setTextColor(Color.parseColor("#000000"));
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t2.setTypeface(MONTSERRAT_ULTRALIGHT);
				t2.setLayoutParams(params2);


				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(20, 35, 0, 0);

				TextView t3  =  new TextView(CustomGridListActivity.this);

				t3.setText("Contact Us");
				t3.setTextColor(Color.parseColor("#000000"));
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				t3.setTypeface(MONTSERRAT_ULTRALIGHT);
				t3.setLayoutParams(params2);
				tvlayout.addView(list);

				rl.addView(tvlayout,params);
				// The labels come after the list, so they appear below it in rl.
				rl.addView(t2);
				rl.addView(t3);
				rl.setGravity(Gravity.CENTER);
				t2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(next);
					}
				});
				t3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent next = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(next);
					}
				});
			}else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("list_hori") ){
				// list_hori, including list_hori_noclick, uses gallery_layout2; the two flags are
				// false.
				ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this, false, false);
				LinearLayout gallerylayout1 = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.gallery_layout2,null,false);
				final HorizontalListView horizontalGallery = (HorizontalListView) gallerylayout1.findViewById(R.id.gallery1);
				horizontalGallery.setAdapter(imageAdapter);
				// list_hori_noclick gets no tap listener; every other list_hori name opens the
				// tapped category through onActivityHandle.
				if(horizontalGallery !=null && !mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
					horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id) {
								horizontalGallery.setSelection(position);

								// position indexes itms, the same list given to the adapter.
								CategoryItem item = (CategoryItem) itms.get(position);
								onActivityHandle(item);

							}
						});
					}
					// These RelativeLayout params carry an align-to-bottom rule and are passed
					// with the gallery when it is added to rl.
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.addView(gallerylayout1, layoutParams);
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("eureka_list_hori") ){
				// eureka_list_hori differs from list_hori in its last adapter flag (true) and in
				// using gallery_layout3.
				ImageAdapter imageAdapter = new ImageAdapter(itms, getLayoutInflater(),CustomGridListActivity.this, false, true);
				LinearLayout gallerylayout1 = (LinearLayout) LayoutInflater.from(CustomGridListActivity.this).inflate(R.layout.gallery_layout3,null,false);
				final HorizontalListView horizontalGallery = (HorizontalListView) gallerylayout1.findViewById(R.id.gallery1);
				horizontalGallery.setAdapter(imageAdapter);
				// A layout starting with "eureka" can never equal list_hori_noclick, so this
				// listener is always attached.
				if(horizontalGallery !=null && !mainCategoryItem.layout.equalsIgnoreCase("list_hori_noclick")){
					horizontalGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position,
								long id) {
								horizontalGallery.setSelection(position);

								CategoryItem item = (CategoryItem) itms.get(position);
								onActivityHandle(item);

							}
						});
					}
				rl.addView(gallerylayout1);
			}
			else if(mainCategoryItem!=null && mainCategoryItem.layout!=null && mainCategoryItem.layout.startsWith("slideshow") ){
				Log.d(TAG, "drawingViewforItems inside else list");
				// The slideshow label uses 19sp, 5-pixel top and bottom margins and a left
				// gravity.
				TextView tvlabel = new TextView(CustomGridListActivity.this);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(15, 5, 0, 5);
				tvlabel.setLayoutParams(params3);
				if(mainCategoryItem!=null){

					tvlabel.setText(mainCategoryItem.name);
				}
				tvlabel.setTextColor(Color.parseColor("#000000"));
				tvlabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
				Typeface mont = Typeface.createFromAsset(getAssets(),
						"fonts/kalinga.ttf");
				// When products are blocked for users who are not logged in, the label uses the
				// default typeface in place of the loaded font.
				if(Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
					tvlabel.setTypeface(null, Typeface.NORMAL);
				}else {
					tvlabel.setTypeface(mont, Typeface.NORMAL);
				}

				tvlabel.setGravity(Gravity.LEFT);

				// The only grid or list adapter here created with its last argument true.
				adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, true);
				adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");

                NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				// The label appears only when brand naming is on and explicit labels are not
				// hidden.
				if(Constant.ENABLE_BRAND_NAMING_ONHOMESCREEN && !Constant.HIDE_EXPLICIT_LABEL)
					rl.addView(tvlabel);
				rl.addView(list);
				// With the custom view on, an About/Contact button bar goes below the list.
				if(Constant.EANBLE_CUSTOM_VIEW){
					buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview,null,false);
					about= (Button) buttonview.findViewById(R.id.aboutus);
					contact=(Button) buttonview.findViewById(R.id.contact);

                    Log.d(TAG, "drawingViewforItems making aboutus  " + about);
                    Log.d(TAG, "drawingViewforItems making buttonview  " + buttonview);
					// The custom font also replaces the button text with the HTML-parsed about_us
					// and contact strings.
					if(Constant.ENABLE_CUSTOM_FONT){
						Typeface contax = Typeface.createFromAsset(getApplicationContext().getAssets(),
                                "fonts/Contax Regular.ttf");
						about.setText(Html.fromHtml(getString(R.string.about_us)));
						about.setTypeface(contax, Typeface.BOLD);
						contact.setText(Html.fromHtml(getString(R.string.contact)));
						contact.setTypeface(contax, Typeface.BOLD);
					}
					about.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(CustomGridListActivity.this,AboutScreen.class);
							startActivity(intent);
						}
					});
					contact.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent2 = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
							startActivity(intent2);
						}
					});
					rl.addView(buttonview);
				}
			}
			else{
                // Fallback for a null layout or any name matched above: a plain labelled list.
                Log.d(TAG, "drawingViewforItems inside else list");
				TextView tvlabel = new TextView(CustomGridListActivity.this);
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params3.setMargins(15, 15, 0, 15);
				tvlabel.setLayoutParams(params3);
				if(mainCategoryItem!=null){

				tvlabel.setText(mainCategoryItem.name);
				}
				tvlabel.setTextColor(Color.parseColor("#000000"));
				tvlabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				// The label font follows APP_NAME, and the non-matching case also follows the
				// products-block flag, as in slideshow.
				if(Constant.APP_NAME.equalsIgnoreCase("EuroDigi")){
					Typeface mont = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-LIGHT.OTF");
					tvlabel.setTypeface(mont);
				}else {
                    Typeface mont = Typeface.createFromAsset(getAssets(),
                            "fonts/kalinga.ttf");
					if(Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
						tvlabel.setTypeface(null, Typeface.NORMAL);
					}else {
						tvlabel.setTypeface(mont, Typeface.NORMAL);
					}
                }
				tvlabel.setGravity(Gravity.LEFT);

                // Unlabelled list row layout with false as its last argument, like big_list and
                // list_bg.
                adapter = new BookcaseAdapter(CustomGridListActivity.this, getLayoutInflater(),
                        R.layout.book_row_vary_columns_list_nolabel, R.id.bookRow_header,
                        R.id.bookRow_itemHolder, itemBooks.length,itemBooks, false);
                adapter.setHeaderSection(mainCategoryItem.name);
                Log.d(TAG, "drawingViewforItems making list ");
				NonScrollListView list = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list,null,false);
				list.setAdapter(adapter);
				// Unlike slideshow, only the brand-naming flag decides whether the label is shown
				// here.
				if(Constant.ENABLE_BRAND_NAMING_ONHOMESCREEN){
					rl.addView(tvlabel);
				}
				rl.addView(list);
				// Same button bar as the slideshow branch, with HTML text and a custom font when
				// ENABLE_CUSTOM_FONT is on.
				if(Constant.EANBLE_CUSTOM_VIEW){
				buttonview  = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview,null,false);
				about= (Button) buttonview.findViewById(R.id.aboutus);
				contact=(Button) buttonview.findViewById(R.id.contact);

                Log.d(TAG, "drawingViewforItems making aboutus  " + about);
                Log.d(TAG, "drawingViewforItems making buttonview  " + buttonview);
				if(Constant.ENABLE_CUSTOM_FONT){
					Typeface mont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                            "fonts/Contax Regular.ttf");
					about.setText(Html.fromHtml(getString(R.string.about_us)));
					about.setTypeface(mont, Typeface.BOLD);
					contact.setText(Html.fromHtml(getString(R.string.contact)));
					contact.setTypeface(mont, Typeface.BOLD);
				}
				about.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomGridListActivity.this,AboutScreen.class);
						startActivity(intent);
					}
				});
				contact.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(CustomGridListActivity.this,AboutContactDetailsActivity.class);
						startActivity(intent2);
					}
				});
				rl.addView(buttonview);
				}
			}
		}
	}

}
