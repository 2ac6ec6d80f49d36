/*
 * Models a content category built from a JSON object or set field by field. It flattens to
 * ContentValues for a database row. Its keyed "sub_categories" object becomes a list of
 * SubCategory, sorted by title. Its colour string is derived from its id.
 */
package ba.bbi.ba.models;

import android.content.ContentValues;
import android.util.Log;

import ba.bbi.ba.util.Util;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
    private static final String TAG = Category.class.getSimpleName();

    /**
     * The constant names are used as the JSON key strings through name().
     */
    public enum JsonKeys {
        id, title, href, sub_categories
    }

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("href")
    private String href;

    private String color;

    private int orderNum;

    private String lang;

    @SerializedName("sub_categories")
    private ArrayList<SubCategory> sub_categories = null;

    /**
     * Only this constructor creates an empty subcategory list; the JSON constructor leaves the
     * list null when no subcategory object is present.
     */
    public Category() {
        sub_categories = new ArrayList<>();
    }

    /**
     * Fields are set in order, so a JSONException leaves every field after the failing one at its
     * default, including the language. The error is only logged, so a half-filled object is still
     * returned.
     */
    public Category(JSONObject jsonObject, int orderNum, String language) {
        try {
            this.setId(jsonObject.getInt(JsonKeys.id.name()));
            this.setTitle(jsonObject.getString(JsonKeys.title.name()));
            this.setHref(jsonObject.getString(JsonKeys.href.name()));
            // The colour is derived from the id with the same helper getColor uses.
            this.setColor(Util.getColorString(jsonObject.getInt(JsonKeys.id.name())));
            this.setOrderNum(orderNum);
            if (jsonObject.has(JsonKeys.sub_categories.name())) {
                // A value that is not an object, such as an empty array, holds no subcategories.
                if (jsonObject.optJSONObject(JsonKeys.sub_categories.name()) != null)
                    this.setSubCategories(jsonObject.getJSONObject(JsonKeys.sub_categories.name()), language);

            }
            this.setLanguage(language);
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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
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

    public ArrayList<SubCategory> getSubCategories() {
        return sub_categories;
    }

    /**
     * Each value under the object's keys must itself be an object. The first that is not stops
     * parsing; entries already parsed are kept and still sorted.
     */
    public void setSubCategories(JSONObject sub_categoriesJSON, String lang) {
        JSONObject subCategoryJSONObject;
        Iterator<String> keys = sub_categoriesJSON.keys();

        sub_categories = new ArrayList<>();

        try {
            while (keys.hasNext()) {
                subCategoryJSONObject = sub_categoriesJSON.getJSONObject(keys.next());
                SubCategory subCategory = new SubCategory(subCategoryJSONObject, lang);

                sub_categories.add(subCategory);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Erorr in SubCategoory Parser!", e);
        }

        // Sorting makes the list order independent of key order in the JSON.
        Collections.sort(sub_categories, new SubCategoriesComparator());

    }

    /**
     * Stores the given list itself, with no sorting, unlike the JSON overload.
     */
    public void setSubCategories(ArrayList<SubCategory> sub_categories) {
        this.sub_categories = sub_categories;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        // Recomputed from the id on every call, so getContentValues writes a colour that always
        // matches the id.
        return Util.getColorString(this.getId());
    }

    /**
     * Subcategories are not part of these values; only the row's own columns are written.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", this.getId());
        contentValues.put("title", this.getTitle());
        contentValues.put("href", this.getHref());
        contentValues.put("color", this.getColor());
        contentValues.put("orderNum", this.getOrderNum());
        contentValues.put("lang", this.getLanguage());
        return contentValues;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its Category.
     */
    class SubCategoriesComparator implements Comparator<SubCategory> {
        @Override
        public int compare(SubCategory scat1, SubCategory scat2) {
            // String.valueOf turns a null title into the text "null". For example, titles "B",
            // null and "A" sort as "A", "B", null, because lowercase 'n' sorts after uppercase
            // letters.
            return String.valueOf(scat1.getTitle()).compareTo(String.valueOf(scat2.getTitle()));
        }
    }
}
