/*
 * Builds the swipeable page adapters and the auto-advance timer task for a grid and list screen.
 * MyAdapter shows ProductItem entries from the shared topData list in mJazzy, SliderAdapter shows
 * CategoryItem entries from its own list in mJazzySlider, and MyCategoryBannerAdapter shows
 * CategoryItem entries in mJazzy1. Each adapter inflates a page, fills its name, text and image,
 * registers the page with its pager via setObjectForPosition so destroyItem can find it again, and
 * tags the page with its data item so the click listener can recover it. Clicks open product
 * detail, category detail or category listing screens; the category banner picks one by querying
 * the content providers at click time. RemindTask shares the page and cancelTimer fields with the
 * activity to step mJazzySlider forward, and each pager field must be set before its adapter
 * builds pages, since instantiateItem calls it directly.
 */
package in.wellenix.sellqwik.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class CustomGridListActivity extends BaseActivity implements DialogClickListener, Animation.AnimationListener, ViewSwitcher.ViewFactory {
	
	
	ProductItem item;

	/**
	 * Log tag shared by every adapter and by the timer task, taken from the fully qualified class
	 * name.
	 */
	static String TAG = CustomGridListActivity.class.getName();
	ArrayList<CategoryItem> items;
	ListView list;
	/**
	 * Pager that MyAdapter registers and removes its pages through; it must be non-null before
	 * MyAdapter.instantiateItem runs.
	 */
	private JazzyViewPager mJazzy = null;
	/**
	 * Pager used by MyCategoryBannerAdapter in the same way mJazzy is used by MyAdapter.
	 */
	private JazzyViewPager mJazzy1 = null;
    /**
     * Holds whichever container was last passed to any adapter's instantiateItem, since all three
     * adapters overwrite it.
     */
    ViewGroup topContainer;
    /**
     * Pager driven both by SliderAdapter, which registers its pages here, and by RemindTask, which
     * changes its current item.
     */
    JazzyViewPager mJazzySlider;
    /**
     * Raw list read by MyAdapter, which casts every element to ProductItem, so only ProductItem
     * objects may be stored here.
     */
    ArrayList topData = new ArrayList();
    private ArrayList<String> catIds = new ArrayList<>();
    /**
     * Read by RemindTask on the timer thread; once true, the next tick cancels the timer.
     */
    boolean cancelTimer;
    String catId;


	/**
	 * Slider index shared with RemindTask, which reads and advances it inside its UI-thread
	 * runnable.
	 */
	int page;

    /**
     * Product banner adapter whose page count and contents come from the activity's topData list
     * at the moment each page is built.
     */
    private class MyAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;
        /**
         * Builds its own image loaders and loads the AllerDisplay font from assets, so it needs
         * the activity's inflater and assets to be available when constructed.
         */
        public MyAdapter() {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            Log.d(TAG , "Home MyAdapter top constructor done ");

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG , "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG , "CustomGridListActivity topdata topData.size() " + topData.size());
            // The cast assumes topData holds ProductItem objects; position must lie below
            // getCount(), which the pager guarantees because both read topData.
            ProductItem item = (ProductItem) topData.get(position);
            Log.d(TAG , "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Cycles through four layouts by position, for example position 5 gives 5 % 4 = 1 and
            // so det_item_hori2, and position 8 gives 0 and so det_item_hori1.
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
            ViewHolder2 holder = new ViewHolder2();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG , "Home banner MyAdapter instantiateItem item.name " + item.name +  "item.imageId " + item.imageId);
            holder.textView.setText(item.name);
            holder.textView1.setText(item.shortDescription);
            // With no image id the ImageView keeps whatever the layout defines, as no load is
            // started.
            if (item.imageId != null){
                imageLoader.DisplayImage(item.imageId, holder.img);
            }
            final float scale = getResources().getDisplayMetrics().density;
            // The page is added at full width and full height of the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Records the page under its position so destroyItem can later find and remove it,
            // because destroyItem looks the page up by position rather than by the object it is
            // given.
            mJazzy.setObjectForPosition(view, position);
            // The item is stored on the view so the click listener can read it back from the
            // clicked view instead of capturing the loop variable.
            view.setTag(item);
            // A single global flag turns off clicks for every product banner page; when it is set,
            // pages are shown but have no listener.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK) {
                Log.d(TAG , "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole ProductItem taken from the tag is passed on under the key
                        // "item", which requires ProductItem to be Parcelable or Serializable for
                        // putExtra to accept it.
                        ProductItem item = (ProductItem) v.getTag();
                        Log.d(TAG , "Home productId " + item.productId);
                        Intent intent = new Intent(CustomGridListActivity.this,
                                ProductDetailsActivityWithPager.class);
                        intent.putExtra("item", item);
                        startActivity(intent);
                    }
                });
            }
            topContainer = container;
            return view;
        }

        @Override
        public int getCount() {
            return topData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // JazzyViewPager can wrap each page in an OutlineContainer, in which case the object
            // returned by instantiateItem is the wrapper's first child, not the wrapper itself.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view the pager recorded for this position, ignoring the object argument.
            container.removeView(mJazzy.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder2 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }

    }


    /**
     * Category slider adapter that works on its own list given at construction, so it does not
     * read the activity's topData field even though the names match.
     */
    private class SliderAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        Typeface face;
        ArrayList<ProductItem> pitems;
        /**
         * Shadows the activity's topData; every element is cast to CategoryItem.
         */
        private ArrayList topData;
        /**
         * Per-instance switch that, together with the global click flag, decides whether pages
         * react to taps.
         */
        private Boolean clickable;
        public SliderAdapter(ArrayList data, Boolean clickable) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            this.topData = data;
            this.clickable = clickable;
            Log.d(TAG, "Home MyAdapter top constructor done ");

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG, "CustomGridListActivity topdata topData.size() " + topData.size());
            CategoryItem item = (CategoryItem) topData.get(position);
            // A fresh list is created for every page built, and this list object is what the click
            // listener later sends as the "products" extra.
            pitems = new ArrayList<>();
            Log.d(TAG, "Home pitems " + pitems);
            Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Every branch selects det_item_hori1, so all slider pages share one layout whatever
            // their position.
            switch (position % 4) {
                case 0:
                    resId = R.layout.det_item_hori1;
                    break;
                case 1:
                    resId = R.layout.det_item_hori1;
                    break;
                case 2:
                    resId = R.layout.det_item_hori1;
                    break;
                case 3:
                    resId = R.layout.det_item_hori1;
                    break;
            }
            View view = mInflater.inflate(resId, null, false);
            ViewHolder2 holder = new ViewHolder2();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);
            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name =" + item.name + "item.imageId =" + item.imageId);
            holder.textView.setText(item.name);
            if (item.id.equalsIgnoreCase("332")){
                Log.d(TAG , "CustomGridListActivity init inside categoryItem.imageId" + item.imageId);
            }
            // Unlike the product banner, a page whose category has no image id hides its ImageView
            // entirely, so the text can take the space.
            if (item.imageId != null) {
                imageLoader.DisplayImage(item.imageId, holder.img);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            final float scale = getResources().getDisplayMetrics().density;
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page with mJazzySlider, so that pager must already exist when the
            // adapter is first asked for pages.
            mJazzySlider.setObjectForPosition(view, position);
            view.setTag(item);
            // Both conditions must hold: the global click flag must be off and this adapter must
            // have been built with clickable true.
            if (!Constant.DISABLE_TOP_SLIDER_CLICK &&
                    clickable) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryItem itm = (CategoryItem) v.getTag();
                        Log.d(TAG, "Home id " + itm.id);
                        Log.d(TAG, "Home itm " + itm);
                        // Copies the category's id, type, parent id, layout and name into a
                        // ProductItem; the id becomes productId and the parent id becomes catId.
                        ProductItem item = new ProductItem();
                        item.productId = itm.id;
                        item.type = itm.type;
                        item.catId = itm.parentId;
                        item.layout = itm.layout;
                        item.name = itm.name;
                        Log.d(TAG, "Home pitem productId " + item.productId);
                        // The type string decides the target, compared case-insensitively:
                        // "category" opens category details and "products" opens product details,
                        // while a null or any other type makes the tap do nothing.
                        if (item != null && item.type != null && item.type.equalsIgnoreCase("category")) {
                            Log.d(TAG, "Home calling CategoryDetailsActivity ");
                            Intent intent = new Intent(CustomGridListActivity.this,
                                    CategoryDetailsActivity.class);
                            // Category details receive a new CategoryItem that carries only the
                            // name and the id, stored as category_id.
                            CategoryItem cat1 = new CategoryItem();
                            cat1.name = itm.name;
                            cat1.category_id = itm.id;

                            intent.putExtra("cat", cat1);
                            intent.putExtra("products", pitems);
                            startActivity(intent);
                        } else {
                            Log.d(TAG, "Home calling ProductDetailsActivityWithPager ");
                            if (item != null && item.type != null && item.type.equalsIgnoreCase("products")) {
                                Intent intent = new Intent(CustomGridListActivity.this,
                                        ProductDetailsActivityWithPager.class);
                                intent.putExtra("item", item);
                                startActivity(intent);
                            }
                        }

                    }
                });
            }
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the page up in mJazzySlider by position, mirroring the registration done in
            // instantiateItem.
            container.removeView(mJazzySlider.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder2 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }
    }

    // Moves the slider on by one page per tick and wraps back to the first page.
    class RemindTask extends TimerTask {
        /**
         * Adapter, pager and timer are captured at construction, so one task stays bound to the
         * slider it was created for.
         */
        private PagerAdapter adapter;
        private JazzyViewPager mJazzySlider;
        private Timer timer2;
        public RemindTask(PagerAdapter adapter, JazzyViewPager mJazzySlider, Timer timer2){
           this.adapter = adapter;
            this.mJazzySlider = mJazzySlider;
            this.timer2 = timer2;
        }
        public void run() {
            // Cancelling from inside run lets this run finish, so the UI update below is still
            // posted once; the cancellation is also saved in the app preferences.
            if (cancelTimer){
                timer2.cancel();
                Wellenix.getInstance().getPrefs().setIsSliderCancelled(true);

            }
            // setCurrentItem changes views, so it is posted to the UI thread rather than called
            // from the timer thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    PagerAdapter adapterTemp = adapter;
                    Log.d(TAG, "slider page" + page);
                    if (adapter != null){
                        Log.d(TAG, "slider getcount() " + adapter.getCount());
                    }

                    Log.d(TAG, "slider  condition page > slider.getCount()" + (page > adapter.getCount()));
                    // When page has gone past the adapter's count it is reset to 0 and the first
                    // page is shown.
                    if (page > adapterTemp.getCount()){
                        page = 0;
                        if (adapter != null)
                            mJazzySlider.setCurrentItem(page);
                        else
                            mJazzySlider.setCurrentItem(page);
                    }else{
                        // setCurrentItem(page++) shows the current value and then advances it, for
                        // example with page 2 it shows page 2 and leaves page at 3 for the next
                        // tick.
                        Log.d(TAG, "slider page else" + page);
                        if (adapter != null)
                            mJazzySlider.setCurrentItem(page++);
                        else
                            mJazzySlider.setCurrentItem(page++);
                    }
                }
            });
        }
    }

   BookcaseAdapter adapter;

    String layout;

    /**
     * Category banner adapter for mJazzy1 that opens a listing or a detail screen depending on
     * what the tapped category contains.
     */
    private class MyCategoryBannerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;
        public ImageLoader imageLoader;
        ArrayList<CategoryItem> items;
        public TiltImageLoader tiltImageLoader;
        Typeface face ;
        /**
         * Logs items.size() here, so a null list fails at construction rather than later.
         */
        public MyCategoryBannerAdapter(ArrayList<CategoryItem> items) {
            mInflater = getLayoutInflater();
            imageLoader = new ImageLoader(CustomGridListActivity.this);
            tiltImageLoader = new TiltImageLoader(CustomGridListActivity.this);
            face = Typeface.createFromAsset(getAssets(), "fonts/AllerDisplay.ttf");
            Log.d(TAG , "Home MyCategoryBannerAdapter top constructor done ");
            this.items = items;
            Log.d(TAG , "Home MyCategoryBannerAdapter top constructor done this.items " +this.items.size());

        }

        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem inside ");
            // Pages come straight from the list given at construction, so the list's size and
            // order fix the pages.
            CategoryItem item = items.get(position);
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem position " + position + "item " + item.name);
            int resId = 0;
            // Uses the same four-layout cycle as the product banner, for example position 3 gives
            // det_item_hori4.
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
            ViewHolder11 holder = new ViewHolder11();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            holder.textView1 = (TextView) view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);

            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem item name " +  item.name);
            Log.d(TAG , "Home banner MyCategoryBannerAdapter instantiateItem item image " +  item.imageId);
            holder.textView.setText(item.name);
            if (item.imageId != null){
                imageLoader.DisplayImage(item.imageId, holder.img);
            }
            final float scale = getResources().getDisplayMetrics().density;
            // Banner pages use wrap-content height, unlike the other two adapters, which fill the
            // pager's height.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mJazzy1.setObjectForPosition(view, position);
            view.setTag(item);
                // Banner pages are always clickable; the global slider click flag does not apply
                // here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryItem itm = (CategoryItem) v.getTag();
                        // Looks up child categories whose parent id equals the tapped category's
                        // id, ordered by position ascending, to decide between a sub-category
                        // listing and a product list.
                        Cursor cc = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                                CategoryItem.KEY_PARENTID + "=?", new String[]{itm.id},
                                CategoryItem.KEY_POSTION + " ASC");
                        final ArrayList<ProductItem> items = new ArrayList<>();
                        // A null cursor or zero rows both mean there are no sub-categories, and
                        // control falls through to the product lookup.
                        if (cc != null && cc.getCount() > 0){
                            while (cc.moveToNext()) {
                                ProductItem item = new ProductItem();

                                // Each child category row is turned into a ProductItem flagged
                                // isSubCat, with the category id as productId and the parent id as
                                // catId, so the listing screen can tell it apart from a real
                                // product.
                                item.isSubCat = true;
                                item.productId =cc.getString(cc.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                                item.name = cc.getString(cc.getColumnIndex(CategoryItem.KEY_NAME));
                                item.catId = cc.getString(cc.getColumnIndex(CategoryItem.KEY_PARENTID));
                                item.imageId = cc.getString(cc.getColumnIndex(CategoryItem.KEY_IMAGE));
                                item.description = cc.getString(cc.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
                                items.add(item);
                            }
                            // The listing screen receives the sub-category list, the tapped
                            // category's id and its name.
                            Intent intent = new Intent(CustomGridListActivity.this,
                                    CategoryListingActivity.class);
                            intent.putExtra("subcats", items);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);
                            startActivity(intent);
                        }else{
                            Log.d(TAG, "Home onClick else ");

                            // Products are filtered by the tapped category's id and sorted by
                            // whatever order Constant.getProductSortingOrder returns.
                            CursorLoader loader1 = new CursorLoader(CustomGridListActivity.this,
                                    Constant.PRODUCT_CONTENT_URI, null,
                                    ProductItem.KEY_CATID + "=?", new String[]{itm.id},
                                    Constant.getProductSortingOrder());
                            Log.d(TAG, "Home onClick else loader1 " + loader1);
                            ArrayList<ProductItem> items1 = new ArrayList<>();
                            Log.d(TAG, "Home onClick else items " + items1);
                            // loadInBackground is called directly, so the query runs on the thread
                            // that handles the click and its cursor is returned at once.
                            Cursor cc1 = loader1.loadInBackground();

                            Log.d(TAG, "Home onClick else cc " + cc1);
                            if (cc1 != null && cc1.getCount() > 0) {
                                ProductItem item;
                                while (cc1.moveToNext()) {
                                    item = new ProductItem();

                                    item.createdAt = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_CREATED_AT));
                                    item.description = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                    item.shortDescription = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                    item.imageId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_IMAGE));
                                    item.name = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_NAME));
                                    // Each price column is read in its own try, so one failed read
                                    // sets only that price to 0 and the other fields are still
                                    // filled.
                                    try {
                                        item.price = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_PRICE));
                                    }catch (Exception e){
                                        item.price = 0;
                                        e.printStackTrace();
                                    }
                                    try {
                                        item.wprice = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_WPRICE));
                                    }catch (Exception e){
                                        item.wprice = 0;
                                        e.printStackTrace();
                                    }
                                    try {
                                        item.discountprice = cc1.getDouble(cc1.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                                    }catch (Exception e){
                                        item.discountprice = 0;
                                        e.printStackTrace();

                                    }
                                    item.productId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                    item.updatedAt = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                                    item.type = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_TYPE));
                                    item.isFav = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_ISFAV));
                                    item.ins_time = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_TIME));
                                    item.user = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_USER));
                                    item.email = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_EMAIL));
                                    String catId = cc1.getString(cc1.getColumnIndex(ProductItem.KEY_CATID));
                                    item.catId = catId;
                                    catIds.indexOf(new String(catId));
                                    // Every product is labelled with the tapped category's name
                                    // rather than a name read from its own row.
                                    item.catName = itm.name;

                                    items1.add(item);

                                }



                                Log.d(TAG, "Home onClick else itm id " + itm.id);
                                Log.d(TAG, "Home onClick else itm name " + itm.name);
                                Intent intent = new Intent(CustomGridListActivity.this,
                                        CategoryDetailsActivity.class);
                                if (items1 != null && items1.size() > 0)
                                    intent.putExtra("products", items1);

                                // The detail screen gets a CategoryItem carrying only the tapped
                                // category's name and id as category_id, alongside the product
                                // list.
                                CategoryItem dummyItem = new CategoryItem();
                                dummyItem.name = itm.name;
                                dummyItem.category_id = itm.id;
                                intent.putExtra("cat", dummyItem);
                                startActivity(intent);


                            }else{
                                // With no products, the message depends on the setting: when the
                                // non-login block is on and the user is not logged in, a
                                // login-related error is shown; in every other case the plain
                                // no-data message is shown.
                                if (Constant.ENABLE_PRODUCTS_BLOCK_FOR_NONLOGIN_USER){
                                    if (!Wellenix.getInstance().getPrefs().getIsLogin()) {
                                        showError(R.string.no_data_for_nonlogin_user);
                                    }else{
                                        showBlanckError(R.string.no_data);
                                    }
                                }else{
                                    showBlanckError(R.string.no_data);
                                }


                            }
                        }

                    }
                });
            topContainer = container;
            return view;
        }

        @Override
        public int getCount() {
            // Page count is the size of the list given at construction, so changes to that list
            // need notifyDataSetChanged before the pager sees them.
            return items.size();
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
            // Removes the page that mJazzy1 recorded for this position, matching the
            // setObjectForPosition call in instantiateItem.
            container.removeView(mJazzy1.findViewFromObject(position));
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        protected class ViewHolder11 {
            public TextView textView;
            public TextView textView1;
            public ImageView img;
        }
    }

}
