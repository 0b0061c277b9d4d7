// Stands in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services maps
// (v1 style), which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {

	private final Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/** Not in the real API: lets the stand-in map view draw the image. */
	public Bitmap getBitmap() {
		return mBitmap;
	}
}
