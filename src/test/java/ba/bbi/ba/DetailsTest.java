/*
 * Drives the app from a category grid into DetailActivity. It checks that each detail screen opens
 * at the tapped item, shows its title, shares its link and starts the gallery or the video player.
 * openFromGrid runs the category fetch, drains earlier activity starts, taps a grid cell and
 * builds DetailActivity from the intent that tap produced. page then checks the pager position and
 * the share menu item and returns the fragment shown. The titles, hrefs and media URLs asserted
 * are those delivered by the fetch run through Host.
 */
package ba.bbi.ba;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import ba.bbi.ba.fragments.EventDetailsFragment;
import ba.bbi.ba.fragments.NewsDetailsFragment;
import ba.bbi.ba.fragments.PhotoDetailsFragment;
import ba.bbi.ba.fragments.VideoDetailsFragment;
import ba.bbi.ba.service.Host;
import ba.bbi.ba.service.HostRunner;
import ba.bbicentar.android.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DetailsTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    /** Opens a category's grid after its fetch, taps the item at position and opens the detail it asks for. */
    private static DetailActivity openFromGrid(int category, int position) {
        // The "-1" subcategory opens the category's own grid rather than a subcategory.
        MainActivity main = Host.startMain();
        main.switchCategoryFragment(String.valueOf(category), "-1");
        // Runs the queued fetch so the grid has rows before a cell is built.
        Host.runServices();
        // Empties the queue of started activities, so the next getNextStartedActivity returns the
        // one started by the tap and nothing earlier.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first run's tooltip
        }
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // Builds a fresh cell at position and clicks its layout, which carries the click handler.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes the assert fail if the extra is missing.
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals(category, intent.getIntExtra("category_id", -1));
        // setup drives the activity through its lifecycle, and idle lets posted work, such as the
        // pager's page setup, finish before the caller looks.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        Host.idle();
        return detail;
    }

    /** The pager's page shown, after checking it is at position and the toolbar offers sharing. */
    private static Fragment page(DetailActivity detail, int pagerId, int position) {
        ViewPager pager = (ViewPager) detail.findViewById(pagerId);
        assertEquals(position, pager.getCurrentItem());
        assertNotNull(((Toolbar) detail.findViewById(R.id.detailsToolbar)).getMenu().findItem(R.id.article_share));
        // Returns the fragment for position from the pager's own adapter, so its view can be
        // searched.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void assertShare(Intent share, String title, String href) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // Only the scheme and the language/href tail are checked, so the host may vary. The news
        // test pins the full link.
        assertTrue(link, link.startsWith("http://") && link.endsWith("/bh/" + href));
    }

    @Test
    public void newsPagerOpensAtTappedNewsAndShares() {
        // news newest first: 11, 12, 13, ...
        NewsDetailsFragment news = (NewsDetailsFragment) page(openFromGrid(102, 2), R.id.news_pager, 2);
        assertEquals("Novo radno vrijeme", text(news, R.id.nd_title_text_view));
        assertShare(news.getShareIntent(), "Novo radno vrijeme", "vijesti/radno-vrijeme");
        // The full link is the site root, then /bh/, then the article's href.
        assertEquals("http://www.mall.example/bh/vijesti/radno-vrijeme", news.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTapOnAnArticlesImagePagerOpensTheGalleryAtItsPage() {
        DetailActivity detail = openFromGrid(102, 0);
        Fragment news = page(detail, R.id.news_pager, 0);
        ViewPager images = (ViewPager) news.getView().findViewById(R.id.news_details_image_pager);
        // Jumps to the second image without animation, and idle lets the pager settle before its
        // child is clicked.
        images.setCurrentItem(1, false);
        Host.idle();
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery gets all three image URLs of the article and opens at position 1, the image
        // tapped.
        assertEquals(3, intent.getStringArrayListExtra("urls").size());
        assertEquals(1, intent.getIntExtra("position", -1));
    }

    @Test
    public void eventPagerOpensAtTappedEventSharesAndPlaysItsVideo() {
        DetailActivity detail = openFromGrid(103, 1);
        EventDetailsFragment event = (EventDetailsFragment) page(detail, R.id.event_pager, 1);
        assertEquals("Modna revija", text(event, R.id.ed_title_text_view));
        assertShare(event.getShareIntent(), "Modna revija", "dogadjaji/modna-revija");

        // Tapping the video area starts an ACTION_VIEW intent whose data is the event's video URL.
        event.getView().findViewById(R.id.video_info_view).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://www.shoppingmall.example/video/e22.mp4", play.getDataString());
    }

    @Test
    public void videoPagerOpensAtTappedVideoSharesAndPlaysIt() {
        DetailActivity detail = openFromGrid(105, 1);
        VideoDetailsFragment video = (VideoDetailsFragment) page(detail, R.id.video_pager, 1);
        assertEquals("Video obilazak centra", text(video, R.id.vd_title_text_view));
        assertShare(video.getShareIntent(), "Video obilazak centra", "video/obilazak");

        video.getView().findViewById(R.id.vd_imageview).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://www.shoppingmall.example/video/v72.mp4", play.getDataString());
    }

    @Test
    public void albumShowsItsPhotosAndGalleryOpensAtTappedOne() {
        DetailActivity detail = openFromGrid(104, 1);
        // An album is not paged: its fragment sits directly in detail_content_frame.
        PhotoDetailsFragment album = (PhotoDetailsFragment) detail.getSupportFragmentManager().findFragmentById(R.id.detail_content_frame);
        assertEquals("Uskršnje dekoracije", text(album, R.id.photo_article_title));
        GridView photos = (GridView) detail.findViewById(R.id.photo_article_grid);
        assertEquals(3, photos.getAdapter().getCount());

        // Taps the third photo, at position 2.
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.grid_photo_item_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        List<String> urls = intent.getStringArrayListExtra("urls");
        assertEquals(3, urls.size());
        // The third URL must name the third photo's image, so the list order follows the album.
        assertTrue(urls.get(2), urls.get(2).contains("gray-p62c"));
        assertEquals(2, intent.getIntExtra("position", -1));

        // The gallery is built from the same intent and must open on the tapped photo, out of
        // three pages.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
