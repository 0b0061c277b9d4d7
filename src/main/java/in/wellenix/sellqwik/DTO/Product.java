package in.wellenix.sellqwik.DTO;

import java.io.Serializable;

/**
 * A product as the product list adapter shows it: its name and description.
 */
public class Product implements Serializable {

    private String productName;
    private String productDesc;

    public Product(String productName, String productDesc) {
        this.productName = productName;
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
