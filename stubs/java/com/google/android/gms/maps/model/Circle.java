// Stands in for com.google.android.gms.maps.model.Circle of Google Play services maps (v1 style),
// which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

/** A circle on the map, holding what its CircleOptions said when it was added. */
public final class Circle {

	private final LatLng mCenter;
	private final double mRadius;
	private final int mStrokeColor;
	private final int mFillColor;
	private final float mStrokeWidth;

	/** Made by GoogleMap.addCircle. */
	public Circle(CircleOptions options) {
		mCenter = options.getCenter();
		mRadius = options.getRadius();
		mStrokeColor = options.getStrokeColor();
		mFillColor = options.getFillColor();
		mStrokeWidth = options.getStrokeWidth();
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public double getRadius() {
		return mRadius;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}
}
