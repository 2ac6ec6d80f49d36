/*
 * Holds one image record: its main URL, two thumbnail sizes, the owning article and category ids,
 * a logo flag number and a language. Gson fills the URLs through their serialized names; the ids
 * and language are set through setters. Instances can be sent as a Parcelable and flattened to
 * ContentValues whose keys match the field names.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable {

    /**
     * Not serialized by Gson, so the article and category ids stay 0 until the setters are called.
     */
    private int article_id;

    private int category_id;

    private int logo;

    private String lang;

    @SerializedName("main")
    private String main;

    @SerializedName("thumb_455")
    private String thumb_455;

    @SerializedName("thumb_120")
    private String thumb_120;

    public Image() {

    }

    /**
     * Reads back in exactly the order writeToParcel writes, ints first and then strings; changing
     * either method alone corrupts every later field.
     */
    private Image(Parcel in) {
        this.article_id = in.readInt();
        this.category_id = in.readInt();
        this.logo = in.readInt();
        this.main = in.readString();
        this.thumb_455 = in.readString();
        this.thumb_120 = in.readString();
        this.lang = in.readString();
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getThumb_455() {
        return thumb_455;
    }

    public void setThumb_455(String thumb_455) {
        this.thumb_455 = thumb_455;
    }

    public String getThumb_120() {
        return thumb_120;
    }

    public void setThumb_120(String thumb_120) {
        this.thumb_120 = thumb_120;
    }

    public int getArticleId() {
        return article_id;
    }

    public void setArticleId(int article_id) {
        this.article_id = article_id;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /**
     * Every field goes into the row, including the ids and language that the JSON does not supply.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("article_id", this.getArticleId());
        contentValues.put("category_id", this.getCategoryId());
        contentValues.put("main", this.getMain());
        contentValues.put("thumb_455", this.getThumb_455());
        contentValues.put("thumb_120", this.getThumb_120());
        contentValues.put("logo", this.getLogo());
        contentValues.put("lang", this.getLanguage());
        return contentValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout that the private parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.article_id);
        parcel.writeInt(this.category_id);
        parcel.writeInt(this.logo);
        parcel.writeString(this.main);
        parcel.writeString(this.thumb_455);
        parcel.writeString(this.thumb_120);
        parcel.writeString(this.lang);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
