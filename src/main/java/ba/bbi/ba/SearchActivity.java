/*
 * Hosts a search screen. onCreate makes the navigation bar translucent on KitKat and later, sets
 * up a toolbar with no title and a back arrow, reads the "searchQuery" intent extra and adds a
 * SearchFragment built from it into search_content_frame. SwitchFragment replaces that content and
 * pushes each new fragment on the back stack. The toolbar arrow, the home item and the back key
 * all pop that stack first and leave the activity only once it is empty.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ba.bbi.ba.fragments.SearchFragment;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class SearchActivity extends ActionBarActivity {

    private String searchQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The feature must be requested before setContentView adds any content, which is why this
        // runs ahead of super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.searchToolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar is padded at the top by the height Util.getStatusBarHeight returns, with no
        // padding on the other sides.
        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigation_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Null when the launching intent carries no "searchQuery" extra; the value goes unchanged
        // to SearchFragment.newInstance.
        searchQuery = getIntent().getStringExtra("searchQuery");

        // a recreated activity gets its fragment back from the saved state
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_content_frame, SearchFragment.newInstance(searchQuery)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                FragmentManager manager = getSupportFragmentManager();
                if(manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                } else
                    finish();
                break;
        }

        // Returns true for every item, handled or not, so no item falls through to the default
        // handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if(manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }else
            super.onBackPressed();
    }

    /**
     * Each call adds one back stack entry named TAG, so one back press undoes one switch. The
     * incoming fragment uses activity_open_enter and the outgoing one gets no animation (0). The
     * cast throws ClassCastException for anything that is not a support Fragment.
     */
    public void SwitchFragment(Object fragment, String TAG) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction
                .setCustomAnimations(R.anim.activity_open_enter, 0);
        transaction.replace(R.id.search_content_frame, (Fragment)fragment, TAG).addToBackStack(TAG)
                .commit();
    }
}
