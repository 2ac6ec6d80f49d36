/*
 * A plain holder for one search hit, filled through setters and read back by the code that lists
 * results; it has no logic of its own.
 */
package ba.bbi.ba.models;

/**
 * One search result row. categoryId tells which table the id belongs to (102 news, 103 event,
 * 104 photo, 105 video, 0 shop), and imageUrl is the row's thumbnail, or null when it has none.
 */
public class SearchItem {

    private int id;

    /**
     * Left at the int default of 0 when never set, which by the type's comment marks a shop.
     */
    private int categoryId;

    private String title;

    /**
     * May stay null, so code that shows it must handle a hit without a thumbnail.
     */
    private String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
