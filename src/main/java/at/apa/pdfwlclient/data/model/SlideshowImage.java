/*
 * Parcelable value object for one slideshow entry: title, link, description and picture URL.
 * writeToParcel writes the four strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Both sides must change together.
 */
package at.apa.pdfwlclient.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlideshowImage implements Parcelable {

    private String description;
    private String pictureUrl;
    private String title;
    private String xmlLink;

    /**
     * Leaves all four fields null until the setters are called.
     */
    public SlideshowImage() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written; no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, xmlLink, description, pictureUrl. Reordering here without
        // matching the constructor would put values into the wrong fields.
        dest.writeString(title);
        dest.writeString(xmlLink);
        dest.writeString(description);
        dest.writeString(pictureUrl);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null written by writeString comes back as
     * null.
     */
    public SlideshowImage(Parcel in){
        title = in.readString();
        xmlLink = in.readString();
        description = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray
     * supplies typed arrays of null entries.
     */
    public static final Parcelable.Creator<SlideshowImage> CREATOR = new Parcelable.Creator<SlideshowImage>() {
        public SlideshowImage createFromParcel(Parcel in) {
            return new SlideshowImage(in);
        }

        public SlideshowImage[] newArray(int size) {
            return new SlideshowImage[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getXmlLink() {
        return xmlLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setXmlLink(String xmlLink) {
        this.xmlLink = xmlLink;
    }

    @Override
    public String toString() {
        // Prints the fields in parcel order, with pictureUrl last.
        return "Slideshow [title=" + title + ", xmlLink=" + xmlLink + ", description=" + description + ", pictureUrl=" + pictureUrl
                + "]";
    }

}
