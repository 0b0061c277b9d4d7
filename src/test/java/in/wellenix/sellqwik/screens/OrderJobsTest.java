package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.misc.Unsafe;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.sales.SalesCustomerActivity;
import in.wellenix.sellqwik.screens.sales.SalesPurchaseButtonActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.CartOrderService;

/**
 * The cart and its order, the order sent in the background, the instant order by SKU,
 * saved orders, the order history with its status change, and the shipments; each from a login
 * by PIN (Vikram Shah, Distributors; Ramesh Kumar, Salesman; Anita Desai, Admin) on the stand-in
 * server, read back through the server's SOAP API. With the settings of res/values the cart goes
 * through OrderScreen2 and the customer form (enable_cgst_igst_sgst) and the order through the
 * SOAP cart (enable_rest_api_order off).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Two products found by the home's search, each with its quantity through Order2Popup;
     * the cart shows both rows; the customer form asks only for what the order reads; the order
     * exists on the server, under that customer, before OrderScreen4 says so; its lines, without an
     * own price, at the lowest price the shop gives the customer (a guest) for it: the special price of
     * the one, the tier price for 20 of the other.
     */
    @Test
    public void cartOrderReachesServer() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        Activity list = search(home, "Gita");
        orderRow(list, 0, 2);
        orderRow(list, 1, 20);

        shadowOf(list).clickMenuItem(R.id.action_cart);
        Activity cart = AppHost.next(5);
        assertTrue(String.valueOf(cart), cart instanceof OrderScreen2);
        String shown = AppHost.screen(cart);
        assertTrue(shown, shown.contains("Bhagavad-gita As It Is (English, Hardcover)") && shown.contains("Bhagavad-gita Yatharoop (Hindi, Paperback)"));
        AppHost.find(cart.getWindow().getDecorView(), "Order").performClick();

        Activity form = AppHost.next(5);
        assertTrue(String.valueOf(form), form instanceof DataInputActivity);
        shown = AppHost.screen(form);
        for (String unread : new String[]{"Customer type", "Password", "Landmark", "Designation", "State", "Cheque no"}) {
            assertTrue(shown, !shown.contains("\n  " + unread + "\n"));
        }
        fill(form, "Radha Book Stall");
        Activity screen3 = AppHost.next(5);
        assertTrue(AppHost.screen(form), screen3 instanceof OrderScreen3);

        String order = confirm(screen3);
        assertEquals("Radha Book Stall", field(order, "billing_firstname"));
        assertTrue(order, has(order, "qty_ordered", "2.0") && has(order, "qty_ordered", "20.0"));
        assertTrue(order, has(order, "row_total", "640.") && has(order, "row_total", "3300."));
        assertEquals(0, cartRows());
    }

    /** An order confirmed offline stays in the cart; when connectivity is back the receiver sends it. */
    @Test
    public void offlineOrderIsSentWhenConnectivityReturns() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        Activity list = search(home, "Laddu");
        orderRow(list, 0, 3);
        shadowOf(list).clickMenuItem(R.id.action_cart);
        AppHost.find(AppHost.next(5).getWindow().getDecorView(), "Order").performClick();
        Activity form = AppHost.next(5);
        fill(form, "Gopal Sweets");
        Activity screen3 = AppHost.next(5);
        setOnline(false);
        screen3.findViewById(R.id.order3_confirm).performClick();
        AppHost.run(1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No internet connection"));
        assertTrue(Wellenix.getInstance().getPrefs().getNetworkError());
        assertEquals(1, cartRows());

        setOnline(true);
        String before = soap("salesOrderList", "");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.run(1);
        runService();
        String order = newestOrder(before);
        assertTrue(order, has(order, "sku", "LADDU-250<") && has(order, "qty_ordered", "3.0"));
        assertEquals("Gopal Sweets", field(order, "billing_firstname"));
        assertEquals(0, cartRows());
        assertTrue(!Wellenix.getInstance().getPrefs().getNetworkError());
    }

    /**
     * An own price (DiscountPriceActivity, for the Distributors group) goes straight to checkout:
     * OrderScreen3 asks for the customer the login never gave (its shop name is the PIN), and the
     * server records the option at the own price, not at quantity x own price, and an option with
     * a quantity alone at the shop's price.
     */
    @Test
    public void ownPriceOrderAsksForTheCustomerAndKeepsThePrice() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        Activity list = search(home, "Dress");
        GridView grid = (GridView) list.findViewById(R.id.category_details_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Activity pager = AppHost.next(5);
        assertTrue(String.valueOf(pager), pager instanceof ProductDetailsActivityWithPager);
        AppHost.run(2);
        ((ProductDetailsActivityWithPager) pager).onOrder(null);
        Activity own = AppHost.next(5);
        assertTrue(String.valueOf(own), own instanceof DiscountPriceActivity);
        AppHost.run(3);
        // every option starts with a quantity: the 6 inch one is ordered at an own price, the 8 inch
        // yellow one with its quantity alone, the red one not
        ListView rows = (ListView) own.findViewById(R.id.container);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            boolean wanted = AppHost.texts(row).contains("6");
            ((EditText) row.findViewById(R.id.sprQTY)).setText(wanted ? "2" : AppHost.texts(row).contains("Yellow") ? "1" : "0");
            if (wanted) {
                ((EditText) row.findViewById(R.id.edtcustomValue)).setText("600");
            }
        }
        ((DiscountPriceActivity) own).onOrder(null);

        Activity screen3 = AppHost.next(5);
        assertTrue(String.valueOf(screen3), screen3 instanceof OrderScreen3);
        assertEquals(1200, total(screen3), 0.001);
        Activity form = customerForm(screen3);
        assertTrue(String.valueOf(form), form instanceof DataInputActivity);
        answer(screen3, form, "Vrinda Dress House");

        String order = placed();
        assertEquals("Vrinda Dress House", field(order, "billing_firstname"));
        assertTrue(order, has(order, "sku", "DRESS-6IN-YEL<") && has(order, "price", "600") && has(order, "row_total", "1200"));
        assertTrue(order, has(order, "sku", "DRESS-8IN-YEL<") && has(order, "row_total", "750."));
    }

    /**
     * The REST order, through OrderScreen3's branch for enable_rest_api_order (off in res/values, so
     * the test turns it on): the server records the lines at the prices the home's cart shows, and
     * the shipping street typed in the customer form.
     */
    @Test
    public void restOrderIsRecordedAtThePricesShown() throws Exception {
        restOrders(true);
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        orderRow(search(home, "Ghee"), 0, 2);
        orderRow(search(home, "Laddu"), 0, 4);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        Activity screen3 = AppHost.next(5);
        double total = total(screen3);
        Activity form = customerForm(screen3);
        ((EditText) form.findViewById(R.id.edtShipAddress)).setText("Godown 4, Bhiwandi");
        answer(screen3, form, "Gokul Dairy Mart");

        Activity done = AppHost.next(10);
        assertTrue(String.valueOf(done), done instanceof OrderScreen4);
        String order = soap("salesOrderInfo", "<orderIncrementId>" + done.getIntent().getStringExtra("OrderNumber") + "</orderIncrementId>");
        assertEquals(total, Double.parseDouble(field(order, "subtotal")), 0.001);
        assertTrue(order, has(order, "row_total", "840") && has(order, "row_total", "640"));
        assertEquals("Godown 4, Bhiwandi", field(order.substring(order.indexOf("<shipping_address")), "street"));
    }

    @After
    public void restoreRestOrders() throws Exception {
        AppHost.drain();
        restOrders(Boolean.parseBoolean(RuntimeEnvironment.getApplication().getString(R.string.enable_rest_api_order)));
    }

    /** The server refuses an order (more than the stock): no OrderScreen4, and the cart stays. */
    @Test
    public void refusedOrderIsNotShownAsPlaced() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        orderRow(search(home, "Ghee"), 0, 41);
        shadowOf(home).clickMenuItem(R.id.action_cart);
        Activity screen3 = AppHost.next(5);
        answer(screen3, customerForm(screen3), "Bhakti Stores");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String before = soap("salesOrderList", "");
        runService();
        assertNull(AppHost.next(2));
        assertEquals("", newestOrder(before));
        assertEquals(1, cartRows());
    }

    /**
     * The salesman orders by SKU from his home's Sales button: an unknown SKU is
     * refused, a SKU the phone never cached is found on the server; he picks his customer in the
     * order form, by a tap on its name in the list; each order is recorded under its customer.
     */
    @Test
    public void salesmanInstantOrderForPickedCustomer() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        home.findViewById(R.id.btnSales).performClick();
        Activity instant = AppHost.next(5);
        assertTrue(String.valueOf(instant), instant instanceof InstantOrderActivity);
        ((EditText) instant.findViewById(R.id.instant_sku)).setText("NO-SUCH-SKU");
        ((EditText) instant.findViewById(R.id.instant_qty)).setText("1");
        instant.findViewById(R.id.instant_add).performClick();
        AppHost.run(3);
        assertEquals("No product found for SKU NO-SUCH-SKU", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartRows());

        assertEquals(0, count(Constant.PRODUCT_CONTENT_URI, ProductItem.KEY_SKU + "=?", "JAPA-MALA"));
        for (String shop : new String[]{"Shree Ganesh Stores", "Om Sai General Store"}) {
            ((EditText) instant.findViewById(R.id.instant_sku)).setText("JAPA-MALA");
            ((EditText) instant.findViewById(R.id.instant_qty)).setText("4");
            instant.findViewById(R.id.instant_add).performClick();
            AppHost.run(3);
            assertEquals("Tulasi Japa Mala with Bead Bag  x 4", ((ListView) instant.findViewById(R.id.instant_list)).getAdapter().getItem(0));

            instant.findViewById(R.id.instant_order_add).performClick();
            Activity cart = AppHost.next(5);
            assertTrue(cart.getIntent().getBooleanExtra("isInstantOrder", false));
            AppHost.find(cart.getWindow().getDecorView(), "Order").performClick();
            Activity form = AppHost.next(5);
            AppHost.run(3);
            tapCustomer(form, shop);
            fill(form, null);
            String order = confirm(AppHost.next(5));
            assertTrue(order, field(order, "billing_name").startsWith(shop + " "));
            assertTrue(order, has(order, "sku", "JAPA-MALA<") && has(order, "qty_ordered", "4.0"));
        }
    }

    /**
     * The admin form's "Save an order" keeps a product for a customer (GeneralFormActivity's
     * placeOrder) twice, for two customers, and shows that customer's saved order with its price and
     * total; the saved orders (from the sales dashboard, started with its senders' intent) list both;
     * the checkout that the form shows, then the one that the list opens, each asks for the customer
     * and orders that customer's row alone, under that customer's name and street.
     */
    @Test
    public void savedOrdersPerCustomer() throws Exception {
        Activity home = AppHost.login("7314", SalesPurchaseActivity.class);
        Activity dashboard = AppHost.start(new Intent(home, SalesPurchaseButtonActivity.class));
        for (int i = 0; i < 20 && count(Constant.PRODUCT_CONTENT_URI, null) == 0; i++) {
            AppHost.run(1);
        }
        saveOrder(home, "Shree Ganesh Stores", "Besan Laddu 250 g");
        Activity screen3 = saveOrder(home, "Lakshmi Traders", "Pure Cow Ghee 500 ml");
        assertEquals(2, cartRows());
        ListView rows = (ListView) screen3.findViewById(R.id.order3_list);
        assertEquals(1, rows.getAdapter().getCount());
        String shown = AppHost.texts(rows.getAdapter().getView(0, null, rows));
        assertTrue(shown, shown.contains("Pure Cow Ghee 500 ml") && shown.contains(Constant.CURRENCY_SYMBOL + "420"));
        assertEquals(420, total(screen3), 0.001);

        dashboard.findViewById(R.id.btnsaved_order).performClick();
        Activity saved = AppHost.next(5);
        assertTrue(String.valueOf(saved), saved instanceof SaveCustomerList);
        ListView list = (ListView) saved.findViewById(R.id.product_details);
        assertEquals(2, list.getAdapter().getCount());

        Activity form = customerForm(screen3);
        ((AutoCompleteTextView) form.findViewById(R.id.edtAutoShopName)).setText("Lakshmi Traders");
        answer(screen3, form, null);
        String order = placed();
        assertEquals("Lakshmi Traders", field(order, "customer_firstname"));
        assertTrue(order, has(order, "sku", "GHEE-500<") && has(order, "row_total", "420"));
        assertEquals(1, Pattern.compile("<qty_ordered").matcher(order).results().count());
        assertEquals(1, cartRows());

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(com.google.android.gms.R.id.text1)).getText().toString().equals("Shree Ganesh Stores")) {
                row.performClick();
            }
        }
        screen3 = AppHost.next(5);
        assertTrue(String.valueOf(screen3), screen3 instanceof OrderScreen3);
        assertEquals(1, ((ListView) screen3.findViewById(R.id.order3_list)).getAdapter().getCount());
        assertEquals(160, total(screen3), 0.001);
        form = customerForm(screen3);
        AppHost.run(3);
        tapCustomer(form, "Shree Ganesh Stores");
        ((EditText) form.findViewById(R.id.edtAddress)).setText("Shop 3, Hill Road, Bandra West");
        answer(screen3, form, null);
        order = placed();
        assertEquals("Shree Ganesh Stores", field(order, "customer_firstname"));
        assertEquals("Shree Ganesh Stores", field(order, "billing_firstname"));
        assertEquals("Shop 3, Hill Road, Bandra West", field(order.substring(order.indexOf("<billing_address ")), "street"));
        assertEquals(screen3.getIntent().getStringExtra("customerId"), field(order, "customer_id"));
        assertTrue(order, has(order, "sku", "LADDU-250<"));
        assertEquals(1, Pattern.compile("<qty_ordered").matcher(order).results().count());
        assertEquals(0, cartRows());
    }

    /**
     * Two customers of one first name (a second branch of the customer, copied in the app's customer
     * table, which holds the second of two orders saved for the first) are two rows of the saved
     * orders, and each row opens its own customer.
     */
    @Test
    public void savedOrdersOfTwoCustomersOfOneFirstName() throws Exception {
        Activity home = AppHost.login("7314", SalesPurchaseActivity.class);
        Activity dashboard = AppHost.start(new Intent(home, SalesPurchaseButtonActivity.class));
        for (int i = 0; i < 20 && count(Constant.PRODUCT_CONTENT_URI, null) == 0; i++) {
            AppHost.run(1);
        }
        saveOrder(home, "Lakshmi Traders", "Pure Cow Ghee 500 ml");
        saveOrder(home, "Lakshmi Traders", "Besan Laddu 250 g");
        ContentResolver tables = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor order = tables.query(Constant.ORDER_CONTENT_URI, null, null, null, PriceItem.KEY_ID);
        assertEquals(2, order.getCount());
        order.moveToLast();
        String customer = order.getString(order.getColumnIndex(PriceItem.KEY_CUSTOMERID));
        String second = order.getString(order.getColumnIndex(PriceItem.KEY_ID));
        order.close();
        Cursor c = tables.query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_CUSTOMER_ID + "=?", new String[]{customer}, null);
        assertTrue(c.moveToFirst());
        ContentValues branch = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(c, branch);
        c.close();
        branch.remove(Customer.KEY_ID);
        branch.put(Customer.KEY_CUSTOMER_ID, "99");
        tables.insert(Constant.CUSTOMER_CONTENT_URI, branch);
        ContentValues moved = new ContentValues();
        moved.put(PriceItem.KEY_CUSTOMERID, "99");
        tables.update(Constant.ORDER_CONTENT_URI, moved, PriceItem.KEY_ID + "=?", new String[]{second});
        try {
            dashboard.findViewById(R.id.btnsaved_order).performClick();
            Activity saved = AppHost.next(5);
            assertTrue(String.valueOf(saved), saved instanceof SaveCustomerList);
            ListView list = (ListView) saved.findViewById(R.id.product_details);
            assertEquals(2, list.getAdapter().getCount());
            ArrayList<String> opened = new ArrayList<String>();
            for (int i = 0; i < 2; i++) {
                View row = list.getAdapter().getView(i, null, list);
                assertEquals("Lakshmi Traders", ((TextView) row.findViewById(com.google.android.gms.R.id.text1)).getText().toString());
                row.performClick();
                opened.add(AppHost.next(5).getIntent().getStringExtra("customerId"));
            }
            Collections.sort(opened);
            assertEquals(Arrays.asList(customer, "99"), opened);
        } finally {
            tables.delete(Constant.ORDER_CONTENT_URI, null, null);
            tables.delete(Constant.CUSTOMER_CONTENT_URI, Customer.KEY_CUSTOMER_ID + "=?", new String[]{"99"});
        }
    }

    /** Back pressed on the search's loading dialog closes the search, and nothing opens when its results come. */
    @Test
    public void searchLeftWhileLoadingOpensNothing() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        ((HomeActivity) home).searchView.setQuery("Gita", true);
        Activity searching = AppHost.next(5);
        assertTrue(String.valueOf(searching), searching instanceof SearchResultsActivity);
        Dialog loading = ShadowDialog.getLatestDialog();
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(searching.isFinishing());
        AppHost.run(5);
        assertFalse(loading.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The salesman's order history for the picked customer -> the order's details; a new status reaches the server. */
    @Test
    public void orderHistoryAndStatusChange() throws Exception {
        Activity home = AppHost.login("4821", SalesPurchaseActivity.class);
        AppHost.run(1);
        pickCustomer(AppHost.start(new Intent(home, SalesPurchaseButtonActivity.class)), "Shree Ganesh Stores");
        home.findViewById(R.id.btnorderhistory).performClick();
        Activity list = AppHost.next(5);
        AppHost.run(5);
        ListView orders = (ListView) list.findViewById(R.id.sales_orderlistview);
        assertTrue(orders.getAdapter().getCount() >= 2);
        View row = orders.getAdapter().getView(0, null, orders);
        String incrementId = ((TextView) row.findViewById(R.id.inc_id)).getText().toString().trim();
        row.performClick();
        Activity info = AppHost.next(10);
        assertTrue(info instanceof SalesOrderInfoActivity);
        AppHost.run(3);
        assertTrue(AppHost.screen(info), AppHost.screen(info).contains("Shree Ganesh"));

        row.findViewById(R.id.order_status).performClick();
        Activity popup = AppHost.next(5);
        assertTrue(popup instanceof PopupStatusActivity);
        RadioGroup group = (RadioGroup) popup.findViewById(R.id.radioGroup);
        RadioButton choice = (RadioButton) group.getChildAt(group.getChildCount() - 1);
        choice.setChecked(true);
        popup.findViewById(R.id.submit).performClick();
        AppHost.run(4);
        String order = soap("salesOrderInfo", "<orderIncrementId>" + incrementId + "</orderIncrementId>");
        assertTrue(order, order.contains(choice.getText().toString()));
    }

    /** A shipment push ("text!telephone") opens the telephone's shipments -> a shipment's details; none for an unknown one. */
    @Test
    public void shipmentsAndDetails() throws Exception {
        Activity home = AppHost.settle(AppHost.login("5096", Activity.class));
        assertNotNull(home);
        Activity shipments = AppHost.start(push("Your order is shipped!9821100005"));
        assertTrue(String.valueOf(shipments), shipments instanceof ShipmentActivity);
        AppHost.run(4);
        ListView list = (ListView) shipments.findViewById(R.id.enquiry_list);
        String shipped = new String(new URL("http://127.0.0.1:" + AppHost.PORT + "/app/shipments.php?telephone=9821100005")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(shipped.split("Order No").length - 1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Activity details = AppHost.next(5);
        assertTrue(details instanceof ShippingDetailsActivity);
        assertTrue(AppHost.screen(details), AppHost.screen(details).contains("100000001"));
        ListView fields = (ListView) details.findViewById(R.id.enquiry_list);
        View field1 = fields.getAdapter().getView(1, null, fields);
        String value1 = ((TextView) field1.findViewById(R.id.value)).getText().toString();
        View field2 = fields.getAdapter().getView(2, field1, fields);
        assertNotEquals(value1, ((TextView) field2.findViewById(R.id.value)).getText().toString());
        assertEquals(value1, ((TextView) fields.getAdapter().getView(1, null, fields).findViewById(R.id.value)).getText().toString());

        Activity none = AppHost.start(push("Your order is shipped!9800000000"));
        AppHost.run(4);
        assertEquals(null, ((ListView) none.findViewById(R.id.enquiry_list)).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers

    /** Waits for the home's catalogue sync (the home restarts itself) to cache products; drops the screens started after it. */
    private static Activity waitForProducts(Activity home) throws Exception {
        assertNotNull(home);
        for (int i = 0; i < 30 && count(Constant.PRODUCT_CONTENT_URI, null) == 0; i++) {
            Activity next = AppHost.next(1);
            home = next != null ? next : home;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** The home's search: the products found, listed as CategoryDetailsActivity lists them. */
    private static Activity search(Activity home, String query) throws Exception {
        ((HomeActivity) home).searchView.setQuery(query, true);
        assertTrue(AppHost.next(5) instanceof SearchResultsActivity);
        Activity list = AppHost.next(10);
        assertTrue(String.valueOf(list), list instanceof CategoryDetailsActivity);
        AppHost.run(1);
        return list;
    }

    /** A row's order button, then the quantity in Order2Popup and OK. */
    private static void orderRow(Activity list, int position, int qty) throws Exception {
        GridView grid = (GridView) list.findViewById(R.id.category_details_grid);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.btnOrder).performClick();
        Activity popup = AppHost.next(5);
        assertTrue(String.valueOf(popup), popup instanceof Order2Popup);
        ((EditText) popup.findViewById(R.id.order2_qty)).setText(String.valueOf(qty));
        popup.findViewById(R.id.order2_ok).performClick();
    }

    /** Fills every shown empty field of the customer form as a user would (the shop name over the one prefilled), then Submit. */
    private static void fill(Activity form, String shop) {
        fill(form.getWindow().getDecorView(), shop);
        form.findViewById(R.id.btn).performClick();
    }

    private static void fill(View view, String shop) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.edtShopName && shop != null) {
            ((EditText) view).setText(shop);
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            int id = view.getId();
            ((EditText) view).setText(id == R.id.edtShopName ? shop : id == R.id.edtEmail ? "orders@example.com"
                    : id == R.id.edtContactno ? "9820012345" : id == R.id.edtPin ? "400001" : "Mumbai");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i), shop);
            }
        }
    }

    /** The total OrderScreen3 shows. */
    private static double total(Activity screen3) {
        String shown = ((TextView) screen3.findViewById(R.id.order3_total)).getText().toString();
        return Double.parseDouble(shown.replaceAll("[^0-9.]", ""));
    }

    /** Confirm on OrderScreen3: nothing says "placed" until CartOrderService has placed the order; then the order as the server has it. */
    private static String confirm(Activity screen3) throws Exception {
        assertTrue(String.valueOf(screen3), screen3 instanceof OrderScreen3);
        screen3.findViewById(R.id.order3_confirm).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return placed();
    }

    /** Confirm on OrderScreen3 -> the customer form that it asks for a result. */
    private static Activity customerForm(Activity screen3) throws Exception {
        screen3.findViewById(R.id.order3_confirm).performClick();
        Activity form = AppHost.next(5);
        shadowOf(form).setCallingActivity(screen3.getComponentName());
        return form;
    }

    /**
     * A tap on the customer form's name field (it takes the focus, which Robolectric's activity
     * reports as it is told, and shows the customers), then on that customer in the list.
     */
    private static void tapCustomer(Activity form, String shop) {
        View name = form.findViewById(R.id.edtAutoShopName);
        name.requestFocus();
        shadowOf(form).setCurrentFocus(name);
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ListView names = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        int at = 0;
        while (!shop.equals(names.getAdapter().getItem(at))) {
            at++;
        }
        names.performItemClick(names.getAdapter().getView(at, null, names), at, at);
    }

    /** The customer form filled and sent; its result handed back to OrderScreen3, as Android does. */
    private static void answer(Activity screen3, Activity form, String shop) {
        fill(form, shop);
        shadowOf(screen3).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** Runs the CartOrderService the app started; OrderScreen4 shows the number of the order the server has. */
    private static String placed() throws Exception {
        runService();
        Activity done = AppHost.next(5);
        assertTrue(String.valueOf(done), done instanceof OrderScreen4);
        String number = done.getIntent().getStringExtra("OrderNumber");
        assertEquals(number, ((TextView) done.findViewById(R.id.txtOrderNumberQ)).getText().toString());
        return soap("salesOrderInfo", "<orderIncrementId>" + number + "</orderIncrementId>");
    }

    /** The sales dashboard's Sales button, the customer typed and Add; the barcode popup that follows is cancelled. */
    private static void pickCustomer(Activity dashboard, String name) throws Exception {
        dashboard.findViewById(R.id.btnSales).performClick();
        Activity pick = AppHost.next(5);
        assertTrue(String.valueOf(pick), pick instanceof SalesCustomerActivity);
        AppHost.run(3);
        ((AutoCompleteTextView) pick.findViewById(R.id.myautocomplete)).setText(name);
        pick.findViewById(R.id.btnadd).performClick();
        Activity scan = AppHost.next(5);
        assertNotNull(scan);
        scan.findViewById(R.id.btnPopBarcodeCancel).performClick();
    }

    /** The drawer's Admin form -> "Save an order" -> the customer and the product typed -> Save order; the checkout it shows. */
    private static Activity saveOrder(Activity home, String customer, String product) throws Exception {
        home.findViewById(R.id.btnadmin).performClick();
        Activity admin = AppHost.next(5);
        AppHost.run(3);
        AppHost.find(admin.getWindow().getDecorView(), "Save an order").performClick();
        Activity form = AppHost.next(5);
        assertTrue(String.valueOf(form), form instanceof GeneralFormActivity);
        AppHost.run(3);
        View root = form.getWindow().getDecorView();
        ArrayList<AutoCompleteTextView> fields = new ArrayList<AutoCompleteTextView>();
        autoCompletes(root, fields);
        fields.get(0).setText(customer);
        fields.get(1).setText(product);
        AppHost.find(root, "Save order").performClick();
        Activity screen3 = AppHost.next(5);
        assertTrue(String.valueOf(screen3), screen3 instanceof OrderScreen3);
        return screen3;
    }

    /** The form's lists, in the order they are shown. */
    private static void autoCompletes(View view, ArrayList<AutoCompleteTextView> out) {
        if (view instanceof AutoCompleteTextView) {
            out.add((AutoCompleteTextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                autoCompletes(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A GCM message as Android delivers it (earlier notifications dismissed); the intent that a tap on its notification starts. */
    private static Intent push(String message) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        AppHost.push(message);
        return shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    private static int cartRows() {
        return count(Constant.ORDER_CONTENT_URI, null);
    }

    private static int count(android.net.Uri uri, String selection, String... args) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, selection == null ? null : args, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    /** Runs the CartOrderService the app started, as Android would, and the main looper while its task runs. */
    private static void runService() throws Exception {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(started);
        } while (!started.getComponent().getClassName().equals(CartOrderService.class.getName()));
        Robolectric.buildIntentService(CartOrderService.class, started).create().handleIntent();
        AppHost.run(6);
    }

    /** Sets Constant.ENABLE_REST_API_ORDER, a static final read once from enable_rest_api_order. */
    private static void restOrders(boolean on) throws Exception {
        Field field = Constant.class.getField("ENABLE_REST_API_ORDER");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), on);
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The newest sales order of the server that the earlier list did not have, as salesOrderInfo gives it ("" if none). */
    private static String newestOrder(String before) throws Exception {
        Matcher m = Pattern.compile("<increment_id[^>]*>([^<]+)<").matcher(soap("salesOrderList", ""));
        if (!m.find() || before.contains(">" + m.group(1) + "<")) {
            return "";
        }
        return soap("salesOrderInfo", "<orderIncrementId>" + m.group(1) + "</orderIncrementId>");
    }

    /** Whether the reply has the element with text starting so. */
    private static boolean has(String xml, String element, String text) {
        return Pattern.compile("<" + element + "( [^>]*)?>" + Pattern.quote(text)).matcher(xml).find();
    }

    /** The text of the reply's first element of that name. */
    private static String field(String xml, String element) {
        Matcher m = Pattern.compile("<" + element + "( [^>]*)?>([^<]*)<").matcher(xml);
        assertTrue(xml, m.find());
        return m.group(2);
    }

    /** One call to the server's SOAP API in a new session; the reply as text. */
    private static String soap(String method, String params) throws Exception {
        String login = post("<ns1:login><username>sellqwik</username><apiKey>sellqwik-soap-key</apiKey></ns1:login>");
        Matcher m = Pattern.compile("<loginReturn[^>]*>([^<]+)<").matcher(login);
        assertTrue(login, m.find());
        return post("<ns1:" + method + "><sessionId>" + m.group(1) + "</sessionId>" + params + "</ns1:" + method + ">");
    }

    private static String post(String call) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/api/v2_soap").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
                + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns1=\"urn:Magento\">"
                + "<SOAP-ENV:Body>" + call + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        try (OutputStream out = c.getOutputStream()) {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
