/*
 * Feeds the home screen list with two kinds of rows: a news slider row built from a NewsSlider
 * item, and a static row of shortcut tiles. The constructor appends a StaticContent marker to the
 * caller's list, and getItemViewType tells the two rows apart by the class of each item. getView
 * inflates a new layout on every call and fills it through preparePagerView or prepareStaticRow.
 * The slider row builds a nested ViewPager backed by HomeNewsPagerAdapter and saves and restores
 * its selected page through the hosting activity, so the context must be a MainActivity.
 */
package ba.bbi.ba.adapters;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import ba.bbi.ba.MainActivity;
import ba.bbi.ba.models.News;
import ba.bbi.ba.models.NewsSlider;
import ba.bbi.ba.util.DepthPageTransformer;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Adapter class for the home list view
 *
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * origin of context
     */
    private Context context;
    /**
     * data for adapter to display
     */
    private ArrayList<Object> data;
    /**
     * layout inflater
     */
    private LayoutInflater mLayoutInflater;
    /**
     * logcat identifier
     */
    private static final String TAG = HomeAdapter.class.getSimpleName();

    @Override
    public long getItemId(int i) {
        // News entries report their own id; the slider and the static marker have no id and report
        // their position instead.
        return data.get(i) instanceof News ? ((News)data.get(i)).getId() : i;
    }

    public HomeAdapter(Context context, ArrayList<Object> news) {
        // This changes the caller's list itself, so the list ends with one more element than it
        // was given; building a second adapter over the same list appends a second marker.
        news.add(new StaticContent()); //add static content row
        this.data = news;
        this.context = context;
        mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return data.size(); }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // The recycled view passed in is not used; each call inflates a fresh layout for the row's
        // type.
        int type = getItemViewType(i);
        // Stays null for an item that is neither a NewsSlider nor a StaticContent (type -1),
        // because neither branch below runs for it.
        View v = null;

        //home list header - news_slider
        if(type == 0) {
            v = mLayoutInflater.inflate(R.layout.home_news_slider, null);
            NewsSlider newsSlider = (NewsSlider) getItem(i);
            // The slider item carries the list of news shown as slides.
            preparePagerView(v, newsSlider.newsSlider);
        }

        //static content
        if(type == 1){
            v = mLayoutInflater.inflate(R.layout.static_homelist_row,null);
            prepareStaticRow(v);
        }
        return v;
    }

    /**
     * The two types below, which the list keeps apart when it recycles rows.
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns for a real row, 0 and 1, so the list
        // recycles views only within one kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a NewsSlider gives 0, the appended StaticContent gives 1, and a News item
        // gives -1.
        return getItem(position) instanceof NewsSlider ? 0 :
                getItem(position) instanceof StaticContent ? 1 : -1 ;
    }

    /**
     * Holds no data; only its class matters, as the marker that getItemViewType maps to type 1.
     */
    public class StaticContent {}

    /**
     * Prepares layout for static content
     * @param v View
     */
    void prepareStaticRow(View v){
        // Three of the five tiles open a URL read from string resources, and the other two ask
        // MainActivity to switch to a static fragment.
        LinearLayout eventLayout = (LinearLayout) v.findViewById(R.id.event_layout);
        LinearLayout estateLayout = (LinearLayout) v.findViewById(R.id.estate_layout);
        LinearLayout parkingLayout = (LinearLayout) v.findViewById(R.id.parking_layout);
        LinearLayout vaucerLayout = (LinearLayout) v.findViewById(R.id.vaucer_layout);
        LinearLayout presentLayout = (LinearLayout) v.findViewById(R.id.present_layout);

        estateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startUrlIntent(context.getResources().getString(R.string.estate_url), context);
            }
        });

        vaucerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startUrlIntent(context.getResources().getString(R.string.vaucer_url), context);
            }
        });

        // The cast means a tap fails unless the context is a MainActivity.
        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).switchStaticFragment(Util.Fragments.EVENT_APPLICATION);
            }
        });

        parkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).switchStaticFragment(Util.Fragments.PARKING_APPLICATION);
            }
        });

        presentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startUrlIntent(context.getResources().getString(R.string.present_url), context);
            }
        });
    }

    /**
     * Prepares layout for pager
     * @param v View
     * @param news ArrayList
     */
    void preparePagerView(View v, ArrayList<Object> news){
        Log.d(TAG, "prepareListHeaderView posts size: " + news.size());
        final ViewPager viewPager = (ViewPager) v.findViewById(R.id.home_news_pager);
        final CirclePageIndicator lpi = (CirclePageIndicator) v.findViewById(R.id.home_slideline_indicator);
        lpi.setFillColor(context.getResources().getColor(R.color.gray_dark));
        lpi.setStrokeColor(context.getResources().getColor(R.color.silver));
        lpi.setPageColor(context.getResources().getColor(R.color.silver));

        // A new pager adapter is built each time the slider row is rebuilt, over the same list the
        // NewsSlider holds.
        final HomeNewsPagerAdapter newsPagerAdapter = new HomeNewsPagerAdapter(context, news);
        viewPager.setAdapter(newsPagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        //update view pagers each view one by one
        for(int j = 0; j < news.size(); j++){
            // Each call inflates one slide and adds it to viewPager, so every slide is a child of
            // the pager before the indicator binds to it.
            newsPagerAdapter.instantiateItem(viewPager, j);
        }

        // Binding comes first; the page listener set next is attached to the indicator, which is
        // now driving this pager.
        lpi.setViewPager(viewPager);

        // Both callbacks store the page in MainActivity, so a rebuilt slider row can return to it;
        // during a drag onPageScrolled reports the leftmost visible page.
        lpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((MainActivity) context).setViewPagerSelectedPage(position);
            }

            @Override
            public void onPageSelected(int position) {
                ((MainActivity) context).setViewPagerSelectedPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the enclosing list from taking the touch, so horizontal swipes reach the
                // pager; returning false still lets the pager handle the event.
                viewPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        //index of last viewed news
        if(((MainActivity) context).getViewPagerSelectedPage() != 0) {
            // For example, a stored page of 3 reopens the slider on its fourth slide; a stored 0
            // starts at the first.
            viewPager.setCurrentItem(((MainActivity) context).getViewPagerSelectedPage());
        } else { viewPager.setCurrentItem(0); }
    }
}
