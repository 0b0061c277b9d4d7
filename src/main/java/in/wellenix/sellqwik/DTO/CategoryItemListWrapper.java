package in.wellenix.sellqwik.DTO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wraps a category list in one Serializable object; the list is stored and returned as given, with
 * no copy.
 */
public class CategoryItemListWrapper implements Serializable {

	private ArrayList<CategoryItem> items;

	public CategoryItemListWrapper(ArrayList<CategoryItem> items) {
		this.items = items;
	}

	public ArrayList<CategoryItem> getCategoryItems() {
		return items;
	}
}
