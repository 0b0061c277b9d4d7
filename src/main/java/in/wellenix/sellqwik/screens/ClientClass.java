package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.view.Menu;

import in.wellenix.sellqwik.iskconworld.R;

/**
 * Static screen that shows the about_client layout under the shared base activity.
 */
public class ClientClass extends BaseActivity {
	String TAG = ClientClass.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_client);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// The refresh action from the shared menu is hidden here.
		menu.findItem(R.id.action_refresh).setVisible(false);
		return true;
	}
}
