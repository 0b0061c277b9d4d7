package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

/**
 * One additional attribute of a product (code and value); the KEY_ constants are the columns of
 * the product additional attributes table.
 */
public class AttrItem implements Serializable {

    public static String KEY_ID = "_id";
    public static String KEY_PRODUCT_ID = "productId";
    public static String KEY_ATTRIBUTE_CODE = "code";
    public static String KEY_ATTRIBUTE_VALUE = "value";

    private String attr_code;
    private String attr_value;

    public String getAttr_code() {
        return attr_code;
    }

    public void setAttr_code(String attr_code) {
        this.attr_code = attr_code;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }
}
