// Stand-in for the AMap marker (the served SDK needs native libraries that don't load here): keeps
// the options it was added with and what is set on it; showInfoWindow shows it in the map view.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
	private final AMap map;
	private final MarkerOptions options;
	private float rotateAngle;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public void setTitle(String title) {
		options.title = title;
	}

	public void setPosition(LatLng position) {
		options.position = position;
	}

	/**
	 * The angle is only stored here, while the SDK turns the marker's icon by it.
	 */
	public void setRotateAngle(float angle) {
		rotateAngle = angle;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
