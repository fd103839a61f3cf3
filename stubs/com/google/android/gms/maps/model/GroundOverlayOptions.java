// Stand-in for Google Maps, which no reachable registry serves: a picture laid over the map
// within a bounds.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
	private BitmapDescriptor image;
	private LatLngBounds bounds;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	/**
	 * The anchor is dropped here, while the library keeps it.
	 */
	public GroundOverlayOptions anchor(float u, float v) {
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public BitmapDescriptor getImage() { return image; }
	public LatLngBounds getBounds() { return bounds; }
}
