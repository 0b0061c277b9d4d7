package in.wellenix.sellqwik.Praser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.ksoap2.serialization.SoapObject;

public class Parser {
    private static final String TAG = null;
    static ContentValues[] productValueList;
    static int position;
    public static ArrayList<ContentValues> associatedList= null;


    /**
     * Parses a product list and writes it to the product provider, then stamps the category's time
     * and bulk-inserts any associated options. State lives in static fields, so concurrent calls
     * would overwrite each other's list and position.
     */
    public static void parseAndSaveProducts(Context context, SoapObject productListObject,
                                            String catId, ArrayList<ProductItem> productItems, BaseAdapter mAdapter) {
        productValueList = null;
        associatedList = null;

        // Always true because both fields were just nulled; every call gets a fresh array sized to
        // the SOAP property count, with position reset to 0.
        if (productValueList == null) {
            productValueList = new ContentValues[productListObject.getPropertyCount()];
            position = 0;
        }

        // Must run after the array is created: parseProductList fills productValueList and may set
        // associatedList, which is read after the product save.
        parseProductList(context, productListObject, catId, productItems, mAdapter);

        // If the SOAP object has no properties the array has length 0, so no product write and no
        // category timestamp happen.
        if (productValueList != null && productValueList.length > 0) {
            try {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  mmmmm  categoryID " + catId);
                Cursor cur = context.getContentResolver().query(Constant
                        .PRODUCT_CONTENT_URI, null, null, null, null);
                if (cur != null) {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  cur.getCount()  " + cur.getCount());
                }

                // An existing table takes the update path; an empty table (or null cursor) takes
                // the bulk insert in the else branch.
                if (cur != null && cur.getCount() > 0) {


                    // A slot the parser never filled is null, and c.size() would throw; the outer
                    // catch then stops the rest of the update loop.
                    for (ContentValues c : productValueList) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c size== " + c.size());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c.valueSet === " + c.valueSet());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c.keySet === " + c.keySet());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  c == " + c);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   c.getAsString(ProductItem.KEY_PRODUCT_ID) == " + c.getAsString(ProductItem.KEY_PRODUCT_ID));
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   c.getAsString(ProductItem.KEY_CATID) == " + c.getAsString(ProductItem.KEY_CATID));


                        Set set = c.valueSet();
                        Iterator itr = set.iterator();

                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue  s.iterator() == " + set.iterator());
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue itr == " + itr);


                        while (itr.hasNext()) {
                            Map.Entry me = (Map.Entry) itr.next();
                            String key = me.getKey().toString();
                            Object value = me.getValue();

                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue key == " + key);

                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue value == " + value);

                            Log.d("DatabaseSync", "DB 7.0 saving product list contentvalue comparing ===" + (key.equalsIgnoreCase(ProductItem.KEY_PRODUCT_ID) && value.equals(value.toString())));


                            // Only the product id entry triggers a write, so each ContentValues is
                            // updated at most once by its own id, matched case-insensitively on
                            // the key.
                            if (key.equalsIgnoreCase(ProductItem.KEY_PRODUCT_ID) && value.equals(value.toString())) {


                                // Updates rows whose product id equals this entry's id; a return
                                // of 0 means the product is not yet stored.
                                int updatecount = context.getContentResolver().update(Constant
                                        .PRODUCT_CONTENT_URI, c, ProductItem.KEY_PRODUCT_ID + "=?", new String[]{c.getAsString(ProductItem.KEY_PRODUCT_ID)});

                                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue   updatecount " + updatecount);

                                Cursor curp = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);

                                if (curp != null && curp.getCount() > 0) {
                                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list contentvalue updatecount after " + curp.getCount());

                                    // Rebuilds ProductItem objects from every stored row for
                                    // logging only; they are not added to productItems. Neither
                                    // cursor opened here is closed.
                                    while (curp.moveToNext()) {
                                        ProductItem productItem = new ProductItem();
                                        productItem.productId = curp.getString(curp.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                        productItem.name = curp.getString(curp.getColumnIndex(ProductItem.KEY_NAME));
                                        productItem.type = curp.getString(curp.getColumnIndex(ProductItem.KEY_TYPE));
                                        productItem.imageId = curp.getString(curp.getColumnIndex(ProductItem.KEY_IMAGE));
                                        productItem.price = curp.getDouble(curp.getColumnIndex(ProductItem.KEY_PRICE));
                                        productItem.qty = curp.getInt(curp.getColumnIndex(ProductItem.KEY_QTY));
                                        productItem.sku = curp.getString(curp.getColumnIndex(ProductItem.KEY_SKU));
                                        productItem.catId = curp.getString(curp.getColumnIndex(ProductItem.KEY_CATID));

                                        productItem.qty = curp.getInt(curp.getColumnIndex(ProductItem.KEY_QTY));

                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.qty ====" + productItem.qty);

                                        // A row without a category falls back to the category
                                        // being saved.
                                        if (productItem.catId == null) {
                                            productItem.catId = catId;
                                        }
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.catId  populatedata  after " + productItem.catId);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.price populatedata  " + productItem.price);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.qty populatedata  " + productItem.qty);
                                        Log.d(TAG, "DB 7.0 saving product list contentvalue updatecount productItem.name populatedata  " + productItem.name);


                                    }

                                }

                                // Inserts the whole array, not only the unmatched item, so with
                                // several new products the full list can be inserted once per new
                                // product.
                                if (updatecount == 0) {
                                    // nothing was updated, so insert the whole product list
                                    context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);
                                }
                            }
                        }
                    }
                } else {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list mmmmm  insert  ");
                    context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);


                    // Reads back only for logging the row count after insert.
                    Cursor curn = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, null, null, null);

                    if (curn != null) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list  mmmmm insert  cur.getCount()  " + curn.getCount());
                    }
                }

            } catch (Exception ex) {
                // Any failure in saving products is logged and swallowed; the category timestamp
                // below still runs.
                ex.printStackTrace();
                Log.d("RetrieveMainCategoryTask ", "ContentValue list valueset Exception " + ex);
            }
            try {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList length " + productValueList.length);


                // Records the current time in milliseconds on this category row, e.g. to judge how
                // fresh its product list is. A null catId skips the stamp.
                if (catId != null) {
                    String catid = catId;
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values");
                    ContentValues vals = new ContentValues();
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values vals " + vals);
                    vals.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
                    context.getContentResolver().update(Constant.CATEGORY_CONTENT_URI, vals, CategoryItem.KEY_CATEGORY_ID + " =?",
                            new String[]{catid});
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values update ");
                }
                // Clears the static list so the parsed values are not held between calls.
                productValueList = null;
            } catch (Exception ex) {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  " + ex.getMessage());
            }
        }

        // associatedList was nulled at the start, so this runs only if parseProductList built a
        // list during this call.
        if (associatedList!= null && associatedList.size() >0 ){
            Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList size " + associatedList.size());
            try {
                ContentValues[] valueDummy = new ContentValues[associatedList.size()];
                // The array is sized to the list, so toArray fills it directly rather than
                // allocating a new one.
                ContentValues[] valueList = associatedList.toArray(valueDummy);

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList " + valueList);

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList.length " + valueList.length);


                // Uses the application instance's resolver rather than the passed context;
                // failures are logged and not rethrown.
                Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, valueList);


            } catch (Exception assItem) {

                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem saving productasscosiates list  " + assItem);
            }

        }

    }
}
