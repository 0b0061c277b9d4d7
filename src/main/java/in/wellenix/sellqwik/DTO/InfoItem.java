package in.wellenix.sellqwik.DTO;

/**
 * Links a product id to an associated sku under the column keys below.
 */
public class InfoItem{
    public static String KEY_ID = "_id";
    /**
     * KEY_ID and KEY_INDEX have no matching fields in this class.
     */
    public static String KEY_INDEX = "ind";
    public static String KEY_PRODUCT_ID = "product_id";
    public static String KEY_ASSOCIATED_SKU = "associated";

    private String productid;
    private String associated_sku;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getAssociated_sku() {
        return associated_sku;
    }

    public void setAssociated_sku(String associated_sku) {
        this.associated_sku = associated_sku;
    }
}
