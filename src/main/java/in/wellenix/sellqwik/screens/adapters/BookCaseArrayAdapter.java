/*
 * Shows products grouped under header names in a sectioned grid and opens the matching screen when
 * an item or a header is tapped. setItems turns a map of header names to products into two
 * parallel arrays: AUTHORS holds each header's text and BOOKS holds each section's items. The
 * SectionableAdapter overrides read these arrays either by section index or by a flat position
 * counted across all sections. bindView tags each view with its item and sets this adapter as the
 * click listener, so onClick works from the tag alone. Item clicks and header taps query the
 * category and product content URIs and pass the rows they build to the next activity as extras.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.CategoryDetailsActivity;
import in.wellenix.sellqwik.screens.CategoryListingActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import velosmobile.utils.SectionableAdapter;

public class BookCaseArrayAdapter extends SectionableAdapter implements View.OnClickListener {
    /**
     * Header text per section, in the same index order as BOOKS; both stay null until setItems
     * runs.
     */
    String[] AUTHORS;
    /**
     * Items of section i live in BOOKS[i]; row lengths may differ, and a section can be empty.
     */
    private ProductItem[][] BOOKS;
    private ArrayList<ProductItem> productItems;
    String TAG = BookCaseArrayAdapter.class.getName();
    /**
     * Shared loader that bindView uses for every item image.
     */
    ImageLoader loader;
    /**
     * Used both to reach the content resolver and to start the next activity.
     */
    private Activity activity;

    public BookCaseArrayAdapter(Activity activity,LayoutInflater inflater, int sectionResourceId,
                                int normalResourceId, int gridResourceId, int controlResId) {
        super(inflater, sectionResourceId, normalResourceId, gridResourceId,controlResId);
        loader = new ImageLoader(activity,this);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        Log.d(TAG,"setItems getItem position "+position);
        // Walks the sections, subtracting each section's length until the position falls inside
        // one. Example: with lengths 3 and 2, position 4 is not below 3, so it becomes 1; 1 is
        // below 2, giving BOOKS[1][1]. A position past the total returns null.
        for (int i = 0; i < BOOKS.length; i++) {
            if (position < BOOKS[i].length) {
                return BOOKS[i][position];
            } else {
                position -= BOOKS[i].length;
            }
        }
        return null;
    }

    @Override
    protected int getDataCount() {
        int count = 0;

        // The count is zero before setItems has run, so the grid starts empty.
        if (BOOKS != null) {
            for (int i = 0; i < BOOKS.length; i++) {
                Log.d(TAG,"setItems getDataCount BOOKS.length "+BOOKS.length);
                count += BOOKS[i].length;
            }
        }
        return count;
    }

    @Override
    protected int getSectionsCount() {

        Log.d(TAG,"setItems getSectionsCount BOOKS.length ");
        return (BOOKS != null) ? BOOKS.length : 0;
    }

    @Override
    protected int getCountInSection(int index) {
        Log.d(TAG,"setItems index ");
        // Expects setItems to have run and index to be a valid section.
        return BOOKS[index].length;
    }

    @Override
    protected int getTypeFor(int position) {
        int pos = 0;
        // Returns the section index as the type by comparing the position against running totals.
        // With lengths 3 and 2, position 4 fails 4<3 and then passes 4<5, giving 1; a position of
        // 5 or more gives -1.
        for (int i = 0; i < BOOKS.length; i++) {
            pos = pos + BOOKS[i].length;
            if (position < pos) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected String getHeaderForSection(int index) {
        return AUTHORS[index];
    }

    @Override
    protected void bindView(View view, int position) {
        Log.d(TAG,"setItems bindView ");
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        TextView textView2 = (TextView) view.findViewById(R.id.text2);
         // position is the flat index across all sections, resolved through getItem.
         ProductItem item = (ProductItem) getItem(position);

        textView1.setText(item.name);
        textView2.setText(item.shortDescription);
        // Without an image id, no image load is started for this view.
        if (item.imageId != null) {
            loader.DisplayImage(item.imageId, imageView);
        }
        // The item is stored as the tag so onClick, which all views share, can tell which item was
        // tapped.
        view.setOnClickListener(this);
        view.setTag(item);
    }

    @Override
    public void onClick(View view) {
        final ProductItem item = (ProductItem) view.getTag();
        // A sub-category entry leads either to a list of its child categories or, when it has
        // none, to its products; any other entry opens the product detail pager.
        if(item.isSubCat){
            // Child categories are rows whose parent id equals this item's id, ordered by position
            // ascending.
            Cursor c = activity.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null,CategoryItem.KEY_PARENTID +"=?",new String[]{item.productId}, CategoryItem.KEY_POSTION+" ASC");

            ArrayList<ProductItem> categoryItems = new ArrayList<ProductItem>();

            if (null != c && c.getCount() > 0){


                while (c.moveToNext()) {

                    ProductItem categoryItem = new ProductItem();
                    // Children are flagged as sub-categories, so tapping one repeats this same
                    // branch one level down.
                    categoryItem.isSubCat = true;
                    categoryItem.productId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    categoryItem.name = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_NAME));
                    categoryItem.catId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_PARENTID));
                    categoryItem.imageId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_IMAGE));

                    categoryItems.add(categoryItem);

                }

                // The listing screen gets the children plus the parent's id and name.
                Intent intent = new Intent(activity,CategoryListingActivity.class);
                intent.putExtra("subcats", categoryItems);
                intent.putExtra("id", item.productId);
                intent.putExtra("name", item.name);
                activity.startActivity(intent);

            }else{

                // loadInBackground is called directly, so this product query runs on the calling
                // thread before the activity starts.
                CursorLoader cursorLoader = new CursorLoader(
                        activity,
                        Constant.PRODUCT_CONTENT_URI, null,ProductItem.KEY_CATID+"=?", new String[]{item.productId}, Constant.getProductSortingOrder());


                ArrayList<ProductItem> mproductItems = new ArrayList<>();


                Cursor c1 = cursorLoader.loadInBackground();

                if (c1 != null && c1.getCount() >0){

                    while (c1.moveToNext()) {


                        ProductItem product = new ProductItem();

                        product.createdAt = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_CREATED_AT));
                        product.description = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                        product.shortDescription = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                        product.imageId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_IMAGE));
                        product.name = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_NAME));
                        // Each numeric column is read inside its own try, so a value that fails to
                        // read becomes 0 and the rest of the row is still read.
                        try {
                            product.price = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_PRICE));
                        }catch (Exception e){
                            product.price = 0;
                            e.printStackTrace();
                        }

                        try {
                            product.wprice = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_WPRICE));
                        }catch (Exception e){
                            product.wprice = 0;
                            e.printStackTrace();
                        }

                        try {
                            product.discountprice = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                        }catch (Exception e){
                            product.discountprice = 0;
                            e.printStackTrace();
                        }

                        product.productId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        product.updatedAt = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                        product.type = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_TYPE));
                        product.isFav = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_ISFAV));
                        product.ins_time = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_TIME));
                        product.user = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_USER));
                        product.email = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_EMAIL));
                        product.catId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_CATID));
                        // The category name comes from the tapped item rather than from the
                        // product row.
                        product.catName = item.catName;

                        mproductItems.add(product);

                    }
                }
                if (c1 != null) c1.close();

                // The details screen starts even when no products were found, receiving an empty
                // list.
                Intent intent = new Intent(activity,CategoryDetailsActivity.class);
                intent.putExtra("products", mproductItems);
                intent.putExtra("cat", item);
                activity.startActivity(intent);

            }
            // Closes the child-category cursor once either branch has used it.
            if (c != null) c.close();


        }else{

            Intent intent = new Intent(activity,ProductDetailsActivityWithPager.class);
            intent.putExtra("item", item);
            activity.startActivity(intent);

        }

    }

    @Override
    protected void onHeaderClick(String headerName) {
        // Looks up the category whose name equals the header text; if several rows match, only the
        // first is used.
        Cursor c = activity.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                null,CategoryItem.KEY_NAME +"=?",new String[]{headerName}, CategoryItem.KEY_POSTION+" ASC");

        ProductItem categoryItem = null;

        if (null != c && c.getCount() > 0){
            c.moveToFirst();

            categoryItem = new ProductItem();

            categoryItem.productId = c.getString(c
                    .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
            categoryItem.name = c.getString(c
                    .getColumnIndex(CategoryItem.KEY_NAME));
            categoryItem.catId = c.getString(c
                    .getColumnIndex(CategoryItem.KEY_PARENTID));
            categoryItem.imageId = c.getString(c
                    .getColumnIndex(CategoryItem.KEY_IMAGE));

            // Each branch closes c so the variable can be reused for the child query below.
            c.close();
        } else if (c != null) {
            c.close();
        }

        // Nothing opens when no category has this name or its id is null.
        if(categoryItem != null && categoryItem.productId != null){

             // From here the flow matches the sub-category branch of onClick, using the category
             // found by name.
             c = activity.getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                    null,CategoryItem.KEY_PARENTID +"=?",new String[]{categoryItem.productId}, CategoryItem.KEY_POSTION+" ASC");

             ArrayList<ProductItem> categoryItems = new ArrayList<ProductItem>();

            if (null != c && c.getCount() > 0){


                while (c.moveToNext()) {

                    ProductItem data = new ProductItem();
                    data.isSubCat = true;
                    data.productId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                    data.name = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_NAME));
                    data.catId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_PARENTID));
                    data.imageId = c.getString(c
                            .getColumnIndex(CategoryItem.KEY_IMAGE));

                    categoryItems.add(data);

                }
                Intent intent = new Intent(activity,CategoryListingActivity.class);
                intent.putExtra("subcats", categoryItems);
                intent.putExtra("id", categoryItem.productId);
                intent.putExtra("name", categoryItem.name);
                activity.startActivity(intent);

            }else{

                // Products are filtered by the found category's id and sorted in the order that
                // Constant supplies, again on the calling thread.
                CursorLoader cursorLoader = new CursorLoader(
                        activity,
                        Constant.PRODUCT_CONTENT_URI, null,ProductItem.KEY_CATID+"=?", new String[]{categoryItem.productId}, Constant.getProductSortingOrder());


                ArrayList<ProductItem> products = new ArrayList<>();

                Cursor c1 =  cursorLoader.loadInBackground();

                if (c1 != null && c1.getCount() >0){

                    while (c1.moveToNext()) {

                        ProductItem product = new ProductItem();

                        product.createdAt = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_CREATED_AT));
                        product.description = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_DESCRIPTION));
                        product.shortDescription = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                        product.imageId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_IMAGE));
                        product.name = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_NAME));
                        try {
                            product.price = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_PRICE));
                        }catch (Exception e){
                            product.price = 0;
                            e.printStackTrace();
                        }

                        try {
                            product.wprice = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_WPRICE));
                        }catch (Exception e){
                            product.wprice = 0;
                            e.printStackTrace();
                        }

                        try {
                            product.discountprice = c1.getDouble(c1
                                    .getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                        }catch (Exception e){
                            product.discountprice = 0;
                            e.printStackTrace();
                        }

                        product.productId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        product.updatedAt = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                        product.type = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_TYPE));
                        product.isFav = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_ISFAV));
                        product.user = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_USER));
                        product.email = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_EMAIL));
                        product.ins_time = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_TIME));
                        product.catId = c1.getString(c1
                                .getColumnIndex(ProductItem.KEY_CATID));

                        products.add(product);

                    }
                }
                if (c1 != null) c1.close();

                // The looked-up category is passed as "cat" together with its products, which may
                // be an empty list.
                Intent intent = new Intent(activity,CategoryDetailsActivity.class);
                intent.putExtra("products", products);
                intent.putExtra("cat", categoryItem);
                activity.startActivity(intent);

            }
            if (c != null) c.close();
        }

    }


    /**
     * Replaces both arrays at once; it must run before the grid asks for counts, items or headers.
     */
    public void setItems(HashMap<String, ArrayList<ProductItem>> parentCategories) {

        Log.d(TAG, "setItems inside parentCategories " + parentCategories);
        // The TreeMap orders sections by the natural String order of their keys. Example: "b"
        // mapped to [x] and "a" mapped to [y, z] give AUTHORS ["a", "b"] and BOOKS [[y, z], [x]].
        Map<String, ArrayList<ProductItem>> map = new TreeMap<String, ArrayList<ProductItem>>(parentCategories);
        Log.d(TAG, "setItems tree " + map);
        AUTHORS = new String[map.size()];
        BOOKS = new ProductItem[map.size()][];
        Log.d(TAG, "setItems AUTHORS " + AUTHORS);
        Log.d(TAG, "setItems BOOKS " + BOOKS);
        Set<String> keys = map.keySet();
        Log.d(TAG, "setItems keys " + keys);

        // Keys are copied first so that AUTHORS[i] can look up the list for section i below.
        int i = 0;
        for (String key : keys) {
            AUTHORS[i] = key;
            i++;
        }

        for (i = 0; i < map.size(); i++) {
            ArrayList<ProductItem> itms = map.get(AUTHORS[i]);
            Log.d(TAG, "setItems itms " + itms);
            // Both arguments are the same, so mx is the list size and every item is copied.
            int mx = Math.min(itms.size(),itms.size());
            Log.d(TAG, "setItems mx " + mx);
            BOOKS[i] = new ProductItem[mx];
            for (int j = 0; j < mx; j++) {
                ProductItem item = itms.get(j);
                BOOKS[i][j] = item;
            }
        }
    }

}
