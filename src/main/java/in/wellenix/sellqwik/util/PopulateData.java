/*
 * Loads products, related products and categories from content providers into lists the caller
 * supplies, and orders product lists by effective price. Each populate method runs its query
 * synchronously through CursorLoader, clears the list it was given, maps every row to a DTO,
 * closes the cursor and returns that same list. The three sort methods bubble-sort the passed list
 * in place, using the discount price when it is above zero and otherwise mrp or price.
 */
package in.wellenix.sellqwik.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

public class PopulateData  {
    public String TAG = PopulateData.class.getName();
    /**
     * condition, value and order become the selection, selection arguments and sort order, and the
     * null projection asks for all columns. The caller's list is cleared and refilled, so any
     * other reference to it sees the new rows, and a null or empty cursor leaves it empty.
     */
    public ArrayList<ProductItem> populateProducts(Context context, String condition, String value[], String order, ArrayList<ProductItem> myDataSet) {
        CursorLoader cursorLoader = new CursorLoader(context,Constant.PRODUCT_CONTENT_URI,
                null, condition, value, order);

        // Clearing before the query means an empty result never leaves stale rows behind.
        myDataSet.clear();

        // loadInBackground runs the query on the calling thread; the cursor is closed after reading.
        Cursor cursor = cursorLoader.loadInBackground();
        // moveToNext starts before the first row, so the loop visits each row once; column indexes
        // are looked up again for every row.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                ProductItem item = new ProductItem();
                item.createdAt = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_CREATED_AT));
                item.description = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                item.shortDescription = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                item.imageId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_IMAGE));

                item.link = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_LINK));
                item.name = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_NAME));

                item.brand = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_BRAND));

                item.layout = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_LAYOUT));


                // The three price reads are each wrapped so that a failure stores 0 and the row is
                // still added; the other columns have no such guard.
                try {
                    item.price = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_PRICE));
                } catch (Exception e) {
                    item.price = 0;

                    e.printStackTrace();
                }

                try {
                    item.wprice = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_WPRICE));
                } catch (Exception e) {
                    item.wprice = 0;

                    e.printStackTrace();
                }

                try {
                    item.discountprice = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                } catch (Exception e) {
                    item.discountprice = 0;

                    e.printStackTrace();
                }


                item.productId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                item.updatedAt = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                item.type = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_TYPE));
                item.isFav = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_ISFAV));
                item.ins_time = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_TIME));
                item.catId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_CATID));
                item.user = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_USER));
                item.email = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_EMAIL));

                item.videourl = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_VIDEOURL));
                item.position = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_POSITION));
                item.qty = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_QTY));
                item.moq = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_MOQ));
                item.mrp= cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_MRP));
                item.linkpdf=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_LINKPDF));

                // Each row becomes a new ProductItem, so no two entries share an instance.
                myDataSet.add(item);
            }
        }
        // Closed whether or not any rows were read; the returned items are plain objects with no
        // link to the cursor.
        if (cursor != null) cursor.close();

        return myDataSet;
    }

    /**
     * Same mapping as populateProducts against the related-products URI, except that layout is
     * never read, so each item keeps ProductItem's default layout value.
     */
    public ArrayList<ProductItem> populateRelatedProducts(Context context, String condition, String value[], String order, ArrayList<ProductItem> myDataSet) {
        CursorLoader cursorLoader = new CursorLoader(context,Constant.RELATED_PRODUCTS_CONTENT_URI,
                null, condition, value, order);

        myDataSet.clear();

        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                ProductItem item = new ProductItem();
                item.createdAt = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_CREATED_AT));
                item.description = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                item.shortDescription = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                item.imageId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_IMAGE));

                item.link = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_LINK));
                item.name = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_NAME));

                item.brand = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_BRAND));


                try {
                    item.price = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_PRICE));
                } catch (Exception e) {
                    item.price = 0;

                    e.printStackTrace();
                }

                try {
                    item.wprice = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_WPRICE));
                } catch (Exception e) {
                    item.wprice = 0;

                    e.printStackTrace();
                }

                try {
                    item.discountprice = cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                } catch (Exception e) {
                    item.discountprice = 0;

                    e.printStackTrace();
                }


                item.productId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                item.updatedAt = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                item.type = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_TYPE));
                item.isFav = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_ISFAV));
                item.ins_time = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_TIME));
                item.catId = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_CATID));
                item.user = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_USER));
                item.email = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_EMAIL));

                item.videourl = cursor.getString(cursor.getColumnIndex(ProductItem.KEY_VIDEOURL));
                item.position = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_POSITION));
                item.qty = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_QTY));
                item.moq = cursor.getInt(cursor.getColumnIndex(ProductItem.KEY_MOQ));
                item.mrp= cursor.getDouble(cursor.getColumnIndex(ProductItem.KEY_MRP));
                item.linkpdf=cursor.getString(cursor.getColumnIndex(ProductItem.KEY_LINKPDF));

                myDataSet.add(item);
            }
        }
        if (cursor != null) cursor.close();

        return myDataSet;
    }

    /**
     * Maps category rows the same way; position and level are stored as text and parsed to int,
     * while the other columns stay strings.
     */
    public ArrayList<CategoryItem> populateCategories(Context context, String condition, String value[], String order, ArrayList<CategoryItem> myDataSet) {

        CursorLoader cursorLoader = new CursorLoader(context,Constant.CATEGORY_CONTENT_URI,
                null, condition, value, order);

        myDataSet.clear();

        Cursor cursor = cursorLoader.loadInBackground();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                CategoryItem item = new CategoryItem();

                item.category_id = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                item.name = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_NAME));
                item.parentId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_PARENTID));
                item.childrenCount = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));
                item.imageId2 = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE_2));
                item.layout = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_LAYOUT));
                // A null or non-numeric value makes parseInt throw, and the catch leaves position
                // untouched so it keeps CategoryItem's default; "3" becomes 3.
                try {
                    item.position = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_POSTION)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Parsed on its own, so a failure here does not undo the position read above.
                    item.level = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_LEVEL)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.link = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_LINK));
                item.imageId = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_IMAGE));
                item.description = cursor.getString(cursor.getColumnIndex(CategoryItem.KEY_DESCRIPTION));


                myDataSet.add(item);
            }
        }
        if (cursor != null) cursor.close();


        return myDataSet;
    }


    /**
     * Bubble sort in place: items is the same list as mDataset, so the caller's list is reordered
     * and also returned. The key is discountprice when above 0, otherwise mrp; for A with mrp 100
     * and discount 80 and B with mrp 90 and no discount, the keys are 80 and 90, so A comes first.
     */
    public ArrayList<ProductItem> sortAscending (ArrayList<ProductItem> mDataset){
        ArrayList<ProductItem> items = mDataset;
        double price1 = 0.0,price2 = 0.0;
        for( int i = 0; i < items.size(); i++ ){
            // After pass i the largest i+1 keys already sit at the end, so the inner loop stops
            // short of them; an empty or one-item list makes no comparisons.
            for( int j = 1; j < items.size()- i; j++ ){
                price1=items.get(j-1).mrp;
                price2=items.get(j).mrp;

                Double leftDiscount=items.get(j-1).discountprice;
                Double rightDiscount=items.get(j).discountprice;

                // A discountprice of 0 or below counts as no discount, and the key falls back to
                // mrp.
                if(leftDiscount > 0.0)
                    price1=items.get(j-1).discountprice;

                if(rightDiscount > 0.0)
                    price2=items.get(j).discountprice;


                // Swapping only on strictly greater keeps items with equal keys in their original
                // order.
                if ( price1 > price2 ) {
                    ProductItem temp = items.get( j-1);
                    items.set( j-1, items.get(j)  );
                    items.set( j, temp );
                }
            }
        }

        return  items;
    }

    /**
     * Same loop as sortAscending with the comparison reversed, so the highest effective price ends
     * up first; in the example above, B (90) comes before A (80).
     */
    public ArrayList<ProductItem> sortDescending (ArrayList<ProductItem> mDataset){
        ArrayList<ProductItem> items = mDataset;
        double price1 = 0.0,price2 = 0.0;
        for( int i = 0; i < items.size(); i++ ){
            for( int j = 1; j < items.size()- i; j++ ){

                price1=items.get(j-1).mrp;
                price2=items.get(j).mrp;

                Double leftDiscount=items.get(j-1).discountprice;
                Double rightDiscount=items.get(j).discountprice;

                if(leftDiscount > 0.0)
                    price1=items.get(j-1).discountprice;

                if(rightDiscount > 0.0)
                    price2=items.get(j).discountprice;


                // Strictly less, so ties keep their order here too.
                if ( price1 < price2 ) {
                    ProductItem temp = items.get( j-1);
                    items.set( j-1, items.get(j)  );
                    items.set( j, temp );
                }
            }
        }

        return  items;
    }
    /**
     * Ascending sort like sortAscending, but the fallback key is price rather than mrp, so an item
     * with price 50, mrp 100 and no discount sorts as 50.
     */
    public ArrayList<ProductItem> bubbleSort (ArrayList<ProductItem> mDataset){
        ArrayList<ProductItem> items = mDataset;
        double price1 = 0.0,price2 = 0.0;
        for( int i = 0; i < items.size(); i++ ){
            for( int j = 1; j < items.size()- i; j++ ){

                price1=items.get(j-1).price;
                price2=items.get(j).price;

                Double leftDiscount=items.get(j-1).discountprice;
                Double rightDiscount=items.get(j).discountprice;

                if(leftDiscount > 0.0)
                    price1=items.get(j-1).discountprice;

                if(rightDiscount > 0.0)
                    price2=items.get(j).discountprice;


                if ( price1 > price2 ) {
                    ProductItem temp = items.get( j-1);
                    items.set( j-1, items.get(j)  );
                    items.set( j, temp );
                }
            }
        }

        return  items;
    }
}
