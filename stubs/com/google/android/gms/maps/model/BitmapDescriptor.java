// Stand-in for Google Maps, which no reachable registry serves: names the image resource of a
// marker or an overlay.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() { return resourceId; }
}
