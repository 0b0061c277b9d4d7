/*
 * Shows a validated profile passed in as a JSON string: the "enquiryId" extra names an array
 * inside that object, and each element's fields are read and passed to initView, which binds them
 * to the layout. Because every element is bound to the same views, the last element read is what
 * stays on screen. An image is shown only when a usable image URL is present; otherwise the image
 * view is hidden.
 */
package in.wellenix.sellqwik.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.iskconworld.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileValidatedActivity extends BaseActivity {
	
	private static final String TAG = "ProfileValidatedActivity";
	/**
	 * Assigned in initView from the layout on each call.
	 */
	TextView name, address, city, contactNo, email, contactPerson, person, comments;
	ImageView image;
	/**
	 * Key of the JSON array inside profile.
	 */
	String enquiryId;
	String profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validated_profile);

		profile = getIntent().getStringExtra("profile");
		enquiryId = getIntent().getStringExtra("enquiryId");
		
		Log.d(TAG, "Rest profile is" + "-------------------------" + profile);
		// With no profile extra, the layout keeps its default contents.
		if (profile != null) {

			getPopulateJsonDetails(profile, enquiryId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The menu is inflated, but returning false keeps it from being shown.
		return false;
	}

	private void getPopulateJsonDetails(String profile, String enquiryArray) {

		try {			
			
			JSONObject profileJson = new JSONObject(profile);
			// Throws JSONException if the key is missing or not an array; the catch below then
			// leaves every view unbound.
			JSONArray jsonArray = profileJson.getJSONArray(enquiryArray);
			
			Log.d(TAG, "Rest json Array object  " + jsonArray.toString());

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Log.d(TAG, "Rest jsonObject  " + jsonObject);

				// These keys are required: a missing one throws and ends the loop, although
				// elements already bound stay displayed.
				String enquiryid = jsonObject.getString("enquiryid");
				Log.d(TAG, "Rest json enquiryid  " + enquiryid);

				String fname = jsonObject.getString("name");
				Log.d(TAG, "Rest json fname  " + fname);

				String age = jsonObject.getString("age");
				Log.d(TAG, "Rest json age  " + age);

				String gender = jsonObject.getString("gender");
				Log.d(TAG, "Rest json gender  " + gender);

				String telno = jsonObject.getString("telephone");
				Log.d(TAG, "Rest json telephone  " + telno);

				String addr = jsonObject.getString("address");
				Log.d(TAG, "Rest json address  " + addr);

				// Weight, blood pressure and drug are optional and stay null when absent, so
				// initView leaves their views unchanged.
				String weight = null;
				if (jsonObject.has("weight")) {
					weight = jsonObject.getString("weight");
					Log.d(TAG, "Rest json weight  " + weight);
				}

				String bloodPr = null;

				if (jsonObject.has("bloodpressure")) {
					bloodPr = jsonObject.getString("bloodpressure");
					Log.d(TAG, "Rest json bloodpressure  " + bloodPr);
				}

				String drug = null;

				if (jsonObject.has("drug")) {
					drug = jsonObject.getString("drug");
					Log.d(TAG, "Rest json drug  " + drug);
				}
				

				// Comment, status and type are read and logged only; none is passed to initView.
				String comments = jsonObject.getString("comment");
				Log.d(TAG, "Rest json comment  " + comments);

				String status = jsonObject.getString("status");
				Log.d(TAG, "Rest json lstatus  " + status);

				String type = jsonObject.getString("type");
				Log.d(TAG, "Rest json type  " + type);

				String imageUrl = null;
				try {

					// has together with isNull treats a missing key and a JSON null the same,
					// leaving imageUrl null.
					if (jsonObject.has("imageurl")
							&& !jsonObject.isNull("imageurl")) {
						imageUrl = jsonObject.getString("imageurl");
						Log.d(TAG, "Rest json imageurl  " + imageUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.d(TAG,
							"Rest json images e.getMessage()  " + e.getMessage());
				}

				// Arguments bind by position: age fills the address view, telephone the email
				// view, address the city view, blood pressure the contact number view, weight the
				// person view and drug the comments view.
				initView(fname, age, telno, addr, bloodPr, weight, drug,
						imageUrl);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.d(TAG, "Rest json whole e.getMessage()  " + e.getMessage());
		}

	}

	private void initView(String name, String address, String email,
			String city, String contactNo, String contactPerson,
			String comments, String url) {
		this.name = (TextView) findViewById(R.id.name);
		this.address = (TextView) findViewById(R.id.address);
		this.city = (TextView) findViewById(R.id.city);
		this.contactNo = (TextView) findViewById(R.id.contactno);
		this.email = (TextView) findViewById(R.id.email);
		this.contactPerson = (TextView) findViewById(R.id.person);
		// The comments view is the layout's couponCode view.
		this.comments = (TextView) findViewById(R.id.couponCode);
		image = (ImageView) findViewById(com.karumi.dexter.R.id.image);
		// person and contactPerson refer to the same view, R.id.person.
		person = (TextView) findViewById(R.id.person);

		
		if (contactPerson != null) {			
			person.setText(contactPerson);
		}

		if (name != null) {			
			this.name.setText(name);
		}
		if (address != null) {
			this.address.setText(address);
		}
		if (city != null) {
			this.city.setText(city);
		}
		if (contactNo != null) {			
			this.contactNo.setText(contactNo);
		}
		if (email != null) {
			this.email.setText(email);
		}
		
		// This checks the view, not the string, so a null comments value is still passed to
		// setText and clears the view's text.
		if (this.comments != null) {			
			this.comments.setText(comments);
			this.comments.setTextColor(Color.RED);
		}
		
		// An empty string or the literal text "null" counts as having no image and hides the view.
		if (url != null && !url.isEmpty() && !url.equals("null")) {
			// A new loader is created on each call, with null as its second argument.
			ImageLoader loader = new ImageLoader(this, null);
			loader.DisplayImage(url, image);
			this.image.setVisibility(View.VISIBLE);
		} else {
			this.image.setVisibility(View.GONE);
		}
	}
}
