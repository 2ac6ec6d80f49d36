/*
 * Tests the DatabaseHandler against objects built the way the API service would parse them. parse
 * turns a compact JSON body plus lists of image names into a Gson model, and save stores one
 * object of each kind under a title. The tests then read those rows back, search them by title
 * substring, and check that no cursor is left open. Each test starts with Host.newProcess() and
 * reaches the handler through db(), which looks it up on the application's Util instance on every
 * call.
 */
package ba.bbi.ba;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ba.bbi.ba.db.DatabaseHandler;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.models.SearchItem;
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class DatabaseHandlerTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /**
     * Looked up anew on each call rather than held in a field, so every use goes through
     * Util.getInstance for the current application.
     */
    private static DatabaseHandler db() {
        return Util.getInstance(RuntimeEnvironment.getApplication()).getDatabaseHandler();
    }

    /**
     * Builds an image URL from a name and a size suffix, so asserts can name the exact URL a read
     * should return. For example, img("e21a", "-455") ends in img/e21a-455.png, and an empty size
     * gives the main image.
     */
    private static String img(String name, String size) {
        return "http://www.shoppingmall.example/img/" + name + size + ".png";
    }

    /** An API detail body (quotes written as '), with "images" and "images_logo" given as names. */
    private static <T> T parse(Class<T> type, String json, String[] images, String... logos) {
        // Swaps single quotes for double quotes and deletes the last character, the closing brace,
        // so fields can be appended. The body must therefore end in '}' with nothing after it.
        StringBuilder s = new StringBuilder(json.replace('\'', '"')).deleteCharAt(json.length() - 1);
        String[][] lists = {images, logos};
        // The first pass opens "images" and the second closes it and opens "images_logo". Both
        // arrays are always present, and they stay empty when their list has no names.
        for (int l = 0; l < 2; l++) {
            s.append(l == 0 ? ",\"images\":[" : "],\"images_logo\":[");
            for (int i = 0; i < lists[l].length; i++) {
                // Each name becomes one object with main, thumb_455 and thumb_120 URLs,
                // comma-separated after the first. For {"e21a","e21b"} that gives two objects.
                s.append(i > 0 ? "," : "").append(String.format("{\"main\":\"%s\",\"thumb_455\":\"%s\",\"thumb_120\":\"%s\"}",
                        img(lists[l][i], ""), img(lists[l][i], "-455"), img(lists[l][i], "-120")));
            }
        }
        // Closes the logo array and the object before Gson maps it. For example, parse(Shop.class,
        // "{'title':'Drugo'}", new String[0]) reads
        // {"title":"Drugo","images":[],"images_logo":[]}.
        return new Gson().fromJson(s.append("]}").toString(), type);
    }

    /** Each kind as BbiApiService fetches it (ids and language set after parsing), under title. */
    private static void save(String title) {
        // News, events, photos and the shop share this body, and only title and href change with
        // the title. Two saves with different titles therefore carry the same ids with new
        // content.
        String body = "{'title':'" + title + "','href':'x/" + title + "','date':'2024-05-01','videos':[]}";
        String video = "{'title':'" + title + "','videos':[{'url':'http://v/71.mp4','thumb':'" + img("vt", "") + "'}]}";
        News news = parse(News.class, body, new String[]{"n11"});
        news.setId(11);
        news.setCategoryId(102);
        news.setLanguage("bh");
        Event event = parse(Event.class, body, new String[]{"e21a", "e21b"});
        event.setId(21);
        event.setCategoryId(103);
        event.setLanguage("bh");
        Photo photo = parse(Photo.class, body, new String[]{"p61a", "p61b"});
        photo.setId(61);
        photo.setCategoryId(104);
        photo.setLanguage("bh");
        VideoArticle videoArticle = parse(VideoArticle.class, video, new String[0]);
        videoArticle.setId(71);
        videoArticle.setLanguage("bh");
        Shop shop = parse(Shop.class, body, new String[]{"s51a", "s51b"}, "l51");
        shop.setId(51);
        shop.setParentSubCategory(4);
        shop.setLanguage("bh");
        // Each object is paired with the category passed to saveObjects: 102 to 105 for news,
        // events, photos and video, and 4, the shop's subcategory.
        Object[][] kinds = {{102, news}, {103, event}, {104, photo}, {105, videoArticle}, {4, shop}};
        for (Object[] kind : kinds) {
            // Each object is saved in its own call, with its own mutable list.
            db().saveObjects(new ArrayList<>(Arrays.asList(kind[1])), (Integer) kind[0]);
        }
    }

    @Test
    public void savingAgainUpdatesTheSameRowsAndKeepsLogosApart() {
        // Saves once with the old titles, so the second save must update these rows rather than
        // add new ones.
        save("Staro");
        // a later fetch brings new objects for the same ids
        save("Novo");

        List<Object> events = db().getEvents("bh");
        assertEquals(1, events.size());
        assertEquals("Novo", ((Event) events.get(0)).getTitle());
        // Exactly the two -455 thumbs come back, in order, so the second save's images neither
        // doubled nor replaced the first save's order.
        assertEquals(Arrays.asList(img("e21a", "-455"), img("e21b", "-455")), ((Event) events.get(0)).getArticleImages());
        List<Object> photos = db().getPhotos("bh");
        assertEquals(1, photos.size());
        assertEquals("Novo", ((Photo) photos.get(0)).getTitle());
        assertEquals(Arrays.asList(img("p61a", "-455"), img("p61b", "-455")), ((Photo) photos.get(0)).getArticleImages());
        List<Object> videos = db().getVideoArticles("bh");
        assertEquals(1, videos.size());
        assertEquals("Novo", ((VideoArticle) videos.get(0)).getTitle());
        assertEquals(img("vt", ""), ((VideoArticle) videos.get(0)).getVideo().getImage());

        List<Object> shops = db().getShops(4, "bh");
        assertEquals(1, shops.size());
        Shop shop = (Shop) shops.get(0);
        assertEquals("Novo", shop.getTitle());
        // Shops read back their main images, not a thumb size.
        assertEquals(Arrays.asList(img("s51a", ""), img("s51b", "")), shop.getArticleImages());
        // After two saves the shop still has a single logo, and it is not among its article
        // images.
        assertEquals(1, shop.getImagesLogo().size());
        assertEquals(img("l51", ""), shop.getLogo());
    }

    @Test
    public void searchFindsEachKindWithItsDetailCategoryAndImage() {
        save("Akcija");
        // A shop in subcategory 5 whose title does not contain the search text, so it must not
        // appear among the results.
        db().saveObjects(new ArrayList<>(Arrays.asList(parse(Shop.class, "{'title':'Drugo'}", new String[0]))), 5);

        // "kcij" sits inside "Akcija", so the search matches within a title. The result is five
        // items, one per kind.
        List<Object> results = db().doSearch("kcij");
        assertEquals(5, results.size());
        Map<Integer, SearchItem> found = new HashMap<>();
        for (Object o : results) {
            found.put(((SearchItem) o).getCategoryId(), (SearchItem) o);
        }
        // The shop is found under category 0 and the others under their article category. The
        // expected image is the first -455 thumb for news, events and photos, the video thumbnail
        // for video, and the shop's main image.
        int[][] ids = {{102, 11}, {103, 21}, {104, 61}, {105, 71}, {0, 51}};
        String[] images = {img("n11", "-455"), img("e21a", "-455"), img("p61a", "-455"), img("vt", ""), img("s51a", "")};
        for (int i = 0; i < ids.length; i++) {
            SearchItem item = found.get(ids[i][0]);
            assertEquals("Akcija", item.getTitle());
            assertEquals(ids[i][1], item.getId());
            assertEquals(images[i], item.getImageUrl());
        }

        assertTrue(db().doSearch("nepostojece").isEmpty());
        // The same miss is checked through getSearchResults on the shop table's title column.
        assertTrue(db().getSearchResults("shop", "title", "nepostojece", 0).isEmpty());

        // a news item with no image row and a video article with no video row are found without an image
        News news = parse(News.class, "{'title':'Bez slike'}", new String[0]);
        news.setId(12);
        news.setCategoryId(102);
        news.setLanguage("bh");
        db().saveObjects(new ArrayList<>(Arrays.asList(news)), 102);
        VideoArticle video = parse(VideoArticle.class, "{'title':'Bez slike'}", new String[0]);
        video.setId(72);
        video.setLanguage("bh");
        db().saveObjects(new ArrayList<>(Arrays.asList(video)), 105);
        // The two new items match only this phrase, so the result holds exactly them.
        results = db().doSearch("Bez slike");
        assertEquals(2, results.size());
        for (Object o : results) {
            assertEquals(null, ((SearchItem) o).getImageUrl());
        }
    }

    @Test
    public void savesAndReadsCloseTheirCursors() {
        // Clears earlier close-guard reports so only this test's work is checked.
        ShadowCloseGuard.reset();
        save("Akcija");
        // A second save of the same objects runs the update path as well as the insert path.
        save("Akcija");
        db().getNews(0, "bh");
        db().getCategories("bh");
        db().getStaticContent("onama");
        db().doSearch("kcij");
        // Fails on any reported leak whose text mentions a Cursor; other close-guard reports are
        // ignored.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(String.valueOf(open), String.valueOf(open).contains("Cursor"));
        }
    }
}
