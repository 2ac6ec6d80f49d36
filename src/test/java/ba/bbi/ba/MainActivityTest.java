/*
 * Checks MainActivity's screens under Robolectric with the replacement API server. The tests cover
 * the start screen and drawer, the back stack and exit warning, the mall map, the virtual tour
 * URL, the recreation of activities, and the language switch that restarts the process. Each test
 * starts from Host.newProcess, and screens opened through intents are built from the intent
 * MainActivity started, as the system would build them. switchLanguage blocks the process exit
 * that the restart ends in, so the test can start MainActivity again in a new process and see the
 * other language.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import ba.bbi.ba.fragments.GridFragment;
import ba.bbi.ba.fragments.HomeFragment;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void startShowsToolbarDrawerAndHome() {
        MainActivity activity = Host.startMain();

        assertTrue(activity.getSupportActionBar() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Host.texts collects every non-empty text under the drawer layout, including list rows,
        // so the drawer is checked by its labels.
        List<String> drawer = Host.texts(activity.findViewById(R.id.drawer_layout));
        // seeded categories and, once fetched, the mall's shop categories
        assertTrue(drawer.toString(), drawer.contains("Početna") && drawer.contains("Vijesti") && drawer.contains("Moda"));
        // The drawer layout also holds the screen's content, so the title of the first home news
        // from the server is found under it.
        assertTrue(drawer.contains("Proljetna akcija u centru"));
    }

    @Test
    public void backPopsThenWarnsThenLeaves() {
        MainActivity activity = Host.startMain();
        // Category 102 with -1 puts the grid in the container.
        activity.switchCategoryFragment("102", "-1");
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GridFragment);

        // The first back pops the grid off the fragment back stack.
        activity.onBackPressed();
        Host.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        // On the home fragment, back shows the exit toast instead of leaving.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second back right after the toast finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationShowsOneMarkerAtTheMall() {
        MainActivity activity = Host.startMain();
        // The location menu item starts GoogleMapsActivity, which the test builds from that
        // intent.
        shadowOf(activity).clickMenuItem(R.id.location);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        GoogleMapsActivity maps = Robolectric.buildActivity(GoogleMapsActivity.class, intent).setup().get();
        Fragment fragment = maps.getSupportFragmentManager().findFragmentById(R.id.map);
        // getMap returns the map directly, so markers and camera can be read right after setup.
        GoogleMap map = ((SupportMapFragment) fragment).getMap();
        assertEquals(1, map.getMarkers().size());
        // Positions must match to within 1e-9 degrees, and the zoom must be exactly 17.
        assertEquals(43.858335, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(18.416653, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals("Example Mall", map.getMarkers().get(0).getTitle());
        assertEquals(17f, map.getCameraPosition().zoom, 0f);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertFalse(map.getUiSettings().isZoomGesturesEnabled());
    }

    @Test
    public void virtualTourLoadsItsUrlWithScaledScreenSize() {
        MainActivity activity = Host.startMain();
        // Category 106 starts VirtualTourActivity instead of showing a fragment.
        activity.switchCategoryFragment("106", "-1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VirtualTourActivity.class.getName(), intent.getComponent().getClassName());

        VirtualTourActivity tour = Robolectric.buildActivity(VirtualTourActivity.class, intent).setup().get();
        // The expected URL scales the screen size by 300 over the density. At a densityDpi of 160
        // the scale is 1.875, so a width of 320 px is sent as 600.0, because the double is
        // concatenated the way Java prints it.
        double scale = 300.0 / tour.getResources().getDisplayMetrics().densityDpi;
        String url = shadowOf((WebView) tour.findViewById(R.id.virtualtour_webview)).getLastLoadedUrl();
        assertEquals(Util.getApiUrl(107) + "&sirina=" + Util.getWidthPx(tour) * scale
                + "&visina=" + Util.getHeightPx(tour) * scale, url);
    }

    /**
     * Counts the fragments the manager holds in container and skips null entries. More than one
     * means the recreated activity added its fragment again on top of the restored one.
     */
    private static long shown(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.getId() == container).count();
    }

    @Test
    public void recreatedScreensShowTheirFragmentsOnce() {
        // MainActivity is built directly here, so the services it started are run by hand before
        // it is recreated.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.runServices();
        assertEquals(1, shown(main.recreate().get(), R.id.container));
        // The contact and search screens are recreated the same way and must each keep one
        // fragment in their frames.
        assertEquals(1, shown(Robolectric.buildActivity(ContactActivity.class).setup().recreate().get(), R.id.contact_content_frame));
        Intent search = new Intent().putExtra("searchQuery", "ra");
        assertEquals(1, shown(Robolectric.buildActivity(SearchActivity.class, search).setup().recreate().get(), R.id.search_content_frame));

        // the news pager shows its pages again
        Intent news = new Intent().putExtra("category_id", 102).putExtra("position", 1);
        // The activity is recreated and then idled, so the restored pager can create its pages.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, news).setup().recreate().get();
        Host.idle();
        assertEquals(1, shown(detail, R.id.detail_content_frame));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.news_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertTrue(Host.texts(pager).contains("Otvorena nova radnja"));
        // After recreation, the page fragment's view must be the pager's own child.
        assertEquals(pager, page.getView().getParent());
    }

    /** Taps the language item; ProcessPhoenix then ends the process, which the host does here. */
    private static void switchLanguage(MainActivity activity) {
        // The replacement SecurityManager allows every permission, which also lets the finally
        // block restore the previous manager. It turns an exit into a SecurityException that
        // unwinds the tap's call stack.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(activity).clickMenuItem(R.id.lang);
            // Reaching this line means the tap did not try to exit.
            fail("no restart");
        } catch (SecurityException expected) {
            // the process ends here
        } finally {
            System.setSecurityManager(previous);
        }
        // Before the exit, ProcessPhoenix started its own activity, which shows that the restart
        // was requested.
        assertEquals(ProcessPhoenix.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageSwitchReseedsAndRestartsInTheOtherLanguage() throws Exception {
        MainActivity activity = Host.startMain();
        // the drawer's footer is in the app's language, not the device's English
        ListAdapter rows = ((ListView) activity.findViewById(R.id.navigation_drawer)).getAdapter();
        // The footer is the adapter's last row, built without a parent view.
        assertEquals("Razvoj aplikacije", ((TextView) rows.getView(rows.getCount() - 1, null, null)).getText().toString());
        switchLanguage(activity);
        // The tap stored the other language and removed the bh categories, so the next start seeds
        // them in English.
        assertEquals("eng", App.appPrefs.getString("lng", "bh"));
        assertTrue(Util.getInstance(activity).getDatabaseHandler().getCategories("bh").isEmpty());

        // A new process over the same stored data starts in English.
        Host.newProcess();
        activity = Host.startMain();
        List<String> texts = Host.texts(activity.findViewById(R.id.drawer_layout));
        assertTrue(texts.toString(), texts.contains("Home") && texts.contains("Fashion") && texts.contains("Spring sale in the mall"));

        // Switching again goes back to bh with the same reseeding.
        switchLanguage(activity);
        assertEquals("bh", App.appPrefs.getString("lng", "bh"));
        Host.newProcess();
        texts = Host.texts(Host.startMain().findViewById(R.id.drawer_layout));
        assertTrue(texts.toString(), texts.contains("Početna") && texts.contains("Moda") && texts.contains("Proljetna akcija u centru"));
    }
}
