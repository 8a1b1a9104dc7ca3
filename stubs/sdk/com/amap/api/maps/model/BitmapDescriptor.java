// Stand-in for the AMap marker icon (the served SDK needs native libraries that don't load here):
// the drawable resource it was made from.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
