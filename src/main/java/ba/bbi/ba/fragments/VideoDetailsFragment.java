/*
 * Shows one video article passed in as a parcelable argument: its title, date, HTML body and a
 * tappable preview image that opens the video URL in another app. The same argument feeds the
 * share menu, whose intent carries the title and a full link to the article. The options menu
 * works only because onCreate turns it on before the menu is built.
 */
package ba.bbi.ba.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ba.bbi.ba.models.VideoArticle;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class VideoDetailsFragment extends Fragment {
    public static final String TAG = VideoDetailsFragment.class.getSimpleName();

    /**
     * Any object that does not implement Parcelable makes the cast fail with a ClassCastException
     * here, at creation time.
     */
    public static VideoDetailsFragment newInstance(Object object) {

        VideoDetailsFragment fragment = new VideoDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("vaDetails", (Parcelable) object);
        fragment.setArguments(args);
        return fragment;
    }

    public VideoArticle getVideoArticle() {
        // Depends on the arguments set by newInstance; a fragment created any other way has no
        // arguments, and this call throws.
        return getArguments().getParcelable("vaDetails");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag onCreateOptionsMenu is never called and the share action never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the caller that attaches
        // it rather than from a container.
        final View view = inflater.inflate(R.layout.video_details_fragment, null);
        ScrollView scroll = (ScrollView) view.findViewById(R.id.scrollViewVideo);

        // With clipping off, the content can scroll through the bottom padding instead of being
        // cut off at it.
        scroll.setClipToPadding(false);
        // From Lollipop on, the bottom padding equals the navigation bar height so the last lines
        // can scroll clear of the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int padding = Util.getNavigationBarHeight(getActivity());
            scroll.setPadding(0, 0, 0, padding);
            scroll.setPadding(0, 0, 0, padding);
        }

        final Context context = getActivity();

        final VideoArticle vaDetails = getVideoArticle();
        if (vaDetails != null) {
            // inflate returns a view or throws, so in practice only the null check on the article
            // can skip the binding below.
            if (view != null) {
                TextView title = (TextView) view.findViewById(R.id.vd_title_text_view);
                TextView date = (TextView) view.findViewById(R.id.vd_date_text_view);
                TextView full_text = (TextView) view.findViewById(R.id.vd_fulltext_text_view);
                View line = view.findViewById(R.id.vd_line);

                final AspectRatioImageView aspectRatioImageView = (AspectRatioImageView) view.findViewById(R.id.vd_imageview);
                aspectRatioImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW hands the URL to whatever app handles it; if no app does,
                        // startActivity throws ActivityNotFoundException.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(vaDetails.getVideo().getUrl()));
                        startActivity(i);
                    }
                });
                aspectRatioImageView.setImageUrl(vaDetails.getVideo().getImage(), VolleyService.getInstance(context).getImageLoader());
                // The default image shows while the network image loads, and also replaces it if
                // loading fails.
                aspectRatioImageView.setDefaultImageResId(R.drawable.default_img);
                aspectRatioImageView.setErrorImageResId(R.drawable.default_img);

                // Uses the same category value 105 that VideoSliderFragment passes to its pager
                // adapter, so both screens get the same colour string.
                line.setBackgroundColor(Color.parseColor(Util.getColorString(105)));

                title.setText(vaDetails.getTitle());
                date.setText(Util.dateParse(vaDetails.getDate()));
                // The body is stored as HTML markup, so it is rendered as styled text instead of
                // being shown as raw tags.
                full_text.setText(Html.fromHtml(vaDetails.getText()));
            }
        }

        return view;
    }

    /**
     * Inflates the share menu and attaches the share intent to it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu resource file.
        inflater.inflate(R.menu.share_intent_menu, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.article_share);

        // Fetch and store ShareActionProvider
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The intent is built once, when the menu is created, from the article in the arguments.
        mShareActionProvider.setShareIntent(getShareIntent());
    }

    /**
     * Builds the share intent for the current video article.
     */
    public Intent getShareIntent() {
        // The article is read from the arguments again on each getVideoArticle call, so a missing
        // argument fails here as well.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getVideoArticle().getTitle());

        // An href that already contains the site prefix is shared unchanged; any other href is
        // treated as relative. For example, "video/12" becomes the prefix followed by "video/12".
        if (getVideoArticle().getHref().contains("http://www.mall-news.example/bh/")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, getVideoArticle().getHref());
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.mall-news.example/bh/" + getVideoArticle().getHref());
        }

        return shareIntent;
    }
}
