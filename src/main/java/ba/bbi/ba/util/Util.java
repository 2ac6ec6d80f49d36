/*
 * Collects Android helpers for screen metrics, unit conversion, connectivity checks, date text,
 * intents, locale switching, and request URLs built from numeric category ids. The only shared
 * state is a static DatabaseHandler created by the constructor and exposed through the lazily
 * created instance from getInstance. clearLangData uses that same static field, so one of those
 * must have run first. The URL builders read the "lng" preference from App.appPrefs on every call,
 * defaulting to "bh", so a language change applies to the next URL built.
 */
package ba.bbi.ba.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import ba.bbi.ba.App;
import ba.bbi.ba.db.DatabaseHandler;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    /**
     * Static, so each new Util(...) replaces the handler seen by every caller, including the one
     * returned by getInstance.
     */
    private static DatabaseHandler db;
    private static Util mInstance = null;
    public Util(Context context) {
        db = new DatabaseHandler(context);
    }
    /**
     * Creates the instance only on the first call. Later contexts are ignored, and the handler
     * built from the first one stays.
     */
    public static Util getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new Util(context);
        }
        return mInstance;
    }

    /**
     * Looks up the platform dimension by name and returns 0 when the system does not define it, so
     * callers get no inset rather than an exception.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public DatabaseHandler getDatabaseHandler(){
        return db;
    }

    /**
     * Tag strings shared by callers to name fragment kinds and individual screens.
     */
    public static class FragmentTypes {
        public static String HOME = "home";
        public static String LIST = "list";
        public static String MENU = "menu";
        public static String MENU_DETAIL = "menu_detail";
        public static String DETAIL = "detail";
    }
    public static class Fragments {
        public static String HOME_NEWS_DETAILS = "HomeNewsDetails";
        public static String EVENT_APPLICATION = "EventApplication";
        public static String PARKING_APPLICATION = "ParkingApplication";
        public static String OFFICE_APPLICATION = "OfficeApplication";
        public static String SHOP_APPLICATION = "ShopApplication";
        public static String ABOUT_US_FRAGMENT = "AboutUsFragment";
        public static String CONTACT_FRAGMENT = "ContactFragment";
        public static String NEWS_DETAILS = "NewsDetails";
        public static String PHOTO_DETAILS = "PhotoDetails";
        public static String VIDEO_DETAILS = "VideoDetails";
        public static String SHOP_DETAILS = "ShopDetails";
        public static String EVENT_DETAILS = "EventDetails";
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 3 dips at density 1.5
     * give 4.5 + 0.5 = 5.
     */
    public static int getPixelsFromDips(float dips, Resources resources)
    {
        // Get the screen's density scale
        final float scale = resources.getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into "dd/MM/yyyy u HH:mm". Both formats use the default
     * locale and time zone, so the time is not shifted. Text after the seconds is ignored, and
     * text that does not parse is returned unchanged.
     */
    public static String dateParse(String input){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        try {
            d = f.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            // shown as it came rather than formatted
            return input;
        }
        DateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat time = new SimpleDateFormat("HH:mm");

        return date.format(d)+" u "+time.format(d);
    }
    /**
     * Same lookup as getStatusBarHeight: returns 0 when the platform defines no such dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    /**
     * True when the active network is Wi-Fi, connected, or merely available. Because isAvailable
     * alone is enough, this can be true before a connection is established.
     */
    public static boolean isConnected(final Context context) {
        final NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.isConnected() || networkInfo.isAvailable());
    }
    /**
     * Same test with the mobile type in place of Wi-Fi, so any active network that is connected or
     * available also returns true, not only mobile ones.
     */
    public static boolean isMobileConnected(final Context context)
    {
        final NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.isConnected() || networkInfo.isAvailable());
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it; if no activity does,
     * startActivity throws ActivityNotFoundException.
     */
    public static void startUrlIntent(String url, Context ctx){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ctx.startActivity(i);
    }

    /**
     * Width of the default display in pixels, as reported for the current orientation; getHeightPx
     * below reads the height the same way.
     */
    public static int getWidthPx(Context ctx){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getHeightPx(Context ctx){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Maps category ids to hex colour strings. Any id not listed falls back to the same value as
     * id 1, which 102 and 106 also share.
     */
    public static String getColorString(int id){
        switch(id){
            case 1:
                return "#99b129";
            case 2:
                return "#ff9002";
            case 3:
                return "#ad1e8a";
            case 25:
                return "#1fa4ad";
            case 31:
                return "#063388";
            case 101:
                return "#6FCDE4";
            case 102:
                return "#99b129";
            case 103:
                return "#FF9002";
            case 104:
                return "#AD1E8A";
            case 105:
                return "#1FA4AD";
            case 106:
                return "#99b129";
            default:
                return "#99b129";
        }
    }
    /**
     * Builds the list-request URL for a category. Ids 101 to 105 and 31 select fixed modules, with
     * 102 to 105 asking for page 1 at 10 items. Id 107 returns a fixed address with its own
     * language parameter. Any other id is treated as a shop category, so 7 ends the URL with
     * cid=7.
     */
    public static String getApiUrl(int catID){
        switch(catID){
            case 101://Home
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=home&akc=lista";
            case 102://NEWS
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=vijesti&akc=lista&cpp=10&pge=1";
            case 103://EVENT
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=dogadjaji&akc=lista&cpp=10&pge=1";
            case 104://PHOTO
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=foto&akc=lista&cpp=10&pge=1";
            case 105://VIDEO
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=video&akc=lista&cpp=10&pge=1";
            case 31:
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=static&akc=uredi";
            case 107:
                return "http://www.cityportal.example/korisnik/app/app.php?jezik=bs";
            default:
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=radnje&akc=lista&cid=" + catID;
        }
    }
    /**
     * Returns a prefix ending in uid=, so the caller must append the item id. Ids 101 and 102 give
     * the same prefix, and unlisted ids fall to the shop-detail form.
     */
    public static String getDetailApiUrl(int catID){
        switch(catID){
            case 101://NEWS
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=vijesti&akc=clanak&uid=";
            case 102://NEWS
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=vijesti&akc=clanak&uid=";
            case 103://EVENT
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=dogadjaji&akc=event&uid=";
            case 104://PHOTO
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=foto&akc=galerija&uid=";
            case 105://VIDEO
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=video&akc=galerija&uid=";
            default:
                return "http://www.shoppingmall.example/api/?lng=" + App.appPrefs.getString("lng", "bh") +"&mod=radnje&akc=shop&uid=";
        }
    }

    /**
     * Converts the screen width to dp and divides it into views*2 parts: 1080 px at density 3 is
     * 360 dp, and 3 views give 360 / 6 = 60.
     */
    public static float getGalleryLineWidth(int views, Context ctx){
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = ctx.getResources().getDisplayMetrics().density;
        float dpWidth  = outMetrics.widthPixels / density;
        return dpWidth / (views * 2);
    }

    /**
     * density*160 is the dpi behind the density scale. Since x = widthPixels / (density*160),
     * widthPixels / x gives back density*160, and y works the same way, so the result equals
     * density*160; at density 3 that is 480.
     */
    public static double getPPI(Context ctx){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        double density = dm.density * 160;
        // width and height in inches
        double x = dm.widthPixels / density;
        double y = dm.heightPixels / density;
        return ((dm.widthPixels / x) + (dm.heightPixels / y)) / 2;
    }

    /**
     * An unknown name gives id 0, and getString(0) throws Resources.NotFoundException.
     */
    public static String getStringResourceByName(String aString, Context ctx) {
        String packageName = ctx.getPackageName();
        int resId = ctx.getResources().getIdentifier(aString, "string", packageName);
        return ctx.getString(resId);
    }

    /**
     * The "bh" preference maps to the "hr" locale and any other value maps to English. It updates
     * the JVM default and this Context's resources in place, but it does not relaunch the process;
     * restart does that.
     */
    public static void restartInLocale(Context ctx){
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        if(App.appPrefs.getString("lng", "bh").equals("bh")){
            Locale locale = new Locale("hr");
            Locale.setDefault(locale);
            config.locale = locale;
        }else{
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            config.locale = locale;
        }

        ctx.getResources().updateConfiguration(config, null);

    }

    public static void restart(Context ctx){
        // Relaunches the app's process through the ProcessPhoenix library, ending the current one.
        ProcessPhoenix.triggerRebirth(ctx);
    }

    /**
     * Uses the static handler, so the constructor or getInstance must have set db before this
     * call; until then db is null.
     */
    public static void clearLangData(){
        db.clearLangData(db.getWritableDatabase());
    }
}
