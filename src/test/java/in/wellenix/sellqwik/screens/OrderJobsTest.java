package in.wellenix.sellqwik.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.wellenix.sellqwik.AppHost;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.CartOrderService;
import in.wellenix.sellqwik.util.PopulateData;

/**
 * Jobs 11-16: the cart and its order, the order sent in the background, the instant order by SKU,
 * saved orders, the order history with its status change, and the shipments; each from a login
 * by PIN (Vikram Shah, Distributors; Ramesh Kumar, Salesman, for the order history) on the
 * stand-in server, read back through the server's SOAP API.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Job 11: Order2Popup -> cart -> OrderScreen2 -> DataInputActivity -> OrderScreen3 -> the server's sales orders. */
    @Test
    public void cartOrderReachesServer() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        ProductItem item = product(home);
        Intent popup = new Intent(home, Order2Popup.class).putExtra("item", item);
        Activity order2 = AppHost.start(popup);
        ((EditText) order2.findViewById(R.id.order2_qty)).setText("2");
        order2.findViewById(R.id.order2_ok).performClick();
        assertEquals(1, cartRows());

        Activity screen3 = checkout(home);
        screen3.findViewById(R.id.order3_confirm).performClick();
        Activity screen4 = AppHost.next(5);
        assertTrue(screen4 instanceof OrderScreen4);

        String before = soap("salesOrderList", "");
        runService();
        String order = newestOrder(before);
        assertTrue(order, has(order, "sku", item.sku + "<") && has(order, "qty_ordered", "2.0"));
        assertEquals(0, cartRows());
    }

    /** Job 12: an order confirmed offline stays in the cart; when connectivity is back the receiver sends it. */
    @Test
    public void offlineOrderIsSentWhenConnectivityReturns() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        ProductItem item = product(home);
        Order2Popup.addToCart(home, item, 3, System.currentTimeMillis());
        Activity screen3 = checkout(home);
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
        assertTrue(order, has(order, "sku", item.sku + "<") && has(order, "qty_ordered", "3.0"));
        assertEquals(0, cartRows());
        assertTrue(!Wellenix.getInstance().getPrefs().getNetworkError());
    }

    /** Job 13: a SKU is added to the cart with its quantity, an unknown SKU is refused, Order opens OrderScreen2. */
    @Test
    public void instantOrderBySku() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        ProductItem item = product(home);
        Activity instant = AppHost.start(new Intent(home, InstantOrderActivity.class));
        ((EditText) instant.findViewById(R.id.instant_sku)).setText("NO-SUCH-SKU");
        ((EditText) instant.findViewById(R.id.instant_qty)).setText("1");
        instant.findViewById(R.id.instant_add).performClick();
        assertEquals("No product found for SKU NO-SUCH-SKU", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartRows());

        ((EditText) instant.findViewById(R.id.instant_sku)).setText(item.sku);
        ((EditText) instant.findViewById(R.id.instant_qty)).setText("4");
        instant.findViewById(R.id.instant_add).performClick();
        assertEquals(item.name + "  x 4", ((ListView) instant.findViewById(R.id.instant_list)).getAdapter().getItem(0));
        assertEquals(1, cartRows());
        instant.findViewById(R.id.instant_order_add).performClick();
        Activity screen2 = AppHost.next(5);
        assertTrue(screen2 instanceof OrderScreen2);
        assertTrue(screen2.getIntent().getBooleanExtra("isInstantOrder", false));
    }

    /** Job 14: the cart rows saved for customers list those customers; one opens OrderScreen3 with that customer's rows only. */
    @Test
    public void savedOrdersPerCustomer() throws Exception {
        Activity home = waitForProducts(AppHost.login("5096", Activity.class));
        ProductItem item = product(home);
        // a downloaded customer, and a cart row saved for it as GeneralFormActivity writes one
        ContentValues customer = new ContentValues();
        customer.put(Customer.KEY_CUSTOMER_ID, "5");
        customer.put(Customer.KEY_FIRSTNAME, "Shree Ganesh Stores");
        customer.put(Customer.KEY_LASTNAME, "Mumbai");
        home.getContentResolver().insert(Constant.CUSTOMER_CONTENT_URI, customer);
        ContentValues row = new ContentValues();
        row.put("time", System.currentTimeMillis());
        row.put(PriceItem.KEY_CUSTOMERID, "5");
        row.put("pid", item.productId);
        row.put(PriceItem.KEY_QTY, 1L);
        row.put(PriceItem.KEY_UNITPRICE, item.price);
        row.put("pname", item.name);
        row.put("keys", item.productId + "NANA");
        assertNotNull(home.getContentResolver().insert(Constant.ORDER_CONTENT_URI, row));
        Order2Popup.addToCart(home, item, 1, System.currentTimeMillis());

        Activity saved = AppHost.start(new Intent(home, SaveCustomerList.class));
        ListView list = (ListView) saved.findViewById(R.id.product_details);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity screen3 = AppHost.next(5);
        assertTrue(screen3 instanceof OrderScreen3);
        assertEquals("5", screen3.getIntent().getStringExtra("customerId"));
        assertEquals(1, ((ListView) screen3.findViewById(R.id.order3_list)).getAdapter().getCount());
    }

    /** Job 15: a salesman's order list for the picked customer -> the order's details; a new status reaches the server. */
    @Test
    public void orderHistoryAndStatusChange() throws Exception {
        Activity home = AppHost.login("4821", Activity.class);
        assertNotNull(home);
        // the customer the salesman picked (SalesCustomerActivity stores it so)
        Wellenix.getInstance().getPrefs().setSalesCustomerID("5");
        Activity list = AppHost.start(new Intent(home, SalesOrderListActivity.class));
        AppHost.run(5);
        ListView orders = (ListView) list.findViewById(R.id.sales_orderlistview);
        assertEquals(2, orders.getAdapter().getCount());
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

    /** Job 16: the shipments of a telephone (as the push sends it) -> a shipment's details; none for an unknown one. */
    @Test
    public void shipmentsAndDetails() throws Exception {
        Activity home = AppHost.login("5096", Activity.class);
        assertNotNull(home);
        Activity shipments = AppHost.start(new Intent(home, ShipmentActivity.class).putExtra("id", "9821100005"));
        AppHost.run(4);
        ListView list = (ListView) shipments.findViewById(R.id.enquiry_list);
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Activity details = AppHost.next(5);
        assertTrue(details instanceof ShippingDetailsActivity);
        assertTrue(AppHost.screen(details), AppHost.screen(details).contains("100000001"));

        // a telephone that no order was shipped to
        Activity none = AppHost.start(new Intent(home, ShipmentActivity.class).putExtra("id", "9800000000"));
        AppHost.run(4);
        assertEquals(null, ((ListView) none.findViewById(R.id.enquiry_list)).getAdapter());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Cart -> OrderScreen2 -> DataInputActivity (the customer details filled in) -> OrderScreen3. */
    private static Activity checkout(Activity home) throws Exception {
        Wellenix.getInstance().manageOrder(home);
        Activity screen2 = AppHost.next(5);
        assertTrue(screen2 instanceof OrderScreen2);
        ((OrderScreen2) screen2).onOrder(null);
        Activity data = AppHost.next(5);
        assertTrue(data instanceof DataInputActivity);
        fill(data.getWindow().getDecorView());
        ((DataInputActivity) data).onSubmit(null);
        Activity screen3 = AppHost.next(5);
        assertTrue(AppHost.screen(data), screen3 instanceof OrderScreen3);
        return screen3;
    }

    // ---- helpers

    /** Waits for the home's catalogue sync (the home restarts itself) to cache products; drops the screens started after it. */
    private static Activity waitForProducts(Activity home) throws Exception {
        assertNotNull(home);
        for (int i = 0; i < 30 && count(Constant.PRODUCT_CONTENT_URI) == 0; i++) {
            Activity next = AppHost.next(1);
            home = next != null ? next : home;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return home;
    }

    /** The first simple product the catalogue sync cached, as PopulateData reads it; its SKU from the same row. */
    private static ProductItem product(Context context) {
        ArrayList<ProductItem> found = new ArrayList<ProductItem>();
        new PopulateData().populateProducts(context, ProductItem.KEY_TYPE + "=?", new String[]{"simple"}, null, found);
        assertTrue(found.size() > 0);
        ProductItem item = found.get(0);
        Cursor c = context.getContentResolver().query(Constant.PRODUCT_CONTENT_URI, null, ProductItem.KEY_PRODUCT_ID + "=?",
                new String[]{item.productId}, null);
        c.moveToFirst();
        item.sku = c.getString(c.getColumnIndex(ProductItem.KEY_SKU));
        c.close();
        return item;
    }

    private static int cartRows() {
        return count(Constant.ORDER_CONTENT_URI);
    }

    private static int count(android.net.Uri uri) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    /** Fills every shown empty field of a form as a user would. */
    private static void fill(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            ((EditText) view).setText(view.getId() == R.id.edtEmail ? "shop@example.com" : "400001");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i));
            }
        }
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
