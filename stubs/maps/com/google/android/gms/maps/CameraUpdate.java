/*
 * Stand-in for Google Maps (a renderer and a Google service, not served as a jar): only the
 * members that the app calls, with no map drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move that fits bounds into the map's view, with padding in pixels on each side. */
public final class CameraUpdate {
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
