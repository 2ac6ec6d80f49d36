package ba.bbi.ba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ba.bbi.ba.service.Host;

/**
 * The launcher (./build.sh start): Robolectric stands in for Android. It starts the replacement API
 * server, creates App and MainActivity, runs the service intents the app starts, and prints the
 * texts of the screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        CloseGuard.setEnabled(false);
        Host.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runServices();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
