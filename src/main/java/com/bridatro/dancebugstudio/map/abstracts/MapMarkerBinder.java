/*
 * Subclasses add one marker for item t at an index.
 */
package com.bridatro.dancebugstudio.map.abstracts;

import com.google.android.gms.maps.GoogleMap;

public abstract class MapMarkerBinder<T> {
	public abstract void addMarker(GoogleMap mGoogleMap, T t, int index);
}
