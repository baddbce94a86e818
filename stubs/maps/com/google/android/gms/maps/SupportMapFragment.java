/*
 * Stand-in for Google Maps (a renderer and a Google service, not served as a jar): only the
 * members that the app calls, with no map drawn.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A support Fragment with a plain view in place of the drawn map. */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    /** The map, or null before the fragment's view is made. */
    public GoogleMap getMap() {
        return map;
    }
}
