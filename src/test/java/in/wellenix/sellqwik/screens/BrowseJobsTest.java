package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.After;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.CategoryItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * Category browsing, product details with its enquiry, favourites, search and the map
 * of products; each from the start, on the stand-in server: the Distributors' home (PIN 5096) or
 * the Salesman's catalogue (PIN 4821, then Purchase), and the screens' own taps from there.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static final String GITA = "Bhagavad-gita As It Is (English, Hardcover)";

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
    }

    /** A sub-category tile of the home opens the list of its own products (New Products, not the banners, fills the top). */
    @Test
    public void subCategoryListsItsProducts() throws Exception {
        Activity home = home(AppHost.login("5096", Activity.class), "Bhagavad Gita");
        tap(home, "Bhagavad Gita");
        Activity gita = AppHost.next(5);
        assertTrue(String.valueOf(gita), gita instanceof CategoryDetailsActivity);
        AppHost.run(1);
        String shown = AppHost.screen(gita);
        assertTrue(shown, shown.contains(GITA) && shown.contains("Bhagavad-gita Yatharoop (Hindi, Paperback)"));
        assertFalse(shown, shown.contains("Srimad Bhagavatam (18 volume set)"));
    }

    /** A product list's row that showed a product without a price, given to a priced product, shows its price. */
    @Test
    public void aRowReusedForAPricedProductShowsItsPrice() throws Exception {
        Activity home = home(AppHost.login("5096", Activity.class), "Bhagavad Gita");
        ContentValues free = new ContentValues();
        free.put(ProductItem.KEY_PRICE, 0);
        RuntimeEnvironment.getApplication().getContentResolver().update(Constant.PRODUCT_CONTENT_URI, free,
                ProductItem.KEY_NAME + "=?", new String[]{"Bhagavad-gita Yatharoop (Hindi, Paperback)"});
        tap(home, "Bhagavad Gita");
        Activity gita = AppHost.next(5);
        AppHost.run(1);
        AdapterView<?> grid = (AdapterView<?>) gita.findViewById(R.id.category_details_grid);
        int freeRow = ((ProductItem) grid.getAdapter().getItem(0)).price == 0 ? 0 : 1;
        View row = grid.getAdapter().getView(freeRow, null, grid);
        assertEquals(View.GONE, row.findViewById(R.id.price).getVisibility());
        row = grid.getAdapter().getView(1 - freeRow, row, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.price).getVisibility());
        String price = String.format("%.2f", ((ProductItem) grid.getAdapter().getItem(1 - freeRow)).price);
        assertTrue(AppHost.texts(row), AppHost.texts(row).contains(Constant.CURRENCY_SYMBOL + price));
    }

    /** Swiped to the middle one of three products (the home's New Products, the first tapped), the page shown has both arrows. */
    @Test
    public void productPageSwipedShowsItsOwnArrows() throws Exception {
        Activity home = home(AppHost.login("5096", Activity.class), "Bhagavad Gita");
        tap(home, "Srimad Bhagavatam (18 volume set)");
        Activity page = AppHost.next(5);
        assertTrue(String.valueOf(page), page instanceof ProductDetailsActivityWithPager);
        AppHost.run(1);
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        AppHost.run(1);
        View shown = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.frameArrow1).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.frameArrow2).getVisibility());
    }

    /** A tile of the Salesman's catalogue lists its category's products, each once. */
    @Test
    public void catalogueTileListsItsProducts() throws Exception {
        Activity catalogue = catalogue();
        for (int i = 0; i < 30 && products("Bhagavad Gita") == 0; i++) {
            AppHost.run(1);
        }
        tap(catalogue, "Bhagavad Gita");
        Activity gita = AppHost.next(5);
        assertTrue(String.valueOf(gita), gita instanceof CategoryDetailsActivity);
        AppHost.run(1);
        List<String> shown = Arrays.asList(AppHost.texts(gita.getWindow().getDecorView()).split("\n"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, GITA));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Bhagavad-gita Yatharoop (Hindi, Paperback)"));
    }

    /**
     * Logged out from the drawer, a visitor's product page offers Enquiry instead of Order;
     * the enquiry popup refuses a missing phone, then sends the enquiry to the server. A push about
     * a product opens its page.
     */
    @Test
    public void visitorsEnquiryReachesTheServer() throws Exception {
        Activity home = home(AppHost.login("5096", Activity.class), "Bhagavad Gita");
        // a push about a product ("New ghee&img:ghee.jpg=10"), as GCMIntentService starts it, opens its page
        AppHost.start(new Intent(home, ProductDetailsActivity.class).putExtra("productId", "10")
                .putExtra("message", "New ghee").putExtra("isNotification", true));
        Activity pushed = AppHost.next(10);
        assertTrue(String.valueOf(pushed), pushed instanceof ProductDetailsActivityWithPager);
        assertTrue(AppHost.screen(pushed), AppHost.screen(pushed).contains("Pure Cow Ghee 500 ml"));

        home.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity pager = productPage(home(AppHost.next(10), "Bhagavad Gita"), "Bhagavad Gita", GITA);
        assertEquals(View.GONE, pager.findViewById(R.id.btnOrder).getVisibility());
        View enquiry = pager.findViewById(R.id.btnEnquiry);
        assertEquals(View.VISIBLE, enquiry.getVisibility());
        enquiry.performClick();
        Activity popup = AppHost.next(5);
        assertTrue(String.valueOf(popup), popup instanceof EnquiryPopup);
        ((EditText) popup.findViewById(R.id.edtName)).setText("Tb Enquirer");
        popup.findViewById(R.id.ok_button).performClick();
        AppHost.run(1);
        assertEquals("Enter Number", String.valueOf(((EditText) popup.findViewById(R.id.edtPhone)).getError()));
        assertFalse(post("app/enquirychats.php").contains("Tb Enquirer"));
        ((EditText) popup.findViewById(R.id.edtPhone)).setText("9876543210");
        ((EditText) popup.findViewById(R.id.edtComment)).setText("Is it in stock?");
        popup.findViewById(R.id.ok_button).performClick();
        AppHost.run(3);
        assertEquals("Your Enquiry has been sent", ShadowToast.getTextOfLatestToast());
        assertTrue(post("app/enquirychats.php").contains("Tb Enquirer"));
    }

    /** The star on the product page keeps the product as a favourite; the favourites screen lists it. */
    @Test
    public void favouriteIsListedInFavourites() throws Exception {
        Activity pager = productPage(home(AppHost.login("5096", Activity.class), "Bhagavad Gita"), "Bhagavad Gita", GITA);
        pager.findViewById(R.id.txt_instock_img).performClick();
        assertEquals("Added in Favourite", ShadowToast.getTextOfLatestToast());
        shadowOf(pager).clickMenuItem(R.id.action_favorite);
        Activity favourites = AppHost.next(5);
        assertTrue(String.valueOf(favourites), favourites instanceof FCategoryDetailsActivity);
        AppHost.run(1);
        assertTrue(AppHost.screen(favourites).contains(GITA));
    }

    /** The product page's Share hands the product, its picture and the store's link to the share chooser. */
    @Test
    public void productPageSharesTheProduct() throws Exception {
        Activity pager = productPage(home(AppHost.login("5096", Activity.class), "Bhagavad Gita"), "Bhagavad Gita", GITA);
        tap(pager, "Share");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(GITA) && text.contains("play.google.com/store/apps/details?id=in.wellenix.sellqwik.iskconworld"));
    }

    /**
     * The catalogue's advanced search with two checked values lists the products that hold
     * either; the dynamic search lists the values under the "Filter" category.
     */
    @Test
    public void advancedSearchListsTheProductsOfTheCheckedValues() throws Exception {
        Activity catalogue = catalogue();
        shadowOf(catalogue).clickMenuItem(R.id.action_adSearch);
        Activity filter = AppHost.next(5);
        assertTrue(String.valueOf(filter), filter instanceof AdvancedSearchFilter);
        filter.findViewById(R.id.button2).performClick();
        ((CheckBox) filter.findViewById(R.id.checkBox10)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.checkBox13)).setChecked(true);
        filter.findViewById(R.id.apply).performClick();
        AppHost.next(5);
        Activity results = AppHost.next(10);
        assertTrue(String.valueOf(results), results instanceof CategoryDetailsActivity);
        AppHost.run(1);
        String shown = AppHost.screen(results);
        assertTrue(shown, shown.contains("Bhagavad-gita Yatharoop (Hindi, Paperback)") && shown.contains("Sandalwood Incense Sticks 100 g"));
        assertFalse(shown, shown.contains(GITA) || shown.contains("Rose Incense Sticks 100 g"));

        // applied again with one box less, only that box's products are asked for
        ((CheckBox) filter.findViewById(R.id.checkBox13)).setChecked(false);
        filter.findViewById(R.id.apply).performClick();
        AppHost.next(5);
        results = AppHost.next(10);
        AppHost.run(1);
        shown = AppHost.screen(results);
        assertTrue(shown, shown.contains("Bhagavad-gita Yatharoop (Hindi, Paperback)"));
        assertFalse(shown, shown.contains("Sandalwood Incense Sticks 100 g"));

        // with enable_dynamic_search off no tap opens DynamicAdvancedSearch: started as the catalogue's menu would
        Activity dynamic = AppHost.start(new Intent(catalogue, DynamicAdvancedSearch.class).putExtra("isFirst", true));
        AppHost.run(1);
        shown = AppHost.screen(dynamic);
        assertTrue(shown, shown.contains("English") && shown.contains("Hindi") && shown.contains("Hardcover"));
    }

    /**
     * The catalogue's map section marks the products of its first place; a tap on another
     * place marks that place's products, and a tap on a marker opens the product's popup, whose
     * strip of related categories opens the map of those products.
     */
    @Test
    public void mapSectionMarkersOpenTheirPopup() throws Exception {
        Activity catalogue = catalogue();
        assertEquals(new TreeSet<String>(Arrays.asList(GITA, "Sandalwood Incense Sticks 100 g")), titles(markers(catalogue, 20)));
        View cell = (View) AppHost.find(catalogue.getWindow().getDecorView(), "Vrindavan & Delhi").getParent();
        AdapterView<?> gallery = (AdapterView<?>) cell.getParent();
        gallery.performItemClick(cell, gallery.getPositionForView(cell), 0);
        assertEquals(View.VISIBLE, ((ViewGroup) cell).getChildAt(0).getVisibility());
        ArrayList<View> markers = markers(catalogue, 20);
        assertEquals(new TreeSet<String>(Arrays.asList("Deity Dress Set", "Tulasi Japa Mala with Bead Bag")), titles(markers));
        marker(markers, "Tulasi Japa Mala with Bead Bag").performClick();
        Activity popup = AppHost.next(5);
        assertTrue(String.valueOf(popup), popup instanceof MarkerPopupActivity);
        assertTrue(AppHost.screen(popup), AppHost.screen(popup).contains("Tulasi Japa Mala with Bead Bag"));

        // the popup's strip lists the categories of the product's related products (Sandalwood's
        // Puja Items); a tap on one opens the map of those products
        for (int i = 0; i < 10 && AppHost.find(popup.getWindow().getDecorView(), "Puja Items") == null; i++) {
            AppHost.run(1);
        }
        cell = (View) AppHost.find(popup.getWindow().getDecorView(), "Puja Items").getParent();
        gallery = (AdapterView<?>) cell.getParent();
        gallery.performItemClick(cell, gallery.getPositionForView(cell), 0);
        Activity map = AppHost.next(5);
        assertTrue(String.valueOf(map), map instanceof MapActivity2);
        markers = markers(map, 10);
        assertEquals(new TreeSet<String>(Arrays.asList("Sandalwood Incense Sticks 100 g")), titles(markers));
        markers.get(0).performClick();
        assertTrue(String.valueOf(map), AppHost.next(5) instanceof MarkerPopupActivity);
    }

    /**
     * A slide show of one product's image shows that image. No seeded category opens a slide show,
     * so it is started with the intent that CustomGridListActivity builds for one.
     */
    @Test
    public void slideShowOfOneImageShowsIt() throws Exception {
        AppHost.startServer();
        ProductItem product = new ProductItem();
        product.name = GITA;
        product.imageId = "http://127.0.0.1:" + AppHost.PORT + "/media/catalog/product/gita.jpg";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowActivity.class);
        intent.putExtra("slideShow", new ArrayList<ProductItem>(Collections.singletonList(product)));
        intent.putExtra("slideShowImages", new ArrayList<String>(Collections.singletonList(product.imageId)));
        SlideShowActivity show = (SlideShowActivity) AppHost.start(intent);
        AppHost.run(3);
        assertEquals(1, show.bitmapArray.size());
        Drawable shown = ((ImageView) show.findViewById(R.id.single_Img)).getDrawable();
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() == show.bitmapArray.get(0));
    }

    // ---- helpers

    /**
     * Follows the home's restarts while it downloads the catalogue, until its product downloads (on AsyncTask's
     * serial executor; each deletes a category's rows before storing them anew) have run and the named
     * categories have their products.
     */
    private static Activity home(Activity home, String... categories) throws Exception {
        home = AppHost.settle(home);
        AppHost.drain();
        for (String name : categories) {
            for (int i = 0; i < 30 && products(name) == 0; i++) {
                AppHost.run(1);
            }
        }
        return home;
    }

    /** The Salesman's catalogue: the dashboard's Purchase button. */
    private static Activity catalogue() throws Exception {
        Activity dashboard = AppHost.login("4821", Activity.class);
        dashboard.findViewById(R.id.btnPurchase).performClick();
        Activity catalogue = AppHost.next(10);
        assertTrue(String.valueOf(catalogue), catalogue instanceof CustomGridListActivity);
        return catalogue;
    }

    /** The product's page, through the home's tile of its category and the category's list. */
    private static Activity productPage(Activity home, String category, String product) throws Exception {
        tap(home, category);
        Activity list = AppHost.next(5);
        AppHost.run(1);
        tap(list, product);
        Activity pager = AppHost.next(5);
        assertTrue(String.valueOf(pager), pager instanceof ProductDetailsActivityWithPager);
        AppHost.run(2);
        return pager;
    }

    /** Taps the text as a user would: the nearest view from the text up that listens for clicks. */
    private static void tap(Activity activity, String text) {
        View view = AppHost.find(activity.getWindow().getDecorView(), text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue(text + " in " + AppHost.screen(activity), view != null);
        view.performClick();
    }

    /** The products stored for the category of that name. */
    private static int products(String category) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null,
                ProductItem.KEY_CATID + " IN (SELECT " + CategoryItem.KEY_CATEGORY_ID + " FROM category WHERE "
                        + CategoryItem.KEY_NAME + "=?)", new String[]{category}, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    /** The marker views the activity's map shows, once it shows any (runs the main looper up to the seconds given). */
    private static ArrayList<View> markers(Activity activity, int seconds) throws Exception {
        ArrayList<View> out = new ArrayList<View>();
        for (int i = 0; i < seconds && out.isEmpty(); i++) {
            AppHost.run(1);
            markers(activity.getWindow().getDecorView(), out, false);
        }
        return out;
    }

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

    /** The marker of that title. */
    private static View marker(ArrayList<View> markers, String title) {
        for (View m : markers) {
            if (title.equals(String.valueOf(m.getContentDescription()))) {
                return m;
            }
        }
        throw new AssertionError(title + " in " + titles(markers));
    }

    /** The markers' titles (the map shows each title as the marker's content description). */
    private static TreeSet<String> titles(ArrayList<View> markers) {
        TreeSet<String> out = new TreeSet<String>();
        for (View m : markers) {
            out.add(String.valueOf(m.getContentDescription()));
        }
        return out;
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
