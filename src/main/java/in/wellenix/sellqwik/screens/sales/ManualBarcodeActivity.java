package in.wellenix.sellqwik.screens.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.wellenix.sellqwik.DTO.ProductItem;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.BaseActivity;
import in.wellenix.sellqwik.screens.ProductDetailsActivityWithPager;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;
import in.wellenix.sellqwik.util.PopulateData;

import java.util.ArrayList;

/**
 * Finds a product by a barcode typed by hand: the barcode is the product's SKU in the local
 * product table. The barcode comes in the "barcode" extra or from PopBarCodeManualActivity, which
 * opens at once unless "showpopup" is false (AttributeActivity's back). A configurable product
 * opens AttributeActivity ("productitem"), any other its details page; the barcode also goes back
 * to a caller that asked for a result, in the "barcode" extra.
 */
public class ManualBarcodeActivity extends BaseActivity {

    private static final String TAG = "ManualBarcodeActivity";
    private static final int REQUEST_BARCODE = 700;

    EditText edtBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_barcode_activity);

        edtBarcode = (EditText) findViewById(R.id.edtManualBarcode);
        ((Button) findViewById(R.id.btnManualBarcodeSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(edtBarcode.getText().toString().trim());
            }
        });

        String barcode = getIntent().getStringExtra(PopBarCodeManualActivity.EXTRA_BARCODE);
        if (barcode != null) {
            edtBarcode.setText(barcode);
            search(barcode);
        } else if (getIntent().getBooleanExtra("showpopup", true)) {
            startActivityForResult(new Intent(this, PopBarCodeManualActivity.class), REQUEST_BARCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BARCODE && resultCode == RESULT_OK && data != null) {
            String barcode = data.getStringExtra(PopBarCodeManualActivity.EXTRA_BARCODE);
            edtBarcode.setText(barcode);
            search(barcode);
        }
    }

    private void search(String barcode) {
        if (barcode == null || barcode.length() == 0) {
            edtBarcode.setError("Enter barcode");
            return;
        }
        ArrayList<ProductItem> items = new PopulateData().populateProducts(this,
                ProductItem.KEY_SKU + "=?", new String[]{barcode}, null, new ArrayList<ProductItem>());
        Log.d(TAG, "barcode " + barcode + " products " + items.size());
        if (items.size() == 0) {
            Toast.makeText(this, "No product for barcode " + barcode, Toast.LENGTH_LONG).show();
            return;
        }
        ProductItem item = items.get(0);
        Intent data = new Intent();
        data.putExtra(PopBarCodeManualActivity.EXTRA_BARCODE, barcode);
        setResult(RESULT_OK, data);

        if (Constant.PRODUCT_TYPE_CONFIGURABLE.equals(item.type)) {
            // AttributeActivity opens this screen again on back
            Intent intent = new Intent(this, AttributeActivity.class);
            intent.putExtra("productitem", item);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, ProductDetailsActivityWithPager.class);
            intent.putExtra("item", item);
            intent.putExtra("productId", item.productId);
            startActivity(intent);
        }
    }
}
