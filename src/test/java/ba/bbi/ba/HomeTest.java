/*
 * Drives the home screen and BbiApiService's home update through Robolectric against the
 * replacement API server. It checks the slider of home news, the static row of forms and links,
 * the first-run tooltip and the offline path. Each test starts from Host.newProcess and usually
 * Host.startMain, which runs the services the app asked for, so the server's home news are already
 * stored and shown. The static helpers reach views through the home list's adapter, read private
 * fields of library views by reflection, record the service's local broadcasts as strings, and
 * save News rows straight into the database to check how the home flag is stored and queried.
 */
package ba.bbi.ba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ba.bbi.ba.db.DatabaseHandler;
import ba.bbi.ba.fragments.ApplicationFragment;
import ba.bbi.ba.models.News;
import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class HomeTest {

    /**
     * Base of the slide image URLs the server's home news point to; the test appends the file name
     * it expects for the first slide.
     */
    static final String IMG = "http://www.shoppingmall.example/img/";

    /**
     * Runs before every test, so singletons, broadcast receivers and alerts from the previous
     * test's application cannot leak into this one.
     */
    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** The row at position of the home list, as the list's adapter builds it. */
    static View row(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.ptr_listview_home);
        // The adapter builds a fresh row with no view to reuse, so the row is not attached to the
        // window and Host.texts walks all of it.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * getDeclaredField looks only at type itself, so type must be the class that declares name,
     * not a subclass of it; otherwise NoSuchFieldException is thrown.
     */
    static Object field(Class<?> type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** The URL a NetworkImageView was given. */
    static String url(View image) throws Exception {
        // Depends on the volley view keeping its URL in the private field mUrl.
        return (String) field(NetworkImageView.class, "mUrl", image);
    }

    /** Pulls to refresh: the layout's listener is called as its gesture would. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", layout)).onRefresh();
    }

    /** The extras of the service's broadcasts from now on, an error as "error" and its kind. */
    static List<String> record() {
        // Registers on the LocalBroadcastManager singleton, which Host.newProcess forgets, so the
        // receiver lasts only until the next test's reset. A broadcast whose extra is "error" is
        // stored as "error" followed by its ERROR_KIND, or -1 when that extra is missing, so kind
        // 0 is recorded as "error0". Any other extra is stored as it is, null included.
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String extra = intent.getStringExtra("updaterServiceBroadcastExtra");
                got.add("error".equals(extra) ? "error" + intent.getIntExtra("ERROR_KIND", -1) : extra);
            }
        }, new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        return got;
    }

    /**
     * Host.runServices runs the started service, and any service it starts in turn, on this
     * thread, so the broadcasts are recorded before this returns. setClass changes request itself,
     * so a test can send the same intent again.
     */
    static void run(Intent request) {
        RuntimeEnvironment.getApplication().startService(request.setClass(RuntimeEnvironment.getApplication(), BbiApiService.class));
        Host.runServices();
    }

    static DatabaseHandler db() {
        return Util.getInstance(RuntimeEnvironment.getApplication()).getDatabaseHandler();
    }

    /**
     * Builds News for category 102 in language bh with the given home flag. Each id becomes the
     * last digit of the day in its date, so a larger id is a later time and sorts as newer. The
     * category passed to saveNews is separate from the one set here.
     */
    static ArrayList<Object> news(int home, int... ids) {
        ArrayList<Object> list = new ArrayList<>();
        for (int id : ids) {
            News n = new News();
            n.setId(id);
            n.setDate("2024-01-0" + id + " 10:00:00");
            n.setHome(home);
            n.setCategoryId(102);
            n.setLanguage("bh");
            list.add(n);
        }
        return list;
    }

    /**
     * Keeps the order in which getNews returned the rows, so the assertions check the sort as well
     * as the set.
     */
    static List<Integer> ids(List<Object> news) {
        return news.stream().map(n -> ((News) n).getId()).collect(Collectors.toList());
    }

    @Test
    public void sliderShowsNewestHomeNewsAndOpensTheTappedOne() throws Exception {
        MainActivity activity = Host.startMain();
        // The first start fetched the server's home news; 11, 12 and 14 are the ones stored with
        // the home flag.
        assertEquals(Arrays.asList(11, 12, 14), ids(db().getNews(1, "bh")));
        // the news grid stores the other news too
        activity.switchCategoryFragment("102", "-1");
        Host.runServices();
        // Back pops the grid and returns to the home fragment. Its slider must still hold only the
        // three home news after the grid's rows were stored.
        activity.onBackPressed();
        Host.runServices();

        ViewPager pager = (ViewPager) row(activity, 0).findViewById(R.id.home_news_pager);
        assertEquals(3, pager.getAdapter().getCount());
        View slide = pager.getChildAt(0);
        assertEquals(Arrays.asList("Proljetna akcija u centru", "20/05/2024 u 10:00"), Host.texts(slide));
        assertEquals(IMG + "green-n11a-455.png", url(slide.findViewById(R.id.home_slide_image)));

        // The first start opened the tooltip. Taking its intent here leaves the detail screen as
        // the next started activity.
        assertEquals(TooltipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the third slide opens DetailActivity on that news, which the test builds from
        // the started intent.
        pager.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ViewPager news = (ViewPager) detail.findViewById(R.id.news_pager);
        Host.idle();
        // After idle has let the pager create its pages, instantiateItem at the current position
        // returns the page fragment the adapter already made.
        Fragment page = (Fragment) news.getAdapter().instantiateItem(news, news.getCurrentItem());
        assertTrue(Host.texts(page.getView()).contains("Besplatan parking vikendom"));

        // pages destroyed on the way leave the pager fewer children than the next page's position
        pager.getAdapter().destroyItem(pager, 0, pager.getChildAt(0));
        // After the first destroy, the slide for position 1 has become the pager's child 0, so
        // both calls pass child 0. The pager then has one child while position 2 is requested, and
        // the slide must still be added to the pager.
        pager.getAdapter().destroyItem(pager, 1, pager.getChildAt(0));
        assertEquals(pager, ((View) pager.getAdapter().instantiateItem(pager, 2)).getParent());
    }

    @Test
    public void offlineShowsMessageAndKeepsStoredNews() throws Exception {
        MainActivity activity = Host.startMain();
        Host.offline();
        // Pulling with no active network runs the home update, which finds no connection. The
        // message must appear in the window, and the stored slider news stay.
        pull((SwipeRefreshLayout) activity.findViewById(R.id.home_list_swipetorefresh));
        Host.runServices();
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("Ne postoji internet konekcija."));
        ViewPager pager = row(activity, 0).findViewById(R.id.home_news_pager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void tooltipShowsUntilItsButtonIsPressed() {
        MainActivity activity = Host.startMain();
        // The first start of MainActivity starts the tooltip, and the test builds it from that
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TooltipActivity tooltip = Robolectric.buildActivity(TooltipActivity.class, intent).setup().get();
        // Back alone leaves the tooltip open. Only its button closes it, and pressing the button
        // stores ptrToolTipShown.
        tooltip.onBackPressed();
        assertFalse(tooltip.isFinishing());
        tooltip.findViewById(R.id.tooltip_activity_button).performClick();
        assertTrue(tooltip.isFinishing());
        assertTrue(App.appPrefs.getBoolean("ptrToolTipShown", false));

        // With the flag stored, a second start starts no activity at all.
        assertNull(shadowOf(Host.startMain()).getNextStartedActivity());
    }

    @Test
    public void staticRowOpensFormsAndUrls() {
        MainActivity activity = Host.startMain();
        // Drops the tooltip intent, so the next started activity is the one a link opens.
        shadowOf(activity).clearNextStartedActivities();
        View row = row(activity, 1);
        // Pairs of a clickable layout in the home list's second row and a view that the
        // application form it opens must contain.
        int[] forms = {R.id.event_layout, R.id.event_application_form, R.id.parking_layout, R.id.parking_application_form};
        for (int i = 0; i < forms.length; i += 2) {
            row.findViewById(forms[i]).performClick();
            Host.idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(shown instanceof ApplicationFragment);
            assertNotNull(shown.getView().findViewById(forms[i + 1]));
        }
        // Pairs of a layout and the string resource whose text is the URL that its tap opens with
        // ACTION_VIEW.
        int[] links = {R.id.estate_layout, R.string.estate_url, R.id.vaucer_layout, R.string.vaucer_url, R.id.present_layout, R.string.present_url};
        for (int i = 0; i < links.length; i += 2) {
            row.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(activity.getString(links[i + 1]), intent.getDataString());
        }
    }

    @Test
    public void offlineHomeUpdateBroadcastsStoredHomeNewsThenTheError() {
        // Recording begins before any update, so got holds exactly the broadcasts of the three
        // runs below.
        List<String> got = record();
        Host.offline();
        Intent update = new Intent().putExtra("command", BbiApiService.Commands.UPDATE_HOME);
        // Only a row without the home flag is stored, so the offline update has no home news to
        // send and broadcasts only the error.
        db().saveNews(news(0, 1), 102, false);
        run(update);
        assertEquals(Arrays.asList("error0"), got);
        // Once a home row exists, the update first broadcasts HOME_UPDATED from storage and then
        // the error.
        db().saveNews(news(1, 2), 101, false);
        run(update);
        assertEquals(Arrays.asList("error0", BbiApiService.BroadcastsExtras.HOME_UPDATED, "error0"), got);

        // a network that is neither connected nor available is no connection either
        Host.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // The same intent, now with a data URI, takes the same offline path and adds the same
        // pair.
        run(update.setData(Uri.parse(Util.getApiUrl(101))));
        assertEquals(Arrays.asList("error0", BbiApiService.BroadcastsExtras.HOME_UPDATED, "error0",
                BbiApiService.BroadcastsExtras.HOME_UPDATED, "error0"), got);
    }

    @Test
    public void homeNewsAreTheNewestFiveHomeRowsAndKeepTheirFlagOnUpdate() {
        // Six home rows are saved, but the query returns at most five, newest first, so id 1, the
        // oldest, is left out.
        db().saveNews(news(1, 1, 2, 3, 5, 6, 7), 101, false);
        // the news grid stores them again, and one more, as not home news
        db().saveNews(news(0, 1, 2, 3, 4, 5, 6, 7), 102, false);
        // The grid's re-save with flag 0 did not clear the flag. Id 4, stored only by the grid, is
        // not among the home news.
        assertEquals(Arrays.asList(7, 6, 5, 3, 2), ids(db().getNews(1, "bh")));
        // A query with flag 0 is expected to return every stored row, home ones included, newest
        // first.
        assertEquals(Arrays.asList(7, 6, 5, 4, 3, 2, 1), ids(db().getNews(0, "bh")));
    }

    @Test
    public void homeListSetsTheFlagOfNewsFirstStoredByTheGrid() {
        // Here the order is reversed: the grid stores ids 1 and 2 first. The home list's save of
        // id 2 must then set its flag, while id 1 stays as it was.
        db().saveNews(news(0, 1, 2), 102, false);
        db().saveNews(news(1, 2), 101, false);
        assertEquals(Arrays.asList(2), ids(db().getNews(1, "bh")));
    }
}
