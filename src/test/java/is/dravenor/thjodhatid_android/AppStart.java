/*
 * Resolves the package's launch intent, builds that activity with Robolectric through create,
 * start and resume, and waits until the feed list has an adapter and post_image has a drawable. It
 * then prints the whole visible view tree: texts, images that have an id with their size or
 * "empty", and the children of an AdapterView as numbered cards. Cards the list has not laid out
 * are then built one by one from the adapter and printed as well.
 */
package is.dravenor.thjodhatid_android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: launches the manifest's launcher activity, lets it run until its
 * feed has arrived, and prints what the screen shows. Not part of the test suite: run it with
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launcher activity is taken from the manifest, not named here; without one, launch is
        // null and the next line fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ListView feed = screen.findViewById(R.id.feed_list_view);
        // Device.waitFor fails with "timed out" when the condition does not hold within 150 steps.
        Device.waitFor(() -> feed.getAdapter() != null && ((ImageView) screen.findViewById(R.id.post_image)).getDrawable() != null);
        letRun();

        System.out.println("\n" + screen.getClass().getSimpleName() + " (application " + screen.getApplication().getClass().getSimpleName() + ")");
        print(screen.getWindow().getDecorView(), "");
        // Starts at the list's child count: cards already on screen were printed with the tree, so
        // only the rest are built, each with a null convertView.
        for (int i = feed.getChildCount(); i < feed.getAdapter().getCount(); i++) {
            View card = feed.getAdapter().getView(i, null, feed);
            // Runs the app after building each card, so pictures the card asks for can arrive
            // before it is printed.
            letRun();
            System.out.println("card " + i + ", below the screen:");
            print(card, "  ");
        }
    }

    /** Two seconds of the app's time, for pictures to arrive. */
    private static void letRun() {
        Device.runASecond();
        Device.runASecond();
    }

    private static void print(View view, String indent) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            ImageView image = (ImageView) view;
            System.out.println(indent + "image " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + (image.getDrawable() == null ? "empty" : image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Inside an AdapterView each child index is printed as a card number and its views
                // are indented one more step.
                if (view instanceof AdapterView) {
                    System.out.println(indent + "card " + i + ":");
                }
                print(((ViewGroup) view).getChildAt(i), view instanceof AdapterView ? indent + "  " : indent);
            }
        }
    }
}
