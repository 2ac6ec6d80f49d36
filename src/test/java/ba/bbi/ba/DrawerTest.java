/*
 * Tests the navigation drawer of MainActivity and the category storage behind it. The first test
 * reads the group titles, taps groups and a child, and checks which fragment fills the container
 * or which activity or chooser starts, ending at the developed-by footer. The other two tests call
 * DatabaseHandler.saveCategories and getCategories directly, and build Category from JSON. They
 * check updates by href, order, filtering by language and the language of subcategories.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ba.bbi.ba.db.DatabaseHandler;
import ba.bbi.ba.fragments.DevelopedByFragment;
import ba.bbi.ba.fragments.GridFragment;
import ba.bbi.ba.fragments.HomeFragment;
import ba.bbi.ba.fragments.TabPagesFragment;
import ba.bbi.ba.models.Category;
import ba.bbi.ba.models.SubCategory;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DrawerTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /**
     * Collects the texts of each group view in order, building every row fresh from the adapter.
     */
    private static List<String> titles(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            titles.addAll(Host.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
        }
        return titles;
    }

    private static Fragment tapGroup(MainActivity activity, ExpandableListView list, int group) {
        // Clicks a freshly built group view, then idles so the fragment transaction commits before
        // the container is read.
        list.getExpandableListAdapter().getGroupView(group, false, null, list).performClick();
        Host.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drawerListsCategoriesAndOpensTheirScreens() {
        MainActivity activity = Host.startMain();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(Arrays.asList("Početna", "Vijesti", "Događaji", "Moda", "Hrana i piće", "Usluge", "Zabava",
                "Poslovni uredi", "Foto", "Video", "Virtual tour"), titles(list));

        // Vijesti, Događaji, Foto and Video sit at groups 1, 2, 8 and 9 and open grids for 102 to
        // 105 in that order. For example, i = 2 taps group 8 and expects "104".
        int[] grids = {1, 2, 8, 9};
        for (int i = 0; i < grids.length; i++) {
            GridFragment grid = (GridFragment) tapGroup(activity, list, grids[i]);
            assertEquals(String.valueOf(102 + i), grid.getCategory());
            assertEquals("-1", grid.getSubCategory());
        }
        assertTrue(tapGroup(activity, list, 0) instanceof HomeFragment);
        // Poslovni uredi, group 7, opens tab pages instead of a grid.
        assertTrue(tapGroup(activity, list, 7) instanceof TabPagesFragment);

        // Moda only expands, to its subcategories by title; a child opens that subcategory's shops
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Moda is group 3.
        assertTrue(tapGroup(activity, list, 3) instanceof TabPagesFragment);
        assertTrue(list.isGroupExpanded(3));
        assertEquals(Arrays.asList("Obuća", "Odjeća"), Arrays.asList(
                Host.texts(adapter.getChildView(3, 0, false, null, list)).get(0),
                Host.texts(adapter.getChildView(3, 1, true, null, list)).get(0)));
        // Taps the second child, Odjeća, which must open the shop grid for category 1 and
        // subcategory 4.
        adapter.getChildView(3, 1, true, null, list).performClick();
        Host.idle();
        GridFragment shops = (GridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("1", shops.getCategory());
        assertEquals("4", shops.getSubCategory());

        // Virtual tour, group 10, starts its own activity rather than replacing the container.
        tapGroup(activity, list, 10);
        assertEquals(VirtualTourActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the footer opens the developed-by screen: mail chooser and site link
        ListAdapter rows = list.getAdapter();
        // The footer is the last row of the list's flat adapter, after every group.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Host.idle();
        Fragment dev = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(dev instanceof DevelopedByFragment);
        dev.getView().findViewById(R.id.mail_site).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SENDTO intent whose mailto address is the mail_site string resource.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.mail_site), mail.getData().getSchemeSpecificPart());
        dev.getView().findViewById(R.id.imageLink).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.developer-site.example", site.getDataString());
    }

    /**
     * Builds a "bh" category holding the given subcategories in a new mutable list.
     */
    private static Category category(int id, String href, String title, SubCategory... subs) {
        Category c = new Category();
        c.setId(id);
        c.setHref(href);
        c.setTitle(title);
        c.setLanguage("bh");
        c.setSubCategories(new ArrayList<>(Arrays.asList(subs)));
        return c;
    }

    private static SubCategory sub(int id, int parent, String href, String title) {
        SubCategory s = new SubCategory();
        s.setId(id);
        s.setParentId(parent);
        s.setHref(href);
        s.setTitle(title);
        s.setLanguage("bh");
        return s;
    }

    @Test
    public void saveCategoriesUpdatesByHrefAndReadsInOrderWithoutContact() {
        DatabaseHandler db = Util.getInstance(RuntimeEnvironment.getApplication()).getDatabaseHandler();
        // The first fetch is Moda with one subcategory, then Hrana.
        db.saveCategories(new ArrayList<>(Arrays.asList(category(1, "radnje/moda", "Moda", sub(4, 1, "radnje/odjeca", "Odjeća")),
                category(2, "radnje/hrana", "Hrana"))));
        // a second fetch: same hrefs, new titles, order swapped; no duplicates
        db.saveCategories(new ArrayList<>(Arrays.asList(category(2, "radnje/hrana", "Hrana i piće"),
                category(1, "radnje/moda", "Moda i stil", sub(4, 1, "radnje/odjeca", "Odjeća i obuća"), sub(6, 1, "radnje/nakit", "Nakit")))));

        List<String> titles = new ArrayList<>();
        for (Category c : db.getCategories("bh")) {
            titles.add(c.getTitle());
            // No category with id 107 may be returned.
            assertTrue(c.getId() != 107);
        }
        // Fixed entries lead and follow the stored ones. The stored categories come in the second
        // fetch's order, Hrana i piće before Moda i stil, under their new titles.
        assertEquals(Arrays.asList("Početna", "Vijesti", "Događaji", "Hrana i piće", "Moda i stil", "Foto", "Video", "Virtual tour"), titles);
        // the subcategory new in the second fetch is stored too
        List<SubCategory> subs = db.getCategories("bh").get(4).getSubCategories();
        assertEquals(2, subs.size());
        assertEquals("Odjeća i obuća", subs.get(1).getTitle());
        assertEquals(4, subs.get(1).getId());
        assertEquals("Nakit", subs.get(0).getTitle());
        // Rows are filtered by language, so "eng" finds none of the "bh" rows.
        assertTrue(db.getCategories("eng").isEmpty());
    }

    @Test
    public void categoriesFromJsonAndTheirSubcategoriesKeepTheirLanguage() throws Exception {
        // Here sub_categories is an object keyed by the subcategory id.
        JSONObject json = new JSONObject("{\"id\":1,\"title\":\"Moda\",\"href\":\"radnje/moda\",\"sub_categories\":"
                + "{\"4\":{\"id\":4,\"parent_id\":1,\"title\":\"Odjeća\",\"href\":\"radnje/odjeca\"}}}");
        // The language passed to the constructor is carried into each subcategory.
        assertEquals("bh", new Category(json, 4, "bh").getSubCategories().get(0).getLanguage());
        // no subcategories, sent as an empty array
        json.put("sub_categories", new JSONArray());
        // The empty-array form must still build, with the language set.
        assertEquals("bh", new Category(json, 4, "bh").getLanguage());
    }
}
