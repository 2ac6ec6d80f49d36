/*
 * Models one video attached to an article. It is built from a JSONObject or by Gson, parcelled
 * between components, and written to a row keyed by article_id. The Parcel constructor and
 * writeToParcel share one field order.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Parcelable {

    private static final String TAG = Video.class.getSimpleName();

    /**
     * Not read from the JSON; the caller supplies it.
     */
    private int article_id;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("thumb")
    private String thumb;

    private String lang;

    public Video() {

    }

    /**
     * The article id is set first, so it survives even when a missing title, url or thumb stops
     * the parse early and only logs it. Language is never set here and stays null until
     * setLanguage.
     */
    public Video(JSONObject jsonObject, int newsId) {
        try {
            setArticleId(newsId);
            setTitle(jsonObject.getString(JsonKeys.title.name()));
            setUrl(jsonObject.getString(JsonKeys.url.name()));
            setImage(jsonObject.getString(JsonKeys.thumb.name()));
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing json!", e);
        }
    }

    private Video(Parcel in) {
        article_id = in.readInt();
        title = in.readString();
        url = in.readString();
        thumb = in.readString();
        lang = in.readString();
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public int getArticleId() {
        return article_id;
    }

    public void setArticleId(int articleId) {
        article_id = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the thumb field, which the row stores under the thumb column.
     */
    public String getImage() {
        return thumb;
    }

    public void setImage(String thumb) {
        this.thumb = thumb;
    }

    /**
     * The constant names are used as the JSON keys via name().
     */
    public enum JsonKeys {
        title, url, thumb
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order article_id, title, url, thumb, lang must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(article_id);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(thumb);
        parcel.writeString(lang);
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("article_id", getArticleId());
        contentValues.put("title", getTitle());
        contentValues.put("url", getUrl());
        contentValues.put("thumb", getImage());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
