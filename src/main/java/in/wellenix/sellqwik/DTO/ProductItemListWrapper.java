/*
 * Wraps an ArrayList of ProductItem in a Serializable holder that keeps and returns the same list
 * reference it was given.
 */
package in.wellenix.sellqwik.DTO;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItemListWrapper implements Serializable {

    public ProductItemListWrapper(ArrayList<ProductItem> items) {
        this.items = items;
    }

    private ArrayList<ProductItem> items;

    public ArrayList<ProductItem> getProductItems() {
        return items;
    }
}
