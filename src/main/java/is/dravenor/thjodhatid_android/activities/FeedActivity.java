/*
 * Builds a scrolling list of feed cards from a JSON response and lets the user take a photo and
 * pass it to the Instagram app's share screen. Each time the activity resumes and the device is
 * online, it starts an image download for the post button icon and a Service task.
 * receiveInstagramResponse takes a JSON object and turns its "data" entries into cards placed
 * after a fixed ad card. Posting runs in a fixed order: onPostClick checks connectivity, the
 * Instagram package and a camera app; createImageFile stores the new file's path in
 * mCurrentPhotoPath; the camera writes the photo there; and onActivityResult passes that path on
 * to createInstagramIntent. That path is the one piece of state shared across the camera round
 * trip, so it is also saved with the instance state.
 */
package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.feedItem.FeedCardAdapter;
import is.dravenor.thjodhatid_android.feedItem.FeedCardDataUi;
import is.dravenor.thjodhatid_android.misc.PopupFactory;
import is.dravenor.thjodhatid_android.services.DownloadImageTask;
import is.dravenor.thjodhatid_android.services.Service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivity extends BaseActivity {
    /**
     * Package checked by isPackageInstalled before posting. createInstagramIntent names the same
     * package with its own literal, so the two must change together.
     */
    private static final String packageNameForInstagram = "com.instagram.android";
    private static final String LOGTAG = FeedActivity.class.getSimpleName();

    private ListView listView;
    private Context context;
    private ImageView instaIconImageView;
    private RelativeLayout postBtn;

    /**
     * Used only inside onCreate, to reach the manifest's meta-data bundle.
     */
    private ApplicationInfo info;
    private Bundle bundle;

    private String apiKey;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        context = this;
        setNavigator();
        setTopBar();

        try {
            // Without GET_META_DATA the returned ApplicationInfo carries no metaData bundle.
            info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;
            apiKey = bundle.getString("com.google.android.maps.v2.API_KEY");

            // Logs only whether the key is present, never its value.
            Log.i("devuser","a: "+ (apiKey != null ? "<redacted>" : null));

        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package; on failure onCreate just prints the trace and
            // goes on building the screen.
            e.printStackTrace();
        }

        listView = (ListView) findViewById(R.id.feed_list_view);
        instaIconImageView = (ImageView) findViewById(R.id.post_image);
        postBtn = (RelativeLayout) findViewById(R.id.post_layout);

        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClick();
            }
        });

        Log.i(LOGTAG, "Starting scene" );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just in onCreate, so the feed is fetched again whenever the
        // user comes back, including from the camera, the share screen or another tab.
        getDataFromInstagram();
    }

    private void getDataFromInstagram(){
        // When offline, only the dialog appears, and the list keeps whatever adapter it had from
        // an earlier load.
        if(MainApplication.getApplication().isOnline()){
            //Get instagram image
            new DownloadImageTask(instaIconImageView).execute("http://images.example/dalurinn-images/insta_icon_color.png");
            // The task is given this activity, and its argument is an empty string.
            new Service(this).execute("");

        } else {
            PopupFactory.createMissingInternetErrorDialog(FeedActivity.this);
        }
    }

    /**
     * Expects a top-level "data" array whose entries each hold user.full_name, user.username,
     * user.profile_picture, caption.text, and the url, width and height under
     * images.standard_resolution. A missing key or wrong type anywhere throws JSONException, which
     * discards the whole batch, shows the generic error dialog and leaves the previous list on
     * screen. For example, a "data" array of three entries yields four cards: the ad at position
     * 0, then the posts in response order.
     */
    public void receiveInstagramResponse(JSONObject response) {
        if(this != null) {
            try {
                JSONArray dataAsArray = response.getJSONArray("data");

                List<FeedCardDataUi> feedCardData = new ArrayList<>();

                // The ad card is added before the loop, so it always sits at the top.
                feedCardData.add(getNovaFeedCardData());

                for(int i = 0; i < dataAsArray.length(); i++) {
                    JSONObject oneData = dataAsArray.getJSONObject(i);

                    String personName = oneData.getJSONObject("user").getString("full_name");
                    // An empty full name falls back to the username.
                    if(personName == null || personName.isEmpty()) {
                        personName = oneData.getJSONObject("user").getString("username");
                    }

                    // Every post card is WHITE and not marked as an ad; only the card from
                    // getNovaFeedCardData is flagged as one.
                    FeedCardDataUi feedCardDataUi = new FeedCardDataUi(
                            //Profile pic url
                            Uri.parse(oneData.getJSONObject("user").getString("profile_picture")),
                            //Person name
                            personName,
                            //Post text
                            oneData.getJSONObject("caption").getString("text"),
                            //Post image
                            Uri.parse(oneData.getJSONObject("images").getJSONObject("standard_resolution").getString("url")),
                            //Post image width
                            oneData.getJSONObject("images").getJSONObject("standard_resolution").getInt("width"),
                            //Post image height
                            oneData.getJSONObject("images").getJSONObject("standard_resolution").getInt("height"),
                            //Color
                            FeedCardDataUi.Type.WHITE,
                            false
                    );

                    feedCardData.add(feedCardDataUi);
                }

                // A new adapter per response replaces the old list entirely rather than appending
                // to it.
                FeedCardAdapter adapter = new FeedCardAdapter(this, R.layout.card_feed_item, feedCardData);

                listView.setAdapter(adapter);
            } catch (JSONException e) {
                PopupFactory.createAndShowGenericErrorDialog(FeedActivity.this);
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order: connectivity, then the Instagram package, then a camera activity for
     * ACTION_IMAGE_CAPTURE. If no camera activity resolves, nothing happens and no message is
     * shown. The Instagram check comes first because the photo is only ever passed on to that app
     * afterwards.
     */
    private void onPostClick(){
        if(MainApplication.getApplication().isOnline()){
            if (isPackageInstalled(packageNameForInstagram, this)){
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // On IOException the generic error dialog shows and photoFile stays null,
                        // so the camera is not started.
                        photoFile = createImageFile();
                    } catch (IOException e) {
                        PopupFactory.createAndShowGenericErrorDialog(FeedActivity.this);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // onActivityResult ignores the returned Intent and reaches the photo only
                        // through mCurrentPhotoPath, which points at this same file.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        // The request code lets onActivityResult recognise this result.
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }
                }
            } else {
                PopupFactory.createAndroidAlertDialogAndShow(
                        FeedActivity.this,
                        "Úps, þú þarft að vera með Instagram appið til að pósta mynd",
                        "Loka",
                        PopupFactory.getCloseListener()
                );
            }
        } else {
            PopupFactory.createMissingInternetErrorDialog(FeedActivity.this);
        }
    }

    /**
     * Request code matched in onActivityResult; results carrying any other code are ignored there.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Holds "file:" plus the absolute path of the last file from createImageFile. It is written
     * before the camera starts and read by createInstagramIntent after the camera returns.
     */
    String mCurrentPhotoPath;

    /**
     * File.createTempFile inserts a random part between prefix and suffix, so every post gets a
     * new file, such as myPhoto3 followed by digits and .jpg, in the shared Pictures directory.
     * The prefix must be at least three characters long, which "myPhoto3" meets. Throws
     * IOException when the file cannot be created there.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "myPhoto3";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for the Instagram share intent
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * The path is kept across a recreation of this activity while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called only when there is saved state to restore, so a fresh start leaves the field
        // untouched.
        mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed capture does nothing further; only RESULT_OK for request 1 leads
        // to sharing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            String captionText = "#dalurinn";
            createInstagramIntent(captionText);
        }
    }

    /**
     * setClassName makes an explicit intent to one activity in the Instagram package, so no app
     * chooser appears. The stream URI is rebuilt from the stored "file:" string, which Uri.parse
     * reads as a file-scheme URI.
     */
    private void createInstagramIntent(String caption){
        // Create the new Intent using the 'Send' action.
        Uri uri = Uri.parse(mCurrentPhotoPath);
        Intent share = new Intent();
        share.setClassName("com.instagram.android", "com.instagram.android.activity.ShareHandlerActivity");
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/jpg");
        // Set the URI that points to the file to post.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Add a caption.
        share.putExtra(Intent.EXTRA_TEXT, caption);
        // Start the Instagram share activity.
        startActivity(share);
    }

    /**
     * Only whether the lookup succeeds is used.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag only shapes the returned PackageInfo, which is discarded
            // here.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The first tab is marked green and the other four light gray. The feed button gets no
     * listener, so tapping it on this screen does nothing. The listeners use the context field, so
     * this method must run after onCreate assigns it.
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

        //Feed activity
        text1.setTextColor(getResources().getColor(R.color.green));
        text2.setTextColor(getResources().getColor(R.color.light_gray));
        text3.setTextColor(getResources().getColor(R.color.light_gray));
        text4.setTextColor(getResources().getColor(R.color.light_gray));
        text5.setTextColor(getResources().getColor(R.color.light_gray));

        image1.setColorFilter(getResources().getColor(R.color.green));
        image2.setColorFilter(getResources().getColor(R.color.light_gray));
        image3.setColorFilter(getResources().getColor(R.color.light_gray));
        image4.setColorFilter(getResources().getColor(R.color.light_gray));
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

    @Override
    public void setTopBar() {

    }

    /**
     * Ad card with no profile picture, name, text or image URI. Its size of 1600 by 640 gives a
     * width-to-height ratio of 2.5 to 1. BLACK and the final true set it apart from the WHITE post
     * cards built in receiveInstagramResponse.
     */
    public FeedCardDataUi getNovaFeedCardData() {
        return new FeedCardDataUi(
                //Profile pic url
                null,
                //Person name
                null,
                //Post text
                null,
                //Post image
                null,
                //Post image width
                1600,
                //Post image height
                640,
                //Color
                FeedCardDataUi.Type.BLACK,
                //Is ad
                true
        );
    }

    /**
     * Logs the tap and opens the NovaActivity scene through switchScene, which starts it without a
     * transition animation.
     */
    public void onAdClick() {
        Log.d(LOGTAG, "onAdClick");
        switchScene(context, NovaActivity.class);

    }
}
