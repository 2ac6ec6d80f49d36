/*
 * Caches the app's content in a local SQLite database: categories and subcategories, news, events,
 * photos, video articles, shops and static pages, with their images and videos kept in shared
 * tables linked by article_id. onCreate builds the tables and seeds the default categories for the
 * "lng" preference. onUpgrade and clearLangData drop every table and call onCreate again. The save
 * methods upsert a parsed list in one transaction, checking whether an (id, language) row exists
 * before inserting or updating. The get methods rebuild model objects per language, calling
 * getImages and getVideo for every row read, and most methods reassign the shared db field before
 * use.
 */
package ba.bbi.ba.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ba.bbi.ba.App;
import ba.bbi.ba.models.Category;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.Image;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.models.SearchItem;
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.models.StaticContent;
import ba.bbi.ba.models.SubCategory;
import ba.bbi.ba.models.Video;
import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android opens the file lazily on the first getWritableDatabase or getReadableDatabase call. It
 * runs onCreate when the file is new and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    private static final String DB_NAME = "ba.bbi.sqlite";
    /**
     * Raising this number makes the next open run onUpgrade, which drops all ten tables and
     * recreates them. Every cached row and saved server category is lost, and the default
     * categories are seeded again.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String TAG = DatabaseHandler.class.getSimpleName();
    /**
     * Handle shared by most methods, each of which reassigns it from getWritableDatabase. The save
     * methods call exists checks and single-item getters in the middle of a transaction, and those
     * reassign db too. SQLiteOpenHelper keeps returning the same open instance, so the running
     * transaction continues on it.
     */
    private SQLiteDatabase db;
    private Context context;

    /**
     * Nothing is opened here; the tables are created on the first call that asks the helper for
     * the database, not at construction.
     */
    public DatabaseHandler(Context applicationContext) {
        super(applicationContext, DB_NAME, null, DATABASE_VERSION);
        this.context = applicationContext;
        Log.d(TAG, "DB Handler initialize");
    }

    /**
     * Create tables in Database when installing app
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id in each table is SQLite's rowid alias, while the server id sits in a separate id
        // column with no unique constraint. Duplicates are kept out only by the exists checks in
        // the save methods. images and video point to their parent row through article_id, and
        // images also through category_id and a logo flag of 1 or 0. Every table has a lang
        // column, though not every query below filters on it.
        Log.i(TAG, "onCreate");


        //CATEGORIES
        db.execSQL("CREATE TABLE categories(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,href TEXT,color TEXT,orderNum INTEGER,lang TEXT)");

        //SUB CATEGORIES
        db.execSQL("CREATE TABLE subcategories(_id INTEGER PRIMARY KEY,id INTEGER,parent_id INTEGER,apiurl TEXT,href TEXT,title TEXT,color TEXT,lang TEXT)");

        //IMAGES
        db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY,article_id INTEGER,category_id INTEGER,main TEXT,thumb_455 TEXT,thumb_120 TEXT,logo INTEGER,lang TEXT)");

        //NEWS
        db.execSQL("CREATE TABLE news(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,description TEXT,date TEXT,href TEXT,text TEXT,home INTEGER,category_id INTEGER,is_video TEXT,is_gallery TEXT,lang TEXT)");

        //STATIC CONTENT
        db.execSQL("CREATE TABLE staticcontent(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,text TEXT,href TEXT,category_id INTEGER,lang TEXT)");

        //VIDEO
        db.execSQL("CREATE TABLE video(_id INTEGER PRIMARY KEY,article_id INTEGER, title TEXT,url TEXT,thumb TEXT,lang TEXT)");

        //PHOTO
        db.execSQL("CREATE TABLE photo(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,date TEXT,href TEXT,category_id INTEGER,lang TEXT)");

        //EVENT
        db.execSQL("CREATE TABLE event(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,place TEXT,start_date TEXT,finish_date TEXT,href TEXT,text TEXT,category_id INTEGER,is_video TEXT,is_gallery TEXT,lang TEXT)");

        //VIDEOARTICLE
        db.execSQL("CREATE TABLE videoarticle(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,href TEXT,text TEXT,date TEXT,lang TEXT)");

        //SHOP
        db.execSQL("CREATE TABLE shop(_id INTEGER PRIMARY KEY,id INTEGER,title TEXT,href TEXT,description TEXT,text TEXT,floor TEXT,location TEXT,phone TEXT,parent_cat INTEGER,is_video TEXT,is_gallery TEXT,lang TEXT)");


        // An unset preference counts as "bh", and any other value, "eng" included, seeds the
        // English defaults. Only one language's default categories are inserted.
        if (App.appPrefs.getString("lng", "bh").equals("bh")) {
            doInitialSetupBH(db);
        } else {
            doInitialSetupENG(db);
        }

    }

    /**
     * Create tables again when updating app
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        Log.d(TAG, "onUpgrade, old: " + oldVersion + ", new: " + newVersion);

        // This list has to name the same ten tables as onCreate. CREATE TABLE there has no IF NOT
        // EXISTS, so a table left undropped would make the re-create throw.
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS subcategories");
        db.execSQL("DROP TABLE IF EXISTS images");
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS staticcontent");
        db.execSQL("DROP TABLE IF EXISTS video");
        db.execSQL("DROP TABLE IF EXISTS photo");
        db.execSQL("DROP TABLE IF EXISTS event");
        db.execSQL("DROP TABLE IF EXISTS videoarticle");
        db.execSQL("DROP TABLE IF EXISTS shop");

        // Create tables again
        onCreate(db);
    }

    /**
     * Default categories for BiH version
     *
     * @param database
     */
    void doInitialSetupBH(SQLiteDatabase database) {
        Log.d(TAG, "doInitialSetup");
        // Rows go through the database handed to onCreate rather than getWritableDatabase. Asking
        // the helper for the database while it is still being created throws an
        // IllegalStateException.
        ArrayList<Category> categories = getHomePageBH();
        for (Category category : categories) {
            insertCategory(category, database);
        }
    }

    /**
     * Default categories for ENG version
     *
     * @param database
     */
    void doInitialSetupENG(SQLiteDatabase database) {
        Log.d(TAG, "doInitialSetup");
        // Same as doInitialSetupBH, with the English defaults from getHomePageENG.
        ArrayList<Category> categories = getHomePageENG();
        for (Category category : categories) {
            insertCategory(category, database);
        }
    }


    /*******************************
     * Methods used for saving data
     ********************************/

    /**
     * Save categories and subcategories to Database
     *
     * @param list
     */
    public void saveCategories(ArrayList<Category> list) {

        // Server categories are numbered from 4 so that getCategories, which sorts by orderNum,
        // places them after the static Home, News and Events (1, 2, 3) and before Photo (9). For
        // example, a list of three gets 4, 5 and 6, and a sixth category would get 9, the same
        // number as Photo.
        int orderNum = 4;
        //loop through all categories and assign orderNum
        for (Category c : list) {
            // The numbers are written onto the caller's Category objects before any row is stored.
            c.setOrderNum(orderNum);
            orderNum++;
        }

        db = this.getWritableDatabase();
        if (db != null) {
            // One transaction covers the whole list. endTransaction in the finally block rolls
            // everything back unless setTransactionSuccessful was reached, so an exception on one
            // category leaves none of the list written.
            db.beginTransaction();
            try {
                for (Category c : list) {
                    ContentValues contentValues = c.getContentValues();
                    // Categories are found by href alone, not by id or language. update returns
                    // the number of rows it changed, and zero means the category is new.
                    String where = "href=?";
                    String[] whereArgs = {c.getHref()};
                    int rows = db.update("categories", contentValues, where, whereArgs);
                    if (rows == 0) {
                        Log.d(TAG, "Do insert Categories!");
                        // Subcategories of a new category are inserted without any lookup, unlike
                        // on the update path below. A subcategory already stored under the same
                        // href therefore gets a second row.
                        db.insert("categories", null, c.getContentValues());
                        if (c.getSubCategories() != null) {
                            for (SubCategory s : c.getSubCategories()) {
                                // Every subcategory takes its color from its parent's id, so all
                                // subcategories of one category share one color string. The color
                                // is set on the object before its values are read.
                                String color = Util.getColorString(c.getId());
                                s.setColor(color);
                                ContentValues scat = s.getContentValues();
                                db.insert("subcategories", null, scat);
                                Log.d(TAG, "Insert SubCategory: " + scat);
                            }
                        }
                    } else {
                        Log.d(TAG, "Do update Categories!");
                        db.update("categories", contentValues, where, whereArgs);
                        if (c.getSubCategories() != null) {
                            for (SubCategory s : c.getSubCategories()) {
                                String color = Util.getColorString(c.getId());
                                s.setColor(color);
                                ContentValues scat = s.getContentValues();
                                // Subcategories are matched by their href on this path; a new
                                // one matches none and is inserted.
                                String mWhere = "href=?";
                                if (db.update("subcategories", scat, mWhere, new String[]{s.getHref()}) == 0) {
                                    db.insert("subcategories", null, scat);
                                }
                                Log.d(TAG, "Update SubCategory: " + scat);
                            }
                        }

                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }


    }

    /**
     * Save news, events, photos, shops or videoarticles
     *
     * @param objects
     * @param category
     */
    public void saveObjects(ArrayList<Object> objects, int category) {

        // Dispatches on the category code, and 101 and 102 both go to saveNews. The code itself
        // becomes category_id on the news images: a list saved under 101 stores its images under
        // 101, while getNews later looks images up by the news row's own category_id. Any code
        // outside 101 to 105 is treated as a list of shops.
        switch (category) {
            case 101:
                //same as news
            case 102:
                saveNews(objects, category, false);
                break;
            case 103:
                saveEvents(objects, category, false);
                break;
            case 104:
                savePhotos(objects, category, false);
                break;
            case 105:
                saveVideoArticles(objects);
                break;
            default:
                // Shops are saved with logo true, so their logo images carry logo 1 and getShops
                // can read them apart from the gallery images.
                saveShops(objects, true);
                break;

        }

    }

    /**
     * Save static content pages
     *
     * @param list
     * @param categoryId
     * @param logo       true to mark the images as logo images, otherwise false
     */
    public void saveStaticContent(ArrayList<Object> list, int categoryId, boolean logo) {

        // There is no existence check here: every call inserts each page as a new row with a new
        // id, so saving the same pages twice stores them twice. getStaticContentExists lets a
        // caller test for saved pages first.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    // A list element of another type throws ClassCastException, and the finally
                    // block then rolls back the pages already inserted in this call.
                    StaticContent c = (StaticContent) o;
                    Log.d(TAG, "Do insert static content!");
                    // Ids count up from 1000 with the stored pages, so each page has its own. The id
                    // is the only link between a static page and its images, so it is set before
                    // the images are stored.
                    int id = (int) DatabaseUtils.queryNumEntries(db, "staticcontent") + 1000;
                    // With three pages stored, the first new page gets 1003. The count includes
                    // rows inserted earlier in this same transaction, so the next page gets 1004.
                    c.setId(id);
                    c.setCategoryId(categoryId);
                    db.insert("staticcontent", null, c.getContentValues());
                    if (c.getImages() != null) {
                        for (Image i : c.getImages()) {
                            i.setCategoryId(categoryId);
                            i.setArticleId(c.getId());
                            // getStaticContent reads images with logo false, so images saved here
                            // with logo true are not returned with their page. No language is set
                            // on these images.
                            i.setLogo(logo ? 1 : 0);
                            ContentValues cImage = i.getContentValues();
                            db.insert("images", null, cImage);
                            Log.d(TAG, "Insert Images: " + cImage);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }


    /**
     * Method to save list to News table in Database
     *
     * @param list
     * @param category
     * @param logo     false
     */
    public void saveNews(ArrayList<Object> list, int category, boolean logo) {

        // Each news item is inserted with its images and video when missing, or updated in place.
        // All of it is one transaction, committed only after the last item.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    News n = (News) o;
                    String[] whereArgs = {String.valueOf(n.getId()), String.valueOf(n.getLanguage())};
                    // The existence check uses the "lng" preference (default "bh"), while the
                    // update below matches the item's own language from whereArgs. The two agree
                    // when items are saved in the current app language.
                    boolean exists = getNewsExists(n.getId(), App.appPrefs.getString("lng", "bh"));
                    if (!exists) {
                        Log.d(TAG, "Do insert News!");
                        // Each image of a new item becomes a new row keyed by the news id, this
                        // call's category code and logo flag, so getImages finds them by article
                        // id, category and logo.
                        db.insert("news", null, n.getContentValues());
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLogo(logo ? 1 : 0);
                                // The language is copied from the news item so that
                                // getSingleImage, which search uses, can find the image in that
                                // language.
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                db.insert("images", null, cImage);
                                Log.d(TAG, "Insert Images: " + cImage);
                            }
                        }
                        // The video row is linked by article_id only, and getVideo later matches
                        // on that id without a language.
                        if (n.getVideo() != null) {
                            n.getVideo().setArticleId(n.getId());
                            ContentValues cVideo = n.getVideo().getContentValues();
                            db.insert("video", null, cVideo);
                            Log.d(TAG, "Insert Video: " + cVideo);
                        }
                    } else {
                        Log.d(TAG, "Do update News!");
                        //a news-grid save (home 0) keeps the stored "home" value; the home list (home 1) sets it
                        int updatedHome = n.getHome() == 1 ? 1 : getSingleNews(n.getId(), App.appPrefs.getString("lng", "bh")).getHome();
                        //set to newsItem that will be saved on DB
                        n.setHome(updatedHome);

                        // For example, an item stored with home 1 and saved again from the grid
                        // with home 0 keeps 1, so it still appears in getNews(1, lng).
                        ContentValues cNews = n.getContentValues();
                        // The row is matched by both id and language, so the same id in the other
                        // language is a separate row that stays untouched.
                        db.update("news", cNews, "id=? and lang=?", whereArgs);
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                // Existing images are found by their three URLs only. An image
                                // that is new to an updated item matches no row and is not added.
                                // Every stored row with the same three URLs, whatever its article,
                                // takes the new values.
                                String where = "main=? AND thumb_455=? AND thumb_120=?";
                                String[] imgWhereArgs = {String.valueOf(i.getMain()), String.valueOf(i.getThumb_455()), String.valueOf(i.getThumb_120())};
                                db.update("images", cImage, where, imgWhereArgs);
                                Log.d(TAG, "Update image: " + cImage);

                            }
                        }
                        if (n.getVideo() != null) {
                            Video v = n.getVideo();
                            // Matched by the news id, set on the Video as on the insert path.
                            v.setArticleId(n.getId());
                            // The update matches every video row with this article id, regardless
                            // of language.
                            ContentValues cVideo = n.getVideo().getContentValues();
                            String videowhere = "article_id=?";
                            String[] videoWhereArgs = {String.valueOf(v.getArticleId())};
                            db.update("video", cVideo, videowhere, videoWhereArgs);
                            Log.d(TAG, "Update video: " + cVideo);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Method to save list to Event table in Database
     *
     * @param list
     * @param category
     * @param logo     false
     */
    public void saveEvents(ArrayList<Object> list, int category, boolean logo) {
        // Follows the same insert-or-update flow as saveNews, but events have no home flag to
        // preserve.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    Event n = (Event) o;
                    String[] whereArgs = {String.valueOf(n.getId()), String.valueOf(n.getLanguage())};
                    // As in saveNews, existence is checked in the preference language while the
                    // update matches the event's own language.
                    boolean exists = getEventExists(n.getId(), App.appPrefs.getString("lng", "bh"));

                    if (!exists) {
                        Log.d(TAG, "Do insert Event!");
                        db.insert("event", null, n.getContentValues());
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLogo(logo ? 1 : 0);
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                db.insert("images", null, cImage);
                                Log.d(TAG, "Insert Images: " + cImage);
                            }
                        }
                        if (n.getVideo() != null) {
                            n.getVideo().setArticleId(n.getId());
                            ContentValues cVideo = n.getVideo().getContentValues();
                            db.insert("video", null, cVideo);
                            Log.d(TAG, "Insert Video: " + cVideo);
                        }
                    } else {
                        Log.d(TAG, "Do update Event!");
                        ContentValues cEvents = n.getContentValues();
                        db.update("event", cEvents, "id=? and lang=?", whereArgs);
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                String where = "main=? AND thumb_455=? AND thumb_120=?";
                                String[] imgWhereArgs = {String.valueOf(i.getMain()), String.valueOf(i.getThumb_455()), String.valueOf(i.getThumb_120())};
                                db.update("images", cImage, where, imgWhereArgs);
                                Log.d(TAG, "Update image: " + cImage);
                            }
                        }
                        // Unlike saveNews, this path does not set the event id on the Video first,
                        // so the match uses whatever article id the parsed Video already carries.
                        if (n.getVideo() != null) {
                            Video v = n.getVideo();
                            ContentValues cVideo = n.getVideo().getContentValues();
                            String videowhere = "article_id=?";
                            String[] videoWhereArgs = {String.valueOf(v.getArticleId())};
                            db.update("video", cVideo, videowhere, videoWhereArgs);
                            Log.d(TAG, "Update video: " + cVideo);
                        }
                    }

                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Method to save list to Photo table in Database
     *
     * @param list
     * @param category
     * @param logo     false
     */
    public void savePhotos(ArrayList<Object> list, int category, boolean logo) {
        // Photos have images but no video; otherwise the flow follows saveNews.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    Photo n = (Photo) o;
                    ContentValues cPhoto = n.getContentValues();
                    String[] whereArgs = {String.valueOf(n.getId()), String.valueOf(n.getLanguage())};
                    boolean exists = getPhotoExists(n.getId(), App.appPrefs.getString("lng", "bh"));
                    if (!exists) {
                        Log.d(TAG, "Do insert Photo!");
                        db.insert("photo", null, n.getContentValues());
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLogo(logo ? 1 : 0);
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                db.insert("images", null, cImage);
                                Log.d(TAG, "Insert Images: " + cImage);
                            }
                        }
                    } else {
                        Log.d(TAG, "Photo Updated update only images!");
                        // The photo row itself is updated as well as its images, matched by id and
                        // language.
                        db.update("photo", cPhoto, "id=? and lang=?", whereArgs);
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(category);
                                i.setArticleId(n.getId());
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                String where = "main=? AND thumb_455=? AND thumb_120=?";
                                String[] imgWhereArgs = {String.valueOf(i.getMain()), String.valueOf(i.getThumb_455()), String.valueOf(i.getThumb_120())};
                                db.update("images", cImage, where, imgWhereArgs);
                                Log.d(TAG, "Update image: " + cImage);
                            }
                        }
                    }

                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }

    /**
     * Method to save list to Videoarticle table in Database
     *
     * @param list
     */
    public void saveVideoArticles(ArrayList<Object> list) {

        // Video articles carry no images, only one optional video.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    VideoArticle n = (VideoArticle) o;
                    String[] whereArgs = {String.valueOf(n.getId()), String.valueOf(n.getLanguage())};
                    boolean exists = getVideoArticleExists(n.getId(), App.appPrefs.getString("lng", "bh"));
                    if (!exists) {
                        Log.d(TAG, "Do insert VA!");
                        db.insert("videoarticle", null, n.getContentValues());
                        if (n.getVideo() != null) {
                            n.getVideo().setArticleId(n.getId());
                            // getSingleVideo, which search uses, finds a video by its language
                            n.getVideo().setLanguage(n.getLanguage());
                            ContentValues cVideo = n.getVideo().getContentValues();
                            db.insert("video", null, cVideo);
                            Log.d(TAG, "Insert Video: " + cVideo);
                        }
                    } else {
                        Log.d(TAG, "Do update Event!");
                        ContentValues cEvents = n.getContentValues();
                        db.update("videoarticle", cEvents, "id=? and lang=?", whereArgs);
                        if (n.getVideo() != null) {
                            Video v = n.getVideo();
                            // On update the video's language is not set, and, as in saveEvents,
                            // the match uses the article id already on the Video.
                            ContentValues cVideo = n.getVideo().getContentValues();
                            String videowhere = "article_id=?";
                            String[] videoWhereArgs = {String.valueOf(v.getArticleId())};
                            db.update("video", cVideo, videowhere, videoWhereArgs);
                            Log.d(TAG, "Update video: " + cVideo);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

    }


    /**
     * Method to save list to Shop table in Database
     *
     * @param list
     * @param logo logo flag stored for the logo images of new shops
     */
    public void saveShops(ArrayList<Object> list, boolean logo) {

        // Shops keep gallery images and logo images in the same images table, told apart only by
        // the logo column. Both use the shop's parent subcategory as category_id, the same value
        // getShops and getSingleShop pass to getImages.
        db = this.getWritableDatabase();
        if (db != null) {
            db.beginTransaction();
            try {
                for (Object o : list) {
                    Shop n = (Shop) o;
                    String[] whereArgs = {String.valueOf(n.getId()), String.valueOf(n.getLanguage())};
                    boolean exists = getShopExists(n.getId(), App.appPrefs.getString("lng", "bh"));
                    if (!exists) {
                        Log.d(TAG, "Do insert Shop! " + n.getLanguage());
                        db.insert("shop", null, n.getContentValues());
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(n.getParentSubCategory());
                                i.setArticleId(n.getId());
                                //images ARE NOT LOGO images so set 0
                                i.setLogo(0);
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                db.insert("images", null, cImage);
                                Log.d(TAG, "Insert Images: " + cImage);
                            }
                        }
                        //Save also logo images
                        if (n.getImagesLogo() != null) {
                            // Logo images take their flag from the argument; saveObjects passes
                            // true, so they are stored with logo 1.
                            for (Image i : n.getImagesLogo()) {
                                i.setCategoryId(n.getParentSubCategory());
                                i.setArticleId(n.getId());
                                i.setLogo(logo ? 1 : 0);
                                i.setLanguage(n.getLanguage());
                                ContentValues cImage = i.getContentValues();
                                db.insert("images", null, cImage);
                                Log.d(TAG, "Insert Images: " + cImage);
                            }
                        }
                        if (n.getVideo() != null) {
                            // No language is set on the video here, and getVideo finds it by the
                            // shop id.
                            n.getVideo().setArticleId(n.getId());
                            ContentValues cVideo = n.getVideo().getContentValues();
                            db.insert("video", null, cVideo);
                            Log.d(TAG, "Insert Video: " + cVideo);
                        }
                    } else {
                        Log.d(TAG, "Do update Shop!");
                        ContentValues cEvents = n.getContentValues();
                        db.update("shop", cEvents, "id=? and lang=?", whereArgs);
                        // On update, image rows are matched by URL only, and their language is not
                        // set here. Logo images get the logo flag again so they stay apart.
                        if (n.getImages() != null) {
                            for (Image i : n.getImages()) {
                                i.setCategoryId(n.getParentSubCategory());
                                i.setArticleId(n.getId());
                                ContentValues cImage = i.getContentValues();
                                String where = "main=? AND thumb_455=? AND thumb_120=?";
                                String[] imgWhereArgs = {String.valueOf(i.getMain()), String.valueOf(i.getThumb_455()), String.valueOf(i.getThumb_120())};
                                db.update("images", cImage, where, imgWhereArgs);
                                Log.d(TAG, "Update image: " + cImage);
                            }
                        }
                        if (n.getImagesLogo() != null) {
                            for (Image i : n.getImagesLogo()) {
                                i.setCategoryId(n.getParentSubCategory());
                                i.setArticleId(n.getId());
                                i.setLogo(logo ? 1 : 0);
                                ContentValues cImage = i.getContentValues();
                                String where = "main=? AND thumb_455=? AND thumb_120=?";
                                String[] imgWhereArgs = {String.valueOf(i.getMain()), String.valueOf(i.getThumb_455()), String.valueOf(i.getThumb_120())};
                                db.update("images", cImage, where, imgWhereArgs);
                                Log.d(TAG, "Update image: " + cImage);
                            }
                        }
                        // As in saveEvents, the match uses the article id the parsed Video already
                        // carries.
                        if (n.getVideo() != null) {
                            Video v = n.getVideo();
                            ContentValues cVideo = n.getVideo().getContentValues();
                            String videowhere = "article_id=?";
                            String[] videoWhereArgs = {String.valueOf(v.getArticleId())};
                            db.update("video", cVideo, videowhere, videoWhereArgs);
                            Log.d(TAG, "Update video: " + cVideo);
                        }
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * insert categories on default
     *
     * @param category
     * @param database
     */
    void insertCategory(Category category, SQLiteDatabase database) {
        // This method opens no transaction of its own; when it is called from onCreate,
        // SQLiteOpenHelper already wraps onCreate in one. Unlike saveCategories, it assigns no
        // orderNum and sets no subcategory color, so the stored values are those already on the
        // objects.
        Log.d(TAG, "insertCategory: category=" + category);

        database.insert("categories", null, category.getContentValues());

        if (category.getSubCategories() != null) {
            for (SubCategory subcategory : category.getSubCategories()) {
                ContentValues values = subcategory.getContentValues();
                database.insert("subcategories", null, values);
            }
        }
    }


    /**********************************
     * Methods used for getting data
     **********************************/

    /**
     * Get single category from Database
     *
     * @param id
     */
    public Category getCategory(int id, String lng) {
        // Returns a blank Category rather than null when no row matches, and when several rows
        // match, the last one read wins. orderNum is not copied onto the returned category.
        Category cat = new Category();
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM categories where id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        // A cursor starts before the first row. moveToNext both tests for an empty result and
        // steps onto row 0, and moveToPrevious steps back to -1 so the while loop reads from the
        // first row. With one row: moveToNext goes to 0, moveToPrevious goes back to -1, the loop
        // reads row 0 and stops when moveToNext returns false. The readers below use the same
        // pattern.
        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                cat = new Category();
                cat.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                cat.setTitle(c.getString(c.getColumnIndex("title")));
                cat.setHref(c.getString(c.getColumnIndex("href")));
                cat.setColor(c.getString(c.getColumnIndex("color")));
                cat.setLanguage(c.getString(c.getColumnIndex("lang")));
                // Subcategories are loaded by parent id only, so they are not filtered by
                // language; this nested call also reassigns db.
                cat.setSubCategories(getSubcategories(cat.getId()));
            }
            c.close();
        }
        return cat;
    }

    /**
     * Get categories from Database
     */
    public ArrayList<Category> getCategories(String lng) {
        db = this.getWritableDatabase();
        ArrayList<Category> list = new ArrayList<>();
        //do not add 'contact' category
        String whereClause = "SELECT * FROM categories where id!=? and lang=? ORDER BY orderNum ASC";
        // Category 107 is left out, and rows come sorted by orderNum. For the defaults plus three
        // server categories the order is 101, 102, 103 (1 to 3), the server ones (4 to 6), then
        // 104, 105, 106 (9 to 11).
        String whereArgs[] = {String.valueOf(107), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                Category cat = new Category();
                cat.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                cat.setTitle(c.getString(c.getColumnIndex("title")));
                cat.setHref(c.getString(c.getColumnIndex("href")));
                cat.setColor(c.getString(c.getColumnIndex("color")));
                cat.setLanguage(c.getString(c.getColumnIndex("lang")));
                cat.setSubCategories(getSubcategories(cat.getId()));
                list.add(cat);
            }
            c.close();
        }
        return list;
    }

    /**
     * Get subcategories based on category id
     *
     * @param id
     */
    ArrayList<SubCategory> getSubcategories(long id) {

        db = this.getWritableDatabase();
        ArrayList<SubCategory> list = new ArrayList<>();
        // Rows are ordered by title. Only id, title, href and color are read back, so apiurl,
        // parent_id and lang are not copied onto the returned objects.
        String whereClause = "SELECT * FROM subcategories WHERE parent_id=? ORDER BY title ASC";
        String whereArgs[] = {String.valueOf(id)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                SubCategory subCategory = new SubCategory();
                subCategory.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                subCategory.setTitle(c.getString(c.getColumnIndex("title")));
                subCategory.setHref(c.getString(c.getColumnIndex("href")));
                subCategory.setColor(c.getString(c.getColumnIndex("color")));

                list.add(subCategory);
            }
            c.close();
        }

        return list;
    }

    /**
     * Get default list for Home page
     */
    public ArrayList<Category> getHomePageBH() {
        // Builds the seven static categories in display order without reading the database;
        // doInitialSetupBH inserts exactly this list.
        ArrayList<Category> list = new ArrayList<>();

        //home, news, events, photo, video, virtual, contact
        list = getStaticCategoriesBH(list);
        return list;
    }

    /**
     * Get default list for Home page
     */
    public ArrayList<Category> getHomePageENG() {
        // English counterpart of getHomePageBH, built from getStaticCategoriesENG.
        ArrayList<Category> list = new ArrayList<>();
        //home, news, events, photo, video, virtual, contact
        list = getStaticCategoriesENG(list);
        return list;
    }

    /**
     * Is there any static content saved
     */
    public boolean getStaticContentExists() {
        // Any one row in staticcontent makes this true, whatever its language or href; only the
        // first cursor step is taken.
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM staticcontent";
        Cursor c = db.rawQuery(selectQuery, null);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Get static page content by href
     */
    public ArrayList<Object> getStaticContent(String href) {
        ArrayList<Object> list = new ArrayList<>();
        db = this.getWritableDatabase();

        // Pages are found by href alone, in any language. Each page's images are read with logo
        // false under the page's own category_id, which saveStaticContent set from its categoryId
        // argument.
        String whereClause = "SELECT * FROM staticcontent WHERE href=?";
        String whereArgs[] = {String.valueOf(href)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                StaticContent a = new StaticContent();
                a.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                a.setTitle(c.getString(c.getColumnIndex("title")));
                a.setText(c.getString(c.getColumnIndex("text")));
                a.setHref(c.getString(c.getColumnIndex("href")));
                a.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                a.setImages(getImages(a.getId(), a.getCategoryId(), false));
                list.add(a);
            }
            c.close();
        }
        return list;
    }


    /**
     * Get images based on category id and article id
     * Logo param is valid when fetching images for "Shop" object
     *
     * @param aId
     * @param cId
     * @param logo
     */
    public ArrayList<Image> getImages(int aId, int cId, boolean logo) {
        // All three keys must match, with logo stored as 1 or 0, and language is not filtered. For
        // example, a shop with id 12 under subcategory 5 has its gallery at (12, 5, 0) and its
        // logos at (12, 5, 1).
        db = this.getWritableDatabase();
        ArrayList<Image> list = new ArrayList<>();
        String whereClause = "SELECT * FROM images WHERE article_id=? AND category_id=? AND logo=?";
        String[] whereArgs = {String.valueOf(aId), String.valueOf(cId), String.valueOf(logo ? 1 : 0)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                Image i = new Image();
                // Only the two ids and the three URLs are copied; lang and logo are not set on the
                // returned images.
                i.setArticleId(c.getInt(c.getColumnIndex("article_id")));
                i.setCategoryId(c.getInt(c.getColumnIndex("category_id")));
                i.setMain(c.getString(c.getColumnIndex("main")));
                i.setThumb_455(c.getString(c.getColumnIndex("thumb_455")));
                i.setThumb_120(c.getString(c.getColumnIndex("thumb_120")));
                list.add(i);
            }
            c.close();
        }
        return list;
    }

    /**
     * Get single video based on article id
     *
     * @param aId
     */
    public Video getVideo(int aId) {
        // Returns null when the article has no video, and if several rows share the article id,
        // the last one read wins. Language is not part of the match.
        db = this.getWritableDatabase();
        Video v = null;
        String whereClause = "SELECT * FROM video WHERE article_id=?";
        String[] whereArgs = {String.valueOf(aId)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                v = new Video();
                v.setArticleId(c.getInt(c.getColumnIndex("article_id")));
                v.setTitle(c.getString(c.getColumnIndex("title")));
                v.setUrl(c.getString(c.getColumnIndex("url")));
                v.setImage(c.getString(c.getColumnIndex("thumb")));
            }
            c.close();
        }
        return v;
    }

    /**
     * Get list of news based on home page and language
     * Used for displaying news on home page and main news
     *
     * @param home 1 for the latest home page news, otherwise all news
     * @param lng  eng - English, bh - BIH
     */
    public ArrayList<Object> getNews(int home, String lng) {
        db = this.getWritableDatabase();
        ArrayList<Object> list = new ArrayList<Object>();
        Cursor c;

        // With home 1 this gives at most the five newest home-page items. Any other value of home
        // gives every item of the language, home ones included, with no limit. Both queries sort
        // by the date text in descending order, so the order is chronological only when the stored
        // date strings sort that way.
        String whereClause = "SELECT * FROM news WHERE home=? and lang=? order by date DESC LIMIT 5";
        String select = "SELECT * FROM news where lang=? order by date DESC";
        String whereArgs[] = {String.valueOf(home), String.valueOf(lng)};
        String[] selectArgs = {String.valueOf(lng)};

        if (home == 1) {
            c = db.rawQuery(whereClause, whereArgs);
        } else {
            c = db.rawQuery(select, selectArgs);
        }

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                News n = new News();
                // Numeric columns are read as text and parsed; a NULL in one of them reaches
                // Integer.parseInt as null and throws NumberFormatException.
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setDescription(c.getString(c.getColumnIndex("description")));
                n.setText(c.getString(c.getColumnIndex("text")));
                n.setDate(c.getString(c.getColumnIndex("date")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setHome(Integer.parseInt(c.getString(c.getColumnIndex("home"))));
                n.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                n.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                n.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                // Each row runs two more queries, so five home items cost eleven queries in all.
                n.setImages(getImages(n.getId(), n.getCategoryId(), false));
                n.setVideo(getVideo(n.getId()));
                list.add(n);
            }
            c.close();
        }
        return list;
    }

    /**
     * Get search results based on search criteria
     *
     * @param query
     */
    public ArrayList<Object> doSearch(String query) {
        // Results come grouped by table in this fixed order, news first and shops last. Each is
        // tagged with its code: 102 to 105 for news, events, photos and video articles, and 0 for
        // shops.
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.addAll(getSearchResults("news", "title", query, 102));
        arrayList.addAll(getSearchResults("event", "title", query, 103));
        arrayList.addAll(getSearchResults("photo", "title", query, 104));
        arrayList.addAll(getSearchResults("videoarticle", "title", query, 105));
        arrayList.addAll(getSearchResults("shop", "title", query, 0));

        return arrayList;
    }

    /**
     * Builds one SearchItem per row whose field contains the value, with an image URL looked up
     * for each row through the matching single-item getter.
     */
    public ArrayList<Object> getSearchResults(String tableName, String field, String value, int category) {
        ArrayList<Object> list = new ArrayList<>();
        Cursor c = null;
        // A local handle from getReadableDatabase is used here instead of the shared db field, but
        // the getters called for each row still reassign db.
        SQLiteDatabase database = this.getReadableDatabase();
        if (database != null) {
            // Table and column names are joined into the SQL text, so callers must pass fixed
            // names, as doSearch does; only the search value is bound. A query of "park" becomes
            // the pattern "%park%". SQLite's LIKE ignores case for ASCII letters only, and "%" or
            // "_" typed in the value act as wildcards. Rows of every language are searched.
            c = database.rawQuery("SELECT " + "id" + "," + "title" + " FROM " + tableName + " where " + field + " like ?", new String[]{"%" + value + "%"});
        }
        // An empty result returns the empty list at once; otherwise the cursor is stepped back
        // before the first row for the loop below.
        if (c != null) {
            if (!c.moveToNext()) {
                c.close();
                return list;
            }
            c.moveToPrevious();
        }

        if (c != null) {
            while (c.moveToNext()) {
                SearchItem s = new SearchItem();
                // Each image lookup uses the preference language, while the search itself matches
                // rows of every language. A lookup that finds nothing (no image or video row, or a
                // row of the other language) leaves the result without an image.
                switch (category) {
                    // For news, the result shows the 455 thumbnail of the last image
                    // getSingleImage reads for that article id, from any category.
                    case 102:
                        Image image = getSingleImage(c.getInt(c.getColumnIndex("id")), App.appPrefs.getString("lng", "bh"));
                        s.setImageUrl(image != null ? image.getThumb_455() : null);
                        break;
                    case 103:
                        Event event = getSingleEvent(c.getInt(c.getColumnIndex("id")), App.appPrefs.getString("lng", "bh"));
                        s.setImageUrl(event != null ? event.getArticleImage() : null);
                        break;
                    case 104:
                        Photo photo = getSinglePhoto(c.getInt(c.getColumnIndex("id")), App.appPrefs.getString("lng", "bh"));
                        s.setImageUrl(photo != null ? photo.getArticleImage() : null);
                        break;
                    case 105:
                        // Video articles are matched through the video row whose article_id equals
                        // the video article's id, which saveVideoArticles sets on insert.
                        Video video = getSingleVideo(c.getInt(c.getColumnIndex("id")), App.appPrefs.getString("lng", "bh"));
                        s.setImageUrl(video != null ? video.getImage() : null);
                        break;
                    //case 0 for shops
                    default:
                        // Any code other than 102 to 105 is looked up as a shop; doSearch uses 0.
                        Shop shop = getSingleShop(c.getInt(c.getColumnIndex("id")), App.appPrefs.getString("lng", "bh"));
                        s.setImageUrl(shop != null ? shop.getArticleImage() : null);
                        break;
                }
                s.setTitle(c.getString(c.getColumnIndex("title")));
                s.setCategoryId(category);
                s.setId(c.getInt(c.getColumnIndex("id")));
                list.add(s);
            }
            c.close();
        }

        return list;
    }


    /**
     * Get shops based on parent id and language
     *
     * @param parent id
     * @param lng    language
     */
    public ArrayList<Object> getShops(int parent, String lng) {
        db = this.getWritableDatabase();
        ArrayList<Object> list = new ArrayList<Object>();

        // Shops are listed by parent subcategory and language in whatever order SQLite returns
        // them. Each row costs three more queries (gallery images, logo images and video), so ten
        // shops cost thirty-one queries.
        String whereClause = "SELECT * FROM shop WHERE parent_cat=? and lang=?";
        String whereArgs[] = {String.valueOf(parent), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                Shop n = new Shop();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setDescription(c.getString(c.getColumnIndex("description")));
                n.setText(c.getString(c.getColumnIndex("text")));
                n.setFloor(c.getString(c.getColumnIndex("floor")));
                n.setLocation(c.getString(c.getColumnIndex("location")));
                n.setPhone(c.getString(c.getColumnIndex("phone")));
                n.setParentSubCategory(c.getInt(c.getColumnIndex("parent_cat")));
                n.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                n.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                n.setImages(getImages(n.getId(), n.getParentSubCategory(), false));//false for gallery images
                n.setImagesLogo(getImages(n.getId(), n.getParentSubCategory(), true));//true for logo images
                n.setVideo(getVideo(n.getId()));
                list.add(n);
            }
            c.close();
        }
        return list;
    }

    /**
     * Get list of events
     *
     * @param lng
     */
    public ArrayList<Object> getEvents(String lng) {
        db = this.getWritableDatabase();
        ArrayList<Object> list = new ArrayList<Object>();
        // Events are sorted by the finish_date text, latest first. place is not read here, only in
        // getSingleEvent.
        String selectQuery = "SELECT * FROM event where lang=? order by finish_date DESC";
        String whereArgs[] = {String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                Event n = new Event();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setFullText(c.getString(c.getColumnIndex("text")));
                n.setStartDate(c.getString(c.getColumnIndex("start_date")));
                n.setFinishDate(c.getString(c.getColumnIndex("finish_date")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                n.setImages(getImages(n.getId(), n.getCategoryId(), false));
                n.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                n.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                n.setVideo(getVideo(n.getId()));
                list.add(n);
            }
            c.close();
        }
        return list;
    }


    /**
     * Get list of photos
     *
     * @param lng
     */
    public ArrayList<Object> getPhotos(String lng) {
        db = this.getWritableDatabase();
        ArrayList<Object> list = new ArrayList<Object>();
        // Photos are read with their gallery images only; no video lookup is made.
        String selectQuery = "SELECT * FROM photo where lang=? order by date DESC";
        String whereArgs[] = {String.valueOf(lng)};

        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                Photo n = new Photo();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setDate(c.getString(c.getColumnIndex("date")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                n.setImages(getImages(n.getId(), n.getCategoryId(), false));
                list.add(n);
            }
            c.close();
        }
        return list;
    }

    /**
     * Get list of videoarticles
     *
     * @param lng language
     */
    public ArrayList<Object> getVideoArticles(String lng) {
        db = this.getWritableDatabase();
        ArrayList<Object> list = new ArrayList<>();
        // Each article gets the video whose article_id equals its id, or null when none is stored.
        String selectQuery = "SELECT * FROM videoarticle where lang=? order by date DESC";
        String whereArgs[] = {String.valueOf(lng)};

        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                VideoArticle n = new VideoArticle();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setText(c.getString(c.getColumnIndex("text")));
                n.setDate(c.getString(c.getColumnIndex("date")));
                n.setVideo(getVideo(n.getId()));
                list.add(n);
            }
            c.close();
        }

        return list;
    }

    /**
     * Get single news object from db based on article id and language
     *
     * @param id
     */
    public News getSingleNews(int id, String lng) {
        // Returns null when the id is not stored in that language. saveNews calls this only after
        // getNewsExists has found the row in the same preference language.
        News n = null;
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM news WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                n = new News();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setDescription(c.getString(c.getColumnIndex("description")));
                n.setText(c.getString(c.getColumnIndex("text")));
                n.setDate(c.getString(c.getColumnIndex("date")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                // home is read back so that saveNews can keep a stored 1 when a grid save brings
                // 0.
                n.setHome(Integer.parseInt(c.getString(c.getColumnIndex("home"))));
                n.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                n.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                n.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                n.setImages(getImages(n.getId(), n.getCategoryId(), false));
                n.setVideo(getVideo(n.getId()));
            }
            c.close();
        }
        return n;
    }

    /**
     * Get single event object from db based on article id and language
     *
     * @param id
     */
    public Event getSingleEvent(int id, String lng) {
        // Returns null when missing. Unlike getEvents, this reads place and does not read
        // category_id.
        Event e = null;
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM event WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                e = new Event();
                e.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                e.setTitle(c.getString(c.getColumnIndex("title")));
                e.setFullText(c.getString(c.getColumnIndex("text")));
                e.setPlace(c.getString(c.getColumnIndex("place")));
                e.setHref(c.getString(c.getColumnIndex("href")));
                e.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                e.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                e.setStartDate(c.getString(c.getColumnIndex("start_date")));
                e.setFinishDate(c.getString(c.getColumnIndex("finish_date")));
                // Images are read under the fixed category 103, the code saveObjects hands to
                // saveEvents, rather than the row's category_id column.
                e.setImages(getImages(e.getId(), 103, false));
                e.setVideo(getVideo(e.getId()));
            }
            c.close();
        }
        return e;
    }

    /**
     * Get an image by article id and language
     *
     * @param id
     */
    public Image getSingleImage(int id, String lng) {
        Image im = null;
        db = this.getWritableDatabase();

        // Matches any image of the article in that language, whatever its category or logo flag.
        // With several matches the last row read is returned, and null when there is none.
        String whereClause = "SELECT * FROM images WHERE article_id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                im = new Image();
                im.setArticleId(Integer.parseInt(c.getString(c.getColumnIndex("article_id"))));
                im.setMain(c.getString(c.getColumnIndex("main")));
                im.setThumb_455(c.getString(c.getColumnIndex("thumb_455")));
                im.setThumb_120(c.getString(c.getColumnIndex("thumb_120")));
            }
            c.close();
        }
        return im;
    }

    /**
     * Is event with particular id saved in db
     *
     * @param id
     */
    public boolean getEventExists(int id, String lng) {
        // Like the other exists checks, this only tests whether a first row is there; the columns
        // fetched do not matter.
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM event WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Is shop with particular id saved in db
     *
     * @param id
     */
    public boolean getShopExists(int id, String lng) {
        // The language is given by the caller, and saveShops passes the "lng" preference.
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM shop WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Is videoArticle with particular id saved in db
     *
     * @param id
     */
    public boolean getVideoArticleExists(int id, String lng) {
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM videoarticle WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Is news with particular id saved in db for particular language
     *
     * @param id
     */
    public boolean getNewsExists(int id, String lng) {
        // Selects only id, which is enough to test for a first row.
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT id FROM news WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Is photo with particular id saved in db for particular language
     *
     * @param id
     */
    public boolean getPhotoExists(int id, String lng) {
        boolean exists = false;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT id FROM photo WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(selectQuery, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            exists = true;
            c.close();
        }
        return exists;
    }

    /**
     * Get single VideoArticle object from db based on article id and language
     *
     * @param id
     */
    public VideoArticle getSingleVideoArticle(int id, String lng) {
        // Unlike the other single-item getters, this returns an empty VideoArticle instead of null
        // when nothing matches, so a caller cannot test the result for null.
        VideoArticle v = new VideoArticle();
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM videoarticle WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                v = new VideoArticle();
                v.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                v.setTitle(c.getString(c.getColumnIndex("title")));
                v.setHref(c.getString(c.getColumnIndex("href")));
                v.setText(c.getString(c.getColumnIndex("text")));
                v.setDate(c.getString(c.getColumnIndex("date")));
                v.setVideo(getVideo(v.getId()));

            }
            c.close();
        }
        return v;
    }

    /**
     * Get single video object from db based on article id and language
     *
     * @param id
     */
    public Video getSingleVideo(int id, String lng) {
        db = this.getWritableDatabase();
        Video video = null;
        // Unlike getVideo, this also matches lang, so it finds only video rows stored with a
        // language, such as those saveVideoArticles inserts.
        String whereClause = "SELECT * FROM video WHERE article_id=? and lang=?";
        String[] whereArgs = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                video = new Video();
                video.setArticleId(Integer.parseInt(c.getString(c.getColumnIndex("article_id"))));
                video.setTitle(c.getString(c.getColumnIndex("title")));
                video.setUrl(c.getString(c.getColumnIndex("url")));
                video.setImage(c.getString(c.getColumnIndex("thumb")));
            }
            c.close();
        }

        return video;
    }

    /**
     * Get single shop object from db based on article id and language
     *
     * @param id
     */
    public Shop getSingleShop(int id, String lng) {

        // Returns null when missing; otherwise it loads the same fields and runs the same three
        // nested queries as getShops.
        Shop n = null;
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM shop WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                n = new Shop();
                n.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                n.setTitle(c.getString(c.getColumnIndex("title")));
                n.setHref(c.getString(c.getColumnIndex("href")));
                n.setDescription(c.getString(c.getColumnIndex("description")));
                n.setText(c.getString(c.getColumnIndex("text")));
                n.setFloor(c.getString(c.getColumnIndex("floor")));
                n.setLocation(c.getString(c.getColumnIndex("location")));
                n.setPhone(c.getString(c.getColumnIndex("phone")));
                n.setParentSubCategory(c.getInt(c.getColumnIndex("parent_cat")));
                n.setIsGallery(c.getString(c.getColumnIndex("is_gallery")));
                n.setIsVideo(c.getString(c.getColumnIndex("is_video")));
                n.setImages(getImages(n.getId(), n.getParentSubCategory(), false));//false for gallery images
                n.setImagesLogo(getImages(n.getId(), n.getParentSubCategory(), true));//true for logo images
                n.setVideo(getVideo(n.getId()));
            }
            c.close();
        }
        return n;

    }


    /**
     * Get single photo based on article id and language
     *
     * @param id
     * @param lng
     */
    public Photo getSinglePhoto(int id, String lng) {
        Photo p = null;
        db = this.getWritableDatabase();

        String whereClause = "SELECT * FROM photo WHERE id=? and lang=?";
        String whereArgs[] = {String.valueOf(id), String.valueOf(lng)};
        Cursor c = db.rawQuery(whereClause, whereArgs);

        if (!c.moveToNext()) {
            c.close();
        } else {
            c.moveToPrevious();
            while (c.moveToNext()) {
                p = new Photo();
                p.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                p.setTitle(c.getString(c.getColumnIndex("title")));
                p.setDate(c.getString(c.getColumnIndex("date")));
                p.setHref(c.getString(c.getColumnIndex("href")));
                p.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex("category_id"))));
                // Gallery images are read with logo 0 under the photo's own category_id.
                p.setImages(getImages(p.getId(), p.getCategoryId(), false));//false for logo images

            }
            c.close();
        }
        return p;
    }

    /**************************************
     * Custom methods used for some actions
     **************************************/

    /**
     * Prepend new category
     *
     * @param list Category list
     * @param cat  Category
     */
    public void prepend(ArrayList<Category> list, Category cat) {
        // Inserting at index 0 shifts every later element one place.
        list.add(0, cat);
    }

    /**
     * Get Static Categories for BIH language
     *
     * @param list list
     * @return the same list filled with the static categories
     */
    public ArrayList<Category> getStaticCategoriesBH(ArrayList<Category> list) {
        // Walks the ids down from 107 to 101, prepending all but 106, which is appended. Traced:
        // [107], then [107, 106], then [105, 107, 106]. With 104, 103, 102 and 101 put in front,
        // it ends as [101, 102, 103, 104, 105, 107, 106].
        for (int i = 107; i >= 101; i--) {
            Category cat = null;
            try {
                // setStaticCategoryBH is called twice per id, once for the object and once to read
                // orderNum. If a JSONException is caught here, cat stays null and the null is
                // still added to the list. The language passed is the "lng" preference, defaulting
                // to "bh".
                cat = new Category(setStaticCategoryBH(i), setStaticCategoryBH(i).getInt("orderNum"), App.appPrefs.getString("lng", "bh"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (i != 106) {
                prepend(list, cat);
            } else {
                list.add(cat);
            }

        }

        return list;
    }

    /**
     * Get Static Categories for ENG language
     *
     * @param list list
     * @return the same list filled with the static categories
     */
    public ArrayList<Category> getStaticCategoriesENG(ArrayList<Category> list) {
        for (int i = 107; i >= 101; i--) {
            Category cat = null;
            try {
                // Same as the Bosnian version, except that the preference default here is "eng".
                cat = new Category(setStaticCategoryENG(i), setStaticCategoryENG(i).getInt("orderNum"), App.appPrefs.getString("lng", "eng"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (i != 106) {
                prepend(list, cat);
            } else {
                list.add(cat);
            }
        }
        return list;
    }

    /**
     * Only for getting data on Home page
     * We're not using SubCategories here
     *
     * @return category as JSON, or null for an unknown category or on error
     */
    public JSONObject setStaticCategoryBH(int category) {

        // Every case builds the same keys. The orderNum values 1, 2, 3, 9, 10, 11 and 13 leave 4
        // to 8 free for the server categories numbered by saveCategories.
        JSONObject obj = new JSONObject();
        switch (category) {
            case 101:
                try {
                    obj.put("id", 101);
                    // href comes from Util.getApiUrl for the id, and saveCategories later matches
                    // categories by this href.
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Početna");
                    // Putting null removes the key, so the object has no sub_categories entry at
                    // all.
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 1);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    obj.put("id", 102);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Vijesti");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 2);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                try {
                    obj.put("id", 103);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Događaji");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 3);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                try {
                    obj.put("id", 104);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Foto");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 9);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 105:
                try {
                    obj.put("id", 105);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Video");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 10);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 106:
                try {
                    obj.put("id", 106);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Virtual tour");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 11);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 107:
                try {
                    obj.put("id", 107);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Kontakt");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 13);
                    obj.put("lang", "bh");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        // Reached for any id outside 101 to 107, or after a JSONException in a case.
        return null;
    }

    /**
     * Only for getting data on Home page
     * We're not using SubCategories here
     *
     * @return category as JSON, or null for an unknown category or on error
     */
    public JSONObject setStaticCategoryENG(int category) {

        // Mirrors setStaticCategoryBH with English titles and lang "eng"; the ids, hrefs and
        // orderNum values are identical.
        JSONObject obj = new JSONObject();
        switch (category) {
            case 101:
                try {
                    obj.put("id", 101);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Home");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 1);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    obj.put("id", 102);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "News");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 2);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                try {
                    obj.put("id", 103);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Events");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 3);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                try {
                    obj.put("id", 104);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Photo");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 9);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 105:
                try {
                    obj.put("id", 105);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Video");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 10);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 106:
                try {
                    obj.put("id", 106);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Virtual tour");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 11);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 107:
                try {
                    obj.put("id", 107);
                    obj.put("href", Util.getApiUrl(category));
                    obj.put("title", "Contact");
                    obj.put("sub_categories", null);
                    obj.put("orderNum", 13);
                    obj.put("lang", "eng");
                    return obj;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        return null;
    }

    /**
     * Remove all data saved in db
     *
     * @param database
     */
    public void clearLangData(SQLiteDatabase database) {
        // Drops the same ten tables as onUpgrade and rebuilds them through onCreate. onCreate
        // seeds the categories for the current "lng" preference, so changing that preference
        // before this call seeds the other language. Unlike onUpgrade, this runs in whatever
        // transaction the caller holds, since SQLiteOpenHelper does not wrap it.
        database.execSQL("DROP TABLE IF EXISTS categories");
        database.execSQL("DROP TABLE IF EXISTS subcategories");
        database.execSQL("DROP TABLE IF EXISTS images");
        database.execSQL("DROP TABLE IF EXISTS news");
        database.execSQL("DROP TABLE IF EXISTS staticcontent");
        database.execSQL("DROP TABLE IF EXISTS video");
        database.execSQL("DROP TABLE IF EXISTS photo");
        database.execSQL("DROP TABLE IF EXISTS event");
        database.execSQL("DROP TABLE IF EXISTS videoarticle");
        database.execSQL("DROP TABLE IF EXISTS shop");
        // All cached content is gone after this; only the seven static categories come back.
        onCreate(database);
    }


}
