package ba.bbi.ba.service;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Field;

import ba.bbi.ba.util.Util;
import mallapi.MallApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Android host's part for the launcher and the tests: the replacement API server in place
 * of the mall's, BbiApiService run on each intent the app starts, and the main looper.
 */
public final class Host {

    private static MallApiServer server;

    private Host() {
    }

    /** Starts the replacement API server once for this JVM, on port 80 where the app's URLs point. */
    public static synchronized MallApiServer server() throws IOException {
        if (server == null) {
            server = MallApiServer.start(80);
        }
        return server;
    }

    /** A new process starts without the singletons that an earlier test's application left. */
    public static void newProcess() throws Exception {
        for (String name : new String[]{"mInstance", "db"}) {
            Field field = Util.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs BbiApiService on each intent the app has started, in order, until none is left. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idle();
        for (Intent intent; (intent = app.getNextStartedService()) != null; idle()) {
            if (BbiApiService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(BbiApiService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }
}
