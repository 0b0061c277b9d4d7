/*
 * Inflates the expenditure history layout when the screen is created; nothing else happens on this
 * screen.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;

import in.wellenix.sellqwik.iskconworld.R;

public class ExpenditureHistory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenditure_history);
    }
}
