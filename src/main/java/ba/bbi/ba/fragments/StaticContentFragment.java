/*
 * Shows one StaticContent item, passed in as a Parcelable argument, with its title, HTML text and
 * images, all built in onCreateView from the inflated view. The number of images chooses the
 * layout: with two or more, a swipeable pager with a dot indicator replaces the single image;
 * otherwise the pager and indicator are hidden and one image view is shown. In either layout a tap
 * opens GalleryActivity with the full image list.
 */
package ba.bbi.ba.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ba.bbi.ba.GalleryActivity;
import ba.bbi.ba.adapters.DetailsGalleryPagerAdapter;
import ba.bbi.ba.models.StaticContent;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbicentar.android.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 *
 * Class that implements the static about us content
 *
 *
 */
public class StaticContentFragment extends Fragment {

    /**
     *
     * Method that sets the parameters for the fragment
     *
     * @param content       object StaticContent
     * @return              object StaticContentFragment
     */
    public static StaticContentFragment newInstance(Object content) {

        StaticContentFragment fragment = new StaticContentFragment();
        Bundle args = new Bundle();
        // content must implement Parcelable or this cast throws ClassCastException.
        args.putParcelable("content", (Parcelable)content);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the StaticContent from the parameters
     *
     * @return              object of StaticContent
     */
    public StaticContent getStaticContent(){

        // Returns null if the arguments have no "content" entry, which onCreateView checks.
        return getArguments().getParcelable("content");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Context context = getActivity();

        // With a null root, the layout_* attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.static_content, null);

        final StaticContent staticContent = getStaticContent();

        if(staticContent != null && view != null){

            final ViewPager viewpager = (ViewPager)view.findViewById(R.id.sc_details_image_pager);
            AspectRatioImageView imageView = (AspectRatioImageView)view.findViewById(R.id.sc_details_imageview);

            FrameLayout imageFrame = (FrameLayout)view.findViewById(R.id.sd_image_frame);

            // The threshold is more than one image: 3 images give a 3-page pager, while 1 image
            // falls to the single-view branch. getArticleImages must not be null.
            if (staticContent.getArticleImages().size() > 1) {

                imageView.setVisibility(View.GONE);
                // The frame around the single image is hidden too, so it takes no space above the
                // pager.
                imageFrame.setVisibility(View.GONE);

                DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(staticContent.getArticleImages(), context);
                viewpager.setAdapter(adapter);
                viewpager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the full gallery on the page currently shown in the pager.
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("urls", staticContent.getArticleImages());
                        int position = viewpager.getCurrentItem();
                        intent.putExtra("position", position);
                        getActivity().startActivity(intent);
                    }
                });

                CirclePageIndicator lpi = (CirclePageIndicator)view.findViewById(R.id.sc_slideline_indicator);
                lpi.setFillColor(context.getResources().getColor(R.color.gray_dark));
                lpi.setStrokeColor(context.getResources().getColor(R.color.silver));
                lpi.setPageColor(context.getResources().getColor(R.color.silver));
                // Bound after the adapter is set, because CirclePageIndicator needs the pager to
                // already have one.
                lpi.setViewPager(viewpager);

            } else {

                // This branch handles zero or one image. With none, the view shows its default
                // image.
                viewpager.setVisibility(View.GONE);

                CirclePageIndicator lpi = (CirclePageIndicator)view.findViewById(R.id.sc_slideline_indicator);
                // Hidden because the pager it would follow is hidden in this branch.
                lpi.setVisibility(View.GONE);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("urls", staticContent.getArticleImages());
                        int position = viewpager.getCurrentItem();
                        intent.putExtra("position", position);
                        getActivity().startActivity(intent);
                    }
                });
                // Index 0 is read only when the list is non-empty, so an empty list does not throw
                // IndexOutOfBoundsException.
                imageView.setImageUrl(staticContent.getArticleImages().isEmpty() ? null : staticContent.getArticleImages().get(0), VolleyService.getInstance(context).getImageLoader());
                imageView.setDefaultImageResId(R.drawable.default_img);
                imageView.setErrorImageResId(R.drawable.default_img);
            }

            TextView title = (TextView)view.findViewById(R.id.aboutus_title_text_view);
            TextView fullText = (TextView)view.findViewById(R.id.aboutus_fulltext_text_view);

            title.setText(staticContent.getTitle());
            // Html.fromHtml turns the HTML markup in the text into styled text.
            fullText.setText(Html.fromHtml(staticContent.getText()));

        }

        return view;
    }

}
