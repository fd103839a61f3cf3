// Stand-in for Google Maps, which no reachable registry serves: keeps the map's UI switches.
package com.google.android.gms.maps;

public final class UiSettings {
	/**
	 * All start false here, while in the library the compass and the rotate and tilt gestures
	 * start enabled.
	 */
	private boolean compassEnabled;
	private boolean rotateGesturesEnabled;
	private boolean tiltGesturesEnabled;

	public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
	public boolean isCompassEnabled() { return compassEnabled; }

	public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
	public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }

	public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
	public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }
}
