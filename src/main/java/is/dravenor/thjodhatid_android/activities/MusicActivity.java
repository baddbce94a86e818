package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.services.DownloadImageTask;

/**
 * Music screen: plays one bundled track with play/pause and stop buttons. The MediaPlayer is
 * rebuilt on every resume, on stop and when the track finishes, so playback always restarts from
 * the beginning after any of these.
 */
public class MusicActivity extends BaseActivity {

    /* Tag used for logs */
    private static final String LOGTAG = MusicActivity.class.getSimpleName();

    /* Activity context */
    private Context context;

    /* Play and stop buttons are ImageViews */
    private ImageView playPauseBtn;
    private ImageView stopBtn;

    /* MediaPlayer that plays sound */
    private MediaPlayer mediaPlayer;

    /*
    * Boolean used for logic when playing or pausing music.
    * When clicking on the play button, we check if it is visible.
    * If it is then we set the playing music and if not we pause the music.
    *
    * hasPressedPlay records whether the play button has been pressed.
    * */
    boolean playBtnWasVisible;
    boolean hasPressedPlay;

    /**
     * The layout must be set before setNavigator and the findViewById calls, because they all look
     * up views in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the correct Content View
        setContentView(R.layout.activity_music);

        // Setting the context
        context = this;

        // Adding the common NavigatorBar to the activity.
        setNavigator();

        // Setting the Topbar
        setTopBar();

        // Initialising our boolean state
        playBtnWasVisible = true;

        // Initializing our state variable
        hasPressedPlay = false;

        // Setting the play and stop buttons.
        playPauseBtn = (ImageView) findViewById(R.id.sound_action_btn);
        stopBtn = (ImageView) findViewById(R.id.sound_stop_btn);

        // Setting onClick for the play button.
        playPauseBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animateBtnPressed(playPauseBtn);

                // If the playBtn is visible we start the music, otherwise we pause it.
                if (playBtnWasVisible) {
                    playMusic();
                    playBtnWasVisible = false;
                } else {
                    pauseMusic();
                    playBtnWasVisible = true;
                }
                hasPressedPlay = true;
            }
        });

        stopBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateBtnPressed(stopBtn);
                stopMusic();
            }
        });

        // The wallpaper is only fetched when online. Otherwise the view keeps whatever the layout
        // gives it.
        if (MainApplication.getApplication().isOnline()) {
            new DownloadImageTask((ImageView) findViewById(R.id.wallpaper_salin))
                    .execute("http://content.example/dalurinn-images/music_salin.jpg");
        }
        ImageView northAd = (ImageView) findViewById(R.id.north_ad_image_view);
        northAd.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://www.clothing.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        Log.i(LOGTAG, "Starting scene");
    }

    /*
    * When resuming we prepare the MediaPlayer so it is ready to use.
    * */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume always runs before the user can tap, so the buttons and onStop always find a
        // player here. Each call releases the player in the field and replaces it with a fresh one.
        prepareMediaPlayer();
    }

    private void prepareMediaPlayer() {
        // Releases the player being replaced, then creates the MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.thjodhatidarlagid);

        // We initialise a listener for the OnCompletion event.
        // When the music has finished playing we reset the MediaPlayer and
        // set the play button to a play image.
        mediaPlayer.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished player is reset and replaced so the next play starts from the start.
                // The icon and flag go back to "play" so the next tap plays rather than pauses.
                mp.reset();
                prepareMediaPlayer();
                playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_av_play_arrow));
                playBtnWasVisible = true;
            }
        });
        // This logs the playback position, not a player state.
        Log.d(LOGTAG, "MediaPlayer state: " + mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here ends playback when the screen is left. It also leaves a fresh player ready
        // for the next visit.
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player that onStop left ready for a next visit is released when the screen goes.
        mediaPlayer.release();
    }

    /**
     * Only a playing player may be paused: one that is merely prepared throws. reset() puts the
     * player back to idle, where start() cannot be used. That is why a new player is prepared
     * right after. The icon and flag are reset so the next tap plays from the beginning.
     */
    private void stopMusic() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
        prepareMediaPlayer();
        playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_av_play_arrow));
        playBtnWasVisible = true;
    }

    private void playMusic() {
        mediaPlayer.start();
        // The icon shows pause while music plays. playBtnWasVisible is updated by the caller, not
        // here.
        playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_av_pause));
    }

    private void pauseMusic() {
        mediaPlayer.pause();
        playPauseBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_av_play_arrow));
    }

    /*
    * Plays the button-pressed animation.
    * View view is the ImageView we want to animate.
    * */
    private void animateBtnPressed(View view) {
        Animation animBtnPressed = AnimationUtils.loadAnimation(context,
                R.anim.anim_btn_pressed);
        // Resetting and clearing first makes a quick repeat tap restart the animation from its
        // first frame instead of being ignored.
        animBtnPressed.reset();
        view.clearAnimation();
        view.startAnimation(animBtnPressed);
    }

    /**
     * Marks the music item green and the others light gray. The music button gets no listener
     * because this screen is already shown.
     */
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

        feedText.setTextColor(getResources().getColor(R.color.light_gray));
        programText.setTextColor(getResources().getColor(R.color.light_gray));
        musicText.setTextColor(getResources().getColor(R.color.green));
        mapText.setTextColor(getResources().getColor(R.color.light_gray));
        infoText.setTextColor(getResources().getColor(R.color.light_gray));
        feedImage.setColorFilter(getResources().getColor(R.color.light_gray));
        programImage.setColorFilter(getResources().getColor(R.color.light_gray));
        musicImage.setColorFilter(getResources().getColor(R.color.green));
        mapImage.setColorFilter(getResources().getColor(R.color.light_gray));
        infoImage.setColorFilter(getResources().getColor(R.color.light_gray));

        programBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchScene(context, ProgramActivity.class);
                    }
                }
        );

        feedBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchScene(context, FeedActivity.class);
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
     * The music screen puts nothing in the top bar.
     */
    @Override
    public void setTopBar() {

    }
}
