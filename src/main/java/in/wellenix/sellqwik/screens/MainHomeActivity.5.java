/*
 * Shows categories as a sectioned grid and opens the right screen when a tile or a section header
 * is tapped. The adapter holds the items in a two-dimensional array, one inner array per section.
 * Flat list positions are mapped onto that array by walking the sections in order. A tile click
 * first matches the item's layout string against fixed keywords. If none matches, it queries the
 * content provider for child categories, or for the category's products when it has no children,
 * and starts a listing, details, gallery or grid screen with the results as extras. A header click
 * looks up the category by name and follows the same child-or-products route.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.bumptech.glide.Glide;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.SalesCustomerActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import java.util.ArrayList;

import velosmobile.utils.SectionableAdapter;

/**
 * Screen that owns the category grid adapter below; the adapter uses the activity as its context
 * for Glide, queries and intents.
 */
public class MainHomeActivity extends BaseActivity implements
        DialogClickListener,
        ViewSwitcher.ViewFactory {

    /**
     * Log tag shared by every log call in the adapter, including calls made from click handlers.
     */
    static String TAG = "in.wellenix.sellqwik.screens.MainHomeActivity";
    ListView list;

    ViewSwitcher view2, view1;
    ImageView query;
    String layout = null;

    ArrayList<CategoryItem> items;

    String catId;


    // Category grid adapter; a tap opens the matching catalog, report, form,
    // link or listing screen.
    class BookcaseAdapter extends SectionableAdapter implements View.OnClickListener {
        String headerString;
        private Object layout;
        /**
         * Outer index is the section and inner index is the tile within it; all position
         * arithmetic below depends on sections being counted in array order.
         */
        public CategoryItem[][] BOOKS;
        /**
         * Built with the activity and this adapter, but tile images in bindView are loaded through
         * Glide instead.
         */
        ImageLoader loader;

        /**
         * The array is stored as given, and null is accepted here; only getSectionsCount checks
         * for null.
         */
        public BookcaseAdapter(Activity ctx, LayoutInflater inflater, int item, int section, int itemContainerId, int headerContainerId, CategoryItem[][] items) {
            super(inflater, item, section, itemContainerId, headerContainerId);

            Log.d(TAG, "BookcaseAdapter constructor BOOKS "+items);

            if(items!=null) {
                Log.d(TAG, "BookcaseAdapter constructor BOOKS length "+items.length);
            }
            BOOKS=items;

            loader = new ImageLoader(ctx, this);
        }

        /**
         * Converts a flat position into a section and offset by subtracting each section's length
         * until the position fits. With section lengths 3 and 2, position 4 skips section 0 (4 - 3
         * = 1) and returns BOOKS[1][1]. Positions at or past the total return null.
         */
        @Override
        public Object getItem(int position) {
            Log.d(TAG, "diplaysetMapItems getItem "+BOOKS);

            int sectionIndex = 0;
            while (sectionIndex < BOOKS.length) {

                if (position < BOOKS[sectionIndex].length) {
                    return BOOKS[sectionIndex][position];
                }
                position -= BOOKS[sectionIndex].length;
                sectionIndex++;
            }
            return null;
        }

        @Override
        protected int getDataCount() {
            Log.d(TAG, "diplaysetMapItems getDataCount ");
            int count = 0;
            int sectionIndex = 0;
            while (sectionIndex < BOOKS.length) {
                count += BOOKS[sectionIndex].length;
                sectionIndex++;
            }
            return count;
        }

        @Override
        protected int getSectionsCount() {
            Log.d(TAG,"BookcaseAdapter getSectionsCount this.BOOKS  "+BOOKS);
            if(BOOKS!=null) {
                Log.d(TAG,"BookcaseAdapter getSectionsCount BOOKS length "+BOOKS.length);
            }
            return (this.BOOKS != null) ? BOOKS.length : 1;
        }

        @Override
        protected int getCountInSection(int section) {
            return BOOKS[section].length;
        }

        @Override
        protected int getTypeFor(int position) {
            int count = 0;
            int sectionIndex = 0;

            while (sectionIndex < BOOKS.length) {
                count += BOOKS[sectionIndex].length;
                if (position < count) {
                    return sectionIndex;
                }
                sectionIndex++;
            }


            return -1;
        }

        /**
         * A single header string is kept for the whole adapter, not one per section.
         */
        public void setHeaderSection(String s){
            headerString=s;
        }

        @Override
        protected String getHeaderForSection(int section) {
            Log.d(TAG, "diplaysetMapItems this.headerString "+headerString);
            return headerString;
        }

        @Override
        protected void bindView(View view, int position) {
            Log.d(TAG, "diplaysetMapItems bindView called ");
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView name = (TextView) view.findViewById(R.id.text1);
            TextView status = (TextView) view.findViewById(R.id.text2);
            final CategoryItem itm = (CategoryItem) getItem(position);
            name.setText(itm.name);

            Log.d(TAG, "diplaysetMapItems bindView itm.imageId "+itm.imageId);

            // When imageId is null no load is started, and the ImageView keeps whatever it already
            // showed.
            if (itm.imageId != null) {
                Glide.with(MainHomeActivity.this).load(itm.imageId)
                        .into(img);
            }



            // The adapter itself handles the click. The item is stored as the view tag so onClick
            // can recover it without recomputing the position.
            view.setOnClickListener(this);
            view.setTag(itm);
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick ");
            CategoryItem itm = (CategoryItem) v.getTag();
            Log.d(TAG, "onClick itm "+itm);


            if(itm!=null) {
                Log.d(TAG, "onClick itm "+itm.isSubCat+ itm.layout);
            }
            Log.d(TAG, "onClick itm id "+itm.id);
            Cursor c = null;
            if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase("catalog")) {
                Intent intent = new Intent(MainHomeActivity.this,
                        CatalogActivity.class);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.contains
                    ("report")) {
                // Takes the text after the first '=' and trims it. For example, "report = sales"
                // becomes "sales". With no '=', indexOf gives -1, so the whole layout string is
                // passed on.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        GeneralReportActivity.class);
                intent.putExtra("reportUrl", urlTitle);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.equalsIgnoreCase
                    ("instantorder")) {
                Intent intent = new Intent(MainHomeActivity.this,
                        SalesCustomerActivity.class);
                // Only the instant-order route starts its screen in a new task, and it marks it
                // with the sales flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("salesflag", true);
                startActivity(intent);
            } else if (itm != null && itm.layout != null && itm.layout.contains
                    ("form")) {
                // Same '=' parsing as the report route; the value travels under the same
                // "reportUrl" key, but to the form screen.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        GeneralFormActivity.class);
                intent.putExtra("reportUrl",urlTitle);
                startActivity(intent);
            }
            else if (itm != null && itm.layout != null && itm.layout.contains
                    ("link")) {
                // Same '=' parsing, but the value is sent under "url" to the customer details
                // screen.
                String urlTitle = itm.layout.substring(itm.layout.indexOf("=") + 1);
                urlTitle = urlTitle.trim();
                Log.d(TAG, "onClick urlTitle " + urlTitle);

                Intent intent = new Intent(MainHomeActivity.this,
                        CustomerDetails.class);
                intent.putExtra("url",urlTitle);
                startActivity(intent);
            }
            else {

                // No keyword matched, so the item is treated as a category. Its children are the
                // category rows whose parent id equals this item's id, in ascending position
                // order.
                c = getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null,
                        CategoryItem.KEY_PARENTID + "=?", new String[]{itm.id}, CategoryItem.KEY_POSTION + " ASC");
                Log.d(TAG, "onClick if-calling c " + c);

                if (c != null) {
                    Log.d(TAG, "onClick  if-calling c getCount " + c.getCount());


                }

                // Child categories are packed into ProductItem objects with isSubCat set and
                // productId holding the category id, so the next screen can tell them apart from
                // real products.
                ArrayList<ProductItem> items = new ArrayList<>();
                Log.d(TAG, "onClick if-calling items " + items);

                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        ProductItem item = new ProductItem();
                        item.isSubCat = true;


                        String id = c.getString(c
                                .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item.productId = id;
                        String name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                        item.name = name;

                        String catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID))
                                ;
                        item.catId = catId;

                        String image = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        item.imageId = image;


                        items.add(item);


                    }

                    // With the details-page flag on, children always go to CatalogActivity.
                    // Otherwise a layout containing "map" selects the custom grid and anything
                    // else selects the category listing. The extras are identical on every path.
                    if (Constant.ENABLE_CATEGORY_DETAILS_PAGE) {
                        //passing parent items
                        Log.d(TAG, "onClick if parent items " + items);

                        Intent intent = new Intent(MainHomeActivity.this,
                                CatalogActivity.class);
                        // The tapped CategoryItem itself is passed along, alongside its id and
                        // name as separate extras.
                        intent.putExtra("isCompositeFalseObject", itm);
                        intent.putExtra("subcats", items);
                        intent.putExtra("id", itm.id);
                        intent.putExtra("name", itm.name);
                        startActivity(intent);

                    } else {

                        //passing parent items
                        Log.d(TAG, "onClick if parent items " + items);
                        Intent intent;
                        if (itm != null && itm.layout != null && itm.layout.contains("map")) {
                            intent = new Intent(MainHomeActivity.this,
                                    CustomGridListActivity.class);
                        } else {
                            intent = new Intent(MainHomeActivity.this,
                                    CategoryListingActivity.class);
                        }

                        intent.putExtra("isCompositeFalseObject", itm);
                        intent.putExtra("subcats", items);
                        intent.putExtra("id", itm.id);
                        intent.putExtra("name", itm.name);
                        startActivity(intent);
                    }
                } else {

                    // No child categories, so the category's products are loaded instead, filtered
                    // by category id and sorted by the order Constant supplies.
                    CursorLoader loader1 = new CursorLoader(MainHomeActivity.this,
                            Constant.PRODUCT_CONTENT_URI,
                            null,
                            ProductItem.KEY_CATID + "=?", new String[]{itm.id},
                            Constant.getProductSortingOrder());
                    Log.d(TAG, "onClick loader1 " + loader1);

                    ArrayList<ProductItem> items1 = new ArrayList<>();
                    Log.d(TAG, "onClick items if-calling(else)  " + items1);

                    // loadInBackground is called directly, so the query runs on the thread
                    // handling the click instead of through a loader callback.
                    Cursor cc = loader1.loadInBackground();
                    Log.d(TAG, "onClick if(else)-calling cc " + cc);


                    if (cc != null && cc.getCount() > 0) {
                        Log.d(TAG, "onClick if-calling(else) cc.getCount() " + cc.getCount());
                        while (cc.moveToNext()) {

                            ProductItem item = new ProductItem();
                            String createdAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CREATED_AT));
                            item.createdAt = createdAt;
                            String description = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_DESCRIPTION));
                            item.description = description;
                            String shortdescription = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_SHORTDESCRIPTION));
                            item.shortDescription = shortdescription;
                            String imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE))
                                    ;
                            item.imageId = imageId;
                            String name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                            item.name = name;
                            // A price that cannot be read as a double is logged and set to 0, so
                            // one bad row does not abort the list.
                            try {
                                item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE))
                                ;
                            } catch (Exception e) {
                                item.price = 0;
                                e.printStackTrace();
                            }

                            String id = cc.getString(cc
                                    .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            item.productId = id;
                            String updatedAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_UPDATED_AT));
                            item.updatedAt = updatedAt;

                            String type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE))
                                    ;
                            item.type = type;

                            // isFav is kept as the raw string from the cursor, without conversion.
                            String isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                            item.isFav = (isFav);

                            String time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                            item.ins_time = (time);

                            String user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                            item.user = (user);

                            String email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL))
                                    ;
                            item.email = (email);

                            String catIdParent = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CATID));
                            item.catId = (catIdParent);

                            items1.add(item);

                        }
                    }

                    Log.d(TAG, "onClick if-calling(else) details itm.name " + itm.name);
                    // A category whose name equals the slide-gallery string resource, ignoring
                    // case, opens the gallery. Every other leaf category opens the grid or the
                    // details screen.
                    if (itm.name != null && itm.name.equalsIgnoreCase(getString(R.string
                            .slide_gallery))) {

                        //passing items
                        Log.d(TAG, "onClick if-calling(else) details items " + items1);

                        Intent intent = new Intent(MainHomeActivity.this,
                                SlideGalleryDetailsActivity.class);
                        intent.putExtra("products", items1);

                        // A ProductItem stands in for the category here, with productId carrying
                        // the category id, so the next screen receives it under "cat".
                        ProductItem item1 = new ProductItem();
                        item1.productId = itm.id;
                        item1.name = itm.name;


                        // The product list is sent under both "products" and "subcats" for the
                        // gallery.
                        intent.putExtra("subcats", items1);
                        intent.putExtra("cat", item1);

                        startActivity(intent);

                    } else {

                        //passing items
                        Log.d(TAG, "onClick if-calling(else) details items " + items1);
                        Intent intent;
                        if (itm != null && itm.layout != null && itm.layout.contains("map")) {
                            intent = new Intent(MainHomeActivity.this,
                                    CustomGridListActivity.class);
                            intent.putExtra("isCompositeFalseObject", itm);
                            intent.putExtra("subcats", items1);
                            intent.putExtra("id", itm.id);
                            intent.putExtra("name", itm.name);

                        } else {

                            intent = new Intent(MainHomeActivity.this,
                                    CategoryDetailsActivity.class);
                            intent.putExtra("products", items1);

                            ProductItem item1 = new ProductItem();
                            item1.productId = itm.id;
                            item1.name = itm.name;


                            intent.putExtra("subcats", items1);
                            intent.putExtra("cat", item1);
                        }
                        // One startActivity covers both branches, because each branch only builds
                        // the intent.
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        protected void onHeaderClick(String header) {
            Cursor c = getContentResolver().query(Constant
                            .CATEGORY_CONTENT_URI, null,
                    CategoryItem.KEY_NAME + "=?", new String[]{header}, CategoryItem
                            .KEY_POSTION + " ASC");

            // If no category has this name, itm stays null and nothing is launched.
            ProductItem itm=null;
            if (c != null && c.getCount() > 0) {
                // Only the first matching row is used, ordered by position, if several categories
                // share the name.
                c.moveToFirst();
                itm = new ProductItem();


                // The category is copied into a ProductItem, with productId holding the category
                // id, so it can be sent directly as the "cat" extra later.
                String id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                itm.productId = id;
                String name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                itm.name = name;

                String catId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                itm.catId = catId;

                itm.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                c.close();

            }

            if (itm != null && itm.productId != null) {
                // Child lookup by parent id, as in onClick, but keyed by the id found from the
                // header name.
                Cursor c1 = getContentResolver().query(Constant
                                .CATEGORY_CONTENT_URI, null,
                        CategoryItem.KEY_PARENTID + "=?", new String[]{itm.productId}, CategoryItem
                                .KEY_POSTION + " ASC");

                ArrayList<ProductItem> items1 = new ArrayList<>();

                if (c1 != null && c1.getCount() > 0) {
                    while (c1.moveToNext()) {
                        ProductItem item = new ProductItem();
                        // Marked as a sub-category, the same way onClick marks children, so the
                        // listing screen treats these as categories.
                        item.isSubCat = true;


                        String id = c1.getString(c1
                                .getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        item.productId = id;
                        String name = c1.getString(c1.getColumnIndex(CategoryItem.KEY_NAME));
                        item.name = name;

                        String catId = c1.getString(c1.getColumnIndex(CategoryItem.KEY_PARENTID))
                        ;
                        item.catId = catId;

                        String image = c1.getString(c1.getColumnIndex(CategoryItem.KEY_IMAGE));
                        item.imageId = image;


                        items1.add(item);


                    }

                    //passing parent items
                    Intent intent = new Intent(MainHomeActivity.this,
                            CategoryListingActivity.class);

                    // Unlike onClick, the category object itself is not passed here, only its id
                    // and name.
                    intent.putExtra("subcats", items1);
                    intent.putExtra("id", itm.productId);
                    intent.putExtra("name", itm.name);
                    startActivity(intent);


                } else {

                    // No children, so the products of this category are loaded synchronously,
                    // using the same filter and sort order as in onClick.
                    CursorLoader loader1 = new CursorLoader(MainHomeActivity.this, Constant
                            .PRODUCT_CONTENT_URI,
                            null,
                            ProductItem.KEY_CATID + "=?", new String[]{itm.productId},
                            Constant
                                    .getProductSortingOrder());

                    ArrayList<ProductItem> products = new ArrayList<>();

                    Cursor cc = loader1.loadInBackground();


                    if (cc != null && cc.getCount() > 0) {
                        while (cc.moveToNext()) {

                            ProductItem item = new ProductItem();
                            String createdAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CREATED_AT));
                            item.createdAt = createdAt;
                            String description = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_DESCRIPTION));
                            item.description = description;
                            String shortdescription = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_SHORTDESCRIPTION));
                            item.shortDescription = shortdescription;
                            String imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE))
                            ;
                            item.imageId = imageId;
                            String name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                            item.name = name;
                            // Unreadable prices fall back to 0 here as well.
                            try {
                                item.price = cc.getDouble(cc.getColumnIndex(ProductItem.KEY_PRICE))
                                ;
                            } catch (Exception e) {
                                item.price = 0;
                                e.printStackTrace();
                            }

                            String id = cc.getString(cc
                                    .getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                            item.productId = id;
                            String updatedAt = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_UPDATED_AT));
                            item.updatedAt = updatedAt;

                            String type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                            item.type = type;

                            String isFav = cc.getString(cc.getColumnIndex(ProductItem.KEY_ISFAV));
                            item.isFav = isFav;

                            String user = cc.getString(cc.getColumnIndex(ProductItem.KEY_USER));
                            item.user = user;
                            String email = cc.getString(cc.getColumnIndex(ProductItem.KEY_EMAIL));
                            item.email = email;

                            String time = cc.getString(cc.getColumnIndex(ProductItem.KEY_TIME));
                            item.ins_time = time;

                            String catIdParent = cc.getString(cc.getColumnIndex(ProductItem
                                    .KEY_CATID));
                            item.catId = catIdParent;

                            products.add(item);

                        }
                    }

                        // The details screen opens even when the product list is empty, with the
                        // looked-up category as "cat".
                        Intent intent = new Intent(MainHomeActivity.this, CategoryDetailsActivity.class);
                        intent.putExtra("products", products);

                        intent.putExtra("cat", itm);

                        startActivity(intent);
                }
            }


        }


    }

}
