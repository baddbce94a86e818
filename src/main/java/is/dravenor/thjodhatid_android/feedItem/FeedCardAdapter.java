/*
 * Binds a list of FeedCardDataUi items to feed rows. getView reuses a recycled row when given one,
 * caching its child views in a FeedItemHolder kept as the row tag, then fills it from the item at
 * that position. Ad items show only a fixed remote image whose clicks go to
 * FeedActivity.onAdClick. Other items show name, text, a circle-cropped profile photo and a post
 * image loaded through Picasso, colored by the item's Type.
 */
package is.dravenor.thjodhatid_android.feedItem;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import is.dravenor.thjodhatid_android.MainApplication;
import is.dravenor.thjodhatid_android.R;
import is.dravenor.thjodhatid_android.activities.FeedActivity;
import is.dravenor.thjodhatid_android.misc.picasso.CircleTransform;

import java.util.List;

/**
 *
 * The Adapter class that holds the List of FeedCardDataUi objects,
 * and is able to populate the views.
 */
public class FeedCardAdapter extends ArrayAdapter<FeedCardDataUi> {

    /* Data to be used */
    List<FeedCardDataUi> data = null;

    /**
     * Row layout inflated for each new row; it must contain every id looked up into the holder.
     */
    int layoutResourceId;

    CircleTransform circleTransform;

    /**
     * Supplies the layout inflater and resources, and receives ad clicks.
     */
    FeedActivity feedActivity;

    /**
     * The same list is given to ArrayAdapter and kept in data, so getView and the superclass read
     * the same items.
     */
    public FeedCardAdapter(FeedActivity context, int layoutResourceId, List<FeedCardDataUi> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.feedActivity = context;
        this.data = data;
        this.circleTransform = new CircleTransform();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FeedItemHolder holder;

        // A row is inflated only when no recycled view is given; attachToRoot false leaves adding
        // it to the parent. Storing the holder as the tag lets later reuse skip the findViewById
        // calls.
        if(row == null) {
            LayoutInflater inflater = feedActivity.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new FeedItemHolder();
            holder.profilePhoto = (ImageView) row.findViewById(R.id.profile_photo);
            holder.personName = (TextView) row.findViewById(R.id.name);
            holder.description = (TextView) row.findViewById(R.id.post_text);
            holder.image = (ImageView) row.findViewById(R.id.image);

            holder.backgroundLayout = (RelativeLayout) row.findViewById(R.id.background_layout);
            holder.adImageView = (ImageView) row.findViewById(R.id.ad_image_view);

            row.setTag(holder);

        } else {
            holder = (FeedItemHolder) row.getTag();
        }

        final FeedCardDataUi feedCardDataUi = data.get(position);
        Resources res = feedActivity.getResources();

        // Each binding sets the visibility of both the ad image and the card layout, since a
        // recycled row may have shown the other kind.
        if (feedCardDataUi.isAd) {

            holder.adImageView.setVisibility(View.VISIBLE);
            holder.backgroundLayout.setVisibility(View.GONE);

            // Ad rows load a fixed image URL, showing the placeholder drawable until it arrives.
            Picasso.with(MainApplication.getApplication())
                    .load(Uri.parse("http://content.example/dalurinn-feed/nova-mynd.jpg"))
                    .placeholder(res.getDrawable(R.drawable.placeholder_for_nova_ad))
                    .into(holder.adImageView);

            // Setting the listener on each binding replaces any earlier one on the recycled view.
            holder.adImageView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedActivity.onAdClick();
                }
            });
        } else {

            holder.adImageView.setVisibility(View.GONE);
            holder.backgroundLayout.setVisibility(View.VISIBLE);

            holder.personName.setText(feedCardDataUi.personName);
            holder.description.setText(feedCardDataUi.description);

            Picasso.with(MainApplication.getApplication())
                    .load(feedCardDataUi.profilePhotoUri)
                    .transform(new CircleTransform())
                    .into(holder.profilePhoto);
            // While the post image loads, the plain green drawable from getPlaceHolder fills the
            // view.
            Picasso.with(MainApplication.getApplication())
                    .load(feedCardDataUi.imageUri)
                    .placeholder(getPlaceHolder(res))
                    .into(holder.image);

            // BLACK sets no colors, so the row keeps the background and text colors from the
            // layout or from whatever item a recycled row showed before.
            if (feedCardDataUi.type == FeedCardDataUi.Type.BLACK) {
                // We do not want to do any colorising

            } else if (feedCardDataUi.type == FeedCardDataUi.Type.WHITE) {

                holder.backgroundLayout.setBackgroundResource(R.drawable.rounded_background_white);
                holder.personName.setTextColor(res.getColor(R.color.green));
                holder.description.setTextColor(res.getColor(R.color.black));

            } else if (feedCardDataUi.type == FeedCardDataUi.Type.BLUE) {

                holder.backgroundLayout.setBackgroundResource(R.drawable.rounded_background_blue);
                holder.personName.setTextColor(res.getColor(R.color.white));
                holder.description.setTextColor(res.getColor(R.color.black));
            }
        }
        return row;
    }

    /**
     * Builds a new solid green drawable on each call.
     */
    public Drawable getPlaceHolder(Resources resources) {
        return new ColorDrawable(resources.getColor(R.color.green));
    }

    /* View holder caching the views of a row */
    static class FeedItemHolder {
        ImageView profilePhoto;
        TextView personName;
        TextView description;
        ImageView image;

        RelativeLayout backgroundLayout;
        ImageView adImageView;
    }


}
