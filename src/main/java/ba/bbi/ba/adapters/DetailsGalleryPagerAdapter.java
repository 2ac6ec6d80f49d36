/*
 * Reuses GalleryPagerAdapter's network image pages for the details screen, switching them to
 * center crop and passing a tap on a page on to the pager that holds it.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image pages for the gallery pager at the top of a details screen, one image per URL, each
 * cropped to fill the pager.
 */
public class DetailsGalleryPagerAdapter extends GalleryPagerAdapter {

    public DetailsGalleryPagerAdapter(ArrayList<String> urls, Context context) {
        super(urls, context);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // The base class has already created the NetworkImageView, started its URL load and added
        // it to the container, so only the scale type and click handling change here.
        ImageView imageView = (ImageView) super.instantiateItem(container, position);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The details fragments put their click listener (open the gallery) on the pager itself,
        // but a ViewPager consumes its touches without ever performing a click. A tap on a page is
        // passed on to the pager so that listener runs. Swipes still page, since the pager takes
        // over the touch once it turns into a drag.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // container is the ViewPager that called instantiateItem, so the click reaches the
                // listener the details fragment set on it.
                container.performClick();
            }
        });
        return imageView;
    }
}
