// Stand-in for the AMap marker options (the served SDK needs native libraries that don't load
// here): keeps each value as given.
package com.amap.api.maps.model;

public class MarkerOptions {
	float anchorU, anchorV;
	BitmapDescriptor icon;
	LatLng position;
	String title;
	boolean perspective, draggable;

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
