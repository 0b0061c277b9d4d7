package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

/**
 * Shows the amount in "total" and lets the user choose how it is paid. On "Pay" it makes a
 * transaction reference ("TXN" and the time), keeps it and the method in the preferences
 * (setTaxnId, setPaymentSource) and returns RESULT_OK with "paymentMethod", "transactionID" and
 * "total". No payment gateway is called: none is part of the app.
 */
public class PaymentMathodClass extends Activity {

    private static final String TAG = "PaymentMathodClass";

    String total;
    RadioGroup radioPaymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_method);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        total = getIntent().getStringExtra("total");
        ((TextView) findViewById(R.id.txtPaymentTotal)).setText("Amount : " + Constant.CURRENCY_SYMBOL + " " + total);
        radioPaymentMethod = (RadioGroup) findViewById(R.id.radioPaymentMethod);

        ((Button) findViewById(R.id.btnPaymentPay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton method = (RadioButton) findViewById(radioPaymentMethod.getCheckedRadioButtonId());
                if (method == null) {
                    return;
                }
                String paymentMethod = method.getText().toString();
                String transactionId = "TXN" + System.currentTimeMillis();
                Log.d(TAG, "payment " + paymentMethod + " " + transactionId + " total " + total);
                Wellenix.getInstance().getPrefs().setTaxnId(transactionId);
                Wellenix.getInstance().getPrefs().setPaymentSource(paymentMethod);

                Intent data = new Intent();
                data.putExtra("paymentMethod", paymentMethod);
                data.putExtra("transactionID", transactionId);
                data.putExtra("total", total);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
