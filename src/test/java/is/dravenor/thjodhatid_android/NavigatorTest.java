/*
 * Robolectric test of the five-item navigator. For each main screen, and then NovaActivity, it
 * builds the activity and checks that only the item at the screen's own index is green, in text
 * colour and icon filter alike, while the rest are light grey. It then clicks every button: the
 * screen's own button must start nothing, any other must start that screen with zero enter and
 * exit animation ids. Four parallel arrays share one index per navigator item.
 */
package is.dravenor.thjodhatid_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.activities.FeedActivity;
import is.dravenor.thjodhatid_android.activities.InfoActivity;
import is.dravenor.thjodhatid_android.activities.MapsActivity;
import is.dravenor.thjodhatid_android.activities.MusicActivity;
import is.dravenor.thjodhatid_android.activities.NovaActivity;
import is.dravenor.thjodhatid_android.activities.ProgramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigatorTest {
    /**
     * Index i names the same navigator item in all four arrays, in the layout's order; reordering
     * one array without the others breaks every check.
     */
    private static final int[] BUTTONS = {R.id.nav_btn_feed, R.id.nav_btn_program, R.id.nav_btn_music, R.id.nav_btn_map, R.id.nav_btn_info};
    private static final int[] TEXTS = {R.id.navigator_item_text1, R.id.navigator_item_text2, R.id.navigator_item_text3, R.id.navigator_item_text4, R.id.navigator_item_text5};
    private static final int[] IMAGES = {R.id.navigator_item_image1, R.id.navigator_item_image2, R.id.navigator_item_image3, R.id.navigator_item_image4, R.id.navigator_item_image5};
    private static final Class<?>[] SCREENS = {FeedActivity.class, ProgramActivity.class, MusicActivity.class, MapsActivity.class, InfoActivity.class};

    @Test
    public void eachScreenMarksItsItemAndOpensTheOthersWithNoTransition() {
        // Offline so that no screen takes its online path while it is built.
        Device.setOnline(false);
        // MusicActivity makes media players during setup, and the decoder must know the bundled
        // track for them.
        Device.decodeMedia();
        for (int own = 0; own < SCREENS.length; own++) {
            check(SCREENS[own].asSubclass(Activity.class), own);
        }
        // The Nova screen belongs to the feed.
        check(NovaActivity.class, 0);
    }

    private static void check(Class<? extends Activity> screen, int own) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < BUTTONS.length; i++) {
            // For example, with ProgramActivity at own = 1, item 2 must be green and items 1, 3, 4
            // and 5 light grey.
            int color = activity.getResources().getColor(i == own ? R.color.green : R.color.light_gray);
            String item = screen.getSimpleName() + " item " + (i + 1);
            assertEquals(item, color, ((TextView) activity.findViewById(TEXTS[i])).getCurrentTextColor());
            // PorterDuffColorFilter compares by colour and mode; SRC_ATOP is the mode
            // ImageView.setColorFilter(int) uses.
            assertEquals(item, new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) activity.findViewById(IMAGES[i])).getColorFilter());

            activity.findViewById(BUTTONS[i]).performClick();
            if (SCREENS[i] == screen) {
                // getNextStartedActivity removes what it returns, so each click is checked against
                // its own start only.
                assertNull(item, shadow.getNextStartedActivity());
            } else {
                assertEquals(item, SCREENS[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
                // Zero resource ids mean no transition animation is pending for that start.
                assertEquals(item, 0, shadow.getPendingTransitionEnterAnimationResourceId());
                assertEquals(item, 0, shadow.getPendingTransitionExitAnimationResourceId());
            }
        }
    }
}
