package in.wellenix.sellqwik.screens;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.DTO.UserLoginDTO;
import in.wellenix.sellqwik.Request.DownloadManager;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.service.CartOrderService;
import in.wellenix.sellqwik.service.ConnectivityChangeReceiver;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout of the cart table (Constant.ORDER_CONTENT_URI): the rows, their total and a button that
 * places the order. "customerId" limits the rows to that customer's saved order (as
 * "sampleScreendisable" does to the customer selected in GeneralFormActivity), "startOrder"
 * places the order as soon as the screen opens, "isReplacementOrders" marks a replacement order;
 * "isCart", "item" and "time" come from the cart and order screens and change nothing here.
 *
 * The order goes the way the background path sends it. With REST orders the cart becomes the
 * createorder payload, cached in prefs (cachedOrderData) and posted at once; its reply is the order
 * number that OrderScreen4 shows. With the SOAP cart CartOrderService is started, as
 * ConnectivityChangeReceiver does (with "customerId" for that customer's rows alone), and opens
 * OrderScreen4 with the number once the server has placed the order. When the order can't go now,
 * networkError is set and the cart (and the cached payload) stay for ConnectivityChangeReceiver and
 * SellqwikLocationService to send later.
 */
public class OrderScreen3 extends BaseActivity {

    private static final String TAG = "OrderScreen3";
    private static final int REQUEST_CUSTOMER_DETAILS = 103;

    boolean isCart, startOrder, detailsGiven;
    Boolean isReplacementOrders;
    String customerId, time;
    ProductItem productItem;

    ArrayList<PriceItem> priceItems;
    ArrayList<String> orderKeys;
    double total;
    ListView listView;
    TextView txtTotal;
    Button btnConfirm;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_screen3);

        isCart = getIntent().getBooleanExtra("isCart", false);
        startOrder = getIntent().getBooleanExtra("startOrder", false);
        isReplacementOrders = getIntent().getBooleanExtra("isReplacementOrders", false);
        customerId = getIntent().getStringExtra("customerId");
        // GeneralFormActivity has saved a row for its selected customer: that customer's saved order
        if (getIntent().getBooleanExtra("sampleScreendisable", false)) {
            customerId = Wellenix.getInstance().getPrefs().getSelectedCustomerID();
        }
        time = getIntent().getStringExtra("time");
        productItem = (ProductItem) getIntent().getSerializableExtra("item");
        Log.d(TAG, "onCreate isCart " + isCart + " customerId " + customerId + " startOrder " + startOrder
                + " isReplacementOrders " + isReplacementOrders);

        listView = (ListView) findViewById(R.id.order3_list);
        txtTotal = (TextView) findViewById(R.id.order3_total);
        btnConfirm = (Button) findViewById(R.id.order3_confirm);
        if (isReplacementOrders) {
            ((TextView) findViewById(R.id.order3_title)).setText("Replacement order");
        }

        initialize();
        listView.setAdapter(new CartAdapter());
        txtTotal.setText("Total : " + Constant.CURRENCY_SYMBOL + String.format("%.2f", total));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        if (startOrder) {
            placeOrder();
        }
    }

    /**
     * Reads the cart rows; with a "customerId" only the rows saved for that customer (the cart's
     * customerid column, which GeneralFormActivity fills) are matched in the loop.
     */
    public void initialize() {
        priceItems = new ArrayList<PriceItem>();
        orderKeys = new ArrayList<String>();
        total = 0;
        Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null,
                "pid ASC");
        if (c != null && c.getCount() > 0) {
            int customerColumn = c.getColumnIndex(PriceItem.KEY_CUSTOMERID);
            while (c.moveToNext()) {
                if (customerId != null && customerColumn >= 0
                        && !customerId.equals(c.getString(customerColumn))) {
                    continue;
                }
                String pid = c.getString(c.getColumnIndex("pid"));
                String pname = c.getString(c.getColumnIndex("pname"));
                String price = c.getString(c.getColumnIndex(PriceItem.KEY_PRICE));
                String qty = c.getString(c.getColumnIndex(PriceItem.KEY_QTY));
                String size = c.getString(c.getColumnIndex(PriceItem.KEY_SIZE));
                String url = c.getString(c.getColumnIndex(PriceItem.KEY_IMG));
                String unitprice = c.getString(c.getColumnIndex(PriceItem.KEY_UNITPRICE));
                // a row that GeneralFormActivity saves holds its unit price and quantity alone
                if (price == null && unitprice != null && qty != null) {
                    price = String.valueOf(Double.parseDouble(unitprice) * Double.parseDouble(qty));
                }

                PriceItem item = new PriceItem(pid, pname, price, qty, size,
                        c.getString(c.getColumnIndex("os")), url);
                item.setProductID(pid);
                item.setProductName(pname);
                item.setUnitprice(unitprice);
                item.setCustomPriceValue(c.getString(c.getColumnIndex(PriceItem.KEY_CUSTOM_PRICE_VALUE)));
                item.setRemarks(c.getString(c.getColumnIndex(PriceItem.KEY_REMARKS)));
                item.setAttrId1(c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID1)));
                item.setValueId1(c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID1)));
                item.setAttrId2(c.getString(c.getColumnIndex(PriceItem.KEY_ATTR_ID2)));
                item.setValueId2(c.getString(c.getColumnIndex(PriceItem.KEY_VALUE_ID2)));
                priceItems.add(item);
                orderKeys.add(c.getString(c.getColumnIndex("keys")));

                if (price != null) {
                    total += Double.parseDouble(price);
                }
            }
        }
        if (c != null) {
            c.close();
        }
        Log.d(TAG, "initialize rows " + priceItems.size() + " total " + total);
    }

    public void placeOrder() {
        if (priceItems.size() == 0) {
            Toast.makeText(this, "Cart is empty", Toast.LENGTH_LONG).show();
            return;
        }
        // the order is sent in the name of the customer details that DataInputActivity stores in
        // prefs (the login keeps only the PIN there, as the shop name); without them, and for each
        // saved order of a named customer (the prefs hold the last order's customer),
        // DataInputActivity asks for them first and answers RESULT_OK
        UserLoginDTO dto = Wellenix.getInstance().getPrefs().getUserLoginDTO();
        if (dto.getShopName() == null || dto.getEmail() == null || (customerId != null && !detailsGiven)) {
            Intent intent = new Intent(this, DataInputActivity.class);
            intent.putExtra("total", String.valueOf(total));
            intent.putExtra("session", Wellenix.getInstance().getSessionId());
            startActivityForResult(intent, REQUEST_CUSTOMER_DETAILS);
            return;
        }

        boolean connected = Wellenix.getInstance().isInternetAvailable();
        if (Constant.ENABLE_REST_API_ORDER) {
            String payload;
            try {
                payload = createOrderJSON(dto).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "The order could not be prepared", Toast.LENGTH_LONG).show();
                return;
            }
            Wellenix.getInstance().getPrefs().setCachedOrderData(payload);
            if (connected) {
                new OrderTaskREST().execute(payload);
            } else {
                orderPending();
            }
        } else {
            if (connected) {
                // CartOrderService clears the flag once the cart is ordered; until then
                // ConnectivityChangeReceiver may send the cart again
                Wellenix.getInstance().getPrefs().setNetworkError(true);
                ConnectivityChangeReceiver.orderTransactionOngoing = true;
                Intent service = new Intent(this, CartOrderService.class);
                service.putExtra("isNetworkConnected", true);
                service.putExtra("customerId", customerId);
                startService(service);
                Toast.makeText(this, "Placing the order...", Toast.LENGTH_LONG).show();
                finish();
            } else {
                orderPending();
            }
        }
    }

    /**
     * The createorder payload: the customer from the prefs' details (and "customerId" or the
     * logged-in customer id) and one entry per cart row.
     */
    public JSONObject createOrderJSON(UserLoginDTO dto) throws JSONException {
        JSONObject order = new JSONObject();
        String customer = customerId != null ? customerId : Wellenix.getInstance().getPrefs().getCustomerID();
        order.put("customer_id", customer);
        String firstname = dto.getShopName();
        if (isReplacementOrders) {
            firstname = "Replacement " + firstname;
        }
        order.put("firstname", firstname);
        order.put("lastname", dto.getPerson());
        order.put("email", dto.getEmail());
        order.put("telephone", dto.getContactno());
        order.put("company", dto.getCompany());
        order.put("street", dto.getAddress());
        order.put("shipping_street", dto.getShippingaddress());
        order.put("city", dto.getCity());
        order.put("postcode", dto.getPin());
        order.put("comment", dto.getcomment());
        order.put("group", Wellenix.getInstance().getPrefs().getGroupName());
        order.put("ordertype", isReplacementOrders ? "replacement" : "normal");

        JSONArray products = new JSONArray();
        for (PriceItem item : priceItems) {
            JSONObject product = new JSONObject();
            product.put("product_id", item.getProductID());
            product.put("name", item.getProductName());
            product.put("qty", item.getQuantity());
            // the line's price as CartOrderService sends it: for a group that may set one, the own
            // price (quantity x price) or none, and the shop prices the line; else the cart's price
            // (quantity x unit price)
            product.put("price", CartOrderService.customPriceAllowed() ? item.getCustomPriceValue() : item.getPrice());
            product.put("unitprice", item.getUnitprice());
            product.put("remarks", item.getRemarks());
            product.put("attrid1", item.getAttrId1());
            product.put("valueid1", item.getValueId1());
            product.put("attrid2", item.getAttrId2());
            product.put("valueid2", item.getValueId2());
            if (item.getAttrId1() != null && item.getValueId1() != null) {
                JSONObject superAttribute = new JSONObject().put(item.getAttrId1(), item.getValueId1());
                if (item.getAttrId2() != null && item.getValueId2() != null) {
                    superAttribute.put(item.getAttrId2(), item.getValueId2());
                }
                product.put("super_attribute", superAttribute);
            }
            products.put(product);
        }
        order.put("products", products);
        return order;
    }

    /**
     * No connection now: networkError makes ConnectivityChangeReceiver send the cart (or the
     * cached payload) once the connection is back.
     */
    public void orderPending() {
        Wellenix.getInstance().getPrefs().setNetworkError(true);
        Toast.makeText(this, "No internet connection. The order is saved and will be sent when the connection is back.",
                Toast.LENGTH_LONG).show();
        Wellenix.getInstance().startHomeActivity(this);
        finish();
    }

    /**
     * After an order the server accepted: the ordered cart rows go, as in CartOrderService, and
     * the order number is shown.
     */
    public void orderPlaced(String orderNumber) {
        for (String key : orderKeys) {
            getContentResolver().delete(Constant.ORDER_CONTENT_URI, "keys = ?", new String[]{key});
        }
        getContentResolver().delete(Constant.ORDER_SELECTED_URI, null, null);
        Wellenix.getInstance().deleteSalesOrder();
        ContentValues values = new ContentValues();
        values.put("oq", 0);
        getContentResolver().update(Constant.PRODUCT_DETAILS_CONTENT_URI, values, "oq> 0", null);
        Wellenix.getInstance().getPrefs().setNetworkError(false);
        Wellenix.getInstance().getPrefs().setCachedOrderData(null);
        Wellenix.getInstance().updateCounts();
        openOrderResult(orderNumber);
    }

    public void openOrderResult(String orderNumber) {
        Intent intent = new Intent(this, OrderScreen4.class);
        intent.putExtra("OrderNumber", orderNumber);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CUSTOMER_DETAILS && resultCode == RESULT_OK) {
            detailsGiven = true;
            placeOrder();
        }
    }

    /**
     * Posts the payload to REST "createorder" through DownloadManager, as CartOrderService and
     * SellqwikLocationService do; a non-null reply is the order number.
     */
    class OrderTaskREST extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnConfirm.setEnabled(false);
            progressDialog = new ProgressDialog(OrderScreen3.this);
            progressDialog.setMessage("Placing order...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            try {
                response = new DownloadManager().postJSON(DownloadManager.ACTION_ORDER, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.d(TAG, "OrderTaskREST result " + result);
            if (result != null) {
                orderPlaced(result.trim());
            } else {
                orderPending();
            }
        }
    }

    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return priceItems.size();
        }

        @Override
        public PriceItem getItem(int position) {
            return priceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(OrderScreen3.this).inflate(R.layout.order_screen3_item, parent, false);
            }
            PriceItem item = getItem(position);
            ((TextView) view.findViewById(R.id.order3_item_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.order3_item_qty)).setText("Qty : " + item.getQuantity());
            TextView txtPrice = (TextView) view.findViewById(R.id.order3_item_price);
            if (item.getPrice() != null) {
                txtPrice.setText(Constant.CURRENCY_SYMBOL + item.getPrice());
            } else {
                txtPrice.setText("NA");
            }
            return view;
        }
    }
}
