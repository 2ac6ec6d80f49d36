/*
 * Shows one news article passed in as a Parcelable argument: its title, description, date, full
 * text and a category colour line. The article also has an optional video block and either one
 * image or a swipeable gallery. The gallery opens a full-screen gallery at the current page when
 * tapped. An options-menu share action sends the article title and a link built from its href.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ba.bbi.ba.GalleryActivity;
import ba.bbi.ba.adapters.DetailsGalleryPagerAdapter;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.Video;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.DepthPageTransformer;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.viewpagerindicator.CirclePageIndicator;

public class NewsDetailsFragment extends Fragment {

    public static final String TAG = NewsDetailsFragment.class.getSimpleName();

    /**
     * The object must implement Parcelable, or the cast throws ClassCastException; onCreateView
     * later casts it back to News.
     */
    public static NewsDetailsFragment newInstance(Object newsDetails) {
        NewsDetailsFragment frag = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsDetails", (Parcelable) newsDetails);
        frag.setArguments(bundle);
        return frag;
    }

    public Object getNewsDetails() {
        return getArguments().getParcelable("newsDetails");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the framework to call onCreateOptionsMenu, which adds the share action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.news_details_fragment, null);
        ScrollView scroll = (ScrollView) view.findViewById(R.id.scrollViewNews);
        scroll.setClipToPadding(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int h = Util.getNavigationBarHeight(getActivity());
            scroll.setPadding(0, 0, 0, h);
            scroll.setPadding(0, 0, 0, h);
        }

        final Context context = getActivity();
        final News newsDetails = (News) getNewsDetails();

        // With no article in the arguments, the inflated layout is returned with none of its
        // fields filled.
        if (newsDetails != null && view != null) {
            TextView title = (TextView) view.findViewById(R.id.nd_title_text_view);
            TextView description = (TextView) view.findViewById(R.id.nd_description_text_view);
            TextView date = (TextView) view.findViewById(R.id.nd_date_text_view);
            TextView fullText = (TextView) view.findViewById(R.id.nd_fulltext_text_view);
            View colorLine = view.findViewById(R.id.nd_line);
            View videoLayout = view.findViewById(R.id.video_info_view);
            // isVideo and isGallery are compared with the string "1"; any other value, such as
            // "0", takes the other branch.
            if (newsDetails.getIsVideo().equals("1")) {
                videoLayout.setVisibility(View.VISIBLE);
                final Video video = newsDetails.getVideo();
                videoLayout.setVisibility(View.VISIBLE);
                TextView vTitle = (TextView) view.findViewById(R.id.video_info_view_title);
                AspectRatioImageView vImage = (AspectRatioImageView) view.findViewById(R.id.video_info_view_thumbnail);
                vTitle.setText(video.getTitle());
                vImage.setImageUrl(video.getImage(), VolleyService.getInstance(context).getImageLoader());
                vImage.setDefaultImageResId(R.drawable.default_img);
                vImage.setErrorImageResId(R.drawable.default_img);
                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the video URL with ACTION_VIEW, so whichever installed app handles
                        // that URL plays it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl()));
                        startActivity(intent);
                    }
                });
            }
            final ViewPager viewpager = (ViewPager) view.findViewById(R.id.news_details_image_pager);
            AspectRatioImageView imageView = (AspectRatioImageView) view.findViewById(R.id.news_details_imageview);
            // A gallery hides the single image view and pages through getArticleImages. A plain
            // article hides the pager and loads getArticleImage through the shared Volley image
            // loader. Both paths use default_img as the placeholder and on error.
            if (newsDetails.getIsGallery().equals("1")) {
                imageView.setVisibility(View.GONE);
                DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(newsDetails.getArticleImages(), context);
                viewpager.setAdapter(adapter);


                viewpager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), GalleryActivity.class);
                        // The tap opens GalleryActivity with the getMainImages list and the page
                        // now showing, so the gallery starts at the same index.
                        i.putExtra("urls", newsDetails.getMainImages());
                        i.putExtra("position", viewpager.getCurrentItem());
                        getActivity().startActivity(i);
                    }
                });

                viewpager.setPageTransformer(true, new DepthPageTransformer());

                // Keep the enclosing scroll view from stealing horizontal swipes
                viewpager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        viewpager.requestDisallowInterceptTouchEvent(true);
                        // Returning false leaves the event unconsumed, so the pager still handles
                        // the swipe itself.
                        return false;
                    }
                });

                CirclePageIndicator lpi = (CirclePageIndicator) view.findViewById(R.id.news_slideline_indicator);
                lpi.setFillColor(context.getResources().getColor(R.color.gray_dark));
                lpi.setStrokeColor(context.getResources().getColor(R.color.silver));
                lpi.setPageColor(context.getResources().getColor(R.color.silver));
                // Binding the indicator to the pager makes its dots follow the current page.
                lpi.setViewPager(viewpager);

            } else {
                viewpager.setVisibility(View.GONE);
                imageView.setImageUrl(newsDetails.getArticleImage(), VolleyService.getInstance(context).getImageLoader());
                imageView.setDefaultImageResId(R.drawable.default_img);
                imageView.setErrorImageResId(R.drawable.default_img);
            }
            // Util.getColorString maps the article's category id to a colour string;
            // Color.parseColor throws if that string is not a valid colour.
            colorLine.setBackgroundColor(Color.parseColor(Util.getColorString(newsDetails.getCategoryId())));
            title.setText(newsDetails.getTitle());
            // Description and full text come as HTML, which Html.fromHtml turns into styled text
            // for the TextViews.
            description.setText(Html.fromHtml(newsDetails.getDescription()));
            date.setText(Util.dateParse(newsDetails.getDate()));
            fullText.setText(Html.fromHtml(newsDetails.getText()));
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_intent_menu, menu);
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.article_share));
        // The share intent is built once, when the menu is created, from the article in the
        // arguments.
        mShareActionProvider.setShareIntent(getShareIntent());
    }

    public Intent getShareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, ((News) getNewsDetails()).getTitle());
        // Relative hrefs get the site base prepended
        if (((News) getNewsDetails()).getHref().contains("http://www.mall.example/bh/")) {
            share.putExtra(Intent.EXTRA_TEXT, ((News) getNewsDetails()).getHref());

        } else {
            share.putExtra(Intent.EXTRA_TEXT, "http://www.mall.example/bh/" + ((News) getNewsDetails()).getHref());
        }
        return share;
    }
}
