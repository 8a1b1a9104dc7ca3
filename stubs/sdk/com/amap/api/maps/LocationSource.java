// Stand-in for the AMap location source interface (the served SDK needs native libraries that
// don't load here); the plain map never activates it.
package com.amap.api.maps;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
	}
}
