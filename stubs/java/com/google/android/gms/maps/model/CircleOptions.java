// Stands in for com.google.android.gms.maps.model.CircleOptions of Google Play services maps
// (v1 style), which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

/** What GoogleMap.addCircle makes a circle from; radius in metres, colours as ARGB ints. */
public final class CircleOptions {

	private LatLng mCenter;
	private double mRadius;
	private int mStrokeColor = 0xff000000;
	private int mFillColor = 0;
	private float mStrokeWidth = 10;

	public CircleOptions() {
	}

	public CircleOptions center(LatLng center) {
		mCenter = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		mRadius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		mStrokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		mFillColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		mStrokeWidth = width;
		return this;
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
