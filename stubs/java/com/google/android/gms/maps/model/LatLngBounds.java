// Stands in for com.google.android.gms.maps.model.LatLngBounds of Google Play services maps
// (v1 style), which no registry serves in a form the code compiles against.
package com.google.android.gms.maps.model;

/** The box between a south-west and a north-east corner. */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/** The middle of the box; a box over the 180th meridian is measured the short way round. */
	public LatLng getCenter() {
		double lat = (southwest.latitude + northeast.latitude) / 2;
		double west = southwest.longitude;
		double east = northeast.longitude;
		if (west > east) {
			east += 360;
		}
		return new LatLng(lat, (west + east) / 2);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}
}
