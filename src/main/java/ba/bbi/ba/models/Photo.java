/*
 * Holds one photo album: its scalar fields, its list of Image entries and the language it belongs
 * to. Objects are built by Gson, by CREATOR from a Parcel, or through setters. getContentValues
 * turns the scalar fields into a database row, and getArticleImage and getArticleImages pick the
 * 455-size thumbnails out of the image list.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Photo album model filled by Gson through its field names and restored from a Parcel.
 * writeToParcel and Photo(Parcel) must keep the same field order.
 */
public class Photo implements Parcelable {

    private int id;

    private int category_id;

    @SerializedName("title")
    private String title;

    @SerializedName("date")
    private String date;

    @SerializedName("href")
    private String href;

    @SerializedName("images")
    private ArrayList<Image> images = null;

    /**
     * Not annotated, so it is filled through setLanguage; it is written to the Parcel last and
     * stored in the lang column.
     */
    private String lang;

    public Photo() {
        // Gson uses a no-argument constructor when one exists, so an album parsed from JSON
        // without an images key keeps this empty list instead of null.
        this.images = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private Photo(Parcel in) {
        id = in.readInt();
        category_id = in.readInt();
        title = in.readString();
        date = in.readString();
        href = in.readString();
        // The field initializer has already set images to null here, so a list is always created
        // before readTypedList fills it.
        if (this.images == null)
            this.images = new ArrayList<>();
        // Rebuilds each entry written by writeTypedList through Image.CREATOR; the list must exist
        // first, hence the check above.
        in.readTypedList(this.images, Image.CREATOR);
        // Read last because writeToParcel writes it last.
        lang = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int categoryId) {
        category_id = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Returns the first image that has a 455 thumb, skipping images without one. Returns null when
     * none has it.
     */
    public String getArticleImage() {
        // For images whose 455 thumbs are null, "a" and "b", the loop skips the first image and
        // returns "a".
        for (Image image : getImages()) {
            if (image.getThumb_455() != null) {
                return image.getThumb_455();
            }
        }
        return null;
    }

    /**
     * Collects every non-null 455 thumb in image order. Returns an empty list, not null, when none
     * match.
     */
    public ArrayList<String> getArticleImages() {
        ArrayList<String> images_455 = new ArrayList<>();
        for (Image image : getImages()) {
            // Thumbs null, "a" and "b" give ["a", "b"]; the order of images is kept.
            if (image.getThumb_455() != null) {
                images_455.add(image.getThumb_455());
            }
        }
        return images_455;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Must mirror Photo(Parcel) field for field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A field written out of step with Photo(Parcel) does not fail; every later read then
        // takes the wrong bytes.
        parcel.writeInt(id);
        parcel.writeInt(category_id);
        parcel.writeString(title);
        parcel.writeString(date);
        parcel.writeString(href);
        // writeTypedList writes the count and then each Image through its own writeToParcel; a
        // null list is written as a count of -1.
        parcel.writeTypedList(images);
        parcel.writeString(lang);
    }

    /**
     * Keys match the photo table's columns. The images list is not part of this row.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only scalar columns appear, so saving this row leaves the album's images to be stored
        // separately.
        contentValues.put("id", getId());
        contentValues.put("title", getTitle());
        contentValues.put("date", getDate());
        contentValues.put("href", getHref());
        contentValues.put("category_id", getCategoryId());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
