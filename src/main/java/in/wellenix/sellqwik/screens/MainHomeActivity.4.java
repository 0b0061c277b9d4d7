/*
 * Routes a tapped category to the right screen. It first queries the category content provider for
 * the category's children, ordered by position. If children exist, it wraps them as sub-category
 * ProductItem entries and opens CatalogActivity or CategoryListingActivity, depending on
 * Constant.ENABLE_CATEGORY_DETAILS_PAGE. If there are none, it loads the category's products
 * through a CursorLoader and opens CategoryDetailsActivity. getDirectProducts runs the same
 * product query but returns CategoryItem entries, makeView supplies image views to a ViewSwitcher,
 * and deleteData clears cached provider tables either partially or entirely.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;

public class MainHomeActivity extends BaseActivity implements DialogClickListener, ViewSwitcher.ViewFactory {
    // Log tag
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";

    /**
     * Category read by deleteData; while it is null, deleteData always takes the branch that wipes
     * every table.
     */
    String catId;

    ListView list;

    /**
     * Opens the selected category: its sub categories if it has any,
     * otherwise the details page with its products.
     */
    private void onActivityHandle(ArrayList<CategoryItem> prodsubcat,
                                  int position) {
        Log.d(TAG, "onActivityHandle ");
        // position must be a valid index into prodsubcat, otherwise get throws
        // IndexOutOfBoundsException before any query runs.
        CategoryItem mCurCheckPosition = prodsubcat.get(position);
        Log.d(TAG, "onActivityHandle item " + mCurCheckPosition);
        if (mCurCheckPosition != null) {
            Log.d(TAG, "onActivityHandle item " + mCurCheckPosition.isSubCat);
        }

        Log.d(TAG, "onActivityHandle item id "
                + mCurCheckPosition.id);
        // Children are the category rows whose parent id equals the tapped category's id, sorted
        // by their stored position in ascending order.
        Cursor c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI,
                null,
                CategoryItem.KEY_PARENTID + "=?",
                new String[]{mCurCheckPosition.id},
                CategoryItem.KEY_POSTION + " ASC");
        Log.d(TAG, "onActivityHandle if-calling c " + c);
        if (c != null) {
            Log.d(TAG, "onActivityHandle  if-calling c getCount " + c.getCount());
        }

        // Collects the child categories that are forwarded as the subcats extra.
        ArrayList<ProductItem> itms = new ArrayList<ProductItem>();

        Log.d(TAG, "onActivityHandle if-calling itms " + itms);
        // A null cursor and an empty cursor are treated alike: both mean the category has no sub
        // categories, so control goes to the product branch.
        if (c != null && c.getCount() > 0) {

            ProductItem parentitme = null;
            // Each child row becomes a ProductItem flagged isSubCat, with the category id stored
            // in productId and the parent id in catId. After the loop, parentitme refers to the
            // last row read, and that entry is what is sent as isCompositeFalseObject.
            while (c.moveToNext()) {
                parentitme = new ProductItem();
                parentitme.isSubCat = true;
                parentitme.productId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                parentitme.name = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_NAME));
                parentitme.catId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_PARENTID));
                parentitme.imageId = c.getString(c
                        .getColumnIndex(CategoryItem.KEY_IMAGE));

                itms.add(parentitme);
            }
            // Both branches send identical extras and differ only in the screen they start.
            if (Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
                Log.d(TAG, "onClick if parent items " + itms);
                Intent iprod = new Intent(this, CatalogActivity.class);
                iprod.putExtra("isCompositeFalseObject", parentitme);
                iprod.putExtra("subcats", itms);
                iprod.putExtra("id", parentitme.id);
                startActivity(iprod);
            } else {
                Log.d(TAG, "onClick if parent items " + prodsubcat);
                Intent iprod = new Intent(this, CategoryListingActivity.class);
                iprod.putExtra("isCompositeFalseObject", parentitme);
                iprod.putExtra("subcats", itms);
                iprod.putExtra("id", parentitme.id);
                startActivity(iprod);
            }

        } else {

            // Products are matched on their category id and ordered by whatever
            // Constant.getProductSortingOrder returns.
            CursorLoader loader = new CursorLoader(this,
                    Constant.PRODUCT_CONTENT_URI, null,
                    ProductItem.KEY_CATID + "=?",
                    new String[]{mCurCheckPosition.id},
                    Constant.getProductSortingOrder());

            Log.d(TAG, "onActivityHandle loader1 " + loader);
            ArrayList<ProductItem> items = new ArrayList<ProductItem>();

            Log.d(TAG, "onActivityHandle items if-calling(else) itms " + items);

            // loadInBackground runs the query synchronously on the calling thread and hands the
            // cursor back directly, without a LoaderManager.
            Cursor cc = loader.loadInBackground();

            Log.d(TAG, "onActivityHandle if(else)-calling cc " + cc);

            if (cc != null && cc.getCount() > 0) {

                Log.d(TAG,
                        "onActivityHandle if-calling(else) cc.getCount() "
                                + cc.getCount());

                ProductItem item = null;
                while (cc.moveToNext()) {
                    item = new ProductItem();

                    item.createdAt = cc.getString(cc.getColumnIndex(ProductItem.KEY_CREATED_AT));
                    item.description = cc.getString(cc.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                    item.shortDescription = cc.getString(cc.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                    item.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));
                    item.name = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_NAME));
                    // A price that cannot be read as a double is recorded as 0, so one bad row
                    // does not stop the list from being built.
                    try {
                        item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE));
                    } catch (Exception e) {
                        item.price = 0;
                        e.printStackTrace();
                    }
                    item.productId = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                    item.updatedAt = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_UPDATED_AT));
                    item.type = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_TYPE));
                    item.isFav = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_ISFAV));
                    item.ins_time = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_TIME));
                    item.user = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_USER));
                    item.email = cc.getString(cc
                            .getColumnIndex(ProductItem.KEY_EMAIL));
                    item.catId = cc.getString(cc.getColumnIndex(ProductItem.KEY_CATID));
                    items.add(item);

                }
            }

            Log.d(TAG, "onActivityHandle if-calling(else) details itms "
                    + items + mCurCheckPosition.id + mCurCheckPosition.name);

            Intent idet = new Intent(this, CategoryDetailsActivity.class);

            idet.putExtra("products", prodsubcat);

            // The category itself travels as a ProductItem holding the category id in productId.
            // For example, a category with id 12 and name Shoes arrives with productId 12 and name
            // Shoes.
            ProductItem product = new ProductItem();
            product.productId = mCurCheckPosition.id;
            product.name = mCurCheckPosition.name;

            idet.putExtra("products", items);
            idet.putExtra("cat", product);

            startActivity(idet);
        }
    }

    /**
     * Loads the products of catid and reshapes each row into a CategoryItem: image and name carry
     * over, parentId takes the product's category id, and id takes the product id. The result is
     * an empty list when the cursor is null or has no rows.
     */
    private ArrayList<CategoryItem> getDirectProducts(String catid, String level) {

        Log.d(TAG, "getDirectProducts go-for products ");

        CursorLoader loader = new CursorLoader(this,
                Constant.PRODUCT_CONTENT_URI, null,
                ProductItem.KEY_CATID + "=?",
                new String[]{catid},
                Constant.getProductSortingOrder());

        Log.d(TAG, "getDirectProducts go-for loader1 " + loader);
        ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

        Log.d(TAG, "getDirectProducts go-for items else " + items);

        Cursor cc = loader.loadInBackground();

        Log.d(TAG, "getDirectProducts  go-for cc " + cc);

        if (cc != null) {
            Log.d(TAG, "getDirectProducts go-for cc getCount " + cc.getCount());
        }
        // Same null-or-empty rule as in onActivityHandle: either case returns the empty list
        // created above.
        if (cc != null && cc.getCount() > 0) {

            Log.d(TAG,
                    "getDirectProducts go-for cc.getCount() " + cc.getCount());

            CategoryItem item = null;
            while (cc.moveToNext()) {

                item = new CategoryItem();

                item.imageId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_IMAGE));
                item.name = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_NAME));
                item.parentId = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_CATID));
                item.id = cc.getString(cc
                        .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                items.add(item);

            }
            Log.d(TAG, "getDirectProducts go-for items " + items);

        }
        Log.d(TAG, "getDirectProducts go-for items if " + items);

        return items;
    }

    /**
     * Called by the ViewSwitcher to build each child view: an ImageView with an opaque white
     * background, an image centred without scaling, and a size that fills its FrameLayout parent.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFFFFFFFF);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Clears cached provider data in one of two ways. When catId is set and the category details
     * page is enabled, it looks up catId's row and deletes every category on the two levels
     * beneath that row's level. Otherwise it deletes all rows from the product, category,
     * favourite, attribute, option and order content URIs.
     */
    public void deleteData() {
        if (catId != null && Constant.ENABLE_CATEGORY_DETAILS_PAGE) {

            // Remove the two category levels below the current category
            Cursor cc = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_CATEGORY_ID + "= ?", new String[]{catId}, null);
            if (cc != null && cc.getCount() > 0) {
                while (cc.moveToNext()) {
                    // Every row that matches catId is processed, so duplicate rows repeat the same
                    // deletes.
                    int level = cc.getInt(cc.getColumnIndex(CategoryItem.KEY_LEVEL));
                    // For a category at level 1, i runs over 2 and 3 and those two levels are
                    // deleted. The delete matches on level alone, so rows at those levels are
                    // removed whatever their parent.
                    for (int i = level + 1; i < level + 3; i++)
                        getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                                CategoryItem.KEY_LEVEL + "= ?",
                                new String[]{String.valueOf(i)});
                }

            }
        } else {
            // Passing a null selection and null arguments to each delete removes every row behind
            // that URI.
            getContentResolver().delete(Constant.PRODUCT_DETAILS_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_IMAGES_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.CATEGORY_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.FAVPRODUCT_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_ADDITIONAL_ATTRIBUTES_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.ORDER_CONTENT_URI,
                    null,
                    null);
            getContentResolver().delete(Constant.ORDER_SELECTED_URI,
                    null,
                    null);
        }
    }
}
