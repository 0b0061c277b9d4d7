/*
 * A fixed screen that shows the about_infra layout and uses the fmenu options menu with its
 * refresh action hidden.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.view.Menu;

import in.wellenix.sellqwik.iskconworld.R;

public class InfraClass extends BaseActivity {

	String TAG;

	public InfraClass() {
		TAG = InfraClass.class.getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_infra);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// fmenu contains action_refresh, and this screen hides it.
		menu.findItem(R.id.action_refresh).setVisible(false);
		return true;
	}

	

}
