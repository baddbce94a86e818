/*
 * Robolectric tests of the post button on FeedActivity. installInstagramAndCamera installs a
 * package named as Instagram, makes a camera activity resolve ACTION_IMAGE_CAPTURE and registers
 * MediaStoreProvider under the media authority; clickPost builds the feed offline and clicks
 * post_layout online. On RESULT_OK the shot is expected to go out as ACTION_SEND to Instagram's
 * share activity with a caption. A cancelled shot, a missing Instagram app and a missing network
 * each lead to no share.
 */
package is.dravenor.thjodhatid_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import is.dravenor.thjodhatid_android.activities.FeedActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class PostPhotoTest {

    /**
     * The device's media store, which the platform asks to scan the camera's output file of an app
     * that targets SDK 22, handing the camera the file's content URI instead.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Fixed content URI, id 1 under the external images table; the test expects it as the
         * camera's EXTRA_OUTPUT.
         */
        static final Uri PHOTO = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        /**
         * Static because Robolectric creates the provider instance, while the test reads the value
         * after the click.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name is not checked, so any call records its argument as the scanned file
            // path.
            scanned = arg;
            Bundle out = new Bundle();
            // The content URI goes back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, PHOTO);
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The remaining operations are not used by this flow and answer with null or zero.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Everything the success path needs: the Instagram package, a camera that resolves the capture
     * intent, and the media store provider.
     */
    private static void installInstagramAndCamera() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        pm.installPackage(instagram);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers the camera for an intent equal to ACTION_IMAGE_CAPTURE with no extras or data.
        pm.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static ActivityController<FeedActivity> clickPost() {
        // Building offline keeps the feed from fetching posts; going online before the click lets
        // the post button pass its network check.
        Device.setOnline(false);
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class).setup();
        Device.setOnline(true);
        controller.get().findViewById(R.id.post_layout).performClick();
        return controller;
    }

    @Test
    public void photoGoesFromTheCameraToInstagramWithTheCaption() {
        installInstagramAndCamera();
        ActivityController<FeedActivity> controller = clickPost();

        // Keeps the request code, so the result can be replayed to a recreated activity.
        ShadowActivity.IntentForResult capturing = shadowOf(controller.get()).getNextStartedActivityForResult();
        Intent capture = capturing.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(MediaStoreProvider.PHOTO, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The path handed to the media store must be a file that exists in the public Pictures
        // directory.
        File file = new File(MediaStoreProvider.scanned);
        assertTrue(file.isFile());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), file.getParentFile());

        // The feed is recreated while the camera app is in front.
        ShadowActivity feed = shadowOf(controller.recreate().get());
        // The data intent is null, as the camera wrote the photo to the EXTRA_OUTPUT location.
        feed.callOnActivityResult(capturing.requestCode, Activity.RESULT_OK, null);
        Intent share = feed.getNextStartedActivity();
        assertEquals("com.instagram.android.activity.ShareHandlerActivity", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Shared as a file URI for the same path, not as the content URI given to the camera.
        assertEquals("file", stream.getScheme());
        assertEquals(file.getPath(), stream.getPath());
        assertEquals("#dalurinn", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cancelledCaptureSharesNothing() {
        installInstagramAndCamera();
        ShadowActivity feed = shadowOf(clickPost().get());
        // receiveResult finds the request code from the intent that was started, and reports a
        // cancelled capture.
        feed.receiveResult(feed.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(feed.getNextStartedActivity());
    }

    @Test
    public void withoutInstagramTheUpsDialogShows() {
        // Without installInstagramAndCamera, Instagram is not installed, so the click starts no
        // activity.
        ShadowActivity feed = shadowOf(clickPost().get());
        assertNull(feed.getNextStartedActivity());
        Device.assertDialogClosesWithLoka("Úps, þú þarft að vera með Instagram appið til að pósta mynd");
    }

    @Test
    public void offlineNoCameraStarts() {
        installInstagramAndCamera();
        // Offline from the start: the no-internet dialog shows at creation and again on the click.
        Device.setOnline(false);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        Device.assertDialogClosesWithLoka(FeedTest.NO_INTERNET);
        feed.findViewById(R.id.post_layout).performClick();
        // No camera intent is started while offline.
        assertNull(shadowOf(feed).getNextStartedActivity());
        Device.assertDialogClosesWithLoka(FeedTest.NO_INTERNET);
    }
}
