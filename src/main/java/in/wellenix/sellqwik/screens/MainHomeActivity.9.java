/*
 * Code behind a home screen with two swiping banners and a timer that moves one of them. MyAdapter
 * turns each ProductItem in the activity's topData list into a page, and MyCategoryBannerAdapter
 * does the same for a list of CategoryItem it is given. Each adapter registers every page it
 * inflates with its JazzyViewPager (mJazzy or mJazzy1) and later finds the page again by position,
 * so those pager fields must be set before either pager asks for pages. Tapping a product page
 * opens its details. Tapping a category either lists its sub-categories, or reads its products
 * from the content provider and opens category details, or shows a no-data message. RemindTask
 * posts to the UI thread and uses the shared page counter to pick which slide to show next.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;
import dev.seltadex.libs.astickyheader.loader.TiltImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Holds the state that both banner adapters and the slide timer share: topData, page, topContainer
 * and the two pagers.
 */
public class MainHomeActivity extends BaseActivity implements
        DialogClickListener, ViewSwitcher.ViewFactory {
    /**
     * Used as the log tag by every Log.d call here, including those in the inner adapters and the
     * timer task.
     */
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    BookcaseAdapter adapter;
    /**
     * Pager for the product banner; MyAdapter stores and looks up pages through it, so it must be
     * non-null whenever that adapter creates or destroys a page.
     */
    private JazzyViewPager mJazzy = null;
    /**
     * Pager for the category banner, used by MyCategoryBannerAdapter in the same way that
     * MyAdapter uses mJazzy.
     */
    private JazzyViewPager mJazzy1 = null;
    ImageView query;
    ListView list;
    /**
     * Overwritten by both adapters with the container of whichever page was instantiated last.
     */
    ViewGroup topContainer;
    private ArrayList<String> catIds = new ArrayList<String>();
    /**
     * Raw list whose elements MyAdapter casts to ProductItem, so only ProductItem objects may be
     * stored here; its size is the product banner's page count.
     */
    ArrayList topData = new ArrayList();
    ArrayList<CategoryItem> items;

    String catId;
    String layout;
    JazzyViewPager mJazzySlider;
    /**
     * Index of the next slide RemindTask shows; it is a field so its value carries over from one
     * timer tick to the next.
     */
    int page;

    /**
     * Feeds the product banner from topData, cycling through four page layouts and opening product
     * details on tap.
     */
    private class MyAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;

        /**
         * The font is loaded from assets once here and applied to every page, so it is not
         * reloaded each time a page is created.
         */
        public MyAdapter() {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(MainHomeActivity.this);
            tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            face = Typeface.createFromAsset(getAssets(),
                    "fonts/AllerDisplay.ttf");
            Log.d(TAG, "Home MyAdapter top constructor done ");

        }

        /**
         * A new holder is made for each page and not kept, so it only groups the three view
         * lookups.
         */
        protected class ViewHolder2 {
            public ImageView img;
            public TextView textView;
            public TextView textView1;

        }

        /**
         * Builds one page: picks a layout, fills in the item's name, short description and image,
         * adds the page to the container and registers it with mJazzy under its position.
         */
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            int layout;
            Log.d(TAG, "CustomGridListActivity topdata topData.size() "
                    + topData.size());
            final ProductItem item = (ProductItem) topData.get(position);

            Log.d(TAG, "Home banner MyAdapter instantiateItem position "
                    + position + "item " + item.name);
            // Positions cycle through four layouts; for example, position 5 gives 5 % 4 = 1, so
            // det_item_hori2 is used. Any non-negative position lands in one of the four cases.
            switch (position % 4) {
                case 0:
                    layout = R.layout.det_item_hori1;
                    break;
                case 1:
                    layout = R.layout.det_item_hori2;
                    break;
                case 2:
                    layout = R.layout.det_item_hori3;
                    break;
                case 3:
                    layout = R.layout.det_item_hori4;
                    break;
                default:
                    layout = -1;
            }
            // The layout is inflated with no parent, so the page's layout params come from the
            // addView call below.
            View view = mInflater.inflate(layout, null, false);

            ViewHolder2 hold = new ViewHolder2();
            // Both text views are found by ids from library R classes; every one of the four
            // layouts needs views with those ids, or the setText calls below throw a
            // NullPointerException.
            hold.textView = (TextView) view
                    .findViewById(com.google.android.gms.R.id.text1);
            hold.textView1 = (TextView) view
                    .findViewById(com.karumi.dexter.R.id.text2);
            hold.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name "
                    + item.name + "item.imageId " + item.imageId);
            hold.textView.setText(item.name);
            hold.textView.setTypeface(face);
            hold.textView1.setText(item.shortDescription);
            // With a null imageId the image view keeps whatever the layout gave it.
            if (item.imageId != null) {
                imageLoader.DisplayImage(item.imageId, hold.img);
            }
            float radius = getResources().getDisplayMetrics().density;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the page by position is what lets destroyItem find this view later, and
            // lets the pager animate it.
            mJazzy.setObjectForPosition(view, position);

            // The item rides on the view's tag, so the click listener reads it back from the
            // clicked view.
            view.setTag(item);
            // When this flag is set, product pages get no click listener and tapping them does
            // nothing.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK "
                        + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ProductItem itm = (ProductItem) v.getTag();
                        Log.d(TAG, "Home productId " + itm.productId);
                        Intent i = new Intent(MainHomeActivity.this,
                                ProductDetailsActivityWithPager.class);
                        // The whole ProductItem travels as an extra; the putExtra overload used
                        // requires it to be Serializable or Parcelable.
                        i.putExtra("item", itm);
                        startActivity(i);
                    }
                });
            }

            topContainer = container;

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed by looking up its position in mJazzy, not by using the object
            // argument.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            // ViewPager requires notifyDataSetChanged after topData changes size, or it throws
            // IllegalStateException when it finds the count has changed.
            return topData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager can wrap a page in an OutlineContainer, so its first child is what
            // gets compared with the stored page.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

    }

    /**
     * Feeds the category banner from a given list of categories; tapping a page drills down into
     * sub-categories or products.
     */
    private class MyCategoryBannerAdapter extends PagerAdapter {
        ArrayList<CategoryItem> items;
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;

        /**
         * items must not be null: its size is read in the log call right away.
         */
        public MyCategoryBannerAdapter(ArrayList<CategoryItem> items) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(MainHomeActivity.this);
            tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            face = Typeface.createFromAsset(getAssets(),
                    "fonts/AllerDisplay.ttf");
            Log.d(TAG, "Home MyCategoryBannerAdapter top constructor done ");
            this.items = items;
            Log.d(TAG,
                    "Home MyCategoryBannerAdapter top constructor done this.items "
                            + this.items.size());

        }

        protected class ViewHolder11 {
            public ImageView img;
            public TextView textView;
            public TextView textView1;

        }

        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem inside ");
            int layout;
            // This local is a single CategoryItem and hides the list field of the same name inside
            // this method.
            final CategoryItem items = this.items.get(position);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem position "
                            + position + "item " + items.name);
            switch (position % 4) {
                case 0:
                    layout = R.layout.det_item_hori1;
                    break;
                case 1:
                    layout = R.layout.det_item_hori2;
                    break;
                case 2:
                    layout = R.layout.det_item_hori3;
                    break;
                case 3:
                    layout = R.layout.det_item_hori4;
                    break;
                default:
                    layout = -1;
            }
            View view = mInflater.inflate(layout, null, false);

            ViewHolder11 hold = new ViewHolder11();
            hold.textView = (TextView) view
                    .findViewById(com.google.android.gms.R.id.text1);
            hold.textView1 = (TextView) view
                    .findViewById(com.karumi.dexter.R.id.text2);
            hold.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem item name "
                            + items.name);
            Log.d(TAG,
                    "Home banner MyCategoryBannerAdapter instantiateItem item image "
                            + items.imageId);
            // Only the name and image are filled; the second text view keeps the layout's own
            // text.
            hold.textView.setText(items.name);
            hold.textView.setTypeface(face);
            if (items.imageId != null) {
                imageLoader.DisplayImage(items.imageId, hold.img);
            }
            float radius = getResources().getDisplayMetrics().density;
            // Category pages are sized to their content in height, while product pages fill the
            // container.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mJazzy1.setObjectForPosition(view, position);

            view.setTag(items);
            // Unlike product pages, category pages always get a click listener, with no flag to
            // turn it off.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CategoryItem itm = (CategoryItem) v.getTag();
                    ArrayList<ProductItem> items = new ArrayList<ProductItem>();
                    // Finds the tapped category's children, meaning rows whose parent id equals
                    // its id, ordered by position from lowest to highest.
                    Cursor cursorSubCats = getContentResolver()
                            .query(Constant.CATEGORY_CONTENT_URI,
                                    null,
                                    CategoryItem.KEY_PARENTID + "=?",
                                    new String[] { itm.id },
                                    CategoryItem.KEY_POSTION + " ASC");
                    // If a category has, say, 3 children, this branch sends those 3 rows to
                    // CategoryListingActivity; with 0 children it falls through to loading
                    // products.
                    if (cursorSubCats != null && cursorSubCats.getCount() > 0) {
                        while (cursorSubCats.moveToNext()) {
                            ProductItem item = new ProductItem();
                            // Sub-categories are carried as ProductItem objects marked isSubCat,
                            // with productId holding the sub-category's own id.
                            item.isSubCat = true;
                            item.productId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                            item.name = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_NAME));
                            item.catId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_PARENTID));
                            item.imageId = cursorSubCats.getString(cursorSubCats
                                    .getColumnIndex(CategoryItem.KEY_IMAGE));
                            items.add(item);
                        }
                        Intent i = new Intent(MainHomeActivity.this,
                                CategoryListingActivity.class);
                        // The ArrayList of sub-categories, plus the parent's id and name, are
                        // passed as extras.
                        i.putExtra("subcats", items);
                        i.putExtra("id", itm.id);
                        i.putExtra("name", itm.name);
                        startActivity(i);
                    } else {
                        Log.d(TAG, "Home onClick else ");
                        // no sub-categories: load the category's products directly
                        CursorLoader loader1 = new CursorLoader(
                                MainHomeActivity.this,
                                Constant.PRODUCT_CONTENT_URI, null,
                                ProductItem.KEY_CATID + "=?",
                                new String[] { itm.id },
                                Constant.getProductSortingOrder());
                        Log.d(TAG, "Home onClick else loader1 " + loader1);
                        ArrayList<ProductItem> items1 = new ArrayList<ProductItem>();
                        Log.d(TAG, "Home onClick else items " + items1);
                        // Products are matched by category id and sorted in the order returned by
                        // Constant.getProductSortingOrder().
                        Cursor cc = loader1.loadInBackground();
                        Log.d(TAG, "Home onClick else cc " + cc);
                        // A null or empty cursor means the category has neither sub-categories nor
                        // products, so the no-data message is shown.
                        if (cc != null && cc.getCount() > 0) {

                            while (cc.moveToNext()) {
                                ProductItem item = new ProductItem();
                                item.createdAt = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_CREATED_AT));

                                item.description = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                item.shortDescription = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                item.imageId = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_IMAGE));

                                item.name = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_NAME));

                                // If getDouble throws, the price falls back to 0.00 and the row is
                                // still added.
                                try {
                                    item.price = cc.getDouble(cc
                                            .getColumnIndex(ProductItem.KEY_PRICE));
                                } catch (Exception e) {
                                    item.price = 0.00;
                                    e.printStackTrace();
                                }

                                item.productId = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));

                                item.updatedAt = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));

                                item.type = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_TYPE));
                                item.isFav = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_ISFAV));

                                item.ins_time = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_TIME));
                                item.user = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_USER));
                                item.email = cc
                                        .getString(cc
                                                .getColumnIndex(ProductItem.KEY_EMAIL));

                                item.catId = cc.getString(cc
                                        .getColumnIndex(ProductItem.KEY_CATID));
                                String catIdValue = item.catId;
                                String catId = new String(catIdValue);
                                String catName = "";
                                int index = catIds.indexOf(catId);
                                // Every product gets the tapped category's name as its catName.
                                catName = itm.name;

                                item.catName = catName;

                                items1.add(item);
                            }
                            Log.d(TAG, "Home onClick else itm id " + itm.id);
                            Log.d(TAG, "Home onClick else itm name " + itm.name);

                            Intent intent = new Intent(MainHomeActivity.this,
                                    CategoryDetailsActivity.class);
                            // This always holds here, since one item was added for each row of a
                            // cursor known to have rows.
                            if (items1 != null && items1.size() > 0) {
                                intent.putExtra("products", items1);

                            }
                            // A ProductItem is used to carry the category itself, with productId
                            // holding the category's id.
                            ProductItem catItem = new ProductItem();
                            catItem.name = itm.name;
                            catItem.productId = itm.id;
                            intent.putExtra("cat", catItem);
                            startActivity(intent);
                        } else {
                            showBlanckError(R.string.no_data);

                        }
                    }

                }
            });

            topContainer = container;

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are found through mJazzy1, so it must be set whenever this adapter destroys a
            // page.
            container.removeView(mJazzy1.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Same unwrapping as the product banner: a page wrapped in an OutlineContainer is
            // matched by its first child.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void notifyDataSetChanged() {

            super.notifyDataSetChanged();
        }

    }

    /**
     * Advances a given pager by one slide on each timer tick, using the activity's shared page
     * counter.
     */
    class RemindTask extends TimerTask {

        private PagerAdapter adapter;
        private JazzyViewPager mJazzySlider;

        public RemindTask(PagerAdapter adapter, JazzyViewPager mJazzySlider) {
            this.adapter = adapter;

            this.mJazzySlider = mJazzySlider;
        }

        @Override
        public void run() {

            // A TimerTask runs on the timer's own thread, so the pager is moved from the UI thread
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    PagerAdapter slider = adapter != null ? adapter : adapter;

                    Log.d(TAG, "slider page" + page);
                    if (adapter != null)
                        Log.d(TAG, "slider getcount() " + adapter.getCount());
                    Log.d(TAG, "slider  condition page > slider.getCount()"
                            + (page > adapter.getCount()));
                    // With 3 slides, ticks show 0, 1, 2, 3, and then page is 4; 4 > 3 resets page
                    // to 0, which is shown on that tick and again on the next before page counts
                    // up again.
                    if (page > slider.getCount()) {
                        page = 0;

                        if (adapter != null) {

                            mJazzySlider.setCurrentItem(page);
                        } else {
                            mJazzySlider.setCurrentItem(page);
                        }

                    } else {
                        Log.d(TAG, "slider page else" + page);
                        if (adapter != null) {

                            // Post-increment shows the current value of page, then advances it for
                            // the next tick.
                            mJazzySlider.setCurrentItem(page++);

                        } else {
                            mJazzySlider.setCurrentItem(page++);
                        }

                    }
                }

            });

        }
    }

}
