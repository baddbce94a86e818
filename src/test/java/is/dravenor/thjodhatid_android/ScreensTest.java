/*
 * Robolectric tests of the program, music, map and info screens. ActivityController drives the
 * lifecycle steps (pause, stop, restart, resume, destroy), and Device supplies the network state
 * and waits for background downloads. The music tests read MusicActivity's private mediaPlayer
 * field by reflection and tell the play button's icon by the resource id its drawable was created
 * from. Tests that never call setOnline run with Robolectric's default network state, and
 * Device.decodeMedia must run before a MusicActivity is built so its player knows the two-second
 * track.
 */
package is.dravenor.thjodhatid_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import is.dravenor.thjodhatid_android.activities.InfoActivity;
import is.dravenor.thjodhatid_android.activities.MapsActivity;
import is.dravenor.thjodhatid_android.activities.MusicActivity;
import is.dravenor.thjodhatid_android.activities.ProgramActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The program, music, map and info screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void programShowsTheAgendaOnlineAndHidesItOffline() {
        // Offline at build: the web view stays INVISIBLE, loads no URL and the no-internet dialog
        // shows.
        Device.setOnline(false);
        ActivityController<ProgramActivity> controller = Robolectric.buildActivity(ProgramActivity.class).setup();
        WebView web = controller.get().findViewById(R.id.web_view);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertNull(shadowOf(web).getLastLoadedUrl());
        Device.assertDialogClosesWithLoka(FeedTest.NO_INTERNET);

        Device.setOnline(true);
        // After the network returns, a pause and resume alone is enough for the screen to show the
        // web view and load the agenda, so the check runs again on resume.
        controller.pause().resume();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://content.example/dalurinn-agenda/", shadowOf(web).getLastLoadedUrl());
    }

    private static MediaPlayer player(MusicActivity music) {
        // The name must match MusicActivity's field; renaming that field makes every music test
        // fail here.
        return ReflectionHelpers.getField(music, "mediaPlayer");
    }

    private static int icon(ImageView button) {
        // The resource id the drawable was loaded from, to tell the play icon from the pause icon.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void musicPlayPausesAndStops() {
        Device.decodeMedia();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ImageView play = music.findViewById(R.id.sound_action_btn);

        // First click: playing, pause icon shown and an animation set on the button.
        play.performClick();
        assertTrue(player(music).isPlaying());
        assertEquals(R.drawable.ic_av_pause, icon(play));
        assertNotNull(play.getAnimation());

        // Second click pauses and puts the play icon back.
        play.performClick();
        assertFalse(player(music).isPlaying());
        assertEquals(R.drawable.ic_av_play_arrow, icon(play));

        play.performClick();
        // Half a second into the two-second track, so it is still playing when stop is clicked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        MediaPlayer stopped = player(music);
        music.findViewById(R.id.sound_stop_btn).performClick();
        // Stop replaces the player with a new instance, and playing again starts from position 0.
        assertNotSame(stopped, player(music));
        assertEquals(R.drawable.ic_av_play_arrow, icon(play));
        play.performClick();
        assertTrue(player(music).isPlaying());
        assertEquals(0, player(music).getCurrentPosition());
    }

    @Test
    public void musicGoesBackToTheStartAtTheTracksEndEachTimeAndOnLeaving() {
        List<MediaPlayer> players = Device.decodeMedia();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        MusicActivity music = controller.get();
        ImageView play = music.findViewById(R.id.sound_action_btn);
        // Leaving and coming back without playing. As on a device, the player refuses a call in
        // the wrong state.
        shadowOf(player(music)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // A full leave-and-return with nothing played must not make any call the player refuses.
        controller.pause().stop().restart().resume();
        for (int i = 0; i < 2; i++) {
            play.performClick();
            MediaPlayer playing = player(music);
            // 2100 ms passes the 2000 ms track, so completion fires: the player is replaced and
            // the play icon returns, on both rounds.
            ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
            assertNotSame(playing, player(music));
            assertEquals(R.drawable.ic_av_play_arrow, icon(play));
        }

        play.performClick();
        MediaPlayer playing = player(music);
        // Leaving while playing stops the old player and installs a new one with the play icon.
        controller.pause().stop();
        assertFalse(playing.isPlaying());
        assertNotSame(playing, player(music));
        assertEquals(R.drawable.ic_av_play_arrow, icon(play));
        play.performClick();
        assertTrue(player(music).isPlaying());

        // Only the player in use is held, and leaving for good releases it.
        for (MediaPlayer made : players) {
            // decodeMedia listed every player made; only the one in use may still be out of the
            // END state.
            assertEquals(made == player(music), shadowOf(made).getState() != ShadowMediaPlayer.State.END);
        }
        controller.pause().stop().destroy();
        // Destroying the screen releases the player in use too.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(music)).getState());
    }

    @Test
    public void musicLoadsTheWallpaperAndTheNorthAdOpensItsPage() {
        Device.decodeMedia();
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // The wallpaper picture is downloaded, so the test waits for its drawable.
        Device.waitFor(() -> ((ImageView) music.findViewById(R.id.wallpaper_salin)).getDrawable() != null);

        assertAdOpensPage(music, R.id.north_ad_image_view, "http://www.clothing.example");
    }

    /**
     * Clicks the ad and expects an ACTION_VIEW intent carrying that page.
     */
    private static void assertAdOpensPage(Activity screen, int ad, String page) {
        screen.findViewById(ad).performClick();
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
    }

    @Test
    public void mapShowsFiveMarkersAndFitsTheCameraOnce() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        GoogleMap map = ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        List<String> titles = new ArrayList<>();
        LatLngBounds.Builder all = new LatLngBounds.Builder();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
            all.include(marker.getPosition());
            // Only the fifth marker in getMarkers order has its info window shown.
            assertEquals(marker.getTitle(), titles.size() == 5, marker.isInfoWindowShown());
        }
        String order = String.join(", ", titles);
        // The first two titles are fixed; the last three may come in any of the three listed
        // orders, and the info window follows whichever comes last.
        assertTrue(order, List.of(
                "Sundlaugin, Dalurinn, Subway, NOVA - Fjör, NOVA - Verslun",
                "Sundlaugin, Dalurinn, NOVA - Fjör, NOVA - Verslun, Subway",
                "Sundlaugin, Dalurinn, Subway, NOVA - Verslun, NOVA - Fjör").contains(order));

        // The camera is fitted later rather than during setup, so the test waits until an update
        // exists.
        Device.waitFor(() -> map.getCameraUpdate() != null);
        LatLngBounds fitted = map.getCameraUpdate().bounds;
        // The fit covers exactly the bounds of all five markers, with 140 padding.
        assertEquals(all.build().southwest, fitted.southwest);
        assertEquals(all.build().northeast, fitted.northeast);
        assertEquals(140, map.getCameraUpdate().padding);

        // Later camera changes are left alone.
        LatLngBounds elsewhere = new LatLngBounds.Builder().include(new LatLng(64.1, -21.9)).build();
        // A later camera move must survive a further step, which shows the fit happens only once.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(elsewhere, 0));
        Device.waitFor(() -> true);
        assertEquals(elsewhere, map.getCameraUpdate().bounds);
    }

    @Test
    public void infoLoadsItsImagesOnlineAndTheSubwayAdOpensItsPage() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Both pictures are downloaded, so both must arrive before the ad is checked.
        Device.waitFor(() -> ((ImageView) info.findViewById(R.id.no_pink_elephant)).getDrawable() != null
                && ((ImageView) info.findViewById(R.id.sundlaug_mynd)).getDrawable() != null);

        assertAdOpensPage(info, R.id.subway_ad, "http://www.sandwich-shop.example");
    }

    @Test
    public void infoOfflineAsksForNothingAndShowsNoDialog() {
        // Unlike the program and feed screens, the info screen offline shows no dialog.
        Device.setOnline(false);
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // A second of app time, so any request or dialog that did start would have shown.
        Device.runASecond();
        assertNull(((ImageView) info.findViewById(R.id.no_pink_elephant)).getDrawable());
        assertNull(((ImageView) info.findViewById(R.id.sundlaug_mynd)).getDrawable());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
