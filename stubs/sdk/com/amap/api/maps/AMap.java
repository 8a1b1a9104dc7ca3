// Stand-in for the AMap 3D map controller (the served SDK needs native libraries that don't load
// here): keeps the markers as given, the camera and the settings; a marker's info window (from the
// InfoWindowAdapter, else its title) is shown in the map view.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindowAdapter adapter;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private CameraUpdate camera;

	AMap(MapView view) {
		this.view = view;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		markers.add(m);
		return m;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	/** Called by Marker.showInfoWindow: one info window at a time, as on the real map. */
	public void showInfoWindow(Marker marker) {
		View v = adapter == null ? null : adapter.getInfoWindow(marker);
		if (v == null && adapter != null)
			v = adapter.getInfoContents(marker);
		if (v == null) {
			TextView t = new TextView(view.getContext());
			t.setText(marker.getTitle());
			v = t;
		}
		view.removeAllViews();
		view.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
