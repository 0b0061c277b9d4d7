// Stands in for com.google.android.gms.maps.CameraUpdate of Google Play services maps (v1 style),
// which no registry serves in a form the code compiles against.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory: a whole new position, or a new target and zoom. */
public final class CameraUpdate {

	private final CameraPosition mPosition;
	private final LatLng mTarget;
	private final Float mZoom;

	CameraUpdate(CameraPosition position, LatLng target, Float zoom) {
		mPosition = position;
		mTarget = target;
		mZoom = zoom;
	}

	/** The camera position after this move from the current one. */
	CameraPosition apply(CameraPosition current) {
		if (mPosition != null) {
			return mPosition;
		}
		return new CameraPosition(mTarget != null ? mTarget : current.target,
				mZoom != null ? mZoom.floatValue() : current.zoom, current.tilt, current.bearing);
	}
}
