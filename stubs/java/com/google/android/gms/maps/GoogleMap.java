// Stands in for com.google.android.gms.maps.GoogleMap of Google Play services maps (v1 style,
// reached through SupportMapFragment.getMap()), which no registry serves in a form the code
// compiles against. No tiles: it keeps the markers, circles, camera and listeners the app sets,
// and a MapView shows the markers and circles and passes taps to the listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;

public class GoogleMap {

	public interface OnMarkerClickListener {
		/** True when the tap is handled; false lets the map do its default (centre on the marker). */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	final ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	final ArrayList<Circle> mCircles = new ArrayList<Circle>();
	OnMarkerClickListener mMarkerClickListener;
	OnMapClickListener mMapClickListener;
	/** The view showing this map, if one was made. */
	MapView mView;

	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
	private final UiSettings mUiSettings = new UiSettings();
	private int mNextId;
	private final Runnable mChanged = new Runnable() {
		@Override
		public void run() {
			changed();
		}
	};

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mNextId++, options, mChanged);
		mMarkers.add(marker);
		changed();
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		mCircles.add(circle);
		changed();
		return circle;
	}

	/** Removes every marker and circle. */
	public void clear() {
		mMarkers.clear();
		mCircles.clear();
		changed();
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update.apply(mCamera);
		changed();
	}

	/** Moves at once; there is no animation. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/** Moves at once, then reports the move finished. */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public float getMaxZoomLevel() {
		return 21f;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	/** Drops removed markers and has the view redraw, on the main thread. */
	private void changed() {
		for (Iterator<Marker> it = mMarkers.iterator(); it.hasNext();) {
			if (it.next().isRemoved()) {
				it.remove();
			}
		}
		final MapView view = mView;
		if (view == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			view.refresh();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					view.refresh();
				}
			});
		}
	}
}
