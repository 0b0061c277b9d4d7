package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.adapters.ProductArrayAdapter;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;

/**
 * The product list of one category. The products come in the "products" extra ("subcats" carries
 * the same list); without them the products of the category in "cat" (a ProductItem whose
 * productId is the category id, or a CategoryItem with category_id) or "filterCategory" are read
 * from the local product table. The rows are ProductArrayAdapter's: a row opens
 * ProductDetailsActivityWithPager, its order button Order2Popup, and with the download flag
 * ("isdownloadFlag" or "downloadsFlag") a row offers its link instead.
 */
public class CategoryDetailsActivity extends BaseActivity {

    private static final String TAG = "CategoryDetailsActivity";
    ArrayList<ProductItem> items;
    String categoryId, categoryName;
    boolean downloadsFlag;
    GridView gridView;
    TextView txtBrandName, txtCount;
    ProductArrayAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_details_activity);

        downloadsFlag = getIntent().getBooleanExtra("isdownloadFlag", false)
                || getIntent().getBooleanExtra("downloadsFlag", false);
        items = (ArrayList<ProductItem>) getIntent().getSerializableExtra("products");
        if (items == null) {
            items = (ArrayList<ProductItem>) getIntent().getSerializableExtra("subcats");
        }

        // "cat" is a ProductItem for most senders and a CategoryItem for some
        Object cat = getIntent().getSerializableExtra("cat");
        if (cat instanceof ProductItem) {
            categoryId = ((ProductItem) cat).productId;
            categoryName = ((ProductItem) cat).name;
        } else if (cat instanceof CategoryItem) {
            categoryId = ((CategoryItem) cat).category_id;
            categoryName = ((CategoryItem) cat).name;
        }
        if (getIntent().getStringExtra("filterCategory") != null) {
            categoryId = getIntent().getStringExtra("filterCategory");
        }
        Log.d(TAG, "onCreate categoryId " + categoryId + " items " + items);

        if ((items == null || items.size() == 0) && categoryId != null) {
            items = new ArrayList<ProductItem>();
            new PopulateData().populateProducts(this, ProductItem.KEY_CATID + "=?",
                    new String[]{categoryId}, Constant.getProductSortingOrder(), items);
        }
        if (items == null) {
            items = new ArrayList<ProductItem>();
        }

        txtBrandName = (TextView) findViewById(R.id.category_details_name);
        txtCount = (TextView) findViewById(R.id.category_details_count);
        if (categoryName != null) {
            txtBrandName.setText(categoryName);
        }
        txtCount.setText(items.size() + "");

        gridView = (GridView) findViewById(R.id.category_details_grid);
        // list rows (containers 0 and 2, and the downloads list) take one column, grid rows the
        // configured number
        if (Constant.CATEGORY_ITEM_CONTAINER == 0 || Constant.CATEGORY_ITEM_CONTAINER == 2
                || (downloadsFlag && !Constant.EXPLICIT_GRID_DOWONLOAD)) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(Constant.NUM_OF_GRID_COULMNS);
        }
        adapter = new ProductArrayAdapter(this, items, downloadsFlag);
        gridView.setAdapter(adapter);

        if (items.size() == 0) {
            findViewById(R.id.category_details_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the cart badge follows the rows added through the order popup
        Wellenix.getInstance().updateCounts();
        supportInvalidateOptionsMenu();
    }

    /**
     * LoginActivity, started by the adapter's order button with request code 100, returns the
     * product in "item"; it is then ordered as the button would have.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ProductItem item = (ProductItem) data.getSerializableExtra("item");
            if (item != null) {
                adapter.placeOrder(item);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cart) {
            Wellenix.getInstance().manageOrder(this);
        } else if (item.getItemId() == R.id.action_favorite) {
            Wellenix.openFavorites();
        }
        return super.onOptionsItemSelected(item);
    }
}
