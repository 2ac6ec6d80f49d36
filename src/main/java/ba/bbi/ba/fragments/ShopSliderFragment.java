package ba.bbi.ba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ba.bbi.ba.App;
import ba.bbi.ba.adapters.DetailsPagerAdapter;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 *
 * Class that implements the shop slider that will show after opening the shop
 *
 *
 */
public class ShopSliderFragment extends Fragment{

    /**
     *
     * Method that sets the parameters to the fragment
     *
     * @param category      integer value of the category of that article
     * @param subCategory   integer value of the subcategory of the shops
     * @param currentItem    integer value of the current item
     * @return              object of ShopSliderFragment class
     */
    public static ShopSliderFragment newInstance(int category, int subCategory, int currentItem) {

        ShopSliderFragment fragment = new ShopSliderFragment();
        Bundle args = new Bundle();
        // All three values are stored as ints in the arguments and read back by the getters below.
        args.putInt("currentItem", currentItem);
        args.putInt("category", category);
        args.putInt("subCategory", subCategory);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the current item
     *
     * @return
     */
    public int getCurrentItem(){

        return getArguments().getInt("currentItem");

    }

    /**
     *
     * Method that returns the category
     *
     * @return
     */
    public int getCategory(){

        return getArguments().getInt("category");

    }

    public int getSubCategory(){

        return getArguments().getInt("subCategory");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout_* attributes on the root of the layout are not
        // applied.
        return inflater.inflate(R.layout.shop_slider_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shops are loaded by subcategory and the "lng" preference, which defaults to "bh". The
        // category is passed only to the adapter.
        ArrayList<Object> list = Util.getInstance(getActivity()).getDatabaseHandler().getShops(getSubCategory(), App.appPrefs.getString("lng","bh"));

        DetailsPagerAdapter detailsPagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), list, getCategory());

        final ViewPager shopPager = (ViewPager)getActivity().findViewById(R.id.shop_pager);
        shopPager.setAdapter(detailsPagerAdapter);
        // Must follow setAdapter, because a pager without an adapter does not keep the requested
        // page. currentItem is an index into list.
        shopPager.setCurrentItem(getCurrentItem());
    }
}
