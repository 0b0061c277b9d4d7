package in.wellenix.sellqwik.screens;

import android.os.Bundle;

import in.wellenix.sellqwik.iskconworld.R;

/**
 * Static page with the legal text (terms of use and privacy), the drawer's "Legal" entry.
 */
public class LegalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_activity);
    }
}
