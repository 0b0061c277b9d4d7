/*
 * One OK handler picks between two exits by checking whether a caller is waiting for a result, and
 * the popup finishes either way. Cancel finishes with RESULT_CANCELED.
 */
package in.wellenix.sellqwik.screens.sales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import in.wellenix.sellqwik.iskconworld.R;

/**
 * Popup in which a barcode (the product's SKU) is typed by hand. It returns it in the "barcode"
 * extra with RESULT_OK. Opened without a result wanted (by SalesCustomerActivity once the
 * customer is chosen), it hands the barcode on to ManualBarcodeActivity instead.
 */
public class PopBarCodeManualActivity extends Activity {

    public static final String EXTRA_BARCODE = "barcode";

    EditText edtBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_barcode_manual);
        // Stretches the window to the full width, with its height following the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        edtBarcode = (EditText) findViewById(R.id.edtPopBarcode);
        ((Button) findViewById(R.id.btnPopBarcodeOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty and is rejected.
                String barcode = edtBarcode.getText().toString().trim();
                if (barcode.length() == 0) {
                    edtBarcode.setError("Enter barcode");
                    return;
                }
                // getCallingActivity is non-null only when this popup was started with
                // startActivityForResult, as ManualBarcodeActivity does.
                if (getCallingActivity() != null) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_BARCODE, barcode);
                    setResult(RESULT_OK, data);
                } else {
                    Intent intent = new Intent(PopBarCodeManualActivity.this, ManualBarcodeActivity.class);
                    intent.putExtra(EXTRA_BARCODE, barcode);
                    // With the barcode extra present, ManualBarcodeActivity searches at once;
                    // showpopup false also keeps it from opening this popup again.
                    intent.putExtra("showpopup", false);
                    startActivity(intent);
                }
                // Reached in both branches, so the popup closes whether it returned a result or
                // started the search screen.
                finish();
            }
        });
        ((Button) findViewById(R.id.btnPopBarcodeCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
