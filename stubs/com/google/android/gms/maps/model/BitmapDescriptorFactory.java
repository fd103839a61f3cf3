// Stand-in for Google Maps, which no reachable registry serves: makes image descriptors.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	/**
	 * Works here without initialisation, while the library throws until the maps service is
	 * initialised.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
