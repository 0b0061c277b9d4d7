/*
 * Shows the about screen, with two image buttons that open fixed social-media web addresses and
 * five handlers that open the info screens. onCreate inflates the about layout and installs one
 * anonymous click listener on each image. Each listener builds an ACTION_VIEW intent for a
 * hard-coded URI, sets FLAG_ACTIVITY_NEW_TASK, starts it and logs each step. The options menu
 * hides the refresh item of the shared menu.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import in.wellenix.sellqwik.iskconworld.R;

public class AboutScreen extends BaseActivity
{
	String TAG = AboutScreen.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		LinearLayout socialAbout=(LinearLayout) findViewById(R.id.socialMadia);

		ImageView fbImage=(ImageView) findViewById(R.id.fbImage);
		ImageView instaImage=(ImageView) findViewById(R.id.instaImage);

		// The target URI is a literal in code, not a string resource, so changing the link means
		// editing this listener.
		fbImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onCreate AboutClass void");
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplepage"));
				Log.d(TAG, "onCreate AboutClass intent ");
				Log.d(TAG, "onCreate AboutClass component");
				// setFlags replaces any flags already on the intent rather than adding to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.d(TAG, "onCreate AboutClass flags");
				startActivity(intent);
				Log.d(TAG, "onCreate AboutClass startActivity");
			}
		});

		instaImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d(TAG, "onCreate AboutClass void");
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.imgrum.net/tag/samplepage"));
				Log.d(TAG, "onCreate AboutClass intent ");
				Log.d(TAG, "onCreate AboutClass component");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Log.d(TAG, "onCreate AboutClass flags");
				startActivity(intent);
				Log.d(TAG, "onCreate AboutClass startActivity");
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fmenu, menu);
		// Refresh is hidden as on the other screens; a menu lacking action_refresh would make
		// setVisible throw.
		MenuItem item=menu.findItem(R.id.action_refresh);
		item.setVisible(false);
		return true;
	}

	/**
	 * These five navigation handlers match those in AboutContactDetailsActivity; their View
	 * parameter lets a layout onClick attribute bind to them.
	 */
	public void about(View v)
	{
		Intent intent=new Intent(this,AboutClass.class);
		startActivity(intent);
	}
	public void vision(View v)
	{
		Intent intent=new Intent(this,VisionClass.class);
		startActivity(intent);
	}
	public void infra(View v)
	{
		Intent intent=new Intent(this,InfraClass.class);
		startActivity(intent);
	}
	public void honos(View v)
	{
		Intent intent=new Intent(this,HonoClass.class);
		startActivity(intent);
	}
	public void client(View v)
	{
		Intent intent=new Intent(this,ClientClass.class);
		startActivity(intent);
	}

	VideoView vidView;

}
