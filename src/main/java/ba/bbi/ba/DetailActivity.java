/*
 * Shows a detail view for an item chosen elsewhere. The intent's category_id picks which fragment
 * fills the content frame, category_string fills the heading text, and position, id,
 * sub_category_id and home_news are passed on to that fragment. Ids 102, 103 and 105 open the
 * news, event and video sliders, and 104 loads a single photo in the language stored under lng.
 * Any other id opens the shop slider, including the default of 1 used when the extra is missing.
 * The toolbar's back icon, the up item and the back key all pop the fragment back stack first and
 * close the activity only once it is empty.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ba.bbi.ba.fragments.EventSliderFragment;
import ba.bbi.ba.fragments.NewsSliderFragment;
import ba.bbi.ba.fragments.PhotoDetailsFragment;
import ba.bbi.ba.fragments.ShopSliderFragment;
import ba.bbi.ba.fragments.VideoSliderFragment;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

public class DetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The feature request and the translucent flag must both come before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.detailsToolbar);

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // The status bar height is used as top padding so the toolbar's contents stay below the
        // translucent status area.
        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("");
        }

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigation_back));

        // The back icon goes through onBackPressed, so it follows the same pop-then-finish rule as
        // the hardware key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        TextView categoryText = (TextView) findViewById(R.id.categoryText);

        categoryText.setText(getIntent().getStringExtra("category_string"));

        // a recreated activity gets its fragment back from the saved state
        if (savedInstanceState != null) {
            return;
        }

        // Example: category_id 104 with id 7 adds a PhotoDetailsFragment for photo 7 in the
        // current language. category_id 12 with sub_category_id 3 and position 5 falls to the
        // default branch as ShopSliderFragment.newInstance(12, 3, 5). A missing position defaults
        // to 1 in every branch.
        switch (getIntent().getIntExtra("category_id", 1)) {
            case 102:
                getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame, NewsSliderFragment.newInstance(getIntent().getIntExtra("position", 1), 102, getIntent().getBooleanExtra("home_news", false))).commit();
                break;
            case 103:
                getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame, EventSliderFragment.newInstance(getIntent().getIntExtra("position", 1), 103)).commit();
                break;
            case 104:
                // When lng has never been stored, the language falls back to bh; the photo is
                // fetched synchronously before the fragment is added.
                getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame, PhotoDetailsFragment.newInstance(Util.getInstance(this).getDatabaseHandler().getSinglePhoto(getIntent().getIntExtra("id", 1), App.appPrefs.getString("lng", "bh")))).commit();
                break;
            case 105:
                getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame, VideoSliderFragment.newInstance(getIntent().getIntExtra("position", 1))).commit();
                break;
            default:
                getSupportFragmentManager().beginTransaction().add(R.id.detail_content_frame, ShopSliderFragment.newInstance(getIntent().getIntExtra("category_id", 1), getIntent().getIntExtra("sub_category_id", 1), getIntent().getIntExtra("position", 1))).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();

                // Pops one fragment while the stack has entries; the activity finishes only when
                // nothing is left to pop.
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }

                else {

                    this.finish();
                }
                break;

            default:
                break;
        }

        // Returns true for every item, so the event counts as handled even for ids that match no
        // case.
        return true;
    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }

        else {

            super.onBackPressed();
        }
    }
}
