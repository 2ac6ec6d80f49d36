/*
 * Describes one subcategory under a parent, built either through setters or from a JSONObject. It
 * is flattened into ContentValues together with its derived API URL, color and language.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.util.Log;

import ba.bbi.ba.util.Util;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory {

    private static final String TAG = SubCategory.class.getSimpleName();
    @SerializedName("id")
    private int id;

    private String lang;

    /**
     * The JSON constructor does not set this; only setColor fills it, so the row stores null until
     * then.
     */
    private String color;

    private String apiurl;

    @SerializedName("parent_id")
    private int parent_id;

    @SerializedName("title")
    private String title;

    @SerializedName("href")
    private String href;

    public SubCategory() {

    }

    /**
     * Reads the keys in order and stops at the first missing or mistyped one; the JSONException is
     * logged, earlier fields keep their values and later ones stay default. With no href key, for
     * example, id, parent id and title are set while apiurl and lang stay null. The parent id is
     * set before the URL so that Util.getApiUrl receives it.
     */
    public SubCategory(JSONObject jsonObject, String lang) {
        try {
            setId(jsonObject.getInt(JsonKeys.id.name()));
            setParentId(jsonObject.getInt(JsonKeys.parent_id.name()));
            setTitle(jsonObject.getString(JsonKeys.title.name()));
            setHref(jsonObject.getString(JsonKeys.href.name()));
            setApiUrl(Util.getApiUrl(getParentId()), getId());
            setLanguage(lang);
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing json!", e);
        }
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

    public String getApiUrl() {
        return apiurl;
    }

    /**
     * Appends the id as decimal text to the given base, so a base of "b" with id 12 gives "b12".
     */
    public void setApiUrl(String apiurl, int id) {
        this.apiurl = apiurl + String.valueOf(id);
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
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

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    /**
     * The constant names double as JSON keys through name(), so renaming one changes the key that
     * is read.
     */
    public enum JsonKeys {
        id, parent_id, title, href
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", getId());
        contentValues.put("parent_id", getParentId());
        contentValues.put("apiurl", getApiUrl());
        contentValues.put("href", getHref());
        contentValues.put("title", getTitle());
        contentValues.put("color", getColor());
        contentValues.put("lang", getLanguage());
        return contentValues;
    }

}
