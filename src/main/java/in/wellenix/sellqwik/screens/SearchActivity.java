/*
 * Shows the search layout and, when the launching intent carries a search app-data bundle, reads
 * its "hello" string.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import in.wellenix.sellqwik.iskconworld.R;

public class SearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_activity);
        // APP_DATA holds a bundle that a caller can attach to a search request; it is absent for
        // plain launches, hence the null check.
        final Bundle appData = getIntent().getBundleExtra(
                SearchManager.APP_DATA);
        if (appData != null) {
            String hello = appData.getString("hello");
            
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onSearch(final View view) {
    }
}
