package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import in.wellenix.sellqwik.iskconworld.R;

/**
 * Static page showing the about_class layout.
 */
public class AboutClass extends BaseActivity{
	String TAG=AboutClass.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.about_class);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// The shared menu has a refresh action that means nothing here, so it is hidden; findItem
		// returns null if the menu lacks that id.
		MenuItem item=menu.findItem(R.id.action_refresh);
			item.setVisible(false);
		return true;
	}
}
