package in.wellenix.sellqwik.Praser;

import android.content.ContentValues;
import android.content.Context;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.ImgDetails;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Reads product image details and associated product SKUs from SOAP and JSON
 * responses.
 */
public class Parser {
    /**
     * Shared static buffer: it is created once and never cleared here, so rows from every earlier
     * parseAssociatedSkus call stay in it and are returned again with the new ones.
     */
    public static ArrayList<ContentValues> associatedList;
    /**
     * Shared static map of image file to URL, created once and never cleared here, so entries from
     * earlier parseProductImgs calls remain and are returned again.
     */
    public static Hashtable<String, String> imgInfoList;

    /**
     * Walks a SOAP tree depth first, adding one file to URL entry to the shared imgInfoList for
     * each primitive property found. Child SoapObjects are handled by recursion into the same
     * shared map. Any exception while iterating ends this level early but keeps what was already
     * collected.
     */
    public static Hashtable<String, String> parseProductImgs(SoapObject soapobj) {
        if (imgInfoList == null)
            imgInfoList = new Hashtable<String, String>();
        Log.d("onCreate", "response inside parseTierPrice ");

        // The loop has no condition of its own; it ends either at the property count check or on
        // the first exception.
        for (int i = 0; ; i++) {
            try {
                // The bound is read again on every pass, so the loop follows the current property
                // count.
                if (i >= soapobj.getPropertyCount())
                    break;
                Object obj = soapobj.getProperty(i);
                if (obj instanceof SoapObject) {
                    final SoapObject chldSoap = (SoapObject) obj;
                    Log.d("onCreate", "response parseProductImgs present soapObject " + chldSoap);
                    // The recursive call's return value is the same shared map, so it is not
                    // needed here.
                    parseProductImgs(chldSoap);

                } else {

                    Log.d("onCreate", "response property parseProductImgs " + soapobj.getProperty(i));
                    // A fresh ImgDetails is made for every primitive property, yet both fields are
                    // read by name from the parent object, so several primitives at one level give
                    // the same pair and overwrite one key.
                    ImgDetails imgInfo = new ImgDetails();
                    try {
                        // A lookup by name can throw when the property is absent, so each field
                        // has its own try block, and a missing url does not stop the file from
                        // being read.
                        if (soapobj.getProperty(PriceItem.KEY_IMG) != null)
                            imgInfo.url = soapobj.getProperty(PriceItem.KEY_IMG).toString();
                    } catch (Exception e) {
                        Log.e("parseProductImgs", "" + e.toString());
                        e.printStackTrace();
                    }
                    try {
                        if (soapobj.getProperty("file") != null)
                            imgInfo.file = soapobj.getProperty("file").toString();
                    } catch (Exception e) {
                        Log.e("parseProductImgs", "" + e.toString());
                        e.printStackTrace();
                    }

                    // Hashtable rejects null keys and values, so a missing url or file throws
                    // here; the outer catch then stops this level of the walk.
                    imgInfoList.put(imgInfo.file, imgInfo.url);

                }
            } catch (Exception e) {
                // Any failure at this level ends the walk at this level only; the caller still
                // receives the map filled so far.
                Log.d("", "" + e);
                break;
            }
        }
        return imgInfoList;
    }


