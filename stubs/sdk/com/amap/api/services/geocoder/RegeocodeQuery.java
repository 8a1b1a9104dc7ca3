// Stand-in for the AMap reverse geocoding query (the served SDK needs native libraries that don't
// load here): the point, the search radius and the coordinate type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	private final LatLonPoint point;
	private final float radius;
	private final String type;

	/**
	 * Radius and type are never read here, unlike the SDK.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String type) {
		this.point = point;
		this.radius = radius;
		this.type = type;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
