package in.wellenix.sellqwik.screens;

import android.os.Bundle;

import in.wellenix.sellqwik.iskconworld.R;

/**
 * Static text page, the drawer's "Page" entry.
 */
public class PageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_activity);
    }
}
