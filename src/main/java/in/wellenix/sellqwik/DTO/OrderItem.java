/*
 * Holds one line of an order as plain mutable state: product identity, image, two attribute slots,
 * quantities and prices, each behind a getter and setter that store and return the value
 * unchanged. No method validates, converts or derives anything, so every total and price stays
 * whatever was last set. Most values are Strings, while wprice and wpriceTotal are doubles that
 * start at 0.0 instead of null. The static KEY_ strings sit beside the fields, but no method here
 * reads them.
 */
package in.wellenix.sellqwik.DTO;

public class OrderItem {
    /**
     * A key and the field of similar spelling are tied only by name, and not always closely:
     * KEY_DISCOUNTPRICE is "discountprice" while its accessors are getDisPrice and setDisPrice.
     */
    public static String KEY_ID = "_id";
    public static String KEY_QTY = "qty";
    public static String KEY_ENTEREDQTY = "enteredQty";
    public static String KEY_PRICE = "price";
    public static String KEY_WPRICE = "wprice";
    public static String KEY_WPRICE_TOTAL = "wpriceTotal";
    public static String KEY_DISCOUNTPRICE = "discountprice";
    /**
     * Every String field starts null, since the class declares no constructor and only the
     * implicit no-argument one exists.
     */
    private String productid;
    private String productName;
    private String associated_productid;
    private String image;
    private String sku;
    private String attr1_code_label;
    private String attr1_code;
    private String attr1_value;
    private String attr1_id;
    private String attr1_value_label;
    private String attr2_code_label;
    private String attr2_code;
    private String attr2_value;
    private String attr2_id;
    private String attr2_value_label;
    /**
     * Quantities are Strings, so a count of 3 is held as "3" and nothing here checks that it
     * parses; qty and enteredQty are separate fields that no method keeps in step.
     */
    private String qty;
    private String enteredQty;
    private String price;
    private String customPriceValue;
    private String discountprice;
    /**
     * Unlike price and discountprice, these two amounts are primitive doubles, so a new OrderItem
     * reports 0.0 for them where the String fields report null.
     */
    private double wprice;
    private double wpriceTotal;
    /**
     * total is stored as given, not computed: with qty "2" and price "50" set, getTotal still
     * returns null until setTotal is called.
     */
    private String total;
    private String imageId;
    private String customValue;


    /**
     * These attribute keys have no 1 or 2 suffix, so one set of key strings serves both the attr1_
     * and attr2_ field groups.
     */
    public static String KEY_INDEX = "ind";
    public static String KEY_CONFIG_PROD_ID = "confiproductId";
    public static String KEY_ASSOCIATED_PROD_ID = "assoproductId";
    public static String KEY_ASSOC_IMAGE = "image";
    public static String KEY_ATTRIBUTE_VALUE = "value";
    public static String KEY_ATTRIBUTE_ID = "attrid";
    public static String KEY_ATTRIBUTE_VALUE_LABEL = "optionslabel";
    public static String KEY_ATTRIBUTE_CODE_LABEL = "label";
    public static String KEY_ATTRIBUTE_CODE = "code";


    /**
     * attr1_id and attr2_id belong to the two attribute slots; each slot also has code, code
     * label, value and value label fields whose accessors follow below.
     */
    public String getAttr1_id() {
        return attr1_id;
    }

    public void setAttr1_id(String attr1_id) {
        this.attr1_id = attr1_id;
    }

    public String getAttr2_id() {
        return attr2_id;
    }

    public void setAttr2_id(String attr2_id) {
        this.attr2_id = attr2_id;
    }

    public String getEnteredQty() {
        return enteredQty;
    }

    public void setEnteredQty(String enteredQty) {
        this.enteredQty = enteredQty;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCustomPriceValue() {
        return customPriceValue;
    }

    public void setCustomPriceValue(String customPriceValue) {
        this.customPriceValue = customPriceValue;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * getDisPrice and setDisPrice read and write discountprice despite the shorter name.
     */
    public String getDisPrice() {
        return discountprice;
    }

    public void setDisPrice(String discountprice) {
        this.discountprice = discountprice;
    }

    public double getWPrice() {
        return wprice;
    }

    /**
     * Writes wprice only; despite the parameter name, the String price field is left as it was.
     */
    public void setWPrice(double price) {
        this.wprice = price;
    }

    public double getWPriceTotal() {
        return wpriceTotal;
    }

    public void setWPriceTotal(double wpriceTotal) {
        this.wpriceTotal = wpriceTotal;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String Image) {
        this.image = Image;
    }

    public String getAttr1_value_label() {
        return attr1_value_label;
    }

    public void setAttr1_value_label(String attr1_value_label) {
        this.attr1_value_label = attr1_value_label;
    }

    public String getAttr1_value() {
        return attr1_value;
    }

    public void setAttr1_value(String attr1_value) {
        this.attr1_value = attr1_value;
    }

    public String getAttr1_code_label() {
        return attr1_code_label;
    }

    public void setAttr1_code_label(String attr1_code_label) {
        this.attr1_code_label = attr1_code_label;
    }

    public String getAttr1_code() {
        return attr1_code;
    }

    public void setAttr1_code(String attr1_code) {
        this.attr1_code = attr1_code;
    }

    public String getAttr2_value_label() {
        return attr2_value_label;
    }

    public void setAttr2_value_label(String attr2_value_label) {
        this.attr2_value_label = attr2_value_label;
    }

    public String getAttr2_value() {
        return attr2_value;
    }

    public void setAttr2_value(String attr2_value) {
        this.attr2_value = attr2_value;
    }

    public String getAttr2_code_label() {
        return attr2_code_label;
    }

    public void setAttr2_code_label(String attr2_code_label) {
        this.attr2_code_label = attr2_code_label;
    }

    public String getAttr2_code() {
        return attr2_code;
    }

    public void setAttr2_code(String attr2_code) {
        this.attr2_code = attr2_code;
    }

    /**
     * Reads associated_productid, a field separate from productid; setting one does not change the
     * other.
     */
    public String getAssociatedProductid() {
        return associated_productid;
    }

    public void setAssociatedProductid(String associated_productid) {
        this.associated_productid = associated_productid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
}
