// Stand-in for the AMap marker icon factory (the served SDK needs native libraries that don't load
// here).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
