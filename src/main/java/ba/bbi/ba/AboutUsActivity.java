/*
 * Shows the about-us pages stored under the "onama" key as swipeable pages. onCreate requests the
 * window features before super.onCreate and setContentView, turns the toolbar into an untitled
 * support action bar, then reads the stored pages once and gives them to a
 * FragmentStatePagerAdapter. That adapter builds one StaticContentFragment per list entry on
 * demand, so what is shown is fixed at creation time.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import ba.bbi.ba.fragments.StaticContentFragment;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

/**
 * The stored about-us pages, one StaticContentFragment each, in a ViewPager under a toolbar.
 * With nothing stored the pager is empty.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_TRANSLUCENT_NAVIGATION is only set from KitKat on, so older devices keep an opaque
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Window features must be requested before the content view is installed, so this call
        // stays after them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_us_activity);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.aboutUsToolbar);

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        // The top padding equals the status bar height, so the toolbar's contents sit below the
        // status bar.
        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("");
        }

        // The list is read once and captured as final by the adapter below, so pages stored later
        // only appear when the activity is created again.
        final ArrayList<Object> pages = Util.getInstance(getApplicationContext()).getDatabaseHandler().getStaticContent("onama");

        ViewPager viewPager = (ViewPager) findViewById(R.id.about_us_pager);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // FragmentStatePagerAdapter can destroy a page's fragment and ask for it again, so
                // each call builds a new fragment from the same list entry.
                return StaticContentFragment.newInstance(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The pages push no fragments, so up closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
