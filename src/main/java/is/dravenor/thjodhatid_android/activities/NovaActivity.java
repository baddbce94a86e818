/*
 * Builds the screen in onCreate in a fixed order: it inflates the layout, then runs the two
 * BaseActivity hooks, then, only if MainApplication reports a connected network, starts a
 * DownloadImageTask that fills nova_image off the main thread. setNavigator colours the five
 * navigator items and gives every button a listener that calls switchScene with the activity held
 * in the context field. Nothing is asked for again later in the screen's life, so a screen opened
 * offline keeps the layout's own picture.
 */
package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.services.DownloadImageTask;

/**
 * Nova screen, opened from the feed's ad card. It shows the Nova picture, requested once in
 * onCreate when online, and keeps the feed item marked in the navigator.
 */
public class NovaActivity extends BaseActivity {
    /**
     * Tag for this screen's Log calls, the class's simple name.
     */
    private static final String LOGTAG = NovaActivity.class.getSimpleName();

    /**
     * Holds the activity itself, because inside each anonymous OnClickListener "this" is the
     * listener and not a Context.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setNavigator: findViewById returns null until the layout is set, and
        // the casts and setTextColor calls there would then fail.
        setContentView(R.layout.activity_nova);

        // Set before setNavigator so that every listener it installs has a Context to pass to
        // switchScene.
        context = this;

        setNavigator();
        setTopBar();

        // getApplication() returns the static instance that MainApplication.onCreate stores;
        // isOnline is true only for an active, connected network.
        if (MainApplication.getApplication().isOnline()) {
            // The task keeps the ImageView and sets the decoded bitmap on the main thread when the
            // download ends, which may be after this method has returned.
            new DownloadImageTask((ImageView) findViewById(R.id.nova_image)).execute("http://content.example/dalurinn-feed/nova-mynd.jpg");
        }

        Log.i(LOGTAG, "Starting scene");
    }

    /**
     * Marks the feed item green, as the ad card belongs to the feed. Every item's button switches
     * to its screen, the feed's too, since this screen is not the feed itself.
     */
    @Override
    public void setNavigator() {
        // The five buttons follow the navigator's order: feed, program, music, map, info, and
        // text1 to text5 and image1 to image5 belong to them in the same order, as NavigatorTest
        // checks.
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

        //Nova activity, under the feed
        text1.setTextColor(getResources().getColor(R.color.green));
        // Items two to five are grey, so the feed item is the only one that looks selected.
        text2.setTextColor(getResources().getColor(R.color.light_gray));
        text3.setTextColor(getResources().getColor(R.color.light_gray));
        text4.setTextColor(getResources().getColor(R.color.light_gray));
        text5.setTextColor(getResources().getColor(R.color.light_gray));

        // ImageView.setColorFilter(int) tints with PorterDuff SRC_ATOP, the filter NavigatorTest
        // compares against.
        image1.setColorFilter(getResources().getColor(R.color.green));
        image2.setColorFilter(getResources().getColor(R.color.light_gray));
        image3.setColorFilter(getResources().getColor(R.color.light_gray));
        image4.setColorFilter(getResources().getColor(R.color.light_gray));
        image5.setColorFilter(getResources().getColor(R.color.light_gray));

        // Unlike the feed screen's own button, this one leaves for FeedActivity; NavigatorTest
        // expects each click here to start its screen with no transition animation.
        feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, FeedActivity.class);
            }
        });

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

        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, MapsActivity.class);
            }
        });

        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, InfoActivity.class);
            }
        });
    }

    /**
     * The top bar hook has an empty body, so this screen adds nothing to the top bar.
     */
    @Override
    public void setTopBar() {

    }
}
