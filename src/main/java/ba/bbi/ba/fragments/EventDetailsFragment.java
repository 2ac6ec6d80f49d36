/*
 * Renders one event passed in as a Parcelable argument: title, start date, a category-coloured
 * line, an HTML body, an optional video card, and either a swipeable image gallery or a single
 * image. newInstance stores the event in the arguments and getEventsDetails reads it back, so the
 * other methods depend on the fragment having been created through newInstance. onCreate turns on
 * the options menu, which makes the framework call onCreateOptionsMenu; that attaches a share
 * action whose intent getShareIntent builds from the same event. The event's flags are strings,
 * and only the exact value "1" turns on the video card or the gallery.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ba.bbi.ba.GalleryActivity;
import ba.bbi.ba.adapters.DetailsGalleryPagerAdapter;
import ba.bbi.ba.models.Event;
import ba.bbi.ba.models.Video;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.DepthPageTransformer;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.viewpagerindicator.CirclePageIndicator;

public class EventDetailsFragment extends Fragment {
    public static final String TAG = EventDetailsFragment.class.getSimpleName();

    /**
     * The argument is cast to Parcelable here, so anything that is not Parcelable throws
     * ClassCastException; onCreateView later casts the stored value to Event.
     */
    public static EventDetailsFragment newInstance(Object eventDetails) {
        EventDetailsFragment fragment = new EventDetailsFragment();

        Bundle args = new Bundle();

        args.putParcelable("eventDetails", (Parcelable) eventDetails);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns null when the arguments hold nothing under "eventDetails" and throws
     * NullPointerException when the fragment has no arguments at all.
     */
    public Object getEventsDetails() {
        return getArguments().getParcelable("eventDetails");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework does not call onCreateOptionsMenu, and the share action
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_details_fragment, null);

        ScrollView scrollV = (ScrollView) view.findViewById(R.id.scrollViewEvent);
        scrollV.setClipToPadding(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int paddingBottom = Util.getNavigationBarHeight(getActivity());

            scrollV.setPadding(0,0,0,paddingBottom);
            scrollV.setPadding(0,0,0,paddingBottom);
        }

        Context context = getActivity();
        final Event eventDetails = (Event) getEventsDetails();

        // When no event is stored, the layout is returned unfilled.
        if (eventDetails != null && view != null) {
            TextView title = (TextView) view.findViewById(R.id.ed_title_text_view);
            TextView date = (TextView) view.findViewById(R.id.ed_date_text_view);
            TextView fulltext = (TextView) view.findViewById(R.id.ed_fulltext_text_view);
            View color_line = view.findViewById(R.id.ed_line);
            View video_layout = view.findViewById(R.id.video_info_view);

            // Only the literal "1" matches, so any other value, such as "0" or "true", leaves the
            // video card with the visibility set in the layout.
            if (eventDetails.getIsVideo().equals("1")) {

                video_layout.setVisibility(View.VISIBLE);
                final Video video = eventDetails.getVideo();

                video_layout.setVisibility(View.VISIBLE);

                TextView titleVideo = (TextView) view.findViewById(R.id.video_info_view_title);
                AspectRatioImageView image = (AspectRatioImageView) view.findViewById(R.id.video_info_view_thumbnail);

                titleVideo.setText(video.getTitle());
                // The thumbnail is requested through the shared Volley image loader, and
                // default_img is registered as both the default and the error image.
                image.setImageUrl(video.getImage(), VolleyService.getInstance(context).getImageLoader());
                image.setDefaultImageResId(R.drawable.default_img);
                image.setErrorImageResId(R.drawable.default_img);

                video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video URL is opened with ACTION_VIEW, so whichever installed app
                        // handles that URI plays it.
                        Intent VideoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
                        startActivity(VideoIntent);
                    }
                });
            }

            final ViewPager viewpager = (ViewPager) view.findViewById(R.id.event_details_image_pager);
            AspectRatioImageView imageview = (AspectRatioImageView) view.findViewById(R.id.event_details_imageview);

            if (eventDetails.getIsGallery().equals("1")) {
                imageview.setVisibility(View.GONE);
                // In gallery mode the single image is hidden, and the pager shows one page per
                // entry of getArticleImages.
                DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(eventDetails.getArticleImages(),context);
                viewpager.setAdapter(adapter);
                viewpager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // GalleryActivity receives the image list under "urls" and the index of
                        // the page now showing under "position".
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("urls", eventDetails.getMainImages());
                        intent.putExtra("position", viewpager.getCurrentItem());
                        getActivity().startActivity(intent);
                    }
                });
                viewpager.setPageTransformer(true, new DepthPageTransformer());

                viewpager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Asking the parents, such as the enclosing ScrollView, not to intercept
                        // this touch sequence keeps horizontal swipes with the pager; returning
                        // false leaves the event to the pager's own handling.
                        viewpager.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                CirclePageIndicator lpi = (CirclePageIndicator) view.findViewById(R.id.news_slideline_indicator);
                lpi.setFillColor(context.getResources().getColor(R.color.gray_dark));
                lpi.setStrokeColor(context.getResources().getColor(R.color.silver));
                lpi.setPageColor(context.getResources().getColor(R.color.silver));
                // Binding after setAdapter lets the indicator read the page count and follow page
                // changes.
                lpi.setViewPager(viewpager);
            }
            else {
                // Without a gallery the pager is hidden, and the single article image is loaded
                // instead with the same fallback drawable.
                viewpager.setVisibility(View.GONE);
                imageview.setImageUrl(eventDetails.getArticleImage(),VolleyService.getInstance(context).getImageLoader());
                imageview.setDefaultImageResId(R.drawable.default_img);
                imageview.setErrorImageResId(R.drawable.default_img);
            }

            // Color.parseColor throws IllegalArgumentException if the string returned by
            // Util.getColorString is not a colour it can parse.
            color_line.setBackgroundColor(Color.parseColor(Util.getColorString(eventDetails.getCategoryId())));
            title.setText(eventDetails.getTitle());
            date.setText(Util.dateParse(eventDetails.getStartDate()));
            // Html.fromHtml turns the HTML markup of the body into styled text for the TextView.
            fulltext.setText(Html.fromHtml(eventDetails.getFullText()));

        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu resource file.
        inflater.inflate(R.menu.share_intent_menu, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.article_share);

        // Fetch ShareActionProvider
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The share intent is built once, when the menu is created, from the event stored in the
        // arguments.
        mShareActionProvider.setShareIntent(getShareIntent());
    }

    public Intent getShareIntent(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ((Event) getEventsDetails()).getTitle());
        // An href that already contains the site prefix is shared unchanged; any other href is
        // treated as a relative path, so "events/7" becomes the prefix followed by "events/7".
        if(((Event) getEventsDetails()).getHref().contains("http://www.shopping-centre.example/bh/")) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, ((Event) getEventsDetails()).getHref());
        }
        else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.shopping-centre.example/bh/" + ((Event) getEventsDetails()).getHref());
        }
        return shareIntent;
    }
}
