// Stands in for com.google.android.gms.maps.model.LatLng of Google Play services maps (v1 style,
// with getMap()), which no registry serves in a form the code compiles against. Its public final
// latitude/longitude and (double, double) constructor are what the served
// android-maps-utils 0.5 (SphericalUtil) uses.
package com.google.android.gms.maps.model;

/** A point in degrees: latitude held to -90..90, longitude wrapped into -180..180. */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		if (-180 <= longitude && longitude < 180) {
			this.longitude = longitude;
		} else {
			this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
		}
		this.latitude = Math.max(-90, Math.min(90, latitude));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof LatLng)) {
			return false;
		}
		LatLng other = (LatLng) o;
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}

	@Override
	public int hashCode() {
		long a = Double.doubleToLongBits(latitude);
		long b = Double.doubleToLongBits(longitude);
		return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
