// Stands in for com.google.android.gms.maps.SupportMapFragment of Google Play services maps
// (v1 style: a support-library Fragment with getMap()), which no registry serves in a form the
// code compiles against: the served play-services-maps is AndroidX and has no getMap().
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Its map exists from the start, so getMap() never returns null; its view is a MapView. */
public class SupportMapFragment extends Fragment {

	private final GoogleMap mMap = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext(), mMap);
	}

	public GoogleMap getMap() {
		return mMap;
	}
}
