// Stands in for com.google.android.gms.maps.UiSettings of Google Play services maps (v1 style),
// which no registry serves in a form the code compiles against.
package com.google.android.gms.maps;

/** The map's gesture settings; the stand-in map view has no drag to scroll, so it only keeps them. */
public final class UiSettings {

	private boolean mScrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		mScrollGesturesEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return mScrollGesturesEnabled;
	}
}
