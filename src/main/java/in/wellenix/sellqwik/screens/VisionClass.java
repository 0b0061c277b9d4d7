/*
 * Shows the static vision page layout, with the shared options menu in which the refresh action is
 * hidden.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import in.wellenix.sellqwik.iskconworld.R;

public class VisionClass extends BaseActivity {

	String TAG = VisionClass.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_vision);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.fmenu, menu);
		// There is no content to reload on this page, so refresh is hidden.
		menu.findItem(R.id.action_refresh).setVisible(false);
		return true;
	}
	
}
