/*
 * Binds category tiles to list rows and sends a tap to the next screen. getView fills each row
 * from a CategoryItem. It picks the layout text or the description as the second line according to
 * Constant.ENABLE_REST_API, then sets a click listener that reads the row's current position back
 * from its Holder. On a tap the listener asks the content provider for category rows whose parent
 * id is the tapped category's id. If there are any, or if the category has a non-null children
 * count, it opens CategoryListingActivity; otherwise it loads the category's products and opens
 * either the single product or the list of them.
 */
package in.wellenix.sellqwik.screens.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.R;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.screens.CategoryDetailsActivity;
import in.wellenix.sellqwik.screens.CategoryListingActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.utils.Constant;

import java.util.ArrayList;

public class CategoryListArrayAdapter extends ArrayAdapter<CategoryItem> {
    int layout;
    /**
     * Holds the list last given to the constructor or to setItems; rows are read through getItem,
     * which uses the adapter's own list rather than this field.
     */
    ArrayList<CategoryItem> data;
    private LayoutInflater mInflater;
    /**
     * One loader is shared by every row; it is built with this adapter as well as the context, and
     * getView hands it each row's image id and ImageView.
     */
    ImageLoader loader;
    String TAG = CategoryListArrayAdapter.class.getName();
    private Context context;
    /**
     * Name given at construction; it is copied onto every product loaded on a tap as its category
     * name, whichever tile was tapped.
     */
    private String name;
    /**
     * When true, this is passed to the listing screen as the downloadsFlag extra and, unless
     * Constant.EXPLICIT_GRID_DOWONLOAD is set, it hides row images. It is unboxed in getView and
     * onClick, so it must not be null.
     */
    public Boolean isdownloadFlag;

    public CategoryListArrayAdapter(Context context, ArrayList<CategoryItem> items, int layout, String name, Boolean isdownloadFlag) {
        super(context, layout, items);
        this.layout = layout;
        this.context = context;
        this.name = name;
        this.isdownloadFlag = isdownloadFlag;
        this.data = items;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loader = new ImageLoader(context, this);
    }

    /**
     * Replaces the list that getItem and getCount read, and refreshes the view. The new list is
     * copied first, since clear() empties the adapter's own list, which may be the one passed in.
     */
    public void setItems(ArrayList<CategoryItem> mybytearray){
        this.data = new ArrayList<CategoryItem>(mybytearray);
        clear();
        addAll(this.data);
        Log.d(TAG, "CategoryListArrayAdapter setItems data "+mybytearray);
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        Holder h;
        View row = v;
        final CategoryItem item = getItem(pos);

        if (row == null) {
            row = mInflater.inflate(layout, parent, false);
            h = new Holder();
            h.txtName = (TextView) row.findViewById(R.id.text1);
            h.txtDesc = (TextView) row.findViewById(com.karumi.dexter.R.id.text2);
            h.img = (ImageView) row.findViewById(in.wellenix.sellqwik.iskconworld.R.id.img);
            // Set only when the row is first inflated, so a recycled row keeps the item it was
            // created for; pos below is refreshed on every bind instead.
            h.categoryItem = item;
            row.setTag(h);
        } else {
            h = (Holder) row.getTag();
        }
        // Stored on every bind, recycled rows included, because the click listener reads the
        // position from the tag rather than capturing it: a row inflated for position 0 and reused
        // for position 7 opens item 7.
        h.pos =pos;

        h.txtName.setText(item.name);

        // With the REST flag on, the second line shows the item's layout string, otherwise its
        // description; a row layout with no text2 view skips both.
        if(Constant.ENABLE_REST_API){
            if (item.layout != null && h.txtDesc!=null) {
                h.txtDesc.setText(item.layout);
                h.txtDesc.setVisibility(View.VISIBLE);
            }else if(h.txtDesc!=null){
                // Shown again above, so a recycled row that hid it shows the next item's text.
                h.txtDesc.setVisibility(View.GONE);
            }
        }else{
            if (item.description != null && h.txtDesc!=null) {
                h.txtDesc.setText(item.description);
                h.txtDesc.setVisibility(View.VISIBLE);
            } else if(h.txtDesc!=null){
                h.txtDesc.setVisibility(View.GONE);
            }
        }

        // Every row's image goes through the shared loader; the check below then hides the view
        // when the download flag is on and the explicit-download constant is off.
        loader.DisplayImage(item.imageId, h.img);
        if (isdownloadFlag && !Constant.EXPLICIT_GRID_DOWONLOAD) {
            if (h.img != null) {
                h.img.setVisibility(View.GONE);
            }
        }

        // Opens the subcategories, or the category's products when it has none
        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tapped view is the row itself, so its tag is the Holder from getView and pos
                // is the position bound most recently.
                Holder h = (Holder) v.getTag();
                int pos = h.pos;
                CategoryItem itm = getItem(pos);

                String selection = CategoryItem.KEY_PARENTID + "=?";

                // Children are the category rows whose parent id equals this item's category_id,
                // sorted by position ascending; this cursor is closed at the end of onClick on
                // every path.
                Cursor c = context.getContentResolver().query(Constant.CATEGORY_CONTENT_URI, null, selection, new String[]{itm.category_id}, CategoryItem.KEY_POSTION + " ASC");

                Log.d(TAG, "Rest product id  " + itm.parentId);
                Log.d(TAG, "Rest cursor c " + c);
                if (c != null) {
                    Log.d(TAG, "Rest cursor count " + c.getCount());
                }

                ArrayList<CategoryItem> subcats = new ArrayList<CategoryItem>();
                ArrayList<ProductItem> products = new ArrayList<ProductItem>();

                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        CategoryItem p = new CategoryItem();
                        // Each child row is copied column by column into a new CategoryItem marked
                        // as a subcategory, and the whole list travels as the subcats extra.
                        p.isSubCat = true;
                        p.category_id = c.getString(c.getColumnIndex(CategoryItem.KEY_CATEGORY_ID));
                        p.name = c.getString(c.getColumnIndex(CategoryItem.KEY_NAME));
                        p.parentId = c.getString(c.getColumnIndex(CategoryItem.KEY_PARENTID));
                        p.imageId = c.getString(c.getColumnIndex(CategoryItem.KEY_IMAGE));
                        p.link = c.getString(c.getColumnIndex(CategoryItem.KEY_LINK));
                        p.description = c.getString(c.getColumnIndex(CategoryItem.KEY_DESCRIPTION));
                        p.layout = c.getString(c.getColumnIndex(CategoryItem.KEY_LAYOUT));
                        p.childrenCount = c.getString(c.getColumnIndex(CategoryItem.KEY_CHILDREN_COUNT));

                        subcats.add(p);
                    }

