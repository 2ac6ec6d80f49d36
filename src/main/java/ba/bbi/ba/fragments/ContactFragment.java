/*
 * Shows a scrollable contact screen with four buttons, each of which asks the hosting
 * ContactActivity to switch to an ApplicationFragment built for one application type. The layout
 * is inflated, its bottom scroll padding is adjusted for the navigation bar, and then the four
 * click listeners are attached. The host activity must be a ContactActivity, or the cast at the
 * start of onCreateView fails.
 */
package ba.bbi.ba.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import ba.bbi.ba.ContactActivity;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class ContactFragment extends Fragment {

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; newInstance
     * only wraps it.
     */
    public ContactFragment() {

    }

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept as a final local so the anonymous click listeners can call SwitchFragment on it; it
        // is read once, when the view is created.
        final ContactActivity context = (ContactActivity) getActivity();
        View view = inflater.inflate(R.layout.contact_fragment, null);

        ScrollView scrollV = (ScrollView) view.findViewById(R.id.scrollViewContact);
        // With clipping turned off, content scrolls through the bottom padding instead of being
        // cut at its edge, so the padding only adds room after the last item.
        scrollV.setClipToPadding(false);

        // From Lollipop on, the bottom padding equals the navigation bar height reported by Util,
        // so the last buttons can be scrolled clear of that bar; older versions keep the padding
        // set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int paddingBottom = Util.getNavigationBarHeight(getActivity());

            scrollV.setPadding(0,0,0,paddingBottom);
            scrollV.setPadding(0,0,0,paddingBottom);
        }

        if (view != null) {
            Button event_application = (Button) view.findViewById(R.id.button_event_application);
            Button parking_application = (Button) view.findViewById(R.id.button_parking_application);
            Button office_application = (Button) view.findViewById(R.id.button_office_application);
            Button shop_application = (Button) view.findViewById(R.id.button_shop_application);


            event_application.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same Fragments constant configures the new ApplicationFragment and is
                    // passed as SwitchFragment's second argument, so each button maps to exactly
                    // one application type.
                    context.SwitchFragment(ApplicationFragment.newInstance(Util.Fragments.EVENT_APPLICATION), Util.Fragments.EVENT_APPLICATION);
                }

            });
            parking_application.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.SwitchFragment(ApplicationFragment.newInstance(Util.Fragments.PARKING_APPLICATION), Util.Fragments.PARKING_APPLICATION);
                }

            });
            office_application.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.SwitchFragment(ApplicationFragment.newInstance(Util.Fragments.OFFICE_APPLICATION), Util.Fragments.OFFICE_APPLICATION);
                }

            });
            shop_application.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.SwitchFragment(ApplicationFragment.newInstance(Util.Fragments.SHOP_APPLICATION), Util.Fragments.SHOP_APPLICATION);
                }

            });
        }

        return view;
    }

}
