/*
 * Hosts a swipeable pager of video article detail pages, starting at a position passed in through
 * the arguments. After the activity is created, it loads every video article for the language
 * stored in app preferences. It gives them to a pager adapter on this fragment's child fragment
 * manager and selects the stored page. The pager view is looked up in the activity's view
 * hierarchy, not only in this fragment's view.
 */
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
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoSliderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoSliderFragment extends Fragment {

    public VideoSliderFragment() {
        // Required empty public constructor
    }

    /**
     * The position is kept in the arguments so it survives the fragment being recreated.
     */
    public static VideoSliderFragment newInstance(int currentItem) {
        VideoSliderFragment fragment = new VideoSliderFragment();
        Bundle args = new Bundle();
        args.putInt("currentItem", currentItem);
        fragment.setArguments(args);
        return fragment;
    }

    public int getCurrentItem() {
        return getArguments().getInt("currentItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.video_slider_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The language comes from the "lng" preference, and "bh" is used when that preference is
        // unset.
        ArrayList<Object> videoArticles = Util.getInstance(getActivity()).getDatabaseHandler()
                .getVideoArticles(App.appPrefs.getString("lng", "bh"));
        // Pages are added through this fragment's child manager, so they are restored with it.
        DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), videoArticles, 105);
        // Found through the activity, so the layout holding video_pager must already be attached
        // when this runs.
        final ViewPager videoArticlePager = (ViewPager) getActivity().findViewById(R.id.video_pager);
        videoArticlePager.setAdapter(detailsPagerAdapter);
        videoArticlePager.setPageTransformer(true, new DepthPageTransformer());

        videoArticlePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch asks parent views not to intercept, so an enclosing scroller cannot
                // take horizontal swipes away from the pager. Returning false lets the pager
                // handle the event as usual.
                videoArticlePager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Both branches select the stored position; 0 selects the first page.
        if (getCurrentItem() != 0) {
            videoArticlePager.setCurrentItem(getCurrentItem());
        } else {
            videoArticlePager.setCurrentItem(0);
        }
    }
}
