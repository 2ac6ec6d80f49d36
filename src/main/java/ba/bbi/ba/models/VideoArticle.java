/*
 * Models an article centred on videos that Gson fills from JSON, that crosses component boundaries
 * as a Parcelable, and whose text fields getContentValues flattens into a row. The id is held in
 * article_id but is exposed through getId and setId and stored in the id column. Videos are kept
 * only in the list, which the row omits; getVideo exposes the first one. Parcel reads and writes
 * share one field order.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoArticle implements Parcelable {

    private static final String TAG = Video.class.getSimpleName();

    private int article_id;

    @SerializedName("title")
    private String title;

    @SerializedName("href")
    private String href;

    @SerializedName("text")
    private String text;

    @SerializedName("date")
    private String date;

    /**
     * Null here, so on the Parcel path only that constructor's own check creates the list.
     */
    @SerializedName("videos")
    private ArrayList<Video> videos = null;

    private String lang;

    /**
     * Starts the list empty so getVideo and setVideo work on a new object.
     */
    public VideoArticle() {
        this.videos = new ArrayList<>();
    }

    private VideoArticle(Parcel in) {
        article_id = in.readInt();
        title = in.readString();
        href = in.readString();
        text = in.readString();
        if (this.videos == null)
            this.videos = new ArrayList<>();
        in.readTypedList(this.videos, Video.CREATOR);
        date = in.readString();
        lang = in.readString();
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public int getId() {
        return article_id;
    }

    public void setId(int articleId) {
        article_id = articleId;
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
     * Returns only the first video, or null when the list is empty.
     */
    public Video getVideo() {
        return (videos.size() > 0) ? videos.get(0) : null;
    }

    /**
     * Appends non-null videos, and getVideo keeps returning the first one added.
     */
    public void setVideo(Video video) {
        if (video != null)
            videos.add(video);
    }

    public static final Creator<VideoArticle> CREATOR = new Creator<VideoArticle>() {
        @Override
        public VideoArticle createFromParcel(Parcel in) {
            return new VideoArticle(in);
        }

        @Override
        public VideoArticle[] newArray(int size) {
            return new VideoArticle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The video list sits between text and date, and the Parcel constructor reads it back at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(article_id);
        parcel.writeString(title);
        parcel.writeString(href);
        parcel.writeString(text);
        parcel.writeTypedList(videos);
        parcel.writeString(date);
        parcel.writeString(lang);
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getId());
        contentValues.put("title", getTitle());
        contentValues.put("href", getHref());
        contentValues.put("text", getText());
        contentValues.put("date", getDate());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
