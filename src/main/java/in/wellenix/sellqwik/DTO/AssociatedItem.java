package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

/**
 * One associated product row; the KEY_ constants are column names, and most values, including
 * prices and quantities, are kept as strings.
 */
public class AssociatedItem implements Serializable {

    public static String KEY_ID = "_id";
    public static String KEY_ASSOCIATED_PROD_ID = "assoproductId";
    public static String KEY_CONFIG_PROD_ID = "confiproductId";
    public static String KEY_ATTRIBUTE_CODE = "code";
    public static String KEY_ATTRIBUTE_VALUE = "value";
    public static String KEY_ATTRIBUTE_CODE_LABEL = "label";
    public static String KEY_ATTRIBUTE_VALUE_LABEL = "optionslabel";
    public static String KEY_QTY = "qty";
    public static String KEY_INDEX = "ind";
    /**
     * The four dist columns map to attr_dist1 to attr_dist4 below; note the order in which the
     * keys are declared differs from the numbering.
     */
    public static String KEY_DIST2 = "attr_dist2";
    public static String KEY_DIST1 = "attr_dist1";
    public static String KEY_DIST3 = "attr_dist3";
    public static String KEY_DIST4 = "attr_dist4";

    /**
     * The wsp column maps to the only double field; every other price stays a string.
     */
    public static String KEY_WSP_PRICE = "wsp";
    public static String KEY_PRICE = "price";
    public static String KEY_DISCOUNTPRICE = "discountprice";
    public static String KEY_ATTRIBUTE_ID = "attrid";
    public static String KEY_ASSOC_IMAGE = "image";
    public static String KEY_STOCK1 = "stock1";
    public static String KEY_STOCK2 = "stock2";


    private String attr_code;
    private String attr_id;
    private String attr_value;
    private String attr_code_label;
    private String attr_value_label;
    private String discountprice;
    private String price;
    private String associated_productid;
    /**
     * Defaults to 0.0 when never set, unlike the string fields, which stay null.
     */
    private double wsp;
    /**
     * No KEY_ constant is declared for sku or total, so these two fields have no column name here.
     */
    private String sku;
    private String qty;
    private String image;
    private String stock1;
    private String stock2;
    private String total;
    private String attr_dist1;
    private String attr_dist2;
    private String attr_dist3;
    private String attr_dist4;


    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_dist1() {
        return attr_dist1;
    }

    public void setAttr_dist1(String attr_dist1) {
        this.attr_dist1 = attr_dist1;
    }

    public String getAttr_dist2() {
        return attr_dist2;
    }

    public void setAttr_dist2(String attr_dist2) {
        this.attr_dist2 = attr_dist2;
    }

    public String getAttr_dist3() {
        return attr_dist3;
    }

    public void setAttr_dist3(String attr_dist3) {
        this.attr_dist3 = attr_dist3;
    }

    public String getAttr_dist4() {
        return attr_dist4;
    }

    public void setAttr_dist4(String attr_dist4) {
        this.attr_dist4 = attr_dist4;
    }



    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Reads the wsp field; the name differs from the field but the value is the same.
     */
    public double getWSPPrice() {
        return wsp;
    }

    public void setWSPPrice(double wsp) {
        this.wsp = wsp;
    }

    /**
     * Returns the discountprice field stored under KEY_DISCOUNTPRICE.
     */
    public String getdiscPrice() {
        return discountprice;
    }

    public void setdiscPrice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getAttr_value_label() {
        return attr_value_label;
    }

    public void setAttr_value_label(String attr_value_label) {
        this.attr_value_label = attr_value_label;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getAttr_code_label() {
        return attr_code_label;
    }

    public void setAttr_code_label(String attr_code_label) {
        this.attr_code_label = attr_code_label;
    }

    public String getAttr_code() {
        return attr_code;
    }

    public void setAttr_code(String attr_code) {
        this.attr_code = attr_code;
    }

    public String getAssociatedProductid() {
        return associated_productid;
    }

    public void setAssociatedProductid(String associatedProductid) {
        this.associated_productid = associatedProductid;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStock1() {
        return stock1;
    }

    public void setStock1(String stock1) {
        this.stock1 = stock1;
    }

    public String getStock2() {
        return stock2;
    }

    public void setStock2(String stock2) {
        this.stock2 = stock2;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
