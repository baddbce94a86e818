/*
 * Shows a map with a fixed set of named markers and fits the camera around them once.
 * setUpMapIfNeeded runs in onCreate and again in onResume, but it only obtains the map from the
 * layout's SupportMapFragment while googleMap is still null, so the markers are added once per
 * instance. setUpMap puts two markers in a set order and adds three more in one of three random
 * orders. It then opens each marker's info window and registers a one-shot camera listener that
 * zooms to the bounds of all five. setNavigator marks the fourth bottom tab and wires the other
 * tabs to switchScene.
 */
package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import is.dravenor.thjodhatid_android.R;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends BaseFragmentActivity {

    private static final String LOGTAG = MapsActivity.class.getSimpleName();

    private Context context;
    /**
     * Null until getMap returns a map. Once it is non-null, setUpMapIfNeeded skips setup, which
     * keeps the markers from being added twice.
     */
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map fragment comes from this layout, so setContentView must come before
        // setUpMapIfNeeded.
        setContentView(R.layout.activity_maps);
        setUpMapIfNeeded();

        context = this;

        // context is assigned first because the navigator listeners pass it to switchScene.
        setNavigator();
        setTopBar();

        Log.i(LOGTAG, "Starting scene" );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries again here in case the map was not available in onCreate. getMap can return null,
        // and then setup waits for a later resume.
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Check if we were successful in obtaining the map.
            if (googleMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {

        // Declared final so that the camera listener below can read the same list to build its
        // bounds.
        final List<MarkerOptions> markerOptionsList = new ArrayList<MarkerOptions>();

        MarkerOptions markerOptions1 = new MarkerOptions()
                .position(new LatLng(63.437507, -20.284030))
                .title("Sundlaugin");
        markerOptionsList.add(markerOptions1);

        MarkerOptions markerOptions2 = new MarkerOptions()
                .position(new LatLng(63.442709, -20.299440))
                .title("Dalurinn");
        markerOptionsList.add(markerOptions2);

        // Math.random() lies in [0, 1), so the expression lies in [1, 4), and the cast truncates
        // it to 1, 2 or 3 with equal chance. For example, 0.7 gives 0.7 * 3 + 1 = 3.1, which
        // becomes 3.
        int randomNumberBetween1And3 = (int)(Math.random() * 3 + 1);

        // The three branches add the same three markers and differ only in order. The last one
        // added is markerOptions5 for 1, markerOptions3 for 2 and markerOptions4 for 3.
        if (randomNumberBetween1And3 == 1) {
            MarkerOptions markerOptions3 = new MarkerOptions()
                    .position(new LatLng(63.441984, -20.268933))
                    .title("Subway");

            markerOptionsList.add(markerOptions3);

            MarkerOptions markerOptions4 = new MarkerOptions()
                    .position(new LatLng(63.440518, -20.267211))
                    .title("NOVA - Fjör");
            markerOptionsList.add(markerOptions4);

            MarkerOptions markerOptions5 = new MarkerOptions()
                    .position(new LatLng(63.440853, -20.269293))
                    .title("NOVA - Verslun");
            markerOptionsList.add(markerOptions5);
        } else if (randomNumberBetween1And3 == 2) {
            MarkerOptions markerOptions4 = new MarkerOptions()
                    .position(new LatLng(63.440518, -20.267211))
                    .title("NOVA - Fjör");
            markerOptionsList.add(markerOptions4);

            MarkerOptions markerOptions5 = new MarkerOptions()
                    .position(new LatLng(63.440853, -20.269293))
                    .title("NOVA - Verslun");
            markerOptionsList.add(markerOptions5);

            MarkerOptions markerOptions3 = new MarkerOptions()
                    .position(new LatLng(63.441984, -20.268933))
                    .title("Subway");

            markerOptionsList.add(markerOptions3);

        } else {
            MarkerOptions markerOptions3 = new MarkerOptions()
                    .position(new LatLng(63.441984, -20.268933))
                    .title("Subway");

            markerOptionsList.add(markerOptions3);

            MarkerOptions markerOptions5 = new MarkerOptions()
                    .position(new LatLng(63.440853, -20.269293))
                    .title("NOVA - Verslun");
            markerOptionsList.add(markerOptions5);

            MarkerOptions markerOptions4 = new MarkerOptions()
                    .position(new LatLng(63.440518, -20.267211))
                    .title("NOVA - Fjör");
            markerOptionsList.add(markerOptions4);
        }

        for(MarkerOptions markerOptions : markerOptionsList) {
            // A GoogleMap keeps only one info window open at a time, so each call closes the
            // previous one and the last marker in the list is left showing. The random order above
            // decides which marker that is.
            googleMap.addMarker(markerOptions).showInfoWindow();
        }

        // The bounds fit waits for the first camera change because newLatLngBounds with padding
        // needs the map to have been laid out, which is not yet certain when setUpMap runs.
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Move camera.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for(MarkerOptions markerOptions : markerOptionsList) {
                    builder.include(markerOptions.getPosition());
                }

                // 140 is the padding, in pixels, kept between the markers' bounding box and the
                // edges of the map.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 140));

                // Remove listener so the camera is only fitted once.
                googleMap.setOnCameraChangeListener(null);
            }
        });
    }

    /**
     * The fourth tab is marked green and the others light gray. The map button gets no listener,
     * so tapping it on this screen does nothing.
     */
    @Override
    public void setNavigator() {
        RelativeLayout feedBtn = (RelativeLayout) findViewById(R.id.nav_btn_feed);
        RelativeLayout programBtn = (RelativeLayout) findViewById(R.id.nav_btn_program);
        RelativeLayout musicBtn = (RelativeLayout) findViewById(R.id.nav_btn_music);
        RelativeLayout mapBtn = (RelativeLayout) findViewById(R.id.nav_btn_map);
        RelativeLayout infoBtn = (RelativeLayout) findViewById(R.id.nav_btn_info);

        TextView text1 = (TextView) findViewById(R.id.navigator_item_text1);
        TextView text2 = (TextView) findViewById(R.id.navigator_item_text2);
        TextView text3 = (TextView) findViewById(R.id.navigator_item_text3);
        TextView text4 = (TextView) findViewById(R.id.navigator_item_text4);
        TextView text5 = (TextView) findViewById(R.id.navigator_item_text5);

        ImageView image1 = (ImageView) findViewById(R.id.navigator_item_image1);
        ImageView image2 = (ImageView) findViewById(R.id.navigator_item_image2);
        ImageView image3 = (ImageView) findViewById(R.id.navigator_item_image3);
        ImageView image4 = (ImageView) findViewById(R.id.navigator_item_image4);
        ImageView image5 = (ImageView) findViewById(R.id.navigator_item_image5);

        //Maps activity
        text1.setTextColor(getResources().getColor(R.color.light_gray));
        text2.setTextColor(getResources().getColor(R.color.light_gray));
        text3.setTextColor(getResources().getColor(R.color.light_gray));
        text4.setTextColor(getResources().getColor(R.color.green));
        text5.setTextColor(getResources().getColor(R.color.light_gray));

        image1.setColorFilter(getResources().getColor(R.color.light_gray));
        image2.setColorFilter(getResources().getColor(R.color.light_gray));
        image3.setColorFilter(getResources().getColor(R.color.light_gray));
        image4.setColorFilter(getResources().getColor(R.color.green));
        image5.setColorFilter(getResources().getColor(R.color.light_gray));

        programBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, ProgramActivity.class);
            }
        });

        musicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, MusicActivity.class);
            }
        });

        feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, FeedActivity.class);
            }
        });

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, InfoActivity.class);
            }
        });
    }

    @Override
    public void setTopBar() {

    }
}
