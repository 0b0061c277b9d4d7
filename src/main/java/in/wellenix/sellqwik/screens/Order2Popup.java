/*
 * A quantity dialog for one product. onCreate shows the name, the price and a starting quantity.
 * onOk checks the typed quantity and hands it to the static addToCart, which other screens also
 * call directly. addToCart inserts or replaces the cart row by key, copies the quantity into the
 * product-details rows and refreshes the counts.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.PriceItem;
import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

/**
 * The quantity popup for a simple product, the "item" extra. OK writes the product into the cart
 * table (Constant.ORDER_CONTENT_URI) the way ScreenSlidePageFragment.onOrderScreen2 does for a
 * product without options, and returns RESULT_OK with the item to the caller; Cancel returns
 * RESULT_CANCELED.
 */
public class Order2Popup extends Activity {

    private static final String TAG = "Order2Popup";
    ProductItem item;
    EditText edtQty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order2_popup);

        // Without an item nothing can be shown or ordered, so the popup cancels at once.
        item = (ProductItem) getIntent().getSerializableExtra("item");
        Log.d(TAG, "onCreate item " + item);
        if (item == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        ((TextView) findViewById(R.id.order2_name)).setText(item.name);
        TextView txtPrice = (TextView) findViewById(R.id.order2_price);
        // A price of zero or less hides the price field. A price of 12.5 shows as the currency
        // symbol followed by "12.50".
        if (item.price > 0) {
            txtPrice.setText(Constant.CURRENCY_SYMBOL + String.format("%.2f", item.price));
        } else {
            txtPrice.setVisibility(View.GONE);
        }
        edtQty = (EditText) findViewById(R.id.order2_qty);
        // The starting quantity is POPUP_CART_DEFAULT_QTY when that is positive, otherwise 1. With
        // the minimum-order switch on it is raised to moq; for example, default 0 and moq 6 give
        // 6.
        int qty = Constant.POPUP_CART_DEFAULT_QTY > 0 ? Constant.POPUP_CART_DEFAULT_QTY : 1;
        if (Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY && item.moq > qty) {
            qty = item.moq;
        }
        edtQty.setText(String.valueOf(qty));

        ((Button) findViewById(R.id.order2_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        ((Button) findViewById(R.id.order2_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public void onOk() {
        // Blank or non-numeric text becomes 0 and is refused by the check that follows.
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
        // Checked again because the user may lower the prefilled quantity below moq.
        if (Constant.ENABLE_MINIMUM_ORDER_OF_QUANTITY && item.moq > qty) {
            edtQty.setError("Minimum order quantity is " + item.moq);
            return;
        }
        // The row is stamped with the current time, not a time shared across a session.
        addToCart(this, item, qty, System.currentTimeMillis());
        Toast.makeText(this, "Product(s) added to cart ", Toast.LENGTH_SHORT).show();

        Intent data = new Intent();
        data.putExtra("item", item);
        data.putExtra("qty", qty);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Writes one cart row for a product without options: the key is product id + name + "NA" +
     * "NA", as ScreenSlidePageFragment builds it, so adding the product again replaces the
     * quantity and OrderScreen2's delete finds the row. The ordered quantity is also copied into
     * "oq" of the product-details rows, and the cart count is refreshed.
     */
    public static void addToCart(Context context, ProductItem item, int qty, long time) {
        // The two "NA" parts fill the place of the absent options. For example, productId "42" and
        // name "Tea" give size "TeaNANA" and key "42TeaNANA".
        String size = item.name + "NA" + "NA";
        String key = item.productId + size;

        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("pid", item.productId);
        values.put("pname", item.name);
        values.put(PriceItem.KEY_UNITPRICE, item.price);
        // The quantity is stored as text, and readers of the cart take it back as a string.
        values.put(PriceItem.KEY_QTY, String.valueOf(qty));
        values.put(PriceItem.KEY_IMG, item.imageId);
        values.put(PriceItem.KEY_UNIT, item.unit);
        // A line total is stored only for a positive price; for example, price 12.5 and qty 4
        // store "50.0". With no price the column stays unset.
        if (item.price > 0) {
            values.put(PriceItem.KEY_PRICE, String.valueOf(item.price * qty));
        }
        if (item.wprice > 0) {
            // Both wholesale columns get the same line total.
            values.put(PriceItem.KEY_WPRICE, item.wprice * qty);
            values.put(PriceItem.KEY_WPRICE_TOTAL, item.wprice * qty);
        }
        // Written even for a zero discount.
        values.put(PriceItem.KEY_DISCOUNTPRICE, String.valueOf(item.discountprice * qty));
        values.put(PriceItem.KEY_STOCK, item.qty);
        values.put("os", "0");
        values.put(PriceItem.KEY_SIZE, size);
        values.put("keys", key);

        // The key lookup decides between update and insert. An update overwrites every column set
        // above, so adding again sets the new quantity instead of summing.
        Cursor c = context.getContentResolver().query(Constant.ORDER_CONTENT_URI,
                new String[]{"keys"}, "keys =?  ", new String[]{key}, null);
        if (c != null && c.getCount() > 0) {
            context.getContentResolver().update(Constant.ORDER_CONTENT_URI, values, "keys =?",
                    new String[]{key});
        } else {
            context.getContentResolver().insert(Constant.ORDER_CONTENT_URI, values);
        }
        if (c != null) {
            c.close();
        }
        Log.d(TAG, "addToCart key " + key + " qty " + qty);

        ContentValues upValues = new ContentValues();
        // The quantity is copied into the product-details row with the same product id and size,
        // so that row shows what is in the cart.
        upValues.put("oq", qty);
        context.getContentResolver().update(Constant.PRODUCT_DETAILS_CONTENT_URI, upValues,
                PriceItem.KEY_PRODUCT_ID + " = ? AND " + PriceItem.KEY_SIZE + " = ?",
                new String[]{item.productId, size});

        // Runs after both writes so the cart count includes this row.
        Wellenix.getInstance().updateCounts();
    }
}
