/*
 * Stand-in for Google Maps (a renderer and a Google service, not served as a jar): only the
 * members that the app calls, with no map drawn.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    /** The centre of the view, null before the camera was first moved. */
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
