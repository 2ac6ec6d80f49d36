/*
 * Runs as an IntentService that takes a command in the "command" extra. It fetches content lists
 * (news, events, photos, video articles, shops), categories and static pages from a JSON web API
 * through HttpService, stores them with the database handler from Util, and reports the outcome as
 * intents broadcast with the BROADCAST action. onHandleIntent routes each intent to an update
 * method, and each update method checks connectivity first. Offline, the update methods look for
 * stored rows in the current language; online, they call fetch methods that download, parse with
 * org.json and Gson, stamp the language and save. Receivers read the outcome from BROADCAST_EXTRA,
 * which holds a BroadcastsExtras value or "error", and some outcomes are also kept as boolean
 * flags in App.appPrefs. The language comes from the "lng" preference, with "bh" as the default.
 */
package ba.bbi.ba.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import ba.bbi.ba.App;
import ba.bbi.ba.models.Category;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.ExecuteResponse;
import ba.bbi.ba.models.Image;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.models.StaticContent;
import ba.bbi.ba.models.SubCategory;
import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on a single worker thread, one intent at a time, so the
 * blocking HTTP calls below stay off the main thread and queued commands run in the order they
 * were started.
 */
public class BbiApiService extends IntentService {
    private final static String TAG = BbiApiService.class.getSimpleName();
    /**
     * Action of every intent this service broadcasts; receivers filter on it and then read
     * BROADCAST_EXTRA to tell outcomes apart.
     */
    private static final String BROADCAST = "ba.bbi.service.BBI_API_SERVICE_BROADCAST";
    /**
     * Key under which each broadcast carries either a BroadcastsExtras value or the word "error".
     */
    private static final String BROADCAST_EXTRA = "updaterServiceBroadcastExtra";
    /**
     * Shared between the fetch methods: fetchData, fetchCategories and fetchAboutUs create a new
     * instance here, while fetchParking and fetchOffice use whatever instance is already set.
     */
    private Gson gson;

    public BbiApiService() {
        // The name passed to IntentService names its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without extras or without a command string is dropped silently, and so is a
        // command that matches none of the five values checked below.
        if (intent.getExtras() != null) {
            String command = intent.getExtras().getString("command");

            if (command != null) {
                if (command.equals(Commands.UPDATE_HOME))
                    this.updateHomeCategory(intent);

                if (command.equals(Commands.FETCH_CATEGORIES))
                    this.updateCategories(intent);

                if (command.equals(Commands.FETCH_STATIC_CONTENT))
                    this.updateStaticContent(intent);

                if (command.equals(Commands.SEND_APPLICATION))
                    this.postApplication(intent);

                if (command.equals(Commands.UPDATE_GRID))
                    this.updateGrid(intent);
            }

        }
    }

