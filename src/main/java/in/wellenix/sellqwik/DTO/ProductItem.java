/*
 * Holds the full description of one catalogue product as public mutable fields with no methods, so
 * callers read and write them directly. It implements Serializable with a fixed serialVersionUID,
 * and three ArrayList fields hold nested CatIdsItem, AssociatedItem and AttrItem objects. The
 * static KEY_ strings sit beside the fields but are not tied to them by any code here.
 */
package in.wellenix.sellqwik.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItem implements Serializable {

    /**
     * Keeping this number fixed lets Java serialization read instances written before compatible
     * field changes; changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8739705262599183202L;
    public String id;
    public String sku;
    public String name;
    public String description;
    public String shortDescription;
    public String createdAt;
    public String updatedAt;
    public String rating;
    /**
     * Money amounts are independent doubles: setting price and mrp does not fill discount or
     * discountprice.
     */
    public double price;
    public double discountprice;
    public double mrp;
    public double discount;

    public String status;

    public String catId;

    public String catName;

    /**
     * The three list fields start null, since nothing here creates them, so a list must be
     * assigned before adding to it; when serialized, their elements must also be Serializable or
     * writeObject throws NotSerializableException.
     */
    public ArrayList<CatIdsItem> catItems;

    public String category_ids;

    public String stockavailability;

    public String parentId;

    public String remarks;

    public double cgsttax;
    public double sgsttax;
    public double igsttax;
    public double wpriceTotal;
    public double wprice;

    public String user;

    public int moq;

    public String email;

    public String telephone;

    public String lat;
    public String lng;

    public String custid;

    public String unit;

    public ArrayList<AssociatedItem> associatedItemList;

    public String relatedproductid;
    public String relatedproducts;

    /**
     * productId is a separate field from id; nothing here copies one to the other.
     */
    public String productId;

    public String imageId;

    public String checklist;

    public String layout;

    public String color;

    public String colorText;

    public boolean isSubCat;

    public int position;

    public String size;

    public ArrayList<AttrItem> additionalAttributeList;
    public int level;

    public String selectedgroupname;

    public String typeofproduct;

    public String type;

    public String target_group;

    public String brand;

    public String product_info;

    public String linkpdf;

    public String link_label;

    public String link;

    public String linkimage;

    public String videourl;

    public String assoc_prod;

    public String imageId2;

    public String ins_time;

    /**
     * isFav is a String, not a boolean like isSubCat, so its values are text.
     */
    public String isFav;

    public int qty;


    /**
     * Key strings do not all match field names: KEY_WPRICE is "wsp", KEY_VIDEOURL is "video",
     * KEY_IMAGE2 is "image2_url" and KEY_USER is "usrs", so a key cannot be derived from its
     * field's name.
     */
    public static String KEY_ID = "_id";
    public static String KEY_PRODUCT_ID = "product_id";
    public static String KEY_SKU = "sku";
    public static String KEY_NAME = "name";
    public static String KEY_PRICE = "price";
    public static String KEY_DISCOUNT = "discount";
    public static String KEY_DESCRIPTION = "description";
    public static String KEY_CREATED_AT = "created_at";
    public static String KEY_UPDATED_AT = "updated_at";
    public static String KEY_RATING = "rating";
    public static String KEY_IMAGE = "image";
    public static String KEY_RELATED_ID = "relatedId";
    public static String KEY_ASSOCIATED_PRODS = "associated_prod";
    public static String KEY_STOCKAVAILABILITY = "stockavailability";
    public static String KEY_SHORTDESCRIPTION = "short_description";
    public static String KEY_CATEGORY_IDS = "category_ids";
    public static String KEY_QTY = "qty";
    public static String KEY_MRP = "mrp";
    public static String KEY_LINK = "link";
    public static String KEY_LINK_LABEL = "link_label";
    public static String KEY_LINKPDF = "pdf_link";
    public static String KEY_LINKIMAGE = "linkimage";
    public static String KEY_SGST_TAX = "sgsttax";
    public static String KEY_CGST_TAX = "cgsttax";
    public static String KEY_IGST_TAX = "igsttax";
    public static String KEY_VIDEOURL = "video";
    public static String KEY_WPRICE = "wsp";
    public static String KEY_WPRICE_TOTAL = "wpriceTotal";
    /**
     * KEY_REMARKS is the only final key here, so it is a compile-time constant that may be inlined
     * into classes that use it, while the other keys are read at run time and can be reassigned.
     */
    public static final String KEY_REMARKS = "remarks";
    public static String KEY_DISCOUNTPRICE = "discountprice";
    public static String KEY_STATUS = "status";
    public static String KEY_CATID = "catId";
    public static String KEY_TIME = "ins_time";
    public static String KEY_IMAGE2 = "image2_url";
    public static String KEY_MOQ = "moq";
    public static String KEY_ASSOC_PROD = "assoc_prod";
    public static String KEY_LNG = "lng";
    public static String KEY_LAT = "lat";
    public static String KEY_TELEPHONE = "telephone";
    public static String KEY_EMAIL = "email";
    public static String KEY_UNIT = "unit";
    public static String KEY_PRODUCT_INFO = "product_info";
    public static String KEY_BRAND = "brand";
    public static String KEY_TARGETGROUP = "targetgroup";
    public static String KEY_TYPE = "type";
    public static String KEY_SET = "set";
    public static String KEY_ISSEARCH = "is_search";
    public static String KEY_USER = "usrs";
    public static String KEY_POSITION = "position";

    public static String KEY_LAYOUT = "layout";
    public static String KEY_ISFAV = "isFav";


}
