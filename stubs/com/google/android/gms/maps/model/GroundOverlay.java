// Stand-in for Google Maps, which no reachable registry serves: an overlay placed on the map.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
	private final GroundOverlayOptions options;

	public GroundOverlay(GroundOverlayOptions options) {
		this.options = options;
	}

	public BitmapDescriptor getImage() { return options.getImage(); }
	public LatLngBounds getBounds() { return options.getBounds(); }
}