                    // Forward to the listing screen since this is still a set of tiles

                    Intent i = new Intent(context, CategoryListingActivity.class);

                    i.putExtra("subcats", subcats);
                    i.putExtra("id", itm.category_id);
                    i.putExtra("name", itm.name);
                    Log.d(TAG, "Rest cursor isdownloadFlag if "+isdownloadFlag);
                    i.putExtra("downloadsFlag",isdownloadFlag);

                    context.startActivity(i);

                } else {

                    // Forward to the listing screen if the category reports children

                    Log.d(TAG, "onClick loader1 itm.childrenCount " + itm.childrenCount);
                    // Any non-null children count opens the listing screen with an empty subcats
                    // list, "0" included; only null falls through to loading products.
                    if(itm.childrenCount!=null){
                        Intent i = new Intent(context, CategoryListingActivity.class);

                        i.putExtra("subcats", subcats);
                        i.putExtra("id", itm.category_id);
                        i.putExtra("name", itm.name);

                        Log.d(TAG, "Rest cursor isdownloadFlag if "+isdownloadFlag);
                        i.putExtra("downloadsFlag",isdownloadFlag);

                        context.startActivity(i);
                    }else {
                        // No subcategories: load this category's products and open them

                        final Cursor cproductURI = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI,
                                null, null, null, null);

                        // This cursor over all products is read only to log its count and is
                        // closed straight away; the filtered load follows.
                        Log.d(TAG, " parser sort cproductURI " + cproductURI);
                        if (cproductURI != null) {
                            Log.d(TAG, " parser sort cproductURI count " + cproductURI.getCount());
                            cproductURI.close();
                        }
                        // Selects products whose category id equals the tapped category's id, in
                        // the order Constant.getProductSortingOrder returns.
                        CursorLoader loader = new CursorLoader(context, Constant.PRODUCT_CONTENT_URI,
                                null, ProductItem.KEY_CATID+ "=?", new String[]{itm.category_id},
                                Constant.getProductSortingOrder());

                        Log.d(TAG, " parser sort order " + loader.getSortOrder());

                        final ArrayList<ProductItem> items = new ArrayList<ProductItem>();

                        // loadInBackground is called directly, so the query runs synchronously on
                        // the thread handling the tap.
                        final Cursor c1 = loader.loadInBackground();
                        if (c1 != null) {
                            Log.d(TAG, " parser sort count " + c1.getCount());
                        }

                        if (c1 != null && c1.getCount() > 0) {

                            while (c1.moveToNext()) {
                                ProductItem item = new ProductItem();
                                item.createdAt = c1.getString(c1.getColumnIndex(ProductItem.KEY_CREATED_AT));

                                Log.d(TAG, " parser sort item.createdAt " + item.createdAt);

                                item.description = c1.getString(c1.getColumnIndex(ProductItem.KEY_DESCRIPTION));
                                item.shortDescription = c1.getString(c1.getColumnIndex(ProductItem.KEY_SHORTDESCRIPTION));
                                item.imageId = c1.getString(c1.getColumnIndex(ProductItem.KEY_IMAGE));

                                Log.d(TAG, " parser sort item.imageId " + item.imageId);

                                item.imageId2 = c1.getString(c1.getColumnIndex(ProductItem.KEY_IMAGE2));
                                item.linkpdf = c1.getString(c1.getColumnIndex(ProductItem.KEY_LINKPDF));
                                item.link = c1.getString(c1.getColumnIndex(ProductItem.KEY_LINK));

                                Log.d(TAG, " parser sort item.link " + item.link);

                                item.name = c1.getString(c1.getColumnIndex(ProductItem.KEY_NAME));

                                Log.d(TAG, " parser sort item.name " + item.name);

                                // If the price cannot be read as a double, the field stays 0 and
                                // the trace is printed instead of the whole list being dropped;
                                // wprice, discountprice and mrp follow the same rule.
                                try {
                                    item.price = c1.getDouble(c1.getColumnIndex(ProductItem.KEY_PRICE));
                                    Log.d(TAG, " parser sort item.price " + item.price);
                                } catch (Exception e) {
                                    item.price = 0;
                                    e.printStackTrace();
                                }
                                try {
                                    item.wprice = c1.getDouble(c1.getColumnIndex(ProductItem.KEY_WPRICE));
                                    Log.d(TAG, " parser sort item.wprice " + item.wprice);
                                } catch (Exception e) {
                                    item.wprice = 0;
                                    e.printStackTrace();
                                }

                                try {
                                    item.discountprice = c1.getDouble(c1.getColumnIndex(ProductItem.KEY_DISCOUNTPRICE));
                                    Log.d(TAG, " parser sort item.discountprice " + item.discountprice);
                                } catch (Exception e) {
                                    item.discountprice = 0;
                                    e.printStackTrace();
                                }

                                item.productId = c1.getString(c1.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                                Log.d(TAG, " parser sort item.productId " + item.productId);
                                item.updatedAt = c1.getString(c1.getColumnIndex(ProductItem.KEY_UPDATED_AT));
                                item.type = c1.getString(c1.getColumnIndex(ProductItem.KEY_TYPE));
                                item.isFav = c1.getString(c1.getColumnIndex(ProductItem.KEY_ISFAV));
                                item.ins_time = c1.getString(c1.getColumnIndex(ProductItem.KEY_TIME));
                                String catId = c1.getString(c1.getColumnIndex(ProductItem.KEY_CATID));
                                item.user = c1.getString(c1.getColumnIndex(ProductItem.KEY_USER));
                                item.email = c1.getString(c1.getColumnIndex(ProductItem.KEY_EMAIL));
                                item.videourl = c1.getString(c1.getColumnIndex(ProductItem.KEY_VIDEOURL));
                                item.position = c1.getInt(c1.getColumnIndex(ProductItem.KEY_POSITION));

                                item.catName = name;

                                Log.d(TAG, " parser sort item.name " + item.name);
                                Log.d(TAG, " parser sort item.position " + item.position);

                                item.catId = catId;

                                // The value is stored as text and parsed: "12" gives 12, while
                                // null or "12.5" throws NumberFormatException and gives 0.
                                try {
                                    item.moq = Integer.parseInt(c1.getString(c1.getColumnIndex(ProductItem.KEY_MOQ)));
                                } catch (Exception e) {
                                    item.moq = 0;
                                    e.printStackTrace();
                                }
                                try {
                                    item.mrp = c1.getDouble(c1.getColumnIndex(ProductItem.KEY_MRP));
                                } catch (Exception e) {
                                    item.mrp = 0;
                                    e.printStackTrace();
                                }

                                items.add(item);
                                Log.d(TAG, " parser sort items.add(item) ");
                            }
                        }
                        if (c1 != null) {
                            c1.close();
                        }

                        // Exactly one product opens its details directly. Zero or several products
                        // open CategoryDetailsActivity with the list and the tapped category, so
                        // an empty category still reaches that screen.
                        if (items != null && items.size() == 1) {

                            Intent i = new Intent(context, ProductDetailsActivityWithPager.class);
                            i.putExtra("item", items.get(0));
                            context.startActivity(i);

                        } else {
                            Intent i = new Intent(context, CategoryDetailsActivity.class);
                            i.putExtra("products", items);

                            i.putExtra("cat", itm);

                            Log.d(TAG, "Rest cursor isdownloadFlag else "+isdownloadFlag);

                            context.startActivity(i);
                        }

                    }
                }
                // Closed after whichever branch ran; the product cursor c1 is closed separately
                // above.
                if (c != null) {
                    c.close();
                }
            }
        });


        return row;
    }

    /**
     * Per-row cache of child views, kept as the row's tag so a recycled row skips findViewById;
     * pos ties the row to the item it currently shows.
     */
    private class Holder {
        public TextView txtName;
        public TextView txtDesc;
        public ImageView img;
        int pos;
        public Button btnshare;

        public CategoryItem categoryItem;


    }
}
