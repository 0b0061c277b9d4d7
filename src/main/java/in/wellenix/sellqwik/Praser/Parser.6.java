package in.wellenix.sellqwik.Praser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.widget.BaseAdapter;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.AttrItem;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * @description This class parses the SOAP object and converts to product item and store it in ProductItem POJO class and also
 * converts it into ContentValues to be stored in local DB
 */
public class Parser{

    /** position*/
    static int position;

    /** DTO pricearrayList*/
    public static ArrayList<PriceItem> pricearrayList;

    /** product object*/
    static Hashtable<String, ProductItem> productInfoList;

    /** static value product objects*/
    static ContentValues[] productValueList;


    /** @param context instance
     * @param response object
     * @param catId category id
     * @param productItems list shown on the adapter
     * @param adapter object
     * @return ContentValues[]
     * @description This method parsed the Product response and stores it in ProductItem instance and also stors it in
     * List to be displayed on adapter
     */
    public static ContentValues[] parseProductList(final Context context, SoapObject response, String catId,
                                                   final ArrayList<ProductItem> productItems,
                                                   final BaseAdapter adapter) {


        Log.d("Parser", "parser property response  " + response);
        Log.d("Parser", "parser property count  " + response.getPropertyCount());

        // Each nested SoapObject is walked recursively, and an object counts as one product record
        // once it has a plain, non-SoapObject property. That record is read from the same response
        // and then the loop stops.
        for (int i = 0; i < response.getPropertyCount(); ++i) {
            try {
                Object obj = response.getProperty(i);
                Log.d("Parser", "parser property obj  " + obj);
                if (obj instanceof Array) {

                    Log.d("Parser", "parser property instance of array  ");
                }
                if (obj instanceof SoapObject) {
                    Log.d("Parser", "parser property instanceOf soap  ");
                    // The recursion shares the static position counter, so products found at any
                    // nesting depth get consecutive slots in productValueList.
                    parseProductList(context, (SoapObject) obj, catId, productItems, adapter);
                } else {
                    // Each field below sits in its own try block, so a missing or malformed field
                    // leaves only that field unset and the rest of the product is still built.
                    ContentValues values = new ContentValues();
                    final ProductItem product = new ProductItem();
                    try {
                        if (response.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                            product.productId = (response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                            Log.d("Parser", "parser property productId try " + product.productId);
                            Log.d("Parser", "parser property productId try key " + response.getProperty(ProductItem.KEY_PRODUCT_ID));
                            if (product.productId != null) {
                                values.put(ProductItem.KEY_PRODUCT_ID, response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                            }
                        }
                    } catch (Exception e) {
                        Log.d("Parser", "parser property productId Exception " + e);
                    }

                    try {
                        if (response.getProperty(ProductItem.KEY_TYPE) != null) {
                            product.type = (response.getProperty(ProductItem.KEY_TYPE).toString());
                            if (product.type != null) {
                                values.put(ProductItem.KEY_TYPE, response.getProperty(ProductItem.KEY_TYPE).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser remarks " + response.getProperty("remarks"));
                        if (response.getProperty("remarks") != null) {
                            product.remarks = (response.getProperty("remarks").toString());
                            if (product.remarks != null) {
                                values.put("remarks", response.getProperty("remarks").toString());
                            }
                            Log.d("Parser", "parser product.remarks " + product.remarks);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The rating is always "3" for every product, whatever the response holds.
                        product.rating = ("3");
                        if (product.rating != null) {
                            values.put(ProductItem.KEY_RATING, "3");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_SKU) != null) {
                            product.sku = (response.getProperty(ProductItem.KEY_SKU).toString());
                            if (product.sku != null) {
                                values.put(ProductItem.KEY_SKU, response.getProperty(ProductItem.KEY_SKU).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_NAME) != null) {
                            product.name = (response.getProperty(ProductItem.KEY_NAME).toString());
                            if (product.name != null) {
                                values.put(ProductItem.KEY_NAME, response.getProperty(ProductItem.KEY_NAME).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser property desc  " + response.getProperty(ProductItem.KEY_DESCRIPTION));
                        if (response.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                            product.description = (response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                            if (product.description != null) {
                                values.put(ProductItem.KEY_DESCRIPTION, response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser property short_desc  " + response.getProperty(ProductItem.KEY_SHORTDESCRIPTION));
                        if (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                            product.shortDescription = (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());

                            if (product.shortDescription != null) {
                                values.put(ProductItem.KEY_SHORTDESCRIPTION, response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser link_label " + response.getProperty(ProductItem.KEY_LINK_LABEL));
                        if (response.getProperty(ProductItem.KEY_LINK_LABEL) != null) {
                            product.link_label = (response.getProperty(ProductItem.KEY_LINK_LABEL).toString());
                            if (product.link_label != null) {
                                values.put(ProductItem.KEY_LINK_LABEL, response.getProperty(ProductItem.KEY_LINK_LABEL).toString());
                            }
                            Log.d("Parser", "parser product.link_label " + product.link_label);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Log.d("Parser", "parser link " + response.getProperty(ProductItem.KEY_LINK));
                        if (response.getProperty(ProductItem.KEY_LINK) != null) {
                            product.link = (response.getProperty(ProductItem.KEY_LINK).toString());
                            if (product.link != null) {
                                values.put(ProductItem.KEY_LINK, response.getProperty(ProductItem.KEY_LINK).toString());
                            }
                            Log.d("Parser", "parser product.link " + product.link);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Quantity is stored as a string and is always present in the row. It falls
                    // back to "0" when the property is absent or cannot be read.
                    try {
                        if (response.getProperty(ProductItem.KEY_QTY) != null) {
                            Log.d("Parser", "parser int qty " + response.getProperty(ProductItem.KEY_QTY));
                            if (response.getProperty(ProductItem.KEY_QTY).toString() != null) {
                                values.put(ProductItem.KEY_QTY,
                                        response.getProperty(ProductItem.KEY_QTY).toString());
                            }
                        } else {
                            values.put(ProductItem.KEY_QTY, "0");
                        }
                    } catch (Exception e) {
                        values.put(ProductItem.KEY_QTY, "0");
                        Log.d("Parser", "parser int qty Exception " + e);
                        e.printStackTrace();
                    }
                    try {
                        if (response.getProperty(ProductItem.KEY_VIDEOURL) != null) {
                            values.put(ProductItem.KEY_VIDEOURL, response.getProperty(ProductItem.KEY_VIDEOURL).toString());
                            Log.d("Parser", "parser int qty product.videourl " + product.videourl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_PRICE) != null) {
                            // A non-numeric price throws NumberFormatException. It is caught, so
                            // the row simply has no price column and product.price stays at its
                            // default.
                            Double d = Double.parseDouble(response.getProperty(ProductItem.KEY_PRICE).toString());
                            product.price = d;
                            Log.d("Parser", "double price d " + d);
                            if (d != null) {
                                values.put(ProductItem.KEY_PRICE,
                                        d);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Parser", "double price d Exception " + e);
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_WPRICE) != null) {
                            // Wholesale price follows the same rule as price: an unparsable value
                            // is skipped, not replaced with zero.
                            Double d =
                                    Double.parseDouble(response.getProperty(ProductItem.KEY_WPRICE).toString());
                            product.wprice = d;
                            Log.d("Parser", "double wprice d " + d);
                            Log.d("Parser", "double wprice d " + product.wprice);
                            if (d != null) {
                                values.put(ProductItem.KEY_WPRICE,
                                        product.wprice);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Status is kept only on the ProductItem and never put into the ContentValues
                    // row.
                    try {
                        if (response.getProperty(ProductItem.KEY_STATUS) != null) {
                            product.status = (response.getProperty(ProductItem.KEY_STATUS).toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String img = null;

                        // The image is read using the CategoryItem key but stored under the
                        // ProductItem key in the row.
                        if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                            img = response.getProperty(CategoryItem.KEY_IMAGE).toString();
                            product.imageId = img;
                            Log.d("Parser",  " parser ProductArrayAdapterImage img " + img);
                            if (img != null) {
                                values.put(ProductItem.KEY_IMAGE, img);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        if (response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                            Log.d("Parser", " parser associated product ");
                            String data = response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                            Log.d("Parser", " parser associated product data" + data);
                            product.assoc_prod = (data);
                            Log.d("Parser", " parser associated data " + data);
                            Log.d("Parser", " parser associated product.type " + product.type);
                            Log.d("Parser", " parser associated product.assoc_prod " + product.assoc_prod);
                            // Associated SKUs are parsed only for type "configurable", compared
                            // ignoring case. If type was absent, product.type is null, the
                            // exception is caught, and the associated data stays only as the raw
                            // assoc_prod string.
                            if (product.type.equalsIgnoreCase("configurable")) {
                                parseAssociatedSkus(context, data, product.productId);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The product records the slot it will occupy in productValueList before the
                    // counter is advanced.
                    product.position = position;
                    if (catId != null) {
                        product.catId = catId;
                        values.put(ProductItem.KEY_CATID, product.catId);
                        Log.d("RetrieveProductTask", "ProductItem category.productId" + catId + "" + product.catId);

                    }
                    // Every row gets the current time in milliseconds, whether or not other fields
                    // were read.
                    values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
                    Log.d("Parser", " parser property product.status  " + product.status);
                    Log.d("Parser", " parser property product.name  " + product.name);
                    // The status decides the outcome. "1" adds the product to the list and stores
                    // its row; null also adds and stores it; any other status drops the product
                    // from both the list and productValueList.
                    if (product.status != null) {
                        if (product.status.equals("1")) {
                            Log.d("arser", "DB parser property putting in list values at " + i + " " + values);
                            if (productItems != null) {
                                productItems.add(product);

                            }
                            Log.d("Parser", "DB parser property productItems " + productItems);
                            if (productItems != null && productItems.size() > 0) {
                                // END_TIME is overwritten each time a product is added, so it ends
                                // up holding the time of the last added product.
                                Constant.END_TIME = System.currentTimeMillis();
                                Log.d("Parser", "DB parser property productItems 10Size Constant.END_TIME " + Constant.END_TIME);
                                Log.d("Parser", "DB adapterTest productItems size " + productItems.size());
                                Log.d("Parser", "DB adapterTest adapter " + adapter);
                                if (adapter != null) {
                                    Log.d("Parser", "DB adapterTest adapter notify call " + adapter);
                                    Log.d("Parser", "DB adapterTest adapter count " + adapter.getCount());
                                    ((Activity) context).runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (adapter instanceof ProductArrayAdapter) {
                                                ((ProductArrayAdapter) adapter).setItems(productItems);
                                                ((ProductArrayAdapter) adapter).notifyDataSetChanged();


                                            }

                                        }
                                    });


                                }
                            }
                            // The row is written at the current shared position, so the caller
                            // must size productValueList to hold every product across all nested
                            // calls.
                            productValueList[position] = (values);
                        }
                    } else {
                        if (productItems != null) {
                            productItems.add(product);

                        }
                        Log.d("Parser", "DB parser property else items " + productItems);
                        if (productItems != null && productItems.size() > 0) {
                            Constant.END_TIME = System.currentTimeMillis();
                            Log.d("Parser", "DB parser property productItems 10Size else Constant.END_TIME " + Constant.END_TIME);
                            Log.d("Parser", "DB adapterTest productItems else size " + productItems.size());
                            if (adapter != null) {
                                Log.d("Parser", "DB adapterTest adapter else notify call " + adapter);
                                Log.d("Parser", "DB adapterTest adapter else count " + adapter.getCount());
                                ((Activity) context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (adapter instanceof ProductArrayAdapter) {
                                            ((ProductArrayAdapter) adapter).setItems(productItems);
                                            ((ProductArrayAdapter) adapter).notifyDataSetChanged();


                                        }

                                    }
                                });


                            }
                        }
                        Log.d("Parser", "DB parser property putting in list values else  " + values);
                        productValueList[position] = (values);
                        Log.d("Parser", " parser property putting in list  ");
                    }


                    // The counter only moves after a row is placed, so a dropped product does not
                    // leave a gap in productValueList.
                    position++;
                    // one product per SOAP object: stop after the first plain property
                    break;

                }
            } catch (Exception e) {
                // Any failure not caught by a field's own block, such as the Activity cast, skips
                // this property and the loop goes on to the next one.
                Log.d("Parser", " parser property exception big try block other " + e);
            }
        }
        Log.d("Parser", "DB parser property productValueLists " + productValueList);
        return productValueList;
    }

    /**
     * Builds one ProductItem from a single product response and adds it to a shared, static table
     * keyed by product id. The table grows across calls, and a repeated id replaces the earlier
     * entry.
     */
    public static Hashtable<String, ProductItem> parseProductsInfo(
            SoapObject response, Boolean isAssociatedItemList) {

        Log.d("Parser", "parser parseProductsInfo reponse " + response);
        Log.d("Parser", "parser parseProductsInfo isAssociatedItemlist " + isAssociatedItemList);
        // The table is created lazily and never cleared here, so results from earlier calls stay
        // in it.
        if (productInfoList == null) {
            productInfoList = new Hashtable<>();
        }
        try {
            Log.d("onCreate",
                    "response property NOT Instance " + response.getProperty(ProductItem.KEY_PRODUCT_ID));
            final ProductItem product = new ProductItem();
            try {
                if (response.getProperty(ProductItem.KEY_PRODUCT_ID) != null) {
                    product.productId = (response.getProperty(ProductItem.KEY_PRODUCT_ID).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_NAME) != null) {
                    product.name = (response.getProperty(ProductItem.KEY_NAME).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_CREATED_AT) != null) {
                    product.createdAt = (response.getProperty(ProductItem.KEY_CREATED_AT).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d("onCreate", "response property KEY_TYPE " + response.getProperty(ProductItem.KEY_TYPE));
                if (response.getProperty(ProductItem.KEY_TYPE) != null) {
                    product.type = (response.getProperty(ProductItem.KEY_TYPE).toString());
                }
                Log.d("onCreate",
                        "Parser----- product.type " + product.type);

            } catch (Exception e) {
                Log.d("onCreate",
                        "Parser----- product.type exception" + e.getMessage());
            }

            try {
                if (response.getProperty(ProductItem.KEY_DESCRIPTION) != null) {
                    product.description = (response.getProperty(ProductItem.KEY_DESCRIPTION).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION) != null) {
                    product.shortDescription =
                            (response.getProperty(ProductItem.KEY_SHORTDESCRIPTION).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_PRICE) != null) {
                    product.price = Double.parseDouble(response.getProperty(ProductItem.KEY_PRICE).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_UPDATED_AT) != null) {
                    product.updatedAt = (response.getProperty(ProductItem.KEY_UPDATED_AT).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response.getProperty(ProductItem.KEY_SKU) != null) {
                    product.sku = (response.getProperty(ProductItem.KEY_SKU).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                if (response.getProperty(CategoryItem.KEY_IMAGE) != null) {
                    product.imageId = (response.getProperty(CategoryItem.KEY_IMAGE).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response.getProperty(ProductItem.KEY_VIDEOURL) != null) {
                    product.videourl = (response.getProperty(ProductItem.KEY_VIDEOURL).toString());
                    Log.d("Parser", "parser int qty product.videourl " + product.videourl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                if (response.getProperty(ProductItem.KEY_QTY) != null) {
                    Log.d("onCreate",
                            "Parser Qty setting ");
                    String qtyVal = response.getProperty(ProductItem.KEY_QTY).toString();
                    Log.d("onCreate",
                            "Parser Qty qtyVal " + qtyVal);
                    // A quantity that is not an integer, such as "2.0", makes parseInt throw. The
                    // exception is caught and qty keeps its default.
                    product.qty = (Integer.parseInt(qtyVal));
                    Log.d("onCreate",
                            "Parser Qty product.qty " + product.qty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS) != null) {
                    String data = response.getProperty(ProductItem.KEY_ASSOCIATED_PRODS).toString();
                    Log.d("Parser", "product adding data " + data);
                    // Associated items are parsed only when the caller asks for them; otherwise
                    // the raw data string is read and then ignored.
                    if (isAssociatedItemList) {
                        ArrayList<AssociatedItem> associatedItemList = parseAssociatedSkus(data);
                        if (associatedItemList != null) {
                            product.associatedItemList = associatedItemList;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any property not handled as a core field is carried over as an additional attribute.
            // Only a non-empty list replaces the product's existing one.
            ArrayList<AttrItem> attributeList = getAdditionalAttributeList(response);
            if (!attributeList.isEmpty()) {
                product.additionalAttributeList = attributeList;
            }
            // A product without an id is never added to the table, so it is not returned.
            if (product.productId != null) {
                Log.d("Parser", "product adding ");
                Log.d("Parser", "product adding product.productId " + product.productId);
                productInfoList.put(product.productId,product);
            }
        } catch (Exception e) {
            Log.d("Parser", "Exception " + e);
        }
        Log.d("Parser", "returning productInfoList " + productInfoList);
        return productInfoList;
    }

    /**
     * Collects every named property of the object as a code/value pair, skipping the core product
     * keys listed below. It returns an empty list, never null, when nothing qualifies.
     */
    public static ArrayList<AttrItem> getAdditionalAttributeList(SoapObject object) {
        ArrayList<AttrItem> listOfAttributes = null;
        Log.d("Parser", "parser getAdditionalAttributeList  ");
        listOfAttributes = new ArrayList<AttrItem>();
        String attrName = null, attrValue = null;
        for (int i = 0; i < object.getPropertyCount(); i++) {
            try {
                PropertyInfo propertyInfo = new PropertyInfo();
                object.getPropertyInfo(i, propertyInfo);
                if (propertyInfo != null && propertyInfo.getName() != null) {

                    String prop = propertyInfo.getName();

                    Log.d("Parser", "parser prop Name  " + prop);
                    // An Integer value becomes its decimal string, so 5 becomes "5"; any other
                    // value is cast to String.
                    if (object.getProperty(i) instanceof Integer) {
                        String va = "";
                        int val = (Integer) object.getProperty(i);
                        va = "" + val;
                        attrValue = va;
                        Log.d("Parser", "parser prop value---  " + attrValue);
                    } else
                        attrValue = (String) object.getProperty(i);
                    attrName = prop;

                    Log.d("Parser", "parser prop Value  " + attrValue);

                    // The exclusion list keeps core fields out of the attribute list. A new core
                    // key must be added here or it will also show up as an attribute.
                    if (attrName != null && attrValue != null
                            && !attrName.equals(ProductItem.KEY_ID)
                            && !attrName.equals(ProductItem.KEY_NAME)
                            && !attrName.equals(ProductItem.KEY_SKU)
                            && !attrName.equals(ProductItem.KEY_PRODUCT_ID)
                            && !attrName.equals(ProductItem.KEY_IMAGE)
                            && !attrName.equals(ProductItem.KEY_PRICE)
                            && !attrName.equals(ProductItem.KEY_SHORTDESCRIPTION)
                            && !attrName.equals(ProductItem.KEY_DESCRIPTION)
                            && !attrName.equals(ProductItem.KEY_TYPE)
                            && !attrName.equals(ProductItem.KEY_STATUS)
                            && !attrName.equals(ProductItem.KEY_SET)
                            && !attrName.equals(ProductItem.KEY_ASSOCIATED_PRODS)
                            && !attrName.equals(ProductItem.KEY_VIDEOURL)) {
                        Log.d("Parser", "parser attrName  " + attrName);
                        Log.d("Parser", "parser attrValue  " + attrValue);
                        AttrItem item = new AttrItem();
                        item.setAttr_code(attrName);
                        item.setAttr_value(attrValue);
                        listOfAttributes.add(item);
                    }
                }
            } catch (Exception e) {
                Log.d("Parser", "parser exception " + e);
                e.printStackTrace();
            }
        }
        return listOfAttributes;
    }

    /**
     * Reads tier prices into the static pricearrayList. Although this is an instance method, the
     * list is shared and grows across calls, because it is never cleared.
     */
    public ArrayList<PriceItem> parseTierPrice(SoapObject response) {
        PriceItem priceItem;
        if (pricearrayList == null) {
            pricearrayList = new ArrayList<>();
        }
        Log.d("onCreate", "response inside parseTierPrice " + response);
        try {
            // The whole loop is inside one try block, so a child that is not a SoapObject stops
            // parsing of all tiers after it. Tiers already added are kept.
            for (int i = 0; i < response.getPropertyCount(); ++i) {
                SoapObject differentPriceDetail = (SoapObject) response.getProperty(i);

                Log.d("onCreate", "response property tier " + response.getProperty(i));

                priceItem = new PriceItem();

                if (differentPriceDetail.getProperty(PriceItem.KEY_PRODUCT_ID) != null) {
                    Log.d("onCreate", "response price ID present ");
                    priceItem.setId(differentPriceDetail.getProperty(PriceItem.KEY_PRODUCT_ID).toString());
                    Log.d("onCreate", "response price ID " + priceItem.getId());
                }
                if (differentPriceDetail.getProperty(PriceItem.KEY_PRICE) != null) {
                    Log.d("onCreate", "response price PRICE present ");
                    priceItem.setPrice(differentPriceDetail.getProperty(PriceItem.KEY_PRICE).toString());
                    Log.d("onCreate", "response price rupees " + priceItem.getPrice());
                }
                if (differentPriceDetail.getProperty(PriceItem.KEY_QTY) != null) {
                    Log.d("onCreate", "response price QTY present ");
                    priceItem.setQuantity(differentPriceDetail.getProperty(PriceItem.KEY_QTY).toString());
                    Log.d("onCreate", "response price qty " + priceItem.getQuantity());
                }

                // Only tiers that carry an id are kept; price and quantity may still be null on a
                // kept tier.
                if (priceItem.getId() != null) {
                    Log.d("onCreate", "PriceItem change response size @  " + i + priceItem.getId());
                    pricearrayList.add(priceItem);
                }
            }
        } catch (Exception e) {
            Log.d("", "" + e);
        }

        return pricearrayList;
    }





}
