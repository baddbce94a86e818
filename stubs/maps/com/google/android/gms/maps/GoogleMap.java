/*
 * Stand-in for Google Maps (a renderer and a Google service, not served as a jar): only the
 * members that the app calls, with no map drawn.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its markers, the one marker whose info window is open, and its camera. Like the real map
 * it tells the camera-change listener once its view is laid out and after each camera move,
 * posted to the main thread, never from inside moveCamera.
 */
public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Marker infoWindowMarker;
    private CameraUpdate camera;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(final View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                cameraChanged();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options.getPosition(), options.getTitle());
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        cameraChanged();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(camera == null ? null : camera.bounds.getCenter());
    }

    /** The markers in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The last camera move, or null before the first. */
    public CameraUpdate getCameraUpdate() {
        return camera;
    }

    /** Called by Marker: only one info window is open at a time. */
    public void setInfoWindowMarker(Marker marker) {
        infoWindowMarker = marker;
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    private void cameraChanged() {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Read when the post runs, so a listener removed meanwhile is not told.
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(getCameraPosition());
                }
            }
        });
    }
}
