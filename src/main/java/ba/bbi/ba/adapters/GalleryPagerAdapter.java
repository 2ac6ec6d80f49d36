/*
 * Supplies a ViewPager with one NetworkImageView per URL, each loaded through the shared Volley
 * image loader. Pages are built when the pager asks for a position and removed when it discards
 * one. The view itself is the page key, so instantiateItem, isViewFromObject and destroyItem must
 * all agree on that.
 */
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
 * Full-screen pages for GalleryActivity, one image per URL, each scaled to fit the screen whole.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Kept by reference; getCount follows this list, so a change to it takes effect only after
     * notifyDataSetChanged.
     */
    private ArrayList<String> urls;
    private Context context;

    public GalleryPagerAdapter(ArrayList<String> urls, Context context) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        NetworkImageView imageView = new NetworkImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This drawable shows until the bitmap for the URL is set.
        imageView.setDefaultImageResId(R.drawable.default_img);
        imageView.setImageUrl(urls.get(position), VolleyService.getInstance(context).getImageLoader());
        // MATCH_PARENT in both directions makes every page fill the pager.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
