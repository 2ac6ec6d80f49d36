/*
 * Shows the home screen as a list whose single row is a news slider, loaded from the local
 * database after a background service reports an update. The update is requested as soon as the
 * view is created, with the spinner already showing. A local broadcast receiver, registered
 * between onResume and onPause, rebuilds the adapter on success. On a network error it only stops
 * the spinner.
 */
package ba.bbi.ba.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ba.bbi.ba.App;
import ba.bbi.ba.MainActivity;
import ba.bbi.ba.TooltipActivity;
import ba.bbi.ba.adapters.HomeAdapter;
import ba.bbi.ba.models.NewsSlider;
import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.HttpService;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Null until the first successful refresh with slider items, so the list attached in
     * onActivityCreated starts out empty.
     */
    private HomeAdapter homeAdapter;
    private ListView listView;
    private BroadcastReceiver apiServiceFragmentBroadcastReceiver;
    private SwipeRefreshLayout mSwipeToRefreshLayout;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home_fragment, container, false);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.home_list_swipetorefresh);
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHomeUpdate();
            }
        });
        mSwipeToRefreshLayout.setColorSchemeResources(R.color.myPrimaryColor, R.color.myPrimaryDarkColor);
        // Posted so the spinner shows only after the layout has been attached and measured.
        mSwipeToRefreshLayout.post(new Runnable() {
            public void run() {
                mSwipeToRefreshLayout.setRefreshing(true);
            }
        });

        // Starts the fetch on every view creation, not only the first, because no flag here
        // records an earlier load.
        requestHomeUpdate();
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getActivity().findViewById(R.id.ptr_listview_home);
        listView.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int h = Util.getNavigationBarHeight(getActivity());
            listView.setPadding(0, 0, 0, h);
            listView.setPadding(0, 0, 0, h);
        }
        MainActivity mainactivity = (MainActivity) getActivity();
        listView.setAdapter(this.homeAdapter);
        // onResume runs after this and sets the selected category to 0, so 0 is the value left on
        // each resume.
        mainactivity.setCategorySelected(101);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume registerFragmentServiceBroadcastReceiver ");
        registerFragmentServiceBroadcastReceiver();
        ((MainActivity) getActivity()).setCategorySelected(0);
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause unregisterReceiver");
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
    }

    /**
     * All slider items go into one NewsSlider, which becomes the only row of the list. When the
     * query returns null or nothing, the previous adapter and its rows stay on screen. The tooltip
     * activity opens on every refresh until the "ptrToolTipShown" preference is true.
     */
    public void refreshData() {
        ArrayList<Object> slideArray = Util.getInstance(getActivity()).getDatabaseHandler()
                .getNews(1, App.appPrefs.getString("lng", "bh"));
        NewsSlider slide = new NewsSlider(slideArray);
        ArrayList<Object> rows = new ArrayList<>();
        rows.add(slide);
        if (slideArray != null && slideArray.size() > 0) {
            this.homeAdapter = new HomeAdapter(getActivity(), rows);
            listView.setAdapter(homeAdapter);
            homeAdapter.notifyDataSetChanged();
        }
        if (!App.appPrefs.getBoolean("ptrToolTipShown", false)) {
            startActivity(new Intent(getActivity(), TooltipActivity.class));
        }
    }

    public void requestHomeUpdate() {
        Log.d(TAG, "requestHomeUpdate");
        MainActivity mainactivity = (MainActivity) getActivity();
        Intent intent = new Intent(mainactivity, BbiApiService.class);
        intent.putExtra("command", BbiApiService.Commands.UPDATE_HOME);
        // Unlike the grid, the category extra here is the fixed string "naslovnica", and the
        // endpoint is always the one Util.getApiUrl builds for 101.
        intent.putExtra(BbiApiService.CommandsExtras.CATEGORY, "naslovnica");
        intent.setData(Uri.parse(Util.getApiUrl(101)));
        intent.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.GET);
        getActivity().startService(intent);
    }

    void registerFragmentServiceBroadcastReceiver() {
        Log.d(TAG, "registerServiceBroadcastReceiver");
        // Re-registering the receiver that already exists keeps the same one from being registered
        // twice.
        if (apiServiceFragmentBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver, new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        } else {
            apiServiceFragmentBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String extra = intent.getStringExtra("updaterServiceBroadcastExtra");
                    Log.d(TAG, "onReceive: extra=" + extra);
                    if (extra != null) {
                        if (extra.equals("error")) {
                            int kind = intent.getIntExtra("ERROR_KIND", 0);
                            switch (kind) {
                                // No database reload happens on a network error, so the list keeps
                                // whatever adapter it already has.
                                case BbiApiService.Errors.NO_NETWORK:
                                    Crouton.makeText(getActivity(), "Ne postoji internet konekcija.", Style.ALERT).show();
                                    mSwipeToRefreshLayout.setRefreshing(false);
                                    break;
                            }
                        } else if (extra.equals(BbiApiService.BroadcastsExtras.HOME_UPDATED)) {
                            refreshData();
                            mSwipeToRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver, new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        }
    }
}
