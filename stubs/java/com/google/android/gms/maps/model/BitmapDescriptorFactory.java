// Stands in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Play services
// maps (v1 style), which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image);
	}
}
