/*
 * Builds an order from a typed SKU and quantity. addSku checks both fields and looks the SKU up
 * locally. It then either adds the product at once or starts RetrieveSkuTask, and both paths end
 * in addToCart. addToCart writes the row through Order2Popup.addToCart using the time taken in
 * onCreate, so every row written from this screen carries that timestamp. showCart reads the whole
 * order table back after each add and on every resume.
 */
package in.wellenix.sellqwik.screens;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Praser.Parser;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * An order typed by SKU: each SKU is looked up in the local product table, or when it is not
 * cached there fetched from the shop (catalogProductInfo, as ProductDetailsActivity fetches a
 * product, and cached), and added to the cart with the typed quantity (as Order2Popup adds a
 * product); the cart rows are listed below. "Order"
 * hands the cart to OrderScreen2 as an instant order, passing "isReplacementOrders" on. The other
 * senders' "order_mode" ("Beat") is read and only logged.
 */
public class InstantOrderActivity extends BaseActivity {

    private static final String TAG = "InstantOrderActivity";
    /**
     * Read once from the intent. It changes the title and is forwarded to OrderScreen2.
     */
    boolean isReplacementOrders;
    /**
     * No branch reads this value; it is only logged.
     */
    String orderMode;
    /**
     * Set once per onCreate and stamped on every cart row this screen writes. onOrder passes it on
     * as a String extra.
     */
    long time;
    EditText edtSku, edtQty;
    TextView txtDescription;
    ListView listView;
    /**
     * This is the adapter's backing list. showCart empties and refills this same object and then
     * notifies the adapter, so it must never be replaced by a new list.
     */
    ArrayList<String> cartRows;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instant_order_activity);

        isReplacementOrders = getIntent().getBooleanExtra("isReplacementOrders", false);
        orderMode = getIntent().getStringExtra("order_mode");
        Log.d(TAG, "onCreate isReplacementOrders " + isReplacementOrders + " order_mode " + orderMode);
        time = System.currentTimeMillis();

        if (isReplacementOrders) {
            ((TextView) findViewById(R.id.instant_title)).setText("Replacement order by SKU");
        }
        edtSku = (EditText) findViewById(R.id.instant_sku);
        edtQty = (EditText) findViewById(R.id.instant_qty);
        txtDescription = (TextView) findViewById(R.id.instant_description);
        listView = (ListView) findViewById(R.id.instant_list);

        cartRows = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cartRows);
        listView.setAdapter(adapter);

        ((Button) findViewById(R.id.instant_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSku();
            }
        });
        ((Button) findViewById(R.id.instant_order_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrder();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // OrderScreen2 may have removed rows
        showCart();
    }

    /**
     * Checks the SKU first and then the quantity. Each check stops at its field's error without
     * touching the cart.
     */
    public void addSku() {
        // The SKU is trimmed so that one typed with surrounding spaces still matches the stored
        // SKU.
        String sku = edtSku.getText().toString().trim();
        if (sku.length() == 0) {
            edtSku.setError("Enter the SKU");
            return;
        }
        // Blank or non-numeric input becomes 0 and is refused below, the same as a zero or
        // negative value. For example, "abc" gives 0 and "-2" gives -2; both are rejected.
        int qty = 0;
        try {
            qty = Integer.parseInt(edtQty.getText().toString().trim());
        } catch (NumberFormatException e) {
            qty = 0;
        }
        if (qty <= 0) {
            edtQty.setError("Enter the quantity");
            return;
        }

        ArrayList<ProductItem> found = new ArrayList<ProductItem>();
        // The local lookup matches the SKU exactly. If several rows match, only the first one is
        // added.
        new PopulateData().populateProducts(this, ProductItem.KEY_SKU + "=?", new String[]{sku},
                null, found);
        if (found.size() == 0) {
            // The add happens later, in the task's onPostExecute. The fields keep their text until
            // then, because addToCart clears them only after a successful add.
            new RetrieveSkuTask(sku, qty).execute();
            return;
        }
        addToCart(found.get(0), sku, qty);
    }

    /**
     * This is the single entry into the cart for both the local and the fetched path. The moq
     * check happens here because the fetched path never goes through addSku's checks.
     */
    public void addToCart(ProductItem item, String sku, int qty) {
        // The typed SKU replaces the item's own SKU before the row is written.
        item.sku = sku;
        // With the minimum-order switch on, moq 12 and qty 5 are refused and nothing is written. A
        // qty of 12 or more passes.
        if (Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY && item.moq > qty) {
            edtQty.setError("Minimum order quantity is " + item.moq);
            return;
        }
        // The row's key is built from product id and name. Adding the same SKU again therefore
        // replaces its quantity instead of adding to it.
        Order2Popup.addToCart(this, item, qty, time);
        if (Constant.ENABLE_INSTANT_ORDER_PRODUCT_DESCRIPTION && item.shortDescription != null) {
            txtDescription.setText(item.name + "\n" + item.shortDescription);
        } else {
            txtDescription.setText(item.name);
        }
        Toast.makeText(this, "Product(s) added to cart ", Toast.LENGTH_SHORT).show();
        // The fields are cleared only after a successful add, ready for the next SKU.
        edtSku.setText("");
        edtQty.setText("");
        showCart();
    }

    /**
     * Fetches a SKU that isn't cached with catalogProductInfo (logging in first when the session
     * has expired, as CartOrderService does), caches the product row as ProductDetailsActivity
     * does and adds it to the cart; a SKU the shop doesn't know is refused.
     */
    class RetrieveSkuTask extends AsyncTask<Void, Void, ProductItem> {
        String sku;
        int qty;
        /**
         * Set only by an exception other than the unknown-SKU fault. onPostExecute uses it to tell
         * a failed fetch apart from a product that doesn't exist.
         */
        Exception error;

        RetrieveSkuTask(String sku, int qty) {
            this.sku = sku;
            this.qty = qty;
        }

        @Override
        protected ProductItem doInBackground(Void... params) {
            try {
                // One envelope serves both the login and the product call. Each call sets its own
                // outgoing object before sending.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
                String sessionId = Wellenix.getInstance().getSessionId();
                // A new login happens when no session is held, or when compareTime between the
                // last login and now exceeds SESSION_EXPIRY. The new id and login time are stored
                // on the shared Wellenix instance.
                if (sessionId == null || Wellenix.getInstance().compareTime(Wellenix.getInstance().getLastLogin(),
                        System.currentTimeMillis()) > Constant.SESSION_EXPIRY) {
                    SoapObject login = new SoapObject("urn:Magento", "login");
                    login.addProperty("username", Constant.username);
                    login.addProperty("apiKey", Constant.apikey);
                    envelope.setOutputSoapObject(login);
                    // The SOAP action is empty; the request object names the method.
                    androidHttpTransport.call("", envelope);
                    sessionId = envelope.getResponse().toString();
                    Wellenix.getInstance().setSessionId(sessionId);
                    Wellenix.getInstance().setLastLogin(System.currentTimeMillis());
                }
                SoapObject request = new SoapObject("urn:Magento", "catalogProductInfo");
                request.addProperty("sessionId", sessionId);
                request.addProperty("productId", sku);
                request.addProperty("identifierType", "sku");
                envelope.setOutputSoapObject(request);
                androidHttpTransport.call("", envelope);
                // The reply is parsed into a table of products. The loop returns the first one it
                // reaches, so only one product is cached and added even if the table holds more.
                Hashtable<String, ProductItem> hash = Parser.parseProductsInfo((SoapObject) envelope.getResponse(), true);
                for (ProductItem product : hash.values()) {
                    ContentValues values = new ContentValues();
                    values.put(ProductItem.KEY_PRODUCT_ID, product.productId);
                    values.put(ProductItem.KEY_TYPE, product.type);
                    values.put(ProductItem.KEY_SKU, product.sku);
                    values.put(ProductItem.KEY_CATID, product.catId);
                    values.put(ProductItem.KEY_NAME, product.name);
                    values.put(ProductItem.KEY_DESCRIPTION, product.description);
                    values.put(ProductItem.KEY_SHORTDESCRIPTION, product.shortDescription);
                    values.put(ProductItem.KEY_PRICE, product.price);
                    values.put(ProductItem.KEY_IMAGE, product.imageId);
                    values.put(ProductItem.KEY_VIDEOURL, product.videourl);
                    values.put(ProductItem.KEY_QTY, product.qty);
                    values.put(ProductItem.KEY_TIME, System.currentTimeMillis());
                    // Caching the row means the next addSku for this SKU finds it locally without
                    // a network call.
                    getContentResolver().insert(Constant.PRODUCT_CONTENT_URI, values);
                    return product;
                }
            } catch (Exception e) {
                // Every failure ends in a null result, including the unknown-SKU fault. Whether
                // error was set decides which message the user sees.
                Log.d(TAG, "RetrieveSkuTask " + e);
                // the shop answers a SKU it doesn't know with fault 101 ("Product not exists.")
                if (!(e instanceof SoapFault && "101".equals(((SoapFault) e).faultcode))) {
                    error = e;
                }
            }
            // Also reached when the reply holds no products. onPostExecute reports that as an
            // unknown SKU.
            return null;
        }

        @Override
        protected void onPostExecute(ProductItem product) {
            // onPostExecute runs on the UI thread, so addToCart can touch the views here.
            if (error != null) {
                Toast.makeText(InstantOrderActivity.this, "Could not fetch SKU " + sku + ", please try again", Toast.LENGTH_LONG).show();
            } else if (product == null) {
                Toast.makeText(InstantOrderActivity.this, "No product found for SKU " + sku, Toast.LENGTH_LONG).show();
            } else {
                addToCart(product, sku, qty);
            }
        }
    }

    /**
     * Lists the cart rows as "name  x qty".
     */
    public void showCart() {
        cartRows.clear();
        // Every row of the order table is listed, not only the rows written by this screen or
        // carrying its time.
        Cursor c = getContentResolver().query(Constant.ORDER_CONTENT_URI, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                // Order2Popup.addToCart stores pname and qty as text. For example, "Tea" with "3"
                // is shown as "Tea  x 3".
                cartRows.add(c.getString(c.getColumnIndex("pname")) + "  x "
                        + c.getString(c.getColumnIndex(PriceItem.KEY_QTY)));
            }
        }
        if (c != null) {
            c.close();
        }
        adapter.notifyDataSetChanged();
    }

    public void onOrder() {
        // After the last showCart, cartRows mirrors the whole order table, so an empty list means
        // there is nothing to order.
        if (cartRows.size() == 0) {
            Toast.makeText(this, "Cart is empty", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, OrderScreen2.class);
        intent.putExtra("isInstantOrder", true);
        intent.putExtra("isReplacementOrders", isReplacementOrders);
        // time goes out as a String, not a long.
        intent.putExtra("time", String.valueOf(time));
        startActivity(intent);
    }
}
