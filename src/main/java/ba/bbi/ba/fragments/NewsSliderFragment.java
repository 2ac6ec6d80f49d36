package ba.bbi.ba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ba.bbi.ba.App;
import ba.bbi.ba.adapters.DetailsPagerAdapter;
import ba.bbi.ba.util.DepthPageTransformer;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 *
 * Class that implements the news slider that will show after opening the news article
 *
 *
 */
public class NewsSliderFragment extends Fragment {

    /**
     *
     * Method that sets the parameters to the fragment
     *
     * @param currentItem   integer value of the current item
     * @param category      integer value of the category of that article
     * @param homeNews      boolean true if the news are loaded as home news
     * @return              object of NewsSliderFragment class
     */
    public static NewsSliderFragment newInstance(int currentItem, int category, boolean homeNews) {

        // Stored as 1 or 0 rather than a boolean because getHomeNews hands the int straight to
        // getNews.
        NewsSliderFragment fragment = new NewsSliderFragment();
        Bundle args = new Bundle();
        args.putInt("currentItem", currentItem);
        args.putInt("category", category);
        args.putInt("homeNews", homeNews ? 1 : 0);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the current item
     *
     * @return
     */
    public int getCurrentItem() {

        return getArguments().getInt("currentItem");

    }

    /**
     *
     * Method that returns 1 if the news are home news, 0 otherwise
     *
     * @return
     */
    public int getHomeNews() {

        return getArguments().getInt("homeNews");
    }

    /**
     *
     * Method that returns the category
     *
     * @return
     */
    public int getCategory() {

        return getArguments().getInt("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout_* attributes on the root of the layout are not
        // applied.
        return inflater.inflate(R.layout.news_slider_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The language comes from the "lng" preference and falls back to "bh" when it was never
        // set. The shop slider uses the same key and default.
        ArrayList<Object> list = Util.getInstance(getActivity()).getDatabaseHandler().getNews(getHomeNews(), App.appPrefs.getString("lng",
                "bh"));

        DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), list, getCategory());

        // Looked up through the activity, so this relies on the fragment's view already being
        // attached when onActivityCreated runs.
        final ViewPager newsPager = (ViewPager) getActivity().findViewById(R.id.news_pager);
        newsPager.setAdapter(detailsPagerAdapter);
        newsPager.setPageTransformer(true, new DepthPageTransformer());
        newsPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps parent views from taking over the swipe. Returning false still lets the
                // pager handle the event itself.
                newsPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Must come after setAdapter, because a pager without an adapter does not keep the
        // requested page. Either way the pager opens at the stored index, where 0 means the first
        // item.
        if (getCurrentItem() != 0) {

            newsPager.setCurrentItem(getCurrentItem());

        } else {

            newsPager.setCurrentItem(0);
        }

    }

}