    /**
     * Error broadcasts go only through LocalBroadcastManager, so only receivers inside this app
     * see them; errorKind is one of the Errors codes and message is text for display.
     */
    void broadcastError(String message, int errorKind){
        Intent broadcastError = new Intent(BROADCAST)
                .putExtra(BROADCAST_EXTRA, "error")
                .putExtra("message", message)
                .putExtra("ERROR_KIND", errorKind);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastError);
    }

    /**
     * The same intent goes out twice, locally and as a system-wide broadcast, so receivers
     * registered either way get it; a receiver registered both ways gets it twice.
     */
    void broadcastDataFetched(String command) {
        Log.d(TAG,"broadcastDataUpdated");
        Intent broadcastIntent = new Intent(BROADCAST).putExtra(BROADCAST_EXTRA, command);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Sent only through LocalBroadcastManager, after categories were loaded from the web or found
     * in the database.
     */
    void broadcastCategoriesFetched() {
        Log.d(TAG,"broadcastCategoriesFetched");
        Intent broadcastIntent = new Intent(BROADCAST).putExtra(BROADCAST_EXTRA, BroadcastsExtras.CATEGORIES_FETCHED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * Sent only when the API answered HTTP 200 with a status other than "0".
     */
    void broadcastApplicationSent() {
        Log.d(TAG,"broadcastApplicationSent");
        Intent broadcastIntent = new Intent(BROADCAST).putExtra(BROADCAST_EXTRA, BroadcastsExtras.APPLICATION_SENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }

    /**
     * The home list is category 101. Offline, stored home news (home flag 1) in the current
     * language triggers HOME_UPDATED so the UI can show cached rows, and the no-network error
     * follows in every offline case. Online, fetchData loads the list and its details with -1 as
     * the sub-category.
     */
    void updateHomeCategory(Intent intent) {

        if (!this.checkConnection()) {

            if (Util.getInstance(this).getDatabaseHandler().getNews(1, App.appPrefs.getString("lng", "bh")).size() > 0) {
                broadcastDataFetched(BroadcastsExtras.HOME_UPDATED);
            }

            broadcastError("Nema internet konekcije", Errors.NO_NETWORK);

        } else{
            fetchData(101, -1, intent, BroadcastsExtras.HOME_UPDATED);
        }
    }

    /**
     * No broadcast is sent on any path here. Online, the web is skipped when stored static content
     * exists and the handler reports it as present; otherwise fetchStaticContent downloads it and
     * sets the preference flag. Offline, nothing is fetched, and the flag is set to false when
     * stored content exists.
     */
    void updateStaticContent(Intent intent) {

        if (!this.checkConnection()) {
            if (Util.getInstance(this).getDatabaseHandler().getStaticContent(null) != null) {
                if (Util.getInstance(this).getDatabaseHandler().getStaticContentExists()) {
                    App.appPrefsEditor = App.appPrefs.edit();
                    App.appPrefsEditor.putBoolean(BroadcastsExtras.STATIC_CONTENT_FETCHED, false);
                    App.appPrefsEditor.commit();
                    Log.d(TAG, "BroadcastCategoriesFetched from DB.");
                }
            }
        }else {
            if (Util.getInstance(this).getDatabaseHandler().getStaticContent(null) != null) {
                if (Util.getInstance(this).getDatabaseHandler().getStaticContentExists()) {
                    Log.d(TAG, "BroadcastCategoriesFetched from DB.");
                }else{
                    this.fetchStaticContent(intent);
                    Log.d(TAG, "BroadcastCategoriesFetched from WEB API.");
                }
            }else{
                this.fetchStaticContent(intent);
                Log.d(TAG, "BroadcastCategoriesFetched from WEB API.");
            }
        }
    }

    void updateGrid(Intent intent){
        assert intent.getExtras() != null;
        // Both extras must be decimal integer strings, because Integer.parseInt throws
        // NumberFormatException on null or other text. The sub-category is parsed on the online
        // path for every category, and on the offline path only for shops.
        String category = intent.getExtras().getString(CommandsExtras.CATEGORY);
        String subCategory = intent.getExtras().getString(CommandsExtras.SUB_CATEGORY);

        if (!checkConnection()) {
            // Offline, the category code picks the stored table to check: 102 for news not on
            // home, 103 for events, 104 for photos, 105 for video articles, and any other code for
            // shops of the given sub-category. For example, category "104" broadcasts GRID_UPDATED
            // only if at least one photo is stored for the language.
            switch (Integer.parseInt(category)) {

                case 102:

                    if (Util.getInstance(this).getDatabaseHandler().getNews(0, App.appPrefs.getString("lng", "bh")).size() > 0) {

                        broadcastDataFetched(BroadcastsExtras.GRID_UPDATED);
                        Log.d(TAG, "Broadcast items fetched from DB.");
                    }
                    break;

                case 103:

                    if (Util.getInstance(this).getDatabaseHandler().getEvents(App.appPrefs.getString("lng", "bh")).size() > 0) {

                        broadcastDataFetched(BroadcastsExtras.GRID_UPDATED);
                        Log.d(TAG, "Broadcast items fetched from DB.");
                    }
                    break;

                case 104:

                    if (Util.getInstance(this).getDatabaseHandler().getPhotos(App.appPrefs.getString("lng", "bh")).size() > 0) {

                        broadcastDataFetched(BroadcastsExtras.GRID_UPDATED);
                        Log.d(TAG, "Broadcast items fetched from DB.");
                    }
                    break;

                case 105:

                    if (Util.getInstance(this).getDatabaseHandler().getVideoArticles(App.appPrefs.getString("lng", "bh")).size() > 0) {

                        broadcastDataFetched(BroadcastsExtras.GRID_UPDATED);
                        Log.d(TAG, "Broadcast items fetched from DB.");
                    }
                    break;

                default:
                    if (Util.getInstance(this).getDatabaseHandler().getShops(Integer.parseInt(subCategory), App.appPrefs.getString("lng", "bh")).size() > 0) {

                        broadcastDataFetched(BroadcastsExtras.GRID_UPDATED);
                        Log.d(TAG, "Broadcast items fetched from DB.");
                    }
                    break;
            }

            // Sent after the switch in every offline case, so even when cached rows were announced
            // the receiver also gets the no-network error.
            broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
        } else
        {
            // Online, fetchData downloads and saves the items and then broadcasts GRID_UPDATED
            // itself.
            fetchData(Integer.parseInt(category), Integer.parseInt(subCategory), intent, BroadcastsExtras.GRID_UPDATED);
            Log.d(TAG, "Broadcast items fetched from API.");
        }
    }

    void updateCategories(Intent intent)
    {
        if (!this.checkConnection()) {

            // Offline, categories are announced only when some are stored for the current
            // language; unlike the other update methods, no network error is broadcast here.
            if(Util.getInstance(this).getDatabaseHandler().getCategories(App.appPrefs.getString("lng", "bh")).size() > 0) {
                Log.d(TAG, "BroadcastCategoriesFetched from DB.");
                broadcastCategoriesFetched();
            }

        }else{
            this.fetchCategories(intent);
        }
    }

    /**
     * Downloads the list at intent.getData(). Its JSON holds a content array of entries with an
     * id, and an info object with the language. Each entry's detail is then requested from
     * Util.getDetailApiUrl(category) plus the id, and its content object is mapped to a model
     * chosen by the category code. For example, list id 57 in category 103 gives a detail request
     * ending in 57 and an Event with id 57, category 103 and the list's language.
     */
    void fetchData(int category, int subCategory, Intent intent, String command){

        // Load categories in the background when none are stored for the current language
        if (Util.getInstance(this).getDatabaseHandler().getCategories(App.appPrefs.getString("lng", "bh")).size() == 0) {
            Intent intentCat = new Intent(this, BbiApiService.class);
            intentCat.putExtra("command", Commands.FETCH_CATEGORIES);
            intentCat.setData(Uri.parse("http://www.mall-api.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=radnje&akc=kategorije"));
            intentCat.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.GET);
            // IntentService queues this intent behind the current one, so the categories are
            // fetched only after this fetchData call returns.
            startService(intentCat);
        }

        ArrayList<Object> objects = new ArrayList<>();
        gson = new GsonBuilder().create();

        // The list request reuses the caller's extras, so the HTTP verb and any parameters set by
        // the starter of the intent apply here and to every detail request below.
        ExecuteResponse listResultData = HttpService.executeRequest(intent.getData(), intent.getExtras());

        try {
            if (listResultData != null) {
                if (listResultData.getRestResult() != null) {

                    String listResultString = null;
                    if (listResultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                        listResultString = listResultData.getRestResult().getString(HttpService.HTTP_RESULT);

                    // The list body is parsed twice, once for content and once for info. A missing
                    // key throws JSONException, which ends the method in the catch below without
                    // any broadcast.
                    JSONArray listContentJSON = new JSONObject(listResultString).getJSONArray("content");
                    JSONObject listInfoJSON = new JSONObject(listResultString).getJSONObject("info");
                    // The list's info language, not the preference, is stamped on each item, so
                    // saved rows carry the language the server answered in.
                    String language = listInfoJSON.getString("language");

                    for (int i = 0; i < listContentJSON.length(); i++) {

                        // One extra request per list entry, made in list order; a list of n
                        // entries costs n + 1 requests.
                        ExecuteResponse itemResultData = HttpService.executeRequest(Uri.parse(Util.getDetailApiUrl(category) + listContentJSON.getJSONObject(i).getInt("id")    ), intent.getExtras());

                        if (itemResultData != null) {
                            if (itemResultData.getRestResult() != null) {

                                String itemResultString = null;
                                if (itemResultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                                    itemResultString = itemResultData.getRestResult().getString(HttpService.HTTP_RESULT);

                                JSONObject itemContentJSON = new JSONObject(itemResultString).getJSONObject("content");

                                switch (category) {
                                    // Home and plain news share the News model and differ only in
                                    // the home flag: 1 here and 0 for category 102. The id always
                                    // comes from the list entry, not from the detail body.
                                    case 101:

                                        News homeNews = gson.fromJson(itemContentJSON.toString(), News.class);
                                        homeNews.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        homeNews.setCategoryId(category);
                                        homeNews.setHome(1);
                                        homeNews.setLanguage(language);
                                        objects.add(homeNews);
                                        break;

                                    case 102:


                                        News news = gson.fromJson(itemContentJSON.toString(), News.class);
                                        news.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        news.setCategoryId(category);
                                        news.setHome(0);
                                        news.setLanguage(language);
                                        objects.add(news);
                                        break;

                                    case 103:

                                        Event event = gson.fromJson(itemContentJSON.toString(), Event.class);
                                        event.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        event.setCategoryId(category);
                                        event.setLanguage(language);
                                        objects.add(event);
                                        break;

                                    case 104:
                                        Photo photo = gson.fromJson(itemContentJSON.toString(), Photo.class);
                                        photo.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        photo.setCategoryId(category);
                                        photo.setLanguage(language);
                                        objects.add(photo);
                                        break;

                                    case 105:

                                        VideoArticle videoArticle = gson.fromJson(itemContentJSON.toString(), VideoArticle.class);
                                        videoArticle.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        videoArticle.setLanguage(language);

                                        // Images are read from the list entry, not from the
                                        // detail. Each image overwrites the video's image, so the
                                        // last main image wins: images A then B leave B's main
                                        // image set.
                                        ArrayList<Image> videoImage = gson.fromJson(listContentJSON.getJSONObject(i).getJSONArray("images").toString(), new TypeToken<List<Image>>(){}.getType());

                                        for (Image img: videoImage)
                                            videoArticle.getVideo().setImage(img.getMain());

                                        objects.add(videoArticle);
                                        break;

                                    // Every code outside 101 to 105 is treated as a shop list, and
                                    // each shop records the sub-category it was fetched for.
                                    default:

                                        Shop shop = gson.fromJson(itemContentJSON.toString(), Shop.class);
                                        shop.setId(listContentJSON.getJSONObject(i).getInt("id"));
                                        shop.setParentSubCategory(subCategory);
                                        shop.setLanguage(language);
                                        objects.add(shop);
                                        break;
                                }

                                Util.getInstance(this).getDatabaseHandler().saveObjects(objects, category);
                            } else {
                                broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
                                // break leaves only the item loop, so the data-fetched broadcast
                                // after the loop still follows this error, and items saved before
                                // the failure stay stored.
                                break;
                            }
                        } else {
                            broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
                            break;
                        }
                    }

                    // Sent once after the loop; an empty content array still reaches this line and
                    // announces the command with nothing saved.
                    broadcastDataFetched(command);

                } else {
                    broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
                }
            } else {
                broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads the category tree at intent.getData(), maps its content array with Gson into
     * Category objects with nested sub-categories, stamps every category and sub-category with the
     * preferred language, saves them, sets the CATEGORIES_FETCHED flag and broadcasts.
     */
    void fetchCategories(Intent intent){

        gson = new GsonBuilder().create();
        ExecuteResponse categoryResultData = HttpService.executeRequest(intent.getData(), intent.getExtras());

        if(categoryResultData != null) {
            try {
                if (categoryResultData.getRestResult() != null) {

                    String categoryResultString = null;
                    if (categoryResultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                        categoryResultString = categoryResultData.getRestResult().getString(HttpService.HTTP_RESULT);

                    JSONArray catArray = new JSONObject(categoryResultString).getJSONArray("content");

                    ArrayList<Category> categories = gson.fromJson(String.valueOf(catArray), new TypeToken<List<Category>>() {}.getType());

                    // The language is the preference value at save time, so a later language
                    // switch finds no stored categories, and fetchData then starts this fetch
                    // again.
                    for(Category cat : categories) {
                        cat.setLanguage(App.appPrefs.getString("lng", "bh"));
                        for (SubCategory subCat : cat.getSubCategories())
                            subCat.setLanguage(App.appPrefs.getString("lng", "bh"));
                    }

                    if (categories != null) {
                        Util.getInstance(this).getDatabaseHandler().saveCategories(categories);
                        Log.d(TAG, "BroadcastCategoriesFetched from WEB API.");

                        // The flag is committed before the broadcast, so a receiver that reads
                        // App.appPrefs when the broadcast arrives already sees true.
                        App.appPrefsEditor = App.appPrefs.edit();
                        App.appPrefsEditor.putBoolean(BroadcastsExtras.CATEGORIES_FETCHED, true);
                        App.appPrefsEditor.commit();
                        broadcastCategoriesFetched();
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The three requests run in order, and && stops at the first failure, so nothing is saved and
     * the flag stays as it was unless all three succeed. fetchAboutUs must run first because it
     * creates the gson instance the other two use.
     */
    void fetchStaticContent(Intent intent){
        ArrayList<Object> staticContent = new ArrayList<>();

        if(fetchAboutUs(intent, staticContent) && fetchParking(intent, staticContent)
                && fetchOffice(intent, staticContent)) {
            App.appPrefsEditor = App.appPrefs.edit();
            App.appPrefsEditor.putBoolean(BroadcastsExtras.STATIC_CONTENT_FETCHED, true);
            App.appPrefsEditor.commit();
            // All parts are saved in one call, in list order: the about-us entries first, then
            // parking, then office.
            Util.getInstance(this).getDatabaseHandler().saveStaticContent(staticContent, -1, false);
        }
    }

    /**
     * About-us content is a JSON array, so every entry is appended to the list. Returns true once
     * they are added, and false on a null response, a missing result bundle or a JSON error.
     */
    boolean fetchAboutUs(Intent intent, ArrayList<Object> staticContents)
    {
        gson = new GsonBuilder().create();

        ExecuteResponse resultData = HttpService.executeRequest(Uri.parse("http://www.mall-api.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=static&akc=onama"), intent.getExtras());

        if (resultData != null) {
            try {
                if (resultData.getRestResult() != null) {

                    String resultString = null;
                    if (resultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                        resultString = resultData.getRestResult().getString(HttpService.HTTP_RESULT);

                    staticContents.addAll(gson.fromJson(String.valueOf(new JSONObject(resultString).getJSONArray("content")), new TypeToken<List<StaticContent>>() {}.getType()));
                    return true;

                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Parking content is a single JSON object and is added as one StaticContent. Same true and
     * false rules as fetchAboutUs.
     */
    boolean fetchParking(Intent intent, ArrayList<Object> staticContent)
    {
        ExecuteResponse resultData = HttpService.executeRequest(Uri.parse("http://www.mall-api.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=static&akc=parking"), intent.getExtras());
        if (resultData != null) {
            try {
                if (resultData.getRestResult() != null) {

                    String resultString = null;
                    if (resultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                        resultString = resultData.getRestResult().getString(HttpService.HTTP_RESULT);

                    staticContent.add(gson.fromJson(String.valueOf(new JSONObject(resultString).getJSONObject("content")), StaticContent.class));
                    return true;

                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Office content is a single JSON object, like parking, and is added as one StaticContent
     * under the same return rules.
     */
    boolean fetchOffice(Intent intent, ArrayList<Object> staticContent)
    {
        ExecuteResponse resultData = HttpService.executeRequest(Uri.parse("http://www.mall-api.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=static&akc=uredi"), intent.getExtras());
        if (resultData != null) {
            try {
                if (resultData.getRestResult() != null) {

                    String resultString = null;
                    if (resultData.getRestResult().containsKey(HttpService.HTTP_RESULT))
                        resultString = resultData.getRestResult().getString(HttpService.HTTP_RESULT);

                    staticContent.add(gson.fromJson(String.valueOf(new JSONObject(resultString).getJSONObject("content")), StaticContent.class));
                    return true;

                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Sends the application described by the intent's data and extras and turns the answer into a
     * broadcast: an application-sent broadcast on acceptance, and an error broadcast for no
     * network, an answer without a result, a non-200 code or a rejected field.
     */
    void postApplication(Intent intent){
        try {
            if (!this.checkConnection()) {
                broadcastError("Nema internet konekcije", Errors.NO_NETWORK);
            }else{

                ExecuteResponse listResultData = HttpService.executeRequest(intent.getData(), intent.getExtras());

                if (listResultData != null && listResultData.getRestResult() == null) {
                    // an answer without a body can't tell that the application was taken
                    broadcastError(this.getResources().getString(R.string.error_application), Errors.GENERAL_ERROR);
                } else if (listResultData != null) {

                    // On this branch the result bundle exists, and its HTTP_RESULT string is
                    // parsed only when the code is 200.
                    String listResultString = listResultData.getRestResult().getString(HttpService.HTTP_RESULT);


                    // Only HTTP 200 is read as an answer from the API; any other code gives the
                    // generic application error text from resources.
                    switch (listResultData.getCode()){
                        case 200:

                            JSONObject finalResult = new JSONObject(listResultString);

                            // Status "0" means a field was rejected. Its name in "polje" is looked
                            // up as a string resource by Util.getStringResourceByName to build the
                            // error text. Any other status counts as success.
                            if(finalResult.getString("status").equals("0")){
                                broadcastError("Polje " + Util.getStringResourceByName(finalResult.getString("polje"), this.getBaseContext()) + " nije ispravno", Errors.GENERAL_ERROR);
                                break;
                            }

                            broadcastApplicationSent();

                            break;

                        default:
                            broadcastError(this.getResources().getString(R.string.error_application), Errors.GENERAL_ERROR);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors reach ACRA as a silent report without crashing the service, and no
            // broadcast is sent for them.
            ACRA.getErrorReporter().handleSilentException(e);
            e.printStackTrace();
        }
    }

    boolean checkConnection(){
        // Both checks must pass. The result decides between the cached and the online path in
        // every update method, and whether postApplication sends anything.
        return  Util.isMobileConnected(this) && Util.isConnected(this);
    }

    /**
     * These values go in BROADCAST_EXTRA; CATEGORIES_FETCHED and STATIC_CONTENT_FETCHED also serve
     * as boolean keys in App.appPrefs.
     */
    public static class BroadcastsExtras {
        public static String HOME_UPDATED = "homeUpdated";
        public static String CATEGORIES_FETCHED = "categoriesFetched";
        public static String STATIC_CONTENT_FETCHED = "staticContentFetched";
        public static String APPLICATION_SENT = "applicationsent";
        public static String GRID_UPDATED = "grid_updated";
    }

    /**
     * Keys for the grid intent's extras, read by updateGrid; both values must be integer strings.
     */
    public static class CommandsExtras{
        public static String CATEGORY = "category";
        public static String SUB_CATEGORY = "subCatgory";
    }

    /**
     * Sent under the ERROR_KIND extra of each error broadcast, so receivers can tell a network
     * problem from a rejected application.
     */
    public static class Errors{
        public final static int NO_NETWORK = 0;
        public final static int GENERAL_ERROR = 1;
    }

    /**
     * Values for the "command" extra. Only UPDATE_HOME, FETCH_CATEGORIES, FETCH_STATIC_CONTENT,
     * SEND_APPLICATION and UPDATE_GRID are matched in onHandleIntent.
     */
    public static class Commands {
        public static String UPDATE_HOME = "UPDATE_HOME";
        public static final String FETCH_CATEGORIES = "FETCH_CATEGORIES";
        public static final String FETCH_STATIC_CONTENT = "FETCH_STATIC_CONTENT";
        public static final String FETCH_ABOUT_US = "FETCH_ABOUT_US";
        public static final String FETCH_PARKING = "FETCH_PARKING";
        public static final String FETCH_OFFICE = "FETCH_OFFICE";
        public static final String SEND_APPLICATION = "SEND_APPLICATION";
        public static String UPDATE_GRID = "update_grid";
    }
}
