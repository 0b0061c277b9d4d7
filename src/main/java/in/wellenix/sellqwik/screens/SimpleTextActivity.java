/*
 * Shows one of several static text layouts chosen by boolean intent extras. The extras are checked
 * in a fixed order and the first true one picks the layout; when none is set, the generic simple
 * text layout is used.
 */
package in.wellenix.sellqwik.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.wellenix.sellqwik.iskconworld.R;

public class SimpleTextActivity extends BaseActivity {

	/**
	 * Each flag comes from the intent extra of the same name and defaults to false when it is
	 * absent.
	 */
	boolean Disclaimer;
	boolean WhatIconsAre;
	boolean HowToUseApp;
	boolean Dedicated;
	boolean PurposeOfApp;
	boolean FAQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Disclaimer = getIntent().getBooleanExtra("Disclaimer", false);

		WhatIconsAre = getIntent().getBooleanExtra("WhatIconsAre", false);

		HowToUseApp = getIntent().getBooleanExtra("HowToUseApp", false);
		
		Dedicated = getIntent().getBooleanExtra("Dedicated", false);
		 
		PurposeOfApp = getIntent().getBooleanExtra("PurposeOfApp", false);
		
		FAQ = getIntent().getBooleanExtra("FAQ", false);
		
		// Precedence follows this chain: with both Disclaimer and FAQ true, the disclaimer layout
		// is shown.
		if (Disclaimer)
			setContentView(R.layout.disclaimer_activity);

		else if (WhatIconsAre)
			setContentView(R.layout.what_icons_are_activity);

		else if (HowToUseApp)
			setContentView(R.layout.how_to_use_app_activity);
		
		else if(Dedicated)
			setContentView(R.layout.dedicated_activity);
		
		else if(PurposeOfApp)
			setContentView(R.layout.purpose_of_app_activity);
			
		else if(FAQ)
			setContentView(R.layout.faq_activity);

		else
			setContentView(R.layout.simple_text_activity);
	}

	/**
	 * Opens the enquiry input screen with no extras; the View argument is not read.
	 */
	private void onOK(View v) {
		Intent i = new Intent(this, EnquiryInputActivity.class);
		startActivity(i);
	}
}
