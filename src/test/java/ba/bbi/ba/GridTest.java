/*
 * Tests the category grids of MainActivity. It covers the row count and first title for each
 * category after a fetch, the request sent on pull-to-refresh, offline behaviour, the shop grid's
 * path into the shop pager, and how a date is shown. The last test runs BbiApiService grid updates
 * directly and checks what they broadcast while offline. grid, page and update are package-visible
 * helpers, and pull, db, news, run and record come from HomeTest.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import ba.bbi.ba.models.News;
import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import static ba.bbi.ba.HomeTest.IMG;
import static ba.bbi.ba.HomeTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class GridTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    static GridView grid(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    /**
     * Returns the view of the fragment the pager's adapter gives for position.
     */
    static View page(ViewPager pager, int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void gridsShowNewsEventsPhotosAndVideoAndPullRequestsAgain() throws Exception {
        MainActivity activity = Host.startMain();
        // Each row holds the category, the expected cell count and a title the first cell must
        // show.
        String[][] grids = {{"102", "5", "Proljetna akcija u centru"}, {"103", "3", "Koncert na trgu"},
                {"104", "2", "Fotografije sa otvorenja"}, {"105", "2", "Novi reklamni spot"}};
        for (String[] g : grids) {
            activity.switchCategoryFragment(g[0], "-1");
            Host.runServices();
            GridView grid = grid(activity);
            // The category is the assert message, so a failure names the grid.
            assertEquals(g[0], Integer.parseInt(g[1]), grid.getAdapter().getCount());
            assertTrue(g[0], Host.texts(grid.getAdapter().getView(0, null, grid)).contains(g[2]));
        }
        // After the loop the grid on screen is 105, so the refresh request must carry that
        // category.
        HomeTest.pull((SwipeRefreshLayout) activity.findViewById(R.id.grid_swipetorefresh));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BbiApiService.Commands.UPDATE_GRID, request.getStringExtra("command"));
        assertEquals("105", request.getStringExtra(BbiApiService.CommandsExtras.CATEGORY));
    }

    @Test
    public void offlineKeepsStoredRowsAndShowsEmptyTextWhenNone() throws Exception {
        MainActivity activity = Host.startMain();
        activity.switchCategoryFragment("102", "-1");
        Host.runServices();
        // Goes offline only after a successful fetch, so the refresh fails but the five stored
        // rows stay on screen.
        Host.offline();
        HomeTest.pull((SwipeRefreshLayout) activity.findViewById(R.id.grid_swipetorefresh));
        Host.runServices();
        assertTrue(Host.texts(activity.getWindow().getDecorView()).contains("Ne postoji internet konekcija."));
        assertEquals(5, grid(activity).getAdapter().getCount());

        // 103 was never fetched, so nothing is stored for it and the empty text for events is
        // shown.
        activity.switchCategoryFragment("103", "-1");
        Host.runServices();
        TextView empty = (TextView) activity.findViewById(R.id.empty_grid);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.empty_events), empty.getText().toString());
    }

    @Test
    public void shopLogoOpensTheShopPager() throws Exception {
        MainActivity activity = Host.startMain();
        // Category 1 with subcategory 4 opens that subcategory's shop grid.
        activity.switchCategoryFragment("1", "4");
        Host.runServices();
        GridView grid = grid(activity);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        // The second cell's image shows the shop's logo URL.
        assertEquals(IMG + "gray-l52.png", url(cell.findViewById(R.id.shop_grid_item_image)));

        cell.findViewById(R.id.shop_grid_item_layout).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Host.idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.shop_pager);
        // The page at the current item is the tapped shop.
        View shop = page(pager, pager.getCurrentItem());
        // Texts are trimmed before comparing, so spacing around them does not matter.
        List<String> texts = Host.texts(shop).stream().map(String::trim).collect(Collectors.toList());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Urbani stil", "Odjeća za mlade.", "Casual i sportska odjeća.",
                "Kontakt: +387 33 100 052", "Sprat: 2 / Lokacija: B03", "Nova kolekcija")));
        assertEquals(IMG + "gray-l52.png", url(shop.findViewById(R.id.sd_logo)));
        assertEquals(IMG + "orange-s52.png", url(shop.findViewById(R.id.sd_imageview)));
        shop.findViewById(R.id.sd_video_info_view).performClick();
        assertEquals("http://www.shoppingmall.example/video/s52.mp4", shadowOf(detail).getNextStartedActivity().getDataString());

        // Page 0 is a shop with three images: the image pager holds them, and the single image
        // view is hidden.
        View gallery = page(pager, 0);
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.sd_image_pager)).getAdapter().getCount());
        assertEquals(View.GONE, gallery.findViewById(R.id.sd_imageview).getVisibility());
    }

    @Test
    public void aDateWithoutItsTimeIsShownAsItCame() {
        ArrayList<Object> news = HomeTest.news(0, 1);
        ((News) news.get(0)).setDate("2024-05-20");
        HomeTest.db().saveNews(news, 102, false);
        // Offline before starting, so the grid shows only the stored row.
        Host.offline();
        MainActivity activity = Host.startMain();
        activity.switchCategoryFragment("102", "-1");
        Host.runServices();
        GridView grid = grid(activity);
        assertTrue(Host.texts(grid.getAdapter().getView(0, null, grid)).contains("2024-05-20"));
    }

    static Intent update(String category, String subCategory) {
        // Builds the intent the service receives for a grid update: the command, the category and
        // subcategory extras, and data from Util.getApiUrl for the subcategory parsed as an int,
        // so "-1" passes -1.
        return new Intent().putExtra("command", BbiApiService.Commands.UPDATE_GRID)
                .putExtra(BbiApiService.CommandsExtras.CATEGORY, category)
                .putExtra(BbiApiService.CommandsExtras.SUB_CATEGORY, subCategory)
                .setData(Uri.parse(Util.getApiUrl(Integer.parseInt(subCategory))));
    }

    @Test
    public void offlineGridUpdateBroadcastsStoredRowsThenTheError() {
        // One online run stores the shops of subcategory 4, and one news row is stored for 102.
        // got collects what record captures from here on.
        HomeTest.run(update("1", "4"));
        HomeTest.db().saveNews(HomeTest.news(0, 1), 102, false);
        List<String> got = HomeTest.record();
        Host.offline();
        for (String[] grid : new String[][]{{"1", "4"}, {"1", "5"}, {"102", "-1"}, {"103", "-1"}}) {
            HomeTest.run(update(grid[0], grid[1]));
        }
        String updated = BbiApiService.BroadcastsExtras.GRID_UPDATED;
        // Grids with stored rows, {1,4} and {102,-1}, broadcast GRID_UPDATED and then the error.
        // Grids with nothing stored, {1,5} and {103,-1}, broadcast only the error, which makes six
        // entries.
        assertEquals(Arrays.asList(updated, "error0", "error0", updated, "error0", "error0"), got);
    }
}
