package in.wellenix.sellqwik.Praser;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;
import in.wellenix.sellqwik.DTO.CatIdsItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import org.ksoap2.serialization.SoapObject;

/**
 * Stateless helper whose parse results live in static fields, so every call shares and overwrites
 * them. Callers on different threads see the same productList, position, productValueList and
 * associatedList.
 */
public class Parser {

	private static final String TAG = null;

    public static Hashtable<String, ProductItem> productList;

    static int position = 0;
    static ContentValues[] productValueList;
    public static ArrayList<CatIdsItem> catIdsitemEntity;
    public static ArrayList<ContentValues> associatedList;

    /**
     * Walks a SOAP response and collects products into the static productList, which is also
     * returned. A nested SoapObject property recurses into the same table. Any other property
     * builds a product from the named fields of the enclosing object, not from the property
     * itself. An object with several scalar properties therefore builds the same product several
     * times. Each pass overwrites the same key and advances position again.
     */
    public static Hashtable<String, ProductItem> parseProducts(SoapObject object){
        ProductItem productItem = null;
        Log.d("Parser","parser property response  "+object);
        // The table is created only when it is null, so results pile up across calls until
        // something clears productList. position restarts at 0 only at that point.
        if (productList == null) {
            productList = new Hashtable<String, ProductItem>();
            position = 0;
        }
        Log.d("Parser","parser property count  "+object.getPropertyCount());
                // Each property gets its own try, so one bad property is logged and skipped and
                // the rest of the loop continues.
                for (int j = 0; j < object.getPropertyCount(); j++) {
                    try {
                        Object propertyObj = object.getProperty(j);
                        Log.d("Parser","parser property obj  "+propertyObj);
                        // Only logs. java.lang.reflect.Array cannot be instantiated, so this test
                        // never matches and SOAP arrays arrive as SoapObject instead.
                        if(propertyObj instanceof Array){
                            Log.d("Parser","parser property instance of array  ");
                        }
                        if (propertyObj instanceof SoapObject) {
                            SoapObject object1 = (SoapObject) propertyObj;
                            Log.d("Parser","parser property instanceOf soap  ");
                            parseProducts(object1);
                        } else {
                            // Every field below is read in its own try. A missing or malformed
                            // field leaves that field at its ProductItem default and does not stop
                            // the other fields.
                            productItem = new ProductItem();
                            try {
                                if (object.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                                    productItem.productId = object.getProperty(ProductItem.KEY_PRODUCT_ID).toString();
                                }
                                Log.d("Parser","parser property productId  "+object.getProperty(ProductItem.KEY_PRODUCT_ID));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (object.getProperty(ProductItem.KEY_TYPE) != null) {
                                    productItem.type = object.getProperty(ProductItem.KEY_TYPE).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_SKU) != null) {
                                    productItem.sku = object.getProperty(ProductItem.KEY_SKU).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_LINK) != null) {
                                    productItem.link = object.getProperty(ProductItem.KEY_LINK).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_NAME) != null) {
                                    productItem.name = object.getProperty(ProductItem.KEY_NAME).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                                    productItem.description = object.getProperty(ProductItem.KEY_DESCRIPTION).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                                    productItem.shortDescription = object.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_QTY) != null) {
                                    // A direct cast, so only an Integer value is taken. A string
                                    // such as "5" throws ClassCastException, which is caught, and
                                    // qty keeps its default.
                                    productItem.qty = (Integer)object.getProperty(ProductItem.KEY_QTY);
                                    Log.d("Parser","parser int qty "+productItem.qty);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_PRICE) != null) {
                                    // The price text is parsed as a double and rounded to the
                                    // nearest whole number, e.g. "199.49" gives 199 and "12.5"
                                    // gives 13. Text that is not a number leaves price at its
                                    // default.
                                    productItem.price = Math.round(Double.parseDouble(object.getProperty(ProductItem.KEY_PRICE).toString()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (object.getProperty(ProductItem.KEY_STATUS) != null) {
                                    productItem.status = object.getProperty(ProductItem.KEY_STATUS).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The image is read under the CategoryItem key, not a ProductItem
                                // key.
                                if (object.getProperty(CategoryItem.KEY_IMAGE) != null) {
                                    productItem.imageId = object.getProperty(CategoryItem.KEY_IMAGE).toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (object.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                                    String associatedStr = object.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                                    Log.d("Parser"," parser product data"+associatedStr);

                                    // The SKU string is handed to parseAssociatedSkus, and the
                                    // list it returns is attached to this item only. The
                                    // per-category copies below do not receive it.
                                    ArrayList associatedItemlist = parseAssociatedSkus(associatedStr);
                                    Log.d("Parser"," parser product associatedItemList"+associatedItemlist);
                                    Log.d("Parser"," parser product associatedItemList  size"+associatedItemlist.size());
                                    if(associatedItemlist != null){
                                        productItem.associatedItemList = associatedItemlist;
                                        Log.d("Parser"," parser product product.associatedItemList"+productItem.associatedItemList);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Only logs. Status does not filter anything, and products with any
                            // status, or none, are stored.
                            if(productItem.status != null) {
                                if (productItem.status.equals("1")) {
                                    Log.d("Parser", " parser property putting in list  ");
                                }
                            }else{
                                Log.d("Parser", " parser property putting in list  ");
                            }
                            // The current counter is stored on the parsed item only. The
                            // per-category copies built below do not get this value.
                            productItem.position = position;
                            try {
                                if (object.getProperty(ProductItem.KEY_CATEGORY_IDS) != null) {
                                    Log.d("Parser", "parseOrders ProductItem property inside items  ");
                                    Log.d("Parser", "parseOrders ProductItem property items  " + object.getProperty(ProductItem.KEY_CATEGORY_IDS).toString());
                                    // The category ids must themselves be a SoapObject. Any other
                                    // type throws ClassCastException, which is caught at the end
                                    // of this block, and the product is then stored under no key
                                    // at all.
                                    SoapObject subObj = (SoapObject) object.getProperty(ProductItem.KEY_CATEGORY_IDS);

                                    Log.d("Parser"," parser ProductItem data "+subObj);
                                    catIdsitemEntity = null;
                                    ArrayList<CatIdsItem> catIdsItems = parseCatIds(subObj, productItem.productId);
                                    Log.d("Parser"," parser salesOrder catIdsItems"+catIdsItems);
                                    if(catIdsItems != null) {
                                        Log.d("Parser", " parser salesOrder catIdsItems  size" + catIdsItems.size());
                                    }
                                    // A null result from parseCatIds stores nothing and does not
                                    // advance position.
                                    if(catIdsItems != null){
                                        productItem.catItems = catIdsItems;
                                        Log.d("Parser"," parser catIdsItems product.catItems"+productItem.catItems);

                                    }
                                    if(productList != null){
                                        Log.d("Parser"," parser before catIdsItems product productList "+productList.size());
                                    }
                                    // An empty category list also stores nothing, so a product
                                    // that comes with a category-ids node holding no entries is
                                    // dropped.
                                    if(catIdsItems != null && catIdsItems.size() > 0) {
                                        Log.d("Parser", " parser before catIdsItems product catIdsItems " + catIdsItems.size());
                                        // One copy of the product per category it belongs to
                                        for (int i = 0; i < catIdsItems.size(); i++) {
                                            CatIdsItem catIdsItem = catIdsItems.get(i);
                                            Log.d("Parser"," parser catIdsItems tempId"+catIdsItem.item_id+productItem.imageId);
                                            // Each copy carries the id, text, SKU, link, quantity,
                                            // price, image, assoc_prod and type fields. It does
                                            // not carry status, catItems, associatedItemList or
                                            // position.
                                            ProductItem productNew = new ProductItem();
                                            productNew.catId = catIdsItem.item_id;
                                            productNew.shortDescription = productItem.shortDescription;
                                            productNew.description = productItem.description;
                                            productNew.productId = productItem.productId;
                                            productNew.sku = productItem.sku;
                                            productNew.link = productItem.link;
                                            productNew.name = productItem.name;
                                            productNew.qty = productItem.qty;
                                            productNew.price = productItem.price;
                                            productNew.imageId = productItem.imageId;
                                            Log.d("Parser"," parser catIdsItems imageUrls "+productNew.catId+"-"+productNew.productId+"-->" + productItem.imageId);
                                            productNew.assoc_prod  = productItem.assoc_prod;
                                            productNew.type = productItem.type;

                                            Log.d("Parser", " parser catIdsItems productNew.catId" + productNew.catId +" Ids ="+productNew.id);
                                            if(productList != null){
                                                Log.d("Parser"," parser before catIdsItems just-in-Time before productList "+productList.size());
                                            }
                                            Log.d("Parser","catIdsItems just-in-Time before rotation = " + i+" = "+productNew);
                                            // The key is "<productId>_<catId>", e.g. product 42 in
                                            // categories 7 and 9 gives keys "42_7" and "42_9". The
                                            // same product therefore appears once per category,
                                            // and a repeat of the same pair replaces the earlier
                                            // entry.
                                            productList.put(productItem.productId+"_"+productNew.catId,productNew);
                                            // Advances once per stored copy, so position counts
                                            // entries written rather than products parsed.
                                            position = position + 1;
                                            if(productList != null){
                                                Log.d("Parser"," parser before catIdsItems just-in-Time after productList "+productList.size());
                                            }
                                        }
                                        if(productList != null){
                                            Log.d("Parser"," parser after catIdsItems product productList "+productList.size());
                                        }

                                    }
                                }else{
                                    // Without category ids the bare product id is the key. A
                                    // product with no id makes Hashtable.put throw
                                    // NullPointerException because Hashtable rejects null keys.
                                    // That exception is caught below and the product is skipped.
                                    position = position + 1;
                                    productList.put(productItem.productId,productItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        Log.d("Parser"," parser property exception  "+e);
                    }


                }
        Log.d("Parser"," parser property list  "+productList);
        if(productList != null) {
            Log.d("Parser", " parser property list return size  " + productList.size());
        }
        return productList;


    }

    /**
     * Parses one page of related products and writes them to the database. For each parsed row it
     * records the link in the related-products table when no matching row exists, then inserts or
     * updates the product row itself. Both static buffers are reset first, so values left from an
     * earlier call are discarded.
     */
    public static void parseAndSaveRelatedProducts(Context context, SoapObject object, String categoryId,
                                                     ArrayList<ProductItem> productList, BaseAdapter catalogListAdpater,
                                                     boolean lastPage,String productId,boolean isSearch) {
        productValueList = null;
        associatedList = null;
        if (productValueList == null) {
            // One slot per top-level property of the response, filled by parseProductList. A slot
            // left null makes cvfirst.getAsString throw. The outer catch then ends the loop, so
            // the remaining rows are not written.
            productValueList = new ContentValues[object.getPropertyCount()];
            position = 0;
        }
            parseProductList(context, object, categoryId, productList, catalogListAdpater, lastPage, productId, isSearch);

            if (productValueList != null && productValueList.length > 0) {
                try {
                    Log.d(TAG, "RetrieveRelatedProducts + productID" + productId);
                    Log.d(TAG, "RetrieveRelatedProducts productvalueList " + productValueList);
                    Log.d(TAG, "RetrieveRelatedProducts productvalueList length " + productValueList.length);

                    for (int i = 0; i < productValueList.length; i++) {
                        ContentValues cvfirst = productValueList[i];
                        ContentValues contenvalueRelated = new ContentValues();
                        contenvalueRelated.put(ProductItem.KEY_PRODUCT_ID, cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID));
                        contenvalueRelated.put(ProductItem.KEY_RELATED_ID, cvfirst.getAsString(ProductItem.KEY_RELATED_ID));

                        Log.d(TAG, "RetrieveRelatedProducts contenvalueRelated " + contenvalueRelated);
                        Log.d(TAG, "RetrieveRelatedProducts contenvalueRelated trial " + contenvalueRelated.getAsString("product_id"));

                        Cursor crsrRelatedproducts = null;
                        try {
                            // The existing-link check matches the product id together with the
                            // productId argument. The row that gets inserted takes its related id
                            // from the parsed values instead.
                            crsrRelatedproducts = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?" + " AND " + ProductItem.KEY_RELATED_ID + "= ?", new String[]{contenvalueRelated.getAsString(ProductItem.KEY_PRODUCT_ID), productId}, null);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one " + crsrRelatedproducts);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one count " + crsrRelatedproducts.getCount());
                            // Inserts the link only when no row matches, so repeated calls do not
                            // duplicate links.
                            if (crsrRelatedproducts == null || crsrRelatedproducts.getCount() == 0) {
                                try {
                                    context.getContentResolver().insert(Constant.RELATED_PRODUCTS_CONTENT_URI, contenvalueRelated);
                                } catch (Exception e) {
                                    Log.d(TAG, "RetrieveRelatedProducts c1 inserting " + e.getMessage());
                                }
                            }
                        } catch (Exception c1) {
                            Log.d(TAG, "RetrieveRelatedProducts c1 exception while adding records " + c1.getMessage());
                        }
                        try {
                            // The cursor variable is reused for the product lookup. The earlier
                            // cursor is not closed before this assignment.
                            crsrRelatedproducts = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)}, null);
                        } catch (Exception c2) {
                            Log.d(TAG, "RetrieveRelatedProducts c2 exception while adding records " + c2.getMessage());
                            crsrRelatedproducts = null;
                        }
                        Log.d(TAG, "RetrieveRelatedProducts cursor c2 " + crsrRelatedproducts);
                        Log.d(TAG, "RetrieveRelatedProducts cursor c2 count " + crsrRelatedproducts.getCount());

                        // Upsert keyed on product id: a row is inserted when none exists with that
                        // id, otherwise the existing row is overwritten with the parsed values.
                        if (crsrRelatedproducts == null || crsrRelatedproducts.getCount() <= 0) {
                            Log.d(TAG, "RetrieveRelatedProducts c2 inserting ");
                            try {
                                context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, productValueList[i]);
                            } catch (Exception e2) {
                                Log.d(TAG, "RetrieveRelatedProducts c2 exception while inserting " + e2.getMessage());
                            }

                        } else {
                            Log.d(TAG, "RetrieveRelatedProducts c2 updating ");
                            try {
                                context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, productValueList[i], ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)});
                            } catch (Exception c2) {
                                Log.d(TAG, "RetrieveRelatedProducts c2 exception while updating " + c2.getMessage());

                            }
                        }
                    }
                    // Cleared only after every row has been handled. If the loop throws, the array
                    // stays in place until the next call resets it.
                    productValueList = null;
                } catch (Exception e) {
                    Log.d(TAG, "RetrieveRelatedProducts " + "product list  " + e.getMessage());
                }
            }
        }

    /**
     * Parses one page of products and stores them. Search results are upserted row by row, keyed
     * on product id. Any other category is written with a single bulkInsert, and that category's
     * cache time is then stamped.
     */
    public static void parseAndSaveProducts(Context context, SoapObject object, String categoryId,
                                            ArrayList<ProductItem> productList, BaseAdapter catalogListAdpater,
                                            boolean lastPage, boolean isSearch) {
        productValueList = null;
        associatedList = null;
        if (productValueList == null) {
            // Sized to the number of top-level properties in the response, e.g. 20 properties give
            // 20 slots for parseProductList to fill.
            productValueList = new ContentValues[object.getPropertyCount()];
            position = 0;
        }
            parseProductList(context, object, categoryId, productList, catalogListAdpater, lastPage, null, isSearch);

            if (productValueList != null && productValueList.length > 0) {
                // Search results are recognised by the category id equal to the search marker and
                // isSearch both being true. A search marker with isSearch false goes through the
                // bulk path.
                if (categoryId.equalsIgnoreCase(ProductItem.KEY_ISSEARCH) && isSearch) {
                    for (int i = 0; i < productValueList.length; i++) {
                        ContentValues cvfirst = productValueList[i];
                        try {
                            Cursor crsrRelatedproducts = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)}, null);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one " + crsrRelatedproducts);
                            Log.d(TAG, "RetrieveRelatedProducts cursor one count " + crsrRelatedproducts.getCount());
                            // Update when the product id is already present and insert otherwise.
                            // This keeps one row per product id even when the same product appears
                            // in several searches.
                            if (crsrRelatedproducts != null && crsrRelatedproducts.getCount() > 0) {
                                try {
                                    context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, cvfirst, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{cvfirst.getAsString(ProductItem.KEY_PRODUCT_ID)});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, cvfirst);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    try {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list ");
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList " + productValueList);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving product list valueList length " + productValueList.length);
                        // A single bulkInsert, with no check for existing rows. Whether a repeat
                        // product id duplicates a row or replaces it depends on how the provider
                        // handles conflicts.
                        context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving bulk inset after");
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving bulk inset + catId" + categoryId);
                        if (categoryId != null) {
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values");
                            ContentValues vals = new ContentValues();
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values vals " + vals);
                            // Update the cache time
                            vals.put(CategoryItem.KEY_TIME, System.currentTimeMillis());
                            context.getContentResolver().update(Constant.CATEGORY_CONTENT_URI, vals, CategoryItem.KEY_CATEGORY_ID + " =?", new String[]{categoryId});
                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 saving content values update ");
                        }
                        productValueList = null;
                    } catch (Exception e) {
                        Log.d("RetrieveMainCategoryTask ", "DB 7.0 reading product list  " + e.getMessage());
                    }
                }
            }
            // associatedList is reset at the start of this method and filled during parsing. It is
            // written even when productValueList turned out empty.
            if (associatedList != null && associatedList.size() > 0) {
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList size " + associatedList.size());
                ContentValues[] associatedValuesArray;
                try {
                    associatedValuesArray = new ContentValues[associatedList.size()];
                    ContentValues[] associatedValues = associatedList.toArray(associatedValuesArray);
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList " + associatedValues);
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem reading productasscosiates valueList.length " + associatedValues.length);
                    // Goes through the Wellenix instance's resolver rather than the context
                    // argument. It is one bulk insert, and any failure is only logged.
                    Wellenix.getInstance().getContentResolver().bulkInsert(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, associatedValues);
                } catch (Exception e) {
                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem saving productasscosiates list  " + e);
                }
            }

    }
}
