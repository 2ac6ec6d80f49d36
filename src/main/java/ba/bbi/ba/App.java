/*
 * Initializes crash reporting through ACRA when the process starts and keeps the default shared
 * preferences in a static field; the static editor stays null until another class assigns it from
 * appPrefs.edit().
 */
package ba.bbi.ba;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class App extends Application {

    public static  SharedPreferences appPrefs;
    public static SharedPreferences.Editor appPrefsEditor;

    @Override
    public void onCreate() {

        super.onCreate();

        ACRA.init(this);

        appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
