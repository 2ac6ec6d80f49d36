/*
 * Holds one static page (its title, text, link and images) as it moves between Gson, Parcels and
 * the staticcontent table. The Parcel constructor and writeToParcel must walk the fields in the
 * same order. getArticleImages pulls the 455-size thumbnails out of the image list for the page's
 * gallery.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Static page (about us, parking, offices) filled by Gson through its field names and restored
 * from a Parcel. writeToParcel and StaticContent(Parcel) must keep the same field order.
 */
public class StaticContent implements Parcelable {

    private int id;

    private int category_id;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("href")
    private String href;

    @SerializedName("images")
    private ArrayList<Image> images = null;

    public StaticContent() {
        // Gson calls this no-argument constructor, so a page whose JSON has no images key keeps an
        // empty list instead of null.
        this.images = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private StaticContent(Parcel in) {
        id = in.readInt();
        category_id = in.readInt();
        title = in.readString();
        text = in.readString();
        href = in.readString();
        // The field initializer has already set images to null here, so a list is always created
        // before readTypedList fills it.
        if (this.images == null)
            this.images = new ArrayList<>();
        // Each entry written by writeTypedList is rebuilt through Image.CREATOR into the list
        // created just above.
        in.readTypedList(this.images, Image.CREATOR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
     * Collects every non-null 455 thumb in image order. Returns an empty list, not null, when none
     * match.
     */
    public ArrayList<String> getArticleImages() {
        ArrayList<String> images_455 = new ArrayList<>();
        for (Image image : getImages()) {
            // Images without a 455 thumb are skipped: thumbs "a", null and "b" give ["a", "b"].
            if (image.getThumb_455() != null) {
                images_455.add(image.getThumb_455());
            }
        }
        return images_455;
    }

    public static final Creator<StaticContent> CREATOR = new Creator<StaticContent>() {
        @Override
        public StaticContent createFromParcel(Parcel in) {
            return new StaticContent(in);
        }

        @Override
        public StaticContent[] newArray(int size) {
            return new StaticContent[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Must mirror StaticContent(Parcel) field for field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A mismatch with StaticContent(Parcel) does not fail on the spot; every later field is
        // read from the wrong bytes.
        parcel.writeInt(id);
        parcel.writeInt(category_id);
        parcel.writeString(title);
        parcel.writeString(text);
        parcel.writeString(href);
        // The count comes first, then each Image through its own writeToParcel; a null list is
        // written as a count of -1.
        parcel.writeTypedList(images);
    }

    /**
     * Keys match the staticcontent table's columns. Nothing sets a language on static pages, so
     * the lang column is left empty. The images list is not part of this row.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        // The keys are column names, so renaming a column means changing these strings as well.
        contentValues.put("id", getId());
        contentValues.put("title", getTitle());
        contentValues.put("text", getText());
        contentValues.put("href", getHref());
        contentValues.put("category_id", getCategoryId());
        return contentValues;
    }

}
