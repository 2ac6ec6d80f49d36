/*
 * Builds a shop detail page from a Shop and an int category value passed as arguments, all in
 * onCreateView from the freshly inflated view. String flags equal to "1" choose the layout: a
 * video card that opens the video link, and either a swipeable image gallery with a dot indicator
 * or a single image. The logo, colored divider, HTML description and text, and the contact and
 * floor/location lines are then filled in. setHasOptionsMenu in onCreate leads to
 * onCreateOptionsMenu, which installs a share intent that getShareIntent builds from the same
 * Shop.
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
import ba.bbi.ba.models.Shop;
import ba.bbi.ba.models.Video;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.DepthPageTransformer;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.viewpagerindicator.CirclePageIndicator;

/**
 *
 * Fragment where we are going to show the shop details in the scroll view
 *
 *
 */
public class ShopDetailsFragment extends Fragment {

    public static final String TAG = NewsDetailsFragment.class.getSimpleName();

    /**
     *
     * Method that sets the parameters of the fragment
     *
     * @param articleDetails        object of Shop
     * @param catColor              integer color of the category
     * @return                      object of the current class
     */
    public static ShopDetailsFragment newInstance(Object articleDetails, int catColor) {

        ShopDetailsFragment fragment = new ShopDetailsFragment();
        Bundle args = new Bundle();
        // articleDetails must implement Parcelable or this cast throws ClassCastException.
        args.putParcelable("shopDetails", (Parcelable)articleDetails);
        // This int is later passed to Util.getColorString, the same way the photo screen passes a
        // category id, to get the divider color.
        args.putInt("color", catColor);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the article details object Shop
     *
     * @return      object of Shop from the parameters
     */
    public Shop getShopDetails(){

        // getParcelable's generic return type is inferred as Shop here; it is null if the key is
        // absent.
        return getArguments().getParcelable("shopDetails");
    }

    /**
     *
     * Method that returns the category color
     *
     * @return      integer of the category color
     */
    public int getColor(){

        return getArguments().getInt("color");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Required so the framework calls onCreateOptionsMenu and the share item is shown.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout_* attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.shop_details_fragment, null);

        ScrollView scroll = (ScrollView) view.findViewById(R.id.scrollViewShop);
        // Clipping off plus bottom padding equal to the navigation bar height on Lollipop and
        // later lets the content scroll clear of the bar while still drawing under it.
        scroll.setClipToPadding(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int height = Util.getNavigationBarHeight(getActivity());
            scroll.setPadding(0, 0, 0, height);
            scroll.setPadding(0, 0, 0, height);
        }

        // Held in final locals so the anonymous listeners below can use them.
        final Context context = getActivity();
        final Shop shop = getShopDetails();

        // If the arguments hold no Shop, the bare inflated layout is returned with nothing filled
        // in.
        if (shop != null && view != null) {

            TextView title = (TextView) view.findViewById(R.id.sd_title_text_view);
            TextView description = (TextView) view.findViewById(R.id.sd_description_text_view);
            TextView fullText = (TextView) view.findViewById(R.id.sd_fulltext_text_view);
            TextView phone = (TextView) view.findViewById(R.id.sd_phone);
            TextView location = (TextView) view.findViewById(R.id.sd_location);

            View colorLine = view.findViewById(R.id.sd_line);
            View videoLayout = view.findViewById(R.id.sd_video_info_view);

            // The flag is a String compared with "1", so getIsVideo must not return null; any
            // other value leaves the video card as the layout sets it.
            if (shop.getIsVideo().equals("1")) {

                final Video video = shop.getVideo();

                videoLayout.setVisibility(View.VISIBLE);

                TextView videoTitle = (TextView) view.findViewById(R.id.sd_video_title);
                AspectRatioImageView videoImage = (AspectRatioImageView) view.findViewById(R.id.sd_video_image);

                videoTitle.setText(video.getTitle());
                videoImage.setImageUrl(video.getImage(), VolleyService.getInstance(context).getImageLoader());
                videoImage.setDefaultImageResId(R.drawable.default_img);
                videoImage.setErrorImageResId(R.drawable.default_img);

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Hands the video URL to whatever app handles ACTION_VIEW for it;
                        // startActivity throws ActivityNotFoundException if none does.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(video.getUrl()));

                        startActivity(intent);

                    }
                });

            }

            final ViewPager viewpager = (ViewPager) view.findViewById(R.id.sd_image_pager);
            AspectRatioImageView imageView = (AspectRatioImageView) view.findViewById(R.id.sd_imageview);
            AspectRatioImageView logo = (AspectRatioImageView) view.findViewById(R.id.sd_logo);

            // Gallery mode: the single image view is hidden and the pager shows every article
            // image.
            if (shop.getIsGallery().equals("1")) {

                imageView.setVisibility(View.GONE);

                DetailsGalleryPagerAdapter adapter = new DetailsGalleryPagerAdapter(shop.getArticleImages(), context);
                viewpager.setAdapter(adapter);
                viewpager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the full gallery on the page currently shown, passing the whole
                        // image list and that index.
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("urls", shop.getArticleImages());
                        int position = viewpager.getCurrentItem();
                        intent.putExtra("position", position);
                        getActivity().startActivity(intent);
                    }
                });
                viewpager.setPageTransformer(true, new DepthPageTransformer());
                // Asks the parent scroll view not to intercept touches so horizontal swipes reach
                // the pager; returning false still lets the pager handle the event.
                viewpager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        viewpager.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                CirclePageIndicator lpi = (CirclePageIndicator) view.findViewById(R.id.photo_slideline_indicator);
                lpi.setFillColor(context.getResources().getColor(R.color.gray_dark));
                lpi.setStrokeColor(context.getResources().getColor(R.color.silver));
                lpi.setPageColor(context.getResources().getColor(R.color.silver));
                // Bound after the adapter is set, because CirclePageIndicator needs the pager to
                // already have one.
                lpi.setViewPager(viewpager);

            } else {

                // Non-gallery mode: the pager is hidden and only the single article image is
                // loaded.
                viewpager.setVisibility(View.GONE);

                imageView.setImageUrl(shop.getArticleImage(), VolleyService.getInstance(context).getImageLoader());
                imageView.setDefaultImageResId(R.drawable.default_img);
                imageView.setErrorImageResId(R.drawable.default_img);
            }

            // The logo is loaded in both modes; the default image shows while loading and on
            // error.
            logo.setImageUrl(shop.getLogo(), VolleyService.getInstance(context).getImageLoader());
            logo.setDefaultImageResId(R.drawable.default_img);
            logo.setErrorImageResId(R.drawable.default_img);

            colorLine.setBackgroundColor(Color.parseColor(Util.getColorString(getColor())));
            title.setText(shop.getTitle());
            // Html.fromHtml turns the HTML markup in description and text into styled text.
            description.setText(Html.fromHtml(shop.getDescription()));
            fullText.setText(Html.fromHtml(shop.getText()));
            phone.setText("Kontakt: "+shop.getPhone());
            // For example floor "2" and location "A5" give "Sprat: 2 / Lokacija: A5".
            location.setText("Sprat: "+shop.getFloor()+" / Lokacija: "+shop.getLocation());

        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.share_intent_menu, menu);
        MenuItem item = menu.findItem(R.id.article_share);

        ShareActionProvider mShareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The share intent is fixed when the menu is created.
        mShareActionProvider.setShareIntent(getShareIntent());
    }

    /**
     * Method that share the current article
     *
     * @return      intent for share
     */
    public Intent getShareIntent(){

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Same rule as the photo screen: the href is used as is if it contains the site prefix,
        // otherwise the prefix is put in front of it.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getShopDetails().getTitle());

        if(getShopDetails().getHref().contains("http://www.mall.example/bh/")){

            shareIntent.putExtra(Intent.EXTRA_TEXT, getShopDetails().getHref());
        }else{

            shareIntent.putExtra(Intent.EXTRA_TEXT,"http://www.mall.example/bh/"+getShopDetails().getHref());
        }

        return shareIntent;
    }


}
