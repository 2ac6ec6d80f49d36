/*
 * Runs one test in a fresh process, starts MainActivity with its services done, and prints each
 * non-empty text of its window, one per line, in layout order.
 */
package ba.bbi.ba;

import org.junit.Test;
import org.junit.runner.RunWith;

import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;

/**
 * The launcher (./build.sh start): Robolectric stands in for Android. It starts the replacement API
 * server, creates App and MainActivity, runs the service intents the app starts, and prints the
 * texts of the screen that shows.
 */
@RunWith(HostRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.newProcess();
        for (String text : Host.texts(Host.startMain().getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
