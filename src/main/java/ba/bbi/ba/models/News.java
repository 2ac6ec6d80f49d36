/*
 * Models one news article that Gson fills from JSON. It is passed between Android components as a
 * Parcelable and flattened into ContentValues for a database row. The Parcel constructor and
 * writeToParcel must touch the fields in exactly the same order, because a Parcel carries no field
 * names. Images and videos live in lists that the row form leaves out, so callers reach them
 * through the list getter and the first-video and image helpers.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import ba.bbi.ba.util.Util;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class News implements Parcelable {

    private int id;

    private int home;

    private int category_id;

    @SerializedName("title")
    private String title;

    @SerializedName("href")
    private String href;

    @SerializedName("description")
    private String description;

    @SerializedName("text")
    private String text;

    @SerializedName("is_gallery")
    private String is_gallery;

    /**
     * Starts as null here, and the Parcel constructor does not chain to the no-argument one, so on
     * that path the list is created by the constructor's own null check.
     */
    @SerializedName("images")
    private ArrayList<Image> images = null;

    @SerializedName("is_video")
    private String is_video;

    @SerializedName("videos")
    private ArrayList<Video> videos = null;

    @SerializedName("date")
    private String date;

    private String lang;

    /**
     * Starts both lists empty so getVideo, setVideo and the image helpers can iterate before
     * anything is added.
     */
    public News() {
        this.images = new ArrayList<>();
        this.videos = new ArrayList<>();
    }

    private News(Parcel in) {
        id = in.readInt();
        home = in.readInt();
        category_id = in.readInt();
        title = in.readString();
        href = in.readString();
        description = in.readString();
        text = in.readString();
        is_gallery = in.readString();
        // readTypedList fills the list it is handed, so the list must exist before that call.
        if (this.images == null)
            this.images = new ArrayList<>();
        // Read at this exact point because writeToParcel writes the list right after is_gallery;
        // moving either side shifts every later field.
        in.readTypedList(this.images, Image.CREATOR);
        is_video = in.readString();
        if (this.videos == null)
            this.videos = new ArrayList<>();
        in.readTypedList(this.videos, Video.CREATOR);
        date = in.readString();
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

    public String getIsVideo() {
        return is_video;
    }

    public void setIsVideo(String is_video) {
        this.is_video = is_video;
    }

    public String getIsGallery() {
        return is_gallery;
    }

    public void setIsGallery(String is_gallery) {
        this.is_gallery = is_gallery;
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

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Exposes only the first video and returns null for an empty list instead of throwing.
     */
    public Video getVideo() {
        return (videos.size() > 0) ? videos.get(0) : null;
    }

    /**
     * Appends rather than replaces, so after setVideo(a) and then setVideo(b), getVideo still
     * returns a; null is dropped.
     */
    public void setVideo(Video video) {
        if (video != null)
            videos.add(video);
    }

    public int getHome() {
        return home;
    }

    public void setHome(int home) {
        this.home = home;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Returns the first image whose getThumb_455 is non-null, skipping earlier images without one;
     * returns null when none has one or the list is empty.
     */
    public String getArticleImage() {
        for (Image image : getImages()) {
            if (image.getThumb_455() != null) {
                return image.getThumb_455();
            }
        }
        return null;
    }

    /**
     * Uses the same filter as getArticleImage but collects every match in list order, returning an
     * empty list when nothing matches.
     */
    public ArrayList<String> getArticleImages() {
        ArrayList<String> images_455 = new ArrayList<>();
        for (Image image : getImages()) {
            if (image.getThumb_455() != null) {
                images_455.add(image.getThumb_455());
            }
        }
        return images_455;
    }

    /**
     * Collects getMain values instead, again skipping nulls and keeping list order.
     */
    public ArrayList<String> getMainImages() {
        ArrayList<String> main = new ArrayList<>();
        for (Image image : getImages()) {
            if (image.getMain() != null) {
                main.add(image.getMain());
            }
        }
        return main;
    }

    /**
     * Derives the result from the article id through Util, not from category_id.
     */
    public String getColor() {
        return Util.getColorString(getId());
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: id, home, category_id, the strings, images, is_video, videos,
     * date, lang.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(home);
        parcel.writeInt(category_id);
        parcel.writeString(title);
        parcel.writeString(href);
        parcel.writeString(description);
        parcel.writeString(text);
        parcel.writeString(is_gallery);
        parcel.writeTypedList(images);
        parcel.writeString(is_video);
        parcel.writeTypedList(videos);
        parcel.writeString(date);
        parcel.writeString(lang);
    }

    /**
     * Builds one row keyed by column names; the images and videos lists are not included, and null
     * strings go in as null values.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getId());
        contentValues.put("title", getTitle());
        contentValues.put("description", getDescription());
        contentValues.put("text", getText());
        contentValues.put("date", getDate());
        contentValues.put("href", getHref());
        contentValues.put("home", getHome());
        contentValues.put("category_id", getCategoryId());
        contentValues.put("is_video", getIsVideo());
        contentValues.put("is_gallery", getIsGallery());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
