/*
 * Places the locally stored cart as an order on a remote shop, running on the IntentService worker
 * thread. With the REST switch on, a cached JSON order is posted in one request. Otherwise
 * initialize reads the cart rows from the content provider into priceItems and selectedItems, and
 * OrderTask drives a fixed SOAP sequence: session, cart, customer, products, addresses, shipping,
 * payment, order and comment. The steps share instance fields (env, request, result, sessionId,
 * cartId, priceItems), so initialize must run before createData, and each call replaces the
 * previous outgoing request. Once an order id comes back, local cart data is cleared, a
 * notification is posted, the confirmation screen opens and a broadcast goes out.
 */
package in.wellenix.sellqwik.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.DTO.AssociatedItem;
import in.wellenix.sellqwik.DTO.Customer;
import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.OrderScreen4;
import in.wellenix.sellqwik.screens.SalesOrderInfoActivity;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.view.GifMovieView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CartOrderService extends IntentService {

    private static final String TAG = CartOrderService.class.getSimpleName();
    Button btnconfirm;
    /**
     * One SOAP 1.1 envelope is reused for every call of an order. Each step sets a new outgoing
     * request on it and reads the response back from it, so a response left from an earlier step
     * can still sit in it when a later call fails.
     */
    SoapSerializationEnvelope env;
    ListView listView;
    LinearLayout progressbar;
    LinearLayout animatedloader;
    GifMovieView gifview;
    BaseAdapter adapter;
    HttpTransportSE androidHttpTransport;
    /**
     * Cart lines in query order, filled by initialize and turned into SOAP product entities by
     * createData. It keeps every row, including rows whose key repeats.
     */
    ArrayList<PriceItem> priceItems;
    /**
     * The same items keyed by the cart row's keys column. A repeated key replaces the earlier
     * entry, so this can hold fewer items than priceItems.
     */
    Hashtable<String, PriceItem> selectedItems;
    /**
     * The product last read in initialize. Each cart line copies its id, name and image from it,
     * so it must be set for the current row before those copies are made.
     */
    ProductItem productItem;
    String cartId;
    /**
     * Sums built by initialize, only from rows without a nonzero custom price. wtotal adds
     * positive KEY_WPRICE values, and disctotal adds every non-null discount price.
     */
    double wtotal;
    Double disctotal;
    /**
     * The last SOAP response read. When a step's getResponse fails, this keeps whatever an earlier
     * step stored, so logged results can belong to a previous call.
     */
    Object result;
    ProgressDialog progressDialog;
    PriceItem itm;
    TextView qtylabel;
    boolean isNetworkConnected;
    int inputposition = -1;
    /**
     * Set by initialize when any cart line has a first option value; secondcolumn is set the same
     * way for the second value.
     */
    boolean firstcolumn;
    boolean secondcolumn;
    private static final String NAMESPACE = "urn:Magento";
    Boolean payustart = false;
    TextView txtTitleFirstColumn;
    TextView txtTitleSecondColumn;
    View dashLine3;
    boolean valid;
    String textQty;
    TextView customPriceColumn;
    Button btnquotation;
    Button btnsendPurchaseOrder;
    TextView txtPriceTitle;
    Boolean isReplacementOrders;
    /**
     * The outgoing SOAP object of the current step, rebuilt before each call.
     */
    SoapObject request = null;
    /**
     * Either the reply of a fresh login or the stored session id, passed to every call of one
     * order.
     */
    String sessionId = null;
    String couponCode = null;
    String comment = null;
    boolean isCart;
    String incId = null;
    String orderIncrementId = null;
    boolean quotation = false;
    boolean purchase = false;
    String price = null;
    String finalprice = null;
    String comments;
    /**
     * The customer of a saved order, read from the intent. When it is non-null, the cart query,
     * the order's customer and the cleanup after success are all limited to that customer. When it
     * is null, the whole cart is used.
     */
    String orderCustomerId;


    /** Whether an order carries the own prices: the flag is on and a logged-in Admin, Salesman or Distributor orders. */
    public static boolean customPriceAllowed() {
        // The null check on the group name has to stay ahead of the three equalsIgnoreCase calls.
        // Because && short-circuits, a logged-out user or a missing group stops before any of them
        // runs.
        return Constant.ALLOW_CUSTOM_CREATE_ORDER_ALWAYS && Wellenix.getInstance().getPrefs().getIsLogin() && Wellenix.getInstance().getPrefs().getGroupName() != null &&
                (Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Admin") ||
                Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")||
                Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Distributors"));
    }

    public CartOrderService() {

        // Names the worker thread
        super(CartOrderService.class.getName());

    }

    /**
     * Overriden method of IntentService.
     * <p/>
     * This is invoked automatically on the service's worker thread, so it's basically your main() method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        Log.d(TAG, "CartOrderService started ");

        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        isNetworkConnected = intent.getExtras().getBoolean("isNetworkConnected");
        // OrderScreen3 hands on the customer of a saved order ("customerId"): that customer's cart
        // rows alone are ordered, under that customer
        orderCustomerId = intent.getStringExtra("customerId");
        // On the REST path nothing is sent unless a cached payload exists, and the SOAP path below
        // is skipped whatever the cache holds.
        if (Constant.ENABLE_REST_API_ORDER) {
            if(Wellenix.getInstance().getPrefs().getCachedOrderData() != null){
                orderREST();
            }
        } else {
            // The cart is loaded first because createData, called inside the task, reads
            // priceItems. OrderTask(false, false) means neither the Quotation nor the Purchase
            // prefix is added to the address first name.
            initialize(true);
            OrderTask orderTask = new OrderTask(false, false);
            // doInBackground and onPostExecute are called directly instead of through execute().
            // The whole SOAP exchange and the cleanup therefore run synchronously on this worker
            // thread. IntentService handles one intent at a time, so two orders from this service
            // never overlap.
            orderTask.onPostExecute(orderTask.doInBackground());
        }

    }

    /**
     * Posts the cached order to the createorder endpoint through the project's DownloadManager,
     * and treats any non-null reply as the new order id.
     */
    private void orderREST() {
        String response = null;
        try {
            // An exception is only printed and leaves response null. In that case the cached
            // payload and the network-error flag stay as they were, ready for a later intent.
            response = new DownloadManager().postJSON("createorder", Wellenix.getInstance().getPrefs().getCachedOrderData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            Wellenix.getInstance().getPrefs().setNetworkError(false);
            // Clearing the cache after a reply keeps the next intent from posting the same payload
            // again.
            Wellenix.getInstance().getPrefs().setCachedOrderData(null);
            addNotification(response);
            LocalBroadcastManager.getInstance(this.getApplicationContext());
            Intent intent = new Intent("orderTransactionOngoing");
            // The broadcast goes through the application context's sendBroadcast, so a receiver
            // must be registered through a Context to get it; a LocalBroadcastManager registration
            // will not.
            this.getApplicationContext().sendBroadcast(intent);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.d(TAG, "CartOrderService onBind ");
        return null;
    }

    /**
     * Shows an order-placed notification carrying the given order id. Tapping it opens
     * SalesOrderInfoActivity with that id and isNotification set to true.
     */
    private void addNotification(String orderIncrementId){

        Log.d(TAG, "addNotification Inside");

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Your pending order has been placed.")
                        .setContentText("Order ID : "+orderIncrementId);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(this, SalesOrderInfoActivity.class);
        resultIntent.putExtra("id", orderIncrementId);
        resultIntent.putExtra("isNotification",true);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. A tap therefore always opens the latest order id.
        PendingIntent pendingIntent= PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed at 0, so a new order's notification replaces the previous
        // one instead of stacking beside it.
        mNotificationManager.notify(0, builder.build());

    }
    /**
     * Builds one shoppingCartProductEntity per entry of priceItems, in list order, so initialize
     * must have filled that list first. Each line sends its own quantity.
     */
    public ArrayList<SoapObject> createData(int qty) {

        Log.d(TAG, "createData inside");

        ArrayList<SoapObject> productList = new ArrayList<SoapObject>();

        for (int i = 0; i < priceItems.size(); i++) {
            PriceItem item = priceItems.get(i);
            Log.d(TAG, "createData shoppingCartProductEntity ....");
            SoapObject product = new SoapObject(NAMESPACE, "shoppingCartProductEntity");

            PropertyInfo prop = new PropertyInfo();
            prop.setName("product_id");
            prop.setValue(item.getProductID());
            prop.setType(String.class);
            product.addProperty(prop);

            prop = new PropertyInfo();
            prop.setName("sku");
            // The sku field carries the item's oq value, and the mfgdate field below carries its
            // remarks.
            prop.setValue(item.getOq());
            Log.d(TAG, "createData called item.getOq()" + item.getOq());
            prop.setType(String.class);
            product.addProperty(prop);

            prop = new PropertyInfo();
            prop.setName("mfgdate");
            Log.d(TAG, "createData called item.getRemarks()" + item.getRemarks());
            prop.setValue(item.getRemarks());
            prop.setType(String.class);
            product.addProperty(prop);

            prop = new PropertyInfo();
            prop.setName("qty");
            prop.setValue(item.getQuantity());
            // qty is declared as Double, while every other scalar field of the entity is declared
            // as String.
            prop.setType(Double.class);
            product.addProperty(prop);

            prop = new PropertyInfo();
            prop.setName("price");
            Log.d(TAG, "createData called item.getPrice()" + item.getPrice());

            // The custom price is sent only when the flag is on, the user is logged in, and the
            // group name matches Admin, Salesman or Distributors, ignoring case (a row without one
            // goes without a price: the shop prices that line). Everyone else sends the regular
            // price.
            if (customPriceAllowed()) {

                prop.setValue(item.getCustomPriceValue());
            } else {
                prop.setValue(item.getPrice());
            }
            prop.setType(String.class);
            product.addProperty(prop);

            prop = new PropertyInfo();
            prop.setName("customsize");
            // The customsize property is added to every line. A value is set only when the line
            // has a custom price, whatever the user's group.
            if (item.getCustomPriceValue() != null)
                prop.setValue(item.getCustomPriceValue());
            prop.setType(String.class);
            product.addProperty(prop);



                    Log.d(TAG, "Order creatData attrid1 " + item.getAttrId1());
                    Log.d(TAG, "Order creatData valueid1 " + item.getValueId1());
                    Log.d(TAG, "Order creatData attrid2 " + item.getAttrId2());
                    Log.d(TAG, "Order creatData valueid2 " + item.getValueId2());
                    Log.d(TAG, "Order creatData getId " + item.getId());
                    Log.d(TAG, "Order creatData getCustomPriceValue " + item.getCustomPriceValue());
                    Log.d(TAG, "Order creatData getPrice " + item.getPrice());
                    Log.d(TAG, "Order creatData getCustomValue " + item.getCustomValue());

                        // A super_attribute array is added only when the first attribute/value
                        // pair is complete. For example, attr1 and value1 set with attr2 null
                        // gives one associativeEntity item; a line that has only the second pair
                        // sends no options at all.
                        if (item.getAttrId1() != null && item.getValueId1() != null) {


                            SoapObject superAttrSet1 = new SoapObject(NAMESPACE, "associativeEntityArray");

                            SoapObject property = new SoapObject(NAMESPACE, "associativeEntity");
                            property.addProperty("key", item.getAttrId1());
                            property.addProperty("value", item.getValueId1());
                            superAttrSet1.addProperty("item", property);

                            // The second pair joins the same array as a second item entry, and
                            // only inside the first-pair check.
                            if (item.getAttrId2() != null && item.getValueId2() != null) {

                                property = new SoapObject(NAMESPACE, "associativeEntity");
                                property.addProperty("key", item.getAttrId2());
                                property.addProperty("value", item.getValueId2());
                                superAttrSet1.addProperty("item", property);
                            }
                            prop = new PropertyInfo();
                            prop.setName("super_attribute");
                            prop.setValue(superAttrSet1);
                            prop.setType(Array.class);
                            product.addProperty(prop);
                        }
            Log.d(TAG, "Order creatData product  " + product);
            productList.add(product);
            Log.d(TAG, "Order creatData productList  " + productList);

        }
        return productList;
    }

    /**
     * Rebuilds priceItems, selectedItems and the two totals from the cart rows. Each row is joined
     * with its product row and with the labels of its option values.
     */
    public void initialize(boolean isNetworkConnected) {

        Log.d(TAG, "initialize inside");

        // Fresh collections and zeroed totals keep a second call from adding to the previous cart.
        priceItems = new ArrayList<PriceItem>();
        selectedItems = new Hashtable<String, PriceItem>();
        wtotal = 0.0;
        disctotal = 0.0;
        // With orderCustomerId set, only that customer's rows are read. Sorting by pid and then
        // both value ids keeps the lines of one product and its variants next to each other.
        Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, orderCustomerId == null ? null : PriceItem.KEY_CUSTOMERID + "=?",
                orderCustomerId == null ? null : new String[]{orderCustomerId}, "pid ASC, " + PriceItem.KEY_VALUE_ID1 + " ASC, " + PriceItem.KEY_VALUE_ID2 + " ASC");

        Log.d(TAG, "initialize cursor c" + c);
        Log.d(TAG, "initialize cursor c count" + c.getCount());
        if (c != null && c.getCount() > 0) {

            double orderTotal = 0;

            while (c.moveToNext()) {
                String pid = null;
                String pprice = c.getString(c.getColumnIndex(PriceItem.KEY_PRICE));
                String size = c.getString(c.getColumnIndex(PriceItem.KEY_SIZE));
                String qty = c.getString(c.getColumnIndex(PriceItem.KEY_QTY));
                String customPriceValue = c.getString(c.getColumnIndex(PriceItem.KEY_CUSTOM_PRICE_VALUE));
                String customValue = c.getString(c.getColumnIndex(PriceItem.KEY_CUSTOM_VALUE));
                String stock = c.getString(c.getColumnIndex(PriceItem.KEY_STOCK));
                pid = c.getString(c.getColumnIndex("pid"));

                String pname = null;
                String os = null;
                String pimg = null;
                double wPrice = c.getDouble(c.getColumnIndex(PriceItem.KEY_WPRICE));
                String discountPrice = c.getString(c.getColumnIndex(PriceItem.KEY_DISCOUNTPRICE));
                String remarks = c.getString((c.getColumnIndex(PriceItem.KEY_REMARKS)));
                os = c.getString(c.getColumnIndex("os"));
                pname = c.getString(c.getColumnIndex("pname"));
                pimg = c.getString(c.getColumnIndex(PriceItem.KEY_IMG));
                String ci1 = c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID1));
                String vi1 = c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID1));
                String ci2 = c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID2));
                String vi2 = c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID2));
                String unitprice = c.getString(c.getColumnIndex(PriceItem.KEY_UNITPRICE));
                String key = c.getString((c.getColumnIndex("keys")));


                // loadInBackground runs the query synchronously on the calling thread, which here
                // is already the service worker thread.
                CursorLoader cursorLoader = new CursorLoader(this.getBaseContext(), Constant.PRODUCT_CONTENT_URI, null,
                        ProductItem.KEY_PRODUCT_ID + "=?", new String[]{pid}, Constant.getProductSortingOrder());

                Cursor cc = cursorLoader.loadInBackground();

                Log.d(TAG, "initialize cursor cc " + cc);
                Log.d(TAG, "initialize cursor cc count " + cc.getCount());

                // A cart row whose pid has no local product row is skipped entirely. It becomes no
                // item and adds nothing to any total.
                if (cc != null && cc.getCount() > 0) {
                    // If several product rows share the id, productItem keeps the last one read.
                    while (cc.moveToNext()) {
                        productItem = new ProductItem();
                        productItem.productId = cc.getString(cc.getColumnIndex(ProductItem.KEY_PRODUCT_ID));
                        productItem.name = cc.getString(cc.getColumnIndex(ProductItem.KEY_NAME));
                        productItem.type = cc.getString(cc.getColumnIndex(ProductItem.KEY_TYPE));
                        productItem.imageId = cc.getString(cc.getColumnIndex(ProductItem.KEY_IMAGE));

                        Log.d(TAG, "initialize productItem.productId " + productItem.productId);
                        Log.d(TAG, "initialize productItem image " + productItem.imageId);
                        Log.d(TAG, "initialize productItem name " + productItem.name);
                    }

                    Log.d(TAG, "initialize order total " + orderTotal);

                    PriceItem itm;

                    // A custom price counts only when it is present and nonzero. "0" falls to the
                    // regular branch, while "120.5" adds 120.5 to orderTotal and builds the item
                    // with that price. A non-numeric value makes Double.parseDouble throw
                    // NumberFormatException, which leaves initialize.
                    if (customPriceValue != null && Double.parseDouble(customPriceValue) != 0) {

                        Log.d(TAG, "initialize order total customprice" + customPriceValue);
                        Log.d(TAG, "initialize order hall total price" + pprice);
                        if (customPriceValue != null)
                            orderTotal = orderTotal + Double.parseDouble(customPriceValue);
                        Log.d(TAG, "initialize order total inside" + orderTotal);

                        itm = new PriceItem(pprice, qty, size, ci1, vi1, ci2, vi2, stock, customPriceValue);

                    } else {

                        Log.d(TAG, "initialize order hall price" + pprice);
                        if (pprice != null)
                            orderTotal = orderTotal + Double.parseDouble(pprice);

                        // wtotal grows only by positive values: 2.5 adds 2.5, while 0 adds
                        // nothing. Neither sum grows for a line priced by a custom value.
                        if (wPrice > 0)
                            wtotal = wtotal + wPrice;
                        if (discountPrice != null)
                            disctotal = disctotal + Double.parseDouble(discountPrice);

                        Log.d(TAG, "initialize order dprice" + discountPrice);

                        // A non-empty custom value picks the short constructor, with that value
                        // where the custom price would go. Otherwise the full constructor also
                        // takes pid, pname, os and pimg.
                        if (customValue != null && customValue.toString().length() > 0) {
                            Log.d(TAG, "initialize order hall first else price" + pprice);
                            itm = new PriceItem(pprice, qty, size, ci1, vi1, ci2, vi2, stock, customValue);
                        } else {
                            Log.d(TAG, "initialize order hall last else price" + pprice);
                            itm = new PriceItem(pid, pname, pprice, qty, size, os, pimg, ci1, vi1, ci2, vi2, stock);
                        }
                    }


                    // The custom value and unit price are set after construction, so they apply to
                    // items from every branch.
                    if (customValue != null && customValue.length() > 0)
                        itm.setCustomValue(customValue);
                    if (unitprice != null)
                        itm.setUnitprice(unitprice);
                    // The value and attribute labels come from the first associated-options row
                    // with that value id, ordered by associated product id. With no such row the
                    // labels stay unset, yet firstcolumn is still set.
                    if (vi1 != null) {
                        Cursor cursorOptions = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?", new String[]{vi1},
                                AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");
                        if (cursorOptions != null && cursorOptions.getCount() > 0) {
                            cursorOptions.moveToNext();
                            itm.setColTxt1(cursorOptions.getString(cursorOptions.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL)));
                            itm.setCol1Title(cursorOptions.getString(cursorOptions.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL)));
                        }
                        if (cursorOptions != null)
                            cursorOptions.close();
                        firstcolumn = true;
                    }

                    // The same lookup runs for the second option value and sets secondcolumn.
                    if (vi2 != null) {
                        Cursor cursorOptions = getContentResolver().query(Constant.PRODUCT_ASSOCIATED_OPTIONS_CONTENT_URI, null,
                                AssociatedItem.KEY_ATTRIBUTE_VALUE + "=?", new String[]{vi2},
                                AssociatedItem.KEY_ASSOCIATED_PROD_ID + " ASC");

                        if (cursorOptions != null && cursorOptions.getCount() > 0) {
                            cursorOptions.moveToNext();
                            itm.setColTxt2(cursorOptions.getString(cursorOptions.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_VALUE_LABEL)));
                            itm.setCol2Title(cursorOptions.getString(cursorOptions.getColumnIndex(AssociatedItem.KEY_ATTRIBUTE_CODE_LABEL)));
                        }
                        if (cursorOptions != null)
                            cursorOptions.close();
                        secondcolumn = true;
                    }

                    itm.setWPrice(wPrice);
                    itm.setRemarks(remarks);
                    // Both the item's id and its product id take the product row's id, which
                    // matched the cart row's pid in the lookup.
                    itm.setId(productItem.productId);

                    if (productItem.sku != null)
                        itm.setOq(productItem.sku);

                    itm.setProductID(productItem.productId);

                    itm.setProductName(productItem.name);
                    itm.setImageId(productItem.imageId);

                    // One of the branches above always assigns itm, so every row that reaches this
                    // point is added.
                    if (itm != null)
                        priceItems.add(itm);

                    Log.d(TAG, "initialize selectedItems size " + size);
                    // The cart row's keys column is the map key. Two rows with the same key leave
                    // only the later item here, while both stay in priceItems.
                    selectedItems.put(key, itm);

                    Log.d(TAG, "initialize selectedItems total " + selectedItems.size());
                }
                // The product cursor is closed once per cart row, and the cart cursor after the
                // loop.
                if (cc != null)
                    cc.close();
            }
        }
        if (c != null)
            c.close();
    }

    /**
     * Places the order through the SOAP API. The two constructor flags and the replacement flag
     * change only the first name sent in the addresses. The service calls these methods directly,
     * so despite extending AsyncTask the task runs on the service thread.
     */
    class OrderTask extends AsyncTask<String, Void, String> {
        private Exception exception;
        private Boolean purchaseOrdered = false;
        private Boolean quotationOrdered = false;
        /**
         * Shadows the service field of the same name. The prefix step in doInBackground reads this
         * one, which starts false.
         */
        private Boolean isReplacementOrders = false;

        /**
         * qt selects the Quotation prefix and po the Purchase prefix for the address first name.
         */
        public OrderTask(Boolean qt, Boolean po) {
            this.quotationOrdered = qt;
            this.purchaseOrdered = po;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs the order steps in a fixed order, each on the cart quote created at the start:
         * session, cart, customer set, product add, addresses, shipping method, payment method,
         * order, then comment. It returns the order increment id. It returns null when no id was
         * read, or when a step outside its own try block fails.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {

                Log.d(TAG, "OrderTask inside ");

                // A new envelope and transport are made for each run, so nothing from an earlier
                // order's exchange is carried over.
                env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                androidHttpTransport = new HttpTransportSE(Constant.URL);
                // An empty XML version tag leaves the XML declaration out of each request.
                androidHttpTransport.setXmlVersionTag("");
                result = null;
                // Resetting result and orderIncrementId keeps values from a previous order out of
                // this one.
                orderIncrementId = null;

                long now = System.currentTimeMillis();
                long lastHit = Wellenix.getInstance().getLastLogin();
                long diffInMillies = Wellenix.getInstance().compareTime(lastHit, now);

                // A fresh login happens only when the time since the last login exceeds
                // SESSION_EXPIRY. Otherwise the stored session id is reused.
                if (diffInMillies > Constant.SESSION_EXPIRY) {
                    env.dotNet = false;
                    env.xsd = "http://www.w3.org/2001/XMLSchema";
                    env.enc = "http://schemas.xmlsoap.org/soap/encoding/";

                    request = new SoapObject(NAMESPACE, "login");
                    request.addProperty("username", Constant.username);
                    request.addProperty("apiKey", Constant.apikey);
                    env.setOutputSoapObject(request);
                    androidHttpTransport.call("", env);

                    Log.d(TAG, "OrderTask Logging in... ");

                    result = env.getResponse();

                    Log.d(TAG, "OrderTask result received");
                    Log.d(TAG, "OrderTask Login completed.");

                    // The login reply becomes the session id used by every later call of this
                    // order.
                    sessionId = result.toString();
                    Log.d(TAG, "OrderTask response sessionId received");

                } else {
                    sessionId = Wellenix.getInstance().getSessionId();
                }

                // Login and cart creation have no inner try. Any failure here ends the task
                // through the outer catch with null, and nothing is cleared.
                request = new SoapObject(NAMESPACE, "shoppingCartCreate");
                request.addProperty("sessionId", sessionId);

                env.setOutputSoapObject(request);

                androidHttpTransport.call("urn:Magento/shoppingCartCreate", env);

                Log.d(TAG, "OrderTask Creating shopping Cart... ");

                // cartId is the quote id passed to every later cart call.
                cartId = env.getResponse().toString();

                Log.d(TAG, "OrderTask response Shopping Cart Created--> cartId  = " + cartId);

                    UserLoginDTO userLoginDTO = Wellenix.getInstance().getPrefs().getUserLoginDTO();

                    SoapObject ShoppingCartCustomerEntity = new SoapObject(NAMESPACE, "shoppingCartCustomerEntity");

                    String fname = null;

                    String lname = null;

                    String email = null;

                    String groupId = null;

                    // The saved order's customer takes priority over the customer id in
                    // preferences.
                    String customerId = orderCustomerId != null ? orderCustomerId : Wellenix.getInstance().getPrefs().getCustomerID();

                    // With no customer id, the shop name becomes the first name and the other
                    // fields use the fallbacks below.
                    if (customerId == null) {
                        fname = userLoginDTO.getShopName();
                    } else {
                        try {

                            Cursor cursorCustomer = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_CUSTOMER_ID + "=?", new String[]{customerId}, null);
                            if (cursorCustomer != null && cursorCustomer.getCount() > 0) {

                                Log.d("Generate", "Auto getCustomerInfo count " + cursorCustomer.getCount());
                                while (cursorCustomer.moveToNext()) {

                                    fname = cursorCustomer.getString(cursorCustomer.getColumnIndex(Customer.KEY_FIRSTNAME));
                                    // The customer's lastname field is filled from the customer
                                    // row's city column. If the row is missing or the query
                                    // throws, only the fallbacks below apply.
                                    lname = cursorCustomer.getString(cursorCustomer.getColumnIndex(Customer.KEY_CITY));
                                    email = cursorCustomer.getString(cursorCustomer.getColumnIndex(Customer.KEY_EMAIL));
                                    groupId = cursorCustomer.getString(cursorCustomer.getColumnIndex(Customer.KEY_GROUP_ID));
                                }
                            }
                            if (cursorCustomer != null)
                                cursorCustomer.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("sessionId", TAG + "Creating shopping firstName " + fname);
                    ShoppingCartCustomerEntity.addProperty("firstname", fname);

                    // The last name falls back to the login city, then to the default_city
                    // resource.
                    if (lname == null) {
                        if (userLoginDTO.getCity() != null)
                            lname = userLoginDTO.getCity();
                        else
                            lname = getResources().getString(R.string.default_city);
                    }
                    // The email falls back to the login email, then to the default_email resource.
                    // Either fallback is used when the row's value is null or empty.
                    if (email == null || email.length() == 0) {

                        if (userLoginDTO.getEmail() != null)
                            email = userLoginDTO.getEmail();
                        else
                            email = getResources().getString(R.string.default_email);
                    }

                    // A fixed group id is sent when the customer row gives none.
                    if (groupId == null) {
                        groupId = "18";
                    }

                    // comments is never null after this step, because a missing or empty comment
                    // is replaced by the default_comment resource. The comment step at the end
                    // therefore always runs.
                    comments = userLoginDTO.getcomment();
                    if (comments == null || comments.length() == 0)
                        comments = getResources().getString(R.string.default_comment);

                    Log.d("sessionId", TAG + "Creating shopping comments ... " + comments);
                    Log.d("sessionId", TAG + "Creating shopping emailId ... " + email);
                    Log.d("sessionId", TAG + "Creating shopping customerId " + Wellenix.getInstance().getPrefs().getCustomerID());
                    Log.d("sessionId", TAG + "Creating shopping city ... " + lname);

                    ShoppingCartCustomerEntity.addProperty("lastname", lname);
                    ShoppingCartCustomerEntity.addProperty("email", email);
                    // Every order is set as a guest with website and store 0. customer_id is still
                    // sent, and may be null.
                    ShoppingCartCustomerEntity.addProperty("mode", "guest");
                    ShoppingCartCustomerEntity.addProperty("website_id", "0");
                    ShoppingCartCustomerEntity.addProperty("group_id", groupId);
                    ShoppingCartCustomerEntity.addProperty("customer_id", customerId);

                    Log.d("sessionId", TAG + "Creating shopping getCustomerID()" + Wellenix.getInstance().getPrefs().getCustomerID());

                    ShoppingCartCustomerEntity.addProperty("store_id", "0");

                    request = new SoapObject(NAMESPACE, "shoppingCartCustomerSet");
                    request.addProperty("sessionId", sessionId);
                    request.addProperty("quoteId", cartId);

                    request.addProperty("customer", ShoppingCartCustomerEntity);
                    env.setOutputSoapObject(request);



                // A failing customer-set call or response is only logged, and the order goes on to
                // the product step.
                try {
                    androidHttpTransport.call("", env);
                } catch (SoapFault sf) {

                    Log.d(TAG, "OrderTask shoppingCartCustomerSet SoapFault call = " + sf);
                } catch (Exception ex) {

                    ex.printStackTrace();

                    Log.d(TAG, "OrderTask shoppingCartCustomerSet Exception call = " + ex);

                }
                try {
                    // A failed read leaves result with whatever an earlier step stored.
                    result = env.getResponse();

                    Log.d(TAG, "OrderTask shoppingCartCustomerSet result " + result);
                } catch (SoapFault sf) {

                    Log.d(TAG, "OrderTask shoppingCartCustomerSet SoapFault getResponse = " + sf);
                } catch (Exception ex) {

                    ex.printStackTrace();
                    Log.d(TAG, "OrderTask shoppingCartCustomerSet Exception getResponse = " + ex);

                }

                // createData reads the priceItems that initialize filled in onHandleIntent.
                ArrayList<SoapObject> productList = createData(0);

                /* Shopping Cart Product Entity */
                SoapObject productAttr = new SoapObject(NAMESPACE, "shoppingCartProductEntityArray");

                // Every product entity goes under the same products name inside one array.
                for (int i = 0; i < productList.size(); i++) {

                    Log.d(TAG, "OrderTask shoppingCartProductEntityArray productinfo = " + productList.get(i));
                    productAttr.addProperty("products", productList.get(i));
                }
                // Product-add failures are only logged. result then still holds an earlier
                // response, and the log below prints that one.
                try {
                    request = new SoapObject(NAMESPACE, "shoppingCartProductAdd");
                    request.addProperty("sessionId", sessionId);
                    request.addProperty("quoteId", cartId);
                    request.addProperty("products", productAttr);

                    env.setOutputSoapObject(request);

                    Log.d(TAG, "OrderTask shoppingCartProductAdd request " + request);

                    androidHttpTransport.call("", env);

                    Log.d(TAG, "OrderTask shoppingCartProductAdd call done  ");

                    result = env.getResponse();

                    Log.d(TAG, "OrderTask shoppingCartProductAdd request done  ");

                } catch (SoapFault sf) {
                    Log.d(TAG, "OrderTask shoppingCartProductAdd soap...fault  " + sf);

                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartProductAdd ...exception  " + ex);
                }


                Log.d(TAG, "OrderTask shoppingCartProductAdd --> result = " + result);

                // One shipping entity and one billing entity are built from the same values,
                // differing only in mode and street.
                SoapObject shippingaddressEntity = new SoapObject(NAMESPACE, "shoppingCartCustomerAddressEntity");

                String pin = null;

                String address = null;
                String shipaddress = null;
                String Person = null;

                String company = null;
                // lname is cleared so that the customer-step value, which came from a city, is not
                // reused for the address.
                lname = null;
                String city = null;
                String number = null;
                String tinno = null;
                String transport = null;

                Log.d(TAG, "OrderTask shoppingCartCustomerAddressEntity isReplacementOrders before firstname = " + isReplacementOrders);
                // Only the Salesman group takes names from a customer row: the saved order's
                // customer, else the selected sales customer. If that
                // customer is missing locally, fname keeps the value from the customer step.
                if (Wellenix.getInstance().getPrefs().getGroupName() != null && Wellenix.getInstance().getPrefs().getGroupName().equalsIgnoreCase("Salesman")){
                    // a salesman orders on behalf of the saved order's customer, else the selected customer
                    String custid = orderCustomerId != null ? orderCustomerId : Wellenix.getInstance().getPrefs().getSalesCustomerID();
                    // With no matching row, lname stays null and is filled later by the city
                    // fallback.
                    Cursor cursor = getContentResolver().query(Constant.CUSTOMER_CONTENT_URI, null, Customer.KEY_CUSTOMER_ID + "=?", new String[]{custid}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        Log.d("Generate", "Auto getCustomerInfo count " + cursor.getCount());
                        while (cursor.moveToNext()) {
                            fname = cursor.getString(cursor.getColumnIndex(Customer.KEY_FIRSTNAME));
                            lname = cursor.getString(cursor.getColumnIndex(Customer.KEY_LASTNAME));
                        }
                    }
                    if (cursor != null)
                        cursor.close();
                }else {
                    lname = userLoginDTO.getPerson();
                    fname = userLoginDTO.getShopName();
                }
                // Prefixes stack in this order, each one prepended. With both flags set and first
                // name "Shop", fname becomes "Purchase Quotation Shop".
                if (quotationOrdered) {
                    fname = "Quotation " + fname;
                }
                if (purchaseOrdered) {
                    fname = "Purchase " + fname;
                }
                if (isReplacementOrders) {
                    fname = "Replacement " + fname;
                }
                // check if shopname is not present
                if (TextUtils.isEmpty(fname)) {
                    fname = "Guest";
                }

                // The address city comes from the login city, with a fixed fallback. It is not
                // taken from the customer row.
                city = userLoginDTO.getCity();
                if (TextUtils.isEmpty(city)) {
                    city = "MUMBAI";
                }
                // tin number if present, otherwise the shop name
                String tinOrShopName = userLoginDTO.getShopName();
                if (TextUtils.isEmpty(tinOrShopName)) {
                    tinOrShopName = "SMURF";
                }
                tinno = userLoginDTO.getTinno();
                if (!TextUtils.isEmpty(tinno)) {
                    tinOrShopName = tinno;
                }


                // An empty transport is sent as region "".
                transport = userLoginDTO.getTransport();
                if (TextUtils.isEmpty(transport)) {
                    transport = "";
                }

                // email is replaced by the login email. Only null falls back here, so an empty
                // login email is sent empty.
                email = userLoginDTO.getEmail();
                if (email == null)
                    email = getResources().getString(R.string.default_email);


                address = userLoginDTO.getAddress();
                if (address == null || address.length() == 0) {
                    address = getResources().getString(R.string.default_address);
                }
                Log.d("sessionId", TAG + "order address  " + address);

                // The shipping street falls back to the billing address, so both entities get the
                // same street when no shipping address is stored.
                shipaddress = userLoginDTO.getShippingaddress();
                if (shipaddress == null || shipaddress.length() == 0)
                    shipaddress = address;

                number = userLoginDTO.getContactno();
                if (number == null || number.length() == 0)
                    number = getResources().getString(R.string.default_number);

                company = userLoginDTO.getCompany();
                if (company == null || company.length() == 0)
                    company = getResources().getString(R.string.default_company);

                Person = userLoginDTO.getPerson();
                if (Person == null || Person.length() == 0)
                    Person = "guest";

                // The same city fallback chain as the customer step fills an empty last name.
                if (lname == null || lname.length() == 0) {
                    if (userLoginDTO.getCity() != null)
                        lname = userLoginDTO.getCity();
                    else
                        lname = getResources().getString(R.string.default_city);
                }

                // Only a null pin falls back; an empty pin is sent as it is.
                pin = userLoginDTO.getPin();
                if (pin == null)
                    pin = getResources().getString(R.string.default_pin);

                Log.d("sessionId", TAG + "order shipaddress  " + shipaddress);
                Log.d("sessionId", TAG + "order shipaddress tinno " + tinOrShopName);
                Log.d("sessionId", TAG + "order shipaddress person " + Person);
                Log.d("sessionId", TAG + "order shipaddress lastname " + lname);
                Log.d("sessionId", TAG + "order shipaddress company " + company);
                Log.d("sessionId", TAG + "order shipaddress transport " + transport);
                Log.d("sessionId", TAG + "order shipaddress firstName " + fname);
                Log.d("sessionId", TAG + "order shipaddress emailId " + email);
                Log.d("sessionId", TAG + "order shipaddress shipaddress " + shipaddress);
                Log.d("sessionId", TAG + "order shipaddress city " + city);
                Log.d("sessionId", TAG + "order shipaddress number " + number);
                Log.d("sessionId", TAG + "order shipaddress pin " + pin);

                // In the shipping entity the street comes from shipaddress, region holds the
                // transport value and fax holds the email. Both entities are marked as the default
                // for billing and shipping.
                shippingaddressEntity.addProperty("mode", "shipping");
                shippingaddressEntity.addProperty("firstname", fname);
                shippingaddressEntity.addProperty("lastname", lname);
                shippingaddressEntity.addProperty("email", email);
                shippingaddressEntity.addProperty("company", company);
                shippingaddressEntity.addProperty("country_id", "IN");
                shippingaddressEntity.addProperty("street", shipaddress);
                shippingaddressEntity.addProperty("city", city);
                shippingaddressEntity.addProperty("telephone", number);
                shippingaddressEntity.addProperty("postcode", pin);
                shippingaddressEntity.addProperty("region", transport);
                // The fax field carries the email in both entities.
                shippingaddressEntity.addProperty("fax", email);
                shippingaddressEntity.addProperty("is_default_billing", "1");
                shippingaddressEntity.addProperty("is_default_shipping", "1");

                /* Shopping Cart Billing Address */
                SoapObject billingaddressEntity = new SoapObject(NAMESPACE, "shoppingCartCustomerAddressEntity");

                billingaddressEntity.addProperty("mode", "billing");
                billingaddressEntity.addProperty("firstname", fname);
                billingaddressEntity.addProperty("lastname", lname);
                billingaddressEntity.addProperty("email", email);
                billingaddressEntity.addProperty("company", company);
                billingaddressEntity.addProperty("country_id", "IN");
                billingaddressEntity.addProperty("street", address);
                billingaddressEntity.addProperty("city", city);
                billingaddressEntity.addProperty("region", transport);
                billingaddressEntity.addProperty("telephone", number);
                billingaddressEntity.addProperty("postcode", pin);
                billingaddressEntity.addProperty("fax", email);
                billingaddressEntity.addProperty("is_default_billing", "1");
                billingaddressEntity.addProperty("is_default_shipping", "1");

                // Both entities go under the same customer name, shipping first.
                SoapObject addressproperty = new SoapObject(NAMESPACE, "shoppingCartCustomerAddressEntityArray");


                addressproperty.addProperty("customer", shippingaddressEntity);
                Log.d(TAG, "OrderTask shoppingCartCustomerAddressEntityArray shippingaddressEntity " + shippingaddressEntity);

                addressproperty.addProperty("customer", billingaddressEntity);


                request = new SoapObject(NAMESPACE, "shoppingCartCustomerAddresses");
                request.addProperty("sessionId", sessionId);
                request.addProperty("quoteId", cartId);
                request.addProperty("customer", addressproperty);

                Log.d(TAG, "OrderTask shoppingCartCustomerAddresses request  " + request);

                env.setOutputSoapObject(request);


                // A failed address call or response read is only logged, and the order goes on.
                try {
                    androidHttpTransport.call("urn:Magento/shoppingCartCustomerAddresses", env);
                    Log.d(TAG, "OrderTask shoppingCartCustomerAddresses httpcall called ");
                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartCustomerAddresses httpcall exception  " + ex.getMessage());

                }
                try {
                    result = env.getResponse();
                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartCustomerAddresses exception  " + ex);

                }
                Log.d(TAG, "OrderTask shoppingCartCustomerAddresses result " + result);

                String qMethod = null;

                // Every order uses flat-rate shipping.
                qMethod = "flatrate_flatrate";

                request = new SoapObject(NAMESPACE, "shoppingCartShippingMethod");
                request.addProperty("sessionId", sessionId);
                request.addProperty("quoteId", cartId);
                request.addProperty("method", qMethod);
                env.setOutputSoapObject(request);
                // The shipping-method call sits outside the inner try, so a transport failure or
                // fault here ends the whole task with null. Only reading its response is guarded.
                androidHttpTransport.call("", env);
                try {
                    result = env.getResponse();
                    Log.d(TAG, "OrderTask shoppingCartShippingMethod result  " + result);

                } catch (SoapFault sf) {
                    Log.d(TAG, "OrderTask shoppingCartShippingMethod Soap Fault =  " + sf);
                    sf.printStackTrace();
                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartShippingMethod Exception =  " + ex);
                    ex.printStackTrace();
                }

                /* Payment Method */

                request = new SoapObject(NAMESPACE, "shoppingCartPaymentMethod");
                // The payment entity names the checkmo method and sends every card field as null.
                request.addProperty("sessionId", sessionId);
                request.addProperty("quoteId", cartId);
                SoapObject paymentmetod = new SoapObject(NAMESPACE, "shoppingCartPaymentMethodEntity");


                paymentmetod.addProperty("po_number", null);
                paymentmetod.addProperty("method", "checkmo");
                paymentmetod.addProperty("cc_cid", null);
                paymentmetod.addProperty("cc_owner", null);
                paymentmetod.addProperty("cc_number", null);
                paymentmetod.addProperty("cc_type", null);
                paymentmetod.addProperty("cc_exp_year", null);
                paymentmetod.addProperty("cc_exp_month", null);


                request.addProperty("method", paymentmetod);


                env.setOutputSoapObject(request);
                // Both the payment call and its response read are unguarded. A failure returns
                // null from the outer catch, and the cart is kept.
                androidHttpTransport.call("", env);

                result = env.getResponse();

                Log.d(TAG, "OrderTask shoppingCartPaymentMethod result " + result);

                // get order code here

                try {
                    // This call turns the quote into an order, and its response is read below as
                    // the increment id.
                    request = new SoapObject(NAMESPACE, "shoppingCartOrder");
                    request.addProperty("sessionId", sessionId);
                    request.addProperty("quoteId", cartId);
                    env.setOutputSoapObject(request);

                    // Clearing bodyIn keeps the payment step's response from being read as the
                    // order id when this call fails.
                    env.bodyIn = null;
                    androidHttpTransport.call("", env);
                } catch (SoapFault sf) {
                    Log.d(TAG, "OrderTask shoppingCartOrder Soap Fault  " + sf);
                    sf.printStackTrace();
                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartOrder Httpcall Exception : " + ex.toString());
                    ex.printStackTrace();
                }
                // If the order call failed, the cleared envelope gives no response, so
                // orderIncrementId stays null (it is reset for each order) and a null return
                // means no order id was read.
                try {
                    result = env.getResponse();
                    Log.d(TAG, "OrderTask shoppingCartOrder result  " + result);
                    orderIncrementId = result.toString();
                    Log.d(TAG, "OrderTask shoppingCartOrder orderIncrementId  " + orderIncrementId);
                } catch (SoapFault sf) {
                    Log.d(TAG, "OrderTask shoppingCartOrder Soap Fault  " + sf);
                    sf.printStackTrace();
                } catch (Exception ex) {
                    Log.d(TAG, "OrderTask shoppingCartOrder Exception = " + ex);
                    ex.printStackTrace();
                }

                // The comment call uses the order id read above, which is null when the order call
                // gave none.
                if (comments != null) {
                    request = new SoapObject(NAMESPACE, "salesOrderAddComment ");
                    request.addProperty("sessionId", sessionId);
                    request.addProperty("orderIncrementId ", orderIncrementId);
                    request.addProperty("comment ", comments);
                    request.addProperty("status ", "pending");
                    env.setOutputSoapObject(request);
                    // A failure while adding the comment is only logged, so the order id
                    // already read is still returned.
                    try {
                        androidHttpTransport.call("", env);
                        result = env.getResponse();
                        Log.d(TAG, "OrderTask salesOrderAddComment result " + result);
                        Log.d(TAG, "OrderTask salesOrderAddComment comment  " + comments);
                    } catch (SoapFault sf) {
                        Log.d(TAG, "OrderTask salesOrderAddComment Soap Fault =  " + sf);
                        sf.printStackTrace();
                    } catch (Exception ex) {
                        Log.d(TAG, "OrderTask salesOrderAddComment Exception =  " + ex);
                        ex.printStackTrace();
                    }
                }
                // The id is returned even when the comment step failed.
                return orderIncrementId;
            } catch (SoapFault sf) {
                Log.d(TAG, "OrderTask SoapFault  " + sf);
                return null;
            } catch (final Exception e) {
                Log.d(TAG, "OrderTask Exception  " + e);
                this.exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On a null result nothing is touched, so cart rows, selected rows and the sales order
            // all stay as they were.
            super.onPostExecute(result);

            Log.d(TAG, "OrderTask onPostExecute Inside");


            // Cleanup happens only after a non-null order id. The selected and ordered rows (of a
            // saved order, that customer's alone) are deleted, the sales order is cleared, and
            // every product-details row with a pending oq is reset to 0.
            if (result != null) {

                getContentResolver().delete(Constant.ORDER_SELECTED_URI, null, null);
                getContentResolver().delete(Constant.ORDER_CONTENT_URI, orderCustomerId == null ? null : PriceItem.KEY_CUSTOMERID + "=?",
                        orderCustomerId == null ? null : new String[]{orderCustomerId});
                Wellenix.getInstance().deleteSalesOrder();
                ContentValues values = new ContentValues();
                values.put("oq", 0);
                getContentResolver().update(Constant.PRODUCT_DETAILS_CONTENT_URI, values, "oq> 0", null);
                // The network-error flag is cleared only after a successful order.
                Wellenix.getInstance().getPrefs().setNetworkError(false);
                Log.d(TAG, "OrderTask onPostExecute getNetwroError" + Wellenix.getInstance().getPrefs().getNetworkError());

                // The same order number appears in the notification and on the screen opened
                // below.
                addNotification(result);

                Log.d(TAG, "OrderTask onPostExecute Notification Displayed");

                // the order exists now: its number is shown, as the notification shows it
                Intent placed = new Intent(CartOrderService.this, OrderScreen4.class);
                placed.putExtra("OrderNumber", result);
                // NEW_TASK is needed because the activity is started from a service context, which
                // has no task of its own.
                placed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(placed);

                LocalBroadcastManager.getInstance(CartOrderService.this.getApplicationContext());
                Intent intent = new Intent("orderTransactionOngoing");
                // This is the same broadcast the REST path sends, and here too it goes out only
                // after an order id came back.
                CartOrderService.this.getApplicationContext().sendBroadcast(intent);

            }
        }


    }
}
