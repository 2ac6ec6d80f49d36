/*
 * Builds one detail fragment per ViewPager page from a shared list of objects. The fragment type
 * depends on the category number fixed at construction. As a FragmentStatePagerAdapter it drops
 * off-screen pages and calls getItem again when they come back.
 */
package ba.bbi.ba.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ba.bbi.ba.fragments.EventDetailsFragment;
import ba.bbi.ba.fragments.NewsDetailsFragment;
import ba.bbi.ba.fragments.ShopDetailsFragment;
import ba.bbi.ba.fragments.VideoDetailsFragment;

import java.util.ArrayList;

public class DetailsPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Object> detailObjects;
	private int category;
	
	public DetailsPagerAdapter(FragmentManager fm, ArrayList<Object> detailObjects, int category) {
		super(fm);
		this.category = category;
		this.detailObjects = detailObjects;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		// Categories 102, 103 and 105 give news, event and video details. Any other number, for
		// example 104, gives a ShopDetailsFragment that also receives the category.
		switch (category) {
		case 102:
			fragment = NewsDetailsFragment.newInstance(detailObjects.get(index));
			break;
		case 103:
			fragment = EventDetailsFragment.newInstance(detailObjects.get(index));
			break;
		case 105:
			fragment = VideoDetailsFragment.newInstance(detailObjects.get(index));
			break;
		default:
			fragment = ShopDetailsFragment.newInstance(detailObjects.get(index), category);
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager never asks getItem for one.
		return (detailObjects != null) ? detailObjects.size() : 0;
	}
}
