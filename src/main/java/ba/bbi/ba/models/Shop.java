/*
 * Models one shop entry that Gson fills from JSON, that is passed between components as a
 * Parcelable, and whose scalar fields getContentValues turns into a database row. It keeps three
 * lists (logo images, gallery images and videos), and the row leaves all three out. The Parcel
 * constructor and writeToParcel must use the same field order, with the logo list sitting right
 * after phone and before is_gallery. The image helpers select by getMain, and getLogo searches
 * only the logo list.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Shop implements Parcelable {

    private static final String TAG = News.class.getSimpleName();
    private int id;

    /**
     * Stored in the row under the column name parent_cat rather than under its own field name.
     */
    private int parentSubCategory;

    @SerializedName("title")
    private String title;

    @SerializedName("href")
    private String href;

    @SerializedName("description")
    private String description;

    @SerializedName("text")
    private String text;

    @SerializedName("floor")
    private String floor;

    @SerializedName("location")
    private String location;

    @SerializedName("phone")
    private String phone;

    @SerializedName("is_gallery")
    private String is_gallery;

    @SerializedName("is_video")
    private String is_video;

    /**
     * Kept apart from images so that getLogo searches only logos, while getArticleImage and
     * getArticleImages never look here.
     */
    @SerializedName("images_logo")
    private ArrayList<Image> images_logo;

    @SerializedName("images")
    private ArrayList<Image> images;

    @SerializedName("videos")
    private ArrayList<Video> videos;

    private String lang;

    /**
     * Starts all three lists empty so the helpers that iterate them work on a freshly built
     * object.
     */
    public Shop() {
        this.images = new ArrayList<>();
        this.images_logo = new ArrayList<>();
        this.videos = new ArrayList<>();
    }

    /**
     * Does not chain to the no-argument constructor, so each list starts null and is created just
     * before readTypedList fills it.
     */
    private Shop(Parcel in) {
        id = in.readInt();
        parentSubCategory = in.readInt();
        title = in.readString();
        href = in.readString();
        description = in.readString();
        text = in.readString();
        floor = in.readString();
        location = in.readString();
        phone = in.readString();
        if (this.images_logo == null)
            this.images_logo = new ArrayList<>();
        // The logo list comes right after phone, matching writeToParcel; a mismatch would shift
        // every later read.
        in.readTypedList(this.images_logo, Image.CREATOR);
        is_gallery = in.readString();
        if (this.images == null)
            this.images = new ArrayList<>();
        in.readTypedList(this.images, Image.CREATOR);
        is_video = in.readString();
        if (this.videos == null)
            this.videos = new ArrayList<>();
        in.readTypedList(this.videos, Video.CREATOR);
        lang = in.readString();
    }

    public String getLanguage() {
        return lang;
    }

    public void setLanguage(String lang) {
        this.lang = lang;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentSubCategory() {
        return parentSubCategory;
    }

    public void setParentSubCategory(int parentSubCategory) {
        this.parentSubCategory = parentSubCategory;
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

    public void setText(String fulltext) {
        this.text = fulltext;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public void setImagesLogo(ArrayList<Image> images_logo) {
        this.images_logo = images_logo;
    }

    public ArrayList<Image> getImagesLogo() {
        return images_logo;
    }

    /**
     * Returns the first appended video, or null for an empty list.
     */
    public Video getVideo() {
        return (videos.size() > 0) ? videos.get(0) : null;
    }

    /**
     * Appends, so a second call does not replace the first video; null is dropped.
     */
    public void setVideo(Video video) {
        if (video != null)
            videos.add(video);
    }

    /**
     * Picks the first image with a non-null getMain value and returns null when none has one.
     */
    public String getArticleImage() {
        for (Image image : getImages()) {
            if (image.getMain() != null) {
                return image.getMain();
            }
        }
        return null;
    }

    /**
     * Returns every non-null getMain value in list order, or an empty list when nothing matches.
     */
    public ArrayList<String> getArticleImages() {
        ArrayList<String> main = new ArrayList<>();
        for (Image image : getImages()) {
            if (image.getMain() != null) {
                main.add(image.getMain());
            }
        }
        return main;
    }

    /**
     * Applies the same first-match rule as getArticleImage but over the logo list, so a shop with
     * gallery images and no logo images gets null.
     */
    public String getLogo() {
        for (Image image : getImagesLogo()) {
            if (image.getMain() != null) {
                return image.getMain();
            }
        }
        return null;
    }

    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order id, parentSubCategory, title, href, description, text, floor, location,
     * phone, logos, is_gallery, images, is_video, videos, lang.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(parentSubCategory);
        parcel.writeString(title);
        parcel.writeString(href);
        parcel.writeString(description);
        parcel.writeString(text);
        parcel.writeString(floor);
        parcel.writeString(location);
        parcel.writeString(phone);
        parcel.writeTypedList(images_logo);
        parcel.writeString(is_gallery);
        parcel.writeTypedList(images);
        parcel.writeString(is_video);
        parcel.writeTypedList(videos);
        parcel.writeString(lang);
    }

    /**
     * Maps parentSubCategory to parent_cat; none of the three lists becomes part of the row.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getId());
        contentValues.put("title", getTitle());
        contentValues.put("href", getHref());
        contentValues.put("description", getDescription());
        contentValues.put("text", getText());
        contentValues.put("floor", getFloor());
        contentValues.put("location", getLocation());
        contentValues.put("phone", getPhone());
        contentValues.put("parent_cat", getParentSubCategory());
        contentValues.put("is_gallery", getIsGallery());
        contentValues.put("is_video", getIsVideo());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
