/*
 * Shows one Photo article, passed in through the fragment arguments, as a grid of its images under
 * a title and a category-colored line, and adds a share action for it. newInstance stores the
 * article as a Parcelable, and getPhotoDetails reads it back for both onActivityCreated and
 * getShareIntent, which cast it to Photo. onActivityCreated finds the grid, title and line through
 * the host activity, so it relies on the fragment's view already being attached there. The grid
 * reference it keeps is reused by onConfigurationChanged to change the column count.
 */
package ba.bbi.ba.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import ba.bbi.ba.adapters.PhotoDetailsGridViewAdapter;
import ba.bbi.ba.models.Photo;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

/**
 *
 * Fragment where we are going to show the article details in the grid view
 *
 *
 */
public class PhotoDetailsFragment extends Fragment {

    public static final String TAG = PhotoDetailsFragment.class.getSimpleName();
    /**
     * Assigned in onActivityCreated; onConfigurationChanged depends on that having run first.
     */
    private GridView gridView;

    /**
     *
     * Method that sets the parameters for the fragment
     *
     * @param articleDetails        object of article details that will show in the fragment
     * @return                      object of the current class PhotoDetailsFragment
     */
    public static PhotoDetailsFragment newInstance(Object articleDetails) {
        PhotoDetailsFragment fragment = new PhotoDetailsFragment();
        Bundle args = new Bundle();
        // articleDetails must implement Parcelable or this cast throws ClassCastException when the
        // fragment is created; the arguments bundle is restored by the framework when the fragment
        // is recreated.
        args.putParcelable("photoDetails",(Parcelable)articleDetails);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     *
     * Method that returns the article details class
     *
     * @return      object of the photo article
     */
    public Object getPhotoDetails(){

       // Callers cast the result to Photo; getArguments() is only set when the fragment was built
       // through newInstance.
       return getArguments().getParcelable("photoDetails");
    }


    @Override
    public void onCreate(Bundle savedInstanceState){

          super.onCreate(savedInstanceState);

          // Without this the framework never calls onCreateOptionsMenu, so the share item would
          // not appear.
          setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photo_details_fragment, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Photo article = (Photo) getPhotoDetails();

        // The lookup goes through the activity, not the inflated view, which works only once the
        // view is attached; that is why it runs here and not in onCreateView.
        gridView = (GridView)getActivity().findViewById(R.id.photo_article_grid);
        // With clipping off, items still draw inside the bottom padding, so the grid scrolls under
        // the navigation bar while the last row can be scrolled clear of it.
        gridView.setClipToPadding(false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            int height = Util.getNavigationBarHeight(getActivity());
            gridView.setPadding(0, 0, 0, height);
            gridView.setPadding(0, 0, 0, height);
        }

        //set category tag
        TextView category = (TextView)getActivity().findViewById(R.id.photo_article_title);
        category.setText(article.getTitle());
        // Title and divider share the color from Util.getColorString for the category id;
        // Color.parseColor throws IllegalArgumentException if that string is not a color it
        // understands.
        category.setTextColor(Color.parseColor(Util.getColorString(article.getCategoryId())));
        View line = getActivity().findViewById(R.id.photo_article_line);
        line.setBackgroundColor(Color.parseColor(Util.getColorString(article.getCategoryId())));

        gridView.setAdapter(new PhotoDetailsGridViewAdapter(getActivity(), article.getArticleImages()));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        int orientation = newConfig.orientation;
        // Landscape gives 3 columns; portrait or any other orientation gives 2. Android calls this
        // only when the activity handles the configuration change itself instead of being
        // recreated.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){

            gridView.setNumColumns(3);

        }else{

            gridView.setNumColumns(2);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.share_intent_menu, menu);
        MenuItem item = menu.findItem(R.id.article_share);

        // The menu item must carry a support-library ShareActionProvider, or this cast fails.
        ShareActionProvider mShareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // The intent is built once, when the menu is created.
        mShareActionProvider.setShareIntent(getShareIntent());
    }

    /**
     * Method that share the current article
     *
     * @return      intent for share
     */
    public Intent getShareIntent(){

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Subject is the article title. The text is the href as is if it already contains the site
        // prefix; otherwise the prefix is put in front, so a relative href such as "news/12"
        // becomes prefix plus "news/12".
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ((Photo) getPhotoDetails()).getTitle());

        if(((Photo) getPhotoDetails()).getHref().contains("http://www.mall.example/bh/")){

            shareIntent.putExtra(Intent.EXTRA_TEXT, ((Photo) getPhotoDetails()).getHref());
        }else{

            shareIntent.putExtra(Intent.EXTRA_TEXT,"http://www.mall.example/bh/"+((Photo) getPhotoDetails()).getHref());
        }

        return shareIntent;
    }



}
