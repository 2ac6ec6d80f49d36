/*
 * Stands in for the Android system around the app under Robolectric. It keeps one replacement API
 * server per JVM, resets static singletons between simulated processes, drains the main looper,
 * runs started BbiApiService intents synchronously and sets the active network. Tests call
 * newProcess first, then startMain, which builds MainActivity and runs the services it started,
 * and then read screens back through texts.
 */
package ba.bbi.ba.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ba.bbi.ba.MainActivity;
import dalvik.system.CloseGuard;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import ba.bbi.ba.util.Util;
import mallapi.MallApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the launcher and the tests: the replacement API server in place
 * of the mall's, BbiApiService run on each intent the app starts, and the main looper.
 */
public final class Host {

    /**
     * Set once by server() and kept for the rest of the JVM, shared by every test and by the
     * launcher.
     */
    private static MallApiServer server;

    private Host() {
    }

    /** Starts the replacement API server once for this JVM, on ports 80 and 443 where the app's URLs point. */
    public static synchronized MallApiServer server() throws IOException {
        // synchronized, so two callers cannot both find the server null and start two servers on
        // the same ports.
        if (server == null) {
            server = MallApiServer.start(80, 443);
        }
        return server;
    }

    /**
     * A new process: the server is up, and the singletons, receivers and alert queue that an
     * earlier test's application left are gone.
     */
    public static void newProcess() throws Exception {
        server();
        // the app's cursors are left to the collector; their warnings would bury the output
        CloseGuard.setEnabled(false);
        // Alerts still queued from an earlier activity would otherwise show up when the next one
        // starts.
        Crouton.cancelAllCroutons();
        // Nulling these static fields makes the next getInstance build new instances, so the
        // receivers and database handle of earlier tests are dropped.
        forget(LocalBroadcastManager.class, "mInstance");
        forget(Util.class, "mInstance");
        forget(Util.class, "db");
    }

    /**
     * Works only for static fields, because set with a null target throws NullPointerException on
     * an instance field.
     */
    private static void forget(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs BbiApiService on each intent the app has started, in order, until none is left. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Idling first lets posted work start its services. Each pass idles again, so intents
        // started while one is handled are queued and taken in turn.
        idle();
        for (Intent intent; (intent = app.getNextStartedService()) != null; idle()) {
            // getNextStartedService removes each intent, so intents for other services are dropped
            // without running.
            if (BbiApiService.class.getName().equals(intent.getComponent().getClassName())) {
                // onHandleIntent is called on this thread, so the work and its broadcasts finish
                // before the loop goes on.
                Robolectric.buildService(BbiApiService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    /** MainActivity as the launcher starts it, with the services it asked for done. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runServices();
        return activity;
    }

    public static void offline() {
        network(null);
    }

    /** Makes info the device's active network; null for none. */
    public static void network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow then returns info as the active network, so null makes the app find no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The texts of every TextView under view, in layout order, leaving out views never laid out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views in a window that were never laid out are left out. Views that are not attached,
        // such as rows built straight from an adapter, are still walked.
        if (view.isAttachedToWindow() && !view.isLaidOut()) {
            return texts;
        }
        // Empty texts are skipped, so the list holds only labels that have text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
