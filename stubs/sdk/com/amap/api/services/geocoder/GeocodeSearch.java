// Stand-in for the AMap geocoding service (the served SDK needs native libraries and a network
// service that can't be had here): reverse geocoding answers on the main thread with an address
// computed from the coordinates it is given (hemisphere and degrees), with code 0 for success, as
// the calling code expects; a query without a point gets code 1.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LatLonPoint p = query.getPoint();
				if (l == null)
					return;
				if (p == null)
					l.onRegeocodeSearched(null, 1);
				else
					l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address(p))), 0);
			}
		});
	}

	private static String address(LatLonPoint p) {
		return String.format(Locale.US, "%s%.4f度,%s%.4f度", p.getLatitude() < 0 ? "南纬" : "北纬", Math.abs(p.getLatitude()),
				p.getLongitude() < 0 ? "西经" : "东经", Math.abs(p.getLongitude()));
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
