/*
 * Shows the payment_history layout and adds no behaviour beyond what BaseActivity provides.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;

import in.wellenix.sellqwik.iskconworld.R;

public class PaymentHistory extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.payment_history);
	}

}
