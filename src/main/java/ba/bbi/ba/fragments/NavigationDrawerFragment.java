/*
 * Builds the drawer's category menu and starts the fetches that keep it current. setUp must run
 * after onCreateView, because it adds the footer to and loads categories into the list inflated
 * there; it links an ActionBarDrawerToggle to the DrawerLayout and then starts BbiApiService
 * twice, for categories and for static content. The list first shows what is already stored, and
 * while the fragment is resumed a local broadcast receiver rebuilds it when the service announces
 * CATEGORIES_FETCHED.
 */
package ba.bbi.ba.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import ba.bbi.ba.App;
import ba.bbi.ba.MainActivity;
import ba.bbi.ba.adapters.ExpandableListViewAdapter;
import ba.bbi.ba.service.BbiApiService;
import ba.bbi.ba.service.HttpService;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

/**
 * Drawer menu: the stored categories of the current language in an ExpandableListView, with a
 * developed-by footer. Group and child clicks are handled by ExpandableListViewAdapter, which
 * also closes the drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Public because MainActivity uses it directly; it stays null until setUp runs.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerListView;
    /**
     * The drawer child that closeDrawer needs, looked up in setUp.
     */
    private View mFragmentContainerView;

    // Rebuilds the list when the service reports stored or freshly fetched categories
    private final BroadcastReceiver apiServiceFragmentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the service's action arrives here. The constant is on the left,
            // so a broadcast without the extra compares against null, gives false, and is ignored
            // like any other result.
            if (BbiApiService.BroadcastsExtras.CATEGORIES_FETCHED.equals(intent.getStringExtra("updaterServiceBroadcastExtra"))) {
                loadCategories();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The list is the root view, so it is the drawer child the adapter closes.
        mDrawerListView = (ExpandableListView) inflater.inflate(R.layout.navigation_drawer, container, false);

        return mDrawerListView;
    }

    /**
     * Called from MainActivity.onCreate, after the layout holding this fragment is set.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {

        // fragmentId names this fragment's container in the activity layout.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Toggle on the support action bar: home clicks reach MainActivity.onOptionsItemSelected,
        // which hands them to this toggle.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.string.pages_drawer_open, R.string.pages_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so that it runs after the pending layout work, leaving the toggle's
        // indicator in step with the drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // MainActivity resets footer_loaded on every creation. The footer goes in before
        // setAdapter, which older ListViews require.
        if (!App.appPrefs.getBoolean("footer_loaded", false)) {

            // Inflated with the list as parent for its layout params but not attached;
            // addFooterView does the attaching.
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.navigation_drawer_footer, mDrawerListView, false);

            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).doSwitchFragment(DevelopedByFragment.newInstance(), Util.FragmentTypes.DETAIL);
                    // Closes the drawer after the switch, as the adapter does for list items.
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
            });

            mDrawerListView.addFooterView(footer);

            // With the flag set, a second setUp in the same MainActivity instance adds no second
            // footer. commit writes synchronously, so the flag is saved before the fetches below
            // start.
            App.appPrefsEditor = App.appPrefs.edit();
            App.appPrefsEditor.putBoolean("footer_loaded", true);
            App.appPrefsEditor.commit();
        }

        // Fills the list at once from the database, before either fetch has answered.
        loadCategories();

        // Start-up fetches: the shop categories (answered with CATEGORIES_FETCHED) and the static
        // pages (about us, parking, offices), which the service downloads only when none are stored.
        Intent categoriesIntent = new Intent(getActivity(), BbiApiService.class);
        categoriesIntent.putExtra("command", BbiApiService.Commands.FETCH_CATEGORIES);
        // The language defaults to "bh", the same default loadCategories uses, so the fetched
        // categories match the language being shown.
        categoriesIntent.setData(Uri.parse("http://www.mall-api.example/api/?lng=" + App.appPrefs.getString("lng", "bh") + "&mod=radnje&akc=kategorije"));
        categoriesIntent.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.GET);
        // startService returns at once; the result comes back only as a local broadcast.
        getActivity().startService(categoriesIntent);

        Intent staticContentIntent = new Intent(getActivity(), BbiApiService.class);
        staticContentIntent.putExtra("command", BbiApiService.Commands.FETCH_STATIC_CONTENT);
        staticContentIntent.putExtra(HttpService.EXTRA_HTTP_VERB, HttpService.GET);
        getActivity().startService(staticContentIntent);
    }

    /**
     * A new adapter over the stored categories of the current language.
     */
    void loadCategories() {

        // Each call replaces the adapter, so the whole list is rebuilt from the database. The
        // layout and the list are passed on so the adapter's click handlers can close the drawer.
        mDrawerListView.setAdapter(new ExpandableListViewAdapter(getActivity(),
                Util.getInstance(getActivity().getApplicationContext()).getDatabaseHandler().getCategories(App.appPrefs.getString("lng", "bh")),
                mDrawerLayout, mDrawerListView));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so a CATEGORIES_FETCHED sent while the
        // fragment is paused is missed and the list keeps its older contents.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(apiServiceFragmentBroadcastReceiver,
                new IntentFilter("ba.bbi.service.BBI_API_SERVICE_BROADCAST"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is never left registered once
        // the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(apiServiceFragmentBroadcastReceiver);
    }
}
