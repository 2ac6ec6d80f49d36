/*
 * Shows events in a swipeable pager that opens at a given position. newInstance stores a start
 * index and a category in the arguments. onActivityCreated loads the events for the saved language
 * from the local database, hands them with the category to DetailsPagerAdapter, and then selects
 * the start page.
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

public class EventSliderFragment extends Fragment {

    public EventSliderFragment() {

    }

    public static EventSliderFragment newInstance(int currentItem, int category) {
        EventSliderFragment fragment = new EventSliderFragment();
        Bundle args = new Bundle();
        args.putInt("currentItem", currentItem);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    public int getCurrentItem() {
        return getArguments().getInt("currentItem");
    }

    public int getCategory() {
        return getArguments().getInt("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.event_slider_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The language comes from the "lng" preference and falls back to "bh" when none is saved.
        ArrayList<Object> events = Util.getInstance(getActivity()).getDatabaseHandler().getEvents(App.appPrefs.getString("lng", "bh"));
        // The adapter gets the child fragment manager, so any fragments it creates are nested in
        // and owned by this fragment.
        DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), events, getCategory());
        // The pager is looked up through the activity; by onActivityCreated this fragment's view
        // is already in the activity's view hierarchy, so the lookup can reach it.
        final ViewPager pager = (ViewPager) getActivity().findViewById(R.id.event_pager);
        pager.setAdapter(detailsPagerAdapter);
        // The touch listener below asks parent views not to intercept the touch sequence, so
        // horizontal swipes stay with the pager, and returns false so the pager still handles the
        // event.
        pager.setPageTransformer(true, new DepthPageTransformer());

        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // Both branches select getCurrentItem(), and 0 opens the first page; ViewPager clamps an
        // index past the last page to the last page.
        if (getCurrentItem() != 0) {
            pager.setCurrentItem(getCurrentItem());
        } else {
            pager.setCurrentItem(0);
        }
    }
}
