/*
 * Checks the stored static pages that the about-us screen and the offices tab pages show, and that
 * an office application reaches the replacement server. pages() walks a pager page by page to
 * gather its texts. aboutUs() opens the about-us activity from MainActivity's menu, as the system
 * would. The offline tests show what the screens hold when nothing is stored, or only a page the
 * test saved itself.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ba.bbi.ba.fragments.HomeFragment;
import ba.bbi.ba.fragments.TabPagesFragment;
import ba.bbi.ba.models.StaticContent;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class StaticPagesTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** The texts of every page of the pager, shown one after the other. */
    private static List<String> pages(ViewPager pager) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Moving without smooth scrolling and then idling lets the pager create and lay out
            // the page. Host.texts skips pages that are not laid out yet.
            pager.setCurrentItem(i, false);
            Host.idle();
            for (String text : Host.texts(pager)) {
                texts.add(text.trim()); // the page text is HTML, which ends in a paragraph break
            }
        }
        return texts;
    }

    private static ViewPager aboutUs(MainActivity main) {
        // The menu item only starts the activity; the test builds it from that intent.
        shadowOf(main).clickMenuItem(R.id.aboutus);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        return (ViewPager) about.findViewById(R.id.about_us_pager);
    }

    @Test
    public void aboutUsShowsTheStoredAboutUsPages() {
        ViewPager pager = aboutUs(Host.startMain());
        // Three stored about-us pages, each giving a title and a text.
        assertEquals(3, pager.getAdapter().getCount());
        List<String> texts = pages(pager);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("O nama", "Trgovački centar u srcu grada.",
                "Historija", "Otvoren 2009. godine.", "Naš tim", "Više od 100 zaposlenih.")));
        // A page of another kind must not appear among them.
        assertFalse(texts.contains("Parking"));
    }

    @Test
    public void staticPagesAreFetchedOnlyWhileNoneAreStored() throws Exception {
        Host.startMain();
        Host.newProcess();
        // The first start fetched and stored the pages. The second process starts with them stored
        // and must still show three, not a second set added on top.
        assertEquals(3, aboutUs(Host.startMain()).getAdapter().getCount());
    }

    @Test
    public void officesShowTheOfficePageAndTheirApplicationReturnsWhenSent() throws Exception {
        MainActivity main = Host.startMain();
        // Category 31 opens the tab pages: the office page and its application form.
        main.switchCategoryFragment("31", "-1");
        Host.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TabPagesFragment);
        ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pages_pager);
        assertEquals(main.getString(R.string.pages_tab_office), pager.getAdapter().getPageTitle(0));
        assertEquals(main.getString(R.string.pages_tab_office_application), pager.getAdapter().getPageTitle(1));
        List<String> texts = pages(pager);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Poslovni prostori", "Uredi od 20 do 400 m2.")));

        // The form fields and the values typed into them, in the same order.
        int[] fields = {R.id.office_place, R.id.office_phone, R.id.office_email, R.id.office_contact};
        String[] values = {"Firma d.o.o.", "033 123 456", "ana@example.ba", "Ana Anić"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) main.findViewById(fields[i])).setText(values[i]);
        }
        // Sending runs the service. Afterwards the container is back on the home fragment, and the
        // server has recorded the form as its last application.
        main.findViewById(R.id.send_office).performClick();
        Host.runServices();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        Map<String, String> sent = Host.server().applications().get(Host.server().applications().size() - 1);
        assertEquals("uredi", sent.get("mod"));
        assertEquals("Firma d.o.o.", sent.get("fime"));
    }

    @Test
    public void anAboutUsPageWithoutImagesShowsItsText() throws Exception {
        // The app is offline, so only what the test saves is stored.
        Host.offline();
        MainActivity main = Host.startMain();
        StaticContent page = new StaticContent();
        page.setTitle("Bez slike");
        page.setText("<p>Tekst</p>");
        // The page has a title, a text and an href but no image, and the pager must still show its
        // title and text.
        page.setHref("onama");
        Util.getInstance(main).getDatabaseHandler().saveStaticContent(new ArrayList<>(Arrays.asList(page)), -1, false);
        assertTrue(pages(aboutUs(main)).containsAll(Arrays.asList("Bez slike", "Tekst")));
    }

    @Test
    public void offlineWithNothingStoredTheScreensOpenEmpty() throws Exception {
        Host.offline();
        MainActivity main = Host.startMain();
        // With nothing stored, the about-us pager has no pages, while the offices pager keeps its
        // two tabs with no office text.
        assertEquals(0, aboutUs(main).getAdapter().getCount());
        main.switchCategoryFragment("31", "-1");
        Host.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pages_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertFalse(pages(pager).contains("Poslovni prostori"));
    }
}
