// Stand-in for Google Maps, which no reachable registry serves: it keeps what the app gives the
// map (markers, overlays, camera, type, settings, listeners) so that it can be read back, and
// draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<GroundOverlay> overlays = new ArrayList<GroundOverlay>();
	private CameraUpdate camera;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private int[] padding = new int[4];
	private OnMapClickListener onMapClickListener;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMarkerDragListener onMarkerDragListener;

	public final UiSettings getUiSettings() { return uiSettings; }

	/**
	 * Stores the flag without the location permission check that Google Maps makes, which throws
	 * SecurityException when the permission is missing.
	 */
	public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
	public final boolean isMyLocationEnabled() { return myLocationEnabled; }

	public final void setPadding(int left, int top, int right, int bottom) {
		padding = new int[] {left, top, right, bottom};
	}
	public final int[] getPadding() { return padding; }

	/**
	 * This stub only keeps the last update, which getCamera returns, null before any call; Google
	 * Maps moves its camera and offers no such getter.
	 */
	public final void moveCamera(CameraUpdate update) { camera = update; }
	public final CameraUpdate getCamera() { return camera; }

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}
	public final List<Marker> getMarkers() { return markers; }

	public final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
		GroundOverlay overlay = new GroundOverlay(options);
		overlays.add(overlay);
		return overlay;
	}
	public final List<GroundOverlay> getGroundOverlays() { return overlays; }

	public final void setMapType(int type) { mapType = type; }
	public final int getMapType() { return mapType; }

	public final void clear() {
		markers.clear();
		overlays.clear();
	}

	public final void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
	public final OnMapClickListener getOnMapClickListener() { return onMapClickListener; }

	public final void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
	public final OnMapLongClickListener getOnMapLongClickListener() { return onMapLongClickListener; }

	public final void setOnMarkerDragListener(OnMarkerDragListener listener) { onMarkerDragListener = listener; }
	public final OnMarkerDragListener getOnMarkerDragListener() { return onMarkerDragListener; }
}
