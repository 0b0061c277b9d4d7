// Stands in for com.google.android.gms.maps.model.Marker of Google Play services maps (v1 style),
// which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

/**
 * A marker on the map, holding what its MarkerOptions said when it was added. Markers are
 * compared by identity, as the app keys maps by them.
 */
public final class Marker {

	private final String mId;
	private final LatLng mPosition;
	private final String mTitle;
	private final String mSnippet;
	private BitmapDescriptor mIcon;
	private boolean mRemoved;
	private final Runnable mOnChange;

	/**
	 * Made by GoogleMap.addMarker; onChange is run when the icon changes or the marker is
	 * removed, so the map can redraw.
	 */
	public Marker(String id, MarkerOptions options, Runnable onChange) {
		mId = id;
		mPosition = options.getPosition();
		mTitle = options.getTitle();
		mSnippet = options.getSnippet();
		mIcon = options.getIcon();
		mOnChange = onChange;
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
		if (mOnChange != null) {
			mOnChange.run();
		}
	}

	public void remove() {
		mRemoved = true;
		if (mOnChange != null) {
			mOnChange.run();
		}
	}

	/** Not in the real API: the image the stand-in map view draws, null for the default one. */
	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	/** Not in the real API: true once remove() was called. */
	public boolean isRemoved() {
		return mRemoved;
	}

	@Override
	public String toString() {
		return "Marker{id=" + mId + ", position=" + mPosition + ", title=" + mTitle + "}";
	}
}
