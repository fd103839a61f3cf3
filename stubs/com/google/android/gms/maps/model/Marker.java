// Stand-in for Google Maps, which no reachable registry serves: a marker on the map. A drag moves
// it with setPosition.
package com.google.android.gms.maps.model;

public final class Marker {
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
		snippet = options.getSnippet();
		icon = options.getIcon();
	}

	public LatLng getPosition() { return position; }
	public void setPosition(LatLng position) { this.position = position; }
	public String getTitle() { return title; }
	public String getSnippet() { return snippet; }
	public BitmapDescriptor getIcon() { return icon; }
	public boolean isDraggable() { return draggable; }
	public void setDraggable(boolean draggable) { this.draggable = draggable; }
}
