/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the urls extra, opening at
 * the page given by position. The toolbar sits below the status bar, and its back icon closes the
 * screen. The back icon, any options item and the back key all end in the activity's default back
 * handling.
 */
package ba.bbi.ba;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ba.bbi.ba.adapters.GalleryPagerAdapter;
import ba.bbi.ba.util.HackyViewPager;
import ba.bbi.ba.util.Util;
import ba.bbicentar.android.R;

import java.util.ArrayList;

public class GalleryActivity extends ActionBarActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //no title, translucent navigation bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_view_pager);

        // The found view is cast to HackyViewPager, so the layout's view_pager must be that class
        // or the cast throws; after that it is used only through the ViewPager API.
        ViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);

        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");

        // When position is absent it defaults to 1, the second page, not the first; setCurrentItem
        // clamps an index past the last page to the last page.
        int position = getIntent().getIntExtra("position", 1);

        mViewPager.setAdapter(new GalleryPagerAdapter(urls, this));

        mViewPager.setCurrentItem(position);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.galleryToolbar);

        mToolbar.setTitle("");

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // Top padding equal to the status bar height keeps the toolbar's contents below the
        // translucent status area.
        mToolbar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle("");
        }

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_navigation_back));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    /**
     * Every item, not only home, triggers the default back handling, and false is returned even
     * though the item was acted on.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                super.onBackPressed();
                break;

            default:
                super.onBackPressed();
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
