/*
 * Shows one category of items in a grid, rebuilt from the local database after a background
 * service reports that it has fetched new data. Each grid request starts BbiApiService with the
 * category, the sub-category and an endpoint URL. A local broadcast receiver, registered only
 * between onResume and onPause, then reloads the matching list from the database into a new
 * adapter. The refreshing and updateRequest flags are kept on the fragment instance, so a later
 * onActivityCreated can reuse the adapter already built instead of fetching again. Both arguments
 * must be numeric strings, because every use parses them with Integer.parseInt.
 */
package ba.bbi.ba.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import ba.bbi.ba.App;
import ba.bbi.ba.MainActivity;
import ba.bbi.ba.adapters.EventGridViewAdapter;
import ba.bbi.ba.adapters.NewsGridViewAdapter;
import ba.bbi.ba.adapters.PhotoGridViewAdapter;
import ba.bbi.ba.adapters.ShopGridViewAdapter;
import ba.bbi.ba.adapters.VideoGridViewAdapter;
import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.HttpService;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class GridFragment extends Fragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Built only by refreshData, so it stays null until the first update broadcast or network
     * error has been handled.
     */
    private BaseAdapter adapter;
    /**
     * Created lazily on the first resume and then reused, so that unregistering in onPause and
     * registering again later deal with the same object.
     */
    private BroadcastReceiver apiServiceFragmentBroadcastReceiver;
    private GridView gridView;
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private TextView emptyGrid;
    /**
     * Set by requestGridUpdate and cleared when a result arrives; onActivityCreated reads it to
     * decide whether to show the refresh spinner.
     */
    private boolean refreshing = false;
    /**
     * Starts true so the first onActivityCreated fetches from the server; cleared after a result
     * so a recreated view reuses the existing adapter.
     */
    private boolean updateRequest = true;

    /**
     * Stores both values as string arguments, which the framework keeps when it recreates the
     * fragment. A subCategory of "-1" means "no sub-category" to requestGridUpdate.
     */
    public static GridFragment newInstance(String category, String subCategory) {
        GridFragment frag = new GridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("subCategory", subCategory);
        frag.setArguments(bundle);
        return frag;
    }

    public String getCategory() {
        return getArguments().getString("category");
    }

    public String getSubCategory() {
        return getArguments().getString("subCategory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.category_grid_fragment, container, false);
        mSwipeToRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.grid_swipetorefresh);
        // Pulling down always asks the service again; the spinner is stopped by the broadcast
        // receiver, not here.
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGridUpdate();
            }
        });
        mSwipeToRefreshLayout.setColorSchemeResources(R.color.myPrimaryColor, R.color.myPrimaryDarkColor);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainactivity = (MainActivity) getActivity();
        // Views are looked up on the activity rather than on this fragment's layout, so the
        // activity's view hierarchy must contain these ids.
        gridView = (GridView) getActivity().findViewById(R.id.grid_view);
        gridView.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int h = Util.getNavigationBarHeight(getActivity());
            gridView.setPadding(0, 0, 0, h);
            gridView.setPadding(0, 0, 0, h);
        }

        View line = getActivity().findViewById(R.id.category_line);
        line.setVisibility(View.VISIBLE);
        // The line takes the category colour stored in the database for the current language ("bh"
        // when none is saved). Color.parseColor throws if that stored string is not a valid
        // colour.
        line.setBackgroundColor(Color.parseColor(Util.getInstance(mainactivity).getDatabaseHandler().getCategory(Integer.parseInt(getCategory()), App.appPrefs.getString("lng", "bh")).getColor()));

        emptyGrid = (TextView) getActivity().findViewById(R.id.empty_grid);
        // On the first creation this fetches and shows the spinner. The spinner call is posted
        // because setRefreshing before layout may not display. refreshing is always true here,
        // since requestGridUpdate has just set it.
        if (updateRequest) {
            requestGridUpdate();
            if (refreshing) {
                mSwipeToRefreshLayout.post(new Runnable() {
                    public void run() {
                        mSwipeToRefreshLayout.setRefreshing(true);
                    }
                });
            }
        } else {
            // Here adapter comes from an earlier refreshData, so it is not null; an empty result
            // shows the empty text again on the new view.
            if (adapter.getCount() == 0) {
                emptyGrid.setVisibility(View.VISIBLE);
            }
        }
        // During the first fetch this attaches a null adapter, leaving the grid empty until
        // refreshData sets a real one.
        gridView.setAdapter(adapter);
        mainactivity.setCategorySelected(Integer.parseInt(getCategory()));
    }

    /**
     * Chooses the database query, adapter type and empty-grid text from the category number. 102
     * loads news, 103 events, 104 photos and 105 video articles, each coloured with the category
     * colour. Any other category loads shops for the sub-category, with no colour. For example,
     * category "104" builds a PhotoGridViewAdapter from getPhotos.
     */
    public void refreshData() {
        String color = Util.getInstance(getActivity()).getDatabaseHandler().getCategory(Integer.parseInt(getCategory()), App.appPrefs.getString("lng", "bh")).getColor();
        ArrayList<Object> all;
        switch (Integer.parseInt(getCategory())) {
            case 102:
                all = Util.getInstance(getActivity()).getDatabaseHandler().getNews(0, App.appPrefs.getString("lng", "bh"));
                adapter = new NewsGridViewAdapter((MainActivity) getActivity(), all, color);
                emptyGrid.setText(getResources().getString(R.string.empty_news));
                break;
            case 103:
                all = Util.getInstance(getActivity()).getDatabaseHandler().getEvents(App.appPrefs.getString("lng", "bh"));
                adapter = new EventGridViewAdapter((MainActivity) getActivity(), all, color);
                emptyGrid.setText(getResources().getString(R.string.empty_events));
                break;
            case 104:
                all = Util.getInstance(getActivity()).getDatabaseHandler().getPhotos(App.appPrefs.getString("lng", "bh"));
                adapter = new PhotoGridViewAdapter((MainActivity) getActivity(), all, color);
                emptyGrid.setText(getResources().getString(R.string.empty_photos));
                break;
            case 105:
                all = Util.getInstance(getActivity()).getDatabaseHandler().getVideoArticles(App.appPrefs.getString("lng", "bh"));
                adapter = new VideoGridViewAdapter((MainActivity) getActivity(), all, color);
                emptyGrid.setText(getResources().getString(R.string.empty_video));
                break;
            default:
                all = Util.getInstance(getActivity()).getDatabaseHandler().getShops(Integer.parseInt(getSubCategory()), App.appPrefs.getString("lng", "bh"));
                adapter = new ShopGridViewAdapter((MainActivity) getActivity(), all);
                emptyGrid.setText(getResources().getString(R.string.empty_shop));
                break;
        }
        // A null or empty list shows the empty message, and the grid no longer shows the items of
        // its previous adapter.
        if (all != null && all.size() > 0) {
            emptyGrid.setVisibility(View.GONE);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            emptyGrid.setVisibility(View.VISIBLE);
            gridView.setAdapter(null);
        }
    }

    /**
     * Sets refreshing before starting the service, so a view created while the request is running
     * also shows the spinner.
     */
    public void requestGridUpdate() {
        refreshing = true;
        Log.d(TAG, "requestGridUpdate");
        Intent intent = new Intent(getActivity(), BbiApiService.class);
        intent.putExtra("command", BbiApiService.Commands.UPDATE_GRID);
        intent.putExtra(BbiApiService.CommandsExtras.CATEGORY, getCategory());
        intent.putExtra(BbiApiService.CommandsExtras.SUB_CATEGORY, getSubCategory());
        // Sub-category endpoint when one is set, otherwise the category endpoint
        if (Integer.parseInt(getSubCategory()) != -1) {
            intent.setData(Uri.parse(Util.getApiUrl(Integer.parseInt(this.getSubCategory()))));
        } else {
            intent.setData(Uri.parse(Util.getApiUrl(Integer.parseInt(this.getCategory()))));
        }
        intent.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.GET);
        getActivity().startService(intent);
    }


    void registerFragmentServiceBroadcastReceiver() {
        Log.d(TAG, "registerServiceBroadcastReceiver");
        // Unregistering first keeps the same receiver from being registered twice with
        // LocalBroadcastManager.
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
                        // Only the NO_NETWORK error kind is handled. It still reloads whatever the
                        // database already holds, stops the spinner and clears both flags, just as
                        // a successful update does. Any other error kind is ignored.
                        if (extra.equals("error")) {
                            int kind = intent.getIntExtra("ERROR_KIND", 0);
                            switch (kind) {
                                case BbiApiService.Errors.NO_NETWORK:
                                    Crouton.makeText(getActivity(), "Ne postoji internet konekcija.", Style.ALERT).show();
                                    refreshData();
                                    mSwipeToRefreshLayout.setRefreshing(false);
                                    refreshing = false;
                                    updateRequest = false;
                                    break;
                            }
                        } else if (extra.equals(BbiApiService.BroadcastsExtras.GRID_UPDATED)) {
                            refreshData();
                            mSwipeToRefreshLayout.setRefreshing(false);
                            refreshing = false;
                            updateRequest = false;
                        }
                    }
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver, new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume registerFragmentServiceBroadcastReceiver ");
        registerFragmentServiceBroadcastReceiver();
    }

    @Override
    public void onPause() {
        Log.e(TAG, "onPause unregisterReceiver");
        super.onPause();
        // After this, broadcasts sent while the fragment is paused do not reach it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Landscape gives 3 columns and every other orientation 2. This only runs when the
        // activity handles the configuration change itself instead of being recreated.
        int numColumns = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
        gridView.setNumColumns(numColumns);
        super.onConfigurationChanged(configuration);
    }

}
