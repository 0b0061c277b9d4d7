/*
 * Hosts the home screen's category adapter and top banner slider. Tapping a category row queries
 * the category content provider for its children and opens either a listing of those subcategories
 * or, when there are none, a details screen with the category's products. A background task shows
 * a blocking progress dialog while retrieveTopProducts runs for one category id, and dismisses it
 * when done. The slider adapter builds one page per entry of topData, cycling through four layouts
 * and registering each page with mJazzySlider. When clicks are enabled, a page opens a category or
 * product screen depending on its item's type.
 */
package in.wellenix.sellqwik.screens;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import java.util.Map;

public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {

    /**
     * Log tag shared by the activity, the task and the slider adapter; the row adapter declares
     * its own.
     */
    static String TAG = MainHomeActivity.class.getName();
    ListView list;
    String catId;
    String layout;

    /**
     * Set by SliderAdapter.instantiateItem to the ViewGroup it last added a page to.
     */
    ViewGroup topContainer;
    ViewSwitcher view1;
    /**
     * Must be assigned before the slider adapter creates pages: instantiateItem writes each page
     * into its position map and destroyItem reads it back from there.
     */
    JazzyViewPager mJazzySlider;

    /**
     * Raw list; the slider adapter casts it to ArrayList<CategoryItem>, so every element must be a
     * CategoryItem or reading one throws ClassCastException.
     */
    ArrayList topData = new ArrayList<>();
    /**
     * Created by RetrieveTopTask.onPreExecute and dismissed by its onPostExecute; a second task
     * started before the first finishes replaces the reference.
     */
    ProgressDialog progressDialog;
    public class CustomLayoutArrayAdapter extends ArrayAdapter<CategoryItem>{

        String TAG = HomeActivity.class.getName();
        private ArrayList<CategoryItem> data;
        ImageLoader loader;
        Context context;
        boolean isData;
        String layout;

        /**
         * The superclass receives only the row layout, not data, so the items ArrayAdapter counts
         * are its own list, separate from the data field.
         */
        public CustomLayoutArrayAdapter(Context context, ArrayList<CategoryItem> data, String layout) {
            super(context, R.layout.det_item);
            this.context = context;
            this.data = data;
            // The loader is handed this adapter as well as the context.
            loader = new ImageLoader(this.context, this);
            this.layout = layout;
        }
        LayoutInflater mInflater ;
        /**
         * Inflates a new row on every call instead of reusing convertView. A layout of "grid" in
         * any case picks det_item and any other value picks list_item; a null layout throws
         * NullPointerException.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG, "inside adapterTest-catAdapter getView");

            // The row's item is this new CategoryItem rather than an entry of data at position,
            // and the click listener below captures this same instance.
            CategoryItem itm = new CategoryItem();
            mInflater = (LayoutInflater) (this.context .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            Log.d(TAG,"Top banner getview layout.equalsIgnoreCase(grid)"+(layout.equalsIgnoreCase("grid")));
            if(layout.equalsIgnoreCase("grid")){
                convertView = mInflater.inflate(R.layout.det_item, null, false);
            }else {
                convertView = mInflater.inflate(R.layout.list_item, null, false);

            }
            // The constructor fills only holder.image from R.id.image; img, txt1 and txt2 are
            // looked up on the next lines.
            final ViewHolder holder = new ViewHolder(convertView);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.txt1 = (TextView) convertView.findViewById(R.id.text1);
            holder.txt2 = (TextView) convertView.findViewById(R.id.text2);
            // Stored as the tag so the click listener can read the holder back from the clicked
            // view.
            convertView.setTag(holder);
            if(itm.name!=null)
                holder.txt1.setText(itm.name.toString());
            Log.d(TAG,"Top banner getview itm.name "+itm.name);

            holder.pos = position;

            if(itm.imageId!=null){
                loader.DisplayImage(itm.imageId, holder.img);
            }

            // Runs on the UI thread and branches on itm.isSubCat. A top-level category looks up
            // its children by itm.id; a subcategory looks them up by itm.productId, which is where
            // child category ids are stored.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ViewHolder holder = (ViewHolder) v.getTag();
                    Log.d("CatDeatails","convertView  286 holder "+holder);
                    Log.d("CatDeatails","convertView  286 holder.pos "+holder.pos);
                    Log.d(TAG,"convertView 286 itm.isSubCat "+itm.isSubCat);
                    Log.d(TAG,"convertView 286 itm.id "+itm.id);
                    Log.d(TAG,"convertView 286 itm.productId "+itm.productId);
                    if (!itm.isSubCat) {
                        // Fetches category rows whose parent id equals itm.id, ordered by position
                        // ascending.
                        Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                                new String[]{itm.id}, CategoryItem.KEY_POSTION + " ASC");
                        ArrayList<ProductItem> list = new ArrayList<ProductItem>();
                        Log.d(TAG,"convertView 286 c.getCount() "+c.getCount());
                        // When children exist, each row becomes a ProductItem. Its productId holds
                        // the child's category id and its catId the parent id. The list is sent as
                        // "subcats", together with id and name, to CategoryListingActivity.
                        if (c != null && c.getCount() > 0) {
                            while (c.moveToNext()) {
                                ProductItem item = new ProductItem();
                                // Marking the child as a subcategory sends a later tap on it down
                                // the else branch, which keys the lookup on productId.
                                item.isSubCat = true;
                                item.productId = (c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
                                Log.d(TAG,"convertView 286 item.productId() "+item.productId);
                                item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                Log.d(TAG,"convertView 286 item.name() "+item.name);
                                item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                Log.d(TAG,"convertView 286 item.catId() "+item.catId);
                                item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                list.add(item);
                            }



                            Log.d(TAG,"convertView 286 item.size() "+list.size());

                            Intent intent = new Intent(context, CategoryListingActivity.class);
                            intent.putExtra("subcats", list);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);
                            context.startActivity(intent);

                        } else {
                            // no sub-categories: list the products of this category instead
                            Log.d(TAG,"convertView 286  itm.id  else "+itm.id);
                            // loadInBackground is called directly, so the product query runs
                            // synchronously on the click thread. It filters products by catId
                            // equal to itm.id, sorted by Constant.getProductSortingOrder().
                            CursorLoader loader = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null
                                    , ProductItem.KEY_CATID + "=?", new String[]{itm.id}, Constant.getProductSortingOrder());

                            ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                            Cursor cc = loader.loadInBackground();
                            Log.d(TAG,"convertView 286  else  cc.getCount() "+cc.getCount());

                            if (cc != null && cc.getCount() > 0) {
                                while (cc.moveToNext()) {
                                    ProductItem item = new ProductItem();
                                    item.createdAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT)));
                                    item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                    item.shortDescription = (cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
                                    item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                                    item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                                    Log.d(TAG,"convertView 286  else  item.name "+item.name);
                                    // If the price cannot be read as a double, it falls back to
                                    // 0.0 so the product is still added.
                                    try {
                                        item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                                    } catch (Exception e) {
                                        item.price = 0.0;
                                        e.printStackTrace();
                                    }

                                    item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                    Log.d(TAG,"convertView 286  else  item.productId "+item.productId);
                                    item.updatedAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
                                    item.type = (cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE)));
                                    item.isFav = (cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV)));
                                    item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                                    item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                                    item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                                    item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));


                                    products.add(item);
                                }
                            }


                            Log.d(TAG,"convertView 286  else  item.size "+products.size());

                            // CategoryDetailsActivity opens even when no products were found.
                            // "cat" is a ProductItem whose productId carries the category id, plus
                            // the category name.
                            Intent intent = new Intent(context, CategoryDetailsActivity.class);
                            intent.putExtra("products", products);
                            ProductItem item = new ProductItem();
                            item.productId = itm.id;
                            item.name = itm.name;
                            intent.putExtra("cat", item);
                            context.startActivity(intent);
                        }

                    } else {
                        // For a subcategory, productId holds its own category id, so both its
                        // children and its products are looked up by productId rather than id.
                        if (itm.isSubCat) {
                            Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, CategoryItem.KEY_PARENTID + "=?",
                                    new String[]{itm.productId}, CategoryItem.KEY_POSTION + " ASC");
                            ArrayList<ProductItem> list = new ArrayList<ProductItem>();
                            Log.d(TAG,"convertView 286 else-if c.getCount() "+c.getCount());
                            if (c != null && c.getCount() > 0) {
                                while (c.moveToNext()) {
                                    ProductItem item = new ProductItem();
                                    item.isSubCat = true;
                                    item.productId = (c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID)));
                                    Log.d(TAG,"convertView 286 else-if item.productId() "+item.productId);
                                    item.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                                    Log.d(TAG,"convertView 286 else-if item.name() "+item.name);
                                    item.catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                                    Log.d(TAG,"convertView 286 else-if item.catId() "+item.catId);
                                    item.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                                    list.add(item);
                                }



                                Log.d(TAG,"convertView 286 else-if item.size() "+list.size());
                                // As in the top-level branch, the listing receives the child list
                                // as "subcats". The "id" extra here is itm.id, not the productId
                                // used for the query.
                                Intent intent = new Intent(context, CategoryListingActivity.class);
                                intent.putExtra("subcats", list);
                                intent.putExtra("id", itm.id);
                                intent.putExtra("name", itm.name);
                                context.startActivity(intent);

                            } else {
                                Log.d(TAG,"convertView 286  itm.productId  else-if "+itm.productId);
                                CursorLoader loader = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI, null
                                        , ProductItem.KEY_CATID + "=?", new String[]{itm.productId}, Constant.getProductSortingOrder());

                                ArrayList<ProductItem> products = new ArrayList<ProductItem>();
                                Cursor cc = loader.loadInBackground();
                                Log.d(TAG,"convertView 286  else-if  cc.getCount() "+cc.getCount());

                                // Each row is copied field by field into a ProductItem, mirroring
                                // the top-level branch.
                                if (cc != null && cc.getCount() > 0) {
                                    while (cc.moveToNext()) {
                                        ProductItem item = new ProductItem();
                                        item.createdAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT)));
                                        item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                        item.shortDescription = (cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION)));
                                        item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                                        item.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                                        Log.d(TAG,"convertView 286  else-if  item.name "+item.name);
                                        try {
                                            item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                                        } catch (Exception e) {
                                            item.price = 0.0;
                                            e.printStackTrace();
                                        }

                                        item.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                        Log.d(TAG,"convertView 286  else-if item.productId "+item.productId);
                                        item.updatedAt = (cc.getString(cc.getColumnIndex(ProductItem.KEY_UPDATED_AT)));
                                        item.type = (cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE)));
                                        item.isFav = (cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV)));
                                        item.ins_time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                                        item.user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                                        item.email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                                        item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));


                                        products.add(item);
                                    }
                                }


                                Log.d(TAG,"convertView 286  else-if  item.size "+products.size());

                                // Here "cat" carries only productId, set to the subcategory's id,
                                // and no name.
                                Intent intent = new Intent(context, CategoryDetailsActivity.class);
                                intent.putExtra("products", products);
                                ProductItem item = new ProductItem();
                                item.productId = itm.productId;
                                intent.putExtra("cat", item);
                                context.startActivity(intent);
                            }
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * Logs the item's parent id and does not add the item to the adapter.
         */
        public void addItem(CategoryItem itm) {
            Log.d(TAG,"addItem in customArrayAdapter item.parentId  "+itm.parentId);
        }

        public void setMapItems(Map photoList) {
        }

        /**
         * Holds one row's views: image comes from R.id.image in the constructor, img and the two
         * texts are set in getView, and pos is the row's adapter position.
         */
        private class ViewHolder{
            ImageView img;
            private ImageView image;
            int pos;
            TextView txt1;
            TextView txt2;

            public ViewHolder(View view){
                image = (ImageView) view.findViewById(R.id.image);
            }
        }
    }

    /**
     * The first argument passed to execute is the category id to load.
     */
    class RetrieveTopTask extends AsyncTask<String, Void, Void> {
        String catID = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainHomeActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        /**
         * Keeps the id in catID and runs retrieveTopProducts off the UI thread. Any exception,
         * including an empty argument array failing on urls[0], is logged and swallowed, so
         * onPostExecute still runs.
         */
        protected Void doInBackground(String... urls) {

            try {
                Log.e("", "Test result response CustomGridListActivity slider urls[0] "+urls[0]);
                catID = urls[0];
                retrieveTopProducts(urls[0]);
            } catch (Exception e) {
                try{
                    Log.d(" ", "Test result response Exception doin ======"+e);
                }catch (Exception e1){
                    e1.printStackTrace();
                    Log.d(" ", "Test result response Exception doin  main======"+e1);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. It dismisses the dialog shown by
         * onPreExecute.
         */
        protected void onPostExecute(Void unused) {
            Log.d(TAG, "Test result response CustomGridListActivity launch  onPostExecute =  "+false);
            progressDialog.dismiss();


        }
    }

    private class SliderAdapter extends PagerAdapter {

        /**
         * Uses the activity's inflater, captured when the adapter is constructed.
         */
        private LayoutInflater mInflater = getLayoutInflater();
        public ImageLoader imageLoader;
        public TiltImageLoader tiltImageLoader;
        /**
         * Replaced with an empty list on every instantiateItem, so a category click always passes
         * an empty "products" list.
         */
        ArrayList<ProductItem> pitems;
        private Boolean clickable;
        private ArrayList topData;
        /**
         * The font is loaded from assets once per adapter instance and applied to each slide's
         * title.
         */
        Typeface face = Typeface.createFromAsset(MainHomeActivity.this.getAssets(), "fonts/AllerDisplay.ttf");

        /**
         * clickable only enables page clicks when Constant.DISABLE_TOP_SLIDER_CLICK is also false.
         */
        public SliderAdapter(ArrayList topData, Boolean clickable) {
            this.imageLoader = new ImageLoader(MainHomeActivity.this);
            this.tiltImageLoader = new TiltImageLoader(MainHomeActivity.this);
            this.topData = topData;
            this.clickable = clickable;
            Log.d(TAG, "Home MyAdapter top constructor done ");
        }
        /**
         * Builds the page for one position: picks a layout, fills title and image, attaches the
         * page to the pager and registers it, then optionally wires a click handler. It returns
         * the page view as the pager's key object.
         */
        public Object instantiateItem(ViewGroup collection, int position) {
            Log.d(TAG, "Home banner MyAdapter instantiateItem inside ");
            Log.d(TAG, "CustomGridListActivity topdata topData.size() "+topData.size());
            CategoryItem item = ((ArrayList<CategoryItem>) topData).get(position);
            pitems = new ArrayList<>();
            Log.d(TAG, "Home pitems " + pitems);

            SliderAdapter.ViewHolder2 holder = null;
            View view = null;
            int imageData = -1;
            Log.d(TAG, "Home banner MyAdapter instantiateItem position " + position+"item "+item.name);

            // the slides cycle through four layouts
           switch (position % 4) {
                case 0: imageData = R.layout.det_item_hori1;
                    break;

                case 1: imageData = R.layout.det_item_hori2;
                    break;
                case 2:imageData = R.layout.det_item_hori3;
                    break;
                case 3:imageData = R.layout.det_item_hori4;
                    break;
            }

            // Inflated without a parent; the MATCH_PARENT size is applied when the view is added
            // to collection below.
            view = mInflater.inflate(imageData, null, false);
            holder = new SliderAdapter.ViewHolder2();

            holder.textView = (TextView)view.findViewById(R.id.text1);
            holder.textView1 = (TextView)view.findViewById(R.id.text2);
            holder.img = (ImageView) view.findViewById(R.id.img);


            Log.d(TAG, "Home banner MyAdapter instantiateItem item.name " + item.name+
                 "item.imageId "+item.imageId);
            holder.textView.setText(item.name);
            holder.textView.setTypeface(face);
            // Only the title text is set; the second text view gets no text, and the image is
            // loaded only when imageId is present.
            if(item.imageId!=null)
                imageLoader.DisplayImage(item.imageId, holder.img);

            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float dp = metrics.density;
            collection.addView(view,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the view under its position lets the pager animate it and lets
            // destroyItem find it later.
            mJazzySlider.setObjectForPosition(view, position);
            // The click listener reads the CategoryItem back from this tag instead of capturing
            // the local variable.
            view.setTag(item);
            if (!Constant.DISABLE_TOP_SLIDER_CLICK && clickable) {
                Log.d(TAG, "Home !Constant.DISABLE_TOP_SLIDER_CLICK " + !Constant.DISABLE_TOP_SLIDER_CLICK);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CategoryItem itm;
                            itm = (CategoryItem) v.getTag();
                            Log.d(TAG, "Home id " + itm.id);
                            Log.d(TAG, "Home itm " + itm);
                            // Builds the item to open from the slide: the category id becomes
                            // productId and parentId becomes catId, and type, layout and name are
                            // copied over.
                            ProductItem pitem = new ProductItem();
                            pitem.productId = itm.id;
                            pitem.type = itm.type;
                            pitem.catId = itm.parentId;
                            pitem.layout = itm.layout;
                            pitem.name = itm.name;
                            Log.d(TAG, "Home pitem productId " + pitem.productId);
                            if(pitem != null){
                                // A type of "category" (any case) opens CategoryDetailsActivity
                                // with the item and pitems. "products" opens
                                // ProductDetailsActivityWithPager with the item. A null or other
                                // type does nothing.
                                if(pitem.type!=null && pitem.type.equalsIgnoreCase("category")){
                                    Log.d(TAG, "Home calling CategoryDetailsActivity ");
                                    Intent intent = new Intent(MainHomeActivity.this, CategoryDetailsActivity.class);
                                    intent.putExtra("cat", pitem);
                                    intent.putExtra("products", (ArrayList<ProductItem>)pitems);
                                    startActivity(intent);

                                }else{
                                    Log.d(TAG, "Home calling ProductDetailsActivityWithPager ");
                                    if(pitem!=null){
                                        if(pitem.type!=null ){
                                            if( pitem.type.equalsIgnoreCase("products") ){
                                                Intent intent = new Intent(MainHomeActivity.this, ProductDetailsActivityWithPager.class);
                                                intent.putExtra("item", pitem);
                                                startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            }


                        }
                    });
            }


            // Records the container the pager passed in, for use elsewhere in the activity.
            topContainer = collection;
            return view;
        }
        /**
         * The pager requests positions 0 to topData.size() - 1, matching the get(position) lookup
         * in instantiateItem.
         */
        @Override public int getCount() {
            return topData.size();
        }
        /**
         * The pager may wrap a page in an OutlineContainer. In that case the page belongs to the
         * object when the container's first child is the view instantiateItem returned; otherwise
         * the view itself must be that object.
         */
        @Override public boolean isViewFromObject(View view, Object object) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }
        /**
         * Removes the view registered for this position in mJazzySlider instead of using the
         * object argument; the pager must still hold that view for the removal to find it.
         */
        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mJazzySlider.findViewFromObject(position));
        }

        /**
         * Delegates to PagerAdapter unchanged.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Holds the views of one slide. A new instance is created per page and not stored on the
         * view.
         */
        protected class ViewHolder2 {
            public ImageView img;
            public TextView textView1;
            public TextView textView;
        }
    }


}
