/*
 * Shows a full-screen image. When an "imageUrls" list is passed, it can swipe through the list,
 * and it falls back to a single "url" extra otherwise. The view's tag holds the URL on screen.
 * Horizontal swipes find that URL in the list and load its neighbour. A vertical swipe adds a
 * PhotoViewAttacher for zooming and wraps the touch listener so that both swipe and zoom get every
 * event.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import dev.seltadex.libs.astickyheader.loader.ImageLoader;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.gestures.GestureDetector;

public class TranparentActivity extends Activity {
	PhotoView photoview;
	ImageLoader imageLoader;
	private GestureDetector gestureDetector;
	private static final String TAG = "TranparentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tranparentactivity);
		final ArrayList<String> imageslist = getIntent().getStringArrayListExtra("imageUrls");
		Log.d(TAG, "TranparentActivity imageslist " + imageslist);
		if (imageslist != null) {
			Log.d(TAG, "TranparentActivity imageslist size " + imageslist.size());
		}
		if (imageslist != null && imageslist.size() > 0) {
			photoview = (PhotoView) findViewById(R.id.img);
			// The tag holds the URL on screen; both swipe handlers look for it in the list to work
			// out the current index.
			photoview.setTag(imageslist.get(0));
			imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(imageslist.get(0), photoview);
			photoview.setOnTouchListener(new OnSwipeTouchListener(TranparentActivity.this) {
				@Override
				public void onSwipeRight() {
					if (imageslist != null && imageslist.size() > 0) {
						// Finds the first entry equal to the tag, ignoring case, and then stops.
						// At index 0 nothing changes, so swiping right from the first image does
						// nothing.
						for (int i = 0; i < imageslist.size(); i++) {
							boolean isCurrentImage = imageslist.get(i).toString()
									.equalsIgnoreCase(photoview.getTag().toString());
							if (isCurrentImage) {
								if (i - 1 >= 0 && imageslist.get(i - 1) != null) {
									imageLoader.DisplayImage(imageslist.get(i - 1), photoview);
									String singleImage = imageslist.get(i - 1);
									photoview.setTag(imageslist.get(i - 1));
									Log.d(TAG, "TranparentActivity right singleImage  ith = " + i + " "
											+ singleImage);
								}
								break;

							}
						}
					}

				}

				@Override
				public void onSwipeLeft() {

					if (imageslist != null && imageslist.size() > 0) {
						for (int i = 0; i < imageslist.size(); i++) {
							boolean isCurrentImage = imageslist.get(i).toString()
									.equalsIgnoreCase(photoview.getTag().toString());
							if (isCurrentImage) {
								// Loads the next entry. On the last image the bounds check fails
								// and the view keeps its image.
								if (i + 1 < imageslist.size() && imageslist.get(i + 1) != null) {
									imageLoader.DisplayImage(imageslist.get(i + 1), photoview);
									String singleImage = imageslist.get(i + 1);
									photoview.setTag(imageslist.get(i + 1));
									Log.d(TAG, "TranparentActivity left singleImage  ith = " + i + " "
											+ singleImage);
								}
								break;

							}
						}
					}

				}

				@Override
				public void onSwipeTop() {
					// Enables zooming only after a vertical swipe. Passing this, the swipe
					// listener itself, keeps horizontal swipes working after the touch listener is
					// replaced.
					PhotoViewAttacher attacher = new PhotoViewAttacher(photoview);
					attacher.setZoomable(true);
					attacher.update();
					photoview.setOnTouchListener(bothListeners(this, attacher));
				}

				@Override
				public void onSwipeBottom() {
					PhotoViewAttacher attacher = new PhotoViewAttacher(photoview);
					attacher.setZoomable(true);
					attacher.update();
					photoview.setOnTouchListener(bothListeners(this, attacher));
				}

			});
		} else {
			String url = getIntent().getStringExtra("url");
			PhotoView photoView = (PhotoView) findViewById(R.id.img);
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(url, photoView);

		}

	}

	private static View.OnTouchListener bothListeners(final View.OnTouchListener swipe,
			final View.OnTouchListener zoom) {
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both listeners are always called before the results are combined, so the swipe
				// detector still gets every event even when the zoom handler consumes it. The zoom
				// handler gets each event first.
				boolean zoomed = zoom.onTouch(v, event);
				boolean swiped = swipe.onTouch(v, event);
				return zoomed || swiped;
			}
		};
	}
}
