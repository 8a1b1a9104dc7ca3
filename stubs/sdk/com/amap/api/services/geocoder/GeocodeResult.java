// Stand-in for the AMap forward geocoding result (the served SDK needs native libraries that don't
// load here); the stand-in geocoder does no forward geocoding, so none is made.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
	private List<GeocodeAddress> addresses;

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
