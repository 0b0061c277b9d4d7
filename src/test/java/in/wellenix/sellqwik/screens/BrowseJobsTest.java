package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.PopulateData;

/**
 * Jobs 6-10: category browsing, product details with its enquiry, favourites, search and the map
 * of products; each after a login by PIN (Vikram Shah, Distributors) on the stand-in server, with
 * the catalogue the home screen downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static final String SKU = "GHEE-500";

    /**
     * Job 6: the catalogue started as the purchase button does shows the home's category sections;
     * a category with sub-categories, sent as the home's section click sends it, lists them, and a
     * tap on one opens its product list.
     */
    @Test
    public void catalogueAndCategoryListing() throws Exception {
        Activity home = waitForCatalogue(AppHost.login("5096", Activity.class));
        Activity catalog = AppHost.start(new Intent(home, CatalogActivity.class));
        AppHost.run(2);
        String shown = AppHost.screen(catalog);
        assertTrue(shown, shown.contains("Books") && shown.contains("Bhagavad Gita") && shown.contains("Prasadam & Foods"));

        ArrayList<ProductItem> subcats = new ArrayList<ProductItem>();
        for (String[] c : new String[][]{{"10", "Bhagavad Gita"}, {"11", "Srimad Bhagavatam"}}) {
            ProductItem sub = new ProductItem();
            sub.isSubCat = true;
            sub.productId = c[0];
            sub.name = c[1];
            sub.catId = "5";
            subcats.add(sub);
        }
        Activity listing = AppHost.start(new Intent(home, CategoryListingActivity.class)
                .putExtra("subcats", subcats).putExtra("id", "5").putExtra("name", "Books"));
        AppHost.run(1);
        shown = AppHost.screen(listing);
        assertTrue(shown, shown.contains("Bhagavad Gita") && shown.contains("Srimad Bhagavatam"));
        clickable(listing.getWindow().getDecorView(), "Srimad Bhagavatam").performClick();
        Activity details = AppHost.next(5);
        assertTrue(String.valueOf(details), details instanceof CategoryDetailsActivity);
        assertEquals("Srimad Bhagavatam", ((TextView) details.findViewById(R.id.category_details_name)).getText().toString());
    }

    /** Job 7: the product pager shows the product; its enquiry popup refuses a missing phone, then sends the enquiry to the server; a push about a product opens it. */
    @Test
    public void productDetailsSendEnquiry() throws Exception {
        Activity home = waitForCatalogue(AppHost.login("5096", Activity.class));
        ProductDetailsActivityWithPager pager = (ProductDetailsActivityWithPager) AppHost.start(
                new Intent(home, ProductDetailsActivityWithPager.class).putExtra("item", product(home, SKU)));
        AppHost.run(2);
        String shown = AppHost.screen(pager);
        assertTrue(shown, shown.contains("Pure Cow Ghee 500 ml") && shown.contains("Govardhan Dairy"));
        pager.productWiseEnquiry(null);
        Activity popup = AppHost.next(5);
        assertTrue(String.valueOf(popup), popup instanceof EnquiryPopup);
        ((EditText) popup.findViewById(R.id.edtName)).setText("Tb Enquirer");
        popup.findViewById(R.id.ok_button).performClick();
        AppHost.run(1);
        assertEquals("Enter Number", String.valueOf(((EditText) popup.findViewById(R.id.edtPhone)).getError()));
        assertTrue(!post("app/enquirychats.php").contains("Tb Enquirer"));
        ((EditText) popup.findViewById(R.id.edtPhone)).setText("9876543210");
        ((EditText) popup.findViewById(R.id.edtComment)).setText("Is it fresh?");
        popup.findViewById(R.id.ok_button).performClick();
        AppHost.run(3);
        assertEquals("Your Enquiry has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(post("app/enquirychats.php").contains("Tb Enquirer"));

        // a push about the product ("New ghee&img:ghee.jpg=10") opens it the same way
        AppHost.start(new Intent(home, ProductDetailsActivity.class).putExtra("productId", "10")
                .putExtra("message", "New ghee").putExtra("isNotification", true));
        Activity pushed = AppHost.next(10);
        assertTrue(String.valueOf(pushed), pushed instanceof ProductDetailsActivityWithPager);
        assertTrue(AppHost.screen(pushed).contains("Pure Cow Ghee 500 ml"));
    }

    /** Job 8: the star on the product page keeps the product as a favourite; the favourites screen lists it. */
    @Test
    public void favouriteIsListedInFavourites() throws Exception {
        Activity home = waitForCatalogue(AppHost.login("5096", Activity.class));
        Activity pager = AppHost.start(new Intent(home, ProductDetailsActivityWithPager.class).putExtra("item", product(home, SKU)));
        AppHost.run(2);
        pager.findViewById(R.id.txt_instock_img).performClick();
        assertEquals("Added in Favourite", ShadowToast.getTextOfLatestToast());
        Wellenix.openFavorites();
        Activity favourites = AppHost.next(5);
        assertTrue(String.valueOf(favourites), favourites instanceof FCategoryDetailsActivity);
        AppHost.run(1);
        assertTrue(AppHost.screen(favourites).contains("Pure Cow Ghee 500 ml"));
    }

    /** Job 9: a search by name opens the matching products; a search with no match says so. */
    @Test
    public void searchShowsMatchesOrNoResult() throws Exception {
        Activity home = waitForCatalogue(AppHost.login("5096", Activity.class));
        AppHost.start(new Intent(home, SearchResultsActivity.class).putExtra("query", "Gita"));
        Activity results = AppHost.next(10);
        assertTrue(String.valueOf(results), results instanceof CategoryDetailsActivity);
        AppHost.run(1);
        String shown = AppHost.screen(results);
        assertTrue(shown, shown.contains("Bhagavad-gita As It Is (English, Hardcover)")
                && shown.contains("Bhagavad-gita Yatharoop (Hindi, Paperback)"));

        AppHost.start(new Intent(home, SearchResultsActivity.class).putExtra("query", "zzzz-nothing"));
        assertEquals(null, AppHost.next(5));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** Job 10: the map of the products a search found puts a marker per product; tapping one opens its popup. */
    @Test
    @SuppressWarnings("unchecked")
    public void mapMarkerOpensProductPopup() throws Exception {
        Activity home = waitForCatalogue(AppHost.login("5096", Activity.class));
        AppHost.start(new Intent(home, SearchResultsActivity.class).putExtra("query", "Gita"));
        ArrayList<ProductItem> found = (ArrayList<ProductItem>) AppHost.next(10).getIntent().getSerializableExtra("products");
        Activity map = AppHost.start(new Intent(home, MapActivity2.class).putExtra("myList", found).putExtra("isSearch", true));
        AppHost.run(3);
        ArrayList<View> markers = new ArrayList<View>();
        markers(map.getWindow().getDecorView(), markers, false);
        assertEquals(2, markers.size());
        markers.get(0).performClick();
        Activity popup = AppHost.next(5);
        assertTrue(String.valueOf(popup), popup instanceof MarkerPopupActivity);
        assertTrue(AppHost.screen(popup).contains("Bhagavad-gita"));
    }

    // ---- helpers

    /** Waits for the home the login opened to download the catalogue. */
    private static Activity waitForCatalogue(Activity home) throws Exception {
        // the home downloads the category tree, starts itself again, then downloads the products
        for (int i = 0; i < 60 && count(Constant.PRODUCT_CONTENT_URI) == 0; i++) {
            Activity again = AppHost.next(1);
            if (again != null) {
                home = again;
            }
        }
        AppHost.run(2);
        return home;
    }

    private static ProductItem product(Context context, String sku) {
        ArrayList<ProductItem> found = new ArrayList<ProductItem>();
        new PopulateData().populateProducts(context, ProductItem.KEY_SKU + "=?", new String[]{sku}, null, found);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static int count(android.net.Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    /** The view a tap on the text reaches: the nearest one, from the text up, that listens for clicks. */
    private static View clickable(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The marker views the map shows. */
    private static void markers(View view, ArrayList<View> out, boolean inMap) {
        if (inMap && view instanceof ImageView) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                markers(((ViewGroup) view).getChildAt(i), out, inMap || view instanceof MapView);
            }
        }
    }

    /** What the stand-in server answers at one of its shop endpoints. */
    private static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/" + path).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
