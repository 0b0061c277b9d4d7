/*
 * Builds one home-screen section for a category and appends it to the LinearLayout rl. The
 * category's layout string picks the widget. Grid and list layouts go through BookcaseAdapter with
 * a single row holding at most Constant.NUM_OF_ROWS child items. Slider and horizontal-list
 * layouts get the full item list. Each call only adds views to rl, so calling it once per category
 * stacks the sections in call order. Some branches add About and Contact entries that open
 * AboutScreen or AboutContactDetailsActivity. Slider branches start a RetrieveProducts fetch when
 * their list arrives empty.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.meetme.android.horizontallistview.HorizontalListView;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

/**
 * Home screen activity. It is also the ViewSwitcher.ViewFactory for the horizontal-list
 * ImageSwitcher, because drawingViewforItems passes this to setFactory.
 */
public class MainHomeActivity extends BaseActivity implements
        DialogClickListener, ViewSwitcher.ViewFactory {

    /**
     * Tag for every debug line this class writes; it is static but not final.
     */
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    String[] params = null;

    /**
     * Holds the button row made by the most recent grid or list_custom_button section. Each such
     * section overwrites it when EANBLE_CUSTOM_VIEW is on.
     */
    ViewGroup buttonview;
    ImageView aboutus;
    ImageView contact;
    /**
     * Points at the BookcaseAdapter of the last grid or list section built. Earlier sections keep
     * working through the adapter already set on their own views.
     */
    BookcaseAdapter adapter;
    /**
     * Title view of the last "grid" section; every "grid" call replaces it.
     */
    TextView tv;
    /**
     * Grid view of the last grid or grid_nolabel section built.
     */
    NonScrollGridtView grid;
    ViewSwitcher view1;
    ViewSwitcher view2;
    /**
     * Container that every branch appends to with addView, so it must be assigned before
     * drawingViewforItems runs. Slider and list_bg sections call setGravity(CENTER) on it, which
     * recenters all children, including sections added earlier.
     */
    LinearLayout rl;
    String layout;
    ArrayList<CategoryItem> items;

    /**
     * Adds the section for mainCategoryItem using itms. "grid" and "grid_nolabel" are matched
     * whole and ignoring case. The remaining tests use case-sensitive startsWith, in the order
     * slider, list_bg, list_hori, list_custom_button. For example "GRID" builds a grid, but
     * "Slider_rect" falls through to the default list. A null layout also lands in the default
     * list.
     */
    private void drawingViewforItems(ArrayList<CategoryItem> itms,
                                     CategoryItem mainCategoryItem) {
        Log.d(TAG, "drawingViewforItems itms " + itms);
        Log.d(TAG, "drawingViewforItems mainCategoryItem " + mainCategoryItem);
        Log.d(TAG, "drawingViewforItems mainCategoryItem name "
                + mainCategoryItem.name);

        // A null list adds nothing, not even a title. An empty list continues and still builds the
        // chosen layout with no cells.
        if (itms == null) {
            return;
        }

        Log.d(TAG, "drawingViewforItems homechildItems itms.size()  "
                + itms.size());

        // Caps what grids and lists show. If NUM_OF_ROWS were 6 and itms held 10 items, mx is 6
        // and items 6 to 9 are left out; with 3 items mx is 3. Slider and list_hori branches pass
        // itms itself, so they are never capped.
        int mx = Math.min(Constant.NUM_OF_ROWS, itms.size());

        Log.d(TAG, "drawingViewforItems mx " + mx);
        // A two-dimensional array with exactly one outer row is what every BookcaseAdapter call
        // below receives.
        CategoryItem[][] itemBooks = new CategoryItem[1][itms.size()];

        // only the first NUM_OF_ROWS items go into the single row
        itemBooks[0] = new CategoryItem[mx];

        // Copies references in list order, so cell order matches itms. When mx is 0 the row stays
        // empty.
        for (int i = 0; i < mx; i++) {
            CategoryItem t = itms.get(i);
            Log.d(TAG, "drawingViewforItems adding item " + t.name);
            itemBooks[0][i] = t;
        }
        // Plain grid: an inflated title, then the grid wrapper, then an optional About/Contact
        // button row, added to rl in that order.
        if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.equalsIgnoreCase("grid"))) {

            // Inflated with a null parent, so the root's XML layout params are not applied. That
            // is why params_tv is set explicitly just below.
            tv = (TextView) getLayoutInflater().inflate(
                    R.layout.textview_category_title, null, false);

            LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(params_tv);

            if (mainCategoryItem != null)
                tv.setText(mainCategoryItem.name);

            // Color, size, typeface and gravity set here override whatever the inflated title
            // layout declares.
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setGravity(Gravity.LEFT);

            Log.d(TAG, "drawingViewforItems homechildItems  itemBooks.length  "
                    + itemBooks.length);
            Log.d(TAG,
                    "drawingViewforItems making grid  " + itemBooks + "- "
                            + mainCategoryItem.name);
            // The grid sits inside a LinearLayout wrapper, and the wrapper is what gets added to
            // rl.
            LinearLayout gridview = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false);
            grid = (NonScrollGridtView) gridview.findViewById(R.id.grid);
            // Uses the labelled grid row layout with the header and item-holder ids, a row count
            // of 1 and the capped single-row array.
            adapter = new BookcaseAdapter(this, getLayoutInflater(), R.layout.book_row_vary_columns_grid, R.id.bookRow_header, R.id.bookRow_itemHolder, 1, itemBooks);
            Log.d(TAG,
                    "drawingViewforItems making grid  " + itemBooks + "- "
                            + mainCategoryItem.name);
            adapter.setHeaderSection(mainCategoryItem.name);
            grid.setAdapter(adapter);

            // Title goes first and the grid second, so the label sits above the cells; the button
            // row, when enabled, goes below both.
            rl.addView(tv);
            rl.addView(gridview);
            // Compile-time switch for the image buttons; with it off the grid section ends after
            // the grid.
            if (Constant.EANBLE_CUSTOM_VIEW) {
                buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
                aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
                contact = (ImageView) buttonview.findViewById(R.id.contact);
                Log.d(TAG,
                        "drawingViewforItems making aboutus  " + aboutus);

                Log.d(TAG,
                        "drawingViewforItems making buttonview  " + buttonview);
                // Tapping the image opens AboutScreen with a plain intent that carries no extras.
                aboutus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutScreen.class);
                        startActivity(intent);
                    }
                });
                // Tapping the contact image opens AboutContactDetailsActivity, also with no
                // extras.
                contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutContactDetailsActivity.class);
                        startActivity(intent);
                    }
                });

                rl.addView(buttonview);
            }

        }
        // Grid layout without a label
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.equalsIgnoreCase("grid_nolabel"))) {

            // Unlike the "grid" branch, the title is built in code with margins of 15 px left and
            // 20 px top, since setMargins takes pixels.
            final TextView textView_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 20, 0, 0);
            textView_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                textView_nolabel.setText(mainCategoryItem.name);

            textView_nolabel.setTextColor(Color.parseColor("#000000"));
            textView_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView_nolabel.setTypeface(null, Typeface.NORMAL);
            textView_nolabel.setGravity(Gravity.LEFT);

            // Same adapter arguments as the "grid" branch except the no-label row layout.
            adapter = new BookcaseAdapter(this, getLayoutInflater(), R.layout.book_row_vary_columns_grid_nolabel, R.id.bookRow_header, R.id.bookRow_itemHolder, 1, itemBooks);

            Log.d(TAG,
                    "drawingViewforItems making grid no_label " + itemBooks + "- "
                            + mainCategoryItem.name);
            adapter.setHeaderSection(mainCategoryItem.name);

            grid = (NonScrollGridtView) getLayoutInflater().inflate(R.layout.activity_main_grid, null, false);
            grid.setAdapter(adapter);

            // Title then grid; this variant never adds the About/Contact button row.
            rl.addView(textView_nolabel);
            rl.addView(grid);

        }

        // Slider layouts, with and without item clicks
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider"))) {
            // Four slider variants come from two choices. The "slider_noclick" prefix passes false
            // to SliderAdapter, otherwise true. An exact "_rect" name gives a shorter slider,
            // otherwise 55% of the screen height is used.
            Log.d(TAG, "drawingViewforItems slider " + mainCategoryItem.id + "- " + mainCategoryItem.layout);
            if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider_noclick"))) {
                Log.d(TAG, "drawingViewforItems goes to slider_noclick ");
                // Only the exact name "slider_noclick_rect", ignoring case, takes the shorter 40%
                // height. Any other slider_noclick value uses 55%.
                if (mainCategoryItem.layout.equalsIgnoreCase("slider_noclick_rect")) {

                    // The no-click variants pass false as SliderAdapter's second argument; the
                    // plain slider variants pass true.
                    Boolean  itemClick=false;

                    // SliderAdapter gets the uncapped itms list, and the same list object is later
                    // handed to RetrieveProducts.
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    // Sizes come from the whole display. On a 1080x1920 px screen the slider is
                    // 1080 wide and (int)(1920*.40) = 768 tall.
                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .40));
                    slider_dynamic_LayoutParams.setMargins(0, 20, 0, 20);

                    // setupJazziness is given the Accordion effect, the adapter and the switcher
                    // before the switcher is placed in any parent.
                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    // A wrapper LinearLayout carries the computed size and the 20 px top and
                    // bottom margins for the switcher.
                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    // Centers every child of rl, not only this slider.
                    rl.setGravity(Gravity.CENTER);

                    // load the products when none are present yet
                    if (itms.size() <= 0) {
                        // A fetch starts only when the connectivity check passes. Otherwise
                        // showError shows no_internet and the slider stays empty; nothing here
                        // retries. RetrieveProducts gets the category id and name, this slider's
                        // adapter and the same itms list.
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();
                        } else {
                            showError(R.string.no_internet);
                        }
                    }


                } else {

                    Boolean  itemClick=false;

                    // Same as the rect variant except the height.
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    // On a 1920 px tall screen this gives (int)(1920*.55) = 1056 px, taller than
                    // the rect variant's 768.
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .55));
                    slider_dynamic_LayoutParams.setMargins(0, 20, 0, 20);


                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Same empty-list fetch rule as the other slider variants.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }

                }


            }
            else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("slider"))) {
                Log.d(TAG, "drawingViewforItems goes to slider ");
                // Exact "slider_rect", ignoring case, selects the shorter clickable slider; other
                // slider names use 55%.
                if (mainCategoryItem.layout.equalsIgnoreCase("slider_rect")) {

                    Boolean  itemClick=true;
                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;

                    FrameLayout.LayoutParams slider_dynamic_LayoutParams;
                    // The flag picks 30% or 40% of the screen height. On a 1920 px screen that is
                    // 576 or 768 px.
                    if (Constant.EANBLE_CUSTOM_VIEWSWITCHER_HEIGHT) {
                        slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                                sliderwidth, (int) (sliderheight * .30));
                    } else {
                        slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                                sliderwidth, (int) (sliderheight * .40));
                    }
                    // Clickable sliders get 3 px side margins, where the no-click variants use 0.
                    slider_dynamic_LayoutParams.setMargins(3, 20, 3, 20);

                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Fetch rule is unchanged: only for an empty list and only with connectivity.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }

                } else {
                    Boolean  itemClick=true;

                    final SliderAdapter sliderAdapter = new SliderAdapter(itms,itemClick);
                    ViewSwitcher viewswitcher_dynamic = (ViewSwitcher) getLayoutInflater().inflate(R.layout.view_switcher_dynamic_layout, null, false);

                    DisplayMetrics displaymetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                    int sliderheight = displaymetrics.heightPixels;
                    int sliderwidth = displaymetrics.widthPixels;
                    // Clickable non-rect slider at 55% height, for example 1056 px on a 1920 px
                    // screen.
                    FrameLayout.LayoutParams slider_dynamic_LayoutParams = new FrameLayout.LayoutParams(
                            sliderwidth, (int) (sliderheight * .55));
                    slider_dynamic_LayoutParams.setMargins(3, 20, 3, 20);


                    setupJazziness(
                            JazzyViewPager.TransitionEffect.Accordion, sliderAdapter, viewswitcher_dynamic);

                    LinearLayout ll = new LinearLayout(this);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.addView(viewswitcher_dynamic);
                    ll.setLayoutParams(slider_dynamic_LayoutParams);

                    rl.addView(ll);
                    rl.setGravity(Gravity.CENTER);

                    // Same empty-list fetch rule as the other slider variants.
                    if (itms.size() <= 0) {
                        if (Wellenix.getInstance().isConnectingToInternet()) {
                            Log.d(TAG, "drawingViewforItems  calling retProducts  mainCategoryItem id & name" + mainCategoryItem.id + "-" + mainCategoryItem.name);
                            new RetrieveProducts(mainCategoryItem.id,
                                    mainCategoryItem.name, sliderAdapter, itms)
                                    .execute();

                        } else {
                            showError(R.string.no_internet);
                        }
                    }
                }
            }

        }
        // Layout of list_bg
        else if ((mainCategoryItem != null)
                && (mainCategoryItem.layout != null)
                && (mainCategoryItem.layout.startsWith("list_bg"))) {

            // Loads this font from the app's assets on every list_bg call; it is used only by the
            // two text links below.
            Typeface tpfc = Typeface.createFromAsset(getAssets(),
                    "fonts/Candarab.ttf");
            // Capped single-row list built with the no-label list row layout.
            adapter = new BookcaseAdapter(this, getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);
            adapter.setHeaderSection(mainCategoryItem.name);

            Log.d(TAG, "drawingViewforItems making list ");
            // These params are applied at the addView below to the wrapper holding the list,
            // giving it a 20 px left margin.
            LinearLayout.LayoutParams params_aboutus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params_aboutus.setMargins(20, 0, 0, 0);
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(
                    R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            // Wrapping the list lets the margin params apply to the wrapper rather than to the
            // list itself.
            LinearLayout listaboutcontactus = new LinearLayout(this);

            LinearLayout.LayoutParams params_listaboutcontactus = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 20 px left and 30 px bottom margins in pixels.
            params_listaboutcontactus.setMargins(20, 0, 0, 30);

            final TextView textViewaboutus = new TextView(this);

            // Label text is hard-coded rather than read from string resources.
            textViewaboutus.setText("About us");
            textViewaboutus.setTextColor(Color.parseColor("#000000"));
            textViewaboutus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textViewaboutus.setTypeface(tpfc, Typeface.BOLD);
            textViewaboutus.setLayoutParams(params_listaboutcontactus);

            LinearLayout.LayoutParams params_listaboutcontactus_contactus = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_listaboutcontactus_contactus.setMargins(20, 35, 0, 0);

            final TextView textViewcontactus = new TextView(this);

            textViewcontactus.setText("Contact Us");
            textViewcontactus.setTextColor(Color.parseColor("#000000"));
            textViewcontactus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textViewcontactus.setTypeface(tpfc, Typeface.BOLD);
            textViewcontactus.setLayoutParams(params_listaboutcontactus);

            // Order in rl is list wrapper, then "About us", then "Contact Us", so both links sit
            // below the list.
            listaboutcontactus.addView(view);
            rl.addView(listaboutcontactus, params_aboutus);

            rl.addView(textViewaboutus);
            rl.addView(textViewcontactus);
            // Centers every child of rl, including earlier sections.
            rl.setGravity(Gravity.CENTER);

            // Listeners may be attached after the views are added; they fire only on user taps.
            textViewaboutus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "drawingViewforItems inside aboutUs");

                    Intent intent = new Intent(MainHomeActivity.this,
                            AboutScreen.class);
                    startActivity(intent);
                }
            });
            textViewcontactus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(TAG,
                            "drawingViewforItems inside conatctUs");

                    Intent intent = new Intent(MainHomeActivity.this,
                            AboutContactDetailsActivity.class);
                    startActivity(intent);
                }

            });

        // Layout of list_hori
        } else if ((mainCategoryItem != null)
                && (mainCategoryItem.layout != null)
                && (mainCategoryItem.layout.startsWith("list_hori"))) {

            // Horizontal thumbnail list, with the screen size used for its minimum dimensions.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            Log.d(TAG, "Height of screen " + displaymetrics.heightPixels);
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            // ImageAdapter gets the full, uncapped itms list.
            final ImageAdapter imageAdapter = new ImageAdapter(itms,getLayoutInflater(),MainHomeActivity.this);
            final HorizontalListView items_horizontalList = (HorizontalListView) getLayoutInflater().inflate(R.layout.gallery_layout, null, false);
            // The ImageSwitcher's current view is read in the click handler below.
            final ImageSwitcher items_imageview = (ImageSwitcher) getLayoutInflater().inflate(R.layout.activity_main_horilist, null, false);


            LinearLayout.LayoutParams params_list_image = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10 px top and 30 px bottom margins, applied when the list is added to rl.
            params_list_image.setMargins(0, 10, 0, 30);

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 20, 0, 0);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setTypeface(null, Typeface.NORMAL);
            tv_nolabel.setGravity(Gravity.LEFT);

            if (items_imageview != null) {
                // The activity, as ViewFactory, supplies the switcher's child views; the
                // platform's stock fade animations run when the image changes.
                items_imageview.setFactory(this);

                items_imageview.setInAnimation(AnimationUtils
                        .loadAnimation(this, android.R.anim.fade_in));
                items_imageview
                        .setOutAnimation(AnimationUtils.loadAnimation(this,
                                android.R.anim.fade_out));
            }

            Log.d(TAG, "drawingViewforItems inside else list_hori" + items_horizontalList);

            items_horizontalList.setAdapter(imageAdapter);
            if (items_horizontalList != null) {
                Log.d(TAG, "drawingViewforItems inside else list_hori count " + items_horizontalList.getCount());
                // Minimum height is 35% of the screen and minimum width is the full width. On a
                // 1080x1920 px screen that is 672 by 1080.
                if (Constant.ENABLE_LANDSCAPE_IMAGES) {
                    items_horizontalList.setMinimumHeight((int) (height * .35));
                    items_horizontalList.setMinimumWidth((int) (width));
                } else {
                    items_horizontalList.setMinimumHeight((int) (height * .35));
                    items_horizontalList.setMinimumWidth((int) (width));
                }

                // A tap selects the position, clears the current switcher image's background and
                // passes the full itms list with the position to onActivityHandle. The position
                // indexes itms directly because the adapter holds that same list.
                items_horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview,
                                            View view, int position, long id) {
                        Log.d(TAG, "drawingViewforItems inside horilist click ");
                        items_horizontalList.setSelection(position);
                        Log.d(TAG, "drawingViewforItems inside horilist position " + items_horizontalList.getPositionForView(view));

                        ImageView iv = (ImageView) items_imageview
                                .getCurrentView();

                        Log.d(TAG, "drawingViewforItems inside horilist img " + iv);
                        iv.setBackgroundColor(Color.TRANSPARENT);

                        onActivityHandle(itms, position);
                    }
                });


            }

            // Title first, then the horizontal list with its margin params.
            rl.addView(tv_nolabel);
            rl.addView(items_horizontalList, params_list_image);

        }
        // Layout of list_custom_button
        else if ((mainCategoryItem != null) && (mainCategoryItem.layout != null) && (mainCategoryItem.layout.startsWith("list_custom_button"))) {

            // Same as the default list, plus the optional About/Contact image row.
            Log.d(TAG, "drawingViewforItems inside else list");

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 5, 0, 5);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            // The label is added but GONE, so it takes no space and the section shows only the
            // list and any buttons.
            tv_nolabel.setVisibility(View.GONE);
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setGravity(Gravity.LEFT);

            // Capped single-row list built with the no-label row layout.
            adapter = new BookcaseAdapter(
                    this,
                    getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);

            adapter.setHeaderSection(mainCategoryItem.name);
            Log.d(TAG, "drawingViewforItems making list ");
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            rl.addView(tv_nolabel);
            rl.addView(view);
            // Same compile-time switch as the grid branch; when on, the button row is appended
            // below the list.
            if (Constant.EANBLE_CUSTOM_VIEW) {
                buttonview = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_buttonview, null, false);
                aboutus = (ImageView) buttonview.findViewById(R.id.aboutus);
                contact = (ImageView) buttonview.findViewById(R.id.contact);
                aboutus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutScreen.class);
                        startActivity(intent);
                    }
                });
                contact.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainHomeActivity.this,
                                AboutContactDetailsActivity.class);
                        startActivity(intent);
                    }
                });

                rl.addView(buttonview);
            }

        }
        // Default layout
        else {
            // Catches a null layout, unknown names and prefixes with different case, such as
            // "List_hori".
            Log.d(TAG, "drawingViewforItems inside else list");

            TextView tv_nolabel = new TextView(this);

            LinearLayout.LayoutParams params_tv_nolabel = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params_tv_nolabel.setMargins(15, 5, 0, 5);
            tv_nolabel.setLayoutParams(params_tv_nolabel);

            if (mainCategoryItem != null)
                tv_nolabel.setText(mainCategoryItem.name);

            tv_nolabel.setTextColor(Color.parseColor("#000000"));
            // The title is hidden, as in list_custom_button, so only the list is visible.
            tv_nolabel.setVisibility(View.GONE);
            tv_nolabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_nolabel.setGravity(Gravity.LEFT);

            adapter = new BookcaseAdapter(
                    this,
                    getLayoutInflater(),
                    R.layout.book_row_vary_columns_list_nolabel,
                    R.id.bookRow_header, R.id.bookRow_itemHolder, 1,
                    itemBooks);

            // Header text set on the adapter is the category name, even though the separate label
            // stays hidden.
            adapter.setHeaderSection(mainCategoryItem.name);
            Log.d(TAG, "drawingViewforItems making list ");
            NonScrollListView view = (NonScrollListView) getLayoutInflater().inflate(R.layout.activity_main_list, null, false);
            view.setAdapter(adapter);
            // Hidden title, then the list; this default never adds buttons.
            rl.addView(tv_nolabel);
            rl.addView(view);

        }
    }
}
