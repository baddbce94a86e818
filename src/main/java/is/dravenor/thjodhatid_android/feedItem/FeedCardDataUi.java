/*
 * Holds the public, mutable fields for one feed card, all set by the constructor; FeedCardAdapter
 * uses isAd to choose ad display and type to choose colors.
 */
package is.dravenor.thjodhatid_android.feedItem;

import android.net.Uri;

/**
 * Contains all the data that is needed to be able to fill a feedCard.
 */
public class FeedCardDataUi {

    public enum Type {
        BLACK, WHITE, BLUE
    }

    public Uri profilePhotoUri;
    public String personName;
    public String description;
    public Uri imageUri;

    public Type type;
    public int widthImage;
    public int heightImage;

    public boolean isAd;

    /**
     * Width and height come before type here, unlike the order of the field declarations.
     */
    public FeedCardDataUi(Uri profilePhotoUri, String personName, String description, Uri imageUri,
                          int widthImage, int heightImage, Type type, boolean isAd) {
        this.profilePhotoUri = profilePhotoUri;
        this.personName = personName;
        this.description = description;
        this.imageUri = imageUri;
        this.type = type;
        this.widthImage = widthImage;
        this.heightImage = heightImage;
        this.isAd = isAd;
    }
}
