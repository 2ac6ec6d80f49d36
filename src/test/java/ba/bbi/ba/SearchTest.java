/*
 * Exercises the search from MainActivity's toolbar. The query starts SearchActivity, which lists
 * stored matches of every kind and opens each one's details fragment, or shows an empty text when
 * nothing matches. The test first opens each grid and runs its services, so their items are
 * fetched and stored before the search.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ba.bbi.ba.fragments.EventDetailsFragment;
import ba.bbi.ba.fragments.NewsDetailsFragment;
import ba.bbi.ba.fragments.PhotoDetailsFragment;
import ba.bbi.ba.fragments.ShopDetailsFragment;
import ba.bbi.ba.fragments.VideoDetailsFragment;
import ba.bbi.ba.models.SearchItem;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class SearchTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** Submits query in MainActivity's toolbar search and opens the SearchActivity it starts. */
    private static SearchActivity search(MainActivity main, String query) {
        // The loop body is empty because the condition itself takes each pending started activity.
        // The next one read after submitting is then the search.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first run's tooltip
        }
        MenuItem item = ((Toolbar) main.findViewById(R.id.mainToolbar)).getMenu().findItem(R.id.search_box);
        // The action view is expanded first. setQuery with submit true then fires the submit as a
        // user's submit would, and MainActivity starts the search.
        MenuItemCompat.expandActionView(item);
        ((SearchView) MenuItemCompat.getActionView(item)).setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(query, intent.getStringExtra("searchQuery"));
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsMatchesOfEveryKindOpensTheirDetailsOrShowsEmptyText() {
        MainActivity main = Host.startMain();
        // Each switch is followed by runServices, so the grid's fetch is stored before the search
        // runs.
        for (String[] grid : new String[][]{{"102", "-1"}, {"103", "-1"}, {"104", "-1"}, {"105", "-1"}, {"1", "5"}}) {
            main.switchCategoryFragment(grid[0], grid[1]);
            Host.runServices();
        }
        Map<Integer, Class<?>> details = new HashMap<>();
        details.put(102, NewsDetailsFragment.class);
        details.put(103, EventDetailsFragment.class);
        details.put(104, PhotoDetailsFragment.class);
        details.put(105, VideoDetailsFragment.class);
        details.put(0, ShopDetailsFragment.class);

        // Each kind is removed when a result of it is opened, so an empty set at the end means
        // every kind was found.
        Set<Integer> kinds = new HashSet<>(details.keySet());
        // "ra": news 12, 13, 15; event 23; photos 61, 62; video 72; shop 53 ("Korak")
        SearchActivity search = search(main, "ra");
        assertEquals(View.GONE, search.findViewById(R.id.empty_results).getVisibility());
        ListView list = (ListView) search.findViewById(R.id.search_list_view);
        ListAdapter results = list.getAdapter();
        // The count must equal the matches listed above, so a missing or extra stored match fails
        // here.
        assertEquals(8, results.getCount());
        for (int i = 0; i < results.getCount(); i++) {
            SearchItem item = (SearchItem) results.getItem(i);
            // Each row is built fresh and its layout clicked, which must put the matching details
            // fragment in the search frame. Back then pops it, so the next row starts from the
            // list.
            results.getView(i, null, list).findViewById(R.id.search_layout).performClick();
            Host.idle();
            Fragment detail = search.getSupportFragmentManager().findFragmentById(R.id.search_content_frame);
            assertEquals(item.getTitle(), details.get(item.getCategoryId()), detail.getClass());
            assertTrue(item.getTitle(), Host.texts(detail.getView()).contains(item.getTitle()));
            kinds.remove(item.getCategoryId());
            search.onBackPressed();
            Host.idle();
        }
        assertTrue("kinds not found: " + kinds, kinds.isEmpty());

        // A query that matches nothing makes the empty results view visible.
        search = search(main, "nepostojece");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_results).getVisibility());
    }
}
