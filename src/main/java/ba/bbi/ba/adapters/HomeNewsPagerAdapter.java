/*
 * Turns each entry of a shared list, cast to News, into a pager slide with title, formatted date
 * and a Volley-loaded image. Each page's key object is its inflated view, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view. Tapping a slide
 * opens DetailActivity for category 102 with the slide's position, the news id and a flag saying
 * the position refers to the home news. HomeAdapter calls instantiateItem for every position
 * before binding its indicator.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ba.bbi.ba.App;
import ba.bbi.ba.DetailActivity;
import ba.bbi.ba.models.News;
import ba.bbi.ba.service.VolleyService;
import ba.bbi.ba.util.AspectRatioImageView;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Displays news as slides on HomeFragment.
 */
public class HomeNewsPagerAdapter extends PagerAdapter {

    /**
     * News to display
     */
    private ArrayList<Object> news;
    private Context context;
    private LayoutInflater inflater;
    public static final String TAG = HomeNewsPagerAdapter.class.getSimpleName();

    public HomeNewsPagerAdapter(Context context, ArrayList<Object> news) {
        this.news = news;
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Follows the list's size; every entry must be a News, since instantiateItem casts without
        // checking.
        return news.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, final int currentItem) {
        Log.d(TAG, "instantiateItem called for position " + currentItem);
        View view = inflater.inflate(R.layout.home_news_slide, null);
        if (view != null) {
            // Throws ClassCastException if the entry at this position is not a News.
            final News currentNews = (News)news.get(currentItem);
            TextView title = (TextView) view.findViewById(R.id.title_textview);
            TextView date = (TextView) view.findViewById(R.id.date_textview);
            AspectRatioImageView imageView = (AspectRatioImageView) view.findViewById(R.id.home_slide_image);
            title.setText(currentNews.getTitle());
            date.setText(Util.dateParse(currentNews.getDate()));
            // The image loads asynchronously through the shared Volley image loader; the default
            // image covers both the wait and a failed load.
            imageView.setImageUrl(currentNews.getArticleImage(), VolleyService.getInstance(context).getImageLoader());
            imageView.setDefaultImageResId(R.drawable.default_img);
            imageView.setErrorImageResId(R.drawable.default_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = new Intent(context, DetailActivity.class);
                    detailIntent.putExtra("position", currentItem);
                    // The id is read from the list again at tap time, so it follows whatever the
                    // list holds at that position then.
                    detailIntent.putExtra("id", ((News) news.get(currentItem)).getId());
                    // The category title comes from the local database for category 102, in the
                    // language stored under "lng", or "bh" if none is set.
                    detailIntent.putExtra("category_string", Util.getInstance(context).getDatabaseHandler().
                            getCategory(102, App.appPrefs.getString("lng", "bh")).getTitle());
                    detailIntent.putExtra("category_id", 102);
                    // the position is one of the home news, so the pager pages through those
                    detailIntent.putExtra("home_news", true);
                    context.startActivity(detailIntent);
                }
            });

            // The pager places its pages by position itself, whatever their child order, so the
            // page is appended: pages destroyed earlier can leave fewer children than currentItem.
            pager.addView(view);
        }
        // Becomes the key the pager later passes to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches that page.
        container.removeView((View) object);
    }
}
