// Stand-in for Google Maps, which no reachable registry serves: a fragment whose view is a plain
// coloured area and which hands out one GoogleMap stand-in. It draws no map.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(170, 211, 223));
		return view;
	}

	/**
	 * Never null here, while the library's getMap could return null before the map was ready.
	 */
	public final GoogleMap getMap() {
		if (map == null) map = new GoogleMap();
		return map;
	}
}
