/*
 * Builds the list of products once in onCreate and pages through it. It is the "products" extra,
 * else "subcats", else the category's rows from the local table, else an empty list.
 * GalleryAdapter turns each list entry into a page; a tap on a page goes through openProduct. The
 * page listener keeps the "n / total" label in step with the pager. The items field is shared by
 * onCreate, the adapter and the listener, and it is not replaced after onCreate.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;

/**
 * The products of a category as a gallery: one page per product with its image and name. The
 * senders pass the same extras as to CategoryDetailsActivity ("products", "subcats" and "cat", a
 * ProductItem whose productId is the category id); without products the category's products are
 * read from the local product table. Tapping a page opens ProductDetailsActivityWithPager.
 */
public class SlideGalleryDetailsActivity extends BaseActivity {

    private static final String TAG = "SlideGalleryDetails";
    ArrayList<ProductItem> items;
    ProductItem category;
    ViewPager pager;
    TextView txtName, txtPosition;
    ImageLoader loader;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_gallery_details);

        // "subcats" is read only when "products" is absent altogether; an empty "products" list is
        // kept and left to the table fallback below.
        items = (ArrayList<ProductItem>) getIntent().getSerializableExtra("products");
        if (items == null) {
            items = (ArrayList<ProductItem>) getIntent().getSerializableExtra("subcats");
        }
        // The instanceof test also rejects a missing extra, so category stays null and the title
        // keeps its layout text.
        if (getIntent().getSerializableExtra("cat") instanceof ProductItem) {
            category = (ProductItem) getIntent().getSerializableExtra("cat");
        }
        // The table is read only when the list is missing or empty and the category has an id. A
        // new list is passed to populateProducts, filtered on KEY_CATID equal to that id and in
        // the configured sort order, and the pager shows what it holds afterwards.
        if ((items == null || items.size() == 0) && category != null && category.productId != null) {
            items = new ArrayList<ProductItem>();
            new PopulateData().populateProducts(this, ProductItem.KEY_CATID + "=?",
                    new String[]{category.productId}, Constant.getProductSortingOrder(), items);
        }
        // This guarantees a non-null list, so the size calls below and in the adapter need no
        // checks.
        if (items == null) {
            items = new ArrayList<ProductItem>();
        }
        Log.d(TAG, "onCreate items " + items.size());

        txtName = (TextView) findViewById(R.id.slide_gallery_title);
        txtPosition = (TextView) findViewById(R.id.slide_gallery_position);
        if (category != null && category.name != null) {
            txtName.setText(category.name);
        }
        // The label is 1-based. With 5 items it starts at "1 / 5", and onPageSelected(2) later
        // makes it "3 / 5".
        if (items.size() == 0) {
            txtPosition.setText("No products are available in this category.");
        } else {
            txtPosition.setText("1 / " + items.size());
        }

        // A single loader serves every page the adapter creates.
        loader = new ImageLoader(this);
        pager = (ViewPager) findViewById(R.id.slide_gallery_pager);
        pager.setAdapter(new GalleryAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                txtPosition.setText((position + 1) + " / " + items.size());
            }
        });
    }

    /**
     * Passes the tapped ProductItem as the "item" extra.
     */
    public void openProduct(ProductItem item) {
        Intent intent = new Intent(this, ProductDetailsActivityWithPager.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }

    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ProductItem item = items.get(position);
            View page = LayoutInflater.from(SlideGalleryDetailsActivity.this)
                    .inflate(R.layout.slide_gallery_item, container, false);
            ImageView img = (ImageView) page.findViewById(R.id.slide_gallery_img);
            TextView name = (TextView) page.findViewById(R.id.slide_gallery_name);
            name.setText(item.name);
            // Without an imageId, the image view keeps whatever the item layout gives it.
            if (item.imageId != null) {
                loader.DisplayImage(item.imageId, img);
            }
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(item);
                }
            });
            // The pager expects instantiateItem to add the page to the container itself;
            // destroyItem removes it again when the pager drops the page.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
