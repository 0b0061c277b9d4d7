/*
 * Turns JSON text from a server into database rows and in-memory objects, and writes the rows
 * through the Android ContentResolver to the content URIs held in Constant. Products and customers
 * arrive as one JSON object whose object-valued members are the records. Categories and product
 * images arrive as JSON arrays. Each record becomes a ContentValues row, and for products,
 * customers and categories also a DTO, with every field read in its own try block so that a
 * missing or malformed field drops only that field. The parse methods share the static
 * contentItems list. saveProducts and saveRelatedProducts act on whatever rows the most recent
 * parse left there, so they must run after a parse and before the next one.
 */
package in.wellenix.sellqwik.Praser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance behaviour in the shown methods: every method and nearly every field is
 * static, so all callers share one set of working fields, and each parse call overwrites what the
 * previous call left behind.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";
    /**
     * Context captured by parseAndSaveProducts and used by that method for its bulk insert. The
     * other methods use the Context passed to them instead.
     */
    static Context jsonContext;
    String categoryID;
    static int jsonLevel;
    /**
     * Refers to the caller's own list, not a copy, so products appended during parsing show up
     * directly in the list the caller passed in.
     */
    static ArrayList<ProductItem> jsonProductItems;
    /**
     * Rows built by the most recent parse call. parseAndSaveProducts, parseAndSaveCustomers,
     * parseAndSaveImages and parseAndSaveCategories each replace it with a new list.
     * saveRelatedProducts and saveProducts read it without rebuilding it, so their result depends
     * on which parse ran last.
     */
    static ArrayList<ContentValues> contentItems;
    /**
     * Array copy of contentItems handed to bulkInsert, which takes an array rather than a list. It
     * is set back to null after a successful insert and keeps the rows if the insert throws.
     */
    static ContentValues[] productValueList;
    static Map<Integer, ArrayList> levelItems = new LinkedHashMap<Integer, ArrayList>();
    static Map<Integer, ArrayList> levelId = new LinkedHashMap<Integer, ArrayList>();
    static DownloadManager downloadManager = new DownloadManager();
    /**
     * Working product for the current JSON entry. A new ProductItem is created for every entry, so
     * each element added to jsonProductItems is a distinct object even though this one field is
     * reused.
     */
    static ProductItem product;
    /**
     * Working category for the current array entry. It is replaced for each entry in the same way
     * as product.
     */
    static CategoryItem category;
    static ArrayList<String> childList;

    /**
     * Reads every object-valued member of the root JSON object as one product, fills a ProductItem
     * and a matching ContentValues row field by field, appends the item to arrayList, and
     * bulk-inserts all rows. When isRelated is true the rows go to the related-products URI,
     * otherwise to the products URI. Members whose value is not an object are ignored. A response
     * that is not a JSON object leaves both arrayList and the database untouched.
     * productArrayAdapter is not used by the shown body.
     */
    public static void parseAndSaveProducts(Context context, String response, String catId, ArrayList<ProductItem> arrayList,
                                            ProductArrayAdapter productArrayAdapter, boolean isRelated) {

        jsonContext = context;

        jsonProductItems = arrayList;


        Log.d(TAG, "GetJSONResponse onPostExecute response : " + response);

        JSONObject rootJSONObject = null;
        JSONObject productObject = null;

        try {
            // On a parse failure rootJSONObject stays null, and the whole method body below is
            // skipped.
            rootJSONObject = new JSONObject(response);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e1);
        }

        if (rootJSONObject != null) {

            // A fresh list for this response, so rows from an earlier parse are not inserted a
            // second time.
            contentItems = new ArrayList<ContentValues>();
            Iterator itr = rootJSONObject.keys();

            try {


                while (itr.hasNext()) {


                    String key = (String) itr.next();

                    // Only object values count as products. A top-level string or number member,
                    // such as a status flag, is passed over without producing a row.
                    if (rootJSONObject.get(key) instanceof JSONObject) {


                        ContentValues productValues = new ContentValues();

                        product = new ProductItem();


                        productObject = rootJSONObject.getJSONObject(key);


                        try {
                            // getString throws when the key is absent, and the catch leaves the id
                            // unset. Unlike most fields below, the id is kept even when it is the
                            // text "null", because only a Java null is rejected here.
                            String productId = productObject.getString("entity_id");

                            if (productId != null) {
                                product.productId = productId;
                                productValues.put(ProductItem.KEY_PRODUCT_ID, productId);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The name is likewise kept as sent, without the "null" text check
                            // used for the descriptive fields that follow.
                            String name = productObject.getString(ProductItem.KEY_NAME);
                            if (name != null) {
                                product.name = name;
                                productValues.put(ProductItem.KEY_NAME, name);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // getString turns a JSON null into the text "null". The
                            // equalsIgnoreCase check discards that text so the column is left out
                            // rather than filled with the word "null".
                            String desc = productObject.getString(ProductItem.KEY_DESCRIPTION);
                            if (desc != null && !desc.equalsIgnoreCase("null")) {
                                product.description = desc;
                                productValues.put(ProductItem.KEY_DESCRIPTION, desc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String shortDesc = productObject.getString(ProductItem.KEY_SHORTDESCRIPTION);
                            if (shortDesc != null && !shortDesc.equalsIgnoreCase("null")) {
                                product.shortDescription = shortDesc;
                                productValues.put(ProductItem.KEY_SHORTDESCRIPTION, shortDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The value is parsed before it is put, so text that is not a number,
                            // such as "abc", throws inside the try. In that case neither
                            // product.price nor the column is set. When parsing succeeds, the
                            // column keeps the original text while the item holds the double.
                            String strPrice = productObject.getString(ProductItem.KEY_PRICE);
                            if (strPrice != null && !strPrice.equalsIgnoreCase("null")) {
                                product.price = Double.parseDouble(strPrice);
                                productValues.put(ProductItem.KEY_PRICE, strPrice);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String strPdf = productObject.getString(ProductItem.KEY_LINKPDF);
                            if (strPdf != null && !strPdf.equalsIgnoreCase("null")) {
                                product.linkpdf = strPdf;
                                productValues.put(ProductItem.KEY_LINKPDF, strPdf);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The JSON key is the literal "discountprice", while the column name
                            // comes from ProductItem.KEY_DISCOUNTPRICE. The parse-then-put order
                            // works the same way as for price.
                            String strdiscountprice = productObject.getString("discountprice");
                            if (strdiscountprice != null && !strdiscountprice.equalsIgnoreCase("null")) {
                                product.discountprice = Double.parseDouble(strdiscountprice);
                                productValues.put(ProductItem.KEY_DISCOUNTPRICE, strdiscountprice);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The type is read from "type_id" and is not filtered for the text
                            // "null".
                            String type = productObject.getString("type_id");
                            if (type != null) {
                                product.type = type;
                                productValues.put(ProductItem.KEY_TYPE, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String unit = productObject.getString(ProductItem.KEY_UNIT);
                            if (unit != null && !unit.equalsIgnoreCase("null")) {
                                product.unit = unit;
                                productValues.put(ProductItem.KEY_UNIT, unit);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            // A missing key or non-integer text falls into the catch, which writes
                            // a quantity of 0 to both the item and the row. For example, "2.5"
                            // makes parseInt throw and gives 0. A JSON null instead fails the if
                            // test, so the column is omitted and the item keeps its default.
                            String qty = productObject.getString(ProductItem.KEY_QTY);
                            if (qty != null && !qty.equalsIgnoreCase("null")) {
                                product.qty = Integer.parseInt(qty);
                                productValues.put(ProductItem.KEY_QTY, qty);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            product.qty = 0;
                            productValues.put(ProductItem.KEY_QTY, "0");
                        }

                        try {

                            // Same pattern as quantity, but the fallback after a failure is 1, so
                            // a product with a missing or unreadable minimum order still gets a
                            // usable value of 1.
                            String moq = productObject.getString(ProductItem.KEY_MOQ);
                            if (moq != null && !moq.equalsIgnoreCase("null")) {
                                product.moq = Integer.parseInt(moq);
                                productValues.put(ProductItem.KEY_MOQ, moq);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            product.moq = 1;
                            productValues.put(ProductItem.KEY_MOQ, "1");
                        }

                        try {

                            // wprice is parsed as a decimal number, so text such as "12.5" is
                            // stored as sent.
                            String wprice = productObject.getString(ProductItem.KEY_WPRICE);
                            if (wprice != null && !wprice.equalsIgnoreCase("null")) {
                                product.wprice = Double.parseDouble(wprice);
                                productValues.put(ProductItem.KEY_WPRICE, wprice);
                            }
                        } catch (Exception e) {
                            // A failed read or parse stores 0 for both the item and the row, in
                            // the same way as the quantity fallback.
                            e.printStackTrace();
                            product.wprice = 0;
                            productValues.put(ProductItem.KEY_WPRICE, "0");
                        }

                        // Reset before the read so that the put below always has a number. A
                        // missing, "null" or unparseable mrp therefore ends up as 0.0 in the row.
                        product.mrp = 0;


                        try {
                            String mrp = productObject.getString(ProductItem.KEY_MRP);
                            if (mrp != null && !mrp.equalsIgnoreCase("null")) {
                                product.mrp = Double.parseDouble(mrp);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This put runs outside the try and stores a Double rather than the
                        // original text, so every product row carries an mrp column.
                        productValues.put(ProductItem.KEY_MRP, product.mrp);


                        try {
                            String tax = productObject.getString(ProductItem.KEY_IGST_TAX);
                            if (tax != null && !tax.equalsIgnoreCase("null")) {
                                // The inner try separates parsing from storing. Text that is not a
                                // number, such as "5%", leaves product.igsttax unchanged but is
                                // still written to the column as sent.
                                try {
                                    product.igsttax = Double.parseDouble(tax);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                productValues.put(ProductItem.KEY_IGST_TAX, tax);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // Same handling as the IGST value: an unparseable SGST text still
                            // reaches the row.
                            String tax = productObject.getString(ProductItem.KEY_SGST_TAX);
                            if (tax != null && !tax.equalsIgnoreCase("null")) {
                                try {
                                    product.sgsttax = Double.parseDouble(tax);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                productValues.put(ProductItem.KEY_SGST_TAX, tax);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Same handling again for CGST.
                            String tax = productObject.getString(ProductItem.KEY_CGST_TAX);
                            if (tax != null && !tax.equalsIgnoreCase("null")) {
                                try {
                                    product.cgsttax = Double.parseDouble(tax);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                productValues.put(ProductItem.KEY_CGST_TAX, tax);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            String sku = productObject.getString(ProductItem.KEY_SKU);
                            if (sku != null && !sku.equalsIgnoreCase("null")) {
                                product.sku = sku;
                                productValues.put(ProductItem.KEY_SKU, sku);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String brand = productObject.getString(ProductItem.KEY_BRAND);
                            if (brand != null && !brand.equalsIgnoreCase("null")) {
                                product.brand = brand;
                                productValues.put(ProductItem.KEY_BRAND, brand);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The JSON key is "image_url", and the value is stored under
                            // ProductItem.KEY_IMAGE.
                            String imageId = productObject.getString("image_url");
                            if (imageId != null && !imageId.equalsIgnoreCase("null")) {
                                product.imageId = imageId;
                                productValues.put(ProductItem.KEY_IMAGE, imageId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            String imageId = productObject.getString(ProductItem.KEY_IMAGE2);
                            if (imageId != null && !imageId.equalsIgnoreCase("null")) {
                                product.imageId2 = imageId;
                                productValues.put(ProductItem.KEY_IMAGE2, imageId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Normally every product takes the category id passed in. For a related
                        // listing, catId names the product the list is related to, so it goes into
                        // the related-id column, and the product's own category is read from its
                        // "catid" member instead.
                        String categoryId = catId;
                        if (isRelated) {
                            try {
                                productValues.put(ProductItem.KEY_RELATED_ID, catId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                categoryId = productObject.getString("catid");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A related product without a readable "catid" gets no category at
                                // all, because the null fails the check below.
                                categoryId = null;
                            }
                        }

                        try {
                            // This covers both paths: the passed-in catId and the "catid" read
                            // from JSON must be non-null and must not be the text "null" before
                            // they are stored.
                            if (categoryId != null && !categoryId.equalsIgnoreCase("null")) {
                                product.catId = categoryId;
                                productValues.put(ProductItem.KEY_CATID, categoryId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            String videourl = productObject.getString(ProductItem.KEY_VIDEOURL);
                            if (videourl != null && !videourl.equalsIgnoreCase("null")) {
                                product.videourl = videourl;
                                productValues.put(ProductItem.KEY_VIDEOURL, videourl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String lat = productObject.getString(ProductItem.KEY_LAT);
                            if (lat != null && !lat.equalsIgnoreCase("null")) {
                                product.lat = lat;
                                productValues.put(ProductItem.KEY_LAT, lat);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String lng = productObject.getString(ProductItem.KEY_LNG);
                            if (lng != null && !lng.equalsIgnoreCase("null")) {
                                product.lng = lng;
                                productValues.put(ProductItem.KEY_LNG, lng);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String linkimage = productObject.getString(ProductItem.KEY_LINKIMAGE);
                            if (linkimage != null && !linkimage.equalsIgnoreCase("null")) {
                                product.linkimage = linkimage;
                                productValues.put(ProductItem.KEY_LINKIMAGE, linkimage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String link = productObject.getString(ProductItem.KEY_LINK);
                            if (link != null && !link.equalsIgnoreCase("null")) {
                                product.link = link;
                                productValues.put(ProductItem.KEY_LINK, link);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The key is the literal "telephone", and the value is stored under
                            // ProductItem.KEY_TELEPHONE.
                            String telephone = productObject.getString("telephone");
                            if (telephone != null && !telephone.equalsIgnoreCase("null")) {
                                product.telephone = telephone;
                                productValues.put(ProductItem.KEY_TELEPHONE, telephone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The key is the literal "associated_prod", and the value is stored
                            // under ProductItem.KEY_ASSOC_PROD.
                            String assoc_prod = productObject.getString("associated_prod");
                            if (assoc_prod != null && !assoc_prod.equalsIgnoreCase("null")) {
                                product.assoc_prod = assoc_prod;
                                productValues.put(ProductItem.KEY_ASSOC_PROD, assoc_prod);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The key is the literal "info", and the value is stored under
                            // ProductItem.KEY_PRODUCT_INFO.
                            String productInfo = productObject.getString("info");
                            if (productInfo != null && !productInfo.equalsIgnoreCase("null")) {
                                product.product_info = productInfo;
                                productValues.put(ProductItem.KEY_PRODUCT_INFO, productInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Both appends happen together for each product. The n-th row in
                        // contentItems therefore matches the n-th item added to the caller's list
                        // during this call, offset by however many items that list already held.
                        contentItems.add(productValues);
                        jsonProductItems.add(product);


                    }


                }
            } catch (JSONException e) {
                // A JSONException from get or getJSONObject ends the loop early. Rows gathered
                // before it are still inserted below.
                e.printStackTrace();
                Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e);
            }

            Log.d(TAG, "GetJSONResponse onPostExecute contentItems size : " + contentItems.size());
            Log.d(TAG, "GetJSONResponse onPostExecute productItems size : " + jsonProductItems.size());

            if (contentItems != null && contentItems.size() > 0) {

                try {
                    // Copies the rows into the array form that bulkInsert requires.
                    productValueList = new ContentValues[contentItems.size()];
                    for (int i = 0; i < contentItems.size(); i++) {
                        productValueList[i] = contentItems.get(i);
                    }
                    if (productValueList != null && productValueList.length > 0) {
                        // isRelated picks the destination table, and the row content is the same
                        // for both choices apart from the related-id column.
                        if (isRelated) {
                            try {
                                jsonContext.getContentResolver().bulkInsert(Constant.RELATED_PRODUCTS_CONTENT_URI, productValueList);
                                // Cleared only after the insert returns. If the insert throws, the
                                // array still holds this call's rows until the next parse replaces
                                // it.
                                productValueList = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                jsonContext.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);
                                productValueList = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        }

    }


    /**
     * Writes each row left in contentItems by the last parse, one at a time. It first adds a
     * product-to-related link row unless one already exists, then updates the product row if its
     * id is already stored, or inserts it otherwise. It has to be called after
     * parseAndSaveProducts, because it reads contentItems directly.
     */
    public static void saveRelatedProducts(Context context, String catId) {


        for (int i = 0; i < contentItems.size(); i++) {
            ContentValues productValues = contentItems.get(i);

            ContentValues relProductValues = new ContentValues();
            relProductValues.put(ProductItem.KEY_PRODUCT_ID, productValues.getAsString(ProductItem.KEY_PRODUCT_ID));
            // The link row takes its related id from the stored row, and parseAndSaveProducts puts
            // that column only when isRelated was true. The duplicate lookup below, by contrast,
            // uses the catId argument.
            relProductValues.put(ProductItem.KEY_RELATED_ID, productValues.getAsString(ProductItem.KEY_RELATED_ID));

            Cursor serverCursor = null;
            try {
                // Looks for an existing link with the same product id and catId. If the query
                // returns null, getCount throws, the outer catch swallows it, and no link row is
                // written for that product.
                serverCursor = context.getContentResolver().query(Constant.RELATED_PRODUCTS_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ? AND " + ProductItem.KEY_RELATED_ID + "= ?", new String[]{relProductValues.getAsString(ProductItem.KEY_PRODUCT_ID), catId}, null);
                // Inserting only when no match exists keeps one link row per product and related
                // id, so running this twice for the same list does not duplicate links.
                if (serverCursor.getCount() == 0) {
                    try {
                        context.getContentResolver().insert(Constant.RELATED_PRODUCTS_CONTENT_URI, relProductValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closed before the second query, so at most one cursor is open at a time in each
            // pass.
            if (serverCursor != null) serverCursor.close();
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{productValues.getAsString(ProductItem.KEY_PRODUCT_ID)}, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A null cursor from a failed query counts as not existing, which leads to an insert
            // rather than an update.
            boolean productExists = cursor != null && cursor.getCount() > 0;
            if (cursor != null) cursor.close();
            if (productExists) {
                try {
                    // Updates every product row whose id matches, using all columns present in the
                    // parsed row. For a related parse this includes the related-id column.
                    context.getContentResolver().update(Constant.PRODUCT_CONTENT_URI, productValues, ProductItem.KEY_PRODUCT_ID + "= ?", new String[]{productValues.getAsString(ProductItem.KEY_PRODUCT_ID)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    context.getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, productValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads every object-valued member of the root JSON object as one customer, fills a Customer
     * and a ContentValues row, bulk-inserts the rows into the customer URI and returns the
     * customers keyed by id. When arrayList is given, a display name is appended to it for each
     * customer that has the needed name parts. An unparseable response gives an empty table and
     * writes nothing.
     */
    public static Hashtable parseAndSaveCustomers(Context context, String response, ArrayList<String> arrayList) {


        Customer customer;

        Log.d(TAG, "GetJSONResponse onPostExecute response : " + response);

        JSONObject rootJSONObject = null;
        JSONObject customerObject = null;

        // Hashtable rejects null keys, which is why customers are added to it further down only
        // once an id has been read.
        Hashtable userList = new Hashtable();

        try {
            rootJSONObject = new JSONObject(response);
        } catch (JSONException e1) {
            e1.printStackTrace();
            Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e1);
        }

        if (rootJSONObject != null) {

            // contentItems now holds customer rows. A later saveProducts or saveRelatedProducts
            // would act on these rows, because they read whatever list the last parse built.
            contentItems = new ArrayList<ContentValues>();
            Iterator itr = rootJSONObject.keys();

            try {

                while (itr.hasNext()) {

                    String key = (String) itr.next();
                    if (rootJSONObject.get(key) instanceof JSONObject) {

                        customerObject = rootJSONObject.getJSONObject(key);
                        ContentValues customerValues = new ContentValues();
                        customer = new Customer();

                        try {
                            // Unlike the product id, a customer id that arrives as the text "null"
                            // is discarded here.
                            String id = customerObject.getString("entity_id");
                            if (id != null && !id.equalsIgnoreCase("null")) {
                                customer.customerId = id;
                                customerValues.put(Customer.KEY_CUSTOMER_ID, customer.customerId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String email = customerObject.getString(Customer.KEY_EMAIL);
                            if (email != null && !email.equalsIgnoreCase("null")) {
                                customer.email = email;
                                customerValues.put(Customer.KEY_EMAIL, customer.email);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String group_id = customerObject.getString(Customer.KEY_GROUP_ID);
                            if (group_id != null && !group_id.equalsIgnoreCase("null")) {
                                customer.group_id = group_id;
                                customerValues.put(Customer.KEY_GROUP_ID, customer.group_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String firstName = null;
                        try {
                            // firstName is kept outside the try block so that it can build the
                            // display name below. A JSON null is read as no name at all.
                            firstName = customerObject.isNull(Customer.KEY_FIRSTNAME) ? null : customerObject.getString(Customer.KEY_FIRSTNAME);
                            if (firstName != null && !firstName.equalsIgnoreCase("null")) {
                                customer.firstname = firstName;
                                customerValues.put(Customer.KEY_FIRSTNAME, customer.firstname);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String middlename = customerObject.getString(Customer.KEY_MIDDLENAME);
                            if (middlename != null && !middlename.equalsIgnoreCase("null")) {
                                customer.middlename = middlename;
                                customerValues.put(Customer.KEY_MIDDLENAME, customer.middlename);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String lastName = null;
                        try {
                            // isNull is true both for a missing key and for a JSON null, so in
                            // either case lastName is null without an exception being thrown. This
                            // null then keeps the customer out of the first-and-last display name.
                            lastName = customerObject.isNull(Customer.KEY_LASTNAME) ? null : customerObject.getString(Customer.KEY_LASTNAME);
                            if (lastName != null && !lastName.equalsIgnoreCase("null")) {
                                customer.lastname = lastName;
                                customerValues.put(Customer.KEY_LASTNAME, customer.lastname);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Example: with ENABLE_FIRSTNAME_LASTNAME set, a first name of "Foo" and
                        // no last name adds nothing to arrayList, while with the flag off "Foo" is
                        // added. A first name sent as the string "null" is kept out of the row by
                        // the check above, but it still reaches this list, because this check only
                        // tests for a Java null.
                        if (Constant.ENABLE_FIRSTNAME_LASTNAME) {
                            if (arrayList != null && firstName != null && lastName != null)
                                arrayList.add(firstName + " " + lastName);
                        } else {
                            if (arrayList != null && firstName != null)
                                arrayList.add(firstName);
                        }

                        try {
                            String suffix = customerObject.getString(Customer.KEY_SUFFIX);
                            if (suffix != null && !suffix.equalsIgnoreCase("null")) {
                                customer.suffix = suffix;
                                customerValues.put(Customer.KEY_SUFFIX, customer.suffix);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String mobile = customerObject.getString(Customer.KEY_TELEPHONE);
                            if (mobile != null && !mobile.equalsIgnoreCase("null")) {
                                customer.telephone = mobile;
                                customerValues.put(Customer.KEY_TELEPHONE, customer.telephone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String street = customerObject.getString(Customer.KEY_STREET);
                            if (street != null && !street.equalsIgnoreCase("null")) {
                                customer.street = street;
                                customerValues.put(Customer.KEY_STREET, customer.street);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            String des = customerObject.getString(Customer.KEY_DESIGNATION);
                            if (des != null && !des.equalsIgnoreCase("null")) {
                                customer.designation = des;
                                customerValues.put(Customer.KEY_DESIGNATION, customer.designation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String city = customerObject.getString(Customer.KEY_CITY);
                            if (city != null && !city.equalsIgnoreCase("null")) {
                                customer.city = city;
                                customerValues.put(Customer.KEY_CITY, customer.city);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The JSON key is "state", and the value is stored in the region
                            // column and field.
                            String region = customerObject.getString("state");
                            if (region != null && !region.equalsIgnoreCase("null")) {
                                customer.region = region;
                                customerValues.put(Customer.KEY_REGION, customer.region);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String postcode = customerObject.getString(Customer.KEY_POSTCODE);
                            if (postcode != null && !postcode.equalsIgnoreCase("null")) {
                                customer.postcode = postcode;
                                customerValues.put(Customer.KEY_POSTCODE, customer.postcode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String company = customerObject.getString(Customer.KEY_COMPANY);
                            if (company != null && !company.equalsIgnoreCase("null")) {
                                customer.company = company;
                                customerValues.put(Customer.KEY_COMPANY, customer.company);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String landmark = customerObject.getString(Customer.KEY_LANDMARK);
                            if (landmark != null && !landmark.equalsIgnoreCase("null")) {
                                customer.landmark = landmark;
                                customerValues.put(Customer.KEY_LANDMARK, customer.landmark);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String gstno = customerObject.getString(Customer.KEY_GSTNO);
                            if (gstno != null && !gstno.equalsIgnoreCase("null")) {
                                customer.gstno = gstno;
                                customerValues.put(Customer.KEY_GSTNO, customer.gstno);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String contactperson = customerObject.getString(Customer.KEY_CONTACT_PERSON);
                            if (contactperson != null && !contactperson.equalsIgnoreCase("null")) {
                                customer.contactperson = contactperson;
                                customerValues.put(Customer.KEY_CONTACT_PERSON, customer.contactperson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Customers that share an id replace each other in the returned table, but
                        // both rows are still bulk-inserted. A customer without an id is left out
                        // of the table, but its row is still inserted.
                        if (customer.customerId != null) userList.put(customer.customerId, customer);
                        contentItems.add(customerValues);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e);
            }
            // All customers collected before any loop-ending JSONException are inserted in one
            // bulkInsert call.
            if (contentItems != null && contentItems.size() > 0) {

                try {
                    productValueList = new ContentValues[contentItems.size()];
                    for (int i = 0; i < contentItems.size(); i++) {
                        productValueList[i] = contentItems.get(i);
                    }
                    if (productValueList != null && productValueList.length > 0) {

                        try {
                            context.getContentResolver().bulkInsert(Constant.CUSTOMER_CONTENT_URI, productValueList);
                            productValueList = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        }
        // The returned table holds one Customer per distinct id, and the last record parsed for a
        // given id wins.
        return userList;
    }


    public static void saveRelatedProducts2(Context context, String catId) {

    }


    /**
     * Bulk-inserts the rows in contentItems into the products URI, reusing the list from the last
     * parse without reading any JSON. It must be called after a parse has set contentItems, since
     * the log line reads the list's size first.
     */
    public static void saveProducts(Context context) {

        Log.d(TAG, "GetJSONResponse onPostExecute contentItems size : " + contentItems.size());

        if (contentItems != null && contentItems.size() > 0) {

            try {
                productValueList = new ContentValues[contentItems.size()];
                for (int i = 0; i < contentItems.size(); i++) {
                    productValueList[i] = contentItems.get(i);
                }
                if (productValueList != null && productValueList.length > 0) {

                    try {
                        context.getContentResolver().bulkInsert(Constant.PRODUCT_CONTENT_URI, productValueList);
                        productValueList = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }


    /**
     * Treats the response as a JSON array of image entries and inserts one row per entry into the
     * product-images URI, each tagged with prodId. It returns the parsed array, or null when the
     * response is null or is not a JSON array.
     */
    public static JSONArray parseAndSaveImages(Context context, String response, String prodId) {

        jsonLevel = 0;

        JSONArray imgJSONObjectArray = null;
        JSONObject imgObject = null;

        if (response != null) {

            try {
                imgJSONObjectArray = new JSONArray(response);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // contentItems is replaced by an empty list that this method never fills, so a
            // saveProducts call straight after this one has nothing to insert.
            contentItems = new ArrayList<ContentValues>();

            // One set of values is reused for all images and cleared for each entry
            ContentValues imgValues = new ContentValues();
            // An entry that lacks an image value is skipped.
            if (imgJSONObjectArray != null && imgJSONObjectArray.length() > 0) {

                try {
                    for (int i = 0; i < imgJSONObjectArray.length(); i++) {

                        // An element that is not an object makes getJSONObject throw. The outer
                        // catch then ends the loop, and images inserted before that element remain
                        // in the table.
                        imgObject = imgJSONObjectArray.getJSONObject(i);

                        if (imgObject instanceof JSONObject) {
                            // Without this clear, an entry that lacks an image value would keep
                            // the previous entry's image, pass the containsKey test and be
                            // inserted a second time.
                            imgValues.clear();

                            try {
                                String value = imgObject.getString(PriceItem.KEY_IMG);
                                if (value != null) {
                                    imgValues.put(PriceItem.KEY_IMG, value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The product id is put on every pass, so the same id ends up on
                            // every row.
                            if (prodId != null) {
                                try {
                                    imgValues.put(PriceItem.KEY_PRODUCT_ID, prodId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (imgValues.containsKey(PriceItem.KEY_IMG)) {
                                try {
                                    // Images are inserted one by one instead of in bulk, so a
                                    // failure on one entry is caught and logged, and the loop
                                    // carries on with the rest.
                                    context.getContentResolver().insert(Constant.PRODUCT_IMAGES_CONTENT_URI, imgValues);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The caller gets the raw array back and can read any extra fields it needs from it.
        return imgJSONObjectArray;
    }


    /**
     * Treats the response as a JSON array of categories. Every object entry except the category
     * whose id equals catId becomes a row, and all rows are bulk-inserted into the category URI.
     * Entries whose parent is catId are also added to homeCategoryList. categoryArrayAdapter is
     * not used by the shown body. The method returns the parsed array, or null for a null or
     * malformed response.
     */
    public static JSONArray parseAndSaveCategories(Context context, String response, String catId, ArrayList<CategoryItem> homeCategoryList, ArrayAdapter categoryArrayAdapter) {

        jsonLevel = 0;

        JSONArray responseJSONObjectArray = null;
        JSONObject rootJSONObject = null;

        if (response != null) {

            try {
                responseJSONObjectArray = new JSONArray(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
                Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e1);
            }

            contentItems = new ArrayList<ContentValues>();
            ContentValues values = null;


            if (responseJSONObjectArray != null && responseJSONObjectArray.length() > 0) {

                try {
                    for (int i = 0; i < responseJSONObjectArray.length(); i++) {

                        rootJSONObject = responseJSONObjectArray.getJSONObject(i);

                        if (rootJSONObject instanceof JSONObject) {
                            values = new ContentValues();
                            category = new CategoryItem();


                            try {
                                // When an entry's id equals catId, ignoring case, continue skips
                                // it before it is added anywhere. For example, with catId "12" the
                                // entry "12" is dropped and entry "13" is stored. A missing
                                // "category_id" throws, and the row is kept without an id.
                                String categoryId = rootJSONObject.getString("category_id");
                                if (catId != null && categoryId.equalsIgnoreCase(catId)) {
                                    continue;
                                }
                                if (categoryId != null) {
                                    category.category_id = categoryId;
                                    values.put(CategoryItem.KEY_CATEGORY_ID, categoryId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String name = rootJSONObject.getString("name");
                                if (name != null) {
                                    category.name = name;
                                    values.put(CategoryItem.KEY_NAME, name);
                                }
                                Log.d(TAG, "parseAndSaveCategories isHome name : " + name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String parentId = null;
                            try {
                                // Held outside the try so that the parent test at the end of the
                                // entry can use it. It stays null when the key is missing.
                                parentId = rootJSONObject.getString("parent_id");
                                if (parentId != null) {
                                    category.parentId = parentId;
                                    values.put(CategoryItem.KEY_PARENTID, parentId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // The value of "child_id" is stored as the children count, and
                                // blank text is skipped after trimming.
                                String childrenCount = rootJSONObject.getString("child_id");
                                if (childrenCount != null && !childrenCount.trim().isEmpty()) {
                                    category.childrenCount = childrenCount;
                                    values.put(CategoryItem.KEY_CHILDREN_COUNT, category.childrenCount);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String imageId = rootJSONObject.getString("image_url");
                                // Categories filter on the text "false" rather than "null". A JSON
                                // false is therefore dropped, while a JSON null arrives as the
                                // text "null" and is stored.
                                if (imageId != null && !imageId.equalsIgnoreCase("false")) {
                                    category.imageId = imageId;
                                    values.put(CategoryItem.KEY_IMAGE, imageId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Same "false" filter as the main image, applied to "image2".
                                String image2 = rootJSONObject.getString("image2");
                                if (image2 != null && !image2.equalsIgnoreCase("false")) {
                                    category.imageId2 = image2;
                                    values.put(CategoryItem.KEY_IMAGE_2, image2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String layout = rootJSONObject.getString("layout");
                                if (layout != null && !layout.equalsIgnoreCase("null")) {
                                    category.layout = layout;
                                    values.put(CategoryItem.KEY_LAYOUT, layout);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // A missing or non-numeric "position" makes getInt throw, which
                                // leaves both the field and the column unset.
                                int position = rootJSONObject.getInt("position");
                                category.position = position;
                                values.put(CategoryItem.KEY_POSTION, position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Same handling as position: a missing or unreadable level leaves
                                // the level column out of the row.
                                int level = rootJSONObject.getInt("level");
                                category.level = level;
                                values.put(CategoryItem.KEY_LEVEL, level);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                // Every row from this method is marked with the type "category",
                                // whatever the JSON says.
                                category.type = "category";
                                values.put(CategoryItem.KEY_TYPE, "category");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Stamps each row with the parse time in milliseconds, so all rows
                            // from one response carry nearly the same value.
                            values.put(CategoryItem.KEY_TIME, System.currentTimeMillis());


                            // Every entry that was not skipped is stored, whether or not it is a
                            // direct child of catId.
                            contentItems.add(values);

                            // Direct children of the requested category go into the list
                            if (parentId != null && parentId.equalsIgnoreCase(catId)) {
                                // When catId is null, equalsIgnoreCase(null) is false, so no
                                // category is added to the list. In that case the skip test above
                                // does not apply either.
                                homeCategoryList.add(category);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A non-object element ends the loop here, and the rows collected before it
                    // are still inserted below.
                    e.printStackTrace();
                    Log.d(TAG, "GetJSONResponse onPostExecute e1 : " + e);
                }
            }


            if (contentItems != null && contentItems.size() > 0) {

                try {
                    productValueList = new ContentValues[contentItems.size()];
                    for (int i = 0; i < contentItems.size(); i++) {
                        productValueList[i] = contentItems.get(i);
                    }
                    if (productValueList != null && productValueList.length > 0) {

                        try {
                            // The whole list goes to the category table in a single bulkInsert
                            // call.
                            context.getContentResolver().bulkInsert(Constant.CATEGORY_CONTENT_URI, productValueList);
                            productValueList = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }


        // Returns the whole parsed array, including the skipped entry for catId itself.
        return responseJSONObjectArray;
    }


}
