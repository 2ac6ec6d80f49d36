package ba.bbi.ba.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ba.bbi.ba.service.VolleyService;
import ba.bbicentar.android.R;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * Image pages for the gallery pager at the top of a details screen, one image per URL, each
 * cropped to fill the pager.
 */
public class DetailsGalleryPagerAdapter extends PagerAdapter {

    private ArrayList<String> urls;
    private Context context;

    public DetailsGalleryPagerAdapter(ArrayList<String> urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the page view itself, as instantiateItem returns it.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setDefaultImageResId(R.drawable.default_img);
        imageView.setImageUrl(urls.get(position), VolleyService.getInstance(context).getImageLoader());
        // The details fragments put their click listener (open the gallery) on the pager itself,
        // but a ViewPager consumes its touches without ever performing a click. A tap on a page is
        // passed on to the pager so that listener runs. Swipes still page, since the pager takes
        // over the touch once it turns into a drag.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.performClick();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
