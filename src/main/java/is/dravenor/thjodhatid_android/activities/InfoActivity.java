/*
 * Shows a mostly static information screen with the fifth bottom tab marked as current. onCreate
 * sets the layout, stores the activity as context and wires the navigator before looking up its
 * own views. When online, it starts two background image downloads into their views. A tap on the
 * ad image opens a web address through an implicit ACTION_VIEW intent. setNavigator must run after
 * context is assigned, because its listeners pass that field to switchScene.
 */
package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.services.DownloadImageTask;

public class InfoActivity extends BaseActivity {
    private static final String LOGTAG = InfoActivity.class.getSimpleName();

    /**
     * Kept so that the anonymous listeners can hand an activity Context to switchScene. It is set
     * before setNavigator runs.
     */
    private Context context;

    private ImageView noPinkElephantImageView;
    private ImageView sundlaugImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        context = this;

        setNavigator();
        setTopBar();

        // Both views are looked up before the downloads start, since each DownloadImageTask is
        // given its target view.
        noPinkElephantImageView = (ImageView) findViewById(R.id.no_pink_elephant);
        sundlaugImageView = (ImageView) findViewById(R.id.sundlaug_mynd);

        // When offline there is no download and no error dialog, so both views show whatever the
        // layout gives them.
        if(MainApplication.getApplication().isOnline()){
            new DownloadImageTask(noPinkElephantImageView).execute("http://images.example/dalurinn-images/no_pink_elephant.png");
            new DownloadImageTask(sundlaugImageView).execute("http://images.example/dalurinn-images/sundlaug.png");
        }

        ImageView subwayAd = (ImageView) findViewById(R.id.subway_ad);

        // The ad image opens the address in whichever app handles ACTION_VIEW for it. This
        // activity is not finished, so the user can come back to it.
        subwayAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.sandwich-shop.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        Log.i(LOGTAG, "Starting scene" );
    }

    /**
     * The fifth tab is marked green and the first four light gray. The info button is the only one
     * left without a listener, so tapping it on this screen does nothing. The other four open
     * their scenes through switchScene without a transition.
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

        //Info activity
        text1.setTextColor(getResources().getColor(R.color.light_gray));
        text2.setTextColor(getResources().getColor(R.color.light_gray));
        text3.setTextColor(getResources().getColor(R.color.light_gray));
        text4.setTextColor(getResources().getColor(R.color.light_gray));
        text5.setTextColor(getResources().getColor(R.color.green));

        image1.setColorFilter(getResources().getColor(R.color.light_gray));
        image2.setColorFilter(getResources().getColor(R.color.light_gray));
        image3.setColorFilter(getResources().getColor(R.color.light_gray));
        image4.setColorFilter(getResources().getColor(R.color.light_gray));
        image5.setColorFilter(getResources().getColor(R.color.green));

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

        feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchScene(context, FeedActivity.class);
            }
        });

    }

    @Override
    public void setTopBar() {

    }
}
