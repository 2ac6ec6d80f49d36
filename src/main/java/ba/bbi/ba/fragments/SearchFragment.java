package ba.bbi.ba.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ba.bbi.ba.adapters.SearchListViewAdapter;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 *
 * Class that implements search function for the articles
 *
 *
 */
public class SearchFragment extends Fragment{


    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private ListView listView;
    private TextView emptyResult;
    private BaseAdapter adapter;

    /**
     *
     * Method that sets parameters for the search articles function
     *
     * @param search        string query of the search
     * @return              object of the current search class
     */
    public static SearchFragment newInstance(String search) {

        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("searchQuery", search);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the string of the search query
     *
     * @return              string object of the search query
     */
    public String getSearchQuery(){

        return getArguments().getString("searchQuery");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_results_list, container, false);

        mSwipeToRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.search_list_swipetorefresh);
        mSwipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshData();
            }
        });

        listView = (ListView)view.findViewById(R.id.search_list_view);
        emptyResult = (TextView)view.findViewById(R.id.empty_results);

        // On first creation adapter is still null. refreshData below sets the real one when there
        // are results.
        listView.setAdapter(adapter);

        // Shows the spinner before loading, and refreshData turns it off. The search runs
        // synchronously on the calling thread, which here is the UI thread.
        mSwipeToRefreshLayout.setRefreshing(true);

        refreshData();

        return view;
    }

    /**
     * Method that handles the set new data for the list view
     */
    public void refreshData() {

        // A new adapter is built on every refresh, whether or not the search found anything.
        ArrayList<Object> list = Util.getInstance(getActivity()).getDatabaseHandler().doSearch(getSearchQuery());

        adapter = new SearchListViewAdapter(getActivity(), list);

        // On a null or empty result only the empty-results text is shown, and the list view keeps
        // whatever adapter it had before.
        if (list != null && list.size() > 0) {

            emptyResult.setVisibility(View.GONE);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }else{

            emptyResult.setVisibility(View.VISIBLE);
        }

        // Reached on both paths, so the refresh indicator always stops.
        mSwipeToRefreshLayout.setRefreshing(false);
    }


}
