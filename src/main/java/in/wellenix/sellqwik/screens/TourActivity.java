/*
 * Runs a full-screen, swipeable product tour of five fragment pages, each built from its own
 * welcome layout. A row of indicator circles and the skip, next and done buttons follow the
 * selected page. Scrolling past the fourth page, or selecting the fifth, closes the activity with
 * a fade. A crossfade transformer keeps each page in place while the page fades and its inner
 * views slide, with some views moving at half speed for a parallax effect. The back button steps
 * back one page at a time until the first page.
 */
package in.wellenix.sellqwik.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

import in.wellenix.sellqwik.iskconworld.R;

public class TourActivity extends ActionBarActivity {
	/**
	 * The number of pages (wizard steps) to show.
	 */
	static final int NUM_PAGES = 5;
	ViewPager pager;
	PagerAdapter pagerAdapter;
	LinearLayout circles;
	Button skip, done;
	ImageButton next;
	/**
	 * Remembers whether the pager currently has its translucent black background, so the colour is
	 * set only when it changes and not on every scroll frame.
	 */
	boolean isOpaque = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the content draw under the status bar; with the action bar hidden below, the pages
		// fill the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.tour_activity);
		getSupportActionBar().hide();

		skip = (Button) findViewById(R.id.skip);
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endTutorial();
			}
		});
		next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves one page forward with a smooth scroll. The button is hidden from page 3
				// onward, so in normal use this runs only on pages 0 to 2.
				pager.setCurrentItem((pager.getCurrentItem() + 1), true);
			}
		});
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endTutorial();
			}
		});

		// Instantiate a ViewPager and a PagerAdapter.
		pager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// Passing true draws pages in reverse order, so the page coming in from the right is drawn
		// under the current one while both fade.
		pager.setPageTransformer(true, new CrossfadePageTransformer());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
				// i is the leftmost visible page and v is the fraction scrolled toward the next
				// one, so this matches any drag from page 3 toward page 4. The background turns
				// transparent during that drag and turns back when the user returns.
				if (i == 3 && v > 0) {
					if (isOpaque) {
						pager.setBackgroundColor(Color.TRANSPARENT);
						isOpaque = false;
					}
				} else {
					if (!isOpaque) {
						pager.setBackgroundColor(getResources().getColor(
								R.color.translucent_black));
						isOpaque = true;
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Page 3 is the last real step, so it swaps skip and next for done. Page 4 has no
				// content of its own and only ends the tour once it is reached.
				setIndicator(position);
				if (position == 3) {
					skip.setVisibility(View.GONE);
					next.setVisibility(View.GONE);
					done.setVisibility(View.VISIBLE);
				} else if (position < 3) {
					skip.setVisibility(View.VISIBLE);
					next.setVisibility(View.VISIBLE);
					done.setVisibility(View.GONE);
				} else if (position == 4) {
					endTutorial();
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		// Runs after the listener is attached; buildCircles itself highlights circle 0, because
		// page 0 is shown without onPageSelected being called.
		buildCircles();
	}

	private void buildCircles() {
		circles = (LinearLayout) findViewById(R.id.circles);
		Log.d("TourActivity", "Inside circle activity");
		float scale = getResources().getDisplayMetrics().density;
		Log.d("TourActivity", "Inside circle scale" + scale);
		// Converts 5dp to pixels, rounded to the nearest whole number; at density 2.0 this gives
		// (int)(10 + 0.5) = 10 px on each side.
		int padding = (int) (5 * scale + 0.5f);
		Log.d("TourActivity", "Inside circle padding" + padding);

		// Only NUM_PAGES - 1 = 4 circles are made, one for each real page; the exit page has none.
		for (int i = 0; i < NUM_PAGES - 1; i++) {
			ImageView circle = new ImageView(this);
			circle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			circle.setAdjustViewBounds(true);
			circle.setPadding(padding, 2, padding, 2);
			circles.addView(circle);
		}

		setIndicator(0);
	}

	private void setIndicator(int index) {
		// For index 4 no circle matches, so all four are cleared. Every index passed in comes from
		// the adapter, so it is always below NUM_PAGES.
		if (index < NUM_PAGES) {
			for (int i = 0; i < NUM_PAGES - 1; i++) {
				ImageView circle = (ImageView) circles.getChildAt(i);
				if (i == index) {
					circle.setColorFilter(getResources().getColor(R.color.red_text_color));
				} else {
					circle.setColorFilter(getResources().getColor(android.R.color.transparent));
				}
			}
		}
	}

	private void endTutorial() {
		finish();
		// Must come right after finish() so the system uses these fade animations in place of its
		// default close transition.
		overridePendingTransition(com.karumi.dexter.R.anim.abc_fade_in, com.karumi.dexter.R.anim.abc_fade_out);
	}

	@Override
	public void onBackPressed() {
		// Page 0 leaves the activity; any other page scrolls back one page without animation
		// control beyond the pager's default.
		if (pager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the
			// system to handle the Back button. This calls finish() on this
			// activity and pops the back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
		}
	}

	/**
	 * A simple pager adapter that represents 5 ProductTourFragment objects,
	 * in sequence.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The pager asks only for positions 0 to 4 because getCount returns NUM_PAGES; any
			// other position would return null.
			ProductTourFragment fragment = null;
			switch (position) {
				case 0:
					fragment = ProductTourFragment.newInstance(R.layout.welcome_fragment1);
					break;
				case 1:
					fragment = ProductTourFragment.newInstance(R.layout.welcome_fragment2);
					break;
				case 2:
					fragment = ProductTourFragment.newInstance(R.layout.welcome_fragment3);
					break;
				case 3:
					fragment = ProductTourFragment.newInstance(R.layout.welcome_fragment4);
					break;
				case 4:
					fragment = ProductTourFragment.newInstance(R.layout.welcome_fragment5);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}

	}

	/**
	 * Receives position as the page's offset from the centre: 0 is centred, and -1 or 1 is a full
	 * page width off screen.
	 */
	public class CrossfadePageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			View imageView = view.findViewById(R.id.welcome_fragment);
			View headingView = view.findViewById(R.id.heading);
			View textView = view.findViewById(R.id.content);
			View product1 = view.findViewById(R.id.a000);
			View product2 = view.findViewById(R.id.a003);
			View product3 = view.findViewById(R.id.a010);
			View product4 = view.findViewById(R.id.a011);

			// Moving the page by the opposite of its offset cancels the pager's own slide, so the
			// page stays in place. For example, at position 0.5 with a width of 1080, the page is
			// moved -540.
			if (0 <= position && position < 1) {
				ViewHelper.setTranslationX(view, pageWidth * -position);
			}
			if (-1 < position && position < 0) {
				ViewHelper.setTranslationX(view, pageWidth * -position);
			}

			// Pages fully off screen or exactly centred need no changes, so both branches are left
			// empty.
			if (position <= -1.0f || position >= 1.0f) {
			} else if (position == 0.0f) {
			} else {
				if (imageView != null) {
					// Alpha falls in a straight line with distance; at position 0.5 the image is
					// half transparent.
					ViewHelper.setAlpha(imageView, 1.0f - Math.abs(position));
				}
				if (headingView != null) {
					// With the page held still, this offset makes the heading slide a full width;
					// at position 0.5 and width 1080 it moves 540 px.
					ViewHelper.setTranslationX(headingView, pageWidth * position);
					ViewHelper.setAlpha(headingView, 1.0f - Math.abs(position));
				}
				if (textView != null) {
					ViewHelper.setTranslationX(textView, pageWidth * position);
					ViewHelper.setAlpha(textView, 1.0f - Math.abs(position));
				}
				if (product1 != null) {
					ViewHelper.setTranslationX(product1, pageWidth * position);
				}
				if (product2 != null) {
					// Half-width offsets (integer division of the width) make these views move at
					// half the speed of the heading, which gives the parallax.
					ViewHelper.setTranslationX(product2, (pageWidth / 2) * position);
				}
				if (product3 != null) {
					ViewHelper.setTranslationX(product3, (pageWidth / 2) * position);
				}
				if (product4 != null) {
					ViewHelper.setTranslationX(product4, (pageWidth / 2) * position);
				}
			}
		}
	}
}
