/*
 * Robolectric tests of FeedActivity. Each builds the activity through create, start and resume,
 * then waits with Device.waitFor, because the feed and its pictures arrive from background
 * threads. Error paths are checked with Device.assertDialogClosesWithLoka against the two message
 * constants, which other test classes reuse. One test swaps in an Application whose resources
 * return an empty client id, through Config.
 */
package is.dravenor.thjodhatid_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.activities.FeedActivity;
import is.dravenor.thjodhatid_android.activities.NovaActivity;
import is.dravenor.thjodhatid_android.feedItem.FeedCardAdapter;
import is.dravenor.thjodhatid_android.feedItem.FeedCardDataUi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feed against the stand-in server of stubs/server and its example posts file. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Compared character for character with the dialog's message, so any change to the app's text
     * must be made here too.
     */
    static final String GENERIC_ERROR = "Obbosí, við klúðruðum einhverju";
    static final String NO_INTERNET = "Greyið appið virðist ekki ná netsambandi, ertu örugglega tengd/ur";

    /** The app with an empty Instagram client id, which the API refuses. */
    public static class NoClientIdApplication extends MainApplication {
        /**
         * Robolectric builds the test's activities under this Application, so every getResources
         * call in them passes through this override.
         */
        @Override
        public Resources getResources() {
            Resources resources = super.getResources();
            // A new Resources over the same assets, metrics and configuration behaves like the
            // original in every call but the one overridden below.
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.instagram_client_id ? "" : super.getString(id);
                }
            };
        }
    }

    @Test
    public void feedListsTheAdCardThenThePostsNewestFirst() {
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.feed_list_view);
        // Two separate waits: the adapter appears once the response is parsed, and the first
        // post's picture only after its own download.
        Device.waitFor(() -> list.getAdapter() != null);
        Device.waitFor(() -> ((ImageView) feed.findViewById(R.id.post_image)).getDrawable() != null);

        FeedCardAdapter adapter = (FeedCardAdapter) list.getAdapter();
        // Three cards: the ad card at position 0 and the two posts after it.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0).isAd);
        FeedCardDataUi first = adapter.getItem(1);
        assertEquals("Anna Jónsdóttir", first.personName);
        assertEquals("Brekkusöngurinn! #Dalurinn #thjodhatid", first.description);
        assertEquals("http://images.example/posts/brekkan.jpg", first.imageUri.toString());
        assertEquals(FeedCardDataUi.Type.WHITE, first.type);
        // An empty full_name gives way to the username.
        assertEquals("siggi_b", adapter.getItem(2).personName);

        // A fresh card for position 1, inflated because no convertView is given.
        TextView name = adapter.getView(1, null, list).findViewById(R.id.name);
        assertEquals("Anna Jónsdóttir", name.getText().toString());
        assertEquals(feed.getResources().getColor(R.color.green), name.getCurrentTextColor());
        // No dialog was shown on the success path; Robolectric resets this shadow state between
        // tests.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void adCardOpensNova() {
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView list = feed.findViewById(R.id.feed_list_view);
        Device.waitFor(() -> list.getAdapter() != null);

        list.getAdapter().getView(0, null, list).findViewById(R.id.ad_image_view).performClick();
        // The click must have started NovaActivity; getNextStartedActivity returns the latest
        // started intent and removes it.
        assertEquals(NovaActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(application = NoClientIdApplication.class)
    public void errorAnswerShowsTheGenericDialog() {
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The error arrives from a background request, so the test waits for the dialog before
        // asserting on it.
        Device.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        Device.assertDialogClosesWithLoka(GENERIC_ERROR);
        // After an error answer the list is left without an adapter.
        assertNull(((ListView) feed.findViewById(R.id.feed_list_view)).getAdapter());
    }

    @Test
    public void offlineShowsTheMissingInternetDialogAndFetchesNothing() throws Exception {
        // Set before the build, so onCreate already sees no network.
        Device.setOnline(false);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // The dialog is asserted at once, without waiting: the offline path shows it during setup.
        Device.assertDialogClosesWithLoka(NO_INTERNET);

        // A post that lacks a key: the generic dialog, and still no adapter.
        feed.receiveInstagramResponse(new JSONObject("{\"data\":[{\"user\":{\"username\":\"a\"}}]}"));
        // Feeding the parser a post that lacks keys directly must end in the generic dialog.
        Device.assertDialogClosesWithLoka(GENERIC_ERROR);
        // A second of app time for any work the bad response might start before checking that
        // nothing was loaded.
        Device.runASecond();
        assertNull(((ListView) feed.findViewById(R.id.feed_list_view)).getAdapter());
        assertNull(((ImageView) feed.findViewById(R.id.post_image)).getDrawable());
    }
}
