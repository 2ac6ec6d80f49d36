/*
 * Builds a two-tab screen whose pages are created lazily by a FragmentPagerAdapter on the child
 * fragment manager, so they belong to this fragment and not to the activity. Position 0 gets the
 * stored office page and every other position the office application form; titles come from string
 * resources in the same order.
 */
package ba.bbi.ba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * Offices screen: the stored office page and the office application, as two pages under a tab
 * strip. The pages live in this fragment's child fragment manager.
 */
public class TabPagesFragment extends Fragment {

    public static TabPagesFragment newInstance() {
        return new TabPagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_pages_fragment, container, false);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.tab_pages_pager);

        // FragmentPagerAdapter keeps the fragments it creates, so getItem runs only the first time
        // each position is needed, and the office page reflects what was stored at that moment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                if (position == 0) {
                    // Null when no office page is stored yet; StaticContentFragment then shows
                    // its empty layout.
                    ArrayList<Object> offices = Util.getInstance(getActivity().getApplicationContext()).getDatabaseHandler().getStaticContent("uredi");
                    // Only the first stored office page is used; any further entries are ignored.
                    return StaticContentFragment.newInstance(offices.isEmpty() ? null : offices.get(0));
                }

                return ApplicationFragment.newInstance(Util.Fragments.OFFICE_APPLICATION);
            }

            @Override
            public int getCount() {
                // Fixed at two. getItem and getPageTitle treat every position other than 0 as the
                // application page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.pages_tab_office : R.string.pages_tab_office_application);
            }
        });

        return view;
    }
}
