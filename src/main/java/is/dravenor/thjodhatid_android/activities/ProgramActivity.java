/*
 * Shows a program page loaded from the web in a WebView, under the shared bottom navigator.
 * onCreate inflates the layout, styles and wires the navigator, and keeps the WebView in a field.
 * onResume then decides, each time the screen comes back, whether to show the page or an error.
 * Connectivity is asked of MainApplication on every resume, so a screen opened offline loads the
 * page once the user returns while online. Leaving the screen goes through switchScene from
 * BaseActivity.
 */
package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.misc.PopupFactory;

public class ProgramActivity extends BaseActivity {

    /* Tag used for logs */
    private static final String LOGTAG = ProgramActivity.class.getSimpleName();

    /* Activity context */
    private Context context;

    /* Webview used for the program */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program);

        setNavigator();
        setTopBar();
        // context is set after setNavigator, which works because the click listeners read it only
        // when tapped, after onCreate has returned.
        context = this;
        webView = (WebView) findViewById(R.id.web_view);

        Log.i(LOGTAG, "Starting scene");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen loads the URL again rather than
        // keeping the earlier load.
        if (MainApplication.getApplication().isOnline()) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://content.example/dalurinn-agenda/");
        } else {
            // INVISIBLE hides the WebView but keeps its layout space; a missing-internet dialog is
            // then created through PopupFactory.
            webView.setVisibility(View.INVISIBLE);
            PopupFactory.createMissingInternetErrorDialog(this);
        }
    }

    @Override
    public void setNavigator() {

        RelativeLayout feedBtn = (RelativeLayout) findViewById(R.id.nav_btn_feed);
        RelativeLayout programBtn = (RelativeLayout) findViewById(R.id.nav_btn_program);
        RelativeLayout musicBtn = (RelativeLayout) findViewById(R.id.nav_btn_music);
        RelativeLayout mapBtn = (RelativeLayout) findViewById(R.id.nav_btn_map);
        RelativeLayout infoBtn = (RelativeLayout) findViewById(R.id.nav_btn_info);

        TextView feedText = (TextView) findViewById(R.id.navigator_item_text1);
        TextView programText = (TextView) findViewById(R.id.navigator_item_text2);
        TextView musicText = (TextView) findViewById(R.id.navigator_item_text3);
        TextView mapText = (TextView) findViewById(R.id.navigator_item_text4);
        TextView infoText = (TextView) findViewById(R.id.navigator_item_text5);
        ImageView feedImage = (ImageView) findViewById(R.id.navigator_item_image1);
        ImageView programImage = (ImageView) findViewById(R.id.navigator_item_image2);
        ImageView musicImage = (ImageView) findViewById(R.id.navigator_item_image3);
        ImageView mapImage = (ImageView) findViewById(R.id.navigator_item_image4);
        ImageView infoImage = (ImageView) findViewById(R.id.navigator_item_image5);

        // The second slot, program, gets green text and icon and the others light gray, marking
        // the current screen; MusicActivity does the same for its third slot.
        feedText.setTextColor(getResources().getColor(R.color.light_gray));
        programText.setTextColor(getResources().getColor(R.color.green));
        musicText.setTextColor(getResources().getColor(R.color.light_gray));
        mapText.setTextColor(getResources().getColor(R.color.light_gray));
        infoText.setTextColor(getResources().getColor(R.color.light_gray));
        feedImage.setColorFilter(getResources().getColor(R.color.light_gray));
        programImage.setColorFilter(getResources().getColor(R.color.green));
        musicImage.setColorFilter(getResources().getColor(R.color.light_gray));
        mapImage.setColorFilter(getResources().getColor(R.color.light_gray));
        infoImage.setColorFilter(getResources().getColor(R.color.light_gray));



        // Only the feed, music, map and info entries get listeners, so tapping the highlighted
        // program entry does nothing; each one switches scene with this activity as context.
        feedBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switchScene(context, FeedActivity.class);
                    }
                }
        );

        musicBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switchScene(context, MusicActivity.class);
                    }
                }
        );

        mapBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switchScene(context, MapsActivity.class);
                    }
                }
        );

        infoBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switchScene(context, InfoActivity.class);
                    }
                }
        );
    }

    /**
     * Does nothing, so this screen adds no top bar content.
     */
    @Override
    public void setTopBar() {

    }

}
