package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Represents an event with dates, place, HTML-like text, images and videos, filled by Gson through
 * the serialized names or by setters. It can be sent as a Parcelable and flattened to
 * ContentValues for one database row. Helpers pick image URLs of a given size from the image list.
 * The first video in the video list is treated as the event's video.
 */
public class Event implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("place")
    private String place;

    @SerializedName("start_date")
    private String start_date;

    @SerializedName("finish_date")
    private String finish_date;

    @SerializedName("href")
    private String href;

    @SerializedName("text")
    private String text;

    private int id;

    private int category_id;

    private String lang;

    @SerializedName("is_gallery")
    private String is_gallery;

    @SerializedName("images")
    private ArrayList<Image> images = null;

    @SerializedName("videos")
    private ArrayList<Video> videos = null;

    @SerializedName("is_video")
    private String is_video;

    /**
     * Gson may bypass this constructor, and the field initializers also set both lists to null, so
     * code reading the lists must not assume they are non-null unless this constructor or the
     * parcel constructor ran.
     */
    public Event() {
       images = new ArrayList<>();
       videos = new ArrayList<>();
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value.
     */
    private Event(Parcel in) {
        this.id = in.readInt();
        this.category_id = in.readInt();
        this.title = in.readString();
        this.href = in.readString();
        this.text = in.readString();
        this.place = in.readString();
        this.is_gallery = in.readString();

        // The field initializer has just left the list null, so a new list is always created here;
        // readTypedList needs a non-null list to fill.
        if (images == null) {
            images = new ArrayList<>();
        }

        in.readTypedList(this.images, Image.CREATOR);

        this.is_video = in.readString();

        if (videos == null) {
            videos = new ArrayList<>();
        }

        in.readTypedList(this.videos, Video.CREATOR);

        this.start_date = in.readString();
        this.finish_date = in.readString();
        this.lang = in.readString();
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

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFullText() {
        return text;
    }

    public void setFullText(String text) {
        this.text = text;
    }

    public String getStartDate() {
        return start_date;
    }

    public void setStartDate(String start_date) {
        this.start_date = start_date;
    }

    public String getFinishDate() {
        return finish_date;
    }

    public void setFinishDate(String finish_date) {
        this.finish_date = finish_date;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    /**
     * Returns the first non-null thumb_455 URL in list order, or null when no image has one or the
     * list is empty.
     */
    public String getArticleImage() {
        String thumb_455 = null;

        for (Image image : this.getImages()) {
            if (image.getThumb_455() != null) {
                thumb_455 = image.getThumb_455();
                break;
            }
        }

        return thumb_455;
    }

    /**
     * Skips images without a thumb_455, so the result can be shorter than the image list and its
     * indexes need not match it.
     */
    public ArrayList<String> getArticleImages() {
        ArrayList<String> images_455 = new ArrayList<>();

        for (Image image : this.getImages()) {
            if (image.getThumb_455() != null) {
                images_455.add(image.getThumb_455());
            }
        }

        return images_455;
    }

    public ArrayList<String> getMainImages() {
        ArrayList<String> main = new ArrayList<>();

        for (Image image : this.getImages()) {
            if (image.getMain() != null) {
                main.add(image.getMain());
            }
        }

        return main;
    }

    /**
     * Returns the first video in the list, or null when there is none; later videos are ignored.
     */
    public Video getVideo() {
        return videos.size() > 0 ? videos.get(0) : null;
    }

    /**
     * Null is ignored. A non-null video is appended, so once the list is non-empty getVideo keeps
     * returning the earlier first video.
     */
    public void setVideo(Video video) {
        if (video != null) {
            videos.add(video);
        }
    }

    /**
     * Only scalar columns are written; the image and video lists have to be stored some other way.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.getId());
        contentValues.put("title", this.getTitle());
        contentValues.put("place", this.getPlace());
        contentValues.put("start_date", this.getStartDate());
        contentValues.put("finish_date", this.getFinishDate());
        contentValues.put("href", this.getHref());
        contentValues.put("text", this.getFullText());
        contentValues.put("category_id", this.getCategoryId());
        contentValues.put("is_video", this.getIsVideo());
        contentValues.put("is_gallery", this.getIsGallery());
        contentValues.put("lang", this.getLanguage());
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Lists are written as typed lists, which the parcel
     * constructor reads back with each element class's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.category_id);
        parcel.writeString(this.title);
        parcel.writeString(this.href);
        parcel.writeString(this.text);
        parcel.writeString(this.place);
        parcel.writeString(this.is_gallery);
        parcel.writeTypedList(this.images);
        parcel.writeString(this.is_video);
        parcel.writeTypedList(this.videos);
        parcel.writeString(this.start_date);
        parcel.writeString(this.finish_date);
        parcel.writeString(this.lang);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {

        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