    /**
     * Parses the "dropdata" JSON for configProdId into one ContentValues row per option object,
     * and adds distributor keys to distributorList. Stored rows for this configProdId are deleted
     * first, even when parsing later fails. It returns the shared associatedList, or null on any
     * parse error.
     */
    public static ArrayList<ContentValues> parseAssociatedSkus(Context context, String response, String configProdId, ArrayList<String> distributorList) {
        if (context != null) {
            try {
                // Rows for this config product are deleted before parsing, so a failed or empty
                // parse leaves none stored. A failed delete is ignored on purpose and parsing
                // still goes on.
                context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configProdId});
            } catch (Exception e) {
            }
        }
        try {
            // The list is only created when null and is never emptied, so callers get earlier
            // results plus the new rows.
            if (associatedList == null)
                associatedList = new ArrayList<ContentValues>();

            Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus " + response);
            AssociatedItem assItem = null;
            Hashtable<String, String> distributor = null;
            String parentProdid = null;


            if (response != null) {

                // response is already a String, so this only copies the reference.
                String str = response.toString();
                // A body that is not valid JSON, or that has no "dropdata" object, throws into the
                // outer catch, and the method returns null.
                JSONObject jsonObject = new JSONObject(str);

                JSONObject dropdata = jsonObject.getJSONObject("dropdata");
                Log.d("Parser", "parseAssociatedSkus infoTask dropdata " + dropdata);
                if (dropdata != null && dropdata.length() > 0) {

                    Iterator<String> keys = dropdata.keys();
                    // The start value "-" is always replaced before it is read, because the loop
                    // only runs while another key exists.
                    String key = "-";
                    while (keys.hasNext()) {
                        key = keys.next();
                        Log.d("Parser", "parseAssociatedSkus  data simple productid " + key);
                        if (key != null) {
                            // The dropdata key is taken as the associated product id for every row
                            // built under it.
                            parentProdid = key;
                        }
                        // Entries under dropdata that are not objects are skipped without error.
                        if (dropdata.get(key) instanceof JSONObject) {

                            Log.d("Parser", "parseAssociatedSkus  dropdata child " + dropdata.get(key));
                            JSONObject firstChild = (JSONObject) dropdata.get(key);
                            Log.d("Parser", "parseAssociatedSkus  firstchild " + firstChild);

                            Iterator<String> firstKeys = firstChild.keys();
                            // row index restarts for every product
                            int index = 0;
                            while (firstKeys.hasNext()) {
                                String firstChildKey = firstKeys.next();

                                // This cast throws when a first level value is not an object, and
                                // that aborts the whole parse with null.
                                JSONObject secondChild = (JSONObject) firstChild.get(firstChildKey);
                                Log.d("Parser", "parseAssociatedSkus  secondchild " + secondChild);
                                Iterator<String> secondKeys = secondChild.keys();

                                // One item serves one second level object: its primitive fields
                                // fill attr_value, and each nested object produces one row. The
                                // item is reused across those rows, so fields set by an earlier
                                // row and not overwritten carry over.
                                assItem = new AssociatedItem();
                                while (secondKeys.hasNext()) {
                                    String secondChildKey = secondKeys.next();
                                    Object obj3 = secondChild.get(secondChildKey);
                                    Log.d("Parser", "parseAssociatedSkus  secondchildkey " + secondChildKey);
                                    Log.d("Parser", "parseAssociatedSkus  obj3child " + obj3);
                                    // Only nested objects become rows. Any other value, including
                                    // JSONObject.NULL, is stored as the attribute value instead.
                                    if (obj3 != null && obj3 instanceof JSONObject) {

                                        JSONObject thrdObj = (JSONObject) obj3;
                                        Log.d("Parser", "parseAssociatedSkus  thirdJson " + thrdObj);
                                        if (thrdObj != null) {


                                            Iterator<String> thirdjsonKeys = thrdObj.keys();
                                            // A new map is made for each option object, so after
                                            // the loop only the distributor keys of the last
                                            // object parsed reach distributorList.
                                            distributor = new Hashtable<>();
                                            while (thirdjsonKeys.hasNext()) {
                                                String keyG = thirdjsonKeys.next();
                                                Log.d("Parser", "parseAssociatedSkus  keyG " + keyG);
                                                if (keyG != null) {
                                                    try {
                                                        // Any key that contains "distributor" is collected,
                                                        // not only the four names read below.
                                                        if (keyG.contains("distributor")) {
                                                            Log.d("Parser", "parseAssociatedSkus  keyG-value " + thrdObj.get(keyG));
                                                            Log.d("Parser", "parseAssociatedSkus  keyG saved " + keyG);
                                                            if (!distributor.containsKey(keyG)) {
                                                                distributor.put(keyG, keyG);
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                }


                                            }
                                            assItem.setAssociatedProductid(parentProdid);
                                            // getString throws when "id", "code", "label" or
                                            // "optionslabel" is missing, and the whole parse then
                                            // returns null.
                                            String thirdChildKey = thrdObj.getString("id");

                                            Log.d("Parser", "parseAssociatedSkus  data id " + thirdChildKey);
                                            assItem.setAttr_id(thirdChildKey);
                                            // isNull is true for both an absent key and an
                                            // explicit JSON null, so either one leaves the earlier
                                            // value of the field unchanged.
                                            if (!thrdObj.isNull("karnataka_distributor")) {
                                                String keyvalue = thrdObj.getString("karnataka_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data karnataka_distributor " + keyvalue);

                                                assItem.setAttr_dist1(keyvalue);
                                            }
                                            if (!thrdObj.isNull("mumbai_distributor")) {
                                                String keyvalue = thrdObj.getString("mumbai_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data mumbai_distributor " + keyvalue);

                                                assItem.setAttr_dist2(keyvalue);
                                            }
                                            if (!thrdObj.isNull("thane_distributor")) {
                                                String keyvalue = thrdObj.getString("thane_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data thane_distributor " + keyvalue);

                                                assItem.setAttr_dist3(keyvalue);
                                            }
                                            if (!thrdObj.isNull("borivali_distributor")) {
                                                String keyvalue = thrdObj.getString("borivali_distributor");
                                                Log.d("Parser", "parseAssociatedSkus  data borivali_distributor " + keyvalue);
                                                assItem.setAttr_dist4(keyvalue);
                                            }
                                            String thirdChildKey2 = thrdObj.getString("code");
                                            Log.d("Parser", "parseAssociatedSkus  data attrcode  " + thirdChildKey2);
                                            assItem.setAttr_code(thirdChildKey2);
                                            String thirdChildKey3 = thrdObj.getString("label");
                                            Log.d("Parser", "parseAssociatedSkus  data label " + thirdChildKey3);
                                            assItem.setAttr_code_label(thirdChildKey3);
                                            String thirdChildKey4 = thrdObj.getString("optionslabel");
                                            Log.d("Parser", "parseAssociatedSkus  data optionslabel  " + thirdChildKey4);
                                            assItem.setAttr_value_label(thirdChildKey4);

                                            // Prices are rounded to whole units with Math.round,
                                            // so 149.5 gives 150, 149.49 gives 149 and -0.5 gives
                                            // 0. A value that cannot be parsed as a number throws
                                            // NumberFormatException, which aborts the whole parse.
                                            long roundOfPrice = 0;
                                            if (!thrdObj.isNull("price")) {
                                                String thirdChildKey5 = thrdObj.getString("price");
                                                if (thirdChildKey5 != null) {
                                                    double price = Double.parseDouble(thirdChildKey5);
                                                    Double tempPrice = Double.valueOf(price);
                                                    roundOfPrice = Math.round(tempPrice.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data price  " + thirdChildKey5);
                                                    assItem.setPrice("" + roundOfPrice);
                                                }
                                            }

                                            //Round off discount price
                                            if (!thrdObj.isNull("discountprice")) {
                                                String thirdChildKey5 = thrdObj.getString("discountprice");
                                                if (thirdChildKey5 != null) {
                                                    double discprice = Double.parseDouble(thirdChildKey5);
                                                    Double temp = Double.valueOf(discprice);
                                                    long disc = Math.round(temp.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data rounddiscprice  " + disc);
                                                    assItem.setdiscPrice("" + disc);
                                                }
                                            }


                                            // The WSP price defaults to 0.0. Unlike the other
                                            // prices, a value that cannot be parsed is only logged
                                            // here and does not abort the parse.
                                            assItem.setWSPPrice(0.0);
                                            if (!thrdObj.isNull(AssociatedItem.KEY_WSP_PRICE)) {
                                                try {
                                                    String wspprice = thrdObj.getString(AssociatedItem.KEY_WSP_PRICE);
                                                    if (wspprice != null) {
                                                        Double tempPrice = Double.parseDouble(wspprice);
                                                        assItem.setWSPPrice(tempPrice);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            if (!thrdObj.isNull("qty")) {
                                                Log.d("RetrieveMainCategoryTask ", "qty section ");
                                                String thirdChildKey6 = thrdObj.getString("qty");
                                                Log.d("RetrieveMainCategoryTask ", "qty section set " + thirdChildKey6);
                                                assItem.setQty(thirdChildKey6);
                                            }
                                            if (!thrdObj.isNull("image")) {
                                                String img = thrdObj.getString("image");
                                                Log.d("RetrieveMainCategoryTask ", "image url this  " + img);

                                                assItem.setImage(img);
                                            }
                                            if (!thrdObj.isNull("stock1")) {
                                                String stock = thrdObj.getString("stock1");
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this  " + stock);

                                                assItem.setStock1(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this get " + assItem.getStock1());
                                            }
                                            if (!thrdObj.isNull("stock2")) {
                                                String stock = thrdObj.getString("stock2");
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this  " + stock);
                                                assItem.setStock2(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this get " + assItem.getStock2());
                                            }


                                            Log.d("Parser", "parseAssociatedSkus  data price adding  ");
                                            ContentValues values = new ContentValues();
                                            // A key whose getter returns null is stored as a null
                                            // column value.
                                            values.put(AssociatedItem.KEY_CONFIG_PROD_ID, configProdId);
                                            values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, assItem.getAssociatedProductid());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_ID, assItem.getAttr_id());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, assItem.getAttr_code());
                                            // attr_value comes from primitive fields read earlier
                                            // in the same second level object. It is only present
                                            // when those fields come before the nested object in
                                            // key order.
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, assItem.getAttr_value());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, assItem.getAttr_code_label());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, assItem.getAttr_value_label());
                                            values.put(AssociatedItem.KEY_PRICE, assItem.getPrice());
                                            values.put(AssociatedItem.KEY_WSP_PRICE, assItem.getWSPPrice());
                                            values.put(AssociatedItem.KEY_DISCOUNTPRICE, assItem.getdiscPrice());
                                            values.put(AssociatedItem.KEY_QTY, assItem.getQty());
                                            values.put(AssociatedItem.KEY_ASSOC_IMAGE, assItem.getImage());
                                            values.put(AssociatedItem.KEY_STOCK1, assItem.getStock1());
                                            values.put(AssociatedItem.KEY_STOCK2, assItem.getStock2());
                                            values.put(AssociatedItem.KEY_DIST1, assItem.getAttr_dist1());
                                            values.put(AssociatedItem.KEY_DIST2, assItem.getAttr_dist2());
                                            values.put(AssociatedItem.KEY_DIST3, assItem.getAttr_dist3());
                                            values.put(AssociatedItem.KEY_DIST4, assItem.getAttr_dist4());

                                            // index is the row's position within the current
                                            // dropdata key.
                                            values.put(AssociatedItem.KEY_INDEX, index);
                                            index++;
                                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 adding productasscosiates values  " + values);
                                            associatedList.add(values);
                                        }
                                    } else {
                                        Log.d("Parser", "parseAssociatedSkus  data value id " + obj3.toString());

                                        // Under the outer null check, obj3 is never null here, so
                                        // toString is safe; JSONObject.NULL becomes the text
                                        // "null".
                                        assItem.setAttr_value(obj3.toString());
                                    }
                                }


                            }


                        }
                    }


                    Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList  " + associatedList);
                }
            }

            // distributor holds only the keys from the last option object parsed, or null when
            // none was parsed.
            Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem distributor  " + distributor + distributorList);
            if (distributor != null)
                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem distributor size  " + distributor.size());
            // Keys are added to distributorList without checking for ones already in it, so
            // repeated calls can add the same key twice.
            if (distributorList != null) {
                if (distributor != null && distributor.size() > 0) {
                    Iterator it = distributor.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        Log.d("Parser", "parseAssociatedSkus pair.getKey() & pair.getValue()  " + pair.getKey() + " = " + pair.getValue());
                        System.out.println(pair.getKey() + " = " + pair.getValue());
                        distributorList.add(pair.getKey().toString());
                        // Each entry is removed once it has been copied, which leaves the local
                        // map empty afterwards.
                        it.remove();
                    }
                }
            }
            return associatedList;
        } catch (Exception e) {
            Log.d("Parser", "parseAssociatedSkus infoTask final exception  " + e);
            return null;
        }
    }

    /**
     * Same walk as the overload above, but without distributor columns, discount price, WSP price
     * or distributor collection. It also deletes stored rows for configProdId first, adds to the
     * shared associatedList, and returns null on any parse error.
     */
    public static ArrayList<ContentValues> parseAssociatedSkus(Context context, String response, String configProdId) {
        if (context != null) {
            try {
                // Stored rows are deleted before parsing, so a parse that then fails leaves
                // nothing stored for this product. Errors from the delete are ignored.
                context.getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                        AssociatedItem.KEY_CONFIG_PROD_ID + "=?",
                        new String[]{configProdId});
            } catch (Exception e) {
            }
        }
        try {
            if (associatedList == null)
                associatedList = new ArrayList<ContentValues>();

            Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus " + response + configProdId);
            AssociatedItem assItem = null;
            String parentProdid = null;
            if (response != null) {

                String str = response.toString();
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus responseData " + str);
                JSONObject jsonObject = new JSONObject(str);
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus obj " + jsonObject);

                // A missing "dropdata" throws into the outer catch, so the method returns null.
                JSONObject dropdata = jsonObject.getJSONObject("dropdata");
                Log.d("Parser", "parseAssociatedSkus infoTask soapassociatedskus dropdata " + dropdata);
                if (dropdata != null && dropdata.length() > 0) {

                    Iterator<String> keys = dropdata.keys();
                    String key = "-";
                    while (keys.hasNext()) {
                        key = keys.next();
                        Log.d("Parser", "parseAssociatedSkus  data simple productid " + key);
                        if (key != null) {
                            parentProdid = key;
                        }
                        if (dropdata.get(key) instanceof JSONObject) {

                            Log.d("Parser", "parseAssociatedSkus  dropdata child " + dropdata.get(key));
                            JSONObject firstChild = (JSONObject) dropdata.get(key);
                            Log.d("Parser", "parseAssociatedSkus  firstchild " + firstChild);

                            Iterator<String> firstKeys = firstChild.keys();
                            // row index restarts for every product
                            int index = 0;
                            while (firstKeys.hasNext()) {
                                String firstChildKey = firstKeys.next();

                                // A first level value that is not an object makes this cast throw,
                                // and that aborts the whole parse.
                                JSONObject secondChild = (JSONObject) firstChild.get(firstChildKey);
                                Log.d("Parser", "parseAssociatedSkus  secondchild " + secondChild);
                                Iterator<String> secondKeys = secondChild.keys();

                                // Primitive siblings fill attr_value only for the rows built after
                                // them, and fields from a previous row in the same object carry
                                // over when not replaced.
                                assItem = new AssociatedItem();
                                while (secondKeys.hasNext()) {
                                    String secondChildKey = secondKeys.next();
                                    Object obj3 = secondChild.get(secondChildKey);
                                    if (obj3 != null && obj3 instanceof JSONObject) {

                                        JSONObject thrdObj = (JSONObject) obj3;
                                        Log.d("Parser", "parseAssociatedSkus  thirdJson " + thrdObj);
                                        if (thrdObj != null) {


                                            assItem.setAssociatedProductid(parentProdid);
                                            // A missing "id", "code", "label" or "optionslabel"
                                            // throws and makes the method return null.
                                            String thirdChildKey = thrdObj.getString("id");

                                            Log.d("Parser", "parseAssociatedSkus  data id " + thirdChildKey);
                                            assItem.setAttr_id(thirdChildKey);
                                            String thirdChildKey2 = thrdObj.getString("code");
                                            Log.d("Parser", "parseAssociatedSkus  data attrcode  " + thirdChildKey2);
                                            assItem.setAttr_code(thirdChildKey2);
                                            String thirdChildKey3 = thrdObj.getString("label");
                                            Log.d("Parser", "parseAssociatedSkus  data label " + thirdChildKey3);
                                            assItem.setAttr_code_label(thirdChildKey3);
                                            String thirdChildKey4 = thrdObj.getString("optionslabel");
                                            Log.d("Parser", "parseAssociatedSkus  data optionslabel  " + thirdChildKey4);
                                            assItem.setAttr_value_label(thirdChildKey4);

                                            // Rounded to the nearest whole unit, so "249.5" is
                                            // stored as "250". Text that is not a number aborts
                                            // the parse.
                                            long roundOfPrice = 0;
                                            if (!thrdObj.isNull("price")) {
                                                String thirdChildKey5 = thrdObj.getString("price");
                                                if (thirdChildKey5 != null) {
                                                    double price = Double.parseDouble(thirdChildKey5);
                                                    Double tempPrice = Double.valueOf(price);
                                                    roundOfPrice = Math.round(tempPrice.doubleValue());
                                                    Log.d("Parser", "parseAssociatedSkus  data price  " + thirdChildKey5);
                                                    assItem.setPrice("" + roundOfPrice);
                                                }
                                            }


                                            if (!thrdObj.isNull("qty")) {
                                                String thirdChildKey6 = thrdObj.getString("qty");

                                                assItem.setQty(thirdChildKey6);
                                            }
                                            if (!thrdObj.isNull("image")) {
                                                String img = thrdObj.getString("image");
                                                Log.d("RetrieveMainCategoryTask ", "image url this  " + img);

                                                assItem.setImage(img);
                                            }
                                            if (!thrdObj.isNull("stock1")) {
                                                String stock = thrdObj.getString("stock1");
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this  " + stock);

                                                assItem.setStock1(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock1 this get " + assItem.getStock1());
                                            }
                                            if (!thrdObj.isNull("stock2")) {
                                                String stock = thrdObj.getString("stock2");
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this  " + stock);
                                                assItem.setStock2(stock);
                                                Log.d("RetrieveMainCategoryTask ", " stock2 this get " + assItem.getStock2());
                                            }

                                            Log.d("Parser", "parseAssociatedSkus  data price adding  ");
                                            ContentValues values = new ContentValues();
                                            values.put(AssociatedItem.KEY_CONFIG_PROD_ID, configProdId);
                                            values.put(AssociatedItem.KEY_ASSOCIATED_PROD_ID, assItem.getAssociatedProductid());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_ID, assItem.getAttr_id());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE, assItem.getAttr_code());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE, assItem.getAttr_value());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL, assItem.getAttr_code_label());
                                            values.put(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL, assItem.getAttr_value_label());
                                            values.put(AssociatedItem.KEY_PRICE, assItem.getPrice());
                                            values.put(AssociatedItem.KEY_QTY, assItem.getQty());
                                            values.put(AssociatedItem.KEY_ASSOC_IMAGE, assItem.getImage());
                                            values.put(AssociatedItem.KEY_STOCK1, assItem.getStock1());
                                            values.put(AssociatedItem.KEY_STOCK2, assItem.getStock2());

                                            // index gives the row's order within the current
                                            // dropdata key.
                                            values.put(AssociatedItem.KEY_INDEX, index);
                                            index++;
                                            Log.d("RetrieveMainCategoryTask ", "DB 7.0 adding productasscosiates values  " + values);
                                            associatedList.add(values);
                                        }
                                    } else {
                                        Log.d("Parser", "parseAssociatedSkus  data value id " + obj3.toString());

                                        // obj3 is never null here, and JSONObject.NULL is stored
                                        // as the text "null".
                                        assItem.setAttr_value(obj3.toString());
                                    }
                                }


                            }


                        }
                    }
                }


                Log.d("RetrieveMainCategoryTask ", "DB 7.0 assItem productasscosiates associatedList  " + associatedList);
            }


            return associatedList;
        } catch (Exception e) {
            // On any error the method returns null, but rows added before the failure stay in the
            // shared list.
            Log.d("Parser", "parseAssociatedSkus infoTask final exception  " + e);
            return null;
        }
    }





}
