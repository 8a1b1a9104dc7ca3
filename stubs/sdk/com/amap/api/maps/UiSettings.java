// Stand-in for the AMap map's UI settings (the served SDK needs native libraries that don't load
// here): keeps what is set; the plain map view draws no controls.
package com.amap.api.maps;

public class UiSettings {
	private boolean scaleControls, tiltGestures, rotateGestures, myLocationButton, zoomControls;

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}
}
