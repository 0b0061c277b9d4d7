package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;

/**
 * After the Distributors' login (PIN 5096) the home of the home_screen setting lists Home's
 * children as sections, with the products of "New Products" in its top pager; reopened, it lists
 * each product once; a tap on a product opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final List<String> SECTIONS = Arrays.asList("Books", "Find Near You", "Prasadam & Foods", "Puja Items");
    private static final String[] NEW_PRODUCTS = {"Srimad Bhagavatam (18 volume set)", "Rose Incense Sticks 100 g", "Mridanga (Fibre)"};

    @After
    public void tearDown() throws Exception {
        AppHost.drain();
        Constant.HOME_SCREEN = Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.home_screen));
    }

    /** home_screen 1 (the shipped setting): HomeActivity. */
    @Test
    public void homeOneShowsNewProductsAndEachProductOnce() throws Exception {
        // the home restarts itself once the category tree is stored
        assertHome(AppHost.settle(AppHost.login("5096", HomeActivity.class)), HomeActivity.class);
        assertReopenedOnceAndOpens(HomeActivity.class, "Mridanga (Fibre)");
    }

    /** home_screen 2: HomeActivityCustomOptions; a new user's has no catalogue until its menu's Refresh. */
    @Test
    public void homeTwoShowsNewProductsAndEachProductOnce() throws Exception {
        Constant.HOME_SCREEN = 2;
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivityCustomOptions.class));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // the refresh restarts the home once the category tree is stored
        assertHome(AppHost.settle(AppHost.next(10)), HomeActivityCustomOptions.class);
        assertReopenedOnceAndOpens(HomeActivityCustomOptions.class, "Besan Laddu 250 g");
    }

    /**
     * Left while its error (Refresh offline) is shown, the home closes as OK would; a home opened
     * after it (both started with the login's intent) stays when it is left.
     */
    @Test
    public void aHomeLeftWithItsErrorShownClosesAndTheNextOneStays() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", HomeActivity.class));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(first.get()).clickMenuItem(R.id.action_refresh);
        shadowOf(cm).setActiveNetworkInfo(online);
        first.pause().stop();
        assertTrue(first.get().isFinishing());

        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        second.pause().stop();
        assertFalse(second.get().isFinishing());
    }

    /** The home of that class lists Home's sections, with the New Products on top. */
    private static void assertHome(Activity home, Class<? extends Activity> type) {
        assertTrue(String.valueOf(home), type.isInstance(home));
        assertEquals(SECTIONS, headers(home));
        assertNewProductsOnTop(home);
    }

    /**
     * The app opened again from the launcher goes on to the home of that class, which lists each
     * product once, New Products on top; a tap on the product opens its page.
     */
    private static void assertReopenedOnceAndOpens(Class<? extends Activity> type, String product) throws Exception {
        Activity home = AppHost.settle(AppHost.launch());
        assertTrue(String.valueOf(home), type.isInstance(home));
        assertEachOnce(home, "Pure Cow Ghee 500 ml", "Besan Laddu 250 g");
        assertNewProductsOnTop(home);
        tap(home, product);
        Activity page = AppHost.next(5);
        assertTrue(String.valueOf(page), page instanceof ProductDetailsActivityWithPager);
        AppHost.run(1);
        assertTrue(AppHost.screen(page), AppHost.screen(page).contains(product));
    }

    /** The top pager holds the New Products, each once, and no banner. */
    private static void assertNewProductsOnTop(Activity home) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.jazzy_pager);
        assertEquals(NEW_PRODUCTS.length, pager.getAdapter().getCount());
        // the middle page keeps its neighbours, so all three pages are there; measured at once, as
        // the pager's own timer may turn the page on the looper
        pager.setCurrentItem(1, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        List<String> shown = Arrays.asList(AppHost.texts(pager).split("\n"));
        for (String name : NEW_PRODUCTS) {
            assertEquals(shown.toString(), 1, Collections.frequency(shown, name));
        }
        assertFalse(shown.toString(), shown.contains("Janmashtami Offers"));
    }

    /** Each of the products shows once in the section list. */
    private static void assertEachOnce(Activity home, String... products) {
        List<String> shown = new ArrayList<String>();
        for (View row : rows(home)) {
            shown.addAll(Arrays.asList(AppHost.texts(row).split("\n")));
        }
        for (String product : products) {
            assertEquals(shown.toString(), 1, Collections.frequency(shown, product));
        }
    }

    /** The section headers of the home list, row by row, as its adapter makes them. */
    private static List<String> headers(Activity home) {
        List<String> out = new ArrayList<String>();
        for (View row : rows(home)) {
            TextView header = (TextView) row.findViewById(R.id.bookRow_header);
            if (header.getVisibility() == View.VISIBLE) {
                out.add(header.getText().toString());
            }
        }
        return out;
    }

    /** The rows of the home's section list, as its adapter makes them. */
    private static List<View> rows(Activity home) {
        AbsListView list = (AbsListView) home.findViewById(R.id.sectionedGrid_list);
        ListAdapter adapter = list.getAdapter();
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getView(i, null, list));
        }
        return out;
    }

    /** Taps the text as a user would: the nearest view from it up that listens for clicks, in the pager or a section. */
    private static void tap(Activity home, String text) {
        List<View> roots = rows(home);
        roots.add(0, home.findViewById(R.id.jazzy_pager));
        for (View root : roots) {
            View view = AppHost.find(root, text);
            while (view != null && !view.hasOnClickListeners()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view != null) {
                view.performClick();
                return;
            }
        }
        fail(text + " in " + AppHost.screen(home));
    }
}
