// Stand-in for Google Maps, which no reachable registry serves: a picture laid over the map
// within a bounds.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
	private BitmapDescriptor image;
	private float anchorU;
	private float anchorV;
	private LatLngBounds bounds;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public BitmapDescriptor getImage() { return image; }
	public float getAnchorU() { return anchorU; }
	public float getAnchorV() { return anchorV; }
	public LatLngBounds getBounds() { return bounds; }
}
